/*
 * A panel that shows a log read from CylaVanLogViewerModel in a read-only, scrollable text area,
 * with a reload button beside it. The log is read once while the panel is built and again on each
 * reload click. A failed read during construction is ignored and leaves the area empty, while a
 * failed reload is reported through the error handler.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanLogViewerModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

public class CylaVanLogViewer extends JPanel {

    private JLabel m_label;
    private JButton m_reload;
    private JTextArea m_text;
    private ErrorHandler m_handler;

    public CylaVanLogViewer() {
        init();
    }

    private void init() {
        m_handler = new ErrorHandlerImpl(this);
        m_label = ButtonFactory.createLabel(Res.getActionInfo(Res.CYLAVAN_LOG_VIEWER_LOG_LABEL_ACTION));

        m_text = new JTextArea();
        m_text.setEditable(false);
        // Matching the panel's background makes the read-only area look like part of the panel
        // rather than an input box.
        m_text.setBackground(getBackground());
        m_reload = ButtonFactory.createButton(Res.getActionInfo(Res.CYLAVAN_LOG_VIEWER_RELOAD_BUTTON_ACTION), null);

        m_reload.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    // Each reload replaces the whole text with a fresh read rather than appending
                    // to it.
                    m_text.setText(CylaVanLogViewerModel.getLog());
                } catch (IOException ioe) {
                    // Only the exception is passed to the handler, and the text area keeps
                    // whatever it showed before.
                    m_handler.handleError(null, null, ioe, null, null, 0, 0, 1);
                }
            }
        });

        JScrollPane pane = new JScrollPane(m_text);
        pane.setPreferredSize(new Dimension(500, 400));
        pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        Box horiz = Box.createHorizontalBox();
        horiz.add(m_label);
        horiz.add(Box.createHorizontalGlue());

        Box vert = Box.createVerticalBox();
        vert.add(horiz);

        // Vertical glue keeps the reload button at the top of its column, beside the scroll pane.
        Box v2 = Box.createVerticalBox();
        v2.add(m_reload);
        v2.add(Box.createVerticalGlue());
        horiz = Box.createHorizontalBox();
        horiz.add(pane);
        horiz.add(Box.createHorizontalStrut(6));
        horiz.add(v2);

        vert.add(horiz);

        setLayout(new BorderLayout());
        add(vert, BorderLayout.CENTER);
        // An IOException here is swallowed, so an unreadable log shows as an empty area until a
        // reload succeeds.
        try {
            m_text.setText(CylaVanLogViewerModel.getLog());
        } catch (IOException ioe) {
        }
    }
}
