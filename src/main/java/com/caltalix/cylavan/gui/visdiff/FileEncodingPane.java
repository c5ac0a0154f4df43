/*
 * A panel with two side-by-side encoding lists, one for the source and one for the target, each
 * under its own label. createDialog places this pane in a modal dialog with OK and Cancel buttons,
 * a default-encoding note and an Escape binding. Each time the dialog is shown, it records the
 * current selections. Cancel and Escape both call restoreEncodings to put those selections back
 * before hiding, while OK just hides. Callers should set the initial values with setEncodings
 * before showing the dialog, and read getSourceEncoding and getTargetEncoding after it closes.
 */
package com.caltalix.cylavan.gui.visdiff;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.util.EncodingSupport;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.dialogs.NestedDialog;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.borland.cylavan.impl.util.Encoding;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

////////////////////////////////////////////////////////////////////////////////
///	class FileEncodingPane
////////////////////////////////////////////////////////////////////////////////
class FileEncodingPane extends JPanel
{
	private static final String ESCAPE = "escape";
	private static final String CANCEL_CMD = "CANCEL";
	private static final String OK_CMD = "OK";

	/**
	 * Source-side and target-side selector lists. Their selections are what the getters return.
	 */
	private InputEncodingSelector m_source;
	private InputEncodingSelector m_target;
	/**
	 * Snapshots taken in componentShown. restoreEncodings passes them back through setEncodings.
	 */
	private String m_shownSource;
	private String m_shownTarget;

	private String m_labelText = Res.getString(Res.ENCODING_LABEL);
	private String m_defaultDisplayFormat = Res.getString(Res.ENCODING_FORMAT_DEFAULT_STRING);
	private String m_approveButtonText = Res.getString(Res.BTN_IDOK);
	private String m_cancelButtontext = Res.getString(Res.BTN_IDCANCEL);

////////////////////////////////////////////////////////////////////////////////
	public FileEncodingPane()
	{
		super();

		m_source = new InputEncodingSelector();
		m_target = new InputEncodingSelector();

		// Fixes each list's preferred height at 14 rows, which determines the size of its scroll
		// pane.
		m_source.setVisibleRowCount(14);
		m_target.setVisibleRowCount(14);

		setLayout(new java.awt.BorderLayout());
		// Builds two vertical columns inside a horizontal box. In each column, horizontal glue
		// keeps the label left-aligned above its scrolling list, 6-pixel struts pad above and
		// below the list, and a 12-pixel strut separates the two columns.
		Box all = Box.createHorizontalBox();
		Box vert = Box.createVerticalBox();
		Box horiz = Box.createHorizontalBox();
		JLabel lbl = ButtonFactory.createLabel(Res.getActionInfo(Res.ENCODING_SOURCE_TITLE));
		// Links the label to the list, so the label's mnemonic moves focus to that list.
		lbl.setLabelFor(m_source);
		horiz.add(lbl);
		horiz.add(Box.createHorizontalGlue());
		vert.add(horiz);
		vert.add(Box.createVerticalStrut(6));
		vert.add(new JScrollPane(m_source));
		vert.add(Box.createVerticalStrut(6));
		all.add(vert);
		all.add(Box.createHorizontalStrut(12));
		vert = Box.createVerticalBox();
		horiz = Box.createHorizontalBox();
		lbl = ButtonFactory.createLabel(Res.getActionInfo(Res.ENCODING_TARGET_TITLE));
		lbl.setLabelFor(m_target);
		horiz.add(lbl);
		horiz.add(Box.createHorizontalGlue());
		vert.add(horiz);
		vert.add(Box.createVerticalStrut(6));
		vert.add(new JScrollPane(m_target));
		vert.add(Box.createVerticalStrut(6));
		all.add(vert);
		add(all, java.awt.BorderLayout.CENTER);
	}

////////////////////////////////////////////////////////////////////////////////
	public void setEncodings(String sourceEncoding, String targetEncoding)
	{
		// Names are converted to Encoding objects through Encoding.forName before being handed to
		// the selectors.
		m_source.setEncoding(Encoding.forName(sourceEncoding));
		m_target.setEncoding(Encoding.forName(targetEncoding));
	}

////////////////////////////////////////////////////////////////////////////////
	public String getSourceEncoding()
	{
		return m_source.getEncoding();
	}

////////////////////////////////////////////////////////////////////////////////
	public String getTargetEncoding()
	{
		return m_target.getEncoding();
	}

////////////////////////////////////////////////////////////////////////////////
	public javax.swing.JDialog createDialog(Component parentComponent,
									  String title)
	{
		// The dialog's owner depends on the enclosing window. A Frame gets a plain JDialog, a
		// Dialog gets a NestedDialog, and anything else gets an ownerless JDialog. All three are
		// modal. Input-method composition is enabled only on the JDialog branches, and only when
		// not running on a Mac.
		Window top =  UIUtil.findWindow(parentComponent);

		JDialog tmp = null;
		if ( top instanceof Frame )
		{
			tmp = new JDialog((Frame) top, title, true);
			if ( ! RuntimeEnvironment.isMac() )
				tmp.getInputContext().setCompositionEnabled(true);
		}
		else if ( top instanceof Dialog )
			tmp = new NestedDialog( (Dialog)top, title, true );

		else
		{
			tmp = new JDialog(( Frame ) null, title, true  );
			if ( ! RuntimeEnvironment.isMac() )
				tmp.getInputContext().setCompositionEnabled(true);
		}
		final JDialog tmpDialog = tmp;	// must be final for anonymous class use!
		tmpDialog.addComponentListener(new ComponentAdapter()
		{
			// Runs on every show, so Cancel always reverts to the selections as they were at the
			// most recent opening, not at creation.
			public void componentShown(ComponentEvent ev)
			{
				m_shownSource = getSourceEncoding();
				m_shownTarget = getTargetEncoding();
			}
		});

		// Add components to the dialog:
		Container contentPane = tmpDialog.getContentPane();
		JPanel whole = new JPanel();
		whole.setLayout(new BorderLayout());
		whole.setBorder(new EmptyBorder(6, 6, 6, 6));
		// A Swing component can have only one parent, so calling createDialog again moves this
		// pane into the newer dialog.
		whole.add(this, BorderLayout.CENTER);
		contentPane.setLayout(new BorderLayout());
		// The pane must sit inside the dialog before getRootPane is called below. Otherwise it
		// would not find the dialog's root pane, and OK could not become the default button.
		contentPane.add(whole, BorderLayout.CENTER);

		Box buttonSpace = Box.createHorizontalBox();
		JButton button, ok, cancel;
		ButtonListener adapter = new ButtonListener(tmpDialog );

		// Shows the platform's local encoding, formatted with the default-encoding resource
		// string, at the left of the button row.
		buttonSpace.add( new JLabel( Res.formatKey(Res.ENCODING_FORMAT_DEFAULT_STRING,
										new Object[]{EncodingSupport.getLocalEncoding()})));
		buttonSpace.add(Box.createHorizontalGlue());
		button = new JButton( m_approveButtonText);
		ok = button;
		button.setActionCommand( OK_CMD );
		button.addActionListener( adapter );
		buttonSpace.add(Box.createHorizontalStrut(20));
		buttonSpace.add( button);
		buttonSpace.add(Box.createHorizontalStrut(6));

		// make default
		getRootPane().setDefaultButton(button);
		button = new JButton( m_cancelButtontext);
		cancel = button;

		// Gives OK and Cancel matching dimensions.
		UIUtil.makeSameSize(new JComponent[] { ok, cancel });

		// Escape performs the same steps as the Cancel button: restore the snapshot, then hide.
		AbstractAction cancelAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent ev)
			{
				restoreEncodings();
				tmpDialog.setVisible(false);
			}
		};

		// Binding with WHEN_IN_FOCUSED_WINDOW lets Escape work whichever component in the dialog
		// has focus.
		tmpDialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), ESCAPE);
		tmpDialog.getRootPane().getActionMap().put(ESCAPE, cancelAction );
		button.setActionCommand(CANCEL_CMD);
		button.addActionListener(adapter);
		buttonSpace.add(button);

		// Attach the button panel to the dialog.
		whole.add(buttonSpace, BorderLayout.SOUTH);

		// Size the dialog.
		tmpDialog.pack();

		// The dialog is returned packed but not shown. Because it is modal, the caller's
		// setVisible(true) blocks until OK, Cancel or Escape hides it.
		return tmpDialog;
	}

	private void restoreEncodings()
	{
		setEncodings(m_shownSource, m_shownTarget);
	}

//===========================================================================
	private class ButtonListener implements ActionListener
	{
		/**
		 * The dialog that both buttons hide.
		 */
		private Component m_parent;

///////////////////////////////////////////////////
		ButtonListener()
		{
			super();
		}

///////////////////////////////////////////////////
		ButtonListener(Component parent)
		{
			this();
			m_parent = parent;
		}

///////////////////////////////////////////////////
		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();
			// OK and Cancel both hide the dialog. Cancel first puts back the encoding
			// selections that were current when the dialog was shown.
			if ( command.equals(OK_CMD) )
			{	m_parent.setVisible(false);
			}
			else if ( command.equals(CANCEL_CMD) )
			{	restoreEncodings();
				m_parent.setVisible(false);
			}
		}
	} // ButtonListener
} // class FileEncodingPane
