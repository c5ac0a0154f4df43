/*
 * Builds the keyword list used for expansion. The View and User array overloads turn those arrays
 * into maps from Integer ID to name, then hand them to the main setFrom. That method clears the
 * list, adds NoKeywords and the simple keywords built from KeywordValues, and adds log and history
 * lines for revisions up to the current one. It then adds the Header, HeaderUTC and Id keywords.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Catalog;
import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.HistoryKeyword;
import com.borland.cylavan.impl.HistoryLine;
import com.borland.cylavan.impl.LogKeyword;
import com.borland.cylavan.impl.LogLine;
import com.borland.cylavan.impl.NoKeywords;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.SimpleKeyword;
import com.borland.cylavan.impl.User;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.pickle.ItemRevision;
import com.borland.cylavan.impl._private_.vts.pickle.KeywordValues;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The Keywords class encapsulates the keyword expansion algorithm.
 * A Keywords object is a list of keyword objects, such as SimpleKeyword
 * or LogKeyword.
 * @see SimpleKeyword
 * @see HistoryKeyword
 * @see LogKeyword
 *
 */
public class Keywords extends BaseKeywords {
  private static final String EMPTY_STRING = "";

  /**
   * Keys both maps by Integer ID; if an ID appears twice, the later entry's name replaces the
   * earlier one.
   */
  public void setFrom(File file, KeywordValues kv, ItemRevision[] vec, View[] views, User[] users) throws IOException {
    Hashtable viewNames = new Hashtable();
    Hashtable userNames = new Hashtable();

    for (int idx = 0; idx < views.length; idx++)
      viewNames.put(new Integer(views[idx].getViewID()), views[idx].getName());

    for (int idx = 0; idx < users.length; idx++) {
      User user = users[idx];
      userNames.put(new Integer(user.getID()), user.getName());
    }
    setFrom(file, kv, vec, userNames, viewNames);
  }

  /**
   * Fetches every user from the file's server and then delegates to the array overload.
   */
  public void setFrom(File file, KeywordValues kv, ItemRevision[] vec, View[] views) throws IOException {
    setFrom(file, kv, vec, views, file.getServer().getUsers());
  }


  /**
   * Resolves the name through the User type's catalog and returns an empty string when no primary
   * descriptor exists.
   */
  private String getUserName(Server server, int userID) {
    Catalog catalog = server.typeForName("User").getCatalog();

    return (catalog.getPrimaryDescriptor(userID) != null) ? catalog.getPrimaryDescriptor(userID).toString() : "";
  }

  /**
     Sets up the keywords used to expand keywords into the given file.
   */
  public void setFrom(File file, KeywordValues kv, ItemRevision[] vec, Hashtable userNames, Hashtable viewNames) throws IOException {
    // Clearing first keeps repeated calls from piling up keywords from an earlier file.
    clear();

    String fileName = file.getName();
    double time = kv.m_date;
    DateTime modifiedTime = new DateTime(time);
    String author = kv.m_author;
    String locker = kv.m_locker;
    // A non-empty locker from kv wins. Otherwise the ExclusiveLocker property is checked, and
    // unless it is -1 the catalog supplies the name. For example, with an empty locker and
    // ExclusiveLocker 7, user 7's descriptor is used.
    if (locker.length() == 0 && file.getIntegerValue(file.getType().propertyForName("ExclusiveLocker")) != -1)
      locker = getUserName(file.getServer(), file.getIntegerValue(file.getType().propertyForName("ExclusiveLocker")));
    int revision = kv.m_revision;

    add(new NoKeywords()); // This forces the others to expand...

    add(new SimpleKeyword("Workfile", fileName));
    add(new SimpleKeyword("Subproject", file.getParentFolder().getName()));
    add(new SimpleKeyword("Folder", file.getParentFolder().getName())); // synonym for Subproject
    add(new SimpleKeyword("Project", file.getView().getProject().getName()));
    add(new SimpleKeyword("Author", author));
    add(new SimpleKeyword("Revision", Integer.toString(revision)));
    add(new SimpleKeyword("Date", formatDate(modifiedTime, false)));
    add(new SimpleKeyword("DateUTC", formatDate(modifiedTime, true)));
    add(new SimpleKeyword("Locker", locker));

    Vector logVector = new Vector();
    Vector historyVector = new Vector();
    LogLine logLine;
    HistoryLine hl;
    ItemRevision revisions;

    // Keeps only revisions whose path revision is at or below the current revision. With revision
    // 3, path revisions 1 to 3 are kept and 4 is skipped. Each kept revision fills both a LogLine
    // and a HistoryLine, and an unknown view or user ID gives an empty name.
    for (int id = 0; id < vec.length; id++) {
      revisions = vec[id];
      if (revision >= revisions.m_pathRevision) {
        logLine = new LogLine();
        logLine.setVersion(revisions.m_pathRevision);
        logLine.setViewName(viewName(revisions.m_viewID, viewNames));
        logLine.setDotNotation(revisions.m_dotNotation);
        logLine.setDateTime(new DateTime(revisions.m_time));
        logLine.setAuthor(userName(revisions.m_userID, userNames));
        logLine.setComment(revisions.m_comment);
        logVector.addElement(logLine);

        hl = new HistoryLine();
        hl.setVersion(revisions.m_pathRevision);
        hl.setViewName(viewName(revisions.m_viewID, viewNames));
        hl.setDotNotation(revisions.m_dotNotation);
        hl.setDateTime(new DateTime(revisions.m_time));
        hl.setAuthor(userName(revisions.m_userID, userNames));
        hl.setComment(revisions.m_comment);
        historyVector.addElement(hl);
      }
    }

    LogLine[] logLines = new LogLine[logVector.size()];
    logVector.copyInto(logLines);
    // The same LogLine array goes into two LogKeyword instances that differ only in their boolean
    // argument.
    add(new LogKeyword(logLines, false));
    add(new LogKeyword(logLines, true));
    // Only the first kept line, in array order, reaches HistoryKeyword, and null is passed when no
    // revision qualified.
    add(new HistoryKeyword(historyVector.size() == 0 ? null : (HistoryLine) historyVector.get(0)));
    // For file A.java at revision 3 this yields "A.java, 3, <local date>, <author>", and HeaderUTC
    // differs only in its UTC date.
    add(new SimpleKeyword("Header",
        new StringBuffer().append(fileName).append(", ").append(revision).append(", ").append(formatDate(modifiedTime, false)).
        append(", ").append(author).toString()));
    add(new SimpleKeyword("HeaderUTC",
                          new StringBuffer().append(fileName).append(", ").append(revision).append(", ").append(formatDate(modifiedTime,
        true)).append(", ").append(author).toString()));

    // Takes the dot notation of the revision whose path revision equals the current one. The last
    // match wins, and the value stays empty if nothing matches.
    String dotNotation = EMPTY_STRING;
    for (int id = 0; id < vec.length; id++) {
      revisions = vec[id];
      if (revision == revisions.m_pathRevision) {
        dotNotation = revisions.m_dotNotation;
      }
    }
    add(new SimpleKeyword("Id",
        new StringBuffer().append(fileName).append(",v ").append(dotNotation).append(", ").
        append(formatDate(modifiedTime, true)).append(", ").append(author).
        toString()));
  }

  /**
   * A missing ID maps to an empty string, so log and history lines never receive a null view name.
   */
  private String viewName(int viewID, Hashtable viewNames) throws IOException {
    String name = (String) viewNames.get(new Integer(viewID));
    if (name == null)
      name = EMPTY_STRING;

    return name;
  }

  private String userName(int userID, Hashtable userNames) throws IOException {
    String name = (String) userNames.get(new Integer(userID));
    if (name == null)
      name = EMPTY_STRING;

    return name;
  }

}
