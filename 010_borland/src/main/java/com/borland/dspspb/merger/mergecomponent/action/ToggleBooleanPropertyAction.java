/*
 * A toggle action whose selected state stays in step with a boolean config option both ways. Each
 * constructor checks the option, subscribes to config changes for its key and then loads the
 * current value into "SelectedKey". Running the action writes the selected state back to config,
 * and dispose unsubscribes. The constructors must call installOption before installConfigListener,
 * because the listener is registered under the option's key.
 */
package com.borland.dspspb.merger.mergecomponent.action;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.util.Option;

import java.awt.event.ActionEvent;

public class ToggleBooleanPropertyAction extends AbstractMergeAction
{

    /**
     * Never null after construction, because installOption rejects null.
     */
    private Option.BooleanOption _option;
    
    /**
     * Runs when the option's key changes in config and refreshes the selected state from it.
     */
    private ConfigPropertyChangeListener configListener = new ConfigPropertyChangeListener()
    {
        public void configPropertyChanged( ConfigPropertyEvent e )
        {
            updateStateFromConfig();
        }
    };
    
    public ToggleBooleanPropertyAction( String id, Option.BooleanOption option ) 
    {
        super( id );
        installOption( option );
        installConfigListener();
        updateStateFromConfig();
    }
    
    public ToggleBooleanPropertyAction( String id, String name, Option.BooleanOption option ) 
    {
        super( id, name );
        installOption( option );
        installConfigListener();
        updateStateFromConfig();
    }
    
    public ToggleBooleanPropertyAction( String id, String name, String shortDescription, Option.BooleanOption option ) 
    {
        super( id, name, shortDescription );
        installOption( option );
        installConfigListener();
        updateStateFromConfig();
    }
    
    public ToggleBooleanPropertyAction( String id, String name, String shortDescription, String longDescription, Option.BooleanOption option )
    {
        super( id, name, shortDescription, longDescription );
        installOption( option );
        installConfigListener();
        updateStateFromConfig();
    }

    private void installOption( Option.BooleanOption option ) 
        throws NullPointerException
    {
        // Rejects null here so that installConfigListener can call key() safely.
        if( option == null ) throw new NullPointerException();
        
        _option = option;
    }
    
    
    /**
     * Copies the current selected state into config; the change event then re-reads the same
     * value, and updateStateFromConfig sees no difference and stops there.
     */
    public void actionPerformed(ActionEvent e)
    {
        selectedStateToConfig();        
    }
    
    public void dispose()
    {
        super.dispose();
        uninstallConfigListener();
    }
    
    
    // config listener
    
    // install config listener
    protected void installConfigListener() 
    {
        ConfigAccess.getConfig().addConfigPropertyChangeListener( _option.key(), configListener );
    }    
 
    // uninstall config listener
    protected void uninstallConfigListener() 
    {        
        // Removed by listener object alone, with no key given.
        ConfigAccess.getConfig().removeConfigPropertyChangeListener( configListener );
    }
    
    protected Option.BooleanOption getOption()
    {
        return _option;
    }    
    
    /**
     * Writes "SelectedKey" only when it is unset or differs: config true and selected null gives
     * TRUE, while config true and selected TRUE leaves it as is and fires no property change.
     */
    protected void updateStateFromConfig()
    {
        boolean propertyValue = ConfigAccess.getConfig().getValue( _option );
        
        Boolean selected = (Boolean)getValue( "SelectedKey" );
        if( selected == null || selected.booleanValue() != propertyValue ) {
            putValue( "SelectedKey", new Boolean( propertyValue ) );
        }
    }
    
    // store toggle state value based on the selected property 
    protected void selectedStateToConfig() 
    {
        // Does nothing when no selected state has been set, and writes to config only when the
        // value differs, so running the action with an unchanged state leaves config alone.
        Boolean selected = (Boolean)getValue( "SelectedKey" );
        
        // undefined selected key state
        if( selected == null ) return;
        
        boolean propertyValue = ConfigAccess.getConfig().getValue( _option );
        if( selected.booleanValue() != propertyValue ) {
            ConfigAccess.getConfig().setValue( _option, selected.booleanValue() );
        }
    }
    
}
