/*
 * Command-line comparison that reads two files as text lines or as byte chunks, runs the shared
 * Differencer over them and prints a diff-style listing on standard output. main walks the
 * arguments, turning dash options into flags and the first two plain arguments into file names,
 * and reports any parsing problem with the usage text instead of comparing. diff opens both files,
 * builds one splitter per side, turns the flags into an options map and hands the differences to
 * DiffTextOutput, whose callbacks read items back from the same splitters. The option table and
 * the usage text are built once in static blocks, and main prints whatever message comes back,
 * where null means the listing was written.
 */
package com.borland.dspspb.diff.tools;

import com.borland.dspspb.diff.Difference;
import com.borland.dspspb.diff.Differencer;
import com.borland.dspspb.diff.LinkedDifference;
import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.diff.engine.rangediff.KeepableContentSplitter;
import com.borland.dspspb.diff.engine.rangediff.binary.BinaryBlock;
import com.borland.dspspb.diff.engine.rangediff.binary.ByteContentSplitter;
import com.borland.dspspb.diff.engine.rangediff.organizers.DiffChangeHandler;
import com.borland.dspspb.diff.readers.TextFileReader;
import com.borland.dspspb.diff.writers.DiffTextOutput;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompareFiles {

  /**
   * Option keys as typed after the leading dash; all keys but BINARY_COMPARE must match exactly,
   * while BINARY_COMPARE may be followed by a chunk size.
   */
  private final static String BINARY_COMPARE = "binary";
  private final static String IGNORE_SPACES = "w";
  private final static String IGNORE_END_OF_LINES = "e";
  private final static String BRIEF = "-brief";
  private final static String CASE_INSENSITIVE = "i";
  private final static String IGNORE_EMPTY_LINES = "B";
  private final static String IGNORE_REGEXP = "I";

  CompareFiles() {
  }

  /**
   * Returns a message for main to print, or null once the listing has been written; main refuses
   * the ignore flags together with binary mode.
   */
  public String diff(String file1, String file2, boolean binaryContent,
                     int chunkSize, boolean ignoreSpaces, boolean ignoreEndOfLines,
                     boolean caseInsensitive, Pattern regexpIgnore, boolean emptyLinesIgnore, boolean brief) {

    InputStream is1 = null;
    InputStream is2 = null;
    String fail = null;

    // Only the names are compared, so the same path given twice is reported without opening any
    // file, while two different paths to one file are still compared.
    if (file1 != null && file2 != null && file1.equals(file2)) {
      return ResourceHelper.getString("diff-engine_i18n", "CompareFiles.FilesAreTehSameMessage", "Files are the same");
    }

    // If opening either file fails, its exception message becomes the returned text and no
    // comparison runs; for a null name that message is the usage text.
    try {
      is1 = createFileStream(file1);
      is2 = createFileStream(file2);
    } catch (Exception e) {
      fail = e.getMessage();
    }
    if (fail != null) return fail;

    // A missing or non-positive size falls back to 1, so -binary alone gives chunkSize 1 and
    // -binary16 gives 16.
    chunkSize = (chunkSize > 0 ? chunkSize : 1);
    // Both splitters are final because the anonymous handler and output provider below read items
    // back from them by index.
    final KeepableContentSplitter left = (binaryContent ? new ByteContentSplitter(is1, chunkSize) : new TextFileReader(new InputStreamReader(is1)));
    final KeepableContentSplitter right = (binaryContent ? new ByteContentSplitter(is2, chunkSize) : new TextFileReader(new InputStreamReader(is2)));

    try {
      Map options = new HashMap();
      // Options are added only for enabled flags; the searcher entry is always set.
      options.put(Differencer.DIFF_SEARCHER, "modified-lcs-searcher-revised4");

      if (ignoreEndOfLines) options.put(Differencer.IGNORE_LINE_ENDINGS, Boolean.TRUE);
      if (ignoreSpaces) {
        // Whitespace handling is delegated: a pattern for any run of whitespace is handed to the
        // Differencer as an ignorable pattern.
        Pattern pattern = Pattern.compile("[\\s]*");
        options.put(Differencer.IGNORABLE_PATTERNS, pattern);
      }
      if (caseInsensitive) {
        options.put(Differencer.CASE_INSENSISTIVE, Boolean.TRUE);
      }
      if (emptyLinesIgnore || regexpIgnore != null) {
        // Slot 0 holds the blank-line matcher and slot 1 the user pattern; a null slot is skipped,
        // so either check can be enabled alone.
        final Matcher[] ignoreMatchers = new Matcher[2];
        if (emptyLinesIgnore) ignoreMatchers[0] = Pattern.compile("[\\s]*").matcher("");
        if (regexpIgnore != null) ignoreMatchers[1] = regexpIgnore.matcher("");
        DiffChangeHandler ignoreDiffs = new DiffChangeHandler() {
          // Returns null only when every deleted left item and every inserted right item is a
          // String fully matched by every enabled matcher; otherwise the change is returned
          // unchanged. With both checks on, a line must pass both, so a line of spaces passes the
          // blank test but fails a pattern such as #.* and the change is kept.
          public DiffChange handle(DiffChange prevDiff, DiffChange current) {
            int j = 0;
            for (; j < current.deleted(); j++) {
              Object o1 = left.get(current.left() + j);
              if (!(o1 instanceof String)) return current;
              for (int i = 0; i < ignoreMatchers.length; i++) {
                if (ignoreMatchers[i] == null) continue;
                // The matchers are reused across calls by resetting them onto each line; matches()
                // needs the whole line to match, so the pattern foo does not cover the line foo
                // bar.
                ignoreMatchers[i].reset((String) o1);
                if (!ignoreMatchers[i].matches()) return current;
              }
            }
            for (j = 0; j < current.inserted(); j++) {
              Object o1 = right.get(current.right() + j);
              if (!(o1 instanceof String)) return current;
              for (int i = 0; i < ignoreMatchers.length; i++) {
                if (ignoreMatchers[i] == null) continue;
                ignoreMatchers[i].reset((String) o1);
                if (!ignoreMatchers[i].matches()) return current;
              }
            }
            return null;
          }
        };
        options.put(Differencer.DIFF_CHANGE_HANDLER, ignoreDiffs);

      }

      LinkedDifference deffs = Differencer.getInstance().findDifferences(left, right, options);
      new DiffTextOutput().output(new DiffTextOutput.OutputContentProvider() {
        public java.lang.String getDiffHeader(Difference d) {
          // With left 4 and right 6: two inserted gives 4a6,2, three deleted gives 4,3d6, and both
          // together give 4,3c6,2.
          if (d.inserted() > 0 && d.deleted() == 0) return
                  d.left() + "a" + d.right() + "," + d.inserted();
          else if (d.inserted() == 0 && d.deleted() > 0) return
                  d.left() + "," + d.deleted() + "d" + d.right();
          else return d.left() + "," + d.deleted() + "c" + d.right() + "," + d.inserted();
        }

        public java.lang.String getDiffDelimiter() {
          return "---";
        }

        public java.lang.String getDiffLine(boolean inRight, int ln, boolean first) {
          // The item is read from the splitter of the requested side, while the prefix is chosen
          // by first alone; binary blocks are printed through their asString form.
          Object content = (inRight ? right : left).get(ln);
          if (content instanceof BinaryBlock) content = ((BinaryBlock) content).asString(0, 16);
          return (first ? "< " : "> ") + content;
        }

      }, deffs, new PrintWriter(System.out), false, brief);

    } catch (OutOfMemoryError e) {
      // Inputs that exhaust the heap during comparison or output come back as a message instead of
      // ending the program.
      return ResourceHelper.getString("diff-engine_i18n", "CompareFiles.TooBigFilesMessage", "Out of memory exception has occurred.");
    }
    return null;
  }


  /**
   * A null name throws a plain Exception carrying the usage text; a missing file rethrows
   * FileNotFoundException, whose message diff returns.
   */
  public InputStream createFileStream(String filename) throws Exception {
    if (filename != null) try {
      return
    new FileInputStream(new File(filename));
    } catch (FileNotFoundException e) {
      throw e;
    }
    else throw new Exception(usageText);
  }


  public static void main(String[] args) {
    String message = null; // means processing was ok

    // Fewer than two arguments cannot hold both file names, so only the usage text is printed.
    if (args == null || args.length < 2) message = usageText;
    else {
      String filename1 = null;
      String filename2 = null;
      boolean binaryCompare = false;
      boolean ignoreSpaces = false;
      boolean ignoreEndOfLines = false;
      boolean caseInsensitive = false;
      boolean emptyLinesIgnore = false;
      boolean brief = false;
      Pattern regexpIgnore = null;
      int chunkSize = 0;
      // leaving this block skips the final processing and reports the message as is
      parsing:
      {
        for (int i = 0; i < args.length; i++) {
          if (args[i].startsWith("-")) {
            // Lookup is by exact key after one leading dash, so the "-brief" key is typed as
            // "--brief"; "binary" may carry a number, as in -binary16.
            String option = args[i].substring(1);
            // For an unknown option the message is set, and break parsing skips both the remaining
            // arguments and the comparison.
            if (!switches.containsKey(option) && !option.startsWith(BINARY_COMPARE)) {
              if (message == null)
                message = MessageFormat.format(ResourceHelper.getString("diff-engine_i18n", "CompareFiles.InvalidOptionError", "Invalid option: {0} \n") + usageText, args[i]);
              break parsing;
            } else if (option.startsWith(BINARY_COMPARE)) {
              binaryCompare = true;
              // Text after binary is parsed as the chunk size, so -binary-5 gives -5, which diff
              // later raises to 1; a non-number sets an error, and the plain break leaves only the
              // loop, so the code after it appends the usage text to the message.
              String differnce = (option.length() > BINARY_COMPARE.length() ? option.substring(BINARY_COMPARE.length()) : null);
              if (differnce != null)
                try {
                  chunkSize = Integer.parseInt(differnce);
                } catch (Exception e) {
                  message = MessageFormat.format(ResourceHelper.getString("diff-engine_i18n", "CompareFiles.NumberIsExpectedError", "Number is expected instead of {0} \n") + usageText, differnce);
                  break;
                }
            } else if (IGNORE_SPACES.equals(option)) ignoreSpaces = true;
            else if (IGNORE_END_OF_LINES.equals(option)) ignoreEndOfLines = true;
            else if (IGNORE_EMPTY_LINES.equals(option)) emptyLinesIgnore = true;
            else if (BRIEF.equals(option)) brief = true;
            else if (CASE_INSENSITIVE.equals(option)) caseInsensitive = true;
            else if (IGNORE_REGEXP.equals(option)) {
              // The pattern is the next argument, which is consumed here; a missing or empty one,
              // or one starting with a dash, is refused rather than compiled.
              String pattern = (++i<args.length ? args[i] : null);
              if (pattern == null || pattern.length()==0 || pattern.charAt(0)=='-') {
                message = MessageFormat.format(ResourceHelper.getString("diff-engine_i18n", "CompareFiles.PatternIsExpectedError", "Pattern is expected after {0} option"), "-" + IGNORE_REGEXP);
                break;
              } else regexpIgnore = Pattern.compile(pattern);
            }
          } else if (filename1 == null)
            filename1 = args[i];
          else if (filename2 == null)
            filename2 = args[i];
          else {
            // A third plain argument is an error, and the usage text is printed alone.
            message = usageText;
            break parsing;
          }
        }

        // A null message here means all arguments parsed; a single file name is not caught here
        // but by createFileStream, which makes diff return the usage text.
        if (message == null) {
          // Text-only ignore options are refused with binary comparison, since the ignore handler
          // keeps every change whose items are not Strings.
          if (binaryCompare && (ignoreSpaces || ignoreEndOfLines || caseInsensitive || emptyLinesIgnore || regexpIgnore != null))
            message = MessageFormat.format(ResourceHelper.getString("diff-engine_i18n", "CompareFiles.InvalidOptionSetError", "Invalid options set\n") + usageText, null);
          else message =
                  new CompareFiles().diff(filename1, filename2, binaryCompare, chunkSize,
                         ignoreSpaces, ignoreEndOfLines,
                         caseInsensitive, regexpIgnore, emptyLinesIgnore, brief);
        } else message += "\n" + usageText;
      }
    }
    // Null means the listing was already written; anything else, including the same-files note, is
    // printed here.
    if (message != null) System.out.println(message);
  }

  /**
   * A TreeMap keeps its keys sorted, so usage lists the options by character order: --brief, -B,
   * -I, -binary, -e, -i, -w. The map must be filled before the usage block below, because static
   * blocks run in text order.
   */
  private static Map switches = new TreeMap();

  static {
    switches.put(BINARY_COMPARE, ResourceHelper.getString("diff-engine_i18n", "CompareFiles.BinaryCompareExplanationText",
                    "Files are treated as binary files; number denotes split size."));

    switches.put(IGNORE_SPACES, ResourceHelper.getString("diff-engine_i18n", "CompareFiles.IgnoreSpacesExplanationText",
                                  "Ignore whitespace."));

    switches.put(IGNORE_END_OF_LINES, ResourceHelper.getString("diff-engine_i18n", "CompareFiles.IgnoreEndOfLineExplanationText",
            "Ignore end-of-lines."));

    switches.put(IGNORE_EMPTY_LINES, ResourceHelper.getString("diff-engine_i18n", "CompareFiles.IgnoreEmptyLinesExplanationText",
            "Ignore changes that just insert or delete blank lines."));

    switches.put(BRIEF, ResourceHelper.getString("diff-engine_i18n", "CompareFiles.BriefReportsExplanationText",
            "Report only whether the files differ, not the details of the differences."));

    switches.put(CASE_INSENSITIVE, ResourceHelper.getString("diff-engine_i18n", "CompareFiles.CaseInsensistiveExplanationText",
            "Ignore changes in case; consider upper- and lower-case letters equivalent."));

    switches.put(IGNORE_REGEXP, ResourceHelper.getString("diff-engine_i18n", "CompareFiles.IgnoreMtchingRegularExporessionExplanationText",
            "Ignore changes that just insert or delete lines that match reg-exp."));
  }

  private static String usageText;
  static {
    // Builds the one-line synopsis from the switch names, adding a number hint after binary and a
    // regexp hint after I, then adds one line per switch with its explanation.
    StringBuffer sb = new StringBuffer(ResourceHelper.getString("diff-engine_i18n", "CompareFiles.UsageTitle", "Usage: CompareFiles ["));
    for (Iterator itor = switches.keySet().iterator(); itor.hasNext();) {
      String switchName = (String) itor.next();
      sb.append("-").append(switchName);
      if (BINARY_COMPARE.equals(switchName)) sb.append(ResourceHelper.getString("diff-engine_i18n", "CompareFiles.TermNumber", "[number]"));
      else if (IGNORE_REGEXP.equals(switchName)) sb.append(ResourceHelper.getString("diff-engine_i18n", "CompareFiles.RegularExpressionTerm", "=regexp"));
      sb.append(" ");
    }
    sb.append(ResourceHelper.getString("diff-engine_i18n", "CompareFiles.UsageTextHead", "] file1 file2 \nOptions:\n"));
    for (Iterator itor = switches.entrySet().iterator(); itor.hasNext();) {
      Map.Entry entry = (Map.Entry) itor.next();
      sb.append("-").append(entry.getKey()).append("\t").append(entry.getValue()).append("\n");
    }
    usageText = sb.toString();
  }

}
