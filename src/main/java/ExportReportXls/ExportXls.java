/*
 * Builds .xls workbooks for the reports and runs their queries. query turns a parameterised SQL
 * statement into a list of value arrays. sheet writes a header row and those arrays onto a new
 * sheet and returns the same builder, so sheets can be chained. save writes the whole workbook at
 * the end and reports the outcome as a string rather than an exception.
 */
package ExportReportXls;

import Database.DBCon;

import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

// An .xls workbook of report sheets: a header row, then one row per record; numbers stay numbers.
public class ExportXls {

    private final HSSFWorkbook wb = new HSSFWorkbook();

    /**
     * Each call adds one sheet, and POI rejects a sheet name already used in the same workbook.
     */
    public ExportXls sheet(String name, String[] header, List<Object[]> rows) {
        Sheet sheet = wb.createSheet(name);
        int r = 0;
        for (Object[] values : prepend(header, rows)) {
            Row row = sheet.createRow(r++);
            for (int c = 0; c < values.length; c++) {
                // Numbers become numeric cells through doubleValue, so an Integer 3 is written as
                // the number 3.0. A null becomes an empty text cell, and any other value becomes
                // its toString.
                if (values[c] instanceof Number) {
                    row.createCell(c).setCellValue(((Number) values[c]).doubleValue());
                } else {
                    row.createCell(c).setCellValue(values[c] == null ? "" : values[c].toString());
                }
            }
        }
        return this;
    }

    // Writes the workbook: the file's path, or "ERROR: " and the reason.
    public String save(String fname) {
        // Failures are returned rather than thrown, so callers must check the result for the
        // ERROR: prefix.
        try (FileOutputStream out = new FileOutputStream(fname)) {
            wb.write(out);
            wb.close();
            return fname;
        } catch (Exception ex) {
            return "ERROR: " + ex.getMessage();
        }
    }

    // The rows of a query, each as its column values.
    public static List<Object[]> query(String q, Object... args) throws Exception {
        List<Object[]> rows = new ArrayList<>();
        try (Connection conn = DBCon.getConnection()) {
            PreparedStatement statement = conn.prepareStatement(q);
            // Arguments bind in order to parameters 1, 2, 3 and so on, and setObject chooses the
            // SQL type from each value's Java type.
            for (int i = 0; i < args.length; i++) {
                statement.setObject(i + 1, args[i]);
            }
            ResultSet rs = statement.executeQuery();
            // Every row array is as long as the result's column count, and an empty result gives
            // an empty list.
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Object[] row = new Object[n];
                for (int c = 0; c < n; c++) {
                    row[c] = rs.getObject(c + 1);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<Object[]> prepend(Object[] header, List<Object[]> rows) {
        List<Object[]> all = new ArrayList<>();
        // The header goes first so that it lands on row 0, above the records.
        all.add(header);
        all.addAll(rows);
        return all;
    }
}
