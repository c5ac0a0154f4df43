/*
 * Modal dialog that shows a caller-built message panel above either an OK button or a Yes/No pair
 * and records which one was pressed. Both constructors pass the owner to JDialog and then run
 * init, which lays out the panel, picks and wires the buttons and sizes the window. The caller
 * makes the dialog visible, which blocks until it is disposed or closed, and then reads
 * getDlgResult.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class ErrorMsgDialog extends JDialog
{

    private JButton m_button1;
    private JButton m_button2 = null;
    /**
     * Starts as OK_OPTION; in confirm mode it starts as CANCEL_OPTION, so closing from the title bar reports No.
     */
    private int     m_dlgResult = JOptionPane.OK_OPTION;

    public ErrorMsgDialog(Dialog Parent, String title, JPanel ErrorMsgPanel, Dimension aSize, boolean bConfirm)
    {
        super(Parent, title, true);
        init(ErrorMsgPanel, aSize, bConfirm);
    }

    public ErrorMsgDialog(Frame Parent, String title, JPanel ErrorMsgPanel, Dimension aSize, boolean bConfirm)
    {
        super(Parent, title, true);
        init(ErrorMsgPanel, aSize, bConfirm);
    }

    /**
     * Grows the caller's Dimension in place: by the OK button's height, or in confirm mode to at
     * least the two buttons' combined width plus one button's height. Example: a 150x100 hint with
     * two 80x25 buttons becomes 160x125.
     */
    void init(JPanel ErrorMsgPanel, Dimension aSize, boolean bConfirm)
    {
        setResizable(false);
        // Packs again when the window is first shown, so it takes the layout's preferred size once
        // on screen.
        addWindowListener(new WindowAdapter()
               {
                public void windowOpened(WindowEvent ev)
                {
                    pack();
                }
            });

        getContentPane().setLayout(new BorderLayout());

        ErrorMsgPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        getContentPane().add(ErrorMsgPanel,
                             BorderLayout.CENTER);

        if (bConfirm == false)
        {
            m_button1 = UIComponentFactory.createButton(Res.getActionInfo(Res.OK_ACTION));
            Container cont = UI.hcenter(m_button1);
            JPanel pan = new JPanel();
            pan.setLayout(new BorderLayout());
            pan.add(cont, BorderLayout.SOUTH);
            pan.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
            getContentPane().add(pan, BorderLayout.SOUTH);

            aSize.setSize(aSize.width, aSize.height + m_button1.getPreferredSize().height);
        }
        else
        {
            m_button1 = UIComponentFactory.createButton(Res.getActionInfo(Res.YES_BUTTON));
            m_button2 = UIComponentFactory.createButton(Res.getActionInfo(Res.NO_BUTTON));
            m_dlgResult = JOptionPane.CANCEL_OPTION;
            Container cont = UI.horiz(m_button1, m_button2);
            JPanel pan = new JPanel();
            pan.setLayout(new BorderLayout());
            pan.add(cont, BorderLayout.SOUTH);
            pan.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
            getContentPane().add(pan, BorderLayout.SOUTH);

            int aButtonGroupWidth = m_button1.getPreferredSize().width + m_button2.getPreferredSize().width;
            aSize.setSize((aSize.width >= aButtonGroupWidth ? aSize.width : aButtonGroupWidth),
                          aSize.height + m_button1.getPreferredSize().height);
        }

        // The first button means OK or Yes, so it reports OK_OPTION in both modes; dispose ends
        // the caller's modal wait.
        m_button1.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    m_dlgResult = JOptionPane.OK_OPTION;
                    ErrorMsgDialog.this.dispose();
                }
            });

        if (m_button2 != null)
           m_button2.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    // The No button in confirm mode sets CANCEL_OPTION.
                    m_dlgResult = JOptionPane.CANCEL_OPTION;
                    ErrorMsgDialog.this.dispose();
                }
            });


        //Be sure to pack() after adding all the components.
        setSize(aSize);
        pack();

    }

    /**
     * Meaningful once setVisible(true) has returned; before that it holds the starting value set
     * in init.
     */
    public int getDlgResult()
    {
        return m_dlgResult;
    }
    public void paint(Graphics g)
    {
        super.paint(g);
    }

}
