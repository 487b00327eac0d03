import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Item.SelectItem;
import Purchase.PurchaseInvoice;
import Stock.StockQty;
import Utility.DocumentForm;
import Utility.FYR;

import java.awt.Frame;
import java.awt.Window;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PurchaseTest {

    static final String YR = FYR.getFYR(new Date());

    @BeforeEach
    void data() throws Exception {
        Gui.freshDb();
        Gui.sql("insert into company (cc, name, state, active) values ('GD', 'Geedee', 'Kerala', '1'), ('XY', 'Other', 'Kerala', '1')");
        Gui.sql("insert into supldtl (cc, sid, sname, saddrs, state, gstno, active) values"
                + " ('GD', 1, 'Acme', 'Kochi', 'Kerala', '32AAA', '1'), ('GD', 2, 'Bolt', 'Chennai', 'Tamil Nadu', '33BBB', '1')");
        Gui.sql("insert into gml (cc, gm, active) values ('GD', 'General', 1)");
        Gui.sql("insert into itm (cc, ic, iname, gm, unit, hsn, srate, prate, gstr, active) values ('GD', 'I1', 'Widget', 'General', 'Box', '8471', 20, 10.55, 18, '1')");
    }

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    // Shows a screen in the "Purchase" dialog as Main_2 does; returns its document form.
    static DocumentForm show(JDialog frame, Object screen, JScrollPane pane) throws Exception {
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
        Gui.edt(() -> Gui.button(d, "Add & Exit").doClick());
        return si;
    }

    static void select(DocumentForm f, String combo, String item) throws Exception {
        Gui.edt(() -> ((JComboBox<?>) Gui.field(f, combo)).setSelectedItem(item));
    }

    static void click(DocumentForm f, String rb) throws Exception {
        Gui.edt(() -> ((JRadioButton) Gui.field(f, rb)).doClick());
    }

    static String save(JDialog frame) throws Exception {
        return Gui.message(() -> Gui.button(frame, "Save").doClick());
    }

    static String text(DocumentForm f, String tf) throws Exception {
        return Gui.edt(() -> ((JTextField) Gui.field(f, tf)).getText());
    }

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
        assertEquals(List.of("GD|1|AC-77|Kerala|0|No|-0.49|124.0"), Gui.rows("select cc, sid, sbno, pos, it, rc, ro, ta from billnos where billno=?", no));
        assertEquals(List.of("I1|Widget|8471|10.0|Box|10.55|0.0|18.0"), Gui.rows("select ic, \"desc\", hsn, qty, unit, rate, idis, gst from billdtl where cc='GD' and billno=?", no));
        assertEquals(List.of("GD|1|" + YR), Gui.rows("select * from billnotrans"));
        assertEquals(10.0, new StockQty().getStockQty("GD", "I1"));

        click(f, "update_rb");
        select(f, "no_ComboBox", no);
        assertEquals("S1-Acme", f.partyItem());
        assertEquals("AC-77", Gui.edt(() -> ((JTextField) Gui.field(pinv, "sbno_tf")).getText()));
        assertEquals(1, f.table().getRowCount());
        select(f, "party_ComboBox", "S2-Bolt");
        assertEquals("18.99", text(f, "igst_tf"));
        assertEquals("Successfully registered", save(frame));
        assertEquals(List.of("2|Tamil Nadu|1|124.0"), Gui.rows("select sid, pos, it, ta from billnos where billno=?", no));
        assertEquals("1", Gui.one("select count(*) from billdtl"));

        click(f, "delete_rb");
        select(f, "no_ComboBox", no);
        assertEquals("Successfully Removed", save(frame));
        assertEquals("0", Gui.one("select (select count(*) from billnos) + (select count(*) from billdtl) + (select count(*) from billnotrans)"));
        assertEquals(0.0, new StockQty().getStockQty("GD", "I1"));
    }
    @Test
    void billChecksGiveTheirMessages() throws Exception {
        Gui.sql("insert into billnos (cc, billno, sid, bldt) values ('GD', ?, 1, date('now'))", "GD/4/" + YR);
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
        select(f, "no_ComboBox", "GD/5/10-11");
        assertTrue(save(frame).contains("financial year"));
        select(f, "no_ComboBox", "GD/4/" + YR);
        assertEquals("Please select Update Option for Updating Records", save(frame));
        select(f, "compid_ComboBox", "XY");
        assertEquals("Please select the appropriate action", save(frame));
        assertEquals("Please select the appropriate action", Gui.message(() -> Gui.button(frame, "Add Item").doClick()));
        assertEquals("1", Gui.one("select count(*) from billnos"));
    }
}
