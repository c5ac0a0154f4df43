/*
 * Loads groups, which have no container, reusing any group whose name matches case-insensitively
 * and otherwise creating it under its mapped parent. Existing groups and users are mapped to their
 * own IDs first, so data-file IDs equal to theirs refer to them.
 */
package com.borland.cylavan.samples;

import com.google.gson.JsonObject;
import com.cylavan.Group;
import com.cylavan.Server;
import com.cylavan.TypedResource;
import com.cylavan.User;

public class GroupDataLoader extends ArtifactDataLoader
{
	GroupDataLoader(Server s)
	{
		super(s.getTypes().GROUP);
		mapIdForPreInstalledData(s);
	}

	/**
	 * Maps the IDs of the groups and users already on the server to themselves, so that the same IDs from the data
	 * file refer to these artifacts.
	 */
	private void mapIdForPreInstalledData(Server s)
	{
		// Only active groups are pre-mapped here, while checkIfExists matches against getGroups.
		Group[] grps = s.getActiveGroups();
		for (Group g : grps)
			idMap(s.getTypes().GROUP, g,g.getID());
		
		User[] usrs = s.getUsers();
		for (User u : usrs)
			idMap(s.getTypes().USER, u,u.getID());
	}

	@Override
	void updateTypedResource(TypedResource grp, JsonObject grpData)
	{
		( (Group) grp).update();
	}

	@Override
	TypedResource createAndInitializeArtifactInstance(JsonObject groupData)
	{
		Group g = new Group(this.getType().getServer());
		// The parent ID is mapped through the group map; a parent whose record has not yet been
		// loaded maps to null.
		Integer parentGrpID = this.getMappedId(this.getType(),(Integer) getArtifactDataValue(groupData, "ParentID"));
		Group parent = this.getType().getServer().findGroup(parentGrpID);
		g.setParent(parent);
		return g;
	}

	@Override
	protected TypedResource checkIfExists(JsonObject groupData)
	{
		String grpName = (String) getArtifactDataValue(groupData, "GroupName");
		Server s = this.getType().getServer();
		Group[] grps = s.getGroups();
		for (Group g : grps)
			if (g.getName().equalsIgnoreCase(grpName))
				return g;

		return null;
	}

	@Override
	String getContainerIDProperty()
	{
		return null;
	}

}
