/*
 * Tests the settings screen, email sending, login, password change and reset, and backup and
 * restore, each on a fresh database with a GreenMail SMTP server on a free local port. The EMAIL
 * setting is pointed at that server before each test, so any mail the application sends lands in
 * GreenMail, where its subject, recipients and parts can be read back. Helpers start the
 * application, wait for a showing frame of a given type, and fill and submit the Login form.
 * Results are read from message boxes and from the user and settings tables.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Item.SelectItem;
import Main.GSTInvoice;
import Main.Login;
import Main.Main_2;
import Main.MainFrameCall;
import SendEmail.EmailConfig;
import SendEmail.SentEmail;
import Utility.Settings;
import Utility.Svc;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SettingsTest {

    GreenMail mail;
    String port;

    @BeforeEach
    void start() throws Exception {
        Gui.freshDb();
        // Port 0 with dynamicPort lets GreenMail pick a free port, read back two lines below.
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        mail.start();
        // The one account the server accepts; a login with any other password is refused with a
        // 535 reply.
        mail.setUser("shop@mail.test", "shop@mail.test", "secret");
        port = String.valueOf(mail.getSmtp().getPort());
        // EMAIL is kept as port~host~user~password in a single parm value.
        Gui.sql("update settings set parm=? where cat='EMAIL'", port + "~127.0.0.1~shop@mail.test~secret");
    }

    @AfterEach
    void stop() throws Exception {
        mail.stop();
        Gui.closeAll();
    }

    @Test
    void emailSendsHtmlWithAttachmentsAndThrowsOnFailure() throws Exception {
        String[] em = new EmailConfig().getEmailData();
        // getEmailData splits that value into port, host, user and password in this order.
        assertEquals(port + "|127.0.0.1|shop@mail.test|secret", String.join("|", em));
        File pdf = new File("i11-doc.pdf");
        Files.writeString(pdf.toPath(), "%PDF-1.4 test");
        // The send takes the host first and the port second, the reverse of the stored order.
        SentEmail.sendEmailWithAttachments(em[1], em[0], em[2], em[3], "Invoice: GD/1/26-27",
                "<p>Dear Sir</p>", "buyer@mail.test", new String[]{pdf.getPath()});
        MimeMessage m = mail.getReceivedMessages()[0];
        assertEquals("Invoice: GD/1/26-27", m.getSubject());
        assertEquals("buyer@mail.test", m.getAllRecipients()[0].toString());
        // The mail is multipart: part 0 is the HTML body, part 1 the attached file under its own
        // file name.
        MimeMultipart parts = (MimeMultipart) m.getContent();
        assertTrue(parts.getBodyPart(0).getContentType().startsWith("text/html"));
        assertTrue(GreenMailUtil.getBody(parts.getBodyPart(0)).contains("Dear Sir"));
        assertEquals("i11-doc.pdf", parts.getBodyPart(1).getFileName());
        assertEquals("%PDF-1.4 test", GreenMailUtil.getBody(parts.getBodyPart(1)));

        // With the wrong password the server refuses the login, and the exception carries its 535
        // reply text.
        Exception e = assertThrows(Exception.class, () -> SentEmail.sendEmailWithAttachments(em[1], em[0], em[2], "wrong",
                "s", "m", "buyer@mail.test", new String[0]));
        assertTrue(e.getMessage().contains("535 5.7.8"), e.getMessage());
    }

    /**
     * Polls until a showing frame of the type exists; the simple class name labels the wait.
     */
    static <T extends Frame> T frame(Class<T> type) throws Exception {
        return Gui.until(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && type.isInstance(f)) {
                    return type.cast(f);
                }
            }
            return null;
        }, type.getSimpleName());
    }

    static Login startWithLogin() throws Exception {
        // LOGIN set to 1 makes the start show the Login window rather than the main one.
        Gui.sql("update settings set parm='1' where cat='LOGIN'");
        GSTInvoice.main(new String[0]);
        return frame(Login.class);
    }

    // Types into Login and presses its button; the worker's answer is read by the caller.
    static void login(Login li, String email, String pswd) throws Exception {
        Gui.edt(() -> {
            ((JTextField) Gui.field(li, "uname_et")).setText(email);
            ((JTextField) Gui.field(li, "pswd_et")).setText(pswd);
        });
        // Pressing login may raise a message box, so it goes through Gui.later and the caller
        // reads the message.
        Gui.later(() -> Gui.call(li, "login_buttonActionPerformed"));
    }

    @Test
    void settingsShowAndSaveWhatTheOtherScreensRead() throws Exception {
        JDialog d = Gui.edt(() -> new JDialog((Frame) null, "Settings", true));
        Settings st = Gui.edt(() -> new Settings(d));
        Gui.show(d, st.settings_Panel_ScrollPane);
        JTextField[] l = Gui.field(st, "l_tf");
        JCheckBox[] lcb = Gui.field(st, "l_cb");
        // Defaults of a fresh database: login off and ITQ on.
        assertFalse(Gui.<JCheckBox>field(st, "login_cb").isSelected());
        assertTrue(Gui.<JCheckBox>field(st, "itq_cb").isSelected());
        // Label slot 2 starts with its placeholder text, the same as in the default ITM value.
        assertEquals("(e.g Brand Name)", l[1].getText());
        // The port field shows the EMAIL value set in start.
        assertEquals(port, Gui.<JTextField>field(st, "eport_tf").getText());
        Gui.edt(() -> {
            Gui.<JCheckBox>field(st, "login_cb").setSelected(true);
            Gui.<JCheckBox>field(st, "itq_cb").setSelected(false);
            // Invoice-template index 2 is stored as 3 and service index 1 as M, as the asserts
            // after the save show.
            Gui.<JComboBox<?>>field(st, "invtm_ComboBox").setSelectedIndex(2);
            Gui.<JComboBox<?>>field(st, "svc_ComboBox").setSelectedIndex(1);
            lcb[0].setSelected(true);
            l[0].setText("Part No, Brand");
            Gui.<JTextField>field(st, "ehost_tf").setText("localhost");
        });
        // A label holding a comma is refused, since ITM keeps its entries as comma and tilde
        // separated text; ITQ still at 1 shows that nothing was written.
        assertEquals("Please fill in valid details for required fields", Gui.message(() -> Gui.button(d, "Save").doClick()));
        assertEquals("1", Gui.one("select parm from settings where cat='ITQ'"));
        Gui.edt(() -> l[0].setText("Part No"));
        assertEquals("Successfully registered", Gui.message(() -> Gui.button(d, "Save").doClick()));
        // Only the host part of EMAIL changes; port, user and password stay as they were.
        assertEquals(port + "~localhost~shop@mail.test~secret", Gui.one("select parm from settings where cat='EMAIL'"));
        assertEquals("3", Gui.one("select parm from settings where cat='INVTM'"));
        assertEquals("localhost", new EmailConfig().getEmailData()[1]);
        assertEquals("M", new Svc().getSvc());
        // A new SelectItem reads the saved settings: label 1 gets the new text and is enabled by
        // its tick, while label 2 stays disabled.
        SelectItem si = Gui.edt(() -> new SelectItem(new JDialog(), "GD", new JTable(), "INV"));
        assertEquals("Part No", Gui.<JLabel>field(si, "tl1").getText());
        assertTrue(Gui.<JLabel>field(si, "tl1").isEnabled());
        assertFalse(Gui.<JLabel>field(si, "tl2").isEnabled());
        // With ITQ 0 the quantity field can be typed into, unlike the lot dialog path the invoice
        // tests use with ITQ 1.
        assertTrue(Gui.<JTextField>field(si, "iiqty_tf").isEditable(), "ITQ 0: the quantity is typed");
        // login_cb saved as ticked makes the next start open Login.
        GSTInvoice.main(new String[0]);
        assertTrue(frame(Login.class).isShowing());
    }

    @Test
    void loginOpensTheMainWindowOrSaysWhy() throws Exception {
        // The seeded admin password is stored hashed with a pbkdf2$ prefix.
        assertTrue(Gui.one("select pswd from user").startsWith("pbkdf2$"), "the password is kept hashed");
        Login li = startWithLogin();
        // Empty fields give the required-fields message.
        assertEquals("Please fill in valid details for required fields", Gui.message(() -> Gui.call(li, "login_buttonActionPerformed")));
        login(li, "admin", "wrong");
        // Waits for the dialog titled Login before checking which thread showed it.
        Gui.waitFor("Login");
        assertFalse(Gui.modalOffEdt(), "the event thread shows the message");
        assertEquals("Invalid Credentials", Gui.message());
        Gui.sql("update user set pswd='admin'"); // as kept before passwords were hashed
        // A plain stored password still matches, and the user name matches in any case; on success
        // Login closes, the main window shows and the password is rewritten hashed.
        login(li, "ADMIN", "admin");
        assertTrue(frame(MainFrameCall.class).isShowing());
        assertFalse(li.isShowing());
        assertTrue(Gui.one("select pswd from user").startsWith("pbkdf2$"), "hashed at the login");
    }

    @Test
    void changePasswordThenLoginTakesTheNewOne() throws Exception {
        Main_2 main = Gui.edt(() -> new MainFrameCall());
        Gui.later(() -> Gui.call(main, "cpswd_LabelMouseClicked"));
        JDialog d = Gui.waitFor("Change Password");
        // Each try is old, new and confirm password: a wrong old password, a mismatch, then a
        // valid change.
        String[] tries = {"wrong,new1,new1", "admin,new1,new2", "admin,new1,new1"};
        String[] says = {"Invalid Credentials", "New password and confirm password do not match", "Successfully registered"};
        String before = Gui.one("select pswd from user where email='admin'");
        for (int i = 0; i < 3; i++) {
            String[] t = tries[i].split(",");
            Gui.edt(() -> {
                // Field 0 takes the user name; fields 1 to 3 take the three parts of the try.
                Gui.find(d, JTextField.class, 0).setText("admin");
                for (int k = 0; k < 3; k++) {
                    Gui.find(d, JTextField.class, k + 1).setText(t[k]);
                }
            });
            assertEquals(says[i], Gui.message(() -> Gui.button(d, "Change Password").doClick()));
            String now = Gui.one("select pswd from user where email='admin'");
            // The stored value changes only on the third try, and the new password never appears
            // in it as plain text.
            assertEquals(i < 2, now.equals(before));
            assertFalse(now.contains("new1"));
        }
        Gui.closeAll();
        Login li = startWithLogin();
        login(li, "admin", "admin");
        // After the change the old password no longer works.
        assertEquals("Invalid Credentials", Gui.message());
        login(li, "admin", "new1");
        assertTrue(frame(MainFrameCall.class).isShowing());
    }

    @Test
    void forgotPasswordMailsANewPassword() throws Exception {
        Gui.sql("update user set email='owner@mail.test'");
        Login li = startWithLogin();
        Gui.later(() -> Gui.call(li, "fp_LabelMouseClicked"));
        JDialog d = Gui.waitFor("Forgot Password");
        // An address with no user gives the not-registered message.
        Gui.edt(() -> Gui.find(d, JTextField.class, 0).setText("nobody@mail.test"));
        Gui.later(() -> Gui.button(d, "Send Password").doClick());
        Gui.pane();
        assertFalse(Gui.modalOffEdt(), "the event thread shows the message");
        assertEquals("The email address is not registered", Gui.message());
        // The address is matched in any case, and the reply names the stored lowercase address.
        Gui.edt(() -> Gui.find(d, JTextField.class, 0).setText("Owner@mail.test"));
        String before = Gui.one("select pswd from user");
        // A wrong SMTP password makes the send fail.
        Gui.sql("update settings set parm=? where cat='EMAIL'", port + "~127.0.0.1~shop@mail.test~wrong");
        assertTrue(Gui.message(() -> Gui.button(d, "Send Password").doClick()).contains("535"));
        assertEquals(before, Gui.one("select pswd from user"), "a mail that fails keeps the password");
        Gui.sql("update settings set parm=? where cat='EMAIL'", port + "~127.0.0.1~shop@mail.test~secret");
        assertEquals("A new password has been sent to owner@mail.test", Gui.message(() -> Gui.button(d, "Send Password").doClick()));
        MimeMessage m = mail.getReceivedMessages()[0];
        assertEquals("owner@mail.test", m.getAllRecipients()[0].toString());
        String body = GreenMailUtil.getBody(((MimeMultipart) m.getContent()).getBodyPart(0));
        // Only one mail arrived, so the failed attempt delivered nothing.
        assertEquals(1, mail.getReceivedMessages().length);
        Gui.edt(d::dispose);
        login(li, "owner@mail.test", "admin");
        assertEquals("Invalid Credentials", Gui.message());
        // The regex keeps only the word after "Your new password is: " in the mail body.
        login(li, "owner@mail.test", body.replaceAll("(?s).*Your new password is: (\\w+).*", "$1"));
        assertTrue(frame(MainFrameCall.class).isShowing());
    }

    @Test
    void backupThenRestoreDropsWhatCameAfter() throws Exception {
        Main_2 main = Gui.edt(() -> new MainFrameCall());
        Gui.sql("insert into company (cc, name, state, active) values ('GD', 'Geedee', 'Kerala', '1')");
        // The backup adds .GD_Billing to the chosen name, so choosing i11-backup writes this file.
        File bk = new File("i11-backup.GD_Billing").getAbsoluteFile();
        // Deleted first so that a file left from an earlier run cannot pass the size check.
        bk.delete();
        Gui.later(() -> Gui.call(main, "backup_LabelMouseClicked"));
        // A path in a directory that does not exist makes the backup fail with a message.
        Gui.chooseFile(new File("no-such-dir/i20-backup").getAbsoluteFile());
        assertTrue(Gui.message().startsWith("Backup failed: "));
        Gui.later(() -> Gui.call(main, "backup_LabelMouseClicked"));
        Gui.chooseFile(new File("i11-backup").getAbsoluteFile());
        // The backup is complete once its size equals that of the database file gstInvPlus.db.
        Gui.until(() -> bk.length() == new File("gstInvPlus.db").length() ? bk : null, "the backup");
        // Added after the backup, so a restore from it must drop this company.
        Gui.sql("insert into company (cc, name, state, active) values ('XY', 'Later', 'Kerala', '1')");
        Gui.later(() -> Gui.call(main, "restore_LabelMouseClicked"));
        // Restoring from a missing file fails and leaves the current data in place.
        Gui.chooseFile(new File("i20-missing.GD_Billing").getAbsoluteFile());
        assertTrue(Gui.message().startsWith("Restore failed: "));
        assertEquals("Later", Gui.one("select name from company where cc='XY'"), "the database is left as it was");
        Gui.later(() -> Gui.call(main, "restore_LabelMouseClicked"));
        Gui.chooseFile(bk);
        // Polls until XY is gone, meaning the backup has replaced the database.
        Gui.until(() -> {
            try { // the file is being copied over: a read may fail meanwhile
                return Gui.one("select count(*) from company where cc='XY'").equals("0") ? bk : null;
            } catch (Exception e) {
                return null;
            }
        }, "the restore");
        assertEquals("Geedee", Gui.one("select name from company where cc='GD'"));
    }
}
