package com.borland.cylavan.admintool.logon;

import com.borland.cylavan.admintool.gui.Build;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.UIComponentFactory;
import com.cylavan.exceptions.CommandException;
import com.cylavan.exceptions.SDKRuntimeException;
import com.cylavan.exceptions.ServerException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Implements an object that shows an error dialog with a message, title, and
 * possible options.
 *
 */
public class ErrorHandlerImpl implements ErrorHandler {
    /**
     * Creates an object that uses the specified component as the parent of the
     * error dialog created by this object.
     *
     * @param parent The component to be used as the parent of dialogs generated
     * by this object.
     */
    public ErrorHandlerImpl(Component parent) {
        m_parent = parent;
    }

    /**
     * Handle an error by showing a dialog with the information specified.
     *
     * @param title The title of the dialog.
     * @param extraMessage Extra information about the error.  This parameter
     *        is not currently used.
     * @param originalError The original error that was encountered.  The error
     *        handler will use this error and any nested errors to determine
     *        how to report back to the user.
     * @param source The source that generated the error.  This parameter is not
     *        currently used and should be <code>null</code>.
     * @param options The options that the dialog will display as the choices for
     *                the user.  If only a message should be displayed to the
     *                user, specify <code>null</code>.
     * @param defaultSelectionIndex The index of the option that should be used
     *                              as the default option.  The default is the
     *                              option that observes the use of the ENTER
     *                              keystroke.  The default option will be set
     *                              by the dialog.
     * @param closeOperationIndex The index of the option that should be used
     *                            as the response when the user dismisses the
     *                            dialog without choosing an option.
     * @param type The type of dialog to be displayed.
     * @return The option chosen by the user.
     */
    @Override
    public ErrorHandlerOption handleError(String title, String extraMessage, Throwable originalError,
                                          Object source, ErrorHandlerOption[] options,
                                          int defaultSelectionIndex, int closeOperationIndex, int type) {
        // A null title falls back to the application name, so callers may pass null.
        if (title == null) {
            title = "Server Administration";
        }

        // Every call counts, whether or not the user picks an option; getAccumulatedErrorCount
        // reports this total.
        m_errorCount++;

        // The unwrapped error chooses the message text. The bug report still gets originalError so
        // that it shows the full wrapper chain.
        Throwable error = getUnderlyingError(originalError);

        String message = EMPTY_STRING;
        boolean bugreport = false;
        // Branch order matters: ConnectException is a SocketException and FileNotFoundException is
        // an IOException, so each subclass must be tested before its parent. Logged server errors
        // and unrecognised errors offer a bug report; the rest only show a message.
        if (error instanceof ServerException) {
            ServerException se = (ServerException)error;
            if (se.isLogged()) {
                message = Res.formatKey(Res.ERROR_HANDLER_INTERNAL_SERVER_ERROR, new Object[] { se.getErrorMessage() });
                bugreport = true;
            }
            else {
                message = se.getErrorMessage();
                bugreport = false;
            }
        }
        else if (error instanceof ConnectException) {
            message = Res.getString(Res.ERROR_HANDLER_UNABLE_TO_CONNECT);
            bugreport = false;
        }
        else if (error instanceof SocketException) {
            message = Res.formatKey(Res.ERROR_HANDLER_NETWORK_PROBLEM, new Object[] { error.getLocalizedMessage() });
            bugreport = false;
        }
        else if (error instanceof FileNotFoundException) {
            message = Res.formatKey(Res.ERROR_HANDLER_FILE_NOT_FOUND,  new Object[] { error.getLocalizedMessage() });
            bugreport = false;
        }
        else if (error instanceof IOException) {
            message = Res.formatKey(Res.ERROR_HANDLER_IO_ERROR,  new Object[] { error.getLocalizedMessage() });
            bugreport = false;
        }
        else if (error instanceof BasicClientException) {
            message = error.getLocalizedMessage();
            bugreport = false;
        }
        else {
            // Any error type not listed above is treated as an internal error.
            message = Res.formatKey(Res.ERROR_HANDLER_INTERNAL_ERROR, new Object[] { error.getLocalizedMessage() });
            bugreport = true;
        }

        // Long single-line messages are wrapped here so the dialog does not grow too wide.
        message = splitString(message);

        int messageType = convertMessageType(type);

        ErrorHandlerOption ret = null;
        // This is the plain message, or the panel with a report button when bugreport is set.
        Object display = message;
        if (bugreport) {
            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());
            JTextArea maintxt = UI.createWordWrap(message);
            // The text area takes the panel's font and background so it reads as a label rather
            // than an input field.
            maintxt.setFont(panel.getFont());
            maintxt.setBackground(panel.getBackground());
            final Throwable reportedError = originalError;

            JButton report = UIComponentFactory.createButton(Res.getActionInfo(Res.ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION), (Icon) null);
            report.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    showBugReport(reportedError);
                }
            });
            Box box = Box.createVerticalBox();
            box.add(maintxt);
            box.add(Box.createVerticalStrut(12));
            Box hbox = Box.createHorizontalBox();
            hbox.add(Box.createHorizontalGlue());
            hbox.add(report);
            box.add(hbox);
            panel.add(box, BorderLayout.CENTER);
            display = panel;
        }
        // With no options the dialog only informs the user, and the method returns null.
        if (options == null) {
            JOptionPane pane = new JOptionPane(display, messageType);
            final JDialog dial = pane.createDialog(findDialogParent(), title);
            // The dialog is packed again once it is open so its size fits the content as laid out
            // then.
            dial.addWindowListener(new WindowAdapter() {
              @Override
              public void windowOpened(WindowEvent ev) {
                dial.pack();
              } 
            });
            dial.setResizable(true);
            dial.setVisible(true);
        }
        else {
            // -1 is JOptionPane.DEFAULT_OPTION. defaultSelectionIndex must be a valid index into
            // options, or this line throws before any dialog appears.
            JOptionPane pane = new JOptionPane(display, messageType, -1,
                                               null, options,
                                               options[defaultSelectionIndex]);
            final JDialog dial = pane.createDialog(findDialogParent(), title);
            dial.addWindowListener(new WindowAdapter() {
              @Override
              public void windowOpened(WindowEvent ev) {
                dial.pack();
              } 
            });
            dial.setResizable(true);
            dial.setVisible(true);
            // The value is the chosen option object, an index, or something else, such as null
            // after the window is closed. Anything that is not a choice maps to
            // options[closeOperationIndex].
            Object obj = pane.getValue();
            if (obj instanceof ErrorHandlerOption)
                ret = (ErrorHandlerOption)obj;
            else if (obj instanceof Integer) {
                int val = ((Integer)obj).intValue();
                if (val != JOptionPane.CLOSED_OPTION)
                    ret = options[val];
                else
                    ret = options[closeOperationIndex];
            }
            else
                ret = options[closeOperationIndex];
        }
        // This is null only when options was null.
        return ret;
    }

    /**
     * Returns the number of errors and messages this object has shown.
     */
    @Override
    public int getAccumulatedErrorCount() {
        return m_errorCount;
    }

    /**
     * Show the information specified to the user.
     *
     * @param title The title of the dialog.
     * @param message The message to be displayed to the user.
     * @param options The options the user can pick from.  If no options should
     *                be presented to the user, specify <code>null</code>.
     * @param defaultSelectionIndex The option that will be selected by default
     *                              in the dialog.  The default choice is the
     *                              option chosen when the user presses ENTER.
     * @param closeOperationIndex The option index that will be returned when
     *                            the user dismisses the dialog without
     *                            choosing an option.
     * @param type The type of dialog to be shown to the user.
     * @return The option chosen by the user.
     */
    @Override
    public ErrorHandlerOption handleMessage(String title, Object message,
                                            ErrorHandlerOption[] options,
                                            int defaultSelectionIndex,
                                            int closeOperationIndex, int type) {
        // A null title falls back to the application name, as in handleError.
        if (title == null) {
            title = "Server Administration";
        }

        m_errorCount++;

        // Only strings are wrapped. Other message objects, such as components, go to JOptionPane
        // unchanged.
        if (message instanceof String) {
            message = splitString((String)message);
        }

        int messageType = convertMessageType(type);

        ErrorHandlerOption ret = null;
        // This branch mirrors handleError: with no options it returns null, and a closed dialog
        // maps to closeOperationIndex.
        if (options == null) {
            JOptionPane pane = new JOptionPane(message, messageType);
            final JDialog dial = pane.createDialog(findDialogParent(), title);
            dial.addWindowListener(new WindowAdapter() {
              @Override
              public void windowOpened(WindowEvent ev) {
                dial.pack();
              } 
            });
            dial.setResizable(true);
            dial.setVisible(true);
        }
        else {
            JOptionPane pane = new JOptionPane(message, messageType, -1, null,
                                               options, options[defaultSelectionIndex]);
            final JDialog dial = pane.createDialog(findDialogParent(), title);
            dial.addWindowListener(new WindowAdapter() {
              @Override
              public void windowOpened(WindowEvent ev) {
                dial.pack();
              } 
            });
            dial.setResizable(true);
            dial.setVisible(true);
            Object obj = pane.getValue();
            if (obj instanceof ErrorHandlerOption)
                ret = (ErrorHandlerOption)obj;
            else if (obj instanceof Integer) {
                int val = ((Integer)obj).intValue();
                if (val != JOptionPane.CLOSED_OPTION)
                    ret = options[val];
                else
                    ret = options[closeOperationIndex];
            }
            else
                ret = options[closeOperationIndex];
        }
        return ret;
    }

    /**
     * Shows the bug report dialog.
     */
    private void showBugReport(Throwable error) {
        final OkCancelDialog dlg = OkCancelDialog.create(findDialogParent(), Res.getString(Res.SUBMIT_BUG_REPORT_TITLE), true);
        final JTextArea text = new JTextArea();
        // The report text stays editable. The save button writes the current text, so user edits
        // are kept.
        text.setText(createBugReport(error));
        JScrollPane pane = new JScrollPane(text, javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        pane.setPreferredSize(new Dimension(300, 300));

        Box b = Box.createVerticalBox();
        Box r = Box.createHorizontalBox();
        r.add(new JLabel(Res.getString(Res.BUG_REPORT_WHERE_TO_SEND)));
        r.add(Box.createHorizontalGlue());
        b.add(r);
        b.add(pane);

        Component bug = b;
        JButton saveBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.SAVE_BUG_TO_FILE_ACTION), (Icon) null);
        saveBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                SaveFileChooser chooser = new SaveFileChooser();
                int returnVal = chooser.showOpenDialog(dlg);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    // The text is read when the button is pressed, not when the dialog was built.
                    saveToFile(chooser.getSelectedFile(), text.getText());
                }
            }
        });

        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(bug, BorderLayout.CENTER);
        b = Box.createVerticalBox();
        b.add(Box.createVerticalStrut(6));
        r = Box.createHorizontalBox();
        r.add(Box.createHorizontalGlue());
        r.add(saveBtn);
        b.add(r);
        b.add(Box.createVerticalStrut(6));
        p.add(b, BorderLayout.SOUTH);
        dlg.addCenterPanel(p);
        dlg.setOkInvisible(Res.getActionInfo(Res.OK_BUTTON_ACTION));
        dlg.pack();
        dlg.setVisible(true);
    }

    /**
     * Converts an error handler type into a Swing message type constant.
     */
    private int convertMessageType(int ehType) {
        // Unknown types fall back to ERROR_MESSAGE, the same as type 1.
        switch (ehType) {
        case 1:
            return JOptionPane.ERROR_MESSAGE;
        case 2:
            return JOptionPane.INFORMATION_MESSAGE;
        case 4:
            return JOptionPane.PLAIN_MESSAGE;
        case 3:
            return JOptionPane.QUESTION_MESSAGE;
        case 0:
            return JOptionPane.WARNING_MESSAGE;
        default:
            return JOptionPane.ERROR_MESSAGE;
        }
    }

    /**
     * Wraps the specified string at word boundaries, starting a new line once
     * the current line has reached 72 characters.
     */
    private String splitString(String message) {
        // Text that already contains a newline is left as the caller formatted it. Text of 72
        // characters or fewer needs no wrapping.
        if (message.indexOf(LF) != -1 || message.length() <= 72)
            return message;

        // StringTokenizer splits on any whitespace, so tabs and runs of spaces become single
        // spaces in the result. All-whitespace input gives "".
        StringTokenizer token = new StringTokenizer(message);
        StringBuffer sub = new StringBuffer(message.length());
        for (int i = 0; token.hasMoreTokens();) {
            String word = token.nextToken();
            if (sub.length() == 0) {
                sub.append(word);
                i += word.length();
                continue;
            }
            // i counts characters on the current line, spaces included. A break only comes before
            // the next word once i reaches 72, so a line can run past 72. For example, a line at
            // 70 plus the word "abcde" becomes 76, and the following word starts a new line.
            if (i >= 72) {
                sub.append(LF);
                sub.append(word);
                i = word.length();
            }
            else {
                sub.append(SPACE);
                sub.append(word);
                i += word.length() + 1;
            }
        }
        return sub.toString();
    }

    /**
     * Drills down through the specified exception to determine the actual
     * underlying exception that caused the error.
     */
    private static Throwable getUnderlyingError(Throwable err) {
        // A null input returns null. Unwrapping stops at the first throwable that has no nested
        // exception.
        Throwable error = err;
        Throwable nested;
        while (error != null && ((nested = getNestedException(error)) != null))   // Note, use of assignment
            error = nested;
        return error;
    }

    /**
     * If the specified type of throwable is one that contains other throwables,
     * return the inner throwable, otherwise, return <code>null</code>.
     */
    private static Throwable getNestedException(Throwable t) {
        // Only these three wrapper types are unwrapped; Throwable.getCause is not followed.
        if (t instanceof SDKRuntimeException)
            return ((SDKRuntimeException)t).getException();
        if (t instanceof CommandException)
            return ((CommandException)t).getIOException();
        if (t instanceof NestedException)
            return ((NestedException)t).getException();
        return null;
    }

    /**
     * Creates a bug report string from the specified error.
     */
    private static String createBugReport(Throwable err) {
        StringWriter swriter = new StringWriter();
        PrintWriter pw = new PrintWriter(swriter);
        // The timestamp is always in GMT, and the 'Z' is a literal suffix after yyyy-MM-dd
        // HH:mm:ss.
        TimeZone zone = new SimpleTimeZone(0, "GMT");
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy'-'MM'-'dd' 'HH':'mm':'ss'Z'");
        fmt.setTimeZone(zone);
        pw.println("Time of report generation: " + fmt.format(new Date()));
        pw.println("GUI Build: " + Build.fullName());
        pw.println("SDK Build: " + com.borland.cylavan.admintool.gui.ErrorHandler.getSDKBuildString());
        if (err instanceof ServerException) {
            ServerException se = (ServerException)err;
            pw.println("Server Exception Message:");
            pw.println("=========================");
            pw.println(se.getMessage());
            // Class, source, code and auxiliary data are printed only for server errors that are
            // not marked as logged.
            if (!se.isLogged()) {
                pw.println("ClassName: " + se.getClassName());
                pw.println("ErrorSource: " + se.getErrorSource());
                pw.println("Error Code: " + se.getErrorCode());
                String[] keys = se.getAuxKeys();
                for (int i = 0; i < keys.length; i++) {
                    pw.println("Aux key: " + keys[i] + " value: " + se.getAuxData(keys[i]));
                }
            }
        }
        else {
            pw.println("Exception Class: " + err.getClass().getName());
            pw.println("================");
            pw.println(EMPTY_STRING);
            pw.println("Exception Message:");
            pw.println("==================");
            pw.println(err.getMessage());
            pw.println("Localized Exception Message:");
            pw.println("==================");
            pw.println(err.getLocalizedMessage());
        }
        pw.println(EMPTY_STRING);


        pw.println("Stack Trace:");
        pw.println("============");

        // A trace is printed for the SDKRuntimeException wrapper and again for each exception it
        // wraps. Any other type stops after its own trace.
        Throwable error = err;
        while (error != null) {
            error.printStackTrace(pw);
            if (error instanceof SDKRuntimeException)
                error = ((SDKRuntimeException)error).getException();
            else
                error = null;
        }

        pw.println(EMPTY_STRING);
        pw.println("System Properties:");
        pw.println("==================");
        Properties props = System.getProperties();
        Enumeration enums = props.propertyNames();
        while (enums.hasMoreElements()) {
            String prop = (String)enums.nextElement();
            String val = props.getProperty(prop);
            pw.print(prop);
            pw.print(": ");
            // The line separator is printed in hex because its raw value would only show as a
            // blank line. For example, "\r\n" becomes [0xd,0xa].
            if (prop.equals("line.separator"))
                pw.println(asHex(val));
            else
                pw.println(val);
        }

        // Class path details appear only when both the class path and the path separator are set.
        String cp = props.getProperty("java.class.path");
        if (cp != null) {
            String ps = props.getProperty("path.separator");
            if (ps != null) {
                pw.println(EMPTY_STRING);
                pw.println("CLASSPATH details:");
                pw.println("==================");
                printClassPath(cp, ps, pw);
            }
        }
        // Closing the PrintWriter leaves the StringWriter's contents readable.
        pw.close();
        return swriter.toString();
    }

    /**
     * Saves a string in the specified file.
     */
    private static void saveToFile(File file, String text) {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file));
            // The text is rewritten line by line with newLine(), so the saved file uses the
            // platform's line endings.
            BufferedReader rdr = new BufferedReader(new StringReader(text));
            String line = rdr.readLine();
            while (line != null) {
                writer.write(line);
                writer.newLine();
                line = rdr.readLine();
            }
        }
        catch (IOException ioe) {
            // Write errors are shown with no parent component; type 1 maps to ERROR_MESSAGE.
            new ErrorHandlerImpl(null).handleError("Server Administration", null, ioe, null, null, 0, 0, 1);
        }
        finally {
            // A failure on close is ignored; any earlier write error has already been reported.
            if (writer != null)
                try {
                    writer.close();
                } catch (IOException ioe)
                  {
                  }
        }
    }

    /**
     * Returns a string with each character of the specified string in hex form.
     */
    private static String asHex(String arg) {
        // Each char is written as hex without padding. For example, "\r\n" gives "[0xd,0xa]" and
        // "" gives "[]".
        StringBuffer b = new StringBuffer();
        b.append("[");
        for (int i = 0; i < arg.length(); i++) {
            if (i != 0)
                b.append(",");
            b.append("0x");
            b.append(Integer.toHexString(arg.charAt(i)));
        }
        b.append("]");
        return b.toString();
    }

    /**
     * Writes each element in the class path (separated by sep) to the writer.
     */
    private static void printClassPath(String path, String sep, PrintWriter writer) {
        // StringTokenizer skips empty tokens, so repeated separators list no blank entries.
        StringTokenizer toks = new StringTokenizer(path, sep);
        while (toks.hasMoreTokens()) {
            String entry = toks.nextToken();
            printClassPathEntry(entry, writer);
        }
    }

    /**
     * Writes out information about the specified class path entry to the writer.
     */
    private static void printClassPathEntry(String entry, PrintWriter writer) {
        File file = new File(entry);
        if (file.exists()) {
            if (file.isDirectory())
                writer.println(entry + " : directory");
            else
                writer.println(entry + " : size=" + file.length() + ", time=[" + new Date(file.lastModified()) + "]");
        }
        else
            writer.println(entry + " : does not exist");
    }

    /**
     * Returns the parent component of dialogs generated by this object.
     */
    private Component findDialogParent() {
        return UI.findOptionParent(m_parent);
    }

    /**
     * m_parent may be null, as saveToFile passes; findDialogParent then gets null.
     */
    private Component m_parent = null;
    private int m_errorCount = 0;

    private static final String EMPTY_STRING = "";
    private static final String LF = "\n";
    private static final String SPACE = " ";
}
