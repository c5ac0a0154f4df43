/*
 * Loads the bundled sample data into a server that is logged on and has no projects. It first
 * turns off checkin change packages, then opens sampledata.zip from the Samples folder under the
 * configuration path. It then loads groups, users, projects and StarFlow extensions in that order
 * while advancing a progress dialog. If any step throws, it removes every project on the server
 * and rethrows. In all cases it then deletes the files in Samples other than the zip, closes the
 * zip and disconnects.
 */
package com.borland.cylavan.samples;

import com.borland.cylavan.admintool.gui.ProgressDialog;
import com.borland.cylavan.admintool.model.Res;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.ServerAdministration;
import com.cylavan.ServerConfiguration;
import com.cylavan.util.Platform;

import java.io.File;
import java.io.IOException;

public class CylaVanSamplesLoader 
{
    private static final String SAMPLES_DIR = "Samples";
    
    /**
     * configurationPath must end with a path separator, because "Samples" is appended to it
     * directly.
     */
    public static void load(Server s, String configurationPath, ProgressDialog progressDialog) throws Throwable 
    {
        verifyConfiguration(s);
        
        disableCheckinChangePackage(s);
        
		// The bar spans 0 to 490; the steps here add only 1, 1 and 2, and ProjectDataLoader also
		// receives the dialog.
		progressDialog.adjustProgressBar(true, 0, 490);
        try 
        {
        	progressDialog.increaseProgress(true, 1);
        
            // Opening the zip must come first: later loaders and StarDrawConfigurator read it
            // through ArtifactDataLoader.getInputZipFile(). For example, "C:\cfg\" yields
            // "C:\cfg\Samples\sampledata.zip".
            ArtifactDataLoader.loadInputData(configurationPath + SAMPLES_DIR + Platform.getFilePathDelimiter() + "sampledata.zip");
            new GroupDataLoader(s).load();
            
        	progressDialog.increaseProgress(true, 1);
            
            new UserDataLoader(s).load();
            
            progressDialog.increaseProgress(true, 2);
            
            new ProjectDataLoader(s, progressDialog).load();
            // No trailing separator is needed here, since StarDrawConfigurator resolves entries
            // with new File(dir, name).
            loadStarFlowExtensions(s, configurationPath + SAMPLES_DIR);
            
            progressDialog.increaseProgress(true);
        } 
        catch (Throwable cause) 
        {
            try
            {
                // verifyConfiguration required zero projects on entry, so every project present
                // now was created by this load.
                Project[] projs = s.getProjects();
                for (Project p : projs)
                    p.remove();
            } 
            catch (Throwable cause2) 
            {
               // ignore cleanup failures.
            }
            
            // Rethrows the original failure; cleanup errors are swallowed so they cannot hide it.
            throw cause;
        }
        finally 
        {
            // Runs after success and failure alike; the disconnect means s is no longer logged on
            // once load returns.
            cleanUp(configurationPath);
            
            if (s.isLoggedOn())
            	s.disconnect();
        }
    }
    
    private static void loadStarFlowExtensions(Server s, String configurationPath) 
        throws Exception
    {
        StarDrawConfigurator.loadStarFlowExtensions(s, configurationPath);
    }
    
    /**
     * Retrieve the directory containing the Server's log file.
     * @param s an initialized CylaVan Server Object
     * @return the path to the directory of the log file
     */
    public static String getLogPath(Server s) 
    {
        ServerAdministration admin = s.getAdministration();
        ServerConfiguration sc = admin.getConfiguration();
    	String logFilePath = sc.getLogFile();
    	// Takes whichever separator comes last, so both styles work. For example,
    	// "C:\logs\server.log" gives index 7 and the result "C:\logs". With no separator the index
    	// is -1, and substring throws.
    	int lastSeparator = Math.max(logFilePath.lastIndexOf('/'), logFilePath.lastIndexOf('\\'));
    	String logFileFolder = logFilePath.substring(0, lastSeparator);

    	return logFileFolder; 
    }
    
    private static void cleanUp(String configurationPath) 
    	throws IOException
    {
    	File directory = new File(configurationPath + SAMPLES_DIR);
    	File[] files = directory.listFiles();

        // The comparison is case-insensitive, and the result of delete is not checked.
        for (File f : files)
        	if (!f.getName().equalsIgnoreCase("sampledata.zip"))
            	f.delete();
        
        // The null check covers a failure that happens before loadInputData opened the zip.
        if (ArtifactDataLoader.getInputZipFile() != null)
        	ArtifactDataLoader.getInputZipFile().close();
    }
    
    private static void disableCheckinChangePackage(Server s)
    {
    	ServerAdministration admin = s.getAdministration();
        ServerConfiguration sc = admin.getConfiguration();
        // The change takes effect only once the edited configuration is passed back through
        // setConfiguration.
        sc.setCreateCheckinChangePackage(false);
        admin.setConfiguration(sc);
    }   
    
    private static void verifyConfiguration(Server s)
    {
        // A null or logged-off server gives the not-logged error; a logged-on server that has any
        // project gives the empty-server error.
        if (s != null && s.isLoggedOn())
        {
            if (s.getProjects().length > 0)
                throw new java.lang.IllegalStateException(Res.getString(Res.ERR_SAMPLES_EMPTY_SERVER));
        }
        else
            throw new java.lang.IllegalStateException(Res.getString(Res.ERR_SAMPLES_NOT_LOGGED));
    }
}
