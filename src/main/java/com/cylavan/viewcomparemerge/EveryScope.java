/*
 * Combines member scopes mostly by intersection: a type, item or flag holds only when every member
 * agrees. Counts, item lists, process items and types in scope are instead gathered from all
 * members as sums, unions or concatenations. refresh refreshes each member in turn and caches the
 * types that all of them report, and getItemTypes depends on that cache. saveTo writes the members
 * one after another, restoreFrom reads them back in the same order, and rebuild produces a new
 * EveryScope from each member's rebuilt form.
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
 * An intersection of member scopes: an item or type qualifies only if every member accepts it.
 * Members are kept in insertion order, and equal members are held only once.
 */
public class EveryScope implements Scope
{
    /**
     * Add and remove depend on Vector's equals-based removeElement to keep each member only once.
     */
    private final Vector       m_members = new Vector();
    /**
     * The cached intersection of member item types. It is replaced as a whole on every refresh.
     */
    private ItemTypeScope      m_types   = null;

    /**
     * Creates an empty <code>EveryScope</code>.
     * <p>
     * It is unlikely that this <code>EveryScope</code> will meet any criteria.
     * Try adding some such as
     * <code><pre>
     * add( new FolderScope() );
     * </pre></code>
     */
    public EveryScope()
    {
    }

    /**
     * Creates an <code>EveryScope</code> with the contents of the specified
     * array of scopes.
     */
    public EveryScope( Scope[] contents )
    {
        if (contents != null)
        {
            for (int i = 0; i < contents.length; i++)
            {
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
        // Returns a new array, so changing it does not change the members.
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
        m_members.removeElement(s);
    }

    /**
     * Returns true if the specified item type has to be in scope if every member
     * is in scope (on every item).
     */
    public boolean isFullScope( Type t )
    {
        // With no members the loop never runs, so every type counts as full scope.
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
        {
            Scope s = (Scope) e.nextElement();
            if (!s.isFullScope(t))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Causes the scope to refresh itself according to the specified session.
     */
    public void refresh( Session s )
    {
        // Counts how many members report each type. A type is kept only if its count equals the
        // number of members.
        Hashtable counts = new Hashtable();
        int count  = 0;
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
        {
            Scope scope = (Scope) e.nextElement();
            scope.refresh(s);
            // Each member is refreshed before its types are read, so the counts come from that
            // member's state for this session.
            Type[] temp = (Type[]) scope.getItemTypes().toArray(new Type[0]);
            for (int i = 0; i < temp.length; i++)
            {
                Type type = temp[i];
                Integer tot = (Integer) counts.get(type);
                if (tot == null)
                {
                    tot = new Integer(1);
                }
                else
                {
                    tot = new Integer(1 + tot.intValue());
                }
                counts.put(type,tot);
            }
            // For example, with three members a type reported by all three reaches 3 and is kept.
            // A type reported by two is dropped.
            count++;
        }

        // With no members, count and counts stay empty, so no type is included.
        m_types = new ItemTypeScope();
        for (Enumeration e = counts.keys(); e.hasMoreElements(); )
        {
            Type target = (Type)e.nextElement();
            int  tot    = ((Integer)counts.get(target)).intValue();
            // count rises once per member, so this matches the member count.
            if (tot == count)
            {
                m_types.includeItemType(target);
            }
        }
    }
    /**
     * Does nothing; the members are not populated.
     */
    public void populate( Session s )
    {
    }

    public TypeCollection getItemTypes()
    {
        // m_types exists only after refresh, so calling this first throws.
        if (m_types == null) throw new IllegalStateException();
        return m_types.getItemTypes();
    }
    public Item getIncludedRevision( Item i )
    {
        if (i == null) Assert.nullArgument("Item");
        // This stays null if no member's revision has the same item ID as i, even when every
        // member returns something. For example, if two members return revisions of i with view
        // versions 4 and 7, the version-7 revision is returned.
        Item result = null;
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
        {
            Scope scope = (Scope) e.nextElement();
            Item temp   = scope.getIncludedRevision(i);
            // A single member returning null excludes the item, whatever the other members return.
            if (temp == null)
            {
                // Not all scopes include this Item.
                return null;
            }
            else if (i.getItemID() == temp.getItemID())
            {
                if (result == null)
                {
                    result = temp;
                }
                else if (temp.getViewVersion() > result.getViewVersion())
                {
                    // Take the latest revision.
                    result = temp;
                }
            }
        }
        return result;
    }
    public boolean isUnambiguouslyInScope( Item i )
    {
        if (i == null) Assert.nullArgument("Item");

        // With no members this returns true.
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
        {
            Scope scope = (Scope) e.nextElement();
            if (!scope.isUnambiguouslyInScope(i))
            {
                return false;
            }
        }
        return true;
    }
    /**
     * Returns true if there are targets that were not
     * matched with source items and that are within the scope of the policy.
     */
    public boolean areUnmatchedTargetsInScope()
    {
        // Every member must report unmatched targets. With no members this returns true.
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
        {
            Scope s = (Scope) e.nextElement();
            if (!s.areUnmatchedTargetsInScope())
            {
                return false;
            }
        }
        return true;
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
            Object[] valid = scope.getProcessItemsInScope().toArray();
            for ( int j=0; j<valid.length; j++ )
            {
                sources.put( valid[j], Boolean.TRUE );
            }
        }
        // The array is sized only after every member is merged, so each distinct item gets exactly
        // one slot.
        ViewMember[] result = new ViewMember[ sources.size() ];
        Enumeration keys = sources.keys();
        int i = 0;
        while ( keys.hasMoreElements() )
        {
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
            // Members are written in order, and restoreFrom reads them back in that order.
            ScopeHelper.save((Scope)e.nextElement(),w);
        }
    }

    /**
     * Restores an <code>EveryScope</code> from the supplied <code>XMLElement</code>.
     *
     * @param s The server <code>Session</code>.
     * @param elem The supplied <code>XMLElement</code>.
     * @return The restored <code>EveryScope</code>.
     */
    static EveryScope restoreFrom( Session s, XMLElement elem )
    {
        EveryScope result = new EveryScope();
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
        // A single illegal member makes the whole scope illegal. With no members this is true.
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
            if (!((Scope) e.nextElement()).isLegal(s))
                return false;
        return true;
    }

    public Scope rebuild( Session s )
    {
        // Rebuilt members go through add, so if two rebuild to equal scopes only one is kept, at
        // the later member's position.
        EveryScope rebuilt = new EveryScope();
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
            rebuilt.add(((Scope) e.nextElement()).rebuild(s));
        return rebuilt;
    }

    public String getDescription()
    {
        // Member descriptions are joined with " & " in member order. For members described as A
        // and B the result is "A & B".
        String desc = "";
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
            desc += (desc.length() == 0 ? "" : " & ") + ((Scope) e.nextElement()).getDescription();
        return desc;
    }

    public int countItems()
    {
        // The member counts are summed, so an item counted by several members is counted once for
        // each of them.
        int count = 0;
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
            count += ((Scope) e.nextElement()).countItems();
        return count;
    }

    public Item[] getItems( Type type )
    {
        // This is a union: equals-based contains drops repeats across members and keeps the order
        // in which items were first seen. Because contains is linear, the cost grows with the
        // square of the item total.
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
        // Every member must report the folder as implicitly in scope. With no members this is
        // true.
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
            if (((Scope) e.nextElement()).isImplicitlyInScope(folder) == false)
                return false;
        return true;
    }

    public boolean areNotInViewFilesInScope()
    {
        // Every member must allow not-in-view files. With no members this is true.
        for (Enumeration e = m_members.elements(); e.hasMoreElements(); )
            if (((Scope) e.nextElement()).areNotInViewFilesInScope() == false)
                return false;
        return true;
    }
}
