package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.CylaVanURL;

class UrlOption extends Option
{

	UrlOption(String s, boolean flag)
	{
		super(s, flag);
	}

	Object resolveValue(String s)
	{
		CylaVanURL starteamurl = new CylaVanURL(s);
		return starteamurl.getProjectName() != null || starteamurl.getPath() != null ? ((Object) (null)) : ((Object) (s));
	}
}
