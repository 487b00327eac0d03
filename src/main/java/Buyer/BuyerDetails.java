/*
 * Buyer records are kept entirely by MasterForm, which is given table buyerdtl, key bid, and six
 * column names paired by position with six captions and six text fields. This class only builds
 * those fields and exposes the form in a scroll pane.
 */
package Buyer;

import Utility.MasterForm;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

// Buyers of a company: add, update and delete (active '0') rows of buyerdtl; bid = max + 1.
public class BuyerDetails {

    public JScrollPane BuyerDetails_Panel_ScrollPane = new JScrollPane();
    private final JTextField bname_tf = new JTextField(25);
    private final JTextField baddrs_tf = new JTextField();
    private final JTextField state_tf = new JTextField();
    private final JTextField gstno_tf = new JTextField();
    private final JTextField bemail_tf = new JTextField();
    private final JTextField bphone_tf = new JTextField();
    private final MasterForm form;

    public BuyerDetails(JDialog jdialog) {
        // The three arrays are matched by index, so a new column needs an entry in each array at
        // the same position.
        form = new MasterForm(jdialog, "Buyer Details", "buyerdtl", "cc", "bid", "Buyer ID", "B", 20, true,
                new String[]{"bname", "baddrs", "state", "gstno", "bemail", "bphone"},
                new String[]{"Buyer Name", "Address", "State", "GSTIN", "Email", "Phone"},
                new JComponent[]{bname_tf, baddrs_tf, state_tf, gstno_tf, bemail_tf, bphone_tf}, 1);
        BuyerDetails_Panel_ScrollPane.setViewportView(form.form_Panel);
    }
}
