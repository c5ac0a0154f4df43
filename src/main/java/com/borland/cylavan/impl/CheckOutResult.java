package com.borland.cylavan.impl;

/**
* Holds the result of a checkout operation
*/
public final class CheckOutResult extends FileResult {

    /**
     * The only constructor always overwrites these, so -1 is returned only when a caller passes
     * -1.
     */
    private int m_exclusiveLockerID = -1;
    private int m_myLockState = -1;

    CheckOutResult(Keyword[] expandedKeywords, int exclusiveLockerID, int myLockState) {
        super(expandedKeywords);
        m_exclusiveLockerID = exclusiveLockerID;
        m_myLockState = myLockState;
    }
    
    /**
     * Returns the ID of the user who has an exclusive lock on the file.
     * 
     * @return the user ID of the exclusive locker
     */
    public int getExclusiveLockerID(){
        return m_exclusiveLockerID;
    }

    /**
     * Returns the lock state for user not having an exclusive lock on the current file.
     * 
     * @return the lock state for user not having an exclusive lock on this file
     */
    public int getMyLockState(){
        return m_myLockState;
    }

}
