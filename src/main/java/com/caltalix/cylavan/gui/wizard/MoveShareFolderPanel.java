/*
 * Wizard page titled FOLDER_SELECTION. It shows a folder tree of the given root, fully loaded,
 * under a label and below a word-wrapped hint. The wizard sets the hint and the root, listens to
 * tree selection, and reads getSelectedFolder. isSelectionEnabled is true only when the last
 * selected node is a FolderTreeNode. canProceed does not depend on the selection.
 */
package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.FolderTree;
import com.caltalix.cylavan.gui.FolderTreeNode;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Folder;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionListener;

/**
 * The folder page of the move and share wizards: the folders of the chosen view, under a hint
 * the wizard sets; the selected folder is where the items go.
 */
public class MoveShareFolderPanel extends WizardPanel
{
    private static final String FOLDER_SELECTION = "Folder Selection";

    private FolderTree m_tree;
    private JTextArea m_hint;

    public MoveShareFolderPanel(JDialog parent, Folder root)
    {
        super(FOLDER_SELECTION);
        m_tree = new FolderTree();
        // The tree shows no NIV folders and has no popup menu on this page.
        m_tree.setShowNIVFolders(false);
        m_tree.setPopupEnabled(false);
        m_tree.setRootFolder(root);
        // The whole tree is loaded right after the root is set; setRootFolder repeats the same two
        // steps in the same order.
        m_tree.loadAllChildren();

        JScrollPane treePane = new JScrollPane(m_tree);
        treePane.setPreferredSize(new Dimension(205, 205));
        treePane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        m_hint = UIUtil.createWordWrap("");
        // The hint takes the panel's background and font, so it reads as plain text rather than an
        // input box.
        m_hint.setBackground(getBackground());
        m_hint.setFont(getFont());

        JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.CURRENT_VIEW_FOLDERS_LABEL_ACTION));
        // The label is tied to the tree, so its mnemonic moves focus to the tree.
        label.setLabelFor(m_tree);

        JPanel treePanel = new JPanel(new BorderLayout());
        treePanel.add(label, BorderLayout.NORTH);
        treePanel.add(treePane, BorderLayout.CENTER);

        Box box = Box.createVerticalBox();
        box.add(m_hint);
        box.add(Box.createVerticalStrut(12));
        box.add(treePanel);
        add(box, BorderLayout.CENTER);
    }

    public void setHint(String hint)
    {
        m_hint.setText(hint);
    }

    public Folder getSelectedFolder()
    {
        return m_tree.getSelectedFolder();
    }

    public void setRootFolder(Folder folder)
    {
        m_tree.setRootFolder(folder);
        m_tree.loadAllChildren();
    }

    public void initialize()
    {
        // Puts focus in the tree each time the page is initialized.
        m_tree.requestFocus();
    }

    public boolean isSelectionEnabled()
    {
        // With nothing selected the value is null, which fails the instanceof, so the result is
        // false.
        return m_tree.getLastSelectedPathComponent() instanceof FolderTreeNode;
    }

    public boolean canProceed()
    {
        return true;
    }

    public void addTreeSelectionListener(TreeSelectionListener listener)
    {
        m_tree.addTreeSelectionListener(listener);
    }

    public JTree getTree()
    {
        return m_tree;
    }
}
