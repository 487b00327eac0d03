/*
 * Drives the Expenses entry and report screens through their private Swing fields, which Gui.field
 * reads by name. Every test starts from Gui.freshDb with two companies and one supplier of the
 * first, and ends with Gui.closeAll. Helpers pick combo items after running the combo's popup
 * handler, fill and add expense lines, and press buttons. The tests then compare the message shown
 * and the rows left in expnos, expdtl and expnotrans, the View Expenses list, and the exported
 * sheet.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Expenses.ExpensesReport;
import Expenses.ExpensesTrans;
import Main.MainFrameCall;
import Utility.FYR;

import com.toedter.calendar.JDateChooser;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ExpensesTest {

    /**
     * The supplier as the combo lists it, and as expnos stores it in its sixth column (see the row
     * expected in the first test).
     */
    static final String SUPPLIER = "S1-Acme Traders";

    @BeforeEach
    void data() throws Exception {
        Gui.freshDb();
        // A second company in the same state, so the tests can show that lists, counts and exports
        // of company GD leave its rows out.
        Gui.sql("insert into company (cc, name, state, active) values ('GD', 'Geedee', 'Kerala', '1'), ('XY', 'Other', 'Kerala', '1')");
        Gui.sql("insert into supldtl (cc, sid, sname, saddrs, state, gstno, active) values "
                + "('GD', 1, 'Acme Traders', 'MG Road, Kochi', 'Kerala', '32AAACA1234A1Z5', '1')");
    }

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    // Two expenses of GD (one of two lines) and one of another company.
    static void expenses() throws Exception {
        // Columns by position: company, number, date, note, a constant 1, supplier, address,
        // GSTIN, rc and payment method; the two question marks both take SUPPLIER.
        Gui.sql("insert into expnos values ('GD', 'GD/1/26-27', '2026-05-10', 'May', 1, ?, 'MG Road, Kochi', '32AAACA1234A1Z5', 'No', 'Cash'),"
                + " ('GD', 'GD/2/26-27', '2026-06-15', '', 1, ?, 'MG Road, Kochi', '32AAACA1234A1Z5', 'No', 'Cheque'),"
                + " ('XY', 'XY/1/26-27', '2026-05-12', '', 1, 'S1-Far', '', '', 'No', 'Cash')", SUPPLIER, SUPPLIER);
        // Columns: company, number, head, qty, unit, rate, GST %. GD/1 totals 1000 × 1.18 + 2 ×
        // 250 × 1.05 = 1180 + 525 = 1705, and GD/2 totals 3 × 100 = 300 at 0 %.
        Gui.sql("insert into expdtl values ('GD', 'GD/1/26-27', 'Rent', 1, 'Nos', 1000, 18),"
                + " ('GD', 'GD/1/26-27', 'Electricity', 2, 'Nos', 250, 5), ('GD', 'GD/2/26-27', 'Travel', 3, 'Hrs', 100, 0),"
                + " ('XY', 'XY/1/26-27', 'Rent', 1, 'Nos', 10, 0)");
        // One counter row per expense number: company, running number and year, the shape the
        // first test expects after a save.
        Gui.sql("insert into expnotrans values ('GD', 1, '26-27'), ('GD', 2, '26-27'), ('XY', 1, '26-27')");
    }

    // The Expenses dialog as Main_2 builds it.
    static ExpensesTrans screen() throws Exception {
        // A modal dialog with no owner, built inside Gui.edt like the screen it will hold.
        JDialog frame = Gui.edt(() -> new JDialog((Frame) null, "Expenses", true));
        ExpensesTrans expt = Gui.edt(() -> new ExpensesTrans(frame));
        Gui.show(frame, expt.ExpensesTrans_ScrollPane);
        return expt;
    }

    /**
     * Generic, so the caller's variable or cast picks the field's type.
     */
    static <T> T f(Object o, String name) throws Exception {
        return Gui.field(o, name);
    }

    /**
     * Clicks without any wrapping; callers run it inside Gui.edt, Gui.message or Gui.later.
     */
    static void press(Object o, String name) throws Exception {
        ((AbstractButton) f(o, name)).doClick();
    }

    static void click(Object o, String name) throws Exception {
        Gui.edt(() -> press(o, name));
    }

    static String text(Object o, String name) throws Exception {
        return Gui.edt(() -> ((JTextComponent) f(o, name)).getText());
    }

    // Opens the combo's list as a user does (its popup handler fills it) and picks the item.
    static void pick(ExpensesTrans expt, String combo, String item) throws Exception {
        Gui.edt(() -> {
            // A non-editable JComboBox ignores setSelectedItem for an item that is not in its
            // list, so the handler has to fill the list first.
            Gui.call(expt, combo + "PopupMenuWillBecomeVisible");
            ((JComboBox<?>) f(expt, combo)).setSelectedItem(item);
        });
    }

    static void line(ExpensesTrans expt, String head, String qty, String unit, String rate, String gst) throws Exception {
        // Leaves the line in the form; line() adds it, while the payment method test picks another
        // combo between fill and the add click.
        fill(expt, head, qty, unit, rate, gst);
        click(expt, "add_button");
    }

    static void fill(ExpensesTrans expt, String head, String qty, String unit, String rate, String gst) throws Exception {
        pick(expt, "eim_ComboBox", head);
        Gui.edt(() -> ((JTextComponent) f(expt, "eiqty_tf")).setText(qty));
        pick(expt, "eiunit_choice", unit);
        Gui.edt(() -> {
            ((JTextComponent) f(expt, "eirate_tf")).setText(rate);
            ((JTextComponent) f(expt, "egstr_tf")).setText(gst);
        });
    }

    static String save(ExpensesTrans expt) throws Exception {
        // Returns the text that Gui.message captures when the update button is pressed, for
        // example the success or refusal text.
        return Gui.message(() -> press(expt, "eupdate_button"));
    }

    @Test
    void createUpdateAndDeleteAnExpense() throws Exception {
        Gui.edt(() -> new MainFrameCall());  // the main window holds the year's dates the number list uses
        ExpensesTrans expt = screen();
        // New numbers have the form company/count/year, so the expected numbers are built from the
        // year of today's date.
        String yr = FYR.getFYR(new Date());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JComboBox<?> eno = f(expt, "eno_ComboBox");
        // With no expnotrans rows yet, the screen proposes count 1.
        assertEquals("GD/1/" + yr, Gui.edt(() -> eno.getSelectedItem()));
        pick(expt, "evn_ComboBox", SUPPLIER);
        assertEquals("MG Road, Kochi", text(expt, "eva_TextField"));
        click(expt, "ercn_rb");
        line(expt, "Rent", "1", "Nos", "1000", "18");
        // Unit Kg, which expdtl keeps as entered (see the check below).
        fill(expt, "Electricity", "2", "Kg", "250", "5");
        pick(expt, "epm_ComboBox", "Cheque");  // the payment method leaves the expense item chosen
        click(expt, "add_button");
        // 1000 × 1.18 + 2 × 250 × 1.05 = 1180 + 525 = 1705.00.
        assertEquals("1705.00", text(expt, "ta_TextField"));
        assertEquals("Successfully registered", save(expt));
        String no = "GD/1/" + yr;
        // The date saved is today's, and the note stays empty.
        assertEquals("GD|" + no + "|" + today + "||1|" + SUPPLIER + "|MG Road, Kochi|32AAACA1234A1Z5|No|Cheque",
                Gui.rows("select * from expnos").get(0));
        assertEquals(List.of("Rent|1.0|Nos|1000.0|18.0", "Electricity|2.0|Kg|250.0|5.0"),
                Gui.rows("select idesc, iqty, iunit, irate, gstr from expdtl where cc='GD' and exno=?", no));
        // The saved count 1 for this year goes to expnotrans; the reset below then proposes count
        // 2.
        assertEquals("GD|1|" + yr, Gui.rows("select * from expnotrans").get(0));
        // A second save in create mode, with the same number, is refused rather than written
        // twice.
        assertEquals("Please select Update Option for Updating Records", save(expt));
        click(expt, "ereset_Button");
        assertEquals("GD/2/" + yr, Gui.edt(() -> eno.getSelectedItem()));

        // Update: choose the number from the list of the supplier's expenses, change a line and the note.
        click(expt, "eedit_rb");
        pick(expt, "evn_ComboBox", SUPPLIER);
        pick(expt, "eno_ComboBox", no);
        // Picking a number loads both saved lines into the table.
        assertEquals(2, Gui.edt(() -> ((JTable) f(expt, "eidtl_table")).getRowCount()));
        assertEquals("MG Road, Kochi", text(expt, "eva_TextField"));
        Gui.edt(() -> {
            ((JTable) f(expt, "eidtl_table")).setRowSelectionInterval(1, 1);
            ((AbstractButton) f(expt, "delete_button")).doClick();
            ((JTextComponent) f(expt, "enot_TextField")).setText("Office");
        });
        line(expt, "Internet", "1", "Nos", "500", "18");
        assertEquals("Successfully registered", save(expt));
        // The note is replaced, while the address loaded with the expense is written back.
        assertEquals("Office|MG Road, Kochi", Gui.rows("select note, sipaddress from expnos").get(0));
        assertEquals(List.of("Rent", "Internet"), Gui.rows("select idesc from expdtl"));
        // An update keeps the one counter row and adds none.
        assertEquals("1", Gui.one("select count(*) from expnotrans"));
        // an update that fails part way leaves the expense as it was
        Gui.sql("create trigger refuse before insert on expdtl begin select raise(abort, 'disk full'); end");
        assertEquals("Unknown error; Please Exit and Retry", save(expt));
        // Rent and Internet are both still there, so nothing of the refused save is kept.
        assertEquals(List.of("Rent", "Internet"), Gui.rows("select idesc from expdtl"));
        Gui.sql("drop trigger refuse");

        click(expt, "edelete_rb");
        assertEquals("Successfully Removed", save(expt));
        // Delete takes the header, its lines and its counter row together, so the three counts add
        // up to 0.
        assertEquals("0", Gui.one("select (select count(*) from expnos) + (select count(*) from expdtl) + (select count(*) from expnotrans)"));
    }

    @Test
    void missingLineAndFormDetailsAreRefused() throws Exception {
        ExpensesTrans expt = screen();
        pick(expt, "evn_ComboBox", SUPPLIER);
        click(expt, "ercn_rb");
        // The rate is left empty, so the line below is refused.
        fill(expt, "Rent", "1", "Nos", "", "18");
        // Calls the add handler directly to capture its message; the table stays empty.
        assertEquals("Please fill in valid details for required fields", Gui.message(() -> Gui.call(expt, "add_buttonActionPerformed")));
        assertEquals(0, Gui.edt(() -> ((JTable) f(expt, "eidtl_table")).getRowCount()));
        assertEquals("Please fill in valid details for required fields", save(expt));
        line(expt, "Rent", "1", "Nos", "100", "0");
        // A number whose year part is not the current year's: the save is refused with a message
        // about the financial year.
        Gui.edt(() -> ((JComboBox<?>) f(expt, "eno_ComboBox")).setSelectedItem("GD/1/20-21"));
        assertTrue(save(expt).contains("financial year"));
        click(expt, "ecreate_rb");
        assertEquals("Please select the appropriate action", save(expt));
        // No save in this test has written a header row.
        assertEquals("0", Gui.one("select count(*) from expnos"));
    }

    @Test
    void viewExpensesListsTheCompanysExpensesAndLoadsTheChosenOne() throws Exception {
        expenses();
        Gui.sql("update supldtl set active='0'");  // the supplier left: only the expense keeps its address
        ExpensesTrans expt = screen();
        // The press runs through Gui.later, and the test then waits for the list dialog by its
        // title.
        Gui.later(() -> press(expt, "eview_Button"));
        JDialog view = Gui.waitFor("View Expenses");
        JTable table = Gui.find(view, JTable.class, 0);
        // Newest first, dates shown as dd-MM-yyyy, and totals as worked in expenses(): 300.00 for
        // GD/2 and 1705.00 for GD/1.
        assertEquals(List.of("GD/2/26-27|15-06-2026|" + SUPPLIER + "|300.00", "GD/1/26-27|10-05-2026|" + SUPPLIER + "|1705.00"),
                Gui.edt(() -> List.of(row(table, 0), row(table, 1))));
        // Two rows only: the expense of company XY is not listed.
        assertEquals(2, Gui.edt(() -> table.getRowCount()));
        Gui.edt(() -> {
            table.setRowSelectionInterval(1, 1);
            Gui.button(view, "Select").doClick();
        });
        // Select closes the list and loads the chosen expense into the screen.
        assertFalse(Gui.edt(() -> view.isShowing()));
        assertEquals("GD/1/26-27", Gui.edt(() -> ((JComboBox<?>) f(expt, "eno_ComboBox")).getSelectedItem()));
        assertEquals(SUPPLIER, Gui.edt(() -> ((JComboBox<?>) f(expt, "evn_ComboBox")).getSelectedItem()));
        // The supplier is inactive, so this address can only have come from the expense row.
        assertEquals("MG Road, Kochi", text(expt, "eva_TextField"));
        assertEquals("1705.00", text(expt, "ta_TextField"));
        assertEquals("Successfully registered", save(expt));
        // Saving again keeps the stored address, rc flag and payment method.
        assertEquals("MG Road, Kochi|No|Cash", Gui.rows("select sipaddress, rc, pm from expnos where exno='GD/1/26-27'").get(0));

        // The number label opens the same list in Update / Delete mode only.
        click(expt, "ecreate_rb");
        // In create mode the label only shows this message and opens no list.
        assertEquals("Please select Update Or Delete Option", Gui.message(() -> Gui.call(expt, "enof_LabelMouseClicked")));
        click(expt, "edelete_rb");
        Gui.later(() -> Gui.call(expt, "enof_LabelMouseClicked"));
        JDialog again = Gui.waitFor("View Expenses");
        Gui.edt(() -> {
            // Row 0 is the newest expense, GD/2, which the delete below removes.
            Gui.find(again, JTable.class, 0).setRowSelectionInterval(0, 0);
            Gui.button(again, "Select").doClick();
        });
        assertEquals("Successfully Removed", save(expt));
        // GD/1 and the other company's expense remain.
        assertEquals(List.of("GD/1/26-27", "XY/1/26-27"), Gui.rows("select exno from expnos order by exno"));
    }

    static String row(JTable t, int r) {
        StringBuilder s = new StringBuilder();
        for (int c = 0; c < t.getColumnCount(); c++) {
            // Cells of one row joined by "|", with no leading separator.
            s.append(c > 0 ? "|" : "").append(t.getValueAt(r, c));
        }
        return s.toString();
    }

    static String export(File file) throws Exception {
        JDialog frame = Gui.edt(() -> new JDialog((Frame) null, "Expenses", true));
        ExpensesReport expr = Gui.edt(() -> new ExpensesReport(frame));
        Gui.show(frame, expr.ExpensesReport_ScrollPane);
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        // The period takes in GD/1 and XY/1 but not GD/2, so only GD/1's two lines can be
        // exported.
        Gui.edt(() -> {
            ((JDateChooser) f(expr, "ebdt_dc")).setDate(ymd.parse("2026-05-01"));
            ((JDateChooser) f(expr, "eedt_dc")).setDate(ymd.parse("2026-05-31"));
        });
        // Download runs through Gui.later; Gui.chooseFile then answers the save dialog with the
        // given file.
        Gui.later(() -> Gui.button(frame, "Download").doClick());
        Gui.chooseFile(file);
        return Gui.message();
    }

    @Test
    void reportWritesOneRowPerExpenseLineOfThePeriod() throws Exception {
        expenses();
        File file = new File("expenses.xls").getAbsoluteFile();
        // Removes a file left by an earlier run, so the checks read this run's export.
        file.delete();
        assertEquals("Successfully Exported\n" + file.getPath(), export(file));
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(file))) {
            Sheet sheet = wb.getSheetAt(0);
            // getLastRowNum is 0-based: the header plus two lines. XY's expense falls in the
            // period but belongs to the other company.
            assertEquals(2, sheet.getLastRowNum());
            assertEquals("Number|Date|Supplier|GSTIN|Expense Head|Qty|Unit|Rate|GST %|Tax|Total", cells(sheet.getRow(0)));
            // Tax 1000 × 18 % = 180 and total 1180; the next row has 2 × 250 = 500, tax 25 and
            // total 525.
            assertEquals("GD/1/26-27|2026-05-10|" + SUPPLIER + "|32AAACA1234A1Z5|Rent|1.0|Nos|1000.0|18.0|180.0|1180.0", cells(sheet.getRow(1)));
            assertEquals("GD/1/26-27|2026-05-10|" + SUPPLIER + "|32AAACA1234A1Z5|Electricity|2.0|Nos|250.0|5.0|25.0|525.0", cells(sheet.getRow(2)));
        }
        // Closes the first report's windows before a second one is opened.
        Gui.closeAll();
        // The folder does not exist, so writing fails and the message starts with ERROR.
        assertTrue(export(new File("no-such-dir/x.xls").getAbsoluteFile()).startsWith("ERROR"));
    }

    static String cells(Row row) {
        StringBuilder s = new StringBuilder();
        // Row.forEach goes through defined cells only; toString prints numbers as doubles, such as
        // 1.0.
        row.forEach(c -> s.append(s.length() > 0 ? "|" : "").append(c.toString()));
        return s.toString();
    }
}
