/*
 * A modal OK/Cancel dialog for editing a named regular expression, with optional file extensions,
 * and trying it on sample text. showDialog puts the title and flags in a thread-local before
 * createDialog. They are cleared as soon as it returns, so getDialogTitle and getDialogContent
 * must read them during construction. Edits go into a clone of the caller's TextPattern.
 * checkPattern writes the regex into that clone only when it compiles, and ok copies the other
 * fields. showDialog returns the clone on OK and null otherwise.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.patterns;

import com.borland.dspspb.merger.util.ui.dialog.AbstractDialog;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class RegexpTestDialog extends AbstractDialog {
  /**
   * Serves both as the Test button's action command and as the key under which test() is
   * registered in the command-to-runnable map.
   */
  private static final String TEST_ACITON_COMMAND = "test";

  public RegexpTestDialog(Dialog owner) {
    super(owner);
  }

  public RegexpTestDialog(Frame owner) {
    super(owner);
  }

  protected String getDialogTitle() {
    return getInitParams()._title;
  }

  protected int getDialogType() {
    return OK_CANCEL_DIALOG_TYPE;
  }

  protected boolean isDialogModal() {
    return true;
  }

  /**
   * Extends the superclass's map, so the dialog's shared action listener can route the Test
   * button's command to test().
   */
  protected HashMap createActionCommand2RunnableBinding() {
    HashMap result = super.createActionCommand2RunnableBinding();
    result.put(TEST_ACITON_COMMAND, new Runnable() {
      public void run() {
        RegexpTestDialog.this.test();
      }
    });
    return result;
  }

  protected JComponent getDialogContent() {
    // The flag is copied into a field because showDialog clears the thread-local once createDialog
    // returns, after which getInitParams yields null.
    testByLine = getInitParams().testByLine;

    myStatus = STATUS_DIALOG_SHOWING;

    // Closing through the window frame goes through cancel(), so the status ends as cancelled
    // rather than staying at the showing value.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        cancel();
      }
    });

    // Layout managers
    myContentPanel = new JPanel();
    myContentPanel.setLayout(new GridBagLayout());
    myContentPanel.setMinimumSize(new Dimension(420, 320));
    myContentPanel.setPreferredSize(new Dimension(420, 320));

    // Labels
    myNameLabel = new JLabel(NAME_LABEL_TEXT);
    myPatternLabel = new JLabel(PATTERN_LABEL_TEXT);
    myExtLabel = new JLabel(EXT_LABEL_TEXT);

    // Text fields
    myNameTextField = new JTextField();
    myPatternTextField = new JTextField();
    myExtTextField = new JTextField();
    // A Swing InputVerifier that returns false keeps focus in the field, so focus cannot leave
    // while the regex does not compile. Each check also stores a valid regex into myPattern as a
    // side effect.
    myPatternTextField.setInputVerifier(new InputVerifier() {
      public boolean verify(JComponent input) {
        return checkPattern();
      }
    });
    // Any insert or removal clears a shown error and re-enables the buttons. A new error appears
    // only when checkPattern runs again, on focus loss, Test or OK. Attribute changes do not alter
    // the text, so changedUpdate does nothing.
    myPatternTextField.getDocument().addDocumentListener(new DocumentListener() {
      public void removeUpdate(DocumentEvent e) {
        clearErrorReport();
      }

      public void insertUpdate(DocumentEvent e) {
        clearErrorReport();
      }

      public void changedUpdate(DocumentEvent e) {
      }
    });

    myExtTextField.setFont(new Font("monospaced", Font.PLAIN, myExtTextField.getFont().getSize()));

    // Rows below the pattern field shift down by this amount when the extensions row is present.
    // Without it, the error tip, explanation, test panel and button sit on rows 2, 3, 4 and 5.
    // With it, they sit on rows 3, 4, 5 and 6.
    int yDelta = 0;

    myContentPanel.add(myNameLabel
      , new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      , GridBagConstraints.WEST
      , GridBagConstraints.NONE
      , new Insets(0, 0, 0, 0)
      , 0, 0));
    myContentPanel.add(myNameTextField
      , new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0
      , GridBagConstraints.CENTER
      , GridBagConstraints.HORIZONTAL
      , new Insets(0, 5, 0, 0)
      , 0, 0));

    myContentPanel.add(myPatternLabel
      , new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
      , GridBagConstraints.WEST
      , GridBagConstraints.NONE
      , new Insets(5, 0, 0, 0)
      , 0, 0));
    myContentPanel.add(myPatternTextField
      , new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
      , GridBagConstraints.CENTER
      , GridBagConstraints.HORIZONTAL
      , new Insets(5, 5, 0, 0)
      , 0, 0));

    if (getInitParams()._assotiatePatternsWithFileExt) {
      yDelta = 1;
      myContentPanel.add(myExtLabel
        , new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST
        , GridBagConstraints.NONE
        , new Insets(5, 0, 0, 0)
        , 0, 0));
      myContentPanel.add(myExtTextField
        , new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0
        , GridBagConstraints.CENTER
        , GridBagConstraints.HORIZONTAL
        , new Insets(5, 5, 0, 0)
        , 0, 0));
    }

    myErrorTipPanel = new ErrorTipPanel(myPatternTextField);
    myErrorExplanationPanel = new JPanel();
    myErrorTextArea = new JTextArea();
    myTestPanel = new JPanel();

    // With a null layout the panel places nothing itself; the ipady of 10 below gives it 10 pixels
    // of extra height.
    myErrorTipPanel.setLayout(null);
    myContentPanel.add(myErrorTipPanel
      , new GridBagConstraints(1, 2 + yDelta, 2, 1, 0.0, 0.0
      , GridBagConstraints.CENTER
      , GridBagConstraints.HORIZONTAL
      , new Insets(0, 5, 0, 0)
      , 0, 10));

    // error components
    myErrorExplanationPanel.setLayout(new BorderLayout());
    // Only the height of 50 matters here, because the horizontal fill of its grid cell decides the
    // width.
    myErrorExplanationPanel.setPreferredSize(new Dimension(0, 50));
    myErrorTextScrollPane = new JScrollPane(myErrorTextArea);
    myErrorExplanationPanel.add(myErrorTextScrollPane, BorderLayout.CENTER);
    // Matching the panel background and making the area read-only and unfocusable keeps the error
    // text from looking like an input field.
    myErrorTextArea.setBackground(myContentPanel.getBackground());
    myErrorTextArea.setForeground(Color.red);
    myErrorTextArea.setEditable(false);
    myErrorTextArea.setFocusable(false);
    myErrorTextScrollPane.setBorder(null);

    // Test area
    myTestTextScrollPane = new JScrollPane();
    myTestTextTextArea = new JTextArea();
    myTestOutputScrollPane = new JScrollPane();
    myTestOutputTextArea = new JTextArea();

    myTestTextScrollPane.setPreferredSize(new Dimension(100, 100));
    myTestOutputScrollPane.setPreferredSize(new Dimension(100, 100));

    myTestTextScrollPane.getViewport().add(myTestTextTextArea);
    myTestOutputScrollPane.getViewport().add(myTestOutputTextArea);

    myTestOutputTextArea.setEditable(false);
    myTestOutputTextArea.setFocusable(false);

    myTestTextTextArea.setText(TEST_TEXT_AREA_DEFAULT_TEXT);

    // Test button
    myTestButton = new JButton(TEST_BUTTON_TEXT);
    myTestButton.setMnemonic(TEST_BUTTON_MNEMONIC);
    myTestButton.setFocusable(false);
    myTestButton.setActionCommand(TEST_ACITON_COMMAND);
    myTestButton.addActionListener(_dialogActionListener);
    // Placed in the right-most column, on the row below the test panel.
    myContentPanel.add(myTestButton
      , new GridBagConstraints(2, 5 + yDelta, 1, 1, 0.0, 0.0
      , GridBagConstraints.NORTHEAST
      , GridBagConstraints.NONE
      , new Insets(5, 0, 0, 0)
      , 0, 0));

    // This is the only cell with non-zero weights, so the two test areas take all extra space when
    // the dialog is resized.
    myContentPanel.add(myTestPanel
      , new GridBagConstraints(0, 4 + yDelta, 3, 1, 1.0, 1.0
      , GridBagConstraints.CENTER
      , GridBagConstraints.BOTH
      , new Insets(5, 5, 0, 0)
      , 0, 0));

    myTestPanel.setLayout(new GridLayout(1, 2, 5, 0));
    myTestPanel.add(myTestTextScrollPane);
    myTestPanel.add(myTestOutputScrollPane);

    myContentPanel.add(myErrorExplanationPanel
      , new GridBagConstraints(1, 3 + yDelta, 2, 1, 0.0, 0.0
      , GridBagConstraints.CENTER
      , GridBagConstraints.HORIZONTAL
      , new Insets(0, 5, 0, 0)
      , 0, 0));

    // Starts with a blank pattern, so myPattern is set before the verifier or checkPattern can
    // run. showDialog replaces it when the caller passes a pattern.
    setPattern(new TextPattern());

    return myContentPanel;
  }

  public int getStatus() {
    return myStatus;
  }

  public void setPattern(TextPattern pattern) {
    // Edits go to a copy, so the caller's object is untouched whether the dialog ends with OK or
    // Cancel.
    myPattern = (TextPattern) pattern.clone();

    myNameTextField.setText(pattern.getName());
    myPatternTextField.setText(pattern.getRegExp());
    myExtTextField.setText(pattern.getExt());

    // A null or empty stored test string leaves the text area as it is, for example the default
    // prompt.
    String testString = pattern.getTestString();
    if (testString != null && !"".equals(testString))
      myTestTextTextArea.setText(testString);

    // Validates the loaded text at once, so the error display and button states match the new
    // pattern.
    checkPattern();
  }

  public TextPattern getPattern() {
    return myPattern;
  }

  /**
   * Stores the text in myPattern only when it compiles, so myPattern keeps the regex last accepted
   * here, which may differ from the current field text.
   */
  private boolean checkPattern() {
    // check for errors
    String regExpText = myPatternTextField.getText();
    try {
      Pattern.compile(regExpText);
      // store the valid expression in the pattern
      myPattern.setRegExp(regExpText);
      return true;
    } catch (PatternSyntaxException patternSyntaxException) {
      // The error stays shown, with OK and Test disabled, until the next edit of the pattern
      // field.
      reportError(patternSyntaxException);
      return false;
    }
  }

  /**
   * The flag tells clearErrorReport there is something to undo. getIndex is -1 when the library
   * cannot locate the error.
   */
  private void reportError(PatternSyntaxException error) {
    myReportingError = true;
    myErrorTextArea.setText(error.getDescription());
    myErrorTipPanel.setErrorPosition(error.getIndex());
    // Disables the first of the dialog's buttons, which ok also guards through checkPattern.
    _buttons[0].setEnabled(false);
    myTestButton.setEnabled(false);
  }

  private void clearErrorReport() {
    // Without an error shown this does nothing, so ordinary typing does not toggle the buttons.
    if (myReportingError) {
      myErrorTipPanel.clear();
      myErrorTextArea.setText("");
      _buttons[0].setEnabled(true);
      myTestButton.setEnabled(true);
      myReportingError = false;
    }
  }

  private void test() {
    // Re-checking uses the field's current text. An invalid regex shows its error and leaves the
    // output unchanged.
    if (!checkPattern())
      return;
    String testText = myTestTextTextArea.getText();
    String translated = "";
    if (testByLine) {
      StringTokenizer tokenizer = new StringTokenizer(testText, "\n");
      StringBuffer buffer = new StringBuffer();
      while (tokenizer.hasMoreTokens()) {
        String nextLine = tokenizer.nextToken();
        translated = myPattern.getPattern().matcher(nextLine).replaceAll("");
        if (translated == null || translated.length() == 0)
          buffer.append(ResourceHelper.getString("ui_i18n", "ReexpTestDialog.MatchedTerm", "<MATCHED>"));
        else
          buffer.append(nextLine);
        buffer.append("\n");
      }
      translated = buffer.toString();
    } else
      translated = myPattern.getPattern().matcher(testText).replaceAll("");
    myTestOutputTextArea.setText(translated);
  }

  /*
   * OK button action processor
   */
  protected void ok() {
    // An invalid regex keeps the dialog open with its error shown.
    if (!checkPattern())
      return;

    myPattern.setName(myNameTextField.getText());
    // This cannot throw here, because checkPattern has just compiled the same text.
    myPattern.setRegExp(myPatternTextField.getText());
    myPattern.setTestString(myTestTextTextArea.getText());
    myPattern.setExt(myExtTextField.getText());
    // showDialog reads this status after the modal show returns.
    myStatus = STATUS_DIALOG_OK;
    closeDialog();
  }

  /*
   * Cancel button action processor
   */
  protected void cancel() {
    myStatus = STATUS_DIALOG_CANCEL;
    closeDialog();
  }

  /**
   * Returns the edited copy only on OK. Cancel, closing the window, or a failure to create the
   * dialog all yield null. The finally clears the thread-local even when creation throws.
   */
  public static TextPattern showDialog(TextPattern pattern, String dialogTitle, boolean associatePatternWithFileExtensions, boolean testByLine, Component parentComponent) {
    RegexpTestDialog dialog = null;

    setInitParams(new InitParams(dialogTitle, associatePatternWithFileExtensions, testByLine));
    try {
      dialog = (RegexpTestDialog) AbstractDialog.createDialog(RegexpTestDialog.class, parentComponent, null);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      return null;
    } finally {
      setInitParams(null);
    }

    // With a null argument the dialog keeps the blank pattern it set up in getDialogContent.
    if (pattern != null)
      dialog.setPattern(pattern);
    // On a modal dialog, show blocks until the dialog closes, so the status is final on the next
    // line.
    dialog.show();
    if (dialog.getStatus() == STATUS_DIALOG_OK)
      return dialog.getPattern();
    else
      return null;
  }

  /**
   * Holds the showDialog arguments that are needed while the dialog is being constructed.
   */
  private static class InitParams {
    public InitParams(String title, boolean assotiatePatternsWithFileExt, boolean testByLine) {
      _title = title;
      _assotiatePatternsWithFileExt = assotiatePatternsWithFileExt;
      this.testByLine = testByLine;
    }

    public String _title;
    public boolean _assotiatePatternsWithFileExt;
    public boolean testByLine;
  }

  private static final String NAME_LABEL_TEXT = ResourceHelper.getString("ui_i18n", "ignorablePatternDialog.PatternNameId", "Name:");
  private static final String PATTERN_LABEL_TEXT = ResourceHelper.getString("ui_i18n", "ignorablePatternDialog.PatternBodyId", "Pattern:");
  private static final String EXT_LABEL_TEXT = ResourceHelper.getString("ui_i18n", "ignorablePatternDialog.FileExtensionsLabelTextId", "File extensions:");
  private static final String TEST_TEXT_AREA_DEFAULT_TEXT = ResourceHelper.getString("ui_i18n", "ignorablePatternDialog.TestAreaDefaultTextId", "To test your pattern, type test text \nhere and click \"Test\" button");
  private static final String TEST_BUTTON_TEXT = ResourceHelper.getString("ui_i18n", "ignorablePatternDialog.TextButtonNameId", "Test");
  /**
   * Takes the first character of the resource string, so that string must not be empty.
   */
  private static final char TEST_BUTTON_MNEMONIC = ResourceHelper.getString("ui_i18n", "ignorablePatternDialog.TextButtonMnemonicId", "t").charAt(0);

  /**
   * Per-thread storage lets callbacks run inside createDialog on the same thread see the values
   * showDialog set.
   */
  private static ThreadLocal initParamsLocal = new ThreadLocal();

  private static InitParams getInitParams() {
    return (InitParams) initParamsLocal.get();
  }

  private static void setInitParams(InitParams initParams) {
    initParamsLocal.set(initParams);
  }

  /**
   * Showing is set when the content is built; OK and cancel are set by ok() and cancel().
   */
  private static int STATUS_DIALOG_SHOWING = 0;
  private static int STATUS_DIALOG_OK = 1;
  private static int STATUS_DIALOG_CANCEL = 2;

  private static String getJavaString(String string) {
    StringBuffer buffer = new StringBuffer(string.length() + 10);
    buffer.append('"');
    for (int i = 0; i < string.length(); i++) {
      char ch = string.charAt(i);
      switch (ch) {
        case '\t':
          buffer.append('\\');
          buffer.append('t');
          break;
        case '\n':
          buffer.append('\\');
          buffer.append('n');
          break;
        case '\\':
          buffer.append('\\');
          buffer.append('\\');
          break;
        case '"':
          buffer.append('\\');
          buffer.append('"');
          break;
        default:
          buffer.append(ch);
      }
    }
    buffer.append('"');
    return buffer.toString();
  }

  private JPanel myContentPanel;
  private JLabel myNameLabel;
  private JTextField myNameTextField;
  private JLabel myPatternLabel;
  private JTextField myPatternTextField;
  private JLabel myExtLabel;
  private JTextField myExtTextField;
  private ErrorTipPanel myErrorTipPanel;
  private JPanel myErrorExplanationPanel;
  private JScrollPane myErrorTextScrollPane;
  private JTextArea myErrorTextArea;
  private JPanel myTestPanel;
  private JScrollPane myTestTextScrollPane;
  private JTextArea myTestTextTextArea;
  private JScrollPane myTestOutputScrollPane;
  private JTextArea myTestOutputTextArea;
  private JButton myTestButton;
  /**
   * Copied from the init parameters; it selects line-by-line or whole-text matching in test().
   */
  private boolean testByLine;
  private int myStatus;
  /**
   * The clone being edited; it holds the last regex that compiled in the field.
   */
  private TextPattern myPattern;
  /**
   * True while an error is displayed; set by reportError and reset by clearErrorReport.
   */
  private boolean myReportingError = false;
}
