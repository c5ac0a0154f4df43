package com.caltalix.visdiff;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.GapContent;
import javax.swing.text.PlainDocument;

/**
 *  Default implementation of a <code>DiffedDocument</code>, built on a plain
 *  text document.
 */
class DefaultDiffedDocument extends PlainDocument
							implements DiffedDocument {

	/**
	 *  Vector to hold all of the diff list.
	 */
	private Vector m_diffList = null;

	/**
	 *  Hashtable to hold all of the purpose types.
	 */
	private Hashtable m_typeList = null;

	/**
	 * Cached per-line counts, built on demand and dropped on every insert or remove.
	 */
	private int[] m_localLineMap = null;

	/**
	 *  Type ID of the "same" (match) type. This is purely to optimize navigation
	 *  functions. Default is Integer 0.
	 */
	private int m_matchId;

	private int m_currentType = -1;


	public DefaultDiffedDocument() {
		// Type IDs must match DiffContext's style array indices. 4 ("miss") is treated specially
		// by buildLocalLineMap and DiffView.
		super (new GapContent (1024));
		m_diffList = new Vector();
		m_typeList = new Hashtable();
		m_typeList.put ("same", new Integer (0));
		m_typeList.put ("add", new Integer (1));
		m_typeList.put ("del", new Integer (2));
		m_typeList.put ("repl", new Integer (3));
		m_typeList.put ("miss", new Integer (4));
		m_typeList.put ("move", new Integer (5));
		m_matchId = ((Integer) m_typeList.get ("same")).intValue();
	}

	/**
	 *  Gets the number of lines in the document (of the original sequence).
	 */
	public int getMasterLineCount() {
		Element root = getDefaultRootElement();
		return root.getElementCount();
	}

	/**
	 *  Gets the number of lines in the document, not counting the inserted
	 *  blank lines (of the alternate sequence).
	 */
	public int getLocalLineCount() {
		// Returns -1 if the map is shorter than the line count. Example: types same, miss, same
		// give the map [0,1,1], so this returns 1.
		int count = -1;

		Element root = getDefaultRootElement();
		int realLines = root.getElementCount();
		int[] localMap = getLocalLineMap();
		if (0 < realLines && realLines <= localMap.length) {
			count = localMap[realLines - 1];
		}

		return count;
	}


	/**
	 * Called indirectly to prepare purpose information for a sequence
	 * of characters.
	 * @param purpose a line type key such as <code>"same"</code> or <code>"add"</code>
	 */
	public void setLineType (String purpose) {
		// Unknown keys are ignored. A run is recorded only when the type changes and starts at the
		// current length, so the type must be set before its text is appended. This keeps runs in
		// ascending position order.
		Integer typeObject = (Integer) m_typeList.get (purpose);
		if ((null != typeObject) &&
				(typeObject.intValue() != m_currentType)) {
			m_currentType = typeObject.intValue();

			int currentPosition = getLength();
			m_diffList.addElement (new DiffRun (currentPosition, typeObject.intValue()));
		}
	}


	/**
	 *  Inquire: return the word type at this position in the document. This encapsulates
	 *  the detail of what type IDs I use.
	 *  This method should return <code>DiffedDocument.*_LINE</code>.
	 */
	public int getTypeAtOffset (int offset) {
		// Linear scan: the last run starting at or before offset wins. Offsets before the first
		// run report 0.
		Enumeration typeEnum = m_diffList.elements();
		int result = 0;

		while (typeEnum.hasMoreElements()) {
			DiffRun aRun = (DiffRun) typeEnum.nextElement();

			if (aRun.getPosition() <= offset) {
				result = aRun.getDiffType();
			}
		}

		return result;
	}


	/**
	 *  Get the line that contains the specified character offset. This only considers
	 *  actual lines in the data being viewed, excluding inserted blank lines, etc.,
	 *  (and adjusting the line number accordingly).
	 */
	public int getLocalLineAtOffset (int offset) {
		int result = -1;
		int[] lineMap = getLocalLineMap();
		Element root = getDefaultRootElement();
		int rawLine = root.getElementIndex (offset);

		// Returns -1 when the line lies beyond the cached map.
		if (rawLine < lineMap.length) {
			result = lineMap[rawLine];
		}

		return result;
	}


	/**
	 *  Query if a difference exists after the current document position.
	 * @return
	 *		<code>int</code> offset to the next delta run.
	 */
	public int getDiffAfter (int currentPosition) {
		// Returns 0 when no later diff run exists, which callers cannot tell apart from offset 0.
		DiffRun nextRun;
		Enumeration typeEnum = m_diffList.elements();
		int result = 0;

		while (typeEnum.hasMoreElements()) {
			nextRun = (DiffRun) typeEnum.nextElement();

			if (nextRun.getPosition() > currentPosition &&
					nextRun.getDiffType() != m_matchId) {
				result = nextRun.getPosition();
				break;
			}
		}

		return result;
	}


	/**
	 *  Query if a difference exists before the current document position.
	 * @return <code>int</code> offset to the next delta run.
	 */
	public int getDiffBefore (int currentPosition) {
		// Returns the start of the last non-match run that begins before currentPosition, or 0 if
		// there is none.
		DiffRun nextRun;
		Enumeration typeEnum = m_diffList.elements();
		int result = 0;

		while (typeEnum.hasMoreElements()) {
			nextRun = (DiffRun) typeEnum.nextElement();

			if (nextRun.getPosition() >= currentPosition) {
				break;
			}

			if (nextRun.getDiffType() != m_matchId) {
				result = nextRun.getPosition();
			}
		}

		return result;
	}

	/**
	 *  Query if a match exists after the current document position.
	 * @return <code>int</code> offset to the next match run.
	 */
	public int getMatchAfter (int currentPosition) {
		DiffRun nextRun;
		Enumeration typeEnum = m_diffList.elements();
		int result = 0;

		while (typeEnum.hasMoreElements()) {
			nextRun = (DiffRun) typeEnum.nextElement();

			if (nextRun.getPosition() > currentPosition &&
					nextRun.getDiffType() == m_matchId) {
				result = nextRun.getPosition();
				break;
			}
		}

		return result;
	}


	/**
	 *	Query if a match exists before the current document position.
	 * @return <code>int</code> offset to the previous match run.
	 */
	public int getMatchBefore (int currentPosition) {
		DiffRun nextRun;
		Enumeration typeEnum = m_diffList.elements();
		int result = 0;

		while (typeEnum.hasMoreElements()) {
			nextRun = (DiffRun) typeEnum.nextElement();

			if (nextRun.getPosition() >= currentPosition) {
				break;
			}

			if (nextRun.getDiffType() == m_matchId) {
				result = nextRun.getPosition();
			}
		}

		return result;
	}


	/**
	 *  Insert some text into this document at the specified offset, with
	 *  a whole set of attributes, dropping the cached line map first.
	 */

	public void insertString (int offset, String data, AttributeSet a)
	throws BadLocationException {
		// The cache is cleared before the change so listeners notified during the update rebuild
		// from the new content.
		nukeCache();
		super.insertString (offset, data, a);
	}


	/*
	 *  Remove some text from the document.
	 */
	public void remove (int offset, int length)
	throws BadLocationException {
		nukeCache();
		super.remove (offset, length);
	}

	// -----------------------------------------------------------------

	/**
	 *  Query for the line info. The caller must not alter the contents of the
	 *  returned array.
	 */
	public int[] getLocalLineMap() {
		// The caller must treat the shared array as read-only.
		if (null == m_localLineMap) {
			m_localLineMap = buildLocalLineMap();
		}
		return m_localLineMap;
	}


	/**
	 *  This builds a little map detailing, for each real line in the document,
	 *  the number of non-missing lines preceding it (not including itself). This
	 *  allows us to get a count of lines in the data, ignoring missing lines.
	 *  <p>
	 * @return Array of <code>int</code> line counting information, offset by the
	 *         line number.
	 */
	private int[] buildLocalLineMap() {

		Element root = getDefaultRootElement();
		int lines = root.getElementCount();
		// Example: lines of type same, miss, add give [0,1,1], which DiffView renders as 1, blank,
		// 2.
		int[] localMap = new int[lines];
		int lineCount = 0;

		for (int i = 0; i < lines; i++) {
			localMap[i] = lineCount;
			Element line = root.getElement (i);
			int startAt = line.getStartOffset();
			// Each lookup scans all runs, so building costs lines times runs.
			int hisType = getTypeAtOffset (startAt);

			// type 4 marks a missing line
			if (hisType != 4) {
				lineCount++;
			}
		} // end for all lines to count

		return localMap;
	} // end buildLocalLineMap


	private void nukeCache() {
		m_localLineMap = null;
	}

	private class DiffRun {
		private int m_position;
		private int m_diffType;

		DiffRun (int position, int diffType) {
			super();
			m_position = position;
			m_diffType = diffType;
		}

		public int getDiffType() {
			return m_diffType;
		}

		public void setDiffType (int i) {
			m_diffType = i;
		}

		public int getPosition() {
			return m_position;
		}

		public void setPosition (int i) {
			m_position = i;
		}
	}
}
