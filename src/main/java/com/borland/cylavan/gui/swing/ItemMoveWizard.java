package com.borland.cylavan.gui.swing;

import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.utility.WaitGlassPane;
import com.caltalix.cylavan.gui.wizard.MoveShareFolderPanel;
import com.caltalix.cylavan.gui.wizard.WizardPanel;
import com.cylavan.Folder;
import com.cylavan.View;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Two-step wizard: panel 0 picks a view and panel 1 picks a folder in it. The chosen folder is
 * read back through getSelectedFolder.
 */
public class ItemMoveWizard extends WizardDialog {
    private static final String EMPTY_STRING = "";
    private static final String EMPTY_ONE_SPACE_STRING = " ";

    private ProjectViewSelectionPanel m_viewPanel;
    private MoveShareFolderPanel m_FolderPanel;

    private View m_selectedView;
    private Folder m_selectedFolder;

    public ItemMoveWizard(Frame owner) {
        this(owner, null, null);
    }

    public ItemMoveWizard(Dialog owner) {
        this(owner, null, null);
    }

    public ItemMoveWizard(Frame owner, View view, ImageIcon icon) {
        // The superclass gets an empty title, and the localized title is set right after.
        super(owner, EMPTY_STRING, icon);
        setTitle(Res.getString(Res.MOVE_ITEM_WIZARD_TITLE));
        this.m_selectedView = null;
        this.m_selectedFolder = null;
        initMoveItemWizard(view, icon);
    }

    public ItemMoveWizard(Dialog owner, View view, ImageIcon icon) {
        super(owner, EMPTY_STRING, icon);
        setTitle(Res.getString(Res.MOVE_ITEM_WIZARD_TITLE));
        this.m_selectedView = null;
        this.m_selectedFolder = null;
        initMoveItemWizard(view, icon);
    }

    /**
     * Helper function that will properly lookup the window ancestry
     * for <code>component</code> and use it as the owner of the
     * returned <code>ItemMoveWizard</code>.
     */
    public static ItemMoveWizard create(Component component, View view, ImageIcon icon) {
        Window top = UIUtil.findWindow(component);
        if (top == null) {
            // Casting null to Frame selects the Frame constructor, since a bare null would match
            // both the Frame and the Dialog overloads.
            return new ItemMoveWizard((java.awt.Frame) null, view, icon);
        } else if (top instanceof Frame) {
            return new ItemMoveWizard((Frame) top, view, icon);
        } else if (top instanceof Dialog) {
            return new ItemMoveWizard((Dialog) top, view, icon);
        } else {
            // This really shouldn't ever happen
            return new ItemMoveWizard((java.awt.Frame) null, view, icon);
        }
    }

    /**
     * Builds the view selection panel and the folder selection panel,
     * preselecting <code>view</code>.
     */
    public void initMoveItemWizard(View view, ImageIcon icon) {
        // The folder panel is built first because selecting the view below fires
        // ViewSelectionAction, which sets this panel's root folder.
        m_FolderPanel = new MoveShareFolderPanel(this, null);
        m_FolderPanel.addTreeSelectionListener(new FolderSelectionAction());
        m_FolderPanel.setHint(Res.getString(Res.SELECT_MOVE_FOLDER_WIZARD_HINT));

        m_viewPanel = new ProjectViewSelectionPanel(null);
        m_viewPanel.setHint(Res.getString(Res.SELECT_SHARE_MOVE_WIZARD_HINT));
        // The listener is added before selectView so the preselected view already fills the folder
        // panel and sets the buttons.
        m_viewPanel.addTreeSelectionListener(new ViewSelectionAction());
        m_viewPanel.addTreeSelectionMouseListener(new SelectionMouseAction(this, true));
        // A null view leaves the panel without a server or a preselected view.
        if (view != null) {
            m_viewPanel.updateServer(view.getServer());
            m_viewPanel.selectView(view);
        }
        // This runs after selectView so there is a selection path to scroll to.
        m_viewPanel.getTree().scrollPathToVisible(m_viewPanel.getTree().getSelectionPath());

        // The add order fixes the indexes: view panel 0, folder panel 1.
        this.addNextPanel(m_viewPanel);
        this.addNextPanel(m_FolderPanel);

        setGlassPane(new WaitGlassPane(this));
    }

    /**
     * @see com.borland.cylavan.gui.swing.WizardDialog#setButtonsEnabled()
     */
    public void setButtonsEnabled() {
        // m_currentPanel is a 0-based index into m_cardPanel, so Back is off only on the first
        // panel.
        if (m_currentPanel == 0) {
            m_back.setEnabled(false);

        } else {
            m_back.setEnabled(true);
        }
        WizardPanel panel = (WizardPanel) m_cardPanel.getComponent(m_currentPanel);
        if (panel.isSelectionEnabled()) {
            m_next.setEnabled(true);
            if (m_currentPanel < m_totalPanels) {
                m_finish.setEnabled(false);
            }
            getRootPane().setDefaultButton(m_next);
        } else {
            m_next.setEnabled(false);
            m_finish.setEnabled(false);
            m_area.setText(EMPTY_STRING);
        }
        // With two panels, index 1 meets 1 == 2 - 1, so on the folder panel Next is off and Finish
        // becomes default. Finish is still enabled only by FolderSelectionAction.
        if ((m_currentPanel == m_totalPanels - 1)
                || (m_totalPanels == 0)) {
            m_next.setEnabled(false);
            getRootPane().setDefaultButton(m_finish);
        }
    }

    /**
     * Returns the folder chosen on the folder panel.
     *
     * @return Folder
     */
    public Folder getSelectedFolder() {
        return m_selectedFolder;
    }

    /**
     * @see com.borland.cylavan.gui.swing.WizardDialog#validateAndOperate()
     */
    protected boolean validateAndOperate() {
        // The active view frame is reloaded before the step's selection is recorded.
        reloadActiveViewInternalFrame();

        WizardPanel panel = (WizardPanel) m_cardPanel.getComponent(m_currentPanel);
        // Only the value for the current panel is stored. The method always returns true, so no
        // step is blocked here.
        if (panel instanceof ProjectViewSelectionPanel) {
            m_selectedView = m_viewPanel.getSelectedView();
        } else if (panel instanceof MoveShareFolderPanel) {
            m_selectedFolder = m_FolderPanel.getSelectedFolder();
        }

        return true;
    }

    /**
     * @see com.borland.cylavan.gui.swing.WizardDialog#doCancelAction()
     */
    protected void doCancelAction() {
        super.doCancelAction();

        // The reload runs after the superclass cancel handling.
        reloadActiveViewInternalFrame();
    }

    private void reloadActiveViewInternalFrame() {
        // Reload the active view frame if it is out of date.
        CylaVanFrame mainFrame = CylaVanFrame.getActiveFrame();
        // getActiveFrame's result is used without a null check, so an active frame must exist.
        ViewInternalFrame activeVIF = mainFrame.getSelectedViewFrame();
        if (activeVIF != null && activeVIF.needsReload())
            mainFrame.reloadOutOfDateFrame(activeVIF);
    }

    /**
     * Inner class that reacts to selection changes in the view tree.
     * An empty selection is reverted to the previous one; a valid
     * selection sets the folder panel's root and enables <b>Next</b>.
     */
    private class ViewSelectionAction implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent e) {
            TreeSelectionModel tmodel = m_viewPanel.getTree().getSelectionModel();
            TreePath path = tmodel.getSelectionPath();
            // Restoring the old lead path keeps the tree from being left empty. When that path is
            // non-null, this listener fires again with it.
            if (path == null) {
                tmodel.setSelectionPath(e.getOldLeadSelectionPath());
            } else if (m_viewPanel.isSelectionEnabled()) {
                // Each valid view choice replaces the folder panel's root with that view's root
                // folder.
                m_FolderPanel.
                        setRootFolder(m_viewPanel.getSelectedView().getRootFolder());

                getRootPane().setDefaultButton(m_next);
                m_finish.setEnabled(false); // so we do not finish without getting the folder
                m_next.setEnabled(true);
                m_area.setText(Res.getString(Res.CLICK_FINISH_OPEN_VIEW_NOTE));
                m_viewPanel.resetFields();
            } else {
                m_next.setEnabled(false);
                m_finish.setEnabled(false);
                m_area.setText(EMPTY_STRING);
                m_viewPanel.resetFields();
            }
        }
    }

    /**
     * Inner class that reacts to selection changes in the folder tree.
     * An empty selection is reverted to the previous one; a valid
     * selection enables <b>Finish</b>.
     */
    private class FolderSelectionAction implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent e) {
            TreeSelectionModel tmodel = m_FolderPanel.getTree().getSelectionModel();
            TreePath path = tmodel.getSelectionPath();
            if (path == null) {
                // An emptied folder selection is put back to the previous lead path, as on the
                // view tree.
                tmodel.setSelectionPath(e.getOldLeadSelectionPath());
            } else if (m_FolderPanel.isSelectionEnabled()) {

                m_next.setEnabled(false);
                // This is the only place Finish is turned on, once a usable folder is selected.
                m_finish.setEnabled(true);
                getRootPane().setDefaultButton(m_next);
            } else {
                m_next.setEnabled(false);
                m_finish.setEnabled(false);
                m_area.setText(EMPTY_STRING);
            }
        }
    }

    /**
     * Handles mouse events in the tree component: a double click
     * presses <b>Finish</b> on the view tree, <b>Next</b> otherwise.
     */
    private class SelectionMouseAction extends MouseAdapter {
        private ItemMoveWizard m_actor = null;
        private boolean isView = false;

        public SelectionMouseAction(ItemMoveWizard actor) {
            m_actor = actor;
        }

        public SelectionMouseAction(ItemMoveWizard actor, boolean is_view) {
            super();

            m_actor = actor;
            isView = is_view;
        }

        public void mouseClicked(MouseEvent e) {
            // Only the view tree gets this listener, built with isView true, so a double click
            // there presses Finish. The one-argument constructor leaves isView false, which gives
            // Next.
            if (UIUtil.isDoubleClick(e)) {
                if (isView) {
                    m_actor.getFinishButton().doClick();
                } else {
                    m_actor.getNextButton().doClick();
                }
            }
        }
    } // END: private class SelectionMouseAction extends MouseAdapter
}
