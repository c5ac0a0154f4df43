/*
 * A named setting: a key plus a replaceable value, with typed subclasses for String, boolean and
 * int values. Identity rests only on the key, so an Option equals another Option or a plain String
 * with the same key, and hashes like that key.
 */
package com.borland.dspspb.util;

public class Option {

  public static class StringOption extends Option {
    public StringOption(String key, String value) {
      super(key,value);
    }
    public String stringValue() {
      return((String) defaultValue());
    }
  }

  public static class BooleanOption extends Option {
    public BooleanOption(String key, boolean value) {
      super(key,new Boolean(value));
    }
    public boolean booleanValue() {
      return(((Boolean) defaultValue()).booleanValue());
    }
  }

  public static class IntegerOption extends Option {
    public IntegerOption(String key, int value) {
      super(key,new Integer(value));
    }
    public int intValue() {
      return(((Integer) defaultValue()).intValue());
    }
  }
  

  public Option(String key, Object defaultValue) { myKey = key; myDefaultValue = defaultValue; }
  public final String key() { return(myKey); }
  public final Object defaultValue() { return(myDefaultValue); }
  /**
   * Stores the new value and hands back the previous one.
   */
  public final Object replaceValue(Object defaultValue) { 
    Object result        = myDefaultValue;
                        myDefaultValue = defaultValue;
    return(result);
  }
  public boolean isPersistent() { return(isPersistent); } 
  public void setPersistent(boolean set) { isPersistent = set; }
  public boolean isConfigurable() { return(isConfigurable); }
  public void setConfigurable(boolean set) { isConfigurable = set; }
  public final int hashCode() { return(key().hashCode()); }
  /**
   * A String argument matches when it equals key(); String.equals itself never returns true for an
   * Option, so the match holds only with the Option on the left.
   */
  public final boolean equals(Object option) { 
    return((option instanceof Option && ((Option) option).key().equals(key())) ||
           (option instanceof String && ((String) option).equals(key()))); 
  }
  public final String toString() { return(key()); }
 
  
  private String  myKey;
  private Object  myDefaultValue;
  /**
   * New options start persistent and configurable until set otherwise.
   */
  private boolean isPersistent = true;
  private boolean isConfigurable = true;
  
}
