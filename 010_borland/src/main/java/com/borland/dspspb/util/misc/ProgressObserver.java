/*
 * Declares how long-running work reports progress: totals, increments or absolute values, a text
 * label, start and finish, and whether cancelling is allowed or requested.
 */
package com.borland.dspspb.util.misc;

public interface ProgressObserver {

    public void setTotalProgress (int total);

    public void addProgress (int addition);

    public void setProgress (int value);

    public void setProgress (int value, int absoluteMaximum);

    public int getProgress ();

    public void setText (String text);

    public void started () ;

    public void done ();

    public void cancelAllowed (boolean allowed);

    public boolean canBeCancelled () ;

    public boolean isCancelled ();

    static class CancelledException extends Error {}
}
