package com.caltalix.cylavan.commandline;

import com.caltalix.util.Platform;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class deals with the specification for the command line parameters
 * allowed for a particular stcmd command.  It can also parse an actual
 * set of command line parameters.
 */
class CommandLineSpec
{
  private String            errorMessage = null;
  private Vector            arguments = new Vector(); // all stray args
  private Vector            options = new Vector(); // all allowed options
  private boolean           allowsParameters = true;
  private boolean           requiresParameters = true;
  
  // Variables used by the parse method
  private Vector            matchedOptions = new Vector();
  /**
   * matchedOptions and matchedValues are parallel: entry i of one belongs with entry i of the
   * other, and an option given twice appears twice. seenOptions holds each option once, in the
   * order first seen.
   */
  private Vector            matchedValues = new Vector();
  private Vector            seenOptions = new Vector();
  private static final String SEPARATOR = " ";

  /**
   * Get an Enumeration of all selected options.
   * @return an Enumeration, each member of which is of type Option
   * and was selected for application to the command currently being
   * processed.
   */
  Enumeration getSeenOptions()
  {
    return seenOptions.elements();
  }
  
  /**
   * Get the values given for a particular Option on the command line.
   * @param _option is the same Option as defined for the current
   * command line processor.  
   * @return a Vector of values corresponding to the parameter values
   * the user typed in following the given Option.  If no such option
   * was seen, a zero-length Vector is returned.
   */
  Vector getValues( Option _option )
  {
    Vector answer = new Vector();
    Enumeration oe = matchedOptions.elements();
    Enumeration ve = matchedValues.elements();
    while (oe.hasMoreElements())
    {
      Option candidate = (Option)oe.nextElement();
      // Both enumerations advance together; this relies on the two lists always having equal
      // length.
      Object value = ve.nextElement();
      if (candidate.equals(_option))
      {
        answer.addElement(value);
      }
    }
    return answer;
  }
  
  /**
   * Get the Vector of values matched against the Option objects
   * in a given list.
   * @param _options is a list of Option objects as defined for 
   * the current command line processor.  
   * @return a Vector of values found for this list of options.
   */
  Vector getValuesFor( Vector _options )
  {
    Vector results = new Vector();
     Enumeration oe = matchedOptions.elements();
     Enumeration ve = matchedValues.elements();
     while (oe.hasMoreElements())
     {
       Option candidate = (Option)oe.nextElement();
       Object value = ve.nextElement();
       if (_options.contains(candidate))
       {
         results.addElement(value);
       }
     }
     return results;
  }

  
  /**
   * Record an option/value pair found during parsing
   */
  private void recordMatch( Option _option, Object _value )
  {
    // Repeats are recorded in the match lists so occurrence counts can be checked, but seenOptions
    // stays free of duplicates.
    if (!seenOptions.contains(_option))
      seenOptions.addElement(_option);
      
    matchedOptions.addElement(_option);
    matchedValues.addElement(_value);
  }
  
  private void reset()
  {
    matchedOptions.removeAllElements();
    matchedValues.removeAllElements();
    seenOptions.removeAllElements();
  }
  
  
  /**
   * Create an empty specification for a command line argument list.
   * @param _allowParameters set to true if the ultimate command
   *        takes any parameters.
   * @param _requireParameters set to true if the ultimate command
   *        requires at least one parameter.
   */
  CommandLineSpec(boolean _allowParameters, boolean _requireParameters)
  {
    super();
    this.allowsParameters = _allowParameters;
    this.requiresParameters = _requireParameters;
  }

  /**
   * Add an Option to the specification.
   */
  final void addOption( Option _option )
  {
    options.addElement(_option);
  }

  /**
   * Remove an Option from the specification.
   */
  final void removeOption( String _shortName )
  {
    // The name is mapped through lookupShortName first; if no option matches, removeElement(null)
    // leaves the list unchanged.
    Option option = findOptionByName(Option.lookupShortName(_shortName));
    options.removeElement(option);
  }
  
  
  /**
   * Drops a standard option that the command does not take, as removeOption does.
   */
  final void addName( String _shortName )
  {
    removeOption(_shortName);
  }

  /**
   * @return the option that the short name selects, or null.
   */
  final Option resolveOption( String _shortName )
  {
    return findOptionByName(_shortName);
  }

  /**
   * @return the values given for the options of the list, option by option in list order.
   */
  final Vector filterSetValues( Vector _options )
  {
    Vector results = new Vector();
    Enumeration e = _options.elements();
    while (e.hasMoreElements())
    {
      Object option = e.nextElement();
      if (option != null)
      {
        Vector values = getValues((Option)option);
        for (int i = 0; i < values.size(); i++)
          results.addElement(values.elementAt(i));
      }
    }
    return results;
  }

  /**
   * Reports a check that failed after parsing; the message is read back with getErrorMessage.
   */
  final void printError( String _message )
  {
    setErrorMessage(_message);
  }

  /**
   * @return the error message of the last parse, followed by the options' usage.
   */
  final String getUsageMessage()
  {
    String message = getErrorMessage();
    return (message == null ? "" : message + Platform.getEOL()) + getUsage();
  }

  /**
   * Given an option name string, in the form expected by
   * the <code>Option.matchesName</code> method, return an Option
   * object that was selected by the user for this command line
   * instance.
   * @param optionName is the name identifying the option.
   * @return the Option object, if this option was selected,
   * null otherwise.
   */
  final Option findSeenOption( String optionName )
  {
    Option answer = null;
    Enumeration oe = getSeenOptions();
    while (oe.hasMoreElements())
    {
      Option candidate = (Option)oe.nextElement();
      if (candidate.matchesName(optionName))
      {
        answer = candidate;
        break;
      }
    }
    return answer;
  }
  
  /**
   * Get the "arguments" from the command line.  These are all arguments that
   * are not options or parameters to options.
   */
  final String[] getArguments()
  {
    // Returns a copy, so changes to the array do not affect the parsed arguments.
    int argCount = arguments.size();
    String[] argArray = new String[argCount];

    for (int index = 0 ; index < argCount ; index++)
    {
      argArray[index] = (String)arguments.elementAt(index);
    }

  	return argArray;
  }

  final String getErrorMessage()
  {
     return errorMessage;
  }
  
  void setErrorMessage( String _message )
  {
    errorMessage = _message;
  }

  final String getUsage()
  {
    StringBuffer buf = new StringBuffer();
    Enumeration e = options.elements();
    while (e.hasMoreElements())
    {
      Option option = (Option)e.nextElement();
      if (!option.isSelected())
      {
        buf.append("    ");
        buf.append(option.getFormattedUsage());
        buf.append(Platform.getEOL());
      }
    }
    return buf.toString();
  }

  /**
   * Parse an input set of arguments against the syntactic constraints
   * set up when the CommandLineSpec object was created.
   *
   * @param _args are the command line parameters
   * @return true if everything checks out, false otherwise.  A false
   * return results in an error message, which may be retrieved with a
   * call to the <code>getErrorMessage()</code> method.
   */
  final boolean parse( String[] _args )
  {
    // Clears the results of any earlier parse so the same spec can be parsed again.
    clearState();

    int argCount = _args.length;
    int offset = 0;
    String parm = null;
    String arg = null;
    Object value = null;
    Option option = null;

    try
    {
      // Options are recognised only at the front of the list; the first argument that is not a
      // known option ends this phase.
      while (argCount > 0 && isOptionWithValue(_args[offset]))
      {
        arg = _args[offset];
        // Allow a '-' or '/' preceding the option name
        option = findOptionByName(arg.substring(1));
        if (option == null)
          throw new CommandLineException(Messages.getMessage("COMMAND_LINE_SPEC_UNKNOWN_OPTION_ERROR_MSG",new Object[]{arg}));
      
        if (option.hasArg())
        {
          // The option takes an argument, so look at the next parameter...
          offset += 1;
          // argCount counts the arguments left including the current one, so reaching zero here
          // means the option is last with no value after it.
          if (--argCount == 0)
            throw new CommandLineException(Messages.getMessage("COMMAND_LINE_SPEC_REQUIRES_ARG_ERROR_MSG", new Object[]{option.getFormattedUsage()} ));

          parm = _args[offset];
          // A value that names a known option is rejected, as in "-p -q"; one starting with '-'
          // that matches no option is accepted as the value.
          if (isOptionWithValue(parm))
            throw new CommandLineException(Messages.getMessage("COMMAND_LINE_SPEC_REQUIRES_ARG_ERROR_MSG", new Object[]{option.getFormattedUsage()}));

          // resolveValue returns null to reject a value, as LockOption does for anything but lock,
          // exlock or unlock.
          value = option.resolveValue(parm);
          if (value == null)
            throw new CommandLineException(Messages.getMessage("COMMAND_LINE_SPEC_INVALID_OPTION_ERROR_MSG", new Object[]{parm,option.getFormattedUsage()} ));

          addMatch(option, value);
        }
        else
        {
          // The option does not take any arguments
          addMatch(option, null);
        }
        offset += 1;
        argCount -= 1;
      }

      // Check stray arguments to see if illegal options are present
      if (argCount > 0)
      {
        while (argCount > 0)
        {
          // Once options end, any argument beginning with '-' or '/' fails as an unknown option,
          // known or not, including one such as "/tmp/a".
          if (isOptionPrefix(_args[offset]))
            throw new CommandLineException(Messages.getMessage("COMMAND_LINE_SPEC_UNKNOWN_OPTION_ERROR_MSG",new Object[]{_args[offset]}));

          addArgument(_args[offset++]);
          argCount -= 1;
        }
        // Stray arguments are collected before this check, but the whole parse still fails.
        if (!allowsParameters)
        {
          // This command takes no parameters
          throw new CommandLineException(Messages.getMessage("COMMAND_LINE_SPEC_PARAMETERS_NOT_USED_ERROR_MSG"));
        }
      }
      else if (requiresParameters)
        throw new CommandLineException(Messages.getMessage("COMMAND_LINE_SPEC_PARAMETERS_REQUIRED_ERROR_MSG"));

      // Cross-option rules run only after every argument has been consumed.
      validate();
      
      return true;

    }
    catch (CommandLineException e)
    {
      // Parse errors never escape; the message is kept for getErrorMessage and false is returned.
      errorMessage = e.getMessage();
      return false;
    }
  }
  
  private final void addMatch( Option _option, Object _value )
  {
    recordMatch(_option, _value);
  }
  
  
  private final void addArgument( String _arg )
  {
    arguments.addElement(_arg);
  }

  private final void clearState()
  {
    errorMessage = null;
    reset();
    arguments.removeAllElements();
  }

  /**
   * Find an Option with the specified name.
   * @param name is the option name, a String that is compared using
   * <code>Option.matchesName</code>.
   * @return a reference to the Option object thus identified, if the
   * name is known.
   */
  Option findOptionByName( String name )
  {
    Option match = null;
    Enumeration en = options.elements();
    while (en.hasMoreElements())
    {
      Option candidate = (Option)en.nextElement();
      if (candidate.matchesName(name))
      {
        match = candidate;
        break;
      }
    }
    return match;
  }
  
  /**
   * Post parsing validation
   * <ol>
   * <li>Validate that every required option was seen.</li>
   * <li>Validate that every seen option occurs at least as often as
   * required and no more often than allowed.</li>
   * <li>Validate that only one option of an exclusive group was selected.</li>
   * <li>Validate that a seen option depending on a group is accompanied by
   * an option of that group.</li>
   * </ol>
   */
  private final void validate() throws CommandLineException
  {
    Enumeration en;
    Object value;
    Option opt;
    // 1
    en = options.elements();
    while (en.hasMoreElements())
    {
      opt = (Option)en.nextElement();
      // Every option created as taking a value is mandatory: parsing fails unless it was given at
      // least once.
      if (opt.takesValue() && getValues(opt).size() == 0)
      {
        throw new CommandLineException(Messages.getMessage("COMMAND_LINE_SPEC_OPTION_REQUIRED_ERROR_MSG", new Object[]{opt.getFormattedUsage()}));
      }
    }
    // 2
    en = getSeenOptions();
    while (en.hasMoreElements())
    {
      opt = (Option)en.nextElement();
      // Options without an argument record a null value, which still counts here as one
      // occurrence.
      int argCount = getValues(opt).size();
      // getArgRequirement is the minimum and getArgMultiplicity the maximum number of occurrences.
      if (opt.getArgRequirement() > argCount)
        throw new CommandLineException(Messages.getMessage("COMMAND_LINE_SPEC_MULTIPLE_OPTIONS_REQ_ERROR_MSG", new Object[]{opt.getFormattedUsage()} ));
        
      if (opt.getArgMultiplicity() < argCount)
        throw new CommandLineException(Messages.getMessage("COMMAND_LINE_SPEC_OPTION_OVERUSED_ERROR_MSG", new Object[]{opt.getFormattedUsage()} ));
    }

    // 3.  First collect all values, and if any "possibility" shows up more than once, we fail.
    Vector seen = new Vector();
    en = getSeenOptions();
    while (en.hasMoreElements())
    {
      // The default value acts as a group key, and two seen options sharing it conflict. Example:
      // options a and b both keyed G, with a and b both given, fail here.
      value = ((Option)en.nextElement()).getDefaultValue();
      if (value != null)
      {
        if (seen.contains(value))
          throw new CommandLineException(describeConflict(value));
        else
          seen.addElement(value);
      }
    }

    // 4.  Now check for each secondary value on options that were seen.  
    // If no option of that group was selected we have a violation.
    en = getSeenOptions();
    while (en.hasMoreElements())
    {
      Option anOpt = (Option)en.nextElement();
      // An alternate value names a group from which some seen option must also come, else parsing
      // fails.
      value = anOpt.getAlternateValue();
      if (value != null && !seen.contains(value))
        throw new CommandLineException(describeRequiredOption(anOpt, value));
    }
  }

  private String describeRequiredOption(Option _chosenOption, Object _value)
  {
    // Lists every option of the required group after the option that needs it.
    StringBuffer description = new StringBuffer(200);
    description.append(_chosenOption.getFormattedUsage());
    description.append(Platform.getEOL());
    description.append(Messages.getMessage("COMMAND_LINE_SPEC_OPTION_MUST_BE_USED_ERROR_MSG"));
    description.append(Platform.getEOL());

    Option opt;
    Enumeration en = options.elements();
    while (en.hasMoreElements())
    {
      opt = (Option)en.nextElement();
      if (opt.getDefaultValue() == _value)
      {
        description.append("    ");
        description.append(opt.getFormattedUsage());
        description.append(Platform.getEOL());
      }
    }
    return description.toString();
  }

  // Derive a user legible description of an invalid use of the command
  private String describeConflict( Object _value )
  {
    StringBuffer description = new StringBuffer(200);
    description.append(Messages.getMessage("COMMAND_LINE_SPEC_ONLY_ONE_OPTION_ALLOWED_ERROR_MSG"));
    description.append(Platform.getEOL());

    Option opt;
    Enumeration en = options.elements();
    while (en.hasMoreElements())
    {
      opt = (Option)en.nextElement();

      if (opt.getDefaultValue() == _value)
      {
        description.append("    ");
        description.append(opt.getFormattedUsage());
        description.append(Platform.getEOL());
      }
    }
    return description.toString();
  }
  
  
  private final boolean isOptionWithValue( String _arg )
  {
    // Only a prefix followed by a known option name counts; "-zz" for an unknown zz returns false.
    boolean match = false;
    if (isOptionPrefix(_arg))
    {
      Option opt = findOptionByName(_arg.substring(1));
      if (opt != null)
        match = true;
    }
    return match;
  }

  private final boolean isOptionPrefix( String _arg )
  {
    // An empty argument is never an option prefix, so "" becomes a stray argument.
    if (_arg.length() == 0)
      return false;
      
    char firstChar = _arg.charAt(0);
    return (firstChar == '-' || firstChar == '/');
  }

  
  // Determine the usage text for this command, based on the options
  String buildUsage( String _commandName )
  {
    StringBuffer usage = new StringBuffer(200);
    usage.append(_commandName);
    
    // Used to determine when to separate using bars
    Option opt;
    Object value;
    boolean firstGroupMember = true;
    
    // Check all options that are shown in the usage
    Vector usedAlready = new Vector();
    Enumeration en = options.elements();
    while (en.hasMoreElements())
    {
      opt = (Option)en.nextElement();
      // Group members are processed in bulk, so skip any we've done
      if (usedAlready.contains(opt) || opt.isSelected())
        continue;

      value = opt.getDefaultValue();
      if (value != null)
      {
        // Group members share one bracket, e.g. " [-a | -b val]", and are marked used so they are
        // not listed again.
        usage.append(" [");
        firstGroupMember = true;

        // Generate group members
        Option opt2;
        Enumeration en2 = options.elements();
        while (en2.hasMoreElements())
        {
          opt2 = (Option) en2.nextElement();
          if (opt2.getDefaultValue() == value && !usedAlready.contains(opt2))
          {
            if (!firstGroupMember)
              usage.append(" | ");
              
            usage.append(Option.optionPrefix);
            usage.append(opt2.getShortName());
            if (opt2.getArgName() != null)
            {
              usage.append(" ");
              usage.append(opt2.getArgName());
            }
            firstGroupMember = false;
            usedAlready.addElement(opt2);
          }
        }
        usage.append("]");
      }
      else
      {
        // This option is not a member of any group
        usage.append(" ");
        // Options that take a value are shown without brackets because validate treats them as
        // required; others are bracketed as optional.
        if (!opt.takesValue())
          usage.append("[");
          
        usage.append(Option.optionPrefix);
        usage.append(opt.getShortName());
        if (opt.getArgName() != null)
        {
          usage.append(" ");
          usage.append(opt.getArgName());
        }
        if (!opt.takesValue())
          usage.append("]");
      }
    }
    // End checking options

    
    // Add parameters
    if (allowsParameters)
    {
      usage.append(" ");
      // The file parameter is bracketed only when it is optional.
      if (!requiresParameters)
        usage.append("[");
        
      usage.append(Messages.getMessage("COMMAND_LINE_SPEC_FILES"));
        
      if (!requiresParameters)
        usage.append("]");
    }
    
    return usage.toString();
  }
  
  /**
   * Returns a String representation of this object.
   * @return a multi-line String containing the names and values for each
   * Option object in this command line specification.
   */
  public String toString()
  {
      StringBuffer sb = new StringBuffer ();
      Enumeration e = options.elements ();

      while (e.hasMoreElements ()) {
          Option opt = (Option)e.nextElement ();
          sb.append ("Name: " + opt.getShortName () + " Value: " + opt + Platform.getEOL ());
    }
      return sb.toString ();
  }
}
