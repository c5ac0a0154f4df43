package com.cylavan.importexport.vault;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.text.DecimalFormat;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Utils
{
	/**
	 * Null or empty input yields just the separator; otherwise a separator is appended only when
	 * missing, so on Unix "a/b" becomes "a/b/" and "a/b/" is returned unchanged.
	 */
	static String checkEndSlash(String path)
	{
		if (path == null || path.length() == 0)
		{
			return File.separator;
		}
		else
		{
			return (path.charAt(path.length()-1) != File.separatorChar) ? (path + File.separator) : path;
		}
	}
	
	/** Search for a given resource in 2 different places/ways.
	 *  One - look in the System resources.
	 *  Two - return a File input stream for the resource given the full path. */
	public static InputStream getFileResource(String fileName)
	{
		// look in the system resources to find it
		InputStream fileStream = null;
		// The prefix applies only to the classpath lookup; the file fallback below opens fileName
		// exactly as given.
		String resource = "com/borland/cylavan/server/" + fileName;

		fileStream = ClassLoader.getSystemResourceAsStream(resource);
		if(fileStream!=null)
		{
			return fileStream;
		}
		// if it was not found as a resource, check the full path.
		try 
		{
			// Returns null when neither lookup finds the file. The caller owns and must close the
			// returned stream.
			fileStream = new BufferedInputStream(new FileInputStream(fileName));
		} 
		catch (FileNotFoundException ex) 
		{
			fileStream = null;
		}
		
		return fileStream;
	}
	
	/** Close stream and ignore failure */
    public static void closeStream(InputStream inStream)
    {
    	if (inStream != null)
    	{
    		try
    		{
    			inStream.close();
    		}
    		catch (IOException ex)
    		{}
    	}
    }
    
    /** Close stream and ignore failure */
    static void closeStream(OutputStream outStream)
    {
    	if (outStream != null)
    	{
    		try
    		{
    			outStream.close();
    		}
    		catch (IOException ex)
    		{}
    	}
    }
    
    /** Close stream and ignore failure */
    public static void closeStream(Reader reader)
    {
    	if (reader != null)
    	{
    		try
    		{
    			reader.close();
    		}
    		catch (IOException ex)
    		{}
    	}
    }
    
    /** Format number with commas separating by thousands */
    static String commatizer(long value, int width)
    {
    	// The grouping separator follows the default locale. Padding is on the left, and longer
    	// results are never cut, so commatizer(1234567, 12) gives "   1,234,567".
    	String result = new DecimalFormat("#,###").format(value);
    	if (result.length() < width)
    	{
    		StringBuffer buffer = new StringBuffer();
    		for(int i=0;i<width-result.length();i++)
    		{
    			buffer.append(' ');
    		}
    		buffer.append(result);
    		result=buffer.toString();
    	}
    	return result;
    }
    
    /** Format a duration expressed in milliseconds in a more user friendly
     *  fashion (hours, minutes, and seconds) */
    static String formatDuration(long durationMillis)
    {
    	// 3,723,600 ms gives "1 hour, 2 minutes, 4 seconds": 600 leftover millis round 3 seconds
    	// up to 4.
    	long millis = durationMillis % 1000;
    	long seconds = (durationMillis / 1000) % 60;
    	if (millis >= 500)
    	{
    		seconds += 1;
    	}
    	long minutes = (durationMillis / (1000 * 60)) % 60;
    	long hours = durationMillis / (1000 * 60 * 60);
    	
    	StringBuffer buffer = new StringBuffer();
    	switch((int)hours)
    	{
    	case 0:
    		// Show nothing before hours
    		break;
    	case 1:
    		buffer.append("1 hour, ");
    		break;
    	default:
    		buffer.append("" + hours + " hours, ");
    		break;
    	}
    	
    	switch((int)minutes)
    	{
    	case 0:
    		// Show 0 if we have some hours
    		if (hours != 0)
    		{
    			buffer.append("0 minutes, ");
    		}
    		break;
    	case 1:
    		buffer.append("1 minute, ");
    		break;
    	default:
    		buffer.append("" + minutes + " minutes, ");
    		break;
    	}
    	
    	if (seconds == 1)
    	{
    		buffer.append(" 1 second");
    	}
    	else
    	{
    		buffer.append("" + seconds + " seconds");
    	}
    	
    	return buffer.toString();
    }
    
    /** Extract the specific XML option from the parent XML element */
    static String getXMLConfigOption(Element parentElem, String optionName)
    {
    	// getElementsByTagName searches all descendants, not only direct children, and the first
    	// case-insensitive name match wins.
    	NodeList optionElems = parentElem.getElementsByTagName("option");
    	for(int inx=0;inx<optionElems.getLength();inx++)
    	{
    		Element optionElem = (Element)optionElems.item(inx);
    		String nameAttr = optionElem.getAttribute("name");
    		if (nameAttr.equalsIgnoreCase(optionName))
    		{
    			return optionElem.getAttribute("value");
    		}
    	}
    	// configuration not found
    	return "";
    }

	static boolean isWindows()
	{
		String osName = System.getProperty("os.name");
		if (osName == null)
		{
			return false;
		}
		osName = osName.toLowerCase();
		
		// The match is a case-insensitive substring match on os.name.
		return osName.indexOf("windows") >= 0;
	}
	
	static boolean isWindowsx64()
	{
		if (!isWindows())
		{
			return false;
		}
		
		String szOSArch = System.getProperty("os.arch");
		if (szOSArch == null)
		{
			return false;
		}
		
		szOSArch = szOSArch.toLowerCase();
		
		// os.arch describes the running JVM, so "amd64" matches but a 32-bit JVM on 64-bit Windows
		// reports a non-64 value.
		return szOSArch.indexOf("64") >= 0;
	}
	
	 /** Convert byte[] to a hex digit string */
    public static String toHexString(byte[] byteArray)
    {
        if (byteArray == null)
        {
            return null;
        }
        
        StringBuffer buff = new StringBuffer(byteArray.length * 2);
        for (int inx = 0; inx < byteArray.length; inx++)
        {
            byte b = byteArray[inx];
            // The mask is applied before the shift, so a negative byte cannot sign-extend; byte -1
            // gives "ff". The output is lowercase, two characters per byte, and an empty array
            // gives "".
            buff.append(toHexChar((b & 0xF0) >> 4)); // high nibble
            buff.append(toHexChar(b & 0x0F));        // low nibble
        }
        
        return buff.toString();
    }
    
    static char toHexChar(int nibble)
    {
        switch (nibble)
        {
        case 0:
            return '0';
        case 1:
            return '1';
        case 2:
            return '2';
        case 3:
            return '3';
        case 4:
            return '4';
        case 5:
            return '5';
        case 6:
            return '6';
        case 7:
            return '7';
        case 8:
            return '8';
        case 9:
            return '9';
        case 10:
            return 'a';
        case 11:
            return 'b';
        case 12:
            return 'c';
        case 13:
            return 'd';
        case 14:
            return 'e';
        case 15:
            return 'f';
        default:
            // Only values 0 to 15 are valid; toHexString never passes anything else.
            throw new IllegalArgumentException("Invalid hex character: " + (char) nibble);
        }
    }
    
    
    /*
     * Joins the string forms of the objects, separated by the delimiter
     */
    public static String join(Iterable<? extends Object> objs, String delimiter)
    {
    	// iterator() is called twice, so objs must support repeated iteration. A null objs throws,
    	// and null elements appear as "null".
    	if (!objs.iterator().hasNext())
    	{
    		return "";
    	}
    	else
    	{
    		Iterator<? extends Object> iter = objs.iterator();
    		StringBuffer buffer = new StringBuffer();
    		
    		buffer.append(iter.next());
    		while(iter.hasNext())
    		{
    			buffer.append(delimiter).append(iter.next());	
    		}
    		return buffer.toString();
    	}
    }
    
}
