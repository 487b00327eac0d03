/*
 * Builds the company details screen by passing MasterForm the company table, its key column cc
 * with its label, and seven column names with their labels and text fields, then shows the form's
 * panel inside a scroll pane.
 */
package company;

import Utility.MasterForm;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

// Your companies: add, update and deactivate (active '0') rows of company.
public class CompanyDetails {

    public JScrollPane CompanyDetails_ScrollPane = new JScrollPane();
    private final JTextField name_tf = new JTextField(25);
    private final JTextField address_tf = new JTextField();
    private final JTextField state_tf = new JTextField();
    private final JTextField gstno_tf = new JTextField();
    private final JTextField phone_tf = new JTextField();
    private final JTextField email_tf = new JTextField();
    private final JTextField sign_tf = new JTextField();
    private final MasterForm form;

    public CompanyDetails(JDialog jdialog) {
        // The three arrays match by position, giving the column name, label and input of each
        // field, so a new field must be added to all three at the same index.
        form = new MasterForm(jdialog, "Company Details", "company", null, "cc", "Company ID", "", 10, true,
                new String[]{"name", "address", "state", "gstno", "phone", "email", "sign"},
                new String[]{"Company Name", "Address", "State", "GSTIN", "Phone", "Email", "Signature Image Path"},
                new JComponent[]{name_tf, address_tf, state_tf, gstno_tf, phone_tf, email_tf, sign_tf}, 1);
        // The scroll pane shows the panel MasterForm built, so the layout lives in MasterForm.
        CompanyDetails_ScrollPane.setViewportView(form.form_Panel);
    }
}
