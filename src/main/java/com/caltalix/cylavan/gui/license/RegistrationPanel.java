/*
 * Embeddable panel with the same register, extend-evaluation and delete actions over the license
 * key table as the dialog variant, minus the Close button. Errors and invalid-key messages go
 * through one handler bound to this panel instead of direct message boxes. Validation runs through
 * an InputValidator set on a dialog from the OkCancelDialog factory. After each change the model's
 * key array is reloaded and the table is notified on the event thread.
 */
package com.caltalix.cylavan.gui.license;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.StTable;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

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
public class RegistrationPanel
	extends JPanel
{
	///////////////////////////////////////////////////////////////
	// Constants
	private static final String EMPTY_STRING = "";
	private static final String LICENSE_IO_ERR =
		"Problem opening license file.";

	///////////////////////////////////////////////////////////////
	// Instance Variables
	private JButton m_registerBtn;
	private JButton m_evalBtn;
	private JButton m_deleteBtn;
	private JTable m_table;
	private LicenseTableModel m_model;
	private Licenses m_licenses;
	/**
	 * This handler receives every error and invalid-key message in this panel, and this panel is
	 * passed to it as the component.
	 */
	private ErrorHandler m_handler = new ErrorHandlerImpl( this );

	///////////////////////////////////////////////////////////////
	// Construction

	/**
	 * Launch a registration panel.
	 *
	 * @param lic object that handles license management for
	 *   registration to occur.
	 */
	public RegistrationPanel( Licenses lic )
	{
		super(  );
		init( lic );
	}

	private void init( Licenses lic )
	{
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
			// Keys must be reloaded before the model is built, because the model copies the key
			// array in its constructor.
			m_licenses.reloadIfNeeded();
		}
		catch ( IOException ioe )
		{
	  	// An unreadable license file makes construction fail with an unchecked exception.
	  	throw new NestedException(
	  		LICENSE_IO_ERR, ioe );
		}
		m_model = new LicenseTableModel( m_licenses );
		m_table = new StTable( m_model );
		m_model.setTable( m_table );
		m_table.getSelectionModel().setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION );
  	// With no fixed preferred size, the BorderLayout center lets the table area take the size the
  	// container gives the panel.
  	JScrollPane sp = new JScrollPane( m_table );
  	sp.getViewport(  ).setBackground( m_table.getBackground(  ) );

		UIUtil.makeSameSize( new JComponent[] {
			m_registerBtn, m_evalBtn, m_deleteBtn } );

		// The label row sits above a horizontal box holding the table and a button column 12
		// pixels to its right, with a 1-pixel gap between the two rows.
		Box all = Box.createHorizontalBox();
		Box b1 = Box.createVerticalBox();
		Box b2 = Box.createHorizontalBox();
		b2.add( ButtonFactory.createLabel(
																Res.getActionInfo( Res.ACTIVATION_KEYS_LABEL ) ) );
		b2.add( Box.createHorizontalGlue() );
		b1.add( sp );
		all.add( b1 );
		all.add( Box.createHorizontalStrut( 12 ) );
		b1 = Box.createVerticalBox();
		b1.add( m_registerBtn );
		b1.add( Box.createVerticalStrut( 6 ) );
		b1.add( m_evalBtn );
		b1.add( Box.createVerticalStrut( 6 ) );
		b1.add( m_deleteBtn );
		b1.add( Box.createVerticalGlue() );
		all.add( b1 );
		Box fin = Box.createVerticalBox();
		fin.add( b2 );
		fin.add( Box.createVerticalStrut( 1 ) );
		fin.add( all );
		setLayout( new BorderLayout(  ) );
		add( fin, BorderLayout.CENTER );

		m_table.getSelectionModel().addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged( ListSelectionEvent e )
				{
					// The delete button follows the selection, enabled only while a row is
					// selected.
					int sel = m_table.getSelectedRowCount();
					m_deleteBtn.setEnabled( sel != 0 );
				}
			} );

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

	private void doRegister()
	{
		try
		{
			final JTextField m_field = new JTextField();
			m_field.setPreferredSize( new Dimension( 200,
						 m_field.getPreferredSize().height ) );
			// The factory builds the child dialog with this panel as the context component.
			OkCancelDialog dlg = OkCancelDialog.create( this,
         Res.getString( Res.CLIENT_ACTIVATION_KEY_TITLE ), true );
      // The validator tries the registration itself, so a key that register accepts is already
      // stored when it returns true.
      dlg.setInputValidator(
      	new InputValidator()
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
							 // A key rejected by register is reported as a message through the
							 // panel's handler, not as an error.
							 m_handler.handleMessage(
								 null,
								 Res.getString( Res.INVALID_ACTIVATION_KEY ),
								 null,
								 0,
								 0,
								 0 );
						 }
					 }
					 catch ( Exception e )
					 {
					 	// Exceptions from register are passed to the handler, and the input counts
					 	// as invalid.
					 	m_handler.handleError( null, null, e, null, null, 0, 0,
					 																					1 );
					 }
					 return ok;
				  }
			  }
      );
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
			// The refresh runs after the dialog returns, whether or not the key was accepted.
			refreshTable();
	  }
	  catch ( Exception e )
	  {
		  m_handler.handleError( null, null, e, null, null, 0, 0, 1 );
	  }
	}

	/**
	 * Same flow as doRegister, but calls evaluate and adds an explanatory message line above the
	 * field.
	 */
	private void doEval()
	{
		try
		{
			final JTextField m_field = new JTextField();
			OkCancelDialog dlg = OkCancelDialog.create( this,
         Res.getString( Res.EXTEND_EVALUATION_TITLE ), true );
      dlg.setInputValidator(
      	new InputValidator()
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
							 m_handler.handleMessage( null,
								 Res.getString( Res.INVALID_EVALUATION_KEY ), null, 0, 0,
																				0 );
						 }
					 }
					 catch ( Exception e )
					 {
					 	m_handler.handleError( null, null, e, null, null, 0, 0, 1 );
					 }
					 return ok;
				  }
			  }
      );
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
		  m_handler.handleError( null, null, e, null, null, 0, 0, 1 );
	  }
	}

	private void refreshTable()
	{
		// The key array is reloaded now, and the table is told to redraw later on the event
		// thread.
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
	 * Maps the selected row to its key, asks for confirmation using the feature name, then deletes
	 * by product code and refreshes the table.
	 */
	private void doDelete()
	{
		try
		{
			int sel = m_table.getSelectedRow();
			if ( sel != -1 )
			{
				Licenses.LicenseKey key = m_model.getKey( sel );
				// A null key means the row is outside the current key array, so nothing is
				// deleted.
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
		  m_handler.handleError( null, null, e, null, null, 0, 0, 1 );
	  }
	}

	private void invalidKey( OkCancelDialog dlg )
	{
		JOptionPane.showMessageDialog( UIUtil.findOptionParent( dlg ),
																	 Res.getString( Res.INVALID_EVALUATION_KEY ),
																	 AppName.getAppName(),
																	 JOptionPane.WARNING_MESSAGE );
	}
}
