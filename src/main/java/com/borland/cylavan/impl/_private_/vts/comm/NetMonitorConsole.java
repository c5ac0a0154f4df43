/*
 * Writes monitor text straight to standard output, and its window calls do nothing.
 */
package com.borland.cylavan.impl._private_.vts.comm;

public class NetMonitorConsole implements NetMonitorImpl
{
  public void display(String s)
  {
    System.out.print(s);
    // Flush so that text without a trailing newline shows at once.
    System.out.flush();
  }

  public void showVM()
  {
  }

  public void destroy()
  {
  }
}
