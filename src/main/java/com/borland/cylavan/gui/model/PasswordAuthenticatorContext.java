/*
 * Mutable bundle of server info, a user name and a list of names, passed as one argument; each
 * field has a plain getter and setter.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ServerInfo;

public class PasswordAuthenticatorContext {

    private ServerInfo m_info;
	private String m_userName;
	private String[] m_allNames;
	
	/**
	 * Leaves the user name and name list null, so readers of getUserName and getAllNames must
	 * handle null.
	 */
	public PasswordAuthenticatorContext(ServerInfo info){
		this(info, null, null);
	}
	
	public PasswordAuthenticatorContext(ServerInfo info, String userName, String[] allNames){
		m_info = info;
		m_userName = userName;
		m_allNames = allNames;		
	}
	
	public void setServerInfo(ServerInfo info){
		m_info = info;
	}
	
	public ServerInfo getServerInfo(){
		return m_info;
	}
	
	public void setUserName(String userName){
		m_userName = userName;
	}
	
	public String getUserName(){
		return m_userName;
	}
	
	public void setAllNames(String[] allNames){
		m_allNames = allNames;
	}
	
	public String[] getAllNames(){
		return m_allNames;
	}
}
