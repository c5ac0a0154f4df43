/*
 * Stand-in server (stubs/): the small binary codec of the stand-in for the version-control
 * server. It reads one request the way the SDK's command files write it and writes the reply
 * the way they read it: a raw 20-byte message header, then the parameters in little-endian
 * packets of at most 64 KB, each behind a 16-byte packet header; the reply comes back in packets
 * only, the last one flagged end-of-data, and a failure as exception packets.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Request parsing runs through read. It collects packet payloads until one is flagged end-of-data,
 * inflates them as one stream when the message header is flagged compacted, and wraps the result
 * in an In whose checking mode comes from the check-parameters flag. It then reads the fixed
 * identity fields, so the Request's reader is left just past them. In checking mode, In skips a
 * 4-byte word before each value and Out writes one, with the byte length in the low bits and a
 * type tag in the high bits. Variants travel as an int type code followed by a value whose layout
 * readValue and writeValue set for each code: structs nest further Variants, and Time keeps dates
 * apart from plain doubles. A finished Out body goes to send, which deflates it when asked unless
 * it is empty or an exception, then cuts it into packets of at most 65536 bytes behind 16-byte
 * headers and flags the last one. An empty body still yields one packet that is only a header.
 * exception builds the body used for such a failure reply.
 */
final class Wire {

    static final int SIGNATURE = 0x6E616C41;
    static final int PKT_COMPACTED = 0x01, PKT_ENCRYPTED = 0x02, PKT_END = 0x08, PKT_EXCEPTION = 0x10000000;
    /** Message header flags the stand-in honours. */
    static final int CMD_COMPACTED = 0x01, CMD_CHECKPARAMETERS = 0x10, CMD_STATISTICS = 0x100, CMD_BULK = 0x100000;
    /** Variant type codes. */
    static final int V_UNKNOWN = 0, V_INT32 = 1, V_FLOAT64 = 2, V_TIME = 3, V_TEXT = 4, V_BINARY = 5,
            V_IDARRAY = 6, V_LONG = 8, V_STRUCT = 9;

    private Wire() {
    }

    /** One request: the message header, the IDs and a reader over the parameters. */
    static final class Request {
        int sessionTag, clientTimestamp, flags, keyID;
        short rev;
        byte[] clientID;
        int connectID, componentID, commandID, userID;
        double commandTime;
        In in;

        /** Service part of the component ID (the high 16 bits) and the class ID (the low 16 bits). */
        int service() {
            return componentID >>> 16;
        }

        int classID() {
            return componentID & 0xFFFF;
        }
    }

    /** Reads the next request from the socket, or returns null at a clean end of stream. */
    static Request read(DataInputStream s) throws IOException {
        byte[] head = new byte[20];
        int first = s.read();
        if (first < 0)
            return null;
        head[0] = (byte) first;
        s.readFully(head, 1, 19);
        ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
        Request r = new Request();
        r.sessionTag = h.getInt();
        r.clientTimestamp = h.getInt();
        r.flags = h.getInt();
        r.keyID = h.getInt();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] ph = new byte[16];
        while (true) {
            s.readFully(ph);
            ByteBuffer p = ByteBuffer.wrap(ph).order(ByteOrder.LITTLE_ENDIAN);
            int sig = p.getInt(), size = p.getInt();
            p.getInt();
            int pflags = p.getInt();
            if (sig != SIGNATURE || size < 0 || size > 65536)
                throw new IOException("bad packet header");
            if ((pflags & PKT_ENCRYPTED) != 0)
                throw new IOException("encrypted packets are not supported");
            byte[] data = new byte[size];
            s.readFully(data);
            body.write(data);
            if ((pflags & PKT_END) != 0)
                break;
        }
        byte[] data = body.toByteArray();
        if ((r.flags & CMD_COMPACTED) != 0 && data.length > 0)
            data = inflate(data);
        In in = new In(data, (r.flags & CMD_CHECKPARAMETERS) != 0);
        r.rev = in.readShort();
        r.clientID = in.readGUID();
        r.connectID = in.readInt();
        r.componentID = in.readInt();
        r.commandID = in.readInt();
        r.commandTime = in.readDouble();
        r.userID = in.readInt();
        r.in = in;
        return r;
    }

    /** Parameter reader; each primitive may carry a 4-byte type and length word. */
    static final class In {
        private final ByteBuffer b;
        private final boolean checking;

        In(byte[] data, boolean checking) {
            b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            this.checking = checking;
        }

        private void take(int n) throws IOException {
            if (checking) {
                if (b.remaining() < 4)
                    throw new EOFException("missing parameter");
                b.getInt();
            }
            if (b.remaining() < n)
                throw new EOFException("missing parameter");
        }

        boolean more() {
            return b.hasRemaining();
        }

        /** True when exactly one int parameter is left. */
        boolean oneIntLeft() {
            return b.remaining() == (checking ? 8 : 4);
        }

        short readShort() throws IOException {
            take(2);
            return b.getShort();
        }

        int readInt() throws IOException {
            take(4);
            return b.getInt();
        }

        long readLong() throws IOException {
            take(8);
            return b.getLong();
        }

        double readDouble() throws IOException {
            take(8);
            return b.getDouble();
        }

        boolean readBoolean() throws IOException {
            return readInt() != 0;
        }

        byte[] readRaw(int n) throws IOException {
            byte[] v = new byte[n];
            if (n > 0) {
                take(n);
                b.get(v);
            }
            return v;
        }

        String readString() throws IOException {
            int n = readInt();
            return n <= 0 ? "" : new String(readRaw(n), StandardCharsets.UTF_8);
        }

        byte[] readBlob() throws IOException {
            return readRaw(readInt());
        }

        byte[] readGUID() throws IOException {
            byte[] g = new byte[16];
            take(4);
            b.get(g, 0, 4);
            take(2);
            b.get(g, 4, 2);
            take(2);
            b.get(g, 6, 2);
            take(8);
            b.get(g, 8, 8);
            return g;
        }

        int[] readIntArray() throws IOException {
            int[] v = new int[readInt()];
            for (int i = 0; i < v.length; i++)
                v[i] = readInt();
            return v;
        }

        String[] readStringArray() throws IOException {
            String[] v = new String[readInt()];
            for (int i = 0; i < v.length; i++)
                v[i] = readString();
            return v;
        }

        /** A Variant: its type code, then its value. */
        Object readVariant() throws IOException {
            return readValue(readInt());
        }

        Object readValue(int type) throws IOException {
            switch (type) {
                case V_INT32: return readInt();
                case V_FLOAT64: return readDouble();
                case V_TIME: return new Time(readDouble());
                case V_TEXT: return readString();
                case V_BINARY: return readBlob();
                case V_IDARRAY: return readIntArray();
                case V_LONG: return readLong();
                case V_STRUCT: {
                    Object[] v = new Object[readInt()];
                    for (int i = 0; i < v.length; i++)
                        v[i] = readVariant();
                    return v;
                }
                default: return null;
            }
        }

        /** A file stream as writeFileStream sends it: optional long markers, then int-sized chunks up to -1. */
        byte[] readFileStream(boolean withLength) throws IOException {
            long lead = readLong();
            if (lead == -1 && withLength)
                readLong();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (lead != -1) {
                out.write(readRaw((int) lead));
                return out.toByteArray();
            }
            for (int n = readInt(); n != -1; n = readInt())
                out.write(readRaw(n));
            return out.toByteArray();
        }
    }

    /** An OLE automation date, kept apart from plain doubles so Variants keep their type. */
    static final class Time {
        final double value;

        Time(double value) {
            this.value = value;
        }

        static Time now() {
            return new Time(System.currentTimeMillis() / 86400000.0 + 25569.0);
        }
    }

    /** Reply writer. */
    static final class Out {
        private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        private final boolean checking;
        private final byte[] tmp = new byte[8];

        Out(boolean checking) {
            this.checking = checking;
        }

        private void put(byte[] v, int off, int n, int type) {
            if (checking)
                le(n & 0x00FFFFFF | type, 4);
            buf.write(v, off, n);
        }

        private void le(long v, int n) {
            for (int i = 0; i < n; i++)
                tmp[i] = (byte) (v >>> (8 * i));
            buf.write(tmp, 0, n);
        }

        private Out prim(long v, int n, int type) {
            if (checking)
                le(n | type, 4);
            le(v, n);
            return this;
        }

        Out writeShort(int v) {
            return prim(v, 2, 0x11000000);
        }

        Out writeInt(int v) {
            return prim(v, 4, 0x21000000);
        }

        Out writeLong(long v) {
            return prim(v, 8, 0x61000000);
        }

        Out writeDouble(double v) {
            return prim(Double.doubleToLongBits(v), 8, 0x40000000);
        }

        Out writeBoolean(boolean v) {
            return writeInt(v ? 1 : 0);
        }

        Out writeRaw(byte[] v) {
            if (v.length > 0)
                put(v, 0, v.length, 0x50000000);
            return this;
        }

        Out writeBlob(byte[] v) {
            writeInt(v.length);
            return writeRaw(v);
        }

        Out writeString(String s) {
            return writeBlob((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
        }

        Out writeGUID(byte[] g) {
            put(g, 0, 4, 0x22000000);
            put(g, 4, 2, 0x12000000);
            put(g, 6, 2, 0x12000000);
            return put8(g);
        }

        private Out put8(byte[] g) {
            put(g, 8, 8, 0x50000000);
            return this;
        }

        Out writeLocale(Locale l) {
            return writeString(l.getLanguage()).writeString(l.getCountry()).writeString(l.getVariant());
        }

        Out writeIntArray(int[] v) {
            writeInt(v.length);
            for (int x : v)
                writeInt(x);
            return this;
        }

        /** The value alone, in the form of the given Variant type. */
        Out writeValue(int type, Object v) {
            switch (type) {
                case V_INT32: return writeInt(v instanceof Number ? ((Number) v).intValue() : v instanceof Boolean && (Boolean) v ? 1 : 0);
                case V_FLOAT64: return writeDouble(v instanceof Number ? ((Number) v).doubleValue() : 0);
                case V_TIME: return writeDouble(v instanceof Time ? ((Time) v).value : 0);
                case V_TEXT: return writeString(v instanceof String ? (String) v : "");
                case V_BINARY: return writeBlob(v instanceof byte[] ? (byte[]) v : new byte[0]);
                case V_IDARRAY: return writeIntArray(v instanceof int[] ? (int[]) v : new int[0]);
                case V_LONG: return writeLong(v instanceof Number ? ((Number) v).longValue() : 0);
                case V_STRUCT: {
                    Object[] a = v instanceof Object[] ? (Object[]) v : new Object[0];
                    writeInt(a.length);
                    for (Object x : a)
                        writeVariant(x);
                    return this;
                }
                default: return this;
            }
        }

        /** A Variant of the given type. */
        Out writeVariantAs(int type, Object v) {
            writeInt(type);
            return writeValue(type, v);
        }

        /** A Variant with the type that its Java value implies. */
        Out writeVariant(Object v) {
            int t = typeOf(v);
            writeInt(t);
            return writeValue(t, v);
        }

        static int typeOf(Object v) {
            if (v instanceof Integer || v instanceof Boolean) return V_INT32;
            if (v instanceof Double) return V_FLOAT64;
            if (v instanceof Time) return V_TIME;
            if (v instanceof String) return V_TEXT;
            if (v instanceof byte[]) return V_BINARY;
            if (v instanceof int[]) return V_IDARRAY;
            if (v instanceof Long) return V_LONG;
            if (v instanceof Object[]) return V_STRUCT;
            return V_UNKNOWN;
        }

        /** File contents in the chunked form the client's chunk reader takes: -1, chunks, -1. */
        Out writeChunks(byte[] data) {
            writeLong(-1);
            for (int off = 0; off < data.length; off += 65536) {
                int n = Math.min(65536, data.length - off);
                writeInt(n);
                put(data, off, n, 0x50000000);
            }
            return writeInt(-1);
        }

        byte[] bytes() {
            return buf.toByteArray();
        }
    }

    /** The parameters of a compacted request: one zlib stream over all its packets. */
    private static byte[] inflate(byte[] data) throws IOException {
        Inflater inf = new Inflater();
        inf.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        try {
            while (!inf.finished()) {
                int n = inf.inflate(buf);
                if (n == 0 && (inf.needsInput() || inf.needsDictionary()))
                    throw new IOException("truncated compacted request");
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IOException(e);
        } finally {
            inf.end();
        }
        return out.toByteArray();
    }

    /**
     * Sends a reply body in packets, the last one flagged end-of-data. A reply to a compacted
     * request is compacted too (one zlib stream), except an exception or an empty reply.
     */
    static void send(OutputStream s, byte[] body, boolean exception, boolean compact) throws IOException {
        compact &= !exception && body.length > 0;
        if (compact) {
            Deflater def = new Deflater(Deflater.BEST_COMPRESSION);
            def.setInput(body);
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[65536];
            while (!def.finished())
                z.write(buf, 0, def.deflate(buf));
            def.end();
            body = z.toByteArray();
        }
        int off = 0;
        do {
            int n = Math.min(65536, body.length - off);
            int flags = (off + n >= body.length ? PKT_END : 0) | (exception ? PKT_EXCEPTION : 0) | (compact ? PKT_COMPACTED : 0);
            ByteBuffer h = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            h.putInt(SIGNATURE).putInt(n).putInt(n).putInt(flags);
            s.write(h.array());
            s.write(body, off, n);
            off += n;
        } while (off < body.length);
        s.flush();
    }

    /** The body of an exception packet: component, method, code, comms flag, severity, time, text, no extra data. */
    static byte[] exception(boolean checking, String component, String method, int code, String text) {
        Out o = new Out(checking);
        o.writeString(component).writeString(method).writeInt(code).writeBoolean(false).writeInt(2)
                .writeDouble(Time.now().value).writeString(text).writeInt(0);
        return o.bytes();
    }
}
