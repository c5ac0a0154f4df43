package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.ReportsComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.OkEnablerListener;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.dialogs.NestedDialog;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.viewcomparemerge.Session;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Dialog shown after a session commit, offering to generate an update report.
 */
public class VCMCommitReportDialog
{
    // ******************************************************************************
        // Instance Data
        // ******************************************************************************

        // The session object
        private Session m_session;

        // The error handler
        private ErrorHandler m_handler;

        // The dialog that shows this panel.
        private JDialog m_dialog;

        // constants used in report generating
        private static final String REPORT_TEMP_FILE_EXTENSION = ".html";
        /**
         * This is the base file name offered for the report. It is combined with the ".html"
         * extension in the file panel.
         */
        public static final String VCM_UPDATE_REPORT_TEMP_FILE_NAME = "VCMUpdateReport";
        
        // Button handler
        private ButtonHandler m_buttonHandler;

        // some button names
        private static final String CLOSE = Res.getString(Res.CLOSE_SESSION_BUTTON);
        /**
         * Button texts also serve as action commands, so CLOSE and GENERATE must resolve to
         * different strings.
         */
        private static final String GENERATE = Res.getString(Res.GENERATE_REPORT_BUTTON);

        /**
         * Constructor, create the info panel.
         *
         * @param session pass in the session object to commit.
         * @param handler the error handler
         */
        VCMCommitReportDialog(Session session, ErrorHandler handler)
        {
            m_session = session;
            m_handler = handler;
        }

        /**
         * Display the report dialog
         */
        public boolean showDialog(Component parent)
        {
            // create the dialog to display it modally
            createDialog(parent);
            // center the dialog
            m_dialog.setLocationRelativeTo(parent);
            // show the dialog
            m_dialog.setVisible(true);
            // dispose of the dialog so no resources are held 
            m_dialog.dispose();
            // set the dialog to null so this dialog cannot be displayed once again (it is not reusable)
            m_dialog = null;
            // return if we created an update of the session (may need to update view or file object)
            return m_session.getSessionState() == Session.State.COMMITTED;
        }

        /**
         * Create the dialog that displays this method.
         */
        public void createDialog(Object source)
        {
            // title
            String title = Res.getString(Res.VIEW_MERGE_COMPLETED_TITLE);
            // The dialog's owner depends on the kind of window that holds the source component. A
            // null or non-window source falls through to the owner-less case.
            Window top = UIUtil.findWindow(source);
            // create the dialog, we do this sligtly different depending on the parent container.
            if (top instanceof Frame)
            {
                // The dialog is modal, so setVisible(true) in showDialog blocks until the dialog
                // is hidden.
                m_dialog = new JDialog((Frame)top, title, true);
                // turn on composition for this new dialog on windows (our parent is not, so by default it isn't)
                if (!RuntimeEnvironment.isMac()) m_dialog.getInputContext().setCompositionEnabled(true);
            }
            else if (top instanceof Dialog)
            {
                // use a special dialog if the caller is already a dialog
                m_dialog = new NestedDialog((Dialog)top, title, true);
            }
            else
            {
                // basically this should never happen
                m_dialog = new JDialog((Frame)null, title, true);
                // turn on composition for this new dialog on windows (our parent is not, so by default it isn't)
                if (!RuntimeEnvironment.isMac()) m_dialog.getInputContext().setCompositionEnabled(true);
            }
            // set the layout of the dialog
            Container contentPane = m_dialog.getContentPane();

            // create the top level panel
            JPanel whole = new JPanel(new BorderLayout());
            // add a nice border around everything
            whole.setBorder(new EmptyBorder(6, 6, 6, 6));
            // create the vertical panel to hold the top label and text panel
            Box all = Box.createVerticalBox();
            
            // create a panel to add the big label (This one is displayed in bold at the top)
            Box horiz = Box.createHorizontalBox();
            // create a special label
            JLabel x = new JLabel(Res.getString(Res.CHANGES_IN_SESSION_UPDATED));
            horiz.add(Box.createHorizontalStrut(6));
            horiz.add(x);
            horiz.add(Box.createHorizontalGlue());
            // add a little padding before the label
            all.add(Box.createVerticalStrut(10));

            // add the label
            all.add(horiz);

            // add a little padding after the label
            all.add(Box.createVerticalStrut(10));
            JPanel reportPanel = new JPanel(new BorderLayout());

            // create the titled border to surround all of the report components
            reportPanel.setBorder(BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(), Res.getString(Res.VCM_UPDATE_REPORT)));
            Box box = Box.createVerticalBox();
            // create the panel that will show the user a file save chooser and a button to perform the report
            final ReportsComponent.FilePanel filePanel =
                new ReportsComponent.FilePanel(VCM_UPDATE_REPORT_TEMP_FILE_NAME, REPORT_TEMP_FILE_EXTENSION);
            box.add(filePanel);
                    
            // listens to pressed to button and serialize to file path when generate report is pressed
            m_buttonHandler = new ButtonHandler(m_dialog, 10, new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    String command = e.getActionCommand();
                    // The command is the localized button text set by addButton.
                    if(command.equals(CLOSE))
                    {
                        // This only hides the dialog. showDialog then returns and disposes it.
                        m_dialog.setVisible(false);
                    }
                    else if(command.equals(GENERATE))
                    {
                         try
                         {
                             // user wants the report panel so generate it and store it in the path
                             File htmlReport = new File(filePanel.getOutputPath());
                             m_session.generateUpdateReport(htmlReport);
                             filePanel.launchFile();
                         }
                         catch(IOException ex)
                         {
                             m_handler.handleError(null, null, ex, null, null, 0, 0, 1);
                         }  
                    }
                }
            });
            // Generate is added before Close, and Close is the default button.
            m_buttonHandler.addButton(GENERATE, false);
            m_buttonHandler.addButton(CLOSE, true);
            // This must run after the last addButton. It sizes the buttons equally and adds the
            // trailing glue.
            m_buttonHandler.finish();

            // Generate's enabled state follows the file panel's OK-enabler notifications.
            filePanel.addOkEnablerListener(new OkEnablerListener()
            {
                public void setOKEnabled(boolean enable)
                {
                    m_buttonHandler.enableButton(GENERATE, enable);
                }
            });
            reportPanel.add(box, BorderLayout.WEST);
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(reportPanel, BorderLayout.WEST);
            all.add(panel);
            // add all of the components and alignment
            whole.add(all, BorderLayout.NORTH);
            whole.add(m_buttonHandler.getButtonSpace(), BorderLayout.SOUTH);

            
            // layout and add the top level panel
            contentPane.setLayout(new BorderLayout());
            contentPane.add(whole, BorderLayout.CENTER);
            // size the dialog
            m_dialog.pack();
        }

        private class ButtonHandler
        {
            private JDialog m_parent;
            private Box m_vSpace, m_buttonSpace;
            private ArrayList<JButton> m_buttons = new ArrayList<JButton>();
            private int m_strutSize;
            private ActionListener m_listener;

            /**
             * Constructor for a button handler.
             *
             * @param parent the dialog to attach resources to
             * @param strutSize the size between buttons
             * @param listener the action listener for each button
             */
            ButtonHandler(JDialog parent, int strutSize, ActionListener listener)
            {
                m_parent = parent;
                m_strutSize = strutSize;
                m_listener = listener;
                // create the space the buttons will be displayed in
                m_vSpace = Box.createVerticalBox();
                m_buttonSpace = Box.createHorizontalBox();
                // add horizontal struts as you add buttons
                m_vSpace.add(Box.createVerticalStrut(6));
                m_vSpace.add(m_buttonSpace);
            }

            /**
             * Add the button.
             *
             * @param resourceCmd the label and action command of the button
             * @param bDefault whether the button becomes the dialog's default button
             * @return the button that has been added to the dialog
             */
            JButton addButton(String resourceCmd, boolean bDefault)
            {
                // The first button is preceded by glue and later ones by a strut of m_strutSize
                // (10 here). With the glue added by finish, the row is centered.
                m_buttonSpace.add(m_buttons.size() > 0 ? Box.createHorizontalStrut(m_strutSize) :
                    Box.createGlue());
                JButton button = new JButton(resourceCmd);
                // set the action listener and the command
                button.setActionCommand(resourceCmd);
                button.addActionListener(m_listener);
                m_buttonSpace.add(button);
                m_buttons.add(button);
                if (bDefault) m_parent.getRootPane().setDefaultButton(button);
                return button;
            }

            private void enableButton(String resourceCmd, boolean enabled)
            {
                // Every button with that command is updated, not just the first.
                for(JButton b: m_buttons)
                {
                    if(b.getActionCommand().equals(resourceCmd))
                    {
                        b.setEnabled(enabled);
                    }
                }
            }

            /**
             * finally, finishing the dialog by aligning buttons correctly
             */
            private void finish()
            {
                UIUtil.makeSameSize(m_buttons.toArray(new JButton[m_buttons.size()]));
                m_buttonSpace.add(Box.createGlue());
            }

            /**
             * This returns the outer vertical box with its 6-pixel top strut, not the bare button
             * row.
             */
            private Box getButtonSpace()
            {
                return m_vSpace;
            }
        }

}
