package Stock;

import Database.DBCon;

import ExportReportXls.ExportXls;

import Sales.DynamicSelectQty;

import Utility.DocumentForm;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/*
 * Issue notes (tfnos / tfdtl / tfnotrans): stock out to someone, no party and no tax. Items come through SelectItem's
 * "PUR" rows (ic, desc, l1..l3, hsn, qty, unit, rate, ...) plus a Reason column. On save each line takes its lots
 * oldest first through DynamicSelectQty (type "TF"): tfdtl.oqtydtl = the allocation, irate = the lots' purchase rate,
 * pa = qty x irate, one oqtydtl row per lot. A quantity above the stock or the lots is refused. Printed with "STF".
 */
public class IssueNote {

    private static final int QTY = 6, UNIT = 7, RATE = 8, DISCOUNT = 9, GST = 10;

    public JScrollPane IssueNote_ScrollPane;
    private final JTextField issuedto_tf = new JTextField();
    private final List<String[]> lots = new ArrayList<>();
    private int line;
    private final DocumentForm form;

    // Opens note no of company cc for update when given, else a new note.
    public IssueNote(JDialog jdialog, String cc, String no) {
        form = new DocumentForm(jdialog, "Issue Note", "Issue Note", "PUR", null,
                "tfnos", "tfdtl", "tfnotrans", "tfno", "tfdt", "STF") {
            protected String check(String cc, String no) {
                return allocate(cc, no);
            }

            protected void header(Map<String, Object> h) {
                line = 0;
            }

            protected void line(Connection conn, Map<String, Object> l) {
                String[] lot = lots.get(line);
                double rate = Double.parseDouble(lot[1].replace(",", ""));
                l.put("oqtydtl", lot[0]);
                l.put("irate", rate);
                l.put("pa", Math.round(num(l.get("qty")) * rate * 100) / 100.0);
                DynamicSelectQty.saveLots(conn, cc(), l.get("ic").toString(), "TF", number(), lot[0]);
                table().getModel().setValueAt(rate, line++, RATE);
            }

            protected void clear(Connection conn, String cc, String no) {
                DynamicSelectQty.deleteLots(conn, cc, "TF", no);
            }

            // PrintLabel reads the company from it.
            protected String printName() {
                return number();
            }
        };
        form.addField("Issued To", issuedto_tf, "issuedto", true);
        form.addColumn("Reason", "reason");
        for (String k : new String[]{"pos", "it", "rc", "ro", "ta"}) {
            form.hdrCols.remove(k);
        }
        for (String k : new String[]{"hsn", "idis", "gst"}) {
            form.dtlCols.remove(k);
        }
        form.dtlCols.put("rate", "irate");
        // no discount or tax on an issue note: the total is the value of the stock issued
        TableModel model = form.table().getModel();
        model.addTableModelListener(e -> {
            if (e.getType() == TableModelEvent.INSERT) {
                for (int r = e.getFirstRow(); r <= e.getLastRow(); r++) {
                    model.setValueAt(0.0, r, DISCOUNT);
                    model.setValueAt(0.0, r, GST);
                }
            }
        });
        form.open(cc, no);
        IssueNote_ScrollPane = form.Document_ScrollPane;
    }

    // "" when the stock and the lots cover every line, else the refusal. Keeps each line's lots (allocation, rate) for
    // line(); the note's own lots count as free meanwhile, and the database is left as it was.
    private String allocate(String cc, String no) {
        lots.clear();
        TableModel m = form.table().getModel();
        StockQty sq = new StockQty();
        try (Connection conn = DBCon.getConnection()) {
            List<Object[]> old = ExportXls.query("select ic, qty, unit, oqtydtl from tfdtl where cc=? and tfno=?", cc, no);
            Map<String, Double> need = new HashMap<>();
            for (Object[] o : old) {
                need.merge(o[0].toString(), -num(o[1]) * DynamicSelectQty.delta(cc, o[0].toString(), String.valueOf(o[2])), Double::sum);
            }
            for (int r = 0; r < m.getRowCount(); r++) {
                need.merge(m.getValueAt(r, 0).toString(), num(m.getValueAt(r, QTY)) * DynamicSelectQty.delta(cc, m.getValueAt(r, 0).toString(), String.valueOf(m.getValueAt(r, UNIT))), Double::sum);
            }
            String refused = "";
            for (int r = 0; r < m.getRowCount() && refused.isEmpty(); r++) {
                if (need.get(m.getValueAt(r, 0).toString()) > sq.getStockQty(cc, m.getValueAt(r, 0).toString()) + 1e-9) {
                    refused = "Item out of stock: " + m.getValueAt(r, 1);
                }
            }
            DynamicSelectQty.deleteLots(conn, cc, "TF", no);
            for (int r = 0; r < m.getRowCount() && refused.isEmpty(); r++) {
                String ic = m.getValueAt(r, 0).toString();
                JLabel ref = new JLabel();
                JTextField prate = new JTextField();
                DynamicSelectQty dq = new DynamicSelectQty(cc, ic, new JTextField(), ref, prate, String.valueOf(m.getValueAt(r, UNIT)),
                        "TF", new JTextField(), new JTextField(), new JTextField());
                if (dq.getBill(num(m.getValueAt(r, QTY))).isEmpty()) {
                    lots.add(new String[]{ref.getText(), prate.getText()});
                    DynamicSelectQty.saveLots(conn, cc, ic, "TF", no, ref.getText());
                } else {
                    refused = "Item out of stock: " + m.getValueAt(r, 1);
                }
            }
            DynamicSelectQty.deleteLots(conn, cc, "TF", no);
            for (Object[] o : old) {
                DynamicSelectQty.saveLots(conn, cc, o[0].toString(), "TF", no, o[3] == null ? "" : o[3].toString());
            }
            return refused;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "Unknown error; Please Exit and Retry";
        }
    }

    private static double num(Object o) {
        String v = o == null ? "" : o.toString().replace(",", "");
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }
}
