/*
 * Shows an item's custom properties in a table and lets the user edit them one at a time through a
 * modal OK/Cancel dialog. The constructor filters the item type's properties, sorts them, and
 * records each one's display text. The `custom` array, the `m_initValues` snapshot and the table
 * rows all share the same indexes. A double-click or Enter on a row runs editability checks, then
 * opens an `EditCustomDialog` from `createCustomDialog`. If the user confirms and the value
 * differs, it is written to the item, the row's `Property` is re-fetched, the table is refreshed
 * and the optional `CustomControlAction` is notified. `updateCustomProps` and `verifyRequired`
 * later compare the current display strings with the snapshot, or check required properties for
 * blanks.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.ComboPropertyEditorModel;
import com.borland.cylavan.gui.model.EnumPropertyEditorModel;
import com.borland.cylavan.gui.model.GroupListPropertyEditorModel;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.GroupPropertyEditorModel;
import com.borland.cylavan.gui.model.ItemModel;
import com.borland.cylavan.gui.model.PropertySortCompare;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.UserListPropertyEditorModel;
import com.borland.cylavan.gui.model.UserPropertyEditorModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.borland.cylavan.gui.swing.DetailsComponent;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.customlayout.CustomControlAction;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.license.Licenses;
import com.caltalix.cylavan.gui.utility.ContentWidget;
import com.caltalix.cylavan.gui.utility.DateChooser;
import com.caltalix.cylavan.gui.utility.DateTimeChooser;
import com.caltalix.cylavan.gui.utility.DoubleField;
import com.caltalix.cylavan.gui.utility.LengthLimitArea;
import com.caltalix.cylavan.gui.utility.MapPropertyEditor;
import com.caltalix.cylavan.gui.utility.NumberField;
import com.caltalix.cylavan.gui.utility.TimeSpanChooser;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.ChangeRequest;
import com.cylavan.ContentProperty;
import com.cylavan.DateProperty;
import com.cylavan.DateTimeProperty;
import com.cylavan.DoubleProperty;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.Group;
import com.cylavan.IntegerProperty;
import com.cylavan.MapProperty;
import com.cylavan.ObjectArrayProperty;
import com.cylavan.ObjectProperty;
import com.cylavan.Property;
import com.cylavan.Requirement;
import com.cylavan.Server;
import com.cylavan.TextProperty;
import com.cylavan.TimeSpanProperty;
import com.cylavan.User;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.TimeSpan;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.table.AbstractTableModel;

/**
 * custom property panel for CylaVan items. 
 */
public class ItemCustomPanel extends JPanel
{
	/**
	*  preffered width of edit custom property dialog.
	*/
	public final static int PREFFERED_WIDTH = 350;

	/**
	 * string wrapper for the empty string.
	 */
	private static final String EMPTY = "";
	
	/**
	 * list of custom fields.
	 */
	private DetailsComponent m_details;

	/**
	 * parent owner.
	 */
	private Component m_owner;
	
	/**
	 * startteam item who's custom prop's are being browsed.
	 */
	private ViewMember m_item;

	/**
	 * list of custom fields managed by this tab.
	 */
	private Property[] custom;

	/**
	 * initial list of custom values.
	 */
	private String[] m_initValues;
	
	/**
	 * external object to provide callback for customization property changes.
	 */
	private CustomControlAction m_customAction = null; 
	
    /**
     *  names of properties that are laid out elsewhere and so are not shown in this panel.
     */
    private Vector m_customLayedOutProperties;

    /**
     * error handler
     */
    private ErrorHandlerImpl m_handler = new ErrorHandlerImpl(this);

    /**
     * Whether or not the item is editable
     */
    private boolean m_isReadOnly;
    /**
     * When true, `verifyRequired` accepts blank required properties. Only the four-argument
     * constructor sets it, after the two-argument constructor has built the panel.
     */
    private boolean m_bulkEdit = false;

	/**
	 *  converts the given property to its string value and returns the
	 *  result.
	 */
	private String getValue(Property p)
	{
		// The display text comes first. For a content property whose content is text, the full
		// text replaces it, so edits to the text change the string that `updateCustomProps` and
		// `verifyRequired` look at.
		String text = SDKDisplayNames.getDisplayValue(m_item, p);
		if (p instanceof ContentProperty)
		{
            // Unset content (null) or non-text content keeps the display text.
            com.cylavan.Content content = m_item.getContentValue(p);
            if (content != null &&
                content.getContentType().match(com.cylavan.Content.Type.ANY_TEXT))
            {
                text = content.toText();
            }
		}

		return text;
	}
	
	/**
	 *  returns true if the given property should be displayed in the custom prop
	 *  panel else false.
	 */
	private boolean showProperty(Property p)
	{
		// Starts as visible and is cleared by the rules below. Only the two stream-state cases
		// return early; every other visible property also passes the laid-out-name check at the
		// end.
		boolean show = true;
		// don't bother showing any disabled props
		if (p.isDisabled())
		{
			show =  false; 
		}
		// filter out calculated or advanced or header props
		else
		{
	        // Custom-component and restricted types are shown unless they are header, advanced or
	        // calculated. Any other type is shown only if user defined, or if it is one of the two
	        // stream-state properties.
	        com.cylavan.Type type = p.getType();
	        if (SDKTypeUtils.isCustomComponent(type) ||
	            SDKTypeUtils.isRestrictedType(type))
	        {
	            // show custom properties unless they are calculated
	            // or an advanced property
	            // or a header property
	            if (p.isHeader() ||
	                p.isAdvanced() ||
	                p.isCalculated())
	            {
	                show = false;
	            }
	        }
	        else
	        {
	            // always show type-specific readonly handled user props
	            if (p instanceof ChangeRequest.Type.StreamStateProperty ||
	                p instanceof Requirement.Type.StreamStateProperty)
	            {
	                // Returning here skips the laid-out-name exclusion, so stream-state properties
	                // appear even if their names are in `m_customLayedOutProperties`.
	                return true;
	            }
	            // else don't show props other than custom props
	            else if (!p.isUserDefined())
	            {
	                show = false;
	            }
	        }
        
	        // if not already not showing the property, determine if it should
	        // be shown
	        if (show)
	        {
	            // if any layed out custom properties are specified, then check
	            // if the specified property is among them and if so, do NOT
	            // show it here
	            if (m_customLayedOutProperties != null)
	            {
	                String name = p.getName();
	                // Matching is by name with `equals`. For example, a user-defined property
	                // named "Notes" is hidden when the vector holds "Notes". A null vector hides
	                // nothing.
	                show = !m_customLayedOutProperties.contains(name);
	            }
	        }
		}

		return show;
	}

	/**
	 *  constructor.
	 */
	/**
	 * Bulk edit form for the given items: with bulkEdit, a blank required property leaves each
	 * item's own value, so verifyRequired accepts it.
	 */
	public ItemCustomPanel(ViewMember item, Component owner, boolean bulkEdit, IViewMembers items)
	{
		// The full panel is built first, then the bulk flag is set. The flag is read only later,
		// by `verifyRequired`.
		this(item, owner);
		m_bulkEdit = bulkEdit;
	}

	public ItemCustomPanel(ViewMember item, Component owner)
	{
		super();
		// `m_item` and the laid-out name list must be set before the filtering loop, because
		// `showProperty` reads both.
		m_item = item;
		m_owner = owner;
		// the set of custom layed out properties may be null or non-null
		m_customLayedOutProperties =
		    ItemModel.getCustomLayedOutProperties(m_item);

        // Determine the item's editable status
        m_isReadOnly = !ItemModel.isEditable(item);

        // The read-only flag is captured once here. The row listeners and the edit dialog read it
        // later.
        setLayout(new BorderLayout());

        m_details = new DetailsComponent();
        m_details.setAlwaysKeepEnabled(true);

        // Collects the properties `showProperty` accepts, then copies them into the `custom`
        // array.
        Vector list = new Vector();
        Property [] props = (Property[]) item.getType().getProperties().toArray(new Property[0]);
        for (int i=0; i<props.length; i++)
        {
            Property p = props[i];
            if (showProperty(p) )
            {
                list.addElement(props[i]);
            }
        }
        custom = new Property[list.size()];
        list.copyInto(custom);
        // Sorting fixes the row order. The listeners index `custom` by table row, so `custom[i]`
        // must be the property shown on row i.
        QuickSort.sortArray(custom, new PropertySortCompare());

        // The snapshot is built after sorting so that `m_initValues[i]` lines up with `custom[i]`.
        // `updateCustomProps` relies on this pairing.
        m_initValues = new String[custom.length];
        for(int j=0; j<custom.length; j++)
        {
            m_initValues[j]=getValue(custom[j]);
        }
        
        m_details.setItem(item);
        m_details.setProperties(custom);

        // Declared final so the anonymous listeners can use it.
        final JTable table = m_details.getTable();
        table.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (UIUtil.isDoubleClick(e))
                {
                    int row = table.rowAtPoint(e.getPoint());
                    // `rowAtPoint` gives -1 for a click below the last row. Nothing happens then,
                    // or while the table is disabled.
                    if (row!=-1 && m_details.isTableEnabled())
                    {
                        // Editing needs both a license that allows customization and a server with
                        // one of the accepted product codes; otherwise an error message is shown
                        // instead.
                        if (Licenses.getLicenses().canUseCustomization() &&
                            serverSupportsCustomization())
                        {
                            // On a read-only item, only content and map properties get past the
                            // next check. Their dialogs open with OK disabled, so they are
                            // viewable but not changeable.
                            Property prop = custom[row];

                            // If this is a read-only item (ie. certain type,
                            // completed, etc), don't allow editing on custom
                            // property fields unless it a notes or long
                            // response field which allow viewing
                            if (m_isReadOnly &&
                                !(prop instanceof ContentProperty) &&
                                !(prop instanceof MapProperty))
                            {
                                return;
                            }
                            
                            // All read-only properties except a change request
                            // or a requirement's StreamState can't be edited
                            if (prop instanceof ChangeRequest.Type.StreamStateProperty)
                            {
                                // The stream state can be changed only while it is REJECTED. A
                                // null state or any other code returns silently with no message.
                                ChangeRequest cr = (ChangeRequest) m_item;
                                ChangeRequest.StreamState ss = cr.getStreamState();
                                if (ss == null || ss.getCode() != ChangeRequest.StreamState.REJECTED.getCode())
                                {
                                    return;
                                }
                            }
                            else if (prop instanceof Requirement.Type.StreamStateProperty)
                            {
                                Requirement req = (Requirement) m_item;
                                Requirement.StreamState ss = req.getStreamState();
                                if (ss == null || ss.getCode() != Requirement.StreamState.REJECTED.getCode())
                                {
                                    return;
                                }
                            }
                            else if (!prop.isUserModifiable())
                            {
                                // Properties the user may not modify report an error through the
                                // handler and open no dialog.
                                m_handler.handleMessage(null, Res.getString(Res.CUSTOMIZATION_RO_PROPERTY_ERROR_MSG), null, 0, 0, 0);
                                return;
                            }
                            
                            // Content whose type is not text cannot be shown in the text editor,
                            // so a message is shown instead.
                            if (isUneditableContentProperty(prop))
                            {
                            	m_handler.handleMessage(null,
                                    Res.getString(Res.CUSTOMIZATION_UNEDITABLE_CONTENT_PROP_MSG), null, 0, 0, 0);
                                return;
                            }

                            // The value is read before the dialog opens, so it can be compared
                            // with the dialog's result.
                            Object orig = m_item.getValue(prop);

                            // open the edit dialog
                            EditCustomDialog dial = createCustomDialog(
                                ItemCustomPanel.this, m_item, prop);
                            dial.setLocationRelativeTo(dial.getCustomOwner());
                            // The result is read as soon as `setVisible` returns, so this relies
                            // on the dialog blocking until it is closed.
                            dial.setVisible(true);
                            if (dial.isOK())
                            {
                                // A change is null to non-null, or non-null to a value not
                                // `equals` to it. For example, `Integer` 5 to `Integer` 5 writes
                                // nothing, and null to null writes nothing.
                                Object val =  dial.getValue();
                                // set the value if its different than the original
                                if ( (orig==null && val!=null) ||
                                     (orig!=null && !orig.equals(val)) )
                                {
                                    m_item.setValue(prop, val);
                                    // The `Property` is re-fetched by name from the item's type,
                                    // so the row holds the type's current object before the table
                                    // redraws.
                                    custom[row] = m_item.getType().getProperties().find(prop.getName());
                                    ((AbstractTableModel)table.getModel()).fireTableDataChanged();
									// used by external wrapper class if it exists
                                    if (m_customAction != null && m_item != null)
                                    {
										// The callback gets the `Property` captured before the
										// re-fetch, together with the new value.
										m_customAction.propertyChanged(prop, val);
                                    }
                                }
                            }
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(UIUtil.findOptionParent(
                                ItemCustomPanel.this),
                                Res.getString(Res.CUSTOMIZATION_DISABLED_ERROR_MSG),
                                AppName.getAppName(), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }
        });

        // On the keyboard path, before opening the dialog, only the license, user-modifiability
        // and content type are checked.
        table.addKeyListener(new KeyAdapter()
        {
			// allows the user to edit a property via the keyboard.
            public void keyPressed(KeyEvent e)
			{
				// The event is consumed for every Enter, handled or not, so the table's own Enter
				// key binding does not also run.
				if (e.getKeyCode()  == KeyEvent.VK_ENTER)
				{
                    // The selected row is -1 when nothing is selected.
                    int row = table.getSelectedRow();
                    if (row != -1 && m_details.isTableEnabled())
                    {
                        if (Licenses.getLicenses().canUseCustomization())
                        {
                            Property prop = custom[row];

                            if (!prop.isUserModifiable())
                            {
                                m_handler.handleMessage(null, Res.getString(Res.CUSTOMIZATION_RO_PROPERTY_ERROR_MSG), null, 0, 0, 0);
                                return;
                            }
                            
                            if (isUneditableContentProperty(prop))
                            {
                            	m_handler.handleMessage(null,
                                    Res.getString(Res.CUSTOMIZATION_UNEDITABLE_CONTENT_PROP_MSG), null, 0, 0, 0);
                                return;
                            }

                            Object orig = m_item.getValue(prop);

                            // open the edit dialog
                            EditCustomDialog dial = createCustomDialog(
                                ItemCustomPanel.this, m_item, prop);
                            dial.setLocationRelativeTo(dial.getCustomOwner());
                            dial.setVisible(true);
                            // Same change test as the mouse path. `getValue` reads the editor
                            // again on each call, and again for the write and the callback below.
                            if (dial.isOK() && (orig == null ? dial.getValue() != null : !orig.equals(dial.getValue())))
                            {
                                m_item.setValue(prop, dial.getValue());
                                custom[row] = m_item.getType().getProperties().find(prop.getName());
                                ((AbstractTableModel)table.getModel()).fireTableDataChanged();

								// used by external wrapper class if it exists
                                if (m_customAction != null && m_item != null)
                                {
									m_customAction.propertyChanged(prop, dial.getValue());
                                }
                            }
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(UIUtil.findOptionParent(
                                ItemCustomPanel.this),
                                Res.getString(Res.CUSTOMIZATION_DISABLED_ERROR_MSG),
                                AppName.getAppName(), JOptionPane.ERROR_MESSAGE);
                        }
                    }
					// the Enter key has been handled here
					e.consume();
				}
            }
        });

        // The details component is the panel's only child and fills it.
        add(m_details, BorderLayout.CENTER);
    }

    /*
     * Return if the given property is a contentproperty and if the content for
     * that property is not an editable text type (ANY_TEXT)
     */
    private boolean isUneditableContentProperty(Property prop)
    {
    	// Falls back to the property's default content when the item has none. If both are null,
    	// the property counts as editable, since text can be typed into empty content.
    	if (prop instanceof ContentProperty)
        {
            ContentProperty cp = (ContentProperty)prop;
            com.cylavan.Content c = (com.cylavan.Content)m_item.getValue(prop);
            if (c == null)
            {
                c = cp.getDefaultValue();
                if (c == null)
                {
                    return false;
                }
            }

            // True only when content exists and its type does not match text.
            return  (!c.getContentType().match(com.cylavan.Content.Type.ANY_TEXT));
        }
    	
    	return false;
    }
    
    /**
     *  sets the item.
     */
	public void setInternalItem(ViewMember item)
	{
		// Only the item reference changes; `custom`, `m_initValues` and the table stay as they
		// are. Later edits and `getValue` calls use the new item.
		m_item = item;
	}

	/**
	 * True when the item's server reports any one of the three product codes checked below.
	 */
	public boolean serverSupportsCustomization()
	{
		// Only Elite, Enterprise and Customization servers are allowed access
		Server server = m_item.getServer();
		return (server.hasProductCode(Server.ProductCode.ELITE) ||
			server.hasProductCode(Server.ProductCode.ENTERPRISE) ||
			server.hasProductCode(Server.ProductCode.CUSTOMIZATION));
	}
	/**
	 *  sets a new item.
	 */
	public void setNewItem(ViewMember item, Component owner)
	{
		// Rebuilds the panel for another item: it drops the current children and creates a fresh
		// details component and new listeners.
		removeAll();
		m_item = item;
		m_owner = owner;

		setLayout(new BorderLayout());

		m_details = new DetailsComponent();
        m_details.setUseHTMLRenderer(false);

		// This filter keeps user-defined, enabled properties only. It does not apply the
		// laid-out-name exclusion or the stream-state rule of `showProperty`.
		Vector list = new Vector();
		Property [] props = (Property[]) item.getType().getProperties().toArray(new Property[0]);
		for (int i=0; i<props.length; i++)
		{
			if (props[i].isUserDefined() && !props[i].isDisabled() )
			{
				list.addElement(props[i]);
			}
		}
		custom = new Property[list.size()];
		list.copyInto(custom);
		// The same sort and snapshot as the constructor, so the row, `custom` and `m_initValues`
		// indexes still line up.
		QuickSort.sortArray(custom, new PropertySortCompare());

		m_initValues = new String[custom.length];
		for(int j=0; j<custom.length; j++)
		{
			m_initValues[j]=getValue(custom[j]);
		}
		
		m_details.setItem(item, custom, true);

		final JTable table = m_details.getTable();
		// After `setNewItem`, only double-click opens the editor. The license is the only gate
		// before the dialog opens.
		table.addMouseListener(
			new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (UIUtil.isDoubleClick(e))
					{
						int row = table.rowAtPoint(e.getPoint());
						if (row!=-1 && m_details.isTableEnabled())
						{
                            if (Licenses.getLicenses().canUseCustomization())
                            {
								Property prop = custom[row];

								Object orig = m_item.getValue(prop);
                                
                                // open the edit dialog
								EditCustomDialog dial = createCustomDialog(ItemCustomPanel.this, m_item, prop);
								dial.setLocationRelativeTo(dial.getCustomOwner());
								dial.setVisible(true);
								// The same null-aware change test as the constructor's listeners.
								if (dial.isOK() && (orig == null ? dial.getValue() != null : !orig.equals(dial.getValue())))
								{
									m_item.setValue(prop, dial.getValue());
									custom[row] = m_item.getType().getProperties().find(prop.getName());
									((AbstractTableModel)table.getModel()).fireTableDataChanged();

									if (m_customAction != null && m_item != null)
									{
										m_customAction.propertyChanged(prop, dial.getValue());
									}
								} 
							}
                            else
                            {
                                JOptionPane.showMessageDialog(UIUtil.findOptionParent(
                                    ItemCustomPanel.this),
                                    Res.getString(Res.CUSTOMIZATION_DISABLED_ERROR_MSG),
                                    AppName.getAppName(), JOptionPane.ERROR_MESSAGE);
                            }
						}
					}
				}
			}
		);

		add(m_details, BorderLayout.CENTER);
	} 
	 
	/**
	 *  returns true if any custom property value differs from its initial
	 *  value, false otherwise.
	 */
	public boolean updateCustomProps(boolean doChange)
	{
		// Stops at the first property whose current display string differs from its snapshot. For
		// example, a snapshot of "" and a current value of "abc" returns true. Both arrays are the
		// same length because they are built together.
		boolean changed = false;
		for (int i=0; i<custom.length; i++)
		{
			Property prop = custom[i];
			String value = getValue(prop);
			if (!value.equals(m_initValues[i]))
			{
				changed = true;
				break;
			}
		}
		return changed;
	}
	
	/**
	 * @return true if the panel has passed validation.
	 */
	public boolean verifyRequired()
	{
		// Properties are checked in row order. The first required one whose display string is
		// empty triggers a warning naming it, and the method returns false. In bulk-edit mode
		// blanks are allowed.
		for (int i=0; i<custom.length; i++)
		{
			Property prop = custom[i];
			String value = getValue(prop);
			
			if (value.equals(EMPTY) && prop.isRequired() && !m_bulkEdit)
			{
				JOptionPane.showMessageDialog(UIUtil.findOptionParent(this), 
                    Res.formatKey(Res.CUSTOM_PROP_REQUIRED_WARNING_MSG, 
                    new Object[]{SDKDisplayNames.getPropertyDisplayName(prop)}),
                    AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		return true;	
	}

	/**
	 *  creates the edit dialog owned by the window containing the given component.
	 */
	public EditCustomDialog createCustomDialog(Component component, ViewMember item, Property prop)
	{
		// The dialog owner is the window holding the component. A `Frame` or `Dialog` uses the
		// matching constructor; no window, or some other window kind, gives a null-owner `Frame`
		// dialog.
		Window top = UIUtil.findWindow(component);
		if (top == null)
		{
			// With a null owner, `getCustomOwner` is null, and the caller's
			// `setLocationRelativeTo(null)` centers the dialog on the screen.
			return new EditCustomDialog((Frame)null, item, prop);
		}
		if (top instanceof Frame)
		{
			return new EditCustomDialog((Frame)top, item, prop);
		}
		if (top instanceof Dialog)
		{
			return new EditCustomDialog((Dialog)top, item, prop);
		}
		return new EditCustomDialog((Frame)null, item, prop);
	}

	/**
	 *  dialog for editing the value of a custom property.
	 */
	private class EditCustomDialog extends OkCancelDialog
	{
		/**
		 *  member component for representing an editable value.
		 */
		private JComponent m_value;

		/**
		 *  holds the property who's value is being edited.
		 */
		private Property m_prop;
		
        /**
         * check box indicating whether or DateChooser is disabled (date not set).
         */
		private JCheckBox m_dateCheckBox;
        
        /**
         * reference to the member's CylaVan window owner for the custom property dialog
         */ 
        private Window m_customWindow;
		
		public EditCustomDialog(Dialog owner, ViewMember item, Property prop)
		{
			super(owner, "");
			// The owner must be recorded before `initCustomDialog`, and before the caller
			// positions the dialog through `getCustomOwner`.
			m_customWindow = owner;
			initCustomDialog(item, prop);
			// Focus is requested once the window has opened, since a component cannot take focus
			// before it is showing.
			addWindowListener(new WindowAdapter()
				{
					public void windowOpened(WindowEvent e)
					{
						setRequestFocus();
					}
				});
		}

		public EditCustomDialog(Frame owner, ViewMember item, Property prop)
		{
			super(owner, "");
			m_customWindow = owner;
			initCustomDialog(item, prop);
			addWindowListener(new WindowAdapter()
				{
					public void windowOpened(WindowEvent e) 
					{
						setRequestFocus();
					}
				});
		}

        /**
         *  returns the window that owns this dialog.
         */
        public Window getCustomOwner()
        {
            return m_customWindow;
        }
        
		private void setRequestFocus()
		{
			// Each cast must match the widget type that `initCustomDialog` put in `m_value` for
			// this property kind. Time span, content and map editors get no explicit focus
			// request.
			if (m_prop instanceof TextProperty)
			{
				((LengthLimitArea)m_value).requestFocus();
			}
			else if (m_prop instanceof IntegerProperty)
			{
				((NumberField)m_value).requestFieldFocus();
			}
			else if (m_prop instanceof DoubleProperty)
			{
				((DoubleField)m_value).requestFieldFocus();
			}
			else if (m_prop instanceof DateProperty || m_prop instanceof DateTimeProperty)
			{
				// date fields keep the focus at the dialog level
			}
			else if (m_prop instanceof EnumeratedProperty)
			{
				EnumeratedProperty ep = (EnumeratedProperty)m_prop;
				// Matches the part placed in the dialog: the list pane for multi-select, the combo
				// otherwise.
				if (ep.isMultiSelectable())
					((ComboPropertyEditor)m_value).getList().requestFocus();
				else
					((ComboPropertyEditor)m_value).getCombo().requestFocus();
			}
			else if (SDKTypeUtils.isUserListProperty(m_prop) || SDKTypeUtils.isGroupListProperty(m_prop))
			{
				((ComboPropertyEditor)m_value).getList().requestFocus();
			}
			else if (SDKTypeUtils.isGroupProperty(m_prop) || SDKTypeUtils.isUserProperty(m_prop))
			{
				((ComboPropertyEditor)m_value).getCombo().requestFocus();
			}
		}

		/**
		 * Lays out a read-only name row above a value row. The first matching `instanceof` branch
		 * decides the editor, and `setRequestFocus` and `getValue` must test the same kinds in an
		 * order that picks the same widget.
		 */
		private void initCustomDialog(ViewMember item, Property prop)
		{
			setTitle(Res.getString(Res.EDIT_CUSTOM_PROP_DIALOG_TITLE));
			setResizable(false);
		
			m_prop = prop;
		
            // If this is a read-only item (ie. certain type, completed, etc),
            // disable the ok button
            if (m_isReadOnly)
            {
                // A read-only item still opens the dialog, but the OK button is disabled.
                setOKEnabled(false);
            }
            
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout());
			
			JLabel fieldLabel = ButtonFactory.createLabel(Res.getActionInfo(
				Res.ITEM_CUSTOM_DISPLAY_NAME_LABEL_ACTION));
			JLabel valueLabel = ButtonFactory.createLabel(Res.getActionInfo(
				Res.ITEM_CUSTOM_VALUE_LABEL_ACTION));
			// Giving both labels the same size keeps the name field and the value editor aligned.
			UIUtil.makeSameSize(new JComponent[] {fieldLabel, valueLabel});
			JTextField field = UIUtil.createDisabledField(SDKDisplayNames.getPropertyDisplayName(m_prop), mainPanel);
			field.setBorder(BorderFactory.createEmptyBorder());
			// Because some property names are longer than this, begin displaying the text such
			// that the first chars are visible, rather than the last chars
			field.setCaretPosition(0);
			// The name field is fixed at `PREFFERED_WIDTH` wide and keeps its own preferred
			// height.
			field.setPreferredSize(new Dimension(PREFFERED_WIDTH, field.getPreferredSize().height));
			Box fieldBox = Box.createHorizontalBox();
            fieldBox.add(UI.left(fieldLabel));
            fieldBox.add(Box.createHorizontalStrut(12));
            fieldBox.add(UI.left(field));

            Box vert1 = Box.createVerticalBox();
            vert1.add(fieldBox);
            vert1.add(Box.createVerticalStrut(12));
			mainPanel.add(vert1, BorderLayout.NORTH);

			Box valueBox = Box.createHorizontalBox();
            valueBox.add(UI.left(valueLabel));
            valueBox.add(Box.createHorizontalStrut(12));
            
            // Vertical gap added under the value row. The date branch sets it to 0, so the value
            // row is added without the wrapping box.
            int spacer = 8;
            
			// get the current value that we are trying to edit.
			if (m_prop instanceof TextProperty)
			{
				setResizable(true);
				LengthLimitArea lla = 
                    new LengthLimitArea(SDKDisplayNames.getDisplayValue(item, m_prop),
                        ((TextProperty)m_prop).getMaxLength())
                    {
                        // don't manage focus so that tab can be used
                        public boolean isManagingFocus()
                        {
                            return false;
                        }
                    };
                // `getValue` later casts this to `JTextArea`, and `setVisible` treats its trimmed
                // text as the value to check.
                m_value = lla;
				lla.setFont(mainPanel.getFont());
				lla.setLineWrap(true);
				lla.setWrapStyleWord(true);
				lla.setColumns(50);
                lla.setRows(10);
				valueLabel.setLabelFor(lla);
				
				JScrollPane pane = new JScrollPane((JTextArea)m_value);
				pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
				pane.setPreferredSize(new Dimension(lla.getPreferredSize().width + 20, lla.getPreferredSize().height + 20));
				pane.setMaximumSize(new Dimension(lla.getMaximumSize().width, lla.getMaximumSize().height));
                valueBox.add(UI.left(pane));
			}
			else if (m_prop instanceof IntegerProperty)
			{
				// Anything other than an `Integer`, such as null, leaves the field at its initial
				// state.
				Object obj = item.getValue(m_prop);
				NumberField nf = new NumberField();
                m_value = nf;
				// Negative entries are allowed, matching the full int range that `setVisible`
				// later checks.
				nf.setNegativePossible(true);
				if (obj instanceof Integer)
				{
					nf.setValue(((Integer)obj).intValue());
				} 
				nf.setFieldFont(mainPanel.getFont());
				valueLabel.setLabelFor(nf);
                valueBox.add(UI.left(m_value));
			}
			else if (m_prop instanceof DoubleProperty)
			{
				Object obj = item.getValue(m_prop);
				DoubleField df = new DoubleField();
                m_value = df;
				if (obj instanceof Double)
				{
					df.setValue(((Double)obj).doubleValue());
				} 
				df.setFieldFont(mainPanel.getFont());
				valueLabel.setLabelFor(df);
                valueBox.add(UI.left(m_value));
			}
			else if (m_prop instanceof TimeSpanProperty)
			{
				Object obj = item.getValue(m_prop);
				TimeSpanChooser tsc = new TimeSpanChooser();
                m_value = tsc;
				if (obj instanceof TimeSpan)
				{
					tsc.setTime((TimeSpan)obj);
				} 
				valueLabel.setLabelFor(tsc);
                valueBox.add(UI.left(m_value));
			}
			else if (m_prop instanceof DateProperty)
			{
				setResizable(true);
				// an unset date is shown as today with the check box cleared
				Date date = (Date)m_item.getValue(m_prop);
                            
                // The check box starts cleared when the stored date converts to
                // `DateTime.VALUE_NOT_SET`; the chooser then shows the current time but is
                // disabled.
                DateTime dt = date.toDateTime();        
				boolean checked = !dt.equals(DateTime.VALUE_NOT_SET);
                            
				if (!checked)
				{
					dt = DateTime.now();
				}
                            
				java.util.Date d = dt.toJavaDate();
                            
				DateChooser dc = new DateChooser(false);
				dc.setTime(d);
				m_value = dc;
				dc.setEnabled(checked);

				// Ticking the check box enables the chooser. `getValue` returns
				// `Date.VALUE_NOT_SET` while it is cleared.
				m_dateCheckBox = new JCheckBox();
				m_dateCheckBox.setSelected(checked);
				m_dateCheckBox.addActionListener(
					new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							((DateChooser)m_value).setEnabled(m_dateCheckBox.isSelected());
						}
					}
				);
				Box b = Box.createHorizontalBox();
				b.add(m_dateCheckBox);
				b.add(Box.createHorizontalStrut(6));
				b.add(m_value); 
				valueBox.add(b);
                valueBox.add(UI.left(m_value));
                spacer = 0;
			}
			else if (m_prop instanceof DateTimeProperty)
			{
				setResizable(true);
                                
				boolean checked = true;
				// Here an OLE time of 0 counts as unset. The chooser starts at the current time
				// and the check box starts cleared.
				DateTime date = (DateTime)m_item.getValue(m_prop);
                            
				// an unset date time is shown as now with the check box cleared
				if (date.toOATime() == 0)
				{
					date = new DateTime(new java.util.Date().getTime());
					checked = false;
				}

				DateTimeChooser dtc = new DateTimeChooser(date.toJavaDate());
				m_value = dtc;
				dtc.setTime(date.toJavaDate());
				dtc.setEnabled(checked);
				// Works like the date case: the check box enables the chooser, and `getValue`
				// returns `DateTime.VALUE_NOT_SET` when it is cleared.
				m_dateCheckBox = new JCheckBox();
				m_dateCheckBox.setSelected(checked);
				m_dateCheckBox.addActionListener
				(
					new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							((DateTimeChooser)m_value).setEnabled(m_dateCheckBox.isSelected());
						}
					}
				);
				Box b = Box.createHorizontalBox();
				b.add(m_dateCheckBox);
				b.add(Box.createHorizontalStrut(6));
				b.add(m_value);
				valueBox.add(b);
				valueBox.add(UI.left(m_value));
			}
			else if (m_prop instanceof EnumeratedProperty)
			{
				setResizable(true);

				// This is an enumerated type so we use a combo
				EnumeratedValue[] values = m_item.getEnumeratedValues(m_prop);
				EnumeratedProperty ep = (EnumeratedProperty)m_prop;

				boolean isMultiSelect = ep.isMultiSelectable();

				JComponent c;

				int [] codes = SDKTypeUtils.getCodes(values);
				ComboPropertyEditor cpe;
				
				if (isMultiSelect)
				{
					// Multi-select shows the list pane; single-select shows the combo. `m_value`
					// is the editor in both cases.
					cpe = new ComboPropertyEditor(new EnumPropertyEditorModel(m_prop, codes), false, true);
					c = cpe.getListPane();
				}
				else
				{
					cpe = new ComboPropertyEditor(new EnumPropertyEditorModel(m_prop, codes));

                	// Restrict the StreamState to selectable values
                    if (m_prop instanceof ChangeRequest.Type.StreamStateProperty)
                    {
                        // Only PENDING and REJECTED can be chosen. Together with the panel's rule
                        // that opens this dialog only while the state is REJECTED, this lets a
                        // rejected state go back to PENDING.
                        int [] possibleValues = {ChangeRequest.StreamState.PENDING.getCode(),
                                                 ChangeRequest.StreamState.REJECTED.getCode()};
                        cpe.restrictValues(possibleValues);
                    }
                    // Also limit the values selectable for a Requirement StreamState
                    else if (m_prop instanceof Requirement.Type.StreamStateProperty)
                    {
                        int [] possibleValues = {Requirement.StreamState.PENDING.getCode(),
                                                 Requirement.StreamState.REJECTED.getCode()};
                        cpe.restrictValues(possibleValues);
                    }

					JComboBox combo = cpe.getCombo();
					c = combo;
					// The drop-down shows at most four rows before scrolling.
					combo.setMaximumRowCount(4);
				}	

				m_value = cpe;

				c.setPreferredSize(new Dimension(PREFFERED_WIDTH, c.getPreferredSize().height));
				valueBox.add(UI.left(c));
				valueLabel.setLabelFor(c);
			}
			else if (m_prop instanceof ObjectArrayProperty)
			{
				// User and group lists
				ObjectArrayProperty oap = (ObjectArrayProperty)m_prop;
				final JComponent c;
				final ComboPropertyEditor cpe;

				{
					// The current users or groups are turned into their codes so the list model
					// starts with them selected. Any other member type throws a `RuntimeException`
					// naming that type's class.
					ComboPropertyEditorModel model = null;
					if (SDKTypeUtils.isUserListProperty(m_prop))
					{
						User[] users = (User[])m_item.getValue(m_prop);
						int [] ids = SDKTypeUtils.getCodes(users);
						model = new UserListPropertyEditorModel(oap, ids);
					}
					else if (SDKTypeUtils.isGroupListProperty(m_prop))
					{
						Group[] groups = (Group[])m_item.getValue(m_prop);
						int [] ids = SDKTypeUtils.getCodes(groups);
						model = new GroupListPropertyEditorModel(oap, ids);
					}
					else
					{
						throw new RuntimeException("Internal error: Unknown type "+
							oap.getTypeOfMembers().getClass().getName() + " in custom tab");
					}
					cpe = new ComboPropertyEditor(model, false, true);
					c = cpe.getListPane();
				}

				m_value = cpe;

				c.setPreferredSize(new Dimension(PREFFERED_WIDTH, c.getPreferredSize().height));
				valueBox.add(UI.left(c));
				valueLabel.setLabelFor(c);
			}
			else if (m_prop instanceof ContentProperty)
			{
                setResizable(true);
				ContentProperty contentProperty = (ContentProperty)m_prop;
				// Falls back to the property's default content, the same way
				// `isUneditableContentProperty` does.
				com.cylavan.Content content = (com.cylavan.Content)item.getValue(m_prop);
				if (content == null)
				{
					content = contentProperty.getDefaultValue();
				}
				boolean editableType = (content == null ||
					content.getContentType().match(com.cylavan.Content.Type.ANY_TEXT));

                ContentWidget editor = new ContentWidget();
                editor.setContent(content);
                // On a read-only item the content widget is made non-editable.
                if (m_isReadOnly)
                {
                     editor.setEditable(false);
                }
				m_value = editor;

				valueLabel.setLabelFor(m_value);

				JPanel c = new JPanel();
				c.setLayout(new BorderLayout());
				c.add(m_value, BorderLayout.CENTER);	// Wrap the editor in a panel

				valueBox.add(c);
			}
			else if (m_prop instanceof MapProperty)
			{
                setResizable(true);
				// The stored `Hashtable` is handed to the map editor with the dialog and the
				// read-only flag. `getValue` returns the editor's whole map.
				Hashtable ht = (Hashtable)item.getValue(m_prop);
				MapPropertyEditor c = new MapPropertyEditor(ht, this, m_isReadOnly);
				m_value = c;
				valueLabel.setLabelFor(c);
				valueBox.add(UI.left(c));
			}
			else if (m_prop instanceof ObjectProperty)
			{
				// User & Group properties
				ObjectProperty op = (ObjectProperty)m_prop;
				final JComponent c;
				final ComboPropertyEditor cpe;

				{
					// User and group properties
					ComboPropertyEditorModel model = null;
					if (SDKTypeUtils.isUserProperty(m_prop))
					{
						User user = (User)m_item.getValue(m_prop);
						// -1 stands for no user or group and selects the model's 'none' entry.
						int id = -1;
						if (user != null) id = user.getID();
						model = new UserPropertyEditorModel(op.getServer(), id, true);	// show 'none' for the null case
					}
					else if (SDKTypeUtils.isGroupProperty(m_prop))
					{
						Group group = (Group)m_item.getValue(m_prop);
						int id = -1;
						if (group != null) id = group.getID();
						model = new GroupPropertyEditorModel(op.getServer(), id, true);	// show 'none' for the null case
					}
					else
					{
						throw new RuntimeException("Internal error: Unknown type "+
							op.getTypeOfValue().getClass().getName() + " in custom tab");
					}
					cpe = new ComboPropertyEditor(model);
					JComboBox combo = cpe.getCombo();
					c = combo;
					m_value = cpe;
					valueBox.add(UI.left(combo));
					combo.setMaximumRowCount(10);
				}

				c.setPreferredSize(new Dimension(PREFFERED_WIDTH, c.getPreferredSize().height));
				valueLabel.setLabelFor(c);
			}
            
            // Only a non-zero spacer adds a strut under the value row.
            if (spacer != 0)
            {
                Box vert2 = Box.createVerticalBox();
                vert2.add(valueBox);
                vert2.add(Box.createVerticalStrut(spacer));                     
                mainPanel.add(vert2);
            }
            else
                mainPanel.add(valueBox);
			
			// The assembled panel becomes the dialog's body.
			addCenterPanel(mainPanel);
		}

		/**
		 * Showing passes straight through. Hiding after OK first validates the entry; a failed
		 * check shows a warning, returns focus to the editor and keeps the dialog open. Hiding a
		 * dialog that is already hidden does nothing.
		 */
		public void setVisible(boolean value)
		{
			boolean proceed = true;

			// We only need to verify before the dialog will be disposed
			if (!value)
			{
				// On close, verify the value
				if (!isVisible()) return;

				if (isOK())
				{
					// If required
					if (m_prop.isRequired())
					{
						// If string value present
						if (getValue() instanceof String)
						{
							// `getValue` trims text, so an entry of only spaces, such as "   ",
							// becomes "" and is rejected.
							if (((String)getValue()).equals(EMPTY))
							{
								JOptionPane.showMessageDialog(UIUtil.findOptionParent(this), 
                                    Res.getString(Res.CUSTOM_PROP_VALUE_REQUIRED_WARNING_MSG),
                                    AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
								m_value.requestFocus();
								proceed= false;
							}
						}
						else if (m_prop instanceof IntegerProperty)
						{
							if (!((NumberField)m_value).isValidInput())
							{
								JOptionPane.showMessageDialog(UIUtil.findOptionParent(this), 
                                    Res.getString(Res.CUSTOM_PROP_VALUE_REQUIRED_WARNING_MSG),
                                    AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
								m_value.requestFocus();
								proceed = false;
							}
						}
						else if (m_prop instanceof DoubleProperty)
						{
							if (!((DoubleField)m_value).isValidInput())
							{
								JOptionPane.showMessageDialog(UIUtil.findOptionParent(this), 
                                    Res.getString(Res.CUSTOM_PROP_VALUE_REQUIRED_WARNING_MSG),
                                    AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
								m_value.requestFocus();
								proceed = false;
							}
						}
					}
					else if (m_prop instanceof IntegerProperty)
					{
						// The bounds are the full int range. A value `NumberField.getValue`
						// returns cannot fall outside it, so failures come mostly from the
						// exception path below.
						int dbMin = Integer.MIN_VALUE;
						int dbMax = Integer.MAX_VALUE;
						// If not required, verify the field range
						try
						{
							Integer i = new Integer(((NumberField)m_value).getValue());
							int v = i.intValue();
							if (v < dbMin || v > dbMax)
							{
								JOptionPane.showMessageDialog(UIUtil.findOptionParent(this), 
                                    Res.formatKey(Res.INTEGER_ERROR_MSG, 
                                    new Object[]{new Integer(dbMin), new Integer(dbMax)}),
                                    AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
								m_value.requestFocus();
								proceed = false;
							}
						}
						catch(Exception e)
						{
							// Any exception while reading the field shows the same range message,
							// quoting the int minimum and maximum.
							JOptionPane.showMessageDialog(UIUtil.findOptionParent(this), 
                                Res.formatKey(Res.INTEGER_ERROR_MSG, 
                                    new Object[]{new Integer(dbMin), new Integer(dbMax)}),
                                AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
							m_value.requestFocus();
							proceed = false;
						}
					}
					else if (m_prop instanceof DoubleProperty)
					{
						if (!((DoubleField)m_value).isValidInput())
						{
							JOptionPane.showMessageDialog(UIUtil.findOptionParent(this), 
                                Res.getString(Res.NUMBER_ERROR_MSG), 
                                AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
							m_value.requestFocus();
							proceed = false;
						}
					}
					else if (m_prop instanceof TimeSpanProperty)
					{
						TimeSpan ts = ((TimeSpanChooser)m_value).getTime();
						// Both comparisons must return -1: the span has to be strictly above
						// `TimeSpan.MIN_VALUE` and strictly below `TimeSpan.MAX_VALUE`.
						boolean okMin = (TimeSpan.compare(TimeSpan.MIN_VALUE, ts) == -1);
						boolean okMax = (TimeSpan.compare(ts, TimeSpan.MAX_VALUE) == -1);
					
						if (!okMin || !okMax)
						{
							JOptionPane.showMessageDialog(UIUtil.findOptionParent(this), 
                                Res.getString(Res.TIMESPAN_ERROR_MSG), 
                                AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
							m_value.requestFocus();
							proceed = false;
						}
					}
				}
			}

			if (proceed)
			{
				super.setVisible(value);
			}
		}

		/**
		 * Maps the widget to a value object: trimmed `String`, `Integer`, `TimeSpan`, `Double`,
		 * `Date` or `DateTime` (or their not-set values), the selected values for enumerated and
		 * list properties, the map, the `Content`, or the selected id as an `Integer` for user or
		 * group combos.
		 */
		public Object getValue()
		{
			try
			{
				if (m_prop instanceof TextProperty)
				{
					// Leading and trailing blanks are dropped; "  abc " becomes "abc".
					return ((JTextArea)m_value).getText().trim();
				}
				else if (m_prop instanceof IntegerProperty)
				{
					return new Integer(((NumberField)m_value).getValue());
				}
				else if (m_prop instanceof TimeSpanProperty)
				{
					return ((TimeSpanChooser)m_value).getTime();
				}
				else if (m_prop instanceof DoubleProperty)
				{
					return new Double(((DoubleField)m_value).getValue());
				}
				else if (m_prop instanceof DateProperty)
				{
					if (!m_dateCheckBox.isSelected()) 
					{
						return Date.VALUE_NOT_SET;
					}
					else 
					{
						DateChooser dc = (DateChooser)m_value;
						// The chooser's date goes through its millisecond time and a `DateTime`
						// before becoming a `Date`.
						return new DateTime(dc.getSelectedDate().getTime()).toDate();
					}
				}
				else if (m_prop instanceof DateTimeProperty)
				{
					if (!m_dateCheckBox.isSelected()) 
					{
						return DateTime.VALUE_NOT_SET;
					}
					else 
					{
						return new DateTime(
                            ((DateTimeChooser)m_value).getSelectedDateTime());
					}
				}
				else if (m_prop instanceof EnumeratedProperty ||
					SDKTypeUtils.isUserListProperty(m_prop) | SDKTypeUtils.isGroupListProperty(m_prop))
				{
					// Enumerated properties take this branch whether single- or multi-select, as
					// do user and group lists.
					ComboPropertyEditor list = (ComboPropertyEditor)m_value;
					return list.getSelectedValues();
				}
				else if (m_prop instanceof MapProperty)
				{
					// Map properties return their whole value rather than a subset
					return ((MapPropertyEditor)m_value).getValue();
				}
				else if (m_value instanceof ContentWidget)
				{
                    // This branch is chosen by widget type rather than property type; it covers
                    // the `ContentWidget` built for content properties.
                    ContentWidget editor = (ContentWidget)m_value;
					return editor.getContent();
				}
				else 
				{
					// The remaining case is the single user or group combo, whose selected id is
					// returned.
					return new Integer(((ComboPropertyEditor)m_value).getSelectedValue());
				}
			}
			// catch whatever we might auto-throw when things are not set right
			catch (Exception e)
			{
				// Any failure while reading a widget yields null. The panel then counts that as a
				// change whenever the original value was non-null.
				return null;
			}
		}
	}

	/**
	 * public method to add an external implementation of customcontrol.
	 */
	public void addCustomControlAction(CustomControlAction action)
	{
		// Holds one action only; a new call replaces the previous one, and null stops the
		// callbacks.
		m_customAction = action;
	}

}
