/*
 * Abstract hooks that view member subclasses implement: the branch-on-change setting, the
 * configuration, and reading or writing their own fields through a Command. The class holds no
 * state and never calls these hooks itself.
 */
package com.cylavan;




import java.io.IOException;

/**
 * distinct behavior for ViewMember item class hierarchy.
 * <br/>
 */
public abstract class ViewMemberBehaviorImpl {
    /**
     * Subclasses supply behavior that differs across the view member class hierarchy.
     */
    protected abstract void setBranchOnChange(boolean localOnly);


   	abstract protected void setConfig(ViewConfiguration config);


   	/**
   	 * readGuts and writeGuts move the subclass's own fields through a Command.
   	 */
   	abstract protected void readGuts(Command cmd) throws IOException;


   	abstract protected void writeGuts(Command cmd) throws IOException;


}
