package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.AccessRightsAdminComponent;
import com.borland.cylavan.gui.model.AccessRightsModel;
import com.borland.cylavan.gui.model.AccessRightsVersions;
import com.borland.cylavan.gui.model.L10N;
import com.borland.cylavan.gui.model.QueryAccessRightsModel;
import com.borland.cylavan.gui.model.StringView;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.FilterFlag;
import com.caltalix.cylavan.gui.Images;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Filter;
import com.cylavan.Property;
import com.cylavan.Query;
import com.cylavan.Server;
import com.cylavan.View;
import com.cylavan.ViewMember;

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
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * UI for browsing/changing/creating queries and selecting a single query for
 * application against the view.
 */
public class QueriesDialog extends NestedDialog
{
    private final static String FILTERPRIVATE_ICON_FILE = "FilterPrivate.gif";
    private final static String FILTERPUBLIC_ICON_FILE = "FilterPublic.gif";

    private final static String EMPTY = ""; //$NON-NLS-1$

    protected JButton m_select;
    protected JButton m_close;

    private JButton m_clear;

    /**
     * True only after Select or Clear. The window close box, the Close button and Escape all leave
     * it false.
     */
    private boolean m_isOK = false;

    private Window m_owner;
    private JButton m_new;
    private JButton m_edit;
    private JButton m_delete;
    private JButton m_copy;
    private JButton m_accessRights;

    // queries list
    private JList m_queryList;
    private com.cylavan.Type m_type;
    /**
     * Written only by Select and Clear. Clear leaves it null, which getSelectedQueryID reports as
     * -1.
     */
    private Query m_selected = null;

    private View m_view; // passed to the new/edit query dialog
    /**
     * Set on every add, edit, copy or delete, even if the dialog then ends with Close. Callers
     * should read needToRefreshList regardless of isOK.
     */
    private boolean m_needRefresh = false; // indicates if list of queries is stale, or not, prior to showing this dialog (used by new/edit query dialog)
    private boolean m_isRestrictedType;

    private Vector m_flags; // filter flags checked before a query is deleted

	/**
	 * Constructor that specifies the owner (Dialog) parent explicitly.
	 *
	 * @param owner the Dialog
	 */
	public QueriesDialog(Dialog owner, View view, com.cylavan.Type type, Vector flags)
	{
		// Modal, with an empty title that is replaced from resources on the next line.
		super(owner, EMPTY, true);
			
		this.setTitle(Res.getString(Res.QUERIES_DIALOG_TITLE));
	
        m_owner = owner;
        m_type = type;
        m_view = view;
        m_flags = flags;
        // Both constructors must assign these fields before init(). init builds the list from
        // m_type and reads m_isRestrictedType when enabling New.
        m_isRestrictedType = false;

        init();
    }

	/**
	 * Constructor that specifies the owner (Frame) parent explicitly.
	 *
	 * @param owner the Frame
	 */
	public QueriesDialog(Frame owner, View view, com.cylavan.Type type, Vector flags)
	{
		super(owner, EMPTY, true);

		setTitle(Res.getString(Res.QUERIES_DIALOG_TITLE));
	
        m_owner = owner;
        m_type = type;
        m_view = view;
        m_flags = flags;
        m_isRestrictedType = false;
        
        init();
    }

	/**
	 * Create the Dialog box using the specified component as its basis.
	 * The dialog will be owned by the window that contains the given
	 * component, if any.
	 *
	 * @param component
	 * @return QueriesDialog
	 */
	public static QueriesDialog create(Component component, View view, com.cylavan.Type type, Vector flags)
	{
        // Picks a constructor by the kind of the enclosing window. No window, or one that is
        // neither Frame nor Dialog, gives an ownerless dialog.
        Window top = UIUtil.findWindow(component);
        if (top == null)
            return new QueriesDialog((Frame)null, view, type, flags);

        if (top instanceof Frame)
            return new QueriesDialog((Frame)top, view, type, flags);
        else if (top instanceof Dialog)
            return new QueriesDialog((Dialog)top, view, type, flags);
        else
            return new QueriesDialog((Frame)null, view, type, flags);
	}

    /**
     * Initialize all components of the dialog.
     */
    public void init()
    {
         // Closing from the title bar counts as Close, not as Select.
         addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                m_isOK = false;
                setVisible(false);
            }
        });

        getContentPane().setLayout(new BorderLayout());

        // The buttons are built before the list, because the list's selection listener calls
        // setValues, which dereferences every button.
        JPanel buttonPanel = createButtonPanel();
        getContentPane().add(buttonPanel, BorderLayout.EAST);
        getContentPane().add(createQueryListPanel(), BorderLayout.CENTER);

        // Sized from the preferred sizes, then positioned over the owner, or centred on screen
        // when the owner is null.
        pack();
        setLocationRelativeTo(m_owner);
    }

    /**
     * Create the button panel.
     */
    public JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));

		m_select = ButtonFactory.createButton(Res.getActionInfo(Res.QUERIES_DIALOG_SELECT_BUTTON_ACTION), null);

        m_select.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Select is enabled only while a row is selected, so q is normally non-null.
                // Either way, m_selected ends equal to the list selection.
                Query q = (Query)m_queryList.getSelectedValue();
                if(q != null)
                    m_selected = q;
                else
                    m_selected = null;
                m_isOK = true;
                setVisible(false);
            }
        });

        m_select.setEnabled(false);

		m_close = ButtonFactory.createButton(Res.getActionInfo(Res.QUERIES_DIALOG_CLOSE_BUTTON_ACTION), null);

        AbstractAction closeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                m_isOK = false;
                setVisible(false);
            }
        };

        m_close.addActionListener(closeAction);
        // Escape runs the same action as Close, so it also reports isOK false.
        setEscapeAction(closeAction);

		m_clear = ButtonFactory.createButton(Res.getActionInfo(Res.QUERIES_DIALOG_CLEAR_QUERY_BUTTON_ACTION), null);

        m_clear.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Clear ends with isOK true and no query, which is distinguishable from Close only
                // through isOK.
                m_selected = null;
                m_isOK = true;
                setVisible(false);
            }
        });

         m_new = ButtonFactory.createButton(Res.getActionInfo(Res.QUERIES_DIALOG_NEW_BUTTON_ACTION), null);

         m_new.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                EditQueryDialog dlg = new EditQueryDialog(
                        /*owner*/ QueriesDialog.this, 
                        /*title*/ Res.getString(Res.NEW_QUERY_DIALOG_TITLE), 
                        /*info*/ null, 
                        /*view*/ m_view,
                        /*type*/ m_type, 
                        /*properties*/ (Property[]) m_type.getProperties().toArray(new Property[0]));
                                                                                     
                dlg.show();

                if(dlg.isOK()){
                    // Set before checking getQuery, so the list counts as stale even when no query
                    // object comes back.
                    m_needRefresh = true; // since we have added a new query
                    Query newQuery = dlg.getQuery();
                    if(newQuery != null)
                    {
                        // The reload replaces every list element, so the new query is matched by
                        // getID and the element from the new model is selected.
                        refreshQueryList();

                        // highlight the new query, if we find it in the master list
                        ListModel modelList = m_queryList.getModel();
                        for(int i = 0; i < modelList.getSize(); i++){
                            Query query = (Query)modelList.getElementAt(i);
                            if(query.getID() == newQuery.getID()){
                                selectQuery(query);
                                break;
                            }
                        }
                    }
                }
            }
        });

	    m_new.setEnabled(!m_isRestrictedType);

		m_edit = ButtonFactory.createButton(Res.getActionInfo(Res.QUERIES_DIALOG_EDIT_BUTTON_ACTION), null);

        m_edit.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Query q = (Query)m_queryList.getSelectedValue();
                if(q != null){
                    EditQueryDialog dlg = new EditQueryDialog(
                        /*owner*/ QueriesDialog.this, 
                        /*title*/ Res.getString(Res.EDIT_QUERY_DIALOG_TITLE), 
                        /*info*/ q, 
                        /*view*/ m_view,
                        /*type*/ m_type, 
                        /*properties*/ (Property[]) m_type.getProperties().toArray(new Property[0])
                        );

                    // The flag starts false. After the dialog closes, the list reloads if it ended
                    // with OK or if the edit dialog set the flag itself.
                    dlg.setForceRefreshList(false); // start with the default assumption of no major changes to the query


                    dlg.show();

                    if(dlg.isOK() || dlg.getForceRefreshList()){
                        m_needRefresh = true; // since the query has changed
                        refreshQueryList();

                        // find and restore the original list item selected
                        ListModel modelList = m_queryList.getModel();
                        for(int i = 0; i < modelList.getSize(); i++){
                            Query query = (Query)modelList.getElementAt(i);
                            // q is the object from before the edit. Only its ID is used to find
                            // its counterpart in the reloaded list.
                            if(query.getID() == q.getID()){
                                selectQuery(query);
                                break;
                            }
                        }
                    }
                }
            }
        });

        m_edit.setEnabled(false);

		m_delete = ButtonFactory.createButton(Res.getActionInfo(Res.QUERIES_DIALOG_DELETE_BUTTON_ACTION), null);

        m_delete.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    Query q = (Query)m_queryList.getSelectedValue();
                    if(q != null){
                        int result = JOptionPane.showConfirmDialog(
                                UIUtil.findOptionParent(QueriesDialog.this), 
                                Res.formatKey(Res.DELETE_QUERY_WARNING_MSG, new Object[]{q.getName()}), 
                                AppName.getAppName(), 
                                JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

                        // Cancel, or closing the confirm box, returns another value than OK and
                        // aborts the delete.
                        if (result != JOptionPane.OK_OPTION)
                            return; // cancelled

                        // Before we actually delete the query, make sure
                        // no filter flag uses it.
                        for (int i=0; i < m_flags.size(); i++)
                        {
                            // Checked only after the user confirms. A query used by the filter of
                            // any FilterFlag is kept, and the dialog returns without a refresh.
                            // Every element of m_flags is cast to FilterFlag, so a null vector or
                            // a foreign element ends in the catch below.
                            FilterFlag ff = (FilterFlag)m_flags.elementAt(i);
                            Filter filt = ff.getFilter();

                            Query query = filt.getQuery();
                            if (q.equals(query)) // found a filter that uses our query, so we can't delete it!
                            {
                                JOptionPane.showMessageDialog(
                                        UIUtil.findOptionParent(QueriesDialog.this), 
                                        Res.getString(Res.CANT_DELETE_QUERY_WARNING_MSG), 
                                        AppName.getAppName(), 
                                        JOptionPane.WARNING_MESSAGE);
                                return;
                            }


                        }
                        // If this point is reached, then no conflicts found, so we can delete the query
                        m_needRefresh = true;
                        q.delete();
                        refreshQueryList();

                    }
                } catch (Exception ex) {
                     ErrorHandler.showError(QueriesDialog.this, ex);
                }
            }
        });

        m_delete.setEnabled(false);

	    m_copy = ButtonFactory.createButton(Res.getActionInfo(Res.QUERIES_DIALOG_COPY_BUTTON_ACTION), null);

        m_copy.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    copySelectedQuery();
                    // This runs whenever copySelectedQuery returns normally, so the list is marked
                    // stale even when there was no selection or the copy dialog was cancelled. It
                    // is skipped only when the copy throws.
                    m_needRefresh = true; // since we have added a new query
                } catch (Exception ex) {
                     ErrorHandler.showError(QueriesDialog.this, ex);
                }
            }
        });

        m_copy.setEnabled(false);

        m_accessRights = ButtonFactory.createButton(Res.getActionInfo(Res.QUERIES_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION), null);

        m_accessRights.addActionListener( new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                Query q = (Query)m_queryList.getSelectedValue();
                // Nothing happens without a selection. setValues enables this button only for
                // public queries.
                if (q == null)
                    return;
                final String CAPTION = Res.formatKey(Res.QUERY_ACCESS_RIGHTS_DIALOG_TITLE, new Object[]{q.getName()});
                try 
                {
                    OkCancelDialog dlg = OkCancelDialog.create(QueriesDialog.this, CAPTION, true); // modal
                    AccessRightsAdminComponent arac = new AccessRightsAdminComponent();
                    arac.setServer(m_type.getServer());
                    // The admin component edits the rights of this one query. It also serves as
                    // the OK/Cancel dialog's input validator.
                    arac.setACLModels(new AccessRightsModel[]{new QueryAccessRightsModel(q)});
                    dlg.addCenterPanel(arac); 
                    dlg.setInputValidator(arac);
                    dlg.show();
                } 
                catch (Exception ex) 
                {
                     ErrorHandler.showError(QueriesDialog.this, ex);
                }
            }
        });
        
        m_accessRights.setEnabled(false);
        // Hidden rather than disabled when AccessRightsVersions reports no query-rights support
        // for this type. setValues may still enable it, but it stays invisible.
        if (!AccessRightsVersions.isQueryRightsSupported(m_type))
            m_accessRights.setVisible(false);

        // Layout the buttons
        UIUtil.makeSameSize(new JComponent[]{m_select, m_close, m_new, m_edit, m_delete, m_copy, m_clear, m_accessRights});

        // Top to bottom: Close, Select, Clear, then a 12-pixel gap before the
        // New/Edit/Copy/Delete/Access Rights group. The trailing glue keeps the buttons at the
        // top.
        Box buttonBox = Box.createVerticalBox();
        buttonBox.add(m_close);
        buttonBox.add(Box.createVerticalStrut(2));
        buttonBox.add(m_select);
        buttonBox.add(Box.createVerticalStrut(2));
        buttonBox.add(m_clear);
        buttonBox.add(Box.createVerticalStrut(12));
        buttonBox.add(m_new);
        buttonBox.add(Box.createVerticalStrut(2));
        buttonBox.add(m_edit);
        buttonBox.add(Box.createVerticalStrut(2));
        buttonBox.add(m_copy);
        buttonBox.add(Box.createVerticalStrut(2));
        buttonBox.add(m_delete);
        buttonBox.add(Box.createVerticalStrut(2));
        buttonBox.add(m_accessRights);
        buttonBox.add(Box.createVerticalGlue());

        buttonPanel.add(buttonBox, BorderLayout.CENTER);

        return buttonPanel;
    }

    /**
     * Create the list of queries panel
     */
    public JPanel createQueryListPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(6,6,6,0));

        // The list is filled at construction from fresh server data, because getAllQueries
        // refreshes the type first. m_type must be non-null here.
        m_queryList = new JList(getAllQueries(m_type.getServer(), m_type));
        // Select, Edit, Copy, Delete and Access Rights each act on one query via getSelectedValue.
        m_queryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_queryList.setCellRenderer(new QueryRenderer()); 

        m_queryList.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
                QueriesDialog.this.setValues();
            }
        });
        JScrollPane scrollPane = new JScrollPane(m_queryList);
        // 400 sets the preferred width. The height of 10 is a minimum; under pack the BorderLayout
        // height comes from the taller button column on the east.
        scrollPane.setPreferredSize(new Dimension(400,10));
        scrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        panel.add(scrollPane, BorderLayout.CENTER);

        return panel;
    }
    
    /**
     * Utility method to get all queries for a specified type.
     * @return Query[]
     */
    public static Query[] getAllQueries(Server s, com.cylavan.Type type)
    {
        type.refreshFiltersAndQueries();
        
        // get all the queries of that type
        Query[] pubQueries = getQuerys(type.getQueries(), true);       
        Query[] privQueries = getQuerys(type.getQueries(), false);

        Query[] allQueries = new Query[pubQueries.length+privQueries.length];

        // combine them into a single array
        for(int i=0; i < privQueries.length; i++){
            allQueries[i] = privQueries[i];
        }

        for(int i=0; i < pubQueries.length; i++){
            allQueries[i+privQueries.length] = pubQueries[i];
        }

        // sort the array in alphabetical order
        L10N.sort(allQueries, new StringView() {
            public String getText(Object o) {
                return ((Query)o).getName();
            }
        });

        return allQueries;
    }

    /**
     * Keeps the input order and returns an empty array, never null, when nothing matches pub.
     */
    private static Query[] getQuerys(Query[] allQuerys, boolean pub){

        Vector v = new Vector();
        for(int n = 0; n < allQuerys.length; n++){
            if(allQuerys[n].isPublic() == pub)
                v.addElement(allQuerys[n]);
        }

        Query[] vFilters = new Query[v.size()];
        v.copyInto(vFilters);

        return vFilters;
    }

    /**
     * Copy the selected query, save the copy, refresh list and highlight
     * the copy.
     */
    private void copySelectedQuery() 
    {
        Query q = (Query)m_queryList.getSelectedValue();
        if (q != null)
        {
            QueryCopyDialog dlg = new QueryCopyDialog(this, Res.getString(Res.COPY_QUERY_DIALOG_TITLE)); // modal
            dlg.setName(q.getName());
            dlg.setPublic(q.isPublic());
            dlg.show();
             
            if (dlg.isOK())
            {
                // The new query has the original's type and a copy of its query node, with the
                // name and visibility chosen in the dialog.
                Query newq = new Query((ViewMember.Type)q.getType(), dlg.isPublic(), dlg.getName(), q.getQueryNode().copyQueryNode());
                // Saved before the reload, so the copy is on the server and its ID can be matched
                // in the refreshed list.
                newq.update();
                refreshQueryList();

                // highlight the new query, if we find it in the master list
                ListModel modelList = m_queryList.getModel();
                for(int i = 0; i < modelList.getSize(); i++){
                    Query query = (Query)modelList.getElementAt(i);
                    if(query.getID() == newq.getID()){
                        selectQuery(query);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reload the list of queries from the type.
     */
    private void refreshQueryList()
    {
        m_type.refreshFiltersAndQueries();
        // setListData installs a new model, which clears the selection. If something was selected,
        // setValues runs and disables the selection-dependent buttons until selectQuery picks a
        // row again.
        m_queryList.setListData(getAllQueries(m_type.getServer(), m_type));
    }

    /**
     * Highlights/selects a single query in the list.
     * @param info query info object associated with the query
     */
    public void selectQuery(Query info)
    {
        // The true argument also scrolls the list so the selected row is visible.
        m_queryList.setSelectedValue(info, true);
    }

    /**
     * Enable the buttons based on the current query selection.
     */
    public void setValues()
    {
        Object selection = m_queryList.getSelectedValue();
        if(selection != null){
            m_select.setEnabled(true);
		    m_edit.setEnabled(!m_isRestrictedType);
		    m_copy.setEnabled(!m_isRestrictedType);
	        m_delete.setEnabled(!m_isRestrictedType);
            Query query = (Query)selection;
            // Access rights follow only the query's public flag. The restricted-type flag does not
            // affect this button.
            m_accessRights.setEnabled(query.isPublic());
        }else{
            m_select.setEnabled(false);
		    m_edit.setEnabled(false);
		    m_copy.setEnabled(false);
		    m_delete.setEnabled(false);
            m_accessRights.setEnabled(false);
        }
    }

    /**
     * @return <code>true</code> if and only iff user pressed OK button to exit
     *         this dialog, rather than Cancel.
     */
    public boolean isOK()
    {
        return m_isOK;
    }

    /**
     * Return the CylaVan internal server ID for the selected Query or -1
     * if no query was selected.
     * @return ID (integer) of the query or -1 for none.
     */
    public int getSelectedQueryID()
    {
        // Returns -1 after Clear, after Close, or before any Select.
        if (m_selected != null && m_selected != null) {
            return m_selected.getID();
        }
        else {
            return -1;
        }
    }

    /**
     * Return the Query object that is selected or null if "none"
     *
     * @return Query selected
     */
    public Query getSelectedQuery()
    {
        return m_selected;
    }

    /**
     * Indicates if the query list may be "stale" (must be refreshed) prior
     * to this dialog appearing.  If true, then the query list used in this
     * dialog had at least one new/edited query.
     *
     * @return boolean if the query list is considered stale
     * 
     */
    public boolean needToRefreshList()
    {
        return m_needRefresh;
    }

    /**
     * Renders each query as its name with a public or private icon. Both icons are loaded once per
     * renderer.
     */
    private class QueryRenderer extends DefaultListCellRenderer{

       private Icon m_public = Images.getIcon(FILTERPUBLIC_ICON_FILE);
       private Icon m_private = Images.getIcon(FILTERPRIVATE_ICON_FILE);

       public QueryRenderer()
       {
           setOpaque(true);
       }

       public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
       {
           super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

           // Every list element is cast to Query, so the model must hold only Query objects.
           Query queryName = (Query)value;
           setText(queryName.getName());

           if(queryName.isPublic())
               setIcon(m_public);
           else
               setIcon(m_private);

           return this;
       }
    }
}
