// Skeleton: completed by issue 5 (Sales invoice).
package Sales;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SelectQty {

    public JPanel selectqty_Panel = new JPanel();

    public SelectQty(JDialog jdialog, String cc, String ic, JTextField qty_tf, JLabel refno_l, JTextField prate_tf, String unit, String type, JTextField l1_tf, JTextField l2_tf, JTextField l3_tf) {
    }
}
