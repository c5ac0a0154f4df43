/*
 * A Swing panel that lets the user pick one label of a view from a table, with two check boxes
 * that show or hide view labels and revision labels. setView fills the table. Mouse presses, key
 * presses and check box toggles in the table then tell every registered OkEnablerListener whether
 * a label is currently selected. isValidInput copies the selection into m_label and reports an
 * error through the handler when nothing is selected. getLabel is therefore only meaningful after
 * isValidInput has returned true.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.OkEnabler;
import com.borland.cylavan.gui.model.OkEnablerListener;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.LabelTable;
import com.cylavan.Label;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableColumnModel;

public class SelectByLabelComponent extends JPanel implements OkEnabler, InputValidator
{

  private static final String EMPTY = ""; //$NON-NLS-1$ 

  private View m_view;
  /**
   * Written only by isValidInput, which overwrites it on every call, so it becomes null again
   * after a failed validation.
   */
  private Label m_label;

  private LabelTable m_table;

  private JCheckBox m_showRevisionLabels;
  private JCheckBox m_showViewLabels;

  /**
   * Raw Vector of OkEnablerListener; addElement does not check for duplicates, so a listener added
   * twice is notified twice.
   */
  private Vector m_listeners;
  private ErrorHandler m_handler = new ErrorHandlerImpl(this);

  public SelectByLabelComponent()
  {
    m_listeners = new Vector();
    init();
  }

  public void addOkEnablerListener(OkEnablerListener l)
  {
    m_listeners.addElement(l);
    // A new listener gets the current state at once, so an OK button starts out correct instead of
    // waiting for the next mouse or key event.
    l.setOKEnabled(m_table.getSelectedLabel() != null);
  }

  public void removeOkEnablerListener(OkEnablerListener l)
  {
    m_listeners.removeElement(l);
  }

  public String getDialogTitle()
  {
    return Res.getString(Res.SELECT_LABEL_DIALOG_TITLE);
  }

  public void setView(View view)
  {
    m_view = view;
    // Replaces the table rows with the view's sorted labels without notifying listeners, so their
    // OK state is refreshed only by the next click, key press or check box toggle.
    m_table.setLabels(SDKDisplayNames.getSortedViewLabels(m_view, 2));

  }

  public View getView()
  {
    return m_view;
  }

  private void init()
  {
    m_label = null;

    m_table = new LabelTable(3);
    m_table.setShowTypeColumn(true);
    m_table.setShowViewLabels(true);
    m_table.setShowRevisionLabels(true);
    // With auto-resize off, the columns keep their own widths and the scroll pane scrolls
    // horizontally instead of squeezing them to fit.
    m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableColumnModel colModel = m_table.getColumnModel();
    // Columns 0 and 3 are bounded to 100..2000 pixels; getColumn(3) requires the table to have at
    // least four columns with the type column shown.
    colModel.getColumn(0).setMinWidth(100);
    colModel.getColumn(0).setMaxWidth(2000);
    colModel.getColumn(0).setPreferredWidth(200);
    colModel.getColumn(3).setMinWidth(100);
    colModel.getColumn(3).setMaxWidth(2000);
    colModel.getColumn(3).setPreferredWidth(150);

    // The component has no selection listener of its own, so clicks and key presses are the
    // triggers for rechecking whether a label is selected.
    m_table.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        setEnablement();
      }
    });

    m_table.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        setEnablement();
      }
    });

    JScrollPane scroll = new JScrollPane(m_table);
    // Gives the empty viewport area below the last row the same colour as the table.
    scroll.getViewport().setBackground(m_table.getBackground());
    scroll.setBorder(new BevelBorder(BevelBorder.LOWERED));
    scroll.setPreferredSize(new Dimension(700, 300));

    m_showRevisionLabels = ButtonFactory.createCheckBox(Res.getActionInfo(Res.SELECT_BY_LABEL_DIALOG_REVISION_LABELS_CHECKBOX_ACTION), null);
    m_showRevisionLabels.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Hiding a group of labels can remove the selected row, so enablement is recomputed right
        // after the filter changes.
        m_table.setShowRevisionLabels(m_showRevisionLabels.isSelected());
        setEnablement();
      }
    });
    // setSelected does not fire ActionEvents, so this only syncs the box with the
    // setShowRevisionLabels(true) call made earlier; the two must agree.
    m_showRevisionLabels.setSelected(true);

    m_showViewLabels = ButtonFactory.createCheckBox(Res.getActionInfo(Res.SELECT_BY_LABEL_DIALOG_VIEW_LABELS_CHECKBOX_ACTION), null);
    m_showViewLabels.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        m_table.setShowViewLabels(m_showViewLabels.isSelected());
        setEnablement();
      }
    });
    m_showViewLabels.setSelected(true);

    setLayout(new BorderLayout());
    add(scroll, BorderLayout.CENTER);

    Box hBox = Box.createHorizontalBox();
    hBox.add(m_showViewLabels);
    hBox.add(Box.createHorizontalStrut(6));
    hBox.add(m_showRevisionLabels);

    add(hBox, BorderLayout.SOUTH);
  }

  private void setEnablement()
  {
    for (int i = 0; i < m_listeners.size(); i++)
    {
      OkEnablerListener l = (OkEnablerListener) m_listeners.elementAt(i);
      l.setOKEnabled(m_table.getSelectedLabel() != null);
    }
  }

  public boolean isValidInput()
  {
    m_label = m_table.getSelectedLabel();
    if (m_label == null)
    {
      // Shows the no-selection message through the handler instead of throwing, and the false
      // result keeps the dialog open.
      m_handler.handleMessage(null, Res.getString(Res.NO_LABEL_SELECTION_ERROR_MSG), null, 0, 0, 1);
      return false;
    }
    return true;
  }

  public Label getLabel()
  {
    return m_label;
  }

}
