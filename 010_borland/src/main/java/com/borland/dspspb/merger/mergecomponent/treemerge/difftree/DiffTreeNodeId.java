package com.borland.dspspb.merger.mergecomponent.treemerge.difftree;

/**
 * <p>Identifier of differences tree node.
 * 
 */
public class DiffTreeNodeId {
    
    /**
     * Node id for each tree involved in merge. Some elements allowed to be null.
     */ 
    private String[] _nodeIds = null;
    
    /**
     * Create DiffTreeNodeId object
     * @param nodeIds id for each tree involved in merge. Some elements allowed to be null
     */ 
    DiffTreeNodeId(String[] nodeIds) {
        if ( nodeIds == null ) throw new NullPointerException();
        _nodeIds = nodeIds;
    }
    
    /**
     * Ids are equal when every position non-null in both arrays holds equal strings and at least
     * one such position exists. Positions past the shorter array are ignored.
     */
    public boolean equals(Object obj) {
        if ( !(obj instanceof DiffTreeNodeId) ) return false;
        DiffTreeNodeId another = (DiffTreeNodeId)obj;
        boolean hasEqual = false;
        String[] anotherIds = another._nodeIds;
        int iterMax = Math.min(_nodeIds.length, anotherIds.length);
        for ( int i = 0; i < iterMax; i++ ) {
            if ( (_nodeIds[i] != null) && (anotherIds[i] != null) ) {
                if ( !_nodeIds[i].equals(anotherIds[i]) ) return false;
                hasEqual = true;
            }
        }
        return hasEqual;
    }
    
    /**
     * The hash must be constant because equal ids can differ wherever either side holds null.
     */
    public int hashCode() {
        return 0;
    }

}
