// Skeleton: completed by issue 11 (Settings, passwords, e-mail).
package Password;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class ChangePassword {

    public JPanel ChangePassword_Panel = new JPanel();

    public ChangePassword(JDialog jdialog) {
    }
}
