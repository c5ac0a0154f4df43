/*
 * Base for pluggable operations that keep their settings in a key-value table. The constructor
 * marks each plugin as a desktop plugin under PLUGIN_TYPE_KEY, which a subclass can replace by
 * calling putValue with ITEM_PLUGIN_TYPE. Unless overridden, initialize and finalizePlugin do
 * nothing and keepFocus returns true.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.util.Hashtable;

public abstract class Plugin extends Operation
{
  public static final String DESKTOP_PLUGIN_TYPE= "DesktopPluginType";
  public static final String ITEM_PLUGIN_TYPE= "ItemPluginType";

  public static final String PLUGIN_TYPE_KEY="PluginTypeKey";

  public static final String SHORTCUT_KEY="ShortcutKey";
  public static final String ACTION_INFO_KEY="ActionInfoKey";
  public static final String ICON_INFO_KEY="IconInfoKey";

  public static final String OPTIONS_NAME_KEY="OptionsNameKey";
  public static final String OPTIONS_PANEL_KEY="OptionsPanelKey";

  private Hashtable m_keys=new Hashtable();

  public Plugin()
  {
  putValue(PLUGIN_TYPE_KEY, DESKTOP_PLUGIN_TYPE);
  }

  public void initialize() {}
  public void finalizePlugin() {}

  public boolean keepFocus()
  {
  return true;
  }

  public void putValue(String key, Object value)
  {
  m_keys.put(key, value);
  }

  public Object getValue(String key)
  {
  return m_keys.get(key);
  }
}
