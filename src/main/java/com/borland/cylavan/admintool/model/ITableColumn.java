package com.borland.cylavan.admintool.model;

/**
 * An interface for providing column-oriented view information
 * for a given table.
 *
 */
public interface ITableColumn
{
    public String getDisplayValue(Object rowObject);
   
    public String getColumnDisplayName();
    
	public HAlign getHorizontalAlignment();
    
	public boolean isBold(Object rowObject);

	/**
 * Holds various horizontal alignment parameters
 *
 */
public static class HAlign
    {
    	/**
    	 * Type-safe constant: the constructor is private and only LEADING and TRAILING exist, so
    	 * values can be compared by identity.
    	 */
    	private String m_name;

		private HAlign(String name) {m_name = name;}
		
		public String toString() {return m_name;}

        /**
         * Means text columns will be LEFT aligned, and
         * numeric columns will be RIGHT aligned
         */
		public static final HAlign LEADING = new HAlign("leading");
		public static final HAlign TRAILING = new HAlign("trailing");
	}
}
