/*
 * A ChangePackageEditor for a merge Session that uses the session's merge preview as its working
 * view. When the session has a change package, setSession and the value methods delegate to the
 * superclass. Otherwise the editor builds its own name and commit tabs and reads and writes the
 * session's name and description directly. setSession must be called before the other methods,
 * because they dereference m_session and the merge preview. apply saves the session on both paths.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ISessionEditor;
import com.borland.cylavan.gui.model.IWorkingFolderPanel;
import com.borland.cylavan.gui.model.ViewModel;
import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.dialogs.ChangePackageCommitPanel;
import com.caltalix.cylavan.gui.dialogs.ChangePackageNamePanel;
import com.caltalix.cylavan.gui.dialogs.SessionCommitPanel;
import com.cylavan.ChangePackage;
import com.cylavan.Folder;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.Session;

import javax.swing.BorderFactory;

/**
 * SessionEditor allows the user to create Sessions, or to modify the
 * properties of Sessions. It creates tabs to set the name, description and
 * folder structure for the Session, and a commit tab.
 */
public class SessionEditor extends ChangePackageEditor implements ISessionEditor
{
  private static final long serialVersionUID = 1L;

  public static ISessionEditor createSessionEditor()
  {
    return new SessionEditor();
  }

  public static ISessionEditor createSessionEditor(boolean commit)
  {
    return new SessionEditor(commit);
  }

  ///////////////////////////////////////////////////////////////////////////
  //
  // ivars
  //
  private View m_mergePreview;
  /**
   * Wraps the merge preview and is handed to the working folder panel in setSession.
   */
  private ViewModel m_viewModel;
  private Session m_session;

  ///////////////////////////////////////////////////////////////////////////
  //
  // ctor
  //
  public SessionEditor()
  {
    super();
  }

  public SessionEditor(boolean commit)
  {
    super(commit);
  }

  ///////////////////////////////////////////////////////////////////////////
  //
  // ChangePackageEditor implementation
  //
  protected View getWorkingView()
  {
    // Overrides the superclass hook so that panels and initial values refer to the merge preview;
    // it stays null until setSession.
    return m_mergePreview;
  }

  public void setSession(Session session)
  {
    m_session = session;
    // The merge preview must be stored before setInitialValues or addTabs runs, because both reach
    // it through getWorkingView.
    m_mergePreview = session.getMergePreview();
    m_viewModel = new ViewModel();
    m_viewModel.setView(m_mergePreview);
    ChangePackage changePackage = session.getChangePackage();
    if (changePackage != null)
    {
      // The change-package case goes through the superclass, which handles tabs and initial
      // values.
      super.setItem(changePackage);
    }
    else
    {
      // Stale values from a previous item are cleared before the session's name and description
      // are recorded.
      m_initialValues.clear();
      setInitialValues();
      // An empty tab pane means a first call, so tabs are built; otherwise updateTabs discards and
      // rebuilds them.
      if (tab.getComponentCount() == 0)
        addTabs(session);
      else
        updateTabs(session);
      // Changing tab children needs a revalidate and repaint for the new panels to be laid out and
      // drawn.
      tab.revalidate();
      tab.repaint();
    }
    // In both branches the folder panel is shown but its children are disabled, and the panel is
    // bound to the merge preview's model.
    m_namePanel.getFolderPanel().setVisible(true);
    IWorkingFolderPanel workingFolderPanel = getWorkingFolderPanel();
    workingFolderPanel.enableChildren(false);
    workingFolderPanel.setModelForUpdate(m_viewModel);
  }

  public ViewModel getViewModel()
  {
    return m_viewModel;
  }

  public boolean isValidInput()
  {
    // Short-circuits, so the working folder panel is validated only after the superclass accepts
    // the input.
    if (!super.isValidInput())
      return false;
    return getWorkingFolderPanel().isValidInput();
  }

  /**
   * Adds the name and commit tabs for the session.
   */
  public void addTabs(Session session)
  {
    // With a change package, the display name comes from the SESSION_TYPE property value matching
    // the session type; otherwise the session's default name is used.
    String displayName = null;
    if (m_session.getChangePackage() != null)
      displayName = m_session.getChangePackage().getProperties().SESSION_TYPE.fromValue(m_session.getSessionType()).getDisplayName();
    else
      displayName = m_session.getDefaultName();
    // Reads the fields from m_session, not the parameter; setSession passes the same object, so
    // they agree. The anonymous subclass forwards getWorkingView so that the name panel sees the
    // merge preview.
    m_namePanel = new ChangePackageNamePanel(m_session.getChangePackage(), m_session, m_session.getName(), m_session.getDescription(), null, displayName, m_session.getSessionState().getName(), "", "", true, false, "", "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    {
      private static final long serialVersionUID = 1L;
      protected View getWorkingView()
      {
        return SessionEditor.this.getWorkingView();
      }
    };
    m_namePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    m_namePanel.getFolderPanel().setVisible(true);
    tab.addTab(Res.getString(Res.NAME_TAB_NAME), m_namePanel);
    m_commitPanel = new SessionCommitPanel(session);
    m_commitPanel.init();
    m_commitPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    tab.addTab(Res.getString(Res.COMMIT_TAB_NAME), m_commitPanel);
    // In commit mode the commit tab is shown; index 1 relies on the name tab being added first.
    if (m_commit)
      showTab(1);
  }

  protected ChangePackageCommitPanel createChangePackageCommitPanel(ChangePackage cp)
  {
    // Ignores cp and always builds the commit panel from the current session.
    return new SessionCommitPanel(m_session);
  }

  protected void updateTabs(Session session)
  {
    // Removing every tab first means addTabs creates fresh name and commit panels, replacing the
    // previous references.
    tab.removeAll();
    addTabs(session);
  }

  /**
   * Override ChangePackageEditor to allow editing of Sessions without a
   * corresponding ChangePackage.
   */
  public void setInitialValues()
  {
    if (m_changePackage != null)
    {
      super.setInitialValues();
    }
    else
    {
      // Requires a non-null merge preview, so setSession must already have run.
      Folder rootFolder = getWorkingView().getRootFolder();
      m_initialValues.put("Name", m_session.getName()); //$NON-NLS-1$
      m_initialValues.put("Description", m_session.getDescription()); //$NON-NLS-1$
      // For example, a root folder with an alternate path fragment records true and that fragment,
      // while one without records false and null.
      m_wasAltSpecified = rootFolder.getAlternatePathFragment() != null;
      m_wasAltValue = rootFolder.getAlternatePathFragment();
    }
  }

  /**
   * Override ChangePackageEditor to allow editing of Sessions without
   * a corresponding ChangePackage.
   */
  public void setChangedValue(Object key, Object value)
  {
    if (m_changePackage != null)
    {
      super.setChangedValue(key, value);
    }
    else
    {
      // value.toString() throws if value is null; keys other than Name and Description change
      // nothing.
      if ("Name".equals(key)) //$NON-NLS-1$
        m_session.setName(value.toString());
      else if ("Description".equals(key)) //$NON-NLS-1$
        m_session.setDescription(value.toString());
      // Ignore alternate path fragment changes.
    }
  }

  /**
   * Override ChangePackageEditor to allow editing of Sessions without
   * a corresponding ChangePackage.
   */
  public Hashtable getSetValues()
  {
    if (m_changePackage != null)
    {
      return super.getSetValues();
    }
    // Uses the name panel's current text, under the same Name and Description keys that
    // setInitialValues records.
    Hashtable setValues = new Hashtable();
    setValues.put("Name", m_namePanel.getSTName()); //$NON-NLS-1$
    setValues.put("Description", m_namePanel.getSTDescription()); //$NON-NLS-1$
    return setValues;
  }

  /**
   * Applies the changes made to either the attached ChangePackage or just
   * the base Session.
   */
  public boolean apply()
  {
    boolean result;
    if (m_changePackage != null)
      result = super.apply();
    else
      result = doSetValues(true);
    // The session is saved whatever the result, even when applying the values returned false.
    m_session.save();
    return result;
  }
}
