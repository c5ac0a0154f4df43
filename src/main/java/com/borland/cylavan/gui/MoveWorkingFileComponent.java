/*
 * Builds a confirmation panel that is shown after Folders or Files are moved in the server view,
 * and offers to move the matching local working files or folders too. Only the first member of the
 * moved set decides the panel's type, message and checkbox. Folders always get a checked checkbox.
 * Files get it only when at least one of them is not missing locally. When the project requires
 * process items, a process-item prompt is chosen and inserted into the message. Callers read the
 * user's choice through isMoveLocalFile, which also works after the dialog has closed.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A component for prompting for confirmation of moving the local working
 * files or folders after a Folder or File in the Server view moved.
 */
public class MoveWorkingFileComponent extends JPanel
{
  /**
   * Public constructor.
   *
   * @param items Set of items whose move generated this component.
   * @param sourceAndTargetSameView true if in the same view.
   */
  public MoveWorkingFileComponent(IViewMembers items,boolean sourceAndTargetSameView)
  {
    init(items,sourceAndTargetSameView);
  }
  /**
   * Non-gui access to move local file, or accessed after
   * the dialog this component is on disappears.
   *
   * @return boolean
   */
  public boolean isMoveLocalFile()
  {
    // The checkbox's selection and visibility are set from the same canMove value in init, so a
    // hidden checkbox always reports false here.
    return m_moveLocalChk.isSelected();
  }

  private JCheckBox m_moveLocalChk;
  private JTextArea m_area;

  /**
   * Initialize the UI.
   */
  private void init(IViewMembers items,boolean sourceAndTargetSameView)
  {
    // Only the first member is inspected; its type picks the message and checkbox text for the
    // whole set.
    ViewMember sample = items!=null ? items.getAt(0) : null;
    boolean canMove=false;
    Item.Type type = (Item.Type)sample.getType();
    // piPrompt stays blank unless the sample is a file or folder whose project requires process
    // items.
    String piPrompt=EMPTY;
    if (SDKTypeUtils.isFile(type) || SDKTypeUtils.isFolder(type)) {
      View v = sample.getView();
      Item pi = ProcessItem.getProcessItem(v);
      Project proj = v.getProject();
      // There are three cases: a move across views gets the different-views notice, a view with no
      // process item gets the non-use notice, and otherwise the text comes from
      // getProcessItemUseMsg for the view's process item.
      if (proj.isProcessItemRequired()) {
        if (!sourceAndTargetSameView) {
          piPrompt = com.borland.cylavan.gui.model.Res.getString(com.borland.cylavan.gui.model.Res.PROCESS_ITEM_NON_USE_MSG_DUE_TO_DIFFERENT_VIEWS);
        } else if (pi == null) {
          piPrompt = com.borland.cylavan.gui.model.Res.getString(com.borland.cylavan.gui.model.Res.PROCESS_ITEM_NON_USE_MSG);
        } else {
          piPrompt = ProcessItem.getProcessItemUseMsg(pi);
        }
      }
    }
    if (sample instanceof Folder) {
      canMove = true;
      m_moveLocalChk = ButtonFactory.createCheckBox(
          Res.getActionInfo(Res.FOLDER_TREE_MOVE_LOCAL_FOLDER_CHECK_ACTION),null);
      // Several folders get the plural message with only the prompt, while a single folder also
      // passes its name as the first format argument.
      if (items.size() > 1) {
        m_area = UIUtil.createWordWrap(Res.formatKey
                                       (Res.FOLDER_TREE_MOVE_FOLDERS_CONFIRM_MSG,new Object[]{piPrompt}));
      } else  {
        m_area = UIUtil.createWordWrap(Res.formatKey
                                       (Res.FOLDER_TREE_MOVE_FOLDER_CONFIRM_MSG,new Object[]{((Folder)sample).getName(),piPrompt}));
      }
    } else if (sample instanceof File) {
      m_moveLocalChk = ButtonFactory.createCheckBox(
          Res.getActionInfo(Res.FOLDER_TREE_MOVE_LOCAL_FILE_CHECK_ACTION),null);
      // Unlike folders, files offer the local move only when canMove finds a file that still
      // exists locally.
      canMove = canMove(items);
      m_area = UIUtil.createWordWrap(Res.formatKey
                                     (Res.FOLDER_TREE_MOVE_FILES_CONFIRM_MSG,new Object[]{piPrompt}));
    }
    // Selected and visible together, so the local move is offered pre-checked or not offered at
    // all.
    m_moveLocalChk.setSelected(canMove);
    m_moveLocalChk.setVisible(canMove);
    // The text area copies the panel's font and background so the message reads as plain panel
    // text rather than an input box.
    m_area.setFont(getFont());
    m_area.setBackground(getBackground());
    Box box = Box.createVerticalBox();
    box.add(m_area);
    // The gap and checkbox row are added only when a local move is possible, so otherwise the
    // panel holds just the message.
    if (canMove) {
      Box horiz = Box.createHorizontalBox();
      horiz.add(m_moveLocalChk);
      horiz.add(Box.createHorizontalGlue());
      box.add(Box.createVerticalStrut(9));
      box.add(horiz);
    }
    setLayout(new BorderLayout());
    add(box,BorderLayout.CENTER);
  }

  /**
   * Walks the members in order and returns true at the first file whose status ID differs from
   * MISSING. Non-file members are skipped. An IOException while reading a status counts that file
   * as not movable, and the loop goes on. An empty list returns false.
   */
  private boolean canMove(IViewMembers list)
  {
    for (int i=0; i<list.size(); i++) {
      ViewMember item = list.getAt(i);
      if (SDKTypeUtils.isFile(item.getType())) {
        try {
          if (((File)item).getStatus().getID()!=File.Status.MISSING.getID())
            return true;
        } catch(IOException ioe) {
        }
      }
    }
    return false;
  }

  private static final long serialVersionUID = 1L;
  private static final String EMPTY="";
}
