/*
 * A panel wrapping a ProjectViewSelectionPanel, with two word-wrapped instruction texts that are
 * handed to that panel. A tree selection listener stops the selection from being cleared. It also
 * tells each OkEnablerListener whether the selected node yields a view that is accessible.
 * setSelectedView switches the panel to the view's server before selecting the view.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.OkEnabler;
import com.borland.cylavan.gui.model.OkEnablerListener;
import com.borland.cylavan.gui.swing.ProjectViewSelectionPanel;
import com.borland.cylavan.gui.util.ObjectList;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Server;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SelectProjectViewComponent extends JPanel implements OkEnabler
{
  private ProjectViewSelectionPanel m_viewPanel;

  /**
   * Unlike the label and query components, adding a listener sends it no initial state; it first
   * hears from the next tree selection change.
   */
  private ObjectList m_listeners = new ObjectList();

  public SelectProjectViewComponent()
  {

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());

    JTextArea select = UIUtil.createWordWrap(Res.getString(Res.SWITCH_VIEWS_INSTRUCTIONS));
    select.setBorder(BorderFactory.createEmptyBorder());
    // The empty border plus the panel's background and font make the text areas look like plain
    // labels.
    select.setBackground(panel.getBackground());
    select.setFont(panel.getFont());

    JTextArea details = UIUtil.createWordWrap(Res.getString(Res.VIEW_DETAIL_INSTRUCTIONS));
    details.setBorder(BorderFactory.createEmptyBorder());
    details.setBackground(panel.getBackground());
    details.setFont(panel.getFont());

    Box box = Box.createVerticalBox();
    box.add(select);
    box.add(Box.createVerticalStrut(6));
    box.add(details);
    box.add(Box.createVerticalStrut(6));

    panel.add(box, BorderLayout.CENTER);

    m_viewPanel = new ProjectViewSelectionPanel(panel);
    m_viewPanel.addTreeSelectionListener(new ViewSelectionAction());
    m_viewPanel.setPreferredSize(new Dimension(400, 250));

    setLayout(new BorderLayout());
    add(m_viewPanel, BorderLayout.CENTER);

  }

  public void setSelectedView(View view)
  {
    // A null view is ignored, leaving the current server and selection as they are.
    if (view != null)
    {
      Server server = view.getProject().getServer();
      // The server of the view's project is loaded into the panel first, and only then is the view
      // selected; this requires view.getProject() to be non-null.
      m_viewPanel.updateServer(server);
      m_viewPanel.selectView(view);
    }
  }

  public View getSelectedView()
  {
    return m_viewPanel.getSelectedView();
  }

  // OkEnabler
  public void addOkEnablerListener(OkEnablerListener l)
  {
    m_listeners.add(l);
  }

  public void removeOkEnablerListener(OkEnablerListener l)
  {
    m_listeners.remove(l);
  }

  /**
   * Sends the value to each listener even when it has not changed.
   */
  private void fireOkChanged(boolean enable)
  {
    for (int i = 0; i < m_listeners.size(); i++)
    {
      OkEnablerListener l = (OkEnablerListener) m_listeners.get(i);
      l.setOKEnabled(enable);
    }
  }

  private class ViewSelectionAction implements TreeSelectionListener
  {
    public ViewSelectionAction()
    {
    }

    public void valueChanged(TreeSelectionEvent e)
    {
      TreeSelectionModel model = SelectProjectViewComponent.this.m_viewPanel.getTree().getSelectionModel();
      TreePath path = model.getSelectionPath();
      // When the selection is cleared, the old lead path is restored, which normally raises
      // another event that takes the normal path. If there was no old lead path, the selection
      // stays empty.
      if (path == null)
      {
        model.setSelectionPath(e.getOldLeadSelectionPath());
        return;
      }

      // OK is enabled only for a non-null, accessible view; a node that yields no view, or an
      // inaccessible one, disables it.
      if (getSelectedView() == null)
      {
        fireOkChanged(false);
      }
      else
      {
        View view = getSelectedView();
        if (view.isAccessible())
          fireOkChanged(true);
        else
          fireOkChanged(false);
      }

      // Runs after every non-empty selection change, whatever the OK outcome.
      m_viewPanel.resetFields();
    }

  }

}
