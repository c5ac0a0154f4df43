/*
 * Creates a new view on the server from command-line options and needs no file arguments. execute
 * registers the view options and passes the parameters to executeCommand. processFile and
 * processLocalFile are empty, so processNoFile is the only callback that does anything: it builds
 * a View from the private getters and saves it. getViewConfiguration picks the view's starting
 * configuration from a label, a promotion state, a date or the tip.
 */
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
 * Implementation of the CylaVan Commandline "add-view" command. Allows
 * clients to create new views.
 */

class AddViewCommand extends Command2
{
   AddViewCommand(){}

   String getDescription()
   {
      return Messages.getMessage("ADD_VIEW_DESCRIPTION");
   }

   String getCommandName()
   {
      return "add-view";
   }

   boolean usesDefaultFileSpec()
   {
      return false;
   }

   boolean processesFolders()
   {
      return false;
   }

   boolean usesFilePatterns()
   {
      return false;
   }

   boolean processesNoFile()
   {
      return true;
   }

   private String getViewName()
   {
      return getStringOption("ViewName");
   }

   /**
    * Turns an absent ViewDescription into the empty string, so the View constructor never gets
    * null for the description.
    */
   private String getViewDescription()
   {
      String description = getStringOption("ViewDescription");
      if( description != null )
         return description;
      else
         return "";
   }

   private String getViewRoot()
   {
      return getStringOption("ViewRoot");
   }

   private boolean isViewReadOnly()
   {
      return isOptionSet("ViewReadOnly");
   }

   /**
    * For example, ViewDerive with ViewReadOnly but neither branch option gives false here, so the
    * view is created as non-branchable.
    */
   private boolean isBranchable()
   {
   // if not derived, always branchable
  
      if (!isOptionSet("ViewDerive"))
      {
         return true;
      }

   // a derived view is branchable with either branch-all or branch-none
      return (isOptionSet("ViewBranchAll") || isOptionSet("ViewBranchNone"));
   }

   private boolean isBranchAll()
   {
     return isOptionSet("ViewBranchAll");
   }

   private Folder getCurrentFolder()
   {
      return currentFolder;
   }

   /**
    * Callers must have checked that ViewDate is set. The option's millisecond time is copied into
    * an OLEDate through getTime.
    */
   private OLEDate getViewDate()
   {
      return new OLEDate(getDateOption("ViewDate").getTime());
   }

   /**
    * Callers treat a null result from findLabel as an unknown label name.
    */
   private Label getViewLabel()
      throws IOException
   {
      String name = getStringOption("ViewLabel");
      return findLabel(name);
   }

    private PromotionState getPromotionState()
       throws IOException
    {
        String name = getStringOption("ViewPromotionState");
        return findPromotionState(name);
    }

   /**
    * The precedence is ViewLabel, then ViewPromotionState, then ViewDate, then the tip. These
    * options are consulted only when the view is read-only or branchable. So a derived view with
    * ViewLabel but neither ViewReadOnly nor a branch option traces to createTip.
    */
   private ViewConfiguration getViewConfiguration()
      throws IOException
   {

      if (isViewReadOnly() || isBranchable())
      {
         if( isOptionSet("ViewLabel") )
         {
            Label label = getViewLabel();
            if (label == null)
            {
               // An unknown label name fails the command here. This happens before the View is
               // constructed in processNoFile, so no view is created.
               throw new IOException( Messages.getMessage( 
                  "ADD_VIEW_LABEL_NOT_FOUND_ERROR_MSG", 
                  new Object[] { getStringOption("ViewLabel") } ) );
            }
            return ViewConfiguration.createFromLabel(label.getID());
         }
         else if (isOptionSet("ViewPromotionState"))
         {
            PromotionState state = getPromotionState();
            if (state == null)
            {
               throw new IOException(
                  Messages.getMessage(
                     "ADD_VIEW_PROMOTION_STATE_NOT_FOUND_ERROR_MSG", 
                     new Object[] { getStringOption("ViewPromotionState") } ) );
            }
            return ViewConfiguration.createFromPromotionState(state.getID());            
         }
         else if( isOptionSet("ViewDate") )
         {
            return ViewConfiguration.createFromTime(getViewDate());
         }         
      }
      // Reached when no configuration option is set, or when the view is neither read-only nor
      // branchable.
      return ViewConfiguration.createTip();
   }

   /**
    * Options built with the same Object token (derived, groupReadOnly or groupConfig) are tied
    * together by that token inside CreateOptions. ViewName and ViewRoot pass true as their second
    * argument; every other option passes false.
    */
   int execute(String params[], Hashtable table)
      throws IOException
   {

      CreateOptions ci = new CreateOptions(false, false);
      ci.addOption(new Option("ViewName", true));
      ci.addOption(new Option("ViewDescription", false));
      ci.addOption(new Option("ViewRoot", true));
      Object derived = new Object();
      ci.addOption(new Option("ViewDerive", false, derived));
      Object groupReadOnly = new Object();
      ci.addOption(new Option("ViewReadOnly", false, groupReadOnly, derived));
      ci.addOption(new Option("ViewBranchAll", false, groupReadOnly, derived));
      ci.addOption(new Option("ViewBranchNone", false, groupReadOnly, derived));
      Object groupConfig = new Object();
      ci.addOption(new Option("ViewLabel", false, groupConfig, groupReadOnly));
      ci.addOption(new Option("ViewPromotionState", false, groupConfig, groupReadOnly));
      ci.addOption(new DateOption("ViewDate", false, groupConfig, groupReadOnly));
      ci.reset();
      ci.addName("StatusFilter");
      ci.addName("Recurse");
      ci.addName("CaseSensitiveFolders");
      ci.addName("Rootpath");
      ci.addName("Folderpath");
      setOptions(ci);
      return executeCommand(params);
   }

   void processNoFile()
      throws IOException
   {
      // All arguments are evaluated before the constructor runs, so a failed label or
      // promotion-state lookup in getViewConfiguration throws before any View exists. A derived
      // view takes the current folder. Otherwise it gets a new Folder on the current view's
      // server.
      View newView =
         new View(
            getView(),
            isBranchable(),
            isViewReadOnly(),
            getViewName(),
            getViewDescription(),
            (isOptionSet("ViewDerive") ? getCurrentFolder() : new Folder(getView().getServer())),
            getViewRoot(),
            getViewConfiguration(),
            isBranchAll());
      // The success message is printed only if update returns without throwing.
      newView.update();
      printMessage( Messages.getMessage( "ADD_VIEW_ADDED_VIEW_MSG", 
         new Object[] { getViewName() } ) );
   }

   void processLocalFile(Folder view, String name)
      throws IOException
   {
   }

   void processFile(Folder folder, File file)
      throws IOException
   {
   }
}
