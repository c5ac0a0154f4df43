/*
 * Toolbar button delegate that drops the border and focus, keeps rollover on, and paints only the
 * centred icon: plain when idle, grayed when disabled, on a light-gray box with a dark outline
 * when pressed or selected, and as a grayed shadow under an offset original when hovered. Grayed
 * icons are built once per source icon and cached in the button's client properties, which
 * uninstallUI clears.
 */
package com.borland.plaf.borland;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

public class BorlandToolBarButtonUI extends MetalButtonUI {

	private static final Color fillColor = Color.lightGray;
	private static final Color borderColor = Color.darkGray;
	/**
	 * Private Object keys: only this class can read or overwrite these client properties, and no
	 * string key can collide with them.
	 */
	private static final Object sourceIconKey = new Object();
	private static final Object grayedIconKey = new Object();

	public BorlandToolBarButtonUI() {
	}

	public void installUI( JComponent c ) {
		super.installUI( c );
		((AbstractButton)c).setFocusable(false);
	}

	public static ComponentUI createUI(JComponent c) {
		return new BorlandToolBarButtonUI();
	}

	public void uninstallUI( JComponent c ) {
		super.uninstallUI( c );

		// Drops the cached icons so a later install or a different delegate starts from an empty
		// cache.
		c.putClientProperty(grayedIconKey, null);
		c.putClientProperty(sourceIconKey, null);
	}

	public void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		b.setBorder(null);
		b.setRolloverEnabled(true);
	}

	/**
	 * Fixed 17 by 17 minimum, whatever the icon size.
	 */
	public Dimension getMinimumSize( JComponent c ) {
		return new Dimension ( BorlandTheme.SYSTEM_BUTTON_SIZE, BorlandTheme.SYSTEM_BUTTON_SIZE );
	}

	/**
	 * Left empty so no rollover border replaces the null border set in installDefaults.
	 */
	protected void installRolloverBorders( JComponent c ) {
		return;
	}

	public void paint( Graphics g, JComponent c )
	{
		AbstractButton b      = ( AbstractButton ) c;

		b.setRolloverEnabled( true );

		ButtonModel model = b.getModel();
		// Order matters: a disabled button is grayed even if selected, and a pressed or selected
		// one never shows the hover look.
		if ( !( model.isEnabled() ) ) {
			paintGrayedIcon( g, c );
		} else if ( (model.isArmed() && model.isPressed()) || model.isSelected()) {
			g.setColor( fillColor );
			g.fillRect( 0, 0, c.getSize().width, c.getSize().height );
			paintIcon( g, c );
			g.setColor( borderColor );
			// Width and height minus one keep the outline's right and bottom edges inside the
			// component.
			g.drawRect( 0, 0, c.getSize().width - 1, c.getSize().height - 1);
		} else if( model.isRollover() ) {
			g.setColor( fillColor );
			g.fillRect( 0, 0, c.getSize().width, c.getSize().height );
			paintCompoundIcon( g, c );
			g.setColor( borderColor );
			g.drawRect( 0, 0, c.getSize().width - 1, c.getSize().height - 1);
		} else {
			paintIcon( g, c );
		}
	}

	protected void paintIcon( Graphics g, JComponent c ) {
		AbstractButton b = ( AbstractButton ) c;
		Icon icon   = b.getIcon();
		if ( icon == null )
			return;
		int iconWidth = icon.getIconWidth();
		int iconHeight = icon.getIconHeight();
		int x = b.getSize().width;
		int y = b.getSize().height;
		// Centring example: a 24-pixel button with a 15-pixel icon gives 12 - 7 = 5, leaving 5
		// pixels on the left and 4 on the right.
		int centerX = x / 2;
		int centerY = y / 2;
		icon.paintIcon( c, g, centerX - (iconWidth / 2), centerY - (iconHeight / 2) );
	}

	protected void paintGrayedIcon( Graphics g, JComponent c ) {
		AbstractButton b      = ( AbstractButton ) c;
		Icon grayedIcon = getGrayedIcon(b);
		if ( grayedIcon == null )
			return;
		int iconWidth = grayedIcon.getIconWidth();
		int iconHeight = grayedIcon.getIconHeight();
		int x = b.getSize().width;
		int y = b.getSize().height;
		int centerX = x / 2;
		int centerY = y / 2;
		grayedIcon.paintIcon( c, g, centerX - (iconWidth / 2), centerY - (iconHeight / 2) );
	}

	protected void paintCompoundIcon( Graphics g, JComponent c ) {
		AbstractButton b      = ( AbstractButton ) c;
		Icon icon   = b.getIcon();
		if ( icon == null )
			return;
		Icon grayedIcon = getGrayedIcon(b);
		if ( grayedIcon == null )
			return;
		int iconWidth = icon.getIconWidth();
		int iconHeight = icon.getIconHeight();
		int x = b.getSize().width;
		int y = b.getSize().height;
		int centerX = x / 2;
		int centerY = y / 2;
		int fromX = centerX - (iconWidth / 2);
		int fromY = centerY - (iconHeight / 2);
		// Spreads the two copies two pixels apart: with fromX 4 the grayed one lands at 5 and the
		// original at 3.
		int fudge = 1;
		// grayed copy offset down-right as a shadow, original up-left
		grayedIcon.paintIcon( c, g, fromX + fudge, fromY + fudge );
		icon.paintIcon( c, g, fromX - fudge, fromY - fudge );
	}

	private static Icon getGrayedIcon(AbstractButton b) {
		Icon icon = b.getIcon();
		if (icon == null) {
			return null;
		}

		Icon grayedIcon = null;

		// See if icon has changed
		Icon sourceIcon = (Icon)b.getClientProperty(sourceIconKey);
		// Compares by reference, so setting a new Icon object, even one showing the same image,
		// rebuilds the grayed copy.
		if (icon != sourceIcon) {
			// Icon has changed, create new grayed version
			grayedIcon = createGrayedIcon(icon, b);
			b.putClientProperty(sourceIconKey, icon);
			b.putClientProperty(grayedIconKey, grayedIcon);
		} else {
			// Icon hasn't changed, get icon from button property
			grayedIcon = (Icon)b.getClientProperty(grayedIconKey);
		}

		return grayedIcon;
	}

	private static Icon createGrayedIcon(Icon icon, AbstractButton b) {
		Image image = toImage(icon, b);
		if (image != null) {
			// When toImage yields null, the ungrayed icon itself is returned and then cached as
			// the grayed one.
			image = GrayFilter.createDisabledImage(image);
			return new ImageIcon(image);
		}
		return icon;
	}

	private static Image toImage(Icon icon, AbstractButton b) {
		if (icon instanceof ImageIcon) {
			return ((ImageIcon)icon).getImage();
		}
		// Icons other than ImageIcon are rendered into a transparent ARGB buffer of their own
		// size; the finally block disposes the Graphics even if painting throws.
		BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.getGraphics();
		try {
			icon.paintIcon(b, g, 0, 0);
		} finally {
			g.dispose();
		}
		return img;
	}
} // BorlandToolBarButtonUI
