package Sales;

import Utility.DocumentForm;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

// The sales invoice of a medical shop (config.svc 'M'): the same invoice plus patient, doctor and address (invnos pn, dn, ad).
public class SalesInvoice_Medical {

    public JScrollPane SalesInvoice_Medical_ScrollPane;
    private final JTextField pn_tf = new JTextField();
    private final JTextField dn_tf = new JTextField();
    private final JTextField ad_tf = new JTextField();
    private final DocumentForm form;

    // Opens invoice no of company cc for update when given, else a new invoice.
    public SalesInvoice_Medical(JDialog jdialog, String cc, String no) {
        form = SalesInvoice.form(jdialog);
        form.addField("Patient Name", pn_tf, "pn", false);
        form.addField("Doctor Name", dn_tf, "dn", false);
        form.addField("Patient Address", ad_tf, "ad", false);
        form.open(cc, no);
        SalesInvoice_Medical_ScrollPane = form.Document_ScrollPane;
    }
}
