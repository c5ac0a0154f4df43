/*
 * Builds the access-rights models for a server object and shows them in an admin dialog.
 * getAccessRightsModels chooses models by the object's runtime type. Servers, types, filters,
 * queries, promotion states, files and plain items get a fixed array, and AccessRightsVersions
 * checks return null where the server lacks that kind of rights. Projects, views and folders get a
 * longer list: the object's own model, type-level models for the server's standard types, and one
 * model for each remaining component type. showAccessRightsViewer shows nothing when the server is
 * null or no models result.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.AccessRightsAdminComponent;
import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.AccessRightsModel;
import com.borland.cylavan.gui.model.AccessRightsVersions;
import com.borland.cylavan.gui.model.CPAccessRightsModel;
import com.borland.cylavan.gui.model.ComponentAccessRightsModel;
import com.borland.cylavan.gui.model.FileAccessRightsModel;
import com.borland.cylavan.gui.model.FilterAccessRightsModel;
import com.borland.cylavan.gui.model.FolderAccessRightsModel;
import com.borland.cylavan.gui.model.ItemAccessRightsModel;
import com.borland.cylavan.gui.model.ProjectAccessRightsModel;
import com.borland.cylavan.gui.model.PromotionAccessRightsModel;
import com.borland.cylavan.gui.model.QueryAccessRightsModel;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ServerAccessRightsModel;
import com.borland.cylavan.gui.model.TraceAccessRightsModel;
import com.borland.cylavan.gui.model.ViewAccessRightsModel;
import com.borland.cylavan.gui.util.ObjectList;
import com.cylavan.Audit;
import com.cylavan.ChangePackage;
import com.cylavan.ChangeRequest;
import com.cylavan.File;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.PromotionState;
import com.cylavan.Query;
import com.cylavan.Requirement;
import com.cylavan.Server;
import com.cylavan.Task;
import com.cylavan.Topic;
import com.cylavan.Trace;
import com.cylavan.Type;
import com.cylavan.TypeCollection;
import com.cylavan.View;

public class AccessRightsActionUtils {
	public static void showAccessRightsViewer(Object parent, Object sdkObject,
			Server server) {
		// A null server or a null model array means no dialog is shown.
		if (server != null) {
			AccessRightsModel[] models = getAccessRightsModels(sdkObject);
			if (models != null) {
				AccessRightsAdminComponent comp = new AccessRightsAdminComponent();

				comp.setServer(server);
				comp.setACLModels(models);

				DialogUtils.showOKCancelWithPack(comp, null, parent,
						SDKDisplayNames.getAccessRightsTitle(sdkObject), comp,
						null);
			}
		}
	}

	public static AccessRightsModel[] getAccessRightsModels(Object sdkObject) {
		if (sdkObject != null) {
			if (sdkObject instanceof Server) {
				return new AccessRightsModel[] { new ServerAccessRightsModel(
						(Server) sdkObject) };
			} else if (sdkObject instanceof Type) {
				Type type = (Type) sdkObject;
				if (AccessRightsVersions
						.isComponentRightsSupported(type.getServer())) {
					// A type yields three models: the component type itself plus server-wide
					// filter and query models.
					return new AccessRightsModel[] {
							new ComponentAccessRightsModel(type),
							new FilterAccessRightsModel(type.getServer()),
							new QueryAccessRightsModel(type.getServer()) };
				} else {
					return null;
				}
			} else if (sdkObject instanceof Filter) {
				Filter filter = (Filter) sdkObject;
				if (AccessRightsVersions
						.isFilterRightsSupported(filter.getType()))
					return new AccessRightsModel[] { new FilterAccessRightsModel(
							filter) };
				else
					return null;
			} else if (sdkObject instanceof Query) {
				Query query = (Query) sdkObject;
				if (AccessRightsVersions
						.isQueryRightsSupported(query.getType()))
					return new AccessRightsModel[] { new QueryAccessRightsModel(
							query) };
				else
					return null;
			} else if (sdkObject instanceof PromotionState) {
				PromotionState state = (PromotionState) sdkObject;
				if (AccessRightsVersions
						.isPromotionRightsSupported(state.getType().getServer()))
					return new AccessRightsModel[] { new PromotionAccessRightsModel(
							state) };
				else
					return null;
			} else if (sdkObject instanceof File) {
				// files are handled before the general Item case below
				return new AccessRightsModel[] { new FileAccessRightsModel(
						(File) sdkObject) };
			} else if (sdkObject instanceof Item
					&& ((!(sdkObject instanceof File)) && (!(sdkObject instanceof Folder)))) {
				// Only items that are neither files nor folders reach here; folders fall through
				// to the list-building branch below.
				return new AccessRightsModel[] { new ItemAccessRightsModel(
						(Item) sdkObject) };
			} else {

				ObjectList v = new ObjectList();

				// Only Project, View and Folder set s; any other object leaves s null and reaches
				// the final return null.
				Server s = null;
				// A project gets its own model and then a view model built from the VIEW type,
				// since no particular view is chosen.
				if (sdkObject instanceof Project) { // Project and View are
					// checked before Folder
					Project p = (Project) sdkObject;
					s = p.getServer();
					v.add(new ProjectAccessRightsModel(p));
					v.add(new ViewAccessRightsModel(s.getTypes().VIEW));

					if (AccessRightsVersions.isPromotionRightsSupported(s)) {
						v.add(new PromotionAccessRightsModel(s.getTypes().PROMOTION_STATE));
					}
				} else if (sdkObject instanceof View) {
					View view = (View) sdkObject;
					s = view.getServer();
					v.add(new ViewAccessRightsModel(view));

					if (AccessRightsVersions.isPromotionRightsSupported(s)) {
						v.add(new PromotionAccessRightsModel(s.getTypes().PROMOTION_STATE));
					}
				} else if (sdkObject instanceof Folder) {
					Folder f = (Folder) sdkObject;
					s = f.getServer();
					v.add(new FolderAccessRightsModel(f));
				}

				if (s != null) {

					// add general server object models - these are done by type
					// since there is no specific object to specify

					v.add(new FolderAccessRightsModel(s.getTypes().FOLDER));

					if (s.getTypes().FILE != null) {
						v.add(new FileAccessRightsModel(s.getTypes().FILE));
					}

					if (s.getTypes().CHANGE_REQUEST != null) {
						v
								.add(new ItemAccessRightsModel(
										s.getTypes().CHANGE_REQUEST));
					}

					if (s.getTypes().REQUIREMENT != null) {
						v
								.add(new ItemAccessRightsModel(
										s.getTypes().REQUIREMENT));
					}

					if (s.getTypes().TASK != null) {
						v.add(new ItemAccessRightsModel(s.getTypes().TASK));
					}

					if (s.getTypes().TOPIC != null) {
						v.add(new ItemAccessRightsModel(s.getTypes().TOPIC));
					}

					// change package and trace models are skipped when the
					// list starts with a folder model
					if (!(v.get(0) instanceof FolderAccessRightsModel)) {
						// This runs for a Project or a View, whose own model is first in v; a
						// Folder object puts a FolderAccessRightsModel first and so gets neither
						// model. v is never empty here because each branch that sets s also adds a
						// model.
						if (s.getTypes().CHANGE_PACKAGE != null)
							v
									.add(new CPAccessRightsModel(s.getTypes().CHANGE_PACKAGE));
						if (s.getTypes().TRACE != null)
							v.add(new TraceAccessRightsModel(s.getTypes().TRACE));
					}

					// add any component types...

					TypeCollection allTypes = s.getTypes();
					// Adds an item model for each component type that is neither one of the listed
					// built-in types nor a registry type; for example, a custom component type
					// gets one model, while the Task type, already handled above, is skipped.
					for (int i = 0; i < allTypes.size(); i++) {
						Type t = (Type) allTypes.get(i);
						if (t.isComponentType()) {
							if (!existingComponentType(t)) {
								if (!SDKTypeUtils.isRegistryType(t)) {
									v.add(new ItemAccessRightsModel(t));
								}
							}
						}
					}
					

					AccessRightsModel[] models = new AccessRightsModel[v.size()];

					v.toArray(models);
					return models;
				}
			}
		}
		// Reached for a null object, for an unsupported rights version, or for an object that
		// matches none of the branches.
		return null;
	}

	/**
	 * Check against known hardcoded types...
	 */
	private static boolean existingComponentType(Type t) {
		// Returns true for exactly the nine listed types, so the component loop never adds a model
		// for them.
		if ((Object) t instanceof Project.Type || (Object) t instanceof Audit.Type
				|| t instanceof File.Type || t instanceof ChangeRequest.Type
				|| t instanceof Requirement.Type || t instanceof Topic.Type
				|| t instanceof Trace.Type
				|| t instanceof ChangePackage.Type || t instanceof Task.Type) {
			return true;
		} else
			return false;
	}

}
