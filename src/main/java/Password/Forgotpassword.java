/*
 * Resets a forgotten password by mail. The button checks that an email was typed and starts a
 * SendAsyn worker. Off the event thread, the worker finds the user by that email, makes a random
 * password, mails it with the settings from EmailConfig and then stores its hash through
 * PasswordHash. Dialogs from the worker go through SwingUtilities.invokeLater so that they open on
 * the event thread.
 */
package Password;

import Database.DBCon;

import SendEmail.EmailConfig;
import SendEmail.SentEmail;

import java.awt.Color;
import java.awt.GridLayout;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

// Mails a user a new password through the SMTP server of setting EMAIL; only its hash is kept.
public class Forgotpassword {

    public JPanel Forgotpassword_Panel = new JPanel(new GridLayout(2, 2, 10, 10));
    private final JTextField email_tf = new JTextField(20);

    public Forgotpassword() {
        JButton send_Button = new JButton("Send Password");
        Forgotpassword_Panel.setBackground(Color.WHITE);
        Forgotpassword_Panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        Forgotpassword_Panel.add(new JLabel("Email"));
        Forgotpassword_Panel.add(email_tf);
        Forgotpassword_Panel.add(new JLabel());
        Forgotpassword_Panel.add(send_Button);
        send_Button.addActionListener(evt -> {
            // Lowercased like the lookup in ChangePassword, so the same stored email is found.
            String email = email_tf.getText().trim().toLowerCase();
            if (email.length() == 0) {
                JOptionPane.showMessageDialog(Forgotpassword_Panel, "Please fill in valid details for required fields", "Forgot Password", JOptionPane.ERROR_MESSAGE, null);
                return;
            }
            new SendAsyn(email).execute();
        });
    }

    /**
     * Does all database and mail work in doInBackground; it has no done(), so its null result is
     * never read.
     */
    class SendAsyn extends SwingWorker<String, Object> {

        private final String email;

        SendAsyn(String email) {
            this.email = email;
        }

        @Override
        protected String doInBackground() {
            try (Connection conn = DBCon.getConnection()) {
                PreparedStatement statement = conn.prepareStatement("select name from user where email=?");
                statement.setString(1, email);
                ResultSet rs = statement.executeQuery();
                // No matching row means no mail and no update; the worker ends after the message.
                if (!rs.next()) {
                    SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(Forgotpassword_Panel, "The email address is not registered", "Forgot Password", JOptionPane.ERROR_MESSAGE, null));
                    return null;
                }
                // 60 random bits written in base 32 (digits 0-9 and letters a-v). That is at most
                // 12 characters, since 60 / 5 = 12, and fewer when the top digits are zero.
                String pswd = new BigInteger(60, new SecureRandom()).toString(32);
                String message = "<p>Dear " + rs.getString("name") + ",</p><p>Your new password is: " + pswd + "</p>";
                String[] em = new EmailConfig().getEmailData();
                SentEmail.sendEmailWithAttachments(em[1], em[0], em[2], em[3], "Your new password", message, email, new String[0]);
                // kept only once it is mailed, so that a failed mail leaves the old password
                PreparedStatement update = conn.prepareStatement("update user set pswd=? where email=?");
                update.setString(1, PasswordHash.hash(pswd));
                update.setString(2, email);
                update.executeUpdate();
                // Shown only once the hash is stored, so it means both the mail and the update
                // went through.
                SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(Forgotpassword_Panel, "A new password has been sent to " + email, "Forgot Password", JOptionPane.INFORMATION_MESSAGE, null));
            } catch (Exception ex) {
                ex.printStackTrace();
                // Shows the exception's own message as it is; the worker then returns null, as it
                // does on success.
                SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(Forgotpassword_Panel, ex.getMessage(), "Forgot Password", JOptionPane.ERROR_MESSAGE, null));
            }
            return null;
        }
    }
}
