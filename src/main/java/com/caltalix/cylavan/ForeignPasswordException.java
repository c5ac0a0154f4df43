/*
 * A ServerException subtype whose wrapped impl exception carries a config path, a project type and
 * two boolean flags, read through the getters. The constructor is private, so instances come only
 * from wrap, which maps null to null. unwrapFrgnPsswd casts the inherited m_wrap to the impl type
 * that these getters need. Unlike the other classes here, no method routes RuntimeExceptions
 * through Server.wrap.
 */
package com.caltalix.cylavan;

public class ForeignPasswordException extends ServerException
{
	private static final long serialVersionUID = 880888787014562295L;

	private ForeignPasswordException( com.borland.cylavan.impl.ForeignPasswordException wrap )
		{
		super(wrap);
		}
	
	com.borland.cylavan.impl.ForeignPasswordException unwrapFrgnPsswd()
		{
		return (com.borland.cylavan.impl.ForeignPasswordException)m_wrap;
		}
	
	public static ForeignPasswordException wrap( com.borland.cylavan.impl.ForeignPasswordException wrap )
		{
		if (wrap == null)
			return null;

		return new ForeignPasswordException(wrap);
		}
	
	public String  getConfigPath()                          { return unwrapFrgnPsswd().getConfigPath();			 }
	public int     getProjectType()                         { return unwrapFrgnPsswd().getProjectType();         }
	public boolean isPVCS()                                 { return unwrapFrgnPsswd().isPVCS();                 }
	public boolean isVSS()                                  { return unwrapFrgnPsswd().isVSS();                  }
	
	public boolean equals(Object o)
		{
		if (o instanceof ForeignPasswordException)
			return unwrap().equals (((ForeignPasswordException)o).unwrap());
		
		return false;
		}
	
	public int hashCode()
		{
		return unwrap().hashCode();
		}

	public String getMessage()
		{
		return unwrap().getMessage();
		}
	
	}
