package com.borland.cylavan.gui.view;

import com.borland.cylavan.gui.util.RuntimeEnvironment;

import java.io.File;
import java.util.Locale;

/**
 * Maps the CylaVan icons for various places in the Application.
 */
public class ApplicationIcon
{
    /**
     * Name of the 16x16 CylaVan icon
     */
    private static final String CYLAVAN_ICON_FILE_16 = "CylaVan.gif";

    /**
     * Name of the 32x32 CylaVan icon
     */
    private static final String CYLAVAN_ICON_FILE_32 = "CylaVan32.gif";

    /**
     * Name of CylaVan's icon that is used for the MDIFrame.
     */
    private static final String VIEW_ICON_FILE = "ServerProjectView.gif";

    /**
     * Prefix for CylaVan's splash images.  There is a
     * splash image for each language we localize to.
     */
    private static final String SPLASH_PREFIX = "star_splash";
    private static final String SPLASH_EXT = ".gif";
    private static final String UNDERSCORE = "_";
    
    /**
     * Filenames for branded startup splash screen and main app icon
     */
    private static final String BRANDED_SPLASH = "splash.gif";
    private static final String BRANDED_ICON = "icon.gif";

    /**
     * Get the default CylaVan icon
     *
     * @return Default CylaVan icon.
     */
    public static IconInfo getIcon()
    {
        // The default icon is the 32x32 one, so a branded icon.gif replaces it as well.
        return ApplicationIcon.getIcon32();
    }

    /**
    * Get the default CylaVan 16 x 16 icon
    *
    * @return Default CylaVan 16 x 16 icon.
    */
    public static IconInfo getIcon16()
    {
        // A branded icon is returned for both the 16x16 and 32x32 requests, so the same image
        // serves both sizes. The application directory is checked on every call, with no caching.
        IconInfo brand = getBrandedIcon();
        if(brand != null)
        {
            return brand;
        }
        return new IconInfo(CYLAVAN_ICON_FILE_16);
    }

    /**
     * Get a 32x32 CylaVan icon
     *
     * @return A 32x32 CylaVan icon
     */
    public static IconInfo getIcon32()
    {
        IconInfo brand = getBrandedIcon();
        if(brand != null)
        {
            return brand;
        }
        return new IconInfo(CYLAVAN_ICON_FILE_32);
    }

    /**
     * Get the CylaVan icon that is used for the MDI Frame.
     *
     * @return Default CylaVan MDI Frame icon
     */
    public static IconInfo getMDIIcon()
    {
        // This icon is taken at index 5 inside the view icon file, not from a single-image file.
        return new IconInfo(VIEW_ICON_FILE, 5);
    }

    /**
     * Get the default CylaVan splash image.
     *
     * @return branded splash image if present, otherwise the default CylaVan splash image
     */
    public static IconInfo getSplashImage()
    {
        IconInfo brand = getBrandedSplashImage();
        if(brand != null)
        {
            return brand;
        }
        
        // Builds the unlocalized name "star_splash.gif".
        return new IconInfo(SPLASH_PREFIX + SPLASH_EXT);
    }

    /**
     * Get the localized Splash image corresponds to the default locale Language.
     *
     * @return CylaVan Splash screen derived from the default locale's language
     */
    public static IconInfo getLocalizedSplashImage()
    {
        IconInfo brand = getBrandedSplashImage();
        if(brand != null)
        {
            return brand;
        }
       
        // The default locale's language code is lowercased and inserted between prefix and
        // extension. For example, a language of "de" gives "star_splash_de.gif".
        Locale loc = Locale.getDefault();
        return new IconInfo(SPLASH_PREFIX + UNDERSCORE + 
            loc.getLanguage().toLowerCase() + SPLASH_EXT);
    }

    /**
     * Return the user branded startup splash screen.
     * 
     * @return branded splash screen, if found.
     */
    private static IconInfo getBrandedSplashImage()
    {
        // A splash.gif in the application directory overrides both the plain and the localized
        // splash image. Returns null when the file does not exist.
        String dir = RuntimeEnvironment.getAppDirectory();
        File splashFile = new File(dir, BRANDED_SPLASH);
        if ((splashFile != null) && splashFile.exists())
        {
            // Branded images use an absolute local path with index 0, not a name inside the
            // application's own icon files.
            return new IconInfo(splashFile.getAbsolutePath(),false,true);
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Return the user branded main application icon, if found.
     * 
     * @return branded main app icon, if found.
     */
    private static IconInfo getBrandedIcon()
    {
        // An icon.gif in the application directory overrides the default icons. Returns null when
        // it is absent.
        String dir = RuntimeEnvironment.getAppDirectory();
        File iconFile = new File(dir, BRANDED_ICON);
        if ((iconFile != null) && iconFile.exists())
        {
            return new IconInfo(iconFile.getAbsolutePath(),false,true);
        }
        else
        {
            return null;
        }
    }
    
}
