/*
 * Declares the copy and equality operations that each subclass supplies for a ColumnInfo.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ColumnInfo;

public abstract class ColumnInfoImpl
{
    protected abstract ColumnInfo copyColumnInfo();
    protected abstract boolean isEqualTo(ColumnInfo that);
}
