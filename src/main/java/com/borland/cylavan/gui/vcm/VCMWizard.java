/*
 * Collects the settings for comparing or merging one view into another and stores them in the
 * shared VCMOptions object. initVCMWizard derives the starting merge type, source and target from
 * the options and the view around the dialog. It then stacks the merge type, item types, options
 * and exclude-properties panels. The source and target view and configuration panels are inserted
 * or removed later through updateSourcePane and updateTargetPane. Every panel reads and writes the
 * same m_options, and listeners on their controls call updateDetailsTree so the side tree mirrors
 * the current choices. validateAndOperate confirms replicate choices, copies custom difference
 * actions into the SDK options and writes the item-type scope.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.ViewConfigComponent;
import com.borland.cylavan.gui.model.CheckboxNode;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.L10N;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.borland.cylavan.gui.model.StringView;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.FileUtils;
import com.borland.cylavan.gui.model.action.VCMOptions;
import com.borland.cylavan.gui.model.action.VCMOptions.FolderItemType;
import com.borland.cylavan.gui.model.action.VCMOptions.ItemType;
import com.borland.cylavan.gui.model.action.VCMOptions.ProcessItemType;
import com.borland.cylavan.gui.model.customVCM.CustomVCMMergeType;
import com.borland.cylavan.gui.swing.CheckboxTree;
import com.borland.cylavan.gui.swing.DetailedWizardDialog;
import com.borland.cylavan.gui.swing.IconCache;
import com.borland.cylavan.gui.swing.ViewSelectionPanel;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.ObjectMap;
import com.borland.cylavan.gui.view.ApplicationName;
import com.borland.cylavan.gui.view.IconInfo;
import com.caltalix.cylavan.gui.utility.DialogUtils;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.utility.WaitGlassPane;
import com.caltalix.cylavan.gui.wizard.WizardPanel;
import com.cylavan.EnumeratedValue;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.Project;
import com.cylavan.PromotionModel;
import com.cylavan.PromotionState;
import com.cylavan.Property;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.DifferenceType;
import com.cylavan.viewcomparemerge.DifferenceTypeProperty;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.MergeType;
import com.cylavan.viewcomparemerge.Options;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EventListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class VCMWizard extends DetailedWizardDialog
{
    static final long serialVersionUID = 0;

    /**
     * Action name given to each ViewInitializeAction through the AbstractAction constructor.
     */
    private static final String INITIALIZE_COMMAND = "initialize";

    private static final String EMPTY_STRING = "";
    /**
     * Joins type names in getSelectedTypes and item display values in getItemsString, so every
     * scope property value is one comma-separated string.
     */
    private static final String LIST_SEPERATOR = ", ";
    /**
     * Width of the horizontal strut placed before the revision label combo, so the combo sits
     * indented under its checkbox.
     */
    private static final int CTRL_INDENT = 17;

    // The View that surrounds the dialog
    private View m_currentView;

    // The collected options
    private VCMOptions m_options;

    // Wizard panels
    private MergeTypePanel m_typePanel;
    /**
     * Both configuration panels are created lazily by updateSourcePane and updateTargetPane and
     * stay null until then, which is why updateViewConfigPanes, updateDetailsTree and the
     * selection listener test them for null first.
     */
    private VCMViewCfgPanel m_sourceViewCfgPanel;
    private VCMViewCfgPanel m_targetViewCfgPanel;
    /**
     * Created on first use by updateSourcePane and updateTargetPane, then reused and re-inserted
     * as cards whenever they are shown again.
     */
    private ViewSelectionPanel m_sourceViewPanel;
    private ViewSelectionPanel m_targetViewPanel;
    private ItemTypesPanel m_itemTypesPanel;
    private VCMOptionsPanel m_optionsPanel;
    private ExcludePropertiesPanel m_excludePropertiesPanel;

    // Panel names
    private static final String ITEM_TYPES_NAME = "item_types";
    /**
     * OPTIONS_NAME is also passed to setInitialPanel and compared in setButtonsEnabled, where
     * reaching this panel enables Finish.
     */
    private static final String OPTIONS_NAME = "options";
    private static final String EXCLUDE_PROPERTIES_NAME = "exclude_properties";


    /**
     * Built lazily by getDetailsComponent; updateDetailsTree reads m_detailsTree directly, so the
     * details component has to exist before the tree is refreshed.
     */
    private JTree m_detailsTree;
    private JScrollPane m_detailsComponent;
    /**
     * Read on every paint by the details renderer and set by getBackgroundColor.
     */
    private Color m_background;     // the details background color
    private Color m_outerBackground;

    // A helper member to keep track of the next panel
    int m_nextPanelIndex = 1;

    // An array to hold listeners we want to pass on down to panel's chidren
    private EventListener[] m_detailsListeners;

    /**
     * Both constructors pass an empty title to the superclass; updateTitle sets the real title
     * each time a panel initializes.
     */
    public VCMWizard(Frame parent, View currentView,
        ImageIcon defaultIcon, VCMOptions options, ObjectList customMergeTypes)
    {
        super(parent, EMPTY_STRING, defaultIcon);
        initVCMWizard(currentView, defaultIcon, options, customMergeTypes);
    }

    public VCMWizard(Dialog parent, View currentView,
        ImageIcon defaultIcon, VCMOptions options, ObjectList customMergeTypes)
    {
        super(parent, EMPTY_STRING, defaultIcon);
        initVCMWizard(currentView, defaultIcon, options, customMergeTypes);
    }

    /**
     * Picks the constructor from the window that holds the parent component. A component inside a
     * dialog gets a Dialog-owned wizard, so the wizard stays tied to that dialog.
     */
    public static VCMWizard create(Component parent, View currentView, ImageIcon defaultIcon, VCMOptions options, ObjectList customMergeTypes)
    {
        Window parentWindow = UIUtil.findWindow(parent);

        if(parentWindow instanceof Dialog)
            return new VCMWizard((Dialog)parentWindow, currentView, defaultIcon, options, customMergeTypes);
        else
        {
            // Any other kind of window, or none at all, leaves the wizard with a null Frame owner.
            Frame defaultFrame = parentWindow instanceof Frame ? (Frame)parentWindow : null;
            return new VCMWizard(defaultFrame, currentView, defaultIcon, options, customMergeTypes);
        }
    }

    /**
     * One instance is shared by every panel through addListenersToChildren. Any mouse press, key
     * press or item selection in a panel's controls rebuilds the details tree.
     */
    private class DefaultListener extends MouseAdapter implements KeyListener, ItemListener
    {
        public void mousePressed(MouseEvent e)
        {
            updateDetailsTree();
        }

        public void itemStateChanged(ItemEvent e)
        {
            // Only SELECTED events count, so a combo change that fires a deselect and then a
            // select rebuilds the tree once rather than twice.
            if(e.getStateChange() == ItemEvent.SELECTED)
                updateDetailsTree();
        }

        public void keyPressed(KeyEvent e)
        {
            updateDetailsTree();
        }
        public void keyTyped(KeyEvent e)
        {
        }
        public void keyReleased(KeyEvent e)
        {
        }

    }
    /**
     * Runs before any panel is built because every panel constructor reads m_options. With targets
     * supplied, the type follows from how the current view relates to the first target. Example:
     * the current view's parent is that target, so PROMOTE. The target's parent is the current
     * view, so REBASE. Otherwise REPLICATE. With no targets, the current view is compared with
     * itself and Finish is enabled at once.
     */
    public  void initVCMWizard(View currentView, ImageIcon defaultIcon,
        VCMOptions options, ObjectList customMergeTypes)
    {
        // Created first because each panel built below receives this array.
        m_detailsListeners = new EventListener[] { new DefaultListener() };

        m_currentView = currentView;
        m_options = options;

        boolean expandDetails = false;
        boolean finishEnabled = false;
        boolean definedSourceAndTarget = false;
        boolean definedMergeType = false;

        if(m_options.targets != null && m_options.targets.length > 0)
        {
            View target = m_options.targets[0];
            if(isEqual(currentView.getParentView(), target))
                m_options.type = MergeType.PROMOTE;
            else if(isEqual(currentView, target.getParentView()))
                m_options.type = MergeType.REBASE;
            else
                m_options.type = MergeType.REPLICATE;
            definedMergeType = true;
            // Only typeScope[0] is tested. When it is a change package type, the wizard opens on
            // the options panel with the details panel expanded and Finish enabled.
            if(SDKTypeUtils.isChangePackage(m_options.typeScope[0].m_type))
            {
                setInitialPanel(OPTIONS_NAME);
                expandDetails = true;
                finishEnabled = true;
            }

            // A caller-supplied source marks source and target as fixed for the type panel;
            // otherwise the current view becomes the source.
            if(m_options.source != null)
                definedSourceAndTarget = true;
            else
                m_options.source = currentView;
        }
        else
        {
            m_options.source = currentView;
            m_options.targets = new View[] { currentView };
            m_options.type = MergeType.COMPARE;
            finishEnabled = true;
        }
        // Replaces whatever SDK options the caller put in m_options with the workstation defaults,
        // so every run starts from those defaults.
        m_options.sdkOptions = Options.getWorkstationDefault();

        // The type panel receives the two flags computed above together with the custom merge
        // types.
        m_typePanel = new MergeTypePanel(customMergeTypes, this, m_options, m_currentView,
            definedSourceAndTarget, definedMergeType);
        m_typePanel.addListenersToChildren(m_detailsListeners);

        // Card order starts as type, item types, options, exclude properties; updateSourcePane and
        // updateTargetPane later insert view and configuration cards from index 1 onward.
        addNextPanel(m_typePanel);

        m_itemTypesPanel = new ItemTypesPanel();
        m_itemTypesPanel.addListenersToChildren(m_detailsListeners);
        addNextPanel(m_itemTypesPanel);

        m_optionsPanel = new VCMOptionsPanel();
        m_optionsPanel.addListenersToChildren(m_detailsListeners);
        addNextPanel(m_optionsPanel);

        // No details listeners are attached here; this panel refreshes the tree itself from
        // updateOptions after each move.
        m_excludePropertiesPanel = new ExcludePropertiesPanel();
        addNextPanel(m_excludePropertiesPanel);

        setFinishedEnabled(finishEnabled);

        setGlassPane(new WaitGlassPane(this));

        // toggleDetailsPanel flips visibility, so the current state is checked first to avoid
        // hiding an already open panel.
        if(expandDetails && !isDetailsPanelShowing())
            toggleDetailsPanel();

    }
    /**
     * Compares full names rather than object identity, so a View rebuilt with another
     * configuration still matches its origin by name. A null on either side always yields false.
     */
    boolean isEqual(View view1, View view2)
    {
        return view1 != null && view2 != null && view1.getFullName().equals(view2.getFullName());
    }

    /**
     * Builds the tree and its scroll pane once and returns the cached pane afterwards. The
     * renderer is overridden so cells use m_background instead of the look-and-feel colors. Icons
     * are cleared so rows show text only. The hidden root makes each section appear top-level.
     */
    public java.awt.Component getDetailsComponent()
    {
        if(m_detailsTree == null || m_detailsComponent == null)
        {
            m_detailsTree = new JTree();
            m_detailsTree.setShowsRootHandles(true);

            DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer()
            {
                public Color getBackground()
                {
                    return m_background;
                }

                public Color getBackgroundNonSelectionColor()
                {
                    return m_background;
                }
            };
            renderer.setLeafIcon(null);
            renderer.setClosedIcon(null);
            renderer.setOpenIcon(null);

            m_detailsTree.setCellRenderer(renderer);
            m_detailsTree.setBackground(m_background);
            m_detailsTree.setRootVisible(false);
            // m_root is the node that updateDetailsTree empties and refills on every refresh.
            m_root = new DefaultMutableTreeNode();
            DefaultTreeModel model = new DefaultTreeModel(m_root);
            m_detailsTree.setModel(model);

            m_detailsComponent = new JScrollPane();
            m_detailsComponent.setBackground(m_background);
            m_detailsComponent.getViewport().setBackground(m_background);
            m_detailsComponent.getViewport().add(m_detailsTree);
        }
        return m_detailsComponent;
    }

    /**
     * Creates the color once and caches it in m_background, the field the details tree and
     * renderer read directly.
     */
    public Color getBackgroundColor()
    {
        if(m_background == null)
        {
            m_background = new Color(225, 239, 248);
        }
        return m_background;
    }

    /**
     * Lazily creates and caches the outer background color in the same way.
     */
    public Color getOuterBackgroundColor()
    {
        if(m_outerBackground == null)
        {
            m_outerBackground = new Color(112, 158, 188);
        }
        return m_outerBackground;
    }

    /**
     * Clears the configuration in whichever configuration panels already exist.
     */
    void updateViewConfigPanes()
    {
        if(m_sourceViewCfgPanel != null)
            m_sourceViewCfgPanel.resetConfig();
        if(m_targetViewCfgPanel != null)
            m_targetViewCfgPanel.resetConfig();
    }

    /**
     * Each pair is the wanted state and the current state of a card, so a panel is added only when
     * wanted but absent and removed only when present but not wanted. Index 1 is the slot right
     * after the merge type card. Example: showing both source cards places the view panel at 1 and
     * the configuration panel at 2, leaving m_nextPanelIndex at 3 for updateTargetPane. This
     * method is the only one that resets the index, so it has to run before updateTargetPane.
     */
    public void updateSourcePane(boolean showSourceView, boolean showingSourceView,
        boolean showSourceViewConfig, boolean showingSourceViewConfig)
    {
        m_nextPanelIndex = 1;
        // Source View Panel
        if(showSourceView)
        {
            if(!showingSourceView)
            {
                if(m_sourceViewPanel == null)
                {
                    // The source selection panel is built once with bTarget false and reused;
                    // listeners are attached only at creation.
                    m_sourceViewPanel = new VCMViewSelectionPanel(null, m_currentView.getProject(), false);
                    m_sourceViewPanel.addListenersToChildren(m_detailsListeners);
                }
                addCardPanel(m_sourceViewPanel, 1);
            }
            // The index advances whenever the card is wanted, even if already shown, so later
            // cards land after it.
            m_nextPanelIndex++;
        }
        else if(showingSourceView)
            removeCardPanel(m_sourceViewPanel);

        // Source View Config Panel
        if(showSourceViewConfig)
        {
            if(!showingSourceViewConfig)
            {
                if(m_sourceViewCfgPanel == null)
                {
                    m_sourceViewCfgPanel = new VCMViewCfgPanel(true);
                    m_sourceViewCfgPanel.addListenersToChildren(m_detailsListeners);
                }
                // Inserted at the running index, which is 1 when no source view card is shown and
                // 2 when there is one.
                addCardPanel(m_sourceViewCfgPanel, m_nextPanelIndex);
            }
            m_nextPanelIndex++;
        }
        else if(showingSourceViewConfig)
            removeCardPanel(m_sourceViewCfgPanel);
    }

    /**
     * Continues from the index left by updateSourcePane. The configuration card does not advance
     * the index because no optional card follows it.
     */
    public void updateTargetPane(boolean showTargetView, boolean showingTargetView,
        boolean showTargetViewConfig, boolean showingTargetViewConfig)
    {
        // Target View Panel
        if(showTargetView)
        {
            if(!showingTargetView)
            {
                if(m_targetViewPanel == null)
                {
                    // The target selection panel is built once with bTarget true and reused
                    // afterwards.
                    m_targetViewPanel = new VCMViewSelectionPanel(null, m_currentView.getProject(), true);
                    m_targetViewPanel.addListenersToChildren(m_detailsListeners);
                }
                addCardPanel(m_targetViewPanel, m_nextPanelIndex);
            }
            m_nextPanelIndex++;
        }
        else if(showingTargetView)
            removeCardPanel(m_targetViewPanel);

        // Target View Config Panel
        if(showTargetViewConfig)
        {
            if(!showingTargetViewConfig)
            {
                if(m_targetViewCfgPanel == null)
                {
                    m_targetViewCfgPanel = new VCMViewCfgPanel(false);
                    m_targetViewCfgPanel.addListenersToChildren(m_detailsListeners);
                }
                addCardPanel(m_targetViewCfgPanel, m_nextPanelIndex);
            }
        }
        else if(showingTargetViewConfig)
            removeCardPanel(m_targetViewCfgPanel);
    }

    /**
     * Rebuilds the whole tree from scratch on every call, in this order: merge type, views with
     * their configurations, revision label, item types, option flags, and one section per group of
     * excluded properties. Each section node is remembered so it can be expanded after the model
     * reloads.
     */
    void updateDetailsTree()
    {
        DefaultTreeModel treeModel = (DefaultTreeModel)m_detailsTree.getModel();
        m_root.removeAllChildren();

        ObjectList nodesToExpand = new ObjectList();

        // Merge Type
        DefaultMutableTreeNode mergeTypeNode = new DefaultMutableTreeNode(Res.getString(Res.DETAILS_TREE_MERGE_TYPE_NODE));
        String mergeTypeName = null;
        // A custom merge type is shown with its parent type in parentheses. Example: a custom type
        // "Nightly" based on PROMOTE appears as "Nightly(" followed by the PROMOTE type name and
        // ")". Without a type panel the type comes from m_options.
        if(m_typePanel != null)
        {
            CustomVCMMergeType type = m_typePanel.getSelectedCustomMergeType();
            if(type != null)
                mergeTypeName = type.getName() + "(" + type.getParentType().getName() + ")";
            else
                mergeTypeName = m_typePanel.getSelectedMergeType().getName();
        }
        else
        {
            mergeTypeName = m_options.type.getName();
        }
        mergeTypeNode.add(new DefaultMutableTreeNode(mergeTypeName));
        m_root.add(mergeTypeNode);
        nodesToExpand.add(mergeTypeNode);

        // Views
        DefaultMutableTreeNode viewNode = new DefaultMutableTreeNode(Res.getString(Res.DETAILS_TREE_VIEW_NODE));
        m_root.add(viewNode);
        nodesToExpand.add(viewNode);

        // The source configuration starts as the source view's own and is overridden by the source
        // configuration panel when it exists. The text then names a label, a promotion state or a
        // time, and falls back to the current configuration otherwise.
        String srcViewName = m_options.source != null ? m_options.source.getName() : Res.getString(Res.NONE);
        viewNode.add(new DefaultMutableTreeNode(Res.formatKey(Res.DETAILS_TREE_SOURCE_VIEW_NODE, new Object[] { srcViewName })));
        String source = m_options.source != null ? Res.getString(Res.DETAILS_TREE_CURRENT_CFG) : Res.getString(Res.NONE);
        ViewConfiguration sourceCfg = null;
        if(m_options.source != null)
            sourceCfg = m_options.source.getConfiguration();
        if(m_sourceViewCfgPanel != null && m_sourceViewCfgPanel.getViewConfig() != null)
            sourceCfg = m_sourceViewCfgPanel.getViewConfig();

        if(sourceCfg != null)
        {
            if(sourceCfg.isLabelBased())
            {
                // Labels are looked up by ID among the source view's active labels; an ID that is
                // no longer active shows the NONE text.
                Label label = getLabelForID(m_options.source, sourceCfg.getLabel().getID());
                String labelName = label != null ? label.getName() : Res.getString(Res.NONE);
                source = Res.formatKey(Res.DETAILS_TREE_LABELED_CFG,
                           new Object[] { labelName });
            }
            else if(sourceCfg.isPromotionStateBased())
            {
                PromotionState state = getPromotionStateForID(m_options.source, sourceCfg.getPromotionState().getID());
                String stateName = state != null ? state.getName() : Res.getString(Res.NONE);
                source = Res.formatKey(Res.DETAILS_TREE_PROMOTION_STATE_CFG,
                          new Object[] { stateName });
            }
            else if(sourceCfg.isTimeBased())
                source = Res.formatKey(Res.DETAILS_TREE_TIME_BASED_CFG,
                            new Object[] { sourceCfg.getTime().toLocalString() });
            else
                source = Res.getString(Res.DETAILS_TREE_CURRENT_CFG);
        }
        viewNode.add(new DefaultMutableTreeNode(Res.formatKey(Res.DETAILS_TREE_SOURCE_CFG_NODE, new Object[] { source })));

        // targets always has at least one slot, because initVCMWizard either keeps a non-empty
        // array or creates a one-element one; the slot itself may still be null.
        String tgtViewName = m_options.targets[0] != null ? m_options.targets[0].getName() : Res.getString(Res.NONE);
        viewNode.add(new DefaultMutableTreeNode(Res.formatKey(Res.DETAILS_TREE_TARGET_VIEW_NODE, new Object[] { tgtViewName })));
        String target = m_options.targets[0] != null  ? Res.getString(Res.DETAILS_TREE_CURRENT_CFG) : Res.getString(Res.NONE);
        ViewConfiguration targetCfg = null;
        if(m_options.targets[0] != null)
            targetCfg = m_options.targets[0].getConfiguration();

        if(m_targetViewCfgPanel != null && m_targetViewCfgPanel.getViewConfig() != null)
            targetCfg = m_targetViewCfgPanel.getViewConfig();
        // Same classification as for the source, applied to the first target and its configuration
        // panel.
        if(targetCfg != null)
        {
            if(targetCfg.isLabelBased())
            {
                Label label = getLabelForID(m_options.targets[0], targetCfg.getLabel().getID());
                String labelName = label != null ? label.getName() : Res.getString(Res.NONE);
                target = Res.formatKey(Res.DETAILS_TREE_LABELED_CFG,
                          new Object[] { labelName });
            }
            else if(targetCfg.isPromotionStateBased())
            {
                PromotionState state = getPromotionStateForID(m_options.targets[0], targetCfg.getPromotionState().getID());
                String stateName = state != null ? state.getName() : Res.getString(Res.NONE);
                target = Res.formatKey(Res.DETAILS_TREE_PROMOTION_STATE_CFG,
                            new Object[] { stateName });
            }
            else if(targetCfg.isTimeBased())
                target = Res.formatKey(Res.DETAILS_TREE_TIME_BASED_CFG,
                             new Object[] { targetCfg.getTime().toLocalString() });
            else
                target = Res.getString(Res.DETAILS_TREE_CURRENT_CFG);
        }
        viewNode.add(new DefaultMutableTreeNode(Res.formatKey(Res.DETAILS_TREE_TARGET_CFG_NODE, new Object[] { target })));


        // Revision Label
        DefaultMutableTreeNode revLabelNode = new DefaultMutableTreeNode(Res.getString(Res.DETAILS_TREE_REVISION_LABEL_NODE));
        String revLabelName = m_options.revisionLabelScope != null ? m_options.revisionLabelScope.getName() : Res.getString(Res.NONE);
        revLabelNode.add(new DefaultMutableTreeNode(revLabelName));
        m_root.add(revLabelNode);
        nodesToExpand.add(revLabelNode);

        // Item Types
        DefaultMutableTreeNode typesNode = new DefaultMutableTreeNode(Res.getString(Res.DETAILS_TREE_ITEM_TYPES_NODE));
        m_root.add(typesNode);
        nodesToExpand.add(typesNode);

        // A type is listed only when its controller, attached by buildTypeNodes, exists and
        // reports itself selected.
        ItemType[] types = m_options.typeScope;
        for(ItemType it : types)
        {
            IItemComponents tc = (IItemComponents)it.m_controls;
            if(tc != null && tc.isSelected())
                typesNode.add(new DefaultMutableTreeNode(it.m_type.getDisplayName()));
        }

        Options sdkOptions = m_options.sdkOptions;
        DefaultMutableTreeNode optionsNode = new DefaultMutableTreeNode(Res.getString(Res.DETAILS_TREE_VCM_OPTIONS_NODE));
        m_root.add(optionsNode);
        nodesToExpand.add(optionsNode);

        optionsNode.add(createOptionNode(Res.DETAILS_TREE_OPTION_AUTO_MERGE_PROPERTIES, sdkOptions.getAutoMergeProperties()));
        optionsNode.add(createOptionNode(Res.DETAILS_TREE_OPTION_AUTO_MERGE_FILES, sdkOptions.getAutoMergeFiles()));
        optionsNode.add(createOptionNode(Res.DETAILS_TREE_OPTION_MATCH_FILES_BY_NAME, sdkOptions.getMatchFilesByFileName()));
        optionsNode.add(createOptionNode(Res.DETAILS_TREE_OPTION_TREAT_FILE_NAMES_AS_CASE_SENSITIVE, sdkOptions.getTreatFileNamesAsCaseSensitive()));
        optionsNode.add(createOptionNode(Res.DETAILS_TREE_OPTION_FIX_FLOATING_SHARES, sdkOptions.getFixFloatingChildShares()));
        optionsNode.add(createOptionNode(Res.DETAILS_TREE_OPTION_BREAK_LOCKS_AUTOMATICALLY, sdkOptions.getBreakLocksAutomatically()));
        optionsNode.add(createOptionNode(Res.DETAILS_TREE_OPTION_LOCK_SOURCE_FOR_DIFFERENCE, sdkOptions.getLockSourceForDifference()));
        optionsNode.add(createOptionNode(Res.DETAILS_TREE_OPTION_LOCK_TARGET_FOR_DIFFERENCE, sdkOptions.getLockTargetForDifference()));
        // Only the exact value "no" turns the flag off, so an unset property counts as on;
        // VCMOptionsPanel reads the property the same way.
        optionsNode.add(createOptionNode(Res.DETAILS_TREE_OPTION_START_WITH_MERGE_PERSPECTIVE, !"no".equals(sdkOptions.getProperty("startMergePerspective"))));

        // Excluded properties are grouped by the display name of their type, giving one top-level
        // node per type. Example: two excluded File properties and one ChangeRequest property give
        // two nodes, holding two and one children.
        Property[] props = (Property[])sdkOptions.getPropertiesExcludedForMerge().toArray(new Property[0]);
        if(props.length > 0)
        {
            ObjectMap map = new ObjectMap();
            for(int i = 0; i < props.length; i++)
            {
                Property p = props[i];
                String name = p.getType().getDisplayName();
                ObjectList list = (ObjectList)map.get(name);
                if(list == null)
                {
                    list = new ObjectList();
                    map.put(name, list);
                }
                list.add(p);
            }

            ObjectIterator iter = map.keys();
            while(iter.hasNext())
            {
                String name = (String)iter.next();
                ObjectList list = (ObjectList)map.get(name);
                DefaultMutableTreeNode excludeNode =
                    new DefaultMutableTreeNode(Res.formatKey(Res.DETAILS_TREE_EXCLUDE_PROPERTIES, new Object[] { name } ));
                m_root.add(excludeNode);
                nodesToExpand.add(excludeNode);

                ObjectIterator tp_iter = list.iterator();
                while(tp_iter.hasNext())
                {
                    Property p = (Property)tp_iter.next();
                    excludeNode.add(new DefaultMutableTreeNode(p.getDisplayName()));
                }
            }

        }

        // reload rebuilds the view from the new nodes, and the remembered section paths are
        // expanded only after it so every section is shown open.
        treeModel.reload();
        ObjectIterator iter = nodesToExpand.iterator();
        while(iter.hasNext())
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)iter.next();
            TreePath path = new TreePath(treeModel.getPathToRoot(node));
            m_detailsTree.expandPath(path);
        }
    }

    /**
     * Formats the resource pattern with the flag boxed as a Boolean.
     */
    private DefaultMutableTreeNode createOptionNode(String res, boolean val)
    {
        return new DefaultMutableTreeNode(Res.formatKey(res, new Object[] { Boolean.valueOf(val) }));
    }

    /**
     * Linear search over the view's active labels; returns null when no label carries the ID.
     */
    private Label getLabelForID(View view, int id)
    {
        Label[] labels = view.getActiveLabels();
        for(int i = 0; i < labels.length; i++)
        {
            if(labels[i].getID() == id)
                return labels[i];
        }
        return null;
    }

    /**
     * Linear search over the states of the view's promotion model; returns null when none has the
     * ID.
     */
    private PromotionState getPromotionStateForID(View view, int id)
    {
        PromotionModel model = view.getPromotionModel();
        PromotionState[] states = model.getPromotionStates();
        for(int i = 0; i < states.length; i++)
        {
            if(states[i].getID() == id)
                return states[i];
        }
        return null;
    }

    /**
     * Without a panel resource the plain wizard title is used; otherwise the title and the panel's
     * resource text are combined through the format key.
     */
    void updateTitle(String panelRes)
    {
        String title = Res.getString(Res.VCM_WIZARD_TITLE);
        if(panelRes != null)
            title = Res.formatKey(Res.VCM_WIZARD_TITLE_FORMAT, new Object[] { title, Res.getString(panelRes) });
        setTitle(title);
    }
    /**
    * This method must be called to update the panel's Next, Finished and Back buttons.
    */
    public void setButtonsEnabled()
    {
        // Back is always enabled except when on the first panel.
        boolean nextEnabled = (m_currentPanel < m_totalPanels-1);

        // The first card never offers Back.
        m_back.setEnabled((m_currentPanel > 0));
        // Every card is a WizardPanel, so the cast holds for the card at the current index.
        WizardPanel panel = (WizardPanel)m_cardPanel.getComponent(m_currentPanel);
        // The type panel manages its own buttons. Panels without a case here keep the default,
        // which enables Next everywhere but the last card.
        if(panel instanceof MergeTypePanel)
            m_typePanel.enableButtons();
        else if(panel instanceof VCMViewSelectionPanel)
        {
            VCMViewSelectionPanel viewPanel = (VCMViewSelectionPanel)panel;
            nextEnabled = viewPanel.isSelectionEnabled();
        }
        else if(panel instanceof ItemTypesPanel)
        {
            ItemTypesPanel itemTypesPanel = (ItemTypesPanel)panel;
            nextEnabled = itemTypesPanel.isSelectionEnabled();
        }
        else if(panel instanceof VCMViewCfgPanel)
        {
            VCMViewCfgPanel configPanel = (VCMViewCfgPanel)panel;
            nextEnabled = configPanel.isSelectionEnabled();
        }
        setNextEnabled(nextEnabled);

        // Finished is enabled if we're on the last panel or the
        // first options page
        if(m_currentPanel == (m_totalPanels-1) ||
            OPTIONS_NAME.equals(panel.getName()))
        {
            setFinishedEnabled(true);
        }
    }

    /**
     * Only REPLICATE is checked. When the target is the source's parent or child, the user
     * confirms switching the type to PROMOTE or REBASE, and cancelling aborts. For more distant
     * ancestors or descendants, confirming keeps REPLICATE and cancelling aborts. A false result
     * stops validateAndOperate.
     */
    private boolean validateReplicateSourceAndTarget()
    {
        // For a replicate between related views, ask the user to confirm
        // or to switch to the more fitting merge type.
        boolean okToContinue = true;
        if (m_options.type.equals(MergeType.REPLICATE))
        {
            // Check Source's Parent View == Target
            if (isEqual(m_options.source.getParentView(), m_options.targets[0]))
            {
                if (!DialogUtils.confirmDefaultCancel(this.getParent(),
                    Res.getString(Res.VCM_WIZARD_CHANGE_TO_PROMOTE), ApplicationName.getName()))
                        okToContinue = false;
                else{
                    m_options.type = MergeType.PROMOTE;
                    okToContinue = true;
                }
            }
            // Check Source == Target's Parent View
            else if (isEqual(m_options.source, m_options.targets[0].getParentView()))
            {
                if (!DialogUtils.confirmDefaultCancel(this.getParent(),
                    Res.getString(Res.VCM_WIZARD_CHANGE_TO_REBASE), ApplicationName.getName()))
                        okToContinue = false;
                else{
                        m_options.type = MergeType.REBASE;
                        okToContinue = true;
                    }
            }
            else
            {
                // Check if Source is Descendent of Target
                if (hasAncestor(m_options.source, m_options.targets[0]))
                {
                    if (!DialogUtils.confirmDefaultCancel(this.getParent(),
                            Res.getString(Res.VCM_WIZARD_REPLICATE_ANCESTOR), ApplicationName.getName()))
                                okToContinue = false;
                }
                else
                {
                // Check if Target is Descendent of Source
                    if (hasAncestor(m_options.targets[0], m_options.source))
                    {
                        if (!DialogUtils.confirmDefaultCancel(this.getParent(),
                                Res.getString(Res.VCM_WIZARD_REPLICATE_DESCENDANT), ApplicationName.getName()))
                                    okToContinue = false;
                    }
                }
            }
        }
        return okToContinue;
    }

    /**
     * Walks the parent chain of source looking for target. The direct parent returns false because
     * validateReplicateSourceAndTarget handles it first. Example: A is a child of B, which is a
     * child of C. hasAncestor(A, C) is true and hasAncestor(A, B) is false. A null on either side
     * also gives false.
     */
    private boolean hasAncestor(View source, View target)
    {
        if(source == null || target == null)
            return false;
        if(isEqual(source.getParentView(), target))
            return false;

        View currentView = source;
        while(currentView.getParentView() != null)
        {
            if(isEqual(currentView.getParentView(), target))
                return true;

            currentView = currentView.getParentView();
        }
        return false;
    }

    void setFinishedEnabled(boolean enabled)
    {
        m_finish.setEnabled(enabled);
    }

    void setNextEnabled(boolean enabled)
    {
        m_next.setEnabled(enabled);
    }

    /**
     * Returns false without changing anything when the user backs out of the replicate check. For
     * a custom merge type, each overridden action becomes the SDK default for its difference type.
     * Last, the item-type panel writes its scope properties into the SDK options.
     */
    protected boolean validateAndOperate()
    {
        if(!validateReplicateSourceAndTarget())
            return false;
        
        CustomVCMMergeType type = m_typePanel.getSelectedCustomMergeType();
        if(type != null)
        {
            ObjectMap table = type.getDifferenceTypeActionOverrides();
            // The override table is keyed by Integer difference-type IDs with MergeAction values.
            ObjectIterator diffTypeIDs = table.keys();
            while(diffTypeIDs.hasNext())
            {
                Integer id = (Integer)diffTypeIDs.next();
                // The numeric ID is wrapped in an EnumeratedValue so DifferenceTypeProperty can
                // map it to a DifferenceType.
                EnumeratedValue dummyValue = new EnumeratedValue(id.intValue(), "");
                DifferenceType diffType = DifferenceTypeProperty.toDifferenceType(dummyValue);
                // IDs that map to no difference type are skipped, leaving the default action for
                // that ID unchanged.
                if(diffType != null)
                {
                    MergeAction action = (MergeAction)table.get(id);
                    m_options.sdkOptions.setDefaultAction(diffType, action);
                }
            }

        }

        m_itemTypesPanel.setScopeProperties();
        return true;
    }

    /**
     * One class serves both source and target selection, switched by m_bTarget. m_otherView is the
     * view already chosen on the opposite side. m_bParent means the selection has to be a direct
     * child of that view. m_view is the last committed choice.
     */
    private class VCMViewSelectionPanel extends ViewSelectionPanel
    {
        static final long serialVersionUID = 0;

        Project m_project;
        View m_otherView;
        View m_view;
        boolean m_bParent;
        boolean m_bTarget;

        public VCMViewSelectionPanel(JComponent northeast, Project project, boolean bTarget)
        {
            super(northeast);

            m_project = project;
            m_bTarget = bTarget;

            setInitializeListener(new ViewInitializeAction());
            addTreeSelectionListener(new ViewSelectionAction());
        }

        /**
         * Recomputes the other view and the parent rule from m_options on each visit. The target
         * must be a child of the source for REBASE, and the source must be a child of the target
         * for PROMOTE. The hint text is then chosen to match the merge type and whether the other
         * view is known.
         */
        public void initialize()
        {
            if(m_bTarget)
            {
                m_otherView = m_options.source;
                m_bParent = (m_options.type == MergeType.REBASE);
            }
            else
            {
                m_otherView = m_options.targets[0];
                m_bParent = (m_otherView != null && m_options.type == MergeType.PROMOTE);
            }

            if(m_options.type == MergeType.COMPARE)
                setHint(m_bTarget ?
                    Res.getString(Res.VCM_WIZARD_PICK_A_VIEW_TARGET) :
                    Res.getString(Res.VCM_WIZARD_PICK_A_VIEW_SOURCE));
            else if(m_otherView != null)
            {
                String pattern = Res.getString(m_bParent ?
                    Res.VCM_WIZARD_PICK_A_VIEW_DERIVED :
                    Res.VCM_WIZARD_PICK_A_VIEW_OTHER);
                String viewIs = Res.getString(m_bTarget ?
                    Res.VCM_WIZARD_TARGET :
                    Res.VCM_WIZARD_SOURCE);
                setHint(MessageFormat.format(pattern, new Object[] { m_otherView.getName(), viewIs } ));
            }
            else if(m_options.type == MergeType.REPLICATE)
                setHint(Res.getString(Res.VCM_WIZARD_PICK_A_VIEW_SOURCE));
            else
            {
                String viewIs = Res.getString(m_bTarget ?
                    Res.VCM_WIZARD_TARGET :
                    Res.VCM_WIZARD_SOURCE);
                    setHint(MessageFormat.format(
                        Res.getString(Res.VCM_WIZARD_PICK_DERIVED_VIEW), new Object[] { viewIs }));
            }
            // The hint is set before the superclass initializes, then the title and details tree
            // are refreshed.
            super.initialize();

            updateTitle(m_bTarget ?
                Res.VCM_WIZARD_TITLE_SELECT_TARGET_VIEW :
                Res.VCM_WIZARD_TITLE_SELECT_SOURCE_VIEW);
            updateDetailsTree();

        }

        /**
         * A PROMOTE or REBASE selection must not be a reference view. When the other view is
         * known, the parent rule or inequality with it decides. The selection must also be
         * accessible, and outside COMPARE a target must be neither read-only nor a reference.
         * Example: for PROMOTE with target T, only views whose parent is T pass on the source
         * panel.
         */
        public boolean isSelectionEnabled()
        {
            boolean enabled = super.isSelectionEnabled();
            if(!enabled)
                return false;

            View selView = getSelectedView();

            // A reference view is an invalid choice for PROMOTE or REBASE
            if((m_options.type == MergeType.PROMOTE ||
                m_options.type == MergeType.REBASE) && selView.isReference())
                return false;
            else if(m_options.type == MergeType.REPLICATE &&
                    (m_options.source == null || m_options.targets == null || m_options.targets[0] == null))
                enabled = false;

            if(m_otherView != null)
            {
                if(m_bParent)
                {
                    // enabled only if the selected view is a child of the already specified other view
                    enabled = isEqual(selView.getParentView(), m_otherView);
                }
                else if(m_options.type != MergeType.COMPARE)
                {
                    enabled = !isEqual(selView, m_otherView);
                }
            }

            if(enabled)
            {
                if(!selView.isAccessible())
                    enabled = false;
                else if(m_bTarget && m_options.type != MergeType.COMPARE)
                    enabled = !selView.isReadOnly() && !selView.isReference();
            }
            return enabled;
        }

        /**
         * Leaving the panel commits the selected view into m_options only if it passes
         * isSelectionEnabled.
         */
        public boolean canProceed()
        {
            return refreshView();
        }

        /**
         * Writes the selection into targets[0] or source, which the other panels and the details
         * tree read.
         */
        private boolean refreshView()
        {
            boolean enabled = isSelectionEnabled();
            if(enabled)
            {
                m_view = getSelectedView();
                if(m_bTarget)
                    m_options.targets[0] = m_view;
                else
                    m_options.source = m_view;
            }
            return enabled;
        }
        /**
         * On the first run, uses the project's default view, refreshing the view list around it;
         * later runs reselect the view committed before.
         */
        private class ViewInitializeAction extends AbstractAction
        {
            static final long serialVersionUID = 0;

            public ViewInitializeAction()
            {
                super(INITIALIZE_COMMAND);
            }
            public void actionPerformed(ActionEvent e)
            {
                if(m_view == null)
                {
                    Project proj = m_currentView.getProject();
                    if(proj != null)
                    {
                        m_view = SDKTypedResourceUtils.getRefreshedDefaultView(proj);
                    }
                    if(m_view != null)
                        updateViewList(m_view);
                }

                if(m_view != null)
                    selectView(m_view);
            }
        }

        /**
         * Keeps one view always selected and commits each new choice at once.
         */
        private class ViewSelectionAction implements TreeSelectionListener
        {
            public ViewSelectionAction()
            {
            }

            public void valueChanged(TreeSelectionEvent e)
            {
                TreeSelectionModel model = getTree().getSelectionModel();
                TreePath path = model.getSelectionPath();

                // An empty selection is undone by restoring the previous lead path, so the tree
                // never stays with nothing selected.
                if(path == null) // cancel the event
                {
                    model.setSelectionPath(e.getOldLeadSelectionPath());
                    return;
                }

                // The configuration panel for this side is reset because its configuration
                // belonged to the previously chosen view.
                if(m_bTarget)
                {
                    if(m_targetViewCfgPanel != null)
                        m_targetViewCfgPanel.resetConfig();
                }
                else
                {
                    if(m_sourceViewCfgPanel != null)
                        m_sourceViewCfgPanel.resetConfig();
                }
                // Next and Finish follow the validity of the new selection straight away.
                boolean enabled =  refreshView();
                m_next.setEnabled(enabled);
                m_finish.setEnabled(enabled);
                resetFields();
            }
        }
    }

    /**
     * Moves properties of each included branchable type between an available list and an excluded
     * list. Both lists are cached per type display name, so choices survive switching types in the
     * combo. Every move rewrites the SDK options' excluded set from all per-type lists and
     * refreshes the details tree.
     */
    private class ExcludePropertiesPanel extends WizardPanel
    {
        static final long serialVersionUID = 0;

        JComboBox m_typesCombo;
        JList m_availablelist;
        JList m_excludelist;
        JButton m_excludeButton;
        JButton m_includeButton;
        com.cylavan.Type [] m_types;

        /**
         * Maps a type display name to its sorted, not-yet-excluded properties; filled on demand by
         * getAvailableProperties.
         */
        ObjectMap m_typeIncludeProperties = new ObjectMap();
        /**
         * Maps a type display name to the properties the user excluded; filled on demand by
         * getExcludedProperties.
         */
        ObjectMap m_typeExcludeProperties = new ObjectMap();
        /**
         * Display name of the type shown in the combo; it is the key into both maps.
         */
        String m_currentType;

        ExcludePropertiesPanel()
        {
            super(EXCLUDE_PROPERTIES_NAME);
            setLayout(new BorderLayout());
            JPanel mainPanel = new JPanel(new BorderLayout());
            Box mainBox = Box.createVerticalBox();

            JPanel revPanel = new JPanel(new BorderLayout());
            String msg = Res.getString(Res.ITEM_TYPE_COMBO);
            revPanel.setBorder(BorderFactory.createTitledBorder(
                   BorderFactory.createEmptyBorder(0, 6, 0, 6), msg));
            Box vertBox = Box.createVerticalBox();
            m_typesCombo = new JComboBox();
            m_typesCombo.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent e  )
                {
                    String selName = (String)m_typesCombo.getSelectedItem();
                    // A null selection while the combo is cleared, or a repeat of the current
                    // type, leaves the lists alone.
                    if(selName != null && !selName.equals(m_currentType))
                    {
                        m_currentType = selName;
                        setListProperties(m_availablelist, getAvailableProperties());
                        setListProperties(m_excludelist, getExcludedProperties());
                    }
                }
            });
            vertBox.add(m_typesCombo);
            vertBox.add(Box.createVerticalStrut(4));
            revPanel.add(vertBox);
            mainPanel.add(revPanel, BorderLayout.NORTH);
            // Available Properties List
            m_availablelist= createList(Res.getString(Res.AVAILABLE_PROPERTIES), mainBox);

            // Exclude and Include buttons
            Box horizBox = Box.createHorizontalBox();
            horizBox.add(Box.createHorizontalGlue());
            IconInfo icon = new IconInfo("DownIcon.gif");
            m_excludeButton = new JButton(Res.getString(Res.EXCLUDE),
                IconCache.getIcon(icon));
            m_excludeButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e  )
                {
                    moveSelectedItems(m_availablelist, getAvailableProperties(),
                                        m_excludelist, getExcludedProperties());
                }
            });
            horizBox.add(m_excludeButton);
            horizBox.add(Box.createHorizontalGlue());
            icon = new IconInfo("UpIcon.gif");
            m_includeButton = new JButton(Res.getString(Res.INCLUDE),
                IconCache.getIcon(icon));
            m_includeButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e  )
                {
                    moveSelectedItems(m_excludelist, getExcludedProperties(),
                                        m_availablelist, getAvailableProperties());
                }
            });
            horizBox.add(m_includeButton);
            horizBox.add(Box.createHorizontalGlue());

            mainBox.add(Box.createVerticalStrut(4));
            mainBox.add(horizBox);
            mainBox.add(Box.createVerticalStrut(4));

            // Exclude Properties List
            m_excludelist = createList(Res.getString(Res.EXCLUDE_PROPERTIES), mainBox);

            mainPanel.add(mainBox, BorderLayout.CENTER);

            JTextArea top = UIUtil.createWordWrap(Res.getString(Res.VCM_WIZARD_EXCLUDE_PROPERTY_NOTE));
            top.setBackground(getBackground());
            top.setFont(getFont());

            JPanel rightPanel = new JPanel();
            rightPanel.setLayout(new BorderLayout());
            rightPanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
            rightPanel.add(top, BorderLayout.NORTH);

            add(mainPanel, BorderLayout.WEST);
            add(rightPanel, BorderLayout.CENTER);
        }

        /**
         * Adds a titled, scrolled list to the box and returns it. Its DefaultListModel is the
         * model moveSelectedItems and setListProperties cast to. The exclude and include buttons
         * follow the selection once it stops adjusting.
         */
        private JList createList(String msg, Box box)
        {
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBorder(BorderFactory.createTitledBorder(
                   BorderFactory.createEmptyBorder(0, 6, 0, 6), msg));

            JList list = new JList(new DefaultListModel());
            ListSelectionModel selModel = list.getSelectionModel();
            selModel.addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e  )
                {
                    if(!e.getValueIsAdjusting())
                    {
                        updateButtons();
                    }
                }
            });

            JScrollPane scroll = new JScrollPane(list);

            scroll.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            scroll.setPreferredSize(new Dimension(300, 200));
            panel.add(scroll, BorderLayout.CENTER);

            box.add(panel);
            return list;
        }

        /**
         * The display model and the property list share indexes, so removal runs from the highest
         * selected index down and earlier indexes never shift. Example: with a, b, c, d and b and
         * d selected, d is removed first, then b, leaving a and c. The target list is re-sorted
         * and redrawn, and the SDK options are rebuilt.
         */
        private void moveSelectedItems(JList srcList, ObjectList srcProps, JList tgtList, ObjectList tgtProps)
        {
            ListSelectionModel sm = srcList.getSelectionModel();
            int iMin = sm.getMinSelectionIndex();
            int iMax = sm.getMaxSelectionIndex();
            for (int i=iMax; i>=iMin; i--)
            {
                if (sm.isSelectedIndex(i))
                {
                    DefaultListModel model = (DefaultListModel)srcList.getModel();
                    model.removeElementAt(i);
                    tgtProps.add(srcProps.get(i));
                    srcProps.removeAt(i);
                }
            }
            sortProperties(tgtProps);
            setListProperties(tgtList, tgtProps);
            updateOptions();

        }

        /**
         * Clears every property the SDK options currently exclude, then excludes each entry of
         * every per-type list. The result is exactly the union of those lists, with no leftovers
         * from earlier moves.
         */
        private void updateOptions()
        {
            Options sdkOptions = m_options.sdkOptions;
            Property [] lastProps = (Property [])sdkOptions.getPropertiesExcludedForMerge().toArray(new Property[0]);
            for(int i = 0; i < lastProps.length; i++)
                sdkOptions.setExcludePropertyFromMerge(lastProps[i], false);

            ObjectIterator listIter = m_typeExcludeProperties.values();
            while(listIter.hasNext())
            {
                ObjectList props = (ObjectList)listIter.next();
                ObjectIterator propIter = props.iterator();
                while(propIter.hasNext())
                {
                    sdkOptions.excludePropertyFromMerge((Property)propIter.next());
                }
            }
            updateDetailsTree();
        }

        /**
         * Each button is enabled only while its source list has a selection.
         */
        private void updateButtons()
        {
            m_excludeButton.setEnabled(m_availablelist.getSelectedIndex() >= 0);
            m_includeButton.setEnabled(m_excludelist.getSelectedIndex() >= 0);
        }

        /**
         * Fills the list with display names in the order of the property list, keeping display
         * index i aligned with property i.
         */
        private void setListProperties(JList list, ObjectList properties)
        {
            DefaultListModel model = (DefaultListModel)list.getModel();
            model.clear();

            ObjectIterator iter = properties.iterator();
            while(iter.hasNext())
            {
                Property prop = (Property)iter.next();
                model.addElement(prop.getDisplayName());
            }
        }

        /**
         * Sorts the list in place by display name through L10N.sort, using a StringView that turns
         * each Property into its display name.
         */
        private void sortProperties(ObjectList list)
        {
            Property[]  props = new Property[list.size()];
            list.toArray(props);
            // sort them
            // Use an object that will convert given objects into strings for display
            StringView sv = new StringView() {
                public String getText(Object value)
                {
                    return ((Property)value).getDisplayName();
                }
            };
            L10N.sort(props, sv);
            list.clear();
            list.addAll(props);

        }

        /**
        * Gets the sorted excludable properties of the type selected
        * in the types combo box, building the list on first use.
        * @return ObjectList. The available properties or null if
        * no type matches.
        */
        private ObjectList getAvailableProperties()
        {
            ObjectList available = (ObjectList)m_typeIncludeProperties.get(m_currentType);
            // On a miss, the list is built from the type whose display name matches, cached,
            // sorted and returned. Later calls return the cached list, so moved items stay moved.
            // If no type matches, the result is null.
            if(available == null)
            {
                for(int i = 0; i < m_types.length; i++)
                {
                    com.cylavan.Type t = m_types[i];
                    if(m_currentType.equals(t.getDisplayName()))
                    {
                        Property [] props = (Property [])Options.getExcludablePropertiesForMerge((Item.Type)t).toArray(new Property[0]);
                        available = new ObjectList();
                        m_typeIncludeProperties.put(m_currentType, available);
                        available.addAll(props);
                        sortProperties(available);
                        return available;
                    }
                }
            }
            return available;
        }

        private ObjectList getExcludedProperties()
        {
            // The first request for a type stores an empty list, so excluded lists always exist
            // once asked for.
            ObjectList excluded = (ObjectList)m_typeExcludeProperties.get(m_currentType);
            if(excluded == null)
            {
                excluded = new ObjectList();
                m_typeExcludeProperties.put(m_currentType, excluded);
            }
            return excluded;
        }

        /**
         * Reloads the included types on every visit and lists only the branchable ones. Selecting
         * the first entry fires the combo listener, which loads both lists. If that entry is
         * already m_currentType, the listener skips the reload and the lists keep their contents.
         */
        public void initialize()
        {
            m_types = m_options.getIncludedTypes(true);
            // Repopulate the combo box with new/updated elements
            m_typesCombo.removeAllItems();
            for(int i = 0; i < m_types.length; i++)
            {
                if(m_types[i].isBranchable())
                    m_typesCombo.addItem(m_types[i].getDisplayName());
            }
            if(m_typesCombo.getItemCount() > 0)
                m_typesCombo.setSelectedIndex(0);  // always set to first item in list

            updateTitle(Res.VCM_WIZARD_TITLE_EXCLUDE_PROPERTIES);
            updateButtons();
        }

        public boolean canProceed()
        {
            return true;
        }

        public boolean isSelectionEnabled()
        {
            return true;
        }
    }

    /**
     * Shows a checkbox tree of item types built from typeScope, plus a revision label chooser in
     * full-scope mode only. The chosen label is stored in m_options.revisionLabelScope. m_revCombo
     * and m_revCheckBox exist only in full-scope mode.
     */
    private class ItemTypesPanel extends WizardPanel
    {
        static final long serialVersionUID = 0;

        JComboBox m_revCombo;
        JCheckBox m_revCheckBox;

        Label[] m_revisionLabels;

        ItemTypesPanel()
        {
            super(ITEM_TYPES_NAME);
            setLayout(new BorderLayout());
            JPanel mainPanel = new JPanel(new BorderLayout());

            if(m_options.bFullScope)
            {
                JPanel revPanel = new JPanel(new BorderLayout());
                String msg = Res.getString(Res.REVISION_LABEL);
                revPanel.setBorder(BorderFactory.createTitledBorder(
                       BorderFactory.createEmptyBorder(0, 6, 0, 6), msg));
                Box vertBox = Box.createVerticalBox();
                msg = Res.getString(Res.REVISION_LABEL_CHECKBOX);
                m_revCheckBox = new JCheckBox(msg);
                m_revCheckBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e  )
                    {
                        // The combo index is used in m_revisionLabels because initialize fills
                        // both from the same array in the same order.
                        m_revCombo.setEnabled(m_revCheckBox.isSelected());
                        if(m_options.bFullScope)
                            m_options.revisionLabelScope =
                                m_revCheckBox.isSelected() ?
                                m_revisionLabels[m_revCombo.getSelectedIndex()] :
                                null;
                        updateDetailsTree();
                    }
                });

                Box box = Box.createHorizontalBox();
                box.add(m_revCheckBox);
                box.add(Box.createHorizontalGlue());
                vertBox.add(box);

                m_revCombo = new JComboBox();
                box = Box.createHorizontalBox();
                box.add(Box.createHorizontalStrut(CTRL_INDENT));
                box.add(m_revCombo);

                vertBox.add(box);
                vertBox.add(Box.createVerticalStrut(4));
                revPanel.add(vertBox);
                mainPanel.add(revPanel, BorderLayout.NORTH);
            }


            JPanel panel = new JPanel(new BorderLayout());
            String msg = Res.getString(Res.INCLUDE_ITEMS_OF_TYPE);
            panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6), msg));

            // Build the tree of types with checkboxes
            CheckboxNode[] cns = buildTypeNodes(m_options.typeScope, m_options.bFullScope);

            // The checkbox nodes were built from typeScope by buildTypeNodes, which also attached
            // a controller to each item type.
            CheckboxTree tree = new CheckboxTree(cns);

            JScrollPane scroll = new JScrollPane(tree);
            scroll.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            scroll.setPreferredSize(new Dimension(250, 200));
            panel.add(scroll, BorderLayout.CENTER);

            mainPanel.add(panel, BorderLayout.CENTER);

            JTextArea top = UIUtil.createWordWrap(Res.getString(Res.VCM_WIZARD_ITEM_TYPE_NOTE));
            top.setBackground(getBackground());
            top.setFont(getFont());

            JPanel rightPanel = new JPanel();
            rightPanel.setLayout(new BorderLayout());
            rightPanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
            rightPanel.add(top, BorderLayout.NORTH);

            add(rightPanel, BorderLayout.CENTER);
            add(mainPanel, BorderLayout.WEST);
        }

        /**
         * Pushes each type's flags into its checkboxes. In full-scope mode, revision labels are
         * fetched again from the source view, which may have changed since the last visit. The
         * checkbox starts cleared and is restored only if the earlier label's name is still in the
         * list.
         */
        public void initialize()
        {
            for(ItemType it : m_options.typeScope)
            {
                IItemComponents tc = (IItemComponents)it.m_controls;
                tc.initialize();
                tc.setEnabled(true);
            }

            if(m_options.bFullScope)
            {
                m_revisionLabels = FileUtils.getRevisionLabels(m_options.source);
                m_revCombo.removeAllItems();
                for(int i = 0; i < m_revisionLabels.length; i++)
                    m_revCombo.addItem(m_revisionLabels[i].getName());
                m_revCombo.setEnabled(false);
                m_revCheckBox.setSelected(false);
                if(m_revisionLabels.length == 0)
                {
                    m_revCheckBox.setEnabled(false);
                }
                else
                {
                    m_revCheckBox.setEnabled(true);
                    if(m_options.revisionLabelScope != null)
                    {
                        // Example: labels L1, L2, L3 with L2 stored. selIndex goes 3, then 2 (L3,
                        // no match), then 1 (match) and stops, so the combo shows index 1.
                        int selIndex = m_revisionLabels.length;
                        String selName = m_options.revisionLabelScope.getName();
                        // search backwards; ends at -1 when the label is not in the list
                        while(--selIndex >= 0 && !selName.equals(m_revisionLabels[selIndex].getName()));
                        if(selIndex >= 0)
                        {
                            m_revCombo.setEnabled(true);
                            m_revCombo.setSelectedIndex(selIndex);
                            m_revCheckBox.setSelected(true);
                        }
                    }
                }
            }
            updateTitle(m_options.bFullScope ? Res.VCM_WIZARD_TITLE_INCLUDE : Res.VCM_WIZARD_TITLE_INCLUDE_SELECTED);
            updateDetailsTree();
        }

        /**
         * In selected-items mode at least one type controller must report itself selected. In
         * full-scope mode the result is always true, and the chosen revision label is stored into
         * m_options as a side effect.
         */
        public boolean isSelectionEnabled()
        {
            boolean enabled = true;
            if(!m_options.bFullScope)
            {
                enabled = false;
                for(ItemType it : m_options.typeScope)
                {
                    IItemComponents tc = (IItemComponents)it.m_controls;
                    if(tc.isSelected())
                    {
                        enabled = true;
                        break;
                    }
                }
            }
            else
            {
                m_options.revisionLabelScope = m_revCheckBox.isSelected() ? m_revisionLabels[m_revCombo.getSelectedIndex()] : null;
            }
            return enabled;
        }

        public boolean canProceed()
        {
            // Leaving the panel uses the same test, so in full-scope mode the revision label is
            // stored once more.
            return isSelectionEnabled();
        }

        /**
         * Full scope writes one property naming all selected types; otherwise each controller
         * writes its own properties.
         */
        void setScopeProperties()
        {
            if(m_options.bFullScope)
            {
                String value = getSelectedTypes(m_options.typeScope);
                m_options.sdkOptions.setProperty(Res.getString(Res.VCM_SCOPE_INCLUDE_TYPES_IN_VIEW), value);
            }
            else
            {
                for(ItemType it : m_options.typeScope)
                {
                    IItemComponents tc = (IItemComponents)it.m_controls;
                    tc.setScopeProperties();
                }
            }
        }
    }

    /**
     * Joins the type names of selected controllers with ", ", giving for example "first, second";
     * no selection gives an empty string.
     */
    private static String getSelectedTypes(ItemType[] types)
    {
        StringBuffer buffer = new StringBuffer();
        for(ItemType it : types)
        {
            IItemComponents tc = (IItemComponents)it.m_controls;
            if(tc.isSelected())
            {
                if(buffer.length() > 0)
                    buffer.append(LIST_SEPERATOR);
                buffer.append(tc.getTypeName(false));
            }
        }
        return buffer.toString();
    }

    /**
     * Each row holds an SDK type name, then the resource key for the plain name and the one for
     * the capitalized name. getTypeName picks column 2 when capped and column 1 otherwise.
     * ChangePackage uses the same key in both columns.
     */
    private static String[][] m_typeNames = new String[][] {
        { "ChangeRequest",  Res.TYPE_CHANGE_REQUESTS, Res.TYPE_CHANGE_REQUESTS_CAP },
        { "File",           Res.TYPE_FILES,           Res.TYPE_FILES_CAP           },
        { "Folder",         Res.TYPE_FOLDERS,         Res.TYPE_FOLDERS_CAP         },
        { "Requirement",    Res.TYPE_REQUIREMENTS,    Res.TYPE_REQUIREMENTS_CAP    },
        { "Task",           Res.TYPE_TASKS,           Res.TYPE_TASKS_CAP           },
        { "Topic",          Res.TYPE_TOPICS,          Res.TYPE_TOPICS_CAP          },
        { "ChangePackage",  Res.TYPE_CHANGE_PACKAGES, Res.TYPE_CHANGE_PACKAGES     }
    };

    /**
     * Controller for one item type, stored in ItemType.m_controls by buildTypeNodes. It
     * contributes tree checkboxes, syncs them with the model in initialize, reports selection and
     * writes scope properties into the SDK options.
     */
    private interface IItemComponents
    {
        public void addCheckBoxes(ArrayList<CheckboxNode> list);
        public void setEnabled(boolean parentEnabled);
        public void initialize();
        public boolean isSelected();
        public String getTypeName(boolean capped);
        public void setScopeProperties();
    }

    /**
     * Used when bActivePIType is set, for exactly one process item. The item checkbox is created
     * only when that item belongs to the source view. The associated-items checkbox always exists.
     * Both checkboxes write their state straight into the item type's flags.
     */
    private class ActivePIComponents implements IItemComponents
    {
        private CheckboxNode m_associatedItems;
        private CheckboxNode m_processItem;
        private ProcessItemType m_ItemType;
        private ViewMember m_ProcessItem;

        ActivePIComponents(ProcessItemType itemType)
        {
            // Any count other than one, including zero, is rejected before any state is changed.
            if(itemType.m_items.size() != 1)
                throw new IllegalArgumentException("Multiple Active Process items selected, only one allowed");
            m_ItemType = itemType;
            m_ProcessItem = m_ItemType.m_items.getAt(0);

            if(isInView(m_ProcessItem))
            {
                String processItemString = Res.formatKey(Res.ACTIVE_PI_TYPE, new Object [] { getTypeName(false) });
                m_processItem = new CheckboxNode(null, processItemString, false)
                {
                    public void setSelected(boolean sel)
                    {
                        super.setSelected(sel);
                        m_ItemType.m_bIncludeItems = sel;
                        setButtonsEnabled();
                    }
                };
                // Checking it here runs the override at once, setting m_bIncludeItems and
                // refreshing the wizard buttons.
                m_processItem.setSelected(true);

            }
            else
                m_ItemType.m_bIncludeItems = false;

            String associatedItemsString = Res.getString(Res.ACTIVE_PI_CHANGES);
            m_associatedItems = new CheckboxNode(null, associatedItemsString, false)
            {
                public void setSelected(boolean sel)
                {
                    super.setSelected(sel);
                    m_ItemType.m_bIncludeAssociatedItems = sel;
                    setButtonsEnabled();
                }
            };
            m_associatedItems.setSelected(true);
        }

        public void addCheckBoxes(ArrayList<CheckboxNode> list)
        {
            if(m_processItem != null)
                list.add(m_processItem);
            if(m_associatedItems != null)
                list.add(m_associatedItems);
        }

        /**
         * Selected when either checkbox is checked; the item checkbox counts only when it exists.
         */
        public boolean isSelected()
        {
            boolean itemSelected = false;
            if(m_processItem != null && m_processItem.isSelected())
                itemSelected = true;
            if(m_associatedItems.isSelected())
                itemSelected = true;
            return itemSelected;
        }

        /**
         * Returns the SDK type name, ignoring capped.
         */
        public String getTypeName(boolean capped)
        {
            return m_ItemType.m_type.getName();
        }

        public void setScopeProperties()
        {
        }

        /**
         * Uses equals on the views rather than isEqual's full-name comparison.
         */
        private boolean isInView(ViewMember item)
        {
            return item.getView().equals(m_options.source);
        }

        public void setEnabled(boolean parentEnabled)
        {
        }

        public void initialize()
        {
        }
    }
    
    /**
     * Single checkbox for one item type. m_initializing stops initialize, which pushes the model
     * flag into the checkbox, from writing that value back and refreshing buttons.
     */
    private class TypeComponents implements IItemComponents
    {
        protected CheckboxNode m_checkBox;
        protected ItemType m_itemType;
        boolean m_fullScope;
        boolean m_initializing;

        TypeComponents(ItemType itemType, boolean fullScope)
        {
            m_itemType = itemType;
            m_fullScope = fullScope;
            String text;
            if(m_fullScope)
                text = getTypeName(true);
            else
                text = Res.formatKey(Res.SELECTED_TYPE, new Object[] { getTypeName(false) });
            m_checkBox = new CheckboxNode(itemType.m_type, text, false)
            {
                public void setSelected(boolean sel)
                {
                    super.setSelected(sel);
                    if(!m_initializing)
                    {
                        m_itemType.m_bIncludeItems = sel;
                        setButtonsEnabled();
                    }
                }
            };
            // Registers itself on the item type; buildTypeNodes stores the same controller again
            // after construction.
            itemType.m_controls = this;
        }
        public void addCheckBoxes(ArrayList<CheckboxNode> list)
        {
            list.add(m_checkBox);
        }

        public void setEnabled(boolean parentEnabled)
        {
            // Enabled only when the parent allows it and either the scope is full or the type has
            // selected items.
            boolean enabled = parentEnabled && (m_fullScope || m_itemType.m_items != null);
            m_checkBox.setEnabled(enabled);
        }

        public void initialize()
        {
            m_initializing = true;
            m_checkBox.setSelected(m_itemType.m_bIncludeItems);
            m_initializing = false;
        }

        public boolean isSelected()
        {
            return m_itemType.m_bIncludeItems;
        }

        /**
         * In selected-items mode with exactly one item, the lower-cased display name is used, as
         * in "File" becoming "file". Otherwise the table supplies a localized name, and an unknown
         * type falls back to its display name. Example: "Task" with three items and capped false
         * gives the text for TYPE_TASKS.
         */
        public String getTypeName(boolean capped)
        {
            if(!capped && m_itemType.m_items != null && m_itemType.m_items.size() == 1)
                return m_itemType.m_type.getDisplayName().toLowerCase();

            String match = m_itemType.m_type.getName();
            for(String[] typeNames : m_typeNames)
            {
                if(match.equals(typeNames[0]))
                    return Res.getString(typeNames[capped ? 2 : 1]);
            }

            return m_itemType.m_type.getDisplayName();
        }

        String getSelectedItems()
        {
            return getItemsString(m_itemType.m_items);
        }

        String getItemsString(IViewMembers items)
        {
            return getItemsString(items, null);
        }

        /**
         * Joins each item's value for the type's primary descriptor, or for the given type's
         * descriptor. A null item set gives null, which setScopeProperties uses to skip writing.
         */
        String getItemsString(IViewMembers items, com.cylavan.Type type)
        {
            if(items != null)
            {
                StringBuffer buffer = new StringBuffer();
                Property prop;
                if(type == null)
                    prop = m_itemType.m_type.getPrimaryDescriptor();
                else
                    prop = type.getPrimaryDescriptor();
                for(int i = 0; i < items.size(); i++)
                {
                    ViewMember item = items.getAt(i);
                    if(i > 0)
                        buffer.append(LIST_SEPERATOR);
                    buffer.append(item.getDisplayValue(prop));
                }
                return buffer.toString();
            }
            return null;
        }
        /**
         * The property name is the formatted key with the type name, and the value lists the
         * selected items.
         */
        public void setScopeProperties()
        {
            if(m_itemType.m_bIncludeItems)
            {
                String value = getSelectedItems();
                if(value != null)
                {
                    String name = Res.formatKey(Res.VCM_SCOPE_INCLUDE_SELECTED, new Object[] { getTypeName(false) });
                    m_options.sdkOptions.setProperty(name, value);
                }
            }
        }
    }

    /**
     * Nests an include-subfolders checkbox and checkboxes for the folder's sub types under the
     * folder checkbox. The sub controls are enabled only while the folder itself is included.
     */
    private class FolderTypeComponents extends TypeComponents
    {
        CheckboxNode m_subfolders;
        FolderItemType m_folderType;

        FolderTypeComponents(FolderItemType itemType)
        {
            super(itemType, false);
            m_folderType = itemType;
            ActionInfo info = Res.getActionInfo(Res.INCLUDE_SUBFOLDERS_ACTION);
            m_subfolders = new CheckboxNode(m_folderType,
                info.getDisplayText(), false)
            {
                public void setSelected(boolean sel)
                {
                    super.setSelected(sel);
                    if(!m_initializing)
                        m_folderType.m_bSubfolders = sel;
                }
            };
            m_checkBox.addChild(m_subfolders);
            // Sub types are built in full-scope mode, so even folder or process sub types get
            // plain TypeComponents.
            CheckboxNode[] nodes = buildTypeNodes(itemType.m_subTypes, true);
            for(int i = 0; i < nodes.length; i++)
                m_checkBox.addChild(nodes[i]);
        }

        public void setEnabled(boolean parentEnabled)
        {
            super.setEnabled(parentEnabled);
            // Children follow the folder's own include flag, not the enabled state passed in.
            boolean enabled = m_itemType.m_bIncludeItems;
            m_subfolders.setEnabled(enabled);
            for(ItemType it : m_folderType.m_subTypes)
            {
                IItemComponents tc = (IItemComponents)it.m_controls;
                tc.setEnabled(enabled);
            }
        }

        public void initialize()
        {
            super.initialize();
            m_subfolders.setSelected(m_folderType.m_bSubfolders);

            for(ItemType it : m_folderType.m_subTypes)
            {
                IItemComponents tc = (IItemComponents)it.m_controls;
                tc.initialize();
            }
        }

        /**
         * Besides the folder items, a selected folder writes a yes or no subfolder flag and the
         * list of included sub types.
         */
        public void setScopeProperties()
        {
            super.setScopeProperties();
            if(isSelected())
            {
                String value = Res.getString(m_folderType.m_bSubfolders ? Res.VCM_SCOPE_YES : Res.VCM_SCOPE_NO);
                m_options.sdkOptions.setProperty(Res.getString(Res.VCM_SCOPE_INCLUDE_SUBFOLDERS), value);

                value = getSelectedTypes(m_folderType.m_subTypes);
                m_options.sdkOptions.setProperty(Res.getString(Res.VCM_SCOPE_INCLUDE_TYPES_IN_FOLDER), value);
            }
        }
    }

    /**
     * Adds a checkbox for items linked to the selected process items. The constructor works out
     * once whether any selected item has associated items and, for the linked-file case, whether
     * any lies in the current view. Those two flags drive enabling and defaults afterwards.
     */
    private class ProcessTypeComponents extends TypeComponents
    {
        ProcessItemType m_processType;
        CheckboxNode m_associatedItems;
        boolean m_bHasAssociatedItems;
        boolean m_bHasLinkedProcessItemsInView;
        
        ProcessTypeComponents(ProcessItemType itemType)
        {
            super(itemType, false);
            m_processType = itemType;
            String text;
            if(itemType.m_bFromLinkedFile)
            {
                // In the linked-file case the main checkbox is renamed to the in-view wording, and
                // the linked checkbox gets its own text.
                m_checkBox.setName(Res.formatKey(Res.SELECTED_TYPE_IN_VIEW,
                    new Object[] { getTypeName(false) }));
                text = Res.formatKey(Res.FILES_LINKED_TO_LINKED_PI, new Object[] { getTypeName(false) });
            }
            else
                text = Res.formatKey(Res.FILES_LINKED_TO_TYPE, new Object[] { getTypeName(false) });

            m_associatedItems = new CheckboxNode(null, text, false)
            {
                public void setSelected(boolean sel)
                {
                    super.setSelected(sel);
                    if(!m_initializing)
                    {
                        m_processType.m_bIncludeAssociatedItems = m_associatedItems.isSelected();
                        setButtonsEnabled();
                    }
                }
            };
            if(itemType.m_items != null)
            {

                IViewMembers processItems = m_processType.m_items;
                // Both loops stop at the first hit.
                for(int i = 0; !m_bHasAssociatedItems && i < processItems.size(); i++)
                    m_bHasAssociatedItems = hasAssociatedItems(processItems.getAt(i));

                if(itemType.m_bFromLinkedFile)
                {
                    for(int i = 0; !m_bHasLinkedProcessItemsInView && i < processItems.size(); i++)
                    {
                        m_bHasLinkedProcessItemsInView = m_currentView.equals(processItems.getAt(i).getView());
                    }
                    // With no linked process item in the current view, including the items is
                    // switched off.
                    if(!m_bHasLinkedProcessItemsInView)
                        itemType.m_bIncludeItems = false;
                }
                // The associated-items default follows whether any associated items exist.
                if(itemType.m_bIncludeItems || itemType.m_bFromLinkedFile)
                    m_processType.m_bIncludeAssociatedItems = m_bHasAssociatedItems;
            }
        }

        public void addCheckBoxes(ArrayList<CheckboxNode> list)
        {
            super.addCheckBoxes(list);
            list.add(m_associatedItems);
        }
        public void setEnabled(boolean parentEnabled)
        {
            // For the linked-file case the main checkbox also needs at least one item in the
            // current view. The linked checkbox needs associated items and the type panel to
            // report 1, plus either an enabled parent or the linked-file case.
            super.setEnabled(parentEnabled && (!m_processType.m_bFromLinkedFile
                  || m_bHasLinkedProcessItemsInView));
            m_associatedItems.setEnabled((parentEnabled || m_processType.m_bFromLinkedFile)
                && m_bHasAssociatedItems && m_typePanel.getUseCurrentViewFor() == 1);
        }

        /**
         * Unless the type panel reports 1, associated items are switched off before the checkbox
         * is synced, under m_initializing so nothing is written back.
         */
        public void initialize()
        {
            m_initializing = true;
            if(m_typePanel.getUseCurrentViewFor() != 1)
                m_processType.m_bIncludeAssociatedItems = false;
            m_associatedItems.setSelected(m_processType.m_bIncludeAssociatedItems);
            m_initializing = false;
            super.initialize();
        }

        /**
         * Counts as selected when either the items or their associated items are included.
         */
        public boolean isSelected()
        {
            return super.isSelected() || m_processType.m_bIncludeAssociatedItems;
        }

        /**
         * The value lists only those process items that have associated items.
         */
        public void setScopeProperties()
        {
            super.setScopeProperties();
            if(m_processType.m_bIncludeAssociatedItems)
            {
                String name = Res.formatKey(Res.VCM_SCOPE_INCLUDE_FILES_LINKED, new Object[] { getTypeName(false) });
                ViewMemberList items = new ViewMemberList();
                for(int i = 0; i < m_itemType.m_items.size(); i++)
                {
                    ViewMember item = m_itemType.m_items.getAt(i);
                    if(hasAssociatedItems(item))
                        items.add(item);
                }
                m_options.sdkOptions.setProperty(name, getItemsString(items));
            }
        }
        private boolean hasAssociatedItems(ViewMember item)
        {
            return m_processType.getAssociatedItems(item).length > 0;
        }
    }

    /**
     * Chooses a controller per type. Folder and process types get their special controllers only
     * outside full scope, and process types use ActivePIComponents when bActivePIType is set. Each
     * controller is stored on its type and contributes its top-level checkboxes; nested ones hang
     * under them.
     */
    private CheckboxNode[] buildTypeNodes(ItemType[] itemTypes, boolean fullScope)
    {
        ArrayList<CheckboxNode> list = new ArrayList<CheckboxNode>();
        for(int i = 0; i < itemTypes.length; i++)
        {
            ItemType it = itemTypes[i];
            IItemComponents tc;
            if(it instanceof FolderItemType && !fullScope)
                tc = new FolderTypeComponents((FolderItemType)it);
            else if(it instanceof ProcessItemType && !fullScope)
                if(m_options.bActivePIType)
                    tc = new ActivePIComponents((ProcessItemType)it);
                else
                    tc = new ProcessTypeComponents((ProcessItemType)it);
            else
                tc = new TypeComponents(it, fullScope);
            it.m_controls = tc;
            tc.addCheckBoxes(list);
        }
        return list.toArray(new CheckboxNode[list.size()]);
    }

    /**
     * Nine checkboxes mirror the SDK option flags: initialize loads them and canProceed stores
     * them. Each setSelected fires cb_listener. It writes every flag back at once unless
     * m_mySettingsChanges marks the load in initialize, so half-loaded values never reach the
     * options.
     */
    private class VCMOptionsPanel extends WizardPanel
    {
        static final long serialVersionUID = 0;
        boolean m_mySettingsChanges;
        
        ActionListener cb_listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e  )
            {
            	if(!m_mySettingsChanges)
            		canProceed();
                // Runs on every change, including during initialize, so the case-sensitivity
                // checkbox follows match-by-name.
                enableTreatFileNamesAsCaseSensitive();
            }
        };
        
        CheckboxNode m_autoMergeProperties;
        CheckboxNode m_autoMergeFiles;
        CheckboxNode m_matchFilesByName;
        CheckboxNode m_treatFileNamesAsCaseSensitive;
        CheckboxNode m_breakLocksAutomatically;
        CheckboxNode m_lockSourceForDifference;
        CheckboxNode m_lockTargetForDifference;
        CheckboxNode m_fixFloatingChildShares;
        CheckboxNode m_startWithMergePerspective;
        CheckboxTree m_tree;

        VCMOptionsPanel()
        {
            super(OPTIONS_NAME);

            // The tree model
            ObjectList nodes = new ObjectList();

            // The checkboxes for the options
            m_autoMergeProperties = createAndAddCheckBoxNode(nodes, Res.AUTO_MERGE_PROPERTIES_ACTION, cb_listener);
            m_autoMergeFiles = createAndAddCheckBoxNode(nodes, Res.AUTO_MERGE_FILES_ACTION, cb_listener);

            m_matchFilesByName = createAndAddCheckBoxNode(nodes, Res.MATCH_FILES_BY_NAME_ACTION, cb_listener);
            // Created without being added to the top-level list; it is nested under match-by-name
            // and enabled only while that box is checked.
            m_treatFileNamesAsCaseSensitive = createCheckBoxNode(Res.TREAT_FILE_NAMES_CS_ACTION, cb_listener);
            m_matchFilesByName.addChild(m_treatFileNamesAsCaseSensitive);

            m_fixFloatingChildShares = createAndAddCheckBoxNode(nodes, Res.FIX_FLOATING_CHILD_SHARES_ACTION, cb_listener);
            m_breakLocksAutomatically = createAndAddCheckBoxNode(nodes, Res.BREAK_LOCKS_AUTO_ACTION, cb_listener);
            m_lockSourceForDifference = createAndAddCheckBoxNode(nodes, Res.LOCK_SOURCE_FOR_DIFF_ACTION, cb_listener);
            m_lockTargetForDifference = createAndAddCheckBoxNode(nodes, Res.LOCK_TARGET_FOR_DIFF_ACTION, cb_listener);

            m_startWithMergePerspective = createAndAddCheckBoxNode(nodes, Res.START_W_MERGE_PERSPECTIVE_ACTION, cb_listener);

            JPanel panel = new JPanel(new BorderLayout());
            String msg = Res.getString(Res.BEGIN_COMPARE_MERGE_OPTS);
            panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6), msg));

            m_tree = new CheckboxTree(nodes);
            JScrollPane scroll = new JScrollPane(m_tree);
            scroll.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            scroll.setPreferredSize(new Dimension(250, 300));
            panel.add(scroll, BorderLayout.CENTER);

            JTextArea top = UIUtil.createWordWrap(Res.getString(Res.VCM_WIZARD_OPTIONS_NOTE));
            top.setBackground(getBackground());
            top.setFont(getFont());

            JPanel rightPanel = new JPanel();
            rightPanel.setLayout(new BorderLayout());
            rightPanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
            rightPanel.add(top, BorderLayout.NORTH);

            setLayout(new BorderLayout());
            add(rightPanel, BorderLayout.CENTER);
            add(panel, BorderLayout.WEST);
        }

        private void enableTreatFileNamesAsCaseSensitive()
        {
            m_treatFileNamesAsCaseSensitive.setEnabled(m_matchFilesByName.isSelected());
        }

        public void initialize()
        {
        	m_mySettingsChanges = true;
        	
            // In COMPARE mode the merge-only options are disabled, and the floating-shares option
            // is relabeled from fix to find.
            boolean notCompare = !MergeType.COMPARE.equals(m_options.type);

            Options sdkOptions = m_options.sdkOptions;
            m_autoMergeProperties.setSelected(sdkOptions.getAutoMergeProperties());
            m_autoMergeFiles.setSelected(sdkOptions.getAutoMergeFiles());
            m_matchFilesByName.setSelected(sdkOptions.getMatchFilesByFileName());
            m_treatFileNamesAsCaseSensitive.setSelected(sdkOptions.getTreatFileNamesAsCaseSensitive());
            m_fixFloatingChildShares.setSelected(sdkOptions.getFixFloatingChildShares());
            m_breakLocksAutomatically.setSelected(sdkOptions.getBreakLocksAutomatically());
            m_lockSourceForDifference.setSelected(sdkOptions.getLockSourceForDifference());
            m_lockTargetForDifference.setSelected(sdkOptions.getLockTargetForDifference());
            // Same rule as the details tree: only "no" turns it off.
            m_startWithMergePerspective.setSelected(!"no".equals(sdkOptions.getProperty("startMergePerspective")));

            m_autoMergeProperties.setEnabled(notCompare);
            m_autoMergeFiles.setEnabled(notCompare);
            m_fixFloatingChildShares.setEnabled(notCompare);
            m_breakLocksAutomatically.setEnabled(notCompare);
            m_lockSourceForDifference.setEnabled(notCompare);
            m_lockTargetForDifference.setEnabled(notCompare);

            m_fixFloatingChildShares.setName(Res.getActionInfo(notCompare ? Res.FIX_FLOATING_CHILD_SHARES_ACTION : Res.FIND_FLOATING_CHILD_SHARES_ACTION).getDisplayText());

            enableTreatFileNamesAsCaseSensitive();
            updateTitle(Res.VCM_WIZARD_TITLE_SET_OPTIONS);
            updateDetailsTree();
            // Cleared only after every checkbox is set, so the listener never saves a partial
            // state.
            m_mySettingsChanges = false;
        }

        public boolean isSelectionEnabled()
        {
            return true;
        }

        public boolean canProceed()
        {
            Options sdkOptions = m_options.sdkOptions;
            sdkOptions.setAutoMergeProperties(m_autoMergeProperties.isSelected());
            sdkOptions.setAutoMergeFiles(m_autoMergeFiles.isSelected());
            sdkOptions.setMatchFilesByFileName(m_matchFilesByName.isSelected());
            sdkOptions.setTreatFileNamesAsCaseSensitive(m_treatFileNamesAsCaseSensitive.isSelected());
            sdkOptions.setFixFloatingChildShares(m_fixFloatingChildShares.isSelected());
            sdkOptions.setBreakLocksAutomatically(m_breakLocksAutomatically.isSelected());
            sdkOptions.setLockSourceForDifference(m_lockSourceForDifference.isSelected());
            sdkOptions.setLockTargetForDifference(m_lockTargetForDifference.isSelected());
            // Writes "yes" or "no", the values the reading side tests for.
            sdkOptions.setProperty("startMergePerspective", m_startWithMergePerspective.isSelected() ? "yes" : "no");
            return true;
        }
    }

    /**
     * Edits the configuration of the source or the target view. A chosen configuration is applied
     * by replacing m_options.source or targets[0] with a new View built on it. m_settingView
     * suppresses the change callback while initialize sets the component. m_initialized limits the
     * default choice to the first visit.
     */
    private class VCMViewCfgPanel extends WizardPanel
    {
        static final long serialVersionUID = 0;

        ViewConfigComponent m_comp;

        private boolean m_initialized;
        private boolean m_isSource;
        private boolean m_settingView;

        VCMViewCfgPanel(boolean isSource)
        {
            super(EMPTY_STRING);

            m_isSource = isSource;

            m_comp = new ViewConfigComponent()
            {
                // Ignores changes during initialize or before the first initialize. Next and
                // Finish are updated only for the target panel and only while this panel is the
                // visible card.
                protected void enablementChanged()
                {
                    if(!m_settingView && m_initialized)
                    {
                        setViewConfig(m_comp.getViewConfiguration());
                        WizardPanel panel = (WizardPanel)m_cardPanel.getComponent(m_currentPanel);
                        if(panel == VCMViewCfgPanel.this)
                        {
                            updateDetailsTree();
                            if(!m_isSource)
                            {
                                boolean enabled = isSelectionEnabled();
                                m_next.setEnabled(enabled);
                                m_finish.setEnabled(enabled);
                            }
                        }
                    }
                }
            };
            m_comp.setIncludeRevisions(false);

            JPanel finPanel = new JPanel();
            BorderLayout border = new BorderLayout();
            border.setVgap(10);

            finPanel.setLayout(border);
            finPanel.add(m_comp, BorderLayout.CENTER);

            JTextArea top = UIUtil.createWordWrap(Res.getString(Res.VCM_WIZARD_CONFIG_NOTE));
            top.setBackground(getBackground());
            top.setFont(getFont());

            Box box = Box.createVerticalBox();
            box.add(top);
            box.add(Box.createVerticalStrut(6));

            add(box, BorderLayout.NORTH);
            add(finPanel, BorderLayout.CENTER);
        }

        /**
         * On the first visit the default is the tip. The source keeps its current configuration
         * unless the type panel reports 2. A target on the same view as the source starts from the
         * label or promotion state just before the source's in sorted order. Otherwise the target
         * keeps its current configuration when the type panel reports 2. Later visits reuse the
         * view's current configuration.
         */
        public void initialize()
        {
            m_settingView = true;
            View view = getView();
            ViewConfiguration currentConfig = getViewConfig();
            ViewConfiguration config = currentConfig;
            m_comp.setView(view);
            if(!m_initialized)
            {
                m_initialized = true;
                config = ViewConfiguration.createTip();
                if(m_isSource && m_typePanel.getUseCurrentViewFor() != 2)
                {
                    config = currentConfig;
                }
                else if(!m_isSource && view.equals(m_options.source))
                {
                    ViewConfiguration sourceCfg = m_options.source.getConfiguration();
                    if(sourceCfg.isLabelBased())
                    {
                        // Falls back to the tip when the source label has no entry before it.
                        Label nextLabel = findNextLabel(sourceCfg.getLabel().getID(), view);
                        if(nextLabel != null)
                            config = ViewConfiguration.createFrom(nextLabel);
                    }
                    else if(sourceCfg.isPromotionStateBased())
                    {
                        PromotionState nextState = findNextPromotionState(
                            sourceCfg.getPromotionState().getID(), view);
                        if(nextState != null)
                            config = ViewConfiguration.createFrom(nextState);
                    }
                }
                else if(!m_isSource && m_typePanel.getUseCurrentViewFor() == 2)
                {
                    config = currentConfig;
                }
            }
            m_comp.setViewConfiguration(config);
            setViewConfig(config);
            m_settingView = false;
            m_comp.setBorderTitle(Res.formatKey(m_isSource ?
                Res.VCM_WIZARD_SOURCE_VIEW_CONFIG :
                Res.VCM_WIZARD_TARGET_VIEW_CONFIG, new Object[] { view.getName() }));

            updateTitle(m_isSource ?
                Res.VCM_WIZARD_TITLE_SELECT_SOURCE_CONFIG :
                Res.VCM_WIZARD_TITLE_SELECT_TARGET_CONFIG);
            updateDetailsTree();
        }

        /**
         * Only a target on the same view as the source is constrained: its configuration has to
         * differ. Example: source and target both on the same label give false, disabling Next and
         * Finish.
         */
        public boolean isSelectionEnabled()
        {
            if(m_isSource || !isEqual(m_options.source, getView()))
                return true;

            ViewConfiguration sourceConfig = m_options.source.getConfiguration();
            ViewConfiguration targetConfig = getViewConfig();

            return sourceConfig != targetConfig && (sourceConfig == null || !sourceConfig.isEqualTo(targetConfig));
        }

        public void resetConfig()
        {
            m_comp.setViewConfiguration(null);
        }
        /**
         * Reads from the view in m_options, so it reflects whatever setViewConfig applied last.
         */
        public ViewConfiguration getViewConfig()
        {
            View view = getView();
            return view != null ? view.getConfiguration() : null;
        }

        private View getView()
        {
            return m_isSource ? m_options.source : m_options.targets[0];
        }
        public boolean canProceed()
        {
            return true;
        }

        /**
         * Nothing changes when no view is set or the configuration equals the current one;
         * otherwise the view is rebuilt with the new configuration and replaces the one in
         * m_options.
         */
        private void setViewConfig(ViewConfiguration config)
        {
            View view = getView();
            if(view == null || view.getConfiguration().isEqualTo(config))
                return;

            view = new View(view, config);
            if(m_isSource)
                m_options.source = view;
            else
                m_options.targets[0] = view;
        }

        /**
         * Returns the label just before the match in the sorted label array. A negative ID, a null
         * view, no match, or a match at position 0 gives null. Example: sorted A, B, C with the
         * source on B returns A.
         */
        private Label findNextLabel(int labelID, View view)
        {
            if(labelID < 0 || view == null) return null;
            Label[] labels = SDKDisplayNames.getSortedViewLabels(view, 0);
            if(labels != null)
            {
                for(int i = 0; i < labels.length; i++)
                {
                    if(labels[i].getID() == labelID && i > 0) return labels[i - 1];
                }
            }
            return null;
        }

        /**
         * Returns the promotion state just before the match in the model's state array. A negative
         * ID, a null view, no match, or a match at position 0 gives null.
         */
        private PromotionState findNextPromotionState(int psID, View view)
        {
            if(psID < 0 || view == null) return null;
            PromotionModel model = view.getPromotionModel();
            PromotionState[] states = model.getPromotionStates();
            if(states != null)
            {
                for(int i = 0; i < states.length; i++)
                {
                    if(states[i].getID() == psID && i > 0) return states[i - 1];
                }
            }
            return null;
        }
   }
    /**
     * Builds the node and appends it to the top-level list for the options tree.
     */
    private static CheckboxNode createAndAddCheckBoxNode(ObjectList v, String resActionName,
        final ActionListener cb_listener)
    {
        CheckboxNode node = createCheckBoxNode(resActionName, cb_listener);
        v.add(node);
        return node;
    }

    /**
     * Every setSelected call, by the user or by code, fires the listener with this node as the
     * event source.
     */
    private static CheckboxNode createCheckBoxNode(String resActionName, final ActionListener cb_listener)
    {
        ActionInfo info = Res.getActionInfo(resActionName);
        CheckboxNode checkBox = new CheckboxNode(info, info.getDisplayText(), false) {
                public void setSelected(boolean sel) {
                    super.setSelected(sel);
                    cb_listener.actionPerformed(new java.awt.event.ActionEvent(this, 0, EMPTY_STRING));
                }
            };
        return checkBox;
    }
}
