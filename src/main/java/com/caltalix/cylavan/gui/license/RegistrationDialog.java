/*
 * Shows a modal dialog listing the stored license keys, with buttons to close, register a client
 * key, extend an evaluation and delete the selected key. The static factory picks the owner window
 * type. init builds the shared Licenses object, the LicenseTableModel and the table together.
 * Every action that changes keys calls refreshTable afterwards, which reloads the model's key
 * array and then notifies the table on the event thread. show also reloads the keys, so a reused
 * dialog lists current data each time it opens.
 */
package com.caltalix.cylavan.gui.license;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.dialogs.NestedDialog;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.StTable;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Provides registration services for the UI.  Allows registration
 * and evaluation codes, and provides tallying displays.
 *
 *
 */
public class RegistrationDialog
	extends NestedDialog
{
	///////////////////////////////////////////////////////////////
	// Constants
	private static final String EMPTY_STRING = "";
	private static final String LICENSE_IO_ERR =
		"Problem opening license file.";

	///////////////////////////////////////////////////////////////
	// Instance Variables
	private JButton m_closeBtn;
	private JButton m_registerBtn;
	private JButton m_evalBtn;
	private JButton m_deleteBtn;
	private JTable m_table;
	private LicenseTableModel m_model;
	private Licenses m_licenses;

	///////////////////////////////////////////////////////////////
	// Construction

	/**
	 * Launch a registration dialog.
	 *
	 * @param parent the frame that owns this dialog; we try and
	 *   use our superclass methods to make the best of this given
	 *   that parent.
	 * @param lic object that handles license management for
	 *   registration to occur.
	 */
	public RegistrationDialog( Frame parent, Licenses lic )
	{
		// The superclass gets an empty title and the localized title is set afterwards.
		super( parent, EMPTY_STRING, true );
		setTitle( Res.getString( Res.REGISTRATION_DIALOG_TITLE ) );
		init( lic );
		pack();
		setLocationRelativeTo( parent );
	}

	/**
	 * Launch a registration dialog.
	 *
	 * @param parent the dialog that owns this dialog; we try and
	 *   use our superclass methods to make the best of this given
	 *   that parent.
	 * @param lic object that handles license management for
	 *   registration to occur.
	 */
	public RegistrationDialog( Dialog parent, Licenses lic )
	{
		super( parent, EMPTY_STRING, true );
		setTitle( Res.getString( Res.REGISTRATION_DIALOG_TITLE ) );
		init( lic );
		pack();
		setLocationRelativeTo( parent );
	}

	/**
	 * Launch a registration dialog.  Launch the optimal
	 * dialog depending on the context of the given component.
	 *
	 * @param component the component that determines if a dialog's
	 *   parent is owned by a frame or dialog.
	 * @param lic object that handles license management for
	 *   registration to occur.
	 */
	public static RegistrationDialog create( Component component,
																					 Licenses lic )
	{
		// The owner depends on the component's top-level window. A Frame or Dialog becomes the
		// owner, and no window or any other window type leaves the dialog ownerless.
		Window top = UIUtil.findWindow( component );
		if ( top == null )
			return new RegistrationDialog( ( Frame ) null, lic );
		if ( top instanceof Frame )
			return new RegistrationDialog( ( Frame )top, lic );
		if ( top instanceof Dialog )
			return new RegistrationDialog( ( Dialog )top, lic );
		return new RegistrationDialog( ( Frame )null, lic );
	}

	/**
	 * Creates the buttons, loads the license data, builds the table and layout, and wires
	 * listeners. Delete starts disabled until a row is selected.
	 */
	private void init( Licenses lic )
	{
		m_closeBtn = ButtonFactory.createButton( Res.getActionInfo(
			Res.REGISTRATION_CLOSE_ACTION ), null );
		m_registerBtn = ButtonFactory.createButton( Res.getActionInfo(
			Res.REGISTER_ACTION ), null );
		m_evalBtn = ButtonFactory.createButton( Res.getActionInfo(
			Res.EXTEND_EVALUATION_ACTION ), null );
		m_deleteBtn = ButtonFactory.createButton( Res.getActionInfo(
			Res.DELETE_LICENSE_ACTION ), null );
		// Nothing selected right now.
		m_deleteBtn.setEnabled( false );
		m_licenses = lic;
		try
		{
			// License data must be current before the model copies its key array on the next line.
			m_licenses.reloadIfNeeded();
		}
		catch ( IOException ioe )
		{
	  	// The checked IOException is rethrown unchecked, so the constructor and create fail when
	  	// the license file cannot be read.
	  	throw new NestedException(
	  		LICENSE_IO_ERR, ioe );
		}
		m_model = new LicenseTableModel( m_licenses );
		m_table = new StTable( m_model );
		m_model.setTable( m_table );
		// Single selection matches doDelete, which acts only on getSelectedRow.
		m_table.getSelectionModel().setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION );
  	JScrollPane sp = new JScrollPane( m_table );
  	sp.getViewport(  ).setBackground( m_table.getBackground(  ) );
  	// A fixed preferred size of 500 by 150 keeps pack from shrinking the table to its row count.
  	sp.setPreferredSize( new Dimension( 500, 150 ) );

		// All four buttons get one common size so the right-hand column lines up.
		UIUtil.makeSameSize( new JComponent[] {
			m_closeBtn, m_registerBtn, m_evalBtn, m_deleteBtn } );

		// The left column holds the label row and the scroll pane with 12-pixel margins. The right
		// column stacks the buttons 6 pixels apart, with glue pushing them to the top.
		Box all = Box.createHorizontalBox();
		Box b1 = Box.createVerticalBox();
		Box b2 = Box.createHorizontalBox();
		b2.add( ButtonFactory.createLabel(
																Res.getActionInfo( Res.ACTIVATION_KEYS_LABEL ) ) );
		b2.add( Box.createHorizontalGlue() );
		b1.add( Box.createVerticalStrut( 12 ) );
		b1.add( b2 );
		b1.add( sp );
		b1.add( Box.createVerticalStrut( 12 ) );
		all.add( Box.createHorizontalStrut( 12 ) );
		all.add( b1 );
		all.add( Box.createHorizontalStrut( 12 ) );
		b1 = Box.createVerticalBox();
		b1.add( Box.createVerticalStrut( 12 ) );
		b1.add( m_closeBtn );
		b1.add( Box.createVerticalStrut( 6 ) );
		b1.add( m_registerBtn );
		b1.add( Box.createVerticalStrut( 6 ) );
		b1.add( m_evalBtn );
		b1.add( Box.createVerticalStrut( 6 ) );
		b1.add( m_deleteBtn );
		b1.add( Box.createVerticalGlue() );
		all.add( b1 );
		all.add( Box.createHorizontalStrut( 12 ) );
		getContentPane().add( all );

		m_table.getSelectionModel().addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged( ListSelectionEvent e )
				{
					// Delete stays enabled only while a row is selected, for example after a
					// click, and is disabled again when the selection clears.
					int sel = m_table.getSelectedRowCount();
					m_deleteBtn.setEnabled( sel != 0 );
				}
			} );

		// The same action serves the Close button and the Escape key, so both simply hide the
		// dialog.
		AbstractAction closeAction = new AbstractAction()
		{
			public void actionPerformed( ActionEvent e )
			{
				doClose();
			}
		};
		m_closeBtn.addActionListener( closeAction );
		setEscapeAction( closeAction );

		m_registerBtn.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					doRegister();
				}
			} );

		m_evalBtn.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					doEval();
				}
			} );

		m_deleteBtn.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					doDelete();
				}
			} );
	}

	///////////////////////////////////////////////////////////////
	// Behavior

	public void show()
	{
		// The key array is reloaded before each display because keys may have changed while the
		// dialog was hidden.
		m_model.refreshData();
		super.show();
	}

	private void doClose()
	{
		// Hiding rather than disposing lets show be called again on the same instance.
		hide();
	}

	/**
	 * Opens a child dialog with one text field. The validator calls register with the entered
	 * text, warns when it returns false, reports any exception, and returns whether registration
	 * succeeded.
	 */
	private void doRegister()
	{
		try
		{
			final JTextField m_field = new JTextField();
			final RegistrationDialog me = this;
			// The field is widened to 200 pixels while keeping its default height.
			m_field.setPreferredSize( new Dimension( 200,
						 m_field.getPreferredSize().height ) );
			OkCancelDialog dlg = new OkCancelDialog( this,
         Res.getString( Res.CLIENT_ACTIVATION_KEY_TITLE ) )
         {
				 public boolean isValidInput()
				 {
					 String key = m_field.getText();
					 boolean ok = false;
					 try
					 {
						 ok = m_licenses.register( key );
						 if ( !ok )
						 {
							 JOptionPane.showMessageDialog(
								 UIUtil.findOptionParent( this ),
								 Res.getString( Res.INVALID_ACTIVATION_KEY ),
								 AppName.getAppName(),
								 JOptionPane.WARNING_MESSAGE );
						 }
					 }
					 catch ( Exception e )
					 {
					 	// An exception thrown by register is shown to the user, and ok stays
					 	// false.
					 	ErrorHandler.showError( this, e );
					 }
					 return ok;
				 }
			 };
      JPanel p = new JPanel();
      Box all = Box.createVerticalBox();
      Box b = Box.createHorizontalBox();
      b.add( ButtonFactory.createLabel( Res.getActionInfo(
			  Res.CLIENT_ACTIVATION_KEY_LABEL ) ) );
      b.add( Box.createHorizontalGlue() );
      all.add( b );
      all.add( m_field );
      p.add( all );
      dlg.addCenterPanel( p );
      dlg.pack();
			dlg.show();
			// The table is refreshed after the child dialog returns, whether or not a key was
			// accepted.
			refreshTable();
	  }
	  catch ( Exception e )
	  {
		  ErrorHandler.showError( this, e );
	  }
	}

	/**
	 * Works like doRegister, but calls evaluate and uses the evaluation texts. Its panel has an
	 * explanatory message line above the label and the field.
	 */
	private void doEval()
	{
		try
		{
			final JTextField m_field = new JTextField();
			final RegistrationDialog me = this;
			OkCancelDialog dlg = new OkCancelDialog( this,
         Res.getString( Res.EXTEND_EVALUATION_TITLE ) )
         {
				 public boolean isValidInput()
				 {
					 String key = m_field.getText();
					 boolean ok = false;
					 try
					 {
						 ok = m_licenses.evaluate( key );
						 if ( !ok )
						 {
							 JOptionPane.showMessageDialog(
								 UIUtil.findOptionParent( this ),
								 Res.getString( Res.INVALID_EVALUATION_KEY ),
								 AppName.getAppName(),
								 JOptionPane.WARNING_MESSAGE );
						 }
					 }
					 catch ( Exception e )
					 {
					 	// A failed evaluate call is reported here and the input counts as invalid.
					 	ErrorHandler.showError( this, e );
					 }
					 return ok;
				 }
			 };
      JPanel p = new JPanel();
      Box all = Box.createVerticalBox();
      Box b = Box.createHorizontalBox();
      b.add( new JLabel( Res.getString(
			  Res.CALL_FOR_NEW_EVAL_KEY_MESSAGE ) ) );
      b.add( Box.createHorizontalGlue() );
      all.add( b );
      all.add( Box.createVerticalStrut( 12 ) );
      b = Box.createHorizontalBox();
      b.add( ButtonFactory.createLabel( Res.getActionInfo(
			  Res.ENTER_EVALUATION_KEY_LABEL ) ) );
      b.add( Box.createHorizontalGlue() );
      all.add( b );
      all.add( m_field );
      p.add( all );
      dlg.addCenterPanel( p );
      dlg.pack();
			dlg.show();
			refreshTable();
	  }
	  catch ( Exception e )
	  {
		  ErrorHandler.showError( this, e );
	  }
	}

	/**
	 * The model's key array is replaced immediately. The change event is posted to the event
	 * thread, so the table redraws from the new array.
	 */
	private void refreshTable()
	{
		m_model.refreshData();
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					m_model.fireTableDataChanged();
				}
			} );
	}

	/**
	 * The selected row index is mapped back to a key through the model. The user confirms with the
	 * key's feature name, and the key is then deleted by its product code.
	 */
	private void doDelete()
	{
		try
		{
			int sel = m_table.getSelectedRow();
			// getSelectedRow returns -1 when no row is selected, so nothing happens.
			if ( sel != -1 )
			{
				Licenses.LicenseKey key = m_model.getKey( sel );
				// getKey returns null for an out-of-range row, which guards against a selection
				// left over after the key array shrank.
				if ( key != null )
				{
					if ( JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(
      			UIUtil.findOptionParent( this ),
			    	Res.formatKey( Res.DELETE_LICENSE_CONFIRMATION,
										 new Object[] { key.getFeatureName() } ),
			    	AppName.getAppName(),
			    	JOptionPane.YES_NO_OPTION) )
					{
						m_licenses.deleteKey( key.getProductCode() );
						refreshTable();
					}
				}
			}
		}
	  catch ( Exception e )
	  {
		  // Failures in the confirmation or the deletion are shown, and the table is left
		  // unrefreshed.
		  ErrorHandler.showError( this, e );
	  }
	}

	private void invalidKey( OkCancelDialog dlg )
	{
		JOptionPane.showMessageDialog( UIUtil.findOptionParent( dlg ),
																	 Res.getString( Res.INVALID_EVALUATION_KEY ),
																	 AppName.getAppName(),
																	 JOptionPane.WARNING_MESSAGE );
	}

	///////////////////////////////////////////////////////////////
	// Testing

	public static void main( String []args )
	{
	}
}
