/*
 * Tests how sales invoices, credit notes and debit notes draw an item's quantity from purchase
 * bills, called lots here. They work through the SelectItem screen, the DynamicSelectQty helper
 * and the full document screens. Before each test a fresh database gets one company, buyer,
 * supplier and item (Pen), plus two purchase bills on one date, and after each test every window
 * is closed. Helpers open SelectItem with Pen chosen, type a quantity, and read back the lot
 * reference ("bill=qty;..."), the averaged purchase rate and the bill's labels. Several tests also
 * check the oqtydtl rows that saved lots leave behind.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Database.DBCon;
import Item.SelectItem;
import Purchase.DebitNote;
import Sales.CreditNote;
import Sales.DynamicSelectQty;
import Sales.SalesInvoice;
import Stock.StockQty;
import Utility.DocumentForm;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LotsTest {

    @BeforeEach
    void data() throws Exception {
        // Starts every test from a new database file, so rows written by one test do not reach the
        // next.
        Gui.freshDb();
        Gui.sql("insert into company (cc, name, state, active) values ('GD', 'Geedee', 'Kerala', '1')");
        Gui.sql("insert into gml (cc, gm, active) values ('GD', 'General', 1)");
        Gui.sql("insert into buyerdtl (cc, bid, bname, state, active) values ('GD', 1, 'Ann', 'Kerala', '1')");
        Gui.sql("insert into supldtl (cc, sid, sname, state, active) values ('GD', 1, 'Acme', 'Kerala', '1')");
        // The rates asserted later come from the bills' rates (10 and 12), not from this item
        // purchase rate of 9.
        Gui.sql("insert into itm (cc, ic, iname, gm, unit, hsn, srate, prate, gstr, active, l1, l2, l3)"
                + " values ('GD', 'I1', 'Pen', 'General', 'Nos', '9608', 20, 9, 18, '1', '', '', '')");
        // same date: bill 2 is older than bill 10 (by number, not by text)
        bill("GD/10/26-27", "2026-05-01", "I1", 10, "Nos", 12, "B10");
        // Together the two bills hold 15 Nos, the limit the out-of-stock checks below test
        // against.
        bill("GD/2/26-27", "2026-05-01", "I1", 5, "Nos", 10, "B2");
    }

    @AfterEach
    void close() throws Exception {
        // Disposes any dialog a failed test left showing, since later tests find dialogs by their
        // title.
        Gui.closeAll();
    }

    static void bill(String no, String date, String ic, double qty, String unit, double rate, String l1) throws Exception {
        // Writes a bill header from supplier 1 and a single line of the item; l1 is the given
        // text, so the labels that SelectItem fills show which bill a lot came from.
        Gui.sql("insert into billnos (cc, billno, sid, bldt) values ('GD', ?, 1, ?)", no, date);
        Gui.sql("insert into billdtl (cc, billno, ic, \"desc\", qty, unit, rate, idis, gst, l1, l2, l3)"
                + " values ('GD', ?, ?, 'Pen', ?, ?, ?, 0, 18, ?, 'Red', '2027-01')", no, ic, qty, unit, rate, l1);
    }

    // SelectItem as a sales invoice builds it, with the item Pen chosen.
    static SelectItem selectItem(String itq) throws Exception {
        // ITQ "1" makes the quantity field open a dialog for picking lots by hand, while "0" makes
        // a typed quantity take lots oldest first.
        Gui.sql("update settings set parm=? where cat='ITQ'", itq);
        // The columns follow a sales invoice's item table; after Add & Exit the tests read the
        // quantity from column 6, the purchase rate from column 11 and the lot reference from
        // column 12.
        JTable table = new JTable(new DefaultTableModel(new Object[]{"ic", "desc", "l1", "l2", "l3", "hsn", "qty",
            "unit", "rate", "discount", "gst", "prate", "ref"}, 0));
        JDialog d = Gui.edt(() -> new JDialog((Frame) null, "Add Item", true));
        SelectItem si = Gui.edt(() -> new SelectItem(d, "GD", table, "INV"));
        // Gui.show returns once the modal dialog is on screen, so the item can then be chosen on
        // the event thread.
        Gui.show(d, si.SelectItem_ScrollPane);
        Gui.edt(() -> {
            ((JComboBox<?>) Gui.field(si, "iidtl_choice")).setSelectedItem("Pen ; General");
            // Selecting the combo item alone fills nothing; the closing-popup handler is what
            // loads Pen's code, rates and labels.
            Gui.call(si, "iidtl_choicePopupMenuWillBecomeInvisible");
        });
        return si;
    }

    static String text(Object o, String f) throws Exception {
        return Gui.edt(() -> {
            Object c = Gui.field(o, f);
            // Reads a label or a text field by its private name, on the event thread.
            return c instanceof JLabel ? ((JLabel) c).getText() : ((JTextField) c).getText();
        });
    }

    // Types the quantity into SelectItem's quantity field: text, then the key release.
    static void type(SelectItem si, String qty) throws Exception {
        // Callers run this on the event thread: through Gui.edt, or through Gui.later when it may
        // open a message that would block. Setting the text alone takes no lots; the key-release
        // event runs the field's listener that does.
        JTextField tf = Gui.field(si, "iiqty_tf");
        tf.setText(qty);
        tf.dispatchEvent(new KeyEvent(tf, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_0, '0'));
    }

    static void assertFilled(SelectItem si, String qty, String ref, String prate) throws Exception {
        assertEquals(qty, text(si, "iiqty_tf"));
        assertEquals(ref, text(si, "refno_l"));
        assertEquals(prate, text(si, "iiprate_tf"));
        // Both fill tests start with bill GD/2/26-27, so the labels are that bill's B2, Red and
        // 2027-01.
        assertEquals("B2|Red|2027-01", text(si, "label1") + "|" + text(si, "label2") + "|" + text(si, "label3"));
    }

    @Test
    void lotsPickedByHand() throws Exception {
        SelectItem si = selectItem("1");
        // The quantity-field click opens a modal lot dialog, so it is run later and the test waits
        // for the dialog.
        Gui.later(() -> Gui.call(si, "iiqty_tfMouseClicked"));
        JDialog sq = Gui.waitFor("Select Invoive Qty.");
        JTable lots = Gui.find(sq, JTable.class, 0);
        // The older bill 2 is listed first, and column 2 holds each bill's free quantity.
        assertEquals("GD/2/26-27 5.0 GD/10/26-27 10.0", Gui.edt(() -> lots.getValueAt(0, 0) + " " + lots.getValueAt(0, 2)
                + " " + lots.getValueAt(1, 0) + " " + lots.getValueAt(1, 2)));

        // Column 7 is the quantity taken from that bill; 6 exceeds bill 2's 5, so OK must refuse
        // it and keep the dialog open.
        Gui.edt(() -> lots.setValueAt(6.0, 0, 7));
        assertEquals("Only 5.0 left in bill GD/2/26-27", Gui.message(() -> Gui.button(sq, "OK").doClick()));
        assertTrue(sq.isShowing());

        Gui.edt(() -> {
            // 4 from bill 2 and 3 from bill 10 both fit, so OK closes the dialog and fills
            // SelectItem.
            lots.setValueAt(4.0, 0, 7);
            lots.setValueAt(3.0, 1, 7);
            Gui.button(sq, "OK").doClick();
        });
        assertFalse(sq.isShowing());
        // purchase rate: (4 x 10 + 3 x 12) / 7
        assertFilled(si, "7", "GD/2/26-27=4.0;GD/10/26-27=3.0", "10.86");
        // The rate works out to 76 / 7 = 10.857, shown as 10.86, and Add & Exit copies quantity,
        // rate and reference into the invoice table.
        Gui.edt(() -> Gui.button(si.SelectItem_Panel, "Add & Exit").doClick());
        JTable rows = Gui.field(si, "jtab");
        assertEquals("7.0 10.86 GD/2/26-27=4.0;GD/10/26-27=3.0", Gui.edt(() -> rows.getValueAt(0, 6) + " "
                + rows.getValueAt(0, 11) + " " + rows.getValueAt(0, 12)));
    }

    @Test
    void lotsTakenOldestFirst() throws Exception {
        SelectItem si = selectItem("0");
        // Typing 7 takes all 5 of bill 2 and 2 of bill 10, giving the rate (5 x 10 + 2 x 12) / 7 =
        // 74 / 7 = 10.57.
        Gui.edt(() -> type(si, "7"));
        assertFilled(si, "7", "GD/2/26-27=5.0;GD/10/26-27=2.0", "10.57");

        // 16 exceeds the 15 both bills hold, so a message is shown and the quantity field is
        // cleared.
        assertEquals("Item out of stock", Gui.message(() -> type(si, "16")));
        assertEquals("", text(si, "iiqty_tf"));
    }

    static DynamicSelectQty dynamic(String unit, JLabel ref, JTextField prate) {
        // getBill takes a quantity in the given unit. On success it returns an empty string and
        // writes the lot reference into ref and the rate into prate; on failure it returns a
        // message and clears ref, as the tests below show.
        return new DynamicSelectQty("GD", "I1", new JTextField(), ref, prate, unit, "INV", new JTextField(), new JTextField(), new JTextField());
    }

    @Test
    void savedLotsLowerTheFreeQuantityAndDeletedOnesGiveItBack() throws Exception {
        JLabel ref = new JLabel();
        try (Connection conn = DBCon.getConnection()) {
            // saveLots splits the reference into one oqtydtl row per bill, tagged with the
            // document type and number; the TF row shows that other document types also hold a
            // bill's quantity.
            DynamicSelectQty.saveLots(conn, "GD", "I1", "INV", "GD/1/26-27", "GD/2/26-27=4.0;GD/10/26-27=3.0");
            DynamicSelectQty.saveLots(conn, "GD", "I1", "TF", "GD/1/26-27", "GD/10/26-27=6.0");
        }
        assertEquals(List.of("GD/2/26-27|INV|4.0|GD/1/26-27", "GD/10/26-27|INV|3.0|GD/1/26-27", "GD/10/26-27|TF|6.0|GD/1/26-27"),
                Gui.rows("select refno, type, qty, invno from oqtydtl where cc='GD' and ic='I1' order by rowid"));
        // Free now: bill 2 has 5 - 4 = 1 and bill 10 has 10 - 3 - 6 = 1, so 2 fits exactly and 3
        // is refused.
        assertEquals("", dynamic("Nos", ref, new JTextField()).getBill(2));
        assertEquals("GD/2/26-27=1.0;GD/10/26-27=1.0", ref.getText());
        assertFalse(dynamic("Nos", ref, new JTextField()).getBill(3).isEmpty());
        assertEquals("", ref.getText());

        try (Connection conn = DBCon.getConnection()) {
            // deleteLots removes only the INV rows of that number; the TF row under the same
            // number stays.
            DynamicSelectQty.deleteLots(conn, "GD", "INV", "GD/1/26-27");
        }
        assertEquals(List.of("GD/10/26-27|TF"), Gui.rows("select refno, type from oqtydtl"));
        // Bill 2 is back to 5 and bill 10 to 10 - 6 = 4, so 9 takes everything free.
        assertEquals("", dynamic("Nos", ref, new JTextField()).getBill(9));
        assertEquals("GD/2/26-27=5.0;GD/10/26-27=4.0", ref.getText());
    }

    @Test
    void lotsAreTakenByDateAndCountedInTheBaseUnit() throws Exception {
        // base unit Box = 10 Nos; an older bill in boxes at 120 a box
        Gui.sql("insert into uc (ci, ic, bu, su, cr) values ('GD', 'I1', 'Box', 'Nos', 10)");
        // The item's unit becomes Box, so lot quantities are counted in boxes.
        Gui.sql("update itm set unit='Box'");
        bill("GD/30/26-27", "2026-04-10", "I1", 1, "Box", 120, "B30");
        JLabel ref = new JLabel();
        JTextField prate = new JTextField();
        // 12 Nos = 1.2 Box: the whole older bill, then 0.2 Box (2 Nos at 10) of bill 2; rate (120 + 0.2 x 100) / 12
        assertEquals("", dynamic("Nos", ref, prate).getBill(12));
        assertEquals("GD/30/26-27=1.0;GD/2/26-27=0.2", ref.getText());
        assertEquals("11.67", prate.getText());
        // Free in boxes is 1 + 0.5 + 1 = 2.5, so 2.6 Box is refused.
        assertFalse(dynamic("Box", ref, prate).getBill(2.6).isEmpty());
    }

    // Opens SelectItem from the screen's Add Item with Pen chosen.
    static SelectItem pen(JDialog frame) throws Exception {
        // Add Item opens a modal dialog, so it is clicked later and the test waits for that
        // dialog's title.
        Gui.later(() -> Gui.button(frame, "Add Item").doClick());
        Gui.waitFor("Select Item");
        SelectItem si = SalesInvoiceTest.window(SelectItem.class, "SelectItem_Panel");
        Gui.edt(() -> {
            ((JComboBox<?>) Gui.field(si, "iidtl_choice")).setSelectedItem("Pen ; General");
            Gui.call(si, "iidtl_choicePopupMenuWillBecomeInvisible");
        });
        return si;
    }

    // A new sales invoice to Ann (lots taken oldest first), in the "Sales" dialog as Main_2 shows it.
    static DocumentForm invoice(JDialog frame) throws Exception {
        // Oldest-first lots, so typed quantities fill without the lot dialog.
        Gui.sql("update settings set parm='0' where cat='ITQ'");
        SalesInvoice inv = Gui.edt(() -> new SalesInvoice(frame, "", ""));
        DocumentForm f = SalesInvoiceTest.show(frame, inv, inv.SalesInvoice_ScrollPane);
        SalesInvoiceTest.select(f, "party_ComboBox", "B1-Ann");
        return f;
    }

    // Adds a row of qty Pen; the lots it took.
    static String addPen(JDialog frame, String qty) throws Exception {
        SelectItem si = pen(frame);
        // Typed later since it may show a message; text() is queued behind it on the event thread,
        // so it reads the reference after the typing has run.
        Gui.later(() -> type(si, qty));
        String ref = text(si, "refno_l");
        Gui.edt(() -> Gui.button(si.SelectItem_Panel, "Add & Exit").doClick());
        return ref;
    }

    // A credit (Sales) or debit (Purchase) note of qty Pen against the document.
    static String note(String title, String party, String against, String qty) throws Exception {
        JDialog frame = Gui.edt(() -> new JDialog((Frame) null, title, true));
        // "Sales" builds a credit note against a sales invoice and anything else builds a debit
        // note against a purchase bill; each keeps its content in its own scroll pane field.
        Object screen = Gui.edt(() -> title.equals("Sales") ? new CreditNote(frame) : new DebitNote(frame));
        DocumentForm f = SalesInvoiceTest.show(frame, screen, Gui.field(screen, title.equals("Sales") ? "CreditNote_ScrollPane" : "DebitNote_ScrollPane"));
        SalesInvoiceTest.select(f, "party_ComboBox", party);
        SalesInvoiceTest.select(f, "against_ComboBox", against);
        addPen(frame, qty);
        String msg = SalesInvoiceTest.save(frame);
        Gui.edt(frame::dispose);
        return msg;
    }

    @Test
    void creditNoteGivesItsInvoiceLotsBackLatestFirstToBeSoldAgain() throws Exception {
        JDialog frame = SalesInvoiceTest.frame();
        DocumentForm f = invoice(frame);
        // 14 takes all 5 of bill 2 and 9 of bill 10.
        assertEquals("GD/2/26-27=5.0;GD/10/26-27=9.0", addPen(frame, "14"));
        assertEquals("Successfully registered", SalesInvoiceTest.save(frame));
        Gui.edt(frame::dispose);
        assertEquals("Successfully registered", note("Sales", "B1-Ann", f.number(), "4"));
        // The credit note's 4 go back to the latest bill first, as a CDN row of -4 against bill 10
        // under the note's number, and stock becomes 15 - 14 + 4 = 5.
        assertEquals(List.of("GD/10/26-27|CDN|-4.0|" + Gui.one("select cdno from cdnos")), Gui.rows("select refno, type, qty, invno from oqtydtl where type<>'INV'"));
        assertEquals(5.0, new StockQty().getStockQty("GD", "I1"));

        JDialog frame2 = SalesInvoiceTest.frame();
        invoice(frame2);
        // Bill 10 now has 10 - 9 + 4 = 5 free and bill 2 has none, so the new invoice takes all 5
        // from bill 10.
        assertEquals("GD/10/26-27=5.0", addPen(frame2, "5"));
        assertEquals("Successfully registered", SalesInvoiceTest.save(frame2));
    }

    @Test
    void debitNoteDrawsFromItsBillSoAnInvoiceCannotSellIt() throws Exception {
        assertEquals("Successfully registered", note("Purchase", "S1-Acme", "GD/2/26-27", "2"));
        String dn = Gui.one("select cdno from pcdnos");
        assertEquals(List.of("GD/2/26-27|DDN|2.0|" + dn), Gui.rows("select refno, type, qty, invno from oqtydtl"));
        JDialog frame = SalesInvoiceTest.frame();
        invoice(frame);
        SelectItem si = pen(frame);
        // The DDN row holds 2 of bill 2, leaving 3 + 10 = 13 free, so 14 is refused and 13 takes
        // both bills whole.
        assertEquals("Item out of stock", Gui.message(() -> type(si, "14")));
        Gui.edt(() -> type(si, "13"));
        assertEquals("GD/2/26-27=3.0;GD/10/26-27=10.0", text(si, "refno_l"));
    }

    @Test
    void rowsOfOneInvoiceTogetherBeyondALotAreRefusedAndItsOwnLotsCountOnUpdate() throws Exception {
        JDialog frame = SalesInvoiceTest.frame();
        DocumentForm f = invoice(frame);
        addPen(frame, "8");
        // Each row takes lots on its own, without counting the invoice's unsaved rows, so the
        // second 8 lists the same lots as the first.
        assertEquals("GD/2/26-27=5.0;GD/10/26-27=3.0", addPen(frame, "8"));
        // On save the two rows together need 16 of the 15, so saving is refused and nothing
        // reaches invnos, invdtl or oqtydtl.
        assertEquals("Item out of stock: Pen", SalesInvoiceTest.save(frame));
        assertEquals("0", Gui.one("select (select count(*) from invnos) + (select count(*) from invdtl) + (select count(*) from oqtydtl)"));

        Gui.edt(() -> {
            f.table().setRowSelectionInterval(1, 1);
            Gui.button(frame, "Remove Row").doClick();
        });
        assertEquals("Successfully registered", SalesInvoiceTest.save(frame));
        String no = f.number();
        // Saving the same invoice again in update mode leaves one set of its lots, not two.
        SalesInvoiceTest.click(f, "update_rb");
        SalesInvoiceTest.select(f, "no_ComboBox", no);
        assertEquals("Successfully registered", SalesInvoiceTest.save(frame));
        assertEquals(List.of("GD/2/26-27|5.0", "GD/10/26-27|3.0"), Gui.rows("select refno, qty from oqtydtl"));
        // a row taken again on update may use the lots the invoice holds
        Gui.edt(() -> {
            f.table().setRowSelectionInterval(0, 0);
            Gui.button(frame, "Remove Row").doClick();
        });
        SelectItem si = pen(frame);
        Gui.later(() -> type(si, "12"));
        // Without the invoice's own 8, only 7 would be free; counting them, bill 2 has 5 and bill
        // 10 has 10, so 12 takes 5 and 7.
        assertEquals("GD/2/26-27=5.0;GD/10/26-27=7.0", text(si, "refno_l"));
        Gui.edt(() -> Gui.button(si.SelectItem_Panel, "Add & Exit").doClick());
        assertEquals("Successfully registered", SalesInvoiceTest.save(frame));
    }
}
