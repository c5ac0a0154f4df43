package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.Length256Area;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Project;
import com.cylavan.Server;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

/**
 * Wizard page that collects a new project's name and description and rejects names already used on
 * the server.
 */
public class ProjectNamePanel extends BannerWizardPanel
{
    //Constants
    private static final String INITIALIZE_COMMAND = "initialize";

    private static final String PROJECT_NAME = "Project Name";

    private static final String EMPTY_STRING = "";

    //Private instance data
    private JDialog m_parent;

    //Text fields holding the name and description of the new project
    private Length256Field m_name;

    private Length256Area m_description;

    //Listener that can initialize this panel
    private ActionListener m_initListener = null;

    //Server of interest
    private Server m_server = null;

    public ProjectNamePanel(JDialog aParent)
    {
        super(PROJECT_NAME, Res.getString(Res.PROJECT_WIZARD_NAME_TITLE), Res
                .getString(Res.PROJECT_WIZARD_NAME_SUBTITLE));
        // A null parent is replaced by a new unshown dialog, so the input-context call and the
        // warning dialog always have a component.
        if (aParent == null)
        {
            m_parent = new JDialog();
        }
        else
        {
            m_parent = aParent;
        }

        //Enable input method composition for the parent dialog when not
        //running on a Mac.
        if (!RuntimeEnvironment.isMac())
        {
            m_parent.getInputContext().setCompositionEnabled(true);
        }

        JLabel nameLabel = ButtonFactory.createLabel(Res
                .getActionInfo(Res.PROJECT_NAME_LABEL_ACTION));
        Box nameBox = Box.createHorizontalBox();
        nameBox.add(nameLabel);
        nameBox.add(Box.createHorizontalGlue());

        m_name = new Length256Field();
        m_name.setEditable(true);
        m_name.setFont(this.getFont());
        nameLabel.setLabelFor(m_name);

        JLabel descLabel = ButtonFactory.createLabel(Res
                .getActionInfo(Res.PROJECT_DESCRIPTION_LABEL_ACTION));
        Box descBox = Box.createHorizontalBox();
        descBox.add(descLabel);
        descBox.add(Box.createHorizontalGlue());

        m_description = new Length256Area();
        m_description.setEditable(true);
        m_description.setFont(this.getFont());
        // Word wrapping means a long description never needs horizontal scrolling.
        m_description.setLineWrap(true);
        m_description.setWrapStyleWord(true);
        JScrollPane pane = new JScrollPane(m_description);
        pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        descLabel.setLabelFor(m_description);

        Box bigBox = Box.createVerticalBox();
        bigBox.add(Box.createVerticalStrut(12));
        bigBox.add(nameBox);
        bigBox.add(m_name);

        Box centerBox = Box.createVerticalBox();
        centerBox.add(Box.createVerticalStrut(6));
        centerBox.add(descBox);
        centerBox.add(pane);

        JPanel all = new JPanel();
        all.setLayout(new BorderLayout());
        all.add(bigBox, BorderLayout.NORTH);
        all.add(centerBox, BorderLayout.CENTER);

        addCenterPanel(all);
    }

    /**
     * Returns the specified project name.
     * 
     * @return The trimmed name entered by the user.
     */
    public String getProjectName()
    {
        // The name is trimmed, and isSelectionEnabled and canProceed rely on the same trimming.
        // For example, "  Alpha " becomes "Alpha".
        return m_name.getText().trim();
    }

    /**
     * Returns the specified project description.
     *  
     * @return The trimmed description entered by the user.
     */
    public String getProjectDescription()
    {
        return m_description.getText().trim();
    }

    // WizardPanel overrides
    /**
     * Initializes this panel.
     */
    @Override
    public void initialize()
    {
        // The listener runs before focus moves to the name field, so it can prefill values.
        if (m_initListener != null)
            m_initListener
                    .actionPerformed(new ActionEvent(this, 0, INITIALIZE_COMMAND));

        m_name.requestFocus();
    }

    /**
     * Returns true to indicate whether the selection should be enabled by the
     * dialog or container in which this tree is located. Returns true whenever
     * there is a name provided.
     */
    @Override
    public boolean isSelectionEnabled()
    {
        // A name made only of whitespace counts as empty.
        if (m_name.getText().trim().equals(EMPTY_STRING))
            return false;
        else
            return true;
    }

    /**
     * Returns true to indicate whether the current state of the panel allows
     * the user to proceed. No project exists on the server with the entered
     * name.
     */
    @Override
    public boolean canProceed()
    {
        //Verify there is no project on the server with the same name
        String name = getProjectName();
        // Without a server there is no duplicate check, and the panel always lets the user
        // proceed.
        if (m_server != null)
        {
            // The comparison ignores case and trims both sides, so "Alpha" matches an existing "
            // ALPHA". toLowerCase uses the default locale.
            String lower = name.toLowerCase();
            // The project list is fetched fresh from the server on every call, so each attempt to
            // proceed costs a server round trip.
            Project[] projects = SDKTypedResourceUtils
                    .getRefreshedProjects(m_server);
            for (int i = 0; i < projects.length; i++)
            {
                if (lower.equals(projects[i].getName().trim().toLowerCase()))
                {
                    Object[] options =
                    { Res.getString(Res.OK) };
                    // The warning is modal and must be dismissed before false is returned and the
                    // wizard stays on this page.
                    JOptionPane.showOptionDialog(UIUtil
                            .findOptionParent(m_parent), Res
                            .getString(Res.PROJECT_EXISTS_ERROR_MSG), AppName
                            .getAppName(), JOptionPane.DEFAULT_OPTION,
                            JOptionPane.WARNING_MESSAGE, null, options,
                            options[0]);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A listener to call when this panel is initialized.
     */
    public void setInitializeListener(ActionListener listen)
    {
        m_initListener = listen;
    }

    //Provides this panel with a connected server that it can use to 
    //check the on server names.
    public void setServer(Server server)
    {
        m_server = server;
    }

    /**
     * Adds the specified listener as a key listener checking the keys being
     * pressed in the project name field.  
     * 
     * @param l KeyListener to add. 
     */
    public void addTextKeyListener(KeyListener l)
    {
        // Only the name field reports key presses. Typing in the description does not reach this
        // listener.
        m_name.addKeyListener(l);
    }

}
