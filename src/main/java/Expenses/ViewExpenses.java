// Skeleton: completed by issue 9 (Expenses).
package Expenses;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class ViewExpenses {

    public JScrollPane ViewExpenses_Panel_ScrollPane = new JScrollPane();

    public ViewExpenses(JDialog jdialog, String cc, JComboBox<String> eno_ComboBox) {
    }
}
