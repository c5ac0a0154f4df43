/*
 * Builds a non-modal search dialog for a file tree that adds file-name criteria above the text
 * search fields of its base dialog. makeupContentPane lays out its own rows first and then hands
 * the same panel to the base class. It also keeps the Find Next and Find Previous buttons enabled
 * only while the file-name field holds non-blank text. On an update, updateSearcher pushes the
 * base settings and then the file-name settings into the shared TreeSearcher, and refreshes the
 * name history when that searcher reports a change. Dialogs are created only through
 * showSearchDialog, which picks the owner window from the searched component.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.filetree;

import com.borland.dspspb.merger.util.Searcher;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SearchDialog extends com.borland.dspspb.merger.util.ui.SearchDialog {
  private JComboBox _nameComboBox;
  private JCheckBox _showAllResults;
  private JCheckBox _caseSensitiveCheckBox;
  private JCheckBox _searchFullNames;

  /**
   * Constructors are private; showSearchDialog chooses among them by whether the component sits in
   * a Frame, a Dialog or neither.
   */
  private SearchDialog(TreeSearcher searcher, Component component,
    Frame parentFrame
  ) {
    super(searcher, component, parentFrame);
  }

  private SearchDialog(TreeSearcher searcher, Component component,
    Dialog parentDialog
  ) {
    super(searcher, component, parentDialog);
  }

  private SearchDialog(TreeSearcher searcher, Component component) {
    super(searcher, component);
  }
  
  /**
   * The base class stores the searcher as _searcher, so it is cast back to TreeSearcher to reach
   * the inner file-name searcher.
   */
  private Searcher getTreeSeacher() {
    return ((TreeSearcher) _searcher).getTreeSearcher();
  }
  
  /**
   * The next free grid row in searchPane, increased by one for each row added in
   * makeupContentPane.
   */
  int currentY = 0;
  
  /**
   * After makeupContentPane adds its six rows (0 to 5) before calling the base class, this returns
   * 6.
   */
  protected int getYOffset() {
    return currentY;
  }
  
  protected void makeupContentPane(JPanel searchPane, JPanel buttonsPane) {
    // The combo is seeded with the file-name searcher's history strings, and editing is enabled so
    // a new pattern can be typed.
    _nameComboBox = new JComboBox(getTreeSeacher().getSearchStrings());
    _nameComboBox.setEditable(true);
    _nameComboBox.getEditor().selectAll();
    

    JLabel nameLabel = new JLabel(
      ResourceHelper.getString("ui_i18n", "treeSearchDialog.FileNameLabelId",
        "All or part of the file name"));
    nameLabel.setLabelFor(_nameComboBox);
    searchPane.add(nameLabel, new GridBagConstraints(0, currentY++, 1, 1, 1, 1,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 3, 3, 0), 0, 0));
    searchPane.add(_nameComboBox, new GridBagConstraints(0, currentY++, 1, 1, 1,
        1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 3, 3, 0), 0, 0));

    _showAllResults = new JCheckBox(ResourceHelper.getString("ui_i18n",
      "treesearchDialog.listResultsOptionNameId",
      "Show results of the search together"));
    // The mnemonic is the first character of the localized resource string, so that string must
    // not be empty.
    _showAllResults.setMnemonic(
      ResourceHelper.getString("ui_i18n",
        "treesearchDialog.listResultsMnemonicId", "s").charAt(0));
    searchPane.add(_showAllResults, new GridBagConstraints(0, currentY++, 1, 1,
      0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
      new Insets(0, 0, 0, 0), 0, 0));
    // Each check box starts from the searcher's current setting, so options persist between dialog
    // openings.
    _showAllResults.setSelected(((TreeSearcher) _searcher).isShowAllResults());

    _searchFullNames = new JCheckBox(ResourceHelper.getString("ui_i18n",
      "treesearchDialog.testFullNamesOptionNameId",
      "Use path names"));
    searchPane.add(_searchFullNames, new GridBagConstraints(0, currentY++, 1, 1,
      0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
      new Insets(0, 0, 0, 0), 0, 0));
    _searchFullNames.setSelected((((TreeSearcher) _searcher).isFullNameSearch()));

    _caseSensitiveCheckBox = new JCheckBox(ResourceHelper.getString("ui_i18n",
      "treesearchDialog.caseSensitiveOptionNameId", "Case sensitive"));
    _caseSensitiveCheckBox.setSelected(getTreeSeacher().isMatchCase());
    searchPane.add(_caseSensitiveCheckBox, new GridBagConstraints(0, currentY++,
      1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
      new Insets(0, 0, 0, 0), 0, 0));

    JLabel wordLabel = new JLabel(
      ResourceHelper.getString("ui_i18n", "treeSearchDialog.WordLabelId",
        "A word or phrase in the file"));
    searchPane.add(wordLabel, new GridBagConstraints(0, currentY++, 1, 1, 1, 1,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 3, 3, 0), 0, 0));
    wordLabel.setLabelFor(_searchComboBox);

    // The base rows are added only after this subclass's rows, so they land below row currentY.
    super.makeupContentPane(searchPane, buttonsPane);
    buttonsPane.setBorder(BorderFactory.createEmptyBorder(50, 10, 5, 0));

    // The action listener covers picks from the list and Enter; the key listener covers plain
    // typing in the editor, which fires no action event.
    _nameComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        _findNextButton.setEnabled(checkCanFind());
        _findPrevButton.setEnabled(checkCanFind());
      }
    });
    _nameComboBox.getEditor().getEditorComponent().addKeyListener(
      new KeyListener() {
      public void keyTyped(KeyEvent e) {
      }

      public void keyPressed(KeyEvent e) {
      }

      public void keyReleased(KeyEvent e) {
        _findNextButton.setEnabled(checkCanFind());
        _findPrevButton.setEnabled(checkCanFind());
      }
    });
  }

  /**
   * Overrides the base check so finding depends on the file-name editor text being non-null and
   * not blank after trimming.
   */
  protected boolean checkCanFind() {
    String selectedItem = (String) _nameComboBox.getEditor().getItem();
    return (selectedItem != null) && !("".equals(selectedItem.trim()));
  }
  /**
   * updateTreeSearcher returns true when the pattern or the full-name option changed and the
   * caches were cleared; the combo then gets a fresh model from the updated history, with the
   * first entry selected.
   */
  protected void updateSearcher() {
    super.updateSearcher();
    if (((TreeSearcher) _searcher).updateTreeSearcher(
        (String) _nameComboBox.getEditor().getItem(), _showAllResults.isSelected(),
        _caseSensitiveCheckBox.isSelected(), _searchFullNames.isSelected())) {
      _nameComboBox.setModel(
          new DefaultComboBoxModel(getTreeSeacher().getSearchStrings()));
      _nameComboBox.setSelectedIndex(0);
    }
  }


  /**
   * Opens the dialog non-modally in the given direction and returns the Dimension that the base
   * show(size) returns.
   */
  public static Dimension showSearchDialog(TreeSearcher searcher,
    Component textComponent, Dimension size, boolean forward
  ) {
    SearchDialog dialog;
    Window w = (Window) SwingUtilities.getAncestorOfClass(Window.class,
      textComponent);
    if (w instanceof Frame)
      dialog = new SearchDialog(searcher, textComponent, (Frame) w);
    else if (w instanceof Dialog)
      dialog = new SearchDialog(searcher, textComponent, (Dialog) w);
    else
      dialog = new SearchDialog(searcher, textComponent);
    dialog.setDirection(forward);

    dialog.setModal(false);
    return dialog.show(size);
  }
}
