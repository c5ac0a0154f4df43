/*
 * Offers one text per text subtype to clipboard or drag-and-drop transfers, each under six flavors
 * that differ only in charset. addRepresentation registers a subtype's flavors and stores its
 * text, and getTransferData encodes that text in the charset the requested flavor names.
 */
package com.borland.cylavan.gui.util;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Vector;

public class TextTransferable implements Transferable {

	/**
	 * Subtypes registered so far, such as "plain" or "html", each added only once.
	 */
	private Vector	subtypes	= new Vector();
	private Vector	flavors		= new Vector();

	/**
	 * Maps each subtype to its current text; a later addRepresentation for the same subtype
	 * replaces it.
	 */
	private HashMap map			= new HashMap();

	private static String[] charsets = {
		"UTF-8",
		"UTF-16",
		"UTF-16BE",
		"UTF-16LE",
		"Unicode",
		"ASCII"
	};

	/**
	 * A DataFlavor built from a MIME string with no class parameter uses InputStream as its
	 * representation class; if a constructor throws, the remaining charsets for this subtype are
	 * skipped.
	 */
	private void addFlavor(String mimetype) {
		try {
			for (int i = 0; i < charsets.length; i++) {
				//add stream flavor
				flavors.add(new DataFlavor(mimetype + ";charset=" + charsets[i]));
			}
		}
		catch (Throwable t) {
			//intentionally ignore
		}
	}

	public void addRepresentation(String text, String subtype) {
		if (!subtypes.contains(subtype)) {
			subtypes.add(subtype);
			addFlavor("text/" + subtype);
		}

		map.put(subtype, text);
	}

	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] supported = new DataFlavor[flavors.size()];
		flavors.copyInto(supported);
		return supported;
	}

	/**
	 * Only primary type and subtype are checked, so any charset or representation class is
	 * accepted for a registered subtype.
	 */
	public boolean isDataFlavorSupported(DataFlavor f) {
		//is it for text data?
		if (f.getPrimaryType().equals("text")) {
			String sub = f.getSubType();
			if (subtypes.contains(sub)) return true;
		}
		return false;
	}

	public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException, IOException {
		if (f.getPrimaryType().equals("text")) {
			String sub = f.getSubType();
			String text = (String)map.get(sub);

			if (text != null) {
				return getData(f, text);
			}
		}

		return null;
	}

	private Object getData(DataFlavor f, String text) throws IOException {
		//get charset
		String cs = f.getParameter("charset");

		//if nothing is specified, use our charset
		if (cs == null) {
			// Without a charset parameter, the JVM's default file encoding is used.
			cs = System.getProperty("file.encoding");
		}

		//if a stream is wanted return a stream, if a reader is wanted a string reader
		if (f.isRepresentationClassInputStream()) {
			return new ByteArrayInputStream(text.getBytes(cs));
		}
		else if (f.isRepresentationClassReader()) {
			// A Reader needs no byte encoding, so the charset is not used here.
			return new StringReader(text);
		}

		//don't know what this is
		return null;
	}

}
