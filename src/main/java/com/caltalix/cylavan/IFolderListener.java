package com.caltalix.cylavan;

import java.util.EventListener;

/**
 * <p>The folder listener interface.</p>
 */

public interface IFolderListener extends EventListener
{
}
