// Skeleton: completed by issue 11 (Settings, passwords, e-mail).
package SendEmail;

public class SentEmail {

    public static void sendEmailWithAttachments(String host, String port, String user, String password, String subject, String message, String toAddress, String[] attachFiles) throws Exception {
    }
}
