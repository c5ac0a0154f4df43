/*
 * Holds constants for picking an executable file and the names of the project properties that
 * store alternate editor paths and display flags. Also provides a helper that creates a new
 * project. The helper builds the project's root folder and any subfolders first, then creates the
 * project on that folder and saves it.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Folder;
import com.cylavan.Project;
import com.cylavan.Server;

public class ProjectModel
{
  static public final String FILE_EXT_BAT = "bat"; // $NON-NLS-1$
  static public final String FILE_DESC_EXE_BAT_CMD = "(*.exe, *.bat, *.cmd)"; // $NON-NLS-1$
  static public final String FILE_EXT_CMD = "cmd"; // $NON-NLS-1$
  static public final String FILE_EXT_EXE = "exe"; // $NON-NLS-1$
  // Hardcoded property Names
  static public final String ALTCREDITORPATH_PROP = "AltCREditorPath"; // $NON-NLS-1$
  /**
   * Path and display-flag property names come in pairs, one pair per editable item kind.
   */
  static public final String DISPLAYALTTASKEDITOR_PROP = "DisplayAltTaskEditor"; // $NON-NLS-1$
  static public final String ALTREQEDITORPATH_PROP = "AltReqEditorPath"; // $NON-NLS-1$
  static public final String ALTFILEEDITORPATH_PROP = "AltFileEditorPath"; // $NON-NLS-1$
  static public final String ALTTOPICEDITORPATH_PROP = "AltTopicEditorPath"; // $NON-NLS-1$
  static public final String DISPLAYALTFILEEDITOR_PROP = "DisplayAltFileEditor"; // $NON-NLS-1$
  static public final String DISPLAYALTREQEDITOR_PROP = "DisplayAltReqEditor"; // $NON-NLS-1$
  static public final String ALTTASKEDITORPATH_PROP = "AltTaskEditorPath"; // $NON-NLS-1$
  static public final String DISPLAYALTTOPICEDITOR_PROP = "DisplayAltTopicEditor"; // $NON-NLS-1$
  static public final String DISPLAYALTCREDITOR_PROP = "DisplayAltCREditor"; // $NON-NLS-1$

  static public final String EMPTY_STRING = ""; // $NON-NLS-1$

  /**
   * Returns null when there is no server; otherwise returns the saved project.
   */
  public static Project createNewProject(
     Server server,
     String projName,
     String projDesc,
     String workingFolderPath,
     NodeDescription folders)
  {
     if (server == null)
      return null;

    // Create root directory for project, plus subfolders (if any)
    Folder parentFolder = new Folder(server);
     // The root folder takes the project's name and description, and its default path fragment is
     // the working folder path.
     parentFolder.setName(projName);
     parentFolder.setDescription(projDesc);
     parentFolder.setDefaultPathFragment(workingFolderPath);
    // Subfolders are derived from the node description only when one is given.
    if (folders != null)
     {
      FolderModel.buildDerivedFolders(folders,parentFolder);
     }

    // Create associated project
    Project proj = new Project(server,projName,workingFolderPath,parentFolder);
     // update() saves the project after its description is set.
     proj.setDescription(projDesc);
     proj.update();

    return proj;
  }
}
