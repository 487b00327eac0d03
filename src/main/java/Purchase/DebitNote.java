package Purchase;

import Utility.Combos;
import Utility.NoteForm;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

// Debit notes (pcdnos / pcddtl / pcdnotrans, nt = "Debit Note") against one of the supplier's bills; printed with "PCDN".
public class DebitNote {

    public JScrollPane DebitNote_ScrollPane;
    private final NoteForm form;

    public DebitNote(JDialog jdialog) {
        form = new NoteForm(jdialog, "Debit Note", "DDN", Combos.SUPPLIERS, "pcdnos", "pcddtl", "pcdnotrans", "PCDN",
                "Bill", "billnos", "billno", "bldt");
        form.open("", "");
        DebitNote_ScrollPane = form.Document_ScrollPane;
    }
}
