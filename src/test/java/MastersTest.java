/*
 * Tests the master-data screens for company, buyer, supplier, item, unit conversion and bank
 * account. Each is opened the way the main window, the expenses screen or SelectItem opens it, and
 * the tests check the messages shown and the rows written. Helpers find a field by the label
 * beside it in a GridLayout form, set or read it, and click buttons; a save returns the text of
 * the message box that follows, read through Gui.message. Each test starts from a fresh database,
 * some with company GD added directly, and every window is closed afterwards. Several screens
 * refuse Save until Create, Update or Delete is chosen, and under Create they ask for Update when
 * the key already exists.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Expenses.ExpensesTrans;
import Item.SelectItem;
import Main.MainFrameCall;
import Main.Main_2;
import Stock.StockQty;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MastersTest {

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    // The field beside the label (" *" left out) in the screen's form grid.
    static Component at(Container d, String label) throws Exception {
        // Walks the labels in tree order until one matches. Requiring a GridLayout parent skips
        // labels outside the form grid, and the field is the component placed right after the
        // label; running out of labels fails the test.
        return Gui.edt(() -> {
            for (int i = 0; ; i++) {
                JLabel l = Gui.find(d, JLabel.class, i);
                if (l == null) {
                    throw new AssertionError("no field " + label);
                }
                Container p = l.getParent();
                if (l.getText().replace(" *", "").equals(label) && p.getLayout() instanceof GridLayout) {
                    return p.getComponent(Arrays.asList(p.getComponents()).indexOf(l) + 1);
                }
            }
        });
    }

    // Types text, picks a combo item (an Integer picks by index) or clicks a button.
    static void set(Container d, Object... labelValues) throws Exception {
        // Takes labels and values in pairs, looking up each field anew on the event thread.
        for (int i = 0; i < labelValues.length; i += 2) {
            Component c = at(d, (String) labelValues[i]);
            Object v = labelValues[i + 1];
            Gui.edt(() -> {
                // An Integer given to a combo box picks by index and any other value picks by
                // item; every other field must be a text component.
                if (c instanceof JComboBox && v instanceof Integer) {
                    ((JComboBox<?>) c).setSelectedIndex((Integer) v);
                } else if (c instanceof JComboBox) {
                    ((JComboBox<?>) c).setSelectedItem(v);
                } else {
                    ((JTextComponent) c).setText(v.toString());
                }
            });
        }
    }

    static String get(Container d, String label) throws Exception {
        Component c = at(d, label);
        // A combo box with nothing selected reads as "null".
        return Gui.edt(() -> c instanceof JComboBox ? String.valueOf(((JComboBox<?>) c).getSelectedItem()) : ((JTextComponent) c).getText());
    }

    static String text(Object screen, String field) throws Exception {
        return Gui.edt(() -> ((JTextComponent) Gui.field(screen, field)).getText());
    }

    static List<String> items(Object c) throws Exception {
        JComboBox<?> box = (JComboBox<?>) c;
        // Items become strings so the result compares with lists of strings.
        return Gui.edt(() -> IntStream.range(0, box.getItemCount()).mapToObj(i -> "" + box.getItemAt(i)).toList());
    }

    static void click(Container d, String button) throws Exception {
        Gui.edt(() -> Gui.button(d, button).doClick());
    }

    static String save(Container d, String button) throws Exception {
        // Clicked later because the save shows a modal message; returns that message's text after
        // closing the box.
        return Gui.message(() -> Gui.button(d, button).doClick());
    }

    static void company() throws Exception {
        Gui.freshDb();
        // Adds company GD as active, for tests that need a company without going through the
        // company screen.
        Gui.sql("insert into company (cc, name, state, active) values ('GD', 'Geedee', 'Kerala', '1')");
    }

    static JDialog fromMain(Main_2 main, String handler, String title) throws Exception {
        // The handler opens a modal dialog, so it runs later and the test waits for the dialog's
        // title.
        Gui.later(() -> Gui.call(main, handler));
        return Gui.waitFor(title);
    }

    static String checkCompany(Main_2 main) throws Exception {
        // checkCompany is private in Main_2; the test below shows it returning the active
        // company's ID, or an empty string once that company is deactivated.
        Method m = Main_2.class.getDeclaredMethod("checkCompany");
        m.setAccessible(true);
        return Gui.edt(() -> (String) m.invoke(main));
    }

    @Test
    void addUpdateAndDeactivateYourCompany() throws Exception {
        Gui.freshDb();
        Main_2 main = Gui.edt(() -> new MainFrameCall());
        JDialog d = fromMain(main, "addcomp_LabelMouseClicked", "Company Details");
        // Saving before choosing Create, Update or Delete is refused.
        assertEquals("Please select the appropriate action", save(d, "Save"));
        click(d, "Create");
        set(d, "Company ID", "GD", "Company Name", "");
        assertEquals("Please fill in valid details for required fields", save(d, "Save"));
        set(d, "Company ID", "GEEDEE12345", "Company Name", "Geedee");
        assertEquals("Please fill in valid details for required fields", save(d, "Save"), "cc is at most 10 characters");
        set(d, "Company ID", "GD", "Company Name", "Geedee", "Address", "MG Road", "State", "Kerala", "Signature Image Path", "/s.png");
        assertEquals("Successfully registered", save(d, "Save"));
        // The columns between state and the signature path stay empty, and the new company is
        // active (1).
        assertEquals("GD|Geedee|MG Road|Kerala||||/s.png|1", Gui.rows("select * from company").get(0));
        assertEquals("GD", checkCompany(main));
        ExpensesTrans expt = StartTest.expenses();
        // The expenses screen lists the new company in its company combo box; its dialog is then
        // closed.
        assertEquals(List.of("GD"), items(Gui.field(expt, "ecompid_ComboBox")));
        JDialog ex = Gui.waitFor("Expenses");
        Gui.edt(ex::dispose);
        set(d, "Company ID", "GD", "Company Name", "Other");
        // Under Create, an existing Company ID asks for Update instead of overwriting the row.
        assertEquals("Please select Update Option for Updating Records", save(d, "Save"));

        click(d, "Update");
        set(d, "Company ID", 0);
        // Under Update, picking the first ID loads the saved name into the form.
        assertEquals("Geedee", get(d, "Company Name"));
        set(d, "Company Name", "Geedee Traders");
        assertEquals("Successfully registered", save(d, "Save"));
        // The update changes the name and keeps the address.
        assertEquals("Geedee Traders|MG Road", String.join("|", Gui.rows("select name, address from company where cc='GD'")));
        click(d, "Delete");
        set(d, "Company ID", 0);
        // Delete only deactivates the row (active 0), and checkCompany then finds no active
        // company.
        assertEquals("Successfully Removed", save(d, "Save"));
        assertEquals("0", Gui.one("select active from company where cc='GD'"));
        assertEquals("", checkCompany(main));
    }

    @Test
    void buyersAreNumberedAddedUpdatedAndDeleted() throws Exception {
        company();
        // A buyer of another company, with bid 4, decides the next ID.
        Gui.sql("insert into buyerdtl (cc, bid, bname, active) values ('XY', 4, 'Other company', '1')");
        Main_2 main = Gui.edt(() -> new MainFrameCall());
        JDialog d = fromMain(main, "buyer_LabelMouseClicked", "Buyer Details");
        click(d, "Create");
        assertEquals("5", get(d, "Buyer ID"), "bid = max + 1 over every company");
        assertEquals("Please fill in valid details for required fields", save(d, "Save"));
        set(d, "Buyer Name", "Anil", "Address", "Kochi", "State", "Kerala", "Email", "anil@mail.example", "Phone", "98");
        assertEquals("Successfully registered", save(d, "Save"));
        set(d, "Buyer Name", "Bina");
        // After a save the form is ready for the next buyer: saving with only the name Bina
        // registers ID 6 with every other field empty.
        assertEquals("Successfully registered", save(d, "Save"));
        assertEquals(List.of("GD|5|Anil|Kochi|Kerala||anil@mail.example|98|1", "GD|6|Bina||||||1"),
                Gui.rows("select * from buyerdtl where cc='GD' order by bid"));

        click(d, "Update");
        // Update lists only GD's buyers, as B followed by the ID and name; the XY buyer is left
        // out.
        assertEquals(List.of("B5-Anil", "B6-Bina"), items(at(d, "Buyer ID")));
        click(d, "Delete");
        set(d, "Buyer ID", 1);
        assertEquals("Successfully Removed", save(d, "Save"));
        assertEquals("0", Gui.one("select active from buyerdtl where bid=6"));
        click(d, "Update");
        // Deleting sets active to 0, and inactive buyers drop out of the Update list.
        assertEquals(List.of("B5-Anil"), items(at(d, "Buyer ID")));
    }

    @Test
    void supplierAddedFromExpensesShowsThereWithAddressAndGstin() throws Exception {
        company();
        ExpensesTrans expt = StartTest.expenses();
        // The supplier link on the expenses screen opens the supplier dialog modally, so it runs
        // later.
        Gui.later(() -> Gui.call(expt, "eabuyer_LabelMouseClicked"));
        JDialog d = Gui.waitFor("Supplier Details");
        click(d, "Create");
        set(d, "Supplier Name", "Acme", "Address", "Chennai", "State", "Tamil Nadu", "GSTIN", "33GST");
        assertEquals("Successfully registered", save(d, "Save"));
        click(d, "Exit");
        JComboBox<String> evn = Gui.field(expt, "evn_ComboBox");
        // The combo box is refilled when its popup opens, so the new supplier shows only after
        // that handler runs.
        Gui.edt(() -> Gui.call(expt, "evn_ComboBoxPopupMenuWillBecomeVisible"));
        assertEquals(List.of("S1-Acme"), items(evn));
        // Picking the supplier fills its address and GSTIN on the expenses screen.
        Gui.edt(() -> evn.setSelectedItem("S1-Acme"));
        assertEquals("Chennai", text(expt, "eva_TextField"));
        assertEquals("33GST", text(expt, "egst_TextField"));
    }

    @Test
    void supplierSearchSelectsTheSupplierInExpenses() throws Exception {
        company();
        // Four suppliers: one matching and active in GD, one inactive, one in company XY, and one
        // that does not match.
        Gui.sql("insert into supldtl (cc, sid, sname, saddrs, gstno, active) values ('GD', 1, 'Acme Traders', 'Chennai', '33B', '1'),"
                + " ('GD', 2, 'Acme Old', '', '', '0'), ('XY', 3, 'Acme XY', '', '', '1'), ('GD', 4, 'Best Co', '', '', '1')");
        ExpensesTrans expt = StartTest.expenses();
        Gui.later(() -> Gui.call(expt, "efbuyer_LabelMouseClicked"));
        JDialog d = Gui.waitFor("Search Supplier");
        JTable table = Gui.edt(() -> Gui.find(d, JTable.class, 0));
        Gui.edt(() -> Gui.find(d, JTextField.class, 0).setText("zzz"));
        assertEquals("No supplier found", save(d, "Search"));
        Gui.edt(() -> Gui.find(d, JTextField.class, 0).setText("acme"));
        click(d, "Search");
        // The lower-case search still finds Acme Traders, and only it; the inactive supplier and
        // XY's are left out.
        assertEquals(1, (int) Gui.edt(table::getRowCount));
        Gui.edt(() -> table.setRowSelectionInterval(0, 0));
        // Select closes the search and sets the supplier and its address on the expenses screen.
        click(d, "Select");
        assertFalse(Gui.edt(d::isShowing));
        assertEquals("S1-Acme Traders", Gui.edt(() -> ((JComboBox<?>) Gui.field(expt, "evn_ComboBox")).getSelectedItem()));
        assertEquals("Chennai", text(expt, "eva_TextField"));
    }

    static SelectItem selectItem(String action) throws Exception {
        JDialog frame = Gui.edt(() -> new JDialog((Frame) null, "Add Item", true));
        JTable table = Gui.edt(() -> new JTable(new javax.swing.table.DefaultTableModel(0, 11)));
        // SelectItem gets an empty table of 11 columns and the document type, which decides the
        // rate it fills.
        SelectItem si = Gui.edt(() -> new SelectItem(frame, "GD", table, action));
        Gui.show(frame, si.SelectItem_ScrollPane);
        return si;
    }

    @Test
    void itemMasterFromSelectItemAddsItemsThatSelectItemThenFills() throws Exception {
        company();
        // The ITM setting names the extra item fields Part No, Brand and Expiry; the next asserts
        // show that only Part No is enabled in the form.
        Gui.sql("update settings set parm='1,Part No~0,Brand~0,Expiry' where cat='ITM'");
        SelectItem si = selectItem("PUR");
        Gui.later(() -> Gui.call(si, "add_LabelMouseClicked"));
        JDialog d = Gui.waitFor("Item Master");
        assertTrue(Gui.edt(at(d, "Part No")::isEnabled));
        assertFalse(Gui.edt(at(d, "Brand")::isEnabled));
        // Create is chosen first; saving without a unit is then refused.
        click(d, "Create");
        set(d, "Item Code", "IC1", "Item Name", "Widget", "Group", "Hardware", "HSN", "8471", "Sale Rate", "100",
                "Purchase Rate", "80", "GST %", "18", "IGST %", "18", "Part No", "P-1");
        assertEquals("Please fill in valid details for required fields", save(d, "Save"), "unit is required");
        set(d, "Unit", "Nos");
        assertEquals("Successfully registered", save(d, "Save"));
        // The saved row carries Part No P-1 with empty Brand and Expiry, and is active.
        assertEquals("GD|IC1|Widget|Hardware|Nos|8471||100.0|80.0|18.0|18.0||1|P-1||", Gui.rows("select * from itm").get(0));
        // Saving an item with a new group also adds that group to gml as active, and the Group
        // combo box then lists it.
        assertEquals("Hardware|1", Gui.rows("select gm, active from gml where cc='GD'").get(0));
        assertEquals(List.of("Hardware"), items(at(d, "Group")));
        set(d, "Item Code", "IC1", "Item Name", "Gadget", "Group", "Hardware", "Unit", "Nos");
        assertEquals("Please select Update Option for Updating Records", save(d, "Save"), "a code is used once in a company");
        click(d, "Update");
        set(d, "Item Code", 0);
        // Under Update, the first code reloads its group and unit.
        assertEquals("Hardware|Nos", get(d, "Group") + "|" + get(d, "Unit"));
        Gui.closeAll();

        SelectItem si2 = selectItem("PUR");
        JComboBox<String> choice = Gui.field(si2, "iidtl_choice");
        // A new SelectItem lists the item as name and group, and for a purchase choosing it fills
        // the code, purchase rate 80.0 and Part No in the first label.
        assertTrue(items(choice).contains("Widget ; Hardware"));
        Gui.edt(() -> choice.setSelectedItem("Widget ; Hardware"));
        Gui.edt(() -> Gui.call(si2, "iidtl_choicePopupMenuWillBecomeInvisible"));
        assertEquals("IC1", text(si2, "iicode_tf"));
        assertEquals("80.0", text(si2, "irate_tf"));
        assertEquals("P-1", text(si2, "label1"));
    }

    @Test
    void unitConversionFromSelectItemOffersBothUnits() throws Exception {
        company();
        // Item IC1 with base unit Box.
        Gui.sql("insert into itm (cc, ic, iname, gm, unit, srate, prate, active) values ('GD', 'IC1', 'Widget', 'Hardware', 'Box', 100, 80, '1')");
        SelectItem si = selectItem("PUR");
        // The unit-conversion dialog opens from SelectItem's button; it is modal, so it runs
        // later.
        Gui.later(() -> Gui.call(si, "addunitc_ButtonActionPerformed"));
        JDialog d = Gui.waitFor("Unit Conversion");
        set(d, "Item", 0);
        assertEquals("Box", get(d, "Base Unit"));
        assertEquals("Please select the appropriate action", save(d, "Save"));
        click(d, "Create");
        set(d, "Sub Unit", "Box", "Sub Units in 1 Base Unit", "10");
        assertEquals("Please fill in valid details for required fields", save(d, "Save"), "the sub unit is not the base unit");
        set(d, "Sub Unit", "Nos");
        assertEquals("Successfully registered", save(d, "Save"));
        set(d, "Sub Units in 1 Base Unit", "10");
        // Under Create, a second save of the same item and sub unit asks for Update.
        assertEquals("Please select Update Option for Updating Records", save(d, "Save"));
        click(d, "Update");
        set(d, "Sub Units in 1 Base Unit", "12");
        assertEquals("Successfully registered", save(d, "Save"));
        assertEquals(List.of("GD|IC1|Box|Nos|12.0"), Gui.rows("select * from uc"));
        assertEquals(1, (int) Gui.edt(() -> Gui.find(d, JTable.class, 0).getRowCount()));
        // With 12 Nos to a Box, one Nos counts as 1/12 of the base unit in stock.
        assertEquals(1.0 / 12, new StockQty().unitConvDelta("GD", "IC1", "Nos"), 1e-9);
        Gui.edt(() -> ((JTextField) Gui.field(si, "iicode_tf")).setText("IC1"));
        Gui.edt(() -> Gui.call(si, "iiunit_choicePopupMenuWillBecomeVisible"));
        // For IC1 the unit list offers the base unit and the sub unit; the list is sorted only for
        // comparison.
        assertEquals(List.of("Box", "Nos"), items(Gui.field(si, "iiunit_choice")).stream().sorted().toList());
        // the purchase's item leaves its rate behind; a quotation's item keeps the rate typed for it in another unit
        Gui.edt(() -> {
            ((JComboBox<?>) Gui.field(si, "iidtl_choice")).setSelectedItem("Widget ; Hardware");
            Gui.call(si, "iidtl_choicePopupMenuWillBecomeInvisible");
        });
        SelectItem quo = selectItem("INV_Q");
        Gui.edt(() -> {
            ((JComboBox<?>) Gui.field(quo, "iidtl_choice")).setSelectedItem("Widget ; Hardware");
            Gui.call(quo, "iidtl_choicePopupMenuWillBecomeInvisible");
            ((JTextField) Gui.field(quo, "irate_tf")).setText("150");
            Gui.call(quo, "iiunit_choicePopupMenuWillBecomeVisible");
            ((JComboBox<?>) Gui.field(quo, "iiunit_choice")).setSelectedItem("Nos");
            Gui.call(quo, "iiunit_choicePopupMenuWillBecomeInvisible");
        });
        assertEquals("150", text(quo, "irate_tf"));

        click(d, "Delete");
        // Delete acts on the row selected in the dialog's table and removes it from uc outright,
        // unlike the company and buyer screens.
        Gui.edt(() -> Gui.find(d, JTable.class, 0).setRowSelectionInterval(0, 0));
        assertEquals("Successfully Removed", save(d, "Save"));
        assertEquals(0, Gui.rows("select * from uc").size());
    }

    @Test
    void bankAccountsAndTheirDepositsAndWithdrawals() throws Exception {
        company();
        Main_2 main = Gui.edt(() -> new MainFrameCall());
        JDialog d = fromMain(main, "bankaccount_LabelMouseClicked", "Bank Account");
        click(d, "Create");
        set(d, "Account Name", "HDFC Current", "Account Number", "5012", "Bank Name", "HDFC");
        assertEquals("Successfully registered", save(d, "Save"));
        // ba holds company, account name, account number and bank.
        assertEquals(List.of("GD|HDFC Current|5012|HDFC"), Gui.rows("select * from ba"));
        // The new account becomes the selected account for transactions.
        assertEquals("HDFC Current", get(d, "Account"));

        // Save Transaction also needs Deposit or Withdrawal chosen, and then an amount.
        assertEquals("Please select the appropriate action", save(d, "Save Transaction"));
        click(d, "Deposit");
        assertEquals("Please fill in valid details for required fields", save(d, "Save Transaction"));
        set(d, "Amount", "5000", "Remark", "cash in");
        assertEquals("Successfully registered", save(d, "Save Transaction"));
        click(d, "Withdrawal");
        set(d, "Amount", "1200");
        assertEquals("Successfully registered", save(d, "Save Transaction"));
        String today = StartTest.YMD.format(new java.util.Date());
        // Each transaction is a ptrans row of type Deposit or Withdrawal and stype Bank, dated
        // today, with the amount in damount or wamount and 0 in the other. The remark is cleared
        // after the first save, so the withdrawal has none.
        assertEquals(List.of("GD|HDFC Current|Deposit|Bank|||||" + today + "|5000.0|0.0|cash in",
                "GD|HDFC Current|Withdrawal|Bank|||||" + today + "|0.0|1200.0|"),
                Gui.rows("select ci, ac, type, stype, refno, name, bid, sid, date, damount, wamount, rmk from ptrans order by tid"));
        // The dialog's table lists both transactions.
        assertEquals(2, (int) Gui.edt(() -> Gui.find(d, JTable.class, 0).getRowCount()));

        click(d, "Delete");
        set(d, "Account Name", 0);
        assertEquals("Successfully Removed", save(d, "Save"));
        // Deleting the account removes its ba row.
        assertEquals(0, Gui.rows("select * from ba").size());
    }
}
