/*
 * Holds cache agent settings as public fields with getters and setters and converts them to and
 * from a ServerInfo. A default instance means auto-location on, an empty address, port 0, two
 * threads and cache use for both content and properties; CacheAgentManager returns such an
 * instance when its settings file is absent or unreadable. applyDefaultCAProps fills a ServerInfo
 * from the file settings and saves it into the default server collection.
 */
package com.borland.cylavan.cacheagent;

import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;

import java.io.IOException;

public class CacheAgentProperties {
	
	private static final String EMPTY = "";

	/**
	 * Only changed through setEnabled; none of the conversions here read or write it.
	 */
	public boolean m_enabled			= false;
	public boolean m_find				= true;
	public String m_address             = EMPTY;
	public int m_port                   = 0;
	public int m_numThreads             = 2;
	public boolean m_useForContent      = true;
	public boolean m_useForProperties   = true;

	public CacheAgentProperties() {
	}
	
	public void setEnabled(boolean enabled){
		this.m_enabled = enabled;
	}
	
	public boolean isEnabled(){
		return m_enabled;
	}

	public static void applyDefaultCAProps(ServerInfo info) {
		// we need to apply new properties only when all Cache Agent related
		// properties are set to their default values.
		boolean mpxValuesNotSet = !info.getAutoLocateCacheAgent() //true : auto localisation du Cache Agent
		&& info.getMPXCacheAgentAddress().equals(String.valueOf(""));
		try {
			if (mpxValuesNotSet) {
				// apply new defaults
				CacheAgentProperties props = CacheAgentManager.getManager().getCacheAgentProps();

				info.setAutoLocateCacheAgent(props.isFind());
				info.setEnableCacheAgentForFileContent(props.getUseForContent());
				info.setEnableCacheAgentForObjectProperties(props.getUseForProperties());

				// Tests the flag just copied from props, so address and port are taken over only
				// when the file turns auto-location off.
				if (! info.getAutoLocateCacheAgent()){
					info.setMPXCacheAgentAddress(props.getAddress());
					info.setMPXCacheAgentPort(props.getPort());
				}
				info.setMPXCacheAgentThreadCount(props.getNumThreads());

				// let's save these defaults for future use
				ServerInfoCollection infos = null;
				infos = new ServerInfoCollection(ServerInfoCollection.getDefaultFile());

				// first, remove the old one
				ServerInfo toRemove = infos.find(info.getDescription());
				if (toRemove != null){
					infos.remove(toRemove);
				}

				// second, add the new one
				if (infos.find(info.getDescription()) == null){
					infos.add(new ServerInfo(info));
					infos.saveTo(ServerInfoCollection.getDefaultFile());
				}
			}
		} catch (IOException e) {
		}
	}
	
	/**
	 * Copies six settings from info; m_enabled keeps its default of false.
	 */
	public CacheAgentProperties(ServerInfo info) {
		setFind(info.getAutoLocateCacheAgent());
		setAddress(info.getMPXCacheAgentAddress());
		setPort(info.getMPXCacheAgentPort());
		setNumThreads(info.getMPXCacheAgentThreadCount());
		setUseForContent(info.getEnableCacheAgentForFileContent());
		setUseForProperties(info.getEnableCacheAgentForObjectProperties());
	}
	
	/**
	 * Met à jour le ServerInfo spécifié à partir de ces propriétés
	 * @param info
	 */
	public void updateServerInfo(ServerInfo info){

		// With auto-location on, the address and port already on info are left as they are.
		if (!isFind()){
			info.setMPXCacheAgentAddress(getAddress());
			info.setMPXCacheAgentPort(getPort());
			info.setAutoLocateCacheAgent(false);
		}
		else{
			info.setAutoLocateCacheAgent(true);
		}

		info.setMPXCacheAgentThreadCount(getNumThreads());
		info.setEnableCacheAgentForFileContent(getUseForContent());
		info.setEnableCacheAgentForObjectProperties(getUseForProperties());
	}
	
	public void setFind(boolean find){
		m_find = find;
	}
	
	public boolean isFind(){
		return m_find;
	}
	
	public void setAddress(String address){
		m_address = address;
	}
	
	public String getAddress(){
		return m_address;
	}
	
	public void setPort(int port){
		m_port = port;
	}
	
	public int getPort(){
		return m_port;
	}
	
	public void setNumThreads(int threads){
		m_numThreads = threads;
	}
	
	public int getNumThreads(){
		return m_numThreads;
	}
	
	public void setUseForContent(boolean useForContent){
		m_useForContent = useForContent;
	}
	
	public boolean getUseForContent(){
		return m_useForContent;
	}
	
	public void setUseForProperties(boolean useForProperties){
		m_useForProperties = useForProperties;
	}
	
	public boolean getUseForProperties(){
		return m_useForProperties;
	}
}
