package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.util.DateTime;

import java.util.Hashtable;

class Item_VariantMatrix_Marshaler extends TypedResource_VariantMatrix_Marshaler {

    /**
     * Every item this marshaler finishes gets this same time, so all items from one matrix share
     * one snapshot time.
     */
    private DateTime m_updateTime = null;

    /**
     * Constructor
     * @param type Type for which the data belongs
     * @param propertyMap Property -> Index map of properties to pull out of the matrix
     */
    public Item_VariantMatrix_Marshaler(Type type, Hashtable propertyMap, DateTime updateTime) {
        super(type, propertyMap);
        m_updateTime = updateTime;
    }

    public void endItem(Object resourceData) {
        // Null entries are skipped and keep their earlier snapshot time.
        if (resourceData != null) {
            // stamp the item with the snapshot time.
            ((Item_Data) resourceData).setSnapshotTime(m_updateTime);
        }
    }
}
