/*
 * Shows a two-list picker in which items move between an "available" list and a "chosen" list,
 * backed by an IListPickerModel that owns the actual sets. Double-clicks, the Add/Remove buttons,
 * the advanced checkbox and drag-and-drop onto the chosen list all change the model first and then
 * call fireModelChanged, which reloads both JLists from getUnused and getSelected. setModel
 * discards and rebuilds the whole panel, so listeners and key managers that captured the old model
 * are replaced. FieldList makes the chosen list both the drag source and the drop target, and also
 * scrolls it automatically when the pointer nears a viewport edge.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.IListPickerModel;
import com.borland.cylavan.gui.model.StringView;
import com.borland.cylavan.gui.model.TransferableObject;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.KeySelectionManager;
import com.caltalix.cylavan.gui.utility.StAutoScroll;
import com.caltalix.cylavan.gui.utility.StDrag;
import com.caltalix.cylavan.gui.utility.StDragSource;
import com.caltalix.cylavan.gui.utility.StDrop;
import com.caltalix.cylavan.gui.utility.StDropTarget;
import com.caltalix.cylavan.gui.utility.StList;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class ListPickerComponent extends JPanel
{

        private static final String EMPTY_SPACE = " ";
        private static final String ADD_ACTION       = "Add";
        private static final String REMOVE_ACTION    = "Remove";
        // Size of the area in the viewport where autoscrolling starts.  'Right' means on the right, etc.
        private static final Insets scrollInsets  = new Insets(10, 10, 10, 10);

        private StList        m_selectFromList;
        private FieldList     m_selectedList;
        private JLabel        m_all;
        private JLabel        m_selected;
        private JLabel        m_warningLbl;
        private JButton       m_addButton;
        private JButton       m_removeButton;
        private JCheckBox     m_advanced;
        private StDropTarget  m_dropTarget;
        private StDragSource  m_dragSource;
        private IListPickerModel  m_model;

        /**
         * Read by DisplayNameRenderer each time a cell is painted, so a view set after
         * construction applies from the next repaint on.
         */
        private StringView          m_renderer = null;

    public ListPickerComponent()
    {
        this.setLayout (new BorderLayout() );

        // Builds the panel once with no model; every listener checks m_model for null, so the
        // empty picker ignores user actions until a model is set.
        setModel(null);
    }

    public IListPickerModel getModel()
    {
        return m_model;
    }

    public void setModel(IListPickerModel model)
    {
                m_model = model;
                // Rebuilding is needed because the KeySelectionManagers and the advanced checkbox
                // are created from the model present at build time.
                removeAll();
                add (createMainPanel() );
                fireModelChanged();
    }

        private JPanel createMainPanel()
        {
                JPanel panel = new JPanel();
                panel.setLayout (new BorderLayout() );

                m_selectFromList = new StList() {
                    // Returning false leaves Tab and Shift-Tab as focus traversal keys instead of
                    // letting the list consume them.
                    public boolean isManagingFocus() { return false; }
                };
                m_selectFromList.addMouseListener( new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        if (UIUtil.isDoubleClick(e) && m_model != null) {
                            // Maps the click point to a row; -1 means no row was found, and that
                            // case is ignored.
                            int row = m_selectFromList.locationToIndex(e.getPoint());
                            if (row != -1) {
                                Object element = m_selectFromList.getModel().getElementAt(row);
                                // The element is read before the refresh, because fireModelChanged
                                // replaces the list data and the row would then refer to different
                                // contents.
                                m_model.addToSelection(element);
                                fireModelChanged();
                            }
                        }
                    }
                } );
                // The final flag differs between the two lists (false here, true for the chosen
                // list), so each manager knows which side it acts on.
                m_selectFromList.addKeyListener(new KeySelectionManager(m_selectFromList, m_model, false));

                m_selectedList = new FieldList() {
                        public boolean isManagingFocus() { return false; }
                };
                m_selectedList.addMouseListener( new MouseAdapter() {
                        public void mouseClicked(MouseEvent e) {
                                if (UIUtil.isDoubleClick(e) && m_model != null) {
                                        int row = m_selectedList.locationToIndex(e.getPoint());
                                        if (row != -1) {
                                            Object element = m_selectedList.getModel().getElementAt(row);
                                            m_model.removeFromSelection(element);
                                            fireModelChanged();
                                        }
                                }
                        }
                } );
                m_selectedList.addKeyListener(new KeySelectionManager(m_selectedList, m_model, true));

                // Both lists allow selecting several items at once
                m_selectedList.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            m_selectedList.setCellRenderer(new DisplayNameRenderer ());
            m_selectFromList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            m_selectFromList.setCellRenderer(new DisplayNameRenderer ());
            m_dropTarget = new StDropTarget (m_selectedList);


                  // The selected list is both drag source and drop target, so its items can be reordered
                  m_dragSource = new StDragSource( m_selectedList, DnDConstants.ACTION_COPY_OR_MOVE);

            Box box = Box.createHorizontalBox();
            box.add(Box.createHorizontalStrut(6));
                // Must run before createChosenListPanel, because that method sizes its spacer from
                // the m_advanced field set here.
                box.add (createAvailableListPanel(m_selectFromList, m_all = ButtonFactory.createLabel(Res.getActionInfo (Res.EXPORT_AVAILABLE_FIELDS_LABEL_ACTION) ) ) );
                m_all.setLabelFor( m_selectFromList);
            box.add (Box.createHorizontalStrut(6));
            box.add (createMiddleButtonPanel());
            box.add (Box.createHorizontalStrut(6));
                box.add (createChosenListPanel(m_selectedList, m_selected = ButtonFactory.createLabel(Res.getActionInfo (Res.EXPORT_SHOW_THESE_FIELDS_LABEL_ACTION) ) ) );
                m_selected.setLabelFor( m_selectedList );
            box.add (Box.createHorizontalStrut(6));

            panel.add(box, BorderLayout.CENTER);
                        m_warningLbl = new JLabel();
                        // Hidden until setWarningMsg receives non-empty text.
                        m_warningLbl.setVisible(false);
            panel.add(m_warningLbl, BorderLayout.SOUTH);



                        // Keep only the KeySelectionManager key listeners on both lists
            KeyListener kls[] = m_selectedList.getKeyListeners();
                for( KeyListener kl : kls)
                {
                    // Compares exact class names, so listeners of any other class, including
                    // subclasses of KeySelectionManager, are removed as well.
                    if( !kl.getClass().getName().equals( KeySelectionManager.class.getName()))
                        m_selectedList.removeKeyListener(kl);
                }

            kls = m_selectFromList.getKeyListeners();
                for( KeyListener kl : kls)
                {
                    if( !kl.getClass().getName().equals( KeySelectionManager.class.getName()))
                        m_selectFromList.removeKeyListener(kl);
                }

                return panel;
        }

    private JPanel createMiddleButtonPanel() {
        JPanel ret = new JPanel();
        ret.setLayout(new BorderLayout());
        m_addButton = ButtonFactory.createButton(Res.getActionInfo (Res.EXPORT_DIALOG_ADD_BUTTON_ACTION), null);
        m_addButton.addActionListener(new AddAction());
        m_removeButton = ButtonFactory.createButton(Res.getActionInfo (Res.EXPORT_DIALOG_REMOVE_BUTTON_ACTION), null);
        m_removeButton.addActionListener(new RemoveAction());
        // Gives both buttons the same size, so the column stays aligned whatever the label lengths
        // are.
        UIUtil.makeSameSize(new JComponent[]{m_addButton, m_removeButton});

        Box box = Box.createVerticalBox();
        // The glue above and below centres the two buttons vertically beside the lists.
        box.add(Box.createVerticalGlue());
        box.add (m_addButton);
        box.add (Box.createVerticalStrut(18));
        box.add (m_removeButton);
        box.add(Box.createVerticalGlue());
        ret.add(box, BorderLayout.CENTER);
        return ret;
    }

    private JPanel createAvailableListPanel(Component list, JLabel label) {
        JPanel ret = new JPanel();
        ret.setLayout(new BorderLayout());

        label.setBorder(BorderFactory.createEmptyBorder(0, 6, 6, 6));
        ret.add(label, BorderLayout.NORTH);

        JScrollPane pane = new JScrollPane (list);
        pane.setPreferredSize(new Dimension(200,200));
        pane.setMinimumSize(new Dimension(50, 200));
        // Paints the empty viewport area below the last row in the list's own background colour.
        pane.getViewport().setBackground(list.getBackground());
        ret.add(pane, BorderLayout.CENTER);

        // Reset on every rebuild, so a model without advanced support leaves no stale checkbox
        // from an earlier model.
        m_advanced = null;
        if (m_model != null && m_model.supportsAdvanced()) {
            m_advanced = ButtonFactory.createCheckBox(Res.getActionInfo (Res.EXPORT_DIALOG_ADVANCED_FIELDS_CHECKBOX_ACTION),
                    null);
            m_advanced.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ev) {
                        if (m_model != null) {
                            // The model decides which items are advanced; the refresh then reloads
                            // the available list with or without them.
                            m_model.setShowAdvanced(m_advanced.isSelected());
                            fireModelChanged();
                        }
                    }
                });
            ret.add(m_advanced, BorderLayout.SOUTH);
        }
        return ret;
    }

    public void setWarningMsg(String msg)
    {
                // Null and empty text are treated alike: the label is hidden and cleared.
                if(msg == null || msg.length() == 0)
                {
                        m_warningLbl.setVisible(false);
                        m_warningLbl.setText("");
                }
                else
                {
                        m_warningLbl.setVisible(true);
                        m_warningLbl.setText(msg);
                }
    }

    private JPanel createChosenListPanel(Component list, JLabel label) {
        JPanel ret = new JPanel();
        ret.setLayout(new BorderLayout());

        label.setBorder(BorderFactory.createEmptyBorder(0, 6, 6, 6));
        ret.add(label, BorderLayout.NORTH);

        JScrollPane pane = new JScrollPane (list);
        pane.setPreferredSize(new Dimension(200,200));
        pane.setMinimumSize(new Dimension(50, 200));
        pane.getViewport().setBackground(list.getBackground());
        ret.add(pane, BorderLayout.CENTER);

        // Takes the SOUTH slot so the chosen list is laid out like the available list; when the
        // advanced checkbox exists, the spacer is given its size so both scroll panes end at the
        // same height.
        JLabel spacer = new JLabel(EMPTY_SPACE);
        if (m_advanced != null) {
            UIUtil.makeSameSize(new JComponent[] {m_advanced,spacer});
        }
        ret.add(spacer, BorderLayout.SOUTH);

        return ret;
    }

    /**
     * Does nothing without a model, so both lists keep whatever data they last showed.
     */
    public void fireModelChanged()
    {
                if (m_model != null) {
                	m_selectFromList.setListData(m_model.getUnused());
                    m_selectedList.setListData(m_model.getSelected());

                }
    }

    private class AddAction extends AbstractAction {
        public AddAction() { super (ADD_ACTION); }
        public void actionPerformed(ActionEvent e) {
            if (m_model != null) {
                    synchronized (m_selectFromList) {
                        synchronized (m_selectedList) {
                            // All indices are resolved to elements from the current list model
                            // before the refresh, so they stay valid throughout the loop; with no
                            // rows selected, only the refresh runs.
                            int[] rows = m_selectFromList.getSelectedIndices();
                                    ListModel model = m_selectFromList.getModel();
                            for (int i=0; i<rows.length; i++) {
                                Object element = model.getElementAt(rows[i]);
                                m_model.addToSelection(element);
                            }
                            fireModelChanged();
                        }
                    }
            }
        }
    }

    private class RemoveAction extends AbstractAction {
        public RemoveAction() { super (REMOVE_ACTION); }
        public void actionPerformed(ActionEvent e) {
            if (m_model != null) {
                    synchronized (m_selectFromList) {
                        synchronized (m_selectedList) {
                            // Same pattern as AddAction on the chosen list: each selected element
                            // is removed from the model, then one refresh rebuilds both lists.
                            int[] rows = m_selectedList.getSelectedIndices();
                            ListModel model = m_selectedList.getModel();
                            for (int i=0; i<rows.length; i++) {
                                Object element = model.getElementAt(rows[i]);
                                m_model.removeFromSelection(element);
                            }
                            fireModelChanged();
                        }
                    }
            }
        }
    }

        public void setAllText (ActionInfo info) {
        ButtonFactory.configureLabel(m_all, info);
    }

    public void setSelectedText (ActionInfo info) {
        ButtonFactory.configureLabel(m_selected, info);
    }

    /**
     * The new text can change the button's preferred width, so the sizes are equalised again.
     */
    public void setAddText (ActionInfo info) {
        ButtonFactory.configureButton(m_addButton, info);
        UIUtil.makeSameSize(new JComponent[]{m_addButton, m_removeButton});
    }

    public void setRemoveText (ActionInfo info) {
        ButtonFactory.configureButton(m_removeButton, info);
        UIUtil.makeSameSize(new JComponent[]{m_addButton, m_removeButton});
    }

     public void setStringView( StringView sv )
    {
        m_renderer = sv;
    }

     public StringView getStringView()
     {
         return m_renderer;
     }

      private class DisplayNameRenderer extends DefaultListCellRenderer {
          public DisplayNameRenderer() {}

          public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    // Uses the StringView when one is set and falls back to toString otherwise; a
                    // null result is shown as an empty cell.
                    String display = null;
                    if( m_renderer != null )
                            display = m_renderer.getText(value);
                    else
                        display = value.toString();

                    setText(display != null ? display : "");
                    return this;
          }
      }

      /**
       * The chosen-fields list that is also a drag source, a drop target and an autoscroll target;
       * the fields below hold the dragged item between getDragObject and the drop outcome.
       */
      private class FieldList extends StList implements StDrop, StDrag, StAutoScroll {
          private Object moving = null;
          private int selectedIndex = -1;

          public FieldList() {
          }

          /** StDrop interface */
          public boolean canAcceptDrop(Point pt, TransferableObject transfer, int action) {
              Object src = transfer.getSource();
              if (m_model == null || src == null)
                  return false;
              Object[] selected = m_model.getSelected();
              for (int i=0; i<selected.length; i++) {
                  if (src == selected[i])
                      return true;
              }
              Object[] unused = m_model.getUnused();
              for (int i=0; i<unused.length; i++) {
                  if (src == unused[i])
                      return true;
              }
              return false;
          }

          public boolean completeDrop(TransferableObject to, Point pt, int action) {
              if (m_model == null)
                  return false;
              Object source = to.getSource();
              // Dropping on a row moves the source to that row's position; for example, with three
              // selected items, a drop on row 1 calls moveSelection(source, 1) and then selects
              // row 1.
              int index = locationToIndex(pt);
              if (index != -1) {
                  m_model.moveSelection(source, index);
                  fireModelChanged();
                  m_selectedList.setSelectionInterval(index, index);
                  return true;
              }
              // When no row is found, the length is read before the move and passed as the target
              // position, which places the item after the current last entry.
              int len = m_model.getSelected().length;
              m_model.moveSelection( source, len);
              fireModelChanged();
              m_selectedList.setSelectionInterval(len-1, len-1);
              return true;
          }

          /** StDrag interface */
          public TransferableObject getDragObject(int action) {
              // Only the single lead selected value is dragged, even when several rows are
              // selected.
              moving = getSelectedValue();
              selectedIndex = getSelectedIndex();
              return new TransferableObject(moving);
          }

          public void successfulDrop(int type) {
              if (moving != null) {
                  // Re-selects the dragged value after the drop and scrolls it into view, because
                  // the refresh in completeDrop replaced the list data.
                  setSelectedValue(moving, true);
                  moving  = null;
                  selectedIndex = -1;
              }
          }

          public void failedDrop() {
              moving  = null;
              selectedIndex = -1;
          }

          /** StAutoScroll interface */
          public Insets getAutoscrollInsets() {
              // Each inset is the distance from a component edge to the visible rectangle plus the
              // 10-pixel band; for example, a list 500 high showing y 100 to 300 gives top 110 and
              // bottom 500-100-200+10 = 210.
              Rectangle r = getVisibleRect();
              Dimension size = getSize();
              Insets i = new Insets(r.y + scrollInsets.top, r.x + scrollInsets.left, size.height - r.y - r.height + scrollInsets.bottom, size.width - r.x - r.width  + scrollInsets.right);
              return i;
          }

          public void autoscroll(Point location) {
              // Looks up the enclosing scroll pane at call time, so nothing scrolls when the list
              // has no such ancestor.
              JScrollPane scroller = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
              if (scroller != null) {
                  JScrollBar hBar = scroller.getHorizontalScrollBar();
                  JScrollBar vBar = scroller.getVerticalScrollBar();
                  Rectangle r = getVisibleRect();
                  // Each check steps its scrollbar by one unit when the pointer is within 10
                  // pixels of that edge; for example, with the visible rectangle starting at y =
                  // 100, a pointer at y = 105 scrolls up one unit.
                  if (location.x <= r.x + scrollInsets.left)
                      hBar.setValue(hBar.getValue() - hBar.getUnitIncrement(-1));
                  if (location.y <= r.y + scrollInsets.top)
                      vBar.setValue(vBar.getValue() - vBar.getUnitIncrement(-1));
                  if (location.x >= r.x + r.width - scrollInsets.right)
                      hBar.setValue(hBar.getValue() + hBar.getUnitIncrement(1));
                  if (location.y >= r.y + r.height - scrollInsets.bottom)
                      vBar.setValue(vBar.getValue() + vBar.getUnitIncrement(1));
              }
          }
      }
}
