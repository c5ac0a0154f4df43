/*
 * Stores history column layouts (column name and width) for each server and item type in a
 * history-columns.xml file. The data is held in memory as a two-level map: the server GUID maps to
 * a map from type name to a column array. parseFile builds that map from the XML, and save writes
 * it back in the same shape. saveColumns reloads the file if its modification time has changed
 * since the last load, applies the change, and then rewrites the whole file. getColumns reads only
 * the in-memory map, so callers that want the file's current contents call reloadIfNeeded first.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectMap;
import com.cylavan.ConfigFiles;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.XMLUtils;
import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLElement;
import com.borland.cylavan.impl.xml.XMLException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class XMLHistoryColumnManager implements IHistoryColumnManager  {

    /**
     * Creates the shared instance on the first call and sets only its file, so the table stays
     * empty until reloadIfNeeded or saveColumns loads it; an IOException from
     * ConfigFiles.getServerList is rethrown wrapped in NestedException.
     */
    public static XMLHistoryColumnManager getDefault() {
        if( singleton == null ) {
            singleton = new XMLHistoryColumnManager();
            File tmp = null;
            try {
                tmp = ConfigFiles.getServerList();
            }
            catch( IOException ioe ) {
                throw new NestedException( ioe );
            }
            // The file sits in the same directory as the server list file, so a server list in
            // directory X gives X/history-columns.xml.
            singleton.file = new File( tmp.getParentFile(), "history-columns.xml" );
        }
        return singleton;
    }

    /**
     * A missing file leaves the current table untouched; because timestamp starts at -1, the first
     * call on an existing file always loads it.
     */
    public void reloadIfNeeded() throws IOException {
        if( file != null && file.exists() ) {
            long tm = file.lastModified();
            if( tm != timestamp ) {
                load();
            }
        }
    }

    /**
     * timestamp is updated only after parseFile succeeds, so a failed parse keeps the old table
     * and the next call tries again.
     */
    private void load() throws IOException {
        m_table = parseFile(file);
        timestamp = file.lastModified();
    }

    /**
     * Returns the saved history columns for the item's server and type.
     *
     * If the Item is null, the call returns null immediately.
     */
    public HistoryColumnInfo[] getColumns( ViewMember item ) {
        if( item == null ) {
            return null;
        }
        // The key is the server's canonical repository ID plus the type name, the same pair
        // saveColumns(ViewMember, ...) builds, so saved entries can be found again.
        return getColumns( item.getServer().getRepositoryID().getCanonicalFormat(), item.getType().getName() );
    }

    public HistoryColumnInfo[] getColumns( String guid, String type ) {
        // Returns the stored array itself, or null when either the GUID or the type has no entry.
        return lookup( guid, type, m_table );
    }

    public void saveColumns( ViewMember item, HistoryColumnInfo[] columns ) {
        if( item == null ) {
            return;
        }
        // The key is built the same way as in getColumns; a null item is silently ignored.
        saveColumns( item.getServer().getRepositoryID().getCanonicalFormat(), item.getType().getName(), columns );
    }

    public void saveColumns( String guid, String type, HistoryColumnInfo[] columns ) {
        try {
            // Reloading first means a change to the file since the last load is read in before
            // this entry is applied, so the write below does not drop it.
            reloadIfNeeded();
        }
        catch( IOException ioe ) {
            throw new NestedException( ioe );
        }

        // Passing null columns deletes the entry instead of storing an empty layout.
        if( columns == null ) {
            remove( guid, type, m_table );
        }
        else {
            register( guid, type, columns, m_table );
        }

        try {
            // The entire table is rewritten, not just this entry.
            save();
        }
        catch( IOException ioe ) {
            throw new NestedException( ioe );
        }
    }

    //-----------------------------------------------------------------
    //
    // Internal Methods
    //
    //-----------------------------------------------------------------

    private ObjectMap parseFile( File file ) throws IOException {
        // The expected structure is a root with version="1.0" holding server elements (guid),
        // which hold type elements (name), which hold column elements (name, width).
        ObjectMap result = new ObjectMap();
        XMLDocument document = null;
        try {
            document = XMLDocument.build( file, true );
        }
        catch( XMLException xmle ) {
            throw new NestedException( xmle );
        }
        XMLElement root = document.getRootElement();

        // Any version other than "1.0" raises a RuntimeException, as does any required attribute
        // that is missing.
        final String version = getRequiredAttribute( root, "version" );
        if( version.equals("1.0") ) {
            XMLElement[] servers = root.getChildren( "server" );
            for( int i = 0; i < servers.length; i++ ) {
                XMLElement server = servers[i];
                final String guid = getRequiredAttribute( server, "guid" );
                XMLElement[] types = server.getChildren( "type" );
                for( int j = 0; j < types.length; j++ ) {
                    XMLElement type = types[j];
                    final String typeName = getRequiredAttribute( type, "name" );
                    XMLElement[] columns = type.getChildren("column");
                    HistoryColumnInfo[] cols = new HistoryColumnInfo[ columns.length ];
                    for( int k = 0; k < columns.length; k++ ) {
                        XMLElement column = columns[k];
                        final String cname = getRequiredAttribute( column, "name" );
                        // A width that is not a decimal integer throws NumberFormatException out
                        // of the parse.
                        final int width = Integer.parseInt( getRequiredAttribute( column, "width" ) );
                        cols[k] = new HistoryColumnInfo( cname, width );
                    }
                    // If a server and type pair appears twice, the later block replaces the
                    // earlier one.
                    register( guid, typeName, cols, result );
                }
            }
        }
        else {
            throw new RuntimeException( "Unknown file version for history-columns.xml: " + version );
        }

        return result;
    }

    /**
     * Creates the inner type map the first time a GUID is seen.
     */
    private void register( String guid, String type, HistoryColumnInfo[] cols, ObjectMap table ) {
        ObjectMap types = (ObjectMap)table.get( guid );
        if( types == null ) {
            types = new ObjectMap();
            table.put( guid, types );
        }
        types.put( type, cols );
    }

    /**
     * Removing a server's last type also drops the server, so save never writes an empty server
     * element; a null type or an unknown GUID does nothing.
     */
    private void remove( String guid, String type, ObjectMap table ) {
        ObjectMap types = (ObjectMap)table.get( guid );
        if( types != null && type != null ) {
            types.remove( type );
            if( types.size() == 0 ) {
                table.remove( guid );
            }
        }
    }

    private HistoryColumnInfo[] lookup( String guid, String type, ObjectMap table ) {
        ObjectMap types = (ObjectMap)table.get( guid );
        if( types != null ) {
            return (HistoryColumnInfo[])types.get( type );
        }
        return null;
    }

    private String getRequiredAttribute( XMLElement elt, String att ) {
        String res = elt.getAttributeValue(att);
        if( res == null ) {
            throw new RuntimeException( "<"+elt.getName() + "> is missing attribute: " + att );
        }
        return res;
    }

    public void save() throws IOException
    {
        if( file != null )
        {
            // FileOutputStream truncates the existing file, and the finally block closes it even
            // if writing fails; with no file set, nothing is written.
            OutputStream out = new FileOutputStream( file );
            try {
                save( m_table, out );
            }
            finally {
                out.close();
            }
        }
    }

    /**
     * Writes UTF-8 to match the declaration and only flushes, leaving the stream for the caller to
     * close. Type names and column names are escaped for their attributes; GUIDs need no escaping.
     */
    private void save( ObjectMap table, OutputStream out ) throws IOException
    {
        BufferedWriter w = new BufferedWriter( new OutputStreamWriter( out, Encoding.UTF_8.getPlatformName() ) );
        final String indent1 = "    ";
        final String indent2 = indent1 + indent1;
        final String indent3 = indent2 + indent1;
        w.write( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" );
        w.newLine();
        w.write( "<history-columns version=\"1.0\">" );
        w.newLine();
        // The output is nested one level per map; for example, one server with type "File" and a
        // column "Name" of width 120 gives server, type and column lines indented 4, 8 and 12
        // spaces.
        ObjectIterator servers = table.keys();
        while( servers.hasNext() ) {
            String guid = servers.next().toString();
            w.write( indent1+"<server guid=\"" + guid + "\">" );
            w.newLine();
            ObjectMap typeTable = (ObjectMap)table.get(guid);
            ObjectIterator types = typeTable.keys();
            while( types.hasNext() ) {
                String type = types.next().toString();
                w.write( indent2+"<type name=\"" );
                XMLUtils.writeEscapedAttributeValue( type, w );
                w.write( "\">" );
                w.newLine();
                HistoryColumnInfo[] cols = (HistoryColumnInfo[])typeTable.get( type );
                // cols is never null here, because register only receives arrays: saveColumns
                // sends null to remove and parseFile always builds an array.
                for( int i = 0; i < cols.length; i++ ) {
                    w.write( indent3+"<column name=\"" );
                    XMLUtils.writeEscapedAttributeValue( cols[i].getColumnName(), w );
                    w.write( "\" width=\"" + cols[i].getWidth() + "\"/>" );
                    w.newLine();
                }
                w.write( indent2+"</type>" );
                w.newLine();
            }
            w.write( indent1+"</server>" );
            w.newLine();
        }
        w.write( "</history-columns>" );
        w.newLine();
        w.flush();
    }

    //-----------------------------------------------------------------
    //
    // Instance Variables
    //
    //-----------------------------------------------------------------

    private ObjectMap   m_table     = new ObjectMap();
    /**
     * -1 never equals the lastModified time of an existing file, which forces the first load.
     */
    private long        timestamp   = -1;
    private File        file        = null;

    private static XMLHistoryColumnManager singleton = null;
}
