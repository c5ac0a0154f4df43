/*
 * Shows the properties of one custom component type in a list and lets the user add, edit and
 * remove them, change the component's name, display name and kind, validate its definition with
 * the server, save it and create it on the server. The list is read from a
 * CustomPropertiesListModel. Every confirmed change sets a dirty flag, then refresh re-reads the
 * model into the list and calls updateEnablement to match the buttons to the selection and the
 * flag. Saving, closing and rebuilding the type are handed to the parent CustomComponentToolPanel,
 * and server calls use the Server taken from that parent. A nested renderer shows each property by
 * display name with an icon chosen from its kind.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.OKCancelDialog;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.UIComponentFactory;
import com.borland.cylavan.admintool.model.ComponentEditorModel;
import com.borland.cylavan.admintool.model.CustomPropertiesListModel;
import com.borland.cylavan.admintool.model.SDKTypeUtils;
import com.cylavan.BooleanProperty;
import com.cylavan.ContentProperty;
import com.cylavan.DateProperty;
import com.cylavan.DateTimeProperty;
import com.cylavan.DoubleProperty;
import com.cylavan.EnumeratedProperty;
import com.cylavan.IntegerProperty;
import com.cylavan.Item;
import com.cylavan.MapProperty;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.TextProperty;
import com.cylavan.TimeSpanProperty;
import com.cylavan.TreeItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * UI to list, add & edit properties for custom component
 */
public class PropertyListPanel 
	extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Passed to the default renderer in place of the cell value, so the superclass never renders
	 * the property's own string form before the display name is set.
	 */
	private static final String EMPTY = ""; //$NON-NLS-1$
	
	/** Custom component property list */
	private JList<Property> m_list;

	/** Model for the list */
	private CustomPropertiesListModel m_model;
	
	/**
	 * Taken from the parent in the constructor; used to build replacement item types and for both
	 * createType calls.
	 */
	private Server m_server = null;
	
	/** Parent panel */
	private CustomComponentToolPanel m_parent = null;
	
	/** UI buttons */
	private JButton m_newProperty;
	private JButton m_editProperty;
	private JButton m_removeProperty;
	private JButton m_compoentProperties;
	/**
	 * Enabled only while m_isDirty is true; see updateEnablement.
	 */
	private JButton m_save;
	private JButton m_create;
	
	/** UI is dirty or not */
	private boolean m_isDirty = false;
	
	/** Validate XML */
	private JButton m_validate;
	
	/** Whether an existing custom component is being copied */
	private boolean m_bCopyExistingComponent;
	
	/**
	 * @param parent parent panel
	 * @param bCopyExistingComponent whether an existing custom component is being copied
	 */
	public PropertyListPanel(
		CustomComponentToolPanel parent, 
		boolean bCopyExistingComponent)
	{
		// The parent must be stored before its server is read, and the model must be set before
		// init, because init fills the list straight from m_model.getProperties().
		m_parent = parent;
		m_server = parent.getServer();
		m_bCopyExistingComponent = bCopyExistingComponent;
		
		setModel(new CustomPropertiesListModel());
		
		init();
	}
	
	/**
	 * True after a confirmed add or edit, a removal or a confirmed component-properties change;
	 * cleared after a successful save or a confirmed create.
	 */
	public boolean getIsDirty()
	{
		return m_isDirty;
	}
	
	public boolean getIsEmptyList()
	{
		// True only when the model returns a zero-length array of properties.
		Property[] props = m_model.getProperties();
		if (props.length == 0)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * @param model list model
	 */
	public void setModel(CustomPropertiesListModel model)
	{
		m_model = model;
	}
	
	/**
	 * @return list model
	 */
	public CustomPropertiesListModel getModel()
	{
		return m_model;
	}
	
	/**
	 * @param type item type whose properties are listed
	 */
	public void initByType(Item.Type type)
	{
		// The model is loaded first so that the list data and the button states that follow
		// reflect the new type.
		m_model.initByType(type);
		m_list.setListData(m_model.getProperties());
		updateEnablement();
	}
	
	/**
	 * Edit selected property
	 */
	private void editSelectedProperty()
	{
		try
		{
			// Nothing happens when no row is selected; this method is shared by the Edit button
			// and a double click on the list.
			Property property = m_list.getSelectedValue();
			if (property != null)
			{
				PropertyEditorPanel comp = new PropertyEditorPanel();
				comp.initByProperty(property);
				OKCancelDialog dlg = OKCancelDialog.create(PropertyListPanel.this, Res.getString(Res.MODIFY_PROPERTY_DIALOG_TITLE), comp);
				// The editor panel doubles as the dialog's input validator.
				dlg.setInputValidator(comp);
				if (dlg.confirm())
				{
					// Only a confirmed dialog marks the panel dirty and reloads the list; a
					// cancelled one leaves both unchanged.
					m_isDirty = true;
					refresh();
				}
			}
		}
		catch (final Throwable e)
		{
			// Any failure, errors included, is shown in a dialog instead of escaping the event
			// handler.
			ErrorHandler.showError(PropertyListPanel.this, e);
		}
	}
	
	/**
	 * Initialize UI
	 */
	private void init()
	{
		JTextArea text = UIComponentFactory.createWordWrap(Res.getString(Res.CUSTOM_PROPERTY_DESCRIPTION));
		text.setBackground(getBackground());
		text.setFont(getFont());
			
		// Built every time but added to the layout only when an existing component is being
		// copied.
		JTextArea cloneComponetNote = UIComponentFactory.createWordWrap(Res.getString(Res.CLONE_COMPONENT_NOTE));
		cloneComponetNote.setBackground(getBackground());
		cloneComponetNote.setFont(getFont());
	    
		
		m_newProperty = UIComponentFactory.createButton(Res.getActionInfo(Res.NEW_PROPERTY_BUTTON));
		m_editProperty = UIComponentFactory.createButton(Res.getActionInfo(Res.EDIT_PROPERTY_BUTTON));
		m_removeProperty = UIComponentFactory.createButton(Res.getActionInfo(Res.REMOVE_PROPERTY_BUTTON));
		m_compoentProperties = UIComponentFactory.createButton(Res.getActionInfo(Res.COMPONENT_HEADERS_BUTTON));
		m_save = UIComponentFactory.createButton(Res.getActionInfo(Res.SAVE_BUTTON));
		m_create = UIComponentFactory.createButton(Res.getActionInfo(Res.CREATE_BUTTON));
		m_validate = UIComponentFactory.createButton(Res.getActionInfo(Res.VALIDATE_BUTTON));
		
		m_newProperty.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				try
				{
					PropertyEditorPanel comp = new PropertyEditorPanel();
					// The new-property editor starts from the type held by the model, unlike Edit,
					// which starts from the selected property.
					comp.initByType(m_model.getType());
					OKCancelDialog dlg = OKCancelDialog.create(PropertyListPanel.this, Res.getString(Res.ADD_PROPERTY_DIALOG_TITLE), comp);
					dlg.setInputValidator(comp);
					if (dlg.confirm())
					{
						m_isDirty = true;
						refresh();
					}
				}
				catch (final Throwable e)
				{
					ErrorHandler.showError(PropertyListPanel.this, e);
				}
			}
		});
		
		m_editProperty.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				editSelectedProperty();
			}
		});
		
		m_removeProperty.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				try
				{
					Property property = m_list.getSelectedValue();
					if (property != null)
					{
						// Rebuilds the type's property collection from every property whose name
						// differs, ignoring case, from the selected one's. For example, with Owner
						// and Status present and Status selected, only Owner is kept, and a second
						// property spelled status in another case would be dropped too.
						PropertyCollection pc = new PropertyCollection();
						Item.Type itemType = m_model.getType();
						for (Object element : itemType.getProperties())
						{
							Property p = (Property) element;
							if (!p.getName().equalsIgnoreCase(property.getName()))
							{
								pc.add(p);
							}
						}
						
						// The rebuilt collection replaces the type's properties before the dirty
						// flag is set and the list is reloaded.
						itemType.setProperties(pc);
						m_isDirty = true;
						refresh();
					}
				}
				catch (final Throwable e)
				{
					ErrorHandler.showError(PropertyListPanel.this, e);
				}
			}
		});
		
		m_compoentProperties.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				try
				{
					// The current name, display name and type code are pushed into the editor
					// before it is shown, so the dialog starts from the type's present values.
					ComponentEditorPanel comp = new ComponentEditorPanel(m_server, m_bCopyExistingComponent);
					
					Item.Type itemType = m_model.getType();
					
					int typeCode = ComponentEditorModel.getComponentTypeCode(itemType);
					String name = itemType.getName();
					String displayName = itemType.getDisplayName();
					
					comp.setComponentName(name);
					comp.setComponentDisplayName(displayName);
					comp.setComponentType(typeCode);
					
					OKCancelDialog dlg = OKCancelDialog.create(PropertyListPanel.this, Res.getString(Res.COMPONENT_PROPERTIES_DIALOG_TITLE), comp);
					dlg.setInputValidator(comp);
					if (dlg.confirm())
					{
						name = comp.getComponentName();
						displayName = comp.getComponentDisplayName();
						typeCode = comp.getComponentType();
						
						Item.Type oldItemType = itemType;
						itemType = null;
						
						Item.Type newItemType = null;
						// Rather than changing the old type, a new one is built from the dialog's
						// values: a plain Item.Type for the branchable code, a TreeItem.Type for
						// any other code.
						if (typeCode == ComponentEditorModel.Component_Types_BRANCHABLE)
						{
							newItemType = new Item.Type(m_server, name);
						}
						else
						{
							newItemType = new TreeItem.Type(m_server, name);
						}
						
						newItemType.setDisplayName(displayName);
						// Properties are carried over only when the old type has at least one;
						// otherwise setProperties is not called on the new type.
						if (oldItemType.getProperties().size() > 0)
						{
							newItemType.setProperties(oldItemType.getProperties());
						}
						
						m_isDirty = true;
						// The new type goes to the parent's initByType rather than into this
						// panel's model directly.
						m_parent.initByType(newItemType);
					}					
				}
				catch (final Throwable e)
				{
					ErrorHandler.showError(PropertyListPanel.this, e);
				}
			}
		});
		
		
		m_save.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// The dirty flag is cleared and the buttons recomputed only if the save
					// returns without throwing.
					m_parent.saveCustomComponent(m_model.getType());
					m_isDirty = false;
					updateEnablement();
				}
				catch (final Throwable err)
				{
					ErrorHandler.showError(PropertyListPanel.this, err);
				}
			}
		});
				
		m_create.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				try
				{
					ComponentCreatePanel comp = new ComponentCreatePanel();
				
					Item.Type itemType = m_model.getType();
					
					//confirm
					OKCancelDialog dlg = OKCancelDialog.create(PropertyListPanel.this, Res.getString(Res.CREATE_ON_SERVER_TITLE), comp);
					if (dlg.confirm())
					{
						int createOption = comp.getCreateOption();
						// CreateInstant sends the type's XML to the server at once and, only when
						// a type comes back, asks the parent to delete the XML and shows a success
						// message. CreateRestart instead hands the type to the parent to move its
						// XML.
						if (createOption == ComponentCreatePanel.CreateInstant)
						{
							String xml = itemType.toXml();
							Item.Type stType = m_server.createType(xml, true);
							if (stType != null)
							{
								m_parent.deleteXMLAfterDeploy(itemType);
								
								//success prompt
								String msg = Res.formatKey(Res.CUSTOM_COMPONENT__CREATED_ON_SERVER_MSG, new Object[] {itemType.getName()});
								ErrorHandler.handleMessage(PropertyListPanel.this, msg, null, 0, 0, 2);
							}
						}
						else if (createOption == ComponentCreatePanel.CreateRestart)
						{
							m_parent.moveXMLForRestart(itemType);
						}
						
						// Whichever option was picked, a confirmed dialog clears the dirty flag
						// and closes the panel. A failure earlier in the block skips both and
						// shows the error.
						m_isDirty = false;
						m_parent.closePanel();
					}			
				}
				catch (final Throwable e)
				{
					ErrorHandler.showError(PropertyListPanel.this, e);
				}
			}
		});
		
		m_validate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				try
				{
					Item.Type itemType = m_model.getType();
					
					String xml = itemType.toXml();
					
					// The XML is sent with the flag false, unlike create, and the returned type is
					// ignored; the success message is shown only when this call does not throw.
					m_server.createType(xml, false);
					
					String msg = Res.formatKey(Res.COMPONENT_DEFINITION_VALIDATION_SUCCESS, new Object[] {itemType.getDisplayName()});
					
					String title = Res.getString(Res.VALIDATE_COMPONENT_DEFINITION_TITLE);
					
					StDialog.showMessageDialog(m_parent, title, msg);
				}
				catch (final Throwable e)
				{
					ErrorHandler.showError(PropertyListPanel.this, e);
				}
			}
		});

		JPanel btns = new JPanel();	
		btns.setLayout(new BorderLayout());
			
		// The buttons sit in one column at the top of the east panel; the NORTH position keeps
		// them from stretching to the list's height.
		btns.add(UI.onecolumngrid(
			m_newProperty, 
			m_editProperty, 
			m_removeProperty, 
			m_compoentProperties, 
			m_validate,
			m_save,
			m_create), BorderLayout.NORTH);
			   	 	
		btns.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
	   	// end button panel 		
	   		   	
	   	//List Panel
		m_list = new JList<Property>();
		m_list.setListData(m_model.getProperties());
		// Selection is not limited to one row, which is why updateEnablement tells exactly one
		// selected row apart from at least one.
		m_list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		m_list.setCellRenderer(new PropertyListCellRenderer());
		m_list.addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent event)
				{
					// Each selection change recomputes which buttons are enabled.
					updateEnablement();
				}
			}
		);
		
		m_list.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// A double click, or any click counted above one, opens the editor for the
				// selected property.
				if (e.getClickCount() > 1)
				{
					editSelectedProperty();
				}
			}
		});
		
		JLabel propLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.CUSTOM_PROPERTY_LIST_LABEL));
		propLabel.setLabelFor(m_list);
			
		JScrollPane scrollList = new JScrollPane(m_list);
		scrollList.setBorder(BorderFactory.createLoweredBevelBorder());
		scrollList.setPreferredSize(new Dimension(300, 225));
		// end list panel
		
		Box horiz = Box.createHorizontalBox();
		horiz.add(propLabel);
		horiz.add(Box.createHorizontalGlue());
		
		Box top = Box.createVerticalBox();
		// The clone note appears above the description only in copy mode.
		if (m_bCopyExistingComponent)
		{
			top.add(cloneComponetNote);	
		}
		top.add(text);	
		top.add(Box.createVerticalStrut(12));
		top.add(horiz);
			
		Box vbox = Box.createVerticalBox();
		vbox.add(scrollList);
			
		setLayout(new BorderLayout());
		add(top, BorderLayout.NORTH);				
		add(vbox, BorderLayout.CENTER);
		add(btns, BorderLayout.EAST);			
	}
	
	public JButton getSaveButton()
	{
		return m_save;
	}
	
	/**
	 * Update enabling
	 */
	public void updateEnablement()
	{
		//compute selection
		int[] selections = m_list.getSelectedIndices();
		// Edit needs exactly one selected row, while Remove needs at least one; with no selection
		// both are disabled.
		if (selections.length == 1)
		{
			m_editProperty.setEnabled(true);
		}
		else
		{
			m_editProperty.setEnabled(false);
		}
		
		if (selections.length > 0)
		{
			m_removeProperty.setEnabled(true);
		}
		else
		{
			m_removeProperty.setEnabled(false);
		}
		
		//save enabled
		if (getIsDirty())
		{
			m_save.setEnabled(true);
		}
		else
		{
			m_save.setEnabled(false);
		}
		
		//create button
		JButton ok = m_parent.getOKButton();
		
		// Create, and the parent's OK button when the parent returns one, are enabled on every
		// call whatever the selection or dirty state.
		m_create.setEnabled(true);
		if (ok != null)
		{
			ok.setEnabled(true);
		}		
	}
	
	/**
	 * Refresh changes
	 *
	 */
	private void refresh()
	{
		// The selection is read first because setListData below replaces the list's model, and its
		// selection with it.
		Object sel = m_list.getSelectedValue();
		
		m_model.refresh();
		m_list.setListData(m_model.getProperties());
		
		if (sel != null)
		{
			int selectIndex = -1;
			String dbName = ((Property)sel).getName();
			
			// Searches the reloaded properties for the previously selected name, ignoring case. If
			// two match, the later index wins; if none match, selectIndex stays -1 and the old row
			// is not reselected.
			for (int i=0; i < m_model.getProperties().length; i++)
			{
				Property p = m_model.getProperties()[i];
				
				if (dbName.equalsIgnoreCase(p.getName()))
				{
					selectIndex = i;
				}
			}
			
			m_list.setSelectedIndex(selectIndex);
		}
		
		updateEnablement();
	}
	
	/**
	 * Property List Cell Renderer
	 */
	private class PropertyListCellRenderer
		extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Renderer
		 */
		public PropertyListCellRenderer()
		{
			
		}
		
		/**
		 * renderer
		 * @return Component renderered
		 */
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) 
		{
			// The superclass sets colours, font and border for the selection and focus state; the
			// text and icon are then replaced below.
			super.getListCellRendererComponent(list, EMPTY, index, isSelected, cellHasFocus);
		    
			// Every list value is a Property here, since this panel fills the list only from the
			// model's property arrays.
			Property p = (Property) value;
			setText(p.getDisplayName());
		    	
			//Pick icon by property type
			Icon icon = null;
			// The first matching test picks the icon, so the order of these branches decides the
			// icon for a property that passes more than one; a property passing none gets no icon.
			if (p instanceof TextProperty)
			{
				icon = new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/CCText.gif")); //$NON-NLS-1$
			}
			else if (p instanceof DateTimeProperty)
			{
				icon = new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/CCDateTime.gif")); //$NON-NLS-1$
			}
			else if (p instanceof DateProperty)
			{
				icon = new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/CCDate.gif")); //$NON-NLS-1$
			}
			else if (p instanceof BooleanProperty)
			{
				icon = new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/CCBoolean.gif")); //$NON-NLS-1$
			}
			else if (p instanceof MapProperty)
			{
				icon = new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/CCMap.gif")); //$NON-NLS-1$
			}
			else if (p instanceof ContentProperty)
			{
				icon = new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/CCContent.gif")); //$NON-NLS-1$
			}
			else if (p instanceof EnumeratedProperty)
			{
				icon = new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/CCEnumerated.gif")); //$NON-NLS-1$
			}
			else if (p instanceof IntegerProperty)
			{
				icon = new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/CCInteger.gif")); //$NON-NLS-1$
			}
			else if (p instanceof DoubleProperty)
			{
				icon = new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/CCReal.gif")); //$NON-NLS-1$
			}
			else if (SDKTypeUtils.isUserProperty(p))
			{
				icon = new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/CCUser.gif")); //$NON-NLS-1$
			}
			else if (SDKTypeUtils.isGroupProperty(p))
			{
				icon = new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/CCGroup.gif")); //$NON-NLS-1$
			} 
			else if (SDKTypeUtils.isUserListProperty(p))
			{
				icon = new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/CCUserList.gif")); //$NON-NLS-1$
			}
			else if (SDKTypeUtils.isGroupListProperty(p))
			{
				icon = new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/CCGroupList.gif")); //$NON-NLS-1$
			}
			else if (p instanceof TimeSpanProperty)
			{
				icon = new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/CCTimeSpan.gif")); //$NON-NLS-1$
			}		
			// A null icon clears any icon left on this reused renderer from the previous cell.
			setIcon(icon);
			
			return this;
		}	// list renderer		
	}	// property list cell renderer
}
