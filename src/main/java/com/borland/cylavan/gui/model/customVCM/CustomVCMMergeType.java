/*
 * Holds one user-defined merge type: a name and description, the built-in MergeType it derives
 * from, MergeAction overrides keyed by Integer difference type ID, named Boolean options, and a
 * list of included item type name strings. Getters hand out the live containers and setters
 * replace them without copying, so a caller that edits a returned map or list changes this object.
 * createCopy builds new containers holding the same entry objects. getElementInfo turns the whole
 * state into an element tree with description, difference type, item type and option children.
 */
package com.borland.cylavan.gui.model.customVCM;

import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.ObjectMap;
import com.cylavan.viewcomparemerge.DifferenceType;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.MergeType;

/**
 *  Class for storing extended configuration information for the
 *  various VCM merge types.
 */
public class CustomVCMMergeType
{
    private static final String EMPTY                                   = "";
    private static final String NO_ACTION                               = "NO ACTION";
    public static final String AUTO_MERGE_PROPERTIES_OPTION             = "AutoMergeProperties";
    public static final String AUTO_MERGE_FILE_CONTENT_OPTION           = "AutoMergeFiles";
    public static final String MATCH_FOLDERS_AND_FILES_BY_NAME_OPTION   = "MatchFilesByName";
   public static final String TREAT_FILE_NAMES_AS_CASE_SENSITIVE_OPTION = "TreatFileNamesAsCaseSensitive";
    public static final String IGNORE_MERGE_POINTS_OPTION               = "IgnoreMergePoints";
    public static final String FIX_FLOATING_CHILD_SHARES_OPTION         = "FixFloatingChildShares";
    public static final String BREAK_LOCKS_AUTOMATICALLY_OPTION         = "BreakLocksAutomatically";
    public static final String LOCK_SOURCE_FOR_DIFFERENCES_OPTION       = "LockSourceForDifference";
    public static final String LOCK_TARGET_FOR_DIFFERENCES_OPTION       = "LockTargetForDifference";
    public static final String START_WITH_MERGE_PERSPECTIVE_OPTION      = "StartWithMergePerspective";

  private String m_name = EMPTY;
  private String m_description = EMPTY;
  /**
   * PROMOTE is only a field default that the constructor always overwrites; getElementInfo calls
   * toInt on the parent, so it must be non-null by then.
   */
  private MergeType m_parent = MergeType.PROMOTE;
  private ObjectMap m_diffActions = new ObjectMap();
  private ObjectMap m_options = new ObjectMap();
  private ObjectList m_includeTypes = new ObjectList();

  /**
   *  Creates a custom VCM merge type based on the given Merge Type
   */
  public CustomVCMMergeType(String key, MergeType parent)
  {
    m_name = key;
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
  
  public void setParentType(MergeType t)
  {
    m_parent = t;
  }
  
  public MergeType getParentType()
  {
    return m_parent;
  }

  public void setDescription(String desc)
  {
    m_description = desc;
  }
  
  public String getDescription()
  {
    return m_description;
  }

  public void addDifferenceTypeActionOverride(DifferenceType diffType, MergeAction mergeAction)
  {
    // Keyed by the difference type's numeric ID wrapped as an Integer, since getElementInfo only
    // writes entries whose key is an Integer.
    m_diffActions.put(new Integer(diffType.getID()), mergeAction);
  }
  
  public ObjectMap getDifferenceTypeActionOverrides()
  {
    return m_diffActions;
  }
  
  public void setDifferenceTypeActionOverrides(ObjectMap m)
  {
    m_diffActions = m;
  }
  
  /**
   * Adds a VCM option
   */
  public void addOption(String optionName, boolean value)
  {
    m_options.put(optionName, new Boolean(value));
  }
  
  public ObjectMap getOptions()
  {
    return m_options;
  }
  
  public void setOptions(ObjectMap opts)
  {
    m_options = opts;
  }
  
  /**
   * Gets the value for an option
   */
  public boolean getOption(String optionName)
  {
    // A missing key, a null value or a non-Boolean value all yield false; for example, an option
    // stored as the string "true" through setOptions still reads false.
    boolean ret = false;
    Object option = m_options.get(optionName);
    if (option != null && option instanceof Boolean)
    {
      Boolean bl = (Boolean)option;
      ret = bl.booleanValue();
    }
    return ret;
  }
  
  public void addIncludedItemTypeName(String name)
  {
    // Entries must be Strings, since getElementInfo casts each one when building item type
    // elements.
    m_includeTypes.add(name);
  }
  
  public void removeIncludedItemTypeName(String name)
  {
    m_includeTypes.remove(name);
  }
 
  /**
   * Gets a list of strings for the included type names
   *
   * @returns ObjectList
   */
  public ObjectList getIncludedItemTypeNames()
  {
    return m_includeTypes;
  }
  
  public void setIncludedItemTypeNames(ObjectList v)
  {
    m_includeTypes = v;
  }

  /**
   * Creates a copy of this object with the given new name
   */
  public CustomVCMMergeType createCopy(String newName)
  {
    // The parent MergeType and description are shared as they are; only the map and list
    // containers are rebuilt, and a null container stays null in the copy.
    CustomVCMMergeType ret = new CustomVCMMergeType(newName, getParentType());
    ret.setDescription(getDescription());
    ret.setDifferenceTypeActionOverrides(copyMap(getDifferenceTypeActionOverrides()));
    ret.setOptions(copyMap(getOptions()));
    ret.setIncludedItemTypeNames(copyList(getIncludedItemTypeNames()));
    
    return ret;
  }

  private static ObjectMap copyMap(ObjectMap src)
  {
    if (src == null)
      return null;
    ObjectMap copy = new ObjectMap();
    ObjectIterator oi = src.keys();
    while (oi.hasNext())
    {
      Object key = oi.next();
      // Keys and values are the same objects as in src; only the map itself is new.
      copy.put(key, src.get(key));
    }
    return copy;
  }

  private static ObjectList copyList(ObjectList src)
  {
    if (src == null)
      return null;
    ObjectList copy = new ObjectList();
    for (int i = 0; i < src.size(); i++)
      copy.add(src.get(i));
    return copy;
  }

  /**
   * Gets an XML element info object for this object
   *
   * We use this method because this object represents just one element
   * in a parent element structure.
   */
  public ElementInfo getElementInfo(AttributeDictionary ad)
  {
    ElementInfo ret = ElementInfo.create(CustomVCMElements.TYPE_CUSTOM_VCM_TYPE, ad);
    ret.setAttribute(CustomVCMElements.ATTRIBUTE_NAME, getName());
    // The parent merge type is written as its int value, not its name.
    ret.setAttribute(CustomVCMElements.ATTRIBUTE_PARENT, new Integer(getParentType().toInt()));

    //
    // Create descriptor and data elements
    //
    ElementInfo[] children = new ElementInfo[4];
    // Fixed child order: description, difference type actions, included item types, options.
    children[0] = ElementInfo.create(CustomVCMElements.TYPE_DESCRIPTION, ad);
    children[0].setValue(getDescription());

    //
    // Difference type actions
    //
    {
      // setup each value
      children[1] = ElementInfo.create(CustomVCMElements.TYPE_ALL_DIFFERENCE_TYPES, ad);

      ObjectIterator oi = m_diffActions.keys();
      ObjectList oiArray = new ObjectList();

      while (oi.hasNext())
      {
        Object key = oi.next();
        Object value = m_diffActions.get(key);

        // Entries whose key is not an Integer are left out of the output with only a console
        // message; an Integer key whose value is not a MergeAction still produces an element that
        // carries just the ID.
        if (key instanceof Integer)
        {
          ElementInfo da = ElementInfo.create(CustomVCMElements.TYPE_DIFFERENCE_TYPE, ad);
          da.setAttribute(CustomVCMElements.ATTRIBUTE_ID, key);
          if (value instanceof MergeAction)
          {
            da.setAttribute(CustomVCMElements.ATTRIBUTE_MERGE_ACTION_ID, new Integer(((MergeAction)value).getID()));
          }
          oiArray.add(da);
        }
        else
          System.out.println("diff action key was not an integer");
      }

      // Collected in a list first because skipped keys make the final count unknown until the loop
      // ends.
      ElementInfo[] daArray = new ElementInfo[oiArray.size()];
      oiArray.toArray(daArray);
      children[1].setChildElements(daArray);
    }

    //
    // Included Item Types
    //
    {
      children[2] = ElementInfo.create(CustomVCMElements.TYPE_INCLUDED_ITEM_TYPES, ad);
      // Sized directly from the list because every entry produces one element; for example, two
      // type names yield two item type children in list order.
      ElementInfo[] itArray = new ElementInfo[m_includeTypes.size()];
      for (int i = 0 ; i < m_includeTypes.size(); i++)
      {
        itArray[i] = ElementInfo.create(CustomVCMElements.TYPE_ITEM_TYPE, ad);
        itArray[i].setValue((String)m_includeTypes.get(i));
      }
      children[2].setChildElements(itArray);
    }
    
    //
    // VCM Options
    //
    {
      // setup each value
      children[3] = ElementInfo.create(CustomVCMElements.TYPE_VCM_OPTIONS, ad);

      ObjectIterator oi = m_options.keys();
      ObjectList oiArray = new ObjectList();

      while (oi.hasNext())
      {
        Object key = oi.next();
        Object value = m_options.get(key);

        // Every option is written, with the map key as its name and the stored value object as its
        // value.
        ElementInfo opt = ElementInfo.create(CustomVCMElements.TYPE_OPTION, ad);
        opt.setAttribute(CustomVCMElements.ATTRIBUTE_NAME, key);
        opt.setAttribute(CustomVCMElements.ATTRIBUTE_VALUE, value);
        oiArray.add(opt);
      }

      ElementInfo[] optArray = new ElementInfo[oiArray.size()];
      oiArray.toArray(optArray);
      children[3].setChildElements(optArray);

    }
    
    // All four children are attached even when the maps and the list are empty, so each section
    // element is always present.
    ret.setChildElements(children);
   
    return ret;
  }
  
}
