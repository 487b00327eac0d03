// Skeleton: completed by issue 5 (Sales invoice).
package Sales;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class SalesInvoice {

    public JScrollPane SalesInvoice_ScrollPane = new JScrollPane();

    public SalesInvoice(JDialog jdialog, String cc, String no) {
    }
}
