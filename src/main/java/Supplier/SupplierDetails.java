/*
 * Builds the supplier master screen by handing MasterForm the supldtl table, its company and id
 * columns, six supplier columns with their labels and the text fields that edit them. It then
 * shows, in this class's scroll pane, the panel MasterForm returns.
 */
package Supplier;

import Utility.MasterForm;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

// Suppliers of a company: add, update and delete (active '0') rows of supldtl; sid = max + 1.
public class SupplierDetails {

    public JScrollPane SupplierDetails_Panel_ScrollPane = new JScrollPane();
    private final JTextField sname_tf = new JTextField(25);
    private final JTextField saddrs_tf = new JTextField();
    private final JTextField state_tf = new JTextField();
    private final JTextField gstno_tf = new JTextField();
    private final JTextField semail_tf = new JTextField();
    private final JTextField sphone_tf = new JTextField();
    private final MasterForm form;

    /**
     * Column names, labels and fields are given in the same order, one per supplier field, so a
     * new field needs an entry at the same place in all three arrays.
     */
    public SupplierDetails(JDialog jdialog) {
        form = new MasterForm(jdialog, "Supplier Details", "supldtl", "cc", "sid", "Supplier ID", "S", 20, true,
                new String[]{"sname", "saddrs", "state", "gstno", "semail", "sphone"},
                new String[]{"Supplier Name", "Address", "State", "GSTIN", "Email", "Phone"},
                new JComponent[]{sname_tf, saddrs_tf, state_tf, gstno_tf, semail_tf, sphone_tf}, 1);
        SupplierDetails_Panel_ScrollPane.setViewportView(form.form_Panel);
    }
}
