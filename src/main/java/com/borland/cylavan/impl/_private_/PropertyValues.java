/*
 * Maps property names to values, storing each value wrapped in a Variant. get, put and remove
 * unwrap the stored Variant and return its data, or null when the key had no entry. readGuts and
 * writeGuts use the same format: a count followed by that many key-string and Variant pairs. copy,
 * copyInto and isEqualTo work on the stored Variant objects directly.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class PropertyValues
{
	//
	// Public Methods
	//

	public String[] getPropertyNames()
	{
		// The table is created with the object, so this check trips only if the field is later set
		// to null.
		if (m_keyedValueTable==null)
			Assert.internalError("PropertyValues.getPropertyNames(), m_keyedValueTable=null");
		// Names come out in Hashtable enumeration order, not insertion order.
		String[] result = new String[m_keyedValueTable.size()];
		int count = 0;
		for (Enumeration e=m_keyedValueTable.keys(); e.hasMoreElements();)
			result[count++] = (String)e.nextElement();
		return result;
	}

	public Object get(String key)
	{
		Object result = null;
		Variant varResult = (Variant)m_keyedValueTable.get(key);
		if (varResult != null)
			result = varResult.getData();
		return result;
	}

	public Object put(String key, Object value)
	{
		Object result = null;
		// The new value is wrapped before storing; the replaced entry, if any, is unwrapped for
		// the return value.
		Variant varResult = (Variant)m_keyedValueTable.put(key, Variant.createVariant(value));
		if (varResult != null)
			result = varResult.getData();
		return result;
	}

	public Object remove(String key)
	{
		Object result = null;
		Variant varResult = (Variant)m_keyedValueTable.remove(key);
		if (varResult != null)
			result = varResult.getData();
		return result;
	}

	public void readGuts(Command cmd) throws IOException
	{
		// Clearing first makes the table hold exactly what was read. If a read fails partway, the
		// entries read so far remain.
		m_keyedValueTable.clear();
		int count = cmd.readInt();
		for (int i=0; i<count; i++)
		{
			String key = cmd.readString();
			Variant value = Variant.read(cmd);
			m_keyedValueTable.put(key, value);
		}
	}

	public void writeGuts(Command cmd) throws IOException
	{
		// The count comes first so readGuts knows how many pairs follow.
		cmd.writeInt(m_keyedValueTable.size());
		for (Enumeration e=m_keyedValueTable.keys(); e.hasMoreElements();)
		{
			String key = (String)e.nextElement();
			cmd.writeString(key);
			Variant value = (Variant)m_keyedValueTable.get(key);
			value.writeGuts(cmd);
		}
	}


	//
	// Object method overrides
	//
	public String toString()
	{
		String result = "";

		for (Enumeration e = m_keyedValueTable.keys(); e.hasMoreElements();)
		{
			String key      = (String)e.nextElement();
			result = result + "\n Key: \"" + key +"\"";
			// Each value is shown through its Variant's toString.
			result = result + ", Value: " + m_keyedValueTable.get(key).toString();
		}
		return result;
	}


	//
	// Methods used internally
	//
	public PropertyValues copy()
	{
		PropertyValues copy = new PropertyValues();
		// The new object starts with an empty table and receives every entry from this one.
		copyInto(copy);
		return copy;
	}

	public void copyInto(PropertyValues target)
	{
		for (Enumeration e = m_keyedValueTable.keys(); e.hasMoreElements();)
		{
			String key = (String)e.nextElement();
			// Keys already present in the target are overwritten; other target entries are kept.
			target.put(key, m_keyedValueTable.get(key));
		}
	}

	public boolean isEqualTo(PropertyValues other)
	{
		boolean result = false;

		// Check for equal size.
		if ((other == null) || (m_keyedValueTable.size() != other.m_keyedValueTable.size()))
			return result;

		// First iterate over this hashtable.
		for (Enumeration e1 = m_keyedValueTable.keys(); e1.hasMoreElements();)
		{
			Object key = e1.nextElement();
			Object value1 = m_keyedValueTable.get(key);
			Object value2 = other.m_keyedValueTable.get(key);
			if (value1 != null)
			{
				// Values are compared with the Variant's equals, so a key missing from the other
				// table also fails here.
				if (!value1.equals(value2))
				{
					return result;
				}
			}
			else
			{
				if (value2 != null) {
					return result;
				}
			}
		}

		// Then iterate over the other hashtable.
		for (Enumeration e2 = other.m_keyedValueTable.keys(); e2.hasMoreElements();)
		{
			Object key = e2.nextElement();
			Object value1 = m_keyedValueTable.get(key);
			Object value2 = other.m_keyedValueTable.get(key);
			if (value1 != null)
			{
				if (!value1.equals(value2))
				{
					return result;
				}
			}
			else
			{
				if (value2 != null)
				{
					return result;
				}
			}
		}
		return true;
	}


	//
	// Private Data
	//
	Hashtable m_keyedValueTable = new Hashtable();

}
