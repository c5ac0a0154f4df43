package com.caltalix.cylavan.gui.dialogs;

import com.caltalix.cylavan.gui.LinksComponent;
import com.cylavan.Folder;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/***********************************************************************
 * Description:
 *   The panel that displays a LinksComponent, which is a table that lists
 *   a Folder's Link history.
 ********************************************************************/
public class FolderLinkPanel extends JPanel
{
    private LinksComponent m_links;

    /*******************************************************************
     * Description:
     *   Constructor: The public constructor. It inserts a LinksComponent
     *   in this Panel.
     ******************************************************************/
    public FolderLinkPanel()
    {
        setLayout(new BorderLayout());
        // The cast selects the constructor overload taking a NestedDialog. No owning dialog is
        // passed.
        m_links = new LinksComponent((NestedDialog) null);
        // Enhanced filter options are hidden in this tab.
        m_links.showEnhancedFilterOptions(false);
        add(m_links, BorderLayout.CENTER);
    }

    /*****************************************************************
     * Description:
     *    setFolder: Updates the LinksComponent.
     * Parameters:
     *    f: a Folder object.
     ****************************************************************/
    public void setFolder(Folder f)
    {
        // Each call replaces the item whose links are listed.
        m_links.setItem(f);
    }
}

// end of file
