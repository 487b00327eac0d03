// Skeleton: completed by issue 7 (Stock).
package Stock;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class StockTrans {

    public JScrollPane StockTrans_ScrollPane = new JScrollPane();

    public StockTrans(JDialog jdialog) {
    }
}
