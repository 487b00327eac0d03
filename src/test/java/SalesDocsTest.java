/*
 * Checks quotations, sales credit notes and the sales report against a database rebuilt per test
 * with one company, two buyers in different states and one item. Each test asserts the rows saved,
 * the stock level and the messages each action shows. Quotations leave stock alone, while a credit
 * note's stock is checked after the return is saved.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import Sales.CreditNote;
import Sales.Quotation;
import Sales.SalesReport;
import Stock.StockQty;
import Utility.DocumentForm;
import Utility.FYR;

import com.toedter.calendar.JDateChooser;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Quotations, credit notes and the sales report, driven as Main_2's "Sales" dialog shows them
// (the document helpers are PurchaseTest's: SelectItem's dialog, Save's message, PrintLabel's arguments).
class SalesDocsTest {

    static final String YR = FYR.getFYR(new Date());
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * Message expected whenever a required field, a party or a line is missing.
     */
    static final String REQUIRED = "Please fill in valid details for required fields";

    @BeforeEach
    void data() throws Exception {
        Gui.freshDb();
        Gui.sql("insert into company (cc, name, state, active) values ('GD', 'Geedee', 'Kerala', '1')");
        // Ann shares the company's state and Bob is in Tamil Nadu, which decides whether tax is
        // split into CGST and SGST or put in IGST.
        Gui.sql("insert into buyerdtl (cc, bid, bname, baddrs, state, gstno, active) values"
                + " ('GD', 1, 'Ann', 'Kochi', 'Kerala', '32ANN', '1'), ('GD', 2, 'Bob', 'Chennai', 'Tamil Nadu', '33BOB', '1')");
        Gui.sql("insert into gml (cc, gm, active) values ('GD', 'General', 1)");
        Gui.sql("insert into itm (cc, ic, iname, gm, unit, hsn, srate, prate, gstr, active) values ('GD', 'I1', 'Widget', 'General', 'Box', '8471', 20, 12, 18, '1')");
    }

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    static JDialog frame() throws Exception {
        return Gui.edt(() -> new JDialog((Frame) null, "Sales", true));
    }

    /**
     * Takes one quotation through create, update, a failed update and delete. Stock stays at 0
     * throughout, and Print passes "Quo".
     */
    @Test
    void quotationCreateUpdateDeleteWithoutStockAndPrintsQuo() throws Exception {
        JDialog frame = frame();
        Quotation quo = Gui.edt(() -> new Quotation(frame));
        DocumentForm f = PurchaseTest.show(frame, quo, quo.Quotation_ScrollPane);
        String no = "GD/1/" + YR;
        assertEquals(no, f.number());
        PurchaseTest.select(f, "party_ComboBox", "B1-Ann");
        // The explicit rate 20.15 replaces the item's sale rate of 20.
        PurchaseTest.addItem(frame, null, "3", "20.15");
        // 3 x 20.15 = 60.45 taxable, 10.88 GST, 71.33 rounded to 71
        assertEquals("5.44", PurchaseTest.text(f, "cgst_tf"));
        assertEquals("Successfully registered", PurchaseTest.save(frame));
        assertEquals(List.of("1|Kerala|0|No|-0.33|71.0"), Gui.rows("select bid, pos, it, rc, ro, ta from quonos where cc='GD' and quono=?", no));
        assertEquals(List.of("I1|Widget|8471|3.0|Box|20.15|0.0|18.0"),
                Gui.rows("select ic, \"desc\", hsn, qty, unit, rate, idis, gst from quodtl where cc='GD' and quono=?", no));
        assertEquals(List.of("GD|1|" + YR), Gui.rows("select * from quonotrans"));
        assertEquals(0.0, new StockQty().getStockQty("GD", "I1"));
        assertEquals(List.of(no, "71.00", "Quo", "B1-Ann"), PurchaseTest.print(frame));
        // The Print dialog is closed before the test goes on to the update steps.
        JDialog print = Gui.waitFor("Print");
        Gui.edt(() -> print.dispose());

        PurchaseTest.click(f, "update_rb");
        PurchaseTest.select(f, "no_ComboBox", no);
        assertEquals("B1-Ann/1", Gui.edt(() -> f.partyItem() + "/" + f.table().getRowCount()));
        PurchaseTest.select(f, "party_ComboBox", "B2-Bob");
        assertEquals("10.88", PurchaseTest.text(f, "igst_tf"));
        assertEquals("Successfully registered", PurchaseTest.save(frame));
        assertEquals(List.of("2|Tamil Nadu|1|71.0"), Gui.rows("select bid, pos, it, ta from quonos where quono=?", no));
        assertEquals("1", Gui.one("select count(*) from quodtl"));
        // an update that fails part way leaves the saved quotation as it was
        Gui.sql("create trigger full before insert on quodtl begin select raise(abort, 'disk full'); end");
        assertEquals("Unknown error; Please Exit and Retry", PurchaseTest.save(frame));
        Gui.sql("drop trigger full");
        // Bob and one line are still saved, which shows the failed save changed nothing.
        assertEquals(List.of("2|1"), Gui.rows("select bid, (select count(*) from quodtl) from quonos"));

        PurchaseTest.click(f, "delete_rb");
        PurchaseTest.select(f, "no_ComboBox", no);
        assertEquals("Successfully Removed", PurchaseTest.save(frame));
        assertEquals("0", Gui.one("select (select count(*) from quonos) + (select count(*) from quodtl) + (select count(*) from quonotrans)"));
    }

    /**
     * Save checks for a quotation. No quotation is saved, so quonos stays empty.
     */
    @Test
    void quotationChecksGiveTheirMessages() throws Exception {
        JDialog frame = frame();
        Quotation quo = Gui.edt(() -> new Quotation(frame));
        DocumentForm f = PurchaseTest.show(frame, quo, quo.Quotation_ScrollPane);
        PurchaseTest.addItem(frame, null, "1", "20");
        assertEquals(REQUIRED, PurchaseTest.save(frame));
        PurchaseTest.select(f, "party_ComboBox", "B1-Ann");
        Gui.edt(() -> {
            f.table().setRowSelectionInterval(0, 0);
            Gui.button(frame, "Remove Row").doClick();
        });
        assertEquals(REQUIRED, PurchaseTest.save(frame));
        PurchaseTest.addItem(frame, null, "1", "20");
        // Dashes in place of slashes fail the format check before anything is written.
        PurchaseTest.select(f, "no_ComboBox", "GD-1-" + YR);
        assertEquals("Invalid Quotation No. format; it must be <Company ID>/<Number>/<Financial Year>", PurchaseTest.save(frame));
        assertEquals("0", Gui.one("select count(*) from quonos"));
    }

    /**
     * A credit note against an invoice of Ann's: the against list holds only her invoices, and the
     * saved note adds its quantity back to stock.
     */
    @Test
    void creditNoteAgainstAnInvoiceRaisesStockAndPrintsScdn() throws Exception {
        String inv = "GD/2/" + YR;
        // The stray bill line of 10 boxes gives the item stock to sell from before the invoice and
        // the return.
        Gui.sql("insert into billdtl (cc, billno, ic, \"desc\", qty, unit, rate, idis, gst) values ('GD', 'B', 'I1', 'Widget', 10, 'Box', 12, 0, 18)");
        // GD/3/x belongs to Bob, so Ann's against list shows only GD/2 and has one entry.
        Gui.sql("insert into invnos (cc, invno, bid, indt) values ('GD', ?, 1, '2026-04-02'), ('GD', 'GD/3/x', 2, ?)", inv, TODAY);
        Gui.sql("insert into invdtl (cc, invno, ic, \"desc\", qty, unit, rate, idis, gst) values ('GD', ?, 'I1', 'Widget', 4, 'Box', 20, 0, 18)", inv);
        JDialog frame = frame();
        CreditNote cn = Gui.edt(() -> new CreditNote(frame));
        DocumentForm f = PurchaseTest.show(frame, cn, cn.CreditNote_ScrollPane);
        String no = "GD/1/" + YR;
        PurchaseTest.select(f, "party_ComboBox", "B1-Ann");
        JComboBox<?> against = Gui.field(f, "against_ComboBox");
        assertEquals(inv + " of 1", Gui.edt(() -> against.getItemAt(0) + " of " + against.getItemCount()));
        // No rate is given, so the line takes the item's sale rate of 20.
        PurchaseTest.addItem(frame, null, "3", null);
        assertEquals(REQUIRED, PurchaseTest.save(frame));
        PurchaseTest.select(f, "against_ComboBox", inv);
        assertEquals("2026-04-02", new SimpleDateFormat("yyyy-MM-dd").format(Gui.edt(() -> ((JDateChooser) Gui.field(f, "againstdt_dc")).getDate())));
        Gui.edt(() -> ((JTextField) Gui.field(f, "reason_tf")).setText("Returned"));
        assertEquals("Successfully registered", PurchaseTest.save(frame));
        // 3 x 20 = 60 taxable, 10.80 GST, 70.80 rounded to 71
        assertEquals(List.of("Credit Note|1|" + TODAY + "|" + inv + "|2026-04-02|Returned|Kerala|0|0.2|71.0"),
                Gui.rows("select nt, bid, cndt, invno, indt, reson, pos, it, ro, ta from cdnos where cc='GD' and cdno=?", no));
        assertEquals(List.of("Credit Note|I1|Widget|3.0|Box|20.0|0.0|18.0"),
                Gui.rows("select nt, ic, \"desc\", qty, unit, rate, idis, gst from cddtl where cc='GD' and cdno=?", no));
        assertEquals(List.of("GD|1|" + YR), Gui.rows("select * from cdnotrans"));
        // The expected 9.0 works out as 10 bought, less 4 invoiced, plus the 3 returned.
        assertEquals(9.0, new StockQty().getStockQty("GD", "I1"));
        assertEquals(List.of(no, "71.00", "SCDN", "B1-Ann"), PurchaseTest.print(frame));
    }

    /**
     * Exports the two invoices dated within the period. GD/9/25-26, dated 2026-03-31, falls before
     * the start and is left out.
     */
    @Test
    void reportExportsTheInvoiceLinesOfThePeriodWithTheirTaxSplit() throws Exception {
        Gui.sql("insert into invnos (cc, invno, bid, indt, it) values ('GD', 'GD/1/26-27', 1, '2026-05-10', 0),"
                + " ('GD', 'GD/2/26-27', 2, '2026-06-10', 1), ('GD', 'GD/9/25-26', 1, '2026-03-31', 0)");
        Gui.sql("insert into invdtl (cc, invno, ic, \"desc\", hsn, qty, unit, rate, idis, gst) values"
                + " ('GD', 'GD/1/26-27', 'I1', 'Widget', '8471', 10, 'Box', 10, 10, 18), ('GD', 'GD/2/26-27', 'I1', 'Widget', '8471', 2, 'Box', 50, 0, 12),"
                + " ('GD', 'GD/9/25-26', 'I1', 'Widget', '8471', 1, 'Box', 5, 0, 18)");
        JDialog frame = frame();
        SalesReport sre = Gui.edt(() -> new SalesReport(frame));
        Gui.show(frame, sre.SalesReport_ScrollPane);
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        Gui.edt(() -> Gui.find(frame, JDateChooser.class, 0).setDate(ymd.parse("2026-04-01")));
        // Download is refused while only the start date is set.
        assertEquals(REQUIRED, Gui.message(() -> Gui.button(frame, "Download").doClick()));
        Gui.edt(() -> Gui.find(frame, JDateChooser.class, 1).setDate(ymd.parse("2027-03-31")));
        File file = new File("sales.xls").getAbsoluteFile();
        file.delete();
        Gui.later(() -> Gui.button(frame, "Download").doClick());
        Gui.chooseFile(file);
        assertEquals("Successfully Exported\n" + file.getPath(), Gui.message());
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(file))) {
            assertEquals(2, wb.getSheetAt(0).getLastRowNum());
            assertEquals("Invoice No|Date|Buyer|GSTIN|Item|HSN|Qty|Unit|Rate|Discount %|Taxable|GST %|CGST|SGST|IGST|Total", cells(wb.getSheetAt(0).getRow(0)));
            // it 0 splits the 16.2 tax of 90 taxable at 18% into 8.1 CGST and 8.1 SGST.
            assertEquals("GD/1/26-27|2026-05-10|Ann|32ANN|Widget|8471|10.0|Box|10.0|10.0|90.0|18.0|8.1|8.1|0.0|106.2", cells(wb.getSheetAt(0).getRow(1)));
            // it 1 puts the whole tax in IGST: 2 x 50 = 100 taxable at 12% gives 12, so the total
            // is 112.
            assertEquals("GD/2/26-27|2026-06-10|Bob|33BOB|Widget|8471|2.0|Box|50.0|0.0|100.0|12.0|0.0|0.0|12.0|112.0", cells(wb.getSheetAt(0).getRow(2)));
        }
    }

    /**
     * Joins a row's cells with "|", numbers as Java's double text (10 becomes "10.0") and others
     * as strings, so whole rows compare as one string.
     */
    static String cells(Row r) {
        StringBuilder s = new StringBuilder();
        r.forEach(c -> s.append(s.length() == 0 ? "" : "|").append(c.getCellType() == org.apache.poi.ss.usermodel.CellType.NUMERIC
                ? String.valueOf(c.getNumericCellValue()) : c.getStringCellValue()));
        return s.toString();
    }
}
