/*
 * Accepts a CylaVanURL string only when it names neither a project nor a path, returning the raw
 * text; otherwise the result is null.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.CylaVanURL;

class UrlOption extends Option
{

	UrlOption(String name, boolean mustHaveArg)
	{
		super(name, mustHaveArg);
	}

	Object resolveValue(String value)
	{
		CylaVanURL url = new CylaVanURL(value);
		return url.getProjectName() != null || url.getPath() != null ? ((Object) (null)) : ((Object) (value));
	}
}
