package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.Content;
import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.FileStream;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.Base64;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.Platform;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Hashtable;

/**
 This class represents the cache of file content that belongs to
 a session. A session can be restored later if the cache is present
 when it is loaded for restoration.

 */
class Vault
{
    /**
     * Tag names used in the saved XML. saveTo writes them and restoreFrom reads them back, so both
     * must change together.
     */
    static private final String fileContent = "A";
    static private final String payload = "B";

    /**
     * Maps each File item to the bare name of its vault file, with no directory part. saveTo walks
     * this map and restoreFrom refills it.
     */
    private Hashtable m_filesInVault = new Hashtable();
    protected Session m_session;

    /**
     *
     * @param session The session this vault belongs to.
     */
    public Vault (Session session)
    {
        m_session = session;
    }

    /**
     This method checks-in a file to the vault.

     @param f The CylaVan file (metadata) for the item being checked in.
     @param fileToCheckin Where to get the file to check-in to the vault.
     */
    MD5 checkinFrom(File f, java.io.File fileToCheckin)
    {
        FileInputStream fis = null;
        try
        {
            // Content is named by the hex form of its compare MD5, so files with identical content
            // share one vault file and a second check-in of the same content skips the copy.
            MD5 vaultMD5 = new MD5();
            // The digest must come before the stream is opened, because it decides the vault file
            // name.
            FileStream.computeCompareMD5(fileToCheckin, false, f.isBinary(), vaultMD5);
            String hexString = vaultMD5.toHexString();
            if (new java.io.File(getPath() + hexString).exists())
                return vaultMD5;          // already in the vault
            fis = new FileInputStream (fileToCheckin);
            checkinFrom(f, vaultMD5, fis);
            return vaultMD5;
        }
        catch (IOException ioex)
        {
            throw new SDKRuntimeException (ioex.getMessage(), ioex);
        }
        finally
        {
            if (fis != null)
            {
                try {
                    fis.close();
                }
                catch (IOException ioex2) {}
            }
        }
    }

    /**
     This method adds a content stream to the vault, named by its MD5 value.

     @param f The file metadata.
     @param md5Value The MD5  name to use in the vault.
     @param stream The stream to add to the vault.
     */
    void checkinFrom(File f, MD5 md5Value, InputStream stream)
    {
        // The vault path plus the hex digest is the same name that checkoutTo opens, so content
        // checked in here can be found by its MD5.
        String outFileName = getPath() + md5Value.toHexString();
        checkinFrom(f, outFileName, stream);
    }


    /**
     This method adds a content stream to the vault under the given name.

     @param f The file metadata.
     @param fileName The  name to use in the vault.
     @param stream The stream to add to the vault.
     */
    void checkinFrom(File f, String fileName, InputStream stream)
    {
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream (fileName);
            // use a reasonable sized buffer copy
            byte[] buffer = new byte[4096];
            // copy out the file content.
            int byteCount;
            while ((byteCount = stream.read (buffer)) != -1)
            {
                fos.write (buffer, 0, byteCount);
                fos.flush();
            }
            // add it to the vault list
            m_filesInVault.put(f, new java.io.File(fileName).getName());
        }
        catch (IOException ioex)
        {
            throw new SDKRuntimeException (ioex.getMessage(), ioex);
        }
        finally
        {
            if (fos != null)
            {
                try {
                    fos.close();
                }
                catch (IOException ioex2) {}
            }
        }
    }

    /**
     This method places the vault stored file on the OutputStream.

     @param md5Value The vault file to copy to the stream.
     @param stream The stream to copy the file to.
     */
    void checkoutTo(MD5 md5Value, OutputStream stream)
    {
        FileInputStream fis = null;
        try
        {
            // If no content with this digest was ever checked in, the open fails and surfaces as
            // an SDKRuntimeException.
            fis = new FileInputStream (getPath() + md5Value.toHexString());
            byte[] buffer = new byte[4096];
            int byteCount;
            while ((byteCount = fis.read (buffer)) != -1)
            {
                stream.write (buffer, 0, byteCount);
                stream.flush();
            }
        }
        catch (IOException ioex)
        {
            throw new SDKRuntimeException (ioex.getMessage(), ioex);
        }
        finally
        {
            if (fis != null)
            {
                try {
                    fis.close();
                }
                catch (IOException ioex2) {}
            }
        }
    }

    /**
     Method for getting the path to the vault.
     */
    String getPath()
    {
        return getPath(m_session);
    }

    /**
     This method returns the path to the vault.

     @param session The session to get a vault path for.
     @return String The path to the vault.
     */
    static String getPath(Session session)
    {
        java.io.File root = session.getVault();
        String rootPath = root.getAbsolutePath();
        // The trailing delimiter lets callers append a file name directly. For example, a root of
        // "/tmp/v" gives "/tmp/v/" followed by the hex digest.
        rootPath += Platform.getFilePathDelim();

        return rootPath;
    }

    private String contentFromVault (String fileName)
    {
        java.io.File f = null;
        Content content = null;
        try
        {
            f = new java.io.File (getPath() + fileName);
            content = Content.fromFile (f);
        }
        catch (IOException ioex)
        {
            throw new SDKRuntimeException (ioex.getMessage(), ioex);
        }
        // Base64 lets binary content sit inside the CDATA section that saveTo writes.
        return Base64.encode(content.toBytes());
    }

    /**
     This method is called to write out the vault (location of backup copies
     of revisions). If specified it will write out the content that is being
     stored in the vault. A source or target file is stored for each associated
     vault entry. The output is in XML form.

     @param writer The writer to write to.
     @param writePayload Write the file data too.
     */
    void saveTo(Writer writer, boolean writePayload)
    {
        try
        {
            writer.write("<k>");
            // Attribute b holds the view ID, c the item ID and f the vault file name. restoreFrom
            // reads the same letters.
            MessageFormat fileFormat = new MessageFormat("<" + fileContent + " b=\"{0}\" c=\"{1}\" f=\"{2}\">");

            Item[] itemArray = ItemComparer.toArray(m_filesInVault.keySet());

            for (int i = 0; i < itemArray.length; i++)
            {
                File f = (File) itemArray[i];
                // output the open tag. This allows the vault to associate persisted files with the original
                // file object.
                writer.write(fileFormat.format(
                        new Object[] { Integer.toString(f.getView().getID()) ,
                                       Integer.toString(f.getID()) ,
                                       m_filesInVault.get(f).toString()}
                        ));
                // Without the payload, a restore depends on the vault files still being on disk
                // under the same names.
                if (writePayload)
                {
                    writer.write(
                            MessageFormat.format("<" + payload + "> <![CDATA[{0}]]> </" + payload + ">",
                                                 contentFromVault(m_filesInVault.get(f).toString()))
                            );
                }
                writer.write("</" + fileContent + ">");

            }
            writer.write("</k>");
        }
        catch (IOException ioex)
        {
            throw new SDKRuntimeException (ioex.getMessage(), ioex);
        }
    }

    /**
     Recreate a session vault.

     @param sess The session the vault belongs to.
     @param vault Hook the new content here.
     @param base The XML base object to restore from.
     */
    static Vault restoreFrom (Session sess, Vault vault, XMLElement base)
        throws IOException
    {
        Integer vID = null;
        Integer fID = null;
        String fileName = null;
        Item item = null;
        XMLElement child = null;

        XMLElement[] children = base.getChildren(fileContent);

        // Restore the file content from the saved data
        for (int i=0; i < children.length; i++)
        {
            vID = new Integer(children[i].getAttributeValue("b"));
            fID = new Integer(children[i].getAttributeValue("c"));
            Type type = sess.getServer().typeForName("File");
            // An ID equal to the source view's ID picks the source view; any other ID is looked up
            // in the target view.
            item = ((vID.intValue() == sess.getSourceViewForCompare().getViewID())
                        ? sess.getSourceViewForCompare()
                        : sess.getTargetViewForCompare())
                        .findItem(type, fID.intValue());
            // Only the name part of the saved name is kept; the directory always comes from
            // vault.getPath().
            fileName = new java.io.File(children[i].getAttributeValue("f")).getName();
            child = children[i].getChild(payload);

            // The file is written only when a payload was saved and no file of that name already
            // exists.
            if (child != null)
            {
                // This call will create the file during the restoration process
                saveContentToVault(vault.getPath(), fileName, child.getText());
            }
            // Once compared, every saved entry must resolve to an item. In other states a missing
            // item only skips the mapping, while its content is still written.
            if (sess.getSessionState().equals(SessionState.COMPARED) && item == null)
                Assert.internalError("Vault.restoreFrom(); null item");

            if (item != null)
                vault.m_filesInVault.put(item, new java.io.File(fileName).getName());

            // Each processed entry is removed from base, so base no longer holds the vault entries
            // after this call.
            base.removeChild(children[i]);
            children[i] = null;
        }
        children = null;
        return vault;
    }

    /**
     Create a file in the vault with the given content.

     @param vPath The name of the parent directory.
     @param fileName The name of the file.
     @param content The encoded file data.
     @return Returns new copy of the file that was saved.
     */
    private static java.io.File saveContentToVault (String vPath, String fileName,
                                                    String content)
    {
        java.io.File f = null;
        FileOutputStream fos = null;
        try
        {
            f = new java.io.File (vPath + fileName);
            // An existing file is kept as it is and is not overwritten with the saved content.
            if (f.exists())
                return f;                 // already sync'ed
            fos = new FileOutputStream (f);
            fos.write (Base64.decode(content));
            fos.close();
        }
        catch (IOException ioex)
        {
            throw new SDKRuntimeException (ioex.getMessage(), ioex);
        }
        finally
        {
            if (fos != null)
            {
                try {
                    fos.close();
                }
                catch (IOException ioex2) {}
            }
        }
        return f;
    }
}
