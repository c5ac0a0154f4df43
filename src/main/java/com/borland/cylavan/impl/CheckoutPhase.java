package com.borland.cylavan.impl;

/**
 * Immutable object representation of the distinct steps/phases in the checkout process.
 *
 * @see CheckoutListener#onStartFile(CheckoutEvent)
 * @see CheckoutListener#onNotifyProgress(CheckoutEvent)
 */
public final class CheckoutPhase {
    private int m_nID = 0;
    private String m_sName = null;

    /**
     * Indicates the pre processing phase.
     */
    public static final CheckoutPhase PRE_PROCESSING = new CheckoutPhase( 0, Res.CHECKOUT_PHASE_PRE_PROCESSING );

    /**
     * Indicates the checkout phase, when files are actually being transferred.
     */
    public static final CheckoutPhase CHECKING_OUT = new CheckoutPhase( 1, Res.CHECKOUT_PHASE_CHECKING_OUT );

    /**
     * Indicates the post processing phase.
     */
    public static final CheckoutPhase POST_PROCESSING = new CheckoutPhase( 2, Res.CHECKOUT_PHASE_POST_PROCESSING );

    /**
     * Indicates the canceled phase.
     */
    public static final CheckoutPhase CANCELED = new CheckoutPhase( 3, Res.CHECKOUT_PHASE_CANCELED );

    private CheckoutPhase( int nID, String sName ) {
        m_nID = nID;
        // The display name is resolved once, when the class initializes the constants. A resource
        // change made later is not picked up.
        m_sName = Res.getString( sName );
    }

    /**
     * Returns a name for the checkout phase.
     */
    public String getName() {
        return m_sName;
    }

    /**
     * Returns a <tt>String</tt> representation of the object.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "\tCheckoutPhase:" );
        buffer.append( new StringBuffer().append( "\n\t\tName: " ).append( getName() ).toString() );
        buffer.append( new StringBuffer().append( "\n\t\tID:   " ).append( getID() ).toString() );
        return ( buffer.toString() );
    }

    /**
     * Compares the given object.
     */
    public boolean equals( Object obj ) {
        boolean result = false;

        // Equality depends only on the ID, and hashCode returns that same ID, so the four phases
        // must keep distinct IDs.
        if ( obj != null && ( obj instanceof CheckoutPhase ) )
            result = getID() == ( (CheckoutPhase)obj ).getID();

        return result;
    }

    /**
     * Returns the hash code for this object.
     */
    public int hashCode() {
        return getID();
    }

    int getID() {
        return m_nID;
    }

}
