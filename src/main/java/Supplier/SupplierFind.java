// Skeleton: completed by issue 3 (Masters).
package Supplier;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class SupplierFind {

    public JScrollPane SupplierFind_Panel_ScrollPane = new JScrollPane();

    public SupplierFind(JDialog jdialog, String cc, JComboBox<String> target, String action) {
    }
}
