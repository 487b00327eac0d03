package ExportReportXls;

import java.util.List;

// The expenses report: one row per expense line of a company in a period.
public class ExportExpensesXls {

    // Tax and total of an expense line (expdtl as d): qty x rate, GST % on it.
    static final String LINE_TAX = "d.iqty * d.irate * d.gstr / 100.0";
    public static final String LINE_TOTAL = "d.iqty * d.irate * (1 + d.gstr / 100.0)";

    public String createExDtlXls(String cc, String sdt, String edt, String fname) {
        String[] header = {"Number", "Date", "Supplier", "GSTIN", "Expense Head", "Qty", "Unit",
            "Rate", "GST %", "Tax", "Total"};
        try {
            List<Object[]> rows = ExportXls.query("select e.exno, e.exdt, e.sipname, e.sipgst, d.idesc, d.iqty, d.iunit,"
                    + " d.irate, d.gstr, round(" + LINE_TAX + ", 2), round(" + LINE_TOTAL + ", 2)"
                    + " from expnos e join expdtl d on d.cc = e.cc and d.exno = e.exno"
                    + " where e.cc = ? and e.exdt >= ? and e.exdt <= ? order by e.exdt, e.exno, d.rowid",
                    cc, sdt, edt);
            return new ExportXls().sheet("Expenses", header, rows).save(fname);
        } catch (Exception ex) {
            return "ERROR: " + ex.getMessage();
        }
    }
}
