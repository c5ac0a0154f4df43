/*
 * Action that opens the report dialog for a merge UI. Its visibility is fixed when it is
 * constructed, by whether the report builder has a source generator for that UI. Dispose drops the
 * held references and resets the shared builder.
 */
package com.borland.dspspb.merger.report;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.report.dialog.ReportDialog;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class ReportAction extends AbstractMergeAction {

    private Object _mergeUI;
    private Component _ownerComponent;
    private boolean _visible;

    public ReportAction(Component ownerComponent, Object mergeUI) {
        super("generate_report_id",
                ResourceHelper.getString("ui_i18n", "reportAction.name", "Generate Report"),
                ResourceHelper.getString("ui_i18n", "reportAction.tooltip", "Generate report")
        );
        _mergeUI = mergeUI;
        _ownerComponent = ownerComponent;
        // This is evaluated only here, so the action's visibility never changes afterwards.
        _visible = ReportBuilder.getInstance().getReportSourceXMLGenerator(mergeUI) != null;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // A missing report source is swallowed, so the action then simply does nothing.
            ReportDialog.showReportDialog(_ownerComponent, _mergeUI);
        } catch (ReportDialog.NoReportSourceException e1) {
            // do nothing;
        }
    }

    public boolean isVisible() {
        return _visible;
    }

    public void dispose() {
        _mergeUI = null;
        _ownerComponent = null;
        // Clears the builder singleton, so the next getInstance call builds its generators and
        // transformers afresh.
        ReportBuilder.dispose();
    }

}
