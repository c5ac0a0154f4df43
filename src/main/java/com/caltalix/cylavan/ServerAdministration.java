/*
 * Wraps one implementation-level administration object and forwards each call to it, converting
 * between this package's wrapper types and the impl types through their wrap and unwrap methods.
 * Every public method except unwrap catches RuntimeException and throws whatever Server.wrap
 * builds from it. The add helpers ask a Type for a new property, set its display name (plain text
 * or Translations), limits, default and required flag, then call update() once to save it. The
 * modify helpers cast a Property's wrapped object to the expected kind and reapply enabled, name
 * and default the same way, while the rest pass straight through to the server's logs, locking,
 * ACL, accounts, licensing and configuration calls.
 */
package com.caltalix.cylavan;

import com.borland.cylavan.impl.BooleanProperty;
import com.borland.cylavan.impl.DateTimeProperty;
import com.borland.cylavan.impl.DoubleProperty;
import com.borland.cylavan.impl.EnumeratedProperty;
import com.borland.cylavan.impl.IntegerProperty;
import com.borland.cylavan.impl.ObjectProperty;
import com.borland.cylavan.impl.TextProperty;
import com.caltalix.util.OLEDate;

public class ServerAdministration {
  /**
   * Set only by the private constructor; because wrap returns null for a null argument, instances
   * made through wrap always hold a non-null impl object.
   */
  protected com.borland.cylavan.impl.ServerAdministration m_wrap = null;

  /**
   * Returns the wrapped impl object that every helper here delegates to and that equals and
   * hashCode compare.
   */
  public com.borland.cylavan.impl.ServerAdministration unwrap() { return m_wrap; }

  /**
   * Private, so instances are only created through the static wrap factory.
   */
  private ServerAdministration(com.borland.cylavan.impl.ServerAdministration wrap) {
    m_wrap = wrap;
  }

  /**
   * Null maps to null, so callers can pass a possibly-absent impl object without checking it
   * first.
   */
  public static ServerAdministration wrap(com.borland.cylavan.impl.ServerAdministration administration) {
    try {
      if (administration == null) {
        return null;
      } else {
        return new ServerAdministration(administration);
      }
    } catch (RuntimeException e) {
      // Server.wrap is applied to the caught exception and its result is thrown; this same
      // catch-and-wrap step repeats in every method below.
      throw Server.wrap(e);
    }
  }

  public Server getServer() {
    try {
      // Uses the Server.wrap overload that takes an impl server, not the exception overload used
      // in the catch.
      return Server.wrap(unwrap().getServer());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * A null Type, or a factory that returns null, makes the call a silent no-op; otherwise name and
   * maximum length are both set before the single update(), so the property is saved with both,
   * e.g. key "notes" with length 255.
   */
  public void addTextField(Type t, String key, String name, int length) {
    try {
      TextProperty tp = (t == null ? null : t.unwrap().newTextProperty(key));
      if (tp == null) {
        return;
      }
      tp.setDisplayName(name);
      tp.setMaxLength(length);
      tp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Same steps as addTextField, but the display name comes from Translations; a null Translations
   * is passed on as null rather than skipped.
   */
  public void addTextFieldEx(Type t, String key, Translations name, int length) {
    try {
      TextProperty tp = (t == null ? null : t.unwrap().newTextProperty(key));
      if (tp == null) {
        return;
      }
      tp.setDisplayNameTranslations((name == null ? null : name.unwrap()));
      tp.setMaxLength(length);
      tp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Adds setRequired(true) before update(), so the property is saved as required in the same step
   * that creates it.
   */
  public void addRequiredTextField(Type t, String key, String name, int length) {
    try {
      TextProperty tp = (t == null ? null : t.unwrap().newTextProperty(key));
      if (tp == null) {
        return;
      }
      tp.setDisplayName(name);
      tp.setMaxLength(length);
      tp.setRequired(true);
      tp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Required variant that takes a localized display name; the required flag is set after the name
   * and length, before the one update().
   */
  public void addRequiredTextFieldEx(Type t, String key, Translations name, int length) {
    try {
      TextProperty tp = (t == null ? null : t.unwrap().newTextProperty(key));
      if (tp == null) {
        return;
      }
      tp.setDisplayNameTranslations((name == null ? null : name.unwrap()));
      tp.setMaxLength(length);
      tp.setRequired(true);
      tp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * The OLEDate default is unwrapped to its impl form; a null default is passed as null, so no
   * default value is given.
   */
  public void addTimeField(Type t, String key, String name, OLEDate defaultValue) {
    try {
      DateTimeProperty tp = (t == null ? null : t.unwrap().newDateTimeProperty(key));
      if (tp == null) {
        return;
      }
      tp.setDisplayName(name);
      tp.setDefaultValue(defaultValue == null ? null : defaultValue.unwrap());
      tp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Localized-name form of addTimeField; the default value is handled the same way.
   */
  public void addTimeFieldEx(Type t, String key, Translations name, OLEDate defaultValue) {
    try {
      DateTimeProperty tp = (t == null ? null : t.unwrap().newDateTimeProperty(key));
      if (tp == null) {
        return;
      }
      tp.setDisplayNameTranslations((name == null ? null : name.unwrap()));
      tp.setDefaultValue(defaultValue == null ? null : defaultValue.unwrap());
      tp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * The int default is stored as given; no range check happens here.
   */
  public void addIntegerField(Type t, String key, String name, int defaultValue) {
    try {
      IntegerProperty tp = (t == null ? null : t.unwrap().newIntegerProperty(key));
      if (tp == null) {
        return;
      }
      tp.setDisplayName(name);
      tp.setDefaultValue(defaultValue);
      tp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Localized-name form of addIntegerField.
   */
  public void addIntegerFieldEx(Type t, String key, Translations name, int defaultValue) {
    try {
      IntegerProperty tp = (t == null ? null : t.unwrap().newIntegerProperty(key));
      if (tp == null) {
        return;
      }
      tp.setDisplayNameTranslations((name == null ? null : name.unwrap()));
      tp.setDefaultValue(defaultValue);
      tp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * The double default is stored as given, including zero or negative values.
   */
  public void addDoubleField(Type t, String key, String name, double defaultValue) {
    try {
      DoubleProperty tp = (t == null ? null : t.unwrap().newDoubleProperty(key));
      if (tp == null) {
        return;
      }
      tp.setDisplayName(name);
      tp.setDefaultValue(defaultValue);
      tp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Localized-name form of addDoubleField.
   */
  public void addDoubleFieldEx(Type t, String key, Translations name, double defaultValue) {
    try {
      DoubleProperty tp = (t == null ? null : t.unwrap().newDoubleProperty(key));
      if (tp == null) {
        return;
      }
      tp.setDisplayNameTranslations((name == null ? null : name.unwrap()));
      tp.setDefaultValue(defaultValue);
      tp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * The "User" type is looked up on the server before t is checked, so the lookup runs even when t
   * is null and the call then returns without creating anything.
   */
  public void addUserField(Type t, String key, String name) {
    try {
      com.borland.cylavan.impl.Type type = unwrap().getServer().typeForName("User");
      // The new object property is bound to the looked-up User type, so its values refer to
      // objects of that type.
      ObjectProperty op = (t == null ? null : t.unwrap().newObjectProperty(key, type));
      if (op == null) {
        return;
      }
      op.setDisplayName(name);
      op.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Localized-name form of addUserField; the User type lookup likewise runs before the null check
   * on t.
   */
  public void addUserFieldEx(Type t, String key, Translations name) {
    try {
      com.borland.cylavan.impl.Type type = unwrap().getServer().typeForName("User");
      ObjectProperty op = (t == null ? null : t.unwrap().newObjectProperty(key, type));
      if (op == null) {
        return;
      }
      op.setDisplayNameTranslations((name == null ? null : name.unwrap()));
      op.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * As addUserField, with setRequired(true) applied before the single update().
   */
  public void addRequiredUserField(Type t, String key, String name) {
    try {
      com.borland.cylavan.impl.Type type = unwrap().getServer().typeForName("User");
      ObjectProperty op = (t == null ? null : t.unwrap().newObjectProperty(key, type));
      if (op == null) {
        return;
      }
      op.setDisplayName(name);
      op.setRequired(true);
      op.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Required, localized-name form of addUserField.
   */
  public void addRequiredUserFieldEx(Type t, String key, Translations name) {
    try {
      com.borland.cylavan.impl.Type type = unwrap().getServer().typeForName("User");
      ObjectProperty op = (t == null ? null : t.unwrap().newObjectProperty(key, type));
      if (op == null) {
        return;
      }
      op.setDisplayNameTranslations((name == null ? null : name.unwrap()));
      op.setRequired(true);
      op.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Sort orders are renumbered from array position before t is checked, so the caller's
   * EnumeratedValue objects are changed even when no property is created; e.g. values with sort
   * orders 5, 2 and 9 become 0, 1 and 2 in array order.
   */
  public void addEnumeratedField(Type t, String key, String name, EnumeratedValue[] enums, int defaultValue) {
    try {
      if (enums != null) {
        for (int i = 0; i < enums.length; ++i) {
          // A null element here throws NullPointerException, which the catch rethrows through
          // Server.wrap.
          enums[i].setSortOrder(i);
        }
      }
      EnumeratedProperty ep = (t == null ? null : t.unwrap().newEnumeratedProperty(key, enums == null ? null : EnumeratedValue.unwrap(enums)));
      if (ep == null) {
        return;
      }
      ep.setDisplayName(name);
      // The default is resolved with findValue on the new property, so defaultValue is looked up
      // among the values just attached to it rather than used directly.
      ep.setDefaultValue(ep.findValue(defaultValue));
      ep.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Localized-name form of addEnumeratedField, with the same renumbering and default lookup.
   */
  public void addEnumeratedFieldEx(Type t, String key, Translations name, EnumeratedValue[] enums, int defaultValue) {
    try {
      if (enums != null) {
        for (int i = 0; i < enums.length; ++i) {
          enums[i].setSortOrder(i);
        }
      }
      EnumeratedProperty ep = (t == null ? null : t.unwrap().newEnumeratedProperty(key, enums == null ? null : EnumeratedValue.unwrap(enums)));
      if (ep == null) {
        return;
      }
      ep.setDisplayNameTranslations((name == null ? null : name.unwrap()));
      ep.setDefaultValue(ep.findValue(defaultValue));
      ep.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * The cast to TextProperty throws ClassCastException if p wraps another kind of property; that
   * exception is rethrown through Server.wrap. Only enabled and display name change here; the
   * maximum length is left as it was.
   */
  public void modifyTextField(Type type, Property p, boolean enabled, String displayName) {
    try {
      TextProperty tp = (p == null ? null : (TextProperty)p.unwrap());
      if (tp == null) {
        return;
      }
      tp.setEnabled(enabled);
      tp.setDisplayName(displayName);
      tp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Localized-name form of modifyTextField.
   */
  public void modifyTextFieldEx(Type type, Property p, boolean enabled, Translations displayName) {
    try {
      TextProperty tp = (p == null ? null : (TextProperty)p.unwrap());
      if (tp == null) {
        return;
      }
      tp.setEnabled(enabled);
      tp.setDisplayNameTranslations((displayName == null ? null : displayName.unwrap()));
      tp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Reapplies enabled, name and default in one update(); a property that is not an IntegerProperty
   * fails at the cast.
   */
  public void modifyIntegerField(Type type, Property p, boolean enabled, String displayName, int defaultValue) {
    try {
      IntegerProperty ip = (p == null ? null : (IntegerProperty)p.unwrap());
      if (ip == null) {
        return;
      }
      ip.setEnabled(enabled);
      ip.setDisplayName(displayName);
      ip.setDefaultValue(defaultValue);
      ip.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Localized-name form of modifyIntegerField.
   */
  public void modifyIntegerFieldEx(Type type, Property p, boolean enabled, Translations displayName, int defaultValue) {
    try {
      IntegerProperty ip = (p == null ? null : (IntegerProperty)p.unwrap());
      if (ip == null) {
        return;
      }
      ip.setEnabled(enabled);
      ip.setDisplayNameTranslations((displayName == null ? null : displayName.unwrap()));
      ip.setDefaultValue(defaultValue);
      ip.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Same steps as modifyIntegerField with a double default; the cast requires a DoubleProperty.
   */
  public void modifyDoubleField(Type type, Property p, boolean enabled, String displayName, double defaultValue) {
    try {
      DoubleProperty dp = (p == null ? null : (DoubleProperty)p.unwrap());
      if (dp == null) {
        return;
      }
      dp.setEnabled(enabled);
      dp.setDisplayName(displayName);
      dp.setDefaultValue(defaultValue);
      dp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Localized-name form of modifyDoubleField.
   */
  public void modifyDoubleFieldEx(Type type, Property p, boolean enabled, Translations displayName, double defaultValue) {
    try {
      DoubleProperty dp = (p == null ? null : (DoubleProperty)p.unwrap());
      if (dp == null) {
        return;
      }
      dp.setEnabled(enabled);
      dp.setDisplayNameTranslations((displayName == null ? null : displayName.unwrap()));
      dp.setDefaultValue(defaultValue);
      dp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * A null OLEDate default is passed as null, replacing any existing default with none.
   */
  public void modifyTimeField(Type type, Property p, boolean enabled, String displayName, OLEDate defaultValue) {
    try {
      DateTimeProperty dp = (p == null ? null : (DateTimeProperty)p.unwrap());
      if (dp == null) {
        return;
      }
      dp.setEnabled(enabled);
      dp.setDisplayName(displayName);
      dp.setDefaultValue(defaultValue == null ? null : defaultValue.unwrap());
      dp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Localized-name form of modifyTimeField.
   */
  public void modifyTimeFieldEx(Type type, Property p, boolean enabled, Translations displayName, OLEDate defaultValue) {
    try {
      DateTimeProperty dp = (p == null ? null : (DateTimeProperty)p.unwrap());
      if (dp == null) {
        return;
      }
      dp.setEnabled(enabled);
      dp.setDisplayNameTranslations((displayName == null ? null : displayName.unwrap()));
      dp.setDefaultValue(defaultValue == null ? null : defaultValue.unwrap());
      dp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * The cast is to ObjectProperty, so this accepts any object property, not only one bound to the
   * User type.
   */
  public void modifyUserField(Type type, Property p, boolean enabled, String displayName) {
    try {
      ObjectProperty dp = (p == null ? null : (ObjectProperty)p.unwrap());
      if (dp == null) {
        return;
      }
      dp.setEnabled(enabled);
      dp.setDisplayName(displayName);
      dp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Localized-name form of modifyUserField.
   */
  public void modifyUserFieldEx(Type type, Property p, boolean enabled, Translations displayName) {
    try {
      ObjectProperty dp = (p == null ? null : (ObjectProperty)p.unwrap());
      if (dp == null) {
        return;
      }
      dp.setEnabled(enabled);
      dp.setDisplayNameTranslations((displayName == null ? null : displayName.unwrap()));
      dp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Unlike the add helpers, renumbering runs only after p is known to be non-null. The value list
   * is replaced before findValue is called, so the default is looked up in the new list.
   */
  public void modifyEnumeratedField(Type type, Property p, boolean enabled, String displayName, EnumeratedValue[] enums, int defaultValue) {
    try {
      EnumeratedProperty dp = (p == null ? null : (EnumeratedProperty)p.unwrap());
      if (dp == null) {
        return;
      }
      if (enums != null) {
        for (int i = 0; i < enums.length; ++i) {
          enums[i].setSortOrder(i);
        }
      }
      dp.setValues(enums == null ? null : EnumeratedValue.unwrap(enums));
      dp.setEnabled(enabled);
      dp.setDisplayName(displayName);
      dp.setDefaultValue(dp.findValue(defaultValue));
      // When the enumerated property is also a BooleanProperty with no false value yet, the first
      // two entries become false and true, e.g. enums {No, Yes} gives false=No and true=Yes; this
      // branch reads enums[0] and enums[1], so it relies on at least two entries.
      if (dp instanceof BooleanProperty) {
        BooleanProperty bp = (BooleanProperty)dp;
        if (bp.getFalseValue() == null) {
          bp.setFalseValue(enums[0].unwrap());
          bp.setTrueValue(enums[1].unwrap());
        }
      }
      dp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Localized-name form of modifyEnumeratedField, with the same order of steps and Boolean
   * handling.
   */
  public void modifyEnumeratedFieldEx(Type type, Property p, boolean enabled, Translations displayName, EnumeratedValue[] enums, int defaultValue) {
    try {
      EnumeratedProperty dp = (p == null ? null : (EnumeratedProperty)p.unwrap());
      if (dp == null) {
        return;
      }
      if (enums != null) {
        for (int i = 0; i < enums.length; ++i) {
          enums[i].setSortOrder(i);
        }
      }
      dp.setValues(enums == null ? null : EnumeratedValue.unwrap(enums));
      dp.setEnabled(enabled);
      dp.setDisplayNameTranslations((displayName == null ? null : displayName.unwrap()));
      dp.setDefaultValue(dp.findValue(defaultValue));
      if (dp instanceof BooleanProperty) {
        BooleanProperty bp = (BooleanProperty)dp;
        if (bp.getFalseValue() == null) {
          bp.setFalseValue(enums[0].unwrap());
          bp.setTrueValue(enums[1].unwrap());
        }
      }
      dp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Does the same work as modifyEnumeratedFieldEx, but takes no Type argument.
   */
  public void updateEnumeratedField(Property p, boolean enabled, Translations displayName, EnumeratedValue[] enums, int defaultValue) {
    try {
      EnumeratedProperty dp = (p == null ? null : (EnumeratedProperty)p.unwrap());
      if (dp == null) {
        return;
      }
      if (enums != null) {
        for (int i = 0; i < enums.length; ++i) {
          enums[i].setSortOrder(i);
        }
      }
      dp.setValues(enums == null ? null : EnumeratedValue.unwrap(enums));
      dp.setEnabled(enabled);
      dp.setDisplayNameTranslations((displayName == null ? null : displayName.unwrap()));
      dp.setDefaultValue(dp.findValue(defaultValue));
      if (dp instanceof BooleanProperty) {
        BooleanProperty bp = (BooleanProperty)dp;
        if (bp.getFalseValue() == null) {
          bp.setFalseValue(enums[0].unwrap());
          bp.setTrueValue(enums[1].unwrap());
        }
      }
      dp.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Works on the base impl Property, so it applies to any property kind with no cast.
   */
  public void setFieldRequired(Property p, boolean required) {
    try {
      com.borland.cylavan.impl.Property pi = (p == null ? null : p.unwrap());
      if (pi == null) {
        return;
      }
      pi.setRequired(required);
      pi.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Like setFieldRequired, this accepts any property kind and saves the flag with update().
   */
  public void enableProperty(Property p, boolean enabled) {
    try {
      com.borland.cylavan.impl.Property pi = (p == null ? null : p.unwrap());
      if (pi == null) {
        return;
      }
      pi.setEnabled(enabled);
      pi.update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public String getLog() {
    try {
      return unwrap().getLog();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Only RuntimeException is caught, so an IOException from the write reaches the caller as it is.
   */
  public void writeLogFile(java.io.File outFile, int logType, int logMode) throws java.io.IOException {
    try {
      unwrap().writeLogFile(outFile, logType, logMode);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * numEntries is passed through unchanged; the returned impl entries are converted by
   * SecurityLogEntry.wrap.
   */
  public SecurityLogEntry[] getSecurityLog(int numEntries) {
    try {
      return SecurityLogEntry.wrap(unwrap().getSecurityLog(numEntries));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public ServerLicenseInfo getLicenseInformation() {
    try {
      return ServerLicenseInfo.wrap(unwrap().getLicenseInformation());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public HiveManager getHiveManager() {
    try {
      return HiveManager.wrap(unwrap().getHiveManager());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Returns the wrapped object's result for the given URL, authentication type and search flag
   * unchanged.
   */
  public boolean testDirectoryServiceSettings(String url, int authType, boolean forSearching) {
    try {
      return unwrap().testDirectoryServiceSettings(url, authType, forSearching);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public ServerConfiguration getConfiguration() {
    try {
      ServerConfiguration retval = ServerConfiguration.wrap(unwrap().getConfiguration());
      // Because this call sits inside the try, a RuntimeException it raises is rethrown through
      // Server.wrap before the configuration is returned.
      retval.getInactivityTimeout(); // result is not used
      return retval;
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * A null configuration is passed on as null rather than rejected here.
   */
  public void setConfiguration(ServerConfiguration sc) {
    try {
      unwrap().setConfiguration(sc == null ? null : sc.unwrap());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public SystemPolicy getPolicy() {
    try {
      return SystemPolicy.wrap(unwrap().getPolicy());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setPolicy(SystemPolicy policy) {
    try {
      unwrap().setPolicy(policy == null ? null : policy.unwrap());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Writes to the caller's stream; an IOException passes through uncaught, and the stream is not
   * closed here.
   */
  public void getServerCommandStats(java.io.OutputStream os) throws java.io.IOException {
    try {
      unwrap().getServerCommandStats(os);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void writeServerCommandStats(java.io.File file) throws java.io.IOException {
    try {
      unwrap().writeServerCommandStats(file);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * UNKNOWN is -1, outside the positive range of the three lock-state codes that follow.
   */
  public static final int UNKNOWN = -1;
  public static final int SERVER_LOCKED = 1;
  public static final int SERVER_UNLOCKED = 2;
  public static final int SERVER_LOCKED_EXCLUSIVELY = 3;
  /**
   * LOG_MODE_ALL is 0 and LOG_MODE_ERRORS is 1; these are public int codes alongside the log
   * category values below.
   */
  public static final int LOG_TYPE_SERVER = 0;
  public static final int LOG_MODE_ERRORS = 1;
  public static final int LOG_MODE_ALL = 0;
  public static final int LOG_ALL = 65535;
  public static final int LOG_MESSAGES = 4097;
  public static final int LOG_WARNINGS = 4098;
  public static final int LOG_EXCEPTIONS = 4100;
  public static final int LOG_ASSERTIONS = 4104;

  /**
   * Returns the wrapped object's int code unchanged, with no mapping to the constants above.
   */
  public int getServerLockStatus() {
    try {
      return unwrap().getServerLockStatus();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void lockServer() {
    try {
      unwrap().lockServer();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Separate from lockServer; getServerLockStatus can then be used to read which lock state is
   * held.
   */
  public void lockServerExclusively() {
    try {
      unwrap().lockServerExclusively();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void unlockServer() {
    try {
      unwrap().unlockServer();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void shutdownServer() {
    try {
      unwrap().shutdownServer();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void restartServer() {
    try {
      unwrap().restartServer();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean hasPermission(int permissions) {
    try {
      return unwrap().hasPermission(permissions);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public AclEntry[] getACL() {
    try {
      return AclEntry.wrap(unwrap().getACL());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * A null array is passed as null; otherwise each AclEntry is converted through AclEntry.unwrap
   * before the call.
   */
  public void setACL(AclEntry[] acl) {
    try {
      unwrap().setACL(acl == null ? null : AclEntry.unwrap(acl));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void discardAccounts() {
    try {
      unwrap().discardAccounts();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean isRefreshAccountsRequired() {
    try {
      return unwrap().isRefreshAccountsRequired();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Both getters run only for their effect on the wrapped object and their results are discarded;
   * users are read before groups, so a failure in the first stops the second.
   */
  public void populateAccounts() {
    try {
      getUserAccounts();
      getGroupAccounts();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void refreshAccounts() {
    try {
      unwrap().refreshAccounts();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public UserAccount[] getUserAccounts() {
    try {
      return UserAccount.wrap(unwrap().getUserAccounts());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public GroupAccount[] getGroupAccounts() {
    try {
      return GroupAccount.wrap(unwrap().getGroupAccounts());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public UserAccount findUserAccount(int id) {
    try {
      return UserAccount.wrap(unwrap().findUserAccount(id));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public GroupAccount findGroupAccount(int id) {
    try {
      return GroupAccount.wrap(unwrap().findGroupAccount(id));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public LicenseUsage getLicenseUsage() {
    try {
      return LicenseUsage.wrap(unwrap().getLicenseUsage());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * A null servers array is passed as null; otherwise it is converted by ServerInfo.unwrap.
   */
  public void updateLicenseUsage(String username, ServerInfo[] servers) {
    try {
      unwrap().updateLicenseUsage(username, servers == null ? null : ServerInfo.unwrap(servers));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public String[] getNamedConfigOptions(String[] optionNames) {
    try {
      return unwrap().getNamedConfigOptions(optionNames);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Both arrays are forwarded unchanged, with no check that their lengths match.
   */
  public void setNamedConfigOptions(String[] optionNames, String[] optionValues) {
    try {
      unwrap().setNamedConfigOptions(optionNames, optionValues);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Overload that takes the options as a raw Hashtable and forwards it unchanged.
   */
  public void setNamedConfigOptions(java.util.Hashtable options) {
    try {
      unwrap().setNamedConfigOptions(options);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public String generateDiagnosticDump(int options) {
    try {
      return unwrap().generateDiagnosticDump(options);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Two wrappers are equal when their impl objects are equal, so separate wrappers around the same
   * object compare equal; a null obj fails the instanceof test and gives false.
   */
  public boolean equals(Object obj) {
    try {
      if (!(obj instanceof ServerAdministration)) {
        return false;
      }
      return unwrap().equals(((ServerAdministration)obj).unwrap());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Delegates to the same impl object that equals compares, so equal wrappers return the same
   * hash.
   */
  public int hashCode() {
    try {
      return unwrap().hashCode();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
}
