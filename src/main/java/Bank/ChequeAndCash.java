// Skeleton: completed by issue 8 (Payments).
package Bank;

import javax.swing.JScrollPane;

public class ChequeAndCash {

    public JScrollPane ChequeAndCash_ScrollPane = new JScrollPane();

    public ChequeAndCash() {
    }
}
