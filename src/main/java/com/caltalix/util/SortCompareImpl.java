package com.caltalix.util;

/**
 * Adapts a SortCompare to the implementation's comparison interface.
 */
class SortCompareImpl implements com.borland.cylavan.impl.util.SortCompare
{
	/**
	 * compare delegates to this comparer. The constructor stores it as given, so a null here fails
	 * on the first compare.
	 */
	SortCompare m_proxy = null;
	
	public SortCompareImpl( SortCompare proxy )
	{ m_proxy = proxy; }
	
	/**
	 * Given two objects, this method is responsible for comparing
	 * an object and determine if the first is greater than, less than
	 * or equal to the second.
	 * @param elem1 the first element in the set.
	 * @param elem2 the second element in the set.
	 * @return The sorter will handle the following cases:
	 *         <UL><LI><CODE>&gt; 0</CODE> means <CODE>elem1 &gt; elem2</CODE></LI>
	 *             <LI><CODE>&lt; 0</CODE> means <CODE>elem1 &lt; elem2</CODE></LI>
	 *             <LI><CODE>== 0</CODE> means <CODE>elem1 == elem2</CODE></LI></UL>
	 */
	public int compare( Object elem1, Object elem2 )
	{
		// The result's sign passes through unchanged from the wrapped SortCompare.
		return m_proxy.compare( elem1, elem2 );
	}
}
