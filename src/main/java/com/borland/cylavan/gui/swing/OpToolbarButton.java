package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.DefaultOperationLoggingContext;
import com.borland.cylavan.gui.model.action.FileDiffOp;
import com.borland.cylavan.gui.model.action.Operation;
import com.borland.cylavan.gui.model.action.Shortcut;
import com.borland.cylavan.gui.view.IconInfo;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Fixed-size, icon-only toolbar button that runs an Operation when clicked or when its shortcut is
 * pressed anywhere in the window.
 */
public class OpToolbarButton extends JButton
{
    /**
    * A String of white spaces for the tool tip.
    */
    private static final String WHITE_SPACE_STRING = "    ";
    
    /**
    * Sets the size of the toolbar button.
    */
    private static final int TOOLBAR_BUTTON_SIZE = 25;
    
    /**
    * The action command key for this shortcut key.
    * Since there should only be one action for all the options, we can use
    * a single command key for it.
    */
    private static final String ACTION_COMMAND = "ToolbarAction";
    
    // Starts off null, but is set in the constructor.
    private Operation m_op = null;
    /**
     * Protected so subclasses can reach the same context and handler the Operation receives.
     */
    protected Object m_context = null;
    protected ErrorHandler m_handler = null;
    
    /**
    * Set to true, if don't care if user fires this action on disabled component; for example - when right click menu
    * is fired over a disabled item (that is why the action should be disabled).
    */
    private boolean m_actionDisabled = false;
    
    /**
    * True for operations that are run without giving focus to the context component.
    */
    private boolean noFocusOp = false;
    
    /**
     * Create this kind of operation tool bar button specifying the ActionInfo
     * that describes it, along with an Operation to perform its functionality,
     * a Shortcut and an IconInfo.
     */
    public OpToolbarButton(ActionInfo info, Shortcut shortcut, IconInfo icon, Operation op, Object context, ErrorHandler h)
    {
        // Cache the instance data and configure the button.
        m_op = op;
        m_context = context;
        m_handler = h;
        // File diff operations run without focus.
        if (m_op instanceof FileDiffOp) 
            noFocusOp = true; 
        
        // A single action serves both the button click and the keyboard shortcut. It checks the
        // disabled flag so a subclass can suppress both paths while keeping the button enabled.
        AbstractAction action = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (!isActionDisabled())
                    buttonClicked();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes the shortcut fire while any component in the window has
        // focus, not only this button.
        if (shortcut != null) 
        {
            // Provide the shortcut keyboard action.
            getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ButtonFactory.shortcutToKeyStroke(shortcut), ACTION_COMMAND);
            // The fixed ACTION_COMMAND key is enough because each button binds exactly one action
            // in its own map.
            getActionMap().put(ACTION_COMMAND, action);
        }
        // Hook the Operation behavior.
        setAction(action);
        
        // No margin, so the icon fills the fixed 25 by 25 size.
        setMargin(new Insets(0, 0, 0, 0));
        
        // Give the button a set size, get her icon, and don't allow her a border.
        // Ensure the proper ActionInfo text to display a good tool tip.
        Dimension sz = new Dimension(TOOLBAR_BUTTON_SIZE, TOOLBAR_BUTTON_SIZE);
        setPreferredSize(sz);
        setMaximumSize(sz);
        setMinimumSize(sz);
        // Text is cleared so only the icon shows; the description lives in the tool tip.
        setText(null);
        setIcon(IconCache.getIcon(icon));
        setBorderPainted(false);
        setFocusPainted(false);
        String tip = info.getToolTip();
        if (shortcut != null)
        {
            KeyStroke ks = ButtonFactory.shortcutToKeyStroke(shortcut);
            // The shortcut text is appended after four spaces, so a tool tip "Refresh" becomes
            // "Refresh" followed by four spaces and the shortcut text.
            tip = tip + WHITE_SPACE_STRING + ButtonFactory.getShortCutText(ks);
        }
        setToolTipText(tip);

        // Hook the border painting as the mouse enters and leaves.
        addMouseListener
        (
            new MouseAdapter()
            {
                public void mouseEntered(MouseEvent e)
                {
                    // The hover border appears only while enabled, but is always removed on exit
                    // so it cannot stay visible after the button is disabled.
                    if (isEnabled()) { setBorderPainted(true); }
                }

                public void mouseExited(MouseEvent e)
                {
                    setBorderPainted(false);
                }

                public void mousePressed(MouseEvent e)
                {
                }

                public void mouseReleased(MouseEvent e)
                {
                }
            }
        );
    }
    
    /**
     * Only blocks the action from running; the enabled state and look of the button are unchanged.
     */
    public void disableAction(boolean disable)
    {
        m_actionDisabled = disable;
    }
    
    public boolean isActionDisabled()
    {
        return m_actionDisabled;
    }
    
    protected void buttonClicked()
    {
        // With no Operation a click does nothing.
        if (m_op != null)
        {
            Runnable runner = new Runnable()
            {
                public void run()
                {
                    m_op.performAction(m_context, m_handler, new DefaultOperationLoggingContext());
                }
            };
            
            // Calculate the parent component for the Operation context used by the runIfPossible(...) call.
            Component c = null;
            // A non-Component context gives UIUtil a null parent.
            if (m_context instanceof Component)
            {
                c = (Component) m_context;
            }
            
            // do the action: without focus for no-focus operations, otherwise with focus on the context component.
            if (noFocusOp)
                UIUtil.runIfPossibleNoFocus(c, runner); 
            else // perform the operation with focus:
                UIUtil.runIfPossible(c, runner, c);
        }
    }
    
    /**
     * Make sure this button gets the correct enablement state from
     * querying it's Operation's isEnabled(Object, ErrorHandler) method.
     */
    public void refreshEnablement()
    {
        // Starts as false, so a null Operation or a throwing query leaves the button disabled.
        boolean newsetting = false;
        
        // The action's query method should NEVER throw an
        // exception, but people can make sloppy mistakes.
        try
        {
            if (m_op != null)
            {
                newsetting = m_op.isEnabled(m_context, m_handler);
            }
        }
        catch (Throwable t) {}
        
        setEnabled(newsetting);
    }

}
