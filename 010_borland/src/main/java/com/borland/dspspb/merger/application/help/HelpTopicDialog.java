/*
 * Shows a modal help viewer. It finds an HTML help page on disk relative to the class's code base
 * and loads it into a static JEditorPane shared by every dialog instance. A single static dialog
 * is built by init on first use, and showDialog centres it only the first time it is shown.
 * Activated links in the pane go through hyperlinkUpdate, which loads file URLs and records the
 * events in a history list. The back and forward buttons replay that list with the history flag
 * set, and the print button hands the pane's document to Printer.
 */
package com.borland.dspspb.merger.application.help;

import com.borland.dspspb.merger.ApplicationNameProvider;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.report.print.Printer;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.Debug;
import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.helpers.StringHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * Modal dialog showing the help pages in an HTML editor pane,
 * with back/forward navigation over the visited links.
 */
public class HelpTopicDialog extends JDialog implements HyperlinkListener {

    /**
     * Configured directory, relative to the code base, that holds the help pages. It serves as the
     * default prefix of README and as the document base against which relative links are resolved.
     */
    private static final Option.StringOption README_BASE = new Option.StringOption("cylavan-doc-file-base", "/Help/common/html/");
    /**
     * The default is computed once from README_BASE's default, not its configured value. So
     * configuring only the base leaves this page path pointing under the default directory.
     */
    private static final Option.StringOption README = new Option.StringOption("cylavan-doc-file", README_BASE.defaultValue() + "comparemergefilesfolderspart.htm");
    /**
     * Single shared dialog. It stays null until init succeeds, and becomes null again after
     * disposeDialog.
     */
    private static JDialog myDialog;
    /**
     * Set on the first showing and never cleared, so only the first showing in a run positions the
     * dialog.
     */
    private static boolean located = false;
    /**
     * Static, so every dialog instance shows the same pane. It is filled by canBeOpened or by the
     * first initUI.
     */
    private static JEditorPane viewArea;


    /**
     * Only drops the reference without hiding or disposing the window. The next showDialog builds
     * a fresh dialog through init.
     */
    public static void disposeDialog() {
        myDialog = null;
    }

    public static void showDialog(Window parent) {
        if (myDialog == null) {
            init(parent);
        }
        // init leaves myDialog null when construction fails, for example when the help file is
        // missing. In that case nothing is shown.
        if (myDialog == null) return;
        if (!located) {
            located = true;
            Point location = new Point();
            if (parent != null) {
                // Centres over the parent. With the parent at x=100 and 1000 wide and the dialog
                // 800 wide, x = 100 + (1000 - 800) / 2 = 200.
                location.x = parent.getX() + (parent.getWidth() - myDialog.getWidth()) / 2;
                location.y = parent.getY() + (parent.getHeight() - myDialog.getHeight()) / 2;
            } else {
                // Without a parent, centres on the screen. On a 1920x1080 screen an 800x600 dialog
                // lands at (560, 240).
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                location.x = (int) (screenSize.getWidth() - myDialog.getWidth()) / 2;
                location.y = (int) (screenSize.getHeight() - myDialog.getHeight()) / 2;
            }
            myDialog.setLocation(location);
        }
        // The dialog is modal, so this call blocks until it is hidden by OK or by closing the
        // window.
        myDialog.setVisible(true);
    }


    /**
     * A host that is not a Frame is cast to Dialog, so any other Window type throws here. That
     * exception, like any failure in the constructor, is caught and yields false; its stack trace
     * is printed only when Debug is on.
     */
    public static boolean init(Window host) {
        try {
            if (myDialog == null) {
                if (host instanceof Frame)
                    myDialog = new HelpTopicDialog((Frame) host);
                else
                    myDialog = new HelpTopicDialog((Dialog) host);
                // pack lays out the components, then setSize replaces the packed size with a fixed
                // 800x600.
                myDialog.pack();
                myDialog.setSize(800, 600);
            }
            return true;
        } catch (Exception e) {
            if (Debug.isOn()) e.printStackTrace();
            return false;
        }
    }


    /**
     * Visited-link history. Once the first link is followed, entry 0 is the home page, and
     * currentIndex points at the entry currently shown.
     */
    private ArrayList htmlEvents = new ArrayList();
    private int currentIndex = 0;
    private JButton nextButton = new JButton(">");
    private JButton prevButton = new JButton("<");
    private JButton printButton = new JButton(ResourceHelper.getString("application-launcher_i18n", "HelpTopicDialog.printId", "Print"));

    public HelpTopicDialog(Frame parent) throws Exception {
        super(parent);
        setModal(true);
        initUI();
    }

    public HelpTopicDialog(Dialog parent) throws Exception {
        super(parent);
        setModal(true);
        initUI();
    }

    private void initUI() throws Exception {
        // Fills "{0}" in the localized title pattern with the application name.
        setTitle(MessageFormat.format(ResourceHelper.getString("application-launcher_i18n", "helpdialog.title", "{0} Help"), new Object[]{ApplicationNameProvider.APPLICATION_NAME}));
        JPanel buttonsPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        JPanel buttonHolder = new JPanel();
        // One row and zero columns means the row grows per button, giving equal-width buttons in a
        // single line.
        buttonHolder.setLayout(new GridLayout(1, 0, 5, 0));
        buttonsPane.add(buttonHolder);
        JButton okButton = new JButton(ResourceHelper.getString("application-launcher_i18n", "helpdialog.okbutton.text", "OK"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                ok();
            }
        });


        buttonHolder.add(prevButton);
        // Disabled until hyperlinkUpdate finds an entry before currentIndex.
        prevButton.setEnabled(false);
        prevButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                //back
                if (currentIndex > 0) {
                    // The index moves before the lookup, so the entry just before the current one
                    // is replayed. The history flag stops it from being recorded again.
                    hyperlinkUpdate((HyperlinkEvent) htmlEvents.get(--currentIndex), true);
                }
            }
        });
        buttonHolder.add(nextButton);
        nextButton.setEnabled(false);
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                //forward
                if (currentIndex < htmlEvents.size() - 1) {
                    // Mirrors back: pre-increment, then replay the next entry without adding it to
                    // the history.
                    hyperlinkUpdate((HyperlinkEvent) htmlEvents.get(++currentIndex), true);
                }
            }
        });
        buttonHolder.add(okButton);
        buttonHolder.add(printButton);


        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                Printer printer = new Printer();
                printer.print(new Printer.PrintContentProvider() {
                    public Object getPrintReportContent(boolean fit) {
                        // Prints whatever page the shared pane holds now; the fit flag is not
                        // used.
                        return viewArea.getDocument();
                    }

                    public String[] getPageHeaders() {
                        return null;
                    }

                    public Component getUIComponent() {
                        return getContentPane();
                    }
                });
            }
        });
        getContentPane().add(buttonsPane, BorderLayout.SOUTH);
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);
        JPanel contentPane = new JPanel();
        contentPane.setBorder(BorderFactory.createEmptyBorder(12, 12, 5, 12));
        contentPane.setLayout(new BorderLayout());
        //editor pane
        if (viewArea == null) {
            viewArea = getEditorPane();
        }
        viewArea.setEditable(false);
        viewArea.addHyperlinkListener(this);
        JScrollPane pane = new JScrollPane(viewArea);
        contentPane.add(pane, BorderLayout.CENTER);
        getContentPane().add(contentPane, BorderLayout.CENTER);
        // Closing the window only hides it, so the dialog and its history survive for the next
        // showDialog.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                close();
            }
        });
    }

    /**
     * Probes whether the help file can be found and loaded. On success the loaded pane is kept in
     * viewArea for later dialogs; on failure it prints the stack trace and returns false.
     */
    public static boolean canBeOpened() {
        try {
            viewArea = getEditorPane();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * If the code base ends in "jar" it is cut back to the jar's directory, and the page is looked
     * for there and then one directory higher. For example, /opt/app/lib/x.jar becomes
     * /opt/app/lib, and the page is sought under /opt/app/lib, then under /opt/app. If neither
     * exists, it throws.
     */
    public static JEditorPane getEditorPane() throws Exception {
        String codeBase = ResourceHelper.getCodeBaseFileName(HelpTopicDialog.class);
        if (codeBase.endsWith("jar")) codeBase = codeBase.substring(0, codeBase.lastIndexOf('/'));
        File helpFile = new File(codeBase + ConfigAccess.getConfig().getValue(README));
        if (!helpFile.exists()) {
            codeBase = codeBase.substring(0, codeBase.lastIndexOf('/'));
            helpFile = new File(codeBase + ConfigAccess.getConfig().getValue(README));
            if (!helpFile.exists())
                throw new Exception("Help file " + helpFile.getAbsolutePath() + " does not exist.");
        }
        // Uses the same codeBase that passed the existence check, so the URL points at the file
        // just found.
        URL readme = new URL("file", "localhost", -1, codeBase + ConfigAccess.getConfig().getValue(README));
        JEditorPane pane = new JEditorPane();
        pane.setContentType("text/html;charset=utf-8");
        pane.setPage(readme);
        String readmeBase = ConfigAccess.getConfig().getValue(README_BASE);
        // An empty configured base leaves the document base at the code base directory itself.
        if (StringHelper.isEmpty(readmeBase)) readmeBase = "";
        // Set as the HTML document's base so relative hrefs and images resolve against the help
        // directory and not the page URL.
        URL base = new URL("file", "localhost", -1, codeBase + readmeBase);
        ((HTMLDocument) pane.getDocument()).setBase(base);
        return pane;
    }


    private void ok() {
        close();
    }

    /**
     * Only hides the dialog, so the modal showDialog call returns; nothing is disposed.
     */
    private void close() {
        setVisible(false);
    }


    /**
     * Events arriving from the pane are new navigation, so they are recorded in the history.
     */
    public void hyperlinkUpdate(HyperlinkEvent e) {
        hyperlinkUpdate(e, false);
    }


    /**
     * Only ACTIVATED events act. Events for non-file URLs return before touching the history or
     * buttons. Frame events are handed to the document, and a failing setPage is printed but still
     * recorded.
     */
    public void hyperlinkUpdate(HyperlinkEvent e, boolean isFromHistory) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            JEditorPane pane = (JEditorPane) e.getSource();
            // The history starts empty, so the page shown before the first click becomes entry 0
            // as a synthetic event. That makes back from the first followed link return home.
            if (htmlEvents.size() == 0) {
                // store the first event (the homepage)
                URL rootURL = pane.getPage();
                htmlEvents.add(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, rootURL));
            }
            if (e instanceof HTMLFrameHyperlinkEvent) {
                HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) e;
                HTMLDocument doc = (HTMLDocument) pane.getDocument();
                doc.processHTMLFrameHyperlinkEvent(evt);
            } else if (!e.getURL().getProtocol().equals("file")) {
                return;
            } else {
                try {
                    pane.setPage(e.getURL());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            // Inserts just after the current entry without dropping later ones. From [A,B,C] at
            // index 0, following D gives [A,D,B,C] at index 1, leaving B and C reachable by
            // forward.
            if (!isFromHistory) htmlEvents.add(++currentIndex, e);
            // Recomputed after every move, so forward is enabled only if entries follow the
            // current one and back only if entries precede it.
            nextButton.setEnabled(currentIndex < htmlEvents.size() - 1);
            prevButton.setEnabled(currentIndex > 0);
        }
    }


    /**
     * Standalone launch with an unshown 800x600 frame at the origin as parent. Because the dialog
     * has the same size, the centring places it at (0,0).
     */
    public static void main(String[] argv) {
        JFrame frame = new JFrame();
        frame.setSize(800, 600);
        showDialog(frame);
    }


}
