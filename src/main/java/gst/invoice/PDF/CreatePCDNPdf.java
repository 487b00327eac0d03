/*
 * Writes a purchase debit note PDF from pcdnos and its lines, then adds the bill number and date
 * it is against and its reason.
 */
package gst.invoice.PDF;

import java.util.ArrayList;
import java.util.Date;

// The purchase debit note, with the bill it is against and its reason.
public class CreatePCDNPdf {

    public static String writeUsingIText(String no, String total, String title, ArrayList<String> labels, boolean addSignature, Date date, String bsname, double sigPos) {
        return PdfDocument.write("DebitNote_" + no, labels, addSignature, sigPos, d -> {
            // gst() reads an hsn column from the line source, so the lines are joined to itm; the
            // left join keeps lines whose item has no match, with an empty HSN.
            d.gst(no, title, "Debit Note No.", 'S', "pcdnos", "cdno", "sid", "cndt",
                    "(select d.*, i.hsn from pcddtl d left join itm i on i.cc=d.cc and i.ic=d.ic)", PdfDocument.T1);
            Object[] a = PdfDocument.row("select invno, indt, reson from pcdnos where cc=? and cdno=?", d.cc, no);
            d.detail("Against Bill", PdfDocument.s(a[0]) + " dt. " + PdfDocument.dmy(a[1]));
            d.detail("Reason", a[2]);
        });
    }
}
