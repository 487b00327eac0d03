/*
 * Produces each kind of document through the print label dialog and reads the PDFs it writes to
 * the Documents folder back with the lowagie reader, checking page count, embedded fonts, text,
 * image position and fill colour. data() rebuilds the database with one company, a buyer in the
 * same state, a supplier in another, one document of each kind and three payments, and writes the
 * signature image the company row points to. open() builds the label the way the screens do;
 * preview() ticks its options, clicks Print Preview, waits for the viewer by title, closes it and
 * returns the written file. Other tests cover the document list screen, mail sent to a local
 * GreenMail server or a bare socket, and the error shown when no document is written.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Utility.Documents;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import Utility.PrintLabel;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class PdfTest {

    static final SimpleDateFormat YMD = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * One detail line for the quotation, order and note tables: the two %s take the table and its
     * number column, the ? the document number; desc is quoted because it is an SQL keyword. Each
     * line is 2 bags at 100 with 10 percent off and 18 percent tax: 200 less 20 is 180, plus 32.40
     * is 212.40.
     */
    static final String LINE = "insert into %s (cc, %s, ic, \"desc\", qty, unit, rate, idis, gst, l1) values ('GD', ?, 'I1', 'Rice Bag', 2, 'Bag', 100, 10, 18, 'P-77')";

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    // A company, a buyer (same state) and a supplier (other state), and one document of each kind.
    static void data() throws Exception {
        Gui.freshDb();
        BufferedImage img = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
        // The image is written to the working directory and its absolute path stored in the
        // company row, so the signature option has a picture to draw.
        ImageIO.write(img, "png", new File("sign.png"));
        Gui.sql("insert into company values ('GD', 'Geedee Traders', 'MG Road, Kochi', 'Kerala', '32ABCDE1234F1Z5', '0484-22', 'gd@shop.example', ?, '1')",
                new File("sign.png").getAbsolutePath());
        Gui.sql("insert into buyerdtl values ('GD', 1, 'Asha Stores', 'Market Lane', 'Kerala', '32BUYER', 'asha@buyer.example', '99', '1')");
        // The supplier is in another state, so the purchase order carries IGST, 32.40, and no
        // CGST.
        Gui.sql("insert into supldtl values ('GD', 1, 'Vasu Agencies', 'Anna Salai', 'Tamil Nadu', '33SUPPL', 'vasu@supplier.example', '98', '1')");
        // A round-off of -0.4 brings 212.40 to the 212.00 total; pn, dn and ad are printed as
        // Patient, Doctor and Address by template 5.
        Gui.sql("insert into invnos (cc, invno, bid, indt, pos, it, ro, ta, pn, dn, ad) values ('GD', 'GD/1/26-27', 1, '2026-05-10', 'Kerala', 0, -0.4, 212, 'Ravi', 'Dr. Mani', 'Fort')");
        // A second invoice of 100 to the same buyer, dated before the period open() passes,
        // becomes the 100.00 brought forward on the buyer ledger.
        Gui.sql("insert into invnos (cc, invno, bid, indt, it, ro, ta) values ('GD', 'GD/2/26-27', 1, '2026-04-05', 0, 0, 100)");
        Gui.sql("insert into invdtl (cc, invno, ic, \"desc\", hsn, qty, unit, rate, idis, gst, l1) values ('GD', 'GD/1/26-27', 'I1', 'Rice Bag', '1006', 2, 'Bag', 100, 10, 18, 'P-77')");
        Gui.sql("insert into quonos (cc, quono, bid, qudt, it, ro, ta) values ('GD', 'GD/1/26-27', 1, '2026-05-11', 0, -0.4, 212)");
        Gui.sql(String.format(LINE, "quodtl", "quono"), "GD/1/26-27");
        Gui.sql("insert into ponos (cc, pono, sid, podt, it, ro, ta) values ('GD', 'GD/1/26-27', 1, '2026-05-12', 1, -0.4, 212)");
        Gui.sql(String.format(LINE, "podtl", "pono"), "GD/1/26-27");
        Gui.sql("insert into cdnos (cc, nt, cdno, bid, cndt, invno, indt, reson, it, ro, ta) values ('GD', 'Credit Note', 'GD/1/26-27', 1, '2026-06-01', 'GD/1/26-27', '2026-05-10', 'Damaged', 0, 0, 50)");
        Gui.sql(String.format(LINE, "cddtl", "cdno"), "GD/1/26-27");
        // A supplier bill of 300 inside the period, which opens the supplier ledger and is the
        // bill the debit note refers to.
        Gui.sql("insert into billnos (cc, billno, sid, bldt, sbno, it, ro, ta) values ('GD', 'GD/3/26-27', 1, '2026-05-02', 'V-81', 1, 0, 300)");
        Gui.sql("insert into pcdnos (cc, nt, cdno, sid, cndt, invno, indt, reson, it, ro, ta) values ('GD', 'Debit Note', 'GD/1/26-27', 1, '2026-06-02', 'GD/3/26-27', '2026-05-02', 'Short', 1, 0, 40)");
        Gui.sql(String.format(LINE, "pcddtl", "cdno"), "GD/1/26-27");
        Gui.sql("insert into tfnos values ('GD', 'GD/1/26-27', '2026-05-15', 'Kitchen', 'Staff use')");
        Gui.sql("insert into tfdtl (cc, tfno, ic, \"desc\", qty, unit, reason, irate, pa) values ('GD', 'GD/1/26-27', 'I1', 'Rice Bag', 2, 'Bag', 'Used', 50, 100)");
        // Two buyer payments and one supplier payment; the buyer payment marked LATE falls after
        // the period and must stay off the ledger.
        Gui.sql("insert into ptrans (ci, ac, type, stype, refno, name, bid, sid, date, damount, wamount, rmk) values "
                + "('GD', 'Cash', 'Payment In', 'Cheque', 'CHQ-9', 'B1-Asha Stores', 1, '', '2026-07-01', 150, 0, 'May dues'),"
                + "('GD', 'Cash', 'Payment In', 'Cash', 'LATE', 'B1-Asha Stores', 1, '', '2027-01-05', 70, 0, ''),"
                + "('GD', 'Cash', 'Payment Out', 'Cash', 'V-PAY', 'S1-Vasu Agencies', '', 1, '2026-07-02', 0, 100, '')");
    }

    // Opens PrintLabel as the screens do, ticks the labels, clicks Print Preview, closes the viewer.
    static File preview(String action, String no, String title, String bsname, String viewer, String file,
            boolean sign, String sigPos) throws Exception {
        // Deleted first, so the isFile check at the end proves this preview wrote the file.
        new File("Documents", file).delete();
        PrintLabel pl = open(action, no, title, bsname);
        // The options are set and the button clicked in one call, so the click sees them set.
        Gui.edt(() -> {
            ((JCheckBox) Gui.field(pl, "dt_CheckBox")).setSelected(true);
            ((JCheckBox) Gui.field(pl, "adds_cb")).setSelected(sign);
            ((JTextField) Gui.field(pl, "sigp_TextField")).setText(sigPos);
            Gui.button(pl.PrintLabel_Panel, "Print Preview").doClick();
        });
        JDialog view = Gui.waitFor(viewer);
        // Gui.modalOffEdt must report false: the viewer is not opened as a modal dialog from
        // outside the event thread.
        assertFalse(Gui.modalOffEdt(), "the viewer is shown off the event thread");
        close(view);
        File f = new File("Documents", file);
        assertTrue(f.isFile(), f.getPath());
        return f;
    }

    // PrintLabel in its "Print" dialog, as the screens open it.
    static PrintLabel open(String action, String no, String title, String bsname) throws Exception {
        JDialog dialog = Gui.edt(() -> new JDialog((Frame) null, "Print", true));
        // The label gets the document number, a total of 212 as text, the title, the action code,
        // a document date, the party and the ledger period's start and end.
        PrintLabel pl = Gui.edt(() -> new PrintLabel(dialog, no, "212", title, action, YMD.parse("2026-05-10"), bsname,
                YMD.parse("2026-05-01"), YMD.parse("2026-12-31")));
        Gui.show(dialog, pl.PrintLabel_Panel);
        return pl;
    }

    // Closes the viewer as the user does; it must go, not only hide.
    static void close(JDialog view) throws Exception {
        Gui.edt(() -> view.dispatchEvent(new WindowEvent(view, WindowEvent.WINDOW_CLOSING)));
        // A disposed window is no longer displayable, while a merely hidden one still is, so this
        // waits for a real close.
        Gui.until(() -> view.isDisplayable() ? null : view, "the viewer disposed");
    }

    static String text(File f, int page) throws Exception {
        // The reader is closed in finally even if text extraction throws.
        PdfReader r = new PdfReader(f.getPath());
        try {
            return new PdfTextExtractor(r).getTextFromPage(page);
        } finally {
            r.close();
        }
    }

    /**
     * Each case is action; INVTM template; number; party; viewer title; file; fragments split by
     * |. The buyer ledger runs 100 brought forward + 212 invoice = 312, less 50 credit note = 262,
     * less 150 cheque = 112; the supplier ledger 0 + 300 bill = 300, less 40 debit note = 260,
     * less 100 paid = 160. File names turn slashes in the number into dashes.
     */
    @ParameterizedTest
    @CsvSource(delimiter = ';', value = {
        "Inv;1;GD/1/26-27;B1-Asha Stores;View Invoice;Invoice_GD-1-26-27.pdf;Original for Recipient|Tax Invoice|Geedee Traders|32ABCDE1234F1Z5|gd@shop.example|Asha Stores|32BUYER|GD/1/26-27|10-05-2026|Rice Bag|1006 2 Bag 100.00 10 18 180.00 212.40|CGST|16.20|SGST|-0.40|212.00",
        "Inv;2;GD/1/26-27;B1-Asha Stores;View Invoice;Invoice_GD-1-26-27.pdf;(e.g Part#)|P-77|1006|212.00|!(e.g Brand Name)",
        "Inv;3;GD/1/26-27;B1-Asha Stores;View Invoice;Invoice_GD-1-26-27.pdf;Rice Bag|2 Bag 100.00 18 212.40|!HSN|!1006|!Disc",
        "Inv;5;GD/1/26-27;B1-Asha Stores;View Invoice;Invoice_GD-1-26-27.pdf;Patient: Ravi|Doctor: Dr. Mani|Address: Fort|212.00",
        "Quo;1;GD/1/26-27;B1-Asha Stores;View Quotation;Quotation_GD-1-26-27.pdf;Quotation No. GD/1/26-27|11-05-2026|Asha Stores|212.00|!Original",
        "Po;1;GD/1/26-27;S1-Vasu Agencies;View Purchase Order;PurchaseOrder_GD-1-26-27.pdf;Vasu Agencies|Tamil Nadu|IGST|32.40|!CGST",
        "SCDN;1;GD/1/26-27;B1-Asha Stores;View Credit Note;CreditNote_GD-1-26-27.pdf;Against Invoice: GD/1/26-27 dt. 10-05-2026|Reason: Damaged|Asha Stores",
        "PCDN;1;GD/1/26-27;S1-Vasu Agencies;View Debit Note;DebitNote_GD-1-26-27.pdf;Against Bill: GD/3/26-27 dt. 02-05-2026|Reason: Short|Vasu Agencies",
        "STF;1;GD/1/26-27;GD;View Stock Transfer / Issue Note;IssueNote_GD-1-26-27.pdf;Issued To|Kitchen|Note: Staff use|Used|50.00|Total Value 100.00",
        "PIO;1;1;GD;Payment Receipt;Payment_1.pdf;Payment Receipt|Receipt No. 1|Received From|Asha Stores|Cash|Cheque|CHQ-9|May dues|150.00",
        "PT;1;GD;B1-Asha Stores;View Ledger;Ledger_B1-Asha-Stores.pdf;Balance brought forward 100.00|Invoice GD/1/26-27 212.00 0.00 312.00|Credit Note GD/1/26-27 0.00 50.00 262.00|Payment In Cheque CHQ-9 0.00 150.00 112.00|Closing Balance 112.00|!LATE",
        "PT;1;GD;S1-Vasu Agencies;View Ledger;Ledger_S1-Vasu-Agencies.pdf;Balance brought forward 0.00|Bill V-81 GD/3/26-27 0.00 300.00 300.00|Debit Note GD/1/26-27 40.00 0.00 260.00|Payment Out Cash V-PAY 100.00 0.00 160.00|Closing Balance 160.00"
    })
    void everyDocumentPrintsItsPageSetsWithItsContent(String action, String invtm, String no, String bsname, String viewer,
            String file, String expected) throws Exception {
        // The database is rebuilt for every case, since each case changes the settings.
        data();
        // INVTM picks the page template, taken per case from the invtm column.
        Gui.sql("update settings set parm=? where cat='INVTM'", invtm);
        // ITM lists three item fields, each a flag and a label; only the first is on, so its label
        // and the P-77 value print while Brand Name must not.
        Gui.sql("update settings set parm='1,(e.g Part#)~0,(e.g Brand Name)~0,(e.g Expiry Date)' where cat='ITM'");
        String title = action.equals("Inv") ? "Tax Invoice" : action.equals("PIO") ? "Payment Receipt" : "Document";
        File f = preview(action, no, title, bsname, viewer, file, false, "0");
        PdfReader r = new PdfReader(f.getPath());
        // Two pages: the first page set and a second one marked Duplicate for Transporter, checked
        // below.
        assertEquals(2, r.getNumberOfPages(), "one page set per label");
        // every font is embedded TrueType: the viewer draws no text in a substituted Helvetica
        PdfDictionary fonts = r.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.FONT);
        for (PdfName k : fonts.getKeys()) {
            assertNotNull(fonts.getAsDict(k).getAsDict(PdfName.FONTDESCRIPTOR).get(PdfName.FONTFILE2), k.toString());
        }
        r.close();
        // Whitespace is stripped from the page text and from each fragment, so layout line breaks
        // and spacing do not affect matching.
        String page1 = text(f, 1).replaceAll("\\s", "");
        String all = page1 + text(f, 2).replaceAll("\\s", "");
        assertTrue(text(f, 2).contains("Duplicate for Transporter"));
        assertFalse(text(f, 1).contains("Duplicate for Transporter"));
        int at = 0;
        for (String want : expected.replace(" ", "").split("\\|")) {
            // A fragment starting with ! must appear on neither page; any other must appear on
            // page 1.
            if (want.startsWith("!")) {
                assertFalse(all.contains(want.substring(1)), want + " in\n" + all);
            } else {
                int i = page1.indexOf(want, at);
                assertTrue(i >= 0, want + " in\n" + page1);
                // For a ledger the next search starts where this fragment was found, so its rows
                // must come in the listed order; other documents search from 0 each time, in any
                // order.
                at = action.equals("PT") ? i : 0;
            }
        }
    }

    // x of each image drawn on page 1 ("a b c d x y cm /Im Do").
    static String imageX(File f) throws Exception {
        PdfReader r = new PdfReader(f.getPath());
        // ISO-8859-1 maps each content byte to one char, so the operators can be matched as text.
        String content = new String(r.getPageContent(1), "ISO-8859-1");
        r.close();
        // In the cm operator the fifth operand is the horizontal translation, so group 1 is where
        // each image Do is placed.
        Matcher m = Pattern.compile("\\S+ \\S+ \\S+ \\S+ (\\S+) \\S+ cm\\s*/\\S+ Do").matcher(content);
        StringBuilder xs = new StringBuilder();
        while (m.find()) {
            xs.append(m.group(1)).append(' ');
        }
        return xs.toString().trim();
    }

    @Test
    void signatureAtThePositionAndHeaderInTheActiveColour() throws Exception {
        data();
        // The comparison is true only for the row with cid 4, so that colour becomes the only
        // active one.
        Gui.sql("update colors set active=(cid=4)");
        String file = "Invoice_GD-1-26-27.pdf";
        // Without the signature option no image is drawn on page 1.
        assertEquals("", imageX(preview("Inv", "GD/1/26-27", "Tax Invoice", "B1-Asha Stores", "View Invoice", file, false, "0")));
        double x0 = Double.parseDouble(imageX(preview("Inv", "GD/1/26-27", "Tax Invoice", "B1-Asha Stores", "View Invoice", file, true, "0")));
        double x60 = Double.parseDouble(imageX(preview("Inv", "GD/1/26-27", "Tax Invoice", "B1-Asha Stores", "View Invoice", file, true, "60")));
        // Moving the signature position from 0 to 60 moves the image exactly 60 units right.
        assertEquals(60, x60 - x0, 0.01);
        PdfReader r = new PdfReader(new File("Documents", file).getPath());
        // rg sets the fill colour, so this operand string shows colour 4 filling the header.
        assertTrue(new String(r.getPageContent(1), "ISO-8859-1").contains("0 0.2 0.6 rg"), "colour 4 fills the header");
        r.close();
        // The last signature position used is stored in save_other.
        assertEquals("60", Gui.one("select sigp from save_other"));
    }

    @Test
    void myDocumentsListsOpensAndDeletes() throws Exception {
        data();
        File dir = new File("Documents");
        // The folder is emptied so the first Documents screen must list nothing.
        dir.mkdirs();
        for (File f : dir.listFiles()) {
            f.delete();
        }
        JDialog empty = Gui.edt(() -> new JDialog((Frame) null, "Documents", true));
        Documents vd0 = Gui.edt(() -> new Documents());
        Gui.show(empty, vd0.Documents_Panel_ScrollPane);
        assertEquals(0, Gui.edt(() -> Gui.find(empty, JList.class, 0).getModel().getSize()));
        Gui.closeAll();

        preview("Quo", "GD/1/26-27", "Quotation", "B1-Asha Stores", "View Quotation", "Quotation_GD-1-26-27.pdf", false, "0");
        JDialog frame = Gui.edt(() -> new JDialog((Frame) null, "Documents", true));
        Documents vd = Gui.edt(() -> new Documents());
        Gui.show(frame, vd.Documents_Panel_ScrollPane);
        JList<?> list = Gui.find(frame, JList.class, 0);
        assertEquals("Quotation_GD-1-26-27.pdf", Gui.edt(() -> list.getModel().getElementAt(0)));
        // Open with nothing selected refuses before opening anything.
        assertEquals("Please select the appropriate action", Gui.message(() -> Gui.button(frame, "Open").doClick()));
        Gui.edt(() -> list.setSelectedIndex(0));
        // The click runs later because the viewer it opens, titled by the file name, is modal.
        Gui.later(() -> Gui.button(frame, "Open").doClick());
        close(Gui.waitFor("Quotation_GD-1-26-27.pdf"));
        // Delete acts on the still-selected file, removes it from disk and from the list.
        assertEquals("Successfully Removed", Gui.message(() -> Gui.button(frame, "Delete").doClick()));
        assertFalse(new File(dir, "Quotation_GD-1-26-27.pdf").exists());
        assertEquals(0, Gui.edt(() -> list.getModel().getSize()));
    }

    @Test
    void sendEmailMailsTheInvoiceToTheBuyer() throws Exception {
        data();
        GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        mail.start();
        try {
            mail.setUser("shop@mail.test", "shop@mail.test", "secret");
            // The EMAIL setting is port, host, user and password joined by tildes, built from the
            // running server.
            Gui.sql("update settings set parm=? where cat='EMAIL'", mail.getSmtp().getPort() + "~127.0.0.1~shop@mail.test~secret");
            PrintLabel pl = open("Inv", "GD/1/26-27", "Tax Invoice", "B1-Asha Stores");
            assertEquals("Email has been sent successfully.", Gui.message(() -> Gui.button(pl.PrintLabel_Panel, "Send Email").doClick()));
            MimeMessage m = mail.getReceivedMessages()[0];
            assertEquals("asha@buyer.example", m.getAllRecipients()[0].toString());
            assertEquals("Invoice: GD/1/26-27", m.getSubject());
            MimeMultipart parts = (MimeMultipart) m.getContent();
            // Body part 1 is the attachment, named like the previewed file and holding a PDF that
            // names the buyer.
            assertEquals("Invoice_GD-1-26-27.pdf", parts.getBodyPart(1).getFileName());
            PdfReader r = new PdfReader(parts.getBodyPart(1).getInputStream());
            assertTrue(new PdfTextExtractor(r).getTextFromPage(1).contains("Asha Stores"));
            r.close();
            // a receipt goes to the payment's buyer, not to another company's buyer with the same id
            Gui.sql("insert into buyerdtl values ('XY', 1, 'Other', '', 'Kerala', '', 'other@buyer.example', '', '1')");
            PrintLabel pio = open("PIO", "1", "Payment Receipt", "GD");
            assertEquals("Email has been sent successfully.", Gui.message(() -> Gui.button(pio.PrintLabel_Panel, "Send Email").doClick()));
            assertEquals("asha@buyer.example", mail.getReceivedMessages()[1].getAllRecipients()[0].toString());
            // the issue note asks for the address on the event thread
            PrintLabel stf = open("STF", "GD/1/26-27", "Issue Note", "GD");
            Gui.later(() -> Gui.button(stf.PrintLabel_Panel, "Send Email").doClick());
            Gui.waitFor("Input");
            assertFalse(Gui.modalOffEdt(), "the address is asked off the event thread");
            Gui.answer("store@shop.example");
            assertEquals("Email has been sent successfully.", Gui.message());
            assertEquals("store@shop.example", mail.getReceivedMessages()[2].getAllRecipients()[0].toString());
        } finally {
            mail.stop();
        }
    }

    @Test
    void mailOnAPortOtherThan465StartsTlsBeforeTheLogin() throws Exception {
        data();
        // A loopback socket with a backlog of one plays the SMTP server for a single connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Gui.sql("update settings set parm=? where cat='EMAIL'", server.getLocalPort() + "~127.0.0.1~shop@mail.test~secret");
            // A one-element array lets the thread hand back the line it read or the error it hit.
            String[] said = new String[1];
            Thread smtp = new Thread(() -> {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    s.getOutputStream().write("220 mail.test\r\n".getBytes());
                    in.readLine();
                    // Greets, reads the EHLO line, offers STARTTLS and AUTH, then records the
                    // client's next command, which must be STARTTLS before any login.
                    s.getOutputStream().write("250-mail.test\r\n250-STARTTLS\r\n250 AUTH PLAIN LOGIN\r\n".getBytes());
                    said[0] = in.readLine();
                } catch (Exception e) {
                    said[0] = e.toString();
                }
            });
            smtp.start();
            PrintLabel pl = open("Inv", "GD/1/26-27", "Tax Invoice", "B1-Asha Stores");
            // The message is waited for but not checked; only the recorded command matters.
            Gui.message(() -> Gui.button(pl.PrintLabel_Panel, "Send Email").doClick());
            // Joined before the assert so said[0] is set.
            smtp.join();
            assertEquals("STARTTLS", said[0]);
        }
    }

    @Test
    void aDocumentNotWrittenClosesTheWaitAndSaysSo() throws Exception {
        data();
        String error = "Unknown error; Please Exit and Retry";
        // With template 4 the invoice is not written; preview and email must both end in the
        // generic error.
        Gui.sql("update settings set parm='4' where cat='INVTM'");
        PrintLabel inv = open("Inv", "GD/1/26-27", "Tax Invoice", "B1-Asha Stores");
        assertEquals(error, Gui.message(() -> Gui.button(inv.PrintLabel_Panel, "Print Preview").doClick()));
        assertEquals(error, Gui.message(() -> Gui.button(inv.PrintLabel_Panel, "Send Email").doClick()));
        // A quotation number missing from quonos fails the same way.
        PrintLabel quo = open("Quo", "GD/9/26-27", "Quotation", "B1-Asha Stores");
        assertEquals(error, Gui.message(() -> Gui.button(quo.PrintLabel_Panel, "Print Preview").doClick()));
        // No showing window may still hold a progress bar, proving the wait was closed after the
        // error.
        assertFalse(Gui.edt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && Gui.find(w, JProgressBar.class, 0) != null)));
        // closing the PrintLabel window closes only it (the run stops here if it ends the program)
        Gui.edt(() -> quo.dispatchEvent(new WindowEvent(quo, WindowEvent.WINDOW_CLOSING)));
    }
}
