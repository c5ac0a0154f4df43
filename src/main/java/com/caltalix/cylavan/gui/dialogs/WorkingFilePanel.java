/*
 * Shows one working file's path, existence, size, time stamp and executable flag as labelled rows
 * of fields made by UIUtil.createDisabledField, stacked in a vertical box. The constructor builds
 * these rows once. setNewItem removes every child and rebuilds the same layout from new strings,
 * so no field or label object is reused between items. Both methods take the five values as
 * strings and hand each to its own field.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WorkingFilePanel extends JPanel
{
    public WorkingFilePanel(String path, String exists, String size, String stamp, String exec)
    {
        // The rows go in the North area, so they keep their preferred height and any extra panel
        // height stays empty below them.
        this.setLayout(new BorderLayout() );

       // Path property.
       JLabel pathLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.WORKING_FILE_PATH_LABEL_ACTION) );
       // Each value gets its own field, paired with its label in a horizontal box with a 6-pixel
       // gap; the panel itself is passed along to createDisabledField.
       JTextField pathField = UIUtil.createDisabledField(path, this);

       Box pathBox = Box.createHorizontalBox();
       pathBox.add(pathLabel);
       pathBox.add(Box.createHorizontalStrut(6));
       pathBox.add(pathField);

       // Exists property.
       JLabel existsLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.WORKING_FILE_EXISTS_LABEL_ACTION) );
       JTextField existsField = UIUtil.createDisabledField(exists, this);

       Box existsBox = Box.createHorizontalBox();
       existsBox.add(existsLabel);
       existsBox.add(Box.createHorizontalStrut(6));
       existsBox.add(existsField);

       // Size property.
       JLabel sizeLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.WORKING_FILE_SIZE_LABEL_ACTION) );
       JTextField sizeField = UIUtil.createDisabledField(size, this);

       Box sizeBox = Box.createHorizontalBox();
       sizeBox.add(sizeLabel);
       sizeBox.add(Box.createHorizontalStrut(6));
       sizeBox.add(sizeField);

       // Time stamp property.
       JLabel stampLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.WORKING_FILE_TIME_STAMP_LABEL_ACTION) );
       JTextField stampField = UIUtil.createDisabledField(stamp, this);

       Box stampBox = Box.createHorizontalBox();
       stampBox.add(stampLabel);
       stampBox.add(Box.createHorizontalStrut(6));
       stampBox.add(stampField);

       // Executable property.
       JLabel execLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.WORKING_FILE_EXECUTABLE_LABEL_ACTION) );
       JTextField execField = UIUtil.createDisabledField(exec, this);

       Box execBox = Box.createHorizontalBox();
       execBox.add(execLabel);
       execBox.add(Box.createHorizontalStrut(6));
       execBox.add(execField);

       // Make the widths of all the labels the same.
       UIUtil.makeSameSize(new JComponent[] { sizeLabel, stampLabel, execLabel });

       // Build the vertical box that holds the properties.
       Box vert = Box.createVerticalBox();
       vert.add(pathBox);
       vert.add(Box.createVerticalStrut(6));
       vert.add(existsBox);
       vert.add(Box.createVerticalStrut(6));
       vert.add(sizeBox);
       vert.add(Box.createVerticalStrut(6));
       vert.add(stampBox);
       vert.add(Box.createVerticalStrut(6));
       vert.add(execBox);
       // The trailing glue takes any extra height inside the vertical box.
       vert.add( Box.createVerticalGlue() );

       this.add(vert, "North");
    }

    /**
     * Rebuilds the panel for another file with the same five rows and spacing as the constructor.
     * removeAll first drops the old rows so they are not stacked twice, and a fresh BorderLayout
     * is installed before the new rows are added.
     */
    public void setNewItem(String path, String exists, String size, String stamp, String exec)
    {
        this.removeAll();
        this.setLayout(new BorderLayout() );

       // Path property.
       JLabel pathLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.WORKING_FILE_PATH_LABEL_ACTION) );
       JTextField pathField = UIUtil.createDisabledField(path, this);

       Box pathBox = Box.createHorizontalBox();
       pathBox.add(pathLabel);
       pathBox.add(Box.createHorizontalStrut(6));
       pathBox.add(pathField);

       // Exists property.
       JLabel existsLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.WORKING_FILE_EXISTS_LABEL_ACTION) );
       JTextField existsField = UIUtil.createDisabledField(exists, this);

       Box existsBox = Box.createHorizontalBox();
       existsBox.add(existsLabel);
       existsBox.add(Box.createHorizontalStrut(6));
       existsBox.add(existsField);

       // Size property.
       JLabel sizeLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.WORKING_FILE_SIZE_LABEL_ACTION) );
       JTextField sizeField = UIUtil.createDisabledField(size, this);

       Box sizeBox = Box.createHorizontalBox();
       sizeBox.add(sizeLabel);
       sizeBox.add(Box.createHorizontalStrut(6));
       sizeBox.add(sizeField);

       // Time stamp property.
       JLabel stampLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.WORKING_FILE_TIME_STAMP_LABEL_ACTION) );
       JTextField stampField = UIUtil.createDisabledField(stamp, this);

       Box stampBox = Box.createHorizontalBox();
       stampBox.add(stampLabel);
       stampBox.add(Box.createHorizontalStrut(6));
       stampBox.add(stampField);

       // Executable property.
       JLabel execLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.WORKING_FILE_EXECUTABLE_LABEL_ACTION) );
       JTextField execField = UIUtil.createDisabledField(exec, this);

       Box execBox = Box.createHorizontalBox();
       execBox.add(execLabel);
       execBox.add(Box.createHorizontalStrut(6));
       execBox.add(execField);

       // Make the widths of all the labels the same.
       UIUtil.makeSameSize(new JComponent[] { sizeLabel, stampLabel, execLabel });

       // Build the vertical box that holds the properties.
        Box vert = Box.createVerticalBox();
        vert.add(pathBox);
        vert.add(Box.createVerticalStrut(6));
        vert.add(existsBox);
        vert.add(Box.createVerticalStrut(6));
        vert.add(sizeBox);
        vert.add(Box.createVerticalStrut(6));
        vert.add(stampBox);
        vert.add(Box.createVerticalStrut(6));
        vert.add(execBox);
        vert.add( Box.createVerticalGlue() );

        // Uses the North area as the constructor does, so the rebuilt rows are laid out the same
        // way as the first ones.
        this.add(vert, "North");
    }
}
