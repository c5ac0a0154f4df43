/*
 * Holds the state of one file's check-in as it is handed to CheckinListener callbacks, with the
 * manager serving as both the event source and a separate field. Every value except the working
 * file is fixed at construction. The finished, successful and canceled flags are stored
 * independently, so nothing here makes them agree with each other or with the result and error.
 */
package com.cylavan.events;

import com.cylavan.CheckinManager;
import com.cylavan.CheckinOptions;
import com.cylavan.File;

import java.util.EventObject;

/**
 * Reports the progress of one file of a check-in; the source is the CheckinManager.
 */
public final class CheckinEvent extends EventObject
{
    private CheckinManager  m_manager;
    private CheckinOptions  m_checkinOptions;
    private File            m_file;
    private java.io.File    m_workingFile;

    private boolean         m_bIsFinished;
    private boolean         m_bIsSuccessful;
    private boolean         m_bIsCanceled;

    private File.CheckInResult m_checkinResult;
    private Throwable       m_error;

    /**
     * The working file is null when the file is checked in from a stream.
     */
    CheckinEvent(CheckinManager manager, CheckinOptions options, java.io.File workingFile, File file,
                 boolean isFinished, boolean isSuccessful, boolean isCanceled, File.CheckInResult result, Throwable error)
    {
        // EventObject rejects a null source with IllegalArgumentException, so the manager must be
        // non-null.
        super(manager);
        m_manager = manager;
        m_checkinOptions = options;
        m_workingFile = workingFile;
        m_file = file;
        m_bIsFinished = isFinished;
        m_bIsSuccessful = isSuccessful;
        m_bIsCanceled = isCanceled;
        m_checkinResult = result;
        m_error = error;
    }

    public CheckinManager getCheckinManager()
    {
        return m_manager;
    }

    public CheckinOptions getOptions()
    {
        return m_checkinOptions;
    }

    /**
     * The repository file being checked in.
     */
    public File getCurrentFile()
    {
        return m_file;
    }

    public java.io.File getCurrentWorkingFile()
    {
        return m_workingFile;
    }

    /**
     * This is the only value that can change after construction, and toString reports whatever was
     * set last.
     */
    public void setCurrentWorkingFile(java.io.File workingFile)
    {
        m_workingFile = workingFile;
    }

    public boolean isFinished()
    {
        return m_bIsFinished;
    }

    public boolean isCanceled()
    {
        return m_bIsCanceled;
    }

    public boolean isSuccessful()
    {
        return m_bIsSuccessful;
    }

    public File.CheckInResult getCheckinResult()
    {
        return m_checkinResult;
    }

    public Throwable getError()
    {
        return m_error;
    }

    public String getErrorMessage()
    {
        // With no error this gives an empty string rather than null, so toString prints a blank
        // error line. An error whose message is null still yields null.
        return (m_error != null) ? m_error.getMessage() : "";
    }

    public String toString()
    {
        StringBuffer s = new StringBuffer();
        s.append("\tCheckinEvent:");
        // Null names are printed as the text "null" through string concatenation, so toString
        // never fails on a missing file.
        s.append("\n\t\tCurrent File:        " + (m_file == null ? null : m_file.getName()));
        s.append("\n\t\tWorking File: " + (m_workingFile == null ? null : m_workingFile.getName()));
        s.append("\n\t\tisFinished:          " + isFinished());
        s.append("\n\t\tisCanceled:            " + isCanceled());
        s.append("\n\t\tisSuccessful:            " + isSuccessful());
        s.append("\n\t\tError:            " + getErrorMessage());
        return s.toString();
    }
}
