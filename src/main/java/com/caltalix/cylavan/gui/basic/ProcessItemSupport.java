package com.caltalix.cylavan.gui.basic;

import com.borland.cylavan.gui.model.ProcessItem;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Project;
import com.caltalix.cylavan.Type;
import com.caltalix.cylavan.View;

/**
 * This class provides support for Process Items.
 */
public class ProcessItemSupport
{

	/**
	 * Private constructor to avoid instances.
	 */
	private ProcessItemSupport()
	{
	}

    /**
     * Determines if the specified project contains defined process rules.
     * @param project the project to check for defined process rules.
     * @return true if the project contains defined process rules, otherwise
     * false.
     */
    public static boolean requiresProcessRules(Project project)
    {
        // Each method unwraps its arguments, delegates to ProcessItem and wraps the result where
        // one is returned.
        return ProcessItem.requiresProcessRules(WrapUtils.unwrapProject(project));
    }

    /**
     * Gets the process item name for the specified item.
     * @param item a valid process item from which to get the process item
     * name.
     * @return if a process is not being performed <code>null</code>,
     * otherwise the process item name or <code>null</code> if the input item
     * does not represent a process item.
     */
    public static String getProcessItemName(Item item)
    {
        return ProcessItem.getProcessItemName(WrapUtils.unwrapItem(item));
    }

    /**
     * Gets the process item tool tip for the specified item.
     * @param item a valid process item from which to get the process tip.
     * @return if a process is not being performed <code>null</code>,
     * otherwise the process item tool tip or <code>null</code> if the input
     * item does not represent a process item.
     */
    public static String getProcessItemToolTip(Item item)
    {
        return ProcessItem.getProcessToolTip(WrapUtils.unwrapItem(item));
    }

    /**
     * Determines if the specified item is a valid process item based on the
     * process rules of the project of the item's view.
     * @param item the item object to determine if a valid process item.
     * @return true if the item is a valid process item, otherwise false.
     */
    public static boolean getValidProcessItemType(Item item)
    {
        // The project is taken from the item's own view, so the item and its view must not be
        // null.
        return ProcessItem.isPotentialProcessItem(WrapUtils.unwrapProject(
                item.getView().getProject()), WrapUtils.unwrapItem(item));
    }

    /**
     * Determines if the specified type is a valid process type based on
     * the process rules of the specified project. This method is used to
     * determine what type of item should be set as process item.
     * @param type the type to check.
     * @param project the project containing the process rules which define
     * what is a valid process item.
     * @return true if the type of item is a valid process type, otherwise
     * false.
     */
    public static boolean getValidProcessType(Type type, Project project)
    {
        return ProcessItem.isProcessItemType(WrapUtils.unwrapProject(project),
                WrapUtils.unwrapType(type));
    }

    /**
     * Determines if the specified item is in a valid state to be designated
     * as a process item based on the process rules, such as workflow state,
     * of the specified project.
     * @param item the item object to determine if a valid process item.
     * @param project the project containing the process rules which define
     * valid process item state.
     * @return true if the item is in a valid state to be set as a process
     * item, otherwise false.
     */
    public static boolean getValidProcessItemState(Item item, Project project)
    {
        // Here the project is passed separately and is not derived from the item.
        return ProcessItem.getValidProcessItemState(WrapUtils.unwrapItem(item),
                WrapUtils.unwrapProject(project));
    }

    /**
     * Marks the specified item as Process Item of the item's view.
     * @param item the item to set as Process Item.
     */
    public static void setProcessItem(Item item)
    {
        // The item is marked in its own view; no separate view argument is accepted.
        ProcessItem.setProcessItem(WrapUtils.unwrapItem(item),
                WrapUtils.unwrapView(item.getView()));
    }

    /**
     * Unmarks the Process Item of the specified view.
     * @param view the view from which to unmark the item as a Process Item.
     */
    public static void clearProcessItem(View view)
    {
        ProcessItem.clearProcessItem(WrapUtils.unwrapView(view));
    }

    /**
     * Gets the Item being used as a Process Item of the specified view.
     * @param view the view from which to find the Process Item.
     */
    public static Item getProcessItem(View view)
    {
        // The view's process item is wrapped back into the caltalix Item type.
        return Item.wrap((com.borland.cylavan.impl.Item)(Object)ProcessItem.getProcessItem(WrapUtils.unwrapView(view)));
    }

    /**
     * Sets a process item link between two items.
     * @param source the item to link to the specified process item.
     * @param processItem the process item.
     */
    public static void linkProcessItem(Item source, Item processItem)
    {
        // Order matters: the source item comes first, then the process item it is linked to.
        ProcessItem.linkProcessItem(WrapUtils.unwrapItem(source),
                WrapUtils.unwrapItem(processItem));
    }
}
