package com.caltalix.cylavan.gui.visdiff;

import com.borland.cylavan.gui.util.Hashtable;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.GapContent;
import javax.swing.text.PlainDocument;

/**
 * DefaultDiffedDocument holds the document data and properties that implement
 * a Swing Document interface and keeps a list of parallel change description data.
 */
class DefaultDiffedDocument extends PlainDocument implements DiffedDocument
{
    /**
     * Id of "same"; the navigation methods treat every other type as a difference.
     */
    private int m_matchId;

    public DefaultDiffedDocument()
    {
	super(new GapContent(1024));
	m_diffList = new Vector();
	m_typeList = new Hashtable();
	// These ids are indexes into DiffContext's style array and must keep the same order there.
	// buildLocalLineMap and DiffView test 4 ("miss") and 2 ("del") directly.
	m_typeList.put("same", new Integer(0));
	m_typeList.put("add", new Integer(1));
	m_typeList.put("del", new Integer(2));
	m_typeList.put("repl", new Integer(3));
	m_typeList.put("miss", new Integer(4));
	m_typeList.put("move", new Integer(5));
	m_matchId = ((Integer)m_typeList.get("same")).intValue();
    }

    public int getMasterLineCount()
    {
	return getDefaultRootElement().getElementCount();
    }

    public int getLocalLineCount()
    {
	int lineNumber = -1;
	int master = getDefaultRootElement().getElementCount();
	int[] list = getLocalLineMap();
	if (0 < master && master <= list.length)
	{
	    lineNumber = list[master-1];
	}
	return lineNumber;
    }

    /**
     * Starts a run at the current end of the text, so it must be called before appending that
     * type's text. Example: "add" at length 0, 20 characters, then "same" give runs (0,add) and
     * (20,same). Unknown names and repeats of the current type add nothing. Because m_currentType
     * starts at -1, the first known type is always recorded.
     */
    public void setLineType(String type)
    {
	Integer typeId = (Integer)m_typeList.get(type);
	if ( typeId != null &&
		typeId.intValue() != m_currentType)
	{
	    m_currentType = typeId.intValue();
	    m_diffList.addElement(new DiffRun(getLength(), typeId.intValue()));
	}
    }

    /**
     * Returns the last run starting at or before offs, or 0 ("same") before the first run. The
     * runs are in ascending order because each one starts at the document length.
     */
    public int getTypeAtOffset(int offs)
    {
	int type = 0;
	Enumeration diffs = m_diffList.elements();
	while (diffs.hasMoreElements())
	{
	    DiffRun diff = (DiffRun) diffs.nextElement();
	    if (diff.getPosition() <= offs)
	    {
		type = diff.getDiffType();
	    }
	}
	return type;
    }

    /**
     * Returns -1 when the line lies beyond the map.
     */
    public int getLocalLineAtOffset(int offs)
    {
	int lineNumber = -1;
	int[] lineMap = getLocalLineMap();
        int elementIndex = getDefaultRootElement().getElementIndex(offs);
	if (elementIndex < lineMap.length)
	{
	    lineNumber = lineMap[elementIndex];
	}
	return lineNumber;
    }

    /**
     * Returns the first non-"same" run starting strictly after offset, or 0 when there is none.
     */
    public int getDiffAfter(int offset)
    {
	int found = 0;  // To return.
	Enumeration diffs = m_diffList.elements();
	while (diffs.hasMoreElements())
	{
	    DiffRun diff = (DiffRun)diffs.nextElement();
	    if (diff.getPosition() > offset &&
		    diff.getDiffType() != m_matchId)
	    {
		found = diff.getPosition();
		break;
	    }
        }
	return found;
    }

    /**
     * Returns the last non-"same" run starting strictly before offset, or 0 when there is none.
     */
    public int getDiffBefore(int offset)
    {
	int found = 0;  // To return.
	Enumeration diffs = m_diffList.elements();
	while (diffs.hasMoreElements())
	{
	    DiffRun diff = (DiffRun)diffs.nextElement();
	    if (diff.getPosition() >= offset) break;
	    if (diff.getDiffType() != m_matchId)
	    {
		found = diff.getPosition();
	    }
        }
	return found;
    }

    public int getMatchAfter(int offset)
    {
	int found = 0;  // To return.
	Enumeration diffs = m_diffList.elements();
	while (diffs.hasMoreElements())
	{
	    DiffRun diff = (DiffRun)diffs.nextElement();
	    if (diff.getPosition() > offset &&
		    diff.getDiffType() == m_matchId)
	    {
		found = diff.getPosition();
		break;
	    }
        }
	return found;
    }

    public int getMatchBefore(int offset)
    {
	int found = 0;  // To return.
	Enumeration diffs = m_diffList.elements();
	while (diffs.hasMoreElements())
	{
	    DiffRun diff = (DiffRun)diffs.nextElement();
	    if (diff.getPosition() >= offset) break;
	    if (diff.getDiffType() == m_matchId)
	    {
		found = diff.getPosition();
	    }
        }
	return found;
    }

    public void insertString(int offset, String text, AttributeSet attributes)
	    throws BadLocationException
    {
	// Any edit invalidates both line maps; they are rebuilt lazily on the next read.
	nukeCache();
	super.insertString(offset, text, attributes);
    }

    public void remove(int offs, int len) throws BadLocationException
    {
	nukeCache();
	super.remove(offs, len);
    }

    /**
     * Local line number is the text line within the reconstructed document
     * body, rather than the original physical line that may have been inserted
     * into the master file version with optional diff codes. Line numbers, if
     * used instead of color to show diff type, usually represent the local
     * line number without an offset.
     */
    public int[] getLocalLineMap()
    {
	if (m_localLineMap == null)
	{
	    buildLocalLineMap();
	}
	return m_localLineMap;
    }

    public int[] getLocalTypeMap()
    {
	if (m_localTypeMap == null)
	{
	    buildLocalLineMap();
	}
	return m_localTypeMap;
    }

    /**
     * Build a table keyed by master document line number having values that
     * represent the local line number of a line in the reconstructed document.
     * Local line numbers skip over lines with diff type MISSING, since those
     * lines were never part of the revised document.
     */
    private int[] buildLocalLineMap()
    {
	Element root = getDefaultRootElement();
	int numMasterLines = root.getElementCount();
	int[] list = new int[numMasterLines];
	int[] types = new int[numMasterLines];
	int lineNumber = 0;  // Local numbering starts at zero.
	for (int i=0; i < numMasterLines; i++)
	{
	    Element elem = root.getElement(i);
	    int type = getTypeAtOffset(elem.getStartOffset());
	    list[i] = lineNumber;
	    types[i] = type;
	    if (type != 4)
		lineNumber++;
	}
	m_localLineMap = list;
	m_localTypeMap = types;
	return list;
    }

    private void nukeCache()
    {
	m_localLineMap = null;
	m_localTypeMap = null;
    }

    /**
     * A line map indexed by the master document line number and whose values
     * are equivalent to local line numbers (which may differ in the presence
     * of line numbers that hold no data since they exist in the master document
     * but not in the revised document).
     */
    private int[] m_localLineMap = null;

    /**
     * the type of the line known by index.
     */
    private int[] m_localTypeMap = null;

    private int m_currentType = -1;

    private Vector m_diffList = null;

    private Hashtable m_typeList = null;

    private class DiffRun
    {
	DiffRun(int position, int diffType)
	{
	    m_position = position;
	    m_diffType = diffType;
	}
	private int m_position;
	private int m_diffType;
	public int getDiffType()
	{
	    return m_diffType;
	}
	public void setDiffType(int diffType)
	{
	    m_diffType = diffType;
	}
	public int getPosition()
	{
	    return m_position;
	}
	public void setPosition(int position)
	{
	    m_position = position;
	}
    }
}
