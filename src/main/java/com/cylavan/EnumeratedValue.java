/*
 * Models one value of an enumerated property: an integer code, an internal name, display-name
 * translations, a sort order, several boolean flags and an optional parent/child tree of other
 * values. Each public mutator returns early if nothing changes. Otherwise it calls makeWritable on
 * the container when one is set, takes the container's property as m_myProperty, changes its
 * field, then hands the property a fresh copy() through setValue. writeGuts and readGuts move the
 * same fields in the same order over a Command: record id, code, internal name, translations, sort
 * order, flags word, parent code. The flags word packs the booleans into bits above the low 16,
 * which must stay clear.
 */
package com.cylavan;

import com.borland.cylavan.impl.Translations;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.GUID;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.QuickSort;

import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * Equality goes through isEqualTo, which compares field by field; hashCode uses only the code, and
 * isEqualTo requires equal codes, so the two stay consistent.
 */
public class EnumeratedValue implements Serializable
{
	private static final long serialVersionUID = 7083200303463476198L;

	// flag bits written and read in the flags word
	private static final int Inactive = 0x10000;
	/**
	 * Every flag bit lies above bit 15, outside ORDER_MASK, so getFlags and readGuts can treat any
	 * low bit as corrupt input.
	 */
	private static final int IsNotSelectable = 0x20000;
	private static final int IsFalseValue = 0x100000;
	private static final int IsTrueValue = 0x200000;
	private static final int IsClosedState = 0x1000000;
	/**
	 * Low 16 bits of the flags word; a nonzero result here is reported through
	 * Assert.internalError on both write and read.
	 */
	private static final int ORDER_MASK = 0xffff;

	/**
	 * Stays -1 until readGuts assigns it; isEqualTo compares it, so a locally built value never
	 * equals one read from the server with the same code.
	 */
	private int m_recordID = -1;
	private int m_code;
	private String m_internalName = "";
	boolean m_isEnabled = true;
	private boolean m_isSelectable = true;
	private boolean m_isFalseValue = false;
	private boolean m_isPreferredTrueValue = false;
	private boolean m_isClosedState;
	
	/**
	 * Both public constructors start this at the code, so a new value sorts by its code until
	 * setSortOrder or setAfter changes it.
	 */
	int m_sortOrder = 0;

	EnumeratedProperty m_myProperty = null;
	/**
	 * When set, mutators call makeWritable on it and then take its m_property as the property to
	 * notify.
	 */
	EnumeratedProperty.WebCacheEnumeratedProperty m_myPropertyContainer = null;

	private TranslationCache m_tcache = null;
	/**
	 * Filled once by getDisplayNameTranslations and cleared by writeGuts after each write.
	 */
	private TranslationCache m_defaulttcache = null; // original translations, written in place of unedited ones

	/**
	 * -1 marks a root. setChild, addChild, setParentValue and assignParent keep it equal to
	 * m_parent's code; readGuts sets it alone, without touching m_parent.
	 */
	private int m_parentCode = -1;
	private EnumeratedValue m_parent = null;
	/**
	 * Keyed by the child's code as an Integer, so two children with the same code cannot coexist;
	 * null means leaf.
	 */
	private Variant.TSHashMap m_children = null;

	/**
	 * Set only by setSelectable when the value really changes; copyInto does not carry it, so
	 * copies report false.
	 */
	private boolean m_selectableSet = false;

	/**
	 * Only direct children get the new property; grandchildren keep whatever they had.
	 */
	protected void setParentProperty(EnumeratedProperty p)
	{
		m_myProperty = p;

		if (m_children != null)
		{
			EnumeratedValue[] emumVals = (EnumeratedValue[]) m_children.values(new EnumeratedValue[0]);
			for (int i = 0; i < emumVals.length; i++)
				emumVals[i].m_myProperty = p;
		}
	}

	void setFalseValue()
	{
		m_isFalseValue = true;
		m_isPreferredTrueValue = false;
	}

	Property getParentProperty()
	{
		return m_myProperty;
	}

	boolean isFalseValue()
	{
		return m_isFalseValue;
	}

	// a value counts as true unless it is flagged as the false value
	Boolean getBooleanValue()
	{
		return m_isFalseValue ? Boolean.FALSE : Boolean.TRUE;
	}

	// only clears the false flag; the preferred true flag is left unchanged
	void setTrueValue()
	{
		m_isFalseValue = false;
	}

	protected void setParentCode(int value)
	{
		m_parentCode = value;
	}

	protected int getParentCode()
	{
		return m_parentCode;
	}

	/**
	 * The preferred-true and false flags are kept exclusive: setting either one here or in
	 * setFalseValue clears the other.
	 */
	void setPreferredTrueValue()
	{
		m_isPreferredTrueValue = true;
		m_isFalseValue = false;
	}

	void removePreferredTrueValue()
	{
		m_isPreferredTrueValue = false;
	}

	boolean isPreferredTrueValue()
	{
		return m_isPreferredTrueValue;
	}

	public EnumeratedValue getParentValue()
	{
		return m_parent;
	}

	void setParentValue(EnumeratedValue value)
	{
		m_parent = value;
		if (m_parent != null)
			m_parentCode = m_parent.getCode();
	}

	public boolean isRootValue()
	{
		return m_parent == null;
	}

	public boolean hasChildValues()
	{
		return m_children != null;
	}

	public boolean isLeafValue()
	{
		return m_children == null;
	}

	/**
	 * Counts parent links up to the root: a root gives 0, a child of a root gives 1. A cycle in
	 * the parent links would never end this loop.
	 */
	public int getDepthInHierarchy()
	{
		int depth = 0;
		EnumeratedValue theParent = m_parent;

		while (theParent != null)
		{
			depth++;
			theParent = theParent.m_parent;
		}

		return depth;
	}

	static final EnumeratedValue[] NO_CHILDREN = new EnumeratedValue[0];

	/**
	 * Leaves share the single NO_CHILDREN array; otherwise a new array is built from the map each
	 * call, so callers may reorder it freely.
	 */
	public EnumeratedValue[] getChildValues()
	{
		if (m_children == null)
			return NO_CHILDREN;
		EnumeratedValue[] children = (EnumeratedValue[]) m_children.values(new EnumeratedValue[0]);
		// sort kids by sort order
		QuickSort.sort(new EnumeratedProperty.SortableImpl(children));
		return children;
	}

	/**
	 * Children are added, never replaced wholesale: existing children stay, and a null array is
	 * ignored.
	 */
	public void setChildValues(EnumeratedValue[] values)
	{
		if (values != null)
		{
			for (int i = 0; i < values.length; i++)
				addChild(values[i]);
		}
	}

	/**
	 * Links both ways but neither unlinks the child from a former parent nor notifies the
	 * property, unlike addChild; a child with an existing code replaces the earlier entry.
	 */
	void setChild(EnumeratedValue child)
	{
		if (child == null)
			return;
		if (m_children == null)
			m_children = new Variant.TSHashMap();

		m_children.put(Variant.toInteger(child.getCode()), child);
		child.m_parentCode = m_code;
		child.m_parent = this;
	}

	/**
	 * internalName must be non-null whenever children exist. The search runs over the sorted copy,
	 * so with duplicate names the one with the lowest sort order wins.
	 */
	public EnumeratedValue findChild(String internalName)
	{
		if (hasChildValues())
		{
			EnumeratedValue[] children = getChildValues();
			for (int i = 0; i < children.length; i++)
				if (internalName.equals(children[i].getInternalName()))
					return children[i];
		}
		return null;
	}

	public void addChild(EnumeratedValue child)
	{
		// Self-parenting is reported through Assert before any link changes.
		if (this == child)
			Assert.argIsTrue(false, "this == child");

		EnumeratedValue formerParent = null;

		// A null child, or one already parented here, makes the call a no-op, so repeated adds are
		// harmless.
		if (child != null && child.m_parent != this)
		{

			if (m_children == null)
				m_children = new Variant.TSHashMap();

			// The former parent is kept so the property can be sent its updated child map after
			// the move.
			formerParent = child.m_parent;
			if (child.m_parent != null)
				//we have a parent, so unlink us with them
				child.m_parent.m_children.remove(Variant.toInteger(child.getCode()));

			// link this to the specified parent, and that parent to us
			child.m_parent = this;
			child.m_parentCode = getCode();
			m_children.put(Variant.toInteger(child.getCode()), child);

			// After makeWritable both this and the child point at the container's current
			// property, which lets the check below match.
			if (m_myPropertyContainer != null)
			{
				m_myPropertyContainer.makeWritable();
				m_myProperty = ((EnumeratedProperty) m_myPropertyContainer.m_property);

				child.m_myPropertyContainer = m_myPropertyContainer;
				child.m_myProperty = m_myProperty;
			}

			if (m_myProperty != null)
			{
				// Only when both belong to the same property does it receive the former parent,
				// the child and this, in that order, so each stored copy reflects the new links.
				if (m_myProperty == child.m_myProperty)
				{
					m_myProperty.setValue(formerParent);
					m_myProperty.setValue(child);
					m_myProperty.setValue(this);
				}
			}
		}
	}

	public void assignParent(EnumeratedValue parent)
	{
		if (parent != null)
		{
			// set us as the parents child, and link back link also
			parent.addChild(this);
		}
		else
		{
			// remove 'this' from its current parent and set current parent to null
			EnumeratedValue formerParent = m_parent;

			if (formerParent != null)
				formerParent.m_children.remove(Variant.toInteger(getCode()));
			m_parent = null;
			// Resets to the root marker used elsewhere.
			m_parentCode = -1;

			if (m_myPropertyContainer != null)
			{
				m_myPropertyContainer.makeWritable();
				m_myProperty = ((EnumeratedProperty) m_myPropertyContainer.m_property);
			}
			if (m_myProperty != null)
			{
				m_myProperty.setValue(formerParent);
				m_myProperty.setValue(this);
			}
		}
	}

	/**
	 * Moves this directly after preceding in the property's order and renumbers all values 0..n-1.
	 * Both must have the same parent, and m_myProperty must be set, because it is dereferenced
	 * without a check.
	 */
	public void setAfter(EnumeratedValue preceding)
	{
		if (preceding == null)
			return;

		if (this == preceding)
			Assert.argIsTrue(false, "this == predecessor"); //$NON-NLS-1$
		if (m_parent != preceding.m_parent)
			Assert.argIsTrue(false, "this.m_parent != predecessor.m_parent"); //$NON-NLS-1$

		// Example: preceding at 4 and this at 5 means nothing to do.
		if (getSortOrder() == preceding.getSortOrder() + 1)
			return;

		if (m_myPropertyContainer != null)
		{
			m_myPropertyContainer.makeWritable();
			m_myProperty = ((EnumeratedProperty) m_myPropertyContainer.m_property);
		}

		// This object or preceding may be a stale copy, so both sort orders are reloaded from the
		// property's stored instances first.
		EnumeratedValue ourValInMag = m_myProperty.findValue(getCode());
		if (ourValInMag != null)
			m_sortOrder = ourValInMag.m_sortOrder;

		EnumeratedValue precededValInMag = m_myProperty.findValue(preceding.getCode());
		if (precededValInMag != null)
			preceding.m_sortOrder = precededValInMag.m_sortOrder;

		EnumeratedValue[] sortedValues = m_myProperty.getSortedValues();
		boolean isPreceding = false;
		int LastNonPrecedingSortVal = -1;

		// First pass: this value's stored instance takes preceding+1, e.g. preceding at 2 gives 3,
		// and numbering continues from there.
		for (int i = 0; i < sortedValues.length; i++)
		{
			if (sortedValues[i].getCode() == getCode())
			{
				sortedValues[i].m_sortOrder = preceding.getSortOrder() + 1;
				LastNonPrecedingSortVal = sortedValues[i].m_sortOrder;
				m_myProperty.setValue(sortedValues[i]);
			}
		}

		// Second pass: every value after preceding in the old order, except this one, gets the
		// next numbers; values before preceding keep theirs. Trace A0,B1,C2,D3 with D after A:
		// D=1, then B=2, C=3.
		for (int i = 0; i < sortedValues.length; i++)
		{
			if (isPreceding)
			{
				if (sortedValues[i].getCode() != getCode())
				{
					sortedValues[i].m_sortOrder = ++LastNonPrecedingSortVal;
					m_myProperty.setValue(sortedValues[i]);
				}
			}

			if (sortedValues[i].getCode() == preceding.getCode())
				isPreceding = true;
		}

		// Values read fresh, sorted again and numbered by position, closing gaps or ties left by
		// the passes above.
		EnumeratedValue[] reSortedEVs = m_myProperty.getSortedValues();

		QuickSort.sort(new EnumeratedProperty.SortableImpl(reSortedEVs));

		for (int i = 0; i < reSortedEVs.length; i++)
		{
			reSortedEVs[i].m_sortOrder = i;
			m_myProperty.setValue(reSortedEVs[i]);
		}
	}

	/**
	 * Used by copy(); leaves the translation cache null until copyInto fills it.
	 */
	protected EnumeratedValue()
	{
		m_myPropertyContainer = null;
	}

	/**
	 * Internal name stays empty; only translations are given.
	 */
	public EnumeratedValue(int code, Translations displayNameTranslations)
	{
		this();
		if (displayNameTranslations == null)
			Assert.nullArgument("Translations","translations");
		
		m_code = code;
		m_tcache = new TranslationCache(displayNameTranslations);
		m_sortOrder = code;
	}

	/**
	 * The same string serves as internal name and as source of the display name.
	 */
	public EnumeratedValue(int code, String internalName)
	{
		this();

		m_code = code;
		m_tcache = new TranslationCache(internalName);
		m_sortOrder = code;
		m_internalName = internalName;
	}

	public int getCode()
	{
		return m_code;
	}

	void setCode(int newCode)
	{
		m_code = newCode;
	}

	public String getInternalName()
	{
		return m_internalName;
	}

	public void setInternalName(String internalName)
	{
		if (internalName == null || internalName.equals(m_internalName))
			return;

		if (m_myPropertyContainer != null)
		{
			m_myPropertyContainer.makeWritable();
			m_myProperty = ((EnumeratedProperty) m_myPropertyContainer.m_property);
		}

		m_internalName = internalName;
		// A copy is handed over, so the property keeps its own snapshot; later direct changes to
		// this object reach it only through another mutator.
		if (m_myProperty != null)
			m_myProperty.setValue(copy());
	}

	public boolean isEnabled()
	{
		return m_isEnabled;
	}

	public boolean isDisabled()
	{
		return !isEnabled();
	}

	public boolean isClosedState()
	{
		return m_isClosedState;
	}
	
	public void setClosedState(boolean isClosedState)
	{
		if (isClosedState == m_isClosedState)
			return;

		if (m_myPropertyContainer != null)
		{
			m_myPropertyContainer.makeWritable();
			m_myProperty = ((EnumeratedProperty) m_myPropertyContainer.m_property);
		}

		m_isClosedState = isClosedState;
		if (m_myProperty != null)
			m_myProperty.setValue(copy());
	}

	public void setEnabled(boolean enabled)
	{
		if (enabled == m_isEnabled)
			return;

		if (m_myPropertyContainer != null)
		{
			m_myPropertyContainer.makeWritable();
			m_myProperty = ((EnumeratedProperty) m_myPropertyContainer.m_property);
		}

		m_isEnabled = enabled;

		if (m_myProperty != null)
			m_myProperty.setValue(copy());
	}

	public void disable()
	{
		setEnabled(false);
	}

	public void enable()
	{
		setEnabled(true);
	}

	public boolean isSelectable()
	{
		return m_isSelectable;
	}

	public void setSelectable(boolean selectable)
	{
		if (selectable == m_isSelectable)
			return;

		if (m_myPropertyContainer != null)
		{
			m_myPropertyContainer.makeWritable();
			m_myProperty = ((EnumeratedProperty) m_myPropertyContainer.m_property);
		}

		m_isSelectable = selectable;
		m_selectableSet = true;

		if (m_myProperty != null)
			m_myProperty.setValue(copy());
	}

	/**
	 * While the property's server is connected, the property may refresh translations first. The
	 * first translations seen are then copied into m_defaulttcache, which stays until writeGuts
	 * clears it.
	 */
	public Translations getDisplayNameTranslations()
	{
		if (m_myProperty != null)
		{
			Server srv = m_myProperty.getServer();
			if (srv != null && srv.isConnected()) // Only attempt this if we are connected online.
			{
				m_myProperty.cacheTranslationsIfNeeded();
			}

		}
		// This is the original server translations of the value. Always cache it as
		// a default server value to send in case of needed
		if (m_defaulttcache == null && m_tcache.getTranslations() != null)
			m_defaulttcache = new TranslationCache(m_tcache.getTranslations().copy());

		// The translations themselves are returned, not a copy.
		if (m_tcache == null)
			throw new IllegalStateException(Res.getString("ILLEGAL_STATE_ENUMERATED_VALUE"));
		return m_tcache.getTranslations();
	}

	/**
	 * Requires the current cache to already hold translations; the cache is then replaced outright
	 * rather than edited.
	 */
	public void setDisplayNameTranslations(Translations translations)
	{
		if(translations == null)
			Assert.nullArgument("Translations","translations");
		if (m_tcache == null)
			throw new IllegalStateException(Res.getString("ILLEGAL_STATE_ENUMERATED_VALUE"));
		if (m_tcache.getTranslations() == null)
			throw new IllegalStateException(Res.getString("ENUMERATED_VALUE_NO_TRANSLATIONS"));

		if (m_myPropertyContainer != null)
		{
			m_myPropertyContainer.makeWritable();
			m_myProperty = ((EnumeratedProperty) m_myPropertyContainer.m_property);
		}

		m_tcache = new TranslationCache(translations);
		if (m_myProperty != null)
			m_myProperty.setValue(copy());
	}

	public String getDisplayName()
	{
		if (m_tcache == null)
			throw new IllegalStateException(Res.getString("ILLEGAL_STATE_ENUMERATED_VALUE"));
		return m_tcache.getDisplayName();
	}

	/**
	 * Prefers the default translation; the display name from the cache and then the decimal code,
	 * e.g. "7", are fallbacks.
	 */
	String getDisplayNameEx()
	{
		Translations ts = this.getDisplayNameTranslations();
		if (ts != null)
			return ts.getDefault();

		if (m_tcache != null)
		{
			return getDisplayName();
		}

		return new Integer(getCode()).toString();
	}

	/**
	 * @param newDisplayName
	 *            the new display name for the enumerated value
	 */

	public void setDisplayName(String newDisplayName)
	{
		if (m_tcache == null)
			throw new IllegalStateException(Res.getString("ILLEGAL_STATE_ENUMERATED_VALUE"));

		if (m_myPropertyContainer != null)
		{
			m_myPropertyContainer.makeWritable();
			m_myProperty = ((EnumeratedProperty) m_myPropertyContainer.m_property);
		}
		// Edits the cache in place; copy() copies the cache, so the property gets its own version.
		m_tcache.setDisplayName(newDisplayName);
		if (m_myProperty != null)
			m_myProperty.setValue(copy());
	}

	protected TranslationCache getTranslationCache()
	{
		return m_tcache;
	}

	void setTranslationCache(TranslationCache tc)
	{
		m_tcache = tc;
	}

	public int getSortOrder()
	{
		return m_sortOrder;
	}

	public void setSortOrder(int sortOrder)
	{
		if (sortOrder == m_sortOrder)
			return;

		if (m_myPropertyContainer != null)
		{
			m_myPropertyContainer.makeWritable();
			m_myProperty = ((EnumeratedProperty) m_myPropertyContainer.m_property);
		}

		m_sortOrder = sortOrder;
		if (m_myProperty != null)
			m_myProperty.setValue(copy());
	}

	public String toString()
	{
		return getDisplayName();
	}

	/**
	 * Shallow for parent and children, which stay the same instances, and deep for the translation
	 * cache; m_defaulttcache and m_selectableSet are not copied.
	 */
	public EnumeratedValue copy()
	{
		EnumeratedValue e = new EnumeratedValue();
		copyInto(e);
		return e;
	}

	protected void copyInto(EnumeratedValue dest)
	{
		dest.m_recordID = m_recordID;
		dest.m_code = m_code;
		dest.m_isEnabled = m_isEnabled;
		dest.m_isClosedState = m_isClosedState;
		dest.m_isSelectable = m_isSelectable;
		dest.m_internalName = m_internalName;
		dest.m_tcache = m_tcache != null ? m_tcache.copy() : null;
		dest.m_parent = m_parent;
		dest.m_parentCode = m_parentCode;
		dest.m_sortOrder = m_sortOrder;
		dest.m_isFalseValue = m_isFalseValue;
		dest.m_isPreferredTrueValue = m_isPreferredTrueValue;

		if (m_children != null)
		{
			dest.m_children = new Variant.TSHashMap();
			EnumeratedValue[] thisChildren = getChildValues();
			for (int i = 0; i < thisChildren.length; i++)
				dest.m_children.put(Variant.toInteger(thisChildren[i].getCode()), thisChildren[i]);
		}
		// A destination that already has a property or container keeps it; a fresh copy inherits
		// this one's.
		if (dest.m_myProperty == null)
			dest.m_myProperty = m_myProperty;
		if (dest.m_myPropertyContainer == null)
			dest.m_myPropertyContainer = m_myPropertyContainer;
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		if (obj == null)
			return false;

		if (!(obj instanceof EnumeratedValue))
			return false;

		EnumeratedValue other = (EnumeratedValue) obj;
		return isEqualTo(other);
	}

	public int hashCode()
	{
		return m_code;
	}

	/**
	 * Compares two arrays as unordered sets keyed by code: two nulls are equal, one null is not,
	 * and lengths must match.
	 */
	static boolean isEqualTo(EnumeratedValue[] one, EnumeratedValue[] other)
	{
		// null cases
		if (one == null && other == null)
			return true;
		if ((one == null && other != null) || (one != null && other == null))
			return false;

		// we have non null lists.  Check lengths.
		if (one.length != other.length)
			return false;

		// equal lengths, now loop over one array, checking off elements in the other array,
		// and removing them when found.
		Hashtable oneByCode = new Hashtable();
		Integer key = null;
		for (int i = 0; i < one.length; i++)
		{
			// Null entries are skipped; if one array repeats a code, the later entry overwrites
			// the earlier in the table.
			if (one[i] != null)
			{
				key = new Integer(one[i].m_code);
				oneByCode.put(key, one[i]);
			}
		}

		EnumeratedValue otherEv = null;
		for (int i = 0; i < other.length; i++)
		{
			otherEv = null;
			if (other[i] != null)
			{
				// A code missing from the first array gives null here, and isEqualTo(null) returns
				// false.
				otherEv = (EnumeratedValue) oneByCode.get(new Integer(other[i].m_code));
				if (!other[i].isEqualTo(otherEv))
				{
					return false;
				}
				// Matched codes are removed so any code left over after the loop shows the arrays
				// differ.
				oneByCode.remove(new Integer(other[i].m_code));
			}
		}

		return oneByCode.size() == 0; // if there were any elements left in the first array, they must not be in
										// the second one
	}

	/**
	 * Compares record id, code, sort order, enabled, selectable, false and preferred-true flags,
	 * parent code, internal name and translations; parent and child objects and property links are
	 * not compared.
	 */
	public boolean isEqualTo(EnumeratedValue other)
	{
		if (this == other)
			return true;
		if (other == null)
			return false;

		// Verify that record IDs match: one instance represents the same record as the other.
		if (this.m_recordID != other.m_recordID)
			return false;

		// Verify that the code values match. 
		if (m_code != other.m_code)
			return false;

		// Property values and attributes
		if (this.m_sortOrder != other.m_sortOrder)
			return false;
		if (m_isEnabled != other.m_isEnabled)
			return false;
		if (m_isSelectable != other.m_isSelectable)
			return false;
		if (m_isFalseValue != other.m_isFalseValue)
			return false;
		if (m_isPreferredTrueValue != other.m_isPreferredTrueValue)
			return false;
		if (m_parentCode != other.m_parentCode)
			return false;
		if (!this.m_internalName.equals(other.m_internalName))
			return false;

		// Translations
		if (!TranslationCache.areEqual(m_tcache, other.m_tcache))
			return false;

		return true;
	}

	/**
	 * Returns the first match or null. A null array gives null, but a null element would throw.
	 */
	static EnumeratedValue findValue(int code, EnumeratedValue[] values)
	{
		if (values == null)
		{
			return null;
		}
		for (EnumeratedValue enumerationValue : values)
		{
			if (enumerationValue.getCode() == code)
			{
				return enumerationValue;
			}
		}
		return null;
	}

	static EnumeratedValue findValue(String internalName, EnumeratedValue[] values)
	{
		if (values == null)
		{
			return null;
		}
		for (EnumeratedValue enumerationValue : values)
		{
			if (enumerationValue.getInternalName().equals(internalName))
			{
				return enumerationValue;
			}
		}
		return null;
	}

	/**
	 * The text starts with "Property:" followed by one indented line per field, joined with the
	 * platform line ending.
	 */
	public String getDebugString()
	{
		StringBuffer buf = new StringBuffer();
		String nl = Platform.getEOL();

		buf.append("Property:");
		buf.append(nl + "   id: " + m_recordID);
		buf.append(nl + "   code: " + getCode());
		buf.append(nl + "   internal name: " + getInternalName());
		buf.append(nl + "   display name: " + getDisplayName());
		buf.append(nl + "   sort order: " + m_sortOrder);
		buf.append(nl);
		return buf.toString();
	}

	/**
	 * True only if setSelectable changed the value on this very instance.
	 */
	boolean isSelectableSetByClient()
	{
		return (m_selectableSet);
	}

	/**
	 * Writes the state of this object into the given command.
	 */
	protected void writeGuts(Command command, EnumeratedValue instanceBeforeEdits) throws IOException
	{
		// Field order here must match readGuts exactly.
		command.writeInt(m_recordID);
		command.writeInt(m_code);
		command.writeString(m_internalName);
		// When the cache is unchanged from the pre-edit instance (the same object), the saved
		// original translations are used as the baseline instead.
		TranslationCache tcacheBeforeEdits = instanceBeforeEdits == null ? null : instanceBeforeEdits.m_tcache;
		if (tcacheBeforeEdits == m_tcache && m_defaulttcache != null)
			tcacheBeforeEdits = m_defaulttcache;
		m_tcache.write(command, tcacheBeforeEdits);
		// Cleared so the next getDisplayNameTranslations takes a fresh snapshot; m_tcache must be
		// non-null before this point.
		m_defaulttcache = null; // destroy our copy
		command.writeInt(getSortOrder());

		// The same feature check decides both the closed-state bit and the parent-code slot.
		boolean supportsZeroFeats = command.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures();
		command.writeInt(getFlags(supportsZeroFeats)); // closed state is left out for servers without these features

		// The slot is always written, so the layout has the same length for every server; without
		// the features it carries 0.
		if (supportsZeroFeats) // parent code for enum hierarchies
			command.writeInt(m_parentCode);
		else
			command.writeInt(0);
	}
	
	/**
	 * Starts from 0 and sets one bit per flag. Example: disabled with preferred true gives
	 * 0x10000|0x200000 = 0x210000. The closed-state bit is set only when the server supports it.
	 */
	int getFlags(boolean supportsReleaseTwelveZeroFeatures)
	{
		int flags = 0;

		if (!m_isEnabled)
			flags |= Inactive;
		else
			flags &= ~Inactive;

		if (!m_isSelectable)
			flags |= IsNotSelectable;
		else
			flags &= ~IsNotSelectable;

		if (m_isPreferredTrueValue)
			flags |= IsTrueValue;
		else
			flags &= ~IsTrueValue;

		if (m_isFalseValue)
			flags |= IsFalseValue;
		else
			flags &= ~IsFalseValue;
		
		if (supportsReleaseTwelveZeroFeatures)
		{
			if (m_isClosedState)
				flags |= IsClosedState;
			else
				flags &= ~IsClosedState;
		}
		
		if ((flags & ORDER_MASK) != 0)
			Assert.internalError("EnumeratedValue.write(), flags=" + Integer.toHexString(flags));

		return flags;
	}

	/**
	 * Reads the state of this object from the given command.
	 */
	protected void readGuts(Command command, int versionNumber) throws IOException
	{
		// Read state from server

		int recordID = command.readInt();
		// Every field is read into a local before any is assigned, so an IOException partway
		// leaves this object unchanged.
		int code = command.readInt();
		String internalName = command.readString();
		TranslationCache tcache = TranslationCache.read(command, versionNumber);
		int sortOrder = command.readInt();

		// Decoded below only after the order bits are checked.
		int flags = command.readInt();

		// The ORDER_MASK bits should never be set in the flags word.
		if ((flags & ORDER_MASK) != 0)
			Assert.internalError("Enum.read(), flags=" + Integer.toHexString(flags));

		// Only the code is restored; m_parent and the child map are left as they were.
		int parentCode = command.readInt(); // parent code
		// Assign values back to us

		m_recordID = recordID;
		m_code = code;
		m_tcache = tcache;
		m_sortOrder = sortOrder;
		m_parentCode = parentCode;

		// Set flags

		m_isEnabled = (flags & Inactive) == 0;

		m_isSelectable = (flags & IsNotSelectable) == 0;
		
		m_isPreferredTrueValue = (flags & IsTrueValue) != 0;
		
		m_isFalseValue = (flags & IsFalseValue) != 0;
		
		// Without server support the bit is ignored and closed state is forced to false.
		if (command.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())		
			m_isClosedState = (flags & IsClosedState) != 0;
		else
			m_isClosedState = false;

		m_internalName = internalName;
	}

	/**
	 * Answers true unless both servers are connected, both report a repository ID, and the IDs
	 * differ; values without a property or server always count as the same.
	 */
	static boolean sameServer(EnumeratedValue A, EnumeratedValue B)
	{
		if ((A.m_myProperty == null) || (B.m_myProperty == null))
		{
			return true;
		}
		else
		{
			Server aServer = A.m_myProperty.getServer();
			Server bServer = B.m_myProperty.getServer();

			// properties not attached to any server are treated as being on the same server
			if ((aServer == null) || (bServer == null))
			{
				return true;
			}
			else
			{
				// If either server is disconnected or either ID is null, this falls through to
				// true.
				if(aServer.isConnected() && bServer.isConnected())
				{
					GUID aId = aServer.getRepositoryID(); // ids may be null
					GUID bId = bServer.getRepositoryID();
					if (aId != null && bId != null) 
						return aId.equals(bId);
				}
			}
		}
		return true;
	}
}
