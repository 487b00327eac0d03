package gst.invoice.PDF;

import java.util.ArrayList;
import java.util.Date;

// The sales invoice with the item fields l1..l3 as columns (INVTM 2).
public class CreateInvoicePdf_T2 {

    public static String writeUsingIText(String no, String total, String title, ArrayList<String> labels, boolean addSignature, Date date, String bsname, double sigPos) {
        return PdfDocument.write("Invoice_" + no, labels, addSignature, sigPos, d -> {
            d.gst(no, title, "Invoice No.", 'B', "invnos", "invno", "bid", "indt", "invdtl", PdfDocument.T2);
        });
    }
}
