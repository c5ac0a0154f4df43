/*
 * Intercepts check-ins made in a merge preview and turns each one into merged content for the
 * item's difference, instead of a new server revision. File check-ins go from checkin(File[]) or
 * checkinFrom to checkin(File, File), which records the working file and fires a start event that
 * listeners may use to swap that file. It then hands the recorded file to the difference. Stream
 * check-ins pass through a temporary file first. Every path ends with a progress event, and every
 * path casts getView() to MergePreview, so the view must be one.
 */
package com.cylavan.viewcomparemerge;

import com.cylavan.events.CheckinEvent;
import com.cylavan.events.CheckinListener;
import com.cylavan.CheckinManager;
import com.cylavan.CheckinOptions;
import com.cylavan.File;
import com.cylavan.exceptions.PropertyMergeException;
import com.cylavan.View;


import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Extends the CheckinManager to receive the working file. Instead of a
 * check-in, the content of the working file is handed to the difference
 * of the merged item in the merge preview session.
 */
class VCMCheckinManager extends CheckinManager
{
	/**
	 * Maps each File item to the working file for its latest check-in. Entries are never removed.
	 */
	private Hashtable m_workingFiles = new Hashtable();

	VCMCheckinManager(View view)
	{
		super(view);
	}
	
    VCMCheckinManager(View view, CheckinOptions options)
    {
    	super(view, options);
    }        

    /**
     * The clone keeps the view and options but starts with an empty working-file map.
     */
    public Object clone()
    {
        return new VCMCheckinManager(getView(), getOptions());
    }

    public void checkin(File[] items)
    {
        // Items are handled one after another, and an exception from one item stops the loop,
        // leaving the earlier items already applied.
        for (int i = 0; i < items.length; ++i)
        {
            File item = items[i];

            checkinFrom(item, new java.io.File(item.getFullName()));
        }
    }

    /**
     * A checked IOException from the package-level checkin is rethrown as the runtime exception
     * built by Session.nwSDKRE, which is given the message and the exception itself.
     */
    public void checkinFrom(File item, java.io.File workingFile)
    {
        try
        {
        	// A null working file defaults to the item's full name.
        	if (workingFile == null)
        	{
        		workingFile = new java.io.File(item.getFullName());
        	}
        	
        	checkin(item, workingFile);
        }
        catch (IOException e)
        {
            throw new Session().nwSDKRE(null, e.getMessage(), e);
        }
    }
    
    void checkin(File item, java.io.File workingFile) throws IOException
    {
    	// Disembodied items are refused before the working-file map or any event is touched.
    	verifyNotDisembodied(item);

    	// Stored before the start event so onStartFile can replace it. The entry is read back
    	// after the event.
    	m_workingFiles.put(item, workingFile);
    	
    	onCheckinStart(sendCheckinEvent(item, workingFile, false));
    	
		// getView() must be a MergePreview, otherwise this cast throws ClassCastException.
		ItemDifference diff = ((MergePreview)getView()).getSession().getDifferencesForMergedItem(item); 
    	
    	// When there is no difference, or the difference has no target item, the working file is
    	// still recorded and both events still fire, but no content reaches the session.
    	if (diff != null && diff.getTargetItem() != null)
    	{
    		// the working file may have been replaced by a listener in onStartFile
    		diff.setMergedFileContent((java.io.File)m_workingFiles.get(item));
    	}
    	
	    // Nothing is checked in to the server here, so the event carries no result.
	    onNotifyProgress(sendCheckinEvent(item, workingFile, true));
    }

    private void verifyNotDisembodied(File item)
    {
    	if (item.isDisembodied())
    		((MergePreview)getView()).getSession().thrwDE(Res.getString("DISEMBODIED_ITEM_OPERATION"), item);
    }
    
    public void checkinFrom(File item, InputStream stream)
    {
    	verifyNotDisembodied(item);
    	
    	// A working file that a listener sets during this start event may be recorded in the map,
    	// but this path never reads the map and always uses the temporary file.
    	onCheckinStart(sendCheckinEvent(item, null, false));
    	
    	// The stream goes through a temporary file, which is deleted once the merged content has
    	// been set.
    	java.io.File tempFile = ((MergePreview)getView()).getSession().getTempFile(item.getName()); 
    	
    	// check the stream in to the peer in the repository, using the temporary file
    	((MergePreview)getView()).getSession().getRepository().checkinFrom((File)((MergePreview)getView()).findPeer(item), tempFile.getAbsolutePath(), stream);
		
    	ItemDifference diff = ((MergePreview)getView()).getSession().getDifferencesForMergedItem(item); 
    	
    	if (diff != null && diff.getTargetItem() != null)
    	{
    		diff.setMergedFileContent(tempFile);
    	}
    	
    	// The result of delete is ignored, so a file that cannot be deleted is left behind
    	// silently.
    	tempFile.delete();
    	
	    onNotifyProgress(sendCheckinEvent(item, null, true));
    }
	
    /*
     * Used during VCM check-in processing to transmit the name of the 
     * working file.
     */
    protected void onStartFile(CheckinListener listener, CheckinEvent e)
    {
    	try
    	{
    		// A PropertyMergeException from a listener is swallowed, so that listener's failure
    		// does not stop the working file below from being recorded.
    		listener.startFile(e);
    	}
    	catch (PropertyMergeException ex)
    	{
    		// ignore
    	}
    	
        // Records the working file as the listener left it. checkin reads this entry after the
        // start event.
        m_workingFiles.put(e.getCurrentFile(), e.getCurrentWorkingFile());
    }

    private CheckinEvent sendCheckinEvent(File item, java.io.File workingFile, boolean root) 
    { 
    	// The start event is sent with root false and the final progress event with root true. No
    	// working file is passed for stream check-ins.
    	return new Session().nwChknE(
			this,
			getOptions(),
			workingFile,
			item,
		    root, root,
		    false,
		    null, null
		);
    }
}
