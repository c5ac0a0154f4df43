package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * Describes the checkin event, and contains accessors to retrieve its status and error data.
 *
 */
public class CheckinEvent extends EventObject
{    
    /**
     * The impl event every accessor forwards to. wrap() only constructs a facade from a non-null
     * impl event.
     */
    protected com.borland.cylavan.impl.CheckinEvent m_wrap = null;
    
    public com.borland.cylavan.impl.CheckinEvent unwrap()
    {
        return m_wrap;
    }
    
    protected CheckinEvent(com.borland.cylavan.impl.CheckinEvent wrap)
    {
    	// EventObject rejects a null source with IllegalArgumentException, so an empty string is
    	// passed to it. getSource() is overridden below to report the impl event's source instead.
    	super("");
        m_wrap = wrap;
    }
    
    /**
     * Builds a new facade on every call, with no caching. Two facades for one impl event are
     * distinct objects, and equals and hashCode compare their impl events. Null input gives null.
     */
    public static CheckinEvent wrap(com.borland.cylavan.impl.CheckinEvent wrap)
    {
        try
        {
            return wrap == null ? null : new CheckinEvent(wrap);    
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
    
    /**
     * Gets the instance of the CheckinManager for this event. Use this to examine
     * the properties and files configured in this CheckinManager instance.
     *
     * @return Instance to the CheckinManager whose operations generated this
     * event.
     */
    public CheckinManager getCheckinManager()
    {
        try
        {
            return CheckinManager.wrap(unwrap().getCheckinManager());
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the CheckinOptions instance of this checkin.
     *
     * @return CheckinOptions instance that configures this CheckinManager.
     */
    public CheckinOptions getOptions()
    {
        try
        {
            return CheckinOptions.wrap(unwrap().getOptions());
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
	 * Gets the File object that is being checked in the Event. Use this object
     * to examine the properties of the checked in file.
     *
     * @return current file object being checked in.
     */
    public File getCurrentFile()
    {
        try
        {
            return File.wrap(unwrap().getCurrentFile());
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the local file currently being checked in.
     *
     * @return Current local file being processed.
     * @see #setCurrentWorkingFile
     */
    public java.io.File getCurrentWorkingFile()
    {
        try
        {
            // Returns the local java.io.File as it is. Elsewhere in this class, File means the
            // package's File facade, hence the full name here.
            return unwrap().getCurrentWorkingFile();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the local file currently being checked in.
     *
     * @param file Local file to check in.
     * @see #getCurrentWorkingFile
     */
    public void setCurrentWorkingFile(java.io.File file)
    {
        try
        {
            unwrap().setCurrentWorkingFile(file);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Determines if the checkin operation is finished.
     *
     * @return true if the operation is finished.
     */
    public boolean isFinished()
    {
        try
        {
            return unwrap().isFinished();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Determines if the operation was canceled. Use it with
     * {@link #isSuccessful} to determine how the operation ended.
     *
     * @return true if the operation was canceled.
     */
    public boolean isCanceled()
    {
        try
        {
            return unwrap().isCanceled();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Determines if the operation ended in success or failure. For more information
     * on how an operation can be unsuccessful, see {@link #getError}.
     *
     * @return true if the operation ended in success.
     */
    public boolean isSuccessful()
    {
        try
        {
            return unwrap().isSuccessful();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public CheckInResult getCheckinResult()
    {
        try
        {
            // The impl result is converted through CheckInResult.wrap before it is returned.
            return CheckInResult.wrap(unwrap().getCheckinResult());
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
    
    /**
     * Gets the error if any from this event.
     *
     * @return Error from the checkin operation for this event.
     * @see #getErrorMessage
     */
    public Throwable getError()
    {
        return unwrap().getError();
    }

    /**
     * Gets the error message if any from this event.
     *
     * @return Error message from the checkin operation.
     * @see #getError
     */
    public String getErrorMessage()
    {
        return unwrap().getErrorMessage();
    }

    public Object getSource()
    {
        try
        {
            // Reports the impl event's source and never the placeholder string given to
            // EventObject.
            return unwrap().getSource();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
    
    public String toString()
    {
        try
        {
            return unwrap().toString();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean equals(Object obj)
    {
        try
        {
            if(!(obj instanceof CheckinEvent))
                return false;
            // Equality is delegated to the impl events, and null or other types give false through
            // instanceof. hashCode uses the same impl object, so the two stay consistent.
            return unwrap().equals(((CheckinEvent) obj).unwrap());
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int hashCode()
    {
        try
        {
            return unwrap().hashCode();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }


}
