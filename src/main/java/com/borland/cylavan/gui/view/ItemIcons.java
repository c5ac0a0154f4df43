package com.borland.cylavan.gui.view;

import com.cylavan.Type;

/**
 * This is a class wrapping the icon resources CylaVan uses to represent
 * the various folder based items in the Views panel.
 */
public class ItemIcons
{
  private static final String SYSTRAY_ICONS = "systrayicons.gif"; //NOI18N
  private static final String ENHANCED_PROCESS_TASK_ICON = "Enhanced_Process_Task.gif"; //NOI18N
  private static final String FOLDER_ICONS = "FolderStatusImages.gif"; //NOI18N
  private static final String TASK_TREE_ICONS = "TaskTree.gif"; //NOI18N
  private static final String TOPIC_TREE_ICONS = "TopicTree.gif"; //NOI18N
  private static final String REQ_TREE_ICONS = "RequirementTree.gif"; //NOI18N
  private static final String FILE_ICON = "file.gif"; //NOI18N
  private static final String STORY_ICON = "story.gif"; //NOI18N
  private static final String SPRINT_ICON = "sprint.gif"; //NOI18N
  private static final String UNKNOWN_TYPE_ICON = "CylaVan.gif"; //NOI18N

  /**
   * The four tray icons are positions 0 to 3 of one shared strip image. m_crIcon below reuses
   * position 0 of the same strip, so it draws the same picture as the tray Change Request icon.
   */
  private static IconInfo m_CRSysTrayIcon = new IconInfo(SYSTRAY_ICONS, 0);
  private static IconInfo m_TopicSysTrayIcon = new IconInfo(SYSTRAY_ICONS, 1);
  private static IconInfo m_TaskSysTrayIcon = new IconInfo(SYSTRAY_ICONS, 2);
  private static IconInfo m_ReqSysTrayIcon = new IconInfo(SYSTRAY_ICONS, 3);
  private static IconInfo m_EnhancedProcessTaskIcon = new IconInfo(ENHANCED_PROCESS_TASK_ICON, 0);

  // Icons for Items in the View.
  private static IconInfo m_folderIcon = new IconInfo(FOLDER_ICONS, 0);
  private static IconInfo m_fileIcon = new IconInfo(FILE_ICON, 0);
  private static IconInfo m_crIcon = new IconInfo(SYSTRAY_ICONS, 0);
  private static IconInfo m_taskIcon = new IconInfo(TASK_TREE_ICONS, 0);
  private static IconInfo m_topicIcon = new IconInfo(TOPIC_TREE_ICONS, 0);
  private static IconInfo m_reqIcon = new IconInfo(REQ_TREE_ICONS, 0);
  private static IconInfo m_storyIcon = new IconInfo(STORY_ICON, 0);
  private static IconInfo m_sprintIcon = new IconInfo(SPRINT_ICON, 0);
  /**
   * This icon comes from ToolbarIcons, not from a file named here. It has no getter of its own and
   * is reached only through getStockTypeIcon.
   */
  private static IconInfo m_changePackageIcon = ToolbarIcons.getChangePerspectiveIcon();

  /**
   * Returns the Change Request system tray icon.
   */
  public static IconInfo getCRSysTrayIcon()
  {
    return m_CRSysTrayIcon;
  }

  /**
   * Returns the Topic system tray icon.
   */
  public static IconInfo getTopicSysTrayIcon()
  {
    return m_TopicSysTrayIcon;
  }

  /**
   * Returns the Task system tray icon.
   */
  public static IconInfo getTaskSysTrayIcon()
  {
    return m_TaskSysTrayIcon;
  }

  /**
   * Returns the Requirements system tray icon.
   */
  public static IconInfo getReqSysTrayIcon()
  {
    return m_ReqSysTrayIcon;
  }

  /**
   * Returns the enhanced process tasks icon.
   */
  public static IconInfo getEnhancedProcessTaskIcon()
  {
    return m_EnhancedProcessTaskIcon;
  }

  /**
   * Returns the Folder icon.
   */
  public static IconInfo getFolderIcon()
  {
    return m_folderIcon;
  }

  /**
   * Returns the File icon.
   */
  public static IconInfo getFileIcon()
  {
    return m_fileIcon;
  }

  /**
   * Returns the Change Request icon.
   */
  public static IconInfo getCRIcon()
  {
    return m_crIcon;
  }

  /**
   * Returns the Task icon.
   */
  public static IconInfo getTaskIcon()
  {
    return m_taskIcon;
  }

  /**
   * Returns the Topic Icon.
   */
  public static IconInfo getTopicIcon()
  {
    return m_topicIcon;
  }

  /**
   * Returns the Requirement Icon.
   */
  public static IconInfo getRequirementIcon()
  {
    return m_reqIcon;
  }

  /**
   * Returns the Story Icon.
   */
  public static IconInfo getStoryIcon()
  {
    return m_storyIcon;
  }

  /**
   * Returns the Sprint Icon.
   */
  public static IconInfo getSprintIcon()
  {
    return m_sprintIcon;
  }
  
  /**
   * For a given type name, return an icon info.
   * If the type is not a stock type null is returned.
   */
  public static IconInfo getStockTypeIcon(String typeName)
  {
    // Matching is case-insensitive, so "folder" and "FOLDER" both give the folder icon. A null
    // typeName matches no branch and returns null without throwing.
    IconInfo ret = null;
    if ("Folder".equalsIgnoreCase(typeName))
    {
      ret = m_folderIcon;
    }
    else if ("File".equalsIgnoreCase(typeName))
    {
      ret = m_fileIcon;
    }
    else if ("ChangeRequest".equalsIgnoreCase(typeName))
    {
      ret = m_crIcon;
    }
    else if ("Task".equalsIgnoreCase(typeName))
    {
      ret = m_taskIcon;
    }
    else if ("Topic".equalsIgnoreCase(typeName))
    {
      ret = m_topicIcon;
    }
    else if ("Requirement".equalsIgnoreCase(typeName))
    {
      ret = m_reqIcon;
    }
    else if ("ChangePackage".equalsIgnoreCase(typeName))
    {
      ret = m_changePackageIcon;
    }
    else if ("Story".equalsIgnoreCase(typeName))
    {
      ret = m_storyIcon;
    }
    else if ("Sprint".equalsIgnoreCase(typeName))
    {
      ret = m_sprintIcon;
    }
    return ret;
  }
  
  /**
   * For a given type, return an icon info.
   * This looks up stock types and falls back to the custom type icon if the
   * type has not been mapped to a stock icon.
   */
  public static IconInfo getTypeIcon(Type type)
  {
    // type must not be null because getName is called on it directly. A stock name always wins, so
    // a type named like a stock type never reaches its custom icon.
    IconInfo ret = getStockTypeIcon(type.getName());
    if (ret == null)
    {
      ret = IconInfo.getCustomTypeIconInfo(type,false);
    }
    return ret;
  }
}
