package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.L10N;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.TaskTimeModel;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.swing.customlayout.CustomControlAction;
import com.caltalix.cylavan.gui.utility.DateChooser;
import com.caltalix.cylavan.gui.utility.DateField;
import com.caltalix.cylavan.gui.utility.DoubleField;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Item;
import com.cylavan.Task;
import com.borland.cylavan.impl.util.DateTime;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * This class provides the  GUI for entering the plan and actual start and
 * finish time for a task,aliong with plan and actual work, and the variance
 * time.
 */
public class TaskTimePanel extends JPanel
{
   /**
    * Every value shown here is read from and written to taskTimeModel. The public getters return
    * model values, never widget contents, so each edit path must update the model as well as the
    * widget.
    */
   private static final String EMPTY = "";
   private static final String EMPTY_SPACE = " ";
   private static final double ZERO_VALUE = 0.0;

   private ErrorHandlerImpl errorhandler;

   private DateChooser planStartChooser;
   private DateChooser planFinishChooser;

   private JButton planStartButton;
   private JButton planFinishButton;

   private DoubleField planWork;

   private DateField actualStart;
   private DateField actualFinish;
   private DoubleField actualWork;

   private DoubleField varianceWork;
   private JTextField varianceStart;
   private JTextField varianceFinish;
   /**
    * Only exact equality with this value marks a plan date as unset in createPlanButton. The
    * variance blanking uses a looser test of an OA time of 2 or less.
    */
   private TaskTimeModel taskTimeModel = new TaskTimeModel();
   private CustomControlAction customAction = null;;
   private Item item = null;

   /**
    * Creates a panel with the plan,actual and variance times and work.
    *
    * @param task The task object
    * @param isMSP Specifies that the MSP integration is enabled
    */
   public TaskTimePanel( Task task, boolean isMSP )
   {
      // The task must be set on the model before the create*Panel calls, because every field's
      // initial value is read from the model.
      taskTimeModel.setTask( task );
      setLayout( new BorderLayout() );
      JPanel top = createPlanPanel();
      JPanel middle = createActualPanel();
      JPanel bottom = createVariancePanel();

      // This must follow createVariancePanel, which assigns varianceStart and varianceFinish. It
      // overwrites the formatted variance number with an empty string whenever the matching actual
      // date is unset.
      DateTime as = taskTimeModel.getActualStart();
      DateTime af = taskTimeModel.getActualEnd();

      // Set the variance fields to empty if actual times
      // are blank (0 == day 0 in the OA time)
      if (as.toOATime() <= 2)
      {
         varianceStart.setText( EMPTY );
      }
      if (af.toOATime() <= 2)
      {
         varianceFinish.setText( EMPTY );
      }
      Box vert = Box.createVerticalBox();
      vert.add( top );
      vert.add( Box.createVerticalStrut( 12 ) );
      vert.add( middle );
      vert.add( Box.createVerticalStrut( 6 ) );
      JSeparator sep = new JSeparator();
      // for look & feel we always want the hilight to look like the
      // dark shade of the separator
      sep.setForeground(Color.black);
      vert.add( sep );
      vert.add( Box.createVerticalStrut( 6 ) );
      vert.add( bottom );
      vert.add( Box.createVerticalGlue() );

      // make all 3 sub-panels the same size goodness
      planFinishButton.setPreferredSize( planStartButton.getPreferredSize() );
      // The finish button has just copied the start button's preferred size, so all nine controls
      // are then sized together. The fields must already exist, so this must follow the three
      // create*Panel calls.
      UIUtil.makeSameSize( new JComponent[]
          {
             planStartButton, planFinishButton, planWork,
             actualStart, actualFinish, actualWork,
             varianceStart, varianceFinish, varianceWork
          } );


      add( vert, BorderLayout.NORTH );
      // With MSP integration the three plan controls become read-only. The actual and variance
      // controls keep their usual setup.
      if( isMSP)
      {
         planStartButton.setEnabled( false );
         planStartButton.setForeground( Color.black );
         planFinishButton.setEnabled( false );
         planFinishButton.setForeground( Color.black );
         planWork.setFieldEditable( false );
         planWork.setFieldBackground( getBackground() );
      }
      // The focus listener on planWork reads this field when warning, which is safe because focus
      // events only arrive after construction. setNewItem does not recreate it; it keeps pointing
      // at this panel.
      errorhandler = new ErrorHandlerImpl( TaskTimePanel.this );

   }
   /**
    * Set the Item on which the model has been initialized for
    * @param item the item
    */
   public void setInternalItem(Item item)
   {
      this.item = item;
   }
   /**
    * Supplies this panel with the plan start,finish and work controls.
    *
    * @return A components for grouping and layout the plan section.
    */
   public JPanel createPlanPanel()
   {

      // The plan buttons and planWork are written to fields here. Calling this again replaces
      // them, and the controls already added stay in their old panel.
      JPanel panel = new JPanel();
      panel.setLayout( new BorderLayout() );
      panel.setBorder( BorderFactory.createEmptyBorder() );

      JLabel startLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.TASK_TIME_START_LABEL_ACTION));
      planStartButton = createPlanStartButton();
      startLabel.setLabelFor( planStartButton );

      JLabel finishLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.TASK_TIME_FINISH_LABEL_ACTION));
      planFinishButton = createPlanFinishButton();

      finishLabel.setLabelFor( planFinishButton );
      JLabel workLabel = ButtonFactory.createLabel
                         ( Res.getActionInfo(Res.TASK_TIME_WORK_LABELACTION));
      planWork = createPlanWork( workLabel );

      // Layout fields into a single HBox
      Box box = Box.createHorizontalBox();
      box.add( startLabel );
      box.add( Box.createHorizontalStrut( 6 ) );
      box.add( planStartButton );
      box.add( Box.createHorizontalStrut( 12 ) );
      box.add( finishLabel );
      box.add( Box.createHorizontalStrut( 6 ) );
      box.add( planFinishButton );
      box.add( Box.createHorizontalStrut( 12 ) );
      box.add( workLabel );
      box.add( Box.createHorizontalStrut( 6 ) );
      box.add( planWork );

      panel.add( box, BorderLayout.NORTH );

      panel.setBorder( BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(),
                       Res.getString(Res.PLAN_TITLE_BORDER)),
                       BorderFactory.createEmptyBorder(6, 6, 6, 6)) );
      return panel;
   }

   /**
    * Creates the Plan Work( duration) component
    * @return The plan work field
    */
   private DoubleField createPlanWork( JLabel workLabel)
   {
      // The model must return a non-null Double here. Any other type fails the cast.
      Double hours  = taskTimeModel.getPlanHours() ;

      // add the plan work DoubleField
      //
      planWork = new DoubleField( hours.doubleValue() );
      planWork.setFieldFont( getFont() );
      planWork.setFieldLabel(workLabel);
      planWork.addFieldFocusListener
        (new FocusAdapter()
         {
            public void focusLost( FocusEvent ev )
            {
               // An invalid or non-positive entry is reset to 0 in both the field and the model,
               // and focus is pulled back. The early return means customAction is not told about
               // the reset value.
               if ( !planWork.isValidPositiveNumber() )
               {
                  planWork.setValue(new Double("0"));
                  planWork.requestFieldFocus();
                  UserInput.showWarning( errorhandler, Res.getString(Res.TASK_NUMBER_VALUE_WARNING_MSG));
                  taskTimeModel.setPlanHours(new Double("0.0"));
                  return;
               }
               else
               {
                  taskTimeModel.setPlanHours(new Double(planWork.getValue()));            

                  if( customAction != null )
                  {
                     // The task's "StTaskEstimatedHours" property is looked up on every
                     // notification.
                     customAction.propertyChanged( taskTimeModel.getTask().getType().getProperties().find("StTaskEstimatedHours"),
                              taskTimeModel.getPlanHours());
                  }
               }
            }
         });
      // Each key release pushes the raw field value into the model with no validation. A bad value
      // can sit in the model until the focus-lost check corrects it.
      planWork.addFieldKeyListener(new KeyListener()
         {
            public void keyReleased(KeyEvent e)
            {
               taskTimeModel.setPlanHours(new Double(planWork.getValue()));
               if( customAction != null )
               {
                  customAction.propertyChanged( taskTimeModel.getTask().getType().getProperties().find("StTaskEstimatedHours"),
                           taskTimeModel.getPlanHours());
               }
            }
            public void keyTyped(KeyEvent e){};
            public void keyPressed(KeyEvent e){};
         });

      return planWork;
   }
   /**
    * Creates the plan finish date controls.
    */
   private JButton createPlanFinishButton()
   {
      // create a date browser for choosing finish dates
      planFinishChooser = new DateChooser();

      // get plan times from the task
      DateTime planEndDate = taskTimeModel.getPlanEnd();

      planFinishButton = createPlanButton( planFinishChooser, planEndDate );

      // plan finish listener
      planFinishButton.addActionListener
        ( new ActionListener()
         {
            public void actionPerformed( ActionEvent e )
            {
               // showDialog returns false on cancel, and then the button text and model are left
               // unchanged.
               boolean ok = planFinishChooser.showDialog( TaskTimePanel.this,
                            Res.getString(Res.SELECT_DATE_DIALOG_TITLE) );

               if ( ok )
               {
                  Date sel = planFinishChooser.getSelectedDate().getTime();

                  planFinishButton.setText( SDKDisplayNames.getShortDateDisplay( sel ) );
                  // The button text and the model are both updated from the same selected Date, so
                  // they stay in step.
                  taskTimeModel.setPlanEnd( new DateTime( sel ) );

                  if( customAction != null )
                  {
                     customAction.propertyChanged( taskTimeModel.getTask().getType().getProperties().find("StTaskEstimatedFinish"),
                              taskTimeModel.getPlanEnd());
                  }
               }
            }
         });

      return planFinishButton;
   }

   /**
    * Creates the plan start date controls.
    */
   private JButton createPlanStartButton()
   {
      // create a date browser for choosing start dates
      planStartChooser = new DateChooser();


      // get plan times
      DateTime planStartDate = taskTimeModel.getPlanStart();

      planStartButton = createPlanButton( planStartChooser, planStartDate );

      // plan start listener
      planStartButton.addActionListener
        ( new ActionListener()
         {
            public void actionPerformed( ActionEvent e )
            {
               boolean ok = planStartChooser.showDialog( TaskTimePanel.this,
                                                         Res.getString(Res.SELECT_DATE_DIALOG_TITLE) );

               if ( ok )
               {
                  Date sel = planStartChooser.getSelectedDate().getTime();
                  planStartButton.setText( SDKDisplayNames.getShortDateDisplay( sel ) );
                  taskTimeModel.setPlanStart( new DateTime( sel ) );
                  if( customAction != null )
                  {
                     customAction.propertyChanged(taskTimeModel.getTask().getType().getProperties().find("StTaskEstimatedStart"),
                              taskTimeModel.getPlanStart());
                  }

               }
            }
         });

      return planStartButton;
   }

   /**
    *
    * Creates the plan start or finish buttons with date and text.
    *
    */
   private JButton createPlanButton( DateChooser dateChooser, DateTime initialDate )
   {
      // The label always shows initialDate, even when it is unset. Only the chooser's starting
      // date falls back.
      JButton button = new JButton( SDKDisplayNames.getShortDateDisplay( initialDate.toJavaDate() ) );

      // if we have no date then default the chooser date to now
      //
      if ( initialDate.toOATime() == ZERO_VALUE )
      {
         dateChooser.setTime( new Date() );
      }
      else
      {
         dateChooser.setTime( initialDate.toJavaDate() );
      }

      return button;
   }

   /**
    * Supplies this panel with the variance start,finish and work controls.
    */
   public JPanel createVariancePanel()
   {
      JPanel panel = new JPanel();
      panel.setLayout( new BorderLayout() );
      panel.setBorder( BorderFactory.createEmptyBorder() );

      JLabel startLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_TIME_VARIANCE_START_LABEL_ACTION));
      // These text fields show the model's variance as a formatted number. The callers may then
      // blank it when the matching actual date is unset.
      varianceStart = UIUtil.createDisabledField(L10N.formatNumber(taskTimeModel.getVarianceStart()), this );
      startLabel.setLabelFor( varianceStart );

      JLabel finishLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.TASK_TIME_VARIANCE_FINISH_LABEL_ACTION) );
      varianceFinish  = UIUtil.createDisabledField( L10N.formatNumber(taskTimeModel.getVarianceEnd()), this );
      finishLabel.setLabelFor( varianceFinish );

      JLabel workLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.TASK_TIME_VARIANCE_WORK_LABEL_ACTION) );
      varianceWork = new DoubleField();
      varianceWork.setFieldBackground( getBackground() );
      varianceWork.setFieldFont( getFont() );
      varianceWork.setFieldEditable( false );
      // Actual and variance work are display-only fields. Nothing in this class edits them from
      // the keyboard.
      Double hours = taskTimeModel.getVarianceHours();
      varianceWork.setValue( hours );
      varianceWork.setFieldLabel( workLabel );

      Box box = Box.createHorizontalBox();

      box.add( startLabel );
      box.add( Box.createHorizontalStrut( 6 ) );
      box.add( varianceStart );
      box.add( Box.createHorizontalStrut( 12 ) );
      box.add( finishLabel );
      box.add( Box.createHorizontalStrut( 6 ) );
      box.add( varianceFinish);
      box.add( Box.createHorizontalStrut( 12 ) );
      box.add( workLabel );
      box.add( Box.createHorizontalStrut( 6 ) );
      box.add( varianceWork );

      panel.add( box, BorderLayout.NORTH );

      panel.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                       Res.getString(Res.VARIANCE_TITLE_BORDER) ),
                       BorderFactory.createEmptyBorder(6, 6, 6, 6) ));

      return panel;
   }


   /**
    * Supplies this panel with the actual start,finish and work controls.
    */
   public JPanel createActualPanel()
   {
      JPanel panel = new JPanel();
      panel.setLayout( new BorderLayout() );
      panel.setBorder( BorderFactory.createEmptyBorder() );

      JLabel startLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.TASK_TIME_ACTUAL_START_LABEL_ACTION) );
      actualStart = new DateField();
      DateTime start = taskTimeModel.getActualStart();
      actualStart.setDate( start );
      startLabel.setLabelFor( actualStart );

      JLabel finishLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.TASK_TIME_ACTUAL_FINISH_LABEL_ACTION) );
      actualFinish = new DateField();
      DateTime finish = taskTimeModel.getActualEnd();
      actualFinish.setDate( finish );
      finishLabel.setLabelFor( actualFinish );

      JLabel workLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.TASK_TIME_ACTUAL_WORK_LABEL_ACTION) );
      actualWork = new DoubleField();
      actualWork.setFieldBackground( getBackground() );
      actualWork.setFieldFont( getFont() );
      actualWork.setFieldEditable( false );
      Double hours = taskTimeModel.getActualHours();

      actualWork.setValue( hours );
      actualWork.setFieldLabel( workLabel );

      Box box = Box.createHorizontalBox();

      box.add( startLabel );
      box.add( Box.createHorizontalStrut( 6 ) );
      box.add( actualStart );
      box.add( Box.createHorizontalStrut( 12 ) );
      box.add( finishLabel );
      box.add( Box.createHorizontalStrut( 6 ) );
      box.add( actualFinish );
      box.add( Box.createHorizontalStrut( 12 ) );
      box.add( workLabel );
      box.add( Box.createHorizontalStrut( 6 ) );
      box.add( actualWork );

      panel.add( box, BorderLayout.NORTH );

      panel.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createTitledBorder
                       (
                          BorderFactory.createEtchedBorder(),
                          Res.getString(Res.ACTUAL_TITLE_BORDER) ),
                       BorderFactory.createEmptyBorder(6, 6, 6, 6) ));

      return panel;
   }
   /**
    * @param task The new Task item to be replaced.
    * @param isMSP True means MSP integration
    */
   public void setNewItem(Task task, boolean isMSP)
   {
         // Everything is rebuilt for the new task. customAction and errorhandler are kept, and the
         // listeners reach the new fields through the panel instance, so they act on the
         // replacements.
         this.removeAll();

         taskTimeModel.setTask(task);

         this.setLayout( new BorderLayout() );

         //Get the UI panels
         JPanel top = createPlanPanel();
         JPanel middle = createActualPanel();
         JPanel bottom = createVariancePanel();

         DateTime as = taskTimeModel.getActualStart();
         DateTime af = taskTimeModel.getActualEnd();

         // Set the variance fields to empty if actual times
         // are blank (0 == day 0 in the OA time)
         if (as.toOATime() <= 2)
         {
            varianceStart.setText( EMPTY );
         }
         if (af.toOATime() <= 2)
         {
            varianceFinish.setText( EMPTY );
         }
         // Add all panels to this component
         Box vert = Box.createVerticalBox();
         vert.add( top );
         vert.add( Box.createVerticalStrut( 12 ) );
         vert.add( middle);
         vert.add( Box.createVerticalStrut(6) );
         JSeparator sep = new JSeparator();
         // for look & feel we always want the hilight to look like the
         // dark shade of the separator
         sep.setForeground(Color.black);
         vert.add( sep );
         vert.add( Box.createVerticalStrut(6) );
         vert.add( bottom );
         vert.add( Box.createVerticalGlue() );

         // Unlike the constructor, this path rescales the start button first: width times 4/3, and
         // height integer-divided by 4 then times 3. For example, 90x26 becomes 120x18.
         planStartButton.setPreferredSize( new Dimension(((planStartButton.getPreferredSize().width)*4)/3,
                                           ((planStartButton.getPreferredSize().height)/4)*3) );
         // make all 3 sub-panels the same size goodness
         planFinishButton.setPreferredSize( planStartButton.getPreferredSize() );

         UIUtil.makeSameSize( new JComponent[]
              {
                 planStartButton, planFinishButton, planWork,
                 actualStart, actualFinish, actualWork,
                 varianceStart, varianceFinish, varianceWork
              } );

         this.add(vert, BorderLayout.NORTH);
         if(isMSP)
         {
            this.planStartButton.setEnabled(false);
            this.planStartButton.setForeground(Color.black);
            this.planFinishButton.setEnabled(false);
            this.planFinishButton.setForeground(Color.black);
            this.planWork.setFieldEditable(false);
            this.planWork.setFieldBackground( getBackground() );
         }
   }



   /**
    * returns the plan start date time.
    *
    * @return The date time value
    */
   public Object getPlanStart()
   {
      return taskTimeModel.getPlanStart();
   }

   /**
    * returns the plan finish date time.
    *
    * @return The date time value
    */
   public Object getPlanFinish()
   {
      return taskTimeModel.getPlanEnd();
   }

   /**
   * returns the plan work amount.
   *
   * @return The Double value
   */
   public Object getPlanHours()
   {
      return taskTimeModel.getPlanHours();
   }

   /**
    * Sets the actual start datetime
    *
    * @param actualStart the actual start datetime
    */
   public void setActualStart( DateTime actualStart )
   {
      // The widget and the model are set together. The variance fields are not recomputed by this
      // call.
      this.actualStart.setDate( actualStart );
      taskTimeModel.setActualStart(actualStart);
   }

   /**
    * Sets the actual finish datetime
    *
    * @param actualFinish the actual finish datetime
    */
   public void setActualFinish( DateTime actualFinish )
   {
      this.actualFinish.setDate( actualFinish);
      taskTimeModel.setActualEnd(actualFinish);
   }

   /**
    * setActualWork(work).
    *
    * @param work The work Double to set in the TaskTimePanel.
    */
   public void setActualHours( Double work )
   {
      // actualWork is not editable, so this setter and the constructor are the only ways its value
      // changes.
      actualWork.setValue(work);
      taskTimeModel.setActualHours(work);
   }

   /**
    * returns the actual start.
    *
    * @return The date time value
    */
   public Object getActualStart()
   {
      return taskTimeModel.getActualStart();
   }

   /**
    * returns the actual finish.
    *
    * @return The date time value
    */
   public Object getActualFinish()
   {
      return taskTimeModel.getActualEnd();
   }

   /**
   * returns the actual work amount.
   *
   * @return The Double value
   */
   public Object getActualHours()
   {
      return taskTimeModel.getActualHours();
   }

   /**
    * Verfies that the plan start and finsh is a valild date pair.
    */
   public boolean verifyPlanTime()
   {
      // A fresh handler per call lets any message from the model's check be shown relative to this
      // panel.
      ErrorHandlerImpl handle = new ErrorHandlerImpl(this);
      return taskTimeModel.verifyPlanTime(handle);
   }

   /**
    * Updates the task time through the model.
    *
    * @return The result reported by the model.
    */
   public boolean updateTaskTime( boolean doChange)
   {
      // doChange is passed through unchanged; its meaning belongs to the model.
      return taskTimeModel.updateTaskTime(doChange);
   }
   /**
    * Add the custom user action to the User Interface, the action which is defined by
    * the user in the custom field.
    * @param action the action notified of property changes
    */

   public void addWorkflowAction(CustomControlAction action)
   {
      // Only one action is held, and a new call replaces the previous one. Passing null stops all
      // property-change notifications.
      customAction = action;
   }

   DateChooser getPlanStartChooser()
   {
      return planStartChooser;
   }

   DateChooser getPlanFinishChooser()
   {
      return planFinishChooser;
   }

   JButton getPlanStartButton()
   {
      return planStartButton;
   }

   JButton getPlanFinishButton()
   {
      return planFinishButton;
   }

   DoubleField getPlanWork()
   {
      return planWork;
   }

   DoubleField getActualWork()
   {
      return actualWork;
   }

   DoubleField getVarianceWork()
   {
      return varianceWork;
   }

   JTextField getVarianceStart()
   {
      return varianceStart;
   }

   JTextField getVarianceFinish()
   {
      return varianceFinish;
   }
}
