/*
 * Renders list cells for either a FilterFlag wrapper or a plain Filter, setting the text to the
 * filter name and the icon to the public or private image. A dirty flag whose filter type supports
 * filters and queries gets its name formatted through a resource key; every other case shows the
 * raw name.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.cylavan.Filter;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;

/** 
 * A list cell renderer that shows Filter Objects and/or FilterFlag objets.
 */
public class FilterRenderer extends DefaultListCellRenderer
{
    private static final String FILTERPRIVATE_ICON_FILE = "images/FilterPrivate.gif"; //$NON-NLS-1$
    private static final String FILTERPUBLIC_ICON_FILE = "images/FilterPublic.gif";   //$NON-NLS-1$
    
    Icon m_public;
    Icon m_private;
    
    public FilterRenderer()
    {
        super();
        // Both icons are loaded once per renderer from resources beside this class and reused for
        // every cell.
        m_public = new ImageIcon( getClass().getResource( FILTERPUBLIC_ICON_FILE ) );
        m_private = new ImageIcon( getClass().getResource( FILTERPRIVATE_ICON_FILE ) );
        setOpaque( true );
    }

    /** implements ListCellRenderer */
    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus )
    {
        // The superclass call applies selection colours and the focus border first; the text and
        // icon are then overwritten.
        super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
        Filter filter;
        if ( value instanceof FilterFlag )
        {
            FilterFlag flag = (FilterFlag)value;
            filter = flag.getFilter();
            
            // Only a dirty flag can get the formatted name.
            if ( flag.isDirty() )
            {
                if ( SDKTypeUtils.supportsFiltersAndQueries( filter.getType() ) )
                {
                    setText( Res.formatKey( Res.FILTER_RENDERER_FILTER_NAME, 
                                               new Object[]{ filter.getName() } ) );
                }
                else
                {
                    setText( filter.getName() );
                }
            }
            else
            {
                setText( filter.getName() );
            }
        }
        else
        {
            // Any value that is not a FilterFlag is cast to Filter, so other types throw
            // ClassCastException; null shows empty text.
            filter = (Filter)value;
            setText( filter != null ? filter.getName() : "" ); //$NON-NLS-1$
        }
        // A null filter falls back to the public icon.
        setIcon( filter == null ? m_public : filter.isPublic() ? m_public : m_private );
        return this;
    }
}
