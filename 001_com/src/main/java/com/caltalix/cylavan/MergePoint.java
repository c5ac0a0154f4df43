package com.caltalix.cylavan;

/**
 * Represents a pair of RevisionIDs, a source and a target, used as the
 * point at which a merge is performed.
 */
public class MergePoint
{
    protected com.borland.cylavan.impl.MergePoint m_wrap = null;

    public com.borland.cylavan.impl.MergePoint unwrap()
    {   
        return m_wrap;
    }

    /**
     * Private, so instances come only from wrap, which never passes null, or from the public
     * constructor.
     */
    private MergePoint(com.borland.cylavan.impl.MergePoint w)
    {
        m_wrap = w;
    }

    public static MergePoint wrap(com.borland.cylavan.impl.MergePoint obj)
    { try {
        return (obj == null) ? null : new MergePoint(obj);
    } catch (RuntimeException e) { throw Server.wrap(e); }}
    
    /**
     * Keeps the length and the position of each entry. A null array gives null and a null entry
     * stays null, e.g. [a, null] becomes [wrap(a), null].
     */
    static MergePoint[] wrap(com.borland.cylavan.impl.MergePoint[] obj)
    {
        if (obj == null) return null;
        MergePoint[] w = new MergePoint[obj.length];
        for (int i = 0; i < obj.length; i++) w[i] = wrap(obj[i]);
        return w;
    }
    
    /**
     * Creates a MergePoint out of the given two RevisionIDs.
     * 
     * @param source the source RevisionID for the point
     * @param target the target RevisionID for the point
     */
    public MergePoint(RevisionID source, RevisionID target)
    { try {
        // A null source or target is passed to the factory as null rather than dereferenced.
        m_wrap = com.borland.cylavan.impl._private_._PrivateMethods_.newMergePoint(source == null ? null : source.unwrap(), target == null ? null : target.unwrap());
    } catch (RuntimeException e) { throw Server.wrap(e); }}
    
    /**
     * Returns the source RevisionID of this point.
     * 
     * @return source RevisionID
     */
    public RevisionID getSource()
    { try {
        return RevisionID.wrap(unwrap().getSource());
    } catch (RuntimeException e) { throw Server.wrap(e); }}
    
    /**
     * Sets the source RevisionID of this point.
     * 
     * @param source source RevisionID
     */
    public void setSource(RevisionID source)
    { try {
        // Changes the wrapped point in place, so every wrapper sharing it sees the new source. A
        // null argument is passed on as null.
        unwrap().setSource(source == null ? null : source.unwrap());
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Returns the target RevisionID of this point.
     * 
     * @return target RevisionID
     */
    public RevisionID getTarget()
    { try {
        return RevisionID.wrap(unwrap().getTarget());
    } catch (RuntimeException e) { throw Server.wrap(e); }}
    
    /**
     * Sets the target RevisionID of this point.
     * 
     * @param target target RevisionID
     */
    public void setTarget(RevisionID target)
    { try {
        unwrap().setTarget(target == null ? null : target.unwrap());
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Equality follows the wrapped point, so two wrappers of equal points are equal. hashCode uses
     * the same wrapped point.
     */
    public boolean equals(Object obj)
    { try {
        if (!(obj instanceof MergePoint)) return false;
        return unwrap().equals(((MergePoint)obj).unwrap());
    } catch (RuntimeException e) { throw Server.wrap(e); }}
    
    public int hashCode()
    { try {
        return unwrap().hashCode();
    } catch (RuntimeException e) { throw Server.wrap(e); }}
}
