// Skeleton: completed by issue 4 (Purchase).
package Purchase;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class PurchaseReport {

    public JScrollPane PurchaseReport_ScrollPane = new JScrollPane();

    public PurchaseReport(JDialog jdialog) {
    }
}
