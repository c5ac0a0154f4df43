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
 * Same two-step flow as the move wizard: panel 0 picks a view, panel 1 picks the target folder,
 * returned by getSelectedFolder.
 */
public class ItemShareWizard extends WizardDialog {
    private static final String INITIALIZE_COMMAND = "initialize";
    private static final String EMPTY_STRING = "";
    private static final String EMPTY_ONE_SPACE_STRING = " ";

    private ProjectViewSelectionPanel    m_viewPanel;
    private MoveShareFolderPanel         m_FolderPanel;

    private View    m_selectedView;
    private Folder  m_selectedFolder;

    public  ItemShareWizard(Frame owner)
    {
        this(owner, null, null);
    }

    public  ItemShareWizard(Dialog owner)
    {
        this(owner, null, null);
    }

    public ItemShareWizard(Frame owner, View view, ImageIcon icon) {
        // The superclass gets an empty title, and the localized share title replaces it right
        // after.
        super(owner, EMPTY_STRING, icon);
        setTitle(Res.getString(Res.SHARE_ITEM_WIZARD_TITLE));
        this.m_selectedView = null;
        this.m_selectedFolder = null;
        initShareItemWizard(view, icon);
    }
    public  ItemShareWizard(Dialog owner, View view, ImageIcon icon)
    {
        super(owner, EMPTY_STRING, icon);
        setTitle(Res.getString(Res.SHARE_ITEM_WIZARD_TITLE));
        this.m_selectedView = null;
        this.m_selectedFolder = null;
        initShareItemWizard(view, icon);
    }
    /**
     * Helper function that will properly lookup the window ancestry
     * for <code>component</code> and use it as the owner of the
     * returned <code>ItemShareWizard</code>.
     */
    public static ItemShareWizard create(Component component, View view, ImageIcon icon)
    {
        Window top = UIUtil.findWindow(component);
        if (top == null)
        {
            // The cast picks the Frame overload, because an uncast null would be ambiguous between
            // Frame and Dialog.
            return new ItemShareWizard((java.awt.Frame)null, view, icon);
        }
        else if (top instanceof Frame)
        {
            return new ItemShareWizard((Frame)top, view, icon);
        }
        else if (top instanceof Dialog)
        {
            return new ItemShareWizard((Dialog)top, view, icon);
        }
        else
        {
            // This really shouldn't ever happen
            return new ItemShareWizard((java.awt.Frame)null, view, icon);
        }
    }
    /**
     * Builds the view selection panel and the folder selection panel,
     * preselecting <code>view</code>.
     */
    public void initShareItemWizard(View view, ImageIcon icon) {
        // The folder panel must exist before selectView below, because ViewSelectionAction calls
        // setRootFolder on it.
        m_FolderPanel = new MoveShareFolderPanel(this, null);
        m_FolderPanel.addTreeSelectionListener(new FolderSelectionAction());
        m_FolderPanel.setHint(Res.getString(Res.SELECT_SHARE_FOLDER_WIZARD_HINT));

        m_viewPanel = new ProjectViewSelectionPanel(null);
        m_viewPanel.setHint(Res.getString(Res.SELECT_SHARE_MOVE_WIZARD_HINT));
        // The listener is registered before selectView so the preselected view sets the folder
        // root and buttons at once.
        m_viewPanel.addTreeSelectionListener(new ViewSelectionAction());
        m_viewPanel.addTreeSelectionMouseListener(new SelectionMouseAction(this, true));
        // The server is read from view, so this is done only when a view is given.
        if (view != null) {
            m_viewPanel.updateServer(view.getServer());
            m_viewPanel.selectView(view);
        }
        // The selection path exists only after selectView, so the scroll comes after it.
        m_viewPanel.getTree().scrollPathToVisible(m_viewPanel.getTree().getSelectionPath());

        // The add order sets the panel indexes: view panel 0, folder panel 1.
        this.addNextPanel(m_viewPanel);
        this.addNextPanel(m_FolderPanel);

        setGlassPane(new WaitGlassPane(this));
    }
    /**
     * @see com.borland.cylavan.gui.swing.WizardDialog#setButtonsEnabled()
     */
    public void setButtonsEnabled() {
        // m_currentPanel is 0-based, so Back is disabled only on the view panel.
        if(m_currentPanel == 0) {
            m_back.setEnabled(false);

        } else {
            m_back.setEnabled(true);
        }
        WizardPanel panel = (WizardPanel)(m_cardPanel.getComponent(m_currentPanel));
        if(panel.isSelectionEnabled()) {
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
        // For two panels the last index is 2 - 1 = 1, so on the folder panel Next is off and
        // Finish is default. FolderSelectionAction is what enables Finish.
        if((m_currentPanel == m_totalPanels -1)
            || (m_totalPanels == 0)) {
            m_next.setEnabled(false);
            getRootPane().setDefaultButton(m_finish);
        }
    }
    /**
     * Returns the folder chosen on the folder panel.
     * @return Folder
     */
    public Folder getSelectedFolder() {
        return m_selectedFolder;
    }
    /**
     * @see com.borland.cylavan.gui.swing.WizardDialog#validateAndOperate()
     */
    protected boolean  validateAndOperate() {
        // The active view frame is refreshed before the current panel's selection is saved.
        reloadActiveViewInternalFrame();

        WizardPanel panel = (WizardPanel)(m_cardPanel.getComponent(m_currentPanel));
        // Only the current panel's value is captured, and true is always returned, so no step is
        // refused.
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
    protected void doCancelAction()
    {
        super.doCancelAction();

        // The reload follows the superclass cancel handling.
        reloadActiveViewInternalFrame();
    }
    private void reloadActiveViewInternalFrame()
    {
        // Reload the active view frame if it is out of date.
        CylaVanFrame mainFrame = CylaVanFrame.getActiveFrame();
        // The active frame is used unchecked, and only a view frame reporting needsReload is
        // reloaded.
        ViewInternalFrame activeVIF = mainFrame.getSelectedViewFrame();
        if ( activeVIF != null && activeVIF.needsReload() )
            mainFrame.reloadOutOfDateFrame(activeVIF);
    }
    /**
     * Inner class that reacts to selection changes in the view tree.
     * An empty selection is reverted to the previous one; a valid
     * selection sets the folder panel's root and enables <b>Next</b>.
     */
    private class ViewSelectionAction implements TreeSelectionListener {
        public ViewSelectionAction() {}
        public void valueChanged(TreeSelectionEvent e) {
            TreeSelectionModel tmodel = m_viewPanel.getTree().getSelectionModel();
            TreePath path = tmodel.getSelectionPath();
            // Resetting to the old lead path keeps the view tree from ending with no selection. A
            // non-null old path re-fires this listener.
            if(path == null) {
                tmodel.setSelectionPath(e.getOldLeadSelectionPath());
        } else if(m_viewPanel.isSelectionEnabled()) {
                // A valid view choice resets the folder panel to that view's root folder.
                m_FolderPanel.
                    setRootFolder(m_viewPanel.getSelectedView().getRootFolder());

                getRootPane().setDefaultButton(m_next);
                m_finish.setEnabled(false); // so we do not finish without getting the folder
                m_next.setEnabled(true);
                m_area.setText(Res.getString( Res.CLICK_FINISH_OPEN_VIEW_NOTE));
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
        public FolderSelectionAction() {}
        public void valueChanged(TreeSelectionEvent e) {
            TreeSelectionModel tmodel = m_FolderPanel.getTree().getSelectionModel();
            TreePath path = tmodel.getSelectionPath();
            if(path == null) {
                // An emptied folder selection is restored the same way as on the view tree.
                tmodel.setSelectionPath(e.getOldLeadSelectionPath());
        } else if(m_FolderPanel.isSelectionEnabled()) {

                m_next.setEnabled(false);
                // Finish is enabled only here, after a usable folder is picked.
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
        private ItemShareWizard m_actor = null;
        private boolean isView = false;

        public SelectionMouseAction(ItemShareWizard actor) {
            m_actor = actor;
        }

        public SelectionMouseAction(ItemShareWizard actor, boolean is_view)
        {
            super();

            m_actor = actor;
            isView  = is_view;
        }

        public void mouseClicked(MouseEvent e) {
            // The view tree registers this with isView true, so a double click presses Finish. The
            // one-argument constructor leaves isView false, so it presses Next.
            if (UIUtil.isDoubleClick(e))
            {
                if (isView) {
                    m_actor.getFinishButton().doClick();
                } else {
                    m_actor.getNextButton().doClick();
                }
            }
        }
    } // END: private class SelectionMouseAction extends MouseAdapter
}
