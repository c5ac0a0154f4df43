/*
 * Runs a modal dialog that lets the user pick a report transformer for the object given to
 * showReportDialog, set that transformer's parameters, build the report on a background thread,
 * then view, copy or save the result. The dialog acts as a small state machine: each goto...State
 * method sets _state, shows or hides the Back, Generate and Save buttons, and shows the card of
 * the same name in the CardLayout content panel. A GenerateReportWorker runs twice. First it runs
 * off the event thread to build the report, then through invokeLater on the event thread to show
 * the report or error, unless it was cancelled in between. Parameter values are typed or picked
 * through the arrow popup in each value cell, stored per transformer name in _parameters, and
 * passed to the transformer when the report is built.
 */
package com.borland.dspspb.merger.report.dialog;

import com.borland.dspspb.merger.options.optionPages.FontPane;
import com.borland.dspspb.merger.report.ReportBuilder;
import com.borland.dspspb.merger.report.ReportSourceXMLGenerator;
import com.borland.dspspb.merger.report.ReportTransformer;
import com.borland.dspspb.merger.report.XSLReportTransformer;
import com.borland.dspspb.merger.util.ui.UnmodifieableTextComponents;
import com.borland.dspspb.merger.util.ui.dialog.AbstractDialog;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileChooser;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileSet;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Instances are made only through showReportDialog. setMergerUI relies on getDialogContent having
 * already created the transformer combo box, because it fills that box's model.
 */
public class ReportDialog extends AbstractDialog {
  /**
   * Action commands for the three added buttons and the combo box.
   * createActionCommand2RunnableBinding maps each one to the method it runs.
   */
  private static final String GENERATE_ACTION_COMMAND = "generate";
  private static final String SAVE_ACTION_COMMAND = "save";
  private static final String BACK_ACTION_COMMAND = "back";
  private static final String REPORT_TRANSFORMER_SELECTED_ACTION_COMMAND = "report transformer selected";
  /**
   * These state names double as the card names in _contentPanel. _state always holds one of these
   * constants, so the guards compare it with == by reference.
   */
  private static final String CHOOSE_REPORT_TRANSFORMER_STATE = "choose report transformer";
  private static final String GENERATING_REPORT_STATE = "generating report";
  private static final String REPORT_GENERATED_STATE = "report generated";
  private static final String REPORT_ERROR_STATE = "report error";
  private static final String GENERATE_REPORT_READY_STATE = "generate report ready";

  /**
   * Card names inside _reportParametersPanel that choose between the no-parameters label and the
   * parameter table.
   */
  private static final String NO_PARAMETERS = "no parameters";
  private static final String PARAMERTERS_PRESENT = "parameters present";

  private JComboBox _reportTransformerChooser;
  private JPanel _reportTransformerChooserPanel;
  private JButton _closeDialogButton;
  private JButton _generateButton;
  private JButton _saveButton;
  private JButton _backButton;
  private Object _mergerUI;
  private ReportSourceXMLGenerator _reportSourceXMLGenerator;
  private ReportTransformer _reportTransformer;
  /**
   * Text of the last report shown. save writes exactly this string, and the text, HTML and script
   * views display it.
   */
  private String _reportContent;
  private JPanel _contentPanel;
  private JPanel _generatedReportOutputPanel;
  private JTextArea _errorReportTextArea;
  /**
   * The worker whose result is still awaited, or null when none is. Its cancel method clears this
   * field.
   */
  private GenerateReportWorker _generateReportWorker;

  private JTable _parameterTable;
  /**
   * One decorator instance serves every cell of the value column, for editing and for rendering
   * respectively, and is re-parented around each new component.
   */
  private EditorRendererComponentDecorator _paramTableEditorDecorator;
  private EditorRendererComponentDecorator _paramTableRendererDecorator;
  private JPanel _reportParametersPanel;

  /**
   * Maps a transformer name to a Map of parameter name to value string. It lives as long as the
   * dialog, so values survive switching between transformers.
   */
  private HashMap _parameters = new HashMap();

  /**
   * Name of the card currently shown, or null before the first state change.
   */
  private String _state;

  private ReportDialog(Frame frame) {
    super(frame);
  }

  private ReportDialog(Dialog dialog) {
    super(dialog);
  }

  /**
   * NoReportSourceException from setMergerUI reaches the caller. Any other failure while building
   * or showing the dialog is printed and swallowed. Because the dialog is modal, setVisible
   * returns only after it closes.
   */
  public static void showReportDialog(Component owner, Object mergerUI) throws NoReportSourceException {
    try {
      ReportDialog reportDialog = (ReportDialog) createDialog(ReportDialog.class, owner, new Dimension(400, 480));
      reportDialog.setMergerUI(mergerUI);
      // Entering the ready state falls through to the choose state when the combo box has no
      // transformer selected.
      reportDialog.gotoGenerateReportReadyState();
      reportDialog.setVisible(true);
    } catch (NoReportSourceException e) {
      throw e;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  protected String getDialogTitle() {
    return ResourceHelper.getString("ui_i18n", "ReportDialog.reportDialogTitle", "Report");
  }

  protected int getDialogType() {
    return INFORMATION_DIALOG_TYPE;
  }

  protected JButton[] createDialogButtons() {
    _generateButton = new JButton(ResourceHelper.getString("ui_i18n", "reportDialog.generateButtonText", "Generate"));
    _generateButton.setActionCommand(GENERATE_ACTION_COMMAND);
    _saveButton = new JButton(ResourceHelper.getString("ui_i18n", "reportDialog.saveButtonText", "Save"));
    _saveButton.setActionCommand(SAVE_ACTION_COMMAND);
    _backButton = new JButton(ResourceHelper.getString("ui_i18n", "reportDialog.backButtonText", "Back"));
    _backButton.setActionCommand(BACK_ACTION_COMMAND);
    JButton[] oldButtons = super.createDialogButtons();
    // Button order left to right is Back, Generate, Save, then the first button the base dialog
    // created.
    return new JButton[]{
      _backButton, _generateButton, _saveButton, oldButtons[0]
    };
  }

  /**
   * Adds runnables to the base map, keyed by action command. The combo box reaches
   * reportTransformerSelected this way because it reports through the same _dialogActionListener.
   */
  protected HashMap createActionCommand2RunnableBinding() {
    HashMap map = super.createActionCommand2RunnableBinding();
    map.put(GENERATE_ACTION_COMMAND, new Runnable() {
      public void run() {
        generate();
      }
    });
    map.put(BACK_ACTION_COMMAND, new Runnable() {
      public void run() {
        back();
      }
    });
    map.put(SAVE_ACTION_COMMAND, new Runnable() {
      public void run() {
        save();
      }
    });
    map.put(REPORT_TRANSFORMER_SELECTED_ACTION_COMMAND, new Runnable() {
      public void run() {
        reportTransformerSelected();
      }
    });
    return map;
  }

  protected boolean isDialogModal() {
    return true;
  }


  /**
   * Fails with NoReportSourceException when the builder has no source generator for this object,
   * before the chooser is filled.
   */
  private void setMergerUI(Object mergerUI) throws NoReportSourceException {
    _mergerUI = mergerUI;
    _reportSourceXMLGenerator = ReportBuilder.getInstance().getReportSourceXMLGenerator(_mergerUI);
    if (_reportSourceXMLGenerator == null) {
      throw new NoReportSourceException();
    }
    updateReportTransformerChooser();
  }

  protected JComponent getDialogContent() {
    _reportTransformerChooser = new JComboBox();
    _reportTransformerChooser.setRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
        // Entries that are not transformers, such as null, render as one space so the row keeps
        // its normal height.
        String stringValue = !(value instanceof ReportTransformer) ? " " : ((ReportTransformer) value).getName();
        return super.getListCellRendererComponent(list, stringValue, index, isSelected, cellHasFocus);
      }
    });
    _reportTransformerChooser.setActionCommand(REPORT_TRANSFORMER_SELECTED_ACTION_COMMAND);
    _reportTransformerChooser.addActionListener(_dialogActionListener);

    _reportTransformerChooserPanel = new JPanel();
    _reportTransformerChooserPanel.setLayout(new BorderLayout(5, 5));
    _reportTransformerChooserPanel.add(new JLabel(ResourceHelper.getString("ui_i18n", "reportDialog.reportTransformerChooser.chooseReportTransformerText", "Choose report transformer")), BorderLayout.NORTH);
    _reportTransformerChooserPanel.add(_reportTransformerChooser, BorderLayout.CENTER);

    _contentPanel = new JPanel();
    _contentPanel.setLayout(new CardLayout());
    // An empty card shown while no transformer is chosen.
    _contentPanel.add(new JPanel(), CHOOSE_REPORT_TRANSFORMER_STATE);

    _reportParametersPanel = new JPanel();
    _reportParametersPanel.setLayout(new CardLayout());
    _reportParametersPanel.add(new JLabel(ResourceHelper.getString("ui_i18n", "reportDialog.noParameters.text", "<html>Selected report transformer takes no parameters</html>")), NO_PARAMETERS);

    _paramTableEditorDecorator = new EditorRendererComponentDecorator();
    _paramTableRendererDecorator = new EditorRendererComponentDecorator();

    _parameterTable = createParameterTable();
    JPanel paramTablePanel = new JPanel();
    paramTablePanel.setLayout(new BorderLayout(5, 0));
    paramTablePanel.add(new JLabel(ResourceHelper.getString("ui_i18n", "resportDialog.setTransformerParametersLabel.text", "Set report transformer parameters")), BorderLayout.NORTH);
    paramTablePanel.add(new JScrollPane(_parameterTable), BorderLayout.CENTER);
    _reportParametersPanel.add(paramTablePanel, PARAMERTERS_PRESENT);
    // The parameters panel, with its own two cards, is the content shown in the ready state.
    _contentPanel.add(_reportParametersPanel, GENERATE_REPORT_READY_STATE);

    JProgressBar generatingContentProgressBar = new JProgressBar();
    // The bar only animates; generation reports no progress.
    generatingContentProgressBar.setIndeterminate(true);
    JPanel generatingContentPanel = new JPanel();
    generatingContentPanel.setLayout(new GridBagLayout());
    generatingContentPanel.add(generatingContentProgressBar, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    _contentPanel.add(generatingContentPanel, GENERATING_REPORT_STATE);
    _errorReportTextArea = new UnmodifieableTextComponents.TextArea();
    // attaches a copy popup menu to the text area
    new PopupHandler(_errorReportTextArea);
    _errorReportTextArea.setOpaque(false);
    _contentPanel.add(new JScrollPane(_errorReportTextArea), REPORT_ERROR_STATE);
    _generatedReportOutputPanel = new JPanel();
    _generatedReportOutputPanel.setLayout(new BorderLayout());
    _contentPanel.add(_generatedReportOutputPanel, REPORT_GENERATED_STATE);

    // The chooser stays above the cards in every state. Only the centre card changes.
    JPanel contentHolderPanel = new JPanel();
    contentHolderPanel.setLayout(new BorderLayout(0, 5));
    contentHolderPanel.add(_reportTransformerChooserPanel, BorderLayout.NORTH);
    contentHolderPanel.add(_contentPanel, BorderLayout.CENTER);

    return contentHolderPanel;
  }

  /**
   * Copies the transformers into an Object array for the DefaultComboBoxModel constructor. Order
   * is kept, so index 0 is the builder's first transformer.
   */
  private ComboBoxModel createReportTransformerChooserComboBoxModel() {
    ReportTransformer[] transformers = ReportBuilder.getInstance().getTransformers(_reportSourceXMLGenerator);
    Object[] transformerArray = new Object[transformers.length];
    for (int i = 0; i < transformers.length; i++) {
      transformerArray[i] = transformers[i];
    }
    return new DefaultComboBoxModel(transformerArray);
  }


  private void updateReportTransformerChooser() {
    _reportTransformerChooser.setModel(createReportTransformerChooserComboBoxModel());
  }

  private JTable createParameterTable() {
    // A press in the value column that lands on the decorator's arrow opens the parameter popup.
    // Every other mouse event takes the normal JTable path.
    JTable result = new JTable() {
      protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
          Point p = e.getPoint();
          int column = columnAtPoint(p);
          if (column != 1) {
            super.processMouseEvent(e);
            return;
          }
          int row = rowAtPoint(p);
          if (row < 0 || row >= getRowCount()) {
            super.processMouseEvent(e);
            return;
          }
          TableCellRenderer renderer = getCellRenderer(row, column);
          // The renderer component is prepared only to find where its arrow label lies. It is not
          // added to the table.
          Component rc = prepareRenderer(renderer, row, column);
          if (!(rc instanceof EditorRendererComponentDecorator)) {
            super.processMouseEvent(e);
            return;
          }
          EditorRendererComponentDecorator decorator = (EditorRendererComponentDecorator) rc;
          Rectangle cellRect = getCellRect(row, column, false);
          // The renderer is not part of the component tree, so it is given the cell's bounds and
          // laid out here. Without this, the arrow label's bounds would be stale or empty and
          // isHotPoint would miss.
          decorator.setBounds(cellRect);
          decorator.doLayout();
          if (!decorator.isHotPoint(p)) {
            super.processMouseEvent(e);
            return;
          }
          // The press is not passed to super, so a click on the arrow neither starts an edit nor
          // changes the selection.
          showParamTablePopup(row, cellRect);
        } else {
          super.processMouseEvent(e);
        }
      }
    };
    // Typing in a value cell moves focus into the editor, which the decorator then forwards to the
    // text field.
    result.setSurrendersFocusOnKeystroke(true);
    result.getTableHeader().setReorderingAllowed(false);
    // Shift+F10 opens the same popup for the selected row, anchored to its value cell.
    result.registerKeyboardAction(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showParamTablePopup();
      }
    }, KeyStroke.getKeyStroke("shift F10"), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    return result;
  }

  /**
   * With no row selected, or an out-of-range one, no popup opens.
   */
  private void showParamTablePopup() {
    int selectedRow = _parameterTable.getSelectedRow();
    if (selectedRow < 0 || selectedRow >= _parameterTable.getRowCount()) {
      return;
    }
    Rectangle cellRectangle = _parameterTable.getCellRect(selectedRow, 1, false);
    showParamTablePopup(selectedRow, cellRectangle);
  }

  /**
   * Builds the popup for one parameter row. Every parameter gets Restore Default Value, and file,
   * folder, colour and font parameters also get a picker. The menu is shown right-aligned just
   * below the cell.
   */
  private void showParamTablePopup(int paramIndex, Rectangle cellRect) {
    JPopupMenu m = new JPopupMenu();
    _parameterTable.getModel().getValueAt(paramIndex, 2);
    // Returning null makes the table model remove the stored value, so the cell falls back to the
    // parameter's default.
    m.add(new ParameterTablePopupAction(
      ResourceHelper.getString("ui_i18n", "reportDialog.paramTablePopup.restoreDefaultValueActionName", "Restore Default Value"), paramIndex) {
      protected String getValue() {
        return null;
      }
    });
    // The table has rows only for an XSLReportTransformer, so the cast holds. When the index has
    // no parameter, the method returns and no popup is shown.
    XSLReportTransformer.Parameter[] parameters = ((XSLReportTransformer) _reportTransformer).getParameters();
    if (parameters == null || paramIndex >= parameters.length) {
      return;
    }
    int valueType = parameters[paramIndex].getType();
    // file or folder parameter
    if (valueType == XSLReportTransformer.Parameter.FOLDER || valueType == XSLReportTransformer.Parameter.FILE) {
      m.addSeparator();
      m.add(new ParameterTablePopupAction(
        ResourceHelper.getString("ui_i18n", "reportDialog.paramTablePopup.selectFileActionName", "Select File as Value"), paramIndex) {
        
        // The chooser's selection is returned as a path string. Closing the chooser without a
        // choice throws EditingCanceled, which leaves the cell unchanged.
        protected String getValue() throws EditingCanceled {
          FileSet fileSet = new FileSet() {
            public String getCaption() {
              if (valueType == XSLReportTransformer.Parameter.FILE) {
                return ResourceHelper.getString("ui_i18n", "reportDialog.paramTablePopup.selectFileActionFilesetCaption", "File");
              } else {
                return ResourceHelper.getString("ui_i18n", "reportDialog.paramTablePopup.selectFolderActionFilesetCaption", "Folder");
              }
            }

            public String toId() {
              return "transformer-parameters";
            }

            public int getSelectionMode() {
              // FILE parameters accept files and directories, while FOLDER parameters accept
              // directories only.
              return valueType == XSLReportTransformer.Parameter.FILE ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY;
            }
          };
          File f = FileChooser.getFile(_parameterTable, null, fileSet, FileChooser.SELECT_TYPE);
          if (f != null) {
            String result = null;
            try {
              // Falls back to the absolute path when the canonical path cannot be resolved.
              result = f.getCanonicalPath();
            } catch (IOException e) {
              result = f.getAbsolutePath();
            }
            return result;
          } else {
            throw new EditingCanceled();
          }
        }
      });
    } else if (valueType == XSLReportTransformer.Parameter.COLOR) {
      // color parameter
      m.addSeparator();
      m.add(new ParameterTablePopupAction(
        ResourceHelper.getString("ui_i18n", "reportDialog.paramTablePopup.selectColorActionName", "Select Color as Value"), paramIndex) {
        
        protected String getValue() throws EditingCanceled {
          // A null colour means the chooser was cancelled, so the value stays as it was.
          Color c = JColorChooser.showDialog(_parameterTable, ResourceHelper.getString("ui_i18n", "reportDialog.paramTablePopup.selectColorActionColorChooserTitle", "Select Color"), null);
          if (c == null) {
            throw new EditingCanceled();
          }
          // The alpha byte is dropped and the value is zero-padded to six hex digits. For example,
          // pure blue gives getRGB 0xFF0000FF, masked to 0xFF, which yields "ff", then "0000ff",
          // and finally "#0000FF".
          StringBuffer rgb = new StringBuffer(Integer.toHexString(c.getRGB() & 0x00ffffff));
          while (rgb.length() < 6) {
            rgb.insert(0, '0');
          }
          rgb.insert(0, '#');
          return rgb.toString().toUpperCase();
        }
      });
    } else if (valueType == XSLReportTransformer.Parameter.FONT) {
      // font parameter
      m.addSeparator();
      // The font pane opens on the parameter's default value taken as a family name, in plain
      // style at size 12.
      final FontPane fontPane = new FontPane((String) null, '\0', new Font(parameters[paramIndex].getDefaultValue(), Font.PLAIN, 12), null, 0, 200, true, true);
      // A one-element array lets the local dialog class record that OK was pressed, since the
      // captured variable itself cannot be reassigned.
      final boolean[] accepted = new boolean[]{false};
      m.add(new ParameterTablePopupAction(
        ResourceHelper.getString("ui_i18n", "reportDialog.paramTablePopup.selectFontActionName", "Select Font as Value"),
        paramIndex) {
        protected String getValue() throws EditingCanceled {
          Window w = SwingUtilities.getWindowAncestor(_parameterTable);
          // A modal OK/Cancel dialog around the font pane. Only ok() sets the flag, so closing or
          // cancelling leaves it false.
          class FontDialog extends AbstractDialog {
            FontDialog(Frame frame) {
              super(frame);
            }

            FontDialog(Dialog dialog) {
              super(dialog);
            }

            protected String getDialogTitle() {
              return ResourceHelper.getString("ui_i18n", "reportDialog.paramTablePopup.selectFontTitle", "Select Font");
            }

            protected boolean isDialogModal() {
              return true;
            }

            protected JComponent getDialogContent() {
              return fontPane;
            }

            protected int getDialogType() {
              return OK_CANCEL_DIALOG_TYPE;
            }

            protected void ok() {
              accepted[0] = true;
              super.ok();
            }
          }
          // The dialog's owner is whichever window holds the table, taken as a Frame or otherwise
          // cast to Dialog.
          Dialog dialog = (w instanceof Frame) ? new FontDialog((Frame) w) : new FontDialog((Dialog) w);
          dialog.setVisible(true);
          if (accepted[0]) {
            Font font = fontPane.getCustomFont();
            // Only the family name is stored. The style and size picked in the pane are dropped.
            return font.getFamily();
          } else {
            throw new EditingCanceled();
          }
        }
      });
    }
    // The x offset right-aligns the menu with the cell's right edge. For example, a cell at x=100
    // with width 150 and a menu 120 wide opens at x=130.
    m.show(_parameterTable, cellRect.x + cellRect.width - m.getPreferredSize().width, cellRect.y + cellRect.height);
  }

  /**
   * Returns null, which selects the no-parameters card, when the transformer is not an
   * XSLReportTransformer or has no parameters. Otherwise it makes sure a value map exists for this
   * transformer name and wraps it.
   */
  private TableModel createParameterTableModel() {
    if (!(_reportTransformer instanceof XSLReportTransformer))
      return null;
    final XSLReportTransformer.Parameter[] parameters = ((XSLReportTransformer) _reportTransformer).getParameters();
    if (parameters == null || parameters.length == 0) {
      return null;
    }
    Map paramValues = (Map) _parameters.get(_reportTransformer.getName());
    if (paramValues == null) {
      paramValues = new HashMap();
      _parameters.put(_reportTransformer.getName(), paramValues);
    }
    final Map fParamValues = paramValues;
    // A two-column model of name and value. Edits go straight into the shared per-transformer map,
    // so a later generation sees them.
    return new TableModel() {
      private EventListenerList _listenerList = new EventListenerList();

      public int getColumnCount() {
        return 2;
      }

      public int getRowCount() {
        return parameters.length;
      }

      // Only the value column is editable. Names are fixed.
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == 1;
      }

      public Class getColumnClass(int columnIndex) {
        return String.class;
      }

      public Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex < 0 || rowIndex >= parameters.length
          || columnIndex < 0 || columnIndex >= 2) {
          return null;
        }
        switch (columnIndex) {
          case 0: {
            return parameters[rowIndex].getName();
          }
          case 1: {
            // A stored value wins, and without one the parameter's default is shown. The map
            // therefore holds only values the user has set.
            String paramName = parameters[rowIndex].getName();
            String value = (String) fParamValues.get(paramName);
            if (value == null) {
              value = parameters[rowIndex].getDefaultValue();
            }
            return value;
          }
          default: {
            return null;
          }
        }
      }

      // Writing null removes the entry, which restores the default. Writes outside the value
      // column or the row range are ignored.
      public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (columnIndex != 1 || !(rowIndex >= 0 && rowIndex < parameters.length)) {
          return;
        }
        String paramName = parameters[rowIndex].getName();
        if (aValue == null) {
          fParamValues.remove(paramName);
        } else {
          fParamValues.put(paramName, (String) aValue);
        }
        fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex, columnIndex, TableModelEvent.UPDATE));
      }

      public String getColumnName(int columnIndex) {
        switch (columnIndex) {
          case 0:
            return ResourceHelper.getString("ui_i18n", "reportDialog.parameterTable.namecolumn.text", "name");
          case 1:
            return ResourceHelper.getString("ui_i18n", "reportDialog.parameterTable.valuecolumn.text", "value");
          default:
            return null;
        }
      }

      public void addTableModelListener(TableModelListener l) {
        _listenerList.add(TableModelListener.class, l);
      }

      public void removeTableModelListener(TableModelListener l) {
        _listenerList.remove(TableModelListener.class, l);
      }

      // EventListenerList stores pairs of class and listener, so the array is walked backwards two
      // slots at a time. Listeners are notified last-added first.
      protected void fireTableChanged(TableModelEvent e) {
        Object[] listeners = _listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
          if (listeners[i] == TableModelListener.class) {
            ((TableModelListener) listeners[i + 1]).tableChanged(e);
          }
        }
      }
    };
  }

  /**
   * Cancelling first means a report that finishes after the dialog closes is never applied to it.
   */
  protected void close() {
    if (_generateReportWorker != null) {
      _generateReportWorker.cancel();
    }
    closeDialog();
  }

  /**
   * Asks for a target file, using a filter that matches the current transformer's output type, and
   * writes _reportContent to it. Cancelling the chooser writes nothing.
   */
  private void save() {
    File file = FileChooser.getFile(this, null,
      new FileSet() {
        public String getCaption() {
          return ResourceHelper.getString("ui_i18n", "reportDialog.savefilefilter.captiontext", "report file");
        }

        public String toId() {
          return "report";
        }

        public FileFilter getFilter() {
          return new FileFilter() {
            // Directories always pass so the user can navigate. Files must carry the extension of
            // the output type, and for any other type every file passes.
            public boolean accept(File f) {
              if (!f.isDirectory()) {
                String outputType = _reportTransformer.getOutputType();
                if ("text/plain".equals(outputType)) {
                  return f.getName().endsWith(".txt");
                } else if ("text/xml".equals(outputType)) {
                  return f.getName().endsWith(".xml");
                } else if ("text/html".equals(outputType)) {
                  return f.getName().endsWith(".html");
                } else if ("script/windows".equals(outputType)) {
                  return f.getName().endsWith(".cmd") || f.getName().endsWith(".bat");
                } else if ("script/unix".equals(outputType)) {
                  return f.getName().endsWith(".sh");
                }
              }
              return true;
            }

            public String getDescription() {
              String outputType = _reportTransformer.getOutputType();
              if ("text/plain".equals(outputType)) {
                return ResourceHelper.getString("ui_i18n", "reportDialog.savefilefilter.textfilepattern", "Text files (*.txt)");
              } else if ("text/xml".equals(outputType)) {
                return ResourceHelper.getString("ui_i18n", "reportDialog.savefilefilter.xmlfilepattern", "XML files (*.xml)");
              } else if ("text/html".equals(outputType)) {
                return ResourceHelper.getString("ui_i18n", "reportDialog.savefilefilter.htmlfilepattern", "HTML files (*.html)");
              } else if ("script/windows".equals(outputType)) {
                return ResourceHelper.getString("ui_i18n", "reportDialog.savefilefilter.commandfilepattern", "Command files (*.cmd *.bat)");
              } else if ("script/unix".equals(outputType)) {
                return ResourceHelper.getString("ui_i18n", "reportDialog.savefilefilter.shellfilepattern", "Shell files (*.sh)");
              }
              // An output type not listed here gets an empty description.
              return "";
            }
          };
        }
      }, FileChooser.SAVE_TYPE);
    if (file == null) {
      return;
    }
    String name = file.getName();
    // An extension is added only when the name has no dot. For example, "summary" with text/html
    // becomes "summary.html", while "summary.v2" is kept unchanged.
    if (name.indexOf('.') == -1) {
      String outputType = _reportTransformer.getOutputType();
      if ("text/plain".equals(outputType)) {
        name += ".txt";
      } else if ("text/xml".equals(outputType)) {
        name += ".xml";
      } else if ("text/html".equals(outputType)) {
        name += ".html";
      } else if ("script/windows".equals(outputType)) {
        name += ".bat";
      } else if ("script/unix".equals(outputType)) {
        name += ".sh";
      }
      file = new File(file.getParentFile(), name);
    }
    // Missing parent folders are created so that the writer can open the file.
    File parent = file.getParentFile();
    if (parent != null) {
      parent.mkdirs();
    }
    FileWriter writer = null;
    try {
      writer = new FileWriter(file);
      writer.write(_reportContent);
    } catch (IOException e) {
      // A write failure is shown in an error dialog naming the file and the reason, and the dialog
      // stays open.
      String messagePattern = ResourceHelper.getString("ui_i18n", "reportDialog.errorOnSave.pattern", "<html>Cannot write file {0}<br>{1}</html>");
      String message = MessageFormat.format(messagePattern, new Object[]{file, e.getLocalizedMessage()});
      JOptionPane.showMessageDialog(this, message, ResourceHelper.getString("ui_i18n", "reportDialog.errorOnSave.errordialogtitle", "Error"), JOptionPane.ERROR_MESSAGE);
    } finally {
      // The writer is closed in every case. A failure while closing is ignored.
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException e) {
        }
      }
    }
  }

  /**
   * Any earlier worker is cancelled so that its late result is dropped. A new worker then takes
   * over the field before the thread starts.
   */
  private void generate() {
    if (_generateReportWorker != null) {
      _generateReportWorker.cancel();
    }
    gotoGeneratingReportState();
    // Generate is enabled only in the ready state, where _reportTransformer is set, so the
    // worker's null check passes.
    _generateReportWorker = new GenerateReportWorker(_reportTransformer, _reportSourceXMLGenerator, _mergerUI);
    generateReportAsync();
  }

  private void back() {
    gotoGenerateReportReadyState();
  }

  /**
   * Builds one report. run is called first on a new thread to do the work, then again through
   * invokeLater on the event thread to publish the outcome.
   */
  private class GenerateReportWorker implements Runnable {
    private boolean _canceled = false;
    private ReportTransformer _transformer;
    private ReportSourceXMLGenerator _sourceGenerator;
    private Object _mergerUI;
    private String _report;
    private String _reportOutputType;
    private String _reportError;

    public GenerateReportWorker(ReportTransformer transformer, ReportSourceXMLGenerator sourceGenerator, Object mergerUI) {
      _transformer = transformer;
      _sourceGenerator = sourceGenerator;
      _mergerUI = mergerUI;
      // All three inputs must be present. A missing one fails here at once, not later on the
      // report thread.
      if (_transformer == null || _sourceGenerator == null || _mergerUI == null) throw new NullPointerException();
    }

    /**
     * Only marks the worker and detaches it from the dialog. The report thread keeps running, and
     * its result is discarded in the event-thread phase.
     */
    public void cancel() {
      _canceled = true;
      _generateReportWorker = null;
    }

    /**
     * The thread check picks the phase: off the event thread it builds the report, and on it it
     * shows the outcome.
     */
    public void run() {
      if (!SwingUtilities.isEventDispatchThread()) {
        _report = null;
        _reportError = null;
        // This map may be null when no parameter was ever shown for this transformer.
        Map parameters = (Map) _parameters.get(_transformer.getName());
        try {
          _report = _transformer.getReport(_sourceGenerator, _mergerUI, parameters);
          _reportOutputType = _transformer.getOutputType();
          // A null report counts as an error, so the user sees a message rather than an empty
          // view.
          if (_report == null) {
            _reportError = ResourceHelper.getString("ui_i18n", "reportDialog.NoReportSentenceId", "Report is empty");
          }
        } catch (Exception e) {
          e.printStackTrace();
          _reportError = e.getLocalizedMessage();
          // A null message becomes "" so that the event-thread phase still takes the error branch
          // and does not fall back to the ready state.
          if (_reportError == null) {
            _reportError = "";
          }
        }
        // Queues this same object to run again on the event thread with the fields filled in
        // above.
        SwingUtilities.invokeLater(this);
      } else {
        // A cancelled worker changes nothing, because the dialog may already show another state or
        // another worker's output.
        if (!_canceled) {
          if (_report != null) {
            setReport(_report, _reportOutputType);
          } else if (_reportError != null) {
            setError(_reportError);
          } else {
            gotoGenerateReportReadyState();
          }
          // Clearing the field marks that no generation is pending once the result is shown.
          _generateReportWorker = null;
        }
      }
    }
  }

  /**
   * Each generation gets its own thread, which ends after queuing the event-thread phase.
   */
  private void generateReportAsync() {
    Thread reportThread = new Thread(_generateReportWorker, "Report thread");
    reportThread.start();
  }

  /**
   * The content must be stored before the view is built, because createReportUI reads
   * _reportContent. The output panel holds only the latest view.
   */
  private void setReport(String report, String mime) {
    _reportContent = report;
    JComponent reportUI = createReportUI(mime);
    _generatedReportOutputPanel.removeAll();
    _generatedReportOutputPanel.add(reportUI, BorderLayout.CENTER);
    gotoReportGeneratedState();
  }

  /**
   * The message goes through a localized pattern such as "Error: {0}" before the error card is
   * shown.
   */
  private void setError(String errorMessage) {
    String errorFormatPattern = ResourceHelper.getString("ui_i18n", "reportdialog.reportError.pattern", "Error: {0}");
    _errorReportTextArea.setText(MessageFormat.format(errorFormatPattern, new Object[]{errorMessage}));
    gotoReportErrorState();
  }

  /**
   * Picks the view by MIME type: HTML is rendered, plain text and XML are shown as text, and
   * scripts get ExecuteScriptUI. Any other type throws IllegalArgumentException.
   */
  private JComponent createReportUI(String mime) {
    if ("text/html".equals(mime)) {
      return createHTMLReportUI();
    } else if ("text/plain".equals(mime)) {
      return createTextReportUI();
    } else if ("text/xml".equals(mime)) {
      return createTextReportUI();
    } else if ("script/windows".equals(mime)) {
      return createScriptReportUI(mime);
    } else if ("script/unix".equals(mime)) {
      return createScriptReportUI(mime);
    } else {
      throw new IllegalArgumentException("Invalid report output type: " + mime);
    }
  }

  private JComponent createTextReportUI() {
    JTextArea reportText = new UnmodifieableTextComponents.TextArea();
    new PopupHandler(reportText);
    reportText.setText(_reportContent);
    return new JScrollPane(reportText);
  }

  /**
   * Setting the content type installs the HTML kit, and a fresh document from that kit is set
   * before the text so the report is parsed into an empty document.
   */
  private JComponent createHTMLReportUI() {
    JEditorPane reportText = new UnmodifieableTextComponents.EditorPane();
    new PopupHandler(reportText);
    reportText.setContentType("text/html");
    Document newDocument = reportText.getEditorKit().createDefaultDocument();
    reportText.setDocument(newDocument);
    reportText.setText(_reportContent);
    return new JScrollPane(reportText);
  }

  private JComponent createScriptReportUI(String mime) {
    return new ExecuteScriptUI(_reportContent, mime);
  }

  /**
   * Picking a transformer moves to the ready state, and an empty or non-transformer selection
   * moves back to choose.
   */
  private void reportTransformerSelected() {
    Object value = _reportTransformerChooser.getSelectedItem();
    if (value instanceof ReportTransformer) {
      gotoGenerateReportReadyState();
    } else {
      gotoChooseReportTransformerState();
    }
  }

  /**
   * Shows the content card whose name equals the state string.
   */
  private void setContentPanelState(String state) {
    CardLayout cardLayout = (CardLayout) _contentPanel.getLayout();
    cardLayout.show(_contentPanel, state);
  }

  /**
   * Clears the transformer and cancels any worker on every call, even when the guard then returns
   * because the state is unchanged.
   */
  private void gotoChooseReportTransformerState() {
    _reportTransformer = null;
    if (_generateReportWorker != null) {
      _generateReportWorker.cancel();
    }
    if (_state == CHOOSE_REPORT_TRANSFORMER_STATE) return;
    // _state is set before the selection changes, so a nested call back into this method through
    // the combo box listener stops at the guard.
    _state = CHOOSE_REPORT_TRANSFORMER_STATE;
    _reportTransformerChooser.setSelectedIndex(0);
    updateReportTransformerChooser();
    // Back and Save are about to be hidden, so focus moves to the chooser if either of them holds
    // it.
    if (_backButton.isFocusOwner() || _saveButton.isFocusOwner()) {
      _reportTransformerChooser.requestFocus();
    }
    _backButton.setVisible(false);
    _saveButton.setVisible(false);
    _generateButton.setVisible(true);
    // Generate stays visible but disabled until a transformer is chosen.
    _generateButton.setEnabled(false);
    getRootPane().setDefaultButton(_generateButton);
    setContentPanelState(_state);
  }

  /**
   * Needs a transformer selected in the combo box, and otherwise switches to the choose state.
   */
  private void gotoGenerateReportReadyState() {
    Object selectedReportTransformer = _reportTransformerChooser.getSelectedItem();
    if (!(selectedReportTransformer instanceof ReportTransformer)) {
      gotoChooseReportTransformerState();
      return;
    }
    _reportTransformer = (ReportTransformer) selectedReportTransformer;
    // The table refresh and the cancel run before the guard, so choosing another transformer while
    // already in this state still shows that transformer's parameters.
    updateParamTable();
    if (_generateReportWorker != null) {
      _generateReportWorker.cancel();
    }
    if (_state == GENERATE_REPORT_READY_STATE) return;
    _state = GENERATE_REPORT_READY_STATE;
    if (_backButton.isFocusOwner() || _saveButton.isFocusOwner()) {
      _reportTransformerChooser.requestFocus();
    }
    _backButton.setVisible(false);
    _saveButton.setVisible(false);
    _generateButton.setVisible(true);
    _generateButton.setEnabled(true);
    getRootPane().setDefaultButton(_generateButton);
    setContentPanelState(_state);
  }

  /**
   * Shows the parameter table or the no-parameters label, depending on whether the chosen
   * transformer has parameters.
   */
  private void updateParamTable() {
    TableModel paramTableModel = createParameterTableModel();
    CardLayout reportParamPanelLayout = (CardLayout) _reportParametersPanel.getLayout();

    if (paramTableModel == null) {
      reportParamPanelLayout.show(_reportParametersPanel, NO_PARAMETERS);
    } else {
      _parameterTable.setModel(paramTableModel);
      // setModel rebuilds the table's columns, so the value column's renderer and editor are set
      // again after each model change. Both wrap their component in the shared decorators to add
      // the arrow.
      _parameterTable.getColumnModel().getColumn(1).setCellRenderer(new DefaultTableCellRenderer() {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
          return _paramTableRendererDecorator.decorate(super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));
        }
      });
      _parameterTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JTextField()) {
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
          return _paramTableEditorDecorator.decorate(super.getTableCellEditorComponent(table, value, isSelected, row, column));
        }
      });
      reportParamPanelLayout.show(_reportParametersPanel, PARAMERTERS_PRESENT);
    }
  }


  /**
   * Back and Save are already hidden in the ready state, so only Generate needs hiding here. Enter
   * then triggers no default button.
   */
  private void gotoGeneratingReportState() {
    if (_state == GENERATING_REPORT_STATE) return;
    _state = GENERATING_REPORT_STATE;
    // Focus leaves Generate before it is hidden.
    if (_generateButton.isFocusOwner()) {
      _reportTransformerChooser.requestFocus();
    }
    _generateButton.setVisible(false);
    getRootPane().setDefaultButton(null);
    setContentPanelState(_state);
  }

  /**
   * Back is the only action offered, and Save stays hidden because there is no report.
   */
  private void gotoReportErrorState() {
    if (_state == REPORT_ERROR_STATE) return;
    if (_generateButton.isFocusOwner()) {
      _reportTransformerChooser.requestFocus();
    }
    _state = REPORT_ERROR_STATE;
    _backButton.setVisible(true);
    _generateButton.setVisible(false);
    getRootPane().setDefaultButton(null);
    setContentPanelState(_state);
  }

  /**
   * Back and Save appear, and Enter triggers Save.
   */
  private void gotoReportGeneratedState() {
    if (_state == REPORT_GENERATED_STATE) return;
    if (_generateButton.isFocusOwner()) {
      _reportTransformerChooser.requestFocus();
    }
    _state = REPORT_GENERATED_STATE;
    _saveButton.setVisible(true);
    _backButton.setVisible(true);
    _generateButton.setVisible(false);
    getRootPane().setDefaultButton(_saveButton);
    setContentPanelState(_state);
  }

  /**
   * Thrown by showReportDialog when no report source exists for the given object.
   */
  public static class NoReportSourceException extends Exception {
    public NoReportSourceException() {
      super();
    }

    public NoReportSourceException(String message) {
      super(message);
    }
  }

  /**
   * Adds a right-click menu with one Copy entry to a text component. Creating the handler is
   * enough, because it registers its own mouse listener.
   */
  static class PopupHandler {
    private JTextComponent _textComponent;
    private Action _copyAction = new AbstractAction(ResourceHelper.getString("ui_i18n", "reportDialog.copyActionName", "Copy"), new ImageIcon(PopupHandler.class.getResource("/images/copy.gif"))) {
      public void actionPerformed(ActionEvent e) {
        // Finds the component's own copy action under the TransferHandler copy name and runs it.
        // If the component has none, nothing happens.
        Action textComponentCopyAction = _textComponent.getActionMap().get(TransferHandler.getCopyAction().getValue(Action.NAME));
        if (textComponentCopyAction != null) {
          textComponentCopyAction.actionPerformed(new ActionEvent(_textComponent, ActionEvent.ACTION_FIRST, "copy"));
        }
      }
    };
    private JPopupMenu _menu;

    public PopupHandler(JTextComponent textComponent) {
      _textComponent = textComponent;
      // The popup trigger is checked on both press and release, because platforms differ on which
      // mouse event counts as the trigger.
      _textComponent.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          maybeShowPopupMenu(e);
        }

        public void mouseReleased(MouseEvent e) {
          maybeShowPopupMenu(e);
        }
      });
      _menu = new JPopupMenu();
      _menu.add(_copyAction);
    }

    public void maybeShowPopupMenu(MouseEvent e) {
      if (!e.isPopupTrigger()) {
        return;
      }
      _menu.show(_textComponent, e.getX(), e.getY());
    }
  }

  /**
   * A panel that places the wrapped cell component in the centre and a small arrow label on the
   * right. The table treats a press on the arrow as a request for the parameter popup.
   */
  private class EditorRendererComponentDecorator extends JPanel {
    private Component _decorated;
    private JLabel _downButton;

    public EditorRendererComponentDecorator() {
      setLayout(new BorderLayout());
      _downButton = new JLabel();
      _downButton.setOpaque(true);
      _downButton.setIcon(new Icon() {
        public int getIconHeight() {
          return 5;
        }

        public int getIconWidth() {
          return 5;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
          g.setColor(Color.black);
          // Fills a triangle pointing down, with its top corners at y+2 and its tip at y+4, inside
          // the 5x5 icon.
          g.fillPolygon(new int[]{x, x + 2, x + 4}, new int[]{y + 2, y + 4, y + 2}, 3);
        }
      });
      _downButton.setBorder(new EmptyBorder(1, 1, 1, 1));
      // Focus given to the panel passes on to the wrapped component, so keystrokes reach the cell
      // editor's text field.
      setFocusable(true);
      addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent e) {
          if (_decorated != null) {
            _decorated.requestFocusInWindow();
          }
        }
      });
      add(_downButton, BorderLayout.EAST);

    }

    /**
     * p is in table coordinates and is shifted by the panel's origin into panel coordinates. For
     * example, with the cell at x=100, width 150 and a 7-pixel label, a press at table x=245
     * becomes 145, which lies inside the label's range from 143 to 150.
     */
    public boolean isHotPoint(Point p) {
      return _downButton.getBounds().contains(p.x - getX(), p.y - getY());
    }

    /**
     * Swaps the wrapped component and returns the panel itself, so one panel serves every cell.
     */
    private Component decorate(Component component) {
      if (_decorated != null) {
        remove(_decorated);
      }
      _decorated = component;
      add(_decorated, BorderLayout.CENTER);
      return this;
    }
  }

  /**
   * A popup entry for one parameter row. Subclasses supply the new value, and EditingCanceled
   * leaves the cell as it was.
   */
  private abstract class ParameterTablePopupAction extends AbstractAction {
    private int _paramIndex;

    protected ParameterTablePopupAction(String name, int paramIndex) {
      super(name);
      _paramIndex = paramIndex;
    }

    public void actionPerformed(ActionEvent e) {
      try {
        String newValue = getValue();
        // Any edit in progress is dropped first, so a half-typed value cannot overwrite the value
        // set on the next line.
        _parameterTable.removeEditor();
        TableModel tableModel = _parameterTable.getModel();
        tableModel.setValueAt(newValue, _paramIndex, 1);
      } catch (EditingCanceled editingCanceled) {
      }
    }

    protected abstract String getValue() throws EditingCanceled;
  }

  /**
   * Signals that the user backed out of a value picker.
   */
  private static class EditingCanceled extends Exception {
  }
}
