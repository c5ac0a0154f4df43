package com.cylavan.viewcomparemerge;

import com.cylavan.Change;
import com.cylavan.ChangeCollection;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.DateTimeProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.LinkValue;
import com.cylavan.MergePoint;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Share;
import com.cylavan.Type;
import com.cylavan.TypedResource;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.ViewMemberRevision;
import com.cylavan.diff.CylaVanMerge;
import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DotNotation;
import com.borland.cylavan.impl.util.FileUtils;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.XMLUtils;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the compare and merge state for one source and target item pair. That is the items, their
 * folders and common ascendants, the change and move flags, the difference type and the open file
 * and property merges. It can be saved to and restored from a compact XML form.
 */
final class MergeData {
   // ------------------------------------------------------------------ initialize

   /** Resets all fields to their defaults. */
   private void initialize() {
      // Items used when merging and updating.
      m_session = null;
      m_type = null;
      m_options = null;

      // Source item to merge and the folder it resides in.
      m_source = null;
      m_sourceFolder = null;
      // True if source has changed since the ancestor; otherwise false.
      m_bSourceChanged = false;
      // True if source has moved since the ancestor; otherwise false.
      m_bSourceMoved = false;
      // Ancestor of the source item.
      m_sourceAscendant = null;

      // Target item to merge and the folder it resides in.
      m_target = null;
      m_targetFolder = null;
      // True if target has changed since the ancestor; otherwise false.
      m_bTargetChanged = false;
      // True if target has moved since the ancestor; otherwise false.
      m_bTargetMoved = false;
      // Ancestor of the target item.
      m_targetAscendant = null;

      // Copy of m_source, taken just before commit.
      m_preCommitSource = null;
      // Copy of m_target, taken just before commit.
      m_preCommitTarget = null;
      // True if a conflict or structure change was detected during comparison.
      m_bConflictDetected = false;
      // Indicates whether or not the items were unrelated (have no common root object). This is transient, not persistent.
      m_bUnrelatedItems = false;
      // Indicates whether or not the contents of a file are merge-able.
      m_bFileMerge = false;
      // Indicates whether or not it is necessary to merge an item's contents.
      // This value is true only if the merge has not yet been performed.
      m_bUnresolvedFileMerge = false;
      // The MD5 value of a merged file.
      m_mergedFileMd5 = null;
      // List of merge-able properties found.
      m_mergeProps = null;
      // List of unresolved merge-able properties found.
      m_unresolvedMergeProps = null;
      // The DifferenceType of the item.
      m_diffType = null;
      // The transient instance of MatchState that was used to derive the m_diffType.
      m_matchState = null;
      // The histories of the source and target.
      m_sourceHistory = null;
      m_targetHistory = null;
      m_itemReferences = null;
      m_sourceRevisions = null;
      m_targetRevisions = null;
      m_newFile = null;
      m_bContentManuallyMerged = false;
   };

   /**
    * Creates a new MergeData for the specified items, resolving them in the compare views.
    * @param session
    * @param type
    * @param source
    * @param target
    * @param diffTypeInt
    * @param newFile
    */
   MergeData( Session session, Item.Type type, Item source, Item target, int diffTypeInt, File newFile ) {
      // This constructor computes nothing. The difference type comes straight from diffTypeInt,
      // and the change, move and conflict flags keep their defaults.
      initialize();

      // Set the new file, if indeed it exists.
      m_newFile = newFile;

      // Set the session.
      m_session = session;

      // Set the options.
      m_options = session.getOptions();

      // Set the type.
      m_type = type;

      // Set up the source.
      View sourceView = session.getSourceViewForCompare();
      // Identity test: an item already taken from the source compare view is used as it is,
      // without a copy.
      if( source != null && source.getView() == sourceView ) {
         m_source = source;
         m_sourceFolder = m_source.getParentFolder();
      } // if
      // Otherwise use a new item as is, or find it in the source view.
      else if( source != null ) {
         if( source.isNew() ) {
            m_source = source;
            m_sourceFolder = m_source.getParentFolder();
         } // if
         else {
            // The item is found by item ID in the source compare view. If it is absent there,
            // m_source and m_sourceFolder both stay null.
            m_source = sourceView.findItem( type, source.getItemID() );
            if( m_source != null ) {
               m_sourceFolder = m_source.getParentFolder();
               // copyInto runs before the copy below is taken, so the private copy also holds what
               // was copied from the passed item.
               m_session.copyInto( source, m_source, 1 );
               // Only difference IDs below 9900 get a private copy. At 9900 and above, m_source
               // stays the instance that findItem returned.
               if( diffTypeInt < 9900 ) {
                  // Make a copy to ensure isolation.
                  m_source = m_session.copyItem( m_source, 1 );
               } // if
               if( m_sourceFolder != null ) {
                  // m_sourceFolder is the folder of the found item, not of the copy, and it
                  // receives the passed item's folder data.
                  m_session.copyInto( source.getParentFolder(), m_sourceFolder, 1 );
               } // if
            } // if
         } // else
      } // else if

      // Set up the target.
      View targetView = session.getTargetViewForCompare();
      if( target != null && target.getView() == targetView ) {
         m_target = target;
         m_targetFolder = m_target.getParentFolder();
      } // if
      // Otherwise use a new item as is, or find it in the target view.
      else if( target != null ) {
         if( target.isNew() ) {
            m_target = target;
            m_targetFolder = m_target.getParentFolder();
         } // if
         else {
            // Same steps as for the source, run against the target compare view.
            m_target = targetView.findItem( type, target.getItemID() );
            if( m_target != null ) {
               m_targetFolder = m_target.getParentFolder();
               m_session.copyInto( target, m_target, 1 );
               if( diffTypeInt < 9900 ) {
                  // Make a copy to ensure isolation.
                  m_target = m_session.copyItem( m_target, 1 );
               } // if
               if( m_targetFolder != null ) {
                  m_session.copyInto( target.getParentFolder(), m_targetFolder, 1 );
               } // if
            } // if
         } // else
      } // else if

      m_diffType = DifferenceType.fromID( diffTypeInt );

      // For a new target file, use the new file's folder as the target folder.
      if( diffTypeInt == 9950 && m_newFile != null ) {
         m_targetFolder = m_newFile.getParentFolder();
      }
   }

   public File getNewFile() {
      return m_newFile;
   }

   /**
    * Set up the specified parameters.
    * @param type
    * @param mergeType
    * @param sourceFolder
    * @param source
    * @param targetFolder
    * @param target
    * @param options
    * @param session
    * @param determineMoves
    * @param sourceHistories
    * @param targetHistories
    */
   public MergeData( Item.Type type, MergeType mergeType, Folder sourceFolder, Item source, Folder targetFolder, Item target,
      Options options, Session session, boolean determineMoves, Hashtable sourceHistories, Hashtable targetHistories ) {
      initialize();

      // The histories, to be used for scope resolution.
      m_sourceHistory = (source == null || !sourceHistories.containsKey( source ) ? null
         : (Item[])((ViewMemberCollection)sourceHistories.get( source )).toArray( new Item[ 0 ] ));
      m_targetHistory = (target == null || !targetHistories.containsKey( target ) ? null
         : (Item[])((ViewMemberCollection)targetHistories.get( target )).toArray( new Item[ 0 ] ));

      // Now call the common initialization code.
      commonInit( type, mergeType, sourceFolder, source, targetFolder, target, options, session, determineMoves );

      // If supported, determine which properties can be merged.
      collectMergeProperties();

      // Compare contents of a file for difference types that allow merge attempts.
      if( m_type instanceof File.Type )
         compareFileContents();

      // Clean up.
      m_itemReferences = null;
      m_sourceRevisions = null;
      m_targetRevisions = null;
      m_sourceHistory = null;
      m_targetHistory = null;
   };

   // ------------------------------------------------------------------ copy constructor

   /**
    * Copy Constructor.
    */
   public MergeData( final MergeData init ) {
      initialize();

      // Items used when merging and updating.
      m_session = init.m_session;
      m_type = init.m_type;
      m_options = init.m_options;

      // Source item to merge and the folder it resides in.
      if( init.m_source != null )
         m_source = m_session.copyItem( init.m_source );
      if( init.m_sourceFolder != null )
         m_sourceFolder = (Folder)m_session.copyItem( init.m_sourceFolder );
      // True if source has changed since the ancestor; otherwise false.
      m_bSourceChanged = init.m_bSourceChanged;
      // True if source has moved since the ancestor; otherwise false.
      m_bSourceMoved = init.m_bSourceMoved;
      // Ancestor of the source item.
      if( init.m_sourceAscendant != null )
         m_sourceAscendant = m_session.copyItem( init.m_sourceAscendant );

      // Target item to merge and the folder it resides in.
      if( init.m_target != null )
         m_target = m_session.copyItem( init.m_target );
      if( init.m_targetFolder != null )
         m_targetFolder = (Folder)m_session.copyItem( init.m_targetFolder );
      // True if target has changed since the ancestor; otherwise false.
      m_bTargetChanged = init.m_bTargetChanged;
      // True if target has moved since the ancestor; otherwise false.
      m_bTargetMoved = init.m_bTargetMoved;
      // Ancestor of the target item.
      if( init.m_targetAscendant != null )
         m_targetAscendant = m_session.copyItem( init.m_targetAscendant );

      // True if a conflict or structure change was detected during comparison.
      m_bConflictDetected = init.m_bConflictDetected;
      // Indicates whether or not the contents of a file are merge-able.
      m_bFileMerge = init.m_bFileMerge;
      // Indicates whether or not it is necessary to merge an item's contents.
      m_bUnresolvedFileMerge = init.m_bUnresolvedFileMerge;
      // The MD5 value of a merged file.
      m_mergedFileMd5 = init.m_mergedFileMd5;
      // List of merge-able properties found.
      if( init.m_mergeProps != null ) {
         // A new Vector holding the same Property elements, so resolving a property on the copy
         // leaves init's list as it is.
         m_mergeProps = new Vector();
         for( int i = 0; i < init.m_mergeProps.size(); ++i )
            m_mergeProps.add( init.m_mergeProps.get( i ) );
      }
      // List of unresolved merge-able properties found.
      if( init.m_unresolvedMergeProps != null ) {
         m_unresolvedMergeProps = new Vector();
         for( int i = 0; i < init.m_unresolvedMergeProps.size(); ++i )
            m_unresolvedMergeProps.add( init.m_unresolvedMergeProps.get( i ) );
      } // if

      m_diffType = init.m_diffType;

      if( init.m_preCommitSource != null )
         m_preCommitSource = m_session.copyItem( init.m_preCommitSource );

      if( init.m_preCommitTarget != null )
         m_preCommitTarget = m_session.copyItem( init.m_preCommitTarget );

      // m_bUnrelatedItems, m_matchState and m_newFile are not taken over; they keep the values
      // initialize gave them.
      m_bContentManuallyMerged = init.m_bContentManuallyMerged;

      // The histories are not copied.
   }

   /** Perform the discard operation. */
   public void discard() {
      // Get rid of the source item.
      if( m_source != null )
         m_source.getCache().discard();
      // Get rid of the source ancestor.
      if( m_sourceAscendant != null )
         m_sourceAscendant.getCache().discard();
      // Get rid of the source folder.
      if( m_sourceFolder != null )
         m_sourceFolder.getCache().discard();

      // Get rid of the target item.
      if( m_target != null )
         m_target.getCache().discard();
      // Get rid of the target ancestor.
      if( m_targetAscendant != null )
         m_targetAscendant.getCache().discard();
      // Get rid of the target folder.
      if( m_targetFolder != null )
         m_targetFolder.getCache().discard();
   }

   /** Creates an empty MergeData for the session, used when restoring. */
   private MergeData( Session session ) {
      // Only the session is set here; restoreFrom fills in the rest from the saved element.
      initialize();
      m_session = session;
   }

   // ------------------------------------------------------------------ fields

   // The session in which this merge data is operating.
   private Session m_session;

   // Items used when merging and updating.
   private Item.Type m_type;
   private Options m_options;

   // Source item to merge and the folder it resides in.
   private Item m_source;
   private Folder m_sourceFolder;
   // True if source has changed since the ancestor; otherwise false.
   private boolean m_bSourceChanged;
   // True if source has moved since the ancestor; otherwise false.
   private boolean m_bSourceMoved;
   // Ancestor of the source item.
   private Item m_sourceAscendant;

   // Target item to merge and the folder it resides in.
   private Item m_target;
   private Folder m_targetFolder;
   // True if target has changed since the ancestor; otherwise false.
   private boolean m_bTargetChanged;
   // True if target has moved since the ancestor; otherwise false.
   private boolean m_bTargetMoved;
   // Ancestor of the target item.
   private Item m_targetAscendant;

   // Copy of m_source, taken just before commit.
   private Item m_preCommitSource;

   // Copy of m_target, taken just before commit.
   private Item m_preCommitTarget;

   // True if a conflict or structure change was detected during comparison.
   private boolean m_bConflictDetected;
   // Indicates whether or not the items were unrelated (have no common root object). This is transient, not persistent.
   private transient boolean m_bUnrelatedItems;
   // Indicates whether or not the contents of a file are merge-able.
   private boolean m_bFileMerge;
   // Indicates whether or not it is necessary to merge an item's contents.
   // This value is true only if the merge has not yet been performed.
   private boolean m_bUnresolvedFileMerge;
   // The MD5 value of a merged file.
   private String m_mergedFileMd5;
   // List of merge-able properties found.
   private Vector m_mergeProps;
   // List of unresolved merge-able properties found.
   private Vector m_unresolvedMergeProps;
   // The DifferenceType of the item.
   private DifferenceType m_diffType;
   // The transient instance of MatchState that was used to derive the m_diffType.
   private transient MatchState m_matchState;
   // the histories of the source and target.
   private transient Item[] m_sourceHistory;
   private transient Item[] m_targetHistory;
   private transient Share[] m_itemReferences;
   private transient ViewMemberRevision[] m_sourceRevisions;
   private transient ViewMemberRevision[] m_targetRevisions;
   private File m_newFile;

   // So that the reflection lookup is done only once.
   private static boolean m_tryLocateDeltaII = false;
   private static Class m_deltaII = null;
   private static Method m_mergeMethod = null;

   // ------------------------------------------------------------------ persistance data and methods

   // True if the item's contents have been manually merged.
   private boolean m_bContentManuallyMerged = false;

   /**
    * Two-way map between type names and their one-letter codes; each pair is put in both
    * directions.
    */
   static final class LookUpTable {
      private LookUpTable() {
         types = new Hashtable();
      };

      /**
       * An unknown key is stored as mapping to itself and returned, so a type without a code is
       * written and read back under its full name.
       */
      Object get( final String name ) {
         Object rc = types.get( name );
         if( rc == null ) {
            put( name, name );
            rc = name;
         }
         return rc;
      }

      void put( final String name, final String id ) {
         types.put( name, id );
      }

      private Hashtable types;
   };

   /**
    * This must stay above the static block, because static initializers run in text order and the
    * block fills this table.
    */
   static LookUpTable lookupType = new LookUpTable();

   /**
    * These letters are element and attribute names in the saved XML, and restoreFrom finds
    * children by them. Saved data reads back only while the letters stay the same.
    */
   private static final String objectID = "A";  // Item OID.
   private static final String revisionNumber = "B";  // Item RevisionNumber.
   static final String sourceItem = "C";
   static final String sourceFolder = "D";
   static final String sourceAscendant = "E";
   private static final String sourceChanged = "F";
   private static final String sourceMoved = "G";
   static final String targetItem = "H";
   static final String targetFolder = "I";
   static final String targetAscendant = "J";
   private static final String targetChanged = "K";
   private static final String targetMoved = "L";
   private static final String conflictDetected = "M";
   private static final String fileMerge = "N";
   private static final String unresolvedFileMerge = "O";
   private static final String unresolvedMergeProperties = "P";
   private static final String mergedMD5 = "Q";
   private static final String mergeProperties = "R";
   static final String preCommitSourceItem = "S";
   static final String preCommitTargetItem = "T";
   static final String newFile = "U";
   private static final String contentManuallyMerged = "V";

   /**
    * Shared tag and attribute names. propertyValue ("j") is also written as a literal in saveTo,
    * so the two must stay equal.
    */
   static final String properties = "a";
   static final String viewID = "b";
   static final String itemID = "c";
   static final String mergeData = "d";
   static final String item = "e";
   static final String name = "f";
   static final String property = "g";
   static final String repository = "h";
   static final String type = "i";
   static final String propertyValue = "j";
   static final String vault = "k";
   static final String itemDifference = "l";
   static final String snapshotTime = "m";
   static final String differenceType = "n";
   static final String options = "o";

   static {
      // Codes must differ from every type name, because names and codes share one table.
      lookupType.put( "File", "i" );
      lookupType.put( "i", "File" );
      lookupType.put( "Folder", "f" );
      lookupType.put( "f", "Folder" );
      lookupType.put( "ChangeRequest", "c" );
      lookupType.put( "c", "ChangeRequest" );
      lookupType.put( "Task", "t" );
      lookupType.put( "t", "Task" );
      lookupType.put( "Topic", "o" );
      lookupType.put( "o", "Topic" );
      lookupType.put( "Requirement", "r" );
      lookupType.put( "r", "Requirement" );
   }

   /**
    * Persist this object to the writer.
    * @param out The writer to capture the string.
    */
   void saveTo( final Writer out ) {
      try {
         out.write( "<" + mergeData + ">" );

         // The type is written as its code, so File becomes <i f="i" />; restoreFrom maps it back
         // through the same table.
         out.write( MessageFormat.format( "<{0} " + name + "=\"{1}\" />", new Object[] { type, lookupType.get( m_type.getName() ) } ) );

         // Source item.
         serializeItem( m_source, out, sourceItem );

         // Source folder.
         serializeItem( m_sourceFolder, out, sourceFolder );

         // Source ascendant.
         serializeItem( m_sourceAscendant, out, sourceAscendant );

         // Target item.
         serializeItem( m_target, out, targetItem );

         // Target folder.
         serializeItem( m_targetFolder, out, targetFolder );

         // Target ascendant.
         serializeItem( m_targetAscendant, out, targetAscendant );

         // Pre-commit source item.
         serializeItem( m_preCommitSource, out, preCommitSourceItem );

         // Pre-commit target item.
         serializeItem( m_preCommitTarget, out, preCommitTargetItem );

         // New file, if there is one.
         if( m_newFile != null )
            serializeItem( m_newFile, out, MergeData.newFile );

         // The literal attribute j is propertyValue, which restoreFrom reads. Boolean.toString
         // writes true or false.
         out.write( MessageFormat.format( "<{0} j=\"{1}\" />",
            new Object[] { sourceChanged, new Boolean( m_bSourceChanged ) } ) );
         out.write( MessageFormat.format( "<{0} j=\"{1}\" />",
            new Object[] { sourceMoved, new Boolean( m_bSourceMoved ) } ) );

         out.write( MessageFormat.format( "<{0} j=\"{1}\" />",
            new Object[] { targetChanged, new Boolean( m_bTargetChanged ) } ) );
         out.write( MessageFormat.format( "<{0} j=\"{1}\" />",
            new Object[] { targetMoved, new Boolean( m_bTargetMoved ) } ) );

         out.write( MessageFormat.format( "<{0} j=\"{1}\" />",
            new Object[] { conflictDetected, new Boolean( m_bConflictDetected ) } ) );
         out.write( MessageFormat.format( "<{0} j=\"{1}\" />",
            new Object[] { fileMerge, new Boolean( m_bFileMerge ) } ) );
         out.write( MessageFormat.format( "<{0} j=\"{1}\" />",
            new Object[] { unresolvedFileMerge, new Boolean( m_bUnresolvedFileMerge) } ) );

         // A null MD5 is written as an empty string, and restoreFrom turns an empty string back
         // into null.
         String md5 = m_mergedFileMd5;
         if( md5 == null )
            md5 = "";
         out.write( MessageFormat.format( "<{0} j=\"{1}\" />", new Object[] { mergedMD5, md5 } ) );
         out.write( MessageFormat.format( "<{0} j=\"{1}\" />",
            new Object[] { contentManuallyMerged, new Boolean( m_bContentManuallyMerged ) } ) );

         // Write out any unresolved merge-able properties.
         {
            String pattern = "<" + property + " " + name + "=\"{0}\" />";
            MessageFormat fmt = new MessageFormat( pattern );
            // The wrapper element is always written, even for a null or empty list, because
            // restoreFrom calls getChildren on it without a null check.
            out.write( "<" + unresolvedMergeProperties + ">" );
            if( m_unresolvedMergeProps != null )
               for( int i = 0; i < m_unresolvedMergeProps.size(); ++i ) {
                  Property p = (Property)m_unresolvedMergeProps.get( i );
                  out.write( fmt.format( new Object[] { p.getName() } ) );
               } // for
            out.write( "</" + unresolvedMergeProperties + ">" );
         }

         // Write out any mergeable properties.
         {
            String pattern = "<" + property + " " + name + "=\"{0}\" />";
            MessageFormat fmt = new MessageFormat( pattern );
            out.write( "<" + mergeProperties + ">" );
            if( m_mergeProps != null )
               for( int i = 0; i < m_mergeProps.size(); ++i ) {
                  Property p = (Property)m_mergeProps.get( i );
                  out.write( fmt.format( new Object[] { p.getName() } ) );
               } // for
            out.write( "</" + mergeProperties + ">" );
         }

         // Write the differencetype.
         m_diffType.saveTo( out );

         out.write( "</" + mergeData + ">" );
      }
      catch( IOException exc ) {
         // The writer's IOException is rethrown as the unchecked exception that nwSDKRE builds.
         throw m_session.nwSDKRE( null, exc.getMessage(), exc );
      } // catch
   }

   /**
    * Writes an item reference: its ID (or folder ID, name and VMID for new files and folders), OID, revision number
    * and snapshot time.
    * @param item Either the source or target item.
    * @param out The output writer.
    * @param name The name of the element.
    */
   private void serializeItem( final Item item, final Writer out, final String name ) {
      try {
         // Worked values: a stored item with ID 345 writes "345". A new file a.txt with VMID 9 in
         // folder 12 writes "12|a.txt|9". A null item, or a new item that is neither a file nor a
         // folder, writes "-1", which restoreItem turns into null.
         String id = "-1"; // folder ID|name|VMID for new items, otherwise the item ID.
         int oid = -1;
         int revno = -1;

         if( item != null ) {
            if( item.isNew() ) {
               if( item instanceof File )
                  id = Integer.toString( item.getParentFolder().getID() ) + '|' + ((File)item).getName() + '|' + item.getVMID();
               else {
                  if( item instanceof Folder )
                     id = Integer.toString( item.getParentFolder().getID() ) + '|' + ((Folder)item).getName() + '|' + item.getVMID();
               } // else
            } // if
            else
               id = Integer.toString( item.getID() );

            // These are written even for new items; restoreItem passes them to ScopeHelper.resolve
            // to pick the revision.
            oid = item.getObjectID();
            revno = item.getRevisionNumber();
         } // if

         out.write( MessageFormat.format( "<{0} " + MergeData.itemID + "=\"{1}\" " +
            objectID + "=\"{2}\" " + MergeData.revisionNumber + "=\"{3}\" >", new Object[] {
            name, XMLUtils.escape( id, true ), Integer.toString( oid ), Integer.toString( revno ) } ) );

         out.write( "<" + properties + ">" );
         String pattern = "<" + property + " " + MergeData.name + "=\"{0}\" "
            + propertyValue + "= \"{1}\" />";
         MessageFormat fmt = new MessageFormat( pattern );

         // Output the snapshot time, only when there is an item.
         if( item != null ) {
            // Only the snapshot time is written as a property, as the double from toOATime;
            // restoreItem routes it back to setSnapshotTime.
            DateTime snapshot = m_session.getSnapshotTime( item );
            out.write( fmt.format( new Object[] { snapshotTime, Double.toString( snapshot.toOATime() ) } ) );
         } // if

         out.write( "</" + properties + ">" );

         out.write( "</" + name + ">" );
      }
      catch( IOException exc ) {
         throw m_session.nwSDKRE( null, exc.getMessage(), exc );
      } // catch
   }

   /**
    * Collect the source, target, ancestor and pre-commit items of the specified MergeData.
    * @param session The session to use.
    * @param xmlElement The source element.
    * @param items The vector of items to return.
    * @param preCommitSourceView The view of the pre-commit source item.
    * @param preCommitTargetView The view of the pre-commit target item.
    */
   static void collectItems( final Session session, final XMLElement xmlElement, final Vector items, final View preCommitSourceView, final View preCommitTargetView ) {

      Item.Type type = (Item.Type)session.getServer().getTypes().find(
         (String)lookupType.get( xmlElement.getChild( MergeData.type ).getAttributeValue( name ) ) );

      // gather the source items first, then the target items.
      {
         // folder, then source, then ascendant.
         View sv = session.getSourceViewForCompare();
         // Always adds eight entries in a fixed order, with null where an element or view is
         // missing: the source folder, source and source ascendant, the same three for the target,
         // then the two pre-commit items.
         items.add( restoreItem( session, sv, session.getServer().getTypes().FOLDER, xmlElement.getChild( sourceFolder ) ) );
         items.add( restoreItem( session, sv, type, xmlElement.getChild( sourceItem ) ) );
         items.add( restoreItem( session, sv, type, xmlElement.getChild( sourceAscendant ) ) );
      } // source scope.

      {
         // folder, then target, then ascendant.
         View tv = session.getTargetViewForCompare();
         items.add( restoreItem( session, tv, session.getServer().getTypes().FOLDER, xmlElement.getChild( targetFolder ) ) );
         items.add( restoreItem( session, tv, type, xmlElement.getChild( targetItem ) ) );
         items.add( restoreItem( session, tv, type, xmlElement.getChild( targetAscendant ) ) );
      }

      {
         items.add( restoreItem( session, preCommitSourceView, type, xmlElement.getChild( preCommitSourceItem ) ) );
         items.add( restoreItem( session, preCommitTargetView, type, xmlElement.getChild( preCommitTargetItem ) ) );
      }
   }

   /**
    * Create a MergeData from the <code>xmlElement</code>.
    * The source items and ancestors come from the source compare view, the target items and ancestors from the
    * target compare view.
    * @param session The session used to create and populate objects.
    * @param xmlElement The single element read from the file.
    * @param preCommitSourceView The view containing the pre-commit source item.
    * @param preCommitTargetView The view containing the pre-commit target item.
    * @param historiesByView The view as the key, and the histories contained therein.
    */
   static MergeData restoreFrom( final Session session, final XMLElement xmlElement,
                                 final View preCommitSourceView, final View preCommitTargetView, final Hashtable historiesByView ) {
      // Precondition: for each compare view and each non-null pre-commit view, historiesByView
      // holds a table by type of history tables keyed by item. A missing entry throws when it is
      // dereferenced.
      MergeData rc = new MergeData( session );

      // Set the options.
      rc.m_options = session.getOptions();

      // Set the type.
      rc.m_type = (Item.Type)session.getServer().getTypes().find(
         (String)lookupType.get( xmlElement.getChild( MergeData.type ).getAttributeValue( name ) ) );

      Folder.Type folderType = session.getServer().getTypes().FOLDER;

      // Gather the source items first, then the target items.
      {
         // folder, then source, then ascendant.
         View sw = session.getSourceViewForCompare();
         Session.IdentityKey key = new Session.IdentityKey( sw );
         // Ascendants are restored with cache set, so they become cached copies; folders and items
         // are not.
         rc.m_sourceFolder = (Folder)restoreItem( session, sw, folderType, xmlElement.getChild( sourceFolder ), false, (Hashtable)((Hashtable)historiesByView.get( key )).get( folderType ) );
         rc.m_source = restoreItem( session, sw, rc.m_type, xmlElement.getChild( sourceItem ), false, (Hashtable)((Hashtable)historiesByView.get( key )).get( rc.m_type ) );
         rc.m_sourceAscendant = restoreItem( session, sw, rc.m_type, xmlElement.getChild( sourceAscendant ), true, (Hashtable)((Hashtable)historiesByView.get( key )).get( rc.m_type ) );
      }

      // folder, then target, then ascendant.
      {
         View tw = session.getTargetViewForCompare();
         Session.IdentityKey key = new Session.IdentityKey( tw );
         rc.m_targetFolder = (Folder)restoreItem( session, tw, folderType, xmlElement.getChild( targetFolder ), false, (Hashtable)((Hashtable)historiesByView.get( key )).get( folderType ) );
         rc.m_target = restoreItem( session, tw, rc.m_type, xmlElement.getChild( targetItem ), false, (Hashtable)((Hashtable)historiesByView.get( key )).get( rc.m_type ) );
         rc.m_targetAscendant = restoreItem( session, tw, rc.m_type, xmlElement.getChild( targetAscendant ), true, (Hashtable)((Hashtable)historiesByView.get( key )).get( rc.m_type ) );
         // The new file is optional and, like the ascendants, is restored as a cached copy.
         if( xmlElement.getChild( MergeData.newFile ) != null )
            rc.m_newFile = (File)restoreItem( session, tw, rc.m_type, xmlElement.getChild( MergeData.newFile ), true, (Hashtable)((Hashtable)historiesByView.get( key )).get( rc.m_type ) );
      }

      // If the source view and the target view is the same, make sure our items follow.
      if( session.getSourceView() == session.getTargetView() ) {
         rc.m_sourceFolder = rc.m_targetFolder;
         rc.m_sourceAscendant = rc.m_targetAscendant;
         rc.m_source = rc.m_target;
      } // if

      // Restore the modification flags.
      rc.m_bSourceChanged = new Boolean( xmlElement.getChild( MergeData.sourceChanged ).getAttributeValue( propertyValue ) ).booleanValue();
      rc.m_bSourceMoved = new Boolean( xmlElement.getChild( MergeData.sourceMoved ).getAttributeValue( propertyValue ) ).booleanValue();
      rc.m_bTargetChanged = new Boolean( xmlElement.getChild( MergeData.targetChanged ).getAttributeValue( propertyValue ) ).booleanValue();
      rc.m_bTargetMoved = new Boolean( xmlElement.getChild( MergeData.targetMoved ).getAttributeValue( propertyValue ) ).booleanValue();

      // Restore the conflict and merge state.
      rc.m_bConflictDetected = new Boolean( xmlElement.getChild( MergeData.conflictDetected ).getAttributeValue( propertyValue ) ).booleanValue();
      rc.m_bFileMerge = new Boolean( xmlElement.getChild( MergeData.fileMerge ).getAttributeValue( propertyValue ) ).booleanValue();
      rc.m_bUnresolvedFileMerge = new Boolean( xmlElement.getChild( MergeData.unresolvedFileMerge ).getAttributeValue( propertyValue ) ).booleanValue();
      String md5 = xmlElement.getChild( MergeData.mergedMD5 ).getAttributeValue( propertyValue );
      rc.m_mergedFileMd5 = md5.equals( "" ) ? null : md5;

      // And the manual merge, if there.
      XMLElement manualMerge = xmlElement.getChild( MergeData.contentManuallyMerged );
      // Optional element: data without it restores as false.
      if( manualMerge != null )
         rc.m_bContentManuallyMerged = new Boolean( manualMerge.getAttributeValue( propertyValue ) ).booleanValue();

      // Resolve the unresolved properties.
      XMLElement[] resolved = xmlElement.getChild( MergeData.unresolvedMergeProperties ).getChildren();
      // An empty list stays null, as the second constructor leaves it when nothing is found;
      // isUnresolvedPropertyMerge treats null and empty alike.
      if( resolved.length > 0 ) {
         rc.m_unresolvedMergeProps = new Vector();
         for( int i = 0; i < resolved.length; ++i ) {
            Property p = rc.m_type.getProperties().find( resolved[ i ].getAttributeValue( MergeData.name ) );
            rc.m_unresolvedMergeProps.add( p );
         } // for
      } // if

      // Resolve the mergeable properties.
      resolved = xmlElement.getChild( MergeData.mergeProperties ).getChildren();
      if( resolved.length > 0 ) {
         rc.m_mergeProps = new Vector();
         for( int i = 0; i < resolved.length; ++i ) {
            Property p = rc.m_type.getProperties().find( resolved[ i ].getAttributeValue( MergeData.name ) );
            rc.m_mergeProps.add( p );
         } // for
      } // if

      // Resolve the pre-commit items.
      Session.IdentityKey key = new Session.IdentityKey( preCommitSourceView );
      // A null pre-commit view restores as null, and the conditional skips the historiesByView
      // lookup for it.
      rc.m_preCommitSource = preCommitSourceView == null ? null : restoreItem( session, preCommitSourceView,
         rc.m_type, xmlElement.getChild( MergeData.preCommitSourceItem ), false, (Hashtable)((Hashtable)historiesByView.get( key )).get( rc.m_type ) );

      key = new Session.IdentityKey( preCommitTargetView );
      rc.m_preCommitTarget = preCommitTargetView == null ? null : restoreItem( session, preCommitTargetView, rc.m_type,
         xmlElement.getChild( MergeData.preCommitTargetItem ), false, (Hashtable)((Hashtable)historiesByView.get( key )).get( rc.m_type ) );

      // Resolve & restore the difference type.
      rc.m_diffType = DifferenceType.restoreFrom( xmlElement.getChild( MergeData.differenceType ) );

      // return the new reference.
      return rc;
   }

   /**
    * <p>Collect the items referenced by the <code>xmlElement</code>, including the parent folders of found items.</p>
    * @param xmlElement The merge data to evaluate.
    */
   static Vector restoreFrom( final XMLElement xmlElement, final Session session, final View preCommitSourceView,
      final View preCommitTargetView ) {
      // Unlike collectItems, the length varies: each found item adds its parent folder as well,
      // and ascendants are not included.
      Vector rc = new Vector();

      // Set the type.
      Item.Type type = (Item.Type)session.getServer().getTypes().find( (String)lookupType.get( xmlElement.getChild( MergeData.type ).getAttributeValue( name ) ) );

      Folder.Type folderType = session.getServer().getTypes().FOLDER;

      // gather the source items first, then the target items.
      {
         // folder, then source.
         View sw = session.getSourceViewForCompare();
         rc.add( restoreItem( session, sw, folderType, xmlElement.getChild( sourceFolder ) ) );
         Item v = restoreItem( session, sw, type, xmlElement.getChild( sourceItem ) );
         rc.add( v );
         if( v != null )
            // Only add the folder for items that exist.
            rc.add( v.getParentFolder() );
      }

      {
         // folder, then target.
         View tw = session.getTargetViewForCompare();
         rc.add( restoreItem( session, tw, folderType, xmlElement.getChild( targetFolder ) ) );
         Item v = restoreItem( session, tw, type, xmlElement.getChild( targetItem ) );
         rc.add( v );
         if( v != null )
            // Only add the folder for items that exist.
            rc.add( v.getParentFolder() );
      }

      {
         Item v = restoreItem( session, preCommitSourceView, type, xmlElement.getChild( preCommitSourceItem ) );
         rc.add( v );
         if( v != null )
            rc.add( v.getParentFolder() );
      }

      {
         Item v = restoreItem( session, preCommitTargetView, type, xmlElement.getChild( preCommitTargetItem ) );
         rc.add( v );
         if( v != null )
            rc.add( v.getParentFolder() );
      }

      return rc;
   }

   /**
    * <p>Find the item referenced by <code>xmlElement</code> in the view, either by its ID or by its folder ID,
    * name and VMID. A new file or folder is created if it cannot be found in the folder.</p>
    *
    * @param session The session.
    * @param view The view in which to find the element.
    * @param type The type of item in the view to find.
    * @param xmlElement The xml element containing the specifier.
    */
   static Item restoreItem( final Session session, final View view, final Item.Type type, final XMLElement xmlElement ) {
      Item rc = null;

      // Either folder ID|name|VMID, or just the ID.
      if( view != null && xmlElement != null ) {
         String strval = xmlElement.getAttributeValue( itemID );
         int vmid = -1;
         int fid = -1;
         String name = null;
         // Parsing examples: "345" gives vmid 345. "12|a.txt|9" gives fid 12, name a.txt and vmid
         // 9. "12|a.txt" gives fid 12 and a name only. A part that is not a number throws
         // NumberFormatException.
         int idex0 = strval.indexOf( "|" );
         if( idex0 == -1 )
            vmid = new Integer( strval ).intValue();
         else {
            fid = new Integer( strval.substring( 0, idex0 ) ).intValue();
            String rem = strval.substring( idex0 + 1, strval.length() );
            int idex1 = rem.lastIndexOf( "|" );
            if( idex1 == -1 )
               name = rem;
            else {
               name = rem.substring( 0, idex1 );
               vmid = new Integer( rem.substring( idex1 + 1, rem.length() ) ).intValue();
            } // else
         } // else

         // A non-negative VMID is looked up directly in the view, so the folder search and item
         // creation run only when vmid is -1.
         if( vmid > -1 )
            rc = view.findItem( type, vmid );
         else {
            if( fid != -1 ) {
               Folder folder = view.findFolder( fid );
               // Missing folders.
               if( folder == null )
                  folder = Repository.findNIVFolder( view.getRootFolder(), fid );

               // The folder cannot be found.
               if( folder == null )
                  return null;

               rc = Repository.find( folder, type, vmid );
               // Not found in the folder, so create it.
               if( rc == null ) {
                  // Any type other than a file type gets a Folder here; serializeItem writes the
                  // folder form only for files and folders.
                  if( type instanceof File.Type ) {
                     rc = (File)type.createItem( folder );
                     ((File)rc).setName( name );
                     session.setVMID( rc, vmid );
                  } // if
                  else {
                     rc = new Folder( folder );
                     ((Folder)rc).setName( name );
                     ((Folder)rc).setDefaultPathFragment( name );
                     session.setVMID( rc, vmid );
                  } // else
               } // if
            } // if
         } // else
      } // if

      return rc;
   }

   /**
    * Locate the item, resolve it against its history and restore its cached properties.
    */
   private static Item restoreItem( final Session session, final View view, final Item.Type type, final XMLElement xmlElement,
                                    final boolean cache, final Hashtable histories ) {
      // Precondition: histories is not null, since containsKey is called on it for every found
      // item.
      Item rc = restoreItem( session, view, type, xmlElement );

      if( rc != null ) {
         if( cache ) {
            // Copy the current item into the cache
            rc = session.copyItem( rc, 1 );
            session.setCachedObjectCopy( rc );
         } // if

         // Now, with the reference resolved, find the revision by OID and revision number.
         int oid = Integer.parseInt( xmlElement.getAttributeValue( objectID ) );
         int rno = Integer.parseInt( xmlElement.getAttributeValue( revisionNumber ) );
         Item[] history = histories.containsKey( rc ) ? (Item[])((ViewMemberCollection)histories.get( rc )).toArray( new Item[ 0 ] ) : null;

         rc = ScopeHelper.resolve( session, rc, oid, rno, history, session.getSessionTimestamp() );
         XMLElement propElement = xmlElement.getChild( properties );
         XMLElement[] props = propElement.getChildren();
         // When no revision matches, null is returned and the saved properties are skipped.
         if( rc != null )
            for( int j = 0; j < props.length; ++j )
               if( props[ j ].getAttributeValue( name ).equals( snapshotTime ) )
                  session.setSnapshotTime( rc, (DateTime)Repository.restoreProperty( rc, props[ j ], session ) );
               else
                  session.setCacheValue( rc, props[ j ].getAttributeValue( name ), Repository.restoreProperty( rc, props[ j ], session ) );
      } // if

      return rc;
   }

   // ------------------------------------------------------------------ other

   /**
    * Common initialization code used by <code>MergeData</code> constructors.  Precondition:  Either
    * source or target must not be null, or both.
    */
   private void commonInit( final Item.Type itemType,
                            final MergeType mergeType,
                            final Folder sourceFolder,
                            final Item source,
                            final Folder targetFolder,
                            final Item target,
                            final Options options,
                            final Session session,
                            final boolean determineMoves ) {
      // Items used when merging and updating.
      m_type = itemType;
      // All fields are assigned before computeDiffType, which reads them.
      m_sourceFolder = sourceFolder;
      m_source = source;
      m_targetFolder = targetFolder;
      m_target = target;
      m_options = options;
      m_session = session;
      // The DifferenceType of the item.
      computeDiffType( mergeType, determineMoves );
   }

   /** Prepare a copy for the pre-commit state of the items. */
   void makePreCommitCopies() {
      // On the first call the snapshots alias the live items only so that the checks below replace
      // them with copies. Once a distinct copy exists it is kept, so later calls do not overwrite
      // the first snapshot.
      if( m_preCommitSource == null && m_preCommitTarget == null ) {
         m_preCommitSource = m_source;
         m_preCommitTarget = m_target;
      }

      if( m_source != null && m_preCommitSource == m_source ) {
         // Keep a separate copy of the source.
         m_preCommitSource = m_session.copyItem( m_source, 1 );
         // Registered as a cached copy, as restoreItem does for restored ascendants.
         m_session.setCachedObjectCopy( m_preCommitSource );
      } // if

      if( m_target != null && m_preCommitTarget == m_target ) {
         // Keep a separate copy of the target.
         m_preCommitTarget = m_session.copyItem( m_target, 1 );
         m_session.setCachedObjectCopy( m_preCommitTarget );
      } // if
   }

   /**
    * Return the value of the type property for this merge data.
    *
    * @return The type property value.
    */
   public Item.Type getType() {
      return m_type;
   }

   /**
    * Returns the source folder.
    *
    * @return The source folder.
    */
   public Folder getSourceFolder() {
      return m_sourceFolder;
   }

   void setSourceFolder( final Folder  value ) {
      m_sourceFolder = value;
   }

   /**
    * Returns the source item.
    *
    * @return The source item.
    */
   public Item getSource() {
      return m_source;
   }

   void setSource( final Item value ) {
      m_source = value;
   }

   void resetAscendants() {
      m_sourceAscendant = null;
      m_targetAscendant = null;
   }

   /**
    * Returns the target folder.
    *
    * @return The target folder.
    */
   public Folder getTargetFolder() {
      return m_targetFolder;
   }

   void setTargetFolder( final Folder value ) {
      m_targetFolder = value;
   }

   /**
    * Returns the target item.
    *
    * @return The target item.
    */
   public Item getTarget() {
      return m_target;
   }

   /** Return the snapshot of the source item, just prior to the committal of data. */
   Item getPreCommitSource() {
      return m_preCommitSource;
   }

   /** Return the snapshot of the target item, just prior to the committal of data. */
   Item getPreCommitTarget() {
      return m_preCommitTarget;
   }

   /** Set the target for this merge data. */
   void setTarget( final Item value ) {
      m_target = value;
   }

   /**
    * Returns the source ascendant item (or null if none exists).
    *
    * @return The source ascendant item.
    */
   public Item getSourceAscendant() {
      return m_sourceAscendant;
   }

   /**
    * Returns the target ascendant item (or null if none exists).
    *
    * @return The target ascendant item.
    */
   public Item getTargetAscendant() {
      return m_targetAscendant;
   }

   /**
    * Returns true if a conflict was detected between the two items;
    * otherwise false.
    *
    * @return True if a conflict was detected.
    */
   public boolean isConflictDetected() {
      return m_bConflictDetected;
   }

   /**
    * Returns true if a conflict was detected between the two items,
    * and if the conflict has been resolved;
    * otherwise false.
    *
    * @return True if a conflict was detected and resolved.
    */
   public boolean isConflictResolved() {
      // True only when a conflict was found and neither a file merge nor any property remains
      // open.
      return isConflictDetected() && !isUnresolvedFileMerge() && !isUnresolvedPropertyMerge();
   }

   /**
    * Returns true if a MergeData is a file merge;
    * otherwise false.
    *
    * @return The merge flag.
    */
   public boolean isFileMerge() {
      return m_bFileMerge;
   }

   void setFileMerge( final boolean value ) {
      m_bFileMerge = value;
   }

   /**
    * Returns true if a MergeData has had its file content manually merged.
    *
    * @return The merge flag.
    */
   public boolean isContentManuallyMerged() {
      return m_bContentManuallyMerged;
   }

   /**
    * Returns true if a MergeData has an unresolved file merge;
    * otherwise false.
    *
    * @return The unresolved merge flag.
    */
   public boolean isUnresolvedFileMerge() {
      return m_bUnresolvedFileMerge;
   }

   public void setFileMergeIsResolved() {
      m_bUnresolvedFileMerge = false;
   }

   public void resetFileMergeUnresolved() {
      m_bUnresolvedFileMerge = true;
   }

   /**
    * Returns <code>true</code> if a MergeData contains any
    * merge-able properties; otherwise returns <code>false</code>
    *
    * @return <code>true</code> if any properties can be merged.
    */
   public boolean isPropertyMerge() {
      return m_mergeProps != null && m_mergeProps.size() > 0;
   }

   /**
    * Returns <code>true</code> if a MergeData contains any
    * unresolved merge-able properties; otherwise returns <code>false</code>
    *
    * @return <code>true</code> if any properties remain unresolved.
    */
   public boolean isUnresolvedPropertyMerge() {
      return m_unresolvedMergeProps != null && m_unresolvedMergeProps.size() > 0;
   }

   /**
    * Returns <code>true</code> if the specified property can be
    * merged; otherwise returns <code>false</code>
    *
    * @param p The property to be found.
    * @return <code>true</code> if the property can be merged.
    */
   public boolean isPropertyMerge( final Property p ) {
      if( m_mergeProps != null ) {
         // Matched with isEqualTo, so Property objects that are looked up again on restore still
         // match.
         Property[] props = (Property[])m_mergeProps.toArray( new Property[ 0 ] );
         for( int i = 0; i < props.length; ++i )
            if( props[ i ].isEqualTo( p ) )
               return true;
      } // if
      return false;
   }

   /**
    * Returns <code>true</code> if the specified property is
    * unresolved; otherwise returns <code>false</code>
    *
    * @param p The property to be found.
    * @return <code>true</code> if the property is unresolved.
    */
   public boolean isUnresolvedPropertyMerge( final Property p ) {
      if( m_unresolvedMergeProps != null ) {
         Property[] props = (Property[])m_unresolvedMergeProps.toArray( new Property[ 0 ] );
         for( int i = 0; i < props.length; ++i )
            if( props[ i ].isEqualTo( p ) )
               return true;
      } // if
      return false;
   }

   /**
    * Marks the specified property as resolved.
    *
    * @param p The property to be resolved.
    */
   public void resolvePropertyMerge( final Property p ) {
      // Removes only the first match and leaves m_mergeProps alone, so a resolved property still
      // counts as merge-able. A property not in the list is ignored.
      if( m_unresolvedMergeProps != null )
         for( int i = 0; i < m_unresolvedMergeProps.size(); ++i ) {
            Property up = (Property)m_unresolvedMergeProps.elementAt( i );
            if( up.isEqualTo( p ) ) {
               m_unresolvedMergeProps.remove( i );
               return;
            }
         } // for
   }

   /** Return true if source has been modified since common ascendant. */
   public boolean isSourceChanged() {
      return m_bSourceChanged;
   }

   /** Return true if source has been moved since common ascendant. */
   public boolean isSourceMoved() {
      return m_bSourceMoved;
   }

   /**
    * Return true if the target has been modified since the common ascendant.
    * @return The flag.
    */
   public boolean isTargetChanged() {
      return m_bTargetChanged;
   }

   /**
    * Return true if the target has been moved since the common ascendant.
    * @return The flag.
    */
   public boolean isTargetMoved() {
      return m_bTargetMoved;
   }

   /**
    * Return any properties eligible for merging.  This is never null, but may be empty.
    * @return The list of properties eligible for merging.
    */
   public Vector getMergeProperties() {
      // The fresh empty Vector is not stored. A non-null list is the live field, so a caller's
      // changes to it affect this object.
      if( m_mergeProps == null )
         return new Vector();
      return m_mergeProps;
   }

   public Options getOptions() {
      return m_options;
   }

   /**
    * Return any unresolved properties still requiring a merge. This may be null.
    * @return List of unresolved merge-able properties found.
    */
   public Vector getUnresolvedMergePropertiess() {
      return m_unresolvedMergeProps;
   }

   /**
    * Returns the file specified by the mergedMd5 attribute.  If the attribute
    * isn't set, then this returns <code>null</code>.
    * @return File specified by MD5.
    */
   public java.io.File getMergedFile() {
      java.io.File rc = null;
      if( m_mergedFileMd5 != null ) {
         Repository repository = m_session.getRepository();
         // The merged file is named by its hex MD5 under the repository path; whether it exists is
         // not checked.
         rc = new java.io.File( repository.getPath(), m_mergedFileMd5 );
      } // if

      return rc;
   }

   /**
    * Set the mergedFileMd5 attribute to the MD5 value for the
    * specified file.
    */
   public MD5 setMergedFile( final java.io.File v ) {
      // m_target must be a File. The hex form of the returned MD5 becomes the name that
      // getMergedFile looks up.
      MD5 rc = m_session.getRepository().checkinFrom( (File)m_target, v );
      m_mergedFileMd5 = rc.toHexString();
      return rc;
   }

   /**
    * Return the type of difference detected between the source and target items.
    * @return The difference type.
    */
   DifferenceType getDiffType() {
      return m_diffType;
   }

   /**
    * Return true if the items differ; otherwise false.
    * @return The difference flag.
    */
   boolean isDifference() {
      // Unrelated folders are always a difference.
      if( m_bUnrelatedItems && m_type instanceof Folder.Type )
         return true;

      // m_bUnrelatedItems is transient and set only while the difference is computed, so copied
      // and restored instances rely on m_diffType alone.
      return m_diffType.isDifference();
   }

   /**
    * Set the difference type.
    * @param diffType The new type.
    */
   void setDifferenceType( final DifferenceType diffType ) {
      m_diffType = diffType;
   }

   /**
    * Returns true if the difference type indicates that the item
    * should be merged.
    * @return Return true if the merge action.
    */
   private boolean isMerge() {
      // m_diffType must already be set; the second constructor sets it in commonInit before this
      // is called.
      return m_diffType.getDefaultAction().includes( MergeAction.MERGE );
   }

   /** Return if the MD5 from one file differs from another. */
   private boolean filesDiffer() {
      // Compares the stored MD5s only, without reading any content. Both items must be files.
      return !(new MD5( ((File)m_source).getMD5() ).equals( new MD5( ((File)m_target).getMD5() ) ));
   }

   /** Check out the file to a temporary file; returns null on failure. */
   private java.io.File getWorkingFile( final File file, final String prefix ) {
      // First, checkout the needed file, using the MD5.
      String md5 = file.getMD5().toHexString();
      // The temp name carries the content MD5. The prefix keeps the source, common and target
      // files apart even when two of them have the same content.
      java.io.File fsfile = m_session.getTempFile( prefix + md5 );

      CheckoutOptions co = new CheckoutOptions( file.getView() );
      // Forced, so the checkout does not stop at a local file that already has this name.
      co.setForceCheckout( true );

      try {
         CheckoutManager checkOutMgr = file.getView().createCheckoutManager( co );

         checkOutMgr.checkoutTo( file, fsfile );
         checkOutMgr.commit();

         // Wipe out any local status.
         file.getView().getFileStatusManager().deleteStatusInformation( fsfile, true );
      }
      catch( ServerException s ) {
         // Server and I/O failures give null, which compareFileContents treats as a conflict.
         // Other exceptions pass through.
         return null;
      }
      catch( IOException io ) {
         return null;
      }
      return fsfile;
   }

   /** Compare two files to see if there are any differences, and try to merge them automatically. */
   void compareFileContents() {
      // This runs only when the default action includes merge and the stored MD5s differ. Both
      // flags are set first, so every early return leaves an unresolved file merge that is marked
      // as a conflict.
      if( isMerge() && filesDiffer() ) {
         m_bFileMerge = true;
         m_bUnresolvedFileMerge = true;

         // Outside compare mode, disabled auto-merge gives a conflict without any attempt. In
         // compare mode the merge is attempted even so.
         if( !m_session.getMergeType().equals( MergeType.COMPARE ) && !m_options.getAutoMergeFiles() ) {
            setConflictDetected();
            return;
         }

         File source = (File)m_source;
         File target = (File)m_target;

         // Binary or unrelated files cannot be merged automatically.
         if( source.isBinary() || target.isBinary() || m_bUnrelatedItems ) {
            setConflictDetected();
            return;
         }

         // The source ascendant serves as the common base; m_targetAscendant is not read here.
         File sourceAncestor = (File)m_sourceAscendant;

         java.io.File sourceFsFile = null;
         java.io.File commonFsFile = null;
         java.io.File targetFsFile = null;

         // Create a temporary local copy of each file.
         sourceFsFile = getWorkingFile( source, "SOURCE_" );
         commonFsFile = getWorkingFile( sourceAncestor, "COMMON_" );
         targetFsFile = getWorkingFile( target, "TARGET_" );
         if( sourceFsFile == null || targetFsFile == null || commonFsFile == null ) {
            setConflictDetected();
            return;
         } // if

         // isUTF8Encoded repeats the isUnicode test, so a file fails here only when it is Unicode
         // and contains a zero byte. Files that are not Unicode always pass.
         try {
            // Unicode files that are not UTF-8 are treated as a conflict.
            if( (FileUtils.isUnicode( sourceFsFile ) && !isUTF8Encoded( sourceFsFile ))
               || (FileUtils.isUnicode( targetFsFile ) && !isUTF8Encoded( targetFsFile ))
               || (FileUtils.isUnicode( commonFsFile ) && !isUTF8Encoded( commonFsFile )) ) {
               setConflictDetected();
               return;
            } // if
         }
         catch( IOException io ) {
            setConflictDetected();
            return;
         }

         // Do the merge, then delete the files.
         java.io.File mergeFile = m_session.getTempFile( "MERGE_.txt" );

         try {
            // For example, a target with CRLF and a source with LF differ, so the merge writes
            // platform line ends. A null target format also gives platform line ends.
            File.EOLFormat eolFormat = File.EOLFormat.PLATFORM;

            // If both files specify the same format, use it. Else use platform.
            if( target.getEOLFormat() != null && target.getEOLFormat().equals( source.getEOLFormat() ) )
               eolFormat = target.getEOLFormat();

            CylaVanMerge itemMerger = new CylaVanMerge();
            itemMerger.setEOL( eolFormat );

            // A true result means the merge had conflicts; then try the external merge component, if present.
            boolean result = itemMerger.merge( new CylaVanMerge.FileDetails( sourceFsFile ), new CylaVanMerge.FileDetails( commonFsFile ),
               new CylaVanMerge.FileDetails( targetFsFile ), new CylaVanMerge.FileDetails( mergeFile ) );
            if( result ) {
               // The reflection lookup runs once per class load. When it fails, the conflict is
               // set in the catch, and later calls reach the final else because m_mergeMethod
               // stays null.
               if( !m_tryLocateDeltaII ) {
                  m_tryLocateDeltaII = true;

                  try {
                     // Look up the merge component by reflection.
                     m_deltaII = Class.forName( "com.borland.dspspb.merger.mergecomponent.textmerge.TextDifferencesProcessor" );
                     Class[] sig = { java.io.File.class, java.io.File.class, java.io.File.class, java.io.File.class };
                     m_mergeMethod = m_deltaII.getDeclaredMethod( "merge", sig );
                  }
                  catch( ClassNotFoundException noDeltaII ) {
                     setConflictDetected();
                  }
                  catch( SecurityException noDeltaII ) {
                     setConflictDetected();
                  }
                  catch( NoSuchMethodException noDeltaII ) {
                     setConflictDetected();
                  }
               } // if
               if( m_deltaII != null && m_mergeMethod != null ) {
                  try {
                     // The argument order here is source, target, common, result, while
                     // itemMerger.merge takes source, common, target, result. A new instance is
                     // made per call, and only an Integer 0 counts as success.
                     Object mergeResult = m_mergeMethod.invoke( m_deltaII.newInstance(), new Object[] {
                        sourceFsFile, targetFsFile, commonFsFile, mergeFile } );
                     if( mergeResult == null || !(mergeResult instanceof Integer) || ((Integer)mergeResult).intValue() != 0 )
                        setConflictDetected();
                     else
                        m_bUnresolvedFileMerge = false;
                  }
                  catch( InstantiationException exc ) {
                     setConflictDetected();
                  }
                  catch( IllegalArgumentException exc ) {
                     setConflictDetected();
                  }
                  catch( IllegalAccessException exc ) {
                     setConflictDetected();
                  }
                  catch( InvocationTargetException exc ) {
                     setConflictDetected();
                  }
               } // if
               else
                  setConflictDetected();
            } // if
            else
               m_bUnresolvedFileMerge = false;
         }
         catch( IOException | com.borland.cylavan.impl.diff.DiffException exc ) {
            setConflictDetected();
         }
         finally {
            // The three inputs are deleted in every case. Only after a successful merge is the
            // result passed to setMergedFile, and that happens before its temp file is deleted.
            sourceFsFile.delete();
            commonFsFile.delete();
            targetFsFile.delete();
            if( !m_bUnresolvedFileMerge )
               setMergedFile( mergeFile );

            if( mergeFile != null )
               mergeFile.delete();
         } // finally
      } // if
   }

   /**
    * Returns {@code true} if the contents of the file are Unicode encoded without the presence of any null
    * bytes; otherwise {@code false}.
    *
    * @param file
    *               The test file.
    * @return {@code true} if the contents of the file are Unicode encoded without the presence of any null
    *         bytes; otherwise {@code false}.
    * @throws IOException
    */
   public static boolean isUTF8Encoded( final java.io.File file )
      throws IOException {
      // A Unicode file that holds any zero byte counts as not UTF-8.
      return FileUtils.isUnicode( file ) && !containsNullByte( file );
   }

   /**
    * Helper that searches for a null byte in the contents of the file.
    *
    * @param file
    *               The test file.
    * @return {@code true} if the null byte is contained in the file.
    * @throws IOException
    */
   private static boolean containsNullByte( final java.io.File file )
      throws IOException {
      // 64 * 1024 = 65536 bytes, used both as the stream buffer size and as the read array size.
      final int bufferSizeInBytes = 64 * 1024;

      FileInputStream fin = new FileInputStream( file );
      BufferedInputStream bin = null;
      boolean containsNullByte = false;

      try {
         bin = new BufferedInputStream( fin, bufferSizeInBytes );

         final byte[] buffer = new byte[ bufferSizeInBytes ];
         int n = bin.read( buffer, 0, bufferSizeInBytes );

         // read returns -1 at end of file, so an empty file gives false.
         while( n > 0 ) {
            for( int i = 0; i < n; ++i ) {
               if( (buffer[ i ] & 0xFF) == 0 ) {
                  containsNullByte = true;
                  break;
               } // if
            } // for i
            n = bin.read( buffer, 0, bufferSizeInBytes );
         }  // while
      }
      finally {
         // Closing bin also closes fin, and closing a FileInputStream a second time has no effect.
         if( bin != null )
            bin.close();
         fin.close();
      } // finally
      return containsNullByte;
   } // containsNullByte

   /**
    * <p>Collect the mergeable properties whose values differ between source and target, and mark those that
    * need manual resolution as unresolved.</p>
    */
   private void collectMergeProperties() {
      // This applies only to difference types whose default action includes merge. A property
      // whose values differ but which neither side changed since its ascendant is left out in both
      // modes.
      if( isMerge() ) {
         Property[] props = (Property[])m_type.getProperties().toArray( new Property[ 0 ] );
         for( int i = 0; i < props.length; ++i ) {
            Property prop = props[ i ];

            if( m_session.getOptions().isMergeable( prop ) ) {
               Object sourceVal = m_session.getDefaultValue( m_source, prop );
               Object targetVal = m_session.getDefaultValue( m_target, prop );

               // Add it to the list!
               if( !Property.areValuesEqual( sourceVal, targetVal ) ) {
                  // In compare mode, or with manual property merge, a change on either side puts
                  // the property in both lists and marks a conflict.
                  if( m_session.getMergeType().equals( MergeType.COMPARE ) || !m_options.getAutoMergeProperties() ) {
                     // If either item has changed, the property must be resolved manually.
                     if( isModifiedProperty( m_session, prop, m_source, m_sourceAscendant ) || isModifiedProperty( m_session, prop, m_target, m_targetAscendant ) ) {
                        if( m_mergeProps == null )
                           m_mergeProps = new Vector();
                        m_mergeProps.addElement( prop );

                        if( m_unresolvedMergeProps == null )
                           m_unresolvedMergeProps = new Vector();
                        m_unresolvedMergeProps.addElement( prop );
                        setConflictDetected();
                     } // if
                  } // if
                  else if( m_options.getAutoMergeProperties() ) {
                     // Merge if the source changed; it is a conflict only if the target changed too.
                     if( isModifiedProperty( m_session, prop, m_source, m_sourceAscendant ) || m_bUnrelatedItems ) {
                        // Examples. If only the source changed, the property is merge-able and
                        // applied without a conflict. If both changed, it is also unresolved and a
                        // conflict. If only the target changed, it is left out. Unrelated items
                        // make every differing property unresolved.
                        if( m_mergeProps == null )
                           m_mergeProps = new Vector();
                        m_mergeProps.addElement( prop );

                        if( isModifiedProperty( m_session, prop, m_target, m_targetAscendant ) || m_bUnrelatedItems ) {
                           if( m_unresolvedMergeProps == null )
                              m_unresolvedMergeProps = new Vector();
                           m_unresolvedMergeProps.addElement( prop );
                           setConflictDetected();
                        } // if
                     } // if
                  } // else
               } // if
            } // if
         } // for i
      } // if
   } // collectMergeProperties()

   private boolean isModifiedProperty( Session session, Property property, Item item, Item ascendant ) {
      Object oldValue = session.getDefaultValue( ascendant, property );
      Object newValue = session.getDefaultValue( item, property );

      // These null checks make a value that appears or disappears count as a change, whatever
      // areValuesEqual does with null.
      if( oldValue == null && newValue == null )
         return false;

      if( oldValue == null && newValue != null )
         return true;

      if( oldValue != null && newValue == null )
         return true;

      return !Property.areValuesEqual( oldValue, newValue );
   }

   /**
    * Compute the <code>DifferenceType</code> associated with the difference between the source item and the target item.
    */
   private void computeDiffType( final MergeType mergeType, final boolean determineMoves ) {
      // Source and target cannot both be null.
      if( m_source == null && m_target == null )
         Assert.internalError( "MergeData.computeDiffType()" );

      // MatchState collects the facts and DifferenceType.lookup maps them to a type, so every flag
      // set here can change the result.
      MatchState state = new MatchState();
      state.setMergeType( mergeType );

      // Check for deleted items.
      boolean binaryFile = false;

      if( m_source != null ) {
         // A deleted source counts as deleted and not present. The non-tip flag is set only for a
         // present source taken from history.
         if( !m_source.isDeleted() ) {
            state.setItemPresentInSource( true );
            state.setItemDeletedInSource( false );
            if( m_source.isFromHistory() )
               state.setSourceItemIsNonTipRevision( true );
         } // if
         else {
            state.setItemPresentInSource( false );
            state.setItemDeletedInSource( true );
         } // else
         state.setItemType( m_source.getType() );
         // Root branch means the item's object is the root object of its family, that is, its root
         // object ID equals its object ID.
         state.setSourceItemOnRootBranch( m_source.getRootObjectID() == m_source.getObjectID() );
      } // if
      else {
         state.setItemDeletedInSource( false );
         state.setItemPresentInSource( false );
      } // else

      if( m_target != null ) {
         if( !m_target.isDeleted() ) {
            state.setItemPresentInTarget( true );
            state.setItemDeletedInTarget( false );
         } // if
         else {
            state.setItemPresentInTarget( false );
            state.setItemDeletedInTarget( true );
         } // else
         // The target's type is used only when the source gave none. A different type name clears
         // the type, which also keeps the binary flag from being set.
         if( state.getItemType() == null )
            state.setItemType( m_target.getType() );
         else if( !state.getItemType().getName().equals( m_target.getType().getName() ) )
            // If the types are different, just assume that the type is null.
            state.setItemType( null );
         state.setTargetItemOnRootBranch( m_target.getRootObjectID() == m_target.getObjectID() );
      } // if
      else {
         state.setItemDeletedInTarget( false );
         state.setItemPresentInTarget( false );
         // The read-only flag is set here only when there is no target. With a target it is
         // decided after the ascendants are known, and only when the target is not deleted.
         state.setItemReadOnlyInTarget( false );
      }

      // Check to see if either of them are binary.
      if( m_source != null && m_source instanceof File && !m_source.isDeleted() )
         binaryFile = ((File)m_source).isBinary();
      // The pair counts as binary if either present file is binary; deleted files are not asked.
      if( m_target != null && m_target instanceof File && !m_target.isDeleted() )
         binaryFile = binaryFile || ((File)m_target).isBinary();
      // Only for files, when the type hasn't been set to null.
      if( state.getItemType() != null && state.getItemType() instanceof File.Type )
         state.setItemIsBinaryFile( binaryFile );

      // With one side missing there is no ascendant. The existing side counts as changed, and no
      // ascendants or moves are computed.
      if( m_target == null ) {
         m_bSourceChanged = true;
         m_bTargetChanged = false;
      } // if
      else if( m_source == null ) {
         m_bSourceChanged = false;
         m_bTargetChanged = true;
      } // else if
      else {
         // Get common ascendants.
         getCommonAscendants( determineMoves );

         boolean itemsInDifferentBranches = m_source.getObjectID() != m_target.getObjectID();
         // When rebasing a changed source onto an unbranched target file, the items are treated as on the same
         // branch if the target content matches any revision in the source history.
         if( m_target instanceof File && m_bSourceChanged && !m_bTargetChanged && itemsInDifferentBranches && MergeType.REBASE.equals( m_session.getMergeType() ) ) {
            // Only the first enumerated BranchState value is checked; an empty array skips the
            // history scan.
            Property branchState = m_target.getType().getProperties().find( "BranchState" );
            EnumeratedValue[] values = (EnumeratedValue[])m_target.getValue( branchState );
            if( values.length > 0 && TypedResource.BranchState.NOT_BRANCHED.equals( values[ 0 ] ) ) {
               // Get the source history.
               if( m_sourceHistory == null )
                  m_sourceHistory = getHistory( m_source );
               // The source history is fetched here only if the constructor was not given one. A
               // null target MD5 never matches, so the items then stay on different branches.
               MD5 targetMD5 = ((File)m_target).getMD5();
               for( int i = 0; i < m_sourceHistory.length; ++i )
                  // Now see if the md5 checksums are the same.
                  if( (targetMD5 != null && targetMD5.equals( ((File)m_sourceHistory[ i ]).getMD5() )) ) {
                     itemsInDifferentBranches = false;
                     break;
                  }
            } // if
         } // if.

         state.setItemsInDifferentBranches( itemsInDifferentBranches );
         state.setItemModifiedInSource( m_bSourceChanged );
         state.setItemModifiedInTarget( m_bTargetChanged );
         state.setItemMovedInSource( m_bSourceMoved );
         state.setItemMovedInTarget( m_bTargetMoved );

         // Compute this using all of the default properties of the file.
         state.setItemsHaveSameContent( getItemsHaveSameContent( m_session, m_source, m_target, m_session.getOptions() ) );

         // True if some properties that differ are excluded from merge.
         state.setSomeChangedPropertiesExcludedFromMerge( getSomeChangedPropertiesExcludedFromMerge( m_session, m_source, m_target, m_session.getOptions() ) );

         // Read-only in target needs all of these: branchable, not a folder, on the same branch,
         // read-only, and a first BranchState value of BRANCHED.
         if( !m_target.isDeleted() ) {
            Property branchState = m_target.getType().getProperties().find( "BranchState" );
            EnumeratedValue[] values = (EnumeratedValue[])m_target.getValue( branchState );
            state.setItemReadOnlyInTarget( m_target.isBranchable() && !(m_target instanceof Folder) && !itemsInDifferentBranches && m_target.isReadOnly() &&
               values.length > 0 && TypedResource.BranchState.BRANCHED.equals( values[ 0 ] ) );
         } // if.
      } // else

      DifferenceType newDiffType = DifferenceType.lookup( state );
      DifferenceType oldDiffType = newDiffType;
      if( newDiffType.isDifference() ) {
         // Set when the state was refined and the type must be looked up again.
         boolean usedMatchState = false;
         // Set when a refinement could change the difference type.
         boolean differs;

         // Compute whether the source floats only if that can change the difference type.
         MatchState copy = new MatchState( state );
         copy.setSourceIsFloating( true );
         // Each probe copy carries whatever state holds so far, but it is compared with
         // oldDiffType, the type found before any refinement. A fact that needs server lookups is
         // computed only when setting it to true or to false would give a different type.
         differs = DifferenceType.lookup( copy ) != oldDiffType;
         if( !differs ) {
            copy.setSourceIsFloating( false );
            differs = DifferenceType.lookup( copy ) != oldDiffType;
         } // if.
         if( differs ) {
            state.setSourceIsFloating( isSourceFloating() );
            usedMatchState = true;
         } // if.

         // The same for the target.
         copy = new MatchState( state );
         copy.setTargetIsFloating( true );
         differs = DifferenceType.lookup( copy ) != oldDiffType;
         if( !differs ) {
            copy.setTargetIsFloating( false );
            differs = DifferenceType.lookup( copy ) != oldDiffType;
         } // if.
         if( differs ) {
            state.setTargetIsFloating( isTargetFloating() );
            usedMatchState = true;
         } // if

         if( m_source != null && !m_source.isDeleted() && m_target != null && !m_target.isDeleted() ) {
            // Compute the child share relations only if they can change the difference type.
            copy = new MatchState( state );
            copy.setSourceChildShareOfTarget( true );
            differs = DifferenceType.lookup( copy ) != oldDiffType;
            if( !differs ) {
               copy.setSourceChildShareOfTarget( false );
               differs = DifferenceType.lookup( copy ) != oldDiffType;
            } // if.
            if( !differs ) {
               // The source flag goes back to null before the target probes, so a value from the
               // probe just before cannot change what they find.
               copy.setSourceChildShareOfTarget( null );
               copy.setTargetChildShareOfSource( true );
               differs = DifferenceType.lookup( copy ) != oldDiffType;
            } // if.
            if( !differs ) {
               copy.setTargetChildShareOfSource( false );
               differs = DifferenceType.lookup( copy ) != oldDiffType;
            } // if

            if( differs ) {
               // The source's shares are fetched once here and passed to both isChildShareOf
               // calls, so neither call fetches them itself. The second constructor clears
               // m_itemReferences once it has finished.
               m_itemReferences = m_source.getAllShares();
               state.setSourceChildShareOfTarget( isChildShareOf( m_source, m_target, m_itemReferences ) );
               state.setTargetChildShareOfSource( isChildShareOf( m_target, m_source, m_itemReferences ) );
               usedMatchState = true;
            } // if.
         } // if
         
         copy = new MatchState( state );
         copy.setSourceItemOnRootBranch( false );
         differs = DifferenceType.lookup( copy ) != oldDiffType;
         if( !differs ) {
            copy.setSourceItemOnRootBranch( true );
            differs = DifferenceType.lookup( copy ) != oldDiffType;
         } // if.
         if( differs ) {
            state.setSourceItemOnRootBranch( true );
            usedMatchState = true;
         } // if.

         DifferenceType rc = oldDiffType;
         MergeAction possibleMergeAction = rc.getDefaultAction();
         // Only outside compare mode, with a target, and when the default action is merge,
         // overwrite or re-pin, is the target's object ID looked up in the comparer's per-type
         // set. A hit sets the multiple-floating-shares flag.
         if( !m_session.getMergeType().equals( MergeType.COMPARE ) && m_target != null && (possibleMergeAction != null) && (possibleMergeAction.equals( MergeAction.MERGE ) || possibleMergeAction.equals( MergeAction.OVERWRITE ) || possibleMergeAction.equals( MergeAction.RE_PIN )) ) {
            // Detect target views with several floating shares of the same object.
            Hashtable targetItemOIDListPerType = m_session.m_comparer.m_targetItemOIDListPerType;
            // containsKey is checked first because get returns null for a type that has no set,
            // and calling contains on that would throw.
            if( targetItemOIDListPerType.containsKey( m_target.getType() ) && ((HashSet)targetItemOIDListPerType.get( m_target.getType() )).contains( m_session.toInteger( m_target.getObjectID() ) ) ) {
               state.setTargetViewHasMultipleFloatingSharesWithSameOID( true );
               usedMatchState = true;
            } // if.
         } // if.

         // Check to see if a higher revision of the source has already been merged into the target.
         if( !m_session.getMergeType().equals( MergeType.COMPARE ) && m_target != null && m_source != null && ( m_source.isFromHistory() || !m_session.getSourceView().getConfiguration().isTip() ) && (MergeAction.MERGE.equals( possibleMergeAction ) || MergeAction.OVERWRITE.equals( possibleMergeAction ) || MergeAction.RE_PIN.equals( possibleMergeAction ) || rc.getID() == 1700 || rc.getID() == 1300) ) {
            // For ID 1300 on files whose target was modified after the source, the change scan is
            // skipped and differing MD5s alone set the flag.
            if( (rc.getID() != 1300 || !(getType() instanceof File.Type) || !m_target.getModifiedTime().isAfter( m_source.getModifiedTime() )) ) {
               ChangeCollection changes = Change.findSource( m_source );
               changes.getCache().populate();
               Change[] cArray = (Change[])changes.toArray( new Change[ changes.size() ] );
               for( int i = 0; i < cArray.length; ++i ) {
                  Change t = cArray[ i ];
                  // A matching change must link the same two view members in the same two views.
                  // It must start from a strict descendant of m_source's revision, and for files
                  // the two contents must still differ.
                  LinkValue source = t.getSourceLink();
                  LinkValue target = t.getTargetLink();
                  // A change from a later revision of the same source item into the same target item.
                  if( source.getVMID() == m_source.getVMID() && target.getVMID() == m_target.getVMID() &&
                     source.getViewID() == m_source.getView().getViewID() && target.getViewID() == m_target.getView().getViewID() &&
                     m_source.getDotNotation().isAncestorOf( source.getDotNotation() ) && !m_source.getDotNotation().equals( source.getDotNotation() ) &&
                     (!(getType() instanceof File.Type) || !(((File)m_source).getMD5().equals( ((File)m_target).getMD5() )))
                     ) {
                     state.setSourceItemHasAHigherRevisionMerged( true );
                     MergeAction[] actionList = oldDiffType.getLegalActions();
                     // The new type keeps the legal actions of the unrefined type. usedMatchState
                     // is cleared so that the plain lookup further on does not replace it.
                     rc = new DifferenceType( DifferenceType.lookup( state ), actionList );
                     usedMatchState = false;
                     break;
                  } // if.
               } // for i.
            } // if.
            else {
               File src = (File)m_source;
               File targ = (File)m_target;
               if( !src.getMD5().equals( targ.getMD5() ) ) {
                  state.setSourceItemHasAHigherRevisionMerged( true );
                  MergeAction[] actionList = oldDiffType.getLegalActions();
                  rc = new DifferenceType( DifferenceType.lookup( state ), actionList );
                  usedMatchState = false;
               } // if.
            } // else.
         } // if.

         // Refinements without a higher-revision hit need one fresh lookup, because the probes
         // only tested whether a fact could matter.
         if( usedMatchState ) {
            rc = DifferenceType.lookup( state );
         } // if.

         newDiffType = rc;
      } // if
      else if( checkForFloatingTargetShares( state ) )
         newDiffType = DifferenceType.lookup( state );

      // Check to see if a higher revision of the source has already been merged into the target.
      MergeAction possibleMergeAction = newDiffType.getDefaultAction();
      boolean higherRevisionMerged = false;
      // This is the same higher-revision test again, run on the possibly refined type. Here IDs
      // 1200 and 1300 both take the MD5 path for files whose target was modified later.
      if( !m_session.getMergeType().equals( MergeType.COMPARE ) && m_target != null && m_source != null && ( m_source.isFromHistory() || !m_session.getSourceView().getConfiguration().isTip() ) && (MergeAction.MERGE.equals( possibleMergeAction ) || MergeAction.OVERWRITE.equals( possibleMergeAction ) || MergeAction.RE_PIN.equals( possibleMergeAction ) || newDiffType.getID() == 1700 || newDiffType.getID() == 1200 || newDiffType.getID() == 1300) ) {
         if( (newDiffType.getID() != 1200 && newDiffType.getID() != 1300) || !(getType() instanceof File.Type) || !m_target.getModifiedTime().isAfter( m_source.getModifiedTime() )) {
            ChangeCollection changes = Change.findSource( m_source );
            changes.getCache().populate();
            Change[] cArray = (Change[])changes.toArray( new Change[ changes.size() ] );
            for( int i = 0; i < cArray.length; ++i ) {
               Change t = cArray[ i ];
               LinkValue source = t.getSourceLink();
               LinkValue target = t.getTargetLink();
               if( source.getVMID() == m_source.getVMID() && target.getVMID() == m_target.getVMID() &&
                  source.getViewID() == m_source.getView().getViewID() && target.getViewID() == m_target.getView().getViewID() &&
                  m_source.getDotNotation().isAncestorOf( source.getDotNotation() ) && !m_source.getDotNotation().equals( source.getDotNotation() ) &&
                  (!(getType() instanceof File.Type) || !(((File)m_source).getMD5().equals( ((File)m_target).getMD5() )))
                  ) {
                  state.setSourceItemHasAHigherRevisionMerged( true );
                  MergeAction[] actionList = newDiffType.getLegalActions();
                  newDiffType = new DifferenceType( DifferenceType.lookup( state ), actionList );
                  higherRevisionMerged = true;
                  break;
               } // if.
            } // for i.
         } // if.
         else {
            File src = (File)m_source;
            File targ = (File)m_target;
            if( !src.getMD5().equals( targ.getMD5() ) ) {
               state.setSourceItemHasAHigherRevisionMerged( true );
               MergeAction[] actionList = newDiffType.getLegalActions();
               newDiffType = new DifferenceType( DifferenceType.lookup( state ), actionList );
               higherRevisionMerged = true;
            } // if.
         } // else.
         if( !higherRevisionMerged )
            newDiffType = DifferenceType.lookup( state );
      } // if.
      // m_matchState keeps the state that was used, refinements included, for getMatchState until
      // resetMatchState drops it.
      m_diffType = newDiffType;
      m_matchState = state;
   }

   /** Reset the m_matchState. */
   void resetMatchState() {
      m_matchState = null;
   }

   /** Return the transient MatchState used to derive the difference type. */
   MatchState getMatchState() {
      return m_matchState;
   }

   /** Return true if the state was updated for a floating target child share. */
   private boolean checkForFloatingTargetShares( MatchState state ) {
      // Returns true only when state was changed in a way that needs a fresh lookup; the caller
      // then looks the type up again.
      if( !m_session.getOptions().getFixFloatingChildShares() )
         return false;
      else if( m_source == null || m_target == null )
         return false;
      // The item is deleted, so there is nothing to be evaluated.
      else if( m_target.isDeleted() )
         return false;
      else {
         // Only derived shares are considered.
         try {
            Property states = m_target.getType().getProperties().find( "ShareState" );
            // A target that is not a derived share is marked as no child share of the source, and
            // false is returned. A type without ShareState goes on to the floating check.
            if( m_target.getIntegerValue( states ) != ViewMember.ShareState.DERIVED_SHARE.getID() ) {
               state.setTargetChildShareOfSource( false );
               return false;
            } // if.
         } // try.
         catch( NoSuchPropertyException ex ) {
            // The type has no share state property.
         } // catch.

         boolean isFloating = isTargetFloating();
         state.setTargetIsFloating( isFloating );

         if( !isFloating )
            return false;
         else {
            // m_itemReferences may be null here; isChildShareOf then fetches the source's shares
            // itself.
            state.setTargetChildShareOfSource( isChildShareOf( m_target, m_source, m_itemReferences ) );
         } // else.
      } // else.

      return true;
   } // checkForFloatingTargetShares.

   /** Return true if the target is currently floating in the target view. */
   private boolean isTargetFloating() {
      if( m_target == null )
         return false;
      else {
         Item t = m_session.resolveToCurrentTarget( m_target, null );
         // The object cannot be located within the view, so it is treated as floating.
         if( t != null )
            return isFloating( t, m_target );
         else
            return true;
      } // if.
   } // isTargetFloating.

   /** Return true if the source is currently floating, looked up in the source tip if needed. */
   private boolean isSourceFloating() {
      Item source = m_source;
      if( source == null )
         return false;
      // A source from a non-tip configuration is judged by its tip counterpart, found by item ID.
      // If that is absent the source counts as not floating, unlike the target, which then counts
      // as floating.
      if( !source.getView().getConfiguration().isTip() )
         source = m_session.getSourceTipConfig().findItem( source.getType(), source.getItemID() );
      if( source != null )
         return isFloating( source, m_source );
      else
         return false;
   } // isSourceFloating.

   /** Return true if the item is actually floating.  The revision is optional. */
   private static boolean isFloating( Item item, Item revision ) {
      Type itemt = item.getType();
      try {
         // An unset configuration time means the item floats.
         Property pid = itemt.getProperties().find( "ConfigurationTime" );
         // A cached value is used only when it is populated, the item's first and then the
         // revision's. A null value falls through to the next check.
         if( item.getCache().isPopulated( new PropertyCollection( pid ) ) ) {
            DateTime configTime = item.getDateTimeValue( pid );
            if( configTime != null )
               return configTime.equals( DateTimeProperty.VALUE_NOT_SET );
         } // if

         // Alternatively, the revision may have the value populated.
         if( revision != null && revision.getCache().isPopulated( new PropertyCollection( pid ) ) ) {
            DateTime configTime = revision.getDateTimeValue( pid );
            if( configTime != null )
               return configTime.equals( DateTimeProperty.VALUE_NOT_SET );
         } // if
      } // try.
      catch( NoSuchPropertyException exc1 ) {
         // ignore the exception.
      } // catch.
      // Without a usable ConfigurationTime, the item floats when its configuration is at tip.
      return item.getBehavior().getConfiguration().isTip();
   } // isFloating.

   /**
    * Return true if <code>o</code> is a child share of the share of <code>root</code>.
    */
   private static boolean isChildShareOf( Item o, Item root, Share[] itemReferences ) {
      Item d = o;
      if( d.isDeleted() || root.isDeleted() )
         return false;
      else if( d.getRootObjectID() != root.getRootObjectID() )
         return false;
      else {
         if( itemReferences == null )
            itemReferences = root.getAllShares();
         // root's share is found among the references by view, VMID and object ID. Without it, or
         // without child shares, the result is false.
         Share itemRef = findReference( root, itemReferences );

         if( itemRef == null )
            return false;
         Share[] dReferences = null;
         try {
            // getChildShares may throw IllegalStateException; dReferences then stays null and
            // findReference returns null.
            dReferences = itemRef.getChildShares();
         }
         catch( IllegalStateException exc ) {
         }

         return findReference( d, dReferences ) != null;
      } // else.
   } // isChildShareOf.

   /** Return the share that identifies the item within its view. */
   private static Share findReference( Item itemToFind, final Share[] inArray ) {
      if( inArray != null ) {
         for( int i = 0; i < inArray.length; ++i ) {
            Share ref = inArray[ i ];
            if( itemToFind.getView().equals( ref.getView() ) ) {
               // The share's VMID is compared with the item's item ID, so for a view member these
               // two must be the same number.
               if( ref.getVMID() == itemToFind.getItemID() && ref.getObjectID() == itemToFind.getObjectID() )
                  return ref;
            } // if.
         } // for i.
      } // if.

      return null;
   } // findReference().

   /**
    * Set the move fields for source and target by determining which of them moved last.
    * @param determineMoves If false, nothing is done.
    */
   private void determineLatestMove( final boolean determineMoves ) {
      if( determineMoves ) {
         ViewMemberRevision[] sourceRevs = getViewMemberRevisions( true, m_source );
         ViewMemberRevision[] targetRevs = getViewMemberRevisions( false, m_target );

         // Detect a source that floated up through its parent folders to the target's parent.
         if( targetRevs.length > 0 && targetRevs[ 0 ].getParentItemID() != m_source.getItemID() && targetRevs[ 0 ].getParentItemID() != -1 ) {
            m_session.getSourceTipConfig().findFolder( -1 );
            // The source's parent comes from the source tip, and the target parent's history is
            // walked only if that parent floats.
            Folder sourceParentTip = m_session.getSourceTipConfig().findFolder( m_source.getParentFolder().getID() );
            if( sourceParentTip != null && isFloating( sourceParentTip, null ) ) {
               ViewMemberRevision[] targetParentRevs = m_session.getSourceTipConfig().getDisembodiedItem( m_session.getServer().getTypes().FOLDER, targetRevs[ 0 ].getParentItemID() ).getViewMemberRevisions();
               // This needs at least two revisions of the target's parent, and the first must lie
               // in a view other than the source's.
               if( targetParentRevs.length >= 2 && targetParentRevs[ 0 ].getView() != null && targetParentRevs[ 0 ].getView().getID() != m_source.getView().getViewID() ) {
                  Folder sourceParentItem2 = (Folder)m_session.getSourceTipConfig().getDisembodiedItem( m_source.getParentFolder().getType(), m_source.getParentFolder().getItemID() );
                  ViewMemberRevision[] sourceParentRevs2 = sourceParentItem2 != null ? sourceParentItem2.getViewMemberRevisions() : new ViewMemberRevision[ 0 ];

                  // A hit means the source floated up through its parents into the target's parent
                  // folder. Only the source then counts as moved, and the rest is skipped.
                  if( floatedUp( sourceParentRevs2, targetParentRevs ) ) {
                     m_bSourceMoved = true;
                     m_bTargetMoved = false;
                     return;
                  } // if.
               } // if.
            } // if.
         } // if.

         // If one side's revisions all share one folder, the other side counts as moved, unless
         // both have exactly one revision. For example, one source revision and three target
         // revisions mark the target as moved.
         if( ( neverMoved(sourceRevs) ) && ( sourceRevs.length != 1 || targetRevs.length != 1 ) ) {
            m_bSourceMoved = false;
            m_bTargetMoved = true;
         } // if
         else if( ( neverMoved(targetRevs) ) && ( sourceRevs.length != 1 || targetRevs.length != 1 ) ) {
            m_bSourceMoved = true;
            m_bTargetMoved = false;
         } // else if
         else {
            DateTime srcWhen = whenMovedToFolder( m_source, sourceRevs );
            DateTime tgtWhen = whenMovedToFolder( m_target, targetRevs );
            // Equal times mark both as moved; a null time leaves both flags as they were.
            if( srcWhen != null && tgtWhen != null ) {
               int i = srcWhen.compareTo( tgtWhen );
               m_bSourceMoved = i >= 0;
               m_bTargetMoved = i <= 0;
            } // if
         } // else
      } // if
   } // determineLatestMove().

   private boolean floatedUp( ViewMemberRevision[] parentRevisions, ViewMemberRevision[] itemRevisions ) {
      // A recursive walk up the parent chain. It stops at a parent with no revisions or at the
      // root (parent ID -1), and gives true when a parent's parent equals the folder of the item's
      // first revision.
      if( parentRevisions.length == 0 )
         return false;
      if( parentRevisions[0].getParentItemID() == -1 )
         return false;
      if( parentRevisions[0].getParentItemID() == itemRevisions[0].getParentFolderItemID() )
         return true;
      return floatedUp( m_session.getSourceTipConfig().getDisembodiedItem( m_session.getServer().getTypes().FOLDER, parentRevisions[0].getParentItemID() ).getViewMemberRevisions(), itemRevisions );
   }

   private DateTime whenMovedToFolder( final Item item, final ViewMemberRevision[] revs ) {
      // Returns the time of the last revision in the item's current folder and view
      // before the first revision in a different folder, or null if there is none.
      DateTime rc = null;
      int findMe = item.getParentFolder().getItemID();
      DateTime t;

      // rc tracks the latest matching entry, and the first non-matching entry after a match ends
      // the walk. With folders 7, 7, 5, 7 and current folder 7, the time of the second entry is
      // returned.
      for( int i = 0; i < revs.length; ++i ) {
         ViewMemberRevision vmr = revs[ i ];
         if( vmr.getParentFolderItemID() == findMe && vmr.getView().getID() == item.getView().getID() )
            rc = vmr.getTime();
         else if( rc != null ) {
            t = rc;
            return t;
         } // if
      } // for

      return rc;
   } // whenMovedToFolder().

   /** Set whether source and target moved since their merge point ascendants. */
   private void determineMovesForMergePoints( final boolean determineMoves ) {
      if( determineMoves ) {
         m_bSourceMoved = isMoved( true, m_source, m_sourceAscendant );
         m_bTargetMoved = isMoved( false, m_target, m_targetAscendant );
      }
   }

   /**
    * Return if the <code>item</code> has been moved since the common <code>ascendant</code>.<p>If not found, return
    * <code>false</code>.</p>
    * @param source True for the source item.
    * @param item The possible post-moved item.
    * @param ascendant The possible pre-moved item.
    * @return <code>true</code> if the <code>item</code> has been moved and <code>false</code> otherwise.
    */
   private boolean isMoved( final boolean source, final Item item, final Item ascendant ) {
      // These two cannot be NULL in the merge context.
      if( ascendant == null )
         Assert.internalError( "MergeData.isMoved(), ascendant=null" );
      if( item == null )
         Assert.internalError( "MergeData.isMoved(), item=null" );

      ViewMemberRevision[] viewMemberRevisions = getViewMemberRevisions( source, item );

      if ( neverMoved(viewMemberRevisions) )
         return false;

      int findMe = item.getParentFolder().getItemID();
      DateTime ascendantDate = ascendant.getModifiedTime();
      ViewMemberRevision foundRev = null;
      int n = 0;

      // Only the leading run of revisions in the current folder and view is read. foundRev ends on
      // the run's last entry, whose time must be after the ascendant's modified time; a first
      // entry elsewhere gives false.
      for( int i = 0; i < viewMemberRevisions.length; ++i ) {
         ViewMemberRevision vmr = viewMemberRevisions[ i ];
         if( vmr.getParentFolderItemID() == findMe && vmr.getView().getID() == item.getView().getID() )
            foundRev = vmr;
         else
            break;
      } // for i.

      if( foundRev == null )
         return false;
      return foundRev.getTime().compareTo( ascendantDate ) > 0;
   }

   /** Return true if all revisions are in the same parent folder. */
   private boolean neverMoved( final ViewMemberRevision[] viewmemberRevs ) {
      // Zero or one revision counts as never moved.
      if( viewmemberRevs.length < 2 )
         return true;
      int n = viewmemberRevs[ 0 ].getParentFolderItemID();
      
      for( int i = 1; i < viewmemberRevs.length; ++i )
         if( n != viewmemberRevs[ i ].getParentFolderItemID() )
            return false;

      return true;
   }
   
   /** Return the view member revisions of the item, cached for source and target. */
   private ViewMemberRevision[] getViewMemberRevisions( final boolean source, final Item item ) {
      ViewMemberRevision[] viewmembers;

      // Cached per side, so once a side is set the item argument is ignored. An item missing from
      // the tip gives an empty array that is not cached, so the lookup is repeated next time.
      if( source && m_sourceRevisions != null )
         return m_sourceRevisions;

      if( !source && m_targetRevisions != null )
         return m_targetRevisions;

      // A non-tip item is looked up by item ID in the tip configuration of the source compare view
      // if the view IDs match, otherwise in the target tip.
      if( item.getView().getConfiguration().isTip() ) {
         viewmembers = item.getViewMemberRevisions();
         if( source )
            m_sourceRevisions = viewmembers;
         else
            m_targetRevisions = viewmembers;
      } // if.
      else {
         // Get the item from the tip configuration of its view.
         Item i = ( item.getView().getViewID() == m_session.getSourceViewForCompare().getViewID() ? m_session.getSourceTipConfig() : m_session.getTargetTipConfig()).findItem( m_type, item.getItemID() );
         if( i != null ) {
            viewmembers = i.getViewMemberRevisions();
            if( source )
               m_sourceRevisions = viewmembers;
            else
               m_targetRevisions = viewmembers;
         } // if.
         // Cannot be found in the tip.
         else
            viewmembers = new ViewMemberRevision[ 0 ];
      } // else.

      return viewmembers;
   } // getViewMemberRevisions.

   /** Compute the ascendants. */
   private void getCommonAscendants( final boolean determineMoves ) {
      // Both items are needed.
      if( m_source == null || m_target == null )
         return;

      if( !m_source.getType().equals( m_target.getType() ) )
         Assert.internalError( "MergeData.getCommonAscendants(); source=" + m_source.getType().getName() + ", target=" + m_target.getType().getName() );

      // The order matters: change objects first, then merge points without the default fallback,
      // then the defaults. getAncestorsFromMergePoints may leave one ascendant set when it returns
      // false, and the default path can keep it.
      if( !getAncestorsFromChangeObjects( determineMoves ) ) {
         if( !getAncestorsFromMergePoints( determineMoves, false ) )
            getDefaultAncestors( determineMoves );
      } // if
   } // getCommonAscendants()

   /** Determine the ascendants from change objects; returns false if none apply. */
   private boolean getAncestorsFromChangeObjects( final boolean determineMoves ) {
      // Try the trivial equivalent situation:
      // both items deleted or both present, with
      // identical revisions, are their own ascendants.
      if( !determineMoves && !(m_source.isDeleted() ^ m_target.isDeleted()) && m_source.getRootObjectID() == m_target.getRootObjectID() &&
         m_source.getObjectID() == m_target.getObjectID() && m_source.getRevisionNumber() == m_target.getRevisionNumber() ) {
         // Applies only without move detection: equal root, object and revision, with the same
         // deleted state, make each item its own ascendant with nothing changed.
         m_sourceAscendant = m_source;
         m_targetAscendant = m_target;
         m_bSourceChanged = false;
         m_bTargetChanged = false;
         m_bSourceMoved = false;
         m_bTargetMoved = false;
         return true;
      } // if
      // The same view member has no change objects between source and target.
      else if( m_source.getVMID() == m_target.getVMID() )
         return false;
      else {
         // Only the first change found sets the ascendants; all the changes are scanned later for
         // the source's own revision.
         ChangeCollection changes = m_session.findChange( m_source, m_target );
         if( changes.size() == 0 )
            return false;

         // Use the first change.
         Change c = (Change)changes.get( 0 );

         // Resolve the linked revisions.
         m_sourceAscendant = resolve( c.getSourceLink(), m_source, true );
         m_targetAscendant = resolve( c.getTargetLink(), m_target, false );

         // If the items are on the same branch, the older one may be a later common ancestor.
         if( m_source.getObjectID() == m_target.getObjectID() ) {
            // On one branch, the lower of source and target replaces a change-link ascendant that
            // has a lower revision number than it.
            Item o = getCommonAncestorSameBranch();
            if( m_sourceAscendant != null && o.getRevisionNumber() > m_sourceAscendant.getRevisionNumber() )
               m_sourceAscendant = o;
            if( m_targetAscendant != null && o.getRevisionNumber() > m_targetAscendant.getRevisionNumber() )
               m_targetAscendant = o;
         } // if

         // Check to see if we are changed; both of these
         // necessarily identify the same server item,
         // but versions may vary.
         m_bSourceChanged = m_sourceAscendant != null ? m_source.getViewVersion() != m_sourceAscendant.getViewVersion() : false;
         // Example: the source changed since its ascendant, but the target is newer and a change
         // was logged from exactly this source revision, so the source counts as unchanged.
         if( m_bSourceChanged && m_target.getModifiedTime().isAfter( m_source.getModifiedTime() ) ) {
            // If a change was logged from the current source revision, the source is not changed.
            Change[] cArray = (Change[])changes.toArray( new Change[ 0 ] );
            for( int i = 0; i < cArray.length; ++i )
               if( cArray[ i ].getSourceLink().getDotNotation().equals( m_source.getDotNotation() ) ) {
                  m_bSourceChanged = false;
                  break;
               } // if
         } // if

         m_bTargetChanged = m_targetAscendant != null ? m_target.getViewVersion() != m_targetAscendant.getViewVersion() : false;

         // Compare the change's link timestamps with the item's folder history.
         if( determineMoves ) {
            // Moves are judged from the change link times against the folder history, not from the
            // ascendants.
            m_bSourceMoved = isMoved( c.getSourceLink(), getViewMemberRevisions( true, m_source ) );
            m_bTargetMoved = isMoved( c.getTargetLink(), getViewMemberRevisions( false, m_target ) );
         } // if.
      } // else

      // Returns true even when an ascendant could not be resolved; that side's changed flag is
      // then false.
      return true;
   } // getAncestorsFromChangeObjects

   /** Determine default ascendants, changes and moves. */
   private void getDefaultAncestors( final boolean determineMoves ) {
      // This is skipped only when both ascendants are already known. Unrelated items return early,
      // without change or move checks.
      if( m_sourceAscendant == null || m_targetAscendant == null ) {
         // Unrelated items have no common ancestor.
         if( m_source.getRootObjectID() != m_target.getRootObjectID() ) {
            getAncestorsForUnrelatedItems();
            return;
         } // if

         getDefaultAncestors();
      } // if

      // Check to see if we are changed; both of these necessarily identify the same server item, versions may vary.
      getDefaultChanges();

      if( determineMoves ) {
         // Needs both ascendants, and getDefaultChanges has just replaced any null one with the
         // item itself.
         m_bSourceMoved = isMoved( m_sourceAscendant.getModifiedTime(), getViewMemberRevisions( true, m_source ) );
         m_bTargetMoved = isMoved( m_targetAscendant.getModifiedTime(), getViewMemberRevisions( false, m_target ) );
      }

      // If neither moved since the ascendants, determine which moved last.
      if( determineMoves && !m_bSourceMoved && !m_bTargetMoved ) {
         determineLatestMove( determineMoves );
      } // if
   } // getDefaultAncestors().

   /** Each unrelated item is its own ascendant; both count as changed unless their content is the same. */
   private void getAncestorsForUnrelatedItems() {
      m_sourceAscendant = m_source;
      // Check for both identical content and properties.
      m_bSourceChanged = !getItemsHaveSameContent( m_session, m_source, m_target, m_session.getOptions() );
      m_bSourceMoved = false;

      m_targetAscendant = m_target;
      m_bTargetChanged = m_bSourceChanged;
      m_bTargetMoved = false;

      // Read by isDifference, compareFileContents and collectMergeProperties.
      m_bUnrelatedItems = true;
   }

   /** Resolve the linked revision of the item, by version and then by time. */
   private Item resolve( LinkValue link, Item s, boolean sourceOrTarget ) {
      // A deleted item has no revision to resolve, so its ascendant is null and that side counts
      // as unchanged.
      if( s.isDeleted() )
         return null;

      Item rc = resolveByVersion( link, s, sourceOrTarget );
      if( rc != null )
         return rc;

      rc = resolveByTime( link, s, sourceOrTarget );
      return rc;
   } // resolve().

   private Item resolveByVersion( LinkValue link, Item s, boolean sourceOrTarget ) {
      DotNotation dn = link.getDotNotation();
      // A link without a dot notation falls through to resolveByTime.
      if( dn == null )
         return null;
      if( dn.equals( s.getDotNotation() ) )
         return s;

      // Search the history for the revision with this dot notation.
      Object[] hist = sourceOrTarget ? getSourceHistory() : getTargetHistory();

      for( int i = 0; i < hist.length; ++i )
         if( dn.equals( ((Item)hist[ i ]).getDotNotation() ) )
            return (Item)hist[ i ];

      return null;
   } // resolveByVersion().

   /**
    * Return the first revision (the item itself or one from its history) that is not newer than the link's timestamp.
    * @param link The change link.
    * @param s The item.
    * @param sourceOrTarget True for the source history, false for the target history.
    */
   private Item resolveByTime( LinkValue link, Item s, boolean sourceOrTarget ) {
      DateTime dt = link.getTimeStamp();
      // A link time at or after the item's own modified time resolves to the item. Otherwise the
      // first history entry at or before the link time is used, or the item itself when there is
      // none.
      if( dt.compareTo( s.getModifiedTime() ) >= 0 )
         return s;

      Object[] hist = sourceOrTarget ? getSourceHistory() : getTargetHistory();

      for( int i = 0; i < hist.length; ++i )
         if( dt.compareTo( ((Item)hist[ i ]).getModifiedTime() ) >= 0 )
            return (Item)hist[ i ];

      // Nothing older was found.
      return s;
   } // resolveByTime().

   /**
    * Compare the timestamp of the change link with the times in the view member revisions for the item.
    * @param link The change link with the timestamp.
    * @param vmr Where the item lived over time.
    */
   private boolean isMoved( LinkValue link, ViewMemberRevision[] vmr ) {
      return isMoved( link.getTimeStamp(), vmr );
   } // isMoved().

   /*
    * Return true if the parent folder changed in the revisions newer than the given time.
    *
    * @param moved The timestamp.
    * @param vmr Where the item lived over time.
    */
   private boolean isMoved( DateTime moved, ViewMemberRevision[] vmr ) {
      // Example with entries in this order: folders 7, 7, 5 at times 30, 20, 10. moved = 15
      // reaches the entry in folder 5 first and gives true; moved = 25 stops at time 20 and gives
      // false.
      int ff = -1;
      for( int i = 0; i < vmr.length; ++i ) {
         int fc = vmr[ i ].getParentFolderItemID();
         if( i > 0 && fc != ff )
            return true;
         ff = fc;

         if( moved.compareTo( vmr[ i ].getTime() ) >= 0 )
            return false;
      } // for i.

      return false;
   } // isMoved().

   /**
    * Attempt to use any merge points to set the ascendants.
    *
    * @return Return true if the ascendants were set.
    */
   private boolean getAncestorsFromMergePoints( final boolean determineMoves, final boolean allowDefault ) {
      // Related items only. Different root objects are handled as unrelated, and that path returns
      // true whatever allowDefault is.
      if( m_source.getRootObjectID() == m_target.getRootObjectID() ) {
         int sOID = m_source.getObjectID();
         int sRev = m_source.getRevisionNumber();
         int tOID = m_target.getObjectID();
         int tRev = m_target.getRevisionNumber();

         // For the same revision with allowDefault false, this returns false and leaves the work
         // to getDefaultAncestors.
         if( sOID == tOID && sRev == tRev ) {
            if( !allowDefault )
               return false;
            m_sourceAscendant = m_source;
            m_targetAscendant = m_target;

            m_bSourceChanged = false;
            m_bTargetChanged = false;

            determineLatestMove( determineMoves );
         } // if
         else if( m_source.getType().isBranchable() && !m_options.getIgnoreMergePoints() && sOID != tOID ) {
            // If we can find a merge point, use it to obtain the ascendants.
            MergePoint merge = m_target.resolveMergePoint( m_source );
            if( merge != null && merge.getSource().getObjectID() == merge.getTarget().getObjectID() && !allowDefault )
               return false;
            if( merge != null ) {
               MergePoint.Revision sRevision = merge.getSource();
               int sourceOID = sRevision.getObjectID();
               int sourceRevisionNumber = sRevision.getRevisionNumber();
               // A side counts as changed when its current object or revision differs from the
               // merge point's revision on that side.
               m_bSourceChanged = sourceOID != sOID || sourceRevisionNumber != sRev;

               MergePoint.Revision tRevision = merge.getTarget();
               int targetOID = tRevision.getObjectID();
               int targetRevisionNumber = tRevision.getRevisionNumber();
               m_bTargetChanged = targetOID != tOID || targetRevisionNumber != tRev;

               // Either may be null when the revision is not in the history, which leads to the
               // fallback below.
               m_sourceAscendant = getItemAscendantForMergePoint( m_source, true, sourceOID, sourceRevisionNumber );
               m_targetAscendant = getItemAscendantForMergePoint( m_target, false, targetOID, targetRevisionNumber );

               // Moves are checked only when neither item is deleted.
               if( !m_source.isDeleted() && !m_target.isDeleted() )
                  determineMovesForMergePoints( determineMoves );
            } // if
         } // else if

         // Fall back to the default ancestors.
         if( m_sourceAscendant == null || m_targetAscendant == null ) {
            if( !allowDefault )
               return false;
            getDefaultAncestors();
            getDefaultChanges();
            determineLatestMove( determineMoves );
         } // if
      } // if
      else
         // This cannot use any merge point.
         getAncestorsForUnrelatedItems();

      return true;
   }

   /** Determine the default common ancestors. */
   private void getDefaultAncestors() {
      // If the items are on the same branch, the older one is the common ancestor.
      if( m_source.getObjectID() == m_target.getObjectID() ) {
         m_sourceAscendant = getCommonAncestorSameBranch();
         m_targetAscendant = m_sourceAscendant;
      } // if
      else {
         // A deleted item in a label-based configuration leaves both ascendants null;
         // getDefaultChanges then makes each item its own ascendant.
         boolean atl = m_target.isDeleted() && ItemComparer.isLabelBased( m_target.getView().getConfiguration() );
         boolean stl = m_source.isDeleted() && ItemComparer.isLabelBased( m_source.getView().getConfiguration() );

         // Deleted items in label based configurations have no common ancestors.
         if( !atl && !stl ) {
            // Find the common ancestors.
            if( m_sourceAscendant == null )
               m_sourceAscendant = m_session.getCommonAncestor( m_source, m_target, getSourceHistory(), getTargetHistory() );

            if( m_targetAscendant == null )
               m_targetAscendant = m_session.getCommonAncestor( m_target, m_source, getTargetHistory(), getSourceHistory() );
         } // if.
      } // else
   }

   /** On the same branch, the common ancestor is the one with the lowest revision number. */
   private Item getCommonAncestorSameBranch() {
      // On equal revision numbers m_source is returned.
      return (m_target.getRevisionNumber() < m_source.getRevisionNumber()) ? m_target : m_source;
   }

   /** Check to see if we are changed; both of these necessarily identify the same server item, versions may vary. */
   private void getDefaultChanges() {
      // Changed means a view version different from the ascendant's.
      if( m_sourceAscendant != null )
         m_bSourceChanged = m_source.getViewVersion() != m_sourceAscendant.getViewVersion();
      else {
         // In this case we are not changed.
         m_sourceAscendant = m_source;
         m_bSourceChanged = false;
      } // else

      if( m_targetAscendant != null )
         m_bTargetChanged = m_target.getViewVersion() != m_targetAscendant.getViewVersion();
      else {
         // In this case we are not changed.
         m_targetAscendant = m_target;
         m_bTargetChanged = false;
      } // else
   }

   /** Return the <code>m_sourceHistory</code>, loading it and populating its properties. */
   private Object[] getSourceHistory() {
      if( m_sourceHistory == null )
         m_sourceHistory = getHistory( m_source );
      // Ensure the required values are in the cache.
      ViewMemberCollection vmc = new ViewMemberCollection();
      vmc.addAll( m_sourceHistory );
      // Properties are populated on every call, even for a cached history; deleted sources are
      // skipped.
      if( !m_source.isDeleted() )
         vmc.getCache().populate( m_session.propertiesFor( m_source.getType(), m_session.getOptions(), false, false, false ) );

      return m_sourceHistory;
   }

   /** Return the <code>m_targetHistory</code>, loading it and populating its properties. */
   private Object[] getTargetHistory() {
      if( m_targetHistory == null )
         m_targetHistory = getHistory( m_target );
      // Ensure the required values are in the cache.
      ViewMemberCollection vmc = new ViewMemberCollection();
      vmc.addAll( m_targetHistory );
      if( !m_target.isDeleted() )
         vmc.getCache().populate( m_session.propertiesFor( m_target.getType(), m_session.getOptions(), false, false, false ) );

      return m_targetHistory;
   }

   /** Get the history of the item and put into cache. */
   private Item[] getHistory( final Item item ) {
      Item[] rc;

      try {
         ViewMemberCollection vmiHistory = item.getHistory();
         // Get the historical items.
         rc = (Item[])vmiHistory.toArray( new Item[ vmiHistory.size() ] );
      } // try.
      catch( ServerException exc ) {
         // Server failures are rethrown with the item's name, folder path and view type in the
         // message.
         throw m_session.nwSDKRE( "WRAP_SERVER_EXCEPTION_FMT", Res.formatKey( "WRAP_SERVER_EXCEPTION_FMT", new String[] {
            item.getDisplayName(), item.getParentFolderHierarchy(), m_session.getViewType( item ), Res.getString( "FAILED_ITEM_HISTORY" ),
            exc.getMessage() } ), exc );
      } // catch
      // Ensure the required values are in the cache.
      ViewMemberCollection vmc = new ViewMemberCollection( rc );
      vmc.getCache().populate( m_session.propertiesFor( item.getType(), m_session.getOptions(), false, false, false ) );
      return rc;
   }

   /**
    * Find the revision of the item with the given OID and revision number, either the item itself or one from its
    * history; returns null if none is found.
    */
   private Item getItemAscendantForMergePoint( final Item item, final boolean sourceorTarget, final int oid, final int rev ) {
      Item rc = null;

      if( item.getObjectID() == oid && item.getRevisionNumber() == rev )
         rc = item;
      else {
         // A deleted item in a label-based configuration has no ascendant.
         if( ItemComparer.isLabelBased( item.getView().getConfiguration() ) && item.isDeleted() )
            return null;

         Object[] history = sourceorTarget ? getSourceHistory() : getTargetHistory();

         for( int i = 0; i < history.length; ++i ) {
            Item p = (Item)history[ i ];
            // The first matching history entry is kept, and later matches are ignored.
            if( rc == null && p.getObjectID() == oid && p.getRevisionNumber() == rev )
               rc = p;
         } // for.
      } // else.

      return rc;
   }

   /**
    * Mark whether the file contents have been manually merged.
    *
    * @param manuallyMerged The flag.
    */
   void setContentManuallyMerged( final boolean manuallyMerged ) {
      m_bContentManuallyMerged = manuallyMerged;
   }

   /** Marks a conflict as detected. */
   private void setConflictDetected() {
      m_bConflictDetected = true;
   }

   /** Return true if both items have the same type, file content and mergeable property values. */
   static boolean getItemsHaveSameContent( final Session session, final Item sourceItem, final Item targetItem, final Options options ) {
      if( sourceItem == null || targetItem == null )
         return false;
      
      Type type = sourceItem.getType();
      // Types are compared by identity.
      if( type != targetItem.getType() )
         return false;

      if( type instanceof File.Type ) {
         File sfile = (File)sourceItem;
         File tfile = (File)targetItem;
            
         // Size is checked first, since a size difference already settles the answer.
         if( sfile.getSize() != tfile.getSize() )
            return false;

         if( !sfile.getMD5().equals( tfile.getMD5() ) )
            return false;
      } // if.

      Object[] array = type.getProperties().toArray();
      for( int i = 0; i < array.length; ++i ) {
         Property tprop = (Property)array[ i ];
         // Only mergeable properties count here; properties excluded from merge are judged by
         // getSomeChangedPropertiesExcludedFromMerge.
         if( options.isMergeable( tprop ) ) {
            Object sval = session.getDefaultValue( sourceItem, tprop );
            Object tval = session.getDefaultValue( targetItem, tprop );
            if( !Property.areValuesEqual( sval, tval ) )
               return false;
         } // if.
      } // for i.
      
      return true;
   } // getItemsHaveSameContent().

   /** Return true if some property excluded from merge has different values in the two items. */
   static boolean getSomeChangedPropertiesExcludedFromMerge( final Session session, final Item sourceItem, final Item targetItem, final Options options ) {
      if( sourceItem == null || targetItem == null )
         return false;
      
      Type type = sourceItem.getType();
      if( type != targetItem.getType() )
         return false;

      Object[] array = type.getProperties().toArray();
      for( int i = 0; i < array.length; ++i ) {
         Property tprop = (Property)array[ i ];
         // This mirrors getItemsHaveSameContent over the excluded properties; null items or
         // different types give false.
         if( options.isExcludedFromMerge( tprop ) ) {
            Object sval = session.getDefaultValue( sourceItem, tprop );
            Object tval = session.getDefaultValue( targetItem, tprop );
            if( !Property.areValuesEqual( sval, tval ) )
               return true;
         } // if.
      } // for i.
      
      return false;
   } // getSomeChangedPropertiesExcludedFromMerge().

} // class MergeData.
