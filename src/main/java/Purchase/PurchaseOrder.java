package Purchase;

import Utility.Combos;
import Utility.DocumentForm;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

// Purchase orders (ponos / podtl / ponotrans): the shared document screen, printed with PrintLabel's "Po".
public class PurchaseOrder {

    public JScrollPane PurchaseOrder_ScrollPane;
    private final DocumentForm form;

    public PurchaseOrder(JDialog jdialog) {
        form = new DocumentForm(jdialog, "Purchase Order", "Purchase Order", "PUR", Combos.SUPPLIERS,
                "ponos", "podtl", "ponotrans", "pono", "podt", "Po");
        form.open("", "");
        PurchaseOrder_ScrollPane = form.Document_ScrollPane;
    }
}
