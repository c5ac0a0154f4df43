/*
 * Lets the user view and edit a project's alternate property editors, each pairing an item type
 * with a program path. A table backed by ProjectEditorsTableModel, wrapped in TableModelAdapter
 * for Swing, sits above a type combo, a path field with a Browse button, and Add/Modify/Delete
 * buttons. Selecting a row pushes its type into the combo, and the combo's listener loads the
 * project's stored path for that type and recomputes which buttons are enabled. Add and Modify
 * send the combo's display name and the path to the model, refresh the table and reselect the
 * affected row.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.L10N;
import com.borland.cylavan.gui.model.ProjectEditorsTableModel;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.TableModelAdapter;
import com.caltalix.cylavan.gui.utility.CustomFileChooser;
import com.caltalix.cylavan.gui.utility.CustomFileFilter;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.caltalix.cylavan.gui.utility.StTable;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.Type;
import com.cylavan.TypeCollection;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel listing the alternate property editors of a project, one per item type.
 */
public class ProjectEditorsPanel extends JPanel
{
  //
  // Constants
  //
  private static final String EMPTY = "";
  private static final String UI_SPACE_8 = "6";
  private static final String UI_SPACE_15 = "12";

  //
  // Members
  //
  private Project m_project;
  /**
   * Holds the editor data; every table refresh goes through m_swingmodel.fireTableDataChanged so
   * the StTable sees changes made here.
   */
  private ProjectEditorsTableModel m_model;
  private TableModelAdapter m_swingmodel;
  private StTable m_table;

  private JButton m_add;
  private JButton m_modify;
  private JButton m_delete;

  private JComboBox m_type;
  private JLabel m_typeLabel;

  private Length256Field m_path;
  private JButton m_browse;

  /**
   * Read only when the path field is built, where it decides whether the user may type a path as
   * well as browse for one.
   */
  private boolean m_editFields = true;

  /**
   * Makes this panel the parent of the error shown by UserInput.showError when Add or Modify is
   * pressed with an empty path.
   */
  private ErrorHandlerImpl m_handler = new ErrorHandlerImpl(this);


  /**
   * Build a new page.
   */
  public ProjectEditorsPanel(Project project)
  {
    //
    // Data
    //
    m_project = project;
    setLayout(new BorderLayout());
    m_model = new ProjectEditorsTableModel(m_project);
    m_swingmodel = new TableModelAdapter(m_model);
    m_table = new StTable(m_swingmodel);
    m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_table.setShowGrid(false); // No grid

    // 
    // The table.
    //
    JScrollPane scrollPane = new JScrollPane(m_table);
    // Gives the viewport the table's background so the empty space below the last row matches the
    // rows.
    scrollPane.getViewport().setBackground(m_table.getBackground());
    // Keeps the scroll pane's natural width but fixes its preferred height at 200 pixels.
    scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width, 200));
    add(scrollPane, BorderLayout.CENTER);

    m_table.getSelectionModel().addListSelectionListener
    (
      new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e)
        {
          // getSelectedRow returns -1 while the selection is cleared, for example during a table
          // refresh, and the combo is then left alone.
          int selectedRow = m_table.getSelectedRow();
          if (selectedRow != -1)
          {
            Item.Type type = m_model.getTypeAt(selectedRow);
            // setSelectedItem fires the combo's action listeners, so the path field and button
            // states follow the chosen row.
            m_type.setSelectedItem(type.getDisplayName());
          }
        }
      }
    );

    //
    // The label/combo.
    //
    m_typeLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.PROJECT_EDITORS_TYPE_LABEL_ACTION));
    m_type = new JComboBox();
    m_type.addActionListener
    (
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          String typeName = (String) m_type.getSelectedItem();
          // The combo holds display names, so when getType finds nothing for the text, the lookup
          // is retried by display name.
          Item.Type type = m_model.getType(typeName);
          if (type == null)
          {
            type = (Item.Type) m_model.findTypeByDisplayName(typeName);
          }

          // Update path to what's in the project:
          String path = m_project.getAlternateEditorPath(type);
          // Replaces whatever the user typed with the path the project holds for the type.
          m_path.setText(path);

          setEnablement();
        }
      }// ActionListener(actionPerformed)
    );
    m_typeLabel.setLabelFor(m_type);

    Box typeBox = Box.createHorizontalBox();
    typeBox.add(m_typeLabel);
    typeBox.add(Box.createHorizontalStrut(6));
    typeBox.add(UI.left(m_type));

    //
    // The path.
    //
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());

    m_path = new Length256Field(EMPTY);
    m_path.setEditable(m_editFields);
    m_browse = ButtonFactory.createButton(Res.getActionInfo(Res.PROJECT_EDITORS_BROWSE_FILE_BUTTON_ACTION), null);
    m_browse.addActionListener
    (
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Opens the chooser at the path currently in the field.
          CustomFileChooser chooser =
            new CustomFileChooser(m_path.getText());

          // Only show these program file extensions
          CustomFileFilter filt =
            new CustomFileFilter(new String[]{"exe", "bat", "cmd"}, "(*.exe, *.bat, *.cmd)");
          chooser.setFileFilter(filt);

          // Only a program to choose.
          chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

          // Tell it what this file is for.
          chooser.setApproveButtonText(Res.getString(Res.FILE_CHOOSER_OK));
          chooser.setDialogTitle(Res.getString(Res.FILE_CHOOSER_SELECT_FILE));

          // Let the user re-select the current setting if they want to.
          int value = chooser.showDialog(ProjectEditorsPanel.this, Res.getString(Res.FILE_CHOOSER_OK));

          // If they didn't cancel, then use the selection.
          if (value == JFileChooser.APPROVE_OPTION)
          {
            m_path.setText(chooser.getSelectedFile().getPath());
            // Records the chosen file's folder through UIUtil so later file choosers can start
            // there.
            UIUtil.setFileChooserDir(chooser.getSelectedFile().getParentFile());

          } // if
        }
      }// ActionListener(actionPerformed)
    );

    Container cont = UI.horiz(UI_SPACE_15, m_path, UI_SPACE_8, m_browse);

    //
    // ADD/MODIFY/DELETE
    //
    m_add = ButtonFactory.createButton(Res.getActionInfo(Res.PROCESS_RULES_ADD_BUTTON_ACTION), null);
    m_add.addActionListener
    (
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          // True appends a new editor for the combo's type.
          addOrUpdate(true);
        }
      }
    );

    m_modify = ButtonFactory.createButton(Res.getActionInfo(Res.PROCESS_RULES_MODIFY_BUTTON_ACTION), null);
    m_modify.addActionListener
    (
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          // False updates the editor of the combo's type in place rather than adding a row.
          addOrUpdate(false);
        }
      }
    );

    m_delete = ButtonFactory.createButton(Res.getActionInfo(Res.PROCESS_RULES_DELETE_BUTTON_ACTION), null);
    m_delete.addActionListener
    (
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          int row = m_table.getSelectedRow();
          m_model.removeEditor(row);
          if (m_model.getRowCount() > 0)
          {
            // When rows remain, selects the row just above the removed one.
            m_table.getSelectionModel().setSelectionInterval(row - 1, row - 1);
          }
          m_table.revalidate();
          setEnablement();
        }
      }
    );

    Box buttons = Box.createHorizontalBox();
    buttons.add(m_add);
    buttons.add(Box.createHorizontalStrut(6));
    buttons.add(m_modify);
    buttons.add(Box.createHorizontalStrut(6));
    buttons.add(m_delete);
    buttons.add(Box.createHorizontalStrut(6));

    //
    // Total
    //
    Box box = Box.createVerticalBox();
    box.add(Box.createVerticalStrut(6));
    box.add(typeBox);
    box.add(Box.createVerticalStrut(6));
    box.add(cont);
    box.add(Box.createVerticalStrut(6));
    box.add(buttons);
    add(box, BorderLayout.SOUTH);

    //
    // Initialize the dialog
    //
    initTypeCombo();
    // Initialisation runs last because the combo and table listeners use m_path and setEnablement
    // uses the buttons, all created above. Selecting the first row loads its type and path through
    // the listeners; with no rows, the first combo entry is chosen instead.
    if (m_model.getRowCount() > 0)
    {
      m_table.getSelectionModel().setSelectionInterval(0, 0);
    } // if
    else
    {
      m_type.setSelectedIndex(0);
    }

    // Set enable/disablement.
    setEnablement();

  } // ProjectEditorsPanel()


  /**
   * Fills the type combo with the display names of the server's types that the model accepts as
   * alternate-editor types, sorted by L10N.sort, in a new DefaultComboBoxModel that replaces the
   * old one.
   */
  private void initTypeCombo()
  {
    // Put all potential alternate-editor types in the combobox.

    Vector choices = new Vector();
    TypeCollection tc = m_project.getServer().getTypes();

    for (int i = 0; i < tc.size(); i++)
    {
      Type t = (Type) tc.get(i);
      if (m_model.isPotentialAPEType(t))
      {
        choices.add(t.getDisplayName());
      } // if
    } // for

    // Copy the names into an array for sorting.
    String[] choicesA = new String[choices.size()];
    for (int i = 0; i < choices.size(); i++)
    {
      choicesA[i] = (String) choices.get(i);
    } // for

    // L10N.sort takes an array, which is why the names are copied out of the Vector and copied
    // back after sorting.
    L10N.sort(choicesA);

    // Refill the vector in sorted order.
    choices.clear();
    for (int i = 0; i < choicesA.length; i++)
    {
      choices.add(choicesA[i]);
    } // for

    // Build the new list.
    ComboBoxModel model = new DefaultComboBoxModel(choices);

    m_type.setModel(model);

  } // initTypeCombo()


  /**
   * Add or update the selected type alternate editor (determined by the Update Flag).
   *
   * @param add the update flag: true -> add; false -> update.
   */
  private void addOrUpdate(boolean add)
  {
    String type = (String) m_type.getSelectedItem();
    String path = m_path.getText();
    int indexToSelect;

    // An empty or null path is rejected with an error message and neither the model nor the
    // selection changes.
    if ((path == null) || (path.equals(EMPTY)))
    {
      UserInput.showError(m_handler, Res.getString(Res.ALTERNATE_PROP_EDITOR_WARNING_MESSAGE));
    } // if path is empty.
    else
    {

      if (add)
      {
        // addEditor returns the index of the new row, which is selected below.
        indexToSelect = m_model.addEditor(type, path);
        m_swingmodel.fireTableDataChanged();
      }
      else
      {
        // An update keeps the row that is already selected.
        indexToSelect = m_table.getSelectedRow();
        m_model.updateEditor(type, path);
        m_swingmodel.fireTableDataChanged();
      }

      m_swingmodel.fireTableDataChanged();
      // A full table data change clears the JTable selection, so the row is selected again here,
      // which also brings the combo into line through the selection listener.
      m_table.getSelectionModel().setSelectionInterval(indexToSelect, indexToSelect);
      setEnablement();
    }

  } // addOrUpdate(Update)


  /**
   * Make the window match current context.
   */
  private void setEnablement()
  {
    String typeDisplayName = (String) m_type.getSelectedItem();
    // A type is new when the model's getType finds nothing for the selected display name. For
    // example, a combo entry with no editor enables Add and disables Modify, while Delete depends
    // only on whether a table row is selected.
    boolean isNew = m_model.getType(typeDisplayName) == null;

    // Set this dialog to match current settings.
    m_add.setEnabled(isNew);
    m_modify.setEnabled(!isNew);
    m_delete.setEnabled(m_table.getSelectedRow() != -1);

  } // setEnablement()


  /**
   * Called by the OK button to verify user-entered data.
   */
  public boolean verifyEditors()
  {
    return true;

  } // verifyEditors()


} // class ProjectEditorsPanel
