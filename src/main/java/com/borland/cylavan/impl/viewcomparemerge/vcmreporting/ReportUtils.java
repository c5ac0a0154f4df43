package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemBehavior;
import com.borland.cylavan.impl.Label;
import com.borland.cylavan.impl.PromotionState;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.viewcomparemerge.ActionOverride;
import com.borland.cylavan.impl.viewcomparemerge.MatchState;
import com.borland.cylavan.impl.viewcomparemerge.MergeAction;
import com.borland.cylavan.impl.viewcomparemerge.Session;
import com.borland.cylavan.impl.viewcomparemerge.SessionState;

// This class contains misc utils used by the other reporting classes in the package.

class ReportUtils
{
  // Returns the text of key formatted with the boolean value, followed by a
  // linebreak. Returns an empty string if value is null.

  private static String addCondition( Boolean value, String key )
  {
    if ( value == null )
      return new String();

    // A null condition yields an empty string, so unset conditions drop out of the override
    // description. A set one becomes {0} of the key's pattern followed by a break.
    return new StringBuffer().append( Res.formatKey( key, new Object[] { value } ) ).append( new Break() ).toString();
  }

  /////////////////////////////////////////////////////////////////////////
  // Returns text with the HTML special characters (quotes, ampersands,
  // angle brackets and non-breaking spaces) encoded as entities.
  /////////////////////////////////////////////////////////////////////////
  static String encodeHTML( String text )
  {
	String newString = new String();

    // Text must not be null. Each character is checked on its own, so "a<b & \"c\"" becomes
    // "a&lt;b &amp; &quot;c&quot;".
    for ( int index = 0; index < text.length(); index++ )
      switch ( text.charAt( index ) )
      {
        case '<' : newString += "&lt;"; break;
        case '>' : newString += "&gt;"; break;
        case '&' : newString += "&amp;"; break;
        case '\"': newString += "&quot;"; break;
        // '\240' is the octal escape for character 160, the no-break space.
        case '\240' : newString += "&nbsp;"; break; // &#160; also works for &nbsp; tags.
        default: newString += text.charAt( index ); break;
      }
    
    return newString;
  }
  /////////////////////////////////////////////////////////////////////////
  // This method searches a view, returns a label with the spec. ID, or null
  // if there is none.

  static Label findLabelByID( View view, int labelID )
  {
    Assert.argNotNull( view, "ReportUtils::findLabelByID" ); // type View

    Label[] labels; // Array containing the labels in view.
    Label tempLabel; // The label iterator.
    
    // Only active labels are searched, so an inactive label's ID yields null.
    labels = view.getActiveLabels();

    for ( int index = 0; index < labels.length; index++ )
    {
      tempLabel = labels[index];

      // The first match is returned. An empty array falls through to null.
      if ( tempLabel.getID() == labelID )
        return tempLabel;
    }
    
    return null;
  }
  /////////////////////////////////////////////////////////////////////////
  // Returns a PromotionState in view with ID equaling promotionStateID, or
  // null if there is none.

  static PromotionState findPromotionStateByID( View view, int promotionStateID )
  {
    Assert.argNotNull( view, "ReportUtils::findPromotionStateByID" ); // type View

    PromotionState[] promotionStates; // Array containing the PromotionStates in view.
    PromotionState tempPromotionState; // The PromotionState iterator.

    promotionStates = view.getPromotionModel().getPromotionStates();

    for ( int index = 0; index < promotionStates.length; index++ )
    {
      tempPromotionState = promotionStates[index];

      if ( tempPromotionState.getID() == promotionStateID )
        return tempPromotionState;
    }
    
    return null;
  }
  /////////////////////////////////////////////////////////////////////////
  // Returns a formatted description of view's ViewConfiguration, config. 
  // It's as short as possible and will display the ViewConfiguration type 
  // (Label, Time etc) as well as a label's name or a time. The format is
  // defined in the Resources bundle.

  static String getViewConfigurationDescription( View view, ViewConfiguration config )
  {
    // The checks run in this order: label, promotion state, time, tip. A configuration matching
    // none of them throws rather than returning a blank description.
    if ( config.isLabelBased() )
    {
      Label label = ReportUtils.findLabelByID ( view, config.getLabelID() );

      // A label ID missing from the active labels still gets a description. Integer.toString hands
      // MessageFormat a string, so ID 1234 prints as "1234" and not a locale-grouped "1,234".
      if ( label == null )
        return Res.formatKey( ResIDs.LABEL_ID_FMT, new String[] { Integer.toString( config.getLabelID() ) } );
      else
        return Res.formatKey( ResIDs.LABEL_NAME_FMT, new String[] { label.getName() } );
    }
    else if ( config.isPromotionStateBased() )
    {
      PromotionState promotionState = ReportUtils.findPromotionStateByID( view, config.getPromotionStateID() );

      if ( promotionState == null )
        return Res.formatKey( ResIDs.PROMOTION_STATE_ID_FMT, new String[] { Integer.toString( config.getPromotionStateID() ) } );
      else
        return Res.formatKey( ResIDs.PROMOTION_STATE_NAME_FMT, new String[] { promotionState.getName() } );
    }
    else if ( config.isTimeBased() )
    {
      return Res.formatKey( ResIDs.TIMESTAMP_FMT, new String[] { config.getTime().toLocalString() } );
    }
    else if ( config.isTip() )
    {
      return Res.getString( ResIDs.TIP );
    }
    else
    {
      throw new RuntimeException( "ReportUtils::getConfigDescription " + config.toString() );
    }
  }
  /////////////////////////////////////////////////////////////////////////
  // Returns a description representing the configuration inside item.

  static String getItemConfigDescription( Item item )
  {
    Assert.argNotNull( item, "ReportUtils::getItemConfigDescription" ); // type Item

    ItemBehavior behavior;

    behavior = item.getBehavior();

    // A floating item has no fixed configuration to describe, so the view configuration lookup is
    // skipped.
    if ( behavior.getFixConfig() == false )
      return Res.getString( ResIDs.FLOATING );
    
    return ReportUtils.getViewConfigurationDescription( item.getView(), behavior.getConfig() );
  }
  /////////////////////////////////////////////////////////////////////////
  // This method returns an item's identity - its name and dot notation based
  // on what the item is - folder, file or other. An empty string is returned
  // for deleted items in a label-based view that are not shown in the report.

  static String getItemIdentity( Item item, Session session )
  {
    Assert.argNotNull( item, "ReportUtils::getItemIdentity" ); // type Item

    String description = new String();
    
    // Deleted items in a label-based view are left out unless the session is committed. Session is
    // only read when the view is label-based, so the && order matters.
    if ( item.getView().getConfiguration().isLabelBased() && ! session.getSessionState().equals( SessionState.COMMITTED ) )
      if ( item.isDeleted() )
        return description; // Deleted item in a label-based view of an uncommitted session.
      
    if ( item instanceof Folder )
    {
      // Deleted folders in a label-based view are also left out during a verbose preview, even in
      // a committed session.
      if ( item.getView().getConfiguration().isLabelBased() && session.isVerbosePreview() )
        if ( item.isDeleted() )
          return description; // Deleted folder in a label-based view during a verbose preview.

      Folder folder = (Folder) item;
        
      description += folder.getName();
    }
    else if ( item instanceof File )
    {
      File file = (File) item;

      description += file.getName();
    }
    else // Other item types are described by their display names.
    {
      description += item.getDisplayName();
    }
    
    // Name and dot notation are merged through ITEM_IDENTITY_FMT, so their layout is set by the
    // bundle.
    return Res.formatKey( ResIDs.ITEM_IDENTITY_FMT, new String[] { description, item.getDotNotation() } );
  }
  /////////////////////////////////////////////////////////////////////////
  // Returns a string to identify item on the server.

  static String getItemURL( Item item )
  {
    Assert.argNotNull( item, "ReportUtils::getItemURL" ); // type Item

    return "cylavan://" + item.getServer().getAddress() + ":" + item.getServer().getPort() + "/" + 
            item.getView().getProject().getID() + ";ns=Project;scheme=id/" + item.getView().getID() + ";ns=View;scheme=id/" + 
            item.getItemID() + ";scope=full;scheme=id;ns=" + item.getType().getName();
  }
  /////////////////////////////////////////////////////////////////////////
  // Returns a description of the conditions and the merge action of override.

  static String getOverrideDescription( ActionOverride override )
  {
    MatchState matchState = override.getMatchState();
    MergeAction action = override.getMergeAction();

    // Override and its match state are read before this check, so only a null action gives an
    // empty result.
    if ( action == null )
      return new String();

    // The output is the header, then one line for each non-null condition grouped as global,
    // source and target, then the action. Reordering these lines reorders the report.
    String matchStateDescription = Res.getString( ResIDs.MERGE_ACTION_CONDITIONS ) + new Break();

    /////////////
    // Global //
    ///////////

    matchStateDescription += ReportUtils.addCondition( matchState.getItemIsBinaryFile(), ResIDs.MERGE_ACTION_ITEM_IS_BINARY_FILE_FMT );
    matchStateDescription += ReportUtils.addCondition( matchState.getItemsInDifferentBranches(), ResIDs.MERGE_ACTION_ITEMS_IN_DIFFERENT_BRANCHES_FMT );    
    matchStateDescription += ReportUtils.addCondition( matchState.getItemsHaveSameContent(), ResIDs.MERGE_ACTION_ITEMS_HAVE_SAME_CONTENT_FMT );
    matchStateDescription += ReportUtils.addCondition( matchState.getSourceChildShareOfTarget(), ResIDs.MERGE_ACTION_SOURCE_IS_CHILD_SHARE_OF_TARGET_FMT );

    /////////////
    // Source //
    ///////////

    matchStateDescription += ReportUtils.addCondition( matchState.getItemDeletedInSource(), ResIDs.MERGE_ACTION_ITEM_DELETED_IN_SOURCE_FMT );
    matchStateDescription += ReportUtils.addCondition( matchState.getSourceIsFloating(), ResIDs.MERGE_ACTION_SOURCE_IS_FLOATING_FMT );
    matchStateDescription += ReportUtils.addCondition( matchState.getItemModifiedInSource(), ResIDs.MERGE_ACTION_ITEM_MODIFIED_IN_SOURCE_FMT );
    matchStateDescription += ReportUtils.addCondition( matchState.getItemMovedInSource(), ResIDs.MERGE_ACTION_ITEM_MOVED_IN_SOURCE_FMT );
    matchStateDescription += ReportUtils.addCondition( matchState.getItemPresentInSource(), ResIDs.MERGE_ACTION_ITEM_PRESENT_IN_SOURCE_FMT );
    matchStateDescription += ReportUtils.addCondition( matchState.getSourceItemOnRootBranch(), ResIDs.MERGE_ACTION_SOURCE_ITEM_ON_ROOT_BRANCH_FMT );

    /////////////
    // Target //
    ///////////

    matchStateDescription += ReportUtils.addCondition( matchState.getTargetChildShareOfSource(), ResIDs.MERGE_ACTION_TARGET_IS_CHILD_SHARE_OF_SOURCE_FMT );
    matchStateDescription += ReportUtils.addCondition( matchState.getItemDeletedInTarget(), ResIDs.MERGE_ACTION_ITEM_DELETED_IN_TARGET_FMT );
    matchStateDescription += ReportUtils.addCondition( matchState.getTargetIsFloating(), ResIDs.MERGE_ACTION_TARGET_IS_FLOATING_FMT );
    matchStateDescription += ReportUtils.addCondition( matchState.getItemModifiedInTarget(), ResIDs.MERGE_ACTION_ITEM_MODIFIED_IN_TARGET_FMT );
    matchStateDescription += ReportUtils.addCondition( matchState.getItemMovedInTarget(), ResIDs.MERGE_ACTION_ITEM_MOVED_IN_TARGET_FMT );
    matchStateDescription += ReportUtils.addCondition( matchState.getItemPresentInTarget(), ResIDs.MERGE_ACTION_ITEM_PRESENT_IN_TARGET_FMT );
    matchStateDescription += ReportUtils.addCondition( matchState.getParentFolderDeletedInTarget(), ResIDs.MERGE_ACTION_PARENT_FOLDER_DELETED_IN_TARGET_FMT );
    matchStateDescription += ReportUtils.addCondition( matchState.getTargetItemOnRootBranch(), ResIDs.MERGE_ACTION_TARGET_ITEM_ON_ROOT_BRANCH_FMT );

    /////////////
    // Action //
    ///////////

    matchStateDescription += Res.formatKey( ResIDs.MERGE_ACTION_FMT, new String[] { action.toString() } ) + new Break();

    // Merge type and item type lines appear only when they are set.
    if ( matchState.getMergeType() != null )
      matchStateDescription += Res.formatKey( ResIDs.MERGE_TYPE_FMT, new String[] { matchState.getMergeType().getName() } ) + new Break();

    if ( matchState.getItemTypeName() != null )
      matchStateDescription += Res.formatKey( ResIDs.MERGE_ITEM_TYPE_FMT, new String[] { matchState.getItemTypeName() } ) + new Break();

    return matchStateDescription;
  }
}
