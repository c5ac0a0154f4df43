/*
 * Sets the description of each matched file from the required Desc option. validateArguments
 * checks the text against the server's maximum length for the File type's Description property.
 * processFile then sets the description on each file, saves it and prints a message.
 * processLocalFile and processNoFile only call Assert.internalError.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Server;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

class SetDescriptionCommand extends Command2
{
   SetDescriptionCommand(){}

   String getDescription()
   {
      return Messages.getMessage("SET_DESCRIPTION_DESCRIPTION");
   }

   String getCommandName()
   {
      return "dsc";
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

   int execute(String params[], Hashtable table)
      throws IOException
   {
      CreateOptions ci = new CreateOptions(true, false);
      ci.addOption(new Option("Desc", true));
      ci.reset();
      setOptions(ci);
      return executeCommand(params);
   }

   private String getDescriptionText()
   {
      return getStringOption("Desc");
   }

   String[] getRequiredProperties()
   {
      return new String[] {
         "ContentVersion",
         "DotNotation",
         "RootObjectID"
      };
   }

   protected void validateArguments()
      throws IOException
   {
      validateDescriptionLength();
   }


   /**
    * The limit comes from the server's schema for File.Description. For example, with a maximum of
    * 10, an 11-character description fails and the message reports 10. The exception is
    * IllegalArgumentException, which is unchecked, even though the method declares IOException.
    */
   private void validateDescriptionLength()
      throws IOException
   {
      Server s = getServer();
      int length = s.typeForName("File")
                       .propertyForName("Description")
                           .getMaxLength();
      String des = getDescriptionText();
      if( des.length() > length )
      {
         throw new IllegalArgumentException( 
            Messages.getMessage( "FILE_DESCRIPTION_TOO_LONG_ERROR_MSG", 
               new Object[] { new Integer( length ) } ) );
      }
   }

   void processLocalFile(Folder f, String fileName)
      throws IOException
   {
      Assert.internalError("Description.processLocalFile()");
   }

   void processFile(Folder f, File file)
      throws IOException
   {
      // setDescription changes only the object in memory; update saves it, and the message follows
      // a successful save.
      file.setDescription(getDescriptionText());
      file.update();
      printMessage( Messages.getMessage("SET_DESCRIPTION_SET_MSG", 
                  new Object[] { file.getName() } ) );
   }

   void processNoFile()
      throws IOException
   {
      Assert.internalError("Description.processNoFile()");
   }
}
