/*
 * Loads projects at server level from JSON records. An existing project with the same name,
 * ignoring case, is reused and not created again. A new project gets its name and an optional root
 * directory, and properties are set from the record. Each loaded project's views are then loaded
 * by a ViewDataLoader that shares the progress dialog.
 */
package com.borland.cylavan.samples;

import com.borland.cylavan.admintool.gui.ProgressDialog;
import com.google.gson.JsonObject;
import com.cylavan.Folder;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.TypedResource;

public class ProjectDataLoader extends ArtifactDataLoader {
    
    private ProgressDialog m_progressDialog; 
    
    ProjectDataLoader(Server s,  
            ProgressDialog progressDialog) { 
        // Projects belong to the server itself, so the loader is built without a parent container.
        super(s.getTypes().PROJECT);        
        m_progressDialog = progressDialog;
    }    
    
    @Override
    void updateTypedResource(TypedResource proj, JsonObject projData) {
        ((Project)proj).update();
    }
    
    @Override
    TypedResource createAndInitializeArtifactInstance(JsonObject projData) {
        String projName = (String)getArtifactDataValue(projData, "Name");
        
        // The root directory is optional and is null when the key "rootdirectory" is absent.
        String rootDirectory = projData.get("rootdirectory") == null ? null :
            projData.get("rootdirectory").getAsString();        
        Folder folderTree = null;        
        
        Project p = new Project(getType().getServer(), projName, rootDirectory, folderTree);
        initProperties(p, projData);        
        return p;
    }

    @Override
    protected void loadContainedArtifacts(TypedResource project) throws Exception {
        (new ViewDataLoader(getType().getServer(), 
                           project, 
                           m_progressDialog)).load();        
    }

    @Override
    String getContainerIDProperty() {        
        // A project has no parent container, so there is no container ID property.
        return null;
    }
    
    @Override
    protected TypedResource checkIfExists(JsonObject projData) {
        String projName = (String)getArtifactDataValue(projData, "Name");
        Server s = getType().getServer();
        Project[] projs = s.getProjects();
        for(Project p : projs) {
            // The match ignores case, so a record named "sample" matches an existing project named
            // "Sample".
            if(p.getName().equalsIgnoreCase(projName))
                return p;
         }               
        return null;
    }
}
