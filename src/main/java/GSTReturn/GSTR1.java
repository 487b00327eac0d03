package GSTReturn;

import ExportReportXls.ExportXls;

import Utility.ReportPanel;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;

// GSTR-1 ("R1"), GSTR-3B ("3B") and GSTR-4 ("R4") of a company and period as an .xls, by the amounts rule.
public class GSTR1 {

    public JPanel GSTR1_Panel = new JPanel(new BorderLayout());

    // A line's taxable value and tax (h = header, d = lines, p = party); the period is ?1 = cc, ?2 = from, ?3 = to.
    private static final String TX = "d.qty*d.rate*(1-d.idis/100.0)";
    private static final String TAX = TX + "*d.gst/100.0";
    private static final String INV = from("invnos", "invdtl", "invno", "buyerdtl", "bid", "indt");
    private static final String CDN = from("cdnos", "cddtl", "cdno", "buyerdtl", "bid", "cndt");
    private static final String BILL = from("billnos", "billdtl", "billno", "supldtl", "sid", "bldt");
    private static final String DDN = from("pcdnos", "pcddtl", "cdno", "supldtl", "sid", "cndt");
    private static final String GSTIN = " and trim(ifnull(p.gstno,''))<>''";
    private static final String NO_GSTIN = " and trim(ifnull(p.gstno,''))=''";
    // Expenses keep no it: IGST when the supplier's state is not the company's, CGST + SGST when it is (GstType's rule).
    private static final String EXP = "select 1 s, case when lower(trim(p.state))=lower(trim(c.state)) then 0 else 1 end it,"
            + " d.iqty*d.irate t, d.gstr g from expnos h join expdtl d on d.cc=h.cc and d.exno=h.exno"
            + " left join supldtl p on p.cc=h.cc and p.sid=h.sid left join company c on c.cc=h.cc and c.active='1'"
            + " where h.cc=?1 and h.exdt between ?2 and ?3";

    private static final String[] DOC = {"GSTIN", "Invoice No", "Invoice Date", "Invoice Value", "Place Of Supply", "Rate", "Taxable Value", "Tax"};

    public GSTR1(JDialog jdialog, String rtype) {
        String name = rtype.equals("R1") ? "GSTR 1 Return" : rtype.equals("3B") ? "GSTR 3B" : "GSTR 4";
        ReportPanel report = new ReportPanel("Download " + name + " In Excel", name, "Download",
                (cc, sdt, edt, fname) -> export(rtype, cc, sdt, edt).save(fname));
        GSTR1_Panel.add(report.Report_ScrollPane);
    }

    private static ExportXls export(String rtype, String cc, String sdt, String edt) throws Exception {
        ExportXls xls = new ExportXls();
        if (rtype.equals("R1")) {
            return xls.sheet("b2b", DOC, rows(byDocAndRate("h.invno, h.indt", INV, "invno", "indt"), cc, sdt, edt))
                    .sheet("b2cs", new String[]{"Place Of Supply", "Rate", "Taxable Value", "Tax"},
                        rows("select h.pos, d.gst, " + sum(TX) + ", " + sum(TAX) + " from " + INV + NO_GSTIN
                        + " group by h.pos, d.gst order by h.pos, d.gst", cc, sdt, edt))
                    .sheet("cdnr", new String[]{"GSTIN", "Note No", "Note Date", "Invoice No", "Invoice Date", "Note Value",
                        "Place Of Supply", "Rate", "Taxable Value", "Tax"},
                        rows(byDocAndRate("h.cdno, h.cndt, h.invno, h.indt", CDN, "cdno", "cndt"), cc, sdt, edt))
                    .sheet("hsn", new String[]{"HSN", "Total Quantity", "Taxable Value", "Integrated Tax", "Central Tax", "State Tax"},
                        rows("select d.hsn, total(d.qty), " + split("h.it", TX, "d.gst") + " from " + INV
                        + " group by d.hsn order by d.hsn", cc, sdt, edt));
        }
        String outward = lines(INV, 1) + " union all " + lines(CDN, -1);
        if (rtype.equals("3B")) {
            String itc = lines(BILL, 1) + " union all " + EXP + " union all " + lines(DDN, -1);
            List<Object[]> rows = rows(total("Outward taxable supplies (invoices less credit notes)", outward), cc, sdt, edt);
            rows.addAll(rows(total("Eligible ITC (bills and expenses less debit notes)", itc), cc, sdt, edt));
            return xls.sheet("3B", new String[]{"Description", "Taxable Value", "Integrated Tax", "Central Tax", "State Tax"}, rows);
        }
        return xls.sheet("outward", new String[]{"Description", "Taxable Value", "Tax"},
                    rows("select 'Outward supplies (invoices less credit notes)', " + sum("s*t") + ", " + sum("s*t*g/100.0")
                    + " from (" + outward + ")", cc, sdt, edt))
                .sheet("inward", DOC, rows(byDocAndRate("h.sbno, h.bldt", BILL, "billno", "bldt"), cc, sdt, edt));
    }

    // Header, lines and party of one kind of document in the period.
    private static String from(String head, String dtl, String no, String party, String pid, String dt) {
        return head + " h join " + dtl + " d on d.cc=h.cc and d." + no + "=h." + no
                + " left join " + party + " p on p.cc=h.cc and p." + pid + "=h." + pid
                + " where h.cc=?1 and h." + dt + " between ?2 and ?3";
    }

    // One row per document of a party with GSTIN and GST rate: GSTIN, the document's columns, value, place of supply, rate, taxable value, tax.
    private static String byDocAndRate(String cols, String from, String no, String dt) {
        return "select p.gstno, " + cols + ", h.ta, h.pos, d.gst, " + sum(TX) + ", " + sum(TAX) + " from " + from + GSTIN
                + " group by h." + no + ", d.gst order by h." + dt + ", h." + no + ", d.gst";
    }

    // The lines of a kind as (s = sign, it, t = taxable value, g = GST %).
    private static String lines(String from, int sign) {
        return "select " + sign + " s, h.it it, " + TX + " t, d.gst g from " + from;
    }

    // One row: the label and the signed taxable value, IGST, CGST and SGST of the lines.
    private static String total(String label, String lines) {
        return "select '" + label + "', " + split("it", "s*t", "g") + " from (" + lines + ")";
    }

    // Taxable value, then its tax as IGST (it = 1) or as CGST and SGST, each half (it = 0).
    private static String split(String it, String taxable, String gst) {
        String tax = taxable + "*" + gst + "/100.0";
        String cgst = sum("case when " + it + "=1 then 0 else " + tax + "/2 end");
        return sum(taxable) + ", " + sum("case when " + it + "=1 then " + tax + " else 0 end") + ", " + cgst + ", " + cgst;
    }

    private static String sum(String x) {
        return "round(total(" + x + "), 2)";
    }

    private static List<Object[]> rows(String q, String cc, String sdt, String edt) throws Exception {
        return ExportXls.query(q, cc, sdt, edt);
    }
}
