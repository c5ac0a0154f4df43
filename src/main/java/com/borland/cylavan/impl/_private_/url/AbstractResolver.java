/*
 * Base for resolvers that find one child object by name or by ID among candidates a subclass
 * supplies. It also keeps a small registry that maps lower-case scheme names to nested resolvers.
 * resolve asks getChoices for the candidates and tests each one with sameName or getID. On a miss
 * it builds a message from the subclass's message patterns and throws.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;

import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.Hashtable;

abstract class AbstractResolver implements Resolver
{
  public AbstractResolver()
  {
  }
  
  /**
   * getResolver looks keys up in lower case, so register must be given lower-case scheme names or
   * the entry is never found.
   */
  private Hashtable m_resolvers = new Hashtable();
  /**
   * The first resolver ever registered, returned for a null scheme; it stays null until register
   * is first called.
   */
  private Resolver m_default = null;
  
  public void register(String schemeName, Resolver resolver)
  {
    m_resolvers.put(schemeName, resolver);
    if (m_default == null)
    {
      m_default = resolver;
    }
  }
  
  public Resolver getResolver(String scheme)
  {
    // A null scheme gets the default. Any other scheme is lowered first, so "VIEW" and "view" both
    // find a resolver registered under "view", and an unknown scheme gives null.
    return scheme == null ? m_default : (Resolver)m_resolvers.get(scheme.toLowerCase());
  }
  
  public Object resolve(Object parentObject, Application app, String objectName, int objectID, Segment segment, boolean isFile, boolean isFolder, Hashtable parameters)
    throws MalformedURLException, ResourceNotFoundException
  {
    Object[] choices = getChoices(parentObject, app, objectName, objectID);
    
    for (int i=0; i<choices.length; i++)
    {
      Object choice = choices[i];
      // A non-null name selects name matching, which compares against the segment rather than
      // objectName. Only a null name makes the numeric ID the test. The first matching candidate
      // wins.
      if (objectName != null)
      {
        if (sameName(choice, segment))
        {
          return choice;
        }
      }
      else
      {
        if (objectID == getID(choice))
        {
          return choice;
        }
      }
    }
    
    // throwResourceNotFound always throws here, so the return below is reached only if a subclass
    // overrides it to return normally.
    throwResourceNotFound(objectName, objectID);
    
    return null;
  }

  protected void throwResourceNotFound(String name, int id) throws ResourceNotFoundException
  {
    // With a name, the name pattern gets the name as {0}. Otherwise the ID pattern gets the ID as
    // an Integer, which MessageFormat prints with locale grouping, e.g. 1234 as "1,234".
    String msg = "";
    if (name != null)
    {
      msg = MessageFormat.format(nameNotFoundMessage(), new Object[] {name});
    }
    else
    {
      msg = MessageFormat.format(idNotFoundMessage(), new Object[] {new Integer(id)});
    }      
    throw new ResourceNotFoundException(msg);
  }
  
  public abstract Object[] getChoices(Object parentObject, Application app, String objectName, int objectID);
  public abstract boolean sameName(Object object, Segment name);
  public abstract int getID(Object object);
  public abstract String nameNotFoundMessage();
  public abstract String idNotFoundMessage();
}
