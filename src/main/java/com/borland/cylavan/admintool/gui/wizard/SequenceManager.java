package com.borland.cylavan.admintool.gui.wizard;

/**
 *  Interface definition to build and traverse a list of steps
 *  in a wizard.
 *
 */
public interface SequenceManager
{
  public String getFirst();

  public void setFirst(String name);

  public String getCurrent();

  public void setCurrent(String name);

  /**
   * Steps are keyed by name, so next and previous are looked up from any given step.
   */
  public String getNext(String name);

  public void setNext(String name, String nextname);

  public String getPrevious(String name);

  public void setPrevious(String name, String nextname);
}
