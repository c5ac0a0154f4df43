/*
 * Turns exceptions into modal error dialogs, builds plain-text bug reports and shows general
 * option dialogs. showError and continueError both go through handleError. handleError picks a
 * title, caption and message by exception type and lays them out, with a bug-report button if
 * needed. It then hands the panel to an ErrorMsgDialog owned by the nearest enclosing Frame or
 * Dialog. The bug-report button calls createBugReport only when clicked, and saveToFile writes the
 * report out. handleMessage is a separate path that wraps long strings with splitString and maps
 * the pressed button back to an ErrorHandlerOption.
 */
package com.borland.cylavan.admintool.gui;

import com.cylavan.BuildNumber;
import com.cylavan.exceptions.CommandException;
import com.cylavan.exceptions.SDKRuntimeException;
import com.cylavan.exceptions.ServerException;
import com.cylavan.importexport.exceptions.IEMRuntimeException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Utility class containing static methods that handles exception.
 * 
 */
public class ErrorHandler
{
    private static final String SPACE_STRING = " ";

	private static final String SIX = "6";
	
	private static final String EMPTY_STRING = "";
	
	/**
	 * Class name that, together with error code 17, makes isNoLongerLoggedOn report a lost logon.
	 */
	private static final String CLASS_CSTSECURITYEXCEPTION = "CStSecurityException";

    /**
     * splitString inserts this line break, and leaves a message unchanged if it already contains
     * one.
     */
    private static final String LF = "\n";
    
	private static final String SPACE = " ";

   /**
    * Shows the error with a single OK button and returns once the modal dialog is closed; the
    * dialog result is discarded.
    */
   public static void showError(Component parent, Throwable error)
   {
      handleError(parent, error, false /*do not ask for the OK of the user. Just show the error*/);
   }

   /**
    * Returns whether a multi-step operation should go on after this error. When lastOperation is
    * true the error is shown with OK only and true is returned. Otherwise the user gets Yes/No,
    * and only Yes yields true.
    */
   public static boolean continueError(Component parent, Throwable error, boolean lastOperation)
   {
      if (lastOperation)
      {
         showError(parent, error);
         return true;
      }
      else
      {
         int val = handleError(parent, error, true /*true: we want the user to agree or disagree*/);

         // Closing the dialog from its title bar leaves CANCEL_OPTION, so that counts as No.
         return val == JOptionPane.OK_OPTION;
      }
   }


    //"error" can be ServerException and other exceptions.
    private static int handleError(final Component parent, final Throwable error, boolean confirm)
    {
        // Builds the dialog content and returns ErrorMsgDialog's result, OK_OPTION or
        // CANCEL_OPTION, which only matters when confirm is true. Anything not matched below falls
        // to the final internal-error branch, which offers a bug report.
        String title = Res.getString(Res.TITLE_ERROR);
        String caption = "";
        String message = "";
        boolean bugreport = false;
        // Size hint for the message area; ErrorMsgDialog enlarges this same object in place to
        // make room for its buttons.
        Dimension msgPartSize = new Dimension();

        if (error instanceof ServerException)
        {
            ServerException se = (ServerException)error;

            // Logged server errors are treated as internal faults and offer a bug report; unlogged
            // ones show only the server's message under a blank caption.
            if (se.isLogged())
            {
                title = Res.getString(Res.TITLE_SERVER_ADMINISTRATION_ERROR);
                caption = Res.getString(Res.CAPTION_INTERNAL_CYLAVAN_ERROR);
                message = se.getErrorMessage();
                bugreport = true;
            }
            else
            {
                title = Res.getString(Res.TITLE_SERVER_ADMINISTRATION_ERROR);
                caption = " ";
                message = se.getErrorMessage();
            }
        }
        else if (error instanceof ConnectException)
        {
            // ConnectException is a SocketException, and both are IOExceptions, so these narrower
            // tests must stay above the broader ones or their specific texts would never be
            // chosen.
            title = Res.getString(Res.TITLE_CYLAVAN);
            message = Res.getString(Res.ERR_UNABLE_TO_CONNECT);
        }
        else if (error instanceof SocketException)
        {
            title = Res.getString(Res.TITLE_CYLAVAN);
            message = Res.formatKey(Res.ERR_NETWORK_PROBLEM,
                                    new Object[] { error.getLocalizedMessage() });
        }
        else if (error instanceof FileNotFoundException)
        {
            // FileNotFoundException is an IOException, so this branch has to come before the
            // generic I/O one.
            title = Res.getString(Res.TITLE_CYLAVAN);
            message = Res.formatKey(Res.ERR_FILE_NOT_FOUND,
                                    new Object[] { error.getLocalizedMessage() });
            bugreport = true;
        }
        else if (error instanceof IOException)
        {
            title = Res.getString(Res.TITLE_CYLAVAN);
            message = Res.formatKey(Res.ERR_IO_ERROR,
                                    new Object[] { error.getLocalizedMessage() });
            bugreport = true;
        }
        else if(error instanceof CommandException)
        {
	        title = Res.getString(Res.TITLE_CYLAVAN);
            message = Res.formatKey(Res.ERR_COMMAND_ERROR,
                                    new Object[] { error.getLocalizedMessage() });
        }
        else if (error instanceof IllegalStateException)
        {
            title = Res.getString(Res.TITLE_CYLAVAN);
            message = Res.formatKey(Res.ERR_ILLEGAL_STATE_ERROR,
                                    new Object[] { error.getLocalizedMessage() });
            bugreport = true;
        }
        else if (error instanceof IEMRuntimeException)
        {
            title = Res.getString(Res.TITLE_IMPORT_EXPORT_ERROR);
            IEMRuntimeException iemEx = (IEMRuntimeException)error;
            message = iemEx.getLocalizedMessage();
            // For import/export errors the exception itself decides whether a bug report is
            // offered, instead of the branch fixing it.
            bugreport = iemEx.showBugReport();
        }
        else // Everything else, consider internal application error:
        {
            title = Res.getString(Res.TITLE_SERVER_ADMINISTRATION_ERROR);
            caption = Res.getString(Res.CAPTION_INTERNAL_APPLICATION_ERROR);
            message = error.getLocalizedMessage();
            bugreport = true;
        }

        message = UI.formatMessage(message);

        Component messagePart = null;
        // The button is always created so its listener can be attached unconditionally below; it
        // only appears on screen when bugreport is true.
        JButton bugReportBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.SUBMIT_BUG_REPORT_BUTTON));

        JTextArea msgComponent = new JTextArea(message);

        if (bugreport)
        {
            messagePart = UI.onecolumngrid(new JLabel(caption), msgComponent, UI.hcenter(bugReportBtn));

            // Example: a 200x100 text area and a 25-pixel-high button give a 200x125 hint.
            msgPartSize.setSize(msgComponent.getPreferredSize().width,
                                 msgComponent.getPreferredSize().height + bugReportBtn.getPreferredSize().height);
        }
        else
        {
            messagePart = UI.onecolumngrid(new JLabel(caption), msgComponent);
            msgPartSize.setSize(msgComponent.getPreferredSize());
        }

        if (parent != null)
            msgComponent.setFont(parent.getFont());
        // Disabled and read-only so the text cannot be changed, while the black disabled-text
        // colour and the panel background make it read like a label rather than a greyed-out
        // field.
        msgComponent.setEnabled(false);
        msgComponent.setEditable(false);
        msgComponent.setDisabledTextColor(Color.black);
        msgComponent.setBackground(messagePart.getBackground());
        msgComponent.setLineWrap(true);
        msgComponent.setWrapStyleWord(true);
        msgComponent.setColumns(18);
        msgComponent.setRows(7);

        bugReportBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The report is generated at click time, so its time stamp and properties
                    // reflect the click. This text area stays editable, so the user can amend the
                    // report before saving.
                    final JTextArea text = new JTextArea();
                    text.setText(createBugReport(error));
                    JScrollPane pane = new JScrollPane(text, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

                    pane.setPreferredSize(new Dimension(300, 300));
                    Component bug = UI.vert(UI.left(new JLabel(Res.getString(Res.MSG_CONTACT_BORLAND))), pane);
                    JButton saveBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.SAVE_TO_FILE_BUTTON));
                    saveBtn.addActionListener(new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                SaveFileChooser chooser = new SaveFileChooser();
                                // Nothing is written unless the user approves a file; the current
                                // text, including any edits, is what gets saved.
                                int returnVal = chooser.showOpenDialog(null);
                                if (returnVal == JFileChooser.APPROVE_OPTION)
                                    saveToFile(chooser.getSelectedFile(), text.getText());
                            }
                        });
                    JPanel p = new JPanel();
                    p.setLayout(new BorderLayout());
                    p.add(bug, BorderLayout.CENTER);
                    p.add(UI.vert(SIX, UI.right(saveBtn), SIX), BorderLayout.SOUTH);
                    JOptionPane.showMessageDialog(null, p,
                        Res.getString(Res.TITLE_SUBMIT_BUG_REPORT),
                        JOptionPane.ERROR_MESSAGE);
                }
            });

      // Resolves the nearest Frame or Dialog as owner of the modal dialog; JDialog has a separate
      // constructor per owner type, hence the casts below.
      Window parentWindow = getWindowForComponent(parent);

      ErrorMsgDialog aDlg;
      if (parentWindow == null)
      {
         aDlg = new ErrorMsgDialog((Frame) null, title,
                                (JPanel)messagePart, msgPartSize, confirm);
      }
      else if (parentWindow instanceof Dialog)
      {
         aDlg = new ErrorMsgDialog((Dialog) parentWindow, title,
                                (JPanel)messagePart, msgPartSize, confirm);
      }
      else if (parentWindow instanceof Frame)
      {
         aDlg = new ErrorMsgDialog((Frame) parentWindow, title,
                                (JPanel)messagePart, msgPartSize, confirm);
      }
      else
      {
         aDlg = new ErrorMsgDialog((Frame) null, title,
                                (JPanel)messagePart, msgPartSize, confirm);
      }

        // Centres the dialog over its owner using the size already set by ErrorMsgDialog's
        // constructor. Example: an owner at x=100 that is 800 wide and a dialog 300 wide give x =
        // 100 + (800 - 300) / 2 = 350.
        if(parentWindow != null)
            aDlg.setLocation(parentWindow.getLocation().x + (parentWindow.getSize().width - aDlg.getSize().width)/2,
                            parentWindow.getLocation().y + (parentWindow.getSize().height - aDlg.getSize().height)/2);

        aDlg.addWindowListener(new WindowAdapter()
                {
                public void windowOpened(WindowEvent ev)
                {
                    aDlg.pack();
                }
            });

        // The dialog is modal, so this call blocks until a button disposes it or the user closes
        // it, and the result read next is final.
        aDlg.setVisible(true);

        return aDlg.getDlgResult();

    }
    
 
    /**
     * Report sections, in order: generation time, GUI and SDK builds, exception details, stack
     * traces, every system property and the class path entries. For an unlogged ServerException,
     * class name, source, code and aux data are added. Other exceptions get class name, raw
     * message and localized message.
     */
    public static String createBugReport(Throwable err)
    {
        StringWriter swriter = new StringWriter();
        PrintWriter pw = new PrintWriter(swriter);
        // Time stamps use a zero-offset zone and end in a literal Z, so the yyyy-MM-dd HH:mm:ss
        // text is the same whatever the local time zone.
        final TimeZone zone = new SimpleTimeZone(0, "GMT");
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy'-'MM'-'dd' 'HH':'mm':'ss'Z'");
        fmt.setTimeZone(zone);

        pw.println("Time of report generation: " + fmt.format(new Date()));
        pw.println("GUI Build: " + Build.fullName());
        pw.println("SDK Build: " + getSDKBuildString());
        if(err instanceof ServerException)
        {
            ServerException se = (ServerException)err;

            //Server-caused exception reporting: both internal CylaVan and application
            pw.println("Server Exception Message:");
            pw.println("=========================");
            pw.println(se.getMessage());

            if (!se.isLogged())
            {
                pw.println("ClassName : " +       se.getClassName());
                pw.println("ErrorSource: " +      se.getErrorSource());
                pw.println("Error Code: " +       se.getErrorCode());
                String[] keys = se.getAuxKeys();
                for (int i = 0; i < keys.length; i++) {
                    pw.println("Aux key: " + keys[i] + " value: " + se.getAuxData(keys[i]));
                }
            }
        }
        else
        {
            // Exception reporting:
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
        pw.println("============");
        
        // Stack backtrace and wrapped SDK exceptions
        Throwable error = err;
        // printStackTrace already prints the standard cause chain. This loop also follows the
        // exception held by each SDKRuntimeException and stops at the first throwable of any other
        // type.
        while (error != null)
        {
            error.printStackTrace(pw);
    
            if (error instanceof SDKRuntimeException)
                error = ((SDKRuntimeException) error).getException();
            else
                error = null;
        }

        pw.println("");
        pw.println("System Properties:");
        pw.println("==================");
        Properties props = System.getProperties();
        Enumeration propNames = props.propertyNames();
        while (propNames.hasMoreElements())
        {
            String prop = (String) propNames.nextElement();
            String val = System.getProperty(prop);
            pw.print(prop);
            pw.print(": ");
            // The line separator is printed as hex codes so the report stays readable; for example
            // a value of CR LF prints as [0xd,0xa].
            if (prop.equals("line.separator"))
                pw.println(asHex(val));
            else
                pw.println(val);
        }
        // Class path details are added only when both the class path and the path separator
        // properties are set.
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
        pw.close();
        return swriter.toString();
    }
    
    /**
     * Lists each char's code as unpadded lowercase hex, comma separated inside brackets; an empty
     * string yields [].
     */
    private static String asHex(String arg)
    {
    	StringBuffer b = new StringBuffer();
    	b.append("[");
    	for(int i = 0; i < arg.length(); i++){
    		if(i != 0) b.append(",");
    			b.append("0x");
   				b.append(Integer.toHexString((int)arg.charAt(i)));
        }
    	b.append("]");
    	return b.toString();
    }

    /**
     * StringTokenizer treats a run of separators as one, so empty entries are skipped:
     * "a.jar::lib" split on ":" yields only a.jar and lib.
     */
    private static void printClassPath(String path, String sep, PrintWriter writer)
    {
        StringTokenizer toks;

        toks = new StringTokenizer(path, sep);

        while (toks.hasMoreTokens())
        {
            String entry = toks.nextToken();

            printClassPathEntry(entry, writer);
        }
    }

    /**
     * Relative entries resolve against the working directory; files get their length in bytes and
     * last-modified time.
     */
    private static void printClassPathEntry(String entry, PrintWriter writer)
    {
        File file = new File(entry);

        if (file.exists())
        {
            if (file.isDirectory())
                writer.println(entry + " : directory");
            else
                writer.println(entry + " : size=" +
                               file.length() + ", time=[" +
                               new Date(file.lastModified()) + "]");
        }
        else
            writer.println(entry + " : does not exist");
    }

    /**
     * Copies the text line by line, so every line ends with the platform line separator whatever
     * separators the text area used. A write failure is reported through showError, which opens a
     * further error dialog; a failure while closing is ignored.
     */
    private static void saveToFile(File file, String text)
    {
        BufferedWriter writer = null;
        try
        {
            writer = new BufferedWriter(new FileWriter(file));
            BufferedReader rdr = new BufferedReader(new StringReader(text));
            String line = rdr.readLine();
            while (line != null)
            {
                writer.write(line);
                writer.newLine();
                line = rdr.readLine();
            }
        }
        catch (IOException ioe)
        {
            showError(null, ioe);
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
     * Anything that is not a ServerException yields false.
     */
    public static boolean isNoLongerLoggedOn(Throwable error)
    {
        if (error instanceof ServerException)
        {
            ServerException se = (ServerException) error;
            // A lost session is reported as an internal security exception with error code 17
            if (se.getErrorCode() == 17
                    && se.getClassName().equals(CLASS_CSTSECURITYEXCEPTION))
                    return true;
        }
        return false;
    }
    
    /**
     * @return a string containing the build number of the sdk
     */
    public static String getSDKBuildString()
    {
        return BuildNumber.getBuildString();
    }
    
   
	/**
	 * Walks up the parent chain to the first Frame or Dialog. A null component, or reaching the
	 * top of the chain without finding one, yields JOptionPane's root frame.
	 */
	private static Window getWindowForComponent(Component parentComponent)
	{
		if (parentComponent == null)
			return JOptionPane.getRootFrame();
		if (parentComponent instanceof Frame || parentComponent instanceof Dialog)
			return (Window)parentComponent;
		return getWindowForComponent(parentComponent.getParent());
	}

	/**
	 * Shows a modal dialog titled with the application name and returns the chosen option. With
	 * options null, only the standard button for messageType is shown and null is returned.
	 * Otherwise options must be non-empty and both indexes must be valid positions in it;
	 * closeOperationIndex names the option returned when no button was pressed.
	 */
	public static ErrorHandlerOption handleMessage(Component parent, Object message, ErrorHandlerOption[] options, int defaultSelectionIndex, int closeOperationIndex, int messageType)
	{
		String title = Res.getString(Res.TITLE_CYLAVAN);

		// Only String messages are wrapped; components and other objects go to JOptionPane as they
		// are.
		if (message instanceof java.lang.String)
			message = splitString((String)message);
		
		ErrorHandlerOption ret = null;
		if (options == null)
		{
			JOptionPane pane = new JOptionPane(message, messageType);
			final JDialog dial = pane.createDialog(parent, title);
			dial.addWindowListener(new WindowAdapter(){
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
			// JOptionPane is given buttons rather than the options, so it adds no handling of its
			// own for clicks. Each button's listener below records its option and hides the
			// dialog.
			JButton [] jButtons = new JButton[options.length];
			for ( int i = 0; i < options.length; i++)
				jButtons[i] = UIComponentFactory.createButton(options[i].getActionInfo ());

			final JOptionPane pane = new JOptionPane(message, messageType, JOptionPane.DEFAULT_OPTION, null, jButtons, jButtons[defaultSelectionIndex]);
			final JDialog dial = pane.createDialog(parent, title);

			for (int i = 0; i < jButtons.length; i++ )
			{
				final int fi = i;
				jButtons[i].addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						pane.setValue(options[fi]);
						dial.setVisible(false);
					}
				});
			}
			
			dial.addWindowListener(new WindowAdapter(){
				public void windowOpened(WindowEvent ev)
				{
					dial.pack();
				}
			});                                  		

			dial.setResizable(true);
			dial.setVisible(true);

			// A button listener stores its ErrorHandlerOption. An Integer is treated as a button
			// index unless it is CLOSED_OPTION. Anything else, such as no value after the window
			// is closed, maps to the close option.
			Object obj = pane.getValue();
			if (obj instanceof ErrorHandlerOption)
				ret = (ErrorHandlerOption)obj;
			else if (obj instanceof Integer)
			{
				int val = ((Integer)obj).intValue();
				if (val != JOptionPane.CLOSED_OPTION)
					ret = options[val];
				else
					ret = options[closeOperationIndex];
			}
			else
			{
				// must use default option !!!!!!
				ret = options[closeOperationIndex];
			}
		}

		return ret;
	}
	
	/**
	 * Check length of message and break it up if necessary
	 * @param message
	 * @return the same message with zero, one or more '\n' character(s) inserted
	 */
	private static String splitString(String message)
	{
		// Messages are rewrapped only when they have no line break and are longer than 72
		// characters. Words are split on any whitespace, so runs of spaces or tabs collapse to one
		// space. Once a line holds 72 or more characters, the next word starts a new line.
		// Example: a line at 70 characters still takes a 10-character word (reaching 81), and the
		// following word starts a new line.
		if (message.indexOf(LF) == -1 && message.length() > 72)
		{
			StringTokenizer token = new StringTokenizer(message);
			StringBuffer sub = new StringBuffer(message.length());

			int i = 0;
			while (token.hasMoreTokens())
			{
				String word = token.nextToken();
				if (sub.length() == 0)
				{
					sub.append(word);
					i += word.length();
					continue;
				}
				else if (i >= 72)
				{
					sub.append(LF);
					sub.append(word);
					i = word.length();
					continue;
				}
				else
				{
					sub.append(SPACE);
					sub.append(word);
					i += word.length() + 1;
					continue;
				}
			}
			return sub.toString();
		}
		return message;
	}
}
