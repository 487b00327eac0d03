// Skeleton: completed by issue 8 (Payments).
package PaymentInOut;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class PaymentInOut_2 {

    public JScrollPane PaymentInOut_ScrollPane = new JScrollPane();

    public PaymentInOut_2(JDialog jdialog) {
    }
}
