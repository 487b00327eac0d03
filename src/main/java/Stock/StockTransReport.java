// Skeleton: completed by issue 7 (Stock).
package Stock;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class StockTransReport {

    public JScrollPane StockTransReport_ScrollPane = new JScrollPane();

    public StockTransReport(JDialog jdialog) {
    }
}
