/*
 * Defines a compare scope built from one process item. refresh asks a ProcessItem for the items it
 * resolves, records each one in a ScopeHelper and its type in an ItemTypeScope, and the lookup
 * methods answer from that state. resolve builds the state on its first call, while getItemTypes
 * and getIncludedRevision throw IllegalStateException until refresh has run. saveTo writes the
 * item and the links-only flag as XML, and restoreFrom reads that same layout back to build an
 * equivalent scope.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ProcessItem;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;

public class ProcessItemScope
    implements Scope
{
    private final Item m_item;
    /**
     * Both helpers are replaced on every refresh and are null until the first one.
     */
    private ItemTypeScope m_types = null;
    private ScopeHelper m_items = null;
    /**
     * When true, the process item itself is never added to the scope, only the items it resolves.
     */
    private final boolean m_bLinksOnly;

    public ProcessItemScope(Item item)
    {
        this(item,false);
    }

    public ProcessItemScope(Item item, boolean bLinksOnly)
    {
        if(item == null) Assert.nullArgument("Item");

        item.getParentFolder();
        m_item = item;
        m_bLinksOnly = bLinksOnly;
    }

    public Item[] resolve(Session session)
    {
        // Only the first call builds the state; later calls reuse it until refresh is called
        // directly.
        if(m_items == null) {
            refresh(session);
        }

        return m_items.getItemRevisions();
    }

    public boolean isFullScope(Type t)
    {
        return false;
    }

    public void refresh(Session session)
    {
        if(m_item == null) Assert.internalError("ProcessItemScope.refresh()");

        m_types = new ItemTypeScope();
        m_items = new ScopeHelper();
        final View viewSource = session.getSourceView();

        // The process item joins the scope only if links-only is off and it belongs to the
        // session's source view. An item from another view is left out even when links-only is
        // false.
        boolean bAddSource = !m_bLinksOnly;
        if(viewSource.getViewID() != m_item.getView().getViewID()) {
            bAddSource = false;

        }

        ProcessItem pi = null;
        if(bAddSource) {
            // When the item is added itself, its links are resolved against the view that
            // ScopeHelper.getViewForRestore gives for its type and ID; otherwise they are resolved
            // against the session's source view.
            View viewSourceCopy = ScopeHelper.getViewForRestore(session, m_item.getType(), m_item.getID());
            pi = new ProcessItem(m_item,viewSourceCopy);
        } else {
            pi = new ProcessItem(m_item,viewSource);
        }

        if(bAddSource) {
            addItemRevision(m_item);
        }

        // Each resolved item is added after the process item, and addItemRevision also records its
        // type.
        Item[] items = pi.resolve();
        for (int i = 0; i < items.length; i++) {
            addItemRevision(items[i]);
        }
    }

    public void populate(Session session)
    {
        // Needs refresh to have run first, because m_items is null before that.
        m_item.populate(Session.propertiesFor(m_item.getType(),session.getOptions(),true,false));
        m_items.populate(session);
    }

    public Item[] getProcessItemsInScope()
    {
        return new Item[] { m_item };
    }

    public Object getTypesInScope(Session session)
    {
        // Returns the process item in an Item array, not Type objects; getItemTypes gives the
        // types.
        return new Item[] {m_item};
    }

    private void addItemRevision(Item item)
    {
        m_types.includeItemType(item.getType());
        m_items.addItemRevision(item);
    }

    public Type[] getItemTypes()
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
            // Writes, for example, <LinksOnly value="true" />, which restoreFrom reads back
            // through its value attribute.
            writer.write(MessageFormat.format("<LinksOnly value=\"{0}\" />",new Boolean(m_bLinksOnly)));
            writer.write("</ProcessItem>");
        } catch (IOException ex) {
            throw new SDKRuntimeException(ex.getMessage(),ex);
        }
    }

    static ProcessItemScope restoreFrom(Session session, XMLElement root)
    {
        XMLElement el = root.getChild("ProcessItem");
        XMLElement iel = el.getChild("Item");
        // The item ID and the type name come from the Item element's attributes; a missing or
        // non-numeric item attribute makes parseInt throw.
        int i = Integer.parseInt(iel.getAttributeValue("item"));

        View viewSource = ScopeHelper.getViewForRestore(session, session.getServer().typeForName(iel.getAttributeValue("type")), i);
        Item item = ScopeHelper.restoreItem(viewSource,iel);

        el = el.getChild("LinksOnly");
        // Any value other than true, ignoring case, gives false.
        boolean bLinksOnly = new Boolean(el.getAttributeValue("value"));
        return  new ProcessItemScope(item,bLinksOnly);
    }
}
