/*
 * Represents a trace, a view member that links a Source to a Target and carries a Type and a
 * Description. All of these are read and written through properties looked up by name on the
 * object's type. The owning view is resolved lazily from the cached ViewID property and a project
 * ID set by package code, then kept in m_view. Sharing goes through shareTo, reverseShareTo, or
 * smartShareTo, which picks one of them. After a share, the target view's notifier is told of the
 * new trace, and putObject sends the changed properties to the server only when the object is
 * dirty.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdPutViewMemberData;
import com.borland.cylavan.impl._private_.TypedResource_Marshaler;
import com.borland.cylavan.impl._private_.notify.ViewMemberEventNotifier;
import com.borland.cylavan.impl.util.Assert;

public class Trace extends ViewMember implements BranchableObject
{

    /**
     * Project ID that getView combines with the ViewID property to resolve the view. It stays 0
     * until setProjectID is called, so it must be set before the first getView on a trace built
     * without a view.
     */
    private int m_projectID = 0;

    protected Trace( Server server, View view )
    {
        super( "Trace", server, view );
    }

    //----------------------------------------------------------------------

    Trace( Server server )
    {
        // Builds a trace from the server alone, with no view attached, so getView must later
        // resolve the view from ViewID and m_projectID.
        super( server.typeForName( "Trace" ) );
    }

    //----------------------------------------------------------------------

    public Trace( View parentView )
    {
        // The Trace type is looked up on the parent view's server, and the view is passed on as
        // the owner.
        super( parentView.getServer().typeForName( "Trace" ), parentView );
    }

    //======================================================================
    // Trace object API
    //======================================================================

    public EnumeratedValue getTraceType()  { return getEnumeratedValue( getType().propertyForName( "Type" ) ); }
    public void setTraceType( EnumeratedValue value ) { setEnumeratedValue( getType().propertyForName( "Type" ), value ); }

    /**
     * Source and Target hold LinkValues. The Item overloads build the link relative to getView(),
     * which can trigger lazy view resolution.
     */
    public LinkValue getSource()  { return getLinkValue( getType().propertyForName( "Source" ) ); }
    public void setSource( LinkValue value ) { setLinkValue( getType().propertyForName( "Source" ), value ); }
    public void setSource( Item item ) { setLinkValue( getType().propertyForName( "Source" ), LinkValue.getLinkTo( item, getView() ) ); }

    public LinkValue getTarget()  { return getLinkValue( getType().propertyForName( "Target" ) ); }
    public void setTarget( LinkValue value ) { setLinkValue( getType().propertyForName( "Target" ), value ); }
    public void setTarget( Item item ) { setLinkValue( getType().propertyForName( "Target" ), LinkValue.getLinkTo( item, getView() ) ); }

    public String getDescription() { return getStringValue( getType().propertyForName( "Description" ) ); }
    public void setDescription( String value ) { setStringValue( getType().propertyForName( "Description" ), value ); }

    //----------------------------------------------------------------------

    // Resolves the view lazily from the ViewID property and the project ID.

    public View getView()
    {
        if( this.m_view == null )
        {
            Property p = getType().propertyForName( "ViewID" );
            // The ViewID cached value is assumed to be an Integer and is unboxed below. Storing
            // the resolved view in m_view means the project and view lookup runs only once per
            // object.
            Integer viewID = (Integer)getCachedValue( p );
            Server server1 = getServer();
            Project proj = server1.getApplication().resolveProject( server1, m_projectID );
            View view = server1.getApplication().resolveView( proj, viewID.intValue() );
            this.m_view = view;

        }
        return this.m_view;
    }

    //======================================================================
    // Equality
    //======================================================================

    public boolean equals(Object that)
    {
        boolean result = false;
        if (that != null && that instanceof ViewMember)
        {
            // When both members are new, VMIDs cannot tell them apart, so the comparison falls
            // back to isEqualTo. Otherwise two members are equal when their VMIDs match. In both
            // cases the servers must also be equal.
            if (this.isNew() && ((ViewMember)that).isNew()) {
                result = this.isEqualTo((ViewMember)that);
            }
            else {
                    result = this.getVMID() == ((ViewMember)that).getVMID();
            }
        }
        return result && this.getServer().equals(((ViewMember)that).getServer());
    }
    public int hashCode()
    {
        // Mixes the VMID and the server hash. For example, VMID 5 and server hash 100 give 5 * 37
        // + 100 = 285. For new members, the cached primary-descriptor value is folded in when it
        // is user-modifiable, which matches the isEqualTo path in equals.
        int result = getVMID() * 37 + getServer().hashCode();
        if (isNew()){
            Property pd = getType().getPrimaryDescriptor();
            if (pd  != null && pd.isUserModifiable()){
                result = result * 37 + getMyCachedValue(pd).hashCode();
            }
        }
        return result;
    }

    //======================================================================
    // ViewMember-private API
    //======================================================================

    protected void putObject( Property[] propertiesToPut, String nameExtension )
    {
        // Nothing is sent unless the trace is dirty. The command is built with options value 1 and
        // a false flag, then runs on the server connection using the session ID, the view-session
        // ID for this trace's view, and the class ID looked up by type name.
        if( isDirty() )
        {
            final int options = 1;

            Server server1 = getServer();
            CmdPutViewMemberData putVMDCmnd = new CmdPutViewMemberData(
                this,
                propertiesToPut,
                nameExtension,
                new TypedResource_Marshaler(),
                options,
                false );
            putVMDCmnd.execute(
                server1.useConnection(),
                server1.getSession().getID(),
                server1.getViewSession( getView() ).getID(),
                server1.getClassID( getType().getName() ) );
        }
    }

    //----------------------------------------------------------------------

    protected Object setCachedValue( Property property, Object value )
    {
        // With a view attached, the value is stored through the view so its cache stays in step.
        // Without one, it is kept on the member itself.
        if( m_view != null )
            return m_view.setCachedValue( this, property, value );
        return setMyCachedValue( property, value );
    }

    //======================================================================
    // Package-specific API
    //======================================================================

    void setProjectID( int projectID )
    {
        this.m_projectID = projectID;
    }

    //----------------------------------------------------------------------

    int getProjectID()
    {
        return m_projectID;
    }

    //======================================================================
    // Share API
    //======================================================================

    public boolean isReverseShareRecommended( View targetView )
    {
        // A null target goes to Assert.nullArgument, and the embodied state is checked before the
        // view is resolved. The answer is whatever ViewMember.isReverseShare reports for this
        // trace's view and the target.
        if( targetView == null )
            Assert.nullArgument( "View" );
        verifyNotDisembodied();
        View view1 = getView();
        final boolean result = ViewMember.isReverseShare( view1, targetView );
        if( !result )
            return false;
        return true;
    }

    //----------------------------------------------------------------------

    public Trace smartShareTo( View targetView )
    {
        // Chooses a reverse share when isReverseShareRecommended says so, and a normal share
        // otherwise.
        if( isReverseShareRecommended( targetView ) )
            return reverseShareTo( targetView );
        else
            return shareTo( targetView );
    }

    //----------------------------------------------------------------------

    public Trace shareTo( View targetView )
    {
        if( targetView == null )
            Assert.nullArgument( "View" );
        // Shares into the target view's root folder with the flag settings annotated on each
        // argument.
        return (Trace)shareImpl( targetView.getRootFolder(),
                            true,  // replicate data
                            false, // copy attachments
                            true,  // keep IDs
                            false, // share as new
                            true );// reentrant
    }

    //----------------------------------------------------------------------

    protected ViewMember shareImpl( Folder targetRoot, boolean replicateData, boolean copyAttachments, boolean keepIDs, boolean shareAsNew, boolean isReentrant )
    {
        Trace resultTrace = (Trace)super.shareImpl( targetRoot, replicateData, copyAttachments, keepIDs, shareAsNew, isReentrant );

        // The notifier is looked up for the Trace type on the target view, passing false. When one
        // exists, replicated data is retrieved first, so listeners receive a fully populated
        // trace.
        ViewMemberEventNotifier notifier = targetRoot.getView().getViewMemberNotifier( resultTrace.getType(), false );
        if( notifier != null )
        {
            resultTrace.retrieveReplicatedData();
            notifier.onViewMemberAdded( resultTrace );
        }

        return resultTrace;
    }

    //----------------------------------------------------------------------

    public Trace reverseShareTo( View targetView )
    {
        // A null origin view is passed through to the protected overload.
        return reverseShareTo( targetView, null  );
    }

    //----------------------------------------------------------------------

    protected Trace reverseShareTo( View targetView, View originView )
    {
        // reverseShareToImpl returns an object whose first key is taken as the resulting Trace.
        // Attachments are not copied and IDs are not kept, and the current behavior and share are
        // passed on.
        return (Trace)reverseShareToImpl(
            targetView.getRootFolder(),
            originView,
            false,
            null,
            false, // copy attachments
            false, // keep ids
            getViewMemberBehavior(),
            getShare() ).keys().nextElement();
    }
}
