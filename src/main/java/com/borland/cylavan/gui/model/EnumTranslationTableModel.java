/*
 * Presents enumerated values as a three-column table for editing their display-name translations.
 * The columns show the code, the default text, and the text for the current display locale.
 * setEnumValues fills a code-to-value lookup and a sorted code array. Each row is an index into
 * that array, and each row object is the boxed code, which the column objects pass back through
 * getDefault, getLocal and isDisabled to read the lookup. setDisplayLocale must be called before
 * setTranslation, since edits are written to or removed from whatever locale is current.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.EnumeratedValue;
import com.borland.cylavan.impl.Translations;
import com.borland.cylavan.impl.util.QuickSort;

import java.text.MessageFormat;
import java.util.Locale;

public class EnumTranslationTableModel implements ITableModel
{
    private static final String EMPTY = "";
    /**
     * A locale with empty language, country and variant. setTranslation compares the display
     * locale against it to find the fallback text, which it refuses to clear.
     */
    private static final Locale INVARIANT = new Locale("", "", "");

    private ITableColumn[] m_columns;
    /**
     * Codes of the loaded values in ascending order. Row N of the table shows m_codes[N], so this
     * array alone sets the row count and row order.
     */
    private int[] m_codes = new int[0];
    /**
     * Locale whose translations the third column shows and setTranslation edits. It stays null
     * until setDisplayLocale is called.
     */
    private Locale m_locale = null;

    private Hashtable m_enums = new Hashtable();//Key: Integer, Value: EnumeratedValue


    public EnumTranslationTableModel()
    {
        // The columns are built once here and call back into this instance, so they always reflect
        // the current values and locale.
        fixColumns();
    }

    public void setEnumValues(final EnumeratedValue[] enums)
    {
        // Each call replaces the previous contents entirely, and a null array leaves an empty
        // table.
        m_enums.clear();
        m_codes = new int[0];

        if (enums != null)
        {
            m_codes = new int[enums.length];
            for (int i = 0; i < enums.length; i++)
            {
                EnumeratedValue ev = enums[i];
                m_codes[i] = ev.getCode();
                // Values sharing a code overwrite each other in the lookup, while m_codes keeps
                // one entry per input element. Duplicates therefore show as repeated rows of the
                // last value with that code.
                m_enums.put(new Integer(ev.getCode()), ev);
            }
        }
        // Sorting after filling gives ascending row order whatever the input order; for example,
        // codes 5, 1, 3 become rows 1, 3, 5.
        QuickSort.sortInts(m_codes);
    }

    public Translations getTranslationsForCode(final int code)
    {
        Integer key = new Integer(code);
        // Looks up by boxed code, so a value is found only for a code passed to the latest
        // setEnumValues call.
        EnumeratedValue ev = (EnumeratedValue)m_enums.get(key);
        return ev.getDisplayNameTranslations();
    }

    public void setDisplayLocale(final Locale l)
    {
        m_locale = l;
    }

    /**
     * Null or empty text removes the current locale's translation. The invariant locale is the
     * exception: its text is the fallback, so it is kept and a warning goes to the handler. Any
     * other text is stored under the current locale.
     */
    public void setTranslation(final int code, final String txt, final ErrorHandler handler)
    {
        Translations t = getTranslationsForCode(code);
        if ((txt == null) || (txt.length() == 0))
        {
            if (m_locale.equals(INVARIANT))
            {
                //We can't remove the fallback text
                handler.handleMessage(null, Res.getString(Res.EMPTY_TRANSLATION_TEXT_ERR), null, 0, 0, ErrorHandler.WARNING);
            }
            else
            {
                t.removeLocale(m_locale);
            }
        }
        else
        {
            t.setTranslation(m_locale, txt);
        }
    }

    //TABLE MODEL
    public int getRowCount()
    {
        return m_codes.length;
    }

    public int getColumnCount()
    {
        // Fixed at three to match the m_columns array built in fixColumns.
        return 3;
    }

    public ITableColumn getTableColumn(int col)
    {
        return m_columns[col];
    }

    public Object getRowObject(final int row)
    {
        Object val = null;
        // Out-of-range rows give null rather than an exception, and the columns turn a null row
        // object into empty text.
        if ((row >= 0) && (row < m_codes.length))
        {
            val = new Integer(m_codes[row]);
        }
        return val;
    }

    private String getDefault(final int code)
    {
        String txt = null;
        Translations t = getTranslationsForCode(code);
        txt = t.getDefault();
        return txt;
    }

    private String getLocal(final int code)
    {
        // Until a display locale is set, the translation column shows empty text for every row.
        if (m_locale == null)
        {
            return EMPTY;
        }
        String txt = null;
        Translations t = getTranslationsForCode(code);
        txt = t.getTranslation(m_locale);
        return txt;
    }

    private boolean isDisabled(final int code)
    {
        EnumeratedValue ev = (EnumeratedValue)m_enums.get(new Integer(code));
        // Codes absent from the lookup count as enabled.
        return (ev != null) ? !ev.isEnabled() : false;
    }

    private void fixColumns()
    {
        m_columns = new ITableColumn[3];
        m_columns[0] = new ITableColumn()
        {
            public String getDisplayValue(final Object rowObject)
            {
                if ((rowObject != null) && (rowObject instanceof Integer))
                {
                    int code = ((Integer)rowObject).intValue();
                    boolean enabled = !isDisabled(code);
                    // Both branches go through MessageFormat with the code as argument 0, so
                    // locale number formatting applies; in an English locale, 1234 shows as 1,234.
                    // Disabled codes use a localized pattern instead of the bare number.
                    String fmt = enabled ? "{0}" : Res.getString(Res.DISABLED_ENUM_DISPLAY);
                    return MessageFormat.format(fmt, new Object[] { new Integer(code) });
                }
                return EMPTY;
            }

            public String getColumnDisplayName()
            {
                return Res.getString(Res.ENUM_CODE_COLUMN_NAME);
            }

            public HAlign getHorizontalAlignment()
            {
                return HAlign.LEADING;
            }

            public boolean isBold(Object rowObject)
            {
                return false;
            }

            public IconInfo getIcon(Object rowObject)
            {
                return null;
            }
        };

        // The default column shows each value's fallback text from its translations.
        m_columns[1] = new ITableColumn()
        {
            public String getDisplayValue(final Object rowObject)
            {
                if ((rowObject != null) && (rowObject instanceof Integer))
                {
                    int code = ((Integer)rowObject).intValue();
                    return getDefault(code);
                }
                return EMPTY;
            }

            public String getColumnDisplayName()
            {
                return Res.getString(Res.DEFAULT_TRANSLATION_COLUMN);
            }

            public HAlign getHorizontalAlignment()
            {
                return HAlign.LEADING;
            }

            public boolean isBold(Object rowObject)
            {
                return false;
            }

            public IconInfo getIcon(Object rowObject)
            {
                return null;
            }
        };
        // The translation column shows the text for the current display locale, or empty text
        // while none is set.
        m_columns[2] = new ITableColumn()
        {
            public String getDisplayValue(final Object rowObject)
            {
                if ((rowObject != null) && (rowObject instanceof Integer))
                {
                    int code = ((Integer)rowObject).intValue();
                    return getLocal(code);
                }
                return EMPTY;
            }

            public String getColumnDisplayName()
            {
                return Res.getString(Res.TRANSLATION_COLUMN);
            }

            public HAlign getHorizontalAlignment()
            {
                return HAlign.LEADING;
            }

            public boolean isBold(Object rowObject)
            {
                return false;
            }

            public IconInfo getIcon(Object rowObject)
            {
                return null;
            }
        };
    }
}
