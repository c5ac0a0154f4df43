/*
 * Writes a chain of linked differences as text. The caller's content provider supplies every
 * header, delimiter and line body; this class only sets their order and line breaks. Each
 * difference gets its header, then its deleted left lines, then its inserted right lines.
 */
package com.borland.dspspb.diff.writers;

import com.borland.dspspb.diff.Difference;
import com.borland.dspspb.diff.LinkedDifference;

import java.io.PrintWriter;

public class DiffTextOutput {

    public interface OutputContentProvider {
		String  getDiffHeader(Difference difference);
		String  getDiffDelimiter();
		String  getDiffLine(boolean isRight, int i, boolean inserted);
    }

    public boolean  output(OutputContentProvider provider, LinkedDifference difference, PrintWriter writer) {
        return output(provider, difference, writer, false, false);
    }

    /**
     * Every item is preceded by a line break, so output opens with a newline and ends without one.
     * In brief mode only headers are written. Any exception from the provider or writer returns
     * false; the writer is flushed in all cases and closed only when closeStream is set.
     */
    public boolean  output(OutputContentProvider provider, LinkedDifference difference, PrintWriter writer, boolean closeStream, boolean brief) {
		String  delimiter = provider.getDiffDelimiter();
		try {
	        for (; difference != null; difference = difference.next()) {
				// Print header
				writer.println();
				writer.print(provider.getDiffHeader(difference));
				if (brief) continue;
				// Print removed lines
				for (int i = 0; i < difference.deleted(); i++) {
					writer.println();
					writer.print(provider.getDiffLine(false, difference.left() + i, false));
				}
				// Print inserted lines
				for (int i = 0; i < difference.inserted(); i++) {
					// The delimiter goes only before the first inserted line and only when deleted
					// lines came before it, so a pure insertion or pure deletion shows no
					// separator.
					if (i == 0 && delimiter != null && difference.deleted() > 0) {
						writer.println();
						writer.print(delimiter);
					}
					writer.println();
					writer.print(provider.getDiffLine(true, difference.right() + i, true));
				}
	        }
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			writer.flush();
			if (closeStream) writer.close();
		}
		return true;
	}
}
