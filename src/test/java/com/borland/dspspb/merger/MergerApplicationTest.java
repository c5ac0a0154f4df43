package com.borland.dspspb.merger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.borland.dspspb.merger.action.ActionFactory;
import com.borland.dspspb.merger.application.ApplicationMain;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.launcher.DiffMergeUtility;
import com.borland.dspspb.merger.mergecomponent.textmerge.DefaultTextMergeUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeUI;
import com.borland.dspspb.merger.mergecomponent.treemerge.ranges.DiffTreeMergeRangeBuilder;
import com.borland.dspspb.merger.report.ReportBuilder;
import com.borland.dspspb.merger.report.print.MergerPrintableComponent;
import com.borland.dspspb.merger.util.TestMode;
import com.borland.dspspb.merger.view.ApplicationFrame;
import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.merger.view.panes.textpane.TextMergeApplicationPane;

import com.borland.dspspb.merger.launcher.EmbeddedLauncher;
import com.borland.dspspb.merger.mergecomponent.imagemerge.MergeImageComponent;
import com.borland.dspspb.merger.view.ApplicationFrameFactory;
import com.borland.dspspb.merger.view.impl.panes.imagepane.ImageMergeApplicationPane;
import com.borland.dspspb.merger.view.panes.treepane.FileTreeMergeApplicationPane;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The compare/merge window under a display (Xvfb): started as Launcher prepares it. */
class MergerApplicationTest {
    @TempDir
    static Path dir;
    private static final String HOME = System.getProperty("user.home");

    @BeforeAll
    static void prepare() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("user.home", dir.toString());
        TestMode.setOn(true);
        Class.forName("com.borland.dspspb.merger.config.impl.PropertiesFileBasedConfigInitializer");
        Class.forName("com.borland.dspspb.merger.mergecomponent.imagemerge.impl.ImageMergeUIFactoryImpl");
        Class.forName("com.borland.dspspb.merger.action.impl.ActionFactoryImpl");
    }

    @AfterAll
    static void restoreHome() {
        System.setProperty("user.home", HOME);
    }

    private static String file(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text).toString();
    }

    /** Starts the program with the arguments and waits for a text pane whose differences are found. */
    private static DefaultTextMergeUI open(String firstFile, String... args) throws Exception {
        DiffMergeUtility.main(args);
        for (int i = 0; i < 300; i++) {
            Thread.sleep(100);
            ApplicationFrame frame = ApplicationMain.getInstance().getApplicationFrame();
            ApplicationPane pane = frame == null ? null : frame.getActiveApplicationPane();
            if (pane instanceof TextMergeApplicationPane && pane.getFiles()[0] != null
                && pane.getFiles()[0].getName().equals(firstFile)) {
                DefaultTextMergeUI ui = (DefaultTextMergeUI)((TextMergeApplicationPane)pane).getMergeUI();
                if (ui.isStable() && ui.getMergeTextArea(0).getRanges() != null
                    && ui.getMergeTextArea(0).getRanges().length > 0) {
                    Thread.sleep(500);
                    return ui;
                }
            }
        }
        ApplicationFrame frame = ApplicationMain.getInstance().getApplicationFrame();
        ApplicationPane pane = frame == null ? null : frame.getActiveApplicationPane();
        throw new AssertionError("no differences shown " + pane + " " + (pane == null ? null : java.util.Arrays.asList(pane.getFiles()))
            + " " + (pane == null ? null : pane.getMergeComponentUI().isStable()));
    }

    @Test
    void twoWayCompareAndReports() throws Exception {
        String a = file("a.txt", "one\ntwo\nthree\n");
        String b = file("b.txt", "one\n2\nthree\nfour\n");
        DefaultTextMergeUI ui = open("b.txt", "-edit", b, a);
        ReportBuilder reports = ReportBuilder.getInstance();
        String diff = reports.getReport("diff", ui, new HashMap()).replace("\r", "");
        assertEquals("2c2\n< 2\n---\n> two\n4d3\n< four\n", diff);
        assertTrue(reports.getReport("Print text merge", ui, new HashMap()).contains("bgcolor=\"#FFE0C0\""));
        assertTrue(reports.getReport("Empty Report Transformer", ui, new HashMap()).contains("<modified-block>"));
    }

    @Test
    void printPaginatesALineTallerThanAPage() {
        MergerPrintableComponent printable = new MergerPrintableComponent();
        printable.setText("<html><body><p>before</p><hr size=\"2000\"><p>after</p></body></html>");
        printable.setPageFormat(new PageFormat());
        assertTimeoutPreemptively(Duration.ofSeconds(10), printable::updatePrintProperties);
        assertTrue(printable.getNumberOfPages() > 1);
    }

    @Test
    void searchAndGoToLine() throws Exception {
        DefaultTextMergeUI ui = open("s1.txt", "-edit", file("s1.txt", "alpha\nbeta\ngamma\nbeta\n"), file("s2.txt", "alpha\nbeta\n"));
        com.borland.dspspb.merger.mergecomponent.textmerge.search.Searcher searcher =
            new com.borland.dspspb.merger.mergecomponent.textmerge.search.Searcher();
        searcher.update("beta", false, true, false);
        SwingUtilities.invokeAndWait(() -> {
            ui.getMergeTextArea(0).setCaretPosition(2, 0, false);
            searcher.find(ui.getMergeTextArea(0), true);
        });
        assertEquals("beta", ui.getMergeTextArea(0).getSelectedText());
        assertEquals(3, ui.getMergeTextArea(0).getCaretLine());
    }

    @Test
    void threeWayAutomerge() throws Exception {
        String base = file("base.txt", "1\n2\n3\n4\n5\n");
        String result = dir.resolve("result.txt").toString();
        DefaultTextMergeUI ui = open("left.txt", file("left.txt", "1\nTWO\n3\n4\n5\n"),
                                     file("right.txt", "1\n2\n3\n4\nFIVE\n"), "-base", base, "-result", result, "-automerge");
        assertEquals(3, ui.getMergeType());
        String merged = null;
        for (int i = 0; i < 100 && !"1\nTWO\n3\n4\nFIVE\n".equals(merged); i++) {
            Thread.sleep(100);
            merged = ui.getMergeTextArea(1).getText().replace("\r", "");
        }
        assertEquals("1\nTWO\n3\n4\nFIVE\n", merged);
        // Closing the pane asks whether to save the result; the queued answer is Yes.
        TestMode.pushConfirmationResults(JOptionPane.YES_OPTION);
        ApplicationFrame frame = ApplicationMain.getInstance().getApplicationFrame();
        ApplicationPane pane = frame.getActiveApplicationPane();
        SwingUtilities.invokeAndWait(() -> {
            try {
                frame.removeApplicationPane(pane);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("1\nTWO\n3\n4\nFIVE\n", Files.readString(Path.of(result)).replace("\r", ""));
    }

    @Test
    void declinedReloadKeepsTheShownText() throws Exception {
        String e1 = file("e1.txt", "one\ntwo\n");
        String e2 = file("e2.txt", "one\n2\n");
        DefaultTextMergeUI ui = open("e1.txt", "-edit", e1, e2);
        ApplicationPane pane = ApplicationMain.getInstance().getApplicationFrame().getActiveApplicationPane();
        Files.writeString(Path.of(e1), "one\ntwo on disk\n");
        Files.writeString(Path.of(e2), "one\n2 on disk\n");
        new File(e1).setLastModified(System.currentTimeMillis() + 5000);
        new File(e2).setLastModified(System.currentTimeMillis() + 5000);
        // Asked to reopen each changed file: no for the first, yes for the second.
        TestMode.pushConfirmationResults(JOptionPane.YES_OPTION);
        TestMode.pushConfirmationResults(JOptionPane.NO_OPTION);
        SwingUtilities.invokeAndWait(pane::activated);
        for (int i = 0; i < 100 && !ui.getMergeTextArea(1).getText().contains("on disk"); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(1000);
        assertEquals("one\n2 on disk\n", ui.getMergeTextArea(1).getText().replace("\r", ""));
        assertEquals("one\ntwo\n", ui.getMergeTextArea(0).getText().replace("\r", ""));
    }

    @Test
    void textPopupListsEachItemOnce() {
        HashMap actions = new HashMap();
        actions.put("copy_id", new AbstractAction("Copy") {
            public void actionPerformed(ActionEvent e) {
            }
        });
        JPopupMenu menu = ActionFactory.getInstance().createActionUIBuilder().buildPopupMenu(actions, "textmerge");
        assertEquals(1, menu.getSubElements().length);
    }

    private static ApplicationPane waitForPane(Class type) throws Exception {
        for (int i = 0; i < 300; i++) {
            Thread.sleep(100);
            ApplicationFrame frame = ApplicationMain.getInstance().getApplicationFrame();
            ApplicationPane pane = frame == null ? null : frame.getActiveApplicationPane();
            if (type.isInstance(pane) && pane.getMergeComponentUI().isStable()) {
                Thread.sleep(1000);
                return pane;
            }
        }
        throw new AssertionError("no " + type.getName());
    }

    @Test
    void folderCompareReportsPatch() throws Exception {
        Path left = Files.createDirectories(dir.resolve("left"));
        Path right = Files.createDirectories(dir.resolve("right"));
        Files.writeString(left.resolve("gone.txt"), "l\n");
        Files.writeString(right.resolve("added.txt"), "r\n");
        DiffMergeUtility.main(new String[] {left.toString(), right.toString()});
        ApplicationPane pane = waitForPane(FileTreeMergeApplicationPane.class);
        String script = ReportBuilder.getInstance().getReport("Generate patch file structure",
            pane.getMergeComponentUI(), new HashMap());
        assertTrue(script.contains("cp \"$SOURCE_DIR/added.txt\" \"$PATCH_DIR/added.txt\""), script);
        assertTrue(script.contains("removed: gone.txt"), script);
        assertTrue(ReportBuilder.getInstance().getReport("Print tree merge", pane.getMergeComponentUI(), new HashMap())
            .contains("added.txt"));
    }

    @Test
    void imageCompare() throws Exception {
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", dir.resolve("i1.png").toFile());
        image.setRGB(1, 1, 0xFF0000);
        ImageIO.write(image, "png", dir.resolve("i2.png").toFile());
        DiffMergeUtility.main(new String[] {dir.resolve("i1.png").toString(), dir.resolve("i2.png").toString()});
        ImageMergeApplicationPane pane = (ImageMergeApplicationPane)waitForPane(ImageMergeApplicationPane.class);
        MergeImageComponent left = pane.getMergeUI().getMergeImageComponent(0);
        SwingUtilities.invokeAndWait(() -> left.setZoomFactor(2.0));
        assertEquals(new Dimension(16, 12), left.getUIComponent().getPreferredSize());
        assertEquals(dir.resolve("i2.png").toFile(), pane.getMergeUI().getImageData(1).getFile());
    }

    @Test
    void embeddedSessionAsTheClientOpensIt() throws Exception {
        HashMap options = new HashMap();
        options.put(DiffMergeSession.SIZE, new Dimension(800, 600));
        options.put(EmbeddedLauncher.CALL_BACK_IF_FILES_ARE_IDENTICAL, null);
        options.put(EmbeddedLauncher.NO_NEW_COMPARISONS, null);
        options.put(ApplicationFrameFactory.MODAL, Boolean.FALSE);
        boolean[] closed = new boolean[1];
        options.put(DiffMergeSession.SESSION_CLOSED_CALLBACK, (DiffMergeSession.SessionClosedCallback)() -> closed[0] = true);
        DiffMergeSession[] session = new DiffMergeSession[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                session[0] = new DiffMergeSession(new File(file("old.txt", "a\nb\n")), "old", new File(file("new.txt", "a\nc\n")),
                                                  "new", null, false, options);
                session[0].setVisible(true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Window window = null;
        for (int i = 0; i < 100 && window == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w.getWidth() == 800 && w.getHeight() == 600) window = w;
            }
        }
        assertTrue(window != null);
        Window shown = window;
        SwingUtilities.invokeAndWait(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
        assertTrue(closed[0]);
    }

    @Test
    void lineFeedAfterCarriageReturnMapsToTheView() throws Exception {
        DefaultTextMergeUI ui = open("n1.txt", file("n1.txt", "a\r\nb\r\n"), file("n2.txt", "a\r\nc\r\n"));
        MergeTextArea area = ui.getMergeTextArea(0);
        int lf = area.getText().indexOf("\r\n") + 1;
        SwingUtilities.invokeAndWait(() -> {
            try {
                assertTrue(area.modelToView(lf, true).x >= area.modelToView(lf).x);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    void closedFolderCompareNoLongerWritesItsOption() throws Exception {
        Config config = ConfigAccess.getConfig();
        config.setValue(DiffTreeMergeRangeBuilder.CrossedLinksManager.KEEP_ONLY_CROSSLINK_RANGES, true);
        Path left = Files.createDirectories(dir.resolve("closedleft"));
        Files.writeString(left.resolve("only.txt"), "l\n");
        DiffMergeUtility.main(new String[] {left.toString(), Files.createDirectories(dir.resolve("closedright")).toString()});
        waitForPane(FileTreeMergeApplicationPane.class);
        ApplicationFrame frame = ApplicationMain.getInstance().getApplicationFrame();
        SwingUtilities.invokeAndWait(() -> {
            for (ApplicationPane pane : frame.getAllApplicationPanes()) {
                if (pane instanceof FileTreeMergeApplicationPane) {
                    try {
                        frame.removeApplicationPane(pane);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    pane.dispose();
                }
            }
        });
        config.setValue(DiffTreeMergeRangeBuilder.CrossedLinksManager.KEEP_ONLY_CROSSLINK_RANGES, false);
        boolean alternative = config.getValue(TreeMergeUI.ADVANCED_ALTERNATIVE_TREEDIFF);
        config.setValue(TreeMergeUI.ADVANCED_ALTERNATIVE_TREEDIFF, !alternative);
        config.setValue(TreeMergeUI.ADVANCED_ALTERNATIVE_TREEDIFF, alternative);
        assertFalse(config.getValue(DiffTreeMergeRangeBuilder.CrossedLinksManager.KEEP_ONLY_CROSSLINK_RANGES));
    }
}
