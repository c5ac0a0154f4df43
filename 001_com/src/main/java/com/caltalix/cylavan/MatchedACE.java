package com.caltalix.cylavan;

/**
 * Represents a matched Access Control Entry.
 * <p>
 * An instance of this class is created when an Access Control Entry is
 * successfully matched as part of a calculation to determine the 
 * permissions a user has on an item.
 */
public class MatchedACE
{
    protected com.borland.cylavan.impl.MatchedACE m_wrap = null;

    public com.borland.cylavan.impl.MatchedACE unwrap()
    {   
        return m_wrap;
    }

    /**
     * Private, so instances come only from wrap, which never passes null here.
     */
    private MatchedACE(com.borland.cylavan.impl.MatchedACE w)
    {
        m_wrap = w;
    }

    public static MatchedACE wrap(com.borland.cylavan.impl.MatchedACE obj)
    { try {
        return (obj == null) ? null : new MatchedACE(obj);
    } catch (RuntimeException e) { throw Server.wrap(e); }}
    
    /**
     * Keeps the length and the position of each entry. A null array gives null and a null entry
     * stays null, e.g. [a, null] becomes [wrap(a), null].
     */
    static MatchedACE[] wrap(com.borland.cylavan.impl.MatchedACE[] obj)
    {
        if (obj == null) return null;
        MatchedACE[] w = new MatchedACE[obj.length];
        for (int i = 0; i < obj.length; i++) w[i] = wrap(obj[i]);
        return w;
    }
    
    /**
     * Returns the bit field representing permissions.
     * 
     * @return Bit-field of permissions associated with this ACE. 
     */
    public int getPermissions()
    { try {
        return unwrap().getPermissions();
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Returns the EffectiveACE for this MatchedACE.
     * 
     * @return The underlying EffectiveACE associated with this MatchedACE. 
     * @see EffectiveACE 
     */
    public EffectiveACE getEffectiveACE()
    { try {
        return EffectiveACE.wrap(unwrap().getEffectiveACE());
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Returns the position of this ACE in the ACL's list.
     * 
     * @return Position in the ACL's list. 
     */
    public int getIndexInACL()
    { try {
        return unwrap().getIndexInACL();
    } catch (RuntimeException e) { throw Server.wrap(e); }}
    
    /**
     * Two wrappers are equal when their wrapped entries are equal, so distinct wrappers of one
     * entry compare equal. hashCode uses the same wrapped entry to stay consistent.
     */
    public boolean equals(Object obj)
    { try {
        if (!(obj instanceof MatchedACE)) return false;
        return unwrap().equals(((MatchedACE)obj).unwrap());
    } catch (RuntimeException e) { throw Server.wrap(e); }}
    
    public int hashCode()
    { try {
        return unwrap().hashCode();
    } catch (RuntimeException e) { throw Server.wrap(e); }}
}
