package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.FolderEvent;
import com.borland.cylavan.impl.FolderListener;
import com.caltalix.cylavan.IFolderListener;

/**
 * Adapter that forwards folder add, change, move and remove callbacks to a com.caltalix.cylavan
 * FolderListener, wrapping each event.
 */
public class FolderListenerImpl implements FolderListener
{
	com.caltalix.cylavan.FolderListener m_proxy = null;
	//---------------------------------------------------------------------------------------------------------------------------------
    public FolderListenerImpl( IFolderListener proxy )
	{
		// The proxy must actually be a com.caltalix.cylavan.FolderListener; any other non-null
		// IFolderListener throws ClassCastException here at construction.
		m_proxy = (com.caltalix.cylavan.FolderListener) proxy;
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	public void folderAdded( FolderEvent ev )
	{
		// Each callback wraps the impl event before passing it on; a null proxy fails here and not
		// at construction.
		m_proxy.folderAdded( com.caltalix.cylavan.FolderEvent.wrap( ev ) );
	}//folderAdded()
	//---------------------------------------------------------------------------------------------------------------------------------
	public void folderChanged( FolderEvent ev )
	{
		m_proxy.folderChanged( com.caltalix.cylavan.FolderEvent.wrap( ev ) );
	}//folderChanged()
	//---------------------------------------------------------------------------------------------------------------------------------
	public void folderMoved( FolderEvent ev )
	{
        m_proxy.folderMoved( com.caltalix.cylavan.FolderEvent.wrap( ev ) );
	}//folderMoved()
	//---------------------------------------------------------------------------------------------------------------------------------
	public void folderRemoved( FolderEvent ev )
	{
        m_proxy.folderRemoved( com.caltalix.cylavan.FolderEvent.wrap( ev ) );
	}//folderRemoved()
	//---------------------------------------------------------------------------------------------------------------------------------
}//FolderListenerImpl
