package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Wraps the AdminToolPanel with the control buttons and title needed for an
 * AdminTool. The default construction of an AdminToolWrapper supplies an OK
 * button which will call AdminToolPanel.close(true) if the OK button is pressed
 * and a Cancel button which will call AdminToolPanel.close(false) when pressed.
 * If close() returns true, the wrapper removes itself from its parent
 * JTabbedPane.
 */
public class AdminToolWrapper extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final String SPRING_CONSTRAINT = "spring";
    private static final String FIVE = "5";
    private JButton m_ok;
    private JButton m_cancel;
    private String m_title;
    private AdminToolPanel m_panel;
    private JLabel m_titleLabel;


    /**
     * Constructs an AdminToolWrapper around the given AdminToolPanel. The title
     * of the wrapper is supplied also.
     *
     * @param panel the wrapped tool panel
     * @param title the title shown above the panel
     */
    public AdminToolWrapper(AdminToolPanel panel, String title)
    {
        m_panel = panel;
        m_title = title;
        m_ok = UIComponentFactory.createButton(Res.getActionInfo(Res.OK_ACTION));
        m_cancel = UIComponentFactory.createButton(Res.getActionInfo(Res.CANCEL_ACTION));
        
        m_ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // When close(true) returns false the wrapper stays where it is, so the panel can
                // refuse to close.
                if (m_panel.close(true))
                {
                    // need to remove this from the tabbedpane
                    Container parent = getParent();
                    // The wrapper is removed only when its parent is a JTabbedPane. In any other
                    // container it stays after a successful close.
                    if (parent instanceof JTabbedPane)
                    {
                        int index = ((JTabbedPane)parent).indexOfComponent(AdminToolWrapper.this);
                        // indexOfComponent gives -1 when the wrapper is not a tab of this pane.
                        // Passing -1 to remove would throw.
                        if (index != -1)
                        {
                            ((JTabbedPane)parent).remove(index);
                            ((JTabbedPane)parent).revalidate();
                            ((JTabbedPane)parent).repaint();
                        }
                    }
                }
            }
        });
        m_cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Cancel asks the panel with false and follows the same removal rules as OK.
                if (m_panel.close(false))
                {
                    // need to remove this from the tabbedpane
                    Container parent = getParent();
                    if (parent instanceof JTabbedPane)
                    {
                        int index = ((JTabbedPane)parent).indexOfComponent(AdminToolWrapper.this);
                        if (index != -1)
                        {
                            ((JTabbedPane)parent).remove(index);
                            ((JTabbedPane)parent).revalidate();
                            ((JTabbedPane)parent).repaint();
                        }
                    }
                }
            }
        });
        
        // Both buttons get the larger width and the larger height of the two. For example, 75x25
        // and 82x23 both become 82x25, so the pair lines up.
        Dimension okdim = m_ok.getPreferredSize();
        Dimension canceldim = m_cancel.getPreferredSize();
        int width = (okdim.width > canceldim.width) ? okdim.width : canceldim.width;
        int height = (okdim.height > canceldim.height) ? okdim.height : canceldim.height;
        
        m_ok.setPreferredSize(new Dimension(width, height));
        m_cancel.setPreferredSize(new Dimension(width, height));
        
        // lay it out
        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new BorderLayout());
        titlePanel.setBackground(Color.gray);
        titlePanel.setForeground(Color.white);
        
        JLabel titleLabel = new JLabel(title);
        m_titleLabel = titleLabel;
        Font panelFont = titleLabel.getFont();
        // The strip is 20 pixels taller than the label's default font size, and its preferred
        // width is fixed at 300. For example, a 12 pt default gives a 32-pixel strip holding a 22
        // pt title font.
        titlePanel.setPreferredSize(new Dimension(300, panelFont.getSize() + 20));
        // The title font is the default size plus 10, so it is drawn larger than the text of the
        // wrapped panel.
        Font titleFont = new Font(panelFont.getFontName(), Font.PLAIN, (panelFont.getSize() + 10));
        
        titleLabel.setFont(titleFont);
        titleLabel.setForeground(Color.white);
        titleLabel.setBackground(Color.gray);
        
        // left-align the label and center it vertically
        Box box = Box.createHorizontalBox();
        box.add(titleLabel);
        box.add(Box.createHorizontalGlue());
        Box v = Box.createVerticalBox();
        v.add(Box.createVerticalGlue());
        v.add(box);
        v.add(Box.createVerticalGlue());
        titlePanel.add(v, BorderLayout.CENTER);
        
        // get a border on the title panel
        titlePanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
        
        // put a top border on the wrapper
        setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
        
        setLayout(new BorderLayout());
        add(titlePanel, BorderLayout.NORTH);
        add(UI.vert(FIVE,
                UI.horiz(FIVE,
                        new JScrollPane(m_panel),
                        FIVE
                ),
                FIVE // bottom
        ), BorderLayout.CENTER);
        add(UI.vert(FIVE,
                UI.horiz(SPRING_CONSTRAINT,
                        m_ok,
                        FIVE,
                        m_cancel,
                        FIVE),
                FIVE // bottom
        ),
                BorderLayout.SOUTH);
        
        m_panel.updateAdminToolTitle();
    }


    public String getWrapperTitle()
    {
        return m_title;
    }


    /**
     * m_titleLabel is assigned in the constructor, so this keeps the stored title and the visible
     * label in step.
     */
    public void setWrapperTitle(String title)
    {
        m_title = title;
        m_titleLabel.setText(title);
        m_titleLabel.repaint();
    }


    /**
     * Use this method to make the "OK" button invisible. The "Cancel" button is
     * reconfigured with the given action info, e.g. to become a "Close" button.
     */
    public void setOKInvisible(ActionInfo text)
    {
        // Only the OK button is hidden. This method removes no listener, so the Cancel button
        // still calls close(false) under its new text.
        m_ok.setVisible(false);
        UIComponentFactory.configureButton(m_cancel, text, null);
    }


    /**
     * Returns the OK button which is in the wrapper. It would allow a derivative
     * of the wrapper to alter the default behavior of the OK command.
     *
     * @return JButton The OK button.
     */
    public JButton getOKButton()
    {
        return m_ok;
    }


    /**
     * Returns the Cancel button which is in the wrapper. It would allow a
     * derivative of the wrapper to alter the default behavior of the Cancel
     * command.
     *
     * @return JButton The Cancel button
     */
    public JButton getCancelButton()
    {
        return m_cancel;
    }


    /**
     * Returns the AdminToolPanel that is inside the wrapper
     */
    public AdminToolPanel getToolPanel()
    {
        return m_panel;
    }

}
