/*
 * Presents the current user's account record by forwarding calls to the implementation account
 * held in m_wrap. Name and contact fields have getters and setters. The log-on name and the
 * password policy values can only be read, and the password can only be written. Each delegating
 * method catches RuntimeException and rethrows whatever Server.wrap returns, so callers see this
 * package's exception handling rather than the implementation's.
 */
package com.caltalix.cylavan;

public class MyUserAccount
{
	protected com.borland.cylavan.impl.MyUserAccount m_wrap = null;
	public com.borland.cylavan.impl.MyUserAccount unwrap() { return m_wrap; }
	private MyUserAccount(com.borland.cylavan.impl.MyUserAccount wrapee) { m_wrap = wrapee; }
	/**
	 * Maps a null implementation account to null. Because the constructor is private, this is the
	 * only way code outside the class obtains a wrapper.
	 */
	public static MyUserAccount wrap(com.borland.cylavan.impl.MyUserAccount wrapee)
	{
    	try
    	{
    		return wrapee == null ? null : new MyUserAccount(wrapee);
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	public int getID()
	{
    	try
    	{
    		return unwrap().getID();
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	public String getName()
	{
    	try
    	{
    		return unwrap().getName();
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	/**
	 * Setters hand the new value straight to the wrapped account, null included, and this wrapper
	 * does no validation.
	 */
	public void setName(String newName)
	{
    	try
    	{
    		unwrap().setName(newName);
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	public String getEmailAddress()
	{
    	try
    	{
    		return unwrap().getEmailAddress();
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	public void setEmailAddress(String newEmailAddress)
	{
    	try
    	{
    		unwrap().setEmailAddress(newEmailAddress);
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	public String getPostalAddress()
	{
    	try
    	{
    		return unwrap().getPostalAddress();
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	public void setPostalAddress(String newPostalAddress)
	{
    	try
    	{
    		unwrap().setPostalAddress(newPostalAddress);
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	public String getFaxNumber()
	{
    	try
    	{
    		return unwrap().getFaxNumber();
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	public void setFaxNumber(String faxNumber)
	{
    	try
    	{
    		unwrap().setFaxNumber(faxNumber);
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	public String getPagerNumber()
	{
    	try
    	{
    		return unwrap().getPagerNumber();
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	public void setPagerNumber(String pagerNumber)
	{
    	try
    	{
    		unwrap().setPagerNumber(pagerNumber);
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	public String getPhoneNumber()
	{
    	try
    	{
    		return unwrap().getPhoneNumber();
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	public void setPhoneNumber(String phoneNumber)
	{
    	try
    	{
    		unwrap().setPhoneNumber(phoneNumber);
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	public String getVoiceMailNumber()
	{
    	try
    	{
    		return unwrap().getVoiceMailNumber();
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	public void setVoiceMailNumber(String voiceMailNumber)
	{
    	try
    	{
    		unwrap().setVoiceMailNumber(voiceMailNumber);
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	/**
	 * The log-on name can be read, but no setter is offered here.
	 */
	public String getLogOnName()
	{
    	try
    	{
    		return unwrap().getLogOnName();
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	/**
	 * The password is write-only through this class: there is no getter, and the value is
	 * forwarded as given.
	 */
	public void setPassword(String newPassword)
	{
    	try
    	{
    		unwrap().setPassword(newPassword);
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	/**
	 * This getter and the next two report password policy and status from the wrapped account.
	 * Nothing here checks a new password against the minimum length.
	 */
	public int getMinimumPasswordLength()
	{ 
    	try
    	{
    		return unwrap().getMinimumPasswordLength(); 
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	} 

	public boolean getPasswordChangeRequired() 
	{ 
    	try
    	{
    		return unwrap().getPasswordChangeRequired(); 
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	public int getPasswordDaysRemaining() 
	{ 
    	try
    	{
    		return unwrap().getPasswordDaysRemaining(); 
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	/**
	 * Forwards to the wrapped account's update. None of the setters call it themselves, so it runs
	 * only when a caller invokes it.
	 */
	public void update() 
	{
    	try
    	{
    		unwrap().update();
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	/**
	 * Wraps the implementation's copy in a new wrapper, so the result is a separate wrapper
	 * object. A null copy would come back as null.
	 */
	public MyUserAccount copy() 
	{ 
    	try
    	{
    		return wrap(unwrap().copy()); 
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	} 
	
	/**
	 * Unlike equals, this takes only a MyUserAccount. It passes a null argument on as null rather
	 * than returning false here.
	 */
	public boolean isEqualTo(MyUserAccount other)
	{
    	try
    	{
    		return unwrap().isEqualTo(other == null ? null :other.unwrap());
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	/**
	 * The text comes entirely from the wrapped account.
	 */
	public String toString()
	{
    	try
    	{
    		return unwrap().toString();
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}
	
	/**
	 * Two wrappers are equal when their wrapped accounts are equal. hashCode delegates likewise,
	 * which keeps the pair consistent for hash-based collections.
	 */
	public boolean equals(Object obj)
	{
    	try
    	{
    		if(!(obj instanceof MyUserAccount))
    			return false;
    		return unwrap().equals(((MyUserAccount)obj).unwrap());
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}
	
	public int hashCode()
	{
    	try
    	{
    		return unwrap().hashCode();
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}
}
