package com.caltalix.cylavan.commandline;

import java.io.IOException;

/**
 * <p>
 * This class implements the "Diff" command.
 */

class DiffCommand
    extends Command2
{

    /**
     * <p>
     * The diff engine used to compare the two revisions.
     */

    private com.caltalix.diff.CylaVanDiff differ = new com.caltalix.diff.CylaVanDiff();

    /**
     * <p>
     * The comparison settings built from the user's options.
     */

    private com.caltalix.diff.BasicCompare comparer = null;

    /**
     * <p>
     * Temporary checkout of the source revision. It is deleted after
     * each file has been compared.
     */

    private java.io.File tempSourceFile = null;

    /**
     * <p>
     * Temporary checkout of the target revision, or null if the local
     * working file is the target. It is deleted after each file has been compared.
     */

    private java.io.File tempTargetFile = null;

    /**
     * <p>
     * After a call to prepareFiles(), this variable refers to the "source file", aka the file shown first in the diff output.
     * It is always a temporary local file.
     */

    private java.io.File sourceFile = null;

    /**
     * <p>
     * After a call to prepareFiles(), this variable refers to the "target file", aka the file shown second in the diff output.
     * It will either be a temporary local file, or it will be the local working file if no target revision was specified.
     */

    private java.io.File targetFile = null;

    /**
     * <p>
     * This is the display name for the source file. It is displayed at the top of the diff output.
     * This field contains null until the tempSourceFile field has been checked out.
     */

    private String sourceDisplayName = null;

    /**
     * <p>
     * This is the display name for the target file. It is displayed at the top of the diff output.
     * This field contains null until the target file has been prepared.
     */

    private String targetDisplayName = null;

    /**
     * <p>
     * The user can specify two revisions to compare. They can either be integers,
     * dates, or labels. They are initialized to null in prepare(). If the user specifies
     * one of the options, then the corresponding variable will be non-null. If the user
     * does not specify either option, then both variables will be null, in which case
     * the working file will be viewed against the latest checked-in version.
     */

    private Object sourceSpec = null;

    /**
     * <p>
     * The user can specify two revisions to compare. They can either be integers,
     * dates, or labels. They are initialized to null in prepare(). If the user specifies
     * one of the options, then the corresponding variable will be non-null. If the user
     * does not specify either option, then both variables will be null, in which case
     * the working file will be viewed against the latest checked-in version.
     */

    private Object targetSpec = null;

    /**
     * <p>
     * During the diffing process, we remember if at least one spot of differences was
     * found, so run() can return a special exit code when the DiffErrorCode option
     * was specified.
     */

    private boolean differencesFound = false;

    /**
     * <p>
     * This flag determines whether our interaction with the server should
     * enable end-of-line marker handling.
     */

    private boolean eolEnabled = false;

    /**
     * <p>
     * This encoding is used when reading from the source file.
     * If the user does not specify an encoding, we use the platform
     * default.
     */

    private String sourceEncoding;

    /**
     * <p>
     * This encoding is used when reading from the target file.
     * If the user does not specify an encoding, we use the platform
     * default.
     */

    private String targetEncoding;


    String getDescription()
    {
        return Messages.getMessage("DIFF_DESCRIPTION");
    }

    String getCommandName()
    {
        return "diff";
    }

    boolean acceptsFiles()
    {
        return true;
    }

    boolean requiresFolder()
    {
        return false;
    }

    boolean requiresConnection()
    {
        return true;
    }

    boolean requiresLogin()
    {
        return false;
    }

    /**
     * When DiffErrorCode is given, a successful run returns 2 if any compared file differed and 0
     * otherwise. Error codes 1, 101 and 102 pass through unchanged, and any other code is an
     * internal error.
     */
    int run(String args[], java.util.Hashtable optionSet)
        throws java.io.IOException
    {
        final CommandLineSpec cmdLine = new CreateOptions(true, false);

        Object group = new Object();
        cmdLine.addOption(new EolOption("EOLSpecifier"));
        cmdLine.addOption(new Option("ALL-whitespace", false, group));
        cmdLine.addOption(new Option("PVCS-whitespace", false, group));
        cmdLine.addOption(new Option("UnixDiff-whitespace", false, group));
        cmdLine.addOption(new Option("IgnoreCase", false));
        cmdLine.addOption(new ColumnMaskOption("ColumnMask", false));
        cmdLine.addOption(new NonNegativeIntegerOption("TabConvert",  true, false));
        cmdLine.addOption(new NonNegativeIntegerOption("ContextLines", true, false));
        cmdLine.addOption(new Option("HideLineNumbers", false));
        cmdLine.addOption(new Option("HideDiffOutput", false));
        cmdLine.addOption(new Option("DiffErrorCode", false));

        // The three revision options share no group, so several may be given together. prepare()
        // caps their combined count at two.
        group = null;
        cmdLine.addOption(new NonNegativeIntegerOption("VersionNumber", false, 0, 2, group));
        cmdLine.addOption(new DateOption("VersionDate",0, 2, group));
        cmdLine.addOption(new Option("VersionLabel", 0, 2, group));
        
        cmdLine.addOption(new Option("SrcTgtEncoding", false));

        applySpec(cmdLine);

        final int ret = parseArguments(args);

        if (isErrorCodeMode() == false)
            return ret;

        switch(ret)
        {
        // differencesFound is set by processOneFile and only read here, after argument parsing has
        // returned.
        case 0:  return differencesFound ? 2 : 0;
        case 1:
        case 101:
        case 102:
            return ret;
        default: com.caltalix.util.Assert.internalError("Diff.run()," + "ret=" + ret);
        }

        return ret;
    }



    protected boolean prepare(String[] args)
    {
        if (super.prepare(args) == true)
        {
            java.util.Vector values = new java.util.Vector();
            values.addElement(getCommandSpec().resolveOption(Option.lookupShortName("VersionNumber")));
            values.addElement(getCommandSpec().resolveOption(Option.lookupShortName("VersionDate")));
            values.addElement(getCommandSpec().resolveOption(Option.lookupShortName("VersionLabel")));

            values = getCommandSpec().filterSetValues(values);

            // Only the revision options the user actually set are expected to remain. With one
            // value it becomes the source and the working file is the target. With two, the first
            // listed (number, then date, then label) is the source. With none, the latest revision
            // is compared against the working file.
            if (values.size() <= 2)
            {
                // Both specs are cleared first, so values from an earlier prepare never leak into
                // this run.
                sourceSpec = targetSpec = null;

                if (values.size() == 1)
                    sourceSpec = values.elementAt(0);
                else if (values.size() == 2)
                {
                    sourceSpec = values.elementAt(0);
                    targetSpec = values.elementAt(1);
                }
            }
            else
            {
                getCommandSpec().printError(Messages.getMessage("DIFF_TWO_OPTIONS_ALLOWED_ERROR_MSG",
                                                                new Object[] { Option.optionPrefix,
                                                                               Option.lookupShortName("VersionNumber"),
                                                                               Option.optionPrefix,
                                                                               Option.lookupShortName("VersionDate"),
                                                                               Option.optionPrefix,
                                                                               Option.lookupShortName("VersionLabel") }));
                return false;
            }
            
            // Use the platform default encoding unless one was specified,
            // and verify that the encoding is supported.

            sourceEncoding = System.getProperty("file.encoding");
            targetEncoding = System.getProperty("file.encoding");

            if (hasOption("SrcTgtEncoding"))
            {
                String srcTgtEnc = getOptionValue("SrcTgtEncoding");
                sourceEncoding = srcTgtEnc;
                targetEncoding = srcTgtEnc;
            }

            // Source and target always carry the same encoding, so checking one covers both. A
            // null file.encoding also fails this check.
            if (!isEncodingSupported(sourceEncoding))
            {
                getCommandSpec().printError(Messages.getMessage("DIFF_ENCODING_NOT_SUPPORTED_ERROR_MSG",
                                                                new Object[] { sourceEncoding }));
                return false;
            }

            return true;
        }

        return false;
    }


    /**
     * Set by configure(); checkoutRevision passes it on every checkout.
     */
    private boolean isEolEnabled()
    {
        return eolEnabled;
    }

    private boolean isErrorCodeMode()
    {
        return hasOption("DiffErrorCode");
    }

    private boolean shouldShowOutput()
    {
        return !hasOption("HideDiffOutput");
    }

    private boolean shouldShowLineNumbers()
    {
        return !hasOption("HideLineNumbers");
    }

    /**
     * Defaults to a tab width of 4 when TabConvert is absent.
     */
    private int getTabWidth()
    {
        return hasOption("TabConvert") ? getIntOption("TabConvert") : 4;
    }

    /**
     * Passes -1 to the console writer when ContextLines is absent.
     */
    private int getContextLines()
    {
        return hasOption("ContextLines") ? getIntOption("ContextLines") : -1;
    }

    private com.caltalix.diff.ColumnMask[] getColumnMask()
    {
        return (hasOption("ColumnMask") ? (com.caltalix.diff.ColumnMask[])getOptionObject("ColumnMask") : null);
    }


    protected void configure()
        throws IOException
    {
        // EOL handling: "off" disables it, "default" enables it without changing the client's EOL
        // setting, and any other value enables it and is passed to the client context as the EOL.
        eolEnabled = false;

        if (hasOption("EOLSpecifier"))
        {
            String EOLString = getOptionValue("EOLSpecifier");

            if (EOLString.equals("off"))
            {
                eolEnabled = false;
            }
            else
            {
                eolEnabled = true;

                if (!EOLString.equals("default"))
                {
                    getServer().getClientContext().setEOL(EOLString);
                }
            }
        }

        com.caltalix.diff.ColumnMask columnmask[] = getColumnMask();

        // This parameter bit-masks the diff mode flags that are set by the user.

        int modeflags = 0;
        // The whitespace options share a group and are tested in this order, so PVCS wins if
        // several are set. For example, IgnoreCase with PVCS-whitespace gives 0x100 | 0x11 =
        // 0x111.
        if (hasOption("IgnoreCase"))
            modeflags |= 0x100;
        if (hasOption("PVCS-whitespace"))
            modeflags |= 0x11;
        else if (hasOption("ALL-whitespace"))
            modeflags |= 0x15;
        else if (hasOption("UnixDiff-whitespace"))
            modeflags |= 0x1a;

        comparer = new com.caltalix.diff.BasicCompare(modeflags, columnmask);

        // If the sourceSpec/targetSpec values are strings then they are label names. 
        // We need to resolve the names into Label objects.
        if (sourceSpec != null && sourceSpec instanceof String)
        {
            // Labels are resolved once per run. Afterwards a spec is an Integer, a Date, a Label
            // or null, which are the only types checkoutRevision accepts. An unknown label name
            // aborts before any file is compared.
            String labelName = (String)sourceSpec;
            com.caltalix.cylavan.Label specLabel = findLabel(labelName);
            if (specLabel == null)
            {
                throw new IOException(Messages.getMessage("DIFF_LABEL_MISSING_ERROR_MSG",
                                                          new Object[] { labelName }));
            }
            sourceSpec = specLabel;
        }
        if (targetSpec != null && targetSpec instanceof String)
        {
            String labelName = (String)targetSpec;
            com.caltalix.cylavan.Label specLabel = findLabel(labelName);
            if (specLabel == null)
            {
                throw new IOException(Messages.getMessage("DIFF_LABEL_MISSING_ERROR_MSG",
                                                          new Object[] { labelName }));
            }
            targetSpec = specLabel;
        }
    }



    /**
     * Reaching this is an internal error, because diff works only on files the server knows about.
     */
    void processLocalFile(com.caltalix.cylavan.Folder folder, String localPath)
        throws java.io.IOException
    {
        com.caltalix.util.Assert.internalError("Diff.processLocalFile()");
    }



    void processNoFile()
    {
        com.caltalix.util.Assert.internalError("Diff.processNoFiles()");
    }


    /**
     * <p>
     * @return Names of options, if any, that this command wants to make as
     * "built-in" options to the superclass's command-line option system.
     */

    String[] getExtraOptionNames()
    {
        return new String[0];
    }

    /**
     * Compares the source and target revisions of one file and prints the result unless
     * HideDiffOutput is set. Temporary checkouts are deleted even when preparing or comparing
     * fails.
     */
    void processOneFile(com.caltalix.cylavan.Folder folder, com.caltalix.cylavan.File file)
        throws java.io.IOException
    {
        com.caltalix.cylavan.Keyword keywords[] = null;


        // if the file has keywords in it, we need a blank keyword sequence, so
        // that we can pass a non-null keywords array.

        if (file.usesKeywords())
        {
            // The same blank keyword set is applied to both sides, so keyword values expand
            // identically and do not show up as differences.
            keywords = file.getBlankKeywords();
        }

        try
        {
            // Checkout the requested revisions from CylaVan, in order to
            // prepare them to be compared.

            prepareFiles(file);

            // Analyze the contents of the two files to be compared. If they
            // are binary we can save some time and computation by choosing
            // to use a byte-by-byte comparison. If not, then use a line-
            // oriented diff to determine the differences.

            if ( com.caltalix.util.FileUtils.isBinary(sourceFile)
              || com.caltalix.util.FileUtils.isBinary(targetFile)
            )
            {
                // If either side looks binary, a byte comparison is used. cmp returns -1 for
                // identical files, otherwise the offset where they first differ.
                long differPoint = com.caltalix.util.FileUtils.cmp(sourceFile, targetFile);

                if (differPoint != -1)
                    differencesFound = true;

                if (shouldShowOutput())
                {
                    java.io.BufferedWriter out = new java.io.BufferedWriter(new java.io.OutputStreamWriter(System.out));
                    out.write(sourceDisplayName);
                    out.newLine();
                    out.write(targetDisplayName);
                    out.newLine();

                    // If the files were identical, then we print a simple message,
                    // and no further output is necessary.

                    if (differPoint == -1)
                    {
                        out.write(Messages.getMessage("DIFF_BINARY_FILES_IDENTICAL_MSG"));
                        out.newLine();
                    }

                    // Otherwise report the offset at which the files differ.

                    else
                    {
                        // No line break follows this message; the newLine after the branch ends
                        // it.
                        out.write(Messages.getMessage("DIFF_BINARY_FILES_DIFFER_MSG",
                                                      new Object[] { new Long(differPoint) }));
                    }

                    out.newLine();
                    out.flush();
                }
            }
            else
            {
                // Read the file contents into parsed character sequences,
                // so the diff analyzer can manipulate the strings easily.

                com.caltalix.diff.ParsedCharSequence sourceSequence = openParsedReader(sourceFile, keywords, sourceEncoding);
                com.caltalix.diff.ParsedCharSequence targetSequence = openParsedReader(targetFile, keywords, targetEncoding);

                // An empty edit list means the two sequences are equal under the comparer's mode
                // flags and column mask.
                final com.caltalix.diff.EditList edits = differ.diff(sourceSequence, targetSequence, comparer);

                // If the edit list has zero length, then the files are identical.

                if (edits.length() != 0)
                    differencesFound = true;

                if (shouldShowOutput())
                {
                    java.io.BufferedWriter out = new java.io.BufferedWriter(new java.io.OutputStreamWriter(System.out));

                    // Print two lines to identify the source and target revisions that
                    // are being compared.

                    out.write(sourceDisplayName);
                    out.newLine();
                    out.write(targetDisplayName);
                    out.newLine();

                    // If the files were identical, then we print a simple message,
                    // and no further output is necessary.

                    if (edits.length() == 0)
                    {
                        out.write(Messages.getMessage("DIFF_REVISIONS_ARE_IDENTICAL_MSG"));
                        out.newLine();
                    }

                    // If not, then we run a diff writer that prints out all
                    // the differences found.

                    else
                    {
                        final int numBeforeLines = sourceSequence.size();
                        final int numAfterLines = targetSequence.size();

                        // The writer receives both sequences and both line counts so it can print
                        // context lines around each edit.
                        final com.caltalix.diff.ConsoleWriter writer = new com.caltalix.diff.ConsoleWriter(out, shouldShowLineNumbers(), getTabWidth(), getContextLines(), sourceSequence, targetSequence);
                        writer.write(edits, numBeforeLines, numAfterLines);
                    }

                    // Put a newline between one diff file and another.

                    out.newLine();
                    out.flush();
                }
            }
        }
        catch (com.caltalix.diff.DiffException e)
        {
            // A DiffException is treated as an internal error. The finally block still removes the
            // temporary files.
            com.caltalix.util.Assert.internalError("Diff.processOneFile()",e);
            return;
        }
        finally
        {
            // Remove any and all temporary files from disk.
            deleteTempFiles();
        }
    }

    /**
     * <p>
     * This function removes all temporary files from disk that was
     * created by the call to prepareFiles() or a call to one of
     * the prepare*File() methods.
     */

    private void deleteTempFiles()
    {
        // tempTargetFile is null when the working file is the target, so the user's working file
        // is never deleted here.
        if (tempSourceFile != null)
        {
            tempSourceFile.delete();
            tempSourceFile = null;
        }

        if (tempTargetFile != null)
        {
            tempTargetFile.delete();
            tempTargetFile = null;
        }
    }

    private void prepareFiles(com.caltalix.cylavan.File file)
        throws IOException
    {
        // Both references are cleared before checkout, so an exception in prepareSourceFile leaves
        // no stale target to delete.
        tempSourceFile = null;
        tempTargetFile = null;

        // Prepare the source file first, then the target file.

        prepareSourceFile(file);
        prepareTargetFile(file);
    }

    /**
     * This method will resolve the version number, date or label,
     * which then becomes the source file of the comparison.
     *
     * @param file a CylaVan file object.
     * @throws IOException There is a generic error of some kind.
     */

    private void prepareSourceFile(com.caltalix.cylavan.File file)
        throws IOException
    {
        // The source is always a temporary checkout next to the working file, named like
        // "foo.bin.src".
        String tempFileName = createTempFileName(file.getFullName(), "src");
        tempSourceFile = new java.io.File(tempFileName);
        sourceFile = tempSourceFile;
        sourceDisplayName = checkoutRevision(sourceSpec, tempFileName, file);
    }

    /**
     * This method will resolve the version number, date or label,
     * which then becomes the target file of the comparison.
     *
     * @param file a CylaVan file object.
     * @throws IOException There is a generic error of some kind.
     */

    private void prepareTargetFile(com.caltalix.cylavan.File file)
        throws IOException
    {
        // With no target spec, the working file itself is read and is left on disk after the
        // comparison.
        if (targetSpec == null)
        {
            // We need to do nothing different, because reading a local file
            // is the default, and we can just open the local file as the
            // target file later. To reflect the fact that we are using the
            // local file anyway, we can leave tempTargetFile as null.

            tempTargetFile = null;
            targetFile = new java.io.File(file.getFullName());
            targetDisplayName = Messages.getMessage("DIFF_TARGET_DISPLAY",
                                                    new Object[] { file.getName() });
        }
        else
        {
            String tempFileName = createTempFileName(file.getFullName(), "tgt");
            tempTargetFile = new java.io.File(tempFileName);
            targetFile = tempTargetFile;
            targetDisplayName = checkoutRevision(targetSpec, tempFileName, file);
        }


    }

    /**
     * <p>
     * This function is used by prepareSourceFile and prepareTargetFile
     * to generate a temporary file name to be used when checking out
     * the revision being diffed.
     *
     * @param stem A fragment to derive the temp name from. Typically the full path of the file being diffed.
     * @param suffix A fragment that is the last part of the temp file name. Typically "src" or "tgt".
     * @throws IOException if a temp file name can't be found, ex: all temp files exist.
     */

    private String createTempFileName(String stem, String suffix)
        throws java.io.IOException
    {
        // At most eleven names are tried: the plain name, then ".1" through ".10". Existence is
        // only checked here and the file is created later by the checkout.
        final int maxLoop = 10;
        String checkName = null;
        String fileName  = null;

        // This block of code puts together the most succinct to-the-point
        // name that represents the temporary file name, and then check if
        // this name is available. If so, we are done and can exit ASAP.

        fileName = stem + "." + suffix;
        checkName = fileName;

        if ((new java.io.File(checkName)).exists())
        {
            checkName = null; // go to the other code block.
        }

        // This block of code is executed only if no suitable temporary
        // file name was selected. This might happen if the ordinary
        // temporary file exists already. When this happens, we enter
        // the following for loop.
        //
        // For example if the file name is foo.bin, then the base name
        // for a temp file is foo.bin.src. The file foo.bin.src already
        // exists on disk, so we try foo.bin.src.1, foo.bin.src.2, etc.,
        // until we find one that is available.

        if (checkName == null)
        {
            for (int i = 1; i <= maxLoop; i += 1)
            {
                checkName = fileName + "." + i;

                if ((new java.io.File(checkName)).exists())
                    checkName = null;
                else
                    break;
            }
        }

        // This block of code gets exectuted if none of the numbered
        // temporary file names were found to be available. Instead of
        // looping forever trying to find one, we gave up after 10 tries.
        //
        // Now we throw an exception because we couldn't find a suitable
        // temporary file name.

        if (checkName == null)
        {
            // Reached only when all eleven candidate names already exist.
            throw new java.io.IOException(Messages.getMessage("DIFF_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG",
                                                              new Object[] { fileName }));
        }

        // We have determined in the previous steps that checkName indeed
        // is an available temporary file name, so we can now return
        // this name as the proper value for use.

        return checkName;
    }

    /**
     * <p>
     * This function retrieves the specified revision of the specified file, in order
     * to prepare for a diff compare.
     *
     * @param spec One of the three revision-specifiers, per the three diff options.
     * @param filename The filename to save a temporary file into.
     * @param file The CylaVan file object to get the specified revision from.
     * @throws IOException if there is a generic I/O error.
     */

    private String checkoutRevision(Object spec, String filename, com.caltalix.cylavan.File file)
        throws java.io.IOException
    {
        com.caltalix.cylavan.File revision = null;

        // A null spec means the file object as given, which is its current revision.
        if (spec == null)
            revision = file;

        else if (spec instanceof Integer)
        {
            int versionNumber = ((Integer)spec).intValue();

            // A version with no matching history entry is reported as missing rather than falling
            // back to another revision.
            revision = (com.caltalix.cylavan.File)file.getFromHistoryByVersion(versionNumber);

            if (revision == null)
            {
                throw new java.io.IOException(Messages.getMessage("DIFF_REVISION_DOES_NOT_EXIST_ERROR_MSG",
                                                                  new Object[] { new Integer(versionNumber),
                                                                                 file.getName() }));
            }
        }

        else if (spec instanceof com.caltalix.cylavan.Label)
        {
            com.caltalix.cylavan.Label label = (com.caltalix.cylavan.Label)spec;
            // A label that exists in the view but was never attached to this file fails here,
            // after configure() has already accepted it.
            revision = (com.caltalix.cylavan.File)file.getFromHistoryByLabelID(label.getID());

            if (revision == null)
            {
                throw new java.io.IOException(Messages.getMessage("DIFF_LABEL_NOT_ASSOCIATED_WITH_FILE_ERROR_MSG",
                                                                  new Object[] { label.getName(),
                                                                                 file.getName() }));
            }
        }

        else if (spec instanceof java.util.Date)
        {
            // The Date is converted to the server's OLEDate form for the history lookup. The error
            // message converts it back to show the date that was used.
            com.caltalix.util.OLEDate date = new com.caltalix.util.OLEDate(((java.util.Date)spec).getTime());

            revision = (com.caltalix.cylavan.File)file.getFromHistoryByDate(date);

            if (revision == null)
            {
                throw new java.io.IOException(Messages.getMessage("DIFF_NO_REVISION_EXISTS_AS_OF_DATE_ERROR_MSG",
                                                                  new Object[] { file.getName(),
                                                                                 new java.util.Date(date.getLongValue()) }));
            }
        }

        else
        {
            // Only Integer, Label, Date or null are expected, because configure() replaces label
            // names with Label objects.
            com.caltalix.util.Assert.internalError("Diff.checkoutBySpec()," +
                                                   "specclass="+spec.getClass().getName());
        }

        // Checkout the requested revision to the supplied local temp file name

        revision.checkoutTo(new java.io.File(filename), 3, true, isEolEnabled(), false);

        // Create the display tag for the checked-out revision.

        return Messages.getMessage("DIFF_DISPLAY",
                                   new Object[] { file.getName(),
                                                  new Integer(revision.getViewVersion()),
                                                  new java.util.Date(revision.getModifiedTime().getLongValue()) });
    }

    /**
     * <p>
     * This method will read from a file, using the specified keywords, and return
     * a parsed character sequence.
     *
     * @param file The file to be read from.
     * @param keywords The keywords to expand in the data.
     * @param encoding The character encoding to use for reading the file.
     * @return The parsed character sequence that was populated with data from the file.
     */

    private com.caltalix.diff.ParsedCharSequence openParsedReader(java.io.File file, com.caltalix.cylavan.Keyword keywords[], String encoding)
        throws IOException
    {
        // Returns a sequence built from the whole file. Keyword expansion, when keywords are
        // given, happens before the data reaches the sequence.
        java.io.Reader reader = null;



        // If keywords are being used, then wrap the input reader in
        // a keyword reader, so that the keywords are expanded before
        // being compared to the target file.

        reader = new java.io.InputStreamReader(new java.io.FileInputStream(file), encoding);
        if (keywords != null)
        {
            // The keyword reader wraps the decoding reader, so bytes are first decoded with the
            // given encoding and then keywords are expanded.
            reader = new com.caltalix.cylavan.KeywordReader(new com.caltalix.util.LineReader(reader), keywords, false, null);
        }
        
        // Create the buffered reader based on whichever reader is currently
        // ready to go.

        reader = new java.io.BufferedReader(reader);

        // The parsed character reads the raw data from the reader, and splits
        // line tags off into a separate offset array, where they can be found
        // quickly and easily.

        return new com.caltalix.diff.ParsedCharSequence(reader);
    }

    
    /**
     * Determine if the supplied encoding is supported, that is,
     * is in the registered set of character encodings for
     * this Java platform. Try to wrap an input stream reader
     * around the supplied encoding. If this works, then
     * the encoding is supported/available.
     *
     * @param encoding A character encoding, e.g.: UTF8, UTF16, ASCII,
     * Cp1252, etc.
     * @return boolean Return true if the encoding appears to be supported.
     */
    
    private boolean isEncodingSupported(String encoding)
    {
        boolean support;
        
        try
        {
            // An empty stream is enough, because the InputStreamReader constructor alone rejects
            // unknown encodings.
            java.io.ByteArrayInputStream dummy =
                new java.io.ByteArrayInputStream(new byte[] { });
            
            java.io.InputStreamReader reader =
                new java.io.InputStreamReader(dummy, encoding);
            
            support = true;
        }
        catch (Throwable t)
        {
            // Any Throwable counts as unsupported, including the NullPointerException thrown for a
            // null encoding name.
            support = false;
        }
        
        return support;
    }
}
