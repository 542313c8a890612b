package com.alderia.smartNavi.plugins.dasmanagement.backup;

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
	 * Simple Mail Transfer Protocol default property
	 */
	private static final Properties defaultProps = new Properties();
	
	/**
	 * extended SMTP default property
	 */
	private static final Properties esmtpProps = new Properties();
	/**
	 * Send the message that is Text type.
	 */
	public static final int MAILTEXT = 0x01;
	/**
	 * Send the message that is HTML type.
	 */
	public static final int MAILHTML = 0x02;
	
	/**
	 * The default message character set
	 */
	protected String charset = "UTF-8";
	
	/**
	 * The error message
	 */
	protected String errorMsg = "";
	
	/**
	 * The smtp server port 
	 */
	private int serverPort = 25;
	
	/**
	 * The smtp server
	 */
	private String smtpServer = "";
	
	/**
	 * The server need login or not
	 */
	private boolean isESMTP = false;
	
	/**
	 * The username
	 */
	private String userName = "";
	
	/**
	 * The password
	 */
	private String password = "";
	
	/**
	 * Get the error message
	 * @return the last error message
	 */
	public String getErrorMsg(){
		return this.errorMsg;
	}
	
	static{
		esmtpProps.put("mail.smtp.auth", "true");
		esmtpProps.put("mail.smtp.allow8bitmime", "true");
		esmtpProps.put("mail.transport.protocol", "smtp");
	}
	
	/**
	 * send the Text type message
	 * @param sendHost  smtp server IP
	 * @param from  sender address
	 * @param to    recipient address
	 * @param cc    cc list(split by ",")
	 * @param bcc	Bcc list(Blind CC list)(split by ",")
	 * @param subject the message subject
	 * @param message	the message content
	 * @return true:success  false:fail
	 */
	public boolean sendText(String sendHost,String from,String to,String cc,String bcc,String subject,String message){
		return send(sendHost,from,to,cc,bcc,subject,message,null,MAILTEXT);
	}
	
	/**
	 * send the Text type message
	 * @param sendHost  smtp server IP
	 * @param from  sender address
	 * @param to    recipient address
	 * @param cc    cc list(split by ",")
	 * @param bcc	Bcc list(Blind CC list)(split by ",")
	 * @param subject the message subject
	 * @param message	the message content
	 * @param attach	the attach file name(split by ",")
	 * @return true:success  false:fail
	 */
	public boolean sendText(String sendHost,String from,String to,String cc,String bcc,String subject,String message,String attach){
		// attach must not be null: split runs here, outside send's try block, so a null throws to
		// the caller instead of setting errorMsg.
		String[] atta = attach.split(",");
		return send(sendHost,from,to,cc,bcc,subject,message,atta,MAILTEXT);
	}
	
	/**
	 * send the Text type message
	 * @param sendHost  smtp server IP
	 * @param from  sender address
	 * @param to    recipient address
	 * @param cc    cc list(split by ",")
	 * @param bcc	Bcc list(Blind CC list)(split by ",")
	 * @param subject the message subject
	 * @param message	the message content
	 * @param attach	the attach file name array
	 * @return true:success  false:fail
	 */
	public boolean sendText(String sendHost,String from,String to,String cc,String bcc,String subject,String message,String[] attach){
		return send(sendHost,from,to,cc,bcc,subject,message,attach,MAILTEXT);
	}
	
	/**
	 * send the HTML type message
	 * @param sendHost  smtp server IP
	 * @param from  sender address
	 * @param to    recipient address
	 * @param cc    cc list(split by ",")
	 * @param bcc	Bcc list(Blind CC list)(split by ",")
	 * @param subject the message subject
	 * @param message	the message content
	 * @return true:success  false:fail
	 */
	public boolean sendHtml(String sendHost,String from,String to,String cc,String bcc,String subject,String message){
		return send(sendHost,from,to,cc,bcc,subject,message,null,MAILHTML);
	}
	
	/**
	 * send the HTML type message
	 * @param sendHost  smtp server IP
	 * @param from  sender address
	 * @param to    recipient address
	 * @param cc    cc list(split by ",")
	 * @param bcc	Bcc list(Blind CC list)(split by ",")
	 * @param subject the message subject
	 * @param message	the message content
	 * @param attach	the attach file name(split by ",")
	 * @return true:success  false:fail
	 */
	public boolean sendHtml(String sendHost,String from,String to,String cc,String bcc,String subject,String message,String attach){
		// attach must not be null: split runs outside send's try block, so a null throws to the
		// caller.
		String[] atta = attach.split(",");
		return send(sendHost,from,to,cc,bcc,subject,message,atta,MAILHTML);
	}
	
	/**
	 * send the HTML type message
	 * @param sendHost  smtp server IP
	 * @param from  sender address
	 * @param to    recipient address
	 * @param cc    cc list(split by ",")
	 * @param bcc	Bcc list(Blind CC list)(split by ",")
	 * @param subject the message subject
	 * @param message	the message content
	 * @param attach	the attach file name array
	 * @return true:success  false:fail
	 */
	public boolean sendHtml(String sendHost,String from,String to,String cc,String bcc,String subject,String message,String[] attach){
		return send(sendHost,from,to,cc,bcc,subject,message,attach,MAILHTML);
	}
	
	/**
	 * send the message
	 * @param sendHost  smtp server IP
	 * @param from	sender address
	 * @param to	recipient address
	 * @param cc	cc list(split by ",")
	 * @param bcc	Bcc list(B lind CC list)(split by ",")
	 * @param subject	the message subject
	 * @param message	the message content
	 * @param attach	the attach file name array
	 * @param messageType	the message type
	 * @return	true:success false:fail
	 */
	public boolean send( String sendHost,String from,String to,String cc,String bcc,
			String subject,String message,String[] attach,int messageType){
		
		try{
			Session mailSession = null;
			if (!this.isESMTP){
				// defaultProps is static, so the host and port set here replace those from any
				// earlier call on any instance.
				defaultProps.setProperty("mail.smtp.host", sendHost);
				defaultProps.setProperty("mail.smtp.port", String.valueOf(this.serverPort));
				// No authenticator is given, so this session never sends a login to the server.
				mailSession = Session.getInstance( defaultProps, null);
			}else{
				// esmtpProps is static too: each call overwrites host and port for every instance,
				// alongside the auth settings from the static block.
				esmtpProps.setProperty("mail.smtp.host",sendHost);
				esmtpProps.setProperty("mail.smtp.port", String.valueOf(this.serverPort));
				// Because mail.smtp.auth is true, JavaMail asks this authenticator for the user
				// name and password when it connects.
				SMTPAuthenticator auth = new SMTPAuthenticator(this.userName,this.password);
				mailSession = Session.getInstance(esmtpProps,auth);
			}
			
			
			MimeMessage msg = new MimeMessage(mailSession);
			if(from != null){
				msg.setFrom(new InternetAddress(encodeMailAddress(from)));
			}else{
				// With no argument, setFrom takes the sender from the session's mail.from
				// property, or from the local user and host if that is unset.
				msg.setFrom();
			}
			
			if(to != null){
				// A false strict flag makes parse lenient, so loosely written addresses in the
				// comma list are accepted.
				msg.setRecipients(Message.RecipientType.TO,
					InternetAddress.parse(encodeMailAddress(to),false));
			}
			
			if(cc != null){
				msg.setRecipients(Message.RecipientType.CC,
					InternetAddress.parse(encodeMailAddress(cc),false));
			}
			
			if(bcc != null){
				msg.setRecipients(Message.RecipientType.BCC,
					InternetAddress.parse(encodeMailAddress(bcc),false));
			}
			
			if(subject != null){
				// The "B" flag base64-encodes the subject in the given charset, so non-ASCII text
				// survives in the header.
				msg.setSubject(MimeUtility.encodeText(subject,charset,"B"));
			}
					
			msg.setSentDate(new Date());
			
			//set the message and attachments
			if(!setMessageAttach(msg,message,attach,messageType))
				return false;
			
			//set the header, this is a event function
			if(!addHeader(msg)){
			}

			// Transport.send connects with the session built above, sends to all TO, CC and BCC
			// recipients, then closes.
			Transport.send(msg);
			return true;
			
		}catch (SendFailedException e){
			this.errorMsg = "Send mail :" + e.toString();
		}catch(MessagingException e){
			this.errorMsg = "Send mail :" + e.toString();
		}catch(Exception e){
			this.errorMsg = "Send mail :" +  e.toString();
		}
		
		return false;
	}
	
	/**
	 * this is a event function
	 * user can add the message header in the function
	 * @param msg		the message
	 * @return	true:success false:fail
	 */
	protected boolean addHeader(MimeMessage msg){
		
		return true;
	}
	
	/**
	 * set the message content and attachments
	 * According to the message script and attachment to achieve
	 *	case 1: no text, no attachments
	 *  case 2: no text, existing attachments
	 *  case 3: existing text, no	attachments
	 *  case 4: existing text, existing attachments
	 * @param attach
	 *            attachments
	 * @return [ {@code true}] correct success [ {@code false}] addMessage fail
	 * @throws MessagingException
	 */
	protected boolean setMessageAttach(MimeMessage msg,String message,String[] attach, int messageType) throws MessagingException{
		// Any exception while building the body is stored in errorMsg and reported as false, so
		// send returns false without sending.
		try{
			if(message != null && attach == null){//case 3
				setMessage(msg,message,messageType);
			}else if(message == null && attach != null){//case 2
				// With attachments but no text, the body is always an empty text part, whatever
				// messageType says.
				setTextMsgAtt(msg,"",attach);			//set content type is text
			}else if(message == null && attach == null){//case 1
				// With neither text nor attachments, an empty text body is set so the message
				// still has content.
				setTextMsg(msg,"");						//set content type is text
			}else{
				switch(messageType){	//case 4
				case MAILHTML:
					setHtmlMsgAtt(msg,message,attach);
					break;
				// Any type other than MAILHTML, including unknown values, is sent as plain text.
				default:
					setTextMsgAtt(msg,message,attach);
					break;
				}
			}

		}catch(Exception e){
			this.errorMsg = e.toString();
			return false;
		}
		return true;
	}
	
	/**
	 * modify and save the message content
	 * @param msg the message
	 * @throws MessagingException 
	 */
	protected void setMessage(MimeMessage msg,String message,int messageType) throws MessagingException{
		
		// Any type other than MAILHTML is treated as plain text.
		switch(messageType){
		case MAILHTML:
			setHtmlMsg(msg,message);
			break;
		default:
			setTextMsg(msg,message);
			break;
		}
	}
	
	/**
	 * set the text type message
	 * @param msg the message
	 * @throws MessagingException
	 */
	protected void setTextMsg(MimeMessage msg,String message) throws MessagingException{
		msg.setText(message,this.charset);		
	}
	
	/**
	 * Set the HTML type message
	 * @param msg the message
	 * @throws MessagingException
	 */
	protected void setHtmlMsg(MimeMessage msg,String message) throws MessagingException{
		msg.setContent(message,"text/html;charset=" + this.charset);
	}
	
	/**
	 * The message content is text type and existing attachments
	 * @param msg
	 * @param message
	 * @param attach the attach file name
	 */
	protected void setTextMsgAtt(MimeMessage msg,String message,String[] attach) throws MessagingException{
		// The text part is added first, so it comes before every attachment in the multipart.
		Multipart mp = new MimeMultipart();
		MimeBodyPart mbpText = new MimeBodyPart();
		//set the message content
		mbpText.setText(message,this.charset);
		mp.addBodyPart(mbpText);
		
		//add the attachment
		for(int i=0; i < attach.length;i++){
			MimeBodyPart mbpAttach = getAttachMbp(attach[i]);
			mp.addBodyPart(mbpAttach);
		}
		msg.setContent(mp);
	}
	
	/**
	 * The message content is HTML type and existing attachments
	 * @param msg
	 * @param message
	 * @param attach
	 * @throws MessagingException
	 */
	protected void setHtmlMsgAtt(MimeMessage msg,String message,String[] attach) throws MessagingException{
		Multipart mp = new MimeMultipart();
		MimeBodyPart mbpHtml = new MimeBodyPart();
		//set the message content
		mbpHtml.setContent(message,"text/html;charset=" + this.charset);
		mp.addBodyPart(mbpHtml);
		
		//add the attachment
		for(int i=0;i< attach.length;i++){
			MimeBodyPart mbpAttach = getAttachMbp(attach[i]);
			mp.addBodyPart(mbpAttach);
		}
		msg.setContent(mp);
	}
	
	/**
	 * Wraps the file at the given path as a body part; the file is read when the message is
	 * written, not here.
	 */
	protected MimeBodyPart getAttachMbp(String attach) throws MessagingException{
		MimeBodyPart mbpAttach = new MimeBodyPart();
		FileDataSource fds = new FileDataSource(attach);
		mbpAttach.setDataHandler(new DataHandler(fds));
		
		try{
			// The name's bytes in the platform default charset are reread as ISO-8859-1; a pure
			// ASCII name such as report.txt is unchanged.
			mbpAttach.setFileName(new String(fds.getName().getBytes(),"ISO-8859-1"));
		}catch(Exception e){
			// If the re-encoding throws, the plain file name is used instead.
			mbpAttach.setFileName(fds.getName());
		}
		
		return mbpAttach;
	}
	
	 
	protected String encodeMailAddress(String address)throws UnsupportedEncodingException{
		// A null address stays null, so callers can pass through optional fields.
		if(address == null)return null;
		int chStart = '<';
		int chEnd = '>';
		String[] addrSet = address.split(",");
		StringBuffer result = new StringBuffer();
		for(int i=0;i < addrSet.length;i++){
			String src = addrSet[i];
			int idxBegin = 0;
			// idxEnd starts at the whole input's length, which is at least each entry's length, so
			// the first search covers the entire entry.
			int idxEnd = address.length();
			if((idxBegin = src.lastIndexOf(chEnd,idxEnd)) >= 0){
				idxEnd = idxBegin;
				// The '<' is searched for only before the last '>', so the angle-bracket part is
				// kept whole.
				if((idxBegin = src.lastIndexOf(chStart,idxEnd-1)) >= 0){
					result.append(MimeUtility.encodeText(src.substring(0,idxBegin),this.charset,"B"))
							.append(src.substring(idxBegin)).append(",");
					continue;
				}	
			}
			result.append(src).append(",");
		}
		// Removes the trailing comma; an empty input splits into one empty entry and returns an
		// empty string.
		return result.substring(0,result.length() - 1);
	}
	
	/**
	 * Supplies the fixed user name and password to JavaMail whenever the server asks for a login.
	 */
	static class SMTPAuthenticator extends Authenticator{
		String username = "";
		String password = "";
		
		SMTPAuthenticator(String userName,String password){
			this.username = userName;
			this.password = password;
		}
		
		protected PasswordAuthentication getPasswordAuthentication(){
			return new PasswordAuthentication(username,password);
		}
	}
	
	public static void main(String args[] ){
		
	}
	
}
