/*
 * Holds one change record's identifiers, revision numbers, timestamp and dot-notation string, and
 * moves them to and from a Command stream. A record is built either directly from known values or
 * by read, which creates a default instance and fills every field through readGuts. writeGuts
 * emits the same eight fields in the same order, so the two methods must stay in step for a
 * written record to read back intact.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

public class ChangeInfo {
	private int m_dwID;
	private int m_nRevision;
	private int m_dwCommentID;
	private int m_dwUserID;
	private double m_fTime;
	private int m_dwViewID;
	private int m_dwPathRevision;
	private String m_DotNotation;
	private static final String EMPTY = "";

	/**
	 * Leaves path revision and view ID at -1 and the dot notation empty, for records that carry
	 * only the five core values; the default assignments made before the parameters are copied are
	 * all overwritten.
	 */
	public ChangeInfo(int id, int revision, int commentId, int userId, double time) {
		m_dwID = -1;
		m_nRevision = 0;
		m_dwCommentID = -1;
		m_dwUserID = -1;
		m_fTime = 0.0D;
		m_dwViewID = -1;

		m_dwPathRevision = 0;
		m_dwID = id;
		m_nRevision = revision;
		m_dwCommentID = commentId;
		m_dwUserID = userId;
		m_fTime = time;

		m_dwPathRevision = -1;
		m_dwViewID = -1;

		m_DotNotation = EMPTY;
	}

	/**
	 * Sets all eight fields from the arguments; dotNotation is stored as given, so a null passed
	 * here is what getDotNotation and writeGuts later see.
	 */
	public ChangeInfo(int id, int revision, int commentId, int userId, double time, int pathRev, int viewId, String dotNotation) {
		m_dwID = -1;
		m_nRevision = 0;
		m_dwCommentID = -1;
		m_dwUserID = -1;
		m_fTime = 0.0D;
		m_dwViewID = -1;

		m_dwPathRevision = 0;

		m_dwID = id;
		m_nRevision = revision;
		m_dwCommentID = commentId;
		m_dwUserID = userId;
		m_fTime = time;

		m_dwPathRevision = pathRev;
		m_dwViewID = viewId;

		m_DotNotation = dotNotation;
	}

	/**
	 * Unlike the five-argument constructor, this leaves m_DotNotation null and path revision at 0;
	 * read depends on readGuts overwriting every field afterwards.
	 */
	public ChangeInfo() {
		m_dwID = -1;
		m_nRevision = 0;
		m_dwCommentID = -1;
		m_dwUserID = -1;
		m_fTime = 0.0D;
		m_dwViewID = -1;

		m_dwPathRevision = 0;
	}

	public int getID() {
		return m_dwID;
	}

	public int getRevision() {
		return m_nRevision;
	}

	public int getCommentID() {
		return m_dwCommentID;
	}

	public int getUserID() {
		return m_dwUserID;
	}

	public double getTime() {
		return m_fTime;
	}

	public int getPathRevision() {
		return m_dwPathRevision;
	}

	public int getViewID() {
		return m_dwViewID;
	}

	public String getDotNotation() {
		return m_DotNotation;
	}

	public String toString() {
		String lineSeparator = System.getProperty("line.separator");
		StringBuffer buffer = new StringBuffer(100);
		buffer.append(super.toString() + lineSeparator);
		buffer.append(" ID: " + m_dwID + lineSeparator);
		buffer.append(" Revision: " + m_nRevision + lineSeparator);
		buffer.append(" CommentID: " + m_dwCommentID + lineSeparator);
		buffer.append(" UserID: " + m_dwUserID + lineSeparator);
		buffer.append(" Time: " + m_fTime + lineSeparator);
		buffer.append(" PathRevision: " + m_dwPathRevision + lineSeparator);
		buffer.append(" ViewID: " + m_dwViewID + lineSeparator);
		buffer.append(" DotNotation: " + m_DotNotation + lineSeparator);
		return buffer.toString();
	}

	public static ChangeInfo read(Command p_cmd) throws IOException {
		ChangeInfo info = new ChangeInfo();
		info.readGuts(p_cmd);
		return info;
	}

	/**
	 * The order of reads is the record layout: four ints, a time value, two ints, then a string,
	 * and any reordering here must be matched in writeGuts.
	 */
	public void readGuts(Command p_cmd) throws IOException {
		m_dwID = p_cmd.readInt();
		m_nRevision = p_cmd.readInt();
		m_dwCommentID = p_cmd.readInt();
		m_dwUserID = p_cmd.readInt();
		m_fTime = p_cmd.readTime();
		m_dwPathRevision = p_cmd.readInt();
		m_dwViewID = p_cmd.readInt();
		m_DotNotation = p_cmd.readString();
	}

	/**
	 * Mirrors readGuts field for field, so a record written here and read back through read yields
	 * the same values.
	 */
	public void writeGuts(Command p_cmd) throws IOException {
		p_cmd.writeInt(m_dwID);
		p_cmd.writeInt(m_nRevision);
		p_cmd.writeInt(m_dwCommentID);
		p_cmd.writeInt(m_dwUserID);
		p_cmd.writeTime(m_fTime);
		p_cmd.writeInt(m_dwPathRevision);
		p_cmd.writeInt(m_dwViewID);
		p_cmd.writeString(m_DotNotation);
	}
}
