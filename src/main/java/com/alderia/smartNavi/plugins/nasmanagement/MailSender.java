/*
 * Builds and sends MIME mail through JavaMail. All the public sendText and sendHtml overloads
 * funnel into send. It picks one of two static Properties sets, plain SMTP or authenticated ESMTP,
 * according to isESMTP, writes the host and port into it, encodes the addresses and subject, and
 * hands the body to setMessageAttach. That method chooses between a single-part text or HTML body
 * and a multipart body with file attachments. Both Properties objects are static, so every
 * instance writes its host and port into the same shared object before creating a Session.
 * Failures do not leave send as exceptions; send returns false and leaves a description in
 * errorMsg.
 */
package com.alderia.smartNavi.plugins.nasmanagement;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class MailSender {

  /**
   * Session properties for unauthenticated SMTP; every instance shares them, and each send fills
   * in host and port.
   */
  private static final Properties defaultProps = new Properties();

  /**
   * Session properties used when ESMTP authentication is enabled.
   */
  private static final Properties esmtpProps = new Properties();

  /**
   * Message type codes for send; any value other than MAILHTML falls to the text branch in
   * setMessage and setMessageAttach.
   */
  public static final int MAILTEXT = 1;

  public static final int MAILHTML = 2;

  /**
   * Charset name given to JavaMail for body text, the HTML content type, the subject and
   * display-name encoding.
   */
  protected String charset = "utf8";

  /**
   * Holds the text of the most recent failure from send or setMessageAttach; a later successful
   * send does not clear it.
   */
  protected String errorMsg = "";

  private int serverPort = 25;

  private String smtpServer = "";

  /**
   * When true, send uses esmtpProps plus an SMTPAuthenticator instead of defaultProps with no
   * authenticator.
   */
  private boolean isESMTP = false;

  private String userName = "";

  private String password = "";

  static {
    // These keys are set once at class load; send only adds host and port, so every ESMTP session
    // requests authentication.
    esmtpProps.put("mail.smtp.auth", "true");
    esmtpProps.put("mail.smtp.allow8bitmime", "true");
    esmtpProps.put("mail.transport.protocol", "smtp");

  }

  public String getErrorMsg() {
    return this.errorMsg;
  }

  /**
   * Keeps the defaults: port 25, charset utf8 and no authentication.
   */
  public MailSender() {
  }

  /**
   * 
   * @param server
   * @param port
   * @param isESMTP : whether to authenticate with ESMTP
   * @param userName
   * @param password
   */
  public MailSender(String server, int port, boolean isESMTP, String userName, String password) {
    smtpServer = server;
    serverPort = port;
    this.isESMTP = isESMTP;
    this.userName = userName;
    this.password = password;
  }

  /**
   * Sets only charset and port; authentication stays off, so send uses defaultProps.
   */
  public MailSender(String charset, int port) {
    this.charset = charset;
    this.serverPort = port;
  }

  public boolean sendText(String sendHost, String from, String to, String cc, String bcc,
      String subject, String message) {
    return send(sendHost, from, to, cc, bcc, subject, message, null, MAILTEXT);
  }

  public boolean sendText(String sendHost, String from, String to, String cc, String bcc,
      String subject, String message, String attach) {
    // Comma-separated file paths become one attachment each, so "a.txt,b.pdf" gives two parts;
    // attach must not be null, because split runs here, outside send's try block.
    String[] atta = attach.split(",");
    return send(sendHost, from, to, cc, bcc, subject, message, atta, MAILTEXT);
  }

  public boolean sendText(String sendHost, String from, String to, String cc, String bcc,
      String subject, String message, String[] attach) {
    return send(sendHost, from, to, cc, bcc, subject, message, attach, MAILTEXT);
  }

  public boolean sendHtml(String sendHost, String from, String to, String cc, String bcc,
      String subject, String message) {
    return send(sendHost, from, to, cc, bcc, subject, message, null, MAILHTML);
  }

  public boolean sendHtml(String sendHost, String from, String to, String cc, String bcc,
      String subject, String message, String attach) {
    // Same comma splitting as the text overload, but the body goes out as HTML.
    String[] atta = attach.split(",");
    return send(sendHost, from, to, cc, bcc, subject, message, atta, MAILHTML);
  }

  public boolean sendHtml(String sendHost, String from, String to, String cc, String bcc,
      String subject, String message, String[] attach) {
    return send(sendHost, from, to, cc, bcc, subject, message, attach, MAILHTML);
  }

  /**
   * Returns true only when Transport.send completes; every exception, including one raised while
   * building the message, is caught and turned into false with errorMsg set. A null to, cc or bcc
   * skips that header, and sendHost is written into the chosen Properties on every call.
   */
  public boolean send(String sendHost, String from, String to, String cc, String bcc,
      String subject, String message, String[] attach, int messageType) {
    try {
      Session mailSession = null;

      if (!isESMTP) {
        defaultProps.setProperty("mail.smtp.host", sendHost);
        defaultProps.setProperty("mail.smtp.port", String.valueOf(serverPort));
        // No authenticator is passed, so this session never supplies credentials.
        mailSession = Session.getInstance(defaultProps, null);
      } else {
        esmtpProps.setProperty("mail.smtp.host", sendHost);
        esmtpProps.setProperty("mail.smtp.port", String.valueOf(serverPort));
        SMTPAuthenticator auth = new SMTPAuthenticator(userName, password);
        mailSession = Session.getInstance(esmtpProps, auth);
      }

      MimeMessage msg = new MimeMessage(mailSession);

      // Set from address
      if (from != null) {
        msg.setFrom(new InternetAddress(this.encodeMailAddress(from)));
      } else {
        // With no address given, JavaMail takes the sender from the session's defaults.
        msg.setFrom();
      }
      // Set to address
      if (to != null) {
        // Addresses pass through encodeMailAddress first so that non-ASCII display names become
        // encoded words; parse with strict set to false accepts the comma list it returns.
        msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(this
            .encodeMailAddress(to), false));
      }
      // Set cc address
      if (cc != null) {
        msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(this
            .encodeMailAddress(cc), false));
      }
      // Set bcc address
      if (bcc != null) {
        msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(this
            .encodeMailAddress(bcc), false));
      }
      // Set Subject
      if (subject != null) {
        // B encoding writes the subject as base64 encoded words in charset; MimeUtility returns
        // pure ASCII text unchanged.
        msg.setSubject(MimeUtility.encodeText(subject, charset, "B"));
      }
      // Set sent date
      msg.setSentDate(new Date());
      // Set message
      if (!this.setMessageAttach(msg, message, attach, messageType)) {
        // setMessageAttach has already stored its own error text, so errorMsg is left as it is.
        return false;
      }

      // Add other header
      if (!this.addHeader(msg)) {
      }

      // Send mail
      Transport.send(msg);

    } catch (SendFailedException e) {
      // All three handlers record the exception text with the same prefix and return false.
      errorMsg = "Send mail :" + e.toString();
      return false;
    } catch (MessagingException e) {
      errorMsg = "Send mail :" + e.toString();
      return false;
    } catch (Exception e) {
      errorMsg = "Send mail :" + e.toString();
      return false;
    }
    return true;
  }

  /**
   * Hook for subclasses to add headers before sending; this version adds nothing and reports
   * success.
   */
  protected boolean addHeader(MimeMessage msg) {
    return true;
  }

  /**
   * Chooses the body layout by which of message and attach are null: a plain body by type,
   * attachments under an empty text part, an empty text body, or text or HTML plus attachments.
   * Any exception, such as one from building an attachment part, is caught here, stored in
   * errorMsg and reported as false.
   */
  protected boolean setMessageAttach(MimeMessage msg, String message, String[] attach,
      int messageType) throws MessagingException {
    try {
      if ((message != null) && (attach == null)) {
        this.setMessage(msg, message, messageType);
      } else if ((message == null) && (attach != null)) {

        // Without a message, the attachments always go under an empty plain-text part, even when
        // messageType is MAILHTML.
        this.setTextMsgAtt(msg, "", attach);
      } else if ((message == null) && (attach == null)) {

        this.setTextMsg(msg, "");
      } else {

        switch (messageType) {
          case MAILHTML:
            this.setHtmlMsgAtt(msg, message, attach);
            break;
          default:
            this.setTextMsgAtt(msg, message, attach);
            break;
        }
      }
    } catch (Exception e) {
      this.errorMsg = e.toString();
      return false;
    }
    return true;
  }

  protected void setMessage(MimeMessage msg, String message, int messageType)
      throws MessagingException {
    switch (messageType) {
      case MAILHTML: // HTML
        this.setHtmlMsg(msg, message);
        break;
      default:
        this.setTextMsg(msg, message);
        break;
    }
  }

  protected void setTextMsg(MimeMessage msg, String message) throws MessagingException {
    // setText with a charset gives a text/plain body in that charset.
    msg.setText(message, charset);
  }

  protected void setHtmlMsg(MimeMessage msg, String message) throws MessagingException {
    msg.setContent(message, "text/html;charset=" + charset);
  }

  protected void setTextMsgAtt(MimeMessage msg, String message, String[] attach)
      throws MessagingException {

    // The text part is added first, so it is part zero, followed by one part per path in the order
    // of attach.
    Multipart mp = new MimeMultipart();

    // Create text message body part
    MimeBodyPart mbpText = new MimeBodyPart();
    mbpText.setText(message, charset);
    mp.addBodyPart(mbpText);

    // Create a bodypart for each file attach
    for (int i = 0; i < attach.length; i++) {
      // Create a body part for file attach
      MimeBodyPart mbpAttach = this.getAttachMbp(attach[i]);
      mp.addBodyPart(mbpAttach);
    }
    // Set content
    msg.setContent(mp);
  }

  protected void setHtmlMsgAtt(MimeMessage msg, String message, String[] attach)
      throws MessagingException {

    Multipart mp = new MimeMultipart();

    // Create html message body part
    MimeBodyPart mbpHtml = new MimeBodyPart();
    // The HTML string becomes the first part, with the charset stated in its content type.
    mbpHtml.setContent(message, "text/html;charset=" + charset);
    mp.addBodyPart(mbpHtml);

    // Create a bodypart for each file attach
    for (int i = 0; i < attach.length; i++) {
      // Create a body part for file attach
      MimeBodyPart mbpAttach = this.getAttachMbp(attach[i]);
      mp.addBodyPart(mbpAttach);
    }
    // Set content
    msg.setContent(mp);
  }

  protected MimeBodyPart getAttachMbp(String attach) throws MessagingException {
    MimeBodyPart mbpAttach = new MimeBodyPart();

    // The part's file name comes from the data source, which gives the file's base name rather
    // than the full path.
    FileDataSource fds = new FileDataSource(attach);
    mbpAttach.setDataHandler(new DataHandler(fds));
    try {
      // Decodes the name's bytes in the platform default charset as UTF-8; if that conversion
      // throws, the plain name is used instead.
      mbpAttach.setFileName(new String(fds.getName().getBytes(), "utf8"));
    } catch (Exception e) {
      mbpAttach.setFileName(fds.getName());
    }
    return mbpAttach;
  }

  /**
   * Encode address to standard mail address
   * 
   * @param address
   * @return
   * @throws UnsupportedEncodingException
   */
  protected String encodeMailAddress(String address) throws UnsupportedEncodingException {
    if (address == null) {
      return null;
    }
    char chStart = '<';
    char chEnd = '>';

    String[] addrSet = address.split(",");
    StringBuffer result = new StringBuffer();
    int idxBegin = 0;
    int idxEnd = 0;

    for (int i = 0; i < addrSet.length; i++) {
      String src = addrSet[i];
      // The search start is the whole input's length, which is at least the piece's length, so
      // lastIndexOf scans the entire piece.
      idxEnd = address.length();

      // check valid address
      if ((idxBegin = src.lastIndexOf(chEnd, idxEnd)) >= 0) {
        idxEnd = idxBegin;
        if ((idxBegin = src.lastIndexOf(chStart, idxEnd - 1)) >= 0) {
          result.append(
              MimeUtility.encodeText(src.substring(0, idxBegin), this.charset, "B")
                  + src.substring(idxBegin)).append(",");
          continue;
        }
      }
      result.append(src).append(",");
    }

    // Drops the comma appended after the last piece.
    return result.substring(0, result.length() - 1);
  }

  /**
   * Supplies the stored user name and password whenever the ESMTP session asks for authentication.
   */
  static class SMTPAuthenticator extends javax.mail.Authenticator {
    String username = "";

    String password = "";

    SMTPAuthenticator(String userName, String password) {
      this.username = userName;
      this.password = password;
    }

    protected PasswordAuthentication getPasswordAuthentication() {
      return new PasswordAuthentication(username, password);
    }

  }

  /**
   * Sends a sample plain-text message through the constructor that leaves authentication off, with
   * two cc addresses and no bcc; any exception is swallowed.
   */
  public static void main(String[] args) {
    MailSender mail = new MailSender("utf8", 25);

    String mailServer = "mail.example";
    String mailSender = "sender@mail.example";
    String recvEMail = "sender@mail.example";
    String eMailCcStr = "sender@mail.example,sender@mail.example";
    String mailSubject = "\u78ba\u8a8dE???";
    String emailDescription = "3.???sss7.????? ????????8.?chantillonner4.????";
    try {
      mail.sendText(mailServer, mailSender, recvEMail, eMailCcStr, null, mailSubject,
          emailDescription);
    } catch (Exception e) {
    }
  }
}
