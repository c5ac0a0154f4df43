/*
 * Adds two things to LogLine: text formatting with the third format flag always true, and an XML
 * form wrapped in a <historyline> element.
 */
package com.borland.cylavan.impl;

/**
 * A line of the history keyword, formatted like a log line.
 */
final public class HistoryLine extends LogLine
{
	///////////////////////////////////////////////////////////////////////////
	//
	// Public methods
	//
	///////////////////////////////////////////////////////////////////////////

	public String format(String cut, String alt)
	{
		// Passes both strings through to the three-argument LogLine.format, with true as the third
		// argument.
		return super.format(cut, alt, true);
	}

	/**
	 * Render the entire keyword as XML.
	 */
	public String getXMLString()
	{
		StringBuffer xml = new StringBuffer();
		String eol = "\n";
		// Begin the line element.
		xml.append("<historyline>" + eol);
		// Append the common components between log and history lines.
		xml.append(this.getXmlBody(eol));
		// End the line element.
		xml.append("</historyline>");
		return xml.toString();
	}

}
