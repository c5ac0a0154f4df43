/*
 * Implements a lock flag with static helpers, using each Lock object's own monitor for waiting and
 * notification. checkLock is the core: under that monitor it throws if the flag is set and waiting
 * is off, waits if it is set, and otherwise optionally sets the flag and returns. unlock clears
 * the flag and wakes every waiter. No owner is recorded, so any thread may unlock. A Lock made
 * with a positive timeout starts a one-shot Swing Timer each time it is set, and the timer unlocks
 * it after that many milliseconds unless unlock stops it first.
 */
package com.borland.dspspb.util.threads;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class Mutex {

    public static Lock createLock(int timeOut) {
        return new Lock(timeOut);
    }


    public static Lock createLock() {
        return new Lock(0);
    }


    /**
     * Blocks until the lock is free without taking it, since setLock is false.
     */
    public static void wait(Lock lock6Wait6NoThrow){
        
        try {
            checkLock(lock6Wait6NoThrow, true, false);
        }
        catch (Exception ooooouch) {
        }
    }


    /**
     *
     * @param alock блокировка
     * @param wait ждать освобождения; иначе при занятой блокировке бросается исключение
     * @throws Exception если блокировка занята и wait == false
     */
    static public void lock (Lock alock, boolean wait) throws Exception {
        checkLock(alock, wait, true);
    }


    /**
     * Clears the lock whoever holds it and takes it again without waiting; if another thread takes
     * it in between, the exception is swallowed.
     */
    public static void relock (Lock lock){
        if (isLocked(lock)) {
            unlock(lock);
        }
        try {
            checkLock(lock, false, true);
        }
        catch (Exception ooooouch) {
        }
    }


    public static void checkLock (Lock lock, boolean wait, boolean setLock) throws Exception {

        boolean isLocked;
        
        // Repeats after each wake-up because notifyAll wakes every waiter and only the first to
        // re-enter the monitor finds the flag clear.
        do {

            synchronized (lock) {
                
                if ((isLocked = lock.isSet()) && !wait) {
                    throw(new Exception ("handle is locked"));
                }
                else if (isLocked) {
                    try {
                        // wait releases the lock's monitor so unlock can enter and notify.
                        lock.wait();
                    } catch (Exception oooops) {
                        oooops.printStackTrace();
                    }
                }
                else {
                    if (setLock) {
                        lock.set(true);
                    }
                    isLocked = false;
                }
            }
        } while (isLocked);

    }


    public static boolean isLocked(Lock thisLock) {
        return thisLock.isSet();
    }


    public static void unlock(Lock myLock) {

        synchronized (myLock) {
            
            myLock.set(false);
            try {
                // All waiters are woken, as both waiters from Mutex.wait and those wanting to take
                // the lock sleep on this monitor.
                myLock.notifyAll();
            } catch (Exception oooops) {
                oooops.printStackTrace();
            }
        }
    }


    public static class Lock {

        public Lock (int acceptableLength){
            lock[0] = false;
            if (acceptableLength > 0) {
                // The listener runs on the Swing event thread and unlocks the lock after
                // acceptableLength milliseconds.
                timer = new Timer(acceptableLength, new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        unlock(Lock.this);
                    }
                });
                timer.setRepeats(false);
            }
        }

        private boolean isSet (){
            return lock[0];
        }
        
        private void set (boolean set){

            lock[0] = set;
            if (timer!=null) {
                if (set) {
                    // restart resets the countdown each time the lock is set.
                    timer.restart();
                }
                else {
                    timer.stop();
                }
            }
        }
        private Timer timer;
        private boolean [] lock = new boolean [1];
    }


}
