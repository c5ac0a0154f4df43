/*
 * Lets a com.caltalix.cylavan ContentFilter stand in wherever the impl package asks for one. When
 * an output stream is requested for a file, the file is converted by the target package's wrap
 * factory and the call is delegated. Whatever stream the target returns goes back unchanged.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.ContentFilter;
import com.borland.cylavan.impl.File;

import java.io.OutputStream;

/**
 * Adapts a com.caltalix.cylavan ContentFilter to the impl interface. The file is wrapped, and the
 * stream is passed through as given.
 */
public class ContentFilterImpl implements ContentFilter
{
	com.caltalix.cylavan.ContentFilter m_proxy = null;
	//---------------------------------------------------------------------------------------------------------------------------------
	public ContentFilterImpl( com.caltalix.cylavan.ContentFilter cf )
	{
		m_proxy = cf;
	}

    /**
     * Gives back the filter this adapter was built from, so callers holding the adapter can
     * recover it.
     */
    public com.caltalix.cylavan.ContentFilter unwrap()
    {
    	return m_proxy;
    }
	//---------------------------------------------------------------------------------------------------------------------------------
	public OutputStream getOutputStream( File output, OutputStream dcmStream )
	{
		return m_proxy.getOutputStream( com.caltalix.cylavan.File.wrap( output ), dcmStream );
	}//getOutputStream()
	//---------------------------------------------------------------------------------------------------------------------------------
}
