/*
 * Supplies the label, bold flag and node-type key for tree nodes that wrap items. getText formats
 * topics, tasks and requirements through resource patterns that each take four tokens (number,
 * name or title, user name, creation time); every other item type shows its primary descriptor.
 * isBold looks only at the node's own item, but getNodeType picks read or unread keys by searching
 * the node's whole subtree, so a read parent with an unread child still gets an unread key.
 * Objects that are not ItemTreeNode get toString text, no bold and a null type.
 */
package com.borland.cylavan.gui.view;

import com.borland.cylavan.gui.model.ItemTreeNode;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Task;
import com.cylavan.Topic;
import com.cylavan.Type;
import com.cylavan.User;

/**
 * Tree node view for nodes that hold CylaVan items.
 */
public class ItemTreeView implements TreeNodeView {

    // private constants
    private static final String EMPTY_STRING = "";
    /**
     * Property names looked up on a requirement's type to read its number and name by property
     * rather than through a typed accessor.
     */
    private static final String REQ_NUMBER = "RequirementNumber";
    private static final String REQ_NAME = "Name";

    // public constants - these must be unique identifiers!
    public static final Object TYPE_FOLDER = new String("folder");
    /**
     * Each key is created with new String, so each is a distinct object; callers that compare keys
     * by reference can still tell them apart. The invisible variant is chosen when
     * Folder.getUserVisible returns false.
     */
    public static final Object TYPE_FOLDER_INVISIBLE = new String("folder-inv");
    public static final Object TYPE_FILE = new String("file");
    public static final Object TYPE_CR = new String("changerequest");
    public static final Object TYPE_STORY = new String("story");
    public static final Object TYPE_SPRINT = new String("sprint");
    public static final Object TYPE_REQ_READ = new String("req-read");
    public static final Object TYPE_REQ_UNREAD = new String("req-unread");
    public static final Object TYPE_TOPIC_READ = new String("topic-read");
    public static final Object TYPE_TOPIC_UNREAD = new String("topic-unread");
    public static final Object TYPE_RESPONSE_READ = new String("topic-response-read");
    public static final Object TYPE_RESPONSE_UNREAD = new String("topic-response-unread");
    public static final Object TYPE_TASK_READ = new String("task-read");
    public static final Object TYPE_SUBTASK_READ = new String("subtask-read");
    public static final Object TYPE_TASK_UNREAD = new String("task-unread");
    public static final Object TYPE_SUBTASK_UNREAD = new String("subtask-unread");
    /**
     * The "ms" keys are used for tasks whose isReplicated is true; the subtask variants are for
     * tasks whose parent ID is not -1.
     */
    public static final Object TYPE_MSTASK_READ = new String("mstask-read");
    public static final Object TYPE_MSSUBTASK_READ = new String("mssubtask-read");
    public static final Object TYPE_MSTASK_UNREAD = new String("mstask-unread");
    public static final Object TYPE_MSSUBTASK_UNREAD = new String("mssubtask-unread");
    /**
     * Used for custom component and restricted types; SDKTypeUtils.isTreeType decides between the
     * tree key and the list key.
     */
    public static final Object TYPE_DEFAULT_LIST_COMPONENT = new String("default-list");
    public static final Object TYPE_DEFAULT_TREE_COMPONENT = new String("default-tree");

    /**
     * @see TreeNodeView#getText(Object)
     */
    public String getText(Object o) {
        // A null item also covers an ItemTreeNode that holds no item, which then shows the node's
        // own toString text.
        Item item = getItem(o);
        if (item == null) return o.toString();

        Type type = item.getType();
        item.getServer();
        String result = null;

        // Branches are tested in order and the first match wins; each pattern is filled by
        // MessageFormat from the args array, token 0 being the number.
        if (SDKTypeUtils.isTopic(type)) {
            // format: [number] title, created by username on date
            Topic topic = (Topic)item;
            Object[] args = {
                    new Integer(topic.getNumber()),
                    topic.getTitle(),
                    topic.getCreatedBy().getName(),
                    SDKDisplayNames.getTimeDisplay(topic.getCreatedTime())};
            result = Res.formatKey(Res.TOPIC_TREE_ITEM_DISPLAY, args);
        }
        else if (SDKTypeUtils.isTask(type)) {
            // format: [number] name, assigned to username on date
            Task task = (Task)item;
            // A task may have no responsible user; token 2 then holds the localized not-assigned
            // text instead of a name.
            User assignedto = task.getResponsibility();
            Object[] args = {
                    new Integer(task.getNumber()),
                    task.getName(),
                    (assignedto == null)
                            ? Res.getString(Res.NOT_ASSIGNED_TASK_ITEM_DISPLAY)
                            : assignedto.getName(),
                    SDKDisplayNames.getTimeDisplay(task.getCreatedTime())};
            result = Res.formatKey(Res.TASK_ITEM_DISPLAY, args);
        }
        else if (SDKTypeUtils.isRequirement(type)) {
            // format: [number] name, created by username on date
            Object[] args = {
                    new Integer(item.getIntegerValue((type.getProperties().find(REQ_NUMBER)))),
                    item.getStringValue(type.getProperties().find(REQ_NAME)),
                    item.getCreatedBy().getName(),
                    SDKDisplayNames.getTimeDisplay(item.getCreatedTime())};
            result = Res.formatKey(Res.REQUIREMENT_TREE_ITEM_DISPLAY, args);
        }
        else {
            // Types without a dedicated pattern, such as files, folders and change requests, show
            // the primary descriptor text.
            result = SDKDisplayNames.getItemPrimaryDescriptor(item);
        }

        return result;
    }

    /**
     * @see TreeNodeView#isBold(Object)
     */
    public boolean isBold(Object o) {
        Item item = getItem(o);
        if (item != null) {
            // Bold reflects only this item's own unread state, unlike getNodeType, which also
            // checks the children.
            return isItemUnread(item);
        }
        return false;
    }

    /**
     * @see TreeNodeView#getNodeType(Object)
     */
    public Object getNodeType(Object o) {
        // Without an item there is no type, so the caller gets null and uses no specific key.
        if (o == null || !(o instanceof ItemTreeNode)) return null;
        ItemTreeNode node = (ItemTreeNode)o;

        Item item = node.getItem();
        if (item == null) return null;

        Type type = item.getType();
        if (SDKTypeUtils.isFile(type)) {
            return TYPE_FILE;
        }
        if (SDKTypeUtils.isChangeRequest(type)) {
            return TYPE_CR;
        }
        if (SDKTypeUtils.isFolder(type)) {
            // For folders the only distinction is user visibility; read state is not consulted.
            Folder f = (Folder)item;
            return f.getUserVisible() ? TYPE_FOLDER : TYPE_FOLDER_INVISIBLE;
        }
        if (SDKTypeUtils.isTopic(type)) {
            Topic topic = (Topic)item;
            // The whole subtree is scanned on each call, so the cost grows with the number of
            // descendants.
            boolean unRead = isItemOrChildrenUnread(node);
            // A parent topic of -1 marks a top-level topic; any other value makes it a response.
            boolean isTop = topic.getParentTopic() == -1;
            if (isTop) {
                return unRead ? TYPE_TOPIC_UNREAD : TYPE_TOPIC_READ;
            }
            else {
                return unRead ? TYPE_RESPONSE_UNREAD : TYPE_RESPONSE_READ;
            }
        }
        if (SDKTypeUtils.isTask(type)) {
            Task task = (Task)item;
            boolean unRead = isItemOrChildrenUnread(node);
            // A parent ID of -1 marks a top-level task. For example, a replicated task with a
            // parent and an unread child yields TYPE_MSSUBTASK_UNREAD.
            boolean isTop = task.getParentID() == -1;
            boolean isReplicated = task.isReplicated();
            if (isTop) {
                if (isReplicated) {
                    return unRead ? TYPE_MSTASK_UNREAD : TYPE_MSTASK_READ;
                }
                else {
                    return unRead ? TYPE_TASK_UNREAD : TYPE_TASK_READ;
                }
            }
            else {
                if (isReplicated) {
                    return unRead ? TYPE_MSSUBTASK_UNREAD : TYPE_MSSUBTASK_READ;
                }
                else {
                    return unRead ? TYPE_SUBTASK_UNREAD : TYPE_SUBTASK_READ;
                }
            }
        }

        if (SDKTypeUtils.isRequirement(type)) {
            boolean unRead = isItemOrChildrenUnread(node);
            return unRead ? TYPE_REQ_UNREAD : TYPE_REQ_READ;
        }

        if (SDKTypeUtils.isSprint(type)) {
           return TYPE_SPRINT;
        }
        if (SDKTypeUtils.isStory(type)) {
            return TYPE_STORY;
        }
        
        // Custom and restricted types share the two default keys; anything else that matched no
        // branch above falls through to null.
        if ((SDKTypeUtils.isCustomComponent(type)) || (SDKTypeUtils.isRestrictedType(type))) {
            if (SDKTypeUtils.isTreeType(type)) {
                return TYPE_DEFAULT_TREE_COMPONENT;
            }
            else {
                return TYPE_DEFAULT_LIST_COMPONENT;
            }
        }

        // return null if no type was needed/found.
        return null;
    }

    // private helper methods

    /**
     * Check for unread status on given Item.  Return true if
     * the item's type has a ReadStatus property and the item
     * reports itself as unread.
     */
    private boolean isItemUnread(Item item) {
        // A null item counts as read, so a node with no item never marks its ancestors unread.
        if (item == null) return false;
        // if item does not have a ReadStatus property then it is
        // not tracking read status.
        if (item.getType().getProperties().find("ReadStatus") != null) {
            // Only types that define a ReadStatus property ask the item; items of other types
            // always count as read.
            return item.isUnread();
        }
        return false;
    }

    /**
     * Recursively check if the item of the given node or of any
     * child node is unread.
     *
     * @return boolean true if node or any child of node is unread.
     */
    protected boolean isItemOrChildrenUnread(ItemTreeNode node) {
        // Depth-first search that stops at the first unread item, so later siblings are skipped.
        // The node must be non-null and getChildren must return an array, possibly empty, because
        // its length is read directly.
        Item item = node.getItem();
        if (isItemUnread(item)) return true;
        ItemTreeNode[] children = node.getChildren();
        int count = children.length;
        for (int i=0; i<count; ++i) {
            if (isItemOrChildrenUnread(children[i])) return true;
        }
        return false;
    }

    /**
     * Yields null for null or non-node input, which getText and isBold treat as "no item".
     */
    private Item getItem(Object o) {
        if (o == null || !(o instanceof ItemTreeNode)) return null;
        ItemTreeNode node = (ItemTreeNode)o;
        return node.getItem();
    }
}
