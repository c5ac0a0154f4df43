/*
 * Common contract for the frame and panel forms of the text diff utility, both of which forward
 * each method to a TextMerger. It also defines the keys for the options map a TextMerger can take.
 * Interface fields are implicitly public static final, so implementers such as TextDiffPanel use
 * them unqualified as map keys.
 */
package com.borland.dspspb.merger.cylavan;

import com.borland.dspspb.merger.util.ExternalHelpProvider;
import com.borland.dspspb.util.Option;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Entry point for the CylaVan's Text Diff Utility.
 *
 * <p>Contains frame/panel-specific methods</p>
 *
 */
public interface TextDiffUI {
    
    /**
     * Each option pairs a string key with a typed value given in its constructor.
     * EXTERNAL_HELP_PROVIDER is a plain Object re-exported from ExternalHelpProvider.
     */
    Option.BooleanOption READ_ONLY_MODE = new Option.BooleanOption("read-only", true);
    Option.BooleanOption ALLOW_CHANGE_FILES = new Option.BooleanOption("allow-change-files", false);    
    Option.BooleanOption DARKEN_IF_NO_EDITABLE = new Option.BooleanOption("darken-if-no-editable", false);    
    Option.IntegerOption DIVIDER_WIDTH = new Option.IntegerOption("divider-width", 20);
    Object EXTERNAL_HELP_PROVIDER = ExternalHelpProvider.EXTERNAL_HELP_PROVIDER;
    Option.BooleanOption NO_MENUBAR = new Option.BooleanOption("no-menu-bar", true);    
    Option.BooleanOption NO_TOOLBAR = new Option.BooleanOption("no-tool-bar", true);    
    Option.BooleanOption NO_REQUEST_FOCUS = new Option.BooleanOption("no-request-focus", false);    

    void setSourceFile(File sourceFile, String encoding) throws UnsupportedEncodingException;

    void setTargetFile(File sourceFile, String encoding) throws UnsupportedEncodingException;

    void setSourceTitle(String title);

    void setTargetTitle(String title);

    void performDiff() throws IOException, UnsupportedEncodingException, SecurityException;

    boolean hasDifferences();

    int getViewSplit();

    void setViewSplit(int splitType);
    
    void clear();

    void reset();

    void setSourceEditable(boolean editable);
    
    void setTargetEditable(boolean editable);
}
