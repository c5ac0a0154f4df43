/*
 * Builds Swing toolbars, menu bars and context popup menus from an XML action configuration,
 * wiring each configured entry to an Action that is looked up by id in a map the caller supplies.
 * The constructor parses the configuration once into a DOM document. Each build method then
 * fetches the top-level elements of one kind under the actions root through getNodesOfType and
 * walks their children recursively. processAction adds a keystroke, accelerator tooltip text and
 * icons to each looked-up action before a button or menu item is made from it. Toggle items join
 * button groups held in a static map keyed by action id, which is built lazily from toggleGroup
 * elements and reset at the start of each toolbar build.
 */
package com.borland.dspspb.merger.action.impl;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.action.ActionUIBuilder;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.merger.util.ui.CompoundAction;
import com.borland.dspspb.merger.util.ui.ToggleMenuItem;
import com.borland.dspspb.merger.util.ui.ToolbarButtonFactory;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The value of the items tag is used for toolbar groups, menu groups and popup groups alike, so
 * changing one of these constants changes how all of them are parsed.
 */
public class ActionUIBuilderImpl implements ActionUIBuilder {
    /*
     *  XML action file tags
     */

    private static final String ACTIONS_TAG = "actions";
    private static final String MAIN_MENU_TAG = "mainMenu";
    private static final String CONTEXT_MENU_TAG = "contextMenu";
    private static final String GROUP_TAG = "items";
    private static final String ITEM_TAG = "item";

    private static final String TOGGLE_GROUP_TAG = "toggleGroup";
    private static final String TOGGLE_GROUP_ACTION_TAG = "action";
    private static final String CONTEXT_MENU_ID_ATTRIBUTE_TAG = "context_id";

    // Toolbar specific
    private static final String TOOLBAR_TAG = "toolbar";
    private static final String TOOLBAR_GROUP_TAG = "items";
    private static final String TOOLBAR_ITEM_TAG = "item";

    // Menu specific
    private static final String MENU_TAG = "menu";
    private static final String MENU_MNEMONIC_TAG = "mnemonic";
    private static final String MENU_KEYSTROKE = "keystroke";
    private static final String MENU_GROUP_TAG = "items";
    private static final String MENU_ITEM_TAG = "item";

    private static final String DEFAULT_TAG = "default";
    // Tags common
    private static final String NAME_TAG = "name";
    private static final String ICON_TAG = "icon";
    private static final String LARGE_ICON_TAG = "large_icon";
    private static final String SELECTED_ICON_TAG = "selected_icon";
    private static final String TOGGLE_TAG = "toggle";
    private static final String POPUP_TAG = "popup";
    private static final String ID_TAG = "id";


    /**
     * Stays null when no URL was given or when parsing failed, in which case getNodesOfType finds
     * nothing and every build method returns null.
     */
    private Document _actionDocument;

    /**
     * Parsing errors are printed and swallowed, so a bad configuration yields a builder that
     * builds no UI rather than a constructor failure.
     */
    public ActionUIBuilderImpl(URL configURL) {
        if (configURL != null) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // external entities and DTDs are never needed for the action configuration
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // A parser that does not support one of these features throws here, and the outer
                // catch then leaves the document null.
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputStream stream = configURL.openStream();
                try {
                    _actionDocument = builder.parse(stream);
                } finally {
                    // Runs in finally so the stream is released even when parse throws.
                    try {
                        stream.close();
                    } catch (Exception e) {
                        // Nothing to do for this.
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Old toggle groups are detached first so that buttons from a previously built toolbar leave
     * their groups, and the groups are rebuilt from the XML when the first toggle item is bound.
     */
    public JToolBar buildToolBar(Map idToAction) {
        disposeOldButtonGroups();

        Node[] toolbarNodes = getNodesOfType(TOOLBAR_TAG);

        if (toolbarNodes.length > 1) {
        }

        // Only the first toolbar element is used; with none, the caller gets null instead of an
        // empty toolbar.
        if (toolbarNodes.length == 0) {
            return null;
        }

        JToolBar toolbar = new JToolBar();

        Node toolbarRoot = toolbarNodes[0];
        NodeList nodeList = toolbarRoot.getChildNodes();
        // Whitespace text between elements appears as non-element children and is skipped.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                processToolbarElements((Element) node, toolbar, idToAction);
            }
        }

        return toolbar;
    }

    /**
     * Returns the first contextMenu in document order whose context_id equals contextId (strict)
     * or is a prefix of it (non-strict). For example, with elements "diff" then "diff.left" and
     * contextId "diff.left", the strict search returns "diff.left" but the prefix search returns
     * "diff".
     */
    private Element findContextMenu(String contextId, boolean strictEquality) {
        Element result = null;

        Node[] contextMenuNodes = getNodesOfType(CONTEXT_MENU_TAG);

        for (int i = 0; i < contextMenuNodes.length; i++) {
            Element contextElement = (Element) contextMenuNodes[i];
            String currentElementId = contextElement.getAttribute(CONTEXT_MENU_ID_ATTRIBUTE_TAG);

            if (((strictEquality) && (contextId.equals(currentElementId))) ||
                    ((!strictEquality) && (contextId.startsWith(currentElementId)))) {
                result = contextElement;
                break;
            }
        }

        return result;
    }


    /**
     * The popup merges the exact-match menu with the first prefix-match menu, in that order. It
     * returns null for a null id or when neither contributed any entry.
     */
    public JPopupMenu buildPopupMenu(Map idToAction, String contextId) {
        if (contextId == null) {
            return null;
        }
        JPopupMenu contextMenu = new JPopupMenu();
        Element contextMenuElement = findContextMenu(contextId, true);
        if (contextMenuElement != null) {
            processMenu(contextMenuElement, contextMenu, idToAction);
        }
        Element prefixMenuElement = findContextMenu(contextId, false);
        // The identity check keeps an element that is both the exact match and the first prefix
        // match from adding its items twice.
        if (prefixMenuElement != null && prefixMenuElement != contextMenuElement) {
            processMenu(prefixMenuElement, contextMenu, idToAction);
        }
        return ((contextMenu.getSubElements().length > 0) ? contextMenu : null);
    }

    /**
     * A pull-down menu whose name attribute equals one of these is shown with the localized text
     * at the same index, so the two arrays must stay index-aligned.
     */
    public static final String[] menuTags =
            {
                    "File", "Edit", "View", "Tools", "Help"
            };
    /**
     * Resolved once, when the class is initialised.
     */
    public static final String[] localizedMenuTags =
            {
                    ResourceHelper.getString("actions-xml_i18n", "ActionUIBuilderImpl.FileMenuTagId", "File"),
                    ResourceHelper.getString("actions-xml_i18n", "ActionUIBuilderImpl.EditMenuTagId", "Edit"),
                    ResourceHelper.getString("actions-xml_i18n", "ActionUIBuilderImpl.ViewMenuTagId", "View"),
                    ResourceHelper.getString("actions-xml_i18n", "ActionUIBuilderImpl.ToolsMenuTagId", "Tools"),
                    ResourceHelper.getString("actions-xml_i18n", "ActionUIBuilderImpl.HelpMenuTagId", "Help")
            };

    /**
     * Only menu elements directly under the first mainMenu become top-level menus. Unlike
     * buildToolBar, this does not reset the toggle groups, so toggle menu items can join groups
     * that already hold toolbar buttons.
     */
    public JMenuBar buildMenuBar(Map idToAction) {
        Node[] mainMenuNodes = getNodesOfType(MAIN_MENU_TAG);

        if (mainMenuNodes.length > 1) {
        }

        if (mainMenuNodes.length == 0) {
            return null;
        }

        JMenuBar menuBar = new JMenuBar();

        Node mainMenu = mainMenuNodes[0];
        NodeList topMenus = mainMenu.getChildNodes();
        for (int i = 0; i < topMenus.getLength(); i++) {
            Node node = topMenus.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && MENU_TAG.equals(node.getNodeName())) {
                processPullDownMenu((Element) node, menuBar, idToAction);
            }
        }

        return menuBar;
    }

    /**
     * Used both for top-level menus and for nested submenus. If the element's id resolves to an
     * action, the menu takes its text and icon from that action; otherwise it uses the localized
     * name. The menu is attached to the parent only if it ended up with at least one item, so
     * menus whose actions are all missing disappear.
     */
    private void processPullDownMenu(Element element, JComponent parent, Map idToAction) {
        String name = element.getAttribute(NAME_TAG);
        int nameIndex = ArrayHelper.indexOf(menuTags, name);
        if (nameIndex != -1) {
            name = localizedMenuTags[nameIndex];
        }
        String actionId = element.getAttribute(ID_TAG);
        // Passing true here means an action-backed menu without its own icon attribute gets the
        // placeholder icon if the action has none.
        Action action = processAction(element, actionId, true, idToAction);
        JMenu menu = (action != null) ? new JMenu(action) : new JMenu(name);
        if (action instanceof CompoundAction) {
            // Any value under SELECTED_KEY, including FALSE, makes the children toggle items. A
            // compound action's children replace the XML children, which are then ignored.
            boolean toggled = ((CompoundAction) action).getActualAction().getValue(Action.SELECTED_KEY) != null;
            Action[] actions = ((CompoundAction) action).getChildActions();
            if (actions != null) {
                for (int i = 0; i < actions.length; i++) {
                    JMenuItem item = (toggled) ? new ToggleMenuItem(actions[i]) : new JMenuItem(actions[i]);
                    menu.add(item);
                }
            }
        } else {
            processMenu(element, menu, idToAction);
        }

        // Mnemonic and icon padding are applied only to menus that will be shown; only the first
        // character of the mnemonic attribute is used.
        if (menu.getItemCount() != 0) {
            String mnemonic = element.getAttribute(MENU_MNEMONIC_TAG);
            if (mnemonic != null && mnemonic.length() > 0) {
                menu.setMnemonic(mnemonic.charAt(0));
            }

            adjustIcons(menu);
            parent.add(menu);
        }
    }

    /**
     * Looks only at direct children of the root, and only when the root is named actions;
     * otherwise it returns an empty array, never null.
     */
    private Node[] getNodesOfType(String nodeType) {
        List resultList = new ArrayList();
        if (_actionDocument != null) {
            Element documentElement = _actionDocument.getDocumentElement();  //should be <actions>
            if (ACTIONS_TAG.equals(documentElement.getNodeName())) {
                NodeList childNodesList = documentElement.getChildNodes();
                for (int i = 0; i < childNodesList.getLength(); i++) {
                    Node node = childNodesList.item(i);
                    if (Node.ELEMENT_NODE == node.getNodeType() && nodeType.equals(node.getNodeName())) {
                        resultList.add(node);
                    }
                }
            }
        }
        return (Node[]) resultList.toArray(new Node[resultList.size()]);
    }

    /**
     * Groups may nest. Each group is preceded by a separator unless the toolbar is still empty.
     * pos is taken after that separator, so an unchanged count means the group contributed
     * nothing. For example, 3 buttons plus a separator gives 4; if the group adds nothing, the
     * count stays 4 and the trailing separator is removed, leaving 3.
     */
    private void processToolbarElements(Element element, JToolBar toolbar, Map idToAction) {
        if (TOOLBAR_GROUP_TAG.equals(element.getNodeName())) {
            if (toolbar.getComponentCount() > 0) {
                toolbar.addSeparator();
            }
            int pos = toolbar.getComponentCount();
            NodeList nodeList = element.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    if (TOOLBAR_ITEM_TAG.equals(node.getNodeName()) || TOOLBAR_GROUP_TAG.equals(node.getNodeName())) {
                        processToolbarElements((Element) node, toolbar, idToAction);
                    }
                }
            }
            if (pos == toolbar.getComponentCount()) {
                // no new components were added to the toolbar - remove separators, if any
                int nComponents = toolbar.getComponentCount();
                // Walks back from the end and removes only the run of trailing separators,
                // stopping at the first real component.
                for (int i = nComponents - 1; i >= 0; i--) {
                    Component c = toolbar.getComponent(i);
                    if (!(c instanceof JToolBar.Separator)) {
                        break;
                    }
                    toolbar.remove(c);
                }
            }
        } else if (TOOLBAR_ITEM_TAG.equals(element.getNodeName())) {
            String actionId = element.getAttribute(ID_TAG);
            Action action = processAction(element, actionId, true, idToAction);
            // Items whose id is not in the map are skipped without any placeholder.
            if (action != null) {
                AbstractButton actionButton = null;
                boolean hasToggleProperty = (action.getValue(Action.SELECTED_KEY) != null);
                // The toggle attribute wins over popup. A popup button needs a CompoundAction, so
                // a plain action is wrapped in one first.
                if ("true".equalsIgnoreCase(element.getAttribute(TOGGLE_TAG))) {
                    actionButton =
                            ToolbarButtonFactory.getInstance().createToolbarToggleButton(action);
                    bindToToggleGroup(actionButton, actionId);
                } else if ("true".equalsIgnoreCase(element.getAttribute(POPUP_TAG))) {
                    if (!(action instanceof CompoundAction)) {
                        action = new CompoundAction(action);
                    }
                    actionButton =
                            ToolbarButtonFactory.getInstance().createPopuppedButton((CompoundAction) action);
                } else {
                    actionButton = ToolbarButtonFactory.getInstance().createToolbarButton(action);
                }
                toolbar.add(actionButton);
            }
        }
    }

    /**
     * Any loading failure becomes null, so a bad icon name never aborts building.
     */
    private Icon loadIcon(String name) {
        try {
            return Icons.loadIcon(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the id is not in the map. The action object itself is modified, so the
     * keystroke, tooltip and icons apply to every component built from it. The toolbar flag only
     * controls the placeholder icon.
     */
    private Action processAction(Element element, String actionId, boolean toolbar, Map idToAction) {
        Action action = (Action) idToAction.get(actionId);
        if (action != null) {
            // KeyStroke.getKeyStroke returns null for text it cannot parse, such as a misspelled
            // modifier, and the existing accelerator is then kept.
            String keystroke = element.getAttribute("keystroke");
            if (keystroke != null && keystroke.length() > 0) {
                KeyStroke stroke = KeyStroke.getKeyStroke(keystroke);
                if (stroke != null) {
                    action.putValue(Action.ACCELERATOR_KEY, stroke);
                }
            }

            // appending the accelerator text to the tooltip
            String tooltip = (String) action.getValue(Action.SHORT_DESCRIPTION);
            if (tooltip != null && tooltip.length() > 0) {
                Object o = action.getValue(Action.ACCELERATOR_KEY);
                if (o instanceof KeyStroke) {
                    KeyStroke ks = (KeyStroke) o;
                    String accelelator = getAcceleratorText(ks);
                    // An action processed once for the toolbar and again for the menu would
                    // otherwise get the shortcut appended twice. For example, "Save" becomes "Save
                    // Ctrl+S" on the first pass, and the second pass finds "Ctrl+S" and leaves it
                    // alone.
                    if (tooltip.indexOf(accelelator) == -1) {
                        tooltip += "  " + accelelator;
                    }
                    action.putValue(Action.SHORT_DESCRIPTION, tooltip);
                }
            }
            processIconTag(element, action, toolbar);
        }
        return action;
    }

    /**
     * An explicit icon attribute always replaces the small icon, even with null if loading fails.
     * The placeholder is used only for toolbar callers when the action has no small icon yet.
     */
    private void processIconTag(Element element, Action action, boolean toolbar) {

        String icon = element.getAttribute("icon");
        if (icon != null && icon.length() > 0) {
            Icon ic = loadIcon(icon);
            action.putValue(Action.SMALL_ICON, ic);
        } else if (toolbar && action.getValue(Action.SMALL_ICON) == null) {
            Icon ic = loadIcon("icon_not_found.gif");
            action.putValue(Action.SMALL_ICON, ic);
        }

        // loading the large icon if specified
        String largeIcon = element.getAttribute(LARGE_ICON_TAG);
        if (largeIcon != null && largeIcon.length() > 0) {
            Icon ic = loadIcon(largeIcon);
            // Large and selected icons are stored under these literal keys, so any code that reads
            // them must use the same strings.
            action.putValue("LARGE_ICON", ic);
        }

        // loading the selected icon if specified
        String selectedIcon = element.getAttribute(SELECTED_ICON_TAG);
        if (selectedIcon != null && selectedIcon.length() > 0) {
            Icon ic = loadIcon(selectedIcon);
            action.putValue("SelectedIcon", ic);
        }
    }

    /**
     * Builds display text such as "Shift+F3": modifier names, then the look-and-feel's accelerator
     * delimiter (or "+" when the look and feel defines none), then the key name. A typed keystroke
     * such as "typed a" has no key code, so its character 'a' is appended instead.
     */
    private String getAcceleratorText(KeyStroke accelerator) {
        String acceleratorText = "";
        if (accelerator != null) {
            int modifiers = accelerator.getModifiers();
            if (modifiers > 0) {
                acceleratorText = KeyEvent.getKeyModifiersText(modifiers);
                acceleratorText += (UIManager.getString("MenuItem.acceleratorDelimiter") == null) ? "+" : UIManager.getString("MenuItem.acceleratorDelimiter");
            }
            int keyCode = accelerator.getKeyCode();
            if (keyCode != KeyEvent.VK_UNDEFINED) {
                acceleratorText += KeyEvent.getKeyText(keyCode);
            } else {
                acceleratorText += accelerator.getKeyChar();
            }
        }
        return acceleratorText;
    }

    /**
     * Buttons whose action id is in no toggleGroup stay ungrouped. A non-default member watches
     * its action, and when that action becomes unselected it selects the group's default action,
     * so the group falls back to its default instead of having no selection.
     */
    private void bindToToggleGroup(final AbstractButton button, String actionId) {
        final ButtonGroupEx buttonGroup = (ButtonGroupEx) getActionIdGroupMap().get(actionId);
        if (buttonGroup != null) { // action is part of a toggle group
            buttonGroup.add(button);
            if (!actionId.equals(buttonGroup.getDefaultActionId())) { // button is not default
                button.getAction().addPropertyChangeListener(new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        if (!Action.SELECTED_KEY.equals(evt.getPropertyName())) {
                            return;
                        }

                        // Expects the new SELECTED_KEY value to be a non-null Boolean.
                        boolean selected = ((Boolean) evt.getNewValue()).booleanValue();
                        if (!selected && !isDefaultButtonInGroup(button)) {
                            Action defaultAction = getDefaultAction(buttonGroup);
                            if (defaultAction != null) {
                                defaultAction.putValue(Action.SELECTED_KEY, Boolean.TRUE);
                            }
                        }
                    }
                });
            } else {
                button.putClientProperty("defaultButtonInGroup", Boolean.TRUE);
                // The default button is marked through a client property and selects its action on
                // its first resize event, which Swing fires once layout gives the button a size.
                // The listener then removes itself, so later resizes do not force the selection
                // again.
                button.addComponentListener(new ComponentAdapter() {
                    public void componentResized(ComponentEvent e) {
                        button.removeComponentListener(this);
                        Action action = button.getAction();
                        if (action != null) {
                            action.putValue(Action.SELECTED_KEY, Boolean.TRUE);
                        }
                    }
                });
            }
        }

    }

    /**
     * Static, so all builder instances share one map. Several action ids map to the same group
     * object. Null means the map has not been built since the last dispose.
     */
    private static Map actionIdGroupMap = null;

    /**
     * If reading the toggle groups throws, the partly filled map is kept and is not rebuilt until
     * the next dispose.
     */
    private Map getActionIdGroupMap() {
        if (actionIdGroupMap == null) {
            actionIdGroupMap = new HashMap();
            try {
                bindToggleActions();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return actionIdGroupMap;
    }

    /**
     * Detaching every button lets the old toolbar's buttons leave the groups. Nulling the map
     * makes the next bind rebuild fresh groups from the XML.
     */
    private void disposeOldButtonGroups() {
        if (actionIdGroupMap == null) {
            return;
        }
        Iterator i = actionIdGroupMap.values().iterator();
        while (i.hasNext()) {
            ButtonGroupEx buttonGroup = (ButtonGroupEx) i.next();
            buttonGroup.removeAllButtons();
        }
        actionIdGroupMap = null;
    }

    private void bindToggleActions() throws Exception {
        Node[] toggleGroupsNodes = getNodesOfType(TOGGLE_GROUP_TAG);
        for (int i = 0; i < toggleGroupsNodes.length; i++) {
            if (toggleGroupsNodes[i].getNodeType() == Node.ELEMENT_NODE) {
                Element toggleGroupElement = (Element) toggleGroupsNodes[i];
                processToggleGroup(toggleGroupElement);
            }
        }
    }

    /**
     * Creates one group per toggleGroup element. If several actions are marked default="true"
     * (case-insensitive), the last one wins. An id listed in two groups ends up mapped to the
     * later group.
     */
    private void processToggleGroup(Element element) {
        NodeList childNodesList = element.getChildNodes();
        ButtonGroupEx buttonGroup = new ButtonGroupEx();
        for (int i = 0; i < childNodesList.getLength(); i++) {
            Node node = childNodesList.item(i);
            if (Node.ELEMENT_NODE == node.getNodeType()
                    && TOGGLE_GROUP_ACTION_TAG.equals(node.getNodeName())) {
                Element currentElement = (Element) node;
                String actionId = currentElement.getAttribute("id");
                String defaultTagValue = currentElement.getAttribute(DEFAULT_TAG);
                boolean isDefault = Boolean.valueOf(defaultTagValue).booleanValue();
                if (isDefault) {
                    buttonGroup.setDefaultActionId(actionId);
                }
                // Relies on getActionIdGroupMap having created the map before calling
                // bindToggleActions.
                actionIdGroupMap.put(actionId, buttonGroup);
            }
        }
    }

    private boolean isDefaultButtonInGroup(AbstractButton button) {
        return Boolean.TRUE.equals(button.getClientProperty("defaultButtonInGroup"));
    }

    /**
     * Returns the action of the first button marked as default, or null when no marked button has
     * been bound to the group yet.
     */
    private Action getDefaultAction(ButtonGroup group) {
        for (Enumeration e = group.getElements(); e.hasMoreElements();) {
            AbstractButton button = (AbstractButton) e.nextElement();
            if (isDefaultButtonInGroup(button)) {
                return button.getAction();
            }
        }
        return null;
    }

    /**
     * Dispatches each child element: menu becomes a nested pull-down, item becomes a menu item,
     * and items becomes a separated group; other elements are ignored. Only JMenu and JPopupMenu
     * targets are filled.
     */
    private void processMenu(Element element, JComponent menu, Map idToActionMap) {
        if (!(menu instanceof JMenu) && !(menu instanceof JPopupMenu)) {
            return;
        }
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (MENU_TAG.equals(node.getNodeName())) {
                    processSubMenu(node, menu, idToActionMap);
                } else if (MENU_ITEM_TAG.equals(node.getNodeName())) {
                    processMenuItem(node, menu, idToActionMap);
                } else if (GROUP_TAG.equals(node.getNodeName())) {
                    if (menu instanceof JMenu) {
                        processMenuGroup(node, (JMenu) menu, idToActionMap);
                    } else {
                        processPopupGroup(node, (JPopupMenu) menu, idToActionMap);
                    }
                }
            }
        }
    }

    private void processSubMenu(Node node, JComponent menu, Map idToAction) {
        if (!(menu instanceof JMenu) && !(menu instanceof JPopupMenu)) {
            return;
        }
        processPullDownMenu((Element) node, menu, idToAction);
    }

    /**
     * Passes false to processAction, so menu items never receive the placeholder icon. Merge
     * actions reporting themselves invisible produce no item.
     */
    private void processMenuItem(Node node, JComponent menu, Map idToActionMap) {
        if (!(menu instanceof JMenu) && !(menu instanceof JPopupMenu)) {
            return;
        }
        String actionId = ((Element) node).getAttribute(ID_TAG);
        Action action = processAction((Element) node, actionId, false, idToActionMap);
        if (action != null) {
            if (action instanceof AbstractMergeAction && !((AbstractMergeAction) action).isVisible()) {
                return;
            }
            // Sets this key to null on the shared action before the item is constructed from it.
            action.putValue("use_no_mnemonics_name", null);
            JMenuItem menuItem = null;
            if ("true".equalsIgnoreCase(((Element) node).getAttribute(TOGGLE_TAG))) {
                menuItem = new ToggleMenuItem(action);
                bindToToggleGroup(menuItem, actionId);
            } else {
                menuItem = new JMenuItem(action);
            }

            // A name attribute changes only this item's text and leaves the action's name as it
            // is.
            String name = ((Element) node).getAttribute(NAME_TAG);
            if (name != null && name.length() > 0) {
                menuItem.setText(name);
            }
            String mnemonic = ((Element) node).getAttribute(MENU_MNEMONIC_TAG);
            if (mnemonic != null && mnemonic.length() > 0) {
                menuItem.setMnemonic(mnemonic.charAt(0));
            }

            // default="true" on a menu item renders it in bold; the same attribute name marks the
            // default action in toggle groups.
            if ("true".equalsIgnoreCase(((Element) node).getAttribute(DEFAULT_TAG))) {
                Font oldFont = menuItem.getFont();
                Font newFont = new Font(oldFont.getName(), Font.BOLD, oldFont.getSize());
                menuItem.setFont(newFont);
            }
            menu.add(menuItem);
        }
    }

    /**
     * JMenu.getItemCount counts separators too, so pos is taken after the separator is added. For
     * example, 2 items plus a separator gives 3; if the group adds nothing, the count stays 3 and
     * the separator is removed. Removing a separator that was never added changes nothing.
     */
    private void processMenuGroup(Node node, JMenu menu, Map idToAction) {
        JSeparator separator = new JSeparator();
        if (menu.getItemCount() > 0) {
            menu.getPopupMenu().add(separator);
        }
        int pos = menu.getItemCount();
        processMenu((Element) node, menu, idToAction);

        if (menu.getItemCount() == pos) {
            // no new components were added to the menu - remove separator, if any
            menu.getPopupMenu().remove(separator);
        }
    }

    /**
     * Separators are not MenuElements, so getSubElements ignores them. That is why pos can be
     * taken before the separator is added and still detect that the group added nothing.
     */
    private void processPopupGroup(Node node, JPopupMenu menu, Map idToAction) {
        JPopupMenu.Separator separator = new JPopupMenu.Separator();
        MenuElement[] menuElements = menu.getSubElements();
        if (menuElements.length > 0) menu.add(separator);
        int pos = menuElements.length;
        processMenu((Element) node, menu, idToAction);
        if (menu.getSubElements().length == pos) {
            // no new components were added to the menu - remove separator, if any
            menu.remove(separator);
        }
    }

    /**
     * Gives every item that has no icon a blank icon as large as the biggest icon in the menu,
     * with a minimum of 16x16, so all item texts line up. For example, icons of 16x16 and 20x24
     * (width x height) produce 20x24 blanks. getItem returns null for separators, which are
     * skipped.
     */
    private void adjustIcons(JMenu menu) {
        int nItems = menu.getItemCount();
        List noIconItems = new ArrayList();
        int maxH = 16, maxW = 16;
        for (int i = 0; i < nItems; i++) {
            JMenuItem menuItem = menu.getItem(i);
            if (menuItem != null) {
                if (menuItem.getIcon() != null) {
                    Icon icon = menuItem.getIcon();
                    maxH = Math.max(icon.getIconHeight(), maxH);
                    maxW = Math.max(icon.getIconWidth(), maxW);
                } else {
                    noIconItems.add(menuItem);
                }
            }
        }
        for (int i = 0; i < noIconItems.size(); i++) {
            JMenuItem item = (JMenuItem) noIconItems.get(i);
            // Copied into final locals so the anonymous Icon can capture them.
            final int w = maxW;
            final int h = maxH;
            item.setIcon(new Icon() {
                             public void paintIcon(Component c, Graphics g, int x, int y) {
                             }

                             public int getIconWidth() {
                                 return w;
                             }

                             public int getIconHeight() {
                                 return h;
                             }
                         }
            );
        }
    }

    /**
     * A ButtonGroup that also records which action id is the group's default.
     */
    private class ButtonGroupEx extends ButtonGroup {

        private String defaultActionId;

        public String getDefaultActionId() {
            return defaultActionId;
        }

        public void setDefaultActionId(String defaultActionId) {
            this.defaultActionId = defaultActionId;
        }

        public void removeAllButtons() {
            // Copied to an array first because each remove shrinks the inherited buttons vector
            // while it is being walked.
            final javax.swing.AbstractButton[] btns = buttons.toArray(new javax.swing.AbstractButton[buttons.size()]);
            for (int i = 0; i < btns.length; i++) {
                ButtonGroupEx.this.remove(btns[i]);
            }
        }
    }
}
