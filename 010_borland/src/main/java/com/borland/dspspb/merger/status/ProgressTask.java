package com.borland.dspspb.merger.status;

import com.borland.dspspb.util.misc.ProgressObserver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

/**
 * Task, showing it's progress to listeners
 */
public class ProgressTask implements Runnable, ProgressObserver {

    /**
     * No-op Listener to extend when only some events are of interest.
     */
    public static class Adapter implements Listener{
        public void started() {}
        public void totalProgress(int progress) {}
        public void progressSet(int progress) {}
        public void textSet(String text) {}
        public void canceled() {}
        public void done() {}
    } // eof Adapter.


    public interface Listener {
        void started();
        void totalProgress(int progress);
        void progressSet(int progress);
        void textSet(String text);
        void canceled();
        void done();
    }

    /**
     * Holds Listener objects; every notification walks it from last to first, so the listener
     * added last hears each event first.
     */
    private List listenerList = new ArrayList();
    /**
     * Every 20 ms on the Swing event thread the timer adds 1; once progress reaches nextProgress
     * it jumps back to lastProgress, so setProgress(30, 40) cycles 31..40 until the timer stops.
     */
    public ProgressTask(boolean useTimer) {
        if (useTimer) {
            ticker = new Timer(20, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (ProgressTask.this.currentProgress >= ProgressTask.this.nextProgress) {
                        ProgressTask.this.currentProgress = ProgressTask.this.lastProgress;
                    }
                    ProgressTask.this.addProgress(1);
                }
            });
        }
    }

    private Timer ticker;

    private int currentProgress;
    private int lastProgress;
    private int nextProgress;
    private int maxProgress;

    private boolean showProgress;
    public void showProgress(boolean set) {
        showProgress = set;
    }
    public boolean showProgress() { return showProgress; }

    public synchronized void addListener(Listener l) { listenerList.add(l); }
    public synchronized void removeListener(Listener l) { listenerList.remove(l); }

    /**
     * Method to be re-defined by subclasses
     */
    protected void go() {}

    /** Called when run() started */
    public void started() {}

    /**
     * Final so subclasses put their work in go(); the started() hook and each listener's started()
     * run first, on the calling thread.
     */
    public final void run() {
        started();
        synchronized (listenerList) {
            int nListeners = listenerList.size();
            for (int i = nListeners - 1; i >= 0; --i) {
                Listener l = (Listener) listenerList.get(i);
                l.started();
            }
        }
        go();
    }

    /**
     * Set the total progress to estimate
     *
     * @param progress
     */
    public void setTotalProgress(int progress) {
        maxProgress = progress;
        synchronized (listenerList) {
            int nListeners = listenerList.size();
            for (int i = nListeners - 1; i >= 0; --i) {
                Listener l = (Listener) listenerList.get(i);
                l.totalProgress(progress);
            }
        }
    }

    /**
     * Sets the value and notifies listeners without touching the timer, which is why the ticker
     * uses it through addProgress.
     */
    protected void setProgressInternally(int progress) {
        currentProgress = progress;
        synchronized (listenerList) {
            int nListeners = listenerList.size();
            for (int i = nListeners - 1; i >= 0; --i) {
                Listener l = (Listener) listenerList.get(i);
                l.progressSet(progress);
            }
        }
    }

    /**
     * Set current progress of the task
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // A plain progress value ends any cycling started by setProgress(int, int).
        setProgressInternally(progress);
        if (ticker != null) ticker.stop();
    }

    /**
     * Add specified number of steps to the current progress
     *
     * @param progress
     */
    public void addProgress(int progress) {
        // Relative to the current value, including values set by the ticker.
        setProgressInternally(currentProgress + progress);
    }


    /**
     * Set progress marker with the next progress to reach
     *
     * @param progress
     * @param nextProgress
     */
    public void setProgress(int progress, int nextProgress) {
        // Both bounds are set before the timer starts, so its first tick sees the new range.
        this.nextProgress = nextProgress;
        lastProgress = progress;
        setProgressInternally(progress);
        if (ticker != null) ticker.start();
    }

    /**
     * Return current progress of the task
     *
     * @return current progress
     */
    public int getProgress() { return currentProgress; }

    /**
     * Done with the process : clean up
     */
    public synchronized void done() {
        if (ticker != null) ticker.stop();
        int nListeners = listenerList.size();
        for (int i = nListeners - 1; i >= 0; --i) {
            Listener l = (Listener) listenerList.get(i);
            l.done();
        }
        // Later notifications reach no one; a reused task needs its listeners added again.
        listenerList.clear(); // allow cleanup
    }

    /**
     * Set text, describing current progress
     *
     * @param text
     */
    public void setText(String text) {
        int nListeners = listenerList.size();
        for (int i = nListeners - 1; i >= 0; --i) {
            Listener l = (Listener) listenerList.get(i);
            l.textSet(text);
        }
    }

    boolean cancelAllowed = true;
    /**
     * Check if task can be cancelled currently
     */
    public boolean canBeCancelled() { return cancelAllowed; }
    /** Set if task can be cancelled */
    public void cancelAllowed(boolean set) { cancelAllowed = set; }

    private boolean isCancelled = false;
    /**
     * Determine if this task was cancelled
     *
     * @return true if task was cancelled
     */
    public boolean isCancelled() { return isCancelled; }
    /**
     * Set that this task was cancelled
     */
    public synchronized void setCancelled() {
        int nListeners = listenerList.size();
        for (int i = nListeners - 1; i >= 0; --i) {
            Listener l = (Listener) listenerList.get(i);
            l.canceled();
        }
        // isCancelled() turns true only after every listener's canceled() has returned.
        isCancelled = true;
    }

    /**
     * Clean up
     */
    protected void finalize() {
        // Stops the ticker if the task is collected while it is still running.
        if (ticker != null) ticker.stop();
    }
}
