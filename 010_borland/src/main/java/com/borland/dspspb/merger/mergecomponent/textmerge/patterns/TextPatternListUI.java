/*
 * A Swing panel for editing a TextPatternsList: a JList whose rows each carry a checkbox for the
 * pattern's enabled state, plus buttons that add, change, remove and restore default patterns
 * through RegexpTestDialog. The nested modal dialog wraps the panel with two radio buttons, and
 * the panel's controls are enabled only while the "Ignore" choice is selected. showDialog passes
 * the caller's list in as the JList model, so every edit changes that list directly. It snapshots
 * the patterns and enabled states first and writes them back when the dialog ends without OK.
 * getPatternList casts the JList model, so setPatternsList must be called before any button, mouse
 * or render code runs.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.patterns;

import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.helpers.StringHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel over a TextPatternsList model. The label and mnemonic arrays hold two entries each, so
 * instanceIndex must be 0 or 1.
 */
public class TextPatternListUI extends JPanel {
  private JScrollPane myListScrollPane = new JScrollPane();
  private JList myList;
  private JPanel myButtonsHolder = new JPanel();
  private JButton myAddButton = new JButton();
  private JButton myChangeButton = new JButton();
  private JButton myRemoveButton = new JButton();
  private JPanel myButtonsPanel = new JPanel();
  private JButton myRestoreButton = new JButton();
  /**
   * Passed unchanged as the title argument of RegexpTestDialog.showDialog by add and change.
   */
  private String patternDialogTitle;
  /**
   * Both flags are handed straight to RegexpTestDialog.showDialog and are not read anywhere else
   * in this class.
   */
  private boolean associatePatternWithFileExtensions, testByLine;

  /**
   * Any instanceIndex other than 0 or 1 makes initGUI throw ArrayIndexOutOfBoundsException when it
   * indexes the static label arrays.
   */
  public TextPatternListUI(String patternDialogName, boolean associatePatternWithFileExtensions, boolean testByLine, int instanceIndex) {
    this.patternDialogTitle = patternDialogName;
    this.associatePatternWithFileExtensions = associatePatternWithFileExtensions;
    this.testByLine = testByLine;
    initGUI(instanceIndex);
  }

  private void initGUI(int instanceIndex) {
    setLayout(new BorderLayout());
    // -- Patterns list --
    myList = new JList() {
      // A press, click or release whose x lies left of the checkbox's right edge never reaches
      // JList, so it cannot change the selection or count toward a double-click. Only the release
      // toggles the pattern's enabled state. The hit test reads the bounds that the shared
      // renderer checkbox kept from its last paint.
      protected void processMouseEvent(MouseEvent e) {
        switch (e.getID()) {
          case MouseEvent.MOUSE_CLICKED:
          case MouseEvent.MOUSE_PRESSED:
          case MouseEvent.MOUSE_RELEASED:
            // Check if the event is over the checkbox
            TextPatternListCellRenderer renderer = (TextPatternListCellRenderer) myList.getCellRenderer();
            if (e.getX() < renderer.box.getX() + renderer.box.getWidth()) {
              if (e.getID() == MouseEvent.MOUSE_RELEASED) {
                // locationToIndex gives the row nearest to the point, so the toggle hits the row
                // under the pointer, or the closest one.
                int index = myList.locationToIndex(new Point(e.getX(), e.getY()));
                TextPattern pattern = getPatternList().get(index);
                if (pattern != null) {
                  // The renderer reads the enabled state on every paint, so the repaint is what
                  // updates the checkbox shown.
                  getPatternList().setEnabledPattern(pattern, !getPatternList().isEnabledPattern(pattern));
                  e.consume();
                  myList.repaint();
                }
              }
              // Returning without super.processMouseEvent also stops the double-click listener
              // below from firing for checkbox clicks.
              return;
            }
        }
        super.processMouseEvent(e);
      }
    };
    // The list fills the centre; the wrapping dialog later puts a radio button in this panel's
    // NORTH slot.
    add(myListScrollPane, BorderLayout.CENTER);
    // --
    // -- Buttons panel --
    add(myButtonsPanel, BorderLayout.EAST);
    JPanel padPanel = new JPanel();
    padPanel.setLayout(new BorderLayout());
    padPanel.add(myRestoreButton, BorderLayout.WEST);
    add(padPanel, BorderLayout.SOUTH);
    // --
    myButtonsPanel.setLayout(new BorderLayout());
    // Gives the button column 5 pixels on each side and 20 pixels below.
    myButtonsPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 20, 5));
    myButtonsPanel.add(myButtonsHolder, BorderLayout.NORTH);
    // Add button
    myAddButton.setText(ADD_BUTTON_TEXT[instanceIndex]);
    myAddButton.setMnemonic(ADD_BUTTON_MNEMONICS[instanceIndex]);
    // --
    // Buttons holder
    myButtonsHolder.setLayout(new GridLayout(3, 1, 0, 5));
    myButtonsHolder.add(myAddButton);
    myButtonsHolder.add(myChangeButton);
    myButtonsHolder.add(myRemoveButton);
    // --
    // Change button
    myChangeButton.setText(CHANGE_BUTTON_TEXT[instanceIndex]);
    myChangeButton.setMnemonic(CHANGE_BUTTON_MNEMONICS[instanceIndex]);
    // --
    // Remove button
    myRemoveButton.setText(REMOVE_BUTTON_TEXT[instanceIndex]);
    myRemoveButton.setMnemonic(REMOVE_BUTTON_MNEMONICS[instanceIndex]);
    // --
    myListScrollPane.getViewport().add(myList);
    myList.setCellRenderer(new TextPatternListCellRenderer());
    // A double-click on the text part of a row opens the change dialog for the selected pattern.
    myList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (!e.isPopupTrigger() && (e.getClickCount() == 2)) {
          if (myList.getSelectedIndex() >= 0)
            change();
        }
      }
    });
    myList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Change and Remove need a selected pattern, so they follow the selection. Clearing the
    // selection disables them again.
    myList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        myChangeButton.setEnabled(myList.getSelectedValue() != null);
        myRemoveButton.setEnabled(myList.getSelectedValue() != null);
      }
    });
    // Restore button
    myRestoreButton.setText(RESTORE_BUTTON_TEXT[instanceIndex]);
    myRestoreButton.setMnemonic(RESTORE_BUTTON_MNEMONICS[instanceIndex]);
    // --
    setComponentsEnabled(false);
    // -- Listeners --
    myAddButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        TextPatternListUI.this.add();
      }
    });
    myChangeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        TextPatternListUI.this.change();
      }
    });
    myRemoveButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        TextPatternListUI.this.remove();
      }
    });
    myRestoreButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        TextPatternListUI.this.restore();
      }
    });
    // Grows the panel back to its minimum size when a layout makes it smaller, one axis at a time.
    // Example: with a minimum of 200x100 and a resize to 150x120, width becomes 200, height stays
    // 120, and setSize(200, 120) is called.
    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        Dimension minSize = getMinimumSize();
        int width = getWidth();
        int height = getHeight();
        boolean shouldResize = false;
        if (width < minSize.width) {
          width = minSize.width;
          shouldResize = true;
        }
        if (height < minSize.height) {
          height = minSize.height;
          shouldResize = true;
        }
        if (shouldResize)
          setSize(width, height);
      }
    });
    // --
  }

  /**
   * Change and Remove are disabled whatever the argument is, and the selection is cleared. They
   * come back only when the selection listener sees a selected row.
   */
  public void setComponentsEnabled(boolean enabled) {
    myList.setEnabled(enabled);
    myAddButton.setEnabled(enabled);
    myChangeButton.setEnabled(false);
    myRemoveButton.setEnabled(false);
    myRestoreButton.setEnabled(enabled);
    myList.clearSelection();
  }

  /**
   * RegexpTestDialog is given a null pattern here and returns the new pattern, or null when
   * nothing was entered. The new pattern is appended and then selected and scrolled into view.
   */
  private void add() {
    TextPattern pattern = RegexpTestDialog.showDialog(null, patternDialogTitle, associatePatternWithFileExtensions, testByLine, this);
    if (pattern != null) {
      getPatternList().add(pattern);
      myList.setSelectedValue(pattern, true);
    }
  }

  /**
   * The dialog edits a clone, so cancelling leaves the stored pattern untouched. The index is
   * looked up before the dialog opens, and set() puts the edited copy at that same position.
   */
  private void change() {
    TextPattern pattern = (TextPattern) myList.getSelectedValue();
    if (pattern == null)
      return;
    int patternIndex = getPatternList().indexOf(pattern);
    pattern = RegexpTestDialog.showDialog((TextPattern) pattern.clone(), patternDialogTitle, associatePatternWithFileExtensions, testByLine, this);
    if (pattern != null)
      getPatternList().set(pattern, patternIndex);
  }

  /**
   * After the user confirms, the row that slid into the removed position is selected, or the one
   * above it when the last row was removed. Example: with three rows, removing index 2 leaves a
   * size of 2. Because 2 < 2 fails, index 1 is selected. Removing the only row leaves nothing
   * selected.
   */
  private void remove() {
    TextPattern pattern = (TextPattern) myList.getSelectedValue();
    if (pattern == null)
      return;
    int patternIndex = getPatternList().indexOf(pattern);
    if (JOptionPane.showConfirmDialog(this,
                                      MessageFormat.format(
                    ResourceHelper.getString("ui_i18n", "TextPatternListUI.patternWillBeRemovedMessageFormatId", "Pattern {0} will be removed.\nAre you sure?"),
                    new String[]{pattern.getName()}),
                    ResourceHelper.getString("ui_i18n", "TextPatternListUI.removePatternDialogTitleId", "Warning"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE)
        != JOptionPane.YES_OPTION)
      return;
    getPatternList().remove(pattern);
    if (patternIndex < myList.getModel().getSize())
      myList.setSelectedIndex(patternIndex);
    else if (patternIndex != 0)
      myList.setSelectedIndex(patternIndex - 1);
  }

  /**
   * Walks the defaults from last to first because missing ones are inserted at position 0.
   * Example: with defaults [A, B, C] where A and C are missing, C is inserted first and then A in
   * front of it, giving [A, C, ...] in default order. A default that is present is replaced in
   * place, after a confirmation only when its regexp or extension differs. Patterns that are not
   * defaults are left alone.
   */
  private void restore() {
    ArrayList defaultPatternsList = getPatternList().getDefaultPatternsList();
    for (int i = defaultPatternsList.size() - 1; i >= 0; i--) {
      TextPattern defaultPattern = (TextPattern) defaultPatternsList.get(i);
      int index = getPatternList().indexOf(defaultPattern);
      if (index != -1) {
        TextPattern current = getPatternList().get(index);
        if ((!defaultPattern.getRegExp().equals(current.getRegExp()) ||
            StringHelper.notEqual(defaultPattern.getExt(), current.getExt()))) {
          int result = JOptionPane.showConfirmDialog(this,
                                                     MessageFormat.format(
              ResourceHelper.getString("ui_i18n", "TextPatternListUI.patternChangeDialogMessageFormatId", "Pattern {0} was changed.\nAre you sure you want to restore the default?"),
              new String[]{current.getName()}),
              ResourceHelper.getString("ui_i18n", "TextPatternListUI.patternChangeDialogTitleId", "Warning"),
              JOptionPane.YES_NO_OPTION,
              JOptionPane.WARNING_MESSAGE);
          if (result != JOptionPane.YES_OPTION)
            continue;
        }
        getPatternList().set(defaultPattern, index);
      } else
        getPatternList().add(0, defaultPattern);
    }
  }

  /**
   * Casts the JList model, which must be the TextPatternsList installed by setPatternsList.
   */
  public TextPatternsList getPatternList() {
    return (TextPatternsList) myList.getModel();
  }

  public void setPatternsList(TextPatternsList patternsList) {
    myList.setModel(patternsList);
  }

  /**
   * Paints each row as a fresh panel holding one shared checkbox and this renderer used as the
   * label. The checkbox shows the pattern's enabled state and is greyed out while the list is
   * disabled.
   */
  private class TextPatternListCellRenderer extends DefaultListCellRenderer {
    /**
     * This instance is shared by all rows, and its bounds also serve as the checkbox hit area in
     * processMouseEvent.
     */
    JCheckBox box = new JCheckBox() {
      public void setBounds(int x, int y, int w, int h) {
        if ((w == 0) || (h == 0)) {
          return; // Ignore zero-size bounds so the checkbox keeps its last position and size
        } else
          super.setBounds(x, y, w, h);
      }
    };

    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {
      JPanel panel = new JPanel(new BorderLayout());
      box.setSelected(TextPatternListUI.this.getPatternList().isEnabledPattern((TextPattern) value));
      panel.add(box, BorderLayout.WEST);
      box.setEnabled(list.isEnabled());
      Component label = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      label.setFocusable(false);  // keep keyboard focus off the label
      if (!isSelected) {  // respect list's selection coloring
        box.setBackground(label.getBackground());
      }
      panel.add(label, BorderLayout.CENTER);
      // DefaultListCellRenderer returns itself as the label and has already set the text from
      // value.toString(), so this overwrites it with the pattern's name.
      setText(((TextPattern) value).getName());
      return panel;
    }
  }

  /**
   * Modal host for the pattern panel. myStatus stays STATUS_SHOWING until ok or cancel sets OK or
   * CANCEL just before dispose, and showDialog reads it after show() returns.
   */
  static class TextPatternsListDialog extends JDialog {
    public static final int STATUS_SHOWING = 0;
    public static final int STATUS_OK = 1;
    public static final int STATUS_CANCEL = 2;
    private static final String DIALOG_TITLE = "";
    private static final String OK_BUTTON_TEXT = ResourceHelper.getString("ui_i18n", "textPatternsListDialog.okButtonTextId", "OK");
    private static final String CANCEL_BUTTTON_TEXT = ResourceHelper.getString("ui_i18n", "textPatternsListDialog.cancelButtonTextId", "Cancel");
    private static final String DONT_BUTTON_TEXT = ResourceHelper.getString("ui_i18n", "textPatternsListDialog.dontIgnoreOptionId", "Do not ignore anything");
    private static final String RADIO_BUTTON_TEXT = ResourceHelper.getString("ui_i18n", "textPatternsListDialog.ignoreOptionId", "Ignore");
    private TextPatternListUI myPatternsListUI;
    private JPanel myContentPanel = new JPanel();
    private static JRadioButton myDontRadioButton = new JRadioButton();
    private static JRadioButton myRadioButton = new JRadioButton();
    private ButtonGroup myButtonGroup = new ButtonGroup();
    private JPanel myButtonsPanel = new JPanel();
    private JPanel myButtonsHolder = new JPanel();
    private JButton myOkButton = new JButton();
    private JButton myCancelButton = new JButton();
    private int myStatus = STATUS_SHOWING;

    public TextPatternsListDialog(TextPatternListUI patternsListUI, Dialog parent) {
      super(parent);
      myPatternsListUI = patternsListUI;
      initGUI();
    }

    public TextPatternsListDialog(TextPatternListUI patternsListUI, Frame parent) {
      super(parent);
      myPatternsListUI = patternsListUI;
      initGUI();
    }

    private void initGUI() {
      setModal(true);
      setTitle(DIALOG_TITLE);
      // The close box does nothing by itself. It is routed through the windowClosing listener to
      // cancel(), so closing the window counts as cancel.
      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      getRootPane().setMinimumSize(new Dimension(485, 300));
      getRootPane().setPreferredSize(new Dimension(485, 300));
      // Content panel
      myContentPanel.setLayout(new BorderLayout());
      myContentPanel.add(myDontRadioButton, BorderLayout.NORTH);
      myContentPanel.add(myPatternsListUI, BorderLayout.CENTER);
      myDontRadioButton.setText(DONT_BUTTON_TEXT);
      myRadioButton.setText(RADIO_BUTTON_TEXT);
      // The "Ignore" radio button sits at the top of the pattern panel, while "Do not ignore
      // anything" sits above the whole panel.
      myPatternsListUI.add(myRadioButton, BorderLayout.NORTH);
      getContentPane().add(myContentPanel, BorderLayout.CENTER);
      // --
      getContentPane().add(myButtonsPanel, BorderLayout.SOUTH);
      // Button Group
      myButtonGroup.add(myDontRadioButton);
      myButtonGroup.add(myRadioButton);
      // The dialog opens on "Do not ignore anything", so the panel stays disabled until "Ignore"
      // is chosen. This initial choice does not depend on what the list contains.
      myDontRadioButton.setSelected(true);
      myRadioButton.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          myPatternsListUI.setComponentsEnabled(myRadioButton.isSelected());
        }
      });
      // --
      // Buttons panel
      myButtonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      myButtonsPanel.add(myButtonsHolder);
      // Ok buttton
      myOkButton.setText(OK_BUTTON_TEXT);
      getRootPane().setDefaultButton(myOkButton);
      // --
      // Buttons holder panel
      myButtonsHolder.setLayout(new GridLayout(1, 2, 5, 0));
      myButtonsHolder.add(myOkButton);
      myButtonsHolder.add(myCancelButton);
      // --
      // Cancel buttton
      myCancelButton.setText(CANCEL_BUTTTON_TEXT);
      ActionListener cancelActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          cancel();
        }
      };
      myCancelButton.addActionListener(cancelActionListener);
      // Escape anywhere inside the dialog runs the same cancel path as the Cancel button.
      getRootPane().registerKeyboardAction(cancelActionListener, KeyStroke.getKeyStroke("ESCAPE"), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      // --
      // OK button
      myOkButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          TextPatternsListDialog.this.ok();
        }
      });
      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          cancel();
        }
      });
      // --
    }

    /**
     * dispose ends the modal show() call, and showDialog then reads STATUS_OK.
     */
    private void ok() {
      myStatus = TextPatternsListDialog.STATUS_OK;
      dispose();
    }

    /**
     * Reached from the Cancel button, Escape and closing the window, each of which sets
     * STATUS_CANCEL.
     */
    private void cancel() {
      myStatus = TextPatternsListDialog.STATUS_CANCEL;
      dispose();
    }

    public int getStatus() {
      return myStatus;
    }
  }

  /**
   * Shows the modal editor on aList itself and blocks until it closes. OK returns that same list
   * object with its edits. Any other close puts the saved patterns and enabled states back and
   * returns null.
   */
  public static TextPatternsList showDialog(TextPatternsList aList, Component parentComponent) {
    TextPatternsListDialog dialog = null;
    TextPatternListUI textPatternListUI = new TextPatternListUI("", false, false, 0);
    textPatternListUI.setPatternsList(aList);
    // Keeps the pattern references in order. change() swaps in an edited clone rather than
    // altering a stored pattern, so these references keep their earlier contents.
    ArrayList originalPatterns = new ArrayList();
    for (int i = 0; i < aList.getSize(); i++)
      originalPatterns.add(aList.get(i));
    TextPattern[] originalEnabled = aList.getEnabledPatterns();
    // The dialog is owned by the nearest Frame or Dialog above parentComponent.
    Window window = getWindowForComponent(parentComponent);
    if (window instanceof Dialog)
      dialog = new TextPatternsListDialog(textPatternListUI, (Dialog) window);
    else if (window instanceof Frame)
      dialog = new TextPatternsListDialog(textPatternListUI, (Frame) window);
    dialog.pack();
    dialog.setLocationRelativeTo(parentComponent);
    // Because the dialog is modal, show() blocks until ok or cancel disposes it.
    dialog.show();
    // Returns the same model object that was passed in. Edits are made on aList directly; when
    // null is returned, its original patterns and enabled states are put back.
    if (dialog.getStatus() == TextPatternsListDialog.STATUS_OK)
      return textPatternListUI.getPatternList();
    // Empties the list by repeatedly removing whatever is first.
    while (aList.getSize() > 0)
      aList.remove(aList.get(0));
    for (int i = 0; i < originalPatterns.size(); i++)
      aList.add((TextPattern) originalPatterns.get(i));
    // Enabled states are written back only after the saved patterns are in the list again.
    aList.setEnabledPatterns(originalEnabled);
    return null;
  }

  /**
   * Climbs the parent chain to the first Frame or Dialog. A null component, or a chain that runs
   * out, yields JOptionPane's shared root frame. Example: a button inside a panel inside a JDialog
   * returns that JDialog.
   */
  private static Window getWindowForComponent(Component parentComponent)
      throws HeadlessException {
    if (parentComponent == null)
      return JOptionPane.getRootFrame();
    if (parentComponent instanceof Frame || parentComponent instanceof Dialog)
      return (Window) parentComponent;
    return getWindowForComponent(parentComponent.getParent());
  }

  /**
   * Each label and mnemonic array has one entry per instanceIndex (0 and 1), loaded from the
   * ui_i18n bundle with the given defaults.
   */
  private static final String[] ADD_BUTTON_TEXT = {ResourceHelper.getString("ui_i18n", "TextPatternListUI.addButtonTextId1", "New"),
                                                   ResourceHelper.getString("ui_i18n", "TextPatternListUI.addButtonTextId2", "New")};
  private static final char[] ADD_BUTTON_MNEMONICS = {ResourceHelper.getString("ui_i18n", "TextPatternListUI.addButtonMnemonicId1", "e").charAt(0),
                                                      ResourceHelper.getString("ui_i18n", "TextPatternListUI.addButtonMnemonicId2", "w").charAt(0)};
  private static final String[] CHANGE_BUTTON_TEXT = {ResourceHelper.getString("ui_i18n", "TextPatternListUI.changeButtonTextId1", "Change"),
                                                      ResourceHelper.getString("ui_i18n", "TextPatternListUI.changeButtonTextId2", "Change")};
  private static final char[] CHANGE_BUTTON_MNEMONICS = {ResourceHelper.getString("ui_i18n", "TextPatternListUI.changeButtonMnemonicId1", "h").charAt(0),
                                                         ResourceHelper.getString("ui_i18n", "TextPatternListUI.changeButtonMnemonicId2", "g").charAt(0)};
  private static final String[] REMOVE_BUTTON_TEXT = {ResourceHelper.getString("ui_i18n", "TextPatternListUI.removeButtonTextId1", "Remove"),
                                                      ResourceHelper.getString("ui_i18n", "TextPatternListUI.removeButtonTextId2", "Remove")};
  private static final char[] REMOVE_BUTTON_MNEMONICS = {ResourceHelper.getString("ui_i18n", "TextPatternListUI.removeButtonMnemonicId1", "m").charAt(0),
                                                         ResourceHelper.getString("ui_i18n", "TextPatternListUI.removeButtonMnemonicId2", "o").charAt(0)};
  private static final String[] RESTORE_BUTTON_TEXT = {ResourceHelper.getString("ui_i18n", "TextPatternListUI.restoreButtonTextId1", "Restore defaults"),
                                                       ResourceHelper.getString("ui_i18n", "TextPatternListUI.restoreButtonTextId2", "Restore defaults")};
  private static final char[] RESTORE_BUTTON_MNEMONICS = {ResourceHelper.getString("ui_i18n", "TextPatternListUI.resotreButtonMnemonicId1", "s").charAt(0),
                                                          ResourceHelper.getString("ui_i18n", "TextPatternListUI.resotreButtonMnemonicId2", "t").charAt(0)};

  /**
   * Loads an IgnorablePatternsList, adds its default patterns, and opens the editor with a null
   * parent, which puts the dialog on the shared root frame.
   */
  public static void main(String[] args) {
    IgnorablePatternsList aList = new IgnorablePatternsList();
    aList.load();
    aList.setupDefaultPatterns();
    TextPatternListUI.showDialog(aList, null);
  }

}
