package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.configtools.ServerSessionConfig;
import com.borland.cylavan.admintool.gui.NumberToggle;
import com.borland.cylavan.admintool.gui.StDialog;
import com.microfocus.cylavan.search.config.CylaVanSearchConfig;
import com.cylavan.util.Platform;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
    Abstract base class for any wizard panel. This class takes care of a lot of the
    boilerplate for wizard components.
 */
public abstract class WizardPanel extends JPanel implements WizardValidator {

    /**
     * The two OS name constants are not referenced in this class; platform detection goes through
     * Platform.isWin32() instead.
     */
    private static final String WINDOWS_OS_NAME = "Windows"; //$NON-NLS-1$
    private static final String SYSTEM_PROP_OS_NAME = "os.name"; //$NON-NLS-1$
    private static final String EMPTY_STRING = ""; //$NON-NLS-1$
    private boolean canMoveForward = false;
    private boolean canMoveBackward = true;

    protected boolean m_bIsWindows = false;
    private String SEARCH_INDEX_DIR = "searchIndex";

    /**
     Constructs a WizardPanel with the supplied title
     @param name the title for the panel
     @param description the description for the panel
     */
    public WizardPanel(String name, String description) {
        super();
        setLayout(new BorderLayout());
        // Read once at construction; subclasses use m_bIsWindows rather than querying the platform
        // again.
        m_bIsWindows = Platform.isWin32();
        // What we do is add a new panel with the title
        //and a description taking up the top.
        JPanel north = new JPanel();
        north.setLayout(new BorderLayout());
        JLabel title = new JLabel(name, JLabel.CENTER);
        title.setFont(new Font(getFont().getFontName(), Font.PLAIN, 18));
        title.setBorder(new EdgeBorder(5));
        north.add("North", title); //$NON-NLS-1$
        // A null or empty description leaves only the title in the top area.
        if (description != null && description.length() > 0) {
            JTextArea explain = new JTextArea(description);
            explain.setFont(getFont());
            explain.setBorder(new EmptyBorder(15, 2, 5, 15));
            explain.setWrapStyleWord(true);
            explain.setEditable(false);
            explain.setLineWrap(true);
            explain.setOpaque(false);
            north.add("Center", explain); //$NON-NLS-1$
        }
        add("North", north); //$NON-NLS-1$
    }

    /** Access/Modify the forward sensitivity */
    public void setCanMoveForward(boolean newValue) {
        // Fires through getDataModel(), so this works only once the panel sits inside a DeckPanel
        // within a JWizard; called earlier, getParent() is null.
        canMoveForward = newValue;
        // Fire a change event so that listeners on the data model
        // are notified of the new sensitivity.
        getDataModel().fireChangeEvent();
    }

    /** Access/Modify the backward sensitivity */
    public void setCanMoveBackward(boolean newValue) {
        canMoveBackward = newValue;
        getDataModel().fireChangeEvent();
    }

    /** Queries the sensitivity of the forward motion */
    @Override
    public boolean canMoveForward() { return canMoveForward; }

    /** Queries the sensitivity of the backward motion */
    @Override
    public boolean canMoveBackward() { return canMoveBackward; }


    /** Returns the next page according to the sequence manager. */
    protected Component getNext() {
        // Assumes the direct parent is a DeckPanel; any other container gives a
        // ClassCastException.
        DeckPanel parent = (DeckPanel)getParent();
        return parent.getComponent(parent.getNext());
    }

    /** Returns the previous page */
    protected Component getPrevious() {
        DeckPanel parent = (DeckPanel)getParent();
        return parent.getComponent(parent.getPrevious());
    }

    /** Accesses the model */
    public DataCollectionModel getDataModel() {
        // The model belongs to the grandparent JWizard (panel -> DeckPanel -> JWizard).
        return ((JWizard)getParent().getParent()).getModel();
    }

    /** Accesses the sequence manager */
    public SequenceManager getSequenceManager() {
        return ((JWizard)getParent().getParent()).getManager();
    }

    /** Event that fires when moving forward */
    public boolean onForward() { return true; }

    /** Event that fires when moving backwards */
    public boolean onBackward() { return true; }

    /** Occurs when the component is preparing to be shown */
    public void onShow() { }

    /**
     * Non-empty text is stored and true returned; empty text removes any earlier value so a
     * cleared field leaves nothing behind, and false is returned.
     */
    protected boolean setControlValue(JTextComponent control, String valueName) {
        if (control.getText().length() > 0) {
            getDataModel().setValue(valueName, control.getText());
            return true;
        }
        else {
            if (getDataModel().hasValue(valueName)) {
                getDataModel().removeValue(valueName);
            }
        }
        return false;
    }

    /**
     * Checked stores the numeric value; unchecked removes it. Returns false only when unchecked
     * and required.
     */
    protected boolean setControlValue(NumberToggle control, String valueName, boolean bRequired) {
        if (control.getCheckBox().isSelected()) {
            getDataModel().setValue(valueName, control.getNumericValue());
            return true;
        }
        else {
            if (getDataModel().hasValue(valueName)) {
                getDataModel().removeValue(valueName);
            }
        }
        return bRequired ? false : true;
    }

    /**
     * When not required, empty text is stored as "" instead of being removed; false only for empty
     * required text.
     */
    protected boolean setControlValue(JTextComponent control, String valueName, boolean bRequired){
        if(control.getText().length() > 0 || bRequired == false){
            getDataModel().setValue(valueName, control.getText());
        }
        else{
            if (getDataModel().hasValue(valueName)) {
                getDataModel().removeValue(valueName);
            }
            return false;
        }
        return true;
    }

    /**
     * Checks if TNS_ADMIN environment variable is set if a TNS name is assigned to the input server configuration name
     * If the TNS_NAME is present and TNS_ADMIN env var is absent, this search-enable process will fail.
     */
    public void checkIfTNSAdminEnvVariableIsSet() {

        // "config.name" falls back to "" when absent, via getStringProperty.
        String serverConfigName = getStringProperty("config.name");
        String tnsName = ServerSessionConfig.getTNSName(serverConfigName);
        if ((tnsName != null) && !(tnsName.isEmpty())) {
            String tnsAdminValue = System.getenv("TNS_ADMIN");
            if ((tnsAdminValue == null) || (tnsAdminValue.isEmpty())) {
                String errorMessage = Res.getString(Res.ERR_TNS_ADMIN_ENV_VARIABLE_NOT_FOUND);
                throw new RuntimeException(errorMessage);
            }
        }
    }

    /**
     * This function enables the search feature of CylaVan for a user selected repository
     * @return boolean to indicate success
     */
    protected boolean enableSearch() {
        try {

            // Runs before any search configuration is written, so a missing TNS_ADMIN aborts with
            // nothing changed; its exception reaches the catch below and is shown as a dialog.
            checkIfTNSAdminEnvVariableIsSet();
            final CylaVanSearchConfig searchConfig = CylaVanSearchConfig.getCylaVanSearchConfig();
            String serverConfigPath = System.getProperty("user.dir");
            String serverConfigName = getStringProperty("config.name");
            // Always ends with a separator, e.g. location C:\st gives C:\st\searchIndex\ on
            // Windows.
            String searchIndexPath = getStringProperty("config.location")+File.separator+SEARCH_INDEX_DIR+File.separator;
            if (!(new File(searchIndexPath).exists())) {
                // mkdir creates only the last directory, so config.location must already exist for
                // it to succeed.
                new File(searchIndexPath).mkdir();
            }
            String adminUserName = "Administrator";
            searchConfig.createOrUpdateSearchConfiguration(serverConfigPath,serverConfigName, searchIndexPath, adminUserName, true);
            return true;
        } catch (Throwable e) {
            StDialog.showErrorDialog(getTopLevelAncestor(), null, e.getMessage());
        }
        return false;
    }


    /**
     * This function disables the search feature of CylaVan for a user selected repository
     * @return boolean to indicate success
     */
    protected boolean disableSearch() {
        try {
            final CylaVanSearchConfig searchConfig = CylaVanSearchConfig.getCylaVanSearchConfig();
            String serverConfigPath = System.getProperty("user.dir");
            String serverConfigName = getStringProperty("config.name");
            String searchIndexPath = getStringProperty("config.location")+File.separator+SEARCH_INDEX_DIR+File.separator;
            String adminUserName = "Administrator";
            // The index directory is created even when disabling, matching the path handed to the
            // configuration call.
            if (!(new File(searchIndexPath).exists())) {
                new File(searchIndexPath).mkdir();
            }
            searchConfig.createOrUpdateSearchConfiguration(serverConfigPath,serverConfigName, searchIndexPath, adminUserName, false);
            return true;
        } catch (Throwable e) {
            StDialog.showErrorDialog(getTopLevelAncestor(), null, e.getMessage());
        }
        return false;
    }

    /**
     * Helper function to get the required property from the model
     * @param Name name of the property
     * @return Property value
     */
    private String getStringProperty(String Name) {
        // Never returns null for an absent key; stored values of any type are converted with
        // toString().
        String Res = EMPTY_STRING;
        if (getDataModel().hasValue(Name)) {
            Res = getDataModel().getValue(Name).toString();
        }
        return Res;
    }

}
