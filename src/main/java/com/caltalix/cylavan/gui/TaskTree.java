/*
 * Supplies the task-specific parts of an ItemTree: a tree ID for each item, a one-line display
 * string, an icon, and the property names to request. The constructor cuts one image resource into
 * eight icons once, so getItemIcon only chooses among cached icons and does no image work per
 * node. The icon depends on three flags: whether the task is replicated, whether it is top level
 * (parent ID of -1) or a subtask, and the result of isItemOrChildrenUnread for its node.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.caltalix.cylavan.gui.utility.IconStrip;
import com.cylavan.Item;
import com.cylavan.Task;
import com.cylavan.Type;
import com.cylavan.User;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class TaskTree extends ItemTree {
    private static final String TASK_TREE_ICON_FILE = "/com/caltalix/cylavan/gui/images/TaskTree.gif";
    private Icon m_top = null;
    private Icon m_topUnread = null;
    private Icon m_subTask = null;
    private Icon m_subTaskUnread = null;
    private Icon m_MStop = null;
    private Icon m_MStopUnread = null;
    private Icon m_MSsubTask = null;
    private Icon m_MSsubTaskUnread = null;

    public TaskTree(Type type) {
        super(type);
        ImageIcon src = new ImageIcon(getClass().getResource(TASK_TREE_ICON_FILE));

        // Creating Icon strips.
        int len = 8;
        // Each IconStrip call passes a slot index from 0 to 7 with the slot count 8; len and the
        // literal 8 hold the same count, so both must change together if the image gains slots.
        m_top = new IconStrip(src, 0, len, true);
        m_topUnread = new IconStrip(src, 1, 8, true);
        m_subTask = new IconStrip(src, 2, 8, true);
        m_subTaskUnread = new IconStrip(src, 3, 8, true);

        // Creating Icon strips for replicated tasks.
        m_MStop = new IconStrip(src, 4, len, true);
        m_MStopUnread = new IconStrip(src, 5, 8, true);
        m_MSsubTask = new IconStrip(src, 6, 8, true);
        m_MSsubTaskUnread = new IconStrip(src, 7, 8, true);
    }

    @Override
    public int getItemTreeID(Item item) {
        return item.getObjectID();
    }

    @Override
    public String getItemDisplay(Item item) {
        Task task = (Task)item;
        User assignedto = task.getResponsibility();
        // The format arguments are the task number, the name, the responsible user's name or the
        // not-assigned text when getResponsibility returns null, and the created time formatted by
        // SDKDisplayNames.
        return Res.formatKey(Res.TASK_ITEM_DISPLAY,
                             new Object[]{
                             new Integer(task.getNumber()),
                             task.getName(),
                             assignedto == null ? Res.getString(Res.NOT_ASSIGNED_TASK_ITEM_DISPLAY) :
                                     task.getResponsibility().getName(),
                             SDKDisplayNames.getTimeDisplay(task.getCreatedTime())});
    }

    @Override
    public Icon getItemIcon(DefaultMutableTreeNode node, Item item) {
        Task task = (Task)item;
        boolean unread = isItemOrChildrenUnread(node);
        // A parent ID of -1 marks a top-level task; for example, a replicated subtask whose node
        // reports unread gets m_MSsubTaskUnread.
        boolean isTop = task.getParentID() == -1;
        boolean isMS = task.isReplicated();
        if (isMS) {
            if (isTop) {
                return unread ? m_MStopUnread : m_MStop;
            } else {
                return unread ? m_MSsubTaskUnread : m_MSsubTask;
            }
        } else {
            if (isTop) {
                return unread ? m_topUnread : m_top;
            } else {
                return unread ? m_subTaskUnread : m_subTask;
            }
        }
    }

    @Override
    public String[] getRequiredProperties(Type type) {
        // The type argument is ignored, so every call returns the same eleven property names.
        return new String[]{"ID", "ReadStatus", "StTaskName", "StTaskNumber",
                            "StTaskParentID", "StTaskOrigin", "CreatedUserID",
                            "CreatedTime", "StTaskResponsibility", "WorkRecCount",
                            "ModifiedTime"};
    }
}
