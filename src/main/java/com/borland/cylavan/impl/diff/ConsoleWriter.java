package com.borland.cylavan.impl.diff;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes an edit list as text: a marker column ('+', '-' or space), optional source and target
 * line numbers, a '|' separator, then the line with tabs optionally expanded.
 */
public final class ConsoleWriter
    extends EditListWriter 
{
    //----------------------------------------------------------------------
    // BEGIN STATIC MEMBERS
    //----------------------------------------------------------------------

    /** Tab character. */
    private static final char TAB = 0x09;

    /** Space character. */
    private static final char SPACE = 0x20;

    /** Divider symbol in printed output. */
    private static final char DIVIDER_SYMBOL = '-';

    /** Line-added symbol in printed output. */
    private static final char ADD_SYMBOL = '+';

    /** Line-deleted symbol in printed output. */
    private static final char DEL_SYMBOL = '-';

    /** Vertical-separator symbol in printed output. */
    private static final char VSEP_SYMBOL = '|';


    /** End-of-line string. */
    private static final String EOL = System.getProperty("line.separator");


    //----------------------------------------------------------------------
    // BEGIN INSTANCE MEMBERS
    //----------------------------------------------------------------------
    
    /** Number of spaces to output for tabulation. */
    private int m_tabs = 0;

    /** The output device/console used by this class. */
    private Writer m_out = null;

    /** The source text sequence. */
    private ParsedCharSequence m_source = null;

    /** The target text sequence. */
    private ParsedCharSequence m_target = null;

    /** Number of lines of context to print around changes. */
    private int m_contextLines = -1;

    /** The total number of lines in the source text. */
    private int m_sourceLength = 0;

    /** The total number of lines in the target text. */
    private int m_targetLength = 0;

    /** True if the line numbers should be shown. */
    private boolean m_showLineNumbers = true;


    /**
     * Creates a new instance of a console writer.
     */
	public ConsoleWriter (Writer out, boolean showLineNumbers, int tabs,
                          int contextLines, ParsedCharSequence source, 
						  ParsedCharSequence target)
	{
        // save method args
        m_tabs = tabs;
        m_out = out;
        m_source = source;
        m_target = target;
        m_contextLines = contextLines;
        
        // initialize private data
        m_sourceLength = source.getSize();
        // Both sizes are read here, so a null source or target fails in the constructor.
        m_targetLength = target.getSize();

        m_showLineNumbers = showLineNumbers;
    }


    public void start ()
        throws IOException
    {
        // start by printing a divider line (-------)
        printDivider();
    }


    /**
     * The writer is flushed but not closed; closing it stays with the caller.
     */
    public void finish ()
        throws IOException
    {
        // finish up by printing a divider line (-------)
        printDivider();
        
        // push out any buffered output
        m_out.flush();
    }


    /**
     * Prints a run of matching lines (1-based numbers), trimmed to the configured context. With
     * context 3, an interior run of 10 prints 3 lines, a divider and 3 lines; an interior run of 6
     * or fewer prints in full.
     */
    public void unchangedLines (int srcStart, int tgtStart, int count)
        throws IOException
    {
        // nothing to do for an empty block
        if (count == 0)
        {
            return;
        }
        
        // cache some commonly used flags --
        // is this the beginning of the source AND target?
        boolean bofFlag = (srcStart == 1  &&  
                           tgtStart == 1);
        // is this the end of the source and target?
        boolean eofFlag = (srcStart+count-1 == m_sourceLength  &&
                           tgtStart+count-1 == m_targetLength);
        // is this at the beginning of the source and target
        // OR is it at the end of the source and target
        boolean limitFlag = (bofFlag || eofFlag);

        // if context lines are disabled (-1) OR this is the limiting 
        // case (see above) OR this is an interior block AND we have 
        // "enough" context lines, then print all the lines normally;
        // otherwise, print only the first and last context lines, 
        // separating them with a "divider" line
        if (m_contextLines < 0  ||
            (limitFlag  &&  m_contextLines >= count)  ||
            !(limitFlag  ||  2*m_contextLines < count))
        {
            // output all lines
            for (int i=0; i<count; i++)
            {
                // Reached when context is off, when an edge run fits within the context, or when
                // an interior run fits within twice the context.
                doUnchangedLine(srcStart+i, tgtStart+i);
            }
        }
        else
        {
            // unless at the start of the file, print any 
            // context lines at the start of the block
            if (!bofFlag)
            {
                // Skipped at the start of the file. A run that touches both the start and the end
                // and exceeds the context prints nothing at all.
                for (int i=0; i<m_contextLines; i++)
                {
                    doUnchangedLine(srcStart+i, tgtStart+i);
                }
            }

            // unless at the start or at the end of the file, 
            // print a divider line 
            if (!limitFlag)
            {
                printDivider();
            }
            
            // unless at the end of the file, print any 
            // context lines at the end of the block
            if (!eofFlag)
            {
                // count-m_contextLines is the first of the last m_contextLines lines; e.g. count
                // 10 with context 3 starts at index 7.
                for (int i=count-m_contextLines; i<count; i++)
                {
                    doUnchangedLine(srcStart+i, tgtStart+i);
                }
            }
        }
    }
    

    /**
     * Helper method used by unchangedLines() to output a 
     * single text-line from BOTH the source and target text.
     */
    private void doUnchangedLine (int srcLine, int tgtLine)
        throws IOException
    {
        // print a leading space character (no change marker)
        m_out.write(SPACE);
        
        // print both line numbers
        outputLineNumbers(srcLine, tgtLine);
        
        // print the line itself
        outputLine(m_source.getLine(srcLine-1));
    }
    

    /**
     * The + marker and a blank source number show lines found only in the target. Target numbers
     * are 1-based, hence offset-1 for getLine.
     */
    public void insertLines (int srcStart, int tgtStart, int count)
        throws IOException
    {
        // iterate over the number of lines to insert
        int offset;
        CharSequence lineSeq;
        
        for (int i=0; i<count; i++)
        {
            offset = tgtStart + i;
            
            // print the line insert symbol (+)
            m_out.write(ADD_SYMBOL);

            // print the line numbers (target only)
            outputLineNumbers(0, offset);
            
            // print the actual line text
            lineSeq = m_target.getLine(offset-1);
            outputLine(lineSeq);
        }
    }


    /**
     * The - marker and a blank target number show lines found only in the source. Source numbers
     * are 1-based, hence offset-1 for getLine.
     */
    public void deleteLines (int srcStart, int tgtStart, int count)
        throws IOException
    {
        // iterate over the number of lines to delete
        int offset;
        CharSequence lineSeq;
        
        for (int i=0; i<count; i++)
        {
            offset = srcStart + i;
            
            // print the line delete symbol (-)
            m_out.write(DEL_SYMBOL);
            
            // print the line numbers (source only)
            outputLineNumbers(offset, 0);
            
            // print the actual line text
            lineSeq = m_source.getLine(offset-1);
            outputLine(lineSeq);
        }
    }


    /**
     * insertLines prints only from the target, so the srcStart passed to it does not change the
     * output.
     */
    public void replaceLines (int srcStart, int srcCount, int tgtStart, int tgtCount)
        throws IOException
    {
        // a replacement is shown as the inserted target lines 
        // followed by the deleted source lines
        insertLines(srcStart, tgtStart, tgtCount);
        deleteLines(srcStart, tgtStart, srcCount);
    }
    
    
    /**
     * Helper method used to output the line numbers of the 
     * source and target, followed by a separator.
     */
    private void outputLineNumbers (int srcNum, int tgtNum)
        throws IOException
    {
        // With line numbers off, nothing is written here, not even the separator.
        if (m_showLineNumbers)
        {
            // A number of 0 marks the side that takes no part in the change and prints as a blank
            // field.
            if (srcNum > 0)
            {
                outputLineNumber(srcNum, false);
            }
            else
            {
                outputNoLineNumber();
            }
            
            m_out.write(SPACE);
            
            if (tgtNum > 0)
            {
                outputLineNumber(tgtNum, false);
            }
            else
            {
                outputNoLineNumber();
            }
            
            // print trailing gap then line separator (|)
            m_out.write(SPACE);
            m_out.write(SPACE);
            m_out.write(VSEP_SYMBOL);
        }
    }


    /**
     * Helper method used to output the text of a line (without 
     * its own EOL), expanding tabs if requested, followed by 
     * the platform EOL.
     */
    private void outputLine (CharSequence lineSeq)
        throws IOException
    {
        int len = lengthNoEOL(lineSeq);
        char ch;
        // count tracks the column within the line text alone, not counting the marker and number
        // prefix, so tab stops are relative to the text.
        int count = 0;
        
        for (int i=0; i<len; i++)
        {
            ch = lineSeq.charAt(i);
            
            // A tab width of 0 or less leaves tabs as literal characters.
            if (m_tabs > 0  &&  ch == TAB)
            {
                count += outputTab(count);
            }
            else
            {
                m_out.write(ch);
                count++;
            }
        }
        
        // finish up by terminating the line output with a 
        // proper EOL sequence
        m_out.write(EOL);
    }
    

    /**
     * Outputs the padding spaces that replace a tab.
     */
    private int outputTab (int count)
        throws IOException
    {
        // output enough characters to space out to the next 
        // tab stop
        
        int tabWidth = m_tabs - (count % m_tabs);
        
        // tabWidth is always 1 to m_tabs; e.g. m_tabs 4 at column 6 writes 2 spaces and reaches
        // column 8.
        for (int i=0; i<tabWidth; i++)
        {
            m_out.write(SPACE);
        }
        
        return tabWidth;
    }
    

    /**
     * Gets the length of a line (unicode character sequence) 
     * excluding the termination characters (\n, \r\n or \r).
     */
    private int lengthNoEOL (CharSequence lineSeq)
    {
        // get the length of the character sequence and the last 
        // character in it
        int len = lineSeq.getLength();
        
        if (len > 0)
        {
            // Strips \r\n as two characters and a lone \n or \r as one. A line ending in \n\r
            // loses only the \r.
            char ch = lineSeq.charAt(len-1);
            
            if (ch == '\n')
            {
                --len;
                
                // if the preceding character (last character in line body) 
                // is a CR character, then exclude it as well
                
                if (len > 0  &&  lineSeq.charAt(len-1) == '\r')
                {
                    --len;
                }
            }
            else if (ch == '\r')
            {
                --len;
            }
        }
        else
        {
            len = 0;
        }
        
        return len;
    }
    
    
    /**
     * Helper method used by outputLineNumbers() to output a blank 
     * block where the line number field would normally be printed.
     */
    private void outputNoLineNumber ()
        throws IOException
    {
        // output enough spaces to account for the 
        // size of the line number column
        
        int len = 9-2;
        
        // 9-2 matches the field width in outputLineNumber, so blank and filled fields both take 7
        // characters.
        for (int i=0; i<len; i++)
        {
            m_out.write(SPACE);
        }
    }
    

    /**
     * Helper method used by outputLineNumbers() to output a line 
     * number right-justified in a field of 7 characters.
     */
    private void outputLineNumber (int num, boolean showChange)
        throws IOException
    {
        // showChange has no effect on the output. A number of more than 7 digits makes pad
        // negative, so no padding is written and the field widens.
        String numstr = Integer.toString(num);
        int pad = 9-2 - numstr.length();

        // output any needed leading space to right-justify the 
        // line number in 7 spaces
        for (int i=0; i<pad; i++)
        {
            m_out.write(SPACE);
        }
        
        // output the actual line number itself
        m_out.write(numstr);
    }
    

    /**
     * Helper method used to print the divider line.
     */

    private void printDivider ()
        throws IOException
    {
        // output a simple divider (-------)
        
        int len = 79;
        
        // A fixed 79-character rule, followed by the platform line separator.
        for (int i=0; i<len; i++)
        {
           m_out.write(DIVIDER_SYMBOL);
        }
        m_out.write(EOL);
    }
}
