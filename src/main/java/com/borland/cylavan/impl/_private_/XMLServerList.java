/*
 * Reads and writes the server list as XML for IServerList. save writes one Server element per
 * ServerInfo and lets each ServerInfo append its own attributes through writeAttribute. load
 * parses the file and turns every Server child of the root into a ServerInfo by reading the known
 * attributes. Absent attributes leave a new ServerInfo's values in place.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.DuplicateServerListEntryException;
import com.borland.cylavan.impl.EncryptionAlgorithm;
import com.borland.cylavan.impl.ServerInfo;
import com.borland.cylavan.impl.util.XMLUtils;
import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLElement;
import com.borland.cylavan.impl.xml.XMLException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * The server list file in XML form: a ServerList element holding one Server element a server,
 * whose attributes ServerInfo.saveTo(Writer, XMLServerList) writes.
 */
public class XMLServerList implements IServerList
{
    /**
     * Writes one attribute, name="value", with a leading blank; a null value writes nothing.
     */
    public static void writeAttribute(String name, String value, Writer out) throws IOException
    {
        // Callers can pass optional fields without checking them. Name "host" with value "srv1"
        // appends a blank and host="srv1", while a null value appends nothing.
        if (value == null)
            return;
        out.write(' ');
        out.write(name);
        out.write("=\"");
        XMLUtils.writeEscapedAttributeValue(value, out);
        out.write('"');
    }

    public void save(ServerInfo[] servers, File file) throws IOException
    {
        Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
        try
        {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ServerList>\n");
            for (int i = 0; i < servers.length; i++)
            {
                // The tag is left open so saveTo can append attributes, then it is closed as an
                // empty element.
                out.write("  <Server");
                servers[i].saveTo(out, this);
                out.write("/>\n");
            }
            out.write("</ServerList>\n");
        }
        finally
        {
            out.close();
        }
    }

    public ServerInfo[] load(File file) throws IOException
    {
        XMLElement[] elements;
        try
        {
            // The root element's name is not checked. Every Server child is read in document
            // order, and a file with none yields an empty array.
            elements = XMLDocument.build(file).getRootElement().getChildren("Server");
        }
        catch (XMLException x)
        {
            throw new IOException(x.getMessage());
        }
        ServerInfo[] servers = new ServerInfo[elements.length];
        for (int i = 0; i < elements.length; i++)
            servers[i] = read(elements[i]);
        return servers;
    }

    private static boolean isYes(String value)
    {
        // Case-insensitive and null-tolerant: "yes" and "YES" give true, while null, "no" or "1"
        // give false.
        return "yes".equalsIgnoreCase(value);
    }

    private static ServerInfo read(XMLElement e) throws IOException
    {
        ServerInfo info = new ServerInfo();
        try
        {
            // setDescription can reject a duplicate entry, so it sits in its own try; the
            // rejection surfaces as an IOException with the same message.
            info.setDescription(e.getAttributeValue("description"));
        }
        catch (DuplicateServerListEntryException x)
        {
            throw new IOException(x.getMessage());
        }
        info.setHost(e.getAttributeValue("host"));
        String value = e.getAttributeValue("endpoint");
        // Numbers go through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException, which is not wrapped in IOException. A missing attribute leaves
        // the port unset.
        if (value != null)
            info.setPort(Integer.parseInt(value));
        // Compression is always set; a missing attribute counts as false.
        info.setCompression(isYes(e.getAttributeValue("compression")));
        // Encryption is always set too; a missing or unrecognised name gives
        // EncryptionAlgorithm.NULL.
        info.setEncryption(toEncryption(e.getAttributeValue("encryption")));
        value = e.getAttributeValue("protocol");
        if (value != null)
            info.setConnectionType(Integer.parseInt(value));
        value = e.getAttributeValue("cacheAgentAddress");
        // An empty address is treated like a missing one and leaves the field untouched.
        if (value != null && value.length() != 0)
            info.setMPXCacheAgentAddress(value);
        value = e.getAttributeValue("cacheAgentPort");
        if (value != null)
            info.setMPXCacheAgentPort(Integer.parseInt(value));
        value = e.getAttributeValue("cacheAgentThreadCount");
        if (value != null)
            info.setMPXCacheAgentThreadCount(Integer.parseInt(value));
        // Unlike compression, these four flags are set only when their attribute exists, so an
        // absent flag keeps whatever value a new ServerInfo starts with.
        if ((value = e.getAttributeValue("enableCacheAgentForFileContent")) != null)
            info.setEnableCacheAgentForFileContent(isYes(value));
        if ((value = e.getAttributeValue("enableCacheAgentForObjectProperties")) != null)
            info.setEnableCacheAgentForObjectProperties(isYes(value));
        if ((value = e.getAttributeValue("autoLocateCacheAgent")) != null)
            info.setAutoLocateCacheAgent(isYes(value));
        if ((value = e.getAttributeValue("alwaysEnableCacheAgentForObjectProperties")) != null)
            info.setAlwaysEnableCacheAgentForObjectProperties(isYes(value));
        return info;
    }

    /**
     * The inverse of the names ServerInfo writes: "none", "RC4", "RC2_ECB", "RC2_CBC", "RC2_CFB".
     */
    private static EncryptionAlgorithm toEncryption(String value)
    {
        // Matching is exact and case-sensitive, so "rc4" or "none" both fall through to NULL.
        if ("RC4".equals(value))
            return EncryptionAlgorithm.RC4;
        if ("RC2_ECB".equals(value))
            return EncryptionAlgorithm.RC2_ECB;
        if ("RC2_CBC".equals(value))
            return EncryptionAlgorithm.RC2_CBC;
        if ("RC2_CFB".equals(value))
            return EncryptionAlgorithm.RC2_CFB;
        return EncryptionAlgorithm.NULL;
    }
}
