/*
 * Hands out one OptionManager per ApplicationView, created on first request, and disposes managers
 * when a view, or every view, is reset.
 */
package com.borland.dspspb.merger.options;

import com.borland.dspspb.merger.view.ApplicationView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OptionManagerAccess {

    private static Map __managers = new HashMap();
    private static Class __optionManagerClass = null;

    protected static void setOptionManager(Class optionManagerClass) {
        __optionManagerClass = optionManagerClass;
    }

    /**
     * Uses the configured class if set; if it cannot be instantiated or cast, the exception is
     * swallowed and DefaultOptionManager is used. The result is cached for the view.
     */
    public static OptionManager getOptionManager(ApplicationView view) {
        OptionManager manager = (OptionManager)__managers.get(view);
        if (manager == null) {
            if (__optionManagerClass != null) try {
                manager = (OptionManager)__optionManagerClass.newInstance();
            } catch (Exception e) {}
            if (manager == null) manager = new DefaultOptionManager();
            __managers.put(view, manager);
        }
        return manager;
    }

    /**
     * A null view disposes and forgets all managers; otherwise only that view's manager, if any.
     */
    public static void reset(ApplicationView view) {
        if (view == null) {
            for (Iterator i = __managers.values().iterator(); i.hasNext();) {
                ((OptionManager)i.next()).dispose();
            }
            __managers.clear();
        } else {
            OptionManager manager = (OptionManager)__managers.remove(view);
            if (manager != null)
                manager.dispose();
        }
    }
}
