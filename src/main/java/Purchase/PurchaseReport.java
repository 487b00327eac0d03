package Purchase;

import ExportReportXls.ExportXls;

import Utility.ReportPanel;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

// The purchase report: company and period -> an .xls with one row per bill line, amounts by the amounts rule.
public class PurchaseReport {

    private static final String[] HEADER = {"Bill No", "Date", "Supplier", "GSTIN", "Item", "HSN", "Qty", "Unit", "Rate",
        "Discount %", "Taxable", "GST %", "Tax", "Total"};
    private static final String LINES = lines("billnos", "billdtl", "billno", "bldt", "supldtl", "sid", "sname",
            "round(tx * gst / 100, 2)");

    public JScrollPane PurchaseReport_ScrollPane;

    public PurchaseReport(JDialog jdialog) {
        ReportPanel report = new ReportPanel("Generate Purchase Report In Excel", "Purchase Report", "Download",
                (cc, sdt, edt, fname) -> new ExportXls().sheet("Purchase", HEADER, ExportXls.query(LINES, cc, sdt, edt)).save(fname));
        PurchaseReport_ScrollPane = report.Report_ScrollPane;
    }

    /*
     * The query (args cc, from, to) of one row per line of the documents in hdr / dtl (number no, date) of the period:
     * no, date, the party's name and GSTIN (from parties by id), item, HSN, qty, unit, rate, discount %, taxable (tx),
     * GST %, the tax columns (over tx, gst and the header's it), total.
     */
    public static String lines(String hdr, String dtl, String no, String date, String parties, String id, String name, String tax) {
        return "select " + no + ", " + date + ", " + name + ", gstno, \"desc\", hsn, qty, unit, rate, idis, tx, gst, " + tax
                + ", round(tx + tx * gst / 100, 2) from (select h." + no + ", h." + date + ", h.it, p." + name + ", p.gstno,"
                + " d.\"desc\", d.hsn, d.qty, d.unit, d.rate, d.idis, round(d.qty * d.rate * (1 - d.idis / 100.0), 2) as tx, d.gst"
                + " from " + hdr + " h join " + dtl + " d on d.cc = h.cc and d." + no + " = h." + no
                + " left join " + parties + " p on p.cc = h.cc and p." + id + " = h." + id
                + " where h.cc = ? and h." + date + " between ? and ? order by h." + date + ", h.rowid, d.rowid)";
    }
}
