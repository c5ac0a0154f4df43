package com.borland.cylavan.samples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.borland.cylavan.admintool.gui.ProgressDialog;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.Trace;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/** The admin tool's "load samples" job: the shipped sample data into an empty stand-in server, as LoadSamplesThread runs it. */
class CylaVanSamplesLoaderTest {

    @TempDir
    Path config;
    private StubServer stub;
    private ServerInfo info;

    @BeforeEach
    void start() throws Exception {
        stub = new StubServer(0, "1.93"); // a 12.0 server: the loader turns its check-in change packages off
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        info = new ServerInfo();
        info.setDescription("Stand-in " + stub.getPort());
        info.setHost("127.0.0.1");
        info.setPort(stub.getPort());
        Files.copy(Path.of("003_com/Samples/sampledata.zip"), Files.createDirectories(config.resolve("Samples")).resolve("sampledata.zip"));
    }

    @AfterEach
    void stop() throws Exception {
        ServerConnectionsModel.getDefault().disconnectAllServers();
        stub.close();
    }

    /** Logs on through the admin tool's connection model, which the extensions installer asks for the credentials. */
    private Server logOn() {
        CylaVanLogOnContext context = new CylaVanLogOnContext(info, null);
        context.setUserName("Administrator");
        context.setPassword("Administrator");
        return ServerConnectionsModel.getDefault().logOn(context);
    }

    private void load(Server s) throws Throwable {
        CylaVanSamplesLoader.load(s, config.toString() + java.io.File.separator, new ProgressDialog(new java.awt.Frame(), true, 2));
    }

    @Test
    void fillsAnEmptyServer() throws Throwable {
        load(logOn());
        ServerConnectionsModel.getDefault().disconnectAllServers();
        Server s = logOn();
        assertNotNull(Arrays.stream(s.getGroups()).filter(g -> g.getName().equals("Developers")).findFirst().orElse(null));
        s.getAdministration().refresh();
        User u = Arrays.stream(s.getAdministration().getUsers()).filter(x -> x.getName().equals("Sample Developer")).findFirst().orElseThrow();
        assertEquals("developer", u.getLogOnName());
        View v = s.findProject("Sample").getDefaultView();
        Folder docs = v.getRootFolder().getSubFolders()[0];
        assertEquals("Docs", docs.getName());
        File f = (File) docs.getItems(s.getTypes().FILE).toArray(new File[0])[0];
        assertEquals("readme.txt", f.getName());
        assertEquals(u.getID(), f.getCreatedBy().getID());
        assertEquals("Release 1", v.getLabels()[0].getName());
        Trace t = (Trace) v.getTraces().toArray(new Trace[0])[0];
        assertEquals(docs.getID(), t.getSource().getVMID());
        assertEquals(f.getID(), t.getTarget().getVMID());
        assertEquals("Maintenance", v.getDerivedViews()[0].getName());
        Project ext = s.findProject("StarFlow Extensions");
        assertEquals("Initial Configuration", ext.getDefaultView().getLabels()[0].getName());
    }

    /** Sample data holding a second revision of readme.txt: the file takes that revision's values as given. */
    @Test
    void laterFileRevisionKeepsItsValues() throws Throwable {
        Path zip = config.resolve("Samples").resolve("sampledata.zip");
        byte[] old = Files.readAllBytes(zip);
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(old)); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(in.readAllBytes());
                if (e.getName().equals("File"))
                    out.write(("\n{\"id\": 10, \"folderid\": 9, \"revisionnumber\": 1, \"name\": \"readme.txt\", \"description\": \"Read me again\", \"compression\": 0,"
                            + " \"charset\": 1, \"md5\": [-45, 60, -34, 86, -26, -40, -79, -51, 12, -41, -47, -116, -36, -64, 49, 59], \"modifiedtime\": 45003.5, \"modifieduserid\": 5}").getBytes());
            }
        }
        load(logOn());
        ServerConnectionsModel.getDefault().disconnectAllServers();
        Folder docs = logOn().findProject("Sample").getDefaultView().getRootFolder().getSubFolders()[0];
        File f = (File) docs.getItems(docs.getServer().getTypes().FILE).toArray(new File[0])[0];
        assertEquals("Read me again", f.getDescription());
        assertEquals(false, f.isExecutable());
    }

    @Test
    void refusesAServerThatHasAProject() {
        Server s = logOn();
        new Project(s, "Existing", config.toString(), null).update();
        assertThrows(IllegalStateException.class, () -> load(s));
        assertEquals(1, logOn().getProjects().length);
    }

    /** Extensions that the runtime installer adds to the new project: the label of the initial configuration holds them. */
    @Test
    void theInitialConfigurationLabelHoldsTheInstalledExtensions() throws Throwable {
        ByteArrayOutputStream extensions = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(extensions)) {
            out.putNextEntry(new ZipEntry("Projects/"));
            out.putNextEntry(new ZipEntry("Projects/a.tool.xml"));
            out.write("<tool/>".getBytes());
        }
        Path zip = config.resolve("Samples").resolve("sampledata.zip");
        byte[] old = Files.readAllBytes(zip);
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(old)); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(e.getName().equals("CylaVan_Extensions_Samples.zip") ? extensions.toByteArray() : in.readAllBytes());
            }
        }
        load(logOn());
        ServerConnectionsModel.getDefault().disconnectAllServers();
        View tip = logOn().findProject("StarFlow Extensions").getDefaultView();
        View labelled = new View(tip, ViewConfiguration.createFrom(tip.getLabels()[0]));
        assertEquals("a.tool.xml", ((File) labelled.getRootFolder().getItems(tip.getServer().getTypes().FILE).toArray()[0]).getName());
    }
}
