/*
 * Hash-map key for catalog strings made of locale, category and string id, with an option to fold
 * every enum string of one field onto a single key.
 */
package com.cylavan.importexport;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CatalogStrcKey 
{
	/* 
	 * Key made of locale, category and string id
	 */
	private String stlocale ;
	private String strid ;
	private String strCat;
    public CatalogStrcKey(String stLocale , String strCat, String strid , boolean bKeyByField) 
	{
		// The locale is lower-cased when present and kept as null otherwise, while the category
		// stays case-sensitive.
		this.stlocale = ( stLocale == null ) ? null : stLocale.toLowerCase() ;
		this.strCat = strCat ;
		String strIDPattern = "(IDS_ENUM_)(.*)(_)(.*)" ;
		Matcher strIDMatcher =  Pattern.compile(strIDPattern).matcher(strid) ;
		
		// With bKeyByField set, an id like IDS_ENUM_A_B_C is cut before its last underscore to
		// IDS_ENUM_A_B, because the greedy second group runs up to the final underscore. Ids
		// without that shape are stored unchanged.
		if ( bKeyByField && strIDMatcher.find() )
		{
			this.strid = strid.replaceAll(strIDPattern, "$1$2");
		}
		else
		{
			this.strid = strid;
		}	
				
	}
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((stlocale == null) ? 0 : stlocale.hashCode());
		result = prime * result + ((strCat == null) ? 0 : strCat.hashCode());
		result = prime * result + ((strid == null) ? 0 : strid.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CatalogStrcKey other = (CatalogStrcKey) obj;
		if (stlocale == null) {
			if (other.stlocale != null)
				return false;
		} else if (!stlocale.equals(other.stlocale))
			return false;
		if (strCat == null) {
			if (other.strCat != null)
				return false;
		} else if (!strCat.equals(other.strCat))
			return false;
		if (strid == null) {
			if (other.strid != null)
				return false;
		} else if (!strid.equals(other.strid))
			return false;
		return true;
	}
}
