package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.DefaultOperationLoggingContext;
import com.borland.cylavan.gui.model.action.MnemonicText;
import com.borland.cylavan.gui.model.action.Operation;
import com.borland.cylavan.gui.model.action.Shortcut;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * Radio menu item that runs an Operation when chosen. The operation is not asked about selection;
 * the radio state is left to Swing.
 */
public class ToggleRadioOpMenuItem extends JRadioButtonMenuItem
{
	// member variables
	private Operation       m_op			 = null;
	private Object          m_context    = null;
	private ErrorHandler    m_handler    = null;

	/**
	* Constructor that builds the menu item with no accelerator keystroke
	* @param	info			ActionInfo describing the action for the menu item
	*  @param	op				Operation to perform when menu item is selected
   *	@param	context		Operation context
   *	@param	handler		Error handler
   */
	public ToggleRadioOpMenuItem(ActionInfo info, Operation op,
	  Object context, ErrorHandler handler)
	{
		// Passes a null shortcut.
		this(info, null, op, context, handler);
	}

	/**
	* Constructor that builds the menu item with accelerator keystroke
	* @param	info			ActionInfo describing the action for the menu item
	*  @param	shortcut		Shortcut describing the accelerator keystroke
   *  @param	op				Operation to perform when menu item is selected
   *	@param	context		Operation context
   *	@param	handler		Error handler
   */
	public ToggleRadioOpMenuItem(ActionInfo info, Shortcut shortcut, Operation op,
	  Object context, ErrorHandler handler)
	{
		// Only the text of the ActionInfo is used. configureLook runs it through MnemonicText to
		// get the label and mnemonic.
		this(info.getText(), shortcut, op, context, handler);
	}

	/**
	* Constructor that builds the menu item with no icon and the text as passed
	*  @param	text			Text for the menu item
   *  @param	shortcut		Shortcut describing the accelerator keystroke
   *  @param	op				Operation to perform when menu item is selected
   *	@param	context		Operation context
   *	@param	handler		Error handler
	*/
	public ToggleRadioOpMenuItem(String text, Shortcut shortcut, Operation op,
	  Object context, ErrorHandler handler)
	{
		m_op			  = op;
		m_context    = context;
		m_handler    = handler;


		configureLook(text, shortcut);


		// creating custom action provides consistent behavior
		// the action is executed on the AWT thread if required
		addActionListener(
			new ActionListener()
			{
				// A new runner is built for each activation. The null check on the operation
				// happens when the runner runs.
				public void actionPerformed(ActionEvent e)
				{
					Runnable runner = new Runnable()
						{
							public void run()
							{
								if(m_op != null)
								{
									m_op.performAction(m_context, m_handler, new DefaultOperationLoggingContext());
								}
							}
						};

					// Only a Component context is handed to runIfPossible; any other context
					// passes null.
					Component context = null;
					if(m_context instanceof Component)
					{
						context = (Component)m_context;
					}

					UIUtil.runIfPossible(context, runner);
				}
			});
	}


	private void configureLook(String text, Shortcut shortcut)
	{
		MnemonicText mn = new MnemonicText(text);
		setText(mn.getText());
		setMnemonic(mn.getMnemonic());
		// The explicit index picks which occurrence of the mnemonic character is underlined.
		setDisplayedMnemonicIndex(mn.getMnemonicIndex());

		setAccelerator(ButtonFactory.shortcutToKeyStroke(shortcut));
	}

}
