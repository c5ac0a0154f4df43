/*
 * Holds a user name, password and credentials flag, all set only by the constructor and afterwards
 * just read back, with no setters.
 */
package com.borland.cylavan.gui.model;

public class PasswordAuthentication {
	 
	private String m_password;
	private String m_userName;
    private boolean m_isSetCredentials;
    
	public PasswordAuthentication(String userName, String password, boolean isSetCredentials){
		 m_userName = userName;
		 m_password = password;
         m_isSetCredentials = isSetCredentials;            
	}
	
	public String getPassword(){
		return m_password;
	}
	
	public String getUserName(){
		return m_userName;
	}

    /**
     * Returns the flag passed to the constructor, unchanged.
     */
    public boolean isSetCredentialsOn() {
        return m_isSetCredentials;
    }
}
