/*
 * Holds a file with the name and content type to attach to an e-mail, and the base class reads
 * them through the protected accessors.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.EmailAttachmentBase;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An attachment to an e-mail message.
 *
 */
public final class EmailAttachment extends EmailAttachmentBase
{
	private java.io.File m_file = null;
	private String m_name = null;
	private String m_contentType = null;
	
	public EmailAttachment(java.io.File file, String name, String contentType)
	{
		m_file = file;
		m_name = name;
		m_contentType = contentType;		
	}	

	protected String getName()
	{
		return m_name;
	}
	
	protected String getContentType()
	{
		return m_contentType;
	}
	
	protected InputStream getInputStream() throws IOException
	{
		// Each call opens a new buffered stream on the file, which the caller must close; a
		// missing file throws an IOException.
		return new BufferedInputStream( new FileInputStream(m_file) );
	}
}
