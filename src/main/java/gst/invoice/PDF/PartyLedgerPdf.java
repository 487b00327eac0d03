/*
 * Builds a party ledger PDF for the party in bsname. It reads all of the party's entries in date
 * order from a union of document and payment tables. Entries before the period are added into the
 * opening balance; entries inside it are printed with a running balance. Period totals of debit
 * and credit follow, then the closing balance.
 */
package gst.invoice.PDF;

import static gst.invoice.PDF.PdfDocument.*;

import ExportReportXls.ExportXls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// The ledger of a party (bsname B<bid>-.. or S<sid>-..) in a period: a buyer's invoices, credit notes
// and payments in, a supplier's bills, debit notes and payments out, by date with a running balance
// (what the party owes us / we owe it) and the balance brought forward.
public class PartyLedgerPdf {

    /**
     * Each branch yields date, particulars, number, debit and credit; ?1 and ?2 take the company
     * and the party id, and the union is sorted by date text.
     */
    static final String BUYER = "select * from (select indt, 'Invoice', invno, ta, 0 from invnos where cc=?1 and bid=?2"
            + " union all select cndt, 'Credit Note', cdno, 0, ta from cdnos where cc=?1 and bid=?2"
            + " union all select date, 'Payment In ' || ifnull(stype, ''), refno, 0, damount from ptrans where ci=?1 and bid=?2) order by 1";
    static final String SUPPLIER = "select * from (select bldt, 'Bill ' || ifnull(sbno, ''), billno, 0, ta from billnos where cc=?1 and sid=?2"
            + " union all select cndt, 'Debit Note', cdno, ta, 0 from pcdnos where cc=?1 and sid=?2"
            + " union all select date, 'Payment Out ' || ifnull(stype, ''), refno, wamount, 0 from ptrans where ci=?1 and sid=?2) order by 1";

    public static String writeUsingIText(String no, String total, String title, ArrayList<String> labels, boolean addSignature, Date date, String bsname, double sigPos, Date fromDate, Date toDate) {
        return PdfDocument.write("Ledger_" + bsname, labels, addSignature, sigPos, d -> {
            SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
            // With no start date the bound is "", which no date sorts below, so the balance
            // brought forward is 0.
            String from = fromDate == null ? "" : ymd.format(fromDate);
            // With no end date "9999" is used, which sorts after any yyyy-MM-dd text, so every
            // later entry is included.
            String to = toDate == null ? "9999" : ymd.format(toDate);
            char kind = bsname.charAt(0);
            // Takes the text between the leading letter and the first '-', so "B12-X" gives kind
            // 'B' and id "12".
            String id = bsname.split("-", 2)[0].substring(1);
            // The company comes from the document number passed as no.
            d.company(ccOf(no));
            d.party(kind, id);
            d.partyHeading = kind == 'B' ? "Buyer" : "Supplier";
            d.title = title;
            d.noLabel = "Period:";
            d.no = dmy(from) + " to " + (toDate == null ? "" : dmy(to));
            d.date = dmy(ymd.format(date == null ? new Date() : date));
            d.columns = new String[]{"Date", "Particulars", "Number", "Debit", "Credit", "Balance"};
            d.widths = new float[]{9, 18, 14, 10, 10, 11};
            // For a buyer the balance is debit minus credit; for a supplier the sign flips, so a
            // bill of 1000 then a payment out of 400 leaves 600.
            int sign = kind == 'B' ? 1 : -1;
            double balance = 0;
            double dr = 0;
            double cr = 0;
            List<Object[]> rows = ExportXls.query(kind == 'B' ? BUYER : SUPPLIER, d.cc, id);
            for (Object[] r : rows) {
                // Plain string comparison orders dates correctly because they are yyyy-MM-dd text.
                if (s(r[0]).compareTo(from) < 0) {
                    balance += sign * (n(r[3]) - n(r[4]));
                }
            }
            d.lines.add(new String[]{dmy(from), "Balance brought forward", "", "", "", AMT.format(balance)});
            for (Object[] r : rows) {
                // Both ends of the period are inclusive.
                if (s(r[0]).compareTo(from) >= 0 && s(r[0]).compareTo(to) <= 0) {
                    balance += sign * (n(r[3]) - n(r[4]));
                    dr += n(r[3]);
                    cr += n(r[4]);
                    d.lines.add(new String[]{dmy(r[0]), s(r[1]), s(r[2]), AMT.format(n(r[3])), AMT.format(n(r[4])), AMT.format(balance)});
                }
            }
            // Debit and credit totals cover only the period, while the closing balance also
            // includes the amount brought forward.
            d.total("Total Debit", dr);
            d.total("Total Credit", cr);
            d.total("Closing Balance", balance);
        });
    }
}
