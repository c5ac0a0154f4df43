/*
 * Swing panel that manages one view's labels in two tabs, one listing view labels and one listing
 * revision labels, each with its own New, Delete, Freeze/Unfreeze and Properties buttons. setView
 * loads a single sorted label array into both tables. Every action that changes labels follows the
 * same pattern: save the selected label IDs, reload or repaint the tables, restore the selection,
 * and set the changed flag. Delete, Freeze and Properties act on the selected label of whichever
 * tab is showing. Button enablement is recomputed on every selection change, from whether the view
 * is read-only and which table has a selection.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.LabelTable;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Label;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 *
 * Component that is used to manage Labels for the target view
 * 
 *
 */

public class ViewLabelsComponent extends JPanel
{
	private static final String EMPTY = "";

	/**
	 * Null until setView is called; while null, setButtonEnablement treats the view as read-only
	 * and refreshLabels does nothing.
	 */
	private View m_view = null;

	private LabelTable m_viewTable;
	private LabelTable m_revTable;
	private JTabbedPane m_tabs;
	private JButton m_viewNew;
	private JButton m_viewDelete;
	private JButton m_viewFreeze;
	private JButton m_viewProperties;
	private JButton m_revNew;
	private JButton m_revDelete;
	private JButton m_revFreeze;
	private JButton m_revProperties;	
	private ErrorHandlerImpl m_handler;
	/**
	 * Set to true after any successful create, delete, lock toggle or properties edit, and never
	 * reset in this class; isLabelsChanged exposes it.
	 */
	private boolean m_isLabelsChanged = false;

	/**
	 * Holds the string returned by the last findMatch call, or null when the last keystroke found
	 * nothing; both tables share it because one key adapter serves both.
	 */
	private String incrementalMatch = null;
	
	// Ctor
	public ViewLabelsComponent()
	{
		// All construction and layout happen in init.
		init();
	}

	// One time initialization
	public void init()
	{
		// Error and confirmation dialogs raised through this handler are parented to this panel.
		m_handler = new ErrorHandlerImpl(this);
		
		setLayout( new BorderLayout() );
		
		// Listener to handle HOME/END navigation and incremental search on labels table
		KeyAdapter labelTableKeyAdapter = new KeyAdapter()
		{
			public void keyPressed( KeyEvent e )
			{
				// The cast holds because this adapter is only added to the two LabelTables below.
				LabelTable table = (LabelTable)e.getComponent();
				switch ( e.getKeyCode() )
				{
					// Process navigation to the last row with the END key
					case KeyEvent.VK_END:
					{
						// On an empty table this is -1, so nothing is selected and the key is not
						// consumed.
						int last = table.getRowCount() - 1;
						if ( last >= 0 )
						{
							// Selection is made by label ID, not by row index.
							table.selectLabel(table.getLabelAt(last).getID());
							e.consume();
						}
					}
					break;

					// Process navigation to the first row with the HOME key
					case KeyEvent.VK_HOME:
						if ( table.getRowCount() > 0 )
						{
							table.selectLabel( table.getLabelAt(0).getID() );
							e.consume();
						}
					break;

					default:
					{
						// Any other key starts a search from the selected row; with no selection
						// (row -1) nothing happens and incrementalMatch keeps its old value.
						char ch = e.getKeyChar();
						int row = table.getSelectedRow();

						// Iterate through the Labels
						if (row >= 0)
						{
							// First search from the selected row using the match so far plus the
							// new character. If that fails while a match was in progress, search
							// again from the next row with no prior text and just this character.
							// For example, with "a" matched, typing "x" first tries with "a" and
							// the new key, then falls back to "x" alone starting one row lower.
							String matchStr = table.findMatch(row, incrementalMatch, ch);
							if (matchStr == null && incrementalMatch != null)
								matchStr = table.findMatch(row + 1, null, ch);
							
							incrementalMatch = matchStr;
							
							// Only a successful match consumes the key, so unmatched keys still
							// get the table's normal handling.
							if (matchStr != null)
								e.consume();
						}
					}
				}
			}
		};
		
		// View labels (view label = true, rev label = false)
		m_viewTable = new LabelTable()
		{
			public boolean isManagingFocus()
			{
				// We want tab to take us out of the table
				return false;
			}
		};
		// With auto-resize off, the widths set below are kept and the scroll pane scrolls
		// horizontally instead of squeezing the columns.
		m_viewTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		// This table hides the type column and lists only view labels.
		m_viewTable.setShowTypeColumn( false );
		m_viewTable.setShowViewLabels( true );
		m_viewTable.setShowRevisionLabels( false );

		// Column widths
		TableColumnModel colModel = m_viewTable.getColumnModel();
		// Columns 0 and 2 may range from 100 to 2000 pixels; column 1 keeps the table's default
		// width.
		colModel.getColumn(0).setMinWidth( 100 );
		colModel.getColumn(0).setMaxWidth( 2000 );
		colModel.getColumn(0).setPreferredWidth( 200 );
		colModel.getColumn(2).setMinWidth( 100 );
		colModel.getColumn(2).setMaxWidth( 2000 );
		colModel.getColumn(2).setPreferredWidth( 150 );	

		m_viewTable.addKeyListener( labelTableKeyAdapter );	

		// Revision labels
		m_revTable = new LabelTable()
		{
			public boolean isManagingFocus()
			{
				// We want tab to take us out of the table
				return false;
			}
		};
		// Configured like the view table, but lists only revision labels.
		m_revTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		m_revTable.setShowTypeColumn( false );
		m_revTable.setShowViewLabels(false);
		m_revTable.setShowRevisionLabels(true);

		// Column widths
		colModel = m_revTable.getColumnModel();
		colModel.getColumn(0).setMinWidth( 100 );
		colModel.getColumn(0).setMaxWidth( 2000 );
		colModel.getColumn(0).setPreferredWidth( 200 );
		colModel.getColumn(2).setMinWidth( 100 );
		colModel.getColumn(2).setMaxWidth( 2000 );
		colModel.getColumn(2).setPreferredWidth( 150 );	

		m_revTable.addKeyListener( labelTableKeyAdapter );	
		
		m_tabs = new JTabbedPane();

		// Create all buttons (separate buttons for the rev and view tabs)
		m_viewNew = ButtonFactory.createButton(Res.getActionInfo(Res.VIEW_LABELS_DIALOG_NEW_BUTTON_ACTION), null);
		// Every action gets two buttons, one per tab, because a Swing component can sit in only
		// one parent.
		m_revNew = ButtonFactory.createButton(Res.getActionInfo(Res.VIEW_LABELS_DIALOG_NEW_BUTTON_ACTION), null);
		m_viewDelete = ButtonFactory.createButton(Res.getActionInfo(Res.VIEW_LABELS_DIALOG_DELETE_BUTTON_ACTION), null);
		m_revDelete = ButtonFactory.createButton(Res.getActionInfo(Res.VIEW_LABELS_DIALOG_DELETE_BUTTON_ACTION), null);
		m_viewFreeze = ButtonFactory.createButton(Res.getActionInfo(Res.VIEW_LABELS_DIALOG_FREEZE_BUTTON_ACTION), null);
		m_revFreeze = ButtonFactory.createButton(Res.getActionInfo(Res.VIEW_LABELS_DIALOG_FREEZE_BUTTON_ACTION), null);
		m_viewProperties = ButtonFactory.createButton(Res.getActionInfo(Res.VIEW_LABELS_DIALOG_PROPERTIES_BUTTON_ACTION), null);
		m_revProperties = ButtonFactory.createButton(Res.getActionInfo(Res.VIEW_LABELS_DIALOG_PROPERTIES_BUTTON_ACTION), null);

		// Listeners are attached before layout. The final setButtonEnablement call then sets the
		// starting state.
		addListeners();

		// Ensure buttons are exactly the same size
		UIUtil.makeSameSize(new JComponent[]{m_viewNew, m_viewDelete, m_viewFreeze, m_viewProperties});
		UIUtil.makeSameSize(new JComponent[]{m_revNew, m_revDelete, m_revFreeze, m_revProperties});		

		// Layout all components
		Box b = null;
		Box vert = null;

		// Add the view labels tab ...
		b = Box.createHorizontalBox();
		JScrollPane scrollpane = new JScrollPane( m_viewTable );
		scrollpane.setPreferredSize( new Dimension(600,300) ); // need somewhere to start
		// The viewport takes the table's background, so the empty space below the last row looks
		// like part of the table.
		scrollpane.getViewport().setBackground( m_viewTable.getBackground() );
		// The button column has a 12-pixel margin on each side. Buttons are spaced 6 pixels apart,
		// and vertical glue keeps them at the top.
		b.add( Box.createHorizontalStrut(12) );
		vert = Box.createVerticalBox();
		vert.add( Box.createVerticalStrut( 6 ) );
		vert.add( m_viewNew );
		vert.add( Box.createVerticalStrut( 6 ) );
		vert.add( m_viewDelete );
		vert.add( Box.createVerticalStrut( 6 ) );
		vert.add( m_viewFreeze );
		vert.add( Box.createVerticalStrut( 6 ) );
		vert.add( m_viewProperties );
		vert.add( Box.createVerticalGlue() );
		b.add( vert );
		b.add( Box.createHorizontalStrut( 12 ) );

		JPanel centerView = new JPanel();
		centerView.setLayout( new BorderLayout() );
		centerView.add( scrollpane, BorderLayout.CENTER );
		centerView.add( b, BorderLayout.EAST );
		// This is tab index 0, which getSelectedLabel relies on to pick the view-label table.
		m_tabs.addTab( Res.getString(Res.VIEW_TAB_NAME), centerView );

		// ... now the revision labels tab
		b = Box.createHorizontalBox();
		scrollpane = new JScrollPane( m_revTable );
		scrollpane.setPreferredSize( new Dimension(600,300) ); // need somewhere to start
		scrollpane.getViewport().setBackground( m_revTable.getBackground() );
		b.add( Box.createHorizontalStrut(12) );
		vert = Box.createVerticalBox();
		vert.add( Box.createVerticalStrut( 6 ) );
		vert.add( m_revNew );
		vert.add( Box.createVerticalStrut( 6 ) );
		vert.add( m_revDelete );
		vert.add( Box.createVerticalStrut( 6 ) );
		vert.add( m_revFreeze );
		vert.add( Box.createVerticalStrut( 6 ) );
		vert.add( m_revProperties );
		vert.add( Box.createVerticalGlue() );
		b.add( vert );
		b.add( Box.createHorizontalStrut( 12 ) );

		JPanel centerRev = new JPanel();
		centerRev.setLayout( new BorderLayout() );
		centerRev.add( scrollpane, BorderLayout.CENTER );
		centerRev.add( b, BorderLayout.EAST );
		// This is tab index 1, the revision-label table.
		m_tabs.addTab( Res.getString(Res.REVISION_TAB_NAME), centerRev );

		add( m_tabs, BorderLayout.CENTER );

		// No view is set yet at this point, so every button starts disabled.
		setButtonEnablement();
	}
	
	/**
	 * Replaces the view and reloads both tables from it. The buttons are recomputed because the
	 * new view may differ in read-only state.
	 */
	public void setView( View view )
	{
		m_view = view;
		Label[] lbls = SDKDisplayNames.getSortedViewLabels( view, 2 );
		m_viewTable.setLabels( lbls );
		m_revTable.setLabels( lbls ); // each table filters the same list by label kind
		setButtonEnablement();
	}

	/**
	 * Reloads both tables from the current view without touching selection; callers save IDs with
	 * getSelectedIDs first and reapply them with restoreSelection afterwards.
	 */
	private void refreshLabels()
	{
		if ( m_view != null )
		{
			Label[] lbls = SDKDisplayNames.getSortedViewLabels( m_view, 2 );
			m_viewTable.setLabels( lbls );
			m_revTable.setLabels( lbls ); // each table filters the same list by label kind
		}
	}	
	
	/**
	 * New needs only a writable view, Delete and Freeze need a writable view and a selection in
	 * their own table, and Properties needs only a selection. For example, a read-only view with a
	 * selected view label enables only the view tab's Properties button.
	 */
	private void setButtonEnablement()
	{
		// Ensure we have a valid view to operate on	
		boolean isViewRO = true;
		if ( m_view != null )
			isViewRO = SDKTypeUtils.isViewRO( m_view );

		boolean viewSelected = (m_viewTable.getSelectedLabel() != null);
		boolean revSelected = (m_revTable.getSelectedLabel() != null);

		m_viewNew.setEnabled( !isViewRO );
		m_revNew.setEnabled( !isViewRO );
		m_viewDelete.setEnabled( !isViewRO && viewSelected );
		m_revDelete.setEnabled( !isViewRO && revSelected );
		m_viewFreeze.setEnabled( !isViewRO && viewSelected );
		m_revFreeze.setEnabled( !isViewRO && revSelected );		
		m_viewProperties.setEnabled( viewSelected );
		m_revProperties.setEnabled( revSelected );		

		// Set the "toggle" with the freeze/unfreeze
		Label viewLbl = m_viewTable.getSelectedLabel();
		if ( viewLbl != null )
		{
			if ( viewLbl.isLocked() )
				ButtonFactory.configureButton(m_viewFreeze, Res.getActionInfo(Res.VIEW_LABELS_DIALOG_UNFREEZE_BUTTON_ACTION) );
			else
				ButtonFactory.configureButton(m_viewFreeze, Res.getActionInfo(Res.VIEW_LABELS_DIALOG_FREEZE_BUTTON_ACTION) );
		}

		// Set the "toggle" with the freeze/unfreeze
		Label revLbl = m_revTable.getSelectedLabel();
		if ( revLbl != null )
		{
			if ( revLbl.isLocked() )
				ButtonFactory.configureButton(m_revFreeze, Res.getActionInfo(Res.VIEW_LABELS_DIALOG_UNFREEZE_BUTTON_ACTION) );
			else
				ButtonFactory.configureButton(m_revFreeze, Res.getActionInfo(Res.VIEW_LABELS_DIALOG_FREEZE_BUTTON_ACTION) );
		}				
	}

	/**
	 * The label is actually created inside the input validator when OK is pressed. If creation
	 * returns false or throws, the validator reports invalid input.
	 */
	private void doNewViewLabel()
	{
		// Ask user for a new label for this view
		// Trust the validation of the view label to occur on "OK"
		final OkCancelDialog dlg = OkCancelDialog.create(this, Res.getString( Res.VIEW_LABEL_DIALOG_TITLE ), true);

		LabelEditorComponent led = new LabelEditorComponent();
		led.setView( m_view );
		led.setIsRevisionLabel( false );
		dlg.addCenterPanel(led);
		final LabelEditorComponent editor = led;

		dlg.setInputValidator(new InputValidator()
		{
			public boolean isValidInput()
			{
				try
				{
					// Both tables' selected IDs are saved before the reload so they can be
					// reselected afterwards.
					int[] sel = getSelectedIDs();
					if ( !editor.createNewLabel() )
						return false;
					refreshLabels();
					m_isLabelsChanged = true;
					restoreSelection( sel );
					return true;
				}
				catch ( Exception e )
				{
					// The failure is shown through the panel's handler and reported as invalid
					// input.
					m_handler.handleError(null, null, e, null, null, 0, 0, 1);
					return false;
				}
			}
		});

		dlg.show();
	}

	/**
	 * Same flow as doNewViewLabel, except the editor is set to create a revision label.
	 */
	private void doNewRevLabel()
	{
		// Ask user for a new revision label for this view
		// Trust the validation of the label to occur on "OK"
		final OkCancelDialog dlg = OkCancelDialog.create(this, Res.getString( Res.REVISION_LABEL_DIALOG_TITLE ), true);

		LabelEditorComponent led = new LabelEditorComponent();
		led.setView( m_view );
		led.setIsRevisionLabel( true );
		dlg.addCenterPanel(led);
		final LabelEditorComponent editor = led;

		dlg.setInputValidator(new InputValidator()
		{
			public boolean isValidInput()
			{
				try
				{
					int[] sel = getSelectedIDs();
					if ( !editor.createNewLabel() )
						return false;
					refreshLabels();
					m_isLabelsChanged = true;
					restoreSelection( sel );
					return true;
				}
				catch ( Exception e )
				{
					m_handler.handleError(null, null, e, null, null, 0, 0, 1);
					return false;
				}
			}
		});

		dlg.show();
	}	
	
	private void doDeleteLabel()
	{
		// The label comes from whichever tab is currently showing.
		Label lbl = getSelectedLabel();
		
		if(lbl != null)
		{
			String labelName = lbl.getName();
			// Names longer than 40 characters are cut to the first 30 characters, then "...", then
			// the last 7. A 50-character name thus becomes 40 characters; names of 40 or fewer are
			// shown whole.
			if(labelName != null && labelName.length() > 40)
			{
				// Cut the label name to prevent dialogue from being stretched to giant sizes
				labelName = labelName.substring(0, 30) + "..." + labelName.substring(labelName.length() - 7, labelName.length());
			}

			String text = Res.formatKey(Res.DELETING_LABEL_WARNING_MSG, new Object[]{labelName});
			String q = Res.formatKey(Res.DELETING_LABEL_CONFIRM_MSG, new Object[]{labelName});
			
			// The warning and the question sit on separate rows; horizontal glue keeps each one
			// left-aligned.
			Box b = Box.createVerticalBox();
			Box h = null;
			
			h = Box.createHorizontalBox();
			h.add(new JLabel(text));
			h.add(Box.createHorizontalGlue());
			b.add(h);
			
			h = Box.createHorizontalBox();
			h.add(new JLabel(q));
			h.add(Box.createHorizontalGlue());
			b.add(h);
			
	        ErrorHandlerOption ret = m_handler.handleMessage(null, b, new ErrorHandlerOption[]{ErrorHandlerOption.OK, ErrorHandlerOption.CANCEL},
	            1, 1, 0);
	        // Only OK deletes; any other answer leaves the label untouched.
	        if(ret == ErrorHandlerOption.OK)
			{
				try
				{
					// After removal the list is reloaded, but no selection is restored, since the
					// removed label no longer exists.
					lbl.remove();
					refreshLabels();
					m_isLabelsChanged = true;
				}
				catch ( Exception e )
				{
					ErrorHandler.showError( this, e );
				}
			}
		}
	}

	private void doToggleFreeze()
	{
		Label lbl = getSelectedLabel();
		if ( lbl != null )
		{
			// The current lock state is saved so it can be restored if the toggle fails.
			boolean currentLock = lbl.isLocked();
			try
			{
				// The lock flag is flipped on the Label object and then saved with update. If
				// either step throws, the catch block sets the flag back to its old value.
				lbl.setLocked( !lbl.isLocked() );
				lbl.update();
				
				// The tables keep the same Label objects, so they are only notified of a data
				// change rather than reloaded. The selection is saved and restored around that
				// notification.
				int[] sel = getSelectedIDs();
				
				m_viewTable.fireTableDataChanged();
				m_revTable.fireTableDataChanged();

				restoreSelection( sel );
				
				m_isLabelsChanged = true;
			}
			catch ( Exception e )
			{
				ErrorHandler.showError( this, e );
				lbl.setLocked( currentLock );
			}
		}
	}
	
	/**
	 * Edits the selected label with configuration controls disabled. The tables are reloaded after
	 * the dialog returns, instead of inside the validator.
	 */
	private void doLabelProperties()
	{
		Label lbl = getSelectedLabel();
		
		if(lbl != null)
		{
			final OkCancelDialog dlg = OkCancelDialog.create(this, Res.formatKey( Res.EDIT_LABEL_DIALOG_TITLE, new Object[]{lbl.getName()} ), true);
			
			LabelEditorComponent led = new LabelEditorComponent();
			led.setLabel(lbl);
			led.enableConfig( false );
			dlg.addCenterPanel(led);
			final LabelEditorComponent editor = led;
			// A one-element array lets the anonymous validator set a flag that this method reads
			// later, because Java lambdas and inner classes can only capture effectively final
			// locals.
			final boolean[] dorefresh = new boolean[1];
			dorefresh[0] = false;
			// The selection is captured before the dialog opens so it can be restored after the
			// refresh.
			final int[] sel = getSelectedIDs();
			dlg.setInputValidator(new InputValidator()
			{
				public boolean isValidInput()
				{
					// The flag is set before the update is tried, so even a failed attempt causes
					// a reload once the dialog returns.
					dorefresh[0] = true;
					try 
					{
						editor.updateLabel();
						return true;
					}
					catch( Exception e)
					{
						m_handler.handleError(null, null, e, null, null, 0, 0, 1);
						return false;
					}
				}
			});
			
			dlg.show();
			
			// This runs after show returns, and only when OK was pressed at least once.
			if(dorefresh[0])
			{
				refreshLabels();
				m_isLabelsChanged = true;
				restoreSelection( sel );
			}
		}
	}

	/**
	 * Tab 0 holds view labels; any other index is treated as the revision tab.
	 */
	private Label getSelectedLabel()
	{
		if ( m_tabs.getSelectedIndex() == 0 )
			return m_viewTable.getSelectedLabel();
		else
			return m_revTable.getSelectedLabel();
	}

	/**
	 * Delete, Freeze and Properties each share one listener across both tabs, because
	 * getSelectedLabel resolves the tab. The two New buttons need separate handlers because the
	 * kind of label they create differs.
	 */
	private void addListeners()
	{
		m_viewNew.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doNewViewLabel();
			}
		});
		
		m_revNew.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doNewRevLabel();
			}
		});		
		
		ActionListener al = new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				doDeleteLabel();
			}
		};
		m_viewDelete.addActionListener( al );
		m_revDelete.addActionListener( al );		

		al = new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				doToggleFreeze();
			}
		};
		m_viewFreeze.addActionListener( al );
		m_revFreeze.addActionListener( al );	
		
		al = new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				doLabelProperties();
			}
		};
		m_viewProperties.addActionListener( al );
		m_revProperties.addActionListener( al );
		
		// Track selection for button enablement
		ListSelectionListener ll = new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent listSelectionEvent)
			{
				setButtonEnablement();
			}
		};
		m_viewTable.getSelectionModel().addListSelectionListener( ll );
		m_revTable.getSelectionModel().addListSelectionListener( ll );
	}	
	
	/**
	 * Returns {view label ID, revision label ID}, with -1 for a table that has no selection. For
	 * example, only revision label 17 selected gives {-1, 17}.
	 */
	private int[] getSelectedIDs()
	{
		int vid = -1;
		int rid = -1;
		Label l = m_viewTable.getSelectedLabel();
		if ( l != null )
			vid = l.getID();
		l = m_revTable.getSelectedLabel();
		if ( l != null )
			rid = l.getID();
		return new int[]{vid,rid};
	}

	/**
	 * A -1 entry is skipped, leaving that table's selection as the reload left it.
	 */
	private void restoreSelection( int[] labelIDs )
	{
		if ( labelIDs[0] != -1 )
			m_viewTable.selectLabel( labelIDs[0] );
		if ( labelIDs[1] != -1 )
			m_revTable.selectLabel( labelIDs[1] );
	}
	
	// Title used when this component is placed into a dialog
	public String getDialogTitle()
	{
		// Taken from the Res bundle.
		return Res.getString(Res.VIEW_LABELS_DIALOG_TITLE);
	}

	public ActionInfo getCloseAction()
	{
		// The close action's info also comes from Res.
		return Res.getActionInfo(Res.CLOSE_BUTTON_ACTION);
	}
	
	/**
	 * True if any label changed since this panel was created.
	 */
	public boolean isLabelsChanged()
	{
		return m_isLabelsChanged;
	}
}
