// Skeleton: completed by issue 12 (Print preview, e-mail, My Documents).
package gst.invoice.PDF;

import java.util.ArrayList;
import java.util.Date;

public class CreateQuotationPdf {

    public static String writeUsingIText(String no, String total, String title, ArrayList<String> labels, boolean addSignature, Date date, String bsname, double sigPos) {
        return "";
    }
}
