// Skeleton: completed by issue 9 (Expenses).
package ExportReportXls;

public class ExportExpensesXls {

    public String createExDtlXls(String cc, String sdt, String edt, String fname) {
        return "";
    }
}
