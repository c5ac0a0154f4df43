/*
 * Configures and launches a file compare/merge tool on top of ApplicationMain, turning
 * command-line arguments into comparison panes and, for three-way merges, saving a merge result
 * when a pane closes. getCommandLineInfo parses the arguments and fills the branch, base and
 * result file fields; checkFiles then orders them as left branch, base, right branch.
 * createAppPaneByCommandLineArgs may finish a conflict-free merge silently, or else temporarily
 * overrides pane options and records each pane's result file. notifyFilesHandled undoes those
 * overrides and deletes temporary inputs, and isAllowedClearance asks whether to save the result
 * before a pane with a result file may be cleared.
 */
package com.borland.dspspb.merger.launcher;

import com.borland.dspspb.merger.ApplicationNameProvider;
import com.borland.dspspb.merger.application.ApplicationMain;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.textmerge.MergeTextComponent;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextDifferencesProcessor;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.merger.util.ConfigOptionsReplacer;
import com.borland.dspspb.merger.util.TestMode;
import com.borland.dspspb.merger.util.commandline.CommandLineInfo;
import com.borland.dspspb.merger.util.commandline.CommandLineInfoFactory;
import com.borland.dspspb.merger.view.ApplicationFrame;
import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.merger.view.ApplicationView;
import com.borland.dspspb.merger.view.panes.ApplicationPaneBase;
import com.borland.dspspb.merger.view.panes.textpane.TextMergeApplicationPane;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.io.AnnotatedFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

public class DiffMergeUtility extends ApplicationMain
{
  /**
   * Defaults to false; createAppPaneByCommandLineArgs sets it to true only for the length of a
   * merge type 2 session.
   */
  public static final Option.BooleanOption DONT_START_IF_NO_DIFFERENCES =
      new Option.BooleanOption("dont-start-if-no-differences", false);
  /**
   * Together with a result file and a merge type of 3, this makes createAppPaneByCommandLineArgs
   * try a silent merge and open no window if it finishes cleanly.
   */
  public static final CommandLineInfo.Option
    POPUP_IF_CONFLICTS =
    new CommandLineInfo.Option("popup-if-conflicts", null,
                               ResourceHelper.getString(
                                 "diffmerge-utility_i18n",
                                 "DiffMergeUtility.OpenInEditModeOption",
                                 "Open diff in edit mode"));

  public static final CommandLineInfo.Option
    EDIT_PANE_OPTION =
    new CommandLineInfo.Option("edit", null,
                               ResourceHelper.getString(
                                 "diffmerge-utility_i18n",
                                 "DiffMergeUtility.OpenInEditModeOption",
                                 "Open diff in edit mode"));
  public static final CommandLineInfo.Option
    REPLACE_PANE_OPTION =
    new CommandLineInfo.Option("replace", null,
                               ResourceHelper.getString(
                                 "diffmerge-utility_i18n",
                                 "DiffMergeUtility.ReplaceCurrentDiffContentOption",
                                 "Replace current diff content"));
  /**
   * Takes the next file argument as the common base instead of a branch file.
   */
  public static final CommandLineInfo.Option
    BASE_FILE_OPTION =
    new CommandLineInfo.FileOption("base",
                                   ResourceHelper.getString(
                                     "diffmerge-utility_i18n",
                                     "DiffMergeUtility.FileNameTerm",
                                     "filename"),
                                   ResourceHelper.getString(
                                     "diffmerge-utility_i18n",
                                     "DiffMergeUtility.BaseFileNameOption",
                                     "Base file"));
  /**
   * Takes the next file argument as the file the merge result is written to when the pane closes.
   */
  public static final CommandLineInfo.Option
    RESULTING_FILE_OPTION =
    new CommandLineInfo.FileOption("result",
                                   ResourceHelper.getString(
                                     "diffmerge-utility_i18n",
                                     "DiffMergeUtility.FileNameTerm",
                                     "filename"),
                                   ResourceHelper.getString(
                                     "diffmerge-utility_i18n",
                                     "DiffMergeUtility.ResultFileNameOption",
                                     "Result file"));
  public static final CommandLineInfo.Option AUTO_MERGE_OPTION =
    new CommandLineInfo.Option("automerge", null,
                               ResourceHelper.getString(
                                 "diffmerge-utility_i18n",
                                 "DiffMergeUtility.AutoMergeModeOption",
                                 "Invoke auto merge"));
  /**
   * Hidden from the listed options; forces ALLOW_CHANGE_FILES off even for merges that are not
   * type 3.
   */
  public static final CommandLineInfo.Option DONT_ALLOW_CHANGE_FILES =
    new CommandLineInfo.Option("nochangefiles", null,
                               ResourceHelper.getString(
                                 "diffmerge-utility_i18n",
                                 "DiffMergeUtility.DoNotAllowChangeFilesOption",
                                 "Do not allow change files")) {
      public boolean isHidden()
      {
        return true;
      }
    };

  /**
   * Hidden; marks the file argument that came just before it to be deleted once its files are
   * fully handled.
   */
  public static final CommandLineInfo.Option DELETE_ON_EXIT_OPTION =
    new CommandLineInfo.Option("delete-on-exit", null, null) {
      public boolean isHidden()
      {
        return true;
      }
    };

  static {
    // Registers this launcher's options alongside those already in parametersMap, so the
    // command-line parser accepts them.
    parametersMap.add(EDIT_PANE_OPTION);
    parametersMap.add(REPLACE_PANE_OPTION);
    parametersMap.add(BASE_FILE_OPTION);
    parametersMap.add(RESULTING_FILE_OPTION);
    parametersMap.add(AUTO_MERGE_OPTION);
    parametersMap.add(DELETE_ON_EXIT_OPTION);
    parametersMap.add(DONT_ALLOW_CHANGE_FILES);
    parametersMap.add(POPUP_IF_CONFLICTS);
    // A new instance is created only if none exists or the existing one's class is
    // DiffMergeUtility or one of its superclasses, so a more specific subclass already installed
    // is kept.
    ApplicationMain alreadySetInstance = getInstance();
    if (alreadySetInstance == null ||
        alreadySetInstance.getClass().isAssignableFrom(
          DiffMergeUtility.class)) {
      new DiffMergeUtility();
    }
  }

  public static void main(String[] args) throws ClassNotFoundException
  {
    // Loading Launcher registers the options, actions and image compare, as for the other starts.
    Class.forName("com.borland.dspspb.merger.launcher.Launcher");
    // No listener, shutdown hooks, callback, window helper or options map are passed for a plain
    // command-line start.
    getInstance().start(args, null, null, null, null, null);
  }

  public DiffMergeUtility()
  {
    // Installing itself as the shared instance is what lets the static block and main reach this
    // launcher through getInstance.
    setInstance(this);
  }

  protected String getApplicationName()
  {
    return ResourceHelper.getString(
      "diffmerge-utility_i18n",
      "DiffMergeUtility.DiffMergeUtilityApplicationName",
      "File Compare/Merge");
  }

  /**
   * Holds the original values of options overridden per pane, so restoreReplacedOptions can put
   * them back in notifyFilesHandled.
   */
  private ConfigOptionsReplacer optionsReplacer = new ConfigOptionsReplacer();

  public void start(String[] args,
                    CommandLineProcessingListener listener,
                    ShutDown[] shutDown,
                    FilesHandledCallback callback,
                    WindowOnTopAssistent toFrontProvider,
                    Map options)
  {
    try {
      // Acquires the configuration; the finally block unlocks it even if start fails.
      Config config = ConfigAccess.getConfig(true);

      // Tutorial mode is forced off and neither shown in settings nor saved for this tool.
      USE_TUTORIAL_MODE.setConfigurable(false);
      USE_TUTORIAL_MODE.setPersistent(false);
      config.setValue(USE_TUTORIAL_MODE, false);

      ApplicationPaneBase.CLEAR_PANE_ON_CLOSE_MODE.setConfigurable(false);
      ApplicationPaneBase.CLEAR_PANE_ON_CLOSE_MODE.setPersistent(false);

      ArrayList argList = new ArrayList();
      // The no-history flag is prepended ahead of the user's arguments, so files passed on the
      // command line are never recorded in history.
      argList.add("-" + NO_HISTORY_FOR_PASSED_FILES);
      argList.addAll(ArrayHelper.toCollection(args));
      // Read-only mode is removed from the accepted options because it is instead decided per pane
      // from the merge type and the edit option.
      instanceParametersMap.remove(ApplicationMain.READ_ONLY_MODE);

      super.start((String[])argList.toArray(new String[0]), listener, shutDown, callback, toFrontProvider, options);
    } finally {
      ConfigAccess.unlock();
    }
  }

  /**
   * Filled by the listener in getCommandLineInfo: the first positional file, the second (or later)
   * positional file, the file after the base option and the file after the result option.
   */
  private File branchFile1;
  private File branchFile2;
  private File baseFile;
  private File resultingFile;

  /**
   * Maps each pane to the file its merge result is saved to; an entry is removed once the closing
   * dialog for that pane has been answered.
   */
  private HashMap resultingFileMap = new HashMap();

  public File[] checkFiles(File[] files, ApplicationFrame frame)
  {
    // With all four files given, the pane shows left branch, base and right branch in that order;
    // the result file stays only in the field. For example "a b -base c -result d" yields {a, c,
    // b} with d as result.
    if (branchFile1 != null && branchFile2 != null && baseFile != null && resultingFile != null) {
      if (! (baseFile instanceof AnnotatedFile))
        baseFile = AnnotatedFile.getFile(baseFile);
      // The base file gets the merging-result caption only when it has none of its own.
      if (((AnnotatedFile)baseFile).getCaption() == null)
        ((AnnotatedFile)baseFile).setCaption(BASE_CAPTION);
      files = new File[] { branchFile1, baseFile, branchFile2 };
    } else {
      // Without a full set, more than three files are cut down through ArrayHelper.reduce and any
      // result file is forgotten, so no save prompt follows.
      if (files != null && files.length > 3) {
        resultingFile =  null;
        files = (File[])ArrayHelper.reduce(files, files.length - 1, files.length - 3);
      }
    }

    return super.checkFiles(files, frame);
  }

  public ApplicationPane createAppPaneByCommandLineArgs(File[] files, ApplicationFrame frame, CommandLineInfo commandLineInfo)
  {
    // The merge type drives every choice below; only the values 2 and 3 are tested.
    int mergeType = getMergeType(files);

    // Try to merge silently first; the UI is opened only if conflicts remain
    if (mergeType == 3 &&
        resultingFile != null &&
        commandLineInfo.hasOption(POPUP_IF_CONFLICTS)) {
      TextDifferencesProcessor processor = new TextDifferencesProcessor();
      try {
        // Files are in the order set by checkFiles, so index 0 and 2 are the branches and index 1
        // the base.
        AnnotatedFile tipRevision = convert(files[0]);
        AnnotatedFile userRevision = convert(files[2]);
        AnnotatedFile base = convert(files[1]);
        AnnotatedFile result = convert(resultingFile);
        // A zero from merge means the result was produced without user input: the files are
        // reported handled and null is returned so no pane opens. Any other value, or any
        // exception, falls through to opening the UI.
        if (processor.merge(tipRevision, userRevision, base, result) == 0) {
          notifyFilesHandled(commandLineInfo, true, 0);
          return null;
        }
      } catch (Throwable e) {
      }
    }

    boolean allowEdit = commandLineInfo.hasOption(EDIT_PANE_OPTION);

    if (!ArrayHelper.isEmpty(files)) {
      // Each override below is temporary and applies only when files were given; a type 2 merge is
      // read-only unless the edit option is present.
      optionsReplacer.temporaryReplace(ApplicationPane.READ_ONLY_MODE,
                                       mergeType == 2 &&
                                       ! allowEdit
                                       );

      optionsReplacer.temporaryReplace(DONT_START_IF_NO_DIFFERENCES,
                                       mergeType == 2);

      // Without the edit option only the center pane of a three-way merge can be edited.
      optionsReplacer.temporaryReplace(ApplicationPane.ONLY_CENTER_PANE_IS_EDITABLE_WHILE_3_WAY_MERGE,
                                       ! allowEdit);

      // Files cannot be swapped in a type 3 merge, or whenever the nochangefiles option is given.
      if (mergeType == 3
          || commandLineInfo.hasOption(DONT_ALLOW_CHANGE_FILES)) {
        optionsReplacer.temporaryReplace(ApplicationPane.ALLOW_CHANGE_FILES, false);
      }
    }

    if (commandLineInfo.hasOption(REPLACE_PANE_OPTION))
      optionsReplacer.temporaryReplace(ApplicationFrame.REPLACE_PANE_OPTION, true);

    if (commandLineInfo.hasOption(AUTO_MERGE_OPTION))
        optionsReplacer.temporaryReplace(TextMergeUI.AUTO_MERGE_CONTROLLED_EXTERNALY, true);

    // A pane with a result file must not be cleared automatically on close, since
    // isAllowedClearance needs it to ask about saving.
    if (resultingFile != null)
      optionsReplacer.temporaryReplace(ApplicationPaneBase.CLEAR_PANE_ON_CLOSE_MODE, false);

    ApplicationPane appPane = super.createAppPaneByCommandLineArgs(files, frame, commandLineInfo);
    if (appPane != null) {
      // The auto-merge flag and result file are recorded per pane only when the base class
      // actually created one.
      autoMergePanes.put(appPane, new Boolean(commandLineInfo.hasOption(AUTO_MERGE_OPTION)));
      if (resultingFile != null)
        resultingFileMap.put(appPane, resultingFile);
    }
    return appPane;
  }

  protected void notifyFilesHandled(Object handler, boolean fully)
  {
    // Overrides from createAppPaneByCommandLineArgs are restored before the base class handles the
    // files.
    optionsReplacer.restoreReplacedOptions();
    super.notifyFilesHandled(handler, fully);
    // Temporary inputs are deleted only on full handling, and only files that are AnnotatedFile
    // instances flagged by the delete-on-exit option.
    if (fully) {
      File[] files = null;
      if (handler instanceof ApplicationPane)
        files = ((ApplicationPane)handler).getFiles();
      else if (handler instanceof CommandLineInfo)
        files = ((CommandLineInfo)handler).getFiles();
      if (files != null) {
        for (int i = 0; i < files.length; i++) {
          if (files[i] instanceof AnnotatedFile &&
              ((AnnotatedFile)files[i]).isDeleteOnExit()) {
            files[i].delete();
          }
        }
      }
    }
  }

  /**
   * Caption given to the base file in checkFiles when it has none of its own.
   */
  private static final String BASE_CAPTION = ResourceHelper.getString(
    "diffmerge-utility_i18n",
    "DiffMergeUtility.MergingResultTerm",
    "<Result of merging>");

  protected CommandLineInfo getCommandLineInfo(String[] args, CommandLineInfo.ProcessingListener listener)
  {
    // All four file fields are cleared so a new command line never reuses files from an earlier
    // one.
    resultingFile = null;
    baseFile = branchFile2 = branchFile1 = null;
    return CommandLineInfoFactory.getInstance().createCommandLineInfo(args, instanceParametersMap,
                                                                      new CommandLineInfo.ProcessingListener() {
                                                                        // lastOption holds a base or result option still
                                                                        // waiting for its file; lastFile is the most recent
                                                                        // file, available to a following delete-on-exit
                                                                        // option.
                                                                        String lastOption = null;
                                                                        File lastFile = null;
                                                                        public void processOption(String optionName, String optionValue) throws Exception
                                                                        {
                                                                          // Any option arriving while a base or result option
                                                                          // still waits for its file is an error, e.g. "-base
                                                                          // -edit".
                                                                          if (lastOption != null)
                                                                            throw new Exception(lastOption + ResourceHelper.getString("diffmerge-utility_i18n", "DiffMergeUtility.BaseFileOptionMissingFileError", " File name is required."));
                                                                          if (BASE_FILE_OPTION.accept(optionName) || RESULTING_FILE_OPTION.accept(optionName))
                                                                            lastOption = optionName;
                                                                          else
                                                                            lastOption = null;
                                                                          // The previous file is cast to AnnotatedFile and
                                                                          // flagged; lastFile is cleared so a repeated
                                                                          // delete-on-exit does nothing more.
                                                                          if (DELETE_ON_EXIT_OPTION.accept(optionName) && lastFile != null) {
                                                                            ((AnnotatedFile)lastFile).setDeleteOnExit(true);
                                                                            lastFile = null;
                                                                          }
                                                                          if (listener != null)
                                                                            listener.processOption(optionName, optionValue);
                                                                        }

                                                                        public void processFile(File file) throws Exception
                                                                        {
                                                                          lastFile = file;
                                                                          // Positional files fill branchFile1 first; each
                                                                          // later one overwrites branchFile2, so with three
                                                                          // positional files the third wins.
                                                                          if (lastOption == null) {
                                                                            if (branchFile1 == null)
                                                                              branchFile1 = file;
                                                                            else
                                                                              branchFile2 = file;
                                                                          } else if (BASE_FILE_OPTION.accept(lastOption)) {
                                                                            baseFile = file;
                                                                            lastOption = null;
                                                                          } else if (RESULTING_FILE_OPTION.accept(lastOption)) {
                                                                            resultingFile = file;
                                                                            lastOption = null;
                                                                          }
                                                                          if (listener != null)
                                                                            listener.processFile(file);
                                                                        }

                                                                        public void done()
                                                                        {
                                                                          if (listener != null)
                                                                            listener.done();
                                                                        }
                                                                      }
    );
  }

  private HashMap autoMergePanes = new HashMap();

  public boolean isAllowedClearance(ApplicationPane pane)
  {
    ApplicationPaneBase appPane = (ApplicationPaneBase)pane;

    // Panes without a recorded result file are cleared without any question.
    File resultingFile = (File)resultingFileMap.get(appPane);
    if (resultingFile != null) {
      int dailogResult = handleMergeClosing(appPane, resultingFile);
      // Cancel, also returned when a failed save is not retried, keeps the pane open.
      if (dailogResult == JOptionPane.CANCEL_OPTION)
        return false;

      // The pane's callback is wrapped so the caller receives 0 when the result was saved (Yes)
      // and 1 for any other answer.
      final FilesHandledCallback callback = (FilesHandledCallback)filesHandledCallback.get(pane);
      if (callback != null) {
        filesHandledCallback.put(pane, new FilesHandledCallback() {
          public void handled(boolean released, int result)
          {
            callback.handled(released,
                             dailogResult == JOptionPane.YES_OPTION ? 0 : 1);
          }
        });
      }

      // Undo state of all three merge components is marked unmodified so no unsaved-changes state
      // remains after this dialog; failures, such as a UI that is not a TextMergeUI, are ignored.
      try {
        TextMergeUI textMergeUI = (TextMergeUI)appPane.getMergeComponentUI();
        for (int i = 0; i <= 2; i++) {
          textMergeUI.getUndoManager().getHandler(i).markCurrentStateAsUnmodified();
        }
      } catch (Exception e) {
      }
      // Removing the entry ensures the save question is asked at most once per pane.
      resultingFileMap.remove(appPane);
    }

    return true;
  }

  public static int handleMergeClosing(ApplicationPane appPane, File resultingFile)
  {
    ApplicationView frame = appPane.getView();
    try {
      // The pane is brought to the front so the user sees which merge the dialog refers to;
      // failure to do so does not stop the dialog.
      frame.activateApplicationPane(appPane);
    } catch (Exception ex) {
    }

    // In test mode a scripted answer is popped instead of showing the Yes/No/Cancel dialog.
    int result = TestMode.isOn() ? TestMode.popConfirmationResult() :
                 JOptionPane.showConfirmDialog(
                   frame.getFrameUI(),
                   ResourceHelper.getString(
                     "diffmerge-utility_i18n",
                     "DiffMergeUtility.MergeingIsDoneMessageId",
                     "\tMerging is finishing. Would you like to save the result?"),
                   ApplicationNameProvider.APPLICATION_NAME,
                   JOptionPane.YES_NO_CANCEL_OPTION,
                   JOptionPane.WARNING_MESSAGE,
                   Icons.APPLICATION_ICON);

    switch (result) {
      case JOptionPane.YES_OPTION:
        // The result file takes the base file's encoding and BOM setting only when it has no
        // encoding of its own.
        AnnotatedFile baseFile = (AnnotatedFile)appPane.getFiles()[1];
        AnnotatedFile resultingAFile = AnnotatedFile.getFile(resultingFile);
        if (resultingAFile.getEncoding() == null) {
          resultingAFile.setEncoding(baseFile.getEncoding());
          resultingAFile.setBOMed(baseFile.isBOMed());
        }
        // The text of merge component 1, the center pane, is what gets written to the result file.
        boolean ok = TextMergeApplicationPane.saveFile(resultingAFile, (MergeTextComponent)appPane.getMergeComponentUI().getMergeComponent(1));
        while (!ok) {
          // A partly written result file is deleted before asking whether to retry.
          resultingFile.delete();
          result = TestMode.isOn() ? TestMode.popConfirmationResult() :
                   JOptionPane.showConfirmDialog(
                     frame.getFrameUI(),
                     ResourceHelper.getString(
                       "diffmerge-utility_i18n",
                       "DiffMergeUtility.WritingFaieldMessageId",
                       "\tWriting failed. Do you want to retry?"),
                     ApplicationNameProvider.APPLICATION_NAME,
                     JOptionPane.YES_NO_OPTION,
                     JOptionPane.ERROR_MESSAGE,
                     Icons.APPLICATION_ICON);

          // Declining a retry is reported as Cancel so the pane stays open with its merge intact.
          if (result == JOptionPane.NO_OPTION)
            return JOptionPane.CANCEL_OPTION;
          // Yes retries the save; any other answer, such as closing the dialog, ends the loop and
          // that answer is returned, which isAllowedClearance treats as closing without saving.
          ok = result != JOptionPane.YES_OPTION ||
               TextMergeApplicationPane.saveFile(resultingAFile, (MergeTextComponent)appPane.getMergeComponentUI().getMergeComponent(1));
        }
        break;
    }
    // Returns Yes after a successful save, No when saving was declined, Cancel to keep the pane,
    // or whatever other value the dialog produced.
    return result;
  }
}
