/*
 * Holds the hives keyed by ID in load order and uses them to place vault archive files.
 * loadHiveIndexFile fills the map from nine strings per hive, taken from ServerApp or, when that
 * call throws UnsatisfiedLinkError, from hive-index.xml through CylaVanHiveIndex; it also starts a
 * round-robin iterator over the entries. buildArchiveFilename turns an MD5 into a two-level path
 * under a hive's archive directory, and checkArchiveFile readies its folder.
 * testHiveSpaceRequirements checks total free capacity before an import. chooseBestHive picks a
 * hive per file, preferring one that already holds it, then the next hive with room in rotation.
 */
package com.cylavan.importexport.vault;

import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.model.InterimHiveInfo;
import com.google.common.collect.Iterators;
import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.Res;
import com.cylavan.importexport.exceptions.IEMRuntimeException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

public class HiveMap extends LinkedHashMap<Long, InterimHiveInfo> {

	private static final long serialVersionUID = 1L;

	/**
	 * Endless cycle over entrySet, shared by all chooseBestHive calls so each search resumes where
	 * the last one stopped. It is null until loadHiveIndexFile runs.
	 */
	Iterator<Map.Entry<Long, InterimHiveInfo>> roundRobinIterator;

	public HiveMap() {

	}

	public HiveMap(int initialCapacity) {
		super(initialCapacity);
	}

	public HiveMap(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
	}

	/**
	 * Returns true only when the folder exists or was made and no regular file sits at the path.
	 * False covers both a folder that could not be made, which is logged with the hive ID, and a
	 * file that already exists. The name needs a parent folder, since getParentFile returns null
	 * without one.
	 */
	public boolean checkArchiveFile(ImportExportManager importExportMgr, String archiveFileName, int hiveID) {
		File archiveFile = new File(archiveFileName);

		// if the directory hierarchy doesn't exist, create it
		File parentFolder = archiveFile.getParentFile();
		if (!parentFolder.isDirectory()) {
			if (!parentFolder.mkdirs()) {
				// Failed to make the parent folder.
				importExportMgr.logWarnings(
						"[#" + hiveID + "] Could not create archive directory: " + parentFolder.getAbsolutePath(),
						false);
				return false;
			}
		}

		// If the file already exists, report false.
		if (archiveFile.isFile()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Flattens each hive into nine strings, in the order loadHiveIndexFile reads them by index,
	 * with hives in HashMap name order. It uses ArchiveDirectory rather than the UNC one. Any
	 * exception, such as a missing index file, yields an empty array and so an empty map.
	 */
	private String[] getHiveInfoListEx(String repositoryPath) {

		try (CylaVanHiveIndex hiveIndex = new CylaVanHiveIndex(repositoryPath)) {

			hiveIndex.openHiveFile();
			hiveIndex.loadHiveFile();

			Set<String> hiveNames = hiveIndex.getHiveNames();
			ArrayList<String> hiveInfoList = new ArrayList<String>();

			for (String hiveName : hiveNames) {

				CylaVanHiveOptions hiveOptions = hiveIndex.getHive(hiveName);

				hiveInfoList.add(hiveName);
				hiveInfoList.add(Integer.toString(hiveOptions.getID()));
				hiveInfoList.add(hiveOptions.getArchiveDirectory());
				hiveInfoList.add(hiveOptions.getCacheDirectory());
				hiveInfoList.add(hiveOptions.getRootCAArchiveDirectory());
				hiveInfoList.add(Integer.toString(hiveOptions.getMaxCacheSize()));
				hiveInfoList.add(Integer.toString(hiveOptions.getCacheCleanupInterval()));
				hiveInfoList.add(Integer.toString(hiveOptions.getStorageLimitThreshold()));
				hiveInfoList.add(Integer.toString(hiveOptions.getAllowNewArchives()));

			}

			return hiveInfoList.toArray(new String[0]);

		} catch (Exception cause) {
			return new String[0];
		}

	}

	private String[] getHiveInfoList(String configName, String repositoryPath) {

		// Only UnsatisfiedLinkError switches to the XML fallback; other errors from ServerApp
		// propagate.
		try {
			return ServerApp.getHiveInfoList(configName);

		} catch (UnsatisfiedLinkError cause) {

			return getHiveInfoListEx(repositoryPath);

		}

	}

	public void loadHiveIndexFile(String configName, String repositoryPath) {

		String[] hiveInfoList = getHiveInfoList(configName, repositoryPath);
		// Integer division drops a partial record, e.g. 20 strings give 2 hives and the last two
		// strings are ignored.
		int hiveCount = hiveInfoList.length / 9;

		com.cylavan.HiveInfo[] hiveInfoArray = new com.cylavan.HiveInfo[hiveCount];

		for (int i = 0; i < hiveCount; i++) {

			InterimHiveInfo info = new InterimHiveInfo();
			info.name = hiveInfoList[(i * 9) + 0];
			// Long.valueOf throws NumberFormatException on a non-numeric field. That ends the
			// load, keeps the hives already put, and leaves the iterator unchanged.
			info.id = Long.valueOf(hiveInfoList[(i * 9) + 1]);
			info.archiveDir = hiveInfoList[(i * 9) + 2];
			info.cacheDir = hiveInfoList[(i * 9) + 3];
			info.rootCAArchiveDir = hiveInfoList[(i * 9) + 4];
			info.maxCacheSize = Long.valueOf(hiveInfoList[(i * 9) + 5]);
			info.interval = Long.valueOf(hiveInfoList[(i * 9) + 6]);
			info.limit = Long.valueOf(hiveInfoList[(i * 9) + 7]);
			// Only the exact string "1" allows new archives, so a missing option (-1) closes the
			// hive.
			info.bAllowNew = hiveInfoList[(i * 9) + 8].compareTo("1") == 0;

			hiveInfoArray[i] = new com.cylavan.HiveInfo(info.id.intValue(), com.cylavan.HiveInfo.HiveType.NATIVE_II.getID(),
					info.name, ImportExportManager.getCurrentInstance().getOptions().getServerConfigPath(), info.cacheDir, info.archiveDir, info.rootCAArchiveDir, info.bAllowNew, info.limit.intValue(), info.maxCacheSize.longValue(), info.interval.intValue());

			// A repeated ID replaces the value but keeps its first insertion position, as
			// LinkedHashMap does.
			put(info.id, info);
		}

		Set<Map.Entry<Long, InterimHiveInfo>> entries = entrySet();
		// Guava cycles over the live entry set, and hasNext is false only while the map is empty.
		roundRobinIterator = Iterators.cycle(entries);
	}

	public String buildArchiveFilename(String md5HexName, long hiveID, boolean bCompressed) {
		InterimHiveInfo hiveInfo = get(hiveID);
		if (hiveInfo == null) {
			throw new RuntimeException(Res.formatKey(Res.ERR_REFERENCE_TO_UNKNOWN_HIVE, new Long[] { Long.valueOf(hiveID) }));
		}

		// archiveDir is appended without a separator, so it must end in one. For example,
		// "/vault/" and "a1b2c3" give "/vault/a1/b/a1b2c3", plus ".gz" when compressed, which is
		// the same layout CylaVanHiveIndex.getVaultFile searches.
		StringBuffer archiveFilename = new StringBuffer(hiveInfo.archiveDir);
		archiveFilename.append(md5HexName.substring(0, 2));
		archiveFilename.append(File.separatorChar);
		archiveFilename.append(md5HexName.subSequence(2, 3));
		archiveFilename.append(File.separatorChar);
		archiveFilename.append(md5HexName);

		if (bCompressed) {
			archiveFilename.append(".gz");
		}

		return archiveFilename.toString();
	}

	/**
	 * Sizes are in bytes.
	 */
	public boolean testHiveSpaceRequirements(ImportExportManager importExportManager, long estimatedContentSize,
			Long maxContentSize) {
		// Example for one open hive: total 1000, limit 80 and 300 free give usable 800 and used
		// 700, so 100 is available. The sum of the positive results across open hives must exceed
		// the estimate.
		long allAvailableHiveSize = 0;
		boolean bMaxContentSizeFitsInHive = false;

		Set<Map.Entry<Long, InterimHiveInfo>> entries = entrySet();

		for (Iterator<Map.Entry<Long, InterimHiveInfo>> itr = entries.iterator(); itr.hasNext();) {
			InterimHiveInfo hiveInfo = itr.next().getValue();

			if (!hiveInfo.bAllowNew)
				continue;

			File archiveDir = new File(hiveInfo.archiveDir);
			importExportManager.log(Level.INFO, "Hive " + hiveInfo.name + "Archive Dir " + archiveDir.toPath().getName(0),
					false);
			importExportManager.log(Level.INFO, "Archive Dir " + archiveDir, false);
			Long totalSpace = Long.valueOf(archiveDir.getTotalSpace());
			importExportManager.log(Level.INFO, "Total space " + totalSpace, false);
			Long storageLimit = hiveInfo.limit;
			importExportManager.log(Level.INFO, "storage limit " + storageLimit, false);
			Long freeSpaceOnDrive = Long.valueOf(archiveDir.getUsableSpace());
			importExportManager.log(Level.INFO, "Free Space on drive " + freeSpaceOnDrive, false);
			Long usableHiveSpace = Long.valueOf(storageLimit * totalSpace / 100);
			importExportManager.log(Level.INFO, "Usable space " + usableHiveSpace, false);

			Long availableHiveSize = Long.valueOf(usableHiveSpace.longValue() - (totalSpace - freeSpaceOnDrive));

			importExportManager.log(Level.INFO, "available Hive Size " + availableHiveSize.longValue(), false);

			// A hive already past its limit yields a negative amount, which is skipped rather than
			// subtracted.
			if (availableHiveSize.longValue() > 0) {
				allAvailableHiveSize += availableHiveSize.longValue();
			}

			// maxContentSize is unboxed here, so it must be non-null if any hive allows new
			// archives. One hive whose whole limit exceeds it is enough.
			if (usableHiveSpace.longValue() > maxContentSize.longValue()) {
				bMaxContentSizeFitsInHive = true;
			}
		}

		importExportManager.log(Level.INFO, "Available space " + allAvailableHiveSize, false);

		importExportManager.log(Level.INFO, Res.AVAILABLE_HIVE_SPACE, true, Long.valueOf(allAvailableHiveSize));
		if (!bMaxContentSizeFitsInHive) {
			importExportManager.log(Level.INFO, Res.ERR_MAX_CONTENT_SIZE_GREATER_THAN_HIVE_CAPACITY, true,
					maxContentSize);
		}

		if (allAvailableHiveSize < estimatedContentSize) {
			importExportManager.log(Level.INFO,
					Res.ERR_ESTIMATED_CONTENT_SIZES_GREATER_THAN_AVAILABLE_HIVE_CAPACITY, true,
					Long.valueOf(estimatedContentSize), Long.valueOf(allAvailableHiveSize));
		}

		// Equal sizes fail here, though the capacity message above is logged only when the
		// available space is strictly less.
		if (!bMaxContentSizeFitsInHive || allAvailableHiveSize <= estimatedContentSize) {
			return false;
		}

		return true;
	}

	public int chooseBestHive(String md5InHex, long archiveSize, boolean bCompressed)
	{
		int index = 0;
		int hiveID;

		// The first pass returns the first hive that holds the file with the same .gz choice. A
		// lone hive is returned at once, with no file or space check.
		Set<Map.Entry<Long, InterimHiveInfo>> entries = entrySet();

		// Loop through the hives once to see if we have a file already from one
		// of the hives.
		for (Iterator<Map.Entry<Long, InterimHiveInfo>> itr = entries.iterator(); itr.hasNext();) {
			Map.Entry<Long, InterimHiveInfo> me = itr.next();
			if (index++ == size())
				break;

			Long hiveID1 = me.getKey();

			// Test for the single-hive case.
			if (size() == 1) {
				return hiveID1.intValue();
			}

			try {
				String archiveFileName = buildArchiveFilename(md5InHex, hiveID1.longValue(), bCompressed);
				File archiveFile = new File(archiveFileName);

				// If the file exists in this hive, then use this hive ID.
				if (archiveFile.exists()) {
					return hiveID1.intValue();
				}
			} catch (RuntimeException ffxEx) {
				continue;
			}
		}

		// Loop through the hives again, and find one with sufficient space.
		index = 0;

		// Tests up to size() hives. The entry fetched when index reaches size() is consumed
		// untested, so a failed search moves the next start one hive on. A success makes the next
		// call begin after the chosen hive.
		while (roundRobinIterator.hasNext()) {
			Map.Entry<Long, InterimHiveInfo> me = roundRobinIterator.next();

			Long hiveID1 = me.getKey();
			InterimHiveInfo hiveInfo = me.getValue();

			if (index++ == size())
				break;

			if (testHiveFitsRequirement(archiveSize, hiveInfo)) {
				hiveID = hiveID1.intValue();

				return hiveID;
			}
		}

		// Reached when no open hive has room, or when the map is empty.
		throw new IEMRuntimeException(Res.getString(Res.ERR_HIVE_NO_SPACE_AVAILABLE));
	}

	/**
	 * Example: total 1000, 300 free, archive 50 gives 1000 - 250 = 750. That is compared with 80%
	 * of 1000 = 800, and 750 < 800, so the hive fits. Hives closed to new archives never fit.
	 */
	private boolean testHiveFitsRequirement(long archiveSize, InterimHiveInfo hiveInfo) {
		if (hiveInfo.bAllowNew) {
			File archiveDir = new File(hiveInfo.archiveDir);

			long totalSpace = archiveDir.getTotalSpace();
			long storageLimit = hiveInfo.limit;
			long usableSpace = archiveDir.getUsableSpace(); // in bytes

			// This is the disk usage once the archive is written, and it must stay below limit
			// percent of the total.
			long availableHiveSize2 = totalSpace - (usableSpace - archiveSize);
			long usableHiveSpace2 = storageLimit * totalSpace / 100;

			if (availableHiveSize2 < usableHiveSpace2) {
				return true;
			}
		}

		return false;
	}

}
