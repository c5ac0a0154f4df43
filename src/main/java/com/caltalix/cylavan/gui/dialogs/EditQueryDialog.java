/*
 * Modal-style Swing dialog for editing a query: a name, a public flag, and a tree of logical nodes
 * (AND, OR, NOT) whose leaves are conditions. The constructor makes a working copy of the query's
 * root node. The tree, the logic buttons and the field/operator/value controls all edit only that
 * copy, and only Save writes it back into the Query and calls update(). Selecting something in the
 * tree calls setLogicAndConditionValues, which enables buttons and loads a selected condition into
 * the controls. Changing the field or operator calls setPossibleValues, which swaps in an editor
 * suited to the property type. After the dialog hides, callers read isOK, getQuery and
 * getForceRefreshList.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.ListItem;
import com.borland.cylavan.gui.model.PropertySortCompare;
import com.borland.cylavan.gui.model.QueryOp;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.EOLTextArea;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.view.ApplicationName;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.utility.DateTimeChooser;
import com.caltalix.cylavan.gui.utility.DoubleField;
import com.caltalix.cylavan.gui.utility.LengthLimitField;
import com.caltalix.cylavan.gui.utility.LongField;
import com.caltalix.cylavan.gui.utility.NumberField;
import com.caltalix.cylavan.gui.utility.SingleLineTextField;
import com.caltalix.cylavan.gui.utility.StDragSource;
import com.caltalix.cylavan.gui.utility.StDropTarget;
import com.caltalix.cylavan.gui.utility.TimeSpanChooser;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.utility.Workarounds;
import com.cylavan.BooleanProperty;
import com.cylavan.ContentProperty;
import com.cylavan.DateProperty;
import com.cylavan.DateTimeProperty;
import com.cylavan.DoubleProperty;
import com.cylavan.EnumeratedProperty;
import com.cylavan.IntegerProperty;
import com.cylavan.LongIntegerProperty;
import com.cylavan.MapProperty;
import com.cylavan.ObjectArrayProperty;
import com.cylavan.ObjectProperty;
import com.cylavan.Property;
import com.cylavan.Query;
import com.cylavan.QueryNode;
import com.cylavan.QueryPart;
import com.cylavan.QueryPart.Relation;
import com.cylavan.SupportedFeatures;
import com.cylavan.TextProperty;
import com.cylavan.TimeSpanProperty;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;
import com.borland.cylavan.impl.util.TimeSpan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Dialog for creating SDK Queries
 * 
 */
public class EditQueryDialog extends NestedDialog {
	private static Log m_logger = LogFactory.getLogger(EditQueryDialog.class);
	// empty string - shared instance.
	private final static String EMPTY = "";

	/**
	 * Logical-node buttons. setLogicAndConditionValues enables them only while a QueryNode is
	 * selected in the tree and disables them for a selected condition.
	 */
	private JButton m_and;
	private JButton m_or;
	private JButton m_not;
	private JButton m_andOr;
	private JButton m_remove;
	
	/**
	 * Condition buttons. Add and Modify build a QueryPart from the current field, operator and
	 * value. Their enabled state is set by updateFromFields, updateAddEnabled and the tree
	 * selection, and Delete is enabled only while a QueryPart is selected.
	 */
	private JButton m_add;
	private JButton m_modify;
	private JButton m_delete;
	private JButton m_view;
	private JButton m_save;
	private JButton m_cancel;
	
	/**
	 * Built as a LengthLimitField capped at 254 characters in createQueryPanel; on save its
	 * trimmed text becomes the query name and must not be blank.
	 */
	private JTextField m_name;
	/**
	 * Disabled for a query that is not new, so only a new query can have its public flag chosen
	 * freely.
	 */
	private JCheckBox m_public;
	private JComboBox m_fields;
	private JComboBox m_operator;
	private SingleLineTextField m_valueText; // value field for simple queries
	private JComboBox m_valueCombo; // value field for list queries
	private NumberField m_valueIntField; // value field for Integer queries
	private DoubleField m_valueDoubleField; // value field for Double queries
	private LongField m_valueLongField; // value field for Long queries
	private DateTimeChooser m_valueDateTimeChooser; // value field for DateTime queries
	private TimeSpanChooser m_valueTimeSpanChooser; // value field for TimeSpan queries
	/**
	 * The key and value boxes are put into m_valueBox only while m_valueKeyValueBoxShowing is
	 * true, which setPossibleValues sets just for a MapProperty whose operator is
	 * KEY_CONTAINS_VALUE; the operator listener compares that flag with the newly chosen operator
	 * to decide whether to rebuild.
	 */
	private Box m_mapKeyBox; // key label & key value for Query map fields (keyValue)
	private Box m_mapValueBox; // value label & value value for Query map fields (keyValue)
	// these are used in conjuction with the mapKeyBox and MapValueBox
	private boolean m_valueKeyValueBoxShowing = false;
	/**
	 * Read only for the key-contains-value map relation: createQueryPartFromSelection packs the
	 * two texts as Object[]{key, value}, and resetCondition splits a stored pair back into them.
	 */
	private SingleLineTextField m_valueKeyTextField;
	private SingleLineTextField m_valueValueTextField;
	
	private JCheckBox m_advanced;
	private JCheckBox m_showDeleted;
	private JCheckBox m_alpha;
	/**
	 * m_currentEnums holds the value list in its server order for enumerated (non-boolean) and
	 * group fields and is null for every other field, which makes showAlphabeticalEnums do
	 * nothing. m_alphaEnums is a lazily built sorted copy that is reset to null whenever a new
	 * list is loaded.
	 */
	private ListItem[] m_currentEnums = null;
	private ListItem[] m_alphaEnums = null;
	private JLabel m_valueLabel;
	/**
	 * The editor area whose contents setPossibleValues replaces. When a label is present it sits
	 * at index 0 and the editor at index 1, and the operator listener relies on index 1 to tell
	 * the date chooser from the number field.
	 */
	private Box m_valueBox;

	private QueryTree m_tree;
	private Query m_qinfo;
	/**
	 * All tree edits, drag-and-drop moves and logic-button changes act on this node, so cancelling
	 * leaves the Query's own node untouched. Save hands this same object to setQueryNode.
	 */
	private QueryNode m_queryCopy; // working copy of Query.getQueryNode().
	/**
	 * Becomes true only after Save passes every check and update() succeeds; closing the window,
	 * Cancel and Escape set it false.
	 */
	private boolean m_isOK = false;
	private Window m_owner; 
	private com.cylavan.Type m_type;

	private View m_viewContext;

	/**
	 * m_nonAdvancedProps is a subset of m_advancedProps, and both are filled once by configureData
	 * with shared wrapper instances. That sharing lets showAdvanced keep the selected field,
	 * because contains() finds the same object in the other list.
	 */
	private Vector m_nonAdvancedProps = new Vector();
	private Vector m_advancedProps = new Vector();

	private JPanel m_advancedBox;

	/**
	 * Set when update() throws during Save so the caller knows to reload its list even though the
	 * dialog reports failure.
	 */
	private boolean m_forceRefreshList = false;

	private JPanel m_queryPanel;

	/**
	 * Both user lists are filled once by configureDeletedUsers and start with a no-user item and a
	 * me item; m_allUsers also holds users marked deleted, with relabelled text.
	 */
	private Vector m_nonDeletedUsers = new Vector();

	private Vector m_allUsers = new Vector();

	/**
	 * Error and message display for this dialog. Handler arguments that carry an OK/Cancel option
	 * array return the option the user chose.
	 */
	private ErrorHandlerImpl m_handler = new ErrorHandlerImpl(this);

	/**
	 * Drag-and-drop support attached to the query tree in createQueryPanel. It is held in fields
	 * so both objects stay referenced for the dialog's lifetime.
	 */
	private StDropTarget m_dropTarget;
	private StDragSource m_dragSource;

	/**
	 * Create a new EditQueryDialog.
	 * 
	 * @param owner
	 *            The parent of this dialog.
	 * @param title
	 *            The title to be shown in the dialog.
	 * @param info
	 *            The Query object of information to be edited.
	 * @param view
	 *            The View context related to this query.
	 * @param type
	 *            The type to which this query is related.
	 * @param props
	 *            The properties supported by the object type.
	 */
	public EditQueryDialog(NestedDialog owner, String title, Query info,
			View view, com.cylavan.Type type, Property[] props) {
		// Fields are assigned before init() because createQueryPanel and
		// createLogicAndConditionPanel read m_qinfo, m_queryCopy and the property vectors.
		super(owner, title, true);
		m_owner = owner;
		m_type = type;
		// A null query yields a new one with an empty name and an empty AND root. The type must be
		// a ViewMember.Type here, or the cast throws ClassCastException.
		if (info == null) {
			m_qinfo = new Query((ViewMember.Type) type, false, EMPTY,
					new QueryNode(QueryNode.Operator.AND));
		} else {
			m_qinfo = info;
		}
		// Working on a copy means edits survive only if Save writes them back; Cancel simply
		// discards m_queryCopy.
		m_queryCopy = m_qinfo.getQueryNode().copyQueryNode();
		m_viewContext = view;

		// This must run before init(), since m_fields is built directly on m_nonAdvancedProps and
		// would otherwise start empty.
		configureData(props);

		init();
	}

	/**
	 * Initialize the dialog.
	 */
	public void init() {
		setName("EditQueryDialogID");
		// Closing from the title bar counts as a cancel: m_isOK is cleared and the dialog is
		// hidden rather than disposed.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				m_isOK = false;
				setVisible(false);
			}
		});

		// Create the main panel
		getContentPane().setLayout(new BorderLayout());
		JPanel buttonPanel = createButtonPanel();
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(m_queryPanel = createQueryPanel(),
				BorderLayout.CENTER);

		// JComboBox selects the first element of a non-empty Vector, so the first non-advanced
		// field starts selected and this loads its operators and value editor. With no properties
		// the index is -1 and the condition controls start disabled.
		updateFromFields();

		// An existing query's public flag cannot be toggled here; Save also separately refuses a
		// public-to-private change.
		if (!m_qinfo.isNew()) {
			// This field is read-only once a Query is updated.
			m_public.setEnabled(false);
		}

		// Pack the dialog and center it relative to its owner
		pack();
		setLocationRelativeTo(m_owner);
	}

	/**
	 * Create the button panel portion of this dialog.
	 */
	public JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		m_view = ButtonFactory
				.createButton(
						Res.getActionInfo(Res.QUERY_DIALOG_VIEW_AS_TEXT_BUTTON_ACTION),
						null);
		m_view.setName("EditQueryDialogViewButtonID");
		m_view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					// Walks the working tree before showing the readable text. The returned node
					// does not block the text view, but any exception from the walk or the display
					// goes to the error handler.
					badQueryNode(m_queryCopy, true);
					showTextVersion();
				} catch (Exception e) {
					m_handler.handleError(null, null, e, null, null, 0, 0, 1);
				}
			}
		});
		m_view.setEnabled(true);

		m_save = ButtonFactory.createButton(
				Res.getActionInfo(Res.QUERY_DIALOG_SAVE_BUTTON_ACTION), null);
		m_save.setName("EditQueryDialogSaveButtonID");
		// Save checks, in order, a non-blank trimmed name, no public-to-private change on an
		// existing query, and a structurally valid tree, stopping with a message at the first
		// failure. Only then does it write name, public flag and node into m_qinfo and call
		// update(), hiding the dialog on success.
		m_save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					// Get a temporary copy in case of failure in update.
					Query tempCopy = m_qinfo.copy();

					// Name cannot be blank.
					if (m_name.getText().trim().equals(EMPTY)) {
						m_handler
								.handleMessage(
										null,
										Res
												.getString(Res.QUERY_NAME_BLANK_WARNING_MSG),
										null, 0, 0, 0);
						m_name.requestFocus();
						return;
					}

					// Changing from public to private.
					if (!m_qinfo.isNew()
							&& (!m_public.isSelected() && m_qinfo.isPublic())) {
						m_handler
								.handleMessage(
										null,
										Res
												.getString(Res.QUERY_PRIVATIZE_WARNING_MSG),
										null, 0, 0, 0);
						m_public.requestFocus();
						return;
					}

					// Configure the query, then check it here separately.
					QueryNode bad = badQueryNode(m_queryCopy, true);
					if (bad != null) {
						m_tree.selectQueryNode(bad);

						String msg = EMPTY;

						// Picks the message by operator: a NOT node fails only on its child count,
						// while an AND or OR node fails for having too few children.
						if (bad.getOperator() == QueryNode.Operator.NOT) {
							msg = Res.getString(Res.QUERY_INVALID_NOT_ERROR_MESSAGE);
						} else {
							msg = Res.getString(Res.QUERY_INCOMPLETE_NODE_ERROR_MSG);
						}

						m_handler.handleMessage(null, msg, null, 0, 0, 1);
						return;
					}

					// If it doesn't exist, we create it.
					m_qinfo.setName(m_name.getText().trim());
					// makePublic is called only when the box is ticked; an unticked box on a new
					// query makes no call at all.
					if (m_public.isSelected()) {
						m_qinfo.makePublic();
					}
					// The working copy itself is stored in the Query, so later edits in this
					// dialog would change it too; it is set after the name so update() sends all
					// three changes together.
					m_qinfo.setQueryNode(m_queryCopy);

					try {
						m_qinfo.update();
					} catch (Exception ue) {
						// Restores the snapshot taken before the name, flag and node were written,
						// so getQuery returns the pre-save state after a failed update.
						m_qinfo = tempCopy;
						
						m_handler.handleError(null, null, ue, null, null, 0, 0,
								1);
						// The dialog stays open after a failed update so the user can correct and
						// retry, while the flag tells the caller the server state may have
						// changed.
						m_forceRefreshList = true;
						return;
					}
				
					// This dialog is OK.
					m_isOK = true;
					setVisible(false);
				} catch (Exception e) {
					m_handler.handleError(null, null, e, null, null, 0, 0, 1);
				}
			}
		});

		m_cancel = ButtonFactory
				.createButton(
						Res.getActionInfo(Res.CANCEL_BUTTON_ACTION),
						null);
		m_cancel.setName("EditQueryDialogCancelButtonID");
		// One action serves both the Cancel button and the Escape key, so both leave m_isOK false.
		AbstractAction cancelAction = new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				m_isOK = false;
				setVisible(false);
			}
		};
		m_cancel.addActionListener(cancelAction);
		setEscapeAction(cancelAction);

		UIUtil.makeSameSize(new JComponent[] { m_view, m_save, m_cancel });

		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalGlue());
		box.add(m_view);
		box.add(Box.createHorizontalStrut(6));
		box.add(m_save);
		box.add(Box.createHorizontalStrut(6));
		box.add(m_cancel);
		box.add(Box.createHorizontalGlue());

		buttonPanel.add(box, BorderLayout.CENTER);

		return buttonPanel;
	}

	/**
	 * Lets the caller reset or preset the refresh flag that a failed Save sets.
	 */
	public void setForceRefreshList(boolean forceRefreshList) {
		m_forceRefreshList = forceRefreshList;
	}

	public boolean getForceRefreshList() {
		return m_forceRefreshList;
	}

	/**
	 * Construct the query panel from its component parts.
	 */
	public JPanel createQueryPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));

		JLabel nameLabel = ButtonFactory.createLabel(Res
				.getActionInfo(Res.QUERY_NAME_LABEL_ACTION));

		m_name = new LengthLimitField(m_qinfo.getName(), 254);
		m_name.setName("EditQueryDialogNameTextID");
		nameLabel.setLabelFor(m_name);

		m_public = ButtonFactory
				.createCheckBox(
						Res.getActionInfo(Res.QUERY_DIALOG_PUBLIC_CHECKBOX_ACTION),
						null);
		m_public.setName("EditQueryDialogPublicCheckID");
		m_public.setSelected(m_qinfo.isPublic());

		Box nameBox = Box.createHorizontalBox();
		nameBox.add(nameLabel);
		nameBox.add(Box.createHorizontalStrut(6));
		nameBox.add(m_name);
		nameBox.add(Box.createHorizontalStrut(12));
		nameBox.add(m_public);

		//
		// Insert box.
		//
		JPanel temp = new JPanel();
		temp.setLayout(new BorderLayout());

		String queryTitle = Res.getString(Res.QUERY_TITLE_BORDER);

		temp.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(BorderFactory.createEtchedBorder(),
						queryTitle), BorderFactory
				.createEmptyBorder(0, 6, 6, 6)));

		Box box = Box.createVerticalBox();
		box.add(UI.left(nameBox));
		box.add(Box.createVerticalStrut(6));

		temp.add(box, BorderLayout.NORTH);

		//
		// Query Tree
		//
		m_tree = new QueryTree(this, m_qinfo.getType(), m_queryCopy);
		// The tree is built over m_queryCopy, so node additions, removals and replacements through
		// it change the working copy directly.
		m_tree.setName("EditQueryDialogQueryTreeID");
		
		// Every branch starts expanded; the selection listener then drives which controls are
		// enabled and what the condition area shows.
		m_tree.expandAll();
		m_tree.addTreeSelectionListener(new TreeEnableAction());
		// The drop target and drag source make tree nodes movable by drag. The allowed action
		// comes from Workarounds.getDNDCopyOrMove.
		m_dropTarget = new StDropTarget(m_tree);
		m_dragSource = new StDragSource(m_tree, Workarounds.getDNDCopyOrMove());
		
		//
		// Create the Scroll pane
		//
		JScrollPane pane = new JScrollPane(m_tree);
		pane.setPreferredSize(new Dimension(400, 200));
		pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		
		temp.add(pane, BorderLayout.CENTER);

		//
		// Insert the logic components.
		//
		panel.add(temp, BorderLayout.CENTER);
		panel.add(createLogicAndConditionPanel(), BorderLayout.SOUTH);

		return panel;
	}

	public JPanel createLogicAndConditionPanel() {

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
		//
		// Logic Panel.
		//
		m_and = ButtonFactory
				.createButton(
						Res.getActionInfo(Res.QUERY_DIALOG_AND_BUTTON_ACTION),
						null);
		m_and.setName("EditQueryDialogAndButtonID");
		m_and.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				m_logger.debug("Should be adding AND node");
				// A new logical node is added through the tree and then selected. Selecting it
				// fires the tree listener, which clears the condition area and enables the logic
				// buttons.
				QueryNode node = new QueryNode(QueryNode.Operator.AND);
				m_tree.addNode(node);
				m_tree.selectQueryNode(node);
			}
		});

		m_or = ButtonFactory
				.createButton(
						Res.getActionInfo(Res.QUERY_DIALOG_OR_BUTTON_ACTION),
						null);
		m_or.setName("EditQueryDialogOrButtonID");
		m_or.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				QueryNode node = new QueryNode(QueryNode.Operator.OR);
				m_tree.addNode(node);
				m_tree.selectQueryNode(node);
			}
		});

		m_not = ButtonFactory
				.createButton(
						Res.getActionInfo(Res.QUERY_DIALOG_NOT_BUTTON_ACTION),
						null);
		m_not.setName("EditQueryDialogNotButtonID");
		m_not.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				QueryNode node = new QueryNode(QueryNode.Operator.NOT);
				m_tree.addNode(node);
				m_tree.selectQueryNode(node);
			}
		});

		m_andOr = ButtonFactory
				.createButton(
						Res
								.getActionInfo(Res.QUERY_DIALOG_AND_OR_NOT_BUTTON_ACTION),
						null);
		m_andOr.setName("EditQueryDialogAndOrButtonID");
		m_andOr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Cycles the selected node's operator AND, then OR, then NOT, then back to AND; a
				// selected condition or an empty selection is ignored. Turning an AND with two
				// children into NOT makes Save reject it, since badQueryNode requires exactly one
				// child under NOT.
				Object selectedObject = m_tree.getSelectedObject();
				if (selectedObject == null || !(selectedObject instanceof QueryNode))
					return;

				QueryNode qn = (QueryNode) selectedObject;
				if (qn.getOperator() == QueryNode.Operator.AND) {
					qn.setOperator(QueryNode.Operator.OR);
				} else if (qn.getOperator() == QueryNode.Operator.OR) {
					qn.setOperator(QueryNode.Operator.NOT);
				} else if (qn.getOperator() == QueryNode.Operator.NOT) {
					qn.setOperator(QueryNode.Operator.AND);
				}
				m_tree.selectedNodeChanged();
			}
		});

		m_remove = ButtonFactory
				.createButton(
						Res.getActionInfo(Res.QUERY_DIALOG_REMOVE_BUTTON_ACTION),
						null);
		m_remove.setName("EditQueryDialogRemoveButtonID");
		m_remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The root node cannot be removed; any other node is removed only after the user
				// picks OK in the confirmation.
				if (m_tree.getRootNode().equals(m_tree.getSelectedNode())) {
					m_handler.handleMessage(null, Res
							.getString(Res.QUERY_ROOT_DELETE_WARNING_MSG),
							null, 0, 0, 0);
				} else {
					ErrorHandlerOption ret = m_handler
							.handleMessage(
									null,
									Res
											.getString(Res.QUERY_DELETE_WARNING_MSG),
									new ErrorHandlerOption[] {
											ErrorHandlerOption.OK,
											ErrorHandlerOption.CANCEL }, 1, 1,
									0);

					if (ret == ErrorHandlerOption.OK) {
						m_tree.removeSelectedNode();
					}
				}
			}
		});

		Box logicBox = Box.createHorizontalBox();
		logicBox.add(m_and);
		logicBox.add(Box.createHorizontalStrut(6));
		logicBox.add(m_or);
		logicBox.add(Box.createHorizontalStrut(6));
		logicBox.add(m_not);
		logicBox.add(Box.createHorizontalStrut(6));
		logicBox.add(m_andOr);
		logicBox.add(Box.createHorizontalStrut(6));
		logicBox.add(m_remove);
		logicBox.add(Box.createHorizontalGlue());

		JPanel logicPanel = new JPanel();
		logicPanel.setLayout(new BorderLayout());
		String logicTitle = Res.getString(Res.LOGICAL_NODE_TITLE_BORDER);
		logicPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(BorderFactory.createEtchedBorder(),
						logicTitle), BorderFactory
				.createEmptyBorder(0, 6, 6, 6)));

		logicPanel.add(logicBox, BorderLayout.NORTH);

		//
		// QueryPart panel - field, operator and value combos - buttons
		//
		// Field & Operator Combo's
		//
		JLabel fieldLabel = ButtonFactory.createLabel(Res
				.getActionInfo(Res.QUERY_FIELD_LABEL_ACTION));

		// The combo is built on the m_nonAdvancedProps Vector itself; showAdvanced later replaces
		// the model with a fresh DefaultComboBoxModel over one of the two vectors.
		m_fields = new JComboBox(m_nonAdvancedProps);
		m_fields.setName("EditQueryDialogFieldsComboID");
		// Items are PropertyWrapper objects, so the renderer replaces their default text with the
		// property's display name.
		m_fields.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean callHasFocus) {
				super.getListCellRendererComponent(list, value, index,
						isSelected, callHasFocus);
				if (value instanceof PropertyWrapper) {
					PropertyWrapper field = (PropertyWrapper) value;
					setText(SDKDisplayNames.getPropertyDisplayName(field
							.getProperty()));
				}
				return this;
			}
		});
		// Any change of field, including a programmatic one from resetCondition or showAdvanced,
		// reloads the operator list and rebuilds the value editor.
		m_fields.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateFromFields();
			}
		});
		fieldLabel.setLabelFor(m_fields);

		Box fieldBox = Box.createVerticalBox();
		fieldBox.add(UI.left(fieldLabel));
		fieldBox.add(UI.left(m_fields));

		JLabel operatorLabel = ButtonFactory.createLabel(Res
				.getActionInfo(Res.QUERY_OPERATOR_LABEL_ACTION));

		m_operator = new JComboBox();
		m_operator.setName("EditQueryDialogOperatorComboID");
		// Rebuilds the value editor only when the chosen operator needs a different kind of
		// editor, because setPossibleValues resets values to defaults and would discard what the
		// user typed. For example, a date field moving from an equality operator to a days-based
		// one has the date chooser at index 1 rather than a DoubleField, so update becomes true.
		// The listener expects a field to be selected, since field.getProperty() is called without
		// a null check.
		m_operator.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				PropertyWrapper field = (PropertyWrapper) m_fields
						.getSelectedItem();
				Property prop = field.getProperty();

				if (prop != null) {
					boolean shouldBeConfiguredForKeyValue = false;
					boolean update = false;

					// If this is a MapProperty and we're using key value - see
					// if the current box is configured for that.
					if (prop instanceof MapProperty) {
						// For map fields, only KEY_CONTAINS_VALUE needs the key and value boxes;
						// every other map relation uses the plain text field.
						QueryOp op = (QueryOp) m_operator.getSelectedItem();
						if (op != null
								&& op.getCode() == Relation.KEY_CONTAINS_VALUE
										.getID()) {
							shouldBeConfiguredForKeyValue = true;
						}
					}

					// Something has changed so update the UI
					if (m_valueKeyValueBoxShowing != shouldBeConfiguredForKeyValue) {
						// The map case needs a rebuild only when the key/value layout shown
						// differs from the one the new operator needs.
						update = true;
					}

					if (prop instanceof DateTimeProperty
							|| prop instanceof DateProperty) {
						QueryOp op = (QueryOp) m_operator.getSelectedItem();
						if (op != null) {
							// Duration relations take a whole number entered in the double field,
							// while other date relations take a date chooser; the component count
							// check skips a value box that holds only its label.
							if (ItemPropUtil.isTimeDuration(op.getCode())) {
								// if the second item (index 1) in this box is
								// not
								// a DoubleField, update the UI.
								if (m_valueBox.getComponentCount() > 1
										&& !(m_valueBox.getComponent(1) instanceof DoubleField))
									update = true;
							} else {
								// if the second item (index 1) in this box is
								// not
								// a DateTime Chooser, update the UI.
								if (m_valueBox.getComponentCount() > 1
										&& !(m_valueBox.getComponent(1) instanceof DateTimeChooser))

									update = true;
							}
						}
					}

					// The local panel is revalidated so the swapped-in editor gets laid out
					// immediately.
					if (update) {
						setPossibleValues();
						panel.revalidate();
						panel.repaint();
					}
				}
			}
		});

		operatorLabel.setLabelFor(m_operator);

		Box operatorBox = Box.createVerticalBox();
		operatorBox.add(UI.left(operatorLabel));
		operatorBox.add(UI.left(m_operator));

		//
		// Value stuff
		//
		m_valueLabel = ButtonFactory.createLabel(Res
				.getActionInfo(Res.QUERY_VALUE_LABEL_ACTION));

		// Every possible value editor is created once here; setPossibleValues only moves one of
		// them into m_valueBox at a time.
		m_valueText = new SingleLineTextField();
		m_valueText.setName("EditQueryDialogValueTextID");
		m_valueLabel.setLabelFor(m_valueText);

		m_valueCombo = new JComboBox();
		m_valueCombo.setName("EditQueryDialogValueComboID");

		m_valueIntField = new NumberField();
		m_valueIntField.setName("EditQueryDialogValueIntID");
		m_valueIntField.setNegativePossible(true);

		m_valueDoubleField = new DoubleField();
		m_valueDoubleField.setName("EditQueryDialogValueDoubleID");

		m_valueLongField = new LongField();
		m_valueLongField.setName("EditQueryDialogValueLongID");

		// The chooser starts at the current moment; for date-only fields setPossibleValues hides
		// its time part.
		m_valueDateTimeChooser = new DateTimeChooser(new Date());
		m_valueDateTimeChooser.setName("EditQueryDialogValueDateID");

		m_valueTimeSpanChooser = new TimeSpanChooser();
		m_valueTimeSpanChooser.setName("EditQueryDialogValueTimeSpanID");

		// build the key and value textfields and labels
		m_valueKeyTextField = new SingleLineTextField();

		// The key and value labels are sized together so the two text fields line up in the
		// key/value layout.
		JLabel keyLabel = ButtonFactory.createLabel(Res
				.getActionInfo(Res.EDIT_QUERY_KEY_LABEL_ACTION));

		keyLabel.setLabelFor(m_valueKeyTextField);
		JLabel valueLabel = ButtonFactory.createLabel(Res
				.getActionInfo(Res.EDIT_QUERY_VALUE_LABEL_ACTION));

		// make the labels the same size
		UIUtil.makeSameSize(new JComponent[] { keyLabel, valueLabel });

		// pack the key label and text field into its own horizontal box
		m_mapKeyBox = Box.createHorizontalBox();
		m_mapKeyBox.add(keyLabel);
		m_mapKeyBox.add(Box.createHorizontalStrut(6));
		m_mapKeyBox.add(m_valueKeyTextField);

		// Do same for value
		m_valueValueTextField = new SingleLineTextField();
		valueLabel.setLabelFor(m_valueValueTextField);

		m_mapValueBox = Box.createHorizontalBox();
		m_mapValueBox.add(valueLabel);
		m_mapValueBox.add(Box.createHorizontalStrut(6));
		m_mapValueBox.add(m_valueValueTextField);

		// The box initially holds the label and plain text field, the same layout
		// setPossibleValues uses for text-style fields.
		m_valueBox = Box.createVerticalBox();
		m_valueBox.add(UI.left(m_valueLabel));
		m_valueBox.add(UI.left(m_valueText));

		// Choosing a value from the combo updates Add and Modify, which for combo-based fields
		// depend on there being a selection.
		m_valueCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateAddEnabled();
			}
		});

		// Make all the combo boxes the same size.
		m_valueText.setPreferredSize(new Dimension(m_valueDateTimeChooser
				.getPreferredSize().width, m_valueText.getPreferredSize().height));

		// Field and operator combos are fixed at width 100; makeSameSize then aligns them with the
		// value editors, whose width follows the date chooser.
		m_fields.setMaximumSize(new Dimension(100, m_fields
				.getPreferredSize().height));
		m_operator.setMaximumSize(new Dimension(100, m_operator
				.getPreferredSize().height));
		m_fields.setPreferredSize(new Dimension(100, m_fields
				.getPreferredSize().height));
		m_operator.setPreferredSize(new Dimension(100, m_operator
				.getPreferredSize().height));

		UIUtil.makeSameSize(new JComponent[] { m_fields, m_operator,
				m_valueText, m_mapKeyBox, m_mapValueBox, m_valueCombo,
				m_valueIntField, m_valueDoubleField, m_valueLongField });

		Box top = Box.createHorizontalBox();
		top.add(fieldBox);
		top.add(Box.createHorizontalStrut(6));
		top.add(operatorBox);
		top.add(Box.createHorizontalStrut(6));
		top.add(m_valueBox);

		m_advanced = ButtonFactory.createCheckBox(Res
				.getActionInfo(Res.QUERY_DIALOG_ADVANCED_FIELDS_CHECKBOX_ACTION),
				null);
		m_advanced.setName("EditQueryDialogAdvancedCheckID");

		// These three checkboxes change only the lists shown: the advanced fields, the deleted
		// users and the alphabetical order of enum values.
		m_advanced.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showAdvanced(m_advanced.isSelected());
			}
		});

		m_showDeleted = ButtonFactory
				.createCheckBox(
						Res
								.getActionInfo(Res.QUERY_DIALOG_SHOW_DELETED_USERS_CHECKBOX_ACTION),
						null);
		m_showDeleted.setName("EditQueryDialogShowDeletedCheckID");
		m_showDeleted.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showDeletedUsers(m_showDeleted.isSelected());
			}
		});

		m_alpha = ButtonFactory.createCheckBox(Res
				.getActionInfo(Res.QUERY_DIALOG_ALPHABETICAL_CHECKBOX_ACTION),
				null);
		m_alpha.setName("EditQueryDialogAlphaCheckID");
		m_alpha.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showAlphabeticalEnums(m_alpha.isSelected());
			}
		});

		m_add = ButtonFactory.createButton(Res.getActionInfo(Res.QUERY_DIALOG_ADD_BUTTON_ACTION), null);
		m_add.setName("EditQueryDialogAddButtonID");
		m_add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				addNewQueryPart();
			}
		});
		// Add starts disabled and is enabled by updateFromFields once a field is selected; Modify
		// and Delete wait for a condition to be selected in the tree.
		m_add.setEnabled(false);

		m_modify = ButtonFactory.createButton(Res.getActionInfo(Res.QUERY_DIALOG_MODIFY_BUTTON_ACTION), null);
		m_modify.setName("EditQueryDialogModifyButtonID");
		m_modify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				modifyQueryPart();
			}
		});
		m_modify.setEnabled(false);

		m_delete = ButtonFactory.createButton(Res.getActionInfo(Res.QUERY_DIALOG_DELETE_BUTTON_ACTION), null);
		m_delete.setName("EditQueryDialogDeleteButtonID");
		m_delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Only a selected condition can be deleted here; logical nodes use Remove. The
				// confirmation quotes the condition's display text.
				Object selectedObject = m_tree.getSelectedObject();
				if (selectedObject == null || !(selectedObject instanceof QueryPart))
					return;

				String queryDisplay = SDKDisplayNames.getQueryPartDisplay(
						m_type, (QueryPart) selectedObject);
				ErrorHandlerOption ret = m_handler
						.handleMessage(
								null,
								Res
										.formatKey(
												Res.QUERY_DELETE_CONDITION_WARNING_MSG,
												new Object[] { queryDisplay }),
								new ErrorHandlerOption[] {
										ErrorHandlerOption.OK,
										ErrorHandlerOption.CANCEL }, 1, 1, 0);

				// The node is removed only after the user confirms with OK.
				if (ret == ErrorHandlerOption.OK) {
					m_tree.removeSelectedNode();
				}
			}
		});
		m_delete.setEnabled(false);

		UIUtil.makeSameSize(new JComponent[] { m_add, m_modify, m_delete, m_and, m_or, m_not, m_andOr, m_remove });
		UIUtil.makeSameSize(new JComponent[] { m_valueCombo, m_showDeleted, m_alpha });

		Box bottom = Box.createHorizontalBox();
		bottom.add(m_add);
		bottom.add(Box.createHorizontalStrut(6));
		bottom.add(m_modify);
		bottom.add(Box.createHorizontalStrut(6));
		bottom.add(m_delete);
		bottom.add(Box.createHorizontalGlue());

		// The advanced checkbox sits on the west side; setPossibleValues adds either show-deleted
		// or alphabetical on the east side, depending on the field.
		m_advancedBox = new JPanel();
		m_advancedBox.setLayout(new BorderLayout());
		m_advancedBox.add(m_advanced, BorderLayout.WEST);

		Box condBox = Box.createVerticalBox();
		condBox.add(UI.left(top));
		condBox.add(Box.createVerticalStrut(6));
		condBox.add(m_advancedBox);
		condBox.add(Box.createVerticalStrut(6));
		condBox.add(UI.left(bottom));

		JPanel condPanel = new JPanel();
		condPanel.setLayout(new BorderLayout());
		String condTitle = Res.getString(Res.CONDITION_NODE_TITLE_BORDER);
		condPanel
				.setBorder(BorderFactory.createCompoundBorder(BorderFactory
						.createTitledBorder(
								BorderFactory.createEtchedBorder(), condTitle),
						BorderFactory.createEmptyBorder(0, 6, 6, 6)));
		condPanel.add(condBox, BorderLayout.NORTH);
		//
		// Put together the entire lower-lower box.
		//
		Box fin = Box.createVerticalBox();
		fin.add(logicPanel);
		fin.add(Box.createVerticalStrut(6));
		fin.add(condPanel);

		panel.add(fin, BorderLayout.NORTH);

		return panel;
	}

	/**
	 * Swaps the field list and keeps the current field when the new list contains the same
	 * wrapper. Turning advanced on always keeps it, since every non-advanced wrapper is also in
	 * the advanced list; turning it off with an advanced field selected clears the selection and
	 * disables the condition controls through updateFromFields.
	 */
	public void showAdvanced(boolean adv) {
		Vector properties;
		if (adv == true) {
			properties = m_advancedProps;
		} else {
			properties = m_nonAdvancedProps;
		}
		Object item = m_fields.getSelectedItem();
		m_fields.setModel(new DefaultComboBoxModel(properties));
		if (properties.contains(item)) {
			m_fields.setSelectedItem(item);
		} else {
			m_fields.setSelectedIndex(-1);
			updateFromFields();
		}
	}

	/**
	 * Swaps the user combo between all users and non-deleted users. The chosen user stays selected
	 * when present in the new list; otherwise the combo is cleared and Add and Modify are
	 * disabled.
	 */
	public void showDeletedUsers(boolean del) {
		Vector users;
		if (del == true) {
			users = m_allUsers;
		} else {
			users = m_nonDeletedUsers;
		}
		Object item = m_valueCombo.getSelectedItem();
		m_valueCombo.setModel(new DefaultComboBoxModel(users));
		if (users.contains(item)) {
			m_valueCombo.setSelectedItem(item);
		} else {
			m_valueCombo.setSelectedIndex(-1);
			updateAddEnabled();
		}
	}

	/**
	 * Does nothing unless an enumerated or group value list is loaded. The sorted copy is made the
	 * first time and sorted case-insensitively, so "beta", "Alpha", "gamma" becomes Alpha, beta,
	 * gamma. Unticking restores the server order, and the previously selected item object is
	 * reselected in both cases.
	 */
	public void showAlphabeticalEnums(boolean alpha) {
		if (m_currentEnums != null) {
			Object item = m_valueCombo.getSelectedItem();
			if (alpha == true) {
				if (m_alphaEnums == null) {
					m_alphaEnums = new ListItem[m_currentEnums.length];
					for (int i = 0; i < m_currentEnums.length; i++) {
						m_alphaEnums[i] = m_currentEnums[i];
					}
					
				}
				QuickSort.sortArray(m_alphaEnums, new SortCompare() {
					public int compare(Object a, Object b) {
						String aa = ((ListItem) a).getText();
						String bb = ((ListItem) b).getText();
						return aa.toLowerCase().compareTo(bb.toLowerCase());
					}
				});
				m_valueCombo.setModel(new DefaultComboBoxModel(m_alphaEnums));
			} else {
				m_valueCombo.setModel(new DefaultComboBoxModel(m_currentEnums));
			}
			// Reselects by object identity from the previous model; both arrays hold the same
			// ListItem instances, so the selection survives the swap.
			m_valueCombo.setSelectedItem(item);
		}
	}

	/**
	 * Only combo-based property kinds are handled: Add and Modify follow whether a value is
	 * chosen. For other kinds the buttons keep whatever state updateFromFields or the tree
	 * selection gave them.
	 */
	public void updateAddEnabled() {
		PropertyWrapper field = (PropertyWrapper) m_fields.getSelectedItem();
		Property prop = (field != null) ? field.getProperty() : null;
		if (prop != null
				&& (prop instanceof ObjectProperty || prop instanceof EnumeratedProperty)) {
			int sel = m_valueCombo.getSelectedIndex();
			if (sel == -1) {
				m_add.setEnabled(false);
				m_modify.setEnabled(false);
			} else {
				m_add.setEnabled(true);
				m_modify.setEnabled(true);
			}
		}
	}

	/**
	 * Enables or disables every value editor depending on whether a field is selected, then
	 * rebuilds the editor area. updateOperator runs before setPossibleValues because the latter
	 * reads the selected operator to choose the map key/value layout or the date duration field.
	 */
	public void updateFromFields() {
		int index = m_fields.getSelectedIndex();
		if (index >= 0) {
			m_operator.setEnabled(true);
			PropertyWrapper field = (PropertyWrapper) m_fields.getSelectedItem();
			updateOperator(field.getProperty());
			// Set the text field to be enabled by default - unless we can
			// determine
			// that the field can't be changed in this mode.
			m_valueText.setEnabled(true);
			m_valueText.setBackground(Color.white);
			m_valueIntField.setFieldEnabled(true);
			m_valueIntField.setFieldBackground(Color.white);
			m_valueDoubleField.setFieldEnabled(true);
			m_valueDoubleField.setFieldBackground(Color.white);
			m_valueLongField.setFieldEnabled(true);
			m_valueLongField.setFieldBackground(Color.white);
			m_valueDateTimeChooser.setEnabled(true);
			m_valueTimeSpanChooser.setEnabled(true);
			m_valueCombo.setEnabled(true);
			m_showDeleted.setEnabled(true);
			m_alpha.setEnabled(true);
			m_add.setEnabled(true);
			// enable the key value entry boxes - could be disabled if prev
			// property was a map
			m_mapKeyBox.setEnabled(true);
			m_mapValueBox.setEnabled(true);

			setPossibleValues();
			// Runs last so that, for a combo-based field, the combo cleared by setPossibleValues
			// turns Add back off after it was enabled above.
			updateAddEnabled();
		} else {
			m_operator.setEnabled(false);
			// With no field, the operator combo gets a single placeholder entry rather than the
			// previous field's operators.
			updateOperator(null);
			m_valueText.setEnabled(false);
			m_valueText.setBackground(getBackground());
			m_valueIntField.setFieldEnabled(false);
			m_valueIntField.setFieldBackground(getBackground());
			m_valueDoubleField.setFieldEnabled(false);
			m_valueDoubleField.setFieldBackground(getBackground());
			m_valueLongField.setFieldEnabled(false);
			m_valueLongField.setFieldBackground(getBackground());
			m_valueDateTimeChooser.setEnabled(false);
			m_valueTimeSpanChooser.setEnabled(false);
			m_valueDateTimeChooser.setEnabled(false);
			m_valueCombo.setEnabled(false);
			m_showDeleted.setEnabled(false);
			m_alpha.setEnabled(false);
			m_add.setEnabled(false);
			// disable the key value entry boxes while no field is selected.
			m_mapKeyBox.setEnabled(false);
			m_mapValueBox.setEnabled(false);

			setPossibleValues();
		}
	}

	/**
	 * Loads the operators for a property into m_operator. Without a property, or when no operators
	 * are returned, the combo gets one placeholder QueryOp with empty text and code -1, so it is
	 * never left empty.
	 */
	private void updateOperator(Object obj) {
		if (obj != null) {
			if (obj instanceof Property) {
				QueryOp[] res = SDKDisplayNames
						.getQueryOperators((Property) obj);
				if (res != null) {
					m_operator.setModel(new DefaultComboBoxModel(res));
				} else {
					m_operator.setModel(new DefaultComboBoxModel(
							new QueryOp[] { new QueryOp(EMPTY, -1) }));
				}
			} else {
				m_operator.setModel(new DefaultComboBoxModel(new QueryOp[] { new QueryOp(
						EMPTY, -1) }));
			}
		} else {
			m_operator.setModel(new DefaultComboBoxModel(new QueryOp[] { new QueryOp(
					EMPTY, -1) }));
		}
	}

	/**
	 * Sorts the given array in place with PropertySortCompare and wraps each usable property once.
	 * ContentProperty fields are skipped, and group-list or user-list fields are kept only when
	 * the server reports supportsReleaseTwelveFiveFeatures. For example, an advanced A, a normal B
	 * and a content C give the advanced list A, B and the non-advanced list B.
	 */
	public void configureData(Property[] props) {

		// sort all accessible properties.
		QuickSort.sortArray(props, new PropertySortCompare());

		for (int i = 0; i < props.length; i++) {
			Property p = props[i];
			if (!(p instanceof ContentProperty)) {
				SupportedFeatures sf = p.getServer().getSupportedFeatures();
				if (sf.supportsReleaseTwelveFiveFeatures()
						|| (!SDKTypeUtils.isGroupListProperty(p) && !SDKTypeUtils
								.isUserListProperty(p))) {
					PropertyWrapper prop = new PropertyWrapper(props[i]);
					m_advancedProps.addElement(prop);
					// The same wrapper object goes into both vectors, so equality checks in
					// showAdvanced and resetCondition match across lists.
					if (!prop.getProperty().isAdvanced()) {
						m_nonAdvancedProps.addElement(prop);
					}
				}
			}
		}
	}

	/**
	 * Builds both user lists from the given values, but only on the first call; later calls keep
	 * the lists already built. Items are sorted case-insensitively in place, each is looked up on
	 * the server by code, and codes with no matching user are dropped.
	 */
	private void configureDeletedUsers(ListItem[] items) {
		if (m_allUsers.size() == 0) {
			// Add the "no user" item to the list.
			ListItem none = SDKDisplayNames.createNoUser();

			// The no-user and me entries come first in both lists, ahead of the sorted users.
			m_allUsers.addElement(none);
			m_nonDeletedUsers.addElement(none);

			// Add "me" too.
			ListItem me = SDKDisplayNames.createMeUser();

			m_allUsers.addElement(me);
			m_nonDeletedUsers.addElement(me);

			QuickSort.sortArray(items, new SortCompare() {
				public int compare(Object a, Object b) {
					String aa = ((ListItem) a).getText();
					String bb = ((ListItem) b).getText();
					return aa.toLowerCase().compareTo(bb.toLowerCase());
				}
			});

			for (int i = 0; i < items.length; i++) {
				ListItem li = items[i];
				User user = m_type.getServer().findUser(li.getCode());
				// A live user goes into both lists. A deleted user only has its text rewritten
				// with the deleted-user format and goes only into m_allUsers, so it shows only
				// when show-deleted is ticked.
				if (user != null) {
					if (!user.isDeleted()) {
						if (!m_nonDeletedUsers.contains(li)) {
							m_nonDeletedUsers.addElement(li);
						}
					} else {
						li.setText(Res.formatKey(Res.ACCESS_RIGHTS_DELETED,
								new Object[] { li.getText() }));
					}
					// The contains checks keep an item from being added twice, including when it
					// equals one of the two special entries.
					if (!m_allUsers.contains(li)) {
						m_allUsers.addElement(li);
					}
				}
			}
		}
	}

	public void setQueryValues() {
		Object selected = null;
	}

	/**
	 * A selected logical node clears the condition area and enables the logic buttons; a selected
	 * condition is loaded into the controls and enables Modify and Delete. With no selection at
	 * all, nothing changes.
	 */
	public void setLogicAndConditionValues() {
		Object selected = m_tree.getSelectedObject();
		if (selected != null) {
			if (selected instanceof QueryNode) {
				resetCondition(null);
				m_and.setEnabled(true);
				m_or.setEnabled(true);
				m_not.setEnabled(true);
				m_andOr.setEnabled(true);
				m_remove.setEnabled(true);
				m_modify.setEnabled(false);
				m_delete.setEnabled(false);
			} else if (selected instanceof QueryPart) {
				resetCondition((QueryPart) selected);
				m_and.setEnabled(false);
				m_or.setEnabled(false);
				m_not.setEnabled(false);
				m_andOr.setEnabled(false);
				m_remove.setEnabled(false);
				m_modify.setEnabled(true);
				m_delete.setEnabled(true);
			} else {
				m_and.setEnabled(false);
				m_or.setEnabled(false);
				m_not.setEnabled(false);
				m_andOr.setEnabled(false);
				m_remove.setEnabled(false);
				m_modify.setEnabled(false);
				m_delete.setEnabled(false);
			}
		}
	}

	/**
	 * Loads a condition into the controls in the order field, operator, value. Setting the field
	 * fires updateFromFields, which rebuilds the operator list and value editor, and setting the
	 * operator may rebuild the editor again. The value therefore has to be filled last, or the
	 * rebuild would reset it.
	 */
	private void resetCondition(QueryPart part) {
		if (part != null) {
			int index = -1;
			Property selectedprop = null;
			// Matches by property ID, not object identity, since the part's property and the
			// wrapped one need not be the same instance.
			int len = m_fields.getItemCount();
			for (int i = 0; i < len; i++) {
				PropertyWrapper field = (PropertyWrapper) m_fields.getItemAt(i);
				Property prop = field.getProperty();
				if (prop.getID() == part.getProperty().getID()) {
					index = i;
					selectedprop = prop;
					break;
				}
			}
			// We didn't find the property with the part, so we probably need
			// to enable advanced.
			if (index == -1 && !m_advanced.isSelected()) {
				// A condition on an advanced field is not in the basic list, so advanced mode is
				// switched on and the search is repeated on the full list.
				m_advanced.setSelected(true);
				showAdvanced(true);
				len = m_fields.getItemCount();
				for (int i = 0; i < len; i++) {
					PropertyWrapper field = (PropertyWrapper) m_fields
							.getItemAt(i);
					Property prop = field.getProperty();
					if (prop.getID() == part.getProperty().getID()) {
						index = i;
						selectedprop = prop;
						break;
					}
				}
			}
			// If the property is in neither list, index stays -1; the field is cleared and the
			// operator and value are left alone.
			m_fields.setSelectedIndex(index);
			// Now, get the operator to show the right value.
			if (selectedprop != null) {
				index = -1;
				len = m_operator.getItemCount();
				for (int i = 0; i < len; i++) {
					QueryOp op = (QueryOp) m_operator.getItemAt(i);
					// Date-only properties are matched as if case were ignored, because their
					// date-only operators carry the ignore flag set. So a date part with relation
					// R selects the operator whose code is R and whose ignore flag is true.
					boolean ignoreTime = part.getProperty() instanceof DateProperty;
					if ((part.getRelation().getID() == op.getCode())
							&& ((ignoreTime || part.isCaseIgnored()) == op
									.getIgnoreFlag())) {
						index = i;
						break;
					}
				}
				m_operator.setSelectedIndex(index);

				// Now, we must set the value accordingly.
				if (SDKDisplayNames.areQueryValuesComboBased(selectedprop)) {
					// Combo-based conditions store an Integer code, which is matched against each
					// ListItem code in the value combo.
					int val = ((Integer) part.getValue()).intValue();
					index = -1;
					len = m_valueCombo.getItemCount();
					for (int i = 0; i < len; i++) {
						ListItem item = (ListItem) m_valueCombo.getItemAt(i);
						if (item.getCode() == val) {
							index = i;
							break;
						}
					}
					// Try the deleted users list
					if (index == -1) {
						// A code missing from the visible list may belong to a deleted user, so
						// for user-typed object properties show-deleted is ticked and the search
						// is repeated over all users; an unmatched code leaves the combo cleared.
						boolean isUser = false;
						if (selectedprop instanceof ObjectProperty) {
							ObjectProperty op = (ObjectProperty) selectedprop;
							if (op.getTypeOfValue() instanceof User.Type) {
								isUser = true;
							}
						}
						if (isUser) {
							m_showDeleted.setSelected(true);
							showDeletedUsers(true);
							len = m_valueCombo.getItemCount();
							for (int i = 0; i < len; i++) {
								ListItem item = (ListItem) m_valueCombo
										.getItemAt(i);
								if (item.getCode() == val) {
									index = i;
									break;
								}
							}
						}
					}
					m_valueCombo.setSelectedIndex(index);
				} else if (selectedprop instanceof DateProperty
						|| selectedprop instanceof DateTimeProperty) {
					// Duration relations store a Double count in the double field, while other
					// date relations store a DateTime shown in the chooser.
					if (ItemPropUtil.isTimeDuration(part.getRelation().getID())) {
						Object val = part.getValue();
						if (val instanceof Double) {
							m_valueDoubleField.setValue(((Double) val)
									.doubleValue());
						}
					} else {
						Object val = part.getValue();
						if (val instanceof DateTime) {
							m_valueDateTimeChooser.setTime(((DateTime) val)
									.toJavaDate());
						}
					}
				} else if (selectedprop instanceof IntegerProperty) {
					Object val = part.getValue();
					if (val instanceof Integer) {
						m_valueIntField.setValue(((Integer) val).intValue());
					}
				} else if (selectedprop instanceof DoubleProperty) {
					Object val = part.getValue();
					if (val instanceof Double) {
						m_valueDoubleField.setValue(((Double) val)
								.doubleValue());
					}
				} else if (selectedprop instanceof LongIntegerProperty) {
					Object val = part.getValue();
					if (val instanceof Long) {
						m_valueLongField.setValue(((Long) val).longValue());
					}
				} else if (selectedprop instanceof TimeSpanProperty) {
					// Time span conditions store hours as a Double, converted back to a TimeSpan
					// for the chooser.
					Object val = part.getValue();
					if (val instanceof Double) {
						Double hours = (Double) val;
						m_valueTimeSpanChooser.setTime(TimeSpan
								.fromHours(hours.doubleValue()));
					}
				} else if (selectedprop instanceof MapProperty) {
					Object val = part.getValue();

					// Key-contains-value conditions store an Object[] of key then value. The value
					// element is shown through toString() because it need not be a String.
					if (part.getRelation().getID() == Relation.KEY_CONTAINS_VALUE
							.getID()) {
						// Key/value fields & query
						Object[] keyValue = (Object[]) val;
						m_valueKeyTextField.setText((String) keyValue[0]);

						// Value can be of Object type, in which case toString()
						// is needed
						m_valueValueTextField.setText(keyValue[1].toString());
					} else {
						// Regular MapProperty - Just use the text Field:
						m_valueText.setText((String) val);
					}
				} else {
					// Remaining kinds, such as text, show the display string built from the part.
					String txt = SDKDisplayNames.getQueryValueDisplay(
							selectedprop, part);
					m_valueText.setText(txt);
				}
			}
		} else {
			m_fields.setSelectedIndex(-1);
		}
		// Brings Add and Modify in line with the combo selection just restored, which matters for
		// combo-based fields.
		updateAddEnabled();
	}

	/**
	 * Test the end-user response to this dialog.
	 * 
	 * @return true if the end-user saved the query; false otherwise.
	 */
	public boolean isOK() {
		// False whenever the dialog was closed by the window, Cancel, Escape, or a failed or
		// rejected Save.
		return m_isOK;
	}

	/**
	 * Tree selection listener: each selection change reloads the logic and condition controls,
	 * then relays out the query panel because the value editor may have been swapped.
	 */
	private class TreeEnableAction implements TreeSelectionListener {
		public TreeEnableAction() {
		}

		public void valueChanged(TreeSelectionEvent e) {
			setLogicAndConditionValues();
			m_queryPanel.revalidate();
			m_queryPanel.repaint();
		}
	}

	/**
	 * Rebuilds the value area for the selected field. First it detaches both extra checkboxes and
	 * clears the enum and key/value state. When the property has no fixed value list, an editor is
	 * chosen by type (map key/value, time span, date, integer, double, long or text); otherwise
	 * the value combo is shown. Every editor is reset to a default value, so calling this discards
	 * typed input.
	 */
	private void setPossibleValues() {
		View view = m_viewContext;
		PropertyWrapper field = (PropertyWrapper) m_fields.getSelectedItem();
		Property prop = (field != null) ? field.getProperty() : null;

		m_advancedBox.remove(m_showDeleted);
		m_advancedBox.remove(m_alpha);
		m_currentEnums = null;

		// reset this
		m_valueKeyValueBoxShowing = false;
		// With no field selected, the previous editor stays in the box; only the extra checkboxes
		// were removed above.
		if (prop != null) {
			ListItem[] values = SDKDisplayNames.getPossibleQueryValues(view,
					prop);

			if (values == null) {
				m_valueBox.removeAll();

				// Reads the operator already chosen for this field, which is why updateFromFields
				// loads operators before calling this.
				QueryOp op = (QueryOp) m_operator.getSelectedItem();
				if (prop instanceof MapProperty
						&& op != null
						&& op.getCode() == Relation.KEY_CONTAINS_VALUE.getID()) {

					m_valueKeyValueBoxShowing = true;
				}
				// The key/value layout carries its own labels, so the shared value label is left
				// out only in that case.
				if (!m_valueKeyValueBoxShowing)
					m_valueBox.add(UI.left(m_valueLabel));

				if (m_valueKeyValueBoxShowing) {
					m_valueBox.add(UI.left(m_mapKeyBox));
					m_valueBox.add(Box.createVerticalStrut(6));
					m_valueBox.add(UI.left(m_mapValueBox));
					m_mapKeyBox.setEnabled(true);
					m_mapValueBox.setEnabled(true);

				} else if (prop instanceof TimeSpanProperty) {
					m_valueBox.add(UI.left(m_valueTimeSpanChooser));
					// Time span editors reset to TimeSpan.ZERO; the number fields below reset to
					// zero and the text field to empty.
					m_valueTimeSpanChooser.setTime(TimeSpan.ZERO);
				} else if (prop instanceof DateProperty
						|| prop instanceof DateTimeProperty) {

					// With an operator, duration relations get the double field and other
					// relations get the date chooser, its time part shown only for date-time
					// fields. With no operator, the chooser is shown disabled.
					if (op != null) {
						if (ItemPropUtil.isTimeDuration(op.getCode())) {
							m_valueBox.add(UI.left(m_valueDoubleField));
							m_valueDoubleField.setFieldLabel(m_valueLabel);
							m_valueDoubleField.setFieldEnabled(true);
						} else {
							m_valueDateTimeChooser
									.setTimeVisible(prop instanceof DateTimeProperty);
							m_valueBox
									.add(UI.left(m_valueDateTimeChooser));
							m_valueLabel
									.setLabelFor(m_valueDateTimeChooser);
							m_valueDateTimeChooser.setEnabled(true);
						}
					} else {
						m_valueBox.add(UI.left(m_valueDateTimeChooser));
						m_valueLabel.setLabelFor(m_valueDateTimeChooser);
						m_valueDateTimeChooser.setEnabled(false);
					}

				} else if (prop instanceof IntegerProperty) {
					m_valueBox.add(UI.left(m_valueIntField));
					m_valueIntField.setFieldLabel(m_valueLabel);
					m_valueIntField.setValue(0);
					m_valueIntField.setFieldEnabled(true);
				} else if (prop instanceof DoubleProperty) {
					m_valueBox.add(UI.left(m_valueDoubleField));
					m_valueDoubleField.setFieldLabel(m_valueLabel);
					m_valueDoubleField.setValue(0.0);
					m_valueDoubleField.setFieldEnabled(true);
				} else if (prop instanceof LongIntegerProperty) {
					m_valueBox.add(UI.left(m_valueLongField));
					m_valueLongField.setFieldLabel(m_valueLabel);
					m_valueLongField.setValue(0L);
					m_valueLongField.setFieldEnabled(true);
				} else {
					m_valueBox.add(UI.left(m_valueText));
					m_valueLabel.setLabelFor(m_valueText);
					m_valueText.setText(EMPTY);
					m_valueText.setEnabled(true);
				}

			} else {
				// Fixed-value fields use the combo. Both checkbox states reset, and the combo ends
				// with no selection, so Add stays disabled until a value is picked.
				m_valueBox.removeAll();
				m_valueBox.add(UI.left(m_valueLabel));
				m_valueBox.add(UI.left(m_valueCombo));
				m_valueLabel.setLabelFor(m_valueCombo);

				m_showDeleted.setSelected(false);
				m_alpha.setSelected(false);

				// User and user-list fields get show-deleted and the filtered user list.
				// Enumerated (but not boolean) and group fields get the alphabetical option, and
				// m_currentEnums records their server order. Other fixed lists get neither.
				if (!SDKTypeUtils.isUserProperty(prop)
						&& !SDKTypeUtils.isUserListProperty(prop)) {
					if (prop instanceof EnumeratedProperty
							&& !(prop instanceof BooleanProperty)) {
						m_advancedBox.add(m_alpha, BorderLayout.EAST);
						m_alpha.setEnabled(true);
						m_valueCombo.setModel(new DefaultComboBoxModel(values));
						m_currentEnums = values;
						m_alphaEnums = null;
					} else if (SDKTypeUtils.isGroupProperty(prop)) {
						m_advancedBox.add(m_alpha, BorderLayout.EAST);
						m_alpha.setEnabled(true);
						m_valueCombo.setModel(new DefaultComboBoxModel(values));
						m_currentEnums = values;
						m_alphaEnums = null;
					} else {
						m_valueCombo.setModel(new DefaultComboBoxModel(values));
					}
				} else {
					m_advancedBox.add(m_showDeleted, BorderLayout.EAST);
					m_showDeleted.setEnabled(true);
					// The user lists are filled only on the first user field, and the combo starts
					// on the non-deleted list to match the unticked checkbox.
					configureDeletedUsers(values);
					m_valueCombo.setModel(new DefaultComboBoxModel(m_nonDeletedUsers));
				}

				m_valueCombo.setSelectedIndex(-1);
				m_valueText.setEnabled(false);
			}

			// The panel is relaid out so the newly added editor and checkbox appear without
			// waiting for another layout pass.
			m_queryPanel.revalidate();
			m_queryPanel.repaint();
		}
	}

	private void reportProblem(String msg) {
		m_handler.handleMessage(null, msg, null, 0, 0, 0);
	}

	/**
	 * Adds a condition built from the current controls through the tree. A null result shows the
	 * general cannot-be-used message, which follows any specific message
	 * createQueryPartFromSelection already reported.
	 */
	private void addNewQueryPart() {
		QueryPart qp = createQueryPartFromSelection();
		if (qp != null) {
			m_tree.addNode(qp);
		} else {
			reportProblem(Res
					.getString(Res.EDIT_QUERY_FIELD_CANNOT_BE_USED_ERROR_MSG));
		}

	}

	/**
	 * Replaces the selected condition in the tree with one built from the controls. On failure it
	 * reports the same general message as Add.
	 */
	private void modifyQueryPart() {
		QueryPart qp = createQueryPartFromSelection();
		if (qp != null) {
			m_tree.replaceQueryPart(qp);
		} else {
			reportProblem(Res
					.getString(Res.EDIT_QUERY_FIELD_CANNOT_BE_USED_ERROR_MSG));
		}
	}

	/**
	 * Builds a QueryPart from the selected field, operator and value editor, returning null when
	 * no operator is chosen, no combo value is picked, the value is rejected, or the property kind
	 * has no branch. It expects a field to be selected, since field.getProperty() is called
	 * without a null check. Branches are tested in order, so a kind that matches an earlier
	 * instanceof never reaches a later branch.
	 */
	private QueryPart createQueryPartFromSelection() {
		PropertyWrapper field = (PropertyWrapper) m_fields.getSelectedItem();
		Property prop = field.getProperty();
		QueryPart qp = null;
		if (prop != null) {
			QueryOp op = (QueryOp) m_operator.getSelectedItem();
			if (op != null) {
				if (prop instanceof IntegerProperty) {
					try {
						int val = m_valueIntField.getValue();
						qp = ((IntegerProperty) prop).newQueryPart(Relation
								.fromID(op.getCode()), val);
					} catch (Exception e) {
						reportProblem(Res.formatKey(
								Res.INTEGER_REQUIRED_ERROR_MSG,
								new Object[] { m_valueIntField.getUserText() }));
					}
				} else if (prop instanceof TimeSpanProperty) {
					try {
						TimeSpan ts = m_valueTimeSpanChooser.getTime();
						qp = ((TimeSpanProperty) prop).newQueryPart(Relation
								.fromID(op.getCode()), ts);

					} catch (Exception e) {
						reportProblem(Res.formatKey(
								Res.INTEGER_REQUIRED_ERROR_MSG,
								new Object[] { m_valueIntField.getUserText() }));
					}
				} else if (prop instanceof ObjectProperty
						|| prop instanceof EnumeratedProperty) {
					// Combo-based kinds use the selected ListItem code. Object and enumerated
					// parts take the operator's relation, while BooleanProperty is tested before
					// the general enumerated case.
					int sel = m_valueCombo.getSelectedIndex();
					if (sel != -1) {
						int code = ((ListItem) m_valueCombo.getSelectedItem()).getCode();
						if (prop instanceof ObjectProperty) {
							qp = ((ObjectProperty) prop).newQueryPart(Relation.fromID(op.getCode()), code);
						} else if (prop instanceof BooleanProperty) {
							BooleanProperty bp = (BooleanProperty) prop;
							// A boolean condition is built only from whether the chosen code
							// equals the property's true value, without the selected operator's
							// relation.
							qp = bp.newQueryPart(bp.getTrueValue().getCode() == code);
						} else if (prop instanceof EnumeratedProperty) {
							qp = ((EnumeratedProperty) prop).newQueryPart(Relation.fromID(op.getCode()), code);
						}
					}
				} else if (prop instanceof DoubleProperty) {
					try {
						double val = m_valueDoubleField.getValue();
						qp = ((DoubleProperty) prop).newQueryPart(Relation
								.fromID(op.getCode()), val);
					} catch (Exception e) {
						reportProblem(Res.formatKey(
								Res.INVALID_NUMBER_ERROR_MSG,
								new Object[] { m_valueDoubleField.getUserText() }));
					}
				} else if (prop instanceof LongIntegerProperty) {
					try {
						long val = m_valueLongField.getValue();
						qp = ((LongIntegerProperty) prop).newQueryPart(Relation
								.fromID(op.getCode()), val);
					} catch (Exception e) {
						reportProblem(Res.formatKey(
								Res.INVALID_NUMBER_ERROR_MSG,
								new Object[] { m_valueDoubleField.getUserText() }));
					}
				} else if (prop instanceof DateProperty
						|| prop instanceof DateTimeProperty) {
					// Duration relations read a count from the double field and accept only whole
					// numbers: 3.0 becomes a three-day or three-week span through getTimeSpan,
					// while 2.5 is rejected with the integer-required message.
					if (ItemPropUtil.isTimeDuration(op.getCode())) {
						try {
							double val = m_valueDoubleField.getValue();
							if (val == (int) val) {
								if (prop instanceof DateProperty) {
									qp = ((DateProperty) prop).newQueryPart(
											Relation.fromID(op.getCode()),
											getTimeSpan(op.getCode(), val));
								} else {
									qp = ((DateTimeProperty) prop)
											.newQueryPart(Relation
													.fromID(op.getCode()),
													getTimeSpan(op.getCode(),
															val));
								}
							} else {
								reportProblem(Res.formatKey(
										Res.INTEGER_REQUIRED_ERROR_MSG,
										new Object[] { m_valueDoubleField
												.getUserText() }));
							}
						} catch (Exception e) {
							reportProblem(Res.formatKey(
									Res.INTEGER_REQUIRED_ERROR_MSG,
									new Object[] { m_valueDoubleField
											.getUserText() }));
						}
					} else {
						Date date = null;
						// Operators with the ignore flag set compare dates only, so the chooser's
						// date without time is used. DateProperty parts then get
						// DateTime.toDate(), and DateTimeProperty parts get the full DateTime.
						if (op.getIgnoreFlag()) {
							date = m_valueDateTimeChooser.getSelectedDateOnly();
						} else {
							date = m_valueDateTimeChooser
									.getSelectedDateTime();
						}
						if (date == null) {
							reportProblem(Res.formatKey(
									Res.INVALID_DATE_TIME_ERROR_MSG,
									new Object[] { EMPTY }));
						} else if (prop instanceof DateProperty) {
							qp = ((DateProperty) prop).newQueryPart(Relation
									.fromID(op.getCode()),
									new DateTime(date).toDate());
						} else {
							qp = ((DateTimeProperty) prop)
									.newQueryPart(Relation.fromID(op.getCode()),
											new DateTime(date));
						}
					}

				} else if (prop instanceof TextProperty) {
					String src = m_valueText.getText();
					// For text fields the operator's ignore flag becomes the case-insensitive flag
					// of the part.
					boolean bIgnoreCase = op.getIgnoreFlag();
					qp = ((TextProperty) prop).newQueryPart(Relation.fromID(op
							.getCode()), src, bIgnoreCase);

				} else if (prop instanceof MapProperty) {
					// Add value to use in query (will either be key value
					// object array, or simple string for other map operations)
					Object val;

					// Is this a key/value query or some other operation?
					int opCode = op.getCode();

					// The key-contains-value relation takes an Object[] of key text then value
					// text, matching what resetCondition reads back; every other map relation uses
					// the single text field.
					if (opCode == Relation.KEY_CONTAINS_VALUE.getID()) {
						// key value
						val = new Object[] { m_valueKeyTextField.getText(),
								m_valueValueTextField.getText() };
					} else {
						val = m_valueText.getText();
					}

					qp = ((MapProperty) prop).newQueryPart(Relation.fromID(op
							.getCode()), val);
				} else if (prop instanceof ObjectArrayProperty) {
					// Object array fields take the single selected code wrapped in a one-element
					// int array.
					int sel = m_valueCombo.getSelectedIndex();
					if (sel != -1) {
						int code = ((ListItem) m_valueCombo.getSelectedItem()).getCode();
						qp = ((ObjectArrayProperty) prop).newQueryPart(Relation.fromID(op.getCode()),
																													 new int[] {code});
					}
				}
			}
		}
		return qp;
	}

	/**
	 * Converts a count of days or weeks into a TimeSpan, depending on the
	 * relation.
	 */
	private TimeSpan getTimeSpan(int relation, double val) {
		// The relation picks the unit: the two day relations use days and the two week relations
		// use weeks, so DATE_WITHIN_LAST_WEEKS with 2 gives two weeks. Any other relation falls
		// back to days.
		if (relation == Relation.DATE_WITHIN_LAST_DAYS.getID()
				|| relation == Relation.DATE_OLDER_THAN_DAYS.getID()) {
			return TimeSpan.fromDays(val);
		} else if (relation == Relation.DATE_WITHIN_LAST_WEEKS.getID()
				|| relation == Relation.DATE_OLDER_THAN_WEEKS.getID()) {
			return TimeSpan.fromWeeks(val);
		}
		return TimeSpan.fromDays(val);
	}

	/**
	 * Tries all sixteen pairings of date style and time style, from SHORT to FULL, with
	 * DateFormat's default-locale instances. A result is accepted only if it consumed the whole
	 * trimmed text, so a parse that leaves trailing characters is discarded and the next pairing
	 * is tried. Returns null if no pairing fits.
	 */
	private Date parseTime(String text) {
		String value = text.trim();
		Date d = null;
		ParsePosition pos = new ParsePosition(0);
		int[] styles = new int[] { DateFormat.SHORT, DateFormat.MEDIUM,
				DateFormat.LONG, DateFormat.FULL };
		// The d == null condition in both loops stops the search once the inner loop breaks on a
		// full match.
		for (int i = 0; i < styles.length && d == null; i++) {
			DateFormat format = null;
			for (int j = 0; j < styles.length && d == null; j++) {
				pos.setIndex(0);
				try {
					format = DateFormat.getDateTimeInstance(styles[i],
							styles[j]);
					d = format.parse(value, pos);
					if (d != null) {
						if (pos.getIndex() == value.length()) {
							break;
						} else {
							d = null;
						}
					}
				} catch (Throwable ex) {
					d = null;
				}
			}
		}
		return d;
	}

	/**
	 * Same approach as parseTime but with date-only formats, trying SHORT, MEDIUM, LONG and FULL
	 * in turn and returning the first one that consumes the whole trimmed text, or null.
	 */
	private Date parseDate(String text) {
		String value = text.trim();
		Date d = null;
		ParsePosition pos = new ParsePosition(0);
		int[] styles = new int[] { DateFormat.SHORT, DateFormat.MEDIUM,
				DateFormat.LONG, DateFormat.FULL };
		DateFormat format = null;
		for (int j = 0; j < styles.length; j++) {
			pos.setIndex(0);
			try {
				format = DateFormat.getDateInstance(styles[j]);
				d = format.parse(value, pos);
				if (d != null) {
					if (pos.getIndex() == value.length()) {
						return d;
					} else {
						d = null;
					}
				}
			} catch (Throwable ex) {
				d = null;
			}
		}
		return d;
	}

	private void showTextVersion() {
		// Renders the working copy, not the saved query, so unsaved edits appear in the text.
		String text = SDKDisplayNames.humanReadableQuery(m_type, m_queryCopy);
		JTextArea area = new EOLTextArea(text, 5, 60);
		area.setName("EditQueryDialogViewTextID");
		area.setLineWrap(true);
		area.setWrapStyleWord(true);

		JScrollPane pane = new JScrollPane(area);
		pane.setPreferredSize(new Dimension(400, 150));
		pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		JPanel pan = new JPanel();
		pan.setLayout(new BorderLayout());

		pan.add(pane, BorderLayout.CENTER);
		// The area is read-only and takes the panel background with black text, so it reads as
		// static text with line and word wrapping.
		area.setEditable(false);
		area.setForeground(Color.black);
		area.setBackground(pan.getBackground());
		OkCancelDialog dialog = new OkCancelDialog(this, ApplicationName
				.getName());
		dialog.setOkInvisible(Res.getActionInfo(Res.OK_BUTTON_ACTION));
		dialog.addCenterPanel(pan);
		dialog.show();
	}

	/**
	 * Returns the first node that breaks the structure rules, checking a node before its children,
	 * depth first: NOT needs exactly one child, the root AND/OR needs at least one, and a nested
	 * AND/OR needs at least two. Conditions count as children but are not recursed into. For
	 * example, a root AND holding one condition and an OR with one condition has two children, so
	 * the root passes and the OR is returned.
	 */
	private QueryNode badQueryNode(QueryNode node, boolean isRoot) {
		QueryNode[] subs = node.getQueryNodes();
		// The child count adds conditions and sub-nodes together, so an OR with one condition and
		// one sub-node has two children.
		int num = node.getQueryParts().length + subs.length;
		if (node.getOperator() == QueryNode.Operator.NOT) {
			// Not has to have one child node only.
			if (num != 1) {
				return node;
			}
		} else {
			// And/Or has to have 1 or more children if root.
			if (isRoot && num < 1) {
				return node;
			}
			// And/Or has to have at least 2 child nodes.
			if (!isRoot && num < 2) {
				return node;
			}
		}
		// Check for any bad child nodes too.
		for (int i = 0; i < subs.length; i++) {
			// Child nodes are checked as non-root, so they use the two-child minimum for AND and
			// OR.
			QueryNode bad = badQueryNode(subs[i], false);
			if (bad != null) {
				return bad;
			}
		}
		return null;
	}

	/**
	 * After a successful Save this holds the updated query; after a failed update it is the
	 * snapshot taken before the save attempt.
	 */
	public Query getQuery() {
		return m_qinfo;
	}
} // end of class EditQueryDialog
