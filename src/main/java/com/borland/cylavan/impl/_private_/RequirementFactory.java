/*
 * Supplies Requirement items to the tree-item machinery and attaches three computed properties to
 * the Requirement type: a yes/no flag for whether the session user is responsible, a child count,
 * and a child type. initClientProperties builds each property with a fixed ID, a name and
 * translated display names. It binds each one by reflection to a getter on Requirement, adds it to
 * the type, and then declares the stored properties it is derived from. createItem builds a
 * Requirement for a type and view, and createChild builds one under a parent requirement.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.EnumeratedProperty;
import com.borland.cylavan.impl.EnumeratedValue;
import com.borland.cylavan.impl.IntegerProperty;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.TreeItem;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.names.NameUtils;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.GUID;

/**
 * Provides "client" properties for Requirement "objects" stored by CylaVan.
 */
public class RequirementFactory implements TreeItemFactory
{
	static final int CLIENTPROP_MIN_ID = 0xF000;
	static final int CLIENTPROP_MAX_ID = 0xFFFF;


	// ------------------------------------------------------------------------

	static final String CLIENTPROP_CHILDREN_COUNT_name = Requirement.REQ_CHILDREN_COUNT;
	/**
	 * Property ID passed to newIntegerProperty for the child-count property in
	 * initClientProperties.
	 */
	static final int CLIENTPROP_CHILDREN_COUNT_id = 3207173;
	
	/**
	 * This string must match the getter's name exactly, since findMethod looks the method up on
	 * the Requirement class by this name.
	 */
	static final String CLIENTPROP_CHILDREN_COUNT_method = "getChildrenCount";


	// ------------------------------------------------------------------------

	private static final int CHILD_TYPE_id = 3145729;
	
	/**
	 * Shares its name with the constant on Requirement, so the property can be found under the
	 * same name elsewhere.
	 */
	static final String CHILD_TYPE_name = Requirement.REQ_CHILD_TYPE;
	
	/**
	 * Getter bound to the child-type property; it must keep this exact name for the reflective
	 * lookup.
	 */
	static final String CHILD_TYPE_method = "getChildType";


	// ------------------------------------------------------------------------

	private static final int AM_I_RESPONSIBLE_id = 3145730;
	
	/**
	 * Shares its name with the constant on Requirement.
	 */
	static final String AM_I_RESPONSIBLE_name = Requirement.REQ_AM_I_IRESPONSIBLE;
	
	/**
	 * Getter bound to the yes/no flag; it must keep this exact name for the reflective lookup.
	 */
	static final String AM_I_RESPONSIBLE_method = "getAmIResponsible";

	// ========================================================================

	/**
	 * The Globally Unique Identifier of this factory component.
	 */
	private GUID m_guid = new GUID("3f650429-d29a-4c7e-b086-4a60d853678d");


	// ------------------------------------------------------------------------

	/**
	 * The default constructor.
	 */
	RequirementFactory()
	{
	}


	// ------------------------------------------------------------------------

	/**
	 * Get the unique GUID of this factory.
	 * 
	 * @return The GUID of this factory component class.
	 */
	public GUID getComponentGUID()
	{
		// Every call returns the same GUID object, built once when the factory is constructed.
		return m_guid;
	}


	/**
	 * Creates a new Requirement object in Memory.
	 */
	public Item createItem(Type type, View view)
	{
		// The item takes the type's name as its type string and the server from the view, so it
		// belongs to that view's server.
		return new Requirement(type.getName(), view.getServer(), view);
	}


	/**
	 * Add client properties defined for Requirement support. 
	 *
	 * @see ClientPropertyHelper
	 */
	public void initClientProperties(Type reqType)
	{
		// The Requirement class is looked up once by name and kept in a static field shared by all
		// factories; later calls reuse it.
		if (requirementClassCache == null) {
			requirementClassCache = classForName("com.borland.cylavan.impl._private_.Requirement");
		}
		Class klass = requirementClassCache;
		
		ClientPropertyHelper.addClientProperties(reqType);
		
		// Starts the flag at 0, the value of the "no" entry in boolValue.
		Variant init = new Variant(0);
		// Maps getAmIResponsible's two possible results to display names: 0 to the translated "no"
		// and 1 to the translated "yes".
		EnumeratedValue[] boolValue = { new EnumeratedValue(0, NameUtils.getTranslations(NameUtils.REQUIREMENT_AMIRESPONSIBLE_NO)),
				                        new EnumeratedValue(1, NameUtils.getTranslations(NameUtils.REQUIREMENT_AMIRESPONSIBLE_YES)) };
		EnumeratedProperty prop;
		prop = ClientPropertyHelper.newBooleanProperty(reqType,AM_I_RESPONSIBLE_id,0,AM_I_RESPONSIBLE_name, 
				                                       NameUtils.getTranslations(NameUtils.REQUIREMENT_AM_I_RESPONSIBLE),-1,init,boolValue);
		// On evaluation the property calls Requirement.getAmIResponsible, which returns 1 when the
		// session user's ID is in the getResponsible() array and 0 otherwise; for example, IDs {4,
		// 9} with user 9 give 1.
		prop.setMethod(ClientPropertyHelper.findMethod(klass, AM_I_RESPONSIBLE_method));
		reqType.addProperty(prop);
		
		// These are the two values getResponsible reads, so the flag is derived from them.
		prop.setDependentProperties( new Property[] { reqType.propertyForName(Requirement.REQ_RESPONSIBLE_COUNT),
													   reqType.propertyForName(Requirement.REQ_RESPONSIBLE_IDS) });
		
		IntegerProperty prop2;
		// The child count, computed by Requirement.getChildrenCount and starting at 0.
		prop2 = reqType.getServer().newIntegerProperty(reqType, 
				                                       CLIENTPROP_CHILDREN_COUNT_id, 
				                                       0, 
				                                       CLIENTPROP_CHILDREN_COUNT_name,
				                                       NameUtils.getTranslations(NameUtils.REQUIREMENT_CHILDREN_COUNT), 
				                                       1,
				                                       -1,
				                                       new Variant(0));
		prop2.setMethod(ClientPropertyHelper.findMethod(klass, CLIENTPROP_CHILDREN_COUNT_method));
		reqType.addProperty(prop2);
		// Depends on the item's own ID and on ParentRequirementID, the fields that link a
		// requirement to its parent.
		prop2.setDependentProperties( new Property[] { reqType.propertyForName("ID"), 
													   reqType.propertyForName("ParentRequirementID") });


		IntegerProperty prop3;
		prop3 = reqType.getServer().newIntegerProperty(reqType, 
				                                       CHILD_TYPE_id, 
				                                       0, 
				                                       CHILD_TYPE_name,
				                                       NameUtils.getTranslations(NameUtils.REQUIREMENT_CHILD_TYPE), 
				                                       1,
				                                       -1,
				                                       new Variant(0));
		// getChildType returns 0 when ParentRequirementID is -1 and 1 for any other value, so this
		// property depends only on that field.
		prop3.setMethod(ClientPropertyHelper.findMethod(klass, CHILD_TYPE_method));
		reqType.addProperty(prop3);
		prop3.setDependentProperties( new Property[] { reqType.propertyForName("ParentRequirementID") });

	}


	/**
	 * Creates a new, empty child of the given Requirement.
	 *
	 * @param parent The parent node on which the new item should be created.
	 */
	public TreeItem createChild(TreeItem parent)
	{
		// The cast throws ClassCastException if parent is any other kind of TreeItem; the new
		// requirement goes into the parent's folder and records the parent's item ID as its parent
		// ID.
		return new Requirement((Requirement) parent);
	}


	// ========================================================================

	static Class requirementClassCache = null;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
	 * same message, so callers such as initClientProperties need no throws clause.
	 */
	static Class classForName(String s)
	{
		Class klass = null;
		try
		{
			klass = Class.forName(s);
		}
		catch (ClassNotFoundException e)
		{
			NoClassDefFoundError ncdfe = new NoClassDefFoundError(e.getMessage());
			throw ncdfe;
		}
		return klass;
	}

	// ========================================================================

}
