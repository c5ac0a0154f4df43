/*
 * Read-only audit item that turns up to three pairs of class-ID and object-ID properties into
 * readable text. Each public accessor passes its pair's property names to one of two private
 * helpers, which resolve the class ID through the server and fall back to the raw numbers when no
 * type matches.
 */
package com.borland.cylavan.impl;

/*
	A read-only audit record.
*/
public final class Audit extends Item
{
	protected Audit(Server serverObj, View view)
	{
		super("Audit", serverObj, view);
	}

	public String getItemDescriptor()
	{
		return getItemDescriptor("ClassID", "ObjectID");
	}

	public String getItemClassName()
	{
		return getItemClassName("ClassID");
	}

	public String getItemDescriptor2()
	{
		return getItemDescriptor("ClassID2", "ObjectID2");
	}

	public String getItemClass2Name()
	{
		return getItemClassName("ClassID2");
	}

	public String getItemDescriptor3()
	{
		return getItemDescriptor("ClassID3", "ObjectID3");
	}

	public String getItemClass3Name()
	{
		return getItemClassName("ClassID3");
	}

	/**
	 * A value of -1 in either property yields an empty string; with class 7 and object 12 but no
	 * matching type, the result is "[classID: 7, objectID: 12]".
	 */
	private String getItemDescriptor(String classIDProperty, String objectIDProperty)
	{
		int classID =
			getIntegerValue(getType().propertyForName(classIDProperty));

		int objectID=
			getIntegerValue(getType().propertyForName(objectIDProperty));

		if ((classID != -1) && (objectID != -1))
		{
			Type type =
				getServer().typeForClassID(classID);
				
			if (type == null)
				return "[" + "classID: " + classID + ", objectID: " + objectID + "]";
			
			return type.getCatalog().getPrimaryDescriptor(objectID).toString();
		}
		return "";
	}

	/**
	 * Yields "" for -1, "classID: N" for an unknown class, otherwise the type's display name.
	 */
	private String getItemClassName(String classIDProperty)
	{
		int classID=
			getIntegerValue(getType().propertyForName(classIDProperty));

		if (classID != -1)
		{
			Type type =
				getServer().typeForClassID(classID);
				
			if (type == null)
				return "classID: " + classID;

			return type.getDisplayName();
		}
		return "";
	}

	public boolean isReadOnly()
	{
		return true;
	}
}
