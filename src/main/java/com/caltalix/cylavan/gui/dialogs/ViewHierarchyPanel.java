/*
 * Shows a scrolling tree of a view's project, filled from the project's refreshed default view,
 * with the given view selected. A selection listener puts the selection back to the path captured
 * at construction, so the tree can be browsed but its selection cannot be changed.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.caltalix.cylavan.gui.wizard.ViewTree;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class ViewHierarchyPanel extends JPanel
{
    private TreePath m_selectionPath;
    private ViewTree m_tree;
    /*
     *  Shows the view hierarchy of the passed in view's project,
     *  with the passed in view selected.
     */
    public ViewHierarchyPanel(View view)
    {
        setLayout(new BorderLayout());
        View def = SDKTypedResourceUtils.getRefreshedDefaultView(view.getProject());
        m_tree = new ViewTree();
        m_tree.updateViewList(def);
        m_tree.selectView(view);
        // The path is read after selectView and before the listener is attached, so the initial
        // selection is not reset.
        m_selectionPath = m_tree.getSelectionPath();
        m_tree.addTreeSelectionListener(new ViewSelectionAction());

        JScrollPane pane = new JScrollPane(m_tree);
        pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        pane.getViewport().setBackground(Color.white);
        pane.setPreferredSize(new Dimension(400,400));
        add(pane, BorderLayout.CENTER);
    }

    //  Keeps the selection fixed on the initially selected view.
    private class ViewSelectionAction implements TreeSelectionListener
    {
        public ViewSelectionAction()
        {
        }

        public void valueChanged(TreeSelectionEvent e)
        {
            // Any change, including a cleared selection, is replaced by the saved path; if no path
            // was selected at construction, this clears the selection.
            m_tree.setSelectionPath(m_selectionPath);
        }
    }
}
