package com.caltalix.diff;

import com.caltalix.util.LineReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;

/**
 * A sequence of lines, each a separate character sequence.
 */
public class ParsedCharSequence implements Sequence {

  /**
   * Every method delegates to this object; a constructor sets it and nothing here changes it
   * afterwards.
   */
  protected com.borland.cylavan.impl.diff.ParsedCharSequence m_wrap = null;

  public com.borland.cylavan.impl.diff.ParsedCharSequence unwrap() {
          return m_wrap;
  }


  private ParsedCharSequence(com.borland.cylavan.impl.diff.ParsedCharSequence i) {
          m_wrap = i;
  }

  /**
   * A null argument yields null rather than a wrapper around null.
   */
  public static ParsedCharSequence wrap(com.borland.cylavan.impl.diff.ParsedCharSequence i) {
          ParsedCharSequence o = null;
          if (i == null) {}
          else {
            o = new ParsedCharSequence(i);
          }
          return o;
  }

  /**
   * Creates a line sequence containing the broken up contents of a
   * character sequence.
   * @param s The character sequence to derive lines from.
   */
  public ParsedCharSequence(CharSequence s) throws IOException {
          // A null argument is passed on as null instead of being converted.
          m_wrap = new com.borland.cylavan.impl.diff.ParsedCharSequence((s==null)?(null):(_PrivateMethods_.unwrapCharSequence(s)));
  }

  /**
   * Creates a line sequence containing the broken up contents of a
   * character sequence.
   * @param s The character sequence to derive lines from.
   * @param separator The line separator.
   */
  public ParsedCharSequence(CharSequence s, char separator) throws IOException {
          // Same as the one-argument form, but lines are split on the given separator character.
          m_wrap = new com.borland.cylavan.impl.diff.ParsedCharSequence((s==null)?(null):(_PrivateMethods_.unwrapCharSequence(s)), separator);
  }

  /**
   * Creates a sequence from the given reader.
   * @param r The BufferedReader from which to read lines.
   */
  public ParsedCharSequence(BufferedReader r) throws IOException {
          m_wrap = new com.borland.cylavan.impl.diff.ParsedCharSequence(r);
  }

  /**
   * Creates a sequence from the given reader.
   * @param r The Reader from which to read text.
   */
  public ParsedCharSequence(Reader r) throws IOException {
          m_wrap = new com.borland.cylavan.impl.diff.ParsedCharSequence(r);
  }

  /**
   * Creates a sequence from the given line reader.
   * @param r The LineReader from which to read lines.
   */
  public ParsedCharSequence(LineReader r) throws IOException {
          m_wrap = new com.borland.cylavan.impl.diff.ParsedCharSequence(r);
  }

  /**
   * Creates a sequence containing the contents of the specified file.
   * @param file The file from which to read lines.
   * @exception IOException Thrown by opening/reading the file.
   */
  public ParsedCharSequence(File file) throws IOException {
          m_wrap = new com.borland.cylavan.impl.diff.ParsedCharSequence(file);
  }

  /**
   * Creates a sequence containing the contents of the specified file.
   * @param file The file from which to read lines.
   * @param encoding The encoding of the file.
   * @exception IOException Thrown by opening/reading the file.
   */
  public ParsedCharSequence(File file, String encoding) throws IOException {
          m_wrap = new com.borland.cylavan.impl.diff.ParsedCharSequence(file, encoding);
  }

  /**
   * Creates a sequence containing the contents of the specified file.
   * @param file The file from which to read lines.
   * @exception IOException Thrown by opening/reading the file.
   */
  public ParsedCharSequence(File file, boolean readOnly) throws IOException {
          // The readOnly flag is forwarded unchanged; its effect is decided by the wrapped class.
          m_wrap = new com.borland.cylavan.impl.diff.ParsedCharSequence(file, readOnly);
  }

  /**
   * Creates a sequence containing the contents of the specified file.
   * @param file The file from which to read lines.
   * @param encoding The encoding of the file.
   * @exception IOException Thrown by opening/reading the file.
   */
  public ParsedCharSequence(File file, String encoding, boolean readOnly) throws IOException {
          m_wrap = new com.borland.cylavan.impl.diff.ParsedCharSequence(file, encoding, readOnly);
  }

  /**
   * Add a line to the sequence.
   * @param str The character sequence to add.
   */
  public void addLine(CharSequence str) {
          // A null line is passed on as null; any other value is converted first.
          unwrap().addLine((str==null)?(null):(_PrivateMethods_.unwrapCharSequence(str)));
  }

  /**
   * @param lineNumber The line to get.
   * @return The character sequence for the line.
   */
  public CharSequence getLine(int lineNumber) {
          // The line is converted back through wrapCharSequence rather than returned as the
          // wrapped type.
          return _PrivateMethods_.wrapCharSequence(unwrap().getLine(lineNumber));
  }

  /**
   * @return The number of lines in this sequence.
   */
  public int size() {
          // The wrapped class names this getSize, not size.
          return unwrap().getSize();
  }

  /**
   * Adds a line for the list interface.
   */
  public boolean add(Object o) {
          // Unlike addLine, the argument is passed on as given, with no conversion.
          return unwrap().add(o);
  }

  /**
   * Gets a line for the list interface.
   */
  public Object get(int index) {
          return unwrap().get(index);
  }
}
