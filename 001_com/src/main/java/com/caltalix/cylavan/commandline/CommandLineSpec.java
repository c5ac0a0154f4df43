package com.caltalix.cylavan.commandline;

import com.caltalix.util.Platform;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The CommandLineSpec class provides a mechanism for validating and accesing
 * command line values for an expected set of options.
 * <p>
 * An option is represented in the command line by a prefix character (one
 * of '-' or '/'), followed by a string representing the option name,
 * followed by an optional value string.  Option names and values
 * are separated by whitespace.  For example:
 * <br><br>
 * <center>
 * <pre>-RootPath /projects -ServerName server.example -LogonUser user &#042;.java</pre>
 * </center>
 * <br>
 * The CommandLineSpec class verifies that only recognized options and
 * associated values are present in the command line and also provides
 * pointers to parsed values for the command line.
 * <p>
 * Once the options end, all subsequent command line values are considered
 * arguments.  The CommandLineSpec class makes the arguments easily accessible
 * through array of strings object.
 */
@SuppressWarnings("unchecked")
class CommandLineSpec
{
	/**
	 * Null after a successful parse. Set only when parse returns false.
	 */
	private String errorMessage = null;
	private Vector arguments = new Vector();
	private Vector options = new Vector();
	private boolean acceptsParameters = true;
	private boolean parametersRequired = true;
	/**
	 * A parallel Vector pair that allows more than one
	 * option key (CommanndLineOption) - value pair to
	 * be stored.
	 */
	private Vector optionKeys = new Vector();
	/**
	 * optionKeys and optionValues grow together in recordUsedOption, so index i of one pairs with
	 * index i of the other. An option used twice appears twice.
	 */
	private Vector optionValues = new Vector();

	// A collection of the options provided by the user
	private Vector usedOptions = new Vector();

	/**
	 * Returns an enumeration of the options provided by the user.
	 */
	Enumeration getUsedOptionsEnumeration()
	{
		return usedOptions.elements();
	}

	/**
	 * Returns a <code>Vector</code> of values for a <code>CommandLineOption</code> key.
	 * If option shows up more than once then more than one value may be associated
	 * with it.
	 * @param option
	 * @return <code>Vector</code> of values associated with this option.
	 */
	Vector getValuesFor(CommandLineOption option)
	{
		// Walks both parallel vectors in lockstep, which relies on their equal length. Values come
		// back in command-line order.
		Vector values = new Vector();

		Enumeration keys = optionKeys.elements();
		Enumeration vals = optionValues.elements();
		while (keys.hasMoreElements())
		{
			CommandLineOption k = (CommandLineOption) keys.nextElement();
			Object v = vals.nextElement();
			if (k.equals(option))
			{
				values.addElement(v);
			}
		}
		return values;
	}

	/**
	 * Returns a combination of values associated with any of the supplied
	 * command line options.
	 *
	 * @param matchingOptions options of interest
	 * @return <code>Vector</code> of values associated with this list of options.
	 */
	Vector getValuesForOptions(Vector matchingOptions)
	{
		// Values of several options merged in command-line order. Membership uses Vector.contains,
		// which compares with equals.
		Vector values = new Vector();
		Enumeration keys = optionKeys.elements();
		Enumeration vals = optionValues.elements();
		while (keys.hasMoreElements())
		{
			CommandLineOption k = (CommandLineOption) keys.nextElement();
			Object v = vals.nextElement();
			{
				if (matchingOptions.contains(k))
					values.addElement(v);
			}
		}
		return values;
	}

	/**
	 * Called in the process of parsing that may result in
	 * multiple option - value pairs.
	 * @param option
	 * @param value
	 */
	private void recordUsedOption(CommandLineOption option, Object value)
	{
		// usedOptions holds each option once, in order of first use. Repeats only add further
		// key/value pairs.
		if (!usedOptions.contains(option))
		{
			usedOptions.addElement(option);
		}
		optionKeys.addElement(option);
		optionValues.addElement(value);
	}

	/**
	 * Prepare to us with new set of command line options.
	 */
	private void clearUsedOptions()
	{
		optionKeys.removeAllElements();
		optionValues.removeAllElements();
		usedOptions.removeAllElements();
	}

	/**
	 * Creates a new command line specification.
	 *
	 * @param acceptParameters pass <code>true</code> to support variable length
	 * parameter lists at the end of the command line.  Pass <code>false</code>
	 * to indicate that no parameters should be supported.
	 * @param parametersRequired pass <code>true</code> if variable length
	 * parameter lists at the end of the command line should be required.  Pass
	 * <code>false</code> to indicate that parameters should be optional.  This
	 * setting is ignored if <code>acceptParameters</code> is false.
	 */
	CommandLineSpec(boolean acceptParameters, boolean parametersRequired)
	{
		super();
		acceptsParameters = acceptParameters;
		this.parametersRequired = parametersRequired;
	}

	/**
	 * Register a valid option spec with this command line specification.
	 *
	 * @param option The command line option to be added to this specification.
	 */
	final void registerOption(CommandLineOption option)
	{
		options.addElement(option);
	}

	final void removeOption(String shortName)
	{
		// If no registered option matches, removeElement(null) leaves the list unchanged.
		CommandLineOption option = findOption(CommandLineOption.lookupShortName(shortName));
		options.removeElement(option);
	}

	/**
	 * Returns the used option matching the provided short name.
	 * @param shortName short name to match
	 * @return the matching used option, or null
	 */
	final CommandLineOption findUsedOption(String shortName)
	{
		Enumeration e = getUsedOptionsEnumeration();
		CommandLineOption target = null;
		while (e.hasMoreElements())
		{
			CommandLineOption option = (CommandLineOption) e.nextElement();
			if (option.matchesShortName(shortName))
			{
				target = option;
				break;
			}
		}
		return target;
	}

	/**
	 * Returns an array of non-option string values found on the command line.
	 * These values appear after all options (values supported), have been
	 * processed.
	 *
	 * @return an array of strings from the command line after processing all
	 * options.
	 */
	final String[] getArguments()
	{
		String[] array = new String[arguments.size()];
		for (int i = 0; i < array.length; i++)
		{
			array[i] = (String) arguments.elementAt(i);
		}
		return array;
	}

	final String getErrorMessage()
	{
		return errorMessage;
	}

	void setErrorMessage(String msg)
	{
		errorMessage = msg;
	}

	/**
	 * Generate a string that displays all of the options registered with the
	 * specification.
	 */
	final String getUsageOptions()
	{
		StringBuffer sb = new StringBuffer();

		Enumeration enumeration = options.elements();
		while (enumeration.hasMoreElements())
		{
			CommandLineOption option = (CommandLineOption) enumeration
				.nextElement();
			// Options reporting isSelected are left out of the listing.
			if (!option.isSelected())
			{
				sb.append("    ");
				sb.append(option.formatUsage());
				sb.append(Platform.getEOL());
			}
		}
		return sb.toString();
	}

	/**
	 * Attempts to parse the command line arguments according to this object's
	 * command line specification.
	 *
	 * @param args Command line arguments as passed into the java.lang.main
	 * method.
	 * @return <code>true</code> if the value assignments were parsed without
	 * error.  <code>false</code> otherwise.
	 */
	final boolean parse(String[] args)
	{
		// Clears the results of any previous parse, so one spec can parse several command lines.
		reset();
		int index = 0;
		int argCount = args.length;
		CommandLineOption option = null;
		String value = null;
		Object parsedValue = null;
		try
		{
			// The option phase ends at the first string that is not a registered option.
			// Invariant: index + argCount == args.length.
			while (argCount > 0 && isOptionWithValue(args[index]))
			{
				String optionString = args[index];
				// substring(1) strips the single '-' or '/' prefix before lookup.
				option = findOption(optionString.substring(1));
				if (option == null)
				{
					throw new CommandLineSpecException(
						Messages
						.format(
							Messages.COMMAND_LINE_SPEC_UNKNOWN_OPTION_ERROR_MSG,
							new Object[]
							{ optionString }));
				}
				else
				{
					if (option.hasArgName())
					{
						// Next string should be the value for this option
						index++;
						// For {"-X"}, where X takes a value, index becomes 1 and argCount 0, so
						// the missing value is reported instead of reading past the array.
						if (--argCount == 0)
						{
							throw new CommandLineSpecException(
								Messages
								.format(
									Messages.COMMAND_LINE_SPEC_REQUIRES_ARG_ERROR_MSG,
									new Object[]
									{ option.formatUsage() }));
						}
						value = args[index];
						// A value that is itself a registered option is refused, so "-a -b" never
						// treats -b as a's value. An unregistered string starting with '-' is
						// still accepted as a value.
						if (isOptionWithValue(value))
						{
							throw new CommandLineSpecException(
								Messages
								.format(
									Messages.COMMAND_LINE_SPEC_REQUIRES_ARG_ERROR_MSG,
									new Object[]
									{ option.formatUsage() }));
						}
						else
						{
							// parseValue returns null for text it does not accept, which is
							// treated as an invalid value.
							parsedValue = option.parseValue(value);
							// Make sure the text looks valid with respect to this option
							if (parsedValue == null)
							{
								throw new CommandLineSpecException(
									Messages
									.format(
										Messages.COMMAND_LINE_SPEC_INVALID_OPTION_ERROR_MSG,
										new Object[]
										{ value, option.formatUsage() }));
							}
							recordOption(option, parsedValue);
						}
					}
					else
					{
						recordOption(option, null);
					}
				}
				// Advances past the option (or its value) and keeps the index and count invariant.
				index++;
				argCount--;
			}
			// If there sre more command line values, they will be assumed to be
			// parameters
			if (argCount > 0)
			{
				// If we get here without having hit an unrecognized option value, then
				// we know that we are looking at a command line that has some parameters
				while (argCount > 0)
				{
					// Any later string starting with '-' or '/' is reported as an unknown option,
					// so options cannot follow arguments.
					if (isOptionString(args[index]))
					{
						throw new CommandLineSpecException(
							Messages
							.format(
								Messages.COMMAND_LINE_SPEC_UNKNOWN_OPTION_ERROR_MSG,
								new Object[]
								{ args[index] }));
					}
					addArgument(args[index]);
					index++;
					argCount--;
				}
				// Arguments are collected first and then rejected as a whole when this spec
				// accepts none.
				if (!acceptsParameters)
				{
					throw new CommandLineSpecException(
						Messages
						.getString(Messages.COMMAND_LINE_SPEC_PARAMETERS_NOT_USED_ERROR_MSG));
				}
			}
			else if (acceptsParameters && parametersRequired)
			{
				// Reached only when nothing follows the options.
				throw new CommandLineSpecException(
					Messages
					.getString(Messages.COMMAND_LINE_SPEC_PARAMETERS_REQUIRED_ERROR_MSG));
			}
			// Check for errors.
			validate();
	}
	catch (CommandLineSpecException spex)
	{
		// The exception's message becomes getErrorMessage, and callers see only false.
		errorMessage = spex.getMessage();
		return false;
	}
	return true;
}

	/**
	 * Called in the process of parsing that may result in multiple option -
	 * value pairs.
	 *
	 * @param option
	 * @param value
	 */
	private final void recordOption(CommandLineOption option, Object value)
	{
		recordUsedOption(option, value);
	}

	private final void addArgument(String value)
	{
		arguments.addElement(value);
	}

	private final void reset()
	{
		errorMessage = null;
		clearUsedOptions();
		arguments.removeAllElements();
	}

	/**
	 * Returns a associated CommandLineOption matching the provided shortName
	 * @param shortName String of shortname to match
	 * @return associated CommandLineOption, or null
	 */
	CommandLineOption findOption(String shortName)
	{
		CommandLineOption target = null;
		Enumeration enumeration = options.elements();
		while (enumeration.hasMoreElements())
		{
			CommandLineOption option = (CommandLineOption) enumeration
				.nextElement();
			if (option.matchesShortName(shortName))
			{
				target = option;
				break;
			}
		}
		return target;
	}

	private final void validate() throws CommandLineSpecException
	{
		// verify that required option are present
		Enumeration enumeration = options.elements();
		// An option registered with hasArgs true counts as required: it must appear at least once.
		while (enumeration.hasMoreElements())
		{
			CommandLineOption option = (CommandLineOption) enumeration
				.nextElement();
			// if an argument is required but not provided
			if (option.hasArgs() && getValuesFor(option).size() == 0)
			{
				throw new CommandLineSpecException(
					Messages
					.format(
						Messages.COMMAND_LINE_SPEC_OPTION_REQUIRED_ERROR_MSG,
						new Object[]
						{ option.formatUsage() }));
			}
		}
		// now check all of the "multiple type options"
		// for more instances of arguments than allowed
		Enumeration usedOptionOptionsEnum = getUsedOptionsEnumeration();
		while (usedOptionOptionsEnum.hasMoreElements())
		{
			CommandLineOption usedOption = (CommandLineOption) usedOptionOptionsEnum
				.nextElement();
			// The number of uses must lie between getArgCount and getArgLimit inclusive. With
			// count 2 and limit 3, one use fails and four uses fail.
			int argCount = getValuesFor(usedOption).size();
			if (usedOption.getArgCount() > argCount)
			{
				throw new CommandLineSpecException(
					Messages
					.format(Messages.COMMAND_LINE_SPEC_MULTIPLE_OPTIONS_REQ_ERROR_MSG,
						new Object[]
						{ usedOption.formatUsage() }));
			}
			if (usedOption.getArgLimit() < argCount)
			{
				throw new CommandLineSpecException(
					Messages
					.format(
						Messages.COMMAND_LINE_SPEC_OPTION_OVERUSED_ERROR_MSG,
						new Object[]
						{ usedOption.formatUsage() }));
			}
		}
		// Make sure that all options in a mutually exclusive set have been
		// specified, and none more than one time.  This is done by merging
		// the set of all options that have unique defaults into a list
		// of unique defaults.  This collection of unique defaults is then
		// checked (backwards) against the registered options.
		Vector uniqueDefaults = new Vector();
		// Options sharing one default value form a mutually exclusive group. Two used options with
		// the same default raise the only-one error.
		enumeration = getUsedOptionsEnumeration();
		// collect all the default (first) values for the used options...
		while (enumeration.hasMoreElements())
		{
			CommandLineOption option = (CommandLineOption) enumeration
				.nextElement();
			Object defaultValue = option.getDefaultValue();
			if (defaultValue != null)
			{// some options have no default for its class.
				// contains compares with equals, so equal defaults on distinct objects also
				// collide.
				if (uniqueDefaults.contains(defaultValue))
				{
					// The default value is referenced more than once
					throw new CommandLineSpecException(
						onlyOneMessage(defaultValue));
				}
				uniqueDefaults.addElement(defaultValue);
			}
		}
		// A used option with a secondary value requires some used option whose default equals it.
		enumeration = getUsedOptionsEnumeration();
		// and check them against the default values...
		while (enumeration.hasMoreElements())
		{
			CommandLineOption option = (CommandLineOption) enumeration
				.nextElement();
			// and check them against the secondary values...
			Object secondary = option.getSecondaryValue();
			// Allow for non-used options
			if (secondary != null && !uniqueDefaults.contains(secondary))
			{
				throw new CommandLineSpecException(conflictMessage(option,
						secondary));
			}
		}
	}

	/**
	 * Useful in detecting ambiguous command syntax. Generates an error message to
	 * indicate that user specified option doesn't correspond to any of the other
	 * named values in the known options set.
	 *
	 * @param option
	 * @param value <code>Object</code> of type not primitive
	 * @return String containing a formatted message string
	 */
	private String conflictMessage(CommandLineOption option, Object value)
	{
		StringBuffer msg = new StringBuffer(200);
		msg.append(option.formatUsage());
		msg.append(Platform.getEOL());
		msg
			.append(Messages
				.getString(Messages.COMMAND_LINE_SPEC_OPTION_MUST_BE_USED_ERROR_MSG));
		msg.append(Platform.getEOL());
		Enumeration enumeration = options.elements();
		while (enumeration.hasMoreElements())
		{
			CommandLineOption linkedOption = (CommandLineOption) enumeration
				.nextElement();
			// Lists every registered option whose default is the same object (identity, not
			// equals) as the missing value.
			if (linkedOption.getDefaultValue() == value)
			{
				msg.append("    ");
				msg.append(linkedOption.formatUsage());
				msg.append(Platform.getEOL());
			}
		}
		return msg.toString();
	}

	private String onlyOneMessage(Object value)
	{
		StringBuffer msg = new StringBuffer(200);
		msg
			.append(Messages
				.getString(Messages.COMMAND_LINE_SPEC_ONLY_ONE_OPTION_ALLOWED_ERROR_MSG));
		msg.append(Platform.getEOL());
		Enumeration enumeration = options.elements();
		while (enumeration.hasMoreElements())
		{
			CommandLineOption option = (CommandLineOption) enumeration
				.nextElement();
			if (option.getDefaultValue() == value)
			{
				msg.append("    ");
				msg.append(option.formatUsage());
				msg.append(Platform.getEOL());
			}
		}
		return msg.toString();
	}

	private final boolean isOptionWithValue(String option)
	{
		if (isOptionString(option))
			// It starts with a dash, but does it match a known
			// option and argument combination?
			return findOption(option.substring(1)) != null;
		else
			// does not start with an option prefix
			return false;
	}

	private final boolean isOptionString(String s)
	{
		// An empty string is never an option, which also keeps charAt(0) from throwing.
		if (s.length() == 0)
			return false;
		else
		{
			char c = s.charAt(0);
			return c == '-' || c == '/';
		}
	}

	/**
	 * Generate a one line string that thoroughly illustrates the format of this
	 * specification.
	 */

	String getUsage(String usageIndent)
	{

		// Build a group of optional options - ones that are typically
		// the first option in the list for the one line usage.
		StringBuffer sb = new StringBuffer(200);
		sb.append(usageIndent);
		Vector inspectedAliases = new Vector();
		// Add the optional ones
		Enumeration enumeration = options.elements();
		while (enumeration.hasMoreElements())
		{
			CommandLineOption option = (CommandLineOption) enumeration
				.nextElement();
			// inspectedAliases makes each exclusive group print once, e.g. " [-a | -b x]", at the
			// position of its first member.
			if (!inspectedAliases.contains(option) && !option.isSelected())
			{
				Object defaultValue = option.getDefaultValue();
				// Options outside any group print alone. They are bracketed unless hasArgs marks
				// them required.
				if (defaultValue == null)
				{
					// Do its own thing
					sb.append(" ");
					if (!option.hasArgs())
					{
						sb.append("[");
					}
					sb.append(CommandLineOption.optionPrefix);
					sb.append(option.getShortName());
					if (option.getArgName() != null)
					{
						sb.append(" ");
						sb.append(option.getArgName());
					}
					if (!option.hasArgs())
					{
						sb.append("]");
					}
				}
				else
				{
					// Find any peers for the current option that
					// have the same default value.
					sb.append(" [");
					boolean firstAlias = true;
					Enumeration localEnum = options.elements();
					while (localEnum.hasMoreElements())
					{
						CommandLineOption candidate = (CommandLineOption) localEnum
							.nextElement();
						// Group members are found by identity of the default value object.
						if (candidate.getDefaultValue() == defaultValue
							&& !inspectedAliases.contains(candidate))
						{
							if (!firstAlias)
							{
								sb.append(" | ");
							}
							sb.append(CommandLineOption.optionPrefix);
							sb.append(candidate.getShortName());
							if (candidate.getArgName() != null)
							{
								sb.append(" ");
								sb.append(candidate.getArgName());
							}
							firstAlias = false;
							// Add the candidate to the list of options that
							// we do not want to revisit during this scan
							inspectedAliases.addElement(candidate);
						}
					}
					sb.append("]");
				}
			}
		}
		// The files placeholder is bracketed when parameters are optional.
		if (acceptsParameters)
		{
			sb.append(" ");
			if (!parametersRequired)
			{

				sb.append("[");
			}
			sb.append(Messages.getString(Messages.COMMAND_LINE_SPEC_FILES));
			if (!parametersRequired)
			{
				sb.append("]");
			}
		}
		return sb.toString();
	}

	private final static int USAGE_MAX_LINE_LENGTH = 79;

	private String wrapText(String usage, int margin)
	{
		StringBuffer sb = new StringBuffer(usage.length());
		int dot = 0;
		int length = usage.length();
		int eolLength = Platform.getEOL().length();
		dot = findWhitespace(usage, 0);
		// if we do not have enough characters to warrant wrapping
		// then we are done
		if (dot == -1)
		{
			sb.append(usage);
		}
		return sb.toString();

	}

	/*
	 * returns -1 in the event that there is not another whitespace to be found,
	 * otherwise, returns the column index where the whitespace was encountered.
	 * whitespaces are space, tab, CR, LF.
	 */
	private int findWhitespace(String text, int beginIndex)
	{
		// Stays -1 when no space, tab, CR or LF occurs at or after beginIndex.
		int index = -1;
		int length = text.length();
		char chr = 0;
		for (int i = beginIndex; i < length; i++)
		{
			chr = text.charAt(i);
			if (chr == ' ' || chr == '\t' || chr == '\r' || chr == '\n')
			{
				index = i;
				break;
			}
		}
		return index;
	}

	/*
	 * Appends the grouping preceded by a space, starting a new indented line
	 * first if it would not fit on the current one.
	 */
	private int appendWrapped(int lineLength, StringBuffer sb, String grouping)
	{
		int margin = 0;
		if (grouping.length() + lineLength > USAGE_MAX_LINE_LENGTH)
		{
			// emit a EOL
			sb.append(Platform.getEOL());
			sb.append("   ");
			margin = 4;
		}
		sb.append(" ");
		sb.append(grouping);
		return lineLength + grouping.length() + 1;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		Enumeration enumeration = options.elements();
		while (enumeration.hasMoreElements())
		{
			CommandLineOption option = (CommandLineOption) enumeration
				.nextElement();
			String str = new StringBuffer().append("Name: ").append(
				option.getShortName()).append(" Value: ").append(option)
				.append(Platform.getEOL()).toString();
			sb.append(str);
		}
		return sb.toString();
	}
}
