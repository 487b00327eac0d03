// Skeleton: completed by issue 11 (Settings, passwords, e-mail).
package Utility;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class Settings {

    public JScrollPane settings_Panel_ScrollPane = new JScrollPane();

    public Settings(JDialog jdialog) {
    }
}
