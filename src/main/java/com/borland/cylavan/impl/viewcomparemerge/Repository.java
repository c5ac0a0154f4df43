/*
 * Keeps property values of items for a compare session on disk. Each item gets one XML file in the
 * vault directory from getPath, named by the MD5 hex of its ID, type name and view ID.
 * saveProperties merges new values into that file and maps the item to the file name, and
 * restoreProperties reads the values back, typed by the item's property definitions. saveTo writes
 * the item-to-file map, optionally with each file's contents, ahead of the base vault. restoreFrom
 * recreates the files and the map from that XML and then hands the rest to Vault.restoreFrom.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.BinaryProperty;
import com.borland.cylavan.impl.BooleanProperty;
import com.borland.cylavan.impl.DateProperty;
import com.borland.cylavan.impl.DateTimeProperty;
import com.borland.cylavan.impl.DoubleProperty;
import com.borland.cylavan.impl.EnumeratedProperty;
import com.borland.cylavan.impl.IntegerProperty;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.LongIntegerProperty;
import com.borland.cylavan.impl.ObjectArrayProperty;
import com.borland.cylavan.impl.ObjectProperty;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.TimeSpanProperty;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.util.Base64;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.Platform;
import com.borland.cylavan.impl.util.TimeSpan;
import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLElement;
import com.borland.cylavan.impl.xml.XMLException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

class Repository extends Vault
{
    /**
     * One shared value stored under every key of sProps in saveProperties, where only the keys
     * matter, as a set of names already written.
     */
    private Boolean m_singleton = new Boolean(false);

    // the value is md5 hash code
    private Hashtable m_propertiesInVault = new Hashtable();

    Repository(Session session)
    {
        super(session);
    }

    void deleteProperties(Item item)
    {
        if(item == null) return;

        String value = null;
        // Removing the mapping first means a second call for the same item returns early and
        // touches no file.
        if(m_propertiesInVault.containsKey(item)) {
            value = (String) m_propertiesInVault.remove(item);
        }
        if(value == null) {
            return;
        }

        // The file name is the hex key stored by saveProperties, resolved under the vault
        // directory.
        File f = new File(getPath(),value);
        if(f.exists()) f.delete();
    }

    private XMLElement[] loadProperties(String file)
    {
        String sPath = getPath();
        // XML parse and IO errors are rethrown as unchecked SDKRuntimeException.
        try {
            File f = new File(sPath, file);
            // A missing file reads as an empty property set rather than an error, which the first
            // save for an item relies on.
            if(f.exists()) {
                XMLDocument in = XMLDocument.build(f,false);
                return in.getRootElement().getChildren();
            } else {
                return new XMLElement[0];
            }
        } catch(XMLException x) {
            throw new SDKRuntimeException(x.getMessage(),x);
        } catch(IOException x) {
            throw new SDKRuntimeException(x.getMessage(),x);
        }
    }

    void saveProperties(Item item, Hashtable propsInDB)
    {
        // os is declared outside the try so that finally can close it whichever step fails.
        FileOutputStream os = null;
        try {
            //
            // prepare the property set
            //
            MD5 md5 = makeKey(item);
            String sPath = getPath();

            // load old property set which is not in scope
            XMLElement[] elements = loadProperties(md5.toHexString());

            // The old contents are read before this stream truncates the same file; in the other
            // order, properties that are not being rewritten would be lost.
            os = new FileOutputStream(sPath + Platform.getFilePathDelim() + md5.toHexString());
            try {
                // UTF-8 output wrapped in <e>, so loadProperties gets the <g> entries as the
                // root's children.
                Writer w = new BufferedWriter(new OutputStreamWriter(os,Encoding.UTF_8.getPlatformName()));
                w.write("<e>");
                final Hashtable sProps = new Hashtable();
                Enumeration e = propsInDB.keys();
                while(e.hasMoreElements()) {
                    String propertyName = (String) e.nextElement();
                    Object o = propsInDB.get(propertyName);
                    // The item type's property definition picks the text format in saveProperty;
                    // each value is written as <g f=name j=value />.
                    Property p = item.getType().propertyForName(propertyName);
                    String node = makeXMLNode(propertyName, saveProperty(p, o));
                    w.write(node);
                    sProps.put(propertyName,m_singleton);
                }

                // Old entries whose name was just written are skipped, so new values win and
                // properties absent from propsInDB keep their stored text.
                for(int i =0;i <elements.length;i++){
                    if(!sProps.containsKey(elements[i].getAttributeValue("f"))){
                        String node = makeXMLNode(elements[i].getAttributeValue("f"), elements[i].getAttributeValue("j"));
                        w.write(node);
                    }

                }

                w.write("</e>");

                // The flush is needed because finally closes only the underlying stream, and text
                // still held in the buffered writer would otherwise not reach the file.
                w.flush();

            } catch (IOException ex) {
                throw new SDKRuntimeException(ex.getMessage(),ex);
            }

            //
            // set reference to the item
            //
            m_propertiesInVault.put(item,md5.toHexString());
        } catch(IOException ioex) {
            throw new SDKRuntimeException(ioex.getMessage(),ioex);
        } finally {
            try{
                if(os != null)
                os.close();
            } catch(IOException ioex) {}
        }
    }

    Hashtable restoreProperties(Item item)
    {
        //
        // prepare the property set
        //
        XMLElement[] elements = loadProperties(makeKey(item).toHexString());
        // Values are keyed by the f attribute, so a name that appears twice in the file keeps the
        // later entry.
        Hashtable t = new Hashtable();
        for (int i = 0; i < elements.length; i++)
            t.put(elements[i].getAttributeValue("f"),restoreProperty(item,elements[i]));
        return t;
    }

    static MD5 makeKey(Item item)
    {
        // For example, item 12 of type T in view 3 hashes the text ItemXML.12.T.3, so the same
        // item in another view gets a different file; getBytes uses the platform charset.
        String sData = "ItemXML." + item.getItemID() + "." + item.getType().getName() + "." + item.getView().getID();
        MD5 md5 = new MD5();
        md5.computeBufferMD5(sData.getBytes());
        return md5;
    }

    private static String makeXMLNode(String fieldName, Object value)
    {
        // Builds one <g> entry in the form that loadProperties and restoreProperty read back.
        return MessageFormat.format("<g f=\"{0}\" j=\"{1}\" />", fieldName, value);
    }

    void saveTo(Writer w, boolean bPack)
    {
        //
        // save repository reference - mapping between item and the property set
        //
        try {
            w.write("<h>");
            // save item reference
            Item[] items = ItemComparer.toArray(m_propertiesInVault.keySet());
            // save properties in xml tag <a>
            MessageFormat fmt = new MessageFormat("<a b=\"{0}\" c=\"{1}\" i=\"{2}\" f=\"{3}\" >");
            // Each <a> records the view ID, the item ID, a short type code from
            // MergeData.lookupType and the file name; restoreFrom looks the code up in the same
            // table to get the type name back.
            for (int i = 0; i < items.length; i++) {
                final Item item = items[i];
                w.write(fmt.format(new Object[] {
                   Integer.toString(item.getView().getID()),
                   Integer.toString(item.getItemID()),
                   MergeData.lookupType.get(item.getType().getName()),
                   m_propertiesInVault.get(item)
                }));
                // Packing copies each file's entries inline under its <a>, which restoreFrom
                // writes back to a file; without packing only the references are written.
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
            super.saveTo(w, bPack);
            // The base vault's output goes inside <h> after all <a> entries.
            w.write("</h>");
        } catch(IOException ioex) {
            throw new SDKRuntimeException(ioex.getMessage(),ioex);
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
        // Each <a> is matched to an item in the source compare view if its view ID equals that
        // view's ID; otherwise the item is looked up in the target compare view.
        for (int i = 0; i < hnodes.length; i++){
            int viewId = (new Integer(hnodes[i].getAttributeValue("b"))).intValue();
            int itemId = (new Integer(hnodes[i].getAttributeValue("c"))).intValue();

            Type type = session.getServer().typeForName((String) MergeData.lookupType.get(hnodes[i].getAttributeValue("i")));
            Item item = null;
            if( viewId == session.getSourceViewForCompare().getViewID() ) {
                item = session.getSourceViewForCompare().findItem(type,itemId);
            } else {
                item = session.getTargetViewForCompare().findItem(type,itemId);
            }

            // save the property
            String sFile = checkFileName(hnodes[i].getAttributeValue("f"));
            // An item found in neither view is not mapped, but its file is still recreated below
            // when the <a> carries entries.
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
            // Each handled <a> is removed from root, so root holds only the remaining children
            // when its k child is passed on.
            hnodes[i] = null;
        }
        hnodes = null;

        //
        // restore the original vault
        //
        return (Repository) Vault.restoreFrom(session,vault,root.getChild("k"));
    }


    /**
     * Lets null and any bare file name through and throws IOException for an empty name, '.', '..'
     * or any name with directory parts.
     */
    private static String checkFileName(String sFile)
        throws IOException
    {
        if(sFile != null && (sFile.length() == 0 || sFile.equals(".") || sFile.equals("..")
                || !new File(sFile).getName().equals(sFile))) {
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
            String sPath = Vault.getPath(session);

            // Replaces any file of that name with the given entries, in the same <e><g/></e> form
            // that saveProperties writes.
            os = new FileOutputStream(sPath + Platform.getFilePathDelim() + sFile);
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
            throw new SDKRuntimeException(ioex.getMessage(),ioex);
        } finally {
            try{
                if(os != null)
                os.close();
            } catch(IOException ioex) {}
        }
    }

    /**
     * Reads the item's current value for prop and encodes it like the Object overload does.
     */
    protected static String saveProperty(Property prop, Item item)
    {
        return saveProperty(prop,item.getValue(prop));
    }

    /**
     * Encodes one value as text according to the property's class. Numbers and booleans become
     * decimal text, dates and date-times the double from toOATime, object arrays IDs joined by
     * semicolons, binary Base64, time spans a tick count, and anything else Base64 of its toString
     * bytes. restoreProperty decodes with the same branch order, because the first matching
     * instanceof wins.
     */
    protected static String saveProperty(Property prop, Object o)
    {
        String value = null;
        if(prop instanceof BooleanProperty) {
            value = ((Boolean) o).toString();
        } else
        if(prop instanceof IntegerProperty || prop instanceof EnumeratedProperty || prop instanceof ObjectProperty) {
            value = Integer.toString(((Integer) o).intValue());
        } else
        if(prop instanceof LongIntegerProperty) {
            value = Long.toString(((Long) o).longValue());
        } else
        if(prop instanceof DoubleProperty) {
            value = Double.toString(((Double) o).doubleValue());
        } else
        if(prop instanceof DateTimeProperty) {
            DateTime d = (DateTime) o;
            value = Double.toString(d.toOATime());
        } else
        if(prop instanceof DateProperty) {
            // A date is stored through its date-time, which is why restoreProperty converts back
            // with toDate.
            Date d = (Date) o;
            DateTime dt = d.toDateTime();
            value = Double.toString(dt.toOATime());
        } else
        if(prop instanceof ObjectArrayProperty) {
           int[] iArray = (int[]) o;
           value = cast(iArray);
        } else
        if(prop instanceof BinaryProperty) {
            byte[] bytes = (byte[]) o;
            value = Base64.encode(bytes);
        } else
        if(prop instanceof TimeSpanProperty) {
            TimeSpan ts = (TimeSpan) o;
            value = Long.toString(ts.toTicks());
        } else {
            value = o.toString();
            value = Base64.encode(value.getBytes());
        }
        return value;
    }

    private static String cast(int[] iarray)
    {
        // For example, {4, 7, 9} becomes 4;7;9, and an empty array becomes the empty string.
        String sD = "";
        for (int i = 0; i < iarray.length; i++) {
            sD += Integer.toString(iarray[i]);
            if(i != iarray.length-1) sD += ";";
        }
        return sD;
    }

    private static int[] cast(String sData)
    {
        // Empty text returns an empty array; StringTokenizer skips empty tokens, so 4;;7 gives {4,
        // 7}.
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

    protected static Object restoreProperty(Item item, XMLElement eg)
    {
        String sV = eg.getAttributeValue("j");
        // An entry named m is read as a date-time before any property lookup, whatever the item's
        // type says.
        if(eg.getAttributeValue("f").equals("m")) {
            return new DateTime((new Double(sV)).doubleValue());
        }

        Property prop = item.getType().propertyForName(eg.getAttributeValue("f"));
        // Each branch reverses the matching branch of saveProperty; a numeric branch throws
        // NumberFormatException on text that does not parse, and the final fallback decodes Base64
        // back into a string.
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
