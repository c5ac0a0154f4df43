/*
 * Drives a StubServer over a loopback socket as a client would. call frames each command as a
 * 20-byte message header, a 16-byte packet header and a body of IDs plus parameters, deflated when
 * cur.compact is set. It then reads reply packets until one carries flag 8, inflates the reply if
 * flag 1 is set, and turns flag 0x10000000 into an IllegalStateException. cur must point at the
 * peer whose streams and connect value the next call should use. Each test chains its commands in
 * order: log on, create a project, open a view, add a file, then check it in and out.
 */
package stubs.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Speaks to the stand-in server with the bytes the SDK's command files write (PacketHeader,
 * SendCommandFile, Command.pushCommandHeader, BinaryCommand) at the API level of each client layer:
 * 1.58 for the older layer, 1.74 for com.cylavan.
 */
class StubServerTest {

    /** One client connection: its streams, its client GUID and its open project view. */
    private static final class Peer {
        DataInputStream in;
        OutputStream out;
        final byte[] client = new byte[16];
        int connect;
        /** Whether requests and replies are zlib-compacted, as the client does at a compression level above 0. */
        boolean compact;
    }

    private Peer cur = new Peer();

    /** One command: the raw message header, then the IDs and parameters in one end-of-data packet. */
    private ByteBuffer call(int flag, int service, int cmd, int classID, byte[] params) throws IOException {
        // The low bit is set exactly when the body below is deflated, so the header and the body
        // always agree.
        ByteBuffer h = le(20).putInt(0).putInt(1).putInt(flag | 0x100 | (cur.compact ? 1 : 0)).putInt(0).putInt(0);
        ByteBuffer ids = le(48).putShort((short) 100).put(cur.client).putInt(cur.connect).putInt(service << 16 | classID)
                .putInt(cmd).putDouble(0).putInt(-1);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(ids.array(), 0, ids.position());
        body.write(params);
        if (cur.compact) {
            java.util.zip.Deflater d = new java.util.zip.Deflater(9);
            d.setInput(body.toByteArray());
            d.finish();
            byte[] z = new byte[body.size() + 64];
            int n = d.deflate(z);
            body.reset();
            body.write(z, 0, n);
        }
        OutputStream out = cur.out;
        out.write(h.array());
        out.write(le(16).putInt(0x6E616C41).putInt(body.size()).putInt(body.size()).putInt(8).array());
        body.writeTo(out);
        out.flush();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        int flags;
        do {
            byte[] ph = new byte[16];
            cur.in.readFully(ph);
            ByteBuffer p = ByteBuffer.wrap(ph).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals(0x6E616C41, p.getInt());
            byte[] data = new byte[p.getInt()];
            p.getInt();
            flags = p.getInt();
            cur.in.readFully(data);
            reply.write(data);
        } while ((flags & 8) == 0);
        byte[] data = reply.toByteArray();
        if ((flags & 1) != 0) {
            java.util.zip.Inflater i = new java.util.zip.Inflater();
            i.setInput(data);
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            byte[] buf = new byte[65536];
            try {
                while (!i.finished())
                    plain.write(buf, 0, i.inflate(buf));
            } catch (java.util.zip.DataFormatException e) {
                throw new IOException(e);
            }
            data = plain.toByteArray();
        }
        ByteBuffer r = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if ((flags & 0x10000000) != 0)
            throw new IllegalStateException(str(r) + "/" + str(r) + "/" + r.getInt());
        return r;
    }

    private static ByteBuffer le(int n) {
        return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static String str(ByteBuffer b) {
        byte[] s = new byte[b.getInt()];
        b.get(s);
        return new String(s, StandardCharsets.UTF_8);
    }

    /** Parameters as BinaryCommand writes them: ints, strings (length + UTF-8), blobs, doubles, longs. */
    private static byte[] params(Object... values) {
        ByteBuffer b = le(4096);
        for (Object v : values) {
            if (v instanceof Integer)
                b.putInt((Integer) v);
            else if (v instanceof Double)
                b.putDouble((Double) v);
            else if (v instanceof Long)
                b.putLong((Long) v);
            else if (v instanceof String) {
                byte[] s = ((String) v).getBytes(StandardCharsets.UTF_8);
                b.putInt(s.length).put(s);
            } else {
                byte[] s = (byte[]) v;
                b.putInt(s.length).put(s);
            }
        }
        byte[] r = new byte[b.position()];
        b.flip().get(r);
        return r;
    }

    /** The client's password mangle: 128 bytes of 0xFF, the text XOR its length, the length XOR 0xFF last. */
    private static byte[] mangle(String password) {
        byte[] d = password.getBytes(StandardCharsets.UTF_8), m = new byte[128];
        java.util.Arrays.fill(m, (byte) 0xFF);
        for (int i = 0; i < d.length; i++)
            m[i] = (byte) (d[i] ^ d.length);
        m[127] = (byte) (d.length ^ 0xFF);
        return m;
    }

    private static void skipVariant(ByteBuffer r) {
        switch (r.getInt()) {
            case 1: r.getInt(); break;
            case 2: case 3: case 8: r.getLong(); break;
            case 4: case 5: str(r); break;
            // Case 6 holds a count of 4-byte items, so a count of 3 skips 12 bytes.
            case 6: r.position(4 * r.getInt() + r.position()); break;
            default: break;
        }
    }

    private static byte[] fileAdd(int folder, int namePid, String name, byte[] content) {
        return concat(params(0, -1, folder, 1, namePid, 4, name, "first", 0.0, 101, 0, -1, 0, 0, -1L, (long) content.length,
                content.length), content, params(-1));
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (byte[] p : parts)
            b.writeBytes(p);
        return b.toByteArray();
    }

    /** FILE_CMD_CHECKOUT with an item configuration (type, then a label ID for type 3) and a lock status. */
    private byte[] checkout(int file, int... configAndLock) throws IOException {
        ByteBuffer config = le(12);
        for (int x : configAndLock)
            config.putInt(x);
        ByteBuffer r = call(Integer.MIN_VALUE, 0, 10104, 1, concat(params(file), java.util.Arrays.copyOf(config.array(),
                config.position()), params(0, 0, 0, 1)));
        assertEquals(1, r.getInt());
        assertEquals(-1L, r.getLong());
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int n = r.getInt(); n != -1; n = r.getInt()) {
            byte[] chunk = new byte[n];
            r.get(chunk);
            data.writeBytes(chunk);
        }
        return data.toByteArray();
    }

    @ParameterizedTest
    @ValueSource(strings = {"1.58", "1.74"})
    void logOnCreateProjectViewFolderFileCheckInAndOut(String api) throws Exception {
        StubServer server = new StubServer(0);
        new Thread(server::serve).start();
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), server.getPort())) {
            cur.in = new DataInputStream(s.getInputStream());
            cur.out = s.getOutputStream();
            ByteBuffer r = call(0x10000000, 0, 3, 0, new byte[0]);
            assertEquals(100, r.getInt());
            r.position(r.position() + 16);
            str(r);
            str(r);
            assertEquals("1.74", str(r));
            call(0x10000000, 0, 4, 0, concat(new byte[16], params("host", api, "en", "", "", "app")));
            int login = call(0x10000000, 0, 10, 0, new byte[0]).getInt();
            assertEquals(0, call(0x10000000, 0, 2, 0, new byte[0]).getInt());
            try {
                call(0x10000000, 0, 14, 0, params(login, "administrator", mangle("wrong")));
                throw new AssertionError("wrong password accepted");
            } catch (IllegalStateException e) {
                assertEquals("CStSecurityException/StubServer/10002", e.getMessage());
            }
            r = call(0x10000000, 0, 14, 0, params(login, "administrator", mangle("Administrator"), "administrator", mangle("")));
            int admin = r.getInt();

            r = call(0x01000000, 5, 1160, Catalog.FILE, params(0.0, 3));
            r.getDouble();
            str(r);
            str(r);
            r.getInt();
            int props = r.getInt(), namePid = -1;
            for (int i = 0; i < props; i++) { // Property.MetaData.readGuts with translation flag 3
                r.getInt();
                int id = r.getInt();
                str(r);
                r.getInt();
                if (str(r).equals("Name"))
                    namePid = id;
                r.position(r.position() + 20);
                for (int v = 0; v < 3; v++)
                    skipVariant(r);
                r.getDouble();
                str(r);
                str(r);
                for (int e = r.getInt(); e > 0; e--) {
                    r.getLong();
                    str(r);
                    str(r);
                    r.position(r.position() + 16);
                }
            }
            assertEquals(8, r.remaining());
            assertTrue(namePid > 0);

            r = call(0x40000000, 0, 1011, 0, concat(new byte[16], params("Proj", -1, 0, 1, "a project", 0, 0, 0, "C:/w", 0,
                    "", "", 1, "Proj", 1, 0)));
            cur.connect = r.getInt();
            // getInt(index) reads the count without moving the position, so this skips the count
            // and its 16-byte entries; a count of 2 skips 4 + 32 = 36 bytes.
            r.position(r.position() + 4 + 16 * r.getInt(r.position()));
            int project = r.getInt(), mainView = r.getInt();
            r = call(Integer.MIN_VALUE, 0, 10091, 0, params(0, 0, "Dev", "", -1, "C:/dev", 0, 0, 0, 0));
            int view = r.getInt();
            r = call(0x40000000, 0, 1002, 0, params(project));
            assertArrayEquals(new int[] {2, mainView, view}, new int[] {r.getInt(), r.getInt(), r.getInt()});
            cur.connect = call(1073741824, 0, 1052, 0, concat(new byte[16], params(project, view, 0))).getInt();

            r = call(Integer.MIN_VALUE, 0, 10021, 0, new byte[0]);
            r.getInt();
            int root = r.getInt();
            r = call(Integer.MIN_VALUE, 0, 10023, 0, params(root, "src", "src", "", 1, "src", 1, 0));
            assertEquals(1, r.getInt());
            int folder = r.getInt();

            byte[] v1 = "line one\n".getBytes(StandardCharsets.UTF_8);
            r = call(Integer.MIN_VALUE, 8, 2004, Catalog.FILE, fileAdd(folder, namePid, "a.txt", v1));
            int file = r.getInt();
            r = call(Integer.MIN_VALUE, 8, 2001, Catalog.FILE, params(1, folder));
            assertArrayEquals(new int[] {1, folder, 1, file}, new int[] {r.getInt(), r.getInt(), r.getInt(), r.getInt()});
            assertArrayEquals(v1, checkout(file, 0, 1));
            r = call(Integer.MIN_VALUE, 8, 2002, Catalog.FILE, concat(params(1, namePid, 1, 0.0, 1, file, 0, 0.0)));
            r.getDouble();
            assertArrayEquals(new int[] {1, namePid, 1, 1, 4, file}, new int[] {r.getInt(), r.getInt(), r.getInt(),
                r.getInt(), r.getInt(), r.getInt()});
            assertEquals("a.txt", str(r));
            int label = call(Integer.MIN_VALUE, 0, 10222, 0, params(-1, "L1", "", 0, 0.0, 0, 0, -1)).getInt();

            byte[] v2 = "line two\n".getBytes(StandardCharsets.UTF_8);
            call(Integer.MIN_VALUE, 8, 2004, Catalog.FILE, concat(params(0, file, -1, 0, "second", 0.0, 102, 1, file, file, 1,
                    "1.1", 1, 0, 0, -1, 0, 0, -1L, (long) v2.length, v2.length), v2, params(-1)));
            assertArrayEquals(v2, checkout(file, 0, 3));
            assertArrayEquals(v1, checkout(file, 3, label, 3));
            r = call(Integer.MIN_VALUE, 8, 2006, 1, params(file, 1));
            assertEquals(admin, r.getInt());
            int synopsis = Catalog.CHANGE * 1000 + 34;
            int cr = call(Integer.MIN_VALUE, 8, 2004, Catalog.CHANGE, params(0, -1, root, 1, synopsis, 4, "crash", "", 0.0, 0))
                    .getInt();
            r = call(Integer.MIN_VALUE, 8, 2002, Catalog.CHANGE, params(1, synopsis, 1, 0.0, 1, cr, 0, 0.0));
            r.position(r.position() + 32);
            assertEquals("crash", str(r));
            call(0x40000000, 0, 1021, 0, new byte[0]);
        } finally {
            server.close();
        }
    }

    /** Connects a new peer and logs it on at API 1.74. */
    private Peer logOn(StubServer server, String user, String password) throws IOException {
        cur = new Peer();
        // The first byte of the client GUID is the user name's length (13 for administrator, 3 for
        // bob), so these two peers send different GUIDs.
        cur.client[0] = (byte) user.length();
        Socket s = new Socket(InetAddress.getLoopbackAddress(), server.getPort());
        cur.in = new DataInputStream(s.getInputStream());
        cur.out = s.getOutputStream();
        call(0x10000000, 0, 4, 0, concat(new byte[16], params("host", "1.74", "en", "", "", "app")));
        int login = call(0x10000000, 0, 10, 0, new byte[0]).getInt();
        call(0x10000000, 0, 14, 0, params(login, user, mangle(password), user, mangle("")));
        return cur;
    }

    @Test
    void anExclusiveLockKeepsOtherUsersOutUntilBrokenOverCompactedCommands() throws Exception {
        StubServer server = new StubServer(0);
        new Thread(server::serve).start();
        server.store.account(false, "bob").password = "pw";
        try {
            Peer admin = logOn(server, "administrator", "Administrator");
            ByteBuffer r = call(0x40000000, 0, 1011, 0, concat(new byte[16], params("P", -1, 0, 1, "", 0, 0, 0, "C:/p", 0,
                    "", "", 1, "P", 1, 0)));
            admin.connect = r.getInt();
            r.position(r.position() + 4 + 16 * r.getInt(r.position()));
            int project = r.getInt(), view = r.getInt(), root = call(Integer.MIN_VALUE, 0, 10021, 0, new byte[0]).getInt(4);
            int file = call(Integer.MIN_VALUE, 8, 2004, Catalog.FILE, fileAdd(root, Catalog.FILE * 1000 + 33, "f", new byte[1]))
                    .getInt();
            call(Integer.MIN_VALUE, 8, 2006, 1, params(file, 1));

            Peer bob = logOn(server, "bob", "pw");
            bob.compact = true;
            bob.connect = call(1073741824, 0, 1052, 0, concat(new byte[16], params(project, view, 0))).getInt();
            byte[] checkIn = concat(params(0, file, -1, 0, "", 0.0, 102, 1, file, file, 1, "1.1", 1, 0, 0, -1, 0, 0, -1L, 1L, 1),
                    new byte[1], params(-1));
            for (byte[] p : new byte[][] {params(file, 2), checkIn}) {
                try {
                    // Only the lock parameters are exactly 8 bytes (two ints), so the length picks
                    // command 2006 for them and 2004 for the check-in.
                    call(Integer.MIN_VALUE, 8, p.length == 8 ? 2006 : 2004, Catalog.FILE, p);
                    throw new AssertionError("a locked file was changed");
                } catch (IllegalStateException e) {
                    assertEquals("CStServerException/StubServer/13", e.getMessage());
                }
            }
            r = call(Integer.MIN_VALUE, 8, 2006, 1, params(file, 0x10 | 1));
            assertEquals(server.store.user("bob").id, r.getInt());
        } finally {
            server.close();
        }
    }
}
