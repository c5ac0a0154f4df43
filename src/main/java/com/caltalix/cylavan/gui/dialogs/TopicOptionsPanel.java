/*
 * Builds the options tab for a topic: a recipient list edited through Add and Remove buttons, plus
 * combo boxes for priority and status. On construction or setNewItem, it loads the server's
 * non-deleted users as choices. It copies the topic's current recipients into both the list model
 * and a snapshot that stays unchanged, and records the initial priority and status values. Edits
 * touch only the list model and the combos. The topic changes only when updateOptions(true)
 * compares them with the snapshot and initial values; updateOptions(false) only reports whether
 * anything differs.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.EnumPropertyEditorModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.borland.cylavan.gui.swing.KeySelectionManager;
import com.borland.cylavan.gui.util.ObjectList;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.Topic;
import com.cylavan.User;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TopicOptionsPanel extends JPanel
{

  private Topic m_topic;
  private Server m_server;
  /**
   * Users the Add dialog can offer: every user on the server that was not deleted when the panel
   * was built.
   */
  private User[] m_allUsers;
  private Component m_owner;
  /**
   * Current recipients as shown in m_list; setNewItem replaces it because createRecipientPanel
   * appends to it.
   */
  private DefaultListModel m_model = new DefaultListModel();
  /**
   * Recipients as loaded from the topic, kept unchanged so that updateOptions can work out which
   * users were added and which were removed.
   */
  private ObjectList m_initial = new ObjectList();
  private JList m_list;
  private ComboPropertyEditor m_priority;
  private ComboPropertyEditor m_status;
  private JButton m_addButton;
  private JButton m_removeButton;
  /**
   * Integer values of Priority and Status at load time, compared with the combo selections in
   * updateOptions.
   */
  private int m_initPri;
  private int m_initStat;

  public TopicOptionsPanel(Component owner, Topic topic)
  {
    // Both fields are set before the sub-panels are built, because createOptionsPanel reads
    // m_topic and the Add button's handler uses m_owner.
    m_topic = topic;
    m_owner = owner;

    this.setLayout(new BorderLayout());
    JPanel recPanel = createRecipientPanel(topic);
    JPanel optionsPanel = createOptionsPanel();

    this.add(recPanel, BorderLayout.CENTER);
    this.add(optionsPanel, BorderLayout.SOUTH);
  }

  public void setInternalItem(Topic item)
  {
    m_topic = item;
  }

  public JPanel createRecipientPanel(Topic topic)
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());

    // Recipients
    m_server = topic.getServer();
    m_server.refreshUsers();
    User[] users = m_server.getUsers();
    ObjectList temp = new ObjectList();
    for (int i = 0; i < users.length; i++)
    {
      User u = users[i];
      // Deleted users are left out of the choices, but a deleted user who is already a recipient
      // still appears in the list below, because recipients are not filtered.
      if (!u.isDeleted())
      {
        temp.add(u);
      }
    }
    m_allUsers = new User[temp.size()];
    temp.toArray(m_allUsers);
    User[] recips = topic.getRecipients();
    // Each recipient goes into both the editable model and the snapshot, so right after loading
    // the two hold the same users and updateOptions finds no recipient change.
    for (int i = 0; i < recips.length; i++)
    {
      m_model.addElement(recips[i]);
      m_initial.add(recips[i]);
    }
    m_list = new JList(m_model);
    // Single selection means Remove always acts on exactly one user.
    m_list.getSelectionModel().setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    m_list.addKeyListener(new KeySelectionManager(m_list));
    JScrollPane pane = new JScrollPane(m_list);
    pane.getViewport().setBackground(m_list.getBackground());
    pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

    JPanel buttons = createButtonPanel();

    JPanel leftPanel = new JPanel();
    leftPanel.setLayout(new BorderLayout());
    leftPanel.add(pane, BorderLayout.CENTER);

    m_list.addListSelectionListener(new ListSelectionListener()
    {

      public void valueChanged(ListSelectionEvent e)
      {
        // Index -1 means no row is selected, so Remove is enabled only while a row is selected.
        if (m_list.getSelectedIndex()==-1)
        {
          m_removeButton.setEnabled(false);
        }
        else
        {
          m_removeButton.setEnabled(true);
        }
      }

    });

    panel.add(leftPanel, BorderLayout.CENTER);
    panel.add(buttons, BorderLayout.EAST);
    panel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(), Res.getString(Res.RECIPIENTS_TITLE_BORDER)),
        BorderFactory.createEmptyBorder(6, 6, 6, 6)));

    return panel;
  }

  public JPanel createOptionsPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());

    // Priority and Status are looked up by name in the topic type's properties; each property
    // supplies the combo's choices and the key for reading the topic's current integer value.
    PropertyCollection pc = m_topic.getType().getProperties();
    JLabel priorityLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TOPIC_OPTIONS_PRIORITY_LABEL_ACTION));
    Property prop = m_topic.getType().getProperties().find("Priority");
    int val = m_topic.getIntegerValue(pc.find("Priority"));
    m_initPri = val;
    m_priority = new ComboPropertyEditor(new EnumPropertyEditorModel(prop, val));
    JLabel statusLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TOPIC_OPTIONS_STATUS_LABEL_ACTION));
    prop = m_topic.getType().getProperties().find("Status");
    val = m_topic.getIntegerValue(pc.find("Status"));
    m_initStat = val;
    m_status = new ComboPropertyEditor(new EnumPropertyEditorModel(prop, val));

    UIUtil.makeSameSize(new JComponent[] {priorityLabel, statusLabel});

    // Fixes both combos at 150 pixels wide in minimum, maximum and preferred size, keeping their
    // preferred height.
    m_priority.getCombo().setMinimumSize(new Dimension(150, m_priority.getCombo().getPreferredSize().height));
    m_status.getCombo().setMinimumSize(new Dimension(150, m_status.getCombo().getPreferredSize().height));
    m_priority.getCombo().setMaximumSize(new Dimension(150, m_priority.getCombo().getPreferredSize().height));
    m_status.getCombo().setMaximumSize(new Dimension(150, m_status.getCombo().getPreferredSize().height));
    m_priority.getCombo().setPreferredSize(new Dimension(150, m_priority.getCombo().getPreferredSize().height));
    m_status.getCombo().setPreferredSize(new Dimension(150, m_status.getCombo().getPreferredSize().height));

    Box priBox = Box.createHorizontalBox();
    priBox.add(priorityLabel);
    priBox.add(Box.createHorizontalStrut(12));
    priBox.add(UI.left(m_priority));
    priBox.add(Box.createHorizontalGlue());
    Box statBox = Box.createHorizontalBox();
    statBox.add(statusLabel);
    statBox.add(Box.createHorizontalStrut(12));
    statBox.add(UI.left(m_status));
    statBox.add(Box.createHorizontalGlue());

    Box vert = Box.createVerticalBox();
    vert.add(priBox);
    vert.add(Box.createVerticalStrut(12));
    vert.add(statBox);

    panel.add(vert, BorderLayout.NORTH);
    panel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(), Res.getString(Res.OPTIONS_TITLE_BORDER)),
        BorderFactory.createEmptyBorder(6, 6, 6, 6)));

    return panel;
  }

  public JPanel createButtonPanel()
  {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BorderLayout());

    m_addButton = ButtonFactory.createButton(Res.getActionInfo(
        Res.TOPIC_OPTIONS_ADD_BUTTON_ACTION), null);
    m_addButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {
        // A one-element array lets the OK and Cancel listeners, which are inner classes, record
        // the outcome for the code that runs after the dialog returns.
        final boolean[] ok =
        {
          false
        };
        // The users offered are all known users minus the current recipients; for example, users
        // {A,B,C} with recipients {B} offers {A,C} and shows {B} as already chosen.
        ObjectList choosefrom = new ObjectList();
        for (int i = 0; i < m_allUsers.length; i++)
        {
          choosefrom.add(m_allUsers[i]);
        }

        ObjectList already = new ObjectList();
        User[] selected = new User[m_model.size()];
        for (int i = 0; i < m_model.size(); i++)
        {
          selected[i] = (User) m_model.elementAt(i);
        }
        for (int i = 0; i < selected.length; i++)
        {
          already.add(selected[i]);
          choosefrom.remove(selected[i]);
        }
        // The dialog is modal, so setVisible(true) below blocks until OK or Cancel hides and
        // disposes it.
        final NestedDialog dialog = createNestedDialog(
            m_owner, Res.getString(Res.SELECT_TOPIC_RECIPIENTS_DIALOG_TITLE), true);
        final UserListPicker p = new UserListPicker(choosefrom, already, dialog);
        p.setAllText(Res.getActionInfo(Res.USER_PICKER_ALL_LABEL_ACTION));
        p.setSelectedText(Res.getActionInfo(Res.USER_PICKER_TOPIC_RECIPIENTS_LABEL_ACTION));
        p.setAddText(Res.getActionInfo(Res.USER_PICKER_ADD_BUTTON_ACTION));
        p.setRemoveText(Res.getActionInfo(Res.USER_PICKER_REMOVE_BUTTON_ACTION));
        JButton okButton = ButtonFactory.createButton(Res.getActionInfo(Res.OK_BUTTON_ACTION), null);
        okButton.addActionListener(new ActionListener()
        {

          public void actionPerformed(ActionEvent ex)
          {
            ok[0] = true;
            dialog.setVisible(false);
            dialog.dispose();
          }

        });
        JButton cancelButton = ButtonFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON_ACTION), null);
        cancelButton.addActionListener(new ActionListener()
        {

          public void actionPerformed(ActionEvent ex)
          {
            ok[0] = false;
            dialog.setVisible(false);
            dialog.dispose();
          }

        });
        // OK takes Cancel's sizes so that the two buttons match.
        okButton.setPreferredSize(cancelButton.getPreferredSize());
        okButton.setMinimumSize(cancelButton.getMinimumSize());
        okButton.setMaximumSize(cancelButton.getMaximumSize());

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalGlue());
        box.add(okButton);
        box.add(Box.createHorizontalStrut(18));
        box.add(cancelButton);
        box.add(Box.createHorizontalGlue());

        Box fullBox = Box.createVerticalBox();
        fullBox.add(Box.createVerticalStrut(6));
        fullBox.add(new JSeparator());
        fullBox.add(Box.createVerticalStrut(6));
        fullBox.add(p);
        fullBox.add(Box.createVerticalStrut(6));
        fullBox.add(box);
        fullBox.add(Box.createVerticalStrut(6));

        panel.add(fullBox, BorderLayout.CENTER);

        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(panel, BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog);
        dialog.setVisible(true);

        // On OK, the picker's selection replaces the whole list; closing the dialog any other way
        // leaves ok[0] false and the list unchanged.
        if (ok[0])
        {
          User[] ret = p.getSelectedUsers();
          m_model.removeAllElements();
          for (int i = 0; i < ret.length; i++)
          {
            User user = ret[i];
            m_model.addElement(user);
          }
        }
      }

    });

    m_removeButton = ButtonFactory.createButton(Res.getActionInfo(
        Res.TOPIC_OPTIONS_REMOVE_BUTTON_ACTION), null);
    m_removeButton.setEnabled(false);
    m_removeButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {
        // getSelectedValue returns null when nothing is selected, so a click with no selection
        // changes nothing.
        User selected = (User) m_list.getSelectedValue();
        if(selected!=null)
        {
          m_model.removeElement(selected);
          // Disabled straight after the removal; the selection listener enables it again once a
          // row is selected.
          m_removeButton.setEnabled(false);
        }
      }

    });
    UIUtil.makeSameSize(new JComponent[] {m_addButton, m_removeButton});

    Box vert = Box.createVerticalBox();
    vert.add(m_addButton);
    vert.add(Box.createVerticalStrut(6));
    vert.add(m_removeButton);
    vert.add(Box.createVerticalGlue());

    buttonPanel.add(vert, BorderLayout.NORTH);
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));

    return buttonPanel;
  }

  /**
   * Chooses the NestedDialog constructor that matches the window holding the component, so a
   * dialog opened from another dialog is owned by it. With no window, or a window that is neither
   * a Frame nor a Dialog, the new dialog has no owner.
   */
  public NestedDialog createNestedDialog(Component component, String title, boolean modal)
  {
    Window top = UIUtil.findWindow(component);
    if (top == null)
    {
      return new NestedDialog((Frame) null, title, modal);
    }
    else if (top instanceof Frame)
    {
      return new NestedDialog((Frame) top, title, modal);
    }
    else if (top instanceof Dialog)
    {
      return new NestedDialog((Dialog) top, title, modal);
    }
    else
    {
      // Unknown window type: create the dialog without a parent.
      return new NestedDialog((Frame) null, title, modal);
    }
  }

  /**
   * Rebuilds the panel for another topic. The model and snapshot are replaced before
   * createRecipientPanel refills them; reusing them would mix in the previous topic's recipients
   * and make updateOptions compare against the wrong set.
   */
  public void setNewItem(Component owner, Topic topic)
  {

    this.removeAll();
    m_topic = topic;
    m_owner = owner;
    m_model = new DefaultListModel();
    m_initial = new ObjectList();
    this.setLayout(new BorderLayout());
    JPanel recPanel = createRecipientPanel(topic);
    JPanel optionsPanel = createOptionsPanel();

    this.add(recPanel, BorderLayout.CENTER);
    this.add(optionsPanel, BorderLayout.SOUTH);
  }

  /**
   * Recipient changes are found by membership: a snapshot user missing from the model is removed,
   * and a model user missing from the snapshot is added. For example, snapshot {A,B} and model
   * {B,C} removes A, adds C and returns true. Status and priority are written only when the
   * selected value differs from the value at load time.
   */
  public boolean updateOptions(boolean doChange)
  {
    // Set by any difference and never cleared, so the result is true if at least one recipient,
    // status or priority change was found.
    boolean value = false;
    for (int i = 0; i < m_initial.size(); i++)
    {
      User it = (User) m_initial.get(i);
      if (!m_model.contains(it))
      {
        if (doChange)
        {
          m_topic.removeRecipient(it);
        }
        value = true;
      }
    }
    for (int j = 0; j < m_model.size(); j++)
    {
      User it = (User) m_model.elementAt(j);
      if (!m_initial.contains(it))
      {
        if (doChange)
        {
          m_topic.addRecipient(it);
        }
        value = true;
      }
    }
    PropertyCollection pc = m_topic.getType().getProperties();
    if (m_status.getSelectedValue() != m_initStat)
    {
      if (doChange)
      {
        m_topic.setValue(pc.find("Status"), new Integer(m_status.getSelectedValue()));
      }
      value = true;
    }
    if (m_priority.getSelectedValue() != m_initPri)
    {
      if (doChange)
      {
        m_topic.setValue(pc.find("Priority"), new Integer(m_priority.getSelectedValue()));
      }
      value = true;
    }

    return value;
  }

  /**
   * Changes only the combo selection; the topic itself changes when updateOptions(true) runs.
   */
  public void setStatus(Integer value)
  {
    m_status.setSelectedValue(value);
  }
  public void setPriority(Integer value)
  {
    m_priority.setSelectedValue(value);
  }
  /**
   * Returns the selected value boxed as an Integer; getPriority does the same for priority.
   */
  public Object getStatus()
  {
    return new Integer(m_status.getSelectedValue());
  }
  public Object getPriority()
  {
    return new Integer(m_priority.getSelectedValue());
  }
}
