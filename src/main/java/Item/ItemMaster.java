// Skeleton: completed by issue 3 (Masters).
package Item;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class ItemMaster extends javax.swing.JFrame {

    public JScrollPane ItemMaster_Panel_ScrollPane = new JScrollPane();

    public ItemMaster(JDialog jdialog) {
    }
}
