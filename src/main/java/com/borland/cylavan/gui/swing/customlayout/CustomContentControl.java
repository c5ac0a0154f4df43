/*
 * Edits one content property of a view member through a ContentWidget. setControlValue reads the
 * property's value, or its default when the member holds null, and loads it into the widget. Later
 * document edits are forwarded to the registered workflow listener. doUpdateOfValue writes the
 * widget's content back only when the widget reports changes.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.caltalix.cylavan.gui.utility.ContentWidget;
import com.cylavan.Content;
import com.cylavan.ContentProperty;
import com.cylavan.ViewMember;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CustomContentControl extends CustomControl
{

	private ContentWidget m_contentWidget = new ContentWidget();
	private Content m_content;
	private ViewMember m_viewMember;
	/**
	 * Set by update() so that notifyUpdate() drops the document event caused by loading content.
	 * That first event clears it.
	 */
	private boolean m_initializing;

	public CustomContentControl()
	{
		m_contentWidget.addDocumentListener(new DocumentListener()
		{
			public void removeUpdate(DocumentEvent e)
			{
				notifyUpdate();
			}

			public void insertUpdate(DocumentEvent e)
			{
				notifyUpdate();
			}

			public void changedUpdate(DocumentEvent e)
			{
				notifyUpdate();
			}
		});
		
		setComponent(m_contentWidget);
        
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.borland.cylavan.gui.swing.customlayout.CustomControl#setControlValue(com.cylavan.ViewMember,
	 *      boolean)
	 */
	public void setControlValue(final ViewMember item, boolean init)
	{
		m_viewMember = item;
		// The init flag is not used here; first-time and later calls reload the widget the same
		// way.
		m_content = getContent(m_viewMember);
		update();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.borland.cylavan.gui.swing.customlayout.CustomControl#doUpdateOfValue(com.cylavan.ViewMember,
	 *      boolean)
	 */
	public boolean doUpdateOfValue(ViewMember vm, boolean doChange)
	{
		boolean hasChanges = m_contentWidget.hasChanges();
		// With doChange false, this only reports whether the widget differs. The base class's
		// same() calls it this way.
		if (doChange && hasChanges)
		{
			setContent(vm, m_contentWidget.getContent());
		}
		return hasChanges;
	}

	/**
	 * Update the display value of this control.
	 * 
	 */
	private void update()
	{
		m_initializing = true;
		m_contentWidget.setContent(m_content);
	}

	private void setContent(ViewMember vm, Content content)
	{
		vm.setValue(getContentProperty(vm), content);
	}

	private Content getContent(ViewMember vm)
	{
		ContentProperty contentProperty = getContentProperty(vm);
		// The property is found by getPropertyName() and must be a ContentProperty, or the cast
		// throws.
		Content content = (Content) vm.getValue(contentProperty);
		if (content == null)
			return contentProperty.getDefaultValue();
		return content;
	}

	private ContentProperty getContentProperty(ViewMember vm)
	{
		return (ContentProperty)vm.getType()
				.getProperties().find(getPropertyName());
	}
	
	public void setComponent(JComponent comp)
	{
		super.setComponent(comp);
		// The argument must be a ContentWidget, or the cast throws.
		m_contentWidget = (ContentWidget)comp;
	}

	// The first document event after update() is ignored
	private void notifyUpdate()
	{
		if (m_initializing)
		{
			m_initializing = false;
			return;
		}

		// Each later edit sends the widget's whole current content, not only the changed part.
		m_workflowListener.propertyChanged(getContentProperty(m_viewMember), m_contentWidget
				.getContent());
	}

}
