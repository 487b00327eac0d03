/*
 * Drives the purchase screens (invoice, order, debit note and report) through their Swing
 * components against a database rebuilt and seeded before each test. Each test then checks the
 * rows written, the stock level and the messages shown. Every test builds a modal "Purchase"
 * dialog, shows one screen's scroll pane in it and reads that screen's fields by name through
 * Gui.field. Static helpers add items through SelectItem's dialog, pick combo entries, press Save
 * or Print and read text fields; SalesDocsTest calls them too. Document numbers are
 * company/counter/financial year, and the year is FYR's value for today.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Item.SelectItem;
import Purchase.DebitNote;
import Purchase.PurchaseInvoice;
import Purchase.PurchaseOrder;
import Purchase.PurchaseReport;
import Stock.StockQty;
import Utility.DocumentForm;
import Utility.FYR;
import Utility.PrintLabel;

import com.toedter.calendar.JDateChooser;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PurchaseTest {

    /**
     * Financial year for today, used as the last part of every expected document number, so the
     * expected numbers follow the clock.
     */
    static final String YR = FYR.getFYR(new Date());

    @BeforeEach
    void data() throws Exception {
        // Each test starts from an empty database, so counters begin at 1 and row counts can be
        // asserted exactly.
        Gui.freshDb();
        // The second company, XY, exists only so billChecksGiveTheirMessages can switch to a
        // company other than the one the bill belongs to.
        Gui.sql("insert into company (cc, name, state, active) values ('GD', 'Geedee', 'Kerala', '1'), ('XY', 'Other', 'Kerala', '1')");
        // Acme shares the company's state (Kerala) and Bolt does not, so switching between them
        // moves the tax between the same-state and inter-state fields.
        Gui.sql("insert into supldtl (cc, sid, sname, saddrs, state, gstno, active) values"
                + " ('GD', 1, 'Acme', 'Kochi', 'Kerala', '32AAA', '1'), ('GD', 2, 'Bolt', 'Chennai', 'Tamil Nadu', '33BBB', '1')");
        Gui.sql("insert into gml (cc, gm, active) values ('GD', 'General', 1)");
        // Purchase rate 10.55 and GST 18 feed the worked totals below; the sale rate 20 is not
        // used in these purchase tests.
        Gui.sql("insert into itm (cc, ic, iname, gm, unit, hsn, srate, prate, gstr, active) values ('GD', 'I1', 'Widget', 'General', 'Box', '8471', 20, 10.55, 18, '1')");
    }

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    // Shows a screen in the "Purchase" dialog as Main_2 does; returns its document form.
    static DocumentForm show(JDialog frame, Object screen, JScrollPane pane) throws Exception {
        // The DocumentForm is read from the screen's field named form; the tests use it for the
        // number, party, table and company.
        Gui.show(frame, pane);
        return Gui.field(screen, "form");
    }

    static JDialog frame() throws Exception {
        return Gui.edt(() -> new JDialog((Frame) null, "Purchase", true));
    }

    // Adds an item through SelectItem's own dialog; unit and rate stay SelectItem's when null.
    static SelectItem addItem(JDialog frame, String unit, String qty, String rate) throws Exception {
        Gui.later(() -> Gui.button(frame, "Add Item").doClick());
        JDialog d = Gui.waitFor("Select Item");
        SelectItem si = Gui.until(() -> {
            // Window.getWindows also lists SelectItem windows left from earlier adds, so only the
            // one whose panel is showing is taken.
            for (Window w : Window.getWindows()) {
                if (w instanceof SelectItem && ((SelectItem) w).SelectItem_Panel.isShowing()) {
                    return (SelectItem) w;
                }
            }
            return null;
        }, "SelectItem");
        Gui.edt(() -> {
            ((JComboBox<?>) Gui.field(si, "iidtl_choice")).setSelectedItem("Widget ; General");
            Gui.call(si, "iidtl_choicePopupMenuWillBecomeInvisible");
            if (unit != null) {
                ((JComboBox<?>) Gui.field(si, "iiunit_choice")).setSelectedItem(unit);
                Gui.call(si, "iiunit_choicePopupMenuWillBecomeInvisible");
            }
            ((JTextField) Gui.field(si, "iiqty_tf")).setText(qty);
            if (rate != null) {
                ((JTextField) Gui.field(si, "irate_tf")).setText(rate);
            }
        });
        // Add & Exit is clicked on the dialog found by title; the SelectItem is still returned so
        // a caller can read the stock and rate it showed.
        Gui.edt(() -> Gui.button(d, "Add & Exit").doClick());
        return si;
    }

    static void select(Object f, String combo, String item) throws Exception {
        Gui.edt(() -> ((JComboBox<?>) Gui.field(f, combo)).setSelectedItem(item));
    }

    static void click(DocumentForm f, String rb) throws Exception {
        Gui.edt(() -> ((JRadioButton) Gui.field(f, rb)).doClick());
    }

    static String save(JDialog frame) throws Exception {
        // Returns the text of the message Save raises, which each test compares with the expected
        // success or check message.
        return Gui.message(() -> Gui.button(frame, "Save").doClick());
    }

    static String text(DocumentForm f, String tf) throws Exception {
        return Gui.edt(() -> ((JTextField) Gui.field(f, tf)).getText());
    }

    // Clicks Print and returns what the PrintLabel it opens was given: number, total, action, party.
    static List<Object> print(JDialog frame) throws Exception {
        // PrintLabel's fields are read back instead of printing anything, so the test sees the
        // number, total, action code and party passed to it.
        Gui.later(() -> Gui.button(frame, "Print").doClick());
        Gui.waitFor("Print");
        PrintLabel pl = Gui.until(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof PrintLabel && ((PrintLabel) w).PrintLabel_Panel.isShowing()) {
                    return (PrintLabel) w;
                }
            }
            return null;
        }, "PrintLabel");
        return List.of(Gui.field(pl, "invno"), Gui.field(pl, "invtotal"), Gui.field(pl, "action"), Gui.field(pl, "bsname"));
    }

    /**
     * Walks one bill through create, update and delete, checking billnos, billdtl, billnotrans and
     * stock after each step.
     */
    @Test
    void billCreateUpdateDeleteMovesStock() throws Exception {
        JDialog frame = frame();
        PurchaseInvoice pinv = Gui.edt(() -> new PurchaseInvoice(frame, "", ""));
        DocumentForm f = show(frame, pinv, pinv.PurchaseInvoice_ScrollPane);
        String no = "GD/1/" + YR;
        assertEquals(no, f.number());
        select(f, "party_ComboBox", "S1-Acme");
        assertEquals("32AAA", text(f, "gst_tf"));
        Gui.edt(() -> ((JTextField) Gui.field(pinv, "sbno_tf")).setText("AC-77"));
        addItem(frame, null, "10", null);
        // 10 x 10.55 = 105.50 taxable, 18.99 GST, 124.49 rounded to 124
        assertEquals("105.50", text(f, "taxable_tf"));
        assertEquals("124.00", text(f, "total_tf"));
        assertEquals("Successfully registered", save(frame));
        // ro is -0.49 because 124.49 is rounded down to 124; it is 0 because Acme is in the
        // company's state.
        assertEquals(List.of("GD|1|AC-77|Kerala|0|No|-0.49|124.0"), Gui.rows("select cc, sid, sbno, pos, it, rc, ro, ta from billnos where billno=?", no));
        assertEquals(List.of("I1|Widget|8471|10.0|Box|10.55|0.0|18.0"), Gui.rows("select ic, \"desc\", hsn, qty, unit, rate, idis, gst from billdtl where cc='GD' and billno=?", no));
        // The counter table holds the company, the last used counter and the year, which is what
        // makes the next bill GD/2.
        assertEquals(List.of("GD|1|" + YR), Gui.rows("select * from billnotrans"));
        assertEquals(10.0, new StockQty().getStockQty("GD", "I1"));

        // In update mode, choosing the number reloads the bill's party, supplier bill number and
        // lines from the database.
        click(f, "update_rb");
        select(f, "no_ComboBox", no);
        assertEquals("S1-Acme", f.partyItem());
        assertEquals("AC-77", Gui.edt(() -> ((JTextField) Gui.field(pinv, "sbno_tf")).getText()));
        assertEquals(1, f.table().getRowCount());
        select(f, "party_ComboBox", "S2-Bolt");
        // Bolt is in Tamil Nadu, so the whole 18.99 of tax lands in IGST instead of being split in
        // two.
        assertEquals("18.99", text(f, "igst_tf"));
        assertEquals("Successfully registered", save(frame));
        assertEquals(List.of("2|Tamil Nadu|1|124.0"), Gui.rows("select sid, pos, it, ta from billnos where billno=?", no));
        // The update rewrites the lines, so the single line is not duplicated.
        assertEquals("1", Gui.one("select count(*) from billdtl"));

        // After the delete the three tables are empty and the stock goes back to 0, so the bill's
        // 10 boxes are removed from stock again.
        click(f, "delete_rb");
        select(f, "no_ComboBox", no);
        assertEquals("Successfully Removed", save(frame));
        assertEquals("0", Gui.one("select (select count(*) from billnos) + (select count(*) from billdtl) + (select count(*) from billnotrans)"));
        assertEquals(0.0, new StockQty().getStockQty("GD", "I1"));
    }
    /**
     * Runs the save checks in turn and expects each message. No bill is written, so only the
     * seeded GD/4 remains at the end.
     */
    @Test
    void billChecksGiveTheirMessages() throws Exception {
        Gui.sql("insert into billnos (cc, billno, sid, bldt) values ('GD', ?, 1, date('now'))", "GD/4/" + YR);
        // Seeding counter 4 in billnotrans makes the screen offer GD/5 as the next number.
        Gui.sql("insert into billnotrans values ('GD', 4, ?)", YR);
        JDialog frame = frame();
        PurchaseInvoice pinv = Gui.edt(() -> new PurchaseInvoice(frame, "", ""));
        DocumentForm f = show(frame, pinv, pinv.PurchaseInvoice_ScrollPane);
        assertEquals("GD/5/" + YR, f.number());
        addItem(frame, null, "2", null);
        assertEquals("Please fill in valid details for required fields", save(frame));
        select(f, "party_ComboBox", "S1-Acme");
        assertEquals("Please select the Row", Gui.message(() -> Gui.button(frame, "Remove Row").doClick()));
        Gui.edt(() -> {
            f.table().setRowSelectionInterval(0, 0);
            Gui.button(frame, "Remove Row").doClick();
        });
        assertEquals("0.00", text(f, "total_tf"));
        assertEquals("Please fill in valid details for required fields", save(frame));
        addItem(frame, null, "2", null);
        // A number whose year part is not the current financial year is refused with a
        // financial-year message.
        select(f, "no_ComboBox", "GD/5/10-11");
        assertTrue(save(frame).contains("financial year"));
        // Picking an existing bill number while in create mode asks for the Update option instead
        // of overwriting.
        select(f, "no_ComboBox", "GD/4/" + YR);
        assertEquals("Please select Update Option for Updating Records", save(frame));
        // With another company selected, both Save and Add Item refuse with the same action
        // message.
        select(f, "compid_ComboBox", "XY");
        assertEquals("Please select the appropriate action", save(frame));
        assertEquals("Please select the appropriate action", Gui.message(() -> Gui.button(frame, "Add Item").doClick()));
        assertEquals("1", Gui.one("select count(*) from billnos"));
    }

    /**
     * A purchase order writes ponos, podtl and ponotrans but leaves stock at 0. Print is refused
     * before the first save and after it passes "Po" to PrintLabel.
     */
    @Test
    void purchaseOrderSavesWithoutStockAndPrintsPo() throws Exception {
        JDialog frame = frame();
        PurchaseOrder por = Gui.edt(() -> new PurchaseOrder(frame));
        DocumentForm f = show(frame, por, por.PurchaseOrder_ScrollPane);
        String no = "GD/1/" + YR;
        select(f, "party_ComboBox", "S1-Acme");
        addItem(frame, null, "10", null);
        assertEquals("Please fill in valid details for required fields", Gui.message(() -> Gui.button(frame, "Print").doClick()));
        assertEquals("Successfully registered", save(frame));
        assertEquals(List.of("1|0|-0.49|124.0"), Gui.rows("select sid, it, ro, ta from ponos where cc='GD' and pono=?", no));
        assertEquals(List.of("I1|10.0|10.55"), Gui.rows("select ic, qty, rate from podtl where pono=?", no));
        assertEquals(List.of("GD|1|" + YR), Gui.rows("select * from ponotrans"));
        assertEquals(0.0, new StockQty().getStockQty("GD", "I1"));
        assertEquals(List.of(no, "124.00", "Po", "S1-Acme"), print(frame));
    }

    /**
     * A debit note in the sub-unit Pcs, where 1 Box is 10 Pcs by the uc row, lowers the stock by
     * half a box.
     */
    @Test
    void debitNoteAgainstABillLowersStockInTheSubUnit() throws Exception {
        String bill = "GD/3/" + YR, today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Gui.sql("insert into billnos (cc, billno, sid, bldt) values ('GD', ?, 1, ?)", bill, today);
        Gui.sql("insert into billdtl (cc, billno, ic, \"desc\", qty, unit, rate, idis, gst) values ('GD', ?, 'I1', 'Widget', 10, 'Box', 12, 0, 18)", bill);
        Gui.sql("insert into uc values ('GD', 'I1', 'Box', 'Pcs', 10)");
        // With prate 12 per Box, the rate offered per Pcs is 12 / 10 = 1.20.
        Gui.sql("update itm set prate = 12");
        JDialog frame = frame();
        DebitNote pdn = Gui.edt(() -> new DebitNote(frame));
        DocumentForm f = show(frame, pdn, pdn.DebitNote_ScrollPane);
        select(f, "party_ComboBox", "S1-Acme");
        SelectItem si = addItem(frame, "Pcs", "5", null);
        // The stock label shows 10.00, the ten boxes of the seeded bill.
        assertEquals("10.00", Gui.edt(() -> ((JLabel) Gui.field(si, "iistock_tf")).getText()));
        assertEquals("1.20", Gui.edt(() -> ((JTextField) Gui.field(si, "irate_tf")).getText()));
        // Save is refused until a bill to return against is chosen; choosing it fills the against
        // date from the bill's date.
        assertEquals("Please fill in valid details for required fields", save(frame));
        select(f, "against_ComboBox", bill);
        assertEquals(today, new SimpleDateFormat("yyyy-MM-dd").format(Gui.edt(() -> ((JDateChooser) Gui.field(f, "againstdt_dc")).getDate())));
        Gui.edt(() -> ((JTextField) Gui.field(f, "reason_tf")).setText("Damaged"));
        assertEquals("Successfully registered", save(frame));
        String no = "GD/1/" + YR;
        // Taxable 5 x 1.20 = 6.00, GST 1.08, total 7.08 rounded to 7, so ro is -0.08.
        assertEquals(List.of("Debit Note|1|" + bill + "|" + today + "|Damaged|0|-0.08|7.0"),
                Gui.rows("select nt, sid, invno, indt, reson, it, ro, ta from pcdnos where cc='GD' and cdno=?", no));
        assertEquals(List.of("Debit Note|I1|Widget|5.0|Pcs|1.2"), Gui.rows("select nt, ic, \"desc\", qty, unit, rate from pcddtl where cdno=?", no));
        assertEquals(List.of("GD|1|" + YR), Gui.rows("select * from pcdnotrans"));
        // 5 Pcs are 0.5 Box, so stock falls from 10 to 9.5.
        assertEquals(9.5, new StockQty().getStockQty("GD", "I1"));
        assertEquals(List.of(no, "7.00", "PCDN", "S1-Acme"), print(frame));
        click(f, "update_rb");
        select(f, "no_ComboBox", no);
        assertEquals(bill, Gui.edt(() -> ((JComboBox<?>) Gui.field(f, "against_ComboBox")).getSelectedItem()));
        // Reloading in update mode restores the against bill, and the table's first and seventh
        // columns hold "I1-Widget" and the rate 1.2.
        assertEquals("GD/I1-Widget/1.2", Gui.edt(() -> f.cc() + "/" + f.table().getValueAt(0, 0) + "/" + f.table().getValueAt(0, 6)));
    }

    /**
     * Only the bill dated inside the chosen period is exported; the 2025 bill is left out, so the
     * sheet has a header and one data row.
     */
    @Test
    void reportExportsTheBillLinesOfThePeriod() throws Exception {
        Gui.sql("insert into billnos (cc, billno, sid, bldt) values ('GD', 'GD/1/26-27', 1, '2026-05-10'), ('GD', 'GD/1/25-26', 1, '2025-05-10')");
        Gui.sql("insert into billdtl (cc, billno, ic, \"desc\", hsn, qty, unit, rate, idis, gst) values"
                + " ('GD', 'GD/1/26-27', 'I1', 'Widget', '8471', 10, 'Box', 10, 10, 18), ('GD', 'GD/1/25-26', 'I1', 'Widget', '8471', 1, 'Box', 5, 0, 18)");
        JDialog frame = frame();
        PurchaseReport pre = Gui.edt(() -> new PurchaseReport(frame));
        Gui.show(frame, pre.PurchaseReport_ScrollPane);
        // Download is refused while both dates are empty.
        assertEquals("Please fill in valid details for required fields", Gui.message(() -> Gui.button(frame, "Download").doClick()));
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        Gui.edt(() -> {
            Gui.find(frame, JDateChooser.class, 0).setDate(ymd.parse("2026-04-01"));
            Gui.find(frame, JDateChooser.class, 1).setDate(ymd.parse("2027-03-31"));
        });
        File file = new File("purchase.xls").getAbsoluteFile();
        // The old file is removed first, so the workbook read back must come from this export.
        file.delete();
        Gui.later(() -> Gui.button(frame, "Download").doClick());
        Gui.chooseFile(file);
        assertEquals("Successfully Exported\n" + file.getPath(), Gui.message());
        try (HSSFWorkbook wb = new HSSFWorkbook(new java.io.FileInputStream(file))) {
            assertEquals(1, wb.getSheetAt(0).getLastRowNum());
            Row r = wb.getSheetAt(0).getRow(1);
            assertEquals("GD/1/26-27 2026-05-10 Acme 32AAA Widget 8471", String.join(" ", List.of(0, 1, 2, 3, 4, 5).stream()
                    .map(c -> r.getCell(c).getStringCellValue()).toList()));
            // Columns 6 to 13 are qty, rate, discount %, taxable, GST %, tax and total: 10 x 10
            // less 10% gives 90, and 18% of that gives 16.2, for 106.2.
            assertEquals(List.of(10.0, 10.0, 10.0, 90.0, 18.0, 16.2, 106.2), List.of(6, 8, 9, 10, 11, 12, 13).stream()
                    .map(c -> r.getCell(c).getNumericCellValue()).toList());
        }
    }
}
