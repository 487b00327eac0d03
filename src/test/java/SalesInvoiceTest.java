/*
 * Drives the Sales invoice screens through Swing on a fresh database that each test seeds with two
 * companies, two buyers in different states, one item and two purchase lots of it. Helpers open a
 * modal dialog and reach fields and handlers by name through Gui. They add the item by picking
 * quantities from lots, and they read the message each Save shows. Tests then compare screen text
 * and the invnos, invdtl, invnotrans and oqtydtl rows with expected values, and check stock after
 * each create, update and delete.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Item.SelectItem;
import Sales.SalesInvoice;
import Sales.SalesInvoice_Medical;
import Stock.StockQty;
import Utility.DocumentForm;
import Utility.FYR;
import Utility.PrintLabel;

import java.awt.Frame;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SalesInvoiceTest {

    /**
     * Invoice numbers end in the financial year of today, so expected numbers are built from it
     * rather than fixed; with no earlier invoice the serial is 1.
     */
    static final String YR = FYR.getFYR(new Date());
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    static final String NO = "GD/1/" + YR;

    @BeforeEach
    void data() throws Exception {
        Gui.freshDb();
        // XY exists so that a number in a valid format but with another company's code can be
        // refused.
        Gui.sql("insert into company (cc, name, state, active) values ('GD', 'Geedee', 'Kerala', '1'), ('XY', 'Other', 'Kerala', '1')");
        // Alpha shares the company state Kerala and Beta does not, which decides between split
        // SGST/CGST and IGST in the tests below.
        Gui.sql("insert into buyerdtl (cc, bid, bname, baddrs, state, gstno, active) values"
                + " ('GD', 1, 'Alpha', 'Kochi', 'Kerala', '32AAA', '1'), ('GD', 2, 'Beta', 'Chennai', 'Tamil Nadu', '33BBB', '1')");
        Gui.sql("insert into gml (cc, gm, active) values ('GD', 'General', 1)");
        Gui.sql("insert into itm (cc, ic, iname, gm, unit, hsn, srate, prate, gstr, active, l1, l2, l3)"
                + " values ('GD', 'I1', 'Pen', 'General', 'Nos', '9608', 20, 9, 18, '1', '', '', '')");
        // Two purchase lots of Pen, each given as bill number, qty, rate and l1: 5 at rate 10 and
        // 10 at rate 12, so 15 are in stock before any sale.
        for (Object[] b : new Object[][]{{"GD/2/26-27", 5, 10, "B2"}, {"GD/10/26-27", 10, 12, "B10"}}) {
            Gui.sql("insert into billnos (cc, billno, sid, bldt) values ('GD', ?, 1, '2026-05-01')", b[0]);
            Gui.sql("insert into billdtl (cc, billno, ic, \"desc\", qty, unit, rate, idis, gst, l1, l2, l3)"
                    + " values ('GD', ?, 'I1', 'Pen', ?, 'Nos', ?, 0, 18, ?, 'Red', '')", b[0], b[1], b[2], b[3]);
        }
    }

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    static JDialog frame() throws Exception {
        return Gui.edt(() -> new JDialog((Frame) null, "Sales", true));
    }

    static DocumentForm show(JDialog frame, Object screen, java.awt.Component pane) throws Exception {
        Gui.show(frame, pane);
        return Gui.field(screen, "form");
    }

    // The SelectItem / PrintLabel (never shown itself) whose panel is on screen.
    static <T extends Window> T window(Class<T> type, String panel) throws Exception {
        return Gui.until(() -> {
            for (Window w : Window.getWindows()) {
                // The window itself may never be shown, so the match is made on its named panel
                // field being on screen.
                if (type.isInstance(w) && ((java.awt.Component) Gui.field(w, panel)).isShowing()) {
                    return type.cast(w);
                }
            }
            return null;
        }, type.getSimpleName());
    }

    // Adds Pen through SelectItem, taking take[i] from the i-th lot listed in SelectQty (ITQ = 1).
    static void addItem(JDialog frame, double... take) throws Exception {
        // The click opens the Select Item dialog, so it goes through Gui.later and the test then
        // waits for that title instead of blocking on the click.
        Gui.later(() -> Gui.button(frame, "Add Item").doClick());
        Gui.waitFor("Select Item");
        SelectItem si = window(SelectItem.class, "SelectItem_Panel");
        Gui.edt(() -> {
            ((JComboBox<?>) Gui.field(si, "iidtl_choice")).setSelectedItem("Pen ; General");
            // setSelectedItem fires no popup events, so the handler the list popup runs on closing
            // is called directly.
            Gui.call(si, "iidtl_choicePopupMenuWillBecomeInvisible");
        });
        // With ITQ at its default 1, clicking the quantity field opens the lot dialog, so this
        // click also goes through Gui.later.
        Gui.later(() -> Gui.call(si, "iiqty_tfMouseClicked"));
        JDialog sq = Gui.waitFor("Select Invoive Qty.");
        JTable lots = Gui.find(sq, JTable.class, 0);
        Gui.edt(() -> {
            for (int i = 0; i < take.length; i++) {
                // Column 7 holds the quantity taken from each lot; rows follow the order the
                // dialog lists, here GD/2 then GD/10, as the oqtydtl rows show.
                lots.setValueAt(take[i], i, 7);
            }
            Gui.button(sq, "OK").doClick();
        });
        Gui.edt(() -> Gui.button(si.SelectItem_Panel, "Add & Exit").doClick());
    }

    static void select(Object f, String combo, Object item) throws Exception {
        Gui.edt(() -> ((JComboBox<?>) Gui.field(f, combo)).setSelectedItem(item));
    }

    static void click(DocumentForm f, String rb) throws Exception {
        Gui.edt(() -> ((JRadioButton) Gui.field(f, rb)).doClick());
    }

    static String save(JDialog frame) throws Exception {
        // Gui.message returns the text of the message box the Save click raises, which is how
        // every outcome, success or refusal, is checked.
        return Gui.message(() -> Gui.button(frame, "Save").doClick());
    }

    static String text(Object o, String tf) throws Exception {
        return Gui.edt(() -> ((JTextField) Gui.field(o, tf)).getText());
    }

    @Test
    void invoiceCreateUpdateDeleteDrawsAndGivesBackLots() throws Exception {
        JDialog frame = frame();
        SalesInvoice inv = Gui.edt(() -> new SalesInvoice(frame, "", ""));
        DocumentForm f = show(frame, inv, inv.SalesInvoice_ScrollPane);
        assertEquals(NO, f.number());
        select(f, "party_ComboBox", "B1-Alpha");
        // Picking the buyer fills address, GSTIN and state from its buyerdtl row.
        assertEquals("Kochi|32AAA|Kerala", text(f, "address_tf") + "|" + text(f, "gst_tf") + "|" + text(f, "state_tf"));
        addItem(frame, 4, 3);
        // 7 x 20 = 140 taxable, 25.20 GST (12.60 + 12.60), 165.20 rounded to 165
        assertEquals("140.00|12.60|0.00|165.00", text(f, "taxable_tf") + "|" + text(f, "sgst_tf") + "|" + text(f, "igst_tf") + "|" + text(f, "total_tf"));
        assertEquals("Successfully registered", save(frame));
        // 165.20 rounds to 165, so ro is -0.2; it is 0 and pos is Kerala because Alpha's state
        // matches the company's.
        assertEquals(List.of("1|" + TODAY + "|Kerala|0|No|-0.2|165.0"), Gui.rows("select bid, indt, pos, it, rc, ro, ta from invnos where cc='GD' and invno=?", NO));
        String ref = "GD/2/26-27=4.0;GD/10/26-27=3.0";
        // prate is the weighted cost of the lots drawn: (4 x 10 + 3 x 12) / 7 = 76 / 7 = 10.86,
        // and oqtydtl lists each lot as billno=qty.
        assertEquals(List.of("I1|Pen|B2|9608|7.0|Nos|20.0|0.0|18.0|10.86|" + ref),
                Gui.rows("select ic, \"desc\", l1, hsn, qty, unit, rate, idis, gst, prate, oqtydtl from invdtl where cc='GD' and invno=?", NO));
        // invnotrans keeps the serial last used per company and year, here 1.
        assertEquals(List.of("GD|1|" + YR), Gui.rows("select * from invnotrans"));
        assertEquals(List.of("GD|I1|GD/2/26-27|INV|4.0|" + NO, "GD|I1|GD/10/26-27|INV|3.0|" + NO), Gui.rows("select * from oqtydtl order by rowid"));
        // 15 bought less 7 sold leaves 8.
        assertEquals(8.0, new StockQty().getStockQty("GD", "I1"));

        click(f, "update_rb");
        select(f, "no_ComboBox", NO);
        // Choosing the number in update mode reloads the saved buyer and its one row.
        assertEquals("B1-Alpha|1", f.partyItem() + "|" + f.table().getRowCount());
        select(f, "party_ComboBox", "B2-Beta");
        Gui.edt(() -> {
            f.table().setRowSelectionInterval(0, 0);
            Gui.button(frame, "Remove Row").doClick();
        });
        // free now: 1 in GD/2, 7 in GD/10; take 2 from GD/10
        addItem(frame, 0, 2);
        // Beta is in another state, so the tax is IGST: 2 x 20 = 40 taxable, 18% of it 7.20.
        assertEquals("7.20", text(f, "igst_tf"));
        assertEquals("Successfully registered", save(frame));
        // 40 + 7.20 = 47.20 rounds to 47 (ro -0.2), and it is 1 for the interstate sale.
        assertEquals(List.of("2|Tamil Nadu|1|-0.2|47.0"), Gui.rows("select bid, pos, it, ro, ta from invnos where invno=?", NO));
        // The update replaced the old row and its draws; prate is 12 since only the GD/10 lot was
        // used.
        assertEquals(List.of("2.0|12.0|GD/10/26-27=2.0"), Gui.rows("select qty, prate, oqtydtl from invdtl"));
        assertEquals(List.of("GD/10/26-27|2.0"), Gui.rows("select refno, qty from oqtydtl"));
        // The update gave back the 7 and drew 2: 15 - 2 = 13.
        assertEquals(13.0, new StockQty().getStockQty("GD", "I1"));

        click(f, "delete_rb");
        select(f, "no_ComboBox", NO);
        assertEquals("Successfully Removed", save(frame));
        // Delete removes the header, rows, counter and lot draws together, and stock returns to
        // the 15 bought.
        assertEquals("0", Gui.one("select (select count(*) from invnos) + (select count(*) from invdtl)"
                + " + (select count(*) from invnotrans) + (select count(*) from oqtydtl)"));
        assertEquals(15.0, new StockQty().getStockQty("GD", "I1"));
    }

    @Test
    void invoiceChecksGiveTheirMessages() throws Exception {
        // A stored invoice 4 with its counter at 4 makes the next suggested number serial 5.
        Gui.sql("insert into invnos (cc, invno, bid, indt) values ('GD', ?, 1, ?)", "GD/4/" + YR, TODAY);
        Gui.sql("insert into invnotrans values ('GD', 4, ?)", YR);
        JDialog frame = frame();
        SalesInvoice inv = Gui.edt(() -> new SalesInvoice(frame, "", ""));
        DocumentForm f = show(frame, inv, inv.SalesInvoice_ScrollPane);
        assertEquals("GD/5/" + YR, f.number());
        select(f, "party_ComboBox", "B1-Alpha");
        // Refused because there is no item row yet.
        assertEquals("Please fill in valid details for required fields", save(frame));
        addItem(frame, 1);
        // Refused again: an item is present but no buyer is chosen.
        select(f, "party_ComboBox", null);
        assertEquals("Please fill in valid details for required fields", save(frame));
        select(f, "party_ComboBox", "B1-Alpha");
        select(f, "no_ComboBox", "GD-5");
        // Each number below is put in the number box and checked by Save in turn: wrong format,
        // another company's code, another financial year, then an existing number while in create
        // mode.
        assertTrue(save(frame).startsWith("Invalid Invoice No. format"));
        select(f, "no_ComboBox", "XY/5/" + YR);
        assertEquals("Invoice No. does not belong to the selected company GD", save(frame));
        select(f, "no_ComboBox", "GD/5/10-11");
        assertEquals("Invoice date is not in the financial year 10-11", save(frame));
        select(f, "no_ComboBox", "GD/4/" + YR);
        assertEquals("Please select Update Option for Updating Records", save(frame));
        // Only the seeded invoice remains and no lot was drawn, so none of the refused saves wrote
        // anything.
        assertEquals("1|0", Gui.one("select count(*) from invnos") + "|" + Gui.one("select count(*) from oqtydtl"));
    }

    @Test
    void openedInvoicePrintsWithInv() throws Exception {
        // The invoice is seeded straight into the tables, and the constructor given a company and
        // a number opens it.
        Gui.sql("insert into invnos (cc, invno, bid, indt, pos, it, rc, ro, ta) values ('GD', ?, 1, ?, 'Kerala', 0, 'No', -0.2, 165)", NO, TODAY);
        Gui.sql("insert into invdtl (cc, invno, ic, \"desc\", qty, unit, rate, idis, gst) values ('GD', ?, 'I1', 'Pen', 7, 'Nos', 20, 0, 18)", NO);
        JDialog frame = frame();
        SalesInvoice inv = Gui.edt(() -> new SalesInvoice(frame, "GD", NO));
        DocumentForm f = show(frame, inv, inv.SalesInvoice_ScrollPane);
        assertEquals("B1-Alpha|1", f.partyItem() + "|" + f.table().getRowCount());
        // Print opens a dialog, so the click goes through Gui.later and the test waits for its
        // title.
        Gui.later(() -> Gui.button(frame, "Print").doClick());
        Gui.waitFor("Print");
        PrintLabel pl = window(PrintLabel.class, "PrintLabel_Panel");
        // The label dialog receives the number, the total with two decimals, action Inv, the buyer
        // and the date of the opened invoice.
        assertEquals(List.of(NO, "165.00", "Inv", "B1-Alpha", TODAY), List.of(Gui.field(pl, "invno"), Gui.field(pl, "invtotal"),
                Gui.field(pl, "action"), Gui.field(pl, "bsname"), new SimpleDateFormat("yyyy-MM-dd").format((Date) Gui.field(pl, "dt"))));
    }

    @Test
    void medicalInvoiceSavesAndReloadsPatientDoctorAddress() throws Exception {
        JDialog frame = frame();
        SalesInvoice_Medical invm = Gui.edt(() -> new SalesInvoice_Medical(frame, "", ""));
        DocumentForm f = show(frame, invm, invm.SalesInvoice_Medical_ScrollPane);
        select(f, "party_ComboBox", "B1-Alpha");
        // Patient, doctor and address fields exist only on the medical screen and are saved into
        // invnos.
        Gui.edt(() -> {
            ((JTextField) Gui.field(invm, "pn_tf")).setText("Ravi");
            ((JTextField) Gui.field(invm, "dn_tf")).setText("Dr. Nair");
            ((JTextField) Gui.field(invm, "ad_tf")).setText("Aluva");
        });
        addItem(frame, 2);
        assertEquals("Successfully registered", save(frame));
        // 2 from GD/2 at 20 is 40, plus 7.20 GST gives 47.20, rounded to 47.
        assertEquals(List.of("1|Ravi|Dr. Nair|Aluva|47.0"), Gui.rows("select bid, pn, dn, ad, ta from invnos where invno=?", NO));
        // Type INV marks lot draws made by an invoice.
        assertEquals(List.of("GD/2/26-27|INV|2.0|" + NO), Gui.rows("select refno, type, qty, invno from oqtydtl"));

        click(f, "create_rb");
        // Switching to create clears the medical fields, and update with the number loads them
        // back from invnos.
        assertEquals("", text(invm, "pn_tf"));
        click(f, "update_rb");
        select(f, "no_ComboBox", NO);
        assertEquals("Ravi|Dr. Nair|Aluva", text(invm, "pn_tf") + "|" + text(invm, "dn_tf") + "|" + text(invm, "ad_tf"));
    }
}
