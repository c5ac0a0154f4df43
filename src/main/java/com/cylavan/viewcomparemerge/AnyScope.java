/*
 * Combines several member scopes by asking each member in turn and merging their answers. The
 * boolean queries return true as soon as any member says true, and the collecting queries gather
 * every member's results. refresh must run before getItemTypes, because only refresh builds
 * m_types from the members' item types. saveTo writes the members in sequence, and restoreFrom
 * turns each saved child back into a member.
 */
package com.cylavan.viewcomparemerge;

import com.cylavan.ViewMemberCollection;
import com.cylavan.ViewMember;
import com.cylavan.TypeCollection;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Type;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A union of member scopes: an item or type qualifies if any member accepts it. Members are kept
 * in insertion order, and equal members are held only once.
 */
public class AnyScope implements Scope
{
    /**
     * Holds Scope objects; duplicate detection in add and remove relies on each member's equals.
     */
    private final Vector       m_members = new Vector();
    /**
     * Null until the first refresh; afterwards it holds the union of the members' item types as of
     * the last refresh.
     */
    private ItemTypeScope      m_types   = null;

    /**
     * Creates an empty <code>AnyScope</code>.
     * <p>
     * It is unlikely that this <code>AnyScope</code> will meet any criteria.
     * Try adding some such as
     * <code><pre>
     * add( new FolderScope() );
     * </pre></code>
     */
    public AnyScope()
    {
    }

    /**
     * Creates an <code>AnyScope</code> with the contents of the specified
     * array of scopes.
     */
    public AnyScope( Scope[] contents )
    {
        // A null array gives an empty scope; a null element reaches add and fails its null check
        // there.
        if (contents != null)
        {
            for (int i = 0; i < contents.length; i++)
            {
                // Goes through add, so a scope repeated in the array is kept once, at the position
                // of its last occurrence: [a, b, a] gives [b, a].
                add(contents[i]);
            }
        }
    }

    /**
     * Adds a scope to this collection.
     */
    /**
     * The member scopes, in the order they were added.
     */
    public Scope[] getScopes()
    {
        // Returns a new array, so changing it does not alter the members.
        return (Scope[]) m_members.toArray( new Scope[ m_members.size() ] );
    }

    public void add( Scope s )
    {
        if (s == null) Assert.nullArgument("Scope");
        // Removing first keeps each member only once. Re-adding an existing member moves it to the
        // end.
        remove(s);
        m_members.addElement(s);
    }
    /**
     * Removes a scope from this collection.
     */
    public void remove( Scope s )
    {
        if (s == null) Assert.nullArgument("Scope");
        // removeElement removes only the first equal member and does nothing when none matches;
        // since add keeps at most one, that is enough.
        m_members.removeElement(s);
    }

    /**
     * Returns true if the specified item type has to be in scope if any member
     * is in scope (on every item).
     */
    public boolean isFullScope( Type t )
    {
        // With no members nothing is full scope, so this returns false.
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
        {
            Scope s = (Scope) e.nextElement();
            if (s.isFullScope(t))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Causes the scope to refresh itself according to the specified session.
     */
    public void refresh( Session s )
    {
        // Rebuilt on every refresh. Each member is refreshed before its item types are read, so
        // they reflect the new session.
        m_types = new ItemTypeScope();
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
        {
            Scope scope = (Scope) e.nextElement();
            scope.refresh(s);
            // Each member's types go into the single new ItemTypeScope, so any type that some
            // member has appears in the union.
            Type[] temp = (Type[]) scope.getItemTypes().toArray(new Type[0]);
            for (int i = 0; i < temp.length; i++)
            {
                m_types.includeItemType(temp[i]);
            }
        }
    }
    /**
     * Causes the scope to populate itself according to the specified session.
     */
    public void populate( Session s )
    {
        // Unlike refresh, this leaves m_types alone, so getItemTypes still needs a prior refresh.
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
        {
            Scope scope = (Scope) e.nextElement();
            scope.populate(s);
        }
    }

    public TypeCollection getItemTypes()
    {
        // m_types exists only after refresh, so calling this first throws.
        if (m_types == null) throw new IllegalStateException();
        // Returns the collection held by the ItemTypeScope built in the last refresh.
        return m_types.getItemTypes();
    }
    public Item getIncludedRevision( Item i )
    {
        if (i == null) Assert.nullArgument("Item");
        // Stays null when no member includes the item, including when there are no members.
        Item result = null;
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
        {
            Scope scope = (Scope) e.nextElement();
            // Each member is asked for its own included revision of the same item.
            Item temp   = scope.getIncludedRevision(i);
            // Answers for a different item ID are ignored. Among matches the highest view version
            // wins, and on a tie the earlier member is kept.
            if (temp != null && i.getItemID() == temp.getItemID())
            {
                if (result == null)
                {
                    result = temp;
                }
                else if (temp.getViewVersion() > result.getViewVersion())
                {
                    // For example, if members answer with view versions 3, 5 and 5, the first is
                    // taken, the second replaces it, and the third is ignored because 5 is not
                    // greater than 5.
                    result = temp;
                }
            }
        }
        return result;
    }
    public boolean isUnambiguouslyInScope( Item i )
    {
        if (i == null) Assert.nullArgument("Item");

        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
        {
            Scope scope = (Scope) e.nextElement();
            // Stops at the first member that is sure, so later members are not asked.
            if (scope.isUnambiguouslyInScope(i))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if there are targets that were not
     * matched with source items and that are within the scope of the policy.
     */
    public boolean areUnmatchedTargetsInScope()
    {
        // Stops at the first member that reports unmatched targets; with no members the answer is
        // false.
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
        {
            Scope s = (Scope) e.nextElement();
            if (s.areUnmatchedTargetsInScope())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the source items that are in the scope of any member,
     * without duplicates.
     *
     * @return an array of Item objects.
     */
    public ViewMemberCollection getProcessItemsInScope()
    {
        // Collect the process items of every member, without duplicates
        Hashtable sources = new Hashtable();
        // Hashtable keys drop duplicates by equals and hashCode. The result follows table order,
        // not member order.
        for ( int i=0; i<m_members.size(); i++ )
        {
            Scope scope = (Scope) m_members.get(i);
            // Each member's collection is copied to an array so its entries can be used as table
            // keys.
            Object[] valid = scope.getProcessItemsInScope().toArray();
            for ( int j=0; j<valid.length; j++ )
            {
                // The values are only markers; just the keys matter.
                sources.put( valid[j], Boolean.TRUE );
            }
        }
        // The size is read after all the puts, so the array holds exactly the distinct members.
        ViewMember[] result = new ViewMember[ sources.size() ];
        Enumeration keys = sources.keys();
        int i = 0;
        while ( keys.hasMoreElements() )
        {
            // Every key came from a member's getProcessItemsInScope, which must hold ViewMember
            // objects for this cast to pass.
            ViewMember item = (ViewMember) keys.nextElement();
            result[i++] = item;
        }
        return new ViewMemberCollection(result);
    }

    /**
     * Retrieves the types in scope of all members.
     */
    public Object getTypesInScope(Session sess)
    {
        Vector typeObjList = new Vector();
        for ( int i=0; i<m_members.size(); i++ )
        {
            Scope scope = (Scope) m_members.get(i);

            // Each member must return an Object[]. The arrays are concatenated in member order, so
            // a type may appear more than once.
            Object[] elems = (Object[]) scope.getTypesInScope(sess);
            for ( int j=0; j<elems.length; j++ )
                typeObjList.add(elems[j]);
        }
        // Returns an Object[] even though the declared type is Object, so an AnyScope nested as a
        // member satisfies the same cast in its parent.
        return typeObjList.toArray();
    }

    /**
     * Saves the settings of all members to the specified <code>Writer</code>.
     *
     * @param w The <code>Writer</code>.
     */
    public void saveTo( Writer w )
    {
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
        {
            // Members are written in order, one per ScopeHelper.save call, and restoreFrom reads
            // them back in that order.
            ScopeHelper.save((Scope)e.nextElement(),w);
        }
    }

    /**
     * Restores an <code>AnyScope</code> from the supplied <code>XMLElement</code>.
     *
     * @param s The server <code>Session</code>.
     * @param elem The supplied <code>XMLElement</code>.
     * @return The restored <code>AnyScope</code>.
     */
    static AnyScope restoreFrom( Session s, XMLElement elem )
    {
        // Starts empty, so a saved element with no children restores to a scope with no members.
        AnyScope result   = new AnyScope();
        XMLElement[] kids = elem.getChildren();
        for (int i = 0; i < kids.length; i++)
        {
            // Each child element becomes one member. add drops any that equal a member already
            // restored.
            Scope temp = ScopeHelper.restore(s,kids[i]);
            result.add(temp);
        }
        return result;
    }

    public boolean isLegal( Session s )
    {
        // Every member must be legal; an empty AnyScope is legal because the loop never runs.
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
            if (!((Scope) e.nextElement()).isLegal(s))
                return false;
        return true;
    }

    public Scope rebuild( Session s )
    {
        AnyScope rebuilt = new AnyScope();
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
            rebuilt.add(((Scope) e.nextElement()).rebuild(s));
        return rebuilt;
    }

    public String getDescription()
    {
        String desc = "";
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
            desc += (desc.length() == 0 ? "" : " | ") + ((Scope) e.nextElement()).getDescription();
        return desc;
    }

    public int countItems()
    {
        int count = 0;
        // Sums the member counts without removing duplicates, so an item held by two members
        // counts twice, unlike in getItems.
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
            count += ((Scope) e.nextElement()).countItems();
        return count;
    }

    public Item[] getItems( Type type )
    {
        Vector v = new Vector();
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
        {
            Item[] items = ((Scope) e.nextElement()).getItems(type);
            for (int i = 0; i < items.length; i++)
                if (!v.contains(items[i]))
                    v.add(items[i]);
        }
        return (Item[]) v.toArray(new Item[0]);
    }

    public boolean isImplicitlyInScope( Folder folder )
    {
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
            if (((Scope) e.nextElement()).isImplicitlyInScope(folder) == true)
                return true;
        return false;
    }

    public boolean areNotInViewFilesInScope()
    {
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
            if (((Scope) e.nextElement()).areNotInViewFilesInScope() == true)
                return true;
        return false;
    }
}
