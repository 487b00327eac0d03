// Skeleton: completed by issue 6 (Sales: credit notes, quotations, report).
package Sales;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class CreditNote {

    public JScrollPane CreditNote_ScrollPane = new JScrollPane();

    public CreditNote(JDialog jdialog) {
    }
}
