/*
 * Shows report text in a read-only area and lets the user run that text as a script. Execute
 * writes the text to a temporary file, ".bat" on Windows and ".sh" elsewhere. It then replaces
 * $SCRIPT_FILE$ in the configured command pattern with that file's path and starts the command
 * through Runtime.exec in the configured working folder. Any IOException along the way is shown in
 * an error dialog. Settings opens a modal dialog that reads the pattern for the current OS and the
 * working folder from the shared Config and writes them back on OK, so execScript picks up the
 * stored values the next time it runs.
 */
package com.borland.dspspb.merger.report.dialog;

import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.util.OSUtil;
import com.borland.dspspb.merger.util.ui.UnmodifieableTextComponents;
import com.borland.dspspb.merger.util.ui.dialog.AbstractDialog;
import com.borland.dspspb.merger.util.ui.dialog.ModifiedGridLayout;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileChooser;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileSet;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Panel with the report text area in the centre and Settings and Execute buttons below it.
 */
public class ExecuteScriptUI extends JPanel
{
    public ExecuteScriptUI(String reportText, String mime)
    {
        // initUI has to run first because it creates the text area that setText fills.
        initUI();
        _mime = mime;
        _reportTextArea.setText(reportText);
    }
    
    private void initUI()
    {
        _reportTextArea = new UnmodifieableTextComponents.TextArea();
        new ReportDialog.PopupHandler(_reportTextArea);
        JScrollPane reportScrollPane = new JScrollPane(_reportTextArea);

        // One listener serves both buttons and chooses the action by the button's action command.
        ActionListener buttonActionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                String actionCommand = e.getActionCommand();
                if (EXECUTE_ACTION_COMMAND.equals(actionCommand))
                {
                    execScript();
                }
                else if (SETTINGS_ACTION_COMMAND.equals(actionCommand))
                {
                    showSettingsDialog();
                }
            }
            
        };
        
        _execButton = new JButton(
            ResourceHelper.getString(
                "ui_i18n",
                "ReportScriptUI.executeButton.text",
                "Execute"
            )
        );
        _execButton.setActionCommand(EXECUTE_ACTION_COMMAND);
        _execButton.addActionListener(buttonActionListener);
        
        _settingsButton = new JButton(
            ResourceHelper.getString(
                "ui_i18n",
                "ReportScriptUI.settingsButton.text",
                "Settings..."
            )
        );
        _settingsButton.setActionCommand(SETTINGS_ACTION_COMMAND);
        _settingsButton.addActionListener(buttonActionListener);
        
        JPanel buttonHolder = new JPanel(new ModifiedGridLayout(1, 0, 5, 0));
        buttonHolder.add(_settingsButton);
        buttonHolder.add(_execButton);
        
        // A right-aligned FlowLayout keeps the button group at its preferred size against the
        // right edge instead of stretching it across the panel.
        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttonPane.add(buttonHolder);
        
        setLayout(new BorderLayout(0, 5));
        add(reportScrollPane, BorderLayout.CENTER);
        add(buttonPane, BorderLayout.SOUTH);
    }

    private void showSettingsDialog()
    {
        SettingsDialog.showSettingsDialog(this);
    }
    
    private void execScript()
    {
        // The pattern is chosen by OS, so the Windows and Unix commands are stored as separate
        // options.
        Option.StringOption execPatternOption = getExecPatternOption();
        String execPattern = ConfigAccess.getConfig().getValue(execPatternOption); 
        try
        {
            // createTempFile puts a generated part between the prefix and the suffix. This method
            // does not wait for the process and does not delete the file.
            File scriptFile = File.createTempFile(
                "deltaIITemp",
                getScriptFileSuffix()
            );
            BufferedWriter writer = new BufferedWriter(new FileWriter(scriptFile));
            try
            {
                String text = _reportTextArea.getText();
                int from;
                int to;
                // Writes the text line by line so that each '\n' becomes the platform line
                // separator through newLine, which is CRLF on Windows. For "a\nb" the loop writes
                // "a" and a separator, and "b" is written after the loop.
                for (
                     from = 0; 
                     (to = text.indexOf('\n', from)) >= 0; 
                     from = to + 1
                )
                {
                    writer.write(text, from, to - from);
                    writer.newLine();
                }
                // Writes the text after the last '\n'. If the text ends with '\n', this write is
                // empty.
                writer.write(text, from, text.length() - from);
            }
            finally
            {
                try
                {
                    // Closing flushes the buffer, and it happens before exec so the script is
                    // complete on disk when the command starts.
                    writer.close();
                }
                catch (IOException e)
                {                    
                }
            }
            String scriptFileName = null;
            try
            {
                // The canonical path is preferred, with the absolute path as the fallback if it
                // cannot be resolved.
                scriptFileName = scriptFile.getCanonicalPath();
            }
            catch (IOException e)
            {
                scriptFileName = scriptFile.getAbsolutePath();
            }
            HashMap map = new HashMap();
            // The key must match SCRIPT_FILE_KEY, which the default patterns use.
            map.put("SCRIPT_FILE", scriptFileName);
            // Example: the Unix default "/bin/sh $SCRIPT_FILE$" with the file
            // /tmp/deltaIITemp123.sh becomes "/bin/sh /tmp/deltaIITemp123.sh".
            String execString = processExecPattern(execPattern, map);

            File workingDir = null;
            String workingDirPath = ConfigAccess.getConfig().getValue(EXEC_WORKING_DIRECTORY_OPTION).trim();
            // A blank setting, or a path that is not an existing folder, leaves workingDir null.
            if (workingDirPath != null && !"".equals(workingDirPath))
            {
                workingDir = new File(workingDirPath);
                if (
                    !workingDir.exists() 
                    || !workingDir.isDirectory()
                )
                {
                    workingDir = null;
                }
            }             
            // A null environment array makes the process inherit this process's environment. A
            // null working folder makes it use this process's current directory.
            Runtime.getRuntime().exec(
                execString,
                null,
                workingDir
            );
        }
        catch (IOException e)
        {
            // Reached when writing the temporary file fails or when exec cannot start the command;
            // the exception's message is put into the HTML text.
            String messagePattern = ResourceHelper.getString(
                "ui_i18n",
                "ReportScriptUI.errorOnExec.pattern",
                "<html>Cannot execute script.<br>{0}</html>"
            );
            String message = MessageFormat.format(
                messagePattern, 
                new Object[] { e.getLocalizedMessage() }
            ); 
            JOptionPane.showMessageDialog(
                this,
                message,
                ResourceHelper.getString(
                    "ui_i18n",
                    "ReportScriptUI.errorOnExec.errordialogtitle", 
                    "Error"
                ),
                JOptionPane.ERROR_MESSAGE
            );
        }
    }
    
    private String getScriptFileSuffix()
    {
        if (OSUtil.isWindows())
        {
            return ".bat";
        }
        else
        {
            return ".sh";
        }
    }

    /**
     * Replaces each $NAME$ with its value from substMap, matching names without regard to case.
     * Unknown names become empty, and there is no escape for a literal '$'. Example: "a
     * $script_file$ b" with SCRIPT_FILE=/x gives "a /x b". "cost $5" gives "cost ", because an
     * unclosed '$' drops the rest of the pattern.
     */
    private String processExecPattern(String pattern, Map substMap)
    {
        StringBuffer result = new StringBuffer();
        // The keys are copied in upper case, and entries whose key or value is not a String are
        // skipped; this is what makes the lookup case-insensitive.
        HashMap map = new HashMap();
        for (Iterator i = substMap.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry) i.next();
            if (
                !(entry.getKey() instanceof String)
                || !(entry.getValue() instanceof String)
            )
            {
                continue;
            }
            map.put(((String) entry.getKey()).toUpperCase(), entry.getValue());
        }
        // True between an opening '$' and its closing '$'. While it is true, characters collect in
        // substName instead of the result.
        boolean processingSubst = false;
        int patternLen = pattern.length(); 
        StringBuffer substName = new StringBuffer();
        for (int i = 0; i < patternLen; i++)
        {
            char ch = pattern.charAt(i);
            if (ch == '$')
            {
                if (!processingSubst)
                {
                    substName.setLength(0);
                    processingSubst = true;
                }
                else
                {
                    String subst = substName.toString();
                    String val = (String) map.get(
                        subst.toUpperCase()
                    );
                    // A name missing from the map adds nothing, so "$$" or an unknown key simply
                    // disappears.
                    if (val != null)
                    {
                        result.append(val);
                    }
                    processingSubst = false;
                }
            }
            else if (processingSubst)
            {
                substName.append(ch);
            }
            else
            {
                result.append(ch);
            }            
        }
        return result.toString();
    }

    /**
     * The same choice is made in the settings dialog, so each OS reads and writes only its own
     * pattern.
     */
    private static Option.StringOption getExecPatternOption()
    {
        return OSUtil.isWindows() 
            ? WINDOWS_EXEC_PATTERN_OPTION 
            : UNIX_EXEC_PATTERN_OPTION;
    }


    /**
     * The Windows default uses cmd /C start to open a new console window, and /K keeps that window
     * open after the script ends.
     */
    private static final Option.StringOption WINDOWS_EXEC_PATTERN_OPTION =
        new Option.StringOption(
            "windows_exec_pattern",
            "C:\\WINDOWS\\system32\\cmd.exe /C start C:\\WINDOWS\\system32\\cmd.exe /K \"$" + ExecuteScriptUI.SCRIPT_FILE_KEY + "$\""
        );


    /**
     * The Unix default runs the script with /bin/sh and does not open a terminal window.
     */
    private static final Option.StringOption UNIX_EXEC_PATTERN_OPTION =
        new Option.StringOption(
            "unix_exec_pattern",
            "/bin/sh $" + ExecuteScriptUI.SCRIPT_FILE_KEY + "$"
        );
    
    /**
     * An empty default means the process runs in the current directory of this program.
     */
    private static final Option.StringOption EXEC_WORKING_DIRECTORY_OPTION =
        new Option.StringOption(
            "exec_pattern_working_directory",
            ""
        );


    private static final String SCRIPT_FILE_KEY = "SCRIPT_FILE";
        
    private static final String EXECUTE_ACTION_COMMAND = "execute";
    private static final String SETTINGS_ACTION_COMMAND = "settings";

    private JTextArea _reportTextArea;
    private JButton _execButton;
    private JButton _settingsButton;
    private String _mime;
    
    /**
     * Modal OK/Cancel dialog that edits the command pattern for the current OS and the working
     * folder, with an extra Reset button.
     */
    private static class SettingsDialog extends AbstractDialog
    {
        private static String CHOOSE_WORKING_DIRECTORY_COMMNAD = "choose working directory";
        private static String RESET_ACTION_COMMAND = "reset";

        
        /**
         * If creating the dialog throws, the stack trace is printed and no dialog is shown.
         */
        public static void showSettingsDialog(Component component)
        {
            SettingsDialog dialog;
            try
            {
                dialog = (SettingsDialog) createDialog(
                    SettingsDialog.class,
                    component,
                    DIALOG_SIZE
                );
            }
            catch (Throwable throwable)
            {
                throwable.printStackTrace();
                return;
            }
            dialog.show();            
        }
        
        private SettingsDialog(Frame frame)
        {
            super(frame);
            initDialog();
        }

        private SettingsDialog(Dialog dialog)
        {
            super(dialog);
            initDialog();
        }

        /**
         * Adds the folder-chooser and Reset commands to the base class's map from action command
         * to runnable.
         */
        protected HashMap createActionCommand2RunnableBinding()
        {
            HashMap result = super.createActionCommand2RunnableBinding();
            result.put(
                CHOOSE_WORKING_DIRECTORY_COMMNAD,
                new Runnable()
                {
                    public void run()
                    {
                        chooseWorkingDirectory();
                    }
                }
            );
            result.put(
                RESET_ACTION_COMMAND,
                new Runnable()
                {
                    public void run()
                    {
                        // Reset reloads the stored values and discards edits that have not been
                        // saved.
                        propertiesFromConfig();
                    }
                }
            );
            return result;
        }
        
        protected int getDialogType()
        {
            return OK_CANCEL_DIALOG_TYPE;
        }

        protected JButton[] createDialogButtons()
        {
            // Takes the first two buttons that the base class returns for OK_CANCEL_DIALOG_TYPE,
            // so it needs at least two, and places Reset before them.
            JButton[] oldButtons = super.createDialogButtons();
            JButton[] newButtons = new JButton[] 
                {
                    createResetButton(),
                    oldButtons[0], 
                    oldButtons[1]
                };
            return newButtons;
        }

        protected JButton createResetButton()
        {
            JButton resetButton = new JButton(
                ResourceHelper.getString(
                    "ui_i18n",
                    "ExecuteScriptUI.settingsDialog.resetButton.text",
                    "Reset"
                )
            );
            // This command maps to the Reset runnable registered in
            // createActionCommand2RunnableBinding.
            resetButton.setActionCommand(RESET_ACTION_COMMAND);
            return resetButton;
        }

        /**
         * Row 0 holds the pattern label and a field spanning two columns. Row 1 holds the folder
         * label, a folder field that takes the extra width, and the "..." button. Row 2 holds an
         * empty panel with weighty 1.0 that pushes the rows to the top.
         */
        protected JComponent getDialogContent()
        {
            _patternTextField = new JTextField(); 
            // The folder field cannot be edited by hand, so the folder changes only through the
            // chooser or Reset.
            _dirTextField = new UnmodifieableTextComponents.TextField();
            JButton chooseWorkingDirectoryButton = new JButton("...");
            chooseWorkingDirectoryButton.setMargin(new Insets(2, 2, 2, 2));
            chooseWorkingDirectoryButton.setActionCommand(CHOOSE_WORKING_DIRECTORY_COMMNAD); 
            chooseWorkingDirectoryButton.addActionListener(_dialogActionListener);
            
            JPanel contentPanel = new JPanel(new GridBagLayout());
            contentPanel.add(
                new JLabel(
                    ResourceHelper.getString(
                        "ui_i18n",
                        "ExecuteScriptUI.settingsDialog.patternLabel",
                        "Pattern:"
                    )
                ),
                new GridBagConstraints(
                    0, 0, 
                    1, 1, 
                    0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.VERTICAL, 
                    new Insets(0, 0, 0, 5), 
                    0, 0
                )
            );
            contentPanel.add(
                _patternTextField,
                new GridBagConstraints(
                    1, 0, 
                    2, 1, 
                    0.0, 0.0, 
                    GridBagConstraints.CENTER, 
                    GridBagConstraints.BOTH, 
                    new Insets(0, 0, 0, 0), 
                    0, 0
                )
            );
            contentPanel.add(
                new JLabel(
                    ResourceHelper.getString(
                        "ui_i18n",
                        "ExecuteScriptUI.workingFolderLabel",
                        "Working Folder:"
                    )
                ), 
                new GridBagConstraints(
                    0, 1, 
                    1, 1, 
                    0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.VERTICAL, 
                    new Insets(5, 0, 0, 5), 
                    0, 0
                )
            );
            contentPanel.add(
                _dirTextField,
                new GridBagConstraints(
                    1, 1, 
                    1, 1, 
                    1.0, 0.0, 
                    GridBagConstraints.CENTER, 
                    GridBagConstraints.BOTH, 
                    new Insets(5, 0, 0, 5), 
                    0, 0
                )
            );
            contentPanel.add(
                chooseWorkingDirectoryButton,
                new GridBagConstraints(
                    2, 1, 
                    1, 1, 
                    0.0, 0.0, 
                    GridBagConstraints.CENTER, 
                    GridBagConstraints.BOTH, 
                    new Insets(5, 0, 0, 0), 
                    0, 0
                )
            );
            contentPanel.add(
                new JPanel(null),
                new GridBagConstraints(
                    1, 2, 
                    1, 1, 
                    0.0, 1.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 0, 0, 0),
                    0, 0
                )
            );
            
            return contentPanel;
        }
        
        protected void initDialog()
        {
            super.initDialog();
            // propertiesFromConfig uses both text fields, so it runs only after super.initDialog.
            propertiesFromConfig();
        }
        
        protected String getDialogTitle()
        {
            return ResourceHelper.getString(
                "ui_i18n",
                "ExecuteScriptUI.settingsDialog.title",
                "Settings"
            );
        }

        protected boolean isDialogModal()
        {
            return true;
        }
        
        private void chooseWorkingDirectory()
        {
            FileSet fileSet = new FileSet()
            {
                public String getCaption()
                {
                    return ResourceHelper.getString(
                        "ui_i18n",
                        "ExecuteScriptUI.settingsDialog.filechooserCaption",
                        "working folder"
                    );
                }

                public String toId()
                {
                    return "working folder";
                }

                public int getSelectionMode()
                {
                    return JFileChooser.DIRECTORIES_ONLY;
                }
                
            };
            // The chooser starts at the current folder only if that path is an existing directory;
            // otherwise it gets null.
            File oldDir = null;
            String oldDirPath = _dirTextField.getText();
            if (oldDirPath != null && !"".equals(oldDirPath.trim()))
            {
                oldDir = new File(oldDirPath);
                if (
                    !oldDir.exists() 
                    || !oldDir.isDirectory()
                )
                {
                    oldDir = null;
                } 
            }             
            File dir = FileChooser.getFile(
                this, 
                oldDir,
                fileSet, 
                FileChooser.SELECT_TYPE
            );
            // Cancelling, or picking something that is not a directory, leaves the field
            // unchanged.
            if (dir == null || !dir.isDirectory())
            {
                return;
            }
            try
            {
                _dirTextField.setText(dir.getCanonicalPath());
            }
            catch (IOException e)
            {
                _dirTextField.setText(dir.getAbsolutePath());
            }
        }

        /**
         * Config is written only on OK, so closing the dialog any other way leaves the stored
         * settings unchanged.
         */
        protected void ok()
        {
            propertiesToConfig();
            closeDialog();
        }
        
        private static final Dimension DIALOG_SIZE = new Dimension(400, 200);

        private JTextField _patternTextField;
        private JTextField _dirTextField;
        
        /**
         * The pattern option is chosen by OS on each call, matching getExecPatternOption in
         * execScript.
         */
        private void propertiesFromConfig()
        {
            Config c = ConfigAccess.getConfig();
            _patternTextField.setText(c.getValue(getExecPatternOption()));
            _dirTextField.setText(c.getValue(EXEC_WORKING_DIRECTORY_OPTION));
        }

        private void propertiesToConfig()
        {
            Config c = ConfigAccess.getConfig();
            c.setValue(getExecPatternOption(),_patternTextField.getText());
            c.setValue(EXEC_WORKING_DIRECTORY_OPTION,_dirTextField.getText());
        }
    }
}
