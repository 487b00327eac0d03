// Skeleton: completed by issue 3 (Masters).
package Buyer;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class BuyerDetails {

    public JScrollPane BuyerDetails_Panel_ScrollPane = new JScrollPane();

    public BuyerDetails(JDialog jdialog) {
    }
}
