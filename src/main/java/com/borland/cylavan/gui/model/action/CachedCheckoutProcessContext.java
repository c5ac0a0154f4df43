/*
 * Takes a snapshot of a checkout context plus process-item settings, as a CheckoutProcessContext.
 * The main constructor copies the twelve CheckoutContext settings from a context and takes the
 * five process settings as arguments. The copy constructor reads those five from a
 * CheckoutProcessContext and forwards to it. Getters return stored values, so later changes to the
 * source are not seen; referenced objects such as the process item and revision label are shared.
 */
package com.borland.cylavan.gui.model.action;

import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.ViewConfiguration;
import com.borland.cylavan.impl.util.Encoding;

import java.io.File;

public class CachedCheckoutProcessContext implements CheckoutProcessContext
{
    private boolean m_force;
    private ViewConfiguration m_config;
    private int m_lockStatus;
    private File m_alt;
    private boolean m_updateStatus;
    private boolean m_ts;
    private String  m_eol;
    private boolean m_markUnlockedFilesRO;
    private String  m_mergeEnc;
    private boolean m_mergeEncodingPrompt;
    private Encoding m_fileEncoding;
    private boolean m_showStats;
    /**
     * These five fields come from constructor arguments rather than from the CheckoutContext, so
     * any base context can be paired with any process settings.
     */
    private Item    m_processItem;
    private boolean m_linkProcess;
    private boolean m_markOpen;
    private Label   m_revisionLabel;
    private boolean m_moveLabelIfAssigned;


    /**
     * Lets a plain CheckoutContext gain process settings; processItem and revisionLabel are stored
     * as given, including null.
     */
    public CachedCheckoutProcessContext(CheckoutContext context,
                                        Item processItem, boolean linkProcess, boolean markOpen,
                                        Label revisionLabel, boolean moveLabel)
    {
        // The base settings are read once each from context, which must not be null.
        m_force = context.isForceCheckout();
        m_config = context.getViewConfiguration();
        m_lockStatus = context.getLockStatus();
        m_alt = context.getAlternateLocation();
        m_updateStatus = context.getUpdateStatus();
        m_ts = context.getTimeStampNow();
        m_eol = context.getEOL();
        m_markUnlockedFilesRO = context.getMarkUnlockedFilesReadOnly();
        m_mergeEnc = context.getDefaultMergeEncoding();
        m_mergeEncodingPrompt = context.getPromptForMergeEncoding();
        m_fileEncoding = context.getFileEncoding();
        m_showStats = context.showStatistics();

        m_processItem = processItem;
        m_linkProcess = linkProcess;
        m_markOpen = markOpen;
        m_revisionLabel = revisionLabel;
        // The moveLabel argument is what getMoveLabelIfAssigned later returns.
        m_moveLabelIfAssigned = moveLabel;
    }

    /**
     * Arguments are evaluated before the delegated constructor runs, so the five process settings
     * are read from the source before its base settings.
     */
    public CachedCheckoutProcessContext(CheckoutProcessContext context)
    {
        this(context, context.getProcessItem(), context.getLinkProcessItem(), context.getMarkProcessItemOpen(),
                context.getRevisionLabel(), context.getMoveLabelIfAssigned());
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

    public Item getProcessItem()
    {
        return this.m_processItem;
    }

    public boolean getLinkProcessItem()
    {
        return this.m_linkProcess;
    }

    public boolean getMarkProcessItemOpen()
    {
        return this.m_markOpen;
    }

    public Label getRevisionLabel()
    {
        return this.m_revisionLabel;
    }

    public boolean getMoveLabelIfAssigned()
    {
        return this.m_moveLabelIfAssigned;
    }
}
