package com.borland.cylavan.gui.model;

import com.cylavan.Label;
import com.cylavan.PromotionModel;
import com.cylavan.PromotionState;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.borland.cylavan.impl.util.DateTime;

/**
 *  Static model support for the label editor
 */
public class LabelEditorModel
{
	/**
	 *  Update an existing view or revision label
	 */
	public static boolean updateLabel(Label label, String name, String description, boolean isFrozen)
	{
		// Only fields that differ from the label are set, and all of them go to the server in one
		// update() call. An unchanged label makes no server call and returns false.
		boolean changed = false;
		String origName = null;
		String origDesc = null;
		boolean origLock = label.isLocked();
		
		if (!name.equals(label.getName()))
		{
			changed = true;
			origName = label.getName();
			label.setName(name);
		}
		// Line-ending differences alone do not count as a changed description.
		if (!SDKDisplayNames.isCRLFEqual(description, label.getDescription()))
		{
			changed = true;
			origDesc = label.getDescription();
			label.setDescription(description);
		}
		if (label.isLocked() != isFrozen)
		{
			changed = true;
			label.setLocked(isFrozen);
		}
	
		if (changed)
		{
			try
			{
				label.update();
			}
			catch (RuntimeException t)
			{
				// On a failed update the local label is put back to its earlier values before the
				// exception is rethrown. A null original means that field was never changed, so it
				// is left alone.
				if (origName != null)
					label.setName(origName);
				if (origDesc != null)
					label.setDescription(origDesc);
				label.setLocked(origLock);
				throw t;
			}
		}
		return changed;
	}
	
	/**
	 *  Create a new view or revision label in the specified view
	 */
	public static Label createNewLabel(View view, Label srcRevLabel, ViewConfiguration cfg, boolean isRevision, String labelName, String labelDescription, boolean isBuildLabel, boolean isFrozen) throws Exception
	{
		Label lbl = null;
		if (isRevision)
		{
			if (srcRevLabel != null)
				lbl = view.cloneRevisionLabel(srcRevLabel, labelName, labelDescription, isFrozen);
			else
				lbl = view.createRevisionLabel(labelName, labelDescription, isFrozen);
		}
		else
		{
			boolean isClone = cfg.isLabelBased() || cfg.isPromotionStateBased();
			if (isClone)
			{
				Label cloneLabel = getCloneLabel(view, cfg);
				if (cloneLabel != null)
				{
					lbl = view.cloneViewLabel(cloneLabel, labelName, labelDescription, isBuildLabel, isFrozen);
					// A cloned view label has its time set to the same DateTime(0.0) value that a
					// tip configuration gets below.
					lbl.setTime(new DateTime(0.0));
				}
				else
				{
					// No clone label was found. A label-based configuration, or a promotion state
					// whose label ID is anything but -1 (including -2, state not found), means the
					// expected label is not in the view, so this fails. Only a promotion state
					// with no label falls back to a new view label.
					if (cfg.isLabelBased() || (cfg.isPromotionStateBased() && getPromotionLabelID(view, cfg) != -1))
						throw new Exception(Res.getString(Res.LABEL_EDITOR_BAD_LABEL_ID));
					
					lbl = view.createViewLabel(labelName, labelDescription, new DateTime(0.0), isBuildLabel, isFrozen);
				}
			}
			else
			{
				lbl = view.createViewLabel(labelName, labelDescription, cfg.isTip() ? new DateTime(0.0) : cfg.getTime(), isBuildLabel, isFrozen);
			}
		}
		return lbl;
	}

	/**
	 *  Helper method to find the label id of a promotion state based view configuration.
	 *  Returns -1 if the promotion state has no label and -2 if it cannot be determined.
	 */
	private static int getPromotionLabelID(View view, ViewConfiguration config)
	{
		if (config.isPromotionStateBased())
		{
			PromotionState ps = findPromotionState(view, config.getPromotionState().getID());
			if (ps != null && ps.getLabel() != null)
			{
				return ps.getLabel().getID();
			}
			else if (ps != null && ps.getLabel() == null)
			{
				return -1;
			}
		}
	
		return -2;
	}
	
	/**
	 *  Helper method to find a clone label from a view configuration
	 */
	private static Label getCloneLabel(View view, ViewConfiguration config)
	{
		if (config.isLabelBased())
		{
			return findLabel(view, config.getLabel().getID());
		}
		else if (config.isPromotionStateBased())
		{
			PromotionState ps = findPromotionState(view, config.getPromotionState().getID());
			if (ps != null && ps.getLabel() != null)
			{
				return findLabel(view, ps.getLabel().getID());
			}
		}
	
		return null;
	}
	
	/**
	 *  Helper method to find a label by id
	 */
	private static Label findLabel(View view, int id)
	{
		// Linear search of the view's labels. Returns null when no ID matches.
		Label lbls[] = view.getLabels();
		for (int i = 0; i < lbls.length; i++)
			if (lbls[i].getID() == id)
				return lbls[i];
		return null;
	}
	
	/**
	 *  Helper method to find a promotion state
	 */
	private static PromotionState findPromotionState(View view, int id)
	{
		PromotionModel model = view.getPromotionModel();
		if (model != null)
		{
			// A view with no promotion model finds no state, so callers get null.
			PromotionState states[] = model.getPromotionStates();
			for (int i = 0; i < states.length; i++)
				if (states[i].getID() == id)
					return states[i];
		}
		return null;
	}
	
}
