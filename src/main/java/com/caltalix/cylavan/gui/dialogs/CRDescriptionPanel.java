/*
 * Builds a panel with a word-wrapped description area and a test command row holding a text field,
 * a Browse button and a Run button. Description and command are each passed as an Object. A String
 * supplies editable initial text; any other value leaves the widget empty and disabled, and the
 * getters hand that value back unchanged, so the caller can tell a disabled field from one the
 * user cleared. The constructor and setNewItem build the same component tree. setNewItem first
 * clears the panel and replaces both text widgets, so the getters always read the widgets from the
 * latest build. The change request is read only to look up the maximum length of its Description
 * property.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.utility.CustomFileChooser;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.caltalix.cylavan.gui.utility.LengthLimitArea;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.ChangeRequest;
import com.cylavan.TextProperty;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Panel for the description info in new and edit
 * change request dialogs. Includes a panel for a
 * test command.
 */
public class CRDescriptionPanel extends JPanel
{
	/**
	 * Compared against trimmed command text, so a field holding only spaces counts as blank.
	 */
	private static final String EMPTY = ""; //$NON-NLS-1$

    private JTextArea    m_description;

    private JTextField   m_command;

    /**
     * The raw description argument from the latest build, either a String or a non-String disabled
     * marker; getDescription uses its type to decide what to return.
     */
    private Object       m_initDescription;

    /**
     * The raw command argument from the latest build; getCommand uses its type to choose between
     * the field text and this value.
     */
    private Object       m_initCommand;

    /**
     * Read while building, to get the description length limit from the type's Description
     * property; setInternalItem swaps it without rebuilding anything.
     */
    private ChangeRequest m_cr;

    /**
     * Reports the warning when the test command cannot be started, with this panel as its owner.
     */
    private ErrorHandler m_handler = new ErrorHandlerImpl(this);

    /**
     * Constructor
     *
     * @param cr change request from which to get info
     * @param description initial description value or boolean disabled state
     * @param command initial command value or boolean disabled state
     */
    public CRDescriptionPanel(ChangeRequest cr, Object description, Object command)
    {
        m_initDescription = description; //this can either be a string or bolean showing it is disabled
        m_initCommand = command;
        m_cr = cr;
        setLayout(new BorderLayout());

        //create description areas
        if(description instanceof String)
        {
            // The area never accepts more characters than the type's Description TextProperty
            // allows. The lookup result is dereferenced directly, so the type must define
            // Description here.
            m_description = new LengthLimitArea((String)description, ((TextProperty) m_cr.getType().getProperties().find("Description")).getMaxLength());
        }
        else
        {
            m_description = new LengthLimitArea(((TextProperty) m_cr.getType().getProperties().find("Description")).getMaxLength());
        }
        // Editability follows the same String test as the initial text: a String gives an enabled,
        // editable area, while anything else, for example Boolean.FALSE, leaves an empty,
        // greyed-out area.
        if(!(description instanceof String))
        {
            m_description.setEnabled(false);
            m_description.setEditable(false);
        }
        else
        {
            m_description.setEnabled(true);
            m_description.setEditable(true);
        }
        // Uses the panel's font instead of the text area default, and wraps at word boundaries so
        // long descriptions fold to the pane width.
        m_description.setFont(getFont());
        m_description.setLineWrap(true);
        m_description.setWrapStyleWord(true);

        JScrollPane descPane = new JScrollPane(m_description);
        descPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // Keeps the scroll pane's own preferred width but asks for a height of 300 pixels.
        descPane.setPreferredSize(new Dimension(descPane.getPreferredSize().width, 300));

        JLabel descLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CR_DESCRIPTION_LABEL_ACTION));
        Box descBox = Box.createHorizontalBox();
        descBox.add(descLabel);
        descBox.add(Box.createHorizontalGlue());

        //create command text area and browse button
        if(command instanceof String)
        {
            m_command = new Length256Field((String)command);
        }
        else
        {  
            m_command = new Length256Field();
        }
        // This is the same String rule as the description, and a non-String command leaves an
        // empty, disabled field. Because its text is blank, the Run button below also starts
        // disabled.
        if(!(command instanceof String))
        {
            m_command.setEnabled(false);
            m_command.setEditable(false);
        }
        else
        {
            m_command.setEnabled(true);
            m_command.setEditable(true);
        }
        m_command.setFont(getFont());
        JButton browse = ButtonFactory.createButton(Res.getActionInfo(Res.BROWSE_BUTTON_ACTION), null);
        browse.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                //show custom JFileChooser and place resulting path in m_command textfield
                CustomFileChooser chooser = new CustomFileChooser(m_command.getText());
                // The chooser is seeded with the current field text and limited to files, because
                // the chosen path is later run as the command.
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                chooser.setApproveButtonText(Res.getString(Res.FILE_CHOOSER_OK));
                chooser.setDialogTitle(Res.getString(Res.FILE_CHOOSER_SELECT_FILE));
                int value = chooser.showDialog(CRDescriptionPanel.this, Res.getString(Res.FILE_CHOOSER_OK));
                if(value == JFileChooser.APPROVE_OPTION)
                {
                    // Only an approved choice changes the field. The selected file's parent
                    // directory is then recorded through UIUtil.setFileChooserDir.
                    m_command.setText(chooser.getSelectedFile().getPath());
                    UIUtil.setFileChooserDir(chooser.getSelectedFile().getParentFile());
                }
            }
        });

        //create run button
        JButton run = ButtonFactory.createButton(Res.getActionInfo(Res.RUN_COMMAND_BUTTON_ACTION), null);

        //disable the run button if the command text is blank
        if(m_command.getText().trim().equals(EMPTY))
        {
            // The caret listener only reacts to later caret changes, so the starting state is set
            // here; for example, a command of three spaces trims to EMPTY and leaves Run disabled.
            run.setEnabled(false);
        }
        // Re-checks the trimmed text on every caret update, which follows typing and deleting, so
        // Run tracks whether the field holds non-blank text.
        m_command.addCaretListener(new CaretListener()
        {
            public void caretUpdate(CaretEvent e)
            {
                if(m_command.getText().trim().equals(EMPTY))
                {
                    run.setEnabled(false);
                }
                else
                {
                    run.setEnabled(true);
                }
            }

        });
        run.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Runs the trimmed text at click time; the handler returns as soon as the process
                // has been started and does not wait for it.
                try
                {
                    //Start the process specified
                    runCommand(m_command.getText().trim());
                }
                catch (Exception exc)
                {
                    // Any exception from starting the process is shown as the could-not-run
                    // warning instead of propagating into the event thread; an example is an
                    // IOException when the program cannot be found.
                    m_handler.handleMessage(null, Res.getString(Res.TEST_COMMAND_COULD_NOT_RUN_WARNING_MSG), null, 0, 0, 0);
                }
            }

        });

        UIUtil.makeSameSize(new JComponent[]{browse, run});

        // Lays the row out as field, 6-pixel gap, Browse, 6-pixel gap, Run, so the field gets the
        // width the buttons leave.
        Box commandBox = Box.createHorizontalBox();
        commandBox.add(m_command);
        commandBox.add(Box.createHorizontalStrut(6));
        commandBox.add(browse);
        commandBox.add(Box.createHorizontalStrut(6));
        commandBox.add(run);

        JPanel commandPanel = new JPanel();
        commandPanel.setLayout(new BorderLayout());
        commandPanel.add(commandBox, BorderLayout.NORTH);
        // An etched, titled border wraps the row, with 12 pixels of padding above and below and 6
        // on each side inside it.
        commandPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), Res.getString(Res.TEST_COMMAND_TITLE_BORDER)),
                BorderFactory.createEmptyBorder(12, 6, 12, 6)));

        // The description block goes in CENTER so it takes any extra height, while the command
        // panel in SOUTH keeps its preferred height.
        Box vert = Box.createVerticalBox();
        vert.add(descBox);
        vert.add(descPane);
        vert.add(Box.createVerticalStrut(12));
        add(vert, BorderLayout.CENTER);
        add(commandPanel, BorderLayout.SOUTH);
    }

    /**
     * Swaps only the stored change request; the existing widgets keep their text and length limit
     * as built, so setNewItem is needed to rebuild for a different item.
     */
    public void setInternalItem(ViewMember item)
    {
        m_cr = (ChangeRequest) item;
    }

    /**
     * An existing file path is passed as a one-element array, so a path with spaces such as my
     * tests/run.sh stays a single program name. Any other text goes to exec(String), which splits
     * on whitespace, so "make test" runs make with the argument test.
     */
    private static Process runCommand(String cmd) throws IOException
    {
        if(new File(cmd).isFile())
        {
            return Runtime.getRuntime().exec(new String[]{cmd});
        }
        return Runtime.getRuntime().exec(cmd);
    }

    /**
     * Sets values for the panel to display
     *
     * @param cr change request to get data from
     * @param description string value or boolean explaining not to allow editing and to set empty
     * @param command string value or boolean explaining not to allow editing and to set empty
     */
    public void setNewItem(ChangeRequest cr, Object description, Object command)
    {
        // Clears all children first because both text widgets are replaced with new instances;
        // otherwise the old components would stay in the panel beside the new ones.
        this.removeAll();
        // Stored before building, since getDescription and getCommand decide from these markers
        // which value to return.
        m_initDescription = description;
        m_initCommand = command;
        m_cr = cr;
        this.setLayout(new BorderLayout());

        //description area settings
        if(description instanceof String)
        {
            // Follows the same rules as the constructor. The limit comes from the new change
            // request's Description property, and a non-String argument gives an empty, disabled
            // area.
            m_description = new LengthLimitArea((String)description, ((TextProperty) m_cr.getType().getProperties().find("Description")).getMaxLength());
        }
        else
        {
            m_description = new LengthLimitArea(((TextProperty) m_cr.getType().getProperties().find("Description")).getMaxLength());
        }
        if(!(description instanceof String))
        {
            m_description.setEnabled(false);
            m_description.setEditable(false);
        }
        else
        {
            m_description.setEnabled(true);
            m_description.setEditable(true);
        }
        m_description.setFont(this.getFont());
        m_description.setLineWrap(true);
        m_description.setWrapStyleWord(true);

        JScrollPane descPane = new JScrollPane(m_description);
        descPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        descPane.setPreferredSize(new Dimension(descPane.getPreferredSize().width, 300));

        JLabel descLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CR_DESCRIPTION_LABEL_ACTION));
        Box descBox = Box.createHorizontalBox();
        descBox.add(descLabel);
        descBox.add(Box.createHorizontalGlue());

        //command area and buttons
        if(command instanceof String)
        {
            m_command = new Length256Field((String)command);
        }
        else
        {
            m_command = new Length256Field();
        }
        // A non-String command again yields an empty, disabled field, so the Run button below
        // starts disabled as well.
        if(!(command instanceof String))
        {
            m_command.setEnabled(false);
            m_command.setEditable(false);
        }
        else
        {
            m_command.setEnabled(true);
            m_command.setEditable(true);
        }
        m_command.setFont(this.getFont());
        JButton browse = ButtonFactory.createButton(Res.getActionInfo(Res.BROWSE_BUTTON_ACTION), null);
        browse.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                //display custom file explorer and place choosen file in m_command textfield
                CustomFileChooser chooser = new CustomFileChooser(m_command.getText());
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                chooser.setApproveButtonText(Res.getString(Res.FILE_CHOOSER_OK));
                chooser.setDialogTitle(Res.getString(Res.FILE_CHOOSER_SELECT_FILE));
                int value = chooser.showDialog(CRDescriptionPanel.this, Res.getString(Res.FILE_CHOOSER_OK));
                if(value == JFileChooser.APPROVE_OPTION)
                {
                    m_command.setText(chooser.getSelectedFile().getPath());
                    UIUtil.setFileChooserDir(chooser.getSelectedFile().getParentFile());
                }
            }
        });

        //run the command specified by the m_command textfield
        JButton run = ButtonFactory.createButton(Res.getActionInfo(Res.RUN_COMMAND_BUTTON_ACTION), null);

        //disabled the run button if command text is blank
        if(m_command.getText().trim().equals(EMPTY))
        {
            // Sets the starting state for Run, as in the constructor, because the new field's
            // caret listener has not fired yet.
            run.setEnabled(false);
        }
        m_command.addCaretListener(new CaretListener() {

            public void caretUpdate(CaretEvent e)
            {
                if(m_command.getText().trim().equals(EMPTY))
                {
                    run.setEnabled(false);
                }
                else
                {
                    run.setEnabled(true);
                }
            }

        });

        run.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // m_command is read at click time, so this always runs the text of the field
                    // from the latest build.
                    runCommand(m_command.getText().trim());
                }
                catch (Exception exc)
                {
                    CRDescriptionPanel.this.m_handler.handleMessage(null, Res.getString(Res.TEST_COMMAND_COULD_NOT_RUN_WARNING_MSG), null, 0, 0, 0);
                }
            }

        });

        UIUtil.makeSameSize(new JComponent[]{browse, run});

        Box commandBox = Box.createHorizontalBox();
        commandBox.add(m_command);
        commandBox.add(Box.createHorizontalStrut(6));
        commandBox.add(browse);
        commandBox.add(Box.createHorizontalStrut(6));
        commandBox.add(run);

        JPanel commandPanel = new JPanel();
        commandPanel.setLayout(new BorderLayout());
        commandPanel.add(commandBox, BorderLayout.NORTH);
        commandPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), Res.getString(Res.TEST_COMMAND_TITLE_BORDER)),
                BorderFactory.createEmptyBorder(12, 6, 12, 6)));

        Box vert = Box.createVerticalBox();
        vert.add(descBox);
        vert.add(descPane);
        vert.add(Box.createVerticalStrut(12));
        add(vert, BorderLayout.CENTER);
        add(commandPanel, BorderLayout.SOUTH);
    }

    /**
     * Accessor method for the description text area,
     * returns either a string object of the object
     * given at construction to specify the description is disabled
     *
     * @return String or original description object given at construction
     */
    public Object getDescription()
    {
        // The choice depends on the value given at the last build, not on the widget's enabled
        // state. A String marker returns the live text, including user edits, and any other value,
        // such as Boolean.FALSE, comes back unchanged.
        if(m_initDescription instanceof String)
        {
            return m_description.getText();
        }
        return m_initDescription;
    }

    /**
     * Accessor method to get the command text from the panel
     * returns either a string object of the object
     * given at construction to specify the command is disabled
     *
     * @return String or original cmd object given at construction
     */
    public Object getCommand()
    {
        // An editable command is returned exactly as typed, untrimmed, even though Run trims it
        // before executing.
        if(m_initCommand instanceof String)
        {
            return m_command.getText();
        }
        return m_initCommand;
    }


}
