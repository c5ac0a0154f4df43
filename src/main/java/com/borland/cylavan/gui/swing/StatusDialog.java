package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.BasicClientException;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.action.IStatusControl;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.borland.cylavan.gui.view.ApplicationName;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A modal dialog that shows the progress of a long running operation. The UI
 * consists of a main text label, a progress bar, a sub display label and an
 * optional Cancel button. <p>
 *
 * An instance can be reused: each call to start shows the dialog again and
 * done hides it and clears the labels.
 * </p>
 */
public class StatusDialog extends javax.swing.JDialog implements IStatusControl
{
    /**
     * Labels hold a single space rather than empty text so that they keep their line height in the
     * layout while blank.
     */
    private static final String ONE_SPACE_STRING = " ";
    /**
     * A sentinel compared by reference (!=), so only this constant means "leave unchanged"; an
     * equal string built elsewhere is shown as text.
     */
    private static final String IGNORE_STRING = "_iGNORE";
    private static final String ACTION_RUNNER = "Action Runner";
    /**
     * Count value meaning "leave the progress bar unchanged"; a real count of -1 can therefore
     * never be displayed.
     */
    private static final int IGNORE_COUNT = -1;

    private static final long serialVersionUID = 0L;

    private static final int MIN_WIDTH = 100;
    private static final int MAX_WIDTH = 1200;

    private int m_count = 0;

    private boolean m_isCanceled = false;
    private boolean m_isVetoable = true;

    private ErrorHandler m_handler;

    /**
     * A zero-height component in the NORTH slot whose preferred width forces pack() to make the
     * dialog at least that wide.
     */
    private Component m_widthHolder;
    int m_holderWidth;

    private JProgressBar m_progress;
    private JLabel m_nextLbl;
    private String m_nextLblTxt = "";
    private JLabel m_subLbl;
    private String m_subLblTxt = "";

    private JButton m_cancelBtn;
    private Window m_owner;
    private JPanel m_mainPanel;
    private JPanel m_buttonPanel;

    private Vector<Runnable> m_runnableQueue;
    private Vector<Runnable> m_lastRunnable;

    private Thread actionRunnerThread;

    public StatusDialog(Frame owner)
    {
        super(owner, ApplicationName.getName(), true);
        // Input method composition is enabled on every platform except Mac.
        if  (!RuntimeEnvironment.isMac()) {
            getInputContext().setCompositionEnabled(true);
        }
        m_owner = owner;
        init();
    }

    public StatusDialog(Dialog owner)
    {
        super(owner, ApplicationName.getName(), true);
        if  (!RuntimeEnvironment.isMac()) {
            getInputContext().setCompositionEnabled(true);
        }
        m_owner = owner;
        init();
    }

    /**
     * Ownerless dialog when the component has no window or its window is neither a Frame nor a
     * Dialog.
     */
    public static StatusDialog create(Component component)
    {
        Window top = UIUtil.findWindow(component);
        if (top == null)
        {
            return new StatusDialog((Frame)null);
        }

        if (top instanceof Frame)
        {
            return new StatusDialog((Frame)top);
        }

        if (top instanceof Dialog)
        {
            return new StatusDialog((Dialog)top);
        }

        return new StatusDialog((Frame)null);
    }

    private void init()
    {
        m_handler = new ErrorHandlerImpl(this);
        m_runnableQueue = new Vector<Runnable>();
        m_lastRunnable = new Vector<Runnable>();

        m_progress = new JProgressBar(JProgressBar.HORIZONTAL);
        m_progress.setMaximum(0);
        m_progress.setMinimum(0);

        // Cancel only raises the flag; the running action sees it at its next display update,
        // which then throws.
        m_cancelBtn = ButtonFactory.createButton(Res.getActionInfo(Res.PROGRESS_DIALOG_CANCEL_BUTTON_ACTION), null);
        m_cancelBtn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                m_isCanceled = true;
            }});

        // The window close control does nothing, so the dialog is hidden only through done().
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        m_widthHolder = new TextArea();

        m_nextLbl = new JLabel(ONE_SPACE_STRING);
        m_subLbl = new JLabel(ONE_SPACE_STRING);

        Box all = Box.createVerticalBox();
        Box row = null;

        all.add(Box.createVerticalStrut(6));

        row = Box.createHorizontalBox();
        row.add(m_nextLbl);
        row.add(Box.createHorizontalGlue());
        all.add(row);

        // Gives the content column a minimum width of 200 even when the labels are short.
        all.add(Box.createHorizontalStrut(200));
        all.add(Box.createVerticalStrut(12));
        all.add(m_progress);

        row = Box.createHorizontalBox();
        row.add(m_subLbl);
        row.add(Box.createHorizontalGlue());
        all.add(row);

        all.add(Box.createVerticalStrut(9));

        row = Box.createHorizontalBox();
        row.add(Box.createHorizontalGlue());
        row.add(m_cancelBtn);
        row.add(Box.createHorizontalGlue());

        m_buttonPanel = new JPanel();
        m_buttonPanel.setLayout(new BorderLayout());
        m_buttonPanel.add(row, BorderLayout.CENTER);

        m_mainPanel = new JPanel();
        m_mainPanel.setLayout(new BorderLayout());
        m_mainPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));

        m_mainPanel.add(all, BorderLayout.CENTER);
        m_mainPanel.add(m_buttonPanel, BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(m_mainPanel, BorderLayout.CENTER);
        getContentPane().add(m_widthHolder, BorderLayout.NORTH);
    }

    /**
     * Returns true if the user has clicked the Cancel button or the operation
     * was canceled programmatically.
     */
    public boolean isCanceled()
    {
        return m_isCanceled;
    }

    /**
     *  Allows a client to programmatically cancel an operation.
     *
     *    @param  canceled true cancels the action; false restores
     *            default behavior to isCanceled().
     */
    public void setCanceled(boolean canceled)
    {
        m_isCanceled = canceled;
    }

    /**
     * Returns true if the status is running in a vetoable state. If true, the status
     * dialog shows a Cancel button.
     */
    public boolean isVetoable()
    {
        return m_isVetoable;
    }

    public boolean isActionRunnerThread()
    {
      return Thread.currentThread() == actionRunnerThread;
    }

    /**
     * Returns an error handler which will interact with this status control and
     * be able to terminate the action.
     */
    public ErrorHandler getErrorHandler()
    {
        return m_handler;
    }

    public void updateComponentTreeUI()
    {
        SwingUtilities.updateComponentTreeUI(this);
        // A detached button panel is not in the component tree, so it gets the new look and feel
        // here and matches when start re-adds it.
        if (!hasButtonPanel())
        {
            SwingUtilities.updateComponentTreeUI(m_buttonPanel);
        }
    }

    /**
     * Starts a progress operation. If vetoable is true then the user will be
     * able to cancel the operation. If runner is not null, a thread is spawned
     * that runs it once the dialog is visible, then runs the queued runnables
     * and dismisses the dialog. This call blocks until the dialog is hidden and
     * the runner thread has finished.
     */
    public void start(String caption, int total, boolean vetoable, final Runnable runner)
    {
        // A start on a dialog that is already visible is ignored entirely, including its runner.
        if (!isStarted())
        {
            m_isCanceled = false;
            m_isVetoable = vetoable;
            m_count = 0;

            setTitle(caption);
            if (!RuntimeEnvironment.isMac()) {
                setupWidthHolder(caption);
            }
            m_progress.setMinimum(0);
            m_progress.setMaximum(total);

            // Adds or removes the Cancel row so that it is shown exactly when the operation is
            // vetoable.
            if (m_isVetoable && !hasButtonPanel())
            {
                m_mainPanel.add(m_buttonPanel, BorderLayout.SOUTH);
            }
            else if (!m_isVetoable && hasButtonPanel())
            {
                m_mainPanel.remove(m_buttonPanel);
            }
            pack();
            setLocationRelativeTo(m_owner);
            actionRunnerThread = null;

            if (runner != null)
            {
                Runnable newRunner = new Runnable() {
                    public void run()
                    {
                        // The runner blocks until the modal dialog is showing, so its done()
                        // cannot run before setVisible(true) and leave the dialog open.
                        waitForStart();
                        runner.run();
                        runQueue();
                        done();
                    }
                };
                actionRunnerThread = new Thread(newRunner, ACTION_RUNNER);
                actionRunnerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){
                  // On an uncaught throwable the queues are dropped, the error is reported and the
                  // dialog is hidden on the event thread, releasing the blocked start.
                  public void uncaughtException(Thread t, final Throwable e)
                  {
                    SwingUtilities.invokeLater(new Runnable(){
                      public void run()
                      {
                        m_handler.handleError(null, null, e, null, null, 0, 0, 1);
                        m_isCanceled = true;
                        m_runnableQueue.clear();
                        m_lastRunnable.clear();
                        done();
                      }});
                  }});

                actionRunnerThread.start();
            }

            // Modal, so this blocks until done() hides the dialog; with no runner, some other
            // thread must call done().
            setVisible(true);

            // Returns only after the runner thread has finished its queue as well as hiding the
            // dialog.
            if (actionRunnerThread != null)
            {
              try
              { actionRunnerThread.join(); }
              catch (InterruptedException ie)
              {}
              actionRunnerThread = null;
            }
        }
    }

    public boolean isStarted()
    {
        return isVisible();
    }

    public void waitForStart()
    {
        Object sync = new Object();
        // Polls every 50 ms; the lock is local, so the wait serves only as a timed sleep.
        while (!isVisible())
        {
            synchronized(sync)
            {
                try
                {
                    sync.wait(50);
                }
                catch (InterruptedException e)
                {
                }
            }
        }
    }

    /**
     * Increments the count, shows text in the main display and clears the
     * sub display. If isCanceled is true then a BasicClientException is thrown
     * indicating that the action was canceled.
     */
    public void next(String text)
    {
        // Clears the sub display as well as advancing the count, e.g. after three calls the bar
        // shows 3.
        updateDisplay(text, ++m_count, ONE_SPACE_STRING);
    }

    /**
     * Sets the current count and updates the progress bar with it.
     */
    public void setCount(int count)
    {
        m_count = count;
        updateDisplay(IGNORE_STRING, count, IGNORE_STRING);
    }

    /**
     * Returns the current count value.
     */
    public int getCount()
    {
        return m_count;
    }

    /**
     * Sets the text in the status display to 'text'.
     *
     */
    public void setText(String text)
    {
        updateDisplay(text, IGNORE_COUNT, IGNORE_STRING);
    }

    /**
     * Sets the second display to text.
     */
    public void setSubDisplay(String text)
    {
        updateDisplay(IGNORE_STRING, IGNORE_COUNT, text);
    }

    /**
     * Null or empty text becomes one space; text equal to the current label becomes the sentinel
     * so no UI work is queued for it.
     */
    private String checkText(String text, String curText)
    {
        if (text != IGNORE_STRING)
        {
            if (text == null || text.length() == 0)
            {
                text = ONE_SPACE_STRING;
            }

            if (text.equals(curText))
            {
                text = IGNORE_STRING;
            }
        }
        return text;
    }

    private void updateDisplay(String text, int count, String subText)
    {
        // Every display update is a cancellation point: once canceled, next, setCount, setText and
        // setSubDisplay all throw.
        if (m_isCanceled)
        {
            throw new BasicClientException(Res.getString(Res.CANCELLED_OPERATION_WARNING_MSG));
        }

        final String[] setText = { IGNORE_STRING, IGNORE_STRING };

        // The cached text is updated here, on the calling thread, so repeated identical calls are
        // filtered before reaching the event thread.
        setText[0] = checkText(text, m_nextLblTxt);
        if (setText[0] != IGNORE_STRING)
        {
            m_nextLblTxt = setText[0];
        }

        setText[1] = checkText(subText, m_subLblTxt);
        if (setText[1] != IGNORE_STRING)
        {
            m_subLblTxt = setText[1];
        }

        if (count != IGNORE_COUNT && count == m_progress.getValue())
        {
            count = IGNORE_COUNT;
        }

        if (setText[0] != IGNORE_STRING || count != IGNORE_COUNT || setText[1] != IGNORE_STRING)
        {
            final int setCount = count;
            Runnable runner = new Runnable()
            {
                public void run()
                {
                    int holderWidth = getHolderWidth();

                    if (setText[0] != IGNORE_STRING)
                    {
                        m_nextLbl.setText(setText[0]);
                        holderWidth = Math.max(m_nextLbl.getPreferredSize().width, holderWidth);
                    }
                    if (setCount != IGNORE_COUNT)
                    {
                        m_progress.setValue(setCount);
                    }
                    if (setText[1] != IGNORE_STRING)
                    {
                        m_subLbl.setText(setText[1]);
                        holderWidth = Math.max(m_subLbl.getPreferredSize().width, holderWidth);
                    }

                    // The dialog only grows, to 1.5 times the widest label, capped at MAX_WIDTH: a
                    // 400 pixel label gives 600, a 900 pixel label gives 1200.
                    if (holderWidth > getHolderWidth())
                    {
                        setHolderWidth(Math.min(holderWidth * 3 / 2, MAX_WIDTH));
                        int width = getWidth();
                        pack();
                        int newWidth = getWidth();
                        Point loc = getLocation();
                        // Shifts left by half the growth to keep the dialog centred, e.g. 300 to
                        // 500 wide moves it 100 pixels left.
                        loc.x -= (newWidth - width) / 2;
                        setLocation(loc);
                    }
                }
            };

            if (SwingUtilities.isEventDispatchThread())
            {
                runner.run();
            }
            else
            {
                SwingUtilities.invokeLater(runner);
            }
        }
    }

    /**
     * Hides the dialog and clears the labels.
     */
    public void done()
    {
        Runnable runner = new Runnable()
        {
            public void run()
            {
                setVisible(false);
            }
        };

        if (SwingUtilities.isEventDispatchThread())
        {
            runner.run();
        }
        else
        {
            SwingUtilities.invokeLater(runner);
        }

        // Resetting the cached text to one space means a repeated first message after a restart is
        // not filtered out as unchanged.
        clearLabels();
    }

    public void clearLabels()
    {
        m_nextLblTxt = ONE_SPACE_STRING;
        m_subLblTxt = ONE_SPACE_STRING;

        Runnable runner = new Runnable()
        {
            public void run()
            {
                if (m_nextLbl != null)
                {
                    m_nextLbl.setText(ONE_SPACE_STRING);
                }

                if (m_subLbl != null)
                {
                    m_subLbl.setText(ONE_SPACE_STRING);
                }
            }
        };

        if (SwingUtilities.isEventDispatchThread())
        {
            runner.run();
        }
        else
        {
            SwingUtilities.invokeLater(runner);
        }
    }

    /**
     * Adds a Runnable to be run once all runnables added with queueRunnable
     * have been run. Runnables added here are run in reverse order of addition.
     *
     * @see #queueRunnable(Runnable)
     */
    public void stackLastRunnable(Runnable runner)
    {
        m_lastRunnable.addElement(runner);
    }

    /**
     * Queues a Runnable for running after the action runner finishes. Queued
     * Runnables run in order of addition, before those added with
     * stackLastRunnable.
     *
     * @see #stackLastRunnable(Runnable)
     */
    public void queueRunnable(Runnable runner)
    {
        m_runnableQueue.addElement(runner);
    }

    /**
     * @return true if there are no Runnables to run, but
     * not if one of the Runnables is running.
     *
     */
    public boolean isQueueEmpty()
    {
        return m_runnableQueue.isEmpty() && m_lastRunnable.isEmpty();
    }

    /**
     * Runs all the queued runnables.
     * Runnables queued with stackLastRunnable will only be run after all other
     * queued Runnables have been run.
     */
    private void runQueue()
    {
        while (!isQueueEmpty())
        {
            // The FIFO queue is drained first, then the stack from its end: queued A, B and
            // stacked X, Y run as A, B, Y, X. Runnables added while running are picked up because
            // emptiness is rechecked each pass.
            Runnable runner = m_runnableQueue.size() > 0 ? m_runnableQueue.remove(0) :
                m_lastRunnable.remove(m_lastRunnable.size()-1);
            runner.run();
        }
    }

    /**
     * Clears all queued runnables.
     */
    public void clearQueue()
    {
        m_runnableQueue.clear();
        m_lastRunnable.clear();
    }

    private boolean hasButtonPanel()
    {
        Component[] components = m_mainPanel.getComponents();
        if (components != null)
        {
            for (int i = 0; i < components.length; i++)
            {
                if (components[i].equals(m_buttonPanel))
                {
                    return true;
                }
            }
        }

        return false;
    }

    private void setupWidthHolder(String caption)
    {
        int width = MIN_WIDTH;
        // Without a CylaVanFrame owner with at least one view frame and available graphics, the
        // width stays at MIN_WIDTH.
        if (m_owner instanceof CylaVanFrame)
        {
            ViewInternalFrame frame;
            ViewInternalFrame[] frames = ((CylaVanFrame)m_owner).getViewFrames();

            if (frames.length > 0)
            {
                frame = frames[0];
                // Component 1 of the view frame is taken as its title bar.
                Container titleBar = (Container)frame.getComponent(1);

                if (titleBar != null)
                {
                    Graphics g = titleBar.getGraphics();
                    if (g != null)
                    {
                        Font gf = g.getFont();

                        g.setFont(titleBar.getFont());
                        FontMetrics fm = g.getFontMetrics();
                        g.setFont(gf);

                        Component iconifyButton = titleBar.getComponent(1);
                        if (titleBar.getClass().getName().equals("com.sun.java.swing.plaf.motif.MotifInternalFrameTitlePane"))
                        {
                            // The Motif title pane keeps its iconify button at child index 3
                            // instead of 1.
                            iconifyButton = titleBar.getComponent(3);
                        }


                        // Room for two title buttons plus 8 pixels beside the caption, then
                        // doubled: a 16 pixel button and a 120 pixel caption give (32 + 8 + 120) *
                        // 2 = 320.
                        int titleExtra = (iconifyButton.getWidth()*2 + 8);
                        int testWidth = titleExtra + fm.stringWidth(caption);
                        testWidth *= 2;

                        if (width < testWidth)
                        {
                            width = testWidth;
                        }
                    }
                }
            }
        }

        setHolderWidth(width);
    }

    private int getHolderWidth()
    {
        return m_holderWidth;
    }

    private void setHolderWidth(int width)
    {
        m_holderWidth = width;
        // Height 0 so the holder adds width but no visible height; preferred, minimum and maximum
        // are all set so that layout keeps it.
        Dimension d = new Dimension(width, 0);
        m_widthHolder.setPreferredSize(d);
        m_widthHolder.setMaximumSize(d);
        m_widthHolder.setMinimumSize(d);
    }
}
