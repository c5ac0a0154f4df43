package com.borland.cylavan.gui.swing.customlayout;

import com.borland.cylavan.gui.model.ItemModel;
import com.borland.cylavan.gui.model.customlayout.ElementInfo;
import com.borland.cylavan.gui.model.customlayout.ElementInfoConverter;
import com.borland.cylavan.gui.util.ObjectList;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.Workarounds;
import com.cylavan.Property;
import com.cylavan.Task;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * 
 * \addtogroup CaltaLixGuiCustomLayoutKit
 * @{
 * 
 */

/**
 * Support class for custom item views.  This class contains a collection
 * of components on a tab page for a custom view.
 */
public class CustomPage extends JPanel
{
    /**
     * Default for the page name, and the marker for a label with no Control attribute in
     * setLabelAccess.
     */
    private static final String EMPTY = "";

    private ViewMember m_item;
    private JTabbedPane m_parent;
    private int m_index;
    private String m_name = EMPTY;
    private ObjectList m_controls = new ObjectList();
    private ObjectList m_tabIndexControls = new ObjectList();
    private ItemModel m_itemModel = null;

    /**
     * Constructor:  create an instance of this class
     *
     * @param item The workflow item data object
     * @param parent The tab pane that contains this page
     * @param index The index of this page in the tab pane
     * @param model The item model the controls are bound to
     */
    public CustomPage(ViewMember item, JTabbedPane parent, int index, ItemModel model)
    {
        m_item = item;
        m_parent = parent;
        m_index = index;
        m_itemModel = model;

        // There is no layout manager, so each child keeps the position and size it sets for
        // itself; nothing on this page arranges them.
        setLayout( null );
        setBorder( BorderFactory.createEmptyBorder() );
    }

    /**
     * Set a key/value pair for the attribute associated with the element.
     * @param key The attribute key.
     * @param value The attribute value.
     */
    public void put( String key, String value )
    {
        // Any failure is swallowed and the attribute is left unchanged. For example, a Width of
        // "abc" fails in parseInt and the preferred size stays as it was. Unknown keys are
        // ignored.
        try
        {
            if ( key.equals( "Name" ) )
                setNameAtt( value );
            else if ( key.equals( "Caption" ) )
                setCaptionAtt( value );
            else if ( key.equals( "Width" ) )
                setWidthAtt( Integer.parseInt( value ) );
            else if ( key.equals( "Height" ) )
                setHeightAtt( Integer.parseInt( value ) );
            else if ( key.equals( "Info-Tip" ) )
                setInfoTipAtt( value );
        }
        catch ( Exception e )
        {
        }
    }

    /**
     * Set the name for the element
     * 
     * @param value The Name value
     */
    public void setNameAtt( String value )
    {
        m_name = value;
    }

    /**
     * Set the caption for the element
     * 
     * @param value The Caption value
     */
    public void setCaptionAtt( String value )
    {
        // m_index must be a valid tab index in m_parent, or setTitleAt throws; when called through
        // put, that exception is swallowed.
        m_parent.setTitleAt( m_index, value );
    }

    /**
     * Set the width for the element in dialog units
     * 
     * @param value The Width value in dialog units
     */
    public void setWidthAtt( int value )
    {
        // Only the width changes; the current preferred height is kept. Dialog units are converted
        // to pixels by LayoutConversionUtility.
        int height = getPreferredSize().height;
        int pixels = LayoutConversionUtility.getUtil().toXPixels( value );
        setPreferredSize( new Dimension( pixels, height ) );
    }

    /**
     * Set the height for the element in dialog units
     * 
     * @param value The Height value in dialog units
     */
    public void setHeightAtt( int value )
    {
        // Only the height changes; the current preferred width is kept.
        int width = getPreferredSize().width;
        int pixels = LayoutConversionUtility.getUtil().toYPixels( value );
        setPreferredSize( new Dimension( width, pixels ) );
    }

    /**
     * Set the tool tip for the element
     * 
     * @param value The tool tip value
     */
    public void setInfoTipAtt( String value )
    {
        Workarounds.setTabbedPaneToolTipAt( m_parent, m_index, value );
    }

    /**
     * Load parameters from the element info object
     *
     * @param elementInfo The element info object containing attributes and
     *        configuration
     */
    public void loadElementInfo( ElementInfo elementInfo )
    {
        // Page attributes are applied first. The children must be built before setTabOrder and
        // setLabelAccess, because both walk the lists that addChildren fills.
        Object value = null;

        value = elementInfo.getAttribute( ElementInfo.ElementAttribute.NAME );
        if ( value != null )
            put( "Name", value.toString() );

        value = elementInfo.getAttribute( ElementInfo.ElementAttribute.CAPTION );
        if ( value != null )
            put( "Caption", value.toString() );

        value = elementInfo.getAttribute( ElementInfo.ElementAttribute.WIDTH );
        if ( value != null )
            put( "Width", value.toString() );

        value = elementInfo.getAttribute( ElementInfo.ElementAttribute.HEIGHT );
        if ( value != null )
            put( "Height", value.toString() );

        value = elementInfo.getAttribute( ElementInfo.ElementAttribute.TOOLTIP );
        if ( value != null )
            put( "Info-Tip", value.toString() );

        // A null parent places top-level children directly on this panel.
        addChildren( elementInfo, null );
        setTabOrder();
        setLabelAccess();

        // Components may be added after the page is already shown, so layout and painting are
        // refreshed.
        revalidate();
        repaint();
    }

    /**
     * Add children custom control elements to the tab page
     *
     * @param elementInfo The element info object containing attributes and
     *        configuration
     * @param parent The hierachical parent of the custom control
     */
    protected void addChildren( ElementInfo elementInfo, CustomControl parent )
    {
        Object value = null;
        Property prop = null;
        Object val = null;
        String sort = null;
        // j is declared outside the loops because the LABEL branch reads it after its loop ends.
        int j = 0;

        // An element with no children adds nothing.
        ElementInfo[] children = elementInfo.getChildElements();
        if ( children == null )
            return;

        for ( int i = 0; i < children.length; i++ )
        {
            ElementInfo child = children[i];
            ElementInfo.ElementType type = child.getType();
            if ( type == ElementInfo.ElementType.CHECKBOX )
            {
                addChild( new CustomCheckboxControl(), child, parent );
            }
            else if ( type == ElementInfo.ElementType.CONTROLGROUP )
            {
                CustomGroupControl groupCtrl = new CustomGroupControl();
                // Searches siblings for the first label whose Control attribute equals this
                // group's Name. toString is called on both; a sibling label with no Control
                // value is skipped, and the group needs a Name.
                for ( j = 0; j < children.length; j++ )
                {
                    if ( children[j].getType() == ElementInfo.ElementType.LABEL && 
                         children[j].getAttribute( ElementInfo.ElementAttribute.CONTROL) != null &&
                         children[j].getAttribute( ElementInfo.ElementAttribute.CONTROL).toString().equals( 
                         child.getAttribute( ElementInfo.ElementAttribute.NAME).toString() ) )
                    {
                        groupCtrl.setLabelAttributes( children[j] );
                        break;
                    }
                }
                addChild( groupCtrl, child, parent );
                // The group's own children are attached to the group, not to the page.
                addChildren( child, groupCtrl );
            }
            else if ( type == ElementInfo.ElementType.DATETIME ||
                      type == ElementInfo.ElementType.DATE )
            {
                // DATE and DATETIME both build the same date control with "Both".
                addChild( new CustomDateControl( "Both" ), child, parent );
            }
            else if ( type == ElementInfo.ElementType.DROPLIST )
            {
                value = child.getAttribute( ElementInfo.ElementAttribute.PROPERTY );
                if ( value != null )
                {
                    // The control is created only when PROPERTY is set and names a property of the
                    // item's type; otherwise the element is skipped. Sort defaults to "No".
                    prop = m_item.getType().getProperties().find( value.toString() );
                    if ( prop != null )
                    {
                        val = child.getAttribute( ElementInfo.ElementAttribute.SORT );
                        sort = "No";
                        if ( val != null )
                            sort = ElementInfoConverter.getUtil().toLayoutAttribute( val.toString() );
                        addChild( new CustomComboBoxControl( m_item, prop, sort ), child, parent );
                    }
                }
            }
            else if ( type == ElementInfo.ElementType.EDIT )
            { 
                value = child.getAttribute( ElementInfo.ElementAttribute.MULTI_LINE );
                if ( value != null )
                {
                    // Only a converted value of "Yes" makes the text control multi-line.
                    String st = ElementInfoConverter.getUtil().toLayoutAttribute( value.toString() );
                    addChild( new CustomTextControl( st.equals( "Yes" ) ), child, parent );
                }
                else
                {
                    addChild( new CustomTextControl( false ), child, parent );
                }
            }
            else if ( type == ElementInfo.ElementType.IMAGE )
            {
                addChild( new CustomImageControl(), child, parent );
            }
            else if ( type == ElementInfo.ElementType.LABEL )
            {
                // labels that belong to a group or radio set are shown by that control
                for ( j = 0; j < children.length; j++ )
                {
                    if ( children[j].getType() == ElementInfo.ElementType.CONTROLGROUP ||
                         children[j].getType() == ElementInfo.ElementType.RADIOSET )
                    {
                        String CtrlName = children[j].getAttribute( 
                            ElementInfo.ElementAttribute.NAME).toString();
                        Object labelCtrl = child.getAttribute( 
                            ElementInfo.ElementAttribute.CONTROL);
                        if ( labelCtrl != null && CtrlName.equals( labelCtrl.toString() ) )
                            break;
                    }
                }
                // j reaches children.length only when no group or radio set claimed this label, so
                // only unclaimed labels get their own control.
                if ( j == children.length )
                {
                    addChild( new CustomLabelControl(), child, parent );
                }
            }
            else if ( type == ElementInfo.ElementType.LISTBOX )
            {
                value = child.getAttribute( ElementInfo.ElementAttribute.PROPERTY );
                if ( value != null )
                {
                    prop = m_item.getType().getProperties().find( value.toString() );
                    if ( prop != null )
                    {
                        val = child.getAttribute( ElementInfo.ElementAttribute.SORT );
                        sort = "No";
                        if ( val != null )
                            sort = ElementInfoConverter.getUtil().toLayoutAttribute( val.toString() );
                        addChild( new CustomListControl( m_item, prop, sort ), child, parent );
                    }
                }
            }
            else if ( type == ElementInfo.ElementType.RADIO )
            {
                addChild( new CustomRadioControl(), child, parent );
            }
            else if ( type == ElementInfo.ElementType.RADIOSET )
            {
                CustomRadioSetControl radiosetCtrl = new CustomRadioSetControl();
                for ( j = 0; j < children.length; j++ )
                {
                    if ( children[j].getType() == ElementInfo.ElementType.LABEL && 
                         children[j].getAttribute( ElementInfo.ElementAttribute.CONTROL) != null &&
                         children[j].getAttribute( ElementInfo.ElementAttribute.CONTROL).toString().equals( 
                         child.getAttribute( ElementInfo.ElementAttribute.NAME).toString() ) )
                    {
                        radiosetCtrl.setLabelAttributes( children[j] );
                        break;
                    }
                }
                addChild( radiosetCtrl, child, parent );
                addChildren( child, radiosetCtrl );
            }
            else if ( type == ElementInfo.ElementType.STATIC )
            {
                addChild( new CustomStaticControl(), child, parent );
            }
            else if ( type == ElementInfo.ElementType.CONTENT )
            {
                addChild( new CustomContentControl(), child, parent );
            }
            else if ( type == ElementInfo.ElementType.BROWSEFILEBUTTON )
            {
                addChild( new CustomButtonControl( "Browse File" ), child, parent );
            }
            else if ( type == ElementInfo.ElementType.BROWSEFOLDERBUTTON )
            {
                addChild( new CustomButtonControl( "Browse Folder" ), child, parent );
            }
            else if ( type == ElementInfo.ElementType.RUNCOMMANDBUTTON )
            {
                addChild( new CustomButtonControl( "Run Command" ), child, parent );
            }
            else if ( type == ElementInfo.ElementType.APPROVALTASKS )
            {
                // no control is created for this type
            }
            else if ( type == ElementInfo.ElementType.ATTACHMENTS )
            {
                addChild( new CustomAttachmentsControl( m_item ), child, parent );
            }
            else if ( type == ElementInfo.ElementType.EOLSETTINGS )
            {
                // no control is created for this type
            }
            else if ( type == ElementInfo.ElementType.ITEMHISTORY )
            {
                addChild( new CustomHistoryControl( m_item ), child, parent );
            }
            else if ( type == ElementInfo.ElementType.ITEMLABELS )
            {
                addChild( new CustomItemLabelsControl(), child, parent );
            }
            else if ( type == ElementInfo.ElementType.ITEMLINKS )
            {
                addChild( new CustomLinksControl(), child, parent );
            }
            else if ( type == ElementInfo.ElementType.ITEMREFERENCES )
            {
                addChild( new CustomReferencesControl(), child, parent );
            }
            else if ( type == ElementInfo.ElementType.PATHSETTINGS )
            {
                // no control is created for this type
            }
            else if ( type == ElementInfo.ElementType.PROPERTYLIST )
            {
                addChild( new CustomPropertyListControl( m_item ), child, parent );
            }
            else if ( type == ElementInfo.ElementType.TASKDEPENDENCIES )
            {
                // Task controls are created only for Task items; for any other item the element is
                // skipped.
                if ( m_item instanceof Task )
                    addChild( new CustomTaskDependenciesControl( (Task)m_item ), child, parent );
            }
            else if ( type == ElementInfo.ElementType.TASKTIME )
            {
                if ( m_item instanceof Task )
                    addChild( new CustomTaskTimeControl( (Task)m_item ), child, parent );
            }
            else if ( type == ElementInfo.ElementType.TASKWORK )
            {
                if ( m_item instanceof Task )
                    addChild( new CustomTaskWorkControl( (Task)m_item ), child, parent );
            }
            else if ( type == ElementInfo.ElementType.TOBEREVIEWED )
            {
                // no control is created for this type
            }
            else if ( type == ElementInfo.ElementType.USERLIST )
            {
                value = child.getAttribute( ElementInfo.ElementAttribute.PROPERTY );
                if ( value != null )
                {
                    prop = m_item.getType().getProperties().find( value.toString() );
                    if ( prop != null )
                    {
                        addChild( new CustomUserListControl( m_item, prop ), child, parent );
                    }
                }
            }
        }
    }

    /**
     * Add a custom control to the tab page
     *
     * @param control The custom control object to add to this tab page
     * @param element The element info object containing attributes and
     *        configuration 
     * @param parent The hierachical parent of the custom control
     */
    protected void addChild( CustomControl control, ElementInfo element, CustomControl parent )
    {
        // Element info is loaded first, so name, tab index and property are known before binding
        // and the tab index check.
        control.loadElementInfo( element );

        if ( parent != null )
        {
            // Only group and radio set parents take the control into their container. With any
            // other parent, the control is bound and listed but shown nowhere.
            if ( parent instanceof CustomGroupControl )
                ((CustomGroupControl)parent).addChild( control );
            else if ( parent instanceof CustomRadioSetControl )
                ((CustomRadioSetControl)parent).addChild( control );
        }
        else
        {
            JComponent comp = control.getComponent();
            add( comp );
        }

        // Every control, nested or not, is bound and recorded, so page-wide operations also reach
        // nested controls.
        m_itemModel.addItemBinding(control);
        m_controls.add( control );
        // A tab index of 0 or less keeps the control out of the explicit tab order.
        if ( control.getTabIndexAtt() > 0 )
            m_tabIndexControls.add( control );
    }

    /**
     * Set label access keys for all of the labels on the tab page
     */
    private void setLabelAccess()
    {
        try
        {
            CustomControl control = null, c = null;
            String cName = "", name = "";

            // Each label is paired with the first control whose Name equals the label's Control
            // attribute. One exception stops the remaining pairings and is shown once.
            for ( int i = 0; i < m_controls.size(); i++ )
            {
                control = (CustomControl)m_controls.get( i );
                if ( control instanceof CustomLabelControl )
                {
                    CustomLabelControl clc = (CustomLabelControl)control;
                    cName = clc.getControlAtt();
                    if ( !cName.equals( EMPTY ) )
                    {
                        for ( int j = 0; j < m_controls.size(); j++ )
                        {
                            c = (CustomControl)m_controls.get( j );
                            name = c.getNameAtt();
                            if ( cName.equals( name ) )
                            {
                                JComponent comp = c.getComponent();
                                // A multi-line text control is wrapped in a scroll pane, so the
                                // label targets the inner text component instead.
                                if ( c instanceof CustomTextControl && comp instanceof JScrollPane )
                                    comp = ((CustomTextControl)c).getTextComponent();

                                ((JLabel)clc.getComponent()).setLabelFor( comp );
                                break;
                            }
                        }
                    }
                }
            }
        }
        catch ( Exception exc )
        {
            ErrorHandler.showError(this, exc);
        }
    }

    /**
     * Set the tab order for the components in the tab page
     */
    private void setTabOrder()
    {
        try
        {
            // With fewer than two ordered controls there is no chain to build.
            if ( m_tabIndexControls.size() > 1 )
            {
                CustomControl[] order = new CustomControl[m_tabIndexControls.size()];
                m_tabIndexControls.toArray( order );
                // Sorted ascending by tab index.
                QuickSort.sortArray( order, new SortCompare() {
                    public int compare( Object a, Object b )
                    {
                        CustomControl ac = (CustomControl)a;
                        CustomControl bc = (CustomControl)b;
                        int ao = ac.getTabIndexAtt();
                        int bo = bc.getTabIndexAtt();
                        if (ao > bo)
                            return 1;
                        else if (ao == bo)
                            return 0;
                        else
                            return -1;
                    }
                } );
                CustomControl a = null, b = null;
                for ( int j = 0; j < order.length; j++ )
                {
                    try
                    {
                        a = b = null;
                        // The last control links back to the first, so focus cycles. For example,
                        // tab indexes 3, 1, 2 give 1→2→3→1.
                        if ( j != order.length - 1 )
                        {
                            a = order[j];
                            b = order[j+1];
                        }
                        else
                        {
                            a = order[j];
                            b = order[0];
                        }

                        if ( a != null && b != null )
                        {
                            JComponent current = a.getComponent();
                            JComponent next = b.getComponent();

                            // For multi-line text, focus moves to and from the inner text
                            // component rather than its scroll pane.
                            if ( b instanceof CustomTextControl )
                            {
                                CustomTextControl ctc = (CustomTextControl)b;
                                if ( ctc.getMultiLineAtt() )
                                    next = ctc.getTextComponent();
                            }
                            if ( a instanceof CustomTextControl )
                            {
                                CustomTextControl ctc = (CustomTextControl)a;
                                if ( ctc.getMultiLineAtt() )
                                    current = ctc.getTextComponent();
                            }

                            // A failure here skips only this link; the rest of the chain is still
                            // built.
                            current.setNextFocusableComponent( next );
                        }
                    }
                    catch ( Exception exc )
                    {
                    }
                }
            }
        }
        catch ( Exception exc )
        {
            ErrorHandler.showError(this, exc);
        }
    }

    /**
     * Set values for the controls on a tab page
     * 
     * @param it The workflow item
     * @param init If true, this is the initialization of the page and we are
     *        not updating the page from STE.
     */
    public void setControlValues( ViewMember it, boolean init )
    {
        // Controls are visited in creation order, with nested controls after their parent.
        for ( int i = 0; i < m_controls.size(); i++ )
        {
            CustomControl cc = (CustomControl)m_controls.get( i );
            cc.setControlValue( it, init );
        }
    }

    /**
     * Update values from the controls on a tab page
     * 
     * @param it The workflow item
     * @param doChange If true, we are updating the STE values in addition to
     *        the data object values.
     */
    public boolean doUpdateOfValues( ViewMember it, boolean doChange )
    {
        // Every control is asked, even after one reports a change, so all of them write back when
        // doChange is true. The result is true if any control changed.
        boolean dirty = false;
        for ( int i = 0; i < m_controls.size(); i++ )
        {
            CustomControl cc = (CustomControl)m_controls.get( i );
            boolean val = cc.doUpdateOfValue( it, doChange );
            if ( val )
                dirty = val;
        }
        return dirty;
    }

    /**
     * Update the property values in the controls on the form.  This happens
     * when a property value changes due to a user event like using the edit
     * menu to paste values or the control changed the property value as a
     * result of a property change.
     *
     * @param it The workflow item
     * @param prop The property object
     */
    public void updatePropertyControls( ViewMember it, Property prop )
    {
        for ( int i = 0; i < m_controls.size(); i++ )
        {
            CustomControl cc = (CustomControl)m_controls.get( i );
            // Matching is by property name, so property controls must have a non-null Property
            // attribute.
            if ( cc.isPropertyControl() )
            {
                String propName = cc.getPropertyAtt();
                if ( propName.equals( prop.getName() ) )
                {
                    cc.setControlValue( it, false );
                }
            }
        }
    }

    /**
     * Update the property values in the controls on the form.  This happens
     * when a property value changes due to a user event like using the edit
     * menu to paste values or the control changed the property value as a
     * result of a property change.
     *
     * @param it The workflow item
     * @param prop The property object
     * @param value The new value in the property
     */
    public void updateProperty( ViewMember it, Property prop, Object value )
    {
        for ( int i = 0; i < m_controls.size(); i++ )
        {
            CustomControl cc = (CustomControl)m_controls.get( i );
            if ( cc.isPropertyControl() )
            {
                String propName = cc.getPropertyAtt();
                if ( propName.equals( prop.getName() ) )
                {
                    // A static control only displays values, so the new value is stored in the
                    // item here before the display is refreshed.
                    if ( cc instanceof CustomStaticControl )
                    {
                        it.setValue( prop, value );
                    }
                    cc.updateControlValue( it, value );
                }
            }
        }
    }

    /**
     * Limit the values in dynamic property drop-lists and lists.
     *
     * @param it The workflow item
     * @param prop The property object
     * @param values The values the controls are limited to
     */
    public void limitValues( ViewMember it, Property prop, Object[] values )
    {
        for ( int i = 0; i < m_controls.size(); i++ )
        {
            CustomControl cc = (CustomControl)m_controls.get( i );
            if ( cc.isPropertyControl() )
            {
                String propName = cc.getPropertyAtt();
                if ( propName.equals( prop.getName() ) )
                {
                    // Only drop-lists and lists are limited; other controls bound to the same
                    // property are left alone.
                    if ( cc instanceof CustomComboBoxControl )
                    {
                        ((CustomComboBoxControl)cc).limitValues( values );
                    }
                    else if ( cc instanceof CustomListControl )
                    {
                        ((CustomListControl)cc).limitValues( values );
                    }
                }
            }
        }
    }

    /**
     * Add the custom control action to the other custom controls on this page
     *
     * @param cca The custom control action to add to the custom controls
     */
    public void addCustomActions( CustomControlAction cca )
    {
        // Every control on the page, including nested ones, receives the same action instance.
        for ( int i = 0; i < m_controls.size(); i++ )
        {
            CustomControl cc = (CustomControl)m_controls.get( i );
            cc.addControlAction( cca );
        }
    }
}
/** @} */
