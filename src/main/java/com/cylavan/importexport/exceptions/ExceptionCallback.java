/*
 * Callback that receives each IEMRuntimeException when it is constructed.
 */
package com.cylavan.importexport.exceptions;

public interface ExceptionCallback
{

    public void callOnFailure(IEMRuntimeException cause);

}
