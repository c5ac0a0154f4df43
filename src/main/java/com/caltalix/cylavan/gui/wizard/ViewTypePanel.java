/*
 * Wizard page where the user picks the type, name and description of a new view and, on servers
 * with the newer feature set, a usage value. init lays out the controls with a type list that does
 * not depend on any parent. setParentView then rebuilds the type combo and the advanced-type list
 * from the parent view's reference, read-only and tip state. The advanced check box moves the
 * advanced types in and out of the combo, and a combo listener keeps the description text in step
 * with the selection. canProceed checks the name against the parent's current derived views and
 * asks for confirmation before an advanced type is used.
 */
package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.model.EnumPropertyEditorModel;
import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.borland.cylavan.gui.swing.EOLTextArea;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.Length256Area;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Property;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

public class ViewTypePanel extends WizardPanel
{
        private static final String INITIALIZE_COMMAND = "initialize";

        private static final String VIEW_TYPE = "View Type";

        private static final String EMPTY_STRING = "";
        private static final String ONE_SPACE_STRING = " ";

        /**
         * Type codes carried by ViewType and returned by getViewType, where -1 means no type is
         * selected.
         */
        public static int BRANCH_ALL        = 0;
        public static int BRANCH_NONE       = 1;
        public static int REFERENCE     = 2;
        public static int READ_ONLY     = 3;
        public static int NON_DERIVED       = 4;
        public static int BRANCH_ALL_FLOAT      = 5;

        /**
         * Owner for the error handler and the warning dialogs; a fresh JDialog is used when the
         * constructor gets null.
         */
        private JDialog m_parent;

        private JComboBox m_typeBox;
        private JTextArea m_typeDescription;
        private Length256Field m_name;
        private Length256Area m_description;
        private JCheckBox m_advancedCheckBox;

        /**
         * Created only in setParentView when supportsReleaseTwelveZeroFeatures is true; while it
         * is null, getViewUsageCode returns null.
         */
        private ComboPropertyEditor m_usageCombo = null;

        /**
         * Kept as a field so setParentView can append the usage controls after init has built the
         * layout.
         */
        private Box vbox;

        /**
         * Parent view set by setParentView; checkDerivedViews, and so canProceed, need it to be
         * set.
         */
        private View m_view;

        private ActionListener m_initListener = null;

        /**
         * Advanced types offered for the current parent; both the check box listener and
         * isAdvancedType read it.
         */
        private ArrayList m_advancedTypesList = null;

        private ErrorHandlerImpl m_handler = null;

        public ViewTypePanel(JDialog aParent)
        {
            super(VIEW_TYPE);

            if (aParent == null)
            {
                m_parent = new JDialog();
            }
            else
            {
                m_parent = aParent;
            }

            // Turns on input method composition for the owner dialog on every platform except
            // macOS.
            if (!RuntimeEnvironment.isMac())
            {
                m_parent.getInputContext().setCompositionEnabled(true);
            }

            init();
        }

        /**
         * Sets the parent view of the new view being created.
         */
        public void setParentView(View view)
        {
            m_view = view;

            // Clearing and refilling changes the combo's selection, which fires its action
            // listeners and so refreshes the description text.
            m_typeBox.removeAllItems();

            // Basic types: branch-all unless the parent is a reference view, reference only for a
            // writable parent whose configuration is the tip, and read-only always. Example: a
            // read-only, non-reference parent at the tip gets branch-all and read-only.
            if (!view.isReference())
                m_typeBox.addItem(new ViewType(BRANCH_ALL, Res.getString(Res.VIEW_TYPE_BRANCH_ALL_DISPLAY),
                                                Res.getString(Res.VIEW_TYPE_BRANCH_ALL_DESCRIPTION)));

            if (!view.isReadOnly() && view.getConfiguration().isTip())
                m_typeBox.addItem(new ViewType(REFERENCE, Res.getString(Res.VIEW_TYPE_REFERENCE_DISPLAY),
                                                Res.getString(Res.VIEW_TYPE_REFERENCE_DESCRIPTION)));

            m_typeBox.addItem(new ViewType(READ_ONLY, Res.getString(Res.VIEW_TYPE_READ_ONLY_DISPLAY),
                                            Res.getString(Res.VIEW_TYPE_READ_ONLY_DESCRIPTION)));

            m_advancedTypesList = new ArrayList();

            // Advanced types follow the same pattern: branch-all-float and branch-none need a
            // non-reference parent, and non-derived also needs a writable tip configuration. A
            // reference parent gets no advanced types.
            if (!view.isReference())
                m_advancedTypesList.add(new ViewType(BRANCH_ALL_FLOAT, Res.getString(Res.VIEW_TYPE_BRANCH_ALL_FLOAT_DISPLAY),
                                                Res.getString(Res.VIEW_TYPE_BRANCH_ALL_FLOAT_DESCRIPTION)));

            if (!view.isReference())
                m_advancedTypesList.add(new ViewType(BRANCH_NONE, Res.getString(Res.VIEW_TYPE_BRANCH_NONE_DISPLAY),
                                                Res.getString(Res.VIEW_TYPE_BRANCH_NONE_DESCRIPTION)));

            if (!view.isReference() && !view.isReadOnly() && view.getConfiguration().isTip())
                m_advancedTypesList.add(new ViewType(NON_DERIVED, Res.getString(Res.VIEW_TYPE_NON_DERIVED_DISPLAY),
                                                Res.getString(Res.VIEW_TYPE_NON_DERIVED_DESCRIPTION)));

            // setSelected fires no ActionEvent, so the check box listener does not run here; the
            // combo already holds only the basic types, which matches the unchecked state.
            m_advancedCheckBox.setSelected(false);
            // Hidden when the server's administration configuration disables advanced views.
            m_advancedCheckBox.setVisible(!view.getServer().getAdministration().getConfiguration().isAdvancedViewsDisabled());

            if (m_view.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
            {
                // Usage choices come from the Type property of the view's type, with
                // View.ViewType.UNKNOWN's code given to the editor model.
                Property prop = m_view.getType().getProperties().find("Type");
                m_usageCombo = new ComboPropertyEditor(new EnumPropertyEditorModel(prop, View.ViewType.UNKNOWN.getCode()));

                JLabel usageLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.VIEW_TYPE_PANEL_USAGE_LABEL_ACTION));
                usageLabel.setLabelFor(m_usageCombo);

                Box hbox = Box.createHorizontalBox();
                hbox.add(usageLabel);
                hbox.add(Box.createHorizontalGlue());

                // The usage label and combo go at the bottom of the vertical box, below the
                // description area.
                vbox.add(Box.createVerticalStrut(6));
                vbox.add(hbox);
                vbox.add(m_usageCombo);
            }
        }

        /**
         * Builds the controls, their listeners and the layout. The four-type list here does not
         * depend on any parent until setParentView replaces it.
         */
        private void init()
        {
            m_handler = new ErrorHandlerImpl(m_parent);

            JLabel lbl = ButtonFactory.createLabel(Res.getActionInfo(Res.VIEW_TYPE_PANEL_WELCOME_LABEL_ACTION));

            JLabel typelbl = ButtonFactory.createLabel(Res.getActionInfo(Res.VIEW_TYPE_PANEL_SELECT_TYPE_LABEL_ACTION));

            ViewType[] types = new ViewType[] {new ViewType(BRANCH_ALL, Res.getString(Res.VIEW_TYPE_BRANCH_ALL_DISPLAY),
                                                                        Res.getString(Res.VIEW_TYPE_BRANCH_ALL_DESCRIPTION)),
                                                new ViewType(BRANCH_NONE, Res.getString(Res.VIEW_TYPE_BRANCH_NONE_DISPLAY),
                                                                        Res.getString(Res.VIEW_TYPE_BRANCH_NONE_DESCRIPTION)),
                                                new ViewType(REFERENCE, Res.getString(Res.VIEW_TYPE_REFERENCE_DISPLAY),
                                                                        Res.getString(Res.VIEW_TYPE_REFERENCE_DESCRIPTION)),
                                                new ViewType(READ_ONLY, Res.getString(Res.VIEW_TYPE_READ_ONLY_DISPLAY),
                                                                        Res.getString(Res.VIEW_TYPE_READ_ONLY_DESCRIPTION))
                                                };
            m_typeBox = new JComboBox(types);
            m_advancedTypesList = new ArrayList();
            m_advancedTypesList.add(new ViewType(BRANCH_ALL_FLOAT, Res.getString(Res.VIEW_TYPE_BRANCH_ALL_FLOAT_DISPLAY),
                                                                          Res.getString(Res.VIEW_TYPE_BRANCH_ALL_FLOAT_DESCRIPTION)));
            m_advancedTypesList.add(new ViewType(BRANCH_NONE, Res.getString(Res.VIEW_TYPE_BRANCH_NONE_DISPLAY),
                                                                          Res.getString(Res.VIEW_TYPE_BRANCH_NONE_DESCRIPTION)));
            m_advancedTypesList.add(new ViewType(NON_DERIVED, Res.getString(Res.VIEW_TYPE_NON_DERIVED_DISPLAY),
                                                                          Res.getString(Res.VIEW_TYPE_NON_DERIVED_DESCRIPTION)));
            typelbl.setLabelFor(m_typeBox);

                m_typeDescription = new EOLTextArea(ONE_SPACE_STRING); //$NON-NLS-1$
                m_typeDescription.setLineWrap(true);
                m_typeDescription.setWrapStyleWord(true);
                m_typeDescription.setEditable(false);
                m_typeDescription.setFont(getFont());
                // The read-only description area takes the panel's font and background.
                m_typeDescription.setBackground(getBackground());

            JScrollPane descpane = new JScrollPane(m_typeDescription);
            descpane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            // Keeps the laid-out width but sets the preferred height to 100 pixels; the view
            // description pane below uses 150.
            descpane.setPreferredSize(new Dimension(descpane.getPreferredSize().width, 100));

            ////////////////// NAME ////////////////////
            JLabel nameLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.VIEW_NAME_LABEL_ACTION));
            // The name starts as the localized NEW_VIEW text, so isSelectionEnabled returns true
            // until the user empties the field.
            m_name = new Length256Field(Res.getString(Res.NEW_VIEW));
                m_name.setEditable(true);
                m_name.setFont(getFont());
            nameLabel.setLabelFor(m_name);

            ////////////  DESCRIPTION  ///////////////
            JLabel descLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.VIEW_DESCRIPTION_LABEL_ACTION));
            // Starts as a single space; getViewDescription trims, so an untouched description
            // yields the empty string.
            m_description = new Length256Area(ONE_SPACE_STRING); //$NON-NLS-1$
            m_description.setLineWrap(true);
            m_description.setWrapStyleWord(true);
            m_description.setEditable(true);
            m_description.setFont(getFont());
            descLabel.setLabelFor(m_description);

            JScrollPane pane = new JScrollPane(m_description);
            pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            pane.setPreferredSize(new Dimension(pane.getPreferredSize().width, 150));

            m_advancedCheckBox = ButtonFactory.createCheckBox(Res.getActionInfo(Res.VIEW_TYPE_ADVANCED_CHECK_ACTION), null);
            m_advancedCheckBox.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e)
                    {
                        // When checked, each advanced type not already in the combo is appended
                        // after the basic ones; when unchecked, each one present is removed.
                        // typeExists matches by ViewType.equals, so the branch-none item from
                        // init's combo counts as present and is not added twice.
                        for (int i=0; i<m_advancedTypesList.size(); i++)
                        {
                            if (m_advancedCheckBox.isSelected())
                            {
                                if (!typeExists(m_advancedTypesList.get(i)))
                                    m_typeBox.addItem(m_advancedTypesList.get(i));
                            }
                            else
                            {
                                if (typeExists(m_advancedTypesList.get(i)))
                                    m_typeBox.removeItem(m_advancedTypesList.get(i));
                            }
                        }
                    }
                });

            //////////  LAYOUT  ///////////////
            vbox = Box.createVerticalBox();

            Box hbox = Box.createHorizontalBox();
            hbox.add(lbl);
            hbox.add(Box.createHorizontalGlue());
            vbox.add(hbox);

            vbox.add(Box.createVerticalStrut(12));

            hbox = Box.createHorizontalBox();
            hbox.add(typelbl);
            hbox.add(Box.createHorizontalGlue());
            vbox.add(hbox);

            vbox.add(m_typeBox);
            vbox.add(Box.createVerticalStrut(6));
            vbox.add(descpane);

            hbox = Box.createHorizontalBox();
            hbox.add(Box.createHorizontalGlue());
            hbox.add(m_advancedCheckBox);
            vbox.add(hbox);

            vbox.add(Box.createVerticalStrut(12));

            hbox = Box.createHorizontalBox();
            hbox.add(nameLabel);
            hbox.add(Box.createHorizontalGlue());
            vbox.add(hbox);
            vbox.add(m_name);
            vbox.add(Box.createVerticalStrut(6));


            hbox = Box.createHorizontalBox();
            hbox.add(descLabel);
            hbox.add(Box.createHorizontalGlue());
            vbox.add(hbox);
            vbox.add(pane);

            setLayout(new BorderLayout());
            add(vbox, BorderLayout.NORTH);

            m_typeBox.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e)
                    {
                        // Shows the selected type's description, or a single space when the combo
                        // is empty.
                        ViewType type = getSelectedType();
                        if (type != null)
                            m_typeDescription.setText(type.getDescription());
                        else
                            m_typeDescription.setText(ONE_SPACE_STRING); //$NON-NLS-1$
                    }
                });

        }

        /**
         * Uses ViewType.equals, not identity; a null argument is never found.
         */
        private boolean typeExists(Object obj)
        {
            if (obj != null)
            {
                int count = m_typeBox.getItemCount();
                for (int i=0; i<count; i++)
                {
                    if (obj.equals(m_typeBox.getItemAt(i)))
                        return true;
                }
            }
            return false;
        }

        private ViewType getSelectedType()
        {
            Object selectedItem = m_typeBox.getSelectedItem();
            if (selectedItem != null && selectedItem instanceof ViewType)
            {
                return (ViewType)selectedItem;
            }
            return null;
        }

        public int getViewType()
        {
            ViewType type = getSelectedType();
            if (type != null)
                return type.getType();

            return -1;
        }

        /**
         * Selects the first item with this code; with no match the selection stays as it was.
         * Every item must be a ViewType for the cast.
         */
        public void setViewType(int type)
        {
            for(int i=0; i<m_typeBox.getItemCount(); i++)
            {
                ViewType v = (ViewType) m_typeBox.getItemAt(i);
                if(v.getType() == type)
                {
                    m_typeBox.setSelectedItem(v);
                    break;
                }//end if
            }//end for
        }

        public String getViewName()
        {
                // Trimmed, so leading and trailing spaces never reach the view name.
                return m_name.getText().trim();
        }

        public String getViewDescription()
        {
                return m_description.getText().trim();
        }

        /**
         * Null when setParentView did not create the usage combo; otherwise the selected value is
         * converted with fromID.
         */
        public View.ViewType getViewUsageCode()
        {
            if (m_usageCombo != null)
                return View.ViewType.fromID(m_usageCombo.getSelectedValue());
            return null;
        }

        /**
         * Notifies the listener set through setInitializeListener with the command initialize,
         * then moves focus to the type combo.
         */
        public void initialize()
        {
            if (m_initListener != null)
                m_initListener.actionPerformed(new ActionEvent(this, 0, INITIALIZE_COMMAND));
            m_typeBox.requestFocus();
        }

        /**
         * False only for a name that is empty after trimming, e.g. three spaces.
         */
        public boolean isSelectionEnabled()
        {
            if (m_name.getText().trim().equals(EMPTY_STRING))
            {
                return false;
            }

            return true;
        }

        public boolean canProceed()
        {
            // Lowercased as well as trimmed to suit checkDerivedViews, which lowercases only the
            // existing names.
            String name = m_name.getText().trim().toLowerCase();
            boolean proceed = true;

            proceed = checkDerivedViews(name);

            // A name clash shows a modal warning with a single OK button, and the method returns
            // false without asking about advanced types.
            if (!proceed)
            {
                Object[] options = { Res.getString(Res.OK) };
                JOptionPane.showOptionDialog(UIUtil.findOptionParent(m_parent),
                                             Res.getString(Res.ENTER_DIFFERENT_VIEW_NAME_ERROR_MSG),
                                             AppName.getAppName(),
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.WARNING_MESSAGE,
                                             null,
                                             options,
                                             options[0]);
            }

            // Only a unique name with an advanced type reaches the yes/no warning, and its answer
            // becomes the result.
            if (proceed && isAdvancedType(getViewType()))
                proceed = UserInput.yesNoWarn(m_handler, Res.getString(Res.ADVANCED_VIEW_TYPE_WARNING_MSG));

            return proceed;
        }

        /**
         * Returns false if any derived view of the parent has this name, ignoring case, but the
         * caller must pass it lowercased. Example: with an existing view named Release, the name
         * release gives false, while Release would not match.
         */
        public boolean checkDerivedViews(String name)
        {
            // Finds the parent again, by view ID, among the project's refreshed accessible views,
            // so the derived list comes from those view objects rather than from m_view.
            View[] accessibleViews = SDKTypedResourceUtils.getRefreshedAccessibleViews(m_view.getProject());
            View parentView = null;

            for (int i = 0; i < accessibleViews.length; i++)
            {
                if (m_view.getViewID() == accessibleViews[i].getViewID())
                {
                    parentView = accessibleViews[i];
                    break;
                }
            }

            // If the parent is not among the accessible views, no clash is found and the name
            // passes.
            if (parentView != null)
            {
                View[] all = parentView.getDerivedViews();

                for(int i=0; i<all.length; i++)
                {
                    View v = all[i];
                    if (v.getName().toLowerCase().equals(name))
                        return false;
                }
            }
            return true;
        }

        public void addTextKeyListener(KeyListener listener)
        {
            m_name.addKeyListener(listener);
        }

        public void addActionListener(ActionListener listener)
        {
            m_typeBox.addActionListener(listener);
        }

        public void setInitializeListener(ActionListener listener)
        {
            m_initListener = listener;
        }

        /**
         * Matches by code against the current advanced list only; after init alone, branch-none
         * counts as advanced even though it is also in the basic combo.
         */
        private boolean isAdvancedType(int type)
        {
            for (int i=0; i<m_advancedTypesList.size(); i++)
            {
                ViewType vt = (ViewType)m_advancedTypesList.get(i);
                if (vt.getType() == type)
                    return true;
            }
            return false;
        }


        /**
         * Combo item that pairs a type code with display text, shown through toString, and with a
         * description for the text area.
         */
        private class ViewType
        {
            private int m_type;
            private String m_display;
            private String m_description;

            public ViewType(int type, String display, String description)
            {
                m_type = type;
                m_display = display;
                m_description = description;
            }

            public int getType()
            {
                return m_type;
            }

            public String getDescription()
            {
                return m_description;
            }

            public String toString()
            {
                return m_display;
            }

            /**
             * Equal when code, description and display text all match. typeExists and removeItem
             * rely on this, so separately built items with the same strings count as one.
             */
            public boolean equals(Object o)
            {
                if (o != null && o instanceof ViewType)
                {
                    ViewType vt = (ViewType)o;
                    return (this.getType() == vt.getType() &&
                            this.getDescription().equals(vt.getDescription()) &&
                            this.toString().equals(vt.toString()) );
                }
                else
                    return false;
            }
        }
}
