/*
 * Sends one mail over SMTP with JavaMail. A session is built from the host, port and auth
 * properties plus an authenticator holding the login. A multipart message is then assembled, with
 * the HTML body first and one part for each attached file, and Transport.send delivers it in a
 * single call.
 */
package SendEmail;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class SentEmail {

    // Sends an HTML message with the files attached through the SMTP server host:port, logged in as user
    // (SSL on port 465, otherwise STARTTLS where the server offers it); throws with the server's message on failure.
    public static void sendEmailWithAttachments(String host, String port, String user, String password, String subject, String message, String toAddress, String[] attachFiles) throws Exception {
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", port);
        props.put("mail.smtp.auth", "true");
        // The port is trimmed before the comparison, so " 465" still selects implicit SSL; any
        // other value, such as 587, gets the STARTTLS property instead.
        if ("465".equals(port.trim())) {
            props.put("mail.smtp.ssl.enable", "true");
        } else {
            props.put("mail.smtp.starttls.enable", "true");
        }
        // With mail.smtp.auth set to true, the transport logs in when it connects, using the user
        // and password this authenticator returns.
        Session session = Session.getInstance(props, new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });

        Message msg = new MimeMessage(session);
        // The From address is the login name itself, so user has to be a parseable mail address
        // here as well as a login.
        msg.setFrom(new InternetAddress(user));
        // toAddress may hold several comma-separated addresses; InternetAddress.parse turns each
        // one into a separate TO recipient.
        msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toAddress));
        msg.setSubject(subject);
        msg.setSentDate(new Date());

        Multipart multipart = new MimeMultipart();
        MimeBodyPart body = new MimeBodyPart();
        body.setContent(message, "text/html; charset=utf-8");
        multipart.addBodyPart(body);
        // A null attachFiles sends only the HTML body. Otherwise each path becomes its own part
        // after the body, in array order.
        if (attachFiles != null) {
            for (String file : attachFiles) {
                MimeBodyPart attachment = new MimeBodyPart();
                attachment.attachFile(file);
                multipart.addBodyPart(attachment);
            }
        }
        msg.setContent(multipart);
        Transport.send(msg);
    }
}
