package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.HistoryComponent;
import com.cylavan.Folder;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableColumnModel;

/*******************************************************************************
 * Description:
 *      The panel that appears in the Folder Properties dialog for
 *      viewing the history of a Folder.
 ******************************************************************************/

public class FolderHistoryPanel extends JPanel
{
    private Folder m_folder;
    private HistoryComponent m_history;

    // Constructor: The FolderHistoryPanel constructor
    public FolderHistoryPanel()
    {
        setLayout(new BorderLayout());

        // Create new HistoryPanel for this Folder
        m_history = new HistoryComponent();

        /**
         * The first time the table is painted while visible, its columns are
         * given equal shares of the viewport width.  This cannot be done
         * before the view is visible, so it is checked at paint time and
         * done only once.
         */

       HistoryComponent table  = m_history;
       // A one-element array lets the anonymous pane below flip the flag, since it cannot assign a
       // local boolean. Once the flag is true it is never reset, so later resizes keep the widths
       // set on the first visible paint.
       final boolean[] sizeDone = { false };  // not yet locked down
       JScrollPane pane = new JScrollPane(m_history)  {
            protected void paintComponent(Graphics g)  {
               super.paintComponent(g);
               if (table.isVisible() && sizeDone[0] == false)  {
                   TableColumnModel colModel = table.getColumnModel();
                   Container tp              = table.getParent();
                   // This runs only once the table sits in a viewport and has at least one column.
                   // It also keeps getColumn(count - 1) from being called on an empty model.
                   if (tp instanceof JViewport && colModel.getColumnCount() > 0)  {
                       double total          = tp.getSize().getWidth();
                       double margin         = colModel.getColumnMargin();
                       double minus          = total;
                       // Worked example: a 500-pixel viewport with 3 columns gives 166.67 per
                       // column, truncated to 166. The first two columns get 166 each, and the
                       // last gets 500 - 332 = 168.
                       double sections       = minus / colModel.getColumnCount();
                       int sec               = (int)sections;
                       int running           = 0;

                       // Skip the last column; it gets the remainder to absorb rounding errors
                       for (int i = 0; i < colModel.getColumnCount() - 1; ++i)  {
                           colModel.getColumn(i).setPreferredWidth(sec);
                           running += sec;
                       }
                       colModel.getColumn(colModel.getColumnCount() - 1).setPreferredWidth((int)minus - running);
                       // The flag is set only after widths are applied. An invisible table or a
                       // non-viewport parent retries on the next paint.
                       sizeDone[0] = true;  // hereafter
                       ((JScrollPane)tp.getParent()).revalidate();
                       ((JScrollPane)tp.getParent()).repaint();
                   }
               }
           }
        };
        pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // The viewport takes the table's background so the area below the rows matches it.
        pane.getViewport().setBackground(m_history.getBackground());
        // Mouse events on the viewport outside the rows also reach the history component's popup
        // listener.
        pane.getViewport().addMouseListener(m_history.getMousePopupListener());
        add(pane, BorderLayout.CENTER);
    }

    // setFolder: Updates the HistoryComponent
    public void setFolder(Folder folder)
    {
        m_history.setItem(folder);
    }
}

// end of file
