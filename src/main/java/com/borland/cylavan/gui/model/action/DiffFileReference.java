/*
 * Identifies one side of a diff in one of two ways: as a file on local disk, keyed by absolute
 * path, size and modification time, or as a repository file, keyed by item ID, MD5 and revision
 * number. The factories pick the kind, and m_useLocal records which group of fields is filled.
 * equals and hashCode read only that group, so a local reference and a repository reference are
 * never equal.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.impl.util.MD5;

import java.io.File;
import java.io.IOException;

public class DiffFileReference
{
    public static DiffFileReference makeReferenceToFileOnDisk(String fileName) throws IOException
    {
        return new DiffFileReference(new File(fileName));
    }
    
    /**
     * Returns null for a null file or one that reports isNew, so callers must handle getting no
     * reference at all.
     */
    public static DiffFileReference makeReferenceToFile(com.cylavan.File file)
    {
        if(file == null)
        {
            return null;
        }
        else if(file.isNew())
        {
            return null;
        }
        else
        {
            return new DiffFileReference(file);
        }
    }
    
    private DiffFileReference(File workingFile)
    {
        m_useLocal = true;
        m_filePath = workingFile.getAbsolutePath();
        // File.lastModified and File.length return 0 for a file that does not exist, so two
        // references to the same missing path compare equal.
        m_lastModified = workingFile.lastModified();
        m_fileSize = workingFile.length();
    }

    private DiffFileReference(com.cylavan.File file)
    {
        m_useLocal = false;
        m_itemID = file.getItemID();
        m_md5 = file.getMD5();
        m_revisionNumber = file.getRevisionNumber();
    }
    
    private boolean getUseLocal()
    {
        return m_useLocal;
    }
    
    private String getFilePath()
    {
        return m_filePath;
    }
    
    private long getFileSize()
    {
        return m_fileSize;
    }
    
    private long getLastModified()
    {
        return m_lastModified;
    }
    
    private MD5 getMD5()
    {
        return m_md5;
    }
    
    private int getItemID()
    {
        return m_itemID;
    }
    
    private int getRevisionNumber()
    {
        return m_revisionNumber;
    }
    
    public boolean equals(Object o)
    {
        if(!(o instanceof DiffFileReference))
        {
            return false;
        }
        
        DiffFileReference ffd = (DiffFileReference)o;
        
        if(getUseLocal())
        {
            if(!ffd.getUseLocal())
            {
                return false;
            }
            
            // Two local references match only on the same path, size and timestamp, so touching
            // the file on disk makes a new reference unequal to the old one.
            return getFilePath().equals(ffd.getFilePath()) &&
                   getFileSize() == ffd.getFileSize() &&
                   getLastModified() == ffd.getLastModified();
        }
        
        if(ffd.getUseLocal())
        {
            return false;
        }
        
        return getItemID() == ffd.getItemID() &&
               getMD5().equals(ffd.getMD5()) &&
               getRevisionNumber() == ffd.getRevisionNumber();
    }
    
    public int hashCode()
    {
        // Uses only fields that equals compares, so equal references hash alike.
        if(getUseLocal())
        {
            int hash = getFilePath().hashCode();
            // Folds the 64-bit value into 32 bits the same way Long.hashCode does; a size of 5
            // gives 5 ^ 0 = 5.
            hash = 31 * hash + (int)(getFileSize() ^ (getFileSize() >>> 32));
            hash = 31 * hash + (int)(getLastModified() ^ (getLastModified() >>> 32));
            return hash;
        }
        
        // Item 7 at revision 3 hashes to 31 * 7 + 3 = 220. MD5 is left out, which can only make
        // different references share a hash, never split equal ones.
        return 31 * getItemID() + getRevisionNumber();
    }
    
    private boolean m_useLocal;
    
    private String m_filePath;
    private long m_lastModified;
    private long m_fileSize;
    
    private int m_itemID;
    private int m_revisionNumber;
    private MD5 m_md5 = null;
}
