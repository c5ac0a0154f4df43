/*
 * Models a change package: a view member that groups Change records together with its session
 * type, state, source and target views, responsibility and commit details. The nested Type maps
 * server property metadata to property classes, and builds a typed PropertyCollection to which it
 * adds a client-side ProcessItem link worked out from traces. Changes live in a
 * LiveChangeCollection that is created lazily. One command fills it from the server, and during
 * update() another pushes new changes back before any changed flags are sent. Web cache proxies
 * wrap the same getters in a cache context, and rollback() turns a committed package's file
 * changes into a RollbackSession.
 */
package com.cylavan;

import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.exceptions.SDKRuntimeException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.StreamUtils;
import com.borland.cylavan.impl.util.TimeSpan;
import com.cylavan.viewcomparemerge.ItemDifference;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.BitSet;
import java.util.Vector;

/**
 * The parent object in a CylaVan change session.
 *
 */
public final class ChangePackage extends ViewMember
{
    /**
     * Type descriptor for change packages. It decides which Java property class stands for each
     * server property and builds the property collection that getProperties() later casts back to
     * ChangePackage.Type.PropertyCollection.
     */
    public static final class Type extends ViewMember.Type
    {
        /**
         * Type name used by the package-private constructor to look up the registered type through
         * typeForName, and by the protected constructor to build a canonical name.
         */
        public static final String NAME = "ChangePackage";
        
        /**
         * Both arguments go straight to the ViewMember type. The server and its metadata describe
         * this type, and getProperty is then called once per property metadata entry.
         */
        protected Type( Server server, com.cylavan.Type.MetaData metaData )
        {
            super( server, metaData );
        }

        /**
         * Picks the property class by comparing the metadata's internal name against a fixed chain
         * of names; the first match wins. For example, "State" equals StateProperty.NAME and
         * yields a StateProperty, "CommitTime" yields a CommittedTimeProperty, and any name not in
         * the chain, such as "ReadStatus", falls through to the superclass mapping.
         */
        protected Property getProperty( Property.MetaData metaData )
        {
            // The internal name is the only key used for the choice. Display names and property
            // ids play no part in it.
            final String N = metaData.getInternalName();
            
            // Names shared with other view member types map to the property classes of LiveObject,
            // TrackedObject, VersionedObject or ViewMember. The names defined here map to the
            // nested change package property classes.
            if (N.equals("Comment"))
                return new ViewMember.Type.CommentProperty(this, metaData);
            else if (N.equals("CommentID"))
                return new VersionedObject.Type.CommentIDProperty(this, metaData);
            else if (N.equals("CreatedTime"))
                return new LiveObject.Type.CreatedTimeProperty(this, metaData);
            else if (N.equals("CreatedUserID"))
                return new LiveObject.Type.CreatedByProperty(this, metaData);
            else if (N.equals("DeletedTime"))
                return new LiveObject.Type.DeletedTimeProperty(this, metaData);
            else if (N.equals("DeletedUserID"))
                return new LiveObject.Type.DeletedByProperty(this, metaData);
            else if (N.equals("Name"))
                return new LiveObject.Type.NameProperty(this, metaData);
            else if (N.equals("Description"))
                return new LiveObject.Type.DescriptionProperty(this, metaData);
            else if (N.equals("EndModifiedTime"))
                return new TrackedObject.Type.EndModifiedTimeProperty(this, metaData);
            else if (N.equals("ID"))
                return new TypedResource.Type.IDProperty(this, metaData);
            else if (N.equals("ModifiedTime"))
                return new TrackedObject.Type.ModifiedTimeProperty(this, metaData);
            else if (N.equals("ModifiedUserID"))
                return new TrackedObject.Type.ModifiedByProperty(this, metaData);
            else if (N.equals("Name"))
                return new LiveObject.Type.NameProperty(this, metaData);
            else if (N.equals("RevisionFlags"))
                return new VersionedObject.Type.RevisionFlagsProperty(this, metaData);
            else if (N.equals("RevisionNumber"))
                return new VersionedObject.Type.RevisionNumberProperty(this, metaData);
            else if (N.equals("ShortComment"))
                return new VersionedObject.Type.ShortCommentProperty(this, metaData);
            else if (N.equals("ExclusiveLocker"))
                return new ViewMember.Type.ExclusiveLockerProperty(this, metaData);
            else if (N.equals("NonExclusiveLockers"))
                return new ViewMember.Type.NonExclusiveLockersProperty(this, metaData);
            else if (N.equals("ConfigurationTime"))
                return new ViewMember.Type.ConfigurationTimeProperty(this, metaData);
            else if (N.equals("ReadOnly"))
                return new ViewMember.Type.IsReadOnlyProperty(this, metaData);
            else if (N.equals("ShareState"))
                return new ViewMember.Type.ShareStateProperty(this, metaData);
            else if (N.equals("DotNotation"))
                return new ViewMember.Type.DotNotationProperty(this, metaData);
            else if (N.equals("AttachmentCount"))
                return new ViewMember.Type.AttachmentCountProperty(this, metaData);
            else if (N.equals("AttachmentIDs"))
                return new ViewMember.Type.AttachmentIDsProperty(this, metaData);
            else if (N.equals("AttachmentNames"))
                return new ViewMember.Type.AttachmentNamesProperty(this, metaData);
            else if (N.equals("ItemDeletedTime"))
                return new ViewMember.Type.ItemDeletedTimeProperty(this, metaData);
            else if (N.equals("ItemDeletedUserID"))
                return new ViewMember.Type.ItemDeletedByProperty(this, metaData);
            else if (N.equals("ReadStatusUserList"))
                return new ViewMember.Type.UnreadByUsersProperty(this, metaData);
            else if (N.equals("FlagUserList"))
                return new ViewMember.Type.FlaggedByUsersProperty(this, metaData);
            else if (N.equals(SessionTypeProperty.NAME))
                return new SessionTypeProperty(this, metaData);
            else if (N.equals("Responsibility"))
                return new ViewMember.Type.ResponsibilityProperty(this, metaData);
            else if (N.equals(SourceViewProperty.NAME))
                return new SourceViewProperty(this, metaData);
            else if (N.equals(TargetViewProperty.NAME))
                return new TargetViewProperty(this, metaData);
            else if (N.equals(StateProperty.NAME))
                return new StateProperty(this, metaData);
            else if (N.equals(CommittedTimeProperty.NAME))
                return new CommittedTimeProperty(this, metaData);
            else if (N.equals(CommittedByProperty.NAME))
                return new CommittedByProperty(this, metaData);
            else if (N.equals("TransactionID"))
                return new TrackedObject.Type.TransactionIDProperty(this, metaData);
            else if (N.equals(CommittedInBuildProperty.NAME))
                return new CommittedInBuildProperty(this, metaData);
            else if (N.equals(PreCommitViewLabelProperty.NAME))
                return new PreCommitViewLabelProperty(this, metaData);
            else if (N.equals(PreCommitRevisionLabelProperty.NAME))
                return new PreCommitRevisionLabelProperty(this, metaData);
            else if (N.equals(PostCommitViewLabelProperty.NAME))
                return new PostCommitViewLabelProperty(this, metaData);
            else if (N.equals(PostCommitRevisionLabelProperty.NAME))
                return new PostCommitRevisionLabelProperty(this, metaData);
            else if (N.equals("GlobalID"))
                return new LiveObject.Type.GlobalIDProperty(this, metaData);
            else if (N.equals("ExternalID"))
                return new ViewMember.Type.ExternalIDProperty(this, metaData);
            else if (N.equals("ExternalURL"))
                return new ViewMember.Type.ExternalURLProperty(this, metaData);
            else
                return super.getProperty( metaData );
        }
        
        /**
         * Typed shortcuts to this type's properties. Each field is looked up by internal name
         * once, in the constructor, so callers such as getName() and getState() can reach a
         * property without a string lookup.
         */
        public static final class PropertyCollection extends ViewMember.Type.PropertyCollection
        {
            public final CommentProperty COMMENT;
            public final CommentIDProperty COMMENT_ID;
            public final LiveObject.Type.CreatedTimeProperty CREATED_TIME;
            public final LiveObject.Type.CreatedByProperty CREATED_BY;
            public final LiveObject.Type.DeletedTimeProperty DELETED_TIME;
            public final LiveObject.Type.DeletedByProperty DELETED_BY;
            public final LiveObject.Type.DescriptionProperty DESCRIPTION;
            public final DotNotationProperty DOT_NOTATION;
            public final TrackedObject.Type.EndModifiedTimeProperty END_MODIFIED_TIME;
            public final TypedResource.Type.IDProperty ID;
            public final TrackedObject.Type.ModifiedTimeProperty MODIFIED_TIME;
            public final TrackedObject.Type.ModifiedByProperty MODIFIED_BY;
            public final RevisionFlagsProperty REVISION_FLAGS;
            public final RevisionNumberProperty REVISION_NUMBER; 
            public final ShortCommentProperty SHORT_COMMENT;
            public final ConfigurationTimeProperty CONFIGURATION_TIME;
            public final IsReadOnlyProperty IS_READ_ONLY;
            public final ExclusiveLockerProperty EXCLUSIVE_LOCKER;
            public final NonExclusiveLockersProperty NON_EXCLUSIVE_LOCKERS;
            public final ShareStateProperty SHARE_STATE;            
            public final ItemDeletedTimeProperty ITEM_DELETED_TIME;
            public final ItemDeletedByProperty ITEM_DELETED_BY;
            public final UnreadByUsersProperty UNREAD_BY_USERS;
            public final FlaggedByUsersProperty FLAGGED_BY_USERS;
            public final IsUnreadProperty IS_UNREAD;
            public final IsBookmarkedProperty IS_BOOKMARKED;
            public final AttachmentCountProperty ATTACHMENT_COUNT;
            public final AttachmentIDsProperty ATTACHMENT_IDS;
            public final AttachmentNamesProperty ATTACHMENT_NAMES;
            public final NameProperty NAME;
            public final SessionTypeProperty SESSION_TYPE;
            public final ResponsibilityProperty RESPONSIBILITY;
            public final SourceViewProperty SOURCE_VIEW;
            public final TargetViewProperty TARGET_VIEW;
            public final StateProperty STATE;
            public final CommittedTimeProperty COMMITTED_TIME;
            public final CommittedByProperty COMMITTED_BY;
            public final TransactionIDProperty TRANSACTION_ID;
            public final CommittedInBuildProperty COMMITTED_IN_BUILD;
            public final PreCommitViewLabelProperty PRE_COMMIT_VIEW_LABEL;
            public final PreCommitRevisionLabelProperty PRE_COMMIT_REVISION_LABEL;
            public final PostCommitViewLabelProperty POST_COMMIT_VIEW_LABEL;
            public final PostCommitRevisionLabelProperty POST_COMMIT_REVISION_LABEL;
            public final LiveObject.Type.GlobalIDProperty GLOBAL_ID;
            public final ExternalIDProperty EXTERNAL_ID;
            public final ExternalURLProperty EXTERNAL_URL;
            public final ProcessItemProperty PROCESS_ITEM;
            
            protected PropertyCollection( Type type, Property[] array )
            {                
                // The superclass receives the full property array first, so every find() call
                // below searches the properties built by getProperty.
                super( type, array );
                
                // Each cast relies on getProperty having built the matching class for that
                // internal name. If a name resolved to a different class, the cast would throw
                // ClassCastException while the collection is being built.
                ID = (IDProperty)find("ID");
                CREATED_TIME = (LiveObject.Type.CreatedTimeProperty)find("CreatedTime");
                CREATED_BY = (LiveObject.Type.CreatedByProperty)find("CreatedUserID");
                DELETED_TIME = (LiveObject.Type.DeletedTimeProperty)find("DeletedTime");
                DELETED_BY = (LiveObject.Type.DeletedByProperty)find("DeletedUserID");
                MODIFIED_TIME = (TrackedObject.Type.ModifiedTimeProperty)find("ModifiedTime");
                MODIFIED_BY = (TrackedObject.Type.ModifiedByProperty)find("ModifiedUserID");
                END_MODIFIED_TIME = (TrackedObject.Type.EndModifiedTimeProperty)find("EndModifiedTime");
                REVISION_NUMBER = (RevisionNumberProperty)find("RevisionNumber");
                REVISION_FLAGS = (RevisionFlagsProperty)find("RevisionFlags");
                SHORT_COMMENT = (ShortCommentProperty)find("ShortComment");
                DOT_NOTATION = (DotNotationProperty)find("DotNotation");
                COMMENT_ID = (CommentIDProperty)find("CommentID");
                DESCRIPTION = (LiveObject.Type.DescriptionProperty)find("Description");
                ATTACHMENT_COUNT = (ViewMember.Type.AttachmentCountProperty)find("AttachmentCount");
                ATTACHMENT_IDS = (ViewMember.Type.AttachmentIDsProperty)find("AttachmentIDs");
                COMMENT = (CommentProperty)find("Comment");
                CONFIGURATION_TIME = (ConfigurationTimeProperty)find("ConfigurationTime");
                IS_READ_ONLY = (IsReadOnlyProperty)find("ReadOnly");
                EXCLUSIVE_LOCKER = (ExclusiveLockerProperty)find("ExclusiveLocker");
                NON_EXCLUSIVE_LOCKERS = (NonExclusiveLockersProperty)find("NonExclusiveLockers");
                SHARE_STATE = (ShareStateProperty)find("ShareState");
                ITEM_DELETED_TIME = (ItemDeletedTimeProperty)find("ItemDeletedTime");
                ITEM_DELETED_BY = (ItemDeletedByProperty)find("ItemDeletedUserID");     
                UNREAD_BY_USERS = (UnreadByUsersProperty)find("ReadStatusUserList");
                FLAGGED_BY_USERS = (FlaggedByUsersProperty)find("FlagUserList");           
                ATTACHMENT_NAMES = (AttachmentNamesProperty)find("AttachmentNames");
                NAME = (NameProperty)find("Name");
                SESSION_TYPE = (SessionTypeProperty)find(SessionTypeProperty.NAME);
                RESPONSIBILITY = (ResponsibilityProperty)find("Responsibility");
                SOURCE_VIEW = (SourceViewProperty)find(SourceViewProperty.NAME); 
                TARGET_VIEW = (TargetViewProperty)find(TargetViewProperty.NAME);
                STATE = (StateProperty)find(StateProperty.NAME);
                COMMITTED_TIME = (CommittedTimeProperty)find(CommittedTimeProperty.NAME);
                COMMITTED_BY = (CommittedByProperty)find(CommittedByProperty.NAME);
                TRANSACTION_ID = (TransactionIDProperty)find("TransactionID");
                COMMITTED_IN_BUILD = (CommittedInBuildProperty)find(CommittedInBuildProperty.NAME);
                PRE_COMMIT_VIEW_LABEL = (PreCommitViewLabelProperty)find(PreCommitViewLabelProperty.NAME);
                PRE_COMMIT_REVISION_LABEL = (PreCommitRevisionLabelProperty)find(PreCommitRevisionLabelProperty.NAME);
                POST_COMMIT_VIEW_LABEL = (PostCommitViewLabelProperty)find(PostCommitViewLabelProperty.NAME);
                POST_COMMIT_REVISION_LABEL = (PostCommitRevisionLabelProperty)find(PostCommitRevisionLabelProperty.NAME);
                // "ReadStatus" and "Bookmark" are not in this type's getProperty chain, so
                // whichever property objects they get come from the superclass mapping; the casts
                // expect IsUnreadProperty and IsBookmarkedProperty.
                IS_UNREAD = (IsUnreadProperty)find("ReadStatus");
                IS_BOOKMARKED = (IsBookmarkedProperty)find("Bookmark");
                GLOBAL_ID = (LiveObject.Type.GlobalIDProperty)find("GlobalID");
                EXTERNAL_ID = (ExternalIDProperty)find("ExternalID");
                EXTERNAL_URL = (ExternalURLProperty)find("ExternalURL");
                
                // The collection is read-only after construction. It is unlocked just long enough
                // to add the locally built ProcessItem property, and the finally block locks it
                // again even if construction or add throws.
                setReadOnly(false);
                try
                {
                    // ProcessItem does not come from the server's metadata array. It is created
                    // here on the client for every change package property collection.
                    PROCESS_ITEM = new ProcessItemProperty(type);
                    add(PROCESS_ITEM, false);
                }
                finally
                {
                    setReadOnly(true);
                }            
            }                      
        }
        
        /**
         * Factory hook called by the base Type when it builds its property collection, so
         * getProperties() on a change package returns this subclass.
         */
        protected com.cylavan.PropertyCollection newPropertyCollection( Property[] propertyArray )
        {
            return new ChangePackage.Type.PropertyCollection( this, propertyArray );
        }
 
        /**
         * Collection factory used by the view when it needs a typed container for change packages.
         */
        ViewMemberCollection newViewMemberCollection( View parent )
        {
            return new ChangePackageCollection( parent );
        }

        /**
         * Member factory that creates an empty package attached to the given view through the
         * package-private constructor below.
         */
        ViewMember newViewMember( View parent )
        {
            return new ChangePackage( parent );
        }    
        
        /**
         * Returns true unconditionally for change packages.
         */
        public boolean isMPXSupported()
        {
            return true;
        }
        
        /**
         * Link property whose value is computed on the client by calling a named method.
         * ChangePackage.invoke maps that name to getProcessItemEx, which looks for the process
         * item through traces.
         */
        public static final class ProcessItemProperty extends LinkProperty
        {            
            /**
             * Property id handed to LinkProperty so the client-side property has its own id.
             */
            private static final int CLIENTPROP_PI_id = 0x300001;
            /**
             * Must match the string tested in ChangePackage.invoke. If the two differ, invoke
             * passes the name to the superclass and getProcessItemEx is not reached.
             */
            private static final String CLIENTPROP_PI_method = "getProcessItemEx";
            public static final String NAME = "ProcessItem";
            
            ProcessItemProperty(com.cylavan.Type classDef)
            {                
                // The internal name "ProcessItem" matches NAME, and the display names come from
                // NameUtils translations for "PROCESS_ITEM". The other arguments are passed
                // through as given, with Variant(0) as the default value.
                super(
                    classDef, 
                    CLIENTPROP_PI_id, 
                    0, 
                    "ProcessItem", 
                    NameUtils.getTranslations("PROCESS_ITEM"), 
                    16, 
                    -1, 
                    new Variant(0)
                );
                // Records the method name that LinkProperty uses to obtain the value instead of
                // reading stored data.
                setMethod(CLIENTPROP_PI_method);
            }
            
        }
        
        /**
         * Object property holding the source view id. getSourceView resolves it to a View and may
         * swap in a cached or placeholder view.
         */
        public static final class SourceViewProperty extends ObjectProperty
        {
            /**
             * Internal server name this class is registered under in getProperty and looked up by
             * in PropertyCollection.
             */
            public final static String NAME = "SourceViewID";
        
            protected SourceViewProperty( Type parent, MetaData metaData )
            {
                super( parent, metaData );
            }
            
        } 

        /**
         * Object property holding the target view id. getTargetView swaps in the package's own
         * view when that view refers to the stored one.
         */
        public static final class TargetViewProperty extends ObjectProperty
        {
            public final static String NAME = "TargetViewID";
        
            protected TargetViewProperty( Type parent, MetaData metaData )
            {
                super( parent, metaData );
            }
            
        }         

        /**
         * Enumerated property whose codes map to the shared ChangePackage.State constants rather
         * than to generic enumerated values.
         */
        public static final class StateProperty extends EnumeratedProperty
        {
            public final static String NAME = "State";
        
            protected StateProperty( Type parent, MetaData metaData )
            {
                super( parent, metaData );
            }
            
            /**
             * Called by the enumerated base class for each code. It returns the matching State
             * constant, or null for a code outside the four defined ids.
             */
            protected EnumeratedValue createInstance( int code )
            {
                return State.fromID( code );
            }
            
            /**
             * Converts a State into this property's own enumerated value by looking up its id. A
             * null State gives null without a lookup.
             */
            public EnumeratedValue fromValue( ChangePackage.State value )
            {
                return value == null ? null : findValue( value.getID() );
            }
            
            /**
             * Lets callers pass a ChangePackage.State wherever the base class expects enumerated
             * values. The State is turned into this property's value first, and any other object
             * is passed on unchanged.
             */
            protected EnumeratedValue[] toEnumeratedValues( Object value )
            {
                if ( value instanceof ChangePackage.State ) value = fromValue( (ChangePackage.State)value );
                return super.toEnumeratedValues( value );
            }  
        }

        /**
         * Date-time property read by getCommitTransaction to set the transaction's time.
         */
        public static final class CommittedTimeProperty extends DateTimeProperty
        {
            public final static String NAME = "CommitTime";
        
            protected CommittedTimeProperty( Type parent, MetaData metaData )
            {
                super( parent, metaData );
            }
            
        }

        /**
         * Object property whose raw default value getCommitTransaction takes as the committing
         * user's id.
         */
        public static final class CommittedByProperty extends ObjectProperty
        {
            public final static String NAME = "CommitUserID";
        
            protected CommittedByProperty( Type parent, MetaData metaData )
            {
                super( parent, metaData );
            }
            
        } 

        /**
         * Object property for the build a package was committed in. It is exposed only through the
         * PropertyCollection field.
         */
        public static final class CommittedInBuildProperty extends ObjectProperty
        {
            public final static String NAME = "CommittedInBuild";
        
            protected CommittedInBuildProperty( Type parent, MetaData metaData )
            {
                super( parent, metaData );
            }
            
        }

        /**
         * Label properties read by the four label getters. Each of those getters returns null
         * until the package is committed.
         */
        public static final class PreCommitViewLabelProperty extends ObjectProperty
        {
            public final static String NAME = "PreCommitViewLabel";
        
            protected PreCommitViewLabelProperty( Type parent, MetaData metaData )
            {
                super( parent, metaData );
            }
            
        }

        public static final class PreCommitRevisionLabelProperty extends ObjectProperty
        {
            public final static String NAME = "PreCommitRevisionLabel";
        
            protected PreCommitRevisionLabelProperty( Type parent, MetaData metaData )
            {
                super( parent, metaData );
            }
            
        }

        public static final class PostCommitViewLabelProperty extends ObjectProperty
        {
            public final static String NAME = "PostCommitViewLabel";
        
            protected PostCommitViewLabelProperty( Type parent, MetaData metaData )
            {
                super( parent, metaData );
            }
            
        }

        public static final class PostCommitRevisionLabelProperty extends ObjectProperty
        {
            public final static String NAME = "PostCommitRevisionLabel";
        
            protected PostCommitRevisionLabelProperty( Type parent, MetaData metaData )
            {
                super( parent, metaData );
            }
            
        }
        
        /**
         * Enumerated property backed by the shared SessionType constants, in the same way
         * StateProperty is backed by State.
         */
        public static final class SessionTypeProperty extends EnumeratedProperty
        {
            public final static String NAME = "SessionType";
            
            protected SessionTypeProperty( Type parent, MetaData metaData )
            {
                super( parent, metaData );
            }        
    
            /**
             * Maps a code from the server to the SessionType constant with that id, or to null
             * when no constant matches.
             */
            protected EnumeratedValue createInstance( int code )
            {
                return SessionType.fromID( code );
            }
            
            /**
             * A null SessionType gives null; any other is looked up in this property's values by
             * its id.
             */
            public EnumeratedValue fromValue( ChangePackage.SessionType value )
            {
                return value == null ? null : findValue( value.getID() );
            }
    
            /**
             * Accepts a SessionType where the base class expects enumerated values, by converting
             * it through fromValue first.
             */
            protected EnumeratedValue[] toEnumeratedValues( Object value )
            {
                if ( value instanceof ChangePackage.SessionType ) value = fromValue( (ChangePackage.SessionType)value );            
                return super.toEnumeratedValues( value );
            }
        }   
    }
    
    
    /**
     * Wraps this package for the web cache. Every wrapper method then reads through the live
     * package while returning related objects as proxies of the same context.
     */
    LiveObject.WebCacheLiveObject getProxy( ArtifactCacheManager.Context context )
    {
        return new WebCacheChangePackage( context, this );
    }
    
    /**
     * Read-only proxy over a ChangePackage. Each getter delegates to the wrapped live object,
     * passes null through unchanged and wraps any related view, user, label or change with
     * getProxy in this proxy's context m_cntxt.
     */
    public static class WebCacheChangePackage extends ViewMember.WebCacheViewMember
    {
        WebCacheChangePackage( ArtifactCacheManager.Context context, ChangePackage cp )
        {
            super( context, cp );
        }
        
        public String getName()
        {
            return ((ChangePackage)m_liveObject).getName();
        }
        
        public String getDescription()
        {
            return ((ChangePackage)m_liveObject).getDescription();
        }
        
        public SessionType getSessionType()
        {
            return ((ChangePackage)m_liveObject).getSessionType();
        }
        
        /**
         * A proxy is requested only for a non-null view, since there is no view to wrap otherwise.
         */
        public View.WebCacheView getSourceView()
        {
            View view = ((ChangePackage)m_liveObject).getSourceView();
            if ( view == null ) return null;
            return (View.WebCacheView)view.getProxy( m_cntxt );
        }
        
        public View.WebCacheView getTargetView()
        {
            View view = ((ChangePackage)m_liveObject).getTargetView();
            if ( view == null ) return null;
            return (View.WebCacheView)view.getProxy( m_cntxt );
        }
        
        public State getState()
        {
            return ((ChangePackage)m_liveObject).getState();
        }
        
        public User.WebCacheUser getResponsibility()
        {
            User user = ((ChangePackage)m_liveObject).getResponsibility();
            if ( user == null ) return null;
            return (User.WebCacheUser)user.getProxy( m_cntxt );
        }
        
        /**
         * Compares against the user id stored in the cache context rather than the server's
         * logged-in user, which ChangePackage.isMyResponsibility uses. A package with no
         * responsibility gives false.
         */
        public boolean isMyResponsibility()
        {
            User.WebCacheUser user = getResponsibility();
            if ( user == null ) return false;
            return user.getID() == m_cntxt.userID;
        }
        
        /**
         * The transaction is wrapped by constructing a WebCacheTransaction directly, because
         * Transaction is not obtained through getProxy here.
         */
        public Transaction.WebCacheTransaction getCommitTransaction()
        {
            Transaction tx = ((ChangePackage)m_liveObject).getCommitTransaction();
            if ( tx == null ) return null;
            return new Transaction.WebCacheTransaction( m_cntxt, tx );
        }
        
        /**
         * Active is defined purely as the inverse of isCommitted, so a package with a transaction
         * id is never active.
         */
        public boolean isActive()
        {
            return !isCommitted();
        }
        
        public boolean isCommitted()
        {
            return ((ChangePackage)m_liveObject).isCommitted();
        }
        
        public Label.WebCacheLabel getPreCommitViewLabel()
        {
            Label label = ((ChangePackage)m_liveObject).getPreCommitViewLabel();
            if ( label == null ) return null;
            return (Label.WebCacheLabel)label.getProxy( m_cntxt );
        }
        
        public Label.WebCacheLabel getPostCommitViewLabel()
        {
            Label label = ((ChangePackage)m_liveObject).getPostCommitViewLabel();
            if ( label == null ) return null;
            return (Label.WebCacheLabel)label.getProxy( m_cntxt );
        }
        
        public Label.WebCacheLabel getPreCommitRevisionLabel()
        {
            Label label = ((ChangePackage)m_liveObject).getPreCommitRevisionLabel();
            if ( label == null ) return null;
            return (Label.WebCacheLabel)label.getProxy( m_cntxt );
        }
        
        public Label.WebCacheLabel getPostCommitRevisionLabel()
        {
            Label label = ((ChangePackage)m_liveObject).getPostCommitRevisionLabel();
            if ( label == null ) return null;
            return (Label.WebCacheLabel)label.getProxy( m_cntxt );
        }
        
        public String toString()
        {
            return ((ChangePackage)m_liveObject).toString();
        }
        
        /**
         * Builds proxies for every change in the package. If the live package has not yet created
         * its change collection, the changes are first queried through the logged-in user's cache
         * context. After that, cp.getChanges() creates and populates the collection if it is still
         * missing.
         */
        public Change.WebCacheChange[] getChanges()
        {
            ChangePackage cp = (ChangePackage)m_liveObject;
            // m_changes is read directly so the query runs only when no collection has been
            // created yet.
            if ( cp.m_changes == null )
            {
                // query the changes through the cache context of the logged in user
                ArtifactCacheManager.Context context = getContext();
                // The logged-in user's live object and the context's artifact cache manager are
                // handed to the query together with the package.
                JobRunner.queryChanges( (User)context.getServer().getLoggedInUser().m_liveObject,
                                        context.getArtifactCacheManager(), cp );
            }
            // A snapshot array is taken so each element can be converted while the collection
            // itself stays untouched.
            Object[] a = cp.getChanges().toArray();
            Change.WebCacheChange[] result = new Change.WebCacheChange[a.length];
            for ( int i = 0; i < a.length; i++ )
            {
                // Each change becomes its own proxy in this wrapper's context, keeping the result
                // array the same length and order as the collection.
                result[i] = (Change.WebCacheChange)((Change)a[i]).getProxy( m_cntxt );
            }
            return result;
        }
    }
    
   
    /**
     * Enumerated value for the kind of session that produced a package. It carries a numeric id
     * matched against server codes and a display name read from Res.
     */
    public static final class SessionType extends EnumeratedValue
    {
        private static final long serialVersionUID = -3017988840439227407L;
        
        private final int m_id;
        /**
         * Set only in the constructor; fromValue copies a constant's name into any fresh instance
         * it creates.
         */
        private String m_name;
        
        private SessionType( int id, String name )
        {    
            m_name = name;
            m_id = id;
        }
    
        public int getID()
        {
            return m_id;
        }
        
        /**
         * The enumerated code is the same number as the id, which is what the fromValue and fromID
         * searches compare.
         */
        public int getCode()
        {
            return getID();
        }
    
        /**
         * Ids 0 to 3 equal the constants' positions in ALL. The searches below do not depend on
         * that, because they compare ids one by one.
         */
        public static final SessionType REBASE = new SessionType( 0, Res.getString("REBASE") );
        public static final SessionType PROMOTE = new SessionType( 1, Res.getString("PROMOTE") );
        public static final SessionType REPLICATE = new SessionType( 2, Res.getString("REPLICATE") );
        public static final SessionType CHECKIN = new SessionType( 3, Res.getString("CHECKIN") );
        /**
         * Both searches below scan this array in order, and an id matches at most one entry.
         */
        public static final SessionType[] ALL = new SessionType[]{ REBASE, PROMOTE, REPLICATE, CHECKIN };
        
        /**
         * Returns null for a null value or for a value whose parent property is not a
         * SessionTypeProperty. The first pass returns the shared constant with the same code when
         * sameServer holds for it, after calling value.copyInto on that constant. The second pass
         * handles a value from another server: code 1 there yields a new SessionType(1) named like
         * PROMOTE, and the shared constant is left untouched. A code with no constant gives null.
         */
        public static SessionType fromValue( EnumeratedValue value )
        {
            if ( value == null ) return null;
            Object parent = value.getParentProperty();
            if ( !( parent instanceof ChangePackage.Type.SessionTypeProperty ) ) return null;
    
            for ( int i = 0; i < ALL.length; i++ )
            {
                if ( ALL[i].getID() == value.getCode() )
                {
                    if ( sameServer( ALL[i], value ) ) { value.copyInto( ALL[i] ); return ALL[i]; }
                }
            }
            for ( int i = 0; i < ALL.length; i++ )
            {
                if ( ALL[i].getID() == value.getCode() )
                {
                    // The fresh instance keeps the value's code and borrows the constant's
                    // localized name, so it compares equal to the constant through equals.
                    SessionType x = new SessionType( value.getCode(), ALL[i].m_name );
                    value.copyInto(x);
                    return x;
                }
            }
            return null;
        }
    
        /**
         * Plain lookup by id with no server check. For example, 3 returns CHECKIN and 7 returns
         * null.
         */
        public static SessionType fromID( int id )
        {
            for ( int i = 0; i < ALL.length; i++ )
            {
                if ( ALL[i].getID() == id ) return ALL[i];
            }
            return null;
        }
        
    
        /**
         * Equality depends only on the id, so a fresh instance made by fromValue for another
         * server equals the shared constant with the same id. hashCode returns the id to stay
         * consistent with this.
         */
        public boolean equals( Object obj )
        {
            if ( this == obj ) return true;
            if ( obj instanceof SessionType ) return m_id == ((SessionType)obj).m_id;
            return false;
        }
        
        
        public int hashCode()
        {
            return m_id;        
        }
        
        
        public String getName()
        {
            return m_name;
        }
        
        
        /**
         * The display name is the same localized string as the name.
         */
        public String getDisplayName()
        {
            return m_name;
        }
        
        
        public String toString()
        {
            return getName();
        }
    }
    
    /**
     * Enumerated value for a package's life-cycle state. Unlike SessionType it carries only an id
     * and no name.
     */
    public static final class State extends EnumeratedValue
    {
        private static final long serialVersionUID = 182115182029632117L;
        
        private final int m_id;
        
        private State( int id )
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
    
        /**
         * The four shared constants, with ids 0 to 3 in the order listed in ALL.
         */
        public static final State NEW = new State( 0 );
        public static final State COMPARED = new State( 1 );
        public static final State ACTIVE = new State( 2 );
        public static final State COMMITTED = new State( 3 );
        public static final State[] ALL = new State[]{ NEW, COMPARED, ACTIVE, COMMITTED };
        
        /**
         * A value whose parent is a StateProperty and whose code matches a constant from the same
         * server gives that constant, after value.copyInto is called on it. Otherwise any value
         * from a StateProperty gives a fresh State with its code, even an unknown code: a code of
         * 5 returns new State(5) where SessionType.fromValue would return null. Null values and
         * values from other properties give null.
         */
        public static State fromValue( EnumeratedValue value )
        {
            if ( value != null )
            {
                final Object parent = value.getParentProperty();
                if ( parent instanceof ChangePackage.Type.StateProperty )
                {
                    for ( int i = 0; i < ALL.length; i++ )
                    {
                        if ( ALL[i].getID() == value.getCode() )
                        {
                            if ( sameServer( ALL[i], value ) )
                            {
                                value.copyInto( ALL[i] );
                                return ALL[i];                        
                            }
                        }
                    }
                }
            }
    
            // Reached when no shared constant matched on both id and server. The fresh State keeps
            // the server's code, so equals still matches a constant with the same id.
            if (value != null)
            {
                final Object parent = value.getParentProperty();
                if ( parent instanceof ChangePackage.Type.StateProperty )
                {
                    State state = new State( value.getCode() );
                    value.copyInto( state );
                    return state;
                }
            }
            
            return null;
        }
    
        /**
         * Lookup by id with no server check; an id outside 0 to 3 returns null.
         */
        public static State fromID( int id )
        {
            for ( int i = 0; i < ALL.length; i++ )
            {
                if ( ALL[i].getID() == id ) return ALL[i];
            }
            return null;
        }
        
    
        public boolean equals( Object obj )
        {
            if ( this == obj ) return true;
            if ( obj instanceof State ) return m_id == ((State)obj).m_id;
            return false;
        }
        
        
        public int hashCode()
        {
            return m_id;        
        }
    }
    
    /**
     * Builds the package from the type's canonical name and an explicit server, for callers that
     * have no resolved type object.
     */
    protected ChangePackage( Server server, View parent )
    {
        super( com.cylavan.Type.MetaData.getCanonicalName(Type.NAME), server, parent );
    }

    
    /**
     * Package-private constructor used by Type.newViewMember. The type is resolved by name through
     * the parent view's server.
     */
    ChangePackage( View parent )
    {
        super( parent.getServer().getTypes().typeForName(Type.NAME), parent );
    }

    
    /**
     * Wraps data already fetched from the server, using the server's CHANGE_PACKAGE type directly.
     */
    protected ChangePackage( View parent, TypedResource.TypedResource_Data cachedObject )
    {
        super( parent.getServer().getTypes().CHANGE_PACKAGE, cachedObject );
    }
    

    /**
     * Gets the collection of ChangePackage properties.
     * 
     * @return The collection of properties on the type of this part.
     */
    public final ChangePackage.Type.PropertyCollection getProperties()
    {
        // The cast holds because this type's newPropertyCollection creates a
        // ChangePackage.Type.PropertyCollection.
        return (ChangePackage.Type.PropertyCollection)getType().getProperties();
    }

    
    /**
     * Saves the package and then pushes pending work. The new flag and the need to commit changes
     * are read before super.update(), so the branches below act on the state from before the base
     * save. Changes are committed only when there is no commit transaction and the collection has
     * changes. For a package that already existed, changed Flags values are then sent in one
     * request on servers with the release fourteen features.
     */
    public void update()
    {
        boolean isNew = m_bIsNew;
        // isCommitChangesRequired calls getChanges(), which may load the change collection from
        // the server before the base update runs.
        final boolean isCommitChangesRequired = isCommitChangesRequired();
        
        super.update();
        
        if ( isCommitChangesRequired )
        {
            // LiveChangeCollection.commit raises an internal error unless the server is in a
            // transaction, so this step depends on the caller's transaction being open.
            LiveChangeCollection changes = (LiveChangeCollection)getChanges();
            changes.commit();
        }
        
        // A package that was new on entry skips the flag pass entirely. Only packages that existed
        // before this update have their changes compared here.
        if ( !isNew )
        {
            if ( getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures() )
            {
                // Send enable/disable deltas...
                // 
                Change[] a = (Change[])getChanges().toArray( new Change[0] );
                Vector v = new Vector();
                for ( int i = 0; i < a.length; i++ )
                {
                    Change x = a[i];
                    // p and x refer to the same change: the cached object holds the last loaded
                    // data and m_newData holds any edits.
                    Change p = x;
                    boolean update = false;
                    TypedResource.TypedResource_Data oldData = (TypedResource.TypedResource_Data)p.getCachedObject();
                    TypedResource.TypedResource_Data newData = x.m_newData;
                    String name = "Flags";
                    // A change with no new data counts as unchanged. Otherwise Flags is compared
                    // by equals between the edited and cached data, so a change whose Flags went
                    // from 0 to 1 is sent with its new value.
                    if ( newData != null )
                        update = !newData.getByName( name ).equals( oldData.getByName( name ) );
                    if ( update ) v.add( x );
                }
                // No command is sent when no change's Flags differ, which avoids a round trip with
                // nothing in it.
                if ( v.size() > 0 )
                {
                    EnableDisableChange request = new EnableDisableChange( this, (Change[])v.toArray( new Change[0] ) );
                    Server server = getServer();
                    // Runs in the view session of the package's view, under the change
                    // collection's component id.
                    request.execute(
                        server.useConnection(), 
                        server.getSession().getID(), 
                        server.getViewSession( getView() ).getID(),            
                        ChangeCollection.getComponentID( server )
                    );
                }
            }
        }
    } 
    
        
    /**
     * Also reports dirty when the package has changes but no commit transaction, so a package
     * whose own properties are unchanged still gets saved and its changes committed.
     */
    public boolean isDirty()
    {
        if ( super.isDirty() )
        {
            return true;
        }
        return isCommitChangesRequired();
    }
    
    
    /**
     * True only when no commit transaction exists and at least one change is present. Calling
     * getChanges() here may create and populate the collection, so asking isDirty() can trigger a
     * server fetch.
     */
    private boolean isCommitChangesRequired()
    {
        final LiveChangeCollection changes = (LiveChangeCollection)getChanges();
        return getCommitTransaction() == null && changes.size() > 0;
    }


    /**
     * Reads the cached value of the NAME property held in the typed collection.
     */
    public String getName()
    {
        return (String)getCachedValue( getProperties().NAME );
    }
    
    /**
     * Change collection bound to one package. It is read-only from outside and unlocked internally
     * only to record, clear or reload changes. It fetches changes with CommandMacroEx01 and sends
     * new ones with CommandMacroEx02.
     */
    static final class LiveChangeCollection extends ChangeCollection
    {
        /**
         * Owning package. Its view, server and object id decide where each command is sent.
         */
        ChangePackage m_cp;  
        /**
         * Starts true for a new package, since no server-side changes exist to fetch. Otherwise it
         * stays false until setPopulated is called.
         */
        private boolean m_isPopulated;
        
        /**
         * Route used by the fetch command CommandMacroEx01.
         */
        private static final CommandRoute m_populateCommandRoute = 
            new CommandRoute( 
                Integer.MIN_VALUE, 
                0, 
                0x28a2, 
                "CHANGE_PACKAGE_CMD_GET_CHANGES" 
            );
        
        /**
         * Route used by the add command CommandMacroEx02.
         */
        private static final CommandRoute m_addCommandRoute = 
            new CommandRoute( 
                Integer.MIN_VALUE, 
                0, 
                0x28a3, 
                "CHANGE_PACKAGE_CMD_ADD_CHANGES" 
            );
        
        /**
         * Sends every change currently in the collection to the server and assigns the ids
         * returned. The reply must list exactly one id per change, in the order the changes were
         * written.
         */
        private static final class CommandMacroEx02 extends CommandMacro // AddChanges
        {
            LiveChangeCollection m_lcc;
            Change[] m_cc; 
            Change.Type.PropertyCollection m_pp;
            ChangePackage.Type.PropertyCollection m_cpp;
            Property m_idProperty;
            /**
             * Object id of the owning package, written first in the request.
             */
            int m_cpoid;
            
            /**
             * Everything is captured at construction: the array of changes is a snapshot, so
             * changes recorded after this point are not sent by this command.
             */
            CommandMacroEx02( LiveChangeCollection lcc )
            {
                m_lcc = lcc; 
                m_cpoid = m_lcc.m_cp.getObjectID();
                m_cc = (Change[])m_lcc.toArray( new Change[0] );
                m_pp = (Change.Type.PropertyCollection)m_lcc.m_cp.getServer().getTypes().CHANGE.getProperties();
                m_cpp = (ChangePackage.Type.PropertyCollection)m_lcc.m_cp.getServer().getTypes().CHANGE_PACKAGE.getProperties();
                // The ID property of the Change type receives each server-assigned id in pop.
                m_idProperty = m_pp.find("ID");
            }
    
            
            /**
             * Unconditionally returns true, allowing retries of this add command.
             */
            public boolean isRetrySupported()
            {
                return true;
            }
    
            
            /**
             * Request layout: the package object id, the number of changes, then each change's own
             * serialized data in array order.
             */
            public void push( Command cmd ) throws IOException
            {
                cmd.writeInt( m_cpoid ); 
                cmd.writeInt( m_cc.length );
                for ( int i = 0; i < m_cc.length; i++ )
                {
                    m_cc[i].writeTo( cmd );                
                }                
            }
    
            
            /**
             * Reads a count, raises an internal error if it differs from the number of changes
             * sent, then reads one id per change in the same order. For example, after three
             * changes are sent the reply holds 3 followed by three ids. The first id goes to
             * m_cc[0], whose onCommit then runs with the package's property collection.
             */
            public void pop( Command cmd ) throws IOException
            {
                int x, n;
                n = cmd.readInt();
                if ( n != m_cc.length ) Assert.internalError( 
                    "CHANGE_PACKAGE_CMD_ADD_CHANGES.pop(); n="+n+"; s="+m_lcc.size() 
                );
                for ( int i = 0; i < m_cc.length; i++ )
                {
                    x = cmd.readInt();
                    Change e = m_cc[i];
                    e.setIntegerValue( m_idProperty, x );
                    e.onCommit( m_cpp );
                }                
            }
    
            
            CommandRoute getCommandRoute()
            {
                return m_addCommandRoute;
            }
        }  
        
        /**
         * Fetches the changes of one or more packages in a single request. It maps each reply
         * section back to its package by object id and adds the change records to that package.
         */
        private static final class CommandMacroEx01 extends CommandMacro // PopulateChanges
        {
            private final ChangePackage[] cc;
            private final int[] oids;
            /**
             * Maps each object id to its package, filled in push and read in pop.
             */
            private Variant.TSHashMap h;
            private View m_View;
            private boolean m_isReferenceView;
    
            /**
             * Snapshots the packages and their object ids, then populates the view and records
             * whether it is a reference view. That flag is later passed to every change read in
             * pop.
             */
            private CommandMacroEx01( View v, ChangePackageCollection cc )
            {
                this.cc = (ChangePackage[])cc.toArray( new ChangePackage[0] );
                this.oids = new int[this.cc.length];
                for ( int i = 0; i < this.cc.length; i++ )
                    this.oids[i] = this.cc[i].getObjectID();
                this.h = new Variant.TSHashMap();
    
                m_View = v;
                m_View.populate();
                m_isReferenceView = m_View.isReference();
            }
    
            
            /**
             * Retry support follows isRetrySupportedForEditCommand instead of being fixed.
             */
            public boolean isRetrySupported()
            {
                return isRetrySupportedForEditCommand();
            }
    
            
            /**
             * Request layout: the package count followed by each package's object id. The
             * id-to-package map is filled at the same time, so pop can resolve ids even if the
             * reply reorders packages.
             */
            public void push( Command cmd ) throws IOException
            {
                cmd.writeInt( cc.length );
                ChangePackage e;
                int oid;
                for ( int i = 0; i < cc.length; i++ )
                {
                    e = cc[i];
                    oid = oids[i];
                    cmd.writeInt( oids[i] );
                    h.put( new Integer( oid ), e );
                }
            }
    
            
            /**
             * For each package section in the reply, reads its object id, creation time, creator
             * and change count, then that many change records. The section's creation time and
             * creator are applied to every change in it. An object id that was not in the request
             * raises an internal error.
             */
            public void pop( Command cmd ) throws IOException
            {
                double creationTime;            
                int oid, createdBy;
                int changeCount;
                
                int packageCount = cmd.readInt();                
                
                for ( int i = 0; i < packageCount; ++i )
                {
                    oid = cmd.readInt();
                    ChangePackage e = (ChangePackage)h.get( new Integer( oid ) );
                    if ( e == null ) Assert.internalError( "CHANGE_PACKAGE_CMD_GET_CHANGES.pop(), id="+oid );
                    
                    creationTime = cmd.readDouble();
                    createdBy = cmd.readInt();
                    changeCount = cmd.readInt();
                    for ( int j = 0; j < changeCount; ++j )
                    {
                        e.addChange( cmd, m_View, creationTime, createdBy, m_isReferenceView );
                    }
                }
            }
            
            
            CommandRoute getCommandRoute()
            {
                return m_populateCommandRoute;
            }
        }  
        
        /**
         * Ensures the Change type's properties are loaded before any change is read or created
         * through this collection.
         */
        public LiveChangeCollection( ChangePackage cp )
        {
            m_cp = cp;
            m_isPopulated = m_cp.isNew();
            m_cp.getServer().getTypes().CHANGE.ensureProperties();
        }
        
        
        /**
         * Marks the collection loaded without any server call. ChangePackage.getChanges calls it
         * after populating through the cache service.
         */
        void setPopulated()
        {
            m_isPopulated = true;
        }

        
        /**
         * The only way changes are added from outside: the collection is unlocked for one add and
         * locked again in finally, even if add throws.
         */
        public void recordChange( Change change )
        {
            try
            {
                setReadOnly( false );
                add( change, false );
            }
            finally
            {
                setReadOnly( true );
            }
        }
        
        /**
         * Each call returns a new service holding a copy of the current populated flag, so
         * refreshing through one service does not change this collection's own flag; setPopulated
         * does that.
         */
        public CacheService getCache()
        {
            return new CacheServiceEx( this, m_isPopulated );
        }

        /**
         * Cache service for a change collection. It supports only a null or empty property
         * selection, and any non-empty PropertyCollection throws UnsupportedOperationException.
         */
        private static final class CacheServiceEx implements CacheService
        {
            private final LiveChangeCollection m_changes;
            private boolean m_isPopulated;
            
            private CacheServiceEx( LiveChangeCollection changes, boolean isPopulated )
            {
                m_changes = changes;
                m_isPopulated = isPopulated;
            }

            /**
             * Reloads only when this service has not yet been marked populated. refresh() then
             * decides whether a server fetch is actually needed.
             */
            public void populate( com.cylavan.PropertyCollection props )
            {
                if ( props != null && props.size() > 0 ) throw new UnsupportedOperationException();
                if ( !areElementsPopulated() ) refresh( props );
            }
    
            public boolean areElementsPopulated()
            {
                return m_isPopulated;
            }
    
            /**
             * Returns false for every selection, because this service tracks only element
             * population.
             */
            public boolean isPopulated( com.cylavan.PropertyCollection props )
            {
                return false;
            }
    
            /**
             * Refresh is needed only when the package is committed and the collection is empty, as
             * decided by LiveChangeCollection.isRefreshRequired.
             */
            public boolean isRefreshRequired( com.cylavan.PropertyCollection props )
            {
                if ( props != null && props.size() > 0 ) throw new UnsupportedOperationException();
                return m_changes.isRefreshRequired();
            }
    
            /**
             * Synchronizes on the collection so concurrent refreshes do not clear and reload it at
             * the same time. For an uncommitted package nothing is fetched and locally recorded
             * changes are kept, yet the service is still marked populated either way.
             */
            public void refresh( com.cylavan.PropertyCollection props )
            {
                synchronized ( m_changes )
                {
                    if ( isRefreshRequired( props ) )
                    {
                        try
                        {
                            m_changes.setReadOnly( false );
                            m_changes.clear();
                            // The fetch command adds the reply's changes through addChange, which
                            // records them into this cleared collection.
                            m_changes.refresh();
                        }
                        finally
                        {
                            m_changes.setReadOnly( true );
                        }
                    }
                    m_isPopulated = true;
                }
            }
    
            /**
             * Empties the collection and marks this service unpopulated, so a later populate()
             * goes through refresh again.
             */
            public void discard()
            {
                try
                {
                    m_changes.setReadOnly( false );
                    m_changes.clear();
                    m_isPopulated = false;    
                }
                finally
                {
                    m_changes.setReadOnly( true );
                }
            }
    
            /**
             * The no-argument overloads pass an empty PropertyCollection, which passes the size
             * check in the methods they call.
             */
            public boolean isPopulated()
            {
                return isPopulated( new com.cylavan.PropertyCollection() );
            }
    
            public boolean isRefreshRequired()
            {
                return isRefreshRequired( new com.cylavan.PropertyCollection() );
            }
    
            public void populate()
            {
                populate( new com.cylavan.PropertyCollection() );
            }
    
            public void refresh()
            {
                refresh( new com.cylavan.PropertyCollection() );
            }
            
            /**
             * Empty is treated as discarded, so a package that simply has no changes also reports
             * true.
             */
            public boolean isDiscarded()
            {
                return m_changes.isEmpty();
            }
        }

        /**
         * True only when the package has a commit transaction and the collection holds no changes.
         * An uncommitted package is not refreshed, since its changes exist only locally.
         */
        private boolean isRefreshRequired()
        {
            boolean result = false;
            
            if ( m_cp.getCommitTransaction() != null )
                if ( size() == 0 )
                    result = true;
            
            return result;
        }
          
        /**
         * Fetches this package's changes. On servers with the release twelve-five features the
         * package's own view is used; on older servers a reference view is replaced by its parent
         * view. getPopulateCommand makes the same choice, so the command's view and the session
         * view agree.
         */
        private void refresh()
        {            
            Server server = m_cp.getServer();
            CommandMacro cm = getPopulateCommand( server );
            View v = server.getSupportedFeatures().supportsReleaseTwelveFiveFeatures() ?
                m_cp.getView() : 
                (m_cp.getView().isReference() ? m_cp.getView().getParentView() : m_cp.getView());
            boolean isReferenceView = v.isReference();
            cm.execute( 
                server.useConnection(), 
                server.getSession().getID(), 
                server.getViewSession( v ).getID(),            
                ChangeCollection.getComponentID( server )
            );
        }
        
        
        private CommandMacro getPopulateCommand( Server server )
        {
            // The same view choice as in refresh(), repeated so the command reads changes with the
            // view used for its session.
            View v = server.getSupportedFeatures().supportsReleaseTwelveFiveFeatures() ? 
                m_cp.getView() : 
                (m_cp.getView().isReference() ? m_cp.getView().getParentView() : m_cp.getView());
            // Wraps the single package in a collection so the multi-package fetch command can be
            // reused for it.
            return getPopulateCommand( v, new ChangePackageCollection( m_cp ) );
        }
        
        
        /**
         * Accepts any collection of packages, so one command can fetch the changes for several
         * packages in one round trip.
         */
        public static CommandMacro getPopulateCommand( View v, ChangePackageCollection cc )
        {
            return new CommandMacroEx01( v, cc );
        }
        
        
        /**
         * Sends all recorded changes through the add command in the package's view session. It
         * raises an internal error when no server transaction is open, so callers must start one
         * first, as update() expects.
         */
        public void commit()
        {
            Server server = m_cp.getServer();
            if (!server.isInTransaction()) Assert.internalError("LiveChangeCollection.commit()");
            CommandMacroEx02 cm = new CommandMacroEx02( this ); // AddChanges
            cm.execute( 
                server.useConnection(), 
                server.getSession().getID(), 
                server.getViewSession( m_cp.getView() ).getID(),            
                ChangeCollection.getComponentID( server ) 
            );
        }
    }
    
    /**
     * Dispatches a client-side property method by name. "getProcessItemEx" is handled here and
     * every other name goes to the superclass.
     */
    protected Object invoke(String s)
        throws IOException
    {
        if("getProcessItemEx".equals(s))
            return getProcessItemEx();
        else
            return super.invoke(s);
    }
    
    /**
     * For the client-side ProcessItem property the default value is returned instead of the
     * superclass lookup; all other properties go through super.getValue.
     */
    public Object getValue(Property property)
        throws NoSuchPropertyException
    {
        if(getProperties().PROCESS_ITEM.equals(property))
            return getDefaultValue(property);
        else
            return super.getValue(property);
    }
    
    /**
     * Finds the process item through traces and returns a link to it. It gives null for a new
     * package or one without a view. Source and Target are loaded for all of the view's traces
     * first, and the scan then takes the first trace joining this package to an Item type other
     * than File, Folder or Audit whose link has a view.
     */
    LinkValue getProcessItemEx()
    {
        if(isNew())
            return null;
        final View view = getView();
        if(view == null)
            return null;
        LinkValue linkvalue = null;
        com.cylavan.PropertyCollection pc = getServer().getTypes().TRACE.getProperties();
        com.cylavan.PropertyCollection linkProperties = new com.cylavan.PropertyCollection();
        linkProperties.add(pc.find("Source"));
        linkProperties.add(pc.find("Target"));
        // Populating just the link properties before reading them lets the loop read every trace's
        // ends from the cache instead of one request per trace.
        view.getTraces().getCache().populate(linkProperties);
        Trace atrace[] = (Trace[])view.getTraces().toArray(new Trace[0]);
        for(int i = 0; i < atrace.length; i++)
        {
            Trace trace = atrace[i];
            LinkValue sourceLink = trace.getSource();
            LinkValue targetLink = trace.getTarget();
            // Case where this package is the trace source. The target is accepted only when it
            // qualifies, and either way the scan does not check this trace in the reverse
            // direction.
            if(sourceLink != null && targetLink != null && sourceLink.getVMID() == getVMID())
            {
                // An external link gives a null type, which fails the Item.Type test, so it is
                // skipped.
                ViewMember.Type targetType = targetLink.isInternalLink() ? targetLink.getType() : null;
                if(!(targetType instanceof Item.Type) || (targetType instanceof File.Type) || (targetType instanceof Folder.Type) || (targetType instanceof Audit.Type) || targetLink.getView() == null)
                    continue;
                linkvalue = targetLink;
                break;
            }
            // Reached only when this package was not the source. The same test is then applied
            // with the roles swapped.
            if(targetLink == null || sourceLink == null || targetLink.getVMID() != getVMID())
                continue;
            ViewMember.Type sourceType = sourceLink.isInternalLink() ? sourceLink.getType() : null;
            if((sourceType instanceof Item.Type) && !(sourceType instanceof File.Type) && !(sourceType instanceof Folder.Type) && !(sourceType instanceof Audit.Type) && sourceLink.getView() != null)
            {
                linkvalue = sourceLink;
                break;
            }
        }

        // The match is converted with setToFloat before it is returned.
        if(linkvalue != null)
            linkvalue.setToFloat();
        return linkvalue;
    }
    
    /**
     * Same trace search as getProcessItemEx, but it returns the tip Item, and it reads the traces
     * as they are, without populating their links first. In the direction where this package is
     * the source, a qualifying target with no view ends the search with null rather than moving
     * on. An SDKRuntimeException from getTipItem also yields null.
     */
    public Item getProcessItem()
    {
        if(isNew())
            return null;
        final View view = getView();
        if(view == null)
            return null;
        Item item = null;
        final TraceCollection coll = view.getTraces();
        final Trace atrace[] = (Trace[])coll.toArray(new Trace[0]);
        for ( int i = 0; i < atrace.length; i++ )
        {
            Trace trace = atrace[i];
            LinkValue sourceLink = trace.getSource();
            LinkValue targetLink = trace.getTarget();
            if(sourceLink != null && targetLink != null && sourceLink.getVMID() == getVMID())
            {
                ViewMember.Type targetType = targetLink.isInternalLink() ? targetLink.getType() : null;
                if((targetType instanceof Item.Type) && !(targetType instanceof File.Type) && !(targetType instanceof Folder.Type) && !(targetType instanceof Audit.Type))
                {
                    if(targetLink.getView() != null)
                        try {
                            // Resolves the linked item at the tip of its view.
                            item = (Item)targetLink.getTipItem();
                            break;
                        }
                        catch (SDKRuntimeException e) {
                            return item;
                        } 
                    break;
                }
                continue;
            }
            if(targetLink == null || sourceLink == null || targetLink.getVMID() != getVMID())
                continue;
            ViewMember.Type sourceType = sourceLink.isInternalLink() ? sourceLink.getType() : null;
            if((sourceType instanceof Item.Type) && !(sourceType instanceof File.Type) && !(sourceType instanceof Folder.Type) && !(sourceType instanceof Audit.Type))
            {
                if(sourceLink.getView() != null) {
                    try {
                        item = (Item)sourceLink.getTipItem();
                        break;
                    }
                    catch (SDKRuntimeException e) {
                        return item;
                    } 
                } else {
                    break;
                }
                
            }
        }
        return item;
    }

    /**
     * Package-private setter; only code in this package can rename a change package.
     */
    void setName( String name )
    {
        setCachedValue( getProperties().NAME, name );
    }


    public String getDescription()
    {
        return (String)getCachedValue( getProperties().DESCRIPTION );
    }


    public void setDescription( String description )
    {
        setCachedValue( getProperties().DESCRIPTION, description );
    }

    
    /**
     * Only the first enumerated value is used. It is mapped through SessionType.fromValue, which
     * gives null when the value does not belong to this property or its code is unknown.
     */
    public ChangePackage.SessionType getSessionType()
    {
        EnumeratedValue[] a = getEnumeratedValues( getProperties().SESSION_TYPE );
        return SessionType.fromValue( a[0] );
    }
 
    
    void setSessionType( ChangePackage.SessionType value )
    {
        setCachedValue( getProperties().SESSION_TYPE, value );
    }

    /**
     * Caches the resolved source view so repeated calls with the same view id reuse one object.
     */
    private View m_source;

    
    /**
     * Resolves the stored source view id, with -1 when none is set, which clears the cache and
     * returns null. The cache is rebuilt when it is empty or its view id differs. A view unknown
     * to the server becomes a placeholder View with the package view's project and type data and
     * the stored id. When the package's view refers to the source view, the package's own view is
     * returned instead.
     */
    public View getSourceView()
    {
        View value = (View)getValue( getProperties().SOURCE_VIEW );
        int vid = value != null ? value.getID() : -1;
        if ( vid != -1 )
        {
            if ( m_source == null || m_source.getViewID() != vid )
            {
                m_source = getServer().findView( vid );
                if ( m_source == null )
                {
                    View v = getView();
                    TypedResource.TypedResource_Data d = 
                        new TypedResource.TypedResource_Data( v.getType().getTypeData() );
                    m_source = new View( getServer(), v.getProject(), d );
                    m_source.setViewID( vid );
                }
                // Substituting the package's view keeps the caller on the view the package belongs
                // to whenever that view refers to the source.
                if ( getView().isReferentView( m_source.getID() ) )
                   m_source = getView();
                return m_source;
            }
            else
            {
                return m_source;
            }
        }
        else
        {
            m_source = null;
            return null;
        }
    }


    /**
     * Stores the view id, or -1 for null, and caches the given view so the next getSourceView can
     * return it without a lookup.
     */
    void setSourceView( View view )
    {
        int vid = view != null ? view.getViewID() : -1;
        setCachedValue( getProperties().SOURCE_VIEW, new Integer( vid ) );
        m_source = view;
    }


    /**
     * Returns the stored target view, replaced by the package's own view when that view refers to
     * it. A null value stays null.
     */
    public View getTargetView()
    {
        View result = (View)getValue( getProperties().TARGET_VIEW );
        if ( result != null )
        {
            if ( getView().isReferentView( result.getID() ) )
                result = getView();
        }
        return result;
    }


    /**
     * Unlike setSourceView, there is no null handling: the view's id is read directly.
     */
    void setTargetView( View view )
    {
        setCachedValue( getProperties().TARGET_VIEW, new Integer( view.getViewID() ) );
    }


    /**
     * Uses the first enumerated value of STATE. Through State.fromValue even an unknown code gives
     * a State object.
     */
    public ChangePackage.State getState()
    {
        EnumeratedValue[] a = getEnumeratedValues( getProperties().STATE );
        return State.fromValue( a[0] );
    }


    public User getResponsibility()
    {
        return (User)getValue( getProperties().RESPONSIBILITY );
    }

    
    /**
     * Stores the user's id, or -1 when no user is given.
     */
    public void setResponsibility( User value )
    {
        int id = value != null ? value.getID() : -1;
        setCachedValue( getProperties().RESPONSIBILITY, new Integer( id ) );
    }


    /**
     * Compares the raw stored id with the server's logged-in user. For example, a stored 42 and a
     * logged-in id of 42 give true.
     */
    public boolean isMyResponsibility()
    {
        int hid = getIntegerValue( getProperties().RESPONSIBILITY );
        int uid = getServer().getLoggedInUser().getID();
        return hid == uid;
    }
    
    
    /**
     * A new package or a TRANSACTION_ID of -1 gives null. Otherwise a new Transaction is built on
     * each call, with the committing user's id taken from the raw default value and the commit
     * time from COMMITTED_TIME.
     */
    public Transaction getCommitTransaction()
    {
        if ( isNew() ) return null;
        
        int tx = getIntegerValue( getProperties().TRANSACTION_ID );
        if ( tx == -1 ) return null;
    
        Transaction result = new Transaction( getServer(), tx );
        result.setUserID( (Integer)getDefaultValue( getProperties().COMMITTED_BY ) );
        result.setDateTime( getDateTimeValue( getProperties().COMMITTED_TIME ) );
        
        return result;
    }
    
    
    public boolean isActive()
    {
        return !isCommitted();
    }
    
    
    /**
     * Committed means TRANSACTION_ID is anything other than -1. Unlike getCommitTransaction, it
     * does not check isNew.
     */
    public boolean isCommitted()
    {
        int tx = getIntegerValue( getProperties().TRANSACTION_ID );
        return tx != -1;
    }
    
    
    /**
     * Each label getter returns null for an uncommitted package, whatever the stored value is.
     */
    public Label getPreCommitViewLabel()
    {
        if ( isCommitted() )
            return (Label)getValue( getProperties().PRE_COMMIT_VIEW_LABEL );
        return null;
    }
    
    
    public Label getPostCommitViewLabel()
    {
        if ( isCommitted() )
            return (Label)getValue( getProperties().POST_COMMIT_VIEW_LABEL );
        return null;
    }
    
    
    public Label getPreCommitRevisionLabel()
    {
        if ( isCommitted() )
            return (Label)getValue( getProperties().PRE_COMMIT_REVISION_LABEL );
        return null;
    }
    
    
    public Label getPostCommitRevisionLabel()
    {
        if ( isCommitted() )
            return (Label)getValue( getProperties().POST_COMMIT_REVISION_LABEL );
        return null;
    }

    
    /**
     * Builds the command that saves this package, but only when isDirty() holds; otherwise null is
     * returned. The state passed is 1, or 102 for an uncommitted package with changes. With
     * execute false the unexecuted command is returned for the caller to run; otherwise it runs in
     * the view's session under this type's class id, and null is returned.
     */
    CommandMacro putObject( ViewMember.SharedData args, boolean execute )
    {
        Property[] properties = args.objectProperties;
        String comment = args.comment;
        
        if ( isDirty() ) 
        {
            int state1 = 1;
            // Calling getChanges() here may create and populate the change collection.
            if ( !isCommitted() && getChanges().size() > 0 )
                state1 = 102;
    
            Server s = getServer();
            CommandMacro x = 
                new CmdPutViewMemberData( this, properties, comment, new TypedResource_Marshaler(), 
                                          state1, false, args );
            if ( !execute ) return x;
    
            x.execute( 
                s.useConnection(), 
                s.getSession().getID(), 
                s.getViewSession( getView() ).getID(),
                getType().getClassID() 
            );
        }
        return null;     
    }

    /**
     * The package's name is used as its string form, so a package without a name gives null.
     */
    public String toString()
    {
        return getName();
    }
    
    /**
     * Lazily created change collection shared by getChanges, getChangesEx and the web cache proxy,
     * which reads it directly to tell whether it exists yet.
     */
    LiveChangeCollection m_changes;
    
    
    /**
     * Creates the collection without populating it. addChange uses it, so recording a change never
     * triggers a server fetch.
     */
    ChangeCollection getChangesEx()
    {
        if ( m_changes == null ) 
        {
            m_changes = new LiveChangeCollection( this );
        }
        return m_changes;
    }

    
    /**
     * Populates only in the call that creates the collection. A collection created earlier through
     * getChangesEx is returned as it is. For a new package the collection already counts as
     * populated, so no fetch happens.
     */
    public ChangeCollection getChanges()
    {
        if ( m_changes == null )
        {
            m_changes = new LiveChangeCollection( this );
            m_changes.getCache().populate();
            m_changes.setPopulated();            
        }
        return m_changes;
    }

    /**
     * Reads one change record for the fetch command. The loaded data becomes the change's cached
     * object, and new data and dirty bits are cleared so the change does not look edited. The
     * changeID argument is stored as the change's creator. The record is then added through the
     * unpopulated path.
     */
    private Change addChange( Command cmd, View v, double creationTime, int changeID, boolean isReferenceView ) 
    throws IOException
    {
        Change change = new Change( this );
        change.readFrom( cmd, v, false, isReferenceView );
        change.setCreatedTime( creationTime );
        change.setCreatedBy( changeID );
        change.setCachedObject( change.m_newData );
        change.m_newData = null;
        change.m_dirtyProperties = new BitSet();
        change.getCachedObject().setDirty( false );
        addChange( change );
        return change;
    }
    
    /**
     * Adds one change built from a difference and returns it. When diffBased is true, a second
     * change built from the same difference with the extra flag is added after it.
     */
    protected Change addChange( ItemDifference diff, boolean diffBased )
    {
        Change result = new Change( this, diff );
        addChange( result );
        if ( diffBased )
        {
            addChange( new Change( this, diff, true ) );
        }
        return result;
    }
    
    
    /**
     * Goes through getChangesEx, so recording a change neither loads nor refreshes the collection.
     */
    void addChange( Change change )
    {
        LiveChangeCollection c = (LiveChangeCollection)getChangesEx();
        c.recordChange( change );
    }

    
    /**
     * A committed package opens read-only, and others open editable.
     */
    public ChangeSession open()
    {
        return open( isCommitted() );
    }

    
    /**
     * Committed packages cannot be restored; the session is opened editable with the three flags
     * false.
     */
    public ChangeSession restore()
    {
        if ( isCommitted() )
        {
            throw new IllegalStateException( Res.getString( "COMMITTED_SESSION_IS_READ_ONLY" ) );
        }
        return ChangeSession.open( this, getSourceForChangeSession(), false, false, false );
    }

    
    /**
     * Same check as restore. It opens editable with the last two flags true.
     */
    public ChangeSession restart()
    {
        if ( isCommitted() )
        {
            throw new IllegalStateException( Res.getString( "COMMITTED_SESSION_IS_READ_ONLY" ) );
        }
        return ChangeSession.open( this, getSourceForChangeSession(), false, true, true );
    }

    
    /**
     * Only an editable session on a committed package is refused; a read-only one on a committed
     * package is allowed.
     */
    public ChangeSession open( boolean isReadOnly )
    {
        if ( isCommitted() && !isReadOnly )
        {
            throw new IllegalStateException( Res.getString( "COMMITTED_SESSION_IS_READ_ONLY" ) );
        }
        return ChangeSession.open( this, getSourceForChangeSession(), isReadOnly, false, true );
    }
    
    
    /**
     * Hook for the member handed to ChangeSession.open; here it is the package itself.
     */
    protected ViewMember getSourceForChangeSession()
    {
        return this;
    }
    
    
    /**
     * Lists the items the committed changes touch in the target view. An uncommitted package gives
     * an empty read-only collection. The first pass maps each enabled change's target VMID to the
     * item found in the target view, or to a disembodied item marked deleted when none exists, and
     * populates them in one call. The second pass keeps target items in the package's own view,
     * replacing a disembodied item with its mapped entry.
     */
    public ViewMemberCollection resolve()
    {    
        if ( !isCommitted() )
        {
            ViewMemberCollection result = new ViewMemberCollection();
            result.setReadOnly( true );
            return result;
        }
        
        ChangeCollection x = getChanges();
        
        int len = x.size();
        Variant.TSHashMap map = new Variant.TSHashMap();
        
        Change e; 
        LinkValue l;
        Item.Type it;
        Item i;
        for ( int j = 0; j < len; j++ )
        {
            e = (Change)x.get( j );
            // A change with no change type, or one that is disabled, is skipped in both passes.
            if ( e.getChangeType() == null || !e.isEnabled() ) continue;
            l = e.getTargetLink();
            if ( l != null )
            {
                // The type is found by the link's class id and cast to Item.Type, so the link is
                // expected to point at an item.
                it = (Item.Type)getServer().getTypes().find( l.getClassID() );
                i = getTargetView().findItem( it, l.getVMID() );
                if ( i == null )
                {
                    i = getTargetView().getDisembodiedItem( it, l.getVMID() );
                    i.markDeleted( true, false );
                }
                // Keyed by VMID, so several changes to the same item leave one mapped item.
                map.put( new Integer( l.getVMID() ), i );
            }
        }
    
        ViewMemberCollection collected = new ViewMemberCollection( true );
        collected.addAll( map.values(), false );
        // One populate call over all mapped items loads their properties together instead of one
        // at a time.
        collected.getCache().populate( (com.cylavan.PropertyCollection)null );
    
        ViewMemberCollection result = new ViewMemberCollection();        
        for ( int j = 0; j < len; j++ )
        {
            e = (Change)x.get( j );
            if ( e.getChangeType() == null || !e.isEnabled() ) continue;
            i = e.getTargetItem();
            if ( i != null )
            {
                // Items whose view id differs from this package's view are left out of the result.
                if ( i.getView().getID() != getView().getID() ) continue;
                if ( i.isDisembodied() && map.containsKey( new Integer( i.getVMID() ) ) )
                {
                    result.add( (Item)map.get( new Integer( i.getVMID() ) ), false );
                }
                else
                {
                    result.add( i, false );
                }
            }
        }
        result.setReadOnly( true );
        return result;
    }
    

    /**
     * NOTE: Get the collection of parent replay change packages (parent is defined as the package with
     *       the lower VMID value).
     */
    public ChangePackageCollection getReplaySources()
    {
        // Traces in any direction and pin type are gathered, and getReplays then keeps only
        // earlier packages.
        TraceFinder tf = getServer().getApplication().getTraceFinder();
        TraceCollection traces = tf.getTraces( this, TraceFinder.Direction.ANY, TraceFinder.PinType.ANY );
        return getReplays( this, findLinks(), true, false, traces );
    }
    

    /**
     * NOTE: Get the collection of child replay change packages (child is defined as the package with
     *       the higher VMID value).
     */
    public ChangePackageCollection getReplayTargets()
    {
        // Same trace gathering, with only later packages kept.
        TraceFinder tf = getServer().getApplication().getTraceFinder();
        TraceCollection traces = tf.getTraces( this, TraceFinder.Direction.ANY, TraceFinder.PinType.ANY );
        return getReplays( this, findLinks(), false, true, traces );
    }
    
    
    /**
     * Collects replay packages from links and traces. From links, a child change package with a
     * lower VMID than the parent is earlier and a higher one is later. From traces, both ends must
     * be CylaVan links of the change package class, and direction matters. A trace from VMID 10
     * to 7 makes 7 earlier for 10 and 10 later for 7. A trace from 7 to 10 counts for neither.
     */
    static ChangePackageCollection getReplays( 
        ChangePackage cp,
        Link[] links,
        boolean getEarlier, // if true, get parent change packages
        boolean getLater, // if true, get child change packages
        TraceCollection traces
    )
    {
        ChangePackageCollection cc = new ChangePackageCollection();
        
        // From links, only children that are change packages count. Equal VMIDs match neither
        // direction, and with both flags set a child can be added by either test.
        for ( int i = 0; i < links.length; i++ )
        {
            Link link = links[i];
            Link.Endpoint child = link.getChildEndpoint();
            if ( !( child.getType() instanceof ChangePackage.Type ) ) 
                continue;
            int parentVMID = link.getParentEndpoint().getVMID();
            int childVMID = child.getVMID();
            if ( getEarlier )
            {
                if ( childVMID < parentVMID )
                    cc.add( link.resolveChild(), false );
            }
            if ( getLater )
            {
                if ( childVMID > parentVMID )
                    cc.add( link.resolveChild(), false );
            }
        }
        
        // The trace filters are run twice: the first pass collects links so LinkValue.getHistory
        // can run over all of them in one call on release twelve servers, and the second pass adds
        // the same selections as items.
        Vector targets = new Vector();
        
        for ( int i = 0; i < traces.size(); i++ )
        {
            Trace t = (Trace)traces.getAt( i );
            LinkValue a = t.getSource();
            LinkValue b = t.getTarget();
            if ( a == null || b == null ) continue;
            if ( !a.isCylaVanLink() || !b.isCylaVanLink() ) continue;
            if ( a.getClassID() != cp.getServer().getTypes().CHANGE_PACKAGE.getClassID() )
                continue;
            if ( b.getClassID() != cp.getServer().getTypes().CHANGE_PACKAGE.getClassID() )
                continue;

            // Only traces with this package at one end count. For example, with this package as
            // VMID 10, a trace from 10 to 7 adds 7 when earlier packages are requested.
            if ( a.getVMID() == cp.getVMID() )
            {
                if ( getEarlier )
                    if ( b.getVMID() < a.getVMID() )
                        targets.add( b );
            }
            else if ( b.getVMID() == cp.getVMID() )
            {
                if ( getLater )
                    if ( a.getVMID() > b.getVMID() )
                        targets.add( a );
            }
        }
        
        if ( cp.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures() )
        {
            LinkValue[] tt = (LinkValue[])targets.toArray( new LinkValue[0] );
            LinkValue.getHistory( tt );
        }
        
        for ( int i = 0; i < traces.size(); i++ )
        {
            Trace t = (Trace)traces.getAt( i );
            LinkValue a = t.getSource();
            LinkValue b = t.getTarget();
            if ( a == null || b == null ) continue;
            if ( !a.isCylaVanLink() || !b.isCylaVanLink() ) continue;
            if ( a.getClassID() != cp.getServer().getTypes().CHANGE_PACKAGE.getClassID() )
                continue;
            if ( b.getClassID() != cp.getServer().getTypes().CHANGE_PACKAGE.getClassID() )
                continue;
            
            if ( a.getVMID() == cp.getVMID() )
            {
                if ( getEarlier )
                    if ( b.getVMID() < a.getVMID() )
                        cc.add( b.toCylaVanItem(), false );
            }
            else if ( b.getVMID() == cp.getVMID() )
            {
                if ( getLater )
                    if ( a.getVMID() > b.getVMID() )
                        cc.add( a.toCylaVanItem(), false );
            }
        }

        cc.setReadOnly( true );
        
        return cc;        
    }
    
    
    /**
     * Collects the source links of all changes, or their target links when getFromSource is false,
     * and fetches their history in one call. Servers without the release twelve features skip
     * this.
     */
    void getChangeHistory( boolean getFromSource )
    {
        if ( !getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures() ) return;
        
        // getChanges() may populate the collection before the links are read.
        Change[] ch = (Change[])getChanges().toArray( new Change[0] );
        
        Vector targets = new Vector();
        for ( int i = 0; i < ch.length; i++ )
        {
            LinkValue v = null;
            if ( getFromSource )
                v = ch[i].getSource();
            if ( v != null ) targets.add( v );
            if ( !getFromSource )
                v = ch[i].getTarget();
            if ( v != null ) targets.add( v );
        }
        
        LinkValue[] tt = (LinkValue[])targets.toArray( new LinkValue[0] );
        LinkValue.getHistory( tt );
    }
   
    /**
     * Sends the current Flags value of each given change. The request holds the package VMID, the
     * number of changes, then each change's id and flags in order.
     */
    private static final class EnableDisableChange extends CommandMacro
    {
        ChangePackage m_cp;
        Change.Type.PropertyCollection m_cpc;
        Change[] m_changes;
        
        
        EnableDisableChange( ChangePackage cp, Change[] changes )
        {
            m_cp = cp;
            m_cpc = (Change.Type.PropertyCollection)m_cp.getServer().getTypes().CHANGE.getProperties();
            m_changes = changes; 
        }
        
        
        protected boolean isRetrySupported()
        {
            return true;
        }
        
        
        protected void push( Command cmd ) throws IOException
        {
            cmd.writeInt( m_cp.getVMID() );
            
            cmd.writeInt( m_changes.length );
            for ( int i = 0; i < m_changes.length; i++ )
            {
                cmd.writeInt( m_changes[i].getID() );
                cmd.writeInt( m_changes[i].getIntegerValue( m_cpc.FLAGS ) );
            }            
        }
        
        
        /**
         * The reply carries nothing that is read, so pop does nothing.
         */
        protected void pop( Command data ) throws IOException {}

        
        /**
         * The route is built afresh on each call rather than held in a static field.
         */
        CommandRoute getCommandRoute()
        {
            CommandRoute x = new CommandRoute( 
                Integer.MIN_VALUE, 
                0, 
                0x28a6, 
                "CHANGE_PACKAGE_CMD_UPDATE_CHANGE_FLAGS" 
            );
            return x;
        }
    }
    
    /**
     * Prepares a rollback of a committed package's file changes; an uncommitted package gives
     * null. Each change to a File in the target view becomes a session entry. Missing or
     * disembodied files are added back from a view just before the commit, first versions are
     * deleted, and binaries are overwritten with the previous version. Text files either take the
     * previous version or are merged three ways against the current tip.
     */
    public RollbackSession rollback() throws IOException
    {
        if (!isCommitted())
            return null;

        final View targetView = getTargetView();
        RollbackSession rsession = new RollbackSession(this);
        View oldTip = null;
        final ChangeCollection changes = getChanges();
        changes.getCache().populate();
        final Change as[] = (Change[])changes.toArray(new Change[0]);
        for(int i = 0; i < as.length; i++)
        {
            final Change change = as[i];
            // Only file changes take part; other item types are skipped.
            if(!(change.getItemType() instanceof File.Type))
                continue;
            File currentMember = (File) change.getTargetItem();
            // A target file in a view other than the target view is skipped.
            if(currentMember != null && !currentMember.getView().equals(getTargetView()))
                continue;
            // Missing or disembodied targets are fetched from the configuration just before the
            // commit and restored as ADD entries.
            if(currentMember == null || currentMember.isDisembodied())
            {
                if(oldTip == null){
                    // One second before the commit time, so the view's configuration is taken
                    // before the commit. The view is built once and reused for every later missing
                    // file.
                    final DateTime commitTime = DateTime.subtract(getCommitTransaction().getTime(), TimeSpan.fromSeconds(1.0D));
                    oldTip = new View(targetView, ViewConfiguration.createFrom(commitTime));
                }
                
                LinkValue targetItem = change.getTargetLink();
                if(targetItem != null) {
                    currentMember = (File) oldTip.findViewMember(change.getItemType(), targetItem.getVMID());
                } else if(targetView.equals(getSourceView())) {
                    LinkValue targetItem1 = change.getSourceLink();
                    if(targetItem1 != null) {
                        currentMember = (File) oldTip.findViewMember(change.getItemType(), targetItem1.getVMID());
                    }
                }
                
                if(currentMember != null)
                {
                    RollbackSession.Change cchange = rsession.addChange(currentMember, null, null);
                    CheckoutOptions options = new CheckoutOptions(oldTip);
                    options.setForceCheckout(true);
                    CheckoutManager chkMgr = oldTip.createCheckoutManager(options);
                    final java.io.File tmp = new java.io.File(rsession.getMergedPath(), currentMember.getName());
                    chkMgr.checkoutTo(currentMember, tmp);
                    chkMgr.commit();
                    cchange.setMerged(tmp);
                    cchange.setRollbackConflictDetected(false);
                    cchange.setAction(RollbackSession.MergeAction.ADD);
                }
                continue;
            }
            
            // A file at view version 1 was created by this package, so rolling back deletes it and
            // no files are checked out.
            if(currentMember.getViewVersion() == 1)
            {
                RollbackSession.Change cchange = rsession.addChange(currentMember, null, null);
                cchange.setRollbackConflictDetected(false);
                cchange.setAction(RollbackSession.MergeAction.DELETE);
                continue;
            }
            // Binary files are not merged. The version before the current one is checked out to
            // the merged path and the entry is marked OVERWRITE.
            if(currentMember.isBinary())
            {
                RollbackSession.Change cchange = rsession.addChange(currentMember, null, null);
                CheckoutOptions options = new CheckoutOptions(targetView);
                options.setForceCheckout(true);
                CheckoutManager chkMgr = targetView.createCheckoutManager(options);
                final java.io.File tmp = new java.io.File(rsession.getMergedPath(), currentMember.getName());
                // The version is set on options after the manager is created, and the manager
                // still checks out that older version.
                options.setCheckoutByViewVersion(currentMember.getViewVersion() - 1);
                chkMgr.checkoutTo(currentMember, tmp);
                chkMgr.commit();

                cchange.setMerged(tmp);
                cchange.setRollbackConflictDetected(false);
                cchange.setAction(RollbackSession.MergeAction.OVERWRITE);
                continue;
            }
            
            RollbackSession.Change cchange = rsession.addChange(currentMember, null, null);
            CheckoutOptions options = new CheckoutOptions(targetView);
            options.setForceCheckout(true);
            CheckoutManager chkMgr = targetView.createCheckoutManager(options);
            java.io.File tmp = new java.io.File(rsession.getMergedPath(), currentMember.getName());
            boolean diffBase = true;
            // The current tip of the same item is looked up in the target view so the code can
            // tell whether the file changed after this package.
            final File higherMember = (File) targetView.findViewMember(change.getItemType(), currentMember.getVMID());
            // When the tip's version equals the member's, nothing changed since the commit, so the
            // previous version is checked out and no merge is needed. The else branch below then
            // still runs and checks the tip out to the target path as well.
            if(higherMember != null && higherMember.getViewVersion() == currentMember.getViewVersion())
            {
                options.setCheckoutByViewVersion(currentMember.getViewVersion() - 1);
                chkMgr.checkoutTo(currentMember, tmp);
                chkMgr.commit();
                diffBase = false;
                cchange.setMerged(tmp);
                cchange.setRollbackConflictDetected(false);
                cchange.setAction(RollbackSession.MergeAction.OVERWRITE);
            }
            // With no tip, the previous version is restored as an ADD without a merge.
            if(higherMember == null)
            {
                options.setCheckoutByViewVersion(currentMember.getViewVersion() - 1);
                chkMgr.checkoutTo(currentMember, tmp);
                chkMgr.commit();
                diffBase = false;
                cchange.setMerged(tmp);
                cchange.setRollbackConflictDetected(false);
                cchange.setAction(RollbackSession.MergeAction.ADD);
            } else{
                tmp = new java.io.File(rsession.getTargetPath(), higherMember.getName());
                options.setCheckoutTip();
                chkMgr.checkoutTo(higherMember, tmp);
                chkMgr.commit();
                cchange.setTarget(tmp);
            }
            // A three-way merge is needed only when a tip exists at a different version. For
            // example, with the member at version 5 and the tip at 7, the rollback file holds
            // version 5, the ancestor holds version 4, and the target holds the tip.
            if(diffBase)
            {
                CheckoutOptions tipOpts = new CheckoutOptions(targetView);
                tipOpts.setForceCheckout(true);
                tipOpts.setCheckoutByViewVersion(currentMember.getViewVersion());
                CheckoutManager cpTip = targetView.createCheckoutManager(tipOpts);
                final java.io.File slave = new java.io.File(rsession.getSourcePath(), currentMember.getName());
                cpTip.checkoutTo(currentMember, slave);
                cpTip.commit();
                cchange.setRollback(slave);
                CheckoutOptions ancestorOpts = new CheckoutOptions(targetView);
                ancestorOpts.setForceCheckout(true);
                ancestorOpts.setCheckoutByViewVersion(currentMember.getViewVersion() - 1);
                CheckoutManager cpAncestor = targetView.createCheckoutManager(ancestorOpts);
                final java.io.File ancestor = new java.io.File(rsession.getAncestorPath(), currentMember.getName());
                cpAncestor.checkoutTo(currentMember, ancestor);
                cpAncestor.commit();
                cchange.setAncestor(ancestor);
                // The merge class and method are looked up only on the first attempt, tracked by a
                // static flag. After a failed lookup the fields stay null, so every later text
                // change is flagged as a conflict.
                if(!m_tryLocateDeltaII)
                {
                    m_tryLocateDeltaII = true;
                    try
                    {
                        m_deltaII = Class.forName("com.borland.dspspb.merger.mergecomponent.textmerge.TextDifferencesProcessor");
                        final Class[] methodSig = {
                            java.io.File.class, java.io.File.class, java.io.File.class, java.io.File.class
                        };
                        m_mergeMethod = m_deltaII.getDeclaredMethod("merge", methodSig);
                    }
                    catch(ClassNotFoundException cnfe)
                    {
                        cchange.setRollbackConflictDetected(true);
                    }
                    catch(SecurityException se)
                    {
                        cchange.setRollbackConflictDetected(true);
                    }
                    catch(NoSuchMethodException nsme)
                    {
                        cchange.setRollbackConflictDetected(true);
                    }
                }
                if(m_deltaII != null && m_mergeMethod != null)
                    try
                    {
                        // A new temporary file receives the merge output. It is copied into the
                        // merged path only when the merge reports a clean result.
                        String sdkTmpDir = Platform.getTempDirectoryPath();
                        // Each merged file gets a new uniquely named file in the platform temp
                        // directory. It is copied into the merged path only on a clean result.
                        java.io.File temporary = java.io.File.createTempFile("rollbackMerge", ".txt", new java.io.File(sdkTmpDir));
                        Object args[] = {
                            ancestor, tmp, slave, temporary
                        };
                        // A new merger instance is created for each file. The arguments are, in
                        // order, the ancestor, the tip file, the rolled-back version and the
                        // output file.
                        Object result = m_mergeMethod.invoke(m_deltaII.newInstance(), args);
                        boolean conflictFound = true;
                        // Only an Integer result of 0 counts as clean. Any other value or type
                        // leaves the conflict flag set.
                        if(result != null && result instanceof Integer && ((Integer) result).intValue() == 0)
                        {
                            StreamUtils.copy(temporary, rsession.getMergedPath(), currentMember.getName());
                            conflictFound = false;
                        }
                        cchange.setRollbackConflictDetected(conflictFound);
                        temporary.delete();
                    }
                    catch(InstantiationException ie)
                    {
                        cchange.setRollbackConflictDetected(true);
                    }
                    catch(IllegalArgumentException iae)
                    {
                        cchange.setRollbackConflictDetected(true);
                    }
                    catch(IllegalAccessException iace)
                    {
                        cchange.setRollbackConflictDetected(true);
                    }
                    catch(InvocationTargetException ite)
                    {
                        cchange.setRollbackConflictDetected(true);
                    }
                else
                    cchange.setRollbackConflictDetected(true);
            }
        }
        // The pre-commit view is closed only when one was opened for a missing or disembodied
        // file.
        if(oldTip != null)
            oldTip.close();

        return rsession;
    }    
    
    /**
     * Static state shared by every change package in the JVM: a flag for whether the lookup has
     * been tried, and the merge class and method found, if any.
     */
    private static boolean m_tryLocateDeltaII = false;
    private static Class m_deltaII = null;
    private static Method m_mergeMethod = null;    
}
