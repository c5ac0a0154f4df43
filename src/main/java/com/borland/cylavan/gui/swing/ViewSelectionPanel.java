package com.borland.cylavan.gui.swing;

import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.wizard.ViewTree;
import com.caltalix.cylavan.gui.wizard.ViewTreeNode;
import com.caltalix.cylavan.gui.wizard.WizardPanel;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionListener;

/**
 * This class provides a panel for selecting a View under a particular
 * server.  It also provides the ability to review a view's properties.
 */
public class ViewSelectionPanel extends WizardPanel
{
	private static final String INITIALIZE_COMMAND = "initialize";
	private static final String VIEW_SELECTION = "";
	private static final String EMPTY_STRING = "";

	private ViewTree m_tree;
	private JTextField m_name;
	private JTextArea m_description;
	private JTextArea m_area;
	private JCheckBox m_useNewFrame;
	private JLabel m_label;

	/**
	 * Optional; initialize() only fires it when it is set.
	 */
	private ActionListener m_initListener = null;

	/**
	 * Constructs a ViewSelectionPanel
	 * @param northeast component to display above the name and description, or null
	 */
	public ViewSelectionPanel(JComponent northeast)
	{
		this(northeast, false);
	}

	/**
	 * Constructs a ViewSelectionPanel
	 * @param northeast component to display above the name and description, or null
	 * @param addOpenInNewWindowCheckBox true to add a "Open view in new window" checkbox. 
	 */
	public ViewSelectionPanel(JComponent northeast, boolean addOpenInNewWindowCheckBox)
	{
		super(EMPTY_STRING);

		// Setup left and right side.

		// Left side aka - the VIEW TREE
		m_tree = new ViewTree();

        JScrollPane treePane = new JScrollPane(m_tree);
		JPanel treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());
		treePanel.add(treePane, BorderLayout.CENTER);
		// Leaves a 6 pixel gap between the tree and the right-hand panel.
		treePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
		treePane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		// Right side aka - NAME and DESCRIPTION
		m_name = createNameField();
		m_description = createDescriptionArea();
		
		// The checkbox exists only when requested; openNewWindow() treats its absence as false.
		if(addOpenInNewWindowCheckBox)
		    m_useNewFrame = new JCheckBox(Res.getString(Res.OPEN_VIEW_IN_NEW_WINDOW));

		JScrollPane descPane = new JScrollPane(m_description);
		// A 175 by 100 preferred size gives the description pane a fixed starting width for the
		// east side.
		descPane.setPreferredSize(new Dimension(175, 100));
		descPane.setBorder(
			BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(0, 0, 0, 0),
			BorderFactory.createBevelBorder(BevelBorder.LOWERED)));

		JPanel namePanel = new JPanel();
		namePanel.setLayout(new BorderLayout());
		namePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		namePanel.add(ButtonFactory.createLabel(
			Res.getActionInfo(Res.VIEW_NAME_SELECTION_LABEL_ACTION)), BorderLayout.NORTH);
		namePanel.add(m_name, BorderLayout.CENTER);

		JPanel descPanel = new JPanel();
		descPanel.setLayout(new BorderLayout());
		descPanel.add(ButtonFactory.createLabel(
			Res.getActionInfo(Res.VIEW_DESCRIPTION_SELECTION_LABEL_ACTION)), BorderLayout.NORTH);
		descPanel.add(descPane, BorderLayout.CENTER);

		JPanel nameDescPanel = new JPanel();
		nameDescPanel.setLayout(new BorderLayout());
		nameDescPanel.add(namePanel, BorderLayout.NORTH);
		nameDescPanel.add(descPanel, BorderLayout.CENTER);

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BorderLayout());
		rightPanel.setBorder(BorderFactory.createEmptyBorder());
		if (northeast != null)
		{
			rightPanel.add(northeast, BorderLayout.NORTH);
			icon = null; // no wizard icon when a northeast component is shown
		} 

		rightPanel.add(nameDescPanel, BorderLayout.CENTER);

		m_area = new EOLTextArea(Res.getString(Res.SELECT_VIEW_TO_FINISH_NOTE));
		m_area.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		m_area.setLineWrap(true);
		m_area.setWrapStyleWord(true);
		m_area.setEditable(false);
		m_area.setForeground(Color.black);
		m_area.setBackground(getBackground());
		m_area.setFont(getFont());

		m_label = ButtonFactory.createLabel(
			Res.getActionInfo(Res.VIEW_TREE_LABEL_ACTION));
		m_label.setLabelFor(m_tree);

		Box vert = Box.createVerticalBox();
		// The hint text is only placed in the layout without a northeast component, though setHint
		// still updates it.
		if (northeast == null)
		{	
			vert.add(m_area);
			vert.add(Box.createVerticalStrut(6));
		}
		vert.add(UI.left(m_label));

		JPanel bigPanel = new JPanel();
		bigPanel.setLayout(new BorderLayout());
		bigPanel.add(treePanel, BorderLayout.CENTER);
		if(addOpenInNewWindowCheckBox)
		    bigPanel.add(m_useNewFrame, BorderLayout.SOUTH);
		
		JPanel finPanel = new JPanel();
		finPanel.setLayout(new BorderLayout());
		finPanel.add(vert, BorderLayout.NORTH);
		finPanel.add(bigPanel, BorderLayout.CENTER);
		finPanel.add(rightPanel, BorderLayout.EAST);
		add(finPanel, BorderLayout.CENTER);
	}
	
	public boolean openNewWindow() {
	    return m_useNewFrame != null && m_useNewFrame.isSelected();
	}
	
	public void addTreeSelectionMouseListener(MouseListener listener) {
	    m_tree.addMouseListener(listener);
	}

	/**
	 * @return the selected view of the user - can be null
	 */
	public View getSelectedView()
	{
		return m_tree.getSelectedView();
	}

	/**
	 * Creates the JTextField for the view's name.
	 * Has the right color and initial text.
	 */
	private JTextField createNameField()
	{
		// Assigns the field itself as well as returning it; the constructor's assignment stores
		// the same object.
		m_name = UIUtil.createTextField(EMPTY_STRING);
		m_name.setEditable(false);
		m_name.setForeground(Color.black);
		m_name.setBackground(getBackground());
		m_name.setFont(getFont());
		return m_name;
	}

	/**
	 * Creates the JTextArea for the view's description
	 * Has the right color and initial text.
	 */
	private JTextArea createDescriptionArea()
	{
		m_description = UIUtil.createWordWrap(EMPTY_STRING);
		m_description.setBackground(getBackground());
		m_description.setFont(getFont());
		return m_description;
	}

	/**
	 * Update the name and description labels when a new view
	 * is selected.
	 */
	public void resetFields()
	{
		View view = m_tree.getSelectedView();
		if (view != null)
		{
			m_name.setText(view.getName());
			// Inaccessible views show the access-prohibited message instead of their description.
			if (view.isAccessible())
				m_description.setText(view.getDescription());
			else
				m_description.setText(Res.getString(Res.ACCESS_PROHIBITED_ERROR_MSG));
		}
		else
		{
			m_name.setText(EMPTY_STRING);
			m_description.setText(EMPTY_STRING);
		}
	}

	public void updateViewList(View def)
	{
		m_tree.updateViewList(def);
	}

	public void setInitializeListener(ActionListener listener)
	{
		m_initListener = listener;
	}
	
	public void setHint(String hint)
	{
	    m_area.setText(hint);
	}

	public void initialize()
	{
		if (m_initListener != null)
			m_initListener.actionPerformed(new ActionEvent(this, 0, INITIALIZE_COMMAND));
		
		// focus the tree once pending events on the EDT are handled
		SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                m_tree.requestFocusInWindow();                
            }
		    
		});
	}

	public boolean isSelectionEnabled()
	{
		// Be careful when changing not to throw an exception!
		Object selectedNode = m_tree.getLastSelectedPathComponent();
		// Only a node holding an accessible View enables selection; any other node, or no
		// selection, yields false.
		if (selectedNode instanceof ViewTreeNode)
		{
			ViewTreeNode node = (ViewTreeNode)selectedNode;
			if (node.getUserObject() instanceof View)
			{
				View it = (View)node.getUserObject();
				if (it.isAccessible())
					return true;
			}
		}
		return false;
	}

	public boolean canProceed()
	{
		return true;
	}
	
	public void addTreeSelectionListener(TreeSelectionListener listener) {
	    m_tree.addTreeSelectionListener(listener);
	}
	
	public JTree getTree() {
	    return m_tree;
	}

	/**
	 * Opens and expands nodes in the tree until the view is selected,
	 * then scrolls the selection into view.
	 */
	public void selectView(View view)
	{
		m_tree.selectView(view);
		// If the view was not selected, the selection path is null and JTree does not scroll.
		m_tree.scrollPathToVisible(m_tree.getSelectionPath());
	}
}
