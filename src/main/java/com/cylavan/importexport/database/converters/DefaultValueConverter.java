/*
 * EclipseLink converter that writes a fixed default when an entity attribute is null, passes
 * values read from the database through unchanged, and sets the mapped column's type to the given
 * class during initialization.
 */
package com.cylavan.importexport.database.converters;

import org.eclipse.persistence.mappings.DatabaseMapping;
import org.eclipse.persistence.mappings.converters.Converter;
import org.eclipse.persistence.sessions.Session;

public class DefaultValueConverter<T> implements Converter {
	
	private T defaultValue;
	private Class<T> fieldType;
	
	private static final long serialVersionUID = 3722868264997675285L;
	
	public DefaultValueConverter(T defaultValue, Class<T> type) {
		this.defaultValue = defaultValue;
		this.fieldType = type;
	}
	
	@Override
	public Object convertObjectValueToDataValue(Object objectValue, Session session) {
		// Only null is replaced; any other value is written exactly as given.
		if (objectValue == null) {
			return defaultValue;	
		} else {
			return objectValue;
		}
	}

	@Override
	public Object convertDataValueToObjectValue(Object dataValue, Session session) {
		return dataValue;
	}

	@Override
	public boolean isMutable() {
		return true;
	}

	@Override
	public void initialize(DatabaseMapping mapping, Session session) {
		//Set the field type explicitly
		mapping.getField().setType(fieldType);
	}

}
