/*
 * Base for objects that listen to a LinkSupport only while they are notified, meaning after
 * addNotify and before removeNotify. m_notified records that state, so setLinkSupport can move the
 * registration from the old support to the new one only while it is active.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.LinkSupport;
import com.borland.cylavan.gui.model.LinkSupportListener;

public abstract class LinkChangeManager implements LinkSupportListener
{
	private LinkSupport m_linkSupport = null;
	private boolean m_notified = false;

	public void linkChanged()
	{
		// Subclasses override to react to link changes
	}

	public LinkSupport getLinkSupport()
	{
		return m_linkSupport;
	}

	public void setLinkSupport(LinkSupport linkSupport)
	{
		// Unregisters from the old support before the swap, so that it no longer calls linkChanged
		// on this object.
		if (m_linkSupport != null && m_notified)
			m_linkSupport.removeLinkSupportListener(this);

		m_linkSupport = linkSupport;

		if (m_linkSupport != null && m_notified)
			m_linkSupport.addLinkSupportListener(this);
	}

	public void addNotify()
	{
		if (m_linkSupport != null)
		{
			m_linkSupport.addLinkSupportListener(this);
		}
		// Set even when no support exists yet, so a later setLinkSupport still registers.
		m_notified = true;
	}

	public void removeNotify()
	{
		if (m_linkSupport != null)
		{
			m_linkSupport.removeLinkSupportListener(this);
		}
		m_notified = false;
	}
}
