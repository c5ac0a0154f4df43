/*
 * Keeps two user lists for a chooser: the pool still available and the ordered selection, and
 * moves users between them on add and remove. The pool is re-sorted by name after every change to
 * it, while the selection keeps the order the caller sets.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.User;

import java.util.Vector;

public class UserListChooserModel
{
  private Vector m_selectFromList = new Vector();
  private Vector m_selectedList = new Vector();

  public UserListChooserModel()
  {
    super();
  }

  /**
   * Both lists start afresh. Each selected user is taken out of the pool, and one missing from
   * users still joins the selection.
   */
  public void initializeUsers(User[] users,User[] selected)
  {
    m_selectFromList = new Vector();
    m_selectedList = new Vector();
    for (int i=0; i < users.length; i++)
    {
      m_selectFromList.addElement(users[i]);
    }
    for (int i=0; i < selected.length; i++)
    {
      m_selectFromList.removeElement(selected[i]);
      m_selectedList.addElement(selected[i]);
    }
    sort();
  }

  public User[] getUnusedUsers()
  {
    User[] u = new User[m_selectFromList.size()];
    m_selectFromList.copyInto(u);
    return u;
  }

  public User[] getSelectedUsers()
  {
    User[] u = new User[m_selectedList.size()];
    m_selectedList.copyInto(u);
    return u;
  }

  public void addSelectedUser(User u)
  {
    addSelectedUser(u, m_selectedList.size());
  }

  /**
   * Only a user still in the pool and not yet selected is moved. idx is clamped to 0..size, so -1
   * inserts first and a large idx appends.
   */
  public void addSelectedUser(User u, int idx)
  {
    if (m_selectFromList.contains(u) && m_selectedList.contains(u) == false)
    {
      if (idx < 0)
      {
        idx = 0;
      }
      if (idx > m_selectedList.size())
      {
        idx = m_selectedList.size();
      }
      m_selectedList.insertElementAt(u, idx);
      m_selectFromList.removeElement(u);
      sort();
    }
  }

  public void removeSelectedUser(User u)
  {
    removeSelectedUserAt(m_selectedList.indexOf(u));
  }

  /**
   * An out-of-range idx is ignored, including the -1 that removeSelectedUser passes for an unknown
   * user.
   */
  public void removeSelectedUserAt(int idx)
  {
    if (idx >= 0 && idx < m_selectedList.size())
    {
      User u = (User)m_selectedList.elementAt(idx);
      m_selectedList.removeElementAt(idx);
      if (m_selectFromList.contains(u) == false)
      {
        m_selectFromList.addElement(u);
      }
      sort();
    }
  }

  public void moveSelectedProperty(User prop, int idx)
  {
    if (idx < 0)
    {
      idx = 0;
    }
    if (idx > m_selectedList.size())
    {
      idx = m_selectedList.size();
    }

    int orig = m_selectedList.indexOf(prop);
    if (orig >= 0)
    {
      // idx is a slot counted before removal. For [A,B,C], moving A to 3 gives idx 2 and [B,C,A],
      // and moving A to 2 gives [B,A,C].
      if (idx > orig)
      {
        idx--;  // correct for index dislocation
      }

      m_selectedList.removeElementAt(orig);
      m_selectedList.insertElementAt(prop,idx);
    }
  }

  public String getUserName(User u)
  {
    return u.getName();
  }

  /**
   * Only the pool is sorted, by name through L10N, and the pool vector is replaced.
   */
  private void sort()
  {
    User[] users;
    users = new User[m_selectFromList.size()];
    m_selectFromList.copyInto(users);
    L10N.sort(users, new StringView()
    {
      public String getText(Object obj)
      {
        return getUserName((User)obj);
      }
    });
    m_selectFromList = new Vector();
    for (int i=0; i < users.length; i++)
    {
      m_selectFromList.addElement(users[i]);
    }
  }

}
