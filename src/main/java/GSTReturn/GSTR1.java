// Skeleton: completed by issue 10 (GST returns).
package GSTReturn;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class GSTR1 {

    public JPanel GSTR1_Panel = new JPanel();

    public GSTR1(JDialog jdialog, String rtype) {
    }
}
