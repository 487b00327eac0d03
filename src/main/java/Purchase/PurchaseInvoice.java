package Purchase;

import Utility.Combos;
import Utility.DocumentForm;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

// Purchase bills (billnos / billdtl / billnotrans): the shared document screen with the supplier's own bill number.
public class PurchaseInvoice {

    public JScrollPane PurchaseInvoice_ScrollPane;
    private final JTextField sbno_tf = new JTextField();
    private final DocumentForm form;

    // Opens bill no of company cc for update when given, else a new bill.
    public PurchaseInvoice(JDialog jdialog, String cc, String no) {
        form = new DocumentForm(jdialog, "Purchase Bill", "Bill", "PUR", Combos.SUPPLIERS,
                "billnos", "billdtl", "billnotrans", "billno", "bldt", null);
        form.addField("Supplier Bill No.", sbno_tf, "sbno", false);
        form.open(cc, no);
        PurchaseInvoice_ScrollPane = form.Document_ScrollPane;
    }
}
