/*
 * Embeds a JFXPanel in the centre of a Swing BorderLayout panel. createScene makes a new Bridge
 * for the given server, sizes the panel to the given bounds and posts the scene build with
 * Platform.runLater, so the Text node and Scene are created on the JavaFX application thread.
 * dispose takes the JFXPanel out of this panel and drops the Bridge.
 */
package com.borland.search;

import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.cylavan.Server;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.text.Text;

import javax.swing.JPanel;

/**
 * Host of the Search perspective: a JavaFX panel in which the search manager's page is shown for
 * the text typed into the search field, with a Bridge that opens the items the page names. The
 * search manager is outside this program and no address of it is configured, so the page shows
 * the search text only.
 */
public class SearchWrapper extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JFXPanel m_fxPanel;
    private Bridge m_bridge = null;

    public SearchWrapper(JFXPanel fxPanel)
    {
        super(new BorderLayout());
        m_fxPanel = fxPanel;
        add(m_fxPanel, BorderLayout.CENTER);
    }

    public void createScene(final String options, Server server, Rectangle bounds)
    {
        m_bridge = new Bridge(server, new ErrorHandlerImpl(this));
        resizeWebContent(bounds);
        Platform.runLater(new Runnable()
        {
            public void run()
            {
                // A null options value shows an empty Text at (10, 20) rather than failing.
                Text text = new Text(10, 20, options != null ? options : "");
                m_fxPanel.setScene(new Scene(new Group(text)));
            }
        });
    }

    public void resizeWebContent(Rectangle bounds)
    {
        // A null bounds leaves the preferred size as it was; revalidate makes the enclosing layout
        // pick up a new size.
        if (bounds != null)
        {
            setPreferredSize(new Dimension(bounds.width, bounds.height));
            revalidate();
        }
    }

    /**
     * Stops a page that is still loading; the page here loads at once.
     */
    public void cancelWebEngineLoadWorker()
    {
    }

    public void dispose()
    {
        remove(m_fxPanel);
        m_bridge = null;
    }
}
