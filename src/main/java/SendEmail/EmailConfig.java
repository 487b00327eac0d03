// Skeleton: completed by issue 11 (Settings, passwords, e-mail).
package SendEmail;

public class EmailConfig {

    public String[] getEmailData() {
        return new String[]{"", "", "", ""};
    }
}
