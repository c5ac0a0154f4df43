package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.EOLTextArea;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.Length256Area;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

/**
 * Panel for base objects. Base objects need names and optional descriptions, which
 * this class shows along with the "Created on" and "Created by" information.
 */
public class NamePropertiesPanel extends JPanel
{
   /**
    * Compared against the trimmed name text, so a name of only whitespace counts as blank.
    */
   private static final String EMPTY = "";

   private Length256Field m_name;
   private EOLTextArea    m_description;
   /**
    * These keep the constructor arguments. Their type decides whether the getters return the
    * edited text or the original object unchanged.
    */
   private Object         m_initName, m_initDesc;
   /**
    * Cleared on the first paint, so the name field is asked for focus only once.
    */
   private boolean        m_bFirstUpdate = true;

   Box vert;
   /**
    *  An array of the labels added to this panel.
    */
   JComponent[] labels;

   /**
    * Constructor for objects with names, descriptions, created by strings and
    * created on strings.
    * @param name         The name of the base object, or null if object is not keyed.
    * @param description  The description of the base object, or null
    *                     if object is not described.
    * @param createdBy    The "created by" field.
    * @param createdOn    The "created on" field.
    */
   public NamePropertiesPanel(Object name,
      Object description, String createdBy, String createdOn)
   {
      // Both zero-size labels make the additional row take no space. The left one still joins the
      // labels array, so it adds no width to the label column.
      this(name, description, createdBy, createdOn,
         new JLabel(EMPTY){
            @Override
            public Dimension getPreferredSize()
            {
               return new Dimension(0,0);
            }
         },
         new JLabel(EMPTY) {
            @Override
            public Dimension getPreferredSize() {
               return new Dimension(0, 0);
            }
         } );
   }

   /**
    * Constructor for objects with names, descriptions, additional fields
    * and properties.
    * @param name         The name of the base object, or null if object is not keyed.
    * @param description  The description of the base object, or null
    *                     if object is not described.
    * @param left         Component for the left side of the object properties.
    * @param right        Component for the right side of the object properties.
    */
   public NamePropertiesPanel(Object name, Object description,
      String createdBy, String createdOn, JComponent left, JComponent right)
   {
      super();

      setLayout(new BorderLayout());
      m_initName = name;
      m_initDesc = description;

      // The rows are stacked in nested boxes; the outer one is "vert"
      // because the rows are boxed vertically.
      vert = Box.createVerticalBox();
      // Must run after vert exists, because each create method appends its row to vert. Rows are
      // stacked in call order: name, description, created by, created on, additional.
      createComponents(name, description, createdBy, createdOn, left, right);
      // Needs labels filled in by createComponents. An override that leaves it unset will fail
      // here.
      UIUtil.makeSameSize(labels);

      JPanel big = new JPanel();
      big.setLayout(new BorderLayout());
      // NORTH keeps the rows at their preferred height at the top rather than stretched.
      big.add(vert, BorderLayout.NORTH);

      // m_name is set by createNameComponents. Putting the caret at 0 shows the start of a long
      // name.
      m_name.setCaretPosition(0);

      Box bigBox = Box.createVerticalBox();
      bigBox.add(big);
      bigBox.add(Box.createVerticalGlue());
      // WEST plus the trailing vertical glue keeps the panel at its natural width and at the top
      // of the space it is given.
      add(bigBox, BorderLayout.WEST);
   }

   public JComponent[] getLabels(){
      return labels;
   }

   ///// Component creation and layout methods /////

   protected void createComponents(Object name,
      Object description, String createdBy, String createdOn,
      JComponent left, JComponent right ){
      JLabel nameLabel = createNameComponents(name);
      JLabel descLabel = createDescriptionComponents(description);
      JLabel byLabel = createCreatedByComponents(createdBy);
      JLabel onLabel = createCreatedOnComponents(createdOn);
      createAdditionalComponents( left, right);
      // The left component is included so the additional row lines up with the label column when
      // makeSameSize runs.
      labels = new JComponent[] {nameLabel, descLabel, byLabel, onLabel, left};
   }

   protected void createAdditionalComponents(JComponent left, JComponent right ){
      Box rightHoriz = Box.createHorizontalBox();
      rightHoriz.add(right);
      rightHoriz.add(Box.createHorizontalGlue());

      Box leftBox = Box.createHorizontalBox();
      leftBox.add(left);
      leftBox.add(rightHoriz);

      vert.add(leftBox);
      vert.add(Box.createVerticalGlue());
   }


   /**
    * Creates the GUI components for the "Created On" row.
    * @param createdOn The "created on" string.
    * @return The label on the left side of the row.
    */
   protected JLabel createCreatedOnComponents(String createdOn) {
      JLabel onLabel = ButtonFactory.createLabel(Res
         .getActionInfo(Res.NAME_PROPS_CREATED_ON_LABEL_ACTION));
      onLabel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

      JLabel on = new JLabel(createdOn);
      on.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      Box onHoriz = Box.createHorizontalBox();
      onHoriz.add(on);
      onHoriz.add(Box.createHorizontalGlue());

      Box onBox = Box.createHorizontalBox();
      onBox.add(onLabel);
      onBox.add(onHoriz);

      vert.add(onBox);
      return onLabel;
   }

   /**
    * Creates the GUI components for the "Created By" row.
    * @param createdBy The "created by" string.
    * @return The label on the left side of the row.
    */
   protected JLabel createCreatedByComponents(String createdBy) {
      JLabel byLabel = ButtonFactory.createLabel(Res
         .getActionInfo(Res.NAME_PROPS_CREATED_BY_LABEL_ACTION));
      byLabel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

      JLabel by = new JLabel(createdBy);
      by.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      Box byHoriz = Box.createHorizontalBox();
      byHoriz.add(by);
      byHoriz.add(Box.createHorizontalGlue());

      Box byBox = Box.createHorizontalBox();
      byBox.add(byLabel);
      byBox.add(byHoriz);

      vert.add(byBox);
      return byLabel;
   }

   /**
    * Creates the GUI components for the "Description" row.
    * @param description The description text.
    * @return The label on the left side of the row.
    */
   protected JLabel createDescriptionComponents(Object description) {
      JLabel descLabel = ButtonFactory.createLabel(Res
         .getActionInfo(Res.NAME_PROPS_DESCRIPTION_LABEL_ACTION));
      descLabel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      
      Box descLabelBox = Box.createVerticalBox();
      descLabelBox.add(descLabel);
      descLabelBox.add(Box.createVerticalGlue());
      
      // Only a String makes the area editable. Any other value, null included, gives an empty
      // disabled area, and getSTDescription then returns that original value.
      if( description instanceof String ) {
         m_description = createDescriptionArea((String)description);
         m_description.setEditable(true);
      }
      else {
         m_description = createDescriptionArea(null);
         m_description.setEnabled(false);
         m_description.setEditable(false);
      }

      m_description.setLineWrap(true);
      m_description.setWrapStyleWord(true);
      // Matches the label font, so the text uses the same font as the label.
      m_description.setFont(descLabel.getFont());

      JScrollPane descPane = new JScrollPane(m_description);
      descPane.setBorder(BorderFactory.createCompoundBorder(
         BorderFactory.createEmptyBorder(6, 6, 6, 6),
         BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
      // The preferred size is set on the scroll pane, so long descriptions scroll inside 300x100
      // instead of growing the dialog.
      descPane.setPreferredSize(new Dimension(300, 100));

      descLabel.setLabelFor(m_description);

      Box descBox = Box.createHorizontalBox();
      descBox.add(descLabelBox);
      descBox.add(descPane);
      
      vert.add(descBox);
      return descLabel;
   }

   /**
    * Creates the GUI components for the "Name" row.
    * @param name The text of the name field.
    * @return The label on the left side of the row.
    */
   protected JLabel createNameComponents(Object name) {
      JLabel nameLabel = ButtonFactory.createLabel(Res
         .getActionInfo(Res.NAME_PROPS_NAME_LABEL_ACTION));
      nameLabel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      // Same rule as the description: a non-String name gives an empty, disabled field that is
      // never read back.
      if( name instanceof String ) {
         m_name = new Length256Field((String)name);
         m_name.setEditable(true);
      }
      else {
         m_name = new Length256Field();
         m_name.setEnabled(false);
         m_name.setEditable(false);
      }

      JPanel namePanel = new JPanel();
      namePanel.setLayout(new BorderLayout());
      namePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      namePanel.add(m_name);

      m_name.setFont(nameLabel.getFont());
      nameLabel.setLabelFor(m_name);

      Box nameBox = Box.createHorizontalBox();
      nameBox.add(nameLabel);
      nameBox.add(namePanel);

      vert.add(nameBox);
      return nameLabel;
   }

   /**
    * Protected method to create the editor for the description panel.
    * Subclasses may override this method to return an alternate description
    * editor.
    * @param description The initial text to place in the control.
    */
   protected EOLTextArea createDescriptionArea(String description)
   {
      // The default case
      return (description!=null)
         ? new Length256Area(description)
         : new Length256Area();
   }

   ///// Utility methods /////

   /**
    * Request focus to the name component when the first paint event comes in.
    */
   @Override
   public void paint(Graphics g)
   {
      // Focus is requested on paint because the field must be showing for the request to take
      // effect.
      if( m_bFirstUpdate )
      {
         m_bFirstUpdate = false;
         m_name.requestFocus();
      }
      super.paint(g);
   }

   /**
    * Enable or disable the children of this panel.
    * @param enabled If true, enables the children of this panel.
    */
   public void enableChildren(boolean enabled)
   {
      m_name.setEnabled(enabled);
      m_description.setEnabled(enabled);
   }

   ///// Accessors /////

   public Object getSTName()
   {
      // The field text is returned only when the initial name was a String. Otherwise the original
      // object comes back, even after setName changed the field.
      if( m_initName instanceof String )
      {
         // A name of only whitespace is returned as empty
         String res = m_name.getText();
         
         // "   " comes back as "", but other text is returned untrimmed, so " a " stays " a ".
         if ( res.trim().equals(EMPTY))
         {
        	 return res.trim(); 
         }
         
         return res;
      }
      else
         return m_initName;
   }

   public Object getSTDescription()
   {
      if( m_initDesc instanceof String )
         return m_description.getText();
      else
         return m_initDesc;
   }

   /**
    * This overrides Component.setName but sets the field text instead, so getName() is not
    * affected.
    */
   @Override
   public void setName( String text )
   {
      m_name.setText(text);
   }

   public void setDescription( String text )
   {
      m_description.setText(text);
   }

   public void requestNameFocus()
   {
      m_name.requestFocus();
   }

   /**
    * Verifies that a name has been entered for this project.
    * @return <code>true</code> if the name is not blank, <code>false</code> otherwise.
    */
   public boolean verifyProjectName() {
      // A non-String name always passes. Whitespace-only text fails, because getSTName returns it
      // as "".
      if(getSTName() instanceof String) {
         String name = (String)getSTName();
         if( name.equals(EMPTY) ) {
            JOptionPane.showMessageDialog(UIUtil.findOptionParent(this),
               Res.getString(Res.ENTER_PROJECT_NAME_WARNING_MSG), AppName
               .getAppName(), JOptionPane.WARNING_MESSAGE);
            return false;
         }
      }
      return true;
   }
}
