package com.cylavan.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

/** A class which encapsulates read access to the Windows registry,
  * specifically, to allow apps which use the SDK on Windows to locate
  * CylaVan installations of CylaVan components.
  */
public final class Registry
{
    private Registry( int id )
    {
        m_id = id;
    }
    
	/**
	 * Returns the text after the last REG_SZ that follows the last occurrence of key in the reg
	 * output, trimmed; any failure, or a value of another type, gives null.
	 */
	private final static String readRegistry( String location, String key )
	{
		// Query the registry with the reg command. No temp files are used - just basic process pipes.
		try
		{
			Process process = Runtime.getRuntime().exec( "reg query \""+location+"\" /v \""+key+"\"" );
			// Output is drained on its own thread so that a full pipe cannot stall the child
			// process before waitFor returns.
			StreamReader outputreader = new StreamReader( process.getInputStream() );
			outputreader.start();
			process.waitFor();
			outputreader.join();
			// split treats key as a regular expression.
			String [] parts = outputreader.getResult().split( key );
			if( parts.length > 1 )
			{
				parts = parts[ parts.length - 1 ].split( "REG_SZ" );
				if( parts.length > 1 )
					return parts[ parts.length - 1 ].trim();
			}
			return null;
		}
		catch (Exception exp)
		{
			return null;
		}
	}
	
	/**
	 * Copies each byte to a char of the same value, so the result is effectively an ISO-8859-1
	 * decoding.
	 */
	private final static class StreamReader extends Thread
	{
		public StreamReader( InputStream input )
		{
			m_input = input;
		}
		
		public void run()
		{
			for( ; ; )
			{
				try
				{
					int value = m_input.read();
					if( value == -1 )
						break;
					m_writer.write( value );
				}
				catch( IOException exp )
				{
					// A read error ends the copy and keeps whatever was read so far.
					break;
				}
			}
		}
		
		public String getResult()
		{
			return m_writer.toString();
		}

		private InputStream m_input;
        private StringWriter m_writer = new StringWriter();
	}
	
	public final static Registry HKEY_CLASSES_ROOT = new Registry( 1 );
   public final static Registry HKEY_CURRENT_USER = new Registry( 2 );
   public final static Registry HKEY_LOCAL_MACHINE = new Registry( 3 );
    
    /** Attempts to load the string value with the name <em>name</em>
      * from the key identified by this root and <i>path</i>.
      *
      * @param path  the key name beneath this root, with backslashes separating the 
      *             names of individual keys beneath it.
      * @param name  the name of the value to load.
      * @return The value of the string key identified by this root, <i>path</i>
      *         and <i>name</i>, or null if not available.
      */
    public String getStringKey( String path, String name )
    {
    		// Any id other than 1 or 2 maps to HKLM.
    		String regName = "";
        	if( m_id == 1 ) regName = "HKCR";
		else if( m_id == 2 ) regName = "HKCU";
		else regName = "HKLM";
		// path is appended directly to the root name, so it needs a leading backslash, e.g.
		// "\\Software\\X" gives HKLM\Software\X.
		return readRegistry( regName+path, name );
    }
    
    private final int m_id;
}
