// Skeleton: completed by issue 5 (Sales invoice).
package Sales;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class SalesInvoice_Medical {

    public JScrollPane SalesInvoice_Medical_ScrollPane = new JScrollPane();

    public SalesInvoice_Medical(JDialog jdialog, String cc, String no) {
    }
}
