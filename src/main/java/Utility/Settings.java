/*
 * Edits the application settings stored as cat and parm rows in the settings table, plus the shop
 * type in config.svc. The load step reads every settings row into a map, then fills the controls
 * from the map, from SendEmail.EmailConfig and from Svc. The save step checks the text fields,
 * encodes each setting, writes five rows and the shop type in one transaction, and closes the
 * dialog on success.
 */
package Utility;

import Database.DBCon;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

// Settings LOGIN, ITQ, INVTM, ITM and EMAIL, and the shop type config.svc.
public class Settings {

    public JPanel settings_Panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 20));
    public JScrollPane settings_Panel_ScrollPane = new JScrollPane(settings_Panel);
    private final JCheckBox login_cb = new JCheckBox("Login required");
    private final JCheckBox itq_cb = new JCheckBox("Pick lots by hand");
    /**
     * Each item starts with its code and a space, and both select and code rely on that form.
     */
    private final JComboBox<String> invtm_ComboBox = new JComboBox<>(new String[]{"1 - Standard", "2 - With item fields", "3 - Compact", "5 - Medical"});
    private final JCheckBox[] l_cb = {new JCheckBox("Item field 1"), new JCheckBox("Item field 2"), new JCheckBox("Item field 3")};
    private final JTextField[] l_tf = {new JTextField(20), new JTextField(20), new JTextField(20)};
    private final JTextField eport_tf = new JTextField(20);
    private final JTextField ehost_tf = new JTextField(20);
    private final JTextField esender_tf = new JTextField(20);
    private final JPasswordField epswd_tf = new JPasswordField(20);
    /**
     * Same code-then-space form as the invoice template items.
     */
    private final JComboBox<String> svc_ComboBox = new JComboBox<>(new String[]{"G - General", "M - Medical"});
    private final JDialog jdialog;

    public Settings(JDialog jdialog) {
        this.jdialog = jdialog;
        JPanel form_Panel = new JPanel(new GridLayout(0, 2, 10, 10));
        form_Panel.setBackground(Color.WHITE);
        form_Panel.setBorder(BorderFactory.createLineBorder(new Color(255, 153, 51), 2, true));
        JButton save_Button = new JButton("Save");
        // The grid fills left to right in two columns, so the entries go in pairs and empty labels
        // pad the rows that hold a single checkbox.
        Component[] rows = {login_cb, new JLabel(), itq_cb, new JLabel(), new JLabel("Invoice template"), invtm_ComboBox,
            l_cb[0], l_tf[0], l_cb[1], l_tf[1], l_cb[2], l_tf[2],
            new JLabel("E-mail SMTP port"), eport_tf, new JLabel("E-mail SMTP host"), ehost_tf,
            new JLabel("E-mail sender"), esender_tf, new JLabel("E-mail password"), epswd_tf,
            new JLabel("Shop type"), svc_ComboBox, new JLabel(), save_Button};
        for (Component c : rows) {
            // Only checkboxes get a white background to match the panel; labels keep their
            // defaults.
            if (c instanceof JCheckBox) {
                c.setBackground(Color.WHITE);
            }
            form_Panel.add(c);
        }
        settings_Panel.setBackground(Color.WHITE);
        settings_Panel.add(form_Panel);
        // Runs once, while the screen is built, so the controls show the stored values before Save
        // can be pressed.
        load();
        save_Button.addActionListener(evt -> save());
    }

    /**
     * If the settings table cannot be read, the error is printed and the map stays empty, so the
     * defaults below apply.
     */
    private void load() {
        Map<String, String> parm = new HashMap<>();
        try (Connection conn = DBCon.getConnection()) {
            ResultSet rs = conn.prepareStatement("select cat, parm from settings").executeQuery();
            while (rs.next()) {
                parm.put(rs.getString(1), rs.getString(2));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        login_cb.setSelected("1".equals(parm.get("LOGIN")));
        itq_cb.setSelected("1".equals(parm.get("ITQ")));
        select(invtm_ComboBox, parm.getOrDefault("INVTM", "1"));
        // ITM holds up to three "flag,label" parts joined by '~'. "1,Batch~0,Expiry~1,Mfr" checks
        // field 1 as Batch, leaves field 2 unchecked as Expiry and checks field 3 as Mfr.
        String[] itm = parm.getOrDefault("ITM", "").split("~");
        for (int i = 0; i < 3 && i < itm.length; i++) {
            // A limit of two keeps any later comma inside the label.
            String[] fc = itm[i].split(",", 2);
            l_cb[i].setSelected(!fc[0].equals("0"));
            l_tf[i].setText(fc.length > 1 ? fc[1] : "");
        }
        // The four values are read in the order save writes them: port, host, sender and password.
        String[] em = new SendEmail.EmailConfig().getEmailData();
        eport_tf.setText(em[0]);
        ehost_tf.setText(em[1]);
        esender_tf.setText(em[2]);
        epswd_tf.setText(em[3]);
        // Shows the shop type stored in config.svc, read through Svc.
        select(svc_ComboBox, new Svc().getSvc());
    }

    /**
     * Picks the item whose text starts with the code and a space, so "5" selects "5 - Medical". If
     * no item matches, the current selection is kept; if several match, the last one wins.
     */
    private static void select(JComboBox<String> combo, String code) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (combo.getItemAt(i).startsWith(code + " ")) {
                combo.setSelectedIndex(i);
            }
        }
    }

    /**
     * Takes the text before the first space, so "3 - Compact" gives "3".
     */
    private static String code(JComboBox<String> combo) {
        return combo.getSelectedItem().toString().split(" ")[0];
    }

    private void save() {
        // SelectItem splits ITM on '~' and ',', EmailConfig splits EMAIL on '~' (the password last)
        boolean valid = eport_tf.getText().trim().matches("[0-9]+") && ehost_tf.getText().trim().matches("[^~]+")
                && esender_tf.getText().trim().matches("[^~]+");
        StringBuilder itm = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // The check is chained, so one bad field keeps valid false. All three labels must be
            // non-empty even when their box is unchecked.
            valid = valid && l_tf[i].getText().trim().matches("[^~,]+");
            // The result looks like "1,Batch~0,Expiry~1,Mfr": one flag and label per field, with
            // '~' between them.
            itm.append(i > 0 ? "~" : "").append(l_cb[i].isSelected() ? "1," : "0,").append(l_tf[i].getText().trim());
        }
        if (!valid) {
            JOptionPane.showMessageDialog(settings_Panel, "Please fill in valid details for required fields", "Settings", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        String[][] values = {{"LOGIN", login_cb.isSelected() ? "1" : "0"}, {"ITQ", itq_cb.isSelected() ? "1" : "0"},
            {"INVTM", code(invtm_ComboBox)}, {"ITM", itm.toString()},
            {"EMAIL", eport_tf.getText().trim() + "~" + ehost_tf.getText().trim() + "~" + esender_tf.getText().trim() + "~" + new String(epswd_tf.getPassword())}};
        try (Connection conn = DBCon.getConnection()) {
            // Auto-commit is off, so the five settings rows and the shop type are committed
            // together by the single commit below, or not at all if a step throws.
            conn.setAutoCommit(false);
            PreparedStatement statement = conn.prepareStatement("insert or replace into settings (cat, parm) values (?, ?)");
            // Each category is written through insert or replace, in the order of values.
            for (String[] v : values) {
                statement.setString(1, v[0]);
                statement.setString(2, v[1]);
                statement.executeUpdate();
            }
            // The update has no where clause, so it sets svc on every config row.
            PreparedStatement svc = conn.prepareStatement("update config set svc=?");
            svc.setString(1, code(svc_ComboBox));
            svc.executeUpdate();
            conn.commit();
            JOptionPane.showMessageDialog(settings_Panel, "Successfully registered", "Settings", JOptionPane.INFORMATION_MESSAGE, null);
            // The dialog closes only after the commit succeeds; an error keeps it open with the
            // message below.
            jdialog.dispose();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(settings_Panel, "Unknown error; Please Exit and Retry", "Settings", JOptionPane.ERROR_MESSAGE, null);
        }
    }
}
