/*
 * Loads a file's text through a charset into memory and serves it as a stream, saves text with an
 * optional byte order mark, and copies and compares files. Loading decodes everything up front
 * into char chunks of up to 65535, then returns an InputStream whose read() yields one char per
 * call rather than one byte. When the encoding is unset or starts with "utf", a byte order mark at
 * the start sets the encoding and BOM flag on the AnnotatedFile, and getWriter writes that mark
 * back, so loading and saving through the same AnnotatedFile keeps it. compareFiles checks each
 * file against the next one in a ring.
 */
package com.borland.dspspb.util.io;

import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.misc.ProgressObserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;

public class FileReadWriteHelper
{
    public static boolean canWrite(File file)
    {
        return file.canWrite();
    }

    public static InputStream loadFile(File file, ProgressObserver progress) throws IOException, UnsupportedEncodingException
    {
        return loadFile(file, null, progress);
    }

    public static InputStream loadFile(File file, String encoding, ProgressObserver progress) throws IOException, UnsupportedEncodingException
    {
        // A plain File gets a new wrapper, so the encoding set here does not reach the caller's
        // object; a null file fails on the next line.
        AnnotatedFile aFile = AnnotatedFile.getFile(file);
        // An encoding already set on an AnnotatedFile wins over the argument.
        if (aFile.getEncoding() == null)
            aFile.setEncoding(encoding);
        return loadFile(aFile, progress);
    }

    public static InputStream loadFile(AnnotatedFile file, ProgressObserver progress) throws IOException, UnsupportedEncodingException
    {
        return loadFile(file, progress, false);
    }

    /**
     * allowRewind makes reset on the returned stream replay the text from the start.
     */
    public static InputStream loadFile(AnnotatedFile file, ProgressObserver progress, boolean allowRewind) throws IOException, UnsupportedEncodingException
    {
        FileInputStream fis = new FileInputStream(file);
        // load closes this file stream through its reader once decoding ends.
        return load(fis, file, progress, allowRewind);
    }

    public static InputStream load(InputStream stream, final AnnotatedFile file, final ProgressObserver progress, final boolean allowRewind)
        throws IOException, UnsupportedEncodingException
    {
        final ArrayList chunks = new ArrayList();
        // Each chunk holds at most this many chars; the last one is usually shorter.
        final int CHINK_SIZE = 65535;
        InputStream is = stream;
        InputStreamReader is2 = null;
        String encoding = file.getEncoding();
        try
        {
            // Marks are looked for only when no encoding is set or it names a UTF charset,
            // compared without case; e.g. "ISO-8859-1" is decoded with no sniffing.
            if (encoding == null || encoding.toLowerCase().startsWith("utf"))
            {
                // The sniff needs mark and reset, which BufferedInputStream supports.
                if (!is.markSupported())
                    is = new BufferedInputStream(is);
                String encodingFromContent = getEncodingFromContent(is);
                if (encodingFromContent != null)
                {
                    encoding = encodingFromContent;
                    // setEncoding clears the BOM flag, so the flag is set after it.
                    file.setEncoding(encoding);
                    file.setBOMed(true);
                }
            }
            // With no encoding the platform default charset decodes.
            is2 = encoding == null ? new InputStreamReader(is) : new InputStreamReader(is, encoding);
            char[] charBuffer = new char[CHINK_SIZE];
            // Reading stops at end of input or once progress is cancelled, keeping only what was
            // read so far; a fresh array per pass keeps a stored chunk from being refilled by the
            // next read.
            for (int length = 0; (length = is2.read(charBuffer)) != -1 && (progress == null || !progress.isCancelled()); charBuffer = new char[CHINK_SIZE])
            {
                chunks.add(ArrayHelper.resize(charBuffer, length));
            }
        }
        finally
        {
            // Closing the reader also closes the underlying stream, including the one passed in.
            if (is2 != null)
                is2.close();
        }

        // Each read() returns one decoded char as an int from 0 to 65535, e.g. "é" comes back as
        // 233, so the result is text, not the file's bytes.
        return new InputStream()
        {
            private int index = 0;
            private int chunkIndex = 0;
            private char[] currentChunk;

            public int read() throws IOException
            {
                // Cancelling after loading has finished ends the stream at once.
                if (progress != null && progress.isCancelled())
                    return -1;
                while (currentChunk == null || index >= currentChunk.length)
                {
                    if (chunkIndex >= chunks.size())
                        return -1;
                    // With rewind the chunks stay in the list and chunkIndex walks them; without
                    // it each is removed from the head, chunkIndex stays 0 and text already read
                    // is freed.
                    if (allowRewind)
                        currentChunk = (char[])chunks.get(chunkIndex++);
                    else
                        currentChunk = (char[])chunks.remove(chunkIndex);
                    index = 0;
                }
                return currentChunk[index++];
            }

            public boolean markSupported()
            {
                return allowRewind;
            }

            // No position is kept, so reset always goes back to the start whatever was marked.
            public synchronized void mark(int readlimit)
            {
            }

            public synchronized void reset()
            {
                chunkIndex = 0;
                index = 0;
                // Without rewind the chunks read are dropped, so only the current one can be read again.
                if (allowRewind)
                    currentChunk = null;
            }
        };
    }

    public static void saveFile(File file, String content) throws IOException, UnsupportedEncodingException
    {
        saveFile(file, content, null);
    }

    public static void saveFile(File file, String content, String encoding) throws IOException, UnsupportedEncodingException
    {
        // A new wrapper starts with the BOM flag off, so saves through these overloads never write
        // a mark.
        AnnotatedFile aFile = new AnnotatedFile(file.getAbsolutePath());
        aFile.setEncoding(encoding);
        saveFile(aFile, content);
    }

    public static void saveFile(AnnotatedFile file, String content) throws IOException, UnsupportedEncodingException
    {
        // The cast to Object selects the private overload that handles both kinds of content.
        saveFile(file, (Object)content);
    }

    public static void saveFile(File file, InputStream content) throws IOException, UnsupportedEncodingException
    {
        saveFile(file, content, null);
    }

    public static void saveFile(File file, InputStream content, String encoding) throws IOException, UnsupportedEncodingException
    {
        AnnotatedFile aFile = new AnnotatedFile(file.getAbsolutePath());
        aFile.setEncoding(encoding);
        saveFile(aFile, content);
    }

    public static void saveFile(AnnotatedFile file, InputStream content) throws IOException, UnsupportedEncodingException
    {
        saveFile(file, (Object)content);
    }

    /**
     * content is either a String or an InputStream; any other type fails the String cast.
     */
    private static void saveFile(AnnotatedFile file, Object content) throws IOException, UnsupportedEncodingException
    {
        Writer writer = null;
        try
        {
            writer = getWriter(file);
            if (content instanceof InputStream)
            {
                InputStream is = (InputStream)content;
                // Each int from read() is written as one char, which matches the one-char-per-read
                // stream that load returns.
                for (int c = is.read(); c != -1; c = is.read())
                    writer.write(c);
            }
            else
                writer.write((String)content);
        }
        finally
        {
            // Closing the writer flushes its buffers into the file.
            if (writer != null)
                writer.close();
        }
    }

    public static Writer getWriter(AnnotatedFile file) throws IOException, UnsupportedEncodingException
    {
        String encoding = file.getEncoding();
        // Opening the file truncates any old content before the mark and text are written.
        OutputStream fos = new BufferedOutputStream(new FileOutputStream(file));
        // A mark is written only when an encoding is set, the BOM flag is on and the name matches
        // a key in boms exactly, e.g. "UTF-8" but not "utf-8".
        if (encoding != null && file.isBOMed())
        {
            byte[] bom = getBOM(encoding);
            // The mark goes to the byte stream before the writer exists, so it precedes all
            // encoded text.
            if (bom != null)
                fos.write(bom);
        }
        Writer writer = encoding == null ? new OutputStreamWriter(fos) : new OutputStreamWriter(fos, encoding);
        writer = new BufferedWriter(writer);
        return writer;
    }

    public static boolean copyFiles(File from, File to)
    {
        try
        {
            FileInputStream is = new FileInputStream(from);
            FileOutputStream os = new FileOutputStream(to);
            transferAll(is.getChannel(), os.getChannel());
            is.close();
            os.close();
            return true;
        }
        catch (Exception e)
        {
        }
        // Any failure, including a missing source, gives false instead of an exception.
        return false;
    }

    /**
     * Copies all of from onto to. One transferTo call may move fewer bytes than asked for, so it is
     * repeated until everything is in.
     */
    public static void transferAll(FileChannel from, FileChannel to) throws IOException
    {
        long size = from.size();
        long pos = 0;
        while (pos < size) {
            long n = from.transferTo(pos, size - pos, to);
            // Stops when a call moves nothing, e.g. if the source shrank after its size was taken,
            // rather than looping forever.
            if (n <= 0) break;
            pos += n;
        }
    }

    /**
     * results is both input and output: on entry results[i] true asks to compare file i with the
     * next one, the last wrapping to the first, and on return it stays true only if the two held
     * the same bytes. With files A, B and C all flagged, the pairs are A-B, B-C and C-A.
     */
    public static void compareFiles(File[] files, boolean[] results)
    {
        if (ArrayHelper.isEmpty(files) || results == null)
            return;

        // Arrays of different lengths leave results untouched.
        if (results.length != files.length)
            return;

        int count = files.length;
        for (int i = 0; i < count; i++)
        {
            int next = nextIndex(i, count);
            // Sizes are checked first; a null successor or a different length settles the pair as
            // false without reading.
            if (results[i])
            {
                if (files[next] == null)
                    results[i] = false;
                else if (files[i].length() != files[next].length())
                    results[i] = false;
            }
        }

        // If no pair is left, no file is opened.
        if (ArrayHelper.allFalse(results))
            return;

        ByteBuffer[] buffers = new ByteBuffer[count];
        FileInputStream[] streams = new FileInputStream[count];
        FileChannel[] channels = new FileChannel[count];

        try
        {
            // A file that belongs to two pairs is opened once, tracked by its null slot in
            // streams.
            for (int k = 0; k < count; k++)
            {
                if (results[k])
                {
                    int next = nextIndex(k, count);
                    if (streams[k] == null)
                    {
                        streams[k] = new FileInputStream(files[k]);
                        channels[k] = streams[k].getChannel();
                        // Each open file gets its own 8192-byte buffer.
                        buffers[k] = ByteBuffer.allocate(8192);
                    }
                    if (streams[next] == null)
                    {
                        streams[next] = new FileInputStream(files[next]);
                        channels[next] = streams[next].getChannel();
                        buffers[next] = ByteBuffer.allocate(8192);
                    }
                }
            }

            while (true)
            {

                // Each pass reads one block per open file at most once; read[] stops a file shared
                // by two pairs from being read twice.
                int readBytes[] = new int[count];
                boolean[] read = new boolean[count];
                for (int k = 0; k < count; k++)
                {
                    int next = nextIndex(k, count);
                    if (results[k])
                    {
                        if (!read[k])
                        {
                            readBytes[k] = channels[k].read(buffers[k]);
                            // flip limits the buffer to the bytes just read, so ByteBuffer.equals
                            // compares exactly those.
                            buffers[k].flip();
                            read[k] = true;
                        }
                        if (!read[next])
                        {
                            readBytes[next] = channels[next].read(buffers[next]);
                            buffers[next].flip();
                            read[next] = true;
                        }
                    }
                }
                for (int k = 0; k < count; k++)
                {
                    int next = nextIndex(k, count);
                    // Different counts, such as one file at end (-1) while the other still has
                    // data, mark the pair unequal.
                    if (results[k] && readBytes[k] != readBytes[next])
                        results[k] = false;
                    if (results[k] && readBytes[k] >= 0)
                    {
                        // With two files, pair 1 is B-A, the same as pair 0, so it takes the
                        // result just computed for pair 0 instead of comparing again.
                        if (k == 1 && count == 2)
                            results[k] = results[next];
                        else
                            results[k] = buffers[k].equals(buffers[next]);
                    }
                }
                for (int k = 0; k < count; k++)
                {
                    // clear readies each buffer for the next read.
                    if (buffers[k] != null)
                        buffers[k].clear();
                }
                // The loop ends once every pair still equal has reached end of file.
                boolean eof = true;
                for (int k = 0; k < count; k++)
                {
                    if (results[k] && readBytes[k] >= 0)
                    {
                        eof = false;
                        break;
                    }
                }
                if (eof)
                    break;

                if (ArrayHelper.allFalse(results))
                    break;
            }
        }
        catch (IOException ex)
        {
            // An I/O error stops the comparison and leaves results as far as they got.
            ex.printStackTrace();
        }
        finally
        {
            // Channel and stream are closed separately, each ignoring its own close failure.
            for (int k = 0; k < count; k++)
            {
                if (channels[k] != null)
                {
                    try
                    {
                        channels[k].close();
                    }
                    catch (IOException e)
                    {
                    }
                }
                if (streams[k] != null)
                {
                    try
                    {
                        streams[k].close();
                    }
                    catch (IOException e)
                    {
                    }
                }

            }
        }
    }

    private static int nextIndex(int index, int length)
    {
        // Wraps the last index to 0, e.g. index 2 of 3 gives 0.
        int next = index + 1;
        if (next < length)
            return next;
        return 0;
    }

    public final static String UTF8 = "UTF-8";
    public final static String UTF16LE = "UTF-16LE";
    public final static String UTF16BE = "UTF-16BE";
    public final static String UTF32LE = "UTF-32LE";
    public final static String UTF32BE = "UTF-32BE";
    /**
     * Maps each encoding name above to its byte order mark; lookups match the exact name only.
     */
    public static HashMap boms = new HashMap();

    static
    {
        boms.put(UTF32BE, new byte[]{0x00, 0x00, (byte)0xFE, (byte)0xFF});
        boms.put(UTF32LE, new byte[]{(byte)0xFF, (byte)0xFE, 0x00, 0x00});
        boms.put(UTF16BE, new byte[]{(byte)0xFE, (byte)0xFF});
        boms.put(UTF16LE, new byte[]{(byte)0xFF, (byte)0xFE});
        boms.put(UTF8, new byte[]{(byte)0xEF, (byte)0xBB, (byte)0xBF});
    }

    private static byte[] getBOM(String encoding)
    {
        return (byte[])boms.get(encoding);
    }

    /**
     * Reads up to four bytes one at a time to recognise a UTF-8, UTF-16 or UTF-32 mark. On a match
     * the stream stays just past the mark, so the reader never sees it; with no match it is reset
     * to where it started. The stream must support mark.
     */
    private static String getEncodingFromContent(InputStream is)
    {
        String encoding = null;
        final int BOM_SIZE = 4;
        boolean back = false;
        // Four bytes is the longest mark, so the mark stays valid for the whole scan.
        is.mark(BOM_SIZE);
        try
        {
            byte[] bom = new byte[BOM_SIZE];
            scan:
            for (int i = 0; i < BOM_SIZE; i++)
            {
                is.read(bom, i, 1);
                switch (bom[i])
                {
                    case (byte)0xBB:
                        if (i == 1)
                        {
                            //it's okay
                            continue;
                        }
                        break scan;
                    case (byte)0xBF:
                        if (i == 2)
                        {
                            // UTF-8 is settled at the third byte with back false, leaving the
                            // stream after the three-byte mark.
                            encoding = UTF8;
                            break scan;
                        }
                        break scan;
                    case 0x00:
                        if (i == 1)
                        {
                            if (bom[0] != 0x00)
                                break scan;
                        }
                        else if (i == 2)
                        {
                            // A zero third byte continues only on the UTF-16LE path, where it may
                            // begin the UTF-32LE mark.
                            if (encoding == null)
                                break scan;
                        }
                        else if (i == 3)
                        {
                            // back false overrides the earlier re-mark, so all four bytes are
                            // skipped.
                            encoding = UTF32LE;
                            back = false;
                            break scan;
                        }
                        break;
                    case (byte)0xEF:
                        if (i == 0)
                            continue;
                        break scan;
                    case (byte)0xFE:
                        if (i == 0)
                            continue;
                        else if (i == 1)
                        {
                            if (bom[0] != (byte)0xFF)
                                break scan;
                            else
                            {
                                encoding = UTF16LE;
                                // Re-marking here means that if the four-byte check fails, reset
                                // lands just after the two-byte mark instead of at the start.
                                is.mark(BOM_SIZE - 2);
                                back = true;
                                continue;
                            }
                        }
                        else if (i == 2)
                        {
                            if (bom[1] == 0x00)
                                continue;
                            else
                                break scan;
                        }
                        break scan;
                    case (byte)0xFF:
                        if (i == 0)
                            continue;
                        else if (i == 1)
                        {
                            // This second byte settles UTF-16BE after two bytes; any other second
                            // byte ends the scan with no encoding.
                            if (bom[0] == (byte)0xFE)
                                encoding = UTF16BE;
                        }
                        if (i == 3)
                        {
                            if (bom[2] == (byte)0xFE)
                                encoding = UTF32BE;
                        }
                        break scan;
                    default:
                        break scan;
                }
            }
            if (encoding != null)
            {
                try
                {
                    // A name the runtime has no charset for throws here and is treated as no
                    // match.
                    new String("").getBytes(encoding);
                }
                catch (Exception e)
                {
                    encoding = null;
                }
            }
            if (encoding == null)
                back = true;
            // A failed scan always rewinds to the start; the UTF-16LE case rewinds only to its
            // second mark.
            if (back)
                is.reset();
        }
        catch (Exception e)
        {
        }
        return encoding;
    }

    public static void main(String[] argv)
    {
        try
        {
            byte[] tail = new byte[1];
            byte[] bytes = {};

            // An empty array leaves each slot zero, the scan stops at the third byte with no
            // encoding and the stream is reset, so encoding is null and n is -1; the same holds
            // for each case below.
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            String encoding = getEncodingFromContent(bis);
            int n = bis.read(tail, 0, 1);

            bytes = new byte[]{};
            bis = new ByteArrayInputStream(bytes);
            encoding = getEncodingFromContent(bis);
            n = bis.read(tail, 0, 1);

            bytes = new byte[]{};
            bis = new ByteArrayInputStream(bytes);
            encoding = getEncodingFromContent(bis);
            n = bis.read(tail, 0, 1);

            bytes = new byte[]{};
            bis = new ByteArrayInputStream(bytes);
            encoding = getEncodingFromContent(bis);
            n = bis.read(tail, 0, 1);

            bytes = new byte[]{};
            bis = new ByteArrayInputStream(bytes);
            encoding = getEncodingFromContent(bis);
            n = bis.read(tail, 0, 1);
            int kk = 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
