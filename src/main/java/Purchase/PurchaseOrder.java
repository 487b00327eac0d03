// Skeleton: completed by issue 4 (Purchase).
package Purchase;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class PurchaseOrder {

    public JScrollPane PurchaseOrder_ScrollPane = new JScrollPane();

    public PurchaseOrder(JDialog jdialog) {
    }
}
