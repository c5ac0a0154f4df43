/*
 * Bean information for ViewConfigurationComponent, which the JavaBeans Introspector finds by its
 * BeanInfo name suffix; it extends SimpleBeanInfo and declares only four icon image path
 * constants.
 */
package com.caltalix.cylavan.gui.basic;

import java.beans.SimpleBeanInfo;

/**
 * This type describes a View Configuration component.
 */
public class ViewConfigurationComponentBeanInfo extends java.beans.SimpleBeanInfo
{
	private static final String COLOR_32_ICON = "images/StarColor32.gif";
	private static final String COLOR_16_ICON = "images/StarColor16.gif";
	private static final String MONO_32_ICON = "images/StarMono32.gif";
	private static final String MONO_16_ICON = "images/StarMono16.gif";
}
