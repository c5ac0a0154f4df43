package com.caltalix.cylavan;

/**
 * A keyword that is expanded in file contents; the public counterpart of
 * com.borland.cylavan.impl.Keyword (see SimpleKeyword).
 */
public interface Keyword
{
	public String getName();

	public String getValue();

	public boolean stopExpanding();

	public boolean multiLine();

	public boolean matches(String text, int startIndex, int[] captureGroups);

	public String expand(String inputText, String fieldId, boolean expandOnlyNested);

	public String toXMLString();
}
