/*
 * Compares revisions of repository files, or a revision against the local working file, and prints
 * the differences. processCommand registers the options and runs execute. validateArgs records up
 * to two version selectors and the text encoding, setupCommand turns the options into a compare
 * mode and resolves labels, and processFile, called for each file, checks out the needed revisions
 * to temporary files, diffs them as text or as bytes, and deletes the temporary files. filesDiffer
 * builds up across files and lets processCommand turn a clean run into status 2 when DiffErrorCode
 * is set.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.diff.BasicCompare;
import com.caltalix.diff.ColumnMask;
import com.caltalix.diff.ConsoleWriter;
import com.caltalix.diff.DiffException;
import com.caltalix.diff.EditList;
import com.caltalix.diff.ParsedCharSequence;
import com.caltalix.diff.CylaVanDiff;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Keyword;
import com.caltalix.cylavan.KeywordReader;
import com.caltalix.cylavan.Label;
import com.caltalix.util.Assert;
import com.caltalix.util.FileUtils;
import com.caltalix.util.LineReader;
import com.caltalix.util.OLEDate;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

class DiffCommand extends CommonCommand {
    /**
     * One diff engine is reused for every file; setupCommand rebuilds basicCompare from the case,
     * whitespace and column-mask options.
     */
    private CylaVanDiff diffEngine = new CylaVanDiff();
    private BasicCompare basicCompare = null;

    /**
     * Temporary checkouts to delete after each file; tgtTempFile is null when the target is the
     * working file itself, so cleanupTempFiles leaves that file in place.
     */
    private File srcTempFile = null;
    private File tgtTempFile = null;

    /**
     * The files actually compared: the temporary checkout or, for a target with no second
     * selector, the working file.
     */
    private File srcFile = null;
    private File tgtFile = null;

    private String srcHeader = null;
    private String tgtHeader = null;

    /**
     * Version selectors from validateArgs in the order they were found; setupCommand replaces a
     * label string with its Label. Null means the file's current revision for the source and the
     * working file for the target.
     */
    private Object srcSpec = null;
    private Object tgtSpec = null;

    /**
     * Set when any processed file differs and not cleared during a run; processCommand reads it
     * after execute returns.
     */
    private boolean filesDiffer = false;

    private boolean eolEnabled = false;
    /**
     * validateArgs always sets both encodings to the same value.
     */
    private String srcEncoding;
    private String tgtEncoding;

    String getUsageExtra() {
        return Messages.format(Messages.DIFF_DESCRIPTION);
    }

    String getCommandClassName() {
        return "diff"; // $NON-NLS-1$
    }

    boolean usesDefaultFileSpec() {
        return true;
    }

    boolean isLocal() {
        return false;
    }

    boolean isServer() {
        return true;
    }

    boolean allowsNoFiles() {
        return false;
    }

    /**
     * With DiffErrorCode, a successful run (0) becomes 2 when some file differed; 1, 101 and 102
     * pass through unchanged, and any other value raises an internal error before it is returned.
     * Without the option, the result of execute is returned as it is.
     */
    int processCommand(String[] args, Hashtable listeners) throws IOException {
        CommandLineSpec spec = new CreateLabelOptions(true, false);
        Object looseGroup = new Object();
        spec.registerOption(new EolOption("EOLSpecifier")); // $NON-NLS-1$
        spec.registerOption(new CommandLineOption("ALL-whitespace", false, looseGroup)); // $NON-NLS-1$
        spec.registerOption(new CommandLineOption("PVCS-whitespace", false, looseGroup)); // $NON-NLS-1$
        spec.registerOption(new CommandLineOption("UnixDiff-whitespace", false, looseGroup)); // $NON-NLS-1$
        spec.registerOption(new CommandLineOption("IgnoreCase", false)); // $NON-NLS-1$
        spec.registerOption(new ColumnMaskOption("ColumnMask", false)); // $NON-NLS-1$
        spec.registerOption(new IntOption("TabConvert", true, false)); // $NON-NLS-1$
        spec.registerOption(new IntOption("ContextLines", true, false)); // $NON-NLS-1$
        spec.registerOption(new CommandLineOption("HideLineNumbers", false)); // $NON-NLS-1$
        spec.registerOption(new CommandLineOption("HideDiffOutput", false)); // $NON-NLS-1$
        spec.registerOption(new CommandLineOption("DiffErrorCode", false)); // $NON-NLS-1$

        Object onlyOne = null;
        spec.registerOption(new IntOption("VersionNumber", false, 0, 2, onlyOne)); // $NON-NLS-1$
        spec.registerOption(new DateOption("VersionDate", 0, 2, onlyOne)); // $NON-NLS-1$
        spec.registerOption(new CommandLineOption("VersionLabel", 0, 2, onlyOne)); // $NON-NLS-1$
        spec.registerOption(new CommandLineOption("SrcTgtEncoding", false)); //$NON-NLS-1$
        this.setSpec(spec);
        int ret = execute(args);
        if (isDiffErrorCode()) {
            switch (ret) {
                case 0:
                    return filesDiffer ? 2 : 0;
                case 1:
                case 101:
                case 102:
                    return ret;
                default:
                    Assert.internalError("Diff.run(),ret=" + ret); // $NON-NLS-1$
                    return ret;
            }
        } else {
            return ret;
        }
    }

    /**
     * Runs the base validation first, then allows at most two values across VersionNumber,
     * VersionDate and VersionLabel; for example, a version number, a label and a date together
     * give three values and fail. The first value found becomes the source selector and the second
     * the target.
     */
    protected boolean validateArgs(String[] args) {
        if (super.validateArgs(args)) {
            // One or more extra validations:
            Vector chosenOptions = new Vector();
            chosenOptions.addElement(getSpec().findOption(CommandLineOption.lookupShortName("VersionNumber"))); // $NON-NLS-1$
            chosenOptions.addElement(getSpec().findOption(CommandLineOption.lookupShortName("VersionDate"))); // $NON-NLS-1$
            chosenOptions.addElement(getSpec().findOption(CommandLineOption.lookupShortName("VersionLabel"))); // $NON-NLS-1$

            Vector activeOptions = getSpec().getValuesForOptions(chosenOptions);
            if (activeOptions.size() > 2) {
                // Localized message:
                getSpec()
                        .setErrorMessage(
                                Messages.format(Messages.DIFF_TWO_OPTIONS_ALLOWED_ERROR_MSG,
                                        new Object[]{CommandLineOption.optionPrefix, CommandLineOption.lookupShortName("VersionNumber"),
                                                CommandLineOption.optionPrefix, CommandLineOption.lookupShortName("VersionDate"),
                                                CommandLineOption.optionPrefix, CommandLineOption.lookupShortName("VersionLabel")}));
                return false;
            }

            // Reset before assignment so that a later validation never keeps selectors from
            // earlier arguments.
            srcSpec = null;
            tgtSpec = null;

            // With one value, only the source is a checked-out older revision and the working file
            // is the target; with none, both stay null.
            if (activeOptions.size() == 1) {
                srcSpec = activeOptions.elementAt(0);

            } else if (activeOptions.size() == 2) {
                srcSpec = activeOptions.elementAt(0);
                tgtSpec = activeOptions.elementAt(1);
            }
            // The platform default encoding applies to both sides unless SrcTgtEncoding overrides
            // both at once; only srcEncoding is tested because the two are always equal here.
            srcEncoding = System.getProperty("file.encoding"); //$NON-NLS-1$
            tgtEncoding = System.getProperty("file.encoding"); //$NON-NLS-1$
            if (this.hasOption("SrcTgtEncoding")) { //$NON-NLS-1$
                String tEnc = this.getStringOption("SrcTgtEncoding"); //$NON-NLS-1$
                srcEncoding = tEnc;
                tgtEncoding = tEnc;
            }
            if (!isSupportedEncoding(srcEncoding)) {
                getSpec().setErrorMessage(Messages.format(Messages.DIFF_ENCODING_NOT_SUPPORTED_ERROR_MSG, new Object[]{srcEncoding}));
                return false;
            }
            return true;
        }
        return false;
    }

    private boolean isEolEnabled() {
        return eolEnabled;
    }

    private boolean isDiffErrorCode() {
        return hasOption("DiffErrorCode");
    }

    private boolean showDiffOutput() {
        return !hasOption("HideDiffOutput"); // $NON-NLS-1$
    }

    private boolean showLineNumbers() {
        return !hasOption("HideLineNumbers"); // $NON-NLS-1$
    }

    /**
     * When the option is absent, the tab width defaults to 4 and the context lines to -1; both are
     * passed straight to ConsoleWriter.
     */
    private int getTabConvert() {
        return hasOption("TabConvert") ? getIntOption("TabConvert") : 4; // $NON-NLS-1$ //$NON-NLS-2$
    }

    private int getContextLines() {
        return hasOption("ContextLines") ? getIntOption("ContextLines") : -1; // $NON-NLS-1$ //$NON-NLS-2$
    }

    private ColumnMask[] getColumnMasks() {
        return hasOption("ColumnMask") ? (ColumnMask[]) getOptionObject("ColumnMask") : null; // $NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * eolEnabled is reset first, so a run without EOLSpecifier leaves it off. The value off keeps
     * it false, default turns it on without touching the client's EOL setting, and any other value
     * turns it on and sets that value on the client context.
     */
    protected void setupCommand() throws IOException {
        eolEnabled = false;
        if (hasOption("EOLSpecifier")) { // $NON-NLS-1$
            String eolvalue = getStringOption("EOLSpecifier"); // $NON-NLS-1$
            if (eolvalue.equals("off")) { // $NON-NLS-1$
                eolEnabled = false;
            } else {
                eolEnabled = true;
                if (!eolvalue.equals("default")) { // $NON-NLS-1$
                    getServer2().getClientContext().setEOL(eolvalue);
                }
            }
        }

        ColumnMask[] masks = getColumnMasks();
        // IgnoreCase adds the 0x100 bit, and only one whitespace option takes effect, checked in
        // the order PVCS, ALL, UnixDiff; for example, IgnoreCase with PVCS-whitespace gives 0x100
        // | 0x11 = 0x111.
        int mode = 0;
        if (hasOption("IgnoreCase")) { // $NON-NLS-1$
            mode |= 0x100;
        }
        if (hasOption("PVCS-whitespace")) { // $NON-NLS-1$
            mode |= 0x11;
        } else if (hasOption("ALL-whitespace")) { // $NON-NLS-1$
            mode |= 0x15;
        } else if (hasOption("UnixDiff-whitespace")) { // $NON-NLS-1$
            mode |= 0x1a;
        }
        basicCompare = new BasicCompare(mode, masks);

        // A label selector arrives as its name; resolving it here fails the command with an
        // IOException when no such label exists.
        if (srcSpec != null && (srcSpec instanceof String)) {
            String label = (String) srcSpec;
            Label tmp = getLabel(label);
            if (tmp == null) {
                throw new IOException(Messages.format(Messages.DIFF_LABEL_MISSING_ERROR_MSG, new Object[]{label}));
            }
            srcSpec = tmp;
        }

        if (tgtSpec != null && (tgtSpec instanceof String)) {
            String label = (String) tgtSpec;
            Label tmp = getLabel(label);
            if (tmp == null) {
                throw new IOException(Messages.format(Messages.DIFF_LABEL_MISSING_ERROR_MSG, new Object[]{label}));
            }
            tgtSpec = tmp;
        }
    }

    /**
     * These hooks only raise an internal error; this command does its work in processFile.
     */
    void processNotInView(Folder folder, String fileName) throws IOException {
        Assert.internalError("Diff.processLocalFile()");
    }

    void processNoFiles() {
        Assert.internalError("Diff.processNoFiles()");
    }

    String[] getFilePropertyNames() {
        return new String[0];
    }

    /**
     * When the file uses keywords, both sides are parsed with the same blank keywords; otherwise
     * keywords stays null and parseFile skips the KeywordReader.
     */
    void processFile(Folder folder, com.caltalix.cylavan.File f) throws IOException {
        Keyword[] keywords = null;
        if (f.usesKeywords()) {
            keywords = f.getBlankKeywords();
        }
        try {
            prepareFiles(f);
            // A text diff runs only when neither side is binary; if either side is binary, the
            // files are compared byte by byte instead.
            if (!(FileUtils.isBinary(srcFile)) && !(FileUtils.isBinary(tgtFile))) {
                // Parse the text files:
                ParsedCharSequence srcEntities = parseFile(srcFile, keywords, srcEncoding);
                ParsedCharSequence tgtEntities = parseFile(tgtFile, keywords, tgtEncoding);

                // Difference them:
                EditList edits = diffEngine.diff(srcEntities, tgtEntities, basicCompare);
                // Any edit marks the run as differing for DiffErrorCode, even when the output is
                // hidden.
                if (edits.length() != 0) {
                    filesDiffer = true;
                }

                // write output:
                if (showDiffOutput()) {
                    // Each file gets a new writer on System.out that is flushed but not closed, so
                    // standard output stays open for later files.
                    BufferedWriter stdout = new BufferedWriter(new OutputStreamWriter(System.out));
                    stdout.write(srcHeader);
                    stdout.newLine();
                    stdout.write(tgtHeader);
                    stdout.newLine();
                    if (edits.length() == 0) {
                        stdout.write(Messages.format(Messages.DIFF_REVISIONS_ARE_IDENTICAL_MSG));
                        stdout.newLine();
                    } else {
                        ConsoleWriter consWriter = new ConsoleWriter(stdout, showLineNumbers(), getTabConvert(), getContextLines(),
                                srcEntities, tgtEntities);
                        consWriter.write(edits, srcEntities.size(), tgtEntities.size());
                    }
                    stdout.newLine();
                    stdout.flush();
                }
            } else {
                // Compare the files byte by byte:
                long differsAt = FileUtils.cmp(srcFile, tgtFile);
                if (differsAt != -1) {
                    filesDiffer = true;
                }

                // write output:
                if (showDiffOutput()) {
                    BufferedWriter stdout = new BufferedWriter(new OutputStreamWriter(System.out));
                    stdout.write(srcHeader);
                    stdout.newLine();
                    stdout.write(tgtHeader);
                    stdout.newLine();
                    if (differsAt == -1) {
                        stdout.write(Messages.format(Messages.DIFF_BINARY_FILES_IDENTICAL_MSG));
                        stdout.newLine();
                    } else {
                        stdout.write(Messages.format(Messages.DIFF_BINARY_FILES_DIFFER_MSG, new Object[]{new Long(differsAt)}));
                    }
                    stdout.newLine();
                    stdout.flush();
                }
            }
        } catch (DiffException e) {
            // A DiffException is reported as an internal error; the finally block deletes the
            // temporary checkouts whether or not the comparison succeeded.
            Assert.internalError("Diff.processOneFile()", e);
        } finally {
            cleanupTempFiles();
        }
    }

    private void cleanupTempFiles() {
        if (srcTempFile != null) {
            srcTempFile.delete();
            srcTempFile = null;
        }
        if (tgtTempFile != null) {
            tgtTempFile.delete();
            tgtTempFile = null;
        }
    }

    private void prepareFiles(com.caltalix.cylavan.File f) throws IOException {
        srcTempFile = null;
        tgtTempFile = null;
        prepareSource(f);
        prepareTarget(f);
    }

    /**
     * The source is always checked out to a fresh temporary name beside the working file;
     * srcTempFile is set before the checkout, so a failed checkout is still cleaned up.
     */
    private void prepareSource(com.caltalix.cylavan.File f) throws IOException {
        String sourceName = createTempName(f.getFullName(), "src"); // $NON-NLS-1$
        srcTempFile = new File(sourceName);
        srcFile = srcTempFile;
        srcHeader = checkoutRevision(srcSpec, sourceName, f);
    }

    /**
     * With no second selector, the target is the working file at its full name and there is no
     * temporary file to delete; otherwise it is checked out like the source, with the tgt suffix.
     */
    private void prepareTarget(com.caltalix.cylavan.File f) throws IOException {
        if (tgtSpec == null) {
            // Use the member:
            tgtTempFile = null;
            tgtFile = new File(f.getFullName());
            // Localized message:
            tgtHeader = Messages.format(Messages.DIFF_TARGET_DISPLAY,
                    new Object[]{f.getName()});
        } else {
            String targetName = createTempName(f.getFullName(), "tgt"); // $NON-NLS-1$
            tgtTempFile = new File(targetName);
            tgtFile = tgtTempFile;
            tgtHeader = checkoutRevision(tgtSpec, targetName, f);
        }
    }

    /**
     * Tries the working name plus the extension, then adds .1 through .10; for /w/a.txt and src it
     * tries /w/a.txt.src, then /w/a.txt.src.1, and so on. If all eleven names exist, it throws
     * rather than overwrite one of them.
     */
    private String createTempName(String originalFileName, String extension) throws IOException {
        final int TRY_LIMIT = 10;
        String primeName = originalFileName + "." + extension; // $NON-NLS-1$
        if (!(new File(primeName)).exists()) {
            return primeName;
        }

        String chosenName = null;

        for (int i = 1; i <= TRY_LIMIT; i++) {
            String attemptedName = primeName + "." + i; // $NON-NLS-1$
            if (!(new File(attemptedName)).exists()) {
                chosenName = attemptedName;
                break;
            }
        }
        if (chosenName != null) {
            return chosenName;
        }
        // Localized message:
        throw new IOException(Messages.format(Messages.DIFF_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG,
                new Object[]{primeName}));
    }

    /**
     * Dispatches on the selector's type: null checks out the file's current revision, an Integer
     * looks up that version, a Label looks up the revision it labels, and a Date is converted to
     * an OLEDate to look up the revision as of that time. A lookup that finds nothing throws an
     * IOException naming the file, and any other type is an internal error. The returned header
     * names the file with the checked-out revision's view version and modification time.
     */
    private String checkoutRevision(Object spec, String targetFile, com.caltalix.cylavan.File originalFile) throws IOException {
        com.caltalix.cylavan.File requiredVersion = null;
        if (spec == null) {
            // Use the original file.
            requiredVersion = originalFile;
        } else if (spec instanceof Integer) {
            // A version number was given.
            int version = ((Integer) spec).intValue();
            requiredVersion = (com.caltalix.cylavan.File) originalFile.getFromHistoryByVersion(version);
            if (requiredVersion == null) {
                // Localized message:
                throw new IOException(Messages.format(Messages.DIFF_REVISION_DOES_NOT_EXIST_ERROR_MSG,
                        new Object[]{new Integer(version), originalFile.getName()}));
            }
        } else if (spec instanceof Label) {
            // A label was given.
            Label passedLabel = (Label) spec;
            requiredVersion = (com.caltalix.cylavan.File) originalFile.getFromHistoryByLabelID(passedLabel.getID());
            if (requiredVersion == null) {
                // Localized message:
                throw new IOException(Messages.format(Messages.DIFF_LABEL_NOT_ASSOCIATED_WITH_FILE_ERROR_MSG,
                        new Object[]{passedLabel.getName(), originalFile.getName()}));
            }
        } else if (spec instanceof Date) {
            // A date was given.
            OLEDate oleDate = new OLEDate(((Date) spec).getTime());
            requiredVersion = (com.caltalix.cylavan.File) originalFile.getFromHistoryByDate(oleDate);
            if (requiredVersion == null) {
                // Localized message:
                throw new IOException(Messages.format(Messages.DIFF_NO_REVISION_EXISTS_AS_OF_DATE_ERROR_MSG,
                        new Object[]{originalFile.getName(), new Date(oleDate.getLongValue())}));
            }
        } else {
            Assert.internalError("Diff.checkoutBySpec()," + "specclass=" + spec.getClass().getName()); // $NON-NLS-1$ //$NON-NLS-2$
        }
        requiredVersion.checkoutTo(new File(targetFile), 3, true, isEolEnabled(), false);
        // return a header describing the checked-out revision:
        // localized message:
        return Messages.format(Messages.DIFF_DISPLAY,
                new Object[]{originalFile.getName(), new Integer(requiredVersion.getViewVersion()),
                        new Date(requiredVersion.getModifiedTime().getLongValue())});
    }

    /**
     * Decodes with the given encoding, wraps the reader in a KeywordReader when keywords are
     * given, and builds the ParsedCharSequence; the input stream is closed as soon as the
     * constructor returns, so the sequence must be fully read during construction.
     */
    private ParsedCharSequence parseFile(File tempfile, Keyword[] keywords, String srcTgtEncoding) throws IOException {
        FileInputStream fis = new FileInputStream(tempfile);
        try {
            Reader reader = new InputStreamReader(fis, srcTgtEncoding);
            if (keywords != null) {
                reader = new KeywordReader(new LineReader(reader), keywords, false, null);
            }
            BufferedReader src = new BufferedReader(reader);
            ParsedCharSequence parsedSrc = new ParsedCharSequence(src);
            return parsedSrc;
        } finally {
            fis.close();
        }
    }

    /**
     * Probes the encoding by building a reader over an empty byte array; any Throwable, such as
     * one raised for an unknown encoding name, gives false.
     */
    private boolean isSupportedEncoding(String srcTgtEncoding) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(new byte[0]);
            @SuppressWarnings("unused")
            InputStreamReader isr = new InputStreamReader(bais, srcTgtEncoding);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
