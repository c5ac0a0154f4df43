/*
 * Runs a modal dialog that creates, copies or edits an EventHandlerProfile: its name, its
 * description and a table of properties held in a ProertiesModel. The constructors decide copy
 * mode, and init builds both the model and the layout. Button clicks go through actionPerformed to
 * onOK, onRemoveProperty or onChangePropValue; the last opens an EventHandlerProfilePropValueDlg
 * for one property. The table's selection listener keeps m_selectedIndex current, which ties the
 * selection to Remove and Modify. Edits set m_propertyChanged, which decides whether onOK updates
 * an existing profile. Once the modal dialog returns, callers read isClickedOK and getProfile.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ProertiesModel;
import com.cylavan.EventHandlerProfile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EventHandlerProfilePropDialog extends JDialog implements ActionListener
{
    /**
     * Becomes true only when onOK completes without an exception; Cancel leaves it false.
     */
    private boolean m_userClickedOK  = false;
    /**
     * Set by any property add, modify or remove; for an existing profile it forces update in onOK
     * even when the description is unchanged.
     */
    public boolean m_propertyChanged = false;

    private JTextField m_ProfileName;
    private JTextArea m_desp;
    private JButton m_OK;
    private JButton m_cancel;
    private JButton m_add;
    private JButton m_remove;
    private JButton m_modify;
    /**
     * Holds -1 when no row is selected, which onChangePropValue treats as nothing to modify.
     */
    private int m_selectedIndex        = -1;
    private ProertiesModel m_propertiesModel;
    private EventHandlerProfile m_profile;
    private String m_originalDesp;
    /**
     * The names a new profile must not match; matching ignores case.
     */
    private String m_currentProfileNames[];
    private boolean m_bCopyMode = false;

    private static final String EMPTY_STRING = "";

    public EventHandlerProfilePropDialog(Dialog parent, String title, EventHandlerProfile aProfile, String CurrentProfileNames[])
    {
        super( parent, title, true);        // modal dialog
        m_currentProfileNames = CurrentProfileNames;
        // Three modes follow. A null profile means a new profile. A profile plus a non-empty name
        // list means copy mode. A profile with a null or empty list means editing that profile in
        // place.
        if ( ( m_currentProfileNames != null ) && ( m_currentProfileNames.length > 0 ) && ( aProfile != null ) )
            m_bCopyMode = true;

        init(aProfile);
    }

    public EventHandlerProfilePropDialog(Frame frame, String title, EventHandlerProfile aProfile, String CurrentProfileNames[])
    {
        super( frame, title, true);     // modal dialog
        m_currentProfileNames = CurrentProfileNames;
        if ( ( m_currentProfileNames != null ) && ( m_currentProfileNames.length > 0 ) && ( aProfile != null ) )
            m_bCopyMode = true;

        init(aProfile);
    }

    public boolean isClickedOK()
    {
        return m_userClickedOK;
    }

    /**
     * In new and copy mode this returns the profile built by onOK, or the argument (null for a new
     * profile) if OK never succeeded; in edit mode it returns the profile passed in.
     */
    public EventHandlerProfile getProfile()
    {
        return m_profile;
    }

    private void init(EventHandlerProfile aProfile)
    {
        m_profile = aProfile;

        m_OK = UIComponentFactory.createButton(Res.getActionInfo(Res.OK_BUTTON));
        m_OK.addActionListener(this);

        m_cancel = UIComponentFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON));
        m_cancel.addActionListener(this);

        m_add = UIComponentFactory.createButton(Res.getActionInfo(Res.ADD_BUTTON));
        m_add.addActionListener(this);

        m_remove = UIComponentFactory.createButton(Res.getActionInfo(Res.REMOVE_BUTTON));
        m_remove.addActionListener(this);

        m_modify = UIComponentFactory.createButton(Res.getActionInfo(Res.MODIFY_BUTTON));
        m_modify.addActionListener(this);

        // In copy mode the model starts empty and readProperties fills it from the source profile;
        // in edit mode the model gets the profile itself; for a new profile it gets null.
        m_propertiesModel = new ProertiesModel(((m_bCopyMode) ? null : m_profile));
        if (m_bCopyMode)
            m_propertiesModel.readProperties(m_profile);

        final JTable table = new JTable( m_propertiesModel);
        table.setShowGrid(false);
        table.setShowVerticalLines(false);
        table.setShowHorizontalLines(false);
        table.setBackground(Color.white);
        table.setIntercellSpacing(new Dimension(0,0));
        table.setPreferredScrollableViewportSize(new Dimension(250, 80));
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Modify and Remove are enabled only while a row is selected, and the selected row index
        // is recorded (-1 with no selection) for the handlers.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged( ListSelectionEvent e)
            {
                boolean anySelected = ( table.getSelectionModel().isSelectionEmpty() == false);
                m_modify.setEnabled(anySelected);
                m_remove.setEnabled(anySelected);

                m_selectedIndex = table.getSelectedRow();
            }
        });
        // A double-click opens the modify dialog, just like the Modify button.
        table.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount()==2)
                    onChangePropValue(false);
            }
        });

        // Both start disabled because nothing is selected yet.
        m_modify.setEnabled( false);
        m_remove.setEnabled( false);

        JScrollPane aPropertiesPane = new JScrollPane(table);
        aPropertiesPane.getViewport().setBackground(Color.white);
        // Keeps the preferred width and scales the height by 2.5, truncated: a preferred height of
        // 103 becomes 257.
        aPropertiesPane.setPreferredSize( new Dimension( aPropertiesPane.getPreferredSize().width, (int)(aPropertiesPane.getPreferredSize().height * 2.5) ));

        // The text area is 4 rows by 70 columns; a new profile starts with an empty description.
        m_desp = new JTextArea( ((m_profile == null) ? EMPTY_STRING : m_profile.getDescription()), 4, 70);
        m_desp.setLineWrap(true);
        // Stays null for a new profile; otherwise it holds the starting text, which onOK compares
        // against in edit mode.
        m_originalDesp = ((m_profile == null) ? null : m_desp.getText());

        m_ProfileName = new JTextField( ((m_profile == null) ? EMPTY_STRING : m_profile.getName()));
        // The name is editable only for a new profile or a copy, so an edited profile keeps its
        // name.
        m_ProfileName.setEnabled((m_profile == null) || (m_bCopyMode));

        JPanel topPanel = new JPanel( new BorderLayout());
        topPanel.setBorder( new EmptyBorder( 2, 2, 2, 2));
        topPanel.add( new JLabel( Res.getString(Res.PROFILE_NAME_LABEL)), BorderLayout.NORTH);
        topPanel.add( m_ProfileName, BorderLayout.CENTER);

        JPanel aPanel = new JPanel( new BorderLayout());
        aPanel.setBorder( new EmptyBorder( 2, 2, 2, 2));
        aPanel.add( new JLabel( Res.getString(Res.DESCRIPTION_LABEL)), BorderLayout.NORTH);
        aPanel.add( new JScrollPane( m_desp, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
        JPanel aPanel2 = new JPanel( new BorderLayout());
        aPanel2.setBorder( new EmptyBorder( 5, 5, 5, 5));
        aPanel2.add( UI.onecolumngrid( m_OK, m_cancel), BorderLayout.NORTH);

        JPanel aPanel111 = new JPanel( new BorderLayout());
        aPanel111.setBorder( new EmptyBorder( 2, 2, 2, 2));
        aPanel111.add( topPanel, BorderLayout.NORTH);
        aPanel111.add( aPanel, BorderLayout.CENTER);

        JPanel aPanel11 = new JPanel( new BorderLayout());
        aPanel11.setBorder( new EmptyBorder( 2, 2, 2, 2));
        aPanel11.add( aPanel111, BorderLayout.CENTER);
        aPanel11.add( aPanel2, BorderLayout.EAST);

        aPanel2 = new JPanel( new BorderLayout());
        aPanel2.setBorder( new EmptyBorder( 5, 5, 5, 5));
        aPanel2.add( UI.onecolumngrid( m_add, m_remove, m_modify), BorderLayout.NORTH);

        JPanel aPanel1 = new JPanel( new BorderLayout());
        aPanel1.setBorder( new TitledBorder( Res.getString(Res.PROFILE_PROPERTIES_TITLED_BORDER)));
        aPanel1.add( aPanel2, BorderLayout.EAST);
        aPanel1.add( aPropertiesPane, BorderLayout.CENTER);

        this.getContentPane().add(aPanel11, BorderLayout.NORTH);
        this.getContentPane().add(aPanel1, BorderLayout.CENTER);

        pack();
        // Centers on the parent: a parent at x 100 and width 600 with a dialog width 400 gives x =
        // 100 + (600 - 400) / 2 = 200.
        this.setLocation(this.getParent().getLocation().x + (this.getParent().getSize().width-this.getSize().width)/2,
                         this.getParent().getLocation().y + (this.getParent().getSize().height-this.getSize().height)/2);
    }

    public void paint(Graphics g)
    {
        super.paint(g);
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if(source==m_OK)
        {
            // The dialog closes only when onOK succeeds; on a failed check it stays open with the
            // input intact.
            if ( onOK())
                this.dispose();
        }
        else if(source==m_cancel)
        {
            // Cancel disposes without touching the profile, so isClickedOK stays false; properties
            // already changed in the model are not reverted here.
            this.dispose();
        }
        else if(source==m_add)
        {
            onChangePropValue( true);
        }
        else if(source==m_remove)
        {
            onRemoveProperty();
        }
        else if(source==m_modify)
        {
            onChangePropValue( false);
        }
    }

    private boolean  onOK()
    {
        if (m_ProfileName.getText()==null || m_ProfileName.getText().length() <= 0 )
        {
            UI.showMultLineOptionDlg( this, this.getTitle(), UI.formatMessage( Res.getString(Res.MSG_PROFILE_NAME_CANNOT_BE_EMPTY)), javax.swing.JOptionPane.WARNING_MESSAGE, -1);
            return false;
        }

        // In edit mode the name list is null or empty, so this check can only reject names in new
        // and copy modes.
        if ( this.isDuplicatedName() )
        {
            UI.showMultLineOptionDlg( this, this.getTitle(), UI.formatMessage( Res.getString(Res.MSG_PROFILE_ALREADY_EXISTS)), javax.swing.JOptionPane.WARNING_MESSAGE, -1);
            return false;
        }

        try
        {
            boolean bModified = false;
            // New and copy modes build a fresh profile from the name and description, and the
            // model adds its properties to it before it replaces m_profile.
            if ( (m_profile == null) || m_bCopyMode  )
            {
                EventHandlerProfile aNewProfile = new EventHandlerProfile(m_ProfileName.getText(), m_desp.getText());
                m_propertiesModel.addNewProperties(aNewProfile);
                m_profile = aNewProfile;
            }
            else
            {
                // In edit mode the description is compared with its starting text, and update runs
                // only if the description or a property changed.
                if (m_desp.getText().equals(m_originalDesp) == false)
                {
                    bModified = true;
                    m_profile.setDescription(m_desp.getText());
                }

                if (bModified || m_propertyChanged)
                    m_profile.update();
            }

            m_userClickedOK = true;
        }
        catch(Exception e)
        {
            // Any failure prints the trace and shows the exception text, and returning false keeps
            // the dialog open.
            e.printStackTrace();
            UI.showMultLineOptionDlg( this, this.getTitle(), UI.formatMessage( e.toString()), javax.swing.JOptionPane.ERROR_MESSAGE, -1);
            return false;
        }
        return true;
    }

    private void onRemoveProperty()
    {
        try
        {
            // The confirmation names the property from column 0 of the selected row; any answer
            // other than Yes leaves the table unchanged.
            if (UI.showMultLineConfirmDlg(this, Res.getString(Res.TITLE_SERVER_ADMINISTRATION_TOOL), Res.formatKey(Res.CONFIRM_DELETE_PROPERTY, new Object[] {m_propertiesModel.getValueAt(m_selectedIndex, 0)})) != JOptionPane.YES_OPTION)
                return;

            if (m_selectedIndex >= 0)
            {
                m_propertiesModel.removeProperty(m_selectedIndex);
                // Marks the profile as changed, so onOK will call update for an existing profile.
                m_propertyChanged = true;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void onChangePropValue( boolean bAddNew)
    {
        // Stays null when adding, and is passed as the last argument to changeProperty so the
        // model receives the name the row had before the edit.
        String OriginalName = null;
        EventHandlerProfilePropValueDlg aDlg;
        try
        {
            if (bAddNew == false)
            {
                // Modify with no selected row does nothing.
                if (m_selectedIndex < 0)
                    return;

                OriginalName = (String)m_propertiesModel.getValueAt(m_selectedIndex, 0);
                // Column 0 holds the name and column 1 the value object; the value's runtime type
                // decides how the value dialog converts the new text.
                aDlg = new EventHandlerProfilePropValueDlg( this, OriginalName, m_propertiesModel.getValueAt(m_selectedIndex, 1));
            }
            else
                aDlg = new EventHandlerProfilePropValueDlg( this, null, null);

            // The value dialog is modal, so setVisible blocks until it closes and its result can
            // be read right after.
            aDlg.setVisible( true);
            if (aDlg.isClickedOK())
            {
                m_propertiesModel.changeProperty( aDlg.getPropertyName(), aDlg.getNewValue(), OriginalName);
                m_propertyChanged = true;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    private boolean isDuplicatedName()
    {
        if ( m_currentProfileNames != null )
        {
            for ( int i=0; i<m_currentProfileNames.length; i++ )
            {
                // Ignores case, so "Alpha" in the list rejects a new name "alpha".
                if ( m_currentProfileNames[i].equalsIgnoreCase( m_ProfileName.getText() ) )
                    return true;
            }
        }

        return false;
    }

}
