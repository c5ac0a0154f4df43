/*
 * Builds Swing buttons, labels, check boxes, radio buttons, menus and menu items from an
 * ActionInfo by copying its display text, mnemonic and tool tip onto the component. The configure
 * methods apply the same fields to a component that already exists, and several create methods
 * call them right after construction. Where an Object[] of keys is given, the display text is used
 * as a MessageFormat pattern filled from those keys. Some factories pass only the text and
 * mnemonic into the constructors of PermissionToggle, GroupPermissionToggle, NumberToggle and
 * BooleanSelector. makeSameSize and createWordWrap help with layout.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ActionInfo;
import com.cylavan.Permission;
import com.cylavan.PermissionCollection;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * This class makes UI components out of action info
 */
public class UIComponentFactory
{
	//  CONSTRUCTS a button with an image from an action.
	public static JButton createToolbarButton(final ActionInfo action, Icon icon)
	{
		// item is final so the anonymous mouse listener below can switch its border on and off.
		final JButton item = new JButton();
		// The text is cleared so only the icon shows, and the action's words reach the user only
		// through the tool tip.
		item.setText(null);
		item.setIcon(icon);
		item.setToolTipText(action.getToolTip());
		// Zero margins leave the whole 25 by 25 area set below to the icon.
		item.setMargin(new Insets(0,0,0,0));
		
		//  fixed square size; the border is only painted while hovered.
		Dimension sz = new Dimension(25, 25);
		item.setPreferredSize(sz);
		item.setMaximumSize(sz);
		item.setMinimumSize(sz);

		// The border and focus ring start hidden, and the listener paints the border only while
		// the pointer is over an enabled button.
		item.setBorderPainted(false);
		item.setFocusPainted(false);
		item.addMouseListener(
			new MouseAdapter()
			{
				public void mouseEntered(MouseEvent e)
				{
					// A disabled button gets no hover border, so it does not look clickable.
					if (item.isEnabled())
						item.setBorderPainted(true);
				}
				public void mouseExited(MouseEvent e)
				{
					// The border is cleared without checking enablement, so a button that was
					// disabled while hovered still loses its border on exit.
					item.setBorderPainted(false);
				}
				public void mousePressed(MouseEvent e) { }
				public void mouseReleased(MouseEvent e) { }
			});
		return item;
	}

	//  CONSTRUCTS: a default button.
	public static JButton createButton(ActionInfo action)
	{
		JButton item = new JButton();
		// A null action yields a blank button rather than an exception.
		if (action != null)
		{
			item.setText(action.getDisplayText());
			item.setMnemonic(action.getMnemonic());
			item.setToolTipText(action.getToolTip());
		}
		return item;
	}
	
	public static JButton createButton(ActionInfo action, Icon icon)
	{
		JButton item = new JButton();
		// Null keys mean the display text is used as is rather than run through MessageFormat.
		configureButton(item, action, null, icon);
		return item;
	}
	
	public static void configureButton(JButton item, ActionInfo action, Object[] keys, Icon icon)
	{
		// Text, mnemonic and tool tip are applied first; the icon is set only when one is given,
		// so a null icon keeps any icon the button already has.
		configureButton(item, action, keys);
		if (icon != null)
			item.setIcon(icon);
    }
	
	//  CONSTRUCTS: a default button; the keys are not applied.
	public static JButton createButton(ActionInfo action, Object[] keys)
	{
		JButton item = new JButton();
		if (action != null)
		{
			item.setText(action.getDisplayText());
			item.setMnemonic(action.getMnemonic());
			item.setToolTipText(action.getToolTip());
		}
		return item;
	}
	
	public static void configureButton(JButton button, ActionInfo action, Object[] keys)
	{
		// With keys, the display text is a MessageFormat pattern, so a text of "Delete {0}?" with
		// keys {"guest"} becomes "Delete guest?". Unlike the null-checked factories, action must
		// be non-null here.
		if (keys == null)
			button.setText(action.getDisplayText());
		else
			button.setText(MessageFormat.format(action.getDisplayText(), keys));
		button.setMnemonic(action.getMnemonic());
		button.setToolTipText(action.getToolTip());
    }

	/**
	 * Unlike the three-argument overload, this one also sets the displayed mnemonic index, which
	 * picks which occurrence of the mnemonic letter is underlined, and it never formats the text.
	 */
	public static void configureButton(JButton btn, ActionInfo info)
	{
        btn.setText(info.getDisplayText());
        btn.setMnemonic(info.getMnemonic());
        btn.setDisplayedMnemonicIndex(info.getMnemonicIndex());
        btn.setToolTipText(info.getToolTip());
	}

	//  CONSTRUCTS: a default label.
	public static JLabel createLabel(ActionInfo action)
	{
		// The Icon cast selects the icon overload, because a bare null would match both the Icon
		// and the Object[] overloads and not compile.
		return createLabel(action, (Icon)null);
	}

	//  CONSTRUCTS: a default label.
	public static JLabel createLabel(ActionInfo action, Icon icon)
	{
		// The text given to the constructor is set again by configureLabel, which also applies the
		// mnemonic as the label's displayed mnemonic.
		JLabel item = new JLabel(action.getDisplayText());
        configureLabel(item, action, icon);
		return item;
	}
	
	public static void configureLabel(JLabel label, ActionInfo action)
	{
		configureLabel(label, action, (Icon)null);
	}
	
	public static void configureLabel(JLabel label, ActionInfo action, Icon icon)
	{
		label.setText(action.getDisplayText());
		label.setDisplayedMnemonic(action.getMnemonic());
		label.setToolTipText(action.getToolTip());
		// A null icon clears any icon the label had, so the two-argument configureLabel always
		// leaves the label without an icon.
		label.setIcon(icon);
	}
	
	//  CONSTRUCTS: a label using the text in keys to localize a message format.
	public static JLabel createLabel(ActionInfo action, Object[] keys)
	{
		// The label starts empty, and all of its text comes from configureLabel, so action must be
		// non-null.
		JLabel item = new JLabel();
        configureLabel(item, action, keys);
		return item;
	}
    
	public static void configureLabel(JLabel label, ActionInfo action, Object[] keys)
	{
        if (keys == null)
			label.setText(action.getDisplayText());
		else
			label.setText(MessageFormat.format(action.getDisplayText(), keys));
		label.setDisplayedMnemonic(action.getMnemonic());
		label.setToolTipText(action.getToolTip());
	}
	
	//  CONSTRUCTS and RETURNS a checkbox widget for the action.
	public static JCheckBox createCheckBox(ActionInfo action, boolean bSelected)
	{
		JCheckBox item = new JCheckBox();
		if (action != null)
		{
			// Selection is applied only when an action is given, so with a null action the box
			// stays unselected whatever bSelected is.
			item.setSelected(bSelected);
			item.setText(action.getDisplayText());
			item.setMnemonic(action.getMnemonic());
			item.setToolTipText(action.getToolTip());
		}
		return item;
	}
	
	public static JCheckBox createCheckBox(ActionInfo action, Object[] keys)
	{
		JCheckBox item = new JCheckBox();
		if (action != null)
		{
			item.setText(action.getDisplayText());
			item.setMnemonic(action.getMnemonic());
			item.setToolTipText(action.getToolTip());
		}
		// This overwrites the text set above, formatting it with keys when keys are given.
		configureCheckBox(item, action, keys);
		return item;
	}
	
	public static void configureCheckBox(JCheckBox checkBox, ActionInfo action, Object[] keys)
	{
		if (keys == null)
			checkBox.setText(action.getDisplayText());
		else
			checkBox.setText(MessageFormat.format(action.getDisplayText(), keys));
		checkBox.setMnemonic(action.getMnemonic());
		checkBox.setToolTipText(action.getToolTip());
    }
	
	//  CONSTRUCTS and RETURNS a radio button widget for the action.
	public static JRadioButton createRadioButton(ActionInfo action, boolean bSelected)
	{
		JRadioButton item = new JRadioButton();
		if (action != null)
		{
			item.setSelected(bSelected);
			item.setText(action.getDisplayText());
			item.setMnemonic(action.getMnemonic());
			item.setToolTipText(action.getToolTip());
		}
        // This sets the text, mnemonic and tool tip again, with the same values as the block
        // above.
        configureRadioButton(item, action);
		return item;
	}
    
    public static void configureRadioButton(JRadioButton button, ActionInfo action)
    {
        button.setText(action.getDisplayText());
        button.setMnemonic(action.getMnemonic());
        button.setToolTipText(action.getToolTip());
    }
	
	public static JRadioButton createRadioButton(ActionInfo action, Object[] keys)
	{
		JRadioButton item = new JRadioButton();
		if (action != null)
		{
			item.setText(action.getDisplayText());
			item.setMnemonic(action.getMnemonic());
			item.setToolTipText(action.getToolTip());
		}
		// This overwrites the text set above, formatting it with keys when keys are given.
		configureRadioButton(item, action, keys);
		return item;
	}
	
	public static void configureRadioButton(JRadioButton button, ActionInfo action, Object[] keys)
	{
		if (keys == null)
			button.setText(action.getDisplayText());
		else
			button.setText(MessageFormat.format(action.getDisplayText(), keys));
		button.setMnemonic(action.getMnemonic());
		button.setToolTipText(action.getToolTip());
	}
	
	//  CONSTRUCTS and RETURNS a menu widget for the action.
	public static JMenu createMenu(ActionInfo action)
	{
		JMenu item = new JMenu();
		if (action != null)
		{
			item.setText(action.getDisplayText());
			item.setMnemonic(action.getMnemonic());
			item.setToolTipText(action.getToolTip());
		}
        return item;
	}
    
    //  CONFIGURES an existing menu with the associated action
    public static void configureMenu(JMenu menu, ActionInfo action)
    {
        menu.setText(action.getDisplayText());
        menu.setToolTipText(action.getToolTip());
        menu.setMnemonic(action.getMnemonic());
    }
	
	//  CONSTRUCTS and RETURNS a menu item widget for the action.
	public static JMenuItem createMenuItem(ActionInfo action, KeyStroke accel)
	{
		// The constructor already takes the text and mnemonic; the block below adds the
		// accelerator only when one is given, and it adds the tool tip.
		JMenuItem item = new JMenuItem(action.getDisplayText(), action.getMnemonic());
		if (action != null)
		{
			if (accel != null)
				item.setAccelerator(accel);
			item.setText(action.getDisplayText());
			item.setMnemonic(action.getMnemonic());
			item.setToolTipText(action.getToolTip());
		}
		return item;
	}
	
	//  CONSTRUCTS: a PermissionToggle
	public static PermissionToggle createPermissionToggle(ActionInfo action, Permission mask, ACESource source)
	{
        // The toggle receives only the action's text and mnemonic, and mask and source pass
        // through unchanged.
        PermissionToggle item =
            new PermissionToggle(
                action.getDisplayText(),
                action.getMnemonic(),
                mask,
                source);
		return item;
	}
	
	//  CONSTRUCTS: a GroupPermissionToggle
	public static GroupPermissionToggle createGroupPermissionToggle(ActionInfo action, Permission permissionMask, PermissionCollection value)
	{
        GroupPermissionToggle item =
            new GroupPermissionToggle(
                action.getDisplayText(),
                action.getMnemonic(),
                permissionMask,
                value);
		return item;
	}
	
	//  CONSTRUCTS: a NumberToggle
	public static NumberToggle createNumberToggle(
            String fieldName,
            int initialValue,
			int disabledValue,
            int defaultValue,
            ActionInfo disabledAction,
            ActionInfo enabledAction,
            String units,
            IntegerRange range)
	{
        // One action labels the disabled state and the other the enabled state, and only their
        // text and mnemonic are used. The numeric arguments and range go to NumberToggle
        // unchanged.
        NumberToggle item =
            new NumberToggle(
                fieldName,
                initialValue,
				disabledValue,
                defaultValue,
                disabledAction.getDisplayText(),
                disabledAction.getMnemonic(),
                enabledAction.getDisplayText(),
                enabledAction.getMnemonic(),
                units,
                range);
		return item;
	}
	
	public static BooleanSelector createBooleanSelector(ActionInfo action, BooleanProperty prop)
	{
        BooleanSelector item =
            new BooleanSelector(
                action.getDisplayText(),
                action.getMnemonic(),
                prop);
		return item;
	}
    
    private static String getToolTipText(String tip)
    {
        // Null and empty tips both map to null, so an empty string is never returned as a tip.
        if (tip == null) return null;
        if (tip.length() == 0) return null;
        return tip;
    }
    
	//  GIVEN: a string describing an action.
	//  RETURNS: a text area with the properties of a label, but it can wrap
	//  for users of large fonts (and long labels).
	public static JTextArea createWordWrap(String text)
	{
		// The anonymous subclass reports itself as not focus traversable, so keyboard traversal
		// skips the text as it would a label.
		JTextArea wrap = new JTextArea(text)
		{
			public boolean isFocusTraversable() { return false; }
		};

		wrap.setLineWrap(true);
		wrap.setWrapStyleWord(true);
		// The area is read-only with a black foreground so that it reads like label text.
		wrap.setEditable(false);
		wrap.setForeground(Color.black);
		return wrap;
	}
	
	//  GIVEN: an array of similar components.
	//  DOES: imposes the same size on all of them, according to the
	//  maximum attribute of these sizes.
	public static void makeSameSize(JComponent[] list)
	{
		// An empty array is left untouched; otherwise the first component's sizes seed the maxima.
		if (list.length == 0) return;
		int prefw = list[0].getPreferredSize().width;
		int prefh = list[0].getPreferredSize().height;
		int maxw = list[0].getMaximumSize().width;
		int maxh = list[0].getMaximumSize().height;
		int minw = list[0].getMinimumSize().width;
		int minh = list[0].getMinimumSize().height;
		
		// Each axis of the preferred, maximum and minimum size is widened separately, so preferred
		// sizes of 80x20 and 60x30 give 80x30 for both components.
		for (int i = 0; i < list.length; i++)
		{
			Dimension dim = null;
			
			dim = list[i].getPreferredSize();
			if (dim.width > prefw) prefw = dim.width;
			if (dim.height > prefh) prefh = dim.height;
		
			dim = list[i].getMaximumSize();
			if (dim.width > maxw) maxw = dim.width;
			if (dim.height > maxh) maxh = dim.height;
		
			dim = list[i].getMinimumSize();
			if (dim.width > minw) minw = dim.width;
			if (dim.height > minh) minh = dim.height;
		}
		
		// Every component in the list receives these same three Dimension instances.
		Dimension prefdim = new Dimension(prefw, prefh);
		Dimension maxdim = new Dimension(maxw, maxh);
		Dimension mindim = new Dimension(minw, minh);
		for (int i = 0; i < list.length; i++)
		{
			// The minimum becomes the largest minimum, so no component can shrink below what the
			// biggest one needs.
			list[i].setPreferredSize(prefdim);
			list[i].setMinimumSize(mindim);
			list[i].setMaximumSize(maxdim);
		}
	}
}
