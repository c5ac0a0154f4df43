/*
 * Builds a line-by-line blame by checking out every revision of a file into memory, oldest first,
 * and carrying each line's revision forward through a text diff against the next revision.
 * computeBlame drives the walk: readLines fetches and splits a revision, createInfo describes it,
 * next merges it into the running BlameSequence, and writePage renders the final sequence as an
 * HTML table in a temporary folder. cancelBlame and computeBlame share the set of cancelled file
 * IDs, and computeBlame checks that set between revisions. The encoding set with setEncoding is
 * used both to decode checked-out content and in the page's file name.
 */
package com.borland.blame;

import com.borland.cylavan.impl.util.Encoding;
import com.borland.dspspb.diff.Differencer;
import com.borland.dspspb.diff.LinkedDifference;
import com.borland.dspspb.diff.engine.rangediff.text.TextContentSplitter;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.ViewMember;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Computes the blame of a file (for each line of its newest revision, the revision that last
 * changed it) from the file's history, and writes it as an HTML page. Pages are kept in a
 * temporary folder, one per revision and encoding, and reused.
 */
public class BlameCache
{
    private java.io.File m_folder;
    private Encoding m_encoding = Encoding.UTF_8;
    /**
     * Synchronized set of file IDs, shared by cancelBlame and computeBlame; a cancel only reaches
     * a running computeBlame when it is made from another thread.
     */
    private Set m_cancelled = Collections.synchronizedSet(new HashSet());

    public BlameCache() throws IOException
    {
        // Each cache gets a fresh temporary directory. deleteOnExit deletes in reverse order of
        // registration, so the pages registered later in computeBlame are removed before their
        // directory.
        m_folder = java.nio.file.Files.createTempDirectory("blame").toFile();
        m_folder.deleteOnExit();
    }

    public void setEncoding(Encoding encoding)
    {
        m_encoding = encoding;
    }

    /** Asks a computation running for the file to stop; it then returns null. */
    public void cancelBlame(File file)
    {
        m_cancelled.add(new Integer(file.getID()));
    }

    /**
     * The HTML page of the file's blame, titled with title; out[0] receives the sequence behind
     * it. Null when cancelled.
     */
    public java.io.File computeBlame(File file, String title, BlameSequence[] out) throws IOException
    {
        Integer key = new Integer(file.getID());
        // A cancel left over from an earlier call is cleared, so only cancels made during this
        // call stop it.
        m_cancelled.remove(key);
        Item[] history = (Item[])file.getHistory().toArray(new Item[0]);
        BlameSequence sequence = null;
        // The history lists the newest revision first.
        for (int i = history.length - 1; i >= 0; i--)
        {
            // remove both tests and consumes the flag, so the next call for the same file runs
            // again.
            if (m_cancelled.remove(key)) return null;
            Item revision = history[i];
            String[] lines = readLines((File)revision);
            BlameInfo info = createInfo(revision);
            // The oldest revision seeds the sequence with all its lines blamed on itself, and next
            // merges in each newer one. With history [r3, r2, r1], r1 seeds it, then r2 and then
            // r3 are merged.
            sequence = sequence == null ? new BlameSequence(lines, info) : next(sequence, lines, info);
        }
        // An empty history still gives an empty sequence and an empty table.
        if (sequence == null) sequence = new BlameSequence(new String[0], null);
        // out[0] is filled before the page is written, so the caller has the sequence even if
        // writing throws.
        out[0] = sequence;
        String name = file.getID() + "_" + file.getDotNotation() + "_" + m_encoding.getName() + ".html";
        // Characters other than letters, digits, '_', '.' and '-' become '_', so
        // "12_1.3_UTF-8.html" is kept as it is. The same file, revision and encoding always give
        // the same name, so a later call overwrites the page.
        java.io.File page = new java.io.File(m_folder, name.replaceAll("[^A-Za-z0-9_.-]", "_"));
        writePage(page, title, sequence);
        page.deleteOnExit();
        return page;
    }

    private String[] readLines(File revision) throws IOException
    {
        CheckoutOptions options = new CheckoutOptions(revision.getView());
        options.setLockType(ViewMember.LockType.UNCHANGED);
        options.setUpdateStatus(false);
        options.setForceCheckout(true);
        CheckoutManager manager = revision.getView().createCheckoutManager();
        manager.setOptions(options);
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        manager.checkoutTo(revision, content);
        manager.commit();
        String text = new String(content.toByteArray(), m_encoding.getName());
        // Empty content gives no lines instead of one empty line. The pattern tries \r\n first, so
        // a CRLF counts as one break, and the -1 limit keeps trailing empty strings: "a\nb\n"
        // gives ["a", "b", ""].
        return text.length() == 0 ? new String[0] : text.split("\r\n|\r|\n", -1);
    }

    private static BlameInfo createInfo(Item revision)
    {
        // A revision without a ModifiedUserID property gets an empty user name.
        Property user = revision.getProperties().find("ModifiedUserID");
        return new BlameInfo(revision.getDotNotation().toString(),
                             user == null ? "" : revision.getDisplayValue(user),
                             revision.getModifiedTime(), revision.getComment());
    }

    /**
     * The sequence of the next revision: lines the differences leave unchanged keep their
     * revision, the others come from the new one.
     */
    static BlameSequence next(BlameSequence previous, String[] lines, BlameInfo info)
    {
        // Both texts are rebuilt with '\n' after every line, so old and new are compared line by
        // line in one line-ending form, whatever endings the checked-out files had.
        StringBuffer oldText = new StringBuffer();
        for (int i = 0; i < previous.size(); i++) oldText.append(previous.getLine(i)).append('\n');
        StringBuffer newText = new StringBuffer();
        for (int i = 0; i < lines.length; i++) newText.append(lines[i]).append('\n');
        LinkedDifference[] diffs = Differencer.getInstance().findDifferences(new TextContentSplitter(oldText.toString()),
            null, new TextContentSplitter(newText.toString()), null, true, true, new HashMap());
        BlameSequence result = new BlameSequence();
        int oldLine = 0;
        int newLine = 0;
        // The loop takes d.right() as the index in lines where a difference starts, and inserted()
        // and deleted() as counts of new and old lines; a null result means no differences. For
        // old [a, b, c] and new [a, x, c], with one difference at 1 that inserts and deletes one
        // line: a keeps its old revision, x gets info, oldLine skips b, and c keeps its old
        // revision.
        for (LinkedDifference d = diffs == null ? null : diffs[0]; d != null; d = d.next())
        {
            // Lines before the difference are unchanged, so the old and new indices move together.
            for (; newLine < d.right(); newLine++, oldLine++) result.add(lines[newLine], previous.getBlameInfo(oldLine));
            for (int k = 0; k < d.inserted(); k++, newLine++) result.add(lines[newLine], info);
            oldLine += d.deleted();
        }
        // Lines after the last difference are unchanged as well.
        for (; newLine < lines.length; newLine++, oldLine++) result.add(lines[newLine], previous.getBlameInfo(oldLine));
        return result;
    }

    private void writePage(java.io.File page, String title, BlameSequence sequence) throws IOException
    {
        // The page is always written in UTF-8, as its meta tag declares, whatever encoding the
        // revisions were decoded with.
        Writer writer = new OutputStreamWriter(new java.io.FileOutputStream(page), "UTF-8");
        try
        {
            writer.write("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><title>");
            writer.write(escape(title));
            writer.write("</title></head><body><table cellspacing=\"0\" cellpadding=\"1\" style=\"font-family: monospace\">\n");
            BlameInfo last = null;
            for (int i = 0; i < sequence.size(); i++)
            {
                BlameInfo info = sequence.getBlameInfo(i);
                writer.write("<tr><td>");
                // The revision is named where a run of its lines starts; its link opens the popup.
                if (info != null && info != last)
                {
                    String key = "tt_" + info.getDotNotation();
                    writer.write("<a href=\"popup:" + escape(key) + "\" popup=\"" + escape(key) + "\">"
                                 + escape(info.getDotNotation()) + "</a>&nbsp;" + escape(info.getUserName()));
                }
                // last is updated on every line, null included, so a revision whose run is broken
                // by another one is named again when its lines resume.
                last = info;
                // Line numbers on the page are 1-based.
                writer.write("</td><td align=\"right\">" + (i + 1) + "</td><td><pre style=\"margin: 0\">"
                             + escape(sequence.getLine(i)) + "</pre></td></tr>\n");
            }
            writer.write("</table></body></html>\n");
        }
        finally
        {
            // Closed in finally so the file is released even when a write fails.
            writer.close();
        }
    }

    private static String escape(String text)
    {
        if (text == null) return "";
        // & is replaced first so that the entities made by the later replacements are not escaped
        // again: "a<b" gives "a&lt;b", not "a&amp;lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
