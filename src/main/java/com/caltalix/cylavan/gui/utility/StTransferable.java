/*
 * Wraps a TransferableObject for data transfer, offering the source object itself under
 * ST_OBJECT_FLAVOR plus String flavors for each text subtype the object reports, each in six
 * charsets. The constructor builds the flavor list once through initialize and addFlavor.
 * isDataFlavorSupported and getTransferData then choose between the object flavor, the plain
 * string flavor and any "text" flavor whose subtype the object accepts. For text flavors, getData
 * turns the object's text into a byte stream, a Reader or a String, according to the requested
 * flavor's representation class.
 */
package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.TransferableObject;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

public class StTransferable implements Transferable
{
	/**
	 * Holds the object flavor first, then six string flavors per text subtype, so two subtypes
	 * give 1 + 2 * 6 = 13 flavors.
	 */
	private Vector flavors = new Vector();
	private static String[] charsets = {
		"UTF-8",
		"UTF-16",
		"UTF-16BE",
		"UTF-16LE",
		"Unicode",
		"ASCII",
	};

	public static DataFlavor ST_OBJECT_FLAVOR = new DataFlavor( java.lang.Object.class, "Object" );

	private TransferableObject m_to = null;

	public StTransferable( TransferableObject to )
	{
		if( to == null )
			throw new IllegalArgumentException( "TransferableObject must not be null" );
		m_to = to;
		initialize();
	}


	private void initialize()
	{
		flavors.add( ST_OBJECT_FLAVOR );

		String[] subtypes = m_to.getSupportedTextSubtypes();
		for( int i = 0; i < subtypes.length; i++ )
			addFlavor( "text/" + subtypes[i] );
	}

	private void addFlavor( String mimetype )
	{
		try
		{
			for( int i = 0; i < charsets.length; i++ )
			{
				// The charset parameter set here is the one getData reads back to encode the text.
				flavors.add(new DataFlavor(
					mimetype
					+ "; class=java.lang.String "
					+ "; charset=" + charsets[i] ) );
			}
		}
		catch(Throwable t) {}
	}


	public DataFlavor[] getTransferDataFlavors()
	{
		DataFlavor[] supported = new DataFlavor[flavors.size()];
		flavors.copyInto( supported );
		return supported;
	}


	public boolean isDataFlavorSupported( DataFlavor f )
	{
		if( f == null )
		{
			return false;
		}
		// accept our data flavor
		else if( ST_OBJECT_FLAVOR.equals( f ) )
		{
			return true;
		}
		// accept a String flavor
		else if( DataFlavor.stringFlavor.equals( f ) )
		{
			return true;
		}
		// accept any text flavor if the TransferableObject says
		else if( f.getPrimaryType().equals( "text" ) )
		{
			// Only the subtype is checked, so a text flavor with any charset or representation
			// class is accepted once the object reports that subtype.
			String sub = f.getSubType();
			if( m_to.hasTextSubtype( sub ) )
				return true;
		}
		return false;
	}


	public Object getTransferData( DataFlavor f )
		throws UnsupportedFlavorException, IOException
	{
		if( ST_OBJECT_FLAVOR.equals( f ) )
		{
			return m_to.getSource();
		}
		else if( DataFlavor.stringFlavor.equals( f ) )
		{
			return m_to.getSource().toString();
		}
		else if( f.getPrimaryType().equals( "text" ) )
		{
			String sub = f.getSubType();
			// A null text falls through to the exception below, so a subtype can pass
			// isDataFlavorSupported and still fail here.
			String text = m_to.getTextRepresentation(sub);
			if( text != null )
				return getData(f,text);
		}

		throw new UnsupportedFlavorException(f);
	}


	private Object getData( DataFlavor f, String text )
		throws IOException
	{
		// Without a charset parameter, the platform default from file.encoding is used; an unknown
		// charset name makes getBytes throw UnsupportedEncodingException, which is an IOException.
		String cs = f.getParameter("charset");
		if(cs == null)
			cs = System.getProperty("file.encoding");

		if( f.isRepresentationClassInputStream() )
		{
			return new ByteArrayInputStream(text.getBytes(cs));
		}
		else if( f.isRepresentationClassReader() )
		{
			return new StringReader(text);
		}
		else if( f.getRepresentationClass() == String.class )
		{
			return text;
		}
		return null;
	}
}
