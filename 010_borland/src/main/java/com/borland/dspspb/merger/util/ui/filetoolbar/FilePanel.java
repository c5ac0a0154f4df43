package com.borland.dspspb.merger.util.ui.filetoolbar;

import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.helpers.StringHelper;
import com.borland.dspspb.util.io.AnnotatedFile;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Misc. panel to use in tool bars, etc.
 *
 */
public class FilePanel extends JPanel {

	public static final Config.FontOption FILE_PANEL_FONT = new Config.FontOption("file-panel-font", UIManager.getFont("Menu.font"));

	// static
	protected static final String DOESNT_EXISTS =
			ResourceHelper.getString("ui_i18n", "FilePanel.DoesNotExistTip", " (Does not exist)");

	protected static final String DEFAULT_TEXT = "";

	/** Label containing full file name. */
	protected JTextField myFileLabel;
	protected File myFile;
	protected int myPosition;
	protected boolean myShowCaptionMode = false;

	/**
	 * Constructor
	 *
	 * @param position position in file panels array
	 */
    public FilePanel(int position) {

	    myPosition = position;

        initGUI();
    }

	/**
	 * Free's memory allocated. User is responsible for its call after use.
	 */
	public void dispose() {
		// Replacing the list drops every registered change listener.
		listenerList = new EventListenerList();
    }

	/**
	 * Returns UI for display in toolbars
	 */
	public  JComponent getComponentUI() {
		return myFileLabel;
	}

    protected void initGUI() {

        super.setLayout(new BorderLayout(0, 5));

        myFileLabel = new JTextField();
        myFileLabel.setEditable(false);
        myFileLabel.setMargin(new Insets(0, 5, 0, 4));
        myFileLabel.setFont(ConfigAccess.getConfig().getValue(FILE_PANEL_FONT));
        add(myFileLabel, BorderLayout.CENTER);
    }

	/**
	 * Returns the displayed text when in caption mode, otherwise null.
	 *
	 * @return string describing file
	 */
	public String getCaption() {
		return myShowCaptionMode ? getFileText() : null;
	}

	/**
	 * @return displayed text, or null if nothing is shown
	 */
	public String getFileText() {

		String text = myFileLabel.getText();

		// A single space is the placeholder setFileText writes for empty text, so it reads back as
		// null like an empty field.
		if(" ".equals(text) || "".equals(text)) {
			text = null;
		}

		return text;
	}


    boolean iAmChanged = false;
    public boolean wasModified() {
        return iAmChanged;
    }

    public void setModified(boolean set) {
        iAmChanged = set;
    }

    public File getFile() {
        return myFile;
    }

	/**
	 * Sets file to display. A change event is fired if the file changes.
	 *
	 * @param file
	 */
    public final void setFile(File file)   {
        setFile(file, false);
    }

	/**
	 * Sets file to display
	 *
	 * @param file
	 * @param noEvent if true change event should not be fired
	 */
    public void setFile(File file, boolean noEvent)   {
        // A file with an empty name is treated as no file.
        if(file != null && file.getName().equals("")) {
            file = null;
        }
	    String auxText = null;
	    if(file != null && ! file.exists()) {
		    auxText = DOESNT_EXISTS;
	    }
        setFile(file, auxText, noEvent);
    }

	/**
	 * Common impl.
	 *
	 * @param file
	 * @param auxText text appended to the displayed text, may be null
	 * @param noEvent if true change event should not be fired
	 */
    public void setFile(File file, String auxText, boolean noEvent)   {

		String caption = null;

		if(file instanceof AnnotatedFile) {
			caption = ((AnnotatedFile)file).getCaption();
		}

	    String tooltipText = null;
	    String text = null;
	    // In caption mode the caption is shown and the full path goes in the tooltip; otherwise
	    // the path is shown and no tooltip is registered.
	    if(caption == null) {
		    myShowCaptionMode = false;
		    text = fileToString(file);
	    } else {
		    myShowCaptionMode = true;
		    text = caption;
		    tooltipText = fileToString(file);
	    }

	    if(auxText != null) {
		    text += auxText;
	    }

	    setFileText(text, tooltipText);

		// The label is refreshed before this check, so setting the same file again still updates
		// the text, such as the missing-file note, but fires no event.
		if((file == null && myFile == null) || (file != null && file.equals(myFile))) {
			return;
		}

		myFile = file;

		if(!noEvent) {
			fireChangeEvent();
		}
    }

	protected void setFileText(String text, String tooltipText) {

		// Any programmatic text change clears the modified flag.
		iAmChanged = false;

		if( ! myShowCaptionMode) {
			ToolTipManager.sharedInstance().unregisterComponent(myFileLabel);
		} else {
			ToolTipManager.sharedInstance().registerComponent(myFileLabel);
			myFileLabel.setToolTipText(tooltipText);
		}

		if(StringHelper.isEmpty(text)) {
			// Empty text is stored as one space; getFileText turns it back into null.
			text = " ";
		}

		myFileLabel.setText(text);
	}

	/**
	 * Converts file to string to be displayed.
	 *
	 * @param file
	 */
    protected String fileToString(File file) {
		if (file == null) {
			return DEFAULT_TEXT;
		}

		try {
			// Falls back to the absolute path when resolving the canonical path fails.
			return file.getCanonicalPath();
		} catch (IOException x) {
			return file.getAbsolutePath();
		}
	}

	// Event support

	public void addChangeListener(ChangeListener listener) {
		listenerList.add(ChangeListener.class, listener);
	}

	public void removeChangeListener(ChangeListener listener)
	{
		listenerList.remove(ChangeListener.class, listener);
	}

	/** Fires ChangeEvent thru registered ChangeListener to listener. */
	private void fireChangeEvent() {
		Object[] listeners = listenerList.getListenerList();

		// EventListenerList stores class and listener pairs, so step by two from the end; the most
		// recently added listener is notified first.
		for(int i = listeners.length - 2; i >= 0; i -= 2) {
			if(listeners[i] == ChangeListener.class) {
				// One event object is created on first use and reused for every later fire.
				if(myChangeEvent == null) {
					myChangeEvent = new ChangeEvent(this);
				}
				((ChangeListener)listeners[i + 1]).stateChanged(myChangeEvent);
			}
		}
	}

	/**
	 * Returns position in file panels array
	 */
	public int getPosition() {
		return myPosition;
	}

	private ChangeEvent myChangeEvent;
    boolean settingText = false;
}
