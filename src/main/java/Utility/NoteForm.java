package Utility;

import Database.DBCon;

import Sales.DynamicSelectQty;

import com.toedter.calendar.JDateChooser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

/*
 * Credit and debit notes: the shared document screen (numbered in cdno, dated in cndt) against one of the
 * party's invoices / bills, whose number and date go to invno / indt; the reason goes to reson and
 * nt = the note's title to the header and every line. Each line moves lots (oqtydtl of the action's type, DDN or CDN)
 * through Sales.DynamicSelectQty.returnLots: removed and written again on update, removed on delete.
 *   docs, docNo, docDate: the table of the documents it can be against, with their number and date columns.
 */
public class NoteForm extends DocumentForm {

    private final JComboBox<String> against_ComboBox = new JComboBox<>();
    private final JDateChooser againstdt_dc = new JDateChooser();
    private final JTextField reason_tf = new JTextField();
    private final String nt, type, docs, docNo, docDate;

    public NoteForm(JDialog jdialog, String title, String action, String party, String hdr, String dtl, String nos,
            String print, String docName, String docs, String docNo, String docDate) {
        super(jdialog, title, title, action, party, hdr, dtl, nos, "cdno", "cndt", print);
        this.nt = title;
        this.type = action;
        this.docs = docs;
        this.docNo = docNo;
        this.docDate = docDate;
        addField("Against " + docName + " No.", against_ComboBox, "invno", true);
        addField(docName + " Date", againstdt_dc, "indt", true);
        addField("Reason", reason_tf, "reson", false);
        against_ComboBox.addActionListener(e -> againstDate());
    }

    // The party's documents, newest first.
    protected void partyChanged() {
        Combos.fill(against_ComboBox, "select " + docNo + " from " + docs + " where cc=? and " + hdrCols.get("party")
                + "=? order by " + docDate + " desc", cc(), partyId());
        against_ComboBox.setSelectedIndex(-1);
    }

    protected void header(Map<String, Object> h) {
        h.put("nt", nt);
    }

    protected void line(Connection conn, Map<String, Object> l) {
        l.put("nt", nt);
        String ic = String.valueOf(l.get("ic"));
        DynamicSelectQty.saveLots(conn, cc(), ic, type, number(), DynamicSelectQty.returnLots(conn, cc(), ic, type,
                String.valueOf(against_ComboBox.getSelectedItem()), Double.parseDouble(String.valueOf(l.get("qty")).replace(",", "")), String.valueOf(l.get("unit"))));
    }

    protected void clear(Connection conn, String cc, String no) {
        DynamicSelectQty.deleteLots(conn, cc, type, no);
    }

    // The chosen document's date.
    private void againstDate() {
        againstdt_dc.setDate(null);
        try (Connection conn = DBCon.getConnection()) {
            PreparedStatement statement = conn.prepareStatement("select " + docDate + " from " + docs + " where cc=? and " + docNo + "=?");
            statement.setString(1, cc());
            statement.setString(2, String.valueOf(against_ComboBox.getSelectedItem()));
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                againstdt_dc.setDate(new SimpleDateFormat("yyyy-MM-dd").parse(rs.getString(1)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
