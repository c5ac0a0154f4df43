package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.DefaultOperationLoggingContext;
import com.borland.cylavan.gui.model.action.MnemonicText;
import com.borland.cylavan.gui.model.action.Operation;
import com.borland.cylavan.gui.model.action.Shortcut;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;

/**
 * This class represents a popup menu item for operations defined with
 * the Operation interface. This class can represent most menu items, but
 * not checkable ones (see ToggleOpMenuItem).
 */
public class OpMenuItem extends JMenuItem
{
    // Starts off null, but is set in the constructor.
    private Operation m_op = null;
    /**
     * Handed to every Operation call; when it is a Component it also becomes the parent that
     * UIUtil runs the operation against.
     */
    private Object m_context = null;
    private ErrorHandler m_handler = null;
    
    /**
     * Create this kind of operation menu item specifying the ActionInfo
     * that describes it, along with an Operation to perform its functionality.
     * This menu item has no shortcut to display next to it. For menu items
     * that have shortcuts, use one of the other constructors.
     */
    public OpMenuItem(ActionInfo info, Operation op, Object context, ErrorHandler h)
    {
        // Same as the next constructor with no shortcut, so no accelerator is shown.
        this(info, null, op, context, h);
    }
    
    /**
     * Create this kind of operation menu item specifying the ActionInfo
     * that describes it, along with an Operation to perform its functionality
     * and a Shortcut to display next to it. You can pass in null for the shortcut.
     */
    public OpMenuItem(ActionInfo info, Shortcut shortcut, Operation op, Object context, ErrorHandler h)
    {
        // Only the text of the ActionInfo is used, so info must not be null.
        this(info.getText(), shortcut, op, context, h);
    }
    
    /**
     * Builds the item from raw text, where a mnemonic marker in the text is resolved by
     * MnemonicText, and wires a click to the Operation.
     */
    public OpMenuItem(String text, Shortcut shortcut, Operation op, Object context, ErrorHandler h)
    {
        // Cache the instance data and configure the menu item.
        m_op = op;
        m_context = context;
        m_handler = h;
        configureLook(text, shortcut);
        
        // Hook the Operation behavior.
        addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The operation is wrapped so UIUtil decides whether and how it runs instead
                    // of calling it directly.
                    Runnable runner = new Runnable()
                    {
                        public void run()
                        {
                            if (m_op != null)
                            {
                                m_op.performAction(m_context, m_handler, new DefaultOperationLoggingContext());
                            }
                        }
                    };
                    
                    // A non-Component context leaves this null, so UIUtil gets no parent
                    // component.
                    Component context = null;
                    if (m_context instanceof Component)
                    {
                        context = (Component) m_context;
                    }
                    
                    FocusContainer focused = null;

                    // The focused container is read before the operation runs so focus can be
                    // handed back to it afterwards; only a CylaVanFrame context provides one.
                    if (m_context instanceof CylaVanFrame) 
                    { 
                        focused = ((CylaVanFrame) m_context).focusedContainer(); 
                    }

                    // do the action: 
                    // if it should retain focus, run it without focus, then reset focus to the focused container:
                    if (m_op.keepFocus())
                    {
                        // Focus is only restored when the context is a CylaVanFrame; with any
                        // other context the operation still runs without focus.
                        UIUtil.runIfPossibleNoFocus(context, runner); 
                        
                        if (focused != null) { focused.resetFocus(true); } // re-grant it focus
                    } else 
                        UIUtil.runIfPossible(context, runner, context); 
                }
            }
        );
    }
    
    /**
     * Make sure this menu item gets the correct enablement state from
     * querying it's Operation's isEnabled(Object, ErrorHandler) method.
     */
    public void refreshEnablement()
    {
        // Starts as false, so a null Operation or an isEnabled that throws leaves the item
        // disabled rather than failing the refresh.
        boolean newsetting = false;
        
        // The action's query method should NEVER throw an
        // exception, but people can make sloppy mistakes.
        try { newsetting = m_op.isEnabled(m_context, m_handler); } catch (Throwable t) {}
        
        setEnabled(newsetting);
    }
    
    /**
     * Setup the menu item's look from the given text & shortcut. 
     */
    private void configureLook(String text, Shortcut shortcut)
    {
        // MnemonicText separates the display text from the mnemonic key and its index, so the
        // marker itself never shows in the label.
        MnemonicText mn = new MnemonicText(text);

        setText(mn.getText());
        setMnemonic(mn.getMnemonic());        
        setDisplayedMnemonicIndex(mn.getMnemonicIndex());
        
        // The shortcut may be null for items built without one.
        KeyStroke accel = ButtonFactory.shortcutToKeyStroke(shortcut);
        setAccelerator(accel);
    }
    
    /**
     * Call this method to recursively enable or diable all the OpMenuItems
     * (including ToggleOpMenuItems, but no other menu items) in the given menu.
     * The enablement state is set by querying the Operation instance
     * for each menu item to see how it should behave.
     */
    public static void refreshEnablement(MenuElement menu)
    {
        // A null menu is ignored so callers can pass an optional menu directly.
        if (menu == null)
        {
            return;
        }
        // ToggleOpMenuItem gets its own branch because the first check only matches OpMenuItem and
        // its subclasses.
        if (menu instanceof OpMenuItem)
        {
            // Enable or disable the menu item itself.
            ((OpMenuItem) menu).refreshEnablement();
        }
        else if (menu instanceof ToggleOpMenuItem)
        {
            // Enable or disable the menu item itself.
            ((ToggleOpMenuItem) menu).refreshEnablement();
        }
        
        // Process all the given menu's children.
        MenuElement[] subElements = menu.getSubElements();
        // Children are walked for every element, not only for OpMenuItems, so items nested inside
        // submenus and popups are reached too.
        for (int i =0; i < subElements.length; i++)
        {
            refreshEnablement(subElements[i]);
        }
    }
    
}
