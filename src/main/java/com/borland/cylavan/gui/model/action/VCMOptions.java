/*
 * Builds the scope of a view compare/merge session from the user's selection and later applies it
 * to a Session. The constructors either group the selected view members by type into an ordered
 * ItemType array (plain, process item, folder or change package entries) or, with no selection,
 * list every item type for a full scope. createScope then hands that array to the Session, either
 * as one RevisionLabelScope or ItemTypeScope, or as per-entry ItemListScope, ProcessItemScope and
 * FolderScope objects gathered into a single AnyScope. convertTargetToSourceScope and
 * getIncludedTypes read and rewrite the same typeScope array, so they depend on a constructor
 * having filled it first.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ComponentOrderModel;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.ObjectMap;
import com.borland.cylavan.gui.util.ObjectSet;
import com.cylavan.Audit;
import com.cylavan.ChangePackage;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.Sprint;
import com.cylavan.Story;
import com.cylavan.Type;
import com.cylavan.TypeCollection;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.viewcomparemerge.AnyScope;
import com.cylavan.viewcomparemerge.FolderScope;
import com.cylavan.viewcomparemerge.ItemListScope;
import com.cylavan.viewcomparemerge.ItemTypeScope;
import com.cylavan.viewcomparemerge.MergeType;
import com.cylavan.viewcomparemerge.Options;
import com.cylavan.viewcomparemerge.ProcessItemScope;
import com.cylavan.viewcomparemerge.RevisionLabelScope;
import com.cylavan.viewcomparemerge.Scope;
import com.cylavan.viewcomparemerge.Session;

import java.util.Vector;

public class VCMOptions
{
    /**
     * Taken from the first target view when targets are given, otherwise from the view of the
     * first member found; it stays null when neither exists.
     */
    public Project              project;
    public View                 source;
    /**
     * Assigned only by the five-argument constructor, and only when a non-empty array is passed.
     */
    public View                 targets[];
    public MergeType            type;
    public Options              sdkOptions;

    /**
     * True only when no items were given; it picks the full-scope branch in createScope.
     */
    public boolean              bFullScope;
    /**
     * When true, convertTargetToSourceScope treats each entry's m_items as target-view members and
     * swaps them for their source matches; the shown code only ever clears it.
     */
    public boolean              bTargetScope;

    /**
     * One entry per item type, in the order built by setupTypeScope; only entries with
     * m_bIncludeItems set contribute types to the scope.
     */
    public ItemType             typeScope[];
    /**
     * Consulted only in full-scope mode, where it turns the scope into a RevisionLabelScope.
     */
    public Label                revisionLabelScope;
    /**
     * Recomputed by each createScope call; non-null only when exactly one process-item entry
     * qualifies.
     */
    public Item                 defProcessItem;

    // is active PI type
    public boolean              bActivePIType = false;


    public static final String  START_MERGE_PERSPECTIVE = "startMergePerspective";
    public static final String  YES = "yes";
    public static final String  NO = "no";

    /**
     * Delegates with null items, which gives a full scope over every item type; project is set
     * afterwards because the delegated constructor leaves it null without items or targets.
     */
    public VCMOptions(View source)
    {
        this(source.getServer(), null, false);
        this.project = source.getProject();
    }

    /**
     * changesList members become associated process-item scopes, and each selectedItems group is
     * appended as its own entry. selectedItems must be non-null, and each group must have a first
     * member, because getAt(0) is read for its type.
     */
    public VCMOptions(Server server, IViewMembers changesList, IViewMembers selectedItems[])
    {
        // Maps each Type to a ViewMemberList of its members; for example, two changed files and
        // one story give two lists, one of size two and one of size one.
        ObjectMap types = new ObjectMap();
        if(changesList != null && changesList.size() > 0)
        {
            for(int i = 0; i < changesList.size(); i++)
            {
                ViewMember item = changesList.getAt(i);
                if(item != null)
                {
                    // The project comes from the first non-null member and is not overwritten
                    // afterwards.
                    if(this.project == null)
                        this.project = item.getView().getProject();

                    ViewMemberList memberlist = (ViewMemberList)types.get(item.getType());
                    if(memberlist == null)
                    {
                        memberlist = new ViewMemberList();
                        types.put(item.getType(), memberlist);
                    }
                    memberlist.add(item);
                }
            }
        }

        if(types.size() > 0)
        {
            // The array order follows ObjectMap's value iteration, and setupTypeScope uses element
            // zero as the default type.
            IViewMembers aTypedChanges[] = new IViewMembers[types.size()];
            ObjectIterator iter = types.values();
            for(int i = 0; iter.hasNext(); i++)
                aTypedChanges[i] = (IViewMembers)iter.next();

            this.bFullScope = false;
            // Passing bIsAssociated as true makes every process-item type that has members
            // included, beside the type of the first group.
            this.typeScope = setupTypeScope(server, this.project, this, aTypedChanges, false, true);
        }

        if(selectedItems.length > 0)
        {
            // With no change types the array is still null, so an empty one stands in for the copy
            // below.
            if(this.typeScope == null)
                this.typeScope = new ItemType[0];
            // Existing entries come first and the selected groups follow; two change entries plus
            // three groups give five slots, with the groups at indexes 2 to 4.
            ItemType allTypeScope[] = new ItemType[this.typeScope.length + selectedItems.length];
            int i;
            for(i = 0; i < this.typeScope.length; i++)
                allTypeScope[i] = this.typeScope[i];

            int offset = this.typeScope.length;
            for(i = 0; i < selectedItems.length; i++)
            {
                IViewMembers items = selectedItems[i];
                Type type = items.getAt(0).getType();
                ItemType typeScope;

                // project is null here when changesList supplied no member.
                if(isPIScope(type, project))
                    typeScope = new ProcessItemType(type, this, items, false);
                else
                    typeScope = new ItemType(type, items, false);

                // These appended entries keep m_bIncludeItems at its default of false.
                allTypeScope[i + offset] = typeScope;
            }

            this.typeScope = allTypeScope;
        }
    }

    public VCMOptions(
                         Server server,
                         IViewMembers selectedItems[],
                         boolean bSingleType,
                         boolean bIsActivePIType)
    {
        this(server, selectedItems, bSingleType, bIsActivePIType, null);
    }

    public VCMOptions(
                         Server server,
                         IViewMembers selectedItems[],
                         boolean bSingleType)
    {
        this(server, selectedItems, bSingleType, false, null);
    }

    public VCMOptions(
                         Server server,
                         IViewMembers items[],
                         boolean bSingleType,
                         boolean bIsActivePIType,
                         View targets[])
    {
        // Without targets, the project comes from the first group that has at least one member;
        // empty groups are skipped.
        if(targets != null && targets.length > 0)
            project = targets[0].getProject();
        else
            if(items != null)
            {
                for(int i = 0; i < items.length; i++)
                {
                    IViewMembers vms = items[i];
                    if(vms.size() > 0)
                    {
                        project = vms.getAt(0).getView().getProject();
                        break;
                    }
                }

            }

        // A null items array means full scope over every item type on the server.
        if(items != null)
        {
            bFullScope = false;
            // bIsAssociated is false, so only the type of the first group's first member is marked
            // included.
            typeScope = setupTypeScope(server, project, this, items, bSingleType, false);
        } else
        {
            bFullScope = true;
            typeScope = setupTypeScope(server, true);
        }

        // source is set only when targets are given and items is non-null, and it is read from the
        // first member of the first group, so that group must not be empty.
        if(targets != null && targets.length > 0)
        {
            this.targets = targets;
            if(items != null)
            {
                ViewMember vm = items[0].getAt(0);
                source = vm.getView();
            }
        }

        this.bActivePIType = bIsActivePIType;
    }

    /**
     * Must run after construction, because it reads typeScope and the full-scope flag set there.
     */
    public void createScope(
                               Server server,
                               Session session)
    {
        defProcessItem = null;
        if(bFullScope)
        {
            Scope scope;
            if(revisionLabelScope != null)
            {
                // getTypes returns the included types plus Folder, and each of them is marked for
                // verbose differences before the label scope is built.
                Type aType[] = getTypes(server, typeScope);
                Options options = session.getOptions();
                if(options != null)
                {
                    for(int i = 0; i < aType.length; i++)
                        options.setVerboseDifferences((Item.Type) aType[i], true);
                }

                scope = new RevisionLabelScope(revisionLabelScope, new TypeCollection(aType));
            } else
            {
                // Without a label the session scope is simply every included type plus Folder.
                scope = new ItemTypeScope(new TypeCollection(getTypes(server, typeScope)));
            }
            session.setScope(scope);
        } else
        {
            // Each entry adds its own sub-scope to the session's AnyScope, which the first
            // addScope call creates.
            for(int i = 0; i < typeScope.length; i++)
                typeScope[i].addScope(session);

            // Finds a default process item: an entry that includes items or associated items and
            // holds exactly one member. A story entry and a sprint entry with one member each
            // would leave defProcessItem null through the early return.
            for(int i = 0; i < typeScope.length; i++)
                if(typeScope[i] instanceof ProcessItemType)
                {
                    ProcessItemType piScope = (ProcessItemType)typeScope[i];
                    if((piScope.m_bIncludeAssociatedItems || piScope.m_bIncludeItems) && piScope.m_items != null && piScope.m_items.size() == 1)
                    {
                        if(defProcessItem != null)
                        {
                            defProcessItem = null;
                            // The return happens after all scopes were added above, so it affects
                            // only defProcessItem.
                            return;
                        }
                        ViewMember vm = piScope.m_items.getAt(0);
                        if(vm instanceof Item)
                            defProcessItem = (Item)vm;
                    }
                }

        }
    }

    public boolean isTargetScope()
    {
        return bTargetScope;
    }

    /**
     * Gathers the included target items of every entry in order, asks the session for their source
     * matches, then hands the matches back out in the same order.
     */
    public void convertTargetToSourceScope(Session session)
    {
        if(bTargetScope)
        {
            int nTargetItems = 0;
            int i;
            // The first pass only counts, so the flat array can be sized exactly.
            for(i = 0; i < typeScope.length; i++)
                if(typeScope[i].m_bIncludeItems && typeScope[i].m_items != null)
                    nTargetItems += typeScope[i].m_items.size();

            Item aTargetItems[] = new Item[nTargetItems];
            int index = 0;
            for(i = 0; i < typeScope.length; i++)
                if(typeScope[i].m_bIncludeItems && typeScope[i].m_items != null)
                {
                    IViewMembers members = typeScope[i].m_items;
                    int nCount = members.size();
                    for(int j = 0; j < nCount; j++)
                    {
                        ViewMember vm = members.getAt(j);
                        if(!(vm instanceof Item))
                            throw new IllegalArgumentException();
                        aTargetItems[index++] = (Item)vm;
                    }

                }

            ViewMemberCollection vc = new ViewMemberCollection(aTargetItems);
            // Matches are consumed by position: the n-th returned item replaces the n-th target in
            // the flattened order.
            Item aSourceItems[] = (Item[])session.getSourceMatchesForTargetItems(vc).toArray(new Item[0]);
            index = 0;
            for(i = 0; i < typeScope.length; i++)
                if(typeScope[i].m_bIncludeItems && typeScope[i].m_items != null)
                {
                    int nCount = typeScope[i].m_items.size();
                    ObjectList list = new ObjectList(nCount);
                    // When fewer matches come back than there were targets, later lists are
                    // shortened; targets of 3 and 2 with 4 matches give lists of 3 and 1.
                    for(int j = 0; j < nCount;)
                    {
                        int nSourceItem = index++;
                        if(aSourceItems.length > nSourceItem)
                        {
                            ViewMember item = aSourceItems[nSourceItem];
                            list.add(item);
                            j++;
                        } else
                        {
                            break;
                        }
                    }

                    ViewMember _items[] = new ViewMember[list.size()];
                    list.toArray(_items);
                    typeScope[i].m_items = new ViewMemberList(_items);
                }

            // Cleared so that a second call does nothing.
            bTargetScope = false;
        }
    }

    private static boolean isPIScope(Type type, Project project)
    {
        return ProcessItem.isProcessItemType(project, type);
    }

    /**
     * Every item type gets an entry, but only File types are included. When the server has no File
     * type the first entry is included instead, which needs at least one item type.
     */
    private static ItemType[] setupTypeScope(Server server, boolean bFullScope)
    {
        boolean oneSet = false;
        Type aType[] = getItemTypes(server, false);
        ItemType allTypeScope[] = new ItemType[aType.length];
        for(int i = 0; i < aType.length; i++)
        {
            Type type = aType[i];
            ItemType typeScope = new ItemType(type, null, bFullScope);
            allTypeScope[i] = typeScope;

            if(type instanceof File.Type)
            {
                oneSet = true;
                typeScope.m_bIncludeItems = true;
            }
        }

        if(!oneSet)
            allTypeScope[0].m_bIncludeItems = true;

        return allTypeScope;
    }

    /**
     * Builds one entry per candidate type, attaches the first group whose leading member has that
     * type, and marks the default type (the first group's type) as included, then drops entries
     * that have nothing to compare.
     */
    private static ItemType[] setupTypeScope(
                                                Server server,
                                                Project project,
                                                VCMOptions options,
                                                IViewMembers allItems[],
                                                boolean bSingleType,
                                                boolean bIsAssociated)
    {
        Type DefType = allItems[0].getAt(0).getType();
        Type aType[];
        Type aTypeOfItem[] = new Type[allItems.length];
        // In single-type mode only slot 0 of aTypeOfItem is filled, so only allItems[0] can be
        // matched to a type.
        if(bSingleType)
        {
            aType = new Type[] {
                DefType
            };
            aTypeOfItem[0] = DefType;
        } else
        {
            for(int i = 0; i < allItems.length; i++)
            {
                ViewMember vm = allItems[i].getAt(0);
                aTypeOfItem[i] = vm != null ? vm.getType() : null;
            }
            // Otherwise the candidates are every item type plus Folder, and each group is keyed by
            // the type of its first member (null if that member is null).
            aType = getItemTypes(server, true);
        }

        ItemType allTypeScope[] = new ItemType[aType.length];

        for(int i = 0; i < aType.length; i++)
        {
            Type type = aType[i];
            boolean bDef = DefType == type;
            IViewMembers components = null;
            for(int j = 0; j < aTypeOfItem.length; j++)
            {
                // Types are compared by identity, and the first matching group wins, so a later
                // group of the same type is ignored.
                if(type != aTypeOfItem[j])
                    continue;
                components = allItems[j];
                break;
            }

            ItemType typeScope;
            // Folders, stories, sprints, process item types of the project and change packages
            // each get their own subclass; any other type gets a plain ItemType.
            if(type instanceof Folder.Type)
            {
                typeScope = new FolderItemType(type, components);
            } else
            if((Object)type instanceof Story.Type || (Object)type instanceof Sprint.Type)
            {
                typeScope = new ProcessItemType(type, options, components, bIsAssociated);
                // In associated mode a story or sprint type with members is included even when it
                // is not the default type.
                if(bIsAssociated && components != null)
                    bDef = true;
            } else
            if(isPIScope(type, project))
            {
                typeScope = new ProcessItemType(type, options, components, bIsAssociated);
                if(bIsAssociated && components != null)
                    bDef = true;
            } else
            if(type instanceof ChangePackage.Type)
                typeScope = new ChangePackageItemType(type, components);
            else
                typeScope = new ItemType(type, components, false);

            typeScope.m_bIncludeItems = bDef;
            allTypeScope[i] = typeScope;
        }

        // Candidate types that received no group are removed here unless they are change package
        // or full-scope entries.
        allTypeScope = removeTypesWithNoItems(allTypeScope);

        return allTypeScope;
    }

    /**
     * Keeps change package entries unconditionally, and other entries only when they are
     * full-scope or hold at least one member; the relative order is kept.
     */
    private static ItemType[] removeTypesWithNoItems(ItemType itemTypes[])
    {
        Vector types = new Vector();
        for(int i = 0; i < itemTypes.length; i++)
        {
            ItemType itemType = itemTypes[i];
            if(itemType instanceof ChangePackageItemType)
                types.add(itemType);
            else
                if(itemType.m_bFullScope || itemType.m_items != null && itemType.m_items.size() != 0)
                    types.add(itemType);
        }

        return (ItemType[])types.toArray(new ItemType[types.size()]);
    }

    /**
     * Lists the server types that are Item types, not restricted per SDKTypeUtils and not Audit
     * types, optionally adds Folder, and returns them in the order given by ComponentOrderModel.
     */
    private static Type[] getItemTypes(Server source, boolean bFolderToo)
    {
        ObjectList typeList = new ObjectList();
        TypeCollection aType = source.getTypes();
        for(int i = 0; i < aType.size(); i++)
        {
            Type type = (Type)aType.get(i);
            if(!SDKTypeUtils.isRestrictedType(type) &&
                    (type instanceof Item.Type) &&
                    !((Object)type instanceof Audit.Type))
                typeList.add(type);
        }

        if(bFolderToo)
        {
            Type type = source.getTypes().FOLDER;
            if(type != null)
                typeList.add(type);
        }

        Type typeArray[] = new Type[typeList.size()];
        typeList.toArray(typeArray);

        return ComponentOrderModel.getComponentOrder(source, typeArray);
    }

    /**
     * Returns the types of the included entries in array order, then the server's Folder type,
     * which is appended unconditionally, so it can appear twice when a folder entry is included.
     */
    static Type[] getTypes(
                              Server source,
                              ItemType itemTypes[])
    {
        ObjectList typeList = new ObjectList();

        for(int i = 0; i < itemTypes.length; i++)
        {
            ItemType itemType = itemTypes[i];
            Type type = itemType.m_type;
            if(itemType.m_bIncludeItems)
                typeList.add(type);
        }

        typeList.add(source.getTypes().FOLDER);

        Type aType[] = new Type[typeList.size()];
        typeList.toArray(aType);

        return aType;
    }

    /**
     * Each entry adds the types it covers to a set, so duplicates collapse; the order of the
     * result follows the set's key iteration.
     */
    public Type[] getIncludedTypes(boolean bFolderToo)
    {
        ObjectSet typeSet = new ObjectSet();

        addIncludedTypes(typeScope, typeSet);

        // Folder is added only when a source view is known, which the shown constructors set only
        // together with targets.
        if(bFolderToo && source != null)
        {
            Type type = source.getServer().getTypes().FOLDER;
            if(type != null)
                typeSet.add(type);
        }

        Type aType[] = new Type[typeSet.size()];
        int i = 0;
        // The loop body is empty; the update clause fills the array as the iterator advances.
        for(ObjectIterator iter = typeSet.keys(); iter.hasNext(); aType[i++] = (Type)iter.next());

        return aType;
    }

    private static void addIncludedTypes(ItemType itemTypes[], ObjectSet typeSet)
    {
        if(itemTypes != null)
        {
            for(int i = 0; i < itemTypes.length; i++)
            {
                ItemType itemType = itemTypes[i];
                itemType.addIncludedTypes(typeSet);
            }

        }
    }

// Inner Classes

    public static class ItemType
    {
        /**
         * When false, the entry adds neither a scope nor a type.
         */
        public boolean                  m_bIncludeItems;
        /**
         * The members being compared; null for entries built without a group.
         */
        public IViewMembers             m_items;
        public Type                     m_type;
        public Object                   m_controls;
        /**
         * Full-scope entries are kept even without members and add no verbose setting.
         */
        public boolean                  m_bFullScope;
        /**
         * Cache from member to its resolved associated items, created on first lookup.
         */
        public ObjectMap                m_associatedItemMap;

        /**
         * When the server reports isMPXEnabled as false, the given members are refreshed before
         * being stored.
         */
        ItemType(
                Type type,
                IViewMembers components,
                boolean bFullScope)
        {
            if(components != null && !(type.getServer().isMPXEnabled()))
                components.refresh(null);
            m_type = type;
            m_items = components;
            m_bFullScope = bFullScope;
        }

        public void addIncludedTypes(ObjectSet typeSet)
        {
            if(m_bIncludeItems)
                typeSet.add(m_type);
        }

        /**
         * Resolves the member through a new ProcessItem only on a cache miss, so repeated calls
         * for the same member return the same array.
         */
        public Item[] getAssociatedItems(ViewMember item)
        {
            if(m_associatedItemMap == null)
                m_associatedItemMap = new ObjectMap();
            Item associatedItems[] = (Item[])m_associatedItemMap.get(item);
            if(associatedItems == null)
            {
                com.cylavan.ProcessItem pi = new com.cylavan.ProcessItem(item);
                associatedItems = (Item[])pi.resolve().toArray(new Item[0]);
                m_associatedItemMap.put(item, associatedItems);
            }
            return associatedItems;
        }

        /**
         * Adds one ItemListScope holding every member, then marks this type verbose.
         */
        void addScope(Session session)
        {
            if(m_bIncludeItems && m_items != null)
            {
                addScope(
                          session,
                          new ItemListScope(
                                               new ViewMemberCollection(
                                                                           m_items.toItemArray())));
                addVerbose(session);
            }
        }

        void addVerbose(Session session)
        {
            if(!m_bFullScope)
                addVerbose(session, m_type);
        }

        /**
         * Skipped silently when the session has no Options.
         */
        static void addVerbose(
                               Session session,
                               Type type)
        {
            Options options = session.getOptions();
            if(options != null)
                options.setVerboseDifferences((Item.Type)type, true);
        }

        /**
         * The session scope must be null or an AnyScope; the first call installs a new AnyScope,
         * and later calls add to that same one.
         */
        static void addScope(
                             Session session,
                             Scope scope)
        {
            AnyScope anyScope = (AnyScope)session.getScope();
            if(anyScope == null)
            {
                anyScope = new AnyScope();
                session.setScope(anyScope);
            }
            anyScope.add(scope);
        }
    }

    /**
     * An entry for story, sprint or other process item types, which can widen the scope to the
     * items each member resolves to.
     */
    public static class ProcessItemType extends ItemType
    {
        /**
         * When true, addScope and addIncludedTypes expand each member into its associated items;
         * nothing in this class sets it.
         */
        public boolean                  m_bIncludeAssociatedItems;
        public boolean                  m_bFromLinkedFile;
        /**
         * Gives access to the source view, which getAssociatedItems uses when resolving.
         */
        public VCMOptions               m_options;

        ProcessItemType(
                Type type,
                VCMOptions options,
                IViewMembers components,
                boolean bAsscociated)
        {
            super(type, components, false);
            m_bFromLinkedFile = bAsscociated;
            m_options = options;
        }

        /**
         * Item members are resolved against the options' source view, and the results are filtered
         * to stories or types that are not restricted; other members are resolved without a view.
         * Results are cached per member as in the base class.
         */
        public Item[] getAssociatedItems(ViewMember item)
        {
            if(m_associatedItemMap == null)
                m_associatedItemMap = new ObjectMap();
            Item associatedItems[] = (Item[])m_associatedItemMap.get(item);
            if(associatedItems == null)
            {
                if(item instanceof Item)
                {
                    associatedItems = (Item[])(new com.cylavan.ProcessItem(
                                                                               (Item)item,
                                                                               m_options.source)).resolve().toArray(new Item[0]);
                    Vector txAssociatedItems = new Vector();
                    for(int i = 0; i < associatedItems.length; i++)
                    {
                        Item associatedItem = associatedItems[i];
                        if(SDKTypeUtils.isStory(associatedItem.getType()) || !SDKTypeUtils.isRestrictedType(associatedItem.getType()))
                            txAssociatedItems.add(associatedItem);
                    }

                    associatedItems = (Item[])txAssociatedItems.toArray(new Item[txAssociatedItems.size()]);
                } else
                {
                    associatedItems = (Item[])(new com.cylavan.ProcessItem(
                                                                               (Item)item)).resolve().toArray(new Item[0]);
                }                
                m_associatedItemMap.put(item, associatedItems);
            }
            return associatedItems;
        }

        public void addIncludedTypes(ObjectSet typeSet)
        {
            super.addIncludedTypes(typeSet);
            // m_items must be non-null while this flag is set, since its size is read directly.
            if(m_bIncludeAssociatedItems)
            {
                for(int i = 0; i < m_items.size(); i++)
                {
                    Item working[] = getAssociatedItems(m_items.getAt(i));
                    for(int j = 0; j < working.length; j++)
                        typeSet.add(working[j].getType());

                }

            }
        }

        /**
         * With associated items on, adds one ProcessItemScope per Item member, whose second
         * argument asks for the associated items only when the entry's own items are not included.
         * Sprints and stories also get rollup, and both this type and File are marked verbose.
         * Otherwise it falls back to the plain item list.
         */
        void addScope(Session session)
        {
            if(m_bIncludeAssociatedItems && m_items != null)
            {
                for(int i = 0; i < m_items.size(); i++)
                {
                    ProcessItemScope piScope = null;
                    ViewMember vm = m_items.getAt(i);
                    if(vm instanceof Item)
                    {
                        piScope = new ProcessItemScope((Item)vm, !m_bIncludeItems);
                        if(SDKTypeUtils.isSprint(vm.getType()) || SDKTypeUtils.isStory(vm.getType()))
                            piScope.setRollup(true);
                    }

                    if(piScope != null)
                        addScope(session, piScope);
                }

                addVerbose(session);
                Type fileType = session.getServer().getTypes().FILE;
                if(fileType != null)
                    addVerbose(session, fileType);
            } else
            if(m_bIncludeItems)
                super.addScope(session);
        }
    }

    public static class FolderItemType extends ItemType
    {
        /**
         * By default the scope descends into subfolders.
         */
        public boolean      m_bSubfolders = true;
        public ItemType     m_subTypes[];

        FolderItemType(Type type, IViewMembers components)
        {
            super(type, components, false);
            // The contained types come from the full item-type list, where only File, or the first
            // type when there is no File, is included.
            m_subTypes = setupTypeScope(type.getServer(), false);
        }

        /**
         * Adds only the included sub-types, never the folder type itself, and nothing at all when
         * subfolders are off.
         */
        public void addIncludedTypes(ObjectSet typeSet)
        {
            if(m_bIncludeItems && m_bSubfolders)
                VCMOptions.addIncludedTypes(m_subTypes, typeSet);
        }

        /**
         * Adds one FolderScope per selected folder, limited to the included sub-types plus Folder.
         * Every member must be a Folder, because each one is cast.
         */
        void addScope(Session session)
        {
            if(m_bIncludeItems && m_items != null && m_subTypes != null && m_subTypes.length > 0)
            {
                Server source = m_subTypes[0].m_type.getServer();
                // The server is read from the first sub-type, which the length check above
                // guarantees exists.
                Type aType[] = getTypes(source, m_subTypes);
                for(int i = 0; i < m_items.size(); i++)
                {
                    FolderScope folderScope = new FolderScope((Folder)m_items.getAt(i), m_bSubfolders, new TypeCollection(aType));
                    addScope(session, folderScope);
                }

                addVerbose(session);
                for(int i = 0; i < aType.length; i++)
                    addVerbose(session, aType[i]);

            }
        }
    }

    public static class ChangePackageItemType extends ItemType
    {
        ChangePackageItemType(Type type, IViewMembers components)
        {
            super(type, components, false);
        }

        /**
         * Adds the types of the items each change package resolves to, not the change package type
         * itself, and ignores m_bIncludeItems.
         */
        public void addIncludedTypes(ObjectSet typeSet)
        {
            // change package types are kept even without selected items
            if(m_items == null)
                return;

            for(int i = 0; i < m_items.size(); i++)
            {
                Item working[] = getAssociatedItems(m_items.getAt(i));
                for(int j = 0; j < working.length; j++)
                    typeSet.add(working[j].getType());

            }

        }

        /**
         * Adds one ProcessItemScope per change package member; unlike the other entries it marks
         * no type verbose.
         */
        void addScope(Session session)
        {
            if(m_bIncludeItems && m_items != null)
            {
                for(int i = 0; i < m_items.size(); i++)
                {
                    com.cylavan.viewcomparemerge.ProcessItemScope piScope = new com.cylavan.viewcomparemerge.ProcessItemScope(m_items.getAt(i));
                    addScope(session, piScope);
                }

            }
        }
    }

    public boolean hasChangePackageItemType()
    {
        if(typeScope != null)
            for(int i = 0; i < typeScope.length; i++)
                if(typeScope[i] instanceof ChangePackageItemType)
                    return true;

        return false;
    }

    public boolean isFullScope()
    {
        return bFullScope;
    }

    /**
     * Returns the live array, so changes to its entries affect later createScope calls.
     */
    public ItemType[] getTypeScope()
    {
        return typeScope;
    }
}
