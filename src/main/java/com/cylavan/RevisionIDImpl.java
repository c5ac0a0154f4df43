/*
 * Declares how a revision identifier writes its fields to a Command.
 */
package com.cylavan;





import java.io.IOException;

/**
 * Implementation details for RevisionID.
 */
public abstract class RevisionIDImpl
{
	protected abstract void writeGuts(Command command)
			throws IOException;




}
