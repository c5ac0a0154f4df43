/*
 * Holds the static action set that AbstractMergeAction constructors without an explicit set
 * register into. The setter runs a Mutex lock check first and assigns the set even when that check
 * throws.
 */
package com.borland.dspspb.merger.action;

import com.borland.dspspb.util.threads.Mutex;

public class CurrentActionSetAccess {

	private static Mutex.Lock lock = new Mutex.Lock(1000);
	private static ActionSet current;

	public static ActionSet getCurrentActionSet(){
		return current;
	}

	public static void setCurrentActionSet(ActionSet provider){
		setCurrentActionSet(provider, false);
	}

	public static void setCurrentActionSet(ActionSet provider, boolean lock){
		try{
		Mutex.checkLock(CurrentActionSetAccess.lock, true, lock);
		}catch (Exception e) {
		}
		current = provider;
	}

	public static void unlock() {
		Mutex.unlock(lock);
	}

}
