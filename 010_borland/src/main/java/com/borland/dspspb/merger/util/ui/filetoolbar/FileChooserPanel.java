/*
 * Edits a file path in a text field and offers completion. Ctrl+Space or Tab lists, in a FileSense
 * popup, the entries of the typed directory whose names start with the typed name; Enter or a
 * popup choice puts the chosen path into the field. updateModel splits the text, then filters and
 * sorts the listing; it either completes a single match, extends the text to the common prefix, or
 * fills the popup, and the document listener reruns it while the popup is open. setFile checks the
 * file, colours the field and passes a status tail to FilePanel. tailStartIndex and a navigation
 * filter keep that tail out of getFileText and out of caret moves. In caption mode (the inherited
 * myShowCaptionMode) the field shows a read-only document with a tooltip instead.
 */
package com.borland.dspspb.merger.util.ui.filetoolbar;

import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.focus.FocusAware;
import com.borland.dspspb.merger.view.util.FilesHistoryHandler;
import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.helpers.StringHelper;
import com.borland.dspspb.util.io.AnnotatedFile;
import com.borland.dspspb.util.io.FileReadWriteHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;
import javax.swing.text.NavigationFilter;
import javax.swing.text.PlainDocument;
import javax.swing.text.Position;

public class FileChooserPanel extends FilePanel {

  public FileChooserPanel(int id, FileSet fileSet) {
    super(id);

    // Every status suffix that setFile can pass on must be registered here, or tailStartIndex will
    // not strip it.
    tails.add(READONLY_TIP);
    tails.add(DOESNT_EXISTS_TIP);

    // keeps the caret out of the status tail appended to the file name
    myNavigationFilter = new NavigationFilter() {
      public void moveDot(FilterBypass fb, int dot, Position.Bias bias) {
        super.moveDot(fb, getPosition(dot, bias), bias);
      }

      public void setDot(FilterBypass fb, int dot, Position.Bias bias) {
        super.setDot(fb, getPosition(dot, bias), bias);
      }

      public int getNextVisualPositionFrom(JTextComponent text, int pos, Position.Bias bias, int direction, Position.Bias[] biasRet) throws BadLocationException {
        int p = super.getNextVisualPositionFrom(text, pos, bias, direction, biasRet);
        // Keeps keyboard moves out of the tail as well, using the bias that matches the move's
        // direction.
        return getPosition(p, (direction == SwingConstants.NORTH || direction == SwingConstants.WEST) ? Position.Bias.Backward : Position.Bias.Forward);
      }

      // Clamps a position to the start of the tail. For example, a field holding C:\x.txt followed
      // by the default read-only tip has its tail at index 8, so a caret asked to move to 15 stops
      // at 8. A result of 0 means no tail, so nothing is clamped then.
      private int getPosition(int pos, Position.Bias bias) {
        String text = myTextField.getText();
        int endPos = tailStartIndex(text);
        if (endPos > 0 && pos > endPos) pos = endPos;
        return pos;
      }
    };

    myFileSet = fileSet;
  }

  public void dispose() {
    myFileSet = null;
  }

  public JComponent getComponentUI() {
    return myTextField;
  }


  protected void initGUI() {
    myTextField = new FileTextField();
    myTextField.setNavigationFilter(myNavigationFilter);
    // The replacement caret copies the original blink rate, which would otherwise be lost.
    int blinkRate = myTextField.getCaret().getBlinkRate();
    myTextFieldCaret = new TextFieldCaret();
    myTextFieldCaret.setBlinkRate(blinkRate);
    myTextField.setCaret(myTextFieldCaret);
    myTextField.setText("");
    Font font = ConfigAccess.getConfig().getValue(FILE_PANEL_FONT);
    myTextField.setFont(font);
    myTextField.setMargin(new Insets(0, 5, 0, 4));
    myTextField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // In caption mode the field is read-only, so Enter does nothing.
        if (myShowCaptionMode) {
          return;
        }

        if (popup != null && popup.isShowing()) {
          hidePopup();
          // With the popup open, Enter only copies the highlighted entry into the text; otherwise
          // the typed text is committed as the file.
          File selectedFile = popup.getSelectedValue();
          setFileText(selectedFile);
        }
        else {

          File file = new File(getFileText());
          setFile(file);
        }
      }
    });

    myTextField.getDocument().addDocumentListener(myFileStructureDocumentListener);
    ActionListener activateFileSenseAction = new ActivateFileSenseAction();

    myTextField.registerKeyboardAction(activateFileSenseAction,
                                       KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK), JComponent.WHEN_FOCUSED);

    // Tab is removed from both focus traversal key sets so that it reaches the completion action
    // registered just below, instead of moving focus.
    disableFocusTraversing(myTextField, KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
    myTextField.registerKeyboardAction(activateFileSenseAction,
                                       KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), JComponent.WHEN_FOCUSED);


    setLayout(new BorderLayout(0, 0));
    add(myTextField, BorderLayout.CENTER);

    popup = new FileSense();
    popup.addVisibilityCallback(new FileSense.VisibilityCallback() {
      public void fileSenseWillBeHidden() {
        // Only the size is kept, in a static rectangle shared by all panels, so the next popup
        // reopens at the size the user left it.
        storePopupBounds();
      }
    });
    popup.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        hidePopup();
        File selectedFile = popup.getSelectedValue();
        setFileText(selectedFile);
        // Focus returns to the field so typing can continue after a mouse choice.
        myTextField.requestFocus();
      }
    });

  }


  private void disableFocusTraversing(Component c, KeyStroke ks) {
    disableFocusTraversing(c, ks, KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
    disableFocusTraversing(c, ks, KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
  }

  private void disableFocusTraversing(Component c, KeyStroke ks, int id) {
    // The set is copied before the key is removed rather than changing the set that was returned.
    Set set = c.getFocusTraversalKeys(id);
    if (set.contains(ks)) {
      set = new HashSet(set);
      set.remove(ks);
    }
    c.setFocusTraversalKeys(id, set);
  }

  /**
   * Turns the file into what FilePanel receives: a file plus a status tail, or null.
   */
  public void setFile(File file, boolean noEvent) {
    boolean readOnly = false;
    boolean notExists = false;
    boolean isFolderType = myFileSet.getSelectionMode() == JFileChooser.DIRECTORIES_ONLY;
    // XOR rejects an existing entry of the wrong kind: in directory mode an existing plain file
    // becomes null, and otherwise an existing directory becomes null. Paths that do not exist pass
    // through.
    if (file != null && file.exists() &&
                         (file.isDirectory() ^ isFolderType)) {
      file = null;
    }

    if (file != null) {
      if (file.exists()) {
        // History is updated only while the panel is on screen, and an AnnotatedFile is added only
        // if keepInHistory allows it.
        if (isShowing() && ((!(file instanceof AnnotatedFile)) || ((AnnotatedFile)file).keepInHistory()))
          FilesHistoryHandler.updateHistory(myPosition,
                                            myFileSet,
                                            file);

        // Gray marks a file that cannot be written, black a writable one, and red (below) a path
        // that does not exist.
        if (!FileReadWriteHelper.canWrite(file)) {
          myTextField.setForeground(Color.GRAY);
          readOnly = true;
        }
        else {
          myTextField.setForeground(Color.BLACK);
        }
      }
      else {
        myTextField.setForeground(Color.red);
        // A missing path with an empty name, such as a bare separator path, is treated as no file
        // rather than as one that does not exist.
        if (file.getName().equals("")) {
          file = null;
        }
        else {
          notExists = true;
        }
      }
      // The read-only tip takes precedence; at most one tip is passed on.
      String text = "";
      if (readOnly)
        text += FileChooserPanel.READONLY_TIP;
      else if (notExists)
        text += FileChooserPanel.DOESNT_EXISTS_TIP;
      super.setFile(file, text, noEvent);
    }
    else {
      super.setFile(null, null, noEvent);
    }

  }


  /**
   * Shows text in the field without counting it as a user edit. In edit mode a new empty document
   * replaces the old one, and the listener is moved to it so that the old document stops reporting
   * changes. In caption mode the popup is closed, the tooltip is shown, and the listener is not
   * attached, so completion never runs there.
   */
  protected void setFileText(String text, String toolTipText) {
    iAmChanged = false;
    if (!myShowCaptionMode) {
      ToolTipManager.sharedInstance().unregisterComponent(myTextField);
      myTextField.getDocument().removeDocumentListener(myFileStructureDocumentListener);
      myTextField.setDocument(new PlainDocument());
      myTextField.getDocument().addDocumentListener(myFileStructureDocumentListener);
    }
    else {
      if (popup.isShowing()) {
        hidePopup();
      }
      ToolTipManager.sharedInstance().registerComponent(myTextField);
      myTextField.setToolTipText(toolTipText);
      myTextField.getDocument().removeDocumentListener(myFileStructureDocumentListener);
      myTextField.setDocument(new UnmodifieblePlainDocument(text));
    }
    // settingText is cleared in finally, so listeners see only user edits as changes even if
    // setText throws.
    try {
      settingText = true;
      // In caption mode this has no effect, because that document's insertString and remove do
      // nothing; the text comes from its constructor.
      myTextField.setText(text);
    }
    finally {
      settingText = false;
    }

  }

  /**
   * Returns the text without its status tail, so the tail never becomes part of a typed path.
   */
  public String getFileText() {
    String text = myTextField.getText();
    int tail = tailStartIndex(text);
    return  (tail > 0) ? text.substring(0, tail) : text;
  }

  private void setFileText(File f) {
    if (f == null) {
      return;
    }
    else {
      // A trailing separator on directories makes the next completion list that directory's
      // contents.
      myTextField.setText(f.toString() +
                          (f.isDirectory() ? File.separator : ""));
    }
  }

  private class ActivateFileSenseAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {

      // Completion is disabled in caption mode.
      if (myShowCaptionMode) {
        return;
      }

      // ModelInvalidException here means either that a single match was filled in or that the text
      // could not be split; in both cases no popup is shown.
      try {
        updateModel();
        showFileSense();

      }
      catch (ModelInvalidException ex) {
      }
    }
  }


  /**
   * Splits at the last separator. For example, C:\Pro on Windows gives dir C:\ and file Pro; text
   * with no separator gives an empty dir and the whole text as the name. Empty text lists the file
   * system roots unsorted. A dir that does not exist or is not a directory gives an empty list.
   */
  private void updateModel() throws ModelInvalidException {
    String text = getFileText();

    String dirString = null;
    String fileString = null;

    try {
      int separatorIndex = text.lastIndexOf(File.separator);
      dirString = text.substring(0, separatorIndex + 1);
      fileString = text.substring(separatorIndex + 1);
    }
    catch (Exception ex) {
      hidePopup();
      throw new ModelInvalidException();
    }

    FilenameFilter filter = getPrefixFilenameFilter(fileString);

    File[] files = null;
    File file = new File(dirString);
    boolean roots = false;
    if (StringHelper.isEmpty(dirString) && StringHelper.isEmpty(fileString)) {
      files = File.listRoots();
      roots = true;
    }
    else {
      if (file.exists() && file.isDirectory()) {
        files = file.listFiles(filter);
      }
    }
    files = (files == null) ? new File[0] : files;
    if (!roots) {
      // Directories come first, then names in order.
      Arrays.sort(files, getFileComparator());
    }


    // a single match is completed directly instead of showing the popup
    if (files.length == 1 && !popup.isShowing()) {
      final File f = files[0];
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          setFileText(f);
        }
      });
      throw new ModelInvalidException();
    }
    else {
      popup.setValues(files);
      if (files.length > 0) {
        popup.setSelectedIndex(0);
        if (!popup.isShowing()) {
          // Extends the typed name only while the popup is closed. For example, Program Files and
          // ProgramData with Pro typed give C:\Program. The listener ignores that edit because the
          // popup is not showing.
          String commonPrefix = getCommonPrefix(files);
          if (commonPrefix.length() > fileString.length()) {
            myTextField.setText(dirString + commonPrefix);
          }
        }
      }
    }
  }

  /**
   * Shrinks the prefix length over each name, keeping the lowest mismatching index. For example,
   * abcd and abxy start at 4, mismatch at 3 and 2, and give ab. The comparison is case-sensitive
   * even though the filter is not.
   */
  private String getCommonPrefix(File[] files) {

    if (files == null || files.length == 0) {
      return "";
    }
    else {
      StringBuffer stringBuffer = new StringBuffer(files[0].getName());
      int index = stringBuffer.length();
      for (int i = 1; i < files.length; i++) {
        String fileName = files[i].getName();
        index = Math.min(index, fileName.length());
        for (int k = index - 1; k >= 0; k--) {
          if (fileName.charAt(k) != stringBuffer.charAt(k)) {
            index = k;
          }
        }
        if (index == 0) break;
      }
      return stringBuffer.substring(0, index);
    }
  }

  private PrefixFilenameFilter prefixFilenameFilter;

  /**
   * One filter instance is reused, and its prefix is reset on each call.
   */
  private PrefixFilenameFilter getPrefixFilenameFilter(String prefix) {
    if (prefixFilenameFilter == null) {
      prefixFilenameFilter = new PrefixFilenameFilter();
    }
    prefixFilenameFilter.setPrefix(prefix);
    return prefixFilenameFilter;
  }


  private class PrefixFilenameFilter implements FilenameFilter {

    private String prefix;
    private FileFilter parentFileFilter;

    public PrefixFilenameFilter() {
      // The FileSet's filter is captured once, when the filter is first created.
      parentFileFilter = myFileSet.getFilter();
    }

    public void setPrefix(String prefix) {
      this.prefix = prefix;
      this.prefix = this.prefix.toLowerCase();
    }


    /**
     * An entry must pass the FileSet's filter, start with the prefix ignoring case, and not be
     * hidden.
     */
    public boolean accept(File dir, String name) {
      File file = new File(dir, name);
      if (parentFileFilter != null && !parentFileFilter.accept(file)) {
        return false;
      }
      name = name.toLowerCase();
      return name.startsWith(prefix) && !(new File(dir, name).isHidden());
    }

  }

  private Comparator fileComparator;

  private Comparator getFileComparator() {
    if (fileComparator == null) {
      fileComparator = new FileComparator();
    }
    return fileComparator;
  }

  private class FileComparator implements Comparator {
    /**
     * Directories sort before files, then by case-sensitive name. Objects that are not both Files
     * compare as equal.
     */
    public int compare(Object o1, Object o2) {
      if (o1 instanceof File && o2 instanceof File) {
        File file1 = (File)o1;
        File file2 = (File)o2;
        if (file1.isDirectory() && !file2.isDirectory()) {
          return -1;
        }
        if (!file1.isDirectory() && file2.isDirectory()) {
          return 1;
        }
        return file1.getName().compareTo(file2.getName());
      }
      return 0;
    }
  }

  private class ModelInvalidException extends Exception {

  }

  private class FileStructureDocumentListener implements DocumentListener {

    public void changedUpdate(DocumentEvent e) {
    }

    public void removeUpdate(DocumentEvent e) {
      // Marks the text as user-changed unless setFileText is writing it.
      iAmChanged = !settingText;
      // Completion follows edits only while the popup is open and the field has focus.
      if (!popup.isShowing()) return;
      if (!myTextField.hasFocus()) return;
      try {
        updateModel();
        updateBounds();
      }
      catch (ModelInvalidException ex) {
      }

    }

    public void insertUpdate(DocumentEvent e) {
      iAmChanged = !settingText;
      if (!popup.isShowing()) return;
      if (!myTextField.hasFocus()) return;
      try {
        updateModel();
        if (!popup.isShowing()){
          showFileSense();
        } else{
          updateBounds();
        }
      }
      catch (ModelInvalidException ex) {
      }
    }
  }


  /**
   * Static, so the size is shared by every panel; x and y are overwritten on each show.
   */
  private static Rectangle storedPopupBounds = null;

  private void storePopupBounds() {
    if (storedPopupBounds == null) {
      storedPopupBounds = new Rectangle();
    }
    Rectangle popupBounds = popup.getBounds();
    storedPopupBounds.width = popupBounds.width;
    storedPopupBounds.height = popupBounds.height;
  }


  private void hidePopup() {
    popup.hide();
  }


  /**
   * Moves the open popup under the field, aligned with the last separator's x. If the position
   * cannot be computed, the popup is hidden.
   */
  private void updateBounds() {
    int xOffset = 0;
    int yOffset = myTextField.getHeight();

    try {
      String text = myTextField.getText();

      int separatorIndex = text.lastIndexOf(File.separator);
      if (separatorIndex != -1)
        xOffset = myTextField.modelToView(separatorIndex).x;
      else {
        xOffset = 0;
      }
    }
    catch (Exception ex) {
      hidePopup();
      return;
    }
    Rectangle bounds = popup.getBounds();
    bounds.x = xOffset;
    bounds.y = yOffset;
    popup.setBounds(bounds);
  }


  /**
   * The first show uses 250 by 200. Later shows reuse the stored size, mutating the shared
   * rectangle's position. A position error is printed and falls back to offset 0.
   */
  private void showFileSense() {
    int xOffset = 0;
    int yOffset = myTextField.getHeight();

    try {
      String text = myTextField.getText();

      int separatorIndex = text.lastIndexOf(File.separator);
      if (separatorIndex != -1)
        xOffset = myTextField.modelToView(separatorIndex).x;
      else {
        xOffset = 0;
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    Rectangle bounds = null;
    if (storedPopupBounds == null) {
      bounds = new Rectangle(xOffset, yOffset, 250, 200);
    }
    else {
      storedPopupBounds.x = xOffset;
      storedPopupBounds.y = yOffset;
      bounds = storedPopupBounds;
    }

    popup.show(myTextField, bounds);
  }


  private class UnmodifieblePlainDocument extends PlainDocument {
    public UnmodifieblePlainDocument(String text) {
      try {
        // super.insertString bypasses this class's no-op override so the initial text can be
        // inserted.
        super.insertString(0, text, null);
      }
      catch (BadLocationException e) {
        e.printStackTrace();
      }
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
    }

    public void remove(int offs, int len) throws BadLocationException {
    }


  }

  public class FileTextField extends JTextField implements FocusAware {
    /**
     * Only an editable field reports that it may take focus.
     */
    public boolean mayHaveFocus() {
      return isEditable();
    }

    public String toString() {
      return "tf " + getText();
    }
  }

  protected DocumentListener myFileStructureDocumentListener =
    new FileStructureDocumentListener();

  /**
   * Suffixes that tailStartIndex looks for at the end of the field text; the first match found
   * wins.
   */
  protected Set tails = new HashSet();

  protected static final String READONLY_TIP = ResourceHelper.getString("ui_i18n", "FileChooserPanel.ReadOnlyTip",
                                                                        " (ReadOnly)");
  protected static final String DOESNT_EXISTS_TIP = FilePanel.DOESNT_EXISTS;

  NavigationFilter myNavigationFilter;

  /**
   * Returns where the matching tail starts, or 0 when no tail matches or the text is null. Callers
   * therefore treat 0 as no tail.
   */
  protected int tailStartIndex(String text) {
    if (text != null) {
      Iterator i = tails.iterator();
      while (i.hasNext()) {
        String tail = (String)i.next();
        if (text.endsWith(tail)) {
          return text.length() - tail.length();
        }
      }
    }
    return 0;
  }


  private class TextFieldCaret extends DefaultCaret {
    public void mouseClicked(MouseEvent e) {
      // Swallows one click by marking it consumed before passing it on.
      if (myIgnoreNextClick) {
        e.consume();
        myIgnoreNextClick = false;
      }
      super.mouseClicked(e);
    }

    public void mousePressed(MouseEvent e) {
      super.mousePressed(e);
      // A press clears the flag, so ignoreNextClick takes effect only if it is called between a
      // press and its click.
      myIgnoreNextClick = false;
    }

    public void ignoreNextClick() {
      myIgnoreNextClick = true;
    }

    private boolean myIgnoreNextClick = false;
  }

  protected JTextField myTextField;
  protected TextFieldCaret myTextFieldCaret;
  protected FileSet myFileSet;
  protected FileSense popup;

}
