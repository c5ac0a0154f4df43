package com.caltalix.cylavan.commandline;

/**
 * A subclass of the Option class that knows its own possible values and
 * how to validate them.
 */
class LockOption extends Option
{

  /**
   * Create a lock option.  Other than the fact that this class knows
   * the allowed lock values, this class is just like the parent.
   * @see Option
   */
  LockOption(String _shortName, boolean _takesValue)
  {
    super(_shortName, _takesValue);
  }

  /**
   * Determine whether an argument is a member of the allowed set for this option
   * and if it is a valid argument, return a non-null value.  The validated value
   * itself is returned.
   * @param _arg is the parameter, which must match one of the allowed
   *        parameters, ignoring case.
   * @return the parameter if it validated, null otherwise.
   */
  Object resolveValue(String _arg)
  {
    // The check ignores case, but the argument is returned as typed, so "ExLock" passes and comes
    // back as "ExLock"; users of the value should compare ignoring case too.
    String arg = _arg.toLowerCase();
    return (("lock".equals(arg) || "exlock".equals(arg) || "unlock".equals(arg)) ? _arg : null);
  }

}
