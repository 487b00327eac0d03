/*
 * Writes a quotation PDF through the shared GST filler, reading quonos and quodtl and looking the
 * party up as a buyer ('B').
 */
package gst.invoice.PDF;

import java.util.ArrayList;
import java.util.Date;

// The quotation to a buyer.
public class CreateQuotationPdf {

    public static String writeUsingIText(String no, String total, String title, ArrayList<String> labels, boolean addSignature, Date date, String bsname, double sigPos) {
        return PdfDocument.write("Quotation_" + no, labels, addSignature, sigPos, d -> {
            d.gst(no, title, "Quotation No.", 'B', "quonos", "quono", "bid", "qudt", "quodtl", PdfDocument.T1);
        });
    }
}
