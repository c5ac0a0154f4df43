/*
 * Implements the "label" command, which creates a single view or revision label in the current
 * view instead of acting on files. processCommand starts from the CreateLabelOptions spec, adds
 * the label options, removes the file and view-selection options, installs the spec and hands the
 * arguments to execute. No default file spec is used and running with no files is allowed. The
 * per-file callbacks are not expected to run, so the work is done in processNoFiles. That method
 * reads the options through the private helpers, may resolve a source label to clone, creates the
 * label through the view, commits it with update and reports the result.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Label;
import com.caltalix.cylavan.PromotionState;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;

class CreateLabelCommand extends CommonCommand
{
     //================================================================================
     //============================================================ Constructors ======
     CreateLabelCommand()
     {
     }
     
     //================================================================================
     //=========================================================== For CommonCommand ==
     String getUsageExtra()
     {
          return Messages.getString(Messages.CREATE_LABEL_DESCRIPTION);
     }
     
     String getCommandClassName()
     {
          return "label";
     }
     
     boolean usesDefaultFileSpec()
     {
          return false;
     }
     
     boolean isLocal()
     {
          return false;
     }
     
     boolean isServer()
     {
          return false;
     }

     boolean allowsNoFiles()
     {
          return true;
     }
     
     int processCommand( String[] args, Hashtable ht )
          throws IOException
     {
          CreateLabelOptions options =
               new CreateLabelOptions(false, false);
          
          // Additional command options - exclusive
          Object viewGroup = new Object();
          // Each group object is only an identity token shared by the options that receive it, and
          // options sharing one are exclusive. So at most one of LabelDate, LabelPromotion and
          // VersionLabel can be given, and at most one of LabelWorkFlow and LabelRevision.
          Object labelGroup = new Object();
          
          // getLabelName reads this option's value as the name of the new label.
          options.registerOption(new CommandLineOption("NewLabel", true));
          options.registerOption(new DateOption("LabelDate", false, labelGroup));
          // LabelPromotion and VersionLabel are the two ways of naming a source label;
          // resolveSourceLabel turns either into a Label to clone.
          options.registerOption(new CommandLineOption("LabelPromotion", false, labelGroup));
          options.registerOption(new CommandLineOption("VersionLabel", false, labelGroup));
          options.registerOption(new CommandLineOption("LabelDesc", false));
          options.registerOption(new CommandLineOption("LabelWorkFlow", false, viewGroup));
          options.registerOption(new CommandLineOption("LabelRevision", false, viewGroup));
          options.registerOption(new CommandLineOption("LabelFrozen", false));

          // The following options are common to all files commands but do not
          // apply to the create label command, so disable them here.
          options.removeOption("Recurse");
          options.removeOption("Rootpath");
          options.removeOption("Folderpath");
          options.removeOption("CaseSensitiveFolders");
          options.removeOption("StatusFilter");
          
          // This drops ViewDate, ViewLabel and ViewPromotionState, which the CreateLabelOptions
          // constructor registered. It has to happen, like the removals above, before setSpec, so
          // that execute parses against the final option set.
          options.clearUsedOptions();
          setSpec(options);
          
          return execute(args);
     }

     //================================================================================
     //=============================================================== Helpers ========
     private String getLabelName()
     {
          return getStringOption("NewLabel");
     }
     
     private String getDescription()
     {
          // A missing description becomes the empty string, so the create and clone calls and the
          // printed message never receive null.
          String s = getStringOption("LabelDesc");
          if (s != null)
               return s;
          else
               return "";
     }
     
     private boolean hasWorkFlow()
     {
          return hasOption("LabelWorkFlow");
     }
     
     private boolean isRevision()
     {
          return hasOption("LabelRevision");
     }
     
     private boolean isFrozen()
     {
          return hasOption("LabelFrozen");
     }
     
     private OLEDate getLabelDate()
     {
          // An OLEDate of 0.0 means "no date": it is returned both when the option is absent and
          // when its value is null. processNoFiles reports that case as the current server time.
          if (hasOption("LabelDate"))
          {
               Date date = getDateOption("LabelDate");
               if (date == null)
                    return new OLEDate(0.0);
               else
                    return new OLEDate(date.getTime());
          }
          else
               return new OLEDate(0.0);
     }
     
     private Label findPromotionLabel( String name )
          throws IOException
     {
          PromotionState[] states =
               getView().getPromotionModel().getPromotionStates();
          
          // -2 is a sentinel for "no state matched" and is never stored by the loop unless a label
          // ID itself equals it. A label ID of -1 makes this method return null, which
          // processNoFiles treats as having no source, so a new label is created.
          int id = -2;
          for (int i = 0; i < states.length; i++)
          {
               // Matching is case-insensitive and the first match wins. For example, "test"
               // matches a state named "Test" whose label ID is 7, and the second loop then looks
               // for the label with ID 7.
               if (states[i].getName().equalsIgnoreCase(name))
               {
                    id = states[i].getLabelID();
                    break;
               }
          }
          
          if (id == -2)
               throw new IOException(Messages.format(Messages.CREATE_LABEL_PROMOTION_STATE_MISSING_ERROR_MSG, new Object[] { name }));

          if (id == -1)
               return null;
          
          Label label = null;
          Label[] labels = getView().fetchAllLabels();
          for (int i = 0; i < labels.length; i++)
          {
               if (labels[i].getID() == id)
               {
                    label = labels[i];
                    break;
               }
          }
          
          // The state names a label ID that none of the view's labels has, so this is reported as
          // a separate error.
          if (label == null)
               throw new IOException(Messages.getString(Messages.CREATE_LABEL_PROMOTION_STATE_LABEL_MISSING_ERROR_MSG));
            
          return label;
     }
     
     private Label findLabelByName( String name )
          throws IOException
     {
          Label label = null;
          Label[] labels = getView().fetchAllLabels();
          for (int i = 0; i < labels.length; i++)
          {
               // Case-insensitive; with duplicate names differing only in case, the first label
               // returned by fetchAllLabels is used.
               if (labels[i].getName().equalsIgnoreCase(name))
               {
                    label = labels[i];
                    break;
               }
          }
          
          if (label == null)
               throw new IOException(Messages.format(Messages.CREATE_LABEL_LABEL_MISSING_ERROR_MSG, new Object[] { name }));

         return label;
     }
     
     private Label resolveSourceLabel()
          throws IOException
     {
          // VersionLabel is checked first, although labelGroup already prevents both from being
          // given; null means neither option was used.
          if (hasOption("VersionLabel"))
               return findLabelByName(getStringOption("VersionLabel"));
          else if (hasOption("LabelPromotion"))
               return findPromotionLabel(getStringOption("LabelPromotion"));
          else
               return null;
     }
     
     //================================================================================
     //=========================================================== For CommonCommand ==
     void processNotInView( Folder folder, String name )
          throws IOException
     {
          // This call should never be reached.
          Assert.internalError("CreateLabel.processLocalFile()");
     }
     
     void processFile( Folder folder, File file )
          throws IOException
     {
          // This call should never be reached.
          Assert.internalError("CreateLabel.processOneFile()");
     }
     
     void processNoFiles()
          throws IOException
     {
          Label newLabel = null;
          
          String name = getLabelName();
          String desc = getDescription();
          OLEDate date = getLabelDate();
          Label source = resolveSourceLabel();

          // LabelRevision selects the kind of label. A source must be of the same kind (revision
          // here, view in the else branch), or an IOException names the source.
          if (isRevision())
          {
               if (source != null)
               {
                    if (source.isRevisionLabel())
                         newLabel = getView().cloneRevisionLabel(source, name, desc, isFrozen());
                    else
                         throw new IOException(Messages.format(Messages.CREATE_LABEL_SOURCE_LABEL_NOT_REVISION_ERROR_MSG, new Object[] { source.getName() }));
               }
               else
                    newLabel = getView().createRevisionLabel(name, desc, isFrozen());
          }
          else
          {
               if (source != null)
               {
                    if (source.isViewLabel())
                         newLabel = getView().cloneViewLabel(source, name, desc, hasWorkFlow(), isFrozen());
                    else
                         throw new IOException(Messages.format(Messages.CREATE_LABEL_SOURCE_LABEL_NOT_VIEW_ERROR_MSG, new Object[] { source.getName() }));
               }
               else
                    newLabel = getView().createViewLabel(name, desc, date, hasWorkFlow(), isFrozen());
          }
          
          // Every path above either assigns newLabel or throws, so newLabel is non-null here;
          // update commits the label created by the view.
          newLabel.update();
          
          String asof = "";
          // The 0.0 sentinel from getLabelDate prints the "current server time" text instead of a
          // formatted date.
          if (date.getDoubleValue() == 0.0)
               asof = Messages.getString(Messages.CREATE_LABEL_CURRENT_SERVER_TIME);
          else
               asof = date.localString(3, 1);
               
          printMessage(Messages.format(Messages.CREATE_LABEL_CREATED_MSG, new Object[] { name }));
          printMessage(Messages.format(Messages.CREATE_LABEL_AS_OF_DATE_MSG, new Object[] { asof }));
          printMessage(Messages.format(Messages.CREATE_LABEL_DESCRIPTION_MSG, new Object[] { desc }));
     }
}
