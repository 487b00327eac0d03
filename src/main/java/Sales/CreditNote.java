package Sales;

import Utility.Combos;
import Utility.NoteForm;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

// Credit notes (cdnos / cddtl / cdnotrans, nt = "Credit Note") against one of the buyer's invoices; printed with "SCDN".
public class CreditNote {

    public JScrollPane CreditNote_ScrollPane;
    private final NoteForm form;

    public CreditNote(JDialog jdialog) {
        form = new NoteForm(jdialog, "Credit Note", "CDN", Combos.BUYERS, "cdnos", "cddtl", "cdnotrans", "SCDN",
                "Invoice", "invnos", "invno", "indt");
        form.open("", "");
        CreditNote_ScrollPane = form.Document_ScrollPane;
    }
}
