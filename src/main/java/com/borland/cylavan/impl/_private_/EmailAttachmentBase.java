/*
 * Declares what an e-mail attachment must supply: a name, a content type, and a stream of its
 * bytes whose opening may throw IOException.
 */
package com.borland.cylavan.impl._private_;

import java.io.IOException;
import java.io.InputStream;

public abstract class EmailAttachmentBase
{
  protected EmailAttachmentBase()
  {
  }

  protected abstract String getName();

  protected abstract String getContentType();

  protected abstract InputStream getInputStream()
    throws IOException;
}
