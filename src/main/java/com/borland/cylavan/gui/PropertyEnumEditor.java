/*
 * A Swing panel that lists a property's enumerated values in a single-selection table and offers
 * buttons to add, edit, delete, enable or disable them, plus drag-and-drop reordering. Every
 * action calls into the PropertyEnumEditorModel held in m_model. It then fires an event on
 * EnumTableModel, which stores no rows and reads everything from m_model. Finally, fixDefaultCombo
 * refreshes the default-value controls. The button column depends on whether the model has a
 * Property: without one it shows add, edit and delete; with one, delete is replaced by disable and
 * enable.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.PropertyEnumEditorModel;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.TransferableObject;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.EnumeratedValueComboBox;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.StAutoScroll;
import com.caltalix.cylavan.gui.utility.StDrag;
import com.caltalix.cylavan.gui.utility.StDragSource;
import com.caltalix.cylavan.gui.utility.StDrop;
import com.caltalix.cylavan.gui.utility.StDropTarget;
import com.caltalix.cylavan.gui.utility.StTable;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.EnumeratedValue;
import com.cylavan.Permission;
import com.cylavan.PermissionCollection;
import com.cylavan.Property;
import com.cylavan.ServerAdministration;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class PropertyEnumEditor extends JPanel {
   private static final String EMPTY = "";
   private JButton m_addBtn;
   private JButton m_editBtn;
   private JButton m_delBtn;
   private JButton m_enableBtn;
   private JButton m_disableBtn;
   private EnumTableModel m_tableModel;
   private PropertyEnumEditorModel m_model = null;
   private EnumTable m_table;
   private JScrollPane m_tableScroll;
   private StDropTarget m_dropTarget;
   private StDragSource m_dragSource;
   /**
    * Pixel margin shared by EnumTable's autoscroll code: it widens the reported autoscroll insets
    * and marks the band at each visible edge that triggers scrolling. The band is 10 pixels on
    * every side.
    */
   private static final Insets scrollInsets = new Insets(10, 10, 10, 10);
   private EnumeratedValueComboBox m_defaultBox;
   private JTextField m_defaultValueField;
   private JCheckBox m_defaultIsTrue;
   private JCheckBox m_isMultiSelectCheckBox;
   private JPanel m_buttonPanel;
   /**
    * Shows the delete, enable and disable confirmations and the disabled-default error, parented
    * on this panel.
    */
   private ErrorHandler m_handler = new ErrorHandlerImpl(this);
   /**
    * True only while fixDefaultCombo repopulates the controls. The combo listener checks it, so
    * items added or selected by code are not written back to the model as user-chosen defaults.
    */
   private boolean m_isAdjusting;

   /**
    * Adapter over the outer m_model that keeps no data of its own: each call reads the model at
    * that moment, so after a model change only an event needs firing. With a null m_model it
    * reports zero columns and rows and empty strings.
    */
   private class EnumTableModel
      extends AbstractTableModel {
      public int getColumnCount() {
         return PropertyEnumEditor.this.m_model != null ? PropertyEnumEditor.this.m_model.getColumnCount() : 0;
      }

      public int getRowCount() {
         return PropertyEnumEditor.this.m_model != null ? PropertyEnumEditor.this.m_model.getRowCount() : 0;
      }

      public String getColumnName(int col) {
         return PropertyEnumEditor.this.m_model != null ? PropertyEnumEditor.this.m_model.getTableColumn(col).getColumnDisplayName() : "";
      }

      public Object getValueAt(int row, int col) {
         // The model's column object formats the row object, so row indexes here are the model's
         // own row order.
         return PropertyEnumEditor.this.m_model != null ? PropertyEnumEditor.this.m_model.getTableColumn(col).getDisplayValue(PropertyEnumEditor.this.m_model.getRowObject(row)) : "";
      }

      public void fireTableDataChanged() {
         super.fireTableDataChanged();
      }

      public void fireTableStructureChanged() {
         super.fireTableStructureChanged();
      }
   }

   /**
    * init must run first, because setModel fires on m_tableModel and config refills m_buttonPanel,
    * and both are created in init.
    */
   public PropertyEnumEditor() {
      this.init();
      this.setModel(new PropertyEnumEditorModel());
   }

   /**
    * A structure event is fired rather than a data event because the column count and names come
    * from the new model. config then rebuilds the buttons and the default controls, and it
    * dereferences the model, so a null model fails there.
    */
   public void setModel(PropertyEnumEditorModel model) {
      this.m_model = model;
      this.m_tableModel.fireTableStructureChanged();
      this.config();
   }

   public PropertyEnumEditorModel getModel() {
      return this.m_model;
   }

   /**
    * Only the rows change here, so a data event is enough. config is still needed because setting
    * a Property switches the button set.
    */
   public void setProperty(Property prop) {
      this.m_model.setProperty(prop);
      this.m_tableModel.fireTableDataChanged();
      this.config();
   }

   /**
    * Rebuilds the button column from scratch. Without a Property the delete button follows edit
    * after a 6-pixel strut. With one, vertical glue pushes disable and enable to the bottom.
    * removeAll first keeps the panel holding a single box.
    */
   private void config() {
      this.fixDefaultCombo();
      Box box = Box.createVerticalBox();
      box.add(this.m_addBtn);
      box.add(Box.createVerticalStrut(6));
      box.add(this.m_editBtn);
      if (this.m_model.getProperty() == null) {
         box.add(Box.createVerticalStrut(6));
         box.add(this.m_delBtn);
      } else {
         box.add(Box.createVerticalGlue());
         box.add(this.m_disableBtn);
         box.add(Box.createVerticalStrut(6));
         box.add(this.m_enableBtn);
      }
      this.m_buttonPanel.removeAll();
      this.m_buttonPanel.add(box, "Center");
   }

   public Property getProperty() {
      return this.m_model.getProperty();
   }

   public EnumeratedValue[] getEnumeratedValues() {
      return this.m_model.getEnumeratedValues();
   }

   public EnumeratedValueComboBox getDefaultValueComboBox() {
      return this.m_defaultBox;
   }

   public JCheckBox getDefaultIsTrueCheckBox() {
      return this.m_defaultIsTrue;
   }

   public JCheckBox getIsMultiSelectCheckBox() {
      return this.m_isMultiSelectCheckBox;
   }

   /**
    * Builds every component once. The first button box holds add, edit and delete, the same layout
    * config produces when there is no Property; config later replaces it.
    */
   private void init() {
      this.m_addBtn = ButtonFactory.createButton(Res.getActionInfo(Res.PROP_ENUM_EDITOR_ADD_BUTTON_ACTION), null);
      this.m_editBtn = ButtonFactory.createButton(Res.getActionInfo(Res.PROP_ENUM_EDITOR_EDIT_BUTTON_ACTION), null);
      this.m_delBtn = ButtonFactory.createButton(Res.getActionInfo(Res.PROP_ENUM_EDITOR_DELETE_BUTTON_ACTION), null);
      this.m_disableBtn = ButtonFactory.createButton(Res.getActionInfo(Res.PROP_ENUM_EDITOR_DISABLE_BUTTON_ACTION), null);
      this.m_enableBtn = ButtonFactory.createButton(Res.getActionInfo(Res.PROP_ENUM_EDITOR_ENABLE_BUTTON_ACTION), null);
      this.m_defaultBox = new EnumeratedValueComboBox();
      this.m_defaultBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            // A user pick makes that item the only default value. A null selection, as in an empty
            // combo, sets the defaults to an empty array.
            if (!PropertyEnumEditor.this.m_isAdjusting) {
               EnumeratedValue ev = (EnumeratedValue)PropertyEnumEditor.this.m_defaultBox.getSelectedItem();
               PropertyEnumEditor.this.getModel().setDefaultValues(ev == null ? new EnumeratedValue[0] : new EnumeratedValue[]{ev});
            }

         }
      });
      this.m_defaultIsTrue = ButtonFactory.createCheckBox(Res.getActionInfo(Res.PROP_ENUM_EDITOR_DEFAULT_IS_TRUE_CHECKBOX_ACTION), null);
      this.m_isMultiSelectCheckBox = ButtonFactory.createCheckBox(Res.getActionInfo(Res.PROP_ENUM_EDITOR_ENUM_IS_MULTI_SELECT_CHECKBOX_ACTION), null);
      // Gives the five buttons one common size so the stacked column lines up whichever set config
      // shows.
      UIUtil.makeSameSize(new JComponent[]{this.m_addBtn, this.m_editBtn, this.m_delBtn, this.m_disableBtn, this.m_enableBtn});
      this.m_tableModel = new EnumTableModel();
      this.m_table = new EnumTable(this.m_tableModel);
      // Dragging and the buttons all work on the one selected row.
      this.m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.m_table.setRowSelectionAllowed(true);
      this.m_table.setShowGrid(false);
      this.setLayout(new BorderLayout());
      this.m_tableScroll = new JScrollPane(this.m_table);
      this.m_tableScroll.getViewport().setBackground(Color.white);
      // Keeps the scroll pane's natural width but fixes its preferred height at 150 pixels.
      this.m_tableScroll.setPreferredSize(new Dimension(this.m_tableScroll.getPreferredSize().width, 150));
      // The table is registered as both drop target and drag source. EnumTable supplies the
      // callbacks through its StDrop and StDrag implementations.
      this.m_dropTarget = new StDropTarget(this.m_table);
      this.m_dragSource = new StDragSource(this.m_table, 3);
      // Must come after the table and all buttons exist, since the listeners are attached to them.
      this.addListeners();
      JPanel all = new JPanel();
      all.setLayout(new BorderLayout());
      Box hBox = Box.createHorizontalBox();
      hBox.add(this.m_tableScroll);
      hBox.add(Box.createHorizontalStrut(6));
      all.add(hBox, "Center");
      this.m_buttonPanel = new JPanel();
      this.m_buttonPanel.setLayout(new BorderLayout());
      Box box = Box.createVerticalBox();
      box.add(this.m_addBtn);
      box.add(Box.createVerticalStrut(6));
      box.add(this.m_editBtn);
      box.add(Box.createVerticalStrut(6));
      box.add(this.m_delBtn);
      this.m_buttonPanel.add(box, "Center");
      all.add(this.m_buttonPanel, "East");
      all.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      this.add(all, "Center");
      this.setBorder(new TitledBorder(Res.getString(Res.POSSIBLE_VALUES_TITLE_BORDER)));
   }

   private void addListeners() {
      this.m_table.addMouseListener(new MouseAdapter() {
         // Sets the buttons from the table's selected row. Edit turns on for any row. Boolean
         // models never get delete, enable or disable here. For a restricted Property enable and
         // disable are left as they were; otherwise exactly one of them is on. For example, an
         // enabled value turns disable on and enable off. With no selection all four are turned
         // off.
         public void mousePressed(MouseEvent event) {
            int row = PropertyEnumEditor.this.m_table.getSelectedRow();
            if (row >= 0) {
               PropertyEnumEditor.this.m_editBtn.setEnabled(true);
               if (!PropertyEnumEditor.this.m_model.isBoolean()) {
                  if (PropertyEnumEditor.this.m_model.getProperty() == null) {
                     PropertyEnumEditor.this.m_delBtn.setEnabled(true);
                  } else if (!PropertyEnumEditor.this.m_model.isPropertyRestricted()) {
                     Object anEnum = PropertyEnumEditor.this.m_model.getRowObject(row);
                     if (anEnum != null) {
                        PropertyEnumEditor.this.m_disableBtn.setEnabled(((EnumeratedValue)anEnum).isEnabled());
                        PropertyEnumEditor.this.m_enableBtn.setEnabled(!((EnumeratedValue)anEnum).isEnabled());
                     }
                  }
               }
            } else {
               PropertyEnumEditor.this.m_editBtn.setEnabled(false);
               PropertyEnumEditor.this.m_delBtn.setEnabled(false);
               PropertyEnumEditor.this.m_enableBtn.setEnabled(false);
               PropertyEnumEditor.this.m_disableBtn.setEnabled(false);
            }

         }
      });
      this.m_addBtn.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            // EnumComponent gets the boolean flag and the current values, and also serves as the
            // dialog's validator. On OK the new value is added, and its row is looked up with
            // getRowOf and selected. The default combo is refreshed because the set of enabled
            // values has grown.
            EnumeratedValue[] enums = PropertyEnumEditor.this.m_model.getEnumeratedValues();
            EnumComponent comp = new EnumComponent(PropertyEnumEditor.this.m_model.isBoolean(), enums);
            OkCancelDialog dlg = OkCancelDialog.create(PropertyEnumEditor.this, Res.getString(Res.ADD_ENUM_DIALOG_TITLE), true);
            dlg.addCenterPanel(comp);
            dlg.setInputValidator(comp);
            dlg.show();
            if (dlg.isOK()) {
               EnumeratedValue enumval = comp.getEnumValue();
               PropertyEnumEditor.this.m_model.addEnum(enumval);
               PropertyEnumEditor.this.m_tableModel.fireTableStructureChanged();
               int index = PropertyEnumEditor.this.m_model.getRowOf(enumval);
               PropertyEnumEditor.this.m_table.setRowSelectionInterval(index, index);
               PropertyEnumEditor.this.fixDefaultCombo();
            }

         }
      });
      this.m_editBtn.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            // Without a Property the dialog fields are editable. With one, comp.setEditable
            // receives false. The value is edited in place through setEnumValue.
            int row = PropertyEnumEditor.this.m_table.getSelectedRow();
            if (row >= 0) {
               EnumeratedValue[] enums = PropertyEnumEditor.this.m_model.getEnumeratedValues();
               Object enumval = PropertyEnumEditor.this.m_model.getRowObject(row);
               if (enumval != null) {
                  EnumComponent comp = new EnumComponent(PropertyEnumEditor.this.m_model.isBoolean(), enums);
                  EnumeratedValue ev = (EnumeratedValue)enumval;
                  comp.setEnumValue(ev);
                  comp.setEditable(PropertyEnumEditor.this.m_model.getProperty() == null);
                  OkCancelDialog dlg = OkCancelDialog.create(PropertyEnumEditor.this, Res.getString(Res.EDIT_ENUM_DIALOG_TITLE), true);
                  dlg.addCenterPanel(comp);
                  dlg.setInputValidator(comp);
                  // The parent is captured before the dialog runs so that parentChanged can
                  // compare it with the value's parent afterwards.
                  EnumeratedValue oldParent = ev.getParentValue();
                  dlg.show();
                  if (dlg.isOK()) {
                     ev.getParentValue();
                     PropertyEnumEditor.this.m_model.parentChanged(oldParent, ev);
                     ev.setDisplayName(comp.getDisplayName());
                     PropertyEnumEditor.this.m_tableModel.fireTableStructureChanged();
                     // The row is looked up again because a parent change may have moved the value
                     // to a different position.
                     row = PropertyEnumEditor.this.m_model.getRowOf(ev);
                     PropertyEnumEditor.this.m_table.setRowSelectionInterval(row, row);
                     PropertyEnumEditor.this.fixDefaultCombo();
                     PropertyEnumEditor.this.m_editBtn.setEnabled(PropertyEnumEditor.this.m_model.getProperty() != null);
                     if (PropertyEnumEditor.this.m_model.getProperty() == null) {
                        PropertyEnumEditor.this.m_delBtn.setEnabled(false);
                     } else {
                        PropertyEnumEditor.this.m_enableBtn.setEnabled(false);
                        PropertyEnumEditor.this.m_disableBtn.setEnabled(false);
                     }
                  }
               }
            }

         }
      });
      this.m_delBtn.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            // Nothing is removed unless the user answers YES. removeEnumAt takes the table row,
            // which matches the model row because EnumTableModel reads rows straight from the
            // model. Edit and delete are then turned off, since the selection no longer names the
            // removed value.
            int row = PropertyEnumEditor.this.m_table.getSelectedRow();
            if (row >= 0) {
               Object enumval = PropertyEnumEditor.this.m_model.getRowObject(row);
               if (enumval != null) {
                  ErrorHandlerOption[] opts = new ErrorHandlerOption[]{ErrorHandlerOption.YES, ErrorHandlerOption.NO};
                  ErrorHandlerOption ret = PropertyEnumEditor.this.m_handler.handleMessage(null, Res.formatKey(Res.DELETE_ENUM_VALUE_CONFIRM_MSG, new Object[]{enumval.toString()}), opts, 1, 1, 0);
                  if (ret == ErrorHandlerOption.YES) {
                     PropertyEnumEditor.this.m_model.removeEnumAt(row);
                     PropertyEnumEditor.this.m_tableModel.fireTableStructureChanged();
                     PropertyEnumEditor.this.fixDefaultCombo();
                     PropertyEnumEditor.this.m_editBtn.setEnabled(false);
                     PropertyEnumEditor.this.m_delBtn.setEnabled(false);
                  }
               }
            }

         }
      });
      // The flag is set directly on the EnumeratedValue, with no model call. fixDefaultCombo must
      // follow because it fills the combo only from getEnabledEnums, which now includes this
      // value. The two buttons then swap state.
      this.m_enableBtn.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            int row = PropertyEnumEditor.this.m_table.getSelectedRow();
            if (row >= 0) {
               Object enumval = PropertyEnumEditor.this.m_model.getRowObject(row);
               if (enumval != null) {
                  ErrorHandlerOption[] opts = new ErrorHandlerOption[]{ErrorHandlerOption.YES, ErrorHandlerOption.NO};
                  ErrorHandlerOption ret = PropertyEnumEditor.this.m_handler.handleMessage(null, Res.formatKey(Res.ENABLE_ENUM_CONFIRM_MSG, new Object[]{enumval.toString()}), opts, 0, 1, 3);
                  if (ret == ErrorHandlerOption.YES) {
                     EnumeratedValue ev = (EnumeratedValue)enumval;
                     ev.setEnabled(true);
                     PropertyEnumEditor.this.fixDefaultCombo();
                     PropertyEnumEditor.this.m_enableBtn.setEnabled(false);
                     PropertyEnumEditor.this.m_disableBtn.setEnabled(true);
                     PropertyEnumEditor.this.m_tableModel.fireTableStructureChanged();
                  }
               }
            }

         }
      });
      // A value that is currently a default cannot be disabled: the error message is shown and the
      // method returns before any confirmation. Otherwise the steps mirror enabling, and
      // fixDefaultCombo drops the value from the default choices.
      this.m_disableBtn.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            int row = PropertyEnumEditor.this.m_table.getSelectedRow();
            if (row >= 0) {
               EnumeratedValue ev = (EnumeratedValue)PropertyEnumEditor.this.m_model.getRowObject(row);
               if (ev != null) {
                  if (PropertyEnumEditor.this.m_model.isDefaultValue(ev)) {
                     PropertyEnumEditor.this.m_handler.handleMessage(null, Res.formatKey(Res.DEFAULT_ENUM_DISABLED_ERROR_MSG, new Object[]{ev.getDisplayName()}), null, 0, 0, 1);
                     return;
                  }

                  ErrorHandlerOption[] opts = new ErrorHandlerOption[]{ErrorHandlerOption.YES, ErrorHandlerOption.NO};
                  ErrorHandlerOption ret = PropertyEnumEditor.this.m_handler.handleMessage(null, Res.formatKey(Res.DISABLE_ENUM_CONFIRM_MSG, new Object[]{ev.getDisplayName()}), opts, 0, 1, 3);
                  if (ret == ErrorHandlerOption.YES) {
                     ev.setEnabled(false);
                     PropertyEnumEditor.this.fixDefaultCombo();
                     PropertyEnumEditor.this.m_enableBtn.setEnabled(true);
                     PropertyEnumEditor.this.m_disableBtn.setEnabled(false);
                     PropertyEnumEditor.this.m_tableModel.fireTableStructureChanged();
                  }
               }
            }

         }
      });
   }

   /**
    * Sets the state of the child components rather than calling super.setEnabled. Edit follows
    * enable only when a row is selected. Enable and disable always go off until the next row
    * press. For a restricted SDK type, enable is forced false after the table and edit button are
    * set, so it affects only the background colors and the add and delete buttons.
    */
   public void setEnabled(boolean enable) {
      boolean isRestrictedType = this.m_model.getProperty() != null && SDKTypeUtils.isRestrictedType(this.m_model.getProperty().getType());
      boolean selected = this.m_table.getSelectedRow() >= 0;
      this.m_editBtn.setEnabled(enable && selected);
      this.m_table.setEnabled(enable);
      this.m_enableBtn.setEnabled(false);
      this.m_disableBtn.setEnabled(false);
      if (isRestrictedType) {
         enable = false;
      }

      // An enabled editor shows a white table; otherwise the table and viewport take the panel's
      // background.
      if (enable) {
         this.m_tableScroll.getViewport().setBackground(Color.white);
         this.m_table.setBackground(Color.white);
      } else {
         this.m_tableScroll.getViewport().setBackground(this.getBackground());
         this.m_table.setBackground(this.getBackground());
      }

      // Add and delete rules: boolean models turn both off. Without a Property, add follows enable
      // and delete also needs a selected row. A restricted Property turns add off. Any other
      // Property lets add follow enable and leaves delete as it was.
      if (this.m_model.isBoolean()) {
         this.m_addBtn.setEnabled(false);
         this.m_delBtn.setEnabled(false);
      } else if (this.m_model.getProperty() == null) {
         this.m_addBtn.setEnabled(enable);
         this.m_delBtn.setEnabled(enable && selected);
      } else if (this.m_model.isPropertyRestricted()) {
         Property p = this.m_model.getProperty();
         boolean allowEnableDisable = false;
         if (p != null && SDKTypeUtils.isTask(p.getType()) && p.getName().equals("StTaskStatus")) {
            ServerAdministration sa = p.getServer().getAdministration();
            allowEnableDisable = sa.hasPermissions(new PermissionCollection(Permission.SERVER_MODIFY_SCHEMA));
         }

         this.m_addBtn.setEnabled(false);
      } else {
         this.m_addBtn.setEnabled(enable);
      }

   }

   /**
    * Copies the model's state into the default controls. Both checkboxes are set first. In
    * multi-select mode the model's defaults string goes to the external text field, if one was
    * given. Otherwise the combo is refilled with enabled values only and the model's default is
    * selected. m_isAdjusting stays true across removeAllItems, addItem and setSelectedItem, so the
    * combo listener ignores the events they raise.
    */
   private void fixDefaultCombo() {
      this.m_isAdjusting = true;
      this.m_isMultiSelectCheckBox.setSelected(this.m_model.getisMulti());
      this.m_defaultIsTrue.setSelected(this.m_model.getDefaultIsTrue());
      if (this.m_model.getisMulti()) {
         if (this.m_defaultValueField != null) {
            this.m_defaultValueField.setText(this.getModel().getDefaultValuesString());
         }
         this.m_isAdjusting = false;

      } else {
         this.m_defaultBox.removeAllItems();
         EnumeratedValue[] allItems = this.m_model.getEnabledEnums();

         for(int i = 0; i < allItems.length; ++i) {
            this.m_defaultBox.addItem(allItems[i]);
         }

         this.m_defaultBox.setSelectedItem(this.m_model.getDefaultValue());
         this.m_isAdjusting = false;
      }
   }

   /**
    * Gives the scroll pane's preferred width, which includes the table.
    */
   public int getTableWidth() {
      return this.m_tableScroll.getPreferredSize().width;
   }

   /**
    * Table that reorders its own rows by dragging. selectedIndex and moving hold the dragged row
    * and value from getDragObject until successfulDrop or failedDrop resets them to -1 and null.
    */
   private class EnumTable extends StTable implements StDrop, StDrag, StAutoScroll {
      private Object moving;
      private int selectedIndex;

      public EnumTable(TableModel model) {
         super(model);
         this.moving = null;
         this.selectedIndex = -1;
      }

      /**
       * A drop on the dragged row itself is refused. A drop on empty space below the rows (row -1)
       * is accepted and means the end of the list. Otherwise the target's parent chain is walked
       * up, comparing by identity. Example: dragging A onto C, where C's parent is B and B's
       * parent is A: C's parent B is not A, then B's parent is A, so the result is false. Reaching
       * a value with no parent returns true.
       */
      public boolean canAcceptDrop(Point pt, TransferableObject transfer, int action) {
         Object src = transfer.getSource();
         if (PropertyEnumEditor.this.m_model != null && src != null) {
            int row = this.rowAtPoint(pt);
            if (row == this.selectedIndex) {
               return false;
            } else if (row == -1) {
               return true;
            } else {
               EnumeratedValue selection = (EnumeratedValue)PropertyEnumEditor.this.m_model.getRowObject(this.selectedIndex);
               EnumeratedValue dropEv = (EnumeratedValue)PropertyEnumEditor.this.m_model.getRowObject(row);

               // a value may not be dropped onto one of its own descendants
               do {
                  if (dropEv.getParentValue() == null) {
                     return true;
                  }

                  if (dropEv.getParentValue() == selection) {
                     return false;
                  }

                  dropEv = dropEv.getParentValue();
               } while(true);
            }
         } else {
            return false;
         }
      }

      /**
       * Moves the value to the target row, then fixes the selection. If the source was below the
       * target the index goes up by one: a value dragged from row 5 onto row 2 ends with row 3
       * selected. A drop on empty space moves the value to the row count taken before the move and
       * selects the last row, len - 1.
       */
      public boolean completeDrop(TransferableObject to, Point pt, int action) {
         if (PropertyEnumEditor.this.m_model == null) {
            return false;
         } else {
            Object source = to.getSource();
            int index = this.rowAtPoint(pt);
            if (index != -1) {
               EnumeratedValue ev = (EnumeratedValue)source;
               int sourceRow = PropertyEnumEditor.this.m_model.getRowOf(ev);
               PropertyEnumEditor.this.m_model.moveEnum(ev, index, false);
               PropertyEnumEditor.this.m_tableModel.fireTableStructureChanged();
               if (sourceRow > index) {
                  ++index;
               }

               this.setRowSelectionInterval(index, index);
            } else {
               int len = PropertyEnumEditor.this.m_model.getRowCount();
               PropertyEnumEditor.this.m_model.moveEnum((EnumeratedValue)source, len, false);
               PropertyEnumEditor.this.m_tableModel.fireTableStructureChanged();
               this.setRowSelectionInterval(len - 1, len - 1);
            }

            return true;
         }
      }

      /**
       * Records the selected row when a drag starts. With no selection there is nothing to drag,
       * so null is returned and moving is cleared.
       */
      public TransferableObject getDragObject(int action) {
         this.selectedIndex = PropertyEnumEditor.this.m_table.getSelectedRow();
         if (this.selectedIndex >= 0) {
            this.moving = PropertyEnumEditor.this.m_model.getRowObject(this.selectedIndex);
            return new TransferableObject(this.moving);
         } else {
            this.moving = null;
            return null;
         }
      }

      /**
       * Resets the drag state only if a value was being moved. failedDrop below resets it in every
       * case.
       */
      public void successfulDrop(int type) {
         if (this.moving != null) {
            this.moving = null;
            this.selectedIndex = -1;
         }

      }

      public void failedDrop() {
         this.moving = null;
         this.selectedIndex = -1;
      }

      /**
       * Each inset is the distance from a table edge to the visible rectangle plus the 10-pixel
       * margin. Example: a visible rect at y 100, height 200, in a 1000-pixel-tall table gives top
       * 110 and bottom 1000 - 100 - 200 + 10 = 710.
       */
      public Insets getAutoscrollInsets() {
         Rectangle r = this.getVisibleRect();
         Dimension size = this.getSize();
         Insets i = new Insets(r.y + PropertyEnumEditor.scrollInsets.top, r.x + PropertyEnumEditor.scrollInsets.left, size.height - r.y - r.height + PropertyEnumEditor.scrollInsets.bottom, size.width - r.x - r.width + PropertyEnumEditor.scrollInsets.right);
         return i;
      }

      /**
       * Each call moves a scroll bar one unit toward every edge whose 10-pixel band holds the
       * location, so near a corner both bars move. Without an enclosing JScrollPane nothing
       * happens.
       */
      public void autoscroll(Point location) {
         JScrollPane scroller = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
         if (scroller != null) {
            JScrollBar hBar = scroller.getHorizontalScrollBar();
            JScrollBar vBar = scroller.getVerticalScrollBar();
            Rectangle r = this.getVisibleRect();
            if (location.x <= r.x + PropertyEnumEditor.scrollInsets.left) {
               hBar.setValue(hBar.getValue() - hBar.getUnitIncrement(-1));
            }

            if (location.y <= r.y + PropertyEnumEditor.scrollInsets.top) {
               vBar.setValue(vBar.getValue() - vBar.getUnitIncrement(-1));
            }

            if (location.x >= r.x + r.width - PropertyEnumEditor.scrollInsets.right) {
               hBar.setValue(hBar.getValue() + hBar.getUnitIncrement(1));
            }

            if (location.y >= r.y + r.height - PropertyEnumEditor.scrollInsets.bottom) {
               vBar.setValue(vBar.getValue() + vBar.getUnitIncrement(1));
            }

         }
      }
   }

   /**
    * Text field that fixDefaultCombo fills with the model's defaults string in multi-select mode.
    * While it is null that step is skipped.
    */
   public void setDefaultValueField(JTextField defaultValueField) {
      this.m_defaultValueField = defaultValueField;
   }
}
