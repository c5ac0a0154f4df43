package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.MapDetailsComponent;
import com.borland.cylavan.gui.swing.SizedComboBox;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.cylavan.DateProperty;
import com.cylavan.DateTimeProperty;
import com.cylavan.DoubleProperty;
import com.cylavan.IntegerProperty;
import com.cylavan.TextProperty;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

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

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.table.AbstractTableModel;

/**
 * Panel that allows creation/deletion/updating of 
 * a Hashtable in a MapProperty.
 *
 * @see NumberField
 * @see OkCancelDialog
 */
public class MapPropertyEditor extends JPanel
{

	public static final int PREFFERED_WIDTH = 350;

	private final static String EMPTY = "";
	
	private MapDetailsComponent m_details;
	private Component m_owner;
	private Object[] m_keys;
	private Hashtable m_values;

	/**
	 * Constructor
	 * 
	 * @param values  The HashTable containing our values
	 * @param owner  The parent of this component.
	 * @param isReadOnly If set to true, user cannot change
	 *                   any value in the hash table.
	 */
	public MapPropertyEditor(Hashtable values, Component owner,
							 boolean isReadOnly)
	{
		// This is the caller's Hashtable, and every add, edit and delete changes it at once.
		m_values = values;
		m_owner = owner;
		setLayout(new BorderLayout());

		// build the details component
		m_details = new MapDetailsComponent();
		// Table rows index straight into m_keys, so this array must stay in the same sorted order
		// the details component was given. Every edit that adds or removes a key rebuilds it.
		m_keys = m_values.keySet().toArray();
		QuickSort.sortArray(m_keys, new StringCompare());
		m_details.setValue(m_keys, m_values);

		final JButton editButton = ButtonFactory.createButton(Res.getActionInfo(Res.MAP_PROPERTY_EDIT), null);
		JButton addButton = ButtonFactory.createButton(Res.getActionInfo(Res.MAP_PROPERTY_ADD), null);
		final JButton deleteButton = ButtonFactory.createButton(Res.getActionInfo(Res.MAP_PROPERTY_DELETE), null);

		final JTable table = m_details.getTable();

		if (isReadOnly == false)
		{
			// mouse listener to handle double-click editing
			table.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (UIUtil.isDoubleClick(e))
					{
						int row = table.rowAtPoint(e.getPoint());
						
						if (row != -1 && m_details.isTableEnabled())
						{
							Object key = m_keys[row];
							showKeyValueDialog(key, m_values.get(key));
						}
					}

					// Edit needs exactly one selected row, while delete needs at least one.
					editButton.setEnabled(table.getSelectedRows().length == 1);
					deleteButton.setEnabled(table.getSelectedRows().length > 0);
				}
			});

			// keyboard handler for table that enables editing with 
			// the ENTER key.
			table.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					if (e.getKeyCode() == KeyEvent.VK_ENTER)
					{
						int row = table.getSelectedRow();
						
						if (row != -1 && m_details.isTableEnabled())
						{
							Object key = m_keys[row];

							showKeyValueDialog(key, m_values.get(key));
						}
						// Consuming Enter stops the table's own Enter key binding from running
						// after this listener.
						e.consume();
					}
					editButton.setEnabled(table.getSelectedRows().length == 1);
				}
			});
		}

		// add the table
		add(m_details, BorderLayout.CENTER);

		// create the "add" button listener
		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (m_details.isTableEnabled())
					showKeyValueDialog(EMPTY, EMPTY);
			}
		});

		// create the "edit" button listener
		editButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int row = table.getSelectedRow();
						
				if (row != -1 && m_details.isTableEnabled())
				{
					Object key = m_keys[row];
					showKeyValueDialog(key, m_values.get(key));
				}
			}
		});
		// Edit starts disabled and is only enabled by the table listeners, which are never added
		// in read-only mode.
		editButton.setEnabled(false);

		deleteButton.setEnabled(false);
		deleteButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int row = table.getSelectedRow();
				// getSelectedRow gives the first selected row, so only that entry is removed even
				// when several rows are selected.
				if (row != -1 && m_details.isTableEnabled())
				{
					Object key = m_keys[row];

					m_values.remove(key);
					// The keys are rebuilt after the removal so the remaining rows still line up
					// with m_keys.
					m_keys = m_values.keySet().toArray();
					QuickSort.sortArray(m_keys, new StringCompare());
					m_details.setValue(m_keys, m_values);
					((AbstractTableModel)table.getModel()).fireTableDataChanged();
				}
			}
		});

		// Make all the buttons the same size
		UIUtil.makeSameSize(new JComponent[] {addButton, editButton, deleteButton});

		// Put the buttons into the south
		Box b = Box.createHorizontalBox();

		b.add(Box.createGlue());
		b.add(addButton);
		b.add(Box.createHorizontalStrut(6));
		b.add(editButton);
		b.add(Box.createHorizontalStrut(6));
		b.add(deleteButton);

		Box vb = Box.createVerticalBox();

		vb.add(Box.createVerticalStrut(6));
		vb.add(b);
		
		add(vb, BorderLayout.SOUTH);

		if (isReadOnly == true)
		{
			addButton.setEnabled(false);
			deleteButton.setEnabled(false);
		}
	}

	/**
	 * Method to return the edited Map property
	 * 
	 * @return Hashtable of the updated property
	 */
	public Hashtable getValue()
	{
		// This returns the same table passed to the constructor, with the edits already applied.
		return m_values;
	}

	// types of properties that the user can edit.
	final String[] mapTypes =
	{
		Res.MAP_PROPERTY_NEW_STRING,
		Res.MAP_PROPERTY_NEW_INTEGER,
		Res.MAP_PROPERTY_NEW_BOOLEAN,
		Res.MAP_PROPERTY_NEW_DATE,
		Res.MAP_PROPERTY_NEW_DATETIME,
		Res.MAP_PROPERTY_NEW_DOUBLE
	};

	// default initial values for new values.
	final Object[] mapDefaultValues =
	{
		EMPTY,
		new Integer(0),
		new Boolean(false),
		new Date(), 
		new DateTime(),
		new Double(0.)
	};


	/**
	 * The class must match exactly, so subclasses of the supported types are rejected. A null
	 * value fails here with a NullPointerException.
	 */
	private boolean isSupportedType(Object value)
	{
		Class valueClass = value.getClass();

		for(int i = 0; i < mapDefaultValues.length; ++i)
		{
			Class c = mapDefaultValues[i].getClass();

			if(valueClass.equals(c))
				return true;
		}

		return false;
	}

	// Show the dialog for adding or editing a Key-Value pair in the map
	private void showKeyValueDialog(Object key, Object value)
	{
		if(isSupportedType(value) == false)
		{
			// The actual or intended value type is not supported! 
			String msg = Res.formatKey(Res.MAP_PROPERTY_UNSUPPORTED_TYPE, new Object[] {value.getClass().getName() });
			UserInput.showError(new ErrorHandlerImpl(MapPropertyEditor.this), msg);
			return;
		}
		
		EditMapKeyValueDialog dial = createEditMapKeyValueDialog(MapPropertyEditor.this, key, value);
		dial.setLocationRelativeTo(dial.getCustomOwner());
		dial.setVisible(true);

		if(dial.isOK())
		{
			value = dial.getValue();

			String newKey = dial.getKey();
					
			boolean keyChanged = !newKey.equals(key);
			
			// The new key is stored before the old one is removed. When the key is unchanged the
			// put just overwrites the value, so m_keys and the row order stay valid and only a
			// table refresh is needed.
			m_values.put(newKey, value);
			
			// A new key shifts the sorted order, so the old key is dropped and m_keys is rebuilt
			// and resorted to keep row indexes matching keys.
			if(keyChanged)
			{
				m_values.remove(key);
				m_keys = m_values.keySet().toArray();
				QuickSort.sortArray(m_keys, new StringCompare());
				m_details.setValue(m_keys, m_values);
			}

			((AbstractTableModel)m_details.getTable().getModel()).fireTableDataChanged();
		}
	}

	/**
	 * A comparator used to sort a list of properties into alphabetical order
	 */
	private final static class StringCompare implements SortCompare
	{
		public final int compare(Object a, Object b)
		{
			// Every key must be a String, or sorting throws a ClassCastException.
			return ((String)a).compareTo((String)b);
		}
	}


	/**
	 * Method to create an EditMapKeyValueDialog.
	 * The component can be in one of three states.
	 * 1) The component or a parent is in a Frame
	 * 2) The component or a parent is in a Dialog
	 * 3) The component or a parent is un-parented.
	 * This method will return the appropriate EditMapKeyValueDialog
	 *
	 * @param	c		The component that requested this dialog
	 * @param	key		The Key for this pair entry
	 * @param	value	The mapped value for this pair entry
	 * @return		A dialog suitable for the window hierarchy.
	 */
	public EditMapKeyValueDialog createEditMapKeyValueDialog(Component c, Object key, Object value) 
	{
		Window top = UIUtil.findWindow(c);

		if(top == null)
			return new EditMapKeyValueDialog((Frame)null, key, value);
		else if(top instanceof Frame)
			return new EditMapKeyValueDialog((Frame)top, key, value);
		else if(top instanceof Dialog)
			return new EditMapKeyValueDialog((Dialog)top, key, value);
		return new EditMapKeyValueDialog((Frame)null, key, value);
	}


	/**
	 * A dialog for adding or editing a Key-Value entry into a Hastable
	 */
	private class EditMapKeyValueDialog extends OkCancelDialog
	{
		private JTextField m_keyField;
		private JComponent m_value;
		private JPanel m_mainPanel;
		private Box m_valueBox;
		private JLabel m_valueLabel;
		private SizedComboBox m_typeCombo;
		private Object m_dataValue;
		private JCheckBox m_dateCheckBox;
		private Window m_customWindow;

		// Constructor of the dialog
		public EditMapKeyValueDialog(Dialog owner, Object key, Object dataValue)
		{
			// The title starts empty and is set in initCustomDialog.
			super(owner, EMPTY);
			m_dataValue = dataValue;
			m_customWindow = owner;
			initCustomDialog(key);
			addWindowListener(new WindowAdapter()
				{
					public void windowOpened(WindowEvent e)
					{
						// Focus is requested only once the window has opened.
						EditMapKeyValueDialog.this.setRequestFocus();
					}
				});
		}

		// Constructor of the dialog
		public EditMapKeyValueDialog(Frame owner, Object key, Object value)
		{
			super(owner, EMPTY);
			m_dataValue = value;
			m_customWindow = owner;
			initCustomDialog(key);
			addWindowListener(new WindowAdapter()
				{
					public void windowOpened(WindowEvent e)
					{
						EditMapKeyValueDialog.this.setRequestFocus();
					}
				});
		}

		public Window getCustomOwner()
		{
			return m_customWindow;
		}
		
		private void setRequestFocus()
		{
			if( m_dataValue instanceof TextProperty)
			{
				((LengthLimitArea)m_value).requestFocus();
			}
			else if( m_dataValue instanceof IntegerProperty )
			{
				((NumberField)m_value).requestFieldFocus();
			}
			else if( m_dataValue instanceof DoubleProperty)
			{
				((DoubleField)m_value).requestFieldFocus();
			}
			else if(m_dataValue instanceof DateProperty)
			{
			}
			else if(m_dataValue instanceof DateTimeProperty)
			{
				
			}
			else if(m_dataValue instanceof Boolean)
			{
				
			}
		}
		
		private void initCustomDialog(Object key)
		{
			setInputValidator(new InputValidator()
				{
					public boolean isValidInput()
					{
						// Name is not empty
						String key = getKey();
						// An empty key is always rejected and the dialog stays open.
						if (key.equals(EMPTY))
						{
							String msg;
							msg = Res.getString(Res.MAP_PROPERTY_KEY_MUST_BE_SET);
							UserInput.showError(new ErrorHandlerImpl(EditMapKeyValueDialog.this), msg);
							return false;
						}

						// Ask the user whether an existing key may be reused
						for (int i = 0; i < m_keys.length; i++)
						{
							if (key.equals(m_keys[i]))
							{
								String msg = Res.getString(Res.MAP_PROPERTY_NEEDS_UNIQUE_KEY);
								if ( !UserInput.yesNoMessage( new ErrorHandlerImpl(EditMapKeyValueDialog.this),
															  msg, 3 ) )
								{
									return false;
								}
							}
						}

						// Check whether the key is unique when
						// something else is ignored: upper/lower case
						for (int i = 0; i < m_keys.length; i++)
						{
							// An exact match also passes equalsIgnoreCase, so the user may be
							// asked a second time. Only the first case-insensitive match is asked
							// about.
							if (key.equalsIgnoreCase((String) m_keys[i]))
							{
								String msg = Res.formatKey( Res.MAP_PROPERTY_SAME_KEY_DIFFERENT_CASE,
															new Object[] { m_keys[i], key } );
								if ( !UserInput.yesNoMessage( new ErrorHandlerImpl(EditMapKeyValueDialog.this),
															  msg, 3 ) )
								{
									return false;
								}
								break;
							}
						}
						return true;
					}
				});

			//
			//Set Dialog title
			//
			if (key.equals(EMPTY))
				setTitle(Res.getString(Res.MAP_PROPERTY_CREATE_KEY_VALUE_DIALOG_TITLE));
			else
				setTitle(Res.getString(Res.MAP_PROPERTY_EDIT_KEY_VALUE_DIALOG_TITLE));

			setResizable(false);

			m_mainPanel = new JPanel();
			m_mainPanel.setLayout(new BorderLayout());

			JLabel fieldLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.MAP_PROPERTY_KEY_NAME_LABEL_ACTION));
			m_valueLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.MAP_PROPERTY_VALUE_LABEL_ACTION));
			JLabel valueTypeLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.MAP_PROPERTY_VALUE_TYPE_LABEL_ACTION));
			UIUtil.makeSameSize(new JComponent[] {fieldLabel, m_valueLabel, valueTypeLabel });

			// create the combo box with rigth type
			String[] typeTexts = new String[mapTypes.length];

			for(int i = 0; i < mapTypes.length; ++i) typeTexts[i] = Res.getString(mapTypes[i]);

			JPanel typeComboPanel = new JPanel();
			typeComboPanel.setBorder(BorderFactory.createEmptyBorder());
			typeComboPanel.setLayout(new BorderLayout());
			m_typeCombo = new SizedComboBox(typeTexts);
			m_typeCombo.setEditable(false);
			// Only the width is fixed at 150. The height keeps the combo's own preferred height.
			m_typeCombo.setPreferredSize(new Dimension(150, m_typeCombo.getPreferredSize().height));
			m_typeCombo.updateSize();

			// Type drop down list should be disabled if the key is not empty
			if (!key.equals(EMPTY))
				m_typeCombo.setEnabled(false);

			// Set the right selection.
			Class valueClass = m_dataValue.getClass();

			// mapTypes and mapDefaultValues are parallel arrays, so a combo index is also an index
			// into mapDefaultValues. Their order must stay aligned.
			for(int i = 0; i < mapDefaultValues.length; ++i)
			{
				Class c = mapDefaultValues[i].getClass();

				if(valueClass.equals(c))
				{
					m_typeCombo.setSelectedIndex(i);
					break;
				}
			}

			typeComboPanel.add(m_typeCombo, BorderLayout.WEST);
			valueTypeLabel.setLabelFor(m_typeCombo);

			Box typeBox = Box.createHorizontalBox();

			typeBox.add(UI.left(valueTypeLabel));
			typeBox.add(Box.createHorizontalStrut(12));
			typeBox.add(typeComboPanel);
			typeBox.add(Box.createHorizontalGlue());

			m_keyField = UIUtil.createTextField((String)key);
			// Putting the caret at 0 shows the start of a long key.
			m_keyField.setCaretPosition(0);
			m_keyField.setPreferredSize(new Dimension(PREFFERED_WIDTH, m_keyField.getPreferredSize().height));
			fieldLabel.setLabelFor(m_keyField);

			Box fieldBox = Box.createHorizontalBox();
			fieldBox.add(UI.left(fieldLabel));
			fieldBox.add(Box.createHorizontalStrut(12));
			fieldBox.add(UI.left(m_keyField));

			Box vert1 = Box.createVerticalBox();

			vert1.add(typeBox);
			vert1.add(Box.createVerticalStrut(12));

			vert1.add(fieldBox);
			vert1.add(Box.createVerticalStrut(12));

			Box valueLabelBox = Box.createHorizontalBox();
			valueLabelBox.add(UI.left(m_valueLabel));
			valueLabelBox.add(Box.createHorizontalStrut(12));

			// create valueBox
			m_valueBox = Box.createHorizontalBox();
			updateValueUI();
			valueLabelBox.add(m_valueBox);

			vert1.add(valueLabelBox);

			m_mainPanel.add(vert1, BorderLayout.NORTH);

			addCenterPanel(m_mainPanel);

			m_typeCombo.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						int selectionIndex = m_typeCombo.getSelectedIndex();
				
						try
						{
							// Ignore events without a valid selection (-1)
							if(selectionIndex >= 0)
								m_dataValue = mapDefaultValues[selectionIndex];

							// Rebuild the value editor for the selected type
							SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										updateValueUI();
									}
								});
						}
						catch(Exception ex)
						{
							// ignored
						}
					}
				});
		}

		public void updateValueUI()
		{
			// The previous value editor is discarded, and m_value is replaced by whichever branch
			// matches m_dataValue.
			m_valueBox.removeAll();

			if( m_dataValue instanceof String )
			{
				// Once made resizable, the dialog stays resizable after switching to a fixed-size
				// type.
				setResizable(true);
				LengthLimitArea lla = new LengthLimitArea((String)m_dataValue, -1) {
					public boolean isManagingFocus() {
						/*
						 *  Let the dialog use TAB for focus traversal
						 */
						return false;
					}
				};
				m_value = lla;
				lla.setFont(m_mainPanel.getFont());
				lla.setLineWrap(true);
				lla.setWrapStyleWord(true);
				lla.setColumns(50);
				lla.setRows(10);
				m_valueLabel.setLabelFor(lla);

				JScrollPane pane = new JScrollPane(lla);
				pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
				// The scroll pane leaves 20 pixels of slack in each direction. For example, an
				// area of 400x160 gives a pane of 420x180.
				pane.setPreferredSize(new Dimension((lla.getPreferredSize().width + 20),
													(lla.getPreferredSize().height + 20)));

				pane.setMaximumSize(new Dimension(lla.getMaximumSize().width, lla.getMaximumSize().height));
				m_valueBox.add(UI.left(pane));
			}
			else if(m_dataValue instanceof Integer)
			{
				NumberField nf = new NumberField();
				m_value = nf;
				nf.setNegativePossible(true);
				nf.setValue(((Integer)m_dataValue).intValue());
				nf.setFieldFont(m_mainPanel.getFont());
				m_valueLabel.setLabelFor(m_value);
				m_valueBox.add(UI.left(m_value));
			}
			else if(m_dataValue instanceof Double)
			{
				DoubleField df = new DoubleField();
				m_value = df;
				df.setValue(((Double) m_dataValue).doubleValue());
				df.setFieldFont(m_mainPanel.getFont());
				m_valueLabel.setLabelFor(m_value);
				m_valueBox.add(UI.left(m_value));
			}
			else if(m_dataValue instanceof Date)
			{
				setResizable(true);

				Date date = (Date)m_dataValue;
				DateTime dt = date.toDateTime();
				// An unset date gives an unchecked box and a disabled chooser that shows today.
				boolean checked = !dt.equals(DateTime.VALUE_NOT_SET);
				
				if(!checked)
					dt = DateTime.now();
				
				// obtain a common date time chooser
				java.util.Date d = dt.toJavaDate();

				DateChooser dc = new DateChooser(false);
				dc.setTime(d);
				m_value = dc;
				dc.setEnabled(checked);

				// Create the datecheckbox
				m_dateCheckBox = new JCheckBox();
				m_dateCheckBox.setSelected(checked);

				m_dateCheckBox.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							((DateChooser)m_value).setEnabled(m_dateCheckBox.isSelected());
						}
					});


				Box b = Box.createHorizontalBox();
				b.add(m_dateCheckBox);
				b.add(Box.createHorizontalStrut(6));
				b.add(m_value);

				m_valueBox.add(b);
				m_valueLabel.setLabelFor(m_value);
				m_valueBox.add(UI.left(m_value));
			}
			else if (m_dataValue instanceof DateTime)
			{
				setResizable(true);
				boolean checked = true;
				DateTime date = (DateTime)m_dataValue;

				// An OA time of 0 is treated as unset. The chooser shows the current time but
				// stays disabled until the box is checked.
				if(date.toOATime() == 0)
				{
					date = new DateTime(new java.util.Date().getTime());
					checked = false;
				}

				DateTimeChooser dtc = new DateTimeChooser(date.toJavaDate());
				m_value = dtc;
				dtc.setTime(date.toJavaDate());
				dtc.setEnabled(checked);

				// Create the datetimecheckbox
				m_dateCheckBox = new JCheckBox();
				m_dateCheckBox.setSelected(checked);

				m_dateCheckBox.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							((DateTimeChooser)m_value).setEnabled(m_dateCheckBox.isSelected());
						}
					});

				Box b = Box.createHorizontalBox();
				b.add(m_dateCheckBox);
				b.add(Box.createHorizontalStrut(6));
				b.add(m_value);

				m_valueBox.add(b);
				m_valueBox.add(UI.left(m_value));
			}
			else if (m_dataValue instanceof Boolean)
			{
				String[] texts = { Boolean.TRUE.toString().toUpperCase(), Boolean.FALSE.toString().toUpperCase() };
				m_value = new SizedComboBox(texts);
				m_valueLabel.setLabelFor( m_value );
				JPanel valuePanel = new JPanel();
				valuePanel.setBorder(BorderFactory.createEmptyBorder());
				valuePanel.setLayout(new BorderLayout());
				valuePanel.add(m_value, BorderLayout.WEST);
				m_valueBox.add(UI.left(valuePanel));
				m_value.setPreferredSize(new Dimension(150, m_value.getPreferredSize().height));
				((SizedComboBox)m_value).setSelectedIndex(((Boolean)m_dataValue).booleanValue() ? 0 : 1);
				m_valueLabel.setLabelFor(m_value);
			}

			// The children change while the dialog may already be showing, so layout and painting
			// must be refreshed.
			m_mainPanel.revalidate();
			m_mainPanel.repaint();
		}

		/**

		  Override setVisible(boolean) to validate numeric input before
		  the dialog is closed with OK. If the input is invalid, a warning
		  is shown and the dialog stays open.

		  @param value A boolean indicating weather the JDialog should be
		  shown or hidden.

		*/
		public void setVisible(boolean value)
		{
			// Only hiding can be vetoed here. A call that shows the dialog always proceeds.
			boolean proceed = true;

			// If ok is pressed and is showing, then checking for number
			// fields
			if (value == false)
			{
				// better explicitly check isVisible()
				if (isVisible() == false)
					return;
				
				if (isOK() == true)
				{
					// If this is an integer property
					if (m_dataValue instanceof Integer)
					{
						int dbMin = -999999999;
						int dbMax = 999999999;
					
						try
						{
							Integer i = new Integer(((NumberField)m_value).getValue());
							int v = i.intValue();
						
							// Let's make sure the value will be also valid at the DB side
							if (v < dbMin || v > dbMax)
							{
								JOptionPane.showMessageDialog(UIUtil.findOptionParent(this),
															  Res.formatKey( Res.INTEGER_ERROR_MSG,
																			 new Object[] { new Integer(dbMin), new Integer(dbMax) } ),
															  AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
								m_value.requestFocus();
								// Leaving proceed false keeps the dialog open so the user can
								// correct the value.
								proceed = false;
							}
						}
						catch( Exception e )
						{
							JOptionPane.showMessageDialog(UIUtil.findOptionParent(this),
														  Res.formatKey( Res.INTEGER_ERROR_MSG,
																		 new Object[] { new Integer(dbMin), new Integer(dbMax) }),
														  AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
							m_value.requestFocus();
							proceed = false;
						}
					}
					else if (m_dataValue instanceof Double)
					{
						// If this is a double property
						if ( ((DoubleField)m_value).isValidInput() == false )
						{
							JOptionPane.showMessageDialog(UIUtil.findOptionParent(this),
														  Res.getString( Res.NUMBER_ERROR_MSG ),
														  AppName.getAppName(),
														  JOptionPane.WARNING_MESSAGE);
							m_value.requestFocus();
							proceed = false;
						}
					}
				}
			}

			// Show or hide the dialog unless the input was rejected above
			if (proceed)
				super.setVisible(value);
			// else skip, keep showing
		}

		// Methods to return values entered by the user.
		public String getKey()
		{
			return m_keyField.getText();
		}

		public Object getValue()
		{
			try
			{
				if(m_dataValue instanceof String)
					return ((JTextArea)m_value).getText().trim();
				else if(m_dataValue instanceof Integer)
					return new Integer( ((NumberField)m_value).getValue());
				else if(m_dataValue instanceof Double)
					return new Double( ((DoubleField)m_value).getValue());
				else if(m_dataValue instanceof Date)
				{
					// An unchecked box stores VALUE_NOT_SET instead of the date shown in the
					// chooser.
					if( m_dateCheckBox.isSelected() == false )
						return Date.VALUE_NOT_SET;

					DateChooser dc = (DateChooser)m_value;
					return new DateTime( dc.getSelectedDate().getTime() ).toDate();
				}
				else if(m_dataValue instanceof DateTime)
				{
					if( m_dateCheckBox.isSelected() == false )
						return DateTime.VALUE_NOT_SET;

					return new DateTime( ((DateTimeChooser)m_value).getSelectedDateTime() );
				}
				else if(m_dataValue instanceof Boolean)
				{
					SizedComboBox cb = (SizedComboBox)m_value;
					Object selectedItem = cb.getSelectedItem();
					String s = selectedItem.toString();
					// new Boolean(String) is true only for "true" in any case, so "TRUE" gives
					// true and "FALSE" gives false.
					return new Boolean(s);
				}
			}
			catch(Exception e)
			{
				// ignore; fall back to the original value
			}

			// This is reached on any exception or unmatched type. After a type change, m_dataValue
			// is that type's default.
			return m_dataValue;
		}
	}
}
