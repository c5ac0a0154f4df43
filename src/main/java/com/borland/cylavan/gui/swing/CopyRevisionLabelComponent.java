/*
 * Shows a project combo box, a view tree and a table of revision labels so the user can pick a
 * label from any project and view on the server of the view given to setView. setView fills all
 * three controls. Choosing a project loads that project's default view and its labels. Choosing a
 * view reloads the labels. Each of these changes tells the OK listeners to disable, and a mouse
 * press in the table enables them only if a label is then selected. The selection handlers compare
 * against the view and project that setView records, so setView has to run before the user selects
 * anything.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.OkEnabler;
import com.borland.cylavan.gui.model.OkEnablerListener;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.wizard.ViewTree;
import com.cylavan.Label;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class CopyRevisionLabelComponent extends JPanel implements OkEnabler {

    private static final String EMPTY = ""; //$NON-NLS-1$

    /**
     * The view passed to setView. Every label lookup goes through it, and getLabelPath leaves out
     * location details when the chosen label belongs to this view.
     */
    private View m_view;

    /**
     * The view whose labels the table currently shows. It starts equal to m_view and follows the
     * tree and project selections.
     */
    private View m_currentView;

    private Project m_currentProject;

    private JComboBox m_projectBox;

    private ViewTree m_viewTree;

    private LabelTable m_labelTable;

    private Label[] m_cachedLabels;

    private Vector m_listeners;

    private ErrorHandlerImpl m_handler;

    /**
     * Set while updateComponents fills and selects the combo box, so the combo's action listener
     * ignores the events fired by addItem and setSelectedItem.
     */
    private boolean m_isAdjusting = false;

    public CopyRevisionLabelComponent() {
        initialize();
    }

    /**
     * The view must be non-null, because its project is read at once.
     */
    public void setView(View view) {
        m_view = view;
        m_currentView = view;
        m_currentProject = view.getProject();
        updateComponents();
    }

    public View getView() {
        return m_view;
    }

    public void addOkEnablerListener(OkEnablerListener l) {
        m_listeners.addElement(l);
    }

    public void removeOkEnablerListener(OkEnablerListener l) {
        m_listeners.removeElement(l);
    }

    private void initialize() {
        m_handler = new ErrorHandlerImpl(this);
        m_listeners = new Vector();
        m_viewTree = new ViewTree();
        // Selecting a different view reloads the table. Clearing the selection empties the table.
        // In both cases no label is selected, so OK is disabled.
        m_viewTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                try {
                    if (m_viewTree.getSelectedView() != null) {
                        // Reselecting the view already shown does nothing, which avoids an extra
                        // server lookup.
                        if (!m_currentView.equals(m_viewTree.getSelectedView())) {
                            m_currentView = m_viewTree.getSelectedView();
                            int projID = m_currentView.getProject().getID();
                            int viewID = m_currentView.getID();
                            // Labels are always fetched through m_view, using the IDs of the
                            // project and view being browsed.
                            m_labelTable.setLabels(SDKDisplayNames.getSortedViewLabels(m_view, projID, viewID,
                                    2));
                            fireLabelChanged(null);
                        }
                    } else {
                        m_labelTable.setLabels(null);
                        fireLabelChanged(null);
                    }
                } catch (Exception exc) {
                    // Failures go to the error handler instead of escaping the Swing event thread.
                    m_handler.handleError(null, null, exc, null, null, 0, 0, 1);
                }
            }
        });

        m_projectBox = new JComboBox();
        m_projectBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!m_isAdjusting) {
                    try {
                        if (m_currentProject != null) {
                            // getSelectedProject queries the server again and matches the combo
                            // text by name, so nothing happens unless the name refers to a
                            // different project.
                            if (!m_currentProject.equals(getSelectedProject())) {

                                m_currentProject = getSelectedProject();
                                // If no project on the server matches the selected name,
                                // m_currentProject becomes null and the only effect is that OK is
                                // disabled.
                                if (getSelectedProject() != null) {
                                    View defaultView = SDKTypedResourceUtils.getRefreshedDefaultView(m_currentProject);
                                    m_viewTree.updateViewList(defaultView);
                                    int projID = m_currentProject.getID();
                                    // The project's default view becomes the current view.
                                    m_currentView = defaultView;
                                    int viewID = m_currentView.getID();
                                    m_labelTable.setLabels(SDKDisplayNames.getSortedViewLabels(m_view, projID, viewID,
                                            2));
                                }
                                fireLabelChanged(null);
                            }
                        } else {
                            // With no current project, the view tree and the table are both
                            // cleared.
                            m_viewTree.clear();
                            m_labelTable.setLabels(null);
                            fireLabelChanged(null);
                        }
                    } catch (Exception exc) {
                        m_handler.handleError(null, null, exc, null, null, 0, 0, 1);
                    }
                }
            }
        });

        JLabel projLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.COPY_REVISION_PROJECT_LABEL_ACTION));
        JLabel viewLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.COPY_REVISION_VIEW_LABEL_ACTION));
        JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.COPY_REVISION_LABELS_LABEL_ACTION));
        JScrollPane viewScrollPane = new JScrollPane(m_viewTree);

        viewScrollPane.setPreferredSize(new Dimension(50, 100));
        viewScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        UIUtil.makeSameSize(new JComponent[] { projLabel, viewLabel, label });

        Box projBox = Box.createHorizontalBox();
        projBox.add(projLabel);
        projBox.add(Box.createHorizontalStrut(6));
        projBox.add(m_projectBox);

        Box vertBox = Box.createVerticalBox();
        vertBox.add(projBox);
        vertBox.add(Box.createVerticalStrut(6));

        Box viewBox = Box.createHorizontalBox();
        Box viewLabelBox = Box.createVerticalBox();

        viewLabelBox.add(viewLabel);
        viewLabelBox.add(Box.createVerticalGlue());
        viewBox.add(viewLabelBox);
        viewBox.add(Box.createHorizontalStrut(6));
        viewBox.add(viewScrollPane);

        // Only revision labels are listed, with their type shown in a column.
        m_labelTable = new LabelTable();
        m_labelTable.setShowTypeColumn(true);
        m_labelTable.setShowViewLabels(false);
        m_labelTable.setShowRevisionLabels(true);
        m_labelTable.addMouseListener(new MouseAdapter() {
            // OK becomes enabled only if the press leaves a label selected, since fireLabelChanged
            // tests for null.
            public void mousePressed(MouseEvent e) {
                fireLabelChanged(getSelectedLabel());
            }
        });

        JScrollPane tableScroll = new JScrollPane(m_labelTable);
        tableScroll.getViewport().setBackground(m_labelTable.getBackground());
        tableScroll.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // Keeps the natural width of the scroll pane but fixes its height at 130 pixels.
        tableScroll.setPreferredSize(new Dimension(tableScroll.getPreferredSize().width, 130));

        Box lblBox = Box.createHorizontalBox();
        lblBox.add(label);
        lblBox.add(Box.createHorizontalGlue());

        Box middleBox = Box.createVerticalBox();
        middleBox.add(viewBox);
        middleBox.add(lblBox);
        middleBox.add(tableScroll);

        setLayout(new BorderLayout());
        add(vertBox, BorderLayout.NORTH);
        add(middleBox, BorderLayout.CENTER);
    }

    /**
     * Does nothing until a view is set. Everything it does runs with m_isAdjusting set, so the
     * combo listener does not react to the setup changes.
     */
    private void updateComponents() {
        if (m_view != null) {
            m_isAdjusting = true;

            m_viewTree.updateViewList(SDKTypedResourceUtils.getRefreshedDefaultView(m_currentProject));
            m_viewTree.selectView(m_view);

            Server server = m_view.getServer();
            Project[] projects = SDKTypedResourceUtils.getRefreshedProjects(server);
            for (int i = 0; i < projects.length; i++) {
                // The combo box holds project names rather than Project objects, which is why
                // getSelectedProject has to search by name.
                m_projectBox.addItem(projects[i].getName());
            }
            m_projectBox.setSelectedItem(m_currentProject.getName());
            // The first label list comes from m_view alone, which matches m_currentView at this
            // point.
            m_labelTable.setLabels(SDKDisplayNames.getSortedViewLabels(m_view, 2));
            m_isAdjusting = false;
        }

    }

    public Label getSelectedLabel() {
        return m_labelTable.getSelectedLabel();
    }

    /**
     * Builds the display text for the chosen label. It returns an empty string when no label is
     * selected. It returns just the label name when the label comes from m_view. Otherwise the
     * location is added in parentheses: for example, label "Rel1" in view "Dev" under root "Main"
     * of another project "Proj" gives "Rel1 (Proj::Main\Dev)".
     */
    public String getLabelPath() {
        if (getSelectedLabel() == null) {
            return EMPTY;
        }

        String path = getSelectedLabel().getName();

        // if this is our own view, then we don't need any additional info
        if (m_currentView.equals(m_view)) {
            return path;
        }

        path += " ("; //$NON-NLS-1$

        // do we need to show project?
        if (!m_view.getProject().equals(m_currentProject)) {
            path += (m_currentProject.getName() + "::"); //$NON-NLS-1$
        }

        // add the view name
        View curView = m_currentView.getParentView();
        String viewPath = m_currentView.getName();

        // Walks up the parent views, putting each ancestor name and a backslash in front, so the
        // root view comes first.
        while (curView != null) {
            viewPath = curView.getName() + "\\" + viewPath; //$NON-NLS-1$
            curView = curView.getParentView();
        }

        path += (viewPath + ")"); //$NON-NLS-1$

        return path;
    }

    /**
     * Each listener receives true only when sel is non-null. Callers pass null whenever the
     * table's contents change.
     */
    private void fireLabelChanged(Label sel) {
        for (int i = 0; i < m_listeners.size(); i++) {
            OkEnablerListener l = (OkEnablerListener) m_listeners.elementAt(i);
            l.setOKEnabled(sel != null);
        }
    }

    /**
     * Fetches the projects of m_view's server again on each call. It returns the first project
     * whose name equals the combo text, or null if nothing is selected or no name matches.
     */
    private Project getSelectedProject() {
        Object selectedItem = m_projectBox.getSelectedItem();

        if (selectedItem != null) {
            Project[] projects = SDKTypedResourceUtils.getRefreshedProjects(m_view.getServer());
            for (int i = 0; i < projects.length; i++) {
                if (projects[i].getName().equals(selectedItem.toString())) {
                    return projects[i];
                }
            }
        }
        return null;

    }
}
