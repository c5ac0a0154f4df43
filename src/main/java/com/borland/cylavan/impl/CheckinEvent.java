package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CheckinRequest;

import java.util.EventObject;

/**
* <code>CheckinEvent</code> is sent by the CheckinManager during the checkin
* of files to the repository.
* <p>
* @see CheckinManager
* @see CheckinOptions
*/
public final class CheckinEvent extends EventObject
{
    private CheckinManager  m_manager;
    
    private CheckinRequest  m_checkinRequest;
    private CheckinOptions  m_checkinOptions;

    private boolean         m_bIsFinished;
    private boolean         m_bIsSuccessful;
    private boolean         m_bIsCanceled;
    
    private CheckInResult   m_checkinResult;

    private Throwable       m_error;
    private java.io.File   m_workingFile = null;
    

    /**
     * Create a CheckinEvent of a given checkin operation.
     * 
     * @param   manager     The checkin manager that caused this event.
     * @param   cr          CheckinRequest which is in use
     * @param   isFinished  True means this file checkin operation is finished.
     * @param   isSuccessful no problem was encountered in the file checkin operation.
     * @param   isCanceled  True if the file checkin operation was canceled.
     * @param   result      Checkin result value.
     * @param   error       The error that occurred, if any.
     */    
    CheckinEvent(CheckinManager manager, CheckinRequest cr, boolean isFinished, 
                    boolean  isSuccessful, boolean isCanceled, CheckInResult result, Throwable error )
    {
        // The manager becomes the EventObject source. EventObject rejects a null source with
        // IllegalArgumentException.
        super(manager);

        this.m_manager = manager;
        
        this.m_checkinRequest   = cr;
        // The options are wrapped in a new CheckinOptions. setOptions later replaces only this
        // event's reference and does not touch the request.
        this.m_checkinOptions   = new CheckinOptions(this.m_checkinRequest.getOptions());
        
        this.m_bIsFinished      = isFinished;
        this.m_bIsSuccessful    = isSuccessful;
        this.m_bIsCanceled      = isCanceled;
        this.m_checkinResult    = result;
        this.m_error            = error;
        
        // No working file when checking in from a stream
        this.m_workingFile = ( this.m_checkinRequest.UseCheckinFromStream() ) ?
                                    null
                               : this.m_checkinRequest.getResolvedFile();
        
    }

    /**  Get the checkin manager associated with this event.
     * @return The checkin manager that sent this event. 
     */
    public CheckinManager getCheckinManager()
    {
        return this.m_manager;
    }

    /**
     * Returns the checkin options of this event
     * @return Checkin options
     */
    public CheckinOptions getOptions()
    {
        return m_checkinOptions;
    }    

    /**
     * Sets the CheckinOptions for this CheckinEvent only.
     * @param options the CheckinOptions applied for this CheckinEvent
     */
    void setOptions(CheckinOptions options) {

        this.m_checkinOptions = options;
    }

    /**
     * Get the item that the checkin manager is currently checking in
     *
     * @return  the item that the checkin manager is currently checking in
     */
    public File getCurrentFile()
    {
        return this.m_checkinRequest.getFile();
    }



    /**
     * Get the file that will be used to checkin into CylaVan.
     * Returns null when checking in from a stream.
     *
     * @return  the working file that is used for checkin into CylaVan
     */
    public java.io.File getCurrentWorkingFile()
    {
        return this.m_workingFile;
    }

    public void setCurrentWorkingFile(java.io.File workingDir) {
        // Updates both the event and the request, so the two stay in step for the rest of this
        // checkin.
        this.m_workingFile = workingDir;
        this.m_checkinRequest.setWorkingFile(m_workingFile);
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
      
    public CheckInResult getCheckinResult()
    {
        return m_checkinResult;
    }
    
 
    public Throwable getError()
    {
        return this.m_error;
    }

    public String getErrorMessage()
    {
        // Returns an empty string when there is no error. getMessage may itself return null.
        if (this.m_error != null)
            return this.m_error.getMessage();
        else return "";
        
    }

    public String toString()
    {

        StringBuffer s = new StringBuffer();
        s.append("\tCheckinEvent:");
        // The current file is read from the request each time, unlike the working file, which is
        // stored on the event.
        s.append( "\n\t\tCurrent File:        " + this.getCurrentFile().getName() );
        // A stream checkin has no working file, so this line prints "null".
        s.append( "\n\t\tWorking File: " + (this.m_workingFile == null ? null : this.m_workingFile.getName()) );
        s.append( "\n\t\tisFinished:          " + this.isFinished() );
        s.append( "\n\t\tisCanceled:            " + this.isCanceled() );
        s.append( "\n\t\tisSuccessful:            " + this.isSuccessful() );
        s.append( "\n\t\tError:            " + this.getErrorMessage() );

        return s.toString();

    }
}
