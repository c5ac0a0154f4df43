/*
 * A table cell renderer that keeps the default text and colours and adds an icon chosen per row by
 * asking the ProfileModel about that row index. A row flagged as the server default shows the
 * server icon; otherwise a client default shows the client icon, and any other row shows the empty
 * icon. The three icons are loaded from classpath resources when the renderer is built and reused
 * for every cell it paints.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ProfileModel;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ProfileTabelCellRenderer
    extends DefaultTableCellRenderer
{

    private ProfileModel       m_profileModel;
    private ImageIcon          m_server;
    private ImageIcon          m_client;
    private ImageIcon          m_empty;

    private static final String SERVER_ICON_FILE_NAME = "/com/borland/cylavan/admintool/icons/profiles.gif"; //$NON-NLS-1$

    private static final String CLIENT_ICON_FILE_NAME = "/com/borland/cylavan/admintool/icons/profilec.gif"; //$NON-NLS-1$

    private static final String EMPTY_ICON_FILE_NAME  = "/com/borland/cylavan/admintool/icons/empty.gif";   //$NON-NLS-1$

    /**
     * 
     * Constructor for ProfileTabelCellRenderer.
     * 
     * @param aProfileModel
     *            The profile table model.
     */
    public ProfileTabelCellRenderer(ProfileModel aProfileModel)
    {
        super();
        m_profileModel = aProfileModel;
        // Each path starts with "/", so getResource resolves it from the classpath root rather
        // than relative to this class's package.
        m_server = new ImageIcon(this.getClass().getResource(SERVER_ICON_FILE_NAME));
        m_client = new ImageIcon(this.getClass().getResource(CLIENT_ICON_FILE_NAME));
        m_empty = new ImageIcon(this.getClass().getResource(EMPTY_ICON_FILE_NAME));

    }

    /**
     * Setting the icons according to the type of the profile
     * 
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
     *      java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row,
        int column)
    {
        // The superclass sets the text, font, colours and selection look, and returns this same
        // label, so only the icon is added here.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // The server check comes first, so a row reported as both server and client default gets
        // the server icon. The row passed here is the table's view row, used directly as the model
        // index.
        if (m_profileModel.isProfileServerDefault(row))
        {
            this.setIcon(m_server);
        }
        else if (m_profileModel.isProfileClientDefault(row))
        {
            this.setIcon(m_client);
        }
        else
        {
            this.setIcon(m_empty);
        }
        return this;
    }

}
