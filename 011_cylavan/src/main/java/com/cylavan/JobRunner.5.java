package com.cylavan;

import com.cylavan.events.CheckinListener;
import com.cylavan.util.Assert;

import java.util.Hashtable;
import java.util.Vector;

final class JobRunner
{
	/**
	 * Replays the original manager's file checkins, folder creations, updates, moves and removals
	 * against a freshly loaded view of the job's server, then commits them as one checkin.
	 */
	private static final class CheckinRunner implements Runnable
	{
		private CheckinManager m_originalManager;
		private CheckinManager m_disembodiedManager;
		private JobRunner m_job;
		/**
		 * Starts empty so tearDown and checkin loop over zero files when commit never assigned it.
		 */
		private File[] m_checkedInFiles = new File[0];
		private Hashtable m_processedItems = new Hashtable();
		private ArtifactCache m_cache;
		
		private CheckinRunner(CheckinManager mgr, ArtifactCache cache)
		{
			m_originalManager = mgr;
			m_cache = cache;
		}
		
		public void setUp(JobRunner job)
		{
			m_job = job;
			Server server = m_job.getServer();
			// A missing project gets one more refresh. If it is still missing, p is null and setUp
			// ends with a NullPointerException.
			server.refreshProjects();
			if (server.findProject(m_originalManager.getView().getProject().getID()) == null)
				server.refreshProjects();
			Project p = server.findProject(m_originalManager.getView().getProject().getID());
			p.refreshViews();
			if (p.findView(m_originalManager.getView().getID()) == null)
				p.refreshAllViewsInBulk();
			
			// Populate the view's folder and member caches
			View v = p.findView(m_originalManager.getView().getID());
			v.findFolder(-1);
			// Holds the types whose member caches are already refreshed. Later loops refresh every
			// other type once, on its first item.
			Hashtable finished = new Hashtable();
			finished.put(server.getTypes().FILE, Boolean.TRUE);
			finished.put(server.getTypes().FOLDER, Boolean.TRUE);
			v.findItem(server.getTypes().FILE, -1);
			v.refreshFolders();
			v.getViewMembers(server.getTypes().FILE).getCache().refresh();
			v.getViewMembers(server.getTypes().CHANGE_PACKAGE).getCache().refresh();
			v.getViewMembers(server.getTypes().TRACE).getCache().refresh();
			
			Item processItem = m_originalManager.getOptions().getProcessItem();
			if (processItem != null)
			{
				v.getViewMembers((Item.Type) processItem.getType()).getCache().refresh();
				finished.put(processItem.getType(), Boolean.TRUE);
			}
			
			// The original manager's listeners are copied so they receive events from this commit
			// too.
			m_disembodiedManager = v.createCheckinManager(m_originalManager.getOptions());
			CheckinListener[] listeners = m_originalManager.getListeners();
			for (int i = 0; i < listeners.length; i++)
				m_disembodiedManager.addCheckinListener(listeners[i]);
			
			File[] files = (File[]) m_originalManager.getFilesForCheckin();
			for (int i = 0; i < files.length; i++)
			{
				// Each file's parent chain is rebuilt so its folder exists in this view even when
				// findFolder cannot see it.
				Folder parent = getDisembodiedFolderTree(server, v,
						files[i].m_parentFolder);
				File disembodied = (File) v.getDisembodiedItem(server.getTypes().FILE, (files[i]).getID());
				disembodied.setParentFolder(parent);
				disembodied.setDisembodied(false);
				CheckinOptions opts = m_originalManager.getOptionsFor(files[i]);
				opts.setForceCheckin(true);
				disembodied.setNewData(files[i].getNewData());
				m_disembodiedManager.checkin(disembodied, opts);
			}
			
			Folder[] foldersToCreate = (Folder[]) m_originalManager.getFoldersForCreate();
			if (!finished.containsKey(server.getTypes().FOLDER))
			{
				v.refreshFolders();
				finished.put(server.getTypes().FOLDER, Boolean.TRUE);
			}
			for (int i = 0; i < foldersToCreate.length; i++)
			{
				Folder parent = getDisembodiedFolderTree(server, v,
						foldersToCreate[i].m_parentFolder);
				Item disembodied = v.getDisembodiedItem(server.getTypes().FOLDER, foldersToCreate[i].getID());
				disembodied.setParentFolder(parent);
				disembodied.setDisembodied(false);
				disembodied.setNewData(foldersToCreate[i].getNewData());
				// Dirty properties are carried over so the update sees which fields changed on the
				// original folder.
				disembodied.m_dirtyProperties = foldersToCreate[i].m_dirtyProperties;
				m_disembodiedManager.update(disembodied);
				// Every item touched here is recorded so tearDown can refresh it in the artifact
				// cache.
				m_processedItems.put(disembodied, Boolean.TRUE);
			}
			
			Item[] itemsToUpdate = (Item[]) m_originalManager.getItemsForUpdate();
			for (int i = 0; i < itemsToUpdate.length; i++)
			{
				if (!finished.containsKey(itemsToUpdate[i].getType()))
				{
					v.getViewMembers((ViewMember.Type) itemsToUpdate[i].getType()).getCache().refresh();
					finished.put(itemsToUpdate[i].getType(), Boolean.TRUE);
				}
				
				Folder parent = getDisembodiedFolderTree(server, v,
						itemsToUpdate[i].m_parentFolder);
				// The type is resolved by name from this server's type table instead of reusing
				// the original item's type object.
				Item disembodied = v.getDisembodiedItem((Item.Type) server.getTypes().find(
							itemsToUpdate[i].getType().getName()), itemsToUpdate[i].getID());
				disembodied.setParentFolder(parent);
				disembodied.setDisembodied(false);
				disembodied.setNewData(itemsToUpdate[i].getNewData());
				disembodied.m_dirtyProperties = itemsToUpdate[i].m_dirtyProperties;
				m_disembodiedManager.update(disembodied);
				m_processedItems.put(disembodied, Boolean.TRUE);
			}
			
			Hashtable itemsToMove = m_originalManager.m_itemsToMove;
			Item[] keys = (Item[]) itemsToMove.keySet().toArray(new Item[0]);
			for (int i = 0; i < keys.length; i++)
			{
				if (!finished.containsKey(keys[i].getType()))
				{
					v.getViewMembers((ViewMember.Type) keys[i].getType()).getCache().refresh();
					finished.put(keys[i].getType(), Boolean.TRUE);
				}
				
				// Unlike files and updates, a moved item's old parent is only looked up one level.
				// A placeholder is built from its ID when the view lacks it.
				Folder oldParent = null;
				if (keys[i].m_parentFolder != null)
					oldParent = v.findFolder(keys[i].m_parentFolder.getID());
				else
					oldParent = v.getRootFolder();
				if (oldParent == null)
				{
					oldParent = (Folder) v.getDisembodiedItem(
							server.getTypes().FOLDER, (keys[i].m_parentFolder).getID());
					oldParent.setDisembodied(false);
				}
				Item disembodied = v.getDisembodiedItem((Item.Type) server.getTypes().find(keys[i].getType().getName()), keys[i].getID());
				disembodied.setParentFolder(oldParent);
				disembodied.setDisembodied(false);
				disembodied.setNewData(keys[i].getNewData());
				
				// The map value is the destination folder. It is rebuilt with its own parent so
				// the move has a target in this view.
				Folder f = (Folder) itemsToMove.get(keys[i]);
				Folder newParent = null;
				if (f.m_parentFolder != null)
					newParent = v.findFolder(f.m_parentFolder.getID());
				else
					newParent = v.getRootFolder();
				if (newParent == null)
				{
					newParent = (Folder) v.getDisembodiedItem(
							server.getTypes().FOLDER,
							(f.m_parentFolder).getID());
					newParent.setDisembodied(false);
				}
				Folder disembodiedNewParent = (Folder) v.getDisembodiedItem(
						server.getTypes().FOLDER, f.getID());
				disembodiedNewParent.setParentFolder(newParent);
				disembodiedNewParent.setDisembodied(false);
				disembodiedNewParent.setNewData(f.getNewData());
				
				m_disembodiedManager.moveTo(disembodied, disembodiedNewParent, false);
				m_processedItems.put(disembodied, Boolean.TRUE);
				m_processedItems.put(disembodiedNewParent, Boolean.TRUE);
			}

			Item[] itemsToRemove = (Item[]) m_originalManager.getItemsForRemove();
			for (int i = 0; i < itemsToRemove.length; i++)
			{
				if (!finished.containsKey(itemsToRemove[i].getType()))
				{
					v.getViewMembers((ViewMember.Type) itemsToRemove[i].getType()).getCache().refresh();
					finished.put(itemsToRemove[i].getType(), Boolean.TRUE);
				}
				
				Folder parent = null;
				if (itemsToRemove[i].m_parentFolder != null)
					parent = v.findFolder(itemsToRemove[i].m_parentFolder.getID());
				else
					parent = v.getRootFolder();
				
				if (parent == null)
				{
					parent = (Folder) v.getDisembodiedItem(server.getTypes().FOLDER, itemsToRemove[i].m_parentFolder.getID());
					parent.setDisembodied(false);
				}
				
				Item disembodied = v.getDisembodiedItem((Item.Type) server.getTypes().find(
							itemsToRemove[i].getType().getName()), itemsToRemove[i].getID());
				disembodied.setParentFolder(parent);
				disembodied.setDisembodied(false);
				disembodied.setNewData(itemsToRemove[i].getNewData());
				m_disembodiedManager.remove(disembodied, false);
				m_processedItems.put(disembodied, Boolean.TRUE);
			}
			
			Folder[] foldersToRemove = (Folder[]) m_originalManager.getFoldersForRemove();
			for (int i = 0; i < foldersToRemove.length; i++)
			{
				Folder parent = null;
				if (foldersToRemove[i].m_parentFolder != null)
					parent = v.findFolder(foldersToRemove[i].m_parentFolder.getID());
				else
					parent = v.getRootFolder();
				
				if (parent == null)
				{
					parent = (Folder) v.getDisembodiedItem(server.getTypes().FOLDER, foldersToRemove[i].m_parentFolder.getID());
					parent.setDisembodied(false);
				}
				
				Folder disembodied = (Folder) v.getDisembodiedItem(server.getTypes().FOLDER, foldersToRemove[i].getID());
				disembodied.setParentFolder(parent);
				disembodied.setDisembodied(false);
				disembodied.setNewData(foldersToRemove[i].getNewData());
				m_disembodiedManager.remove(disembodied, false);
				m_processedItems.put(disembodied, Boolean.TRUE);
			}
			
			m_disembodiedManager.setName(m_originalManager.getName());
		}
		
		public void run()
		{
			m_disembodiedManager.commit();
			m_checkedInFiles = m_disembodiedManager.m_checkedInFiles;
		}
		
		public void tearDown()
		{
			m_job = null;
			// The change package, trace and process item are read before the disembodied manager
			// is dropped, because they are needed after it.
			ChangePackage cp = m_disembodiedManager.getChangePackage();
			Trace t = m_disembodiedManager.m_trc;
			Item item = m_disembodiedManager.getOptions().getProcessItem();
			m_disembodiedManager = null;
			View view = m_originalManager.getView();
			// Without an artifact cache nothing is refreshed and the original manager's change
			// package is left as it was.
			if (m_cache != null)
			{
				ViewMemberCollection vmc = new ViewMemberCollection();
				
				if (cp != null)
				{
					// The member already loaded in the original view is preferred. Otherwise a
					// placeholder by ID lets the refresh cover members the view has not loaded.
					ViewMember temp = view.findViewMember((ViewMember.Type) cp.getType(), cp.getVMID());
					if (temp != null)
						vmc.add(temp, false);
					else
						vmc.add((ChangePackage) view.getDisembodiedViewMemberEx(
								(ChangePackage.Type) cp.getType(), cp.getID()), false);
				}
				
				if (t != null)
				{
					ViewMember temp = view.findViewMember((ViewMember.Type) t.getType(), t.getVMID());
					if (temp != null)
						vmc.add(temp, false);
					else
						vmc.add((Trace) view.getDisembodiedViewMemberEx((Trace.Type) t.getType(), t.getID()), false);
				}

				if (item != null)
				{
					ViewMember temp = view.findViewMember((ViewMember.Type) item.getType(), item.getVMID());
					if (temp != null)
						vmc.add(temp, false);
					else
						vmc.add((Item) view.getDisembodiedViewMemberEx((Item.Type) item.getType(), item.getID()), false);
				}
				
				for (int i = 0; i < m_checkedInFiles.length; i++)
				{
					Item temp = view.findItem((Item.Type) m_checkedInFiles[i].getType(), m_checkedInFiles[i].getItemID());
					if (temp != null)
						vmc.add(temp, false);
					else
						vmc.add((File) view.getDisembodiedItemEx(
								(File.Type) m_checkedInFiles[i].getType(), m_checkedInFiles[i].getID()), false);
					// The local cache of each checked-in copy is discarded once it has been queued
					// for refresh.
					m_checkedInFiles[i].getCache().discard();
				}	
				
				Item[] processedItems = (Item[]) m_processedItems.keySet().toArray(new Item[0]);
				for (int i = 0; i < processedItems.length; i++)
				{
					Item temp = view.findItem((Item.Type) processedItems[i].getType(), processedItems[i].getItemID());
					if (temp != null)
						vmc.add(temp, false);
					else
						vmc.add(view.getDisembodiedItemEx(
								(Item.Type) processedItems[i].getType(), processedItems[i].getID()), false);
					processedItems[i].getCache().discard();
				}
				vmc.getCache().discard();
				
				m_cache.refresh(vmc);
				if (cp != null)
				{
					// The change package is looked up again after the refresh, so the original
					// manager gets the one from its own view.
					cp = (ChangePackage) view.findViewMember((view.getServer().getTypes()).CHANGE_PACKAGE, cp.getVMID());
					m_originalManager.setChangePackage(cp);
				}
			}
		}
	}

	/**
	 * All three arguments are required. Checked-in files the cache cannot resolve are dropped, so
	 * the result can be shorter than the number checked in.
	 */
	static File[] checkin(User u, ArtifactCacheManager cacheManager, CheckinManager mgr)
	{
		if (u == null || cacheManager == null || mgr == null)
			Assert.argIsTrue(false, "u == null || m == null");
       
		// The cache is keyed by the manager's GUID together with the user's ID.
		ArtifactCache cache = cacheManager.getCache(new ArtifactCacheManager.Context(cacheManager.getGUID(), u.getID()));
		CheckinRunner cr = new CheckinRunner(mgr, cache);
		run(u, cache.getServer(), cr);
        Vector files = new Vector();
		for (int i = 0; i < cr.m_checkedInFiles.length; i++)
		{
			ViewMember cachedVM = cr.m_checkedInFiles[i];
			File f = (File) cache.findViewMember(u, cachedVM.getView().getID(), cachedVM.getType().getName(), cachedVM.getVMID(), true);
			if (f != null)
				files.add(f);
		}
		return (File[]) files.toArray(new File[0]);
	}
	
	/**
	 * Checks in one file from a disk file, after replaying the original manager's pending file
	 * checkins. Only m_file is passed to checkinFiles.
	 */
	private static final class CheckinContentRunner implements Runnable
	{
		private CheckinManager m_originalManager;
		private CheckinManager m_disembodiedManager;
		private JobRunner m_job;
		private File m_file;
		private java.io.File m_dskFile;
		private Hashtable m_results;
		
		private CheckinContentRunner(CheckinManager mgr, File f, java.io.File dskFile)
		{
			m_originalManager = mgr;
			m_file = f;
			m_dskFile = dskFile;
		}
		
		public void setUp(JobRunner job)
		{
			m_job = job;
			Server server = m_job.getServer();
			server.refreshProjects();
			if (server.findProject(m_originalManager.getView().getProject().getID()) == null)
				server.refreshProjects();
			Project p = server.findProject(m_originalManager.getView().getProject().getID());
			p.refreshViews();
			if (p.findView(m_originalManager.getView().getID()) == null)
				p.refreshAllViewsInBulk();

			// Populate the view's folder and member caches
			View v = p.findView(m_originalManager.getView().getID());
			v.findFolder(-1);
			v.findItem(server.getTypes().FILE, -1);
			v.refreshFolders();
			v.getViewMembers(server.getTypes().FILE).getCache().refresh();
			v.getViewMembers(server.getTypes().CHANGE_PACKAGE).getCache().refresh();
			v.getViewMembers(server.getTypes().TRACE).getCache().refresh();
			
			m_disembodiedManager = v.createCheckinManager(m_originalManager.getOptions());
			
			// This rebinds the caller's File object to this view and to this server's file type
			// before checkinFrom.
			m_file.setView(v);
			m_file.setTypeFromArtifactCacheServer(server.getTypes().FILE);
			m_disembodiedManager.checkinFrom(m_file, m_dskFile);
			
			CheckinListener[] listeners = m_originalManager.getListeners();
			for (int i = 0; i < listeners.length; i++)
				m_disembodiedManager.addCheckinListener(listeners[i]);
			
			File[] files = (File[]) m_originalManager.getFilesForCheckin();
			for (int i = 0; i < files.length; i++)
			{
				// Here a parent is only looked up one level, not rebuilt as a tree, and the file
				// keeps its own type object.
				Folder parent = null;
				if (files[i].m_parentFolder != null)
					parent = v.findFolder(files[i].m_parentFolder.getID());
				else
					parent = v.getRootFolder();
				
				if (parent == null)
				{
					parent = (Folder) v.getDisembodiedItem(server.getTypes().FOLDER, files[i].m_parentFolder.getID());
					parent.setDisembodied(false);
				}
				
				File disembodied = (File) v.getDisembodiedItem(
						(Item.Type) files[i].getType(), (files[i]).getID());
				disembodied.setParentFolder(parent);
				disembodied.setDisembodied(false);
				CheckinOptions opts = m_originalManager.getOptionsFor(files[i]);
				opts.setForceCheckin(true);
				disembodied.setNewData(files[i].getNewData());
				m_disembodiedManager.checkin(disembodied, opts);
			}
			
		}
		
		public void run()
		{
			// m_results stays null if run is never reached.
			m_results = m_disembodiedManager.checkinFiles(new Object[] {m_file}, false);
		}
		
		public void tearDown()
		{
			m_job = null;
			m_disembodiedManager = null;
		}
	}

	/**
	 * file itself is not checked here.
	 */
	static Hashtable checkinContent(User u, ArtifactCacheManager cacheManager, CheckinManager mgr, File file, java.io.File dskFile)
	{
		if (u == null || cacheManager == null || mgr == null || dskFile == null)
			Assert.argIsTrue(false, "u == null || m == null || dskFile == null");
       
		CheckinContentRunner ccr = new CheckinContentRunner(mgr, file, dskFile);
		ArtifactCache cache = cacheManager.getCache(new ArtifactCacheManager.Context(cacheManager.getGUID(), u.getID()));
		run(u, cache.getServer(), ccr);
        return ccr.m_results;
	}
	
	private static final class LinkExRunner extends ViewMemberRunner
	{
		private LinkValue[] m_links = new LinkValue[0];
		
		private LinkExRunner(ViewMember vm)
		{
			super(vm, null);
		}
		
		public void run()
		{
			Link[] links = m_disembodiedVM.findLinks();
			m_links = new LinkValue[links.length];
			for(int i = 0; i<links.length; i++)
			{
				LinkValue lv = null;
				// The other endpoint is returned. When this member is the link's parent, the child
				// is returned, and otherwise the parent. A link from a member to itself yields its
				// child.
				if((links[i]).m_parent.getVMID() == m_disembodiedVM.getVMID())
					lv = LinkValue.forLinkEndpoint(links[i].m_child);
				else
					lv = LinkValue.forLinkEndpoint(links[i].m_parent);
				m_links[i] = lv;
			}
		}
	}
	
	private static final class RolledBackLinkExRunner extends RolledBackRunner
	{
		private LinkValue[] m_links;
		
		RolledBackLinkExRunner(User u, ViewMember vm)
		{
			super(u, new ViewMemberCollection(vm), vm.getProject().getServer());
		}

		@Override
		protected void executeCommand()
		{
			// The collection holds exactly the one member passed to the constructor.
			ViewMember vm = m_vmc.getAt(0);
			Link[] links = vm.findLinks();
			m_links = new LinkValue[links.length];
			for(int i = 0; i<links.length; i++)
			{
				LinkValue lv = null;
				if((links[i]).m_parent.getVMID() == vm.getVMID())
					lv = LinkValue.forLinkEndpoint(links[i].m_child);
				else
					lv = LinkValue.forLinkEndpoint(links[i].m_parent);
				m_links[i] = lv;
			}
		}
	}
	
	static LinkValue[] queryLinksEx(User u, ArtifactCacheManager cacheManager, Item vm)
	{
		if (u == null || vm == null)
			Assert.argIsTrue(false, "u == null || vm == null");
		
		// Non-tip views go through the rolled-back runner on the member's own server. cacheManager
		// is only read on the tip path, so it can be null for a non-tip view.
		if (!vm.getView().getConfiguration().isTip())
		{
			RolledBackLinkExRunner lex = new RolledBackLinkExRunner(u, vm);
			lex.run();
			return lex.m_links;
		}
		else
		{
			LinkExRunner lex = new LinkExRunner(vm);
			ArtifactCache cache = cacheManager.getCache(new ArtifactCacheManager.Context(cacheManager.getGUID(), u.getID()));
			run(u, cache.getServer(), lex);
			return lex.m_links;
		}
	}
	
	/**
	 * Rebuilds a folder's parent chain as disembodied copies, stopping at the first ancestor the
	 * view already holds. Example: C under B under A with only A in the view gives disembodied C,
	 * then disembodied B, then A. A null folder means the view's root.
	 */
	private static Folder getDisembodiedFolderTree(Server server, View view, Folder f)
	{
		if (f == null)
			f = view.getRootFolder();
		Folder temp = (Folder) view.getDisembodiedItem(server.getTypes().FOLDER, f.getID());
		temp.setDisembodied(false);
		temp.setNewData(f.getNewData());
		temp.m_dirtyProperties = f.m_dirtyProperties;
		// When the chain ends without reaching a known folder, the topmost copy is returned with
		// no parent set.
		if (f.m_parentFolder != null)
		{
			Folder parent = view.findFolder(f.m_parentFolder.getID());
			if (parent == null)
				parent = getDisembodiedFolderTree(server, view, f.m_parentFolder);
			temp.setParentFolder(parent);
		}
		return temp;
	}
	
	/**
	 * This interface hides java.lang.Runnable inside this class. Runners are set up, run and torn
	 * down as three steps.
	 */
	private interface Runnable
	{
		void setUp(JobRunner job);
		void run();
		void tearDown();
	}
	
	/**
	 * Runs a command against a server with the command user switched to m_user for its duration.
	 */
	private abstract static class RolledBackRunner
	{
		User m_user;
		ViewMemberCollection m_vmc;
		Server m_server;
		
		private RolledBackRunner(User u, ViewMemberCollection vmc, Server s)
		{
			m_user = u;
			m_vmc = vmc;
			m_server = s;
		}
		
		protected abstract void executeCommand();
		void run()
		{
			Server server = m_server;
			User oldUser = server.getLoggedInUser();
			try
			{
				server.setCommandUser(m_user);
				executeCommand();
			}
			finally
			{
				// The command user is reset to the server's logged-in user, not to whatever
				// command user was set before, and the finally block does this even when
				// executeCommand throws.
				server.setCommandUser(oldUser);
			}
		}
	}
}
