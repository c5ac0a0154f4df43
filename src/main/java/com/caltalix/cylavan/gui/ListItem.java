/*
 * Holds a display text with an integer code; toString shows the text. Two items are equal only
 * when codes and texts both match, with two null texts counted as equal.
 */
package com.caltalix.cylavan.gui;

/**
 * Defines one item in the list
 */
public class ListItem
{
	private String m_text;
	private int m_code;
	private ListItem()
	{
	}
	public ListItem(String text, int code)
	{
		this.m_text = text;
		this.m_code = code;
	}
	public String getText()
	{
		return this.m_text;
	}
	public void setText(String text)
	{
		this.m_text = text;
	}
	public int getCode()
	{
		return this.m_code;
	}
	public String toString()
	{
		return this.m_text;
	}
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (obj instanceof ListItem)
		{
			ListItem li = (ListItem)obj;
			return this.m_code == li.m_code
				&& (this.m_text == null ? li.m_text == null : this.m_text.equals(li.m_text));
		}
		return false;
	}
	public int hashCode()
	{
		// Hashing on the code alone stays consistent with equals, since equal items always share a
		// code.
		return this.m_code;
	}
}
