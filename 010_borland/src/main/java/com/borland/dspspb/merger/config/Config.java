package com.borland.dspspb.merger.config;

import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.util.Option;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Holds values as strings under '/'-separated keys and indexes sub-paths per prefix. It notifies
 * listeners of changes and can write each change straight to a storage handler.
 */
public class Config {


	/**
	 * Represents Font option
	 */
	public static class FontOption extends Option {
		public FontOption(String key, Font font) {
			super(key, font);
		}

		/**
		 * Returns the option's default, not the value stored in Config.
		 */
		public Font getFont() {
			return (Font) defaultValue();
		}
	}

	/**
	 * Represents color option
	 */
	public static class ColorOption extends Option {
		public ColorOption(String key, Color color) {
			super(key, color);
		}

		public Color getColor() {
			return (Color) defaultValue();
		}
	}

	/**
	 * Represents rectangle option
	 */
	public static class RectangleOption extends Option {
		public RectangleOption(String key, Rectangle rectangle) {
			super(key, rectangle);
		}

		public Rectangle getRectangle() {
			return (Rectangle) defaultValue();
		}
	}

	public final static String GENERAL_OPTIONS_PREFIX = "";
	public final static String FILE_COMPARISON_OPTIONS_PREFIX = "file-comparison-options/";
	public final static String FOLDER_COMPARISON_OPTIONS_PREFIX = "folder-comparison-options/";
	public final static String DIFF_ENGINE_COMPARISON_OPTIONS_PREFIX = "diff-engine-options/";

	/**
	 * Creates a <code>Config</code> and registers it as the current configuration
	 */
	Config() {
		// ConfigAccess.setConfig reads the debug option here, before any handler is set, so it
		// sees only that option's default.
		ConfigAccess.setConfig(this);
		setSyncFlush(true);
	}

	/**
	 * Creates a <code>Config</code> instance which loads its values from the given storage handler
	 */
	public Config(ConfigStorageHandler handler) {
		this();
		setConfigStorageHandler(handler);
	}

	/**
	 * Adds a <code>ConfigPropertyChangeListener</code> the listener will receive events from given property
	 *
	 * @param key
	 * @param l
	 */
	public void addConfigPropertyChangeListener(final String key, final ConfigPropertyChangeListener l) {
		// A null key subscribes to every property. Adding the same listener twice for one key has
		// no extra effect.
		Object configListenerKey = key;
		if (key == null)
			configListenerKey = ANY_PROPERTY;
		Set listenerSet = (Set) _configPropertyChangeListeners.get(configListenerKey);
		if (listenerSet == null) {
			listenerSet = new HashSet();
			_configPropertyChangeListeners.put(configListenerKey, listenerSet);
		}
		listenerSet.add(l);
	}

	/**
	 * Adds a <code>ConfigPropertyChangeListener</code> the listener will receive events from any property
	 *
	 * @param l
	 */
	public void addConfigPropertyChangeListener(final ConfigPropertyChangeListener l) {
		addConfigPropertyChangeListener(null, l);
	}

	/**
	 * Removes a <code>ConfigPropertyChangeListener</code> from listener list
	 *
	 * @param l
	 */
	public void removeConfigPropertyChangeListener(final ConfigPropertyChangeListener l) {
		// Removes the listener under every key it was registered for and drops sets that become
		// empty.
		for (Iterator i = _configPropertyChangeListeners.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			Set listenerSet = (Set) entry.getValue();
			listenerSet.remove(l);
			if (listenerSet.isEmpty())
				i.remove();
		}
	}

	/**
	 * sets string value for given option
	 */
	public void setValue(final Option.StringOption option, final String value) {
		markOption(option);
		setValue(option.key(), value);
	}

	/**
	 * sets boolean value for given option
	 */
	public void setValue(final Option.BooleanOption option, final boolean value) {
		markOption(option);
		setValue(option.key(), value);
	}

	/**
	 * sets integer value for given option
	 */
	public void setValue(final Option.IntegerOption option, final int value) {
		markOption(option);
		setValue(option.key(), value);
	}

	/**
	 * sets font value for given option
	 */
	public void setValue(final FontOption option, final Font value) {
		markOption(option);
		setValue(option.key(), value);
	}

	/**
	 * sets color value for given option
	 */
	public void setValue(final ColorOption option, final Color value) {
		markOption(option);
		setValue(option.key(), value);
	}

	/**
	 * sets rectangle value for given option
	 */
	public void setValue(final RectangleOption option, final Rectangle value) {
		markOption(option);
		setValue(option.key(), value);
	}

	/**
	 * gets string value using given option
	 */
	public String getValue(final Option.StringOption option) {
		return getValue(option.key(), (String) option.defaultValue());
	}

	/**
	 * gets boolean value using given option
	 */
	public boolean getValue(final Option.BooleanOption option) {
		// The option's default must be a Boolean, or the cast fails.
		return getValue(option.key(), ((Boolean) option.defaultValue()).booleanValue());
	}

	/**
	 * gets integer value using given option
	 */
	public int getValue(final Option.IntegerOption option) {
		return getValue(option.key(), ((Integer) option.defaultValue()).intValue());
	}

	/**
	 * gets font value using given option
	 */
	public Font getValue(final FontOption option) {
		return getValue(option.key(), option.getFont());
	}

	/**
	 * gets color value using given option
	 */
	public Color getValue(final ColorOption option) {
		return getValue(option.key(), option.getColor());
	}

	/**
	 * gets rectangle value using given option
	 */
	public Rectangle getValue(final RectangleOption option) {
		return getValue(option.key(), option.getRectangle());
	}

	/**
	 * sets Font value
	 *
	 * @param key
	 * @param value
	 */
	public void setValue(final String key, final Font value) {
		// A null font removes the key.
		final String fontString = value == null ? null : fontToString(value);
		setValue(key, fontString);
	}

	/**
	 * gets Font value, return defaultValue if font does not exist in config
	 *
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public Font getValue(final String key, final Font defaultValue) {
		final String strVal = getValue(key, (String) null);
		Font font = null;
		if (strVal != null)
			font = fontFromString(strVal);
		// A stored string that does not parse falls back to the default.
		return font != null ? font : defaultValue;
	}

	/**
	 * converts string to 'save to config' value string
	 *
	 * @param str           source string
	 * @param charsToConvert chars in string that should be converted
	 * @return 'save to config' converted String
	 */
	protected String strToConfigStr(final String str, final String charsToConvert) {
		final StringBuffer configString = new StringBuffer();
		final int len = str.length();
		for (int i = 0; i < len; i++) {
			char ch = str.charAt(i);
			if (ch > 0x7f || charsToConvert.indexOf(ch) >= 0) {
				String hex = Integer.toHexString(ch);
				configString.append("\\u");
				int zeroesCount = 4 - hex.length();
				for (int j = 0; j < zeroesCount; j++)
					configString.append('0');
				configString.append(hex);
			} else
				configString.append(ch);
		}
		return configString.toString();
	}

	/**
	 * Performs reverse operation for <code>strToConfigStr()</code>, converts String from 'save to config' format
	 * to normal format.
	 *
	 * @param configStr 'save to config' converted String
	 * @return normal format String
	 */
	protected String configStrToStr(final String configStr) {
		final StringBuffer buffer = new StringBuffer();
		final int len = configStr.length();
		for (int i = 0; i < len;) {
			char ch = configStr.charAt(i);
			// An escape needs six chars from the backslash. On a short or malformed one only the
			// backslash is consumed and kept, and the following chars are copied as plain text.
			if (ch == '\\' && i < len - 5 && configStr.charAt(i + 1) == 'u')
				try {
					int chInt = Integer.parseInt(configStr.substring(i + 2, i + 6), 16);
					i += 6;
					ch = (char) chInt;
				} catch (NumberFormatException e) {
					i++;
				}
			else
				i++;
			buffer.append(ch);
		}
		return buffer.toString();
	}

	/**
	 * Converts Font value to String for saving in configuration
	 *
	 * @param font font object
	 * @return <code>String</code> represented given Font
	 */
	protected String fontToString(final Font font) {
		final StringBuffer buffer = new StringBuffer();
		final String charsToConvert = "-"; //convert '-' (font format chars) in fontName and family
		// Written as family-name-STYLE-size, for example Dialog-Dialog.plain-PLAIN-12. '-' is
		// escaped in family and name because it separates the fields.
		buffer.append(strToConfigStr(font.getFamily(), charsToConvert)).append('-');
		buffer.append(strToConfigStr(font.getFontName(), charsToConvert)).append('-');

		String styleString = null;
		switch (font.getStyle()) {
			case Font.PLAIN:
				styleString = "PLAIN";
				break;
			case Font.BOLD:
				styleString = "BOLD";
				break;
			case Font.ITALIC:
				styleString = "ITALIC";
				break;
			case (Font.ITALIC | Font.BOLD):
				styleString = "BOLDITALIC";
				break;
		}
		buffer.append(styleString).append('-');
		buffer.append(font.getSize());
		return buffer.toString();
	}

	/**
	 * Converts <code>fontString</code> representing font saved in config and generates appropriate
	 * <code>Font</code>.
	 *
	 * @param fontString - Representation of font for internal saving
	 * @return <code>Font</code> instance represented by <code>fontString</code> parameter, or <code>null</code>
	 *         if <code>fontString</code> is not in appropriate format
	 */
	protected Font fontFromString(final String fontString) {
		// StringTokenizer skips empty fields, so an empty family or name shifts the later fields
		// and the string is usually rejected.
		final StringTokenizer tok = new StringTokenizer(fontString, "-");
		if (!tok.hasMoreTokens()) //family
			return null;
		final String fontFamily = configStrToStr(tok.nextToken());

		if (!tok.hasMoreTokens()) //fontName
			return null;
		final String fontName = configStrToStr(tok.nextToken());

		if (!tok.hasMoreTokens())
			return null;
		if (!tok.hasMoreTokens()) //style
			return null;
		final String styleString = tok.nextToken();

		if (!tok.hasMoreTokens()) //size
			return null;
		final String sizeString = tok.nextToken();
		final int style;
		// Matching ignores case; any other style word makes the whole string invalid.
		if ("PLAIN".equalsIgnoreCase(styleString))
			style = Font.PLAIN;
		else if ("BOLD".equalsIgnoreCase(styleString))
			style = Font.BOLD;
		else if ("ITALIC".equalsIgnoreCase(styleString))
			style = Font.ITALIC;
		else if ("BOLDITALIC".equalsIgnoreCase(styleString))
			style = Font.BOLD | Font.ITALIC;
		else
			return null;

		// A non-integer size also rejects the string, and getValue(String, Font) then falls back
		// to the default.
		final int fontSize;
		try {
			fontSize = Integer.parseInt(sizeString);
		} catch (NumberFormatException e) {
			return null;
		}
		return new Font(fontFamily, style, fontSize);
	}

	/**
	 * clear configuration values for given Node
	 */
	public void clearNode(final String key) {
		// Each removed key would otherwise flush on its own. Writes are held back and done once at
		// the end, even if clearing fails.
		_doNotWriteToStorage = true;
		try {
			clearNode0(key);
		}
		finally {
			_doNotWriteToStorage = false;
			if (_syncFlushMode)
				flushConfigToStorage();
		}
	}

	/**
	 * returns assembled with all defined values sub-keys
	 *
	 * @return
	 */
	public String[] keys(final String key) {
		// Returns every remaining path stored under the key in no fixed order, e.g. "b/c" for "a"
		// when "a/b/c" is set.
		if (key == null)
			return new String[0];
		final String actualKey = getKey(key);
		final Set subKeys = new HashSet();
		final Set subKeySet = (Set) _subkeys.get(actualKey);
		if (subKeySet != null)
			subKeys.addAll(subKeySet);
		new ArrayList(subKeys.size());
		return (String[]) subKeys.toArray(new String[subKeys.size()]);
	}

	/**
	 * return 'true' if node exist in config, return 'false' otherwise
	 *
	 * @param nodeKey
	 * @return
	 */
	public boolean isNodeExist(final String nodeKey) {
		// True only when some stored key continues below this one. A key that holds a value but
		// has no children gives false.
		if (nodeKey == null)
			return false;
		return _subkeys.containsKey(getKey(nodeKey));
	}

	/**
	 * sets the configuration source
	 */
	public void setConfigStorageHandler(final ConfigStorageHandler handler) {
		// A handler is loaded from at once. A null handler loads nothing and turns flushing into a
		// no-op.
		_configStorageHandler = handler;
		reloadConfigFromStorage();
	}

	/**
	 * returns current configuration storage handler
	 */
	public ConfigStorageHandler getConfigStorageHandler() {
		return _configStorageHandler;
	}

	/**
	 * reloads configuration map from storage
	 */
	public void reloadConfigFromStorage() {
		// Storage writes are held off while loaded values are applied, and no flush follows. So a
		// reload never writes back what it just read, but change events still fire for each
		// changed key.
		_doNotWriteToStorage = true;
		try {
			final Map newMap = new HashMap();
			final Map oldMap = new HashMap(_configMap);
			if (_configStorageHandler != null)
				_configStorageHandler.load(newMap);
			// Entries are only added or changed here. Keys held in memory but absent from storage
			// stay, and null keys or values are skipped.
			for (Iterator i = newMap.entrySet().iterator(); i.hasNext();) {
				final Map.Entry entry = (Map.Entry) i.next();
				final String key = (String) entry.getKey();
				final String value = (String) entry.getValue();
				if (key == null || value == null)
					continue;
				if (!value.equals(_configMap.get(key)))
					setValue(key, value);
				oldMap.remove(key);
			}
		}
		finally {
			_doNotWriteToStorage = false;
		}
	}

	/**
	 * flushes configuration changes to storage
	 *
	 * @see #setConfigStorageHandler
	 */
	public void flushConfigToStorage() {
		// Does nothing without a handler, or while a reload or clear holds writes back.
		if (_configStorageHandler == null || _doNotWriteToStorage)
			return;
		// The TreeMap hands the handler the entries sorted by key. Options marked non-persistent
		// by markOption are left out.
		final Map map2Store = new TreeMap();
		for (Iterator i = _configMap.entrySet().iterator(); i.hasNext();) {
			final Map.Entry entry = (Map.Entry) i.next();
			final Option option = (Option) _ignoreOptionsMap.get(entry.getKey());
			if (option != null && !option.isPersistent())
				continue;
			map2Store.put(entry.getKey(), entry.getValue());
		}
		_configStorageHandler.store(map2Store);
	}

	/**
	 * set sync flush state to given value
	 *
	 * @param set - new state: if set to 'true' flush immediately after setting, if set to 'false' setting should be flushed separately
	 */
	public void setSyncFlush(final boolean set) {
		// With sync flush off, nothing is written until flushConfigToStorage is called.
		_syncFlushMode = set;
	}

	/**
	 * returns 'true' if configuration sets sync flush
	 *
	 * @see setSyncFlush
	 */
	public boolean isSyncFlushSet() {
		return _syncFlushMode;
	}

	/**
	 * synchronizes configuration with configuration source
	 */
	public void sync() {
		// Runs only when sync flush is off and the handler asks for a reload. A null value in the
		// loaded map removes that key.
		if (!_syncFlushMode && _configStorageHandler != null && _configStorageHandler.isReloadRequiered()) {
			final Map map = new HashMap();
			_configStorageHandler.load(map);
			Iterator<Map.Entry> i = map.entrySet().iterator();
			while (i.hasNext()) {
				final Map.Entry entry = i.next();
				setValue((String) entry.getKey(), (String) entry.getValue());
			}
		}

	}

	public void dispose() {
		_configPropertyChangeListeners.clear();
	}

	/**
	 * Only non-persistent options are recorded, and once recorded they stay out of every later
	 * flush.
	 */
	private void markOption(final Option option) {
		if (option.isPersistent())
			return;
		_ignoreOptionsMap.put(option.key(), option);
	}

	/**
	 * sets int value for given value
	 *
	 * @param key
	 * @param value
	 */
	private void setValue(final String key, final int value) {
		setValue(key, String.valueOf(value));
	}

	/**
	 * gets int value for key
	 *
	 * @param key
	 * @param defaultValue
	 * @return value for key or 'defaultValue'
	 */
	private int getValue(final String key, final int defaultValue) {
		// An absent key yields the default, but a stored value that is not an integer yields 0,
		// not the default.
		final String value = getValue(key, String.valueOf(defaultValue));
		if (value == null) {
			return 0;
		}
		try {
			return Integer.valueOf(value);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * sets string value for key in config
	 *
	 * @param key
	 * @param value
	 */
	private void setValue(final String key, final String value) {
		// Null keys are ignored and a null value removes the key. Setting an unchanged value
		// neither flushes nor fires an event.
		if (key == null)
			return;
		final boolean keyInConfigMap = _configMap.containsKey(key);
		final boolean valueIsNull = (value == null);
		if (keyInConfigMap && valueIsNull) {
			_configMap.remove(key);
			// Undoes exactly the entries added on insert, walking back from the last '/'. A prefix
			// whose set becomes empty is dropped, so isNodeExist turns false for it.
			for (int i = key.lastIndexOf('/'); i >= 0; i = key.lastIndexOf('/', i - 1)) {
				final String superKey = key.substring(0, i);
				final String subKey = key.substring(i + 1);
				final Set subkeySet = (Set) _subkeys.get(superKey);
				subkeySet.remove(subKey);
				if (subkeySet.isEmpty())
					_subkeys.remove(superKey);
			}
		} else if (!keyInConfigMap && !valueIsNull) {
			_configMap.put(key, value);
			// Every '/' in the key files the rest of the key under the prefix before it. For
			// example, "a/b/c" adds "b/c" under "a" and "c" under "a/b". So _subkeys lists full
			// remaining paths, not only direct children.
			for (int i = key.indexOf('/'); i >= 0; i = key.indexOf('/', i + 1)) {
				final String superKey = key.substring(0, i);
				final String subKey = key.substring(i + 1);
				Set subkeySet = (Set) _subkeys.get(superKey);
				if (subkeySet == null)
					_subkeys.put(superKey, subkeySet = new HashSet());
				subkeySet.add(subKey);
			}
		} else if (keyInConfigMap && !valueIsNull) { //change exist value if it is changed in reality
			if (value.equals(_configMap.get(key)))
				return; //already in config
			_configMap.put(key, value);
		} else //key is absent and value is null - do nothing
			return;
		// Reached only on a real change. The map is flushed before listeners run, so a listener
		// already sees storage matching the new value.
		if (_syncFlushMode)
			flushConfigToStorage();
		fireConfigPropertyChangeEvent(key);
	}

	/**
	 * gets string value for key
	 *
	 * @param key
	 * @param defaultValue
	 * @return String value for key or 'defaultValue'
	 */
	private String getValue(final String key, final String defaultValue) {
		final String value = (String) _configMap.get(key);
		if (value == null)
			return defaultValue;
		return value;
	}

	/**
	 * gets boolean value for key
	 *
	 * @param key
	 * @param defaultValue
	 * @return Value for given key or defaultValue
	 */
	public boolean getValue(final String key, final boolean defaultValue) {
		// Only "true" or "yes", in any case, read as true; any other stored text reads as false.
		String value = getValue(key, String.valueOf(defaultValue));
		if (value == null)
			return false;
		if ("yes".equalsIgnoreCase(value))
			value = "true";
		return Boolean.valueOf(value);
	}

	/**
	 * sets boolean value for key
	 *
	 * @param key
	 * @param value
	 */
	private void setValue(final String key, final boolean value) {
		setValue(key, String.valueOf(value));
	}

	/**
	 * gets rectangle value for key
	 *
	 * @param key
	 * @param defaultValue
	 * @return Value for given key or defaultValue
	 */
	public Rectangle getValue(final String key, final Rectangle defaultValue) {
		// Stored as "x,y:widthxheight", e.g. 10,20:300x200. A missing separator or a non-integer
		// part yields null, not the default.
		final String rectStr = defaultValue == null ? null
				: "" + defaultValue.x + "," + defaultValue.y + ":" + defaultValue.width + "x" + defaultValue.height;
		final String value = getValue(key, rectStr);
		if (value == null)
			return null;
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;
		int start = 0;
		int end = value.indexOf(',');
		if (end < 0)
			return null;
		try {
			x = Integer.parseInt(value.substring(start, end));
		} catch (NumberFormatException e) {
			return null;
		}
		start = end + 1;
		end = value.indexOf(':', start);
		if (end < 0)
			return null;
		try {
			y = Integer.parseInt(value.substring(start, end));
		} catch (NumberFormatException e) {
			return null;
		}
		start = end + 1;
		end = value.indexOf('x', start);
		if (end < 0)
			return null;
		try {
			width = Integer.parseInt(value.substring(start, end));
			start = end + 1;
		} catch (NumberFormatException e) {
			return null;
		}
		try {
			height = Integer.parseInt(value.substring(start));
		} catch (NumberFormatException e) {
			return null;
		}
		return new Rectangle(x, y, width, height);
	}

	/**
	 * sets rectangle value for key
	 *
	 * @param key
	 * @param value
	 */
	private void setValue(final String key, final Rectangle value) {
		final String rectStr = value == null ? null : "" + value.x + "," + value.y + ":" + value.width + "x" + value.height;
		setValue(key, rectStr);
	}

	/**
	 * sets java.awt.Color value for key
	 *
	 * @param key
	 * @param value
	 */
	private void setValue(final String key, final Color value) {
		// Stored as the decimal getRGB() value; for example, opaque red is -65536.
		final String colorString = value == null ? null : "" + value.getRGB();
		setValue(key, colorString);
	}

	/**
	 * gets color value for key
	 *
	 * @param key
	 * @param defaultValue
	 * @return Value for given key or defaultValue
	 */
	public Color getValue(final String key, final Color defaultValue) {
		final String defaultValueString = defaultValue == null ? null : "" + defaultValue.getRGB();
		String val = getValue(key, defaultValueString);
		if (val == null)
			val = defaultValueString;
		// Color.decode builds an opaque color, so alpha is not kept. A non-numeric stored value
		// makes it throw NumberFormatException.
		return Color.decode(val);
	}

	/**
	 * Trims the key and strips one trailing '/'
	 *
	 * @param key
	 * @return normalized key
	 */
	private String getKey(final String key) {
		// " a " and "a/" name the same node as "a".
		String result = key.trim();
		if (result.endsWith("/"))
			return result.substring(0, result.length() - 1);
		return result;
	}

	//begin clear node
	private void clearNode0(final String key) {
		if (key == null)
			return;
		String actualKey = key;
		// Together with getKey, up to two trailing '/' are removed before lookup.
		if (actualKey.endsWith("/"))
			actualKey = actualKey.substring(0, actualKey.length() - 1);
		actualKey = getKey(actualKey);
		// Copied because each removal below edits _subkeys. Since the set holds full remaining
		// paths, every stored key under the node goes, then the node's own key.
		final Set subkeys = new HashSet();
		final Set subkeySet = (Set) _subkeys.get(actualKey);
		if (subkeySet != null)
			subkeys.addAll(subkeySet);
		for (Iterator i = subkeys.iterator(); i.hasNext();) {
			final String subKey = (String) i.next();
			setValue(actualKey + "/" + subKey, (String) null);
		}
		setValue(actualKey, (String) null); //for self
	}
	//end clear node

	private void fireConfigPropertyChangeEvent(final String propertyKey) {
		// Silent mode suppresses events only; values are still stored and flushed.
		if (silentMode)
			return;
		// The union calls a listener registered both for this key and for any property only once.
		// The copy also lets listeners add or remove listeners during dispatch.
		final Set configListeners = new HashSet();
		if (_configPropertyChangeListeners.get(propertyKey) != null) {
			Set set = (Set) _configPropertyChangeListeners.get(propertyKey);
			configListeners.addAll(set);
		}
		if (_configPropertyChangeListeners.get(ANY_PROPERTY) != null) {
			final Set set = (Set) _configPropertyChangeListeners.get(ANY_PROPERTY);
			configListeners.addAll(set);
		}
		final ConfigPropertyEvent event = new ConfigPropertyEvent(this, propertyKey);
		for (Iterator i = configListeners.iterator(); i.hasNext();) {
			final ConfigPropertyChangeListener listener = (ConfigPropertyChangeListener) i.next();
			listener.configPropertyChanged(event);
		}
	}

	private Map _configMap = new HashMap(); //contains all key-value pairs
	private Map _ignoreOptionsMap = new HashMap(); //contains key-options
	private Map _subkeys = new HashMap(); //key - Set[subkeys for key];assembled from _configMap
	private Map _configPropertyChangeListeners = new HashMap(); // << propertyKey(String), Set<ConfigPropertyChangeListener> >> 
	/**
	 * A private object rather than a String, so no real property key can collide with the
	 * any-property entry.
	 */
	private final static Object ANY_PROPERTY = new Object() {
		public String toString() {
			return "key for config property change listeners that should be fired on any change of config";
		}
	};
	private boolean _doNotWriteToStorage = false;

	private boolean _syncFlushMode = true;
	private ConfigStorageHandler _configStorageHandler = null;

	private boolean silentMode = false;

	public void setSilentMode(boolean set) {
		silentMode = set;
	}
}
