/*
 * Writes selected items to a delimited text file, one line per item and one quoted field per
 * chosen property. doExport first checks the output path and delimiter. Through the ErrorHandler
 * it asks whether to overwrite an existing file or create a missing folder, and only then calls
 * export. export loads the needed property values into the selection and optionally writes a
 * header line of property display names. It then writes each item's values, turning line breaks
 * into spaces and doubling single-character quotes found in the data when those options apply.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.model.action.ExportContext;
import com.cylavan.Content;
import com.cylavan.ContentProperty;
import com.cylavan.Property;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class ExportModel
{

    private static final String EMPTY = "";
    private static final String ONE_SPACE_STRING = " ";
    /**
     * Platform line ending, written after the header and after every item row.
     */
    private static String LINE_SEPARATOR = System.getProperty("line.separator");

    public static boolean doExport(final ExportContext context, final ErrorHandler handler)
            throws IOException
    {

        // Both checks report their own errors or prompts to the handler; false means nothing was
        // written.
        if (!checkValidFile(context.getOutputPath(), handler)
                || !checkValidDelimiter(context.getDelimiter(), handler))
        {
            return false;
        }

        export(context, handler);

        return true;
    }

    private static boolean checkValidFile(final String filePath, final ErrorHandler handler)
    {
        // An empty path, a path whose canonical form can't be resolved, and an existing directory
        // are all rejected with the same error message.
        if (filePath.equals(EMPTY))
        {
            handler.handleMessage(null, Res.getString(Res.INVALID_FILE_PATH_ERROR_MSG),
                    null, 0, 0, ErrorHandler.ERROR);
            return false;
        }
        File f = new File(filePath);
        try
        {
            f.getCanonicalPath();
        }
        catch (IOException ioe)
        {
            handler.handleMessage(null, Res.getString(Res.INVALID_FILE_PATH_ERROR_MSG),
                    null, 0, 0, ErrorHandler.ERROR);
            return false;
        }
        if (f.exists() && f.isDirectory())
        {
            handler.handleMessage(null, Res.getString(Res.INVALID_FILE_PATH_ERROR_MSG),
                    null, 0, 0, ErrorHandler.ERROR);
            return false;
        }
        // An existing file is overwritten only if the user answers YES; any other answer cancels
        // the export.
        if (f.exists())
        {
            Object answer = handler.handleMessage(null, Res.getString(Res.REPORT_EXISTS_CONFIRM_MSG),
                    new ErrorHandlerOption[]{ErrorHandlerOption.YES, ErrorHandlerOption.NO},
                    1, 1, ErrorHandler.WARNING);
            return answer.equals(ErrorHandlerOption.YES);
        }
        else
        {
            // For a new file, a missing parent folder is created with mkdirs only after the user
            // agrees. A path with no parent part, such as a bare file name, passes straight
            // through.
            String parent = f.getParent();
            if (parent != null)
            {
                File parentFile = new File(parent);
                if (!parentFile.exists())
                {
                    Object answer = handler.handleMessage(null, Res.formatKey(Res.CREATE_FOLDER_CONFIRM_MSG,
                            new Object[]{parentFile.getAbsolutePath()}),
                            new ErrorHandlerOption[]{ErrorHandlerOption.YES, ErrorHandlerOption.NO},
                            1, 1, ErrorHandler.WARNING);
                    if (answer.equals(ErrorHandlerOption.YES))
                    {
                        parentFile.mkdirs();
                        return true;
                    }
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean checkValidDelimiter(final String delim,
                                               final ErrorHandler handler)
    {
        // Only delimiters of zero or one character are accepted. The empty string passes and gives
        // fields with no separator between them.
        if (delim.length() > 1)
        {
            UserInput.showError(handler, Res.getString(Res.EXPORT_DIALOG_DELIMITER_WARNING_MSG));
            return false;
        }
        return true;
    }

    private static void export(final ExportContext context, final ErrorHandler handler)
            throws IOException
    {

        IViewMembers selectedItems = context.getSelectedItems();
        Property[] fields = context.getFields();
        String quote = context.getQuoteString();
        int quoteLen = quote.length();
        String delim = context.getDelimiter();
        int delimLen = delim.length();
        String data = null;

        // Values for every exported property are loaded before any row is read.
        populateSelectedItems(selectedItems, fields);
        OutputStream out = new FileOutputStream(context.getOutputPath());
        // The file is written in the encoding chosen in the context.
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out, context.getEncoding()));
        if (context.exportFields())
        {
            for (int i = 0; i < fields.length; i++)
            {
                bw.write(quote, 0, quoteLen);
                bw.write(SDKDisplayNames.getPropertyDisplayName(fields[i]), 0, SDKDisplayNames.getPropertyDisplayName(fields[i]).length());
                bw.write(quote, 0, quoteLen);
                if (i < fields.length - 1)
                {
                    bw.write(delim, 0, delimLen);
                }
            }
            bw.write(LINE_SEPARATOR);
        }
        Property p = null;

        for (int i = 0; i < selectedItems.size(); i++)
        {
            for (int j = 0; j < fields.length; j++)
            {
                bw.write(quote, 0, quoteLen);
                p = fields[j];

                if (p instanceof ContentProperty)
                {
                    ContentProperty cp = (ContentProperty)p;
                    // Content properties are exported as text. A missing value falls back to the
                    // property's default value, and empty text is written if that is also missing.
                    Content c = (Content)selectedItems.getAt(i).getValue(p);
                    if (c == null)
                        c = cp.getDefaultValue();
                    if (c == null)
                        data = EMPTY;
                    else
                    {
                        try
                        {
                            data = c.toText();
                        }
                        catch (Exception e)
                        {
                            // Content that can't be converted to text is written from its raw
                            // bytes instead, decoded with the platform default charset.
                            data = new String(c.toBytes());
                        }
                    }
                }
                else
                {
                    data = SDKDisplayNames.getDisplayValue(selectedItems.getAt(i), fields[j]);
                }

                if (context.replaceCarriageReturns())
                {
                    data = getEscapedString(data);
                }

                // Only one-character quotes are escaped, by doubling. With the quote ", the value
                // a"b is written as "a""b". Longer quote strings leave the data untouched.
                if (quoteLen == 1 && data.indexOf(quote) >= 0)
                {
                    String str = getEscapedQuoteString(data, quote.charAt(0));
                    bw.write(str, 0, str.length());
                }
                else
                {
                    bw.write(data, 0, data.length());
                }
                bw.write(quote, 0, quoteLen);
                // The delimiter goes only between fields, so no line ends with a trailing
                // delimiter.
                if (j < fields.length - 1)
                {
                    bw.write(delim, 0, delimLen);
                }
            }
            bw.write(LINE_SEPARATOR);
        }
        bw.close();
    }

    private static void populateSelectedItems(final IViewMembers items, final Property[] props)
    {
        // Skips the populate call when nothing is selected.
        if (items == null || items.size() == 0)
        {
            return;
        }
        items.populate(props);
    }


    private static String getEscapedQuoteString(final String str, final char quote)
    {
        if (str == null)
        {
            return null;
        }

        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);
            if (c == quote)
            {
                buf.append(quote);
            }
            buf.append(c);
        }
        return buf.toString();
    }

    private static String getEscapedString(final String str)
    {
        if (str == null)
        {
            return null;
        }

        StringBuffer buf = new StringBuffer();
        // Each line break becomes one space: \r\n, a lone \n and a lone \r each give a single
        // space, so "a\r\nb" becomes "a b". A \r at the very end of the string is dropped instead
        // of replaced.
        boolean CRFound = false;
        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);

            if (c == '\r')
            {
                CRFound = true;
                continue;
            }
            if (c == '\n')
            {
                buf.append(ONE_SPACE_STRING);
                CRFound = false;
                continue;
            }
            if (CRFound)
            {
                buf.append(ONE_SPACE_STRING);
                CRFound = false;
            }
            buf.append(c);

        }
        return buf.toString();
    }
}
