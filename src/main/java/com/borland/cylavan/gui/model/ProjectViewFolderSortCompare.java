/*
 * Orders projects, views or folders by name for the shared SortCompare interface. It uses the
 * localized collator when L10N provides one, and otherwise compares lower-cased names in the
 * default locale. Pairs of different kinds, or of any other objects, compare as equal.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Folder;
import com.cylavan.Project;
import com.cylavan.View;
import com.borland.cylavan.impl.util.SortCompare;

import java.text.Collator;
import java.util.Locale;

public class ProjectViewFolderSortCompare implements SortCompare
{
    /**
     * May be null, in which case each comparison falls back to lower-cased String.compareTo.
     */
    private Collator m_collator = L10N.getCollator();

    public int compare(Object a, Object b) { return compareProjects(a, b); }

    /**
     * Both arguments must be of the same kind; e.g. without a collator, "alpha" and "Beta" compare
     * as "alpha" against "beta" and give a negative result.
     */
    public int compareProjects(Object a, Object b)
    {
        if (a instanceof Project && b instanceof Project)
        {
            Project projA = (Project)a;
            Project projB = (Project)b;

            String sa = projA.getName();
            String sb = projB.getName();

            if (m_collator == null)
                return sa.toLowerCase(Locale.getDefault()).compareTo(sb.toLowerCase(Locale.getDefault()));
            else
                return m_collator.compare(sa, sb);
        }
        else if (a instanceof View && b instanceof View)
        {
            View viewA = (View)a;
            View viewB = (View)b;

            String sa = viewA.getName();
            String sb = viewB.getName();

            if (m_collator == null)
                return sa.toLowerCase(Locale.getDefault()).compareTo(sb.toLowerCase(Locale.getDefault()));
            else
                return m_collator.compare(sa, sb);
        }
        else if (a instanceof Folder && b instanceof Folder)
        {
            Folder foldA = (Folder)a;
            Folder foldB = (Folder)b;

            String sa = foldA.getName();
            String sb = foldB.getName();

            if (m_collator == null)
                return sa.toLowerCase(Locale.getDefault()).compareTo(sb.toLowerCase(Locale.getDefault()));
            else
                return m_collator.compare(sa, sb);
        }
        else
            return 0;
    }
}
