/*
 * Shows errors and messages to the user in Swing option dialogs and turns the user's choice into
 * an ErrorHandlerOption. handleError unwraps the error through ErrorHandlerInfo and may log it.
 * For certain server and connection failures it refreshes views or marks them disconnected;
 * otherwise it shows a plain message or a panel with a bug-report button. handleMessage shows a
 * message with optional custom buttons. addOption arms a one-shot checkbox that the next
 * handleError or handleMessage call adds to its dialog and then disarms.
 */
package com.borland.cylavan.gui.swing;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.Build;
import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ErrorHandlerInfo;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.model.CylaVanLogger;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.borland.cylavan.gui.view.ApplicationName;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.SaveFileChooser;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Server;
import com.cylavan.View;
import com.cylavan.exceptions.ConnectionException;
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
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class ErrorHandlerImpl implements ErrorHandler
{
  // Implementation of ErrorHandler interface
  public ErrorHandlerImpl(Component parent)
  {
    // The parent is used only through findDialogParent to choose the owner of every dialog this
    // handler opens; saveToFile passes null here when it reports a write failure.
    m_parent = parent;
  }

  // ErrorHandler implementation

  public void addOption(String optMsg, final boolean[] optResult)
  {
    // The checkbox is replaced on every call, so only the latest addOption before a dialog is
    // shown takes effect.
    m_checkbox = new JCheckBox();
    m_checkbox.setText(optMsg);
    m_checkbox.setSelected(optResult[0]);
    // Arms the option for one dialog only: handleError and handleMessage copy this flag and reset
    // it to false before showing anything.
    m_useOption = true;
    m_checkbox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // optResult works as a one-element out-parameter: its first slot gives the initial checked
        // state and is rewritten on each toggle, so the caller reads the final state from it after
        // the dialog closes.
        optResult[0] = m_checkbox.isSelected();
      }
    });
  }

  /**
   * Returns null when ErrorHandlerInfo says not to display the error, OK on the disconnect path,
   * and null after a dialog without options. Otherwise it returns the chosen option, falling back
   * to options[closeOperationIndex] when no choice is made; both indexes must be valid in options
   * when options is not null.
   */
  public ErrorHandlerOption handleError(String title, String extraMessage, Throwable originalError, final Object source, ErrorHandlerOption[] options,
      int defaultSelectionIndex, int closeOperationIndex, int type)
  {
    // The flag is read and cleared before any early return, so an armed checkbox is discarded even
    // when this error is suppressed or leads to a disconnect.
    final boolean useOption = m_useOption;
    m_useOption = false;
    if (title == null)
      title = ApplicationName.getName();
    // Counted before the display check, so suppressed errors and disconnects also raise
    // getAccumulatedErrorCount.
    m_errorCount++;
    // To figure out the actual error, get a nested exception if possible
    ErrorHandlerInfo ehi = new ErrorHandlerInfo(originalError);
    Throwable error = ehi.getUnderlyingError();
    if (m_logger.isDebugEnabled())
    {
      // Failures while logging are swallowed so they cannot replace the error being handled.
      try
      {
        m_logger.debug("Original Error:", originalError);
        if (originalError != null && originalError != error)
          m_logger.debug("Underlying Error:", error);
      }
      catch (Throwable t)
      {
      }
    }

    // If we should not display, do not
    if (!ehi.displayError())
      return null;

    String message = ehi.getErrorMessage();
    if (message == null)
      message = EMPTY_STRING;
    // The same flag decides both whether the message goes to the CylaVan log below and whether the
    // dialog gets a report button.
    final boolean bugreport = ehi.showBugReport();

    if (bugreport)
    {
      // Log the error message
      try
      {
        // Log failures are ignored here for the same reason as the debug logging above.
        CylaVanLogger logger = CylaVanLogger.getDefaultLogger();
        logger.logError(message);
      }
      catch (Throwable t)
      {
      }
    }
    Throwable currentError = originalError;
    // For these three exception types the active view is refreshed if its server is still
    // connected. A ServerException raised by that refresh becomes the error tested below, so a
    // failed refresh can send control to the disconnect path even when the original error would
    // not.
    if (originalError instanceof IllegalArgumentException || originalError instanceof IOException || originalError instanceof IllegalStateException)
    {
      try
      {
        refreshActiveFrame();
      }
      catch (ServerException e)
      {
        currentError = e; // update error during the refresh
      }
    }
    // checkServerNeedsRefresh is true only for a ServerException or ConnectionException, so server
    // always comes from the error. OK is returned whatever options were passed.
    if (checkServerNeedsRefresh(currentError))
    {
      // This path returns before any dialog is built, so the user sees no message for these
      // errors.
      CylaVanFrame.getActiveFrame().getStatusControl().clearQueue();
      Server server = null;
      if (currentError instanceof ServerException)
        server = ((ServerException) currentError).getServer();
      else if (currentError instanceof ConnectionException)
        server = ((ConnectionException) currentError).getServer();

      markFramesDisconnected(server, true);
      return ErrorHandlerOption.OK;
    }

    // Long single-line messages are wrapped first; extraMessage is appended after a blank line and
    // is never wrapped.
    message = splitString(message);
    if (extraMessage != null && !extraMessage.equals(EMPTY_STRING))
      message = message + LF + LF + extraMessage;

    int messageType = convertMessageType(type);
    ErrorHandlerOption ret = null;

    // display starts as the wrapped string; errors eligible for a bug report replace it with a
    // panel.
    Object display = message;
    if (bugreport)
    {
      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout());
      JTextArea maintxt = UIUtil.createWordWrap(message);
      // Giving the text area the panel's font and background makes the wrapped text blend into the
      // panel instead of looking like an input field.
      maintxt.setFont(panel.getFont());
      maintxt.setBackground(panel.getBackground());
      // A final copy is needed by the anonymous listener; the report gets the original error, not
      // the unwrapped one, and createBugReport does its own unwrapping.
      final Throwable bugError = originalError;
      JButton report = ButtonFactory.createButton(Res.getActionInfo(Res.ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION), null);
      report.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          showBugReport(bugError);
        }
      });
      // Left justify the error message, and line it up with what the JOptionPane does
      Box box = Box.createVerticalBox();
      box.add(maintxt);
      // A 12-pixel gap separates the text from the report button, which the glue pushes to the
      // right edge.
      box.add(Box.createVerticalStrut(12));
      Box hbox = Box.createHorizontalBox();
      hbox.add(Box.createHorizontalGlue());
      hbox.add(report);
      box.add(hbox);
      panel.add(box, BorderLayout.CENTER);
      display = panel;
    }
    else
    {
      // When error is null, printStackTrace would throw, so guard against it.
      if (error != null)
        error.printStackTrace();
    }
    if (options == null)
    {
      final JOptionPane pane = new JOptionPane(display, messageType);
      // With an armed checkbox the message becomes the wrapped string plus the checkbox, and this
      // array takes the place of display, bug-report panel included.
      if (useOption)
        pane.setMessage(new Object[]
        { message, m_checkbox });
      // The dialog from createDialog is modal, so setVisible(true) below blocks until the user
      // dismisses it; without options nothing is read back and null is returned.
      final JDialog dial = pane.createDialog(findDialogParent(), title);
      // Enable input composition, except on the Macintosh
      if (!RuntimeEnvironment.isMac())
        dial.getInputContext().setCompositionEnabled(true);
      // Packing again once the window opens sizes the dialog to the final layout of its content.
      dial.addWindowListener(new WindowAdapter()
      {
        public void windowOpened(WindowEvent ev)
        {
          dial.pack();
        }
      });
      dial.setResizable(true);
      dial.setVisible(true);
    }
    else
    {
      // The ErrorHandlerOption objects themselves become the buttons, labelled by their toString,
      // and options[defaultSelectionIndex] is the initial selection.
      final JOptionPane pane = new JOptionPane(display, messageType, JOptionPane.DEFAULT_OPTION, null, options, options[defaultSelectionIndex]);
      if (useOption)
        pane.setMessage(new Object[]
        { message, m_checkbox });
      final JDialog dial = pane.createDialog(findDialogParent(), title);
      // Enable input composition, except on the Macintosh
      if (!RuntimeEnvironment.isMac())
        dial.getInputContext().setCompositionEnabled(true);
      dial.addWindowListener(new WindowAdapter()
      {
        public void windowOpened(WindowEvent ev)
        {
          dial.pack();
        }
      });
      dial.setResizable(true);
      dial.setVisible(true);
      // A click stores that option object as the value. An Integer is used as an index, and
      // anything else, such as the value left by closing the window, selects
      // options[closeOperationIndex]. For example, with options {YES, NO} and closeOperationIndex
      // 1, closing the window returns NO.
      Object value = pane.getValue();
      if (value instanceof ErrorHandlerOption)
        ret = (ErrorHandlerOption) value;
      else if (value instanceof Integer)
      {
        int val = ((Integer) value).intValue();
        if (val != JOptionPane.CLOSED_OPTION)
          ret = options[val];
        else
          ret = options[closeOperationIndex];
      }
      else
      // window killed, etc.
        ret = options[closeOperationIndex];
    }
    return ret;
  }

  /**
   * Does nothing unless there is an active frame with an active view whose server reports
   * connected. Exceptions from the refresh propagate to handleError, which only catches
   * ServerException.
   */
  private void refreshActiveFrame()
  {
    CylaVanFrame frm = CylaVanFrame.getActiveFrame();
    if (frm != null)
    {
      View vw = frm.getActiveView();
      if (vw != null)
      {
        Server srvr = vw.getServer();
        if (srvr.isConnected())
          vw.refresh();
      }
    }
  }

  /**
   * Marks every view frame registered for the server as disconnected, removes the server from the
   * shared ServerConnectionsModel and can reload the previously active view frame.
   */
  public void markFramesDisconnected(Server serverToReconnect, boolean refreshCurrentFrame)
  {
    final CylaVanFrame mainFrame = CylaVanFrame.getActiveFrame();
    // The active view frame is captured before the server is removed so it can still be reloaded
    // afterwards.
    final ViewInternalFrame activeVIF = ViewInternalFrame.getInstance(mainFrame.getActiveViewComponent());
    final ServerConnectionsModel serverConnectionsModel = ServerConnectionsModel.getDefault();
    // Handles may be of any type; only ViewInternalFrame handles are marked.
    Object[] allHandles = serverConnectionsModel.getHandlesForServer(serverToReconnect);

    for (int i = 0; i < allHandles.length; i++)
    {
      if (allHandles[i] instanceof ViewInternalFrame)
        mainFrame.markViewFrameAsDisconnected((ViewInternalFrame) allHandles[i]);
    }

    serverConnectionsModel.removeServer(serverToReconnect);
    if (activeVIF != null && refreshCurrentFrame)
    {
      // The reload is deferred to a later event-dispatch cycle, so it runs after the caller has
      // finished, for example after handleError has returned OK.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          CylaVanFrame.getActiveFrame().getStatusControl();
          mainFrame.reloadOutOfDateFrame(activeVIF);
        }
      });
    }
  }

  /**
   * Example: a ServerException whose class name is CStServerException and whose code is 37 returns
   * true; the same code under another class name returns false; any ConnectionException returns
   * true.
   */
  public boolean checkServerNeedsRefresh(Throwable exception)
  {
    if (exception instanceof ServerException)
    {
      if (((ServerException) exception).getClassName().equals("CStServerException"))
      {
        int errorCode = ((ServerException) exception).getErrorCode();
        for (int code : ERROR_CODES_TO_REFRESH)
          if (code == errorCode)
            return true;
      }
    }
    if (exception instanceof ConnectionException)
      return true;
    return false;
  }

  /**
   * Counts every handleError and handleMessage call since construction, whether or not a dialog
   * was shown.
   */
  public int getAccumulatedErrorCount()
  {
    return m_errorCount;
  }

  /**
   * Follows the same dialog flow as handleError but with no unwrapping, logging or server
   * handling; only String messages are wrapped, and other objects are shown as given.
   */
  public ErrorHandlerOption handleMessage(String title, Object message, ErrorHandlerOption[] options, int defaultSelectionIndex, int closeOperationIndex, int type)
  {
    final boolean useOption = m_useOption;
    m_useOption = false;
    if (title == null)
      title = ApplicationName.getName();
    m_errorCount++;

    if (message instanceof String)
      message = splitString((String) message);
    int messageType = convertMessageType(type);
    ErrorHandlerOption ret = null;
    if (options == null)
    {
      final JOptionPane pane = new JOptionPane(message, messageType);
      if (useOption)
        pane.setMessage(new Object[]
        { message, m_checkbox });
      final JDialog dial = pane.createDialog(findDialogParent(), title);
      // Enable input composition, except on the Macintosh
      if (!RuntimeEnvironment.isMac())
        dial.getInputContext().setCompositionEnabled(true);
      dial.addWindowListener(new WindowAdapter()
      {
        public void windowOpened(WindowEvent ev)
        {
          dial.pack();
        }
      });

      dial.setResizable(true);
      dial.setVisible(true);
    }
    else
    {
      // Each option becomes a real JButton built from its action info, so the pane does not record
      // clicks itself; the listeners added below do that.
      JButton jButtons[] = new JButton[options.length];
      for (int i = 0; i < options.length; i++)
      {
        jButtons[i] = ButtonFactory.createButton(options[i].getActionInfo(), null);
      }
      final JOptionPane pane = new JOptionPane(message, messageType, JOptionPane.DEFAULT_OPTION, null, jButtons, jButtons[defaultSelectionIndex]);
      if (useOption)
        pane.setMessage(new Object[]
        { message, m_checkbox });
      final JDialog dial = pane.createDialog(findDialogParent(), title);
      // Enable input composition, except on the Macintosh
      if (!RuntimeEnvironment.isMac())
        dial.getInputContext().setCompositionEnabled(true);
      // Each listener stores its own option as the pane value and hides the dialog, which ends the
      // blocking setVisible call below; index is copied to a final local for the anonymous class.
      for (int i = 0; i < jButtons.length; i++)
      {
        final int index = i;
        jButtons[i].addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            pane.setValue(options[index]);
            dial.setVisible(false);
          }
        });
      }
      dial.addWindowListener(new WindowAdapter()
      {
        public void windowOpened(WindowEvent ev)
        {
          dial.pack();
        }
      });
      dial.setResizable(true);
      dial.setVisible(true);
      // The usual value is the ErrorHandlerOption set by a button listener; closing the window
      // falls through to options[closeOperationIndex].
      Object value = pane.getValue();
      if (value instanceof ErrorHandlerOption)
        ret = (ErrorHandlerOption) value;
      else if (value instanceof Integer)
      {
        int val = ((Integer) value).intValue();
        if (val != JOptionPane.CLOSED_OPTION)
          ret = options[val];
        else
          ret = options[closeOperationIndex];
      }
      else
      // window killed, etc.
        ret = options[closeOperationIndex];
    }
    return ret;
  }

  private void showBugReport(final Throwable error)
  {
    // The report text is generated once when the dialog opens; the save button writes whatever the
    // text area holds at that moment, user edits included.
    final OkCancelDialog dlg = OkCancelDialog.create(findDialogParent(), Res.getString(Res.SUBMIT_BUG_REPORT_TITLE), true);
    final JTextArea text = new EOLTextArea();
    text.setText(createBugReport(error));
    JScrollPane pane = new JScrollPane(text, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    // The fixed 300 by 300 preferred size keeps a long report scrollable instead of letting it
    // enlarge the dialog.
    pane.setPreferredSize(new Dimension(300, 300));
    Box b = Box.createVerticalBox();
    Box r = Box.createHorizontalBox();
    r.add(new JLabel(Res.getString(Res.BUG_REPORT_WHERE_TO_SEND)));
    r.add(Box.createHorizontalGlue());
    b.add(r);
    b.add(pane);
    JButton saveBtn = ButtonFactory.createButton(Res.getActionInfo(Res.SAVE_BUG_TO_FILE_ACTION), null);
    saveBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        SaveFileChooser chooser = new SaveFileChooser();
        // Suggests log.txt as the file name; the file is written only when the chooser returns
        // APPROVE_OPTION.
        chooser.setSelectedFileName(LOG_TXT_FILE);
        int returnVal = chooser.showOpenDialog(dlg);
        if (returnVal == JFileChooser.APPROVE_OPTION)
          saveToFile(chooser.getSelectedFile(), text.getText());
      }
    });
    JPanel p = new JPanel();
    p.setLayout(new BorderLayout());
    p.add(b, BorderLayout.CENTER);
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

  // private implementation

  private int convertMessageType(int ehType)
  {
    // Codes 0 to 4 map to warning, error, information, question and plain; any other value falls
    // back to error.
    switch (ehType)
    {
    case 0:
      return JOptionPane.WARNING_MESSAGE;
    case 1:
      return JOptionPane.ERROR_MESSAGE;
    case 2:
      return JOptionPane.INFORMATION_MESSAGE;
    case 3:
      return JOptionPane.QUESTION_MESSAGE;
    case 4:
      return JOptionPane.PLAIN_MESSAGE;
    default:
      return JOptionPane.ERROR_MESSAGE;
    }
  }

  private String splitString(String message)
  {
    // Break up long strings, approx line length 72 chars
    if (message.indexOf(LF) == -1 && message.length() > 72)
    {
      // Splitting on default whitespace also collapses runs of spaces and tabs into single spaces.
      StringTokenizer token = new StringTokenizer(message);
      StringBuffer sub = new StringBuffer(message.length());
      // i counts the characters on the current output line, and a new line starts only once it has
      // reached 72, so a line can run past 72 by one word. With nine-letter words the counts go 9,
      // 19 … 79; the ninth word then opens a new line, leaving a 79-character first line.
      int i = 0;
      while (token.hasMoreTokens())
      {
        String word = token.nextToken();
        if (sub.length() == 0)
        {
          sub.append(word);
          i += word.length();
        }
        else if (i >= 72)
        {
          sub.append(LF);
          sub.append(word);
          i = word.length();
        }
        else
        {
          sub.append(SPACE);
          sub.append(word);
          i += (word.length() + 1);
        }
      }
      message = sub.toString();
    }
    return message;
  }

  /**
   * Builds a plain-text report in memory: timestamp, build strings, exception details, stack
   * traces, system properties and class path entries.
   */
  private static String createBugReport(Throwable err)
  {
    StringWriter swriter = new StringWriter();
    PrintWriter pw = new PrintWriter(swriter);
    // A fixed zero-offset zone and a literal Z make the timestamp the same regardless of the
    // machine's local time zone.
    TimeZone zone = new SimpleTimeZone(0, "GMT"); //$NON-NLS-1$
    SimpleDateFormat fmt = new SimpleDateFormat("yyyy'-'MM'-'dd' 'HH':'mm':'ss'Z'"); //$NON-NLS-1$
    fmt.setTimeZone(zone);
    pw.println("Time of report generation: " + fmt.format(new Date()));
    pw.println("GUI Build: " + Build.fullName());
    pw.println("SDK Build: " + SDKDisplayNames.getSDKBuildString());

    if (err instanceof ServerException)
    {
      ServerException se = (ServerException) err;
      pw.println("Server Exception Message:");
      pw.println("=========================");
      pw.println(se.getMessage());
      // Detail fields and aux data are printed only for server exceptions not already marked as
      // logged.
      if (!se.isLogged())
      {
        pw.println("ClassName: " + se.getClassName());
        pw.println("ErrorSource: " + se.getErrorSource());
        pw.println("Error Code: " + se.getErrorCode());
        String[] keys = se.getAuxKeys();
        for (int i = 0; i < keys.length; i++)
        {
          pw.println("Aux key: " + keys[i] + " value: " + se.getAuxData(keys[i]));
        }
      }
    }
    else
    {
      if (err instanceof NestedException)
        err = ((NestedException) err).getException();
      pw.println("Exception Class: " + err.getClass().getName());
      pw.println("================");
      pw.println("");
      pw.println("Exception Message:");
      pw.println("==================");
      pw.println(err.getMessage());
      pw.println("Localized Exception Message:");
      pw.println("==================");
      pw.println(err.getLocalizedMessage());
    }
    pw.println("");
    pw.println("Stack Trace:");
    pw.println("============");

    // Prints each trace and follows SDKRuntimeException.getException so wrapped SDK causes appear
    // after their wrapper; the chain stops at the first error of another type or at null.
    Throwable error = err;
    while (error != null)
    {
      error.printStackTrace(pw);
      if (error instanceof SDKRuntimeException)
        error = ((SDKRuntimeException) error).getException();
      else
        error = null;
    }

    // System properties
    pw.println("");
    pw.println("System Properties:");
    pw.println("==================");
    Properties props = System.getProperties();
    Enumeration enums = props.propertyNames();
    while (enums.hasMoreElements())
    {
      String prop = (String) enums.nextElement();
      String val = props.getProperty(prop);
      pw.print(prop);
      pw.print(": ");
      // The line separator is invisible when printed, so its characters are shown in hex; "\r\n"
      // becomes [0xd,0xa].
      if (prop.equals("line.separator"))
        pw.println(asHex(val));
      else
        pw.println(val);
    }
    // The class path section appears only when both the class path and the path separator
    // properties are present.
    String cp = props.getProperty("java.class.path");
    if (cp != null)
    {
      String ps = props.getProperty("path.separator");
      if (ps != null)
      {
        pw.println("");
        pw.println("CLASSPATH details:");
        pw.println("==================");
        printClassPath(cp, ps, pw);
      }
    }

    // Closing flushes the PrintWriter into the StringWriter before its text is read.
    pw.close();
    return swriter.toString();
  }

  /**
   * Copies the text line by line with newLine, so the file uses the platform line separator
   * whatever separators the text held.
   */
  private static void saveToFile(File file, String text)
  {
    BufferedWriter writer = null;
    try
    {
      writer = new BufferedWriter(new FileWriter(file));
      BufferedReader rdr = new BufferedReader(new StringReader(text));
      for (String line = rdr.readLine(); line != null; line = rdr.readLine())
      {
        writer.write(line);
        writer.newLine();
      }
    }
    catch (IOException ioe)
    {
      // A write failure is reported through a new handler with no parent, type 1 (error) and no
      // options; a failure while closing is ignored.
      new ErrorHandlerImpl(null).handleError(ApplicationName.getName(), null, ioe, null, null, 0, 0, 1);
    }
    finally
    {
      if (writer != null)
      {
        try
        {
          writer.close();
        }
        catch (IOException ioe)
        {
        }
      }
    }
  }

  /**
   * Example: "\n" gives [0xa]; an empty string gives [].
   */
  private static String asHex(String arg)
  {
    StringBuffer b = new StringBuffer();
    b.append("["); //$NON-NLS-1$
    for (int i = 0; i < arg.length(); i++)
    {
      if (i != 0)
        b.append(","); //$NON-NLS-1$
      b.append("0x"); //$NON-NLS-1$
      b.append(Integer.toHexString(arg.charAt(i)));
    }
    b.append("]"); //$NON-NLS-1$
    return b.toString();
  }

  private static void printClassPath(String path, String sep, PrintWriter writer)
  {
    // The tokenizer skips empty entries, such as those between two consecutive separators.
    StringTokenizer toks = new StringTokenizer(path, sep);
    while (toks.hasMoreTokens())
    {
      String entry = toks.nextToken();
      printClassPathEntry(entry, writer);
    }
  }

  /**
   * Reports a directory, a file's size in bytes with its last-modified time, or that the entry
   * does not exist.
   */
  private static void printClassPathEntry(String entry, PrintWriter writer)
  {
    File file = new File(entry);
    if (file.exists())
    {
      if (file.isDirectory())
        writer.println(entry + " : directory");
      else
        writer.println(entry + " : size=" + file.length() + ", time=[" + new Date(file.lastModified()) + "]");
    }
    else
      writer.println(entry + " : does not exist");
  }

  private Component findDialogParent()
  {
    // Every dialog in this class is parented through here, so changing this lookup moves all of
    // them.
    return UIUtil.findOptionParent(m_parent);
  }

  // Data

  private Log m_logger = LogFactory.getLogger(ErrorHandlerImpl.class);

  private Component m_parent = null;

  /**
   * Increment only; never reset.
   */
  private int m_errorCount = 0;

  /**
   * Set by addOption and consumed and cleared by the next handleError or handleMessage.
   */
  private boolean m_useOption = false;

  /**
   * Read by the listener from addOption and by both dialog builders; holds the checkbox from the
   * most recent addOption call.
   */
  private JCheckBox m_checkbox = null;

  private static final String EMPTY_STRING = "";

  private static final String LF = "\n";

  private static final String SPACE = " ";

  private static final String LOG_TXT_FILE = "log.txt";

  // Server error codes after which the server connection is dropped and frames are marked disconnected
  private static final int ERROR_CODES_TO_REFRESH[] =
  { 12, 37, -1, 13 };
}
