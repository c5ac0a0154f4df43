package com.borland.cylavan.vcmutility;

import com.cylavan.ChangePackage;
import com.cylavan.ChangePackageCollection;
import com.cylavan.ChangeRequest;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.Task;
import com.cylavan.Topic;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Utility class for searching the hierarchy of folders and items on a server.
 */
class ItemFinder
{
	// This flag indicates whether the user wants to do case-sensitive
	// comparisons of filenames.
	private boolean m_bCSFilenames;

	// This flag indicates whether the user wants to do case-sensitive
	// comparisons of folder names.
	private boolean m_bCSFolders;

	// This is a list of ItemFolderPair objects that tells which item types are populated (and in which folders).
	private ArrayList<ItemFolderPair> m_itemTypeFolderList = null;

	/**
	 * A class which pairs an item type with a folder (where we track what items are populated).
	 */
	class ItemFolderPair // nested class
	{
		String m_itemTypeName = null;
		Folder m_folder = null;

		ItemFolderPair(String itemTypeName, Folder folder)
		{
			assert itemTypeName != null;
			assert folder != null;

			m_itemTypeName = itemTypeName;
			m_folder = folder;
		}

		/**
		 * Uses the same rule as isPopulated: type names ignore case, and folders are compared with
		 * equals.
		 */
		public boolean equals(ItemFolderPair ifp)
		{
			if (ifp == null)
				return false;
			else
				return (ifp.m_itemTypeName.equalsIgnoreCase(m_itemTypeName) && ifp.m_folder.equals(m_folder));
		}
	}

	public ItemFinder(boolean bCSFilenames, boolean bCSFolders)
	{
		m_bCSFilenames = bCSFilenames;
		m_bCSFolders = bCSFolders;
		// The list starts empty, so each lookup populates the root for its item type on first use
		// within this finder.
		m_itemTypeFolderList = new ArrayList<ItemFolderPair>();
	}

	/**
	 * Populates a folder for the given item type and property names.
	 *
	 * @param folder The folder to populate.
	 * @param itemTypeName The item type to populate.
	 * @param propNames The property names to populate.
	 */
	void populate(Folder folder, String itemTypeName, String[] propNames)
	{
		assert folder != null;
		assert itemTypeName != null && itemTypeName.length() > 0;
		assert propNames != null && propNames.length > 0;

		Item.Type itemType = (Item.Type) folder.getServer().getTypes().find(itemTypeName);
		PropertyCollection props = new PropertyCollection();
		for (String propName : propNames)
			props.add(itemType.getProperties().find(propName));

		// The -1 depth is passed to the server library's populate for the whole hierarchy under
		// this folder.
		folder.populate(itemType, props, -1);

		// This entry is added even when the pair is already listed. Callers check isPopulated
		// first, so each type is populated once per folder.
		m_itemTypeFolderList.add(new ItemFolderPair(itemTypeName, folder));
	}

	/**
	 * Returns true if the item type has been populated for the folder.
	 *
	 * @param folder Folder of interest.
	 * @param itemTypeName Item type of interest.
	 * @return true if the item type has been populated for the folder.
	 */
	boolean isPopulated(Folder folder, String itemTypeName)
	{
		assert folder != null;
		assert itemTypeName != null && itemTypeName.length() > 0;

		// This is a linear scan. It stays short because callers populate only after checking here.
		Iterator<ItemFolderPair> iter = m_itemTypeFolderList.iterator();
		while (iter.hasNext())
		{
			ItemFolderPair ifp = iter.next();
			if (ifp.m_itemTypeName.equalsIgnoreCase(itemTypeName) && ifp.m_folder.equals(folder))
				return true;
		}

		return false;
	}

	/**
	 * Creates the working folders for the given fileSpec.
	 *
	 * @param view This must be the target view.
	 * @param fileSpec Specifies the root folder and recursion depth.
	 * @return true for success, or false if one of the operations failed.
	 */
	boolean createWorkingFolders(View view, FileSpec fileSpec)
	{
		assert view != null;
		assert fileSpec != null;
		assert fileSpec.getPathName().charAt(0) == '/';

		// The root's Folder type is populated once per finder, and later calls reuse it.
		Folder targetRootFolder = view.getRootFolder(); // Get the target view's root folder

		if (!isPopulated(targetRootFolder, "Folder"))
			populate(targetRootFolder, "Folder",
					new String[]{"DotNotation", "Name",
							"PathRevision", "RevisionNumber"});

		int pos = fileSpec.getPathName().lastIndexOf("/");
		if (pos > 0) // the File's parent folder is below the root folder
		{
			String tgtFolderPath = fileSpec.getPathName().substring(1, pos);

			StringTokenizer st = new StringTokenizer(tgtFolderPath, "/");
			targetRootFolder = findFolderByHierarchy(targetRootFolder, st);

			// A missing folder on the path fails the call before any directory is created.
			if (targetRootFolder == null)
				return false;
		}

		return createWorkingFolders(targetRootFolder, fileSpec.getDepth());
	}

	/**
	 * Creates the working folders for the given targetRootFolder.
	 *
	 * @param targetRootFolder This specifies the view and a target folder.
	 * @param depth This specifies how deeply to recurse (0 to recurse one level, etc.;
	 * -1 to recursively descend the entire hierarchy).
	 * @return true for success, or false if one of the operations failed.
	 */
	boolean createWorkingFolders(Folder targetRootFolder, int depth)
	{
		assert targetRootFolder != null;
		assert depth >= -1;

		// Create the target rootFolder's working folder first
		String path = targetRootFolder.getPath();
		// getPath is used here as a local filesystem path.
		File f = new File(path);
		// An existing directory counts as success. A failed mkdirs stops the whole walk and
		// returns false.
		if (!f.isDirectory() && !f.mkdirs())
			return false;

		// If depth is 0 (meaning don't recurse), we're done.
		// If depth is -1, it means keep recursing until we hit bottom
		if (depth != 0)
		{
			// Now recursively create working folders for the subfolders
			Folder[] subfolders = targetRootFolder.getSubFolders();
			for (Folder nextSubfolder : subfolders)
			{
				// Depth counts down one per level. Depth 2 creates the root, its children and its
				// grandchildren. -1 stays -1, so every level is visited.
				if (!createWorkingFolders(nextSubfolder, (depth == -1) ? -1 : depth - 1))
					return false;
			}
		}

		return true;
	}

	/**
	 * @param v View to search.
	 * @param name Name of the change package.
	 * @return an active change package for the specified view, with the specified name, or
	 * null if not found.
	 */
	ChangePackage findActiveCPByName(View v, String name)
	{
		// Names are compared ignoring case, and the first active match in collection order wins.
		ChangePackageCollection cpColl = v.getChangePackages();
		Iterator iter = cpColl.iterator();
		while (iter.hasNext())
		{
			ChangePackage cp = (ChangePackage) iter.next();
			if (cp.isActive() && cp.getName().equalsIgnoreCase(name))
				return cp;
		}

		return null;
	}

	/**
	 * Works like findActiveCPByName, but matches committed change packages.
	 */
	ChangePackage findCommittedCPByName(View v, String name)
	{
		ChangePackageCollection cpColl = v.getChangePackages();
		Iterator iter = cpColl.iterator();
		while (iter.hasNext())
		{
			ChangePackage cp = (ChangePackage) iter.next();
			if (cp.isCommitted() && cp.getName().equalsIgnoreCase(name))
				return cp;
		}

		return null;
	}

	/**
	 * Finds a ChangeRequest by its ChangeNumber.
	 *
	 * @param view A View.
	 * @param crNumber The ChangeNumber of the CR to find.
	 * @return the matching ChangeRequest object if found, or null if not found.
	 */
	ChangeRequest findCRByNumber(View view, int crNumber)
	{
		assert view != null;
		assert crNumber >= 0;

		Folder rootFolder = view.getRootFolder(); // Get the view's root folder

		if (!isPopulated(rootFolder, "ChangeRequest"))
			populate(rootFolder, "ChangeRequest", // populate the ChangeRequests in rootFolder
					new String[]{"ChangeNumber", "DotNotation",
							"PathRevision", "RevisionNumber"});

		return findCRByNumber(rootFolder, crNumber);
	}

	/**
	 * Recursively finds a ChangeRequest in a folder by its ChangeNumber.
	 *
	 * @param folder The folder to search.
	 * @param crNumber The number of the ChangeRequest to find.
	 *
	 * @return the matching ChangeRequest object if found, or null if not found.
	 */
	ChangeRequest findCRByNumber(Folder folder, int crNumber)
	{
		assert folder != null;
		assert crNumber >= 0;

		Server targetServer = folder.getServer();
		// Searches this folder's own items first, then its subfolders depth-first. If numbers
		// repeat, the first match in that order is returned.
		ViewMemberCollection itemTypeCollection = folder.getItems(targetServer.getTypes().CHANGE_REQUEST);
		ViewMember[] viewMembers = (ViewMember[]) itemTypeCollection.toArray(new ViewMember[0]);
		for (ViewMember vm : viewMembers)
		{
			// The cast relies on getItems returning only CHANGE_REQUEST items.
			if (((ChangeRequest) vm).getNumber() == crNumber)
				return (ChangeRequest) vm;
		}

		// No matching ChangeRequest was found at this level.
		// Recursively search subfolders for a matching ChangeRequest.
		Folder[] subfolders = folder.getSubFolders();
		for (Folder nextSubfolder : subfolders)
		{
			ChangeRequest changeRequest = findCRByNumber(nextSubfolder, crNumber);
			if (changeRequest != null)
				return changeRequest;
		}

		return null;
	}

	/**
	 * Finds some files within the root folder of the specified View that match
	 * the specified path and filename criteria. The matching files are added to
	 * the specified ViewMemberCollection.
	 *
	 * @param view View to search.
	 * @param pathAndName Specifies the path and filename to search for.
	 * @param fullCollection Matching files will be added to this collection. Pass in an empty collection.
	 *
	 * @return true if one or more files are found, otherwise returns false.
	 */
	boolean findFilesBySpec(View view, FileSpec pathAndName, ViewMemberCollection fullCollection)
	{
		assert view != null;
		assert pathAndName != null;
		assert pathAndName.getPathName().charAt(0) == '/';
		assert pathAndName.getPathName().length() > 1;
		assert fullCollection != null;

		Folder rootFolder = view.getRootFolder();

		// Populated once per finder, so later file searches reuse the same properties.
		if (!isPopulated(rootFolder, "File"))
			populate(rootFolder, "File",
					new String[]{"DotNotation", "ExclusiveLocker",
							"Charset", "Executable",
							"LocalName", "LocalPath",
							"MD5", "Name", "FileSize",
							"Status", "ModifiedUserID",
							"PathRevision", "RevisionNumber",
							"Type"});

		// The file part of pathAndName cannot contain a path part. (It must not
		// contain a '/' character.) It may contain a '*' wildcard character.
		// The path part, if present, must not contain '*' wildcard characters,
		// so it identifies exactly one folder.
		String strFilePart, strPathPart;
		int pos = pathAndName.getPathName().lastIndexOf("/");
		strFilePart = pathAndName.getPathName().substring(pos + 1, pathAndName.getPathName().length());
		if (pos == 0) // the File is in the root folder
		{
			return findFilesByPattern(rootFolder, strFilePart, pathAndName.getDepth(), fullCollection);
		}
		else // the File's parent folder is below the root folder
		{
			strPathPart = pathAndName.getPathName().substring(1, pos);

			// StringTokenizer skips empty tokens, so "/a//b/x" reaches the same folder as
			// "/a/b/x".
			StringTokenizer st = new StringTokenizer(strPathPart, "/");

			Folder parentFolder = findFolderByHierarchy(rootFolder, st);

			// A missing folder on the path gives the same false result as finding no matching
			// files.
			if (parentFolder == null)
				return false;
			else
				return findFilesByPattern(parentFolder, strFilePart, pathAndName.getDepth(), fullCollection);
		}
	}

	/**
	 * Recursively finds some files in a folder that match the given pattern.
	 * The matching files are added to the specified ViewMemberCollection.
	 *
	 * @param startingFolder This is the folder to search initially.
	 * @param strPattern Filename pattern to match. May contain '*' wildcard characters.
	 * @param depth Recursion depth remaining. Initial call must be some number >= 0 or -1.
	 * @param fullCollection An empty ViewMemberCollection, to which will be added any matches.
	 * @return true if one or more matches were found somewhere in the hierarchy,
	 * or false if none were found.
	 */
	boolean findFilesByPattern(Folder startingFolder, String strPattern, int depth, ViewMemberCollection fullCollection)
	{
		assert startingFolder != null;
		assert strPattern != null;
		assert depth >= -1;
		assert fullCollection != null;

		// Without '*', the whole name is compared under m_bCSFilenames. With '*', matchesPattern
		// applies the same case rule through matchesChar.
		boolean bHasWildcards = (strPattern.indexOf('*') >= 0);
		boolean bFoundOne = false;

		// First, search the starting folder for a matching FILE.
		Server targetServer = startingFolder.getServer();
		ViewMemberCollection curItemCollection = startingFolder.getItems(targetServer.getTypes().FILE);
		ViewMember[] viewMembers = (ViewMember[]) curItemCollection.toArray(new ViewMember[0]);
		for (ViewMember vm : viewMembers)
		{
			com.cylavan.File file = (com.cylavan.File) vm;

			boolean bIsMatch = false;
			if (bHasWildcards) // see if the file matches a filename with wildcards
			{
				if (matchesPattern(file.getName(), strPattern))
					bIsMatch = true;
			}
			else if (m_bCSFilenames) // see if the file matches a filename without wildcards, case-sensitive
			{
				if (file.getName().equals(strPattern))
					bIsMatch = true;
			}
			else if (file.getName().equalsIgnoreCase(strPattern)) // see if the file matches a filename without wildcards, not case-sensitive
				bIsMatch = true;

			if (bIsMatch)
			{
				bFoundOne = true;
				// Matches are appended and the collection is never cleared, so anything already in
				// it stays.
				fullCollection.add(file);
			}
		}

		// If depth is 0 (meaning don't recurse), we're done.
		// If depth is -1, it means keep recursing until we hit bottom
		if (depth != 0)
		{
			// Now recursively search all the subfolders for matches
			int nextDepth = ((depth == -1) ? -1 : depth - 1);
			Folder[] subfolders = startingFolder.getSubFolders();
			for (Folder nextSubfolder : subfolders)
				bFoundOne |= findFilesByPattern(nextSubfolder, strPattern, nextDepth, fullCollection);
		}

		return bFoundOne;
	}

	/**
	 * This method searches for a folder by a hierarchy of subfolder names.
	 * Each name in the hierarchy should match exactly one subfolder.
	 *
	 * @param parentFolder The folder in which to start searching.
	 * @param folderHierarchy A StringTokenizer for the theoretical subfolders.
	 * @return the Folder matching the hierarchy, or null if not found.
	 */
	Folder findFolderByHierarchy(Folder parentFolder, StringTokenizer folderHierarchy)
	{
		// When the tokens run out, the current folder is returned, so an empty path yields the
		// start folder.
		if (!folderHierarchy.hasMoreElements()) // this is the last one
			return parentFolder;

		String strNextName = (String) folderHierarchy.nextElement();
		// Each step takes the first subfolder whose name matches. With case-insensitive folders,
		// siblings "A" and "a" resolve to whichever comes first.
		Folder nextFolder = findSubFolderByName(parentFolder, strNextName);

		if (nextFolder == null) // not found
			return null;
		else // found it
			return findFolderByHierarchy(nextFolder, folderHierarchy);
	}

	/**
	 * This method searches for a folder by its path.
	 *
	 * @param view A View in which to find the folder.
	 * @param path The path of the folder to find. It must begin and end with a
	 * '/' character, unless it's the view's root folder, in which case it must
	 * be a single '/' character.
	 *
	 * @return the matching Folder object found, or null if not found.
	 */
	Folder findFolderByPath(View view, String path)
	{
		assert view != null;
		assert path != null && path.length() > 0;
		assert path.charAt(0) == '/';
		assert path.charAt(path.length() - 1) == '/';

		Folder rootFolder = view.getRootFolder();
		// If they want the view's root folder, match the pathname exactly.
		if (path.equals("/"))
			return rootFolder;

		// "/" returns the root before this point, so looking it up never triggers a populate.
		if (!isPopulated(rootFolder, "Folder"))
			populate(rootFolder, "Folder",
					new String[]{"DotNotation", "Name",
							"PathRevision", "RevisionNumber"});

		// For "/a/b/" this gives "a/b". The asserts require the trailing '/'.
		String strFolderPart = path.substring(1, path.lastIndexOf('/'));

		StringTokenizer st = new StringTokenizer(strFolderPart, "/");

		return findFolderByHierarchy(rootFolder, st);
	}

	/**
	 * Finds a Requirement within the specified View by its number.
	 *
	 * @param view A View.
	 * @param reqNumber The number of the Requirement to find.
	 *
	 * @return the matching Requirement object if found, or null if not found.
	 */
	ViewMember findReqByNumber(View view, int reqNumber)
	{
		assert view != null;
		assert reqNumber >= 0;

		Folder rootFolder = view.getRootFolder(); // Get the view's root folder

		if (!isPopulated(rootFolder, "Requirement"))
			populate(rootFolder, "Requirement",
					new String[]{"DotNotation", "RequirementNumber",
							"RevisionNumber"});

		return findReqByNumber(rootFolder, reqNumber);
	}

	/**
	 * Recursively finds a Requirement in a folder by its number.
	 *
	 * @param folder The folder to search.
	 * @param reqNumber The number of the Requirement to find.
	 *
	 * @return the matching Requirement object if found, or null if not found.
	 */
	ViewMember findReqByNumber(Folder folder, int reqNumber)
	{
		assert folder != null;
		assert reqNumber >= 0;

		String strReqNumberPN = "RevisionNumber"; // With Requirements we're actually using RevisionNumber instead of RequirementNumber.
		Server targetServer = folder.getServer();
		ViewMemberCollection curItemCollection = folder.getItems(targetServer.getTypes().REQUIREMENT);
		ViewMember[] viewMembers = (ViewMember[]) curItemCollection.toArray(new ViewMember[0]);
		for (ViewMember vm : viewMembers)
		{
			// The property is looked up from each item's own type.
			Property propRevNumber = vm.getType().getProperties().find(strReqNumberPN);
			if (vm.getIntegerValue(propRevNumber) == reqNumber)
				return vm;
		}

		// No matching "Requirement" was found at this level.
		// Recursively search subfolders for a matching "Requirement".
		Folder[] subfolders = folder.getSubFolders();
		for (Folder nextSubfolder : subfolders)
		{
			ViewMember reqViewMember = findReqByNumber(nextSubfolder, reqNumber);
			if (reqViewMember != null)
				return reqViewMember;
		}

		return null;
	}

	/**
	 * Searches the children of the specified folder for a sub-folder with the
	 * given name.
	 *
	 * @param parentFolder The parent folder (a Folder object).
	 * @param subFolderName The subfolder name desired.
	 * @return the sub-folder matching the given name, if found, or null if not.
	 */
	Folder findSubFolderByName(Folder parentFolder, String subFolderName)
	{
		assert parentFolder != null;
		assert subFolderName != null && subFolderName.length() > 0;

		Folder[] subfolders = parentFolder.getSubFolders();
		for (Folder nextSubfolder : subfolders)
		{
			if (folderNameMatches(nextSubfolder, subFolderName))
				return nextSubfolder;
		}

		return null;
	}

	/**
	 * Finds a Task within the specified View by its TaskNumber.
	 *
	 * @param view A View.
	 * @param taskNumber The number of the Task to find.
	 *
	 * @return the matching Task object if found, or null if not found.
	 */
	Task findTaskByNumber(View view, int taskNumber)
	{
		assert view != null;
		assert taskNumber >= 0;

		Folder rootFolder = view.getRootFolder(); // Get the view's root folder

		if (!isPopulated(rootFolder, "Task"))
			populate(rootFolder, "Task",
					new String[]{"DotNotation", "RevisionNumber",
							"StTaskNumber"});

		return findTaskByNumber(rootFolder, taskNumber);
	}

	/**
	 * Recursively finds a Task in a folder by its TaskNumber.
	 *
	 * @param folder The folder to search.
	 * @param taskNumber The number of the Task to find.
	 *
	 * @return the matching Task object if found, or null if not found.
	 */
	Task findTaskByNumber(Folder folder, int taskNumber)
	{
		assert folder != null;
		assert taskNumber >= 0;

		Server targetServer = folder.getServer();
		// Uses the same search order as findCRByNumber: this folder's items first, then subfolders
		// depth-first.
		ViewMemberCollection curItemCollection = folder.getItems(targetServer.getTypes().TASK);
		ViewMember[] viewMembers = (ViewMember[]) curItemCollection.toArray(new ViewMember[0]);
		for (ViewMember vm : viewMembers)
		{
			Task curTask = (Task) vm;
			if (curTask.getNumber() == taskNumber)
				return curTask;
		}

		// No matching "Task" was found at this level.
		// Recursively search subfolders for a matching "Task".
		Folder[] subfolders = folder.getSubFolders();
		for (Folder nextSubfolder : subfolders)
		{
			Task taskItem = findTaskByNumber(nextSubfolder, taskNumber);
			if (taskItem != null)
				return taskItem;
		}

		return null;
	}

	/**
	 * Finds a Topic within the specified View by its TopicNumber.
	 *
	 * @param view A View.
	 * @param topicNumber The number of the Topic to find.
	 *
	 * @return the matching Topic object if found, or null if not found.
	 */
	Topic findTopicByNumber(View view, int topicNumber)
	{
		assert view != null;
		assert topicNumber >= 0;

		Folder rootFolder = view.getRootFolder();

		if (!isPopulated(rootFolder, "Topic"))
			populate(rootFolder, "Topic",
					new String[]{"DotNotation", "RevisionNumber",
							"TopicNumber"});

		return findTopicByNumber(rootFolder, topicNumber);
	}

	/**
	 * Recursively finds a Topic in a folder by its TopicNumber.
	 *
	 * @param folder The folder to search.
	 * @param topicNumber The number of the Topic to find.
	 *
	 * @return the matching Topic object if found, or null if not found.
	 */
	Topic findTopicByNumber(Folder folder, int topicNumber)
	{
		assert folder != null;
		assert topicNumber >= 0;

		Server targetServer = folder.getServer();
		ViewMemberCollection curItemCollection = folder.getItems(targetServer.getTypes().TOPIC);
		ViewMember[] viewMembers = (ViewMember[]) curItemCollection.toArray(new ViewMember[0]);
		for (ViewMember vm : viewMembers)
		{
			Topic curTopic = (Topic) vm;
			if (curTopic.getNumber() == topicNumber)
				return curTopic;
		}

		// No matching "Topic" was found at this level.
		// Recursively search subfolders for a matching "Topic".
		Folder[] subfolders = folder.getSubFolders();
		for (Folder nextSubfolder : subfolders)
		{
			Topic topicItem = findTopicByNumber(nextSubfolder, topicNumber);
			if (topicItem != null)
				return topicItem;
		}

		return null;
	}

	/**
	 * Indicates whether a specified folder has a name that matches the
	 * specified string. This may be overridden by a derived class, to change
	 * the matching algorithm (for example, to do a case-insensitive comparison).
	 *
	 * @param folder The folder to compare (a Folder object).
	 * @param targetName The name desired.
	 *
	 * @return true if the folder name matches the specified string,
	 * otherwise returns false.
	 */
	boolean folderNameMatches(Folder folder, String targetName)
	{
		assert folder != null;
		assert targetName != null && targetName.length() > 0;

		// Folder names follow m_bCSFolders, which is independent of the filename rule
		// m_bCSFilenames.
		if (m_bCSFolders)
			return targetName.equals(folder.getName());
		else // case-insensitive comparisons
			return targetName.equalsIgnoreCase(folder.getName());
	}

	/**
	 * Helper method for matchesPattern().
      *
		* @param ch1 Character to compare.
		* @param ch2 Character to compare.
		*
	 * @return true if the characters match, otherwise returns false.
	 */
	boolean matchesChar(char ch1, char ch2)
	{
		// Case folding is per character through Character.toLowerCase, which does not depend on
		// the default locale.
		if (ch1 == ch2)
			return true;
		else if (!m_bCSFilenames) // case-insensitive comparisons
			return (Character.toLowerCase(ch1) == Character.toLowerCase(ch2));
		else
			return false;
	}

	/**
	 * Indicates whether or not a given string matches a given filename
	 * pattern. In this implementation, the '*' wildcard character means
	 * "match any sequence of zero or more additional characters". This may be
	 * overridden by a derived class, to change the matching algorithm.
	 *
	 * @param name The filename to test.
	 * @param pattern The name pattern to use to determine if the filename
	 * matches. In this version, the '*' wildcard character is supported.
	 *
	 * @return true if the filename matches the pattern.
	 */
	boolean matchesPattern(String name, String pattern)
	{
		// A null or empty name never matches, not even "*".
		if (name == null || name.length() == 0)
			return false;

		if (pattern == null || pattern.length() == 0)
			return true; // everything matches an empty pattern

		int nameInx = 0;
		int patternInx = 0;

		while (nameInx < name.length())
		{
			// If name characters remain once the pattern is used up, the match fails, e.g. "abc"
			// against "ab".
			if (patternInx >= pattern.length())
				return false; // name contains more characters than pattern

			// Literal characters advance both indexes. A '*' in the name also matches a '*' in the
			// pattern here.
			if (matchesChar(name.charAt(nameInx), pattern.charAt(patternInx)))
			{
				nameInx++;
				patternInx++;
				continue;
			}

			// Pattern and name don't match at this point
			if (pattern.charAt(patternInx) != '*')
				return false; // name and pattern don't match due to an unmatched character

			// Consecutive stars collapse, so "a**b" behaves like "a*b".
			do // we found a wildcard: skip pattern past it, and look for another wildcard
			{
				patternInx++;
			}
			while (patternInx < pattern.length() && pattern.charAt(patternInx) == '*');

			// A trailing star matches the rest of the name, so "Foo*" matches "FooBar".
			if (patternInx >= pattern.length()) // reached the end of pattern in a '*'
				return true; // once last "*" reached end of pattern, the name matches

			boolean bFoundMatch = false;
			while (true)
			{
				// Scans the name for the first character of the segment after the star. It then
				// tries to match the rest of that segment, up to the next star or the end of the
				// pattern.
				while (nameInx < name.length() &&
						!matchesChar(name.charAt(nameInx), pattern.charAt(patternInx)))
					nameInx++;

				if (nameInx >= name.length())
					return false; // reached the end of name without finding a matching character

				int pPatternInx = patternInx + 1; // remember patternInx (plus 1)
				int startInx = nameInx++;

				while (nameInx < name.length() && pPatternInx < pattern.length() &&
						pattern.charAt(pPatternInx) != '*' && // hit another wildcard
						matchesChar(name.charAt(nameInx), pattern.charAt(pPatternInx)))
				{
					nameInx++;
					pPatternInx++;
				}

				// The segment matched when pPatternInx reached another star, or the pattern end
				// together with the name end. For example, "*.java" against "A.java" skips "A",
				// matches ".java" and returns true.
				if ((pPatternInx >= pattern.length() && nameInx >= name.length()) ||
						(pPatternInx < pattern.length() && pattern.charAt(pPatternInx) == '*'))
				{
					bFoundMatch = true;
					patternInx = pPatternInx;
				}
				else
					nameInx = startInx + 1; // retry from the character after this run's start

				if (bFoundMatch)
					break;
			}
		}

		// Stars left at the end match nothing, so "abc*" matches "abc".
		while (patternInx < pattern.length() && pattern.charAt(patternInx) == '*')
			patternInx++;

		return (patternInx >= pattern.length());
	}
}
