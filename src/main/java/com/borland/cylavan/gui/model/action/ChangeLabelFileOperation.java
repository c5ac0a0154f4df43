/*
 * Gathers the files touched by the selected changes and change packages and passes them, one
 * version per file, to the delegate held in op. Both isEnabled and performAction start from
 * getSelectedFiles. performAction then keeps one entry per file ID, wraps the list in an
 * ItemContainerComponentHelper, and runs the delegate inside an inner sub-hook pair nested within
 * outer pre and post item hooks.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ItemContainerComponentHelper;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IChangeContainer;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Change;
import com.cylavan.ChangeCollection;
import com.cylavan.ChangePackage;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.TimeSpan;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Runs an operation on the files of the selected changes.
 */
public abstract class ChangeLabelFileOperation extends Operation
{
    /**
     * Element should be an IChangeContainer.
     * @see Operation#isEnabled(Object, ErrorHandler)
     */
    public boolean isEnabled(Object context, ErrorHandler handler)
    {
		if (!(context instanceof IChangeContainer))
		{
			return false;
		}

        IChangeContainer container = (IChangeContainer) context;
        ViewMemberList items = getSelectedFiles(container);

        return (items.size() > 0);
    }

    /**
     * Element should be an IChangeContainer.
     */
    public void performAction(Object context, ErrorHandler handler)
    {
		if (!(context instanceof IChangeContainer))
		{
			return;
		}

        IChangeContainer container = (IChangeContainer) context;
        ViewMemberList items = getSelectedFiles(container);

        if (items.size() == 0)
        {
            return;
        }

		// Make sure the final set of items have each file only once.
		items = removeMultipleVersions(items);

        OperationListenerManager manager = OperationListenerManager.getManager();
        manager.preHookItems(new PreItemsOpEvent(container, items, this));
        boolean success = true;
        IViewMembers succeeded = null;
        IViewMembers skipped = null;
        IViewMembers failed = null;
        try
        {
            manager.preSubHookItems(new PreItemsOpEvent(container, items, this));
			ItemContainerComponentHelper wrapper = new ItemContainerComponentHelper(items);
            op.performAction(wrapper, handler, m_context);
            manager.postSubHookItems(new PostItemsOpEvent(container, succeeded, skipped, failed, this));
        }
        catch (Throwable t)
        {
            // Any failure, including one thrown by the delegate, is reported through m_context and
            // answered with a sub-hook that lists every item as failed. The outer post hook below
            // still fires either way, so each pre hook is matched by a post hook.
            m_context.showError(t);
            manager.postSubHookItems(new PostItemsOpEvent(container, null, null, items, this));
        }
        PostItemsOpEvent postevent = new PostItemsOpEvent(container, succeeded, skipped, failed, this);
        manager.postHookItems(postevent);
    }


	/**
	 * Collects the non-deleted, non-disembodied target files of the selected
	 * changes and of the changes in the selected change packages.
	 */
	private ViewMemberList getSelectedFiles(IChangeContainer container)
	{
		ViewMemberList files= new ViewMemberList();

		// A HashSet collapses a change that is reached both directly and through a selected
		// package into one entry, going by Change equality.
		Set uniqueChanges= new HashSet();
		Change[] changes= container.getSelectedChanges();
		for (int i= 0; i < changes.length; i++)
		{
			uniqueChanges.add(changes[i]);
		}

		ChangePackage[] changePackages= container.getSelectedChangePackages();
		for (int i= 0; i < changePackages.length; i++)
		{
			ChangePackage changePackage= changePackages[i];
			ChangeCollection collection = changePackage.getChanges();
			for (Iterator iterator = collection.iterator(); iterator.hasNext();)
			{
				Object item = iterator.next();
				// Each element of a package's collection is cast to Change, and any other type
				// throws ClassCastException.
				uniqueChanges.add((Change) item);
			}
		}

		for (Iterator iterator= uniqueChanges.iterator(); iterator.hasNext();)
		{
			Object changeObj= iterator.next();
			Change change= (Change) changeObj;
			// Only changes whose item type is named exactly File and whose commit action code is
			// not 8 contribute, and disembodied targets are then dropped.
			if (change.getItemType().getName().equals("File") &&
					change.getCommitAction().getCode() != 8)
			{
				Item file= change.getTargetItem();
				if (!file.isDisembodied())
				{
					files.add(file);
				}
			}
		}
		return files;
	}

	/**
	 * @param change Change.
	 * @return File of change. The file will not be disembodied and will be historic if necessary.
	 */
	private File getChangeTargetFile(Change change)
	{
		File changeTarget= (File) change.getTargetItem();
		if (!changeTarget.isDisembodied())
		{
			return changeTarget;
		}
			
		// The historic view is taken one second after the change's creation time. The file is
		// looked up in it by the disembodied target's type and ID.
		DateTime createdTime= change.getCreatedTime().add(TimeSpan.fromSeconds(1.0));
		ViewConfiguration config = ViewConfiguration.createFrom(createdTime);
		View historicView= new View(changeTarget.getView(), config);
		ViewMember historicTarget= historicView.findViewMember((ViewMember.Type)changeTarget.getType(), changeTarget.getID());
		return (File) historicTarget;
	}


	/**
	 * @param files The list of files to process.
	 * @return A new list with the latest version of each file (one per file ID).
	 */
	private ViewMemberList removeMultipleVersions(ViewMemberList files)
	{
		Map latestVersions= new HashMap();

		for (Iterator iterator= files.iterator(); iterator.hasNext();)
		{
			Object fileObj= iterator.next();
			File file= (File) fileObj;
			Integer fileId= new Integer(file.getID());

			// For each ID, keep the file whose dot notation compares greatest. For example, if two
			// entries share an ID and the first compares lower, the first is stored and then
			// replaced by the second.
			File latestFile= (File) latestVersions.get(fileId);
			if (latestFile == null || latestFile.getDotNotation().compareTo(file.getDotNotation()) < 0)
			{
				latestVersions.put(fileId, file);
			}
		}

		ViewMemberList latestFiles= new ViewMemberList();
		// The output order follows HashMap iteration, not the input order.
		for (Iterator iterator= latestVersions.values().iterator(); iterator.hasNext();)
		{
			Object file= iterator.next();
			latestFiles.add(file);
		}

		return latestFiles;
	}


    /**
     * This is the delegate run by performAction. Nothing in this class assigns it, so it must be
     * set before performAction reaches the delegation step.
     */
    protected Operation op;
}
