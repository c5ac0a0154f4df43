package com.borland.cylavan.impl;

/**
* Holds the result of a checkin operation
*/
public final class CheckInResult extends FileResult {

    /**
     * -1 means not set. The one-argument constructor leaves both fields at -1.
     */
    private int m_exclusiveLockerID = -1;
    private int m_myLockState = -1;

    CheckInResult(Keyword[] expandedKeywords) {
        super(expandedKeywords);
    }
    
    CheckInResult(Keyword[] expandedKeywords, int exclusiveLockerID, int myLockState) {
        super(expandedKeywords);
        m_exclusiveLockerID = exclusiveLockerID;
        m_myLockState = myLockState;
    }
    
    /**
     * Returns the ID of the user who has an exclusive lock on the file.
     * If it was not set,<B> -1 </B> is returned.
     * 
     * @return the user ID of the exclusive locker
     */
    public int getExclusiveLockerID(){
        return m_exclusiveLockerID;
    }

    /**
     * Returns the lock state for user not having an exclusive lock on the current file.
     * If it was not set,<B> -1 </B> is returned.
     * 
     * @return the lock state for user not having an exclusive lock on this file
     */
    public int getMyLockState(){
        return m_myLockState;
    }
}
