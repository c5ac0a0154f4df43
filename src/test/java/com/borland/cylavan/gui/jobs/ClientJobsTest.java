package com.borland.cylavan.gui.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.borland.cylavan.gui.AboutInfoComponent;
import com.borland.cylavan.gui.model.EnumPropertyEditorModel;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IItemEditor;
import com.borland.cylavan.gui.model.INewItemContext;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemEditorManager;
import com.borland.cylavan.gui.model.LinkSupport;
import com.borland.cylavan.gui.model.LinkWrapper;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.FilterAndQueryManager;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.DefaultOperationLoggingContext;
import com.borland.cylavan.gui.model.action.ItemNewOp;
import com.borland.cylavan.gui.model.action.ItemsOperationListener;
import com.borland.cylavan.gui.model.action.OperationListenerManager;
import com.borland.cylavan.gui.model.action.PostItemsOpEvent;
import com.borland.cylavan.gui.model.action.PreItemsOpEvent;
import com.borland.cylavan.gui.model.action.VCMItemMergeFileContent;
import com.borland.cylavan.gui.model.action.VCMOptions;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.ItemMoveWizard;
import com.borland.cylavan.gui.swing.Res;
import com.borland.cylavan.gui.vcm.VCMInternalFrame;
import com.caltalix.cylavan.gui.LinksComponent;
import com.caltalix.cylavan.gui.dialogs.CRSynopsisPanel;
import com.caltalix.cylavan.gui.dialogs.TopicGeneralPanel;
import com.caltalix.cylavan.gui.dialogs.WorkstationOptionsDialog;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.cylavan.ChangeRequest;
import com.cylavan.CheckinManager;
import com.cylavan.ConfigFiles;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.File;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Query;
import com.cylavan.QueryNode;
import com.cylavan.QueryPart;
import com.cylavan.Server;
import com.cylavan.Task;
import com.cylavan.Topic;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergeType;
import com.cylavan.viewcomparemerge.Session;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client's jobs beneath their dialogs: change requests (new and edit) and topics (new) in their editors, tasks refused without a licence, saved filters, links, saved queries, the compare/merge wizard's options, personal options (a window: Xvfb), the about box, the move wizard's view step. */
class ClientJobsTest {

    @TempDir
    static Path tmp;
    static ClientServer cs;

    @BeforeAll
    static void start() throws Exception {
        cs = new ClientServer(tmp.resolve("root"));
    }

    @AfterAll
    static void stop() throws Exception {
        cs.close();
    }

    /** What the handler was told; any error fails the test. */
    static final List<String> told = new ArrayList<>();
    static final ErrorHandler NOTING = new ErrorHandler() {
        public ErrorHandlerOption handleError(String t, String m, Throwable e, Object s, ErrorHandlerOption[] o, int d, int r, int k) { throw new AssertionError(m, e); }
        public ErrorHandlerOption handleMessage(String t, Object m, ErrorHandlerOption[] o, int d, int r, int k) { told.add(String.valueOf(m)); return ErrorHandlerOption.OK; }
        public int getAccumulatedErrorCount() { return 0; }
        public void addOption(String key, boolean[] results) { }
        public void markFramesDisconnected(Server s, boolean b) { }
        public boolean checkServerNeedsRefresh(Throwable t) { return false; }
    };

    /** A filter made in the filters dialog is saved on the server: another session lists it; its name is not taken twice. */
    @Test
    void filterCreatedIsListedAndItsNameRefusedAgain() {
        told.clear();
        FilterAndQueryManager filters = new FilterAndQueryManager();
        filters.setType(cs.server.getTypes().FILE);
        assertNotNull(filters.createFilter("Big files", false, NOTING));
        filters.refresh();
        assertNull(filters.createFilter("big FILES", false, NOTING));
        assertEquals(1, told.size());
        Server other = cs.otherSession();
        FilterAndQueryManager read = new FilterAndQueryManager();
        read.setType(other.getTypes().FILE);
        List<String> names = new ArrayList<>();
        for (Filter f : read.getFilters())
            names.add(f.getName());
        assertEquals(true, names.contains("Big files"), names.toString());
    }

    /** The compare/merge wizard's options for a child view promoted to its parent start a session that finds the child's new file. */
    @Test
    void compareMergeOptionsStartASessionThatFindsTheChildsFile() throws Exception {
        View child = new View(cs.view, "Child", "", tmp.resolve("child").toString());
        child.update();
        File f = (File) cs.server.getTypes().FILE.createItem(child.getRootFolder());
        f.setName("only-child.txt");
        Path working = Files.createDirectories(tmp.resolve("child")).resolve("only-child.txt");
        Files.writeString(working, "new");
        CheckinManager cm = child.createCheckinManager();
        cm.checkinFrom(f, working.toFile());
        cm.commit();

        VCMOptions options = new VCMOptions(child);
        options.source = child;
        options.targets = new View[] {cs.view};
        options.type = MergeType.PROMOTE;
        Session session = VCMInternalFrame.createSession(options, null);
        session.compare();
        ItemDifference[] d = session.getDifferences();
        assertEquals(1, d.length);
        assertEquals("only-child.txt", ((File) d[0].getSourceItem()).getName());
        assertNull(d[0].getTargetItem());
        session.close();
    }

    /** A file changed in a branch-all child, merged by content with an alternate merge tool that can't be run: the user is told. */
    @Test
    void contentMergeWithAToolThatCannotRunIsReported() throws Exception {
        Path pw = Files.createDirectories(Path.of(cs.view.getRootFolder().getPath()));
        Files.writeString(pw.resolve("merged.txt"), "base");
        File f = (File) cs.server.getTypes().FILE.createItem(cs.view.getRootFolder());
        f.setName("merged.txt");
        CheckinManager cm = cs.view.createCheckinManager();
        cm.checkinFrom(f, pw.resolve("merged.txt").toFile());
        cm.commit();
        View child = new View(cs.view, true, false, "Merging", "", cs.view.getRootFolder(), tmp.resolve("merging").toString(), ViewConfiguration.createTip(), true);
        child.update();
        Path cw = Files.createDirectories(tmp.resolve("merging")).resolve("merged.txt");
        Files.writeString(cw, "changed in the child");
        File c = null;
        for (Object x : child.getRootFolder().getItems(cs.server.getTypes().FILE).toArray())
            if (((File) x).getName().equals("merged.txt"))
                c = (File) x;
        cm = child.createCheckinManager();
        cm.checkinFrom(c, cw.toFile());
        cm.commit();
        VCMOptions options = new VCMOptions(child);
        options.source = child;
        options.targets = new View[] {cs.view};
        options.type = MergeType.PROMOTE;
        Session session = VCMInternalFrame.createSession(options, null);
        session.compare();
        CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
        opts.reloadIfNeeded();
        opts.setFileUseAlternateMerge(true);
        opts.setFileMergePath(tmp.resolve("no-such-merge-tool").toString());
        synchronized (cs.messages) {
            cs.messages.clear();
        }
        try {
            for (ItemDifference d : session.getDifferences())
                if (VCMItemMergeFileContent.isMergeableDifference(d))
                    assertEquals(-1, VCMItemMergeFileContent.performMerge(d, null, new ErrorHandlerImpl(null)));
        } finally {
            opts.setFileUseAlternateMerge(false);
            session.close();
        }
        assertEquals(1, cs.messages.size(), cs.messages.toString());
    }

    /** A change request made as the new-item op makes it, in the client's editor for it; then edited in the same editor. */
    @Test
    void changeRequestNewAndEdited() throws Exception {
        told.clear();
        ChangeRequest cr = (ChangeRequest) SDKTypeUtils.createNewItem(cs.view.getRootFolder(), cs.server.getTypes().CHANGE_REQUEST);
        IItemEditor editor = ItemEditorManager.getEditor(cr);
        editor.setErrorHandler(NOTING);
        editor.setItem(cr);
        synopsis(editor).setText("crash on start");
        assertEquals(true, editor.apply());
        assertEquals("crash on start", onlyChangeRequest().getSynopsis());

        ChangeRequest read = onlyChangeRequest();
        editor.setItem(read);
        synopsis(editor).setText("crash on start, fixed");
        assertEquals(true, editor.apply());
        assertEquals("crash on start, fixed", onlyChangeRequest().getSynopsis());
        assertEquals(0, told.size(), told.toString());
    }

    /** The new-item op tells its listeners of each new item: one saved in the editor succeeded, one closed unsaved was skipped. */
    @Test
    void newItemOpReportsSavedAsSuccessAndUnsavedAsSkipped() throws Exception {
        Folder folder = new Folder(cs.view.getRootFolder(), "newop", "newop");
        folder.update();
        List<String> sub = new ArrayList<>();
        ItemsOperationListener listener = new ItemsOperationListener() {
            public void preHook(PreItemsOpEvent e) { }
            public void postHook(PostItemsOpEvent e) { }
            public void preSubHook(PreItemsOpEvent e) { }
            public void postSubHook(PostItemsOpEvent e) { sub.add((e.getSuccess() == null ? 0 : e.getSuccess().size()) + "/" + (e.getSkipped() == null ? 0 : e.getSkipped().size())); }
        };
        OperationListenerManager.getManager().addItemsOperationListener(listener);
        try {
            for (boolean save : new boolean[] {true, false})
                new ItemNewOp().performAction(new INewItemContext() {
                    public Folder getFolder() { return folder; }
                    public Type getType() { return cs.server.getTypes().CHANGE_REQUEST; }
                    public void itemsAdded(IViewMembers items) { }
                }, NOTING, new DefaultOperationLoggingContext() {
                    public void editItems(Object parent, IViewMembers list, int first, boolean single, boolean readOnly) {
                        if (save) {
                            ((ChangeRequest) list.getAt(0)).setSynopsis("made by the op");
                            ((ChangeRequest) list.getAt(0)).update();
                        }
                    }
                });
        } finally {
            OperationListenerManager.getManager().removeItemsOperationListener(listener);
        }
        assertEquals(List.of("1/0", "0/1"), sub);
    }

    /** A topic made as the new-item op makes it, its title typed in the client's topic editor. */
    @Test
    void topicNew() throws Exception {
        Topic topic = (Topic) SDKTypeUtils.createNewItem(cs.view.getRootFolder(), cs.server.getTypes().find("Topic"));
        IItemEditor editor = ItemEditorManager.getEditor(topic);
        editor.setItem(topic);
        List<Length256Field> fields = new ArrayList<>();
        find((Container) editor.getComponent(), TopicGeneralPanel.class, Length256Field.class, fields, false);
        fields.get(0).setText("Release plans");
        assertEquals(true, editor.apply());
        Server other = cs.otherSession();
        Object[] read = other.getProjects()[0].getDefaultView().getRootFolder().getItems((com.cylavan.Item.Type) other.getTypes().find("Topic")).toArray();
        assertEquals(1, read.length);
        assertEquals("Release plans", ((Topic) read[0]).getTitle());
    }

    /** A topic of a type without Title (the editor hands the general tab a title that is not text, shown empty and disabled) is not refused for that title. */
    @Test
    void topicTitleThatIsNotTextIsNotRefused() {
        Topic topic = (Topic) SDKTypeUtils.createNewItem(cs.view.getRootFolder(), cs.server.getTypes().find("Topic"));
        TopicGeneralPanel panel = new TopicGeneralPanel(topic, new Object(), "notes", "", "", "", "");
        assertEquals(true, panel.verifyTitle());
    }

    /** With no key the evaluation has ended: a new task's editor is refused with the licence warning, and nothing is saved. */
    @Test
    void taskEditorRefusedWithoutALicence() throws Exception {
        Task task = (Task) SDKTypeUtils.createNewItem(cs.view.getRootFolder(), cs.server.getTypes().find("Task"));
        synchronized (cs.messages) {
            cs.messages.clear();
        }
        assertEquals(false, ItemEditorManager.editItems(null, new ViewMemberList(task), 0, false, false, false, true));
        assertEquals(true, task.isNew());
        assertEquals(1, cs.messages.size(), cs.messages.toString());
        assertEquals(true, cs.messages.get(0).contains(SDKDisplayNames.getTypeDisplayName(task.getType())), cs.messages.toString());
    }

    /** A change request linked to a file as the link ops do it (start on the request, complete on the file): another session reads the link from the file. */
    @Test
    void linkFromChangeRequestToFileReadBack() throws Exception {
        Folder folder = new Folder(cs.view.getRootFolder(), "linked", "linked");
        folder.update();
        ChangeRequest cr = (ChangeRequest) SDKTypeUtils.createNewItem(folder, cs.server.getTypes().CHANGE_REQUEST);
        cr.setSynopsis("needs a fix");
        cr.update();
        File f = (File) cs.server.getTypes().FILE.createItem(folder);
        f.setName("fix.txt");
        Path working = Files.createDirectories(Path.of(folder.getPath())).resolve("fix.txt");
        Files.writeString(working, "fix");
        CheckinManager cm = cs.view.createCheckinManager();
        cm.checkinFrom(f, working.toFile());
        cm.commit();
        LinkSupport links = LinkSupport.getDefaultLinkSupport();
        links.setStartLinks(new ViewMemberList(cr));
        links.completeLinks(new ViewMemberList(f), NOTING);

        Server other = cs.otherSession();
        Folder read = other.getProjects()[0].getDefaultView().getRootFolder().findSubFolder("linked");
        LinkWrapper[] w = LinkSupport.getLinks((File) read.getItems(other.getTypes().FILE).toArray()[0]);
        assertEquals(1, w.length);
        assertEquals("needs a fix", ((ChangeRequest) w[0].getResolvedOpposite()).getSynopsis());
    }

    /** In the links pane, a linked item shown from a change request's links stays in the back/forward history when the user clicks into the links table. */
    @Test
    void linksHistoryKeptWhenTheTableGainsTheFocus() throws Exception {
        ChangeRequest[] crs = new ChangeRequest[2];
        for (int i = 0; i < 2; i++) {
            crs[i] = (ChangeRequest) SDKTypeUtils.createNewItem(cs.view.getRootFolder(), cs.server.getTypes().CHANGE_REQUEST);
            crs[i].setSynopsis("history " + i);
            crs[i].update();
        }
        LinkSupport links = LinkSupport.getDefaultLinkSupport();
        links.setStartLinks(new ViewMemberList(crs[0]));
        links.completeLinks(new ViewMemberList(crs[1]), NOTING);
        LinksComponent pane = new LinksComponent();
        List<JRadioButton> filters = new ArrayList<>();
        find(pane, LinksComponent.class, JRadioButton.class, filters, true);
        // the stand-in answers no all-servers trace query: the user picks the filter "links in this view" (open once the pane shows an item)
        pane.setItem(SDKTypeUtils.createNewItem(cs.view.getRootFolder(), cs.server.getTypes().CHANGE_REQUEST));
        filters.get(0).doClick();
        pane.setItem(crs[0]);
        pane.viewLinksForItem(crs[1]);
        List<JTable> tables = new ArrayList<>();
        List<JComboBox> boxes = new ArrayList<>();
        find(pane, LinksComponent.class, JTable.class, tables, true);
        find(pane, LinksComponent.class, JComboBox.class, boxes, true);
        for (FocusListener l : tables.get(0).getFocusListeners())
            l.focusGained(new FocusEvent(tables.get(0), FocusEvent.FOCUS_GAINED));
        assertEquals(2, boxes.get(0).getItemCount());
        assertEquals(crs[1], boxes.get(0).getSelectedItem());
    }

    /** A query saved as the query dialog saves it is listed for another session, and run as select-by-query runs it, picks the matching request. */
    @Test
    void querySavedListedAndRun() throws Exception {
        Folder folder = new Folder(cs.view.getRootFolder(), "queried", "queried");
        folder.update();
        for (String synopsis : new String[] {"printer jams", "screen flickers"}) {
            ChangeRequest cr = (ChangeRequest) SDKTypeUtils.createNewItem(folder, cs.server.getTypes().CHANGE_REQUEST);
            cr.setSynopsis(synopsis);
            cr.update();
        }
        QueryNode node = new QueryNode(QueryNode.Operator.AND);
        node.appendQueryPart(((com.cylavan.TextProperty) cs.server.getTypes().CHANGE_REQUEST.getProperties().find("Synopsis")).newQueryPart(QueryPart.Relation.STRING_CONTAINS_TEXT, "printer"));
        Query q = new Query(cs.server.getTypes().CHANGE_REQUEST, false, "", new QueryNode(QueryNode.Operator.AND));
        q.setName("Printer");
        q.setQueryNode(node);
        q.update();

        Server other = cs.otherSession();
        FilterAndQueryManager manager = new FilterAndQueryManager();
        manager.setType(other.getTypes().CHANGE_REQUEST);
        Query listed = null;
        for (Query x : manager.getQueries())
            if (x.getName().equals("Printer"))
                listed = x;
        assertNotNull(listed);
        List<String> matched = new ArrayList<>();
        Folder read = other.getProjects()[0].getDefaultView().getRootFolder().findSubFolder("queried");
        for (Object item : read.getItems(other.getTypes().CHANGE_REQUEST).toArray())
            if (listed.evaluate(null, (ChangeRequest) item))
                matched.add(((ChangeRequest) item).getSynopsis());
        assertEquals(List.of("printer jams"), matched);
    }

    /** The one change request, as another session reads it. */
    static ChangeRequest onlyChangeRequest() {
        Server other = cs.otherSession();
        Object[] crs = other.getProjects()[0].getDefaultView().getRootFolder().getItems(other.getTypes().CHANGE_REQUEST).toArray();
        assertEquals(1, crs.length);
        return (ChangeRequest) crs[0];
    }

    /** The synopsis box of the change request editor. */
    static JTextArea synopsis(IItemEditor editor) {
        List<JTextArea> areas = new ArrayList<>();
        find((Container) editor.getComponent(), CRSynopsisPanel.class, JTextArea.class, areas, false);
        return areas.get(0);
    }

    static <T> void find(Container c, Class<?> within, Class<T> kind, List<T> out, boolean inside) {
        for (Component k : c.getComponents()) {
            boolean in = inside || within.isInstance(k);
            if (in && kind.isInstance(k))
                out.add(kind.cast(k));
            if (k instanceof Container)
                find((Container) k, within, kind, out, in);
        }
    }

    /** A value changed in the personal options dialog is saved to the options file and read back from it. */
    @Test
    void personalOptionSavedAndReadBack() throws Exception {
        java.io.File xml = ConfigFiles.getCylaVanXML();
        byte[] before = xml.exists() ? Files.readAllBytes(xml.toPath()) : null;
        try {
            WorkstationOptionsDialog dialog = WorkstationOptionsDialog.create(null, "Options");
            dialog.setChangedValue("Workspace::Refresh Time", "7");
            assertEquals(true, dialog.updateItem(true));
            dialog.dispose();
            CylaVanClientOptions read = new CylaVanClientOptions();
            read.load(xml);
            assertEquals("7", read.getOption("Workspace::Refresh Time", null));
        } finally {
            if (before != null)
                Files.write(xml.toPath(), before);
            else
                xml.delete();
        }
    }

    /** The about box names the client's build, as its bundle gives it, and the SDK's. */
    @Test
    void aboutBoxShowsTheBuilds() {
        List<String> texts = new ArrayList<>();
        labels(new AboutInfoComponent(), texts);
        assertEquals(true, texts.contains("1.0.0-1"), texts.toString());
        assertEquals(true, texts.contains(SDKDisplayNames.getSDKBuildString()), texts.toString());
    }

    /** A new task made as the new-item op makes it opens in the client's task editor: it has no parent. */
    @Test
    void taskNewOpensInTheEditor() throws Exception {
        Task task = (Task) SDKTypeUtils.createNewItem(cs.view.getRootFolder(), cs.server.getTypes().find("Task"));
        ItemEditorManager.getEditor(task).setItem(task);
        assertEquals(-1, task.getParentID());
    }

    /** The About card shows the product picture at the size the card and the splash lay out for (600x400), so the card holds the Info page. */
    @Test
    void aboutCardShowsThePictureAtTheSplashSize() {
        List<JLabel> labels = new ArrayList<>();
        find(new AboutInfoComponent(), Object.class, JLabel.class, labels, true);
        int width = 0, height = 0;
        for (JLabel label : labels)
            if (label.getIcon() != null && label.getIcon().getIconWidth() > width) {
                width = label.getIcon().getIconWidth();
                height = label.getIcon().getIconHeight();
            }
        assertEquals("600x400", width + "x" + height);
    }

    /** The move wizard opened on a view has that view chosen, so Next leads on to the folder step. */
    @Test
    void moveWizardOffersNextForItsView() {
        ItemMoveWizard wizard = ItemMoveWizard.create(null, cs.view, null);
        try {
            List<JButton> buttons = new ArrayList<>();
            find(wizard.getContentPane(), Object.class, JButton.class, buttons, true);
            String next = Res.getActionInfo(Res.NEXT_WIZARD_BUTTON_ACTION).getDisplayText();
            boolean enabled = false;
            for (JButton b : buttons)
                if (next.equals(b.getText()))
                    enabled = b.isEnabled();
            assertEquals(true, enabled);
        } finally {
            wizard.dispose();
        }
    }

    static void labels(Container c, List<String> out) {
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel)
                out.add(((JLabel) k).getText());
            if (k instanceof Container)
                labels((Container) k, out);
        }
    }

    /** A custom enumerated field whose only value the administrator has disabled: its combo on an item's form paints empty and reports no value (-1). */
    @Test
    void enumFieldWithNoEnabledValueShowsNoValue() {
        EnumeratedProperty stage = cs.server.getTypes().FILE.newEnumeratedProperty("Usr_Stage", new EnumeratedValue[0], false);
        stage.createValue("Draft").disable();
        ComboPropertyEditor editor = new ComboPropertyEditor(new EnumPropertyEditorModel(stage, EnumeratedProperty.VALUE_NOT_SET));
        editor.getCombo().setSize(120, 24);
        editor.getCombo().paint(new BufferedImage(120, 24, BufferedImage.TYPE_INT_RGB).getGraphics());
        assertEquals(-1, editor.getSelectedValue());
    }

    /** A property editor given another field's values shows just the new combo, not the old one beside it. */
    @Test
    void comboEditorGivenANewModelShowsOnlyItsCombo() {
        ComboPropertyEditor editor = new ComboPropertyEditor(new EnumPropertyEditorModel((EnumeratedProperty) cs.server.getTypes().CHANGE_REQUEST.getProperties().find("Status"), EnumeratedProperty.VALUE_NOT_SET));
        editor.setModel(new EnumPropertyEditorModel((EnumeratedProperty) cs.server.getTypes().CHANGE_REQUEST.getProperties().find("Priority"), EnumeratedProperty.VALUE_NOT_SET));
        assertEquals(List.of(editor.getCombo()), List.of(editor.getComponents()));
    }
}
