/*
 * Keeps a JSplitPane's divider at a stored fraction of the pane and saves that fraction in
 * CylaVanClientOptions. It holds two slots: index 0 for the normal bottom component and index 1
 * for an optional alternate one. showAlternate swaps the bottom component and switches which
 * slot's weight applies. Dragging the divider updates the active weight, while resizing the pane
 * does not; full-screen mode moves the divider to 0 and passes that state on to a linked splitter.
 * The constructor reads and applies slot 0, setAlternatePanel and setFullScreenSupport add the
 * rest, and saveSettings writes everything back.
 */
package com.borland.cylavan.gui;

import com.cylavan.CylaVanClientOptions;

import javax.swing.JSplitPane;

public class SplitterPersister
{
    /**
     * Parallel arrays, indexed 0 for the normal view and 1 for the alternate view, read through
     * getPanel, getKey and getWeight.
     */
    private double[] weight = new double[2];
    private String[] key = new String[2];
    private java.awt.Component[] panel = new java.awt.Component[2];
    private String fullScreenKey;

    private JSplitPane splitPane;
    /**
     * Set while moveSplit changes the divider, so the resulting property event is not taken for a
     * user drag.
     */
    private boolean movingSplitter;
    private boolean restoreSplitter;
    /**
     * Pane size at the last resize; a divider change seen at a different size comes from a resize
     * and is not stored.
     */
    private int lastSize;
    private boolean fullScreen;
    /**
     * The full-screen choice for the alternate view, restored from options and applied again
     * whenever the alternate view is shown.
     */
    private boolean alternateFullScreen;
    private boolean showAlternate;
    private SplitterPersister otherSplitter;

    /**
     * Booleans are stored in the options as "1" and "0".
     */
    private static final String WS_OPTION_TRUE = Integer.toString(1);
    private static final String WS_OPTION_FALSE = Integer.toString(0);

    public SplitterPersister(String key, double weight, JSplitPane splitPane)
    {
        this.weight[0] = weight;
        this.key[0] = key;
        this.splitPane = splitPane;
        // Slot 0's weight from the options replaces the weight passed in only when that key has a
        // stored value.
        readWeightSetting(false);
        moveSplit();
        addListeners();
    }

    public void setAlternatePanel(String key, double weight, java.awt.Component alternatePanel)
    {
        this.weight[1] = weight;
        this.key[1] = key;
        if (alternatePanel != null)
        {
            panel[1] = alternatePanel;
            // The current bottom component becomes the normal panel; with a null alternatePanel
            // both slots stay null, and showAlternate then only switches the weight.
            panel[0] = splitPane.getBottomComponent();
        }
        readWeightSetting(true);
    }

    public void setFullScreenSupport(String fullScreenKey, SplitterPersister otherSplitter)
    {
        this.fullScreenKey = fullScreenKey;
        this.otherSplitter = otherSplitter;
        readFullScreenSetting();
    }

    public void showAlternate(boolean show)
    {
        // Example: showAlternate(true) puts panel[1] at the bottom and enters full screen if
        // alternateFullScreen is set, while showAlternate(false) restores panel[0] and always
        // leaves full screen.
        if (showAlternate != show)
        {
            showAlternate = show;
            java.awt.Component c = getPanel();
            if (c != null)
                splitPane.setBottomComponent(c);
            _setFullScreen(show && alternateFullScreen);
        }
    }

    public boolean getShowAlternate()
    {
        return showAlternate;
    }

    private void _setFullScreen(boolean fullScreen)
    {
        this.fullScreen = fullScreen;
        moveSplit();
        if (otherSplitter != null)
            otherSplitter._setFullScreen(fullScreen);
    }

    public void setFullScreen(boolean fullScreen)
    {
        // The call is ignored while the normal view is shown, so full screen can only be changed
        // in the alternate view.
        if (showAlternate)
        {
            alternateFullScreen = fullScreen;
            _setFullScreen(fullScreen);
        }
    }

    public boolean getFullScreen()
    {
        return fullScreen;
    }

    private java.awt.Component getPanel()
    {
        return panel[showAlternate ? 1 : 0];
    }

    private String getKey(boolean alternate)
    {
        return key[alternate ? 1 : 0];
    }

    private double getWeight()
    {
        return getWeight(showAlternate);
    }

    private double getWeight(boolean alternate)
    {
        return weight[alternate ? 1 : 0];
    }

    private void setWeight(double weight)
    {
        setWeight(weight, showAlternate);
    }

    private void setWeight(double weight, boolean alternate)
    {
        this.weight[alternate ? 1 : 0] = weight;
    }

    private int getPaneSize()
    {
        // The size along the split direction: the height for a vertical split and the width
        // otherwise.
        return (splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT) ? splitPane.getHeight() : splitPane.getWidth();
    }

    private void addListeners()
    {
        // setDividerLocation(double) has no effect until the pane is realized and sized, so the
        // weight is applied again on the first resize.
        restoreSplitter = true; // when the pane is first shown, we will automatically restore the splitter.
        splitPane.addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentResized(java.awt.event.ComponentEvent e)
            {
                if (restoreSplitter)
                {
                    restoreSplitter = false;
                    moveSplit();
                }
                lastSize = getPaneSize();
            }
        });
        splitPane.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {
            public void propertyChange(java.beans.PropertyChangeEvent evt)
            {
                if ("dividerLocation".equals(evt.getPropertyName()))
                {
                    // Example: dragging to location 300 in a 606-pixel pane with a 6-pixel divider
                    // stores 300/600 = 0.5 as both the active weight and the resize weight.
                    // Nothing is stored in full screen, so the 0.0 position is never kept.
                    if (!movingSplitter && !fullScreen && (lastSize == getPaneSize()))
                    {
                        setWeight(((double)splitPane.getDividerLocation()) / (getPaneSize() - splitPane.getDividerSize()));
                        splitPane.setResizeWeight(getWeight());
                    }
                }
            }
        });
    }

    public void moveSplit()
    {
        // Full screen uses a weight of 0.0, which puts the divider at the top or left edge, and
        // leaves the stored weight untouched.
        double weight = (fullScreen ? 0.0 : getWeight());
        movingSplitter = true;
        splitPane.setResizeWeight(weight);
        splitPane.setDividerLocation(weight);
        movingSplitter = false;
    }

    private void saveWeightSetting(CylaVanClientOptions opts, boolean alternate)
    {
        String key = getKey(alternate);
        // A slot without a key is not saved.
        if (key != null)
            opts.setOption(key, Double.toString(getWeight(alternate)));
    }

    private void readFullScreenSetting()
    {
        try
        {
            CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
            opts.reloadIfNeeded();
            if (fullScreenKey != null)
                alternateFullScreen = opts.getOption(fullScreenKey, WS_OPTION_FALSE).equals(WS_OPTION_TRUE);
        }
        catch (java.io.IOException e)
        {
        }
    }

    private void readWeightSetting(boolean alternate)
    {
        try
        {
            CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
            opts.reloadIfNeeded();
            // When nothing is stored, the weight already set stays in place, and read errors are
            // ignored in the same way.
            String splitter = opts.getOption(getKey(alternate), null);
            if (splitter != null)
                setWeight(Double.parseDouble(splitter), alternate);
        }
        catch (java.io.IOException e)
        {
        }
    }

    public void saveSettings()
    {
        try
        {
            if (splitPane != null)
            {
                CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
                opts.reloadIfNeeded();
                // Both slots and the full-screen flag are written and then saved together; an
                // IOException drops the save without notice.
                saveWeightSetting(opts, false);
                saveWeightSetting(opts, true);
                if (fullScreenKey != null)
                    opts.setOption(fullScreenKey, alternateFullScreen ? WS_OPTION_TRUE : WS_OPTION_FALSE);
                opts.save();
            }
        }
        catch (java.io.IOException e)
        {
        }
    }
}
