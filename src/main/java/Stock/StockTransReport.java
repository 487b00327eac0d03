package Stock;

import ExportReportXls.ExportXls;

import Utility.ReportPanel;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

// The stock report: company and period -> an .xls with every stock movement (bill, credit note in; invoice, debit note,
// issue note out), one row per document line, in the line's own unit.
public class StockTransReport {

    private static final String[] HEADER = {"Date", "Document", "Number", "Item Code", "Item", "In Qty", "Out Qty", "Unit"};
    private static final String MOVES = "select dt, kind, no, ic, \"desc\", inq, outq, unit from ("
            + move("Bill", "billnos", "billdtl", "billno", "bldt", true)
            + " union all " + move("Invoice", "invnos", "invdtl", "invno", "indt", false)
            + " union all " + move("Credit Note", "cdnos", "cddtl", "cdno", "cndt", true)
            + " union all " + move("Debit Note", "pcdnos", "pcddtl", "cdno", "cndt", false)
            + " union all " + move("Issue Note", "tfnos", "tfdtl", "tfno", "tfdt", false)
            + ") order by dt, kind, seq";

    public JScrollPane StockTransReport_ScrollPane;

    public StockTransReport(JDialog jdialog) {
        ReportPanel report = new ReportPanel("Generate Stock Report In Excel", "Stock Report", "Download",
                (cc, sdt, edt, fname) -> new ExportXls().sheet("Stock", HEADER, ExportXls.query(MOVES,
                        cc, sdt, edt, cc, sdt, edt, cc, sdt, edt, cc, sdt, edt, cc, sdt, edt)).save(fname));
        StockTransReport_ScrollPane = report.Report_ScrollPane;
    }

    // The lines of one kind of document of company ? from ? to ?: quantity in or out.
    private static String move(String kind, String hdr, String dtl, String no, String date, boolean in) {
        return "select h." + date + " as dt, '" + kind + "' as kind, h." + no + " as no, d.ic, d.\"desc\", "
                + (in ? "d.qty as inq, 0 as outq" : "0 as inq, d.qty as outq") + ", d.unit, d.rowid as seq"
                + " from " + hdr + " h join " + dtl + " d on d.cc = h.cc and d." + no + " = h." + no
                + " where h.cc = ? and h." + date + " between ? and ?";
    }
}
