/*
 * Stand-in for the chart library com.infragistics, which no registry serves: saves a picture of a
 * chart component as a JPEG file.
 */
package com.infragistics.ui.util;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class JPVImage
{
    private JPVImage()
    {
    }

    public static void save(Component component, String file)
    {
        save(component, new File(file));
    }

    public static void save(Component component, File file)
    {
        BufferedImage image = new BufferedImage(Math.max(1, component.getWidth()), Math.max(1, component.getHeight()),
            BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try
        {
            component.paint(g);
        }
        finally
        {
            g.dispose();
        }
        try
        {
            ImageIO.write(image, "jpg", file);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }
}
