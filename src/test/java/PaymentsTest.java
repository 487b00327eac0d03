/*
 * Drives the payment in/out screen and the cash-and-cheques account view through their Swing
 * components, reaching private fields by name, and checks the ptrans rows they write and the
 * messages their buttons raise. Each test starts from a database rebuilt by data() with two
 * companies, each with its own buyers, suppliers and bank accounts, and close() shuts every window
 * afterwards. open() must run before set, text, pay and click, because they act on the pio and
 * frame it assigns. pay() fills the whole form in one fixed order and saves, so a test changes
 * only the input it wants to break.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Bank.ChequeAndCash;
import PaymentInOut.PaymentInOut_2;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.toedter.calendar.JDateChooser;

import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeMultipart;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PaymentsTest {

    /**
     * Parses the yyyy-MM-dd strings given to date choosers and formats dates read back from
     * fields, so they can be compared with query output.
     */
    static final SimpleDateFormat YMD = new SimpleDateFormat("yyyy-MM-dd");
    static final String TITLE = "Payment In / Out";
    /**
     * Twelve placeholders in the same order as each Object[] row in the cash-and-cheques test,
     * which must list its values in exactly this order.
     */
    static final String PTRANS = "insert into ptrans (ci, ac, type, stype, refno, name, bid, sid, date, damount, wamount, rmk) values (?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Assigned by open(); every helper that reaches a field or button goes through these two.
     */
    PaymentInOut_2 pio;
    JDialog frame;

    @BeforeEach
    void data() throws Exception {
        // The database is rebuilt before seeding so that row counts and the tid order in later
        // queries see only this test's rows.
        Gui.freshDb();
        // The second company is there so the end of the first test can switch to it and see its
        // parties, accounts and payments kept apart.
        Gui.sql("insert into company (cc, name, state, active) values ('GD', 'Geedee', 'Kerala', '1'), ('XY', 'Other', 'Kerala', '1')");
        // A buyer shows in the party list as B plus its bid and name, so bid 1 and bid 5 give the
        // B1- and B5- entries checked below.
        Gui.sql("insert into buyerdtl (cc, bid, bname, state, active) values ('GD', 1, 'Anand', 'Kerala', '1'), ('XY', 5, 'Xavier', 'Kerala', '1')");
        Gui.sql("insert into supldtl (cc, sid, sname, state, active) values ('GD', 2, 'Sharma', 'Kerala', '1')");
        // One bank account per company; each lists after Cash in the account combo of its own
        // company only.
        Gui.sql("insert into ba (ci, ac, an, bn) values ('GD', 'SBI-123', '123', 'SBI'), ('XY', 'HDFC-9', '9', 'HDFC')");
    }

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    void open() throws Exception {
        frame = Gui.edt(() -> new JDialog((Frame) null, TITLE, true));
        pio = Gui.edt(() -> new PaymentInOut_2(frame));
        Gui.show(frame, pio.PaymentInOut_ScrollPane);
    }

    void set(String combo, String item) throws Exception {
        // Selecting null clears the combo, which the refusal test uses to leave party or account
        // empty.
        Gui.edt(() -> ((JComboBox<?>) Gui.field(pio, combo)).setSelectedItem(item));
    }

    void text(String field, String value) throws Exception {
        Gui.edt(() -> ((JTextField) Gui.field(pio, field)).setText(value));
    }

    void date(Object screen, String chooser, String ymd) throws Exception {
        // A null ymd clears the chooser, which is how the cash view is made to refuse.
        Gui.edt(() -> ((JDateChooser) Gui.field(screen, chooser)).setDate(ymd == null ? null : YMD.parse(ymd)));
    }

    String click(String button) throws Exception {
        // Returns the text of the message the click raises; save, delete and print outcomes are
        // all checked through it.
        return Gui.message(() -> Gui.button(frame, button).doClick());
    }

    /**
     * Mode, reference, date and remark are fixed, so saved rows differ only in party, account and
     * amount; the amount goes in as text so blank, non-numeric and negative input can be tried.
     */
    String pay(String party, String account, String amount) throws Exception {
        set("party_ComboBox", party);
        set("account_ComboBox", account);
        set("mode_ComboBox", "Cheque");
        text("refno_tf", "CHQ 55");
        date(pio, "pdt_dc", "2026-05-10");
        text("amount_tf", amount);
        text("rmk_tf", "advance");
        return click("Save");
    }

    /**
     * Items are turned into strings with String.valueOf, so a null item would read as "null"
     * instead of failing.
     */
    static List<String> items(Object screen, String combo) throws Exception {
        return Gui.edt(() -> {
            JComboBox<?> box = Gui.field(screen, combo);
            List<String> out = new ArrayList<>();
            for (int i = 0; i < box.getItemCount(); i++) {
                out.add(String.valueOf(box.getItemAt(i)));
            }
            return out;
        });
    }

    // Opens PrintLabel with the button and returns the fields it was given, then closes it.
    String printed(String button) throws Exception {
        // The click runs later rather than waiting on it, because the Print dialog it opens is
        // modal; waitFor then finds that dialog by title.
        Gui.later(() -> Gui.button(frame, button).doClick());
        JDialog print = Gui.waitFor("Print");
        // The Print Preview listener is an inner class of the print label, so its this$0 field is
        // the enclosing label, whose fields hold what it was built with.
        Object pl = Gui.field(Gui.button(print, "Print Preview").getActionListeners()[0], "this$0");
        // Dates pass through ymd, so an unset date shows as "null", as in the receipt's empty
        // ledger period.
        String out = Gui.field(pl, "invno") + "|" + Gui.field(pl, "invtotal") + "|" + Gui.field(pl, "action") + "|"
                + Gui.field(pl, "bsname") + "|" + ymd(Gui.field(pl, "dt")) + "|" + ymd(Gui.field(pl, "PSDTS")) + "|" + ymd(Gui.field(pl, "PEDTS"));
        // Disposed so a later lookup of a "Print" dialog cannot find this one.
        Gui.edt(print::dispose);
        return out;
    }

    static String ymd(Object date) {
        return date == null ? null : YMD.format(date);
    }

    @Test
    void paymentsInAndOutAreSavedListedAndDeleted() throws Exception {
        open();
        // Only the current company's parties appear, the buyer before the supplier; the other
        // company's buyer is left out.
        assertEquals(List.of("B1-Anand", "S2-Sharma"), items(pio, "party_ComboBox"));
        assertEquals(List.of("Cash", "SBI-123"), items(pio, "account_ComboBox"));
        assertEquals("Successfully registered", pay("B1-Anand", "SBI-123", "1500"));
        assertEquals("Successfully registered", pay("S2-Sharma", "Cash", "700.50"));
        // A buyer's payment is saved as Payment In with the amount in damount and sid empty; a
        // supplier's as Payment Out in wamount with bid empty; 700.50 is stored as 700.5.
        assertEquals(List.of("GD|SBI-123|Payment In|Cheque|CHQ 55|B1-Anand|1||2026-05-10|1500.0|0.0|advance",
                "GD|Cash|Payment Out|Cheque|CHQ 55|S2-Sharma||2|2026-05-10|0.0|700.5|advance"),
                Gui.rows("select ci, ac, type, stype, refno, name, bid, sid, date, damount, wamount, rmk from ptrans order by tid"));
        JTable table = Gui.field(pio, "payment_table");
        assertEquals(2, Gui.edt(table::getRowCount));
        // The table shows the amount with two decimals, although the stored value is 700.5.
        assertEquals("700.50", Gui.edt(() -> table.getValueAt(1, 7)));

        // Selecting row 0 deletes the first payment, leaving only the Payment Out row.
        Gui.edt(() -> table.setRowSelectionInterval(0, 0));
        assertEquals("Successfully Removed", click("Delete"));
        assertEquals(List.of("Payment Out"), Gui.rows("select type from ptrans"));
        assertEquals(1, Gui.edt(table::getRowCount));

        // Another company shows only its own parties, accounts and payments.
        set("compid_ComboBox", "XY");
        assertEquals(List.of("B5-Xavier"), items(pio, "party_ComboBox"));
        assertEquals(List.of("Cash", "HDFC-9"), items(pio, "account_ComboBox"));
        // The table is reloaded for the chosen company, which has no payments.
        assertEquals(0, Gui.edt(table::getRowCount));
    }

    @Test
    void missingPartyAccountOrAmountAndNoChosenPaymentAreRefused() throws Exception {
        open();
        String required = "Please fill in valid details for required fields";
        // Each call breaks one input only: no party, no account, then a blank, non-numeric and
        // negative amount; the count below shows none was saved.
        assertEquals(required, pay(null, "Cash", "100"));
        assertEquals(required, pay("B1-Anand", null, "100"));
        assertEquals(required, pay("B1-Anand", "Cash", ""));
        assertEquals(required, pay("B1-Anand", "Cash", "abc"));
        assertEquals(required, pay("B1-Anand", "Cash", "-5"));
        assertEquals("0", Gui.one("select count(*) from ptrans"));
        // With no table row selected, both Delete and Print Receipt refuse with the selection
        // message.
        assertEquals("Please select the appropriate action", click("Delete"));
        assertEquals("Please select the appropriate action", click("Print Receipt"));
        set("lparty_ComboBox", null);
        assertEquals(required, click("Print"));
    }

    @Test
    void printReceiptOpensPrintLabelWithThePaymentAndMailsItForTheCompany() throws Exception {
        // Port 0 with dynamicPort lets the mail server take a free port, which is then written
        // into the EMAIL setting.
        GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        mail.start();
        try {
            mail.setUser("shop@mail.test", "shop@mail.test", "secret");
            // The EMAIL setting is port, host, user and password joined by tildes, built here from
            // the running server.
            Gui.sql("update settings set parm=? where cat='EMAIL'", mail.getSmtp().getPort() + "~127.0.0.1~shop@mail.test~secret");
            Gui.sql("update supldtl set semail='sharma@supplier.example'");
            open();
            assertEquals("Successfully registered", pay("S2-Sharma", "Cash", "1500"));
            String tid = Gui.one("select tid from ptrans");
            // The receipt is numbered by the payment's tid with a two-decimal total and action
            // PIO; the party slot holds the company code and both ledger period dates are null.
            assertEquals(tid + "|1500.00|PIO|GD|2026-05-10|null|null", printed("Print Receipt"));
            // Opened again because printed() disposed the first Print dialog.
            Gui.later(() -> Gui.button(frame, "Print Receipt").doClick());
            JDialog print = Gui.waitFor("Print");
            assertEquals("Email has been sent successfully.", Gui.message(() -> Gui.button(print, "Send Email").doClick()));
            MimeMultipart parts = (MimeMultipart) mail.getReceivedMessages()[0].getContent();
            assertTrue(parts.getBodyPart(0).getContent().toString().contains("on behalf of Geedee."));
        } finally {
            mail.stop();
        }
    }

    @Test
    void partyLedgerOpensPrintLabelWithThePartyAndPeriod() throws Exception {
        open();
        set("lparty_ComboBox", "B1-Anand");
        date(pio, "lsdt_dc", "2026-04-01");
        date(pio, "ledt_dc", "2026-09-30");
        // The ledger's document date is the day of the run, so the expectation is computed when
        // the test runs.
        String today = YMD.format(new java.util.Date());
        // A ledger gets no number or total, action PT, the chosen party and the chosen period's
        // start and end.
        assertEquals("GD||PT|B1-Anand|" + today + "|2026-04-01|2026-09-30", printed("Print"));
    }

    @Test
    void cashAndChequesShowsTheAccountWithBroughtForwardAndRunningBalance() throws Exception {
        // Only the first company's rows for this bank account count. Before the period 1000 in
        // less 300 out gives 700 brought forward; the Cash row, the other company's row and the
        // row after the period are left out; in the period rows sort by date, not insert order, so
        // 700+500=1200, then 1200-200=1000.
        Object[][] rows = {
            {"GD", "SBI-123", "Payment In", "Cheque", "C1", "B1-Anand", "1", "", "2026-03-20", 1000, 0, ""},
            {"GD", "SBI-123", "Withdrawal", "Bank", "", "", "", "", "2026-03-25", 0, 300, ""},
            {"GD", "SBI-123", "Payment Out", "Bank Transfer", "T9", "S2-Sharma", "", "2", "2026-05-15", 0, 200, ""},
            {"GD", "SBI-123", "Deposit", "Bank", "", "", "", "", "2026-05-02", 500, 0, "cash in"},
            {"GD", "Cash", "Payment In", "Cash", "", "B1-Anand", "1", "", "2026-05-03", 900, 0, ""},
            {"XY", "SBI-123", "Deposit", "Bank", "", "", "", "", "2026-05-03", 50, 0, ""},
            {"GD", "SBI-123", "Deposit", "Bank", "", "", "", "", "2026-07-01", 80, 0, ""},
        };
        for (Object[] r : rows) {
            Gui.sql(PTRANS, r);
        }
        frame = Gui.edt(() -> new JDialog((Frame) null, "Cash / Cheques", true));
        ChequeAndCash cac = Gui.edt(() -> new ChequeAndCash());
        Gui.show(frame, cac.ChequeAndCash_ScrollPane);
        Gui.edt(() -> ((JComboBox<?>) Gui.field(cac, "account_ComboBox")).setSelectedItem("SBI-123"));
        date(cac, "sdt_dc", "2026-04-01");
        date(cac, "edt_dc", "2026-06-30");
        Gui.edt(() -> Gui.button(frame, "Show").doClick());
        JTable table = Gui.field(cac, "trans_table");
        List<String> shown = Gui.edt(() -> {
            List<String> out = new ArrayList<>();
            for (int r = 0; r < table.getRowCount(); r++) {
                // Columns 0, 1, 6, 7 and 8 are date, type, deposit, withdrawal and balance; the
                // brought-forward row has empty amount cells, hence the run of spaces in the first
                // expected line.
                out.add(table.getValueAt(r, 0) + " " + table.getValueAt(r, 1) + " " + table.getValueAt(r, 6) + " "
                        + table.getValueAt(r, 7) + " " + table.getValueAt(r, 8));
            }
            return out;
        });
        assertEquals(List.of("2026-04-01 Balance brought forward   700.00",
                "2026-05-02 Deposit 500.00 0.00 1200.00",
                "2026-05-15 Payment Out 0.00 200.00 1000.00"), shown);

        // With no start date the Show button refuses instead of listing.
        date(cac, "sdt_dc", null);
        assertEquals("Please fill in valid details for required fields", Gui.message(() -> Gui.button(frame, "Show").doClick()));
    }
}
