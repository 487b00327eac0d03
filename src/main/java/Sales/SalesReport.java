// Skeleton: completed by issue 6 (Sales: credit notes, quotations, report).
package Sales;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class SalesReport {

    public JScrollPane SalesReport_ScrollPane = new JScrollPane();

    public SalesReport(JDialog jdialog) {
    }
}
