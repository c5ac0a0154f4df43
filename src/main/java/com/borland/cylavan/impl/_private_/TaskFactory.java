package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ObjectProperty;
import com.borland.cylavan.impl.ProcessItem;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Task;
import com.borland.cylavan.impl.TextProperty;
import com.borland.cylavan.impl.TreeItem;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.util.GUID;

public class TaskFactory implements TreeItemFactory
{
    //
    // Private
    //
    private GUID m_guid = new GUID("c52acfff-8f06-11d2-9fcf-00805f9b0df2");

    //
    // TreeItemFactory implementation
    //
    public Item createItem(Type creationType, View vw)
    {
        // creationType is not used; every item created is a new Task in the view.
        return vw.getServer().newTask(vw.getServer(), vw);
    }

    public GUID getComponentGUID()
    {
        return m_guid;
    }

    public void initClientProperties(Type taskType)
    {
        ClientPropertyHelper.addClientProperties(taskType);
    }

    public TreeItem createChild(TreeItem parentFldr)
    {
        // parentFldr must be a Task, or the cast throws ClassCastException.
        return parentFldr.getServer().newChildTask((Task)parentFldr);
    }

    //
    // Helper functions
    //
	/**
	 * Create a Task object in the in-progress state with its name and notes
	 * set to the specified values, truncated to the property's maximum length,
	 * and with the logged in user as the responsible user.
	 * <p>
	 * Required user-defined text properties that are empty are set to the
	 * task name; required user-defined user properties that are unset are
	 * set to the logged in user.
	 * </p>
	 * <p>
	 * If the Server for the Folder argument does not support enhanced
	 * process items, then the usage parameter will be ignored.
	 * </p>
	 */
    public static Task createProcessTaskInProgress(Folder folder, String usage, ProcessItem.Usage category, String notes)
    {
		// usage and notes must be non-null because initProperty calls length() on them. usage also
		// fills required empty text properties.
		Task t = new com.borland.cylavan.impl.Task(folder);
		Type ttype = t.getType();
		TextProperty value1 = (TextProperty)ttype.propertyForName("StTaskName");
		initProperty(t, value1, usage);
		Server server = t.getServer();
		// The usage category is set only on servers with enhanced process items.
		if (server.getSupportedFeatures().hasEnhancedProcessItems())
			t.setUsage(category);
		initProperty(t, (TextProperty)ttype.propertyForName("StTaskNotes"), notes);
		t.setStatus(2); // in progress
		int responsibility = server.getLoggedInUserID();
		t.setResponsibility(responsibility);

		// fill in all required user-defined properties that have no value

		Property[] props = t.getType().getProperties();
		// Runs after name and notes are set, so those count as filled; only empty or unset
		// required values are replaced.
		for (int i = 0; i < props.length; i++)
		{
			Property p = props[i];
			if (p.isUserDefined()
					&& p.isRequired())
			{
				if (p instanceof TextProperty)
				{
					String actualVal = t.getStringValue(p);
					if (actualVal == null || actualVal.length() == 0)
						initProperty(t, (TextProperty)p, usage);
				}
				else if (p instanceof ObjectProperty)
				{
					ObjectProperty objProp = (ObjectProperty)p;
					Type type = objProp.getTypeOfValue();
					if ("User".equals(type.getName()))
					{
						int actualVal = t.getIntegerValue(objProp);
						// -1 means no user is set; it is replaced by the logged-in user.
						if (actualVal == -1)
							t.setIntegerValue(objProp, responsibility);
					}
				}
			}
		}
		return t;
	}

	//helper method
	private static void initProperty(Item item, TextProperty p, String defaultValue)
	{
		// Truncates to the property's maximum length: with a limit of 64, a 100-character value
		// keeps its first 64 characters.
		if (defaultValue.length() > p.getMaxLength())
			defaultValue = defaultValue.substring(0, p.getMaxLength());
		item.setValue(p, defaultValue);
	}
}
