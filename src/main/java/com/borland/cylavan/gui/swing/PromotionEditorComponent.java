/*
 * Edits one PromotionState through a name field, a wrapped description area and a combo box of the
 * view's labels. editPromotion loads a state, or blanks the form for null, and remembers its row.
 * isValidInput then hands the current field values to the PromotionStateModel, which either
 * creates a new state or modifies the loaded one and reports problems through m_handler. The combo
 * box contents always come from the model's view labels, so setPromotionStateModel or setView
 * decides which labels editPromotion can select.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.PromotionStateModel;
import com.caltalix.cylavan.gui.utility.Length64Field;
import com.caltalix.cylavan.gui.utility.UI;
import com.cylavan.Label;
import com.cylavan.PromotionState;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PromotionEditorComponent extends JPanel implements InputValidator
{
    private static final String EMPTY = "";
    private PromotionStateModel m_model;
    private Length64Field m_name;
    private JTextArea m_description;
    private JComboBox m_labels;
    private ErrorHandlerImpl m_handler;
    /**
     * Null means the next isValidInput creates a new state; once it is set, later calls modify
     * this one instead.
     */
    private PromotionState m_state;
    /**
     * Row passed to modifyPromotionState; it stays -1 until editPromotion supplies one.
     */
    private int m_rowIndex;
    private class LabelListCellRenderer extends DefaultListCellRenderer
    {
        /**
         * Shows a Label by its name and a String unchanged.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
        {
            if (value instanceof Label)
                this.setText(((Label)value).getName());
            else if (value instanceof String)
                this.setText((String)value);
            return this;
        }
    }

    public PromotionEditorComponent()
    {
        m_state = null;
        m_rowIndex = -1;

        m_handler = new ErrorHandlerImpl(this);

        m_name = new Length64Field();
        JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.PROMOTION_EDITOR_NAME_LABEL_ACTION));
        label.setLabelFor(m_name);

        m_description = new EOLTextArea();
        m_description.setLineWrap(true);
        m_description.setWrapStyleWord(true);
        JLabel label2 = ButtonFactory.createLabel(Res.getActionInfo(Res.PROMOTION_EDITOR_DESCRIPTION_LABEL_ACTION));
        label2.setLabelFor(m_description);
        JScrollPane js = new JScrollPane(m_description);
        js.setBorder(BorderFactory.createLoweredBevelBorder());
        js.setPreferredSize(new Dimension(350,50));

        m_labels = new JComboBox();
        // Gives the combo the same 350-pixel preferred width as the description area; the next
        // line caps its maximum height at its preferred height so the vertical box cannot stretch
        // it.
        m_labels.setPreferredSize(new Dimension(350, m_labels.getPreferredSize().height));
        m_labels.setMaximumSize(new Dimension(m_labels.getMaximumSize().width, m_labels.getPreferredSize().height));
        JLabel label3 = ButtonFactory.createLabel(Res.getActionInfo(
            Res.PROMOTION_EDITOR_VIEW_LABEL_ACTION));
        label3.setLabelFor(m_labels);

        Box vertBox = Box.createVerticalBox();
        Box vertBox2 = Box.createVerticalBox();
        vertBox.add(UI.left(label));
        vertBox.add(m_name);
        vertBox.add(Box.createVerticalStrut(12));
        vertBox2.add(UI.left(label2));
        vertBox2.add(js);
        vertBox2.add(Box.createVerticalStrut(12));
        vertBox2.add(UI.left(label3));
        vertBox2.add(m_labels);
        vertBox2.add(Box.createVerticalStrut(6));

        // The name box goes NORTH and keeps its preferred height, while the description and label
        // box in CENTER takes any extra space.
        this.setLayout(new BorderLayout());
        this.add(vertBox, BorderLayout.NORTH);
        this.add(vertBox2, BorderLayout.CENTER);
        // Must come after m_labels exists, since it installs the combo model; m_state is still
        // null here, so no label is reselected.
        setPromotionStateModel(new PromotionStateModel());
    }

    public void setPromotionStateModel(PromotionStateModel model)
    {
        m_model = model;
        // A DefaultComboBoxModel built from an array starts with its first item selected, so that
        // stays the choice unless the edited state's label is reselected below.
        m_labels.setModel(new DefaultComboBoxModel(m_model.getViewLabels()));
        if(m_state != null && m_state.getLabel() != null)
        {
            // A label with a negative ID keeps the default first entry.
            if ( m_state.getLabel().getID() >= 0 )
            {
                m_labels.setSelectedItem(m_model.getLabel(m_state.getLabel().getID()));
            }
        }
    }

    public PromotionStateModel getPromotionStateModel()
    {
        return m_model;
    }

    public void setView(View view)
    {
        m_model.setView(view);
        // A new view replaces the label list, so the edited state's selection is rebuilt the same
        // way as in setPromotionStateModel.
        m_labels.setModel(new DefaultComboBoxModel(m_model.getViewLabels()));
        if(m_state != null && m_state.getLabel() != null)
        {
            if ( m_state.getLabel().getID() >= 0)
            {
                m_labels.setSelectedItem(m_model.getLabel(m_state.getLabel().getID()));
            }
        }
    }

    public View getView()
    {
        return m_model.getView();
    }

    public void editPromotion(PromotionState promotion, int rowIndex)
    {
        m_state = promotion;
        m_rowIndex = rowIndex;
        if (m_state != null)
        {
            m_name.setText(m_state.getName());
            m_description.setText(m_state.getDescription());
            // A state with no label, or ID -1, shows the first combo entry; setSelectedIndex(0)
            // throws IllegalArgumentException if the label model is empty.
            if(m_state.getLabel() == null || m_state.getLabel().getID() == -1)
                m_labels.setSelectedIndex(0);
            else
                m_labels.setSelectedItem(m_model.getLabel(m_state.getLabel().getID()));
        }
        else
        {
            m_name.setText(EMPTY);
            m_description.setText(EMPTY);
            m_labels.setSelectedIndex(0);
        }
    }

    public boolean isValidInput()
    {
        // Create path: a non-null result is stored, so a second call goes to modifyPromotionState
        // instead of creating another state.
        if (m_state == null)
        {
            PromotionState promotion = m_model.createPromotionState(m_name.getText(), m_description.getText(),
                                                                    m_labels.getSelectedItem(), m_handler);

            if (promotion != null)
            {
                m_state = promotion;
                return true;
            }
            else
                return false;
        }
        else
            return m_model.modifyPromotionState(m_state, m_rowIndex, m_name.getText(), m_description.getText(),
                                                m_labels.getSelectedItem(), m_handler);
    }

    public PromotionState getPromotionState()
    {
        return m_state;
    }
}
