package com.borland.cylavan.vcmutility;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * OptionsFileParser parses the contents of an options file.
 */
class OptionsFileParser
{
    //========================================================================
    // Instance data
    //========================================================================

    /**
     * Filename of the options file, never null, never zero length.
     */
    private String m_optFilename;

    /**
     * UtilityOptions object to use to manage options.
     */
    private UtilityOptions m_opts;

    /** If non-null, something read ahead, buffered here and should be used
     *  on the next getNextLine() call.
     */
    private String m_readAheadLine;

    //========================================================================
    // Ctor
    //========================================================================

    OptionsFileParser(String optFilename, UtilityOptions opts)
    {
        assert optFilename != null && optFilename.length() > 0;
        assert opts != null;

        this.m_optFilename = optFilename;
        this.m_opts = opts;
    }

    //========================================================================
    // Public Interface
    //========================================================================

    /**
     * Parse the options file.
     *
     * @return true for success.
     */
    boolean parseOptionsFile()
    {
        // If no byte order mark is recognized, the platform default charset set below stays in
        // effect.
        File optFile = new File(this.m_optFilename);

        // Open file, guess the encoding, then reopen with that encoding.
        // Always close the streams.

        InputStream inStream = null;
        BufferedReader reader = null;
        Charset charset = Charset.defaultCharset();

        try
        {
            // Open file, examine the BOM (byte order mark) to guess encoding.

            inStream = new BufferedInputStream(new FileInputStream(optFile));

            display("Parsing options file: " + optFile.getAbsolutePath());

            // An empty file is an error, not "no options". This check runs after the open
            // succeeds, so a missing file is reported by the IOException branch instead.
            if (optFile.length() == 0L)
            {
                error("Options file is empty: " + m_optFilename);
                return false;
            }

            // read may return fewer than 3 bytes on a short file. The nRead checks keep unread
            // zero bytes from being taken as part of a mark.
            byte[] bomBytes = new byte[3];
            int nRead = inStream.read(bomBytes);

            final byte UTF8_BOM_0 = (byte)0xEF;
            final byte UTF8_BOM_1 = (byte)0xBB;
            final byte UTF8_BOM_2 = (byte)0xBF;

            final byte UTF16BE_BOM_0 = (byte)0xFE;
            final byte UTF16BE_BOM_1 = (byte)0xFF;

            final byte UTF16LE_BOM_0 = (byte)0xFF;
            final byte UTF16LE_BOM_1 = (byte)0xFE;

            // UTF-8 is tested first because its mark is 3 bytes. The UTF-16 marks need only 2, so
            // a 2-byte file can still match them.
            if (nRead == 3
                && bomBytes[0] == UTF8_BOM_0
                && bomBytes[1] == UTF8_BOM_1
                && bomBytes[2] == UTF8_BOM_2)
            {
                charset = Charset.forName("UTF-8");
            }
            else if (nRead >= 2
                        && bomBytes[0] == UTF16BE_BOM_0
                        && bomBytes[1] == UTF16BE_BOM_1)
            {
                charset = Charset.forName("UTF-16BE");
            }
            else if (nRead >= 2
                        && bomBytes[0] == UTF16LE_BOM_0
                        && bomBytes[1] == UTF16LE_BOM_1)
            {
                charset = Charset.forName("UTF-16LE");
            }

            // The probe stream is closed and the file is reopened, so the reader starts again from
            // the first byte.
            inStream.close();
            // Set to null so the finally block does not close it a second time.
            inStream = null;

            // Parse the file contents.

            reader = new BufferedReader(
                            new InputStreamReader(
                                    new FileInputStream(optFile),
                                    charset));

            // The decoder yields a byte order mark as U+FEFF; skip it so it is not read as text.
            reader.mark(1);
            if (reader.read() != '\uFEFF')
            {
                reader.reset();
            }

            // The finally block still closes the reader after this return.
            return this.parseOptionsFile(reader);
        }
        catch (IOException ioe)
        {
            // Any IOException lands here, whether it came from the open or from the BOM read.
            error("Options file is not available: " + this.m_optFilename);
            this.m_opts.displayHelpTip();
            return false;
        }
        catch (RuntimeException e)
        {
            // This includes the RuntimeException that putBackLine throws on a second put-back.
            error("Error parsing options file '" + this.m_optFilename + "': " + e);
            e.printStackTrace();
            this.m_opts.displayHelpTip();
            return false;
        }
        finally
        {
            Utils.closeStream(inStream);
            Utils.closeStream(reader);
        }
    }

    /**
     * Parse the options file.
     *
     * @param reader File content with proper charset.
     *
     * @return true for success.
     */
    boolean parseOptionsFile(BufferedReader reader)
    {
        assert reader != null;

        StringBuilder optName = new StringBuilder();
        ArrayList<String> valArgs = new ArrayList<String>();
        int rc;
        // optName and valArgs are cleared at the start of each parseFileOption call. Anything
        // evaluateOption keeps from them must be copied.
        while ((rc = this.parseFileOption(reader, optName, valArgs)) > 0)
        {
            if (!this.m_opts.evaluateOption(optName, valArgs))
            {
                // evaluateOption will have printed a msg if needed.
                rc = -1;
                break;
            }
        }

        // A file that holds only comments and blank lines gives 0 on the first call, so it counts
        // as success.
        return rc == 0;  // EOF good, error not.
    }

    /**
     * Parse the options file, file parser's main routine.
     * Reads and returns values for one option.
     *
     * @return 1 for success, 0 for EOF, -1 for error (already displayed
     *      error message to user).
     */
    private int parseFileOption(
        BufferedReader reader,
        StringBuilder optName,
        ArrayList<String> valArgs)
    {
        assert reader != null;
        assert optName != null;
        assert valArgs != null;

        // Reset and initialize.

        optName.setLength(0);
        valArgs.clear();

        // First line of an option must have option name starting in first
        // column.  Remainder of the option can either be on the same line
        // or start in the further columns on subsequent lines.

        String optLine = this.getNextLine(reader);
        // getNextLine never returns an empty or all-whitespace line, so charAt(0) below is always
        // in range.
        if (optLine == null)
        {
            return 0;  // EOF reached in expected location.
        }
        else if (Character.isWhitespace(optLine.charAt(0)))
        {
            error("Option names must begin in column 1: " + optLine);
            return -1;
        }

        // Parse remainder of option, including the name which is initially
        // considered to be unquoted data.

        StringBuilder valToken = new StringBuilder();
        // Only the first token of the first line is the name. Every later token, including those
        // on continuation lines, is a value.
        boolean seenOptName = false;

        while (true)
        {
            // Parse all of the tokens on the current line.

            for (int iLineCur = 0; iLineCur < optLine.length(); /* NOP */)
            {
                // Skip white space.

                while (iLineCur < optLine.length()
                        && (Character.isWhitespace(optLine.charAt(iLineCur))))
                { ++iLineCur; }

                // Process any data present.  Name first, then the values.

                if (iLineCur < optLine.length())
                {
                    if (!seenOptName)
                    {
                        // Each Utils parse call must return an index past iLineCur. Otherwise this
                        // for loop, which has no increment of its own, never ends.
                        iLineCur = Utils.parseUnquotedToken(
                                    optLine, iLineCur, valToken, " \t");
                        optName.append(valToken);
                        seenOptName = true;
                    }
                    else
                    {
                        // Check first character of value.  If it is a quote,
                        // this is the beginning of a quoted string.  Otherwise
                        // it's a simple unquoted token.  After collecting the
                        // token, check the contents to determine if it's used
                        // to signify a "//" comment (in which case we skip the
                        // rest of the line) or if it's an argument to the option.

                        if (optLine.charAt(iLineCur) == '"'
                            || optLine.charAt(iLineCur) == '\'')
                        {
                            iLineCur = Utils.parseQuotedToken(optLine, iLineCur, valToken);
                        }
                        else
                        {
                            iLineCur = Utils.parseUnquotedToken(
                                            optLine, iLineCur, valToken, " \t");
                        }

                        // Only value tokens are checked here. A line whose first non-blank text is
                        // "//" never reaches this point because getNextLine skips it.
                        if (valToken.toString().startsWith("//"))
                        {
                            // Hit a comment, bail on this line.
                            break;
                        }

                        valArgs.add(valToken.toString());
                    }
                }
            }

            // Get the next line.

            optLine = this.getNextLine(reader);
            // Returning 1 at EOF lets the last option be evaluated; the next call returns 0.
            if (optLine == null)
            {
                // End of options file reached.
                return 1;
            }
            else if (!Character.isWhitespace(optLine.charAt(0)))
            {
                // Next option reached; backtrack one line.
                this.putBackLine(optLine);
                // The line is pushed back so the next parseFileOption call treats it as the first
                // line of the next option.
                return 1;
            }

            // Go for another option line.
        }
    }

    private void putBackLine(String s)
    {
        assert s != null;

        // There is only one line of look-ahead. A second put-back before a get throws.
        if (this.m_readAheadLine != null)
        {
            throw new RuntimeException("putBackLine called with a line already put back");
        }

        this.m_readAheadLine = s;
    }

    /**
     * Returns the next non-blank line in the options file loading additional
     * lines as needed.  Skips lines consisting exclusively of whitespace and
     * lines starting with the comment leader. Returns null on EOF.
     *
     * Lines with a comment starting in the middle are not skipped.
     */
    private String getNextLine(BufferedReader reader)
    {
        String line = null;

        // If put-back line exists, return it.  It's already been filtered
        // by the code below.

        if (this.m_readAheadLine != null)
        {
            // A pushed-back line is served before any new reading and is cleared so it is returned
            // only once.
            line = this.m_readAheadLine;
            this.m_readAheadLine = null;
            return line;
        }

        // Get lines until a non-blank line is obtained.

        while (true)
        {
            try
            {
                line = reader.readLine();
            }
            catch (IOException ioe)
            {
                // Bail on I/O error.
                error("I/O error reading options file: " + ioe);
                // Callers get null here as if at EOF and cannot tell the two apart.
                return null;
            }

            // Terminate requests at EOF.

            if (line == null)
            {
                return null;
            }
            else if (line.length() == 0)
            {
                // Skip blank lines.
                continue;
            }

            // If there is only whitespace or a comment leader, that's as
            // good as a blank line.  Skip this line and move on.

            int iNonWS;
            for (iNonWS = 0; iNonWS < line.length(); ++iNonWS)
            {
                if (!Character.isWhitespace(line.charAt(iNonWS)))
                {
                    break;
                }
            }

            // Comment lines are recognized only when "//" is the first non-blank text. "   // x"
            // is skipped, while "opt // x" is returned and its comment is dropped later.
            if (iNonWS >= line.length()
                || line.startsWith("//", iNonWS))
            {
                continue;
            }

            // Return the line.

            break;
        }

        return line;
    }

    //========================================================================
    // Private Implementation Methods
    //========================================================================

    private void display(String s)
    {
        VCMUtility.display(s);
    }

    private void error(String s)
    {
        VCMUtility.error(s);
    }
}
