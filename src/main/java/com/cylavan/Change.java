package com.cylavan;

import com.borland.cylavan.impl.Translations;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DotNotation;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;
import com.cylavan.viewcomparemerge.DifferenceType;
import com.cylavan.viewcomparemerge.DifferenceTypeProperty;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.MergeActionProperty;
import com.cylavan.viewcomparemerge.Session;

import java.io.IOException;
import java.util.BitSet;
import java.util.Vector;

/**
 * The <code>Change</code> class defines a single change, the artifact resulting
 * from a comparison. This object is a child of a ChangePackage object and is
 * committed when the parent ChangePackage is committed.
 */
public final class Change extends LiveObject {
    View m_view;
    ChangePackage m_cp;
    private Item m_sourceItem, m_targetItem;

    // Bit values in the Change.Flags
    private static final int ENABLED = 1; // the default
    private static final String EMPTY = "";

    LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context context) {
        return new WebCacheChange(context, this);
    }

    public static class WebCacheChange extends LiveObject.WebCacheLiveObject {
        WebCacheChange(ArtifactCacheManager.Context context, Change change) {
            super(context, change);
        }

        public ChangePackage.WebCacheChangePackage getChangePackage() {
            ChangePackage cp = ((Change) m_liveObject).getChangePackage();
            if (cp == null) {
                return null;
            }
            return (ChangePackage.WebCacheChangePackage) cp.getProxy(m_cntxt);
        }

        public ChangeType getChangeType() {
            return ((Change) m_liveObject).getChangeType();
        }

        public CommitAction getCommitAction() {
            return ((Change) m_liveObject).getCommitAction();
        }

        public String getDescription() {
            return ((Change) m_liveObject).getDescription();
        }

        public Item.Type.WebCacheItemType getItemType() {
            Item.Type itemType = ((Change) m_liveObject).getItemType();
            if (itemType == null) {
                return null;
            }
            return (Item.Type.WebCacheItemType) itemType.getProxy(m_cntxt);
        }

        public Item.WebCacheItem getSourceItem() {
            Item.WebCacheItem item = null;
            LinkValue.WebCacheLinkValue linkValue = getSourceLink();
            // Only internal CylaVan links are resolved. Anything else returns null.
            if (linkValue != null && linkValue.isCylaVanLink() && linkValue.isInternalLink()) {
                item = (Item.WebCacheItem) linkValue.getView().findViewMember(linkValue.getType(), linkValue.getID());
                if (item != null) {
                    DotNotation itemDn = item.getDotNotation();
                    DotNotation linkDn = linkValue.getDotNotation();
                    // the cached item is another revision; look up the linked one in its history
                    if (itemDn != null && !itemDn.equals(linkDn) || linkDn != null && !linkDn.equals(itemDn)) {
                        Item.WebCacheItem[] history = (Item.WebCacheItem[]) item.getHistory();
                        for (int i = 0; i < history.length; i++) {
                            // No break: the last history entry with the linked dot notation wins.
                            // With no match, the current revision is kept.
                            if (history[i].getDotNotation().equals(linkValue.getDotNotation())) {
                                item = history[i];
                            }
                        }
                    }
                } else if (ChangePackage.SessionType.CHECKIN.equals(getChangePackage().getSessionType())) {
                    ArtifactCache cache = m_cntxt.getArtifactCache();
                    // The recycle bin is searched only when the view's members of that type are
                    // already cached; otherwise the result stays null.
                    if (cache.isCached(linkValue.getView(), linkValue.getType())) {
                        View.WebCacheView recycleBin = linkValue.getView().getRecycleBin();
                        cache.cacheViewMembers(recycleBin, linkValue.getType());
                        item = (Item.WebCacheItem) recycleBin.findViewMember(linkValue.getType(), linkValue.getID());
                    }
                }
            }
            return item;
        }

        public LinkValue.WebCacheLinkValue getSourceLink() {
            LinkValue linkValue = ((Change) m_liveObject).getSourceLink();
            if (linkValue == null) {
                return null;
            }
            return new LinkValue.WebCacheLinkValue(m_cntxt, linkValue);
        }

        public Item.WebCacheItem getTargetItem() {
            Item.WebCacheItem item = null;
            LinkValue.WebCacheLinkValue linkValue = getTargetLink();
            if (linkValue != null && linkValue.isCylaVanLink() && linkValue.isInternalLink()) {
                item = (Item.WebCacheItem) linkValue.getView().findViewMember(linkValue.getType(), linkValue.getID());
                if (item != null) {
                    DotNotation itemDn = item.getDotNotation();
                    DotNotation linkDn = linkValue.getDotNotation();
                    // the cached item is another revision; look up the linked one in its history
                    if (itemDn != null && !itemDn.equals(linkDn) || linkDn != null && !linkDn.equals(itemDn)) {
                        Item.WebCacheItem[] history = (Item.WebCacheItem[]) item.getHistory();
                        for (int i = 0; i < history.length; i++) {
                            if (history[i].getDotNotation().equals(linkValue.getDotNotation())) {
                                item = history[i];
                            }
                        }
                    }
                } else if (!ChangePackage.SessionType.CHECKIN.equals(getChangePackage().getSessionType())) {
                    ArtifactCache cache = m_cntxt.getArtifactCache();
                    if (cache.isCached(linkValue.getView(), linkValue.getType())) {
                        View.WebCacheView recycleBin = linkValue.getView().getRecycleBin();
                        cache.cacheViewMembers(recycleBin, linkValue.getType());
                        item = (Item.WebCacheItem) recycleBin.findViewMember(linkValue.getType(), linkValue.getID());
                    }
                }
            }
            return item;
        }

        public LinkValue.WebCacheLinkValue getTargetLink() {
            LinkValue linkValue = ((Change) m_liveObject).getTargetLink();
            if (linkValue == null) {
                return null;
            }
            return new LinkValue.WebCacheLinkValue(m_cntxt, linkValue);
        }

        public View.WebCacheView getView() {
            View view = ((Change) m_liveObject).getView();
            if (view == null) {
                return null;
            }
            return (View.WebCacheView) view.getProxy(m_cntxt);
        }

        public DotNotation getSourceVersion() {
            return ((Change) m_liveObject).getSourceVersion();
        }

        public DotNotation getTargetVersion() {
            return ((Change) m_liveObject).getTargetVersion();
        }

        public boolean isEnabled() {
            return ((Change) m_liveObject).isEnabled();
        }

        public void setEnabled(boolean enable) {
            setValue("Flags", new Boolean(enable));
        }
    }

    /**
     * A <code>CommitAction</code> represents a commit action value .
     */
    public static final class CommitAction extends EnumeratedValue {
        CommitAction(int code, Translations translations) {
            super(code, translations);
        }

        private static final long serialVersionUID = -6162988448536235814L;
    }

    /**
     * A <code>ChangeType</code> defines the type of artifact resulting from a revision comparison.
     */
    public static final class ChangeType extends EnumeratedValue {
        ChangeType(int code, Translations translations) {
            super(code, translations);
        }

        private static final long serialVersionUID = -4294408347349905322L;
    }

    public static final class Type extends LiveObject.Type {
        public static final String NAME = "ChangePackageChange"; // internal (language independent) name

        // change package
        public static final class ChangePackageProperty extends ObjectProperty {
            public static final String NAME = "ChangePackageID";

            ChangePackageProperty(Change.Type dataType, Property.MetaData md) {
                super(dataType, md);
            }
        }

        // source item version information
        public static final class SourceVersionProperty extends TextProperty {
            public static final String NAME = "SourceVersion";

            protected SourceVersionProperty(Change.Type dataType, int id, int flags, String displayMnemonic, Translations translations, int height, int width, Variant defaultValue) {
                super(dataType, id, flags, displayMnemonic, translations, height, width, defaultValue);
            }

            /**
             * Without a source link the value is an empty string, never null.
             */
            protected Object calculate(TypedResource object) {
                DotNotation dn = ((Change) object).getSourceVersion();
                return toValue(dn != null ? dn.toString() : EMPTY);
            }
        }

        // target item version information
        public static final class TargetVersionProperty extends TextProperty {
            public static final String NAME = "TargetVersion";

            protected TargetVersionProperty(Change.Type dataType, int id, int flags, String displayMnemonic, Translations translations, int height, int width, Variant defaultValue) {
                super(dataType, id, flags, displayMnemonic, translations, height, width, defaultValue);
            }

            protected Object calculate(TypedResource object) {
                DotNotation dn = ((Change) object).getTargetVersion();
                return toValue(dn != null ? dn.toString() : EMPTY);
            }
        }

        // item type
        public static final class ItemTypeProperty extends TextProperty {
            public static final String NAME = "ItemType";

            protected ItemTypeProperty(Change.Type dataType, int id, int flags, String displayMnemonic, Translations translations, int height, int width, Variant defaultValue) {
                super(dataType, id, flags, displayMnemonic, translations, height, width, defaultValue);
            }

            /**
             * A change without links has no item type, which shows as an empty string.
             */
            protected Object calculate(TypedResource object) {
                com.cylavan.Type t = ((Change) object).getItemType();
                return toValue(t != null ? t.getDisplayName() : EMPTY);
            }
        }

        public static final class FlagsProperty extends IntegerProperty {
            public static final String NAME = "Flags";

            protected FlagsProperty(com.cylavan.Type dataType, Property.MetaData md) {
                super(dataType, md);
            }
        }

        // change commit action
        public static final class ActionProperty extends EnumeratedProperty {
            public static final String NAME = "Action";
            //
            private final CommitAction[] m_myValues;
            //
            private static final class SCByEnumeratedValue implements SortCompare {
                public int compare(Object a, Object b) {
                    return ((EnumeratedValue) a).getSortOrder() - ((EnumeratedValue) b).getSortOrder();
                }
            }

            protected ActionProperty(Change.Type dataType, Property.MetaData md) {
                super(dataType, md);
                //
                m_myValues = initMyValues(dataType);
            }

            /**
             * The array is sized by subtracting IGNORE and NEEDS_REVIEW only when present, so each
             * may occur at most once among the merge actions. For example, 10 actions including
             * both give 8 commit actions, sorted by sort order.
             */
            private static CommitAction[] initMyValues(Change.Type dataType) {
                EnumeratedProperty mergeActionProp = new MergeActionProperty(dataType);
                EnumeratedValue[] values = mergeActionProp.getValues();
                //
                int a_len = values.length;
                int b_len = a_len;
                //
                int IGNORE = MergeAction.IGNORE.getID();
                if (null != mergeActionProp.findValue(IGNORE)) {
                    b_len -= 1;
                }
                //
                int NEEDS_REVIEW = MergeAction.NEEDS_REVIEW.getID();
                if (null != mergeActionProp.findValue(NEEDS_REVIEW)) {
                    b_len -= 1;
                }
                //
                CommitAction[] commitActions = new CommitAction[b_len];
                //
                int j = 0;
                for (int i = 0; i < a_len; i++) {
                    EnumeratedValue value = values[i];
                    //
                    int code = value.getCode();
                    if (code == IGNORE || code == NEEDS_REVIEW) {
                        continue;
                    }
                    //
                    Translations translations = value.getDisplayNameTranslations();
                    CommitAction commitAction = new CommitAction(code, translations);
                    //
                    commitActions[j++] = commitAction;
                }
                //
                SortCompare sc = new SCByEnumeratedValue();
                QuickSort.sortArray(commitActions, sc);
                //
                return commitActions;
            }

            public EnumeratedValue[] getAllValues() {
                return m_myValues;
            }

            public EnumeratedValue[] getValues() {
                return m_myValues;
            }

            /**
             * Action and change type default to not set, not to the first listed value.
             */
            public Object getGenericDefaultValue() {
                return NOT_SET_OBJECT;
            }
        }

        // change type
        public static final class ChangeTypeProperty extends EnumeratedProperty {
            public static final String NAME = "ChangeType";
            //
            private final ChangeType[] m_myValues;
            //
            private static final class SCBySortOrder implements SortCompare {
                public int compare(Object a, Object b) {
                    return ((EnumeratedValue) a).getSortOrder() - ((EnumeratedValue) b).getSortOrder();
                }
            }

            protected ChangeTypeProperty(Change.Type dataType, Property.MetaData md) {
                super(dataType, md);
                //
                m_myValues = initMyValues(dataType);
            }

            private static ChangeType[] initMyValues(Change.Type dataType) {
                DifferenceTypeProperty dtp = new DifferenceTypeProperty(dataType);
                //
                DifferenceType[] differenceTypes = DifferenceType.getAll();
                Vector values = new Vector();
                for (int i = 0; i < differenceTypes.length; i++) {
                    DifferenceType dt = differenceTypes[i];
                    //
                    // filter out the "Ignore" and "NeedsReview" difference types
                    //
                    if (dt.getLegalActions().length == 2 && dt.isLegalAction(MergeAction.NEEDS_REVIEW) && dt.isLegalAction(MergeAction.IGNORE)) {
                        continue;
                    } else if (dt.getLegalActions().length == 1 && (dt.isLegalAction(MergeAction.NEEDS_REVIEW) || dt.isLegalAction(MergeAction.IGNORE))) {
                        continue;
                    }
                    //
                    EnumeratedValue ev = dtp.fromDifferenceType(dt);
                    values.addElement(new ChangeType(ev.getCode(), ev.getDisplayNameTranslations()));
                }
                //
                ChangeType[] changeTypes = (ChangeType[]) values.toArray(new ChangeType[values.size()]);
                SortCompare sc = new SCBySortOrder();
                QuickSort.sortArray(changeTypes, sc);
                //
                return changeTypes;
            }

            public EnumeratedValue[] getAllValues() {
                return m_myValues;
            }

            public EnumeratedValue[] getValues() {
                return m_myValues;
            }

            public Object getGenericDefaultValue() {
                return NOT_SET_OBJECT;
            }
        }

        protected Type(Server server, com.cylavan.Type.MetaData md) {
            super(server, md);
        }

        /**
         * These server properties are replaced by typed wrappers. Any other name falls through to
         * the default handling.
         */
        protected Property getProperty(Property.MetaData pmd) {
            // intercept some default types
            //
            String name = pmd.getInternalName();
            if (name.equals("ID"))
                return new TypedResource.Type.IDProperty(this, pmd);
            if (name.equals(ActionProperty.NAME))
                return new ActionProperty(this, pmd);
            if (name.equals(ChangeTypeProperty.NAME))
                return new ChangeTypeProperty(this, pmd);
            if (name.equals("CreatedTime"))
                return new CreatedTimeProperty(this, pmd);
            if (name.equals("CreatedUserID"))
                return new CreatedByProperty(this, pmd);
            if (name.equals("ViewID"))
                return new TypedResource.Type.ViewProperty(this, pmd);
            if (name.equals(ChangePackageProperty.NAME))
                return new ChangePackageProperty(this, pmd);
            if (name.equals("Source"))
                return new SourceProperty(this, pmd);
            if (name.equals("Target"))
                return new TargetProperty(this, pmd);
            if(name.equals(FlagsProperty.NAME))
                return new FlagsProperty(this,pmd);

            //
            return super.getProperty(pmd);
        }

        protected com.cylavan.PropertyCollection newPropertyCollection(Property[] propertyArray) {
            return new PropertyCollection(this, propertyArray);
        }

        public static final class PropertyCollection extends com.cylavan.PropertyCollection {
            public final SourceVersionProperty SOURCE_VERSION;
            public final TargetVersionProperty TARGET_VERSION;
            public final SourceProperty SOURCE;
            public final TargetProperty TARGET;
            public final ItemTypeProperty ITEM_TYPE;
            public final Change.Type.ActionProperty ACTION;
            public final Change.Type.ChangeTypeProperty CHANGE_TYPE;
            public final LiveObject.Type.CreatedTimeProperty CREATED_TIME;
            public final LiveObject.Type.CreatedByProperty CREATED_BY;
            public final TypedResource.Type.ViewProperty VIEW;
            public final Change.Type.ChangePackageProperty CHANGE_PACKAGE;
            public final TypedResource.Type.IDProperty ID;
            public final Change.Type.FlagsProperty FLAGS;
            //
            private static final int PROPID_ITEM_TYPE = 0x300002;
            private static final int PROPID_SOURCE_VERSION = 0x300003;
            private static final int PROPID_TARGET_VERSION = 0x300004;

            protected PropertyCollection(Change.Type dataType, Property[] array) {
                super(dataType, array);
                //
                int id;
                // Calculated properties can be added only while the collection is writable. They
                // must be added before the find calls below, or those fields would come back null.
                setReadOnly(false);
                //
                // add the calculated properties
                //
                id = PROPID_ITEM_TYPE;
                add(new ItemTypeProperty(dataType,
                        id,
                        0,
                        ItemTypeProperty.NAME,
                        NameUtils.getTranslations("CHANGE_ITEM_TYPE"),
                        8, -1,
                        new Variant(EMPTY)), false);

                id = PROPID_SOURCE_VERSION;
                add(new SourceVersionProperty(dataType,
                        id,
                        0,
                        SourceVersionProperty.NAME,
                        NameUtils.getTranslations("CHANGE_SOURCE_VERSION"),
                        8, -1,
                        new Variant(EMPTY)), false);

                id = PROPID_TARGET_VERSION;
                add(new TargetVersionProperty(dataType,
                        id,
                        0,
                        TargetVersionProperty.NAME,
                        NameUtils.getTranslations("CHANGE_TARGET_VERSION"),
                        8, -1,
                        new Variant(EMPTY)), false);

                // From here on the collection is read-only, and the fields below are filled by
                // name lookup.
                setReadOnly(true);
                //
                SOURCE_VERSION = (SourceVersionProperty) find(SourceVersionProperty.NAME);
                TARGET_VERSION = (TargetVersionProperty) find(TargetVersionProperty.NAME);
                //
                SOURCE = (SourceProperty) find("Source");
                TARGET = (TargetProperty) find("Target");
                //
                ITEM_TYPE = (ItemTypeProperty) find(ItemTypeProperty.NAME);
                ACTION = (Change.Type.ActionProperty) find(Change.Type.ActionProperty.NAME);
                CHANGE_TYPE = (Change.Type.ChangeTypeProperty) find(Change.Type.ChangeTypeProperty.NAME);
                //
                CREATED_TIME = (LiveObject.Type.CreatedTimeProperty) find("CreatedTime");
                CREATED_BY = (LiveObject.Type.CreatedByProperty) find("CreatedUserID");
                //
                VIEW = (TypedResource.Type.ViewProperty) find("ViewID");
                CHANGE_PACKAGE = (Change.Type.ChangePackageProperty) find(Change.Type.ChangePackageProperty.NAME);
                //
                ID = (TypedResource.Type.IDProperty) find("ID");
                FLAGS = (FlagsProperty) find(FlagsProperty.NAME);
            }
        }
    }

    public Type.PropertyCollection getProperties() {
        return (Type.PropertyCollection) getType().getProperties();
    }

    /**
     * Constructor to create new artifacts in the parent ChangePackage object.
     *
     * @param changePackage the parent ChangePackage object for this artifact
     */
    protected Change(ChangePackage changePackage) {
        // The change starts with an empty data record of the CHANGE type and takes its view and
        // package from the parent.
        super((LiveObject.Type) changePackage.getServer().getTypes().typeForName(Type.NAME), newData(changePackage.getServer()));
        //
        init(changePackage);
    }

    /**
     * Constructor to create new artifacts without a parent ChangePackage.
     *
     * @param server the server on which to create the artifact
     */
    protected Change(Server server) {
        // No parent package: m_view and m_cp are found later from the stored IDs.
        super((LiveObject.Type) server.getTypes().typeForName(Type.NAME), newData(server));
    }

    private static TypedResource_Data newData(Server server) {
        com.cylavan.Type type = server.getTypes().CHANGE;
        TypedResource_Data data = new TypedResource_Data(type.getTypeData());
        //
        return data;
    }

    /**
     * Constructor to instantiate a new {@link Change} object from a
     * <code>ItemDifference</code> object.
     * @param changePackage the parent ChangePackage of this artifact
     * @param difference <code>ItemDifference</code> object used as a model
     *  to build a new artifact
     */
    protected Change(ChangePackage changePackage, ItemDifference difference) {
        this(changePackage, difference, false);
    }

    /**
     * Constructor to instantiate a new {@link Change} object from a
     * <code>ItemDifference</code> object and the <code>makeResolved</code>
     * value.
     * @param changePackage the parent ChangePackage of this artifact
     * @param difference <code>ItemDifference</code> object used as a model
     *  to build a new artifact
     * @param makeResolved <code>true</code> if a new change is to be created
     *  as "resolved"; <code>false</code> otherwise
     */
    protected Change(ChangePackage changePackage, ItemDifference difference, boolean makeResolved) {
        super(changePackage.getServer().getTypes().CHANGE);
        //
        init(changePackage);
        //
        init(difference, makeResolved);
    }

    /**
     * Constructor to instantiate a new {@link Change} object from
     * parameters.
     * @param changePackage the parent ChangePackage of this artifact
     * @param sourceItem source item of this change
     * @param targetItem target item of this change
     * @param diffTypeID type of difference between the source and target
     *  <code>Items</code>
     */
    protected Change(ChangePackage changePackage, Item sourceItem, Item targetItem, int diffTypeID) {
        super(changePackage.getServer().getTypes().CHANGE);
        //
        init(changePackage);
        //
        int action = -1;
        DateTime now = null;
        // Unsaved items are not linked. A source is stamped with its modification time.
        if (sourceItem != null && !sourceItem.isNew()) {
            now = sourceItem.getModifiedTime();
            setSource(sourceItem, now);
        }
        if (targetItem != null && !targetItem.isNew()) {
            // A deleted target gets CURRENT_SERVER_TIME, which writeTo later replaces with the
            // commit time.
            now = targetItem.isDeleted() ? DateTime.CURRENT_SERVER_TIME : targetItem.getModifiedTime();
            setTarget(targetItem, now);
        }
        Change.Type.PropertyCollection properties = (Change.Type.PropertyCollection) getType().getProperties();
        //
        {
            EnumeratedProperty changeTypeProperty = properties.CHANGE_TYPE;
            ChangeType changeType = (ChangeType) changeTypeProperty.findValue(diffTypeID);
            setEnumeratedValue(changeTypeProperty, changeType);
        }
        //
        {
            EnumeratedProperty commitActionProperty = properties.ACTION;
            int commActionCode = -1;
            // Each listed difference-type code maps to one merge action. Every other code falls
            // back to MARK_RESOLVED.
            if (diffTypeID == 9905)
                commActionCode = MergeAction.ADD.getID();
            else if (diffTypeID == 9910)
                commActionCode = MergeAction.CHECKIN.getID();
            else if (diffTypeID == 9940)
                commActionCode = MergeAction.CHECKIN_AND_OVERWRITE.getID();
            else if (diffTypeID == 9915)
                commActionCode = MergeAction.DELETE.getID();
            else if (diffTypeID == 9950)
                commActionCode = MergeAction.MOVE.getID();
            else if (diffTypeID == 9960)
                commActionCode = MergeAction.OVERWRITE.getID();
            else
                commActionCode = MergeAction.MARK_RESOLVED.getID();
            //
            CommitAction commitAction = (CommitAction) commitActionProperty.findValue(commActionCode);
            if (commitAction != null) {
                setEnumeratedValue(commitActionProperty, commitAction);
            } else {
                // the merge action is not one of the commit actions
                Assert.internalError("Change.init(); action= " + action);
            }
        }
        // complete the object instantiation by setting the system-defined
        // properties that we use to cache artifacts
        setCachedObject(m_newData);
        m_newData = null;
    }

    private void init(ChangePackage changePackage) {
        if (changePackage == null) {
            Assert.internalError("Change.init(), cp=null");
        }
        //
        m_view = changePackage.getView();
        m_cp = changePackage;
        //
        Change.Type.PropertyCollection properties = (Change.Type.PropertyCollection) getType().getProperties();
        // set the ViewID
        setIntegerValue(properties.VIEW, m_view.getViewID());
        // set the ChangePackage
        int cpID = -1;
        // A package not yet saved has no object ID, so -1 is stored until onCommit supplies the
        // real one.
        if (!changePackage.isNew()) {
            cpID = changePackage.getObjectID();
        }
        setIntegerValue(properties.CHANGE_PACKAGE, cpID);
        //
        m_bIsNew = false;
    }

    /**
     * With makeResolved the change gets a null change type and MARK_RESOLVED, and the sides swap:
     * the difference's source becomes the change's target and its target becomes the change's
     * source. In that case the source must exist; otherwise the target must exist.
     */
    private void init(ItemDifference changeItem, boolean makeResolved) {
        Change.Type.PropertyCollection properties = (Change.Type.PropertyCollection) getType().getProperties();
        // change type
        {
            EnumeratedProperty changeTypeProperty = properties.CHANGE_TYPE;
            //
            if (!makeResolved) {
                DifferenceType differenceType = changeItem.getDifferenceType();
                ChangeType changeType = (ChangeType) changeTypeProperty.findValue(differenceType.getID());
                if (changeType != null) {
                    setEnumeratedValue(changeTypeProperty, changeType);
                } else {
                    Assert.internalError("Change.init(); dt=" + differenceType.getID());
                }
            } else {
                ChangeType changeType = null;
                // A null change type marks a resolved change. getSourceItem and getTargetItem then
                // resolve each link against the opposite view of the package.
                setEnumeratedValue(changeTypeProperty, changeType);
            }
        }
        // commit action
        {
            MergeAction action;
            {
                action = changeItem.getAction();
                //            
                if (makeResolved) {
                    action = MergeAction.MARK_RESOLVED;
                }
            }
            //
            EnumeratedProperty commitActionProperty = properties.ACTION;
            CommitAction commitAction = (CommitAction) commitActionProperty.findValue(action.getID());
            if (commitAction != null) {
                setEnumeratedValue(commitActionProperty, commitAction);
            } else {
                Assert.internalError("Change.init(); action=" + action.getID());
            }
        }
        // source
        {
            Item sourceItem = changeItem.getSourceItem();
            if (sourceItem != null) {
                Session session = changeItem.getSession();
                // Source stamp: the source view's time-based configuration time, or else the
                // item's modified or deleted time. Target stamp: always CURRENT_SERVER_TIME,
                // pinned to the commit time on write.
                DateTime now = getSourceTimeStamp(session, sourceItem);
                if (!makeResolved) {
                    setSource(sourceItem, now);
                } else {
                    setTarget(sourceItem, now);
                }
            } else if (makeResolved) {
                Assert.internalError("Change.init(ItemDifference), source=null");
            }
        }
        // target
        {
            Item targetItem = changeItem.getTargetItem();
            if (targetItem != null) {
                Session session = changeItem.getSession();
                DateTime now = getTargetTimeStamp(session, targetItem);
                if (!makeResolved) {
                    setTarget(targetItem, now);
                } else {
                    setSource(targetItem, now);
                }
            } else if (!makeResolved) {
                Assert.internalError("Change.init(ItemDifference), target=null");
            }
        }
    }

    private DateTime getSourceTimeStamp(Session session, Item sourceItem) {
        //
        // find our time marker into the history
        // of our source artifacts
        //
        DateTime now;
        // Items taken from history keep their own time. Only current items use the configuration
        // time.
        if (!sourceItem.isFromHistory()) {
            now = getSourceTimeStamp(session);
            if (now != null) {
                return now;
            }
        }
        //
        // if the item has been deleted,
        // use the time it was deleted, otherwise
        // use the source item's last modification
        //
        if (!sourceItem.isDeleted()) {
            now = sourceItem.getModifiedTime();
        } else {
            now = sourceItem.getDeletedTime();
        }
        //
        return now;
    }

    private DateTime getSourceTimeStamp(Session s) {
        View srcView = s.getSourceViewForCompare();
        ViewConfiguration vc = srcView.getConfiguration();
        // a time-based configuration of the source view gives the time stamp
        if (vc.isTimeBased()) {
            return vc.getTime();
        }
        return null;
    }

    private DateTime getTargetTimeStamp(Session s, Item i) {
        // we always set the target time stamp to be the current server time.
        return DateTime.CURRENT_SERVER_TIME;
    }

    /**
     * Returns the view of this object.
     * @return the <code>View</code> of this object
     */
    public View getView() {
        // Looked up lazily from the ViewID property. A null result leaves m_view null, so the next
        // call looks it up again.
        if (m_view == null) {
            Change.Type.PropertyCollection properties = (Change.Type.PropertyCollection) getType().getProperties();
            int viewID = getIntegerValue(properties.VIEW);
            Server server = getType().getServer();
            m_view = server.findView(viewID);
        }
        //
        return m_view;
    }

    public boolean isEnabled() {
        // Without a Flags property or release 14.0 features every change counts as enabled.
        // Otherwise bit ENABLED decides.
        if (getProperties().FLAGS != null && getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures()) {
            int nFlags = getIntegerValue(getProperties().FLAGS);
            return (nFlags & ENABLED) == ENABLED;
        } else {
            return true;
        }
    }

    public void setEnabled(boolean enable) {
        // Throws when the server feature check fails. Only the ENABLED bit changes; flags 3
        // disabled becomes 2. An unchanged value is not written, so the object is not marked
        // dirty.
        getServer().getSupportedFeatures().verifyIsRelease140Server();
        int oldFlags = getIntegerValue(getProperties().FLAGS);
        int nFlags;
        if (enable)
            nFlags = oldFlags | ENABLED;
        else
            nFlags = oldFlags & ~ENABLED;
        if (oldFlags == nFlags)
            return;
        setValue(getProperties().FLAGS, new Integer(nFlags));
    }

    private void setViewID(int viewID) {
        Property p = getProperties().VIEW;
        setCachedValue(p, p.toValue(new Integer(viewID)));
    }

    /**
     * Returns the change package for this artifact.
     * @return the change package for this artifact
     */
    public ChangePackage getChangePackage() {
        // Looked up lazily by the stored package ID. A null result is stored too, but because m_cp
        // is then null the next call searches again.
        if (m_cp == null) {
            Change.Type.PropertyCollection properties = (Change.Type.PropertyCollection) getType().getProperties();
            int cpID = getIntegerValue(properties.CHANGE_PACKAGE);
            ChangePackage cp = null;
            //
            View view = null;
            try {
                view = getView();
            } catch (ServerException be) {
                // return null for this error; it is up to the caller
                // to decide what to do.
                if (be.getClassName().equals("CStProjectManagerException") && be.getErrorCode() == 300) {
                    return null;
                }
                throw be;
            }
            if (view != null) {
                ChangePackageCollection cpc = getView().getChangePackages();
                com.cylavan.PropertyCollection pc = new com.cylavan.PropertyCollection(getProperties().ID);
                cpc.getCache().populate(pc);
                //
                Object[] cpArray = cpc.toArray();
                // Linear scan: the first package whose object ID equals the stored ID wins. If
                // none matches, cp stays null.
                for (int i = 0; i < cpArray.length; i++) {
                    ChangePackage cpCandidate = (ChangePackage) cpArray[i];
                    if (cpCandidate.getObjectID() == cpID) {
                        cp = cpCandidate;
                        break;
                    }
                }
            }
            //
            m_cp = cp;
        }
        //
        return m_cp;
    }

    private void setChangePackageID(int changePackageID) {
        Property p = getProperties().CHANGE_PACKAGE;
        setCachedValue(p, p.toValue(new Integer(changePackageID)));
    }

    /**
     * Returns the description of this artifact.
     * @return the description of this artifact
     */
    public String getDescription() {
        // ChangeType
        String sourceDesc = getItemDescription();
        String changeType = EMPTY;
        {
            ChangeType ct = getChangeType();
            if (ct != null) {
                changeType = ct.getDisplayName();
            }
        }
        String commitAction = EMPTY;
        {
            CommitAction ca = getCommitAction();
            if (ca != null) {
                commitAction = ca.getDisplayName();
            }
        }
        // Format arguments are the item, change type and commit action, each an empty string when
        // unset.
        return Res.formatKey("CHANGE_DESCRIPTION_FMT", new Object[]{sourceDesc, changeType, commitAction});
    }

    /**
     * Target link first, then the cached target item, then the same for the source. The result is
     * an empty string when neither exists.
     */
    private String getItemDescription() {
        LinkValue target;
        //
        target = getTarget();
        if (target != null) {
            return target.getDescription();
        } else if (m_targetItem != null) {
            return m_targetItem.getDisplayName();
        }
        //
        LinkValue source;
        //
        source = getSource();
        if (source != null) {
            return source.getDescription();
        } else if (m_sourceItem != null) {
            return m_sourceItem.getDisplayName();
        }
        //
        return EMPTY;
    }

    void setCreatedTime(double createdTime) {
        Property p = getProperties().CREATED_TIME;
        setCachedValue(p, p.toValue(new Double(createdTime)));
    }

    void setCreatedBy(int createdBy) {
        Property p = getProperties().CREATED_BY;
        setCachedValue(p, p.toValue(new Integer(createdBy)));
    }

    /**
     * Returns ChangeType of this <code>Change</code>. Null is returned if no
     * change type is set.
     *
     * @see ItemDifference#getDifferenceType()
     *
     * @return ChangeType for this artifact
     */
    public ChangeType getChangeType() {
        Change.Type.PropertyCollection properties = (Change.Type.PropertyCollection) getType().getProperties();
        EnumeratedProperty ep = properties.CHANGE_TYPE;
        EnumeratedValue[] values = getEnumeratedValues(ep);
        // Only the first enumerated value is used. No value gives null.
        return ((values.length == 0) ? null : (ChangeType) values[0]);
    }

    /** 
     * Returns ItemType of this <code>Change</code>.
     */
    public Item.Type getItemType() {
        // The target link decides the item type. The source link is used only when there is no
        // target.
        LinkValue link = getTargetLink();
        if (link == null) {
            link = getSourceLink();
        }
        if (link != null) {
            Server s = getType().getServer();
            return (Item.Type) s.getTypes().find(link.getClassID());
        }
        return null;
    }

    /**
     * Returns item in the source view of the change package merge session.
     * This may be a "peer" version (present in the change package
     * view), rather than the actual item in the source view of the
     * change package.
     * @return item in the source view of the change package
     */
    public Item getSourceItem() {
        // The resolved item is cached. A missing package returns null without caching, so a later
        // call tries again.
        if (m_sourceItem == null) {
            LinkValue linkValue = getSourceLink();
            if (linkValue != null) {
                // to resolve the link we need a view: the source view
                // of the change package, or its target view if the
                // change has no change type
                //
                ChangePackage cp = getChangePackage();
                if (cp == null) {
                    return null;
                }
                //
                View someView;
                if (getChangeType() != null) {
                    someView = cp.getSourceView();
                } else {
                    someView = cp.getTargetView();
                }
                //
                LinkValue target = getTarget();
                // if the source revisions were not calculated during
                // the query, but the target's were, and the target
                // uses the exact same attributes, then assign the
                // target's revisions to the source
                //
                if (linkValue.m_history == null && target != null && target.m_history != null && target.getViewID() == linkValue.getViewID() && target.getProjectID() == linkValue.getProjectID() && target.getClassID() == linkValue.getClassID() && target.getVMID() == linkValue.getVMID()) {
                    // assign the target history revisions to this change
                    linkValue.m_history = target.m_history;
                } else {
                    // Without reusable revisions, the history for the package's changes is loaded
                    // instead, with true here and false in getTargetItem.
                    cp.getChangeHistory(true);
                }
                //
                // NOTE: m_view may be a reference view, so the
                // resolving view may be one of its referent views;
                // in that case use the reference view
                if (getView().isReference()) {
                    if (getView().isReferentView(someView.getID())) {
                        someView = getView();
                    }
                }
                //
                // assign item ref
                m_sourceItem = (Item) linkValue.resolveTo(someView);
            }
        }
        //
        return m_sourceItem;
    }

    /**
     * Returns a {@link LinkValue} object representing the source of this
     * <code>Change</code>. Null is returned if the object does not exist.
     *
     * @return LinkValue for the source of this artifact
     */
    public LinkValue getSourceLink() {
        LinkValue linkValue = getSource();
        // With no stored link, one is built from the cached item and stored, so repeated calls
        // return the same link.
        if (linkValue == null && m_sourceItem != null) {
            linkValue = LinkValue.getInternalLinkTo(m_sourceItem);
            setSource(linkValue);
        }
        //
        return linkValue;
    }

    /**
     * copyItem(1) pins a copy of a current item. The link records its display name and the time
     * stamp.
     */
    private void setSource(Item sourceItem, DateTime now) {
        // use a frozen copy of the item unless it already
        // comes from the history
        //
        if (!sourceItem.isFromHistory()) {
            sourceItem = sourceItem.copyItem(1);
        }
        m_sourceItem = sourceItem;
        LinkValue linkValue = LinkValue.getInternalLinkTo(sourceItem, sourceItem.getDisplayName(false), now);
        setSource(linkValue);
    }

    LinkValue getSource() {
        Change.Type.PropertyCollection pc = (Change.Type.PropertyCollection) getType().getProperties();
        return (LinkValue) getCachedValue(pc.SOURCE);
    }

    private void setSource(LinkValue linkValue) {
        Change.Type.PropertyCollection pc = (Change.Type.PropertyCollection) getType().getProperties();
        setCachedValue(pc.SOURCE, (Object) linkValue);
    }

    /**
     * Returns the target item in the change package merge session.
     * This may be a "peer" version (present in the change package
     * view), rather than the actual item in the source view of the
     * change package.
     * @return item in the target view of the change package
     */
    public Item getTargetItem() {
        if (m_targetItem == null) {
            LinkValue linkValue = getTargetLink();
            if (linkValue != null) {
                // to resolve the link we need a view: the target view
                // of the change package, or its source view if the
                // change has no change type
                //
                ChangePackage cp = getChangePackage();
                if (cp == null) {
                    return null;
                }
                View someView;
                if (getChangeType() != null) {
                    someView = cp.getTargetView();
                } else {
                    someView = cp.getSourceView();
                }
                //
                LinkValue source = getSource();
                // if the revisions were not calculated during
                // the query, but the source's were, and if the source
                // uses the exact same attributes, then assign the
                // source's revisions to the target
                //
                if (linkValue.m_history == null && source != null && source.m_history != null && source.getViewID() == linkValue.getViewID() && source.getProjectID() == linkValue.getProjectID() && source.getClassID() == linkValue.getClassID() && source.getVMID() == linkValue.getVMID()) {
                    // assign the source history revisions to this change
                    linkValue.m_history = source.m_history;
                } else {
                    // Same as getSourceItem, with false for the target side.
                    cp.getChangeHistory(false);
                }
                //
                // NOTE: m_view may be a reference view, so the
                // resolving view may be one of its referent views;
                // in that case use the reference view
                //
                if (getView().isReference()) {
                    if (getView().isReferentView(someView.getID())) {
                        someView = getView();
                    }
                }
                //
                // assign item ref
                m_targetItem = (Item) linkValue.resolveTo(someView);
                //
                if (m_targetItem != null) {
                    // For change type code 600, a disembodied resolved target is flagged deleted.
                    if (m_targetItem.isDisembodied() && getChangeType() != null && getChangeType().getCode() == 600) {
                        m_targetItem.markDeleted(true, false);
                    }
                }
            }
        }
        //
        if (getChangeType() != null) {
            return resolveToCPView(m_targetItem, getTarget());
        }
        //
        return m_targetItem;
    }

    /**
     * Maps a target item to its peer in the package's target view. Returns null when the item's
     * view is neither this change's view nor a reference view whose parent is it, or when no
     * revision with the same object ID and revision number is found.
     */
    private Item resolveToCPView(Item targetItem, LinkValue targetLV) {
        // resolve to change package view
        if (targetItem == null) {
            return null;
        }
        //
        View cpView = getChangePackage().getTargetView();
        //
        if (!(targetItem.getView().getID() == getView().getID() || (targetItem.getView().isReference() && targetItem.getView().getParentView().getID() == getView().getID()))) {
            return null;
        }
        //
        Item peerItem = cpView.findItem(targetItem.getType(), targetItem.getID());
        //
        if (peerItem == null) {
            peerItem = cpView.getDisembodiedItem(targetItem.getType(), targetItem.getID());
            // if the item is marked for delete then make sure it is flagged as deleted
            if (getCommitAction() != null && getCommitAction().getCode() == MergeAction.DELETE.getID() || getChangeType() != null && getChangeType().getCode() == 600) {
                // item should be marked as deleted
                peerItem.markDeleted(true, false);
            } else {
                // nothing to unmark delete
                peerItem.markDeleted(false, false);
                //
                // if we've some key information about the server item,
                // add it to the "disembodied" item
                //
                if (targetItem.hasValue("ID") && targetItem.hasValue("RevisionNumber")) {
                    ViewMember.ViewMember_Data peerData = (ViewMember.ViewMember_Data) peerItem.getCachedObject();
                    com.cylavan.PropertyCollection properties = targetItem.getType().getProperties();
                    Property peerID = properties.find("ID");
                    Property peerRN = properties.find("RevisionNumber");
                    //
                    peerData.putByName("ID", targetItem.getDefaultValue(peerID));
                    peerData.putByName("RevisionNumber", targetItem.getDefaultValue(peerRN));
                }
            }
            return peerItem;
        }
        //
        // make sure it is the same revision as the one bound on the change
        //
        if (!compareRevisions(peerItem, targetItem)) {
            // Revision search order: the link's preloaded history when it belongs to the peer's
            // view, VMID and project, then the item's own history when that is missing or empty.
            // The first exact match wins.
            ViewMemberCollection history = null;
            if (targetLV != null && targetLV.m_history != null) {
                if (targetLV.getViewID() == peerItem.getView().getID()) {
                    if (targetLV.getVMID() == peerItem.getVMID()) {
                        if (targetLV.getProjectID() == peerItem.getProject().getID()) {
                            history = targetLV.m_history;
                        }
                    }
                }
            }
            //
            if (history == null || history.size() == 0) {
                history = targetItem.getHistory();
            }
            //
            Item[] vmh = (Item[]) history.toArray(new Item[0]);
            for (int vi = 0; vi < vmh.length; vi++) {
                if (compareRevisions(vmh[vi], targetItem)) {
                    peerItem = vmh[vi];
                    break;
                }
            }
        }
        //
        if (compareRevisions(peerItem, targetItem)) {
            return peerItem;
        }
        //
        return null;
    }

    /**
     * Null-safe. Both the object ID and the revision number must match.
     */
    private static boolean compareRevisions(Item i1, Item i2) {
        return (i1 != null && i2 != null && i1.getObjectID() == i2.getObjectID() && i1.getRevisionNumber() == i2.getRevisionNumber());
    }

    /**
     * Returns a {@link LinkValue} object that has a reference to the target of
     * this <code>Change</code>. Null is returned if the object does not exist.
     * @return LinkValue for the target of this artifact
     */
    public LinkValue getTargetLink() {
        LinkValue linkValue = getTarget();
        if (linkValue == null && m_targetItem != null) {
            linkValue = LinkValue.getInternalLinkTo(m_targetItem);
            setTarget(linkValue);
        }
        return linkValue;
    }

    /**
     * Same pinning and link recording as setSource.
     */
    private void setTarget(Item targetItem, DateTime now) {
        // use a frozen copy of the item unless it already
        // comes from the history
        //
        if (!targetItem.isFromHistory()) {
            targetItem = targetItem.copyItem(1);
        }
        m_targetItem = targetItem;
        LinkValue linkValue = LinkValue.getInternalLinkTo(targetItem, targetItem.getDisplayName(false), now);
        setTarget(linkValue);
    }

    LinkValue getTarget() {
        Change.Type.PropertyCollection pc = (Change.Type.PropertyCollection) getType().getProperties();
        return (LinkValue) getCachedValue(pc.TARGET);
    }

    private void setTarget(LinkValue linkValue) {
        Change.Type.PropertyCollection pc = (Change.Type.PropertyCollection) getType().getProperties();
        setCachedValue(pc.TARGET, (Object) linkValue);
    }

    /**
     * Returns the revision number of the item in the source view of this 
     * change package merge session.
     * @return revision number of the item in the source view of this change
     *  package merge session
     */
    public DotNotation getSourceVersion() {
        // Null when the change has no source link.
        LinkValue sourceLink = getSourceLink();
        return ((sourceLink == null) ? null : sourceLink.getDotNotation());
    }

    /**
     * Returns the revision number of the item in the target view of this 
     * change package merge session.
     * @return revision number of the item in the target view of this change
     *  package merge session
     */
    public DotNotation getTargetVersion() {
        LinkValue targetLink = getTargetLink();
        return (targetLink == null) ? null : targetLink.getDotNotation();
    }

    /**
     * Returns the commit action for this <code>Change</code>.
     * @return the commit action for this artifact
     */
    public CommitAction getCommitAction() {
        Change.Type.PropertyCollection pc = (Change.Type.PropertyCollection) getType().getProperties();
        EnumeratedProperty ep = pc.ACTION;
        EnumeratedValue[] values = getEnumeratedValues(ep);
        // Only the first value is used. An unset action gives null.
        return (values.length == 0) ? null : (CommitAction) values[0];
    }
    
    public static ChangeCollection findSource(Item source) {
        return find(source, null);
    }
    
    public static ChangeCollection findTarget(Item target) {
        return find(null, target);
    }
    
    /**
     * Performs a bulk query of changes for each pair of items in <code>sources</code> and <code>targets</code>.
     * The source[i] item and targets[i] item in each pair must be in the same server.
     *
     * @param sources the source items for which changes should be found
     * @param targets the target items for which changes should be found
     * @return a boolean[] with a <code>true</code> value in the results[i] element if the pair of source[i] item and targets[i] item has 
     * a change; <code>false</code> otherwise.  
     */
    public static boolean[] hasChanges(Item[] sources, Item[] targets){
        if((sources==null)||(targets==null)){
            Assert.nullArgument("sources || targets");
        }
        if(sources.length!=targets.length){
            Assert.argIsTrue(false, "source.length != targets.length");
        }
        // An empty input returns before sources[0] is read for the server.
        if(sources.length==0) return new boolean[0];
        for(int i=0;i<sources.length;i++){
            if((sources[i]==null)||(targets[i]==null)){
                Assert.nullArgument("sources || targets");
            }
        }
        // Server and view session come from the first pair only, so every pair must belong to that
        // server and be valid in that session.
        Server server = sources[0].getServer();
        try{
            QueryHasChanges q = new QueryHasChanges(sources, targets);
            q.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(sources[0].getView()).getID(), ChangeCollection.getComponentID(server));
            return q.m_results;
        }
        catch(ServerException ex){
            // Only on servers without release 12.0 features, a StTransactionException with error
            // code 1 yields an empty array, not one with sources.length entries. Callers must
            // allow for a result shorter than the input.
            if (!server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures() && (ex.getClassName().equals("StTransactionException") && ex.getErrorCode() == 1)) {
                return new boolean[0];
            }
            throw ex;
        }
            
    }

    private final static class QueryHasChanges extends CommandMacro {
        private Item[] m_sources;
        private Item[] m_targets;
        private boolean[] m_results;
        //
        QueryHasChanges(Item[] sources, Item[] targets) {
            m_sources = sources;
            m_targets = targets;
        }
        //
        public boolean isBulkCommand(){
            return true;
        }
        //
        protected boolean isRetrySupported(){
            return true;
        }
        //
        protected void push(Command command) throws IOException {
            // Request: the pair count, then source and target item IDs interleaved per pair. pop
            // reads exactly that many booleans in the same order.
            command.writeInt(m_sources.length);
            for(int i=0;i<m_sources.length;i++){
                command.writeInt(m_sources[i].getItemID());
                command.writeInt(m_targets[i].getItemID());
            }
        }
        //
        protected void pop(Command command) throws IOException {
            int count = m_sources.length;
            // Results are indexed like the input pairs: results[i] answers sources[i] with
            // targets[i].
            m_results = new boolean[count];
            for(int i=0;i<count;i++){
                m_results[i]=command.readBoolean();
            }
        }
        //
        protected CommandRoute getCommandRoute() {
            return new CommandRoute(Integer.MIN_VALUE, 0, 10405, "CHANGE_PACKAGE_CMD_HAS_CHANGES");
        }
    }
    
    
    public static ChangeCollection find(Item source, Item target) {
        if (source == null && target == null) {
            Assert.nullArgument("Item");
        }
        // Both items must come from one server. A single item is enough.
        if ((source != null && target != null) && !Item.fromSameServer(source, target)) {
            // items from the same server only
            throw new IllegalArgumentException(Res.getString("CHANGE_SOURCE_AND_TARGET_SAME_SERVER_REQUIRED"));
        }
        // The query runs in the ChangeQuery constructor, so the returned collection is already
        // filled.
        return new ChangeQuery(source, target);
    }

    /**
     * Stream layout: ID, then optionally package ID, view ID, created time and creator, then
     * change type, source variant, target variant, commit action, and flags on 14.0 servers only.
     * From the change type onward this is the same order writeTo sends, so both must change
     * together.
     */
    void readFrom(Command command, View view, boolean readChangePackage, boolean resolveToCurrentView) throws IOException {
        Server server = getType().getServer();
        //
        int id = command.readInt();
        setIntegerValue(getProperties().ID, id);
        //
        if (readChangePackage) {
            // Change Package id
            int cpID = command.readInt();
            setChangePackageID(cpID);
            //  View info
            int viewId = command.readInt();
            // With resolveToCurrentView, a change stored against one of this reference view's
            // referent views is recorded under the reference view itself.
            if (resolveToCurrentView && view.isReferentView(viewId)) {
                // the cp query is returning change packages whose referent views are included in the list of referent views for this referring view
                setViewID(view.getID());
            } else {
                setViewID(viewId);
            }
            //  Created info
            double timestamp = command.readTime();
            setCreatedTime(timestamp);
            int createdById = command.readInt();
            setCreatedBy(createdById);
        }
        // Change type  
        int changeTypeID = command.readInt();
        EnumeratedValue ct;
        {
            EnumeratedProperty changeTypeProperty = getProperties().CHANGE_TYPE;
            ct = changeTypeProperty.findValue(changeTypeID);
            setEnumeratedValue(changeTypeProperty, ct);
        }
        // Source LinkValue object
        {
            LinkValue linkValue = LinkValue.fromVariant(server, Variant.read(command));
            // A null link (no source) is stored as null. Only links in a referent view of the
            // current reference view are redirected to it.
            if (linkValue != null && view != null && resolveToCurrentView && view.isReferentView(linkValue.getViewID())) {
                // the source link could contain a reference view guid.
                // we want all referent views to be resolved to the current referring view
                linkValue.resolveToReferenceView(view);
            }
            setSource(linkValue);
        }
        // Target LinkValue object
        {
            LinkValue linkValue = LinkValue.fromVariant(server, Variant.read(command));
            if (linkValue != null && view != null && resolveToCurrentView && view.isReferentView(linkValue.getViewID())) {
                // the target link could contain a reference view guid.
                // we want all referent views to be resolved to the current referring view
                linkValue.resolveToReferenceView(view);
            }
            setTarget(linkValue);
        }
        // Commit action
        int commitActionID = command.readInt();
        {
            EnumeratedProperty commitActionProperty = getProperties().ACTION;
            EnumeratedValue action = commitActionProperty.findValue(commitActionID);
            //
            setEnumeratedValue(commitActionProperty, action);
        }
        //
        if (command.getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures()) {
            int flags = command.readInt();
            setValue(getProperties().FLAGS, Variant.toInteger(flags));
        }
        //
        // complete the object instantiation by setting the system-defined
        // properties that we use to cache artifacts
        setCachedObject(m_newData);
        m_newData = null;
        //
        m_dirtyProperties = new BitSet(); // no dirty properties
        getCachedObject().setDirty(false);
    }

    void writeTo(Command command) throws IOException {
        // Change type
        int changeTypeID = getIntegerValue(getProperties().CHANGE_TYPE);
        command.writeInt(changeTypeID);
        // source
        {
            LinkValue linkValue;
            //
            linkValue = getSourceLink();
            // A link stamped CURRENT_SERVER_TIME is pinned to the package's commit transaction
            // time before it is written. The pinned link is stored back so later reads return the
            // same revision and time. asOfCommitTime fails unless the parent package is already
            // committed, so writeTo is only valid during or after that commit.
            if (linkValue != null && linkValue.getTimeStamp().equals(DateTime.CURRENT_SERVER_TIME)) {
                linkValue = asOfCommitTime(linkValue);
                setSource(linkValue); // remember the retrieved rev/vmi/and time for each link
            }
            //
            LinkValue.toVariant(linkValue).writeGuts(command);
        }
        // target
        {
            LinkValue linkValue;
            //
            linkValue = getTargetLink();
            // Same pinning as for the source. A target built from an ItemDifference always carries
            // CURRENT_SERVER_TIME, so it is always rewritten here.
            if (linkValue != null && linkValue.getTimeStamp().equals(DateTime.CURRENT_SERVER_TIME)) {
                linkValue = asOfCommitTime(linkValue);
                setTarget(linkValue); // remember the retrieved rev/vmi/and time for each link            
            }
            LinkValue.toVariant(linkValue).writeGuts(command);
        }
        // commit action
        {
            int commitActionID = getIntegerValue(getProperties().ACTION);
            command.writeInt(commitActionID);
        }
        //
        if (command.getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures()) {
            // On servers with release 14.0 features every written change is sent as enabled, and
            // the local Flags value is overwritten with ENABLED to match. Any bit cleared earlier
            // by setEnabled(false) is therefore not carried into the written data.
            this.setValue(getProperties().FLAGS, new Integer(ENABLED));
            command.writeInt(ENABLED); // enabled!
        }
    }

    /**
     * Preconditions: a parent package that has been committed. The link is re-stamped with that
     * commit's time.
     */
    private LinkValue asOfCommitTime(LinkValue currentTimeStampedLinkValue) {
        if (m_cp == null) {
            Assert.internalError("Change.asOfCommitTime(), cp=null");
        }
        if (!m_cp.isCommitted()) {
            Assert.internalError("Change.asOfCommitTime(), t=null");
        }
        return currentTimeStampedLinkValue.asOf(m_cp.getCommitTransaction().getTime());
    }

    void onCommit(ChangePackage.Type.PropertyCollection pc) {
        //update the necessary properties with current values.
        if (m_cp == null) {
            Assert.internalError("Change.onCommit()");
        }
        //
        int cpID = m_cp.getIntegerValue(pc.ID);
        setChangePackageID(cpID);
        //  Created info - use the time of the change package
        double timestamp = m_cp.getDoubleValue(pc.COMMITTED_TIME);
        setCreatedTime(timestamp);
        // COMMITTED_BY is read as an Integer default value, so the package must already hold its
        // commit data when this runs.
        int createdById = ((Integer) m_cp.getDefaultValue(pc.COMMITTED_BY)).intValue();
        setCreatedBy(createdById);
        //
        // complete the object instantiation by setting the system-defined
        // properties that we use to cache artifacts
        setCachedObject(m_newData);
        m_newData = null;
        //
        m_dirtyProperties = new BitSet(); // no dirty properties
        getCachedObject().setDirty(false);
    }

    //
    // query of changes
    //
    private static final class ChangeQuery extends ChangeCollection {
        private final Server m_server;
        private final View m_view;
        private final CommandMacro m_query;
        private boolean m_isPopulated = false;

        private static final class CacheServiceEx implements CacheService {
            private final Server m_server;
            private final View m_view;
            private final CommandMacro m_query;
            private final CylaVanCollection m_changes;
            private boolean m_isPopulated;

            private CacheServiceEx(Server server, View view, CommandMacro query, boolean v, CylaVanCollection ssv) {
                m_server = server;
                m_view = view;
                m_query = query;
                m_isPopulated = v;
                m_changes = ssv;
            }

            public void populate(com.cylavan.PropertyCollection pc) {
                // Only a null or empty property collection is accepted. Any other collection
                // throws.
                if (pc != null && pc.size() > 0) {
                    // we always use the view from the query; a call with
                    // a property collection is unsupported
                    throw new UnsupportedOperationException();
                }
                if (!areElementsPopulated()) {
                    refresh(pc);
                }
            }

            public boolean areElementsPopulated() {
                return m_isPopulated;
            }

            public boolean isPopulated(com.cylavan.PropertyCollection pc) {
                // There are no server properties to populate;
                return false;
            }

            public boolean isRefreshRequired(com.cylavan.PropertyCollection propertyCollection) {
                // Unlike populate and refresh, any non-null collection is rejected here, even an
                // empty one.
                if (propertyCollection != null) {
                    throw new UnsupportedOperationException();
                }
                return true;
            }

            public void refresh(com.cylavan.PropertyCollection propertyCollection) {
                if (propertyCollection != null && propertyCollection.size() > 0) { //
                    // we always use the view from the query; a call with
                    // a property collection is unsupported
                    throw new UnsupportedOperationException();
                }
                // Locking on the collection serialises refresh and discard. The collection is
                // writable only inside try/finally, so it returns to read-only even when the query
                // throws.
                synchronized (m_changes) {
                    m_changes.setReadOnly(false);
                    //
                    try {
                        m_changes.clear();
                        m_view.isReference();
                        //
                        if (m_query != null) {
                            m_query.execute(m_server.useConnection(), m_server.getSession().getID(), m_server.getViewSession(m_view).getID(), ChangeCollection.getComponentID(m_server));
                        }
                        //
                        m_isPopulated = true;
                        //
                    } finally {
                        m_changes.setReadOnly(true);
                    }
                }
            }

            public void discard() {
                synchronized (m_changes) {
                    // returns the collection to its "fresh" form with NO artifacts
                    m_changes.setReadOnly(false);
                    //
                    try {
                        m_changes.clear();
                        // reset population
                        m_isPopulated = false;
                    } finally {
                        m_changes.setReadOnly(true);
                    }
                }
            }

            public boolean isPopulated() {
                return isPopulated(new com.cylavan.PropertyCollection());
            }

            public boolean isRefreshRequired() {
                return isRefreshRequired(new com.cylavan.PropertyCollection());
            }

            public void populate() {
                populate(new com.cylavan.PropertyCollection());
            }

            public void refresh() {
                refresh(new com.cylavan.PropertyCollection());
            }

            /**
             * True whenever the collection is empty, including after a query that returned no
             * changes.
             */
            public boolean isDiscarded() {
                return m_changes.isEmpty();
            }
        }

        private static final class CommandMacroImpl extends CommandMacro {
            private final Item target;
            private final Item source;
            private final Server m_server;
            private final ChangeQuery m_query;
            private final Change.Type.PropertyCollection m_prprtys;
            private LinkValue m_sourceLV;
            private LinkValue m_targetLV;
            private boolean m_isReferenceView;

            private CommandMacroImpl(Item target, Item source, Server server, ChangeQuery query) {
                this.target = target;
                this.source = source;
                m_server = server;
                m_query = query;
                // The reference-view flag is captured once, when the query is built.
                m_isReferenceView = m_query.m_view.isReference();
                m_prprtys = (Change.Type.PropertyCollection) server.getTypes().CHANGE.getProperties();
                if (source != null) {
                    m_sourceLV = LinkValue.getInternalLinkTo(source);
                }
                if (target != null) {
                    m_targetLV = LinkValue.getInternalLinkTo(target);
                }
            }

            public boolean isRetrySupported() {
                return true;
            }

            /**
             * Request: the number of criteria (1 or 2, since the constructor rejects two nulls),
             * then for each present side its property ID and link query, source before target.
             */
            public void push(Command command) throws IOException {
                // send arguments to the server
                int i = 0;
                if (source != null) {
                    i += 1;
                }
                if (target != null) {
                    i += 1;
                }
                command.writeInt(i);
                //
                if (source != null) {
                    command.writeInt(m_prprtys.SOURCE.getID());
                    ChangeCollection.writeQuery(m_sourceLV, command);
                }
                if (target != null) {
                    command.writeInt(m_prprtys.TARGET.getID());
                    ChangeCollection.writeQuery(m_targetLV, command);
                }
            }

            /**
             * The server sends a count, then that many change records. Each is added through the
             * owning query with its view and reference-view flag.
             */
            public void pop(Command command) throws IOException {
                // read response from the server
                int count = command.readInt();
                for (int i = 0; i < count; i++) {
                    m_query.addChange(m_server, command, m_query.m_view, m_isReferenceView);
                }
            }

            CommandRoute getCommandRoute() {
                return m_route;
            }
        }

        /**
         * The server comes from whichever item is present, and the source is preferred for the
         * view. Both items are first mapped to their server-view peers.
         */
        public ChangeQuery(Item source, Item target) {
            if (source == null && target == null) {
                Assert.internalError("ChangeQuery(null, null)");
            }
            //
            m_server = (source != null) ? source.getServer() : target.getServer();
            //
            // ensure change properties are initialized before executing the query
            //
            m_server.getTypes().CHANGE.ensureProperties();
            //
            if (source != null) {
                // resolve the source to the server view
                source = (Item) source.getView().getPeerViewMemberForServerView(source);
            }
            if (target != null) {
                // resolve the target to the server view
                target = (Item) target.getView().getPeerViewMemberForServerView(target);
            }
            //
            // use the source item's view for the query, otherwise the target's
            m_view = (source != null) ? source.getView() : target.getView();
            // For an unsaved source or target no server query is built. The collection stays empty
            // but is still marked populated.
            if ((source != null && source.isNew()) || (target != null && target.isNew())) {
                // no query for new items
                m_query = null;
            } else {
                // ensure the properties needed by the query are populated
                if (source != null) {
                    // DotNotation, ModifiedTime and the primary descriptor are loaded before
                    // getQuery builds internal links from these items.
                    ensureProperties(source);
                }
                if (target != null) {
                    ensureProperties(target);
                }
                m_query = getQuery(source, target);
                // This must follow the m_query assignment, because the service copies m_query when
                // it is created.
                getCache().populate(null);
                //
            }
            m_isPopulated = true;
        }

        private void ensureProperties(Item item) {
            Property pDescriptor = item.getType().getPrimaryDescriptor();
            String[] propertyNames = new String[]{"DotNotation", "ModifiedTime", pDescriptor.getName()};
            ViewMemberCollection sC = new ViewMemberCollection(item);
            com.cylavan.PropertyCollection sCPC = new com.cylavan.PropertyCollection();
            sCPC.dontQueryNames();
            sCPC.addAll(item.getType().propertiesForNames(propertyNames));
            sC.getCache().populate(sCPC);
        }

        public CacheService getCache() {
            // Each call returns a new service holding a snapshot of m_isPopulated and m_query.
            // While the constructor runs, m_isPopulated is still false, so its populate(null) runs
            // the query. Services created afterward report populated and do not re-query on
            // populate; refresh always re-queries.
            return new CacheServiceEx(m_server, m_view, m_query, m_isPopulated, this);
        }

        private CommandMacro getQuery(Item sourceItem, Item targetItem) {
            return new CommandMacroImpl(targetItem, sourceItem, m_server, this);
        }
        private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10404, "CHANGE_PACKAGE_CMD_QUERY_CHANGES");
    }
}
