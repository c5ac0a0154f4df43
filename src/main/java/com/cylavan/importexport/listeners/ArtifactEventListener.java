/*
 * EclipseLink descriptor listener that rewrites dynamic entities moving between two servers,
 * replacing source IDs with the IDs the cross-server map assigns in the target. After an object is
 * built during export, it asks the vault copier to copy the content named by the entity's MD5.
 * Before an insert, prePersist walks every property: it checks the field exists in the target
 * catalog, maps IDs through external-class synonyms, applies custom regex patterns, and then maps
 * the class, ID and global ID. It also picks a target hive for the vault content. Subclasses fill
 * alreadyProcessed with lowercase property names they map themselves, and use remapIdToTarget for
 * their own ID fields.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.CatalogFieldKey;
import com.cylavan.importexport.CatalogFieldNameKey;
import com.cylavan.importexport.CustomPattern;
import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.ImportExportType;
import com.cylavan.importexport.Res;
import com.cylavan.importexport.database.catalog.CTables;
import com.cylavan.importexport.database.catalog.Cfields;
import com.cylavan.importexport.database.schema.CylavanDataAccessor;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;
import com.cylavan.importexport.utility.CylavanUtility;
import com.cylavan.importexport.vault.Utils;
import com.cylavan.util.Platform;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.descriptors.DescriptorEventAdapter;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class ArtifactEventListener extends DescriptorEventAdapter {
	/**
	 * Set to true once prePersist sees an entity with both attachment count and attachment IDs,
	 * and never set back to false, so it stays true for the rest of this listener's life.
	 */
	private boolean isAttachmentContainer = false;
	protected HashSet<String> alreadyProcessed = new HashSet<String>();
	protected ImportExportManager importExportMgr = null;
	/**
	 * Matched with Pattern.matches against the whole short comment to tell whether a source-number
	 * note is already there, so the note is not appended again.
	 */
	private String srcArtifactNumPattern = ".*Source .*=([0-9]+)*";

	public ArtifactEventListener(ImportExportManager importExportMgr) {
		super();
		this.importExportMgr = importExportMgr;
	}

	/**
	 * Runs after EclipseLink builds an object from source rows; only exports with content metadata
	 * cause any work.
	 */
	public void postBuild(DescriptorEvent descEvent) {
		copyVaultContents(descEvent);
	}

	private void copyVaultContents(DescriptorEvent descEvent) {
		if (importExportMgr.getCurrentOperationType() == ImportExportType.EXPORT
				&& hasContentMetaDataProperties(descEvent)) {
			try {
				DynamicEntityImpl dynEntity = (DynamicEntityImpl) descEvent
						.getSource();
				byte[] md5Value = (byte[]) dynEntity
						.get(CylavanDescriptorConstants.MD5.propertyName());
				Integer hiveID = (Integer) dynEntity
						.get(CylavanDescriptorConstants.HIVE_ID.propertyName());
				Integer compression = (Integer) dynEntity
						.get(CylavanDescriptorConstants.COMPRESSION
								.propertyName());

				// Passes -1 as the target hive because no target hive is chosen on export; the
				// last flag tells the copier whether this is the change-package attachment
				// listener.
				importExportMgr
						.getVaultCopier()
						.process(md5Value, hiveID, -1, compression,
								this instanceof ChangePackageAttachmentEventListener);
			} catch (InterruptedException e) {
				throw new IEMRuntimeException(e);
			}
		}
	}

	public void prePersist(DescriptorEvent descEvent) {
		DynamicEntityImpl dynEntity = (DynamicEntityImpl) descEvent.getSource();
		List<String> propNameList = dynEntity.fetchPropertiesManager()
				.getPropertyNames();
		for (String propName : propNameList) {

			// The extension ID is mapped in the view named by the target table's SQL name plus
			// "EXT", so a table with SQL name "Foo" uses view "FooEXT".
			if (propName.equalsIgnoreCase(CylavanDescriptorConstants.IDEXT
					.propertyName())) {
				CylavanDataAccessor targetDataAccessor = importExportMgr
						.getTargetDataAccessor();
				CTables tgtCtable = targetDataAccessor.getCatalogTableObject(
						dynEntity.getType().getJavaClass().getSimpleName(),
						true);
				mapToTarget(dynEntity, tgtCtable.getSqlname() + "EXT",
						CylavanDescriptorConstants.IDEXT.propertyName());
				continue;
			}

			Cfields cfield = importExportMgr.getTargetDataAccessor()
					.getCatalogFieldEntity(propName,
							dynEntity.getType().getName());

			// Every property except the extension ID must have a matching field in the target
			// catalog; a missing one aborts the persist with the property and type names.
			if (cfield == null) {

				throw new IEMRuntimeException(
						importExportMgr.getCurrentOperationType(),
						Res.formatKey(
								Res.ERR_PROPERTY_NOT_FOUND_FOR_FIELD,
								new String[] {
										propName,
										dynEntity.getType().getName() }));
			}

			// Fields with an external class hold IDs of that class and are mapped through its
			// "syn_" synonym view, unless a subclass has claimed the property.
			if (cfield.hasValidExtClass() && !isAlreadyProcessed(propName)) {
				mapToTarget(dynEntity, "syn_" + cfield.getExtclass(), propName);
			}

			processCustomPatterns(dynEntity, propName);
			// When importing server configuration, a field that has a different internal name in
			// the target has its value moved to the target's name, and the old name is cleared to
			// null.
			if (importExportMgr.getCurrentOperationType() == ImportExportType.IMPORT_FROM_SERVER_CONFIGURATION) {
				CylavanDataAccessor stDataAccessor = importExportMgr
						.getTargetDataAccessor();
				String cTableName = stDataAccessor.getCatalogTableObject(
						dynEntity.getClass().getSimpleName(), true)
						.getStname();
				CatalogFieldNameKey cfieldKey = new CatalogFieldNameKey(
						cTableName, cfield.getStname());
				CatalogFieldNameKey tgtCfieldKey = importExportMgr
						.getCrossServerIDMap()
						.getMatchingFieldWithDifferentInternalNameInTgt(
								cfieldKey);
				if (tgtCfieldKey != null) {
					String matchingCfieldName = tgtCfieldKey.getFieldStName();
					dynEntity.set(matchingCfieldName.toLowerCase(),
							dynEntity.get(cfield.getStname().toLowerCase()));
					dynEntity.set(cfield.getStname().toLowerCase(), null);

				}

			}
		}

		if (propNameList
				.contains(CylavanDescriptorConstants.ATTACHMENT_COUNT
						.propertyName())
				&& propNameList
						.contains(CylavanDescriptorConstants.ATTACHMENT_IDS
								.propertyName())) {
			isAttachmentContainer = true;
		}

		// Server-class entities return here, which also skips the ID, global ID and vault steps
		// below.
		if (propNameList.contains(CylavanDescriptorConstants.CLASS_ID
				.propertyName())) {
			Integer classID = (Integer) dynEntity
					.get(CylavanDescriptorConstants.CLASS_ID.propertyName());
			if (classID.intValue() == CylavanServerConstants.SERVER_CLASS_ID)
				return;

			mapToTarget(dynEntity, "Ctables",
					CylavanDescriptorConstants.CLASS_ID.propertyName());

		}

		// Trace link values take their IDs from view members and change references from
		// change-package changes; every other type is mapped in the view named after its own Java
		// class.
		if (propNameList.contains(CylavanDescriptorConstants.ID
				.propertyName())) {
			if (dynEntity
					.getType()
					.getName()
					.equalsIgnoreCase(
							CylavanServerConstants.CylavanArtifact.TRACES_LINKVALUES
									.getViewName())) {
				mapToTarget(
						dynEntity,
						CylavanServerConstants.CylavanArtifact.VIEWMEMBER
								.getViewName(),
						CylavanDescriptorConstants.ID.propertyName());
			} else if (dynEntity
					.getType()
					.getName()
					.equalsIgnoreCase(
							CylavanServerConstants.CylavanArtifact.CHANGEREFERENCE
									.getViewName())) {
				mapToTarget(
						dynEntity,
						CylavanServerConstants.CylavanArtifact.CHANGEPACKAGECHANGE
								.getViewName(),
						CylavanDescriptorConstants.ID.propertyName());
			} else {

				mapToTarget(dynEntity, dynEntity.getType().getJavaClass()
						.getSimpleName(), CylavanDescriptorConstants.ID
						.propertyName());
			}

		}

		// The upper 32 bits of the global ID act as a tenant part. When they are zero, the global
		// ID is replaced by the already-mapped local ID: a global ID of 42 with ID mapped to 57
		// becomes 57L, while (3 << 32) | 42 is kept as it is.
		if (propNameList.contains(CylavanDescriptorConstants.GLOBAL_ID
				.propertyName())) {
			Integer mappedID = (Integer) dynEntity
					.get(CylavanDescriptorConstants.ID.propertyName());
			Long globalID = (Long) dynEntity
					.get(CylavanDescriptorConstants.GLOBAL_ID.propertyName());

			if (globalID != null) {
				Long tenantID = (globalID >> 32);
				if (tenantID == 0)
					dynEntity.set(
							CylavanDescriptorConstants.GLOBAL_ID
									.propertyName(), mappedID.longValue());
			}
		}

		boolean bIsChangePackageAttachmentEvent = (this instanceof ChangePackageAttachmentEventListener) ? true
				: false;

		// Change-package attachment entities skip hive mapping; inside this block the flag passed
		// to process is therefore always false.
		if (hasContentMetaDataProperties(descEvent)
				&& bIsChangePackageAttachmentEvent == false) {
			try {

				byte[] md5Value = (byte[]) dynEntity
						.get(CylavanDescriptorConstants.MD5.propertyName());
				Integer hiveID = (Integer) dynEntity
						.get(CylavanDescriptorConstants.HIVE_ID.propertyName());
				Integer compression = (Integer) dynEntity
						.get(CylavanDescriptorConstants.COMPRESSION
								.propertyName());
				// Long.MIN_VALUE is the copier's result when the archive size cannot be estimated;
				// the entity then keeps its source hive ID, and only a FINE message is logged.
				long archiveSize = importExportMgr.getVaultCopier()
						.getArchiveSize(md5Value, hiveID, compression);
				String md5InHex = Utils.toHexString(md5Value);
				// copyVaultContents acts only during export, so an import reaches just the hive
				// mapping and copy below.
				if ((this instanceof ChangePackageAttachmentEventListener) == false)
					copyVaultContents(descEvent);

				if (archiveSize != Long.MIN_VALUE) {

					// The target hive is chosen from the hex MD5, the archive size and whether
					// compression is non-zero, then written to the entity before the copier moves
					// the content from the source hive to that hive.
					Integer mappedHiveID = importExportMgr.getVaultCopier()
							.getTargetHiveMap()
							.chooseBestHive(md5InHex, archiveSize,
									compression > 0);
					dynEntity.set(
							CylavanDescriptorConstants.HIVE_ID.propertyName(),
							mappedHiveID);

					importExportMgr.getVaultCopier().process(md5Value,
							hiveID.intValue(), mappedHiveID.intValue(),
							compression, bIsChangePackageAttachmentEvent);
				} else {
					importExportMgr.log(Level.FINE,
							"Could not estimate size for archive" + md5InHex,
							false);
				}
			} catch (InterruptedException | IOException cause) {

				throw new IEMRuntimeException(cause);
			}
		}
	}

	/**
	 * Rewrites IDs embedded in a string field using the custom patterns registered under the
	 * entity type's lowercase name. Every pattern whose field name matches is applied in list
	 * order, each to the value as it was read for that pattern.
	 */
	private void processCustomPatterns(DynamicEntityImpl dynEntity,
			String fieldName) {

		String catalogClazzName = dynEntity.getType().getName().toLowerCase();
		HashMap<String, ArrayList<CustomPattern>> patternMap = importExportMgr
				.getCustomPatterns();
		if (patternMap.isEmpty() || !patternMap.containsKey(catalogClazzName))
			return;

		ArrayList<CustomPattern> cpList = patternMap.get(catalogClazzName);
		for (CustomPattern cp : cpList) {
			if (cp.getFieldName().equalsIgnoreCase(fieldName)) {
				String propValue = (String) dynEntity.get(fieldName);
				// A null value ends the whole method, not just this pattern.
				if (propValue == null)
					return;

				StringBuffer replacedSb = new StringBuffer();
				Matcher matcher = Pattern.compile(cp.getPattern()).matcher(
						propValue);
				while (matcher.find()) {
					// The chosen group must hold decimal digits; a parse failure escapes
					// unwrapped, while a failed mapping lookup is wrapped.
					Integer idToReplace = Integer.parseInt(matcher.group(cp
							.getIndexToReplace()));
					Integer mappedID = null;
					try {
						mappedID = importExportMgr.getCrossServerIDMap()
								.getTargetIDMappedToSource(idToReplace,
										cp.getReplaceFromViewName());
					} catch (Exception e) {

						throw new IEMRuntimeException(e);
					}

					int numGroups = matcher.groupCount();
					StringBuffer tempBuffer = new StringBuffer();

					// The replacement rebuilds the match from its groups alone, writing "$i"
					// back-references for kept groups and the mapped ID for the chosen one. For
					// pattern "(id=)([0-9]+)" with index 2, the value "id=12" and mapping 12→40
					// give replacement "$1" + "40", which yields "id=40". Text in the match
					// outside any group is dropped.
					for (int i = 1; i <= numGroups; i++) {
						if (i != cp.getIndexToReplace())
							tempBuffer.append("$" + i);
						else
							tempBuffer.append(mappedID);
					}

					importExportMgr.log(Level.FINE, "Processing input pattern "
							+ cp, false);

					importExportMgr.log(Level.FINE, "Converted " + propValue
							+ " => " + replacedSb.toString(), false);
					matcher.appendReplacement(replacedSb, tempBuffer.toString());

				}
				// No match leaves the buffer empty, so the field is not rewritten.
				if (replacedSb.length() > 0) {
					matcher.appendTail(replacedSb);
					dynEntity.set(fieldName, replacedSb.toString());
				}
			}

		}

	}

	/**
	 * Maps a property-ID field to the target's field ID, keyed by owning component name and source
	 * ID. IDs with the client-calculated or calculated flag bits fully set are left unchanged.
	 */
	protected void mapPropertyID(String parentCatalogTableName,
			DynamicEntityImpl artifact) {
		Integer srcPropertyID = (Integer) artifact
				.get(CylavanDescriptorConstants.PROPERTY_ID.propertyName());

		if (((srcPropertyID & Cfields.PropertyFlag.eClientCalculated
				.getPropertyType()) != Cfields.PropertyFlag.eClientCalculated
				.getPropertyType())
				&& ((srcPropertyID & Cfields.PropertyFlag.eCalculated
						.getPropertyType()) != Cfields.PropertyFlag.eCalculated
						.getPropertyType())) {

			try {

				CylavanDataAccessor targetDataAccessor = importExportMgr
						.getTargetDataAccessor();
				CTables ctable = targetDataAccessor.getCatalogTableObject(
						parentCatalogTableName, true);
				String compGuid = ctable.getCompguid();
				// The component name is found by the lowercased component GUID of the parent
				// table; a GUID with no entry raises the error below, which the surrounding catch
				// wraps again as the cause of a new exception.
				String componentName = CylavanServerConstants.COMPONENT_GUID_MAP
						.get(compGuid.toLowerCase());

				if (componentName == null) {
					throw new IEMRuntimeException(
							importExportMgr.getCurrentOperationType(),
							Res.formatKey(
									Res.ERR_COULD_NOT_FIND_OWNER_COMPONENT,
									new String[] { parentCatalogTableName }));
				}

				CatalogFieldKey cfieldKey = new CatalogFieldKey(componentName,
						srcPropertyID);
				int tgtPropertyID = importExportMgr.getCrossServerIDMap()
						.getTargetFieldID(cfieldKey);
				artifact.set(
						CylavanDescriptorConstants.PROPERTY_ID.propertyName(),
						tgtPropertyID);
			} catch (Exception e) {
				throw new IEMRuntimeException(
						importExportMgr.getCurrentOperationType(), e);
			}

		}
	}

	/**
	 * Builds the parent view name plus the suffix, for example "Foo" + "Link" → "FooLink". If the
	 * target catalog has no table by that name, it returns the plural form "FoosLink" whether or
	 * not that one exists.
	 */
	protected String findAuxillaryViewName(String catalogViewName,
			String auxillaryTableNameSuffix) {
		String ownerCatalogViewName = getParentCatalogViewName(catalogViewName);

		String auxillaryViewName = ownerCatalogViewName
				+ auxillaryTableNameSuffix;
		CylavanDataAccessor targetDataAccessor = importExportMgr
				.getTargetDataAccessor();
		Integer catalogTableID = targetDataAccessor.getCatalogTableID(
				auxillaryViewName, false);
		if (catalogTableID != null) {
			return auxillaryViewName;
		} else {
			String auxillaryViewpluralName = ownerCatalogViewName + "s"
					+ auxillaryTableNameSuffix;
			catalogTableID = targetDataAccessor.getCatalogTableID(
					auxillaryViewpluralName, false);
			return auxillaryViewpluralName;
		}
	}

	protected boolean isAttachmentContainer() {
		return isAttachmentContainer;
	}

	/**
	 * Only the MD5 property is checked; the callers then read the hive ID and compression,
	 * expecting them to be present.
	 */
	protected boolean hasContentMetaDataProperties(DescriptorEvent descEvent) {
		DynamicEntityImpl dynEntity = (DynamicEntityImpl) descEvent.getSource();
		return dynEntity.fetchPropertiesManager().contains(
				CylavanDescriptorConstants.MD5.propertyName());
	}

	protected boolean isAlreadyProcessed(String propName) {

		return alreadyProcessed.contains(propName.toLowerCase());
	}

	protected String getParentCatalogViewName(String catalogViewName) {
		return importExportMgr.getTargetDataAccessor()
				.getParentCatalogViewName(catalogViewName, true);
	}

	/**
	 * Converts the descriptors to their property names and runs the same mapping as prePersist.
	 */
	protected void remapIdToTarget(DynamicEntityImpl dynEntity,
			String catalogViewName, CylavanDescriptorConstants... idDescriptor) {
		String[] propertyNames = new String[idDescriptor.length];
		int indx = 0;
		for (CylavanDescriptorConstants descriptor : idDescriptor) {
			propertyNames[indx++] = descriptor.propertyName();
		}
		mapToTarget(dynEntity, catalogViewName, propertyNames);
	}

	/**
	 * Maps each named property in the given catalog view. A property the entity lacks only logs a
	 * warning, and a null value is skipped. Byte arrays are packed lists of int IDs that are
	 * decoded, mapped one by one and re-encoded. Integers are mapped singly, and after an array
	 * has been rewritten it no longer matches the Integer branch.
	 */
	private void mapToTarget(DynamicEntityImpl dynEntity,
			String catalogViewName, String... propertyNames) {
		for (String propName : propertyNames) {

			if (!dynEntity.fetchPropertiesManager().contains(propName)) {
				importExportMgr.logWarnings(
						"Cannot find property to remap the id  " + propName,
						false);
				continue;
			}

			if (dynEntity.get(propName) == null)
				continue;

			if (dynEntity.get(propName) instanceof byte[]) {
				byte[] existingIDArrayValue = (byte[]) dynEntity.get(propName);
				if (existingIDArrayValue == null)
					continue;

				int idArray[] = CylavanUtility
						.byteArrayToIntArray(existingIDArrayValue);
				int[] mappedIDArray = new int[idArray.length];
				int index = 0;
				for (int idVal : idArray) {

					try {
						mappedIDArray[index++] = importExportMgr
								.getCrossServerIDMap()
								.getTargetIDMappedToSource(idVal, catalogViewName);
					} catch (Throwable cause) {
						cause.printStackTrace();
						throw new IEMRuntimeException(
								importExportMgr.getCurrentOperationType(),
								cause);
					}

				}
				dynEntity.set(propName,
						CylavanUtility.intArrayToByteArray(mappedIDArray));
			}

			if (dynEntity.get(propName) instanceof Integer) {
				Integer existingValue = (Integer) dynEntity.get(propName);
				// The component is looked up by the entity's runtime class name to decide whether
				// this property is a server-generated unique number.
				String componentViewName = dynEntity.getClass().getSimpleName();
				CylavanDataAccessor stDataAccessor = importExportMgr
						.getTargetDataAccessor();
				String catalogObjTableName = stDataAccessor
						.getCatalogTableObject(componentViewName, true)
						.getStname();
				boolean isCustomComponent = stDataAccessor
						.isCustomComponent(componentViewName);
				boolean isServerGeneratedUniqueId = CylavanDescriptorConstants
						.isPropertyServerGeneratedUniqueId(
								catalogObjTableName, propName,
								isCustomComponent);
				// Server-generated numbers are mapped one below their stored value and raised
				// again afterwards. A stored 101 is looked up as 100; if that maps to 250, 251 is
				// written.
				if (isServerGeneratedUniqueId)
					existingValue--;

				Integer mappedValue = -1;
				try {

					mappedValue = importExportMgr.getCrossServerIDMap()
							.getTargetIDMappedToSource(existingValue,
									catalogViewName);
					if (isServerGeneratedUniqueId)
						mappedValue++;

					if (isServerGeneratedUniqueId) {
						// Reads the entity's untouched value, because the decrement above only
						// changed the local copy.
						Integer existingUniqueID = (Integer) dynEntity
								.get(propName);
						importExportMgr.log(Level.FINE,
								"Mapping " + propName + " for component "
										+ catalogObjTableName
										+ " from existing value "
										+ existingUniqueID + " to "
										+ mappedValue + " in target", false);

						String existingShortComment = (String) dynEntity
								.get(CylavanDescriptorConstants.SHORT_COMMENT
										.propertyName());
						String uniqueIDPropDisplayName = stDataAccessor
								.getPropertyDisplayName(catalogViewName,
										propName, Locale.getDefault(), false);
						if (uniqueIDPropDisplayName == null)
							uniqueIDPropDisplayName = propName;

						// The original number is appended to the short comment unless the comment
						// already matches the source-note pattern. With a comment, the note
						// follows a space and a line break; without one, the note becomes the
						// whole comment.
						if (existingShortComment == null
								|| !Pattern.matches(srcArtifactNumPattern,
										existingShortComment)) {

							try (Formatter f = new Formatter();) {
								if (existingShortComment != null) {
									f.format("%s %s%s%s=%d",
											existingShortComment,
											Platform.getEOL(),
											Res.getString(Res.SOURCE),
											uniqueIDPropDisplayName,
											existingUniqueID);
								} else {

									f.format("%s %s=%d",
											Res.getString(Res.SOURCE),
											uniqueIDPropDisplayName,
											existingUniqueID);

								}
								String newComments = f.toString();
								// The new comment is kept only below 2000 UTF-8 bytes; otherwise a
								// warning is logged and the previous comment is written back.
								if (newComments.getBytes(Charset
										.forName("UTF-8")).length < 2000) {
									dynEntity
											.set(CylavanDescriptorConstants.SHORT_COMMENT
													.propertyName(),
													newComments.toString());
								} else {
									importExportMgr
											.log(Level.WARNING,
													" ShortComment text update length exceeded limit "
															+ newComments,
													false);
									dynEntity
											.set(CylavanDescriptorConstants.SHORT_COMMENT
													.propertyName(),
													existingShortComment);
								}

							}
						}
					}
					dynEntity.set(propName, mappedValue);
				} catch (Throwable cause) {
					cause.printStackTrace();
					throw new IEMRuntimeException(
							ImportExportType.IMPORT_FROM_BKUP_FILE, cause);

				}
			}

		}
	}

}
