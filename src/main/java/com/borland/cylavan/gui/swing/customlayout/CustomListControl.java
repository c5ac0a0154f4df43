/*
 * Edits an integer-valued or enumerated property of a ViewMember through a list in a
 * ComboPropertyEditor. The constructor chooses the editor model by the kind of property:
 * enumerated (which may allow several selections), user, label, or a basic model for the rest, and
 * it seeds the editor from the item's current value. Calling setControlValue with init true
 * attaches a selection listener that forwards to m_workflowListener; later calls reload the
 * selection. doUpdateOfValue compares the editor's initial and current selections and writes the
 * new value as enumerated values or as a single integer. limitValues narrows the choices.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.borland.cylavan.gui.model.BasicPropertyEditorModel;
import com.borland.cylavan.gui.model.EnumPropertyEditorModel;
import com.borland.cylavan.gui.model.LabelPropertyEditorModel;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.UserPropertyEditorModel;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.cylavan.EnumeratedProperty;
import com.cylavan.Label;
import com.cylavan.ObjectProperty;
import com.cylavan.Property;
import com.cylavan.User;
import com.cylavan.ViewMember;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CustomListControl extends CustomControl
{
  private int m_typeCode;
  private String m_sort;
  private ComboPropertyEditor m_editor = null;


  public CustomListControl( ViewMember item, Property prop, String sort )
  {
    m_sort = "No";
    // The sort argument must not be null; only an exact "Yes" turns on sorting, so "yes" leaves
    // the list unsorted.
    boolean sorted = sort.equals("Yes") ? true : false;
    if( prop instanceof EnumeratedProperty )
    {
      // Only enumerated properties take their multi-select setting and array value from the
      // property; the other branches read a single integer.
      boolean multiSelect = ((EnumeratedProperty)prop).isMultiSelectable();
      int vals[] = item.getIntegerArrayValue(prop);
      m_editor = new ComboPropertyEditor(new EnumPropertyEditorModel(prop, vals, sorted), false, multiSelect);
      m_component = m_editor.getListPane();
    }
    else if( isUserProperty(prop) )
    {
      int val = item.getIntegerValue(prop);
      m_editor = new ComboPropertyEditor(new UserPropertyEditorModel(item.getServer(), val, sorted), false);
      m_component = m_editor.getListPane();
    }
    else if( isLabelProperty(prop) )
    {
      int val = item.getIntegerValue(prop);
      m_editor = new ComboPropertyEditor(new LabelPropertyEditorModel(item.getServer(), SDKDisplayNames.getSortedViewLabels(item.getView(), 2), val, true, sorted), false);
      m_component = m_editor.getListPane();
    }
    else
    {
      int val = item.getIntegerValue(prop);
      m_editor = new ComboPropertyEditor(new BasicPropertyEditorModel(item, prop, val, sorted), false);
      m_component = m_editor.getListPane();
    }
  }

  /**
   * True only for an ObjectProperty whose value type is User.Type; any other property, including a
   * null one, gives false.
   */
  private boolean isUserProperty(Property prop)
  {
    if( prop instanceof ObjectProperty )
    {
      ObjectProperty op = (ObjectProperty)prop;
      if( op.getTypeOfValue() instanceof User.Type )
        return true;
    }
    return false;
  }
  /**
   * True only for an ObjectProperty whose value type is Label.Type.
   */
  private boolean isLabelProperty(Property prop)
  {
    if( prop instanceof ObjectProperty )
    {
      ObjectProperty op = (ObjectProperty)prop;
      if( op.getTypeOfValue() instanceof Label.Type )
        return true;
    }
    return false;
  }

  public void updateControlValue(ViewMember item, Object value)
  {
    if( this.isPropertyControl() )
    {
      // An Integer selects one value and an int[] selects several; any other type is ignored.
      if( value instanceof Integer )
      {
        int selected = ((Integer)value).intValue();
        m_editor.setSelectedValue(selected);
      }
      if( value instanceof int[] )
      {
        m_editor.setSelectedValues((int[])value);
      }
    }
  }

  public void setControlValue(ViewMember item, boolean init)
  {
    if(!init)
    {
      if( this.isPropertyControl() )
      {
        Property prop = item.getType().getProperties().find(m_propertyName);
        if (prop != null )
        {
          // Calls with init false reload the selection from the item's current integer array.
          m_editor.setSelectedValues(item.getIntegerArrayValue(prop));
        }
      }
    }
    else
    {
      if( this.isPropertyControl() )
      {
        final Property prop = item.getType().getProperties().find(m_propertyName);
        JList list = m_editor.getList();
        // Each selection event sends the editor's full array of selected values, not the indexes
        // in the event.
        list.addListSelectionListener( new ListSelectionListener(){
          public void valueChanged(ListSelectionEvent ev)
          {
            if( m_workflowListener != null )
            {
              int[] sel = m_editor.getSelectedValues();
              m_workflowListener.propertyChanged(prop, sel);
            }
          }
        });
      }
    }
  }

  /**
   * Both arrays must be non-null, and order matters: {1,2} and {2,1} count as different.
   */
  private boolean arrayEq(int[] a1, int[] a2)
  {
    if( a1.length != a2.length )
      return false;
    for( int i=0; i<a1.length; i++ )
      if( a1[i] != a2[i] )
        return false;
    return true;
  }

  public boolean doUpdateOfValue(ViewMember item, boolean doChange)
  {
    int[] init = m_editor.getInitialValue();
    int[] sel = m_editor.getSelectedValues();
    // The change is worked out before the property-control check, so a list that is not a property
    // control can still report a change without writing anything.
    boolean changed = !arrayEq(init, sel);
    if( doChange && changed && isPropertyControl() )
    {
      Property prop = item.getType().getProperties().find(m_propertyName);
      if (prop != null )
      {
        if( prop instanceof EnumeratedProperty )
        {
          EnumeratedProperty ep = (EnumeratedProperty)prop;
          item.setValue(ep, SDKTypeUtils.getEnumeratedValues(ep, sel));
        }
        else
        {
          // A single-valued property takes the first selected value, so {4,7} writes 4; an empty
          // selection writes -1.
          int index = -1;
          if( sel.length > 0 )
            index = sel[0];
          item.setIntegerValue(prop, index);
        }
      }
    }
    return changed;
  }
  
  public void limitValues(Object[] values)
  {
    // Entries that are not Integers become -1, so {3,"x",5} is passed on as {3,-1,5}.
    int res[] = new int[values.length];
    for(int i=0; i<values.length; i++)
    {
      Object obj = values[i];
      if( obj instanceof Integer )
        res[i] = ((Integer)obj).intValue();
      else
        res[i] = -1;
    }
    m_editor.restrictValues(res);
  }

  /**
   * Only a String replaces m_sort; the sort order of the list is fixed in the constructor.
   */
  protected void setSortAtt(Object sort)
  {
    if(sort instanceof String )
      m_sort = (String)sort;
  }

}
