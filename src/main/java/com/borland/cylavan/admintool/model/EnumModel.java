package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.cylavan.EnumeratedValue;
import com.borland.cylavan.impl.Translations;

import java.util.Vector;

/**
 * The base enumerated value editor dialog model
 */

public class EnumModel
{
	/**
	 * Used when no value has been set for an enumerated value
	 */
	public static final String EMPTY = "";

	/**
	 * The current enumerated value
	 */
	private EnumeratedValue m_enumValue = null;

	/**
	 * The list of enumerated values to validate the m_enumValue against
	 */
	private EnumeratedValue[] m_enums = null;

	/**
	 * Managed whether the code of the enumerated value can be changed
	 */
	private boolean m_codeEditable = true;

	/**
	 * Empty constructor so that we may initialize the model dynamically
	 */
	public EnumModel()
	{
	}

	/**
	 * Sets the enumerated values list to search
	 * @param values the list of values to search
	 */

	public void setEnumeratedValues(EnumeratedValue[] values)
	{
		m_enums = values;
	}

	/**
	 * Gets the enumerated values list to search
	 */
	public EnumeratedValue[] getEnumeratedValues()
	{
		return m_enums;
	}


	/**
	 * Sets the current enumerated value.
	 * If not set or null then value is empty/null
	 * @param value the enumerated value to validate
	 */
	public void setEnumValue(EnumeratedValue value)
	{
		m_enumValue = value;
	}

	/**
	 * Gets the current enumerated value
	 * @return the enumerated value
	 */
	public EnumeratedValue getEnumValue()
	{
		return m_enumValue;
	}

	/**
	 * Sets whether the code is editable (for speical cases)
	 * @param editable true for editing the code
	 */
	public void setEditable(boolean editable)
	{
		m_codeEditable = editable;
	}

	/**
	 * Is the code editable
	 * @return true then editable
	 */
	public boolean isEditable()
	{
		return m_codeEditable;
	}

	/**
	 * Next free code. A null or empty list gives 100; otherwise one above the largest code, with
	 * 100 as the floor, so codes 5 and 40 give 101 and codes 5, 250 and 120 give 251.
	 */
	public int getStartVal()
	{
		if (m_enums == null || m_enums.length == 0)
			return 100;
		int largest = 100;
		for (int i = 0; i < m_enums.length; i++)
		{
			if (m_enums[i].getCode() > largest)
				largest = m_enums[i].getCode();
		}
		return largest + 1;
	}

	/**
	 * Retrieve possible parents for a new enumeration given the enumerated value of record
	 * @return a vector of possible parents
	 */
	public Vector getValidPossibleParents()
	{
		Vector evs = new Vector();
		EnumeratedValue ev;
		// m_enums must have been set; a null list throws here.
		for (int i = 0; i < m_enums.length; i++)
		{
			ev = m_enums[i];
			boolean ok = true;
			// Walks from the candidate up to the root; meeting the current value means the
			// candidate is that value or one of its descendants, and choosing it as parent would
			// form a cycle.
			for (EnumeratedValue me = ev; me != null; me = me.getParentValue())
			{
				if (me == m_enumValue)
				{
					ok = false;
					break;
				}
			}
			if (ok)
				evs.add(ev);
		}
		return evs;
	}

	/**
	 * Finds the code in the list
	 * @param code the code to find
	 * @return true if found
	 */
	public boolean findCode(int code)
	{
		for (int i = 0; i < m_enums.length; i++)
		{
			// The value being edited is skipped so that keeping its own code or name is not
			// reported as a duplicate.
			if (!m_enums[i].equals(m_enumValue))
			{
				if (m_enums[i].getCode() == code)
					return true;
			}
		}
		return false;
	}

	/**
	 * Finds value in the list
	 * @param value the value to find
	 * @return true if found
	 */
	public boolean findValue(String value)
	{
		for (int i = 0; i < m_enums.length; i++)
		{
			if (!m_enums[i].equals(m_enumValue))
			{
				if (m_enums[i].getDisplayName().equals(value))
					return true;
			}
		}
		return false;
	}


	/**
	 * Verifies the attributes of an enumerated value
	 * @param name the name to verify
	 * @param code the code to verify
	 * @param parent (optional) the parent
	 * @return the success of the verification
	 */
	public boolean verifyEnum(String name, int code, EnumeratedValue parent)
	{
		// Negative codes get their own message before the range check.
		if (code < 0)
		{
			ErrorHandler.handleMessage(null, Res.getString(Res.POSITIVE_INT_ERROR_MSG), null, 0, 0, 0);
			return false;
		}

		// if existing value don't do check since it would fail
		int codeMin = 100;
		int codeMax = 1000000;
		// The 100 to 1000000 range applies only to new values and changed codes, so an existing
		// value keeping an out-of-range code still passes.
		if (m_enumValue == null || ((m_enumValue != null) && code != m_enumValue.getCode()))
		{
			if (code < codeMin || code > codeMax)
			{
				ErrorHandler.handleMessage(null,
				Res.formatKey(Res.INT_ENUM_CODE_RANGE_ERROR_MSG,
				new Object[] { Integer.valueOf(codeMin), Integer.valueOf(codeMax) }),
				null, 0, 0, 0);
				return false;
			}
		}

		// name must not be null, since equals is called on it.
		if (name.equals(EMPTY))
		{
			ErrorHandler.handleMessage(null, Res.getString(Res.VALUE_EMPTY_ERROR_MSG), null, 0, 0, 0);
			return false;
		}

		// Codes are checked before names, so only the first problem found is reported.
		if (findCode(code))
		{
			ErrorHandler.handleMessage(null, Res.formatKey(Res.DUPLICATE_CODE_ERROR_MSG, new Object[] { Integer.valueOf(code) }), null, 0, 0, 0);
			return false;
		}
		else if (findValue(name))
		{
			ErrorHandler.handleMessage(null, Res.formatKey(Res.DUPLICATE_NAME_ERROR_MSG, new Object[] { name }), null, 0, 0, 0);
			return false;
		}
		Translations t = new Translations();
		t.setDefault(name);
		// create an enumerated value only if its a new one
		if (m_enumValue == null)
			m_enumValue = new EnumeratedValue(code, t);
		// re-set its name
		t.setDefault(name);
		// assign its parent
		m_enumValue.assignParent(parent);
		// On success m_enumValue holds the new or existing value with its parent assigned.
		return true;
	}


}
