package com.borland.cylavan.impl.diff;

import com.borland.cylavan.impl.util.LineReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Contains a sequence of lines from a CharSequence.
 */
public final class ParsedCharSequence implements Sequence
{
    //
    // Instance Members
    //

    /**
     * The actual lines
     */
    private Vector m_Lines = new Vector(5000, 5000);

    /**
     * The source data
     */
    private CharSequence m_source = null;

    /**
     * Indicates whether the input sequence should
     * be divided into lines by looking for EOL characters.
     */
    private boolean m_autoeol = true;

    /**
     * If EOL characters are not being used then this is the
     * character that will tell when a line has ended.
     */
    private char m_delimiter = 0;

    /**
     * Indicates whether the stream ended with an EOL character.
     */
    private boolean m_endsWithEOL = false;

    //
    // Instance Methods
    //

    public ParsedCharSequence(CharSequence source) throws IOException
    {
        m_source = source;
        m_autoeol = true;
        m_delimiter = 0;

        //
        // Create and execute the parser.
        //

        parseLines();
    }

    /**
     * Splits only at 'delimiter'; each line keeps its delimiter, and the final line keeps any
     * trailing characters that have no delimiter after them.
     */
    public ParsedCharSequence(CharSequence source, char delimiter) throws IOException
    {
        m_source = source;
        m_autoeol = false;
        m_delimiter = delimiter;

        //
        // Create and execute the parser.
        //

        parseLines();
    }

    /**
     * A reader that is already a BufferedReader is used as is, so it is not wrapped a second time.
     */
    public ParsedCharSequence(java.io.Reader reader) throws IOException
    {
        if (reader instanceof BufferedReader)
        {
            initFromReader((BufferedReader)reader);
        }
        else
        {
            initFromReader(new BufferedReader(reader));
        }
    }

    public ParsedCharSequence(LineReader lr) throws IOException
    {
        initFromReader(lr);
    }

    /**
     * Opens and reads in the specified file. The file
     * content is read in the platform default character set.
     */
    public ParsedCharSequence(java.io.File file) throws IOException
    {
        //
        // Open and read in the file's content and create
        // a data shell. The input file is in the default character set.
        //

        java.io.FileInputStream fis = new java.io.FileInputStream(file);
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader br = new BufferedReader(isr);

        initFromReader(br);
    }

    /**
     * Opens and reads in the specified file. The file
     * content is in the character set identified by 'charsetName'.
     */
    public ParsedCharSequence(java.io.File file, String charsetName) throws IOException
    {
        //
        // Open and read in the file's content and create
        // a data shell. The input file is in the specified character set.
        //

        java.io.FileInputStream fis = new java.io.FileInputStream(file);
        // An unknown 'charsetName' throws UnsupportedEncodingException here, before any line is
        // read.
        InputStreamReader isr = new InputStreamReader(fis, charsetName);
        BufferedReader br = new BufferedReader(isr);

        initFromReader(br);
    }

    /**
     * Opens and reads in the specified file in the given encoding.
     */
    public ParsedCharSequence(java.io.File file, com.borland.cylavan.impl.util.Encoding encoding) throws IOException
    {
        this(file, encoding.getPlatformNameForReading());
    }

    /**
     * Opens and reads in the specified file. The file
     * content is read in the platform default character set.
     */
    public ParsedCharSequence(java.io.File file, boolean plainLines) throws IOException
    {
        //
        // Open and read in the file's content and create
        // a data shell. The input file is in the default character set.
        //

        java.io.FileInputStream fis = new java.io.FileInputStream(file);
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader br = new BufferedReader(isr);

        // Plain lines have their EOL characters removed and set endsWithEOL. Otherwise each line
        // keeps its EOL characters, and endsWithEOL stays false.
        if (plainLines)
        {
            initFromReader(br);
        }
        else
        {
            LineReader lr = new LineReader(br);
            initFromReader(lr);
        }
    }

    /**
     * Opens and reads in the specified file. The file
     * content is in the character set identified by 'charsetName'.
     */
    public ParsedCharSequence(java.io.File file, String charsetName, boolean plainLines) throws IOException
    {
        //
        // Open and read in the file's content and create
        // a data shell. The input file is in the specified character set.
        //

        java.io.FileInputStream fis = new java.io.FileInputStream(file);
        InputStreamReader isr = new InputStreamReader(fis, charsetName);
        BufferedReader br = new BufferedReader(isr);

        if (plainLines)
        {
            initFromReader(br);
        }
        else
        {
            LineReader lr = new LineReader(br);
            initFromReader(lr);
        }
    }

   /**
    * Get the string containing the EOL character(s) for the
    * EOL type identified by 'eolType'
    * @param eolType The type: 0 for CR, 1 for LF, 2 for CR LF.
    * @return A string containing zero or more EOL characters.
    */
    private String getEOLCharacters(int eolType)
    {
        // Any type other than 0, 1 or 2, such as the "no EOL" type 3, adds nothing, so the line is
        // stored exactly as read.
        String result = "";

        switch (eolType)
        {
        case 0:
            result = "\r";
            break;

        case 1:
            result = "\n";
            break;

        case 2:
            result = "\r\n";
            break;
        }

        return result;
    }

    /**
     * Puts each line's EOL characters back onto it, so joining the lines rebuilds the input.
     * m_endsWithEOL is not changed here.
     */
    private void initFromReader(LineReader lr) throws IOException
    {
        try
        {
            m_autoeol = true;
            m_delimiter = 0;

            String line = lr.readLine();
            while (line != null)
            {
                int lastEOL = lr.getLastEOL();
                String eols = getEOLCharacters(lastEOL);
                line += eols;
                addLine(new StringCharSequence(line));
                line = lr.readLine();
            }
        }
        finally
        {
            // Runs even when readLine throws, so the LineReader is always closed.
            lr.close();
        }
    }

    /**
     * Stores lines without their EOL characters. m_endsWithEOL describes only the last line read,
     * and stays false for empty input.
     */
    private void initFromReader(BufferedReader br) throws IOException
    {
        LineReader lr = new LineReader(br);

        try
        {
            m_autoeol = true;
            m_delimiter = 0;

            String line = lr.readLine();
            while (line != null)
            {
                // An EOL type of 3 means the line had no EOL characters.
                m_endsWithEOL = lr.getLastEOL() != 3;
                addLine(new StringCharSequence(line));
                line = lr.readLine();
            }
        }
        finally
        {
            lr.close();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Line Access Methods
    //////////////////////////////////////////////////////////////////////////////////

    public void addLine(CharSequence c)
    {
        // The Vector grows 5000 slots at a time.
        m_Lines.addElement(c);
    }

    public CharSequence getLine(int idx)
    {
        // An index outside 0..getSize()-1 throws ArrayIndexOutOfBoundsException.
        return (CharSequence)m_Lines.elementAt(idx);
    }

    public int getSize()
    {
        return m_Lines.size();
    }

    public void removeLineAt(int idx)
    {
        m_Lines.removeElementAt(idx);
    }

    public void insertLineAt(int idx, CharSequence c)
    {
        m_Lines.insertElementAt(c, idx);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Sequence Interface Methods
    //////////////////////////////////////////////////////////////////////////////////

    public boolean add(Object seq)
    {
        // Anything that is not a CharSequence throws ClassCastException. A line is always added,
        // so this always returns true.
        addLine((CharSequence)seq);
        return true;
    }

    public Object get(int idx)
    {
        return this.getLine(idx);
    }

    public boolean endsWithEOL()
    {
        return m_endsWithEOL;
    }

    //
    // Common Methods
    //
    private final void parseLines()
    {
        // Example with delimiter ',' and source "ab,c": the lines are (start 0, length 3) "ab,"
        // and (start 3, length 1) "c". With "ab," only one line is made, and an empty source makes
        // none.
        int next = 0;
        int curr = 0;
        CharSequence data = m_source;
        int length = data.getLength();
        int lineCount = 0;
        int lineLength;

        //
        // Break up the source data into individual lines.
        //

        while (curr < length)
        {
            //
            // Look for the end of the current line. If
            // found then remember its ending position.
            //

            while ((curr < length) && (m_autoeol ? !isLineEnd(data, curr, length) : (m_delimiter != data.charAt(curr))))
            {
                curr++;
            }

            //
            // Calculate the length of the current line of
            // text and include the delimiter character.
            //

            if (curr >= length)
            {
                // The last line has no delimiter, so it takes only the remaining characters.
                lineLength = curr - next;
            }
            else
            {
                lineLength = curr - next + 1;
            }

            //
            // Create a buffer-view for this line
            //

            addLine(new SharedCharSequence(data, next, lineLength));

            // Steps past the delimiter, so the next line starts just after it.
            curr++;
            next = curr;
        }
    }

    /**
     * True when the character at 'idx' ends a line: an LF, or a CR not followed by an LF.
     */
    private static boolean isLineEnd(CharSequence data, int idx, int length)
    {
        char c = data.charAt(idx);
        return (c == '\n') || ((c == '\r') && ((idx + 1 >= length) || (data.charAt(idx + 1) != '\n')));
    }
}
