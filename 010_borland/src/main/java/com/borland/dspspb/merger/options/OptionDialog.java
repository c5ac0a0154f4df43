/*
 * Modal dialog that lists an OptionManager's pages as a tree on the left of a split pane and shows
 * the selected page's component on the right. showOptionDialog builds the dialog and calls init,
 * which stores the manager, help provider and sizing mode before initDialog runs, because building
 * the content reads them. Page components are built lazily and cached per page; the same cache
 * feeds both the selection listener and the startup size calculation. OK and Apply push every
 * page's edits, Reset discards them, and closing releases the pages and saves the selected row and
 * window bounds to the config, which the next opening restores.
 */
package com.borland.dspspb.merger.options;

import com.borland.dspspb.merger.ApplicationNameProvider;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.util.HelpDisplayProvider;
import com.borland.dspspb.merger.util.ui.dialog.AbstractDialog;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.Debug;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Extends AbstractDialog by overriding its hooks for title, modality, content, buttons, action
 * bindings and the apply, ok and close steps.
 */
public class OptionDialog extends AbstractDialog {
    private static final String HELP_ACTION_COMMAND = "help";
    private static final String RESET_ACTION_COMMAND = "reset";
    /**
     * Stays null when saved bounds exist; init sets it to a Dimension only when there are none,
     * which tells getDialogContent to size the right pane from the pages themselves.
     */
    private Dimension pageBounds = null;

    public OptionDialog(Frame owner) {
        super(owner);
    }

    public OptionDialog(Dialog owner) {
        super(owner);
    }

    private OptionManager myManager;

    /**
     * Page-to-component cache, created at the start of getDialogContent; it must exist before the
     * tree is built, because selecting the saved row fires the selection listener, which reads it.
     */
    private Map pageUIComponentMap;

    private JPanel pageUIPane;
    private JTree pagesTree;

    /**
     * A row index in the fully expanded tree with its root hidden, so the default 0 selects the
     * first top-level page.
     */
    public static final Option.IntegerOption OPTION_DIALOG_SELECTED_NODE =
             new Option.IntegerOption("options_dialog/last_selected_node", 0);
    /**
     * A null default means the first opening has no saved bounds, so init falls back to page-based
     * sizing.
     */
    public static final Config.RectangleOption OPTION_DIALOG_BOUNDS =
             new Config.RectangleOption("options_dialog/dialog_bounds", null);

    /**
     * Returns true only if apply ran at least once before setVisible returned; any Throwable while
     * building or showing the dialog is printed and false is returned.
     */
    public static boolean showOptionDialog(Component parent,
                                           OptionManager manager,
                                           HelpDisplayProvider helpProvider) {
        try {
            final OptionDialog optionDialog = (OptionDialog)
                            AbstractDialog.createDialog(OptionDialog.class, parent, null);

            // Ctrl+R reloads the configuration settings
            optionDialog.getRootPane().registerKeyboardAction(
                new ActionListener(){
                    public void actionPerformed(ActionEvent e) {

                        ConfigAccess.getConfig().setConfigStorageHandler(
                                ConfigAccess.getConfig().getConfigStorageHandler());

                        JOptionPane.showMessageDialog(optionDialog, "Configuration settings were reloaded");

                        // Re-reads the debug option after the reload so a changed value takes
                        // effect at once.
                        boolean debugMode = ConfigAccess.getConfig().getValue(Debug.DEBUG_OPTION);
                        Debug.DEBUG = debugMode;
                     }
                },
                KeyStroke.getKeyStroke("ctrl R"),
                JComponent.WHEN_FOCUSED);

            optionDialog.init(manager, helpProvider);
            optionDialog.setVisible(true);
            return optionDialog.wasApplied();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Set by apply and never cleared, so Apply followed by Cancel still reports true.
     */
    private boolean wasApplied = false;

    private boolean wasApplied() {
        return wasApplied;
    }

    /**
     * Visits the whole tree, which builds and caches every page component, and takes width and
     * height maxima independently: pages with minimum sizes 300x200 and 250x400 give 300x400.
     */
    private Dimension calculatePageBounds() {
        TreeModel pagesModel = pagesTree.getModel();
        Dimension minSize = new Dimension();
        calculateMinimumSize((TreeNode)pagesModel.getRoot(), minSize);
        return minSize;
    }

    private void calculateMinimumSize(TreeNode node, Dimension minSize) {
        // Assumes the model is made of DefaultMutableTreeNode; a node without a page object is
        // skipped, but its children are still visited.
        OptionPage page = (OptionPage)((DefaultMutableTreeNode)node).getUserObject();
        if (page != null) {
            JComponent pageUIComponent = getPageUIComponent(page);
            Dimension uiComponentMinSize = pageUIComponent.getMinimumSize();
            minSize.width = Math.max(minSize.width, uiComponentMinSize.width);
            minSize.height = Math.max(minSize.height, uiComponentMinSize.height);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            calculateMinimumSize(node.getChildAt(i), minSize);
        }
    }

    /**
     * init must run before initDialog: the tree model comes from myManager, the Help button
     * depends on helpProvider, and pageBounds selects the sizing mode.
     */
    private void init(OptionManager manager, HelpDisplayProvider helpProvider) {
        myManager = manager;
        this.helpProvider = helpProvider;
        Rectangle bounds = ConfigAccess.getConfig().getValue(OPTION_DIALOG_BOUNDS);

        if (bounds == null) {
            pageBounds = new Dimension();
        }
        initDialog();

        // Applied after initDialog so the saved rectangle overrides whatever size layout produced.
        if (bounds != null) {
            setBounds(bounds);
        }
    }

    protected boolean initDialogWhileConstrcucting() {
        return false;
    }

    protected String getDialogTitle() {
        return MessageFormat.format(
                ResourceHelper.getString("ui_i18n", "optionsDialog.TitleId", "{0} Options"),
                new Object[] {ApplicationNameProvider.APPLICATION_NAME});
    }

    protected boolean isDialogModal() {
        return true;
    }

    /**
     * Order matters here: the map is created first, then the tree, whose restored selection
     * already fills the right pane. The tree's preferred size becomes the left side's minimum, so
     * the divider cannot squeeze it below its preferred width.
     */
    protected JComponent getDialogContent() {
        pageUIComponentMap = new HashMap();
        splitPane = new OptionsSplitPane();
        splitPane.setLeftComponent(createTreeComponent());
        splitPane.setRightComponent(getPageUIPane());

        getSize();
        Dimension treeD = pagesTree.getPreferredSize();
        ((JComponent)splitPane.getLeftComponent()).setMinimumSize(treeD);
        // Only without saved bounds: the right pane prefers the largest minimum size of all pages,
        // so no page is clipped on first show.
        if (pageBounds != null) {
            pageBounds = calculatePageBounds();
            ((JComponent)splitPane.getRightComponent()).setPreferredSize(pageBounds);
        }
        return splitPane;
    }

    protected int getDialogType() {
        return OK_APPLY_CANCEL_DIALOG_TYPE;
    }

    /**
     * Adds Reset and Help to the inherited command bindings; a button whose action command matches
     * a key runs that Runnable.
     */
    protected HashMap createActionCommand2RunnableBinding() {
        HashMap bindings = super.createActionCommand2RunnableBinding();
        bindings.put(RESET_ACTION_COMMAND, new Runnable() {
            public void run() {
                reset();
            }
        });
        bindings.put(HELP_ACTION_COMMAND, new Runnable(){
            public void run() {
                help();
            }
        });
        return bindings;
    }

    protected JButton[] createDialogButtons() {
        return super.createDialogButtons();
    }

    /**
     * The Reset (and, when a help provider exists, Help) buttons sit on the left, and the
     * inherited buttons fill the rest of the row.
     */
    protected JPanel createButtonsPanel(JButton[] buttons) {
        JPanel defaultButtnosPanel = super.createButtonsPanel(buttons);
        JPanel auxButtonsPanel = super.createButtonsPanel(helpProvider == null ?
                                                          new JButton[] { createResetButton()}
                                                          : new JButton[] { createResetButton(), createHelpButton() });

        JPanel newButtonsPanel = new JPanel(new BorderLayout(0, 0));
        newButtonsPanel.add(auxButtonsPanel, BorderLayout.WEST);
        newButtonsPanel.add(defaultButtnosPanel, BorderLayout.CENTER);
        return newButtonsPanel;
    }


    protected JButton createResetButton() {
        JButton resetButton =  new JButton(ResourceHelper.getString("ui_i18n", "optionsDialog.resetButtonNameId", "Reset"));
        resetButton.setMnemonic(ResourceHelper.getString("ui_i18n", "optionsDialog.resetButtonMnemonicId", "r").charAt(0));
        resetButton.setActionCommand(RESET_ACTION_COMMAND);
        resetButton.addActionListener(_dialogActionListener);
        return resetButton;
    }

    protected JButton createHelpButton() {
        JButton helpButton = new JButton(ResourceHelper.getString("ui_i18n", "optionsDialog.helpButtonNameId", "Help"));
        helpButton.setMnemonic(ResourceHelper.getString("ui_i18n", "optionsDialog.helpButtonMnemonicId", "h").charAt(0));
        helpButton.setActionCommand(HELP_ACTION_COMMAND);
        return helpButton;
    }

    protected void initDialog() {
        super.initDialog();
        // Resets every page after the content is built, so the dialog opens showing the stored
        // values rather than leftover edits.
        updateOptionValues();
    }

    private void updateOptionValues() {
        OptionPage[] pages = myManager.getPages();

        for (int i = 0; i < pages.length; i++) {
            // Each page is reset in its own try, so one failing page does not stop the others.
            try {
                pages[i].resetChanges();
            }  catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Grows the window, never shrinks it, until it holds the content's preferred size plus insets.
     * Example: content 500x300 with insets 30 top and 8 elsewhere gives a minimum of 516x338, so a
     * 400x400 window becomes 516x400.
     */
    public void validate() {
        Dimension size = getSize();
        boolean reshape = false;
        Dimension minSize = getContentPane().getPreferredSize();
        Insets insets = getInsets();
        minSize.width += insets.left + insets.right;
        minSize.height += insets.top + insets.bottom;

        if (size.width < minSize.width) {
            reshape = true;
            size.width = minSize.width;
        }
        if (size.height < minSize.height) {
            reshape = true;
            size.height = minSize.height;
        }

        if (reshape)
            setSize(size);

        super.validate();
    }



    private JSplitPane splitPane;

    private JComponent createTreeComponent() {
        TreeModel treeModel = buildTreeModel();
        this.pagesTree = new JTree(treeModel);
        // Root handles appear only if some top-level page has child pages.
        this.pagesTree.setShowsRootHandles(showRootHandles(treeModel));
        this.pagesTree.putClientProperty("JTree.lineStyle", "Angled");
        // With the root hidden, top-level pages start at row 0, which is what the saved row index
        // counts from.
        this.pagesTree.setRootVisible(false);
        this.pagesTree.setCellRenderer(new OptionsTreeCellRenderer());
        this.pagesTree.getSelectionModel().addTreeSelectionListener(new OptionsTreeSelectionListener());
        expandAll(this.pagesTree);
        JScrollPane scrollPane = new JScrollPane(this.pagesTree);

        return scrollPane;
    }

    /**
     * The saved row is selected only after everything is expanded, so it indexes the same layout
     * that closeDialog expands before reading the selection.
     */
    private void expandAll(JTree tree) {
        TreeNode rootNode = (TreeNode)tree.getModel().getRoot();
        expandNode(tree, new TreePath(rootNode));
        int row = ((Integer)ConfigAccess.getConfig().getValue(OPTION_DIALOG_SELECTED_NODE)).intValue();
        tree.setSelectionRow(row);
    }

    /**
     * Recursively expands every non-leaf node below the path; leaves are skipped because they have
     * nothing to expand.
     */
    private void expandNode(JTree tree, TreePath path) {
        TreeNode node = (TreeNode)path.getLastPathComponent();
        if (node.isLeaf())
            return;

        if (!tree.isExpanded(path))
            tree.expandPath(path);

        int nChild = node.getChildCount();
        for (int i = 0; i < nChild; ++i) {
            TreeNode currentNode = node.getChildAt(i);
            if (!currentNode.isLeaf())
                expandNode(tree, path.pathByAddingChild(currentNode));
        }
    }

    private boolean showRootHandles(TreeModel treeModel) {
        TreeNode rootNode = (TreeNode)treeModel.getRoot();
        Enumeration chileNodes = rootNode.children();
        while (chileNodes.hasMoreElements()) {
            TreeNode child = (TreeNode)chileNodes.nextElement();
            if (!child.isLeaf())
                return true;
        }
        return false;
    }

    private JPanel getPageUIPane() {
        if (this.pageUIPane == null)
            this.pageUIPane = new JPanel(new BorderLayout());
        return this.pageUIPane;
    }

    private TreeModel buildTreeModel() {
        return myManager.getOptionPagesAsTreeModel();
    }

    /**
     * Shows each node as its page name with no icon; a node without a page gets null text.
     */
    private class OptionsTreeCellRenderer extends DefaultTreeCellRenderer {
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                      boolean sel, boolean expanded, boolean leaf,
                                                      int row, boolean hasFocus) {
            JLabel label = (JLabel)super.getTreeCellRendererComponent(tree, value, sel,
                    expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            OptionPage page = (OptionPage)node.getUserObject();

            label.setText((page == null ? null : page.getName()));
            label.setIcon(null);
            return label;
        }
    }

    /**
     * Puts the selected page's cached component in the right pane. If its preferred size exceeds
     * the pane's current size in either direction, the dialog is revalidated so validate can grow
     * the window: a pane of 400x300 and a page preferring 450x250 give 450x300, which differs, so
     * the window widens.
     */
    private class OptionsTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            TreePath path = e.getNewLeadSelectionPath();
            // A null lead path means the selection was cleared; the current page stays shown.
            if (path == null) {
                return;
            }
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
            OptionPage page = (OptionPage)node.getUserObject();
            JComponent pageUIComponent = getPageUIComponent(page);
            JPanel pageUIPane = getPageUIPane();
            pageUIPane.removeAll();
            pageUIPane.add(pageUIComponent, BorderLayout.CENTER);
            Dimension pageDimension = pageUIComponent.getPreferredSize();
            Dimension splitDimension = ((JComponent)splitPane.getRightComponent()).getSize();
            pageDimension.width = Math.max(pageDimension.width, splitDimension.width);
            pageDimension.height = Math.max(pageDimension.height, splitDimension.height);

            if (pageDimension.width != splitDimension.width ||
                pageDimension.height != splitDimension.height)
            {
                invalidate();
                validate();
            }
            pageUIPane.revalidate();
            pageUIPane.repaint();

        }

    }

    /**
     * Each page's component is built once per dialog and the same instance is shown again on later
     * selection.
     */
    private JComponent getPageUIComponent(OptionPage page) {
        JComponent uiComponent = (JComponent)pageUIComponentMap.get(page);
        if (uiComponent == null) {
            uiComponent = createPageUIComponent(page);
            pageUIComponentMap.put(page, uiComponent);
        }
        return uiComponent;
    }

    /**
     * Wraps the page component with a 12-pixel left margin and a bold title 5 points larger than
     * the default font, set on a gradient strip with a 25-pixel gap below.
     */
    private JComponent createPageUIComponent(OptionPage page) {
        JPanel pageUIPane = new JPanel(new BorderLayout());
        pageUIPane.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));

        JComponent uiComponent = page.getUIComponent();
        JLabel pageTitleLabel = new JLabel(page.getName());
        Font defaultFont = pageTitleLabel.getFont();
        Font newFont = new Font(defaultFont.getName(), defaultFont.getStyle() | Font.BOLD, defaultFont.getSize() + 5);
        pageTitleLabel.setFont(newFont);

        pageTitleLabel.setForeground(Color.BLACK);

        JPanel labelPane = new JPanel(new BorderLayout());
        labelPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 25, 0));
        GradientStringLine gradientPane = new GradientStringLine();
        gradientPane.setLayout(new BorderLayout());
        gradientPane.add(pageTitleLabel, BorderLayout.WEST);

        labelPane.add(gradientPane, BorderLayout.CENTER);

        pageUIPane.add(labelPane, BorderLayout.NORTH);
        pageUIPane.add(uiComponent, BorderLayout.CENTER);
        return pageUIPane;
    }

    /**
     * Fills its area with a horizontal gradient from the panel background at the left to white at
     * the right edge; the height is fixed at 23 for preferred, minimum and maximum sizes.
     */
    private class GradientStringLine extends JPanel {
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            final int w = getWidth();
            final int h = getHeight();
            GradientPaint gp = null;
            Color color1 = getBackground();
            Color color2 = Color.white;
            gp = new GradientPaint(0, 0, color1, w, 0, color2);
            Graphics2D g2 = (Graphics2D)g;
            g2.setPaint(gp);
            g2.fillRect(0, 0, w, h);
        }
        public Dimension getPreferredSize() {
            final Dimension dim = super.getPreferredSize();
            dim.height = 23;
            return dim;
        }
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }
        public Dimension getMaximumSize() {
            return getPreferredSize();
        }
    }

    /**
     * Swaps in empty borders and background-coloured divider shading in the shared UIManager
     * defaults only while super.setUI installs the UI, then puts the previous values back so other
     * split panes keep the look-and-feel's values.
     */
    private class OptionsSplitPane extends JSplitPane {
        public void setUI(SplitPaneUI ui) {
            Border oldBorder = UIManager.getDefaults().getBorder("SplitPane.border");
            Color backgroundColor = UIManager.getDefaults().getColor("SplitPane.background");
            Color oldHightlightColor = UIManager.getDefaults().getColor("SplitPane.highlight");
            Color oldShadowColor = UIManager.getDefaults().getColor("SplitPane.shadow");
            Color oldDarkShadowColor = UIManager.getDefaults().getColor("SplitPane.darkShadow");
            Border oldDividerBorder = UIManager.getDefaults().getBorder("SplitPaneDivider.border");
            UIManager.getDefaults().put("SplitPane.border", BorderFactory.createEmptyBorder(0, 0, 0, 0));
            UIManager.getDefaults().put("SplitPaneDivider.border", BorderFactory.createEmptyBorder(0, 0, 0, 0));

            UIManager.getDefaults().put("SplitPane.highlight", backgroundColor);
            UIManager.getDefaults().put("SplitPane.shadow", backgroundColor);
            UIManager.getDefaults().put("SplitPane.darkShadow", backgroundColor);

            super.setUI(ui);

            UIManager.getDefaults().put("SplitPane.border", oldBorder);
            UIManager.getDefaults().put("SplitPaneDivider.border", oldDividerBorder);
            UIManager.getDefaults().put("SplitPane.highlight", oldHightlightColor);
            UIManager.getDefaults().put("SplitPane.shadow", oldShadowColor);
            UIManager.getDefaults().put("SplitPane.darkShadow", oldDarkShadowColor);
        }
    }

    private HelpDisplayProvider helpProvider;
    /**
     * Passes the parent as the owner window; any exception from the provider is printed and
     * otherwise ignored.
     */
    protected void help() {
        if (helpProvider != null) {
            try {
                helpProvider.showHelp((Window)getParent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies every page in the manager's order, then records that something was applied for
     * showOptionDialog.
     */
    protected void apply() {
        OptionPage[] pages = myManager.getPages();
        for (int i = 0; i < pages.length; i++) {
            pages[i].applyChanges();
        }
        wasApplied = true;
    }

    /**
     * Hides the dialog first, then applies and closes.
     */
    protected void ok() {
        hide();
        apply();
        closeDialog();
    }

    /**
     * Discards the pending edits of every page.
     */
    protected void reset() {
        OptionPage[] pages = myManager.getPages();
        for (int i = 0; i < pages.length; i++) {
            pages[i].resetChanges();
        }
    }

    /**
     * Releases every page, then saves state. The tree is expanded again so the saved row index
     * matches the layout expandAll builds on the next opening; the first selected row is stored,
     * or 0 for an empty selection array, and a null array leaves the stored row unchanged. The
     * current bounds are saved last.
     */
    protected void closeDialog() {
        OptionPage[] pages = myManager.getPages();
        for (int i = 0; i < pages.length; i++) {
            pages[i].release();
        }

        expandNode(pagesTree, new TreePath(pagesTree.getModel().getRoot()));
        int[] selectionRows = pagesTree.getSelectionRows();
        if (selectionRows != null) {
            int row = selectionRows.length > 0 ? selectionRows[0] : 0;
            ConfigAccess.getConfig().setValue(OPTION_DIALOG_SELECTED_NODE,
                    row);
        }
        ConfigAccess.getConfig().setValue(OPTION_DIALOG_BOUNDS, getBounds());
        super.closeDialog();
    }
}
