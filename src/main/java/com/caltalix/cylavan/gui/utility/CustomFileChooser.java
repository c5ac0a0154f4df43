package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

/**
 * a custom <code>JFileChooser</code> that starts in a specified
 * directory if it exists, otherwise in the default file chooser path.
 */
public class CustomFileChooser extends JFileChooser
{
   public CustomFileChooser(String defaultDir)
   {
      // Falls back to the default chooser path when defaultDir does not exist.
      super( new File(defaultDir).exists() ? defaultDir : UIUtil.getFileChooserPath());
   }

   // if setRequireExisting was called with true, we have special handling for chooser dialogs that want an
   // existing file.
   public void setRequireExisting(boolean b)
   {
      m_requireExisting = b;
   }

   public void approveSelection()
   {
      File f = getSelectedFile();

      // When an existing file is required, a missing one gets a warning and the dialog stays open.
      if (m_requireExisting && !f.exists())
      {
         ErrorHandlerImpl errorHandler = new ErrorHandlerImpl(this);
         String message = null;

         try
         {
            message = Res.formatKey( Res.FILE_CHOOSER_BAD_FILE_NAME, new Object[] { f.getCanonicalPath() } );
         }
         catch( IOException ioe )
         {
            // getCanonicalPath can throw IOException; the absolute path needs no file system
            // access.
            message = Res.formatKey( Res.FILE_CHOOSER_BAD_FILE_NAME, new Object[] { f.getAbsolutePath() } );
         }

         UserInput.showWarning( errorHandler, message );
      }
      else
         super.approveSelection();
   }

   /**
    * In FILES_ONLY mode a directory is ignored and the previous selection is kept. Null still
    * passes through.
    */
   public void setSelectedFile(File file)
   {
      // in file selection mode, reject directories
      if (getFileSelectionMode() == JFileChooser.FILES_ONLY && file != null)
      {
         if (file.isDirectory())
            return;
      }

      super.setSelectedFile(file);
   }

   private boolean m_requireExisting = false;
}
