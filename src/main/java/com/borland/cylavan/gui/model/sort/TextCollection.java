/*
 * Caches one display string per row for a sort key and compares rows with a locale collator built
 * for the key's case sensitivity. When no collator is available it lowercases strings for
 * case-insensitive keys and uses String.compareTo. reorder applies the sort permutation so the
 * cached strings follow the rows.
 */
package com.borland.cylavan.gui.model.sort;

import com.borland.cylavan.gui.model.L10N;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Property;

import java.text.Collator;
import java.util.Locale;

public class TextCollection extends PropertySortCollection {
    private String[] m_dest;
    private boolean m_ascending = true;
    private Collator m_collator = null;

    public TextCollection(ViewMemberList list, Filter.Grouping info, Property prop)    {
        super(list, info, prop);
        m_collator = L10N.createCollator(info.isCaseSensitive());
        m_ascending =  info.isAscending();
        final int len = list.size();
        m_dest = new String[len];
        String val = null;

        // Lowercasing is needed only when there is no collator to ignore case.
        boolean lowerCase = m_collator == null && !info.isCaseSensitive();

        // Rows are cast to Item here, and the reuse works only for consecutive rows whose parent
        // folder is the very same object.
        if ("Folder Path".equals(prop.getName())) {
            // The folder path is only computed once per folder and reused
            // for the following items of the same folder.
            Folder lastFolder = null;
            for (int i = 0; i < len; i++) {
                Item file = (Item)list.getAt(i);
                // A disembodied item gets the empty string and clears lastFolder, so the next item
                // recomputes its path.
                if (file.isDisembodied()) {
                    val = EMPTY;
                    lastFolder = null;
                } else {
                    Folder folder = file.getParentFolder();
                    if (lastFolder != folder) {
                        lastFolder = folder;
                        val = SDKDisplayNames.getDisplayValue(file, prop);
                        if (lowerCase) {
                            val = val.toLowerCase(Locale.getDefault());
                        }
                    }
                }
                m_dest[i] = val;
            }
        } else {
            for (int i = 0; i < len; i++) {
                val = SDKDisplayNames.getDisplayValue(list.getAt(i), prop);
                if (lowerCase) {
                     val = val.toLowerCase(Locale.getDefault());
                }
                m_dest[i] = val;
            }
        }
    }

    public void reorder(Integer[] map) {
        String[] temp = new String[map.length];
        for (int i = 0; i < map.length; i++) {
            temp[i] = m_dest[map[i].intValue()];
        }
        m_dest = temp;
    }

    public int compareDest(int x, int y) {
        String stringX;
        String stringY;
        if (m_ascending) {
            stringX = m_dest[x];
            stringY = m_dest[y];
        } else {
            stringX = m_dest[y];
            stringY = m_dest[x];
        }

        // Reference equality short-circuits identical strings, such as the folder path shared by
        // consecutive rows.
        if (stringX == stringY) {
            return 0;
        }

        // Compare with Collator if we are using one.
        if(m_collator!=null)
            return m_collator.compare(stringX,stringY);
        else
            return stringX.compareTo(stringY);

    }

    private static String EMPTY = "";
}
