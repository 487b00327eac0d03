// Skeleton: completed by issue 3 (Masters).
package Bank;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class BankAccount {

    public JScrollPane BankAccount_ScrollPane = new JScrollPane();

    public BankAccount(JDialog jdialog) {
    }
}
