/*
 * Takes a snapshot of a CheckoutContext. The constructor reads each of the twelve settings from
 * the given context once and stores it, and each getter returns the stored value. Later changes to
 * the source context are not seen. Object values such as the view configuration, alternate
 * location and file encoding are held by reference, so changes inside those objects are seen.
 */
package com.borland.cylavan.gui.model.action;

import com.cylavan.ViewConfiguration;
import com.borland.cylavan.impl.util.Encoding;

import java.io.File;

public class CachedCheckoutContext implements CheckoutContext
{
    /**
     * Fields mirror the CheckoutContext getters one to one and are assigned only in the
     * constructor.
     */
    private boolean m_force;
    private ViewConfiguration m_config;
    private int m_lockStatus;
    private File m_alt;
    private boolean m_updateStatus;
    private boolean m_ts;
    /**
     * EOL and merge encoding hold exactly what the source returned, including null.
     */
    private String  m_eol;
    private boolean m_markUnlockedFilesRO;
    private String  m_mergeEnc;
    private boolean m_mergeEncodingPrompt;
    private Encoding m_fileEncoding;
    private boolean m_showStats;

    /**
     * The context must not be null; each of its getters is called once, in this order.
     */
    public CachedCheckoutContext(CheckoutContext context)
    {
        this.m_force = context.isForceCheckout();
        this.m_config = context.getViewConfiguration();
        this.m_lockStatus = context.getLockStatus();
        this.m_alt = context.getAlternateLocation();
        this.m_updateStatus = context.getUpdateStatus();
        this.m_ts = context.getTimeStampNow();
        this.m_eol = context.getEOL();
        this.m_markUnlockedFilesRO = context.getMarkUnlockedFilesReadOnly();
        this.m_mergeEnc = context.getDefaultMergeEncoding();
        this.m_mergeEncodingPrompt = context.getPromptForMergeEncoding();
        this.m_fileEncoding = context.getFileEncoding();
        this.m_showStats = context.showStatistics();
    }

    public boolean isForceCheckout()
    {
        return this.m_force;
    }


    public ViewConfiguration getViewConfiguration()
    {
        return this.m_config;
    }

    public int getLockStatus()
    {
        return this.m_lockStatus;
    }

    public File getAlternateLocation()
    {
        return this.m_alt;
    }

    public boolean getUpdateStatus()
    {
        return this.m_updateStatus;
    }

    public boolean getTimeStampNow()
    {
        return this.m_ts;
    }

    public String getEOL()
    {
        return this.m_eol;
    }

    public boolean getMarkUnlockedFilesReadOnly()
    {
        return this.m_markUnlockedFilesRO;
    }

    public String getDefaultMergeEncoding()
    {
        return this.m_mergeEnc;
    }

    public boolean getPromptForMergeEncoding()
    {
        return this.m_mergeEncodingPrompt;
    }

    public Encoding getFileEncoding()
    {
        return this.m_fileEncoding;
    }

    public boolean showStatistics()
    {
        return this.m_showStats;
    }
}
