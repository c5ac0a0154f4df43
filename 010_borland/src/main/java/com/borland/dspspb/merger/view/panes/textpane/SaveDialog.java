/*
 * Shows a modal dialog that lists modified files, each as a checkable row that starts checked, and
 * asks whether to save them. The private constructor builds the content, centers the dialog over
 * its owner and shows it. Because the dialog is modal, showDialog returns only after a button or
 * the window close has disposed it; the caller then reads getResult and getFilesToSave. Each row's
 * check state lives in a ListDataElement, not in the JList selection. One shared
 * RendererUIComponent paints every row, and the first paint installs the mouse and space-key
 * handlers that flip the check states.
 */
package com.borland.dspspb.merger.view.panes.textpane;

import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.io.AnnotatedFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class SaveDialog extends JDialog {
   /**
    * The result codes are plain values compared against resultCode; CANCEL_RESULT equals
    * resultCode's initial 0.
    */
   public static int CANCEL_RESULT = 0;
   public static int OK_RESULT = 1;
   public static int NO_RESULT = 2;

   /**
    * Client-property key put on the JList once its listeners are installed, so the renderer
    * installs them at most once per list.
    */
   private static final String LISTENER_INSTALLED = SaveDialog.class.getName();
   private static final String DIALOG_TITLE =
                ResourceHelper.getString("ui_i18n","saveModifiedFiles.TitleId","Save Modified Files");
   private static final String LABEL_TEXT =
                ResourceHelper.getString("ui_i18n","saveModifiedFiles.MessageTextId","Do you want to save changes to the modified files?");
   /**
    * Created lazily by getDefaultCellRenderer; it paints any value that is not a ListDataElement
    * and is also used to measure the focus border insets.
    */
   private ListCellRenderer defaultCellRenderer;
   /**
    * A single panel reused to paint every row; the cell renderer reconfigures it before each cell
    * is drawn.
    */
   private RendererUIComponent rendererUIComponent;

   private JList list;
   /**
    * One list row is built per entry, in array order.
    */
   private File[] files;
   private Frame owner;
   /**
    * Set by the Yes/No/Cancel handlers just before dispose; closing the window any other way
    * leaves it at 0, the CANCEL_RESULT value.
    */
   private int resultCode = 0;


   /**
    * The order of steps matters: the content must be added before setBounds, which sizes the
    * dialog from getPreferredSize, and setModal must come before show so that show blocks.
    */
   private SaveDialog(Frame owner, File[] files) {
      super(owner);
      this.owner = owner;
      this.files = files;
      setModal(true);
      getContentPane().add(createContentPane());
      setTitle(DIALOG_TITLE);
      // Requires a non-null owner, since the dialog is centered on owner.getBounds().
      setBounds();
      show();
   }

   /**
    * Returns only after the user has dismissed the dialog; the disposed instance still holds the
    * result code and the list model for the getters.
    */
   public static SaveDialog showDialog(Frame owner, File[] files) {
      return new SaveDialog(owner, files);
   }

   public int getResult() {
      return resultCode;
   }

   /**
    * Collects the files whose rows are checked, in list order, regardless of which rows are
    * highlighted. For example, with three files and only the second unchecked, it returns the
    * first and third; with all unchecked it returns an empty array.
    */
   public File[] getFilesToSave() {
      List resultList = new ArrayList();
      ListModel model = list.getModel();
      for (int i = 0; i < model.getSize(); i++) {
         Object o = model.getElementAt(i);
         if (o instanceof ListDataElement) {
            ListDataElement listElement = (ListDataElement)o;
            if (listElement.isSelected()) {
               resultList.add(listElement.getFile());
            }
         }
      }
      return (File[])resultList.toArray(new File[resultList.size()]);
   }

   /**
    * Centers the dialog on the owner at its preferred size. Example: owner x=100, width 800 and
    * dialog width 400 give x = 100 + (800 - 400)/2 = 300; a dialog wider than its owner gets a
    * negative offset and starts left of the owner.
    */
   private void setBounds() {
      // Place dialog in the center of parent
      int w = getPreferredSize().width;
      int h = getPreferredSize().height;
      Rectangle ownerBounds = owner.getBounds();
      int x = ownerBounds.x + (ownerBounds.width - w)/2;
      int y = ownerBounds.y + (ownerBounds.height - h)/2;
      setBounds(x, y, w, h);
   }

   private JComponent createContentPane() {
      JPanel contentPane = new JPanel(new BorderLayout());
      contentPane.setBorder(BorderFactory.createEmptyBorder(15, 5, 0, 5));

      contentPane.add(createLabelPane(), BorderLayout.NORTH);
      contentPane.add(createListPane(), BorderLayout.CENTER);
      contentPane.add(createButtonPane(), BorderLayout.SOUTH);

      return contentPane;
   }

   private JComponent createListPane() {
      JPanel contentPane = new JPanel(new BorderLayout());
      // Every file starts checked, so pressing Yes without changes saves them all.
      ListDataElement[] elements = new ListDataElement[files.length];
      for (int i = 0; i < elements.length; i++) {
         elements[i] = new ListDataElement(files[i], true);
      }
      list = new JList(elements);
      JScrollPane scrollPane = new JScrollPane(list);
      list.setCellRenderer(new FilesListCellRenderer());
      list.setVisibleRowCount(5);
      // Highlighting the first row gives the space-key toggle a target as soon as the list has
      // focus.
      list.setSelectedIndex(0);
      contentPane.add("Center", scrollPane);
      return contentPane;
   }

   private JComponent createLabelPane() {
      JPanel labelPane = new JPanel(new BorderLayout());
      labelPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));

      JLabel label = new JLabel(LABEL_TEXT);
      labelPane.add(label, BorderLayout.CENTER);

      return labelPane;
   }

   private JComponent createButtonPane() {
     // Lays out Yes/No/Cancel in a grid on the east side and Select All/Unselect All on the west.
     JPanel topButtonPane = new JPanel(new BorderLayout());
     topButtonPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 0));

      JPanel buttonPane = new JPanel(new GridLayout(1, 3, 5, 0));

      // Yes gets no mnemonic; it is made the root pane's default button below, so Enter triggers
      // it.
      JButton okButton = new JButton(ResourceHelper.getString("ui_i18n","saveModifiedFiles.okButtonNameId","Yes"));
      okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            resultCode = OK_RESULT;
            dispose();
         }
      });

      JButton noButton = new JButton(ResourceHelper.getString("ui_i18n","saveModifiedFiles.noButtonNameId","No"));
      // The mnemonic is the first character of the localized resource string.
      noButton.setMnemonic(ResourceHelper.getString("ui_i18n","saveModifiedFiles.noButtonMnemonicId","n").charAt(0));
      noButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            resultCode = NO_RESULT;
            dispose();
         }
      });

      JButton cancelButton = new JButton(ResourceHelper.getString("ui_i18n","saveModifiedFiles.cancelButtonNameId","Cancel"));
      cancelButton.setMnemonic(ResourceHelper.getString("ui_i18n","saveModifiedFiles.cancelButtonMnemonicId","c").charAt(0));
      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            resultCode = CANCEL_RESULT;
            dispose();
         }
      });

      buttonPane.add(okButton);
      getRootPane().setDefaultButton(okButton);
      buttonPane.add(noButton);
      buttonPane.add(cancelButton);

      JPanel buttonPaneEx = new JPanel(new GridLayout(1, 2, 5, 0));
      buttonPaneEx.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 25));

      JButton selectAll = new JButton(ResourceHelper.getString("ui_i18n","saveModifiedFiles.selectAllOptionNameId","Select All"));
      selectAll.setMnemonic(ResourceHelper.getString("ui_i18n","saveModifiedFiles.selectAllOptionMnemonicId","s").charAt(0));
      selectAll.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            ListModel model = list.getModel();
            for (int i = 0; i < model.getSize(); i++) {
               // The cast holds because createListPane fills the model only with ListDataElement
               // objects.
               ListDataElement element = (ListDataElement)model.getElementAt(i);
               element.setSelected(true);
            }
            // Changing an element's flag fires no model event, so the list must be repainted
            // explicitly to show the new check marks.
            list.revalidate();
            list.repaint();
         }
      });

      buttonPaneEx.add(selectAll);

      JButton unselectAll = new JButton(ResourceHelper.getString("ui_i18n","saveModifiedFiles.unselectAllOptionNameId","Unselect All"));
      unselectAll.setMnemonic(ResourceHelper.getString("ui_i18n","saveModifiedFiles.unselectAllOptionMnemonicId","u").charAt(0));
      unselectAll.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            ListModel model = list.getModel();
            for (int i = 0; i < model.getSize(); i++) {
               ListDataElement element = (ListDataElement)model.getElementAt(i);
               element.setSelected(false);
            }
            list.revalidate();
            list.repaint();
         }
      });
      buttonPaneEx.add(unselectAll);

      topButtonPane.add(buttonPane, BorderLayout.EAST);
      topButtonPane.add(buttonPaneEx, BorderLayout.WEST);

      return topButtonPane;
   }

   /**
    * Pairs a file with its checked flag; this flag, not the JList selection, decides which files
    * getFilesToSave returns.
    */
   public static class ListDataElement {
      private File file;
      private boolean selected = false;

      public ListDataElement(File file, boolean selected) {
         this.file = file;
         this.selected = selected;
      }
      
      public File getFile() {
    	  return this.file;
      }
      
      public void setFile(File file) {
    	  this.file = file;    	  
      }

      public boolean isSelected() {
         return selected;
      }

      public void setSelected(boolean selected) {
         this.selected = selected;
      }
   }

   /**
    * Values that are not ListDataElement fall back to the default renderer; otherwise the shared
    * panel is filled with the file's name, the row highlight, focus and check state.
    */
   private class FilesListCellRenderer implements ListCellRenderer {

      public Component getListCellRendererComponent(JList list, Object value, int index,
                                                    boolean isSelected, boolean cellHasFocus) {
         if (!(value instanceof ListDataElement)) {
            return getDefaultCellRenderer().getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
         }

         ListDataElement listElement = (ListDataElement)value;
         File file = listElement.getFile();
         // A null file is shown as an empty row.
         String text = file != null ? AnnotatedFile.getQName(file) : "";
         boolean isChecked = listElement.isSelected();

         RendererUIComponent renderer = getRendererUIComponent();
         renderer.setText(text);
         // isSelected is the JList highlight and drives the background; the checkbox reflects the
         // element's own checked flag.
         renderer.setSelected(isSelected);
         renderer.setHasFocus(cellHasFocus);
         renderer.setChecked(isChecked);
         // Listeners are installed here, on first paint, because the fixed cell height they depend
         // on comes from the renderer panel; the client-property guard matters, since a second
         // mouse listener would toggle each click twice and cancel it out.
         if (list.getClientProperty(LISTENER_INSTALLED) == null) {
            installListListeners(list);
         }
         return renderer;
      }
   }

   /**
    * Renders one row as a checkbox to the west and a label in the center. The background is preset
    * to the list selection color but only painted while the panel is opaque, which setSelected
    * turns on for highlighted rows.
    */
   private class RendererUIComponent extends JPanel {
      public RendererUIComponent() {
         super();
         setLayout(new BorderLayout());
         setBackground(UIManager.getColor("List.selectionBackground"));
         setOpaque(false);
         myInnerLabel.setOpaque(false);
         myInnerCheckBox.setOpaque(false);
         myInnerCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
         add(myInnerCheckBox, BorderLayout.WEST);
         add(myInnerLabel, BorderLayout.CENTER);
      }

      public void setText(String text) {
         myInnerLabel.setText(text);
      }

      /**
       * Only the checkbox is enabled or disabled; the panel itself is left unchanged.
       */
      public void setEnabled(boolean isEnabled) {
         myInnerCheckBox.setEnabled(isEnabled);
      }

      public void setSelected(boolean isSelected) {
         if (isSelected) {
            this.setOpaque(true);
         }
         else {
            this.setOpaque(false);
         }
         myInnerLabel.setForeground(isSelected ? UIManager.getColor("List.selectionForeground") : UIManager.getColor("List.foreground"));
         repaint();
      }

      public void setHasFocus(boolean hasFocus) {
         if (hasFocus) {
            setBorder(getFocusBorder());
         }
         else {
            setBorder(getNonFocusBorder());
         }
         repaint();
      }

      public void setChecked(boolean isChecked) {
         // Skips the checkbox update and repaint when the state already matches.
         if (isChecked == myInnerCheckBox.isSelected()) {
            return;
         }
         myInnerCheckBox.setSelected(isChecked);
         repaint();
      }

      public void setIcon(Icon icon) {
         myInnerLabel.setIcon(icon);
      }

      private Border getFocusBorder() {
         if (myInnerCellFocusBorder == null) {
            myInnerCellFocusBorder = UIManager.getBorder("List.focusCellHighlightBorder");
         }
         return myInnerCellFocusBorder;
      }

      /**
       * Builds, once, an empty border with the same insets as the focus border, so the row content
       * does not shift when focus moves between rows. If the look and feel supplies no focus
       * border, it returns null and caches nothing. The insets are measured against the default
       * renderer, which getDefaultCellRenderer always creates as a DefaultListCellRenderer.
       */
      private Border getNonFocusBorder() {
         if (myInnerCellNonFocusBorder == null) {
            Border focusBorder = getFocusBorder();
            if (focusBorder == null) {
               return null;
            }
            Insets insets = focusBorder.getBorderInsets((DefaultListCellRenderer)getDefaultCellRenderer());
            int top = 0, left = 0, bottom = 0, right = 0;
            if (insets != null) {
               top =    insets.top;
               left =   insets.left;
               bottom = insets.bottom;
               right =  insets.right;
            }
            myInnerCellNonFocusBorder = BorderFactory.createEmptyBorder(top, left, bottom, right);
         }
         return myInnerCellNonFocusBorder;
      }

      private JCheckBox myInnerCheckBox = new JCheckBox();
      private JLabel myInnerLabel = new JLabel();

      private Border myInnerCellFocusBorder;
      private Border myInnerCellNonFocusBorder;
   }

   private RendererUIComponent getRendererUIComponent() {
      if (rendererUIComponent == null) {
         rendererUIComponent = new RendererUIComponent();
      }

      return rendererUIComponent;
   }

   private ListCellRenderer getDefaultCellRenderer() {
      if (defaultCellRenderer == null) {
         defaultCellRenderer = new DefaultListCellRenderer();
      }
      return defaultCellRenderer;
   }

   private void installListListeners(JList list) {
      // Fixing the row height to the renderer's preferred height lets the mouse listener compute
      // the clicked row by simple division.
      list.setFixedCellHeight(getRendererUIComponent().getPreferredSize().height);
      list.addMouseListener(new CheckboxSelectorMouseListener());
      // WHEN_FOCUSED limits the space key to when the list itself has focus.
      list.registerKeyboardAction(new SpaceKeyActionListener(list),
                                  KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), JComponent.WHEN_FOCUSED);
      list.putClientProperty(LISTENER_INSTALLED, Boolean.TRUE);
   }

   /**
    * A left click anywhere on a row flips that row's check, not only a click on the checkbox. The
    * row is y divided by the fixed height: with height 20, a click at y=45 maps to row 2. Clicks
    * below the last row are ignored, as is every click while no fixed height is set.
    */
   private static class CheckboxSelectorMouseListener extends MouseAdapter {
      public void mouseClicked(MouseEvent e) {
         if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
         }
         if (!(e.getSource() instanceof JList)) {
            return;
         }
         JList list = (JList)e.getSource();
         int fixedHeight = list.getFixedCellHeight();
         if (fixedHeight == 0) {
            return;
         }
         int currentY = e.getY();
         int targetRow = currentY / fixedHeight;
         if (targetRow >= list.getModel().getSize()) {
            return;
         }
         Object o = list.getModel().getElementAt(targetRow);
         if (!(o instanceof ListDataElement)) {
            return;
         }
         ListDataElement listElement = (ListDataElement)o;
         listElement.setSelected(!listElement.isSelected());
         list.repaint();
      }
   }

   /**
    * Space flips the check of the highlighted row. getSelectedIndex returns the lowest selected
    * index, so when several rows are highlighted only the first is toggled; with none highlighted
    * nothing happens.
    */
   private static class SpaceKeyActionListener implements ActionListener {
      private JList myInnerList;

      public SpaceKeyActionListener(JList list) {
         myInnerList = list;
      }

      public void actionPerformed(ActionEvent e) {
         if (myInnerList == null) {
            return;
         }
         int index = myInnerList.getSelectedIndex();
         if (index < 0) {
            return;
         }
         Object o = myInnerList.getModel().getElementAt(index);
         if (!(o instanceof ListDataElement)) {
            return;
         }
         ListDataElement listElement = (ListDataElement)o;
         listElement.setSelected(!listElement.isSelected());
         myInnerList.repaint();
      }
   }
}
