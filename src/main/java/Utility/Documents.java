// Skeleton: completed by issue 12 (Print preview, e-mail, My Documents).
package Utility;

import javax.swing.JScrollPane;

public class Documents {

    public JScrollPane Documents_Panel_ScrollPane = new JScrollPane();

    public Documents() {
    }
}
