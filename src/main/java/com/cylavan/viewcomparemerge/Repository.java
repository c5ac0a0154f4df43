/*
 * Keeps two maps for a session: checked-in files to their content file name, and view members to
 * their property-set file name. checkinFrom and checkoutTo move file content in and out.
 * saveProperties and restoreProperties write and read property sets, with saveProperty and
 * restoreProperty turning each typed value into text and back. To persist a session,
 * saveTo(Writer, bPack) writes an XML index and can inline property entries and Base64 content.
 * saveTo(ZipOutputStream, Writer) zips the vault files themselves. The two restoreFrom methods
 * rebuild the maps, write vault files that are missing, and check each name with checkFileName.
 * Saved members are found again in the source compare view when their view ID matches it,
 * otherwise in the target compare view.
 */
package com.cylavan.viewcomparemerge;

import com.cylavan.BinaryProperty;
import com.cylavan.BooleanProperty;
import com.cylavan.DateProperty;
import com.cylavan.DateTimeProperty;
import com.cylavan.DoubleProperty;
import com.cylavan.EnumeratedProperty;
import com.cylavan.IntegerProperty;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.ViewMember;
import com.cylavan.LongIntegerProperty;
import com.cylavan.ObjectArrayProperty;
import com.cylavan.ObjectProperty;
import com.cylavan.Property;
import com.cylavan.exceptions.SDKRuntimeException;
import com.cylavan.TimeSpanProperty;
import com.cylavan.Type;
import com.borland.cylavan.impl.util.Base64;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.TimeSpan;
import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLElement;
import com.borland.cylavan.impl.xml.XMLException;

import java.io.BufferedWriter;
import com.cylavan.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The session's vault: it keeps the file contents a session needs, named by their MD5 hex, and
 * each item's property set in its own XML file in the vault directory. The property file is named
 * by the MD5 hex of makeKey, and m_propertiesInVault maps each item to that name.
 */
class Repository
{
    /**
     * Element names for one file entry and for its inline Base64 content in the index written by
     * saveTo.
     */
    static private final String fileContent = "A";
    static private final String payload = "B";

    /**
     * Maps each checked-in File to its vault file name, the MD5 hex of its content; several files
     * with equal content share one name.
     */
    private Hashtable m_filesInVault = new Hashtable();
    protected Session m_session;

    /**
     * A shared placeholder stored as the value in saveProperties' name set, where only the keys
     * are read.
     */
    private Boolean m_singleton = new Boolean(false);

    // the value is md5 hash code
    private Hashtable m_propertiesInVault = new Hashtable();

    Repository(Session session)
    {
        m_session = session;
    }

    /**
     * Checks the working file in to the vault, named by its compare MD5, unless it is there
     * already.
     */
    MD5 checkinFrom(File f, java.io.File fileToCheckin)
    {
        FileInputStream fis = null;
        try
        {
            // The hash comes from File.Stream.computeCompareMD5, with the file's binary flag
            // negated as its third argument. It names the vault file, so equal content is stored
            // once.
            MD5 vaultMD5 = new MD5();
            File.Stream.computeCompareMD5(fileToCheckin, false, !f.isBinary(), vaultMD5);
            String hexString = vaultMD5.toHexString();
            // When a file with this hash already exists, only the mapping is recorded and nothing
            // is copied.
            if (new java.io.File(getPath(), hexString).exists())
            {
                m_filesInVault.put(f, hexString);
                return vaultMD5;          // already in the vault
            }
            fis = new FileInputStream (fileToCheckin);
            // The input stream is opened here and closed in this method's finally block, not by
            // the overload it is passed to.
            checkinFrom(f, new java.io.File(getPath(), hexString).getPath(), fis);
            return vaultMD5;
        }
        catch (IOException ioex)
        {
            throw m_session.nwSDKRE(null, ioex.getMessage(), ioex);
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
     * Adds a content stream to the vault under the given file name.
     */
    void checkinFrom(File f, String fileName, InputStream stream)
    {
        FileOutputStream fos = null;
        try
        {
            // Any existing file with this name is overwritten. The map stores only the name part,
            // which getPath() joins back on later.
            fos = new FileOutputStream (fileName);
            copy(stream, fos);
            m_filesInVault.put(f, new java.io.File(fileName).getName());
        }
        catch (IOException ioex)
        {
            throw m_session.nwSDKRE(null, ioex.getMessage(), ioex);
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
     * Copies the vault file named by md5Value to the stream.
     */
    void checkoutTo(MD5 md5Value, OutputStream stream)
    {
        FileInputStream fis = null;
        try
        {
            // A hash with no vault file fails here with FileNotFoundException, wrapped as an SDK
            // runtime exception.
            fis = new FileInputStream (new java.io.File(getPath(), md5Value.toHexString()));
            copy(fis, stream);
        }
        catch (IOException ioex)
        {
            throw m_session.nwSDKRE(null, ioex.getMessage(), ioex);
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
     * Writes the vault copy of the file back to its working file. A file with no vault copy is
     * left alone.
     */
    void checkoutTo(File f) throws IOException
    {
        // A file never checked in has no entry, so nothing is written and no exception is raised.
        Object name = m_filesInVault.get(f);
        if (name == null)
            return;
        FileInputStream fis = new FileInputStream(new java.io.File(getPath(), name.toString()));
        try
        {
            // Both streams are closed even when the copy fails, the output stream before the input
            // stream.
            FileOutputStream fos = new FileOutputStream(f.getFullName());
            try {
                copy(fis, fos);
            } finally {
                fos.close();
            }
        }
        finally
        {
            fis.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException
    {
        // Copies in 4096-byte chunks until read returns -1, then flushes but does not close.
        // Callers own both streams, and saveTo needs the zip stream left open for its next
        // entries.
        byte[] buffer = new byte[4096];
        int byteCount;
        while ((byteCount = in.read (buffer)) != -1)
            out.write (buffer, 0, byteCount);
        out.flush();
    }

    /**
     * The path of the vault directory.
     */
    String getPath()
    {
        return getPath(m_session);
    }

    static String getPath(Session session)
    {
        return session.getVault().getAbsolutePath();
    }

    private String contentFromVault (String fileName)
    {
        try
        {
            // Reads the whole vault file into memory before encoding, for inlining into the index.
            return Base64.encode(java.nio.file.Files.readAllBytes(new java.io.File(getPath(), fileName).toPath()));
        }
        catch (IOException ioex)
        {
            throw m_session.nwSDKRE(null, ioex.getMessage(), ioex);
        }
    }

    /**
     * Adds every vault file, contents and property sets, as a zip entry of its own name.
     */
    void saveTo(ZipOutputStream zos, Writer writer) throws IOException
    {
        // Names from both maps are merged. The written table skips a name seen before, since files
        // with equal content share one, and names with no vault file are skipped.
        Vector names = new Vector(m_filesInVault.values());
        names.addAll(m_propertiesInVault.values());
        Hashtable written = new Hashtable();
        for (int i = 0; i < names.size(); i++)
        {
            String name = names.get(i).toString();
            java.io.File f = new java.io.File(getPath(), name);
            if (written.containsKey(name) || !f.exists())
                continue;
            written.put(name, name);
            zos.putNextEntry(new ZipEntry(name));
            FileInputStream fis = new FileInputStream(f);
            try {
                copy(fis, zos);
            } finally {
                fis.close();
            }
            zos.closeEntry();
        }
    }

    /**
     * Extracts the vault files saved as zip entries (every entry but "xml") into the vault path.
     */
    static void restoreFrom(ZipFile zip, String vaultPath) throws IOException
    {
        for (Enumeration e = zip.entries(); e.hasMoreElements(); )
        {
            ZipEntry entry = (ZipEntry) e.nextElement();
            // The entry named "xml" is skipped, as is every directory entry; each other entry
            // becomes a vault file.
            if (entry.isDirectory() || entry.getName().equals("xml"))
                continue;
            // checkFileName throws IOException for a name with path parts, so no entry is written
            // outside the vault directory.
            java.io.File f = new java.io.File(vaultPath, checkFileName(entry.getName()));
            // A vault file that is already present is never overwritten.
            if (f.exists())
                continue;                 // already sync'ed
            InputStream in = zip.getInputStream(entry);
            try {
                FileOutputStream fos = new FileOutputStream(f);
                try {
                    copy(in, fos);
                } finally {
                    fos.close();
                }
            } finally {
                in.close();
            }
        }
    }

    /**
     * Finds the folder with the given ID under root, not-in-view folders included.
     */
    static Folder findNIVFolder(Folder root, int folderID)
    {
        // Depth first: each child's ID is tested before its subtree is searched, and the first
        // match is returned. root itself is not tested, and null means no match.
        Folder[] folders = root.getSubFolders();
        for (int i = 0; i < folders.length; i++)
        {
            if (folders[i].getItemID() == folderID)
                return folders[i];
            Folder found = findNIVFolder(folders[i], folderID);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Finds the item of the type in the folder whose VMID is vmid.
     */
    static Item find(Folder folder, Item.Type type, int vmid)
    {
        // Linear scan over the folder's items of that type; returns the first with the VMID, or
        // null.
        Object[] items = folder.getItems(type).toArray();
        for (int i = 0; i < items.length; i++)
            if (((Item) items[i]).getVMID() == vmid)
                return (Item) items[i];
        return null;
    }

    /**
     * Splits s at each separator. Example: split("1;6", ";") gives {"1", "6"}.
     */
    static String[] split(String s, String separator)
    {
        // Adjacent or trailing separators give empty parts: split("1;", ";") gives {"1", ""}.
        Vector parts = new Vector();
        int start = 0;
        int index;
        while ((index = s.indexOf(separator, start)) != -1)
        {
            parts.add(s.substring(start, index));
            start = index + separator.length();
        }
        parts.add(s.substring(start));
        return (String[]) parts.toArray(new String[0]);
    }

    private XMLElement[] loadProperties(String file)
    {
        String sPath = getPath();
        try {
            java.io.File f = new java.io.File(sPath, file);
            // A missing property file gives an empty array, so an item's first save starts with no
            // earlier entries.
            if(f.exists()) {
                XMLDocument in = XMLDocument.build(f,false);
                return in.getRootElement().getChildren();
            } else {
                return new XMLElement[0];
            }
        } catch(XMLException x) {
            throw new Session().nwSDKRE(null, x.getMessage(), x);
        } catch(IOException x) {
            throw new Session().nwSDKRE(null, x.getMessage(), x);
        }
    }

    void saveProperties(ViewMember item, Hashtable propsInDB)
    {
        // A null map is treated as empty, so the save only rewrites the entries already in the
        // file.
        if(propsInDB == null) propsInDB = new Hashtable();
        FileOutputStream os = null;
        try {
            //
            // prepare the property set
            //
            MD5 md5 = makeKey(item);
            String sPath = getPath();

            // load old property set which is not in scope
            XMLElement[] elements = loadProperties(md5.toHexString());

            os = new FileOutputStream(new java.io.File(sPath, md5.toHexString()));
            try {
                Writer w = new BufferedWriter(new OutputStreamWriter(os,Encoding.UTF_8.getPlatformName()));
                w.write("<e>");
                final Hashtable sProps = new Hashtable();
                Enumeration e = propsInDB.keys();
                while(e.hasMoreElements()) {
                    String propertyName = (String) e.nextElement();
                    Object value = propsInDB.get(propertyName);
                    // The property is looked up by name on the item's type. A name with no
                    // property gives null, which saveProperty sends to its Base64 string fallback.
                    Property p = item.getType().getProperties().find(propertyName);
                    String node = makeXMLNode(propertyName, saveProperty(p, value));
                    w.write(node);
                    sProps.put(propertyName,m_singleton);
                }

                for(int i =0;i <elements.length;i++){
                    // Earlier entries whose names are not in propsInDB are copied unchanged,
                    // already encoded. Example: earlier {a, b} and new {b, c} give the new b and
                    // c, then the earlier a.
                    if(!sProps.containsKey(elements[i].getAttributeValue("f"))){
                        String node = makeXMLNode(elements[i].getAttributeValue("f"), elements[i].getAttributeValue("j"));
                        w.write(node);
                    }

                }

                w.write("</e>");

                w.flush();

            } catch (IOException ex) {
                throw new Session().nwSDKRE(null, ex.getMessage(), ex);
            }

            //
            // set reference to the item
            //
            m_propertiesInVault.put(item,md5.toHexString());
        } catch(IOException ioex) {
            throw new Session().nwSDKRE(null, ioex.getMessage(), ioex);
        } finally {
            try{
                if(os != null)
                os.close();
            } catch(IOException ioex) {}
        }
    }

    Hashtable restoreProperties(ViewMember item, Session session)
    {
        //
        // prepare the property set
        //
        XMLElement[] elements = loadProperties(makeKey(item).toHexString());
        Hashtable t = new Hashtable();
        for (int i = 0; i < elements.length; i++)
            t.put(elements[i].getAttributeValue("f"),restoreProperty(item,elements[i],session));
        return t;
    }

    static MD5 makeKey(ViewMember item)
    {
        // The key comes from VMID, type name and view ID, so the same member in the same view
        // always maps to the same file, and each save replaces it. Example: VMID 6, type T, view 1
        // hashes "ItemXML.6.T.1".
        String sData = "ItemXML." + item.getVMID() + "." + item.getType().getName() + "." + item.getView().getID();
        MD5 md5 = new MD5();
        md5.computeBufferMD5(sData.getBytes());
        return md5;
    }

    private static String makeXMLNode(String fieldName, Object value)
    {
        // Both arguments are inserted as given, which makes this the g element that loadProperties
        // reads back through its f and j attributes.
        return MessageFormat.format("<g f=\"{0}\" j=\"{1}\" />", fieldName, value);
    }

    void saveTo(Writer w, boolean bPack)
    {
        //
        // save repository reference - mapping between item and the property set
        //
        try {
            // The index holds one a element per member with a property set, then a k element
            // listing each checked-in file.
            w.write("<h>");
            // save item reference
            ViewMember[] items = (ViewMember[]) m_propertiesInVault.keySet().toArray(new ViewMember[0]);
            // save properties in xml tag <a>
            MessageFormat fmt = new MessageFormat("<a b=\"{0}\" c=\"{1}\" i=\"{2}\" f=\"{3}\" >");
            for (int i = 0; i < items.length; i++) {
                final ViewMember item = items[i];
                // The type is written as its MergeData.lookupType value, and restoreFrom maps the
                // i attribute back through the same table.
                w.write(fmt.format(new Object[] {
                   Integer.toString(item.getView().getID()),
                   Integer.toString(item.getVMID()),
                   MergeData.lookupType.get(item.getType().getName()),
                   m_propertiesInVault.get(item)
                }));
                // Packing inlines each property entry, so restoreFrom can recreate the property
                // files from the index alone.
                if(bPack) {
                    // save the property set
                    XMLElement[] elements = loadProperties(m_propertiesInVault.get(item).toString());
                    for (int j = 0; j < elements.length; j++) {
                        w.write(MessageFormat.format("<g f=\"{0}\" j=\"{1}\" />",
                            elements[j].getAttributeValue("f"),
                            elements[j].getAttributeValue("j")
                        ));
                    }
                }
                w.write("</a>");
            }

            //
            // save the standard vault
            //
            w.write("<k>");
            MessageFormat fileFormat = new MessageFormat("<" + fileContent + " b=\"{0}\" c=\"{1}\" f=\"{2}\">");
            File[] files = (File[]) m_filesInVault.keySet().toArray(new File[0]);
            for (int i = 0; i < files.length; i++)
            {
                File f = files[i];
                w.write(fileFormat.format(new Object[] { Integer.toString(f.getView().getID()),
                                                         Integer.toString(f.getVMID()),
                                                         m_filesInVault.get(f).toString() }));
                // Packing also inlines each file's content as Base64 inside CDATA, padded with a
                // space on each side.
                if (bPack)
                    w.write(MessageFormat.format("<" + payload + "> <![CDATA[{0}]]> </" + payload + ">",
                                                 contentFromVault(m_filesInVault.get(f).toString())));
                w.write("</" + fileContent + ">");
            }
            w.write("</k>");
            w.write("</h>");
        } catch(IOException ioex) {
            throw new Session().nwSDKRE(null, ioex.getMessage(), ioex);
        }
    }

    static Repository restoreFrom(Session session, XMLElement root)
        throws IOException
    {
        Repository vault = new Repository(session);

        //
        // restore properties
        //
        XMLElement[] hnodes = root.getChildren("a");
        for (int i = 0; i < hnodes.length; i++){
            int viewId = (new Integer(hnodes[i].getAttributeValue("b"))).intValue();
            int itemId = (new Integer(hnodes[i].getAttributeValue("c"))).intValue();

            ViewMember.Type type = (ViewMember.Type) session.getServer().getTypes().find((String) MergeData.lookupType.get(hnodes[i].getAttributeValue("i")));
            ViewMember item = null;
            // Any view ID other than the source compare view's is looked up in the target compare
            // view.
            if( viewId == session.getSourceViewForCompare().getViewID() ) {
                item = session.getSourceViewForCompare().findViewMember(type,itemId);
            } else {
                item = session.getTargetViewForCompare().findViewMember(type,itemId);
            }

            // save the property
            String sFile = checkFileName(hnodes[i].getAttributeValue("f"));
            // A member no longer found drops only the mapping; its inline property set below is
            // still written.
            if(item != null)
                vault.m_propertiesInVault.put(item,sFile);
            // restore the property set
            if(hnodes[i].getChildren("g") != null && hnodes[i].getChildren("g").length > 0)
            restoreProperties(
                session,
                sFile,
                hnodes[i].getChildren("g")
            );
            // cleanup
            root.removeChild(hnodes[i]);
            hnodes[i] = null;
        }
        hnodes = null;

        //
        // restore the original vault
        //
        XMLElement base = root.getChild("k");
        XMLElement[] children = base.getChildren(fileContent);
        File.Type fileType = session.getServer().getTypes().FILE;
        for (int i=0; i < children.length; i++)
        {
            int vID = Integer.parseInt(children[i].getAttributeValue("b"));
            int fID = Integer.parseInt(children[i].getAttributeValue("c"));
            Item item = ((vID == session.getSourceViewForCompare().getViewID())
                        ? session.getSourceViewForCompare()
                        : session.getTargetViewForCompare())
                        .findItem(fileType, fID);
            String fileName = checkFileName(children[i].getAttributeValue("f"));
            XMLElement child = children[i].getChild(payload);
            // Inline content is decoded from the trimmed text, which strips the CDATA padding. It
            // is written only when the vault has no file of that name.
            if (child != null)
            {
                java.io.File f = new java.io.File(vault.getPath(), fileName);
                if (!f.exists())
                {
                    FileOutputStream fos = new FileOutputStream(f);
                    try {
                        fos.write(Base64.decode(child.getText().trim()));
                    } finally {
                        fos.close();
                    }
                }
            }
            if (item != null)
                vault.m_filesInVault.put(item, fileName);
            // Processed file entries are removed from the k element, as the a elements were above.
            base.removeChild(children[i]);
        }
        return vault;
    }


    private static String checkFileName(String sFile)
        throws IOException
    {
        // Rejects an empty name, ".", "..", or any name whose last path part differs from itself.
        // Example: "../x" has name part "x", so it throws. null passes through unchecked.
        if(sFile != null && (sFile.length() == 0 || sFile.equals(".") || sFile.equals("..")
                || !new java.io.File(sFile).getName().equals(sFile))) {
            throw new IOException("Invalid property set file name: " + sFile);
        }
        return sFile;
    }

    private static void restoreProperties(Session session, String sFile, XMLElement[] elements )
    {
        FileOutputStream os = null;
        try {
            //
            // prepare the property set
            //
            String sPath = getPath(session);

            // Overwrites any existing property file of that name with the entries from the index.
            os = new FileOutputStream(new java.io.File(sPath, sFile));
            Writer w = new BufferedWriter(new OutputStreamWriter(os,Encoding.UTF_8.getPlatformName()));
            w.write("<e>");
            for (int i = 0; i < elements.length; i++)
            w.write(makeXMLNode (
                elements[i].getAttributeValue("f"),
                elements[i].getAttributeValue("j")
            ));
            w.write("</e>");
            w.flush();

        } catch(IOException ioex) {
            throw new Session().nwSDKRE(null, ioex.getMessage(), ioex);
        } finally {
            try{
                if(os != null)
                os.close();
            } catch(IOException ioex) {}
        }
    }

    protected static String saveProperty(Property prop, Item item)
    {
        // Reads the item's current value for the property and encodes it like the overload below.
        return saveProperty(prop,item.getValue(prop));
    }

    protected static String saveProperty(Property prop, Object value)
    {
        String text = null;
        // Each branch casts the value to the class its property type uses. A value of another
        // class throws ClassCastException, and a null value fails in every branch.
        if(prop instanceof BooleanProperty) {
            text = ((Boolean) value).toString();
        } else
        if(prop instanceof IntegerProperty || prop instanceof EnumeratedProperty || prop instanceof ObjectProperty) {
            text = Integer.toString(((Integer) value).intValue());
        } else
        if(prop instanceof LongIntegerProperty) {
            text = Long.toString(((Long) value).longValue());
        } else
        if(prop instanceof DoubleProperty) {
            text = Double.toString(((Double) value).doubleValue());
        } else
        if(prop instanceof DateTimeProperty) {
            DateTime d = (DateTime) value;
            // Date-time values are stored as OA time doubles; a Date is first turned into a
            // DateTime so both types share this form.
            text = Double.toString(d.toOATime());
        } else
        if(prop instanceof DateProperty) {
            Date d = (Date) value;
            DateTime dt = d.toDateTime();
            text = Double.toString(dt.toOATime());
        } else
        if(prop instanceof ObjectArrayProperty) {
           int[] iArray = (int[]) value;
           // Example: {1, 6} becomes "1;6", and an empty array becomes the empty string.
           text = cast(iArray);
        } else
        if(prop instanceof BinaryProperty) {
            byte[] bytes = (byte[]) value;
            text = Base64.encode(bytes);
        } else
        if(prop instanceof TimeSpanProperty) {
            TimeSpan ts = (TimeSpan) value;
            text = Long.toString(ts.toTicks());
        } else {
            // Any other property, or one not found, stores the Base64 of toString's bytes in the
            // platform default charset.
            text = value.toString();
            text = Base64.encode(text.getBytes());
        }
        return text;
    }

    private static String cast(int[] iarray)
    {
        String sD = "";
        for (int i = 0; i < iarray.length; i++) {
            sD += Integer.toString(iarray[i]);
            if(i != iarray.length-1) sD += ";";
        }
        return sD;
    }

    private static int[] cast(String sData)
    {
        // The empty string gives an empty array; StringTokenizer skips empty tokens, so "1;;6"
        // gives {1, 6}.
        if(sData.equals(""))
            return new int[0];
        StringTokenizer st = new StringTokenizer(sData,";");
        int[] iarray = new int[st.countTokens()];
        int i = 0;
        while(st.hasMoreTokens()) {
            iarray[i++] = Integer.parseInt(st.nextToken());
        }
        st = null;
        return iarray;
    }

    protected static Object restoreProperty(ViewMember item, XMLElement eg, Session session)
    {
        String sV = eg.getAttributeValue("j");
        // An entry whose name is "m" is always read back as a DateTime, before any property
        // lookup.
        if(eg.getAttributeValue("f").equals("m")) {
            return new DateTime((new Double(sV)).doubleValue());
        }

        Property prop = item.getType().getProperties().find(eg.getAttributeValue("f"));
        if(prop instanceof BooleanProperty) {
            return new Boolean(sV);
        } else
        if(prop instanceof IntegerProperty || prop instanceof EnumeratedProperty || prop instanceof ObjectProperty) {
             return new Integer(sV);
        } else
        if(prop instanceof LongIntegerProperty) {
           return new Long(sV);
        } else
        if(prop instanceof DoubleProperty) {
           return new Double(sV);
        } else
        if(prop instanceof DateTimeProperty) {
            return new DateTime((new Double(sV)).doubleValue());
        } else
        if(prop instanceof DateProperty) {
           // A Date comes back through the same OA time double as a DateTime, then converted with
           // toDate.
           return (new DateTime((new Double(sV)).doubleValue())).toDate();
        } else
        if(prop instanceof ObjectArrayProperty) {
           return cast(sV);
        } else
        if(prop instanceof BinaryProperty) {
            return Base64.decode(sV);
        } else
        if(prop instanceof TimeSpanProperty) {
            return TimeSpan.fromTicks(Long.parseLong(sV));
        } else
            return new String(Base64.decode(sV));
    }
}
