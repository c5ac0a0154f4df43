package com.borland.cylavan.gui.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
  Underlying wrapper around an 'object' which may be extracted
  from the Clipboard into a variety of text formats or the
  base object itself if it is within the local JVM.
**/
public class TransferableObject
{
  private Object              source = null;
  /**
   * Values are never null, because setTextRepresentation rejects null.
   */
  private HashMap             textmap = new HashMap();  // K == mimeSubtype, V == string

  public TransferableObject(Object source)
  {
    this.source = source;
  }

  /**
   * Creates an empty TransferableObject. Can be used when we want to send
   * something through drag and drop but the data is got from another place.
   */
  public TransferableObject()
  {
  }

  /**
  * Return the original source which is the raw object
  * that this TransferableObject represents.
  **/
  public Object getSource()
  {
    // Null when the empty constructor was used; drop checks then refuse the transfer.
    return this.source;
  }

  /**
   *  Set the text representation for the concrete mime subtype.
   *  Overwrites any existing text for the same mime subtype.
   *
   **/
  public void setTextRepresentation(String mimeSubtype,String text)
  {
    // Null keys or values are rejected so getTextRepresentation returns null only for an absent
    // subtype.
    if (mimeSubtype == null)
      throw new IllegalArgumentException("mime subtype may not be null");
    if (text == null)
      throw new IllegalArgumentException("text may not be null");

    textmap.put(mimeSubtype,text);
  }

  /**
  * Return the text representation of the concrete
  * mime subtype or null if none.
  **/
  public String getTextRepresentation(String mimeSubtype)
  {
    return (String)textmap.get(mimeSubtype);
  }

  /**
  * Return a string array of the concrete mime subtypes
  * for which text versions exist.  An example of a mime subtype would
  * be "plain" so that the text representation would be usefully deliverable
  * to freetext areas.
  **/
  public String[] getSupportedTextSubtypes()
  {
    Vector list = new Vector();

    // The order follows the HashMap, not the order in which subtypes were set.
    Iterator itr = textmap.keySet().iterator();
    while (itr.hasNext())
    {
      String key = itr.next().toString();
      list.addElement(key);
    }
    String[] result = new String[list.size()];
    list.copyInto(result);
    return result;
  }

  /**
   *  Return true if this Transferable supports the supplied
   *  mime subtype.
   **/
  public boolean hasTextSubtype(String mimeSubtype)
  {
    return textmap.containsKey(mimeSubtype);
  }
}
