package com.caltalix.diff;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

/** Edit List Writer, which writes diff edits into an arbitrary {@link Writer}. */
public class ConsoleWriter extends EditListWriter {

  /**
	 * Internal unification utility. This returns wrapped unification object of type
	 * {@link com.borland.cylavan.impl.diff.ConsoleWriter}.
	 * 
	 * @return wrapped object. This can be {@code null}.
	 * @see #wrap(com.borland.cylavan.impl.diff.ConsoleWriter)
	 */
  com.borland.cylavan.impl.diff.ConsoleWriter unwrapCnslWrtr() {
    // Both constructors store an implementation ConsoleWriter in m_wrap, so this cast holds unless
    // a subclass reassigns the protected field.
    return (com.borland.cylavan.impl.diff.ConsoleWriter)m_wrap;
  };

	/**
	 * Constructor.
	 */
	private ConsoleWriter(com.borland.cylavan.impl.diff.ConsoleWriter value) {
		m_wrap = value;
	}

	/**
	 * Returns a wrapper wrapping the given thing, or {@code null} if given
	 * {@code null}.
	 * 
	 * @param value the wrapped thing to be wrapped in the new wrapper.
	 * @return the new wrapper.
	 * @see #unwrapCnslWrtr()
	 */
	public static ConsoleWriter wrap(com.borland.cylavan.impl.diff.ConsoleWriter value) {
		return value == null ? null : new ConsoleWriter(value);
	}
  
  /**
   * Constructor taking a {@link BufferedWriter}; delegates to the {@link Writer} variant.
   * 
   * @param wrapped output writer
   * @param allowEOL EOL flag passed to the implementation
   * @param lineNeg first line setting passed to the implementation
   * @param lineNo second line setting passed to the implementation
   * @param newSource the source sequence
   * @param newTarget the target sequence
   * 
   * @see #ConsoleWriter(Writer,boolean,int,int,ParsedCharSequence,ParsedCharSequence)
   */
  public ConsoleWriter( BufferedWriter wrapped, boolean allowEOL, int lineNeg, int lineNo,
      ParsedCharSequence newSource, ParsedCharSequence newTarget
      ){
    // The cast selects the Writer overload, so this call does not recurse into this constructor.
    this( (Writer)wrapped, allowEOL, lineNeg, lineNo, newSource, newTarget );
  }
  
  /** Constructor. */
  public ConsoleWriter( Writer wrapped, boolean allowEOL, int lineNeg, int logLineNo,
      ParsedCharSequence newSource, ParsedCharSequence newTarget
      ) {
    // Null sequences are passed as null, and others are unwrapped. m_wrap is always non-null here,
    // so the inherited write() takes its delegating branch. Then the implementation writes
    // everything, and the overrides below are not called by it.
    m_wrap = new com.borland.cylavan.impl.diff.ConsoleWriter( wrapped, allowEOL, lineNeg, logLineNo,
        newSource == null ? null : newSource.unwrap(),
        newTarget == null ? null : newTarget.unwrap()
        );
  }

	/**
	 * Called at the very beginning of the whole process.
	 * 
	 * @throws IOException as underlying errors.
	 */
  public void start() throws IOException {
    // This and the callbacks below only forward to the wrapped writer. They rely on m_wrap being
    // non-null.
    unwrapCnslWrtr().start();
  }
  
	/**
	 * Called at the end of the whole process.
	 * 
	 * @throws IOException as underlying errors.
	 */
  public void finish() throws IOException {
    unwrapCnslWrtr().finish();
  }
  
  /**
   * Called when a sequence of lines is all the same.
   * @param startX index of first source line.
   * @param startY index of first target line.
   * @param count how many lines are there
   * @throws IOException in case of IO error
   */
  public void unchangedLines( int startX, int startY, int count ) throws IOException {
    unwrapCnslWrtr().unchangedLines(startX, startY, count);
  }

  /** Called to insert new lines. */
  public void insertLines(int startX, int startY, int count) throws IOException {
    unwrapCnslWrtr().insertLines(startX, startY, count);
  }

  /** Called to delete lines. */
  public void deleteLines(int startX, int startY, int count) throws IOException {
    unwrapCnslWrtr().deleteLines(startX, startY, count);
  }

  /** Called to replace lines. */
  public void replaceLines(int startX, int countX, int startY, int countY) throws IOException {
    unwrapCnslWrtr().replaceLines(startX, countX, startY, countY);
  }
  
}
