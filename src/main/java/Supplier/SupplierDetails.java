// Skeleton: completed by issue 3 (Masters).
package Supplier;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class SupplierDetails {

    public JScrollPane SupplierDetails_Panel_ScrollPane = new JScrollPane();

    public SupplierDetails(JDialog jdialog) {
    }
}
