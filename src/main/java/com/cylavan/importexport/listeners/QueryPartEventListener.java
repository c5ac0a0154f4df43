/*
 * Maps a query-part row to target IDs before it is persisted. After the base artifact handling,
 * QUERY_ID and NODE_ID are remapped against the query and query-node views derived from the part's
 * table name, the property ID is mapped, and the parameter value is then translated according to
 * PARAM_TYPE. Only fields that are not calculated and are found in the target catalog get this
 * translation. ID parameters of fields with an external class are remapped against that class's
 * "syn_" view, and enumerated fields have their codes mapped through the cross-server ID map.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.CatalogEnumKey;
import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.database.catalog.Cfields;
import com.cylavan.importexport.database.schema.CylavanDataAccessor;
import com.cylavan.importexport.utility.CylavanDataTypes;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanUtility;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class QueryPartEventListener extends ArtifactEventListener
{
	public QueryPartEventListener(ImportExportManager importExportMgr)
	{
		super(importExportMgr);

		// The three names are stored in lower case in the inherited alreadyProcessed collection,
		// and prePersist remaps all three itself.
		alreadyProcessed.add(CylavanDescriptorConstants.QUERY_ID.propertyName().toLowerCase());
		alreadyProcessed.add(CylavanDescriptorConstants.NODE_ID.propertyName().toLowerCase());
		alreadyProcessed.add(CylavanDescriptorConstants.PROPERTY_ID.propertyName().toLowerCase());
	}

	@Override
	public void prePersist(DescriptorEvent itmQryPartEvent)
	{
		super.prePersist(itmQryPartEvent);

		DynamicEntityImpl itmQryPartEntity = (DynamicEntityImpl) itmQryPartEvent.getSource();
		String catalogTableName = itmQryPartEntity.getType().getName();
		String parentCatalogQryViewName = findAuxillaryViewName(catalogTableName, "_qry");
		String parentCatalogQryNodeViewName = findAuxillaryViewName(catalogTableName, "_qnd");

		remapIdToTarget(itmQryPartEntity, parentCatalogQryViewName, CylavanDescriptorConstants.QUERY_ID);
		remapIdToTarget(itmQryPartEntity, parentCatalogQryNodeViewName, CylavanDescriptorConstants.NODE_ID);

		// Runs before PROPERTY_ID is read on the next line, so that read, the flag test and the
		// catalog lookup all see whatever value mapPropertyID leaves on the entity.
		mapPropertyID(catalogTableName, itmQryPartEntity);

		Integer tgtPropertyID = (Integer) itmQryPartEntity.get(CylavanDescriptorConstants.PROPERTY_ID.propertyName());
		Integer paramType = (Integer) itmQryPartEntity.get(CylavanDescriptorConstants.PARAM_TYPE.propertyName());

		switch (paramType)
		{
			// Parameter types 0, 2, 3 and 4 are passed through unchanged. Only type 1, a single
			// LONG_PARAM, and type 6, an IDARRAY_PARAM byte array, are rewritten further down, and
			// any other type goes through the checks without a change.
			case 0:
			case 2:
			case 3:
			case 4:
				break;
			
			default:
			{
				// Each test requires every bit of the flag to be set in the property ID, not
				// merely one of them.
				if ((tgtPropertyID & Cfields.PropertyFlag.eClientCalculated.getPropertyType()) == Cfields.PropertyFlag.eClientCalculated.getPropertyType()
						|| (tgtPropertyID & Cfields.PropertyFlag.eCalculated.getPropertyType()) == Cfields.PropertyFlag.eCalculated.getPropertyType())
				{
					break;
				}

				// All remaining code in this case is executed for userdefined and
				// regular field entries. Calculated fields leave the case above

				String ownerCatalogViewName = getParentCatalogViewName(catalogTableName);
				CylavanDataAccessor stDataAccessor = importExportMgr.getTargetDataAccessor();
				// The lookup uses the owner view of the part's table, and the same target table ID
				// keys both the field lookup and every enum-code key built below.
				Integer tgtCatalogTableId = stDataAccessor.getCatalogTableID(ownerCatalogViewName, true);

				Cfields cfield = stDataAccessor.getCatalogFieldFromMap(tgtCatalogTableId, tgtPropertyID);

				// A property with no catalog field in the target map leaves the parameter exactly
				// as it was.
				if (cfield == null)
				{
					break;
				}

				if (cfield.hasValidExtClass())
				{
					String externClass = cfield.getExtclass();

					if (paramType == 1)
					{
						remapIdToTarget(itmQryPartEntity, "syn_" + externClass, CylavanDescriptorConstants.LONG_PARAM);
					}

					if (paramType == 6)
					{
						remapIdToTarget(itmQryPartEntity, "syn_" + externClass, CylavanDescriptorConstants.IDARRAY_PARAM);
					}
				}

				// For type 1, when a field both has an external class and is enumerated, the enum
				// lookup reads LONG_PARAM after the remap above has already rewritten it.
				if (CylavanDataTypes.isEnumerated(cfield.getStfldtype()))
				{
					if (paramType == 1)
					{
						Integer srcEnumCode = (Integer) itmQryPartEntity.get(CylavanDescriptorConstants.LONG_PARAM.propertyName());
						CatalogEnumKey cenumKey = new CatalogEnumKey(tgtCatalogTableId, cfield.getStfieldid(), srcEnumCode);

						int mappedEnumCode = importExportMgr.getCrossServerIDMap().getTargetEnumCode(cenumKey);
						itmQryPartEntity.set(CylavanDescriptorConstants.LONG_PARAM.propertyName(), mappedEnumCode);
					}

					if (paramType == 6)
					{
						// The bytes are unpacked to ints, each code is mapped, and the result is
						// packed back. For example, [5, -1, 7] with 5 mapped to 12 and 7 mapped to
						// 30 becomes [12, -1, 30].
						byte[] enumCodes = (byte[]) itmQryPartEntity.get(CylavanDescriptorConstants.IDARRAY_PARAM.propertyName());
						int[] enumCodeIDArray = CylavanUtility.byteArrayToIntArray(enumCodes);
						int[] mappedEnumCodeIDArray = new int[enumCodeIDArray.length];
						int srcEnumCodeID;
						int mappedEnumCodeID;

						for (int i = 0; i < enumCodeIDArray.length;)
						{
							srcEnumCodeID = enumCodeIDArray[i];
							// A code of -1 is copied through as it is and is never looked up.
							if (srcEnumCodeID == -1)
							{
								mappedEnumCodeIDArray[i++] = srcEnumCodeID;
							}
							else
							{
								CatalogEnumKey cenumKey = new CatalogEnumKey(tgtCatalogTableId, cfield.getStfieldid(), srcEnumCodeID);
								mappedEnumCodeID = importExportMgr.getCrossServerIDMap().getTargetEnumCode(cenumKey);
								mappedEnumCodeIDArray[i++] = mappedEnumCodeID;
							}
						}

						itmQryPartEntity.set(CylavanDescriptorConstants.IDARRAY_PARAM.propertyName(), CylavanUtility.intArrayToByteArray(mappedEnumCodeIDArray));
					}
				}

				break;
			}
		}
	}
}
