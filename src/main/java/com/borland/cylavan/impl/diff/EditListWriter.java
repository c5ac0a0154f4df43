package com.borland.cylavan.impl.diff;

import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

/**
 * Writer that writes an EditList.
 *
 */
public abstract class EditListWriter
{
    /**
     * Writes an edit list.
     * 
     * @param edits the edit list to write.
     * @param srcLines number of lines in total source text.
     * @param tgtLines number of lines in total target text.
     */
    public void write (EditList edits, int srcLines, int tgtLines)
        throws IOException
    {
        // initialize loop/call variables
        int startSrc = 1;
        // startSrc and startTgt are the 1-based next lines not yet written on each side.
        int startTgt = 1;
        
        // an edit from the diff-result list
        Edit edit = null;
        
        int srcStart;
        int tgtStart;
        int unchangedLines;
        
        // let the subclass begin its output
        start();
        
        // loop over all edits in the Edit result list
        
        for (Edit result: edits.getChanges())
        {
            edit = result;
            
            // store the start of the sides involved in the 
            // actual edit action (0 for the side not involved)
            
            switch (edit.getAction())
            {
                case Edit.INSERT:
                    // 0 never equals startSrc, which starts at 1, so only the target side stops
                    // the gap loop below.
                    srcStart = 0;
                    tgtStart = edit.getStartTarget();
                    break;

                case Edit.DELETE:
                    srcStart = edit.getStartSource();
                    tgtStart = 0;
                    break;

                case Edit.REPLACE:
                    srcStart = edit.getStartSource();
                    tgtStart = edit.getStartTarget();
                    break;

                default:
                    srcStart = 0;   // compiler satisfaction
                    tgtStart = 0;
                    Assert.internalError("EditListWriter.write(), action=" + 
                        edit.getAction());
                    break;
            }
            
            // calculate the unchangedLines amount
            unchangedLines = 0;
            
            // note:  the "amount" might be calculated in two ways:
            // the first way uses the source start offsets, the 
            // second way uses the target start offsets; 
            // we do not take the absolute difference of the two, 
            // instead we break if either of them match
            
            while (startSrc != srcStart  &&  startTgt != tgtStart)
            {
                // Each pass moves both cursors over one shared unchanged line. Edits must start at
                // or after the cursors. For example, cursors 1,1 and a delete at source 4 loop
                // three times; the gap is then reported from startSrc-3, which is line 1.
                startSrc++;
                startTgt++;

                unchangedLines++;
            }
            
            // write out the unchanged lines
            unchangedLines(startSrc - unchangedLines, startTgt - unchangedLines,
                           unchangedLines);
            
            // put the right edit in the stream based on the action
            switch (edit.getAction())
            {
                case Edit.INSERT:
                    // Only the target cursor moves, since an insert has no source lines.
                    insertLines(startSrc, startTgt, edit.getTargetChanges());
                    startTgt += edit.getTargetChanges();
                    break;

                case Edit.DELETE:
                    // Only the source cursor moves, since a delete has no target lines.
                    deleteLines(startSrc, startTgt, edit.getSourceChanges());
                    startSrc += edit.getSourceChanges();
                    break;
                    
                case Edit.REPLACE:
                    // The argument order differs from the other hooks: source start and count come
                    // first, then target start and count.
                    replaceLines(startSrc, edit.getSourceChanges(), startTgt, 
                        edit.getTargetChanges());
                    startSrc += edit.getSourceChanges();
                    startTgt += edit.getTargetChanges();
                    break;
                    
                default:
                    Assert.internalError("EditListWriter.write(), action2=" + 
                        edit.getAction());
                    break;
            }
        }
        
        // write out the remaining unchanged lines
        unchangedLines(startSrc, startTgt, srcLines-startSrc+1);
        
        // The trailing run above counts source lines only; e.g. srcLines 10 with startSrc 8 gives
        // 3, and the count is 0 once the source is used up.
        finish();
    }
    

    /**
     * Hook for start of write process.
     */
    public abstract void start ()
        throws IOException;


    /**
     * Hook for writing unchanged lines (1-based line numbers).
     */
    public abstract void unchangedLines (int srcStart, int tgtStart, int count)
        throws IOException;


    /**
     * Hook for replacing lines (1-based line numbers).
     */
    public abstract void replaceLines (int srcStart, int srcCount, int tgtStart, int tgtCount)
        throws IOException;


    /**
     * Hook for inserting lines (1-based line numbers).
     */
    public abstract void insertLines (int srcStart, int tgtStart, int count)
        throws IOException;


    /**
     * Hook for deleting lines (1-based line numbers).
     */
    public abstract void deleteLines (int srcStart, int tgtStart, int count)
        throws IOException;


    /**
     * Hook for end of write process.
     */
    public abstract void finish ()
        throws IOException;
}
