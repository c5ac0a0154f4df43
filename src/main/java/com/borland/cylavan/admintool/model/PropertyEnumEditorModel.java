/*
 * Edits the values of one enumerated property as a flat list in display order, shown in two
 * columns: the code, and the name indented by hierarchy depth. setProperty loads the sorted values
 * and defaults; addEnum, modifyEnum and removeEnumAt change the list and then call updateDefault,
 * which in single-select mode keeps one enabled default whenever any value is enabled. moveEnum
 * and parentChanged relocate a value together with its descendants, which end up in the rows right
 * after it. Defaults are held apart from the list and matched by code.
 */
package com.borland.cylavan.admintool.model;

import com.cylavan.BooleanProperty;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.Property;

import java.text.MessageFormat;
import java.util.Vector;

public class PropertyEnumEditorModel implements ITableModel
{
	private static final String EMPTY = "";
	private static final String PROP_NOT_ENUM_EXCEPTION = "property is not of type enumerated: ";

	private EnumeratedProperty m_prop = null;
	private int m_defaultCode = -1;
	/**
	 * Shared zero-length array meaning no defaults, so loops over m_defaultValues see no entries.
	 */
	private static EnumeratedValue[] m_emptyValues = new EnumeratedValue[0];
	private EnumeratedValue[] m_defaultValues;
	private boolean m_isMulti = false;
	private boolean m_isBoolean = false;

	private boolean m_defaultIsTrue = true; // for booleans

	private Vector m_allValues;
	private ITableColumn[] m_columns;

	/**
	 * Null until updateDefault first runs in single-select mode; after that it holds the enabled
	 * values in row order.
	 */
	private EnumeratedValue[] m_validDefaults = null;


	public PropertyEnumEditorModel()
	{
		m_allValues = new Vector();
		m_defaultValues = m_emptyValues;
		fixColumns();
	}

	public void setIsBoolean(boolean isBoolean)
	{
		m_isBoolean = isBoolean;
	}

	public boolean isBoolean()
	{
		return m_isBoolean;
	}

	public void setProperty(Property prop)
	{
		// Values and defaults are cleared first, so a non-enumerated property throws after this
		// reset and leaves m_prop as it was; a null property leaves an empty model whose multi and
		// boolean flags keep their old values.
		m_defaultValues = m_emptyValues;
		m_defaultCode = -1;
		m_allValues.removeAllElements();
		if (prop != null && prop instanceof EnumeratedProperty)
		{
			m_prop = (EnumeratedProperty)prop;
			m_isMulti = m_prop.isMultiSelectable();
			setIsBoolean(prop instanceof BooleanProperty);
			if (prop instanceof BooleanProperty)
			{
				BooleanProperty bp = (BooleanProperty)prop;
				m_defaultIsTrue = bp.getDefaultValueAsBoolean();
			}

			m_defaultValues = m_prop.getDefaultValues();
			EnumeratedValue[] enumList = m_prop.getSortedValues();
			for (int i = 0; i < enumList.length; i++)
			{
				EnumeratedValue ev = enumList[i];
				m_allValues.addElement(ev);
			}
		}
		else if (prop != null)
		{
			throw new IllegalArgumentException(PROP_NOT_ENUM_EXCEPTION + prop.getName());
		}
		else
		{
			m_prop = null;
		}
	}

	public EnumeratedProperty getProperty()
	{
		return m_prop;
	}

	public int getDefaultCode()
	{
		return m_defaultCode;
	}

	public EnumeratedValue getDefaultValue()
	{
		return m_defaultValues.length > 0 ? m_defaultValues[0] : null;
	}

	public boolean isDefaultValue(EnumeratedValue ev)
	{
		for (int i = 0; i < m_defaultValues.length; i++)
		{
			// Matching is by code, so a different object with the same code counts as a default.
			if (ev.getCode() == m_defaultValues[i].getCode())
				return true;
		}
		return false;
	}

	public EnumeratedValue[] getDefaultValues()
	{
		return m_defaultValues;
	}

	public String getDefaultValuesString()
	{
		String result = "";
		for (int i = 0; i < m_defaultValues.length; i++)
		{
			// Example: defaults "Red" and "Blue" give "Red, Blue"; no defaults give an empty
			// string.
			if (i == 0)
			{
				result = m_defaultValues[i].getDisplayName();
			}
			else
			{
				result += ", " + m_defaultValues[i].getDisplayName();
			}
		}
		return result;
	}

	public void setDefaultValues(EnumeratedValue[] defaultValues)
	{
		m_defaultValues = defaultValues;
	}

	public boolean getisMulti()
	{
		return m_isMulti;
	}

	public void setIsMulti(boolean isMulti)
	{
		m_isMulti = isMulti;
		// Leaving multi-select keeps only the first default: [X, Y, Z] becomes [X].
		if (!m_isMulti && m_defaultValues != null && m_defaultValues.length > 1)
		{
			m_defaultValues = new EnumeratedValue[] { m_defaultValues[0] };
		}
	}

	public void setDefaultIsTrue(boolean defaultIsTrue)
	{
		m_defaultIsTrue = defaultIsTrue;
	}

	public EnumeratedValue[] getValidDefaults()
	{
		return m_validDefaults;
	}

	public boolean getDefaultIsTrue()
	{
		return m_defaultIsTrue;
	}

	public boolean isPropertyRestricted()
	{
		if (m_prop != null)
		{
			return m_prop.isRestricted();
		}
		return false;
	}

	public EnumeratedValue[] getEnumeratedValues()
	{
		EnumeratedValue[] enums = new EnumeratedValue[m_allValues.size()];
		m_allValues.copyInto(enums);
		return enums;
	}

	public EnumeratedValue[] getEnabledEnums()
	{
		Vector v = new Vector();
		for (int i = 0; i < m_allValues.size(); i++)
		{
			EnumeratedValue enums = (EnumeratedValue)m_allValues.elementAt(i);
			if (enums.isEnabled())
				v.addElement(enums);
		}
		EnumeratedValue[] values = new EnumeratedValue[v.size()];
		v.copyInto(values);
		return values;
	}

	public void addEnum(EnumeratedValue value)
	{
		m_allValues.add(value);
		// The value is appended first; parentChanged(null, value) returns at once for a value
		// without a parent, and otherwise moves it to the end of its parent's subtree.
		parentChanged(null, value);
		updateDefault();
	}

	/**
	 * In single-select mode the current default survives only if it is a single value that is
	 * still enabled and in the list; otherwise the first enabled row takes over, or none. Example:
	 * A enabled, B disabled, C enabled with default B gives default A and valid defaults [A, C].
	 */
	private void updateDefault()
	{
		if (m_isMulti)
			return;

		Vector validDefaults = new Vector();
		for (int i = 0; i < m_allValues.size(); i++)
		{
			EnumeratedValue ev = (EnumeratedValue)m_allValues.get(i);
			if (ev.isEnabled())
				validDefaults.add(ev);
		}

		EnumeratedValue defaultEv = null;
		if (m_defaultValues.length == 1)
		{
			defaultEv = m_defaultValues[0];
			if (!validDefaults.contains(defaultEv))
				defaultEv = null;
		}
		if (defaultEv == null && validDefaults.size() > 0)
		{
			defaultEv = (EnumeratedValue)validDefaults.get(0);
		}

		m_validDefaults = new EnumeratedValue[validDefaults.size()];
		for (int i = 0; i < validDefaults.size(); i++)
		{
			m_validDefaults[i] = (EnumeratedValue)validDefaults.get(i);
		}
		if (defaultEv == null)
		{
			m_defaultValues = new EnumeratedValue[0];
		}
		else
		{
			m_defaultValues = new EnumeratedValue[] { defaultEv };
		}
	}


	public void modifyEnum(EnumeratedValue enumval, int row)
	{
		// Only the row is replaced; the value's parent and descendants are not moved.
		m_allValues.setElementAt(enumval, row);
		updateDefault();
	}

	public void parentChanged(EnumeratedValue oldParent, EnumeratedValue ev)
	{
		EnumeratedValue newParent = ev.getParentValue();
		if (oldParent == newParent)
			return;

		// ev is put back under oldParent before moving, and moveEnum then assigns the final
		// parent. With no new parent, ev is placed after the subtree of the row-0 value and takes
		// that value's parent.
		ev.assignParent(oldParent);

		if (newParent == null)
		{
			moveEnum(ev, 0, false);
		}
		else
		{
			int row = m_allValues.indexOf(newParent);
			moveEnum(ev, row, true);
		}
	}

	/**
	 * Returns the highest row among the value at row and all its descendants, found recursively
	 * through getChildValues; -1 stays -1 and a child not in the list is skipped. Example: row 2
	 * with a child at 3 whose child is at 4 gives 4.
	 */
	private int findRowOfLastProgeny(int row)
	{
		if (row == -1)
			return -1;
		EnumeratedValue ev = (EnumeratedValue)m_allValues.get(row);
		EnumeratedValue[] children = ev.getChildValues();
		for (int i = 0; i < children.length; i++)
		{
			EnumeratedValue child = children[i];
			int r = findRowOfLastProgeny(m_allValues.indexOf(child));
			if (r > row)
				row = r;
		}
		return row;
	}

	public void moveEnum(EnumeratedValue sourceEv, int row)
	{
		moveEnum(sourceEv, row, false);
	}

	public void moveEnum(EnumeratedValue sourceEv, int row, boolean childOf)
	{
		// The row is clamped to 0..size-1 before it is used as the target.
		if (row < 0)
			row = 0;
		if (row >= m_allValues.size())
			row = m_allValues.size() - 1;

		// On an empty list indexOf gives -1, so the method returns before the target row is read.
		int orig = m_allValues.indexOf(sourceEv);
		if (orig < 0)
			return;
		EnumeratedValue targetEv = (EnumeratedValue)m_allValues.get(row);

		Vector sourceProgeny = new Vector();
		// NOTE: could we pass a last row to speed this up
		int lastProgeny = findRowOfLastProgeny(orig);
		// Each pass removes at orig because the list shifts left: with orig 2 and last 4, three
		// removals at index 2 take rows 2, 3 and 4 in order.
		for (int i = orig; i <= lastProgeny; i++)
		{
			Object o = m_allValues.get(orig);
			sourceProgeny.add(o);
			m_allValues.remove(o);
		}

		// NOTE: if we have row obj we could find index in here
		row = m_allValues.indexOf(targetEv);
		// find other end of targets' progeny
		row = findRowOfLastProgeny(row);
		// Inserting after the target's last descendant makes the source its last child when
		// childOf is true, else its next sibling; the moved block keeps its internal order.
		row++;
		// Only the moved root gets a new parent; its descendants keep theirs.
		sourceEv.assignParent(childOf ? targetEv : targetEv.getParentValue());

		for (int i = 0; i < sourceProgeny.size(); i++)
		{
			Object o = sourceProgeny.get(i);
			m_allValues.insertElementAt(o, row + i);
		}
	}

	public void removeEnumAt(int row)
	{
		// Only this row is removed; its descendants stay in the list.
		EnumeratedValue ev = (EnumeratedValue)m_allValues.get(row);
		ev.assignParent(null);
		m_allValues.removeElementAt(row);
		updateDefault();
	}


	public int getRowCount()
	{
		return m_allValues.size();
	}


	public int getColumnCount()
	{
		return 2;
	}


	public ITableColumn getTableColumn(int col)
	{
		return m_columns[col];
	}


	public Object getRowObject(int row)
	{
		if (row >= 0 && row < m_allValues.size())
		{
			return m_allValues.elementAt(row);
		}
		return null;
	}


	public int getRowOf(Object o)
	{
		return m_allValues.indexOf(o);
	}

	public static String getValueDisplay(EnumeratedValue ev)
	{
		if (ev == null)
			return EMPTY;
		// Three spaces per level: depth 2 gives six spaces before the display name.
		String indent = "";
		int depth = ev.getDepthInHierarchy();
		for (int i = 0; i < depth; i++)
		{
			indent += "   ";
		}
		return indent + ev.getDisplayName();
	}

	private void fixColumns()
	{
		m_columns = new ITableColumn[2];

		m_columns[0] = new ITableColumn()
		{
			public String getDisplayValue(Object rowObject)
			{
				if (rowObject != null && rowObject instanceof EnumeratedValue)
				{
					EnumeratedValue val = (EnumeratedValue)rowObject;
					// Enabled values show the bare code; MessageFormat formats the Integer with
					// the locale's grouping, so 1234 shows as "1,234" in an English locale.
					String fmt = !val.isEnabled() ? Res.getString(Res.DISABLED_ENUM_DISPLAY) : "{0}";
					return MessageFormat.format(fmt, new Integer(val.getCode()));
				}
				return EMPTY;
			}


			public String getColumnDisplayName()
			{
				return Res.getString(Res.ENUM_CODE_COLUMN_NAME);
			}


			public HAlign getHorizontalAlignment()
			{
				return HAlign.LEADING;
			}


			public boolean isBold(Object rowObject)
			{
				return false;
			}
		};

		m_columns[1] = new ITableColumn()
		{
			public String getDisplayValue(Object rowObject)
			{
				if (rowObject != null && rowObject instanceof EnumeratedValue)
				{
					EnumeratedValue ev = (EnumeratedValue)rowObject;
					return getValueDisplay(ev);
				}
				return EMPTY;
			}


			public String getColumnDisplayName()
			{
				return Res.getString(Res.ENUM_NAME_COLUMN_NAME);
			}


			public HAlign getHorizontalAlignment()
			{
				return HAlign.LEADING;
			}


			public boolean isBold(Object rowObject)
			{
				return false;
			}
		};
	}
}
