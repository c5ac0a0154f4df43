package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * A custom menu item implementation whose enablement is decided by
 * {@link #isMenuEnabled()}.
 */
public abstract class AdminMenuItem extends JMenuItem
{
    /**
     * Creates a new <code>AdminMenuItem</code>.
     *
     * @param info
     *    The <code>ActionInfo</code> providing the text and mnemonic of
     *    this <code>AdminMenuItem</code>.
     */
    public AdminMenuItem(ActionInfo info)
    {
        setActionInfo(info);
        // Routes every activation to performMenuAction, so subclasses implement that method
        // instead of registering their own listeners.
        addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ev)
            {
                performMenuAction(ev);
            }
        });
    }

    /** Sets the text and keyboard mnemonic for this item. */
    public void setActionInfo(ActionInfo info)
    {
        setText(info.getDisplayText());
        setMnemonic(info.getMnemonic());
        // Chooses which occurrence of the mnemonic letter is underlined when it appears more than
        // once in the text.
        setDisplayedMnemonicIndex(info.getMnemonicIndex());
    }

    /**
     * Returns whether the underlying menu item <strong>should</strong> be
     * enabled.
     *
     * @return <code>true</code> if the menu item should be enabled;
     * <code>false</code> otherwise.
     */
    public abstract boolean isMenuEnabled();

    /** Causes the action of this menu item to be performed. */
    public abstract void performMenuAction(ActionEvent ev);

    /**
     * Enables or disables the underlying <code>JMenuItem</code> according to
     * {@link #isMenuEnabled()}; disables it if that check fails.
     */
    public void refreshEnablement()
    {
        boolean enabled = false;
        // Any Throwable from the check is swallowed and leaves the item disabled, so a failing
        // check can never leave it enabled.
        try { enabled = isMenuEnabled(); } catch (Throwable t) { }
        setEnabled(enabled);
    }
}
