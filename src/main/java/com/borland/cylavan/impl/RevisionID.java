package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.RevisionIDImpl;
import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

/**
 * Implementation of a globally unique object and revision number.
 *
 * The RevisionID class extends RevisionIDImpl, and implements methods and properties that
 * uniquely reference an item which is managed in the CylaVan Repository using its unique
 * object ID, and a unique revision number.  An item will refer to this part of its
 * globally identifying revision, when it belongs to a tip view.
 */
public final class RevisionID extends RevisionIDImpl
{
    /**
     * Both fields are always overwritten by the only constructor.
     */
    private int m_objectID = -1;
    /**
     * A revision of -1 makes isTip() true.
     */
    private int m_revision = -1;

    /**
     * Constructs a new RevisionID object that uniquely identifies an item in the CylaVan Repository.
     */
    public RevisionID( int objectID, int revision )
    {
        m_objectID = objectID;
        m_revision = revision;
    }

    /**
     * Gets the object ID that identifies this item uniquely in an object's list.
     * @returns the object's ID
     */
    public int getObjectID()
    {
        return m_objectID;
    }

    /**
     * Sets the object ID for this item.
     * @param id the object ID.
     */
    public void setObjectID( int id )
    {
        m_objectID = id;
    }

    /**
     * Gets the revision number.
     * @returns the revision number.
     */
    public int getRevision()
    {
        return m_revision;
    }

    /**
     * Sets the revision number for this item.
     * @param rev the revision number.
     */
    public void setRevision( int rev )
    {
        m_revision = rev;
    }

    /**
     * Gets whether this revision ID refers to the tip of the object, or to a specific revision.
     * @returns true, if this revision ID refers to the current position of an object in its tree.
     */
    public boolean isTip()
    {
        // Only the revision decides this; the object ID plays no part.
        return( m_revision == -1 );
    }

    /**
     * Gets a printable representation of this object.
     * @returns a readable string representation of this object.
     */
    public String toString()
    {
        // Example: object 42 at revision 3 prints "[RevID: 42 : 3]".
        return "[RevID: "+m_objectID+" : "+m_revision+"]";
    }

    //************************************************************************
    // RevisionIDImpl methods
    //************************************************************************

    public void writeGuts( Command cmd ) throws IOException
    {
        // The object ID is written before the revision; whatever reads this must use the same
        // order.
        cmd.writeInt( m_objectID );
        cmd.writeInt( m_revision );
    }

    // Need to override this so we will return our special MergePoint in
    // situations where the *Final* class would normally create a parent class
    // MergePoint.

    public MergePoint newMergePoint( RevisionID mergedFrom )
    {
        return new MergePoint( this, mergedFrom );
    }
}
