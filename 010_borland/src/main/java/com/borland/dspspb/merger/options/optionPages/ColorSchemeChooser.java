/*
 * A base option page for editing the merge view's color scheme. It pairs a subclass-supplied combo
 * box of text types with a ColorChooser button. Subclasses map each text type to a color. The five
 * static colors are loaded from the config by optionsFromConfig and written back by
 * optionsToConfig. Because they are static, every page instance edits the same values. Changing
 * the combo selection loads that type's color into the button, and confirming the color dialog
 * stores the picked color for the selected type. getTextTypeComboBox must already return a usable
 * combo box before the button is first requested.
 */
package com.borland.dspspb.merger.options.optionPages;

import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.MergerUI;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class ColorSchemeChooser extends OptionPageCommonClass
{
    /**
     * These are shared by all instances. Subclasses are expected to read and write them through
     * getColorForType and setColorForType.
     */
    protected static Color insertedColor; 
    protected static Color deletedColor;
    protected static Color changedColor;
    protected static Color unchangedColor;
    protected static Color conflictColor;

    abstract protected JComboBox getTextTypeComboBox();
    abstract protected Color getColorForType( String textType );
    abstract protected void setColorForType( String textType, Color color );

    protected ColorChooser getColorChooserButton()
    {
        // The button is created lazily and only once, with its initial color taken from the
        // selection at that moment. Later calls return the same instance and its listeners.
        if ( colorChooserButton == null )
        {
            String currentTextType = (String)getTextTypeComboBox().getSelectedItem();
            
            Color color = getColorForType( currentTextType );
            
            colorChooserButton = new ColorChooser( color, this, 
                new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        // ColorChooser has already stored the picked color before calling this
                        // listener, so getColor() returns the new choice.
                        Color color = colorChooserButton.getColor();
                        
                        // The type is read when OK is pressed, so the color goes to whatever type
                        // is selected at that moment.
                        String textType = (String)getTextTypeComboBox().getSelectedItem();
                        
                        setColorForType( textType, color );
                        
                        // Reloads the button from the stored color, so it shows what
                        // setColorForType actually kept.
                        udatePageUI();
                    }
                },
                new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        //Ignore user's decision
                    }
                }
                );
        }
        return colorChooserButton;
    }    
  
    protected void udatePageUI()
    {
        setupColorChooserButton();
        updateComponent( getColorChooserButton() );
    }
    
    protected void updateComponent( JComponent c )
    {
        c.revalidate();
        c.repaint();
    }

    protected JComponent createComboboxComponent( String contentName )
    {
        JPanel comboPane = new JPanel( new GridBagLayout() );

        // The empty border leaves a 15 px gap below the panel and none on the other sides.
        comboPane.setBorder(BorderFactory.createEmptyBorder(0,0,15,0));

        JLabel descriptionLabel = new JLabel( contentName );
        // The mnemonic is the first character of the localized string, which defaults to "t".
        descriptionLabel.setDisplayedMnemonic(
                ResourceHelper.getString("ui_i18n", "ColorSchemeChooser.TypeMnemonicsId", "t").charAt(0) );
        descriptionLabel.setLabelFor(getTextTypeComboBox());
        
        JLabel backgroundLabel = new JLabel(ResourceHelper.getString("ui_i18n", "ColorSchemeChooser.BackgroundColorNameId", "Background color:"));
        backgroundLabel.setDisplayedMnemonic(ResourceHelper.getString("ui_i18n", "ColorSchemeChooser.backgroundLabelMnemonicsId", "b").charAt(0));
        backgroundLabel.setLabelFor( getColorChooserButton() );
        
        // Row 0 holds the type label and the combo box, and the combo takes all the horizontal
        // weight. Row 1 holds the background label and the button. The button is anchored west and
        // not filled, so it keeps its fixed swatch size.
        comboPane.add( descriptionLabel,
                        new GridBagConstraints( 0,0, 1,1, 0,1,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets( 0,0,0,10), 0,0));
        comboPane.add( getTextTypeComboBox(),
                        new GridBagConstraints( 1,0, 1,1, 1,1,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0,0,0,0), 0,0));
                            
        comboPane.add( backgroundLabel,
                        new GridBagConstraints( 0,1, 1,1, 0,1,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(3,0,0,10), 0,0));
        comboPane.add( getColorChooserButton(),
                        new GridBagConstraints( 1,1, 1,1, 0,1,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(3,0,0,0), 0,0));
                            
        // Selection changes fire events for both the deselected and the selected item. Each event
        // reads the current selection, so both leave the button showing the newly selected type's
        // color.
        getTextTypeComboBox().addItemListener( new ItemListener()
        {
            public void itemStateChanged( ItemEvent e )
            {
                setupColorChooserButton();
            }
        });
        
        return comboPane;
    }
    
    protected void setupColorChooserButton()
    {
        String textType = (String)getTextTypeComboBox().getSelectedItem();
        // When nothing is selected the item is null, and the button keeps its current color.
        if ( textType != null )
        {
            Color color = getColorForType( textType );
            getColorChooserButton().setColor( color );
        }
    }
    
    protected void optionsFromConfig()
    {
        // Loading replaces any unsaved edits in the shared static colors with the values from the
        // config.
        Config config = ConfigAccess.getConfig();

        insertedColor = config.getValue( MergerUI.INSERTED_COLOR );
        deletedColor = config.getValue( MergerUI.DELETED_COLOR );
        unchangedColor = config.getValue( MergerUI.UNCHANGED_COLOR );
        changedColor = config.getValue( MergerUI.CHANGED_COLOR );
        conflictColor = config.getValue( MergerUI.CONFLICT_COLOR );
    }
    
    protected void optionsToConfig()
    {
        // All five colors are written back every time, whether or not each one was edited.
        Config config = ConfigAccess.getConfig();

        config.setValue( MergerUI.INSERTED_COLOR, insertedColor );
        config.setValue( MergerUI.DELETED_COLOR, deletedColor );
        config.setValue( MergerUI.UNCHANGED_COLOR, unchangedColor );
        config.setValue( MergerUI.CHANGED_COLOR, changedColor  );
        config.setValue( MergerUI.CONFLICT_COLOR, conflictColor );
    }

    private ColorChooser colorChooserButton;
} //class ColorSchemeChooser
