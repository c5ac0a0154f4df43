/*
 * Wraps an Item and a target View to decide whether the item can act as a process item for a given
 * usage, and to find the file and folder revisions linked to it. Both constructors validate the
 * item/view pair: views must share a repository, and a cross-view pairing needs enhanced process
 * item support. isSelectable checks process tasks through isPTMatch, and checks other items
 * through isLegalType, then isActiveState, then getProcessTaskInProgress. resolve() and
 * getProcessTasks walk the server's links from the item and turn child endpoints into items in the
 * target view. Static helpers list the process item types for a view and filter a list down to the
 * active items.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Requirement;
import com.borland.cylavan.impl._private_.names.NameUtils;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ProcessItem
{

    /**
     * Typed enumeration of task process usages with codes 0 to 4; each value carries display
     * translations and a short name used to build its internal name.
     */
    public static class Usage extends EnumeratedValue
    {
        /**
         * Short name passed at construction, such as "Checkin"; it is also the suffix of the
         * internal name.
         */
        private String m_shortName;

        public static final Usage OTHER = new Usage(0, NameUtils.getTranslations(NameUtils.TASK_USAGE_OTHER),
                                                    "Other");
        public static final Usage CHECKIN = new Usage(1, NameUtils.getTranslations(NameUtils.TASK_USAGE_CHECKIN),
                                                      "Checkin");
        public static final Usage PROMOTE = new Usage(2, NameUtils.getTranslations(NameUtils.TASK_USAGE_PROMOTE),
                                                      "Promote");
        public static final Usage REBASE = new Usage(3, NameUtils.getTranslations(NameUtils.TASK_USAGE_REBASE),
                                                     "Rebase");
        public static final Usage REPLICATE = new Usage(4, NameUtils.getTranslations(NameUtils.TASK_USAGE_REPLICATE),
                                                        "Replicate");

        private Usage( int code, Translations displayTrans, String shortName )
        {
            super(code, displayTrans);
            // The internal name is this prefix plus the short name, e.g.
            // "Borland.CylaVan.EnumeratedValues.UsageProperty.Checkin".
            setInternalName("Borland.CylaVan.EnumeratedValues.UsageProperty." + shortName);
            m_shortName = shortName;
        }

        /**
         * Returns the short name given at construction, not the translated display name.
         */
        String getShortName()
        {
            return m_shortName;
        }

        /**
         * Maps any EnumeratedValue to its constant by numeric code alone, so a copy made in
         * customizeForEnhancedModel maps back too; for example a value with code 3 yields REBASE.
         * Codes outside 0 to 4 go to Assert.internalError.
         */
        static Usage get( EnumeratedValue value )
        {
            switch (value.getCode())
            {
                case 0:
                    return OTHER;

                case 1:
                    return CHECKIN;

                case 2:
                    return PROMOTE;

                case 3:
                    return REBASE;

                case 4:
                    return REPLICATE;

                default:
                    Assert.internalError("Usage::get");
            }

            // Reached only if the internalError call in the default branch returns.
            return null;
        }
    }

    /**
     * Item being treated as a process item; set once by a constructor.
     */
    private Item m_item = null;
    /**
     * View in which process tasks and linked files must live; defaults to the item's own view.
     */
    private View m_target = null;

    /**
     * Uses the item's own view as the target, so no repository or enhanced-model check is needed.
     */
    public ProcessItem( Item item )
    {
        if (item == null)
            Assert.nullArgument("Item");

        m_item = item;
        m_target = m_item.getView();
    }

    /**
     * The target may differ from the item's view only within the same repository, and only when
     * the target's server supports enhanced process items.
     */
    public ProcessItem( Item item, View target )
    {
        if (item == null)
            Assert.nullArgument("Item");

        if (target == null)
            Assert.nullArgument("View");

        // Repository IDs are reached through each view's server; a target from another repository
        // is rejected with IllegalArgumentException.
        if (!target.getServer().getRepositoryID().equals(item.getView().getServer().getRepositoryID()))
        {
            String msg = Res.getString(ResIDs.BAD_VIEW_FOR_PROCESS_ITEM_SCOPE);
            throw new IllegalArgumentException(msg);
        }

        // A different view in the same repository is accepted only when enhanced process items are
        // supported.
        if ((item.getView().getID() != target.getID())
            && !target.getServer().getSupportedFeatures().hasEnhancedProcessItems())
        {
            String msg = Res.getString(ResIDs.OUT_OF_VIEW_PI_REQUIRES_ENHANCED_MODEL);
            throw new IllegalArgumentException(msg);
        }

        m_item = item;
        m_target = target;
    }

    public Item getItem()
    {
        return m_item;
    }

    public View getTargetView()
    {
        return m_target;
    }

    /**
     * Non-throwing form: returns false where verifyIsSelectable would throw, except that an OTHER
     * usage throws in both forms.
     */
    public boolean isSelectable( Usage pi )
    {
        return isSelectable(pi, true);
    }

    /**
     * Throwing form; the boolean result is discarded because every failed check raises an
     * exception when fDontThrow is false.
     */
    public void verifyIsSelectable( Usage pi )
    {
        isSelectable(pi, false);
    }

    /**
     * fDontThrow chooses between returning false and throwing at each failed check. Process tasks
     * are checked in three steps of growing strictness (target view, then usage, then status 2),
     * so the thrown message names the first mismatch. Other items go through type, state and then
     * the uniqueness check on the in-progress process task.
     */
    private boolean isSelectable( Usage pi, boolean fDontThrow )
    {
        if (pi == null)
        {
            Assert.nullArgument("Usage");
        }
        
        // OTHER is rejected with an exception even when fDontThrow is set.
        if (Usage.OTHER.equals(pi))
        {
            String shortName = pi.getDisplayName();
            String msg = Res.formatKey(ResIDs.BAD_USAGE_FOR_PROCESS_TASK_FMT, new Object[] { shortName });
            throw new IllegalArgumentException(msg);
        }        

        if (m_item instanceof Task)
        {
            Task task = (Task)m_item;
            if (task.isProcessTask())
            {
                // A null usage and status -1 make isPTMatch test only the view, the process-task
                // flag and ShareState.
                if (!isPTMatch(task, null, -1, m_target.getViewID()))
                {
                    if (fDontThrow)
                        return false;

                    String msg = Res.getString(ResIDs.PROCESS_TASK_NOT_FOR_TARGET_VIEW);
                    throw new IllegalArgumentException(msg);
                }
                if (!isPTMatch(task, pi, -1, m_target.getViewID()))
                {
                    if (fDontThrow)
                        return false;

                    String usageFrom = task.getUsage().getDisplayName();
                    String usageTo = pi.getDisplayName();
                    String msg = Res.formatKey(ResIDs.PROCESS_TASK_NOT_FOR_USAGE_FMT, new Object[] { usageFrom, usageTo });
                    throw new IllegalArgumentException(msg);
                }
                // Status 2 is the same code getAllProcessTasksInProgress filters on.
                if (!isPTMatch(task, pi, 2, m_target.getViewID()))
                {
                    if (fDontThrow)
                        return false;

                    // Looks up the value for status code 2 in the status property so the message
                    // can show its display name.
                    EnumeratedValue status = getStatusProperty().findValue(2);

                    String statusName = status != null ? status.getDisplayName() : "" + status;
                    String msg = Res.formatKey(ResIDs.PROCESS_TASK_NOT_IN_PROGRESS_FMT, new Object[] { statusName });
                    throw new IllegalStateException(msg);
                }
                return true;
            }
        }

        // Reached by change requests, requirements and ordinary tasks; a process task that passed
        // all three matches returns true above.
        if (!isLegalType())
        {
            if (fDontThrow)
                return false;

            String typeName = m_item.getType().getName();
            String projectName = m_target.getProject().getName();
            String msg = Res.formatKey(ResIDs.ILLEGAL_PROCESS_ITEM_FMT, new Object[] { typeName, projectName });
            throw new IllegalArgumentException(msg);
        }
        if (!isActiveState())
        {
            if (fDontThrow)
                return false;

            EnumeratedValue status = getStatus();
            String statusName = status != null ? status.getDisplayName() : "" + status;
            String msg = Res.formatKey(ResIDs.ILLEGAL_PROCESS_ITEM_STATUS_FMT, new Object[] {
                m_item.getType().getName(),
                statusName,
                m_target.getProject().getName()
            });
            throw new IllegalStateException(msg);
        }
        // An IllegalStateException from the lookup, such as resolve raises for a missing linked
        // item or revision, becomes false when fDontThrow is set; other exceptions pass through
        // unchanged.
        try
        {
            getProcessTaskInProgress(pi);
        }
        catch (IllegalStateException ex)
        {
            if (fDontThrow)
                return false;

            throw ex;
        }
        return true;
    }

    /**
     * Only change requests, requirements and tasks qualify. A process task always qualifies; other
     * items qualify when the target project does not require process items, or when their type
     * passes isProcessItemTypeEnabled.
     */
    public boolean isLegalType()
    {
        if (!(m_item instanceof ChangeRequest) && !(m_item instanceof Requirement) && !(m_item instanceof Task))
            return false;

        if ((m_item instanceof Task) && ((Task)m_item).isProcessTask())
            return true;

        if (!m_target.getProject().isProcessItemsRequired())
            return true;

        return isProcessItemTypeEnabled(m_target, m_item.getType());
    }

    /**
     * True when the project enables this type, or when it enables none of the change request,
     * requirement and task types, so a project with nothing enabled accepts every type.
     */
    private static boolean isProcessItemTypeEnabled( View view, Type type )
    {
        boolean enabled = false;
        if (view.getProject().isProcessItemTypeEnabled(type))
            enabled = true;
        else
            enabled = areAnyProcessItemTypesEnabled(view);
        return enabled;
    }

    // Returns true only when none of the process item types is enabled for the project.
    private static boolean areAnyProcessItemTypesEnabled( View view )
    {
        Project p = view.getProject();
        Server s = p.getServer();

        // Each type is checked only if the server supports it; an unsupported type counts as not
        // enabled.
        if (s.isTypeSupported("ChangeRequest") && p.isProcessItemTypeEnabled(s.typeForName("ChangeRequest")))
            return false;

        if (s.isTypeSupported("Requirement") && p.isProcessItemTypeEnabled(s.typeForName("Requirement")))
            return false;

        if (s.isTypeSupported("Task") && p.isProcessItemTypeEnabled(s.typeForName("Task")))
            return false;

        return true;
    }

    /**
     * Calls isLegalType first, so an illegal type is never active. A process task is active only
     * at status 2. Other items are active when the project does not require process items, when
     * their current status is an enabled active state, or when no process item type is enabled at
     * all.
     */
    public boolean isActiveState()
    {
        if (!isLegalType())
            return false;

        if (m_item instanceof Task)
        {
            Task task = (Task)m_item;
            if (task.isProcessTask())
                return ((Task)m_item).getStatus() == 2;
        }

        Project p = m_target.getProject();
        if (!p.isProcessItemsRequired())
            return true;

        // Passes the item's current status value; the fallback treats a project with no enabled
        // process item types as accepting any state.
        boolean result = isActiveProcessItemStateEnabled(p, getStatus());
        if (!result)
            result = areAnyProcessItemTypesEnabled(m_target);

        return result;
    }

    /**
     * Reads the item's value for the property chosen by getStatusProperty.
     */
    private EnumeratedValue getStatus()
    {
        return m_item.getEnumeratedValue(getStatusProperty());
    }

    /**
     * The property name depends on the item's class: "Status" for change requests and
     * requirements, and "StTaskStatus" for tasks. Any other class goes to Assert.internalError and
     * leaves prop null.
     */
    private EnumeratedProperty getStatusProperty()
    {
        EnumeratedProperty prop = null;
        Type ty = m_item.getType();
        if (m_item instanceof ChangeRequest)
            prop = (EnumeratedProperty)ty.propertyForName("Status");
        else
        if (m_item instanceof Task)
            prop = (EnumeratedProperty)ty.propertyForName("StTaskStatus");
        else
        if (m_item instanceof Requirement)
        {
            prop = (EnumeratedProperty)ty.propertyForName("Status");
        } else
        {
            Assert
                .internalError("ProcessItem.getStatusProperty(), type=\"" + ty.getName() + "\".");
        }
        return prop;
    }

    /**
     * Starts from the project's own setting. If that setting does not enable the state, the state
     * still counts as enabled when the project type has the matching ProcessShow flags and all of
     * them are false. For example, a change request state passes when ProcessShowCROpen and
     * ProcessShowCRInProgress both exist and are false.
     */
    private static boolean isActiveProcessItemStateEnabled( Project p, EnumeratedValue state )
    {
        boolean result = p.isActiveProcessItemStateEnabled(state);
        Type projectType = p.getType();

        if (!result)
        {
            // The owning type is found through the value's parent property, not from the item.
            if (state.getParentProperty().getType().getName().equals("ChangeRequest"))
            {
                if (projectType.hasPropertyForName("ProcessShowCROpen")
                    && !p.getBooleanValue(projectType.propertyForName("ProcessShowCROpen"))
                    && projectType.hasPropertyForName("ProcessShowCRInProgress")
                    && !p.getBooleanValue(projectType.propertyForName("ProcessShowCRInProgress")))
                {
                    result = true;
                }
            } else
                        if (state.getParentProperty().getType().getName().equals("Task"))
            {
                if (projectType.hasPropertyForName("ProcessShowTaskReady")
                    && !p.getBooleanValue(projectType.propertyForName("ProcessShowTaskReady"))
                    && projectType.hasPropertyForName("ProcessShowTaskInProgress")
                    && !p.getBooleanValue(projectType.propertyForName("ProcessShowTaskInProgress")))
                {
                    result = true;
                }
            } else
            if (state.getParentProperty().getType().getName().equals("Requirement")
                && projectType.hasPropertyForName("ProcessShowReqApproved")
                && !p.getBooleanValue(projectType.propertyForName("ProcessShowReqApproved")))
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * Decides in order, and the first rule that applies wins. First, the item itself is a status-2
     * process task whose ShareState is not 3 on an enhanced server. Second, the target view
     * differs from the item's view. Third, a link is pinned to this item. Last, the project's
     * enhanced setting applies.
     */
    public boolean isEnhanced()
    {
        int shareState = ((Integer)m_item.getValue("ShareState")).intValue();
        if (m_item.getServer().getSupportedFeatures().hasEnhancedProcessItems() && (m_item instanceof Task)
            && ((Task)m_item).isProcessTask() && ((Task)m_item).getStatus() == 2 && shareState != 3)
        {
            return true;
        }

        // Any cross-view pairing counts as enhanced without further checks; the constructor
        // already required enhanced support for it.
        if (m_item.getView().getID() != m_target.getID())
            return true;
        Link links[] = m_item.getServer().findLinks(m_item);
        for (int i = 0; i < links.length; i++)
        {
            Link lnk = links[i];
            LinkEndpoint parent = lnk.getParentEndpoint();
            LinkEndpoint child = lnk.getChildEndpoint();
            // The first link whose parent is pinned to this revision settles the result: true only
            // if its child is a task with status 2 and a ShareState other than 3. Any other child
            // type gives false, and later links are not examined.
            if (isPinnedToMe(parent, m_item))
            {
                if (child.getType().getName().equals("Task"))
                {
                    Task tsk = (Task)resolve(child, m_target);
                    // ShareState is read from the endpoint's own item, while the status comes from
                    // the task resolved in the target view.
                    shareState = ((Integer)child.getItem().getValue("ShareState")).intValue();
                    return shareState != 3 && tsk.getStatus() == 2;
                }
                return false;
            }
        }

        if (m_item.getServer().getSupportedFeatures().hasEnhancedProcessItems() && isActiveState())
        {
            // Refreshes the project before reading isEnhancedProcessItemsEnabled.
            m_item.getView().getProject().refresh();
            return m_item.getView().getProject().isEnhancedProcessItemsEnabled();
        } else
        {
            return false;
        }
    }

    /**
     * Returns the file and folder revisions linked to this item and pinned into the target view.
     * If any link child is a qualifying enhanced process task, links are gathered from those
     * tasks, keyed by RevKey so that several revisions of one file can appear. Otherwise links
     * come from the item, keyed by item ID so only the highest revision of each file remains.
     * Result order follows the Hashtable's key enumeration.
     */
    public Item[] resolve()
    {
        Server s = m_item.getServer();
        Hashtable hash = new Hashtable();
        Link links[] = s.findLinks(m_item);
        boolean fEnhancedExists = false;
        for (int i = 0; i < links.length; i++)
        {
            LinkEndpoint ept = links[i].getChildEndpoint();
            // Stops at the first child endpoint that resolves to an enhanced process task; here
            // only whether one exists matters.
            fEnhancedExists = getEnhancedPI(ept) != null;
            if (fEnhancedExists)
                break;
        }

        if (fEnhancedExists)
        {
            for (int i = 0; i < links.length; i++)
            {
                Item ei = getEnhancedPI(links[i].getChildEndpoint());
                if (ei != null)
                {
                    Link lnks[] = s.findLinks(ei);
                    for (int j = 0; j < lnks.length; j++)
                    {
                        Link lnk = lnks[j];
                        if (isProcessLink(lnk, ei))
                            addMultipleItemRevision(hash, resolve(lnk.getChildEndpoint(), m_target));
                    }

                }
            }

        } else
        {
            for (int i = 0; i < links.length; i++)
            {
                Link lnk = links[i];
                if (isProcessLink(lnk, m_item))
                    addItemRevision(hash, resolve(lnk.getChildEndpoint(), m_target));
            }

        }
        Item results[] = new Item[hash.size()];
        int i = 0;
        Enumeration e = hash.keys();
        Object key;
        // The body assigns key and the loop update then stores its value, filling results in key
        // enumeration order.
        for (; e.hasMoreElements(); results[i++] = (Item)hash.get(key))
            key = e.nextElement();

        return results;
    }

    /**
     * Returns the endpoint's item only when the server supports enhanced process items, the
     * endpoint is a Task in the target view, it resolves to a process task, and its ShareState is
     * not 3; otherwise returns null.
     */
    private Item getEnhancedPI( LinkEndpoint ept )
    {
        if (!m_target.getServer().getSupportedFeatures().hasEnhancedProcessItems())
            return null;
        if (!ept.getType().getName().equals("Task"))
            return null;
        if (ept.getViewID() != m_target.getViewID())
            return null;
        // Uses the endpoint's own resolve, not this class's resolve(LinkEndpoint, View), so
        // failures are not rewrapped into the PROCESS_ITEM_LINK message.
        Item item = ept.resolve(m_target);
        if (!(item instanceof Task))
            return null;
        if (!((Task)item).isProcessTask())
            return null;
        if (((Integer)item.getValue("ShareState")).intValue() == 3)
            return null;
        else
            return item;
    }

    /**
     * The key holds item ID, object ID and revision, so distinct revisions of the same item are
     * all kept; an equal key overwrites the earlier entry.
     */
    private void addMultipleItemRevision( Hashtable hash, Item item )
    {
        RevKey key = new RevKey(item);
        hash.put(key, item);
    }

    /**
     * Keeps the highest revision for each item ID; for example, revisions 4, then 7, then 5 of
     * item 12 leave revision 7. When revision numbers are equal, the entry stored first stays.
     */
    private void addItemRevision( Hashtable hash, Item item )
    {
        Integer key = new Integer(item.getItemID());
        Item value = (Item)hash.get(key);
        if (value != null)
        {
            if (item.getRevisionNumber() > value.getRevisionNumber())
                hash.put(key, item);
        } else
        {
            hash.put(key, item);
        }
    }

    /**
     * Any RuntimeException during lookup, including the IllegalStateExceptions from the inner
     * resolves, is rethrown as IllegalStateException with the original message formatted into
     * PROCESS_ITEM_LINK_FMT.
     */
    private Item resolve( LinkEndpoint ept, View view )
    {
        try
        {
            return resolve(view, ept.getType(), ept.getItemID(), ept.getObjectID(), ept.getRevisionNumber());
        }
        catch (RuntimeException e)
        {
            String msg = Res.formatKey(ResIDs.PROCESS_ITEM_LINK_FMT, new Object[] { e.getMessage() });
            throw new IllegalStateException(msg);
        }
    }

    /**
     * Looks the item up by type and ID in the given view; throws IllegalStateException when the
     * view does not contain it.
     */
    private Item resolve( View view, Type type, int itemID, int objectID, int revisionNumber )
    {
        Item item = view.findItem(type, itemID);
        if (item != null)
            return resolve(item, objectID, revisionNumber);

        String msg = Res.getString(ResIDs.CANT_FIND_LINKED_ITEM);
        throw new IllegalStateException(msg);
    }

    /**
     * Revision -1 returns the item as found in the view. Otherwise the ID and RevisionNumber
     * properties are populated first so the comparison uses current values. If the current object
     * and revision match, the item is returned; if not, the history is scanned and the first entry
     * with the same revision number is returned, comparing revision only.
     */
    private Item resolve( Item item, int objectID, int revisionNumber )
    {
        if (revisionNumber == -1)
            return item;
        Type ty = item.getType();
        Property propObjectID = ty.propertyForName("ID");
        Property propRevisionNumber = ty.propertyForName("RevisionNumber");
        item.populate(new Property[] {
            propObjectID, propRevisionNumber
        });
        if (item.getObjectID() == objectID && item.getRevisionNumber() == revisionNumber)
            return item;
        Item history[] = item.getHistory();
        Item result = null;
        for (int i = 0; i < history.length; i++)
        {
            Item histItem = history[i];
            if (histItem.getRevisionNumber() == revisionNumber)
            {
                result = histItem;
                break;
            }
        }

        if (result == null)
        {
            String msg = Res.getString(ResIDs.CANT_FIND_LINKED_ITEM_REVISION);
            throw new IllegalStateException(msg);
        }
        return result;
    }

    /**
     * A link counts as a process link when its parent is pinned to this item's revision, its child
     * is pinned into the target view, and the child's type is File or Folder.
     */
    private boolean isProcessLink( Link link, Item item )
    {
        LinkEndpoint parent = link.getParentEndpoint();
        LinkEndpoint child = link.getChildEndpoint();
        return isPinnedToMe(parent, item)
            && isPinnedToMyView(child, m_target)
            && (child.getType().getName().equals("File") || child.getType().getName().equals("Folder"));
    }

    /**
     * The parent must be pinned to the same item ID at a revision no later than the item's: a
     * lower object ID, or the same object ID with a revision number that is not higher. For
     * example, with the parent at object 10 revision 3, an item at object 10 revision 5 matches
     * but one at object 10 revision 2 does not.
     */
    private static boolean isPinnedToMe( LinkEndpoint parent, Item item )
    {
        boolean result = parent.isPinned();
        result = result && parent.getItemID() == item.getItemID();
        boolean result2 = parent.getObjectID() < item.getObjectID();
        result2 = result2 || (parent.getObjectID() == item.getObjectID()
            && parent.getRevisionNumber() <= item.getRevisionNumber());
        return result && result2;
    }

    /**
     * The child must be pinned, and its view ID must equal the target's.
     */
    private static boolean isPinnedToMyView( LinkEndpoint child, View target )
    {
        return child.isPinned() && child.getViewID() == target.getViewID();
    }

    /**
     * Returns the single process task in status 2 for this usage, or null if there is none; more
     * than one is an SDKRuntimeException naming the item and the usage.
     */
    public Item getProcessTaskInProgress( Usage usage )
    {
        if (usage == null)
            Assert.nullArgument("Usage");

        Item list[] = getAllProcessTasksInProgress(usage);
        if (list.length > 1)
        {
            String itemName = m_item.getDisplayName();
            String shortName = usage.getDisplayName();
            String msg = Res.formatKey(ResIDs.INVALID_PROCESS_TASK_FMT, new Object[] { itemName, shortName });
            throw new SDKRuntimeException(msg);
        }
        return list.length != 0 ? list[0] : null;
    }

    /**
     * OTHER is rejected; any other usage is matched at status 2 within the target view.
     */
    public Item[] getAllProcessTasksInProgress( Usage usage )
    {
        if (Usage.OTHER.equals(usage))
        {
            String shortName = usage.getDisplayName();
            String msg = Res.formatKey(ResIDs.BAD_USAGE_FOR_PROCESS_TASK_FMT, new Object[] { shortName });
            throw new IllegalArgumentException(msg);
        } else
        {
            return getProcessTasks(usage, 2, true);
        }
    }

    /**
     * All usages and statuses, restricted to the target view.
     */
    public Item[] getAllProcessTasks()
    {
        return getProcessTasks(null, -1, true);
    }

    /**
     * All usages and statuses, with no view filter; endpoints are resolved by the endpoint itself.
     */
    public Item[] getAllProcessTasksInAnyView()
    {
        return getProcessTasks(null, -1, false);
    }

    /**
     * If the item itself matches, it is returned alone and links are not examined. Otherwise each
     * link's child endpoint is first pre-filtered by type and view, then resolved and fully
     * matched. With view matching, this class's resolve is used, so failures surface as
     * IllegalStateException.
     */
    private Item[] getProcessTasks( Usage usage, int status, boolean fMatchView )
    {
        int viewID;
        if (fMatchView)
            viewID = m_target.getID();
        else
            viewID = -1;
        if (isPTMatch(m_item, usage, status, viewID))
            return (new Item[] { m_item });
        Link links[] = m_item.getServer().findLinks(m_item);
        Vector v = new Vector();
        for (int i = 0; i < links.length; i++)
        {
            LinkEndpoint ept = links[i].getChildEndpoint();
            if (!isPTMatch(ept, viewID))
                continue;
            Item ti;
            if (fMatchView)
                ti = resolve(ept, m_target);
            else
                ti = ept.resolve(m_target);
            if (isPTMatch(ti, usage, status, viewID))
                v.addElement(ti);
        }

        Item results[] = new Item[v.size()];
        v.copyInto(results);
        return results;
    }

    /**
     * Status -1, view -1 and a null usage each act as wildcards, but every match must be a process
     * task whose ShareState is not 3. For example, status 2 with viewID 5 requires a task in view
     * 5 at status 2.
     */
    private static boolean isPTMatch( Item item, Usage usage, int status, int viewID )
    {
        // verifyNotDisembodied is called only when a view is required.
        if (viewID != -1)
            item.verifyNotDisembodied();

        if (!(item instanceof Task))
            return false;
        Task task = (Task)item;
        if (!task.isProcessTask())
            return false;
        if (viewID != -1 && task.getView().getID() != viewID)
            return false;
        if (usage != null && !usage.equals(task.getUsage()))
            return false;
        if (status != -1 && task.getStatus() != status)
            return false;
        if (task.getIntegerValue("ShareState") == 3)
            return false;
        return true;
    }

    /**
     * A cheap endpoint check done before resolving: the type name must be Task, and the view ID
     * must match unless it is -1.
     */
    private static boolean isPTMatch( LinkEndpoint endpt, int viewID )
    {
        if (!endpt.getType().getName().equals("Task"))
            return false;
        if (viewID != -1 && endpt.getViewID() != viewID)
            return false;
        return true;
    }

    /**
     * Builds the list in this order: Task first whenever enhanced process items are supported;
     * then the types enabled in a project that requires process items; then, if the project does
     * not require them or enables none, every supported type not already present. For example, a
     * required project with only Requirement enabled on an enhanced server gives [Task,
     * Requirement].
     */
    public static Type[] getProcessItemTypes( View view )
    {
        if (view == null)
            Assert.nullArgument("View");
        Vector v = new Vector();
        Server s = view.getServer();
        Project p = view.getProject();
        Type crType = null;
        if (s.isTypeSupported("ChangeRequest"))
            crType = s.typeForName("ChangeRequest");
        Type reqType = null;
        if (s.isTypeSupported("Requirement"))
            reqType = s.typeForName("Requirement");
        Type taskType = null;
        if (s.isTypeSupported("Task"))
            taskType = s.typeForName("Task");
        if (taskType != null && taskType.getServer().getSupportedFeatures().hasEnhancedProcessItems())
            v.add(taskType);
        boolean found = false;
        if (view.getProject().isProcessItemsRequired())
        {
            if (crType != null && p.isProcessItemTypeEnabled(crType))
            {
                v.add(crType);
                found = true;
            }
            if (taskType != null && p.isProcessItemTypeEnabled(taskType))
            {
                // Avoids adding Task twice when enhanced support already placed it first.
                if (!v.contains(taskType))
                    v.add(taskType);
                found = true;
            }
            if (reqType != null && p.isProcessItemTypeEnabled(reqType))
            {
                v.add(reqType);
                found = true;
            }
        }
        if (!view.getProject().isProcessItemsRequired() || !found)
        {
            if (crType != null && !v.contains(crType))
                v.add(crType);
            if (taskType != null && !v.contains(taskType))
                v.add(taskType);
            if (reqType != null && !v.contains(reqType))
                v.add(reqType);
        }
        Type result[] = new Type[v.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = (Type)v.get(i);

        return result;
    }

    public static ItemList getActiveProcessItems( Type type, View target )
    {
        if (target == null)
            Assert.nullArgument("View");
        // The target view also serves as the source view whose items are listed.
        return getActiveProcessItems(type, target, target);
    }

    public static ItemList getActiveProcessItems( Type type, View source, View target )
    {
        if (target == null)
            Assert.nullArgument("View");
        // Lists from the root folder of target with flags -1, while source is passed on as the
        // view each item is checked against.
        return getActiveProcessItems(type, source, target.getRootFolder(), -1);
    }

    /**
     * Collects items of the given type from the folder in the folder's own view, passing the
     * inclusion flags to FolderListManager, then filters them against target.
     */
    public static ItemList getActiveProcessItems( Type type, View target, Folder folder, int flags )
    {
        if (folder == null)
            Assert.nullArgument("Folder");
        FolderListManager flm = new FolderListManager(folder.getView());
        flm.includeFolders(folder, flags);
        return getActiveProcessItems(target, new ItemListManager(type, flm));
    }

    /**
     * Returns an empty list when the list manager's type is not among getProcessItemTypes(target).
     * Otherwise each item is wrapped with target and kept if isActiveState holds; the constructor
     * throws IllegalArgumentException for an item from another repository, or from another view
     * without enhanced support.
     */
    public static ItemList getActiveProcessItems( View target, ItemListManager itemList )
    {
        if (target == null)
            Assert.nullArgument("View");
        if (itemList == null)
            Assert.nullArgument("ItemListManager");
        Type pTypes[] = getProcessItemTypes(target);
        boolean found = false;
        for (int i = 0; i < pTypes.length; i++)
            if (pTypes[i].equals(itemList.getType()))
                found = true;

        ItemList result = new ItemList();
        if (found)
        {
            Item list[] = itemList.getItemsArray();
            for (int i = 0; i < list.length; i++)
            {
                ProcessItem pi = new ProcessItem(list[i], target);
                if (pi.isActiveState())
                    result.addItem(pi.getItem());
            }

        }
        return result;
    }

    /**
     * Does nothing on servers that already support enhanced process items. Otherwise it adds a
     * TaskProcessUsage enumerated property to Task, built from copies of the five usage values,
     * sets its display translations, enables it and commits it with update.
     */
    public static void customizeForEnhancedModel( Server s )
    {
        if (s.getSupportedFeatures().hasEnhancedProcessItems())
            return;
        Type type = s.typeForName("Task");
        EnumeratedValue values[] = {
            Usage.OTHER.copy(), Usage.CHECKIN.copy(), Usage.PROMOTE.copy(), Usage.REBASE.copy(),
            Usage.REPLICATE.copy()
        };
        // Without deleted-item support, the copies' internal names are overwritten with empty
        // strings before the property is created.
        if (!s.getSupportedFeatures().hasDeletedItems())
        {
            values[0].setInternalName("");
            values[1].setInternalName("");
            values[2].setInternalName("");
            values[3].setInternalName("");
            values[4].setInternalName("");
        }
        EnumeratedProperty tp = new EnumeratedProperty(type, "TaskProcessUsage", values);
        tp.setDisplayNameTranslations(NameUtils
            .getTranslations(NameUtils.TASK_USAGE_90_DISPLAY));
        tp.setEnabled(true);
        tp.update();
    }

    /**
     * True only when the server supports enhanced process item customizations and Task's
     * Usr_TaskProcessUsage property is enabled.
     */
    static boolean isCustomPropertyEnabled( Server s )
    {
        if (s.getSupportedFeatures().hasEnhancedProcessItemCustomizations())
        {
            Type taskType = s.typeForName("Task");
            return taskType.propertyForName("Usr_TaskProcessUsage").isEnabled();
        } else
        {
            return false;
        }
    }

    /**
     * Combines item ID and target view ID; for example, item 12 in view 5 gives 12*37+5 = 449.
     * Equal wrappers share the same Item object, so their hashes agree.
     */
    public int hashCode()
    {
        return m_item.getItemID() * 37 + m_target.getID();
    }

    /**
     * Items are compared by reference and targets by view ID, so wrappers around two different
     * Item objects for the same item are unequal.
     */
    public boolean equals( Object o )
    {
        boolean result = false;
        if (o != null && (o instanceof ProcessItem))
        {
            ProcessItem p = (ProcessItem)o;
            result = m_item == p.m_item && m_target.getID() == p.m_target.getID();
        }
        return result;
    }


    /**
     * Hash key for one exact item revision, used by addMultipleItemRevision so that several
     * revisions of one item can coexist.
     */
    private class RevKey
    {
        final int m_itemID;
        final int m_objectID;
        final int m_revisionNumber;

        public RevKey( Item item )
        {
            m_itemID = item.getItemID();
            m_objectID = item.getObjectID();
            m_revisionNumber = item.getRevisionNumber();
        }

        public boolean equals( Object o )
        {
            if (o instanceof RevKey)
            {
                RevKey key = (RevKey)o;
                return m_itemID == key.m_itemID && m_objectID == key.m_objectID
                    && m_revisionNumber == key.m_revisionNumber;
            } else
            {
                return false;
            }
        }

        /**
         * For example, item 12, object 40, revision 3 gives (12*37+40)*37+3 = 17911.
         */
        public int hashCode()
        {
            return (m_itemID * 37 + m_objectID) * 37 + m_revisionNumber;
        }
    }

}
