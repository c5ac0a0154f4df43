/*
 * A panel listing the queries for a type in a single-selection list, drawing each entry with its
 * name and a public or private icon. setType loads the list. Every selection change tells each
 * registered OkEnablerListener whether an entry is selected. isValidInput stores the selected
 * entry in m_query, or reports an error through the handler when the list has no selection.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.OkEnabler;
import com.borland.cylavan.gui.model.OkEnablerListener;
import com.borland.cylavan.gui.model.SelectByQueryModel;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.Images;
import com.cylavan.Query;
import com.cylavan.Type;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectByQueryComponent extends JPanel implements OkEnabler, InputValidator
{
  private static final String FILTERPRIVATE_ICON_FILE = "FilterPrivate.gif"; //$NON-NLS-1$

  private static final String FILTERPUBLIC_ICON_FILE = "FilterPublic.gif"; //$NON-NLS-1$

  private static final String EMPTY = ""; //$NON-NLS-1$ 
  
  private Type m_type;

  private JList m_queryList;
  /**
   * Keeps the last successfully validated query; a failed isValidInput leaves the previous value
   * untouched.
   */
  private Query m_query;

  private Vector m_listeners;
  private ErrorHandler m_handler = new ErrorHandlerImpl(this);

  public SelectByQueryComponent()
  {
    m_listeners = new Vector();
    init();
  }

  public void addOkEnablerListener(OkEnablerListener l)
  {
    m_listeners.addElement(l);
    // Reports the current selection state to the new listener immediately.
    l.setOKEnabled(m_queryList.getSelectedIndex() >= 0);
  }

  public void removeOkEnablerListener(OkEnablerListener l)
  {
    m_listeners.removeElement(l);
  }

  public void setType(Type type)
  {
    m_type = type;
    // JList.setListData installs a new model, which clears any existing selection.
    m_queryList.setListData(SelectByQueryModel.getAllQueries(m_type));
  }

  public Type getType()
  {
    return m_type;
  }

  public String getDialogTitle()
  {
    return Res.getString(Res.SELECT_QUERY_DIALOG_TITLE);
  }

  private void init()
  {
    m_queryList = new JList();
    // With single selection, getSelectedValue in isValidInput is the one and only chosen query.
    m_queryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_queryList.setCellRenderer(new QueryRenderer());
    // Runs on every selection change, including intermediate ones while the selection is still
    // adjusting; listeners get true exactly when some index is selected.
    m_queryList.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        for (int i = 0; i < m_listeners.size(); i++)
        {
          OkEnablerListener l = (OkEnablerListener) m_listeners.elementAt(i);
          l.setOKEnabled(m_queryList.getSelectedIndex() >= 0);
        }

      }
    });
    JScrollPane pane = new JScrollPane(m_queryList);
    pane.setPreferredSize(new Dimension(400, 100));
    pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

    setLayout(new BorderLayout());
    add(pane, BorderLayout.CENTER);
  }

  public boolean isValidInput()
  {
    Object selected = m_queryList.getSelectedValue();
    if (selected == null)
    {
      m_handler.handleMessage(null, Res.getString(Res.SELECT_QUERY_ERROR_MSG), null, 0, 0, 1);
      return false;
    }
    // The cast assumes every list element is a Query, the same assumption QueryRenderer makes.
    m_query = (Query) selected;
    return true;
  }

  public Query getQuery()
  {
    return m_query;
  }

  private class QueryRenderer extends DefaultListCellRenderer
  {
    /**
     * The icons are loaded once per renderer and reused for every cell.
     */
    private Icon m_public = Images.getIcon(FILTERPUBLIC_ICON_FILE);
    private Icon m_private = Images.getIcon(FILTERPRIVATE_ICON_FILE);

    public QueryRenderer()
    {
      setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      // The superclass call applies selection colours, font and focus border; the text and icon it
      // sets are then overwritten.
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      Query info = (Query) value;
      setText(info.getName());
      // isPublic picks the icon, e.g. a public query gets FilterPublic.gif and any other query
      // gets FilterPrivate.gif.
      setIcon(info.isPublic() ? m_public : m_private);
      return this;
    }
  }
}
