/*
 * A named regular expression with optional test text and a file-extension string. setRegExp keeps
 * the compiled Pattern in step with its source. clone gives each copy its own compiled Pattern.
 * Equality and hash code use the name alone, so two patterns with the same name but different
 * regexes count as equal.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.patterns;

import com.borland.dspspb.util.helpers.ResourceHelper;

import java.util.regex.Pattern;

public class TextPattern implements Cloneable {
  public TextPattern() {
  }

  public TextPattern(String name, String pattern, String testString) {
    this(name, pattern, testString, null);
  }

  public TextPattern(String name, String pattern, String testString, String ext) {
    this();
    setName(name);
    setRegExp(pattern);
    setTestString(testString);
    setExt(ext);
  }

  public boolean equals(Object other) {
    return ((other instanceof TextPattern) && ((TextPattern)other).getName().equals(getName()));
  }

  public int hashCode() {
    return getName() == null ? 0 : getName().hashCode();
  }
  
  public String getName() {
    return _name;
  }

  public void setName(String newName) {
    _name = newName;
  }

  /**
   * Compiles eagerly, so invalid syntax throws PatternSyntaxException.
   */
  public void setRegExp(String newRegExp) {
    _regExp = newRegExp;
    _pattern = Pattern.compile(_regExp);
  }

  public String getRegExp() {
    // A null regex is turned into "" on first read, which also compiles a Pattern that matches the
    // empty string.
    if(_regExp == null)
      setRegExp("");
    return _regExp;
  }

  public void setTestString(String testString) {
    _testString = testString;
  }

  public String getTestString() {
    if( _testString == null )
      return "";
    return _testString;
  }

  public Pattern getPattern() {
    return _pattern;
  }

  public String getExt() {
    return _extSet;
  }

  public void setExt(String extSet) {
    _extSet = extSet;
  }

  public Object clone() {
    try {
      // Ensures _regExp is non-null before copying, so the copy's own Pattern can be compiled from
      // it.
      getRegExp();  // just in case _regExp == null
      TextPattern ignoreablePattern = (TextPattern)super.clone();
      ignoreablePattern._pattern = Pattern.compile(ignoreablePattern._regExp);
      return ignoreablePattern;
    } catch (CloneNotSupportedException x) {
      throw new InternalError();
    }
  }

  private String _name = DEFAULT_NAME;
  private String _regExp;
  private String _testString;
  private String _extSet;
  private Pattern _pattern;

  private static final String DEFAULT_NAME = ResourceHelper.getString("ui_i18n", "TextPattern.defaultPatternNameId", "text pattern");
}
