package com.borland.cylavan.impl;

/**
 * KeywordReader calls matches at each '$'. On a match, eopos[0] must hold the index of the last
 * character the keyword covers, or -1 for a multi-line keyword whose end is on a later line.
 */
public interface Keyword
{
	/**
	 * For a single-line keyword, the value returned by expand replaces the text after the opening
	 * '$' through eopos[0].
	 */
	public String getName();
	public String getValue();

	/**
	 * Indicates if the keyword should allow additional keywords to be expanded on the same
	 * line after this keyword. Returns true if additional keywords should not be expanded;
	 * otherwise false is returned.
	 */
	public boolean getStopExpanding();

	/**
	 * Indicates if the keyword is a multi-line keyword
	 */
	public boolean getIsMultiLine();

	/**
	 * Determines if the keyword matches the content of the line at
	 * the specified position.
	 * @param line String
	 * @param pos int
	 * @param eopos int[]
	 * @return boolean
	 */
	public boolean matches(String line, int pos, int[] eopos);

	/**
	 * The expanded value is stored ANSI encoded in a String.
	 * @param prefix String
	 * @param eolstr String
	 * @param expand boolean
	 * @return String
	 */
	public String expand(String prefix, String eolstr, boolean expand);

	/**
	 * Get the properly encoded XML string representing the interface
	 * @return String
	 */
	public String getXMLString();

}
