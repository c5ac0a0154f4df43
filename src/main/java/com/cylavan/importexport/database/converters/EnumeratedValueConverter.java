package com.cylavan.importexport.database.converters;

import com.cylavan.importexport.CatalogEnumKey;
import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.database.catalog.Cfields;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDataTypes;
import com.cylavan.importexport.utility.CylavanUtility;

import javax.persistence.Transient;

import org.eclipse.persistence.internal.helper.DatabaseField;
import org.eclipse.persistence.mappings.DatabaseMapping;
import org.eclipse.persistence.mappings.converters.Converter;
import org.eclipse.persistence.sessions.Session;

/**
 * Class for mapping enumerated values between source and target servers
 * The stored enumerated value is either a byte[] or an Integer depending on whether it is a multi-selected enumeration.
 * 
 * Steps:
 * If requested to convert Object Value to Data Value: Map from Source Enumerated ID to Target Enumerated ID
 * If requested to convert Data Value to Object Value: No conversion needed
 *
 */
public class EnumeratedValueConverter implements Converter {

	private static final long serialVersionUID = 3722868264997675285L;
			
	@Transient
	protected String dbEnumFieldName;
    @Transient
	private String dbTableName;
	@Transient
	private ImportExportManager importExportMgr = null;
	
	/**
	 * This flag only picks the column type in initialize. Conversion decides from the target
	 * catalog field's flags instead.
	 */
	private boolean bMultiSelectEnumerated = false;
	
	public EnumeratedValueConverter(ImportExportManager importExportMgr, boolean bMultiSelectEnumerated) {
		this.importExportMgr = importExportMgr;
		this.bMultiSelectEnumerated = bMultiSelectEnumerated;
	}
	
	
	//Maps source enumerated codes to target codes; -1 and unmapped codes are kept as they are
	@Override
	public Object convertObjectValueToDataValue(Object enumValue, Session session) {
		boolean bIsMultiSelectEnumProperty = false;
		
		// Depends on the field and table names that initialize sets, so it cannot run before
		// initialize.
		Cfields tgtCfield = importExportMgr.getTargetDataAccessor().getCatalogFieldEntity(this.dbEnumFieldName, this.dbTableName);
		
		bIsMultiSelectEnumProperty = CylavanDataTypes.isMultiSelectEnumerated(tgtCfield.getStflags());
		
		try {
			if (bIsMultiSelectEnumProperty) {
				if (enumValue == null) {
					//return the specified default if any
					if (tgtCfield.getBinaryDflt() == null) {
						return enumValue;
					} else {
						return tgtCfield.getBinaryDflt();
					}
				}
				// A multi-select value is an int array packed into bytes. Each code in it is
				// mapped separately.
				int[] enumValues = CylavanUtility.byteArrayToIntArray((byte[])enumValue);
				int[] mappedEnumCodes = new int[enumValues.length];			
				CatalogEnumKey cenumKey;
				for (int i = 0; i < enumValues.length; i++) {
					int enumVal = enumValues[i];
					// A code of -1 is kept as is and never looked up.
					if (enumVal == -1) {
						mappedEnumCodes[i] = enumVal;
					} else {
						cenumKey = new CatalogEnumKey(tgtCfield.getSttableid(), tgtCfield.getStfieldid(), enumVal);
						try {
                            Integer mappedEnumCode = this.importExportMgr.getCrossServerIDMap().getTargetEnumCode(cenumKey);
							// When the lookup returns -1 there is no target code, and the source
							// code is kept.
							mappedEnumCodes[i] = (mappedEnumCode == -1) ? enumVal : mappedEnumCode;
						} catch (Exception e) {
							throw new IEMRuntimeException(e);
						}
					}
				}
				return CylavanUtility.intArrayToByteArray(mappedEnumCodes);
			} else {			
				if (enumValue == null) {
					//return the specified default if any
					if (tgtCfield.getLongdflt() == null) {
						return enumValue;
					} else {
						return tgtCfield.getLongdflt();
					}
				}
				// A value that is not an Integer fails this cast, and the outer catch wraps the
				// error.
				if (((Integer)enumValue) == -1) {
					return (Integer)enumValue;
				} 
				CatalogEnumKey cenumKey = new CatalogEnumKey(tgtCfield.getSttableid(), tgtCfield.getStfieldid(), (Integer)enumValue);				
                Integer mappedEnumCode = this.importExportMgr.getCrossServerIDMap().getTargetEnumCode(cenumKey);
                return (mappedEnumCode == -1) ? (Integer)enumValue : mappedEnumCode;
			} 
		} catch (Exception e) {
			throw new IEMRuntimeException(e);
		}
	}

	@Override
	public Object convertDataValueToObjectValue(Object enumValue, Session session) {
		return enumValue;
	}

	@Override
	public boolean isMutable() {
		return true;
	}

	@Override
	public void initialize(DatabaseMapping mapping, Session session) {
		// Records which catalog field this converter serves. Each conversion looks the field up
		// again on the target.
		this.dbEnumFieldName = mapping.getField().getName();
        this.dbTableName = mapping.getField().getTableName();
		
		DatabaseField field = mapping.getField();
		//Set the field type according to whether the enumeration is multi-select
		if (bMultiSelectEnumerated) {
			field.setType(byte[].class);
		} else {
			field.setType(Integer.class);
		}
	}

}
