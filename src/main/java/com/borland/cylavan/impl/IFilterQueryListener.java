package com.borland.cylavan.impl;

import java.util.EventListener;

/**
 * This is an empty listener interface for filter and query events.
 */

public interface IFilterQueryListener extends EventListener
{
}
