/*
 * Fetches from the server the list of changes between a source item and a target item, and holds
 * them in a collection that callers can only read. The constructor checks that at least one item
 * is given. It swaps each item for its peer in the server view, loads the properties the query
 * needs, builds the command macro and fills the collection at once. Filling goes through the
 * service returned by getCache: refresh clears the collection and runs the macro while holding a
 * lock on the query, and discard empties it. The macro's push writes one entry per item, and its
 * pop turns each returned record into a change.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CacheService;
import com.borland.cylavan.impl.ChangeCollection;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.LinkValue;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

/**
 * A ChangeQuery is used to query for the differences between elements in a
 * Diff tuple.
 * 
 * <p /> The query will return an List of Change elements that
 * represent the differences between the elements within the tuple.
 */
public class ChangeQuery extends ChangeCollection
{
    /**
     * Construct a change query from the specified elements.
     * 
     * @param source The source element. This may be null.
     * @param target The target element. This may be null.
     */
    public ChangeQuery(Item source, Item target)
    {
        // At least one item is required, because the server and the view are both read from
        // whichever item is non-null.
        if (source == null && target == null)
            Assert.internalError("ChangeQuery(null, null)");

        // When both items are given, the server comes from the source; m_server is final and is
        // set only here.
        Server server = m_server = (source != null ? source.getServer() : target.getServer());
        /*
            Make sure the ChangePackageChange type has its properties loaded
            before the query is issued.
         */
        server.typeForName("ChangePackageChange").ensureProperties();

        // Each item is replaced by what getPeerViewMemberForServerView returns for it on its own
        // view, so every later step, including the query, uses the returned item.
        if (source != null)
            source = (Item)source.getView().getPeerViewMemberForServerView(source);
        if (target != null)
            target = (Item)target.getView().getPeerViewMemberForServerView(target);

        // The view is read after the swap, so it is the returned item's view; refresh uses it to
        // find the view session ID.
        m_view = source != null ? source.getView() : target.getView();
        // If either item is new, no macro is built. A later refresh still sets m_isPopulated but
        // sends nothing, so the collection stays empty.
        if ((source != null && source.isNew()) || (target != null && target.isNew()))
        {
            m_query = null;
        }
        else
        {
            // The item properties are loaded before getQuery runs, and the ChangePackageChange
            // properties above are loaded before push reads its Source and Target property IDs.
            if (source != null)
                ensureProperties(source);
            if (target != null)
                ensureProperties(target);

            m_query = getQuery(source, target);
            // This fills the collection straight away; populate accepts only null.
            getCache().populate(null);
        }
    }

    /**
     * Loads DotNotation, ModifiedTime and the type's primary descriptor property for one item by
     * wrapping it in a one-element ItemList.
     */
    private void ensureProperties(Item item)
    {
        Property primaryDescriptor = item.getType().getPrimaryDescriptor();
        String[] propertyNames = new String[]{"DotNotation", "ModifiedTime",
                                              primaryDescriptor.getName()};
        ItemList items = new ItemList(new Item[]{item});
        items.populateNow(propertyNames);
    }

    /**
     * Each call returns a new service object with no state of its own; every such object reads and
     * writes m_isPopulated and the contents of the enclosing query.
     */
    public CacheService getCache()
    {
        return new CacheService()
        {
            public void populate(Property[] properties)
            {
                if (properties != null) throw new UnsupportedOperationException();

                // Runs a refresh only while m_isPopulated is false, so calling populate again does
                // nothing until discard resets the flag.
                if (!areElementsPopulated())
                {
                    refresh(properties);
                }
            }

            public boolean isPopulated()
            {
                return isPopulated(null);
            }

            // Always false, because this collection has no properties to load.
            public boolean isPopulated(Property[] properties)
            {
                /* There are no properties. */
                return false;
            }

            public boolean areElementsPopulated()
            {
                return m_isPopulated;
            }

            public boolean isRefreshRequired()
            {
                return isRefreshRequired(null);
            }

            public boolean isRefreshRequired(Property[] properties)
            {
                /* This collection has no properties. */
                if (properties != null) throw new UnsupportedOperationException();

                // Always true, so callers that check this flag will always refresh.
                return true;
            }

            public void refresh()
            {
                refresh(null);
            }

            public void refresh(Property[] properties)
            {
                if (properties != null) throw new UnsupportedOperationException();

                // Locking the enclosing query makes refresh and discard from any service object
                // run one at a time.
                synchronized (ChangeQuery.this)
                {
                    // The collection is writable only inside this block. The finally block makes
                    // it read-only again even if execute throws; in that case m_isPopulated is not
                    // set.
                    setReadOnly(false);
                    try
                    {
                        clear();
                        if (m_query != null)
                        {
                            // The macro is run with the current connection, the session ID, the
                            // view session ID and the component ID. getQuery supplies the request
                            // layout and how results are read.
                            m_query.execute(m_server.useConnection(),
                                            m_server.getSession().getID(),
                                            m_server.getViewSession(m_view).getID(),
                                            getComponentID(m_server));
                        }
                        // This is set even when m_query is null, so a query on a new item counts
                        // as filled and empty.
                        m_isPopulated = true;
                    }
                    finally
                    {
                        setReadOnly(true);
                    }
                }
            }

            public void discard()
            {
                synchronized (ChangeQuery.this)
                {
                    setReadOnly(false);
                    try
                    {
                        clear();
                        // Resetting the flag lets the next populate run a refresh again.
                        m_isPopulated = false;
                    }
                    finally
                    {
                        setReadOnly(true);
                    }
                }
            }

            public boolean isDiscarded()
            {
                // Checks only for emptiness, so a filled query that found zero changes also counts
                // as discarded.
                return isEmpty();
            }
        };
    }

    private CommandMacro getQuery(final Item source, final Item target)
    {
        return new CommandMacro()
        {
            public boolean isRetrySupported()
            {
                return true;
            }

            public void push(Command cmd) throws IOException
            {
                // When both items are given, the target's server is used because it is assigned
                // last, and count becomes 2. With one item, count is 1.
                Server server = null;
                int count = 0;

                if (source != null)
                {
                    server = source.getServer();
                    count++;
                }
                if (target != null)
                {
                    server = target.getServer();
                    count++;
                }

                // Request layout: the count, then for each item given, the Source or Target
                // property ID followed by that item's link query. The source entry always comes
                // first.
                cmd.writeInt(count);

                // server is non-null here because the constructor never lets both items be null.
                Type changePackageChange = server.typeForName("ChangePackageChange");
                if (source != null)
                {
                    cmd.writeInt(changePackageChange.propertyForName("Source").getID());
                    LinkValue linkValue = LinkValue.getInternalLinkTo(source);
                    writeQuery(linkValue, cmd);
                }
                if (target != null)
                {
                    cmd.writeInt(changePackageChange.propertyForName("Target").getID());
                    LinkValue linkValue = LinkValue.getInternalLinkTo(target);
                    writeQuery(linkValue, cmd);
                }
            }

            public void pop(Command cmd) throws IOException
            {
                // The result is a count followed by that many records. addChange reads each record
                // with the server stored in the query.
                int count = cmd.readInt();
                for (int idx = 0; idx < count; idx++)
                    addChange(m_server, cmd);
            }

            public CommandRoute getCommandRoute()
            {
                return m_route;
            }
        };
    }

    private final Server m_server;
    private final View m_view;
    private final CommandMacro m_query;
    private boolean m_isPopulated = false;

    /**
     * A single static route is shared by every ChangeQuery instance.
     */
    private final static CommandRoute m_route =
        new CommandRoute(Integer.MIN_VALUE,
                         0,
                         10404,
                         "CHANGE_PACKAGE_CMD_QUERY_CHANGES");
}
