/*
 * Lets the user pick, create, edit, save under a new name, reset and delete the saved filters of
 * one item type in a view, and hands the resulting list back to its caller. The list shows
 * FilterFlag wrappers held in a Vector shared with the caller. Selecting a row makes its filter
 * the current one and a copy of it the working clone. The Fields, Sort, Query and Context buttons
 * change only the clone, and setValues redraws the description panel from it. verifyChanges runs
 * on each selection change and before New and OK, offering to copy the clone's settings onto the
 * current filter and store it on the server.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.AccessRightsAdminComponent;
import com.borland.cylavan.gui.PropertyChooserComponent;
import com.borland.cylavan.gui.SortAndGroupComponent;
import com.borland.cylavan.gui.model.AccessRightsModel;
import com.borland.cylavan.gui.model.AccessRightsVersions;
import com.borland.cylavan.gui.model.FilterAccessRightsModel;
import com.borland.cylavan.gui.model.L10N;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.StringView;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.FilterFlag;
import com.caltalix.cylavan.gui.FilterRenderer;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.File;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Project;
import com.cylavan.Property;
import com.cylavan.Query;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.MergePreview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The constructors build the whole dialog through init. After it is hidden, isOK, getFilterList,
 * getSelectedFilter and needNewList report the outcome. Throughout the class, two filters count as
 * the same when both their names and their public flags match.
 */
public class FilterDialog extends NestedDialog
{
	static final long serialVersionUID = 0L;

	/**
	 * Pieces used to join the comma-separated summaries that setValues builds.
	 */
	private static final String EMPTY = "";
	private static final String EMPTY_SPACE = " ";
	private static final String COMMA = ",";
	private static final String OPEN_PAREN = "(";
	private static final String CLOSE_PAREN = ")";

	protected JButton m_okButton;

	protected JButton cancel;

	/**
	 * Only the OK action sets this to true, and only after pending edits were saved or declined.
	 * Closing the window or pressing Cancel sets it to false.
	 */
	private boolean m_isOK = false;

	/**
	 * Used to centre the dialog, and as the parent of the access-rights dialog and of its error
	 * messages.
	 */
	private Window m_owner;

	private JButton m_new;

	private JButton m_save;

	private JButton m_delete;

	private JButton m_reset;

	private JButton m_accessRights;

	private JList m_filterList;

	private JButton m_fields;

	private JButton m_sort;

	private JButton m_query;

	private JButton m_context;

	private JCheckBox m_public;

	private JCheckBox projectScopeCheckBox;

	private JTextArea m_fieldsArea;

	private JTextArea m_sortArea;

	private JTextArea m_queryArea;

	private JTextArea m_contextArea;

	/**
	 * The item type whose filters are listed. It is also used to check queries and to look up
	 * column and sort properties by ID.
	 */
	private com.cylavan.Type m_type;

	private View m_view;

	/**
	 * The type's primary descriptor. The New action fetches it on first use, before
	 * createNewFilter appends it as the first column.
	 */
	private Property m_primary = null;

	/**
	 * While true, the New, Save As, Delete, Fields, Sort and Query buttons stay disabled.
	 */
	private boolean m_isRestrictedType;

	/**
	 * The same Vector the caller passed in, and also the JList's data. updateListValues refills it
	 * in place, so the caller sees the rebuilt list through getFilterList.
	 */
	private Vector m_currentFlags = new Vector();

	/**
	 * The filter of the selected row, as the list holds it. Saving copies the clone's settings
	 * onto it. It is null when nothing is selected and right after a create, Save As or delete.
	 */
	private Filter m_current = null;

	/**
	 * Working copy of m_current that the editing actions change. verifyChanges compares the two to
	 * detect unsaved edits. It is set and cleared together with m_current.
	 */
	private Filter m_clone = null;

	/**
	 * True while the listener puts back the old selection after a refused save, so that the event
	 * this causes is ignored.
	 */
	private boolean m_resettingSelection = false;

	/**
	 * Whether the type can have items outside the view. Only then is the context shown, editable
	 * and compared.
	 */
	private boolean canHaveLocal = false;

	/**
	 * Raised whenever the list was rebuilt from the server, so the caller knows its own filter
	 * list is out of date.
	 */
	private boolean m_needNewList = false;

	/**
	 * Same as the Frame form. init must run last, because building the panels reads m_type, m_view
	 * and the flags vector.
	 */
	public FilterDialog(Dialog owner, String title, View view, com.cylavan.Type type, Vector flags)
	{
		super(owner, title, true);
		m_owner = owner;
		m_type = type;
		m_view = view;
		m_currentFlags = flags;
		m_isRestrictedType = false;
		init();
	}

	public FilterDialog(Frame owner, String title, View view, com.cylavan.Type type, Vector flags)
	{
		super(owner, title, true);
		m_owner = owner;
		m_type = type;
		m_view = view;
		m_currentFlags = flags;
		m_isRestrictedType = false;
		init();
	}

	/**
	 * Finds the window that holds the component and uses it as owner when it is a Frame or a
	 * Dialog. With no window, or any other kind of window, the dialog gets a null Frame owner.
	 */
	public static FilterDialog create(Component component, String title, View view, com.cylavan.Type type, Vector flags)
	{
		Window top = UIUtil.findWindow(component);
		if (top == null)
			return new FilterDialog((Frame) null, title, view, type, flags);
		if (top instanceof Frame)
			return new FilterDialog((Frame) top, title, view, type, flags);
		if (top instanceof Dialog)
			return new FilterDialog((Dialog) top, title, view, type, flags);
		return new FilterDialog((Frame) null, title, view, type, flags);
	}

	/**
	 * canHaveLocal is worked out before any panel exists, because setValues relies on it. The list
	 * goes in the centre, the action buttons to the east, the description of the selected filter
	 * below, and OK/Cancel at the bottom. pack then sizes the window from the preferred sizes set
	 * on the panes, before it is centred on the owner.
	 */
	public void init()
	{
		canHaveLocal = SDKTypeUtils.canHaveLocalItems(m_type);
		this.addWindowListener(new WindowAdapter()
		{
			// Closing the window counts as Cancel.
			public void windowClosing(WindowEvent e)
			{
				m_isOK = false;
				FilterDialog.this.setVisible(false);
			}
		});
		this.getContentPane().setLayout(new BorderLayout());
		JPanel buttonPanel = createButtonPanel();
		JPanel main = new JPanel();
		main.setLayout(new BorderLayout());
		main.setBorder(BorderFactory.createEmptyBorder());

		main.add(buttonPanel, BorderLayout.EAST);
		main.add(createFilterListPanel(), BorderLayout.CENTER);
		main.add(createDescriptionPanel(), BorderLayout.SOUTH);
		this.getContentPane().add(main, BorderLayout.CENTER);
		this.getContentPane().add(createOkCancelPanel(), BorderLayout.SOUTH);
		this.pack();
		this.setLocationRelativeTo(m_owner);
	}

	/**
	 * The Enter key runs the same action as OK, and Escape runs the same action as Cancel.
	 */
	public JPanel createOkCancelPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		m_okButton = ButtonFactory.createButton(Res.getActionInfo(Res.OK_BUTTON_ACTION), null);
		AbstractAction okAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Unsaved edits are offered for saving first. If verifyChanges refuses, or the
				// save fails, the dialog stays open.
				if (m_current != null)
				{
					boolean ret = verifyChanges();
					if (!ret)
						return;
				}
				// When the caller supplied no flags, it would get an empty list back. So all
				// filters of the type are loaded into the shared vector first.
				if (m_currentFlags.size() == 0)
					updateListValues(_getAllFilters(m_type));
				m_isOK = true;
				FilterDialog.this.setVisible(false);
			}
		};
		m_okButton.addActionListener(okAction);
		this.setEnterAction(okAction);
		cancel = ButtonFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON_ACTION), null);
		AbstractAction cancelAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent event)
			{
				m_isOK = false;
				FilterDialog.this.setVisible(false);
			}
		};
		cancel.addActionListener(cancelAction);
		this.setEscapeAction(cancelAction);
		UIUtil.makeSameSize(new JComponent[] { m_okButton, cancel });
		Box b = Box.createHorizontalBox();
		b.add(Box.createHorizontalGlue());
		b.add(m_okButton);
		b.add(Box.createHorizontalStrut(6));
		b.add(cancel);
		buttonPanel.add(b, BorderLayout.SOUTH);
		return buttonPanel;
	}

	/**
	 * Stacks New, Save As, Delete, Reset and Access Rights in a column. All but New start
	 * disabled, and setValues turns them on once a filter is selected.
	 */
	public JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		m_new = ButtonFactory
				.createButton(Res.getActionInfo(Res.FILTER_DIALOG_NEW_BUTTON_ACTION), null);
		m_new.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// As with OK, pending edits of the current filter are settled before a new one is
				// made.
				if (m_current != null)
				{
					boolean ret = verifyChanges();
					if (!ret)
						return;
				}
				try
				{
					// The third argument is the server's support for the same feature set that
					// gates project scope further down.
					FilterNameDialog dialog = new FilterNameDialog(FilterDialog.this, Res
							.getString(Res.NEW_FILTER_DIALOG_TITLE), m_view.getServer()
							.getSupportedFeatures()
							.supportsReleaseFourteenZeroUpdateThreeFeatures());
					dialog.show();
					if (dialog.isOK())
					{
						String name = dialog.getName();
						boolean pub = dialog.isPublic();
						boolean projectscope = dialog.isProjectScope();
						ListModel model = m_filterList.getModel();
						// Names are compared without regard to case, within the same visibility.
						// For example, private "Open" and private "open" clash, but a public and a
						// private filter may share a name.
						for (int i = 0; i < model.getSize(); i++)
						{
							FilterFlag flag = (FilterFlag) model.getElementAt(i);
							Filter it = flag.getFilter();
							if (it.getName().toLowerCase().equals(name.toLowerCase())
									&& pub == it.isPublic())
							{
								JOptionPane.showMessageDialog(FilterDialog.this, Res
										.getString(Res.FILTER_EXISTS_WARNING_MESSAGE),
										AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
								return;
							}
						}
						// m_primary is loaded only here, so on this path createNewFilter always
						// has it set.
						if (m_primary == null)
							m_primary = m_type.getPrimaryDescriptor();
						Filter filt = createNewFilter(m_type, dialog.getName(),
								dialog.isPublic());
						if (m_view.getServer().getSupportedFeatures()
								.supportsReleaseFourteenZeroUpdateThreeFeatures()
								&& projectscope)
						{
							// Project scope is applied only when the server supports it, even if
							// the name dialog returned true.
							filt.setProjects(new Project[] { m_view.getProject() });
						}
						// Stores the filter, then reloads the type's filters so the new one
						// appears in the rebuilt list.
						filt.update();
						m_type.refreshFiltersAndQueries();
						updateListValues(_getAllFilters(m_type));
						m_needNewList = true;
						ListModel newModel = m_filterList.getModel();
						// Selecting the new row fires the selection listener, which makes that
						// filter current and copies it into the clone.
						for (int i = 0; i < newModel.getSize(); i++)
						{
							FilterFlag flag = (FilterFlag) newModel.getElementAt(i);
							Filter it = flag.getFilter();
							if (it.getName().equals(filt.getName())
									&& it.isPublic() == filt.isPublic())
							{
								m_filterList.setSelectedValue(flag, true);
							}
						}
					}
				}
				catch (Exception ex)
				{
					ErrorHandler.showError(FilterDialog.this, ex);
				}
			}
		});
		m_new.setEnabled(!m_isRestrictedType);
		m_save = ButtonFactory.createButton(Res.getActionInfo(Res.FILTER_DIALOG_SAVE_AS_BUTTON_ACTION),
				null);
		// Save As works on the selected row. Keeping the same name and visibility overwrites that
		// filter with the clone's settings. Any other name or visibility creates a separate filter
		// from those settings.
		m_save.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					FilterFlag flag = (FilterFlag) m_filterList.getSelectedValue();
					if (flag != null)
					{
						Filter selected = flag.getFilter();
						FilterNameDialog dialog = new FilterNameDialog(FilterDialog.this,
								Res.getString(Res.SAVE_FILTER_DIALOG_TITLE), m_view
										.getServer().getSupportedFeatures()
										.supportsReleaseFourteenZeroUpdateThreeFeatures());
						dialog.setName(selected.getName());
						// The name dialog starts from the public checkbox and from whether the
						// filter already has projects.
						dialog.setPublic(m_public.isSelected());
						dialog.setProjectScope(selected.getProjects().length > 0);
						dialog.show();
						if (dialog.isOK())
						{
							String name = dialog.getName();
							boolean pub = dialog.isPublic();
							boolean projectScope = dialog.isProjectScope();
							// Same name and same visibility: the existing filter is saved in
							// place.
							if (name.equals(selected.getName()) && pub == selected.isPublic())
							{
								// first, check that the query of the cloned filter is still valid
								try
								{
									// A public filter may not point at a query that the type
									// lacks, or at a private query. Either case shows a warning
									// and stops before anything is written.
									if (pub && m_clone.getQuery() != null)
									{
										com.cylavan.Type t = m_clone.getType();
										if (!m_type.hasQuery(m_clone.getQuery().getID()))
										{
											JOptionPane
													.showMessageDialog(
															FilterDialog.this,
															Res
																	.getString(Res.UNKNOWN_QUERY_WARNING_MESSAGE),
															AppName.getAppName(),
															JOptionPane.WARNING_MESSAGE);
											return;
										}
										Query q = t.getQuery(m_clone.getQuery().getID());
										if (!q.isPublic())
										{
											JOptionPane
													.showMessageDialog(
															FilterDialog.this,
															Res
																	.getString(Res.PRIVATE_QUERY_SAVE_WARNING_MESSAGE),
															AppName.getAppName(),
															JOptionPane.WARNING_MESSAGE);
											return;
										}
									}
									// Copies the edited settings onto the live filter before
									// update sends it to the server.
									m_current.setColumns(m_clone.getColumns());
									m_current.setGroupings(m_clone.getGroupings());
									m_current.setQuery(m_clone.getQuery());
									try
									{
										// The context is copied only for types that can hold local
										// items. An exception here does not stop the rest of the
										// save.
										if (canHaveLocal)
											m_current.setContext(m_clone.getContext());
									}
									catch (Exception exc)
									{
									}
									if (dialog.isPublic())
										m_current.makePublic();
									// Setting projects to null removes the scope. The checkbox
									// mirrors the state that was saved.
									if (dialog.isProjectScope())
									{
										m_current
												.setProjects(new Project[] { m_view
														.getProject() });
										projectScopeCheckBox.setSelected(true);
									}
									else
									{
										m_current.setProjects(null);
										projectScopeCheckBox.setSelected(false);
									}
									m_current.update();
									// The flag is marked clean, and the clone is copied again, so
									// later edits are compared against what was just saved.
									flag.setDirty(false);
									m_clone = m_current.copy();
									m_filterList.revalidate();
									m_filterList.repaint();
									ListModel newModel = m_filterList.getModel();
									for (int i = 0; i < newModel.getSize(); i++)
									{
										FilterFlag newFlag = (FilterFlag) newModel
												.getElementAt(i);
										Filter it = newFlag.getFilter();
										if (it.getName().equals(dialog.getName())
												&& it.isPublic() == dialog.isPublic())
										{
											m_filterList.setSelectedValue(newFlag, true);
										}
									}
								}
								catch (Exception exception)
								{
									ErrorHandler.showError(FilterDialog.this, exception);
								}
							}
							else
							{
								// A new name or visibility creates a new filter, after the same
								// case-insensitive clash check that New uses.
								ListModel model = m_filterList.getModel();
								for (int i = 0; i < model.getSize(); i++)
								{
									FilterFlag newFlag = (FilterFlag) model.getElementAt(i);
									Filter it = newFlag.getFilter();
									if (it.getName().toLowerCase().equals(name.toLowerCase())
											&& pub == it.isPublic())
									{
										JOptionPane.showMessageDialog(FilterDialog.this,
												Res
														.getString(Res.FILTER_EXISTS_WARNING_MESSAGE),
												AppName.getAppName(),
												JOptionPane.WARNING_MESSAGE);
										return;
									}
								}
								Filter filt;
								// Only File types keep the clone's context. Every other type gets
								// the server context.
								if (m_type instanceof File.Type)
									filt = new Filter((ViewMember.Type) m_type, dialog
											.getName(), m_clone.getContext(), dialog
											.isPublic());
								else
									filt = new Filter((ViewMember.Type) m_type, dialog
											.getName(), Filter.Context.SERVER, dialog
											.isPublic());
								filt.setColumns(m_clone.getColumns());
								filt.setGroupings(m_clone.getGroupings());
								filt.setQuery(m_clone.getQuery());
								if (m_view.getServer().getSupportedFeatures()
										.supportsReleaseFourteenZeroUpdateThreeFeatures())
								{
									if (projectScope)
									{
										filt.setProjects(new Project[] { m_view
												.getProject() });
										projectScopeCheckBox.setSelected(true);
									}
									else
									{
										if (m_view
												.getServer()
												.getSupportedFeatures()
												.supportsReleaseFourteenZeroUpdateThreeFeatures())
										{
											filt.setProjects(null);
											projectScopeCheckBox.setSelected(false);
										}
									}
								}
								// Current and clone are cleared before the rebuild, so the
								// selection events that follow find no pending edits to offer for
								// saving.
								filt.update();
								m_current = null;
								m_clone = null;
								m_type.refreshFiltersAndQueries();
								updateListValues(_getAllFilters(m_type));
								m_needNewList = true;
								ListModel newModel = m_filterList.getModel();
								for (int i = 0; i < newModel.getSize(); i++)
								{
									FilterFlag newFlag = (FilterFlag) newModel.getElementAt(i);
									Filter it = newFlag.getFilter();
									if (it.getName().equals(dialog.getName())
											&& it.isPublic() == dialog.isPublic())
									{
										m_filterList.setSelectedValue(newFlag, true);
									}
								}
							}
						}
					}
				}
				catch (Exception ex)
				{
					ErrorHandler.showError(FilterDialog.this, ex);
				}
			}
		});
		m_save.setEnabled(false);
		m_delete = ButtonFactory.createButton(Res.getActionInfo(Res.FILTER_DIALOG_DELETE_BUTTON_ACTION),
				null);
		m_delete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				FilterFlag flag = (FilterFlag) m_filterList.getSelectedValue();
				if (flag != null)
				{
					Filter selected = flag.getFilter();
					// The confirmation text names the filter. Any answer other than OK leaves it
					// untouched.
					int confirm = JOptionPane.showConfirmDialog(FilterDialog.this, Res
							.formatKey(Res.DELETE_FILTER_CONFIRM_MESSAGE, new Object[] { selected.getName() }),
							AppName.getAppName(), JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE);
					if (confirm == JOptionPane.OK_OPTION)
					{
						try
						{
							selected.delete();
							// Clearing m_current and m_clone first means the selection events
							// fired by the rebuild do not offer to save the deleted filter.
							m_current = null;
							m_clone = null;
							m_type.refreshFiltersAndQueries();
							updateListValues(_getAllFilters(m_type));
							m_needNewList = true;
						}
						catch (Exception exc)
						{
							ErrorHandler.showError(FilterDialog.this, exc);
						}
					}
				}
			}
		});
		m_delete.setEnabled(false);
		m_reset = ButtonFactory.createButton(Res.getActionInfo(Res.FILTER_DIALOG_RESET_BUTTON_ACTION),
				null);
		m_reset.addActionListener(new ActionListener()
		{
			// Reset discards unsaved edits. It reloads the filter with the same name and
			// visibility from the server and puts a fresh flag for it back at its row.
			public void actionPerformed(ActionEvent e)
			{
				if (m_current != null)
				{
					m_type.refreshFiltersAndQueries();
					Filter newFilt = null;
					Filter newFilters[] = _getAllFilters(m_type);
					for (int i = 0; i < newFilters.length; i++)
					{
						if (m_current.getName().equals(newFilters[i].getName())
								&& m_current.isPublic() == newFilters[i].isPublic())
						{
							newFilt = newFilters[i];
							break;
						}
					}
					// If the filter is no longer on the server, the clone becomes null. setValues
					// below then disables the editing controls, while m_current keeps the old
					// object.
					m_clone = newFilt;
					if (m_clone != null)
					{
						m_current = m_clone;
						for (int i = 0; i < m_currentFlags.size(); i++)
						{
							Object o = m_currentFlags.elementAt(i);
							if (o != null && o instanceof FilterFlag)
							{
								FilterFlag flag = (FilterFlag) o;
								if (m_current.getName().equals(flag.getFilter().getName())
										&& m_current.isPublic() == flag.getFilter()
												.isPublic())
								{
									// The new, clean flag replaces the old one, which drops its
									// dirty mark. setListData and setSelectedIndex then fire the
									// selection listener again for this row.
									m_currentFlags
											.setElementAt(new FilterFlag(m_current), i);
									m_filterList.setListData(m_currentFlags);
									m_filterList.setSelectedIndex(i);
									m_needNewList = true;
								}
							}
						}
					}
				}
				else
				{
					m_clone = null;
				}
				// Redraws from the reloaded clone, or clears the panel when the clone is null.
				setValues();
				if (m_current != null)
				{
					m_public.setSelected(m_current.isPublic());
					projectScopeCheckBox.setSelected(m_current.getProjects().length > 0);
				}
			}
		});
		m_reset.setEnabled(false);
		m_accessRights = ButtonFactory.createButton(Res
				.getActionInfo(Res.FILTER_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION),
				null);
		m_accessRights.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Filter f = getSelectedFilter();
				if (f != null)
				{
					String title = Res.formatKey(Res.FILTER_ACCESS_RIGHTS_DIALOG_TITLE,
							new Object[] { f.getName() });
					try
					{
						// The editor works on the filter's access control list on the type's
						// server, and the dialog uses the editor as its input validator.
						OkCancelDialog dlg = OkCancelDialog.create(m_owner, title, true);
						AccessRightsAdminComponent admin = new AccessRightsAdminComponent();
						admin.setServer(m_type.getServer());
						admin.setACLModels(new AccessRightsModel[] { new FilterAccessRightsModel(
								f) });
						dlg.addCenterPanel(admin);
						dlg.setInputValidator(admin);
						dlg.show();
					}
					catch (Exception err)
					{
						ErrorHandler.showError(m_owner, err);
					}
				}
			}
		});
		m_accessRights.setEnabled(false);
		// Hidden entirely when the type does not support filter rights. Otherwise setValues
		// enables it only for public filters.
		if (!AccessRightsVersions.isFilterRightsSupported(m_type))
		{
			m_accessRights.setVisible(false);
		}
		UIUtil.makeSameSize(new JComponent[] { m_new, m_save, m_delete, m_reset,
				m_accessRights });
		Box box = Box.createVerticalBox();
		box.add(m_new);
		box.add(Box.createVerticalStrut(2));
		box.add(m_save);
		box.add(Box.createVerticalStrut(2));
		box.add(m_delete);
		box.add(Box.createVerticalStrut(2));
		box.add(m_reset);
		box.add(Box.createVerticalStrut(2));
		box.add(m_accessRights);
		box.add(Box.createVerticalGlue());
		buttonPanel.add(box, BorderLayout.CENTER);
		return buttonPanel;
	}

	public JPanel createFilterListPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 0));
		// The list shows the shared flags vector directly, one row per filter, and allows only one
		// row to be selected.
		m_filterList = new JList(m_currentFlags);
		m_filterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_filterList.setCellRenderer(new FilterRenderer());
		m_filterList.addListSelectionListener(new ListSelectionListener()
		{
			// Each finished selection change first settles the unsaved edits of the previous
			// filter. A refused save puts the selection back where it was.
			public void valueChanged(ListSelectionEvent e)
			{
				// Events fired while the selection is still moving are skipped, so verifyChanges
				// runs once per change.
				if (e.getValueIsAdjusting())
					return;
				if (m_resettingSelection)
					return;
				if (m_current != null)
				{
					boolean ret = verifyChanges();
					if (!ret)
					{
						// The flag makes the listener ignore the event caused by restoring the
						// selection, which would otherwise call verifyChanges again.
						m_resettingSelection = true;
						try
						{
							for (int i = 0; i < m_currentFlags.size(); i++)
							{
								FilterFlag ff = (FilterFlag) m_currentFlags.elementAt(i);
								Filter f = ff.getFilter();
								if (f.getName().equals(m_current.getName())
										&& f.isPublic() == m_current.isPublic())
								{
									m_filterList.setSelectedValue(ff, true);
									break;
								}
							}
						}
						catch (Exception exc)
						{
						}
						m_resettingSelection = false;
						return;
					}
				}
				FilterFlag flag = (FilterFlag) m_filterList.getSelectedValue();
				if (flag != null)
				{
					// The row's filter becomes current and a copy of it the clone. All edits go to
					// the copy until it is saved.
					m_current = flag.getFilter();
					m_clone = m_current.copy();
				}
				else
				{
					m_current = null;
					m_clone = null;
				}
				setValues();
				if (m_current != null)
				{
					m_public.setSelected(m_current.isPublic());
					projectScopeCheckBox.setSelected(m_current.getProjects().length > 0);
				}
			}
		});
		JScrollPane pane = new JScrollPane(m_filterList);
		// The width of 400 sets the list's width. With a height of only 10, the packed height
		// follows the button column beside the list.
		pane.setPreferredSize(new Dimension(400, 10));
		pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		panel.add(pane, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Builds four rows, each a button beside a text area that uses the panel's background and
	 * font. The fields row also holds the public and project-scope checkboxes.
	 */
	public JPanel createDescriptionPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(0, 6, 6, 6));
		m_fields = ButtonFactory.createButton(Res.getActionInfo(Res.FILTER_DIALOG_FIELDS_BUTTON_ACTION),
				null);
		m_fields.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				FilterFlag flag = (FilterFlag) m_filterList.getSelectedValue();
				if (flag != null)
				{
					PropertyChooserComponent propChooser = new PropertyChooserComponent();
					// The chooser starts from the clone's columns and is told whether the view is
					// a merge preview.
					propChooser.getPropertyChooserModel().initFromFilter(m_clone,
							m_view instanceof MergePreview);
					propChooser.fireModelChanged();

					OkCancelDialog dialog = OkCancelDialog.create(FilterDialog.this,
							Res.getString(Res.SHOW_FIELDS_DIALOG_TITLE), true);
					dialog.addCenterPanel(propChooser);

					dialog.show();
					if (dialog.isOK())
					{
						Property[] res = propChooser.getPropertyChooserModel()
								.getSelectedProperties();
						// Each chosen property becomes a column 80 wide, in the chooser's order.
						// Together they replace the clone's columns.
						Filter.Column[] set = new Filter.Column[res.length];
						for (int j = 0; j < res.length; j++)
						{
							set[j] = new Filter.Column(res[j], 80);
						}
						m_clone.setColumns(set);
						setValues();
					}
				}
			}
		});
		m_fields.setEnabled(false);
		m_public = ButtonFactory
				.createCheckBox(Res.getActionInfo(Res.FILTER_DIALOG_PUBLIC_CHECKBOX_ACTION),
						null);
		// Both checkboxes stay disabled. They only show the selected filter's visibility and
		// whether it has a project scope, as set by the listener, Save As and Reset.
		m_public.setEnabled(false);
		projectScopeCheckBox = ButtonFactory
				.createCheckBox(Res.getActionInfo(Res.FILTER_DIALOG_PROJECT_SCOPE_CHECKBOX_ACTION),
						null);
		projectScopeCheckBox.setEnabled(false);
		Box vert = Box.createVerticalBox();
		vert.add(m_fields);
		vert.add(Box.createVerticalGlue());
		vert.add(m_public);
		vert.add(Box.createVerticalGlue());
		vert.add(projectScopeCheckBox);
		m_fieldsArea = UIUtil.createWordWrap(EMPTY);
		m_fieldsArea.setBackground(panel.getBackground());
		m_fieldsArea.setFont(panel.getFont());
		JScrollPane fieldsPane = new JScrollPane(m_fieldsArea);
		// The fields pane is 5/2 of a button's height, so a 24-pixel button gives 60 pixels, room
		// for the checkboxes beside it. The other rows use 3/2, so 24 gives 36.
		fieldsPane.setPreferredSize(new Dimension(fieldsPane.getPreferredSize().width,
				m_fields.getPreferredSize().height * 5 / 2));
		fieldsPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		Box fieldsBox = Box.createHorizontalBox();
		fieldsBox.add(vert);
		fieldsBox.add(Box.createHorizontalStrut(6));
		fieldsBox.add(fieldsPane);
		m_sort = ButtonFactory.createButton(Res
				.getActionInfo(Res.FILTER_DIALOG_SORT_GROUP_BUTTON_ACTION),
				null);
		m_sort.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				FilterFlag flag = (FilterFlag) m_filterList.getSelectedValue();
				if (flag != null)
				{
					flag.getFilter();
					// The sort editor opens with the clone's groupings and the type's properties.
					// OK replaces the clone's groupings.
					Filter.Grouping[] info = m_clone.getGroupings();
					SortAndGroupComponent comp = new SortAndGroupComponent();
					comp.initFromType(m_type);
					comp.setSelectedInfo(info);
					OkCancelDialog dialog = OkCancelDialog.create(FilterDialog.this, comp
							.getDialogTitle(), true);
					dialog.addCenterPanel(comp);
					dialog.show();
					if (dialog.isOK())
					{
						m_clone.setGroupings(comp.getSelectedInfo());
						setValues();
					}
				}
			}
		});
		m_sort.setEnabled(false);
		m_sortArea = UIUtil.createWordWrap(EMPTY);
		m_sortArea.setBackground(panel.getBackground());
		m_sortArea.setFont(panel.getFont());
		JScrollPane sortPane = new JScrollPane(m_sortArea);
		sortPane.setPreferredSize(new Dimension(sortPane.getPreferredSize().width, m_sort
				.getPreferredSize().height * 3 / 2));
		sortPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		Box sortBox = Box.createHorizontalBox();
		sortBox.add(UI.top(m_sort));
		sortBox.add(Box.createHorizontalStrut(6));
		sortBox.add(sortPane);
		m_query = ButtonFactory.createButton(Res.getActionInfo(Res.FILTER_DIALOG_QUERY_BUTTON_ACTION),
				null);
		m_query.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				FilterFlag flag = (FilterFlag) m_filterList.getSelectedValue();
				if (flag != null)
				{
					flag.getFilter();
					QueriesDialog dialog = new QueriesDialog(FilterDialog.this, m_view,
							m_type, m_currentFlags);
					// -1 stands for "no query" here and in setValues.
					int queryID = m_clone.getQuery() == null
							? -1
							: m_clone.getQuery().getID();
					Query queryInfo = null;
					if (queryID != -1)
					{
						// A query ID the type no longer knows shows a warning and returns without
						// opening the query picker.
						if (!m_type.hasQuery(queryID))
						{
							JOptionPane.showMessageDialog(FilterDialog.this, Res
									.getString(Res.UNKNOWN_QUERY_WARNING_MESSAGE),
									AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
							return;
						}
						queryInfo = m_type.getQuery(queryID);
						dialog.selectQuery(queryInfo);
					}
					dialog.show();
					if (dialog.isOK())
					{
						Query selectedQuery = dialog.getSelectedQuery();
						m_clone.setQuery(selectedQuery);
						setValues();
					}
				}
			}
		});
		m_query.setEnabled(false);
		m_queryArea = UIUtil.createWordWrap(EMPTY);
		m_queryArea.setBackground(panel.getBackground());
		m_queryArea.setFont(panel.getFont());
		JScrollPane queryPane = new JScrollPane(m_queryArea);
		queryPane.setPreferredSize(new Dimension(queryPane.getPreferredSize().width,
				m_query.getPreferredSize().height * 3 / 2));
		queryPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		Box queryBox = Box.createHorizontalBox();
		queryBox.add(UI.top(m_query));
		queryBox.add(Box.createHorizontalStrut(6));
		queryBox.add(queryPane);
		m_context = ButtonFactory.createButton(Res
				.getActionInfo(Res.FILTER_DIALOG_CONTEXT_BUTTON_ACTION),
				null);
		m_context.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				FilterFlag flag = (FilterFlag) m_filterList.getSelectedValue();
				if (flag != null)
				{
					flag.getFilter();
					// The context dialog starts at the clone's current context ID. OK stores the
					// chosen context on the clone.
					FilterContextDialog dialog = new FilterContextDialog(FilterDialog.this,
							m_clone.getContext().getID());
					dialog.show();
					if (dialog.isOK())
					{
						m_clone.setContext(dialog.getContext());
						setValues();
					}
				}
			}
		});
		m_context.setEnabled(false);
		m_contextArea = UIUtil.createWordWrap(EMPTY);
		m_contextArea.setBackground(panel.getBackground());
		m_contextArea.setFont(panel.getFont());
		JScrollPane contextPane = new JScrollPane(m_contextArea);
		contextPane.setPreferredSize(new Dimension(
				contextPane.getPreferredSize().width, m_context.getPreferredSize().height * 3
						/ 2));
		contextPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		Box contextBox = Box.createHorizontalBox();
		contextBox.add(UI.top(m_context));
		contextBox.add(Box.createHorizontalStrut(6));
		contextBox.add(contextPane);
		UIUtil
				.makeSameSize(new JComponent[] { m_fields, m_public, projectScopeCheckBox,
						m_sort, m_query, m_context });
		Box fin = Box.createVerticalBox();
		fin.add(fieldsBox);
		fin.add(Box.createVerticalStrut(6));
		fin.add(sortBox);
		fin.add(Box.createVerticalStrut(6));
		fin.add(queryBox);
		fin.add(Box.createVerticalStrut(6));
		fin.add(contextBox);
		JPanel desc = new JPanel();
		desc.setLayout(new BorderLayout());
		desc.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(BorderFactory.createEtchedBorder(), Res
						.getString(Res.DESCRIPTION_TITLE_BORDER)), BorderFactory
				.createEmptyBorder(0, 6, 0, 6)));
		desc.add(fin, BorderLayout.NORTH);
		panel.add(desc, BorderLayout.NORTH);
		return panel;
	}

	/**
	 * A new filter is built on m_type with the server context and one column, the primary
	 * descriptor. The column is 50 wide, or 100 for File and Folder types. A provider, when set,
	 * may return a replacement built from this filter. Nothing is stored here; the New action sets
	 * the project scope and calls update.
	 */
	public Filter createNewFilter(com.cylavan.Type type, String name, boolean bPublic)
	{
		Filter f = new Filter((ViewMember.Type) m_type, name, Filter.Context.SERVER,
				bPublic);
		int width = 50;
		if (m_type instanceof File.Type || m_type instanceof Folder.Type)
		{
			width *= 2;
		}
		f.appendColumn(m_primary, width);
		if (m_filterProvider != null)
			return m_filterProvider.createNewFilter(f);
		return f;
	}

	/**
	 * When the type has no filters, a private temporary filter with the primary descriptor as a
	 * 50-wide column is stored, so the result has at least one entry. Filters are sorted through
	 * L10N.sort, with each filter's name as its text.
	 */
	public Filter[] getAllFilters(com.cylavan.Type type)
	{
		Filter result[] = type.getFilters();
		if (result.length == 0)
		{
			Filter f = new Filter((ViewMember.Type) m_type, Res
					.getString(Res.FILTER_NAME_TEMPORARY), Filter.Context.SERVER, false);
			Property prop = type.getPrimaryDescriptor();
			if (prop != null)
				f.appendColumn(prop, 50);
			f.update();
			type.refreshFiltersAndQueries();
			result = new Filter[] { f };
		}
		L10N.sort(result, new StringView()
		{
			public String getText(Object o)
			{
				return ((Filter) o).getName();
			}
		});
		return result;
	}

	/**
	 * Every reload in the dialog goes through here, so a provider set with setFilterProvider
	 * replaces the type's own list.
	 */
	public Filter[] _getAllFilters(com.cylavan.Type type)
	{
		if (m_filterProvider != null)
			return m_filterProvider.getAllFilters(type);
		else
			return getAllFilters(type);
	}

	/**
	 * Lets a caller supply the filter list and adjust newly created filters. Both methods are used
	 * only while a provider is set.
	 */
	public interface FilterProvider
	{
		Filter[] getAllFilters(com.cylavan.Type type);

		Filter createNewFilter(Filter filter);
	}

	private FilterProvider m_filterProvider = null;

	public void setFilterProvider(FilterProvider filterProvider)
	{
		m_filterProvider = filterProvider;
	}

	/**
	 * Returns true when there is nothing to save, when the user declines, or when the save
	 * succeeds. false stops the caller from moving on. It needs m_current and m_clone set; callers
	 * check m_current first. An edit counts as unsaved when the clone differs, when the public
	 * checkbox differs from the filter, or, for types that can hold local items, when the context
	 * object differs.
	 */
	public boolean verifyChanges()
	{
		if (!m_clone.isEqualTo(m_current) || m_current.isPublic() != m_public.isSelected()
				|| (m_clone.getContext() != m_current.getContext() && canHaveLocal))
		{
			int confirm = JOptionPane.showConfirmDialog(FilterDialog.this, Res.formatKey(
					Res.SAVE_FILTER_CONFIRM_MESSAGE, new Object[] { m_current.getName() }),
					AppName.getAppName(), JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
			if (confirm == JOptionPane.YES_OPTION)
			{
				// A public filter cannot be made private. This refuses before anything is written.
				if (m_current.isPublic() && !m_public.isSelected())
				{
					JOptionPane.showMessageDialog(FilterDialog.this, Res
							.getString(Res.PRIVATIZE_FILTER_WARNING_MESSAGE),
							AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
					return false;
				}
				// For a public filter, both the stored query and the clone's query must exist on
				// the type and be public.
				if (m_current.isPublic() && m_current.getQuery() != null)
				{
					com.cylavan.Type t = m_current.getType();
					if (!m_type.hasQuery(m_current.getQuery().getID()))
					{
						JOptionPane.showMessageDialog(FilterDialog.this, Res
								.getString(Res.UNKNOWN_QUERY_WARNING_MESSAGE),
								AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
						return false;
					}
					Query q = t.getQuery(m_current.getQuery().getID());
					if (!q.isPublic())
					{
						JOptionPane.showMessageDialog(FilterDialog.this, Res
								.getString(Res.PRIVATE_QUERY_SAVE_WARNING_MESSAGE),
								AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
						return false;
					}
				}
				if (m_current.isPublic() && m_clone.getQuery() != null)
				{
					com.cylavan.Type t = m_current.getType();
					if (!m_type.hasQuery(m_clone.getQuery().getID()))
					{
						JOptionPane.showMessageDialog(FilterDialog.this, Res
								.getString(Res.UNKNOWN_QUERY_WARNING_MESSAGE),
								AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
						return false;
					}
					Query q = t.getQuery(m_clone.getQuery().getID());
					if (!q.isPublic())
					{
						JOptionPane.showMessageDialog(FilterDialog.this, Res
								.getString(Res.PRIVATE_QUERY_SAVE_WARNING_MESSAGE),
								AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
						return false;
					}
				}
				// A copy is taken before any setting changes, so the list entry can be restored if
				// update fails.
				Filter copy = m_current.copy();
				try
				{
					m_current.setColumns(m_clone.getColumns());
					m_current.setGroupings(m_clone.getGroupings());
					m_current.setQuery(m_clone.getQuery());
					try
					{
						if (canHaveLocal)
							m_current.setContext(m_clone.getContext());
					}
					catch (Exception exc)
					{
					}
					// On this path, visibility only ever moves from private to public.
					if (m_public.isSelected())
						m_current.makePublic();
					m_current.update();
					FilterFlag flag = (FilterFlag) m_filterList.getSelectedValue();
					if (flag != null)
						flag.setDirty(false);
				}
				catch (Exception e)
				{
					// On failure, the row with the same name and visibility gets the untouched
					// copy back, and that copy becomes current. The list then no longer shows the
					// partly applied settings.
					ErrorHandler.showError(this, e);
					for (int i = 0; i < m_currentFlags.size(); i++)
					{
						FilterFlag ff = (FilterFlag) m_currentFlags.elementAt(i);
						Filter f = ff.getFilter();
						if (f.getName().equals(copy.getName()) && f.isPublic() == copy.isPublic())
						{
							ff.setFilter(copy);
							m_current = ff.getFilter();
							break;
						}
					}
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Rebuilds the shared vector from fresh filters, in the given order. A row whose existing flag
	 * (found through FilterFlag equality) is dirty keeps that flag, so its unsaved mark survives.
	 * Clean and new rows get new flags. For example, old [A dirty, B] with fresh [A, B, C] gives
	 * [old A flag, new B, new C]. The vector is refilled in place and handed back to the list,
	 * which resets its selection.
	 */
	public void updateListValues(Filter filters[])
	{
		FilterFlag[] flags = new FilterFlag[filters.length];
		for (int j = 0; j < flags.length; j++)
		{
			int index = m_currentFlags.indexOf(new FilterFlag(filters[j]));
			if (index != -1)
			{
				if (((FilterFlag) m_currentFlags.elementAt(index)).isDirty())
				{
					flags[j] = (FilterFlag) m_currentFlags.elementAt(index);
				}
				else
				{
					flags[j] = new FilterFlag(filters[j]);
				}
			}
			else
				flags[j] = new FilterFlag(filters[j]);
		}
		m_currentFlags.removeAllElements();
		for (int k = 0; k < flags.length; k++)
		{
			m_currentFlags.addElement(flags[k]);
		}
		m_filterList.setListData(m_currentFlags);
	}

	/**
	 * Draws from m_clone rather than the stored filter, so pending edits are visible. With no
	 * clone, every action except New is disabled and all texts are cleared.
	 */
	public void setValues()
	{
		Filter selected = m_clone;
		if (selected != null)
		{
			m_save.setEnabled(!m_isRestrictedType);
			m_delete.setEnabled(!m_isRestrictedType);
			Filter f = getSelectedFilter();
			boolean publicFilter = false;
			if (f != null)
				publicFilter = f.isPublic();
			// Access rights apply only to public filters, judged by the selected row's filter.
			m_accessRights.setEnabled(publicFilter);
			m_fields.setEnabled(!m_isRestrictedType);
			m_public.setEnabled(false);
			m_sort.setEnabled(!m_isRestrictedType);
			m_query.setEnabled(!m_isRestrictedType);
			if (canHaveLocal)
				m_context.setEnabled(true);
			FilterFlag flag = (FilterFlag) m_filterList.getSelectedValue();
			// Reset is usable only while the row's flag is dirty.
			if (flag != null)
				m_reset.setEnabled(flag.isDirty());
			Filter.Column info[] = selected.getColumns();
			String fieldsText = EMPTY;
			for (int i = 0; i < info.length; i++)
			{
				Filter.Column it = info[i];
				// Each column's property is looked up on the type again by ID, so the display name
				// comes from the type's current properties.
				int id = it.getProperty().getID();
				Property prop = m_type.getProperties().find(id);
				fieldsText += SDKDisplayNames.getPropertyDisplayName(prop);
				if (i < info.length - 1)
					fieldsText += COMMA + EMPTY_SPACE;
			}
			m_fieldsArea.setText(fieldsText);
			Filter.Grouping sortInfo[] = selected.getGroupings();
			String sortText = EMPTY;
			for (int j = 0; j < sortInfo.length; j++)
			{
				Filter.Grouping it = sortInfo[j];
				int id = it.getProperty().getID();
				Property prop = m_type.getProperties().find(id);
				sortText += SDKDisplayNames.getPropertyDisplayName(prop);
				// An ascending grouping on a property shown as Name reads "Name (up-text,
				// group-text)" when it groups, and "Name (up-text)" otherwise. Entries are joined
				// by a comma and a space. An empty list shows the off text.
				if (it.isAscending())
					sortText += EMPTY_SPACE + OPEN_PAREN
							+ Res.getString(Res.GROUP_SORT_UP_TEXT);
				else
					sortText += EMPTY_SPACE + OPEN_PAREN
							+ Res.getString(Res.GROUP_SORT_DOWN_TEXT);
				if (it.isGroup())
					sortText += COMMA + EMPTY_SPACE
							+ Res.getString(Res.GROUP_SORT_GROUP_TEXT) + CLOSE_PAREN;
				else
					sortText += CLOSE_PAREN;
				if (j < sortInfo.length - 1)
					sortText += COMMA + EMPTY_SPACE;
			}
			if (sortText.equals(EMPTY))
				sortText = Res.getString(Res.OPTION_OFF);
			m_sortArea.setText(sortText);
			// A query that the type no longer has shows a warning on every redraw, and the area
			// shows the off text.
			int queryID = selected.getQuery() == null ? -1 : selected.getQuery().getID();
			Query queryInfo;
			if (queryID != -1)
			{
				if (!m_type.hasQuery(queryID))
				{
					JOptionPane.showMessageDialog(FilterDialog.this, Res
							.getString(Res.UNKNOWN_QUERY_WARNING_MESSAGE),
							AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
					m_queryArea.setText(Res.getString(Res.OPTION_OFF));
				}
				else
				{
					queryInfo = m_type.getQuery(queryID);
					m_queryArea.setText(queryInfo.getName());
				}
			}
			else
			{
				m_queryArea.setText(Res.getString(Res.OPTION_OFF));
			}
			if (canHaveLocal)
			{
				// LOCAL, BOTH and SERVER each get their own label. Any other ID shows the same
				// label as SERVER.
				int context = selected.getContext().getID();
				if (context == Filter.Context.LOCAL.getID())
					m_contextArea.setText(Res
							.getString(Res.ITEMS_NOT_IN_VIEW_CONTEXT_LABEL));
				else if (context == Filter.Context.BOTH.getID())
					m_contextArea.setText(Res.getString(Res.ALL_ITEMS_CONTEXT_LABEL));
				else if (context == Filter.Context.SERVER.getID())
					m_contextArea.setText(Res.getString(Res.ITEMS_IN_VIEW_CONTEXT_LABEL));
				else
					m_contextArea
							.setText(Res.getString(Res.ITEMS_IN_VIEW_CONTEXT_LABEL));
			}
			else
			{
				m_contextArea.setText(EMPTY);
			}
		}
		else
		{
			m_save.setEnabled(false);
			m_delete.setEnabled(false);
			m_accessRights.setEnabled(false);
			m_reset.setEnabled(false);
			m_fields.setEnabled(false);
			m_public.setSelected(false);
			m_public.setEnabled(false);
			m_sort.setEnabled(false);
			m_query.setEnabled(false);
			m_context.setEnabled(false);
			m_fieldsArea.setText(EMPTY);
			m_sortArea.setText(EMPTY);
			m_queryArea.setText(EMPTY);
			m_contextArea.setText(EMPTY);
		}
	}

	/**
	 * Returns the row's filter, not the clone, so unsaved edits are not part of it.
	 */
	public Filter getSelectedFilter()
	{
		FilterFlag flag = (FilterFlag) m_filterList.getSelectedValue();
		if (flag != null)
		{
			return flag.getFilter();
		}
		return null;
	}

	/**
	 * The same Vector that was passed to the constructor, refilled by every rebuild.
	 */
	public Vector getFilterList()
	{
		return m_currentFlags;
	}

	public boolean isOK()
	{
		return m_isOK;
	}

	public void setOKEnabled(boolean enable)
	{
		m_okButton.setEnabled(enable);
	}

	/**
	 * Selects the row whose name and visibility match exactly. With no match, the selection stays
	 * as it was; with several matches, the last one wins. Selecting fires the listener, which may
	 * first ask about unsaved edits.
	 */
	public void setSelectedFilter(Filter filt)
	{
		ListModel newModel = m_filterList.getModel();
		for (int i = 0; i < newModel.getSize(); i++)
		{
			FilterFlag flag = (FilterFlag) newModel.getElementAt(i);
			Filter it = flag.getFilter();
			if (it.getName().equals(filt.getName()) && it.isPublic() == filt.isPublic())
			{
				m_filterList.setSelectedValue(flag, true);
			}
		}
	}

	/**
	 * True once any create, Save As, delete or reset has rebuilt the list during this dialog's
	 * life.
	 */
	public boolean needNewList()
	{
		return m_needNewList;
	}
}
