/*
 * Drives the import's manual conflict handler through its real modal Swing dialogs. Each test
 * starts handleConflict on a worker thread, because the modal dialog blocks its caller. It then
 * polls for the showing dialog, reads or changes its widgets on the event thread, presses Done,
 * and joins the worker. The projects are built on an EclipseLink dynamic type with id, name and
 * description mappings, so the merge table has real properties to list. The rename suffix is set
 * on the static USE_RENAME_SUFFIX choice, so that value is shared across tests rather than rebuilt
 * per test.
 */
package com.borland.cylavan.admintool.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.cylavan.importexport.ConflictHandler;
import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.ImportExportOptions;
import com.cylavan.importexport.ManualConflictHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.eclipse.persistence.dynamic.DynamicClassLoader;
import org.eclipse.persistence.dynamic.DynamicEntity;
import org.eclipse.persistence.dynamic.DynamicType;
import org.eclipse.persistence.dynamic.DynamicTypeBuilder;
import org.junit.jupiter.api.Test;

/** The import's conflict dialogs, as the importer asks them about a conflicting project (need a display). */
class ImportManualConflictHandlerTest {

    /**
     * Searches depth first, adding c before its children in getComponents order. So get(0) and
     * get(1) in the tests mean the first and second matching widget in that order. It returns out
     * so a call can be chained.
     */
    private static <T> List<T> find(Component c, Class<T> type, List<T> out) {
        if (type.isInstance(c)) out.add(type.cast(c));
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) find(k, type, out);
        return out;
    }

    /** Waits up to 20 seconds for a modal dialog to show, and returns it. */
    private static JDialog showingDialog() throws InterruptedException {
        JDialog dialog = null;
        // Polls every 100 ms for at most 200 rounds and stops once a showing JDialog is seen. If
        // several show, the last one in getWindows order wins. If none appears, it returns null.
        for (int i = 0; i < 200 && dialog == null; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) dialog = (JDialog) w;
        return dialog;
    }

    /**
     * These initializers run for each test instance, so every test gets its own type, entities,
     * manager and handler; only the static suffix on the choice carries over.
     */
    private final DynamicType type = projectType();
    /**
     * Both projects are named "Alpha", so they collide on the "name" key passed to handleConflict,
     * but they differ in id and description.
     */
    private final DynamicEntity source = project(1, "from source"), target = project(2, "in target");
    private final ImportExportManager mgr = new ImportExportManager(new ImportExportOptions());
    private final ImportManualConflictHandler handler = new ImportManualConflictHandler(mgr, new JPanel());
    /**
     * The Done label comes from the same resource lookup the dialog's button text is compared
     * against in clickDone.
     */
    private final String done = Res.getActionInfo(Res.DONE_BUTTON).getDisplayText();

    private static DynamicType projectType() {
        // The dynamic class loader creates the syn_project class at run time, mapped to table
        // SYN_PROJECT with ID as its primary key.
        DynamicTypeBuilder builder = new DynamicTypeBuilder(
                new DynamicClassLoader(ImportManualConflictHandlerTest.class.getClassLoader()).createDynamicClass("syn_project"),
                null, "SYN_PROJECT");
        builder.setPrimaryKeyFields("ID");
        builder.addDirectMapping("id", Integer.class, "ID");
        builder.addDirectMapping("name", String.class, "NAME");
        builder.addDirectMapping("description", String.class, "DESCRIPTION");
        return builder.getType();
    }

    private DynamicEntity project(int id, String description) {
        DynamicEntity p = type.newDynamicEntity();
        p.set("id", id);
        p.set("name", "Alpha");
        p.set("description", description);
        return p;
    }

    private void clickDone(JDialog dialog) {
        // The click is queued on the event thread without waiting; callers then join the worker,
        // which returns after the dialog closes. get() throws if no button carries the Done text.
        SwingUtilities.invokeLater(() -> find(dialog, JButton.class, new ArrayList<>()).stream()
                .filter(b -> done.equals(b.getText())).findFirst().get().doClick());
    }

    @Test
    void mergeTableListsEveryPropertyOfTheProject() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless()); // the dialog is modal
        List<Object> names = new ArrayList<>();
        // The call runs on its own thread because the modal dialog blocks it until Done; that
        // leaves the test thread free to find and drive the dialog.
        Thread t = new Thread(() -> handler.handleConflict(source, target, ConflictHandler.ResolveOption.MERGE,
                "name", "Name", new HashSet<>()));
        t.start();
        JDialog dialog = showingDialog();
        // invokeAndWait reads the table on the event thread and finishes filling names before the
        // dialog is closed and the list compared.
        SwingUtilities.invokeAndWait(() -> {
            JTable table = find(dialog, JTable.class, new ArrayList<>()).get(0);
            for (int row = 0; row < table.getRowCount(); row++) names.add(table.getValueAt(row, 0));
        });
        clickDone(dialog);
        // The timed join keeps a dialog that never closes from hanging the test; the assertions
        // then decide the outcome.
        t.join(20000);
        // After one leading row whose first cell is empty, the rows follow the mapping order id,
        // name, description.
        assertEquals(List.of("", "id", "name", "description"), names);
    }

    @Test
    void offeredRenameIsTakenWhenAcceptedAsShown() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless()); // the dialog is modal
        mgr.setSourceConfigName("Source");
        // as the importer asks: the rename suffix set to the source configuration's name first
        ManualConflictHandler.Choice.USE_RENAME_SUFFIX.overrideRenameSuffixString(mgr.getSourceConfigName());
        // This is a one-element array because the lambda cannot assign a local. The worker writes
        // it and join makes the write visible to the test thread.
        ManualConflictHandler.Choice[] choice = new ManualConflictHandler.Choice[1];
        // For a rename conflict, no target and no property-name set are passed.
        Thread t = new Thread(() -> choice[0] = handler.handleConflict(source, null, ConflictHandler.ResolveOption.RENAME,
                "name", "Name", null));
        t.start();
        clickDone(showingDialog());
        t.join(20000);
        assertEquals(ManualConflictHandler.Choice.USE_RENAME_SUFFIX, choice[0]);
        assertEquals("Source", choice[0].getRenameSuffixString());
        // a merge conflict after it, accepted as shown, takes the source as on a first conflict
        t = new Thread(() -> choice[0] = handler.handleConflict(source, target, ConflictHandler.ResolveOption.MERGE,
                "name", "Name", new HashSet<>()));
        // The same handler is reused, so this checks that accepting the rename leaves no choice
        // behind that would change the next merge conflict's default.
        t.start();
        clickDone(showingDialog());
        t.join(20000);
        assertEquals(ManualConflictHandler.Choice.USE_SOURCE, choice[0]);
    }

    @Test
    void ownSuffixShortenedByDeletingIsTaken() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless()); // the dialog is modal
        mgr.setSourceConfigName("Source");
        ManualConflictHandler.Choice.USE_RENAME_SUFFIX.overrideRenameSuffixString(mgr.getSourceConfigName());
        ManualConflictHandler.Choice[] choice = new ManualConflictHandler.Choice[1];
        Thread t = new Thread(() -> choice[0] = handler.handleConflict(source, null, ConflictHandler.ResolveOption.RENAME,
                "name", "Name", null));
        t.start();
        JDialog dialog = showingDialog();
        SwingUtilities.invokeAndWait(() -> {
            // The second radio button switches to the user's own suffix, which is edited in the
            // first text field.
            find(dialog, JRadioButton.class, new ArrayList<>()).get(1).doClick();
            JTextField suffix = find(dialog, JTextField.class, new ArrayList<>()).get(0);
            try {
                suffix.getDocument().remove(3, 3); // "Source", three characters deleted
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
        });
        clickDone(dialog);
        t.join(20000);
        // Removing three characters at offset 3 from "Source" leaves "Sou".
        assertEquals("Sou", choice[0].getRenameSuffixString());
    }

    @Test
    void offeredRenameIsTakenWhenChosenBackAfterTypingOwnSuffix() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless()); // the dialog is modal
        mgr.setSourceConfigName("Source");
        ManualConflictHandler.Choice.USE_RENAME_SUFFIX.overrideRenameSuffixString(mgr.getSourceConfigName());
        ManualConflictHandler.Choice[] choice = new ManualConflictHandler.Choice[1];
        Thread t = new Thread(() -> choice[0] = handler.handleConflict(source, null, ConflictHandler.ResolveOption.RENAME,
                "name", "Name", null));
        t.start();
        JDialog dialog = showingDialog();
        SwingUtilities.invokeAndWait(() -> {
            List<JRadioButton> radios = find(dialog, JRadioButton.class, new ArrayList<>());
            radios.get(1).doClick();
            find(dialog, JTextField.class, new ArrayList<>()).get(0).setText("Mine");
            radios.get(0).doClick(); // back to the offered '-Source'
        });
        clickDone(dialog);
        t.join(20000);
        // Going back to the first radio button restores the offered "Source", and the typed "Mine"
        // is discarded.
        assertEquals("Source", choice[0].getRenameSuffixString());
    }

    @Test
    void remainingRenamesAreAskedAfterDoSameForAllIsClearedAgain() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless()); // the dialog is modal
        mgr.setSourceConfigName("Source");
        Thread t = new Thread(() -> handler.handleConflict(source, null, ConflictHandler.ResolveOption.RENAME,
                "name", "Name", null));
        t.start();
        JDialog dialog = showingDialog();
        SwingUtilities.invokeAndWait(() -> {
            JCheckBox sameForAll = find(dialog, JCheckBox.class, new ArrayList<>()).get(0);
            // Clicking twice sets and then clears the do-same-for-all box.
            sameForAll.doClick();
            sameForAll.doClick(); // cleared again
        });
        clickDone(dialog);
        t.join(20000);
        // A null default means no choice was stored, so remaining conflicts will open the dialog
        // again.
        assertNull(handler.getDefaultChoiceForRemainingConflicts());
    }
}
