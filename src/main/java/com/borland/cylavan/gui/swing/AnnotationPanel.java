/*
 * Shows per-line revision annotations for one file version as an HTML page in an editor, with back
 * and forward navigation over visited pages and, under a Japanese locale, a choice between UTF-8
 * and Shift_JIS decoding. updateToolContent picks a file from the tool selection and hands it to
 * updateAnnotation. updateAnnotation clears the view and starts a worker thread that asks the
 * BlameCache to write the annotated page, builds revision details keyed by "tt_" plus dot
 * notation, and loads the page on the Swing event thread. Clicking a link with a "popup" attribute
 * turns those details into a menu, cylavan: links open in a window, and other links are pushed
 * onto the history stacks. m_file and m_modified record the last finished version so a repeat
 * request is skipped, and clearContent resets them along with history and focus.
 */
package com.borland.cylavan.gui.swing;

import com.borland.blame.BlameCache;
import com.borland.blame.BlameInfo;
import com.borland.blame.BlameSequence;
import com.borland.blame.LinkMap;
import com.borland.blame.Res;
import com.borland.blame.SDKDisplayUtils;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ToolItems;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.action.DefaultOperationLoggingContext;
import com.borland.cylavan.gui.model.action.FileUtils;
import com.borland.cylavan.gui.model.action.OpenURLInWindowOp;
import com.borland.cylavan.gui.view.IconInfo;
import com.inet.editor.BaseEditor;
import com.inet.editor.handler.HyperlinkHandler;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.ChangeRequest;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.Link;
import com.cylavan.Property;
import com.cylavan.Task;
import com.cylavan.Type;
import com.cylavan.ViewMember;
import com.cylavan.exceptions.ServerException;
import com.borland.cylavan.impl.util.Encoding;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.plaf.basic.BasicMenuItemUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

/**
 * Tool panel which displays file annotations (blame).
 *
 */
public class AnnotationPanel extends ItemToolPanel implements FocusListener, FocusContainer {

  private static final long serialVersionUID = 1L;

  public static final String ANNOTATION_ID = "AnnotationTool";

  private BaseEditor m_htmlEditor;
  private BlameCache m_blameCache;
  /**
   * File whose annotation the worker thread is computing; clearContent cancels it in the cache
   * before the view changes.
   */
  private File m_computingFile = null;
  /**
   * Last file passed to updateAnnotation, kept so the encoding buttons can recompute it.
   */
  private File m_displayedFile = null;
  private JButton m_backPageButton;
  private JButton m_forwardPageButton;
  private JButton m_utf8Button;
  private JButton m_sjisButton;
  private JProgressBar m_progress;

  private boolean m_hasFocus = false;

  /**
   * m_file and m_modified identify the last finished annotation and are compared by isSameFile;
   * they are set together and cleared together.
   */
  private File m_file = null;
  private Date m_modified = null;
  /**
   * Last component that gained focus, restored by resetFocus.
   */
  Component m_lastFocus = null;

  private Encoding m_encoding = Encoding.UTF_8;
  /**
   * Revision details written by the worker thread, keyed "tt_" plus dot notation and read when a
   * popup link is clicked.
   */
  private Hashtable<String, BlameInfo> m_revInfo = null;
  private LinkMap m_revLinkMap = null;

  /**
   * Page history: going back pushes the current page onto m_forward, and going forward pushes it
   * onto m_backward.
   */
  private Stack<URL> m_forward = new Stack<URL>();
  private Stack<URL> m_backward = new Stack<URL>();
  private URL m_currentURL = null;


  public AnnotationPanel() {

    /*
     * Create the user interface for this panel.
     */
    setLayout(new BorderLayout());

    JPanel stormPanel = new JPanel();
    stormPanel.setLayout(new BorderLayout());

    m_htmlEditor = new BaseEditor(true, false, false, true);
    // Routes hyperlink clicks through PopupHandler, which shows revision popups, opens cylavan:
    // links or records history.
    m_htmlEditor.setCustomHyperlinkHandler(new PopupHandler(m_htmlEditor));

    JScrollPane webScroll = new JScrollPane(m_htmlEditor);
    webScroll.setDoubleBuffered(true);

    IconInfo icon = new IconInfo("PreviousIcon.gif");
    m_backPageButton = new JButton(IconCache.getIcon(icon));
    m_backPageButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent ev) {
        // Moves the current page onto the forward stack and shows the latest earlier page; a
        // failed load is ignored but the history change is kept.
        if (m_backward.size() > 0) {
          m_forward.push(m_currentURL);
          m_currentURL = m_backward.pop();
          try {
            m_htmlEditor.setPage(m_currentURL);
          } catch (Exception e) {
          }
          enableButtons();
        }
      }
    });

    icon = new IconInfo("NextIcon.gif");
    m_forwardPageButton = new JButton(IconCache.getIcon(icon));
    m_forwardPageButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent ev) {
        if (m_forward.size() > 0) {
          m_backward.push(m_currentURL);
          m_currentURL = m_forward.pop();
          try {
            m_htmlEditor.setPage(m_currentURL);
          } catch (Exception e) {
          }
          enableButtons();
        }
      }
    });

    // The encoding buttons exist only under a Japanese locale; the layout code below checks them
    // for null.
    if (isJapaneseLocale()) {
      icon = new IconInfo("utf8.gif");
      m_utf8Button = new JButton(IconCache.getIcon(icon));
      m_utf8Button.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent ev) {
          m_encoding = Encoding.UTF_8;
          // Passing null first clears the view and m_file, so the second call is not skipped by
          // isSameFile and the annotation is rebuilt with the new encoding.
          updateAnnotation(null);
          updateAnnotation(m_displayedFile);
          // The button for the active encoding is disabled, so only the other choice can be
          // clicked.
          m_utf8Button.setEnabled(false);
          m_sjisButton.setEnabled(true);
        }
      });

      icon = new IconInfo("sjis.gif");
      m_sjisButton = new JButton(IconCache.getIcon(icon));
      m_sjisButton.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent ev) {
          m_encoding = Encoding.forName("Shift_JIS");
          updateAnnotation(null);
          updateAnnotation(m_displayedFile);
          m_utf8Button.setEnabled(true);
          m_sjisButton.setEnabled(false);
        }
      });
    }

    m_progress = new JProgressBar();
    // Fixed 150-pixel width at button height keeps the bar from stretching inside the box.
    m_progress.setPreferredSize(new Dimension(150, m_backPageButton.getPreferredSize().height));
    m_progress.setMinimumSize(new Dimension(150, m_backPageButton.getPreferredSize().height));
    m_progress.setMaximumSize(new Dimension(150, m_backPageButton.getPreferredSize().height));

    Box north = Box.createHorizontalBox();
    north.add(Box.createHorizontalStrut(3));
    north.add(m_backPageButton);
    north.add(Box.createHorizontalStrut(6));
    north.add(m_forwardPageButton);
    if (m_utf8Button != null) {
      north.add(Box.createHorizontalStrut(6));
      north.add(m_utf8Button);
      // m_encoding starts as UTF-8, so its button starts disabled.
      m_utf8Button.setEnabled(false);
    }
    if (m_sjisButton != null) {
      north.add(Box.createHorizontalStrut(6));
      north.add(m_sjisButton);
      m_sjisButton.setEnabled(true);
    }
    north.add(Box.createHorizontalGlue());
    Box south = Box.createHorizontalBox();
    south.add(Box.createHorizontalGlue());
    south.add(m_progress);
    add(north, BorderLayout.NORTH);
    add(webScroll, BorderLayout.CENTER);
    add(south, BorderLayout.SOUTH);
    m_progress.setVisible(false);

    // If the cache cannot be created the error is shown and m_blameCache stays null;
    // updateAnnotation then only clears the view.
    try {
      m_blameCache = new BlameCache();
    } catch (IOException exc) {
      UserInput.showError(m_handler, exc);
    }

    enableButtons();
  }


  /**
   * Checks whether the default locale or format settings are Japanese.
   *
   * @return true if a Japanese locale is in use
   */
  private boolean isJapaneseLocale() {
    return Locale.JAPAN.equals(Locale.getDefault())
        || Locale.JAPANESE.equals(Locale.getDefault())
        || "ja".equalsIgnoreCase(System.getProperty("user.language.format"))
        || "ja".equalsIgnoreCase(System.getProperty("user.country.format"))
        || "ja_JA".equalsIgnoreCase(Locale.getDefault(Locale.Category.DISPLAY).toString())
        || "ja_JA".equalsIgnoreCase(Locale.getDefault(Locale.Category.FORMAT).toString());
  }


  private void enableButtons() {
    m_backPageButton.setEnabled(m_backward.size() > 0);
    m_forwardPageButton.setEnabled(m_forward.size() > 0);
  }


  @Override
  public String getClientOptionID() {
    return ANNOTATION_ID;
  }


  @Override
  public void updateToolContent(ToolItems ti) {
    // The version is chosen by source type: 0 takes the first entry if any, 1 takes the last, 4
    // takes the second-to-last, and any other type takes the only entry when exactly one exists.
    // With three versions, type 1 picks index 2 and type 4 picks index 1.
    File file = null;
    if (ti != null) {
      IViewMembers versions = ti.getItems();
      int sourceType = ti.getSourceType();
      ViewMember vm = null;

      if (sourceType == 0) {
        if (versions.size() >= 1) {
          vm = versions.getAt(0);
        }
      } else if (sourceType == 1) {
        vm = versions.getAt(versions.size() - 1);
      } else if (sourceType == 4) {
        vm = versions.getAt(versions.size() - 2);
      } else {
        if (versions.size() == 1) {
          vm = versions.getAt(0);
        }
      }
      // Only File members are annotated; a new or binary file clears the view instead.
      if (vm instanceof File) {
        file = (File) vm;
      }
    }

    if ((file == null) || file.isNew() || file.isBinary()) {
      clearContent();
    } else {
      updateAnnotation(file);
    }
  }


  /**
   * Returns true if the given file refers to the same file version that we are currently displaying.
   *
   * @param file
   *          a File
   * @return true if the given file refers to the same file version that we are currently displaying
   */
  private boolean isSameFile(File file) {
    // A version matches when ID, revision number and modified time all equal the last finished
    // annotation; with nothing recorded, m_file is null and the result is false.
    if ((m_file != null) && (m_file.getID() == file.getID())
        && (m_file.getRevisionNumber() == file.getRevisionNumber())
        && m_modified.equals(file.getModifiedTime().toJavaDate())) {
      return true;
    }
    return false;
  }


  /**
   * Updates the UI to display the Annotator for a given File, or clears the UI if null is passed.  Updates performed on a
   * background thread.
   *
   * @param file
   *          File to display, or null to clear the display.
   */
  private void updateAnnotation(final File file) {
    // A null file or a missing cache only clears the view.
    if ((file == null) || (m_blameCache == null)) {
      clearContent();
      return;
    }
    // Recorded before the same-file check, so the encoding buttons recompute whichever file was
    // asked for last.
    m_displayedFile = file;

    if (isSameFile(file)) {
      return;
    }

    // Clearing first cancels any annotation still being computed and resets the history before the
    // new thread starts.
    clearContent();
    Runnable runner = new Runnable() {

      public void run() {
        Exception err = null;
        try {
          String title = FileUtils.getNameAndDotNotationString(file);
          // The body runs on a worker thread, so progress-bar changes are posted to the Swing
          // event thread.
          SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
              m_progress.setIndeterminate(true);
              m_progress.setVisible(true);
            }
          });
          m_computingFile = file;
          // One-element array filled by computeBlame with the blame sequence used for the popup
          // details.
          BlameSequence[] blameSeqs = new BlameSequence[1];
          m_blameCache.setEncoding(m_encoding);
          java.io.File out = m_blameCache.computeBlame(file, title, blameSeqs);
          // When no output file is returned, no page is loaded, but the version is still recorded
          // below.
          if (out != null) {
            m_revInfo = getRevInfo(file, blameSeqs[0]);
            try {
              final URL page = out.toURI().toURL();
              SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                  m_currentURL = page;
                  try {
                    m_htmlEditor.setPage(page);
                  } catch (Exception e) {
                  }
                }
              });
            } catch (Exception ioe) {

            }
          }
          // Recording the version only after the computation lets isSameFile skip a later request
          // for the same version.
          m_file = file;
          m_modified = m_file.getModifiedTime().toJavaDate();
        } catch (IOException io) {
          err = io;
        } catch (ServerException exs) {
          err = exs;
        } finally {
          final Exception error = err;
          // m_computingFile is cleared only if it still names this file, since a newer request may
          // have replaced it.
          if (m_computingFile == file) {
            m_computingFile = null;
          }
          // The progress bar is hidden and reset on the event thread, and any IO or server error
          // is shown there.
          SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
              m_progress.setVisible(false);
              m_progress.setIndeterminate(false);
              m_progress.setValue(0);
              if (error != null) {
                UserInput.showError(m_handler, error);
              }
            }
          });
        }
      }
    };
    new Thread(runner).start();
  }


  /**
   * Also replaces m_revLinkMap with the file's links, which getRevInfo in PopupHandler uses to
   * list linked items. Each blame entry is stored under "tt_" plus its dot notation, so dot
   * notation "1.3" gives key "tt_1.3"; entries sharing a dot notation overwrite one another, the
   * last one kept.
   */
  private Hashtable<String, BlameInfo> getRevInfo(File stfile, BlameSequence seq) throws IOException {
    Link[] links = stfile.findLinks();
    m_revLinkMap = new LinkMap(stfile, links);
    BlameInfo[] infos = seq.getAllBlameInfo();
    Hashtable<String, BlameInfo> revInfo = new Hashtable<String, BlameInfo>();
    for (int i = 0; i < infos.length; i++) {
      BlameInfo bi = infos[i];
      String key = "tt_" + bi.getDotNotation();
      revInfo.put(key, bi);
    }
    return revInfo;
  }


  /**
   * Clears the UI.
   */
  private void clearContent() {
    // Cancels a running computation, then resets the recorded version, history and focus state;
    // the finally block clears m_computingFile even if a step throws.
    try {
      if (m_computingFile != null) {
        m_blameCache.cancelBlame(m_computingFile);
      }
      m_hasFocus = false;
      m_lastFocus = null;
      m_file = null;
      m_modified = null;
      m_forward.clear();
      m_backward.clear();
      enableButtons();

      // A placeholder document is passed here rather than null.
      m_htmlEditor.setText("<html><body>        </body></html>", true);
      revalidate();
      repaint();
    } finally {
      m_computingFile = null;
    }
  }


  /**
   * FocusListener methods
   */

  @Override
  public void focusGained(FocusEvent e) {
    // Remembers the focused component so resetFocus can give focus back to it.
    m_hasFocus = true;
    Object source = e.getSource();
    if (source instanceof Component) {
      Component c = (Component) source;
      m_lastFocus = c;
    }
  }


  @Override
  public void focusLost(FocusEvent e) {
    m_hasFocus = false;
  }


  /**
   * FocusContainer methods
   */

  @Override
  public FocusContainer focusedContainer() {
    if (isFocusedContainer())
      return this;
    return null;
  }


  @Override
  public boolean isFocusableContainer() {
    return true;
  }


  @Override
  public boolean isFocusedContainer() {
    return m_hasFocus;
  }


  @Override
  public void resetFocus(boolean over_ride_focus_state) {
    // Restores focus on the event thread, but only when forced or while this panel holds focus.
    if (over_ride_focus_state || isFocusedContainer()) {
      SwingUtilities.invokeLater(new Runnable() {

        public void run() {
          if (m_lastFocus != null) {
            m_lastFocus.requestFocusInWindow();
          }
        }
      });
    }
  }

  private static final String MENUDIVIDER = "MENUDIVIDER";
  private static final String EMPTY_STRING = "";


  /**
   * Menu item UI that fixes the selection colours of popup lines.
   */
  private class myMenuItemUI extends BasicMenuItemUI {

    public myMenuItemUI(Color selFore, Color selBack) {
      selectionForeground = selFore;
      selectionBackground = selBack;
    }
  }


  private class PopupHandler implements HyperlinkHandler {

    private final BaseEditor editor;


    /**
     * @param editor
     */
    public PopupHandler(BaseEditor editor) {
      this.editor = editor;
    }


    /*
     * (non-Javadoc)
     *
     * @see com.inet.editor.handler.HyperlinkHandler#processEntered(javax.swing.event.HyperlinkEvent)
     */
    @Override
    public boolean processEntered(HyperlinkEvent event) {
      return false;
    }


    /*
     * (non-Javadoc)
     *
     * @see com.inet.editor.handler.HyperlinkHandler#processExited(javax.swing.event.HyperlinkEvent)
     */
    @Override
    public boolean processExited(HyperlinkEvent event) {
      return false;
    }


    /*
     * (non-Javadoc)
     *
     * @see com.inet.editor.handler.HyperlinkHandler#processActivated(javax.swing.event.HyperlinkEvent)
     */
    @Override
    public boolean processActivated(HyperlinkEvent event) {

      // Links that carry a #reference return false without further action here.
      if ((event.getURL() != null) && (event.getURL().getRef() != null)) {
        return false;
      }

      Element e = event.getSourceElement();
      final String urlStr = event.getDescription();

      // The "popup" attribute value is the key into m_revInfo, built as "tt_" plus dot notation.
      if (e.getAttributes().isDefined("popup")) {
        String key = (String) e.getAttributes().getAttribute("popup");
        JPopupMenu popup = getPopup(key);
        popup.setVisible(true);
        // calculate the location of the element within the editor
        Point position = getLocationOfElement(e);

        // calculate position of the editor component
        Point edLocation = this.editor.getEditor().getLocationOnScreen();
        // modelToView gives coordinates inside the text pane; adding the editor's screen location
        // turns them into the screen coordinates the popup is placed with.
        position.translate(edLocation.x, edLocation.y);
        popup.setLocation(position);
        return true;
      } else if (urlStr.toLowerCase().startsWith("cylavan:")) {
        Runnable runner = new Runnable() {

          public void run() {
            new OpenURLInWindowOp(urlStr).performAction(CylaVanFrame.getActiveFrame(), m_handler,
                new DefaultOperationLoggingContext());
          }
        };

        UIUtil.runIfPossible(CylaVanFrame.getActiveFrame(), runner);
        return true;
      } else {
        // Any other link becomes a new history entry: the current page goes onto the back stack
        // and the forward stack is emptied.
        m_backward.push(m_currentURL);
        m_currentURL = event.getURL();
        System.out.println(m_currentURL.toString());
        m_forward.clear();
        enableButtons();
        return false;
      }
    }


    /**
     * computes the location of this element within the text component
     *
     * @param el
     *          - the element
     * @return the x,y position of this element
     */
    private Point getLocationOfElement(Element el) {
      JTextPane textComponent = editor.getEditor();
      try {
        // Places the popup at the element's start offset; an invalid offset falls back to point
        // (0,0).
        Rectangle position = textComponent.getUI().modelToView(textComponent, el.getStartOffset());
        return new Point(position.x, position.y);
      } catch (BadLocationException e) {
        e.printStackTrace();
        return new Point();
      }
    }


    private JPopupMenu getPopup(String key) {
      // Builds one menu line per string; entries equal to MENUDIVIDER, ignoring case, become
      // separators.
      JPopupMenu popup = new JPopupMenu(EMPTY_STRING);
      popup.setAutoscrolls(true);
      popup.setInvoker(this.editor);

      ArrayList<String> revInfo = getRevInfo(key);
      for (int i = 0; i < revInfo.size(); i++) {
        String info = revInfo.get(i);
        if (info.equalsIgnoreCase(MENUDIVIDER)) {
          popup.addSeparator();
        } else {
          JMenuItem line = new JMenuItem(info);
          line.setHorizontalAlignment(SwingConstants.LEFT);
          line.setSelected(false);
          // Each line gets black selection text on a white selection background.
          line.setUI(new myMenuItemUI(Color.BLACK, Color.WHITE));
          popup.add(line);
        }
      }
      popup.pack();
      return popup;
    }


    private ArrayList<String> getRevInfo(String key) {
      // An unknown key gives an empty list, so the popup has no lines. Otherwise the lines are
      // modified by, modified time with time since, dot notation and comment, each labelled with
      // the file property's display name when that property exists and with a resource string when
      // it does not.
      BlameInfo bi = m_revInfo.get(key);
      ArrayList<String> ret = new ArrayList<String>();
      if (bi == null) {
        return ret;
      }
      String label = EMPTY_STRING;
      String labelValue;
      Property prop = m_file.getProperties().find("ModifiedUserID");
      if (prop != null) {
        label = prop.getDisplayName();
      } else {
        label = Res.getString(Res.BLAME_WRITER_MODIFIED_BY_LABEL);
      }
      String userName = bi.getUserName();
      labelValue = Res.formatKey(Res.BLAME_WRITER_LABEL_VALUE_FORMAT, new Object[] { label, userName });
      ret.add(labelValue);
      prop = m_file.getProperties().find("ModifiedTime");
      if (prop != null) {
        label = prop.getDisplayName();
      } else {
        label = Res.getString(Res.BLAME_WRITER_MODIFIED_TIME_LABEL);
      }
      labelValue = Res.formatKey(Res.BLAME_WRITER_MOD_TIME_LABEL_VALUE_FORMAT, new Object[] { label, SDKDisplayUtils.getTimeDisplay(bi
          .getDateTime()), SDKDisplayUtils.getTimeSince(bi.getDateTime()) });
      ret.add(labelValue);
      prop = m_file.getProperties().find("DotNotation");
      if (prop != null) {
        label = prop.getDisplayName();
      } else {
        label = Res.getString(Res.BLAME_WRITER_DOT_NOTATION_LABEL);
      }
      labelValue = Res.formatKey(Res.BLAME_WRITER_LABEL_VALUE_FORMAT, new Object[] { label, bi.getDotNotation() });
      ret.add(labelValue);
      prop = m_file.getProperties().find("Comment");
      if (prop != null) {
        label = prop.getDisplayName();
      } else {
        label = Res.getString(Res.BLAME_WRITER_COMMENT_LABEL);
      }
      labelValue = Res.formatKey(Res.BLAME_WRITER_LABEL_VALUE_FORMAT, new Object[] { label, bi.getComment() });
      ret.add(labelValue);
      // The divider is added only when the revision has linked items, so it always separates
      // revision details from linked-item lines.
      Item[] linkedItems = m_revLinkMap.getLinkedItems(bi.getDotNotation());
      if (linkedItems.length > 0) {
        ret.add(MENUDIVIDER);
      }
      for (int j = 0; j < linkedItems.length; j++) {
        Item pi = linkedItems[j];
        writeProcessItem(pi, ret);
      }
      return ret;
    }


    /**
     * Change requests add type and number, synopsis and description; tasks add type and number,
     * name and notes. Any other item adds its primary descriptor and, when its type has one, its
     * secondary descriptor, each as "name: value".
     */
    private void writeProcessItem(Item item, ArrayList<String> ret) {
      if (item instanceof ChangeRequest) {
        ChangeRequest cr = (ChangeRequest) item;
        String label = EMPTY_STRING;
        label = cr.getType().getDisplayName() + ": " + Integer.toString(cr.getNumber()); //$NON-NLS-1$
        ret.add(label);
        Property prop = cr.getProperties().find("Synopsis");
        if (prop != null) {
          label = prop.getDisplayName();
        } else {
          label = Res.getString(Res.BLAME_WRITER_SYNOPSIS_LABEL);
        }
        label = label + ": " + cr.getSynopsis(); //$NON-NLS-1$
        ret.add(label);
        prop = cr.getProperties().find("Description");
        if (prop != null) {
          label = prop.getDisplayName();
        } else {
          label = Res.getString(Res.BLAME_WRITER_DESCRIPTION_LABEL);
        }
        label = label + ": " + cr.getDescription(); //$NON-NLS-1$
        ret.add(label);
      } else if (item instanceof Task) {
        Task task = (Task) item;
        String label = EMPTY_STRING;
        label = task.getType().getDisplayName() + ": " + Integer.toString(task.getNumber()); //$NON-NLS-1$
        ret.add(label);
        Property prop = task.getProperties().find("StTaskName");
        if (prop != null) {
          label = prop.getDisplayName();
        } else {
          label = Res.getString(Res.BLAME_WRITER_NAME_LABEL);
        }
        label = label + ": " + task.getName(); //$NON-NLS-1$
        ret.add(label);
        prop = task.getProperties().find("StTaskNotes");
        if (prop != null) {
          label = prop.getDisplayName();
        } else {
          label = Res.getString(Res.BLAME_WRITER_NOTES_LABEL);
        }
        label = label + ": " + task.getNotes(); //$NON-NLS-1$
        ret.add(label);
      } else {
        Type type = item.getType();
        Property pp = type.getPrimaryDescriptor();
        String label = pp.getDisplayName() + ": " + item.getDisplayValue(pp); //$NON-NLS-1$
        ret.add(label);
        pp = type.getSecondaryDescriptor();
        if (pp != null) {
          label = pp.getDisplayName() + ": " + item.getDisplayValue(pp); //$NON-NLS-1$
          ret.add(label);
        }
      }
    }
  }
}
