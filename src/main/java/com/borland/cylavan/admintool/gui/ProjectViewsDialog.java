/*
 * A dialog showing a read-only table with one row per project view, sorted by project name and
 * then by view name, where the user selects rows to exclude. The constructor sorts the caller's
 * project array, builds the rows in tableData, and preselects rows from the named search
 * configuration's excluded projects and excluded project views. Save and Cancel hide the dialog
 * and set the saved and canceled flags. Callers then read saved(), canceled() and getSelection().
 * Table row indices map straight into tableData because no row sorter is installed.
 */
package com.borland.cylavan.admintool.gui;

import com.microfocus.cylavan.search.config.ConfigurationsData;
import com.microfocus.cylavan.search.config.CylaVanSearchConfig;
import com.cylavan.Project;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

/**
 * 
 *List of projects and views to select for exclusion
 * 
 */
public class ProjectViewsDialog extends JDialog {

  /**
   * Orders by name ignoring case, so "alpha" and "Alpha" tie and keep their relative order in
   * Arrays.sort.
   */
  static final Comparator<View> VIEW_COMPARATOR = new Comparator<View>() {
    public int compare(View v1, View v2) {
      return v1.getName().compareToIgnoreCase(v2.getName());
    }
  };
  
  static final Comparator<Project> PROJECT_COMPARATOR = new Comparator<Project>() {
    public int compare(Project p1, Project p2) {
      return p1.getName().compareToIgnoreCase(p2.getName());
    }
  };
  
  /**
   * Default serial version UID.  
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * Array of selected projects 
   */
  private Project[] projects = null;

  /**
   * Table of project/view rows
   */
  private JTable list = null;
  
  /**
   * Configuration name
   */
  private String configurationName = null;
  
  /**
   * Both flags change only through the buttons; userCanceled starts true, so a dialog closed from
   * its title bar reports canceled.
   */
  private boolean userSaved = false;
  
  private boolean userCanceled = true;
  
  /**
   * Row store built by getDataValues; each row is {Project, View}, and getSelection, getRow and
   * getRows index into it.
   */
  private Object[][] tableData = null;
  
  public ProjectViewsDialog(Project[] prjs, String cfgName) 
  {
    projects = prjs;
    // Arrays.sort works in place, so the caller's array is reordered as well.
    Arrays.sort(projects, PROJECT_COMPARATOR);
    configurationName = cfgName;    
    loadComponents();
  }

  /**
   * Accessors 
   */
  public String getConfigurationName() 
  {
    return configurationName;
  }
  
  protected void deselect() 
  {
    // Clears every selected row, including those preselected from the configuration.
    getList().getSelectionModel().clearSelection();
  }
  
  protected void setCancel(boolean value) 
  {
    userCanceled = value;    
  }
  
  public boolean canceled() 
  {    
    return userCanceled;    
  }
  
  protected void setSave(boolean value) 
  {
    userSaved = value;    
  }
  
  public boolean saved() 
  {
    return userSaved;    
  }
  
  private JTable getList() 
  {
    return list;  
  }
  
  private Project[] getProjects() 
  {
    return projects;  
  }
  
  private Object[][] getTableData() 
  {
    return tableData;
  }
  
  private String[] CreateColumnHeader()
  {
    String columnNames[] = new String[2];
    columnNames[0] = Res.getString(Res.PROJECT_NAME);
    columnNames[1] = Res.getString(Res.VIEW_NAME);
    return columnNames;    
  }
  
 
  
  /**
   * Builds the table rows: one row per view, holding its project in
   * column 0 and the view in column 1.
   */
  private Object[][] getDataValues()
  {
    /**
     * map project -> view lists
     */
    Map<Project, View[]> dataValues = loadData();  
    // Totals the view counts to size the row array; a project with no views adds no rows.
    int count = 0;
    for (Project project : dataValues.keySet())
    {
      count += dataValues.get(project).length;
    }
    int i = 0;
    Object[][] data = new Object[count][2];   
 
    // Walks the sorted project array rather than the HashMap keys, whose order is unspecified, so
    // rows follow project name order.
    for (Project project : getProjects())
    {
      View[] views = dataValues.get(project);      
      for (View view: views)
      {
        data[i][0] = project;
        data[i][1] = view;
        i++;
      }      
    }    
    // Kept so later lookups resolve the same row indices the table shows.
    tableData = data;
    return getTableData();  
  }

  private Map<Project, View[]> loadData()
  {
    /**
     * map project -> view lists
     */
    Map<Project, View[]> dataValues = new HashMap<Project, View[]>();
    for (Project project : getProjects())
    {
      View[] views = project.getViews();
      // Sorts the array returned by getViews, so each project's rows come out in case-insensitive
      // view-name order.
      Arrays.sort(views, VIEW_COMPARATOR);
      dataValues.put(project, views);
    } 
    return dataValues;
  }
  
  private JComponent[] createButtons() 
  {
    // Index 0 is Save, 1 is Cancel and 2 is Deselect; loadComponents adds them to the button box
    // by these positions.
    JComponent[] button_array = new JComponent[3];

    button_array[0] = UIComponentFactory.createButton
                      (Res.getActionInfo(Res.SAVE_BUTTON));
    ((JButton)button_array[0]).addActionListener( new ActionListener() {      
      public void actionPerformed(ActionEvent e) {
        // Hides the dialog and marks it saved and not canceled, so the caller sees saved() true.
        setVisible(false);
        setSave(true);
        setCancel(false);        
      }}
    );
    
    button_array[1] = UIComponentFactory.createButton
                      (Res.getActionInfo(Res.CANCEL_BUTTON));
    ((JButton)button_array[1]).addActionListener( new ActionListener() {      
      public void actionPerformed(ActionEvent e) {
        // Hides the dialog and marks it canceled; the selection is left as it is.
        setVisible(false);
        setSave(false);
        setCancel(true);        
      }}
    );
    
    button_array[2] = UIComponentFactory.createButton
                      (Res.getActionInfo(Res.DESELECT_BUTTON));
    ((JButton)button_array[2]).addActionListener( new ActionListener() {      
      public void actionPerformed(ActionEvent e) 
      {
        deselect();
      }}
    );
    
    
    return button_array;
  }
  
  /**
   * Shows the name of a Project or View value, coloured by selection state.
   */
  private class LabelCellRenderer extends JLabel
  implements TableCellRenderer 
  {

    private static final long serialVersionUID = 1L;
    
    public LabelCellRenderer() {    
    }
       
    public Component getTableCellRendererComponent(JTable table, Object value, 
                                                   boolean isSelected, boolean hasFocus, 
                                                   int row, int column) 
    {
      if (value instanceof Project)
        setText(((Project)value).getName());
      if (value instanceof View)
        setText(((View)value).getName());
      if (isSelected) {
        setBackground(table.getSelectionBackground());
        setForeground(table.getSelectionForeground());
      } else {
        setBackground(table.getBackground());
        setForeground(table.getForeground());
      }            
      return this;
    }
  }
  
   private JScrollPane createTable()
  {
    // Every cell reports as not editable, so clicks only change the row selection.
    list = new JTable(getDataValues(), CreateColumnHeader()) {
      
      static final long serialVersionUID = -1;
      
      @Override
      public boolean isCellEditable(int row, int column) 
      {
        return false; 
      }
    };
    
    getList().setDefaultRenderer(JLabel.class, new LabelCellRenderer());   
    getList().setShowHorizontalLines(true);
    getList().setRowSelectionAllowed(true);
    getList().setColumnSelectionAllowed(false);          
    
    // Lets the user pick any set of rows, including separate ranges, with Ctrl and Shift.
    getList().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);    
    return new JScrollPane(getList());
  }
          
  private void loadComponents()
  {
    JScrollPane listScroller = createTable();
    JComponent[] button_array = createButtons();

    Box buttonBox = Box.createHorizontalBox();
    buttonBox.add(button_array[0]);
    buttonBox.add(Box.createHorizontalStrut(10));
    buttonBox.add(button_array[1]);
    buttonBox.add(Box.createHorizontalStrut(10));
    buttonBox.add(button_array[2]);

    JPanel buttons = new JPanel(new BorderLayout());
    buttons.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    buttons.add(buttonBox, BorderLayout.CENTER);

    JLabel label = UIComponentFactory.createLabel(Res.getActionInfo(Res.SELECT_PROJECT_VIEWS_LABEL));

    Box top = Box.createHorizontalBox();
    top.add(label);

    JPanel form = new JPanel(new BorderLayout());
    form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    // Replaces the empty border set just above, so the form shows only the raised bevel.
    form.setBorder( new BevelBorder(BevelBorder.RAISED));    
    form.add(top, BorderLayout.NORTH);
    form.add(listScroller, BorderLayout.CENTER);
    form.add(buttons, BorderLayout.SOUTH);

    Container contentPane = getContentPane();
    contentPane.add(form, BorderLayout.CENTER);

    // Must run after createTable, because it reads tableData and the table's selection model.
    setSelection();    
    setTitle(Res.getString(Res.EXCLUDE_PROJECTS_VIEWS_TITLE));
    pack();
  }  
  
  /**
   * Groups the selected rows by project. For example, rows 0 (P1,V1), 1 (P1,V2) and 3 (P2,V5) give
   * {P1:[V1,V2], P2:[V5]}. getSelectedRows is ascending, so each view list keeps table order; with
   * nothing selected the map is empty.
   */
  public Map<Project, List<View>> getSelection()
  {
    Map<Project, List<View>> selection = new HashMap<Project, List<View>>();    
    int[] selRows = getList().getSelectedRows();
    for (int selRow: selRows)
    {
      Project project = (Project) getTableData()[selRow][0];
      View view = (View) getTableData()[selRow][1];
      if (!selection.containsKey(project)) selection.put(project, new ArrayList<View>());   
      selection.get(project).add(view);
    }    
    return selection;
  }

  /**
   * Linear scan returning the first row whose project and view IDs both match, or -1 when the pair
   * is not in the table.
   */
  private int getRow(int pid, int vid) 
  {
    for (int i = 0; i < getTableData().length; i++) 
    {
      if (((Project) getTableData()[i][0]).getID() == pid && 
          ((View)    getTableData()[i][1]).getID() == vid)
      {
          return i;
      }
    }
    return -1;
  }
  
  /**
   * All rows of the given project ID in table order; the list is empty if that project is not
   * shown.
   */
  private List<Integer> getRows(int pid)
  {
    List<Integer> rows = new ArrayList<Integer>();
    for (int i = 0; i < getTableData().length; i++) 
    {
      if (((Project) getTableData()[i][0]).getID() == pid)
      {
          rows.add(i);
      }
    }
    return rows;
  }

  private void setSelection()
  {    
    // Reads the saved exclusions of the configuration this dialog was opened for.
    ConfigurationsData cfg = CylaVanSearchConfig.getCylaVanSearchConfig().getConfigurationsData(getConfigurationName());   
    Map<Integer, List<ConfigurationsData.ExcludedView>> excludedPVs = cfg.getExcludedProjectViews();    
    int i = -1;
    for (Integer pid: excludedPVs.keySet())
    {
      for (ConfigurationsData.ExcludedView vid: excludedPVs.get(pid))
      {
        // When the pair is not in the table, getRow returns -1, and DefaultListSelectionModel
        // ignores an interval with a -1 end.
        i = getRow(pid, vid.viewID);
        getList().getSelectionModel().
        addSelectionInterval(i, i);
      }
    }
    
    List<Integer> rows = null;
    List<Integer> excludedPs = cfg.getExcludedProjects();
    // A whole-project exclusion selects every view row of that project.
    for (Integer pid: excludedPs)
    {      
      rows = getRows(pid);
      for (Integer row : rows)
      {
        i = row;
        getList().getSelectionModel().
        addSelectionInterval(i, i);
      }
    }
   
  }
  
}
