/*
 * Keeps a lazily created singleton that owns two ordered lists: source generators, which turn a
 * merge UI into XML, and transformers, which turn that XML into a report. getReport picks the
 * first generator that accepts the UI, keeps the transformers that accept its schema, and runs the
 * one whose name matches. Generators are fixed at construction, while transformers are rebuilt on
 * access whenever the XSL registry reports a newer change.
 */
package com.borland.dspspb.merger.report;

import com.borland.dspspb.merger.util.protocol.ProtocolsRegistry;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ReportBuilder {

    private static ReportBuilder __instance = null;
    private ArrayList _reportSourceXMLGens = new ArrayList();
    private ArrayList _reportTransformers = new ArrayList();
    private Date _lastModified;

    // static ctor
    static {
        // Runs once at class initialization, before any builder exists.
        ProtocolsRegistry.ensureCustomProtocolsRegistered();
    }

    public static ReportBuilder getInstance() {
        if (__instance == null) {
            __instance = new ReportBuilder();
        }
        // This runs on every access, not only on creation, so XSL transformers registered after
        // the singleton was built are picked up.
        __instance.reloadTransformers();
        return __instance;
    }

    public ReportBuilder() {
        init();
    }

    /**
     * Only drops the shared reference; an instance already held by a caller keeps working.
     */
    public static void dispose() {
        __instance = null;
    }

    private void init() {
        initXMLGenerators();
        initTransformers();
    }

    /**
     * The empty transformer always goes first, ahead of the XSL ones, in both name lookup and name
     * listing. The stored date is what reloadTransformers compares against.
     */
    private void initTransformers() {
        _reportTransformers.clear();
        _reportTransformers.add(new EmptyReportTransformer());
        List xslReportTransformers = XSLReportTransformersRegistry.getInstance().loadXSLReportTransformers();
        _reportTransformers.addAll(xslReportTransformers);
        _lastModified = XSLReportTransformersRegistry.getInstance().lastChange();
    }

    private void reloadTransformers() {
        XSLReportTransformersRegistry reg = XSLReportTransformersRegistry.getInstance();
        Date lastChange = reg.lastChange();
        // The test is strict, so an unchanged date keeps the current list.
        if (lastChange.after(_lastModified)) {
            initTransformers();
        }
    }

    /**
     * Order matters because lookup returns the first applicable generator: if both accept a UI,
     * the tree generator wins.
     */
    private void initXMLGenerators() {
        _reportSourceXMLGens.add(new TreeReportSourceXMLGenerator());
        _reportSourceXMLGens.add(new TextReportSourceXMLGenerator());
    }

    /**
     * Returns null when no generator accepts the UI, and ReportAction hides itself on that null.
     */
    public ReportSourceXMLGenerator getReportSourceXMLGenerator(Object mergeUI) {
        new ArrayList();
        for (int i = 0; i < _reportSourceXMLGens.size(); i++) {
            ReportSourceXMLGenerator reportSourceXMLGenerator = (ReportSourceXMLGenerator)_reportSourceXMLGens.get(i);
            if(reportSourceXMLGenerator.isApplicable(mergeUI)){
                return reportSourceXMLGenerator;
            }
        }
        return null;
    }


    /**
     * Names are matched exactly and the first match wins, so among duplicate names only the
     * earliest listed transformer can be chosen. Throws IllegalArgumentException when no generator
     * applies or no transformer has the name.
     */
    public String getReport(String transformerName, Object mergerUI, Map parameters) throws Exception {
        ReportSourceXMLGenerator generator = getReportSourceXMLGenerator(mergerUI);
        if (generator == null) {
            throw new IllegalArgumentException("Cannot generate report for merger UI " + mergerUI);
        }
        ReportTransformer transformer = null;
        ReportTransformer[] transformers = getTransformers(generator);
        for (int i = 0; i < transformers.length; i++) {
            ReportTransformer t = transformers[i];
            if (t.getName().equals(transformerName)) {
                transformer = t;
                break;
            }
        }
        if (transformer == null) {
            throw new IllegalArgumentException("Transformer for name " + transformerName + " not found.");
        }
        return transformer.getReport(generator, mergerUI, parameters);
    }

    /**
     * Returns an empty array rather than null, listing names in the same order that getReport
     * searches.
     */
    public String[] getTransformerNames(Object mergerUI) {
        ReportSourceXMLGenerator reportSourceXMLGenerator = getReportSourceXMLGenerator(mergerUI);
        if (reportSourceXMLGenerator == null) {
            return new String[0];
        }
        LinkedList transformerNameList = new LinkedList();
        ReportTransformer[] transformers = getTransformers(reportSourceXMLGenerator);
        for (int i = 0; i < transformers.length; i++) {
            ReportTransformer transformer = transformers[i];
            transformerNameList.add(transformer.getName());
        }
        return (String[])transformerNameList.toArray(new String[transformerNameList.size()]);
    }


    /**
     * Keeps list order; each transformer decides from the schema name alone, e.g. text-merge.
     */
    public ReportTransformer[] getTransformers(ReportSourceXMLGenerator reportSourceXMLGenerator) {
        String schema = reportSourceXMLGenerator.getGeneratedSchema();
        ArrayList result = new ArrayList();
        for (int i = 0; i < _reportTransformers.size(); i++) {
            ReportTransformer reportTransformer = (ReportTransformer)_reportTransformers.get(i);
            if (reportTransformer.canGenerateReport(schema)) {
                result.add(reportTransformer);
            }
        }
        return (ReportTransformer[])result.toArray(new ReportTransformer[result.size()]);
    }

}
