/*
 * Shows the properties of one Change in a read-only panel: header fields, the description, and a
 * titled box each for the source and target items. The constructor builds every control and the
 * layout, and the panel stays blank until setChange fills it. The source and target items are
 * fetched lazily, at most once per change, and cached in three parallel arrays. Each item-based
 * getter shows the cached message when the item is missing or its fetch failed, and reads the item
 * otherwise. setChange must reset the cache before reading any item, or the previous change's
 * items would be shown.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.LengthLimitArea;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Change;
import com.cylavan.Item;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * A component that displays the properties of a {@link com.cylavan.Change Change} object.
 * Some available properties include:
 * <UL>
 * <LI>The commit action of the change</LI>
 * <LI>The type of the change</LI>
 * <LI>The change description</LI>
 * <LI>The change package the change belongs to</LI>
 * <LI>The source and target items</LI>
 * <LI>Who created the change and when</LI>
 * </UL>
 */
public class ChangePropertiesComponent extends JPanel
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Shown for an item that came back null without an error and for a disembodied item's folder;
     * also the starting text of the header value labels.
     */
    private static final String EMPTY = "";
    /**
     * Starting text for the fixed-width labels, so the preferred height measured in
     * createFixedLabel is one line of text rather than the near-zero height of an empty label.
     */
    private static final String ONE_SPACE = " ";

    /**
     * Only builds the controls; nothing is shown until setChange is called.
     */
    public ChangePropertiesComponent()
    {
        localInit();
    }

    /**
     * Null until setChange; the item helpers dereference it, so they are only reached through
     * setChange.
     */
    private Change m_change;

    private JTextArea m_description;
    private JLabel m_sourceInfo;
    private JLabel m_targetInfo;
    private JLabel m_changeTypeLabel;
    private JLabel m_changeActionLabel;
    private JLabel m_changePackageLabel;
    private JLabel m_createdByLabel;
    private JLabel m_createdTimeLabel;

    private JLabel m_sourceViewNameLabel;
    private JLabel m_sourceFolderNameLabel;
    private JLabel m_sourceTypeNameLabel;
    private JLabel m_sourceDescriptorLabel;
    private JLabel m_targetViewNameLabel;
    private JLabel m_targetFolderNameLabel;
    private JLabel m_targetTypeNameLabel;
    private JLabel m_targetDescriptorLabel;

    /**
     * Index 0 holds the source item and index 1 the target; checkRetrieved fills all three arrays
     * together, so the same index always refers to the same item.
     */
    private Item m_items[] = new Item[2];
    /**
     * True once the item at that index has been fetched for the current change; setChange replaces
     * the array to clear it.
     */
    private boolean m_itemsRetrieved[] = new boolean[2];
    /**
     * Null means the item is present and its values can be read; any other value, EMPTY included,
     * is shown in place of every value of that item.
     */
    private String m_itemsMsg[] = new String[2];

    /**
     * Fetches the source or target item on first use after setChange and caches either the item or
     * a display message, so each getter below costs at most one SDK call per item.
     */
    private void checkRetrieved(boolean source)
    {
        int idx = source ? 0 : 1;
        if(!m_itemsRetrieved[idx])
        {
            // Set before the fetch, so a fetch that throws is not retried for the same change and
            // its message stays cached.
            m_itemsRetrieved[idx] = true;
            Item item = null;
            String msg = null;
            try
            {
                // Any Throwable from the SDK, not only checked exceptions, is turned into display
                // text instead of escaping from setChange.
                item = source ? m_change.getSourceItem() : m_change.getTargetItem();
            }
            catch (Throwable e)
            {
               msg = e.getMessage();
            }
            m_items[idx] = item;
            // Keeps the rule that the message is null only when the item is non-null. If the
            // target fetch throws with message "m", index 1 becomes (null, "m") and every target
            // label shows "m". If it returns null without an error, index 1 becomes (null, EMPTY)
            // and the labels go blank. An exception whose message is null also ends as EMPTY.
            m_itemsMsg[idx] = item == null && msg == null ? EMPTY : msg;
        }
    }

    /**
     * May return null; callers only dereference the result after getNullItemString has returned
     * null.
     */
    private Item getItem(boolean source)
    {
       checkRetrieved(source);
       return m_items[source ? 0 : 1];
    }

    private String getNullItemString(boolean source)
    {
        checkRetrieved(source);
        return m_itemsMsg[source ? 0 : 1];
    }

    /**
     * Same pattern as the next four getters: return the cached message when there is one,
     * otherwise read a value from the item.
     */
    private String getDotNotation(boolean source)
    {
        String msg = getNullItemString(source);
        if(msg == null)
        {
            msg = getItem(source).getDotNotation().toString();
        }
        return msg;
    }

    private String getItemPrimaryDescriptor(boolean source)
    {
        String msg = getNullItemString(source);
        if(msg == null)
        {
            msg = SDKDisplayNames.getItemPrimaryDescriptor(getItem(source));
        }
        return msg;

    }

    private String getTypeName(boolean source)
    {
        String msg = getNullItemString(source);
        if(msg == null)
        {
            msg = getItem(source).getType().getDisplayName();
        }
        return msg;
    }

    private String getViewName(boolean source)
    {
        String msg = getNullItemString(source);
        if(msg == null)
        {
            msg = getItem(source).getView().getName();
        }
        return msg;
    }

    private String getParentFolderName(boolean source)
    {
        String msg = getNullItemString(source);
        if(msg == null)
        {
            Item item = getItem(source);
            // A disembodied item returns EMPTY before its parent folder is read.
            if(item.isDisembodied())
            {
                return EMPTY;
            }
            else
            {
                msg = item.getParentFolder().getName();
            }
        }
        return msg;
    }


    /**
     * Fills every label from the given change, which must be non-null, and drops items cached for
     * the previous change. Each accessor chain below assumes the SDK returns non-null objects, so
     * a null there ends in an exception.
     */
    public void setChange(Change change)
    {
        m_change = change;
        // A fresh array clears the flags, and the item and message slots are overwritten on their
        // next fetch. This must come before the first item getter below.
        m_itemsRetrieved = new boolean[2];

        m_description.setText(m_change.getDescription());
        // The first item getter for each side triggers that side's fetch, and the later getters
        // for the same side reuse the cached result.
        m_sourceInfo.setText(getDotNotation(true));
        m_targetInfo.setText(getDotNotation(false));

        m_change.getView().getServer();
        
        m_changePackageLabel.setText(m_change.getChangePackage().getName());
        m_changeActionLabel.setText(m_change.getCommitAction().getDisplayName());
        m_changeTypeLabel.setText(m_change.getChangeType().getDisplayName());
        m_createdByLabel.setText(m_change.getCreatedBy().getName());
        // The raw creation time is turned into display text by the shared SDKDisplayNames
        // formatter.
        m_createdTimeLabel.setText(SDKDisplayNames.getTimeDisplay(m_change.getCreatedTime()));

        m_sourceViewNameLabel.setText(getViewName(true));
        m_sourceFolderNameLabel.setText(getParentFolderName(true));
        m_sourceTypeNameLabel.setText(getTypeName(true));
        m_sourceDescriptorLabel.setText(getItemPrimaryDescriptor(true));

        m_targetViewNameLabel.setText(getViewName(false));
        m_targetFolderNameLabel.setText(getParentFolderName(false));
        m_targetTypeNameLabel.setText(getTypeName(false));
        m_targetDescriptorLabel.setText(getItemPrimaryDescriptor(false));
    }

    public Change getChange()
    {
        return m_change;
    }

    /**
     * Returns whatever text the description area holds, which is the last change's description
     * after setChange.
     */
    public String getDescription()
    {
        return m_description.getText();
    }

    /**
     * Fixes the label at 350 pixels wide, both preferred and maximum, keeping its natural height,
     * so long item values do not widen the dialog in a Box layout.
     */
    private JLabel createFixedLabel(String label)
    {
        JLabel l = new JLabel(label);
        l.setPreferredSize(new Dimension(350, l.getPreferredSize().height));
        l.setMaximumSize(new Dimension(350, l.getMaximumSize().height));
        return l;
    }

    /**
     * Title text for a dialog that hosts this panel, taken from the resource bundle.
     */
    public String getDialogTitle()
    {
        return Res.getString(Res.CHANGE_PROPERTIES_DIALOG_TITLE);
    }

    /**
     * Builds the header rows, the description row and the source and target boxes, stacking each
     * below a 6-pixel strut in one vertical Box that fills the panel's centre.
     */
    private void localInit()
    {
        // description display controls
        m_description = new LengthLimitArea(5, 30, 254);
        // The area takes the panel's font and background and is not editable, so the description
        // reads like label text but can still wrap and scroll.
        m_description.setFont(getFont());
        m_description.setLineWrap(true);
        m_description.setWrapStyleWord(true);
        m_description.setEditable(false);
        m_description.setBackground(getBackground());

        m_sourceInfo = createFixedLabel(ONE_SPACE);
        m_targetInfo = createFixedLabel(ONE_SPACE);

        // description label
        JLabel lbl = ButtonFactory.createLabel(Res.getActionInfo(Res.CHANGE_PROPS_DESCRIPTION_LABEL_ACTION));
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        // Ties the caption to the description area for accessibility and mnemonic focus.
        lbl.setLabelFor(m_description);

        m_changeActionLabel = new JLabel(EMPTY);
        m_changeTypeLabel = new JLabel(EMPTY);
        m_changePackageLabel = new JLabel(EMPTY);
        m_createdByLabel = new JLabel(EMPTY);
        m_createdTimeLabel = new JLabel(EMPTY);

        m_sourceViewNameLabel = createFixedLabel(ONE_SPACE);
        m_sourceFolderNameLabel = createFixedLabel(ONE_SPACE);
        m_sourceTypeNameLabel = createFixedLabel(ONE_SPACE);
        m_sourceDescriptorLabel = createFixedLabel(ONE_SPACE);

        m_targetViewNameLabel = createFixedLabel(ONE_SPACE);
        m_targetFolderNameLabel = createFixedLabel(ONE_SPACE);
        m_targetTypeNameLabel = createFixedLabel(ONE_SPACE);
        m_targetDescriptorLabel = createFixedLabel(ONE_SPACE);

        JLabel changePackageLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CHANGE_PROPS_DIALOG_CHANGE_PACKAGE_LABEL_ACTION));
        changePackageLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        JLabel changeActionLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CHANGE_PROPS_DIALOG_CHANGE_ACTION_LABEL_ACTION));
        changeActionLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        JLabel changeTypeLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CHANGE_PROPS_DIALOG_CHANGE_TYPE_LABEL_ACTION));
        changeTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        JLabel createByLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CHANGE_PROPS_DIALOG_CREATED_BY_LABEL_ACTION));
        createByLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        JLabel createOnLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CHANGE_PROPS_DIALOG_CREATED_TIME_LABEL_ACTION));
        createOnLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        UIUtil.makeSameSize(new JComponent[]{lbl, changePackageLabel,
                                             changeActionLabel,
                                             changeTypeLabel,
                                             createByLabel,
                                             createOnLabel});

        // Each row is a caption, a 6-pixel gap, the value label and trailing glue that keeps the
        // pair left-aligned.
        Box all = Box.createVerticalBox();
        Box row = null;

        row = Box.createHorizontalBox();
        row.add(changeTypeLabel);
        row.add(Box.createHorizontalStrut(6));
        row.add(m_changeTypeLabel);
        row.add(Box.createHorizontalGlue());
        all.add(Box.createVerticalStrut(6));
        all.add(row);

        row = Box.createHorizontalBox();
        row.add(changeActionLabel);
        row.add(Box.createHorizontalStrut(6));
        row.add(m_changeActionLabel);
        row.add(Box.createHorizontalGlue());
        all.add(Box.createVerticalStrut(6));
        all.add(row);

        row = Box.createHorizontalBox();

        // The caption sits in a vertical box above glue, so it stays at the top of the description
        // row when the scroll pane is taller than the caption.
        Box tmp = Box.createVerticalBox();
        tmp.add(lbl);
        tmp.add(Box.createVerticalGlue());
        row.add(tmp);
        row.add(Box.createHorizontalStrut(6));

        // The scroll pane has no glue after it, so it takes the row's remaining width.
        row.add(new JScrollPane(m_description));
        all.add(Box.createVerticalStrut(6));
        all.add(row);

        row = Box.createHorizontalBox();
        row.add(changePackageLabel);
        row.add(Box.createHorizontalStrut(6));
        row.add(m_changePackageLabel);
        row.add(Box.createHorizontalGlue());
        all.add(Box.createVerticalStrut(6));
        all.add(row);

        row = Box.createHorizontalBox();
        row.add(createByLabel);
        row.add(Box.createHorizontalStrut(6));
        row.add(m_createdByLabel);
        row.add(Box.createHorizontalGlue());
        all.add(Box.createVerticalStrut(6));
        all.add(row);

        row = Box.createHorizontalBox();
        row.add(createOnLabel);
        row.add(Box.createHorizontalStrut(6));
        row.add(m_createdTimeLabel);
        row.add(Box.createHorizontalGlue());
        all.add(Box.createVerticalStrut(6));
        all.add(row);

        JPanel panel = null;

        // The source box: view, folder, item type, item descriptor, and dot notation on the
        // version row.
        panel = new JPanel();
        panel.setBorder(new TitledBorder(Res.getString(Res.SOURCE_ITEM_TITLE_BORDER)));

        JLabel viewLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CHANGE_PROPS_VIEW_LABEL_ACTION));
        viewLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        JLabel folderLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CHANGE_PROPS_FOLDER_LABEL_ACTION));
        folderLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        JLabel itemTypeLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CHANGE_PROPS_ITEM_TYPE_LABEL_ACTION));
        itemTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        JLabel itemLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CHANGE_PROPS_ITEM_LABEL_ACTION));
        itemLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        JLabel versionLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CHANGE_PROPS_VERSION_LABEL_ACTION));
        versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        UIUtil.makeSameSize(new JComponent[]{viewLabel, folderLabel, itemTypeLabel, itemLabel, versionLabel});

        Box sourceBox = Box.createVerticalBox();

        row = Box.createHorizontalBox();
        row.add(viewLabel);
        row.add(Box.createHorizontalStrut(6));
        row.add(m_sourceViewNameLabel);
        row.add(Box.createHorizontalGlue());
        sourceBox.add(Box.createVerticalStrut(6));
        sourceBox.add(row);

        row = Box.createHorizontalBox();
        row.add(folderLabel);
        row.add(Box.createHorizontalStrut(6));
        row.add(m_sourceFolderNameLabel);
        row.add(Box.createHorizontalGlue());
        sourceBox.add(Box.createVerticalStrut(6));
        sourceBox.add(row);

        row = Box.createHorizontalBox();
        row.add(itemTypeLabel);
        row.add(Box.createHorizontalStrut(6));
        row.add(m_sourceTypeNameLabel);
        row.add(Box.createHorizontalGlue());
        sourceBox.add(Box.createVerticalStrut(6));
        sourceBox.add(row);

        row = Box.createHorizontalBox();
        row.add(itemLabel);
        row.add(Box.createHorizontalStrut(6));
        row.add(m_sourceDescriptorLabel);
        row.add(Box.createHorizontalGlue());
        sourceBox.add(Box.createVerticalStrut(6));
        sourceBox.add(row);

        row = Box.createHorizontalBox();
        row.add(versionLabel);
        row.add(Box.createHorizontalStrut(6));
        // The version row shows the item's dot notation, or its cached message.
        row.add(m_sourceInfo);
        row.add(Box.createHorizontalGlue());
        sourceBox.add(Box.createVerticalStrut(6));
        sourceBox.add(row);

        panel.add(sourceBox);

        all.add(Box.createVerticalStrut(6));
        all.add(panel);

        // The target box repeats the source layout with the target labels.
        panel = new JPanel();
        panel.setBorder(new TitledBorder(Res.getString(Res.CHANGE_TARGET_TITLE_BORDER)));

        // New caption labels are created because a Swing component can have only one parent, and
        // the source box already holds the first set.
        viewLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CHANGE_PROPS_VIEW_LABEL_ACTION));
        viewLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        folderLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CHANGE_PROPS_FOLDER_LABEL_ACTION));
        folderLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        itemTypeLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CHANGE_PROPS_ITEM_TYPE_LABEL_ACTION));
        itemTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        itemLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CHANGE_PROPS_ITEM_LABEL_ACTION));
        itemLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        versionLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CHANGE_PROPS_VERSION_LABEL_ACTION));
        versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        UIUtil.makeSameSize(new JComponent[]{viewLabel, folderLabel, itemTypeLabel, itemLabel, versionLabel});

        Box targetBox = Box.createVerticalBox();

        row = Box.createHorizontalBox();
        row.add(viewLabel);
        row.add(Box.createHorizontalStrut(6));
        row.add(m_targetViewNameLabel);
        row.add(Box.createHorizontalGlue());
        targetBox.add(Box.createVerticalStrut(6));
        targetBox.add(row);

        row = Box.createHorizontalBox();
        row.add(folderLabel);
        row.add(Box.createHorizontalStrut(6));
        row.add(m_targetFolderNameLabel);
        row.add(Box.createHorizontalGlue());
        targetBox.add(Box.createVerticalStrut(6));
        targetBox.add(row);

        row = Box.createHorizontalBox();
        row.add(itemTypeLabel);
        row.add(Box.createHorizontalStrut(6));
        row.add(m_targetTypeNameLabel);
        row.add(Box.createHorizontalGlue());
        targetBox.add(Box.createVerticalStrut(6));
        targetBox.add(row);

        row = Box.createHorizontalBox();
        row.add(itemLabel);
        row.add(Box.createHorizontalStrut(6));
        row.add(m_targetDescriptorLabel);
        row.add(Box.createHorizontalGlue());
        targetBox.add(Box.createVerticalStrut(6));
        targetBox.add(row);

        row = Box.createHorizontalBox();
        row.add(versionLabel);
        row.add(Box.createHorizontalStrut(6));
        row.add(m_targetInfo);
        row.add(Box.createHorizontalGlue());
        targetBox.add(Box.createVerticalStrut(6));
        targetBox.add(row);

        panel.add(targetBox);

        all.add(Box.createVerticalStrut(6));
        all.add(panel);

        // BorderLayout centre lets the stacked content take all of the panel's space.
        setLayout(new BorderLayout());
        add(all, BorderLayout.CENTER);
    }
}
