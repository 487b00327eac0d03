package Purchase;

import ExportReportXls.ExportXls;

import Utility.ReportPanel;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

// The purchase report: company and period -> an .xls with one row per bill line, amounts by the amounts rule.
public class PurchaseReport {

    private static final String[] HEADER = {"Bill No", "Date", "Supplier", "GSTIN", "Item", "HSN", "Qty", "Unit", "Rate",
        "Discount %", "Taxable", "GST %", "Tax", "Total"};
    private static final String LINES = "select billno, bldt, sname, gstno, \"desc\", hsn, qty, unit, rate, idis, tx, gst,"
            + " round(tx * gst / 100, 2), round(tx + tx * gst / 100, 2) from (select b.billno, b.bldt, s.sname, s.gstno, d.\"desc\","
            + " d.hsn, d.qty, d.unit, d.rate, d.idis, round(d.qty * d.rate * (1 - d.idis / 100.0), 2) as tx, d.gst"
            + " from billnos b join billdtl d on d.cc = b.cc and d.billno = b.billno"
            + " left join supldtl s on s.cc = b.cc and s.sid = b.sid"
            + " where b.cc = ? and b.bldt between ? and ? order by b.bldt, b.rowid, d.rowid)";

    public JScrollPane PurchaseReport_ScrollPane;

    public PurchaseReport(JDialog jdialog) {
        ReportPanel report = new ReportPanel("Generate Purchase Report In Excel", "Purchase Report", "Download",
                (cc, sdt, edt, fname) -> new ExportXls().sheet("Purchase", HEADER, ExportXls.query(LINES, cc, sdt, edt)).save(fname));
        PurchaseReport_ScrollPane = report.Report_ScrollPane;
    }
}
