package com.borland.cylavan.admintool.model;

/**
 * Keeps track of how long to show status message for temporary status line changes.
 */
class TempStatus
{
    private static final String EMPTY_STRING = "";
    private int Init_Counter     = 200; 
    private int Retry_Counter    = 1; 


    public int CheckForFailure = 170;
    public String oldStatus = EMPTY_STRING;
    public String oldStatusValue = EMPTY_STRING;

    public String tempStatus = EMPTY_STRING;
    public String tempStatusValue = EMPTY_STRING;
    public int tempStatusCounter = Init_Counter;
    public TempStatus()
    {

    }

    /**
     * The counter is set to Retry_Counter (1), not back to Init_Counter (200).
     */
    public void resetCounter()
    {
        tempStatusCounter = Retry_Counter;
    }
}
