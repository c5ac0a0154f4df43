package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.IToolbarMenuContext;
import com.borland.cylavan.gui.model.action.Operation;
import com.borland.cylavan.gui.model.action.Shortcut;
import com.borland.cylavan.gui.view.IconInfo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Button for toolbars that pops up an Operation based menu when you click its arrow.
 */
public class OpMenuToolbarButton extends OpToolbarButton
{
    /**
     * Shown below the button when the press lands on the menu arrow area.
     */
    private JPopupMenu m_popupMenu = null;
    private IToolbarMenuContext m_menuContext = null;
    
    /**
     * Instantiate with an ActionInfo (for the tool tip), Shortcut (for the accelerator),
     * an Operation (for enablement and action performation) and a context object
     * to be sent to the Operation's isEnabled(...) and performAction(...) methods.
     * The ErrorHandler is also passed directly to the Operation methods.
     */
    public OpMenuToolbarButton(ActionInfo info, Shortcut shortcut, Operation op, Object context, ErrorHandler h, JPopupMenu popup, IToolbarMenuContext menuContext)
    {
        // The icon comes from the menu context, so menuContext must not be null.
        super(info, shortcut, menuContext.getIcon(), op, context, h);
        // The inherited action is switched off so clicks and the shortcut do not run the operation
        // through it. The mouse listener below decides between opening the menu and running the
        // operation, so one press acts only once.
        disableAction(true);
        
        // if the menu context has a rollover icon, set it:
        IconInfo rolloverIcon = menuContext.getRolloverIcon(); // could be null
        if (rolloverIcon != null)
        {
            // A rollover icon is optional; without one the button keeps the default rollover
            // behaviour.
            setRolloverIcon(IconCache.getIcon(rolloverIcon));
            setRolloverEnabled(true);
        }
        
        // Cache instance data.
        m_popupMenu = popup;
        m_menuContext = menuContext;
        
        addMouseListener
        (
            new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    // The menu context decides from the press coordinates whether the arrow area
                    // was hit.
                    if (m_menuContext.isMenuClick(e.getX(), e.getY()))
                    {
                        // Show the popup menu if the user clicked the menu widget.
                        m_popupMenu.show(OpMenuToolbarButton.this, 18, getSize().height);
                    }
                    else
                    {
                        // Pass the click to the parent.
                        if (isEnabled())
                        {
                            // The operation runs on mouse press, not release, and only while the
                            // button is enabled.
                            buttonClicked();
                        }
                    }
                }
            }
        );
    }
}
