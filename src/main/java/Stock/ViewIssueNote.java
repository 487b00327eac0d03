// Skeleton: completed by issue 7 (Stock).
package Stock;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class ViewIssueNote {

    public JScrollPane ViewIssueNote_ScrollPane = new JScrollPane();

    public ViewIssueNote(JDialog jdialog) {
    }
}
