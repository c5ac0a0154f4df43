/*
 * Declares the pair of hooks through which policy data is written to and read from a Command. Both
 * may throw IOException.
 */
package com.cylavan;



import java.io.IOException;

/**
 * The class that stores system policy information for
 * CylaVan users.
 */

public abstract class SystemPolicyImpl
{
	
  /**
   * Subclasses write the policy into a Command; readGuts reads it back from one.
   */
  protected abstract void writeGuts(Command cmd)
         throws IOException;

  protected abstract void readGuts(Command cmd)
         throws IOException;
}
