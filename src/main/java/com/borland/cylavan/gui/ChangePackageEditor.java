/*
 * Edits a change package in a three-tab Swing panel (name, commit, comment) and writes back only
 * the properties the user changed. setNewValues drives each cycle: it stores the item, clears and
 * refills the m_initialValues snapshot through setInitialValues, then builds or rebuilds the tabs.
 * addTabs reads that snapshot and changePackageType, so it must run after setInitialValues. On
 * save, doSetValues compares getSetValues with the snapshot and writes differences through
 * setChangedValue, holding the comment until last. updateItem then applies working-folder path
 * changes and calls update on the item, using the alternate-path state captured with the snapshot.
 */
package com.borland.cylavan.gui;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.IChangePackageEditor;
import com.borland.cylavan.gui.model.IWorkingFolderPanel;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.dialogs.CPCItemEditor;
import com.caltalix.cylavan.gui.dialogs.ChangePackageCommitPanel;
import com.caltalix.cylavan.gui.dialogs.ChangePackageNamePanel;
import com.caltalix.cylavan.gui.dialogs.ItemCommentPanel;
import com.cylavan.ChangePackage;
import com.cylavan.PropertyCollection;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

public class ChangePackageEditor extends CPCItemEditor implements IChangePackageEditor
{

    private static final long serialVersionUID = 1L;

    /**
     * Assigned once by the static initializer at the end of the class.
     */
    private static Log m_logger;

    /**
     * Used for created user and time when the type lacks those properties, and as the starting
     * comment value in the snapshot.
     */
    protected static final String EMPTY = "";

    /**
     * Current item; set to null when setNewValues receives null, and getSetValues and
     * setInitialValues then return early.
     */
    protected ChangePackage m_changePackage;

    /**
     * Set only by setInitialValues and read by addTabs to decide which optional properties to
     * show.
     */
    private Type changePackageType;

    protected ChangePackageNamePanel m_namePanel;

    protected ChangePackageCommitPanel m_commitPanel;

    protected ItemCommentPanel m_commentPanel;

    /**
     * Created in the constructor; tabs are added in the order name (0), commit (1), comment (2).
     */
    protected JTabbedPane tab;

    /**
     * Snapshot of whether the working view's root folder had an alternate path fragment when
     * setInitialValues ran; isItemDirty and updateWorkingDirs branch on it.
     */
    protected boolean m_wasAltSpecified;

    protected String m_wasAltValue;

    /**
     * When true, addTabs selects the commit tab after building the tabs.
     */
    protected boolean m_commit;

    public ChangePackageEditor()
    {
        this(false);
    }

    /**
     * Only the empty tab pane is created here; the tabs themselves appear once setNewValues
     * receives an item.
     */
    public ChangePackageEditor(final boolean showCommit)
    {
        m_wasAltSpecified = false;
        m_wasAltValue = null;
        m_commit = false;

        this.m_commit = showCommit;
        this.initChangePackageEditor();
    }

    /**
     * Requires addTabs to have run first, because it passes the item straight to m_namePanel.
     */
    @Override
    public void setInternalItem(ViewMember viewmember)
    {
        m_changePackage = (ChangePackage) viewmember;
        m_namePanel.setInternalItem(m_changePackage);
    }

    private void initChangePackageEditor()
    {
        this.createTabPanel();
    }

    public void createTabPanel()
    {
        tab = new JTabbedPane();
        this.add(tab, BorderLayout.CENTER);
    }

    /**
     * The name panel is built from m_changePackage but the commit and comment panels from
     * changepack; setNewValues passes the same object it just stored, so both refer to one item.
     */
    public void addTabs(final ChangePackage changepack)
    {
        final boolean enable = !isReadOnly();

        // Name, description and responsibility come from the snapshot; created user and time are
        // shown only when the type defines those properties, otherwise EMPTY.
        m_namePanel = new ChangePackageNamePanel(m_changePackage, null, m_initialValues.get("Name"), m_initialValues.get("Description"), m_initialValues.get("Responsibility"), SDKDisplayNames.getDisplayValue(m_changePackage, "SessionType"), SDKDisplayNames.getDisplayValue(m_changePackage, "State"), ItemPropUtil.hasProperty(changePackageType, "CreatedUserID") ? SDKDisplayNames.getDisplayValue(m_changePackage, "CreatedUserID") : EMPTY, ItemPropUtil.hasProperty(changePackageType, "CreatedTime") ? SDKDisplayNames.getDisplayValue(m_changePackage, "CreatedTime") : EMPTY, true, false, EMPTY, EMPTY)
        {

            // Routes the panel's working view through the editor, so subclasses overriding
            // getWorkingView also change what the name panel sees.
            @Override
            protected View getWorkingView()
            {
                return ChangePackageEditor.this.getWorkingView();
            }

        };
        m_namePanel.enableChildren(enable);
        m_namePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        m_namePanel.getFolderPanel().setVisible(false);

        tab.addTab(Res.getString(Res.NAME_TAB_NAME), m_namePanel);

        m_commitPanel = createChangePackageCommitPanel(changepack);
        m_commitPanel.init();
        m_commitPanel.enableChildren(enable);
        m_commitPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        tab.addTab(Res.getString(Res.COMMIT_TAB_NAME), m_commitPanel);

        // Seeded with the stored Comment property value, while the snapshot's Comment entry is
        // EMPTY.
        m_commentPanel = new ItemCommentPanel(changepack.getValue(changepack.getType().getProperties().find("Comment")));
        m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.COMMENT_TAB_NAME), m_commentPanel);
        m_commentPanel.enableChildren(enable);

        // Index 1 is the commit tab added above.
        if (m_commit)
        {
            this.showTab(1);
        }
    }

    /**
     * Hook so subclasses can supply their own commit panel; addTabs calls init on whatever it
     * returns.
     */
    protected ChangePackageCommitPanel createChangePackageCommitPanel(final ChangePackage changepack)
    {
        return new ChangePackageCommitPanel(changepack);
    }

    public void showTab(final int tabNumber)
    {
        if (tab != null)
        {
            // An index outside the added tabs makes JTabbedPane throw IndexOutOfBoundsException.
            tab.setSelectedIndex(tabNumber);
        }
    }

    protected View getWorkingView()
    {
        // Needs a non-null item; every caller in this class runs only after m_changePackage is
        // set.
        return m_changePackage.getTargetView();
    }

    @Override
    public IWorkingFolderPanel getWorkingFolderPanel()
    {
        return m_namePanel.getWorkingFolderPanel();
    }

    /** *********TRACK CHANGES METHODS********** */
    @Override
    public void setInitialValues()
    {
        // Leaves the snapshot empty when there is no item; setNewValues clears it before calling
        // here.
        if (m_changePackage == null)
        {
            return;
        }
        // Both fields read the same fragment, so the flag is true exactly when the stored value is
        // non-null.
        m_wasAltSpecified = getWorkingView().getRootFolder().getAlternatePathFragment() != null;
        m_wasAltValue = getWorkingView().getRootFolder().getAlternatePathFragment();

        // Every tracked key gets an entry; a property the type lacks is recorded as nullObject
        // instead of being omitted, so doSetValues still sees the key.
        changePackageType = m_changePackage.getType();
        final PropertyCollection pc = changePackageType.getProperties();
        if (ItemPropUtil.hasProperty(changePackageType, "Name"))
        {
            m_initialValues.put("Name", m_changePackage.getValue(pc.find("Name")));
        }
        else
        {
            m_initialValues.put("Name", nullObject);
        }
        if (ItemPropUtil.hasProperty(changePackageType, "Description"))
        {
            m_initialValues.put("Description", m_changePackage.getValue(pc.find("Description")));
        }
        else
        {
            m_initialValues.put("Description", nullObject);
        }
        if (ItemPropUtil.hasProperty(changePackageType, "Responsibility"))
        {
            m_initialValues.put("Responsibility", m_changePackage.getValue(pc.find("Responsibility")));
        }
        else
        {
            m_initialValues.put("Responsibility", nullObject);
        }
        // The comment always starts out empty rather than with the stored value
        if (ItemPropUtil.hasProperty(changePackageType, "Comment"))
        {
            m_initialValues.put("Comment", EMPTY);
        }
        else
        {
            m_initialValues.put("Comment", nullObject);
        }
    }

    @Override
    public Hashtable getSetValues()
    {
        // With no item, an empty table is returned and no panel is read.
        final Hashtable setValues = new Hashtable();
        if (m_changePackage == null)
        {
            return setValues;
        }
        // Keys match those written by setInitialValues so doSetValues can pair each value with its
        // starting value.
        setValues.put("Name", m_namePanel.getSTName());
        setValues.put("Description", m_namePanel.getSTDescription());
        setValues.put("Responsibility", m_namePanel.getResponsibility());
        setValues.put("Comment", m_commentPanel.getComment());

        return setValues;
    }

    @Override
    protected void setNewValues(ViewMember viewmember)
    {
        // A null member is allowed and clears the editor.
        ChangePackage newCP = null;
        if (viewmember != null)
        {
            newCP = (ChangePackage) viewmember;
        }
        m_changePackage = newCP;
        // The snapshot is rebuilt before the tabs because addTabs reads it.
        m_initialValues.clear();
        setInitialValues();
        if (newCP == null)
        {
            tab.removeAll();
        }
        else
        {
            // The first item builds the tabs; later items go through updateTabs, which subclasses
            // may override.
            if (tab.getComponentCount() == 0)
            {
                this.addTabs(newCP);
            }
            else
            {
                this.updateTabs(newCP);
            }
        }
        // Revalidate and repaint make Swing lay out and draw the replaced tab components.
        tab.revalidate();
        tab.repaint();
    }

    protected void updateTabs(final ChangePackage newCP)
    {
        tab.removeAll();
        this.addTabs(newCP);
    }

    @Override
    protected ViewMember getCurrentItem()
    {
        return m_changePackage;
    }

    @Override
    public void setChangedValue(final Object key, final Object val)
    {
        // val must not be null; nullObject values, which mark properties the type lacks, are
        // skipped.
        if (!val.equals(nullObject))
        {
            m_changePackage.setValue(m_changePackage.getType().getProperties().find((String) key), val);
        }
    }

    /**
     * Returns true only when the default path fragment was rewritten; alternate changes go to
     * setAlternate and leave changed false. Example: was default "src", panel default "lib", so
     * the root folder gets "lib" and true is returned. A disembodied package returns false without
     * touching paths.
     */
    private boolean updateWorkingDirs() throws IOException
    {
        boolean changed;

        if (m_changePackage.isDisembodied())
        {
            return false;
        }
        changed = false;

        if (m_wasAltSpecified)
        {
            // if was alt, now still alt, but different
            // if was alt, still alt, same
            // if was alt and now default
            if (m_namePanel.isAlternateSelected())
            {
                final String newalt = m_namePanel.getAlternate();
                if (!newalt.equals(m_wasAltValue))
                {
                    m_logger.debug("was alt, still alt but different: ", newalt, null);
                    setAlternate(newalt, true);
                }
            }
            else
            {
                m_logger.debug("was alt but now default");
                setAlternate(null, false);

                if (!m_changePackage.isDisembodied())
                {
                    final String newdef = m_namePanel.getDefaultPath();
                    if (!getWorkingView().getRootFolder().getDefaultPathFragment().equals(newdef))
                    {
                        getWorkingView().getRootFolder().setDefaultPathFragment(m_namePanel.getDefaultPath());
                        changed = true;
                    }
                }
            }
        }
        else
        {
            // if was default, now alt
            // if still default (user could change default path)
            if (m_namePanel.isAlternateSelected())
            {
                final String newalt = m_namePanel.getAlternate();
                m_logger.debug("was default, now alt: ", m_namePanel.getAlternate(), null);
                setAlternate(newalt, true);
            }
            else
            {
                m_logger.debug("was default, still default", null);

                final String newdef = m_namePanel.getDefaultPath();
                if (!m_changePackage.isDisembodied() && !newdef.equals(getWorkingView().getRootFolder().getDefaultPathFragment()))
                {
                    getWorkingView().getRootFolder().setDefaultPathFragment(newdef);
                    changed = true;
                }
            }
        }

        return changed;
    }

    private void setAlternate(final String alt, final boolean enable) throws IOException
    {
        // no-op: alternate paths are not applied for change packages
    }

    @Override
    public boolean updateItem(final boolean doUpdate)
    {
        try
        {
            // The directory check runs before the update so a path change alone triggers update
            // even when doUpdate is false.
            final boolean dirsChanged = updateWorkingDirs();
            if (doUpdate || dirsChanged)
            {
                m_changePackage.update();
                m_currentItemChanged = true;
            }
            return true;
        }
        catch (final IOException e)
        {
            // Only the exception message is carried into the RuntimeException.
            throw new RuntimeException(e.getLocalizedMessage());
        }
    }

    @Override
    public boolean isItemDirty()
    {
        // Looks only at working-folder paths, using the same cases as updateWorkingDirs. Example:
        // was alternate "a", panel alternate "b", so it returns true.
        if (m_wasAltSpecified)
        {
            // if was alt, now isn't selected
            // if still alt but different
            if (!m_namePanel.isAlternateSelected())
            {
                return true;
            }
            final String newalt = m_namePanel.getAlternate();
            if (!newalt.equals(m_wasAltValue))
            {
                return true;
            }
        }
        else
        {
            // if was default, now alt
            // if default now different
            if (m_namePanel.isAlternateSelected())
            {
                return true;
            }
            final String newdef = m_namePanel.getDefaultPath();
            if (!m_changePackage.isDisembodied() && !newdef.equals(getWorkingView().getRootFolder().getDefaultPathFragment()))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean verifyInput()
    {
        boolean valid = true;

        // Only the name is validated; on failure tab 0, the name tab, is selected so the problem
        // is visible.
        valid = m_namePanel.verifyName();

        if (!valid)
        {
            tab.setSelectedIndex(0);
        }

        return valid;
    }

    @Override
    public boolean isValidInput()
    {
        return verifyInput();
    }

    @Override
    public boolean doUpdateOfValues(final boolean update)
    {
        // pending changes in the commit panel count as an update
        if (!update)
        {
            if (m_commitPanel.isDirty())
            {
                return true;
            }
        }

        // With update true the commit panel is not consulted.
        return super.doUpdateOfValues(update);
    }

    @Override
    public boolean doSetValues(final boolean setValue)
    {
        // Commit panel settings are applied on every call, even when setValue is false.
        m_commitPanel.applySettings();

        String setComment = EMPTY;
        boolean changed = false;
        final Hashtable setValues = this.getSetValues();

        for (final Enumeration e = m_initialValues.keys(); e.hasMoreElements();)
        {
            final Object key = e.nextElement();
            final Object setVal = setValues.get(key);

            boolean eq = true;
            final Object init = m_initialValues.get(key);

            // Two strings are compared through SDKDisplayNames.isCRLFEqual; anything else uses
            // equals on the snapshot value.
            if (setVal instanceof String && init instanceof String)
            {
                eq = SDKDisplayNames.isCRLFEqual((String) setVal, (String) init);
            }
            else
            {
                eq = init.equals(setVal);
            }

            // Example: initial Name "A", panel "B" calls setChangedValue("Name", "B") when
            // setValue is true and sets changed. A changed comment is held instead and does not
            // set changed, so a comment-only edit returns false.
            if (!eq)
            {
                if (key.equals("Comment"))
                {
                    // hold comment so it can be applied last
                    setComment = (String) setVal;
                    continue;
                }

                if (setValue)
                {
                    setChangedValue(key, setVal);
                }
                changed = true;
            }
        }
        // The held comment is written only when setValue is true and the comment was changed.
        if (setValue && !EMPTY.equals(setComment))
        {
            setChangedValue("Comment", setComment);
        }
        return changed;
    }

    static
    {
        // Runs at class load, before any instance can log through updateWorkingDirs.
        m_logger = LogFactory.getLogger(ChangePackageEditor.class);
    }
}
