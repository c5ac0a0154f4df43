/*
 * Swing panel that edits a sprint's name, description, start and finish dates and single target
 * release. createPanel copies the sprint's current values into the initial* fields and then builds
 * the widgets from them. updateSprint compares the widgets against that copy and, when asked,
 * writes changed values back to the sprint. The two date buttons behave differently from the other
 * widgets: their listeners write a picked date to the sprint at once, and their text is the only
 * marker of an unset date. verifyValues is the only place that rejects an unset date, so it is
 * meant to run before updateSprint.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.ViewPropertyEditorModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.inet.jortho.SpellChecker;
import com.caltalix.cylavan.gui.utility.DateChooser;
import com.caltalix.cylavan.gui.utility.Length256Area;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.cylavan.Sprint;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

/************************************************************************************************
 * This panel shows the name, description, sprint start date, 
 * sprint finish date, and target releases of a Sprint.
 ************************************************************************************************
 */

public class SprintPanel extends JPanel implements ItemListener
{
	private final static String EMPTY_SPACE = " "; //$NON-NLS-1$
	private final static String EMPTY       = "";  //$NON-NLS-1$

    /**
     * The sprint that the date-button listeners and updateSprint write to; setInternalItem and
     * setNewItem replace it.
     */
    private Sprint      sprint;
    /**
     * Candidate views for the target release combo; updateSprint searches this array by ID to turn
     * the combo's selected value back into a View.
     */
    private View[]      views;
    
    private Length256Field          nameField;
    private Length256Area           descriptionField;
    private DateChooser             sprintStartChooser;
    private DateChooser             sprintFinishChooser;
    private JButton                 sprintStartButton;
    private JButton                 sprintFinishButton;
    ComboPropertyEditor             targetReleasesComboEditor;   

    /**
     * Copy of the values taken by createPanel; updateSprint treats a field as changed only when
     * its widget differs from this copy.
     */
    private String                  initialName;
    private String                  initialDescription;
    private Date                    initialStartDate;
    private Date                    initialFinishDate;
    /**
     * ID of the sprint's first target release, or -1 when it has none; only the first of several
     * releases is shown and compared.
     */
    private int                     initialTargetReleaseValue;
    private boolean                 firstUpdate = true;

    private ErrorHandlerImpl        errorHandler;
    
    /**
     * Builds the whole panel at once, so spr must be non-null, and views is assigned before
     * createPanel because the release combo reads it.
     */
    public SprintPanel(Sprint spr, View[] views)
    {
        this.errorHandler = new ErrorHandlerImpl(this);
        this.views = views;
        this.sprint = spr;
        createPanel(sprint);
    }
    
    /**
     * Swaps the sprint that later edits go to without rebuilding the widgets or retaking the copy,
     * so updateSprint still compares against the earlier values. The cast throws
     * ClassCastException for any ViewMember that is not a Sprint.
     */
    public void setInternalItem(ViewMember item)
    {
        this.sprint = (Sprint) item;
    }
    
    /**
     * Reads the sprint's values first and builds each widget from them, so every widget starts
     * equal to the copy and updateSprint reports no change until the user edits something. The
     * rows sit in a vertical box placed at BorderLayout.NORTH, so extra height stays below them.
     */
    public void createPanel(Sprint spr)
    {
        this.setLayout(new BorderLayout()); 
        
        spr.getType().getProperties();

        initialName = spr.getName();
        initialDescription = spr.getDescription();
        initialStartDate = spr.getStartDate();
        initialFinishDate = spr.getEndDate();
        // Example: releases [R7, R9] give R7's ID, while null or an empty array gives -1.
        initialTargetReleaseValue = (spr.getTargetReleases() == null || spr.getTargetReleases().length == 0) ? -1 : spr.getTargetReleases()[0].getID();

        JLabel nameLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.FILE_NAME_LABEL_ACTION));
        
        nameField = new Length256Field(initialName);
        nameField.setEditable(true);
        nameField.setFont(nameLabel.getFont());
        
        nameLabel.setLabelFor(nameField);
        
        Box nameBox = Box.createHorizontalBox();
        nameBox.add(nameLabel);
        nameBox.add(Box.createHorizontalStrut(6));
        nameBox.add(nameField);
        
        JLabel descriptionFieldLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.FILE_DESCRIPTION_LABEL_ACTION));
        
        descriptionField = new Length256Area(initialDescription);
        descriptionField.setEditable(true);
        descriptionField.setLineWrap(true);
        descriptionField.setWrapStyleWord(true);
        descriptionField.setFont(descriptionFieldLabel.getFont());

        // Spell checking is attached only when a dictionary is already loaded; otherwise the area
        // works without it.
        if (SpellChecker.isDictionaryLoaded())
        {
        	SpellChecker.register(descriptionField);
        }

        JScrollPane descriptionPane = new JScrollPane(descriptionField);
        descriptionPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        descriptionPane.setPreferredSize(new Dimension(500, 100));
        
        descriptionFieldLabel.setLabelFor(descriptionField);
        
        Box descriptionBox = Box.createHorizontalBox();
        descriptionBox.add(descriptionFieldLabel);
        descriptionBox.add(Box.createHorizontalGlue());
        
        JLabel startLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_TIME_START_LABEL_ACTION));

        sprintStartChooser = new DateChooser();

        // When the date is unset the chooser keeps the time it was created with, and the button
        // text set below is what marks the date as unset.
        if (!initialStartDate.equals(Date.VALUE_NOT_SET))
        {
           sprintStartChooser.setTime(initialStartDate.toDateTime().toJavaDate());
        }
        
        sprintStartButton = createSprintDateButton(sprintStartChooser, initialStartDate);
        startLabel.setLabelFor(sprintStartButton);
                
        sprintStartButton.addActionListener(new ActionListener()
           {
              public void actionPerformed(ActionEvent e)
              {
                 // A confirmed pick is written to the sprint straight away, so it takes effect
                 // even if updateSprint is later called with false; cancelling leaves both the
                 // button and the sprint untouched.
                 boolean ok = sprintStartChooser.showDialog(SprintPanel.this, Res.getString(Res.SELECT_DATE_DIALOG_TITLE));
                  
                 if (ok)
                 {
                    // The chooser's selection is reduced to milliseconds, wrapped in a DateTime
                    // and cut down to a Date before it is shown and stored.
                    Date date = new DateTime(sprintStartChooser.getSelectedDate().getTime().getTime()).toDate();
                    sprintStartButton.setText(SDKDisplayNames.getShortDateDisplay(date));
                    sprint.setStartDate(date);
                 }
              }
           });
        
        JLabel finishLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_TIME_FINISH_LABEL_ACTION));

        sprintFinishChooser = new DateChooser(true);
                    
        if (!initialFinishDate.equals(Date.VALUE_NOT_SET))
        {
            sprintFinishChooser.setTime(initialFinishDate.toDateTime().toJavaDate());
        }
        
        sprintFinishButton = createSprintDateButton(sprintFinishChooser, initialFinishDate);
        finishLabel.setLabelFor(sprintFinishButton);
        
        sprintFinishButton.addActionListener(new ActionListener()
           {
              public void actionPerformed(ActionEvent e)
              {
                 // Mirrors the start button: a confirmed pick updates the text and calls
                 // setEndDate at once.
                 boolean ok = sprintFinishChooser.showDialog(SprintPanel.this, Res.getString(Res.SELECT_DATE_DIALOG_TITLE));
                  
                 if (ok)
                 {
                    Date date = new DateTime(sprintFinishChooser.getSelectedDate().getTime().getTime()).toDate();
                    sprintFinishButton.setText(SDKDisplayNames.getShortDateDisplay(date));
                    sprint.setEndDate(date);
                 }
              }
           });
           
        
        Box timeBox = Box.createHorizontalBox();

        timeBox.add(startLabel);
        timeBox.add(Box.createHorizontalStrut(6));
        timeBox.add(sprintStartButton);
        timeBox.add(Box.createHorizontalStrut(12));
        timeBox.add(finishLabel);
        timeBox.add(Box.createHorizontalStrut(6));
        timeBox.add(sprintFinishButton);
        timeBox.add(Box.createHorizontalStrut(12));
        
        JLabel rlsLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TARGET_RELEASES_LABEL_ACTION));
        targetReleasesComboEditor = new ComboPropertyEditor(new ViewPropertyEditorModel(spr.getServer(), views, initialTargetReleaseValue));
        rlsLabel.setLabelFor(targetReleasesComboEditor);

        Box rlsBox = Box.createHorizontalBox();
        rlsBox.add(rlsLabel);
        rlsBox.add(Box.createHorizontalStrut(6));
        rlsBox.add(Box.createHorizontalGlue());
        rlsBox.add(targetReleasesComboEditor);
        
        Box vert = Box.createVerticalBox();

        vert.add(nameBox);
        vert.add(Box.createVerticalStrut(12));
        vert.add(descriptionBox);
        vert.add(descriptionPane);
        vert.add(Box.createVerticalStrut(12));
        vert.add(timeBox);
        vert.add(Box.createVerticalStrut(12));
        vert.add(rlsBox);
        
        this.add(vert, BorderLayout.NORTH);
    }
    
    /**
     * Labels the button with the dialog title when dateValue is the VALUE_NOT_SET instance, and
     * with the short display of the date otherwise. verifyValues depends on exactly this title
     * text to detect an unset date. The chooser argument is not read.
     */
    private JButton createSprintDateButton(DateChooser dateChooser, Date dateValue)
    {
    	JButton button = null;
    	
        if (dateValue == Date.VALUE_NOT_SET)
        {
            button = new JButton(Res.getString(Res.SELECT_DATE_DIALOG_TITLE));
        }
        else
        {
            button = new JButton(SDKDisplayNames.getShortDateDisplay(dateValue));
        }
        
        return button;
    }
    
    /**
     * removeAll comes first so the rebuilt rows replace the old ones instead of being added
     * beneath them; createPanel also retakes the copy for the new sprint.
     */
    public void setNewItem(Sprint sprint)
    {
        this.removeAll();
        this.sprint = sprint;
        createPanel(sprint);
    }

    /**
     * Present only to satisfy ItemListener; it does nothing.
     */
    public void itemStateChanged(ItemEvent ie)
    {
        
    } 
    
    /**
     * Checks run in a fixed order and stop at the first failure, which shows its message through
     * the error handler, moves focus to the offending widget and returns false. Example: a name of
     * three spaces trims to empty and fails before any date is looked at. After the name, the
     * checks require that both dates are set, that the finish is not before today, and that the
     * start is not after the finish.
     */
    public boolean verifyValues()
    {
       //Verify Name
       String txt = nameField.getText().trim();
       
       if (txt.equals(EMPTY))
       {
          String remark = Res.getString(Res.SPRINT_PANEL_NAME_EMPTY_ERROR);
          this.errorHandler.handleMessage(null, remark, null, 0, 0, 0);
          this.nameField.requestFocus();
          return false;
       }

       // An unset start date is recognised only by the button text, so this text must match
       // what createSprintDateButton shows for an unset date.
       if (this.sprintStartButton.getText().equals(Res.getString(Res.SELECT_DATE_DIALOG_TITLE)))
       {
          String remark = Res.getString(Res.SPRINT_PANEL_START_DATE_NOT_SET_ERROR);
          this.errorHandler.handleMessage(null, remark, null, 0, 0, 0);
          this.sprintStartButton.requestFocus();
          return false;
       }

       if (this.sprintFinishButton.getText().equals(Res.getString(Res.SELECT_DATE_DIALOG_TITLE)))
       {
           String remark = Res.getString(Res.SPRINT_PANEL_END_DATE_NOT_SET_ERROR);
           this.errorHandler.handleMessage(null, remark, null, 0, 0, 0);
           this.sprintFinishButton.requestFocus();
           return false;
       }

       Date sprintFinishDate = new DateTime(this.sprintFinishChooser.getSelectedDate().getTime()).toDate();
       if (sprintFinishDate.isBefore(new Date()))
       {
           String remark = Res.getString(Res.SPRINT_PANEL_END_DATE_BEFORE_TODAY_ERROR);
           this.errorHandler.handleMessage(null, remark, null, 0, 0, 0);
           this.sprintFinishButton.requestFocus();
           return false;
       }
       
       Date sprintStartDate = new DateTime(this.sprintStartChooser.getSelectedDate().getTime()).toDate();
       if (sprintStartDate.isAfter(sprintFinishDate))
       {
           String remark = Res.getString(Res.SPRINT_PANEL_START_DATE_AFTER_END_DATE_ERROR);
           this.errorHandler.handleMessage(null, remark, null, 0, 0, 0);
           this.sprintStartButton.requestFocus();
           return false;
       }

       return true;
    } 
    
    /**
     * Returns true when any widget differs from the copy. With change true it also writes each
     * differing value to the sprint; with false it only reports. The name and description are
     * compared untrimmed, so added trailing spaces count as a change.
     */
    public boolean updateSprint(boolean change)
    {
        boolean updateErrorRemarks = false;

        this.sprint.getType().getProperties();

        if (!this.nameField.getText().equals(this.initialName))
        {
            updateErrorRemarks = true;

            if (change)
            {
                this.sprint.setName(this.nameField.getText());
            }
        }

        if (!this.descriptionField.getText().equals(this.initialDescription))
        {
            updateErrorRemarks = true;

            if (change)
            {
               this.sprint.setDescription(this.descriptionField.getText());
            }
        }

        Date selectedSprintStartDate = new DateTime(this.sprintStartChooser.getSelectedDate().getTime()).toDate();

        // A date that was unset when the copy was taken is never reported or written here, even if
        // the user picked one; such a pick reaches the sprint only through the button listener.
        if (!this.initialStartDate.isEqualTo(Date.VALUE_NOT_SET) &&
             !selectedSprintStartDate.equals(this.initialStartDate))
        {
            updateErrorRemarks = true;

            if (change)
            {
                this.sprint.setStartDate(selectedSprintStartDate);
            }
       }

       Date selectedSprintFinishDate = new DateTime(this.sprintFinishChooser.getSelectedDate().getTime()).toDate();

       if (!this.initialFinishDate.isEqualTo(Date.VALUE_NOT_SET) &&
            !selectedSprintFinishDate.equals(this.initialFinishDate))
       {
           updateErrorRemarks = true;

           if (change)
           {
               this.sprint.setEndDate(selectedSprintFinishDate);
           }
      }
       
	   // Example: the user selects ID 12 while the initial value is -1, so this counts as a
	   // change. With change true the views are scanned for ID 12 and the sprint's releases become
	   // that single view. If no view matches, the releases stay as they were but true is still
	   // returned.
	   if (this.targetReleasesComboEditor.getSelectedValue() != this.initialTargetReleaseValue)
	   {
	      updateErrorRemarks = true;

	      if (change)
	      {
            View rlsValue = null;

            for (View tempView : this.views)
            {
                if (tempView.getID() == this.targetReleasesComboEditor.getSelectedValue())
                {
                    rlsValue = tempView;
                    break;
                }
            }

            if (rlsValue != null)
            {
               this.sprint.setTargetReleases(new View[] { rlsValue });
            }
	      }
	   }

       // True means at least one field differs from the copy, whether or not anything was written.
       return updateErrorRemarks;
    }
}
