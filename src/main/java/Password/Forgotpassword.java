// Skeleton: completed by issue 11 (Settings, passwords, e-mail).
package Password;

import javax.swing.JPanel;

public class Forgotpassword {

    public JPanel Forgotpassword_Panel = new JPanel();

    public Forgotpassword() {
    }
}
