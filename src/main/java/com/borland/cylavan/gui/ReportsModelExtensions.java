/*
 * Builds two kinds of report output from the cylavan model. writeFileLinkSummary gathers the files
 * changed by change packages (the member itself, or the packages reached through its links) and
 * keeps one file per folder path and name. It then fills a text template that holds ~~tag~~
 * placeholders once for each kept file and writes the joined text to the writer.
 * generateRichReport starts the BIRT platform, opens a .rptdesign file chosen from the context's
 * type and template name, and renders it to HTML with images inlined as base64. Nested finally
 * blocks close the task, destroy the engine and shut the platform down even when a step throws.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.LinkWrapper;
import com.borland.cylavan.gui.model.ReportDirectory;
import com.borland.cylavan.gui.model.ReportsModel;
import com.borland.cylavan.gui.model.action.ReportsContext;
import com.cylavan.Change;
import com.cylavan.ChangeCollection;
import com.cylavan.ChangePackage;
import com.cylavan.File;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.DateTime;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.eclipse.birt.core.exception.BirtException;
import org.eclipse.birt.core.framework.Platform;
import org.eclipse.birt.report.engine.api.EngineConfig;
import org.eclipse.birt.report.engine.api.EngineException;
import org.eclipse.birt.report.engine.api.HTMLCompleteImageHandler;
import org.eclipse.birt.report.engine.api.HTMLRenderOption;
import org.eclipse.birt.report.engine.api.IImage;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportEngineFactory;
import org.eclipse.birt.report.engine.api.IReportRunnable;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.birt.report.model.api.ReportDesignHandle;
import org.eclipse.birt.report.model.api.activity.SemanticException;


public class ReportsModelExtensions {

	public static void writeFileLinkSummary(ReportsModel reportsModel, ViewMember vm, String fileSummaryTemplate, LinkWrapper[] links,
			BufferedWriter writer) {
		// Only vm is summarized when it is itself a change package; otherwise every link whose
		// opposite type name is "ChangePackage" adds its resolved opposite.
		List<ViewMember> changePackages = new ArrayList<ViewMember>();
		if (vm instanceof ChangePackage) {
			changePackages.add((ChangePackage) vm);
		} else {
			for (LinkWrapper link : links) {
				if ("ChangePackage".equals(link.getOppositeTypeName())) {
					changePackages.add(link.getResolvedOpposite());
				}
			}
		}

		// files is keyed by folder path + "/" + name, so a path touched by several packages yields
		// one entry; changeTypes records the change type against each changed File object.
		Map<String, File> files = new HashMap<String, File>();
		Map<File, Change.ChangeType> changeTypes = new HashMap<File, Change.ChangeType>();
		for (ViewMember v : changePackages) {
			ChangePackage cp = (ChangePackage) v;
			ChangeCollection cc = cp.getChanges();
			for (int i = 0; i < cc.size(); i++) {
				Change change = (Change) cc.get(i);
				// Changes whose item type prints as anything other than "File" are skipped.
				if (change.getItemType().toString().equals("File")) {
					File file = (File) change.getTargetItem();
					changeTypes.put(file, change.getChangeType());
					String key = file.getValue(file.getProperties().FOLDER_PATH) + "/" + file.getName();
					File existing = files.get(key);
					if (existing == null) {
						files.put(key, file);
					} else {
						DateTime existingTime = existing.getContentModifiedTime();
						DateTime fileTime = file.getContentModifiedTime();
						// A repeated path keeps the file with the later content-modified time; for
						// example, existing 10:00 against file 09:00 keeps existing, and on equal
						// times compareTo gives 0 so the newly seen file wins.
						File newest = existingTime.compareTo(fileTime) > 0 ? existing : file;
						files.put(key, newest);
					}
				}
			}
		}

		// Lookup columns
		Pattern tagPattern = Pattern.compile("~~(.*?)~~");
		String template = fileSummaryTemplate;
		// The non-greedy group takes the text between each pair of ~~, so "~~Name~~
		// (~~ChangeType~~)" yields Name and ChangeType; the set drops repeats so each tag is
		// looked up once per file.
		Matcher tagMatcher = tagPattern.matcher(template);
		Set<String> tags = new HashSet<String>();
		while (tagMatcher.find()) {
			tags.add(tagMatcher.group(1));
			System.out.println("found tag " + tagMatcher.group(1));
		}

		StringBuilder out = new StringBuilder();
		// Each kept file gets its own copy of the template, appended in HashMap iteration order,
		// which is unspecified.
		for (File file : files.values()) {
			String repeat = template;
			for (String tag : tags) {
				String value = lookup(reportsModel, file, tag, changeTypes);
				System.out.println(tag + " = " + value);
				// The value is escaped by the model before substitution, and quoteReplacement
				// keeps any $ or \ in it literal instead of being read as group references.
				value = reportsModel.getEscapedString(value);
				repeat = repeat.replaceAll("~~" + tag + "~~", Matcher.quoteReplacement(value));
			}
			out.append(repeat);
		}

		template = out.toString();

		// An IOException from the write is printed and not rethrown, so the caller gets no failure
		// signal.
		try {
			writer.write(template, 0, template.length());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void generateRichReport(ReportsContext context, IViewMembers selItems) throws BirtException, EngineException,
			SemanticException {
		// Configure the Engine and start the Platform
		EngineConfig config = new EngineConfig();
		config.setLogConfig(null, Level.FINE);

		// The platform must be started before the engine factory can be created; the outer finally
		// shuts it down again.
		Platform.startup(config);
		IReportEngine engine = null;
		try {

		// Create the report engine
		IReportEngineFactory factory = (IReportEngineFactory) Platform.createFactoryObject(IReportEngineFactory.EXTENSION_REPORT_ENGINE_FACTORY);
		engine = factory.createReportEngine(config);

		// Open a report design
		IReportRunnable design;
		try {
			ReportDirectory reportDirectory = (ReportDirectory) context.getReportLocation();
			String typeName = "";
			// The design file name is typeName + template name + ".rptdesign": "ChangeRequest"
			// with template "Summary" gives "ChangeSummary.rptdesign", File, Story and Audit keep
			// their names, and any other type gets an "s", so "Task" gives
			// "TasksSummary.rptdesign".
			switch (context.getType().getName()) {
				case "ChangeRequest":
					typeName = "Change";
					break;
				case "File":
					typeName = context.getType().getName();
					break;
				case "Story":
					typeName = context.getType().getName();
					break;
				case "Audit":
					typeName = "Audit";
					break;
				default:
					typeName = context.getType().getName() + "s";
			}
			String reportPath = reportDirectory.getReportFile(typeName + context.getTemplateName() + ".rptdesign");
			design = engine.openReportDesign(reportPath);
		} catch (Exception e) {
			// Failures while opening the design leave as unchecked exceptions: the cause itself if
			// it is a RuntimeException, otherwise the cause wrapped, or the exception wrapped when
			// it has no cause.
			Throwable cause = e.getCause();
			if (cause == null) {
				throw new RuntimeException(e.getMessage(), e);
			}
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new RuntimeException(cause.getMessage(), cause);
		}

		// Update the report with a title
		ReportDesignHandle report = (ReportDesignHandle) design.getDesignHandle();
		report.setTitle(context.getReportTitle());

		//config
		HTMLRenderOption options = new HTMLRenderOption();
		options.setOutputFileName(context.getOutputPath());
		options.setSupportedImageFormats("PNG");
		options.setEnableAgentStyleEngine(true);
		options.setOutputFormat("html");

		// Each image becomes a data URI inside the HTML rather than a separate file; if reading
		// the stream fails, bytes stays null and the URI carries an empty payload.
		options.setImageHandler(new HTMLCompleteImageHandler() {
			protected String handleImage(IImage image, Object context, String prefix, boolean needMap) {

				byte[] bytes = null;
				try {
					bytes = IOUtils.toByteArray(image.getImageStream());
				} catch (IOException e) {
				}

				String base64String = "";
				if (bytes != null)
					base64String = java.util.Base64.getEncoder().encodeToString(bytes);
				return "data:image/png;base64," + base64String; // the image is put into the document as BASE64 encoded data
			}
		});

		//generate report
		IRunAndRenderTask task = engine.createRunAndRenderTask(design);
		try {
		task.setRenderOption(options);
		// The live view, the selected items converted by toBorlandItems and the useSelectedItems
		// flag reach the running report through this app context under these three keys.
		Map<String, Object> cylavanContext = new HashMap<String, Object>();
		cylavanContext.put("liveCylaVanView", context.getView());
		cylavanContext.put("selectedItems", selItems.toBorlandItems());
		cylavanContext.put("useSelectedItems", context.useSelectedItems());
		task.setAppContext(cylavanContext);

		// The inner finally closes the task before the outer one destroys the engine.
		task.run();
		} finally {
		// cleanup
		task.close();
		}
		} finally {
			if (engine != null) {
				engine.destroy();
			}
			Platform.shutdown();
		}
	}

	/**
	 * The "ChangeType" tag is answered from the map built in writeFileLinkSummary; every other tag
	 * is passed to reportsModel.lookup.
	 */
	private static String lookup(ReportsModel reportsModel, File file, String tag, Map<File, Change.ChangeType> changeTypes) {
		if ("ChangeType".equals(tag)) {
			return changeTypes.get(file).toString();
		} else {
			return reportsModel.lookup(file, tag);
		}
	}
}
