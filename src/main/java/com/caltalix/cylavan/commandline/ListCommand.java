/*
 * Lists the files of repository folders together with files that exist only on local disk. Its
 * callbacks receive each folder start and end, each repository file and each local-only file. With
 * ShortList, each entry is one line holding a status letter and a path relative to the current
 * directory, which initialize captures. Otherwise printEntry writes fixed-width columns for
 * status, locker, permissions, modification time, size and name.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Status;
import com.caltalix.cylavan.User;
import com.caltalix.util.FileUtils;
import com.caltalix.util.OLEDate;
import com.caltalix.util.Platform;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

class ListCommand extends Command2
{

	/**
	 * The canonical working directory, set only in ShortList mode; relativePath is reached only in
	 * that mode, so the value is not null there.
	 */
	private String currentDirectory = null;

	String getDescription()
	{
		return Messages.getMessage("LIST_DESCRIPTION");
	}

	String getCommandName()
	{
		return "list"; //$NON-NLS-1$
	}

	boolean isFolderAllowed()
	{
		return true;
	}

	boolean isLocal()
	{
		return true;
	}

	boolean isQuiet()
	{
		return true;
	}

	boolean isLocalOnly()
	{
		return false;
	}

	int execute(String[] args, Hashtable globalListeners)
		throws IOException
	{
		CommandLineSpec createoptions = new CreateOptions(true, false);
		createoptions.addOption(new Option("ShowSubFolders", false)); //$NON-NLS-1$
		createoptions.addOption(new Option("ShortList", false)); //$NON-NLS-1$
		initOptions(createoptions);
		return parse(args);
	}

	protected void initialize()
		throws IOException
	{
		// Stored in canonical form so relativePath can match it by prefix against canonical file
		// paths.
		if(isShortList())
			currentDirectory = (new File(".")).getCanonicalPath(); //$NON-NLS-1$
	}

	protected boolean isShowSubFolders()
	{
		return hasOption("ShowSubFolders"); //$NON-NLS-1$
	}

	protected boolean isShortList()
	{
		return hasOption("ShortList"); //$NON-NLS-1$
	}

	protected void processFolderStart(Folder folder)
		throws IOException
	{
		// The folder header is printed only with ShowSubFolders in the long format; it is indented
		// with spaces and ends with the client's path delimiter.
		if(isShowSubFolders() && !isShortList())
			printMessage((new StringBuffer()).append("                                                               ").append(folder.getName()).append(folder.getServer().getClientContext().getFilePathDelimiter()).toString()); //$NON-NLS-1$
	}

	private String relativePath(String path)
	{
		// With /home/u/proj as the current directory, /home/u/proj/a/b.txt becomes a/b.txt (the +1
		// skips the separator), the directory itself becomes ".", and paths outside it stay
		// unchanged.
		if(path.startsWith(currentDirectory))
		{
			if(currentDirectory.length() < path.length())
				return path.substring(currentDirectory.length() + 1);
			else
				return "."; //$NON-NLS-1$
		}
		else
		{
			return path;
		}
	}

	void processLocalFile(Folder folder, String fileName)
		throws IOException
	{
		String filePath = folder.getFilePath(fileName);
		File file = new File(filePath);
		// A local-only file gets the letter N in the short form, matching status 4 in
		// getStatusLetter, and an empty locker column in the long form.
		if(isShortList())
			printMessage((new StringBuffer()).append("N ").append(relativePath(file.getCanonicalPath())).toString()); //$NON-NLS-1$
		else
			printEntry(fileName, "", Status.name(4), getPermissions(filePath), FileUtils.getFileLengthEx(file), new OLEDate(Platform.getFileLastModified(file))); //$NON-NLS-1$
	}

	/**
	 * Maps status codes 0 to 6 to one letter each; any other code gives "?".
	 */
	private String getStatusLetter(int status)
	{
		if(status == 0)
			return "C"; //$NON-NLS-1$
		if(status == 1)
			return "G"; //$NON-NLS-1$
		if(status == 2)
			return "I"; //$NON-NLS-1$
		if(status == 3)
			return "M"; //$NON-NLS-1$
		if(status == 5)
			return "O"; //$NON-NLS-1$
		if(status == 4)
			return "N"; //$NON-NLS-1$
		if(status == 6)
			return "U"; //$NON-NLS-1$
		else
			return "?"; //$NON-NLS-1$
	}

	void processFolderEnd(Folder folder)
	{
		// The base class's end-of-folder output is suppressed in the short form.
		if(!isShortList())
			super.processFolderEnd(folder);
	}

	String[] getColumnNames()
	{
		String name = "Name"; //$NON-NLS-1$
		String status = "Status"; //$NON-NLS-1$
		String locker = "ExclusiveLocker"; //$NON-NLS-1$
		String modified = "Modified"; //$NON-NLS-1$
		String fileSize = "FileSize"; //$NON-NLS-1$
		String contentVersion = "ContentVersion"; //$NON-NLS-1$
		String dotNotation = "DotNotation"; //$NON-NLS-1$
		String rootObjectId = "RootObjectID"; //$NON-NLS-1$
		return (new String[] {
			name, status, locker, modified, fileSize, contentVersion, dotNotation, rootObjectId
		});
	}

	void processFile(Folder folder, com.caltalix.cylavan.File file)
		throws IOException
	{
		OLEDate modified = file.getContentModificationTime();
		User user = file.getServer().getUser(file.getLocker());
		// When no user is found for the locker, the locker column is printed empty.
		String lockerName = user == null ? "" : user.getName(); //$NON-NLS-1$
		if(isShortList())
			printMessage((new StringBuffer()).append(getStatusLetter(file.getStatus())).append(" ").append(relativePath(file.getFullName())).toString()); //$NON-NLS-1$
		else
			printEntry(file.getName(), lockerName, Status.name(file.getStatus()), getPermissions(file.getFullName()), file.getSizeEx(), modified);
	}

	private String getPermissions(String path)
	{
		File file = new File(path);
		// Two spaces keep the column width for files missing on disk; otherwise the result is, for
		// example, "rw" or "r-".
		if(!file.exists())
			return "  "; //$NON-NLS-1$
		boolean canRead = file.canRead();
		boolean canWrite = file.canWrite();
		return (new StringBuffer()).append(canRead ? "r" : "-").append(canWrite ? "w" : "-").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private String padRight(String text, int width)
	{
		return truncate((new StringBuffer()).append(text).append(spaces(width - text.length())).toString(), width);
	}

	private String padLeft(String text, int width)
	{
		// Right-aligns the text; for the size column, 1234 at width 8 gets four leading spaces.
		return truncate((new StringBuffer()).append(spaces(width - text.length())).append(text).toString(), width);
	}

	private String truncate(String text, int width)
	{
		// A 16-character user name at width 13 becomes its first 10 characters plus "...".
		if(text.length() > width)
			return (new StringBuffer()).append(text.substring(0, width - 3)).append("...").toString(); //$NON-NLS-1$
		else
			return text;
	}

	private String spaces(int count)
	{
		// Zero or negative counts, which come from text already at or over the width, add nothing.
		if(count <= 0)
			return ""; //$NON-NLS-1$
		StringBuffer sb = new StringBuffer();
		for(int j = 0; j < count; j++)
			sb.append(" "); //$NON-NLS-1$
		return sb.toString();
	}

	private void printEntry(String name, String user, String status, String permissions, long size, OLEDate date)
	{
		// Columns in order: status padded to 11, locker to 13, the two-letter permissions, date to
		// 24, size right-aligned to 8, then the name, which is never truncated.
		printMessage((new StringBuffer()).append(padRight(status, 11)).append(" ").append(padRight(user, 13)).append(" ").append(permissions).append(" ").append(padRight(date.localString(3, 1), 24)).append(" ").append(padLeft((new StringBuffer()).append("").append(size).toString(), 8)).append(" ").append(name).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	}

	void processNoFile()
	{
	}
}
