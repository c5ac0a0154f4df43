/*
 * Gives lists, tables and combo boxes type-ahead selection: each typed letter or digit is added in
 * lowercase to a search prefix, and the first entry whose text starts with that prefix is
 * selected. The prefix (m_key) and the time of the last key (m_time) are kept between keystrokes,
 * and the prefix restarts after a pause longer than CHAR_DELTA. The constructor used decides the
 * target, and keyTyped checks the JList, UserListTable and JTable fields in that order.
 * selectionForKey does the same search for a JComboBox, starting after the current item and
 * wrapping to the top.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.IListPickerModel;
import com.borland.cylavan.gui.model.PropertyColumn;
import com.borland.cylavan.gui.model.ViewNameColumn;
import com.borland.cylavan.gui.model.ViewVersionColumn;
import com.caltalix.cylavan.gui.dialogs.UserListTable;
import com.caltalix.cylavan.gui.dialogs.UserListTableModel;
import com.cylavan.Property;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.table.TableModel;

public class KeySelectionManager extends KeyAdapter implements JComboBox.KeySelectionManager {

    private JList m_list = null;
    private ListModel m_model = null;
    private IListPickerModel m_lcmodel = null;
    private boolean m_isSelectedList = false;

    private UserListTable m_utlist = null;
    private UserListTableModel m_utmodel = null;

    private JTable m_jtlist = null;
    private TableModel m_jtmodel = null;

    private String m_key = "";
    private long m_time = 0;
    /**
     * Largest gap, in milliseconds, that still extends the prefix: typing "a" then "b" 300 ms
     * later searches "ab", but 500 ms later searches just "b".
     */
    private static long CHAR_DELTA = 400;




    /**
     * Leaves m_model null, so keys go to local_JListChooserKeyPressed; isSelectedList picks which
     * side of the picker model is searched.
     */
    public KeySelectionManager(JList list,IListPickerModel model,boolean isSelectedList) {
        m_list = list;
        m_lcmodel = model;
        m_isSelectedList = isSelectedList;
    }

    public KeySelectionManager(JList list)
    {
        m_list = list;
        m_model = m_list.getModel();
    }

    /**
     * No target is set, so keyTyped does nothing; only selectionForKey, which gets its model as an
     * argument, does any work.
     */
    public KeySelectionManager(){
    }

    public KeySelectionManager(UserListTable list)
    {
        m_utlist = list;
        m_utmodel = (UserListTableModel) m_utlist.getModel();
    }

  public KeySelectionManager(JTable list)
  {
  	m_jtlist = list;
  	m_jtmodel = m_jtlist.getModel();
  }

    /**
     * Empty on purpose; the search runs in keyTyped, where getKeyChar gives the typed character.
     */
    public void keyPressed(java.awt.event.KeyEvent e){ }

    public void keyTyped(KeyEvent e) {
        if( m_list != null ) {
            local_JListKeyPressed(e);
        } else if( m_utlist != null ) {
            local_UserListTableKeyPressed(e);
        } else if( m_jtlist != null ) {
        	local_JTableKeyPressed(e);
        }
    }

    private void local_UserListTableKeyPressed(KeyEvent e) {
        char ch = e.getKeyChar();
        if( !Character.isLetterOrDigit(ch) )
            return;

        if( e.isAltDown() )
            return;

        // The prefix is cleared only when more than CHAR_DELTA ms have passed since the last key;
        // a gap of exactly CHAR_DELTA keeps it.
        if( m_time + CHAR_DELTA < System.currentTimeMillis() )
            m_key = "";

        m_time = System.currentTimeMillis();
        m_key = m_key + Character.toLowerCase(ch);

        Object curr = null;

        // Linear scan from the top, first match wins; if nothing matches, the selection stays as
        // it was but the longer prefix is kept.
        for( int k=0; k < m_utmodel.getRowCount(); k++ ) {
            curr = m_utmodel.getUser(k);
            String str = curr.toString().toLowerCase();
            if( str.startsWith(m_key) ) {
                m_utlist.setRowSelectionInterval(k, k);
                m_utlist.scrollRectToVisible(m_utlist.getCellRect(k, 0, true));
                break;
            }
        }
    }

  private void local_JTableKeyPressed( KeyEvent e )
  {
  	char ch = e.getKeyChar();
  	if( !Character.isLetterOrDigit( ch ) )
  		return;

  	if( e.isAltDown() )
  		return;

  	if( m_time + CHAR_DELTA < System.currentTimeMillis() )
  		m_key = "";

  	m_time = System.currentTimeMillis();
  	m_key = m_key + Character.toLowerCase( ch );

  	Object curr = null;

  	for( int k=0; k < m_jtmodel.getRowCount(); k++ ) {
  		// Only column 0 is matched, and null cells are skipped instead of failing on toString.
  		curr = m_jtmodel.getValueAt(k, 0);
  		if( curr == null )
  			continue;
  		String str = curr.toString().toLowerCase();
  		if( str.startsWith(m_key) ) {
  			m_jtlist.setRowSelectionInterval(k, k);
  			m_jtlist.scrollRectToVisible(m_jtlist.getCellRect(k, 0, true));
  			return;
  		}
  	}

  }

    private void local_JListKeyPressed(KeyEvent e)
    {
        // A null ListModel means the IListPickerModel constructor was used.
        if( m_model == null ) {
            local_JListChooserKeyPressed(e);
            return;
        }

        char ch = e.getKeyChar();
        if( !Character.isLetterOrDigit(ch) )
            return;

        if( e.isAltDown() )
            return;

        if( m_time + CHAR_DELTA < System.currentTimeMillis() )
            m_key = "";

        m_time = System.currentTimeMillis();
        m_key = m_key + Character.toLowerCase(ch);

        Object curr = null;

        for( int k=0; k < m_model.getSize(); k++ ) {
            curr = m_model.getElementAt(k);
            String str = curr.toString().toLowerCase();
            if( str.startsWith(m_key) ) {
                m_list.setSelectedIndex(k);
                m_list.ensureIndexIsVisible(k);
                break;
            }
        }
    }


    private void local_JListChooserKeyPressed(KeyEvent e)
    {
        char ch = e.getKeyChar();
        Object curr = null;
        String str = null;

        if( !Character.isLetterOrDigit(ch) )
            return;

        if( e.isAltDown() )
            return;

        if( m_time + CHAR_DELTA < System.currentTimeMillis() )
            m_key = "";

        m_time = System.currentTimeMillis();
        m_key = m_key + Character.toLowerCase(ch);

        int lSize=0;
        // Size and elements must come from the same side of the picker model, or k could run past
        // the list being read.
        if( m_isSelectedList )
            lSize = m_lcmodel.getSelectedSize();
        else
            lSize = m_lcmodel.getSelectFromSize();

        for( int k=0; k < lSize; k++ ) {
            curr = null;
            if( m_isSelectedList )
                curr = m_lcmodel.getSelectedElementAt(k);
            else
                curr = m_lcmodel.getSelectFromElementAt(k);

            try {
                // Property and column objects are matched by their display name, and other objects
                // by toString.
                if( curr instanceof Property )
                    str = ((Property)curr).getDisplayName().toLowerCase();
                else if( curr instanceof PropertyColumn )
                    str = ((PropertyColumn)curr).getColumnDisplayName().toLowerCase();
                else if( curr instanceof ViewNameColumn )
                    str = ((ViewNameColumn)curr).getColumnDisplayName().toLowerCase();
                else if( curr instanceof ViewVersionColumn )
                    str = ((ViewVersionColumn)curr).getColumnDisplayName().toLowerCase();
                else
                    str = curr.toString().toLowerCase();
            }catch( ClassCastException cce ) {
                // Falls back to toString if a display-name lookup throws ClassCastException.
                str = curr.toString().toLowerCase();
            }
            if( str.startsWith(m_key) ) {
                m_list.setSelectedIndex(k);
                m_list.ensureIndexIsVisible(k);
                break;
            }
        }
    }

    public int selectionForKey(char ch, ComboBoxModel model) {
        Object obj = null;
        String str = null;
        Object sel = model.getSelectedItem();
        // Set to one past the current selection, so the search begins after it; stays 0 when
        // nothing is selected or the selected item is not in the model.
        int selIx=0;

        if( sel != null ) {
            for( int i=0; i < model.getSize(); i++ ) {
                if( sel.equals(model.getElementAt(i)) ) {
                    selIx = i+1;
                    break;
                }
            }
        }

        if( m_time + CHAR_DELTA < System.currentTimeMillis() )
            m_key = "";

        m_time = System.currentTimeMillis();
        m_key = m_key + Character.toLowerCase(ch);

        // Pass one scans from selIx to the end and pass two from 0. With 5 items and index 2
        // selected, selIx is 3, so items 3 and 4 are checked first, then 0 through 4.
        for( int y=0; y < 2; y++ ) {
            int i = (y == 0 ?  selIx : 0);
            for( ; i < model.getSize(); i++ ) {
                obj = model.getElementAt( i );
                if( obj == null )
                    continue;

                if( obj instanceof Property )
                    str = ((Property)obj).getDisplayName().toLowerCase();
                else
                    str = obj.toString().toLowerCase();

                if( str.startsWith(m_key) ) {
                    return i;
                }


            }
            // When selIx is 0, the first pass already covered every item, so the second pass is
            // skipped.
            if( selIx == 0 )
                break;
        }

        // -1 means no item matches the prefix.
        return -1;
    }
}
