/*
 * Builds a mail request from recipient id arrays, a subject, a body and optional attachments, and
 * reads no reply data. push writes, in a fixed order, the three recipient arrays, a false flag and
 * an empty int array. Then come the subject and the text, a flag saying whether attachments follow
 * and, if they do, their count and each one's content type, name and stream.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.EmailAttachment;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;
import java.io.InputStream;

public class CmdSendMail extends CommandMacro {

  private int[] m_to, m_cc, m_bcc;
  private String m_subject, m_text;
  private EmailAttachment[] m_attachments = null;

  private static final CommandRoute m_route = new CommandRoute(0x80000000, 0x00070000, 1018, "PROJ_CMD_MAIL_LIST_ITEMS"); // $NON-NLS-1$

  public CmdSendMail(int[] to, int[] cc, int[] bcc, String subject, String text, EmailAttachment[] attachments) {

    m_to = to;
    m_cc = cc;
    m_bcc = bcc;
    m_subject = subject;
    m_text = text;
    // A null attachment array becomes an empty one, so push can read its length without a null
    // check.
    m_attachments = attachments == null ? new EmailAttachment[0] : attachments;
  }

  public boolean isRetrySupported() {
    return isRetrySupportedForEditCommand();
  }

  public void push(Command cmd) throws IOException {

    cmd.writeIntArray(m_to);
    cmd.writeIntArray(m_cc);
    cmd.writeIntArray(m_bcc);

    /* flags */
    cmd.writeBoolean(false);

    /* message attachments, null array length */
    cmd.writeIntArray(new int[0]);

    /* subject, text */
    cmd.writeString(m_subject);
    cmd.writeString(m_text);

    int numAttachments = m_attachments.length;
    cmd.writeBoolean(numAttachments != 0);

    if (numAttachments > 0) {
      cmd.writeInt(numAttachments);
      for (int i = 0; i < numAttachments; ++i) {
        EmailAttachmentBase attach = m_attachments[i];
        cmd.writeString(attach.getContentType());
        cmd.writeString(attach.getName());
        InputStream is = attach.getInputStream();
        // Each attachment's stream is copied into the command and closed before the next is
        // fetched, so only one is open at a time.
        cmd.writeStream(is, null);
        is.close();
      }
    }
  }

  public void pop(Command cmd) throws IOException {}

  public CommandRoute getCommandRoute() {
    return m_route;
  }
}
