/*
 * Holds a file's content as a list of byte lines and builds a new version from them. create splits
 * raw bytes on the FileInfo's EOL byte, and processChange walks DiffChange records in order. It
 * copies unchanged lines from a source DiffArg and inserted lines from a modified one into this
 * instance, and getByteArray joins the collected lines back with the EOL byte. A Delta.Positions
 * object carries the source, target and mod cursors from one processChange call to the next.
 * m_fileInfo must be set before create or getByteArray is called.
 */
package com.cylavan;

import java.util.Vector;

public class DiffArg {
	private FileInfo m_fileInfo;
	private Vector m_argLines;
	/**
	 * create stores the full input length here, while copyLines and processChange add the length
	 * of each line they append.
	 */
	private int m_byteLen;

	public DiffArg() {
		m_fileInfo = null;
		m_argLines = new Vector();
		m_byteLen = 0;
	}

	public DiffArg(FileInfo rInfo) {
		m_fileInfo = null;
		m_argLines = new Vector();
		m_byteLen = 0;
		m_fileInfo = rInfo;
	}

	public void setFileInfo(FileInfo rInfo) {
		m_fileInfo = rInfo;
	}
	
	

	/**
	 * A trailing EOL yields no empty last line, so the bytes "a\nb\n" become lines a and b, and
	 * the file is marked as having an EOL.
	 */
	public void create(byte[] newBytes) {
		int i = 0;
		int lastBegin = 0;
		int lastLine = 0;
		
		m_byteLen = newBytes.length;
		
		byte nDiffEOL = (byte)m_fileInfo.getEOL();
		
		while (lastBegin < m_byteLen) {
			for (i = lastBegin; (i < m_byteLen) && (newBytes[i] != nDiffEOL); ++i) {
			}

			m_argLines.addElement(new DiffArgLine(newBytes, lastBegin, i));
			
			lastBegin = i + 1;
			++lastLine;
		}

		if ((m_byteLen > 0) && (newBytes[(m_byteLen - 1)] == nDiffEOL)) {
			m_fileInfo.setHasEOL();
		}
	}

	/**
	 * Appends the same line objects as rArg rather than copies of their bytes, starting at the
	 * 0-based index nStartLine.
	 */
	public void copyLines(DiffArg rArg, int nStartLine) {
		int nSize = rArg.m_argLines.size();

		for (int i = nStartLine; i < nSize; ++i) {
			DiffArgLine argLine = (DiffArgLine) rArg.m_argLines.elementAt(i);
			m_argLines.addElement(argLine);
			m_byteLen += argLine.getLength();
		}
	}

	public Delta.Positions processChange(DiffChange rChange, DiffArg rSource, DiffArg rMod,
			Delta.Positions rPositions) {
		long nActualSourceStart = rChange.getStartSource();
		long nActualTargetStart = rChange.getStartTarget();
		DiffArgLine argLine = null;

		// Copies lines common to both versions until a cursor reaches the change start;
		// nSourceLine is 1-based, hence the index minus one.
		while ((rPositions.nSourceLine != nActualSourceStart) && (rPositions.nTargetLine != nActualTargetStart)) {
			argLine = (DiffArgLine) rSource.m_argLines.elementAt(rPositions.nSourceLine - 1);
			
			m_argLines.addElement(argLine);
			
			m_byteLen += argLine.getLength();
			
			++rPositions.nSourceLine;
			++rPositions.nTargetLine;
		}

		long nSourceChangeLen = 0L;
		long nTargetChangeLen = 0L;

		// Case 1 only appends target lines from rMod, case 2 only skips source lines, and case 3
		// does both; nModLine is a 0-based index into rMod that advances for each line taken.
		switch ((int) rChange.getAction()) {
		case 1:
			nTargetChangeLen = rChange.getTargetChangeLen();
			for (int i = 0; i < nTargetChangeLen; ++i) {
				argLine = (DiffArgLine) rMod.m_argLines.elementAt(rPositions.nModLine++);
				m_argLines.addElement(argLine);
				m_byteLen += argLine.getLength();
			}
			rPositions.nTargetLine = (int) (rPositions.nTargetLine + nTargetChangeLen);
			break;
		case 2:
			nSourceChangeLen = rChange.getSourceChangeLen();
			rPositions.nSourceLine = (int) (rPositions.nSourceLine + nSourceChangeLen);
			break;
		case 3:
			nSourceChangeLen = rChange.getSourceChangeLen();
			rPositions.nSourceLine = (int) (rPositions.nSourceLine + nSourceChangeLen);
			nTargetChangeLen = rChange.getTargetChangeLen();
			for (int i = 0; i < nTargetChangeLen; ++i) {
				argLine = (DiffArgLine) rMod.m_argLines.elementAt(rPositions.nModLine++);
				m_argLines.addElement(argLine);
				m_byteLen += argLine.getLength();
			}
			rPositions.nTargetLine = (int) (rPositions.nTargetLine + nTargetChangeLen);
		}

		return rPositions;
	}

	public byte[] getByteArray() {
		if (m_argLines.size() > 0) {
			// With an ending terminator every line gets an EOL byte, otherwise all but the last
			// does; for example, lines a and b without one give "a\nb", 3 bytes.
			int nEOLs = m_fileInfo.hasEndingTerminator() ? m_argLines.size() : m_argLines.size() - 1;
			byte[] retVal = new byte[m_byteLen + nEOLs];

			int nIndex = 0;
			for (int i = 0; i < m_argLines.size(); ++i) {
				DiffArgLine argLine = (DiffArgLine) m_argLines.elementAt(i);
				int tmp = argLine.m_line.length;

				System.arraycopy(argLine.m_line, 0, retVal, nIndex, tmp);
				nIndex += tmp;
				if (i < nEOLs)
					retVal[(nIndex++)] = (byte) m_fileInfo.getEOL();
			}

			return retVal;
		}
		return new byte[0];
	}

	class DiffArgLine {
		private byte[] m_line;

		public DiffArgLine(byte[] newBytes, int nStart, int nEnd) {
			m_line = null;

			// nEnd is exclusive, so the EOL byte found at nEnd is not copied into the line.
			int nLineLen = nEnd - nStart;
			m_line = new byte[nLineLen];

			System.arraycopy(newBytes, nStart, m_line, 0, nLineLen);
		}

		public int getLength() {
			return m_line == null ? 0 : m_line.length;
		}
	}
}
