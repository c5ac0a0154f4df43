/*
 * Fetches a per-server trigger class from a jar held in a fixed project's default view, checks
 * that jar out into a local cache directory, and runs the trigger before a file operation.
 * loadCustomTrigger resolves the server's repository ID and keeps its result in the shared
 * g_customTrigger table, so each server is probed once and reloaded only when the local jar is out
 * of date. invokeCustomTrigger calls loadCustomTrigger, builds the trigger from the file, label
 * and operation, then reads its description and cancel flag. A cancel either goes through the
 * caller's OperationControl or surfaces as an IllegalStateException.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.Folder;
import com.cylavan.Label;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;

public class CustomTriggerUtil
{
	// Inner Classes:
    public static class CustomTrigger
    {
        // Constructors:
        public CustomTrigger()
        {
        }

        // Variables
        public Class m_cstmTrggr = null;
        /**
         * Public constructor taking (com.cylavan.File, Label, com.cylavan.File.Operation), called
         * reflectively by invokeCustomTrigger.
         */
        public Constructor m_cnstrctr = null;
        public Method m_dscrptn = null;
        public Method m_cancel = null;
        /**
         * Loader that owns the loaded class; it is closed before a newer copy of the jar replaces
         * it.
         */
        public URLClassLoader m_loader = null;
    }
    /*
     * Cache of loaded custom triggers, keyed by the server's repository ID.
     * An entry without a trigger class marks a server that has none.
     */
    public static Hashtable g_customTrigger = new Hashtable();

	// Implementation:
    public static CustomTrigger loadCustomTrigger(Server s) throws IOException,
            NoSuchMethodException, SecurityException, ClassNotFoundException
    {
        if (s == null)
        {
            return null;
        }

        String guid = s.getRepositoryID().getCanonicalFormat();

        // A cached entry with a class does not return here, because the jar's status must still be
        // checked to catch a newer repository copy.
        CustomTrigger ct = (CustomTrigger) g_customTrigger.get(guid);
        if (ct != null)
        {
            // An empty entry records an earlier failed lookup, so that server is not searched
            // again while the table holds it.
            if (ct.m_cstmTrggr == null)
            {
                return null;
            }
        }

        Project p = s.findProject(g_projectName);
        if (p == null)
        {
            g_customTrigger.put(guid, new CustomTrigger());
            return null;
        }
        View v = p.getDefaultView();
        Folder r = v.getRootFolder();
        // The jar is only looked for directly in the root folder of the default view, not in
        // subfolders.
        ViewMember f = r.getItems(s.getTypes().FILE).
                find(g_customTriggerJarName);
        if (f == null)
        {
            g_customTrigger.put(guid, new CustomTrigger());
            return null;
        }

        // The result has the shape <cache dir>/<repository ID>/<project name>/, so each server
        // gets its own copy of the jar.
        String path = getBaseCacheDirectoryName();
        path = (path + guid + File.separator);
        path = (path + g_projectName + File.separator);
        new File(path).mkdirs();

        File jar = new File(path + g_customTriggerJarName);
        com.cylavan.File fl = (com.cylavan.File) f;

        /*
         * If the trigger was already loaded and the local copy of the
         * jar is current, reuse the existing custom trigger.
         */
        if (jar.exists() &&
                com.cylavan.File.Status.CURRENT.equals(fl.getStatus(jar)))
        {
            if (ct != null)
            {
                if (ct.m_cstmTrggr != null)
                {
                    return ct;
                }
            }
        }

        // The old loader is closed and its entry dropped before the checkout overwrites the jar it
        // was reading.
        if (ct != null && ct.m_loader != null)
        {
            ct.m_loader.close();
            g_customTrigger.remove(guid);
        }

        CheckoutOptions o = new CheckoutOptions(v);
        // Forced checkout overwrites a local jar that is modified or out of date.
        o.setForceCheckout(true);
        CheckoutManager m = v.createCheckoutManager(o);
        m.checkoutTo(fl, jar);
        m.commit();
        /*
         * Jar is now updated...we can define a new classloader
         * here to load the CustomTrigger Class.
         */
        URL uri = new URL("file://localhost/" + jar.getAbsolutePath());
        URLClassLoader urlcl = new URLClassLoader(new URL[]
                {uri});
        // The name has no package prefix, so the class must be in the jar's default package.
        Class clazz = urlcl.loadClass(g_customTriggerClassName);
        /*
         * Look up the constructor and methods that are invoked
         * on the custom trigger.
         */
        Class[] prms =
                {com.cylavan.File.class, Label.class,
                com.cylavan.File.Operation.class};

        ct = new CustomTrigger();
        ct.m_loader = urlcl;
        ct.m_cstmTrggr = clazz;
        // getConstructor finds only a public constructor with exactly these parameter types and
        // throws NoSuchMethodException otherwise.
        ct.m_cnstrctr = clazz.getConstructor(prms);
        // getDeclaredMethod looks only at methods declared on the class itself, not inherited
        // ones, and here only no-argument forms.
        ct.m_cancel = clazz.getDeclaredMethod("cancel", (Class[]) null);
        ct.m_dscrptn = clazz.getDeclaredMethod("getDescription", (Class[]) null);

        g_customTrigger.put(guid, ct);

        return ct;
    }

    public static String invokeCustomTrigger(Operation op,
            OperationLoggingContext context,
            com.cylavan.File file,
            Label lbl,
            com.cylavan.File.Operation operation,
            OperationControl control,
            ErrorHandler handler)
    {
        if (file == null)
        {
            return null;
        }
        String reason = null;
        CustomTrigger ct = null;
        try
        {
            // Any exception from loading, construction or invocation falls to the catch below.
            ct = loadCustomTrigger(file.getServer());

            if (ct != null)
            {
                if (ct.m_cnstrctr == null)
                {
                    return null;
                }
                if (ct.m_cancel == null)
                {
                    return null;
                }
                if (ct.m_dscrptn == null)
                {
                    return null;
                }

                Object o = ct.m_cnstrctr.newInstance(
                        new Object[]
                        {file, lbl, operation});

                if (o != null)
                {
                    // The description is read before the cancel flag, so it is available both for
                    // the cancel message and as the return value.
                    reason = (String) ct.m_dscrptn.invoke(o, (Object[]) null);

                    boolean cancel = ((Boolean)
                            ct.m_cancel.invoke(o, (Object[]) null)).booleanValue();

                    if (cancel)
                    {
                        // With no OperationControl the cancel is reported to the user and raised
                        // as an IllegalStateException so the caller stops the operation.
                        if (control == null)
                        {
                            if (reason != null)
                            {
                                if (reason.length() != 0)
                                {
                                    context.showInformation(reason);
                                }
                            }
                            context.showError(Res.getString(
                                    ResIDs.OPERATION_CANCELED_INFO_MSG));
                            throw new IllegalStateException();
                        }
                        else
                        {
                            // With a control the cancel is handed over and the method goes on to
                            // return the description.
                            control.userCancled();
                        }
                    }
                    else
                    {
                        return reason;
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (e instanceof IllegalStateException)
            {
                // A new IllegalStateException is thrown, so the cancel still reaches the caller
                // instead of being reported as an error.
                throw new IllegalStateException();
            }
            // Any other failure is shown to the user and the method still returns whatever
            // description was read, possibly null.
            context.showError(op.getValidHandler(control, handler), e);

        }

        return reason;
    }

    private static String getBaseCacheDirectoryName()
    {
        String ret;
        // Example: user.home "/home/u" with none of the properties set gives
        // "/home/u/.caltalix/.deployer-cache/".
        String userHomeProperty = System.getProperty("user.home");
        String bootstrapDotCaltalixSubdirProperty =
                System.getProperty("st.deploy.dotstarbase.dir", ".caltalix");
        String bootstrapCacheSubdirProperty =
                System.getProperty("st.deploy.bootstrap.subdir", ".deployer-cache");
        String defaultCacheDir = userHomeProperty +
                File.separator +
                bootstrapDotCaltalixSubdirProperty +
                File.separator +
                bootstrapCacheSubdirProperty;
        // Setting st.deploy.bootstrap.cache replaces the whole default path, not just its last
        // part.
        String cacheDir =
                System.getProperty("st.deploy.bootstrap.cache", defaultCacheDir);
        // The trailing separator lets callers append path parts directly.
        if (!cacheDir.endsWith(File.separator))
        {
            ret = cacheDir + File.separator;
        }
        else
        {
            ret = cacheDir;
        }
        return ret;
    }

	// Constants:
    private static String g_projectName = "StarFlow Extensions";
    private static String g_customTriggerClassName = "CustomTrigger";
    private static String g_customTriggerJarName = "Custom.Trigger.jar";

}
