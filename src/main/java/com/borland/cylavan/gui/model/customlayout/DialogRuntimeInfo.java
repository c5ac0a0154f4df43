package com.borland.cylavan.gui.model.customlayout;

import com.borland.cylavan.gui.util.EncodingSupport;
import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLElement;
import com.borland.cylavan.impl.xml.XMLException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;

/**
 * The DialogRuntimeInfo represents all the runtime
 * information for the dialog. All the behavior, layout, WYSIWYG
 * information, etc, is contained inside of this object.
 *
 * This object is meant to be treated as immutable, and that it's
 * contents can be accessed by multiple property dialogs. You should
 * under no circumstances allow any property dialog to alter the contents
 * of this object. Relayout is allowed, but the original structure of the
 * tree should not be allowed to change.
 *
 */
public class DialogRuntimeInfo
{
	//local strings
	private static final String EMPTY = "";
	//L10N: this attribute item type is a required field.
	//do not translate as this is the XML element attribute name.
    private static final String ITEM_TYPE = "item-type";
    //L10N: Format string used in the case of an internal error.
    private static final String INTERNAL_FORMAT = "internal error: {0}";
    //L10N: Format string used by all root property dialog nodes.
    private static final String ROOT_ELEMENT_FORMAT = "root element must be: <{0}>";
    //L10N: String indicating the "item-type" document attribute is the textual
    //name of the item type the dialog defines.
    private static final String ITEM_TYPE_REQUIRED =
        "item-type attribute is required";
    //L10N: String indicating the Document has more then one <form> element.
    private static final String MULTIPLE_FORM_ELEMENTS = "Document has more than one <form> element";
    //L10N: String indicating that the LayoutInfo supplied is not a form layout info,
    //but expected a form layout info.
    private static final String MUST_BE_FORM = "layout info must be a FORM";
    
    //if we have an item-type attribute, then this is how we store it and access it
	String m_itemType = EMPTY; /* used for creating the dialog (e.g. File, Folder, ...) */

	//layout info - this is the only "child" that can exist, so save ourselves some grief
	//and don't make this an array...
	ElementInfo m_form = null;
	
	//the XML document we loaded the rulebase from
	XMLDocument m_ruleDoc = null;

	private DialogRuntimeInfo()
	{
	}

	/**
	 * Create's a DialogRuntimeInfo object from a 
	 * rulebase property file.
	 *
	 */
	public DialogRuntimeInfo(File file)
	   	throws XMLException, IOException
	{
		load(file);
	}

	/**
	 * Create's a DialogRuntimeInfo object from a 
	 * rulebase XML stream.
	 *
	 */
	public DialogRuntimeInfo(InputStream src)
	   	throws XMLException, IOException
	{
		loadSource(src);
	}


	/**
	 * Create a bare bones DialogRuntimeInfo for the default language.
	 *
	 */
	public DialogRuntimeInfo(String type)
	{
	    //escape the type so it stays inside the attribute value
	    String safeType = String.valueOf(type).replace("&", "&amp;")
	    	        .replace("<", "&lt;").replace("\"", "&quot;");
	    // The type is escaped above so it stays inside the quotes; a null type becomes the text
	    // "null". The root has no children, so m_form stays null.
	    final String EMPTY_DIALOG = 
	    	        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ "<propertyDialog version=\"1.0\" item-type=\"" +
	    	        safeType + "\"/>";
		try
		{
            // The bytes are UTF-8, matching the encoding the XML declaration states.
            byte[] bytes = EMPTY_DIALOG.getBytes(EncodingSupport.getUTF8());
            ByteArrayInputStream src = new ByteArrayInputStream(bytes);
			loadSource(src);
		}
		catch (XMLException saxe)
		{
			// The source is built here, not read from outside, so a failure is reported as an
			// unchecked internal error.
			throw(new RuntimeException(
				MessageFormat.format(INTERNAL_FORMAT,
									 new Object[] { saxe.toString() })));
		}
		catch (IOException ioe)
		{
			throw(new RuntimeException(
				MessageFormat.format(INTERNAL_FORMAT,
									 new Object[] { ioe.toString() })));		}
	}

	/**
	 * Load the specified dialog file.
	 *
	 */
	public void load(File file) throws com.borland.cylavan.impl.xml.XMLException, IOException
	{
		BufferedInputStream in = null;
		try
		{
			in = new BufferedInputStream(new FileInputStream(file));
			loadSource(in);
		}
		finally
		{
			// The stream is closed even when parsing throws.
			if (in != null)
			{
				in.close();
			}
		}
	}
	private void loadSource(InputStream src) throws XMLException, IOException
	{
		// This replaces any earlier document. m_form is reset so a reload never keeps the old
		// form.
		m_ruleDoc = XMLDocument.build(src, true);
		m_form = null;
		final XMLElement rootNode = m_ruleDoc.getRootElement();
		XMLElement rootElt = rootNode;

		//make sure we have valid root node
		if (!rootNode.getName().equals("propertyDialog"))
		{
			throw(new RuntimeException(
				MessageFormat.format(ROOT_ELEMENT_FORMAT,
									 new Object[] { "propertyDialog" })));
		}

		//check for the required item type attribute
		if (rootElt.getAttributeValue(ITEM_TYPE) == null)
		{
			// Only a missing item-type fails; an empty value is accepted.
			throw(new RuntimeException(ITEM_TYPE_REQUIRED));
		}
		
		//set the item type attribute
		m_itemType = rootElt.getAttributeValue(ITEM_TYPE);

		//parse the rule file
		XMLElement[] childNodes = rootNode.getChildren();
		// A root with no children leaves m_form null.
		if (childNodes == null)
		{
			//nothing to do, let's go!
			return;
		}

		int childCount = childNodes.length;
		for (int i=0; i < childCount; i++)
		{
			XMLElement node = childNodes[i];
			String Name = node.getName();
			// Children other than "form" are ignored.
			if (Name.equals("form"))
			{
				if (m_form != null)
				{
					// A document may hold only one form.
					throw(new RuntimeException(MULTIPLE_FORM_ELEMENTS));
				}
				m_form = new ElementInfo(ElementInfo.ElementType.FORM);
				m_form.parse(node);
			}
		}
	}

	/**
	 * Get the layout info for this dialog.
	 *
	 */
	public ElementInfo getLayoutInfo()
	{
		return(m_form);
	}

	/**
	 * Set the layout info for this dialog.
	 *
	 */
	public void setLayoutInfo(ElementInfo info)
	{
		//check the layout info is a form
		if ((info != null) && (info.getType() != ElementInfo.ElementType.FORM))
		{
			// null is accepted and clears the layout info.
			throw(new RuntimeException(MUST_BE_FORM));
		}
		m_form = info;
	}


	/**
	 * Get the item type for this object.
	 *
	 */
	public String getItemType()
	{
		return(m_itemType);
	}

	/**
	 * Change the item type for this dialog.
	 * This will simply replace the old value present.
	 *
	 */
	public void setItemType(String type)
	{
		m_itemType = type;
	}


}
