/*
 * Attaches one or more labels to a chosen revision of each matched file. validateArguments
 * resolves every ApplyLabel name, plus the optional VersionLabel, into the labels and targetLabel
 * fields. processFile reads those fields, so validation must run first. For each file, processFile
 * selects a revision by date, number, label or the current one, then applyLabels moves each label
 * onto that revision.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Label;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Implementation of the "apply-label" command. Applies labels to
 * file revisions.
 */
class ApplyLabelsCommand extends Command2
{
    // The label(s) to use
    private Label[] labels = null;
    /**
     * Set in validateArguments only when VersionLabel is given; it stays null otherwise.
     * processFile reads its ID to find the labeled revision.
     */
    private Label targetLabel = null;

    String getDescription()
    {
        return Messages.getMessage("APPLY_LABELS_DESCRIPTION");
    }

    String getCommandName()
    {
        return "apply-label";
    }

    boolean processesFiles()
    {
        return true;
    }

    boolean processesFolders()
    {
        return false;
    }

    boolean usesFilePatterns()
    {
        return true;
    }

    boolean processesNoFile()
    {
        return false;
    }

    /**
     * The three version selectors share the label token. ApplyLabel is built with the bounds 1 and
     * Integer.MAX_VALUE.
     */
    int execute(String params[], Hashtable table) throws IOException
    {
        CreateOptions ci = new CreateOptions(true, false);
        Object label = new Object();
        ci.addOption(new NonNegativeIntegerOption("VersionNumber", false, false, label));
        ci.addOption(new DateOption("VersionDate", false, label));
        ci.addOption(new Option("VersionLabel", false, label));
        ci.addOption(new Option("ApplyLabel", 1, Integer.MAX_VALUE));
        ci.reset();
        setOptions(ci);
        return executeCommand(params);
    }

    private boolean hasDateVersion()
    {
        return isOptionSet("VersionDate");
    }

    private boolean hasNumberVersion()
    {
        return isOptionSet("VersionNumber");
    }

    private boolean hasLabelVersion()
    {
        return isOptionSet("VersionLabel");
    }

    private OLEDate getVersionDate()
    {
        if (isOptionSet("VersionDate"))
        {
            return new OLEDate(getDateOption("VersionDate").getTime());
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns -1 when VersionNumber is absent. processFile calls this only after hasNumberVersion,
     * so -1 never reaches getFromHistoryByVersion from there.
     */
    private int getVersionNumber()
    {
        if (isOptionSet("VersionNumber"))
        {
            return getIntOption("VersionNumber");
        }
        else
        {
            return -1;
        }
    }

    private String getVersionLabel()
    {
        if (isOptionSet("VersionLabel"))
        {
            return getStringOption("VersionLabel");
        }
        else
        {
            return null;
        }
    }

    private Label getTargetLabel()
    {
        return targetLabel;
    }

    private String[] getLabelNames()
    {
        return getStringOptions("ApplyLabel");
    }

    /**
     * Both lookups throw IOException with the missing name. For ApplyLabel names A and B where
     * only B is unknown, A is resolved first and the error then names B.
     */
    protected void validateArguments()
        throws IOException 
    {
        String[] labelNames = getLabelNames();
        String versionLabel = getVersionLabel();
        if (versionLabel != null) 
        {
           targetLabel = findLabel(versionLabel);
           if (targetLabel == null) 
           {
              String mesg = Messages.getMessage("APPLY_LABELS_LABEL_NOT_FOUND_ERROR_MSG",
                     new Object[] { versionLabel });
              throw new IOException(mesg);
           }
        }
        // When no ApplyLabel names are returned, labels stays null and applyLabels does nothing.
        if (labelNames != null) 
        {
           // get and verify each label before doing any work
           labels = new Label[labelNames.length];
           for (int ii = 0; ii < labelNames.length; ii++) 
           {
              Label iLabel = findLabel(labelNames[ii]);
              if (iLabel == null) 
              {
                 String mesg =
                    Messages.getMessage(
                       "APPLY_LABELS_LABEL_MISSING_ERROR_MSG",
                       new Object[] { labelNames[ii] });
                 throw new IOException(mesg);
              }
              labels[ii] = iLabel;
           }
        }
    }    

    void processLocalFile(Folder folder, String name)
        throws IOException {
    }

    /**
     * ModifiedTime and Name are listed because processFile prints getName and applyLabels passes
     * getModifiedTime to moveItem.
     */
    String[] getRequiredProperties()
    {
        return new String[] {
            "Name", 
            "ModifiedTime", 
            "ContentVersion", 
            "DotNotation", 
            "RootObjectID"
        };
    }

    /**
     * The checks run in the order date, number, label. If several are set, the first set one
     * decides, and with none set the file as given is labeled.
     */
    void processFile(Folder folder, File file) throws IOException
    {
        File labeledFile = null;
        String name = file.getName();

        if( hasDateVersion() ) 
        {
            labeledFile = 
               (File)file.getFromHistoryByDate(new OLEDate(getVersionDate()));
        } 
        else if( hasNumberVersion() ) 
        {
            labeledFile = (File) file.getFromHistoryByVersion(getVersionNumber());
        } 
        else if( hasLabelVersion() ) 
        {
            labeledFile = (File) 
               file.getFromHistoryByLabelID( getTargetLabel().getID() );
        } 
        else 
        {
            labeledFile = file;
        }

        // A null result means the history lookup found no matching revision. The file is reported
        // as skipped and the loop goes on with the next file.
        if( labeledFile != null ) 
        {
            applyLabels(labeledFile);
            printMessage(
                Messages.getMessage(
                    "APPLY_LABELS_LABELED_MSG",
                    new Object[]{ name }));
        }
        else
        {
            printMessage(
                Messages.getMessage(
                    "APPLY_LABELS_SKIPPED_MSG",
                    new Object[]{ name }));
        }
    }

    /**
     * Each label gets its own moveItem and update call, so every label is saved separately. Null
     * entries in the array are passed over.
     */
    private void applyLabels(File file) throws IOException 
    {
        if (labels != null) 
        {
            for (int ii = 0; ii < labels.length; ii++) 
            {
                Label label = labels[ii];
                if (label != null) 
                {
                    label.moveItem(file, file.getObjectID(), file.getModifiedTime());
                    label.update();
                }
            }
        }
    }

    void processNoFile() throws IOException
    {
    }
}
