/*
 * Metal theme whose colour getters return a fixed blue-gray palette while the installed look and
 * feel is a BorlandLookAndFeel, and the default Metal colours otherwise. Because the check runs on
 * every call, one theme instance follows look-and-feel switches without being rebuilt. Its
 * constructor also registers a lazily built editor font in UIManager under lioEditor.font.
 */
package com.borland.plaf.borland;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class BorlandTheme extends DefaultMetalTheme {

	/**
	 * Dimension of the system buttons
	 */
	public static final int SYSTEM_BUTTON_SIZE = 17;

	/**
	 * Read only by getSecondary3, where true swaps the fixed control colour for the platform's
	 * SystemColor.control.
	 */
	private boolean useSystemColor; // default: false

	static final ColorUIResource controlColor           = new ColorUIResource( 212, 208, 200 );
	static final ColorUIResource primary1Color          = new ColorUIResource(  60,  60,  60 );
	static final ColorUIResource primary2Color          = new ColorUIResource( 147, 182, 210 );
	static final ColorUIResource primary3Color          = new ColorUIResource( 193, 214, 230 ); 
	static final ColorUIResource secondary1Color        = new ColorUIResource( 102, 102, 102 );
	static final ColorUIResource secondary2Color        = new ColorUIResource( 153, 153, 153 ); 
	/**
	 * Shares the control colour, so getSecondary3 and getControl agree while the Borland look is
	 * active and system colours are off.
	 */
	static final ColorUIResource secondary3Color        = controlColor;
	static final ColorUIResource paleYellowColor        = new ColorUIResource( 252, 246, 218 );
	static final ColorUIResource focusColor             = new ColorUIResource(  91, 135, 206 );
	static final ColorUIResource lightBlueColor         = new ColorUIResource( 215, 224, 242 );
	static final ColorUIResource primaryControlShadowColor = new ColorUIResource( 166, 189, 223 );
	/**
	 * Color.lightGray is 192 on each channel, so this colour is 242, 242, 242.
	 */
	static final ColorUIResource paleGrayColor          = new ColorUIResource( 
                                                           Color.lightGray.getRed()  +50, 
                                                           Color.lightGray.getGreen()+50, 
                                                           Color.lightGray.getBlue() +50 );

	private FontUIResource font1;
	private FontUIResource font2;
	private FontUIResource font3;
	private FontUIResource font4;

	public BorlandTheme()
	{
		// Starts from the current UIManager font, then replaces it with the EditorPane font of a
		// freshly initialized Metal look and feel; any reflection or setup failure is swallowed
		// and the first value is kept.
		Font font = UIManager.getFont("EditorPane.font");
		try
		{
			LookAndFeel lf = (LookAndFeel)Class.forName("javax.swing.plaf.metal.MetalLookAndFeel").newInstance();
			lf.initialize();
			font = lf.getDefaults().getFont("EditorPane.font");
		}
		catch(Exception e) {}

		String name = font.getName();
		int size = 12;
		try
		{
			size = Integer.parseInt(String.valueOf(size));
		}
		catch(NumberFormatException e)
		{
		}
		// ProxyLazyValue defers building the FontUIResource until the key is first read, using the
		// chosen font name, plain style and size 12.
		UIManager.put("lioEditor.font",
			new UIDefaults.ProxyLazyValue("javax.swing.plaf.FontUIResource", null, new Object[] { name,
			new Integer(Font.PLAIN), new Integer(size) })
		);
	}

	public String getName() { return Res._BorlandTheme; }

	protected boolean isUsingSystemColor()
	{
		return useSystemColor;
	}

	protected ColorUIResource getPrimary1()
	{
		// Every colour getter follows this pattern: Borland palette when active, superclass value
		// otherwise.
		if (isBorlandActive())
			return primary1Color;
		else
			return super.getPrimary1();
	}

	protected ColorUIResource getPrimary2()
	{
		if (isBorlandActive())
			return primary2Color;
		else
			return super.getPrimary2();
	}

	protected ColorUIResource getPrimary3()
	{
		if (isBorlandActive())
			return primary3Color;
		else
			return super.getPrimary3();
	}

	protected ColorUIResource getSecondary1()
	{
		if (isBorlandActive())
			return secondary1Color;
		else
			return super.getSecondary1();
	}

	protected ColorUIResource getSecondary2()
	{
		if (isBorlandActive())
			return secondary2Color;
		else
			return super.getSecondary2();
	}

	protected ColorUIResource getSecondary3()
	{
		// Builds a new ColorUIResource on each call when system colours are used, so the platform
		// control colour is read at call time.
		if (isBorlandActive())
			return
				isUsingSystemColor() ? new ColorUIResource(SystemColor.control) : controlColor
					;
		else
			return super.getSecondary3();
	}

	/**
	 * JTextField border color when component has focus
	 */
	public ColorUIResource getFocusColor()
	{
		if (isBorlandActive())
			return focusColor;
		else
			return super.getFocusColor();
	}
	/**
	 * Color of the shadow side of buttons
	 */
	public ColorUIResource getPrimaryControlShadow()
	{
		if (isBorlandActive())
			return primaryControlShadowColor;
		else
			return super.getPrimaryControlShadow();
	}

	/**
	 * Returns the regular button color.
	 */
	public ColorUIResource getControl()
	{
		if (isBorlandActive())
			return controlColor;
		else
			return super.getControl();
	}

	public ColorUIResource getControlDarkShadow()
	{
		// Dark control shadows reuse the 102-gray secondary1 colour rather than a colour of their
		// own.
		if (isBorlandActive())
			return secondary1Color;
		else
			return super.getControlDarkShadow();
	}

	private boolean isBorlandActive()
	{
		// Queries the installed look and feel on each call, so nothing is cached and results
		// change as soon as UIManager.setLookAndFeel installs another one.
		return UIManager.getLookAndFeel() instanceof BorlandLookAndFeel;
	}
} // BorlandTheme
