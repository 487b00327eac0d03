/*
 * Turns a company and a period into one .xls sheet with a row per invoice line, splitting each
 * line's tax into central, state or integrated parts.
 */
package Sales;

import ExportReportXls.ExportXls;

import Purchase.PurchaseReport;

import Utility.ReportPanel;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

// The sales report: company and period -> an .xls with one row per invoice line, tax split by the invoice's it.
public class SalesReport {

    private static final String[] HEADER = {"Invoice No", "Date", "Buyer", "GSTIN", "Item", "HSN", "Qty", "Unit", "Rate",
        "Discount %", "Taxable", "GST %", "CGST", "SGST", "IGST", "Total"};
    /**
     * CGST and SGST each get half of the tax unless the invoice's it is 1; for example tx 1000 at
     * gst 18 gives 1000 * 18 / 200 = 90 each.
     */
    private static final String HALF = "case it when 1 then 0 else round(tx * gst / 200, 2) end";
    /**
     * The three tax columns line up with the CGST, SGST and IGST headers, and IGST takes the full
     * tax only when it is 1.
     */
    private static final String LINES = PurchaseReport.lines("invnos", "invdtl", "invno", "indt", "buyerdtl", "bid", "bname",
            HALF + ", " + HALF + ", case it when 1 then round(tx * gst / 100, 2) else 0 end");

    public JScrollPane SalesReport_ScrollPane;

    public SalesReport(JDialog jdialog) {
        ReportPanel report = new ReportPanel("Generate Sales Report In Excel", "Sales Report", "Download",
                (cc, sdt, edt, fname) -> new ExportXls().sheet("Sales", HEADER, ExportXls.query(LINES, cc, sdt, edt)).save(fname));
        SalesReport_ScrollPane = report.Report_ScrollPane;
    }
}
