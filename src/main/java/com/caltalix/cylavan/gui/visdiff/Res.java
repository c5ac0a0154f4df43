package com.caltalix.cylavan.gui.visdiff;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
* Class: Res
*
    A class to handle any resources that
    this project may need to access,
    including any internationalization
    issues.
 *
 */
public class Res extends ResIDs
{
    /**
     * Constant: Res.BUNDLE
	 * <br>
     * The string id of this dialogs resource information
     */
	private static final String m_BUNDLE = "com.caltalix.cylavan.gui.visdiff.Resources";

    /**
     * Constructor: Res.Res
     * <br>
     * A private constructor which does not allow
     * instantiation of this class
     *
     */
    private Res()
    { }

    /**
     * Method: Res.getString
     * <br>
     * A method to get a resource string from a default
     * bundle by key string.
     *
     * @param key The key within a bundle in which
     *            this type of resource is held.
     * @return The string corresponding to the given
     *         key.
     */
    public static String getString(String key)
    {
        // Throws ClassCastException if the resource under key is not a String.
        return (String)getObject(key);
    }

    /**
     * Method: Res.getActionInfo
     * <br>
     * A method to get an ActionInfo resource from a default
     * bundle by key string.
     *
     * @param key The key within a bundle in which
     *            this type of resource is held.
     * @return The ActionInfo resource corresponding to
     *  the given key.
     */
    public static ActionInfo getActionInfo(String key)
    {
        // Throws ClassCastException if the resource is not an ActionInfo.
        return (ActionInfo)getObject(key);
    }

    /**
     * Method: Res.getIcon
     * <br>
     * A method to get an icon resource from a default
     * bundle by key string.
     *
     * @param key The key within a bundle in which
     *            this type of resource is held.
     * @return The Icon resource corresponding to
     *  the given key.
     */
    public static Icon getIcon(String key)
    {
        // Throws ClassCastException if the resource is not an Icon.
        return (Icon)getObject(key);
    }

	/**
	 * Method: Res.formatKey
	 * <br>
	 * A method to return a formatted string using
	 * MessageFormat and an Object array of values
	 * to put into that string.
	 *
	 * @param key The key within a bundle in which
	 *            this type of resource is held.
	 * @param args The arguments to be placed in the
	 *            key-resource string at proper places.
	 * @return	The formatted text of the given key.
	 */
	public static String formatKey(String key, Object[] args)
	{
		// MessageFormat treats apostrophes in the pattern as quotes. For example, "{0} of {1}"
		// with 3 and 10 gives "3 of 10".
		return MessageFormat.format(getString(key), args);
	}

    /**
     * Method: Res.getObject
     * <br>
     * A general retrieval method which takes a
     * key value and returns an object corresponding to
     * that key.
     *
     * @param key The unique id assigned to this
     *            resource.
     * @return	The resource corresponding to the given key.
     */
    public static Object getObject(String key)
    {
        ResourceBundle bundle;

        // Looked up on each call for the default locale. ResourceBundle caches loaded bundles, and
        // a missing bundle throws MissingResourceException.
        bundle = ResourceBundle.getBundle(m_BUNDLE);
        Object value = null;

        if(bundle != null)
        {
            // A missing key throws MissingResourceException rather than returning null.
            value = bundle.getObject(key);
        }
        return value;
    }
}
