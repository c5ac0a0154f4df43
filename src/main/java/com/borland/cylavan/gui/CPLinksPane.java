/*
 * Wraps a LinksComponent in a scroll pane as one of the change-package detail panels. It passes
 * ID, title, focus and item display to that component and keeps the last change package it was
 * given.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.CPDetailsContext;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.ItemViewer;
import com.borland.cylavan.gui.model.ToolItems;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.view.ChangePackageIcons;
import com.borland.cylavan.gui.view.IconInfo;
import com.caltalix.cylavan.gui.LinksComponent;
import com.cylavan.ChangePackage;
import com.cylavan.Property;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CPLinksPane
	extends JPanel
	implements CPDetailsContext.DetailsPanel
{
	private static final long serialVersionUID = 0;

	private LinksComponent linkcomp;
	private ChangePackage m_item;

	public CPLinksPane()
	{
		setLayout( new BorderLayout() );
		linkcomp = new LinksComponent();
		JScrollPane jScrollPane = new JScrollPane (linkcomp);
		// The viewport takes the links component's background so that empty space matches it.
		jScrollPane.getViewport().setBackground( linkcomp.getBackground() );
		add( jScrollPane, BorderLayout.CENTER );
	}

	//
	// FrameComponent members
	//

	public String canFrameClose() { return null; }
	public ActionInfo getActionInfo()
	{
		return Res.getActionInfo( Res.LINK_VIEWER_ACTION );
	}
	public String getID() { return linkcomp.getID(); }
	public String getTitle() { return linkcomp.getTabDisplayName(); }
	public IconInfo getToolbarIcon()
	{
		return ChangePackageIcons.getLinkIcon();
	}
	public void onComponentSetCurrent() { }
	public void saveUserSettings() { }

	//
	// DetailsPanel members
	//

	public ChangePackage getChangePackage() { return m_item; }

	/**
	 * The item is kept before forwarding, so getChangePackage returns exactly the object set,
	 * which CPDetailsPane compares by reference to skip repeated updates.
	 */
	public void setChangePackage( ChangePackage item, Property[] props, boolean refresh )
	{
		m_item = item;
		linkcomp.setItem( item, props, refresh );
    }

	public ToolItems getToolItems()
	{
		// Null means this panel adds no panel-specific tool items.
		return null;
	}

	//
	// FocusContainer members
	//

	public FocusContainer focusedContainer() { return linkcomp.focusedContainer(); }
	public boolean isFocusableContainer() { return linkcomp.isFocusableContainer();
	}
	public boolean isFocusedContainer() { return linkcomp.isFocusedContainer(); }
	public void resetFocus( boolean overrideFocusState ) { linkcomp.resetFocus( overrideFocusState ); }

	//
	// Item viewer access
	//

	public ItemViewer getCurrentItemViewer()
	{
		return linkcomp;
	}

	public ItemViewer[] getAllItemViewers()
	{
		// The links component is the only viewer, so HTML or viewer refreshes reach only it.
		return new ItemViewer[]{ linkcomp };
	}
}
