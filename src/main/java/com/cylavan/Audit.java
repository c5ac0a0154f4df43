/*
 * Represents an audit record as an always read-only item whose ClassID, ClassID2, ClassID3 and
 * ObjectID properties refer to other server objects. The accessors turn these numbers into text by
 * finding the item type in the server's type list. A value of -1 yields an empty string, and a
 * class ID with no matching type yields text holding the raw numbers.
 */
package com.cylavan;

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

	public String getItemClass2Name()
	{
		return getItemClassName("ClassID2");
	}

	public String getItemClass3Name()
	{
		return getItemClassName("ClassID3");
	}

	private String getItemDescriptor(String classIDProperty, String objectIDProperty)
	{
		int classID =
			getIntegerValue(getType().getProperties().find(classIDProperty));

		int objectID=
			getIntegerValue(getType().getProperties().find(objectIDProperty));

		// Both IDs must be set; class 12 and object 5 with no matching type give "[classID: 12,
		// objectID: 5]".
		if ((classID != -1) && (objectID != -1))
		{
			Item.Type type =
				(Item.Type) getServer().getTypes().find(classID);
				
			if (type == null)
				return "[" + "classID: " + classID + ", objectID: " + objectID + "]";
			
			return type.getCatalog().getPrimaryDescriptor(objectID).toString();
		}
		return "";
	}

	private String getItemClassName(String classIDProperty)
	{
		int classID=
			getIntegerValue(getType().getProperties().find(classIDProperty));

		if (classID != -1)
		{
			Item.Type type =
				(Item.Type) getServer().getTypes().find(classID);
				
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

	/**
	 * The server-defined type of Audit records.
	 */
	public static final class Type extends Item.Type
	{
		protected Type(Server server, com.cylavan.Type.MetaData metaData)
		{
			super(server, metaData);
		}
	}
}
