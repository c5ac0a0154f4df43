/*
 * Feeds the keepable text splitter the lines of a character stream one at a time, wrapping the
 * given reader in a BufferedReader when it is not one so that readLine is available.
 */
package com.borland.dspspb.diff.readers;

import com.borland.dspspb.diff.engine.rangediff.text.KeepableTextContentSplitter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * <p>Description: Class TextFileReader extends KeepableTextContentSplitter to read lines from a reader preset in constructor</p>
 */

public class TextFileReader extends KeepableTextContentSplitter{

  private BufferedReader myReader;

  public TextFileReader(Reader r) {
    if (!(r instanceof BufferedReader)) {
      r = new BufferedReader(r);
    }
    myReader = (BufferedReader)r;
  }

  /**
   * Rewind requests are ignored, so the reader only moves forward.
   */
  public void ask4Rewind(boolean set) {
  }


  /**
   * Returns null both at end of stream and after an IOException, whose stack trace is printed
   * first.
   */
  protected String getLine() {
    try {
      return myReader.readLine();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    return null;
  }

}
