/*
 * Maps file names to a pair of comment start and end delimiter strings read from a comma-separated
 * config file. loadDelims reads the file line by line through parseLine. It collects three-field
 * suffix mappings in order, followed by exactly two one-field lines giving the default start and
 * end, which must come last. getStartDelimiter and getEndDelimiter use the first mapping whose
 * suffix ends the lower-cased file name and fall back to the defaults otherwise. loadDefaultDelims
 * locates the file beside the connection manager path or on the classpath before loading it.
 */
package com.caltalix.cae;

import com.cylavan.ConfigFiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is used to get information about comment delimiters for different
 * types of files. It's constructed from a text file (usually caedelims.ini).
 */
class Delimiters
{
    /**
     * The name of the delimiter config file.
     */
    private static final String FILE_NAME = "caedelims.ini";

    /**
     * Default start delimiter.
     */
    private String m_startDelim = "C+-";

    /**
     * Default end delimiter.
     */
    private String m_endDelim = "C--";

    /**
     * One delimiter entry.
     */
    private static class Entry
    {
        /**
         * The suffix is stored lower-cased by loadDelims, so lookups against a lower-cased file
         * name match regardless of the original case.
         */
        private String m_suffix = null;
        private String m_start = null;
        private String m_end = null;

        public Entry(String suffix, String start, String end)
        {
            m_suffix = suffix;
            m_start = start;
            m_end = end;
        }

        public String getSuffix()
        {
            return(m_suffix);
        }

        public String getStart()
        {
            return(m_start);
        }

        public String getEnd()
        {
            return(m_end);
        }
    }

    /**
     * Entries keep file order, and getEntry returns the first suffix that matches, so an earlier,
     * shorter suffix such as "a" shadows a later ".java".
     */
    private Vector m_delimiters = new Vector();

    /**
     * Constructor.
     */
    public Delimiters()
    {
        super();
    }

    /**
     * Load the default delimter ini file (returns true if the file
     * was loaded, false otherwise).
     */
    public boolean loadDefaultDelims()
                              throws IOException
    {
        // A missing file is not an error here: the caller gets false and the built-in defaults
        // stay in effect.
        File file = getDefaultConfigFile();
        if ((file != null) && file.exists())
        {
            loadDelims(file);
            return(true);
        }
        return(false);
    }

    /**
     * Get the start delimiter for the specified filename.
     */
    public String getStartDelimiter(String filename)
    {
        // A file name with no matching suffix gets the default start, either the built-in one or
        // the one last loaded.
        Entry entry = getEntry(filename);
        if (entry == null)
        {
            return(m_startDelim);
        }
        return(entry.getStart());
    }

    /**
     * Get the end delimiter for the specified filename.
     */
    public String getEndDelimiter(String filename)
    {
        Entry entry = getEntry(filename);
        if (entry == null)
        {
            return(m_endDelim);
        }
        return(entry.getEnd());
    }

    /**
     * Load the delimiter config file.
     */
    public void loadDelims(File file)
                    throws IOException
    {
        BufferedReader rdr = null;
        // The old mappings are cleared even when the file turns out not to exist, leaving no
        // mappings but the previous defaults.
        m_delimiters.clear();
        String filename = file.getName();
        try
        {
            if (file.exists())
            {
                // The file is read as ISO-8859-1, so each byte maps to one character whatever the
                // platform encoding.
                rdr = new BufferedReader(
                           new InputStreamReader(
                               new FileInputStream(
                                   file), "8859_1"));

                String start = null;
                String end = null;
                int lineNo = 0;
                while (true)
                {
                    String line = rdr.readLine();
                    // Line numbers start at 1 and are counted before the end check, so the final
                    // value is one past the last line, and that is the number reported when a
                    // default is missing.
                    ++lineNo;
                    if (line == null)
                    {
                        break;
                    }

                    String[] tokens = parseLine(line, lineNo, filename);

                    // Blank lines, comment-only lines and lines of only spaces give no tokens and
                    // are skipped.
                    if (tokens.length == 0)
                    {
                        continue;
                    }

                    else if (tokens.length == 3)
                    {
                        // A mapping. Fail if a default start or end
                        // was already defined.
                        if ((start == null) && (end == null))
                        {
                            // badLine always throws, so neither a same or empty delimiter check
                            // falls through to the addElement below.
                            if (tokens[1].equals(tokens[2]))
                            {
                                badLine(filename, lineNo, line,
                                 "The start and end delimiters may not be the same.");
                            }

                            if ((tokens[1].length() == 0) ||
                                (tokens[2].length() == 0))
                            {
                                badLine(filename, lineNo, line,
                                        "Delimiter string may not be empty.");
                            }
                            m_delimiters.addElement(new Entry(
                                 tokens[0].toLowerCase(),
                                 tokens[1],
                                 tokens[2]));
                        }
                        else
                        {
                            // Once a one-field default line has been read, any later mapping line
                            // fails the whole load.
                            badLine(filename, lineNo, line,
                 "The default start and end tokens are not the last entries in the file.");
                        }
                    }
                    else
                    {
                        // If we have a default end token
                        // we are only allowed mapping lines.
                        if (end != null)
                        {
                            // A third one-field line also fails, since exactly two defaults are
                            // allowed.
                            badLine(filename, lineNo, line,
                 "The default start and end tokens are not the last entries in the file.");
                        }

                        // If we already have a default start
                        // token, then we must get a default
                        // end token
                        else if (start != null)
                        {
                            // The second one-field line becomes the end and must differ from the
                            // start line before it.
                            if (start.equals(tokens[0]))
                            {
                                badLine(filename, lineNo, line,
                                   "The start and end delimiters may not be the same.");
                            }
                            end = tokens[0];
                        }
                        else
                        {
                            start = tokens[0];
                        }
                    }
                }

                // Both defaults are required; a file of mappings only fails here after every line
                // has been read.
                if (start == null)
                {
                    throw new InvalidFormatException(filename + ": " +
                        "No default start delimiter specified.", lineNo);
                }

                if (end == null)
                {
                    throw new InvalidFormatException(filename + ": " +
                        "No default end delimiter specified.", lineNo);
                }

                // The defaults are replaced only after the whole file has parsed, but the mappings
                // were added along the way, so after a failed load the list may be partly filled.
                m_startDelim = start;
                m_endDelim = end;
            }
        }
        finally
        {
            // The reader is closed on every path, including when badLine throws mid-file.
            if (rdr != null)
            {
                rdr.close();
            }
        }
    }

    /**
     * Try to find the caedelims.ini file to load.
     */
    public File getDefaultConfigFile() throws IOException
    {
       // When a connection manager path is known, the delimiter file is looked for in that same
       // directory.
       File cmini = ConfigFiles.getConnectionManagerPath();
       if (cmini == null)
       {
           return(getResourceINI());
       }
       else
       {
           return(new File(cmini.getParent(), FILE_NAME));
       }
    }

    private File getResourceINI()
    {
        URL url = getClass().getResource("/" + FILE_NAME);
        File reportPath = null;
        // Only a resource found on the local file system can be turned into a File; a resource
        // inside a jar gives a null result.
        if (url != null && url.getProtocol().equals("file"))
        {
            reportPath = new File(
                URLDecoder.decode(url.getFile()));
        }
        return(reportPath);
    }

    private static String fixDelim(String source)
    {
        String result = source.trim();
        if (result.length() > 256)
        {
            result = result.substring(0,257);
        }
        return(result);
    }

    private static String[] parseLine(String line,
                                      int    lineNo,
                                      String filename)
                             throws InvalidFormatException
    {
        // Fields are split at unescaped commas and trimmed; "\," adds a literal comma, "\#" a
        // literal '#', and "\\" a single backslash.
        Vector tokens = new Vector();
        StringBuffer token = null;
        int len = line.length();
        for (int i=0; i<len; ++i)
        {
           char ch = line.charAt(i);
           if (ch == ',')
           {
              // A comma in the first column fails at once; the following charAt(i - 1) relies on
              // badLine throwing here.
              if (i == 0)
              {
                  // The line begins with a comma.
                  badLine(filename, lineNo, line,
                          "Comma may not appear at the" +
                          " begining of a line.");
              }
              // For "\,", the backslash itself appended nothing, so only the comma lands in the
              // field.
              if (line.charAt(i - 1) == '\\')
              {
                  // Got a literal comma.
                  if (token == null)
                  {
                      token = new StringBuffer();
                  }
                  token.append(ch);
              }
              else
              {
                  // Field separator: finish the current token.
                  if (token == null)
                  {
                      // A comma with no text before it records an empty field, so "a,,b" gives the
                      // three fields "a", "" and "b".
                      tokens.addElement("");
                  }
                  else
                  {
                      tokens.addElement(token.toString().trim());
                  }
                  token = null;
              }
           }
           else if (ch == '#')
           {
              if ((i == 0) || (line.charAt(i - 1) != '\\'))
              {
                  // An unescaped '#' starts a comment;
                  // ignore the rest of the line.
                  break;
              }
              if (token == null)
              {
                  token = new StringBuffer();
              }
              token.append(ch);
           }
           else if (ch == '\\')
           {
              // A backslash in the last column has nothing to escape and fails the line.
              if (i == (len - 1))
              {
                  // The line ends with an incomplete
                  // escape character.
                  badLine(filename, lineNo, line,
                          "Incomplete escape character" +
                          " at end of line.");
              }
              else
              {
                  char next = line.charAt(i + 1);
                  // When next is ',' or '#', nothing is appended here; that character is added as
                  // a literal on the next pass because it sees the backslash before it.
                  if ((next != ',') && (next != '#'))
                  {
                      if (next == '\\')
                      {
                         // Handle escape character.
                         if (token == null)
                         {
                             token = new StringBuffer();
                         }
                         // Get the next character.
                         token.append(next);
                         // Advance token pointer.
                         ++i;
                      }
                      else
                      {
                          // We got an unknown escape character.
                          badLine(filename, lineNo, line,
                                        "Unknown escape character: \"" +
                                        next + "\" must be \\ or , or #");
                      }
                  }
              }
           }
           else
           {
              if (token == null)
              {
                  token = new StringBuffer();
              }
              token.append(ch);
           }
        }

        // The last field is kept if it has text, or if commas came before it even when it is
        // empty; "a,b," thus gives three fields with an empty third one.
        if ((token != null) &&
            ((tokens.size() > 0) || (token.toString().trim().length() > 0)))
        {
            tokens.addElement(token.toString().trim());
        }

        // Only 0, 1 or 3 fields are valid: none for a skipped line, one for a default, three for a
        // mapping.
        if ((tokens.size() != 1) &&
            (tokens.size() != 3) &&
            (tokens.size() != 0))
        {
            // Wrong number of tokens. Fail the line
            badLine(filename, lineNo, line,
                "Wrong number of fields (must be one or three).");
            return(null);
        }

        // Build the return vector
        String[] res = new String[tokens.size()];
        tokens.copyInto(res);

        return(res);
    }

    /**
     * Always throws, embedding the file name, line number and offending line in the message.
     */
    private static void badLine(String fileName, int lineNo, String line,
        String message)
        throws InvalidFormatException
    {
        throw new InvalidFormatException(fileName + ": " +
            "error on line " + lineNo + ": " + message +
            " (\"" + line + "\")", lineNo);
    }

    /**
     * Get the delimiter entry for the given filename.
     */
    private Entry getEntry(String fileName)
    {
       // The lookup is case-insensitive on the file name only because the stored suffixes were
       // already lower-cased when loaded.
       String name = fileName.toLowerCase();
       for (Enumeration enums = m_delimiters.elements(); enums.hasMoreElements();)
       {
           Entry e = (Delimiters.Entry)enums.nextElement();
           if (name.endsWith(e.getSuffix()))
           {
               return(e);
           }
       }
       return(null);
    }

    /**
     * Prints every mapping in lookup order, then the defaults in effect, to standard output.
     */
    public void dump()
    {
        for (Enumeration enums = m_delimiters.elements(); enums.hasMoreElements();)
        {
            Entry e = (Delimiters.Entry)enums.nextElement();
            System.out.println("suffix=\"" + e.getSuffix() +
                "\" start=\"" + e.getStart() +
                "\" end=\"" + e.getEnd() + "\"");
        }
        System.out.println("default start= \"" + m_startDelim + "\"");
        System.out.println("default end  = \"" + m_endDelim + "\"");
    }
}
