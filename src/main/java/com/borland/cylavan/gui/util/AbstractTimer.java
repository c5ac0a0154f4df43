/*
 * Wraps a repeating Swing Timer, so a subclass supplies only performAction, which runs on the
 * event dispatch thread every delay milliseconds after start; the other methods forward to that
 * timer.
 */
package com.borland.cylavan.gui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public abstract class AbstractTimer
{
    public AbstractTimer(int delay)
    {
        m_timer = new Timer(delay, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                performAction();
            }
        });
    }

    public boolean isRunning()
    {
        return m_timer.isRunning();
    }

    public void start()
    {
        m_timer.start();
    }

    public void stop()
    {
        m_timer.stop();
    }

    public void setDelay(int delay)
    {
        m_timer.setDelay(delay);
    }

    public int getDelay()
    {
        return m_timer.getDelay();
    }

    public abstract void performAction();

    private Timer m_timer;
}
