// Skeleton: completed by issue 4 (Purchase).
package Purchase;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class PurchaseInvoice {

    public JScrollPane PurchaseInvoice_ScrollPane = new JScrollPane();

    public PurchaseInvoice(JDialog jdialog, String cc, String no) {
    }
}
