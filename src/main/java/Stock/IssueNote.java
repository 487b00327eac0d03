// Skeleton: completed by issue 7 (Stock).
package Stock;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class IssueNote {

    public JScrollPane IssueNote_ScrollPane = new JScrollPane();

    public IssueNote(JDialog jdialog, String cc, String no) {
    }
}
