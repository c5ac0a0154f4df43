package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.wizard.ViewTreeNode;
import com.caltalix.cylavan.gui.wizard.WizardPanel;
import com.cylavan.Server;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Panel for selecting a project and view
 */
public class ProjectViewSelectionPanel extends WizardPanel
{
    /**
     * The initialize command
     */
    private final static String INITIALIZE_COMMAND = "initialize";

    private final static String VIEW_SELECTION = "";

    /**
     * Initial value of the TextField
     */
    private final static String EMPTY_STRING = "";

    // ---------------------------------------------------------
    // Private Fields
    // ---------------------------------------------------------

    /**
     * Tree of projects and views
     */
    private ProjectViewFolderTree m_tree = null;

    /**
     * Field showing the selected tree item's name
     */
    private JTextField m_name = null;

    /**
     * Text area displaying the selected tree item's description
     */
    private JTextArea m_description = null;

    /**
     * Text area showing the selection hint
     */
    private JTextArea m_area = null;

    /**
     * Label for the tree
     */
    private JLabel m_label = null;

    /**
     * Label for the server description
     */
    private JLabel m_serverLabel = null;

    /**
     * Action listener notified when the panel is initialized
     */
    private ActionListener m_initListener = null;

    // ---------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------

    /**
     * Creates the panel.
     * @param northeastPanel if not null, shown above the name and description fields
     */
    public ProjectViewSelectionPanel(JComponent northeastPanel)
    {
        super(VIEW_SELECTION);

        m_tree = new ProjectViewFolderTree();
        JScrollPane treePane = new JScrollPane(m_tree);

        JPanel treePanel = new JPanel();
        treePanel.setLayout(new BorderLayout());
        treePanel.add(treePane, BorderLayout.CENTER);
        // This right-hand empty border gives a 6 pixel gap between the tree and the name and
        // description column.
        treePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        treePane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        // The new Name and Description fields
        m_name = createNameField();
        m_description = createDescriptionArea();

        JScrollPane descPane = new JScrollPane(m_description);
        // This preferred size sets the width of the right column, because BorderLayout.EAST uses
        // the preferred width and gives the rest to the tree.
        descPane.setPreferredSize(new Dimension(175, 100));
        descPane.setBorder(BorderFactory.createCompoundBorder(
                        BorderFactory.createEmptyBorder(0, 0, 0, 0),
                        BorderFactory.createBevelBorder(BevelBorder.LOWERED)));

        JPanel namePanel = new JPanel();
        namePanel.setLayout(new BorderLayout());
        namePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
        namePanel.add(ButtonFactory.createLabel(Res.getActionInfo(
                        Res.VIEW_NAME_SELECTION_LABEL_ACTION)), BorderLayout.NORTH);
        namePanel.add(m_name, BorderLayout.CENTER);

        JPanel descPanel = new JPanel();
        descPanel.setLayout(new BorderLayout());
        descPanel.add(ButtonFactory.createLabel(Res.getActionInfo(
                        Res.VIEW_DESCRIPTION_SELECTION_LABEL_ACTION)), BorderLayout.NORTH);
        descPanel.add(descPane, BorderLayout.CENTER);

        JPanel nameDescPanel = new JPanel();
        nameDescPanel.setLayout(new BorderLayout());
        nameDescPanel.add(namePanel, BorderLayout.NORTH);
        nameDescPanel.add(descPanel, BorderLayout.CENTER);

        // Panel to contain the optional northeast panel and the name/description panel
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BorderLayout());
        rightPanel.setBorder(BorderFactory.createEmptyBorder());
        if (northeastPanel != null) {
            rightPanel.add(northeastPanel, BorderLayout.NORTH);
            icon = null; // no icon when an extra panel is shown
        }
        rightPanel.add(nameDescPanel, BorderLayout.CENTER);

        m_area = new EOLTextArea(Res.getString(Res.SELECT_VIEW_TO_FINISH_NOTE));
        m_area.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
        m_area.setLineWrap(true);
        m_area.setWrapStyleWord(true);
        m_area.setEditable(false);
        // The read-only hint takes its background and font from this panel so that it does not
        // look like an input field.
        m_area.setForeground(Color.black);
        m_area.setBackground(getBackground());
        m_area.setFont(getFont());

        m_serverLabel = new JLabel(EMPTY_STRING);
        m_label = ButtonFactory.createLabel(Res.getActionInfo(
                        Res.VIEW_TREE_LABEL_ACTION));
        // Linking the label to the tree lets the label's mnemonic move focus to the tree.
        m_label.setLabelFor(m_tree);

        Box vert = Box.createVerticalBox();
        if (northeastPanel == null) { // we don't put the selection note here
            // if we added a panel to the right of the tree. It takes up too much
            // vertical space.
            vert.add(m_area);
            vert.add(Box.createVerticalStrut(6));
        }
        vert.add(UI.left(m_serverLabel));
        vert.add(UI.left(m_label));

        JPanel bigPanel = new JPanel();
        bigPanel.setLayout(new BorderLayout());
        bigPanel.add(treePanel, BorderLayout.CENTER);
        
        JPanel finPanel = new JPanel();
        finPanel.setLayout(new BorderLayout());
        finPanel.add(vert, BorderLayout.NORTH);
        finPanel.add(bigPanel, BorderLayout.CENTER);
        // The right panel keeps its preferred width; the tree in the centre takes any extra width
        // and height.
        finPanel.add(rightPanel, BorderLayout.EAST);
        
        add(finPanel, BorderLayout.CENTER);
    }

    public void addTreeSelectionMouseListener(MouseListener listener)
    {
        m_tree.addMouseListener(listener);
    }

    public View getSelectedView()
    {
        return m_tree.getSelectedView();
    }

    /**
     * Create the name field
     */
    private JTextField createNameField()
    {
        // Sets m_name as well as returning it, so the constructor's assignment stores the same
        // object.
        m_name = UIUtil.createTextField(EMPTY_STRING);
        m_name.setEditable(false);
        m_name.setForeground(Color.black);
        m_name.setBackground(getBackground());
        m_name.setFont(getFont());

        return m_name;
    }

    /**
     * Create the Description area
     * @return  the description text area
     */
    private JTextArea createDescriptionArea()
    {
        // Sets m_description as well as returning it, so the constructor's assignment stores the
        // same object.
        m_description = UIUtil.createWordWrap(EMPTY_STRING);
        m_description.setBackground(getBackground());
        m_description.setFont(getFont());

        return m_description;
    }

    /**
     * Resets the fields based on the selected item in the tree
     */
    public void resetFields()
    {
        // Only a selected view fills the fields; a project, a folder or no selection clears both.
        // An inaccessible view shows its name, but the description is replaced by the access
        // message.
        View view = m_tree.getSelectedView();
        if (view != null) {
            m_name.setText(view.getName());
            if (view.isAccessible()) {
                m_description.setText(view.getDescription());
            }
            else {
                m_description.setText(Res.getString(Res.ACCESS_PROHIBITED_ERROR_MSG));
            }
        }
        else {
            m_name.setText("");
            m_description.setText("");
        }
    }

    /**
     * Resets the tree's contents to the nodes for the new server.
     * @param s the server to show
     */
    public void updateServer(Server s)
    {
        // only fall back to the address if there's no description.
        String description = s.getServerInfo().getDescription();
        // The server must not be null. The label uses the server info description, then the saved
        // connection description, then the address, whichever is first non-null.
        if (description == null) {
            ServerConnectionsModel serverModel = ServerConnectionsModel.getDefault();
            description = serverModel.findDescriptionForServer(s);
            if (description == null) {
                description = s.getAddress();
            }
        }
        m_serverLabel.setText(description);

        // These are the same steps as ProjectViewFolderTree.updateServer, except that the model's
        // createProjectViewTree is used instead of createProjectViewFolderTree.
        m_tree.clear();
        Object root = m_tree.getProjectViewFolderModel()
                        .createProjectViewTree(s, m_tree.getTreeBuilder());
        if (root instanceof TreeNode) {
            ((DefaultTreeModel) m_tree.getModel()).setRoot((TreeNode) root);
        }
        ((DefaultTreeModel) m_tree.getModel()).reload();
        m_tree.setSelectionRow(0);
        m_tree.expandRow(0);
    }

    /**
     * Set the action listener for initialization
     * @param listener the listener notified on initialization
     */
    public void setInitializeListener(ActionListener listener)
    {
        m_initListener = listener;
    }

    /**
     * Sets the hint text shown above the tree.
     */
    public void setHint(String hint)
    {
        m_area.setText(hint);
    }

    /**
     * To be called by the containing wizard when this panel is about to be
     * displayed.
     */
    public void initialize()
    {
        if (m_initListener != null)
            m_initListener.actionPerformed(new ActionEvent(this, 0,
                            INITIALIZE_COMMAND));
        // The init listener runs first. The focus request is deferred until pending events are
        // processed, so it comes after the panel has been shown.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                m_tree.requestFocusInWindow(); 
            }
        });
    }

    /**
     * Return true if the current selection is enabled, false if not.
     * @return true if an accessible view is selected
     */
    public boolean isSelectionEnabled()
    {
        boolean enabled = false;
        // Only a selected node that holds an accessible View returns true; any other node
        // type or no selection gives false.
        View it = m_tree.getSelectedView();
        if (it != null) {
            if (it.isAccessible()) {
                enabled = true;
            }
        }
        return enabled;
    }

    /**
     * Most panels can override this to selectively prevent navigating away from
     * this step.
     */
    public boolean canProceed()
    {
        // Always true, so this panel never blocks navigation.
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
    
    /**
     * Sets selection to the given view, which is the starter setting for this panel.
     * @param view sets selection to this
     */
    public void selectView(View view)
    {
        // The view must not be null, because the tree reads its project to find the node.
        m_tree.selectView(view);
    }
    
    
};
