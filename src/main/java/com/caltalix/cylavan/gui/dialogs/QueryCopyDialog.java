package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class QueryCopyDialog extends OkCancelDialog
{
    private static final String EMPTY = ""; //$NON-NLS-1$

    private JTextField m_name;
    private JCheckBox m_public;
    private String m_setName = null; // name as it was originally set prior to any user changes in this dialog
    private boolean m_canPrivatize = true;
    
    /**
     * Constructor that specifies the owner (Dialog) parent explicitly.
     *
     * @param owner the Dialog
     * @param title title shown prominently on the dialog
     */
    public QueryCopyDialog(NestedDialog owner, String title)
    {
        // The name panel is built in the constructor, so m_name and m_public exist before setName
        // or setPublic is called.
        super(owner, title);
        addCenterPanel(createNamePanel());
        addWindowListener(new WindowAdapter() {
            // Puts the cursor in the name field when the window first opens.
            public void windowOpened(WindowEvent e) { m_name.requestFocus(); } });
    }

    /**
     * Constructor that specifies the owner (JFrame) parent explicitly.
     *
     * @param owner the JFrame
     * @param title title shown prominently on the dialog
     */
    public QueryCopyDialog(JFrame owner, String title)
    {
        super(owner, title);
        addCenterPanel(createNamePanel());
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) { m_name.requestFocus(); } });
    }

    /**
     * Create the panel consisting of the name of the new query and the 
     * public check box.
     */
    public JPanel createNamePanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        m_name = UIUtil.createTextField();
        m_name.setFont(panel.getFont());
        // The width is fixed at 200 pixels, while the height keeps the field's own preferred
        // height for its font.
        m_name.setPreferredSize(new Dimension(200, m_name.getPreferredSize().height));

		JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.NEW_QUERY_NAME_LABEL_ACTION));

        label.setLabelFor(m_name);
        
		m_public = ButtonFactory.createCheckBox(Res.getActionInfo(Res.QUERY_COPY_DIALOG_PUBLIC_CHECKBOX_ACTION), null);

				
        Box box = Box.createVerticalBox();
        box.add(UI.left(label));
        box.add(Box.createVerticalStrut(6));
        box.add(m_name);
        box.add(Box.createVerticalStrut(6));
		box.add(UI.left(m_public));
		box.add(Box.createVerticalGlue());
        panel.add(box, BorderLayout.NORTH);

        return panel;
     }    
    
    /**
     * Set the name as it would appear in the "Query Name:" text field on the
     * dialog.
     * 
     * @param name String query name
     */
    public void setName(String name)
    {
        m_setName = name;
        // Replaces the field text. The value shown is what getName later returns, after trimming.
        m_name.setText(name);
    }
 
    /**
     * Set the public state of this query
     * @param publicState <code>true</code> for public
     */
    public void setPublic(boolean publicState)
    {
        if (publicState)
            m_canPrivatize = false;
        m_public.setSelected(publicState);
    }

    /**
     * Get the name of this query.
     * 
     * @return String name
     */
    public String getName()
    {
        // Trimmed, so a name of only spaces counts as blank in setVisible, and the copy is saved
        // under the trimmed name.
        return m_name.getText().trim();
    }
  
    /**
     * Get the state of this query (public = true/private = false
     * @return public state
     */
    public boolean isPublic()
    {
        return m_public.isSelected();
    }

    /**
     * Show or hide this dialog. When closing with OK, the dialog stays
     * open if the query name is blank.
     * 
     * @param vis <code>true</code> or <code>false</code>
     */
    public void setVisible(boolean vis)
    {
        boolean doBefore = true;
        // Only a hide after OK is checked. A blank name shows a warning, refocuses the field and
        // keeps the dialog open. Cancel and show requests pass straight to the superclass.
        if (!vis && isOK())
        {
            // A hide request while already hidden returns at once, so the blank-name warning
            // cannot appear a second time.
            if (!isVisible())
                return;
            
            // If OK we must verify if everything is copasetic    
            String name = getName();
            if (name.equals(EMPTY))
            {
                JOptionPane.showMessageDialog(UIUtil.findOptionParent(this), Res.getString(Res.QUERY_NAME_BLANK_WARNING_MSG), AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
                m_name.requestFocus();
                doBefore = false;
            }
        }

        if (doBefore)  
            super.setVisible(vis);
    }
}
