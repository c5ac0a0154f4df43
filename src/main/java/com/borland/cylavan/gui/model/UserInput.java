/*
 * Shows messages through an ErrorHandler with a fixed set of buttons (OK/Cancel, Yes/No,
 * Yes/No/Cancel, Reconnect/Cancel) and turns the chosen option into a boolean or returns the
 * option itself. The helpers that check for a null handler answer without prompting, and each one
 * has its own fixed answer.
 */
package com.borland.cylavan.gui.model;

/**
 *  Common helper functions for reusing same logic for
 *  user level input.
 **/
public class UserInput
{
  public static boolean okCancelWarn(ErrorHandler h,String msg)
  {
    // The last argument is the message type, as yesNoCancel names it; the ErrorHandler constants
    // give its values.
    Object res = h.handleMessage(null,msg,new ErrorHandlerOption [] {ErrorHandlerOption.OK,ErrorHandlerOption.CANCEL},0,1,ErrorHandler.WARNING);
    return res == ErrorHandlerOption.OK;
  }

  /**
   * msg is an Object rather than a String, so a component can be shown, as copyItemAndCreateTrace
   * does with CopyItemComponent. The result is true only when the handler returns the OK option
   * itself.
   */
  public static boolean okCancelQuestion(ErrorHandler h, Object msg)
  {
    Object res = h.handleMessage(null,msg, new ErrorHandlerOption[] { ErrorHandlerOption.OK, ErrorHandlerOption.CANCEL }, 0, 1, ErrorHandler.QUESTION);
    return res == ErrorHandlerOption.OK;
  }

  public static ErrorHandlerOption yesNoCancelWarn(ErrorHandler h,String msg)
  {
    return yesNoCancel(h,msg,ErrorHandler.WARNING);
  }

  /**
   * The chosen option is returned as is, so callers must tell YES, NO and CANCEL apart. A null
   * handler yields CANCEL and nothing is shown.
   */
  public static ErrorHandlerOption yesNoCancel(ErrorHandler h,String msg,int messageType)
  {
    if (h == null)  // destroyed eh, don't care about answer
    {
      return ErrorHandlerOption.CANCEL;
    }

    return h.handleMessage(null,msg,new ErrorHandlerOption [] {ErrorHandlerOption.YES,ErrorHandlerOption.NO,ErrorHandlerOption.CANCEL},0,2,messageType);
  }

  /**
   * A null handler, or any answer other than YES, gives false.
   */
  public static boolean yesNoMessage(ErrorHandler h,String msg,int messageType)
  {
    if (h == null)
      return false;

    return ErrorHandlerOption.YES.equals(h.handleMessage(null, msg ,new ErrorHandlerOption [] {ErrorHandlerOption.YES,ErrorHandlerOption.NO},0,1,messageType));
  }

  public static boolean yesNoWarn(ErrorHandler h,String msg)
  {
    return UserInput.yesNoWarn(h, msg, null);
  }

  public static boolean yesNoWarn(ErrorHandler h,String msg, String title)
  {
    if (h == null)
      return false;

    return ErrorHandlerOption.YES.equals(h.handleMessage(title,msg,new ErrorHandlerOption [] {ErrorHandlerOption.YES,ErrorHandlerOption.NO},0,1,ErrorHandler.WARNING));
  }

  public static boolean cancelReconnect(ErrorHandler h, String msg, String title)
  {
    if (h == null)
      return false;

    return ErrorHandlerOption.RECONNECT.equals(h.handleMessage(title, msg, new ErrorHandlerOption [] {ErrorHandlerOption.RECONNECT,ErrorHandlerOption.CANCEL}, 0, 1, ErrorHandler.WARNING));
  }

  /**
   * The show helpers offer a single OK button and discard the answer. With a null handler they do
   * nothing.
   */
  public static void showError(ErrorHandler h, Throwable t)
  {
    if (h != null)
    h.handleError(null, null, t, null,   new ErrorHandlerOption[]{ErrorHandlerOption.OK}, 0, 0, ErrorHandler.ERROR );
  }

  public static void showError(ErrorHandler h, String msg)
  {
    if (h != null)
    h.handleMessage(null,msg,   new ErrorHandlerOption[]{ErrorHandlerOption.OK}, 0, 0, ErrorHandler.ERROR );
  }

  public static void showWarning(ErrorHandler h, String msg)
  {
    if (h != null)
    h.handleMessage(null,msg,   new ErrorHandlerOption[]{ErrorHandlerOption.OK}, 0, 0, ErrorHandler.WARNING );
  }

  public static void showInformation(ErrorHandler h, String msg)
  {
    if (h != null)
    h.handleMessage(null,msg,   new ErrorHandlerOption[]{ErrorHandlerOption.OK}, 0, 0, ErrorHandler.INFORMATION );
  }

  /**
   * Meant for a run of errors: the last one is only shown and counts as continuing (true), and
   * earlier ones continue only on OK. A null handler gives false.
   */
  public static boolean continueError(ErrorHandler h, Throwable err, boolean isLast)
  {
    if (h != null)
    {
      if (isLast)
      {
        showError(h,err);
        return true;
      }
      else
      {
        ErrorHandlerOption resp;
        resp = h.handleError(null, null, err, null, new ErrorHandlerOption[]
        {
          ErrorHandlerOption.OK, ErrorHandlerOption.CANCEL
        }, 0,1, ErrorHandler.ERROR);
        return ErrorHandlerOption.OK.equals(resp);
      }
    }
    return false;
  }

  /**
   * Like continueError, but IGNORE_ALL is also offered and the raw option is returned so the
   * caller can stop prompting. The last error and a null handler both yield OK.
   */
  public static ErrorHandlerOption ignoreError(ErrorHandler h, Throwable err, boolean isLast)
  {
    if (h != null)
    {
      if (isLast)
      {
        showError(h,err);
        return ErrorHandlerOption.OK;
      }
      else
      {
        ErrorHandlerOption resp;
        resp = h.handleError(null, null, err, null, new ErrorHandlerOption[]
        {
          ErrorHandlerOption.IGNORE_ALL, ErrorHandlerOption.OK, ErrorHandlerOption.CANCEL
        }, 1,2, ErrorHandler.ERROR);
        return resp;
      }
    }
    return ErrorHandlerOption.OK;
  }

}
