/*
 * Keeps one licence object per process and answers which parts of the client may run. Each feature
 * check asks hasKey for an unexpired key of that feature and falls back to inEvaluation.
 * inEvaluation needs the m_evaluating flag that initForEval sets and an eval date in Limits that
 * has not yet passed. Licence text reaches the object through the static method a, which hands
 * each line to register. All reads and writes of the key list synchronize on the singleton, so
 * initForEval must run before the checks give an evaluation any rights.
 */
package com.caltalix.cylavan.gui.license;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The client licence: the activation keys registered on this machine and the evaluation state.
 * <p>
 * The product's activation-key and evaluation-key check is not part of these files, so no key is
 * accepted here: register, evaluate and extendEval refuse every key. With no key registered the
 * installation is an unregistered one in evaluation: the registration dialog shows at start, and
 * the client and its components may be used only while the evaluation lasts, which ends at the
 * eval date of the License bundle (Limits); with no such date it has ended.
 */
public class Licenses
{
    /**
     * Created lazily by getLicenses; the method is synchronized on the class, so two threads
     * calling it first at the same time still share one instance.
     */
    private static Licenses s_licenses;

    /** Keys that passed the key check, in order of registration. */
    private final List m_keys = new ArrayList();

    /** Set by initForEval when no key is registered. */
    private boolean m_evaluating = false;

    /**
     * Private, so getLicenses is the only way to obtain an instance.
     */
    private Licenses()
    {
    }

    public static synchronized Licenses getLicenses()
    {
        if (s_licenses == null)
        {
            s_licenses = new Licenses();
        }
        return s_licenses;
    }

    /**
     * Static and stateless: it only forwards to Limits and does not need the singleton.
     */
    public static boolean hasBetaExpired()
    {
        return Limits.hasBetaExpired();
    }

    /**
     * Takes licence data, one activation key a line; each key goes through register like a key
     * typed into the registration dialog.
     */
    public static void a(byte[] data)
    {
        // Null data registers nothing and does not create the singleton.
        if (data == null)
        {
            return;
        }
        // The bytes are decoded with the platform default charset and split on LF or CRLF, so
        // "k1\r\nk2\n" gives "k1" and "k2"; split drops trailing empty strings.
        String[] lines = new String(data).split("\r?\n");
        for (int i = 0; i < lines.length; i++)
        {
            // Blank lines are skipped, and each key is trimmed so surrounding spaces never reach
            // register.
            if (lines[i].trim().length() > 0)
            {
                // The method is static, so the keys go to the shared instance through getLicenses.
                getLicenses().register(lines[i].trim());
            }
        }
    }

    /**
     * Reads the licence state of this machine. The keys live only in this object, so there is
     * nothing to read; the method keeps its place in the start sequence.
     */
    public synchronized void startup() throws IOException
    {
    }

    public synchronized void reloadIfNeeded() throws IOException
    {
        // No check is made first: every call runs startup again.
        startup();
    }

    /**
     * With no key registered the installation runs as an evaluation.
     */
    public synchronized void initForEval()
    {
        // The flag is fixed when this runs, so adding or deleting keys later leaves it as it was
        // until initForEval is called again; before the first call it is false and inEvaluation is
        // false.
        m_evaluating = m_keys.isEmpty();
    }

    /**
     * The registration dialog shows at start for an unregistered installation.
     */
    public synchronized boolean showAtStartup()
    {
        return m_keys.isEmpty();
    }

    private synchronized boolean inEvaluation()
    {
        // Both must hold: the installation is in evaluation mode, and the Limits eval date has not
        // passed.
        return m_evaluating && !Limits.hasEvalExpired();
    }

    private synchronized boolean hasKey(String feature)
    {
        for (int i = 0; i < m_keys.size(); i++)
        {
            LicenseKey key = (LicenseKey) m_keys.get(i);
            // Feature names are compared exactly and case-sensitively; expired keys stay in the
            // list but are passed over.
            if (feature.equals(key.getFeatureName()) && !key.isExpired())
            {
                return true;
            }
        }
        return false;
    }

    public boolean canRunClient()
    {
        return hasKey(LicenseKey.CLIENT) || inEvaluation();
    }

    public boolean canUseTasks()
    {
        // A component needs the client right and its own right. For example, a Tasks key with no
        // Client key outside evaluation gives false.
        return canRunClient() && (hasKey(LicenseKey.TASKS) || inEvaluation());
    }

    public boolean canUseRequirements()
    {
        return canRunClient() && (hasKey(LicenseKey.REQUIREMENTS) || inEvaluation());
    }

    public boolean canUseCustomization()
    {
        return canRunClient() && (hasKey(LicenseKey.CUSTOMIZATION) || inEvaluation());
    }

    public boolean canUseElite()
    {
        return canRunClient() && (hasKey(LicenseKey.ELITE) || inEvaluation());
    }

    /**
     * Registers an activation key; false when the key check refuses it, which it does for every
     * key here.
     */
    public boolean register(String key)
    {
        return false;
    }

    /**
     * Extends the evaluation with an evaluation key; false when the key is refused, which every
     * key is here.
     */
    public boolean evaluate(String key)
    {
        return false;
    }

    public void extendEval(String key) throws IOException
    {
        if (!evaluate(key))
        {
            // A refused key becomes an IOException carrying the resource text, so callers can show
            // one error path for both methods.
            throw new IOException(Res.getString(Res.INVALID_EVALUATION_KEY));
        }
    }

    public synchronized void deleteKey(int productCode)
    {
        // The loop walks backwards so that removing an element does not shift the indexes still to
        // be visited; every key with the product code is removed, duplicates included.
        for (int i = m_keys.size() - 1; i >= 0; i--)
        {
            if (((LicenseKey) m_keys.get(i)).getProductCode() == productCode)
            {
                m_keys.remove(i);
            }
        }
    }

    public synchronized LicenseKey[] getAllNonDeletedKeys()
    {
        // Returns a new array that holds every key in the list, expired ones too, in registration
        // order.
        return (LicenseKey[]) m_keys.toArray(new LicenseKey[m_keys.size()]);
    }

    /**
     * One registered activation key: the product code and feature it unlocks, the key text, when
     * it was registered and when it ends (0 for a permanent key).
     */
    public static class LicenseKey
    {
        /**
         * hasKey compares these names with getFeatureName.
         */
        static final String CLIENT = "Client";
        static final String TASKS = "Tasks";
        static final String REQUIREMENTS = "Requirements";
        static final String CUSTOMIZATION = "Customization";
        static final String ELITE = "Elite";

        /**
         * Times are in milliseconds, to match System.currentTimeMillis.
         */
        private static final long HOUR = 60L * 60L * 1000L;
        private static final long DAY = 24L * HOUR;

        private final int m_productCode;
        private final String m_feature;
        private final String m_activationKey;
        private final long m_registered;
        private final long m_expires;

        LicenseKey(int productCode, String feature, String activationKey, long registered, long expires)
        {
            m_productCode = productCode;
            m_feature = feature;
            m_activationKey = activationKey;
            m_registered = registered;
            m_expires = expires;
        }

        public int getProductCode()
        {
            return m_productCode;
        }

        public String getProductCodeString()
        {
            return String.valueOf(m_productCode);
        }

        public String getFeatureName()
        {
            return m_feature;
        }

        public String getActivationKey()
        {
            return m_activationKey;
        }

        boolean isExpired()
        {
            // An expiry of zero or less means the key never ends.
            return m_expires > 0 && System.currentTimeMillis() > m_expires;
        }

        /**
         * The registration date of a permanent key; for a timed key the time it has left, or the
         * expired mark.
         */
        public String getRegisteredDisplay()
        {
            if (m_expires <= 0)
            {
                // A permanent key shows its registration date in the locale's short date format.
                return DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(m_registered));
            }
            long left = m_expires - System.currentTimeMillis();
            if (left <= 0)
            {
                return Res.getString(Res.EXPIRED_LICENSE_TEXT);
            }
            // The result uses integer division. For example, 50 hours left shows as 2 days, and 90
            // minutes left falls through to the next case.
            if (left >= DAY)
            {
                return Res.formatKey(Res.LICENSE_DAYS_REMAINING, new Object[] { Long.valueOf(left / DAY) });
            }
            // Shows hours and leftover minutes: 5,400,000 ms gives 1 hour and 30 minutes.
            return Res.formatKey(Res.LICENSE_TIME_REMAINING,
                new Object[] { Long.valueOf(left / HOUR), Long.valueOf((left % HOUR) / (60L * 1000L)) });
        }
    }
}
