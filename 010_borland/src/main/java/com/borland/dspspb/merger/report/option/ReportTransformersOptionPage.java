/*
 * Provides an options page that lists XSL report transformers for one merge schema, file
 * comparison ("text-merge") or folder comparison ("tree-merge"), and lets the user add, view and
 * edit, or remove them. Button and selection listeners route into the add, edit and remove
 * handlers. These update the visible list model and record each change in one static
 * TransformerChange shared by every page instance, so nothing reaches the registry until
 * applyChanges. applyChanges and resetChanges push or drop the recorded changes and then rebuild
 * the list through an UpdateListCommand. That command swaps in an empty model at once, fills it
 * later on the event thread, and restores the selection by name.
 */
package com.borland.dspspb.merger.report.option;

import com.borland.dspspb.merger.options.OptionPage;
import com.borland.dspspb.merger.options.optionPages.FileComparisonOptionPage;
import com.borland.dspspb.merger.options.optionPages.FolderComparisonOptionPage;
import com.borland.dspspb.merger.report.XSLReportTransformer;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.transform.TransformerException;

/**
 * View to show list of the XSLTransformer
 */
public class ReportTransformersOptionPage extends javax.swing.JPanel implements OptionPage
{
  public static final String FILE_TRANSFORMER_PAGE_ID = "File Report Transformers";
  public static final String FOLDER_TRANSFORMER_PAGE_ID = "Folder Report Transformers";
  
  private static final String ADD_ACTION_COMMAND = "add";
  private static final String REMOVE_ACTION_COMMAND = "remove";
  private static final String VIEW_EDIT_ACTION_COMMAND = "view/edit";
  /**
   * True for the file comparison page; it selects the page id, the parent page and the schema
   * name.
   */
  private boolean _fileTransformerPage;
  
  private JList _transformersList;
  private JButton _addButton;
  private JButton _viewEditButton;
  private JButton _removeButton;

  private ArrayList _addedTransformers = new ArrayList();
  private ArrayList _removedTransformers = new ArrayList();
  private ArrayList _changedTransformers = new ArrayList();
  private ArrayList _invisibleTransformers = new ArrayList();
  
  /**
   * Static, so the file and folder pages record into one change set; each page still shows only
   * its own transformers because getTransformers filters by schema name.
   */
  private static TransformerChange __change = new TransformerChange();  

  /**
   * A refresh that is queued but has not run yet; release cancels it, and run clears this field
   * when it executes.
   */
  private UpdateListCommand _pendingUpdateListCommand = null;
  
  public ReportTransformersOptionPage(boolean fileTransformerPage)
  {
    _fileTransformerPage = fileTransformerPage;
    initUI();
  }



  private void initUI()
  {
    ListSelectionListener transformersListSelectionListener = createTransformersListSelectionListener();
    
    _transformersList = new JList();
    _transformersList.setCellRenderer(createTransformerListCellRenderer());
    // Every selection change re-evaluates which buttons are enabled.
    _transformersList.getSelectionModel().addListSelectionListener(transformersListSelectionListener);
    JScrollPane listScrollPane = new JScrollPane(_transformersList);

    ActionListener buttonActionListener = createButtonActionListener();
    _addButton = new JButton(ResourceHelper.getString("ui_i18n",
                                                "ReportTransformersOptionPage.addButton.text",
                                                "Add..."));
    _addButton.setMnemonic(ResourceHelper.getString("ui_i18n",
                                                "ReportTransformersOptionPage.addButtonMnemonicId",
                                                "d").charAt(0));
    _addButton.setActionCommand(ADD_ACTION_COMMAND);
    _addButton.addActionListener(buttonActionListener);


    _viewEditButton = new JButton(ResourceHelper.getString("ui_i18n",
                                                "ReportTransformersOptionPage.viewEditButton.text",
                                                "View & Edit..."));
    _viewEditButton.setMnemonic(ResourceHelper.getString("ui_i18n",
                                                "ReportTransformersOptionPage.viewEditButtonMnemonicId",
                                                "v").charAt(0));
    _viewEditButton.setActionCommand(VIEW_EDIT_ACTION_COMMAND);
    _viewEditButton.addActionListener(buttonActionListener);

    _removeButton = new JButton(ResourceHelper.getString("ui_i18n",
                                                "ReportTransformersOptionPage.removeButton.text",
                                                "Remove"));
    _removeButton.setMnemonic(ResourceHelper.getString("ui_i18n",
                                                "ReportTransformersOptionPage.removeButtonMnemonicId",
                                                "e").charAt(0));
    _removeButton.setActionCommand(REMOVE_ACTION_COMMAND);
    _removeButton.addActionListener(buttonActionListener);

    JPanel buttonHolder = new JPanel();
    // One column and any number of rows, with 5 pixels between the buttons.
    buttonHolder.setLayout(new GridLayout(0, 1, 0, 5));
    buttonHolder.add(_addButton);
    buttonHolder.add(_viewEditButton);
    buttonHolder.add(_removeButton);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setBorder(new EmptyBorder(0, 5, 0, 0));
    buttonPanel.setLayout(new BorderLayout());
    // NORTH keeps the buttons at their preferred height at the top instead of stretching them to
    // the list's height.
    buttonPanel.add(buttonHolder, BorderLayout.NORTH);

    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(listScrollPane, BorderLayout.CENTER);
    contentPanel.add(buttonPanel, BorderLayout.EAST);
    
    setLayout(new BorderLayout());
    add(contentPanel, BorderLayout.CENTER);
  }



  private ListCellRenderer createTransformerListCellRenderer()
  {
    // Shows a transformer's name rather than its toString, in italics for system transformers;
    // values of other types pass to the default renderer unchanged.
    return new DefaultListCellRenderer()
    {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
      {
        boolean system = false;
        if (value instanceof XSLReportTransformer)
        {
          XSLReportTransformer transformer = (XSLReportTransformer)value;
          value = transformer.getName();
          system = transformer.isSystem();
        }
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // The font is set on every call because the default renderer returns the same component
        // for all cells, so a previous italic font would otherwise carry over.
        if (system)
          c.setFont(list.getFont().deriveFont(Font.ITALIC));
        else
          c.setFont(list.getFont().deriveFont(Font.PLAIN));
        return c;
      }
    };
  }



  private ActionListener createButtonActionListener()
  {
    return new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        String actionCommand = e.getActionCommand();
        // Dispatches on the action command strings that initUI sets on each button.
        if (ADD_ACTION_COMMAND.equals(actionCommand))
          addReportTransformer();
        else if (REMOVE_ACTION_COMMAND.equals(actionCommand))
          removeSelectedReportTransformer();
        else if (VIEW_EDIT_ACTION_COMMAND.equals(actionCommand))
          viewEditSelectedReportTransformer();
      }
    };
  }



  private ListSelectionListener createTransformersListSelectionListener()
  {
    return new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        updateButtonState();
      }
    };
  }



  private String getSchemaName()
  {
    // Used both as the schema for newly created transformers and as the filter when the list is
    // refilled, so a transformer added here appears only on the page with the matching schema.
    return _fileTransformerPage ? "text-merge" : "tree-merge";
  }



  private void updateButtonState()
  {
    XSLReportTransformer selectedTransformer = (XSLReportTransformer)_transformersList.getSelectedValue();
    boolean transformerSelected = selectedTransformer != null;
    _viewEditButton.setEnabled(transformerSelected);
    // System transformers can be viewed and edited but not removed; with no selection, both
    // buttons are disabled.
    _removeButton.setEnabled(transformerSelected && !selectedTransformer.isSystem());
  }



  private void addReportTransformer()
  {
    try
    {
      // A null result from the dialog or from the name check leaves both the list and the change
      // set untouched.
      XSLReportTransformer transformer = XSLReportTransformerDialog.createXLSReportTransformer(
          ReportTransformersOptionPage.this, getSchemaName());
      transformer = maybeModifyTransformerName(transformer, null);
      if (transformer == null)
        return;
      // The change is recorded first and then shown; selecting with scrolling makes the new entry
      // visible and triggers updateButtonState.
      __change.addTransformer(transformer);
      ((DefaultListModel)_transformersList.getModel()).addElement(transformer);
      _transformersList.setSelectedValue(transformer, true);
    } catch (TransformerException e)
    {
      e.printStackTrace();
    }
  } //fn



  private void viewEditSelectedReportTransformer()
  {
    int selectedIndex = _transformersList.getSelectedIndex();
    if (selectedIndex < 0)
      return;
    DefaultListModel model = (DefaultListModel)_transformersList.getModel();
    if (model == null)
      return;
    XSLReportTransformer oldTransformer = (XSLReportTransformer)model.getElementAt(selectedIndex);
    if (oldTransformer == null)
      return;
    try
    {
      XSLReportTransformer transformer = XSLReportTransformerDialog.createModifiedXSLReportTransformer(
          ReportTransformersOptionPage.this, oldTransformer);
      // Passing oldTransformer excludes the edited object from the name check, so keeping the same
      // name is not a clash.
      transformer = maybeModifyTransformerName(transformer, oldTransformer);
      if (transformer == null)
        return;
      // An edit is recorded as the removal of the old object plus the addition of the new one;
      // apply performs removals before additions, so the replacement is what stays stored.
      __change.removeTransformer(oldTransformer);
      __change.addTransformer(transformer);
      // Replacing at the same index keeps the list order and the selection position.
      model.remove(selectedIndex);
      model.add(selectedIndex, transformer);
      _transformersList.setSelectedIndex(selectedIndex);
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  } //fn



  private void removeSelectedReportTransformer()
  {
    int selectedIndex = _transformersList.getSelectedIndex();
    if (selectedIndex < 0)
      return;
    DefaultListModel model = (DefaultListModel)_transformersList.getModel();
    if (model == null)
      return;
    XSLReportTransformer transformer = (XSLReportTransformer)model.getElementAt(selectedIndex);
    // The row leaves the view even when its entry is null; only non-null entries are recorded as
    // removals.
    if (transformer != null)
      __change.removeTransformer(transformer);
    model.removeElementAt(selectedIndex);
  } //fn



  /**
   * Loops while the candidate's name clashes with a pending or stored transformer, asking each
   * time whether to rename. Answering No stops the loop and returns the candidate with its
   * clashing name, so the caller still adds it. A null from the rename dialog returns null, which
   * callers treat as a cancel. Example: adding "Summary" while a stored "Summary" is not pending
   * removal prompts; after a rename to "Summary2" the check is false and "Summary2" is returned.
   */
  private XSLReportTransformer maybeModifyTransformerName(XSLReportTransformer transformer, XSLReportTransformer oldTransformer)
    throws TransformerException
  {
    if (transformer == null)
      return null;
    while (__change.checkExistsTransformerWithTheSameName(transformer, oldTransformer))
    {
      String pattern = ResourceHelper.getString("ui_i18n",
                                               "ReportTransformersOptionPage.change_transformer_name_prompt.pattern",
                                               "<html>Report Transformer named {0} already exists.<br>Do you want to change the name?</html>");
      // The page's localized name serves as the dialog title.
      int option = JOptionPane.showConfirmDialog(ReportTransformersOptionPage.this,
                                                 MessageFormat.format(pattern, new Object[] { transformer.getName() }),
                                                 getName(),
                                                 JOptionPane.YES_NO_OPTION,
                                                 JOptionPane.ERROR_MESSAGE);
      if (option != JOptionPane.YES_OPTION)
        break;
      transformer = XSLReportTransformerDialog.createModifiedXSLReportTransformer(
              ReportTransformersOptionPage.this, transformer);
      if (transformer == null)
        break;
    }
    return transformer;
  } //fn



  //Implementation of OptionPage interface

  public String getId()
  {
    return _fileTransformerPage ? FILE_TRANSFORMER_PAGE_ID : FOLDER_TRANSFORMER_PAGE_ID;
  }



  public String getParentPage()
  {
    return _fileTransformerPage ? FileComparisonOptionPage.PAGE_ID : FolderComparisonOptionPage.class.getName();
  }



  public String getName()
  {
    // Also used as the title of the rename prompt.
    return ResourceHelper.getString("ui_i18n", "ReportTransformersOptionPage.pageName", "Report Transformers");
  }



  public JComponent getUIComponent()
  {
    return this;
  }



  public int getWeight()
  {
    return 300;
  }



  public void applyChanges()
  {
    // Pushes the recorded removals and additions to the registry, then rebuilds the list,
    // reselecting the previous entry by name.
    __change.apply();
    new UpdateListCommand();
  }



  public void resetChanges()
  {
    // Drops the recorded changes and the cached transformer list, so the rebuilt list is reloaded
    // from the registry.
    __change.reset();
    new UpdateListCommand();
  }



  public void release()
  {
    // The empty model together with cancel keeps a queued refresh from filling the list after
    // release.
    _transformersList.setModel(new DefaultListModel());
    if (_pendingUpdateListCommand != null)
      _pendingUpdateListCommand.cancel();
  }

  /**
   * Rebuilds the list in two steps: the constructor installs a new empty model and queues itself
   * on the event thread, and run later fills that model. Creating the object is enough to start
   * the refresh, so callers keep no reference.
   */
  private class UpdateListCommand implements Runnable
  {
    private boolean _canceled = false;
    private DefaultListModel _model;
    private String _selectedName = null;

    public UpdateListCommand()
    {
      // The selected name is captured before the model swap, because setting a new model on a
      // JList clears its selection.
      XSLReportTransformer transformer = (XSLReportTransformer)_transformersList.getSelectedValue();
      if (transformer != null)
        _selectedName = transformer.getName();

      _model = new DefaultListModel();
      _transformersList.setModel(_model);
      // Recorded so that release can cancel this command before it runs.
      _pendingUpdateListCommand = this;
      SwingUtilities.invokeLater(this);
    }
    public void cancel()
    {
      _canceled = true;
    }
    public void run()
    {
      // Cleared before the cancel check, so a finished or canceled command no longer counts as
      // pending.
      _pendingUpdateListCommand = null;
      if (_canceled)
        return;
      // Fills the list only with the current schema's transformers, taken from the shared change
      // set's cached list, which is reloaded from the registry when it is null.
      List transformers = __change.getTransformers(getSchemaName());
      for (int i = 0; i < transformers.size(); i++)
        _model.addElement(transformers.get(i));
      restoreSelection();

    }
    /**
     * Matches by name, not identity, because an edit replaces the object; the first matching row
     * is selected and scrolled into view. With no match, nothing is selected, and with no earlier
     * selection the selection is cleared.
     */
    public void restoreSelection()
    {
      if (_selectedName == null)
        _transformersList.getSelectionModel().clearSelection();
      else
      {
        ListModel model = _transformersList.getModel();
        int nItems = model.getSize();
        for (int i = 0; i < nItems; i++)
        {
          XSLReportTransformer transformer = (XSLReportTransformer)model.getElementAt(i);
          if (_selectedName.equals(transformer.getName()))
          {
            _transformersList.setSelectedIndex(i);
            _transformersList.ensureIndexIsVisible(i);
            break;
          }
        }
      }
    }
  }


  



} //class
