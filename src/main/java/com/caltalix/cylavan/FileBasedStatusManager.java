package com.caltalix.cylavan;

import com.caltalix.cylavan._private_.notify.FileSyncInfoImpl;
import com.caltalix.cylavan._private_.notify.FileSyncInfoImplToo;

import java.io.IOException;

/**
 * <p>A subsystem that manages file-based sync status caches, either in a central
 * cache or in per-folder caches.
 ***/
public class FileBasedStatusManager
{
    /**
     * @netjava.off
     */
    protected com.borland.cylavan.impl.FileBasedStatusManager m_wrap = null;

    /**
     * @netjava.off
     */
     static RuntimeException wrap(RuntimeException ex)
     {
        // Only the impl SDKRuntimeException is translated into the public SDKRuntimeException;
        // every other RuntimeException is returned unchanged. FileStream relies on this helper
        // too.
        if (ex instanceof com.borland.cylavan.impl.SDKRuntimeException)
            return SDKRuntimeException.wrap((com.borland.cylavan.impl.SDKRuntimeException)ex);
        else
            return ex;
     }

    /**
     * @netjava.off
     */
    public com.borland.cylavan.impl.FileBasedStatusManager unwrap()
    {
        return m_wrap;
    }

    /**
     * @netjava.off
     */
    private FileBasedStatusManager(com.borland.cylavan.impl.FileBasedStatusManager manager)
    {
        m_wrap = manager;
    }

    /**
     * @netjava.off
     */
    public static FileBasedStatusManager wrap(com.borland.cylavan.impl.FileBasedStatusManager manager)
    {
        try
        {
            // Null maps to null, so wrapped instances always hold an impl manager.
            return manager == null ? null : new FileBasedStatusManager(manager);
        }
        catch (RuntimeException ex)
        {
            throw wrap(ex);
        }
    }

    /**
     * @return true if it is using a central repository.
     */
    public boolean isCentral()
    {
        try
        {
            return unwrap().isCentral();
        }
        catch (RuntimeException ex)
        {
            throw wrap(ex);
        }
    }

    /**
     * @return true if it is using a per-folder repository.
     */
    public boolean isPerFolder()
    {
        try
        {
            return unwrap().isPerFolder();
        }
        catch (RuntimeException ex)
        {
            throw wrap(ex);
        }
    }

    /**
     * Retrieve the {@link FileSyncInfo} for the file. This method may return null
     * if sync info not found.
     * @param file the file
     * @param forcedToCentral true if file should be retrieved using the central system, false otherwise.
     * @return the FileSyncInfo for the file, or null if not found.
     */
    public /**withThrows*/ FileSyncInfo /**forced*/ getFileSyncInfo(java.io.File file, boolean forcedToCentral)
        throws IOException
    {
        try
        {
            // The impl returns its own FileSyncInfo type, which is adapted with
            // FileSyncInfoImplToo; a missing entry stays null. IOException is not a
            // RuntimeException, so it propagates untouched.
            com.borland.cylavan.impl.FileSyncInfo info = unwrap().getFileSyncInfo(file, forcedToCentral);
            return info == null ? null : new FileSyncInfoImplToo(info);
        }
        catch (RuntimeException ex)
        {
            throw wrap(ex);
        }
    }

    /**
     * Stores the {@link FileSyncInfo} for the file.
     */
    public /**withThrows*/ void /**forced*/ setFileSyncInfo(java.io.File file, FileSyncInfo info, boolean forcedToCentral)
        throws IOException
    {
        try
        {
            // The caller's FileSyncInfo is adapted to the impl type with FileSyncInfoImpl before
            // it is stored. This adaptation is applied even when info is null.
            unwrap().setFileSyncInfo(file, new FileSyncInfoImpl(info), forcedToCentral);
        }
        catch (RuntimeException ex)
        {
            throw wrap(ex);
        }
    }

    /**
     * Delete the FileSyncInfo for the file.
     *
     * @param file the file
     * @param forcedToCentral true if file should be retrieved using the central system, false otherwise.
     */
    public /**withThrows*/ void /**forced*/ deleteFileSyncInfo(java.io.File file, boolean forcedToCentral)
        throws IOException
    {
        try
        {
            unwrap().deleteFileSyncInfo(file, forcedToCentral);
        }
        catch (RuntimeException ex)
        {
            throw wrap(ex);
        }
    }

    /**
     * Move the FileSyncInfo for the file.
     *
     * @param oldFile the old file location
     * @param newFile the new file location
     * @param forcedToCentral true if file should be retrieved using the central system, false otherwise.
     * @return true if the FileSyncInfo was moved, or false if not present, or a problem occurred
     */
    public /**withThrows*/ boolean /**forced*/ moveFileSyncInfo(java.io.File oldFile, java.io.File newFile, boolean forcedToCentral)
        throws IOException
    {
        try
        {
            // false covers both a missing entry and a failed move, so the result alone cannot tell
            // the two apart.
            return unwrap().moveFileSyncInfo(oldFile, newFile, forcedToCentral);
        }
        catch (RuntimeException ex)
        {
            throw wrap(ex);
        }
    }

    public /**get set*/ boolean equals(Object obj)
    {
        try
        {
            // A null or foreign argument yields false; otherwise equality follows the wrapped
            // manager, matching hashCode.
            return !(obj instanceof FileBasedStatusManager) ? false : unwrap().equals(((FileBasedStatusManager) obj).unwrap());
        }
        catch (RuntimeException ex)
        {
            throw wrap(ex);
        }
    }

    public /**get set*/ int hashCode()
    {
        try
        {

            return unwrap().hashCode();
        }
        catch (RuntimeException ex)
        {
            throw wrap(ex);
        }
    }

}
