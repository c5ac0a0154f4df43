/*
 * Holds one parsed DOM document at a time. loadXMLDocument must run before any lookup, since every
 * lookup reads that document. closeDocument drops it, after which the document lookups throw
 * NullPointerException. The element and attribute helpers work on nodes taken from that document.
 */
package com.cylavan.importexport.utility.xml;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base for the server's XML files read by the import/export manager: loads one document and
 * reads its elements and attributes.
 */
public class BaseXML {

	/**
	 * Read from the system property once, when the class loads.
	 */
	public static final String Line_Separator = System.getProperty("line.separator");

	private Document document;

	public void loadXMLDocument(File file) throws Exception {
		// Uses a default factory, which is not namespace-aware. Parse and I/O failures propagate
		// through the declared exception.
		document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	public void closeDocument() {
		document = null;
	}

	/** The document element if it has this name, else the first element of that name, or null. */
	public Node getRootNodeByName(String name) {
		Element root = document.getDocumentElement();
		if (root.getNodeName().equals(name))
			return root;
		// If no element has the name, item(0) on the empty list returns null.
		return document.getElementsByTagName(name).item(0);
	}

	/** The child elements of parent that have the given tag name, in document order. */
	public NodeList getChildNodesByTagName(Node parent, String tagName) {
		final List<Node> found = new ArrayList<Node>();
		// Only direct children are scanned, so deeper descendants with the same name are not
		// returned.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(tagName))
				found.add(n);
		// The list is a snapshot: later changes to the document do not update it, unlike a live
		// DOM NodeList.
		return new NodeList() {
			public Node item(int index) {
				// Out-of-range indexes give null, which matches the NodeList contract.
				return index >= 0 && index < found.size() ? found.get(index) : null;
			}

			public int getLength() {
				return found.size();
			}
		};
	}

	/** The attribute's value, or null when node has no such attribute. */
	public String getAttribute(Node node, String name) {
		// getAttributes returns null for nodes other than elements, so those nodes also give null
		// here.
		Node attr = node.getAttributes() == null ? null : node.getAttributes().getNamedItem(name);
		return attr == null ? null : attr.getNodeValue();
	}

	public String getStringAttribute(Node node, String name) {
		return getAttribute(node, name);
	}

	public int getIntAttribute(Node node, String name) {
		// A missing attribute makes trim throw NullPointerException. Surrounding blanks are
		// removed, so " 42 " gives 42, and non-numeric text throws NumberFormatException.
		return Integer.parseInt(getAttribute(node, name).trim());
	}
}
