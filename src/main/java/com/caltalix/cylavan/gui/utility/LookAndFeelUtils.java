package com.caltalix.cylavan.gui.utility;

import java.awt.Component;
import java.awt.Font;
import java.util.Enumeration;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Utilities for installing look and feels and adjusting the sizes of their fonts.
 */
public class LookAndFeelUtils
{
    private static boolean m_allowUserChanges = false;
    /**
     * This is the lower bound for font sizes and tree row heights after a delta is applied.
     */
    private static final int MIN_FONT_SIZE = 4;
    private static final String BORLAND_LNF_CLASS_NAME =
        "com.borland.plaf.borland.BorlandLookAndFeel";
    private static final String BORLAND_LNF_NAME = "Borland";

    /**
     * Records whether users are allowed to configure font sizes in the LookAndFeel.
     * @param allow the new setting.
     */
    public static void setAllowUserChanges( boolean allow )
    {
        m_allowUserChanges = allow;
    }

    public static boolean getAllowUserChanges()
    {
        return m_allowUserChanges;
    }

    /**
     * Sets the current look and feel of the application.
     * @param className The fully-qualified name of the class to use for the look
     * and feel; for example, "com.borland.plaf.borland.BorlandLookAndFeel"
     * @param fontSizeDelta The amount to change the default font size. This can be
     * <UL>
     * <LI>a String similar to "+N","-N" or "N" where N is
     * a positive integer value
     * <LI>or null which means to use the default values for this look and feel.
     * </UL>
     */
    public static void setLookAndFeel( String className, String fontSizeDelta )
    {
        // A malformed delta throws NumberFormatException from here, before the try block in the
        // int overload, so the caller sees it.
        int delta = ( fontSizeDelta == null ) ? 0 : parseDelta( fontSizeDelta );
        setLookAndFeel( className, delta );
    }

    public static void setLookAndFeel( String className, int fontSizeDelta )
    {
        try
        {
            // A null class name selects the platform look and feel.
            if ( className == null )
                className = UIManager.getSystemLookAndFeelClassName();

            Class cls = Class.forName( className );
            LookAndFeel lookandfeel = (LookAndFeel)cls.newInstance();
            // The defaults come from a private instance. Only fonts are copied into UIManager,
            // where they override the look and feel's own defaults once it is installed.
            lookandfeel.initialize();

            UIDefaults uidefaults = lookandfeel.getDefaults();
            Object key, obj;
            Font font;
            FontUIResource res;
            Enumeration enumeration = uidefaults.keys();
            while ( enumeration.hasMoreElements() )
            {
                key = enumeration.nextElement();
                obj = uidefaults.get( key );
                if ( obj instanceof Font )
                {
                    font = (Font)obj;
                    res = new FontUIResource( font.getName(), font.getStyle(),
                        constrainSize( font.getSize() + fontSizeDelta ) );

                    // File chooser fonts are fixed at 11pt SansSerif and ignore the delta.
                    if ( key.equals( "FileChooser.listFont" ) ||
                         key.equals( "FileChooser.font" ) )
                    {
                        font = new Font( "SansSerif.plain", Font.PLAIN, 11 );
                        UIManager.put( key, font );
                    }
                    else
                        UIManager.put( key, res );
                }
            }
            lookandfeel.uninitialize();

            // Make Trees taller/shorter to compensate for larger/smaller fonts
            Integer i = (Integer)uidefaults.get( "Tree.rowHeight" );
            // A positive row height is scaled by the same delta: 16 with +2 gives 18, and 16 with
            // -20 gives 4. A non-positive value is copied unchanged.
            if ( i.intValue() > 0 )
            {
                int rowHeight = constrainSize( i.intValue() + fontSizeDelta );
                UIManager.put( "Tree.rowHeight", new Integer( rowHeight ) );
            }
            else
                UIManager.put( "Tree.rowHeight", i );

            // The look and feel is set last so that the font and row height overrides are already
            // in place when it installs.
            UIManager.setLookAndFeel( className);
        }
        catch ( ClassNotFoundException ce )
        {
            // Look and feel class not found - fall back to the system look and feel
            try
            {
                // The file chooser fonts are still fixed before falling back to the system look
                // and feel.
                Font font = new Font( "SansSerif.plain", Font.PLAIN, 11 );
                UIManager.put( "FileChooser.listFont", font );
                UIManager.put( "FileChooser.font", font );
                UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
            }
            catch ( Throwable tr ) { }
        }
        catch ( Throwable t )
        {
            // Any other failure is only printed. Overrides already put into UIManager stay in
            // effect.
            t.printStackTrace();
        }
    }
    
    public static void addBorlandLookAndFeel()
    {
        try
        {
            // This only checks that the class can be loaded. If it cannot, nothing is registered.
            Class.forName( BORLAND_LNF_CLASS_NAME );
        }
        catch ( ClassNotFoundException ce )
        {
            // The Borland LAF is not available
            return;
        }

        // Check if the Borland LAF is already installed
        UIManager.LookAndFeelInfo infos[] = UIManager.getInstalledLookAndFeels();
        // The look and feel is registered at most once. When the installed list is null, nothing
        // is registered.
        if ( infos != null )
        {
            boolean found = false;
            for ( int i = 0; i < infos.length; i++ )
            {
                if ( infos[i] != null &&
                     infos[i].getClassName().equals( BORLAND_LNF_CLASS_NAME ) )
                {
                    found = true;
                    break;
                }
            }

            if ( found == false )
                UIManager.installLookAndFeel( BORLAND_LNF_NAME, BORLAND_LNF_CLASS_NAME );
        }
    }

    private static int constrainSize( int size )
    {
        // Size 10 with a delta of -8 gives 4, and size 10 with -7 gives 4 as well.
        return ( size < MIN_FONT_SIZE ) ? MIN_FONT_SIZE : size;
    }
    
    /**
     * Parses a font size delta such as "+2", "-1" or "3".
     */
    private static int parseDelta( Object x )
    {
        if ( x == null )
            return 0;

        String delta = x.toString();

        // A leading "+" is removed before parsing. "-N" parses directly to a negative value, and
        // anything else non-numeric throws NumberFormatException.
        if ( delta.startsWith( "+" ) )
            delta = delta.substring( 1 );

        return Integer.parseInt( delta );
    }

    /**
     * Updates a component that was created BEFORE the L&F was changed.
     */
    public static void updateUI( Component c )
    {
        // Null is ignored. Components created before setLookAndFeel need this call to pick up the
        // new defaults.
        if ( c != null )
            SwingUtilities.updateComponentTreeUI( c );
    }

}
