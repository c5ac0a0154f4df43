package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ViewConfigModel;
import com.borland.cylavan.gui.model.ViewConfigModelListener;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.SizedComboBox;
import com.caltalix.cylavan.gui.utility.DateTimeChooser;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Label;
import com.cylavan.PromotionState;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.borland.cylavan.impl.util.DateTime;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Represents a view configuration editor. In the simplest form, the user can
 * select a label, promotion state, date, or the current view state. Multiple
 * instances of the component an be configured for more advanced use like picking
 * two configurations to compare. Each of these instances will have its own
 * settings and thus the selected 'current' view configuration for one won't
 * overwrite the selection of the next.
 *
 */
public class ViewConfigComponent
    extends JPanel
{
    /**
     * Creates a <code>ViewConfigComponent</code> with no server tip option.
     */
    public ViewConfigComponent()
    {
        // The default constructor omits the server time option.
        this(false);
    }


    /**
     * Creates a <code>ViewConfigComponent</code> with optional server time option.
     * @param includeServerTimeOption Should the 'latest server time' option be shown.
     */
    public ViewConfigComponent(boolean includeServerTimeOption)
    {
        // This must be set before initComponents, which decides from it whether the server time
        // button is built and laid out.
        includeServerTipButton = includeServerTimeOption;

        m_handler = new ErrorHandlerImpl(this);
        // A configuration change only re-syncs the selection. A view change also reloads the label
        // and promotion lists, because those depend on the view.
        m_configListener = new ViewConfigModelListener()
            {
                public void configChanged(ViewConfiguration vc)
                {
                    resetDisplay();
                }


                public void viewChanged(View newView)
                {
                    resetView();
                }
            };
        // The controls must exist before setModel, because setModel immediately repopulates them
        // through resetView.
        initComponents();
        setModel(new ViewConfigModel());
    } // END ViewConfigComponent()


    /**
     * Sets the model to which this component will listen and manipulate.
     * @param model The model to manipulate.
     */
    public void setModel(ViewConfigModel model)
    {
        // The old model is detached first, so its later changes no longer reset this component.
        if (m_model != null)
        {
            m_model.removeViewConfigModelListener(m_configListener);
        }
        // A null model throws here, after the old listener has already been removed.
        model.addViewConfigModelListener(m_configListener);
        m_model = model;
        // The combo lists are reloaded from the new model, and resetView then syncs the radio
        // selection through resetDisplay.
        resetView();
    } // END setModel()


    /**
     * Returns the model to which this component is listening and manipulating.
     * @return The model.
     */
    public ViewConfigModel getModel()
    {
        return m_model;
    } // END getModel()


    /**
     * A convenience method to set the view for the model.
     * @param view The view for the model.
     */
    public void setView(View view)
    {
        m_model.setView(view);
    } // END setView()


    /**
     * A convenience method to return the current view for the model.
     */
    public View getView()
    {
        return m_model.getView();
    } // END getView()


    /**
     * A convenience method to set the view configuration for the model.
     * @param cfg The model's view configuratiohn.
     */
    public void setViewConfiguration(ViewConfiguration cfg)
    {
        m_model.setViewConfiguration(cfg);
    } // END setViewConfiguration()


    /**
     * A convenience method to return the view configuration for the current model.
     */
    public ViewConfiguration getViewConfiguration()
    {
        return m_model.getViewConfiguration();
    } // END getViewConfiguration()


    /**
     * Should the component make sure that the date selected by the user is not
     * before the view itself. Default is to check.
     * @param val Should the component make sure that the date selected by the user
     * is not before the view itself.
     */
    public void setCheckForValidDate(boolean val)
    {
        // The new setting takes effect on the next chooser action. The current value is not
        // re-checked.
        m_checkForValidDate = val;
    } // END setCheckForValidDate()


    /**
     * Init theGUI components.
     */
    private void initComponents()
    {
        // The chooser starts at the current local time until a time-based configuration replaces
        // it.
        m_datetime = new DateTimeChooser(new java.util.Date());

        m_currentBtn = ButtonFactory.createRadioButton(
                Res.getActionInfo(Res.VIEW_CONFIG_CURRENT_CONFIGURATION_RADIO_ACTION), null);
        m_labelBtn = ButtonFactory.createRadioButton(
                Res.getActionInfo(Res.VIEW_CONFIG_LABELED_CONFIGURATION_RADIO_ACTION), null);
        m_promotionBtn = ButtonFactory.createRadioButton(
                Res.getActionInfo(Res.VIEW_CONFIG_PROMOTION_STATE_CONFIG_RADIO_ACTION), null);
        m_dateBtn = ButtonFactory.createRadioButton(
                Res.getActionInfo(Res.VIEW_CONFIG_CONFIGURATION_AS_OF_RADIO_ACTION), null);

        //Conditionally create the server time button.
        if (includeServerTipButton)
        {
            serverTipButton = ButtonFactory.createRadioButton(
                    Res.getActionInfo(Res.VIEW_CONFIG_LATEST_SERVER_TIME_RADIO_ACTION), null);
        }

        // This listener runs on every chooser action. Validation comes first, so the model never
        // receives a date before the view's creation while the check is on.
        ActionListener check = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (m_checkForValidDate)
                    {
                        Date set = m_datetime.getSelectedDateTime();
                        // This check assumes the model has a view. With a null view, getView() and
                        // getCreatedTime() are dereferenced here.
                        DateTime created = m_model.getView().getCreatedTime();
                        //Check to see if the view creation time is one second before the
                        // selected date if not then it is not valide for use because of the
                        // conversions to DateTime
                        Date useThis = createValidViewConfigDate(created);
                        // If the selected date is earlier than the adjusted creation time, the
                        // user is warned and the chooser is moved to that time. The model update
                        // below then receives the corrected value, not the rejected one.
                        if (set.before(useThis))
                        {
                            m_handler.handleMessage(null,
                                                    Res.getString(Res.BAD_SELECTED_DATE_WARNING_MSG),
                                                    null,
                                                    0,
                                                    0,
                                                    0);
                            m_datetime.setTime(useThis);
                        }
                    }
                    // The chooser's value reaches the model only when the user changes it.
                    // Refreshes made by resetView or resetDisplay set m_isUpdating and are not
                    // written back.
                    if (!m_isUpdating)
                    {
                        m_model.setDateConfiguration(
                                new DateTime(m_datetime.getSelectedDateTime()));
                    }

                }
            };

        m_datetime.setActionListener(check);

        ButtonGroup group = new ButtonGroup();
        group.add(m_currentBtn);
        group.add(m_labelBtn);
        group.add(m_promotionBtn);
        group.add(m_dateBtn);
        // The tip configuration is the default selection. When the server time button is included,
        // it is selected instead.
        m_currentBtn.setSelected(true);

        if (includeServerTipButton)
        {
            //Conditionally create the server time button.
            serverTipButton = ButtonFactory.createRadioButton(
                    Res.getActionInfo(Res.VIEW_CONFIG_LATEST_SERVER_TIME_RADIO_ACTION), null);
            // Joining the same group keeps it mutually exclusive with the other four configuration
            // buttons.
            group.add(serverTipButton);
            serverTipButton.setSelected(true);
        }

        m_labels = new SizedComboBox(new Vector(), 200);
        // The height is capped at the preferred height so the vertical Box does not stretch the
        // combo. The width limit is kept.
        m_labels.setMaximumSize(new Dimension(m_labels.getMaximumSize().width,
                                              m_labels.getPreferredSize().height));
        m_labels.setRenderer(new DefaultListCellRenderer()
            {
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
                {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    // Values that are not Labels, including null, keep the default renderer text.
                    if (value != null && value instanceof Label)
                    {
                        setText(m_model.formatLabel((Label)value));
                    }
                    return this;
                }
            });

        m_promotions = new SizedComboBox(new Object[0], 200);
        m_promotions.setMaximumSize(new Dimension(m_promotions.getMaximumSize().width,
                                                  m_promotions.getPreferredSize().height));
        m_promotions.setRenderer(new DefaultListCellRenderer()
            {
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
                {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    if (value != null && value instanceof PromotionState)
                    {
                        setText(m_model.formatPromotionState((PromotionState)value));
                    }
                    return this;
                }
            });

        // The listeners attach to the combo boxes and the optional server button, so those must
        // already exist.
        addListeners();

        // Make the promotions state and labels combo boxes the same size
        // so that the dialog doesn't look goofy if one has a really long
        // label.
        UIUtil.makeSameSize(new JComponent[] { m_promotions, m_labels });

        // Preferred width of 300.
        m_datetime.setPreferredSize(
                new Dimension(300, m_datetime.getPreferredSize().height));

        Box all = Box.createVerticalBox();
        Box row = null;

        row = Box.createHorizontalBox();
        row.add(m_currentBtn);
        row.add(Box.createHorizontalGlue());
        all.add(row);

        row = Box.createHorizontalBox();
        row.add(m_labelBtn);
        row.add(Box.createHorizontalGlue());
        all.add(row);

        row = Box.createHorizontalBox();
        // The 24-pixel strut indents each data field under its radio button.
        row.add(Box.createHorizontalStrut(24));
        row.add(m_labels);
        all.add(row);

        row = Box.createHorizontalBox();
        row.add(m_promotionBtn);
        row.add(Box.createHorizontalGlue());
        all.add(row);

        row = Box.createHorizontalBox();
        row.add(Box.createHorizontalStrut(24));
        row.add(m_promotions);
        all.add(row);

        row = Box.createHorizontalBox();
        row.add(m_dateBtn);
        row.add(Box.createHorizontalGlue());
        all.add(row);

        row = Box.createHorizontalBox();
        row.add(Box.createHorizontalStrut(24));
        row.add(m_datetime);
        all.add(row);

        if (includeServerTipButton)
        {
            row = Box.createHorizontalBox();
            row.add(serverTipButton);
            row.add(Box.createHorizontalGlue());
            all.add(row);
        }

        // Inset the box layer so that the border does not go right to
        // the edge of the layout and interfere with other components.
        JPanel fin = new JPanel();
        fin.setLayout(new BorderLayout());
        fin.add(all, BorderLayout.CENTER);
        // The 6-pixel left and right inset keeps the rows off the panel's border.
        fin.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));

        setLayout(new BorderLayout());
        add(fin, BorderLayout.NORTH);
    } // END initComponents()


    /**
     * Method to reset the view combo boxes.
     */
    public void resetView()
    {
        // removeAllItems, addItem and setSelectedIndex all fire the combo boxes' action listeners.
        // The flag stops those listeners from pushing a label or promotion configuration into the
        // model while the lists are rebuilt.
        m_isUpdating = true;

        // Update the label settings
        m_labels.removeAllItems();
        Label[] labels = m_model.getAllowableLabels();
        for (int i = 0; i < labels.length; i++)
        {
            m_labels.addItem(labels[i]);
        }
        // An empty list always disables its radio button. A non-empty list enables the button only
        // while the component is enabled, and selects the first entry as the default.
        if (m_labels.getItemCount() == 0)
        {
            m_labelBtn.setEnabled(false);
        }
        else
        {
            if (m_enabled)
            {
                m_labelBtn.setEnabled(true);
            }
            m_labels.setSelectedIndex(0);
        }

        // Update promotion states
        m_promotions.removeAllItems();
        PromotionState[] states = m_model.getAllowablePromotionStates();
        // The return value is unused, so the combo shows the states in whatever order this call
        // leaves the array.
        m_model.sortPromotionStates(states);
        for (int i = 0; i < states.length; i++)
        {
            m_promotions.addItem(states[i]);
        }
        if (m_promotions.getItemCount() == 0)
        {
            m_promotionBtn.setEnabled(false);
        }
        else
        {
            if (m_enabled)
            {
                m_promotionBtn.setEnabled(true);
            }
            m_promotions.setSelectedIndex(0);
        }
        // The flag is cleared before resetDisplay, which sets and clears it again on its own.
        m_isUpdating = false;
        resetDisplay();
    } // END resetView()


    /**
     * Method to reset the view configuration combo boxes.
     */
    public void resetDisplay()
    {
        m_isUpdating = true;
        // The configuration kind is tested in this order: label, promotion state, time, then tip.
        // Only the first match picks the radio button.
        ViewConfiguration cfg = m_model.getViewConfiguration();
        if (cfg.isLabelBased())
        {
            int labelID = cfg.getLabel().getID();
            // A label ID of -1 skips the search. The label radio is still selected, and the combo
            // keeps its previous selection. The same happens when no listed label has a matching
            // ID.
            if (labelID != -1)
            {
                for (int i = 0; i < m_labels.getItemCount(); i++)
                {
                    Label lbl = (Label)m_labels.getItemAt(i);
                    if (labelID == lbl.getID())
                    {
                        m_labels.setSelectedItem(lbl);
                        break;
                    }
                }
            }
            m_labelBtn.setSelected(true);
        }
        else if (cfg.isPromotionStateBased())
        {
            for (int i = 0; i < m_promotions.getItemCount(); i++)
            {
                PromotionState state = (PromotionState)m_promotions.getItemAt(i);
                // If no listed state has the configured ID, the combo keeps its previous selection
                // but the promotion radio is still selected.
                if (state.getID() == cfg.getPromotionState().getID())
                {
                    m_promotions.setSelectedItem(state);
                    break;
                }
            }
            m_promotionBtn.setSelected(true);
        }
        else if (cfg.isTimeBased())
        {
            //If we have the option of having the server made tip then
            // we need to see if we are the latest server time config.
            if (m_model.isServerTipConfig() && includeServerTipButton)
            {
                serverTipButton.setSelected(true);
            }
            else
            {
                // Show the configured time in the chooser, adjusted so that
                // it can be selected.
                m_datetime.setTime(createValidViewConfigDate(cfg.getTime()));
                m_dateBtn.setSelected(true);
            }
        }
        else
        {
            // In this branch the current radio is selected only when the configuration is the tip.
            // Otherwise the group's selection is left as it was.
            m_currentBtn.setSelected(cfg.isTip());
        }
        m_dateBtn.setEnabled(m_enabled);

        // This runs while m_isUpdating is still true, so enablement matches the new selection
        // before any user event can reach the model.
        fixEnabled();
        m_isUpdating = false;
    } // END resetDisplay()


    /**
     * Method to add the listeners to the components of the ViewCOnfigComponent.
     */
    private void addListeners()
    {
        m_currentBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (!m_isUpdating)
                    {
                        m_model.setTipConfiguration();
                        fixEnabled();
                    }
                }
            });

        m_labelBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (!m_isUpdating)
                    {
                        Object label = m_labels.getSelectedItem();
                        // Without a selected label, the model keeps its configuration, but
                        // enablement is still refreshed.
                        if (label != null)
                        {
                            m_model.setLabelConfiguration((Label)label);
                        }
                        fixEnabled();
                    }
                }
            });

        m_promotionBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (!m_isUpdating)
                    {
                        Object state = m_promotions.getSelectedItem();
                        if (state != null)
                        {
                            m_model.setPromotionConfiguration((PromotionState)state);
                        }
                        fixEnabled();
                    }
                }
            });

        m_dateBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (!m_isUpdating)
                    {
                        m_model.setDateConfiguration(
                                new DateTime(m_datetime.getSelectedDateTime()));
                        fixEnabled();
                    }
                }
            });

        // Choosing another label applies it at once. fixEnabled leaves this combo enabled only
        // while the label radio is selected.
        m_labels.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (!m_isUpdating)
                    {
                        Object label = m_labels.getSelectedItem();
                        if (label != null)
                        {
                            m_model.setLabelConfiguration((Label)label);
                        }
                        fixEnabled();
                    }
                }
            });

        // Choosing another state applies it at once, in the same way as the label combo.
        m_promotions.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (!m_isUpdating)
                    {
                        Object state = m_promotions.getSelectedItem();
                        if (state != null)
                        {
                            m_model.setPromotionConfiguration((PromotionState)state);
                        }
                        fixEnabled();
                    }
                }
            });

        if (includeServerTipButton)
        {
            serverTipButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        if (!m_isUpdating)
                        {
                            m_model.setCurrentServerConfiguration();
                            fixEnabled();
                        }
                    }
                });

        }
    } // END addListeners()


    /**
     * Enables the components in the panel according to selection and protection.
     */
    private void fixEnabled()
    {
        // Only the data field that belongs to the selected radio button is enabled. The radio
        // buttons themselves are handled by setEnabled and resetView.
        if (m_enabled)
        {
            if (m_labelBtn.isSelected())
            {
                m_labels.setEnabled(true);
                m_promotions.setEnabled(false);
                m_datetime.setEnabled(false);
                if (includeServerTipButton)
                {
                    serverTipButton.setEnabled(true);
                }
            }
            else if (m_promotionBtn.isSelected())
            {
                m_labels.setEnabled(false);
                m_promotions.setEnabled(true);
                m_datetime.setEnabled(false);
                if (includeServerTipButton)
                {
                    serverTipButton.setEnabled(true);
                }
            }
            else if (m_dateBtn.isSelected())
            {
                m_labels.setEnabled(false);
                m_promotions.setEnabled(false);
                m_datetime.setEnabled(true);
                if (includeServerTipButton)
                {
                    serverTipButton.setEnabled(true);
                }
            }
            else if (m_currentBtn.isSelected())
            {
                m_labels.setEnabled(false);
                m_datetime.setEnabled(false);
                m_promotions.setEnabled(false);
                if (includeServerTipButton)
                {
                    serverTipButton.setEnabled(true);
                }
            }
            else
            {
                // None of the four configuration radios is selected, so all three data fields
                // are disabled.
                m_labels.setEnabled(false);
                m_datetime.setEnabled(false);
                m_promotions.setEnabled(false);
                if (includeServerTipButton)
                {
                    serverTipButton.setEnabled(true);
                }
            }
        }
        else
        {
            // When the component is disabled, only the data fields are turned off here. The radio
            // buttons are switched by setEnabled.
            m_labels.setEnabled(false);
            m_datetime.setEnabled(false);
            m_promotions.setEnabled(false);
        }
        // Subclasses are notified after every enablement pass, including those run during a
        // display refresh.
        enablementChanged();
    } // END fixEnabled()


    /**
     * Called when the enable was changed.
     */
    protected void enablementChanged()
    {
        // Empty
    } // END enablementChanged()


    /**
     * Sets the enable status for the component.
     * @param value The enabled status of the component.
     */
    public void setEnabled(boolean value)
    {
        // Only the child controls and m_enabled change. The label and promotion buttons stay
        // disabled whenever their lists are empty, whatever the value passed.
        m_enabled = value;
        if (m_labels.getItemCount() == 0)
        {
            m_labelBtn.setEnabled(false);
        }
        else
        {
            m_labelBtn.setEnabled(value);
        }
        if (m_promotions.getItemCount() == 0)
        {
            m_promotionBtn.setEnabled(false);
        }
        else
        {
            m_promotionBtn.setEnabled(value);
        }
        m_currentBtn.setEnabled(value);
        m_dateBtn.setEnabled(value);
        // The chooser is enabled here, and fixEnabled then narrows it to the field that matches
        // the selected radio.
        m_datetime.setEnabled(value);
        fixEnabled();
    } // END setEnabled()


    /**
     * Returns the enabled status of the component.
     */
    public boolean getEnabled()
    {
        return m_enabled;
    } // END getEnabled()


    /**
     * Set whether the 'tip' stateRadio button should be enabled. If the button is
     * disabled and was previously selected then the server time or date
     * configuration button will be selected automatically.
     * @param b Should the 'tip' state radio button should be enabled.
     */
    public void setTipConfigEnabled(boolean b)
    {
        // While the component is disabled, this call does nothing. The tip button keeps its state
        // and nothing is reselected.
        if (getEnabled())
        {
            m_currentBtn.setEnabled(b);

            // If the tip radio button is selected and the tip radio button is
            // being disabled, select the next radio button.
            if (m_currentBtn.isSelected() && !b)
            {
                // If the option to get the current time on the server has been included,
                //   then use that.
                if (includeServerTipButton)
                {
                    // Programmatic selection fires no action event, so the model and the enabled
                    // fields are not updated by this call.
                    serverTipButton.setSelected(true);
                }
                // ... otherwise, use the date button.
                else
                {
                    m_dateBtn.setSelected(true);
                }
            }
        }
    } // END setTipConfigEnabled


    /**
     * Return whether or not the local tip configuration can be used.
     * @return If the local tip configuration can be used.
     */
    public boolean isTipConfigEnabled()
    {
        // This reflects the button's enabled flag, which both setEnabled and setTipConfigEnabled
        // change.
        return m_currentBtn.isEnabled();
    } // END isTipConfigEnabled()


    /**
     * Toggle the check for revised items.
     * @param include Should the check include revisions also.
     */
    public void setIncludeRevisions(boolean include)
    {
        m_model.setIncludeRevisions(include);
    } // END setIncludeRevisions()


    /**
     * Sets the border title for the config component
     * @param title The border title
     */
    public void setBorderTitle(String title)
    {
        setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                title));
    } // END setBorderTitle()


    /**
     * set the text for radio button representing the current configuration
     * @param text the String representing the current configuration.
     * @see #configureCurrentButton(com.borland.cylavan.gui.model.action.ActionInfo)
     */
    public void setCurrentText(String text)
    {
        m_currentBtn.setText(text);
    } // END setCurrentText()


    /**
     * Configures the current button from the ActionInfo
     * @param info An ActionInfo instance used to configure the current button.
     * @see #setCurrentText(String)
     */
    public void configureCurrentButton(ActionInfo info)
    {
        ButtonFactory.configureRadioButton(m_currentBtn, info);
    } // END configureCurrentButton()


    /**
     * set the text for radio button representing the latest label.
     * @param text the String representing the latest label.
     */
    public void setLabelText(String text)
    {
        m_labelBtn.setText(text);
    } // END setLabelText()


    /**
     * set the text for radio button representing the latest promotion state.
     * @param text the String representing the latest promotionState.
     */
    public void setPromotionText(String text)
    {
        m_promotionBtn.setText(text);
    } // END setPromotionText()


    /**
     * set the text for radio button representing the latest date.
     * @param text the String representing the latest date.
     */
    public void setDateText(String text)
    {
        m_dateBtn.setText(text);
    } // END setDateText()


    /**
     * Takes focus to the date time chooser field.
     */
    public void requestDateFocus()
    {
        // setSelected on a radio button fires no action event. The date configuration is therefore
        // written to the model here, and enablement is refreshed by hand. Focus goes to the radio
        // button, not to the chooser.
        m_dateBtn.setSelected(true);
        m_dateBtn.requestFocus();
        //Set the model date to the current value
        m_model.setDateConfiguration(new DateTime(m_datetime.getSelectedDateTime()));
        fixEnabled();
    } // END requestDateFocus()


    /**
     * Helper method to create a valid ViewConfiguration date. Basically add 1
     * second to the actual creation time of the view to allow the user to select the
     * view at its creation time. This datetime is not used anywhere else in the
     * ViewConfigComponent class so the adjustment will only allow that time TO BE
     * SELECTED.
     * @param created The time the view was created.
     * @return The time in Date form to be used in the date time chooser.
     */
    private Date createValidViewConfigDate(DateTime created)
    {
        Date result = created.toJavaDate();
        //Calculate back to DateTime from the java date to see if it wraps around
        // to the same time the DateTime itself has in OaTime.
        DateTime roundTrip = new DateTime(result.getTime());
        // Converting the view time to a Java date and back can land below the original OA time.
        // When it does, one second is added, so the chooser can hold a value that is not before
        // the view's creation. For example, a Java date of 1,000,000 ms whose round trip falls
        // short becomes 1,001,000 ms. When the round trip is equal or later, the date is returned
        // unchanged.
        if (roundTrip.toOATime() < created.toOATime())
        {
            //it wrapped around to the same time the view has, add 1 second
            result = new Date(result.getTime() + 1000); //One second
        }
        return result;
    } // END createValidViewConfigDate()

    // The error string for if the action is not valid.
    private static final String NO_SELECTION_ERR =
            "No valid configuration type was selected.";

    // Buttons for the configurations.
    private JRadioButton m_currentBtn;
    private JRadioButton m_labelBtn;
    private JRadioButton m_promotionBtn;
    private JRadioButton m_dateBtn;

    // Data for the different configurations.
    private JComboBox m_labels;
    private JComboBox m_promotions;
    private DateTimeChooser m_datetime;

    // Enabler and protection flags.
    private boolean m_enabled = true;

    /**
     * This stays null only until the constructor calls setModel. The convenience methods below
     * dereference it.
     */
    private ViewConfigModel m_model = null;

    // The model listener for registering with a view config modell.
    private ViewConfigModelListener m_configListener = null;

    // Set while the component updates its own display, so that the listeners
    // don't push those changes back to the model.
    private boolean m_isUpdating = false;

    // Flag operate only on valid dates, default is true check.
    private boolean m_checkForValidDate = true;

    // Error handler
    private ErrorHandlerImpl m_handler;

    // Should the component include the "current server time" button on the configuration display.
    private boolean includeServerTipButton;
    // The 'latest server time' radio button.
    private JRadioButton serverTipButton;


} // END class ViewConfigComponent
