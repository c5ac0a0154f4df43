package com.caltalix.diff;

import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

/** Writes a list of edits to an arbitrary text output stream. */
public abstract class EditListWriter {

  /**
	 * Internal unification utility. This returns the underlying Diff object used
	 * within this facade and can be useful in library development; although it is
	 * not a general mechanism to use underlying CylaVan objects directly.
	 * 
	 * @return wrapped object. This can be {@code null}.
	 */
	public com.borland.cylavan.impl.diff.EditListWriter unwrap() {
		return m_wrap; // This may be null.
	}

	/** The wrapped implementation object. */
	protected com.borland.cylavan.impl.diff.EditListWriter m_wrap = null;

  /**
   * Called once before the edits are written.
   * @throws IOException as in underlying situations.
   */
  public abstract void start() throws IOException;

  /**
   * Default implementation.
   * Delegates to the wrapped writer if there is one; otherwise walks the edits
   * and calls the respective write-* methods.
   * 
   * @param editList list of changes
   * @param sourceLineCount The number of actual lines on the source.
   * @param targetLineCount The number of actual lines on the target.
   * @throws IOException
   */
  public void write( EditList editList, int sourceLineCount, int targetLineCount ) throws IOException {
    // With a wrapped writer all work is delegated, and start(), finish() and the section callbacks
    // are never called here. The fallback below is for subclasses that leave m_wrap null. It calls
    // getChanges() on editList, so editList must then be non-null.
    if ( null != m_wrap ){
      unwrap().write(editList == null ? null : editList.unwrap(), sourceLineCount, targetLineCount);
    } else {
      int sourceChanges, targetChanges, targetIndex, sourceIndex;
      // Indices are 1-based. A position of 0 therefore never equals an index, so the side an edit
      // does not touch cannot stop the loop below.
      sourceIndex = targetIndex = 1; /*1-based indexing assumed.*/
      Edit previous = null;
      // start() always runs before any section callback, and finish() runs after the trailing
      // unchanged run.
      start();
      for ( Edit data : editList.getChanges() ) {
        int sourcePos, targetPos;
        sourcePos = targetPos = 0;
        switch (data.getAction()) {
          case Edit.INSERT:
            sourcePos = 0;
            targetPos = data.startTarget();
            break;
          case Edit.DELETE:
            sourcePos = data.startSource();
            targetPos = 0;
            break;
          case Edit.REPLACE:
            sourcePos = data.startSource();
            targetPos = data.startTarget();
            break;
          default:
            // After an unexpected action both positions stay 0.
            Assert.internalError("EditListWriter.write(), action="+data.getAction());
            break;
        }
        int count = 0;
        /* Line numbers. */  
        int ln1, ln2;
        // These record where the unchanged run begins, before the loop advances the indices.
        ln1 = sourceIndex;
        ln2 = targetIndex;
        // Both indices advance in lockstep until either one reaches the edit's start, counting the
        // unchanged lines in between. For example, with both indices at 1 and a REPLACE starting
        // at source 4 and target 4, count becomes 3 and both indices end at 4.
        while (true) {
          if (sourceIndex==sourcePos)
            break;
          if (targetIndex==targetPos)
            break;
          sourceIndex++;
          targetIndex++;
          count++;
        }

        /* Unchanged lines before the edit. */
        unchangedLines(ln1, ln2, count);

        switch (data.getAction()) {
          case Edit.INSERT:
            targetChanges = data.getTargetChanges();
            insertLines(sourceIndex, targetIndex, targetChanges);
            // Only the side that changed moves past its changed lines, so the next unchanged run
            // starts right after them.
            targetIndex += targetChanges;
            break;
          case Edit.DELETE:
            sourceChanges = data.getSourceChanges();
            deleteLines(sourceIndex, targetIndex, sourceChanges);
            sourceIndex += sourceChanges;
            break;
          case Edit.REPLACE:
            sourceChanges = data.getSourceChanges();
            targetChanges = data.getTargetChanges();
            replaceLines(sourceIndex, sourceChanges, targetIndex, targetChanges);
            sourceIndex += sourceChanges;
            targetIndex += targetChanges;
            break;
          default:
            Assert.internalError("EditListWriter.write(), action2="+data.getAction());
            break;
        }
      }
      // This is the trailing unchanged run, from sourceIndex through sourceLineCount inclusive.
      // For example, with sourceIndex 8 and 10 source lines, count is 10 - 8 + 1 = 3. When the
      // last edit reaches the end of the source, count is 0.
      unchangedLines(sourceIndex, targetIndex, sourceLineCount - sourceIndex + 1);
      finish();
    }
  }
  
  /**
   * Called once after all edits are written.
   * @throws IOException as in underlying situations.
   */
  public abstract void finish() throws IOException;
 
  /**
   * Begin an unchanged section of the file.
   * 
   * @param startX one-based source index.
   * @param startY one-based target index.
   * @param count how many lines in this section.
   * @throws IOException in case of IO problem
   */
  public abstract void unchangedLines( int startX, int startY, int count ) throws IOException;
  
  /**
   * Replace lines, begin a new changed section in the file.
   * 
   * @param sourceIndex one-based index for the source code
   * @param sourceCount number of deleted lines.
   * @param targetIndex one-based index for the target code
   * @param targetCount number of changed lines.
   * @throws IOException in case of IO problem
   */
  public abstract void replaceLines(int sourceIndex, int sourceCount, 
      int targetIndex, int targetCount) throws IOException ;
  
  /**
   * Begin a new insert-only section of the file.
   * 
   * @param sourceIndex one-based index.
   * @param targetIndex one-based index.
   * @param count how many lines in this section.
   * @throws IOException in case of IO problem
   */
  public abstract void insertLines( int sourceIndex, int targetIndex, int count ) throws IOException;
    
  /**
   * Begin a new delete-only section of the file.
   * 
   * @param sourceIndex one-based index.
   * @param targetIndex one-based index.
   * @param count how many lines in this section.
   * @throws IOException in case of IO problem
   */
  public abstract void deleteLines( int sourceIndex, int targetIndex, int count ) throws IOException ;

}
