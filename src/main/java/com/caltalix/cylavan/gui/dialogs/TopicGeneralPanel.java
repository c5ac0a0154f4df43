/*
 * Builds the general tab for a topic: a title field, read-only creator and modifier fields, an
 * attachment count and a wrapped content area. The constructor and setNewItem both store the
 * initial title, content and topic, then build the field panel before the content panel, which
 * reads the topic's type. Whether the title and content can be edited depends only on whether the
 * values passed in are Strings. getTitle and getContent use that same test to return either the
 * edited text or the original object. verifyTitle rejects a blank String title with a warning
 * dialog.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.caltalix.cylavan.gui.utility.LengthLimitArea;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.TextProperty;
import com.cylavan.Topic;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class TopicGeneralPanel extends JPanel
{

  /**
   * Compared against in verifyTitle and used as the attachment field's starting text.
   */
  private static final String EMPTY = "";

  /**
   * Original title object; its type, not the field text, decides whether getTitle returns the
   * edited text or this object unchanged.
   */
  Object m_initTitle;
  /**
   * Original content object, used by getContent the same way getTitle uses m_initTitle.
   */
  Object m_initContent;
  private Length256Field m_title;
  private JTextField m_attachments;
  private JTextArea m_content;
  private Topic m_topic;
  /**
   * Cleared on the first paint, so the focus request runs once for the life of the panel;
   * setNewItem does not set it back.
   */
  private boolean m_bFirstUpdate = true;

  public TopicGeneralPanel(
      Topic topic, Object title, Object content, String createdBy,
      String createdOn, String modBy, String modOn)
  {
    m_initTitle = title;
    m_initContent = content;
    // m_topic must be set before createContentPanel runs, because that method reads the topic
    // type's Description property.
    m_topic = topic;
    this.setLayout(new BorderLayout());
    JPanel top = createFieldPanel(title, createdBy, createdOn, modBy, modOn);
    JPanel bottom = createContentPanel(content);
    // m_title exists only after createFieldPanel returns, so this call must follow it; caret
    // position 0 shows the start of a long title.
    m_title.setCaretPosition(0);
    this.add(top, BorderLayout.NORTH);
    this.add(bottom, BorderLayout.CENTER);
  }

  public void setInternalItem(Topic item)
  {
    m_topic = item;
  }

  public JPanel createFieldPanel(Object title, String createdBy, String createdOn,
      String modBy, String modOn)
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder());
    JLabel titleLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TOPIC_TITLE_LABEL_ACTION));
    // Only a String title gets an editable field; any other object, null included, leaves the
    // field empty, disabled and read-only.
    if (title instanceof String)
    {
      m_title = new Length256Field((String) title);
      m_title.setEditable(true);
    }
    else
    {
      m_title = new Length256Field();
      m_title.setEnabled(false);
      m_title.setEditable(false);
    }
    m_title.setFont(this.getFont());
    titleLabel.setLabelFor(m_title);
    Box titleBox = Box.createHorizontalBox();
    titleBox.add(titleLabel);
    titleBox.add(Box.createHorizontalStrut(6));
    titleBox.add(m_title);

    // Next row
    JLabel byLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TOPIC_CREATED_BY_LABEL_ACTION));
    JTextField byField = UIUtil.createDisabledField(createdBy, this);
    byLabel.setLabelFor(byField);
    JLabel onLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TOPIC_CREATED_ON_LABEL_ACTION));
    JTextField onField = UIUtil.createDisabledField(createdOn, this);
    onLabel.setLabelFor(onField);
    JLabel attLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TOPIC_ATTACHMENTS_LABEL_ACTION));
    // Starts empty; setNumAttachments supplies its text later.
    m_attachments = UIUtil.createDisabledField(EMPTY, this);
    attLabel.setLabelFor(m_attachments);
    Box createdBox = Box.createHorizontalBox();
    createdBox.add(byLabel);
    createdBox.add(Box.createHorizontalStrut(6));
    createdBox.add(byField);
    createdBox.add(Box.createHorizontalStrut(12));
    createdBox.add(onLabel);
    createdBox.add(Box.createHorizontalStrut(6));
    createdBox.add(onField);
    createdBox.add(Box.createHorizontalStrut(12));
    createdBox.add(attLabel);
    createdBox.add(Box.createHorizontalStrut(6));
    createdBox.add(m_attachments);

    JLabel modbyLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TOPIC_MODIFIED_BY_LABEL_ACTION));
    JTextField modbyField = UIUtil.createDisabledField(modBy, this);
    modbyLabel.setLabelFor(modbyField);
    JLabel modonLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TOPIC_MODIFIED_ON_LABEL_ACTION));
    JTextField modonField = UIUtil.createDisabledField(modOn, this);
    modonLabel.setLabelFor(modonField);
    Box modBox = Box.createHorizontalBox();
    modBox.add(modbyLabel);
    modBox.add(Box.createHorizontalStrut(6));
    modBox.add(modbyField);
    modBox.add(Box.createHorizontalStrut(12));
    modBox.add(modonLabel);
    modBox.add(Box.createHorizontalStrut(6));
    modBox.add(modonField);

    // Padding panels given the sizes of attLabel and m_attachments, so the columns of the modified
    // row line up with those of the created row.
    JPanel empty1 = new JPanel();
    JPanel empty2 = new JPanel();
    modBox.add(Box.createHorizontalStrut(12));
    modBox.add(empty1);
    modBox.add(Box.createHorizontalStrut(6));
    modBox.add(empty2);

    byField.setCaretPosition(0);
    modbyField.setCaretPosition(0);
    // Fixes the creator field at 180 pixels wide in all three sizes, keeping its own heights,
    // before the four name and date fields are matched in size below.
    byField.setPreferredSize(new Dimension(180, byField.getPreferredSize().height));
    byField.setMinimumSize(new Dimension(180, byField.getMinimumSize().height));
    byField.setMaximumSize(new Dimension(180, byField.getMaximumSize().height));
    UIUtil.makeSameSize(new JComponent[] {byLabel, onLabel, modbyLabel, modonLabel});
    UIUtil.makeSameSize(new JComponent[] {byField, onField, modbyField, modonField});
    // The attachment field gets a third of onField's preferred width and the same height; for
    // example, a width of 180 gives 60.
    m_attachments.setPreferredSize(new Dimension(onField.getPreferredSize().width/3, onField.getPreferredSize().height));
    UIUtil.makeSameSize(new JComponent[] {empty1, attLabel});
    UIUtil.makeSameSize(new JComponent[] {empty2, m_attachments});
  
    Box vert = Box.createVerticalBox();
    vert.add(titleBox);
    vert.add(Box.createVerticalStrut(6));
    vert.add(createdBox);
    vert.add(Box.createVerticalStrut(6));
    vert.add(modBox);
    vert.add(Box.createVerticalStrut(12));

    panel.add(vert, BorderLayout.NORTH);

    return panel;
  }

  public JPanel createContentPanel(Object content)
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());

    // The same rule as the title applies: only String content is editable. Either way, the length
    // limit comes from the Description property, which must be a TextProperty; a type without one
    // (its content is not a String) gets an area without a limit.
    if (content instanceof String)
    {
      m_content = new LengthLimitArea((String) content,
          ((TextProperty) m_topic.getType().getProperties().find("Description")).getMaxLength());
      m_content.setEnabled(true);
      m_content.setEditable(true);
    }
    else
    {
      TextProperty description = (TextProperty) m_topic.getType().getProperties().find("Description");
      m_content = description == null ? new LengthLimitArea() : new LengthLimitArea(description.getMaxLength());
      m_content.setEnabled(false);
      m_content.setEditable(false);
    }
    m_content.setFont(this.getFont());
    m_content.setLineWrap(true);
    m_content.setWrapStyleWord(true);
    JScrollPane contPane = new JScrollPane(m_content);
    contPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    // Fixes the preferred height at 300 and keeps the scroll pane's own preferred width.
    contPane.setPreferredSize(new Dimension(contPane.getPreferredSize().width, 300));
    JLabel contLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TOPIC_CONTENT_LABEL_ACTION));
    contLabel.setLabelFor(m_content);

    panel.add(contLabel, BorderLayout.NORTH);
    panel.add(contPane, BorderLayout.CENTER);

    return panel;
  }

  public void setNewItem(Topic topic, Object title, Object content, String createdBy,
      String createdOn, String modBy, String modOn)
  {
    // Discards the previous components so that the rebuilt panels replace them instead of being
    // added next to them.
    this.removeAll();

    m_initTitle = title;
    m_initContent = content;
    m_topic = topic;
    this.setLayout(new BorderLayout());
    JPanel top = createFieldPanel(title, createdBy, createdOn, modBy, modOn);
    JPanel bottom = createContentPanel(content);
    m_title.setCaretPosition(0);
    this.add(top, BorderLayout.NORTH);
    this.add(bottom, BorderLayout.CENTER);
  }

  /**
   * The focus request is deferred with invokeLater so that it runs after this paint has finished
   * and the field is on screen.
   */
  public void paint(Graphics g)
  {
    if (m_bFirstUpdate)
    {

      m_bFirstUpdate = false;
      // give the title field the focus once the panel is first painted
      SwingUtilities.invokeLater(new Runnable()
      {

        public void run()
        {
          m_title.requestFocus();
        }

      });
    }
    super.paint(g);
  }

  public Object getTitle()
  {
    // Uses the same test as the field's construction, so a non-String title, whose field was never
    // editable, comes back as the original object.
    if (m_initTitle instanceof String)
    {
      return m_title.getText();
    }
    return m_initTitle;
  }

  public Object getContent()
  {
    if (m_initContent instanceof String)
    {
      return m_content.getText();
    }
    return m_initContent;
  }

  /**
   * Shows the text as given; nothing here checks that it is a number.
   */
  public void setNumAttachments(String num)
  {
    m_attachments.setText(num);
  }

  public boolean verifyTitle()
  {
    // Trimming makes a whitespace-only title count as missing. A title that is not a String has
    // an empty, disabled field and is handed back unchanged, so it is not checked.
    String title = m_title.getText().trim();
    if (m_initTitle instanceof String && title.equals(EMPTY))
    {
      JOptionPane.showMessageDialog(
          UIUtil.findOptionParent(this), Res.getString(Res.TITLE_REQUIRED_WARNING_MSG),
          AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
      // Returns focus to the title so the user can type one as soon as the warning is dismissed.
      m_title.requestFocus();
      return false;
    }
    return true;
  }

}
