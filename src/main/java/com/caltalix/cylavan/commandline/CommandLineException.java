package com.caltalix.cylavan.commandline;

/**
 * Internal exception used when command line parsing runs into
 * validation or syntax errors.
 */
class CommandLineException extends Exception
{
  private static final long serialVersionUID = 7421100972128447830L;

  /**
   * The message is what parse stores and getErrorMessage later returns.
   */
  CommandLineException(String _msg)
  {
    super(_msg);
  }
}
