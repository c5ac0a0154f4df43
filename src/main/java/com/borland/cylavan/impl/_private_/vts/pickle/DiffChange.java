/*
 * Describes one edit between two line-numbered versions: an action code plus inclusive start and
 * end lines in the source and in the target. It is read either from a stored stream or from a
 * Command, in the same five-int order. DiffArg.processChange uses the derived lengths to decide
 * how many lines to skip or insert.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;
import java.io.InputStream;

public class DiffChange {
	private long m_action;
	private long m_startSource;
	private long m_endSource;
	private long m_startTarget;
	private long m_endTarget;
	static final int INSERT_FROM_TARGET = 1;
	static final int DELETE_SOURCE = 2;
	static final int REPLACE_SOURCE_FROM_TARGET = 3;
	static final int REPLACE_ENTIRE_SOURCE = 4;

	public long getAction() {
		return m_action;
	}

	public long getStartSource() {
		return m_startSource;
	}

	public long getEndSource() {
		return m_endSource;
	}

	/**
	 * Ranges are inclusive, so start 3 and end 5 give a length of 3.
	 */
	public long getSourceChangeLen() {
		return (m_endSource - m_startSource) + 1L;
	}

	public long getStartTarget() {
		return m_startTarget;
	}

	public long getEndTarget() {
		return m_endTarget;
	}

	public long getTargetChangeLen() {
		return (m_endTarget - m_startTarget) + 1L;
	}

	protected DiffChange() {
		m_action = 0L;
		m_startSource = 0L;
		m_endSource = 0L;
		m_startTarget = 0L;
		m_endTarget = 0L;
	}

	/**
	 * Each int is widened to long as it is read, so the stored values are signed 32-bit.
	 */
	public static DiffChange readFromVault(InputStream istream, int rev) throws IOException {
		DiffChange change = new DiffChange();
		change.m_action = Util.readInt(istream);
		change.m_startSource = Util.readInt(istream);
		change.m_endSource = Util.readInt(istream);
		change.m_startTarget = Util.readInt(istream);
		change.m_endTarget = Util.readInt(istream);
		return change;
	}

	public static DiffChange readFromWire(Command command) throws IOException {
		DiffChange change = new DiffChange();
		change.m_action = command.readInt();
		change.m_startSource = command.readInt();
		change.m_endSource = command.readInt();
		change.m_startTarget = command.readInt();
		change.m_endTarget = command.readInt();
		return change;
	}

	public String toString() {
		return super.toString() + "[" + m_action + "," + m_startSource + "," + m_endSource + "," + m_startTarget + ","
				+ m_endTarget + "]";
	}

	class Action {
		public static final int INSERT_FROM_TARGET = 1;
		public static final int DELETE_SOURCE = 2;
		public static final int REPLACE_SOURCE_FROM_TARGET = 3;
		public static final int REPLACE_ENTIRE_SOURCE = 4;
	}
}
