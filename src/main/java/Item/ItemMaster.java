/*
 * Sets up the item master form and its two combo boxes, then hands row editing to MasterForm on
 * table itm. During construction the unit combo is filled from units, and the captions and enabled
 * state of the three label fields are read from the ITM setting. These must be ready before the
 * MasterForm is built, because the captions are passed to it. After a change, the onChange hook
 * runs groups, which records a typed-in group and refreshes the group list.
 */
package Item;

import Database.DBCon;

import Utility.Combos;
import Utility.MasterForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

// Items of a company: add, update and delete (active '0') rows of itm; a group typed in is added to gml;
// l1..l3 under the captions of setting ITM, disabled where its flag is 0 (as SelectItem).
public class ItemMaster extends javax.swing.JFrame {

    public JScrollPane ItemMaster_Panel_ScrollPane = new JScrollPane();
    private final JTextField iname_tf = new JTextField(25);
    private final JComboBox<String> igroup_ComboBox = new JComboBox<>();
    private final JComboBox<String> iunit_ComboBox = new JComboBox<>();
    private final JTextField ihsn_tf = new JTextField();
    private final JTextField iloc_tf = new JTextField();
    private final JFormattedTextField israte_tf = number();
    private final JFormattedTextField iprate_tf = number();
    private final JFormattedTextField igstr_tf = number();
    private final JFormattedTextField iigstr_tf = number();
    private final JTextField iimage_tf = new JTextField();
    private final JTextField label1 = new JTextField();
    private final JTextField label2 = new JTextField();
    private final JTextField label3 = new JTextField();
    private final MasterForm form;

    public ItemMaster(JDialog jdialog) {
        // The combo is editable so a new group name can be typed as well as picked.
        igroup_ComboBox.setEditable(true);
        Combos.fill(iunit_ComboBox, "select unit from units");
        String[] captions = {"Label 1", "Label 2", "Label 3"};
        JTextField[] labels = {label1, label2, label3};
        // Entries are separated by ~ and each reads flag,caption. For example, 1,Size~0,Colour
        // gives the captions Size and Colour with the second field disabled, while Label 3 keeps
        // its default. An empty setting splits into one entry with no comma, so all defaults stay.
        String[] itm = setting("ITM").split("~");
        // The loop stops at the first entry without a comma, so any entries after it are ignored.
        for (int i = 0; i < 3 && i < itm.length && itm[i].contains(","); i++) {
            // Splitting with a limit of 2 keeps any further commas as part of the caption.
            captions[i] = itm[i].split(",", 2)[1];
            labels[i].setEnabled(!itm[i].startsWith("0"));
        }
        form = new MasterForm(jdialog, "Item Master", "itm", "cc", "ic", "Item Code", "", 20, true,
                new String[]{"iname", "gm", "unit", "hsn", "loc", "srate", "prate", "gstr", "igstr", "image", "l1", "l2", "l3"},
                new String[]{"Item Name", "Group", "Unit", "HSN", "Location", "Sale Rate", "Purchase Rate", "GST %", "IGST %",
                    "Image Path", captions[0], captions[1], captions[2]},
                new JComponent[]{iname_tf, igroup_ComboBox, iunit_ComboBox, ihsn_tf, iloc_tf, israte_tf, iprate_tf, igstr_tf,
                    iigstr_tf, iimage_tf, label1, label2, label3}, 3);
        form.onChange = this::groups;
        ItemMaster_Panel_ScrollPane.setViewportView(form.form_Panel);
    }

    /**
     * Builds a right-aligned field whose text is handled by a NumberFormatter.
     */
    private static JFormattedTextField number() {
        JFormattedTextField tf = new JFormattedTextField();
        tf.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter()));
        tf.setHorizontalAlignment(JTextField.TRAILING);
        return tf;
    }

    /**
     * Returns parm from the first row found for the category, or an empty string when there is no
     * row or the query fails.
     */
    private static String setting(String cat) {
        try (Connection conn = DBCon.getConnection()) {
            PreparedStatement statement = conn.prepareStatement("select parm from settings where cat=?");
            statement.setString(1, cat);
            ResultSet rs = statement.executeQuery();
            return rs.next() ? rs.getString(1) : "";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    // Adds the group just saved to gml when the company does not have it, then lists the company's groups.
    private void groups() {
        String gm = MasterForm.text(igroup_ComboBox);
        if (gm.length() > 0) {
            try (Connection conn = DBCon.getConnection()) {
                // The insert runs only when no active row exists for this company and group, so
                // saving the same group again adds nothing. A group present only as inactive gets
                // a new row.
                PreparedStatement statement = conn.prepareStatement("insert into gml (cc, gm, active) select ?, ?, 1"
                        + " where not exists (select gm from gml where cc=? and gm=? and active=1)");
                statement.setString(1, form.cc());
                statement.setString(2, gm);
                statement.setString(3, form.cc());
                statement.setString(4, gm);
                statement.executeUpdate();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        Combos.fill(igroup_ComboBox, "select gm from gml where cc=? and active=1 order by gm", form.cc());
        // The selection is cleared after the refill so the combo starts empty.
        igroup_ComboBox.setSelectedIndex(-1);
    }
}
