/*
 * Keeps one root component per merge side and lets subclasses supply children, parents, equality
 * checks, and create, delete and copy operations. Changing the merge type resizes the root array
 * to that type's component count. It carries current roots across and can restore roots dropped by
 * an earlier resize. The node-based delete and copy get component ids from DiffTreeNodes and call
 * the abstract id-based versions.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge;

import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;

public abstract class DiffTreeComponentSystem
{
    protected DiffTreeComponent[] EMPTY_ARRAY = new DiffTreeComponent[0];

    /**
     * Null until setMergeType runs, which the no-argument constructor does not do.
     */
    protected DiffTreeComponent[] _rootComponents;
    private DiffTreeComponent[] _previousComponents = new DiffTreeComponent[0];
    
    protected int _mergeType;
    protected int _mergeComponentCount;
    
    protected DiffTreeComponentSystem()
    {
    }
    
    protected DiffTreeComponentSystem(int mergeType)
    {
        setMergeType(mergeType);
    }
    
    public float getScanFactor()
    {
        return 0.5F;
    }
    
    /**
     * Returns a copy, so callers cannot reorder or replace the internal roots.
     */
    public DiffTreeComponent[] getRootComponents()
    {
        DiffTreeComponent[] components = new DiffTreeComponent[_rootComponents.length];
        System.arraycopy(_rootComponents, 0, components, 0, _rootComponents.length);
        return components;
    }
    
    public abstract DiffTreeComponent[] getChildren(DiffTreeComponent[] parents, int mode);
    public abstract DiffTreeComponent getParent(DiffTreeComponent component);
    
    public abstract boolean[] equal(DiffTreeComponent[] components);
    
    public void dispose()
    {
    }
    
    public int getMergeType()
    {
        return _mergeType;
    }
    
    /**
     * Example: going from 3 sides to 2 keeps roots 0 and 1 and saves the old 3-element array as
     * previous. Going back to 3 copies roots 0 and 1 from the current array and restores root 2
     * from previous. Slots with no source stay null.
     */
    public void setMergeType(int mergeType)
    {
        _mergeType = mergeType;
        _mergeComponentCount = MergeComponentHelper.getMergeComponentCount(mergeType);
        DiffTreeComponent[] newRootComponents = new DiffTreeComponent[_mergeComponentCount];
        if (_rootComponents != null)
        {
            for (int i = 0; i < newRootComponents.length; i++)
            {
                if (i < _rootComponents.length)
                    newRootComponents[i] = _rootComponents[i];
                else if (i < _previousComponents.length)
                    newRootComponents[i] = _previousComponents[i];                    
            }
            _previousComponents = _rootComponents;
        }
        _rootComponents = newRootComponents;
    }
    
    /**
     * Both positions must lie within the current root array.
     */
    public void swap(int position1, int position2)
    {
        DiffTreeComponent component = _rootComponents[position1];
        _rootComponents[position1] = _rootComponents[position2];
        _rootComponents[position2] = component;
    }
    
    public abstract void create(String[] componentId, int mode, boolean recursive) throws Exception;
    public abstract boolean delete(String[] componentId, int mode, boolean confirm) throws Exception;
    public abstract boolean copy(String[] fromComponentId, int fromMode, String[] toComponentId, int toMode, boolean move, boolean confirm) throws Exception;
    
    /**
     * Component ids for the given mode come from the node, then the id-based delete is called.
     */
    public boolean delete(DiffTreeNode fromNode, int mode, boolean confirm) throws Exception
    {
        return delete(fromNode.getComponentIds(false, mode), mode, confirm);    
    }
    
    public boolean copy(DiffTreeNode fromNode, int fromMode, DiffTreeNode toNode, int toMode, boolean move, boolean confirm) throws Exception
    {
        return copy(fromNode.getComponentIds(false, fromMode), fromMode, 
            toNode.getComponentIds(false, toMode), toMode, 
            move, confirm);
    }
}
