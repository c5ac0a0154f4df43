/*
 * Wraps one java.io.File as a diff-tree component and decides whether it is a directory, what name
 * it shows and sorts by, which icon it uses and how its contents are read. Roots show their
 * canonical path and other nodes only their file name. makeChildComponent builds children under
 * this file and forces their kind to the requested leaf flag.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.filetree;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.resources.icons.Icons;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import javax.swing.Icon;

public class FileDiffTreeComponent extends DiffTreeComponent
{
  private static final Icon DIRECTORY_OPEN_ICON = Icons.loadIcon("directory_open.gif");
  private static final Icon DIRECTORY_CLOSED_ICON = Icons.loadIcon("directory_closed.gif");
  private static final Icon FILE_ICON = Icons.loadIcon("file.gif");

  private File      _file;
  private boolean   _directory;
  protected String  _name;
  protected String  _fullName;

  public FileDiffTreeComponent(File file, boolean root)
  {
     _file = file;
    // A missing root counts as a directory; a missing non-root counts as a file until
    // makeChildComponent sets its kind.
    _directory = _file.isDirectory() || (!_file.exists() && root);

    try {
      _name = root ? _file.getCanonicalPath() : _file.getName();
    }
    catch (IOException _x) {
      _name = root ? _file.getAbsolutePath() : _file.getName();
    }
  }

  public DiffTreeComponent makeChildComponent(String id, boolean leaf)
  {
    File f = new File(_file, id);
    FileDiffTreeComponent child = new FileDiffTreeComponent(f, false);

    // Otherwise the components is not compatible
    if (f.exists() && (child._directory ^ !leaf))
       return null;

    child._directory = !leaf;
    return child;
  }

  public boolean isLeaf()
    {
    return !_directory;
  }

  public File getFile()
  {
    return _file;
  }

  public boolean sameType(DiffTreeComponent other)
  {
    return other.isLeaf() == isLeaf();
  }

  public boolean exists()
  {
    return getFile().exists();
  }

  public int compareTo(Object other)
  {
    FileDiffTreeComponent otherComponent = (FileDiffTreeComponent)other;

    // Directories sort before files, then names compare case-insensitively; roots compare by full
    // path, since that is their _name.
    if (_directory && !otherComponent._directory)
      return -1;

    if (!_directory && otherComponent._directory)
      return 1;

    return _name.compareToIgnoreCase(otherComponent._name);
  }

  public boolean equals(Object other)
  {
    return super.equals(other);
  }

  public String getVisibleName()
  {
    return _name;
  }

  public String getFullName()
  {
    // Computed once and cached: the canonical path, or the absolute path if resolving fails.
    if (_fullName == null)
    {
      try {
        _fullName =  _file.getCanonicalPath();
      }
      catch (IOException _x) {
        _fullName =  _file.getAbsolutePath();
      }

    }

    return _fullName;
  }

  public String getComponentId()
  {
    return _name;
  }

  public Icon getIcon(boolean expanded)
  {
    if (!_directory)
      return FILE_ICON;

    if (expanded)
      return DIRECTORY_OPEN_ICON;
    else
      return DIRECTORY_CLOSED_ICON;
  }

  public Reader getContentReader()  throws IOException
  {
    if (_file == null || !_file.exists() || _file.isDirectory())
      throw new IOException("File is invalid");

    return new BufferedReader(new FileReader(_file));
  }

  public String toString()
  {
    return getFullName();
  }
}
