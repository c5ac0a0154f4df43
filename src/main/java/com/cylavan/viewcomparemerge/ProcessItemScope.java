/*
 * Scopes a compare or merge to one process item and the items it resolves to. refresh builds a new
 * ItemTypeScope and ScopeHelper from a ProcessItem resolution, and the other queries read those
 * two objects. resolve calls refresh lazily, and countItems, getItems and isImplicitlyInScope give
 * empty answers before it. populate needs refresh to have run, and getItemTypes and
 * getIncludedRevision throw until it has. saveTo and restoreFrom keep only the item and the
 * links-only flag, so a restored scope starts with rollup off, while rebuild finds the item again
 * in the source view and carries rollup across.
 */
package com.cylavan.viewcomparemerge;

import com.cylavan.ViewMemberCollection;
import com.cylavan.ViewMember;
import com.cylavan.TypeCollection;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.ProcessItem;
import com.cylavan.exceptions.SDKRuntimeException;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;

public class ProcessItemScope
    implements Scope
{
    /**
     * The process item itself; the constructor rejects null, so it is set for the life of the
     * scope.
     */
    private final ViewMember m_item;
    /**
     * Null until refresh runs; getItemTypes tests it to tell whether the scope has been built.
     */
    private ItemTypeScope m_types = null;
    private ScopeHelper m_items = null;
    /**
     * When true, the process item is never added as an item of its own, only the items it resolves
     * to.
     */
    private final boolean m_bLinksOnly;
    private boolean m_rollup = false;

    public ProcessItemScope(ViewMember item)
    {
        this(item,false);
    }

    public ProcessItemScope(ViewMember item, boolean bLinksOnly)
    {
        if(item == null) Assert.nullArgument("Item");

        if(item instanceof Item) ((Item) item).getParentFolder();
        m_item = item;
        m_bLinksOnly = bLinksOnly;
    }

    /**
     * Only the first call refreshes; later calls return the same ScopeHelper's revisions until
     * refresh is called again.
     */
    public Item[] resolve(Session session)
    {
        if(m_items == null) {
            refresh(session);
        }

        return m_items.getItemRevisions();
    }

    /**
     * With rollup, a sprint or story resolves to the items of its stories or tasks too.
     */
    public void setRollup(boolean rollup)
    {
        m_rollup = rollup;
    }

    public boolean isFullScope(Type t)
    {
        return false;
    }

    public void refresh(Session session)
    {
        if(m_item == null) Assert.internalError("ProcessItemScope.refresh()");

        // Each refresh replaces both collections, so items from an earlier refresh do not carry
        // over.
        m_types = new ItemTypeScope();
        m_items = new ScopeHelper();
        final View viewSource = session.getSourceView();

        // The process item is added only when the scope is not links-only and it belongs to the
        // session's source view. Example: not links-only, item in view 6, source view 6 gives
        // true; item in view 1 gives false.
        boolean bAddSource = !m_bLinksOnly;
        if(viewSource.getViewID() != m_item.getView().getViewID()) {
            bAddSource = false;

        }

        ProcessItem pi = null;
        if(bAddSource) {
            // When adding, the ProcessItem is built against the view ScopeHelper.getViewForRestore
            // gives for the item's type and ID; otherwise against the source view. A non-Item
            // member uses the single-argument constructor in both cases.
            View viewSourceCopy = ScopeHelper.getViewForRestore(session, (ViewMember.Type) m_item.getType(), m_item.getID());
            pi = m_item instanceof Item ? new ProcessItem((Item) m_item,viewSourceCopy) : new ProcessItem(m_item);
        } else {
            pi = m_item instanceof Item ? new ProcessItem((Item) m_item,viewSource) : new ProcessItem(m_item);
        }

        if(bAddSource && m_item instanceof Item) {
            addItemRevision((Item) m_item);
        }

        // Set before resolve so that the resolution it returns follows the rollup choice.
        pi.setRollup(m_rollup);
        Item[] items = (Item[]) pi.resolve().toArray(new Item[0]);
        for (int i = 0; i < items.length; i++) {
            addItemRevision(items[i]);
        }
    }

    public void populate(Session session)
    {
        // Fetches the process item's own properties through a one-member collection, then the
        // listed items' properties. m_items must already exist, so refresh has to come first.
        new ViewMemberCollection(m_item).getCache().populate(session.propertiesFor(m_item.getType(),session.getOptions(),true,false,false));
        m_items.populate(session);
    }

    public ViewMemberCollection getProcessItemsInScope()
    {
        return new ViewMemberCollection(m_item);
    }

    public Object getTypesInScope(Session session)
    {
        return new ViewMember[] {m_item};
    }

    private void addItemRevision(Item item)
    {
        // Keeps the type set and the item set in step: each added item also contributes its type.
        m_types.includeItemType(item.getType());
        m_items.addItemRevision(item);
    }

    public TypeCollection getItemTypes()
    {
        if(m_types == null) {
            throw new IllegalStateException();
        }

        return m_types.getItemTypes();
    }

    public Item getIncludedRevision(Item item)
    {
        if(m_items == null) {
            throw new IllegalStateException();
        }

        return m_items.getIncludedRevision(item);
    }

    public boolean isUnambiguouslyInScope(Item item)
    {
        return getIncludedRevision(item) != null;
    }

    public boolean areUnmatchedTargetsInScope()
    {
        return false;
    }

    public void saveTo(Writer writer)
    {
        if(m_item == null) {
            Assert.internalError("ProcessItemScope.saveTo()");
        }

        try {
            writer.write("<ProcessItem>");
            writer.write(ScopeHelper.serialize(this.m_item));
            // MessageFormat renders the flag as "true" or "false", which restoreFrom parses back.
            writer.write(MessageFormat.format("<LinksOnly value=\"{0}\" />",new Boolean(m_bLinksOnly)));
            writer.write("</ProcessItem>");
        } catch (IOException ex) {
            // IOExceptions from the writer surface as the SDK runtime exception built by nwSDKRE.
            throw new Session().nwSDKRE(null, ex.getMessage(), ex);
        }
    }

    static ProcessItemScope restoreFrom(Session session, XMLElement root)
    {
        XMLElement el = root.getChild("ProcessItem");
        XMLElement iel = el.getChild("Item");
        // The Item element's item attribute is the ID and its type attribute the type name, both
        // used to pick the view through ScopeHelper.getViewForRestore.
        int i = Integer.parseInt(iel.getAttributeValue("item"));

        View viewSource = ScopeHelper.getViewForRestore(session, (ViewMember.Type) session.getServer().getTypes().find(iel.getAttributeValue("type")), i);
        ViewMember item = ScopeHelper.restore(session, viewSource, iel, null);

        el = el.getChild("LinksOnly");
        boolean bLinksOnly = new Boolean(el.getAttributeValue("value"));
        return  new ProcessItemScope(item,bLinksOnly);
    }

    /**
     * Legal when the process item resides on the session's server.
     */
    public boolean isLegal(Session session)
    {
        // Compares the server objects by identity, not by name or address.
        return m_item.getView().getServer() == session.getServer();
    }

    /**
     * Finds the process item again in the session's source view.
     */
    public Scope rebuild(Session session)
    {
        View view = session.getSourceView();
        // Looks the item up by VMID in the current source view; when it is absent, rebuild throws
        // IllegalStateException naming the item and the view.
        ViewMember item = view.findViewMember((ViewMember.Type) m_item.getType(), m_item.getVMID());
        if(item == null)
            throw new IllegalStateException(Res.formatKey(ResIDs.CANNOT_REBUILD_PI_SCOPE_FMT, new Object[] { m_item.getDisplayName(), view.getName() }));
        ProcessItemScope scope = new ProcessItemScope(item, m_bLinksOnly);
        scope.setRollup(m_rollup);
        return scope;
    }

    public String getDescription()
    {
        return m_item.getDisplayName();
    }

    public int countItems()
    {
        // Zero before refresh rather than an exception, unlike getItemTypes.
        return m_items == null ? 0 : m_items.countItems();
    }

    public Item[] getItems( Type type )
    {
        return m_items == null ? new Item[0] : m_items.getItems(type);
    }

    public boolean isImplicitlyInScope( Folder folder )
    {
        return m_items != null && m_items.isImpliedParent(folder);
    }

    /**
     * Only the listed items are in scope.
     */
    public boolean areNotInViewFilesInScope()
    {
        return false;
    }
}
