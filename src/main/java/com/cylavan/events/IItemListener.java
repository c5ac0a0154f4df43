package com.cylavan.events;

import java.util.EventListener;

/**
 * <p>The item listener interface.</p>
 */
public interface IItemListener extends EventListener
{
}
