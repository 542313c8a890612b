/*
 * Builds and sends one MIME mail message over SMTP with JavaMail, either without login or with
 * username/password authentication. The sendText and sendHtml overloads all lead into send. It
 * fills the static Properties for the chosen mode, opens a Session, encodes the sender and
 * recipient display names, and then calls setMessageAttach to build the body before
 * Transport.send. The body is plain text, HTML, or a multipart with one file part for each
 * attachment path. Errors do not leave send: they are caught, stored in errorMsg and reported as a
 * false return, so callers should read getErrorMsg after a false result.
 */
package com.alderia.smartNavi.plugins.dasmanagement;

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
   * Both Properties objects are static, so every MailSender instance shares them, and each send
   * call overwrites their host and port before it creates a Session.
   */
  private final static Properties defaultProps= new Properties();
  private final static Properties esmtpProps = new Properties();
  
  /**
   * Any messageType other than MAILHTML is handled as plain text by setMessage and
   * setMessageAttach.
   */
  public static final int MAILTEXT=1;
  public static final int MAILHTML=2;

  private int serverPort=25;
  private String smtpServer="";
  /**
   * When true, send uses esmtpProps and an SMTPAuthenticator built from userName and password;
   * otherwise it uses defaultProps with no authenticator.
   */
  private boolean isESMTP=false;
  private String userName="";
  private String password="";

	static{
    
    // With mail.smtp.auth set to true, JavaMail asks the Authenticator for credentials when it
    // connects.
    esmtpProps.put("mail.smtp.auth", "true");
    esmtpProps.put("mail.smtp.allow8bitmime", "true");
    esmtpProps.put("mail.transport.protocol", "smtp");
	}
  // Default charset
  protected String charset="utf8";
  /**
   * Holds the text of the most recent failure. It is only overwritten when a failure happens, so
   * after a success it may still show an older error.
   */
  protected String errorMsg="";
  public String getErrorMsg(){
  	return this.errorMsg;
  }
  
  public MailSender(){
  }

  public MailSender(String server,int port,boolean isESMTP,String userName,String password){
    this.smtpServer=server;
    this.serverPort=port;
    
    this.isESMTP=isESMTP;
    this.userName=userName;
    this.password=password;
  }

  /**
   * Sets the charset used for encoded headers and bodies. Authentication stays off, as it is by
   * default.
   */
  public MailSender(String charset, int port) {
    this.charset = charset;
    this.serverPort=port;
  }

  public boolean sendText(String sendHost,String from,String to,String cc,String bcc, String subject, String message) {
  	return send(sendHost, from, to, cc, bcc, subject, message, null,MAILTEXT);
  }

  /**
   * The single string is split on commas, so "a.txt,b.pdf" becomes two attachment paths.
   */
  public boolean sendText(String sendHost,String from,String to,String cc,String bcc, String subject, String message, String attach) {
    String[] atta = attach.split(",");
  	return send(sendHost, from, to, cc, bcc, subject, message, atta,MAILTEXT);
  }

  public boolean sendText(String sendHost,String from,String to,String cc,String bcc, String subject, String message, String[] attach) {
  	return send(sendHost, from, to, cc, bcc, subject, message, attach,MAILTEXT);
  }

  public boolean sendHtml(String sendHost,String from,String to,String cc,String bcc, String subject, String message) {
  	return send(sendHost, from, to, cc, bcc, subject, message, null,MAILHTML);
  }

  public boolean sendHtml(String sendHost,String from,String to,String cc,String bcc, String subject, String message, String attach) {
    String[] atta=attach.split(",");    
  	return send(sendHost, from, to, cc, bcc, subject, message, atta,MAILHTML);
  }

  public boolean sendHtml(String sendHost,String from,String to,String cc,String bcc, String subject, String message, String[] attach) {
    return send(sendHost, from, to, cc, bcc, subject, message, attach,MAILHTML);
  }

  /**
   * Returns true only after Transport.send completes. Every exception, including body building
   * that returns false, ends in a false result with errorMsg set.
   */
  public boolean send(String sendHost,String from,String to,String cc,String bcc, String subject, String message, String[] attach, int messageType) {
    try{
      Session mailSession = null;
      
      if(isESMTP==false){
        defaultProps.setProperty("mail.smtp.host", sendHost);
        defaultProps.setProperty("mail.smtp.port",String.valueOf(this.serverPort));
        mailSession = Session.getInstance(defaultProps,null);
      }else{
        esmtpProps.setProperty("mail.smtp.host", sendHost);
        esmtpProps.setProperty("mail.smtp.port",String.valueOf(this.serverPort));
        
        // A new authenticator is created on each call, so credential changes apply to the next
        // send.
        SMTPAuthenticator auth= new SMTPAuthenticator(userName,password);  
        mailSession = Session.getInstance(esmtpProps,auth);
      }
      
      MimeMessage msg = new MimeMessage(mailSession);

      // With no sender given, JavaMail derives a default From address from the session.
      if (from != null) {
        msg.setFrom(new InternetAddress(encodeMailAddress(from)));
      } else {
        msg.setFrom();
      }
      if (to != null) {
        // Each list may hold several comma-separated addresses. Non-strict parsing is used, and a
        // null list leaves that header unset.
        msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(encodeMailAddress(to), false));
      }
      if (cc != null) {
        msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(encodeMailAddress(cc), false));
      }
      if (bcc != null) {
        msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(encodeMailAddress(bcc), false));
      }

      if (subject != null) {
        // Encodes the subject as an RFC 2047 "B" (base64) encoded-word in the chosen charset if it
        // holds non-ASCII characters.
        msg.setSubject(MimeUtility.encodeText(subject, charset, "B"));
      }
      msg.setSentDate(new java.util.Date());

      // On failure setMessageAttach has already written errorMsg, without the "Send mail :"
      // prefix.
      if(setMessageAttach(msg,message,attach,messageType)==false){
      	return false;
      }
      
      if(this.addHeader(msg)==false){
      }
      Transport.send(msg);
      return true;

    }catch (SendFailedException e) {
      this.errorMsg= "Send mail :" +e.toString();
    }catch (MessagingException e){
      this.errorMsg= "Send mail :" +e.toString();
    }catch (Exception e){
      this.errorMsg="Send mail :"+ e.toString();
    }
    return false;
  }

  protected boolean addHeader(MimeMessage msg){
    
    return true;
  }
  
  protected boolean setMessageAttach(MimeMessage msg,String message,String[] attach,int messageType) throws MessagingException{
  	try{
	    // The four branches cover every null/non-null pairing. With no message but attachments, a
	    // multipart with an empty text part is built even when HTML was asked for.
	    if (message!=null && attach==null){
	      setMessage(msg,message,messageType);
	    }else if (message==null && attach!=null){
	      setTextMsgAtt(msg,"",attach);
	    }else if(message==null && attach==null){
	      setTextMsg(msg,"");
	    }else {
	    	switch(messageType){
	      	case MAILHTML : setHtmlMsgAtt(msg, message, attach);break;
	      	default: setTextMsgAtt(msg, message, attach);break;
	    	}
	    }
	    return true;
  	}catch(Exception e){
  		errorMsg=e.toString();
  		return false;
  	}
  }

  protected void setMessage(MimeMessage msg,String message,int messageType)throws MessagingException{
  	switch(messageType){
  		case MAILHTML : setHtmlMsg(msg,message);break;
  		default: setTextMsg(msg,message);break;
  	}
  };
  
  protected void setTextMsg(MimeMessage msg,String message)throws MessagingException{
  	msg.setText(message,charset);
  }
  
  protected void setHtmlMsg(MimeMessage msg,String message)throws MessagingException{
  	// The charset in the content type makes JavaMail encode the HTML string with the same charset
  	// used for the headers.
  	msg.setContent(message, new StringBuffer().append("text/html;charset=").append(charset).toString());
  }
  
  protected void setTextMsgAtt(MimeMessage msg, String message, String[] attach) throws
	    MessagingException {
	  // The first body part is the text, followed by one part for each path in attach order.
	  // Duplicate paths produce duplicate parts.
	  Multipart mp = new MimeMultipart();
	  MimeBodyPart mbpText = new MimeBodyPart();
	  mbpText.setText(message,charset);
	  mp.addBodyPart(mbpText);
	  for (int i = 0; i < attach.length; i++) {
	    MimeBodyPart mbpAttach=getAttachMbp(attach[i]);
	    mp.addBodyPart(mbpAttach);
	  }
	  msg.setContent(mp);
	}

	protected void setHtmlMsgAtt(MimeMessage msg, String message, String[] attach) throws
	    MessagingException {
	  Multipart mp = new MimeMultipart();
	  MimeBodyPart mbpHtml = new MimeBodyPart();
	  mbpHtml.setContent(message, new StringBuffer().append("text/html;charset=").append(charset).toString());
	  mp.addBodyPart(mbpHtml);

	  for (int i = 0; i < attach.length; i++) {
	    MimeBodyPart mbpAttach=getAttachMbp(attach[i]);
	    mp.addBodyPart(mbpAttach);
	  }
	  msg.setContent(mp);
	}

	/**
	 * FileDataSource reads the file lazily, so a missing file only fails when the message is
	 * written during Transport.send, not here.
	 */
	protected MimeBodyPart getAttachMbp(String attach) throws MessagingException {
		MimeBodyPart mbpAttach = new MimeBodyPart();
	  FileDataSource fds = new FileDataSource(attach);
	  mbpAttach.setDataHandler(new DataHandler(fds));
	  try {
	    // Re-decodes the file name's default-charset bytes as UTF-8. If that throws, the raw name
	    // is used instead.
	    mbpAttach.setFileName(new String(fds.getName().getBytes(),"utf8"));
	  } catch (Exception ex) {
	    mbpAttach.setFileName(fds.getName());
	  }
	  return mbpAttach;
	}
	
  /**
   * Base64-encodes the display name in front of an angle-bracketed address and leaves the
   * bracketed part as it is. For example, "Bob <b@x>" becomes an encoded "Bob " followed by
   * "<b@x>", while "a@b" without brackets passes through unchanged.
   */
  protected String encodeMailAddress(String address) throws
      UnsupportedEncodingException {
  	final char chStart='<';
    final char chEnd='>';
    if (address == null) {
      return null;
    }

    String[] addrSet = address.split(",");
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < addrSet.length; i++) {
      String src = addrSet[i];
      int idxBegin = 0;
      // idxEnd starts at the length of the whole list, which is at least the length of src, so the
      // first lastIndexOf searches all of src.
      int idxEnd = address.length();

      idxBegin = src.lastIndexOf(chEnd, idxEnd);
      if (idxBegin >= 0) {
        idxEnd = idxBegin;
        // Looks for the '<' only before the last '>'. Without a '<', the entry falls through and
        // is copied unchanged.
        idxBegin = src.lastIndexOf(chStart, idxEnd - 1);
        if (idxBegin >= 0) {
          result.append(new StringBuffer().
                        append(MimeUtility.encodeText(src.substring(0,
              idxBegin), charset, "B"))
                        .append(src.substring(idxBegin)).append(",").toString());
          continue;
        }
      }
      result.append(new StringBuffer().append(src).append(",").toString());
    }
    // Drops the trailing comma added after the last entry. For an empty input, split yields one
    // empty entry, so the result is "".
    return result.substring(0,result.length() - 1);
  }
    
  /**
   * Supplies the stored credentials whenever the authenticating session asks JavaMail for a login.
   */
  static class SMTPAuthenticator extends Authenticator {
     String username="";
  	 String password="";
     
     SMTPAuthenticator(String userName,String password){
     	this.username=userName;
      this.password=password;
     }
     
     protected PasswordAuthentication getPasswordAuthentication() {
         return new PasswordAuthentication(username,password);
     }
  }
  
  /**
   * Sample run that sends a text mail with a CC list through the two-argument constructor, so no
   * authentication is used. Its boolean result and any exception are ignored.
   */
  public static void main(String[] args) {
    MailSender mail=new MailSender("utf8",25);

    String mailServer="mailhost.example";
    String mailSender="someone@mailhost.example"; //請改成您的 Mail Account
    String recvEMail="someone@mailhost.example"; //請改成您的 Mail Account
    
    String eMailCcStr="someone@mailhost.example,someone@mailhost.example";
    String mailSubject="確認Eメール"; //標題

    String emailDescription="3.견본의sss7.брать образчик8.échantillonner4.サンプル"
    	;

    try{
      mail.sendText(mailServer,
                    mailSender,
                  recvEMail,
                  eMailCcStr,
                  null,
                  mailSubject,
                  emailDescription);
    }catch (Exception e) {
    }

  }
}
