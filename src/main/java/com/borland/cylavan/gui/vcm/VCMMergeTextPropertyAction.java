/*
 * Merge action for the text properties of one ItemDifference. For a TextProperty the difference
 * has a property merge for, performAction opens a modal dialog with read-only source and target
 * text and an editable merged text. On OK the edited text is written back with
 * setMergedPropertyValue; Cancel or Escape leaves the difference unchanged. The result passes
 * through the shared m_mergedString field: performAction clears it before showing the dialog, and
 * the OK button or the escape action sets it.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.EOLTextArea;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.dialogs.NestedDialog;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.TextProperty;
import com.cylavan.Type;
import com.cylavan.viewcomparemerge.ItemDifference;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

public class VCMMergeTextPropertyAction implements VCMMergeAction 
{
	private static final String ESCAPE = "escape";

	/**
	 * Editable merged-text area, replaced on each createDialog call and read by the OK handler.
	 */
	EOLTextArea m_mergedText;
	/**
	 * Dialog result; null means no accepted text, so nothing is written back.
	 */
	String m_mergedString;
	Component m_source;
	ErrorHandler m_handler;
	ItemDifference m_diff;
	
	VCMMergeTextPropertyAction(Component parent, ErrorHandler handler, ItemDifference diff)
	{
		m_source = parent;
		m_handler = handler;
		m_diff = diff;
	}
	
	
	public String getID()
	{
		return null;
	}

	
	private TextProperty getMergeProperty(Object property)
	{
		// A null difference or a property that is not a TextProperty yields null, which disables
		// the action.
		if (m_diff != null && property instanceof TextProperty)
		{
			TextProperty p = (TextProperty)property;
			if (m_diff.isPropertyMergeFor(p))
			{
				return p;
			}
		}
		
		return null;
	}

	
	public void performAction(Object property)
	{
		TextProperty p = getMergeProperty(property);
		
		if (p != null)
		{
			// Cleared first so that any exit other than OK leaves it null and nothing is applied;
			// this includes the window's close control, which hides the dialog.
			m_mergedString = null;
			JDialog dialog = createDialog(p);
			// This size overrides the size that pack computed inside createDialog.
			dialog.setSize(500, 300);
			dialog.setLocationRelativeTo(m_source);
			// The dialog is modal, so this call blocks until a button, Escape or the close control
			// hides it.
			dialog.setVisible(true);
			dialog.dispose();

			if (m_mergedString != null)
			{
				m_diff.setMergedPropertyValue(p, m_mergedString);
			}
		}
	}

	
	public boolean isEnabled(Object property)
	{
		return getMergeProperty(property) != null;
	}

	
	public JDialog createDialog(Property prop)
	{
		Type type = prop.getType();
		String typeName = type.getName();
		Property p = type.getPrimaryDescriptor();
		// If the primary descriptor itself still has an unresolved merge, the item name comes from
		// the source item; otherwise it comes from the merged item. The title is built from the
		// property name, the type name and this item name.
		Item item = m_diff.isUnresolvedPropertyMergeFor(p) ? m_diff.getSourceItem() : m_diff.getMergedItem();
		String itemName = item.getValue(p).toString();
		String title = Res.formatKey(Res.VCM_TITLE_MERGE_TEXT_PROPERTY, new Object[] { prop.getName(), 
			typeName, itemName });
		
		//___find the frame that owns us
		Window top = UIUtil.findWindow(m_source);
		final JDialog tmpDialog;
		// The owner follows the enclosing window: a Frame gives a JDialog owned by it, a Dialog
		// gives a NestedDialog, and no window gives an ownerless JDialog. Both JDialog branches
		// enable input-method composition except on Mac.
		if (top instanceof Frame)
		{
			//___if we have a frame then we're not nested
			tmpDialog = new JDialog((Frame)top, title, true);
			if (!RuntimeEnvironment.isMac()) tmpDialog.getInputContext().setCompositionEnabled(true);
		}
		else if (top instanceof Dialog)
		{
			tmpDialog = new NestedDialog((Dialog)top, title, true);
		}
		else
		{
			//___no owning window
			tmpDialog = new JDialog((Frame)null, title, true);
			if (!RuntimeEnvironment.isMac()) tmpDialog.getInputContext().setCompositionEnabled(true);
		}

		final JDialog dialog = tmpDialog;
		Container contentPane = dialog.getContentPane();
		JPanel whole = new JPanel();
		whole.setLayout(new BorderLayout());
		whole.setBorder(new EmptyBorder(6, 6, 6, 6));
		Box textArea = Box.createVerticalBox();
		// Three boxes are stacked: source and target are read-only and merged is editable. Each is
		// filled from its item, and a box stays empty when its item is null.
		EOLTextArea sourceText = addEditBox(textArea, Res.getString(Res.SOURCE_LABEL), false);
		insertText(sourceText, m_diff.getSourceItem(), prop);
		EOLTextArea targetText = addEditBox(textArea, Res.getString(Res.TARGET_LABEL), false);
		insertText(targetText, m_diff.getTargetItem(), prop);
		m_mergedText = addEditBox(textArea, Res.getString(Res.MERGED_LABEL), true);
		insertText(m_mergedText, m_diff.getMergedItem(), prop);
		
		whole.add(textArea, BorderLayout.CENTER);
		contentPane.setLayout(new BorderLayout());
		contentPane.add(whole, BorderLayout.CENTER);
		
		// A strut of 10 separates the buttons; OK is the default button, so Enter accepts the
		// merge.
		ButtonHandler adapter = new ButtonHandler(dialog, 10);
		adapter.addButton(Res.BTN_IDOK, true);
		adapter.addButton(Res.BTN_IDCANCEL, false);
		adapter.finish();

		// Escape is bound for the whole focused window, so it cancels from any child, the same as
		// Cancel.
		final AbstractAction cancelAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent ev)
			{
				m_mergedString = null;
				dialog.setVisible(false);
			}
		};
		dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
			.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), ESCAPE);
		dialog.getRootPane().getActionMap().put(ESCAPE, cancelAction);
		
		whole.add(adapter.getButtonSpace(), BorderLayout.SOUTH);
		dialog.pack();
		return dialog;
	}


	private EOLTextArea addEditBox(Container container, String labelText, boolean editable)
	{
		JPanel panel = new JPanel(new BorderLayout());
		JLabel label = new JLabel(labelText);
		panel.add(label, BorderLayout.NORTH);
		EOLTextArea textArea = new EOLTextArea();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(editable);
		JScrollPane sp = new JScrollPane(textArea);
		sp.setBorder(new BevelBorder(BevelBorder.LOWERED));
		panel.add(sp, BorderLayout.CENTER);

		container.add(panel);
		container.add(Box.createVerticalStrut(8));
		
		return textArea;
	}
	
	
	private void insertText(EOLTextArea textArea, Item item, Property prop)
	{
		if (item != null)
		{
			String text = SDKDisplayNames.getDisplayValue(item, prop);
			// The text area is new and empty, so inserting at offset 0 places the full value.
			textArea.insert(text, 0);
		}
	}
	
	//___///////////////////////////////////////////////////////////////////////
	//___Inner class ButtonHandler

	/**
	 *  	<B>Purpose:</B> Builds a row of buttons for the dialog from
	 *		a list of button identifiers. The row is built one button at
	 *		a time by specifying registered button identifiers, and the
	 *		specific button specified as the default. getButtonSpace()
	 *		returns the row in the form of a Box object.
	 */
	private class ButtonHandler implements ActionListener
	{
		/**
		  * The dialog parent
		  */
		private JDialog m_parent = null;

		/**
		  * The box holding the buttons
		  */
		private Box m_buttonSpace = null;

		/**
		  * Collects added buttons for later sizing
		  */
		private ArrayList<JButton> m_buttons = new ArrayList<JButton>();

		/**
		  * The strut size to add between buttons
		  */
		private int m_strutSize = 0;

		/**
		 *	Constructor
		 */
		ButtonHandler(JDialog parent, int strutSize)
		{
			m_parent = parent;
			m_strutSize = strutSize;
			m_buttonSpace = Box.createHorizontalBox();
		}

		/**
		 *	Adds a button to space
		 */
		JButton addButton(String resourceCmd, boolean bDefault)
		{
			// Glue comes before the first button and struts before later ones; finish adds
			// trailing glue. For OK and Cancel the row is glue, OK, strut(10), Cancel, glue, which
			// centers the buttons.
			m_buttonSpace.add((m_buttons.size() > 0) ? Box.createHorizontalStrut(m_strutSize)
				: Box.createGlue());
			JButton button = new JButton(Res.getString(resourceCmd));
			button.setActionCommand(resourceCmd);
			button.addActionListener(this);
			m_buttonSpace.add(button);
			m_buttons.add(button);
			if (bDefault)
			{
				m_parent.getRootPane().setDefaultButton(button);
			}
			return button;
		}

		/**
		 *	Sizes the buttons
		 */
		private void finish()
		{
			// Must run after every addButton call so all buttons are sized together.
			UIUtil.makeSameSize(m_buttons.toArray(new JButton[m_buttons.size()]));
			m_buttonSpace.add(Box.createGlue());
		}

		/**
		 *	Returns the task buttons space
		 */
		private Box getButtonSpace()
		{
			return m_buttonSpace;
		}


		/**
		 * Process button press
		 */
		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();
			// Commands are the resource keys set by setActionCommand. OK captures the merged text
			// before hiding the dialog, and hiding it returns control to performAction.
			if (command.equals(Res.BTN_IDOK))
			{
				m_mergedString = m_mergedText.getText();
				m_parent.setVisible(false);
			}
			else if (command.equals(Res.BTN_IDCANCEL))
			{
				m_mergedString = null;
				m_parent.setVisible(false);
			}
		}
	}
}
