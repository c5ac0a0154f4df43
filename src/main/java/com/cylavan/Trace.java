/*
 * Models a link between two view members, its source and its target, each stored as a link-value
 * property or held as a pending ViewMember until the trace is saved. WebCacheTrace wraps a Trace
 * for one cache context. It resolves endpoints through the artifact cache, hides links the user
 * may not see and drops endpoints that sit in a recycle bin. Type maps server property metadata to
 * typed property objects, and its PropertyCollection keeps them as named fields; TraceType and
 * Status are enumerated values keyed by integer ID. Pending endpoints are written as links and
 * cleared in update(), just before the base save.
 */
package com.cylavan;

import com.cylavan.util.Assert;

/**
 * A <code>Trace</code> object represents a relationship (link) between two
 * other ViewMembers, its source and its target.
 *
 * The endpoints of a <code>Trace</code> can be set by calling
 * {@link #setSource(ViewMember) setSource()} and
 * {@link #setTarget(ViewMember) setTarget()}, or with link values by calling
 * {@link #setSource(LinkValue) setSource()} and
 * {@link #setTarget(LinkValue) setTarget()}.&nbsp; Endpoints given as
 * ViewMembers are kept until the <code>Trace</code> is saved with a call to
 * {@link #update()}; an endpoint that is itself new cannot be saved.
 */
public class Trace extends ViewMember
{
    /**
     * Each call builds a fresh WebCacheTrace around this trace for the given context; no wrapper
     * is reused.
     */
    LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context cntxt)
    {
        return new WebCacheTrace(cntxt, this);
    }

    /**
     * Wraps a live Trace (held in m_liveObject) for one cache context. Getters read through the
     * live object. Most setters go through setValue by internal property name, and the pin and
     * unpin calls first call makeWritable.
     */
    public static class WebCacheTrace extends ViewMember.WebCacheViewMember
    {
        /*internal*/   WebCacheTrace(ArtifactCacheManager.Context cntxt, Trace trace)
        {
            super(cntxt, trace);
        }

        /**
         * Builds a brand-new trace in the wrapped view and returns its writable wrapper. The
         * context must be the tip configuration; a read-only configuration is refused with the
         * read-only configuration error before anything is created.
         */
        public static Trace.WebCacheTrace create(ArtifactCacheManager.Context cntxt, View.WebCacheView v)
        {
            if (cntxt == null || v == null)
                Assert.nullArgument("cntxt == null || parent == null");
            if (!cntxt.isTip())
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_READ_ONLY_CONFIGURATION", Res.getString("ERROR_READ_ONLY_CONFIGURATION"));
            // The view wrapper's live object must be a View, since the trace is constructed inside
            // that view.
            Trace trace = new Trace((View) v.m_liveObject);
            Trace.WebCacheTrace webTrace = new Trace.WebCacheTrace(cntxt, trace);
            // A freshly created trace is writable from the start, so callers can set endpoints and
            // properties without any further step.
            webTrace.m_isWritable = true;
            return webTrace;
        }

        /**
         * Returns the source as a cached wrapper, or null. Adapter-backed traces look the member
         * up directly from their link. Other traces try the artifact cache, then a visible
         * internal CylaVan source link, then apply the recycle-bin filter.
         */
        public ViewMember.WebCacheViewMember getSource()
        {
            ViewMember.WebCacheViewMember ret = null;

            // For an adapter-backed trace, the source link's view ID, type name and member ID are
            // used to find the member in the artifact cache for the context's user. This branch
            // skips the recycle-bin filter.
            if (m_liveObject instanceof LinkToTraceAdapter)
            {
                LinkToTraceAdapter adapter = (LinkToTraceAdapter) m_liveObject;
                LinkValue linkValue = adapter.getSource();
                // An adapter link that is not internal points outside this repository, so there is
                // no member to return.
                if (!linkValue.isInternalLink())
                    return null;
                return m_cntxt.getArtifactCache().findViewMember(
                        m_cntxt.getUser(), linkValue.getViewID(), linkValue.getType().getName(), linkValue.getVMID());
            }
            else
            {
                // The artifact cache is asked first. Only if it has no member does the lookup fall
                // back to the visible source link, and only for internal CylaVan links. An
                // external or hidden link gives null.
                ret = findViewMember(true);
                // The fallback runs only when the cache found nothing. It reads the link through
                // getSourceLink, so a link hidden by isVisible yields null here.
                if (ret == null)
                {
                    LinkValue.WebCacheLinkValue sourceLink_ = getSourceLink();

                    if (sourceLink_ != null && sourceLink_.isCylaVanLink() && sourceLink_.isInternalLink())
                    {
                        View.WebCacheView wcv = sourceLink_.getView();

                        if (wcv != null)
                            ret = wcv.findViewMember(sourceLink_.getType(), sourceLink_.getID());
                    }
                }

                // Recycle-bin rule: an endpoint whose view is a RecycleBin is dropped unless the
                // trace's own view is also a RecycleBin. For example, a trace in an ordinary view
                // whose source was moved to the bin returns null, while the same trace viewed from
                // the bin keeps it.
                if (ret != null && m_liveObject != null && ret.m_liveObject != null)
                {
                    View mainView = ((Trace) m_liveObject).getView();
                    View  sourceView = ((ViewMember) ret.m_liveObject).getView();
                    if (!(mainView instanceof RecycleBin) && (sourceView instanceof RecycleBin))
                        ret = null;
                }
            }

            return ret;
        }

        /**
         * Wraps the live trace's source link for this context, or returns null when there is no
         * link or isVisible rejects it for the current user.
         */
        public LinkValue.WebCacheLinkValue getSourceLink()
        {
            LinkValue sourceLink = ((Trace) m_liveObject).getSource();

            if( sourceLink != null && isVisible(m_cntxt, sourceLink) )
                return new LinkValue.WebCacheLinkValue(m_cntxt, sourceLink);
            else
                return null;
        }

        /**
         * Passes the unwrapped live member to Trace.setSource(ViewMember), which keeps it as the
         * pending source until update.
         */
        public void setSource(ViewMember.WebCacheViewMember source)
        {
            if (source == null)
                Assert.nullArgument("source == null");
            ((Trace) m_liveObject).setSource((ViewMember) source.m_liveObject);
        }

        /**
         * Unlike the member overload, this writes the wrapped link straight into the Source
         * property.
         */
        public void setSource(LinkValue.WebCacheLinkValue src)
        {
            if (src == null)
                Assert.nullArgument("source == null");
            ((Trace) m_liveObject).setSource(src.m_link);
        }

        /**
         * Mirrors getSource for the target endpoint: the adapter branch first, otherwise the
         * artifact cache, then a visible internal target link, then the recycle-bin filter.
         */
        public ViewMember.WebCacheViewMember getTarget()
        {
            ViewMember.WebCacheViewMember ret = null;

            // Adapter-backed traces resolve the target directly from the adapter's target link,
            // with no visibility or recycle-bin checks.
            if (m_liveObject instanceof LinkToTraceAdapter)
            {
                LinkToTraceAdapter adapter = (LinkToTraceAdapter) m_liveObject;
                LinkValue linkValue = adapter.getTarget();
                if (!linkValue.isInternalLink())
                    return null;

                return m_cntxt.getArtifactCache().findViewMember(
                        m_cntxt.getUser(), linkValue.getViewID(), linkValue.getType().getName(), linkValue.getVMID());
            }
            else
            {
                // Same order as getSource: the cache first, then an internal CylaVan target link
                // that passes isVisible, then the recycle-bin filter below.
                ret = findViewMember(false);
                if (ret == null)
                {
                    LinkValue.WebCacheLinkValue targetLink_ = getTargetLink();

                    if (targetLink_ != null && targetLink_.isCylaVanLink() && targetLink_.isInternalLink())
                    {
                        View.WebCacheView wcv = targetLink_.getView();
                        if (wcv != null)
                            ret = wcv.findViewMember(targetLink_.getType(), targetLink_.getID());
                    }
                }

                // The local name sourceView here holds the target's view; the same recycle-bin
                // rule as in getSource applies.
                if (ret != null && m_liveObject != null && ret.m_liveObject != null)
                {
                    View mainView = ((Trace) m_liveObject).getView();
                    View  sourceView = ((ViewMember) ret.m_liveObject).getView();
                    if (!(mainView instanceof RecycleBin) && (sourceView instanceof RecycleBin))
                        ret = null;
                }
            }

            return ret;

        }

        /**
         * Same visibility gate as getSourceLink, applied to the target link.
         */
        public LinkValue.WebCacheLinkValue getTargetLink()
        {
            LinkValue targetLink = ((Trace) m_liveObject).getTarget();

            if( targetLink != null && isVisible(m_cntxt, targetLink) )
                return new LinkValue.WebCacheLinkValue(m_cntxt, targetLink);
            else
                return null;
        }

        /**
         * Decides whether a link may be shown to the context's user. It returns false only for a
         * null context or link, a missing server, or when canSeeLinks denies the member. Every
         * case it cannot check (old server, external link, unknown project or view, uncached
         * member type, member not found) returns true, so links are shown by default.
         */
        private boolean isVisible(ArtifactCacheManager.Context cntxt, LinkValue link)
        {
            Server server;
            Project project;
            View view;
            User.WebCacheUser user;
            ArtifactCache artifactCache;
            View.WebCacheView sourceViewEx;

            if (cntxt == null || link == null)
                return false;

            server = cntxt.getServerEx();
            if (server == null)
                return false;

            // Servers without the release 13.0 feature set skip the per-user check entirely.
            if( !server.getSupportedFeatures().supportsReleaseThirteenZeroFeatures() )
                return true;  //Earlier than R13.0 ==> always show links!!!

            if( !link.isInternalLink() )
                return true; //Not an internal link ==> always show it


            //An internal link whose project or view cannot be found is always shown.

            project = server.findProject(link.getProjectID());
            if( project == null )
                return true;

            view = project.findView(link.getViewID());

            if( view == null )
                return true;

            // The view must be wrapped for this context, because the cache check is keyed by the
            // wrapper and the member type.
            sourceViewEx = (View.WebCacheView) view.getProxy(cntxt);

            ViewMember.Type.WebCacheViewMemberType vmType = (ViewMember.Type.WebCacheViewMemberType) cntxt.getServer().findType(link.getClassID());

            artifactCache = cntxt.getArtifactCache();

            // The permission check runs only when this view's members of this type are already
            // cached. Otherwise the link is shown rather than loading the cache here.
            if( !artifactCache.isCached(sourceViewEx, vmType) )
                return true;


            //At this point we know that the ViewMember artifacts of this type for the
            //view are already in the cache.

            //Now see if the current user can see the link.


            user = cntxt.getUser();
            // Looks the member up for the proxy user, by the link's view ID, type name and member
            // ID.
            ViewMember.WebCacheViewMember vm = artifactCache.findViewMember(user, link.getViewID(), link.getType().getName(), link.getVMID());
            if( vm == null )
                return true;

            //If the user cannot see links to the member then we will not expose the link!!!

            return artifactCache.canSeeLinks((User)user.m_liveObject, (ViewMember)vm.m_liveObject );
        }

        /**
         * Keeps the unwrapped member as the pending target on the live trace; it is written as a
         * link only on update.
         */
        public void setTarget(ViewMember.WebCacheViewMember target)
        {
            if (target == null)
                Assert.nullArgument("target == null");
            ((Trace) m_liveObject).setTarget((ViewMember) target.m_liveObject);
        }

        /**
         * Writes the wrapped link straight into the Target property of the live trace.
         */
        public void setTarget(LinkValue.WebCacheLinkValue target)
        {
            if (target == null)
                Assert.nullArgument("target == null");
            ((Trace) m_liveObject).setTarget(target.m_link);
        }

        /*internal*/
        ViewMember.WebCacheViewMember createInstance(ArtifactCacheManager.Context cntxt, ViewMember vm)
        {
            // Lets the base wrapper build trace wrappers; the cast requires the given member to be
            // a Trace.
            return new Trace.WebCacheTrace(cntxt, (Trace) vm);
        }

        public String getDescription()
        {
            return ((Trace) m_liveObject).getDescription();
        }

        public void setDescription(String desc)
        {
            // Writes through the generic setValue by the internal name "Description", which
            // matches the DescriptionProperty mapping in Type.getProperty.
            setValue("Description", desc);
        }

        public boolean isSuspect()
        {
            return ((Trace) m_liveObject).isSuspect();
        }

        public void setSuspect(boolean isSuspect)
        {
            // The primitive is boxed because setValue takes an object; the name matches
            // IsSuspectProperty.NAME.
            setValue("IsSuspect", new Boolean(isSuspect));
        }

        public TraceType getTraceType()
        {
            return ((Trace) m_liveObject).getTraceType();
        }

        public void setTraceType(TraceType tt)
        {
            // Hands the TraceType itself to setValue under "Type";
            // TraceTypeProperty.toEnumeratedValues can convert a TraceType into its enumerated
            // value.
            setValue("Type", tt);
        }

        public double getOrder()
        {
            return ((Trace) m_liveObject).getOrder();
        }

        public void setOrder(double order)
        {
            // Goes through the wrapper's setValue by name, which does not call the release check
            // that Trace.setOrder makes.
            setValue("TraceOrder", new Double(order));
        }

        public Status getStatus()
        {
            return ((Trace) m_liveObject).getStatus();
        }

        public void setStatus(Status status)
        {
            setValue("Status", status);
        }


        /**
         * Each pin and unpin call first makes the wrapper writable and then delegates. The live
         * trace throws IllegalStateException when the endpoint is missing or not a CylaVan link.
         */
        public void unpinSource()
        {
            makeWritable();
            ((Trace) m_liveObject).unpinSource();
        }

        public void pinSource()
        {
            makeWritable();
            ((Trace) m_liveObject).pinSource();
        }

        public void unpinTarget()
        {
            makeWritable();
            ((Trace) m_liveObject).unpinTarget();
        }

        public void pinTarget()
        {
            makeWritable();
            ((Trace) m_liveObject).pinTarget();
        }


        /**
         * Asks the artifact cache for the endpoint of the live trace (source when isSource is
         * true, target otherwise), using the live User from getUserEx. A hit is returned as its
         * proxy for this context, and a miss gives null.
         */
        private ViewMember.WebCacheViewMember findViewMember(boolean isSource)
        {
            ArtifactCacheManager.Context cntxt = m_cntxt;
            ArtifactCache artifactCache = cntxt.getArtifactCache();
            User user = cntxt.getUserEx();
            ViewMember vm = artifactCache.findViewMember(user, (Trace) m_liveObject, isSource);
            if (vm == null)
                return null;
            return (ViewMember.WebCacheViewMember) vm.getProxy(m_cntxt);
        }
    };


	/**
	 * Server-side type description for traces. It turns property metadata into typed property
	 * objects and builds trace collections and new trace instances.
	 */
	public static final class Type extends ViewMember.Type
	{
		public static final String NAME = "Trace";

	   	//--- Property definitions
		public static final class IsSuspectProperty extends BooleanProperty
		{
			public static final String NAME = "IsSuspect";
			/**
			 * Unlike the other trace property classes, this one passes its metadata through fixup
			 * before the base constructor.
			 */
			protected IsSuspectProperty(Type parent, Property.MetaData md)
	                {
	                    super(parent, fixup(md));
	                }
		};

	    public static final class OrderProperty extends DoubleProperty
	    {
	        public static final String NAME = "TraceOrder";
	        OrderProperty(Type parent, Property.MetaData md)
	        {
	            super(parent, md);
	        }
	    }

	    public static final class TraceTypeProperty extends EnumeratedProperty
	    {
	        public static final String NAME = "Type";
	        protected TraceTypeProperty(Type parent, Property.MetaData md)
	        {
	            super(parent, md);
	        }

	        /**
	         * Maps a server enumeration ID to the shared TraceType constant, or null when the ID
	         * is not among TraceType.ALL.
	         */
	        protected EnumeratedValue createInstance(int id)
	        {
	            return TraceType.fromID(id);
	        }

	        /**
	         * Finds this property's enumerated value with the same ID as the given type; a null
	         * type gives null.
	         */
	        public EnumeratedValue fromValue(TraceType type)
	        {
	            if (type == null)
	                return null;
	            return findValue(type.getID());
	        }

	        /**
	         * Lets callers pass a TraceType directly. It is swapped for this property's matching
	         * value before the base conversion, and any other value is passed through unchanged.
	         */
	        protected EnumeratedValue[] toEnumeratedValues(Object value)
	        {
	            if (value instanceof TraceType)
	                value = fromValue((TraceType)value);
	            return super.toEnumeratedValues(value);
	        }
	    }

	    /**
	     * Enumerated property for trace status; it works like TraceTypeProperty but maps to Status
	     * values.
	     */
	    public static final class StatusProperty extends EnumeratedProperty
	    {
	        public static final String NAME = "Status";
	        protected StatusProperty(Type parent, Property.MetaData md)
	        {
	            super(parent, md);
	        }

	        protected EnumeratedValue createInstance(int id)
	        {
	            return Status.fromID(id);
	        }

	        public EnumeratedValue fromValue(Status value)
	        {
	            if (value == null)
	                return null;
	            return findValue(value.getID());
	        }

	        /**
	         * A Status argument is replaced by this property's value with the same ID; other
	         * inputs go to the base conversion as they are.
	         */
	        protected EnumeratedValue[] toEnumeratedValues(Object value)
	        {
	            if (value instanceof Status)
	                value = fromValue((Status)value);
	            return super.toEnumeratedValues(value);
	        }
	    }

        protected Type(Server server, MetaData md)
        {
            super(server, md);
        }

        /**
         * Chooses the property class by the metadata's internal name. For example, "TraceOrder"
         * yields an OrderProperty and "IsSuspect" an IsSuspectProperty. Names not listed fall
         * through to the base type. Each name is checked in order, and the first match wins.
         */
        protected Property getProperty(Property.MetaData md)
        {
            String name = md.getInternalName();
            if (name.equals("Comment"))
                return new CommentProperty(this, md);
            if (name.equals("CommentID"))
                return new CommentIDProperty(this, md);
            if (name.equals("CreatedTime"))
                return new CreatedTimeProperty(this, md);
            if (name.equals("CreatedUserID"))
                return new CreatedByProperty(this, md);
            if (name.equals("DeletedTime"))
                return new DeletedTimeProperty(this, md);
            if (name.equals("DeletedUserID"))
                return new DeletedByProperty(this, md);
            if (name.equals("Description"))
                return new DescriptionProperty(this, md);
            if (name.equals("EndModifiedTime"))
                return new EndModifiedTimeProperty(this, md);
            if (name.equals("ID"))
                return new IDProperty(this, md);
            if (name.equals("ModifiedTime"))
                return new ModifiedTimeProperty(this, md);
            if (name.equals("ModifiedUserID"))
                return new ModifiedByProperty(this, md);
            if (name.equals("Name"))
                return new NameProperty(this, md);
            if (name.equals("RevisionFlags"))
                return new RevisionFlagsProperty(this, md);
            if (name.equals("RevisionNumber"))
                return new RevisionNumberProperty(this, md);
            if (name.equals("ShortComment"))
                return new ShortCommentProperty(this, md);
            if (name.equals("ExclusiveLocker"))
                return new ExclusiveLockerProperty(this, md);
            if (name.equals("NonExclusiveLockers"))
                return new NonExclusiveLockersProperty(this, md);
            if (name.equals("ConfigurationTime"))
                return new ConfigurationTimeProperty(this, md);
            if (name.equals("ReadOnly"))
                return new IsReadOnlyProperty(this, md);
            if (name.equals("ShareState"))
                return new ShareStateProperty(this, md);
            if (name.equals("RootObjectID"))
                return new RootObjectIDProperty(this, md);
            if (name.equals("ParentObjectID"))
                return new ParentObjectIDProperty(this, md);
            if (name.equals("ParentRevision"))
                return new ParentBranchRevisionProperty(this, md);
            if (name.equals("PathRevision"))
                return new ParentBranchLengthProperty(this, md);
            if (name.equals("ViewID"))
                return new ViewProperty(this, md);
            if (name.equals("DotNotation"))
                return new DotNotationProperty(this, md);
            if (name.equals(TraceTypeProperty.NAME))
                return new TraceTypeProperty(this, md);
            if (name.equals("AttachmentCount"))
                return new AttachmentCountProperty(this, md);
            if (name.equals("AttachmentIDs"))
                return new AttachmentIDsProperty(this, md);
            if (name.equals("AttachmentNames"))
                return new AttachmentNamesProperty(this, md);
            if (name.equals("Source"))
                return new SourceProperty(this, md);
            if (name.equals("Target"))
                return new TargetProperty(this, md);
            if (name.equals("BranchOnChange"))
                return new IsBranchOnChangeProperty(this, md);
            if (name.equals("BranchState"))
                return new BranchStateProperty(this, md);
            if (name.equals("ItemDeletedTime"))
                return new ItemDeletedTimeProperty(this, md);
            if (name.equals("ItemDeletedUserID"))
                return new ItemDeletedByProperty(this, md);
            if (name.equals("ReadStatusUserList"))
                return new UnreadByUsersProperty(this, md);
            if (name.equals("FlagUserList"))
                return new FlaggedByUsersProperty(this, md);
            if (name.equals(StatusProperty.NAME))
                return new StatusProperty(this, md);
            if (name.equals(OrderProperty.NAME))
                return new OrderProperty(this, md);
            if (name.equals(IsSuspectProperty.NAME))
                return new IsSuspectProperty(this, md);
            if (name.equals("GlobalID"))
                return new GlobalIDProperty(this, md);
            if (name.equals("ExternalID"))
                return new ExternalIDProperty(this, md);
            if (name.equals("ExternalURL"))
                return new ExternalURLProperty(this, md);
            // Any internal name not matched above is handled by the parent type.
            return super.getProperty(md);
        }

        protected com.cylavan.PropertyCollection newPropertyCollection(Property[] props)
        {
            // Returns the trace-specific collection so callers can reach trace properties through
            // typed fields.
            return new PropertyCollection(this, props);
        }

        /**
         * Exposes each known trace property as a final field, found by internal name when the
         * collection is built. Trace and WebCacheTrace read and write properties through these
         * fields.
         */
        public static final class PropertyCollection extends ViewMember.Type.PropertyCollection
        {
            public final IsSuspectProperty IS_SUSPECT;

            public final CommentProperty COMMENT;
            public final CommentIDProperty COMMENT_ID;
            public final CreatedTimeProperty CREATED_TIME;
            public final CreatedByProperty CREATED_BY;
            public final DeletedTimeProperty DELETED_TIME;
            public final DeletedByProperty DELETED_BY;
            public final DescriptionProperty DESCRIPTION;
            public final DotNotationProperty DOT_NOTATION;
            public final EndModifiedTimeProperty END_MODIFIED_TIME;
            /**
             * Field initializers run after the super constructor, so find already sees the
             * collection's properties here.
             */
            public final IDProperty ID = (IDProperty) find("ID");
            public final ModifiedTimeProperty MODIFIED_TIME;
            public final ModifiedByProperty MODIFIED_BY;
            public final ParentObjectIDProperty PARENT_OBJECT_ID;
            public final ParentBranchRevisionProperty PARENT_BRANCH_REVISION;
            public final ParentBranchLengthProperty PARENT_BRANCH_LENGTH_REVISION;
            public final RevisionFlagsProperty REVISION_FLAGS;
            public final RevisionNumberProperty REVISION_NUMBER;
            public final RootObjectIDProperty ROOT_OBJECT_ID;
            public final ShortCommentProperty SHORT_COMMENT;
            public final ViewProperty VIEW;

            public final ViewMember.Type.ConfigurationTimeProperty CONFIGURATION_TIME;
            public final IsReadOnlyProperty IS_READ_ONLY;
            public final ExclusiveLockerProperty EXCLUSIVE_LOCKER;
            public final NonExclusiveLockersProperty NON_EXCLUSIVE_LOCKERS;
            public final IsBranchOnChangeProperty IS_BRANCH_ON_CHANGE;
            public final BranchStateProperty BRANCH_STATE;
            public final ShareStateProperty SHARE_STATE;
            public final ItemDeletedTimeProperty ITEM_DELETED_TIME;
            public final ItemDeletedByProperty ITEM_DELETED_BY;
            public final UnreadByUsersProperty UNREAD_BY_USERS;
            public final FlaggedByUsersProperty FLAGGED_BY_USERS;
            public final IsUnreadProperty   IS_UNREAD;
            public final IsBookmarkedProperty IS_BOOKMARKED;

            public final AttachmentCountProperty ATTACHMENT_COUNT;
            public final AttachmentIDsProperty   ATTACHMENT_IDS;

            public final AttachmentNamesProperty ATTACHMENT_NAMES;

            public final TraceTypeProperty TRACE_TYPE;
            public final SourceProperty SOURCE;
            public final TargetProperty TARGET;
            public final StatusProperty STATUS;
            public final OrderProperty ORDER;
            public final GlobalIDProperty GLOBAL_ID;
            public final ExternalIDProperty EXTERNAL_ID;
            public final ExternalURLProperty EXTERNAL_URL;

            protected PropertyCollection(Type parent, Property[] props)
            {
               // The base constructor must run first, because every find below searches the
               // properties it stores.
               super (parent, props);
                  this.CREATED_TIME       = (CreatedTimeProperty) find("CreatedTime");
                  this.CREATED_BY         = (CreatedByProperty) find("CreatedUserID");
                  this.DELETED_TIME       = (DeletedTimeProperty) find("DeletedTime");
                  this.DELETED_BY         = (DeletedByProperty) find("DeletedUserID");
                  this.MODIFIED_TIME      = (ModifiedTimeProperty) find("ModifiedTime");
                  this.MODIFIED_BY        = (ModifiedByProperty) find("ModifiedUserID");
                  this.END_MODIFIED_TIME  = (EndModifiedTimeProperty) find("EndModifiedTime");
                  this.REVISION_NUMBER    = (RevisionNumberProperty) find("RevisionNumber");
                  this.REVISION_FLAGS     = (RevisionFlagsProperty) find("RevisionFlags");
                  this.SHORT_COMMENT      = (ShortCommentProperty) find("ShortComment");
                  this.ROOT_OBJECT_ID     = (RootObjectIDProperty) find("RootObjectID");
                  this.PARENT_OBJECT_ID   = (ParentObjectIDProperty) find("ParentObjectID");
                  this.PARENT_BRANCH_REVISION   = (ParentBranchRevisionProperty) find("ParentRevision");
                  this.PARENT_BRANCH_LENGTH_REVISION  = (ParentBranchLengthProperty) find("PathRevision");
                  this.VIEW               = (ViewProperty) find("ViewID");
                  this.DOT_NOTATION       = (DotNotationProperty) find("DotNotation");
                  this.COMMENT_ID         = (CommentIDProperty) find("CommentID");
                  this.DESCRIPTION        = (DescriptionProperty) find("Description");
                  this.TRACE_TYPE       = (TraceTypeProperty) find(TraceTypeProperty.NAME);
                  this.ATTACHMENT_COUNT   = (AttachmentCountProperty) find("AttachmentCount");
                  this.ATTACHMENT_IDS     = (AttachmentIDsProperty) find("AttachmentIDs");
                  this.SOURCE             = (SourceProperty) find("Source");
                  this.TARGET             = (TargetProperty) find("Target");
                  this.COMMENT            = (CommentProperty) find("Comment");

                  this.CONFIGURATION_TIME = (ConfigurationTimeProperty) find("ConfigurationTime");
                  this.IS_READ_ONLY       = (IsReadOnlyProperty) find("ReadOnly");
                  this.EXCLUSIVE_LOCKER   = (ExclusiveLockerProperty) find("ExclusiveLocker");
                  this.NON_EXCLUSIVE_LOCKERS  = (NonExclusiveLockersProperty) find("NonExclusiveLockers");
                  this.IS_BRANCH_ON_CHANGE= (IsBranchOnChangeProperty) find("BranchOnChange");
                  this.BRANCH_STATE       = (BranchStateProperty) find("BranchState");
                  this.SHARE_STATE        = (ShareStateProperty) find("ShareState");
                  this.ITEM_DELETED_TIME  = (ItemDeletedTimeProperty) find("ItemDeletedTime");
                  this.ITEM_DELETED_BY    = (ItemDeletedByProperty) find("ItemDeletedUserID");
                  this.UNREAD_BY_USERS    = (UnreadByUsersProperty) find("ReadStatusUserList");
                  this.FLAGGED_BY_USERS   = (FlaggedByUsersProperty) find("FlagUserList");
                  this.ATTACHMENT_NAMES   = (AttachmentNamesProperty) find("AttachmentNames");
                  this.STATUS             = (StatusProperty) find(StatusProperty.NAME);
                  this.ORDER              = (OrderProperty) find(OrderProperty.NAME);
                  // "ReadStatus" and "Bookmark" have no branch in Type.getProperty, so these
                  // fields rely on whatever the base type built for those names.
                  this.IS_UNREAD          = (IsUnreadProperty) find("ReadStatus");
                  this.IS_BOOKMARKED        = (IsBookmarkedProperty) find("Bookmark");
                  this.IS_SUSPECT         = (IsSuspectProperty) find(IsSuspectProperty.NAME);
                  this.GLOBAL_ID          = (GlobalIDProperty) find("GlobalID");
                  this.EXTERNAL_ID        = (ExternalIDProperty) find("ExternalID");
                  this.EXTERNAL_URL       = (ExternalURLProperty) find("ExternalURL");
            }
        }

        public boolean isMPXSupported()
        {
            return true;
        }

        ViewMemberCollection newViewMemberCollection(View view)
        {
            // Members of this type are held in a TraceCollection for the view.
            return new TraceCollection(view);
        }

        ViewMember newViewMember(View view)
        {
            // Creates an empty trace in the given view, using the public Trace(View) constructor.
            return new Trace(view);
        }

    };

	/**
	 * Trace kind as an enumerated value, identified by an integer ID. The shared constants below
	 * cover IDs 0 to 16, and equality and hashing compare only the ID.
	 */
	public static final class TraceType extends EnumeratedValue
	{
        private static final long serialVersionUID = -1267503531680070561L;

        private TraceType(int id)
		{
			m_id = id;
		}

        public int getID()
        {
            return m_id;
        }

        public int getCode()
        {
            return getID();
        }

        private final int m_id;

        /**
         * Converts a raw enumerated value to a TraceType. Values from a property other than
         * TraceTypeProperty, or null, give null. A shared constant with the same code on the same
         * server is returned after value.copyInto runs on it. Otherwise a new TraceType is built
         * for that code and filled the same way.
         */
        public static TraceType fromValue(EnumeratedValue value)
        {
            TraceType traceTypes[] = ALL;
            if(value != null && (value.getParentProperty() instanceof Trace.Type.TraceTypeProperty))
            {
                for(int i = 0; i < traceTypes.length; i++)
                    if(traceTypes[i].getID() == value.getCode() && EnumeratedValue.sameServer(traceTypes[i], value))
                    {
                        value.copyInto(traceTypes[i]);
                        return traceTypes[i];
                    }
            }

            // Reached when no shared constant matched, for example an unknown code such as 99, or
            // a known code from another server. A new instance then carries the value.
            TraceType traceType;
            if(value != null && (value.getParentProperty() instanceof Trace.Type.TraceTypeProperty))
                value.copyInto(traceType = new TraceType(value.getCode()));
            else
                return null;
            return traceType;
        }

        /**
         * Linear search of ALL by ID, so the order of entries in ALL does not change the result.
         * An ID outside 0 to 16 returns null.
         */
        public static TraceType fromID(int id)
        {
            TraceType traceTypes[] = ALL;
            for(int i = 0; i < traceTypes.length; i++)
                if(traceTypes[i].getID() == id)
                    return traceTypes[i];

            return null;
        }

        /**
         * Two TraceTypes are equal when their IDs match, even if one is a fresh instance made by
         * fromValue.
         */
        public boolean equals(Object other)
        {
            if(this == other)
                return true;
            if(other instanceof TraceType)
                return m_id == ((TraceType)other).m_id;
            else
                return false;
        }

        /**
         * Hashing by ID is consistent with equals.
         */
        public int hashCode()
        {
            return m_id;
        }

		public static final TraceType UNDEFINED = new TraceType(0);
		public static final TraceType REQUIREMENT_DEPENDENCY = new TraceType(1);
		public static final TraceType TASK_DEPENDENCY = new TraceType(2);
		public static final TraceType WORK_ITEM = new TraceType(3);
		public static final TraceType RESOLUTION_POINT = new TraceType(4);
        public static final TraceType VALIDATION_TEST = new TraceType(5);
        public static final TraceType MANUAL = new TraceType(6);
        public static final TraceType PROCESS_ITEM = new TraceType(7);
        public static final TraceType COPY = new TraceType(8);
        public static final TraceType BREAKDOWN = new TraceType(9);
        public static final TraceType EXECUTION = new TraceType(10);
        public static final TraceType DEFECT_STREAM = new TraceType(11);
        public static final TraceType REQUIREMENT_STREAM = new TraceType(12);
        public static final TraceType BACKLOG_STREAM = new TraceType(13);
        public static final TraceType CARRY_OVER = new TraceType(14);
        public static final TraceType WHITEBOARD = new TraceType(15);
        public static final TraceType DEFINE = new TraceType(16);

        /**
         * Lookup order for fromValue and fromID. IDs 11 to 14 are listed in a different order than
         * their numbers, and both methods match by ID, not by position.
         */
        public static final TraceType[] ALL = new TraceType[]{
           UNDEFINED, 
           REQUIREMENT_DEPENDENCY,
           TASK_DEPENDENCY,
           WORK_ITEM,
           RESOLUTION_POINT,
           VALIDATION_TEST,
           MANUAL,
           PROCESS_ITEM,
           COPY,
           BREAKDOWN,
           EXECUTION,
           CARRY_OVER,
           DEFECT_STREAM,
           REQUIREMENT_STREAM,
           BACKLOG_STREAM,
           WHITEBOARD,
           DEFINE
            };

	};

    /**
     * Trace status as an enumerated value keyed by ID; only UNDEFINED (0) is predefined here.
     */
    public static final class Status extends EnumeratedValue
    {
        private static final long serialVersionUID = 2806706245863441325L;

        private Status(int id)
        {
            m_id = id;
        }

        public int getID()
        {
            return m_id;
        }

        public int getCode()
        {
            return getID();
        }

        private final int m_id;

        /**
         * Same conversion as TraceType.fromValue, restricted to values whose parent property is a
         * StatusProperty. Any non-zero code, or a zero code from another server, is given a new
         * Status instance.
         */
        public static Status fromValue(EnumeratedValue value)
        {
            Status traceStatus[] = ALL;
            if(value != null && (value.getParentProperty() instanceof Trace.Type.StatusProperty))
            {
                for(int i = 0; i < traceStatus.length; i++)
                    if(traceStatus[i].getID() == value.getCode() && EnumeratedValue.sameServer(traceStatus[i], value))
                    {
                        value.copyInto(traceStatus[i]);
                        return traceStatus[i];
                    }
            }

            Status traceType;
            if(value != null && (value.getParentProperty() instanceof Trace.Type.StatusProperty))
                value.copyInto(traceType = new Status(value.getCode()));
            else
                return null;
            return traceType;
        }

        /**
         * Only ID 0 is in ALL, so any other ID returns null.
         */
        public static Status fromID(int id)
        {
            Status tstatus[] = ALL;
            for(int i = 0; i < tstatus.length; i++)
                if(tstatus[i].getID() == id)
                    return tstatus[i];

            return null;
        }

        public boolean equals(Object other)
        {
            if(this == other)
                return true;
            if(other instanceof Status)
                return m_id == ((Status)other).m_id;
            else
                return false;
        }

        public int hashCode()
        {
            return m_id;
        }

        public static final Status UNDEFINED = new Status(0);

        public static final Status[] ALL = new Status[] {
           UNDEFINED 
        };

    };



    // --- Property accessors
    public Type.PropertyCollection getProperties()
    {
        // The cast holds because Trace.Type.newPropertyCollection builds this collection type.
        return (Type.PropertyCollection) getType().getProperties();
    }

    protected Trace(Server server, View view)
    {
        // Builds the trace from the canonical type name rather than a looked-up Type object.
        super(Type.MetaData.getCanonicalName(Type.NAME), server, view);
    }

    Trace(Server server)
    {
        // Builds a trace with no view, typed by looking up "Trace" in the server's type table.
        super((Type)server.getTypes().typeForName(Type.NAME));
    }

	/**
	 *  Creates a new trace in the given view.
	 *  
	 * @param view The view the trace belongs to.
	 */
	public Trace(View view)
	{
		// Uses the view's project to reach the server and its "Trace" type, so the view must
		// already belong to a project.
		super((Type)view.getProject().getServer().getTypes().typeForName(Type.NAME), view);
	}    
    public TraceType getTraceType()
    {
        EnumeratedValue evs[] = getEnumeratedValues(getProperties().TRACE_TYPE);
        // Only the first enumerated value is used. An empty array passes null, which makes
        // fromValue return null.
        return TraceType.fromValue(evs.length != 0 ? evs[0] : null);
    }

    /**
     *  Sets the trace type.
     *  @param type The new type.
     */
    public void setTraceType(TraceType type)
    {
        // The property converts the TraceType into its own enumerated value before storing it.
        setEnumeratedValues(getProperties().TRACE_TYPE, getProperties().TRACE_TYPE.toEnumeratedValues(type));
    }
    
    public Status getStatus()
    {
        EnumeratedValue evs[] = getEnumeratedValues(getProperties().STATUS);
        return Status.fromValue(evs.length != 0 ? evs[0] : null);
    }

    public double getOrder()
    {
        return getDoubleValue(getProperties().ORDER);
    }

    /**
     * The server must pass verifyIsRelease140U3Server before the order value is written.
     */
    public void setOrder(double order)
    {
        getServer().getSupportedFeatures().verifyIsRelease140U3Server();
        setValue(getProperties().ORDER, new Double(order));
    }

    /**
     *  Sets the status.
     *  @param status The new status.
     */
    public void setStatus(Status status)
    {
        setEnumeratedValues(getProperties().STATUS, getProperties().STATUS.toEnumeratedValues(status));
    }
	
	/**
	 * Gets the source property.
	 * @return com.cylavan.LinkValue
	 */
    public LinkValue getSource()
	{
        // A pending source member takes priority over the stored Source property. Either way, the
        // result is resolved against this trace's view before it is returned.
        LinkValue source = null;
        
        if (m_source != null)
        {
            // Builds the link relative to this trace's view when that view is referent to the
            // member's view; otherwise the member's own view is used.
            View referenceView = getView().isReferentView(m_source.getView().getID()) ? getView() : m_source.getView();
            source = LinkValue.forViewMember(m_source, referenceView);
        }
        else
        {
            source = getLinkValue(getProperties().SOURCE);
        }

        if (source != null)
        {
            // The link is resolved against this trace's view, so callers see a link relative to
            // where the trace lives.
            source.resolveToReferenceView(getView());
        }
    
        return source;

	}    
	/**
	 * Sets the source property.
	 */   

    public void setSource(LinkValue link)
	{
        setLinkValue(getProperties().SOURCE, link);
	}     
  /**
	 * Sets the source property to the given ViewMember.
	 * The ViewMember is kept in place of the link value until update.
	 */   
  public void setSource(ViewMember theVM)
{
		// A null member is ignored, which lets update pass an unset pending source through without
		// changing anything.
		if (theVM==null)
		{
			return;
		}
		// A trace cannot be an endpoint of another trace.
		if (theVM instanceof Trace)
		{
			throw new IllegalArgumentException();
		}
		m_source = theVM;
		// The old link is read before it is overwritten, so its floating state can be kept on the
		// new link.
		LinkValue theOldLinkValue = getLinkValue(getProperties().SOURCE);
		LinkValue theLinkValue = LinkValue.getLinkTo(theVM, getView());
		// If the previous source link was floating, the new link to the chosen member is also set
		// to float.
		if (theOldLinkValue!=null)
		{
			if (theOldLinkValue.isFloating())
			{
				theLinkValue.setToFloat();
			}
		}
		// The link is written now, while m_source stays set, so getSource keeps building its value
		// from the member until update clears it.
		setLinkValue(getProperties().SOURCE, theLinkValue);
}
        
    /**
     * Requires an existing source that is a CylaVan link. Otherwise IllegalStateException is
     * thrown and the property is left unchanged.
     */
    public void unpinSource()
	{
        // getSource is called again below rather than cached, so a pending member in m_source is
        // honoured both times.
        if (getSource() == null)
            throw new IllegalStateException();
        LinkValue linkval = getSource();
        if (!linkval.isCylaVanLink())
            throw new IllegalStateException();
        // The floating flag is set on a copy, and the copy is stored back in the Source property.
        linkval = new LinkValue(linkval);
        linkval.setToFloat();
        setLinkValue(getProperties().SOURCE, linkval);
    }
        
    /**
     * Pins the source to one item. A floating link is first resolved to the item it points to now,
     * and that item is kept as the pending source, so the link is rebuilt from it. A copy of the
     * result is then stored in the Source property.
     */
    public void pinSource()
	{
        if (getSource() == null)
            throw new IllegalStateException();
        LinkValue linkval = getSource();
        if (!linkval.isCylaVanLink())
            throw new IllegalStateException();
        if (linkval.isFloating())
		{
			//Resolve the floating link to the item it currently points to
			m_source = linkval.toCylaVanItem();
	        linkval = getSource();
		}
        linkval = new LinkValue(linkval);
        setLinkValue(getProperties().SOURCE, linkval);
    }
 
    /**
     * Target counterpart of unpinSource: it needs an existing CylaVan target link and stores a
     * floating copy of it.
     */
    public void unpinTarget()
	{
        if (getTarget() == null)
            throw new IllegalStateException();
        LinkValue linkval = getTarget();
        if (!linkval.isCylaVanLink())
            throw new IllegalStateException();
        linkval = new LinkValue(linkval);
        linkval.setToFloat();
        setLinkValue(getProperties().TARGET, linkval);
    }
        
    /**
     * Target counterpart of pinSource: a floating target is resolved to its current item, kept in
     * m_target, and stored as a copied link.
     */
    public void pinTarget()
	{
        if (getTarget() == null)
            throw new IllegalStateException();
        LinkValue linkval = getTarget();
        if (!linkval.isCylaVanLink())
            throw new IllegalStateException();
		if (linkval.isFloating())
		{
			//Resolve the floating link to the item it currently points to
			m_target = linkval.toCylaVanItem();
	        linkval = getTarget();
		}
        linkval = new LinkValue(linkval);
        setLinkValue(getProperties().TARGET, linkval);
    }
 
    /**
	 * Gets the target property.
	 * @return com.cylavan.LinkValue
	 */
    public LinkValue getTarget()
	{
        // A pending target member wins over the stored Target property, and the result is resolved
        // against this trace's view.
        LinkValue target = null;
        if (m_target != null)
        {
            // When the member's view is a reference view, the link is built against that view's
            // parent; otherwise it uses the member's own view.
            View referenceView = m_target.getView().isReference() ? m_target.getView().getParentView() : m_target.getView();
            target = LinkValue.forViewMember(m_target, referenceView);
        }
        else
        {
            target = getLinkValue(getProperties().TARGET);
        }
    
        if (target != null)
        {
            target.resolveToReferenceView(getView());
        }
       
        return target;

	}  
    
	  /**
		 * Sets the target property.
		 */   
       
       public void setTarget(LinkValue newValue)
       {
           // Writes the link directly; any pending target member stays set until update clears it.
           setLinkValue(getProperties().TARGET, newValue);
       }     
        
	  /**
		 * Sets the target property to the given ViewMember.
		 * The ViewMember is kept in place of the link value until update.
		 */ 
       public void setTarget(ViewMember target)
       {
    		// Null is ignored, which update relies on when no target member is pending.
    		if (target==null)
    		{
    			return;
    		}
    		if (target instanceof Trace)
    		{
    			throw new IllegalArgumentException();
    		}
    		m_target = target;
    		// Reads the current link first, so a floating target stays floating when a new member
    		// is chosen.
    		LinkValue theOldLinkValue = getLinkValue(getProperties().TARGET);
    		LinkValue theLinkValue = LinkValue.getLinkTo(target, getView());
    		if (theOldLinkValue!=null)
    		{
    			if (theOldLinkValue.isFloating())
    			{
    				theLinkValue.setToFloat();
    			}
    		}
    		setLinkValue(getProperties().TARGET, theLinkValue);
       	}    
        
	/**
	 * Returns the description.
	 */	
	public String getDescription()
    {
        // Reads the stored string value of the Description property; it may be null.
        return getStringValue(getProperties().DESCRIPTION);
    }

    public boolean isSuspect()
    {
        return getBooleanValue(getProperties().IS_SUSPECT);
    }

    public void setSuspect(boolean isSuspect)
    {
        setBooleanValue(getProperties().IS_SUSPECT, isSuspect);
    }

	/**
		 *  Sets the description.
		 *  @param desc The new description.
		 */
    public void setDescription(String desc)
    {
        setStringValue(getProperties().DESCRIPTION, desc);
    }
    
	/**
	 * Gets the view property.
	 * @return com.cylavan.View
	 */
    public View getView()
    {
        // The view is resolved once and then cached in m_view. The view ID comes from the cached
        // View property and the project from m_projectID, so that field must be set before the
        // first call.
        if(m_view == null)
        {
            Integer viewID = (Integer)getCachedValue(getProperties().VIEW);
            Project project = getServer().getApplication().resolveProject(getServer(), m_projectID);
            m_view = getServer().getApplication().resolveView(project, viewID.intValue());
        }
        return m_view;
    }

    /**
     * Saves changed properties with a put command. A clean trace returns null and sends nothing.
     * With executeNow false the built command is returned for the caller to run; otherwise it runs
     * at once on the server connection with the session, view session and class IDs, and null is
     * returned.
     */
    CommandMacro putObject(ViewMember.SharedData shareData, boolean executeNow)
    {
        Property props[] = shareData.objectProperties;
        String comment = shareData.comment;
        if (!isDirty())
            return null;
        Server server = getServer();
        ViewMember.CmdPutViewMemberData cmd = new ViewMember.CmdPutViewMemberData(this, props, comment, new TypedResource_Marshaler(), 1, false, shareData);
        if (!executeNow)
            return cmd;
        else
        {
            cmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(getView()).getID(), getType().getClassID());
            return null;
        }
    }

    /**
     * Sets the project used by getView when it first resolves m_view; it has no effect once m_view
     * is cached.
     */
    void setProjectID(int projectID)
    {
        m_projectID = projectID;
    }

    /*internal*/int getProjectID()
    {
        return m_projectID;
    }

    
	/**
	 *  Returns whether sharing to the given view should be a reverse share.
	 *  @param view The view to share to.
	 *  @return true if a reverse share is recommended
	 */
    public boolean isReverseShareRecommended(View view)
    {
        // Checks the argument and that the trace is not disembodied, then returns whatever
        // isReverseShare decides for this trace's view and the target view.
        if (view == null)
            Assert.nullArgument("View");
        verifyNotDisembodied();
        if (!isReverseShare(getView(), view))
            return false;
        else
            return true;
    }

    /*
     *  Shares the trace to the given view, as a reverse share when recommended.
     *  @param view The view to share to.
     *  @return com.cylavan.Trace
     */
    public Trace smartShareTo(View view)
    {
        // Picks a reverse share or a plain share by asking isReverseShareRecommended, which also
        // checks the argument.
        if (isReverseShareRecommended(view))
            return reverseShareTo(view);
        else
            return shareTo(view);
    }    
    
	/**
	* A one-line shareImpl method to share the trace to the specified view.
	*/
	public Trace shareTo(View view)
    {
        if(view == null)
            Assert.nullArgument("View");
        // Shares into the root folder of the target view. The flags mark it as a new object and a
        // share, not a copy or a master copy, and as an auto-linked copy.
        return (Trace)shareImpl(view.getRootFolder(), true, false, true, false, true);
    }

    /**
     * After the base share, the view's member notifier for the trace type, if there is one,
     * receives the new trace once its replicated data has been retrieved.
     */
    ViewMember shareImpl(Folder folder, boolean isNewOne, boolean isCopy, boolean isShare, boolean isMasterCopy, boolean isAutoLinkedCopy)
    {
        Trace trace = (Trace)super.shareImpl(folder, isNewOne, isCopy, isShare, isMasterCopy, isAutoLinkedCopy);
        ViewMemberEventNotifier bnm = folder.getView().getViewMemberNotifier(trace.getType(), false);
        if(bnm != null)
        {
            trace.retrieveReplicatedData();
            bnm.onViewMemberAdded(trace);
        }
        return trace;
    }
    
	/**
	 *  Reverse-shares the trace to the given view.
	 *  @param view The view to share to.
	 *  @return com.cylavan.Trace
	 */
    public Trace reverseShareTo(View view)
    {
        return reverseShareTo(view, null);
    }

    /**
     * The reverse-share implementation returns a table of shared objects; one of its keys is taken
     * as the new trace.
     */
    protected Trace reverseShareTo(View view, View parentView)
    {
        java.util.Hashtable<?,?> objs = reverseShareToImpl(view.getRootFolder(), parentView, false, null, false, false, getBehavior(), getShare());
        // nextElement on an empty table throws NoSuchElementException, so the implementation must
        // return at least one entry.
        return (Trace)objs.keys().nextElement();
    }
    
    /**
     * Both pending endpoints are checked before anything is written, so a new source or target
     * leaves the trace unchanged and throws IllegalArgumentException.
     */
    public void update()
	{	
    	/*
    	 *  A source ViewMember that is still new cannot be saved as an endpoint.
    	 */
    	if((m_source!=null) && m_source.isNew())
		{
			throw new IllegalArgumentException();
		}
    	/*
    	 *  A target ViewMember that is still new cannot be saved as an endpoint.
    	 */
		if((m_target!=null) && m_target.isNew())
		{
			throw new IllegalArgumentException();
		}
        
        
		//By this point we know if we can safely update source and target
        setSource(m_source);
        // Passing null here is harmless, because both member setters return at once for null.
        setTarget(m_target);

        //Clear m_source and m_target so that subsequent calls to getSource and
        //getTarget read the stored link values
        m_source = null;
        // Both pending fields are cleared before the base save, so getSource and getTarget read
        // stored links from then on.
        m_target = null;
        // The base update runs only after the endpoints are written as link values.
        super.update();
	}
    
   @Override
public String toString()
	{
		// Shows the description, which may be null.
		return this.getDescription();
	}    
    
    /**
     * Project of the owning view, used only by getView's lazy lookup.
     */
    private int m_projectID;

    //Endpoints set as ViewMembers, kept until update.
    ViewMember m_source;
    /**
     * Pending endpoints from setSource(ViewMember) and setTarget(ViewMember). While set, they take
     * priority in getSource and getTarget, and update writes and then clears them.
     */
    ViewMember m_target;
    
}
