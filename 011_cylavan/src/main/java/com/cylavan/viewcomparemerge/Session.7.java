package com.cylavan.viewcomparemerge;
import com.cylavan.ChangeSession;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.TypeCollection;
import com.cylavan.View;
import com.cylavan.ViewMemberCollection;
import com.cylavan.util.Assert;
import com.cylavan.util.Base64;
import com.cylavan.util.Encoding;
import com.cylavan.xml.XMLDocument;
import com.cylavan.xml.XMLElement;
import com.cylavan.xml.XMLException;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Merge or compare session between a source and a target view, holding the differences, locks and
 * repository contents. It is persisted as a zip archive whose first entry, named "xml", holds the
 * session XML.
 */
public final class Session extends ChangeSession {
	// Revision number indicating the current version of the
	// xml format of the file persisted to disk.
	private static int m_sessionRevisionNumber = 3;

	// The type of session.
	private MergeType        m_mergeType;

	// The source view.
	private View             m_source;

	// The target view.
	private View             m_target;

	// Options.
	private Options          m_options;

	// Vector that holds the differences.
	private Vector           m_diffs;

	// View used for merge preview.
	private View             m_mergePreview;

	// Root directory for the session.
	private String           m_sessionRootDirName;

	// A repository that saves file contents.
	private Repository       m_repository;

	// The scope of the session.
	private Scope            m_scope;

	// Source locks.
	private Hashtable        m_sourceLocks;

	// Destination locks.
	private Hashtable        m_targetLocks;

	// Application specific object.
	private Object           m_applicationObject;

	// Progress object.
	private Progress         m_progress;

	// Whether the session has been persisted.
	private transient boolean m_isPersisted;

	// Indicates a dirty session.
	private transient boolean m_isDirty;

	// Sets the verbosity of the merge preview.
	private boolean m_isVerbosePreview;

	// The Server used by the session.
	private Server m_server;

	// The Session state.
	private State m_sessionState;

	// Default comment for checkins and markins of items.
	private String m_defaultComment;
    
    // user specified viewlabel on pre-commit/post-commit.
    private String m_preCommitViewLabelName;
    private String m_postCommitViewLabelName;
    
    // user specified revision label on pre-commit/post-commit.
    private String m_preCommitRevisionLabelName;
    private String m_postCommitRevisionLabelName;
        
    // indicates whether the label feature is enabled for
    // pre-commit/post-commit.
    private boolean m_isPreCommitViewLabelEnabled;
    private boolean m_isPostCommitViewLabelEnabled;
    private boolean m_isPreCommitRevisionLabelEnabled;
    private boolean m_isPostCommitRevisionLabelEnabled;

	// Hashtable to address matches, which are potentially ambiguous.
	transient Hashtable m_ambiguousMatches;

	/**
	 * Outside the CONNECTED, COMPARED and COMMITTED states this returns an empty array, never
	 * null.
	 */
	public ItemDifference[] getDifferences() {
		if (m_sessionState.equals(State.CONNECTED) ||
			m_sessionState.equals(State.COMPARED)  ||
			m_sessionState.equals(State.COMMITTED)) {
			Vector diffs = getItemDifferences();
			return (ItemDifference[])diffs.toArray(new ItemDifference[m_diffs.size()]);
		} else {
			return new ItemDifference[0];
		}
	}

	public Progress getProgress() {
		if(m_progress == null)
			m_progress = new Progress();
		return m_progress;
	}

	/**
	 * Saves the current state of the session to a file.
	 *
	 * @param file File to save the session.
	 * @param transientState If true, the repository contents are saved too, unless the session is committed.
	 *
	 * @exception java.io.IOException
	 */
	public void saveTo(File file, boolean transientState) throws java.io.IOException {
		if(m_sessionState.equals(State.DISCONNECTED))
			throw new java.lang.IllegalStateException(Res.getString("SESSION_DISCONNECTED"));
		if(m_sessionState.equals(State.CLOSED))
			throw new java.lang.IllegalStateException(Res.getString("ERROR_SESSION_CLOSED"));

		// Get the changes saved in the check in custom list.
		Object[] checkinList = getCheckinChanges();

		// Check in changes and differences together are an invalid scenario.
		if (checkinList.length > 0 && getDifferences().length > 0)
			throw new java.lang.IllegalStateException(Res.getString("INVALID_CHECKIN_CHANGE_SESSION"));

		// Set the time stamp of the commit.
		if (checkinList.length > 0)
			m_timestamp = m_commitTimestamp =
				getChangePackage().getCommitTransaction().getTime();

		// A transient save also stores repository contents, so such a session is not marked as
		// persisted.
		m_isPersisted = !transientState;

		ZipOutputStream zos = null;
		Writer xmlOut       = null;

		try {
			zos = new ZipOutputStream(new FileOutputStream(file));
			zos.setMethod(ZipOutputStream.DEFLATED);
			zos.setLevel(Deflater.BEST_COMPRESSION);

			// restoreFrom looks for an entry named exactly "xml". If it is renamed, restore falls
			// back to reading the file as gzip and fails.
			ZipEntry sessionEntry = new ZipEntry("xml");
			zos.putNextEntry(sessionEntry);

			xmlOut =
				new BufferedWriter(new OutputStreamWriter(zos, Encoding.UTF_8.getPlatformName()));
			String mergePreviewRootPrefix = "";

			// do not write the merge preview directory if
			// - it's null, or
			// - it's same as the default directory
			if (m_mergePreview != null &&
				m_mergePreview.getDefaultPath() != null &&
				m_mergePreview.getAlternatePath() != null &&
				!(m_mergePreview.getDefaultPath().equals(m_mergePreview.getAlternatePath())))
			{
				mergePreviewRootPrefix = m_mergePreview.getAlternatePath();
			}

			// A null comment is written as the text "null", so attribute Q always holds Base64
			// data.
			String comment = m_defaultComment;
			if(comment == null)
				comment = "null";


			xmlOut.write(
				"<A" +
				" I=\"" + getRootDirectory() + "\"" +
				" J=\"" + m_mergeType.toInt()  + "\"" +
				" K=\"" + m_target.getProject().getID()  + "\"" +
				" L=\"" + m_target.getID() + "\"" +
				" M=\"" +
				   Double.toString((m_timestamp != null) ? m_timestamp.toOATime() : 0) + "\"" +
				" HH=\"" +
				   Double.toString((m_commitTimestamp != null) ?
					   m_commitTimestamp.toOATime() : 0) + "\"" +
				" N=\"" + getServer().getRepositoryID().getCanonicalFormat() + "\"" +
				" O=\"" + (mergePreviewRootPrefix == null ? "" : mergePreviewRootPrefix) + "\"" +
				" P=\"" + m_sessionRootDirName + "\"" +
				" Q=\"" +
				   MessageFormat.format("{0}", Base64.encode(comment.getBytes())) + "\"" +
                
                // user specified labels for pre/post-commit
                " R=\"" +
                   ((m_preCommitViewLabelName == null) ? "" : Base64.encode(m_preCommitViewLabelName.getBytes())) + "\"" +
                " S=\"" +
                   ((m_postCommitViewLabelName == null) ? "" : Base64.encode(m_postCommitViewLabelName.getBytes())) + "\"" +
                " T=\"" +
                   m_sessionState.getState() + "\"" +
                " U=\"" +
                   new Boolean(m_isVerbosePreview) + "\"" +
                " Y=\"" +
                   new Boolean(m_isPreCommitViewLabelEnabled) + "\"" +
                " Z=\"" +
                   new Boolean(m_isPostCommitViewLabelEnabled) + "\"" +
                " AA=\"" +
                   ((m_preCommitRevisionLabelName == null) ? "" : Base64.encode(m_preCommitRevisionLabelName.getBytes())) + "\"" +
                " BB=\"" +
                   ((m_postCommitRevisionLabelName == null) ? "" : Base64.encode(m_postCommitRevisionLabelName.getBytes())) + "\"" +
                " CC=\"" +
                   new Boolean(m_isPreCommitRevisionLabelEnabled) + "\"" +
                " DD=\"" +
                   new Boolean(m_isPostCommitRevisionLabelEnabled) + "\"" +
	            " EE=\"" +
	               new Boolean(transientState) + "\"" +
                " V=\"" +
                   m_sessionRootDirName + "\"" +
                " EF=\"" +
                   m_sessionRevisionNumber + "\"" +
				">"
			);

			// restoreFrom reads the root's child element named ServerInfo to rebuild the server.
			saveTo(getServer().getServerInfo(), xmlOut);

			xmlOut.write(
				MessageFormat.format(
					"<B C=\"{0}\" D=\"{1}\" >",
					Integer.toString(m_source.getProject().getID()),
					Integer.toString(m_source.getID())));
			saveTo(m_source.getConfiguration(), xmlOut);
			xmlOut.write("</B>");

			// The target configuration is stored only for a compare whose target is not at the
			// tip.
			if (m_mergeType.equals(MergeType.COMPARE) && !m_target.getConfiguration().isTip()) {

				xmlOut.write("<L>");
				saveTo(m_target.getConfiguration(), xmlOut);
				xmlOut.write("</L>");
			}

			// Save the changePackage state.
			saveChangePackage(getChangePackage(), xmlOut);

			// Application object.
			if (m_applicationObject != null &&
				m_applicationObject instanceof Serializable) {
				// Convert the object to a byte array.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos  = new ObjectOutputStream(baos);
				oos.writeObject(m_applicationObject);
				oos.close();
				xmlOut.write(MessageFormat.format(
					"<W X=\"{0}\" />",
					Base64.encode(baos.toByteArray())));
			}

			// Save the options.
			m_options.saveTo(xmlOut, getServer());

			// If there are check in changes, create a scope that restricts the operation to the item types
			// encountered amongst the check in changes.
			if (checkinList.length > 0) {
				// Look up all the types in the source view.
				View srcView = getSourceViewForCompare();
				// FILE and FOLDER are always in scope. The contains check keeps each check-in type
				// from being added twice.
				TypeCollection typeCol = new TypeCollection(m_server.getTypes().FILE);
				typeCol.add(m_server.getTypes().FOLDER);
				for (int i = 0; i < checkinList.length; i++) {
					com.cylavan.Item.Type type = ((CheckinChange) checkinList[i]).getType();
					// Check if the collection already has this type.
					if (!typeCol.contains(type)) {
						typeCol.add(type);
					}
				}
				for (int i = 0; i < typeCol.size(); i++) {
					srcView.findItem((com.cylavan.Item.Type)typeCol.get(i), -1);
				}
				// When check-in changes exist, this type scope replaces any scope set earlier, and
				// that scope is the one saved below.
				m_scope = new ItemTypeScope(typeCol);
			}

			// Save the scope.
			if (m_scope != null) {
				ScopeHelper.save(m_scope, xmlOut);
			}
			
			// Loop through the check in custom list. Create a difference
			// object with the change in each item, and save that in the list.
			for (int i = 0; i < checkinList.length; i++) {
				CheckinChange checkinChange = (CheckinChange) checkinList[i];
				ItemDifference itemDifference = new ItemDifference(this,
											  new MergeData(this,
															checkinChange.getType(),
															checkinChange.getSource(),
															checkinChange.getTarget(),
															checkinChange.getDifferenceType(),
															null));
				// A difference is kept only if at least one of its source and target items is
				// non-null.
				itemDifference.commitThis();
				if (itemDifference.getSourceItem() != null ||
					itemDifference.getTargetItem() != null)
					m_diffs.add(itemDifference);
			}

			// Populate the item differences.
			populateItemDifferences(true, true, true);

			ItemDifference[] diffs = getDifferences();
			for(int i = 0; i < diffs.length; i++) {
				ItemDifference id = diffs[i];
				// If the check in command is invoked, the source item path is
				// the location of the file to be checked in.
				if (getSourceView() == getTargetView() &&
				    !isCommitted() &&
					id.getType() instanceof com.cylavan.File.Type) {
					java.io.File source = new java.io.File(((com.cylavan.File) id.getSourceItem()).getFullName());
					if (source.exists()) {
						m_repository.checkinFrom((com.cylavan.File) id.getSourceItem(), source);
					}
				}
				id.saveTo(xmlOut);
			}

			// The repository gets the same condition as the one that later adds its contents as
			// zip entries.
			m_repository.saveTo(xmlOut, transientState && !m_sessionState.equals(State.COMMITTED));

			// Save the locks now.
			String lockRecord = "<F c=\"{0}\" i=\"{1}\" />";

			xmlOut.write("<E>");

			xmlOut.write("<G>");
			// The type attribute of a source lock is the MergeData.lookupType value for the type
			// name.
			Object [] lockedItems = m_sourceLocks.keySet().toArray();
			for (int i = 0; i < lockedItems.length; i++) {
				com.cylavan.Item item = (com.cylavan.Item) lockedItems[i];
				xmlOut.write(
					MessageFormat.format(
						lockRecord,
						Integer.toString(item.getID()),
						MergeData.lookupType.get(item.getType().getName())));
			}
			xmlOut.write("</G>" );

			xmlOut.write("<H>");
			lockedItems = m_targetLocks.keySet().toArray();
			for (int i = 0; i < lockedItems.length; i++) {
				com.cylavan.Item item = (com.cylavan.Item) lockedItems[i];
				// The type attribute of a target lock is the plain type name.
				xmlOut.write(
					MessageFormat.format(
						lockRecord,
						Integer.toString(item.getID()),
						item.getType().getName()));
			}
			xmlOut.write("</H>" );
            
            xmlOut.write("</E>" );

			// Write potentially ambiguous matches.
			String matchRecord = "<c i=\"{0}\" a=\"{1}\" b=\"{2}\" />";
			xmlOut.write("<GG>");
			// Each record stores the item's type code and ID plus the ID of the item it resolved
			// to.
			Object [] keys = m_ambiguousMatches.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				com.cylavan.Item item = (com.cylavan.Item) keys[i];
				com.cylavan.Item resolvedItem = (com.cylavan.Item) m_ambiguousMatches.get(item);
				xmlOut.write(
					MessageFormat.format(
						matchRecord,
						MergeData.lookupType.get(item.getType().getName()),
						Integer.toString(item.getID()),
						Integer.toString(resolvedItem.getID())));
			}
			xmlOut.write("</GG>");

			xmlOut.write("</A>");

			// The buffered text must be flushed before closeEntry, or it would land after the
			// entry boundary.
			xmlOut.flush();
			zos.closeEntry();

			// Repository contents go into further zip entries. This must come after the "xml"
			// entry is closed.
			if (transientState && !m_sessionState.equals(State.COMMITTED)) {
				m_repository.saveTo(zos, xmlOut);
			}
		} 
		finally {
			// Errors while closing are ignored. m_isDirty is cleared even when writing failed.
			if (xmlOut != null) {
				try {
					xmlOut.close();
				} catch (IOException ex) {}
			}

			if (zos != null) {
				try {
					zos.close();
				} catch (IOException ex) {}
			}
			m_isDirty = false;
		}
	}

	/**
	 * The default save is transient, so repository contents are included.
	 */
	@Override
	protected void saveTo(File fname) throws java.io.IOException {
		saveTo(fname, true);
	}

	/**
	 * Restores a session from a file containing session definition and settings.
	 * This function should be called before a connect() method.
	 *
	 * @param inFile the input file (created by the saveTo(File) method).
	 *
	 * @return the restored Session object
	 *
	 * @exception java.io.IOException
	 */
	public static Session restoreFrom(File inFile) throws IOException {
		// The restored session is marked as persisted.
		return restoreFrom(inFile, true);
	}

	/**
	 * Restores a session from a file containing session definition and settings.
	 * This function should be called before a connect() method.
	 *
	 * @param inFile the input file (created by the saveTo(File) method).
	 * @param isPersisted passed to the restored session as its persisted flag.
	 *
	 * @return the restored Session object
	 *
	 * @exception java.io.IOException
	 */
	public static Session restoreFrom(File inFile, boolean isPersisted) throws IOException {

		InputStream gzi   = null;
		FileInputStream fi  = null;
		ZipFile zfc       = null;
		ServerInfo si     = new ServerInfo();
		XMLDocument xmlDoc    = null;

		boolean isTransient = false;

		try {
			// If this is a path to a zip, get out an input stream for the xml configuration file.
			// If not, open the file as a gzipped stream.
			try {
				// ZipFile throws for a file that is not a zip. The code then tries to read it as
				// gzip.
				zfc = new ZipFile(inFile);
			} catch(IOException ex) {
				// Indicates not a ZIP file.
			}

			ZipEntry ze = null;
			// A zip without an "xml" entry is also read as gzip.
			if (zfc != null)
				ze = zfc.getEntry("xml");

			if (ze != null){
				InputStream zis = zfc.getInputStream(ze);
				gzi = zis;
			} else {
				// Try to get a gzipped input stream
				fi = new FileInputStream(inFile);
				try{
					InputStream bis = new BufferedInputStream(fi, 64*1024);
					// GZIPInputStream reads the header here. A file that is neither zip nor gzip
					// is reported as a session state error.
					gzi = new GZIPInputStream(bis);

				} catch (IOException ex) {
					throw new Session().nwSDKRE("ERROR_SESSION_STATE", Res.getString("ERROR_SESSION_STATE"));
				}
			}

			// Get the Top level xml doc.
			xmlDoc = XMLDocument.build(gzi, false);

			// Get the root record.
			XMLElement rootRec = xmlDoc.getRootElement();
			
			// A missing EF is accepted. A non-numeric EF throws NumberFormatException.
			String revNumStr = rootRec.getAttributeValue("EF");
			
			// If the revision number in the attribute exceeds the
			// class revision number, the file cannot be restored.
			if((revNumStr != null) && (new Integer(revNumStr).intValue() > m_sessionRevisionNumber))
				throw new Session().nwSDKRE("ERROR_SESSION_STATE", Res.getString("ERROR_SESSION_STATE"));
			isTransient =
				new Boolean(rootRec.getAttributeValue("EE")).booleanValue();
			String rootDirAttr =
				rootRec.getAttributeValue("I");
			if (!isTransient && !new File(rootDirAttr).exists()) {
				throw new Session ().nwSDKRE("ERROR_RESTORE_REFERENCE_SESSION_FMT",
					Res.formatKey("ERROR_RESTORE_REFERENCE_SESSION_FMT",
					new Object[] {inFile.getPath(), rootDirAttr}));
			}
			
			// Now restore the server.
			XMLElement root = rootRec.getChild("ServerInfo");
			// A throwaway Session fills si from the XML.
			new Session().restoreFrom(si, root);
		} catch (XMLException ex) {
			throw new Session().nwSDKRE(null, ex.getMessage(), ex);
		} finally {
			if (gzi != null) {
				try {
					gzi.close();
				} catch (IOException e) {}
			}
			// For a transient file, the zip stays open and goes to the new session, because
			// repository contents are stored as further entries in it.
			if (!isTransient && zfc != null) {
				try {
					zfc.close();
				} catch (IOException e) {}
			}
			if (fi != null) {
				try {
					fi.close();
				} catch (IOException e) {}
			}
		}
		
		// xmlDoc was fully built before the input streams were closed.
		return new Session(si, xmlDoc, zfc, isPersisted);
	}

	/**
	 * Resolves the comparison results saved in a file against the provided View object.
	 *
	 * @param view is a View object to resolve the comparison results against.
	 * @param inFile is an input file that has an exported comparison.
	 *
	 * @return an array of ViewMember items resolved against the input view.
	 * Items found in the view whose revision does not match the target
	 * item of the difference are not returned.
	 *
	 * @exception java.io.IOException
	 */
	public static ViewMemberCollection resolve(View view, File inFile)
		throws java.io.IOException
	{
		// Validate arguments
		if (view == null || inFile == null) {
			Assert.nullArgument((view == null ? "View" : "java.io.File"));
		}
		// The temporary session is not persisted. It is always closed and removed in the finally
		// block.
		Session tmpSession = restoreFrom(inFile, false);
		Vector outVec = new Vector();
		try {
			// Connect to the session with the provided view.
			tmpSession.connect(view.getServer(), view, false);
			// Get the differences.
			ItemDifference[] diffs = tmpSession.getDifferences();

			// Loop through the differences.
			for (int i = 0; i < diffs.length; i++) {
				// Determine the action with each item of this item difference.
				ItemDifference iddiff = diffs[i];

				// If the target item is null,
				// or the action is to ignore it, then
				// the current item in the difference should be skipped.
				if (iddiff.getTargetItem() == null ||
					MergeAction.IGNORE.equals(iddiff.getAction()))
					continue;

				// Now find the current instance of the target item
				// in the target view.
				com.cylavan.Item current =
					view.findItem(iddiff.getType(),
								  (iddiff.getTargetItem()).getID());

				// If the item is found, use the revision that matches
				// the target item of the difference.
				if (current != null) {
					// If the current item is found, compare the
					// revision numbers to make sure this is the right one.
					if (!compareRevisions(current, (com.cylavan.Item)iddiff.getTargetItem())) {
						// Look through the history.
						com.cylavan.Item [] items =
							(com.cylavan.Item [])current.getHistory().toArray(new com.cylavan.Item[0]);
						for (int j = 0; j < items.length; j++) {
							if (compareRevisions(items[j], (com.cylavan.Item)iddiff.getTargetItem())) {
								current = items[j];
								break;
							}
						}
					}

					// The item is added only if a matching revision was found. Otherwise it is
					// left out of the result.
					if (compareRevisions(current, (com.cylavan.Item)iddiff.getTargetItem())) {
						outVec.add(current);
					}
					continue;
				} else {
					// The item is not in the view; get a disembodied item for it.
					current =
						view.getDisembodiedItem(iddiff.getType(),
												(iddiff.getTargetItem()).getID());

					// If the action is delete, mark it deleted.
					if (iddiff.getAction().equals(MergeAction.DELETE)) {
						// An item missing from the view is returned as a disembodied item. Its
						// deleted flag follows the action, and for non-delete actions its ID and
						// revision number are copied from the target item.
						tmpSession.markDeleted(current, true, false);
					} else {
						// Mark it not deleted and set the ID and revision number of the item.
						tmpSession.markDeleted(current, false, false);
						tmpSession.setCacheValue(current, "ID",
											  iddiff.getTargetItem().getValue(iddiff.getType().getProperties().find("ID")));
						tmpSession.setCacheValue(current, "RevisionNumber",
											  iddiff.getTargetItem().getValue(iddiff.getType().getProperties().find("RevisionNumber")));
					}
					outVec.add(current);
				}
			}
		} finally {
			// Now close the session.
			tmpSession.close();
			tmpSession.remove();
		}

		// Create an array of view members with this list.
		ViewMemberCollection vmc = new ViewMemberCollection(ScopeHelper.toArray(outVec));

		// Set the members to read-only.
		tmpSession.setReadOnly(vmc, true);
		return vmc;
    }

	private static boolean compareRevisions(com.cylavan.Item source,
											com.cylavan.Item target) {
		// A match needs both items non-null, the same object ID and the same revision number.
		return (source != null &&
				target != null &&
				source.getObjectID() == target.getObjectID() &&
				source.getRevisionNumber() == target.getRevisionNumber());
	}

	@Override
	public void restart(Server server) {
		// A committed session cannot be restarted.
		if (isCommitted())
			throw new IllegalStateException(Res.getString("ERROR_SESSION_COMMITTED"));
		connect(server, null, true);
	}

	@Override
	public void connect(Server server) {
		connect(server, null, false);
	}

}
