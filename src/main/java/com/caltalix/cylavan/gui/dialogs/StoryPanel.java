/*
 * Swing panel that edits a story's name, estimated points, type, sponsor, risk, value, rich
 * description and single target release. createPanel copies the story's current values into the
 * initial* fields and builds one widget per value from them. updateStory compares every widget
 * with that copy and, when its argument is true, writes each differing value back to the story.
 * verifyValues only checks that the name is not blank, and setNewItem rebuilds everything for
 * another story. No listener here writes to the story; only updateStory with true does.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.EnumPropertyEditorModel;
import com.borland.cylavan.gui.model.UserPropertyEditorModel;
import com.borland.cylavan.gui.model.ViewPropertyEditorModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.utility.ContentWidget;
import com.caltalix.cylavan.gui.utility.DoubleField;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Content;
import com.cylavan.Story;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.Encoding;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/************************************************************************************************
 * This panel shows the name, estimated points, type, sponsor, risk, value, 
 * description, and target releases of a Story.
 ************************************************************************************************
 */

public class StoryPanel extends JPanel implements ItemListener
{
	private final static String EMPTY_SPACE = " "; //$NON-NLS-1$
	private final static String EMPTY       = "";  //$NON-NLS-1$

    /**
     * The story that updateStory writes to; setInternalItem replaces it without retaking the copy.
     */
    private Story       story;
    /**
     * Candidate views for the release combo; updateStory searches this array by ID to map the
     * selection back to a View.
     */
    private View[]      views;

    private Length256Field          nameField;
    private ContentWidget           descriptionField;
    private DoubleField             estimatedPointsField;
    private ComboPropertyEditor     storyTypeComboEditor;
    private ComboPropertyEditor     sponsorChooser; 
    private ComboPropertyEditor     riskComboEditor;
    private ComboPropertyEditor     storyValueComboEditor;
    private ComboPropertyEditor     targetReleasesComboEditor;   

    private String                  initialName;
    /**
     * Never null after createPanel, because a missing rich description is replaced with empty HTML
     * content, so the byte comparison in updateStory always has something to compare against.
     */
    private Content                 initialDescription;
    private Story.StoryType         initialStoryType;
    /**
     * -1 when the story has no sponsor, otherwise the sponsor's ID; compared directly with the
     * sponsor combo's selected value.
     */
    private int                     initialSponsorID;
    private double                  initialPoints;
    private Story.Risk              initialRisk;
    private Story.StoryValue        initialStoryValue;
    /**
     * ID of the first target release, or -1 when there are none.
     */
    private int                     initialTargetReleaseValue;
    private boolean                 firstUpdate = true;
    private ErrorHandlerImpl        errorHandler;
    
    /**
     * createPanel runs from the constructor, so the story must be non-null, and views is assigned
     * first because the release combo reads it.
     */
    public StoryPanel(Story story, View[] views)
    {
        this.errorHandler = new ErrorHandlerImpl(this);
        this.views = views;
        this.story = story;
        createPanel(this.story);
    }
    
    /**
     * Only swaps the story reference; the widgets and the copy stay as they were built for the
     * earlier story. Throws ClassCastException for a ViewMember that is not a Story.
     */
    public void setInternalItem(ViewMember item)
    {
        this.story = (Story) item;
    }
    
    /**
     * Takes the copy before building widgets from it, so every widget starts equal to its copied
     * value. The rows are, from top to bottom: name with points, type with sponsor, risk with
     * value, the description, and the target release.
     */
    public void createPanel(Story myStory)
    {
        this.setLayout(new BorderLayout()); 
        
        myStory.getType().getProperties();

        initialName = myStory.getName();
        // Empty text in HTML form with the default encoding stands in for a null rich description.
        initialDescription = myStory.getRichDescription() == null ? Content.fromText(EMPTY, Content.Type.HTML_TEXT, Encoding.getDefaultCylaVanEncoding()) : myStory.getRichDescription();
        initialStoryType = myStory.getStoryType();
        initialSponsorID = (myStory.getSponsor() == null) ? -1 : myStory.getSponsor().getID();
        initialPoints = myStory.getEstimatedPoints();
        initialRisk = myStory.getRisk();
        initialStoryValue = myStory.getStoryValue();
        initialTargetReleaseValue = (myStory.getTargetReleases() == null || myStory.getTargetReleases().length == 0) ? -1 : myStory.getTargetReleases()[0].getID();

        JLabel nameLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.FILE_NAME_LABEL_ACTION));
        
        nameField = new Length256Field(initialName);
        nameField.setEditable(true);
        nameField.setFont(nameLabel.getFont());
        nameLabel.setLabelFor(nameField);
        
        JLabel estimatedPointsLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.ESTIMATED_POINTS_LABEL_ACTION));
        estimatedPointsField = new DoubleField(this.initialPoints);
        estimatedPointsLabel.setLabelFor(estimatedPointsField);

        Box nameBox = Box.createHorizontalBox();
        nameBox.add(nameLabel);
        nameBox.add(Box.createHorizontalStrut(6));
        nameBox.add(nameField);
        nameBox.add(Box.createHorizontalStrut(12));
        nameBox.add(estimatedPointsLabel);
        nameBox.add(Box.createHorizontalStrut(6));
        nameBox.add(estimatedPointsField);

        JLabel storyTypeLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_PROJECT_PLAN_TYPE_LABEL_ACTION));
        
        // Each enum combo is built from the story property of the given name, with the current
        // value's code preselected. initialStoryType, initialRisk and initialStoryValue must be
        // non-null, or getCode throws.
        storyTypeComboEditor = new ComboPropertyEditor(new EnumPropertyEditorModel(myStory.getProperties().find("StoryType"), initialStoryType.getCode())); //$NON-NLS-1$
        storyTypeLabel.setLabelFor(storyTypeComboEditor);

        JLabel sponsorLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.SPONSOR_LABEL_ACTION));
        
        sponsorChooser = new ComboPropertyEditor(new UserPropertyEditorModel(myStory.getServer(), initialSponsorID));
        sponsorLabel.setLabelFor(sponsorChooser);
        
        Box someBox = Box.createHorizontalBox();
        someBox.add(storyTypeLabel);
        someBox.add(Box.createHorizontalStrut(6));
        someBox.add(storyTypeComboEditor);
        someBox.add(Box.createHorizontalStrut(12));
        someBox.add(sponsorLabel);
        someBox.add(Box.createHorizontalStrut(6));
        someBox.add(sponsorChooser);
        someBox.add(Box.createHorizontalGlue());

        JLabel riskLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.STORY_RISK_LABEL_ACTION));
        
        riskComboEditor = new ComboPropertyEditor(new EnumPropertyEditorModel(myStory.getProperties().find("Risk"), initialRisk.getCode())); //$NON-NLS-1$
        riskLabel.setLabelFor(riskComboEditor);

        JLabel storyValueLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.STORY_VALUE_LABEL_ACTION));
        
        storyValueComboEditor = new ComboPropertyEditor(new EnumPropertyEditorModel(myStory.getProperties().find("StoryValue"), initialStoryValue.getCode())); //$NON-NLS-1$
        storyValueLabel.setLabelFor(storyValueComboEditor);
        
        Box someOtherBox = Box.createHorizontalBox();
        someOtherBox.add(riskLabel);
        someOtherBox.add(Box.createHorizontalStrut(6));
        someOtherBox.add(riskComboEditor);
        someOtherBox.add(Box.createHorizontalStrut(12));
        someOtherBox.add(storyValueLabel);
        someOtherBox.add(Box.createHorizontalStrut(6));
        someOtherBox.add(storyValueComboEditor);
        someOtherBox.add(Box.createHorizontalGlue());
        
        // Equal sizes line the rows up in columns: the first-column labels, the second-column
        // labels, and the four combos.
        UIUtil.makeSameSize(new JComponent [] {nameLabel, riskLabel, storyTypeLabel });
        UIUtil.makeSameSize(new JComponent [] {estimatedPointsLabel, sponsorLabel, storyValueLabel });
        UIUtil.makeSameSize(new JComponent [] {storyValueComboEditor, riskComboEditor, storyTypeComboEditor, sponsorChooser });

        JLabel descriptionFieldLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.FILE_DESCRIPTION_LABEL_ACTION));
        
        descriptionField = new ContentWidget();
        descriptionField.setContent(this.initialDescription);   
        descriptionField.setEditable(true);
        descriptionField.setFont(descriptionFieldLabel.getFont());

        JScrollPane descriptionPane = new JScrollPane(descriptionField);
        descriptionPane.setPreferredSize(new Dimension(800, 400));
        
        descriptionFieldLabel.setLabelFor(descriptionField);
        
        Box descriptionBox = Box.createHorizontalBox();
        descriptionBox.add(descriptionFieldLabel);
        descriptionBox.add(Box.createHorizontalGlue());
        
        JLabel rlsLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TARGET_RELEASES_LABEL_ACTION));
        targetReleasesComboEditor = new ComboPropertyEditor(new ViewPropertyEditorModel(myStory.getServer(), views, initialTargetReleaseValue));
        rlsLabel.setLabelFor(targetReleasesComboEditor);

        Box rlsBox = Box.createHorizontalBox();
        rlsBox.add(rlsLabel);
        rlsBox.add(Box.createHorizontalStrut(6));
        rlsBox.add(Box.createHorizontalGlue());
        rlsBox.add(targetReleasesComboEditor);
        
        Box vert = Box.createVerticalBox();
        vert.add(nameBox);
        vert.add(Box.createVerticalStrut(12));
        vert.add(someBox);
        vert.add(Box.createVerticalStrut(12));
        vert.add(someOtherBox);
        vert.add(Box.createVerticalStrut(12));
        vert.add(descriptionBox);
        vert.add(descriptionPane);
        vert.add(Box.createVerticalStrut(12));
        vert.add(rlsBox);
        
        this.add(vert, BorderLayout.NORTH);
    }
    
    /**
     * removeAll comes first so the rebuilt rows replace the old ones; createPanel also retakes the
     * copy for the new story.
     */
    public void setNewItem(Story newStory)
    {
        this.removeAll();
        this.story = newStory;
        createPanel(newStory);
    }

    /**
     * Present only to satisfy ItemListener; it does nothing.
     */
    public void itemStateChanged(ItemEvent ie)
    {
        
    } 
    
    /**
     * Only the name is checked: if it is empty after trimming, the error message is shown, focus
     * moves to the name field and false is returned. The points, combos and description are not
     * validated.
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

       return true;
    } 
    
    /**
     * Returns true if any widget differs from the copy. With change true each differing value is
     * also written to the story; with false the story is left alone.
     */
    public boolean updateStory(boolean change)
    {
        boolean updateErrorRemarks = false;

        this.story.getType().getProperties();

        if (!this.nameField.getText().equals(this.initialName))
        {
            updateErrorRemarks = true;

            if (change)
            {
                this.story.setName(this.nameField.getText());
            }
        }

        // A null value from the points field always counts as a change and is stored as 0.
        // Example: with an initial value of 3.5, a field showing 3.5 is unchanged, while a field
        // yielding null is a change and the story gets 0.0.
        if (this.estimatedPointsField.getDoubleValue() == null || this.estimatedPointsField.getDoubleValue() != this.initialPoints)
        {
            updateErrorRemarks = true;

            if (change)
            {
                this.story.setEstimatedPoints((this.estimatedPointsField.getDoubleValue() == null) ? 0d : this.estimatedPointsField.getDoubleValue());
            }
        }

        // Each combo's selected value is compared with the copy's ID and, when written, converted
        // back to the enum with fromID.
        if (this.storyTypeComboEditor.getSelectedValue() != this.initialStoryType.getID())
        {
            updateErrorRemarks = true;

            if (change)
            {
                this.story.setStoryType(Story.StoryType.fromID(this.storyTypeComboEditor.getSelectedValue()));
            }
        }

        if (this.sponsorChooser.getSelectedValue() != this.initialSponsorID)
        {
            updateErrorRemarks = true;

            if (change)
            {
                // The selected sponsor ID is resolved to a user through the story's server.
                this.story.setSponsor(this.story.getServer().findUser(this.sponsorChooser.getSelectedValue()));
            }
        }

        if (this.riskComboEditor.getSelectedValue() != this.initialRisk.getID())
        {
            updateErrorRemarks = true;

            if (change)
            {
                this.story.setRisk(Story.Risk.fromID(this.riskComboEditor.getSelectedValue()));
            }
        }

        if (this.storyValueComboEditor.getSelectedValue() != this.initialStoryValue.getID())
        {
            updateErrorRemarks = true;

            if (change)
            {
                this.story.setStoryValue(Story.StoryValue.fromID(this.storyValueComboEditor.getSelectedValue()));
            }
        }

        // The description counts as changed only when the widget's content has at least one byte
        // and those bytes differ from the copy's. Content with zero bytes is never reported or
        // written.
        if (this.descriptionField.getContent().toBytes().length > 0 && !(Arrays.equals(this.descriptionField.getContent().toBytes(), this.initialDescription.toBytes())))
        {
            updateErrorRemarks = true;

            if (change)
            {
               this.story.setRichDescription(this.descriptionField.getContent());
            }
        }
        
        // Handled as in the sprint panel: the views are searched for the selected ID and the
        // story's releases become that single view. If no view matches, the releases are left as
        // they were but true is still returned.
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
                 this.story.setTargetReleases(new View[] { rlsValue });
              }
           }
        }

        return updateErrorRemarks;
    }
}
