/*
 * Writes a purchase order PDF through the shared GST filler, reading ponos and podtl and looking
 * the party up as a supplier ('S').
 */
package gst.invoice.PDF;

import java.util.ArrayList;
import java.util.Date;

// The purchase order to a supplier.
public class CreatePoPdf {

    public static String writeUsingIText(String no, String total, String title, ArrayList<String> labels, boolean addSignature, Date date, String bsname, double sigPos) {
        return PdfDocument.write("PurchaseOrder_" + no, labels, addSignature, sigPos, d -> {
            d.gst(no, title, "PO No.", 'S', "ponos", "pono", "sid", "podt", "podtl", PdfDocument.T1);
        });
    }
}
