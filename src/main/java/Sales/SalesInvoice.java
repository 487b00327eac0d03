package Sales;

import Utility.Combos;
import Utility.DocumentForm;

import java.sql.Connection;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

// Sales invoices (invnos / invdtl / invnotrans) to a buyer, with SelectItem's INV rows; each line's lots
// (invdtl.oqtydtl) are drawn in oqtydtl (type INV) and given back by update and delete; Save refuses rows that
// together take more from a lot than it has free. Printed with "Inv".
public class SalesInvoice {

    public JScrollPane SalesInvoice_ScrollPane;
    private final DocumentForm form;

    // Opens invoice no of company cc for update when given, else a new invoice.
    public SalesInvoice(JDialog jdialog, String cc, String no) {
        form = form(jdialog);
        form.open(cc, no);
        SalesInvoice_ScrollPane = form.Document_ScrollPane;
    }

    // The invoice screen, not yet opened: SalesInvoice_Medical adds its fields to it.
    static DocumentForm form(JDialog jdialog) {
        return new DocumentForm(jdialog, "Sales Invoice", "Invoice", "INV", Combos.BUYERS,
                "invnos", "invdtl", "invnotrans", "invno", "indt", "Inv") {
            protected String check(String cc, String no) {
                return DynamicSelectQty.checkLots(cc, "INV", no, table().getModel(), 12, 1);
            }

            protected void line(Connection conn, Map<String, Object> l) {
                DynamicSelectQty.saveLots(conn, (String) l.get("cc"), String.valueOf(l.get("ic")), "INV",
                        (String) l.get("invno"), String.valueOf(l.get("oqtydtl")));
            }

            protected void clear(Connection conn, String cc, String no) {
                DynamicSelectQty.deleteLots(conn, cc, "INV", no);
            }
        };
    }
}
