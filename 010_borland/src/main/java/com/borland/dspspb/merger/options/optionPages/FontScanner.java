package com.borland.dspspb.merger.options.optionPages;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is intended to emulate asynchronious refill of the font combobox.
 * It will fill available fonts asynchroniously and will represent result via
 * Callback interface.
 * There can be only one FontScanner working in the system.
 * */
public class FontScanner
{
    /**
     * Callback to be called when availabkle fonts are read
     */
    public static interface Callback
    {
        /**
         * This method is called when list of fonts is constructed from OS
         *
         * @param fonts list of fonts installed in the OS
         */
        void setFonts(Font[] fonts);
    }

    /**
     * List of available fonts
     * */
    private static List fontList;

    /**
     * Callback object
     * */
    private static Callback callback;

    /**
     * Requests the list of fonts; the result is delivered via the callback
     *
     * @param callback callback to receive the fonts
     */
    public synchronized static void getFonts(Callback callback)
    {
        // Only the latest callback is kept; a scan already running reports to whoever called last.
        FontScanner.callback = callback;

        doGetFonts();
    }

    /**
     * Starts the scanner thread on first use, otherwise passes the known fonts to the callback
     * */
    private static void doGetFonts()
    {
        // The first call creates the list and starts the scan thread; later calls answer at once
        // on the calling thread from the cached list.
        if (fontList == null)
        {
            fontList = new ArrayList();
            FontScannerThread scannerThread = new FontScannerThread();

            scannerThread.start();
        }
        else
        {
            callback.setFonts((Font[])fontList.toArray(new Font[fontList.size()]));
        }
    }

    /**
     * Extends the Thread class to asynchroniously fill the list of fonts in system
     * */
    private static class FontScannerThread
        extends Thread
    {
        /**
         * Creates thread
         * */
        public FontScannerThread()
        {
            super("Font scanner thread");
        }

        /**
         * Reads the fonts and passes them to the callback
         * */
        public void run()
        {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            Font[] fonts = ge.getAllFonts();

            for (int i = 0; i < fonts.length; i++)
            {
                FontScanner.fontList.add(fonts[i]);
            }

            // Runs on the scanner thread, not the event dispatch thread; the callback is read from
            // the static field at this point.
            FontScanner.callback.setFonts((Font[])fontList.toArray(new Font[fontList.size()]));
        }
    }
}
