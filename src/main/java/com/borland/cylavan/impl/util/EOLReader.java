package com.borland.cylavan.impl.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public final class EOLReader extends LineProcessor
{
    private String m_EOL = null;

    /**
     * @return null since we don't have any data to append in the end.
     */
    public Reader endofInput()
    {
        // Nothing is appended after the last line.
        return null;
    }

    public EOLReader(LineReader source, String eolChars) throws IOException
    {
        super(source);
        m_EOL = eolChars;
    }

    /**
     * Allows subclasses to process the current line.
     *
     * @param currentLine The current line read from the input file.
     * @param eolKind     the kind of line ending; 3 means the line has none
     * @return A reader containing the result of the processing.
     * @throws IOException
     */
    public Reader processLine(String currentLine, int eolKind) throws IOException
    {
        // Kind 3 marks a line with no ending, so it gets no ending here; every other line gets
        // m_EOL appended.
        if(eolKind != 3)
            return new StringReader(currentLine + m_EOL);
        else
            return new StringReader(currentLine);
    }
}
