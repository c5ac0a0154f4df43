/*
 * Builds the Name tab of a view's properties: name and description fields, an optional usage
 * combo, a shared check box, a row of status-method radio buttons and a working-folder section,
 * stacked vertically. The constructor decides which controls exist from the view and the initial
 * values it is given, and preselects the radio button that matches the view's current status
 * method override. The getters read the user's choices back, mostly by delegating to the name and
 * folder sub-panels. ViewPropertiesDialog calls verifyNameAndFolder when closing with OK, which
 * warns about an empty name before checking the folder.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.EnumPropertyEditorModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.PropertyCheckBox;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Property;
import com.cylavan.StatusMethod;
import com.cylavan.View;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ViewNamePanel
    extends javax.swing.JPanel
{

    private static final String EMPTY = "";                                 //NON-NLS
    private static final String UNEXPECTED_STATUS_METHOD_EXCEPTION = "Unexpected StatusMethod: "; //NON-NLS
    private NamePropertiesPanel m_namePanel;
    private WorkingFolderPanel m_folderPanel;
    private PropertyCheckBox m_sharedBox;
    private View m_view = null;
    /**
     * Kept as passed in so getShared can tell whether the view had an Integer share flag; when it
     * did not, this original object is returned instead of the check box state.
     */
    private Object m_initShared;
    /**
     * Created only when the server supports release twelve features and stays null otherwise,
     * which getUsage checks.
     */
    private ComboPropertyEditor m_usageCombo;
    private JRadioButton m_defaultStatus;
    private JRadioButton m_centralStatus;
    private JRadioButton m_perFolderStatus;
    /**
     * Null unless the view's override is already WORKSPACE, so every use of it is guarded by a
     * null check.
     */
    private JRadioButton m_workspaceStatus;

    /**
     * Maps a status method to its radio button display text, used to fill the default button's
     * label; only CENTRAL and PER_FOLDER have text, so null and any other method give an empty
     * string.
     */
    private static String getStatusMethodName(StatusMethod method)
    {
        if(method == null)
        {
            return EMPTY;
        }
        if(method.equals(StatusMethod.CENTRAL))
        {
            return Res.getActionInfo(Res.VIEW_NAME_CENTRAL_RADIO_ACTION).getDisplayText();
        }
        else if(method.equals(StatusMethod.PER_FOLDER))
        {
            return Res.getActionInfo(Res.VIEW_NAME_PER_FOLDER_RADIO_ACTION).getDisplayText();
        }
        return EMPTY;
    }

    public ViewNamePanel(View view, Object name, Object description, Object usage, String createdBy, String createdOn, Object shared)
    {
        setLayout(new BorderLayout());
        m_view = view;
        m_initShared = shared;
        // The default button's label is a format filled with the name of the current default
        // method, e.g. the central button's text when the default is CENTRAL.
        m_defaultStatus = ButtonFactory.createRadioButton(Res.getActionInfo(Res.VIEW_NAME_DEFAULT_STATUS_METHOD_FORMAT_RADIO_ACTION), null, new Object[]
        {
            getStatusMethodName(StatusMethod.getDefaultStatusMethod())
        });
        m_perFolderStatus = ButtonFactory.createRadioButton(Res.getActionInfo(Res.VIEW_NAME_PER_FOLDER_RADIO_ACTION), null);
        m_centralStatus = ButtonFactory.createRadioButton(Res.getActionInfo(Res.VIEW_NAME_CENTRAL_RADIO_ACTION), null);
        // The workspace button exists only for a view that already uses that method (a merge preview).
        if(view.getStatusMethodOverride() == StatusMethod.WORKSPACE)
        {
            m_workspaceStatus = ButtonFactory.createRadioButton(Res.getActionInfo(Res.VIEW_NAME_WORKSPACE_RADIO_ACTION), null);
        }
        // Grouping makes the buttons mutually exclusive, which getStatusMethod relies on when it
        // returns the first selected one.
        ButtonGroup group = new ButtonGroup();
        group.add(m_defaultStatus);
        group.add(m_perFolderStatus);
        group.add(m_centralStatus);
        if(m_workspaceStatus != null)
        {
            group.add(m_workspaceStatus);
        }
        // One button is preselected from the override; a method with no matching button, including
        // null, throws, so the view must carry a known override before this panel is built.
        StatusMethod method = view.getStatusMethodOverride();
        if(method == StatusMethod.DEFAULT)
        {
            m_defaultStatus.setSelected(true);
        }
        else if(method == StatusMethod.PER_FOLDER)
        {
            m_perFolderStatus.setSelected(true);
        }
        else if(method == StatusMethod.CENTRAL)
        {
            m_centralStatus.setSelected(true);
        }
        else if(method == StatusMethod.WORKSPACE && m_workspaceStatus != null)
        {
            m_workspaceStatus.setSelected(true);
        }
        else
        {
            throw new RuntimeException(UNEXPECTED_STATUS_METHOD_EXCEPTION + method);
        }
        JPanel statusPanel = new JPanel();
        statusPanel.setLayout(new BorderLayout());
        // Glue before, between and after the buttons spreads them evenly across the row.
        Box buttons = Box.createHorizontalBox();
        buttons.add(Box.createHorizontalGlue());
        buttons.add(m_defaultStatus);
        buttons.add(Box.createHorizontalGlue());
        buttons.add(m_centralStatus);
        buttons.add(Box.createHorizontalGlue());
        buttons.add(m_perFolderStatus);
        buttons.add(Box.createHorizontalGlue());
        if(m_workspaceStatus != null)
        {
            buttons.add(m_workspaceStatus);
            buttons.add(Box.createHorizontalGlue());
        }
        statusPanel.add(buttons, BorderLayout.NORTH);
        statusPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Res.getString(Res.FILE_STATUS_REPOSITORY_TITLE_BORDER)), BorderFactory.createEmptyBorder(6, 6, 6, 6)));
        // Usage editing appears only when the server supports release twelve features; otherwise
        // the name panel is built without the usage label and combo.
        if(m_view.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
        {
            Property prop = m_view.getType().getProperties().find("Type");
            // Any usage that is not an Integer, including null, leaves the combo model's initial
            // value at -1.
            int val = -1;
            if(usage instanceof Integer)
            {
                val = ((Integer) usage).intValue();
            }
            m_usageCombo = new ComboPropertyEditor(new EnumPropertyEditorModel(prop, val));
            JLabel usageLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.NAME_PROPS_VIEW_USAGE_LABEL_ACTION));
            usageLabel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            usageLabel.setLabelFor(m_usageCombo);
            JPanel usagePanel = new JPanel();
            usagePanel.setLayout(new BorderLayout());
            usagePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            usagePanel.add(m_usageCombo);
            m_namePanel = new NamePropertiesPanel(name, description, createdBy, createdOn, usageLabel, usagePanel);
        }
        else
        {
            m_namePanel = new NamePropertiesPanel(name, description, createdBy, createdOn);
        }
        m_sharedBox = ButtonFactory.createPropertyCheckBox(Res.getActionInfo(Res.VIEW_BRANCH_ON_CHANGE_CHECKBOX_ACTION), null);
        // An Integer share flag enables the box and checks it for any non-zero value, e.g. 1
        // checks it and 0 clears it; any other object, such as null, leaves it cleared and
        // disabled so setShared cannot change it.
        if(shared instanceof Integer)
        {
            m_sharedBox.setSelected(((Integer) shared).intValue() != 0);
            m_sharedBox.setEnabled(true);
        }
        else
        {
            m_sharedBox.setSelected(false);
            m_sharedBox.setEnabled(false);
        }
        m_sharedBox.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        Box sharedHoriz = Box.createHorizontalBox();
        sharedHoriz.add(m_sharedBox);
        sharedHoriz.add(Box.createHorizontalGlue());
        m_folderPanel = new WorkingFolderPanel(m_view.getRootFolder(), false, true);
        // Sections run top to bottom as name properties, shared box, status methods and working
        // folder; the trailing glue and NORTH placement keep them packed at the top.
        Box vert = Box.createVerticalBox();
        vert.add(m_namePanel);
        vert.add(Box.createVerticalStrut(6));
        vert.add(sharedHoriz);
        vert.add(Box.createVerticalStrut(6));
        vert.add(statusPanel);
        vert.add(Box.createVerticalStrut(6));
        vert.add(m_folderPanel);
        vert.add(Box.createVerticalGlue());
        add(vert, BorderLayout.NORTH);
    }

    /**
     * Checks the buttons in the same order the constructor matched them and returns null only when
     * none is selected.
     */
    public StatusMethod getStatusMethod()
    {
        if(m_defaultStatus.isSelected())
        {
            return StatusMethod.DEFAULT;
        }
        else if(m_perFolderStatus.isSelected())
        {
            return StatusMethod.PER_FOLDER;
        }
        else if(m_centralStatus.isSelected())
        {
            return StatusMethod.CENTRAL;
        }
        else if(m_workspaceStatus != null && m_workspaceStatus.isSelected())
        {
            return StatusMethod.WORKSPACE;
        }
        else
        {
            return null;
        }
    }

    public Object getSTName()
    {
        return m_namePanel.getSTName();
    }

    public Object getSTDescription()
    {
        return m_namePanel.getSTDescription();
    }

    /**
     * Without a combo this returns an Integer of -1, the same value the dialog stores as the
     * initial usage on servers without release twelve features.
     */
    public Object getUsage()
    {
        if(m_usageCombo != null)
        {
            return m_usageCombo.getSelectedValue();
        }
        return new Integer(-1);
    }

    /**
     * The check box state is returned as an integer only when the initial flag was an Integer;
     * otherwise the initial object goes back unchanged, so a missing flag round-trips as it came
     * in.
     */
    public Object getShared()
    {
        if(m_initShared instanceof Integer)
        {
            return m_sharedBox.getSelectionInteger();
        }
        else
        {
            return m_initShared;
        }
    }

    /**
     * Has no effect when the box is disabled, which happens when no Integer share flag was
     * supplied.
     */
    public void setShared(boolean value)
    {
        if(m_sharedBox.isEnabled())
        {
            m_sharedBox.setSelected(value);
        }

    }

    public boolean isAlternateSelected()
    {
        return m_folderPanel.isAlternateSelected();
    }

    public String getAlternate()
    {
        return m_folderPanel.getAlternate();
    }

    public String getDefaultPath()
    {
        return m_folderPanel.getDefaultPath();
    }

    /**
     * A name that is not a String skips the name check; an empty String name shows a warning,
     * moves focus to the name field and fails before the folder is checked. Otherwise the result
     * is the folder panel's own validation.
     */
    public boolean verifyNameAndFolder()
    {
        if(getSTName() instanceof String)
        {
            String name = (String) getSTName();
            if(name.equals(EMPTY) == true)
            {
                JOptionPane.showMessageDialog(UIUtil.findOptionParent(this), Res.getString(Res.VIEW_NAME_WARNING_MESSAGE), AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
                m_namePanel.requestNameFocus();
                return false;
            }
        }
        return m_folderPanel.isValidInput();
    }
}
