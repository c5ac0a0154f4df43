/*
 * Shows an image that is kept in two forms, as raw bytes and as the text produced by
 * Base64.encode. setImageDataAtt starts from the text and setImageDataBytes starts from the bytes.
 * Both keep m_bytes, m_imageString and m_image in step and pass the image to ImageLabel.
 * ImageLabel sizes itself to the icon, or to 50 by 50 when there is no image. setImageFile reads a
 * file into the byte form and picks the content type from the file name. The image is not bound to
 * any item property.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.Base64;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class CustomImageControl extends CustomControl
{
  private final static String GIF_EXTENSION = "gif";
  private final static String EMPTY = "";
  private final static String CONTENT_GIF = "image/gif";
  private final static String CONTENT_JPEG = "image/jpeg";

  private Image m_image;
  private String m_contentType;
  private String m_imageString;
  private byte[] m_bytes;

  public CustomImageControl()
  {
    m_image = null;
    // The content type stays gif until it is set explicitly or by setImageFile.
    m_contentType = CONTENT_GIF;
    m_imageString = EMPTY;
    m_component = new ImageLabel(m_image);
  }

  public void setControlValue(ViewMember item, boolean init)
  {
  }

  public boolean doUpdateOfValue(ViewMember item, boolean doChange)
  {
    return false;
  }

  public void setImageFile(File imageFile)
  {
    try(FileInputStream fin = new FileInputStream(imageFile)){
      // The buffer is sized from the file length cast to int.
      byte[] bytes = new byte[(int)imageFile.length()];
      fin.read(bytes);
      setImageDataBytes(bytes);
      // The check is case-sensitive: "logo.gif" gives gif, but "logo.GIF" or "photo.png" gives
      // jpeg.
      if( imageFile.getName().endsWith(GIF_EXTENSION))
        setContentTypeAtt(CONTENT_GIF);
      else
        setContentTypeAtt(CONTENT_JPEG);
    }catch(Exception ex ){ex.printStackTrace();}
  }

  protected void setImageDataAtt(String imageData)
  {
    // The text, the decoded bytes and the image are updated together, so both getters describe the
    // same picture.
    m_imageString = imageData;
    m_bytes = Base64.decode(imageData);
    m_image = Toolkit.getDefaultToolkit().createImage(m_bytes);
    ((ImageLabel)m_component).setImage(m_image);
  }

  public String getImageDataAtt()
  {
    return m_imageString;
  }

  public void setImageDataBytes(byte[] imageBytes)
  {
    m_bytes = imageBytes;
    m_imageString = Base64.encode(m_bytes);
    m_image = Toolkit.getDefaultToolkit().createImage(m_bytes);
    ((ImageLabel)m_component).setImage(m_image);
  }

  public byte[] getImageDataBytes()
  {
    return m_bytes;
  }

  protected void setContentTypeAtt(String contentType)
  {
    m_contentType = contentType;
  }

  public String getContentTypeAtt()
  {
    return m_contentType;
  }

  /**
   * Gives the component the image's natural width while keeping its current height; with no image
   * it does nothing.
   */
  public void createImageWidth()
  {
    if( m_image != null )
    {
      int height = m_component.getHeight();
      int width = new ImageIcon(m_image).getIconWidth();
      m_component.setSize(width, height);
    }
  }

  /**
   * Gives the component the image's natural height while keeping its current width; with no image
   * it does nothing.
   */
  public void createImageHeight()
  {
    if( m_image != null )
    {
      int widht = m_component.getWidth();
      int height = new ImageIcon(m_image).getIconHeight();
      m_component.setSize(widht, height);
    }
  }

  /**
   * A label whose preferred size follows its icon, so the layout makes room for the picture at its
   * natural size.
   */
  private class ImageLabel extends JLabel
  {
    private ImageIcon m_icon;

    public ImageLabel(Image source)
    {
      if( source != null )
      {
        m_icon = new ImageIcon(source);
        setIcon(m_icon);
        setPreferredSize(new Dimension(m_icon.getIconWidth(), m_icon.getIconHeight()));
      }
      else
      {
        m_icon = null;
        // The label takes a 50 by 50 placeholder size when there is no image.
        setPreferredSize(new Dimension(50, 50));
      }
      setBorder(BorderFactory.createEmptyBorder());
    }

    public void setImage(Image image)
    {
      if( image != null )
      {
        m_icon = new ImageIcon(image);
        setIcon(m_icon);
        setPreferredSize(new Dimension(m_icon.getIconWidth(), m_icon.getIconHeight()));
      }
      else
      {
        m_icon = null;
        setIcon(null);
        // Clearing the image also clears the icon and restores the placeholder size.
        setPreferredSize(new Dimension(50, 50));
      }
    }



  }

  /**
   * Does nothing, so enable or disable requests leave the image label unchanged.
   */
  public void enableUI(boolean enabled)
  {
  }
}
