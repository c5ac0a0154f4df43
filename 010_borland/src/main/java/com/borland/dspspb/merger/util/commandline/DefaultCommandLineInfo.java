/*
 * Parses command-line arguments into options, annotated files and messages, all inside the
 * constructor. processArguments walks the arguments once through the nextArgument cursor.
 * Dash-prefixed words become options, taking the following argument as their value when one is
 * required. Other words become files of the form name?caption?encoding, resolved against the start
 * folder. Problems are collected as fail messages rather than thrown. Afterwards, if any argument
 * was an existing folder, plain files are swapped for their parent folders, the result type is
 * chosen from the file count and kinds, and the listener's done is called.
 */
package com.borland.dspspb.merger.util.commandline;

import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.helpers.StringHelper;
import com.borland.dspspb.util.io.AnnotatedFile;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class DefaultCommandLineInfo extends CommandLineInfo {
	
	/**
	 * Value-taking option; relative file names given after it are resolved against its folder.
	 */
	public static final Option START_DIR_OPTION =
        new Option(
                "startdir",
                ResourceHelper.getString("ui_i18n","DefaultCommandLineInfo.DirectoryTerm"/*NOI18N*/, "folder"),
                ResourceHelper.getString(
    					"ui_i18n",
    					"DefaultCommandLineInfo.CommandLineInfoStartDirOption"/*NOI18N*/,
    					"Files are from"));

    /**
     * Shared by all instances. The instance initializer below adds HELP and START_DIR_OPTION on
     * every construction, and the set keeps one of each because options are equal by name.
     */
    private static Set defaultOptions = new LinkedHashSet();
    {
        defaultOptions.add(HELP);
        defaultOptions.add(START_DIR_OPTION);
    }

    private boolean helpRequested = false;
    private Vector failMessages = new Vector();
    private Vector warningMessages = new Vector();
    private ProcessingListener _listener;
    private String[] _arguments;
    private int _currentArgument;
    private ArrayList _files = new ArrayList();
    protected HashMap acceptingOptions = new HashMap();
    /**
     * Option values seen so far, keyed by name; options without a value map to an empty string, so
     * hasOption is true for them.
     */
    protected HashMap _options = new HashMap();
    /**
     * Last argument that resolved to an existing directory; once non-null, the result becomes a
     * folder comparison.
     */
    protected File _dirEncountered = null;
    protected boolean _dirCatched = false;
    /**
     * Starts true and is ANDed per file, so a single non-image file clears it for good.
     */
    protected boolean _imageFiles = true;
    protected boolean _xmlFiles = true;
    private int _type = UNKNOWN_TYPE;
	
    public DefaultCommandLineInfo(String[] arguments, Set options, ProcessingListener listener) {

        // Defaults go in first, so a caller-supplied option with the same name replaces the
        // default entry.
        for (Iterator i = defaultOptions.iterator(); i.hasNext();) {
            Option option = (Option)i.next();
            acceptingOptions.put(option.name, option);
        }
        if (options != null) {
            for (Iterator i = options.iterator(); i.hasNext();) {
                Option option = (Option)i.next();
                acceptingOptions.put(option.name, option);
            }
        }
        _listener = listener;
        _arguments = arguments;
        _currentArgument = 0;

        // Parsing must finish before the folder check and type choice below, since both read
        // _files and _dirEncountered.
        processArguments();

        // if a folder is among the arguments, a tree comparison is opened:
        // plain files are replaced by their parent folders
        boolean warningIssued = false;
        if (_dirEncountered != null) {
        
            ArrayList oldFiles = _files;
            _files = new ArrayList();
            for (Iterator i = oldFiles.iterator(); i.hasNext();) {
                File file = (File)i.next();
                // Only existing regular files are replaced; names that do not exist stay as given.
                // Example: arguments C:\a (a folder) and C:\b\x.txt give files C:\a and C:\b, plus
                // two warnings.
                if (file.exists() && !file.isDirectory()) {

                    // The tree-comparison warning is added once, before the first per-file
                    // replacement warning.
                    if (!warningIssued) {
                        warningIssued = true;
                        String name = _dirEncountered.getPath();
                        warningMessages.add(
                                MessageFormat.format(
                                        ResourceHelper.getString(
                                                "ui_i18n",
                                                "DefaultCommandLineInfo.CommandLineInfoTreeComparisonOpenWarning"/*NOI18N*/,
                                                "Folder \"{0}\" found in parameters: tree comparison will be opened"),
                                            	name));
                    }
                    
                    File parentFile = AnnotatedFile.getFile(file.getParentFile());
                    
                    warningMessages.add(
                            MessageFormat.format(
                                    ResourceHelper.getString(
                                            "ui_i18n",
                                            "DefaultCommandLineInfo.CommandLineInfoFile2FolderReplacementWarning"/*NOI18N*/,
                                            "Instead of \"{0}\", its parent folder will be used"),
                                    file.getAbsolutePath()));
                    file = parentFile;
                }
                _files.add(file);
            }
            oldFiles.clear();
        }

        // Fewer than two files gives UNKNOWN_TYPE; otherwise a folder wins over images. For
        // example, two .png files with no folder give IMAGE_TYPE, while a .png and a .txt give
        // TEXT_FILE_TYPE.
        if (_files.size() <= 1)
            _type = UNKNOWN_TYPE;
        else if (_dirEncountered != null)
            _type = FOLDER_TYPE;
        else if (_imageFiles)
            _type = IMAGE_TYPE;
        else if (_xmlFiles)
            _type = XML_TYPE;
        else
            _type = TEXT_FILE_TYPE;
            
        // done follows all processOption and processFile calls and runs even when fail messages
        // were recorded.
        if (listener != null) {
            listener.done();
        }
    }

    public String[] getFailMessages() {
        return (String[]) this.failMessages
            .toArray(new String[failMessages.size()]);
    }

    public String[] getWarningMessages() {
        return (String[]) this.warningMessages
            .toArray(new String[warningMessages.size()]);
    }
    
    public boolean isHelpRequested() {
        return this.helpRequested;
    }
    
    /**
     * A fixed list of the two defaults, independent of the options passed to the constructor.
     */
    public Option[] getAcceptingOptions() {
        return new Option[] {
                START_DIR_OPTION,
                CommandLineInfo.HELP
        };
    }
    public String getAcceptedFileString() {
        return ResourceHelper.getString(
                "ui_i18n",
                "DefaultCommandLineInfo.CommandLineInfoAcceptedFileStringPattern"/*NOI18N*/,
                "filename[?caption[?encoding]] ...");
    }

    /**
     * Cursor over _arguments; returns null when there are no arguments or all have been consumed,
     * which ends the loop in processArguments.
     */
    private String nextArgument() {
        if (_arguments == null) {
            return null;
        }
        if (_currentArgument == _arguments.length) {
            return null; // no more arguments
        }
        
        return _arguments[_currentArgument++];
    }
    
    private void processArguments() {
        String next = null;
        File userDir = null;
        while((next = nextArgument()) != null) {
            next = next.trim();
            if (next.length() == 0) {
                continue;
            }
            if (next.charAt(0) == OPTIONS_PREFIX.charAt(0)) {
                // A lone "-" yields an empty name and is skipped without a message.
                String optionName = next.substring(1);
                
                if (optionName == null || optionName.length() == 0) {
                    continue;
                }
                
                // Names are lowercased before lookup, so "-HELP" and "-help" both find the help
                // entry.
                optionName = optionName.toLowerCase();

                if (!acceptingOptions.containsKey(optionName)) {
                    failMessages.add(
                            ResourceHelper.getString(
                                    "ui_i18n",
                                    "DefaultCommandLineInfo.CommandLineInfoUnrecognizedOption"/*NOI18N*/,
                                    "Unrecognized option: -")
                            + optionName);
                    continue;
                }
                
                // Help is recorded only as a flag: it is neither stored in _options nor passed to
                // the listener.
                if (HELP.name.equals(optionName) || HELP2.name.equals(optionName)) {
                    helpRequested = true;
                    continue;
                }
                
                Option option = (Option) acceptingOptions.get(optionName);
                String optionValue = "";
                // The value is the next argument. If none remains or it starts with a dash, a fail
                // message is added, and a dash-prefixed argument is pushed back by decrementing
                // the cursor so it is parsed as an option. For example, "-startdir -help" reports
                // the missing folder and still requests help.
                if (option.isValueRequired()) {
                    optionValue = nextArgument();
                    if (optionValue != null) {
                        optionValue = optionValue.trim();
                    }
	                if (optionValue == null || optionValue.startsWith("-")) {
	                    failMessages.add(ResourceHelper.getString(
	                                    "ui_i18n",
	                                    "DefaultCommandLineInfo.CommandLineInfoInvalidOptionValue"/*NOI18N*/,
	                                    "'")
	                            + optionName + "'"/*NOI18N*/
	                            + " there is no option value!");
	                    if (optionValue != null) {
                            --_currentArgument;
                        }
	                    continue;
	                }
                }
            	
                _options.put(optionName, optionValue);

                // A listener exception does not stop parsing; its message becomes a fail message.
                if (_listener != null) {
                    try {
                        _listener.processOption(optionName, optionValue);
                    } catch (Exception e) {
                        failMessages.add(e.getMessage());
                    }
                }

                continue;
            }

            // A bare "/?" without a dash requests help here; with a dash it goes through the
            // option lookup above.
            if (HELP2.name.equals(next)) {
                helpRequested = true;
                continue;
            }

            // relative file names are resolved against the start directory, if given
            String startDir = getOption(START_DIR_OPTION);

            if (startDir != null) {
                userDir = new File(startDir);
                _dirCatched = true;
            }

            String fileName = null;
            String caption = null;
            String encoding = null;
            
            // The index must be above zero, so a leading '?' is not a separator, and such a name
            // then fails isValidFileName because '?' is forbidden. Example: "x.txt?Left?UTF-8"
            // splits into file x.txt, caption Left and encoding UTF-8, while "x.txt?" fails with
            // an empty caption.
            int questionIndex = next.indexOf('?');
            if (questionIndex > 0) {
                fileName = removeQuotes(next.substring(0, questionIndex));
                caption = removeQuotes(next.substring(questionIndex + 1));
                if (StringHelper.isEmpty(caption)) {
                    failMessages.add(
                            MessageFormat.format(
                                    ResourceHelper.getString(
                                            "ui_i18n",
                                            "DefaultCommandLineInfo.CommandLineInfoInvalidCaption"/*NOI18N*/,
                                            "Invalid caption: {0}\nwas extracted from: {1}"),
                                    new Object[] {
                                        caption, next
                                    }));
                    continue;
                }
            } else {
                fileName = removeQuotes(next);
            }

            // The second split works on the caption text, so the encoding is everything after the
            // caption's first inner '?'.
            if (caption != null) {
                questionIndex = caption.indexOf('?');
                if (questionIndex > 0) {
                    encoding = caption.substring(questionIndex + 1);
                    caption = caption.substring(0, questionIndex);
                    if (StringHelper.isEmpty(encoding)) {
                        failMessages.add(
                                MessageFormat.format(
                                        ResourceHelper.getString(
                                                "ui_i18n",
                                                "DefaultCommandLineInfo.CommandLineInfoInvalidEncoding"/*NOI18N*/,
                                                "Invalid encoding: {0}\nwas extracted from: {1}"),
                                        new Object[] {
                                            encoding, next
                                }));
                        continue;
                    }
                }
            }
            
            if (!isValidFileName(fileName)) {
                failMessages.add(
                        MessageFormat.format(
                                ResourceHelper.getString(
                                        "ui_i18n",
                                        "DefaultCommandLineInfo.CommandLineInfoInvalidFileName"/*NOI18N*/,
                                        "Invalid file name: {0}\nwas extracted from: {1}"),
                                new Object[] {
                                    fileName, next
                                }));
                continue;
            }
            
            AnnotatedFile file = null;
            // Names starting with / or \ or having a colon as second character, as in "C:x", are
            // used as given. All others are joined to userDir, which is null until a start folder
            // has been given.
            if (fileName.startsWith("/") // unix style abs path
                || fileName.startsWith("\\") // shared drives
                || (fileName.length() > 1 && fileName.charAt(1) == ':')) // drive letter
            {
                file = new AnnotatedFile(fileName);
            } else {
                file = new AnnotatedFile(userDir, fileName);
            }
			
			try {
				// Canonicalizing removes . and .. segments; if it throws, the stack trace is
				// printed and the uncanonical file is kept.
				file = new AnnotatedFile(file.getCanonicalPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
            
			file.setEncoding(encoding);
            file.setCaption(caption);
            
            _files.add(file);

            if (file != null) {
                if (_listener != null) {
                    try {
                        _listener.processFile(file);
                    } catch (Exception e) {
                        failMessages.add(e.getMessage());
                    }
                }

			    // Only an existing directory counts, and the last one found is kept.
			    if (file.exists() && file.isDirectory()) {
					_dirEncountered = file;
				}

                // isImageFile returns false for a directory, so any folder argument also clears
                // _imageFiles.
                _imageFiles &= isImageFile(file);
                _xmlFiles &= false;
            }
        }
    }
    
    /**
     * Returns files or folder from command line
     * @return Array of AnnotatedFiles or null if no files provided
     */
    public File[] getFiles() {
        // Returns null rather than an empty array when no file was accepted.
        if (_files.size() > 0) {
            return (AnnotatedFile[]) _files.toArray(new AnnotatedFile[_files.size()]);
        }
        
        return null;
    }
    
    /**
     * Returns null when the option was not given, which is what hasOption tests.
     */
    public String getOption(Option option) {
        return (String) _options.get(option.name);
    }

    public boolean hasOption(Option option) {
        return getOption(option) != null;
    }

    public int getType() {
        return _type;
    }

    private boolean isImageFile(File f) {
    	if (f.isDirectory())
    		return false;
    	
        String name = f.getName();
        // The extension is the text after the last dot; with no dot, lastIndexOf gives -1 and the
        // whole name is used.
        String ext = name.substring(name.lastIndexOf('.') + 1);
    	return isImageExtension(ext);
    }

    /**
     * Reports whether a file named *.xml parses with a DOM builder; any exception during setup or
     * parsing gives false.
     */
    private boolean isXMLFile(File f) {
    	if (f.isDirectory())
    		return false;

        String name = f.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1);
    	if (!isXMLExtension(ext))
    		return false;

    	try
    	{
    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    		// external entities are not resolved
    		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		DocumentBuilder builder = factory.newDocumentBuilder();
    		builder.parse(f);
    	} catch(Exception ex)
    	{
    		return false;
    	}
    	return true;
    }

    private boolean isImageExtension(String ext) {
    	// A suffix counts as an image when the installed ImageIO plugins register a reader for it.
    	Iterator i = ImageIO.getImageReadersBySuffix(ext);
    	return i != null && i.hasNext(); 
    }

    private boolean isXMLExtension(String ext) {
    	return "xml".equals(ext);
    }
    
    /**
     * Strips one pair of surrounding double quotes, so "\"my file.txt\"" becomes my file.txt;
     * unbalanced quotes are left in place.
     */
    private String removeQuotes(String quotted) {
        
        int len = quotted.length();
        
        if (quotted != null
            && len >= 2
            && quotted.charAt(0) == '"'
            && quotted.charAt(len - 1) == '"'
            )
        {
            quotted = quotted.substring(1, len - 1);
        }
        
        return quotted;
    }
}
