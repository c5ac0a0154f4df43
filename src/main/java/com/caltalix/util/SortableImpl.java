package com.caltalix.util;

/**
 * Adapts a Sortable data set to the implementation's sortable interface.
 * @see SortCompare
 */
class SortableImpl implements com.borland.cylavan.impl.util.Sortable
{
	/**
	 * All four methods forward to this Sortable. A null proxy fails on first use.
	 */
	Sortable m_proxy = null;
	
	public SortableImpl( Sortable proxy )
	{ m_proxy = proxy; }
	
	/**
	 * Compares two elements of the data set and determines if the
	 * first is greater than, less than or equal to the second.
	 * @param index1 the first element to compare with.
	 * @param index2 the second element to compare with.
	 * @return The sorter will handle the following cases:
	 *         <UL><LI><CODE>&gt; 0</CODE> means <CODE>index1 &gt; index2</CODE></LI>
	 *             <LI><CODE>&lt; 0</CODE> means <CODE>index1 &lt; index2</CODE></LI>
	 *             <LI><CODE>== 0</CODE> means <CODE>index1 == index2</CODE></LI></UL>
	 */
	public int compare( Object index1, Object index2 )
	{
		// Both arguments go to the wrapped compare exactly as received.
		return m_proxy.compare( index1, index2 );
	}

	/**
	 * Given an index, return the element at that location.
	 * @param index the index to get.
	 * @return the object at that index.
	 */
	public Object get( int index )
	{
		return m_proxy.get( index );
	}

	/**
	 * Called to get the size of the data set.
	 * @return the number of elements in the data set.
	 */
	public int getSize()
	{
		// The implementation interface asks for getSize, and the public Sortable supplies it as
		// size().
		return m_proxy.size();
	}

	/**
	 * Given an index, "set" the element at that location.
	 * @param index the element index to set
	 * @param value the new value to set on that index.
	 */
	public void set( int index, Object value )
	{
		// Writes go straight to the caller's data set, so sorting changes that set in place.
		m_proxy.set( index, value );
	}
}
