package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.FileDigest;
import com.borland.cylavan.impl.FileSyncInfo;
import com.borland.cylavan.impl.RevisionIdentifier;
import com.borland.cylavan.impl.Status;
import com.borland.cylavan.impl._private_.util.FileWrapper;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DotNotation;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.Platform;

import java.io.File;
import java.io.IOException;

public class StatusBase {

    private static final String EMPTY = "";
    private static final String DOT = ".";

    // Time values are expressed in days
    protected static final double ONE_HOUR = 0.041666666666666664;
    /**
     * ONE_HOUR is 1/24 day; one second is 1/86400 day and a hundredth of a second is 1/8640000
     * day.
     */
    protected static final double ONE_SECOND = 1.1574074074074073e-05;
    protected static final double HUNDRETH_SECOND = 1.1574074074074073e-07;


    /*------------------------------------------------------------------*\
     |*				Private Methods				    *|
    \*------------------------------------------------------------------*/

    /**
     * Returns if two time values are to be considered the same for the purposes
     * of making a status calculation.  The two time values are considered equal
     * if they're within a hundredth of a second of each other, or if they
     * differ by exactly one hour (within a hundredth of a second), in order to
     * handle daylight savings/standard time switchovers.
     * @param syncTime the first time value, in days.
     * @param fileTime the second time value, in days.
     */
    static private boolean sameStatusTimes(double syncTime, double fileTime)
    {
	// Times within 0.01 s of each other match: 0.004 s apart matches, 0.02 s apart does not.
	if (Math.abs(syncTime - fileTime) < HUNDRETH_SECOND)
            return true;

        double  oneHour = ONE_HOUR;
        // Distance from exactly one hour. Times 3600.005 s apart give a delta of 0.005 s and still
        // match, but a two-hour offset never matches.
        double  delta   = Math.abs(syncTime - fileTime) - oneHour;

	if (Math.abs(delta) < HUNDRETH_SECOND)
            return true;

        return false;
    }

    static private boolean sameServer(FileSyncInfo fsi, RevisionIdentifier rev) {
	// Compares repository ID strings; fsi must carry a revision identifier.
	return fsi.getRevisionIdentifier().getRepositoryID().equals(rev.getRepositoryID());
    }

   /**
    * Gets the status of the local file (the last known status), comparing the
    * synced revision with the tip revision. Returns UNKNOWN if it can't be
    * determined.
    */
    static protected int getLastKnownStatus(FileSyncInfo fsi, RevisionIdentifier rev)
    {
	if (fsi == null || rev == null)
	    return Status.UNKNOWN;

	// Revisions from different repositories cannot be compared, so the status is unknown.
	if (!sameServer(fsi, rev))
	    return Status.UNKNOWN;

	RevisionIdentifier tmprev = fsi.getRevisionIdentifier();

	int tipRootObj = rev.getRootObjectID();
	String tipDot = rev.getDotNotation();
	int tipContRev = rev.getContentRevision();


	int syncRootObj = tmprev.getRootObjectID();
	String syncDot = tmprev.getDotNotation();
	int syncContRev = tmprev.getContentRevision();

	// Only the sync and tip revisions take part here; the local file contents are not examined.
	return compare(syncRootObj, syncDot, syncContRev, tipRootObj, tipDot, tipContRev);
    }

   /**
    * Determines if a file that exists in the working directory is still in the
    * same state that it was placed in as part of a fetch or mini-fetch. Meaning,
    * that even though there may be a different tip revision than the last known
    * working directory version, if the file itself has not been modified in the
    * working directory, this method will return that current code base of the
    * local working directory.
    */
    static protected int getStatusByTime(FileWrapper fw, FileSyncInfo fsi, RevisionIdentifier rev) throws IOException
    {
	// Existence is checked first, so a missing file yields MISSING even when fsi or rev is null.
	if (!fw.exists())
	    return Status.MISSING;

	if (fsi == null || rev == null)
	    return Status.UNKNOWN;

	if (!sameServer(fsi, rev))
	    return Status.UNKNOWN;

	// The modification time must be in the same day units as the stored digest time for
	// sameStatusTimes to work.
	return getStatusByTime(fw.length(), Platform.getFileLastModified(fw.getAbsolutePath()), fsi, rev);
    }

    /**
     * Recomputes status from a known file size and modification time.
     */
    static protected int getStatusByTime(long currFileSize, double currFileTime, FileSyncInfo fsi, RevisionIdentifier rev)
    {
	// Repeated because this overload is also called directly with a precomputed size and time.
	if (fsi == null || rev == null)
	    return Status.UNKNOWN;

	if (!sameServer(fsi, rev))
	    return Status.UNKNOWN;

	int status = getLastKnownStatus(fsi, rev);

	// If there's no way we can determine a status, no need to do additional work.
	if (status == Status.UNKNOWN)
            return status;

	// Check if the size and time have changed from the "last known version"
	FileDigest digest = fsi.getFileDigest();
	// Size is compared exactly and time with the sameStatusTimes tolerance, so a time shifted by
	// exactly one hour counts as unchanged.
	boolean fileChanged = hasFileChanged(currFileSize,
                                             currFileTime,
                                             digest.getFileSize(),
                                             digest.getFileTime());

	return partialStatus(fileChanged, status);
    }

    /**
     * Gets the status of the local file using an MD5 checksum comparision. This is a more expensive
     * operation than using syncTime and syncSize.
     */
   static protected int getStatusByMD5(File file, FileSyncInfo fsi, RevisionIdentifier rev) throws IOException {
	if (!file.exists())
            return Status.MISSING;

        // Checked before hashing, so a status that cannot be known never costs a full read of the
        // file.
        if (fsi == null || rev == null)
            return Status.UNKNOWN;

        if (!sameServer(fsi, rev))
	    return Status.UNKNOWN;

        MD5 currMD5 = new MD5();
	currMD5.computeFileMD5(file);

	return getStatusByMD5(currMD5, fsi, rev);
    }

    /**
      * Recomputes status from a known MD5 checksum.
      */
    static protected int getStatusByMD5(MD5 currMD5, FileSyncInfo fsi, RevisionIdentifier rev) {

	if (fsi == null || rev == null)
	    return Status.UNKNOWN;

	if (!sameServer(fsi, rev))
	    return Status.UNKNOWN;

	int status = getLastKnownStatus(fsi, rev);
	if (status == Status.UNKNOWN)
	    return status;

	boolean fileChanged = hasFileChanged(currMD5, fsi.getFileDigest().getFileMD5());

	return partialStatus(fileChanged, status);

    }

    /**
     * For files which have been modified since last known version, this method
     * helps further determine the status by looking a the current state of the
     * file.
     */
    static private int partialStatus( boolean changed, int knownstatus ) {
        // An unmodified file keeps the revision-based status. A modified one maps CURRENT and
        // MODIFIED to MODIFIED, and MERGE and OUTOFDATE to MERGE; anything else becomes UNKNOWN.
        if (!changed) return knownstatus;

	switch( knownstatus ){

	case Status.CURRENT:
	case Status.MODIFIED:
            return Status.MODIFIED;

	case Status.MERGE:
        case Status.OUTOFDATE:
            return Status.MERGE;

	default:
            return Status.UNKNOWN;
	}
    }

    static protected boolean hasFileChanged(long filesize1, double filetime1, long filesize2, double filetime2) {
	if (filesize1 != filesize2)
            return true;

	if (!sameStatusTimes(filetime1, filetime2))
            return true;

	return false;
    }

    static protected boolean hasFileChanged(MD5 currMD5, MD5 syncMD5) {
        if (currMD5.equals(syncMD5))
            return false;
        return true;
    }


   /**
    * Static utility function for figuring out the status of the sync item based on the
    * "version" of the sync item and the "tip" version in the view.
    */
    static private int compare( int syncRootID, String syncDot, int syncContentVer,
                                  int tipRootID, String tipDot, int tipContentVer ) {
	// Different root objects mean unrelated histories, so no status can be computed.
	if (syncRootID != tipRootID)
            return Status.UNKNOWN;

	int status = compare(syncDot, tipDot);

	switch (status) {

	case Status.CURRENT:
	case Status.MERGE: return status;
	// When one notation is an ancestor of the other but the content revisions match, the result is
	// CURRENT, as for identical notations.
	case Status.MODIFIED:
	case Status.OUTOFDATE:
	    if (syncContentVer == tipContentVer)
		return Status.CURRENT;
	    else
		return status;

	// compare(String, String) yields only CURRENT, MERGE, MODIFIED or OUTOFDATE; if
	// Assert.internalError returns, the result falls through to UNKNOWN.
	default:
	    Assert.internalError("Status.compare(), s=" + status + ", sync=" + syncDot + ", tip=" + tipDot);
        }
        return Status.UNKNOWN;
    }

   /**
    * Returns true if the syncDot represents an object on the
    * path-to-root from the tipDot item.
    */
    static protected boolean getSyncOnPathToRoot(String syncDot, String tipDot) {
	// True only for CURRENT (same notation) and OUTOFDATE (sync is an ancestor of tip).
	int status = compare(syncDot, tipDot);

	switch (status) {
	case Status.CURRENT:
	case Status.OUTOFDATE:
	    return true;
	case Status.MERGE:
	case Status.MODIFIED:
	    return false;
	default:
	    return false;
	}
    }

   /**
    * Calculates the relative position of a sync item, represented by its
    * DotNotation, to the latest Tip version in the View (again represented
    * by the DotNotation value for that last tip item).
    */
    static protected int compare(String syncDot, String tipDot) {
        DotNotation dotSync = new DotNotation(syncDot);
        DotNotation dotTip = new DotNotation(tipDot);

	// Equality is tested first so identical notations give CURRENT whatever isAncestorOf does with
	// equal inputs. Otherwise the result is OUTOFDATE when sync is an ancestor of tip, MODIFIED when
	// tip is an ancestor of sync, and MERGE when neither is.
	if (dotSync.equals(dotTip))
            return Status.CURRENT;
        if (dotSync.isAncestorOf(dotTip))
            return Status.OUTOFDATE;
        if (dotTip.isAncestorOf(dotSync))
            return Status.MODIFIED;
        return Status.MERGE;
    }

    /**
     * Calculates the common anscesstor between two dot notations, that is: given two branch dot notation
     * in a tree, the common ancestor between them is the closest revision where the two branches diverge.
     */
    static protected String findCommonAncestor(String dot1, String dot2) {

        DotNotation dnode1 = new DotNotation(dot1);
        DotNotation dnode2 = new DotNotation(dot2);

        DotNotation candidate = dnode1.getCommonAncestor(dnode2);
        // Null when the two notations have no common ancestor.
        return candidate!=null?candidate.toString():null;
    }
}
