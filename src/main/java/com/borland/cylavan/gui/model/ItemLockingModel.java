/*
 * Applies the per-type client options for locking on edit. lockForEdit may take an exclusive lock
 * before editing and reports whether it did, and the caller passes that result to unlockAfterEdit
 * as acquiredLock so the lock taken here is released. Both methods read the default client options
 * and give up quietly if loading them fails.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.File;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.cylavan.User;
import com.cylavan.ViewMember;
import com.cylavan.exceptions.ServerException;

/**
 * Helpers for locking items while they are edited and releasing those locks
 * afterwards. New items and files are never locked here.
 */
public class ItemLockingModel {

   private static final String SDK_FALSE = "0"; //$NON-NLS-1$

   private ItemLockingModel() {
   }

   /**
    * Returns true only when this call took the lock. It returns false when locking on edit is off,
    * the options fail to load, another user holds the lock (after showing a message), the current
    * user already holds it, or the server refuses.
    */
   public static boolean lockForEdit(ViewMember item, ErrorHandler handler) {
      if (item == null || item.isNew() || item instanceof File)
         return false;

      CylaVanClientOptions opts = null;
      try {
         opts = CylaVanClientOptions.getDefault();
         opts.reloadIfNeeded();
      } catch (Throwable exc) {
         return false;
      }

      Type type = item.getType();
      String typeName = type.getName();
      boolean lockOnEdit = ExtraPersonalOptions.getLockItemOnEdit(typeName,
            item.getServer(), opts, false);

      if (lockOnEdit) {
         if (isLockedByAnotherUser(item)) {
            handler.handleMessage(null, Res
                  .getString(Res.ITEM_EXCLUSIVE_LOCK_ERROR_MSG), null, 0, 0, ErrorHandler.ERROR);
            return false;
         }

         // An existing lock of the current user is left alone and reported as false, so
         // unlockAfterEdit will not release it through acquiredLock.
         if (!isMyLock(item)) {
            try {
               item.putLock(ViewMember.LockType.EXCLUSIVE, false);
               return true;
            } catch (ServerException se) {
               return false;
            }
         }
      } else {
         // not locking on edit
         return false;
      }

      return false;
   }

   public static void unlockAfterEdit(ViewMember item, boolean acquiredLock,
         boolean itemChanged) {
      if (item == null || item.isNew() || item instanceof File)
         return;

      // first, if we acquired the lock, then remove it.
      if (acquiredLock) {
         item.unlock();
         return;
      }

      // next, if the item changed as a result of this current operation then
      // the server may have dumped the lock for us
      if (itemChanged) {
         // A lock held before the edit is released only when the item changed and the type's
         // clear-after-edit option is set.
         CylaVanClientOptions opts = null;
         try {
            opts = CylaVanClientOptions.getDefault();
            opts.reloadIfNeeded();
         } catch (Throwable exc) {
            return;
         }

         Type type = item.getType();
         boolean unlockOnEdit = ExtraPersonalOptions
               .getClearItemLockAfterEdit(type.getName(), item.getServer(),
                     opts, false);

         if (unlockOnEdit && isMyLock(item)) {
            item.unlock();
         }
      }
      return;
   }

   private static boolean isLoggedUser(User user, ViewMember item) {
      // Users are compared with equals against the server's logged-in user.
      return user.equals(item.getServer().getLoggedInUser());
   }

   public static boolean isMyLock(ViewMember item) {
      User locker = getLockedBy(item);
      return (locker != null && isLoggedUser(locker, item));
   }

   public static boolean isLockedByAnotherUser(ViewMember item) {
      User locker = getLockedBy(item);
      return (locker != null && !isLoggedUser(locker, item));
   }

   /**
    * A null item gives null, which makes isMyLock and isLockedByAnotherUser both false.
    */
   public static User getLockedBy(ViewMember item) {
      if (item != null) {
         return item.getLocker();
      }
      return null;
   }

}
