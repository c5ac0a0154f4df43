package com.borland.cylavan.gui.model;

import com.cylavan.CylaVanClientOptions;
import com.cylavan.StatusMethod;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;

import java.io.IOException;

/**
 * Common services for views associated with a workstation
 */
public class ViewModel {

    /**
     * Baseline captured by setView; restoreWorkstationValues puts these back, and
     * updateViewWorkstation compares against them rather than against the view's current values.
     */
    private View m_view = null;
    private StatusMethod m_wasStatusMethod;
    private String m_wasAltValue = null;
    private String m_wasDefaultValue = null;
    private boolean m_viewPathChanged = false;
    private boolean m_workstationChanged = false;
    
    /**
     * Takes a new baseline from the given view and clears both change flags. The view must be
     * non-null.
     */
    public void setView(View view) {
        m_view = view;
        m_wasAltValue = m_view.getAlternatePath(); 
        m_wasDefaultValue = m_view.getDefaultPath();
        m_wasStatusMethod = m_view.getStatusMethodOverride();
        m_viewPathChanged = false;
        m_workstationChanged = false;
    }
    
    public View getView() {
        return m_view;
    }
    
    public void refreshView() {
        m_view.refresh();
    }

    public boolean getViewPathChanged() {
        return m_viewPathChanged;
    }
    
    public boolean getWorkstationChanged() {
        return m_workstationChanged;
    }

    
    /**
     * Used to restore the original parameter values for the workstation 
     * dialog associated with this model.
     */
    public void restoreWorkstationValues() {
        // The default path is restored through the root folder's path fragment, while updates go
        // through setDefaultPath. Both change flags are cleared as well.
        m_view.getRootFolder().setDefaultPathFragment(m_wasDefaultValue);
        m_view.setAlternatePath(m_wasAltValue);
        m_view.setStatusMethodOverride(m_wasStatusMethod);
        m_viewPathChanged = false;
        m_workstationChanged = false;
    }
    
    /**
     * This method assigns the given workstation values to the view associated
     * with this model and then, if given, has the <code>PropertiesManager</code>
     * update its values.  If there happens to be an exception, the view is
     * discarded, refreshed and its original workstation values are restored.
     * 
     * @param effectiveMethod method to use.
     * @param isAlt indicates whether isAltPath contains alternate Path or default path
     * @param altPath is the alternate Path String
     * @param defPath is default Path String
     * @param mgr the PropertiesManager to update after a successful update, may be null.
     * @return an Exception if an error occurred; <code>null</code> otherwise.
     */
    public Exception updateOrRestoreValues(StatusMethod effectiveMethod,
                        boolean isAlt, String altPath, String defPath, PropertiesManager mgr) {

        // The exception is returned, not thrown. The caller gets null on success.
        Exception ex = null;
        try {
            updateViewWorkstation(effectiveMethod, isAlt, altPath, defPath, true);
            // This call is inside the try, so a failing properties update also rolls back the
            // workstation values.
            if (mgr != null) {
                mgr.doUpdateOfValues(true);
            }
        }
        catch (Exception e) {
            ex = e;
            // Pending view changes are discarded and the view is refreshed before the baseline is
            // reapplied, so restore works on a clean view.
            m_view.discard();
            refreshView();
            restoreWorkstationValues();
        }
        
        return ex;
    }

    /**
     * This method verifies if the new workstation values are different from the latest values,
     * and then if they are has the view make these changes.
     * 
     * Note: call updateOrRestoreValues rather then this method to perform this update, unless
     * you are just wondering if this model is about to make a change and don't actually want it to do so.
     * 
     * @param effectiveMethod the view method to use.
     * @param isAlt indicates whether isAltPath contains alternate Path or default path
     * @param altPath is the alternate Path String
     * @param defPath is default Path String
     * @param doChange if the View should actually make a change, otherwise just return the 
     * flag telling whether a change is about to occur.
     */
    public void updateViewWorkstation(StatusMethod effectiveMethod,
                        boolean isAlt, String altPath, String defPath, boolean doChange) throws IOException {
        // Flags are reset first so they describe only this call. With doChange false the view and
        // the stored options are left untouched.
        m_viewPathChanged = false;
        m_workstationChanged = false;

        // The status method is neither checked nor changed when doChange is false, so in that mode
        // m_workstationChanged ignores a pending status method change.
        if (doChange) {
            changeStatusMethod(effectiveMethod);
        }

        // A null baseline alternate path means the alternate path was disabled when setView ran.
        boolean wasAltEnabled = (m_wasAltValue != null);
        if (wasAltEnabled){
            if (isAlt) {    //if alternate path was & still is enabled
                // altPath must be non-null here.
                if (!altPath.equals(m_wasAltValue)) {
                    if (doChange) {
                        setAlternate(altPath,true);
                    }
                    m_workstationChanged = true;
                }
            }
            else {    //if alternate path was enabled & is disabled
                if (doChange) {
                    setAlternate(null,false);
                }
                m_workstationChanged = true;

                // The view's current default path must be non-null.
                if (!m_view.getDefaultPath().equals(defPath)) {
                    if (doChange) {
                        m_view.setDefaultPath(defPath);
                    }
                    m_viewPathChanged = true;
                }
            }
        } 
        else {
            if (isAlt) {    //if alternate path wasn't enabled & now is
                if (doChange) {
                    setAlternate(altPath,true);
                }
                m_workstationChanged = true;
            }
            else {    //if alternate path was & still is disabled
                // defPath must be non-null here. Only in this branch does a default path change
                // also set m_workstationChanged.
                if (!defPath.equals(m_view.getDefaultPath())){
                    if (doChange) {
                        m_view.setDefaultPath(defPath);
                    }
                    m_viewPathChanged = true;
                    m_workstationChanged = true;
                }
            }
        }

    }

    private void changeStatusMethod(StatusMethod sMethod)
                        throws IOException
    {
        // Null means keep the current override. The comparison is by reference. The options are
        // saved before the view is updated, so if save throws an IOException the view keeps its
        // old override.
        if ((sMethod != null) && (m_view.getStatusMethodOverride() != sMethod)) {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            wso.setViewStatusMethodOverride(m_view, sMethod);
            wso.save();
            m_view.setStatusMethodOverride(sMethod);
            m_workstationChanged = true;
        }
    }

    /**
     * The enabled flag is always written to the options. The path is stored only when enabling;
     * disabling clears it on the view but leaves the stored path as it was.
     */
    private void setAlternate(String altPath, boolean enabled) 
                        throws IOException
    {
        CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
        wso.reloadIfNeeded();
        wso.setViewAlternatePathEnabled(m_view, enabled);
        if (enabled) {
            m_view.setAlternatePath(altPath);
            wso.setViewAlternatePath(m_view, altPath);
        }
        else {
            m_view.setAlternatePath(null);
        }
        wso.save();
    }

    /**
     * Return true if the specified config is either a label or a promotion
     * state based config.
     */
    public static boolean isConfigFromLabelOrPromotionState(ViewConfiguration cfg) {
        // cfg must be non-null.
        return cfg.isLabelBased() || cfg.isPromotionStateBased();
    }

}
