/*
 * Shows modal Swing dialogs that let the user settle one import conflict, and returns the user's
 * answer as a ManualConflictHandler.Choice. handleConflict opens a merge table for the MERGE
 * option and a rename dialog for every other option. Each dialog blocks until it is closed, while
 * its listeners write the answer into the userChoice field, which handleConflict then returns. The
 * table shows property names with source, target and merged values, and rebuilds mergedValues
 * whenever a radio button changes. In either dialog, the "same for all" checkbox passes the
 * current choice to the inherited setDefaultChoiceForRemainingConflicts and locks the radio
 * buttons; clearing it calls resetDefaultChoiceForRemainingConflicts.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.logon.NestedDialog;
import com.cylavan.importexport.ConflictHandler;
import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.ManualConflictHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.eclipse.persistence.dynamic.DynamicEntity;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

/**
 * Every dialog rewrites the instance fields and its listeners read them. Each call therefore
 * replaces the previous conflict's state, except userChoice, which the next table dialog uses as
 * its preselection.
 */
public class ImportManualConflictHandler extends ManualConflictHandler<DynamicEntity> {

	/**
	 * GUI component, used as a parent in dialog creation. Never modified.
	 */
	private Component parent;
	/**
	 * Passed to UI.horiz on both sides of the Done button in both dialogs.
	 */
	private static final String SPRING_LAYOUT_CONSTRAINT = "spring";
	/**
	 * Kept across calls, so each new table dialog preselects the radio button the user picked for
	 * the previous merge conflict.
	 */
	private ManualConflictHandler.Choice userChoice = ManualConflictHandler.Choice.getDefault();
	/**
	 * The table of the latest table dialog; the radio listener calls updateUI on it after
	 * replacing mergedValues.
	 */
	private JTable jt;
	/**
	 * Entry j belongs to property j of the property name list, and table row r shows entry r-1 in
	 * column 3. It is null until the first table dialog, which is why getValueAt checks for null.
	 */
	private Object[] mergedValues;
	/**
	 * Assigned only while a "same for all" checkbox is selected, then handed to
	 * setDefaultChoiceForRemainingConflicts.
	 */
	private ManualConflictHandler.Choice defaultChoiceToResolveConflicts;
	/**
	 * Supplies getSourceConfigName, the default rename suffix.
	 */
	private ImportExportManager importExportMgr;

	/**
	 * parent must be non-null, because both dialogs call parent.getLocation() to place themselves.
	 */
	ImportManualConflictHandler(ImportExportManager importExportMgr, Component parent) {
		this.parent = parent;
		this.importExportMgr = importExportMgr;
	}

	/**
	 * Returns only after the user closes the dialog, because setVisible(true) on a modal dialog
	 * blocks. By then userChoice holds the last radio selection, and the returned dialog has
	 * already been disposed if Done was used.
	 */
	public JDialog createTableDialog(final DynamicEntity sourceArtifact, final DynamicEntity targetArtifact,
			final ConflictHandler.ResolveOption resolvedOption, final String conflictingPropertyName,
			String confictingPropertyDisplayName,
			final HashSet<String> propertiesToIgnoreDuringMerge) {

		final String title = Res.getString(Res.TITLE_HANDLE_CONFLICTS_DURING_IMPORT);
		final JDialog tmpDialog;
		JDialog tmp = null;
		// Lowercased before it goes into the label text; null is passed to formatKey unchanged.
		if (confictingPropertyDisplayName != null) {
			confictingPropertyDisplayName = confictingPropertyDisplayName.toLowerCase();
		}

		// parent itself is tested, not its enclosing window as in the rename dialog, so a
		// component inside a frame falls through to the ownerless branch.
		if (parent instanceof Frame) {
			tmp = new JDialog((Frame) (parent), title, true);
		} else if (parent instanceof java.awt.Dialog) {
			tmp = new NestedDialog((java.awt.Dialog) (parent), title, true);
		} else {
			tmp = new JDialog((Frame) null, title, true);
		}
		tmpDialog = tmp;

		tmpDialog.setLocation(parent.getLocation());
		// The 15x15 size is replaced when pack() runs before the dialog is shown.
		tmpDialog.setSize(15, 15);
		tmpDialog.getContentPane().setLayout(new BorderLayout());
		// replaceFirst removes only the first "syn_", so type "syn_user" shows as "user". The
		// third argument is the source's value of the conflicting property.
		JLabel mergeConflictLabel = new JLabel(
				Res.formatKey(
						Res.MERGE_CONFLICT_LABEL,
						new Object[]{
								((DynamicEntityImpl) sourceArtifact).getType().getName().replaceFirst("syn_", ""),
								confictingPropertyDisplayName,
								((DynamicEntityImpl) sourceArtifact).get(conflictingPropertyName)
						})
		);

		// A rename answered in the rename dialog is no choice of this table, which then starts from the default.
		if (userChoice == ManualConflictHandler.Choice.USE_RENAME_SUFFIX)
			userChoice = ManualConflictHandler.Choice.getDefault();
		// Preselects the radio button matching userChoice; if userChoice is neither USE_SOURCE nor
		// USE_TARGET, both start unselected.
		JRadioButton useSourceBtn = UIComponentFactory.createRadioButton(
				Res.getActionInfo(Res.USE_SOURCE_CHECKBOX), (userChoice == ManualConflictHandler.Choice.USE_SOURCE));
		JRadioButton useTargetBtn = UIComponentFactory.createRadioButton(
				Res.getActionInfo(Res.USE_TARGET_CHECKBOX), (userChoice == ManualConflictHandler.Choice.USE_TARGET));
		ButtonGroup group = new ButtonGroup();
		group.add(useSourceBtn);
		group.add(useTargetBtn);
		useSourceBtn.setEnabled(true);
		useTargetBtn.setEnabled(true);

		JCheckBox doSameForAllConflictsCheckbox = UIComponentFactory.createCheckBox(
				Res.getActionInfo(Res.DO_SAME_FOR_ALL_MERGE_CONFLICTS), false);

		// Initial merged values: source values, except ignored properties keep the target's
		List<String> propNameList = ((DynamicEntityImpl) targetArtifact).fetchPropertiesManager().getPropertyNames();
		// Sized from the target's property list, while getRowCount uses the source's list, so rows
		// line up only when both entities list the same properties in the same order. With ignored
		// {"id"} and properties [id, name], the array is [target id, source name].
		mergedValues = new Object[propNameList.size()];
		for (int j = 0; j < propNameList.size(); j++) {
			if (propertiesToIgnoreDuringMerge.contains(propNameList.get(j))) {
				mergedValues[j] = targetArtifact.get(propNameList.get(j));
			} else {
				mergedValues[j] = sourceArtifact.get(propNameList.get(j));
			}
		}

		// Done only disposes the dialog; the answer is read from userChoice afterwards.
		final JButton doneButton = UIComponentFactory.createButton(Res.getActionInfo(Res.DONE_BUTTON));
		doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				tmpDialog.dispose();
			}
		});

		String[] headers = {"", "Source", "Target", "Merged"};
		// The getters read the entities and mergedValues live instead of the model's own storage,
		// so replacing mergedValues and repainting changes the Merged column.
		DefaultTableModel model = new DefaultTableModel() {
			private static final long serialVersionUID = 1L;

			@Override
			public int getColumnCount() {
				return 4;
			}

			@Override
			public int getRowCount() {
				List<String> propNameList = ((DynamicEntityImpl) sourceArtifact).fetchPropertiesManager().getPropertyNames();
				// One extra row: row 0 is blank, and row r shows property r-1. Three properties
				// give four rows.
				return propNameList.size() + 1;
			}

			@Override
			public String getColumnName(int col) {
				return headers[col];
			}

			@Override
			public Object getValueAt(int row, int col) {

				// Row 0 yields empty strings in every column.
				if (row <= 0 || row > getRowCount()) {
					return "";
				}


				if (col == 3) {
					if (mergedValues != null) {
						return mergedValues[row - 1];
					}
					return "";

				} else if (col == 2) {
					List<String> propNameList = ((DynamicEntityImpl) targetArtifact).fetchPropertiesManager().getPropertyNames();
					return targetArtifact.get(propNameList.get(row - 1));
				} else if (col == 1) {
					List<String> propNameList = ((DynamicEntityImpl) sourceArtifact).fetchPropertiesManager().getPropertyNames();
					return sourceArtifact.get(propNameList.get(row - 1));
				} else if (col == 0) {
					List<String> propNameList = ((DynamicEntityImpl) sourceArtifact).fetchPropertiesManager().getPropertyNames();
					return propNameList.get(row - 1);
				}
				return "";

			}
			@Override
			public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
				super.setValueAt(aValue,rowIndex,columnIndex);
			}

			@Override
			public boolean isCellEditable(int row, int col) {
				return true;
			}

		};

		// Starts empty, because the table does not build columns when a column model is supplied;
		// createDefaultColumnsFromModel fills it from getColumnCount and getColumnName.
		TableColumnModel cm = new DefaultTableColumnModel();
		jt = new JTable(model, cm);

		DefaultCellEditor cellEditor = new DefaultCellEditor (new JTextField ());
		// Sets the click count on the table's current editor only.
		cellEditor.setClickCountToStart(2);
		jt.setCellEditor(cellEditor);

		for (int i=0; i < jt.getColumnModel().getColumnCount(); i ++) {
			DefaultCellEditor defaultEditor = (DefaultCellEditor) jt.getDefaultEditor(jt.getColumnClass(i));
			defaultEditor.setClickCountToStart(1);
		}
		jt.createDefaultColumnsFromModel();
		// pack() sizes the scroll pane's viewport to 200x100.
		jt.setPreferredScrollableViewportSize(new Dimension(200, 100));

		// One listener for both radio buttons and the checkbox, run on every click of any of them.
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {

				if (doSameForAllConflictsCheckbox.isSelected()) {

					// A clear source button counts as target, so with neither radio selected the
					// default becomes USE_TARGET.
					defaultChoiceToResolveConflicts = useSourceBtn.isSelected() ? ManualConflictHandler.Choice.USE_SOURCE : ManualConflictHandler.Choice.USE_TARGET;
					setDefaultChoiceForRemainingConflicts(defaultChoiceToResolveConflicts);
					useSourceBtn.setEnabled(false);
					useTargetBtn.setEnabled(false);
				}
				else {
					resetDefaultChoiceForRemainingConflicts();
					useSourceBtn.setEnabled(true);
					useTargetBtn.setEnabled(true);
				}

				// The source choice takes source values but keeps target values for ignored
				// properties, while the target choice copies every target value. userChoice
				// changes only when one radio is selected.
				if (useSourceBtn.isSelected()) {

					List<String> propNameList = ((DynamicEntityImpl) sourceArtifact).fetchPropertiesManager().getPropertyNames();
					mergedValues = new Object[propNameList.size()];
					for (int j = 0; j < propNameList.size(); j++) {
						if (!propertiesToIgnoreDuringMerge.contains(propNameList.get(j))) {
							mergedValues[j] = sourceArtifact.get(propNameList.get(j));
						} else {
							mergedValues[j] = targetArtifact.get(propNameList.get(j));
						}
					}
					userChoice = ManualConflictHandler.Choice.USE_SOURCE;

					// updateUI reinstalls the table's UI, so the Merged column is drawn again from
					// the new array.
					jt.updateUI();
				} else if (useTargetBtn.isSelected()) {
					List<String> propNameList = ((DynamicEntityImpl) targetArtifact).fetchPropertiesManager().getPropertyNames();
					mergedValues = new Object[propNameList.size()];
					for (int j = 0; j < propNameList.size(); j++) {
						mergedValues[j] = targetArtifact.get(propNameList.get(j));
					}
					userChoice = ManualConflictHandler.Choice.USE_TARGET;
					jt.updateUI();
				}
			}
		};
		useSourceBtn.addActionListener(actionListener);
		useTargetBtn.addActionListener(actionListener);
		doSameForAllConflictsCheckbox.addActionListener(actionListener);

		// Columns keep their widths, and wide content scrolls horizontally inside jsp.
		jt.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Rebuilds the four columns, replacing those made at the first call.
		jt.createDefaultColumnsFromModel();
		// Create the scroll pane and add the table to it.
		JScrollPane jsp = new JScrollPane(jt);

		JPanel aTopPanel = new JPanel(new BorderLayout()),
				aLowerPanel = new JPanel(new BorderLayout());
		aTopPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		aLowerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Container.add returns its argument, so aComponent is the one-column grid itself, which
		// later becomes the content pane's centre.
		Component aComponent = aTopPanel.add(UI.ncolumngrid(
						new Component[]{
								mergeConflictLabel,
								useSourceBtn, useTargetBtn,
								doSameForAllConflictsCheckbox, jsp
						}, 1)
		);

		tmpDialog.getContentPane().add(UI.horiz(SPRING_LAYOUT_CONSTRAINT, doneButton, SPRING_LAYOUT_CONSTRAINT),
				BorderLayout.SOUTH);

		tmpDialog.getContentPane().add(aComponent, BorderLayout.CENTER);
		tmpDialog.pack();
		// Blocks here until Done disposes the dialog or the window is closed.
		tmpDialog.setVisible(true);
		return tmpDialog;
	}

	/**
	 * Sets userChoice to USE_RENAME_SUFFIX before showing, so closing without touching anything
	 * returns a rename. Like the table dialog, it returns only once closed.
	 */
	public JDialog createRenameDialog(final DynamicEntity sourceArtifact,final String conflictingPropertyName,
	String confictingPropertyDisplayName)
	{
		final String title = Res.getString(Res.TITLE_HANDLE_CONFLICTS_DURING_IMPORT);
		// Owner is the window found for parent, so a component nested in a frame still gets that
		// frame as owner.
		final Window top = UI.findWindow(parent);
		final JDialog tmpDialog;
		JDialog  tmp=null;
		if (confictingPropertyDisplayName != null)
			confictingPropertyDisplayName = confictingPropertyDisplayName.toLowerCase();
		if (top instanceof Frame)
			tmp = new JDialog((Frame)top, title, true);
		else if (top instanceof java.awt.Dialog)
			tmp = new NestedDialog((java.awt.Dialog)top, title, true);
		else
			tmp = new JDialog((Frame)null, title, true);
		tmpDialog = tmp;
		// Used after "-" in the default radio label and as the initial text of the field.
		String renameSuffix = importExportMgr.getSourceConfigName();

		final Container contentPane = tmpDialog.getContentPane();
		JPanel whole = new JPanel();
		whole.setLayout(new BorderLayout());
		whole.setBorder(new EmptyBorder(6,6,6,6));

		Box textArea = Box.createVerticalBox();
		whole.add(textArea,BorderLayout.CENTER);
		contentPane.setLayout(new BorderLayout());
		contentPane.add(whole,BorderLayout.CENTER);

		// OK becomes the root pane's default button, and both buttons only hide the dialog.
		ButtonHandler adapter = new ButtonHandler(tmpDialog, 10);
		adapter.addButton(Res.BTN_IDOK, true);
		adapter.addButton(Res.BTN_IDCANCEL, false);
		adapter.finish();
		tmp.setLocation(parent.getLocation());
		tmp.setSize(15, 15);
		// Replaces the layout set above, and the CENTER added later takes the grid.
		tmp.getContentPane().setLayout(new BorderLayout());
		String artifactTypeName = ((DynamicEntityImpl) sourceArtifact).getType().getName();

		// replaceAll takes regular expressions, but these patterns have no special characters, so
		// "syn_user_fltr" becomes "user filter" and "syn_x_qry" becomes "x query".
		artifactTypeName = artifactTypeName.replaceAll("syn_","");
		artifactTypeName = artifactTypeName.replaceAll("_fltr"," filter");
		artifactTypeName = artifactTypeName.replaceAll("_qry"," query");
		JLabel mergeConflictLabel = new JLabel(
				Res.formatKey(
						Res.MERGE_CONFLICT_LABEL,
						new Object[] {
								artifactTypeName,
								confictingPropertyDisplayName,
								((DynamicEntityImpl) sourceArtifact).get(conflictingPropertyName)
						}));

		// The suffix is shown with a leading dash; a source name "prod" reads "-prod".
		JRadioButton defaultRenameArtifactButton = new JRadioButton(Res.formatKey(Res.DEFAULT_RENAME_ARTIFACT_RADIO_BUTTON,
				new Object[]{artifactTypeName,"-"+renameSuffix}));

		final JRadioButton userChosenRenameArtifactBtn = new JRadioButton(Res.formatKey(Res.USER_RENAME_ARTIFACT_RADIO_BUTTON,
				new Object[]{artifactTypeName}));

		// Starts filled with the default suffix and disabled, so the typed-suffix path needs the
		// second radio first.
		final JTextField userRenameTextField = new JTextField(renameSuffix, 30);
		userRenameTextField.setEnabled(false);
		defaultRenameArtifactButton.setSelected(true);
		userChoice = ManualConflictHandler.Choice.USE_RENAME_SUFFIX;

		ButtonGroup group = new ButtonGroup();
		group.add(defaultRenameArtifactButton);
		group.add(userChosenRenameArtifactBtn);
		defaultRenameArtifactButton.setEnabled(true);
		userChosenRenameArtifactBtn.setEnabled(true);

		final JCheckBox doSameForAllConflictsCheckbox = UIComponentFactory.createCheckBox(
				Res.getActionInfo(Res.DO_SAME_FOR_ALL_MERGE_CONFLICTS), false);

		JPanel aTopPanel = new JPanel(new BorderLayout());
		// Runs alongside the shared listener below, which also decides the field's enabled state.
		userChosenRenameArtifactBtn.addActionListener( new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				userRenameTextField.setEnabled(true);
			}
		});

		Component aComponent = aTopPanel.add(UI.ncolumngrid(
						new Component[]{
								mergeConflictLabel,
								defaultRenameArtifactButton,
								UI.horiz(userChosenRenameArtifactBtn, userRenameTextField),
								doSameForAllConflictsCheckbox
						}, 1)
		);

		final JButton doneButton = UIComponentFactory.createButton(Res.getActionInfo(Res.DONE_BUTTON));
		doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				tmpDialog.dispose();
			}
		});

		// When the checkbox is set, the rename choice, with the typed suffix if the second radio
		// is selected, becomes the default for remaining conflicts and userChoice is left
		// untouched. Otherwise userChoice is updated and that default dropped. Either radio
		// re-enables the text field while the checkbox is clear.
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {

				if (doSameForAllConflictsCheckbox.isSelected()) {

					// With the default radio selected, the suffix already stored in
					// USE_RENAME_SUFFIX is kept, not reset to renameSuffix.
					defaultChoiceToResolveConflicts = ManualConflictHandler.Choice.USE_RENAME_SUFFIX;
					if(userChosenRenameArtifactBtn.isSelected()) {
						defaultChoiceToResolveConflicts.overrideRenameSuffixString(userRenameTextField.getText());
					}
					setDefaultChoiceForRemainingConflicts(defaultChoiceToResolveConflicts);
				}
				else if (defaultRenameArtifactButton.isSelected()) {
					// The default radio sets the suffix back to the source configuration name, as
					// its label shows it after "-".
					userChoice = ManualConflictHandler.Choice.USE_RENAME_SUFFIX;
					userChoice.overrideRenameSuffixString(renameSuffix);
				}
				else if(userChosenRenameArtifactBtn.isSelected()) {
					userChoice = ManualConflictHandler.Choice.USE_RENAME_SUFFIX;
					userChoice.overrideRenameSuffixString(userRenameTextField.getText());
				}
				// This call and the three setEnabled calls run for every click, whatever branch
				// ran above.
				if (!doSameForAllConflictsCheckbox.isSelected())
					resetDefaultChoiceForRemainingConflicts();
				defaultRenameArtifactButton.setEnabled(!doSameForAllConflictsCheckbox.isSelected());
				userChosenRenameArtifactBtn.setEnabled(!doSameForAllConflictsCheckbox.isSelected());
				userRenameTextField.setEnabled(!doSameForAllConflictsCheckbox.isSelected());
			}
		};
		doSameForAllConflictsCheckbox.addActionListener(actionListener);
		defaultRenameArtifactButton.addActionListener(actionListener);
		userChosenRenameArtifactBtn.addActionListener(actionListener);
		// Done is disabled only while the field is empty. Deleting text pushes what is left into the
		// user's choice (the field is disabled while the checkbox is set), and inserting text pushes
		// the whole field content into the active choice.
		userRenameTextField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				if(userRenameTextField.getText().isEmpty()) {
					doneButton.setEnabled(false);
				}
				else {
					doneButton.setEnabled(true);
					userChoice.overrideRenameSuffixString(userRenameTextField.getText());
				}
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				// An insert cannot leave the field empty, so Done is enabled without a check.
				doneButton.setEnabled(true);
				if (doSameForAllConflictsCheckbox.isSelected()) {

					defaultChoiceToResolveConflicts = ManualConflictHandler.Choice.USE_RENAME_SUFFIX;
					defaultChoiceToResolveConflicts.overrideRenameSuffixString(userRenameTextField.getText());
					setDefaultChoiceForRemainingConflicts(defaultChoiceToResolveConflicts);
				}
				else {
					userChoice.overrideRenameSuffixString(userRenameTextField.getText());
				}
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				if(userRenameTextField.getText().isEmpty()) {
					doneButton.setEnabled(false);
				}
				else {
					doneButton.setEnabled(true);
					if (doSameForAllConflictsCheckbox.isSelected()) {

						defaultChoiceToResolveConflicts = ManualConflictHandler.Choice.USE_RENAME_SUFFIX;
						defaultChoiceToResolveConflicts.overrideRenameSuffixString(userRenameTextField.getText());
						setDefaultChoiceForRemainingConflicts(defaultChoiceToResolveConflicts);
					}
					else {
						userChoice.overrideRenameSuffixString(userRenameTextField.getText());
					}
				}
			}
		});

		tmpDialog.getContentPane().add(UI.horiz(SPRING_LAYOUT_CONSTRAINT, doneButton,
				SPRING_LAYOUT_CONSTRAINT), BorderLayout.SOUTH);
		tmpDialog.getContentPane().add(aComponent, BorderLayout.CENTER);
		// pack() replaces the 15x15 size set earlier.
		tmpDialog.pack();
		// Blocks until Done disposes the dialog or OK, Cancel or the close box hides it.
		tmpDialog.setVisible(true);
		return tmpDialog;

	}

	@Override
	public ManualConflictHandler.Choice handleConflict(DynamicEntity sourceArtifact, DynamicEntity targetArtifact,
			ConflictHandler.ResolveOption resolvedOption, String conflictingPropertyName,
								 String confictingPropertyDisplayName, HashSet<String> propertiesToIgnoreDuringMerge) {
		// Any option other than MERGE, including null, goes to the rename dialog; resolvedOption
		// is not used beyond this test.
		if (resolvedOption == ConflictHandler.ResolveOption.MERGE) {
			createTableDialog(sourceArtifact, targetArtifact, resolvedOption, conflictingPropertyName,
					confictingPropertyDisplayName, propertiesToIgnoreDuringMerge);
		} else {
			createRenameDialog(sourceArtifact, conflictingPropertyName, confictingPropertyDisplayName);
		}
		// Both dialogs are modal, so this returns only after the dialog is closed, and it returns
		// whatever the listeners last stored in userChoice. If the user touches no control, the
		// rename dialog returns its preselected rename, and the table dialog the choice of the
		// previous merge conflict (or Choice.getDefault() on the first one).
		return userChoice;
	}

	/**
	 * Lays buttons out in a horizontal box: glue before the first, a strut of m_strutSize between
	 * later ones, and glue added by finish. Two buttons give glue, OK, 10-pixel strut, Cancel,
	 * glue.
	 */
	private class ButtonHandler implements ActionListener
	{
		private JDialog  m_parent;
		private Box      m_buttonSpace;
		private ArrayList<JButton> m_buttons = new ArrayList<JButton>();
		private int      m_strutSize;

		ButtonHandler(JDialog parent, int strutSize)
		{
			m_parent = parent;
			m_strutSize = strutSize;
			m_buttonSpace = Box.createHorizontalBox();
		}

		JButton addButton(String resourceCmd, boolean bDefault)
		{
			// A size check instead of a flag tells whether this is the first button.
			m_buttonSpace.add(m_buttons.size() > 0 ? Box.createHorizontalStrut(m_strutSize)
					: Box.createGlue());
			JButton button = new JButton(Res.getString(resourceCmd));
			button.setActionCommand(resourceCmd);
			button.addActionListener(this);
			m_buttonSpace.add(button);
			m_buttons.add(button);
			// The default button is the one the root pane clicks when Enter is pressed.
			if (bDefault)
				m_parent.getRootPane().setDefaultButton(button);
			return button;
		}

		/**
		 * Call after the last addButton; the trailing glue matches the leading glue so the row is
		 * centred.
		 */
		private void finish()
		{
			m_buttonSpace.add(Box.createGlue());
		}

		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();
			// OK and Cancel both just hide the dialog and leave userChoice alone, so Cancel
			// returns the same choice as OK.
			if (command.equals(Res.BTN_IDOK))
				m_parent.setVisible(false);
			else if (command.equals(Res.BTN_IDCANCEL))
				m_parent.setVisible(false);
		}

	}

}
