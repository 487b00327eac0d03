/*
 * Writes a sales credit note PDF from cdnos and its lines, then adds the invoice number and date
 * it is against and its reason.
 */
package gst.invoice.PDF;

import java.util.ArrayList;
import java.util.Date;

// The sales credit note, with the invoice it is against and its reason.
public class CreateSCDNPdf {

    public static String writeUsingIText(String no, String total, String title, ArrayList<String> labels, boolean addSignature, Date date, String bsname, double sigPos) {
        return PdfDocument.write("CreditNote_" + no, labels, addSignature, sigPos, d -> {
            // The lines are joined to itm to supply the hsn column gst() reads; lines whose item
            // has no match keep an empty HSN.
            d.gst(no, title, "Credit Note No.", 'B', "cdnos", "cdno", "bid", "cndt",
                    "(select d.*, i.hsn from cddtl d left join itm i on i.cc=d.cc and i.ic=d.ic)", PdfDocument.T1);
            Object[] a = PdfDocument.row("select invno, indt, reson from cdnos where cc=? and cdno=?", d.cc, no);
            d.detail("Against Invoice", PdfDocument.s(a[0]) + " dt. " + PdfDocument.dmy(a[1]));
            d.detail("Reason", a[2]);
        });
    }
}
