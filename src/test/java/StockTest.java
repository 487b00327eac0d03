/*
 * Tests the stock screens of a Swing accounting program against a fresh database: the live stock
 * view, the issue note that draws stock from purchase lots, the list of issue notes, and the stock
 * movement report exported to an Excel sheet. Each test starts from the seed written by data(),
 * which has two companies and one active item with two bill lots dated today. close() runs after
 * every test. Screens are built and driven on the event thread through Gui.edt, and each result is
 * checked both in the widgets and by querying the tables directly.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Stock.IssueNote;
import Stock.StockQty;
import Stock.StockTrans;
import Stock.StockTransReport;
import Stock.ViewIssueNote;
import Utility.DocumentForm;
import Utility.FYR;

import com.toedter.calendar.JDateChooser;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.StreamSupport;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StockTest {

    /**
     * YR is the financial-year code of today from FYR.getFYR; NO and B2 are the first and second
     * numbers of company GD in that year, used as the seed's bill numbers and as the expected
     * number of the first issue note.
     */
    static final String YR = FYR.getFYR(new Date()), NO = "GD/1/" + YR, B2 = "GD/2/" + YR;

    @BeforeEach
    void data() throws Exception {
        // A fresh database for each test keeps the stock of 15 and numbering from GD/1 the same
        // whatever order the tests run in.
        Gui.freshDb();
        // Company XY is there so that switching the company combo changes what the screens list.
        Gui.sql("insert into company (cc, name, state, active) values ('GD', 'Geedee', 'Kerala', '1'), ('XY', 'Other', 'Kerala', '1')");
        Gui.sql("insert into gml (cc, gm, active) values ('GD', 'General', 1)");
        // I2 is inactive, and the stock view expects only I1 for GD.
        Gui.sql("insert into itm (cc, ic, iname, gm, unit, srate, prate, gstr, active) values ('GD', 'I1', 'Widget', 'General', 'Box', 20, 10.55, 18, '1'),"
                + " ('GD', 'I2', 'Old', 'General', 'Nos', 1, 1, 0, '0'), ('XY', 'X1', 'Bolt', 'Parts', 'Nos', 3, 2, 18, '1')");
        // two lots of the same day: bill 1 (5 at 10) is older than bill 2 (10 at 12)
        Gui.sql("insert into billnos (cc, billno, sid, bldt) values ('GD', ?, 1, date('now')), ('GD', ?, 1, date('now'))", NO, B2);
        // Stock of I1 after the seed is 5 + 10 = 15.
        Gui.sql("insert into billdtl (cc, billno, ic, \"desc\", qty, unit, rate, idis, gst) values ('GD', ?, 'I1', 'Widget', 5, 'Box', 10, 0, 18),"
                + " ('GD', ?, 'I1', 'Widget', 10, 'Box', 12, 0, 18)", NO, B2);
    }

    @AfterEach
    void close() throws Exception {
        // Runs after each test even when it fails.
        Gui.closeAll();
    }

    static JDialog frame() throws Exception {
        // Built on the event thread, like every Swing object in these tests.
        return Gui.edt(() -> new JDialog((Frame) null, "Stock", true));
    }

    // An issue note as Main_2 builds it, shown in the Stock dialog, with "issued to" filled in.
    static DocumentForm issueNote(JDialog frame) throws Exception {
        IssueNote in = Gui.edt(() -> new IssueNote(frame, "", ""));
        DocumentForm f = PurchaseTest.show(frame, in, in.IssueNote_ScrollPane);
        // The text set here is read back from tfnos.issuedto once the note is saved.
        Gui.edt(() -> ((JTextField) Gui.field(in, "issuedto_tf")).setText("Workshop"));
        return f;
    }

    static List<String> cells(JTable t) throws Exception {
        // Each row is its cells' String.valueOf joined by "|", so a null cell reads "null" and an
        // empty one leaves nothing between bars.
        return Gui.edt(() -> IntStream.range(0, t.getRowCount()).mapToObj(r -> IntStream.range(0, t.getColumnCount())
                .mapToObj(c -> String.valueOf(t.getValueAt(r, c))).collect(Collectors.joining("|"))).toList());
    }

    static void removeRow(JDialog frame, DocumentForm f, int row) throws Exception {
        Gui.edt(() -> {
            // Remove Row acts on the selected row, so the row is selected first within the same
            // event-thread task.
            f.table().setRowSelectionInterval(row, row);
            Gui.button(frame, "Remove Row").doClick();
        });
    }

    // A document of company GD with one line of Widget.
    static void doc(String hdr, String dtl, String no, String date, String docNo, String day, double qty, String unit) throws Exception {
        // hdr, dtl, no and date are spliced into the SQL as table and column names because the
        // document tables name them differently; only the values go as parameters.
        Gui.sql("insert into " + hdr + " (cc, " + no + ", " + date + ") values ('GD', ?, ?)", docNo, day);
        Gui.sql("insert into " + dtl + " (cc, " + no + ", ic, \"desc\", qty, unit) values ('GD', ?, 'I1', 'Widget', ?, ?)", docNo, qty, unit);
    }

    static double stock() {
        // Stock of GD's item I1 as StockQty computes it: 15 after the seed.
        return new StockQty().getStockQty("GD", "I1");
    }

    @Test
    void viewStockFollowsTheCompany() throws Exception {
        JDialog frame = frame();
        StockTrans st = Gui.edt(() -> new StockTrans(frame));
        Gui.show(frame, st.StockTrans_ScrollPane);
        JTable t = Gui.field(st, "stock_table");
        // The last column is the stock, 15.00 from the two bill lines; inactive I2 is not listed.
        assertEquals(List.of("I1|Widget|General|Box|20.00|10.55|15.00"), cells(t));
        PurchaseTest.select(st, "compid_ComboBox", "XY");
        // X1 shows 0.00 because company XY has no bills.
        assertEquals(List.of("X1|Bolt|Parts|Nos|3.00|2.00|0.00"), cells(t));
    }

    @Test
    void issueNoteTakesLotsOldestFirstAndGivesThemBack() throws Exception {
        JDialog frame = frame();
        DocumentForm f = issueNote(frame);
        // The first issue note of the year takes GD/1/YR, the same string as bill one's number.
        assertEquals(NO, f.number());
        PurchaseTest.addItem(frame, null, "7", null);
        Gui.edt(() -> {
            ((JTextField) Gui.field(f, "note_tf")).setText("Monthly");
            // Column 11 holds the reason, stored in tfdtl.reason.
            f.table().setValueAt("Repair", 0, 11);
        });
        assertEquals("Successfully registered", PurchaseTest.save(frame));
        assertEquals("Workshop|Monthly", Gui.rows("select issuedto, note from tfnos where cc='GD' and tfno=? and tfdt=date('now')", NO).get(0));
        // 5 at 10 from bill 1, 2 at 12 from bill 2: (50 + 24) / 7 = 10.57 a box
        assertEquals(List.of("I1|Widget|7.0|Box|Repair|" + NO + "=5.0;" + B2 + "=2.0|10.57|73.99"),
                Gui.rows("select ic, \"desc\", qty, unit, reason, oqtydtl, irate, pa from tfdtl where cc='GD' and tfno=?", NO));
        // Each lot drawn is kept in oqtydtl under the note's number with type TF, with refno
        // naming the bill it came from.
        assertEquals(List.of(NO + "|5.0|TF", B2 + "|2.0|TF"), Gui.rows("select refno, qty, type from oqtydtl where cc='GD' and ic='I1' and invno=?", NO));
        // 15 - 7 = 8.
        assertEquals(8.0, stock());
        // The print total 74.00 is the lot cost 50 + 24, while the stored amount 73.99 is 7 × the
        // rounded rate 10.57.
        assertEquals(List.of(NO, "74.00", "STF", NO), PurchaseTest.print(frame));

        // The print window is closed before the note form is used again.
        Gui.waitFor("Print").dispose();
        PurchaseTest.click(f, "update_rb");
        PurchaseTest.select(f, "no_ComboBox", NO);
        // The note opens with its stored rate 10.57 and reason Repair.
        assertEquals(List.of("I1|Widget|||||7.0|Box|10.57|0.0|0.0|Repair"), cells(f.table()));
        removeRow(frame, f, 0);
        // 12 boxes are drawn afresh: 5 at 10 from bill 1 and 7 at 12 from bill 2, (50 + 84) / 12 =
        // 11.17, and 12 × 11.17 = 134.04.
        PurchaseTest.addItem(frame, null, "12", null);
        assertEquals("Successfully registered", PurchaseTest.save(frame));
        assertEquals(List.of(NO + "=5.0;" + B2 + "=7.0|11.17|134.04"), Gui.rows("select oqtydtl, irate, pa from tfdtl"));
        // The update replaces the old lot rows rather than adding to them.
        assertEquals("2", Gui.one("select count(*) from oqtydtl"));
        // 15 - 12 = 3.
        assertEquals(3.0, stock());

        PurchaseTest.click(f, "delete_rb");
        PurchaseTest.select(f, "no_ComboBox", NO);
        assertEquals("Successfully Removed", PurchaseTest.save(frame));
        // Delete leaves no header, line, tfnotrans or lot row behind.
        assertEquals("0", Gui.one("select (select count(*) from tfnos) + (select count(*) from tfdtl) + (select count(*) from tfnotrans)"
                + " + (select count(*) from oqtydtl)"));
        // With the note gone, the stock is the bills' 15 again.
        assertEquals(15.0, stock());
    }

    @Test
    void issueAboveTheStockOrTheLotsIsRefused() throws Exception {
        // a credit note adds 3 to the stock (18) but no lot (15 free)
        doc("cdnos", "cddtl", "cdno", "cndt", "GD/1/x", "2026-05-04", 3, "Box");
        JDialog frame = frame();
        DocumentForm f = issueNote(frame);
        PurchaseTest.addItem(frame, null, "16", null);
        // 16 fits in the stock of 18 but not in the 15 free in lots, so it is refused.
        assertEquals("Item out of stock: Widget", PurchaseTest.save(frame));
        // a debit note takes 4 from the stock (14) but not from the lots
        doc("pcdnos", "pcddtl", "cdno", "cndt", "GD/1/x", "2026-05-04", 4, "Box");
        removeRow(frame, f, 0);
        PurchaseTest.addItem(frame, null, "15", null);
        // Now 15 fits the lots but not the stock of 14.
        assertEquals("Item out of stock: Widget", PurchaseTest.save(frame));
        // Refused saves write no header and draw no lot.
        assertEquals("0", Gui.one("select (select count(*) from tfnos) + (select count(*) from oqtydtl)"));
        // two lines of the item count together
        removeRow(frame, f, 0);
        PurchaseTest.addItem(frame, null, "8", null);
        PurchaseTest.addItem(frame, null, "7", null);
        // 8 + 7 = 15 is over 14, though each line alone would fit.
        assertEquals("Item out of stock: Widget", PurchaseTest.save(frame));
        removeRow(frame, f, 1);
        PurchaseTest.addItem(frame, null, "6", null);
        // 8 + 6 = 14 is exactly the stock, so it is accepted and leaves 0.
        assertEquals("Successfully registered", PurchaseTest.save(frame));
        assertEquals(0.0, stock());

        // on update the note's own lots are free again; a refused update leaves them as they were
        PurchaseTest.click(f, "update_rb");
        PurchaseTest.select(f, "no_ComboBox", NO);
        PurchaseTest.addItem(frame, null, "1", null);
        // The note's own 14 plus 1 is 15, over the stock of 14 even with its own draws freed.
        assertEquals("Item out of stock: Widget", PurchaseTest.save(frame));
        // The 8 takes 5 from bill 1 and 3 from bill 2, then the 6 takes 6 more from bill 2, in
        // rowid order.
        List<String> lots = List.of(NO + "|5.0", B2 + "|3.0", B2 + "|6.0");
        assertEquals(lots, Gui.rows("select refno, qty from oqtydtl order by rowid"));
        // Back to 8 and 6, the draws come out the same as before.
        removeRow(frame, f, 2);
        assertEquals("Successfully registered", PurchaseTest.save(frame));
        assertEquals(lots, Gui.rows("select refno, qty from oqtydtl order by rowid"));
        assertEquals(0.0, stock());
    }

    @Test
    void viewIssueNotesOfThePeriodAndOpenOne() throws Exception {
        // The note dated 2000 lies outside the period and must not be listed.
        Gui.sql("insert into tfnos (cc, tfno, tfdt, issuedto, note) values ('GD', ?, date('now'), 'Workshop', 'n1'),"
                + " ('GD', 'GD/2/' || ?, date('now'), 'Store', ''), ('GD', 'GD/1/99-00', '2000-01-01', 'Old', '')", NO, YR);
        Gui.sql("insert into tfdtl (cc, tfno, ic, \"desc\", qty, unit, irate, pa) values ('GD', ?, 'I1', 'Widget', 2, 'Box', 10, 20),"
                + " ('GD', ?, 'I1', 'Widget', 1, 'Box', 12.5, 12.5), ('GD', 'GD/2/' || ?, 'I1', 'Widget', 1, 'Box', 10, 10)", NO, NO, YR);
        JDialog frame = frame();
        ViewIssueNote vin = Gui.edt(() -> new ViewIssueNote(frame));
        Gui.show(frame, vin.ViewIssueNote_ScrollPane);
        Gui.edt(() -> Gui.button(frame, "View").doClick());
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        JTable t = Gui.field(vin, "notes_table");
        // NO has two lines, 20 + 12.5 = 32.50; GD/2 has one of 10.00.
        assertEquals(List.of("GD/2/" + YR + "|" + today + "|Store||10.00", NO + "|" + today + "|Workshop|n1|32.50"), cells(t));

        JComboBox<?> company = Gui.field(vin, "compid_ComboBox");
        Gui.edt(() -> {
            t.setRowSelectionInterval(1, 1);
            company.setSelectedItem("XY");  // the note opened is still the listed company's
        });
        // Clicked from a later task so this thread can go on to wait for the dialog that Open
        // brings up.
        Gui.later(() -> Gui.button(frame, "Open").doClick());
        JDialog d = Gui.waitFor("Issue Note");
        assertTrue(Gui.edt(() -> Gui.button(d, "Update").isSelected()));
        // The opened note is in update mode and holds NO's two lines.
        assertEquals(2, Gui.edt(() -> Gui.find(d, JTable.class, 0).getRowCount()));
        Gui.edt(() -> company.setSelectedItem("GD"));
        Gui.edt(() -> {
            Gui.button(d, "Delete").doClick();
            Gui.find(d, JComboBox.class, 1).setSelectedItem(NO);
        });
        assertEquals("Successfully Removed", PurchaseTest.save(d));
        Gui.edt(() -> d.dispose());
        // Once the dialog closes the list is read again, leaving only GD/2.
        Gui.until(() -> t.getRowCount() == 1 ? true : null, "the list read again");
        assertEquals("0", Gui.one("select count(*) from tfdtl where tfno=?", NO));
    }

    @Test
    void reportListsEveryStockMovementOfThePeriod() throws Exception {
        // Every bill now falls on 2026-05-01, inside the report period.
        Gui.sql("update billnos set bldt='2026-05-01'");
        doc("invnos", "invdtl", "invno", "indt", "GD/1/26-27", "2026-05-03", 2, "Box");
        // Dated 2026-03-31, before the period start of 2026-04-01, so it is absent from the sheet.
        doc("invnos", "invdtl", "invno", "indt", "GD/2/25-26", "2026-03-31", 1, "Box");
        doc("cdnos", "cddtl", "cdno", "cndt", "GD/1/26-27", "2026-05-04", 1, "Box");
        doc("pcdnos", "pcddtl", "cdno", "cndt", "GD/1/26-27", "2026-05-04", 3, "Box");
        // The issue note's unit Pcs appears in the sheet as stored.
        doc("tfnos", "tfdtl", "tfno", "tfdt", "GD/1/26-27", "2026-06-01", 4, "Pcs");
        JDialog frame = frame();
        StockTransReport rep = Gui.edt(() -> new StockTransReport(frame));
        Gui.show(frame, rep.StockTransReport_ScrollPane);
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        Gui.edt(() -> {
            Gui.find(frame, JDateChooser.class, 0).setDate(ymd.parse("2026-04-01"));
            Gui.find(frame, JDateChooser.class, 1).setDate(ymd.parse("2027-03-31"));
        });
        File file = new File("stock.xls").getAbsoluteFile();
        // Deleted first so the workbook read below is the one this export wrote.
        file.delete();
        // Clicked from a later task because Download brings up a file chooser that Gui.chooseFile
        // answers.
        Gui.later(() -> Gui.button(frame, "Download").doClick());
        Gui.chooseFile(file);
        assertEquals("Successfully Exported\n" + file.getPath(), Gui.message());
        List<String> rows = new ArrayList<>();
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(file))) {
            wb.getSheetAt(0).forEach(r -> rows.add(StreamSupport.stream(r.spliterator(), false).map(Object::toString).collect(Collectors.joining("|"))));
        }
        // Rows run by date; bills and credit notes fill In Qty, while invoices, debit notes and
        // issue notes fill Out Qty.
        assertEquals(List.of("Date|Document|Number|Item Code|Item|In Qty|Out Qty|Unit",
                "2026-05-01|Bill|" + NO + "|I1|Widget|5.0|0.0|Box", "2026-05-01|Bill|" + B2 + "|I1|Widget|10.0|0.0|Box",
                "2026-05-03|Invoice|GD/1/26-27|I1|Widget|0.0|2.0|Box", "2026-05-04|Credit Note|GD/1/26-27|I1|Widget|1.0|0.0|Box",
                "2026-05-04|Debit Note|GD/1/26-27|I1|Widget|0.0|3.0|Box", "2026-06-01|Issue Note|GD/1/26-27|I1|Widget|0.0|4.0|Pcs"), rows);
    }
}
