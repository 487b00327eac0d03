package Utility;

import java.util.Date;

public class InvPFormat {

    // "SUCCESS" when no is "<cc>/<n>/<yr>" of this company and of the financial year of date, else the reason.
    public String checkFormat(String cc, String no, String docName, Date date) {
        String[] part = no.split("/", -1);
        if (part.length != 3 || !part[1].matches("[0-9]+")) {
            return "Invalid " + docName + " No. format; it must be <Company ID>/<Number>/<Financial Year>";
        }
        if (!part[0].equals(cc)) {
            return docName + " No. does not belong to the selected company " + cc;
        }
        if (date == null || !part[2].equals(FYR.getFYR(date))) {
            return docName + " date is not in the financial year " + part[2];
        }
        return "SUCCESS";
    }
}
