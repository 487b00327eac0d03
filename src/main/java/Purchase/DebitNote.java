// Skeleton: completed by issue 4 (Purchase).
package Purchase;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class DebitNote {

    public JScrollPane DebitNote_ScrollPane = new JScrollPane();

    public DebitNote(JDialog jdialog) {
    }
}
