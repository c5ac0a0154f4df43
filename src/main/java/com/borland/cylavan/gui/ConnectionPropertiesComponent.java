/*
 * Shows five read-only facts about one server connection as a column of labels beside a column of
 * text fields: description, address, port, logged-in user and log-on time. The constructor builds
 * and lays out all the fields once. setServer then fills them from the Server and the shared
 * ServerConnectionsModel, or blanks them all when given null. getServer returns whatever was last
 * passed in.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Server;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A ConnectionPropertiesComponent displays information about a server connection.
 * Its connection is set by setServer.
 */
public class ConnectionPropertiesComponent extends JPanel
{
	private static final String EMPTY = "";

    /**
     * Last server passed to setServer; it stays null until then and after setServer(null).
     */
    private Server       m_server = null;

    private JTextField   m_descText;
    private JTextField   m_addrText;
    private JTextField   m_endpointText;
    private JTextField   m_userText;
    private JTextField   m_timeText;

    public ConnectionPropertiesComponent() 
    {
        // Create the left column of labels
	JLabel desc = ButtonFactory.createLabel(Res.getActionInfo(Res.CONNECTION_PROPERTIES_SERVER_DESCRIPTION_LABEL_ACTION));
	JLabel addr = ButtonFactory.createLabel(Res.getActionInfo(Res.CONNECTION_PROPERTIES_SERVER_ADDRESS_LABEL_ACTION));
	JLabel endpoint = ButtonFactory.createLabel(Res.getActionInfo(Res.CONNECTION_PROPERTIES_ENDPOINT_LABEL_ACTION));
	JLabel user = ButtonFactory.createLabel(Res.getActionInfo(Res.CONNECTION_PROPERTIES_USER_LABEL_ACTION));
	JLabel time = ButtonFactory.createLabel(Res.getActionInfo(Res.CONNECTION_PROPERTIES_LOG_ON_TIME_LABEL_ACTION)); 

        // Make the labels line up
        UIUtil.makeSameSize(new JComponent[]{desc, addr, endpoint, user, time});

        // Now create the right column of text fields
        m_descText     = new JTextField(); 
        // Each field is made non-editable and given the panel's background, so it displays values
        // rather than inviting input.
        m_descText.setEditable(false);
        m_descText.setBackground(getBackground());

        m_addrText     = new JTextField();
        m_addrText.setEditable(false);
        m_addrText.setBackground(getBackground());
        
        m_endpointText = new JTextField();
        m_endpointText.setEditable(false);
        m_endpointText.setBackground(getBackground());

        m_userText     = new JTextField();
        m_userText.setEditable(false);
        m_userText.setBackground(getBackground());
        
        m_timeText     = new JTextField();  
        m_timeText.setEditable(false);
        m_timeText.setBackground(getBackground());

        // Size the descriptionText bigger than the rest
        m_descText.setPreferredSize(
            new Dimension(200, m_descText.getPreferredSize().height)
        );

        // Make the text fields line up
        UIUtil.makeSameSize(new JComponent[]{m_descText, 
            m_addrText, m_endpointText, m_userText, m_timeText});

        // Associate the labels and text fields
        desc.setLabelFor(m_descText);
        addr.setLabelFor(m_addrText);
        endpoint.setLabelFor(m_endpointText);
        user.setLabelFor(m_userText);
        time.setLabelFor(m_timeText);

	// Rows are stacked top to bottom with 6-pixel gaps between them; each row is a label, a
	// 6-pixel strut and its field, built by horiz.
	Box vert = Box.createVerticalBox();
        vert.add(horiz(desc, m_descText));
        vert.add(Box.createVerticalStrut(6));
        vert.add(horiz(addr, m_addrText));
        vert.add(Box.createVerticalStrut(6));        
        vert.add(horiz(endpoint, m_endpointText));
        vert.add(Box.createVerticalStrut(6));
        vert.add(horiz(user, m_userText));
        vert.add(Box.createVerticalStrut(6));
        vert.add(horiz(time, m_timeText));

        this.setLayout(new BorderLayout());
	this.add(vert, BorderLayout.CENTER);
    }

    public void setServer(Server server)
    {
    	m_server = server;
        if (m_server != null)
        {
            ServerConnectionsModel model = ServerConnectionsModel.getDefault();
    	    // The model's stored description is preferred; when the model has none, the
    	    // description field falls back to the server's address.
    	    String desc = model.findDescriptionForServer(m_server);
    	    if (desc == null)
    	    	desc = m_server.getAddress();
        	m_descText.setText(desc);
    	    m_addrText.setText(m_server.getAddress());
            // The numeric port is shown as its decimal text, so port 8080 becomes "8080".
            m_endpointText.setText(new Integer(server.getPort()).toString());
            m_userText.setText(server.getLoggedInUser().getLogOnName());
            // Log-on time comes from the model rather than from the Server, and SDKDisplayNames
            // formats it for display.
            m_timeText.setText(SDKDisplayNames.getTimeDisplay(model.findLogOnTimeForServer(server)));
        }
        else 
        {
    	    // A null server clears every field, so no values from a previously shown connection
    	    // remain.
    	    m_descText.setText(EMPTY);
    	    m_addrText.setText(EMPTY);
            m_endpointText.setText(EMPTY);
            m_userText.setText(EMPTY);
            m_timeText.setText(EMPTY);
        }
    }

    public Server getServer()
    {
    	return m_server;
    }

    /**
     * Returns a new horizontal box holding one, then a fixed 6-pixel gap, then two.
     */
    private Box horiz(Component one, Component two)
    {
        Box box = Box.createHorizontalBox();
        box.add(one);
        box.add(Box.createHorizontalStrut(6));
        box.add(two);
        return box;
    }
}
