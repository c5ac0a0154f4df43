package com.borland.cylavan.url;

import com.borland.cylavan.gui.util.Hashtable;

import java.net.MalformedURLException;
import java.text.MessageFormat;

// ======================================================================
//  This class provides a little reuse between resolvers.
// ======================================================================
abstract class AbstractResolver implements Resolver
{
    // maps namespace names to Resolvers
    private Hashtable m_resolvers = new Hashtable();
    /**
     * Set by the first register() call only, and returned for a null namespace.
     */
    private Resolver m_default = null;


    // ======================================================================
    //  CTOR
    // ======================================================================
    public AbstractResolver()
    {
        //nothing
    }


    // ======================================================================
    //  Registers a resolver for a namespace.  If this is the first
    //  resolver registered, it will be used for the default when
    //  "ns=something" is not present
    // ======================================================================
    public void register(String ns, Resolver r)
    {
        // Registering the same namespace again replaces the map entry, but the default stays the
        // first resolver ever registered.
        m_resolvers.put(ns, r);
        // Only the first registration sets the default. Later resolvers for other namespaces never
        // replace it.
        if (m_default == null) m_default = r;
    }


    // ======================================================================
    //  Gets a resolver for the given namespace.  Null return from this
    //  means return not found.
    // ======================================================================
    public Resolver getResolver(String namespace)
    {
        // A null namespace means the segment had no "ns" parameter. If nothing was registered,
        // this is null too.
        if (namespace == null) return m_default;
        // An unregistered namespace gives null, which callers read as not found.
        return (Resolver)m_resolvers.get(namespace);
    }

    @Override
    public Object resolve(Object context, String name, int id, Segment segment,  boolean lastSegment, boolean trailingSlash, java.util.Hashtable queryParams) throws MalformedURLException, ResourceNotFoundException
    {
        // if name is null, then this is an ID resolve, else a name
        // resolve
        Object[] choices = getChoices(context);
        Object choice;
        // Linear scan in getChoices() order. When two choices share a name or ID, the earliest one
        // wins.
        for(int i = 0; i < choices.length; i++)
        {
            choice = choices[i];
            // A non-null name selects a name match, but the comparison uses the segment text
            // rather than name itself. In that case id is ignored.
            if (name != null)
            {
                if (sameName(choice, segment)) return choice;
            }
            else
            {
                if (id == getID(choice)) return choice;
            }
        }
        // This call always throws. The return below is never reached and exists only to satisfy
        // Java's return rule.
        throwResourceNotFound(name, id);
        return null;
    }
    
    // ======================================================================
    //  Throws a formated ResourceNotFoundException
    // ======================================================================
    protected void throwResourceNotFound(String name, int id) 
    throws ResourceNotFoundException
    {
        String errorMessage = "";
        
        if (name != null)
        {
            errorMessage = MessageFormat.format(nameNotFoundMessage(), name);
        }
        else
        {
            // MessageFormat formats the boxed id with the locale's grouping, so 1234 may appear as
            // "1,234".
            errorMessage = MessageFormat.format(idNotFoundMessage(), new Integer(id));
        }
        
        // Always throws, so callers never get a normal return from this method.
        throw new ResourceNotFoundException(errorMessage);
    }
    
    // ======================================================================
    //  Returns the list of objects for which getName() should be
    //  applied and compared to the name
    // ======================================================================
    public abstract Object[] getChoices(Object context);

    // ======================================================================
    //  Does obj.getName().equals(name)
    // ======================================================================
    public abstract boolean sameName(Object choice, Segment segment);

    // ======================================================================
    //  Does obj.getID()
    // ======================================================================
    public abstract int getID(Object choice);

    // ======================================================================
    //  The message to put in ResourceNotFoundException for missing name resources
    // ======================================================================
    public abstract String nameNotFoundMessage();

    // ======================================================================
    //  The message to put in ResourceNotFoundException for missing id resources
    // ======================================================================
    public abstract String idNotFoundMessage();

}
