/*
 * Shows the history of a ViewMember in a HistoryComponent table inside a scroll pane. The
 * constructor loads the item, and setControlValue reloads it only on calls with init false. On the
 * first paint where the table is visible in a viewport, the columns are given equal shares of the
 * viewport width. The control never reports a change.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.borland.cylavan.gui.swing.HistoryComponent;
import com.cylavan.ViewMember;

import java.awt.Container;
import java.awt.Graphics;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.table.TableColumnModel;

public class CustomHistoryControl extends CustomControl
{
  private HistoryComponent m_history;
  
  public CustomHistoryControl(ViewMember item)
  {
    m_history = new HistoryComponent();
    final HistoryComponent table = m_history;
    // A one-element array lets the anonymous subclass change the flag, because the local variables
    // it captures must be effectively final.
    final boolean sizeDone[] = new boolean[1];
    sizeDone[0] = false;
    
    m_component = new JScrollPane(m_history){
      protected void paintComponent(Graphics g)
      {
        super.paintComponent(g);
        // Spread the columns evenly over the viewport width once, on first paint
        if(table.isVisible() && !sizeDone[0])
        {
          TableColumnModel colModel = table.getColumnModel();
          Container parent = table.getParent();
          if(parent instanceof JViewport && colModel.getColumnCount() > 0 )
          {
            double total = parent.getSize().getWidth();
            // For example, a 500-pixel viewport with 3 columns gives section 166; the first two
            // columns get 166 each, running reaches 332, and the last column gets 168.
            int section = (int)(total / (double)colModel.getColumnCount());
            int running = 0;
            for(int i=0; i<colModel.getColumnCount() - 1; i++)
            {
              colModel.getColumn(i).setPreferredWidth(section);
              running += section;
            }
            colModel.getColumn(colModel.getColumnCount()-1).setPreferredWidth((int)total - running);
            // The flag is set only after a full pass, so if the table has no columns or is not yet
            // in a viewport, a later paint tries again.
            sizeDone[0] = true;
            
            ((JScrollPane)parent.getParent()).revalidate();
            ((JScrollPane)parent.getParent()).repaint();

          }
        }
      }
    };
    ((JScrollPane)m_component).getViewport().addMouseListener(m_history.getMousePopupListener());
    // Because the item is loaded here, setControlValue skips the reload on its init call.
    m_history.setItem(item);
  }

  public void setControlValue(ViewMember item, boolean init)
  {
    if(!init)
      m_history.setItem(item);
  }

  public boolean doUpdateOfValue(ViewMember item, boolean doChange)
  {
    return false;
  }

}
