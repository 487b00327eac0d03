// Skeleton: completed by issue 6 (Sales: credit notes, quotations, report).
package Sales;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class Quotation {

    public JScrollPane Quotation_ScrollPane = new JScrollPane();

    public Quotation(JDialog jdialog) {
    }
}
