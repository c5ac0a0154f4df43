/*
 * Shows a resizable list of File values as a panel in the invoker's window layered pane, one layer
 * below popups, placed by bounds given in the invoker's coordinates. show() builds the inner panel
 * on first use, hands it any values stored earlier, hooks listeners and chains its own key maps
 * onto the invoker so navigation, Escape and Enter keys drive the list while focus stays in the
 * invoker. Menu selection changes, root pane resizes, window deactivation or closing, and focus
 * leaving the invoker/list pair all call hide(). hide() notifies visibility callbacks, undoes
 * those hooks and removes the panel. Enter or a left click fires an ActionEvent, after which
 * listeners can read getSelectedValue().
 */
package com.borland.dspspb.merger.util.ui.filetoolbar;

import com.borland.dspspb.util.helpers.StringHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.FocusManager;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FileSense {
    /**
     * Listeners are called in reverse order of registration by fireActionEvent.
     */
    private ArrayList _actionListeners = new ArrayList();
    // just below the popup layer
    private static final Integer LAYER
            = new Integer(JLayeredPane.POPUP_LAYER.intValue() - 1);
    /**
     * Smallest width and height the resize corner allows; a drag that would go below 30x30 is
     * clamped to it.
     */
    private static final Dimension MIN_WINDOW_SIZE = new Dimension(30, 30);
    /**
     * Returned by getBounds while no panel has been built yet.
     */
    private static final Rectangle NULL_RECT = new Rectangle(0, 0);

    /**
     * Notified in insertion order by fireFileSenseWillBeHidden.
     */
    private List visibilityCallbackList = new ArrayList();

    /**
     * Left edge, in layered-pane coordinates, recorded by the last show; adjustBounds never lets
     * the panel start left of it.
     */
    private int preferredX = 0;

    /**
     * Built on the first show and kept after hide, so values and selection survive between
     * displays.
     */
    private UIComponent uiComponent;
    /**
     * Set by show and cleared by hide; hide and setBounds use null here to tell that nothing is
     * displayed.
     */
    private JLayeredPane layeredPane;
    /**
     * Reference component for the coordinates taken by show and setBounds and returned by
     * getBounds.
     */
    private JComponent invoker;
    /**
     * Holds values set before the first show; show passes them to the new panel and clears this
     * field.
     */
    private File[] cachedValues;

    public FileSense() {
    }

    public void addActionListener(ActionListener listener) {
        _actionListeners.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
        _actionListeners.remove(listener);
    }

    public synchronized void addVisibilityCallback(VisibilityCallback callback) {
        visibilityCallbackList.add(callback);
    }

    public synchronized void removeListener(VisibilityCallback callback) {
        visibilityCallbackList.remove(callback);
    }

    public void show(JComponent invoker, Rectangle bounds) {
        // Hiding first undoes the previous listeners and key maps so they are not installed twice.
        if (isShowing())
            hide();
        if (uiComponent == null) {
            uiComponent = new UIComponent(invoker);
            if (cachedValues != null) {
                uiComponent.setValues(cachedValues);
                cachedValues = null;
            }
        }
        // With an empty list, index 0 is out of range and UIComponent.setSelectedIndex turns it
        // into -1, leaving nothing selected.
        if (uiComponent.getSelectedIndex() < 0)
            uiComponent.setSelectedIndex(0);
        // Must be set before installListeners, which reads this field to find the root pane and
        // window. Throws IllegalArgumentException unless the invoker sits in a JFrame or JDialog.
        layeredPane = getLayeredPane(invoker);
        this.invoker = invoker;
        uiComponent.installListeners();
        uiComponent.registerKeyboardActions();
        // The caller's bounds rectangle is changed in place into layered-pane coordinates.
        Point point = SwingUtilities.convertPoint(invoker, bounds.x, bounds.y, layeredPane);
        bounds.x = point.x;
        bounds.y = point.y;
        preferredX = bounds.x;
        adjustBounds(bounds);
        uiComponent.setBounds(bounds);
        layeredPane.add(uiComponent, LAYER);
    }

    /**
     * Takes bounds in invoker coordinates and does nothing while hidden; the list is invalidated
     * and the panel validated so the scroll pane lays out again at the new size.
     */
    public void setBounds(Rectangle bounds) {
        if (uiComponent == null || layeredPane == null)
            return;
        Point point = SwingUtilities.convertPoint(invoker, bounds.x, bounds.y, layeredPane);
        bounds.x = point.x;
        bounds.y = point.y;
        adjustBounds(bounds);
        uiComponent.setBounds(bounds);
        uiComponent.getElementList().invalidate();
        uiComponent.validate();
    }

    /**
     * Returns early unless shown and not yet hidden, so callbacks fire once per visible period and
     * listeners are removed only once.
     */
    public void hide() {
        if (uiComponent == null || layeredPane == null)
            return;
        fireFileSenseWillBeHidden();
        uiComponent.uninstallListeners();
        uiComponent.unregisterKeyboardActions();
        layeredPane.remove(uiComponent);
        layeredPane.repaint();
        layeredPane = null;
    }

    public boolean isShowing() {
        // Uses Swing's showing state, so it is false after hide removed the panel from the layered
        // pane.
        return (uiComponent == null ? false : uiComponent.isShowing());
    }

    public Rectangle getBounds() {
        if (uiComponent == null) {
            return NULL_RECT;
        }
        Rectangle bounds = uiComponent.getBounds();
        // Converts back to invoker coordinates, the same space setBounds expects, which lets the
        // resize corner round-trip the rectangle.
        Point point = SwingUtilities.convertPoint(layeredPane, bounds.x, bounds.y, invoker);
        bounds.x = point.x;
        bounds.y = point.y;
        return bounds;
    }

    public void setValues(File[] values) {
        // Before the first show the array is only stored; afterwards it replaces the list's
        // contents.
        if (uiComponent == null)
            cachedValues = values;
        else
            uiComponent.setValues(values);
    }

    public File[] getValues() {
        // Before the first show this returns the stored array, which is null if none was set.
        return (uiComponent == null ? cachedValues : uiComponent.getValues());
    }

    public File getSelectedValue() {
        return (uiComponent == null ? null : uiComponent.getSelectedValue());
    }

    public void setSelectedIndex(int index) {
        // Ignored until the panel exists.
        if (uiComponent == null)
            return;
        uiComponent.setSelectedIndex(index);
    }

    private void fireActionEvent() {
        ActionEvent actionEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
        // Copying to an array lets a listener add or remove listeners while the event is being
        // dispatched.
        ActionListener[] listeners = (ActionListener[]) _actionListeners.toArray(new ActionListener[_actionListeners.size()]);
        for (int i = (listeners.length - 1); i >= 0; i--) {
            listeners[i].actionPerformed(actionEvent);
        }
    }

    /**
     * Keeps the panel inside the layered pane. Example with a 400x300 pane: x=350, width=100 moves
     * x to 300; width=500 gives x=-100, so width shrinks to 400 and x becomes 0; y=250, height=100
     * cuts height to 50 while y stays put.
     */
    private void adjustBounds(Rectangle bounds) {
        // Also stops a corner resize or a setBounds call from shifting the panel left of where
        // show placed it.
        bounds.x = (bounds.x < preferredX ? preferredX : bounds.x);
        Dimension layeredSize = layeredPane.getSize();
        if (bounds.x + bounds.width > layeredSize.width) {
            bounds.x = layeredSize.width - bounds.width;
            if (bounds.x < 0) {
                bounds.width += bounds.x;
                bounds.x = 0;
            }
        }
        if (bounds.y + bounds.height > layeredSize.height) {
            bounds.height = layeredSize.height - bounds.y;
        }
    }

    private JLayeredPane getLayeredPane(JComponent invoker) throws IllegalArgumentException {
        // A component with no window gives null here, which also ends in the exception below.
        Window window = SwingUtilities.windowForComponent(invoker);
        if (window instanceof JFrame) {
            return ((JFrame) window).getLayeredPane();
        } else if (window instanceof JDialog) {
            return ((JDialog) window).getLayeredPane();
        }
        throw new IllegalArgumentException();
    }

    /**
     * Runs before listeners and the panel are removed, so callbacks still see it displayed.
     */
    private void fireFileSenseWillBeHidden() {
        for (int i = 0; i < visibilityCallbackList.size(); i++) {
            VisibilityCallback callback = (VisibilityCallback) visibilityCallbackList.get(i);
            callback.fileSenseWillBeHidden();
        }
    }

    /**
     * Panel with a raised etched border around a scroll pane holding the file list; it owns the
     * listeners and key maps that FileSense installs on the invoker.
     */
    private class UIComponent extends JPanel {
        /**
         * Each listener is created lazily once, so the same instance is passed to both add and
         * remove calls.
         */
        private ComponentListener rootPaneComponentListener;
        private WindowListener windowActivationListener;
        private FocusListener invokerFocusListener;
        private FocusListener listFocusListener;
        private ChangeListener menuChangeListener;
        private ActionMap fileSenseActionMap;
        private InputMap fileSenseInputMap;
        private JScrollPane scrollPane;
        /**
         * Invoker given when the panel was built; key maps and the invoker focus listener are
         * installed on it.
         */
        private JComponent invoker;

        private JList elementList;

        public UIComponent(JComponent invoker) {
            this.invoker = invoker;

            setLayout(new BorderLayout());
            setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
            add(createContentPane(), BorderLayout.CENTER);
        }

        public JList getElementList() {
            return elementList;
        }

        public void setValues(File[] values) {
            // The cast relies on createListElement having built the list with a
            // DefaultComboBoxModel.
            DefaultComboBoxModel model = (DefaultComboBoxModel) elementList.getModel();
            model.removeAllElements();
            for (int i = 0; i < values.length; i++)
                model.addElement(values[i]);
            elementList.revalidate();
            elementList.repaint();
        }

        public File[] getValues() {
            ListModel model = elementList.getModel();
            File[] files = new File[model.getSize()];
            for (int i = 0; i < files.length; i++)
                files[i] = (File) model.getElementAt(i);
            return files;
        }

        public File getSelectedValue() {
            return (File) elementList.getSelectedValue();
        }

        /**
         * Out-of-range indexes clear the selection: with 5 items, index 7 or -3 selects nothing.
         */
        public void setSelectedIndex(int index) {
            ListModel model = elementList.getModel();
            if (index < 0 || model.getSize() <= index)
                elementList.setSelectedIndex(-1);
            else
                elementList.setSelectedIndex(index);
            elementList.ensureIndexIsVisible(index);
            elementList.revalidate();
            elementList.repaint();
        }

        // Installations/Uninstallation
        int registerCount = 0;

        /**
         * Puts the panel's maps in front of the invoker's WHEN_FOCUSED input map and its action
         * map, with the invoker's old maps as parents, so keys not handled here fall through to
         * the invoker's own bindings.
         */
        private void registerKeyboardActions() {
            // uninstall keybord actions if necessary
            if (registerCount > 0)
                unregisterKeyboardActions();
            registerCount++;
            InputMap inputMap = getFileSenseInputMap();
            inputMap.setParent(invoker.getInputMap());
            invoker.setInputMap(JComponent.WHEN_FOCUSED, inputMap);

            ActionMap actionMap = getFileSenseActionMap();
            actionMap.setParent(invoker.getActionMap());
            invoker.setActionMap(actionMap);
        }

        private void unregisterKeyboardActions() {
            // Restores the parents, which assumes the invoker's current maps are the ones
            // installed by registerKeyboardActions.
            registerCount--;
            InputMap inputMap = invoker.getInputMap();
            invoker.setInputMap(JComponent.WHEN_FOCUSED, inputMap.getParent());
            ActionMap actionMap = invoker.getActionMap();
            invoker.setActionMap(actionMap.getParent());
        }

        private void installListeners() {
            // The menu selection manager is global, so any menu selection change anywhere hides
            // the panel.
            MenuSelectionManager.defaultManager().addChangeListener(getMenuChangeListener());
            FileSense.this.layeredPane.getRootPane().addComponentListener(getRootPaneComponentListener());
            Window window = SwingUtilities.windowForComponent(FileSense.this.layeredPane);
            window.addWindowListener(getWindowActivationListener());
            invoker.addFocusListener(getInvokerFocusListener());
            elementList.addFocusListener(getListFocusListener());
        }

        /**
         * Called by hide while layeredPane is still set; reversing the order in hide would fail on
         * the null pane.
         */
        private void uninstallListeners() {
            MenuSelectionManager.defaultManager().removeChangeListener(getMenuChangeListener());
            FileSense.this.layeredPane.getRootPane().removeComponentListener(getRootPaneComponentListener());
            Window window = SwingUtilities.windowForComponent(FileSense.this.layeredPane);
            window.removeWindowListener(getWindowActivationListener());
            invoker.removeFocusListener(getInvokerFocusListener());
            elementList.removeFocusListener(getListFocusListener());
        }

        // Getters/setters
        private InputMap getFileSenseInputMap() {
            // Built once. Copies every keystroke the list itself binds to the six navigation
            // actions, so the same keys work while the invoker has focus, then adds Escape and
            // Enter. Each action name here must match a key in getFileSenseActionMap.
            if (fileSenseInputMap == null) {
                fileSenseInputMap = new InputMap();
                InputMap sourceMap = elementList.getInputMap();
                toInputMap(sourceMap, fileSenseInputMap, "scrollDown");
                toInputMap(sourceMap, fileSenseInputMap, "scrollUp");
                toInputMap(sourceMap, fileSenseInputMap, "selectPreviousRow");
                toInputMap(sourceMap, fileSenseInputMap, "selectNextRow");
                toInputMap(sourceMap, fileSenseInputMap, "selectFirstRow");
                toInputMap(sourceMap, fileSenseInputMap, "selectLastRow");
                fileSenseInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "hideFileSenese");
                fileSenseInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "approveFileSence");
            }
            return fileSenseInputMap;
        }

        private ActionMap getFileSenseActionMap() {
            if (fileSenseActionMap == null) {
                fileSenseActionMap = new ActionMap();
                fileSenseActionMap.put("scrollDown", new ScrollDownAction());
                fileSenseActionMap.put("scrollUp", new ScrollUpAction());
                fileSenseActionMap.put("selectPreviousRow", new SelectPrevRowAction());
                fileSenseActionMap.put("selectNextRow", new SelectNextRowAction());
                fileSenseActionMap.put("selectFirstRow", new SelectFirstRowAction());
                fileSenseActionMap.put("selectLastRow", new SelectLastRowAction());
                fileSenseActionMap.put("hideFileSenese", new HideAction());
                fileSenseActionMap.put("approveFileSence", new EnterAction());
            }
            return fileSenseActionMap;
        }

        private FocusListener getListFocusListener() {
            if (listFocusListener == null)
                listFocusListener = new ListFocusListener();
            return listFocusListener;
        }

        private FocusListener getInvokerFocusListener() {
            if (invokerFocusListener == null)
                invokerFocusListener = new InvokerFocusListener();
            return invokerFocusListener;
        }

        private WindowListener getWindowActivationListener() {
            if (windowActivationListener == null)
                windowActivationListener = new WindowActivationListener();
            return windowActivationListener;
        }

        private ComponentListener getRootPaneComponentListener() {
            if (rootPaneComponentListener == null)
                rootPaneComponentListener = new RootPaneComponentListener();
            return rootPaneComponentListener;
        }

        private ChangeListener getMenuChangeListener() {
            if (menuChangeListener == null)
                menuChangeListener = new MenuChangeListener();
            return menuChangeListener;
        }

        // Support methods

        private void toInputMap(InputMap sourceMap, InputMap targetMap, String id) {
            // Binds every keystroke found for the id to the same id in the target map.
            KeyStroke[] storkes = strokeForId(id, sourceMap);
            for (int i = 0; i < storkes.length; i++)
                targetMap.put(storkes[i], id);
        }

        /**
         * allKeys and get include parent maps, so bindings inherited from the list's parent input
         * maps are found too.
         */
        private KeyStroke[] strokeForId(String actionId, InputMap map) {
            List strokeList = new ArrayList();
            KeyStroke[] strokes = map.allKeys();
            for (int i = 0; i < strokes.length; i++)
                if (map.get(strokes[i]).equals(actionId))
                    strokeList.add(strokes[i]);
            return (KeyStroke[]) strokeList.toArray(new KeyStroke[strokeList.size()]);
        }

        private int getSelectedIndex() {
            return elementList.getSelectedIndex();
        }

        private JComponent createContentPane() {
            JPanel contentPane = new JPanel(new BorderLayout());
            contentPane.add(createListElement(), BorderLayout.CENTER);
            return contentPane;
        }

        private JComponent createListElement() {
            // The list keeps its own Escape binding, so Escape hides the panel when the list
            // itself has focus.
            elementList = new JList(new DefaultComboBoxModel());
            elementList.setCellRenderer(new PopupListCellRenderer());
            elementList.setBorder(null);
            elementList.registerKeyboardAction(
                    new HideAction(),
                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                    JComponent.WHEN_FOCUSED);

            // On each look-and-feel update the list takes tooltip colors, reapplied because
            // updateUI resets them.
            scrollPane = new JScrollPane(elementList) {
                public void updateUI() {
                    super.updateUI();
                    JComponent view = (JComponent) getViewport().getView();
                    Color background = UIManager.getDefaults().getColor("ToolTip.background");
                    Color foreground = UIManager.getDefaults().getColor("ToolTip.foreground");
                    view.setBackground(background);
                    view.setForeground(foreground);
                }
            };

            elementList.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // Deferred with invokeLater so listeners run after the list finishes handling
                    // the click.
                    if (SwingUtilities.isLeftMouseButton(e))
                        SwingUtilities.invokeLater(
                                new Runnable() {
                                    public void run() {
                                        FileSense.this.fireActionEvent();
                                    }
                                }
                        );
                }
            });

            // The vertical bar is always shown because it carries the resize corner.
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

            scrollPane.setBorder(null);
            ResizableScrollBar verticalScrollBar = new ResizableScrollBar(JScrollBar.VERTICAL, scrollPane);
            verticalScrollBar.setCornerComponent(new ScrollBarDragCorner());
            scrollPane.setVerticalScrollBar(verticalScrollBar);
            return scrollPane;
        }

        /**
         * Shows the file name, or the full path when the name is empty, as for a filesystem root;
         * directories are drawn in bold with the tooltip font.
         */
        private class PopupListCellRenderer extends DefaultListCellRenderer {
            private Font fontPlain = UIManager.getDefaults().getFont("ToolTip.font");
            private Font fontBold = fontPlain.deriveFont(Font.BOLD);
            private Color selectedFontColor = UIManager.getDefaults().getColor("List.selectionForeground");
            private Color unselectedFontColor = UIManager.getDefaults().getColor("Label.foreground");

            public PopupListCellRenderer() {
            }

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                File file = (File) value;
                value = file.getName();
                if (StringHelper.isEmpty((String) value))
                    value = file.getPath();
                JComponent comp = (JComponent) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                comp.setForeground(isSelected ? selectedFontColor : unselectedFontColor);
                comp.setFont(file.isDirectory() ? fontBold : fontPlain);
                comp.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
                return comp;
            }
        }

        // Listeners
        private class MenuChangeListener implements ChangeListener {
            /**
             * Any change in menu selection hides the panel.
             */
            public void stateChanged(ChangeEvent e) {
                FileSense.this.hide();
            }
        }

        private class RootPaneComponentListener extends ComponentAdapter {
            /**
             * A resized root pane leaves the panel's position stale, so it is hidden.
             */
            public void componentResized(ComponentEvent e) {
                FileSense.this.hide();
            }
        }

        private class WindowActivationListener extends WindowAdapter {
            public void windowDeactivated(WindowEvent e) {
                FileSense.this.hide();
            }

            public void windowClosed(WindowEvent e) {
                FileSense.this.hide();
            }
        }

        private class InvokerFocusListener extends FocusAdapter {
            public void focusLost(FocusEvent e) {
                // Checked later so the focus owner has already changed; moving focus from the
                // invoker into the list keeps the panel open.
                SwingUtilities.invokeLater(
                        new Runnable() {
                            public void run() {
                                Component focusedComponent = FocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                                if (focusedComponent != elementList)
                                    FileSense.this.hide();
                            }
                        }
                );
            }
        }

        private class ListFocusListener extends FocusAdapter {
            public void focusLost(FocusEvent e) {
                // Mirror of the invoker check: focus moving from the list back to the invoker
                // keeps the panel open.
                SwingUtilities.invokeLater(
                        new Runnable() {
                            public void run() {
                                Component focusedComponent = FocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                                if (focusedComponent != UIComponent.this.invoker)
                                    FileSense.this.hide();
                            }
                        }
                );
            }
        }

        /**
         * Adds the last visible index to the selection and clamps to the last item. Example:
         * selected 3, rows 0..9 visible, 50 items gives 12; with 10 items it gives 9.
         */
        private class ScrollDownAction extends AbstractAction {
            public void actionPerformed(ActionEvent e) {
                int nElements = elementList.getModel().getSize();
                int lastVisibleIndex = elementList.getLastVisibleIndex();
                int oldSelectedIndex = getSelectedIndex();
                int newSelectiedIndex = oldSelectedIndex + lastVisibleIndex;
                newSelectiedIndex = (newSelectiedIndex >= nElements ? nElements - 1 : newSelectiedIndex);
                setSelectedIndex(newSelectiedIndex);
            }
        }

        private class ScrollUpAction extends AbstractAction {
            public void actionPerformed(ActionEvent e) {
                int firstVisibleIndex = elementList.getFirstVisibleIndex();
                int oldSelectedIndex = getSelectedIndex();
                int lastVisibleIndex = elementList.getLastVisibleIndex();

                // If the selection is the top visible row it moves back by its distance to the
                // last visible row, otherwise it jumps to the top visible row. Example: rows
                // 10..19 visible, selected 10 gives 1; selected 15 gives 10; results below 0
                // become 0.
                int newSelectedIndex = 0;
                firstVisibleIndex = (firstVisibleIndex < 0 ? 0 : firstVisibleIndex);
                if (oldSelectedIndex == firstVisibleIndex) {
                    newSelectedIndex = oldSelectedIndex - (lastVisibleIndex - oldSelectedIndex);
                    newSelectedIndex = (newSelectedIndex < 0 ? 0 : newSelectedIndex);
                } else {
                    newSelectedIndex = firstVisibleIndex;
                }
                setSelectedIndex(newSelectedIndex);
            }
        }

        private class SelectPrevRowAction extends AbstractAction {
            public void actionPerformed(ActionEvent e) {
                int oldSelectedIndex = getSelectedIndex();
                // From no selection (-1) or row 0 this selects row 0; on an empty list that clears
                // the selection.
                int newSelectiedIndex = --oldSelectedIndex < 0 ? 0 : oldSelectedIndex;
                setSelectedIndex(newSelectiedIndex);
            }
        }

        private class SelectNextRowAction extends AbstractAction {
            public void actionPerformed(ActionEvent e) {
                int oldSelectedIndex = getSelectedIndex();
                // On an empty list -1 becomes 0, which is not below size 0, so nElements - 1 = -1
                // clears the selection.
                oldSelectedIndex += 1;
                int nElements = elementList.getModel().getSize();
                int newSelectiedIndex = oldSelectedIndex < nElements ? oldSelectedIndex : nElements - 1;
                setSelectedIndex(newSelectiedIndex);
            }
        }

        private class SelectFirstRowAction extends AbstractAction {
            public void actionPerformed(ActionEvent e) {
                int nElements = elementList.getModel().getSize();
                // An empty list leaves the selection unchanged.
                if (nElements > 0)
                    setSelectedIndex(0);
            }
        }

        private class SelectLastRowAction extends AbstractAction {
            public void actionPerformed(ActionEvent e) {
                int nElements = elementList.getModel().getSize();
                if (nElements > 0)
                    setSelectedIndex(nElements - 1);
            }
        }

        private class EnterAction extends AbstractAction {
            public void actionPerformed(ActionEvent e) {
                // Fires immediately, unlike the deferred mouse-click path.
                FileSense.this.fireActionEvent();
            }
        }

        private class HideAction extends AbstractAction {
            public void actionPerformed(ActionEvent e) {
                FileSense.this.hide();
            }
        }

        private class ScrollBarDragCorner extends ResizableScrollBar.AbstractScrollBarDragCorner {
            /**
             * Grows the panel by the mouse offset from the last press point, clamped to
             * MIN_WINDOW_SIZE. Example: 200x150 dragged by (+20, -200) gives 220x-50, clamped to
             * 220x30; setBounds then clips it to the layered pane.
             */
            protected void updateWindowSize(Point point) {
                Rectangle rect = FileSense.this.getBounds();
                Point lastPoint = getLastMousePressPoint();
                rect.width = rect.width + (point.x - lastPoint.x);
                rect.height = rect.height + (point.y - lastPoint.y);
                rect.width = rect.width < MIN_WINDOW_SIZE.width ? MIN_WINDOW_SIZE.width : rect.width;
                rect.height = rect.height < MIN_WINDOW_SIZE.height ? MIN_WINDOW_SIZE.height : rect.height;
                FileSense.this.setBounds(rect);
            }
        }
    }

    /**
     * Called by hide just before the panel is taken down.
     */
    public interface VisibilityCallback {
        public void fileSenseWillBeHidden();
    }
}
