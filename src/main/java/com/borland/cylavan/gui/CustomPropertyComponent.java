package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.CustomPropertyModel;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.IconCache;
import com.borland.cylavan.gui.view.CustomPropertyIcons;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Property;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Class to provide the UI used to display and update the
 * user-defined properties with a View Member's property
 * set.  This class supports adding and modifying properties
 * as well as enabling and disabling user-defined properties.
 *
 * The view can be initialized by calling one of the
 * initialization methods.
 */
public class CustomPropertyComponent extends JPanel
{
    private static final String EMPTY = "";

    // ....................
    // member variables...
    // ....................

    /** data model used to drive the view's state */
    private CustomPropertyModel m_model;

    /** error handler used to display error messages */
    private ErrorHandlerImpl m_handler = new ErrorHandlerImpl(this);

    /** the list used to drive the reset of the component */
    private JList m_list;

    // ...........
    // buttons...
    // ...........

    private JButton m_add;

    /** check to see if the item being customized has a restricted type */
    private boolean m_isRestrictedType;

    /** create the panel attached with the default model */
    public CustomPropertyComponent()
    {
        // The model must be set before init(), which reads its properties to fill the list and
        // calls refresh() on it.
        setModel( new CustomPropertyModel() );
        init();
    }

    /** access the data model */
    public void setModel( CustomPropertyModel model )
    {
        m_model = model;
    }

    /** access the data model */
    public CustomPropertyModel getModel()
    {
        return m_model;
    }

    /** set and initialize the panel by the type */
    public void initByType( ViewMember.Type type )
    {
        // The restricted flag and the model's enabled state together decide whether Add is
        // offered; Edit, Enable and Disable are left to the list selection listener.
        m_isRestrictedType = SDKTypeUtils.isRestrictedType( type );
        m_model.initByType( type );
        // Reload the list after the model is initialised so it shows the properties for the new
        // type.
        m_list.setListData( m_model.getProperties() );
        m_add.setEnabled( m_model.isEnabled() && (!m_isRestrictedType) );
    }

    /** initialize the state of the UI (no model initialization is needed) */
    private void init()
    {
        // buttons...
        m_add = ButtonFactory.createButton( Res.getActionInfo(
            Res.CUSTOM_PROP_DIALOG_ADD_BUTTON_ACTION ), null );
        final JButton edit = ButtonFactory.createButton( Res.getActionInfo(
            Res.CUSTOM_PROP_DIALOG_EDIT_BUTTON_ACTION ), null );
        final JButton enable = ButtonFactory.createButton( Res.getActionInfo(
            Res.CUSTOM_PROP_DIALOG_ENABLE_BUTTON_ACTION ), null );
        final JButton disable = ButtonFactory.createButton( Res.getActionInfo(
            Res.CUSTOM_PROP_DIALOG_DISABLE_BUTTON_ACTION ), null );
        edit.setEnabled( false );
        enable.setEnabled( false );
        disable.setEnabled( false );

        m_add.addActionListener(
            new ActionListener()
            {
                public void actionPerformed( ActionEvent event )
                {
                    try
                    {
                        CustomizePropertyComponent comp = new CustomizePropertyComponent();
                        comp.initByType( m_model.getType() );

                        OkCancelDialog dlg = OkCancelDialog.create(
                            CustomPropertyComponent.this,
                            Res.getString( Res.ADD_PROPERTY_DIALOG_TITLE ),
                            true );
                        dlg.addCenterPanel( comp );
                        dlg.setInputValidator( comp );
                        dlg.setVisible( true );
                        // Refresh whether the dialog was accepted or cancelled, so the list always
                        // matches the model afterwards.
                        refresh();
                    }
                    catch( Throwable e )
                    {
                        // Any failure while building or showing the dialog is reported through the
                        // handler rather than thrown out of the event handler.
                        m_handler.handleError( null, null, e, null, null, 0, 0, 1 );
                    }
                }
            }
        );

        edit.addActionListener(
            new ActionListener()
            {
                public void actionPerformed( ActionEvent event )
                {
                    try
                    {
                        Object selectedValue = m_list.getSelectedValue();
                        // With no selection the button does nothing.
                        if( selectedValue != null )
                        {
                            CustomizePropertyComponent comp = new CustomizePropertyComponent();
                            comp.initByProperty( (Property)selectedValue );

                            OkCancelDialog dlg = OkCancelDialog.create(
                                CustomPropertyComponent.this,
                                Res.getString( Res.MODIFY_PROPERTY_DIALOG_TITLE ),
                                true );
                            dlg.addCenterPanel( comp );
                            dlg.setInputValidator( comp );
                            dlg.setVisible( true );

                            if( !dlg.isOK() )
                            {
                                // discard the type from the getType call
                                Property p = (Property)selectedValue;
                                p.getType().discard();
                            }
                            // Refresh after both OK and cancel, keeping the current selection
                            // where it still exists.
                            refresh();
                        }
                    }
                    catch( Throwable e )
                    {
                        m_handler.handleError( null, null, e, null, null, 0, 0, 1 );
                    }
                }
            }
        );

        // if the type is restricted then do not add enable
        // as an option
        if( !m_isRestrictedType )
        {
            enable.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed( ActionEvent event )
                    {
                        try
                        {
                            // The buttons are only swapped when the change was applied; if the
                            // user answers No or the selection is not a user-defined property in
                            // the opposite state, they stay as they were.
                            if( setPropertyEnabled( true ) )
                            {
                                enable.setEnabled( false );
                                disable.setEnabled( true );
                            }
                        }
                        catch( Throwable e )
                        {
                            m_handler.handleError( null, null, e, null, null, 0, 0, 1 );
                        }
                    }
                }
            );

            disable.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed( ActionEvent event )
                    {
                        try
                        {
                            if( setPropertyEnabled( false ) )
                            {
                                enable.setEnabled( true );
                                disable.setEnabled( false );
                            }
                        }
                        catch( Throwable e )
                        {
                            m_handler.handleError( null, null, e, null, null, 0, 0, 1 );
                        }
                    }
                }
            );
        }

        // the message...
        JTextArea text = UIUtil.createWordWrap( Res.getString( Res.LOCK_FOR_CUSTOMIZE_MSG ) );
        // Match the panel's background and font so the message reads as plain text rather than an
        // input field.
        text.setBackground( getBackground() );
        text.setFont( getFont() );

        // the list of properties...
        m_list = new JList();
        m_list.setListData( m_model.getProperties() );
        // Several adjacent rows may be selected, but every handler acts only on
        // getSelectedValue(), which is the first selected row.
        m_list.setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );
        // refresh() reads m_list, so it can only run once the list exists; no selection listener
        // is attached yet.
        refresh();

        // use a custom list cell rendered for the list...
        m_list.setCellRenderer( new PropertyListCellRenderer() );

        // Every selection change first disables all three buttons. Edit is then enabled for any
        // selected row while the model is enabled. Enable and Disable are only offered for
        // user-defined properties, and exactly one of them is on, depending on the disabled state.
        m_list.addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged( ListSelectionEvent event )
                {
                    Object selectedValue = m_list.getSelectedValue();
                    edit.setEnabled( false );
                    enable.setEnabled( false );
                    disable.setEnabled( false );

                    if( (selectedValue != null) && (m_model.isEnabled()) )
                    {
                        Property p = (Property)selectedValue;
                        edit.setEnabled( true );

                        if( p.isUserDefined() && (!m_isRestrictedType) )
                        {
                            enable.setEnabled( p.isDisabled() );
                            disable.setEnabled( !p.isDisabled() );
                        }
                    }
                }
            }
        );

        // the list's label...
        JLabel propLabel = ButtonFactory.createLabel(
            Res.getActionInfo( Res.CUSTOM_PROP_PROPERTIES_LABEL_ACTION ) );
        propLabel.setLabelFor( m_list );

        // the area that displays the list of properties...
        JScrollPane scroll = new JScrollPane( m_list );
        scroll.setBorder( BorderFactory.createLoweredBevelBorder() );
        // Width 300 and height 10 * 15 + 75 = 225 pixels.
        scroll.setPreferredSize( new Dimension( 300, ((10 * 15) + 75) ) );

        Box vbox = Box.createVerticalBox();
        Box horiz = Box.createHorizontalBox();

        horiz.add( propLabel );
        horiz.add( Box.createHorizontalGlue() );
        Box top = Box.createVerticalBox();
        top.add( text );
        top.add( Box.createVerticalStrut( 12 ) );
        top.add( horiz );
        vbox.add( scroll );

        setLayout( new BorderLayout() );
        add( top, BorderLayout.NORTH );
        add( vbox, BorderLayout.CENTER );

        // the buttons to display
        Box buttonBox = Box.createVerticalBox();

        // make all the buttons the same size...
        UIUtil.makeSameSize( new JComponent[]{ m_add, edit, enable, disable } );

        // Add and Edit are grouped with a 6 pixel gap, and a 12 pixel gap separates them from
        // Enable and Disable. The glue keeps the buttons at the top.
        buttonBox.add( m_add );
        buttonBox.add( Box.createVerticalStrut( 6 ) );
        buttonBox.add( edit );
        buttonBox.add( Box.createVerticalStrut( 12 ) );
        buttonBox.add( enable );
        buttonBox.add( Box.createVerticalStrut( 6 ) );
        buttonBox.add( disable );
        buttonBox.add( Box.createVerticalGlue() );

        Box hbox = Box.createHorizontalBox();
        hbox.add( Box.createHorizontalStrut( 6 ) );
        hbox.add( buttonBox );
        add( hbox, BorderLayout.EAST );
    }

    /**
     * Set the enable state for the selected item in the list.  If no
     * user-defined property in the opposite state is selected, or the
     * user does not confirm, then no action is taken and a false is
     * returned.  Otherwise a true is returned.
     *
     * This method also handles confirmation of the enabling/disabling
     * operation.
     */
    private boolean setPropertyEnabled( boolean enabled )
    {
        Object selectedValue = m_list.getSelectedValue();
        if( selectedValue != null )
        {
            Property p = (Property)selectedValue;
            // Acts only when the property is currently in the opposite state: enabling needs
            // isDisabled() true, and disabling needs it false.
            if( p.isUserDefined() && (p.isDisabled() == enabled) )
            {
                String msg = enabled ? Res.getString( Res.ENABLE_TEXT ) :
                    Res.getString( Res.DISABLE_TEXT );
                ErrorHandlerOption[] opts = { ErrorHandlerOption.YES,
                    ErrorHandlerOption.NO };
                ErrorHandlerOption ret = m_handler.handleMessage(
                    null, Res.formatKey( Res.ENABLING_CONFIRM_MSG, new Object[]{
                         msg, SDKDisplayNames.getPropertyDisplayName( p ) } ),
                         opts, 0, 1, 3 );
                // Any answer other than YES, including a closed prompt, leaves the property
                // unchanged and returns false.
                if( ret == ErrorHandlerOption.YES )
                {
                    // apply the enable/disable operation
                    m_model.enableProperty( p, enabled );

                    // refresh the list and return a success
                    refresh();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reload the model and the list while keeping the user's selection. The selection must be read
     * before setListData, which replaces the list contents.
     */
    private void refresh()
    {
        // track back to the selection
        Object sel = m_list.getSelectedValue();
        m_model.refresh();
        m_list.setListData( m_model.getProperties() );
        if( sel != null )
        {
            // Reselect by equality and scroll it into view; if the value is no longer in the list,
            // nothing stays selected.
            m_list.setSelectedValue( sel, true );
        }
    }

    /** the cell renderer used by the property list */
    private class PropertyListCellRenderer extends DefaultListCellRenderer
    {
        public PropertyListCellRenderer()
        {
        }

        public Component getListCellRendererComponent(
            JList list, Object value,
            int index, boolean isSelected,
            boolean cellHasFocus )
        {
            // Pass an empty string so the base renderer sets up colours and borders without
            // rendering the property itself; the text and icon are set below.
            super.getListCellRendererComponent( list, EMPTY, index, isSelected, cellHasFocus );

            // set the text
            Property p = (Property)value;
            setText( SDKDisplayNames.getPropertyDisplayName( p ) );
            // User-defined properties get an icon by their disabled state. The restricted icon
            // only applies to properties that are not user-defined.
            if( p.isUserDefined() && (!p.isDisabled()) )
            {
                setIcon( IconCache.getIcon( CustomPropertyIcons.getUserPropertyEnabledIcon() ) );
            }
            else if( p.isUserDefined() && p.isDisabled() )
            {
                setIcon( IconCache.getIcon( CustomPropertyIcons.getUserPropertyDisabledIcon() ) );
            }
            else if( p.isRestricted() )
            {
                // is restricted, set to restricted icon
                setIcon( IconCache.getIcon( CustomPropertyIcons.getRestrictedPropertyIcon() ) );
            }
            else
            {
                // not restricted, set to modifiable icon
                setIcon( IconCache.getIcon( CustomPropertyIcons.getModifiablePropertyIcon() ) );
            }

            // return the component
            return this;
        }
    }
}
