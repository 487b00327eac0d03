/*
 * Lets a user replace their password. The button checks that email, current and new password are
 * filled and that the confirmation equals the new password. It then looks up the user by email,
 * verifies the current password with PasswordHash.matches and stores PasswordHash.hash of the new
 * one. The dialog passed in is closed only after a successful update; every failure shows a
 * message and leaves it open.
 */
package Password;

import Database.DBCon;

import java.awt.Color;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

// Email, current password, new password and its confirmation -> user.pswd.
public class ChangePassword {

    public JPanel ChangePassword_Panel = new JPanel(new GridLayout(5, 2, 10, 10));
    private final JTextField email_tf = new JTextField(20);
    private final JPasswordField cpswd_tf = new JPasswordField(20);
    private final JPasswordField npswd_tf = new JPasswordField(20);
    private final JPasswordField cnpswd_tf = new JPasswordField(20);
    private final JDialog jdialog;

    public ChangePassword(JDialog jdialog) {
        this.jdialog = jdialog;
        JButton change_Button = new JButton("Change Password");
        ChangePassword_Panel.setBackground(Color.WHITE);
        ChangePassword_Panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        ChangePassword_Panel.add(new JLabel("Email"));
        ChangePassword_Panel.add(email_tf);
        ChangePassword_Panel.add(new JLabel("Current Password"));
        ChangePassword_Panel.add(cpswd_tf);
        ChangePassword_Panel.add(new JLabel("New Password"));
        ChangePassword_Panel.add(npswd_tf);
        ChangePassword_Panel.add(new JLabel("Confirm Password"));
        ChangePassword_Panel.add(cnpswd_tf);
        // A blank cell, so the button sits in the right column of the last of the five grid rows.
        ChangePassword_Panel.add(new JLabel());
        ChangePassword_Panel.add(change_Button);
        change_Button.addActionListener(evt -> change_ButtonActionPerformed());
    }

    private void change_ButtonActionPerformed() {
        // Trimmed and lowercased before the lookup, so a stored email matches only in lowercase;
        // the passwords are not trimmed, so spaces count.
        String email = email_tf.getText().trim().toLowerCase();
        String cpswd = new String(cpswd_tf.getPassword());
        String npswd = new String(npswd_tf.getPassword());
        // The confirmation is not checked for blank here, since it must equal the non-empty new
        // password below.
        if (email.length() == 0 || cpswd.length() == 0 || npswd.length() == 0) {
            JOptionPane.showMessageDialog(ChangePassword_Panel, "Please fill in valid details for required fields", "Change Password", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        if (!npswd.equals(new String(cnpswd_tf.getPassword()))) {
            JOptionPane.showMessageDialog(ChangePassword_Panel, "New password and confirm password do not match", "Change Password", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        try (Connection conn = DBCon.getConnection()) {
            PreparedStatement check = conn.prepareStatement("select pswd from user where email=?");
            check.setString(1, email);
            ResultSet rs = check.executeQuery();
            // An unknown email and a wrong current password give the same message; matches also
            // accepts a stored value kept unhashed.
            if (!rs.next() || !PasswordHash.matches(cpswd, rs.getString("pswd"))) {
                JOptionPane.showMessageDialog(ChangePassword_Panel, "Invalid Credentials", "Change Password", JOptionPane.ERROR_MESSAGE, null);
                return;
            }
            PreparedStatement statement = conn.prepareStatement("update user set pswd=? where email=?");
            // hash draws a fresh random salt, so the stored text differs on each change even for
            // the same password.
            statement.setString(1, PasswordHash.hash(npswd));
            statement.setString(2, email);
            statement.executeUpdate();
            JOptionPane.showMessageDialog(ChangePassword_Panel, "Successfully registered", "Change Password", JOptionPane.INFORMATION_MESSAGE, null);
            jdialog.dispose();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(ChangePassword_Panel, "Unknown error; Please Exit and Retry", "Change Password", JOptionPane.ERROR_MESSAGE, null);
        }
    }
}
