/*
 * Sends a plain-text or HTML mail, with optional file attachments, through JavaMail and reports
 * the outcome as an int code. The `sendText` and `sendHtml` overloads all delegate to `sendMail`.
 * `sendMail` first validates its arguments, then builds a session from one of two class-wide
 * `Properties` objects, then fills a `MimeMessage` through the protected content and header hooks,
 * and finally sends it. On failure, the exception text is stored in `sErrorMessage` for
 * `getErrorMsg`. Which session properties are used, and whether a `SMTPAuthenticator` is attached,
 * depends on the `blESMTP` flag set by the constructor.
 */
package com.alderia.smartNavi.commonAction;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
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

/**
 * 
 * 
 * 本程式用來由程式內部發送郵件<br>
 * <br>
 * 本類別供外部調用<br>
 * 使用方法<br>
 * 	發送ascii 內容<br>
 * 	MailSender ms = new MailSender("iso-8859-1", 25);<br>
 * 	int flag = ms.sendText(server, from, to, cc, bcc, subject, content);<br>
 * 	發送unicode內容<br>
 * 	MailSender ms = new MailSender("x-unicode", 25);<br>
 * 	int flag = ms.sendText(server, from, to, cc, bcc, subject, content);<br>
 * <br>
 * 回傳值為 MAIL_* 錯誤代碼，MAIL_OK 表示傳送成功。
 */
public class MailSender {
	/**
	 * Returned by `sendMail`. The argument checks run in a fixed order and the first failing one
	 * decides the code. For example, an empty host and an empty subject together yield
	 * `MAIL_SERVER_ADDRESS_ERROR`.
	 */
	public static final int MAIL_OK = 0;
	public static final int MAIL_SET_CONTENT_TYPE_ERROR = 1;
	public static final int MAIL_SERVER_ADDRESS_ERROR = 2;
	public static final int MAIL_SERVER_PORT_ERROR = 3;
	public static final int MAIL_SUBJECT_ERROR = 4;
	public static final int MAIL_CONTENT_ERROR = 5;
	public static final int MAIL_SENDER_ADDRESS_ERROR = 6;
	public static final int MAIL_RECIPIENT_ADDRESS_ERROR = 7;
	public static final int MAIL_CARBON_COPY_ADDRESS_ERROR = 8;
	public static final int MAIL_BLIND_CARBON_COPY_ADDRESS_ERROR = 9;
	public static final int MAIL_SEND_UNKNOW_ERROR = 10;
	
	//	Properties物件，包含有Host位址，及是否確認
	private static final Properties pDefault = new Properties();
	/**
	 * Both `Properties` objects are static, so every instance shares them. `sendMail` overwrites
	 * the host and port in them before each session is created.
	 */
	private static final Properties pESMTP = new Properties();
	static {
		pESMTP.put("mail.smtp.auth", "true");
		pESMTP.put("mail.smtp.allow8bitmime", "true");
		pESMTP.put("mail.transport.protocol", "smtp");
	}
	
	//	Mail傳送的格式
	public static final int MAILTEXT = 1;
	public static final int MAILHTML = 2;
	
	// emaill 內容的編碼
	protected String sCharset = "UTF-8";
	// error message 內容
	protected String sErrorMessage = "";
	
	//	SMTP Server的相關資訊
	private int iServerPort = 25;
	private String sSMTPServer = "";
	/**
	 * When true, `sendMail` uses `pESMTP` and authenticates with `sUserName` and `sPassword`. Only
	 * the five-argument constructor sets it.
	 */
	private boolean blESMTP = false;
	private String sUserName = "";
	private String sPassword = "";
	
	public String getErrorMsg() {
		return sErrorMessage;
	}
	
	public MailSender() {
	}
	
	public MailSender(String sServer, int iPort, boolean blESMTP, String sUserName, String sPassword) {
		this.sSMTPServer = sServer;
		this.iServerPort = iPort;
		this.blESMTP = blESMTP;
		this.sUserName = sUserName;
		this.sPassword = sPassword;
	}
	
	// 如果是採用 unicode 編碼，請改變編碼如 this("x-unicode", 25)
	public MailSender(String sCharset, int iPort) {
		this.sCharset = sCharset;
		this.iServerPort = iPort;
	}
	
	/**
	 * 傳遞text 內容.
	 * @param sSendHost, 發送的伺服器位址
	 * @param sFrom, 發送者address
	 * @param sTo, 發送到哪些address
	 * @param sCC, Carbon Copy addresses，如果沒有請給空字串
	 * @param sBCC, Blind Carbon Copy addresses，如果沒有請給空字串
	 * @param sSubject, 郵件主題
	 * @param sMessage, 信件內容， body 內容
	 * @return 錯誤代碼
	 */
	public int sendText(String sSendHost, String sFrom, String sTo, String sCC, String sBCC, String sSubject, String sMessage) {
		return sendMail( sSendHost,  sFrom,  sTo,  sCC,  sBCC,  sSubject,  sMessage,  null,  MailSender.MAILTEXT);
	}
	
	/**
	 * 傳遞text 附帶檔案.
	 * @param sSendHost, 發送的伺服器位址
	 * @param sFrom, 發送者address
	 * @param sTo, 發送到哪些address
	 * @param sCC, Carbon Copy addresses，如果沒有請給空字串
	 * @param sBCC, Blind Carbon Copy addresses，如果沒有請給空字串
	 * @param sSubject, 郵件主題
	 * @param sMessage, 信件內容， body 內容
	 * @param strAttach, 以逗號分隔的檔案列表
	 * @return 錯誤代碼
	 */
	public int sendText(String sSendHost, String sFrom, String sTo, String sCC, String sBCC, String sSubject, String sMessage, String strAttach) {
		// `strAttach` must be non-null. An empty string yields a single empty path, which still
		// becomes one attachment part.
		String arrAttach[] = strAttach.split(","); 
		return sendMail( sSendHost,  sFrom,  sTo,  sCC,  sBCC,  sSubject,  sMessage,  arrAttach,  MailSender.MAILTEXT);
	}
	//純text附加檔可用
	public int sendText(String sSendHost, String sFrom, String sTo, String sCC, String sBCC, String sSubject, String sMessage, String[] arrayAttach) {
		return sendMail( sSendHost,  sFrom,  sTo,  sCC,  sBCC,  sSubject,  sMessage,  arrayAttach,  MailSender.MAILTEXT);
	}
	
	//	傳遞html 格式資料
	public int sendHtml(String sSendHost, String sFrom, String sTo, String sCC, String sBCC, String sSubject, String sMessage) {
		return sendMail( sSendHost,  sFrom,  sTo,  sCC,  sBCC,  sSubject,  sMessage,  null,  MailSender.MAILHTML);
	}
	public int sendHtml(String sSendHost, String sFrom, String sTo, String sCC, String sBCC, String sSubject, String sMessage, String strAttach) {
		String arrAttach[] = strAttach.split(","); 
		return sendMail( sSendHost,  sFrom,  sTo,  sCC,  sBCC,  sSubject,  sMessage,  arrAttach,  MailSender.MAILHTML);
	}
	public int sendHtml(String sSendHost, String sFrom, String sTo, String sCC, String sBCC, String sSubject, String sMessage, String[] arrayAttach) {
		return sendMail( sSendHost,  sFrom,  sTo,  sCC,  sBCC,  sSubject,  sMessage,  arrayAttach,  MailSender.MAILHTML);
	}
	
	/**
	 * 傳遞附帶檔案.
	 * @param sSendHost, 發送的伺服器位址
	 * @param sFrom, 發送者address
	 * @param sTo, 發送到哪些address
	 * @param sCC, Carbon Copy addresses，如果沒有請給空字串
	 * @param sBCC, Blind Carbon Copy addresses，如果沒有請給空字串
	 * @param sSubject, 郵件主題
	 * @param sMessage, 信件內容， body 內容
	 * @param arrayAttach, 檔案列表
	 * @param iMessageType, 設定 Text, Html 的類型
	 * @return 錯誤代碼
	 */
	public int sendMail(String sSendHost, String sFrom, String sTo, String sCC, String sBCC, String sSubject, String sMessage, String[] arrayAttach, int iMessageType) {
		// Every path returns a code: validation codes, `MAIL_SET_CONTENT_TYPE_ERROR`, `MAIL_OK`
		// after `Transport.send`, or `MAIL_SEND_UNKNOW_ERROR` after any exception.
		try {
			
			//檢查參數
			if (!this.checkString(sSendHost))
				return MailSender.MAIL_SERVER_ADDRESS_ERROR;
			if (!this.checkString(sSubject))
				return MailSender.MAIL_SUBJECT_ERROR;
			if (!this.checkString(sMessage))
				return MailSender.MAIL_CONTENT_ERROR;
			// The port is checked as text, so a negative port fails the digit pattern, while any
			// value from 0 to 99999 passes.
			if (!this.checkMailPort(String.valueOf(iServerPort)))
				return MailSender.MAIL_SERVER_PORT_ERROR;
			if (!this.checkMailAddress(sFrom))
				return MailSender.MAIL_SENDER_ADDRESS_ERROR;
			if (!this.checkMailAddress(sTo))
				return MailSender.MAIL_RECIPIENT_ADDRESS_ERROR;
			// A null or blank CC or BCC skips validation; only non-blank lists must hold valid
			// addresses.
			if ((sCC != null) && (sCC.trim().length() > 0) ) {
				if (!this.checkMailAddress(sCC)){
					return MailSender.MAIL_CARBON_COPY_ADDRESS_ERROR;
				}
			}
			if ((sBCC != null) && (sBCC.trim().length() > 0) ) {	
				if (!this.checkMailAddress(sBCC)){
					return MailSender.MAIL_BLIND_CARBON_COPY_ADDRESS_ERROR;
				}
			}
			
			Session siMail = null;
			if (!blESMTP) {
				// Host and port are written into the shared `pDefault` just before
				// `Session.getInstance` reads them.
				pDefault.setProperty("mail.smtp.host", sSendHost);
				pDefault.setProperty("mail.smtp.port", String.valueOf(iServerPort));
				siMail = Session.getInstance(pDefault, null);
			}
			else {
				pESMTP.setProperty("mail.smtp.host", sSendHost);
				pESMTP.setProperty("mail.smtp.port", String.valueOf(iServerPort));
				SMTPAuthenticator auth = new SMTPAuthenticator(sUserName, sPassword);
				siMail = Session.getInstance(pESMTP,auth);
			}
			
			// The subject, set below, is Base64-encoded in `sCharset` by `MimeUtility.encodeText`,
			// which leaves pure ASCII text unchanged.
			MimeMessage mmMailContent = new MimeMessage(siMail);
			
			//	設定發信者
			if (sFrom != null) {
				// Display names before `<...>` are MIME-encoded first, so non-ASCII names survive
				// parsing by `InternetAddress`.
				InternetAddress iaAddress = new InternetAddress(encodeMailAddress(sFrom));
				mmMailContent.setFrom(iaAddress);
			}
			else
				mmMailContent.setFrom();
			// 設定收信者
			if (sTo != null){
				// Parsing with `false` (non-strict) accepts comma-separated lists that
				// `checkMailAddress` has already vetted.
				Address[] aTo = InternetAddress.parse(encodeMailAddress(sTo), false);
				mmMailContent.setRecipients(Message.RecipientType.TO, aTo);
			}
			//	設定副本收信者
			if (sCC != null) {
				Address[] aCC = InternetAddress.parse(encodeMailAddress(sCC), false);
				mmMailContent.setRecipients(Message.RecipientType.CC, aCC);
			}
			//	設定密件收信者
			if (sBCC != null) {
				Address[] aBCC = InternetAddress.parse(encodeMailAddress(sBCC), false);
				mmMailContent.setRecipients(Message.RecipientType.BCC, aBCC);
			}
			
			//	設定信件主旨
			if (sSubject != null)
				mmMailContent.setSubject(MimeUtility.encodeText(sSubject, sCharset, "B"));
			
			mmMailContent.setSentDate(new Date());
			// A false result means a content exception was caught and its text stored in
			// `sErrorMessage`.
			if (this.setMessageAttach(mmMailContent, sMessage, arrayAttach, iMessageType) == false)
				return MailSender.MAIL_SET_CONTENT_TYPE_ERROR;
			
			// The hook's result is ignored, so a subclass returning false does not stop the send.
			if (!this.addHeader(mmMailContent)) {}
			
			Transport.send(mmMailContent);
			return MailSender.MAIL_OK;
		}
		catch (SendFailedException e) {
			// All three catch blocks record the exception text the same way and fall through to
			// `MAIL_SEND_UNKNOW_ERROR`.
			sErrorMessage = "Send mail :" + e.toString();
		}
		catch (MessagingException e) {
			sErrorMessage = "Send mail :" + e.toString();
		}
		catch (Exception e) {
			sErrorMessage = "Send mail :" + e.toString();
		}
		return MailSender.MAIL_SEND_UNKNOW_ERROR;
	}
	
	
	//	驗證MailServer的字串資料
	public boolean checkString(String sString) {
		if ((sString == null) || (sString.trim().length() == 0))
			return false;
		return true;
	}
	
	//	驗證MailPort的資料
	public boolean checkMailPort(String sMailPort) {
		if ((sMailPort == null) || (sMailPort.trim().length() == 0))
			return false;
		if (!sMailPort.trim().matches("[0-9]{1,5}")) {			
			return false;
		}
		return true;
	}
	
	/**
	 * 代碼規則.
	 * @param sMailAddress , 欲驗證的郵件位址
	 * @return 如果為false 則該字串不合法，反之即為合法
	 */
	public boolean checkMailAddress(String sMailAddress) {
		if ((sMailAddress == null) || (sMailAddress.trim().length() == 0))
			return false;
		String[] arrAddress = sMailAddress.split(",");
		for (int i = 0; i < arrAddress.length; i++) {
			String src = arrAddress[i].trim();
			int idxStart = src.lastIndexOf('<');
			int idxEnd = src.lastIndexOf('>');
			if ((idxStart >= 0) && (idxEnd > idxStart))
				src = src.substring(idxStart + 1, idxEnd).trim();
			// The case-insensitive pattern allows dot-separated runs of letters, digits, `_` and
			// `-` before the `@`, and letters, digits and `-` after it, so an address with `+` is
			// rejected.
			if (src.matches("(?i)^[_a-z0-9-]+([.][_a-z0-9-]+)*@[a-z0-9-]+([.][a-z0-9-]+)*$") == false)
				return false;
		}
		return true;
	}
	
	/**
	 * An overridable hook, called after content is set and before sending, that lets subclasses
	 * add headers.
	 */
	protected boolean addHeader(MimeMessage mmMailContent) {
		return true;
	}
	//	設定郵件內容
	protected boolean setMessageAttach(MimeMessage mmMailContent, String sMessage, String[] arrayAttach, int iMessageType) throws MessagingException {
		try {
			// Routing: a message without attachments goes through `setMessage`. Attachments
			// without a message get an empty text body. Neither gives an empty text message. Both
			// build a multipart, and only that case distinguishes HTML from text for the first
			// part.
			if ((sMessage != null) && (arrayAttach == null))
				this.setMessage(mmMailContent, sMessage, iMessageType);
			else if ((sMessage == null) && (arrayAttach != null))
				this.setTextMsgAtt(mmMailContent, "", arrayAttach);
			else if ((sMessage == null) && (arrayAttach == null))
				this.setTextMsg(mmMailContent, "");
			else {
				switch (iMessageType) {
					case MailSender.MAILHTML:
						this.setHtmlMsgAtt(mmMailContent, sMessage, arrayAttach);
						break;
					default:
						this.setTextMsgAtt(mmMailContent, sMessage, arrayAttach);
				}
			}
			return true;
		}
		catch (Exception e) {
			sErrorMessage = e.toString();
		}
		return false;
	}
	//	設定郵件內容
	protected void setMessage(MimeMessage mmMailContent, String sMessage, int iMessageType) throws MessagingException {
		switch (iMessageType) {
			case MailSender.MAILHTML:
				this.setHtmlMsg(mmMailContent, sMessage);
				break;
			default:
				this.setTextMsg(mmMailContent, sMessage);
		}
		return;
	}
	
	protected void setTextMsg(MimeMessage mmMailContent, String sMessage) throws MessagingException {
		mmMailContent.setText(sMessage, this.sCharset);
		return;
	}
	
	protected void setHtmlMsg(MimeMessage mmMailContent, String sMessage) throws MessagingException {
		mmMailContent.setContent(sMessage, "text/html;charset=" + this.sCharset);
		return;
	}
	protected void setTextMsgAtt(MimeMessage mmMailContent, String sMessage, String[] arrAttach) throws MessagingException {
		
		// create and fill the first message part
		Multipart mp = new MimeMultipart();
		MimeBodyPart mbpText = new MimeBodyPart();
		mbpText.setText(sMessage, this.sCharset);
		mp.addBodyPart(mbpText);
		
		MimeBodyPart mbpAttach;
		// Attachment parts follow the text part in array order. A path that can't be read only
		// surfaces when the message is written.
		for (int i = 0; i < arrAttach.length; i++) {
			mbpAttach = getAttachMbp(arrAttach[i]);
			mp.addBodyPart(mbpAttach);
		}
		// add the Multipart to the message
		mmMailContent.setContent(mp);
		
	}
	
	protected void setHtmlMsgAtt(MimeMessage mmMailContent, String sMessage, String[] arrAttach) throws MessagingException {
		
		// create and fill the first message part
		Multipart mp = new MimeMultipart();

		MimeBodyPart mbpHtml = new MimeBodyPart();
		mbpHtml.setContent(sMessage, "text/html;charset=" + this.sCharset);
		mp.addBodyPart(mbpHtml);
		
		MimeBodyPart mbpAttach;
		for (int i = 0; i < arrAttach.length; i++) {
			mbpAttach = getAttachMbp(arrAttach[i]);
			mp.addBodyPart(mbpAttach);
		}
		// add the Multipart to the message
		mmMailContent.setContent(mp);
		
	}
	
	protected MimeBodyPart getAttachMbp(String arrAttach) throws MessagingException{
		MimeBodyPart mbpAttach = new MimeBodyPart();
		// attach the file to the message
		FileDataSource fds = new FileDataSource(arrAttach);
		mbpAttach.setDataHandler(new DataHandler(fds));
		try {
			// The file name's bytes in the platform default charset are reread as ISO-8859-1. If
			// that throws, the unconverted name is used.
			mbpAttach.setFileName(new String(fds.getName().getBytes(),"ISO-8859-1"));
		}
		catch (Exception e){
			mbpAttach.setFileName(fds.getName());
		}
		return mbpAttach;
	}
	
	// 將<address>前的字串進行轉換
	protected String encodeMailAddress(String address) throws UnsupportedEncodingException {
		if (address == null)
			return null;
		
		int chStart = '<';
		int chEnd = '>';
		String[] arrAddress = address.split(",");
		
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < arrAddress.length; i++) {
			String src = arrAddress[i];			
			int idxBegin = 0;
			int idxEnd = address.length();

			if ((idxBegin = src.lastIndexOf(chEnd, idxEnd)) >= 0) {
				idxEnd = idxBegin;
				if ((idxBegin = src.lastIndexOf(chStart, idxEnd - 1)) >= 0) {
					result.append(MimeUtility.encodeText(src.substring(0, idxBegin), this.sCharset, "B") + src.substring(idxBegin) + ",");
					continue;
				}
			}
			result.append(src + ",");
		}
		// Each entry was appended with a trailing comma, so the last character is cut off to
		// rejoin the list.
		return result.substring(0, result.length() - 1);
	}
	
	/**
	 * 
	 * 
	 * 該類別用來驗證SMTP Server<br>
	 */
	static class SMTPAuthenticator extends Authenticator {
		/**
		 * Supplies the stored user name and password whenever JavaMail requests authentication for
		 * a session created with `pESMTP`.
		 */
		String username = "";
		String sPassword = "";
		
		SMTPAuthenticator(String sUserName, String sPassword) {
			this.username = sUserName;
			this.sPassword = sPassword;
		}
		
		protected PasswordAuthentication getPasswordAuthentication() {
			return new PasswordAuthentication(username, sPassword);
		}
	}
	
	/**
	 * Demonstrates the ISO-8859-1 text form of `sendText` with a null BCC. The returned code is
	 * not inspected.
	 */
	public static void main(String[] args) {
		// 發送ascii 內容
		MailSender mail = new MailSender("iso-8859-1",25);
		
		String mailServer = "";
		String mailSender = "user@mail.example";
		String recvEMail = "user@mail.example";
		String eMailCcStr = "";
		// 郵件主旨
		String mailSubject = "subject";
		// 郵件內容
		String emailDescription = "This is a test";
		
		try {
			mail.sendText(mailServer, mailSender, recvEMail, eMailCcStr, null, mailSubject, emailDescription);
		}
		catch (Exception e) {
		}
	}
}
