/*
 * Provides a fixed 25 by 25 icon-only toolbar toggle button that runs a ToggleOperation when it is
 * clicked or when its optional shortcut key is pressed. One AbstractAction serves both the click
 * and the key binding, and both lead to buttonClicked, which passes the operation to
 * UIUtil.runIfPossible. The border is drawn while the button is selected, or while the mouse is
 * over it when it is enabled and not selected. The button starts deselected, and callers must call
 * refreshEnablement to copy the operation's enabled and on/off state onto it.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.DefaultOperationLoggingContext;
import com.borland.cylavan.gui.model.action.Shortcut;
import com.borland.cylavan.gui.model.action.ToggleOperation;
import com.borland.cylavan.gui.view.IconInfo;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ToggleOpToolbarButton extends JToggleButton
{
	//--Constants----------------------------------------------------------------

	private static final String WHITE_SPACE_STRING = "    ";
	private static final int TOOLBAR_BUTTON_SIZE = 25;
	private static final String ACTION_COMMAND = "ToolbarAction";

	//--Private Member Variables-------------------------------------------------

	private ToggleOperation m_toggleOp   = null;
	protected Object        m_context    = null;
	protected ErrorHandler  m_handler    = null;

	//--Constructor--------------------------------------------------------------

	public ToggleOpToolbarButton(ActionInfo info, Shortcut shortcut, IconInfo icon,
														ToggleOperation op, Object context, ErrorHandler handler)
	{
		m_toggleOp = op;
		m_context  = context;
		m_handler  = handler;

		AbstractAction action = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				buttonClicked();
			}
		};

		if (shortcut != null)
		{
			// WHEN_IN_FOCUSED_WINDOW fires the shortcut whenever the button's window has focus,
			// not only when the button does; both maps share ACTION_COMMAND so the key press runs
			// the same action as a click.
			this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
				put(ButtonFactory.shortcutToKeyStroke(shortcut), ACTION_COMMAND);
			this.getActionMap().put(ACTION_COMMAND, action);
		}

		// The look is set after setAction because setAction copies the action's properties, such
		// as text and icon, onto the button and would overwrite earlier settings.
		setAction(action);

		// set up the look we want for the button
		setMargin(new Insets(0, 0, 0, 0));
		Dimension sz = new Dimension(TOOLBAR_BUTTON_SIZE, TOOLBAR_BUTTON_SIZE);
		setPreferredSize(sz);
		setMaximumSize(sz);
		setMinimumSize(sz);
		setText(null);
		setIcon(IconCache.getIcon(icon));
		setSelected(false);
		setBorderPainted(false);
		setFocusPainted(false);

		String tip = info.getToolTip();

		if (shortcut != null)
		{
			KeyStroke ks = ButtonFactory.shortcutToKeyStroke(shortcut);
			// Example: tooltip "Bold" with a shortcut becomes "Bold", four spaces, then the
			// shortcut's display text.
			tip += (WHITE_SPACE_STRING + ButtonFactory.getShortCutText(ks));
		}

		// show tooltip text
		setToolTipText(tip);

		// paint border when selected
		addChangeListener(
			new ChangeListener()
			{
				public void stateChanged (ChangeEvent e)
				{
					if (isSelected())
					{
						setBorderPainted(true);
					}
					else
					{
						setBorderPainted(false);
					}
				}
			});

		// paint border when mouse enters button
		addMouseListener(
			new MouseAdapter()
			{
				public void mouseEntered (MouseEvent e)
				{
					// A selected button already shows its border, so hovering must neither add nor
					// remove it; disabled buttons get no hover feedback.
					if (!isSelected() && isEnabled())
					{
						setBorderPainted(true);
					}
				}

				public void mouseExited (MouseEvent e)
				{
					if (!isSelected() && isEnabled())
					{
						setBorderPainted(false);
					}
				}
			});

	}

	//--Protected Methods--------------------------------------------------------

	protected void buttonClicked()
	{
		if (m_toggleOp != null)
		{
			Runnable runner = new Runnable()
			{
				public void run()
				{
					// Each click gets a fresh logging context.
					m_toggleOp.performAction(m_context, m_handler, new DefaultOperationLoggingContext());
				}
			};

			Component c = null;
			// Only a Component context is passed on; any other context gives null.
			if (m_context instanceof Component)
			{
				c = (Component) m_context;
			}

			UIUtil.runIfPossible(c, runner);
		}
	}

	//--Public Operations------------------------------------------------------

	public void refreshEnablement()
	{
		boolean enabled = false;

		try
		{
			// With no operation, or if isEnabled throws anything, the button ends up disabled
			// rather than the error reaching the caller.
			if(m_toggleOp != null)
				enabled = m_toggleOp.isEnabled(m_context, m_handler);
		}
		catch(Throwable t)
		{
			enabled = false;
		}
		
		setEnabled(enabled);

		if (m_toggleOp != null)
		{
			// isToggleOn is called outside the try, so a Throwable from it reaches the caller of
			// refreshEnablement.
			setSelected(m_toggleOp.isToggleOn(m_context, m_handler));
		}
		else
		{
			setSelected(false);
		}

	}

}
