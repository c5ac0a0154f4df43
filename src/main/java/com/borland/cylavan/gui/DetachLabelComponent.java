package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ItemLabelModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.FolderScopeComponent;
import com.cylavan.Folder;
import com.cylavan.Label;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * DetachLabelComponent implements the UI used to specify the detach item
 * or detach folder operation.
 *
 */
public class DetachLabelComponent extends JPanel
{
    // ................ 
    // constants 
    // ................

    /** constant used for an empty string */
    private static final String EMPTY_STRING = "";

    // ................
    // variables 
    // ................

    /** whether the object is a folder */
    private boolean m_isFolder = false;

    /** whether the label (if set) is a revision label */
    private boolean m_isRevision = false;

    /** the label to detach */
    private Label m_label = null;

    /** the item to detach from */
    private ViewMember m_item = null;

    /** the folder to detach from */
    private Folder m_folder = null;

    /** the scope to use for the operation */
    private FolderScopeComponent m_scope = new FolderScopeComponent();

    /**
     * Starts with no label and item wording; the setters rebuild the contents as they change.
     */
    public DetachLabelComponent()
    {
        redisplayContents();
    }

    /** set the label */
    public void setLabel( Label label )
    {
        m_label = label;
        // label must be non-null. Its revision flag is read here because it decides the folder
        // scope when the contents are rebuilt.
        m_isRevision = label.isRevisionLabel();
        redisplayContents();
    }

    /** get the label */
    public Label getLabel()
    {
        return m_label;
    }

    /** set the item to detach from */
    public void setItem( ViewMember item )
    {
        // The item is not shown in the UI, so no redisplay is needed.
        m_item = item;
    }

    /** get the item to detach from */
    public ViewMember getItem()
    {
        return m_item;
    }

    /** set the folder to do the detach from */
    public void setFolder( Folder folder )
    {
        m_folder = folder;
    }

    /** get the folder if one is set */
    public Folder getFolder()
    {
        return m_folder;
    }

    /** sets whether the object is a folder, redisplays contents */
    public void setIsFolder( boolean isFolder )
    {
        m_isFolder = isFolder;
        redisplayContents();
    }

    /** gets the is folder flag */
    public boolean getIsFolder()
    {
        return m_isFolder;
    }

    /** lookup the scope constant (only good if isFolder is true) */
    public int getScope()
    {
        // Always returns the scope component's value, whether or not it is displayed.
        return m_scope.getScope();
    }

    /** redisplay contents, maintains configured settings, and translates according */
    private void redisplayContents()
    {
        // remove any old contents
        removeAll();

        // folders with a non-revision label use a fixed scope
        int initialScope = 0;
        // A folder with a non-revision label starts at scope 2, and the scope component is
        // disabled so the user cannot change it; other cases start at 0.
        if( m_isFolder && (!m_isRevision) )
        {
            initialScope = 2;
        }
        m_scope.setInitialScope( initialScope );
        m_scope.setEnabled( !(m_isFolder && (!m_isRevision)) );

        // the entire component, label + scoping...
        final Box all = Box.createVerticalBox();

        // the label component featuring the label
        final Box row = Box.createHorizontalBox();

        // the label
        String name = EMPTY_STRING;
        // Before a label is set, the name in the text is shown empty.
        if( m_label != null )
        {
            name = m_label.getName();
        }
        row.add( ButtonFactory.createLabel(
            Res.getActionInfo( Res.DETACH_LABEL_LABEL_ACTION ), new Object[]{
            name, m_isFolder ? Res.getString( Res.DETACH_LABEL_FOLDER_LOWER_CASE ) :
            Res.getString( Res.DETACH_LABEL_ITEM_LOWER_CASE ) } ) );
        row.add( Box.createHorizontalGlue() );
        all.add( row );

        all.add( Box.createVerticalStrut( 12 ) );

        // optionally adds the scope component
        if( m_isFolder )
        {
            // The scope panel only appears for folders; the border is set again on every rebuild.
            m_scope.setBorder( new TitledBorder( Res.getString( Res.DETACH_LABEL_FROM_BORDER ) ) );
            all.add( m_scope );
        }
        setLayout( new BorderLayout() );
        add( all, BorderLayout.CENTER );
    }

    // .................
    // finish operation
    // .................

    /** do the operation for detach item */
    public void detachItem()
    {
        // Both the label and the item must have been set.
        ItemLabelModel.detachItem( m_label, m_item );
    }

    /** do the operation for detach folder */
    public void detachFolder()
    {
        // Uses the scope currently chosen in the scope component.
        ItemLabelModel.detachFolder( m_label, m_folder, getScope() );
    }
}
