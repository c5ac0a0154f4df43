package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.BooleanProperty;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.Property;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * This modeling class is used as a model for property enumerated values, to be
 * displayed in a list view widget.  It offers convienience methods to update the
 * model of enumerated values.
 */
public class PropertyEnumEditorModel implements ITableModel
{
	private static final String EMPTY = "";
	private static final String PROP_NOT_ENUM_EXCEPTION = "property is not of type enumerated: ";

	private Vector m_allValues;
	private EnumeratedProperty m_prop =null;
	private int m_defaultCode = -1;
	/**
	 * A shared zero-length array marks "no defaults" and is safe to share because it can never
	 * hold elements.
	 */
	private static EnumeratedValue[] m_emptyValues = new EnumeratedValue[0];
	private EnumeratedValue[] m_defaultValues;
	private boolean m_isMulti=false;
	private boolean m_isBoolean = false;
	private boolean m_defaultIsTrue = true;
	/**
	 * This stays null until updateDefault runs, and updateDefault does nothing for multi-select
	 * properties.
	 */
	private EnumeratedValue[] m_validDefaults=null;  // defaults which have not been disabled

	private ITableColumn[] m_columns;

	public PropertyEnumEditorModel()
	{
		m_allValues = new Vector();
		m_defaultValues = m_emptyValues;
		fixColumns();
	}

	/**
	 * Set whether the displayed property is a boolean.
	 * @param isBoolean true if it is a boolean.
	 */
	public void setIsBoolean(boolean isBoolean)
	{
		m_isBoolean = isBoolean;
	}

	/**
	 * Return the state of the property type boolean flag
	 * @return true if the property is a boolean, else false
	 */
	public boolean isBoolean()
	{
		return m_isBoolean;
	}

	/**
	 * Set the property for the view.  The property must be
	 * an enumerated property; otherwise, an IllegalArgumentException
	 * will be thrown.
	 * @param prop the property to use
	 */
	public void setProperty(Property prop)
	{
		// The reset happens before the type check. A rejected property therefore still clears
		// defaults and rows, but m_prop keeps its previous value.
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
				// m_defaultIsTrue is only refreshed for boolean properties. Otherwise it keeps
				// whatever it held before.
				m_defaultIsTrue = bp.getDefaultValueAsBoolean();
			}

			m_defaultValues = m_prop.getDefaultValues();
			// Rows follow the property's sorted value order.
			EnumeratedValue[] enumList = m_prop.getSortedValues();

			for (int i=0; i<enumList.length; i++)
			{
				EnumeratedValue ev = enumList[i];
				m_allValues.addElement(ev);
			}
		}
		else
		{
			if (prop != null)
				throw new IllegalArgumentException(PROP_NOT_ENUM_EXCEPTION + prop.getName());
			else
				m_prop = null;
		}
	}

	/**
	 * Get the property in use with this model
	 * @return the property (Can be null)
	 */
	public EnumeratedProperty getProperty()
	{
		return m_prop;
	}

	/**
	 * Get the default property code
	 * @return the default property code, or -1 if no default exists
	 */
	public int getDefaultCode()
	{
		return m_defaultCode;
	}

	/**
	 * Get the default property value
	 * @return the default property value, or null if no default exists
	 */
	public EnumeratedValue getDefaultValue()
	{
		// When there are several defaults, only the first is returned.
		return (m_defaultValues.length>0) ? m_defaultValues[0] : null;
	}

	/**
	 * Determine if the given enumerated value is a default
	 * @param ev the value in question
	 * @return true if it is a default value
	 */
	public boolean isDefaultValue(EnumeratedValue ev)
	{
		for (int i=0; i<m_defaultValues.length; i++)
		{
			// Values match by code, not identity, so a different instance with the same code
			// counts as a default.
			if (ev.getCode() == m_defaultValues[i].getCode())
				return true;
		}
		return false;
	}

	/**
	 * Get the complete set of default values
	 * @return the set
	 */
	public EnumeratedValue[] getDefaultValues()
	{
		return m_defaultValues;
	}

	/**
	 * Returns a String representation of the set of default values.
	 * @return the String representation of the default values.
	 */
	public String getDefaultValuesString()
	{
		String s = EMPTY;
		// Names are joined with ", ". For example, defaults Low and High give "Low, High", and no
		// defaults give "".
		for (int i=0; i<m_defaultValues.length; i++)
		{
			if (i==0)
				s = m_defaultValues[i].getDisplayName();
			else
				s = s + ", " + m_defaultValues[i].getDisplayName();
		}
		return s;
	}

	/**
	 * Set the set of default values
	 * @param defaultValues the new set
	 */
	public void setDefaultValues(EnumeratedValue[] defaultValues)
	{
		// The array is stored as given. It must not be null, because getDefaultValue,
		// isDefaultValue and updateDefault read its length.
		m_defaultValues = defaultValues;

	}

	/**
	 * Return the state property is multi-selectable flag
	 * @return true if the property is multi-selectable, else false
	 */
	public boolean getisMulti()
	{
		return m_isMulti;
	}

	/**
	 * Mark the property as multi-selectable or not. When it is not
	 * multi-selectable, only the first default value is kept.
	 * @param isMulti true if the property should be multi-selectable
	 */
	public void setIsMulti(boolean isMulti)
	{
		m_isMulti=isMulti;
		// Turning multi-select off trims the defaults to the first one. Turning it back on does
		// not restore the others.
		if (!m_isMulti)
		{
			if (m_defaultValues != null && m_defaultValues.length>1)
			{
				EnumeratedValue[] newDefaultValues = new EnumeratedValue[1];
				newDefaultValues[0] = m_defaultValues[0];
				m_defaultValues = newDefaultValues;
			}
		}
	}

	/**
	 * Set the boolean default true/false flag value.
	 * This is ONLY valid when the property is boolean
	 * @param defaultIsTrue true if the default value is to be true, else false
	 */
	public void setDefaultIsTrue(boolean defaultIsTrue)
	{
		m_defaultIsTrue = defaultIsTrue;

	}

	/**
	 * Return the values that are currently in the list that aren't disabled
	 * 
	 * @return the valid defaults
	 */
	public EnumeratedValue[] getValidDefaults()
	{
		return m_validDefaults;
	}

	/**
	 * Return the boolean default true/false flag value.
	 * This is ONLY valid when the property is boolean
	 * @return true if the default value is to be true, else false
	 */
	public boolean getDefaultIsTrue()
	{
		return m_defaultIsTrue;
	}

	/**
	 * Return the restricted property. This returns the
	 * actual value set for the property, whether it is valid or not.
	 *
	 * @return the restricted property.
	 */
	public boolean isPropertyRestricted()
	{
		if (m_prop != null)
		{
			return m_prop.isRestricted();
		}
		else
		{
			return false;
		}
	}

	/**
	 * Return the set of enumerated values which belong to
	 * the property represented by this model.
	 *
	 * @return the values
	 */
	public EnumeratedValue[] getEnumeratedValues()
	{
		EnumeratedValue[] enums = new EnumeratedValue[m_allValues.size()];
		m_allValues.copyInto(enums);
		return enums;
	}

	/**
	 * Return the set of enumerated values which have not been disabled.
	 *
	 * @return the values which have not been disabled.
	 */
	public EnumeratedValue[] getEnabledEnums()
	{
		// collect a Vector of the enabled values
		final Vector v = new Vector();
		for (int i=0; i<m_allValues.size(); i++)
		{
			final EnumeratedValue enums = (EnumeratedValue)m_allValues.elementAt(i);
			if (enums.isEnabled())
			{
				v.addElement(enums);
			}
		}

		// copy to the array
		final EnumeratedValue[] values = new EnumeratedValue[v.size()];
		v.copyInto(values);

		// all done
		return values;
	}

	/**
	 * Add an enum value to the model
	 * @param value the enum value to add
	 */
	public void addEnum(EnumeratedValue value)
	{
		// The value is appended at the end. parentChanged(null, value) then moves it after its
		// parent's last descendant if it has a parent, and leaves it last if it has none.
		m_allValues.add(value);
		parentChanged(null, value);
		updateDefault();
	}

	private void updateDefault()
	{
		// Multi-select properties keep their defaults untouched, and m_validDefaults keeps its
		// previous value.
		if (m_isMulti)
			return;

		// Find the enum values which have not been disabled
		final Vector validDefaults = new Vector();
		for (int i=0; i<m_allValues.size(); i++)
		{
			EnumeratedValue ev = (EnumeratedValue)m_allValues.get(i);
			if (ev.isEnabled())
			{
				validDefaults.add(ev);
			}
		}

		EnumeratedValue defaultEv = null;

		// A single value is considered to be the default value, if is enabled
		if (m_defaultValues.length == 1)
		{
			defaultEv = m_defaultValues[0];
			if (!validDefaults.contains(defaultEv))
			{
				defaultEv = null;
			}
		}

		// Adjust the default to account for enabled/disabled enums
		if (defaultEv == null && validDefaults.size() > 0)
		{
			defaultEv = (EnumeratedValue)validDefaults.get(0);
		}

		// Save the valid defaults list where another UI can get to them
		m_validDefaults = new EnumeratedValue[validDefaults.size()];
		for (int i=0; i < validDefaults.size(); ++i)
		{
			m_validDefaults[i] = (EnumeratedValue)validDefaults.get(i);
		}

		//
		// Adjust the default property value based on validity above
		//

		if (defaultEv == null)
		{
			// There is no default
			m_defaultValues = new EnumeratedValue[0];
		}
		else
		{
			// There is a default with this value
			m_defaultValues = new EnumeratedValue[] {defaultEv};
		}
	}

	/**
	 * Set a value in the model
	 * @param enumval the new value
	 * @param row the row of the value to replace
	 */
	public void modifyEnum(EnumeratedValue enumval, int row)
	{
		m_allValues.setElementAt(enumval, row);
		updateDefault();
	}

	/**
	 * Acknowledge a parent change in the model
	 * @param oldParent the previous parent value
	 * @param ev the enum value whose parent changed
	 */
	public void parentChanged(EnumeratedValue oldParent, EnumeratedValue ev)
	{
		EnumeratedValue newParent = ev.getParentValue();

		if (oldParent == newParent)
			return; // no changes

		// Restore the old parent; moveEnum assigns the new one
		ev.assignParent(oldParent);

		if (newParent == null)
		{
			moveEnum(ev, 0);
		}
		else
		{
			// If the new parent is not a row, indexOf gives -1, which moveEnum clamps to row 0.
			int row = m_allValues.indexOf(newParent);
			moveEnum(ev, row, true);
		}
	}

	/*
	 * Get the row number of the last descendant of an enumerated value.
	 */
	private int findRowOfLastProgeny(int row)
	{
		// If the value was not found
		if (row == -1)
			// then return
			return -1;

		// Retrieve the enumerated value for this row
		EnumeratedValue ev = (EnumeratedValue)m_allValues.get(row);

		// Retrieve the children values for this enumerated value
		EnumeratedValue[] children = ev.getChildValues();

		// If there are no children
		if (children.length == 0)
			// then return
			return row;

		// Parse through each child
		for (int i = 0; i < children.length; i++)
		{
			EnumeratedValue child = children[i];

			// Get the row where this child lives
			int r = m_allValues.indexOf(child);

			// See if this child lives on a greater row than previous rows
			r = findRowOfLastProgeny(r);

			if (r > row)
				row = r;
		}
		return row;
	}

	/**
	 * Move an enum value
	 * @param sourceEv the enum to move
	 * @param row where to move it to
	 */
	public void moveEnum(EnumeratedValue sourceEv, int row)
	{
		moveEnum(sourceEv, row, false);
	}

	/**
	 * Move an enum value
	 * @param sourceEv the enum to move
	 * @param row where to move it to
	 * @param childOf should the enum be made a child of the row being moved to
	 */
	public void moveEnum(EnumeratedValue sourceEv, int row, boolean childOf)
	{
		// The row is clamped to between 0 and the last row.
		if (row < 0)
			row = 0;
		if (row >= m_allValues.size())
			row = m_allValues.size() - 1;

		// A value that is not in the rows is left alone.
		int orig = m_allValues.indexOf(sourceEv);
		if (orig >= 0)
		{
			// Remember the target value, since its row shifts once the source is removed
			EnumeratedValue targetEv = (EnumeratedValue)m_allValues.get(row);
			Vector sourceProgeny = new Vector();

			// Find the last descendant of the row being moved
			int lastProgeny = findRowOfLastProgeny(orig);

			// A target inside the moved rows (a value that already ends the list, moved to the end)
			// leaves them where they are.
			if (row >= orig && row <= lastProgeny)
				return;

			// Temporarily remove the row being moved and its descendants
			for (int i=orig; i<=lastProgeny; i++)
			{
				// Every removal shifts the next descendant into orig, so each pass reads that same
				// index. For example, orig=2 and lastProgeny=4 remove three entries, all taken
				// from index 2.
				Object o = m_allValues.get(orig);
				sourceProgeny.add(o);
				m_allValues.remove(o);
			}

			// Find the target again after the removal
			row = m_allValues.indexOf(targetEv);

			// Skip past the descendants of the target
			row = findRowOfLastProgeny(row);
			// Insert just after the target's last descendant
			row++;

			// The moved value becomes a child of the target, or a sibling of it.
			sourceEv.assignParent(childOf ? targetEv : targetEv.getParentValue());

			// Reinsert the moved row and its descendants.
			for (int i=0; i<sourceProgeny.size(); i++)
			{
				Object o = sourceProgeny.get(i);
				// Inserting at row + i keeps the moved block in its original order.
				m_allValues.insertElementAt(o, row + i);
			}
		}
	}

	/**
	 * Remove an enumerate values at the given row
	 * @param row the row where to remove an enum value
	 */
	public void removeEnumAt(int row)
	{
		EnumeratedValue ev = (EnumeratedValue)m_allValues.get(row);
		// Only this row is removed. Its descendants keep their rows.
		ev.assignParent(null);
		m_allValues.removeElementAt(row);
		updateDefault();
	}

	/** {@inheritDoc} */
	public int getRowCount()
	{
		return m_allValues.size();
	}

	/** {@inheritDoc} */
	public int getColumnCount()
	{
		// return only two columns, one for code and one for name.
		return 2;
	}

	/**
	 * @see com.borland.cylavan.gui.model.ITableModel#getTableColumn(int)
	 */
	public ITableColumn getTableColumn(int col)
	{
		return m_columns[col];
	}

	/** {@inheritDoc} */
	public Object getRowObject(int row)
	{
		// An out-of-range row returns null rather than throwing.
		if (row < 0 || row >= m_allValues.size())
		{
			return null;
		}
		return m_allValues.elementAt(row);
	}

	public int getRowOf(Object o)
	{
		return m_allValues.indexOf(o);
	}

	private void fixColumns()
	{
		m_columns = new ITableColumn[2];
		m_columns[0] = new ITableColumn()
		{

			/** {@inheritDoc} */
			public String getDisplayValue(Object rowObject)
			{
				if (rowObject != null && rowObject instanceof EnumeratedValue)
				{
					EnumeratedValue val = (EnumeratedValue)rowObject;
					String fmt;
					if (!val.isEnabled())
						fmt = Res.getString(Res.DISABLED_ENUM_DISPLAY);
					else
						fmt = "{0}";
					// Both patterns receive the code as argument 0. MessageFormat formats an
					// Integer with locale grouping, so code 1234 may display as "1,234".
					return MessageFormat.format(fmt, new Integer(val.getCode()));
				}
				return EMPTY;
			}

			/**
			 * @see com.borland.cylavan.gui.model.ITableColumn#getColumnDisplayName()
			 */
			public String getColumnDisplayName()
			{
				return Res.getString(Res.ENUM_CODE_COLUMN_NAME);
			}

			/**
			 * @see com.borland.cylavan.gui.model.ITableColumn#getIcon(java.lang.Object)
			 */
			public IconInfo getIcon(Object rowObject)
			{
				return null;
			}

			/**
			 * @see com.borland.cylavan.gui.model.ITableColumn#getHorizontalAlignment()
			 */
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
					final EnumeratedValue ev = (EnumeratedValue)rowObject;
					// The name column text comes from EnumPropertyEditorModel.getValueDisplay.
					return EnumPropertyEditorModel.getValueDisplay(ev);
				}
				return EMPTY;
			}

			/**
			 * @see com.borland.cylavan.gui.model.ITableColumn#getColumnDisplayName()
			 */
			public String getColumnDisplayName()
			{
				return Res.getString(Res.NAME_COLUMN_NAME);
			}

			public HAlign getHorizontalAlignment()
			{
				return HAlign.LEADING;
			}

			/**
			 * @see com.borland.cylavan.gui.model.ITableColumn#getIcon(java.lang.Object)
			 */
			public com.borland.cylavan.gui.view.IconInfo getIcon(Object rowObject)
			{
				return null;
			}

			/**
			 * @see com.borland.cylavan.gui.model.ITableColumn#isBold(java.lang.Object)
			 */
			public boolean isBold(Object rowObject)
			{
				return false;
			}

		};
	}
}
