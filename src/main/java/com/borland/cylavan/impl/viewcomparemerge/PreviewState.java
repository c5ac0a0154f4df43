/*
 * Wraps an int code from 0 to 3 as one of four shared constants and maps each code to a localized
 * label through Res for display. Any other code makes getName and toString throw
 * IllegalStateException.
 */
package com.borland.cylavan.impl.viewcomparemerge;

public final class PreviewState {
    private int m_previewState = -1;

    PreviewState(int i) {
        m_previewState = i;
    }

    public String getName() {
	    switch (m_previewState) {
	    case 0: return Res.getString(Res.HASCONFLICTS);
	    case 1: return Res.getString(Res.HASCHANGES);
	    case 2: return Res.getString(Res.HASCOMPAREDITEMS);
	    case 3: return Res.getString(Res.HASNOCOMPAREDITEMS);
	    }
	    throw new IllegalStateException();
    }

    public String toString() {
	    return getName();
    }

    /**
     * Equality compares only the code, so a separately built instance with code 1 equals
     * HasChanges.
     */
    public boolean equals(Object o) {
        if (o instanceof PreviewState)
            return ((PreviewState) o).toInt() == toInt();
        else
            return false;
    }

    public int toInt() {
        return m_previewState;
    }

    public static final PreviewState HasConflicts = new PreviewState(0);
    public static final PreviewState HasChanges = new PreviewState(1);
    public static final PreviewState HasComparedItems = new PreviewState(2);
    public static final PreviewState HasNoComparedItems = new PreviewState(3);
}
