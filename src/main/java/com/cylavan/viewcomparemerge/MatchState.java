/*
 * Holds known-or-unknown facts about one source/target item pair in a view compare/merge. Each
 * field is either a value or null, and null means the fact was not determined. An instance serves
 * in two roles: a state built up through the setters for an actual pair, and a pattern whose
 * non-null fields act as conditions. matches() checks a state against a pattern. Some setters keep
 * paired flags consistent, so the order of setter calls can change the stored result. saveTo()
 * writes every field as a keyed XML element, and restoreFrom() rebuilds an instance from those
 * elements using the same single-character key constants.
 */
package com.cylavan.viewcomparemerge;

import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.Server;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;

//  The MatchState class contains information about a source/target pair.
//  matches() tests it against another MatchState whose non-null fields
//  act as the conditions to check.
public class MatchState
{
   /**
    * Written as the j attribute for any null field in saveTo. restoreFrom turns a zero-length
    * value back into null, so an unknown fact survives a save and restore round trip instead of
    * becoming FALSE.
    */
   private static final String EMPTY = "";

   // The MergeType that has been selected for the item.
   private MergeType m_mergeType = null;

   // Whether the item is present in the source view folder and the target view.

   private Boolean m_isPresentInSource = null;

   /**
    * The present and deleted flags on each side are coupled through their setters. Setting one to
    * TRUE forces the other to FALSE, while setting FALSE or null leaves the other untouched. The
    * copy constructor and restoreFrom assign these fields directly and bypass that coupling.
    */
   private Boolean m_isPresentInTarget = null;

   // Whether the item has been deleted in the source view and the target view.

   private Boolean m_isDeletedInSource = null;

   /**
    * Becomes FALSE as a side effect of setItemPresentInTarget(TRUE), so a later presence call
    * overwrites an earlier TRUE stored here.
    */
   private Boolean m_isDeletedInTarget = null;

   // Whether the item has been modified in the source view and the target view.

   private Boolean m_isModifiedInSource = null;

   /**
    * The modified flags have no coupling to any other field. A null here fails any pattern in
    * matches() that requires either TRUE or FALSE.
    */
   private Boolean m_isModifiedInTarget = null;

   // Whether the item has been moved in the source view and the target view.

   private Boolean m_isMovedInSource = null;

   /**
    * Like the modified flags, the moved flags are independent of each other and of the present and
    * deleted flags.
    */
   private Boolean m_isMovedInTarget = null;

   // Whether the items being compared have different branch history.
   // If the Boolean object reference is null, there is no answer determined.
   private Boolean m_isDifferentBranches = null;

   // Whether the Source item and the Target item are on the root branch.
   private Boolean m_isSourceOnRootBranch = null;
   /**
    * Null means the root-branch status was not determined. matches() treats that as different from
    * both TRUE and FALSE.
    */
   private Boolean m_isTargetOnRootBranch = null;
  
   // The type of the item.
   private Item.Type m_type = null;
   
   // A *possibly null* Boolean indicating whether the match pairs represent Files that are
   // binary.
   private Boolean m_isBinaryFile = null;

   // Whether the Target item is a floating Shared folder; and
   // Whether the Source item is a floating Shared folder.
   private Boolean m_isTargetFloating = null;
   /**
    * Both floating flags are changed only through their own setters, the copy constructor and
    * restoreFrom, and setting them has no effect on other fields.
    */
   private Boolean m_isSourceFloating = null;

   // Whether the Source item is a child share of the Target item; and
   // Whether the Target item is a child share of the Source item.
   private Boolean m_isTargetChildShareOfSource = null;
   /**
    * The two child-share directions are stored separately, so both, either or neither can be TRUE,
    * and each is tested on its own in matches().
    */
   private Boolean m_isSourceChildShareOfTarget = null;

   // Whether the Source item and the Target item have the same content.
   private Boolean m_isSameContent = null;

   // Whether some changed properties are filtered out from merge.
   private Boolean m_isChangeExcluded = null;

   // Whether the parent folder of the item in the target view has been deleted,
   // i.e. this item is going to be an orphan if the user picks merge action for it.

   private Boolean m_isParentFolderDeletedInTarget = null;

   // Whether the Merge operation on the parent folder was failed.

   private Boolean m_isParentFolderFailed = null;

   // Whether the Merge operation on the parent folder was ignored.

   private Boolean m_isParentFolderIgnored = null;

   // Whether the target Folder has floating child shares.
   private Boolean m_targetFolderHasFloatingChildShares = null;

   // Whether the Target item has a view that has multiple floating shares with the same backing OID.
   private Boolean m_tgtViewHasMultipleSharesWithOID = null;

   // whether the flaged target item is in write block status.
   private Boolean m_isTargetItemReadOnly = null;

   // Does source files have already higher revision merged in the target view?
   private Boolean m_sourceHigherRevisionMerged = null;

   // Does source file's revision is not-tip revision of last merged branch?
   private Boolean m_isSourceNonTip = null;

   // Property strings for XML serialization/deserialization.

   private static final String member                             = "A";
   /**
    * Every key must be distinct, because restoreFrom takes the first key in its chain that equals
    * the f attribute. The item type uses the literal "i" instead of a constant, so no constant may
    * take that value either. These keys are persisted in saved XML, so changing one means elements
    * written under the old key are skipped on restore.
    */
   private static final String mergeType                          = "B";
   private static final String itemPresentInSource                = "C";
   private static final String itemPresentInTarget                = "D";
   private static final String itemDeletedInSource                = "E";
   private static final String itemDeletedInTarget                = "F";
   private static final String itemModifiedInSource               = "G";
   private static final String itemModifiedInTarget               = "H";
   private static final String itemMovedInSource                  = "I";
   private static final String itemMovedInTarget                  = "J";
   private static final String isSourceOnRootBranch               = "K";
   private static final String isTargetOnRootBranch               = "L";
   private static final String isSourceFloating                   = "M";
   private static final String isTargetFloating                   = "N";
   private static final String isSourceChildShareOfTarget         = "O";
   private static final String isTargetChildShareOfSource         = "P";
   private static final String itemsInDifferentBranches           = "Q";
   private static final String itemIsBinaryFile                   = "R";
   private static final String itemsHaveSameContent               = "S";
   private static final String isParentFolderDeletedInTarget      = "T";
   private static final String isParentFolderFailed               = "U";
   private static final String isParentFolderIgnored              = "W";
   private static final String targetFolderHasFloatingChildShares = "V";
   private static final String targetViewHasMultipleFloatingSharesWithSameOID = "Y";
   private static final String itemReadOnlyInTarget = "Z";
   private static final String isChangeExcluded = "X";
   private static final String sourceHigherRevisionMerged = "|";   // a field name for Item has a higher revision merged
   private static final String sourceNonTipRevision = "!";   // a field name for Item is not-tip revision

   public MatchState()
   {
   }
   
   /**
    * Copies each field directly rather than through the setters, so the copy holds exactly the
    * values of ms, including combinations the setter rules would alter. Boolean values are
    * immutable, while the m_mergeType and m_type objects are shared with ms. A null ms throws
    * NullPointerException at the first field read.
    */
   public MatchState(MatchState ms)
   {
      this();
      
      m_mergeType = ms.m_mergeType;
      m_isPresentInSource = ms.m_isPresentInSource;
      m_isPresentInTarget = ms.m_isPresentInTarget;
      m_isDeletedInSource = ms.m_isDeletedInSource;
      m_isDeletedInTarget = ms.m_isDeletedInTarget;
      m_isModifiedInSource = ms.m_isModifiedInSource;
      m_isModifiedInTarget = ms.m_isModifiedInTarget;
      m_isMovedInSource = ms.m_isMovedInSource;
      m_isMovedInTarget = ms.m_isMovedInTarget;
      m_isDifferentBranches = ms.m_isDifferentBranches;
      m_isSourceOnRootBranch = ms.m_isSourceOnRootBranch;
      m_isTargetOnRootBranch = ms.m_isTargetOnRootBranch;
      m_type = ms.m_type;
      m_isBinaryFile = ms.m_isBinaryFile;
      m_isTargetChildShareOfSource = ms.m_isTargetChildShareOfSource;
      m_isSourceChildShareOfTarget = ms.m_isSourceChildShareOfTarget;
      m_isTargetFloating = ms.m_isTargetFloating;
      m_isSourceFloating = ms.m_isSourceFloating;
      m_isSameContent = ms.m_isSameContent;
      m_isChangeExcluded = ms.m_isChangeExcluded;
      m_isParentFolderDeletedInTarget = ms.m_isParentFolderDeletedInTarget;
      m_isParentFolderFailed = ms.m_isParentFolderFailed;
      m_isParentFolderIgnored = ms.m_isParentFolderIgnored;
      m_targetFolderHasFloatingChildShares = ms.m_targetFolderHasFloatingChildShares;
      m_tgtViewHasMultipleSharesWithOID = ms.m_tgtViewHasMultipleSharesWithOID;
      m_isTargetItemReadOnly = ms.m_isTargetItemReadOnly;
      m_sourceHigherRevisionMerged = ms.m_sourceHigherRevisionMerged;
      m_isSourceNonTip = ms.m_isSourceNonTip;
   }

   public void setMergeType( MergeType value )
   {
      m_mergeType = value;
   }

   public MergeType getMergeType()
   {
      return m_mergeType;
   }

   public void setItemPresentInSource( boolean value )
   {
      // Boxes through toBoolean and delegates, so the primitive overload applies the same
      // deleted-flag rule as the Boolean overload.
      setItemPresentInSource( toBoolean( value ) );
   }

   public void setItemPresentInSource( Boolean value )
   {
      m_isPresentInSource = value;

      // Only a TRUE value clears the deleted flag. After setItemDeletedInSource(true) then
      // setItemPresentInSource(true), deleted is FALSE and present is TRUE. In the opposite order,
      // present ends FALSE and deleted TRUE. Passing FALSE or null keeps whatever the deleted flag
      // held.
      if( Boolean.TRUE.equals(m_isPresentInSource) ) m_isDeletedInSource = Boolean.FALSE;
   }

   public Boolean getItemPresentInSource()
   {
      return m_isPresentInSource;
   }

   public void setItemPresentInTarget( boolean value )
   {
      setItemPresentInTarget( toBoolean( value ) );
   }

   public void setItemPresentInTarget( Boolean value )
   {
      m_isPresentInTarget = value;

      // Same rule as on the source side: a TRUE presence makes the target deleted flag FALSE, and
      // FALSE or null leaves it as it was.
      if( Boolean.TRUE.equals(m_isPresentInTarget) ) m_isDeletedInTarget = Boolean.FALSE;
   }

   public Boolean getItemPresentInTarget()
   {
      return m_isPresentInTarget;
   }

   public void setItemReadOnlyInTarget( boolean value )
   {
      setItemReadOnlyInTarget( toBoolean( value ) );
   }

   public void setItemReadOnlyInTarget( Boolean value )
   {
      // No coupling to other fields. The value is read by matches() and carried through saveTo and
      // restoreFrom under key Z.
      m_isTargetItemReadOnly = value;
   }

   public Boolean getItemReadOnlyInTarget()
   {
      return m_isTargetItemReadOnly;
   }

   public void setItemDeletedInSource( boolean value )
   {
      setItemDeletedInSource( toBoolean( value ) );
   }

   public void setItemDeletedInSource( Boolean value )
   {
      m_isDeletedInSource = value;
     
      // Mirror of the presence rule: a TRUE deletion makes presence FALSE. If the pair is set TRUE
      // one after the other, the most recent call decides which one stays TRUE.
      if( Boolean.TRUE.equals(m_isDeletedInSource) ) m_isPresentInSource = Boolean.FALSE;
   }

   public Boolean getItemDeletedInSource()
   {
      return m_isDeletedInSource;
   }

   public void setItemDeletedInTarget( boolean value )
   {
      setItemDeletedInTarget( toBoolean( value ) );
   }

   public void setItemDeletedInTarget( Boolean value )
   {
      m_isDeletedInTarget = value;
     
      // Target-side mirror of the source deletion rule. With present and deleted both set TRUE in
      // turn, only the flag from the later call remains TRUE.
      if( Boolean.TRUE.equals(m_isDeletedInTarget) ) m_isPresentInTarget = Boolean.FALSE;
   }

   public Boolean getItemDeletedInTarget()
   {
      return m_isDeletedInTarget;
   }

   public void setItemModifiedInSource( boolean value )
   {
      setItemModifiedInSource( toBoolean( value ) );
   }

   public void setItemModifiedInSource( Boolean value )
   {
      // Stored as given. Because toBoolean returns the shared constants, the primitive overload
      // always stores Boolean.TRUE or Boolean.FALSE.
      m_isModifiedInSource = value;
   }

   public Boolean getItemModifiedInSource()
   {
      return m_isModifiedInSource;
   }

   public void setItemModifiedInTarget( boolean value )
   {
      setItemModifiedInTarget( toBoolean( value ) );
   }

   public void setItemModifiedInTarget( Boolean value )
   {
      m_isModifiedInTarget = value;
   }

   public Boolean getItemModifiedInTarget()
   {
      return m_isModifiedInTarget;
   }

   public void setItemMovedInSource( boolean value )
   {
      setItemMovedInSource( toBoolean( value ) );
   }

   public void setItemMovedInSource( Boolean value )
   {
      m_isMovedInSource = value;
   }

   public Boolean getItemMovedInSource()
   {
      return m_isMovedInSource;
   }

   public void setItemMovedInTarget( boolean value )
   {
      setItemMovedInTarget( toBoolean( value ) );
   }

   public void setItemMovedInTarget( Boolean value )
   {
      m_isMovedInTarget = value;
   }

   public Boolean getItemMovedInTarget()
   {
      return m_isMovedInTarget;
   }

   public void setItemsInDifferentBranches( boolean value )
   {
      setItemsInDifferentBranches( toBoolean( value ) );
   }

   public void setItemsInDifferentBranches( Boolean value )
   {
      m_isDifferentBranches = value;
   }

   public Boolean getItemsInDifferentBranches()
   {
      return m_isDifferentBranches;
   }

   public void setSourceItemOnRootBranch( boolean value )
   {
      setSourceItemOnRootBranch( toBoolean( value ) );
   }

   public void setSourceItemOnRootBranch( Boolean value )
   {
      m_isSourceOnRootBranch = value;
   }

   public Boolean getSourceItemOnRootBranch()
   {
      return m_isSourceOnRootBranch;
   }

   public void setTargetItemOnRootBranch( boolean value )
   {
      setTargetItemOnRootBranch( toBoolean( value ) );
   }

   public void setTargetItemOnRootBranch( Boolean value )
   {
      m_isTargetOnRootBranch = value;
   }
                   
   public Boolean getTargetItemOnRootBranch()
   {
      return m_isTargetOnRootBranch;
   }

   public void setItemType( Item.Type value )
   {
      m_type = value;
      
      // m_isBinaryFile should not be TRUE unless it is a File.
      
      if( m_type != null && ! (m_type instanceof File.Type) ) { if( Boolean.TRUE.equals(m_isBinaryFile) ) m_isBinaryFile = null; }
   }
   
   public Item.Type getItemType()
   {
      return m_type;
   }

   public void setItemIsBinaryFile( boolean value )
   {
      setItemIsBinaryFile( toBoolean( value ) );
   }
   
   public void setItemIsBinaryFile( Boolean value )
   {
      // Stores the value without looking at m_type. The non-file check in setItemType therefore
      // acts on this flag only when setItemType is called after this setter.
      m_isBinaryFile = value;
   }
   
   public Boolean getItemIsBinaryFile()
   {
      return m_isBinaryFile;
   }

   public void setTargetChildShareOfSource( boolean value )
   {
      setTargetChildShareOfSource( toBoolean( value ) );
   }
   
   public void setTargetChildShareOfSource( Boolean isTargetChildShareOfSource )
   {
      m_isTargetChildShareOfSource = isTargetChildShareOfSource;
   }
   
   public Boolean getTargetChildShareOfSource()
   {
      return m_isTargetChildShareOfSource;
   }
   
   public void setSourceChildShareOfTarget( boolean value )
   {
      setSourceChildShareOfTarget( toBoolean( value ) );
   }
   
   public void setSourceChildShareOfTarget( Boolean isSourceChildShareOfTarget )
   {
      m_isSourceChildShareOfTarget = isSourceChildShareOfTarget;
   }
   
   public Boolean getSourceChildShareOfTarget()
   {
      return m_isSourceChildShareOfTarget;
   }
   
   public void setTargetIsFloating( boolean value )
   {
      setTargetIsFloating( toBoolean( value ) );
   }
   
   public void setTargetIsFloating( Boolean isTargetFloating )
   {
      m_isTargetFloating = isTargetFloating;
   }
   
   public Boolean getTargetIsFloating()
   {
      return m_isTargetFloating;
   }
   
   public void setSourceIsFloating( boolean value )
   {
      setSourceIsFloating( toBoolean( value ) );
   }
   
   public void setSourceIsFloating( Boolean isSourceFloating )
   {
      m_isSourceFloating = isSourceFloating;
   }
   
   public Boolean getSourceIsFloating()
   {
      return m_isSourceFloating;
   }

   public void setItemsHaveSameContent( boolean value )
   {
      setItemsHaveSameContent( toBoolean( value ) );
   }

   public void setItemsHaveSameContent( Boolean value )
   {
      // Content sameness is independent of the modified flags here. A pattern may require both,
      // for example modified TRUE with same content TRUE.
      m_isSameContent = value;
   }

   public Boolean getItemsHaveSameContent()
   {
      return m_isSameContent;
   }

   public void setSomeChangedPropertiesExcludedFromMerge( boolean value )
   {
      setSomeChangedPropertiesExcludedFromMerge( toBoolean( value ) );
   }

   public void setSomeChangedPropertiesExcludedFromMerge( Boolean value )
   {
      m_isChangeExcluded = value;
   }

   public Boolean getSomeChangedPropertiesExcludedFromMerge()
   {
      return m_isChangeExcluded;
   }

   public void setParentFolderFailed( boolean value )
   {
      setParentFolderFailed( toBoolean( value ) );
   }

   public void setParentFolderFailed( Boolean value )
   {
      // Parent-folder outcome flags are set independently. A state can record both failed and
      // ignored as TRUE, and matches() tests each separately.
      m_isParentFolderFailed = value;
   }

   public Boolean getParentFolderFailed()
   {
      return m_isParentFolderFailed;
   }

   public void setParentFolderIgnored( boolean value )
   {
      setParentFolderIgnored( toBoolean( value ) );
   }

   public void setParentFolderIgnored( Boolean value )
   {
      m_isParentFolderIgnored = value;
   }

   public Boolean getParentFolderIgnored()
   {
      return m_isParentFolderIgnored;
   }

   public void setTargetViewHasMultipleFloatingSharesWithSameOID(boolean value)
   {
      setTargetViewHasMultipleFloatingSharesWithSameOID(toBoolean(value));
   }

   public void setTargetViewHasMultipleFloatingSharesWithSameOID(Boolean value)
   {
      // Stored as given under key Y in saveTo, with no relation to the target floating flag held
      // in this object.
      m_tgtViewHasMultipleSharesWithOID = value;
   }

   public Boolean getTargetViewHasMultipleFloatingSharesWithSameOID()
   {
      return m_tgtViewHasMultipleSharesWithOID;
   }

   public Boolean getSourceItemHasAHigherRevisionMerged()
   {
      return m_sourceHigherRevisionMerged;
   }
   
   public void setSourceItemHasAHigherRevisionMerged(Boolean value)
   {
       // Stored as given. In saveTo and restoreFrom its key is the | character, handled like the
       // other Boolean flags.
       m_sourceHigherRevisionMerged = value;
   }

   public void setSourceItemHasAHigherRevisionMerged(boolean value)
   {
       setSourceItemHasAHigherRevisionMerged(toBoolean(value));
   }

   public Boolean getSourceItemIsNotTipRevision()
   {
      // The getter name says NotTip while the setters say NonTip. Both refer to m_isSourceNonTip,
      // which saveTo writes under the ! key.
      return m_isSourceNonTip;
   }

   public void setSourceItemIsNonTipRevision(Boolean value)
   {
      m_isSourceNonTip = value;
   }

   public void setSourceItemIsNonTipRevision(boolean value)
   {
      setSourceItemIsNonTipRevision(toBoolean(value));
   }

   public void setTargetFolderHasFloatingShares(boolean value)
   {
      setTargetFolderHasFloatingShares(toBoolean(value));
   }

   public void setTargetFolderHasFloatingShares(Boolean value)
   {
      // Backs key V in saveTo. The getter and setter names omit the Child that appears in the
      // field's name.
      m_targetFolderHasFloatingChildShares = value;
   }

   public Boolean getTargetFolderHasFloatingShares()
   {
      return m_targetFolderHasFloatingChildShares;
   }

   /**
    * Treats o as a pattern: each non-null field of o must equal the same field here, and every
    * null field of o is skipped. For example, a pattern with only m_isModifiedInSource TRUE and
    * m_isSameContent FALSE matches any state with those two values, whatever else it holds. An
    * all-null pattern matches every state. A null o returns false. The first failing condition
    * returns at once, so the order of checks affects only speed.
    */
   public boolean matches( MatchState o )
   {
      if(o == null)
      {
         return false;
      }
      
      // Only the non-null fields of o are compared, so the semantics of
      // comparison are asymmetric between "this" and o.
     
      if(o.m_mergeType != null && ! o.m_mergeType.equals(m_mergeType)) return false;
      
      // A null on this side never equals a non-null pattern value, so an unknown fact fails any
      // condition placed on it. Using equals rather than == lets Boolean instances created in
      // restoreFrom compare equal to Boolean.TRUE and Boolean.FALSE.
      if(o.m_isPresentInSource != null && ! o.m_isPresentInSource.equals(m_isPresentInSource)) return false;
      if(o.m_isPresentInTarget != null && ! o.m_isPresentInTarget.equals(m_isPresentInTarget)) return false;
      
      if(o.m_isDeletedInSource != null && ! o.m_isDeletedInSource.equals(m_isDeletedInSource)) return false;
      if(o.m_isDeletedInTarget != null && ! o.m_isDeletedInTarget.equals(m_isDeletedInTarget)) return false;
      
      if(o.m_isModifiedInSource != null && ! o.m_isModifiedInSource.equals(m_isModifiedInSource)) return false;
      if(o.m_isModifiedInTarget != null && ! o.m_isModifiedInTarget.equals(m_isModifiedInTarget)) return false;
      
      if(o.m_isMovedInSource != null && ! o.m_isMovedInSource.equals(m_isMovedInSource)) return false;
      if(o.m_isMovedInTarget != null && ! o.m_isMovedInTarget.equals(m_isMovedInTarget)) return false;
      
      if(o.m_isDifferentBranches != null && ! o.m_isDifferentBranches.equals(m_isDifferentBranches)) return false;
      
      if(o.m_isSourceOnRootBranch != null && ! o.m_isSourceOnRootBranch.equals(m_isSourceOnRootBranch)) return false;
      if(o.m_isTargetOnRootBranch != null && ! o.m_isTargetOnRootBranch.equals(m_isTargetOnRootBranch)) return false;
      
      // Item types are compared by name.

      if(o.m_type != null && (m_type == null || ! o.m_type.getName().equals(m_type.getName()))) return false;

      // Since the type check above compares getName() results, two distinct Item.Type instances
      // with the same name pass it, while a null type here fails any pattern that names a type.
      if(o.m_isBinaryFile != null && ! o.m_isBinaryFile.equals(m_isBinaryFile)) return false;
      
      if(o.m_isTargetFloating != null && ! o.m_isTargetFloating.equals(m_isTargetFloating)) return false;
      if(o.m_isSourceFloating != null && ! o.m_isSourceFloating.equals(m_isSourceFloating)) return false;
      
      if(o.m_isTargetChildShareOfSource != null && ! o.m_isTargetChildShareOfSource.equals(m_isTargetChildShareOfSource)) return false;
      if(o.m_isSourceChildShareOfTarget != null && ! o.m_isSourceChildShareOfTarget.equals(m_isSourceChildShareOfTarget)) return false;
      
      if(o.m_isSameContent != null && ! o.m_isSameContent.equals(m_isSameContent)) return false;

      if(o.m_isChangeExcluded != null && ! o.m_isChangeExcluded.equals(m_isChangeExcluded)) return false;

      if(o.m_isParentFolderDeletedInTarget != null && ! o.m_isParentFolderDeletedInTarget.equals(m_isParentFolderDeletedInTarget)) return false;
      
      if(o.m_isParentFolderFailed != null && ! o.m_isParentFolderFailed.equals(m_isParentFolderFailed)) return false;

      if(o.m_isParentFolderIgnored != null && ! o.m_isParentFolderIgnored.equals(m_isParentFolderIgnored)) return false;

      if(o.m_targetFolderHasFloatingChildShares != null && ! o.m_targetFolderHasFloatingChildShares.equals(m_targetFolderHasFloatingChildShares)) return false;

      if(o.m_tgtViewHasMultipleSharesWithOID != null && ! o.m_tgtViewHasMultipleSharesWithOID.equals(m_tgtViewHasMultipleSharesWithOID)) return false;

      if(o.m_isTargetItemReadOnly != null && ! o.m_isTargetItemReadOnly.equals(m_isTargetItemReadOnly)) return false;

      if(o.m_sourceHigherRevisionMerged != null && ! o.m_sourceHigherRevisionMerged.equals(m_sourceHigherRevisionMerged)) return false;

      if(o.m_isSourceNonTip != null && ! o.m_isSourceNonTip.equals(m_isSourceNonTip)) return false;

      // Reached only when no condition in o failed, which includes the case where o has no
      // non-null fields at all.
      return true;
   }
   
   private Boolean toBoolean( boolean value )
   {
      // Returns the shared Boolean.TRUE and Boolean.FALSE constants instead of new instances, so
      // every primitive-argument setter stores one of these two objects.
      return value ? Boolean.TRUE: Boolean.FALSE;
   }

   /**
    * Writes the state as one G element holding one A element per field, with the key in f and the
    * value in j. A state whose fields are all null still writes every element, with empty j
    * values. Element order does not matter to restoreFrom, which dispatches on each key.
    */
   void saveTo( Writer out )
   {
   	try {
   		out.write("<G>");

   		// The pattern is built once and reused for every field: {0} is the key and {1} the value.
   		// Values are passed in as strings, so MessageFormat copies them without applying number
   		// formatting.
   		MessageFormat format = new MessageFormat(
   			"<A f=\"{0}\" j=\"{1}\" />"
   	 		);

   		// The merge type is stored as the integer from toInt, converted to a string first. A value
   		// such as 1000 is then written as 1000, rather than with locale grouping such as 1,000
   		// that Integer.parseInt in restoreFrom could not read back.
   		out.write( format.format( new Object[] { mergeType,                          m_mergeType                  != null ? Integer.toString(m_mergeType.toInt())   : EMPTY } ) );
   		out.write( format.format( new Object[] { itemPresentInSource,                m_isPresentInSource          != null ? m_isPresentInSource.toString()          : EMPTY } ) );
   		out.write( format.format( new Object[] { itemPresentInTarget,                m_isPresentInTarget          != null ? m_isPresentInTarget.toString()          : EMPTY } ) );
   		out.write( format.format( new Object[] { itemDeletedInSource,                m_isDeletedInSource          != null ? m_isDeletedInSource.toString()          : EMPTY } ) );
   		out.write( format.format( new Object[] { itemDeletedInTarget,                m_isDeletedInTarget          != null ? m_isDeletedInTarget.toString()          : EMPTY } ) );
   		out.write( format.format( new Object[] { itemModifiedInSource,               m_isModifiedInSource         != null ? m_isModifiedInSource.toString()         : EMPTY } ) );
   		out.write( format.format( new Object[] { itemModifiedInTarget,               m_isModifiedInTarget         != null ? m_isModifiedInTarget.toString()         : EMPTY } ) );
   		out.write( format.format( new Object[] { itemMovedInSource,                  m_isMovedInSource            != null ? m_isMovedInSource.toString()            : EMPTY } ) );
   		out.write( format.format( new Object[] { itemMovedInTarget,                  m_isMovedInTarget            != null ? m_isMovedInTarget.toString()            : EMPTY } ) );
   		out.write( format.format( new Object[] { itemsInDifferentBranches,         	m_isDifferentBranches        != null ? m_isDifferentBranches.toString()        : EMPTY } ) );
   		out.write( format.format( new Object[] { isSourceOnRootBranch,              	m_isSourceOnRootBranch       != null ? m_isSourceOnRootBranch.toString()       : EMPTY } ) );
   		out.write( format.format( new Object[] { isTargetOnRootBranch,              	m_isTargetOnRootBranch       != null ? m_isTargetOnRootBranch.toString()       : EMPTY } ) );
   		out.write( format.format( new Object[] { itemIsBinaryFile,                   m_isBinaryFile               != null ? m_isBinaryFile.toString()               : EMPTY } ) );
   		// The type is written under the literal key i, as whatever MergeData.lookupType maps its
   		// name to. restoreFrom looks that value up in the same map and resolves the result through
   		// the server's type list.
   		out.write( format.format( new Object[] { "i",                                m_type                 		!= null ? MergeData.lookupType.get(m_type.getName()) : EMPTY } ) );
   		out.write( format.format( new Object[] { isTargetFloating,                   m_isTargetFloating           != null ? m_isTargetFloating.toString()           : EMPTY } ) );
   		out.write( format.format( new Object[] { isSourceFloating,                   m_isSourceFloating           != null ? m_isSourceFloating.toString()           : EMPTY } ) );
   		out.write( format.format( new Object[] { isTargetChildShareOfSource,         m_isTargetChildShareOfSource != null ? m_isTargetChildShareOfSource.toString() : EMPTY } ) );
   		out.write( format.format( new Object[] { isSourceChildShareOfTarget,         m_isSourceChildShareOfTarget != null ? m_isSourceChildShareOfTarget.toString() : EMPTY } ) );
   		out.write( format.format( new Object[] { itemsHaveSameContent,               m_isSameContent              != null ? m_isSameContent.toString()              : EMPTY } ) );
   		out.write( format.format( new Object[] { isChangeExcluded,                   m_isChangeExcluded           != null ? m_isChangeExcluded.toString()           : EMPTY } ) );
   		out.write( format.format( new Object[] { isParentFolderDeletedInTarget,      m_isParentFolderDeletedInTarget              != null ? m_isParentFolderDeletedInTarget.toString() : EMPTY } ) );
   		out.write( format.format( new Object[] { isParentFolderFailed,               m_isParentFolderFailed       != null ? m_isParentFolderFailed.toString()       : EMPTY } ) );
   		out.write( format.format( new Object[] { isParentFolderIgnored,              m_isParentFolderIgnored      != null ? m_isParentFolderIgnored.toString()      : EMPTY } ) );
   		out.write( format.format( new Object[] { targetFolderHasFloatingChildShares, m_targetFolderHasFloatingChildShares != null ? m_targetFolderHasFloatingChildShares.toString() : EMPTY } ) );
   		out.write( format.format( new Object[] { targetViewHasMultipleFloatingSharesWithSameOID, m_tgtViewHasMultipleSharesWithOID  != null ? m_tgtViewHasMultipleSharesWithOID.toString()  : EMPTY } ) );
   		out.write( format.format( new Object[] { itemReadOnlyInTarget,               m_isTargetItemReadOnly       != null ? m_isTargetItemReadOnly.toString() : EMPTY } ) );
   		out.write( format.format( new Object[] { sourceHigherRevisionMerged,         m_sourceHigherRevisionMerged != null ? m_sourceHigherRevisionMerged.toString() : EMPTY } ) );
   		out.write( format.format( new Object[] { sourceNonTipRevision,               m_isSourceNonTip             != null ? m_isSourceNonTip.toString() : EMPTY } ) );
   
   		// The closing tag keeps the output a single element whose children restoreFrom iterates
   		// over.
   		out.write("</G>");
   	}
   	catch( IOException e )
   	{
   		// An IOException from the writer is rethrown as whatever Session().nwSDKRE returns,
   		// carrying the original message and cause. Because saveTo declares no checked exception,
   		// what is thrown here is unchecked for its callers.
   		throw new Session().nwSDKRE( null, e.getMessage(), e );
   	}
   }

   // "Restore" an entire Match State object (actually, its fields as specified by the XML), from an XMLElement.
   
   static MatchState restoreFrom( XMLElement xml, Server server )
   {
   	// Each child is expected to be an A element written by saveTo. Element names are not checked;
   	// only the f and j attributes are read.
   	XMLElement elements[] = xml.getChildren();

   	// Any field whose key never appears among the children stays null, so XML that lacks a key
   	// leaves that fact unknown rather than FALSE.
   	MatchState restored = new MatchState();

   	// If the same key appears twice, the later element wins, since each match simply replaces the
   	// field's value.
   	for( int i = 0; i != elements.length; i++ )
   	{
   		String fieldName = elements[i].getAttributeValue( "f" );
   		// An empty j occurs when saveTo found the field null, which is how an unknown fact is told
   		// apart from FALSE.
   		String fieldValue = elements[i].getAttributeValue( "j" );

   		// Keys are dispatched in an if/else chain, and a key that matches none is skipped without
   		// error. Fields are assigned directly, bypassing the setters, so the present/deleted
   		// coupling and binary-file rule are not reapplied and values come back as written. new
   		// Boolean(String) yields TRUE only for true in any letter case and FALSE for anything
   		// else. The merge type reverses saveTo through MergeType.fromInt, and a non-numeric value
   		// throws NumberFormatException.
   		if(     fieldName.equals( mergeType ))                          restored.m_mergeType                        = fieldValue.length() == 0 ? null: MergeType.fromInt(Integer.parseInt(fieldValue));
   		else if(fieldName.equals( itemPresentInSource ))                restored.m_isPresentInSource                = fieldValue.length() == 0 ? null: new Boolean     (fieldValue        );
   		else if(fieldName.equals( itemPresentInTarget ))                restored.m_isPresentInTarget                = fieldValue.length() == 0 ? null: new Boolean     (fieldValue        );
   		else if(fieldName.equals( itemDeletedInSource ))                restored.m_isDeletedInSource                = fieldValue.length() == 0 ? null: new Boolean     (fieldValue        );
   		else if(fieldName.equals( itemDeletedInTarget ))                restored.m_isDeletedInTarget                = fieldValue.length() == 0 ? null: new Boolean     (fieldValue        );
   		else if(fieldName.equals( itemModifiedInSource ))               restored.m_isModifiedInSource               = fieldValue.length() == 0 ? null: new Boolean     (fieldValue        );
   		else if(fieldName.equals( itemModifiedInTarget ))               restored.m_isModifiedInTarget               = fieldValue.length() == 0 ? null: new Boolean     (fieldValue        );
   		else if(fieldName.equals( itemMovedInSource ))                  restored.m_isMovedInSource                  = fieldValue.length() == 0 ? null: new Boolean     (fieldValue        );
   		else if(fieldName.equals( itemMovedInTarget ))                  restored.m_isMovedInTarget                  = fieldValue.length() == 0 ? null: new Boolean     (fieldValue        );
   		else if(fieldName.equals( itemsInDifferentBranches ))           restored.m_isDifferentBranches              = fieldValue.length() == 0 ? null: new Boolean     (fieldValue        );
   		else if(fieldName.equals( isSourceOnRootBranch ))            	  restored.m_isSourceOnRootBranch             = fieldValue.length() == 0 ? null: new Boolean     (fieldValue        );
   		else if(fieldName.equals( isTargetOnRootBranch ))               restored.m_isTargetOnRootBranch             = fieldValue.length() == 0 ? null: new Boolean     (fieldValue        );
   		else if(fieldName.equals( itemIsBinaryFile ))                   restored.m_isBinaryFile                     = fieldValue.length() == 0 ? null: new Boolean     (fieldValue        );
   		else if(fieldName.equals( isTargetFloating ))                   restored.m_isTargetFloating                 = fieldValue.length() == 0 ? null: new Boolean     (fieldValue        );
   		else if(fieldName.equals( isSourceFloating ))                   restored.m_isSourceFloating                 = fieldValue.length() == 0 ? null: new Boolean     (fieldValue        );
   		else if(fieldName.equals( isTargetChildShareOfSource ))         restored.m_isTargetChildShareOfSource       = fieldValue.length() == 0 ? null: new Boolean     (fieldValue        );
   		else if(fieldName.equals( isSourceChildShareOfTarget ))         restored.m_isSourceChildShareOfTarget       = fieldValue.length() == 0 ? null: new Boolean     (fieldValue        );
   		else if(fieldName.equals( "i" ))                                restored.m_type                             = fieldValue.length() == 0 ? null: ( Item.Type )server.getTypes().find(( String )MergeData.lookupType.get(fieldValue));
   		else if(fieldName.equals( itemsHaveSameContent ))               restored.m_isSameContent                    = fieldValue.length() == 0 ? null: new Boolean     (fieldValue)       ;
   		else if(fieldName.equals( isChangeExcluded ))                   restored.m_isChangeExcluded                 = fieldValue.length() == 0 ? null: new Boolean     (fieldValue)       ;
   		else if(fieldName.equals( isParentFolderDeletedInTarget ))      restored.m_isParentFolderDeletedInTarget    = fieldValue.length() == 0 ? null: new Boolean     (fieldValue        );
   		else if(fieldName.equals( isParentFolderFailed ))               restored.m_isParentFolderFailed             = fieldValue.length() == 0 ? null: new Boolean     (fieldValue)       ;
   		else if(fieldName.equals( isParentFolderIgnored ))              restored.m_isParentFolderIgnored            = fieldValue.length() == 0 ? null: new Boolean     (fieldValue)       ;
   		else if(fieldName.equals( targetFolderHasFloatingChildShares )) restored.m_targetFolderHasFloatingChildShares= fieldValue.length() == 0 ? null: new Boolean     (fieldValue)       ;
   		else if(fieldName.equals( targetViewHasMultipleFloatingSharesWithSameOID )) restored.m_tgtViewHasMultipleSharesWithOID = fieldValue.length() == 0 ? null: new Boolean     (fieldValue)       ;
        else if(fieldName.equals( itemReadOnlyInTarget ))				restored.m_isTargetItemReadOnly			 	= fieldValue.length() == 0 ? null: new Boolean     (fieldValue)       ;
   		else if(fieldName.equals( sourceHigherRevisionMerged ))         restored.m_sourceHigherRevisionMerged       = fieldValue.length() == 0 ? null: new Boolean     (fieldValue)       ;
   		else if(fieldName.equals( sourceNonTipRevision ))               restored.m_isSourceNonTip                   = fieldValue.length() == 0 ? null: new Boolean     (fieldValue)       ;
   	}
   	
   	// The returned object can serve as an actual state or as a pattern for matches(), since fields
   	// restored from empty values are null and are skipped as conditions.
   	return restored;
   }
}
