/*
 * Sends modified objects to the server. put walks a Vector, methodFor picks one PutMethod by the
 * object's runtime type, and that method issues server commands, each given the connection,
 * session ID, view session ID and a class or component ID. Items go as one item-data command and
 * promotion models as an update followed by a refresh. Tasks go as an update followed by separate
 * add, update and delete commands for dependency links. Folders, projects and views have no put
 * path and report an internal error.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.PromotionModel;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Task;
import com.borland.cylavan.impl.TaskDependency;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Vector;

public class PutMethods {

    /**
     * Sends the item's dirty properties together with the comment returned by unsetDirtyComment;
     * the class ID is looked up from the name of the item's type.
     */
    private static final PutMethod ITEM = new PutMethod() {

        public void execute(final Server server, final Object object) 
        {
            Item item = (Item)object;
            View view = item.getView();
            String sRevisionComment = item.unsetDirtyComment();
            CmdPutItemData cmd = new CmdPutItemData(item, item.getDirtyProperties(), sRevisionComment, new TypedResource_Marshaler(), false);
            cmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(view).getID(), server.getClassID(item.getType().getName()));
        }
    };

    private static final PutMethod FOLDER = new PutMethod() {

        public void execute(Server server, Object object) {

            Assert.internalError("PutMethods.FOLDER.execute()");
        }
    };

    /**
     * Issues an update and then a refresh, both against the PROJECT component; the refresh runs
     * second so it sees the state left by the update.
     */
    private static final PutMethod PROMOTIONMODEL = new PutMethod() {

        public void execute(final Server server, final Object object) {
            PromotionModel promotionModel = (PromotionModel) object;
            new CmdUpdatePromotionModel(promotionModel).execute(server.useConnection(), server.getSession().getID(),
                    server.getViewSession(promotionModel.getView()).getID(),
                    server.getComponentID(ServerComponentInfo.PROJECT));
            new CmdRefreshPromotionModel(promotionModel).execute(server.useConnection(), server.getSession().getID(),
                    server.getViewSession(promotionModel.getView()).getID(),
                    server.getComponentID(ServerComponentInfo.PROJECT));
        }
    };

    private static final PutMethod PROJECT = new PutMethod() {

        public void execute(Server server, Object object) {

            Assert.internalError("PutMethods.PROJECT.execute()");
        }
    };

    /**
     * The task update goes first and is told through storeDependencies whether any of the three
     * link lists is non-empty; the link commands follow in add, modify, delete order.
     */
    private static final PutMethod TASK = new PutMethod() {

        public void execute(final Server server, final Object object) {
            Task task = (Task)object;
            View view = task.getView();
            // Tells the update whether any dependency links were added, changed or deleted
            boolean storeDependencies = (task.getNewPredecessorLinks().length > 0) || (task.getModifiedDependencies().length > 0) || (task.getDeletedPredecessorLinks().length > 0);

            String sRevisionComment = task.unsetDirtyComment();
            CmdUpdateTask cmd = new CmdUpdateTask(task, task.getDirtyProperties(), sRevisionComment, new TypedResource_Marshaler(), storeDependencies);
            cmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(view).getID(), server.getClassID(task.getType().getName()));

            TaskDependency[] deps = task.getNewPredecessorLinks();
            int numDeps = deps.length;
            if (numDeps > 0)
            {
                int dep = 0;
                // The do-while runs only inside the numDeps > 0 guard, so it behaves as a for loop
                // over deps.
                do
                {
                    TaskDependency taskDependency = deps[dep];
                    CmdAddTaskDependency cmdAdd = new CmdAddTaskDependency(taskDependency);
                    cmdAdd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(view).getID(), server.getComponentID(ServerComponentInfo.TASK));
                    // The ID returned by the server is cached under ID on the dependency, the same
                    // value the delete branch reads back.
                    taskDependency.cacheValue("ID", new Integer (cmdAdd.getID()));
                    
                    dep++;
                    
                } while (dep < numDeps);
            }
            
            deps = task.getModifiedDependencies();
            numDeps = deps.length;
            if (numDeps > 0)
            {
                int dep = 0;
                do 
                {
                    TaskDependency taskDependency = deps[dep];
                    CmdUpdateTaskDependency cmdUpdate = new CmdUpdateTaskDependency(taskDependency);
                    cmdUpdate.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(view).getID(), server.getComponentID(ServerComponentInfo.TASK));
                    
                    dep++;
                    
                } while (dep < numDeps);
            }

            deps = task.getDeletedPredecessorLinks();
            numDeps = deps.length;
            if (numDeps > 0)
            {
                int dep = 0;
                do 
                {
                    TaskDependency taskDependency = deps[dep];
                    // A link being deleted must already hold an Integer ID value, such as the one
                    // cached when it was added.
                    Integer dependencyId = (Integer) taskDependency.getValue(taskDependency.getType().propertyForName("ID"));
                    int depID = dependencyId.intValue();
                    
                    CmdDeleteTaskDependency cmdDelete = new CmdDeleteTaskDependency(depID);
                    cmdDelete.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(view).getID(), server.getComponentID(ServerComponentInfo.TASK));
                    
                    dep++;
                    
                } while (dep < numDeps);
            }
        }
    };

    private static final PutMethod VIEW = new PutMethod() {

        public void execute(Server server, Object object) {

            Assert.internalError("PutMethods.VIEW.execute()");
        }
    };

    /**
     * Objects are sent one at a time in Vector order with no batching, so an exception from one
     * stops the rest.
     */
    public static void put(Server server, Vector objects) {

        Enumeration e = objects.elements();
        while (e.hasMoreElements()) {
            put(server, e.nextElement());
        }
    }

    private static void put(Server server, Object object) {

        PutMethod method = methodFor(object);
        method.execute(server, object);
    }

    /**
     * The first matching instanceof decides, so for an object of more than one listed type the
     * earlier branch wins; Item is checked after Task and View. Null input and unmatched types are
     * reported through Assert.internalError.
     */
    private static PutMethod methodFor(Object object) {

        if (object == null)
            Assert.internalError("PutMethods.methodFor(), object=null");
        PutMethod method = null;
        if (object instanceof Folder) {
            method = FOLDER;
        }
        else if (object instanceof Project) {
            method = PROJECT;
        }
        else if (object instanceof Task) {
            method = TASK;
        }
        else if (object instanceof View) {
            method = VIEW;
        }
        else if (object instanceof Item) {
            method = ITEM;
        }
        else if (object instanceof PromotionModel) {
            method = PROMOTIONMODEL;
        }
        if (method == null)
            Assert.internalError("PutMethods.methodFor(), method=null");
        return method;
    }

    /**
     * One implementation per object type; each casts object to the class it expects.
     */
    private interface PutMethod {

        void execute(Server server, Object object);
    }
}
