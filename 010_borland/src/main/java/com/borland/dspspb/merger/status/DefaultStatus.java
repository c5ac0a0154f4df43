/*
 * Builds a Swing status bar from three lazily created parts: a text label, a progress bar with an
 * optional cancel button, and a row of compartment panels, all inside one padded outer panel laid
 * out by StatusBarLayout. A task given to setProgressTask runs on its own thread and reports back
 * through the shared listener field. That listener pushes the maximum, value and text into the
 * progress part, and drops the task when it signals done or cancel or when a value falls outside
 * the bar's range. Setting a new task marks the previous one cancelled before the new one is
 * attached. An optional helper copies the selected menu action's description into the status text,
 * and a nested runnable can pump the AWT queue itself, dropping key and mouse input not aimed at
 * one consumer component.
 */
package com.borland.dspspb.merger.status;

import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.merger.status.ui.CompartmentLayout;
import com.borland.dspspb.merger.status.ui.StatusBarLayout;
import com.borland.dspspb.merger.status.ui.StatusPartBorder;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <code>DefaultStatus</code> is a status bar showing a text,
 * the progress of the current task and a list of compartments.
 * <p>
 * The status bar <i>owns</i> its progress tasks. When a new
 * progress task is set on it, the old one is cancelled.
 * <p>
 *
 */
public class DefaultStatus implements Status
{
    /**
     * The progress task which currently holds the bar.
     */
    private ProgressTask          task;
    /**
     * Read only by the resize listener. While false, each resize reapplies the look and feel to
     * the panel tree; once true, the listener removes itself on the next resize. Being static, it
     * is shared by every instance.
     */
    private static boolean        shown = false;
    /**
     * Non-null exactly while menu descriptions are shown; isShowMenuDescription tests only this
     * reference.
     */
    private MenuDescriptionHelper _menuDescriptionHelper = null;


    /**
     * Creates a new <code>DefaultStatus</code> instance
     * with nothing currently on it.
     */
    protected DefaultStatus ()
    {
        // Builds myPanel and its parts first, so the listener below has a panel to attach to.
        createUIComponent();

        myPanel.addComponentListener(new ComponentAdapter()
            {
                public void componentResized(ComponentEvent e)
                {
                    // e.getComponent() is myPanel, so each resize refreshes the UI delegates of
                    // the whole bar until the shared flag turns true.
                    if (!shown)
                        SwingUtilities.updateComponentTreeUI(e.getComponent());
                    else myPanel.removeComponentListener(this);
                }
            }
        );
    }

    /**
     * Releases the menu description helper and drops the references
     * to the current task and the UI components.
     */
    public void dispose()
    {
        // Disposing the helper clears the status text and detaches its listener from the shared
        // MenuSelectionManager, which would otherwise keep calling it.
        if (_menuDescriptionHelper != null)
            _menuDescriptionHelper.dispose();
        _menuDescriptionHelper = null;

        // After this, getUIComponent and the lazy getters build new parts instead of reusing
        // these.
        myPanel = null;
        task = null;
        textComponent = null;
        progressComponent = null;
        compartmentComponent = null;
    }

    /**
     * Adds a <code>Compartment</code> to the status bar.
     *
     * @param c The compartment which will be added.
     * @param asFirst The first component if <code>true</code> otherwise
     *   just add to the end of the current list.
     */
    public void addCompartment(Compartment c, boolean asFirst)
    {
        // Wraps the single compartment in an array; with asFirst it goes to index 0 of both
        // parallel lists.
        getCompartmentsComponent().addCompartments(new Compartment[] { c }, asFirst);
    }

    /**
     * Removes a <code>Compartment</code> from the status bar.
     *
     * @param c The compartment which will be removed.
     */
    public void removeCompartment(Compartment c)
    {
        getCompartmentsComponent().removeCompartments(new Compartment[] { c });
    }

    /**
     * Retrieve all of the current compartments shown in the status bar.
     * 
     * @return The current list of compartments.
     */
    public Compartment [] getCompartments()
    {
        // Returns a new array built from the list, so changing it does not change the bar.
        return getCompartmentsComponent().getCompartments();
    }

    /**
     * Returns the status bar text if defined, null otherwise.
     *
     * @return Status bar text.
     */
    public String getText()
    {
        // Reads the label, which setText, resetProgressTask and task text updates all write.
        return getTextComponent().getTextComponentText();
    }

    /**
     * Returns the component which displays the information in
     * this status bar, creating it if needed.
     *
     * @return UIComponent which can be displayed.
     */
    public JComponent getUIComponent()
    {
        // Rebuilds the panel only after dispose cleared it; otherwise the panel built by the
        // constructor is returned each time.
        if (myPanel == null)
            createUIComponent();
        return myPanel;
    }

    /**
     * Sets a list of <code>Compartment</code>s,
     * replacing all existing compartments.
     *
     * @param list The default compartment list.
     */
    public void setCompartments (Compartment [] list)
    {
        // Clears both lists and all child panels first; a null list leaves the bar with no
        // compartments.
        getCompartmentsComponent().setCompartments(list);
    }

    /**
     * Returns the progress task which currently holds the bar.
     */
    public ProgressTask getProgressTask ()
    {
        return task;
    }

    /**
     * This listener updates the UI components of the frame.
     */
    ProgressTask.Listener listener = new ProgressTask.Listener()
    {
        public void started()     { updateCancelButtonState(); }
        // Changing the maximum does not touch visibility; setProgress decides that on the next
        // value.
        public void totalProgress(int max)   { getProgressComponent().setMax(max);             updateCancelButtonState(); }
        // A value at or above the maximum, or below the minimum, makes setProgress reset the whole
        // task.
        public void progressSet(int progress){ getProgressComponent().setProgress(progress);   updateCancelButtonState(); }
        public void textSet(String text)     {
            updateCancelButtonState();
            // Without a current task the text is dropped. A task that does not show progress gets
            // its text drawn inside the bar; otherwise it goes to the text label with isSet true,
            // which freezes the label's width at the first such text.
            if (getProgressTask() != null) {
                if (!getProgressTask().showProgress())
                    getProgressComponent().setProgressText(text);
                else
                    getTextComponent().setTextComponentText(text, true);
            }
        }
        // The red Cancelled label is appended at the end and stays until the next setProgressTask
        // removes it.
        public void canceled()    { addCompartment(cancelledCompartment, false); resetProgressTask(); }
        public void done()        { resetProgressTask(); }
    };

    /**
     * One instance per bar; since equals is not overridden, indexOf in removeCompartment finds it
     * by identity.
     */
    private static class CancelledCompartment  implements Compartment
    {
        private JLabel myLabel;

        private CancelledCompartment()
        {
            myLabel = new JLabel(ResourceHelper.getString("ui_i18n", "DefaultStatus.TaskWasCancelledId", "Cancelled"));
                                         
            myLabel.setForeground(Color.RED);
        }

        /**
         * @see Compartment#getUIComponent()
         */
        public JComponent  getUIComponent ()
        {
            return myLabel;
        }
    }

    private CancelledCompartment   cancelledCompartment = new CancelledCompartment();

    /**
     * Lower bound for the height that getPreferredSize reports.
     */
    private static final int STATUS_HEIGHT = 16;
    /**
     * Pixel gap used for the outer padding, the compartment padding and the right edge of the
     * progress part.
     */
    private static final int BORDERS_WIDTH = 3;
    private JPanel      myPanel;
    private TextComponent textComponent;
    private ProgressComponent progressComponent;
    private CompartmentsComponent compartmentComponent;
    
    /**
     * Resets the current progress task.
     */
    private void resetProgressTask ()
    {
        // The listener is detached first so later callbacks from this task no longer reach the
        // bar. The label is cleared with isSet false, which also unfreezes its size, and the bar
        // is reset to its minimum and hidden.
        if (task != null) task.removeListener(listener);
        task = null;
        getTextComponent().setTextComponentText(null, false);
        getProgressComponent().destroyProgressComponent();
    }

    /**
     * Sets the current progress task and
     * updates the UI to reflect the task.
     *
     * @param progressTask The task which is currently going on.
     */
    public void setProgressTask (ProgressTask progressTask)
    {
        // Remove old task if already set
        if (task != null)
        {
            // Detached before it is cancelled, so a cancel notification it sends is no longer
            // heard here and cannot add the Cancelled label or reset the new task.
            task.removeListener(listener);
            task.setCancelled();
        }

        // The new task must not be null: addListener below is called on it without a check.
        task = progressTask;
        // Clears a Cancelled label left by an earlier task; does nothing if none is shown.
        removeCompartment(cancelledCompartment);
        // A null string makes a string-painted JProgressBar show its percentage until the task
        // sets text.
        getProgressComponent().setProgressText(null);

        // Done before the listener is attached, so the cancel button matches canBeCancelled from
        // the start.
        updateCancelButtonState();

        // Shown at once, before any progress arrives; setProgress only shows it again for values
        // strictly inside the range.
        getProgressComponent().setVisible(true);

        // Add the status to this task,
        // make sure we hear about it.
        task.addListener(listener);

        // Start the progress thread
        Thread progressThread = new Thread(task);
        // The task's run method executes on this new thread, so setProgressTask returns right
        // away.
        progressThread.setPriority(Thread.NORM_PRIORITY);
        progressThread.start();
    }

    private void updateCancelButtonState()
    {
        // Re-checked on every listener callback, so a task can change its cancellability while it
        // runs.
        if (task != null)
        {
            if (task.canBeCancelled())
                getProgressComponent().addCancelButton();
            else
                getProgressComponent().removeCancelButton();
        }
    }

    /**
     * This method allows the setting of the content of the
     * status bar from a thread safe point.
     * <p>
     * When called outside the event dispatch thread, the update
     * is passed to the event dispatch thread.
     *
     * @param text New text to show
     */
    public void setText(final String text)
    {
        // Off the event thread the update is queued with invokeLater, so getText called right
        // after may still return the old text. Both paths use isSet false, which releases a width
        // frozen by task text.
        if (!SwingUtilities.isEventDispatchThread())
            SwingUtilities.invokeLater(
                new Runnable() { public void run() { getTextComponent().setTextComponentText(text); } });
        else
            getTextComponent().setTextComponentText(text);
    }

    /**
     * Returns true if status is showing menu description
     *
     * @return true if showing menu description
     */
    public boolean isShowMenuDescription()
    {
        return _menuDescriptionHelper != null;
    }

    /**
     * Enables or disables watching selected menu description and showing it  on status
     */
    public void setShowMenuDescription(boolean b)
    {
        // Returning on no change keeps a second enable from registering another listener and a
        // second disable from disposing a null helper.
        if (b == isShowMenuDescription())
            return;

        // The helper's constructor registers with the shared MenuSelectionManager.
        if (b)
            _menuDescriptionHelper = new MenuDescriptionHelper(this);
        else
        {
            _menuDescriptionHelper.dispose();
            _menuDescriptionHelper = null;
        }
    }

    /**
     * An inner class because setProgress calls the outer resetProgressTask.
     */
    private class ProgressComponent extends JPanel
    {
        private JProgressBar progressBar;
        private CancelButton cancelButton = null;

        public ProgressComponent()
        {
            // The range 0 to 100 holds until a task reports its total through setMax.
            progressBar = new JProgressBar(0, 100);
            // 5 pixel horizontal gap between the bar and a cancel button placed EAST.
            setLayout(new BorderLayout(5,0));
            setBorder(BorderFactory.createEmptyBorder(0, 0, 0, BORDERS_WIDTH));
            progressBar.setBorder(null);
            add(progressBar, BorderLayout.CENTER);
            progressBar.setStringPainted(true);

            // Hidden until setProgressTask or a value inside the range shows it.
            setVisible(false);
        }

        public void addCancelButton()
        {
            // Only one button is created; the repeated calls from each listener callback do
            // nothing while it exists.
            if (cancelButton == null)
            {
                cancelButton = new CancelButton();
                add(cancelButton, BorderLayout.EAST);
                // revalidate is needed because adding a child changes the layout; repaint alone
                // would not resize it.
                revalidate();
                repaint();
            }
        }
        public void removeCancelButton()
        {
            if (cancelButton != null)
            {
                remove(cancelButton);
                cancelButton = null;
                revalidate();
                repaint();
            }
        }

        public void setMax(int max)
        {
            progressBar.setMaximum(max);
        }

        public int getMax()
        {
            return progressBar.getMaximum();
        }

        public void setProgress(int value)
        {
            progressBar.setValue(value);

            // decide to shut off on bottom and top
            if ((value >= progressBar.getMinimum()) &&
                (value <  progressBar.getMaximum()))
            {
                if ((value >  progressBar.getMinimum()) &&
                    (value <  progressBar.getMaximum()) &&
                    !isVisible())
                {
                    setVisible(true);
                    repaint();
                }
            }
            else // value is out of bounds so shut off
                resetProgressTask();
        }

        public void destroyProgressComponent()
        {
            // Setting the minimum first keeps a later task from briefly showing the old fill.
            progressBar.setValue(progressBar.getMinimum());
            setVisible(false);
            revalidate();
            repaint();
        }

        public void setVisible(boolean aFlag)
        {
            super.setVisible(aFlag);
        }

        public void setProgressText(String text)
        {
            progressBar.setString(text);
        }
    }

    /**
     * A JLabel drawn as a button: its icon paints a fill colour, the cancel image and the caption,
     * and mouse handlers swap a pressed and an unpressed icon.
     */
    private class CancelButton extends JLabel 
    {
        private Icon pressedIcon;
        private Icon unpressedIcon;
        private String labelText =
            ResourceHelper.getString("ui_i18n", "DefaultStatus.cancelButtonText", "Cancel");

        private Font font;
        /**
         * x position of the caption inside the icon; scaled together with the icon.
         */
        private int textStartOffset = 20;


        public CancelButton()
        {
            setOpaque(true);

            Icon icon = Icons.loadIcon("cancel.gif");

            // Requires loadIcon to return an ImageIcon; any other Icon throws ClassCastException
            // here.
            Image image = ((ImageIcon)icon).getImage();

            // Bold copy of the label font, used both to measure and to draw the caption so the two
            // agree.
            font = getFont().deriveFont(Font.BOLD);

            FontMetrics metrics = getFontMetrics(font);
            // The trailing space adds a margin after the caption in the width measured.
            String text = labelText+" ";
            int textWidth = metrics.charsWidth(text.toCharArray() , 0, text.toCharArray().length);

            // stretch the icon so that the label text fits on it
            float scaleFactor = (float)(textWidth + textStartOffset)/(icon.getIconWidth());
            // Example: caption 40 pixels wide, icon 30 wide: the factor is (40 + 20) / 30 = 2, the
            // offset becomes 40, and the image is scaled to 80 wide at the original height. A
            // factor of 1 or less keeps the icon and offset.
            if (scaleFactor > 1f) {
                textStartOffset = (int)(textStartOffset*scaleFactor);
                image = image.getScaledInstance(textWidth + textStartOffset,
                                                icon.getIconHeight(),
                                                Image.SCALE_DEFAULT);                                                
                icon = new ImageIcon(image);                                                
            }

            // Both wrappers share the same image and differ only in the fill drawn behind it.
            pressedIcon = new XIcon(icon, true);
            unpressedIcon = new XIcon(icon, false);
            setIcon(unpressedIcon);


            addMouseListener(new MouseAdapter()
                {
                    public void mousePressed(MouseEvent e)
                    {
	                setIcon(pressedIcon);
                        revalidate();
                        repaint();
                    }
                    public void mouseReleased(MouseEvent e)
                    {
	                setIcon(unpressedIcon);
                        revalidate();
                        repaint();
	            }
	            public void mouseClicked(MouseEvent e)
                    {
		        // Reads the outer task at click time, so it cancels whichever task holds the bar
		        // then.
		        if (task != null)
	                    task.setCancelled();
	            }
	        });
        }

        private class XIcon implements Icon
        {
            private Icon icon;
            private boolean pressed;

            public XIcon(Icon icon, boolean pressed)
            {
                this.icon = icon;
                this.pressed = pressed;
            }

            public int getIconHeight()
            {
                return icon.getIconHeight();
            }

            public int getIconWidth()
            {
                return icon.getIconWidth();
            }

            public void paintIcon(Component c, Graphics g, int x, int y)
            {
                // Pressed uses the panel background, unpressed the progress bar selection colour,
                // both read from the current look and feel defaults.
                Color color = pressed ?
                    UIManager.getDefaults().getColor("Panel.background") :
                    UIManager.getDefaults().getColor("ProgressBar.selectionBackground");

                g.setColor(color);
                g.fillRect(x, y, getIconWidth(), getIconHeight());

                icon.paintIcon(c, g, x, y);

                g.setColor(Color.BLACK);
                g.setFont(font);
                // Centres the caption vertically. Example: icon 16 high and font ascent 12 give a
                // baseline at (16 + 12) / 2 = 14.
                int yText = (icon.getIconHeight() + g.getFontMetrics().getAscent())/2;
                g.drawString(labelText, textStartOffset, yText);
            }
        }
    }

    private static class TextComponent extends JPanel
    {
        private JLabel label;
        /**
         * When set, getPreferredSize returns it instead of the computed size, so the text part
         * keeps its width while a task's text changes.
         */
        private Dimension fixedDimension;

        public TextComponent()
        {
            label = new JLabel();

            Border border = BorderFactory.createCompoundBorder(
               BorderFactory.createEmptyBorder(0,0,0,3),
               new StatusPartBorder()
            );

            setBorder(border);

            setLayout(new BorderLayout());

            add(label, BorderLayout.CENTER);
        }

        public void setTextComponentText(String aText)
        {
            setTextComponentText(aText, false);
        }

        /**
         * With isSet true, the first text set while unfrozen fixes the size and later texts keep
         * it; isSet false always unfreezes.
         */
        public void setTextComponentText(String aText, boolean isSet)
        {
            label.setText(aText);

            // Taken from the label alone, so the frozen size leaves out the panel's own border.
            if (isSet && fixedDimension == null)
                fixedDimension = label.getPreferredSize();
            if (!isSet)
                fixedDimension = null;
        }

        public Dimension getPreferredSize()
        {
            if (fixedDimension != null)
                return fixedDimension;

            return super.getPreferredSize();
        }

        public String getTextComponentText()
        {
            return label.getText();
        }
    }

    /**
     * Keeps two parallel lists, the compartments and the bordered wrapper panel around each one's
     * UI, at matching indexes so a removal by compartment finds its wrapper.
     */
    private static class CompartmentsComponent extends JPanel
    {
        private ArrayList compartmentsList;
        private ArrayList compartmentsUIList;

        public CompartmentsComponent()
        {
            compartmentsList = new ArrayList();
            compartmentsUIList = new ArrayList();

            setBorder(BorderFactory.createEmptyBorder(0, BORDERS_WIDTH, 0, BORDERS_WIDTH));
            // The layout gets the children through this provider, which returns the wrappers in
            // list order; with asFirst a compartment sits at index 0 there even though add
            // appended it to the container.
            setLayout(new CompartmentLayout(new CompartmentLayout.CompartmentsUIProvider(){
                    public Component [] getComponents(Container parent) {
                        return getCompartmentsUI();
                    }
                }, BORDERS_WIDTH
            ));
        }

        public void setCompartments(Compartment [] list)
        {
            compartmentsList.clear();
            compartmentsUIList.clear();
            removeAll();

            if (list != null)
                addCompartments(list, false);
        }

        /**
         * Synchronized on this panel, so adds and removes on the two lists do not interleave.
         */
        public synchronized void addCompartments(Compartment [] list, boolean asFirst)
        {
            for (int idx = 0; idx < list.length; idx++)
            {
                // Each call wraps the compartment anew; adding the same compartment twice gives
                // two entries.
                JComponent compUI = createCompartmentUI(list[idx]);
                // With asFirst and several compartments each goes to index 0 in turn, so adding
                // {A, B} puts B before A ahead of the existing ones.
                int index = asFirst ? 0 : compartmentsList.size();
                compartmentsList.add(index, list[idx]);
                compartmentsUIList.add(index, compUI);
                add(compUI);
            }

            revalidate();
            repaint();
        }

        public synchronized void removeCompartments(Compartment [] list)
        {
            for (int idx = 0; idx < list.length; idx++)
            {
                // indexOf finds the first equal entry; a missing compartment is skipped, and with
                // duplicates each array entry removes only the first.
                int index = compartmentsList.indexOf(list[idx]);
                if (index != -1)
                {
                    compartmentsList.remove(index);
                    // The wrapper at the same index leaves both its list and the container,
                    // keeping the lists aligned.
                    remove((JComponent)compartmentsUIList.remove(index));
                }
            }

            revalidate();
            repaint();
        }

        public Compartment [] getCompartments()
        {
            return (Compartment [])compartmentsList.toArray(new Compartment[0]);
        }

        public Component [] getCompartmentsUI()
        {
            return (Component [])compartmentsUIList.toArray(new Component[0]);
        }

        private JComponent createCompartmentUI(Compartment comp)
        {
            JPanel comparmentUI = new JPanel(new BorderLayout());

            // StatusPartBorder outside, then 2 pixels of vertical and BORDERS_WIDTH of horizontal
            // padding inside.
            Border border = BorderFactory.createCompoundBorder(
               new StatusPartBorder(),
               BorderFactory.createEmptyBorder(2, BORDERS_WIDTH, 2, BORDERS_WIDTH)
            );

            comparmentUI.setBorder(border);
            // A Swing component has one parent, so adding it here takes it out of any panel it was
            // in before.
            comparmentUI.add(comp.getUIComponent(), BorderLayout.CENTER);

            return comparmentUI;
        }
    }

    private void createUIComponent()
    {
        // Each call makes a new outer panel but reuses the parts from the lazy getters, which
        // Swing moves into it.
        myPanel = new JPanel();
        myPanel.setBorder(BorderFactory.createEmptyBorder(BORDERS_WIDTH, BORDERS_WIDTH, BORDERS_WIDTH, BORDERS_WIDTH));
        myPanel.setLayout(new BorderLayout());

        JPanel statusComponent = new JPanel(new BorderLayout());

        myPanel.add(statusComponent, BorderLayout.CENTER);
        statusComponent.setLayout(new StatusBarLayout());

        statusComponent.add(getTextComponent(), "StatusBarLayout.text");
        statusComponent.add(getProgressComponent(), "StatusBarLayout.progress");
        statusComponent.add(getCompartmentsComponent(), "StatusBarLayout.compartmens");
    }

    private TextComponent getTextComponent()
    {
        if (textComponent == null)
            textComponent = new TextComponent();

        return textComponent;
    }

    private ProgressComponent getProgressComponent()
    {
        if (progressComponent == null)
            progressComponent = new ProgressComponent();

        return progressComponent;
    }

    private CompartmentsComponent getCompartmentsComponent()
    {
        if (compartmentComponent == null)
            compartmentComponent = new CompartmentsComponent();

        return compartmentComponent;
    }

    /**
     * Maximum and minimum both equal the preferred size, so the bar reports one fixed size.
     */
    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public Dimension getPreferredSize()
    {
        // Uses myPanel directly, so after dispose getUIComponent must rebuild it before this is
        // called.
        Dimension dim = myPanel.getPreferredSize();
        // Example: a preferred height of 12 is raised to 16, while 20 stays 20; the width is left
        // as the panel reports it.
        dim.height = dim.height < STATUS_HEIGHT ? STATUS_HEIGHT : dim.height;

        return dim;
    }
        

    //--------------------------------------------------------------------------
    // MenuDescriptionHelper ---------------------------------------------------
    //--------------------------------------------------------------------------

    /**
     * Shows the description of the action of the selected menu item
     * in the status.
     */
    static class MenuDescriptionHelper
    {
        private ChangeListener _menuSelectionChangeListener = new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    // Runs on every change of the selection path, including when menus close and
                    // the path empties.
                    updateStatus();
                }
            };
        private Status _status;

        public MenuDescriptionHelper(Status status)
        {
            // Fails at once on null rather than later inside updateStatus.
            if (status == null)
                throw new NullPointerException();

            _status = status;

            MenuSelectionManager.defaultManager().addChangeListener(_menuSelectionChangeListener);
        }

        public void dispose()
        {
            // Clears the text before detaching so a description from an open menu is not left
            // behind.
            clearStatus();
            MenuSelectionManager.defaultManager().removeChangeListener(_menuSelectionChangeListener);
            _status = null;
        }

        private void updateStatus()
        {
            MenuElement[] menuSelectionPath = MenuSelectionManager.defaultManager().getSelectedPath();
            if (menuSelectionPath == null || menuSelectionPath.length == 0)
            {
                clearStatus();
                return;
            }

            // Only the deepest selected element counts; a non-item element such as a popup menu
            // there clears the text.
            MenuElement lastElement = menuSelectionPath[menuSelectionPath.length-1];
            if (!(lastElement instanceof JMenuItem))
            {
                clearStatus();
                return;
            }

            // Items built without an Action show no description here.
            Action action = ((JMenuItem)lastElement).getAction();
            if (action == null)
            {
                clearStatus();
                return;
            }

            // The cast requires a String value; the long description wins over the short one.
            String text = (String)action.getValue(Action.LONG_DESCRIPTION);
            if (text == null)
                // if long description is not provided, try to use short description
                text = (String)action.getValue(Action.SHORT_DESCRIPTION);

            if (text == null)
            {
                clearStatus();
                return;
            }

            setStatusText(text);
        }

        private void clearStatus()
        {
            // Goes through setText of the status passed in, which on this bar queues the update
            // when called off the event thread.
            _status.setText(null);
        }

        private void setStatusText(String text)
        {
            _status.setText(text);
        }
    }

    /**
     * While a task runs, dispatches only the input events aimed
     * at the event consumer component.
     */
    private static class InputEventFilter implements Runnable
    {
        private Component _eventConsumerComponent;
        /**
         * The consumer itself or its nearest displayable, non-lightweight ancestor; mouse events
         * are matched by this source.
         */
        private Component _eventConsumerNativeAncestor;
        private Method _dispatchEventMethod = null;
        /**
         * Set by stop; the pump loop checks it before and after waiting for each event.
         */
        private boolean _stop;
        private Runnable _task;

        public InputEventFilter(Component eventConsumer, Runnable task)
        {
            initEventConsumer(eventConsumer);
            _task = task;

            try
            {
                // EventQueue.dispatchEvent is protected, so it is reached by reflection. If the
                // lookup fails the field stays null and start() does nothing, so the task runs
                // unfiltered.
                // Java 9+ refuses setAccessible unless java.awt is opened to this code
                // (--add-opens java.desktop/java.awt=ALL-UNNAMED).
                Method dispatchEventMethod = EventQueue.class.getDeclaredMethod("dispatchEvent", new Class[]{AWTEvent.class});
                dispatchEventMethod.setAccessible(true);
                _dispatchEventMethod = dispatchEventMethod;
            }
            catch (NoSuchMethodException | RuntimeException e)
            {
                e.printStackTrace();
            }
        }

        private void initEventConsumer(Component eventConsumer)
        {
            // A consumer that is not yet displayable leaves both fields null, and start0 then
            // dispatches every event unfiltered.
            if (!eventConsumer.isDisplayable())
                return; // consumer is not displayble

            _eventConsumerComponent = eventConsumer;

            Component c = _eventConsumerComponent;
            // Walks up the parents until a heavyweight one; with none the ancestor stays null and
            // filtering is off.
            while (c != null) // find heavyweight ancestor
            {
                if (isHeavyWeight(c))
                    break;
                c = c.getParent();
            }
            _eventConsumerNativeAncestor = c;
        }

        private boolean isHeavyWeight(Component component)
        {
            return component.isDisplayable() && !component.isLightweight();
        }

        public void start()
        {
            if (_dispatchEventMethod == null)
                return;

            _stop = false;

            // The loop must run on the dispatch thread, where it takes events from the queue and
            // dispatches them itself.
            if (EventQueue.isDispatchThread())
                start0();
            else
                EventQueue.invokeLater(
                    new Runnable()
                    {
                        public void run()
                        {
                            start0();
                        }
                    }
                );
        }

        private void start0()
        {
            EventQueue eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();

            // Loops until stop sets the flag or the thread is interrupted; an InterruptedException
            // is printed and the loop goes on.
            while (!Thread.currentThread().isInterrupted())
                try
                {
                    if (_stop)
                        return;

                    // Blocks until an event arrives, so stop takes effect only after the next
                    // event; that last event is dispatched without filtering before the loop
                    // returns.
                    AWTEvent e = eventQueue.getNextEvent();

                    // --------------- filtration ---------------
                    if (!_stop)
                    {
                        if (_eventConsumerComponent != null &&
                            _eventConsumerNativeAncestor != null)
                            if (e instanceof InputEvent)
                            {
                                // dispatch event only if it is delivered to some child of event consumer
                                if (e instanceof KeyEvent) // key event
                                {
                                    // Key events pass only while the focus owner is the consumer
                                    // or inside it; others are dropped by continue without
                                    // dispatch.
                                    if (!isEventConsumerAFocusOwnerAncestor())
                                        continue;
                                }
                                else
                                if (e instanceof MouseEvent) // mouse event
                                {
                                    // Mouse events outside the consumer's area are dropped the
                                    // same way; all other event kinds are always dispatched.
                                    if (!isEventConsumerMouseEvent((MouseEvent)e))
                                        continue;
                                }
                            }
                    }

                    // --------------- dispatching ---------------
                    dispatchEvent(eventQueue, e);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
        }

        private boolean isEventConsumerAFocusOwnerAncestor()
        {
            // Walks from the focus owner up through its parents; a null focus owner returns false.
            Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            while(focusOwner != null)
            {
                if (focusOwner == _eventConsumerComponent)
                    return true;

                focusOwner = focusOwner.getParent();
            }

            return false;
        }

        private boolean isEventConsumerMouseEvent(MouseEvent e)
        {
            // Events from another heavyweight source are dropped; the coordinates are relative to
            // that source.
            if (e.getSource() != _eventConsumerNativeAncestor)
                return false;

            int x = e.getX();
            int y = e.getY();

            return isEventConsumerLocation(_eventConsumerNativeAncestor, x, y);
        }

        /**
         * Recurses from the native ancestor down, shifting coordinates into each child's space.
         * Example: point (50, 30) in the parent and a child at (40, 10) gives (10, 20) for the
         * child. Reaching the consumer returns true before any contains check.
         */
        private boolean isEventConsumerLocation(Component parent, int relParentX, int relParentY)
        {
            if (parent == _eventConsumerComponent)
                return true;

            if (!parent.contains(relParentX, relParentY))
                return false;

            if (parent instanceof Container)
            {
                Component[] children = ((Container)parent).getComponents();
                int nChildren = children.length;
                for (int i=0; i<children.length; i++)
                {
                    Component child = children[i];
                    int relChildX = relParentX - child.getX();
                    int relChildY = relParentY - child.getY();
                    if (isEventConsumerLocation(child, relChildX, relChildY))
                        return true;
                }
            }

            return false;
        }

        private void dispatchEvent(EventQueue eventQueue, AWTEvent e)
        {
            try
            {
                // Calls the protected EventQueue.dispatchEvent found in the constructor; on
                // failure the error is printed and the event is not dispatched.
                _dispatchEventMethod.invoke(eventQueue, new Object[]{e});
            }
            catch (IllegalAccessException e1)
            {
                e1.printStackTrace();
            }
            catch (InvocationTargetException e1)
            {
                e1.printStackTrace();
            }
        }

        public void stop()
        {
            _stop = true;
        }

        public void run()
        {
            // With no task there is nothing to guard, so the filter is never started.
            if (_task == null)
                return;

            // When called off the dispatch thread, start queues the pump there while the task runs
            // on this thread.
            start();
            try
            {
                _task.run();
            }
            finally
            {
                // In finally so the pump is told to stop even when the task throws.
                stop();
            }
        }
    }

}
