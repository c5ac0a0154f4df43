package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckinEvent;
import com.borland.cylavan.impl.ItemList;

/**
 *  This class supports an API to interact with the check-in application.
 */
public abstract class CheckinManagerImpl {
    /**
     *  This function provides files to be checked-in.
     */
    protected abstract boolean checkinContents(CheckinRequestList requestList);

    /**
     *  This is an internal method which checks in the files of the request list.
     */
    protected abstract void checkinFilesImpl(CheckinRequestList requestList, boolean doSave);

    /**
     *  This function notifies the checkin-manager that a file check-in failed.
     */
    protected abstract boolean onCheckinError(CheckinEvent event);

    /**
     *  This method notifies the checkin-manager that one or more files are
     *  about to be checked-in.
     */
    protected abstract boolean onCheckinStart(CheckinEvent event);

    /**
     *  This function notifies the checkin-manager of the result of a check-in operation.
     */
    protected abstract boolean onNotifyProgress(CheckinEvent event);

    /**
     * Builds the request list for the given items; subclasses decide how items become check-in
     * requests.
     */
    protected abstract CheckinRequestList getCheckinRequestList(ItemList items);

}
