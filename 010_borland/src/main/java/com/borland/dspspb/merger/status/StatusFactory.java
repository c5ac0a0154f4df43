package com.borland.dspspb.merger.status;

/**
 * Class to create status bar controller
 */
public class StatusFactory {
    /**
     * Replaceable singleton: a subclass may install itself through setInstance, and getInstance
     * then returns it.
     */
    private static StatusFactory myInstance = new StatusFactory();

    public static StatusFactory getInstance() {
        return myInstance;
    }

    protected void setInstance(StatusFactory instance) {
        myInstance = instance;
    }

    /**
     * Create status controller
     *
     * @return status controller
     */
    public Status createStatus() {
        return new DefaultStatus();
    }
}
