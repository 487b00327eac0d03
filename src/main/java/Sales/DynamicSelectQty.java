// Skeleton: completed by issue 5 (Sales invoice).
package Sales;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class DynamicSelectQty {

    public DynamicSelectQty(String cc, String ic, JTextField qty_tf, JLabel refno_l, JTextField prate_tf, String unit, String type, JTextField l1_tf, JTextField l2_tf, JTextField l3_tf) {
    }

    public String getBill(double qty) {
        return "";
    }
}
