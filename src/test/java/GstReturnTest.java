/*
 * Builds the GST return screen for one return type, downloads the return of company GD for one
 * month, and reads the workbook back sheet by sheet. The seeded invoices, credit note, bills,
 * debit note and expenses carry discounts, round-offs and mixed rates, so each expected cell can
 * be worked by hand. Some documents fall outside the month and some belong to company XY, so the
 * expected rows also show what is left out. The tests cover GSTR-1, GSTR-3B and GSTR-4, and a
 * download refused for a missing date.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import GSTReturn.GSTR1;

import com.toedter.calendar.JDateChooser;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GstReturnTest {

    static final SimpleDateFormat YMD = new SimpleDateFormat("yyyy-MM-dd");

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    // Company GD in Kerala; documents of May 2026, one of June and one of company XY that the returns leave out.
    @BeforeEach
    void documents() throws Exception {
        Gui.freshDb();
        Gui.sql("insert into company (cc, name, state, active) values ('GD', 'Geedee', 'Kerala', '1'), ('XY', 'Other', 'Kerala', '1')");
        // A registered buyer in the company's state, an unregistered one and a registered one in
        // another state; they lead to b2b, b2cs and b2b rows.
        Gui.sql("insert into buyerdtl (cc, bid, bname, state, gstno, active) values ('GD', 1, 'Reg Kerala', 'Kerala', '32AAA', '1'),"
                + " ('GD', 2, 'Walk In', 'Tamil Nadu', '', '1'), ('GD', 3, 'Reg TN', 'Tamil Nadu', '33BBB', '1')");
        // Registered suppliers inside and outside Kerala, and an unregistered one in Kerala with
        // no GSTIN.
        Gui.sql("insert into supldtl (cc, sid, sname, state, gstno, active) values ('GD', 1, 'Sup Kerala', 'Kerala', '32SSS', '1'),"
                + " ('GD', 2, 'Sup Karnataka', 'Karnataka', '29KKK', '1'), ('GD', 3, 'Unreg', 'Kerala', '', '1')");
        // Invoice value ta for GD/1: 2 × 100 less 10 % = 180, × 1.18 = 212.4, plus 50 × 1.05 =
        // 52.5, gives 264.9, and the 0.1 round-off makes 265.
        Gui.sql("insert into invnos (cc, invno, bid, indt, pos, it, ro, ta) values"
                + " ('GD', 'GD/1/26-27', 1, '2026-05-10', 'Kerala', 0, 0.1, 265), ('GD', 'GD/2/26-27', 2, '2026-05-12', 'Tamil Nadu', 1, 0, 118),"
                + " ('GD', 'GD/3/26-27', 3, '2026-05-15', 'Tamil Nadu', 1, 0, 236), ('GD', 'GD/4/26-27', 1, '2026-06-05', 'Kerala', 0, 0, 1180),"
                + " ('XY', 'XY/1/26-27', 1, '2026-05-10', 'Kerala', 0, 0, 1180)");
        Gui.sql("insert into invdtl (cc, invno, ic, hsn, qty, unit, rate, idis, gst) values"
                + " ('GD', 'GD/1/26-27', 'A', '1001', 2, 'Nos', 100, 10, 18), ('GD', 'GD/1/26-27', 'B', '2002', 1, 'Nos', 50, 0, 5),"
                + " ('GD', 'GD/2/26-27', 'A', '1001', 4, 'Nos', 25, 0, 18), ('GD', 'GD/3/26-27', 'A', '1001', 1, 'Nos', 200, 0, 18),"
                + " ('GD', 'GD/4/26-27', 'A', '1001', 1, 'Nos', 1000, 0, 18), ('XY', 'XY/1/26-27', 'A', '1001', 1, 'Nos', 1000, 0, 18)");
        // Credit note against GD/1: 1 × 100 less 10 % = 90, plus 18 % (16.2) gives 106.2, and the
        // −0.2 round-off makes 106.
        Gui.sql("insert into cdnos (cc, cdno, bid, cndt, invno, indt, pos, it, ro, ta) values"
                + " ('GD', 'GD/1/26-27', 1, '2026-05-20', 'GD/1/26-27', '2026-05-10', 'Kerala', 0, -0.2, 106)");
        Gui.sql("insert into cddtl (cc, cdno, ic, qty, unit, rate, idis, gst) values ('GD', 'GD/1/26-27', 'A', 1, 'Nos', 100, 10, 18)");
        // GD/2: 2 × 100 less 5 % = 190, plus 34.2 tax and −0.2 round-off, gives 224. GD/4 is dated
        // before the month, so no return counts it.
        Gui.sql("insert into billnos (cc, billno, sid, bldt, sbno, pos, it, ro, ta) values"
                + " ('GD', 'GD/1/26-27', 1, '2026-05-03', 'A-11', 'Kerala', 0, 0, 112), ('GD', 'GD/2/26-27', 2, '2026-05-04', 'K-7', 'Karnataka', 1, -0.2, 224),"
                + " ('GD', 'GD/3/26-27', 3, '2026-05-05', 'U-1', 'Kerala', 0, 0, 100), ('GD', 'GD/4/26-27', 1, '2026-04-30', 'A-9', 'Kerala', 0, 0, 1120)");
        Gui.sql("insert into billdtl (cc, billno, ic, qty, unit, rate, idis, gst) values ('GD', 'GD/1/26-27', 'A', 10, 'Nos', 10, 0, 12),"
                + " ('GD', 'GD/2/26-27', 'B', 2, 'Nos', 100, 5, 18), ('GD', 'GD/3/26-27', 'A', 1, 'Nos', 100, 0, 0),"
                + " ('GD', 'GD/4/26-27', 'A', 100, 'Nos', 10, 0, 12)");
        // Debit note: 10 at 12 % = 11.2, and the −0.2 round-off makes 11.
        Gui.sql("insert into pcdnos (cc, cdno, sid, cndt, invno, indt, pos, it, ro, ta) values"
                + " ('GD', 'GD/1/26-27', 1, '2026-05-25', 'GD/1/26-27', '2026-05-03', 'Kerala', 0, -0.2, 11)");
        Gui.sql("insert into pcddtl (cc, cdno, ic, qty, unit, rate, idis, gst) values ('GD', 'GD/1/26-27', 'A', 1, 'Nos', 10, 0, 12)");
        // Supplier ids are stored as text here. GD/3 falls in the next month and is left out.
        Gui.sql("insert into expnos (cc, exno, exdt, sid, rc) values ('GD', 'GD/1/26-27', '2026-05-06', '3', 'No'),"
                + " ('GD', 'GD/2/26-27', '2026-05-07', '2', 'No'), ('GD', 'GD/3/26-27', '2026-06-07', '2', 'No')");
        Gui.sql("insert into expdtl values ('GD', 'GD/1/26-27', 'Rent', 1, 'Nos', 1000, 18), ('GD', 'GD/2/26-27', 'Transport', 2, 'Nos', 50, 5),"
                + " ('GD', 'GD/3/26-27', 'Rent', 1, 'Nos', 1000, 18)");
    }

    // Builds the screen as Main_2 does and returns its dialog.
    static JDialog screen(String rtype) throws Exception {
        JDialog frame = Gui.edt(() -> new JDialog((Frame) null, "Download " + rtype, true));
        GSTR1 gstr = Gui.edt(() -> new GSTR1(frame, rtype));
        // Returns the dialog that Gui.show puts the screen's panel into, so the tests can find its
        // components.
        return Gui.show(frame, gstr.GSTR1_Panel);
    }

    // Downloads the return of GD for May 2026 and reads it back.
    static Workbook download(String rtype) throws Exception {
        JDialog d = screen(rtype);
        File file = new File("gst-" + rtype + ".xls").getAbsoluteFile();
        file.delete();
        Gui.edt(() -> {
            // The first combo is the company and the two date choosers are from and to; the period
            // is the whole month.
            Gui.find(d, JComboBox.class, 0).setSelectedItem("GD");
            Gui.find(d, JDateChooser.class, 0).setDate(YMD.parse("2026-05-01"));
            Gui.find(d, JDateChooser.class, 1).setDate(YMD.parse("2026-05-31"));
        });
        Gui.later(() -> Gui.button(d, "Download").doClick());
        Gui.chooseFile(file);
        assertEquals("Successfully Exported\n" + file.getPath(), Gui.message());
        try (FileInputStream in = new FileInputStream(file)) {
            // The HSSFWorkbook constructor reads the whole stream, so closing the stream on return
            // leaves the workbook usable.
            return new HSSFWorkbook(in);
        }
    }

    // The rows of a sheet, cells joined by "|" (numbers without a needless ".0").
    static List<String> sheet(Workbook wb, String name) {
        // DataFormatter prints each cell as shown; for example, a numeric 50.0 comes out as "50".
        DataFormatter f = new DataFormatter();
        List<String> out = new ArrayList<>();
        Sheet s = wb.getSheet(name);
        for (Row row : s) {
            StringBuilder b = new StringBuilder();
            for (Cell c : row) {
                b.append(b.length() == 0 ? "" : "|").append(f.formatCellValue(c));
            }
            out.add(b.toString());
        }
        return out;
    }

    @Test
    void gstr1HasB2bB2csCdnrAndHsnSheets() throws Exception {
        Workbook wb = download("R1");
        // GD/1 gives one row per rate: 50 at 5 % (tax 2.5) and 180 at 18 % (tax 32.4). GD/3 gives
        // 200 at 18 % (tax 36). GD/2's buyer has no GSTIN, so it goes to b2cs.
        assertEquals(List.of("GSTIN|Invoice No|Invoice Date|Invoice Value|Place Of Supply|Rate|Taxable Value|Tax",
                "32AAA|GD/1/26-27|2026-05-10|265|Kerala|5|50|2.5", "32AAA|GD/1/26-27|2026-05-10|265|Kerala|18|180|32.4",
                "33BBB|GD/3/26-27|2026-05-15|236|Tamil Nadu|18|200|36"), sheet(wb, "b2b"));
        // GD/2: 4 × 25 = 100 at 18 % gives tax 18, grouped by place of supply and rate.
        assertEquals(List.of("Place Of Supply|Rate|Taxable Value|Tax", "Tamil Nadu|18|100|18"), sheet(wb, "b2cs"));
        assertEquals(List.of("GSTIN|Note No|Note Date|Invoice No|Invoice Date|Note Value|Place Of Supply|Rate|Taxable Value|Tax",
                "32AAA|GD/1/26-27|2026-05-20|GD/1/26-27|2026-05-10|106|Kerala|18|90|16.2"), sheet(wb, "cdnr"));
        // IGST from the inter-state invoices, CGST = SGST = half the tax of the Kerala one
        assertEquals(List.of("HSN|Total Quantity|Taxable Value|Integrated Tax|Central Tax|State Tax",
                "1001|7|480|54|16.2|16.2", "2002|1|50|0|1.25|1.25"), sheet(wb, "hsn"));
    }

    @Test
    void gstr3bNetsCreditNotesAndDebitNotesAndSplitsExpensesBySupplierState() throws Exception {
        Workbook wb = download("3B");
        List<String> rows = sheet(wb, "3B");
        assertEquals("Description|Taxable Value|Integrated Tax|Central Tax|State Tax", rows.get(0));
        // invoices 530 (IGST 18 + 36, CGST 17.45) less the credit note 90 (CGST 8.1)
        assertEquals("Outward taxable supplies (invoices less credit notes)|440|54|9.35|9.35", rows.get(1));
        // bills 100 (CGST 6) + 190 (IGST 34.2) + 100 (0 %), Kerala expense 1000 (CGST 90), Karnataka expense 100 (IGST 5),
        // less the debit note 10 (CGST 0.6)
        assertEquals("Eligible ITC (bills and expenses less debit notes)|1480|39.2|95.4|95.4", rows.get(2));
        // The header and the two rows, nothing more.
        assertEquals(3, rows.size());
    }

    @Test
    void gstr4HasOutwardTotalsAndBillsOfRegisteredSuppliersByRate() throws Exception {
        Workbook wb = download("R4");
        // Tax 72.7 = IGST 54 + CGST and SGST 2 × 17.45 − credit note tax 16.2.
        assertEquals(List.of("Description|Taxable Value|Tax", "Outward supplies (invoices less credit notes)|440|72.7"),
                sheet(wb, "outward"));
        // Only bills of registered suppliers are listed, under the supplier's own bill number sbno
        // and the bill value ta. The unregistered supplier's bill is left out, and so is the bill
        // dated before the month.
        assertEquals(List.of("GSTIN|Invoice No|Invoice Date|Invoice Value|Place Of Supply|Rate|Taxable Value|Tax",
                "32SSS|A-11|2026-05-03|112|Kerala|12|100|12", "29KKK|K-7|2026-05-04|224|Karnataka|18|190|34.2"),
                sheet(wb, "inward"));
    }

    @Test
    void missingDatesGiveTheRequiredFieldsMessage() throws Exception {
        JDialog d = screen("R1");
        // Only the from date is set, so the to date is still empty when Download is pressed.
        Gui.edt(() -> Gui.find(d, JDateChooser.class, 0).setDate(YMD.parse("2026-05-01")));
        assertEquals("Please fill in valid details for required fields", Gui.message(() -> Gui.button(d, "Download").doClick()));
        // No file named GD_Report.xls was written in the working folder.
        assertFalse(new File("GD_Report.xls").exists());
    }
}
