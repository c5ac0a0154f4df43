package com.borland.cylavan.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/** The older SDK layer's jobs against the server stand-in: log on, project, view, folder, file in and out. */
class ServerJobsTest {

    @TempDir
    Path tmp;

    @Test
    void logOnCreateAProjectAViewAFolderAndCheckAFileInAndOut() throws Exception {
        StubServer stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        try {
            Server wrong = new Server("localhost", stub.getPort());
            assertThrows(LogonException.class, () -> wrong.logOn("Administrator", "wrong"));

            Server server = new Server("localhost", stub.getPort());
            server.logOn("Administrator", "Administrator");
            Project project = new Project(server, "Demo", tmp.resolve("root").toString(), null);
            project.update();
            View main = project.getDefaultView();
            View child = new View(main, "Child", "a child view", tmp.resolve("child").toString());
            child.update();
            Folder folder = new Folder(main.getRootFolder(), "src", "src");
            folder.update();

            byte[] first = {'o', 'n', 'e', '\n', 0, 1, 2};
            Path working = Files.createDirectories(tmp.resolve("root").resolve("src")).resolve("a.bin");
            Files.write(working, first);
            File file = new File(folder);
            file.add(working.toFile(), "a.bin", "a file", "first", Item.LockType.UNLOCKED, false, true);

            // check it out locked, as stcmd co -l does, then in again with new bytes
            CheckoutOptions locked = new CheckoutOptions(main);
            locked.setLockType(Item.LockType.EXCLUSIVE);
            main.createCheckoutManager(locked).checkoutTo(file, working.toFile());
            assertEquals(Item.LockType.EXCLUSIVE, file.getMyLock());
            byte[] second = {'t', 'w', 'o', '\n', 0, 4};
            Files.write(working, second);
            main.createCheckinManager().checkinFrom(file, working.toFile());

            // a fresh session reads back the same tree and the same bytes
            Server other = new Server("localhost", stub.getPort());
            other.logOn("Administrator", "Administrator");
            View view = other.getProjects()[0].getDefaultView();
            assertEquals("Child", view.getDerivedViews()[0].getName());
            Folder src = view.getRootFolder().getSubFolders()[0];
            assertEquals("src", src.getName());
            File read = (File) src.getItems("File")[0];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            view.createCheckoutManager().checkoutTo(read, out);
            assertArrayEquals(second, out.toByteArray());

            // a recycle bin of active items only (deleted folders left on) still lists the file
            RecycleBin bin = view.getRecycleBin();
            bin.setIncludeDeletedItems(false);
            assertEquals("a.bin", ((File) bin.getRootFolder().getSubFolders()[0].getItems("File")[0]).getName());

            // a cache agent that lists one object type caches object property content
            Hashtable values = new Hashtable();
            values.put("PingBytes", 0L);
            values.put("PingTime", 0L);
            values.put("serverguids", server.getRepositoryID().getCanonicalFormat());
            values.put("objecttypes", "syn_file");
            assertTrue(server.newCacheAgent(values).cachesObjectPropertyContent());

            // a link made from a URL alone resolves the URL through an application of its own
            String url = "cylavan://Administrator:Administrator@localhost:" + stub.getPort() + "/Demo/Demo/src/";
            assertEquals("src", ((com.cylavan.Folder) com.cylavan.LinkValue.forURL(url, "src").toCylaVanItem()).getName());
            other.disconnect();
            server.disconnect();
        } finally {
            stub.close();
        }
    }
}
