package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.action.FileUtils;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.utility.Workarounds;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <P>This class is used to track and display the path on which an item should
 * be checked out to and the end-of-line character that should be used.</P>
 *
 * <P>This component will display a set of <I>end of line (EOL)</I> radio buttons, a pair
 * of radio buttons indicating whether or not the item is to be checked out to a different
 * file on the disk, and a text field (with a browse button) to identify the file's
 * location and name (only if the "to" radio button is selected).</P>
 *
 * <P>The <I>EOL</I> radio buttons will have four values:</P>
 * <DL>
 * <DT>None</DT>
 *      <DD>No <I>EOL</I> character is returned.</DD>
 * <DT>CR</DT>
 * <DT>LF</DT>
 * <DT>CR+LF</DT>
 * </DL>
 *
 * <P>The <I>EOL</I> selection defaults to the client's automatic <I>EOL</I> setting.</P>
 */
public class CheckoutToComponent extends JPanel
{
    // --- constants ---

    private static final String EOL_CR      = "\r";

    /**
     * Initial value of the working path and name, and the value that marks an empty path field.
     */
    private static final String EMPTY      = "";
    private final static String EOL_LF      = "\n";
    private final static String EOL_CRLF    = "\r\n";

    // --- members ---

    private JRadioButton m_to;
    private JRadioButton m_default;
    private JTextField m_pathField;
    private JRadioButton m_none;
    private JRadioButton m_crlf;
    private JRadioButton m_lf;
    private JRadioButton m_cr;
    private String m_workingPath;
    private String m_workingName;
    /**
     * The client's automatic EOL setting, read at construction; null when it could not be read.
     */
    private String m_eol;

    // --- constructors & methods ---

    public CheckoutToComponent()
    {
        init();
    }

    private void init()
    {
        m_workingPath = EMPTY;
        m_workingName = EMPTY;

        try
        {
            m_eol = FileUtils.getClientAutoEOL();
        }
        catch(IOException ioe)
        {
            // Without a readable client setting, the None choice is selected below.
            m_eol = null;
        }

        m_default = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKOUT_DEFAULT_CHECKBOX_ACTION), null);
        m_to = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKOUT_TO_TO_CHECKBOX_ACTION), null);
        m_pathField = new JTextField();
        // Fixes the field's preferred width at 250 pixels while keeping its natural height.
        m_pathField.setPreferredSize(new Dimension(250, m_pathField.getPreferredSize().height));
        m_pathField.setEditable(false);
        m_pathField.setEnabled(false);

        m_none = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKOUT_TO_EOL_NONE_RADIO_ACTION), null);
        m_crlf = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKOUT_TO_EOL_CRLF_RADIO_ACTION), null);
        m_lf = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKOUT_TO_EOL_LF_RADIO_ACTION), null);
        m_cr = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKOUT_TO_EOL_CR_RADIO_ACTION), null);

        ButtonGroup group = new ButtonGroup();
        group.add(m_none);
        group.add(m_crlf);
        group.add(m_lf);
        group.add(m_cr);
        // Provisional choice; the branch below always replaces it based on the client setting.
        m_crlf.setSelected(true);

        ButtonGroup g2 = new ButtonGroup();
        g2.add(m_default);
        g2.add(m_to);
        m_default.setSelected(true);

        final JButton browse = ButtonFactory.createButton(Res.getActionInfo(Res.BROWSE_ABBREV_BUTTON_ACTION), null);
        // Width is the caption's text width plus 10 pixels. Height matches the path field so both
        // sit level in one row.
        browse.setPreferredSize(new Dimension(Workarounds.getStringWidth(browse.getText(),
            browse.getFont()) + 10, m_pathField.getPreferredSize().height));
        browse.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                displayFileChooser();
            }
        });
        browse.setEnabled(false);

        // The path field and browse button are usable only while "to" is selected.
        m_to.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                m_pathField.setEditable(m_to.isSelected());
                m_pathField.setEnabled(m_to.isSelected());
                browse.setEnabled(m_to.isSelected());
            }
        });

        if(m_eol != null)
        {
            m_none.setEnabled(true);
            m_crlf.setEnabled(true);
            m_lf.setEnabled(true);
            m_cr.setEnabled(true);

            if(m_eol.equals(EOL_CRLF))  // NOTE: m_eol is never null at this point
            {
                m_crlf.setSelected(true);
            }
            else if(m_eol.equals(EOL_CR))
            {
                m_cr.setSelected(true);
            }
            else if(m_eol.equals(EOL_LF))
            {
                m_lf.setSelected(true);
            }
            else
            {
                // Any EOL string other than CR, LF or CR+LF maps to None.
                m_none.setSelected(true);
            }
        }
        else
        {
            m_none.setSelected(true);
            m_crlf.setEnabled(true);
            m_lf.setEnabled(true);
            m_cr.setEnabled(true);
        }

        JPanel eolpanel = new JPanel();
        eolpanel.setLayout(new BorderLayout());
        eolpanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createTitledBorder(Res.getString(Res.EOL_CONVERSION_TITLE_BORDER)),
                BorderFactory.createEmptyBorder(6,6,6,6)));

        Box hbox, vbox, vertical;
        vbox = Box.createVerticalBox();
        hbox = Box.createVerticalBox();

        hbox.add(m_none);
        hbox.add(Box.createVerticalStrut(6));
        hbox.add(m_crlf);
        hbox.add(Box.createVerticalStrut(6));
        hbox.add(m_lf);
        hbox.add(Box.createVerticalStrut(6));
        hbox.add(m_cr);

        vbox.add(hbox);
        eolpanel.add(vbox, BorderLayout.NORTH);

        vbox = Box.createVerticalBox();

        // "To Location"
        JPanel locpanel = new JPanel();
        locpanel.setLayout(new BorderLayout());
        locpanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createTitledBorder(Res.getString(Res.TO_LOCATION_TITLE_BORDER)),
                BorderFactory.createEmptyBorder(6,6,6,6)));
        vertical = Box.createVerticalBox();

        hbox = Box.createHorizontalBox();
        hbox.add(m_default);
        hbox.add(Box.createHorizontalGlue());
        vertical.add(hbox);

        vertical.add(Box.createVerticalStrut(6));

        hbox = Box.createHorizontalBox();
        hbox.add(m_to);
        hbox.add(Box.createHorizontalGlue());
        vertical.add(hbox);

        hbox = Box.createHorizontalBox();
        // Indents the path field under the "to" radio button.
        hbox.add(Box.createHorizontalStrut(24));
        hbox.add(m_pathField);
        hbox.add(Box.createHorizontalStrut(6));
        hbox.add(browse);
        vertical.add(hbox);
        locpanel.add(vertical, BorderLayout.NORTH);

        vbox.add(locpanel);

        vbox.add(Box.createVerticalStrut(12));

        vbox.add(eolpanel);

        vbox.add(Box.createVerticalGlue());

        this.setLayout(new BorderLayout());
        this.add(vbox, BorderLayout.CENTER);

        // The change listener reacts only to later changes, so the initial state is applied here.
        // "default" starts selected, which leaves the field and browse button disabled.
        m_pathField.setEditable(m_to.isSelected());
        m_pathField.setEnabled(m_to.isSelected());
        browse.setEnabled(m_to.isSelected());

    }

    /**
     * Sets the path which the to-be checked out item is originally located in.
     *
     * @param path The full path name of the open file.
     * @param name The filename (i.e. 'name.txt') of a checked-out to-be-checked-out
     *            item, which will be automatically appended to a user-specified
     *            checkout location in the event the user changes the checkout
     *            location to a folder.
     */
    public void setPath(String path, String name)
    {
        // path is shown for editing and also kept as the fallback that getPath returns.
        m_pathField.setText(path);
        m_workingPath = path;
        m_workingName = name;
    }

    /**
     * Gets the path which the item is to be checked out to.
     *
     * @return String - The full path name of the open file.
     */
    public String getPath()
    {
        // With "default" selected, or with an empty field, the original working path is returned
        // unchanged.
        if(!m_to.isSelected())
        {
            return m_workingPath;
        }

        String path = m_pathField.getText();

        if (EMPTY.equals(path))
        {
            return m_workingPath;
        }

        File tmp = new File(path);

        // An existing directory gets the working name appended: "out" and "a.txt" give "out" +
        // File.separator + "a.txt". Anything else, including a path that does not exist yet, is
        // returned as typed.
        if (tmp.exists())
        {
            if (tmp.isDirectory())
            {
                // Return default path
                return path + File.separator + m_workingName;
            }
        }

        return path;
    }

    /**
     * Gets the desired <I>end-of-line (EOL)</I> character.  If the user
     * specifies no <I>EOL</I> character, this method will return <I>null</I>.
     *
     * @return String - The end-of-line character, <I>CR</I>, <I>LF</I>, 
     *                  <I>CR+LF</I>, or <I>null</I>.
     */
    public String getEOL()
    {
        // The four EOL buttons share one group, so at most one test succeeds. None falls through
        // to null.
        if(m_cr.isSelected())
        {
            return EOL_CR;
        }
        else
        if(m_lf.isSelected())
        {
            return EOL_LF;
        }
        else
        if(m_crlf.isSelected())
        {
            return EOL_CRLF;
        }

        return null;
    }

    /**
     * Displays a file chooser.
     */
    private void displayFileChooser()
    {
        JFileChooser chooser;
        // Starts the chooser at the typed path when it exists, otherwise at the remembered chooser
        // directory.
        if (new File(m_pathField.getText()).exists())
            chooser = new JFileChooser(m_pathField.getText());
        else
            chooser = new JFileChooser(UIUtil.getFileChooserPath());

        chooser.setSelectedFile(new File(m_pathField.getText()));

        chooser.setMultiSelectionEnabled(false);
        // Only files can be picked here; a directory typed into the field is still handled by
        // getPath.
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogTitle(Res.getString(Res.FILE_CHOOSER_SELECT_FILE));

        int ret = chooser.showOpenDialog(this);
        if (ret == JFileChooser.APPROVE_OPTION)
        {
            m_pathField.setText(chooser.getSelectedFile().getAbsolutePath());
            // Remembers the chosen file's folder as the starting point for the next chooser.
            UIUtil.setFileChooserDir(chooser.getSelectedFile().getParentFile());
        }
    }

}
