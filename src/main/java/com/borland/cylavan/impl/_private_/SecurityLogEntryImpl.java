/*
 * Lets the log fetch attach a Workstation to an already parsed entry.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Workstation;

public abstract class SecurityLogEntryImpl
{
	protected abstract void setWorkstation( Workstation w );
}
