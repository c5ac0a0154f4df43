/*
 * Holds two separate sets of int codes: time ids 0 to 8 and operation states 0 to 3, whose ranges
 * overlap.
 */
package com.borland.cylavan.gui.model.action;

public class OperationConstants {
    // time ids
    public static final int START_TIME = 0;
    public static final int END_TIME = 1;
    public static final int TOTAL_TIME = 2;
    public static final int TOTAL_SERVER_TIME = 3;
    public static final int TOTAL_CLIENT_TIME = 4;
    public static final int TOTAL_IDLE_TIME = 5;
    public static final int IDLE_SERVER_TIME = 6;
    public static final int IDLE_CLIENT_TIME = 7;
    public static final int TOTAL_OPERATION_TIME = 8;
    // operation states
    public static final int OPERATION_NEW = 0;
    /**
     * OperationLoggingContext switches between RUNNING and PAUSED around each dialog, and
     * registers for server commands only while the state is still NEW.
     */
    public static final int OPERATION_RUNNING = 1;
    public static final int OPERATION_PAUSED = 2;
    public static final int OPERATION_COMPLETED = 3;
}
