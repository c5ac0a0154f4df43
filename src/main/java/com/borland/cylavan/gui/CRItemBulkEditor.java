/*
 * Provides the dialog that edits several change requests at once. The constructor makes a new
 * blank request from the first selected request's folder and type, and both setItem overrides
 * always pass that blank request to the superclass, so the panels never show one request's values.
 * addTabs builds the edit tabs. apply creates a transaction, then loads the panel values into each
 * selected request in turn; updateItem queues changed requests in that shared transaction, which
 * is executed once at the end.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.CylaVanLogger;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.swing.ItemAttachmentPanel;
import com.caltalix.cylavan.gui.dialogs.CRDescriptionPanel;
import com.caltalix.cylavan.gui.dialogs.CRSolutionPanel;
import com.caltalix.cylavan.gui.dialogs.CRSynopsisPanel;
import com.caltalix.cylavan.gui.dialogs.ItemCommentPanel;
import com.caltalix.cylavan.gui.dialogs.ItemCustomPanel;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.cylavan.ChangeRequest;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.Transaction;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.Workflow;

import javax.swing.BorderFactory;

/**
 * places all the tabs for a bulk edit of change requests.
 */
public class CRItemBulkEditor extends CRItemEditor
{
    private static final long serialVersionUID = 1L;

    private static final String EMPTY = "";
    /**
     * Passed to the synopsis and custom panels as their bulk-edit flag.
     */
    private static final boolean BULKEDIT = true;

    /**
     * Replaced by a new ViewMemberList after each request is updated in apply, which is why apply
     * can later cast it to ViewMemberList.
     */
    private IViewMembers items = null;
    /**
     * Blank request of the first selected request's folder and type; it is the only item handed to
     * the superclass by setItem.
     */
    private ChangeRequest dummy = null;
    /**
     * Stays null until apply creates it; updateItem saves into it.
     */
    private Transaction transaction = null;

    /**
     * Constructor.
     * 
     * @param items - the change requests to be edited together
     */
    public CRItemBulkEditor( IViewMembers items )
    {
        // The first request is the template for the blank request, so the list must hold at least
        // one entry.
        ChangeRequest cr = (ChangeRequest)items.get( 0 );
        // The result of createNewItem is cast through Object before it is cast to ChangeRequest.
        dummy = (ChangeRequest)(Object)SDKTypeUtils.createNewItem( cr.getParentFolder(), cr.getType() );
        this.items = items;
    }

    /**
     * sets up the tabs for the bulk edit.
     * 
     * @param cr change request used to populate the dropdown item fields even though there is no "current".
     */
    @Override
    public void addTabs( ChangeRequest cr )
    {
        //----- Synopsis -----
        m_synopsisPanel = new CRSynopsisPanel( cr, SDKDisplayNames.getSortedViewLabels( cr.getView(),
                                                                       2 ), BULKEDIT );
        m_synopsisPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
        tab.addTab( Res.getString( Res.SYNOPSIS_TAB_NAME ), m_synopsisPanel );

        //----- Description -----
        m_descriptionPanel = new CRDescriptionPanel( cr, m_initialValues.get( "Description" ),
                                                           m_initialValues.get( "TestCommand" ) );
        m_descriptionPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
        tab.addTab( Res.getString( Res.DESCRIPTION_TAB_NAME ), m_descriptionPanel );

        //----- Solution -----
        m_solutionPanel = new CRSolutionPanel( cr, m_initialValues.get( "WorkAround" ),
                                               m_initialValues.get( "Fix" ) );
        m_solutionPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
        tab.addTab( Res.getString( Res.SOLUTION_TAB_NAME ), m_solutionPanel );

        //----- Custom -----
        m_customPanel = new ItemCustomPanel( cr, this, BULKEDIT, items );
        m_customPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
        tab.addTab( Res.getString( Res.CUSTOM_TAB_NAME ), m_customPanel );

        //------ attachments
        m_attachmentPanel = new ItemAttachmentPanel( cr );
        m_attachmentPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
        tab.addTab( Res.getString( Res.ATTACHMENTS_TAB_NAME ), m_attachmentPanel );

        //------ comment
        PropertyCollection pc = cr.getType().getProperties();
        // The Comment property is looked up by name in the request type's properties, and its
        // value on cr seeds the comment panel.
        m_commentPanel = new ItemCommentPanel( cr.getValue( pc.find( "Comment" ) ) );
        m_commentPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
        tab.addTab( Res.getString( Res.COMMENT_TAB_NAME ), m_commentPanel );
    }

    /**
     * when 'ok' is pressed on the dialog, this is called to persist the values page by page.
     * 
     * @return boolean true if update was successful
     */
    public boolean apply()
    {
        if( items.size() < 0 )
            return false;
        // The transaction is built on the first request's server.
        final Server s = items.getAt( 0 ).getServer();
        if( s != null && s.isConnected() && s.getLoggedInUser() != null )
        {
            Boolean b = s.getAdministration().getConfiguration().getEnableSDKWorkflow();
            // If workflow support is enabled, load the workflow for the view.
            if( Boolean.TRUE.equals( b ) )
            {
                // The workflow is loaded into the first request's view, and the finally block
                // removes it whether the update succeeds or fails.
                Workflow.fromStarFlowExtensions( items.getAt( 0 ).getView() );
            }

            // A read-only editor reports success without saving anything.
            if( isReadOnly() )
            {
                return true;
            }

            // Input is checked before the transaction exists, so a failed check leaves nothing
            // queued.
            if( !verifyInput() )
            {
                return false;
            }
            transaction = new Transaction( s );

            int i = 0;
            try
            {
                for( ; i < items.size(); i++ )
                {
                    // The editor and the custom panel must both point at request i before
                    // doUpdateOfValues copies the panel values into it.
                    setInternalItem( items.getAt( i ) );
                    m_customPanel.setInternalItem( items.getAt( i ) );
                    doUpdateOfValues( true );
                    // The list is rebuilt with slot i replaced by getItem(); for example, with
                    // three requests and i = 1, slot 1 is swapped and the size stays 3, so the
                    // loop carries on.
                    ViewMemberCollection c = items.toBorlandItems();
                    c.set( i, getItem() );
                    items = new ViewMemberList( c );
                }

                // All queued saves are committed together in a single execute call.
                transaction.execute();
                // the cache must be re-established to pick up the new revision level.
                ((ViewMemberList)this.items).getCache().discard();
                ((ViewMemberList)this.items).getCache().refresh();
                // This resets the editor to the blank request after the commit.
                setItem( dummy );
                CylaVanLogger.getDefaultLogger().logMessage("cylavan.item.bulkeditprops ChangeRequest");
                return true;
            }
            catch( Exception exc )
            {
                // Any failure in the loop or the commit is shown to the user, and apply returns
                // false.
                ErrorHandler.showError( this, exc );
                return false;
            }
            finally
            {
                items.getAt( 0 ).getView().removeWorkflow();
            }
        }
        // Reached when there is no connected server with a logged-in user.
        return false;
    }

    @Override
    public boolean updateItem( boolean changed )
    {
        // Saves when the caller reports a change or when any attachment, synopsis or custom edit
        // flag is set.
        if( changed || m_attachmentUpdated || m_synopsisUpdated || m_customUpdated )
        {
            // This depends on apply having created the transaction first.
            transaction.save( getItem() );
            m_currentItemChanged = true;
        }
        return true;
    }

    @Override
    public void setItem( ViewMember it )
    {
        // The argument is ignored, so the editor keeps showing the blank request.
        super.setItem( dummy );
    }

    @Override
    public void setItem( ViewMember it, boolean readOnly )
    {
        // The argument is ignored here too; only the read-only flag is passed on.
        super.setItem( dummy, readOnly );
    }

}
