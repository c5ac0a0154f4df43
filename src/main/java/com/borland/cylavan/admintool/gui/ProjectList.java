/*
 * A Swing list of project names taken from a name-to-ID map, sorted alphabetically and drawn with
 * a project icon. setProjects rebuilds the list data and then selects the rows whose IDs appear in
 * the given ID array. selectAllProjectsOnServer re-shows the stored names and selects every row.
 * The name-to-ID map field is set only by the two-argument constructor, so after the no-argument
 * constructor selectAllProjectsOnServer does nothing.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.UIManager;

public class ProjectList extends JList 
{
  private static final long serialVersionUID = 1L;

  /**
   * Name-to-ID lookup kept from the two-argument constructor; selectAllProjectsOnServer returns
   * early while it is null or empty.
   */
  private Map<String, Integer> projNameIdMap;

  /**
   * Names in display order; after setProjects they are sorted, so list index j is array index j.
   * setProjectList replaces the array without touching the list data until the next
   * selectAllProjectsOnServer.
   */
  private String[] projList;

  public ProjectList(Map<String, Integer> projNameIdMap, int[] selectedProjectIDs) 
  {
    this();
    this.projNameIdMap = projNameIdMap;
    projList = projNameIdMap.keySet().toArray(new String[]{});
    setProjects(projNameIdMap, selectedProjectIDs);
  }
  
  public List<String> getAllProjectList() { 
	  return Arrays.asList(projList);  
  }
  
  public void setProjectList(String[] list) {
	  projList = list;
  }
   
  public void setProjects(Map<String, Integer> projNameIdMap, int[] selectedProjectIDs)
  {
    if(projNameIdMap == null) 
    {
      return;
    }
    
    projList = projNameIdMap.keySet().toArray(new String[]{});    
    // Plain String order, which is case-sensitive, so "Zeta" sorts before "alpha"; non-String
    // pairs compare as equal.
    QuickSort.sortArray(projList, new SortCompare()
        {
          @Override
          public int compare(Object a, Object b)
          {
            if((a instanceof String) && (b instanceof String))
            {
              return ((String)a).compareTo((String)b);
            }
            return 0;
          }
        });
    
    setListData(projList);
    setCellRenderer(new ProjectListCellRenderer());
    
    if(selectedProjectIDs != null)
    {
      // One slot per requested ID, prefilled with -1 so IDs with no matching name stay -1, and
      // JList.setSelectedIndices ignores out-of-range indices. Example: names sorted {"A","B"}
      // with A=5 and B=7, requested {7,9}, gives {1,-1}, so only "B" is selected.
      int[] selIndex = new int[selectedProjectIDs.length];
      Arrays.fill(selIndex, -1);
      int projectID = -1;
      
      for(int j=0; j<projList.length; j++)
      {        
        // Each name comes from the map's own keys, so the lookup finds an entry; the Integer is
        // unboxed for the == test below.
        projectID = projNameIdMap.get(projList[j]);
        
        for(int i=0; i<selectedProjectIDs.length; i++) 
        {
          if(selectedProjectIDs[i] == projectID) 
          {
            selIndex[i] = j;
            // Stops at the first matching slot, so if an ID is requested twice only its first slot
            // is filled and the second stays -1.
            break;
          }
        }
      }
      setSelectedIndices(selIndex);
    }    
  }
  
  public void selectAllProjectsOnServer()
  {
    if(projNameIdMap == null || projNameIdMap.size() == 0) 
    {
      return;
    }    
        
    // Resets the data to projList, which may differ from the map if setProjectList was called.
    setListData(projList);
    setCellRenderer(new ProjectListCellRenderer());
    int[] selIndex = new int[projList.length];
      
    // Fills indices 0..n-1 so every row is selected.
    for(int j=0; j<projList.length; j++)
    {        
        selIndex[j] = j;        
    }
    setSelectedIndices(selIndex);
  }

  public ProjectList()
  {
  }

  /**
   * Mirrors list colours, font, enabled state and focus border, and shows the value's text beside
   * the project icon.
   */
  protected class ProjectListCellRenderer extends DefaultListCellRenderer
  {
    private static final long serialVersionUID = 1L;

    public ProjectListCellRenderer()
    {
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      if(isSelected)
      {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      }
      else
      {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      setText((value == null) ? "" : (String)value);

      setEnabled(list.isEnabled());
      setFont(list.getFont());
      setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : 
              BorderFactory.createEmptyBorder());

      // The icon is loaded from the classpath again on every render call.
      setIcon(new ImageIcon( getClass().getResource("/com/borland/cylavan/admintool/icons/Project.gif")));
      return this;
    }
  }
}
