/*
 * Opens a change session for the one change package selected in an item container and shows it in
 * a view on the desktop. The mode given to the constructor is compared against the four static
 * constants. It decides both whether the session is read-only and when isEnabled returns true.
 * performAction decides readOnly in stages and asks the user before falling back to read-only when
 * another user holds the lock.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ItemLockingModel;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.UserInput;
import com.cylavan.ChangePackage;
import com.cylavan.ChangeSession;
import com.cylavan.User;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberBehavior;

/**
 * Opens a VCM session for the selected change package.  The read/write mode given to the constructor
 * decides whether the session is opened read-only or writable, and when the operation is enabled.
 */
public class StartVCMOp extends Operation
{
	public static int WRITABLE = 0;
	public static int READ_ONLY_OR_WRITABLE = 1;
	public static int READ_ONLY_OR_WRITABLE_IF_MINE = 2;
	public static int READ_ONLY = 3;

	private int m_readWriteMode;

	public StartVCMOp(int readWriteMode)
	{
		m_readWriteMode = readWriteMode;
	}

	public String getID()
	{
		return "cylavan.vcmsession.start";
	}

	public void performAction(Object source, ErrorHandler h)
	{
		ChangePackage cp = getSelectedChangePackage(source);
		if (cp != null)
		{
			CylaVanDesktop desktop = DialogUtils.getDesktop(source);
			if (desktop != null)
			{
				// A committed package is opened read-only in every mode.
				boolean readOnly = (m_readWriteMode == READ_ONLY) || cp.isCommitted();
				if (!readOnly && m_readWriteMode == READ_ONLY_OR_WRITABLE_IF_MINE)
				{
					User resp = cp.getResponsibility();
					// In mode 2 the session stays writable only when the logged-in user's ID
					// equals the responsible user's ID. With no responsible user it becomes
					// read-only.
					readOnly = (resp == null || (cp.getServer().getLoggedInUser().getID() != resp.getID()));
				}
				// Declining the prompt cancels the whole action, while accepting it opens the
				// package read-only instead.
				if (!readOnly && ItemLockingModel.isLockedByAnotherUser(cp))
				{
					String name = cp.getLocker().getName();
					String msg = Res.formatKey(Res.CP_IS_LOCKED_PROMPT_RO, new Object[] { name });
					if (!UserInput.okCancelQuestion(h, msg))
					{
						return;
					}
					readOnly = true;
				}
	
				ChangeSession cs = cp.open(readOnly);
				DialogUtils.createVCMView(cs, desktop, h);
			}
		}
	}

	/**
	 * Returns the package only when exactly one item is selected and it is a ChangePackage.
	 * Otherwise it returns null, which disables the operation.
	 */
	private ChangePackage getSelectedChangePackage(Object source)
	{
		if (source instanceof ItemContainer)
		{
			ItemContainer ic = (ItemContainer)source;
			IViewMembers items = ic.getSelectedItems();
			if (items.size() == 1)
			{
				ViewMember vm = items.getAt(0);
				if (vm instanceof ChangePackage)
				{
					return (ChangePackage)vm;
				}
			}
		}
		return null;
	}

	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		ChangePackage cp = getSelectedChangePackage(source);
		if (cp != null)
		{
			// In WRITABLE mode only an uncommitted package whose configuration is the tip is
			// enabled. Every other mode enables any single selected package.
			if (m_readWriteMode == WRITABLE)
			{
				if (!cp.isCommitted())
				{
					ViewMemberBehavior b = cp.getBehavior();
					ViewConfiguration v = b.getConfiguration();
					return v.isTip();
				}
				else
				{
					return false;
				}
			}
			else
			{
				return true;
			}
		}
		return false;
	}

}
