package com.borland.dspspb.merger.config;

import java.util.Map;

/**
 * Loads and stores the flat map of '/'-separated keys to string values. Config hands store a
 * key-sorted map without non-persistent options, and hands load an empty map to fill.
 */
public interface ConfigStorageHandler {

	/**
	 * if config storage exists overwrite it, create new if not
	 */
	int WRITE = 0;

	/**
	 * if config storage exists overwrite the storage, if not, don't write config
	 */
	int WRITE_IF_ALREADY_EXISTS = 1;

	/**
	 * do not write the config to storage
	 */
	int DONT_WRITE = 2;

	/**
	 * returns configuration object writing mode
	 */
	int getWriteMode();

	/**
	 * sets writing mode
	 *
	 * @param writeMode new value for currentWriteMode
	 */
	void setWriteMode(int writeMode);

	/**
	 * return 'true' if requirered to reload config before use
	 */
	boolean isReloadRequiered();

	/**
	 * try to write given configuration data map according to writing mode
	 * This configuration map always lack of 'default' options assignments
	 *
	 * @param map configuration data
	 */
	void store(Map map);

	/**
	 * try to load given configuration map data from configuration storage.
	 * This configuration map always lack of 'default' options assignments
	 *
	 * @param map configuration data to load to
	 */
	void load(Map map);

}
