/*
 * Keeps the current Config for the whole program; Config's constructor registers itself here, so
 * getConfig builds one on first use. An optional shared lock can be checked before fetching, and
 * unlock releases it.
 */
package com.borland.dspspb.merger.config;

import com.borland.dspspb.util.helpers.Debug;
import com.borland.dspspb.util.threads.Mutex;

/**
 * <b>ConfigurationAccess</b> class provides access to configuration singleton object
 */
public class ConfigAccess {

	private static Config currentConfig;

	private static Mutex.Lock configLock = new Mutex.Lock(1000);

	protected static void setConfig(Config config) {
		currentConfig = config;
		if (currentConfig.getValue(Debug.DEBUG_OPTION))
			Debug.DEBUG = true;
	}

	public static Config getConfig() {
		// The new Config stores itself through setConfig, so its result needs no assignment.
		if (currentConfig == null)
			new Config();
		return currentConfig;
	}

	public static Config getConfig(boolean lock) {
		try {
			Mutex.checkLock(configLock, true, lock);
		} catch (Exception e) {
		}
		return getConfig();
	}

	public static void unlock() {
		Mutex.unlock(configLock);
	}



}
