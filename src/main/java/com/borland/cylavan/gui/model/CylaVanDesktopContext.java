/*
 * Static holder for one process-wide CylaVanDesktop; getDesktop returns null until setDesktop has
 * been called.
 */
package com.borland.cylavan.gui.model;

public class CylaVanDesktopContext
{
    private static CylaVanDesktop m_desktop = null;

    public static CylaVanDesktop getDesktop()
    {
        return m_desktop;
    }

    public static void setDesktop(CylaVanDesktop desktop)
    {
        m_desktop = desktop;
    }

}
