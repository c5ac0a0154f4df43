/*
 * Receives callbacks from a variant matrix reader and writes each decoded value straight into an
 * existing TypedResource_Data object. When the column PIDs arrive, each column position is mapped
 * through the type to its data-array index. Each value then goes to that index in its item's data.
 */
package com.cylavan;





import java.util.Hashtable;

/**
 * Fills TypedResource.TypedResource_Data objects from a variant matrix, looking each item up by ID in the table
 * passed to the constructor.
 */
public class TypedResource_VariantMatrix_Marshaler implements VariantMatrix_Marshaler
{

	public TypedResource_VariantMatrix_Marshaler(Type type, Hashtable IDsToTRData)
	{
		this(type, type.getProperties(), IDsToTRData);
	}

	/**
	 * The column PIDs are looked up in the given property schema.
	 */
	public TypedResource_VariantMatrix_Marshaler(Type type, PropertyCollection schema, Hashtable IDsToTRData)
	{
		m_type = type;
		m_schema = schema;
		m_IDsToData = IDsToTRData;
	}


    public void setPropertyCount(int n) {
        m_indices = new int[n];
    }

    public Property setPropertyIdAt(int index, int pid) {
		// Maps a column position to its index in the data array. setPropertyCount() must be called
		// first so that m_indices exists.
		m_indices[index] = m_type.indexForPid(pid);
		return m_schema.find(pid);
    }

    /**
     * The ID is boxed as an Integer before the lookup, so the table must use Integer keys.
     */
    public Object startItem(int id) {
		// Returns null for an ID not in the table. setProperty() then skips every value of that
		// item.
		return m_IDsToData.get(new Integer(id));
    }

    public void startItems(int count) {
	}

    public void setProperty(Object itemTag, int propIndex, Object value) {
		if (itemTag != null) {
			TypedResource.TypedResource_Data trData = (TypedResource.TypedResource_Data) itemTag;
			// propIndex is the column position, not a PID, and m_indices turns it into the
			// data-array slot recorded by setPropertyIdAt.
			trData.put(m_indices[propIndex], value);
		}
    }

    public void endItem(Object itemTag) {
    }

    public void endItems () {
    }

	public int[] m_indices = null;
	public Type m_type = null;
	public PropertyCollection m_schema = null;
	public Hashtable /*Integer, TypedResource.TypedResource_Data*/ m_IDsToData = null;
}
