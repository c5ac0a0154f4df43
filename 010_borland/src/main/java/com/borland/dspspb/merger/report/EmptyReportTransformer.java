/*
 * Provides a report transformer that accepts every schema and returns the generator's source XML
 * serialized as a string, so at least one report is offered for any merge UI a generator accepts.
 * It is flagged as a system transformer.
 */
package com.borland.dspspb.merger.report;

import com.borland.dspspb.util.helpers.ResourceHelper;

import java.util.Map;

public class EmptyReportTransformer implements ReportTransformer {
    public String getReport(ReportSourceXMLGenerator source, Object mergerUI, Map parameters) throws Exception {
        return XMLUtil.transformToString(source.getSource(mergerUI));
    }

    public boolean canGenerateReport(String xmlSchemaName) {
        return true;
    }

    public String getName() {
        return ResourceHelper.getString("ui_i18n", "EmptyReportTransformer.name", "Empty Report Transformer");
    }

    public String getOutputType() {
        return XML_OUTPUT_TYPE;
    }

    public boolean isSystem() {
        return true;
    }
}
