/*
 * Writes a one-line PDF for a single ptrans row, found by tid, as a receipt or a voucher, with the
 * company, the party, the type and the amount.
 */
package gst.invoice.PDF;

import static gst.invoice.PDF.PdfDocument.*;

import java.util.ArrayList;
import java.util.Date;

// The receipt (payment in) or voucher (payment out) of one ptrans row; no = its tid.
public class CreatepaymenttInOutPdf {

    public static String writeUsingIText(String no, String total, String title, ArrayList<String> labels, boolean addSignature, Date date, String bsname, double sigPos) {
        return PdfDocument.write("Payment_" + no, labels, addSignature, sigPos, d -> {
            Object[] r = row("select ci, ac, type, stype, refno, bid, sid, date, damount, wamount, rmk from ptrans where tid=?", no);
            // A row with a buyer id is treated as money received; any other row is treated as paid
            // to the supplier in sid.
            boolean in = s(r[5]).length() > 0;
            d.company(s(r[0]));
            d.party(in ? 'B' : 'S', in ? r[5] : r[6]);
            // Set after party(), because party() overwrites the heading with its own default.
            d.partyHeading = in ? "Received From" : "Paid To";
            d.no = no;
            d.title = title;
            d.noLabel = in ? "Receipt No." : "Voucher No.";
            d.date = dmy(r[7]);
            d.detail("Type", r[2]);
            d.columns = new String[]{"Account", "Mode", "Reference", "Remark", "Amount"};
            d.widths = new float[]{12, 10, 14, 24, 10};
            // Adds damount and wamount, with null counting as 0, so a row holding 500 and null
            // prints 500.00.
            double amount = n(r[8]) + n(r[9]);
            d.lines.add(new String[]{s(r[1]), s(r[3]), s(r[4]), s(r[10]),
                AMT.format(amount)});
            d.total("Total", amount);
        });
    }
}
