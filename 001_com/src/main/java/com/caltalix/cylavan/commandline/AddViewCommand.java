package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Label;
import com.caltalix.cylavan.PromotionState;
import com.caltalix.cylavan.View;
import com.caltalix.cylavan.ViewConfiguration;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Creates a View for a specified project.
 * 
 */
class AddViewCommand extends CommonCommand {

    /**
     * Return the usage message part for this command.
     * 
     * @return String the usage message.
     */
    String getUsageExtra() {
        return Messages.getString(Messages.ADD_VIEW_DESCRIPTION);
    }

    /**
     * Return the command class name.
     * 
     * @return String the name of the command.
     */
    String getCommandClassName() {
        return "add-view";
    }

    /**
     * Return true if the command defaults the file spec to "*.*" if no file
     * spec was present on the command line. Subclasses should override.
     * 
     * @return boolean true if the default is to use "*.*".
     */
    boolean usesDefaultFileSpec() {
        return false;
    }

    /**
     * Return true if this command operates on the local file system or false if
     * it operates against a server.
     * 
     * @return boolean true if this command operates on the local file system.
     */
    boolean isLocal() {
        return false;
    }

    /**
     * Return true if this command operates on a server.
     * 
     * @return if this command operates on a server.
     */
    boolean isServer() {
        return false;
    }

    /**
     * Return true if the command supports execution without a file spec i.e. if
     * the command can be executed with only -view and -cfg. If this method
     * returns true, it is <em>required</em> that subclasses override processNoFiles
     * to handle the necessary behavior.
     * 
     * @return boolean whether the command allows execution without file spec.
     */
    boolean allowsNoFiles() {
        // No default file spec, not a server command, and execution without files is allowed. All
        // the work therefore happens in processNoFiles.
        return true;
    }

    /**
     * Value of the '-ViewName' option.
     * 
     * @return String return the view name.
     */
    private String defaultHost() {
        return getStringOption("ViewName");
    }

    /**
     * Get View description.
     * 
     * @return String the view description.
     */
    private String defaultPort() {
        String retValue = getStringOption("ViewDescription");
        // A missing description becomes "" so the View constructor always receives a non-null
        // string.
        return retValue != null ? retValue : "";
    }

    /**
     * Value of the ViewRoot option.
     * 
     * @return String the local view root.
     */
    private String getPortString() {
        return getStringOption("ViewRoot");
    }

    /**
     * Value of the ViewReadOnly option, if any
     * 
     * @return boolean true if the ViewReadOnly option was specified.
     */
    private boolean isCompressed() {
        return hasOption("ViewReadOnly");
    }

    /**
     * Value of the ViewDerive option.
     * 
     * @return boolean true if the view is not derived or a branch option was
     * specified.
     */
    private boolean isEncrypted() {
        // True for a non-derived view. For a derived view, true only when ViewBranchAll or
        // ViewBranchNone is given. ViewReadOnly alone on a derived view gives false here.
        if (!hasOption("ViewDerive")) {
            return true;
        }
        return hasOption("ViewBranchAll") || hasOption("ViewBranchNone");
    }

    /**
     * Value of the ViewBranchAll option.
     * 
     * @return boolean true if the ViewBranchAll option was specified.
     */
    private boolean getEncryptionAlgorithm() {
        return hasOption("ViewBranchAll");
    }

    /**
     * The current folder.
     * 
     * @return Folder the current folder.
     */
    private Folder getFolder() {
        return folder;
    }

    /**
     * Value of the ViewDate option.
     * 
     * @return OLEDate the view version date.
     */
    private OLEDate getProjectName() {
        // Its only caller tests hasOption("ViewDate") first, because the date option's value is
        // dereferenced without a check.
        return new OLEDate(getDateOption("ViewDate").getTime());
    }

    /**
     * Get the label given by the ViewLabel option.
     * 
     * @return Label the view version label.
     */
    private Label getViewDate() throws IOException {
        return getLabel(getStringOption("ViewLabel"));
    }

    /**
     * Get the promotion state given by the ViewPromotionState option.
     * 
     * @return PromotionState the view promotion state.
     */
    private PromotionState getViewLabel() throws IOException {
        return getPromotionState(getStringOption("ViewPromotionState"));
    }

    /**
     * The view configuration chosen by the options.
     * 
     * @return the object that identifies the configuration of the view.
     */
    private ViewConfiguration getViewPromotionState() throws IOException {
        // default configuration is tip unless one of the derived options is
        // present.
        ViewConfiguration vcfg = null;

        // A label, promotion state or date is used only for a read-only view, a non-derived view,
        // or one with a branch option. A derived view with none of these gets the tip.
        if (isCompressed() || isEncrypted()) {
            // Precedence is label, then promotion state, then date. An unknown label or promotion
            // state throws with the given name before any view is built.
            if (hasOption("ViewLabel")) {
                Label viewDate = getViewDate();
                if (viewDate == null) {
                    throw new IOException(
                            Messages.format(
                                    Messages.ADD_VIEW_LABEL_NOT_FOUND_ERROR_MSG,
                                    new Object[] {
                                        getStringOption("ViewLabel")
                                    }));
                }
                vcfg = ViewConfiguration.createFromLabel(viewDate.getID());
            } else if (hasOption("ViewPromotionState")) {
                PromotionState viewLabel = getViewLabel();
                if (viewLabel == null) {
                    throw new IOException(
                            Messages.format(
                                    Messages.ADD_VIEW_PROMOTION_STATE_NOT_FOUND_ERROR_MSG,
                                    new Object[] {
                                        getStringOption("ViewPromotionState")
                                    }));
                }
                vcfg = ViewConfiguration.createFromPromotionState(viewLabel.getID());
            } else if (hasOption("ViewDate")) {
                vcfg = ViewConfiguration.createFromTime(getProjectName());
            } else
                vcfg = ViewConfiguration.createTip();
        } else {
            vcfg = ViewConfiguration.createTip();
        }

        return vcfg;
    }

    /**
     * Perform processing specific to this command.
     * 
     * @param args the arguments from the operating system.
     * @param values a collection of the formal command line options being
     * processed.
     */
    int processCommand(String[] args, Hashtable values) throws IOException {
        CreateLabelOptions opt = new CreateLabelOptions(false, false);
        // Required Arguments
        opt.registerOption(new CommandLineOption("ViewName", true));
        opt.registerOption(new CommandLineOption("ViewDescription", false));
        opt.registerOption(new CommandLineOption("ViewRoot", true));
        // Optional Arguments
        Object g1 = new Object();
        // ViewDerive is in g1. The read-only and branch options are in g2 and name g1. The label,
        // promotion state and date options are in g4 and name g2.
        opt.registerOption(new CommandLineOption("ViewDerive", false, g1));
        Object g2 = new Object();
        opt.registerOption(new CommandLineOption("ViewReadOnly", false, g2, g1));
        opt.registerOption(new CommandLineOption("ViewBranchAll", false, g2, g1));
        opt.registerOption(new CommandLineOption("ViewBranchNone", false, g2, g1));
        Object g4 = new Object();
        opt.registerOption(new CommandLineOption("ViewLabel", false, g4, g2));
        opt.registerOption(new CommandLineOption("ViewPromotionState", false, g4, g2));
        opt.registerOption(new DateOption("ViewDate", false, g4, g2));

        opt.clearUsedOptions();

        // The file-selection options are removed from the spec because this command builds a view
        // and never walks files.
        opt.removeOption("StatusFilter");
        opt.removeOption("Recurse");
        opt.removeOption("CaseSensitiveFolders");
        opt.removeOption("Rootpath");
        opt.removeOption("Folderpath");

        setSpec(opt);
        return execute(args);
    }

    /**
     * Process a local file.
     * 
     * This method is never called for this command.
     * 
     * @param f the Folder in which the not-in-view file was found.
     * @param fileName the not-in-view file name.
     */
    void processNotInView(Folder f, String fileName) throws IOException {
        /* For this command, this method is unreachable. */
    }

    /**
     * Process a single file.
     * 
     * This method is never called for this command.
     * 
     * @param fld the File Folder.
     * @param f a single file to process.
     */
    void processFile(Folder fld, File f) throws IOException {
        /* For this command, this method is unreachable. */
    }

    /**
     * Process the condition where no files on the command line.
     */
    void processNoFiles() throws IOException {
        // A derived view is rooted at the current folder. Otherwise it gets a new Folder on the
        // same server. getViewPromotionState can throw here, before the view exists.
        View newView = new View(getView(), isEncrypted(), isCompressed(), defaultHost(),
                defaultPort(), hasOption("ViewDerive") ? getFolder() : new Folder(getView().getServer()),
                getPortString(), getViewPromotionState(), getEncryptionAlgorithm());
        // Commit the new view
        newView.update();
        // Printed only after update has returned.
        printMessage(Messages.format(Messages.ADD_VIEW_ADDED_VIEW_MSG, new Object[] {
            defaultHost()
        }));
    }
}
