/*
 * Loads toolbar and application icons from classpath resources under /images and caches them by
 * file name. Each public icon constant is filled during class initialization by calling loadIcon.
 * loadIcon checks the cache, then tries the named resource, then a generic not-found image
 * resource, and last builds an icon from the byte array held in this class. Whatever icon results
 * is cached under the requested name, so later calls with that name return the same Icon instance.
 */
package com.borland.dspspb.merger.resources.icons;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Icons {

    private static final String FAST_DOWN_ICON_NAME = "fdown.gif";
    private static final String FAST_UP_ICON_NAME = "fup.gif";
    private static final String FAST_LEFT_ICON_NAME = "fleft.gif";
    private static final String FAST_RIGHT_ICON_NAME = "fright.gif";
    private static final String CROSS_ICON_NAME = "cross.gif";
    /**
     * This name matches FAST_UP_ICON_NAME, and the next line likewise reuses fdown.gif. Through
     * the cache, SWAP_UP_ICON is therefore the same Icon object as FAST_UP_ICON, and
     * SWAP_DOWN_ICON the same as FAST_DOWN_ICON.
     */
    private static final String SWAP_UP_ICON_NAME = "fup.gif";
    private static final String SWAP_DOWN_ICON_NAME = "fdown.gif";
    private static final String PLUS_ICON_NAME = "plus.gif";
    private static final String REFRESH_ICON_NAME = "refresh.gif";
    private static final String EXPAND_ALL_ICON_NAME = "expandAll.gif";
    private static final String COLLAPSE_ALL_ICON_NAME = "collapseAll.gif";
    private static final String SMART_EXPAND_ICON_NAME = "smartExpand.gif";
    private static final String CLOSE_ICON_NAME = "close.gif";
    private static final String COPY_TO_LEFT_ICON_NAME = "copy_to_left.gif";
    private static final String COPY_TO_RIGHT_ICON_NAME = "copy_to_right.gif";
    private static final String APPLICATION_ICON_NAME = "deltaII.gif";
    private static final String SYNC_RANGE_SCROLL_ICON_NAME = "sync_range_scroll.gif";
    private static final String UNDO_CHANGE_ICON_NAME = "undo_change.gif";


    /**
     * These initializers run in textual order during class initialization, before the hashedIcons
     * declaration below is reached. That works because each one goes through loadIcon, which
     * creates the map on its first call.
     */
    public static final Icon FAST_DOWN_ICON = loadIcon(FAST_DOWN_ICON_NAME);
    public static final Icon FAST_UP_ICON = loadIcon(FAST_UP_ICON_NAME);
    public static final Icon FAST_LEFT_ICON = loadIcon(FAST_LEFT_ICON_NAME);
    public static final Icon FAST_RIGHT_ICON = loadIcon(FAST_RIGHT_ICON_NAME);
    public static final Icon CROSS_ICON = loadIcon(CROSS_ICON_NAME);
    public static final Icon SWAP_UP_ICON = loadIcon(SWAP_UP_ICON_NAME);
    public static final Icon SWAP_DOWN_ICON = loadIcon(SWAP_DOWN_ICON_NAME);
    public static final Icon PLUS_ICON = loadIcon(PLUS_ICON_NAME);
    public static final Icon REFRESH_ICON = loadIcon(REFRESH_ICON_NAME);
    public static final Icon EXPAND_ALL_ICON = loadIcon(EXPAND_ALL_ICON_NAME);
    public static final Icon COLLAPSE_ALL_ICON = loadIcon(COLLAPSE_ALL_ICON_NAME);
    public static final Icon SMART_EXPAND_ICON = loadIcon(SMART_EXPAND_ICON_NAME);
    public static final Icon CLOSE_ICON = loadIcon(CLOSE_ICON_NAME);
    public static final Icon COPY_TO_LEFT_ICON = loadIcon(COPY_TO_LEFT_ICON_NAME);
    public static final Icon COPY_TO_RIGHT_ICON = loadIcon(COPY_TO_RIGHT_ICON_NAME);
    public static final Icon APPLICATION_ICON = loadIcon(APPLICATION_ICON_NAME);
    public static final Icon SYNC_RANGE_SCROLL_ICON = loadIcon(SYNC_RANGE_SCROLL_ICON_NAME);
    public static final Icon UNDO_CHANGE_ICON = loadIcon(UNDO_CHANGE_ICON_NAME);
    
    /**
     * This field has no initializer. Because it is declared after the icon constants, an
     * initializer here would run after them and replace the map they filled, dropping every icon
     * already cached.
     */
    private static Map hashedIcons;

    /**
     * A cached icon for the name is returned at once. Otherwise the lookup tries /images/name,
     * then /images/icon_not_found.gif, then the embedded bytes. The result is always a non-null
     * ImageIcon stored under the requested name, so a missing name caches the fallback and is
     * never searched for again.
     */
    public static Icon loadIcon(String name) {
        if (hashedIcons == null) {
            hashedIcons = new HashMap();
        }
        Icon icon = (Icon)hashedIcons.get(name);
        if (icon != null) {
            return icon;
        }
        // The leading slash makes the resource path absolute on the classpath instead of relative
        // to this class's package.
        URL imageUrl = Icons.class.getResource("/images/" + name);
        if (imageUrl == null) {
            imageUrl = Icons.class.getResource("/images/" + "icon_not_found.gif");
        }
        if (imageUrl != null) {
            icon = new ImageIcon(imageUrl);
        } else {
            // No image resource reachable: fall back to the embedded image data
            icon = new ImageIcon(getNotFoundIcon());
        }
        hashedIcons.put(name, icon);
        return icon;
    }

    /**
     * Package-private and filled lazily; it stays null until getNotFoundIcon first runs.
     */
    static byte[] notFoundIcon;
    
    /**
     * This is reached only when neither image resource is found, so in the normal case the array
     * is never allocated. The first call builds it and later calls reuse it.
     */
    static byte[] getNotFoundIcon() {
        if (notFoundIcon == null) {
            notFoundIcon = new byte[] {71, 73, 70, 56, 57, 97, 16, 0, 16, 0, -26, 0, 0, -87, -89, -88, -65, -67, -66,
                    -71, -72, -71, -82, -83, -82, -86, -87, -86, 1, 59, -96, 1, 78, -77, 100, -115, -58, 1, 83, -72, 1,
                    103, -52, 1, 100, -55, 1, 97, -58, 1, 123, -33, 78, -103, -39, -106, -56, -13, -103, -53, -10, -105,
                    -55, -13, -104, -54, -13, 1, -127, -27, 1, 127, -29, -103, -53, -13, -102, -52, -13, -100, -50, -13,
                    -99, -49, -13, -94, -43, -9, 9, -127, -54, 39, -83, -1, 51, -78, -1, -125, -55, -10, -93, -43, -12,
                    13, -104, -27, 63, -73, -2, 74, -68, -2, 116, -65, -20, -106, -49, -17, 120, -48, -3, 116, -46, -1,
                    -126, -41, -3, -69, -26, -7, 19, -124, -76, 25, -100, -47, -103, -32, -6, -71, -23, -8, 1, 95, 121,
                    -60, -19, -8, 41, -111, -112, 122, -55, -65, 61, -85, -107, 109, -65, -81, 66, -87, 105, 50, -81,
                    69, 14, 113, 17, 20, 121, 23, 1, 100, 1, 1, 86, 1, 1, 80, 1, 1, 77, 1, 1, 74, 1, 1, 71, 1, 1, 70, 1,
                    1, 68, 1, 1, 63, 1, 1, 60, 1, 1, 57, 1, 9, 104, 9, 11, 117, 11, 13, 115, 13, 17, 116, 17, 33, 126,
                    33, 71, -75, 71, 69, -95, 69, 91, -77, 91, 103, -62, 103, 101, -66, 101, 117, -57, 117, 123, -54,
                    123, 121, -58, 121, -127, -52, -127, 35, 118, 33, 41, 120, 35, -120, -49, -126, 45, -128, 35, 47,
                    126, 36, -109, -44, -124, 73, -119, 54, -97, -39, -122, 97, -109, 71, -85, -34, -120, -127, -79, 91,
                    -71, -29, -117, -65, -27, -116, -61, -25, -115, -49, -20, -103, -47, -20, -112, -39, -16, -110, -33,
                    -14, -109, -31, -13, -109, -25, -11, -108, -19, -8, -106, -21, -9, -107, -61, -61, -62, -71, -71,
                    -72, -79, -79, -80, -85, -85, -86, -101, -101, -102, -90, -91, -92, -58, -60, -60, -67, -69, -69,
                    -56, -57, -57, -62, -63, -63, -63, -64, -64, -66, -67, -67, -75, -76, -76, -76, -77, -77, -91, -92,
                    -92, -1, -1, -1, -35, -35, -35, -74, -74, -74, -81, -81, -81, -97, -97, -97, -105, -105, -105, -107,
                    -107, -107, -111, -111, -111, 113, 113, 113, -1, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 33, -7, 4, 1, 0,
                    0, 124, 0, 44, 0, 0, 0, 0, 16, 0, 16, 0, 0, 7, -48, -128, 124, -126, -125, -124, -123, -126, 100,
                    100, 110, 1, 107, 2, 117, 113, 102, 3, 103, 0, 105, 122, 116, 124, 108, 23, 23, 22, 22, 21, 21, 20,
                    17, 16, 16, 14, 15, 122, 121, 124, 106, 29, 29, 28, 28, -87, -83, -87, 24, 122, 123, 124, 109, 35,
                    35, 26, 26, 32, 31, 27, 35, 42, 44, 44, 38, -79, 124, 111, 36, -60, -59, -60, 37, 34, 7, 5, -63,
                    101, 50, 50, 49, 46, 48, 41, 33, 13, 6, -42, 8, -63, 112, 69, 69, 65, 52, 51, 43, 11, 11, 10, 9,
                    -28, -63, 118, 71, 71, 54, 57, 53, 66, 45, 39, 25, 12, 19, 18, -63, 4, 68, 68, 57, 63, 61, 55, 70,
                    73, 72, 47, 40, 30, -126, -55, -71, 113, -61, -57, -113, -125, 67, -128, 48, 105, -78, 68, 73, -80,
                    59, 59, 118, -16, -32, -95, 67, 7, 14, 31, 81, -68, -120, 9, 19, 12, -115, 19, 39, 79, 66, 74, -95,
                    98, 5, -53, 23, 48, 99, -126, -31, 105, -46, 4, -54, -108, 42, 85, -82, 100, -47, -78, -91, 11,
                    -105, 96, 122, 114, -22, -36, -71, 83, 22, -99, 60, 123, -126, 10, 29, 26, 52, 79, 32, 0, 59
            };
        }
        // Callers get the stored array itself, not a copy.
        return notFoundIcon;
    }
}
