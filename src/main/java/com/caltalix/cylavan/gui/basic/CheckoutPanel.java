package com.caltalix.cylavan.gui.basic;

import com.borland.cylavan.gui.CheckoutFileComponent;
import com.caltalix.cylavan.View;
import com.caltalix.cylavan.ViewConfiguration;
import com.borland.cylavan.impl.util.Encoding;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JPanel;

/**
 * Displays a user interface which allows the input of information needed
 * to check out files from a view. Information includes lock status, whether
 * to force the check out, whether to update status, end-of-line
 * character, time stamp and file encoding.
 */
public class CheckoutPanel extends JPanel {

    /**
     * Panel adapter around CheckoutFileComponent. Getters return the component's live values.
     */
    private CheckoutFileComponent m_comp;

    /**
     *
     * @param view    The view from which the files are checked out.
     * @param timeStampNow    The default state of the "Set local file time to
     *                         current time" checkbox.
     * @param updateStatus    The default state of the update status option.
     * @param defaultEOL    The default line separator to use.
     * @param defaultLock    An integer value representing the default
     *                       lock status.
     */
    public CheckoutPanel(View view, boolean timeStampNow, boolean updateStatus,
                         String defaultEOL, int defaultLock) {
        super();
        setLayout(new BorderLayout());
        // All defaults are set on the component before it is added to the panel.
        m_comp = new CheckoutFileComponent(WrapUtils.unwrapView(view));
        m_comp.setTimeStampNow(timeStampNow);
        m_comp.setUpdateStatus(updateStatus);
        m_comp.setEOL(defaultEOL);
        m_comp.setLockStatus(defaultLock);
        // NORTH keeps the component at its preferred height.
        add(m_comp, BorderLayout.NORTH);
    }

    public boolean isForceCheckout() {
        return m_comp.isForceCheckout();
    }

    public ViewConfiguration getViewConfiguration() {
        // The configuration is wrapped into the wrapper API type.
        return ViewConfiguration.wrap((com.borland.cylavan.impl.ViewConfiguration)(Object)m_comp.getViewConfiguration());
    }

    public int getLockStatus() {
        return m_comp.getLockStatus();
    }

    public File getAlternateLocation() {
        return m_comp.getAlternateLocation();
    }

    public boolean isOverride() {
        return m_comp.isOverride();
    }

    public boolean getUpdateStatus() {
        return m_comp.getUpdateStatus();
    }

    public boolean getTimeStampNow() {
        return m_comp.getTimeStampNow();
    }

    public String getEOL() {
        return m_comp.getEOL();
    }

    public boolean getMarkUnlockedFilesReadOnly() {
        return m_comp.getMarkUnlockedFilesReadOnly();
    }

    public String getDefaultMergeEncoding() {
        return m_comp.getDefaultMergeEncoding();
    }

    public boolean getPromptForMergeEncoding() {
        return m_comp.getPromptForMergeEncoding();
    }

    /**
     * The encoding is returned as the SDK Encoding type, without wrapping.
     */
    public Encoding getFileEncoding() {
        return m_comp.getFileEncoding();
    }
}
