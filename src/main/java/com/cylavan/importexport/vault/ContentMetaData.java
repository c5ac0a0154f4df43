package com.cylavan.importexport.vault;

import java.io.Serializable;
import java.util.Formatter;

/**
 * A holder for properties that are relevant to a row of the content to be extracted from the
 * Repository Archive and imported to the new Repository.
 *
 */
public class ContentMetaData implements Serializable
{
	public  ContentMetaData(String md5InHex, int srcHiveID, int tgtHiveID, int compression)
	{
		setSrcHiveID(srcHiveID);
		setTgtHiveID(tgtHiveID);
	    setMd5InHex(md5InHex);
		setCompression(compression);
	}

	/**
	 * Private, so the target hive id can only be set through the constructor.
	 */
	private void setTgtHiveID(int tgtHiveID) {
		this.tgtHiveID = tgtHiveID;
	}

	/**
	 * Used only to build POISON_CONTENT, whose fields stay at 0 and null.
	 */
	private ContentMetaData() {}

	private static final long serialVersionUID = 990332717944000498L;

	private int compression;
	private String md5InHex;

	//The Hive ID as it is on the Source Repository
	private int srcHiveID;
	//The Corresponding Hive ID as it will be in the Target Repository (Post Inserting it) into the Target Repository
	//as a mapped ID.
	private int tgtHiveID;
	private static ContentMetaData POISON_CONTENT = new ContentMetaData();

	public int getCompression() {
		return compression;
	}
	public void setCompression(int compression) {
		this.compression = compression;
	}
	public String getMd5InHex() {
		return md5InHex;
	}
	public void setMd5InHex(String md5InHex) {
		this.md5InHex = md5InHex;
	}
	public int getSrcHiveID() {
		return srcHiveID;
	}

	public int getTgtHiveID() {
		return tgtHiveID;
	}

	public void setSrcHiveID(int srcHiveID) {
		this.srcHiveID = srcHiveID;
	}

	// This Factory method returns the  Singleton POISON_CONTENT instance.
	public static ContentMetaData getPoisonInstance() {
		return POISON_CONTENT;
	}

	/**
	 * The check is by identity. A deserialized copy of the poison instance is a new object and is
	 * not treated as poisoned.
	 */
	boolean isPoisoned() {
		return (this==POISON_CONTENT);
	}

	@Override
	public String toString() {
		// Formatter.toString throws once the formatter is closed, so the string must be taken
		// inside this block.
		try (Formatter formatter = new Formatter();) {
			formatter.format(" MD5:%s, srcHiveID:%d, tgtHiveID %d, CompressLevel:%d",
			                 md5InHex, srcHiveID, tgtHiveID, compression);
			return formatter.toString();
		}
	}
}
