/*
 * Shows an ordered list of promotion states in a two-column table and lets the user add, edit,
 * delete, reorder and promote them, or open an access-rights viewer for one. The inner table model
 * reads every cell through the shared m_model field, so each change goes to the
 * PromotionStateModel first, then fireTableDataChanged, then a row reselection, then
 * setChangeEnablement to recompute the buttons. Apply and isValidInput both hand the error handler
 * to updateModel, and Reset calls resetModel; the apply and reset pair lives in a separate box
 * that a host gets through getButtonExtension. The constructor must build the buttons before
 * calling setPromotionStateModel, because that method sets the rights button's visibility.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.AccessRightsVersions;
import com.borland.cylavan.gui.model.IButtonExtension;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.PromotionStateModel;
import com.borland.cylavan.gui.model.action.AccessRightsActionUtils;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.PromotionEditorComponent;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.StTable;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.PromotionState;
import com.cylavan.Server;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 *  The component that handles promotion model
 *
 */
public class PromotionComponent
    extends JPanel
    implements IButtonExtension, InputValidator
{
    //
    //Fields
    //
    private static final String EMPTY="";
    /**
     * Server of the current view; it is null when the model has no view, and setChangeEnablement
     * then keeps the rights button disabled.
     */
    private Server  m_server = null;
    private JTable  m_table;
    /**
     * Created at field initialisation so it already exists when the constructor calls
     * setPromotionStateModel, which fires a change on it.
     */
    private PromotionTableModel m_tableModel = new PromotionTableModel();
    private JButton m_addBtn;
    private JButton m_editBtn;
    private JButton m_deleteBtn;
    private JButton m_promoteBtn;
    private JButton m_upBtn;
    private JButton m_downBtn;
    /**
     * Holds the apply and reset buttons; it is never added to this panel, only returned from
     * getButtonExtension for a host to place.
     */
    private Box     m_buttonExt;
    private JButton m_applyBtn;
    private JButton m_resetBtn;
    private JButton m_rightsBtn;
    private PromotionStateModel m_model;
    /**
     * Built with this panel as its owner; it reports promote and rights-viewer errors and is
     * passed to updateModel.
     */
    private ErrorHandlerImpl    m_handler = new ErrorHandlerImpl(this);

    /**
     * Inner class. The model for PromotionComponent
     */
    private class PromotionTableModel
        extends AbstractTableModel
    {
        /**
         * The column count is fixed at two; each column's heading and cell text come from
         * m_model.getTableColumn(col).
         */
        public int getColumnCount()
        {
            return 2;
        }

        public int getRowCount()
        {
            // With no model, the table reports zero rows, so it shows nothing instead of failing.
            if (m_model != null) {
                return m_model.getRowCount();
            }
            else {
                return 0;
            }
        }

        public String getColumnName(int col)
        {
            if (m_model != null) {
                return m_model.getTableColumn(col).getColumnDisplayName();
            }
            else {
                return EMPTY;
            }
        }

        public Object getValueAt(int row, int col)
        {
            if (m_model != null) {
                // A null row object shows as empty text in every column rather than being handed
                // to the column's getDisplayValue.
                Object rowObj = m_model.getRowObject(row);
                if (rowObj != null) {
                    return m_model.getTableColumn(col).getDisplayValue(rowObj);
                }
                else {
                    return EMPTY;
                }
            }
            else {
                return EMPTY;
            }
        }

        public void fireTableDataChanged()
        {
            super.fireTableDataChanged();
        }

        public void fireTableStructureChanged()
        {
            super.fireTableStructureChanged();
        }
    }

    
    /**
     * Default constructor
     */
    public PromotionComponent()
    {
        //Setup buttons
        setupButtons();

        //Setup button extension panel
        createButtonExtension();

        //Creates a default model
        setPromotionStateModel(new PromotionStateModel());

        //Create TableModel
        m_table = new StTable(m_tableModel);

        //Set properties
        m_table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        m_table.setShowGrid(false);
        // With no row selected, a double-click does nothing, because addPromotionState(true)
        // leaves state null and skips the dialog.
        m_table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e)
            {
                if (UIUtil.isDoubleClick(e)) {
                    addPromotionState(true);
                }
            }
        });
        m_table.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e)
            {
                // Enter opens the same editor as a double-click; consuming the event keeps the
                // table from also acting on the key.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    addPromotionState(true);
                    e.consume();
                }
            }
        });
        m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e)
            {
                // Passing the apply button's current state keeps pending-change enablement
                // unchanged while the row buttons follow the new selection.
                setChangeEnablement(m_applyBtn.isEnabled());
            }
        });

        //Scroll pane
        JScrollPane pane = new JScrollPane(m_table);
        // Giving the viewport the table's background makes the empty area below the last row look
        // like part of the table.
        pane.getViewport().setBackground(m_table.getBackground());
        pane.setPreferredSize(new Dimension(325, 125));
        pane.setBorder(BorderFactory.createLoweredBevelBorder());

        //Create label
        JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.PROMOTION_STATES_LABEL_ACTION));
        // Ties the label's mnemonic to the table, so the label's key moves focus there.
        label.setLabelFor(m_table);

        //Create table panel
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(label, BorderLayout.NORTH);
        tablePanel.add(pane, BorderLayout.CENTER);

        //Now layout components
        Box horizBox = Box.createHorizontalBox();
        horizBox.add(tablePanel);
        horizBox.add(Box.createHorizontalStrut(12));
        // The side button column sits to the right of the table after a 12-pixel gap.
        horizBox.add(getSideButtonBox());

        setLayout(new BorderLayout());
        add(horizBox,BorderLayout.CENTER);

        // No changes are pending yet, so apply and reset start disabled, and with nothing selected
        // only the add button stays enabled.
        setChangeEnablement(false);
    }

    /********************************************************************************
     ** PUBLIC METHODS
     ********************************************************************************/

    /**
     * Sets PromotionStateModel for this component.
     * 
     * @param model PromotionState model to use for the Component
     */
    public void setPromotionStateModel(PromotionStateModel model)
    {
        // The model must not be null, since its view is read at once, and m_rightsBtn must already
        // exist.
        m_model = model;
        View v = m_model.getView();
        // With no view there is no server, so the rights button is hidden.
        if (v != null) {
            m_server = v.getServer();
            m_rightsBtn.setVisible( AccessRightsVersions.isPromotionRightsSupported(m_server) );
        }
        else {
            m_server = null;
            m_rightsBtn.setVisible(false);
        }
        // The table re-reads every row from the new model; apply and reset enablement is not
        // changed here.
        m_tableModel.fireTableDataChanged();
    }

    /**
     * Gets PromotionStateModel for this component.
     *
     * @return PromotionState model used for the Component
     */
    public PromotionStateModel getPromotionStateModel()
    {
        return m_model;
    }

    /**
     * Sets view for this component.
     *
     * @param view View to use to populate the Component
     */
    public void setView(View view)
    {
        // The view must not be null; unlike setPromotionStateModel, this method has no branch for
        // a missing view.
        m_server = view.getServer();
        m_rightsBtn.setVisible( AccessRightsVersions.isPromotionRightsSupported(m_server) );
        
        // The model receives the view before the table refreshes, so the rows shown come from the
        // new view.
        m_model.setView(view);
        m_tableModel.fireTableDataChanged();
    }

    /**
     * Gets view for this component.
     *
     * @return View the model was created from
     */
    public View getView()
    {
        return m_model.getView();
    }

    /********************************************************************************
     ** PRIVATE METHODS
     ********************************************************************************/

    /**
     * Opens the PromotionEditorComponent
     * in dialog and edits a new PromotionState object
     */
    private void addPromotionState(boolean edit)
    {
        // edit true edits the selected row, and edit false creates a new state with state null and
        // row -1. Example: edit with no selection leaves row -1 and state null, so the check below
        // fails and nothing opens.
        PromotionState state = null;
        int row = -1;

        //If edit then get selected object if there's one
        if (edit) {
            row = m_table.getSelectedRow();
            if (row >= 0) {
                state = m_model.getPromotionStateAt(row);
            }
        }

        //Show editor dialog
        if (state != null || !edit) {
            // The editor shares this panel's model, and editPromotion receives null and -1 when a
            // new state is being created.
            final PromotionEditorComponent comp = new PromotionEditorComponent();
            comp.setPromotionStateModel(m_model);
            comp.editPromotion(state, row);
            OkCancelDialog dlg = OkCancelDialog.create(this, Res.getString(Res.PROMOTION_EDITOR_DIALOG_TITLE), true);
            dlg.addCenterPanel(comp);
            // The editor component itself is the dialog's input validator.
            dlg.setInputValidator(comp);
            dlg.show();
            if (dlg.isOK()) {
                state = comp.getPromotionState();
                // For a new state the row passed is -1; for an edit it is the row that was
                // selected.
                m_model.setPromotionStateAt(state, row);
                m_tableModel.fireTableDataChanged();
                if (edit) {
                    // fireTableDataChanged clears the table's selection, so the edited row is
                    // selected again; after an add, the first row is selected.
                    m_table.setRowSelectionInterval(row, row);
                }
                else {
                    m_table.setRowSelectionInterval(0, 0);
                }
                //Enable apply buttons
                setChangeEnablement(true);
            }
        }
    }

    /**
     * Sets button enablement based on whether something is selected on the list and whether the
     * model is changed
     */
    private void setChangeEnablement(boolean change)
    {
        // The argument sets only apply and reset; every other button follows the current selection
        // and row count.
        if (m_table.getSelectedRow() >= 0) {
            m_editBtn.setEnabled(true);
            m_deleteBtn.setEnabled(true);

            //Adding the try block here because sometimes when deleting the entire table
            //the table selection is off and m_model.getPromotionStateAt( m_table.getSelectedRow() )
            //return null, which throws a NullPointerException
            try {
                PromotionState p = m_model.getPromotionStateAt( m_table.getSelectedRow() );
                // The rights button is enabled only for a state with a non-negative ID, a known
                // server and server-side rights support.
                if (p.getID() >= 0  &&  m_server != null) {
                    m_rightsBtn.setEnabled( AccessRightsVersions.isPromotionRightsSupported(m_server) );
                }
                else {
                    m_rightsBtn.setEnabled(false);
                }
            }
            catch (Exception exc) {
            }

            //Enablement logic is complicated so keep explained below
            //If selected item is first object then disable "move up" button
            //as well as "promote" button and enable "move down" button, else
            //enable all three buttons
            if (m_table.getSelectedRow() == 0) {
                m_upBtn.setEnabled(false);
                m_downBtn.setEnabled(m_table.getRowCount() > 1);
                m_promoteBtn.setEnabled(false);
            }
            //Else if the selected object is last then disable "move down"
            else if (m_table.getSelectedRow() == m_tableModel.getRowCount() - 1) {
                m_upBtn.setEnabled(true);
                m_downBtn.setEnabled(false);
                m_promoteBtn.setEnabled(true);
            }
            else {
                m_upBtn.setEnabled(true);
                m_downBtn.setEnabled(true);
                m_promoteBtn.setEnabled(true);
            }
        }
        else {
            //Disable all buttons except add
            m_editBtn.setEnabled(false);
            m_deleteBtn.setEnabled(false);
            m_promoteBtn.setEnabled(false);
            m_upBtn.setEnabled(false);
            m_downBtn.setEnabled(false);
            m_rightsBtn.setEnabled(false);
        }

        // Apply and reset depend only on the argument, never on the selection.
        m_applyBtn.setEnabled(change);
        m_resetBtn.setEnabled(change);
    }

    /**
     * Creates buttons, adds listeners and makes them he same size
     */
    private void setupButtons()
    {
        // Add opens the editor for a new state (edit false); edit opens it for the selected row.
        m_addBtn = ButtonFactory.createButton(Res.getActionInfo(
                                                Res.PROMOTION_DIALOG_ADD_BUTTON_ACTION), null);
        m_addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                addPromotionState(false);
            }
        });

        m_editBtn = ButtonFactory.createButton(Res.getActionInfo(
                                               Res.PROMOTION_DIALOG_EDIT_BUTTON_ACTION), null);
        m_editBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                addPromotionState(true);
            }
        });

        m_deleteBtn = ButtonFactory.createButton(Res.getActionInfo(
                                                Res.PROMOTION_DIALOG_DELETE_BUTTON_ACTION), null);
        m_deleteBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // After the removal the refresh clears the selection, so setChangeEnablement
                // disables the row buttons while turning apply and reset on.
                int row = m_table.getSelectedRow();
                if (row >= 0) {
                    m_model.removePromotionStateAt(row);
                    m_tableModel.fireTableDataChanged();
                    setChangeEnablement(true);
                }
            }
        });

        m_promoteBtn = ButtonFactory.createButton(Res.getActionInfo(
                                                Res.PROMOTION_DIALOG_PROMOTE_BUTTON_ACTION), null);
        m_promoteBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                int row = m_table.getSelectedRow();
                // Promotion needs a row above the selected one; the selected state is the source
                // and the state at row-1 is the destination.
                if (row > 0) {
                    PromotionState src = m_model.getPromotionStateAt(row);
                    PromotionState dst = m_model.getPromotionStateAt(row-1);

                    //First check if the label is set and is actually in the server
                    if (src.getLabel() != null) {
                        // A label the model can no longer find by ID gets an error message, and
                        // the promotion stops before any dialog opens.
                        if (m_model.getLabel( src.getLabel().getID()) == null) {
                            m_handler.handleMessage(
                                    null, 
                                    Res.formatKey(Res.PROMOTE_TO_DELETED_LABEL_ERROR_MSG, new Object[] {m_model.getLabelName(src.getLabel())}), 
                                    null, 0, 0, 1);
                            return;
                        }
                    }

                    // The table refreshes and the source row is reselected only when the user
                    // confirmed the promote dialog.
                    if (promoteState(src, dst, row)) {
                        m_tableModel.fireTableDataChanged();
                        m_table.setRowSelectionInterval(row, row);
                        setChangeEnablement(true);
                    }
                }
            }
        });

        m_upBtn = ButtonFactory.createButton(Res.getActionInfo(
                                                Res.PROMOTION_DIALOG_MOVE_UP_BUTTON_ACTION), null);
        m_upBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                int row = m_table.getSelectedRow();
                if (row > 0) {
                    // Moving up takes the selection along: a state at row 2 ends at row 1, which
                    // is then selected.
                    m_model.movePromotionState(row, true);
                    m_tableModel.fireTableDataChanged();
                    m_table.setRowSelectionInterval(row-1, row-1);
                    setChangeEnablement(true);
                }
            }
        });

        m_downBtn = ButtonFactory.createButton(Res.getActionInfo(
                                                Res.PROMOTION_DIALOG_MOVE_DOWN_BUTTON_ACTION), null);
        m_downBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                int row = m_table.getSelectedRow();
                // The last row cannot move down, and this check repeats the button's enablement
                // rule as a guard.
                if (row >= 0 && row < m_tableModel.getRowCount() - 1) {
                    m_model.movePromotionState(row, false);
                    m_tableModel.fireTableDataChanged();
                    m_table.setRowSelectionInterval(row+1, row+1);
                    setChangeEnablement(true);
                }
            }
        });

        m_rightsBtn = ButtonFactory.createButton(Res.getActionInfo(
                                                Res.PROMOTION_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION), null);
        m_rightsBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Any exception from opening the viewer goes to the error handler instead of
                // escaping the listener.
                int row = m_table.getSelectedRow();
                if (row >= 0) {
                    PromotionState state = m_model.getPromotionStateAt(row);
                    try {
                        AccessRightsActionUtils.showAccessRightsViewer( PromotionComponent.this, state, m_server );
                    }
                    catch (Exception exc) {
                        m_handler.handleError(null, null, exc, null, null, 0, 0, 1);
                    }
                }
            }
        });


        //Now make them all same size
        UIUtil.makeSameSize(new JComponent[] {m_addBtn, m_editBtn, m_deleteBtn,
                            m_promoteBtn, m_upBtn, m_downBtn, m_rightsBtn});
    }

    /**
     * Shows promoteState dlg. Returns true of user clicks OK
     */
    private boolean promoteState(PromotionState source, PromotionState destination, int index)
    {
        // Final copies are needed because the anonymous validator below reads them.
        final int findex = index;
        final PromotionState fsource = source;
        final PromotionState fdest = destination;
        JPanel panel = new JPanel();
        // The label, source and destination fields are disabled and read-only and only display the
        // promotion being confirmed.
        JTextField labelField = new JTextField( m_model.getLabelName( source.getLabel() ) );
        labelField.setBackground(panel.getBackground());
        labelField.setEnabled(false);
        labelField.setEditable(false);
        labelField.setPreferredSize(new Dimension(350, labelField.getPreferredSize().height));

        JTextField srcName = new JTextField(source.getName());
        srcName.setBackground(getBackground());
        srcName.setEnabled(false);
        srcName.setEditable(false);
        JTextField dstName = new JTextField(destination.getName());
        dstName.setBackground(panel.getBackground());
        dstName.setEnabled(false);
        dstName.setEditable(false);

        JLabel lblLabel = ButtonFactory.createLabel(Res.getActionInfo(
                                    Res.PROMOTER_DIALOG_PROMOTE_VIEW_LABEL_ACTION));
        JLabel srcLabel = ButtonFactory.createLabel(Res.getActionInfo(
                                    Res.PROMOTER_DIALOG_FROM_PROMOTION_STATE_LABEL_ACTION));
        JLabel dstLabel = ButtonFactory.createLabel(Res.getActionInfo(
                                    Res.PROMOTER_DIALOG_TO_PROMOTION_STATE_LABEL_ACTION));



        Box vertBox = Box.createVerticalBox();
        vertBox.add(UI.left(lblLabel));
        vertBox.add(labelField);
        vertBox.add(Box.createVerticalStrut(6));
        vertBox.add(UI.left(srcLabel));
        vertBox.add(srcName);
        vertBox.add(Box.createVerticalStrut(6));
        vertBox.add(UI.left(dstLabel));
        vertBox.add(dstName);
        vertBox.add(Box.createVerticalStrut(6));

        panel.setLayout(new BorderLayout());
        panel.add(vertBox, BorderLayout.NORTH);

        OkCancelDialog dlg = OkCancelDialog.create(this, Res.getString(Res.PROMOTE_VIEW_LABEL_DIALOG_TITLE), true);
        // The model changes inside the validator, so only confirming the dialog copies the source
        // label onto the destination and stores it at index-1; Cancel leaves the model unchanged.
        // A failure is reported and returns false.
        dlg.setInputValidator(new InputValidator() {
            public boolean isValidInput()
            {
                try {
                    fdest.setLabel(fsource.getLabel());
                    m_model.setPromotionStateAt(fdest, findex-1);
                    return true;
                }
                catch (Throwable t) {
                    m_handler.handleError(null, null, t, null, null, 0, 0, 1);
                    return false;
                }
            }
        });
        dlg.addCenterPanel(panel);
        dlg.show();
        // True only when the dialog was confirmed, which the promote listener uses to decide
        // whether to refresh.
        return dlg.isOK();
    }

    /**
     * Creates a button extension panel but does not display it
     */
    private void createButtonExtension()
    {
        m_applyBtn = ButtonFactory.createButton(Res.getActionInfo(
                                                Res.PROMOTION_DIALOG_APPLY_BUTTON_ACTION), null);
        m_applyBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // The selected row is read before updateModel because the refresh afterwards
                // clears the selection; on success that row is reselected and apply and reset turn
                // off. On failure nothing changes.
                int row = m_table.getSelectedRow();
                boolean ret = m_model.updateModel(m_handler);
                if (ret) {
                    m_tableModel.fireTableDataChanged();
                    if (row >= 0) {
                        m_table.setRowSelectionInterval(row, row);
                    }
                    setChangeEnablement(false);
                }
            }
        });

        m_resetBtn = ButtonFactory.createButton(Res.getActionInfo(
                                               Res.PROMOTION_DIALOG_RESET_BUTTON_ACTION), null);
        m_resetBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Pending changes are discarded, the refresh clears the selection, and all buttons
                // but add end disabled.
                m_model.resetModel();
                m_tableModel.fireTableDataChanged();
                setChangeEnablement(false);
            }
        });

        //Now make same size
        UIUtil.makeSameSize(new JComponent[] {m_applyBtn, m_resetBtn});

        // The box is built here but shown only by whoever asks for getButtonExtension.
        m_buttonExt = Box.createHorizontalBox();
        m_buttonExt.add(m_applyBtn);
        m_buttonExt.add(Box.createHorizontalStrut(6));
        m_buttonExt.add(m_resetBtn);
    }


    /********************************************************************************
     ** IButtonExtension Implementation
     ********************************************************************************/

    public Object getButtonExtension()
    {
        return m_buttonExt;
    }

    public int getExtensionLocation()
    {
        return 1;
    }


    /********************************************************************************
     ** InputValidator Implementation
     ********************************************************************************/
    /**
     * Calls the updateModel() on the PromotionStateModel
     */
    public boolean isValidInput()
    {
        // Runs the same updateModel as Apply but does not refresh the table or the buttons
        // afterwards.
        return m_model.updateModel(m_handler);
    }

    /********************************************************************************
     ** PRIVATE METHODS
     ********************************************************************************/
    private Box getSideButtonBox()
    {
        // Vertical glue between promote and the move buttons lets spare height gather there,
        // dividing the edit group from the ordering group.
        Box vertBox = Box.createVerticalBox();
        vertBox.add(m_addBtn);
        vertBox.add(Box.createVerticalStrut(6));
        vertBox.add(m_editBtn);
        vertBox.add(Box.createVerticalStrut(6));
        vertBox.add(m_deleteBtn);
        vertBox.add(Box.createVerticalStrut(12));
        vertBox.add(m_promoteBtn);
        vertBox.add(Box.createVerticalStrut(6));
        //Just for separation
        vertBox.add(Box.createVerticalGlue());
        vertBox.add(m_upBtn);
        vertBox.add(Box.createVerticalStrut(6));
        vertBox.add(m_downBtn);
        vertBox.add(Box.createVerticalStrut(6));
        vertBox.add(m_rightsBtn);
        
        // The rights button is hidden when this box is built; a later setView or
        // setPromotionStateModel sets it again from server support.
        m_rightsBtn.setVisible(false);
        return vertBox;
    }

    /**
     * @return Returns title of resource bundle of the component
     */
    public String getDialogTitle()
    {
        return Res.getString(Res.PROMOTION_DIALOG_TITLE);
    }
}
