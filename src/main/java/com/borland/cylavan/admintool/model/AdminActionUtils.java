/*
 * Builds the Swing actions behind the exit, about and help-topics commands of an AdminFrame. Each
 * factory returns an anonymous AbstractAction that captures the frame and overrides isEnabled to
 * return true, so the action reports enabled whatever setEnabled was given. Exit calls the frame,
 * about opens a dialog placed relative to the frame, and help launches a platform-specific help
 * script. Each failure is reported in a warning or error dialog.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.AboutInfoDialog;
import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.logon.RuntimeEnvironment;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class AdminActionUtils
{
    /**
     * Used only in the messages shown when the help directory cannot be found; the search itself
     * looks in the application directory.
     */
    private static final String HELP_DIRECTORY         = "/microfocus-help";
    private static final String HELP_FILE_PRE          = "LaunchHelp";
    private static final String HELP_FILE_BATCH_EXT    = ".bat";
    private static final String HELP_FILE_SHELL_EXT    = ".sh";

    static public Action createExitAction( final AdminFrame frame )
    {
        AbstractAction action =
            new AbstractAction()
            {
                public boolean isEnabled()
                {
                    return true;
                }


                public void actionPerformed( ActionEvent ev )
                {
                    frame.exit();
                }
            };

        return action;
    }

    static public Action createAboutAction( final AdminFrame frame )
    {
        AbstractAction action =
            new AbstractAction()
            {
                public boolean isEnabled()
                {
                    return true;
                }


                public void actionPerformed( ActionEvent ev )
                {
                    // The dialog is positioned relative to the frame before it is shown.
                    AboutInfoDialog aboutDlg = new AboutInfoDialog( frame, Res.getString( Res.TITLE_ABOUT_CYLAVAN_SERVER ) );
                    aboutDlg.setLocationRelativeTo( frame );
                    aboutDlg.setVisible( true );
                }
            };

        return action;
    }

    static public Action createHelpTopicsAction( final AdminFrame frame )
    {
        AbstractAction action =
            new AbstractAction()
            {
                public boolean isEnabled()
                {
                    return true;
                }


                public void actionPerformed( ActionEvent ev )
                {
                    String helpFileName;

                    // Windows runs LaunchHelp.bat and other systems run LaunchHelp.sh, both looked
                    // for directly inside the application directory.
                    if( RuntimeEnvironment.isWindows() )
                        helpFileName = HELP_FILE_PRE + HELP_FILE_BATCH_EXT;
                    else
                        helpFileName = HELP_FILE_PRE + HELP_FILE_SHELL_EXT;

                    String dir = RuntimeEnvironment.getAppDirectory();
                    // Three checks run in turn: the application directory is known, it exists as a
                    // directory, and the script exists as a file. Each failure shows its own
                    // warning and launches nothing.
                    if( dir != null )
                    {
                        File helpDir = new File( dir );
                        if( helpDir != null && helpDir.exists() && helpDir.isDirectory() )
                        {
                            File index = new File( helpDir, helpFileName );
                            // If the script is missing or is not a file, the warning names it, for
                            // example LaunchHelp.sh on a non-Windows system.
                            if( index.exists() && index.isFile() )
                                try
                                {
                                    RuntimeEnvironment.launchFile( index, frame );
                                }
                                catch( IOException ioe )
                                {
                                    // An IOException from the launch is reported through
                                    // ErrorHandler with the frame as parent.
                                    ErrorHandler.showError( frame, ioe );
                                }
                            else
                                JOptionPane.showMessageDialog( frame,
                                                               Res.formatKey( Res.ERR_COULD_NOT_LOCATE_HELPFILE,
                                                                              new Object[]{helpFileName} ),
                                                               Res.getString( Res.TITLE_SERVER_ADMINISTRATION ),
                                                               JOptionPane.WARNING_MESSAGE );
                        }
                        else
                            JOptionPane.showMessageDialog( frame,
                                                           Res.formatKey( Res.ERR_COULD_NOT_FIND_HELPDIR,
                                                                          new Object[]{HELP_DIRECTORY} ),
                                                           Res.getString( Res.TITLE_SERVER_ADMINISTRATION ),
                                                           JOptionPane.WARNING_MESSAGE );
                    }
                    else
                        JOptionPane.showMessageDialog( frame,
                                                       Res.formatKey( Res.ERR_COULD_NOT_FIND_HELPDIR,
                                                                      new Object[]{HELP_DIRECTORY} ),
                                                       Res.getString( Res.TITLE_SERVER_ADMINISTRATION ),
                                                       JOptionPane.WARNING_MESSAGE );

                }
            };

        return action;
    }

}
