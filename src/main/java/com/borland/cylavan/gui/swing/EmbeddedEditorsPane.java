/*
 * Hosts one view component's embedded item editors as tabs in an alternate panel of the details
 * splitter, with a read-only title field and an operation toolbar above them. A static validator
 * registered with ItemEditorManager sends edit requests here when the item is already open, when
 * the per-type option is on, or when embedding is forced. editItems then builds the editors, shows
 * the pane and selects the tab of the requested item. Keyboard shortcuts end in executeOperation,
 * and drops on the header end in ItemEditorManager.editItems. init must run first: until then the
 * tab pane and splitter persister are null and most methods return early or do nothing.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.SplitterPersister;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.EmbeddedEditorContext;
import com.borland.cylavan.gui.model.IItemEditor;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemEditorManager;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.TransferableObject;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.DefaultToolbars;
import com.borland.cylavan.gui.model.action.Shortcut;
import com.borland.cylavan.gui.model.action.ShortcutAssignments;
import com.borland.cylavan.gui.view.ItemIcons;
import com.caltalix.cylavan.gui.utility.StDrop;
import com.caltalix.cylavan.gui.utility.StDropTarget;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Top level container for the embedded editors.  Contains a tab pane of
 * editors and the embedded editor toolbar.
 */
public class EmbeddedEditorsPane extends JPanel implements EmbeddedEditorContext
{
    private static final long serialVersionUID = 1L;
    /**
     * Holds one wrapper tab per open item. It stays null until initComponents runs, which is why
     * so many methods test it.
     */
    private EmbeddedEditorsTabPane  m_tabPane;
    private ViewComponent           m_vc;
    JToolBar                        m_toolbar;
    private JTextField              m_title;
    private SplitterPersister       m_folderSplitterPersister;
    /**
     * Owns the alternate panel that shows or hides this pane and its full-screen state. It is null
     * until init, and every show, hide or edit request checks it first.
     */
    private SplitterPersister       m_detailsSplitterPersister;
    private boolean                 m_useEmbeddedEditor = false;
    /**
     * Names the options key that m_useEmbeddedEditor was last loaded for. useEditor() reloads the
     * flag only when the selected type's key differs from this one.
     */
    private String                  m_useEmbeddedEditorInitializedFor = "";
    /**
     * These base keys go through getViewLevelKey before use, so each view component stores its own
     * values.
     */
    private static String           USE_EMBEDDED_EDITOR_KEY = "Project Component::UseEmbeddedEditor";
    private static String           EMBEDDED_EDITOR_IS_FULL_SCREEN = "UIShell::Application\\Window State\\Embedded Editor Is FullScreen";
    private static String           EMBEDDED_EDITOR_SPLITTER = "UIShell::Application\\Window State\\Embedded Editor Splitter";

    private static final String WS_OPTION_TRUE  = Integer.toString(1);
    private static final String WS_OPTION_FALSE = Integer.toString(0);

    //  route item editing into the embedded editor of the owning view
    //  component when it is enabled or already has the item open
    static
    {
        // The validator returns false when the embedded pane has taken the request, either by
        // focusing a tab that is already open or by opening editors. It returns true when the view
        // component has no embedded editor or the pane declined. The open-tab check is made only
        // for single selection. The type test uses item 0 of the list even when firstItemIndex is
        // larger.
        ItemEditorManager.registerValidater(new ItemEditorManager.IValidater()
            {
                public boolean isValid(Object component,
                                       IViewMembers list,
                                       int firstItemIndex,
                                       boolean singleSelect,
                                       boolean forceReadOnly,
                                       boolean forceEmbedded)
                {
                    boolean valid = true;
                    ViewComponent vc = ViewComponent.getViewComponent(component);
                    EmbeddedEditorContext ee = vc != null ? vc.getEmbeddedEditor() : null;
                    if (ee != null)
                    {
                        if (singleSelect && ee.isOpenEditor(list.getAt(firstItemIndex)))
                            valid = false;
                        else if ((forceEmbedded || ee.useEditor(list.getAt(0).getType())) &&
                                 ee.editItems(list, firstItemIndex, singleSelect, forceReadOnly))
                            valid = false;
                    }
                    return valid;
                }
            }, false);
    }

    /**
     * Construction only records the view component; init must be called before the pane has any
     * child components or splitter support.
     */
    public EmbeddedEditorsPane(ViewComponent vc)
    {
        m_vc = vc;
    }

    public void init(final SplitterPersister folderSplitterPersister, final SplitterPersister detailsSplitterPersister)
    {
        m_folderSplitterPersister = folderSplitterPersister;
        m_detailsSplitterPersister = detailsSplitterPersister;
        //  install this pane into the details splitter
        m_detailsSplitterPersister.setAlternatePanel(getViewLevelKey(EMBEDDED_EDITOR_SPLITTER), 0.5, this);
        m_detailsSplitterPersister.setFullScreenSupport(getViewLevelKey(EMBEDDED_EDITOR_IS_FULL_SCREEN), m_folderSplitterPersister);
        setMinimumSize(new Dimension(5,5));
        initComponents();
        initKeyStrokes();
    }

    /**
     * When init has already run, the full-screen support is rebound to the new folder splitter.
     * Passing the same instance does nothing.
     */
    public void setFolderSplitterPersister(final SplitterPersister folderSplitterPersister)
    {
        if (m_folderSplitterPersister != folderSplitterPersister)
        {
            m_folderSplitterPersister = folderSplitterPersister;
            if (m_detailsSplitterPersister != null)
                m_detailsSplitterPersister.setFullScreenSupport(getViewLevelKey(EMBEDDED_EDITOR_IS_FULL_SCREEN), m_folderSplitterPersister);
        }
    }

    @Override
    public String canFrameClose()
    {
        if (hasDirtyEditors())
        {
            if (!saveDirtyEditors())
                return "";  //  cancel close
        }
        closeAllEditors();
        return null;
    }

    /**
     * Loads the flag for the selected type only when that type's key differs from the cached one.
     * If reading options throws, the key is still recorded, so the old flag is returned for this
     * key until the selected type changes. With no selected type it returns false without touching
     * the cache.
     */
    public boolean useEditor()
    {
        boolean useEmbeddedEditor;
        Type type = getSelectedType();
        if (type == null)
            return false;
        String key = getUseEditorOptionsKey(type);
        if (!m_useEmbeddedEditorInitializedFor.equals(key))
        {
            m_useEmbeddedEditorInitializedFor = key;
            try
            {
                CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
                opts.reloadIfNeeded();
                useEmbeddedEditor = opts.getOption(key, WS_OPTION_FALSE).equals(WS_OPTION_TRUE);
                m_useEmbeddedEditor = useEmbeddedEditor;
            }
            catch(IOException e)
            {
            }
        }
        return m_useEmbeddedEditor;
    }
    
    /**
     * For the selected type this goes through the cache. Any other type is read fresh on every
     * call and is false when the option is missing or reading throws.
     */
    public boolean useEditor(Type type)
    {
        boolean useEmbeddedEditor;
        if (type.equals(getSelectedType()))
            return useEditor();
        String key = getUseEditorOptionsKey(type);
        useEmbeddedEditor = false;
        try
        {
            CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
            opts.reloadIfNeeded();
            useEmbeddedEditor = opts.getOption(key, WS_OPTION_FALSE).equals(WS_OPTION_TRUE);
        }
        catch(IOException e)
        {
        }
        return useEmbeddedEditor;
    }
    
    /**
     * The cached flag changes even when there is no selected type, but the option is written and
     * saved only for a selected type. The value is stored as "1" or "0".
     */
    public void setUseEditor(boolean useEmbeddedEditor)
    {
        m_useEmbeddedEditor = useEmbeddedEditor;
        try
        {
            Type type = getSelectedType();
            if (type == null)
                return;
            CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
            opts.reloadIfNeeded();
            String key = getUseEditorOptionsKey(type);
            String val = m_useEmbeddedEditor ? WS_OPTION_TRUE : WS_OPTION_FALSE;
            opts.setOption(key, val);
            opts.save();
        }
        catch(IOException e)
        {
        }
    }

    public void toggleFullScreen()
    {
        if (m_detailsSplitterPersister != null)
            m_detailsSplitterPersister.setFullScreen(!m_detailsSplitterPersister.getFullScreen());
    }

    /**
     * Acts only when the requested visibility differs from the current one. Hiding the pane
     * refreshes the view's details pane with "HTML_Detail", and both directions refresh the
     * frame's menu and toolbar.
     */
    public void showPane(final boolean show)
    {
        if (m_detailsSplitterPersister != null &&
            show != m_detailsSplitterPersister.getShowAlternate())
        {
            m_detailsSplitterPersister.showAlternate(show);
            if (!show)
                m_vc.refreshDetailsPane("HTML_Detail");
            refreshMenuAndToolbar();
        }
    }

    public boolean isShowing()
    {
        return m_detailsSplitterPersister != null && m_detailsSplitterPersister.getShowAlternate();
    }

    /**
     * With singleSelect only list[firstItemIndex] is considered; otherwise every item from 0 to
     * size-1 is. For example, with size 4 and firstItemIndex 2, single selection looks at index 2
     * only, while multi selection looks at 0..3. Items that already have a tab are skipped, so no
     * duplicate tabs appear.
     */
    public boolean editItems(final IViewMembers list,
                             int firstItemIndex,
                             final boolean singleSelect,
                             final boolean forceReadOnly)
    {
        if (m_detailsSplitterPersister == null)
            return false;
        Vector<IItemEditor>  editors = new Vector<IItemEditor>();
        int start = singleSelect ? firstItemIndex : 0;
        int maxIndex = singleSelect ? firstItemIndex+1 : list.size();
        for (int i = start; i < maxIndex; i++)
        {
            ViewMember item = list.getAt(i);
            if (getEditorWrapper(item) == null)
            {
                IItemEditor editor = ItemEditorManager.getEditor(item);
                // If any editor fails to accept read-only mode or its item, the whole request
                // returns false before the pane is shown. Editors prepared so far are dropped and
                // no tab is added.
                try
                {
                    editor.setReadOnly(forceReadOnly);
                    editor.setItem(item);
                }
                catch (Exception e)
                {
                    return false;
                }
                editors.add(editor);
            }
        }
        if (!m_detailsSplitterPersister.getShowAlternate())
        {
            m_detailsSplitterPersister.showAlternate(true);
        }
        editItemsEmbedded(editors, forceReadOnly);
        //  set selected tab
        setSelectedEditor(list.getAt(firstItemIndex));
        refreshMenuAndToolbar();
        return true;
    }

    /**
     * Besides answering the question, a true result shows the pane and brings that item's tab to
     * the front. The validator relies on this to focus an open editor instead of opening a second
     * one.
     */
    public boolean isOpenEditor(ViewMember sbItem)
    {
        EmbeddedEditorWrapper w = getEditorWrapper(sbItem);
        if (w != null)
        {
            //  there is already a wrapper for this item
            showPane(true);
            setSelectedEditor(sbItem);
            return true;
        }
        return false;
    }

    /**
     * For a type whose display name is Defect, the key is the view-level form of
     * USE_EMBEDDED_EDITOR_KEY followed by \Defect\Enable.
     */
    private String getUseEditorOptionsKey(Type type)
    {
        String typeName = type.getDisplayName();
        return getViewLevelKey(USE_EMBEDDED_EDITOR_KEY) + "\\" + typeName + "\\Enable";
    }

    private void refreshMenuAndToolbar()
    {
        CylaVanFrame frame = CylaVanFrame.findFrame(m_vc);
        frame.refreshItemToolbar();
        frame.refreshMenuEnablement();
    }

    private String getViewLevelKey(String key)
    {
        return m_vc.getViewLevelKey(key);
    }

    private Type getSelectedType()
    {
        ItemsPane ip = m_vc.getSelectedTypeViewer();
        return ip != null ? ip.getType() : null;
    }

    public ViewComponent getViewComponent()
    {
        return m_vc;
    }

    /**
     * The pane is shown first so the dirty editors are visible while saving. The new and old item
     * lists are filled by the tab pane and then discarded here. Without a tab pane there is
     * nothing to save, so it returns true.
     */
    public boolean saveDirtyEditors()
    {
        showPane(true);
        ViewMemberList newItems = new ViewMemberList();
        ViewMemberList oldItems = new ViewMemberList();
        return m_tabPane == null ? true : m_tabPane.saveDirtyEditors(newItems, oldItems);
    }

    /**
     * The tabs are captured before removeAll so each wrapper can still be told it left the tab
     * pane. The true argument is the same one executeOperation passes for close-all and for a
     * not-saved cancel.
     */
    public void closeAllEditors()
    {
        if (m_tabPane != null)
        {
            Component components[] = m_tabPane.getComponents();
            m_tabPane.removeAll();
            for (int i = 0; i < components.length; i++)
            {
                if (components[i] instanceof EmbeddedEditorWrapper)
                {
                    EmbeddedEditorWrapper wrap = (EmbeddedEditorWrapper)components[i];
                    wrap.onRemoveFromTab(true);
                }
            }
        }
    }

    /**
     * Only OpToolbarButton and ToggleOpToolbarButton children re-evaluate their enablement; other
     * toolbar components are left as they are.
     */
    public void enableButtons()
    {
        if (m_toolbar != null)
        {
            for(int i = 0; i < m_toolbar.getComponentCount(); i++)
            {
                Component btn = m_toolbar.getComponentAtIndex(i);
                if (btn instanceof OpToolbarButton)
                    ((OpToolbarButton)btn).refreshEnablement();
                else if (btn instanceof ToggleOpToolbarButton)
                    ((ToggleOpToolbarButton)btn).refreshEnablement();
            }
        }
    }

    public void setTitle(String title)
    {
        if (m_title != null)
        {
            m_title.setText(title);
            // Moving the caret to 0 keeps the start of a long title visible in the field.
            m_title.setCaretPosition(0);
        }
    }

    /**
     * The items pane is touched only while it still shows the edited item's type. A newly created
     * item is added and selected; an existing one is refreshed.
     */
    public void updateItemsPane(EmbeddedEditorWrapper w)
    {
        ItemsPane itemsPane = m_vc.getSelectedTypeViewer();
        ViewMember item = w.getItem();
        //  only update the items pane if the viewer type is still
        //  the same
        if (itemsPane != null &&
            item.getType() == itemsPane.getType())
        {
            ViewMemberList list = new ViewMemberList(item);
            if (w.wasNew())
            {
                itemsPane.itemsAdded(list);
                itemsPane.setSelectedItems(list);
            }
            else
                itemsPane.refreshItems(list);
        }
    }

    /**
     * The type comes from the first new item, or from the first old item when there are no new
     * ones; with both lists empty nothing happens.
     */
    public void updateItemsPane(IViewMembers newItems, IViewMembers oldItems)
    {
        Type type = null;
        if (newItems.size() > 0)
            type = newItems.getAt(0).getType();
        else if (oldItems.size() > 0)
            type = oldItems.getAt(0).getType();
        if (type == null)
            return;
        ItemsPane itemsPane = m_vc.getSelectedTypeViewer();
        if (itemsPane != null &&
            itemsPane.getType().equals(type))
        {
            itemsPane.itemsAdded(newItems);
            itemsPane.refreshItems(oldItems);
        }
    }

    private class DropTextField extends JTextField
        implements StDrop
    {
        private static final long serialVersionUID = 1L;

        DropTextField()
        {
            new StDropTarget(this, false);
        }

        /**
         * A drop is accepted only while this pane's view component is the desktop's active one,
         * and only when the transfer source is a list of view members.
         */
        public boolean canAcceptDrop(final Point pt,
                                     final TransferableObject to,
                                     final int operation)
        {
            if (to == null)
                return false;
            //  ignore drops if this component is different
            //  than the active view component
            if (getActiveViewComponent() != m_vc)
                return false;
            Object transfer = to.getSource();
            return transfer instanceof IViewMembers;
        }

        public boolean completeDrop(TransferableObject to,
                                    Point p,
                                    int operation)
        {
            return completeItemDrop(EmbeddedEditorsPane.this, to);
        }
    }
    
    /**
     * Returns true as soon as the source is a list of view members. The edit itself runs through
     * UIUtil.runIfPossibleNoFocus, so it may happen after this returns.
     */
    public static boolean completeItemDrop(final java.awt.Component comp, final TransferableObject to)
    {
        final Object transfer = to.getSource();
        if (transfer instanceof IViewMembers)
        {
            UIUtil.runIfPossibleNoFocus(comp, new Runnable()
                {
                    public void run()
                    {
                        ItemEditorManager.editItems(comp, (IViewMembers)transfer, 0, false, false, true, false);
                    }
                });
            return true;
        }
        return false;
    }

    private ViewComponent getActiveViewComponent()
    {
        CylaVanDesktop desktop = DialogUtils.getDesktop(this);
        return desktop != null ? desktop.getActiveViewComponent() : null;
    }

    private class DropPanel extends JPanel
        implements StDrop
    {
        private static final long serialVersionUID = 1L;

        DropPanel()
        {
            new StDropTarget(this, false);
        }

        public boolean canAcceptDrop(final Point pt,
                                     final TransferableObject to,
                                     final int operation)
        {
            if (to == null)
                return false;
            //  ignore drops if this component is different
            //  than the active view component
            if (getActiveViewComponent() != m_vc)
                return false;
            Object transfer = to.getSource();
            return transfer instanceof IViewMembers;
        }

        public boolean completeDrop(TransferableObject to,
                                    Point p,
                                    int operation)
        {
            return completeItemDrop(EmbeddedEditorsPane.this, to);
        }
    }

    private void initComponents()
    {
        // Repeated calls return here, so the components are built only once.
        if (m_tabPane != null)
            return;
        m_tabPane = new EmbeddedEditorsTabPane(this);
        DropPanel topPanel = new DropPanel();
        Color background = new Color(0x72,0x9e,0xdb);
        topPanel.setBackground(background);
        topPanel.setLayout(new BorderLayout());
        JLabel label = new JLabel();
        m_title = new DropTextField();
        // set the font for the title
        Font oldFont = label.getFont();
        m_title.setEditable(false);
        int oldSize = oldFont.getSize();
        // Integer arithmetic happens before rounding: a 12-point label gives 18 and a 13-point
        // label gives 39/2 = 19.
        Font font = new Font(oldFont.getName(), Font.BOLD, Math.round(oldSize * 3 / 2));
        m_title.setFont(font);
        m_title.setForeground(Color.WHITE);
        m_title.setBackground(background);
        m_title.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        topPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        
        JavaToolbarBuilder builder = new JavaToolbarBuilder(this, new ErrorHandlerImpl(this));
        DefaultToolbars.configureEmbeddedEditorToolbar(builder, this);
        // The toolbar is the sub-bar that DefaultToolbars configured under this identifier. Making
        // it non-opaque lets the header's background colour show through.
        m_toolbar = builder.getSubBar("EmbeddedEditorIdentifier");
        m_toolbar.setOpaque(false);

        Box toolbarBox = new Box(BoxLayout.X_AXIS);
        toolbarBox.add(m_title);
        toolbarBox.add(Box.createHorizontalGlue());
        toolbarBox.add(m_toolbar);
        //  add a mouse listener so you can use
        //  double-click to toggle full screen
        Component[] cs = toolbarBox.getComponents();
        // Only the box's direct children get the listener: the title, the glue and the toolbar. A
        // double-click on any of them toggles full screen.
        for (int i = 0; i < cs.length; i++)
        {
            cs[i].addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    if (UIUtil.isDoubleClick(e))
                        toggleFullScreen();
                }
            });
        }
        topPanel.add(toolbarBox, BorderLayout.NORTH);
        setLayout(new BorderLayout());
        add(topPanel, BorderLayout.NORTH);
        add(m_tabPane, BorderLayout.CENTER);
    }

    private void initKeyStrokes()
    {
        createKeyboardAssignment("DIFFERENCE_EMBEDDED_EDITOR",
                                 "cylavan.embeddededitor.compareproperties",
                                 ShortcutAssignments.EMBEDDED_PROPERTIES_COMPARE);
        createKeyboardAssignment("OK_EMBEDDED_EDITOR",
                                 "cylavan.embeddededitor.ok",
                                 ShortcutAssignments.EMBEDDED_PROPERTIES_OK);
        createKeyboardAssignment("APPLY_EMBEDDED_EDITOR",
                                 "cylavan.embeddededitor.apply",
                                 ShortcutAssignments.EMBEDDED_PROPERTIES_SAVE);
        createKeyboardAssignment("RESET_EMBEDDED_EDITOR",
                                 "cylavan.embeddededitor.reset",
                                 ShortcutAssignments.EMBEDDED_PROPERTIES_RESET);
        createKeyboardAssignment("CANCEL_EMBEDDED_EDITOR",
                                 "cylavan.embeddededitor.cancel",
                                 ShortcutAssignments.EMBEDDED_PROPERTIES_CLOSE);
        createKeyboardAssignment("CLOSE_ALL_EMBEDDED_EDITOR",
                                 "cylavan.embeddededitor.closeall",
                                 ShortcutAssignments.EMBEDDED_PROPERTIES_CLOSE_ALL);
    }

    /**
     * Each shortcut is bound in the view component's WHEN_IN_FOCUSED_WINDOW input map, so it fires
     * whenever that component's window has focus. CMD is the action-map key that links the
     * keystroke to an ActionID, which carries the operation id.
     */
    private void createKeyboardAssignment(String CMD, final String id, Shortcut shortcut)
    {
        Action action = new ActionID(id);
        KeyStroke ks = ButtonFactory.shortcutToKeyStroke(shortcut);
        m_vc.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks, CMD);
        m_vc.getActionMap().put(CMD, action);
    }


    private class ActionID extends AbstractAction
    {
        private static final long serialVersionUID = 0L;
        String operationID;

        ActionID(String id)
        {
            operationID = id;        
        }

        /**
         * The id held here is the same string literal that executeOperation and isEnabled compare
         * against.
         */
        public void actionPerformed(ActionEvent e)
        {
            executeOperation(operationID);
        }
    };

    public EmbeddedEditorWrapper getEditorWrapper(ViewMember item)
    {
        return m_tabPane != null ? m_tabPane.getEditorWrapper(item) : null;
    }
    
    public EmbeddedEditorWrapper getCurrentEditorWrapper()
    {
        // Returns null when no tab is selected.
        return m_tabPane != null ? (EmbeddedEditorWrapper)m_tabPane.getSelectedComponent() : null;
    }

    /**
     * If the item already has a tab, that wrapper is returned unchanged and readOnly is not
     * applied to it. New wrappers get the icon of the item's type.
     */
    public EmbeddedEditorWrapper addEditor(IItemEditor editor, boolean readOnly)
    {
        if (m_tabPane == null)
            return null;
        ViewMember item = editor.getItem();
        EmbeddedEditorWrapper w = m_tabPane.getEditorWrapper(item);
        if (w != null)
            return w;
        editor.setReadOnly(readOnly);
        Icon componentIcon = IconCache.getIcon(ItemIcons.getTypeIcon(item.getType()));
        w = new EmbeddedEditorWrapper(editor, m_tabPane);
        m_tabPane.addEditor(w, componentIcon);
        return w;
    }

    public void setSelectedEditor(ViewMember item)
    {
        if (m_tabPane != null)
        {
            EmbeddedEditorWrapper w = m_tabPane.getEditorWrapper(item);
            m_tabPane.setSelectedComponent(w);
        }
    }

    public void editItemsEmbedded(Vector<IItemEditor>editors, boolean forceReadOnly)
    {
        for(int i = 0; i < editors.size(); i++)
        {
            IItemEditor editor = editors.get(i);
            addEditor(editor, forceReadOnly);
        }
    }

    public boolean hasDirtyEditors()
    {
        return m_tabPane != null && m_tabPane.hasDirtyEditors();
    }

    public boolean hasEditors()
    {
        return m_tabPane != null && m_tabPane.getTabCount() > 0;
    }
    
    /**
     * Every operation needs a selected editor, so with no selected tab even close-all does
     * nothing. Ids are compared with == against the literals that initKeyStrokes registers.
     */
    public void executeOperation(String id)
    {
        EmbeddedEditorWrapper w = getCurrentEditorWrapper();
        if (w == null)
            return;
        if (id == "cylavan.embeddededitor.compareproperties")
            w.onCompare();
        else if (id == "cylavan.embeddededitor.closeall")
        {
            ViewMemberList newItems = new ViewMemberList();
            ViewMemberList oldItems = new ViewMemberList();
            Component components[] = m_tabPane.getComponents();
            // The tabs are captured before saving so they can be notified after removeAll. The
            // items pane is updated with whatever was saved even when saving did not finish and
            // the tabs stay open.
            boolean ok = m_tabPane.saveDirtyEditors(newItems, oldItems);
            if (ok)
                m_tabPane.removeAll();
            updateItemsPane(newItems, oldItems);
            if (ok)
            {
                for (int i = 0; i < components.length; i++)
                {
                    if (components[i] instanceof EmbeddedEditorWrapper)
                    {
                        EmbeddedEditorWrapper wrap = (EmbeddedEditorWrapper)components[i];
                        wrap.onRemoveFromTab(true); 
                    }
                }
            }
        }
        else if (id == "cylavan.embeddededitor.ok")
        {
            // The tab is removed only when applying succeeds; otherwise it stays open with its
            // changes.
            if (w.onApply())
            {
                m_tabPane.remove(w);
                updateItemsPane(w);
                //  We need to tell the editor that it is being removed from the tab
                //  pane.
                w.onRemoveFromTab(false); 
            }
        }
        else if (id == "cylavan.embeddededitor.cancel")
        {
            // Only SAVED and NOT_SAVED close the tab, and NOT_SAVED is passed on as true. Any other
            // result leaves the editor open.
            int saved = m_tabPane.saveDirtyEditor(w, true);
            switch(saved)
            {
                case EmbeddedEditorsTabPane.OPERATION_SAVED:
                case EmbeddedEditorsTabPane.OPERATION_NOT_SAVED:
                    m_tabPane.remove(w);
                    w.onRemoveFromTab(saved == EmbeddedEditorsTabPane.OPERATION_NOT_SAVED);
                    break;
                default:
                    break;
            }
        }
        else if (id == "cylavan.embeddededitor.apply")
        {
            // Apply keeps the tab open and only refreshes its title and the items pane.
            if (w.onApply())
            {
                m_tabPane.updateTitle(w);
                updateItemsPane(w);
            }
        }
        else if (id == "cylavan.embeddededitor.reset")
        {
            //  just reset the changes and update the title
            w.onReset();
            m_tabPane.updateTitle(w);
        }
    }

    /**
     * Cancel and close-all are enabled whenever the tab pane exists. Compare is enabled only on a
     * dirty editor that supports it. In merge mode ok and apply are off and reset is on.
     * Everything else follows the dirty flag, so a clean editor outside merge mode has reset, ok,
     * apply and compare disabled.
     */
    public boolean isEnabled(final String id)
    {
        if (m_tabPane == null)
            return false;
        //  if the command is cancel  or close all, it is always
        //  enabled, regardless of whether there is a selected
        //  editor
        if (id == "cylavan.embeddededitor.cancel" ||
            id == "cylavan.embeddededitor.closeall")
            return true;
        EmbeddedEditorWrapper w = getCurrentEditorWrapper();
        if (w == null)
            return false;
        boolean isDirty = w.isDirty();
            
        if (isDirty && id == "cylavan.embeddededitor.compareproperties")
            return w.isCompareSupported();
        //  If we are in merge mode, apply and ok are not allowed,
        //  reset always is
        boolean inMerge = w.isEditorInMerge(false);
        if (inMerge)
        {
            if (id == "cylavan.embeddededitor.ok" ||
                id == "cylavan.embeddededitor.apply")
                return false;
            if (id == "cylavan.embeddededitor.reset")
                return true;
        }
        return isDirty;
    }
}
