// Skeleton: completed by issue 3 (Masters).
package company;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class CompanyDetails {

    public JScrollPane CompanyDetails_ScrollPane = new JScrollPane();

    public CompanyDetails(JDialog jdialog) {
    }
}
