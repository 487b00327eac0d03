/*
 * Checks application start and upgrade of the gstInvPlus.db database, a few main-window and
 * expenses screens, and the rules for financial year, document number format and GST type. Start
 * tests delete the database file and run GSTInvoice.main, then wait for the main window and read
 * the config and settings tables. The rule tests call the utility classes directly. Each test ends
 * with Gui.closeAll.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Expenses.ExpensesTrans;
import Main.GSTInvoice;
import Main.Main_2;
import Main.MainFrameCall;
import Utility.FYR;
import Utility.GstType;
import Utility.InvPFormat;

import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StartTest {

    static final SimpleDateFormat YMD = new SimpleDateFormat("yyyy-MM-dd");

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    /**
     * Polls the frames until a showing MainFrameCall appears.
     */
    static MainFrameCall mainWindow() throws Exception {
        return Gui.until(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && f instanceof MainFrameCall) {
                    return (MainFrameCall) f;
                }
            }
            return null;
        }, "the main window");
    }

    @Test
    void startCreatesAndUpdatesTheDatabaseThenStartsAgain() throws Exception {
        // Deleted so that the start must create the database and bring it to version 13 with
        // default settings.
        new File("gstInvPlus.db").delete();
        GSTInvoice.main(new String[0]);
        assertNotNull(mainWindow());
        assertEquals("13", Gui.one("select version from config"));
        assertEquals("0,(e.g Part#)~0,(e.g Brand Name)~0,(e.g Expiry Date)", Gui.one("select parm from settings where cat='ITM'"));
        Gui.sql("insert into gml (cc, gm, active) values ('GD', 'General', 1)");
        // A new database starts with service G.
        assertEquals("G", Gui.one("select svc from config"));
        Gui.closeAll();

        // A second start on the existing database must print nothing containing Exception to
        // stderr; stderr is captured and restored in finally so later output still reaches it.
        PrintStream err = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        System.setErr(new PrintStream(errors));
        try {
            GSTInvoice.main(new String[0]);
            assertNotNull(mainWindow());
        } finally {
            System.setErr(err);
        }
        assertFalse(errors.toString().contains("Exception"), errors.toString());
        assertEquals("13", Gui.one("select version from config"));
    }

    @Test
    void anUpgradeThatStopsIsRunAgainAtTheNextStart() throws Exception {
        new File("gstInvPlus.db").delete();
        Gui.sql("insert into settings values ('SDS', '0')"); // an earlier run got this far
        Gui.sql("alter table quodtl rename to q"); // and the upgrade cannot alter quodtl now
        GSTInvoice.main(new String[0]);
        mainWindow();
        // The failed step leaves version 0, so the next start runs the upgrade again.
        assertEquals("0", Gui.one("select version from config"));
        Gui.closeAll();
        Gui.sql("alter table q rename to quodtl");
        GSTInvoice.main(new String[0]);
        mainWindow();
        assertEquals("13", Gui.one("select version from config"));
        assertEquals("1", Gui.one("select parm from settings where cat='INVTM'"));
        // The query works only if the l1 column now exists; it counts non-null l1 values, none
        // here.
        assertEquals("0", Gui.one("select count(l1) from quodtl"));
    }

    @Test
    void salesOpensOnTheEventThreadAndOnlyWithACompany() throws Exception {
        Gui.freshDb();
        Main_2 main = Gui.edt(() -> new MainFrameCall());
        // Without a company the click shows a message and no dialog; the pause gives a wrongly
        // opened screen time to appear before the check.
        assertEquals("Please add your company details", Gui.message(() -> Gui.call(main, "inv_LabelMouseClicked")));
        Thread.sleep(1000);
        assertFalse(Gui.edt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof JDialog)), "no Sales screen");
        Gui.sql("insert into company (cc, name, state, active) values ('GD', 'Geedee', 'Kerala', '1')");
        Gui.later(() -> Gui.call(main, "inv_LabelMouseClicked"));
        Gui.waitFor("Sales");
        // No modal dialog was shown off the event thread.
        assertFalse(Gui.modalOffEdt());
    }

    @Test
    void mainWindowShowsTheFinancialYearOfToday() throws Exception {
        Gui.freshDb();
        Main_2 main = Gui.edt(() -> new MainFrameCall());
        LocalDate today = LocalDate.now();
        // The financial year starts on 1 April: in any month below 4 it began in the previous
        // calendar year, otherwise in this one.
        int start = today.getMonthValue() >= 4 ? today.getYear() : today.getYear() - 1;
        assertEquals(start + "-04-01", YMD.format(Main_2.FYS_DP.getDate()));
        assertEquals((start + 1) + "-03-31", YMD.format(Main_2.FYE_DP.getDate()));
        // The demo build shows the Upgrade now label.
        assertTrue(((JLabel) Gui.field(main, "un_Label")).isVisible(), "the demo shows Upgrade now");
    }

    /**
     * Opens the expenses screen in its own modal dialog and returns it.
     */
    static ExpensesTrans expenses() throws Exception {
        JDialog frame = Gui.edt(() -> new JDialog((Frame) null, "Expenses", true));
        ExpensesTrans expt = Gui.edt(() -> new ExpensesTrans(frame));
        Gui.show(frame, expt.ExpensesTrans_ScrollPane);
        return expt;
    }

    @Test
    void gstCalculatorFillsRateAndGstOfExpenses() throws Exception {
        Gui.freshDb();
        ExpensesTrans expt = expenses();
        Gui.later(() -> Gui.call(expt, "gstcal_LabelMouseClicked"));
        JDialog cal = Gui.waitFor("GST Calculator");
        Gui.edt(() -> {
            // 118 is the amount including tax and 18 the rate: 118 / 1.18 = 100.00 goes to the
            // expense rate and 18 to its GST rate.
            Gui.find(cal, JTextField.class, 0).setText("118");
            Gui.find(cal, JTextField.class, 1).setText("18");
            Gui.button(cal, "Calculate").doClick();
        });
        assertEquals("100.00", Gui.edt(() -> ((JTextField) Gui.field(expt, "eirate_tf")).getText()));
        assertEquals("18", Gui.edt(() -> ((JTextField) Gui.field(expt, "egstr_tf")).getText()));
    }

    @Test
    void calculatorAddsAndAnOperatorReplacesTheOneBefore() throws Exception {
        Gui.freshDb();
        ExpensesTrans expt = expenses();
        Gui.later(() -> Gui.call(expt, "ec_ButtonActionPerformed"));
        JDialog cal = Gui.waitFor("Calculator");
        // Each run starts with C: 12 + 30 = 42, and in the second x replaces the + typed just
        // before, giving 6 x 7 = 42.
        for (String keys : new String[]{"C 1 2 + 3 0 =", "C 6 + x 7 ="}) {
            Gui.edt(() -> {
                for (String key : keys.split(" ")) {
                    Gui.button(cal, key).doClick();
                }
            });
            assertEquals("42", Gui.edt(() -> Gui.find(cal, JTextField.class, 0).getText()), keys);
        }
    }

    @Test
    void upgradeNowAndHelpOpenWithTheirText() throws Exception {
        Gui.freshDb();
        Main_2 main = Gui.edt(() -> new MainFrameCall());
        Gui.later(() -> Gui.call(main, "un_LabelMouseClicked"));
        JDialog un = Gui.waitFor("Upgradenow");
        assertTrue(Gui.edt(() -> Gui.find(un, JTextArea.class, 0).getText()).contains("demo version"));
        Gui.edt(un::dispose);
        Gui.later(() -> Gui.call(main, "help_LabelMouseClicked"));
        JDialog help = Gui.waitFor("Help");
        assertTrue(Gui.edt(() -> Gui.find(help, JTextArea.class, 0).getText()).contains("Item Master"));
    }

    @Test
    void financialYearRule() throws Exception {
        // 31 March still belongs to the year that began the April before; 1 April starts the next.
        assertEquals("26-27", FYR.getFYR(YMD.parse("2027-03-31")));
        assertEquals("27-28", FYR.getFYR(YMD.parse("2027-04-01")));
    }

    @Test
    void documentNumberFormatRule() throws Exception {
        InvPFormat inf = new InvPFormat();
        // The date lies in 26-27, so only the first number passes; the others fail on company
        // code, a non-numeric serial and another year.
        Date date = YMD.parse("2026-12-10");
        assertEquals("SUCCESS", inf.checkFormat("GD", "GD/1/26-27", "Invoice", date));
        assertTrue(inf.checkFormat("GD", "XY/1/26-27", "Invoice", date).contains("company"));
        assertTrue(inf.checkFormat("GD", "GD/A/26-27", "Invoice", date).contains("format"));
        assertTrue(inf.checkFormat("GD", "GD/1/25-26", "Invoice", date).contains("financial year"));
    }

    @Test
    void gstTypeRule() throws Exception {
        Gui.freshDb();
        Gui.sql("insert into company (cc, name, state, active) values ('GD', 'Geedee', 'Kerala', '1')");
        // 0 when the buyer's state equals the company's (split SGST and CGST in the invoice
        // tests), 1 otherwise (IGST).
        assertEquals(0, new GstType().getGstType("GD", "Kerala"));
        assertEquals(1, new GstType().getGstType("GD", "Tamil Nadu"));
    }
}
