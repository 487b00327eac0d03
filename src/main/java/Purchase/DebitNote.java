package Purchase;

import Database.DBCon;

import Utility.Combos;
import Utility.DocumentForm;

import com.toedter.calendar.JDateChooser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

// Debit notes (pcdnos / pcddtl / pcdnotrans, nt = "Debit Note") against one of the supplier's bills; printed with "PCDN".
public class DebitNote {

    public JScrollPane DebitNote_ScrollPane;
    private final JComboBox<String> bill_ComboBox = new JComboBox<>();
    private final JDateChooser billdt_dc = new JDateChooser();
    private final JTextField reason_tf = new JTextField();
    private final DocumentForm form;

    public DebitNote(JDialog jdialog) {
        form = new DocumentForm(jdialog, "Debit Note", "Debit Note", "DDN", Combos.SUPPLIERS,
                "pcdnos", "pcddtl", "pcdnotrans", "cdno", "cndt", "PCDN") {
            protected void partyChanged() {
                Combos.fill(bill_ComboBox, "select billno from billnos where cc=? and sid=? order by bldt desc", cc(), partyId());
                bill_ComboBox.setSelectedIndex(-1);
            }

            protected void header(Map<String, Object> h) {
                h.put("nt", "Debit Note");
            }

            protected void line(Connection conn, Map<String, Object> l) {
                l.put("nt", "Debit Note");
            }
        };
        form.addField("Against Bill No.", bill_ComboBox, "invno", true);
        form.addField("Bill Date", billdt_dc, "indt", true);
        form.addField("Reason", reason_tf, "reson", false);
        bill_ComboBox.addActionListener(e -> billDate());
        form.open("", "");
        DebitNote_ScrollPane = form.Document_ScrollPane;
    }

    // The chosen bill's date.
    private void billDate() {
        billdt_dc.setDate(null);
        try (Connection conn = DBCon.getConnection()) {
            PreparedStatement statement = conn.prepareStatement("select bldt from billnos where cc=? and billno=?");
            statement.setString(1, form.cc());
            statement.setString(2, String.valueOf(bill_ComboBox.getSelectedItem()));
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                billdt_dc.setDate(new SimpleDateFormat("yyyy-MM-dd").parse(rs.getString(1)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
