/*
 * Collects the settings for a new label: a name, a description and a frozen flag. Depending on the
 * folder flag it also shows either a folder scope chooser or a view configuration that selects
 * items. The child components are created once in initContents and re-laid out by
 * redisplayContents whenever the view or the folder flag changes, so typed values survive the
 * switch. Callers set the view and the item, items or folder, then call one of the three attach
 * methods, which read the current field values and pass them to ItemLabelModel.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemLabelModel;
import com.borland.cylavan.gui.model.ViewConfigModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.FolderScopeComponent;
import com.caltalix.cylavan.gui.utility.Length256Area;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.cylavan.Folder;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class NewLabelComponent extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Held here and also pushed into the configuration model by setView.
     */
    private View                m_view      = null;
    private boolean             m_isFolder  = false;
    private ViewConfigComponent m_config    = null;
    private FolderScopeComponent m_scope    = null;
    private JCheckBox           m_frozen    = null;
    private JTextField          m_name      = null;
    private JTextArea           m_description = null;
    private JLabel              m_nameLabel = null;
    private JLabel              m_descLabel = null; 
    private JScrollPane         m_descPane  = null;
    /**
     * Targets for the attach methods: m_items for attachItemsToNewLabel, m_item for
     * attachItemToNewLabel and m_folder for attachFolderToNewLabel. Setting them does not change
     * the layout.
     */
    private IViewMembers        m_items     = null;
    private ViewMember          m_item      = null;
    private Folder              m_folder    = null;


    public NewLabelComponent()
    {
        initContents();
    }


    public void setView(View view)
    {
        m_view = view;
        m_config.getModel().setView(m_view);
        redisplayContents();
    }


    public View getView()
    {
        return m_view;
    }


    public void setIsFolder(boolean isFolder)
    {
        m_isFolder = isFolder;
        redisplayContents();
    }


    public boolean isFolder()
    {
        return m_isFolder;
    }


    public void setItems(IViewMembers items)
    {
        m_items = items;
    }


    public IViewMembers getItems()
    {
        return m_items;
    }


    public void setItem(ViewMember item)
    {
        m_item = item;
    }

    public ViewMember getItem()
    {
        return m_item;
    }


    public void setFolder(Folder folder)
    {
        m_folder = folder;
    }


    public Folder getFolder()
    {
        return m_folder;
    }


    private void initContents()
    {
        m_nameLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.LABEL_NAME_LABEL_ACTION));
        m_name      = new Length256Field();
        // A small preferred width lets the surrounding box decide the field's width while the
        // field keeps its natural height.
        m_name.setPreferredSize(new Dimension(10, m_name.getPreferredSize().height));
        m_nameLabel.setLabelFor(m_name);

        m_descLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.LABEL_DESCRIPTION_LABEL_ACTION));
        m_description = new Length256Area(3,50)
                        { 
                            private static final long serialVersionUID = 1L;

                            // Returning false from isManagingFocus lets focus traversal keys such
                            // as Tab leave the area instead of being consumed by it.
                            public boolean isManagingFocus()
                            {
                                return false;
                            }
                        };
        m_description.setLineWrap(true);
        m_description.setWrapStyleWord(true);
        // Uses the label's font so the description matches the rest of the form.
        m_description.setFont(m_descLabel.getFont());
        m_descPane = new JScrollPane(m_description);
        m_descPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        m_descPane.setPreferredSize(new Dimension(300, 80));
        m_descLabel.setLabelFor(m_description);

        m_frozen    = ButtonFactory.createCheckBox(Res.getActionInfo(Res.FROZEN_CHECK_BOX_ACTION), null);

        m_scope     = new FolderScopeComponent();
        m_scope.setInitialScope(0);

        m_config    = new ViewConfigComponent();
        ViewConfigModel model = m_config.getModel();
        model.setIncludeRevisions(true);

        // Builds the first layout while m_isFolder is still false, so the item configuration panel
        // shows until setIsFolder(true) is called.
        redisplayContents();
    }


    private void redisplayContents()
    {
        // Clearing all children first makes repeated calls replace the layout instead of stacking
        // a second copy; the field components themselves are reused.
        removeAll();

        Box all = Box.createVerticalBox();
        Box r = Box.createHorizontalBox();
        r.add(m_nameLabel);
        r.add(Box.createHorizontalGlue());
        Box nameBox = Box.createVerticalBox();
        nameBox.add(r);
        nameBox.add(m_name);

        nameBox.add(Box.createVerticalStrut(6));

        r = Box.createHorizontalBox();
        r.add(m_descLabel);
        r.add(Box.createHorizontalGlue());

        Box dBox = Box.createVerticalBox();
        dBox.add(r);
        dBox.add(m_descPane);

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        // The name row sits at the top and the description pane takes the centre, so the
        // description receives any extra height.
        topPanel.add(nameBox, BorderLayout.NORTH);
        topPanel.add(dBox,  BorderLayout.CENTER);

        all.add(Box.createVerticalStrut(6));
        r = Box.createHorizontalBox();
        r.add(m_frozen);
        r.add(Box.createHorizontalGlue());
        all.add(r);

        // Only one of the two attachment panels is in the layout at a time, chosen by m_isFolder;
        // its titled border is set each time it is added.
        if (m_isFolder)
        {
            m_scope.setBorder(new TitledBorder(Res.getString(Res.ATTACH_LABEL_TITLE_BORDER)));
            all.add(m_scope);
        }
        else
        {
            m_config.setBorder(new TitledBorder(Res.getString(Res.ATTACH_TO_ITEMS_TITLE_BORDER)));
            all.add(m_config);
        }


        setLayout(new BorderLayout());
        add(topPanel, BorderLayout.CENTER);
        add(all, BorderLayout.SOUTH);
    }


    //
    // Main entry points for this component
    //

    public int getScope()
    {
        // Returns -1 for item labels, where no folder scope applies.
        if (m_isFolder)
        {
            return m_scope.getScope();
        }
        else
        {
            return -1;
        }
    }

    
    public ViewConfiguration getViewConfiguration()
    {
        return m_config.getModel().getViewConfiguration();
    }


    public String getNewLabelName()
    {
        return m_name.getText();
    }


    public String getNewLabelDescription()
    {
        return m_description.getText();
    }
    
    
    public boolean getNewLabelFrozen()
    {
        return m_frozen.isSelected();
    }
    
    
    /**
     * Each attach method reads the fields at call time. This one uses the view configuration
     * chosen in the item panel; the single-item variant below does not.
     */
    public void attachItemsToNewLabel()
    {
        ItemLabelModel.attachItemsToNewLabel(getView(), 
                                             getItems(),
                                             getViewConfiguration(),
                                             getNewLabelName(), 
                                             getNewLabelDescription(), 
                                             getNewLabelFrozen());
    }


    public void attachItemToNewLabel()
    {
        ItemLabelModel.attachItemToNewLabel(getView(), 
                                            getItem(),
                                            getNewLabelName(), 
                                            getNewLabelDescription(), 
                                            getNewLabelFrozen());
    }


    /**
     * Folder variant; getScope gives -1 here unless setIsFolder(true) was called.
     */
    public void attachFolderToNewLabel()
    {
        ItemLabelModel.attachFolderToNewLabel(getView(),
                                              getFolder(),
                                              getScope(),
                                              getNewLabelName(),
                                              getNewLabelDescription(),
                                              getNewLabelFrozen());
    }

}
