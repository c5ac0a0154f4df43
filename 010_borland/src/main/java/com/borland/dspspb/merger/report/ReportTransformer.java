/*
 * Contract for turning a generator's XML into a report string. Transformers are chosen by schema
 * name, listed by name, and declare an output type drawn from the MIME-like constants below.
 */
package com.borland.dspspb.merger.report;

import java.util.Map;

public interface ReportTransformer {

    public static final String TEXT_OUTPUT_TYPE = "text/plain";
    public static final String XML_OUTPUT_TYPE = "text/xml";
    public static final String HTML_OUTPUT_TYPE = "text/html";
    public static final String UNIX_SCRIPT = "script/unix";
    public static final String WINDOWS_SCRIPT = "script/windows";

    public String getReport(ReportSourceXMLGenerator source, Object mergerUI, Map parameters) throws Exception;

    public boolean canGenerateReport(String xmlSchemaName);

    public String getName();

    public String getOutputType();

    public boolean isSystem();

}
