package com.cylavan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/** The SDK's jobs through the public com.cylavan API against the server stand-in, one server for all. */
class SdkJobsTest {

    @TempDir
    static Path tmp;
    static StubServer stub;
    static Server server;
    static View view;

    @BeforeAll
    static void logOnAndCreateAProject() throws Exception {
        stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        server = new Server("localhost", stub.getPort());
        server.logOn("Administrator", "Administrator");
        Project p = new Project(server, "Demo", tmp.resolve("root").toString(), null);
        p.update();
        view = p.getDefaultView();
    }

    @AfterAll
    static void stop() throws Exception {
        stub.close();
    }

    /** Adds a file of the given text to a folder, through a working file as the clients do. */
    static File add(Folder folder, String name, String text) throws Exception {
        Path working = Files.createDirectories(Path.of(folder.getPath())).resolve(name);
        Files.write(working, text.getBytes(StandardCharsets.UTF_8));
        File f = (File) server.getTypes().FILE.createItem(folder);
        f.setName(name);
        f.setDescription("first");
        CheckinManager cm = view.createCheckinManager();
        cm.checkinFrom(f, working.toFile());
        cm.commit();
        return f;
    }

    static String[] names(ViewMemberCollection items) {
        Object[] a = items.toArray();
        String[] n = new String[a.length];
        for (int i = 0; i < a.length; i++)
            n[i] = ((File) a[i]).getName();
        java.util.Arrays.sort(n);
        return n;
    }

    @Test
    void addAFileAndListFiles() throws Exception {
        Folder root = view.getRootFolder();
        add(root, "a.txt", "one");
        assertArrayEquals(new String[] {"a.txt"}, names(root.getItems(server.getTypes().FILE)));
        // a fresh session sees the same
        Server other = new Server("localhost", stub.getPort());
        other.logOn("Administrator", "Administrator");
        Folder r2 = other.getProjects()[0].getDefaultView().getRootFolder();
        assertArrayEquals(new String[] {"a.txt"}, names(r2.getItems(other.getTypes().FILE)));
        assertEquals("first", ((File) r2.getItems(other.getTypes().FILE).toArray()[0]).getDescription());
        other.disconnect();
    }
}
