package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.ItemContainerComponentHelper;
import com.borland.cylavan.gui.model.ExtraPersonalOptions;
import com.borland.cylavan.gui.model.action.IStatusControl;
import com.borland.cylavan.gui.swing.EOLTextArea;
import com.borland.cylavan.gui.swing.CylaVanFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Common class to perform Misc and UI tasks.
 */
public class UIUtil
{
    /**
     * Standard JVM property for the current working directory; it is the chooser path when no last
     * path is stored.
     */
    private static final String SYSTEM_PROP_USER_DIR = "user.dir";
    /**
     * While this is false, checkEDT skips the thread check entirely.
     */
    private static final boolean CHECK_TREAD = false;
    
    /**
     * Check for double-click that selects the current node.
     * @param e Event in component.
     * @return Double-click if true,
     *         Other single-click input if false.
     */
    public static boolean isDoubleClick(MouseEvent e)
    {
        // Only the left button counts, and only a click count of exactly 2, so a triple click
        // reports 3 and returns false.
        return (SwingUtilities.isLeftMouseButton(e)
            && e.getClickCount() == 2);
    }

    /**
     * Gets the path for a file chooser.
     * 
     * @return Preferences path if valid, or
     *        User's path if no valid path
     */
    public static String getFileChooserPath()
    {
        String path = ExtraPersonalOptions.getLastOpenSaveFilePath();
        // An empty stored path falls back to the working directory, so the chooser always has a
        // starting folder.
        if (path.equals(""))
        {
            path = System.getProperty(SYSTEM_PROP_USER_DIR);
        }
        return path;
    }

    /**
     * Sets the path for a file chooser.
     * 
     * @param dir User-specified path.
     */
    public static void setFileChooserDir(File dir)
    {
        // A plain file, or a path that does not exist, is replaced by its parent folder. A bare
        // name with no parent yields null, and then nothing is stored.
        if (dir != null && !dir.isDirectory())
        {
            dir = dir.getParentFile();
        }
        if (dir != null)
        {
            ExtraPersonalOptions.setLastOpenSaveFilePath(dir.getAbsolutePath());
        }
    }

    /**
     * Makes components the same size.
     * 
     * @param list List of components to be made the same size.
     */
    public static void makeSameSize(JComponent[] list)
    {
        // Without this early return, the list[0] seeds below would throw on an empty array.
        if (list.length == 0)
        {
            return;
        }
        // Initialize comparison sizes with first component's current
        int prefw = list[0].getPreferredSize().width;
        int prefh = list[0].getPreferredSize().height;
        int maxw = list[0].getMaximumSize().width;
        int maxh = list[0].getMaximumSize().height;
        int minw = list[0].getMinimumSize().width;
        int minh = list[0].getMinimumSize().height;
        // Each of the six values grows to the largest across all components. Preferred sizes 80x25
        // and 120x20 give 120x25. The shared minimum is therefore the largest minimum, not the
        // smallest.
        for (int i = 0; i < list.length; i++)
        {
            Dimension dim = null;
            // Get next preferred size, and adjust growth to keep it
            dim = list[i].getPreferredSize();
            if (dim.width > prefw)
                prefw = dim.width;
            if (dim.height > prefh)
                prefh = dim.height;

            // Get next max size, and adjust growth to keep it
            dim = list[i].getMaximumSize();
            if (dim.width > maxw)
                maxw = dim.width;
            if (dim.height > maxh)
                maxh = dim.height;

            // Get next min size, and adjust growth to keep it
            dim = list[i].getMinimumSize();
            if (dim.width > minw)
                minw = dim.width;
            if (dim.height > minh)
                minh = dim.height;
        }

        // Build Uniform Sizes
        Dimension prefdim = new Dimension(prefw, prefh);
        Dimension maxdim = new Dimension(maxw, maxh);
        Dimension mindim = new Dimension(minw, minh);

        // All components receive the same three Dimension instances.
        for (int i = 0; i < list.length; i++)
        {
            list[i].setPreferredSize(prefdim);
            list[i].setMinimumSize(mindim);
            list[i].setMaximumSize(maxdim);
        }
    }

    /**
     * Centers a window on the user's screen.
     *
     * @param window Windows to center.
     */
    public static void center(Window window)
    {
        Dimension screenSize =
            Toolkit.getDefaultToolkit().getScreenSize();
        // The window must already have its size (pack or setSize). A 0x0 window would put its
        // top-left corner at the screen centre.
        Dimension windowSize = window.getSize();

        screenSize.height = screenSize.height / 2;
        screenSize.width  = screenSize.width  / 2;
        windowSize.height = windowSize.height / 2;
        windowSize.width  = windowSize.width  / 2;

        // Half the screen minus half the window. An 800x600 window on a 1920x1080 screen lands at
        // (560, 240). Integer division drops odd pixels, and a window larger than the screen gets
        // a negative location.
        int height = screenSize.height - windowSize.height;
        int width = screenSize.width - windowSize.width;

        window.setLocation(width, height);
    }

    /**
     * Sets the window size to the screen size.
     *
     * @param window Window to change.
     */
    public static void fullScreen(Window window)
    {

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Only the size changes; the location is left where it was.
        window.setSize(dim);
    }

    /**
     * Sets two JComponents to the same size.
     *
     * @param first First JComponent.
     * @param second Second JComponent.
     */
    public static void sameSize(JComponent first, JComponent second)
    {
        // Only first changes; it takes second's three sizes.
        first.setPreferredSize(second.getPreferredSize());
        first.setMinimumSize(second.getMinimumSize());
        first.setMaximumSize(second.getMaximumSize());
    }

    /**
     * Adds a row to the specified window.
     * 
     * @param labelComp Component for the left column.
     * @param valueComp Component for the right column.
     * @param c Layout constraints.
     * @param layout Layout row is added to.
     * @param result Window the row is added to.
     */
    public static void addTwoColumnRow(Component labelComp, Component valueComp,
        GridBagConstraints c, GridBagLayout layout, Container result)
    {
        Component left = labelComp;
        Component right = valueComp;
        // The caller's constraints object is changed. After the call, gridwidth is REMAINDER and
        // weightx is 0, so a caller that wants other values must reset them. Both cells get
        // weightx 0.
        c.gridwidth = 1;
        c.weightx = 0.0F;
        layout.setConstraints(left, c);
        result.add(left);
        // REMAINDER ends the row, so the next component added starts a new row.
        c.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(right, c);
        result.add(right);
    }

    /**
     * Returns a read-only, word-wrapping text area.
     * 
     * @param text Text of the new text area.
     * 
     * @return Word-wrapping JTextArea
     */
    public static JTextArea createWordWrap(String text)
    {
        JTextArea wrap = new EOLTextArea(text);
        // It is not focusable, so Tab moves past it, and it is not editable. The foreground is
        // forced to black.
        wrap.setFocusable(false);
        wrap.setLineWrap(true);
        wrap.setWrapStyleWord(true);
        wrap.setEditable(false);
        wrap.setForeground(Color.black);
        return wrap;
    }

    /**
     * Returns a disabled JtextField.
     * 
     * @param text Text of new disabled JtextField.
     * @param comp Component to match the new disabled component to.
     * 
     * @return Disabled JtextField
     */
    public static JTextField createDisabledField(String text, Component comp)
    {
        JTextField field = new SingleLineTextField(text);
        // A preferred width of 10 keeps the text length from sizing the field; the layout decides
        // its width. The height stays the field's own preferred height.
        field.setPreferredSize(new Dimension(10, field.getPreferredSize().height));
        // Background and font come from comp, so the field looks like that component.
        field.setBackground(comp.getBackground());
        field.setFont(comp.getFont());
        field.setEditable(false);
        return field;
    }

    /**
     * Gets a JTextField the size suggested.
     * 
     * @return TextField set to suggested size.
     */
    public static JTextField createTextField()
    {
        JTextField field = new SingleLineTextField();
        field.setPreferredSize(new Dimension(10, field.getPreferredSize().height));
        return field;
    }
    
    /**
     * Gets a JTextField the size suggested. 
     * Sets it's text to the passed value
     * 
     * @param text Text to add to the new component.
     *
     * @return TextField set to suggested size.
     */
    public static JTextField createTextField(String text)
    {
        JTextField field = new SingleLineTextField(text);
        field.setPreferredSize(new Dimension(10, field.getPreferredSize().height));
        return field;
    }

    /**
     * Finds the parent to use for option dialogs: the owning window
     * of the object, or the object's component if there is no window.
     */
    public static Component findOptionParent(Object obj)
    {
        // A null object gives a null parent.
        if (obj == null)
        {
            return null;
        }

        Component comp = asComponent(obj);
        Component window = findWindow(comp);
        // For any non-null component, findWindow returns a window (the shared root frame at
        // worst). So comp itself is returned only when it is null.
        if (window == null)
        {
            return comp;
        }
        else
        {
            return window;
        }
    }

    /**
     * Returns a Component as is, or the parent of an ItemContainerComponentHelper when that parent
     * is a Component. Any other object gives null.
     */
    public static Component asComponent(Object o)
    {
        if (o instanceof Component)
        {
            return (Component)o;
        }
        if (o instanceof ItemContainerComponentHelper)
        {
            ItemContainerComponentHelper icch = (ItemContainerComponentHelper)o;
            if (icch.getParent() instanceof Component)
            {
                return (Component)icch.getParent();
            }
        }
        return null;
    }

    /**
     * A non-Component, including null, gives null.
     */
    public static Window findWindow(Object comp)
    {
        if (comp instanceof Component || comp instanceof Window)
            return getWindowForComponent((Component)comp);
        return null;
    }

    /**
     * Walks up the parent chain to the first Frame or Dialog, passing over any other kind of
     * Window. If the top is reached without one, it returns JOptionPane's shared root frame, so
     * the result is never null.
     */
    private static Window getWindowForComponent(Component parentComponent)
    {
        if (parentComponent == null)
            return JOptionPane.getRootFrame();
        if (parentComponent instanceof Frame
                || parentComponent instanceof Dialog)
            return (Window)parentComponent;
        return getWindowForComponent(parentComponent.getParent());
    }

    /**
     * Convenience version of doWaitSyncImpl(Component, Runnable, Component, boolean, boolean)
     * that will always run the task and always request focus.
     */
    public static void waitAndRun2(Component comp, Runnable runner)
    {
        doWaitSyncImpl(comp, runner, null, true, true);
    }

    /**
     * Convenience version of doWaitSyncImpl(Component, Runnable, Component, boolean, boolean)
     * that will always run the task and always request focus.
     */
    public static void runAlways(Component comp, Runnable runner)
    {
        doWaitSyncImpl(comp, runner, null, true, true);
    }

    /**
     * Convenience version of doWaitSyncImpl(Component, Runnable, Component, boolean, boolean)
     * that will always run the task and never take focus.
     */
    public static void runAlwaysNoFocus(Component comp, Runnable runner)
    {
        doWaitSyncImpl(comp, runner, null, true, false);
    }

    /**
     * Convenience version of doWaitSyncImpl(Component, Runnable, Component, boolean, boolean)
     * that will run the task if possible and will give focus to a specific component.
     */
    public static boolean runIfPossible(Component comp, Runnable runner, Component focus)
    {
        // False means the task was skipped because the frame was already running a task.
        return doWaitSyncImpl(comp, runner, focus, false, true);
    }

    /**
     * Convenience version of doWaitSyncImpl(Component, Runnable, Component, boolean, boolean)
     * that will always run the task and will give focus to a specific component.
     */
    public static void runAlways(Component comp, Runnable runner, Component focus)
    {
        doWaitSyncImpl(comp, runner, focus, true, true);
    }

    /**
     * Convenience version of doWaitSyncImpl(Component, Runnable, Component, boolean, boolean)
     * that will run the task if possible and will request focus.
     */
    public static boolean runIfPossible(Component comp, Runnable runner)
    {
        return doWaitSyncImpl(comp, runner, null, false, true);
    }

    /**
     * Convenience version of doWaitSyncImpl(Component, Runnable, Component, boolean, boolean)
     * that will run the task if possible and will not take focus.
     */
    public static boolean runIfPossibleNoFocus(Component comp, Runnable runner)
    {
        return doWaitSyncImpl(comp, runner, null, false, false);
    }

    /**
     * Common code for running a task on the EDT when a synchronous-wait is required.
     * <p>
     * If the comp's window is a CylaVanFrame that is already running a task, the
     * task is run directly when alwaysRun is true and skipped (returning false) otherwise.
     * <p>
     * Otherwise the wait glass pane of the comp's window (if it is a WaitGlassPane)
     * is shown while the task runs and hidden afterwards.
     * <p>
     * After the task, focus goes to the focus component if given, or else to the
     * window's content pane when grabFocus is true.
     */
    private static boolean doWaitSyncImpl(Component comp, Runnable runner,
                    final Component focus, boolean alwaysRun, boolean grabFocus)
    {
        Runnable fRunner = runner;

        // The runner is called on the calling thread; nothing here moves it onto the EDT.
        checkEDT();
        Component gp = null;
        Container cp = null;
        Window top = findWindow(comp);
        // Only a JFrame or JDialog supplies glass and content panes. Any other window gets no wait
        // pane and no focus handling.
        if (top != null && top instanceof JFrame)
        {
            JFrame fr = (JFrame)top;
            gp = fr.getGlassPane();
            cp = fr.getContentPane();
            if (fr instanceof CylaVanFrame)
            {
                CylaVanFrame stf = (CylaVanFrame)fr;
                // This is a nested call while the frame is busy. The task runs directly, without
                // touching the glass pane or focus, so the outer task keeps control of both.
                if (stf.isRunningTask())
                {
                    if (alwaysRun)
                    {
                        try
                        {
                            fRunner.run();
                        }
                        catch (Throwable t)
                        {
                            // Any Throwable, errors included, is shown to the user and not
                            // rethrown. The call still returns true.
                            ErrorHandler.showError(comp, t);
                        }
                        return true;
                    }
                    return false;
                }
            }
        }
        else if (top != null && top instanceof JDialog)
        {
            JDialog dlg = (JDialog)top;
            gp = dlg.getGlassPane();
            cp = dlg.getContentPane();
        }
        // The final copies are needed because the anonymous Runnable below captures them.
        final Component glassPane = gp;
        final Component contentPane = cp;
        // A glass pane that is not a WaitGlassPane is left as it is.
        if (glassPane != null && glassPane instanceof WaitGlassPane)
        {
            glassPane.setVisible(true);
        }
        try
        {
            fRunner.run();
        }
        catch (Throwable t)
        {
            ErrorHandler.showError(comp, t);
        }
        finally
        {
            // The hide and focus steps are posted to the EDT from finally, so they happen even
            // after a failure. The wait pane stays up until that posted event runs.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    if (glassPane != null && glassPane instanceof WaitGlassPane)
                    {
                        glassPane.setVisible(false);
                    }
                    // An explicit focus component always wins. grabFocus matters only when focus
                    // is null.
                    if (focus != null)
                    {
                        focus.requestFocus();
                    }
                    else
                    {
                        if (grabFocus && contentPane != null)
                        {
                            contentPane.requestFocus();
                        }
                    }
                }
            });
        }

        // True means the task was run, not that it succeeded.
        return true;
    }

    /**
     * Utility to create a wrapper Runnable that runs the
     * specified runnable on the EDT and waits for it to complete.
     * 
     * Only use this for initialization that needs to happen 
     * synchronously on the EDT and won't trigger a dialog
     * (which would wrongly block the calling thread).
     */
    public static Runnable getEDTSyncRunner(Runnable runner)
    {
        final Runnable fRunner = runner;
        Runnable finalRunner = new Runnable()
        {
            public void run()
            {
                // Exceptions from the task or from the wait are rethrown as runtime exceptions,
                // and an interrupt is kept on the thread. Errors are not caught.
                try
                {
                    // invokeAndWait cannot be called from the EDT itself, so a caller already on
                    // it runs the task directly.
                    if (SwingUtilities.isEventDispatchThread())
                    {
                        fRunner.run();
                    }
                    else
                    {
                        // The calling thread blocks until the task finishes on the EDT.
                        SwingUtilities.invokeAndWait(fRunner);
                    }
                }
                catch (Exception e)
                {
                    if (e instanceof InterruptedException)
                    {
                        Thread.currentThread().interrupt();
                    }
                    throw (e instanceof RuntimeException) ? (RuntimeException)e : new RuntimeException(e);
                }
            }
        };
        return finalRunner;
    }

    /**
     * Runs the runner on the EDT, after the status control's work
     * if the status control has been started.
     */
    public static void runAfterStatusOnEDT(final Runnable runner, IStatusControl statusControl)
    {
        if (statusControl.isStarted())
        {
            // The wrapper posts runner to the EDT, whichever thread later runs the stacked
            // runnable.
            statusControl.stackLastRunnable(new Runnable()
            {
                public void run()
                {
                    SwingUtilities.invokeLater(runner);
                }
            });
        }
        else
        {
            // On the EDT the task runs now and synchronously. Otherwise it is queued, and the
            // caller does not wait.
            if (SwingUtilities.isEventDispatchThread())
                runner.run();
            else
                SwingUtilities.invokeLater(runner);
        }
    }

    /**
     * Common code for running a task through a status control.
     * <p>
     * If statusControl is null, the task is run through doWaitSyncImpl.
     * When statusControl has already been started, the task is queued for later execution.
     * <p>
     * Otherwise the caption, total and vetoable parameters are passed together with
     * the task to the status control's start method. Unless the comp's window is a
     * CylaVanFrame that is already running a task, the wait glass pane (if it is a
     * WaitGlassPane) is shown around the start call.
     * <p>
     * Afterwards focus goes to the content pane and then to fc, if given.
     */
    public static void doStatusWait(Component comp, Runnable runner,
            IStatusControl statusControl, String caption, int total,
            boolean vetoable, Component fc)
    {
        if (statusControl == null)
        {
            // With no status control, the task always runs, even if the frame is busy.
            doWaitSyncImpl(comp, runner, fc, true, true);
            return;
        }
        if (statusControl.isStarted())
        {
            // Queued tasks get no glass pane or focus handling, and caption, total and vetoable
            // are ignored.
            statusControl.queueRunnable(runner);
            return;
        }
        checkEDT();
        Component glassPane = null;
        Container contentPane = null;
        // When the frame is already running a task, the glass pane and focus are left to that
        // outer task.
        boolean taskRunning = false;
        Window top = findWindow(comp);
        if (top != null && top instanceof JFrame)
        {
            JFrame fr = (JFrame)top;
            glassPane = fr.getGlassPane();
            contentPane = fr.getContentPane();
            if (fr instanceof CylaVanFrame)
            {
                CylaVanFrame stf = (CylaVanFrame)fr;
                if (stf.isRunningTask())
                {
                    taskRunning = true;
                }
            }
        }
        else if (top != null && top instanceof JDialog)
        {
            JDialog dlg = (JDialog)top;
            glassPane = dlg.getGlassPane();
            contentPane = dlg.getContentPane();
        }
        if (!taskRunning)
        {
            if (glassPane != null && glassPane instanceof WaitGlassPane)
            {
                glassPane.setVisible(true);
            }
            if (contentPane != null)
            {
                contentPane.requestFocus();
            }
        }
        statusControl.start(caption, total, vetoable, runner);
        // Unlike doWaitSyncImpl, the pane is hidden and focus is set right after start returns,
        // not through invokeLater.
        if (!taskRunning)
        {
            if (glassPane != null && glassPane instanceof WaitGlassPane)
            {
                glassPane.setVisible(false);
            }
            if (contentPane != null)
            {
                contentPane.requestFocus();
            }
            // The content pane gets focus first and fc last, so fc ends up holding focus when
            // given.
            if (fc != null)
            {
                fc.requestFocus();
            }
        }
    }

    /**
     * Hook for reporting a call on the wrong thread; currently reports nothing.
     */
    private static void checkThread(boolean isOK)
    {
        if (!isOK)
        {
            boolean ouch = true;
            if (ouch)
                return;
        }
    }

    /**
     * Hook for checking the thread used with the status control; currently does nothing.
     */
    public static void checkART(IStatusControl statusControl)
    {
    }

    /**
     * Checks that the caller is on the EDT when thread checking is enabled.
     */
    public static void checkEDT()
    {
        if(CHECK_TREAD)
        {
        	checkThread(SwingUtilities.isEventDispatchThread());
        }
    }

}
