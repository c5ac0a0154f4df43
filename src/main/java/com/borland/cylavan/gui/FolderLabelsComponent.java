/*
 * Shows a folder's labels in an ItemLabelTree with New, Attach, Detach and Properties buttons
 * beside it. Each button runs its label operation through an OpAction that is given this panel as
 * the IItemLabels source of the target item and tree selection, with errors reported through an
 * ErrorHandlerImpl. fixEnablement sets the button states from the tree selection. It runs after
 * mouse presses, unmodified key releases and structureChanged. structureChanged also sets the flag
 * that isLabelsChanged reports.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.IItemLabels;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.ItemLabelOp;
import com.borland.cylavan.gui.model.action.ItemOperation;
import com.borland.cylavan.gui.model.action.LabelAttachOp;
import com.borland.cylavan.gui.model.action.LabelDetachOp;
import com.borland.cylavan.gui.model.action.LabelNewOp;
import com.borland.cylavan.gui.model.action.LabelPropertiesOp;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.ItemLabelTree;
import com.caltalix.cylavan.gui.dialogs.NestedDialog;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A Folder "Labels" panel for Views.
 */
public class FolderLabelsComponent
  extends JPanel
  implements IItemLabels
{
  // fields
  private final static String EMPTY_SPACE = "  ";
  private final static String EMPTY = "";

  private ItemLabelTree m_tree;

  private JButton m_newLabel;
  private JButton m_attachLabel;
  private JButton m_detachLabel;
  private JButton m_props;

  private JLabel m_title;

  private ErrorHandlerImpl m_handler;

  /**
   * Owning dialog, also passed on to the tree; null until setOwnerDialog is called.
   */
  private NestedDialog m_parent = null;
  /**
   * Set by structureChanged and never cleared here, so it records whether any change happened
   * since construction.
   */
  private boolean m_labelsChanged = false;

  /**
   * @param target the folder whose labels are shown
   */
  public FolderLabelsComponent( Folder target)
  {
    // init creates the tree and buttons, so it must run before the tree is given the folder.
    this.init(Res.formatKey(ResIDs.FOLDER_LABELS_DIALOG_TITLE_LABEL, new Object[] {target.getName()}));
    m_tree.setItem(target);
    fixEnablement();
  }

  public void setOwnerDialog( NestedDialog dialog)
  {
    m_parent = dialog;
    m_tree.setOwnerDialog(m_parent);
  }

  // --------- IItemLabels implementation ---------

  /**
   * Get the current item being operated on.
   *
   * @return destination item
   */
  public ViewMember getItem()
  {
    return m_tree.getItem();
  }

  /**
   * Get the currently selected item revisions.
   *
   * @return current selection
   */
  public IViewMembers getSelectedRevisions()
  {
    return m_tree.getSelectedRevisions();
  }

  /**
   * Get the currently selected labels.
   *
   * @return current selection
   */
  public Label[] getSelectedLabels()
  {
    return m_tree.getSelectedLabels();
  }

  /**
   * Refreshes the tree, marks labels as changed and recomputes button states, since the selected
   * object may have changed.
   */
  public void structureChanged()
  {
    m_tree.structureChanged();
    m_labelsChanged = true;
    fixEnablement();
  }

  // --------- end of IItemLabels implementation ---------

    /**
     * @return was any change made to labels by the user of the dialog
     */
    public boolean isLabelsChanged() {
      return m_labelsChanged;
    }

  /**
   * Setup initial GUI state.
   */
  private void init( String label)
  {
    // Create the error handler
    m_handler = new ErrorHandlerImpl(this);

    // Create the Item Label display tree
    m_tree = new ItemLabelTree();
    // Recomputes button states when the tree is clicked, because the selection may have changed.
    m_tree.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        fixEnablement();
      }
    });
    m_tree.addKeyListener(new KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        // Only unmodified key releases, such as arrow-key navigation, trigger a recompute.
        if (!e.isAltDown() && !e.isShiftDown() && !e.isControlDown())
        {
          fixEnablement();
        }
      }
    });

    JScrollPane sp = new JScrollPane(m_tree);
    // The viewport takes the tree's background so the area below the last row matches it.
    sp.getViewport().setBackground(m_tree.getBackground());
    sp.setPreferredSize(new Dimension(300, 200));
    // Each OpAction receives this panel to read the item and selection at the time it runs.
    IItemLabels labelsadapter = this;

    // Create the title label
    if (label != null)
    {
      m_title = ButtonFactory.createLabel(new ActionInfo(label, null));
    }
    else
    {
      // With no title text, two spaces are shown instead.
      m_title = ButtonFactory.createLabel(new ActionInfo(EMPTY_SPACE, null));
    }
    m_title.setLabelFor(m_tree);

    // Create New, Attach, Detach, and Properties buttons
    m_newLabel = ButtonFactory.createButton(Res.getActionInfo(Res.FOLDER_LABELS_NEW_BUTTON_ACTION),
      new OpAction(new LabelNewOp(), labelsadapter, m_handler));
    // Every button starts disabled; the fixEnablement call at the end of init sets the real
    // states.
    m_newLabel.setEnabled(false);
    m_attachLabel = ButtonFactory.createButton(Res.getActionInfo(Res.FOLDER_LABELS_ATTACH_BUTTON_ACTION),
      new OpAction(new LabelAttachOp(), labelsadapter, m_handler));
    m_attachLabel.setEnabled(false);
    m_detachLabel = ButtonFactory.createButton(Res.getActionInfo(Res.FOLDER_LABELS_DETACH_BUTTON_ACTION),
      new OpAction(new LabelDetachOp(), labelsadapter, m_handler));
    m_detachLabel.setEnabled(false);
    m_props = ButtonFactory.createButton(Res.getActionInfo(Res.FOLDER_LABELS_PROPERTIES_BUTTON_ACTION),
      new OpAction(new LabelPropertiesOp(), labelsadapter, m_handler));
    m_props.setEnabled(false);
    // Gives all four buttons one common size so the column lines up.
    UIUtil.makeSameSize(new JComponent[] {m_newLabel, m_attachLabel, m_detachLabel, m_props});

    // Layout
    Box all = Box.createVerticalBox();
    Box row = Box.createHorizontalBox();
    row.add(m_title);
    row.add(Box.createHorizontalGlue());
    all.add(row);

    row = Box.createHorizontalBox();
    row.add(sp);
    row.add(Box.createHorizontalStrut(6));
    Box col = Box.createVerticalBox();
    col.add(m_newLabel);
    col.add(Box.createVerticalStrut(6));
    col.add(m_attachLabel);
    col.add(Box.createVerticalStrut(6));
    col.add(m_detachLabel);
    col.add(Box.createVerticalStrut(6));
    col.add(m_props);
    col.add(Box.createVerticalGlue());
    row.add(col);
    all.add(row);

    this.setLayout(new BorderLayout());
    this.add(all);
    fixEnablement();
  }

  /**
   * Sets correct enable/disable states for controlling labels.
   */
  private void fixEnablement()
  {
    // With neither an item nor a label selected, every button is disabled. New needs an item in a
    // view that is not read-only. Attach needs an item and permission to change labels. Detach
    // needs a label that is unlocked and that permission. Properties needs any label.
    boolean isItem = false;
    boolean isLabel = false;
    boolean isLockedLabel = false;
    View view = null;
    Object sel = m_tree.getSelectedObject();
    if (sel instanceof Item)
    {
      view = ((Item)sel).getView();
      isItem = true;
    }
    else if (sel instanceof Label)
    {
      view = ((Label)sel).getView();
      isLockedLabel = ((Label)sel).isLocked();
      isLabel = true;
    }
    boolean canChangeLabels = ItemLabelOp.canChangeItemLabels(view);
    boolean isViewRO = ItemOperation.getIsViewRO(view);
    m_newLabel.setEnabled(isItem && !isViewRO);
    m_attachLabel.setEnabled(isItem && canChangeLabels);
    m_detachLabel.setEnabled(isLabel && canChangeLabels && !isLockedLabel);
    m_props.setEnabled(isLabel);
  }

}
