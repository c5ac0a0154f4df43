package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.Hashtable;
import com.cylavan.Server;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.cylavan.TypeCollection;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A PersonalOptionsManager manages a set of PersonalOptionControls,
 * as well as a CylaVanClientOptions object. This class is part of the
 * implementation of ISystemOptionControls.
 *
 */
public class PersonalOptionsManager {
    /**
     * The list and the key map change together in addControl and clearControls; with a duplicate
     * key the list keeps both controls, but the map keeps only the last.
     */
    private ArrayList m_controls = new ArrayList();
    private Hashtable m_keyMap = new Hashtable(); // Maps (String)key to (PersonalOptionControl) control

    private CylaVanClientOptions m_options = null;
    private CylaVanClientOptions m_default = new CylaVanClientOptions();  // fallback values for options not set in m_options

    /**
     * Returns the CylaVanClientOptions object
     * featured in this manager.
     */
    public CylaVanClientOptions getClientOptions() {
        return m_options;
    }

    /**
     * Sets the client options object that
     * should be used.
     */
    public void setClientOptions(CylaVanClientOptions opts) {
        m_options = opts;
    }

    /**
     * Adds a PersonalOptionControl to this manager.
     */
    public void addControl(PersonalOptionControl c) {
        m_controls.add(c);
        m_keyMap.put(c.getOptionKey(), c);
    }

    /**
     * Removes all PersonalOptionControls from this manager.
     */
    public void clearControls() {
        m_controls.clear();
        m_keyMap.clear();
    }

    /**
     * Copy the option settings into their respective UI
     * controls.
     */
    public void configureControls() {
        // Requires setClientOptions to have been called first, since getOptionValue reads
        // m_options directly.
        int len = m_controls.size();
        for (int i = 0; i < len; i++) {
            PersonalOptionControl op = (PersonalOptionControl) m_controls.get(i);
            String key = op.getOptionKey();
            String value = getOptionValue(key);
            op.setOptionValue(value);
        }
    }

    /**
     * A value set in the client options always wins; the defaults are used only when the key is
     * unset.
     */
    private String getOptionValue(String key)
    {
        String value = m_options.getOption(key, null);
        if (value == null) // if it's not set in the client options, look it up in the defaults.
        {
            value = m_default.getOption(key, null);
        }
        return value;
    }

    /**
     * Copy the settings from the UI controls
     * into the CylaVanClientOptions object,
     * and then persist the CylaVanClientOptions object.
     */
    public boolean save(ErrorHandler h) throws IOException
    {
        // Settings are copied into m_options before validation, so a failed check leaves them
        // changed in memory but not saved.
        boolean changed= saveControlSettings();
        if (changed)
        {
            boolean valid = validateSettings(h);
            if (valid)
            {
                 m_options.save();
                 return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            // Returns false when nothing changed, even though nothing was invalid.
            return false;
        }
    }

    public boolean saveControlSettings() {
        int len = m_controls.size();
        boolean anyChanges = false;
        for (int i = 0; i < len; i++) {
            PersonalOptionControl op = (PersonalOptionControl) m_controls.get(i);
            String key = op.getOptionKey();
            String value = m_options.getOption(key, null);
            String controlValue = op.getOptionValue();

            if (controlValue == null){ // may have empty string value but may not be null (save to disk would fail)
                continue;
            }
            else if (!sameValue(value, controlValue)) {
                m_options.setOption(key, controlValue);
                anyChanges = true;
            }
        }
        return anyChanges;
    }

    private boolean sameValue(String a, String b) {
        // Two nulls count as equal.
        if (a == null) {
            if (b == null)
                return true;
            else
                return false;
        }
        else
        {
            if (b == null)
                return false;
            else
                return a.equals(b);
        }
    }

    private PersonalOptionControl isManagingKey(String key){
        return (PersonalOptionControl)m_keyMap.get(key);
    }

    // Check settings for internal consistency, such as within-allowed-range
    public boolean validateSettings(ErrorHandler h) {
        // Refresh:
        if (!verifyNumberField("Workspace::Auto Refresh", "Workspace::Refresh Time", 1, 1440, 1, h))
            return false;

        // Instant Refresh:
        if (getEnabled("Workspace::Falcon"))
        {
            // Both the minimum and the maximum are checked under the same enabling key.
            if (!verifyNumberField("Workspace::Instant Refresh", "Workspace::Instant Refresh Min Time", 5, 3600, 1, h))
                return false;
            if (!verifyNumberField("Workspace::Instant Refresh", "Workspace::Instant Refresh Max Time", 5, 3600, 1, h))
                return false;
        }

        // New Items:
        int newItemMin = 1;
        int newItemMax = 1440;
        // The bounds are in the units of the warning message, and the stored value is compared
        // after scaling: 1..1440 with scale 60 accepts stored values 60..86400, so 30 fails.
        int newScale = 60;

        Server s = ExtraPersonalOptions.getCurrentServer();
        // With no current server, the new-item intervals are not checked at all.
        if (s != null)
        {
            TypeCollection types = s.getTypes();
            String[] typeNames = ExtraPersonalOptions.getComponentOrder(s);
            for (int i=0; i<typeNames.length; i++)
            {
                String typeName = typeNames[i];
                Type type = types.find(typeName);
                // Only include "new item" options for "new item" supported types which
                // have a tabbed page, excluding files, folders and audits:
                if (SDKTypeUtils.isTabbedComponent(type) && !SDKTypeUtils.isFile(type) && !SDKTypeUtils.isFolder(type) && !SDKTypeUtils.isAudit(type))
                {
                    if (!verifyNumberField(
                                            ExtraPersonalOptions.getCheckNewItemActivatedKey(typeName, s),
                                            ExtraPersonalOptions.getCheckNewItemIntervalKey(typeName, s),
                                            newItemMin, newItemMax, newScale,
                                            h))
                        return false;
                }
            }
        }

        return true;
    }

    private boolean verifyNumberField(String enabledKey, String valueKey, int minimum, int maximum, int scale, ErrorHandler h)
    {
        // Keys with no managing control are skipped, so only options edited on this page are
        // validated.
        PersonalOptionControl control = isManagingKey(valueKey);
        if (control != null)
        {
            if (getEnabled(enabledKey)) // only validate field if its enabled (this is true either when already enabled on disk, or enabled but changed on options page).
            {
                try
                {
                    // Reads the value already copied into m_options by saveControlSettings, not
                    // the control's text.
                    String min = m_options.getOption(valueKey, null);
                    // A null or non-numeric value throws here and is reported with the same range
                    // warning below.
                    int val = Integer.valueOf(min).intValue();
                    if (val < (scale * minimum) || val > (scale * maximum))
                    {
                        UserInput.showWarning(h, Res.formatKey(Res.INTEGER_MINUTES_RANGE_WARNING_MSG,
                                                               new Object[]{new Integer(minimum), new Integer(maximum)}));
                        // Focus moves to the offending control, and the first failure stops
                        // validation.
                        control.requestFocus();
                        return false;
                    }
                    return true;
                }
                catch (Throwable e)
                {
                    UserInput.showWarning(h, Res.formatKey(Res.INTEGER_MINUTES_RANGE_WARNING_MSG,
                                                           new Object[]{new Integer(minimum), new Integer(maximum)}));
                    control.requestFocus();
                    return false;
                }
            }
        }
        return true;
    }

    private boolean getEnabled(String key)
    {
        // A missing key counts as disabled; any value other than "0" counts as enabled.
        String val = m_options.getOption(key, "0");
        return !val.equals("0");
    }
}
