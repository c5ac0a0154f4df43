/*
 * Installs a project with RuntimeInstaller.run, once from a folder tree and once from each of two
 * ZIP images. Each test runs against a local server started afresh for that test. The tests check
 * the resulting project, its folders and its root files on the server, and check that a second
 * install under the same name fails.
 */
package com.caltalix.cylavan.elite.runtimeinstaller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.caltalix.cylavan.CylaVanFinder;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Project;
import com.caltalix.cylavan.Server;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/** The runtime installer: a new project from a folder, and from a ZIP image, on the stand-in server. */
class RuntimeInstallerTest {

    @TempDir
    Path dir;
    private StubServer stub;
    private Server server;

    @BeforeEach
    void start() throws Exception {
        stub = new StubServer(0);
        // The serve loop runs on its own thread; openServer below connects to the port the server
        // bound.
        new Thread(stub::serve).start();
        server = CylaVanFinder.openServer("Administrator:Administrator@127.0.0.1:" + stub.getPort());
    }

    @AfterEach
    void stop() throws Exception {
        stub.close();
    }

    @Test
    void installsFromFolderThenRefusesSecondInstall() throws Exception {
        Path src = Files.createDirectories(dir.resolve("src/bin"));
        Files.writeString(src.resolve("run.sh"), "echo hi\n");
        SourceContentHandler h = new FileSystemContentHandler(dir.resolve("src").toFile());
        // Installs the content of src, whose only child is bin, as project Runtime with dir/work
        // as its working folder.
        Project p = RuntimeInstaller.run(server, "Runtime", h.iterator(), dir.resolve("work").toString());
        // Looked up as "runtime" although it was created as "Runtime", so findProject is expected
        // to ignore case.
        assertNotNull(RuntimeInstaller.findProject(server, "runtime"));
        assertNotNull(CylaVanFinder.findFolder(p.getDefaultView().getRootFolder(), "bin"));
        // "RUNTIME" clashes with the existing "Runtime" project and must throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class,
            () -> RuntimeInstaller.run(server, "RUNTIME", new FileSystemContentHandler(dir.resolve("src").toFile()).iterator(), "w"));
    }

    @Test
    void installsFromZipImage() throws Exception {
        java.io.File zip = dir.resolve("image.zip").toFile();
        // try-with-resources closes the stream, which finishes the ZIP file before the handler
        // opens it.
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry("image/"));
            z.putNextEntry(new ZipEntry("image/bin/"));
            z.putNextEntry(new ZipEntry("image/bin/run.sh"));
            z.write("echo hi\n".getBytes());
        }
        ZipContentHandler h = new ZipContentHandler(zip);
        Project p = RuntimeInstaller.run(server, "FromZip", h.iterator(), "w");
        // The handler is closed only after run has consumed its iterator.
        h.close();
        assertNotNull(CylaVanFinder.findFolder(p.getDefaultView().getRootFolder(), "bin"));
    }

    @Test
    void installsTopLevelFileBesideTheImageFolder() throws Exception {
        java.io.File zip = dir.resolve("image.zip").toFile();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry("image/"));
            z.putNextEntry(new ZipEntry("image/bin/"));
            // readme.txt sits at the ZIP's top level, beside image/.
            z.putNextEntry(new ZipEntry("readme.txt"));
            z.write("read me\n".getBytes());
        }
        ZipContentHandler h = new ZipContentHandler(zip);
        Project p = RuntimeInstaller.run(server, "WithReadme", h.iterator(), "w");
        h.close();
        // The root folder's first File item should be readme.txt, so a top-level entry lands in
        // the root instead of being dropped.
        assertEquals("readme.txt", ((com.caltalix.cylavan.File) p.getDefaultView().getRootFolder().getItems("File")[0]).getName());
    }
}
