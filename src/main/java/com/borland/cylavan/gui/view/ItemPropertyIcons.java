/*
 * Chooses the small icon drawn in one property cell of an item, or none, by mapping a ViewMember
 * and Property to an IconInfo that names an image strip and a position in it. getItemIcon is the
 * entry point: it first asks getVCMIconPos whether a view-compare-merge icon applies, then sends
 * enumerated values to getItemEnumIcon, which dispatches by property name and item type to the
 * per-type mappers, and sends file and folder Name cells to the file and folder helpers. Folder
 * status icons and folder tooltips both go through getFolderIconIndex, which caches folder
 * statuses by path in the static folderStates map across calls.
 */
package com.borland.cylavan.gui.view;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.cylavan.ChangeRequest;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.Task;
import com.cylavan.Topic;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

import java.util.HashMap;

/**
 * Every member is static, so the class is used without instances; folderStates is its one piece of
 * mutable state and is shared by all callers.
 */
public class ItemPropertyIcons
{

  /**
   * Image strips for the icons; each IconInfo pairs one of these names with a position, so
   * position 12 of CR.gif is the icon getCRIcon returns for a new change request.
   */
  private static final String FLAG_ICON = "Flag.gif"; //NON-NLS
  private static final String CR_ICONS = "CR.gif"; //NON-NLS
  private static final String TASK_ICONS = "Task.gif"; //NON-NLS
  private static final String TOPIC_ICONS = "Topic.gif"; //NON-NLS
  private static final String REQ_ICONS = "Requirement.gif"; //NON-NLS
  private static final String MYLOCK_ICON = "MyLock.gif"; //NON-NLS
  private static final String UNLOCKED_ICON = "Unlocked.gif"; //NON-NLS
  private static final String LOCKED_ICON = "Locked.gif"; //NON-NLS
  private static final String FOLDER_STATUS_ICONS = "FolderStatusImages.gif"; //NON-NLS

  public static final int VCM_ICON_WIDTH = 12;
  /**
   * Positions in VCM_merge_status.gif; getVCMIconPos uses -1, outside this range, to mean that no
   * merge icon applies.
   */
  private static final int VCMICONPOS_UNRESOLVED = 0;
  private static final int VCMICONPOS_RESOLVED = 1;
  private static final int VCMICONPOS_UNCHANGED = 2;
  private static final int VCMICONPOS_EXCLUDED = 3;
  private static final int VCMICONPOS_CHANGED = 4;
  private static final String VCMICON_NAME = "VCM_merge_status.gif";  //NON-NLS

  /**
   * Requirement property names and codes matched in getRequirementIcon, where the names are
   * compared ignoring case.
   */
  private static final String REQ_STATUS = "Status";
  private static final String REQ_PRIORITY = "Priority";
  private static final int REQ_STATUS_SUBMITTED = 0;
  private static final int REQ_STATUS_PENDING = 1;
  private static final int REQ_STATUS_ACCEPTED = 2;
  private static final int REQ_STATUS_DRAFT = 3;
  private static final int REQ_STATUS_DEFERRED = 4;
  private static final int REQ_STATUS_REVIEW = 5;
  private static final int REQ_STATUS_COMPLETE = 6;
  private static final int REQ_STATUS_READY_FOR_CCB = 7;
  private static final int REQ_STATUS_REJECTED = 8;
  private static final int REQ_STATUS_APPROVED = 9;
  
  /**
   * Priority codes 1 to 3 map to positions 2 to 4 of Requirement.gif; any other code gives no
   * icon.
   */
  private static final int REQ_PRIORITY_ESSENTIAL = 1;
  private static final int REQ_PRIORITY_USEFUL = 2;
  private static final int REQ_PRIORITY_DESIRABLE = 3;

  /**
   * Calculates an icon for a given item/property combination. If no icon
   * exists for the item, return null.  If icons exist for the item/property
   * combo return an IconInfo object that can be used to render the proper
   * icon.
   *
   * @return null if no icon exists, or Icon Info.
   */
  public static IconInfo getItemIcon(ViewMember item, Property prop)
  {
    // A null item or property yields no icon rather than an exception.
    if (item == null)
    {
      return null;
    }
    if (prop == null)
    {
      return null;
    }

    // A non-negative position means the merge perspective owns this cell, so it wins over every
    // other icon source; -1 falls through to the checks below.
    int iconPos;
    if ((iconPos = getVCMIconPos(item, prop)) >= 0)
    {
      return new IconInfo(VCMICON_NAME, iconPos);
    }
    else if (!(item instanceof Item) || prop instanceof EnumeratedProperty)
    {
      // Non-Item view members and enumerated properties take the enumerated path; a null value has
      // nothing to look up.
      if (item.getValue(prop) == null)
      {
        return null;
      }
      if (hasIcon(prop))
      {
        Object obj = item.getValue(prop);
        int value = -1;

        // The stored value may be an array of enumerated values, a single one, or a raw Integer;
        // only the first array element counts, and an empty array or any other type leaves -1,
        // which the ExclusiveLocker branch reads as unlocked.
        if (obj instanceof EnumeratedValue[])
        {
          if (((EnumeratedValue[])obj).length > 0)
          {
            value = ((EnumeratedValue[])obj)[0].getCode();
          }
        }
        else if (obj instanceof EnumeratedValue)
        {
          value = ((EnumeratedValue)obj).getCode();
        }
        else if (obj instanceof Integer)
        {
          value = ((Integer)obj).intValue();
        }
        return getItemEnumIcon(prop, value);
      }
      return null;
    }
    else if (SDKTypeUtils.isFile(prop.getType()))
    {
      // In the merge perspective a file cell that got no merge icon gets no file icon either, and
      // the method ends at the final null.
      if (!"VCMMerge".equals(DialogUtils.getViewPerspective(item)))  //NON-NLS
      {
        return getFileIcon((Item)item, prop);
      }
    }
    else if (SDKTypeUtils.isFolder(prop.getType()))
    {
      // Only Items reach this branch, because the first branch already took every non-Item member.
      return getFolderIcon((Item)item, prop);
    }
    return null; // no icon exists
  }

  /**
   * Returns true if a particular property has an icon.
   */
  public static boolean hasIcon(Property prop)
  {
    // For a file type only the Name property carries an icon; every property of other types
    // reports true, leaving the per-type mappers to return null when nothing matches.
    Type type = prop.getType();
    if (SDKTypeUtils.isFile(type))
    {
      String name = prop.getName();
      if (name.equalsIgnoreCase("Name")) //NON-NLS
        return true;
      else
        return false;
    }
    else
    {
      return true;
    }
  }

  private static int getVCMPosFromMergeStatus(int status)
  {
    // Merge status codes outside 1 to 4, including zero and negatives, fall back to the excluded
    // position; for example status 3 gives position 0 and status 7 gives position 3.
    int iconPos = VCMICONPOS_EXCLUDED;

    switch (status)
    {
      case 3:
        iconPos = VCMICONPOS_UNRESOLVED;
        break;
      case 2:
        iconPos = VCMICONPOS_RESOLVED;
        break;
      case 1:
        iconPos = VCMICONPOS_UNCHANGED;
        break;
      case 4:
        iconPos = VCMICONPOS_CHANGED;
        break;
      default:
    }
    return iconPos;
  }

  private static ItemDifference getItemDifference(Item item)
  {
    // Only items viewed through a MergePreview that has a session can have merge differences;
    // every other item yields null.
    View v = item.getView();
    if (v instanceof MergePreview)
    {
      Session session = ((MergePreview)v).getSession();
      if (session != null)
      {
        return session.getDifferencesForMergedItem(item);
      }
    }
    return null;
  }

  private static int getVCMIconPos(ViewMember vm, Property prop)
  {
    int iconPos = -1; // unknown
    // Merge icons are considered only for Items shown in the VCMMerge perspective; anything else
    // keeps -1.
    if (vm instanceof Item && "VCMMerge".equals(DialogUtils.getViewPerspective(vm)))  //NON-NLS
    {
      Item item = (Item)vm;
      if ("VCMMergeStatus".equals(prop.getName()))
      {
        // The merge status property is expected to hold an Integer code; a null value keeps -1 so
        // no merge icon is drawn.
        Integer val = (Integer)item.getValue(prop);
        if (val != null)
        {
          iconPos = getVCMPosFromMergeStatus(val.intValue());
        }
      }
      else
      {
        ItemDifference diff;
        // Without a recorded difference for this item, the action and property columns get no
        // merge icon.
        if ((diff = getItemDifference(item)) != null)
        {
          boolean readOnly = isReadOnlySession(item);
          if ("VCMMergeAction".equals(prop.getName()))
          {
            // In a read-only session the action column always shows the changed icon; otherwise
            // the difference decides between unresolved and resolved.
            if (readOnly)
            {
              iconPos = VCMICONPOS_CHANGED;
            }
            else
            {
              iconPos = (diff.isUnresolved() ? VCMICONPOS_UNRESOLVED : VCMICONPOS_RESOLVED);
            }
          }
          else if (diff.isPropertyMergeFor(prop) && !readOnly)
          {
            // Property cells get a merge icon only when this difference merges that property and
            // the session is not read-only; otherwise -1 leaves the cell to the ordinary icon
            // rules in getItemIcon.
            iconPos = (diff.isUnresolvedPropertyMergeFor(prop) ? VCMICONPOS_UNRESOLVED : VCMICONPOS_RESOLVED);
          }
        }
      }
    }
    return iconPos;
  }

  private static boolean isReadOnlySession(Item item)
  {
    // A null item, a view that is not a MergePreview, or a missing session all count as not
    // read-only.
    if (item != null)
    {
      View v = item.getView();
      if (v instanceof MergePreview)
      {
        Session session = ((MergePreview)v).getSession();
        if (session != null)
        {
          return session.isReadOnly();
        }
      }
    }
    return false;
  }

  /**
   * Checks whether VCM tooltip should be displayed for the item/property combination.
   */
  public static boolean isDisplayVCMTooltip(Item item, Property prop)
  {
    // Tooltips go only with the unresolved and resolved icons, so changed, unchanged, excluded and
    // the -1 case return false; a read-only session's action cell shows changed and gets no
    // tooltip.
    int iconPos = getVCMIconPos(item, prop);
    return iconPos == VCMICONPOS_UNRESOLVED || iconPos == VCMICONPOS_RESOLVED;
  }

  /**
   * Returns appropriate Icon Info for a given item/property. If no icon exists,
   * null is returned.
   *
   * @param enumValue - the code of the enumerated property.
   * @return Icon Info for a given value.
   */
  public static IconInfo getItemEnumIcon(Property prop, int enumValue)
  {
    if (prop == null)
    {
      return null;
    }
    IconInfo info = null;
    // The merge status column reuses getVCMPosFromMergeStatus, so codes outside 1 to 4 still get
    // the excluded icon rather than null.
    if ("VCMMergeStatus".equals(prop.getName()))
    {
      int iconPos = getVCMPosFromMergeStatus(enumValue);
      info = new IconInfo(VCMICON_NAME, iconPos);
    }
    else
    {
      String name = prop.getName();
      // For the lock column the code is a user ID, with -1 meaning no one holds the lock; an ID
      // equal to the current user's shows the user's own lock and any other ID shows a lock held
      // by someone else.
      if (name.equalsIgnoreCase("ExclusiveLocker"))
      {
        int id = enumValue;
        if (id == -1)
        {
          info = new IconInfo(UNLOCKED_ICON, 0);
        }
        else
        {
          // The current user is read from the session of the server that owns the property's type.
          Server svr = prop.getType().getServer();
          if (svr.getSession().getUser().getID() == id)
          {
            info = new IconInfo(MYLOCK_ICON,0);
          }
          else
          {
            info = new IconInfo(LOCKED_ICON,0);
          }
        }
      }
      else if (name.equals("Bookmark")) //NON-NLS
      {
        // Bookmark is matched with case, unlike the other names here; only code 1 gives the flag
        // and any other code leaves null.
        int value = enumValue;
        if (value == 1)
        {
          info = new IconInfo(FLAG_ICON, 0);
        }
      }
      else
      {
        // Remaining properties are dispatched on the property's type; a type that none of the four
        // checks accept gets null.
        Type type = prop.getType();
        if (SDKTypeUtils.isChangeRequest(type))
        {
          info = getCRIcon(prop, enumValue);
        }
        else if (SDKTypeUtils.isTask(type))
        {
          info = getTaskIcon(prop, enumValue);
        }
        else if (SDKTypeUtils.isTopic(type))
        {
          info = getTopicIcon(prop, enumValue);
        }
        else if (SDKTypeUtils.isRequirement(type))
        {
          info = getRequirementIcon(prop, enumValue);
        }
      }
    }
    return info;
  }

  /**
   * Returns a Change Request icon for a given property
   */
  private static IconInfo getCRIcon(Property prop, int value)
  {
    String name = prop.getName();
    if (name.equalsIgnoreCase("Status")) //NON-NLS
    {
      // Each status maps to its own position in CR.gif except the three deferred states, which
      // share position 11; a code matching none of them falls through to the final null.
      if (value == ChangeRequest.Status.NEW.getID())
        return new IconInfo(CR_ICONS, 12);
      else if (value == ChangeRequest.Status.OPEN.getID())
        return new IconInfo(CR_ICONS, 13);
      else if (value == ChangeRequest.Status.IN_PROGRESS.getID())
        return new IconInfo(CR_ICONS, 14);
      else if (value == ChangeRequest.Status.CANNOT_REPRODUCE.getID())
        return new IconInfo(CR_ICONS, 23);
      else if (value == ChangeRequest.Status.AS_DESIGNED.getID())
        return new IconInfo(CR_ICONS, 22);
      else if (value == ChangeRequest.Status.FIXED.getID())
        return new IconInfo(CR_ICONS, 3);
      else if (value == ChangeRequest.Status.DOCUMENTED.getID())
        return new IconInfo(CR_ICONS, 2);
      else if (value == ChangeRequest.Status.IS_DUPLICATE.getID())
        return new IconInfo(CR_ICONS, 4);
      else if (value == ChangeRequest.Status.DEFERRED.getID())
        return new IconInfo(CR_ICONS, 11);
      else if (value == ChangeRequest.Status.VERIFIED_CANNOT_REPRODUCE.getID())
        return new IconInfo(CR_ICONS, 6);
      else if (value == ChangeRequest.Status.VERIFIED_AS_DESIGNED.getID())
        return new IconInfo(CR_ICONS, 5);
      else if (value == ChangeRequest.Status.VERIFIED_FIXED.getID())
        return new IconInfo(CR_ICONS, 24);
      else if (value == ChangeRequest.Status.VERIFIED_DOCUMENTED.getID())
        return new IconInfo(CR_ICONS, 7);
      else if (value == ChangeRequest.Status.VERIFIED_IS_DUPLICATE.getID())
        return new IconInfo(CR_ICONS, 8);
      else if (value == ChangeRequest.Status.VERIFIED_DEFERRED.getID())
        return new IconInfo(CR_ICONS, 11);
      else if (value == ChangeRequest.Status.CLOSED_CANNOT_REPRODUCE.getID())
        return new IconInfo(CR_ICONS, 1);
      else if (value == ChangeRequest.Status.CLOSED_AS_DESIGNED.getID())
        return new IconInfo(CR_ICONS, 0);
      else if (value == ChangeRequest.Status.CLOSED_FIXED.getID())
        return new IconInfo(CR_ICONS, 19);
      else if (value == ChangeRequest.Status.CLOSED_DOCUMENTED.getID())
        return new IconInfo(CR_ICONS, 18);
      else if (value == ChangeRequest.Status.CLOSED_IS_DUPLICATE.getID())
        return new IconInfo(CR_ICONS, 20);
      else if (value == ChangeRequest.Status.CLOSED_DEFERRED.getID())
        return new IconInfo(CR_ICONS, 11);
    }
    else if (name.equalsIgnoreCase("Type")) //NON-NLS
    {
      // Only the defect and suggestion types have icons, at positions 9 and 10.
      if (value == ChangeRequest.ChangeRequestType.DEFECT.getID())
        return new IconInfo(CR_ICONS, 9);
      else if (value == ChangeRequest.ChangeRequestType.SUGGESTION.getID())
        return new IconInfo(CR_ICONS, 10);
    }
    else if (name.equalsIgnoreCase("Severity")) //NON-NLS
    {
      // Severity positions are not in severity order: low is 16, medium 17 and high 15.
      if (value == ChangeRequest.Severity.LOW.getID())
        return new IconInfo(CR_ICONS, 16);
      else if (value == ChangeRequest.Severity.MEDIUM.getID())
        return new IconInfo(CR_ICONS, 17);
      else if (value == ChangeRequest.Severity.HIGH.getID())
        return new IconInfo(CR_ICONS, 15);
    }
    return null;
  }

  /**
   * Returns a Task icon for a given property
   */
  private static IconInfo getTaskIcon(Property prop, int value)
  {
    String name = prop.getName();
    if (name.equalsIgnoreCase("StTaskOrigin")) //NON-NLS
    {
      // Origin uses positions 0 and 1 of Task.gif and status uses 2 through 7, so one strip serves
      // both columns.
      if (value == Task.Origin.CYLAVAN.getID())
      {
        return new IconInfo(TASK_ICONS, 0);
      }
      else if (value == Task.Origin.MSPROJECT.getID())
      {
        return new IconInfo(TASK_ICONS, 1);
      }
    }
    else if (name.equalsIgnoreCase("StTaskStatus")) //NON-NLS
    {
      if (value == Task.Status.PENDING.getID())
      {
        return new IconInfo(TASK_ICONS, 2);
      }
      else if (value == Task.Status.READY_TO_START.getID())
      {
        return new IconInfo(TASK_ICONS, 3);
      }
      else if (value == Task.Status.IN_PROGRESS.getID())
      {
        return new IconInfo(TASK_ICONS, 4);
      }
      else if (value == Task.Status.FINISHED.getID())
      {
        return new IconInfo(TASK_ICONS, 5);
      }
      else if (value == Task.Status.CLOSED.getID())
      {
        return new IconInfo(TASK_ICONS, 6);
      }
      else if (value == Task.Status.HOLD.getID())
      {
        return new IconInfo(TASK_ICONS, 7);
      }
    }
    return null;
  }

  /**
   * Returns a Topic icon for a given property
   */
  private static IconInfo getTopicIcon(Property prop, int value)
  {
    // Topic icons apply only to enumerated properties; a plain property on a topic type gets none
    // even when its name matches.
    if (!(prop instanceof EnumeratedProperty))
    {
      return null;
    }

    String name = prop.getName();
    if (name.equalsIgnoreCase("Status")) //NON-NLS
    {
      if (value == Topic.Status.ACTIVE.getID())
      {
        return new IconInfo(TOPIC_ICONS, 0);
      }
      else if (value == Topic.Status.INACTIVE.getID())
      {
        return new IconInfo(TOPIC_ICONS, 1);
      }
    }
    else if (name.equalsIgnoreCase("Priority")) //NON-NLS
    {
      if (value == Topic.Priority.LOW.getID())
      {
        return new IconInfo(TOPIC_ICONS, 2);
      }
      else if (value == Topic.Priority.NORMAL.getID())
      {
        return new IconInfo(TOPIC_ICONS, 3);
      }
      else if (value == Topic.Priority.HIGH.getID())
      {
        return new IconInfo(TOPIC_ICONS, 4);
      }
    }
    return null;
  }

  private static IconInfo getFileIcon(Item item, Property prop)
  {
    String name = prop.getName();
    if (name.equalsIgnoreCase("Name")) //NON-NLS
    {
      // Unlike the other icons, this one is keyed by the file's full path and extension instead of
      // a strip and position.
      String fullPath = ((File)item).getFullName();
      String fileExtension = ((File)item).getExtension();
      return new IconInfo(fullPath, fileExtension);
    }
    return null;
  }
  
  private static IconInfo getRequirementIcon(Property prop, int value)
  {
    String name = prop.getName();
    if (name.equalsIgnoreCase(REQ_STATUS)) //NON-NLS
    {
      switch (value)
      {
        case REQ_STATUS_SUBMITTED:
          return null;
        case REQ_STATUS_PENDING:
          return null;
        case REQ_STATUS_ACCEPTED:
          return null;
        case REQ_STATUS_DRAFT:
          return null;
        case REQ_STATUS_DEFERRED:
          return null;
        case REQ_STATUS_REVIEW:
          return null;
        case REQ_STATUS_COMPLETE:
          return null;
        case REQ_STATUS_READY_FOR_CCB:
          return null;
        case REQ_STATUS_REJECTED:
          return null;
        case REQ_STATUS_APPROVED:
          return null;
        default: 
          return null;
      }
    }
    else if (name.equalsIgnoreCase(REQ_PRIORITY)) //NON-NLS
    {
      switch (value)
      {
        case REQ_PRIORITY_ESSENTIAL:
          return new IconInfo(REQ_ICONS, 2);
        case REQ_PRIORITY_USEFUL:
          return new IconInfo(REQ_ICONS, 3);
        case REQ_PRIORITY_DESIRABLE:
          return new IconInfo(REQ_ICONS, 4);
        default:
          return null;
      }
    }
    return null;
  }

  private static IconInfo getFolderIcon(Item item, Property prop)
  {
    String name = prop.getName();
    // Only the Name column of a folder shows its status icon; other folder properties get null.
    if (name.equalsIgnoreCase("Name")) //NON-NLS
    {
      return getFolderStatusIcon((Folder)item);
    }
    return null;
  }

  /**
   * Cache of previous folder status values.
   */
  public static HashMap folderStates = new HashMap();
  
  /**
   * Get the folder status index for the given folder
   */
  private static int getFolderIconIndex(Folder folder)
  {
    // Note: If the Server is disconnected, use the default
    // Folder Icon.
    //
    if (!folder.getServer().isConnected())
    {
      // A disconnected server always gets the plain folder at position 0, before any status lookup
      // or cache access.
      return 0;
    }
    int iconIndex = 0;
    // Folders not visible to the user get position 4 and skip both the status lookup and the
    // cache.
    if (!folder.getEffectiveUserVisible())
    {
      iconIndex = 4;
    }
    else
    {
      //
      // Folder status values are cached by path as nodes are rendered.
      // Folders with an alternate path fragment are never served from the cache.
      //
      String path = folder.getPath();
      String alt = folder.getAlternatePathFragment();
      // A non-empty alternate fragment evicts the cached status, so such folders read a fresh
      // status on every call; a null or empty fragment may be served from the cache.
      if (alt != null && alt.length() != 0)
      {
        folderStates.remove(path);
      }
      Folder.Status sts;
      if (folderStates.containsKey(path))
      {
        sts = (Folder.Status)folderStates.get(path);
      }
      else
      {
        sts = folder.getStatus();
        // New folders are not cached, so their status is read again on every call until they are
        // no longer new.
        if (!folder.isNew())
        {
          folderStates.put(path, sts); // cache it for next time
        }
      }
      int status = sts.getID();
      // The folder status ID is compared against File.Status IDs: NEW gives position 1 and MISSING
      // gives position 2.
      if (status == File.Status.NEW.getID())
      {
        iconIndex = 1;
      }
      else if (status == File.Status.MISSING.getID())
      {
        iconIndex = 2;
      }
      else
      {
        // Display an overridden icon if a different case for the same path
        // fragment has been provided as an option.
        //
        boolean override = false;
        String alternatePath = folder.getAlternatePathFragment();
        // For example, a server with case-sensitive file names treats default Src and alternate
        // src as different and shows position 5, while a case-insensitive one sees them as equal
        // and keeps position 0.
        if (alternatePath != null)
        {
          String defaultPath = folder.getDefaultPathFragment();
          if (folder.getCaseSensitiveFileNames())
          {
            override = !defaultPath.equals(alternatePath);
          }
          else
          {
            override = !defaultPath.equalsIgnoreCase(alternatePath);
          }
        }
        if (override)
        {
          iconIndex = 5;
        }
      }
    }
    // Possible results are 0, 1, 2, 4 and 5; position 3 is never produced here, and position 6 is
    // used only by getHasChildrenOverridenIconInfo.
    return iconIndex;
  }

  /**
   * Tooltip resource keys, indexed by folder icon index.
   */
  private static String folderIconToolTips[] =
  {
    null, Res.FOLDER_ICON_TOOLTIP_NEW, Res.FOLDER_ICON_TOOLTIP_MISSING, 
    null, Res.FOLDER_ICON_TOOLTIP_HIDDEN, Res.FOLDER_ICON_TOOLTIP_PATH_OVERRIDDEN 
  };

  /**
   * Return the tooltip string for a folder's status icon.
   */
  public static String getFolderIconToolTip(Folder folder)
  {
    // The icon index doubles as an index into folderIconToolTips, so that array must cover every
    // index getFolderIconIndex returns; indices 0 and 3 have null entries and yield no tooltip.
    String res = folderIconToolTips[getFolderIconIndex(folder)];
    return (res != null) ? Res.getString(res) : null;
  }

  /**
   * Return the IconInfo of the status icon for this Folder
   */
  public static IconInfo getFolderStatusIcon(Folder folder)
  {
    // Each call builds a new IconInfo and recomputes the index, going through the path cache for
    // visible folders on a connected server.
    return new IconInfo(FOLDER_STATUS_ICONS, getFolderIconIndex(folder));
  }

  /**
   * Return IconInfo to the "has children overriden" icon.
   */
  public static IconInfo getHasChildrenOverridenIconInfo()
  {
    // Position 6 of the folder strip lies outside the indices getFolderIconIndex returns and has
    // no entry in folderIconToolTips.
    return new IconInfo(FOLDER_STATUS_ICONS,6);
  }
  
}
