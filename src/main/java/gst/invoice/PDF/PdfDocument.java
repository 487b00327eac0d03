/*
 * Collects a document's content into plain fields and renders it with iText as an A4 PDF. Each
 * document class calls write with a filler that first loads the company (which sets cc), then the
 * party, and sets the title, number, date, details, columns, lines and totals; write then draws
 * one page set per label through pageSet. gst() is the shared filler for item documents: it loads
 * the header and lines by table and column names, works out the taxable value and tax of each
 * line, and keeps the template's columns. Static helpers read rows through ExportXls.query and
 * turn values into text, numbers and dd-MM-yyyy dates.
 */
package gst.invoice.PDF;

import ExportReportXls.ExportXls;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The renderer every document PDF shares: the company header in the active colour, the label,
// title, number and date, party, lines, totals and signature, one page set per label.
public class PdfDocument {

    /**
     * Fills a fresh PdfDocument; any exception it throws makes write return "" before a file is
     * opened.
     */
    interface Filler {
        void fill(PdfDocument d) throws Exception;
    }

    // The line fields of a GST document, and the columns each template prints of them.
    static final String[] FIELDS = {"#", "Item", "L1", "L2", "L3", "HSN", "Qty", "Unit", "Rate", "Disc %", "GST %", "Taxable", "Amount"};
    /**
     * Relative column widths, matched to FIELDS by index.
     */
    static final float[] WIDTHS = {3, 16, 7, 7, 7, 7, 5, 5, 7, 5, 5, 8, 8};
    /**
     * A template is a list of FIELDS indexes in print order: T1 leaves out L1 to L3, T2 prints all
     * thirteen, and T3 keeps only #, Item, Qty, Unit, Rate, GST % and Amount.
     */
    static final int[] T1 = {0, 1, 5, 6, 7, 8, 9, 10, 11, 12};
    static final int[] T2 = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    static final int[] T3 = {0, 1, 6, 7, 8, 10, 12};

    /**
     * Amounts always show two decimals; quantities and percentages show up to three, so 2.5 prints
     * as "2.5" and 3 as "3".
     */
    static final DecimalFormat AMT = new DecimalFormat("0.00");
    static final DecimalFormat QTY = new DecimalFormat("0.###");

    /**
     * Set by company(); party() and gst() query with it, so company() must run first.
     */
    String cc = "";
    /**
     * Name, address, state, GSTIN, phone and email, in the order pageSet prints them.
     */
    String[] company = {"", "", "", "", "", ""};
    String sign = "";
    /**
     * Stays black unless an active colors row exists.
     */
    Color color = Color.BLACK;
    String title = "";
    String noLabel = "No.";
    String no = "";
    String date = "";
    String partyHeading = "";
    String[] party = {"", "", "", ""};
    List<String[]> details = new ArrayList<>();
    String[] columns = {};
    float[] widths = {};
    List<String[]> lines = new ArrayList<>();
    List<String[]> totals = new ArrayList<>();

    // Fills a document and writes it to Documents/<file>.pdf: the path, "" on failure.
    static String write(String file, List<String> labels, boolean addSignature, double sigPos, Filler filler) {
        try {
            PdfDocument d = new PdfDocument();
            filler.fill(d);
            File dir = new File("Documents");
            dir.mkdirs();
            // Every character outside letters, digits, dot, underscore and hyphen becomes '-', so
            // "Invoice_A/7" is written as Invoice_A-7.pdf.
            File f = new File(dir, file.replaceAll("[^A-Za-z0-9._-]", "-") + ".pdf");
            Document doc = new Document(PageSize.A4, 28, 28, 28, 28);
            PdfWriter.getInstance(doc, new FileOutputStream(f));
            doc.open();
            // close runs even when a page set fails; the exception still reaches the outer catch,
            // which returns "".
            try {
                for (int i = 0; i < labels.size(); i++) {
                    // Each label after the first starts on a new page; the first uses the page
                    // opened by doc.open().
                    if (i > 0) {
                        doc.newPage();
                    }
                    d.pageSet(doc, labels.get(i), addSignature, sigPos);
                }
            } finally {
                doc.close();
            }
            return f.getAbsolutePath();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    // The company of a document number <cc>/<n>/<yr>, as PrintLabel's getCompany reads it.
    static String ccOf(String no) {
        // Cuts at the first '/' and then at the first '-', so "C1/15/X" and "C1-2/15" both give
        // "C1".
        return no.split("/", 2)[0].split("-", 2)[0];
    }

    static Object[] row(String q, Object... args) throws Exception {
        // Returns only the first row; when nothing matches it throws with the last argument in the
        // message, which ends write with "".
        List<Object[]> rows = ExportXls.query(q, args);
        if (rows.isEmpty()) {
            throw new IllegalArgumentException("not found: " + args[args.length - 1]);
        }
        return rows.get(0);
    }

    static String s(Object o) {
        return o == null ? "" : o.toString();
    }

    static double n(Object o) {
        // Numbers pass through and null or "" count as 0; other text is parsed and can throw
        // NumberFormatException.
        return o instanceof Number ? ((Number) o).doubleValue() : s(o).isEmpty() ? 0 : Double.parseDouble(s(o));
    }

    // yyyy-MM-dd as dd-MM-yyyy.
    static String dmy(Object ymd) {
        // Text that does not split into exactly three parts at '-' is returned unchanged.
        String[] p = s(ymd).split("-");
        return p.length == 3 ? p[2] + "-" + p[1] + "-" + p[0] : s(ymd);
    }

    void company(String cc) throws Exception {
        this.cc = cc;
        // Sorting by active descending puts an active row first when the code appears more than
        // once.
        Object[] r = row("select name, address, state, gstno, phone, email, sign from company where cc=? order by active desc", cc);
        for (int i = 0; i < 6; i++) {
            company[i] = s(r[i]);
        }
        sign = s(r[6]);
        // Each active row overwrites the colour, so the last one read is used.
        for (Object[] c : ExportXls.query("select r, g, b from colors where active=1")) {
            color = new Color((int) n(c[0]), (int) n(c[1]), (int) n(c[2]));
        }
    }

    // The party: 'B' a buyer, 'S' a supplier of the company.
    void party(char kind, Object id) throws Exception {
        // A default heading that callers may replace after this call.
        partyHeading = kind == 'B' ? "Bill To" : "Supplier";
        Object[] r = kind == 'B'
                ? row("select bname, baddrs, state, gstno from buyerdtl where cc=? and bid=?", cc, s(id))
                : row("select sname, saddrs, state, gstno from supldtl where cc=? and sid=?", cc, s(id));
        for (int i = 0; i < 4; i++) {
            party[i] = s(r[i]);
        }
    }

    void detail(String label, Object value) {
        if (s(value).length() > 0) {
            details.add(new String[]{label, s(value)});
        }
    }

    void total(String label, double value) {
        totals.add(new String[]{label, AMT.format(value)});
    }

    // A GST document: its header (party id, date, it, ro, ta, pos) and lines from the tables,
    // amounts by the rule, printed in the template's columns.
    void gst(String no, String title, String noLabel, char kind, String head, String noCol, String partyCol,
            String dateCol, String dtl, int[] template) throws Exception {
        this.no = no;
        this.title = title;
        this.noLabel = noLabel;
        company(ccOf(no));
        // Every header table must have the columns it, ro, ta and pos besides the named party and
        // date columns.
        Object[] h = row("select " + partyCol + ", " + dateCol + ", it, ro, ta, pos from " + head
                + " where cc=? and " + noCol + "=?", cc, no);
        party(kind, h[0]);
        date = dmy(h[1]);
        detail("Place of Supply", h[5]);
        // Works on a copy so the T2 captions never change FIELDS.
        String[] names = FIELDS.clone();
        // An identity check, so captions and filtering apply only when the caller passes the T2
        // array itself.
        if (template == T2) {
            // "flag,caption" of l1..l3; only the fields that are on (flag not "0") are printed, as SelectItem shows them
            String[] itm = s(row("select parm from settings where cat='ITM'")[0]).split("~");
            // With parm "1,Colour~0,Size~1,Batch" the L1 to L3 captions become Colour, Size and
            // Batch, and the Size column (index 3) is removed; an entry without a comma is used as
            // both flag and caption.
            for (int i = 0; i < 3 && i < itm.length; i++) {
                String[] l = itm[i].split(",", 2);
                names[2 + i] = l[l.length - 1];
                int off = 2 + i;
                if (l[0].equals("0")) {
                    // Builds a new array, so the shared T2 stays whole.
                    template = Arrays.stream(template).filter(t -> t != off).toArray();
                }
            }
        }
        columns = new String[template.length];
        widths = new float[template.length];
        for (int i = 0; i < template.length; i++) {
            columns[i] = names[template[i]];
            widths[i] = WIDTHS[template[i]];
        }
        double taxable = 0;
        double tax = 0;
        int sl = 0;
        for (Object[] r : ExportXls.query("select \"desc\", ic, l1, l2, l3, hsn, qty, unit, rate, idis, gst from "
                + dtl + " where cc=? and " + noCol + "=?", cc, no)) {
            // Taxable value is qty × rate less the discount: qty 2, rate 100 and 10% give 180; at
            // 18% GST the tax is 32.40 and the amount 212.40.
            double tv = n(r[6]) * n(r[8]) * (1 - n(r[9]) / 100);
            double tx = tv * n(r[10]) / 100;
            taxable += tv;
            tax += tx;
            // Laid out in FIELDS order; the item column falls back to the code when the
            // description is empty.
            String[] f = {String.valueOf(++sl), s(r[0]).isEmpty() ? s(r[1]) : s(r[0]), s(r[2]), s(r[3]), s(r[4]), s(r[5]),
                QTY.format(n(r[6])), s(r[7]), AMT.format(n(r[8])), QTY.format(n(r[9])), QTY.format(n(r[10])), AMT.format(tv),
                AMT.format(tv + tx)};
            String[] line = new String[template.length];
            for (int i = 0; i < template.length; i++) {
                line[i] = f[template[i]];
            }
            lines.add(line);
        }
        total("Taxable Value", taxable);
        // An it value of 1 prints the whole tax as IGST; any other value splits it, so 32.40
        // becomes CGST 16.20 and SGST 16.20.
        if (n(h[2]) == 1) {
            total("IGST", tax);
        } else {
            total("CGST", tax / 2);
            total("SGST", tax / 2);
        }
        // Round off and total are printed as stored in the header, not worked out from the lines.
        total("Round Off", n(h[3]));
        total("Total", n(h[4]));
    }

    // The TrueType sans-serif font the PDFs embed (the viewer draws no text in a substituted
    // Helvetica): the first of these found on the machine, else Helvetica.
    static final String SANS = sans("arial", "liberation sans", "dejavu sans");

    /**
     * Scans the system font directories and returns the first of the given names that is
     * registered, or "" when none is, which makes font() use Helvetica.
     */
    static String sans(String... names) {
        FontFactory.registerDirectories();
        for (String name : names) {
            if (FontFactory.isRegistered(name)) {
                return name;
            }
        }
        return "";
    }

    private Font font(int size, int style, Color c) {
        // The TrueType font is embedded with the CP1252 encoding.
        return SANS.isEmpty() ? new Font(Font.HELVETICA, size, style, c)
                : FontFactory.getFont(SANS, BaseFont.CP1252, BaseFont.EMBEDDED, size, style, c);
    }

    /**
     * A null background leaves the cell unfilled.
     */
    private PdfPCell cell(Phrase p, Color bg, int align) {
        PdfPCell c = new PdfPCell(p);
        c.setBackgroundColor(bg);
        c.setHorizontalAlignment(align);
        c.setPadding(4);
        c.setLeading(0, 1.2f);
        return c;
    }

    // The first line, then each further non-empty one on its own line.
    private Phrase lines(Chunk first, Font f, String... text) {
        // Empty strings are skipped, so a party without a state or GSTIN prints no blank line.
        Phrase p = new Phrase();
        p.add(first);
        for (String t : text) {
            if (t.length() > 0) {
                p.add(new Chunk("\n" + t, f));
            }
        }
        return p;
    }

    private void pageSet(Document doc, String label, boolean addSignature, double sigPos) throws Exception {
        Font small = font(9, Font.NORMAL, Color.BLACK);
        Font bold = font(9, Font.BOLD, Color.BLACK);
        // The label goes in small italic at the top right of each page set.
        Paragraph top = new Paragraph(label, font(8, Font.ITALIC, Color.DARK_GRAY));
        top.setAlignment(Element.ALIGN_RIGHT);
        doc.add(top);

        PdfPTable head = new PdfPTable(1);
        head.setWidthPercentage(100);
        // The company block is white text in a cell filled with the document colour.
        Phrase cp = lines(new Chunk(company[0], font(16, Font.BOLD, Color.WHITE)), font(9, Font.NORMAL, Color.WHITE),
                company[1], "State: " + company[2] + "   GSTIN: " + company[3],
                "Phone: " + company[4] + "   Email: " + company[5]);
        head.addCell(cell(cp, color, Element.ALIGN_CENTER));
        doc.add(head);

        Paragraph t = new Paragraph(title, font(14, Font.BOLD, color));
        t.setAlignment(Element.ALIGN_CENTER);
        t.setSpacingAfter(6);
        doc.add(t);

        PdfPTable info = new PdfPTable(2);
        info.setWidthPercentage(100);
        Phrase pp = lines(new Chunk(partyHeading, bold), small, party[0], party[1],
                party[2].isEmpty() ? "" : "State: " + party[2], party[3].isEmpty() ? "" : "GSTIN: " + party[3]);
        info.addCell(cell(pp, null, Element.ALIGN_LEFT));
        // Details follow the number and date, one per line, in the order they were added.
        Phrase dp = lines(new Chunk(noLabel + " " + no, small), small, "Date: " + date);
        for (String[] d : details) {
            dp.add(new Chunk("\n" + d[0] + ": " + d[1], small));
        }
        info.addCell(cell(dp, null, Element.ALIGN_LEFT));
        info.setSpacingAfter(6);
        doc.add(info);

        PdfPTable body = new PdfPTable(widths);
        body.setWidthPercentage(100);
        // The column header row repeats at the top of each page when the table breaks.
        body.setHeaderRows(1);
        for (String c : columns) {
            body.addCell(cell(new Phrase(c, font(8, Font.BOLD, Color.WHITE)), color, Element.ALIGN_CENTER));
        }
        for (String[] line : lines) {
            for (String v : line) {
                // Text made only of digits and dots, optionally after '-', is right-aligned, so
                // "180.00" and "2" align right and "12A" aligns left.
                boolean num = v.matches("-?[0-9.]+");
                body.addCell(cell(new Phrase(v, font(8, Font.NORMAL, Color.BLACK)), null,
                        num ? Element.ALIGN_RIGHT : Element.ALIGN_LEFT));
            }
        }
        body.setSpacingAfter(6);
        doc.add(body);

        PdfPTable sum = new PdfPTable(2);
        // Totals sit in a right-aligned table of 40% width.
        sum.setWidthPercentage(40);
        sum.setHorizontalAlignment(Element.ALIGN_RIGHT);
        for (String[] tl : totals) {
            sum.addCell(cell(new Phrase(tl[0], bold), null, Element.ALIGN_LEFT));
            sum.addCell(cell(new Phrase(tl[1], bold), null, Element.ALIGN_RIGHT));
        }
        sum.setSpacingAfter(12);
        doc.add(sum);

        // The signature box; the image sits sigPos points from its left edge.
        PdfPTable sig = new PdfPTable(1);
        sig.setWidthPercentage(40);
        sig.setHorizontalAlignment(Element.ALIGN_RIGHT);
        sig.getDefaultCell().setBorder(Rectangle.NO_BORDER);
        sig.addCell(new Phrase("For " + company[0], bold));
        PdfPCell image = new PdfPCell();
        // The image is added only when requested, when a path is set and when the file exists;
        // otherwise the empty cell keeps the same 44-point height.
        if (addSignature && sign.length() > 0 && new File(sign).isFile()) {
            Image img = Image.getInstance(sign);
            img.scaleToFit(120, 40);
            image = new PdfPCell(img, false);
        }
        image.setBorder(Rectangle.NO_BORDER);
        image.setMinimumHeight(44);
        // sigPos is the left padding, in points, inside the signature cell.
        image.setPaddingLeft((float) sigPos);
        sig.addCell(image);
        sig.addCell(new Phrase("Authorised Signatory", small));
        doc.add(sig);
    }
}
