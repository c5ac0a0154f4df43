package com.borland.cylavan.gui;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.SingleLineTextField;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A status line display component for 2 way merging.
 */
public class BinaryMergeComponent extends JPanel
  {

    //----- Constants
    static private final String EMPTY_STRING = ""; //NON-NLS... Intention

    //----- Instance Members
    private JTextField m_sourceField;         // The CylaVan file we are trying to merge
    private JTextField m_targetField;       // The local file we are trying to merge to
    private JLabel m_statusLine;          // The status line
    private JCheckBox m_useSource;         // Whether to use the CylaVan file
    private JCheckBox m_useTarget;          // Whether to use the local file
    private boolean m_sourceChanged = false; // Whether the CylaVan file has changed since we checked out the file
    private boolean m_targetChanged = false;  // Whether the local file has changed since we checked out the file

  /**
   * The BinaryMergeComponent constructor.
   *
   */
    public BinaryMergeComponent()
    {
        initializeComponent();
    }

  /**
   * Test that they want to keep omly the "source" file.
   *
   * @return  - true if they want to keep the "source" file.
   */

    public boolean keepSourceFile()
    {
        return m_useSource.isSelected();
    }

  /**
   * Test that they want to keep omly the "target" file.
   *
   * @return  - true if they want to keep the "target" file.
   */

    public boolean keepTargetFile()
    {
        // Derived from the source box rather than read from m_useTarget, so this is true whenever
        // the source box is unselected; it relies on the button group keeping the two boxes
        // exclusive.
        return !keepSourceFile();
    }

  /**
   * Sets the displayed text for the source file name.
   *
   * @param   title - The name to display to represent the source file.
   */

    public void setSourceFileTitle( String title )
    {
        m_sourceField.setText( title );
    }

  /**
   * Sets the displayed text for the target file name.
   *
   * @param   title - The name to display to represent the target file.
   */

    public void setTargetFileTitle( String title )
    {
        m_targetField.setText( title );
    }

  /**
   * Sets which options they can chose based on whether or not either file
   * has changed.
   *
   * @param   sourceChanged Whether the source file has changed.
   * @param   targetChanged Whether the target file has changed.
   */

    public void setChangedInfo( boolean sourceChanged, boolean targetChanged )
    {
        // Both flags are stored before the refresh, because the status text and the default choice
        // depend on the pair together. Until this is called, the status line shows an empty
        // argument.
        m_sourceChanged = sourceChanged;
        m_targetChanged = targetChanged;
        updateDisplayInfo();
    }

  /**
   * Displays the latest information about whether the 2 files have changed.
   */

    private void updateDisplayInfo()
    {
        String status = EMPTY_STRING;
        // The source is the default whenever the source changed, whatever the target did. The
        // target is the default only when the source is unchanged.
        boolean defaultToSource = false;
        if( m_sourceChanged )
        {
            if( m_targetChanged )
            {
                status = Res.getString( Res.FILE_METHOD_MERGE_SOURCE_TARGET_CHANGED );
                defaultToSource = true;
            }
            else
            {
                status = Res.getString( Res.FILE_METHOD_MERGE_SOURCE_CHANGED );
                defaultToSource = true;
            }
        }
        else
        {
            if( m_targetChanged )
            {
                status = Res.getString( Res.FILE_METHOD_TARGET_CHANGED );
                defaultToSource = false;
            }
            else
            {
                status = Res.getString( Res.FILE_METHOD_MERGE_NEITHER_CHANGED );
                defaultToSource = false;
            }
        }
        ButtonFactory.configureLabel( m_statusLine, Res.getActionInfo( Res.FILE_METHOD_STATUS_LABEL_ACTION ), new Object[] { status } );
        // Both boxes are set explicitly so the pair always agrees with the computed default.
        m_useSource.setSelected( defaultToSource );
        m_useTarget.setSelected( !defaultToSource );
    }

  /**
   * Creates the various AWT components used to show the merged file info.
   *
   */

    private void initializeComponent()
    {
        // This matches the "neither changed" case in updateDisplayInfo, so the boxes start on the
        // target.
        boolean defaultToSource = false;

        //Create the Source and Target Labels.
        JLabel sourceLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.FILE_METHOD_SOURCE_LABEL_ACTION ) );
        JLabel targetLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.FILE_METHOD_TARGET_LABEL_ACTION ) );

        //Try to Make the both Source and Target Labels the same width
        //to line them up.
        UIUtil.makeSameSize( new JComponent[] { sourceLabel, targetLabel } );

        //Create the text fields for displaying the source, target, and
        //status messages.
        m_sourceField = new SingleLineTextField( EMPTY_STRING );
        m_sourceField.setEditable( false );
        m_targetField = new SingleLineTextField( EMPTY_STRING );
        m_targetField.setEditable( false );

        // The status label is built with an empty argument so it exists before setChangedInfo
        // fills in the real status.
        m_statusLine = ButtonFactory.createLabel( Res.getActionInfo( Res.FILE_METHOD_STATUS_LABEL_ACTION ), new Object[] { EMPTY_STRING } );
        m_useSource = ButtonFactory.createCheckBox( Res.getActionInfo( Res.FILE_METHOD_SOURCE_CONTENTS_CHECKBOX_ACTION ), null );
        m_useTarget = ButtonFactory.createCheckBox( Res.getActionInfo( Res.FILE_METHOD_TARGET_CONTENTS_LABEL_ACTION ), null );
        m_useSource.setSelected( defaultToSource );
        m_useTarget.setSelected( !defaultToSource );

        //Group the 2 Buttons so only one can be selected at a time.
        ButtonGroup group = new ButtonGroup();
        // The initial selection is set before grouping; after this the group keeps at most one of
        // the two boxes selected.
        group.add( m_useSource );
        group.add( m_useTarget );

        //Layout the items vertically.
        Box all = Box.createVerticalBox();
        Box row = Box.createHorizontalBox();
        row.add( sourceLabel );
        row.add( m_sourceField );
        all.add( row );

        row = Box.createHorizontalBox();
        row.add( targetLabel );
        row.add( m_targetField );
        all.add( row );

        // 12-pixel gaps separate the file rows, the status line and the choice row.
        all.add( Box.createVerticalStrut( 12 ) );

        row = Box.createHorizontalBox();
        row.add( m_statusLine );
        row.add( Box.createHorizontalGlue() );
        all.add( row );

        all.add( Box.createVerticalStrut( 12 ) );

        row = Box.createHorizontalBox();
        row.add( ButtonFactory.createLabel( Res.getActionInfo( Res.FILE_METHOD_MERGE_RESULTS_LABEL_ACTION ) ) );
        row.add( m_useSource );
        row.add( m_useTarget );
        row.add( Box.createHorizontalGlue() );
        all.add( row );

        all.add( Box.createVerticalStrut( 12 ) );

        //Make the text fields all the same background color no matter
        //what the parent component background color is.
        m_sourceField.setBackground( getBackground() );
        m_targetField.setBackground( getBackground() );

        //Add all the items to the component.
        setLayout( new BorderLayout() );
        // NORTH keeps the rows at their preferred height; any extra space stays empty below them.
        add( all, BorderLayout.NORTH );
    }
  }
