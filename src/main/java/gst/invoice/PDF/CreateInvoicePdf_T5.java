/*
 * Writes the medical sales invoice PDF by running the shared GST filler on invnos and invdtl in
 * the T1 columns, then adding patient, doctor and address from the invoice header.
 */
package gst.invoice.PDF;

import java.util.ArrayList;
import java.util.Date;

// The sales invoice with patient, doctor and address (INVTM 5, the medical invoice).
public class CreateInvoicePdf_T5 {

    public static String writeUsingIText(String no, String total, String title, ArrayList<String> labels, boolean addSignature, Date date, String bsname, double sigPos) {
        return PdfDocument.write("Invoice_" + no, labels, addSignature, sigPos, d -> {
            d.gst(no, title, "Invoice No.", 'B', "invnos", "invno", "bid", "indt", "invdtl", PdfDocument.T1);
            // d.cc is set inside gst(), so this lookup must come after it; detail() drops empty
            // values.
            Object[] m = PdfDocument.row("select pn, dn, ad from invnos where cc=? and invno=?", d.cc, no);
            d.detail("Patient", m[0]);
            d.detail("Doctor", m[1]);
            d.detail("Address", m[2]);
        });
    }
}
