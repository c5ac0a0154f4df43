package com.borland.cylavan.impl;

/**
	Instances of this class represent the results of an Add Files operation.
*/
public final class AddResult extends FileResult
{
	/**
	 * errorChoices is passed unchanged to FileResult.
	 */
	AddResult(Keyword[] errorChoices)
	{
		super(errorChoices);
	}
}
