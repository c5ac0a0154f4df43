/*
 * Turns an applicable merge UI into XML source and names the schema that the XML follows.
 */
package com.borland.dspspb.merger.report;

import javax.xml.transform.Source;

public interface ReportSourceXMLGenerator {
    public Source getSource(Object mergerUI);

    public boolean isApplicable(Object mergerUI);

    public String getGeneratedSchema();
}
