package com.borland.cylavan.gui.model;

import com.cylavan.File;
import com.cylavan.Filter;
import com.cylavan.Query;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.util.ArrayList;

/**
 * <p>Title: FilterAndQueryManager</p>
 * <p>Description: This class provides an interface for managing the filters and queries for
 * a given type context.</p>
 */

public class FilterAndQueryManager
{
    /**
     * Holds copies of one type's filters and queries, so edits stay local until saved. m_filters
     * and m_queries are never null and start empty.
     */
    private ViewMember.Type m_type = null;
    private Filter[] m_filters = new Filter[0];
    /**
     * Cache of default filters for types that cannot store filters. It is reused across refresh
     * and cleared only by resetAll.
     */
    private Filter[] m_localFilters = null;
    private Query[] m_queries = new Query[0];

    /**
     * A listener is added at most once. A second add of the same listener is ignored.
     */
    private ArrayList m_listeners = new ArrayList();

    /**
     * Constructor for FilterAndQueryManager.
     */
    public FilterAndQueryManager()
    {
    }

    /**
     * Set the current type context for this manager.
     */
    public void setType(ViewMember.Type type)
    {
        // Compared by identity. Setting the same type again keeps unsaved edits, while a different
        // type discards them all through resetAll.
        if (type != m_type)
        {
            m_type = type;
            resetAll();
        }
    }

    /**
     * Return the current type associated with this manager.
     */
    public ViewMember.Type getType() { return m_type; }

    /**
     * Add a listener to the manager.
     */
    public void addFilterAndQueryManagerListener(FilterAndQueryManagerListener l)
    {
        if (!m_listeners.contains(l))
            m_listeners.add(l);
    }

    /**
     * Remove a listener from the manager.
     */
    public void removeFilterAndQueryManagerListener(FilterAndQueryManagerListener l)
    {
        if (m_listeners.contains(l))
            m_listeners.remove(l);
    }

    /**
     * Fire event indicating this manager has been updated.
     */
    public void fireChanged()
    {
        // Each listener's exceptions are caught, so one failing listener does not keep the rest
        // from being told.
        int len = m_listeners.size();
        for (int i = 0; i < len; i++)
        {
            try
            {
                FilterAndQueryManagerListener l =
                    (FilterAndQueryManagerListener) m_listeners.get(i);
                l.changed(this);
            }
            catch (Throwable t)
            {
            }
        }
    }

    /**
     * Return a collection of filters associated with the context type.
     *
     * @return Non-null (but possibly empty) array of Filter objects.
     */
    public Filter[] getFilters()
    {
        // Returns the array this manager holds. It is replaced by a new array on every reset or
        // refresh.
        return m_filters;
    }

    /**
     * Return a collection of query objects associated with the context type.
     *
     * @return Non-null (but possibly empty) array of Query objects.
     */
    public Query[] getQueries()
    {
        return m_queries;
    }

    /**
     * Reset filter and query information.
     */
    public void resetAll()
    {
        // With no type set, nothing changes and no event fires.
        if (m_type != null)
        {
            // Cleared first so getFilters builds new default filters instead of reusing the old
            // ones.
            m_localFilters = null;
            m_type.refreshFiltersAndQueries();
            Filter[] flist = getFilters(m_type);
            Query[] qlist = m_type.getQueries();
            m_filters = new Filter[flist.length];
            m_queries = new Query[qlist.length];
            // Unlike refresh, every unsaved edit is dropped here and each entry is a fresh copy.
            for (int i = 0; i < flist.length; i++)
                m_filters[i] = flist[i].copy();  // always a copy
            for (int i = 0; i < qlist.length; i++)
                m_queries[i] = qlist[i].copy();  // always a copy
            sortLists();
            fireChanged();
        }
    }

    /**
     * Refresh the filter and query information.  New copies of filters and queries
     * will be created to match those reported from the server.  Previous filters
     * and queries that had been changed (ie. dirty) will retain any unsaved changes.
     */
    public void refresh()
    {
        refresh(null, null);
    }

    /**
     * Refresh the filter and query information.  New copies of filters and queries
     * will be created to match those reported from the server.  Previous filters
     * and queries that had been changed (ie. dirty) will retain any unsaved changes.
     * <br>
     * If <code>resetFilter</code> is provided it will override any filter changes
     * and be reset with information from the server. This is used to revert some
     * filters to their original state.
     * <br>
     * If <code>resetQuery</code> is provided it will override any query changes
     * and be reset with information from the server. This is used to revert some
     * queries to their original state.
     */
    public void refresh(Filter resetFilter, Query resetQuery)
    {
        if (m_type != null)
        {
            m_type.refreshFiltersAndQueries();
            Filter[] flist = getFilters(m_type);
            Query[] qlist = m_type.getQueries();
            // Both merges read the old lists before they are replaced on the next lines.
            Filter[] newf = refreshFilters(flist, m_filters, resetFilter);
            Query[] newq = refreshQuery(qlist, m_queries, resetQuery);
            m_filters = newf;
            m_queries = newq;
            sortLists();
            fireChanged();
        }
    }

    private Filter[] getFilters(Type componentType)
    {
        // Types that support saved filters always read from the server. Other types get a default
        // set built once and kept until resetAll.
        if (SDKTypeUtils.supportsFiltersAndQueries(componentType))
            return componentType.getFilters();
        if (m_localFilters == null)
            m_localFilters = SDKTypeUtils.createDefaultFilters(componentType, false);
        return m_localFilters;
    }

    /**
     * Discard changes made to the given filter.
     *
     * @param filter The filter to be reset.
     */
    public void resetFilter(Filter filter)
    {
        refresh(filter, null);
    }

    /**
     * Discard changes made to the given query.
     *
     * @param query The query to be reset.
     */
    public void resetQuery(Query query)
    {
        refresh(null, query);
    }

    /**
     * Save this filter if it has changed.  Return true if the save was
     * successful and false if the filter had not changed.
     *
     * @param filter The filter to be saved.
     * @return <code>true</code> if <code>filter</code> was dirty and it was
     * updated.  Return <code>false</code> if <code>filter</code> was not
     * dirty and therefore not updated.
     * @throws NullPointerException If <code>filter</code> is null.
     */
    public boolean save(Filter filter)
    {
        // Only dirty filters of types with saved filters are written. For any other filter this
        // returns false and nothing refreshes.
        if (filter.isDirty() && SDKTypeUtils.supportsFiltersAndQueries(filter.getType()))
        {
            filter.update();
            // Rebuilds the lists from the server after the update.
            refresh();
            return true;
        }
        return false;
    }

    /**
     * Return the filter associated with the given id or null if none is found.
     *
     * @param id the id of the filter to find
     */
    public Filter getFilter(int id)
    {
        return findFilter(id, m_filters);
    }

    /**
     * Return a filter that is appropriate for viewing.
     *
     * @param viewContext if non-null this view is consulted for the last filter
     *                    selected
     */
    public Filter getValidDisplayableFilter(View viewContext)
    {
        if (m_type != null)
        {
            // Refreshes first so the lookups below see current server filters. This fires changed.
            refresh();
            Integer fid = null;
            if ((viewContext != null) && (m_type != null))
                fid = ExtraPersonalOptions.getLastFilterID(viewContext, m_type, false);
            if (fid != null)
            {
                int id = fid.intValue();
                for (int i = 0; i < m_filters.length; i++)
                {
                    Filter f = m_filters[i];
                    if (f.getID() == id && (f.getQuery() == null || m_type.hasQuery(f.getQuery().getID())))
                        return f;
                }
            }
            // Falls back to the first usable filter in name order, as set by sortLists.
            for (int i = 0; i < m_filters.length; i++)
            {
                Filter f = m_filters[i];
                if (f.getQuery() == null || m_type.hasQuery(f.getQuery().getID()))
                    return f;
            }
            // When no held filter qualifies, a new default filter is returned. It is not added to
            // m_filters.
            return SDKTypeUtils.createDefaultFilter(m_type, false);
        }
        else
            return null;
    }

    /**
     * Create a new filter.  If the type supports saved filters, its information
     * is saved back to the server immediatly.
     *
     * @param name The name of the filter to be created.
     * @param isPublic True if the filter is to be public.
     * @param h Where to display warnings.
     * @return If successful, the new filter; otherwise null.
     */
    public Filter createFilter(String name, boolean isPublic, ErrorHandler h)
    {
        if (m_type != null)
        {
            // Names are compared ignoring case, and only among filters with the same public flag.
            // A public and a private filter may share a name.
            if (findFilter(name, isPublic, m_filters) != null)
            {
                if (h != null)
                    h.handleMessage(null, Res.getString(Res.FILTER_EXISTS_WARNING_MESSAGE), null, 0, 0, ErrorHandler.WARNING);
                return null;
            }
            // For types without saved filters, the new filter is never sent to the server.
            Filter f = new Filter(m_type, name, Filter.Context.BOTH, isPublic);
            if (SDKTypeUtils.supportsFiltersAndQueries(m_type))
                f.update();
            return f;
        }
        return null;
    }

    /**
     * Updates the given Filter with the contents of another.  If
     * <code>prompt</code> is true, asks the user before saving.
     *
     * @param current The filter to be modified.
     * @param copy    The source of the original filter information.
     * @param isPublic This filters public state should be set according to this
     * flag.
     * @param h Where to display warnings.
     * @return If successful, a reference to the same filter (<code>current</code>)
     * that was passed in but now updated with filter information; otherwise null.
     */
    public Filter updateFilter(Filter current, Filter copy, boolean isPublic, ErrorHandler h, boolean prompt)
    {
        if (m_type != null)
        {
            boolean isFileType = (m_type instanceof File.Type);
            // If either argument is null, only copy is saved, when dirty, and returned. Otherwise
            // current, possibly null, is returned unchanged.
            if (current == null || copy == null)
            {
                if (copy != null)
                {
                    if (save(copy) == true)
                        return copy;
                }
            }
            else if (copy.isEqualTo(current) == false || current.isPublic() != isPublic
                || (copy.getContext() != current.getContext() && isFileType))
            {
                // This block runs only when content or public flag differ, or, for file types
                // alone, the context.
                boolean proceed = true;
                if (prompt == true)
                {
                    // A prompt needs a non-null h. Only YES goes on; any other answer returns
                    // current unchanged.
                    ErrorHandlerOption[] opts = new ErrorHandlerOption[]
                        {ErrorHandlerOption.YES, ErrorHandlerOption.NO};
                    ErrorHandlerOption ret = h.handleMessage(null,
                        Res.formatKey(Res.SAVE_FILTER_CONFIRM_MESSAGE,
                                      new Object[] {current.getName()}),
                        opts,
                        0,
                        1,
                        ErrorHandler.QUESTION);
                    proceed = (ret == ErrorHandlerOption.YES);
                }

                if (proceed)
                {
                    // A public filter may not be made private.
                    if (current.isPublic() && isPublic == false)
                    {
                        h.handleMessage(null, Res.getString(Res.PRIVATIZE_FILTER_WARNING_MESSAGE), null, 0, 0, ErrorHandler.WARNING);
                        return null;
                    }

                    // an already public filter must always have a public query
                    // or no query at all
                    if (current.isPublic() && current.getQuery() != null)
                    {
                        if (m_type.hasQuery(current.getQuery().getID()) == false)
                        {
                            h.handleMessage(null, Res.getString(Res.UNKNOWN_QUERY_WARNING_MESSAGE), null, 0, 0, ErrorHandler.WARNING);
                            return null;
                        }
                        Query q = m_type.getQuery(current.getQuery().getID());
                        if (q.isPublic() == false)
                        {
                            h.handleMessage(null,
                                             Res.getString(Res.PRIVATE_QUERY_SAVE_WARNING_MESSAGE),
                                             null, 0, 0, ErrorHandler.WARNING);
                            return null;
                        }
                    }
                    // the new query of a public filter must also be public
                    if (current.isPublic() && copy.getQuery() != null)
                    {
                        if (m_type.hasQuery(copy.getQuery().getID()) == false)
                        {
                            h.handleMessage(null, Res.getString(Res.UNKNOWN_QUERY_WARNING_MESSAGE), null, 0, 0, ErrorHandler.WARNING);
                            return null;
                        }
                        Query q = m_type.getQuery(copy.getQuery().getID());
                        if (q.isPublic() == false)
                        {
                            h.handleMessage(null,
                                             Res.getString(Res.PRIVATE_QUERY_SAVE_WARNING_MESSAGE),
                                             null, 0, 0, ErrorHandler.WARNING);
                            return null;
                        }
                    }
                    // The snapshot is taken before any setter runs, so a failure can restore
                    // columns, groupings, query and, for file types, context.
                    Filter snapshot = current.copy();
                    try
                    {
                        current.setColumns(copy.getColumns());
                        current.setGroupings(copy.getGroupings());
                        current.setQuery(copy.getQuery());
                        // Only file filters take over the context.
                        if (isFileType)
                            current.setContext(copy.getContext());
                        if (isPublic)
                            current.makePublic();
                        // If save returns false because the filter is not dirty or the type has no
                        // saved filters, execution falls through and current is returned with the
                        // changes applied in memory.
                        if (save(current) == true)
                            return current;
                    }
                    catch (Throwable t)
                    {
                        // The error is reported before the rollback. Null tells the caller the
                        // update failed.
                        h.handleError(null, null, t, null, null, 0, 0, ErrorHandler.ERROR);
                        current.setColumns(snapshot.getColumns());
                        current.setGroupings(snapshot.getGroupings());
                        current.setQuery(snapshot.getQuery());
                        if (isFileType)
                            current.setContext(snapshot.getContext());
                        return null;
                    }
                }
            }
            // Reached when nothing differs or the user declined. current is returned as it was.
            return current;
        }
        return current;
    }

    /**
     * Same name and same public flag means a plain update with no prompt. Otherwise a new filter
     * is built and copy's settings are applied to it.
     */
    public Filter saveFilterAs(Filter current, Filter copy, String name, boolean isPublic, ErrorHandler h)
    {
        if (m_type != null && copy != null)
        {
            if ((name == null || name.equals(copy.getName()) == true)
                && isPublic == copy.isPublic())
                return updateFilter(current, copy, isPublic, h, false);

            // A new name must not clash with an existing filter of the same visibility. Keeping
            // the name while going from public to private is refused.
            if (name != null && name.equals(copy.getName()) == false)
            {
                if (findFilter(name, isPublic, m_filters) != null)
                {
                    h.handleMessage(null,
                        Res.getString(Res.FILTER_EXISTS_WARNING_MESSAGE),
                        null, 0, 0, ErrorHandler.WARNING);
                    return null;
                }
            }
            else if (copy.isPublic() && isPublic == false)
            {
                h.handleMessage(null,
                    Res.getString(Res.PRIVATIZE_FILTER_WARNING_MESSAGE),
                    null, 0, 0, ErrorHandler.WARNING);
                return null;
            }
            // Non-file types always get server context. File types keep copy's context.
            Filter.Context context = Filter.Context.SERVER;
            if (m_type instanceof File.Type)
                context = copy.getContext();
            String filterName = copy.getName();
            if (name != null)
                filterName = name;
            Filter f = new Filter(m_type, filterName, context, isPublic);
            return updateFilter(f, copy, isPublic, h, false);
        }
        return null;

    }

    /**
     * Deletes the filter.
     */
    public void deleteFilter(Filter filter, ErrorHandler h)
    {
        // h must not be null. The filter is deleted only on YES, and any failure is reported
        // through h.
        ErrorHandlerOption[] opts = new ErrorHandlerOption[]
            {
                ErrorHandlerOption.YES,
                ErrorHandlerOption.NO
            };
        ErrorHandlerOption ret = h.handleMessage(null,
            Res.formatKey(Res.DELETE_FILTER_CONFIRM_MESSAGE,
                          new Object[]
                          {
                              filter.getName()
                          }), opts,
            1,
            1,
            ErrorHandler.WARNING);
        if (ret == ErrorHandlerOption.YES)
        {
            try
            {
                filter.delete();
            }
            catch (Throwable t)
            {
                h.handleError(null, null, t, null, null, 0, 0, ErrorHandler.ERROR);
            }
        }
    }

    /**
     * Delete the given query
     *
     * @param info the query to delete
     * @param handler a non-null ErrorHandler
     * @return true if the delete operation occurred; false otherwise
     */
    public boolean deleteQuery(Query info, ErrorHandler handler)
    {
        // Deletion is refused if any held filter uses this query's ID. That check runs only after
        // the user confirms.
        boolean confirm = UserInput.okCancelWarn(handler, Res.formatKey(Res.DELETE_QUERY_WARNING_MSG, new Object[]
                                                                        {info.getName()}));
        if (confirm == true)
        {
            for (int i = 0; i < m_filters.length; i++)
            {
                Filter f = m_filters[i];
                if (f.getQuery() != null && f.getQuery().getID() == info.getID())
                {
                    UserInput.showWarning(handler, Res.getString(Res.CANT_DELETE_QUERY_WARNING_MSG));
                    return false;
                }
            }
            try
            {
                info.delete();
                return true;
            }
            catch (Throwable th)
            {
                UserInput.showError(handler, th);
                return false;
            }
        }
        return false;
    }

    /**
     * Return the query associated with the given id or null if none is found.
     *
     * @param id the id of the query to find
     */
    public Query getQuery(int id)
    {
        return findQuery(id, m_queries);
    }

    private void sortLists()
    {
        // Filters and queries are sorted by name. Lookups by ID do not depend on order, but the
        // fallback in getValidDisplayableFilter does.
        L10N.sort(m_filters, new StringView()
        {
            public String getText(Object o) { return ((Filter) o).getName(); }
        });
        L10N.sort(m_queries, new StringView()
        {
            public String getText(Object o) { return ((Query) o).getName(); }
        });
    }

    /**
     * Each server filter gets a fresh copy, unless the old copy is dirty and not the reset target.
     * Dirty old filters the server lacks are appended. Example: old {1 dirty, 2, 5 dirty}, server
     * {1, 2, 3} gives [old 1, copy 2, copy 3, old 5].
     */
    private Filter[] refreshFilters(Filter[] newlist, Filter[] oldlist, Filter reset)
    {
        ArrayList tmp = new ArrayList();
        for (int i = 0; i < newlist.length; i++)
        {
            Filter newf = newlist[i];
            Filter oldf = findFilter(newf.getID(), oldlist);
            if (oldf == null)
                tmp.add(newf.copy());
            else if (reset != null && oldf.getID() == reset.getID())
                tmp.add(newf.copy());
            else if (oldf.isDirty())
                tmp.add(oldf);  // is a copy that the user is editing
            else
                tmp.add(newf.copy());
        }
        for (int i = 0; i < oldlist.length; i++)
        {
            Filter oldf = oldlist[i];
            if (oldf.isDirty())
                if (findFilter(oldf.getID(), newlist) == null)
                    tmp.add(oldf);
        }
        int len = tmp.size();
        Filter[] result = new Filter[len];
        for (int i = 0; i < len; i++)
            result[i] = (Filter) tmp.get(i);
        return result;
    }

    /**
     * Same merge rules as refreshFilters, applied to queries.
     */
    private Query[] refreshQuery(Query[] newlist, Query[] oldlist, Query reset)
    {
        ArrayList tmp = new ArrayList();
        for (int i = 0; i < newlist.length; i++)
        {
            Query newq = newlist[i];
            Query oldq = findQuery(newq.getID(), oldlist);
            if (oldq == null)
                tmp.add(newq.copy());
            else if (reset != null && reset.getID() == oldq.getID())
                tmp.add(newq.copy());
            else if (oldq.isDirty())
                tmp.add(oldq);  // is a copy that the user is editing
            else
                tmp.add(newq.copy());
        }
        for (int i = 0; i < oldlist.length; i++)
        {
            Query oldq = oldlist[i];
            if (oldq.isDirty())
                if (findQuery(oldq.getID(), newlist) == null)
                    tmp.add(oldq);
        }
        int len = tmp.size();
        Query[] result = new Query[len];
        for (int i = 0; i < len; i++)
            result[i] = (Query) tmp.get(i);
        return result;
    }

    private Filter findFilter(String name, boolean isPublic, Filter[] list)
    {
        for (int i = 0; i < list.length; i++)
        {
            // Names are matched by comparing lower-cased forms. name must not be null.
            if (list[i].getName().toLowerCase().equals(name.toLowerCase()) && list[i].isPublic() == isPublic)
                return list[i];
        }
        return null;
    }

    /**
     * Returns the first filter with this ID, or null if none matches.
     */
    private Filter findFilter(int id, Filter[] list)
    {
        for (int i = 0; i < list.length; i++)
        {
            if (list[i].getID() == id)
                return list[i];
        }
        return null;
    }

    private Query findQuery(int id, Query[] list)
    {
        for (int i = 0; i < list.length; i++)
        {
            if (list[i].getID() == id)
                return list[i];
        }
        return null;
    }
}
