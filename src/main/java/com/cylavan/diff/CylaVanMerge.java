package com.cylavan.diff;

import com.cylavan.File;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.diff.BasicCompare;
import com.borland.cylavan.impl.diff.CharSequence;
import com.borland.cylavan.impl.diff.CylaVanDiff;
import com.borland.cylavan.impl.diff.DiffCompare;
import com.borland.cylavan.impl.diff.DiffException;
import com.borland.cylavan.impl.diff.Edit;
import com.borland.cylavan.impl.diff.EditList;
import com.borland.cylavan.impl.diff.ParsedCharSequence;
import com.cylavan.util.Platform;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;

public final class CylaVanMerge
{
  public CylaVanMerge()
  {
    super();
  }
  
  public static final class FileDetails
  {
    public FileDetails(java.io.File file, Encoding enc, String label)
    {
      this.file = file;
      this.m_encoding = enc;
      this.m_label = label;
    }
    public FileDetails(java.io.File file, Encoding enc)
    {
      this.file = file;
      this.m_encoding = enc;
    }
    public FileDetails(java.io.File file)
    {
      this.file = file;
    }

    public java.io.File getFile()
    {
      return file;
    }

    public Encoding getEncoding()
    {
      return m_encoding;
    }
    public String getLabel()
    {
      return m_label;
    }
     private final java.io.File file;
    /**
     * An unset encoding stays ISO_8859_1 and an unset label stays null; a null label appears as
     * "null" after a marker.
     */
    private Encoding m_encoding = Encoding.ISO_8859_1;
    private String m_label = null;
  };
  public void setComparer(DiffCompare comparer)
  {
    m_comparer=comparer;
  }
  
  public DiffCompare getComparer()
  {
    return m_comparer;
  }
  
  public void setEOL(File.EOLFormat eol)
  {
    m_eol=eol;
  }
  
  public File.EOLFormat getEOL()
  {
    return m_eol;
  }
  
  public void setShowFromCommon(boolean b) 
  {
    m_showFromCommon = b;
  }
  
  public boolean getShowFromCommon() 
  {
    return m_showFromCommon;
  }
  
  public void setOverlapOnly(boolean b) 
  {
    m_overlapOnly = b;
  }

  public boolean getOverlapOnly() 
  {
    return m_overlapOnly;
  }

  /**
   * Writes the merge of the three inputs into mergedFile using this object's settings. Returns
   * true when any group was written with markers: always for DIFF_ALL, and for DIFF_2ND when
   * showFromCommon is set.
   */
  public boolean merge( FileDetails mineFile, 
                        FileDetails commonFile, 
                        FileDetails yoursFile,
                        FileDetails mergedFile )
               throws IOException,DiffException
  {
    return merge(mineFile,commonFile,yoursFile,m_comparer,mergedFile,m_showFromCommon,m_overlapOnly,m_eol);
  }
  
  private boolean merge( FileDetails mineFile, 
                         FileDetails commonFile, 
                         FileDetails yoursFile,
                         DiffCompare comparer,
                         FileDetails mergedFile,
                         boolean showFromCommon,
                         boolean overlapOnly,
                         File.EOLFormat mergedFileEOL )
                throws IOException,DiffException
  {
    OutputStream output = null;
    try
    {
      // Opening truncates the file. The finally block closes it even when the merge throws, and
      // whatever was written so far remains.
      output = new BufferedOutputStream( new FileOutputStream(mergedFile.getFile()), 65536 );
      String mergedFileEncoding = mergedFile.getEncoding().getPlatformName();
      // Falls back to the encoding's name when it has no platform name. The result is used as an
      // OutputStreamWriter charset name.
      if( null == mergedFileEncoding )
        mergedFileEncoding = mergedFile.getEncoding().getName();
      return merge(  mineFile, commonFile, yoursFile, comparer,
                 output, mergedFileEncoding, showFromCommon, 
                 overlapOnly, mergedFileEOL );
    }
    finally
    {
      if( null != output )
        output.close();
    }
  }
  
  private boolean merge( FileDetails mineFile, 
                         FileDetails commonFile, 
                         FileDetails yoursFile,
                         DiffCompare comparer,
                         OutputStream mergedFile,
                         String mergedFileEncoding,
                         boolean showFromCommon,
                         boolean overlapOnly,
                         File.EOLFormat mergedFileEOL )
               throws IOException, DiffException
  {
    ParsedCharSequence mine = new ParsedCharSequence( mineFile.getFile(),mineFile.getEncoding() );
    ParsedCharSequence common = new ParsedCharSequence( commonFile.getFile(),commonFile.getEncoding() );
    ParsedCharSequence yours = new ParsedCharSequence( yoursFile.getFile(),yoursFile.getEncoding() );
    MergeEdit mergeEdits = merge( mine, common, yours, comparer );
    BufferedWriter w = new BufferedWriter( new OutputStreamWriter(mergedFile,mergedFileEncoding) );
    try
    {
    	return outputMergeEdits( w, mine, common, yours, comparer, mergeEdits,
    	                         mineFile.getLabel(), commonFile.getLabel(), yoursFile.getLabel(),
    	                         showFromCommon, overlapOnly, mergedFileEOL.getEOL() );
    }
    finally
    {
      if (w!=null)
      {
        w.flush();
        w.close();
      }
    }
  }
  /**
   * rollback the common file using the merged file and the source of the merge
   * @param commonFile the file whose lines are rolled back; the result is saved to "fileToSave".
   * @param mergedFile the merged file which we wish to roll back from.
   * @param src the original file of the "mergedFile".
   * @param encoding the file encoding, or null for the platform default.
   * @param fileToSave the rollback result file will be saved into it.
   * @return the edits of the merged file that could not be rolled back.
   */
  public static EditList rollback(java.io.File commonFile, java.io.File mergedFile, java.io.File src, String encoding, java.io.File fileToSave)
    throws IOException, DiffException
  {
    if (encoding ==  null)
      encoding = System.getProperty("file.encoding"); //$NON-NLS-1$
    BasicCompare c = new BasicCompare();
    ParsedCharSequence common = parseFile(commonFile, encoding);
    ParsedCharSequence merged = parseFile(mergedFile, encoding);
    ParsedCharSequence stream = parseFile(src, encoding);
    //get the diff: src -> merged file
    CylaVanDiff differ = new CylaVanDiff();
    EditList differences = differ.diff(stream, merged, c);
    //get the diff: src -> common file
    differ = new CylaVanDiff();
    EditList differencesStream = differ.diff(stream, common, c);
    Edit[] editsMerged = differences.getChanges();
    Edit[] editsStream = differencesStream.getChanges();
    // Both edit lists are in ascending source order, so the search for a match runs backwards from
    // the last match only.
    int nIdx = editsStream.length; //start from the end of the editsStream.
    EditList holder = new EditList(); //edits that could not be rolled back.
    // Walks from the last edit so changes to common at higher lines don't shift lines of edits
    // still to process.
    for (int i = editsMerged.length - 1; i >= 0 ; i--)
    {
      Edit tdMerged = editsMerged[i];
      // Action 0 edits are skipped and never reach the returned collection.
      if (tdMerged.getAction() == 0)
        continue;
      //find the related edit in the src -> common diff.
      int j = nIdx -1; 
      boolean bHandled2 = false;
      for (; j >= 0; j--)
      {
        Edit tdInStream = editsStream[j];
        //do we find the entire block?
        if ((tdMerged.getStartSource() == tdInStream.getStartSource())
          && (tdMerged.getEndSource() == tdInStream.getEndSource()))
        {
          //roll it back in the common file
          nIdx = j; //reset the start point.
          bHandled2 = true;
          int numLinesSourceMerged = tdInStream.getEndTarget() - tdInStream.getStartTarget() + 1;
          int numLinesSourceStream = tdMerged.getEndTarget() - tdMerged.getStartTarget() + 1;
          // For example, a common block of 5 lines against a merged block of 2 gives limit 3. The
          // last 3 lines are kept and the first 2 removed.
          int limit = numLinesSourceMerged - numLinesSourceStream;
          if (tdMerged.getAction() == 1)
          {
            // keep the last "limit" lines of the block and remove the others
            for (int k = tdInStream.getEndTarget(); k >= tdInStream.getStartTarget(); k--)
            {
              if(limit <= 0)
                common.removeLineAt(k-1);
              limit --;
            }
          }
          else if (tdMerged.getAction() == 2)
          {
            //nothing to delete but we may add something here according to the td !!
            int nStart = tdInStream.getStartTarget();
            // Inserting at one position from the last source line to the first leaves the lines in
            // source order.
            for (int k = tdMerged.getEndSource(); k >= tdMerged.getStartSource(); k--)
            {
              common.insertLineAt(nStart, stream.getLine(k -1));
            }
          }
          else
          {
            int nStart = tdInStream.getStartTarget(); //save the holder
            for (int k = tdInStream.getEndTarget(); k >= tdInStream.getStartTarget(); k--)
            {
              common.removeLineAt(k-1);
            }
            //now insert those from the src into the common file
            for (int k = tdMerged.getEndSource(); k >= tdMerged.getStartSource(); k--)
            {
              common.insertLineAt(nStart - 1, stream.getLine(k -1));
            }
          }
          break;
        }
      }
      if (!bHandled2)
      {
        //no exact match; search for an overlapping edit of the same kind
        for (int k =  nIdx-1; k >= 0; k--)
        {
          Edit tdInStream = editsStream[k];
          //do they do the same operation ?
          if ((tdMerged.getAction() == tdInStream.getAction())
            && (tdMerged.getSourceChanges() == tdInStream.getSourceChanges())
            && (tdMerged.getTargetChanges() == tdInStream.getTargetChanges()))
          {
            if (inOverlappingRange(tdMerged, tdInStream)) {
              //ok, we have a candidate
              nIdx = k;
              bHandled2 = true;
              if (tdMerged.getAction() == 1)
              {
                //do the delete only
                for (int l = tdInStream.getEndTarget(); l >= tdInStream.getStartTarget(); l--)
                {
                  common.removeLineAt(l-1);
                }
              }
              else if (tdMerged.getAction() == 2)
              {
                //insert the lines from the src
                int nStart = tdInStream.getStartTarget(); //save the holder
                for (int l = tdInStream.getEndSource(); l >= tdInStream.getStartSource(); l--)
                {
                  common.insertLineAt(nStart, stream.getLine(l - 1));
                }
              }
              else
              {
                //first delete then insert
                int nStart = tdInStream.getStartTarget(); //save the holder
                for (int l = tdInStream.getEndTarget(); l >= tdInStream.getStartTarget(); l--)
                {
                  common.removeLineAt(l-1);
                }
                //insert the lines from the src
                for (int l = tdInStream.getEndSource(); l >= tdInStream.getStartSource(); l--)
                {
                  common.insertLineAt(nStart - 1, stream.getLine(l - 1));
                }
              }
              break;
            }
          }
        }
        // Edits with neither an exact nor an overlapping match are returned as they are.
        if (!bHandled2)
          holder.addChange(tdMerged);
      }
    }
    //write the rolled back file to disk,
    PrintWriter output = null;
    try {
      // Output uses the same encoding as the inputs and the platform line separator, not an
      // EOLFormat.
      output = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileToSave), encoding));
      for (int i = 0; i < common.getSize(); i++)
      {
        output.write(common.getLine(i).toString());
        //separate the lines; end with EOL only if the file did
        if (i < common.getSize() - 1 || common.endsWithEOL())
          output.write(Platform.getEOL());
      }
      output.flush();
    }
    finally
    {
      if (output != null)
      {
        output.close();
        output = null;
      }
    }
    return holder;
  }
  
  /**
   * test if the source or target ranges of the two edits partially overlap.
   */
  private static boolean inOverlappingRange(Edit lhs, Edit rhs)
  {
    // Only a strict partial overlap counts. 3..8 against 5..10 matches. Equal ranges, one range
    // inside the other, or ranges sharing just an endpoint do not.
    boolean inLhs = (lhs.getStartSource() > rhs.getStartSource())
    && (lhs.getStartSource() < rhs.getEndSource()) 
    && (lhs.getEndSource() > rhs.getEndSource());
    boolean inRhs = (lhs.getStartSource() < rhs.getStartSource())
      && (lhs.getEndSource() > rhs.getStartSource()) 
      && (lhs.getEndSource() < rhs.getEndSource());
    boolean inLhsTrg = (lhs.getStartTarget() > rhs.getStartTarget())
      && (lhs.getStartTarget() < rhs.getEndTarget()) 
      && (lhs.getEndTarget() > rhs.getEndTarget());
    boolean inRhsTrg = (lhs.getStartTarget() < rhs.getStartTarget())
      && (lhs.getEndTarget() > rhs.getStartTarget()) 
      && (lhs.getEndTarget() < rhs.getEndTarget());
    return inLhs || inRhs || inLhsTrg || inRhsTrg;
  }
    
  private static ParsedCharSequence parseFile(java.io.File commonFile, String encoding) throws IOException
  {
    Reader r = null;
    BufferedReader inReader = null;
    try
    {
      r = new InputStreamReader(new FileInputStream(commonFile), encoding);
      inReader = new BufferedReader(r);
      return new ParsedCharSequence(inReader);
    }
    finally
    {
      // Closing r also closes the file stream, so the sequence must be fully read before
      // returning.
      if (r != null)
        r.close();
    }
  }
  
  /**
   * Ranges are 1-based and inclusive; an empty range has end equal to start - 1.
   */
  private static final class DiffEdit {
    int sourceStart = 0;
    int sourceEnd = 0;
    int targetStart = 0;
    int targetEnd = 0;
    Object[] sourceLines = null;
    Object[] targetLines = null;
    DiffEdit next = null;
    int numSourceLines() {return sourceEnd - sourceStart + 1;}
    int numTargetLines() {return targetEnd - targetStart + 1;}
    public String toString() {
      return super.toString() + ": source: [" + sourceStart + ", " + sourceEnd + "]; target: [" + targetStart + ", " + targetEnd + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
  }
  
  final static int MINE = 0;
  final static int COMMON = 1;
  final static int YOURS = 2;
  final static int START = 0;
  final static int END = 1;
  /**
   * ranges and lines are indexed by MINE, COMMON and YOURS, with START and END inside each range,
   * all 1-based and inclusive.
   */
  private static final class MergeEdit {
    public static final int ERROR = 0;
    public static final int DIFF_ALL = 4;
    public static final int DIFF_1ST = 5;
    public static final int DIFF_2ND = 6;
    public static final int DIFF_3RD = 7;
    int correspond = ERROR;
    int[][] ranges;
    Object[][] lines;
    MergeEdit next = null;
    MergeEdit(int rMineStart, int rMineEnd, int rCommonStart, int rCommonEnd, int rYoursStart, int rYoursEnd) {
      lines = new Object[3][];
      ranges = new int[3][];
      for (int ixFile = MINE; ixFile <= YOURS; ixFile++)
        ranges[ixFile] = new int[2];
      correspond = ERROR;
      next = null;
      ranges[MINE][START] = rMineStart;
      ranges[MINE][END] = rMineEnd;
      ranges[COMMON][START] = rCommonStart;
      ranges[COMMON][END] = rCommonEnd;
      ranges[YOURS][START] = rYoursStart;
      ranges[YOURS][END] = rYoursEnd;
      lines[MINE] = new Object[numLines(MINE)];
      lines[COMMON] = new Object[numLines(COMMON)];
      lines[YOURS] = new Object[numLines(YOURS)];
    }
    /**
     * Uses the offset between the two files at this group's end. For example, yours end 20 and
     * mine end 17 map yours line 25 to mine line 22.
     */
    private int highMapLine(int ixFileSrc, int ixFileTrg, int lineNumber) {
      return (lineNumber - ranges[ixFileSrc][END] + ranges[ixFileTrg][END]);
    }
    private int numLines(int ixFile) {return ranges[ixFile][END] - ranges[ixFile][START] + 1;}
    public String toString() {
      String correspondString = null;
      switch (correspond) {
        case ERROR: correspondString = "ERROR"; break; //$NON-NLS-1$
        case DIFF_ALL: correspondString = "DIFF_ALL"; break; //$NON-NLS-1$
        case DIFF_1ST: correspondString = "DIFF_1ST"; break; //$NON-NLS-1$
        case DIFF_2ND: correspondString = "DIFF_2ND"; break; //$NON-NLS-1$
        case DIFF_3RD: correspondString = "DIFF_3RD"; break; //$NON-NLS-1$
        default: correspondString = "ERROR!!!!"; break; //$NON-NLS-1$
      }
      return correspondString + " [" + ranges[MINE][START] + ", " + ranges[MINE][END] + "]" + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
             " [" + ranges[COMMON][START] + ", " + ranges[COMMON][END] + "]" + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
             " [" + ranges[YOURS][START] + ", " + ranges[YOURS][END] + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
  }

  /**
   * Both inputs are diffed against yours, so both edit lists share yours' line numbers. Edits that
   * overlap or touch in yours form one MergeEdit each. The list comes out in ascending yours
   * order, and is null when neither file differs from yours.
   */
  private static MergeEdit merge( ParsedCharSequence mine, 
                                  ParsedCharSequence common, 
                                  ParsedCharSequence yours,
                                  DiffCompare compare )
       	             throws DiffException
  {
    CylaVanDiff d = new CylaVanDiff();
    
    DiffEdit commonDiff = getDiff(common, yours, d, compare);
    DiffEdit mineDiff = getDiff(mine, yours, d, compare);
    DiffEdit[] headSlot = new DiffEdit[2];
    DiffEdit[] tailSlot = new DiffEdit[2];
    DiffEdit[] nextSlot = new DiffEdit[2];
    MergeEdit firstEdit = null;
    MergeEdit lastEdit = null;
		
    nextSlot[0] = mineDiff;
    nextSlot[1] = commonDiff;

    while (nextSlot[0] != null || nextSlot[1] != null)
    {
      headSlot[0] = null;
      headSlot[1] = null;
      tailSlot[0] = null;
      tailSlot[1] = null;
				
      // Find the slot with the minimum starting target line
      int firstSlot;
      
      if (nextSlot[0] == null)
      {
        firstSlot = 1;
      }
      else if (nextSlot[1] == null)
      {
        firstSlot = 0;
      }
      else
      {
        // Ties go to slot 0, so mine's edit leads when both start on the same yours line.
        firstSlot = nextSlot[0].targetStart > nextSlot[1].targetStart ? 1 : 0;
      }
      // activeSlot - index into slot array (headSlot and tailSlot) whose edit currently reaches furthest in the target
      // inactiveSlot - index into slot array that we are currently checking against activeSlot
      int activeSlot = firstSlot;

      // Move the next item into the current slot, then advance the next item.
      DiffEdit head = nextSlot[activeSlot];
      int nHead = head.targetEnd;// track the end of the merged target range
      headSlot[activeSlot] = tailSlot[activeSlot] = head;
      nextSlot[activeSlot] = nextSlot[activeSlot].next;
      tailSlot[activeSlot].next = null;
      int inactiveSlot = activeSlot ^ 1;

      // Try to merge any following edits in the other slot
      // while slot is non-null AND inactive slot item start is within one line of the merged range end...
      for (DiffEdit next = nextSlot[inactiveSlot]; null != next && next.targetStart <= nHead+1; next = nextSlot[inactiveSlot])
      {
        // Add target to the merge vectors
        if (tailSlot[inactiveSlot] != null)
        {
          tailSlot[inactiveSlot].next = next;
        }
        else
        {
          headSlot[inactiveSlot] = next;
        }
        tailSlot[inactiveSlot] = next;
        nextSlot[inactiveSlot] = nextSlot[inactiveSlot].next;
        next.next = null;
						
        // If the new item is longer then change which target we are working on
        if (nHead < next.targetEnd)
        {
          activeSlot ^= 1;
          nHead = next.targetEnd;
        }
        inactiveSlot = activeSlot ^ 1;
      }
      MergeEdit meItem = convertToMergeEdit(compare, headSlot, tailSlot, firstSlot, activeSlot, lastEdit);
      if (null == firstEdit) firstEdit = meItem;
      if (lastEdit != null)
        lastEdit.next = meItem;
      lastEdit = meItem;
    } 
    return firstEdit;
  }

  /**
   * Maps the group's yours range yStart..yEnd onto mine and common and fills all three line
   * arrays. lastSlot must be the slot whose tail ends at yEnd.
   */
  private static MergeEdit convertToMergeEdit(DiffCompare compare, DiffEdit[] headSlot, DiffEdit[] tailSlot, int firstSlot, int lastSlot, MergeEdit prevMe) {
    int[] startEnds = new int[2]; // start lines of the mine and common parts.
    int[] endEnds = new int[2];
    int yStart = headSlot[firstSlot].targetStart;
    int yEnd = tailSlot[lastSlot].targetEnd;
    for (int ixFile = MINE; ixFile <= COMMON; ixFile++) {
      if (headSlot[ixFile] != null) {
        // Lines outside the edits are equal in both files, so the offset of the first edit carries
        // over. For example, yStart 7, targetStart 10 and sourceStart 8 give a start of 5.
        startEnds[ixFile] = yStart - headSlot[ixFile].targetStart + headSlot[ixFile].sourceStart;
        endEnds[ixFile] = yEnd - tailSlot[ixFile].targetEnd + tailSlot[ixFile].sourceEnd;
      } else {
        // A file with no edit in this group matches yours here. With no earlier group its line
        // numbers equal yours; otherwise the offset at the previous group's end is reused.
        if (prevMe == null) {
          startEnds[ixFile] = yStart;
          endEnds[ixFile] = yEnd;
        } else {
          startEnds[ixFile] = prevMe.highMapLine(YOURS, ixFile, yStart);
          endEnds[ixFile] = prevMe.highMapLine(YOURS, ixFile, yEnd);
        }
      }
    }
    MergeEdit me = new MergeEdit(startEnds[MINE], endEnds[MINE], startEnds[COMMON], endEnds[COMMON], yStart, yEnd);
    for (int ixFile = MINE; ixFile <= COMMON; ixFile++) {
      for (DiffEdit di = headSlot[ixFile]; di != null; di = di.next) {
        int yOffset = di.targetStart - yStart;
        copyLines(di.targetLines, me.lines[YOURS], yOffset, di.numTargetLines());
      }
    }
    for (int ixFile = MINE; ixFile <= COMMON; ixFile++) {
      DiffEdit di = headSlot[ixFile];
      int sLoc = startEnds[ixFile];
      int eLoc = endEnds[ixFile];
      // Lines ahead of the first edit are unchanged, so they come from the yours array at the same
      // index.
      for (int i = 0; i + sLoc < (di != null ? di.sourceStart : eLoc + 1); i++)
        me.lines[ixFile][i] = me.lines[YOURS][i];
      for (; di != null; di = di.next) {
        int sloc = di.sourceStart - sLoc;
        copyLines(di.sourceLines, me.lines[ixFile], sloc, di.numSourceLines());
        int yLoc = di.targetEnd + 1 - yStart;
        // Lines between this edit and the next one, or the range end, are unchanged. They are
        // taken from yours, starting just after this edit's target end.
        for (int i = di.sourceEnd + 1 - sLoc; i < (di.next != null ? di.next.sourceStart : eLoc + 1) - sLoc; i++, yLoc++)
          me.lines[ixFile][i] = me.lines[YOURS][yLoc];
      }
    }
    // No mine edit means mine equals yours here, and no common edit means common equals yours. If
    // both differ from yours but agree with each other, the group is DIFF_3RD.
    if (null == headSlot[MINE]) me.correspond = MergeEdit.DIFF_2ND;
    else if (null == headSlot[COMMON]) me.correspond = MergeEdit.DIFF_1ST;
    else if (me.numLines(MINE) == me.numLines(COMMON) && sameLines(compare, me.lines[MINE], me.lines[COMMON])) me.correspond = MergeEdit.DIFF_3RD;
    else me.correspond = MergeEdit.DIFF_ALL;
    return me;
  }

  private static boolean sameLines(DiffCompare compare, Object[] mine, Object[] common) {
    if (mine.length != common.length)
      return false;
    for (int i = 0; i < mine.length; i++) {
      if (!compare.equalObjects(mine[i], common[i]))
        return false;
    }
    return true;
  }

  /**
   * Overlapping edits from both lists write the same yours slots. A slot already holding a
   * different object is reported as an internal error.
   */
  private static void copyLines(Object[] source, Object[] target, int targetLoc, int num) {
    for (int i = 0; i < num; i++) {
      int targetIndex = targetLoc + i;
      if (target[targetIndex] != null) {
        if (target[targetIndex] != source[i])
          Assert.internalError("CylaVanMerge.copyLines()"); //$NON-NLS-1$
      } else
        target[targetIndex] = source[i];
    }
  }

  private static DiffEdit getDiff(ParsedCharSequence mine, ParsedCharSequence yours, CylaVanDiff d, DiffCompare compare) throws DiffException {
    EditList results = d.diff(mine, yours, compare);
    DiffEdit prev = null;
    DiffEdit first = null;
    DiffEdit item;
    Object[] linedArray = results.getChanges();
    for (int i = 0; i < linedArray.length; i++) {
      item = new DiffEdit();
      Edit tempEdit = (Edit) linedArray[i];
      item.sourceStart = tempEdit.getStartSource();
      item.sourceEnd = tempEdit.getEndSource();
      item.targetStart = tempEdit.getStartTarget();
      item.targetEnd = tempEdit.getEndTarget();
      // Action 1 moves the source start up by one and action 2 the target start. An equal start
      // and end of 5 thus becomes the empty range 6..5, and that side copies no lines.
      if (tempEdit.getAction() == 1)
        item.sourceStart++;
      else
      if (tempEdit.getAction() == 2)
        item.targetStart++;
      int numSourceLines = item.numSourceLines();
      item.sourceLines = new Object[numSourceLines];
      for (int j = 0; j < numSourceLines; j++) {
        // Edit line numbers are 1-based; get() is 0-based.
        item.sourceLines[j] = mine.get(j + item.sourceStart - 1);
      }
      int numTargetLines = item.numTargetLines();
      item.targetLines = new Object[numTargetLines];
      for (int j = 0; j < numTargetLines; j++) {
        item.targetLines[j] = yours.get(j + item.targetStart - 1);
      }
      // start building after the last one
      if (first == null) {
        first = item;
      }
      if (prev != null) {
        prev.next = item;
      }
      prev = item;
    }
    return first;
  }

  /**
   * output the merged file
   * @param w the writer that we will write merged file into
   * @param mine  my file
   * @param common common file
   * @param theirs  their file
   * @param ignore the comparer used to check the merge edits against the files
   * @param m  the merge edits indicate how to do the merge
   * @param mineLabel label for mine file
   * @param commonLabel label for the common file
   * @param theirLabel label for their file
   * @param showFromCommon indicate if we wish to show the common file section and the edits made only in the common file
   * @param overlapOnly indicate if we wish to skip the DIFF_3RD edits (case that my diff and common diff are identical)
   * @param lineSeparator the line separator to write
   * @return true if conflict markers were written
   */
  private static boolean outputMergeEdits(BufferedWriter w,
                                          ParsedCharSequence mine, 
                                          ParsedCharSequence common, 
                                          ParsedCharSequence theirs, 
                                          DiffCompare ignore,
                                          MergeEdit m,
                                          String mineLabel, 
                                          String commonLabel, 
                                          String theirLabel,
                                          boolean showFromCommon,
                                          boolean overlapOnly,
                                          String lineSeparator
                                          ) throws IOException
  {
    boolean bHasConflicts = false;
    int lastEnd = 0;
    int nStartLineNumber = 1;
    DelayedEOLWriter mergedWriter = new DelayedEOLWriter( w );
    for (MergeEdit me = m; me != null; me = me.next) 
    {
      boolean bHandle;
      String maker = "<<<<<<<"; //$NON-NLS-1$
      // DIFF_1ST and any other value fall to default and write nothing here. Mine's lines for that
      // range are then written as gap lines of the next group or of the tail.
      switch (me.correspond) {
        case MergeEdit.DIFF_ALL: bHandle = true; maker = "|||||||"; break; //$NON-NLS-1$
        case MergeEdit.DIFF_2ND:
          if (!showFromCommon)
            continue;
          bHandle = true;
          break;
        case MergeEdit.DIFF_3RD:
          if (overlapOnly)
            continue;
          bHandle = false;
          break;
        default: continue;
      }
      // lastEnd is the last mine line already consumed, so this counts the unchanged mine lines
      // before the group. For example, start 10 after lastEnd 4 gives 5.
      int offsetBefore = me.ranges[MINE][START] - lastEnd - 1;
      int startEnd = lastEnd + offsetBefore;
      int numStartEdit = 0;
      // Clamps a negative count to 0.
      while (0 <= --offsetBefore) {
        numStartEdit++;
      }
      writeLines(mergedWriter, mine, nStartLineNumber, numStartEdit, lineSeparator);
      nStartLineNumber += numStartEdit;
      if (bHandle) {
        bHasConflicts = true;
        if (me.correspond == MergeEdit.DIFF_ALL) {
          // Pending separators must be flushed before a marker goes straight to w, or the marker
          // would precede the previous line's separator.
          mergedWriter.writeEOL();
          w.write("<<<<<<< " + mineLabel); //$NON-NLS-1$
          w.write(lineSeparator);
          for (int i = 0; i < me.numLines(MINE); i++)  {
            // Checks the stored lines against the file under the comparer before the file's own
            // lines are written.
            if (!ignore.equalObjects(me.lines[MINE][i], mine.get(me.ranges[MINE][START] + i - 1)))
              Assert.internalError("CylaVanMerge.outputMergeEdits(), MINE"); //$NON-NLS-1$
          }
          writeLines(mergedWriter, mine, me.ranges[MINE][START], me.numLines(MINE), lineSeparator);
        }
        if (showFromCommon) {
          mergedWriter.writeEOL();
          w.write(maker + " " + commonLabel); //$NON-NLS-1$
          w.write(lineSeparator);
          for (int i = 0; i < me.numLines(COMMON); i++)  {
            if (!ignore.equalObjects(me.lines[COMMON][i], common.get(me.ranges[COMMON][START] + i - 1)))
              Assert.internalError("CylaVanMerge.outputMergeEdits(), COMMON"); //$NON-NLS-1$
          }
          writeLines(mergedWriter, common, me.ranges[COMMON][START], me.numLines(COMMON), lineSeparator);
        }
        mergedWriter.writeEOL();
        w.write("=======");     //$NON-NLS-1$
        w.write(lineSeparator);
      }
      for (int i = 0; i < me.numLines(YOURS); i++)  {
        if (!ignore.equalObjects(me.lines[YOURS][i], theirs.get(me.ranges[YOURS][START] + i - 1)))
          Assert.internalError("CylaVanMerge.outputMergeEdits(), YOURS"); //$NON-NLS-1$
      }
      writeLines(mergedWriter, theirs, me.ranges[YOURS][START], me.numLines(YOURS), lineSeparator);
      if (bHandle) {
        mergedWriter.writeEOL();
        w.write(">>>>>>> " + theirLabel); //$NON-NLS-1$
        w.write(lineSeparator);
      }
      // lastEnd moves to the group's last mine line, and nStartLineNumber skips the group's mine
      // lines, which the output above replaces.
      int startEndLineNubmer = me.numLines(MINE);
      lastEnd = startEnd + startEndLineNubmer;
      while (0 <= --startEndLineNubmer) {
        nStartLineNumber++;
      }
    }
    // Writes the rest of mine after the last written group, including the lines of any skipped
    // groups.
    if (nStartLineNumber <= mine.getSize()) {
      writeLines(mergedWriter, mine, nStartLineNumber, mine.getSize() - nStartLineNumber + 1, lineSeparator);
    }
    
    // Make sure merged file has an eol if mine or theirs ended with it.
    if( mine.endsWithEOL() || theirs.endsWithEOL() )
      mergedWriter.writeEOL();
    else
      mergedWriter.eatEOL();
    return bHasConflicts;
  }

  private static void writeLines(DelayedEOLWriter wt, ParsedCharSequence pcs, int i, int i0, String ls)
    throws IOException
  {
    for (int j = 0; j < i0; j++){
      CharSequence cSeq = (CharSequence)pcs.get(i + j - 1);
      int ic = cSeq.getLength();
      for(int in =0;in<ic;in++){
        wt.write(cSeq.charAt(in));
      }
      wt.write(ls);
    }
  }
  
  // Holds back line separators so a trailing one can be dropped at the end of the file.
  private static final class DelayedEOLWriter
  {
    Writer m_writer = null;
    String m_eol = null;
    int countEOLs = 0;
    
    DelayedEOLWriter(Writer wt)
    {
      m_writer = wt;
    }
    
    public void write( int c )
                throws IOException
    {
      writeEOL();
      m_writer.write( c );
    }
    
    /**
     * Only records the separator and counts it; the next character or writeEOL emits it. An empty
     * line therefore adds just one more pending separator, and all pending ones use the last
     * string given.
     */
    public void write( String strand )
                throws IOException
    {
      m_eol = strand;
      countEOLs++;
    }
    
    /**
     * Drops every pending separator, including those of trailing empty lines.
     */
    public void eatEOL()
    {
      m_eol = null;
    }
    
    public void writeEOL()
                 throws IOException
    {
      if( null != m_eol )
      {
        for( int ix = 0; ix < countEOLs; ix++ )
          m_writer.write( m_eol );
        
        countEOLs = 0;
        m_eol = null;
      }
    }
  }
  
  private DiffCompare m_comparer = new BasicCompare(0,null);
  /**
   * The merged file's line separator defaults to the platform's.
   */
  private File.EOLFormat m_eol = File.EOLFormat.fromEOL( Platform.getEOL() );
  private boolean     m_showFromCommon = false;
  private boolean     m_overlapOnly = false;
}
