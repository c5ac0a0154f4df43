/*
 * Holds one user-defined merge type: a name, a description, a built-in parent merge type,
 * per-difference-type action overrides keyed by difference type ID, named boolean options and a
 * list of included item type names. Setters and add methods fill this state. createCopy clones it
 * into a new instance with fresh collections, and getElementInfo turns it into an ElementInfo
 * tree. The collection getters hand out the live objects, so a caller that edits them edits this
 * merge type.
 */
package com.borland.cylavan.admintool.model.customVCM;

import com.cylavan.viewcomparemerge.DifferenceType;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.MergeType;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class CustomVCMMergeType
{
	private static final String EMPTY = ""; //$NON-NLS-1$
	private static final String NO_ACTION = "NO ACTION"; //$NON-NLS-1$
	private String m_name = EMPTY;
	private String m_description = EMPTY;
	/**
	 * Defaults to PROMOTE until the constructor or setParentType replaces it.
	 */
	private MergeType
	    m_parent = MergeType.PROMOTE;
	private HashMap m_diffActions = new HashMap(); //mapping of DiffType IDs to MergeActions
	/**
	 * Option name to Boolean value; getOption treats a missing entry or a non-Boolean one as
	 * false.
	 */
	private Hashtable m_options   = new Hashtable();
	/**
	 * addIncludedItemTypeName keeps names unique, but setIncludedItemTypeNames stores the given
	 * vector as it is.
	 */
	private Vector<String> m_includeTypes = new Vector<String>();

	/**
	 * Option keys for addOption and getOption; getElementInfo writes each stored key as the
	 * option's name attribute.
	 */
	public static final String
	    AUTO_MERGE_PROPERTIES_OPTION = "AutoMergeProperties"; //$NON-NLS-1$

	public static final String
	    AUTO_MERGE_FILE_CONTENT_OPTION = "AutoMergeFiles"; //$NON-NLS-1$
	public static final String
	    MATCH_FOLDERS_AND_FILES_BY_NAME_OPTION = "MatchFilesByName"; //$NON-NLS-1$
	public static final String
	    TREAT_FILE_NAMES_AS_CASE_SENSITIVE_OPTION = "TreatFileNamesAsCaseSensitive"; //$NON-NLS-1$
	public static final String
	    IGNORE_MERGE_POINTS_OPTION = "IgnoreMergePoints"; //$NON-NLS-1$
	public static final String
	    FIX_FLOATING_CHILD_SHARES_OPTION = "FixFloatingChildShares"; //$NON-NLS-1$
	public static final String
	    BREAK_LOCKS_AUTOMATICALLY_OPTION = "BreakLocksAutomatically"; //$NON-NLS-1$
	public static final String
	    LOCK_SOURCE_FOR_DIFFERENCES_OPTION = "LockSourceForDifference"; //$NON-NLS-1$
	public static final String
	    LOCK_TARGET_FOR_DIFFERENCES_OPTION = "LockTargetForDifference"; //$NON-NLS-1$
	public static final String
	    START_WITH_MERGE_PERSPECTIVE_OPTION = "StartWithMergePerspective"; //$NON-NLS-1$

	/**
	 * The description starts empty and all three collections start empty.
	 */
	public CustomVCMMergeType(String name,
	                          MergeType parent)
	{
		m_name = name;
		m_parent = parent;
	}

	public void setName(String name)
	{
		m_name = name;
	}
	public String getName()
	{
		return m_name;
	}
	public String toString()
	{
		return m_name;
	}
	public void setParentType(MergeType parent)
	{
		m_parent = parent;
	}
	public MergeType getParentType()
	{
		return m_parent;
	}
	public void setDescription(String description)
	{
		m_description = description;
	}
	public String getDescription()
	{
		return m_description;
	}
	/**
	 * Stores the action under type.getID(), so a second override for the same ID replaces the
	 * first.
	 */
	public void addDifferenceTypeActionOverride(DifferenceType type,
	                MergeAction action)
	{
		m_diffActions.put(type.getID(), action);
	}
	/**
	 * Returns the live map, not a copy, so changes made through it change this object.
	 */
	public HashMap getDifferenceTypeActionOverrides()
	{
		return m_diffActions;
	}
	public void setDifferenceTypeActionOverrides(HashMap map)
	{
		m_diffActions = map;
	}

	/**
	 * The boolean is autoboxed to Boolean, the only value type getOption can read back as true.
	 */
	public void addOption(String option,
	                      boolean value)
	{
		m_options.put(option, value);
	}

	public Hashtable getOptions()
	{
		return m_options;
	}
	public void setOptions(Hashtable options)
	{
		m_options = options;
	}

	/**
	 * Example: after addOption(IGNORE_MERGE_POINTS_OPTION, true) this returns true, while a key
	 * never added, or one stored with a non-Boolean value through setOptions, gives false.
	 */
	public boolean getOption(String option)
	{
		Object value = m_options.get(option);
		if(value != null && value instanceof Boolean)
		{
			Boolean bool = (Boolean)value;
			return bool.booleanValue();
		}
		else
		{
			return false;
		}
	}

	/**
	 * The linear contains check keeps each name at most once, so adding "File" twice leaves one
	 * entry.
	 */
	public void addIncludedItemTypeName(String typeName)
	{
		if(!m_includeTypes.contains(typeName))
		{
			m_includeTypes.add(typeName);
		}
	}

	/**
	 * Removes only the first match, which is enough while the names stay unique.
	 */
	public void removeIncludedItemTypeName(String typeName)
	{
		m_includeTypes.remove(typeName);
	}

	public Vector<String> getIncludedItemTypeNames()
	{
		return m_includeTypes;
	}

	public void setIncludedItemTypeNames(Vector<String> v)
	{
		m_includeTypes = v;
	}

	/**
	 * Each collection is copied into a new one so later edits to the copy's map, table or vector
	 * don't reach this object; the entries themselves, such as MergeAction values, are shared.
	 */
	public CustomVCMMergeType createCopy(String name)
	{
		CustomVCMMergeType copy = new CustomVCMMergeType(name, getParentType());
		copy.setDescription(getDescription());
		copy.setDifferenceTypeActionOverrides(new HashMap(getDifferenceTypeActionOverrides()));
		copy.setOptions(new Hashtable(getOptions()));
		copy.setIncludedItemTypeNames(new Vector<String>(getIncludedItemTypeNames()));
		return copy;
	}

	/**
	 * Builds the element for one custom type: the name and the parent's int form become
	 * attributes, and there are always exactly four children.
	 */
	public ElementInfo getElementInfo(AttributeDictionary dictionary)
	{
		ElementInfo info = ElementInfo.create(CustomVCMElements.TYPE_CUSTOM_VCM_TYPE, dictionary);
		info.setAttribute(CustomVCMElements.ATTRIBUTE_NAME, getName());
		info.setAttribute(CustomVCMElements.ATTRIBUTE_PARENT, getParentType().toInt());

		ElementInfo[] children = new ElementInfo[4];

		ElementInfo descInfo = ElementInfo.create(CustomVCMElements.TYPE_DESCRIPTION, dictionary);
		descInfo.setValue(getDescription());

		ElementInfo diffInfo = ElementInfo.create(CustomVCMElements.TYPE_ALL_DIFFERENCE_TYPES, dictionary);
		Set set = m_diffActions.keySet();
		Iterator it = set.iterator();
		Vector v = new Vector();
		while(it.hasNext())
		{
			Object key   = it.next();
			Object value = m_diffActions.get(key);

			// Only Integer keys are written; any other key is reported on standard output and
			// skipped.
			if(key instanceof Integer)
			{
				ElementInfo da = ElementInfo.create(CustomVCMElements.TYPE_DIFFERENCE_TYPE, dictionary);
				da.setAttribute(CustomVCMElements.ATTRIBUTE_ID, key);
				// An entry whose value is not a MergeAction still gets an element, with an ID but
				// no merge action ID.
				if(value instanceof MergeAction)
				{
					da.setAttribute(CustomVCMElements.ATTRIBUTE_MERGE_ACTION_ID, ((MergeAction)value).getID());
				}
				v.add(da);
			}
			else
			{
				System.out.println("diff action key was not an integer");
			}
		}
		// Sized from the collected vector rather than the map, since skipped keys leave fewer
		// elements than map entries.
		ElementInfo[] diffChildren = new ElementInfo[v.size()];
		v.toArray(diffChildren);
		diffInfo.setChildElements(diffChildren);

		ElementInfo incInfo = ElementInfo.create(CustomVCMElements.TYPE_INCLUDED_ITEM_TYPES, dictionary);
		ElementInfo[] incChildren = new ElementInfo[m_includeTypes.size()];
		// Item type children keep the vector's order.
		for(int i=0; i<m_includeTypes.size(); i++)
		{
			incChildren[i] = ElementInfo.create(CustomVCMElements.TYPE_ITEM_TYPE, dictionary);
			incChildren[i].setValue(m_includeTypes.get(i));
		}
		incInfo.setChildElements(incChildren);

		ElementInfo opInfo = ElementInfo.create(CustomVCMElements.TYPE_VCM_OPTIONS, dictionary);
		// Hashtable enumeration order is unspecified, so option elements may come out in any
		// order; each value is passed on as the stored object.
		Enumeration keys = m_options.keys();
		v = new Vector();
		while(keys.hasMoreElements())
		{
			Object key = keys.nextElement();
			Object value = m_options.get(key);
			ElementInfo opChild = ElementInfo.create(CustomVCMElements.TYPE_OPTION, dictionary);
			opChild.setAttribute(CustomVCMElements.ATTRIBUTE_NAME, key);
			opChild.setAttribute(CustomVCMElements.ATTRIBUTE_VALUE, value);
			v.add(opChild);
		}
		ElementInfo[] opChildren = new ElementInfo[v.size()];
		v.toArray(opChildren);
		opInfo.setChildElements(opChildren);

		// This fixed order sets the child layout of the written element: description, difference
		// types, included item types, options.
		children[0] = descInfo;
		children[1] = diffInfo;
		children[2] = incInfo;
		children[3] = opInfo;
		info.setChildElements(children);
		return info;
	}
}
