package com.borland.cylavan.samples;

import com.borland.cylavan.admintool.gui.ProgressDialog;
import com.google.gson.JsonObject;
import com.cylavan.Audit;
import com.cylavan.ChangePackage;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.TreeItem;
import com.cylavan.Type;
import com.cylavan.TypedResource;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMemberCollection;
import com.borland.cylavan.impl.util.DateTime;
import com.cylavan.viewcomparemerge.MergeType;
import com.cylavan.viewcomparemerge.Session;

/**
 * Loads view records into the project and keeps two ID maps, from imported view IDs to views and
 * from imported root member IDs to root folders.
 */
public class ViewDataLoader extends ArtifactDataLoader
{
	private ProgressDialog m_progressDialog;
	// BasicConfigType can be tip = 0, named label = 1, time = 2 or promotion state = 3
	private static final int CURRENT = 0;
	private static final int LABEL = 1;
	private static final int TIME = 2;
	private static final int PROMOTION = 3;
	private static final int BRANCH_ON_SHARE = 1;
	ViewDataLoader (Server s, TypedResource prj, ProgressDialog progressDialog)
	{
		super((s).getTypes().VIEW,  prj);
		m_progressDialog = progressDialog;
	}
	@Override
	void updateTypedResource(TypedResource view, JsonObject viewData)
	throws Exception
	{
		((View)view).update();
		// Read-only and reference views return before their root folder is mapped, so later
		// lookups by this view's RootMemberID find no folder.
		if(((View)view).isReadOnly() || ((View)view).isReference())
		{
			//TODO : Log a message that no further actions are done on this view
			return;  	// can't do much on this view
		}
		Integer rootMemberID = (Integer)getArtifactDataValue(viewData, "RootMemberID");
		idMap(getType().getServer().getTypes().FOLDER, ((View)view).getRootFolder(), rootMemberID);
	}
	@Override
	TypedResource createAndInitializeArtifactInstance(JsonObject viewData)
	{
		String viewName = (String)getArtifactDataValue(viewData, "Name");
		// The parent ID goes through the view ID map, so a parent view must be loaded and mapped
		// before any of its children.
		Integer parentViewID = getMappedId(getType(), (Integer)getArtifactDataValue(viewData, "ParentViewID"));
		Integer shareFlags = (Integer)getArtifactDataValue(viewData, "ShareFlags");
		Integer flags = (Integer)getArtifactDataValue(viewData, "Flags");
		View parent = findView(getType().getServer(), parentViewID);
		String description = (String)getArtifactDataValue(viewData, "Description");
		String defaultWorkingFolderPath = (String)getArtifactDataValue(viewData, "WorkingFolder");
		Integer rootMemberID = getMappedId(getType().getServer().getTypes().FOLDER, (Integer)getArtifactDataValue(viewData, "RootMemberID"));
		//FIXME get the base configuration right!
		Integer baseConfigType = (Integer)getArtifactDataValue(viewData, "BaseConfigType");
		// BaseConfigData is passed on as an OA time double; for LABEL and PROMOTION the same
		// double holds an imported ID, which is read back with intValue().
		DateTime baseConfigData = (DateTime)getArtifactDataValue(viewData, "BaseConfigData");
		ViewConfiguration baseConfig = getBaseConfiguration(parent, baseConfigType, baseConfigData.toOATime());
		// parse the flags that we are interested in.
		boolean bReferenceView = isReference(flags);
		// The root folder is looked up in the parent's folder tree using the mapped root member
		// ID.
		Folder rootFolder = (Folder)findItemWithRootObjectID(parent.getRootFolder(), getType().getServer().getTypes().FOLDER, rootMemberID);
		boolean bReadOnly = isReadOnly(flags);
		// Reference views are created with addToViewList set to false.
		View view = new View(parent, /* addToViewList = */ !bReferenceView, bReadOnly, viewName, description, rootFolder, defaultWorkingFolderPath, baseConfig, isBranchOnShare(shareFlags));
		initProperties(view, viewData);
		return view;
	}
	/**
	 * Maps BaseConfigType 0 to 3 to a configuration; any other value returns null.
	 */
	private ViewConfiguration getBaseConfiguration(View parentView, Integer basicConfigType, Double basicConfigData)
	{
		switch (basicConfigType)
		{
		case CURRENT:
			return ViewConfiguration.createTip();
		case LABEL:
			return ViewConfiguration.createFrom(parentView.findLabel(getMappedId(getType().getServer().getTypes().LABEL, basicConfigData.intValue())));
		case TIME:
			return ViewConfiguration.createFrom(new DateTime(basicConfigData.doubleValue()));
		case PROMOTION:
			return ViewConfiguration.createFrom(parentView.getPromotionModel().findPromotionState(getMappedId(getType().getServer().getTypes().PROMOTION_MODEL, basicConfigData.intValue())));
		}
		return null;
	}
	public boolean isBranchOnShare(int shareFlags)
	{
		// Bit 0 of ShareFlags: 3 gives true, 2 gives false.
		return ((shareFlags & BRANCH_ON_SHARE) == BRANCH_ON_SHARE);
	}
	protected static boolean isReference(Integer flags)
	{
		// Bit 0 marks a reference view and bit 28 (0x10000000) marks read-only, so 0x10000001 is
		// both.
		return ((flags & 1) == 1);
	}
	protected static boolean isReadOnly(Integer flags)
	{
		return ((flags & 0x10000000) == 0x10000000);
	}
	@Override
	protected void loadContainedArtifacts(TypedResource view)
	throws Exception
	{
		if(((View)view).isReference() || ((View)view).isReadOnly())
		{
			return;
			// TODO log info that no attempt was made to 
			// any of the artifacts because the view is read only or
			// a reference view
		}
		// Items are loaded only for root views, but labels and traces load for every writable
		// view.
		if( ((View)view).isRoot() )
		{

			//Populate root folders first
			ItemDataLoader itmDataLoader = new ItemDataLoader(getType().getServer().getTypes().FOLDER, ((View)view).getRootFolder(), m_progressDialog);
			itmDataLoader.load();
			// process all artifact types
			Server s = getType().getServer();
			Type[] types =  (Type[]) s.getTypes().toArray(new Type[0]);
			for(Type t: types)
			{
				// skip all types that should not be processed
				if((Object) t instanceof Audit.Type
						|| t instanceof Folder.Type
						|| t instanceof Item.Type == false && (Object) t instanceof TreeItem.Type == false )
				{
					// Skips audits, folders (already loaded above), and every type that is neither
					// an Item nor a TreeItem type.
					continue;
				}
				//process each type
				 new ItemDataLoader(t, ((View)view).getRootFolder(), m_progressDialog).load();
			}
		}
		// Labels are not artifacts, so they are not in_artifact_types
		// However we want/should import them here
		new LabelDataLoader (getType().getServer(), view).load();
		// traces are not artifacts in CylaVan ; so we will import traces here
		new TraceDataLoader(getType().getServer(), view).load();
		createSampleChangePackage((View) view);
	}
	// For the view named Web2: rebases it, replays the change package into Web1,
	// removes two files and promotes the view
	private void createSampleChangePackage(View view)
	{
		if (view.getName().equalsIgnoreCase("Web2"))
		{
			View tgtView = view;
			// Rebases Web2 from its parent, then replays the resulting change package into Web1.
			// The first session is closed only after the replay has used its change package.
			Session ss = new Session(MergeType.REBASE, tgtView.getParentView(), tgtView);
			ss.compare();
			ss.commit();
			ChangePackage cp = ss.getChangePackage();
			Project p = tgtView.getProject();
			Session sss = Session.forReplay(cp, p.findView("Web1"));
			sss.compare();
			sss.commit();
			sss.close();
			ss.close();
			
			ViewMemberCollection vmc = view.getRootFolder().getItems(p.getServer().getTypes().FILE);
			File[] files = (File[])vmc.toArray(new File[0]);
			// remove the first two files
			for (int i = 0; i < 2; i++)
			{
				// The root folder must hold at least two files, or indexing throws
				// ArrayIndexOutOfBoundsException.
				files[i].remove();
			}
			Session promoteSession = Session.forPromote(view);
			promoteSession.compare();
			promoteSession.commit();
			promoteSession.close();
		}
	}
	@Override
	String getContainerIDProperty()
	{
		// The property key is compared in lower case, as "projectid".
		return "ProjectID".toLowerCase();
	}
	// Checks if view already exists or not, and sets the mapping for the root folder
	@Override
	protected TypedResource checkIfExists(JsonObject viewData)
	{
		String viewName = (String)getArtifactDataValue(viewData, "Name");
		Integer viewID = (Integer)getArtifactDataValue(viewData, "ID");
		Project containingProject = (Project)getContainer();
		View[] vws = containingProject.getAccessibleViews();
		for (View v : vws)
		{
			// Names match case-insensitively and the first match wins. Both the view and its root
			// folder are mapped, so later records resolve to the existing view.
			if (v.getName().equalsIgnoreCase(viewName))
			{
				// set the ID mapping for views
 				idMap(getType().getServer().getTypes().VIEW, v, viewID);
 				Integer rootMemberID = (Integer)getArtifactDataValue(viewData, "RootMemberID");
 				idMap(getType().getServer().getTypes().FOLDER, v.getRootFolder(), rootMemberID);
				return v;
			}
		}
		return null;
	}
}
