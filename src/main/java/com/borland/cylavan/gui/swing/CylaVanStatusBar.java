/*
 * Builds the main window's status bar as a row of lowered-bevel labels in a horizontal Box,
 * followed by trailing glue that keeps them packed to the left. Setters turn model objects into
 * text, tooltips, colours and icons, mostly through StatusBarModel and Res. Each text change makes
 * the label resize itself and revalidate the whole bar. The process-item label keeps the item set
 * by setProcessItem, so a double click can open it in an editor.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ItemEditorManager;
import com.borland.cylavan.gui.model.StatusBarModel;
import com.borland.cylavan.gui.view.StatusBarIcons;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.CacheAgent;
import com.cylavan.Item;
import com.cylavan.Server;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class CylaVanStatusBar extends JPanel
{
  private static final long serialVersionUID = 1L;
  private static final String EMPTY = " ";
  private JLabel m_viewConfig;
  private JLabel m_processItem;
  private JLabel m_selection;
  private JLabel m_query;
  private JLabel m_currentUser;
  private JLabel m_mpxRefresh;
  private JLabel m_mpxStatus;
  private JLabel m_serverRelease;
  private JLabel m_localeLbl;
  private Box m_box;
  /**
   * Item behind the process label; while null, double clicks do nothing.
   */
  private Item m_pItem = null;

  public CylaVanStatusBar()
  {
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder());

    // Built first but added to the box last, after the server release label.
    this.m_localeLbl = makeLocaleLabel();

    this.m_box = Box.createHorizontalBox();
    this.m_viewConfig = makeLabel(" ", 230);
    // Fixed at 185 pixels wide for preferred, minimum and maximum size, with the text placed left
    // beside the icon.
    this.m_processItem = makeLabel(IconCache.getIcon(StatusBarIcons.getProcessStatusBarIcon()), 185);
    this.m_processItem.setHorizontalAlignment(SwingConstants.LEFT);
    this.m_processItem.setText(" ");
    this.m_processItem.addMouseListener(new MouseAdapter() { // anonymous inner class
      public void mouseClicked(MouseEvent e) {
        // Opens the editor only on a double click and only while an item is set, with this status
        // bar as the parent component.
        if ((UIUtil.isDoubleClick(e)) && (CylaVanStatusBar.this.m_pItem != null))
          ItemEditorManager.editItem(CylaVanStatusBar.this, CylaVanStatusBar.this.m_pItem);
      }
    });
    this.m_selection = makeLabel(" ", 200);
    this.m_query = makeLabel(" ", 70);
    this.m_currentUser = makeLabel(" ", 165);
    // Width -1 means no fixed width: the maximum width stays at the preferred width this label had
    // when created with a single space.
    this.m_mpxRefresh = makeLabel(" ", -1);

    this.m_mpxStatus = makeLabel(" ", 20);
    this.m_serverRelease = makeLabel(" ", 160);

    this.m_box.add(this.m_viewConfig);
    this.m_box.add(this.m_processItem);
    this.m_box.add(this.m_selection);
    this.m_box.add(this.m_query);
    this.m_box.add(this.m_currentUser);
    this.m_box.add(this.m_mpxRefresh);
    this.m_box.add(this.m_mpxStatus);
    this.m_box.add(this.m_serverRelease);
    this.m_box.add(this.m_localeLbl);

    // This glue must stay the last child, because addNotificationPanel removes the last component
    // on that assumption.
    this.m_box.add(Box.createHorizontalGlue());
    add(this.m_box);
  }

  /**
   * Any failure loading the flag icon, including Errors, is swallowed, so the label still shows
   * the locale text without an icon.
   */
  private JLabel makeLocaleLabel()
  {
    Icon flag = null;
    try
    {
      flag = IconCache.getIcon(StatusBarIcons.getDefaultLocaleStatusBarIcon());
    }
    catch (Throwable t) {
    }
    JLabel lbl = new JLabel(StatusBarModel.getLocaleText());
    lbl.setToolTipText(StatusBarModel.getLocaleToolTip());
    // Text to the left of the flag, centred vertically.
    lbl.setHorizontalTextPosition(SwingConstants.LEFT);
    lbl.setVerticalTextPosition(SwingConstants.CENTER);
    lbl.setVerticalAlignment(SwingConstants.CENTER);

    if (flag != null) {
      lbl.setIcon(flag);
    }

    lbl.setBorder(new BevelBorder(BevelBorder.LOWERED));
    // The maximum width is taken from the preferred size with both text and icon already set; the
    // height is capped at 250.
    lbl.setMaximumSize(new Dimension(lbl.getPreferredSize().width, 250));

    return lbl;
  }

  private JLabel makeLabel(String text, int width)
  {
    // Every setText resizes the label to its new preferred size and revalidates and repaints the
    // bar, so callers need no layout call of their own.
    JLabel lbl = new JLabel(text)
    {
      private static final long serialVersionUID = 1L;

      public void setText(String text) {
        super.setText(text);
        setSize(getPreferredSize());
       
       if(CylaVanStatusBar.this!=null)
        { CylaVanStatusBar.this.revalidate();
        CylaVanStatusBar.this.repaint();}
      }
    };
    // Example: width 230 gives a preferred and maximum width of 230 pixels, the font's natural
    // height, and a maximum height of 250.
    if (width != -1) {
      lbl.setPreferredSize(new Dimension(width, lbl.getPreferredSize().height));
      lbl.setMaximumSize(new Dimension(width, 250));
    } else {
      lbl.setMaximumSize(new Dimension(lbl.getPreferredSize().width, 250));
    }

    lbl.setBorder(new BevelBorder(BevelBorder.LOWERED));

    return lbl;
  }

  /**
   * Unlike the text variant, this one pins the minimum width too, so the icon label never shrinks
   * below the given width.
   */
  private JLabel makeLabel(Icon icon, int width) {
    JLabel lbl = new JLabel(icon);
    lbl.setBorder(new BevelBorder(BevelBorder.LOWERED));
    lbl.setPreferredSize(new Dimension(width, lbl.getPreferredSize().height));
    lbl.setMinimumSize(new Dimension(width, lbl.getMinimumSize().height));
    lbl.setMaximumSize(new Dimension(width, 250));
    return lbl;
  }

  /**
   * A view whose configuration is not tip is shown in red and a tip view in black; a null view
   * keeps the previous colour while the text still comes from the model.
   */
  public void setViewConfig(View view)
  {
    String info = StatusBarModel.getViewConfigText(view);
    this.m_viewConfig.setText(info);

    if (view != null) {
      if (!view.getConfiguration().isTip())
        this.m_viewConfig.setForeground(Color.RED);
      else {
        this.m_viewConfig.setForeground(Color.BLACK);
      }
    }
    this.m_viewConfig.setToolTipText(info);
  }

  public void setProcessItem(View view) {
    this.m_processItem.setText(StatusBarModel.getProcessItemText(view));
    this.m_processItem.setToolTipText(StatusBarModel.getProcessItemToolTip(view));
    this.m_pItem = StatusBarModel.getProcessItem(view);
  }

  public void setSelectionInfo(String info) {
    this.m_selection.setText(info);
    this.m_selection.setToolTipText(info);
  }

  /**
   * Shows the localized query marker with the caller's tooltip only while a query is active;
   * otherwise the label shows a blank and has no tooltip.
   */
  public void setQuery(boolean hasquery, String toolTip) {
    if (hasquery) {
      this.m_query.setText(Res.getString(Res.STATUS_BAR_QUERY));
      this.m_query.setToolTipText(toolTip);
    } else {
      this.m_query.setText(" ");
      this.m_query.setToolTipText(null);
    }
  }

  /**
   * A single space means no user, as clear passes it; any other value is formatted into the
   * display key and used unchanged as the tooltip.
   */
  public void setCurrentUser(String user) {
    if (user.equals(" ")) {
      this.m_currentUser.setText(" ");
      this.m_currentUser.setToolTipText(null);
    } else {
      this.m_currentUser.setText(Res.formatKey(Res.STATUS_BAR_USER_DISPLAY, new Object[] { user }));
      this.m_currentUser.setToolTipText(user);
    }
  }

  public void setServerRelease(Server server) {
    this.m_serverRelease.setText(StatusBarModel.getFormattedServerRelease(server));
    this.m_serverRelease.setToolTipText(StatusBarModel.getServerReleaseToolTip(server));
  }

  /**
   * Resets each field through its own setter with null, false or a single space, so the same
   * formatting and layout rules apply.
   */
  public void clear() {
    setViewConfig(null);
    setProcessItem(null);
    setSelectionInfo(" ");
    setQuery(false, null);
    setCurrentUser(" ");
    setServerRelease(null);
    setMPXStatus(null);
    setMPXRefresh(" ");
  }

  /**
   * Inserts the component just before the trailing glue by removing the last child and adding the
   * glue back after it; each call adds one more panel, 100 pixels wide.
   */
  public void addNotificationPanel(JComponent c)
  {
    c.setBorder(new BevelBorder(BevelBorder.LOWERED));
    c.setPreferredSize(new Dimension(100, c.getPreferredSize().height));
    c.setMaximumSize(new Dimension(c.getPreferredSize().width, 250));
    this.m_box.remove(this.m_box.getComponentCount() - 1);
    this.m_box.add(c);
    this.m_box.add(Box.createHorizontalGlue());
  }

  /**
   * Starts from the unavailable and not-connected texts; with no server, or a server without MPX,
   * the icon is cleared and the status stays unavailable.
   */
  public void setMPXStatus(Server server) {
    String status = Res.getString(Res.MPX_STATUS_UNAVAILABLE);
    String agentInfo = Res.getString(Res.CACHE_AGENT_NOT_CONNECTED_MSG);
    if (server != null) {
      CacheAgent agent = server.getCurrentCacheAgent();
      if (agent != null) {
        // The host and port fill the connected message only when the server reports a current
        // cache agent.
        agentInfo = Res.formatKey(Res.CACHE_AGENT_CONNECTED_MSG, new Object[] { agent.getHostName(), new Integer(agent.getPort()) });
      }
      if (server.isMPXAvailable())
      {
        // MPX that is available but not both enabled and responding counts as disabled; for
        // example, enabled but not responding gets the disabled icon.
        if ((server.isMPXEnabled()) && (server.isMPXResponding())) {
          this.m_mpxStatus.setIcon(IconCache.getIcon(StatusBarIcons.getMPXEnabledStatusBarIcon()));
          status = Res.getString(Res.MPX_STATUS_ENABLED);
        } else {
          this.m_mpxStatus.setIcon(IconCache.getIcon(StatusBarIcons.getMPXDisabledStatusBarIcon()));
          status = Res.getString(Res.MPX_STATUS_DISABLED);
        }
      }
      else this.m_mpxStatus.setIcon(null); 
    }
    else
    {
      this.m_mpxStatus.setIcon(null);
    }

    // HTML splits the tooltip into two lines, with the MPX status above the cache agent details.
    this.m_mpxStatus.setToolTipText("<html><body>" + Res.formatKey(Res.MPX_STATUS_MSG, new Object[] { status }) + "<br>" + agentInfo + "</body></html>");
  }

  public void setMPXRefresh(String refreshType)
  {
    // Goes through the overridden setText, so the bar relayouts, but this label's maximum width
    // was fixed when it was created.
    this.m_mpxRefresh.setText(refreshType);
  }
}
