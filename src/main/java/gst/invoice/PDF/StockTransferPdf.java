/*
 * Builds the issue-note PDF for one transfer number by passing PdfDocument.write a callback that
 * fills the document. The callback reads one header row from tfnos and the detail rows from tfdtl,
 * both filtered on d.cc and the number, and d.cc is read only after d.company(ccOf(no)) runs.
 */
package gst.invoice.PDF;

import static gst.invoice.PDF.PdfDocument.*;

import ExportReportXls.ExportXls;

import java.util.ArrayList;
import java.util.Date;

// The issue note (stock transfer): issued to, note, lines with reason and value (qty x lot rate).
public class StockTransferPdf {

    public static String writeUsingIText(String no, String total, String title, ArrayList<String> labels, boolean addSignature, Date date, String bsname, double sigPos) {
        return PdfDocument.write("IssueNote_" + no, labels, addSignature, sigPos, d -> {
            d.company(ccOf(no));
            Object[] h = row("select tfdt, issuedto, note from tfnos where cc=? and tfno=?", d.cc, no);
            d.no = no;
            d.title = title;
            d.noLabel = "Issue Note No.";
            d.date = dmy(h[0]);
            d.partyHeading = "Issued To";
            d.party[0] = s(h[1]);
            d.detail("Note", h[2]);
            d.columns = new String[]{"#", "Item", "Qty", "Unit", "Reason", "Rate", "Value"};
            d.widths = new float[]{3, 20, 6, 6, 14, 8, 9};
            double value = 0;
            for (Object[] r : ExportXls.query("select \"desc\", ic, qty, unit, reason, irate, pa from tfdtl where cc=? and tfno=?", d.cc, no)) {
                value += n(r[6]);
                // The row number is the list size before the add, so rows are numbered 1, 2, 3 and
                // so on. An empty description falls back to ic.
                d.lines.add(new String[]{String.valueOf(d.lines.size() + 1), s(r[0]).isEmpty() ? s(r[1]) : s(r[0]),
                    QTY.format(n(r[2])), s(r[3]), s(r[4]), AMT.format(n(r[5])), AMT.format(n(r[6]))});
            }
            // The total is the running sum of the pa column, not qty multiplied by irate.
            d.total("Total Value", value);
        });
    }
}
