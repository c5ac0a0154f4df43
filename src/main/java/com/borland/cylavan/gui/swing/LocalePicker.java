/*
 * A panel for picking locales, with two sources: a list of every locale available to the JVM,
 * sorted and shown through localeDisplay, and a text field for a locale typed by hand.
 * getSelectedLocales combines the two, putting the parsed typed locale first and then each list
 * selection not already included. Parsing and display text are delegated to LocalePickerModel.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.LocalePickerModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class LocalePicker extends JPanel {
    private static final String EMPTY = "";
    JTextField m_userSpecified;
    JList m_known;

    public static class LocaleRenderer extends DefaultListCellRenderer {
        public LocaleRenderer() {
            super();
        }

        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {

            // The super call still applies the list's selection colours, font and focus border,
            // and only the text is replaced afterwards.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // replace the text with our own formatting
            String text = null;
            if (value == null)
                text = EMPTY;
            else if (value instanceof Locale)
                text = LocalePicker.localeDisplay((Locale)value);
            else
                text = value.toString();
            setText(text);
            return this;
        }
    }


    public LocalePicker() {
        Locale[] all = Locale.getAvailableLocales();
        LocalePickerModel.sortLocales(all);
        // setLabelFor below ties this label to the text field, so the label's mnemonic moves focus
        // to the field.
        JLabel userCheck = ButtonFactory.createLabel(Res.getActionInfo(Res.USER_DEFINED_LOCALE_CHECKBOX));
        m_userSpecified = new JTextField();
        userCheck.setLabelFor(m_userSpecified);
        // The list is built from the sorted array and uses JList's default selection mode, which
        // allows several locales to be selected.
        m_known = new JList(all);
        m_known.setCellRenderer(new LocaleRenderer());
        setLayout(new BorderLayout());
        JLabel title = ButtonFactory.createLabel(Res.getActionInfo(Res.SEL_LANGUAGE_TITLE));
        title.setLabelFor(m_known);
        Box v = Box.createVerticalBox();
        Box h = Box.createHorizontalBox();
        h.add(title);
        h.add(Box.createHorizontalGlue());
        v.add(h);
        v.add(Box.createVerticalStrut(6));
        v.add(new JScrollPane(m_known));
        h = Box.createHorizontalBox();
        h.add(userCheck);
        h.add(Box.createHorizontalStrut(6));
        h.add(m_userSpecified);

        v.add(Box.createVerticalStrut(12));
        v.add(h);
        add(v, BorderLayout.NORTH);
        // Fourteen rows sets the preferred height of the list's scroll pane viewport.
        m_known.setVisibleRowCount(14);
    }

    public static String localeDisplay(Locale l) {
        return LocalePickerModel.localeDisplay(l);
    }

    public Locale[] getSelectedLocales() {
        Vector v = new Vector();
        // Blank text is skipped, and text that parseLocale rejects (returns null) is dropped
        // without notice, so callers check isValidUserDefined to report bad input.
        String txt = m_userSpecified.getText().trim();
        if (txt.length() != 0) {
            Locale l = parseLocale(txt);
            if (l != null)
                v.addElement(l);
        }
        // Selected values come back in list order, and Vector.contains uses equals, so a list
        // locale equal to the typed one appears only once.
        Object[] sel = m_known.getSelectedValues();
        if (sel != null) {
            for (int i = 0; i < sel.length; i++) {
                Object o = sel[i];
                if (!v.contains(o))
                    v.addElement(o);
            }
        }
        Locale[] res = new Locale[v.size()];
        v.copyInto(res);
        return res;
    }


    public static Locale parseLocale(String pattern) {
        return LocalePickerModel.parseLocale(pattern);
    }

    /**
     * Only the trimmed text field is checked here; the list selection has no effect on the result.
     */
    public boolean isValidUserDefined() {
        String txt = getUserDefined();
        Locale l = parseLocale(txt);
        return l != null;
    }


    public String getUserDefined() {
        return m_userSpecified.getText().trim();
    }
}
