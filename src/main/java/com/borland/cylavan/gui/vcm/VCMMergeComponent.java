/*
 * Content component for the VCM merge perspective. Setup waits until componentSetCurrent runs with
 * a view set; init then creates the item details pane once and hands it to the superclass init.
 * Component types come from the MergePreview session's item types, ordered by ComponentOrderModel.
 * Tab icons mirror each type's preview state in the root VCMFolder. getInstance finds the
 * component from an Item, from a MergePreview (through the session's application object and its
 * VCMInternalFrame), or from a Swing component by walking up its parents.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.ContentComponent;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.ComponentOrderModel;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.DefaultToolbars;
import com.borland.cylavan.gui.model.action.VCMSessionData;
import com.borland.cylavan.gui.swing.ItemsPane;
import com.borland.cylavan.gui.view.IconInfo;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.borland.cylavan.gui.view.ToolbarIcons;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;
import com.cylavan.viewcomparemerge.VCMFolder;

import java.awt.Component;

public class VCMMergeComponent extends ContentComponent
{
	static final long serialVersionUID = 0;

	/**
	 * Null until init runs with a view set; the null check in init also keeps setup to a single
	 * run.
	 */
	private VCMItemDetailsPane m_vcmItemDetailsPane;

	public static String ID = "VCMMerge";

	private static final IconInfo ICON = new IconInfo("VCMPerspective.gif", 1);

	VCMMergeComponent()
	{
		//___don't call super-class init() here...we need the View object to
		//___be set first
	}

	//___////////////////////////////////////////////////////////////////////////
	public void componentSetCurrent()
	{
		// init does nothing while no view exists and after its first successful run, so repeated
		// activation is harmless.
		init();

		//___don't allow popups to bubble to the tree on VCM
		getFolderTree().setPopupEnabled(false);
	}

	//___////////////////////////////////////////////////////////////////////////
	//___ViewComponent interface

	/**
	 *	Overrides superclass in order to delay initialization.
	 */
	protected void init()
	{
		if (m_vcmItemDetailsPane == null && getView() != null)
		{
			m_vcmItemDetailsPane = new VCMItemDetailsPane();
			// The superclass receives the pane before the pane is set up with the view.
			super.init(true, m_vcmItemDetailsPane);
			m_vcmItemDetailsPane.setupVCMItemDetailsPane(getView());
		}
	}


	/**
	 *  Returns the ID of this component <BR>
	 *
	 *  @return String The ID of this component <BR>
	 */
	public String getID()
	{
		return ID;
	}


	/**
	 *
	 * @return IconInfo
	 */
	public IconInfo getFrameIcon()
	{
		return ICON;
	}


	/**
	 *
	 * @return IconInfo
	 */
	public IconInfo getToolbarIcon()
	{
		return ToolbarIcons.getVCMMergePerspective();
	}


	/**
	 *
	 * @return ActionInfo
	 */
	public ActionInfo getActionInfo()
	{
		return DefaultToolbars.getVCMPerspectiveAction(ID);
	}

	//___////////////////////////////////////////////////////////////////////////
	//___ContentComponent interface

	/**
	 * Creates and returns a new ItemsPane object for this perspective.
	 */
	protected ItemsPane createItemsPane()
	{
		return new VCMItemsPane();
	}


	/**
	 *
	 * @return Type[]
	 */
	protected Type[] getComponentTypes()
	{
		MergePreview view = (MergePreview)getView();
		if (view == null)
		{
			// With no view yet there are no tabs to show.
			return new Type[0];
		}

		// The session's item types are turned into an array, then reordered per server by
		// ComponentOrderModel.
		Type[] types = (Type[])view.getSession().getItemTypes().toArray(new Type[0]);
		return ComponentOrderModel.getComponentOrder(view.getServer(), types);
	}


	/**
	 *
	 * @param folder Folder
	 * @return String
	 */
	public String getFolderToolTip(Folder folder)
	{
		if (folder instanceof VCMFolder)
		{
			VCMFolder vcmFolder = (VCMFolder)folder;
			// The selected component is cast to Item.Type, and the tooltip is the name of that
			// type's preview state in this folder; non-VCM folders get null, meaning no tooltip.
			VCMFolder.PreviewState previewState =
				vcmFolder.getPreviewState((Item.Type)getSelectedComponent());
			return previewState.getName();
		}
		return null;
	}


	/**
	 *  NIV folders are not shown in the Folder Tree
	 *
	 * @return boolean
	 */
	protected boolean getShowNIVFolders(View view)
	{
		return false;
	}


	/**
	 *
	 * @return boolean
	 */
	protected boolean isDropSupported()
	{
		return false;
	}


	/**
	 *
	 * @return VCMItemDetailsPane
	 */
	public VCMItemDetailsPane getVCMItemDetailsPane()
	{
		// Null before init has run with a view.
		return m_vcmItemDetailsPane;
	}


	/**
	 *
	 * @param obj Object
	 * @return VCMMergeComponent
	 */
	public static VCMMergeComponent getInstance(Object obj)
	{
		if (obj != null)
		{
			if (obj instanceof Item)
			{
				// An Item is replaced by its view so the MergePreview branch below can handle it.
				obj = ((Item)obj).getView();
			}

			if (obj instanceof MergePreview)
			{
				MergePreview view = (MergePreview)obj;
				Session session = view.getSession();
				// If the application object is not VCMSessionData, or its frame is not a
				// VCMInternalFrame, the method falls through to null; the Component branch is not
				// tried because it is an else.
				obj = session.getApplicationObject();
				if (obj instanceof VCMSessionData)
				{
					VCMSessionData sd = (VCMSessionData)obj;
					if (sd.m_frame instanceof VCMInternalFrame)
					{
						ViewComponent vc = ((VCMInternalFrame)sd.m_frame).getViewComponent();
						if (vc instanceof VCMMergeComponent)
						{
							return (VCMMergeComponent)vc;
						}
					}
				}
			}
			else if (obj instanceof Component)
			{
				Component c = (Component)obj;
				// The do-while tests c itself before its parents, so passing the component itself
				// returns it.
				do
				{
					if (c instanceof VCMMergeComponent)
					{
						return (VCMMergeComponent)c;
					}
				}
				//___walk up the parent chain
				while ((c = c.getParent()) != null);
			}
		}
		// Reached for null input or when no route above finds a VCMMergeComponent.
		return null;
	}
	
	
	public void refreshTabIcons()
	{
		if (getView() == null)
		{
			return;
		}
		
		Type[] types = getComponentTypes();
		VCMFolder root = (VCMFolder)getView().getRootFolder();
		
		for (Type type : types)
		{
			Property prop = type.getProperties().find("VCMMergeStatus");
			// Status maps HAS_CONFLICTS to 3 and HAS_CHANGES to 2; any other state keeps 1. For
			// example, a type whose root state is HAS_CHANGES gets the VCMMergeStatus enum icon
			// for value 2.
			int status = 1;
			VCMFolder.PreviewState state = root.getPreviewState((Item.Type)type);
			if (state == VCMFolder.PreviewState.HAS_CONFLICTS)
			{
				status = 3;
			}
			else if (state == VCMFolder.PreviewState.HAS_CHANGES)
			{
				status = 2;
			}
			
			IconInfo iconInfo = ItemPropertyIcons.getItemEnumIcon(prop, status);
			setComponentTabIcon(type, iconInfo);
		}
	}
}
