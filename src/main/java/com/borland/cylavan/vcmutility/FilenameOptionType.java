/*
 * Joins a file-name option's parameters into one space-separated string and hands it to setValue.
 * An empty list is an error unless bParamRequired is false, in which case setValue receives an
 * empty string. getHelpText pairs the option's first name with the parameter label.
 */
package com.borland.cylavan.vcmutility;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents an option which takes one or more filename-based parameters.
 */
abstract class FilenameOptionType extends OptionType
{
	private String m_fileParamName;
	private boolean m_bParamRequired;

	FilenameOptionType(UtilityOptions.OptionCategory category, String[] optNames, String fileParamName)
	{
		super(category, optNames);

		assert fileParamName != null && fileParamName.length() > 0;

		m_fileParamName = fileParamName;
		// The three-argument constructor always requires at least one parameter.
		m_bParamRequired = true;
	}

	FilenameOptionType(UtilityOptions.OptionCategory category, String[] optNames, String fileParamName, boolean bParamRequired)
	{
		super(category, optNames);

		assert fileParamName != null && fileParamName.length() > 0;

		m_fileParamName = fileParamName;
		m_bParamRequired = bParamRequired;
	}

	boolean parse(ArrayList<String> optionParams)
	{
		assert optionParams != null;

		if (optionParams.size() != 0 || !m_bParamRequired)
		{
			// For parameters a.txt and b.txt the value passed on is "a.txt b.txt", so names
			// containing spaces cannot be told apart afterwards.
			StringBuilder fileNamesBuff = new StringBuilder();
			Iterator<String> iter = optionParams.iterator();
			while (iter.hasNext())
			{
				if (fileNamesBuff.length() > 0)
					fileNamesBuff.append(" ");
				fileNamesBuff.append(iter.next());
			}

			return setValue(fileNamesBuff.toString());
		}
		else
		{
			error("At least one value expected for option '" + m_optNames[0] + "'");
			return false;
		}
	}

	String getHelpText()
	{
		return "-" + m_optNames[0] + " " + m_fileParamName;
	}

	/**
	 * Sets the value of the option.
	 * @return true if successful.
	 */
	abstract boolean setValue(String value);
}
