/*
 * Launches an external APE editor process to edit items or to add a new item. getEditorInfo reads
 * from the Project whether an alternate editor is turned on for the item's kind and which command
 * line it uses. The private impl methods then resolve the executable against an APE directory and
 * require a locator.ini there whose "cylavan" version passes DialogUtils.canRunExtensions. They
 * build an argument list with a user@host:port/project/view path, an XOR-based hex-encoded
 * password and item or parent IDs, then pass it to RuntimeEnvironment.exec. The public methods
 * turn IOException into false, but missing credentials, labels, promotion states, locator.ini or a
 * rejected version surface as RuntimeException.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Items;
import com.caltalix.cylavan.Label;
import com.caltalix.cylavan.NoSuchPropertyException;
import com.caltalix.cylavan.Project;
import com.caltalix.cylavan.PromotionState;
import com.caltalix.cylavan.Server;
import com.caltalix.cylavan.Type;
import com.caltalix.cylavan.View;
import com.caltalix.cylavan.ViewConfiguration;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.UTF8;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * An utility class providing helper methods for
 * launching APE alternate editor applications for items.
 */
public class APEUtils 
{
	/*********************************************************************
	 * SYSTEM-PROPERTY NAMES
	 ********************************************************************/
	
	/**
	 * A string "cylavan.ape.dir", used to retrieve
	 * the location of APE from the system properties.
	 * This location is used as the directory containing 
	 * the APE program (locator.exe, etc.), as well as the
	 * "locator.ini" file.
	 */
	private static final String SYSTEM_PROP_APE_DIR = "cylavan.ape.dir"; //$NON-NLS-1$ 
   
	/*********************************************************************
	 * IDENTIFYING APE EDITORS
	 ********************************************************************/
	
	/**
	 * Given a Type and a Project, return the executable path and 
	 * arguments for the APE program. The Type should represent an item type
	 * such as Task, Change Request, etc.
	 * <P />
	 * If the select Type has an Alternate Editor defined (such as a
	 * Defect editor, Change Request editor, etc.), the path and argument 
	 * are returned in a String array. The first element in the String array
	 * represents the executable path, and the second element represents any
	 * command line arguments which should be passed to the APE program.
	 * <P />
	 * If the select type does not have an Alternate Editor, then (null) is 
	 * returned from this method.
	 * @param type The type of item you wish to edit, ex. Task, Change Request, etc.
	 * @param project The CaltalixCylaVan Project you are connected to
	 * @return The executable path and arguments for the APE program or (null) to indicate
	 *         this Type has no Alternate Editor defined.
	 */
	public static String[] getEditorInfo(Type type, Project project)
	{		
		// key first holds the whole editor-path property; after tokenizing, it is reused to hold
		// only the argument token.
		String key= null;
		String exec= null;
		boolean useAlternateEditor= false;
		try {
			// The kind checks run in this order and the first match wins; any other kind disables
			// the alternate editor.
			if ( SDKTypeUtils.isChangeRequest((com.cylavan.Type)(Object)type.unwrap()) )
			{
				// The editor counts as turned on only when the Display flag equals exactly 1.
				useAlternateEditor= project.getInt("DisplayAltCREditor") == 1; //$NON-NLS-1$
				key= project.getString("AltCREditorPath"); //$NON-NLS-1$
			}
			else if ( SDKTypeUtils.isRequirement((com.cylavan.Type)(Object)type.unwrap()) )
			{
				useAlternateEditor= project.getInt("DisplayAltReqEditor") == 1; //$NON-NLS-1$
				key= project.getString("AltReqEditorPath"); //$NON-NLS-1$
			}
			else if ( SDKTypeUtils.isTask((com.cylavan.Type)(Object)type.unwrap()) )
			{
				useAlternateEditor= project.getInt("DisplayAltTaskEditor") == 1; //$NON-NLS-1$
				key= project.getString("AltTaskEditorPath"); //$NON-NLS-1$
			}
			else if ( SDKTypeUtils.isTopic((com.cylavan.Type)(Object)type.unwrap()) )
			{
				useAlternateEditor= project.getInt("DisplayAltTopicEditor") == 1; //$NON-NLS-1$
				key= project.getString("AltTopicEditorPath"); //$NON-NLS-1$
			}
			else if ( SDKTypeUtils.isFile((com.cylavan.Type)(Object)type.unwrap()) )
			{
				useAlternateEditor= project.getInt("DisplayAltFileEditor") == 1; //$NON-NLS-1$
				key= project.getString("AltFileEditorPath"); //$NON-NLS-1$
			}
			else
			{
				useAlternateEditor= false;
			}
		}	
		catch ( NoSuchPropertyException e )
		{
			// A property missing from the project disables the editor, so the method returns null.
			useAlternateEditor= false;
		}
		// The path is split on whitespace: the first token is the executable, the second the
		// argument, and any further tokens are dropped. For example, "locator -cr x" gives
		// {"locator", "-cr"}, and "locator" alone gives {"locator", null}.
		if ( key != null ) {
			StringTokenizer tok= new StringTokenizer(key);
			if ( tok.hasMoreElements() )
				exec= tok.nextToken();
			if ( tok.hasMoreElements() )
				key= tok.nextToken();
			else
				key= null;
		}
	
   		// null whenever the flag is off, even if a path is configured.
   		return useAlternateEditor ? new String[] {exec, key} : null;
	}
	
	
	/*********************************************************************
	 * EDITING ITEMS
	 ********************************************************************/
	/**
	 * Start an external editor application to edit the specified
	 * collection of items.
	 *
	 * @param list The collection of items to edit, such as a list from a FolderViewPanel.
	 * @param first The index in the item list at which the item(s) to be edited
	 *              can be found.
	 * @param historical Set to true to open the items read-only as historical revisions.
	 * @return true If the request to start the external editor succeeds, otherwise
	 *               this method returns false.
	 */
	public static boolean editItems(Items list, int first, boolean historical)
	{
		try {
			// Only IOException is turned into false; RuntimeExceptions from the impl reach the
			// caller.
			return editItemsImpl(list, first, historical);
		}
		catch(IOException ioe){
			return false;
		}
	}

	/**
	 * Start an external (add item) application as a child for the specified
	 * CaltalixCylaVan Folder or Item.
	 *
	 * @param parentFolder The folder, to which the item will be added.
	 * @param parentItem The Item which will be the parent of the added item. Can be 
	 *                   (null) if the parent is to be a Folder instead of an Item.
	 * @param childType <em>Required.</em>type of the child to be added.
	 */
	public static boolean addItem(Folder parentFolder, Item parentItem, Type childType)
	{
		try {
			return addItemImpl(parentFolder, parentItem, childType);
		}
		catch(IOException ioe){
			return false;
		}
	}

	/**
	 * Filter the specified list of items to include only items that 
	 * have an item ID. Items without one are simply not included
	 * in the resulting list.
	 *
	 * @param list The list of items to filter.
	 * @param first The index of the specified list at which a 
	 *              selected item occurs, which should be included
	 *              in the resulting list.
	 * @param result The list into which the filtered items is placed.
	 * @return the index of the selected item in the resulting list.
	 */
	private static int getInViewItems(Items list, int first, CaltalixItemCollection result){
		// Example: IDs [5, -1, 7] with first 2 give result [5, 7] and return 1. If the selected
		// entry is dropped or first is out of range, index stays 0.
		int index= 0;
		int len= list.size();
		for (int i = 0; i < len; i++) {
			Item item = list.getAt(i);
			// An item ID of -1 marks an entry that is left out of the filtered list.
			if ( item.getItemID() != -1 ) {
				result.add(item);
				if ( first == i )
					index= result.size() - 1;
			}
		}
		return index;
	}
		
	/**
	 * Start an external (add item) application as a child for the specified
	 * CaltalixCylaVan Folder or Item.
	 *
	 * @param parentFolder The folder, to which the item will be added.
	 * @param parentItem The Item which will be the parent of the added item. Can be 
	 *                   (null) if the parent is to be a Folder instead of an Item.
	 * @param childType <em>Required.</em> type of the child to be added.
	 * @return boolean <code>true</code> editor was started, <code>false</code> no
	 *     editor for this item.
	 * @throws IOException if an error occurs
	 */
	private static boolean addItemImpl(Folder parentFolder, Item parentItem, Type childType) throws IOException
	{		
		// The folder itself serves as the sample from which the View, Project and Server are
		// reached.
		Item sample= parentFolder;
				
		// Find editor app for 'childType'
		String[] altedinfo= getEditorInfo(childType, sample.getView().getProject());
		// No editor for the child type means nothing is launched and false is returned.
		if ( altedinfo == null )
			return false;

		String appname= altedinfo[0];
		// The bare names "locator" and "locatordebug", in any case, get ".exe" appended; other
		// names are used as given.
		if (appname.equalsIgnoreCase("locator")) //$NON-NLS-1$
			appname= "locator.exe"; //$NON-NLS-1$
		if (appname.equalsIgnoreCase("locatordebug")) //$NON-NLS-1$
			appname= "locatordebug.exe"; //$NON-NLS-1$

		// APE locator app is here
		String appDir= System.getProperty(SYSTEM_PROP_APE_DIR);
		// The system property wins over the application directory. If both are null, the
		// executable is not resolved and no locator.ini check is made.
		if ( appDir == null )
			appDir= RuntimeEnvironment.getAppDirectory();
		if ( appDir != null ) 
		{
			File locator= new File(appDir, appname);
			// The name becomes an absolute path only when that file exists in the APE directory;
			// otherwise it stays as it was.
			if ( locator.exists() )
				appname= locator.getAbsolutePath();
			
			// Check APE is installed and present. Disallow if not. 
			File ini= new File(appDir, "locator.ini" ); //$NON-NLS-1$
			// A missing locator.ini stops the launch with a RuntimeException that names the
			// expected path.
			if ( ini.exists() == false)
				throw new RuntimeException(Res.formatKey(Res.APE_MISSING_INI_EXCEPTION, new Object[] {ini.getAbsolutePath()}));
			
			// Check APE against SDK. Disallow if the versions do not match
			FileInputStream fis= new FileInputStream(ini);
			Properties props= new Properties();
			props.load(fis);
			String version= props.getProperty("cylavan"); //$NON-NLS-1$
            // The version comes from the "cylavan" key of locator.ini; if it is rejected, the
            // message names the release found by getSDKVersionKey.
            if (!DialogUtils.canRunExtensions(version))
            {
            	String versionKey= getSDKVersionKey(version);
				throw new RuntimeException(Res.formatKey(Res.APE_MISSING_SDK_EXCEPTION, new Object[] {Res.getString(versionKey)}));
            }
		}
		
		// Build the command line
		ObjectList arglist= new ObjectList();
		// The argument order is: executable, editor argument, "add", "-p", project path,
		// "-encryptedpassword", encoded password, then "-parent" with an ID when a parent item is
		// given.
		arglist.add(appname);
		arglist.add(altedinfo[1]); 	   					// editor argument
		arglist.add( "add" ); //$NON-NLS-1$
		arglist.add( "-p" ); //$NON-NLS-1$
		// Because parentFolder is a Folder, the project path also carries the folder path from the
		// root down.
		arglist.add(getProjectArg(parentFolder)); 		// "user@host:port/project/view/folder"
		arglist.add( "-encryptedpassword" );			// password should be encrypted //$NON-NLS-1$
		arglist.add(encryptPassword(getPassword(sample.getServer())));// password
		
		// The parent ID is passed only when an item parent is given; otherwise the folder in the
		// project path is the parent.
		if ( parentItem != null ) {						// parent ID
			arglist.add( "-parent" ); //$NON-NLS-1$
			arglist.add( Integer.toString(parentItem.getItemID()) );
		}

		// Now run locator.exe (or whatever you want to call it.)
		String[] arguments= new String[arglist.size()];
		arglist.toArray(arguments);
		// true is returned once exec returns, meaning the process was requested, not that the
		// editor succeeded.
		RuntimeEnvironment.exec(arguments);

		return true;
	}

	/**
	 * Start an external editor application to edit the specified
	 * collection of items.
	 *
	 * @param itemList The collection of items to edit, such as a list from a FolderViewPanel.
	 * @param firstItem The index in the item list at which the item(s) to be edited
	 *              can be found.
	 * @param historical Set to true to open the items read-only as historical revisions.
	 * @return boolean <code>true</code> editor was started, <code>false</code> no editor for this item.
	 * @throws IOException if an error occurs
	 */
	private static boolean editItemsImpl(Items itemList, int firstItem, boolean historical) throws IOException
	{		
		// Build a new filtered list (items without an item ID are left out)
		CaltalixItemCollection list= new CaltalixItemCollection();
		// first is remapped to the selected item's index in the filtered list.
		int first= getInViewItems(itemList, firstItem, list);
		// If every entry has ID -1, nothing is launched.
		if ( list.size() == 0 )
			return false;

		// The first filtered item decides the editor and the connection details for the whole
		// list, so the list is assumed to share one type and view.
		Item sample= list.getAt(0);

		// Find editor app for 'sample'
		String[] altedinfo= getEditorInfo(sample.getType(), sample.getView().getProject());
		if ( altedinfo == null )
			return false;

		String appname= altedinfo[0];
		if (appname.equalsIgnoreCase("locator")) //$NON-NLS-1$
			appname= "locator.exe"; //$NON-NLS-1$
		if (appname.equalsIgnoreCase("locatordebug")) //$NON-NLS-1$
			appname= "locatordebug.exe"; //$NON-NLS-1$

		// APE locator app is here
		String appDir= System.getProperty(SYSTEM_PROP_APE_DIR);
		if ( appDir == null )
			appDir= RuntimeEnvironment.getAppDirectory();
		if ( appDir != null ) 
		{
			File locator= new File(appDir, appname);
			if ( locator.exists() )
				appname= locator.getAbsolutePath();
			
			// Check APE is installed and present. Disallow if not. 
			File ini= new File(appDir, "locator.ini" ); //$NON-NLS-1$
			if ( ini.exists() == false)
				throw new RuntimeException(Res.formatKey(Res.APE_MISSING_INI_EXCEPTION, new Object[] {ini.getAbsolutePath()}));
			
			// Check APE against SDK. Disallow if the versions do not match
			FileInputStream fis= new FileInputStream(ini);
			Properties props= new Properties();
			props.load(fis);
			String version= props.getProperty("cylavan"); //$NON-NLS-1$
            if (!DialogUtils.canRunExtensions(version))
            {
            	String versionKey= getSDKVersionKey(version);
				throw new RuntimeException(Res.formatKey(Res.APE_MISSING_SDK_EXCEPTION, new Object[] {Res.getString(versionKey)}));
            }
		}
		
		// Build the command line
		ObjectList arglist= new ObjectList();
		arglist.add(appname);
		arglist.add(altedinfo[1]); 	   					// editor argument
		// Read mode is used when the view is not configured at the tip, when the view is
		// read-only, or when historical is requested.
		boolean isroview= !sample.getView().getConfiguration().isTip() || sample.getView().isReadOnly();
		arglist.add(historical || isroview ? "read" : "edit"); //$NON-NLS-1$ //$NON-NLS-2$
		arglist.add( "-p" ); //$NON-NLS-1$
		// For a non-folder sample, the path ends at the view name.
		arglist.add(getProjectArg(sample)); 		// "user@host:port/project/view"
		arglist.add( "-encryptedpassword" );			// password should be encrypted //$NON-NLS-1$
		arglist.add(encryptPassword(getPassword(sample.getServer())));// password
		// View configuration options follow the password and come before the item IDs.
		addViewConfigArg(sample, arglist);				// view config
	
		// Give item id, and current version to APE
		if ( historical )
			addHistoryIDs(list,first,arglist);
		else
			addItemIDs(list,first,arglist);
		
		// Now run locator.exe (or whatever you want to call it.)
		String[] arguments= new String[arglist.size()];
		arglist.toArray(arguments);
		// As in addItemImpl, true here means only that exec was called.
		RuntimeEnvironment.exec(arguments);

		return true;
	}

	
	private static String getSDKVersionKey(String version)
	{
		// Maps the version prefix to a message key: "8.0" to the 2005 R2 key, and "8.5" or "9.0"
		// to the 2006 key; any other version falls through to the final return.
		if (version.startsWith("8.0")) //$NON-NLS-1$
		{
			return Res.SDK_VERSION_2005_R2;
		}
		if (version.startsWith("8.5") || version.startsWith("9.0")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			return Res.SDK_VERSION_2006;
		}
		return "";	 //$NON-NLS-1$
	}
	
	private static void addHistoryIDs(Items list, int first, ObjectList args)
	{
		// Uses the highest view version among all entries sharing the selected item's ID. For
		// example, ID 42 listed at versions 3 and 5 yields "-vn 5 42".
		Item item= list.getAt(first);
		int id= item.getItemID();
		int ver= item.getViewVersion();
		int len= list.size();
		for (int i= 0; i < len; i++) {
			Item tmp= list.getAt(i);
			if ( tmp.getItemID() == id ) {
				int v= tmp.getViewVersion();
				if ( v > ver )
					ver= v;
			}
		}
		
		// view version
		args.add( "-vn" ); //$NON-NLS-1$
		args.add( Integer.toString(ver) );

		// item id
		args.add( Integer.toString(id) );
	}
	
	private static void addItemIDs(Items list, int first, ObjectList args )		
	{
		// item id
		args.add( "-current" ); //$NON-NLS-1$
		// The selected ID follows "-current" and then appears again inside the window of
		// surrounding IDs added below.
		args.add( Integer.toString(list.getAt(first).getItemID()) );
		
		// other item id
		int len= list.size();
		int minpos= 0;
		int maxpos= 0;
		// The window reaches up to 100 entries on each side of first. For example, len 500 and
		// first 250 give positions 150 to 350, that is 201 IDs; len 50 and first 10 give 0 to 49.
		if ( first > 100 )
			minpos= first - 100;
		else 
			minpos= 0;
		if ( (len - first) > 100 )
			maxpos= first + 100;
		else
			maxpos= len - 1;

		for (int i= minpos; i <= maxpos; i++) {
			args.add( Integer.toString(list.getAt(i).getItemID()) );
		}
	}
	
	private static String getProjectArg(Item item)
	{
		// The result has the form user@address:port/project/view, for example "u@srv:1234/P/V",
		// with the folder path appended when the item is a Folder.
		boolean isFolder= item instanceof Folder;
		Server server= item.getServer();
		String userName= getUserName(server);
		StringBuffer tmp= new StringBuffer();
		tmp.append( userName );
		tmp.append( "@" ); //$NON-NLS-1$
		tmp.append( server.getAddress() );
		tmp.append( ":" + server.getPort() ); //$NON-NLS-1$
		tmp.append( "/" + item.getView().getProject().getName() ); //$NON-NLS-1$
		tmp.append( "/" + item.getView().getName() ); //$NON-NLS-1$
		if ( isFolder )
			addFolderPath((Folder)item, tmp);
		return tmp.toString();
	}

	private static void addFolderPath(Folder folder, StringBuffer buff)
	{
		if ( folder != null ) {
			// The recursion appends ancestors before the folder itself, so the path reads from
			// root to leaf and includes the root folder's own name.
			addFolderPath(folder.getParentFolder(), buff);
			buff.append( "/" ); //$NON-NLS-1$
			buff.append( folder.getName() );
		}
	}
	
	private static String getUserName(Server s)
	{
		// creds[0] is the user name and creds[1] the password; with no default model or no stored
		// credentials, a RuntimeException is thrown.
		ServerConnectionsModel model= ServerConnectionsModel.getDefault();
		if ( model != null ) {
			String[] creds= model.getCredentialsForServer((com.cylavan.Server)(Object)s.unwrap());
			if ( creds != null )
				return creds[0];
		}
		throw new RuntimeException("can't get user name"); //$NON-NLS-1$
	}

	private static String getPassword(Server s)
	{
		// Looks up the same credential pair as getUserName and takes its second element.
		ServerConnectionsModel model= ServerConnectionsModel.getDefault();
		if ( model != null ) {
			String[] creds= model.getCredentialsForServer((com.cylavan.Server)(Object)s.unwrap());
			if ( creds != null )
				return creds[1];
		}
		throw new RuntimeException("can't get user password"); //$NON-NLS-1$
	}

	private static String encryptPassword(String pwd)
	{
		// Each UTF-8 byte is XORed with the byte count and written as two hex digits. For example,
		// "ab" gives bytes 0x61 and 0x62 with length 2, so 0x63 and 0x60, which becomes "6360".
		byte[] data= UTF8.StringToUtf8(pwd);
		int len= data.length;
		StringBuffer tmp= new StringBuffer();
		for (int i = 0; i < len; i++) {
			int val= (0xff & data[i]) ^ len;
			tmp.append(toHex(val));
		}
		return tmp.toString();
	}

	private static String toHex(int v)
	{
		// Pads single-digit results, so 10 becomes "0A"; inputs stay within 0 to 255, so the
		// output is always two digits.
		String res= Integer.toHexString(v).toUpperCase();
		if ( res.length() == 1 ) {
			return "0" + res; //$NON-NLS-1$
		}
		return res;
	}

	private static void addViewConfigArg(Item item, ObjectList args)
	{
		ViewConfiguration cfg= item.getView().getConfiguration();
		item.getServer();
		// A tip configuration adds nothing. Label, promotion-state and time configurations add
		// "-cfgl", "-cfgp" or "-cfgd" with a name or a formatted date, and any other kind throws.
		if ( cfg.isTip() ) {
		} else if ( cfg.isLabelBased() ) {
			args.add( "-cfgl" ); //$NON-NLS-1$
			args.add(getLabelName(cfg.getLabelID(), item.getView()));
		} else if ( cfg.isPromotionStateBased() ) {
			args.add( "-cfgp" ); //$NON-NLS-1$
			args.add(getPromotionName(cfg.getPromotionStateID(), item.getView()));
		} else if ( cfg.isTimeBased() ) {
			args.add( "-cfgd" ); //$NON-NLS-1$
			args.add(formatDate(cfg.getTime().unwrap()));
		} else {
			throw(new RuntimeException("unknown view config: " + cfg)); //$NON-NLS-1$
		}
	}

	private static String formatDate(DateTime d)
	{
		// Uses the default locale with a medium date style and a long time style, so the text sent
		// to APE depends on the local settings.
		DateFormat format= DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG);
		return format.format(d.toJavaDate());
	}

	private static String getLabelName(int id, View v)
	{
		// A linear search by ID; an ID not found among the view's labels throws instead of
		// returning null.
		Label[] all= v.getLabels();
		for (int i = 0; i < all.length; i++) {
			if ( id == all[i].getID() )
				return all[i].getName();
		}
		throw(new RuntimeException("label not found: " + id)); //$NON-NLS-1$
	}

	private static String getPromotionName(int id, View v)
	{
		// Searches the view's promotion model the same way and throws when no state has the ID.
		PromotionState[] all= v.getPromotionModel().getPromotionStates();
		for (int i = 0; i < all.length; i++) {
			if ( id == all[i].getID() )
				return all[i].getName();
		}
		throw(new RuntimeException("promotion state not found: " + id)); //$NON-NLS-1$
	}
	

}
