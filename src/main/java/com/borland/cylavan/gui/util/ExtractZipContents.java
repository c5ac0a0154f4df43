/*
 * Unpacks every entry of a zip file under a parent directory. File entries are copied in 2048-byte
 * chunks and directory entries are created. Each written file and its parent directory are marked
 * for deletion when the JVM exits. An entry whose canonical path falls outside the parent's
 * canonical path stops extraction with an IOException, and entries already written remain until
 * exit.
 */
package com.borland.cylavan.gui.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ExtractZipContents {
		
	public static void extract(String zipFilePath, String parentPath)
		throws IOException
	{		
    	final int BUFFER_SIZE = 2048;
    	File file = new File(zipFilePath);
    	
    	try (ZipFile zip = new ZipFile(file)){          
    		Enumeration zipFileEntries = zip.entries();
            while (zipFileEntries.hasMoreElements())
            {
                ZipEntry entry = (ZipEntry)zipFileEntries.nextElement();
                String currentEntry = entry.getName();

                // Both slash kinds become the platform separator, so entry names using either
                // style map to nested directories.
                currentEntry = currentEntry.replace('/', File.separatorChar).replace('\\', File.separatorChar);
                File destFile = new File(parentPath + File.separatorChar + currentEntry);            
                // refuse entries that would be written outside the target directory
                String parentCanonical = new File(parentPath).getCanonicalPath();
                String destCanonical = destFile.getCanonicalPath();
                // The separator suffix stops a sibling such as /out2 passing as inside /out; the
                // equality check admits an entry that resolves to the parent itself.
                if (!destCanonical.equals(parentCanonical)
                        && !destCanonical.startsWith(parentCanonical + File.separator))
                {
                    throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
                }
                // The file is marked before it is written, so it is still registered for deletion
                // if copying fails.
                destFile.deleteOnExit();
                File destinationParent = destFile.getParentFile();
                // mkdirs builds every missing level above the entry; a directory entry's own
                // folder is made in the else branch.
                destinationParent.mkdirs();
                destinationParent.deleteOnExit();
                                    
                if (!entry.isDirectory())
                {
                    int currentByte;

                    try(BufferedInputStream is = new BufferedInputStream(zip
                            .getInputStream(entry))){
                        byte data[] = new byte[BUFFER_SIZE];
                        try(FileOutputStream fos = new FileOutputStream(destFile);
                            BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER_SIZE)) {
                            // read returns how many bytes it filled, which may be fewer than 2048,
                            // so only that many are written; -1 ends the loop.
                            while ((currentByte = is.read(data, 0, BUFFER_SIZE)) != -1) {
                                dest.write(data, 0, currentByte);
                            }
                            dest.flush();
                        }
                    }                   
                }
                else
                    destFile.mkdir();          

            }
        }       
	}

}
