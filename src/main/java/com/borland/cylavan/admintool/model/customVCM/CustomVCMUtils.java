/*
 * Finds, loads and saves the server-wide custom merge type definition file. The file lives in the
 * PROJECTS_FOLDER_NAME folder under the root of the default view of the project named
 * EXTENSIONS_PROJECT_NAME. A lookup finds that folder, refreshes its file list and then matches
 * the file by name. Loading checks the file out into a per-user cache named after its MD5 and
 * parses it with CustomVCMInfo. save writes the info to a temporary file and checks it in,
 * creating the file item first if there isn't one. Lookup and load failures come back as null.
 */
package com.borland.cylavan.admintool.model.customVCM;

import com.borland.cylavan.admintool.logon.RuntimeEnvironment;
import com.cylavan.CheckinManager;
import com.cylavan.CheckinOptions;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.MD5;
import com.cylavan.viewcomparemerge.MergeType;
import com.borland.cylavan.impl.xml.XMLException;

import java.io.IOException;
import java.util.Vector;

public class CustomVCMUtils
{
	private static final String USER_HOME        = "user.home";
	private static final String CACHE_DIR_NAME   = ".stvcmcache";
	private static final String XML_EXTENSION     = ".xml";
	private static final String TEMPLATE_NAME     = "template.vcm";
	private static final String CUSTOM_VCM_FILENAME = "custom.vcm.xml";
	public static final String EXTENSIONS_PROJECT_NAME = "StarFlow Extensions";
	public static final String PROJECTS_FOLDER_NAME = "Projects";

	/**
	 * Falls back to the four built-in types (promote, rebase, replicate, compare) when the view is
	 * null, no definition file is found, loading fails, or the info returns null for this view.
	 */
	public static Vector getOrderedVCMMergeTypes(View view)
	{
		Vector v = null;
		if(view != null)
		{
			CustomVCMInfo info = findCustomVCMInfo(view.getServer());
			if(info != null)
			{
				v = info.getOrderedVCMMergeTypes(view);
			}
		}

		if(v==null)
		{
			v = new Vector();
			v.add(MergeType.PROMOTE);
			v.add(MergeType.REBASE);
			v.add(MergeType.REPLICATE);
			v.add(MergeType.COMPARE);
		}

		return v;
	}

	/**
	 * Returns null when the project is missing or its root has no such subfolder; project and
	 * folder names match case-sensitively, the first match wins, and subfolders still marked new
	 * are skipped.
	 */
	private static Folder getExtensionsProjectsFolder(Server server)
	{
		Project[] projs = server.getProjects();
		Project p = null;
		for(int i=0; i < projs.length; i++)
		{
			if(projs[i].getName().equals(EXTENSIONS_PROJECT_NAME))
			{
				p = projs[i];
				break;
			}
		}

		boolean doFolderCheck = true;
		if(p == null)
		{
			return null;
		}
		else
		{
			View v = p.getDefaultView();
			Folder root = v.getRootFolder();

			Folder ret = null;
			Folder[] subs = root.getSubFolders();
			for(int j=0; j<subs.length; j++)
			{
				if(!subs[j].isNew() && subs[j].getName().equals(PROJECTS_FOLDER_NAME))
				{
					ret = subs[j];
					break;
				}
			}
			if(ret == null)
			{
				return null;
			}
			return ret;
		}
	}

	/**
	 * Drops the folder's loaded file items and populates them again, so a definition file added or
	 * changed on the server since the last load is seen.
	 */
	private static void refreshFolder(Folder f)
	{
		File.Type type = f.getServer().getTypes().FILE;
		f.discardItems(type, 0);
		f.populate(type, null, 0);
	}

	/**
	 * Catches every Throwable, so any server or parse error yields null and callers such as
	 * getOrderedVCMMergeTypes fall back to defaults.
	 */
	public static CustomVCMInfo findCustomVCMInfo(Server server)
	{
		try
		{
			Folder projFolder = getExtensionsProjectsFolder(server);
			File file = null;
			if(projFolder != null)
			{
				refreshFolder(projFolder);
				file = locateCustomVCMFile(projFolder);
			}
			if(file == null) return null;
			return loadCustomVCMFile(file);
		}
		catch(Throwable exc)
		{
			return null;
		}
	}


	/**
	 * Compares lower-cased names, so a file called Custom.VCM.XML also matches; the first match in
	 * item order wins.
	 */
	private static File locateCustomVCMFile(Folder folder)
	{
		ViewMember[] items = (ViewMember[])folder.getItems(folder.getServer().getTypes().FILE).toArray(new ViewMember[0]);
		File f = null;
		String fileName = CUSTOM_VCM_FILENAME;
		for(int i=0; i<items.length; i++)
		{
			File candidate = (File)items[i];
			String name = candidate.getName();
			if(name.toLowerCase().equals(fileName.toLowerCase()))
			{
				f = candidate;
				break;
			}
		}
		return f;
	}

	/**
	 * remove[0] says whether localFile is a one-off copy to delete or the persistent cache entry to
	 * keep.
	 */
	private static CustomVCMInfo loadCustomVCMFile(File file) throws IOException
	{
		java.io.File localFile = null;
		boolean remove[] = new boolean[1];
		try
		{
			localFile = getCachedFile(file, remove);
			return new CustomVCMInfo(localFile);
		}
		catch(Throwable exc)
		{
			return null;
		}
		finally
		{
			// Runs after the CustomVCMInfo constructor has read the file, so a one-off copy is
			// removed both after parsing and after a failure.
			if(localFile != null && remove[0])
				localFile.delete();
		}
	}


	/**
	 * Returns the checked-in item, or null when the extensions folder can't be found; write and
	 * checkin exceptions reach the caller, and the temporary file is deleted in every case.
	 */
	public static File save(CustomVCMInfo info,
	                        Server server,
	                        String comment) throws IOException, XMLException
	{
		java.io.File tmp = null;
		try
		{
			//save the xml information
			info.createCustomInfo(server, true);
			Folder projFolder = getExtensionsProjectsFolder(server);
			File file = null;
			if(projFolder != null)
			{
				refreshFolder(projFolder);
				file  = locateCustomVCMFile(projFolder);
			}
			// If the folder exists but holds no definition file, a new item named
			// CUSTOM_VCM_FILENAME is created there and stays new until the checkin below.
			if(file == null && projFolder != null)
			{
				File.Type fileType = projFolder.getServer().getTypes().FILE;
				file = (File)fileType.createItem(projFolder);
				file.setName(CUSTOM_VCM_FILENAME);
			}
			if(file == null) return null;

			//write to temp file
			tmp = java.io.File.createTempFile("template", "xml");
			info.save(tmp);

			//use temp file for the actual checkin
			if(file.isNew())
			{
				CheckinOptions options = new CheckinOptions(file.getView());
				options.setUpdateStatus(false);
				options.setCheckinReason(comment);
				options.setLockType(ViewMember.LockType.UNCHANGED);
				CheckinManager mgr = file.getView().createCheckinManager(options);
				file.setDescription(comment);
				mgr.checkinFrom(file, tmp);
				mgr.commit();
			}
			else
			{
				// For an existing item, the cache is discarded and the name read again so its data
				// is fetched fresh before the forced checkin replaces its content.
				file.getCache().discard();
				String name = file.getName();//realize retrieval

				CheckinManager manager = file.getView().createCheckinManager();
				CheckinOptions options = new CheckinOptions(file.getView());
				options.setForceCheckin(true);
				options.setLockType(ViewMember.LockType.UNCHANGED);
				options.setUpdateStatus(false);
				options.setCheckinReason(comment);
				manager.setOptions(options);
				manager.checkinFrom(file, tmp);
				manager.commit();
			}

			return file;
		}
		finally
		{
			//delete temp file created for checkin
			if(tmp != null)
				tmp.delete();
		}
	}


	/**
	 * Two nulls match and a null never matches a non-null; otherwise the lengths and then each
	 * byte must agree, so {1,2} against {1,3} fails at index 1.
	 */
	private static boolean sameBytes(byte[] first, byte[] second)
	{
		if(first == null && second == null)
		{
			return true;
		}
		else if((first != null && second == null) ||
		        (first == null && second != null))
		{
			return false;
		}
		else if(first.length != second.length)
		{
			return false;
		}
		else
		{
			for(int i=0; i<first.length; i++)
			{
				if(first[i] != second[i])
				{
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * The server file's MD5 names a file in the cache directory under the user's home; that copy
	 * is reused while its own MD5 matches and is checked out again otherwise. If anything there
	 * throws, the trace is printed and the file is checked out into a fresh temporary file
	 * instead.
	 */
	private static java.io.File getCachedFile(File file, boolean[] remove)
	throws IOException
	{
		// Starts true and turns false only once the cache path succeeds, so the fallback copy is
		// marked for deletion.
		remove[0] = true;
		MD5 md5 = file.getMD5();
		byte[] md5Data = md5.getData();
		String name = fileName(md5Data);
		java.io.File cacheDir = null;
		java.io.File localFile = null;
		try
		{
			java.io.File dir = new java.io.File(System.getProperty(USER_HOME));
			dir = new java.io.File(dir, CACHE_DIR_NAME);
			dir.mkdirs();
			cacheDir = dir;
			localFile = new java.io.File(cacheDir, name);
			boolean fetch = true;
			// A cached copy whose content hash no longer matches, for example after the server
			// file changed, is fetched again rather than reused.
			if(localFile.exists())
			{
				MD5 localMD5 = new MD5();
				localMD5.computeFileMD5(localFile);
				fetch = !sameBytes(md5Data, localMD5.getData());
			}
			if(fetch)
			{
				CheckoutOptions co = new CheckoutOptions(file.getView());
				co.setLockType(ViewMember.LockType.UNCHANGED);
				co.setTimeStampNow(true);
				co.setUpdateStatus(false);
				CheckoutManager comgr = file.getView().createCheckoutManager(co);
				comgr.checkoutTo(file, localFile);
				comgr.commit();
			}
			remove[0] = false;
			return localFile;
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
		localFile = new java.io.File(RuntimeEnvironment.createTempFile(TEMPLATE_NAME, XML_EXTENSION));
		CheckoutOptions co = new CheckoutOptions(file.getView());
		co.setLockType(ViewMember.LockType.UNCHANGED);
		co.setTimeStampNow(true);
		co.setUpdateStatus(false);
		CheckoutManager comgr = file.getView().createCheckoutManager(co);
		comgr.checkoutTo(file, localFile);
		comgr.commit();
		// The fallback copy is one-off, so the caller must delete it.
		remove[0] = true;
		return localFile;
	}

	/**
	 * Hex-encodes each byte as two lowercase digits, padding values under 16 with a zero, then
	 * appends ".xml"; for example, bytes {0x0A, 0xFF} give "0aff.xml".
	 */
	private static String fileName(byte[] data)
	{
		StringBuffer hex = new StringBuffer();
		for(int i=0; i<data.length; i++)
		{
			int x = data[i] & 0xFF;
			if(x < 16)
				hex.append('0');
			hex.append(Integer.toHexString(x).toLowerCase());
		}
		hex.append(XML_EXTENSION);
		return hex.toString();
	}
}
