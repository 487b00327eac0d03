import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import SendEmail.EmailConfig;
import SendEmail.SentEmail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;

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
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        mail.start();
        mail.setUser("shop@mail.test", "shop@mail.test", "secret");
        port = String.valueOf(mail.getSmtp().getPort());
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
        assertEquals(port + "|127.0.0.1|shop@mail.test|secret", String.join("|", em));
        File pdf = new File("i11-doc.pdf");
        Files.writeString(pdf.toPath(), "%PDF-1.4 test");
        SentEmail.sendEmailWithAttachments(em[1], em[0], em[2], em[3], "Invoice: GD/1/26-27",
                "<p>Dear Sir</p>", "buyer@mail.test", new String[]{pdf.getPath()});
        MimeMessage m = mail.getReceivedMessages()[0];
        assertEquals("Invoice: GD/1/26-27", m.getSubject());
        assertEquals("buyer@mail.test", m.getAllRecipients()[0].toString());
        MimeMultipart parts = (MimeMultipart) m.getContent();
        assertTrue(parts.getBodyPart(0).getContentType().startsWith("text/html"));
        assertTrue(GreenMailUtil.getBody(parts.getBodyPart(0)).contains("Dear Sir"));
        assertEquals("i11-doc.pdf", parts.getBodyPart(1).getFileName());
        assertEquals("%PDF-1.4 test", GreenMailUtil.getBody(parts.getBodyPart(1)));

        Exception e = assertThrows(Exception.class, () -> SentEmail.sendEmailWithAttachments(em[1], em[0], em[2], "wrong",
                "s", "m", "buyer@mail.test", new String[0]));
        assertTrue(e.getMessage().contains("535 5.7.8"), e.getMessage());
    }
}
