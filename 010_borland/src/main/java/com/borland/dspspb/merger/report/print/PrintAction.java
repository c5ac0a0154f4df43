/*
 * Menu action that prints the current merge view by handing itself to a new Printer as the content
 * provider. Printer calls back for the owning component, for header strings taken from each file
 * chooser toolbar, and for the report content. The content is built by ReportBuilder for a text or
 * tree merge UI, with an 8-point font and, for monochrome output, replacement background colours.
 */
package com.borland.dspspb.merger.report.print;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.mergecomponent.MergeComponentUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeUI;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.report.ReportBuilder;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileChooserToolbar;
import com.borland.dspspb.merger.view.panes.ApplicationPaneBase;
import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.io.AnnotatedFile;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Action Print
 * */

public class PrintAction extends AbstractMergeAction implements Printer.PrintContentProvider{
    /**
     * Source of the merge UI, merge type, toolbars and owning component for every callback.
     */
    private ApplicationPaneBase _applicationPane;

    public PrintAction(ApplicationPaneBase appPane) {
        super("print_id", ResourceHelper.getString("ui_i18n", "PrintAction.printActionName", "Print..."));
        _applicationPane = appPane;
    }

    public void actionPerformed(ActionEvent e) {
        // A fresh Printer per invocation, so no print state carries over between runs.
        Printer printer = new Printer();
        printer.print(this);
    }

    public Component getUIComponent() {
        return _applicationPane.getUIComponent();
    }

    /**
     * The report transformer name is a localized string chosen by the UI type; any other UI type,
     * or a failed tree report, yields an empty string.
     */
    public Object getPrintReportContent(boolean inColor) {
        MergeComponentUI mergeComponentUI = _applicationPane.getMergeComponentUI();
        ReportBuilder reportBuilder = ReportBuilder.getInstance();

        if (mergeComponentUI instanceof TextMergeUI) {
            try {
                Map parameters = new HashMap();
                setPrintedColors(parameters, inColor);                    
                // Passed as a string report parameter and matches
                // MergerPrintableComponent.FONT_SIZE used for the headers.
                parameters.put("font_size", "8");
                return reportBuilder.getReport(ResourceHelper.getString("ui_i18n", "PrintAction.PrintTextMergeTransformerName", "Print text merge"), mergeComponentUI, parameters);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        if (mergeComponentUI instanceof TreeMergeUI) {
            try {
                Map parameters = new HashMap();
                setPrintedColors(parameters, inColor);
                parameters.put("font_size", "8");
                return reportBuilder.getReport(ResourceHelper.getString("ui_i18n", "PrintAction.PrintTreeMergeTransformerName", "Print tree merge"), mergeComponentUI, parameters);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        return "";
    }

    public String[] getPageHeaders() {
        // Sized by the merge type's component count, so the toolbars are used only when there is
        // exactly one per component.
        String[] pageHeaders = new String[MergeComponentHelper.getMergeComponentCount(_applicationPane.getMergeType())];
        boolean pageHeadersPresent = false;
        FileChooserToolbar[] toolbars = _applicationPane.getToolbars();
        if (toolbars != null && toolbars.length == pageHeaders.length){
            for (int i = 0; i < pageHeaders.length; i++) {
                // The header is the file's caption, else its canonical path, else its absolute
                // path when canonicalization fails; with no file the header is an empty string.
                AnnotatedFile f = (AnnotatedFile)toolbars[i].getFileChooserPanel().getFile();
                String header = null;
                if(f != null){
                    header = f.getCaption();
                    if (header == null) {
                        try {
                            header = f.getCanonicalPath();
                        } catch (IOException e) {
                            header = f.getAbsolutePath();
                        }
                    }
                }
                header = header == null?"":header;
                pageHeaders[i] = header;
                pageHeadersPresent |= header.length() > 0;
            }
        }
        // Null when the counts differ or every header is empty, which makes Printer print without
        // a header band.
        if(pageHeadersPresent){
            return pageHeaders;
        }
        return null;
    }

    /**
     * Only monochrome output overrides the insert and change backgrounds; colour printing adds no
     * colour parameters.
     */
    private void setPrintedColors(Map parameters, boolean inColor) {
        if(!inColor){
            parameters.put("insert_background", "#D7D7D7");
            parameters.put("change_background", "#E0E0E0");
        }
    }
}
