package Sales;

import Utility.Combos;
import Utility.DocumentForm;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

// Quotations (quonos / quodtl / quonotrans) to a buyer: the shared document screen, no stock effect, printed with "Quo".
public class Quotation {

    public JScrollPane Quotation_ScrollPane;
    private final DocumentForm form;

    public Quotation(JDialog jdialog) {
        form = new DocumentForm(jdialog, "Quotation", "Quotation", "INV_Q", Combos.BUYERS,
                "quonos", "quodtl", "quonotrans", "quono", "qudt", "Quo");
        form.open("", "");
        Quotation_ScrollPane = form.Document_ScrollPane;
    }
}
