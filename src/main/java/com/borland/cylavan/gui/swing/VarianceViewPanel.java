package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.CheckboxNode;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.util.ObjectList;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.wizard.BannerWizardPanel;
import com.cylavan.Type;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Wizard page with one checkbox per supported item type. The project's default item types start
 * checked.
 */
public class VarianceViewPanel extends BannerWizardPanel
{
    //--Class Variables------------------------------------------------------

    private static String VIEW_VARIANCE = "View Variance";


    //--Variables----------------------------------------------------------------
    private CheckboxTree m_tree;


    //--Constructor---------------------------------------------------------

    public VarianceViewPanel(View currentView)
    {
        super(VIEW_VARIANCE, Res.getString(Res.VARIANCE_VIEW_TITLE),
                             Res.getString(Res.VARIANCE_VIEW_SUBTITLE));

        final ObjectList nodes = new ObjectList();

        Type[] validTypes = SDKTypeUtils.getSupportedTypeComponents(currentView.getServer(), true);
        // The project's defaults are turned into an array so isSelected can scan them for each
        // type.
        Type[] defaultProjectTypes = (Type[])currentView.getProject().getDefaultItemTypes().toArray(new Type[0]);
        for (Type type : validTypes)
        {
          // Types are matched by name, not identity. The checkbox shows the display name and keeps
          // the Type as its object.
          nodes.add(new CheckboxNode(type, type.getDisplayName(),
            isSelected(type.getName(), defaultProjectTypes)));
        }

        // getSelectedTypes assumes every node is a direct child of the root with a CheckboxNode
        // user object.
        m_tree = new CheckboxTree(nodes);


        JScrollPane treePane = new JScrollPane(m_tree);
        JPanel treePanel = new JPanel();
        treePanel.setLayout(new BorderLayout());
        treePanel.add(treePane, BorderLayout.CENTER);
        treePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        treePane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        // create additional text note (right side)
        JTextArea viewNote = UIUtil.createWordWrap(Res.getString(Res.VARIANCE_VIEW_NOTE));
        // The text area takes the panel's background and font, so it looks like a label.
        viewNote.setBackground(this.getBackground());
        viewNote.setFont(this.getFont());

        Box rightBox = Box.createVerticalBox();
        rightBox.add(viewNote);
        rightBox.add(Box.createVerticalGlue());

        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BorderLayout());
        // The note panel has a preferred size of 200 by 300. The note sits at the top in NORTH and
        // does not stretch vertically.
        rightPanel.setPreferredSize(new Dimension(200, 300));
        rightPanel.add(rightBox, BorderLayout.NORTH);


        JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.VARIANCE_VIEW_ITEM_TYPES_LABEL_ACTION));
        // The label's mnemonic moves focus to the tree.
        label.setLabelFor(m_tree);

        // put together the tree panel and the note panel
        JPanel bigPanel = new JPanel();
        bigPanel.setLayout(new BorderLayout());
        bigPanel.add(treePanel, BorderLayout.CENTER);

        JPanel finPanel = new JPanel();
        finPanel.setLayout(new BorderLayout());
        finPanel.add(label, BorderLayout.NORTH);
        finPanel.add(bigPanel, BorderLayout.CENTER);
        finPanel.add(rightPanel, BorderLayout.EAST);

        addCenterPanel(finPanel);
    }

    public boolean canProceed()
    {
        // Any selection is accepted, including none. In that case getSelectedTypes returns an
        // empty array.
        return true;
    }

    public void initialize()
    {
        m_tree.requestFocus();
    }

    /** Returns whether the accessory component of this wizard panel
      * should be selectable.
      *
      * @return boolean; true if elements in the displayed accessory component
      * may be selected, false otherwise
      */
    public boolean isSelectionEnabled()
    {
      return true;
    }

    /**
     * Gets the types selected by the user in check boxes.
     * @return Selected types.
     */
    public Type[] getSelectedTypes()
    {
      ObjectList types = new ObjectList();
        DefaultMutableTreeNode root = m_tree.getRoot();
        // Only the root's direct children are read, in the same order as validTypes.
        for (int i=0; i<root.getChildCount(); i++)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
            CheckboxNode checkboxNode = (CheckboxNode) node.getUserObject();
            if (checkboxNode.isSelected())
            {
              types.add((Type)checkboxNode.getObject());
            }
        }
      Type[] typeArray = new Type[types.size()];
      types.toArray(typeArray);
        return typeArray;
    }

  /**
   * Checks whether current type is in the list of types configured for the
   * project.
   * @param typeName Name of type to check
   * @param defaultProjectTypes Types configured for the project.
   * @return True if type is in the default list, false otherwise.
   */
  private boolean isSelected(String typeName, Type[] defaultProjectTypes)
  {
    for (Type type : defaultProjectTypes)
    {
      if (typeName.equals(type.getName()))
      {
        return true;
      }
    }
    // An empty defaults array leaves every type unchecked.
    return false;
  }


}
