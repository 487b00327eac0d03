package Database;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class UpdateDatabase {
/**
 * Order matters: pcddtl and cddtl are created before the ALTERs that add l1..l3 to them, and
 * settings exists before its INSERTs. Add new steps at the end so earlier ones still run first.
 */
String [] CreateTable = new String[]{
// Tables for purchase credit/debit notes
"CREATE TABLE IF NOT EXISTS pcdnos(cc varchar(10),nt varchar(60), cdno varchar(60),sid int,cndt date,invno varchar(60),indt date,bono varchar(60),bodt date,reson varchar(120),pos varchar(360), note varchar(120),it int,rc varchar(4), ro double,ta double)",
"CREATE TABLE IF NOT EXISTS pcdnotrans(cc varchar(10),cdno int,yr varchar(6))",
"CREATE TABLE IF NOT EXISTS pcddtl (cc varchar(10),nt varchar(60),cdno varchar(60),ic varchar(20),desc varchar(360),qty double,unit varchar(20),rate double,idis double,gst double)",
// Tables for credit/debit notes
"CREATE TABLE IF NOT EXISTS cdnos(cc varchar(10),nt varchar(60), cdno varchar(60),bid int,cndt date,invno varchar(60),indt date,bono varchar(60),bodt date,reson varchar(120),pos varchar(360), note varchar(120),it int,rc varchar(4), ro double,ta double)",
"CREATE TABLE IF NOT EXISTS cddtl (cc varchar(10),nt varchar(60),cdno varchar(60),ic varchar(20),desc varchar(360),qty double,unit varchar(20),rate double,idis double,gst double)",
"CREATE TABLE IF NOT EXISTS cdnotrans(cc varchar(10),cdno int,yr varchar(6))",
"CREATE TABLE IF NOT EXISTS uc (ci varchar(10), ic varchar(20), bu varchar(120), su varchar(120), cr double, primary key(ci,ic,bu,su))",
/* Payment transactions */
"CREATE TABLE IF NOT EXISTS ptrans (tid INTEGER PRIMARY KEY AUTOINCREMENT,ci varchar(20),ac varchar(160),type Varchar(20),stype Varchar(20),refno Varchar(60),name varchar(360),bid int,sid int,date date,damount double,wamount double,rmk varchar(360))",
/* Bank account details */
"CREATE TABLE IF NOT EXISTS ba (ci varchar(20), ac varchar(160), an varchar(160), bn varchar(360))",
"CREATE TABLE IF NOT EXISTS oqtydtl (cc varchar(40),ic varchar(40),refno varchar(120),type varchar(20),qty double,invno varchar(120))",
/* Settings table: cat names the area, parm holds its parameters separated by ~ */
"CREATE TABLE IF NOT EXISTS settings(cat varchar(20) primary key,parm varchar(360))",
"Insert into settings values('SDS','0')",
"Insert into settings values('ITQ','1')",
/* Extra note lines on item rows */
"Alter table invdtl add column l1 varchar(360) default ''",
"Alter table invdtl add column l2 varchar(360) default ''",
"Alter table invdtl add column l3 varchar(360) default ''",
"Alter table billdtl add column l1 varchar(360) default ''",
"Alter table billdtl add column l2 varchar(360) default ''",
"Alter table billdtl add column l3 varchar(360) default ''",
"Alter table podtl add column l1 varchar(360) default ''",
"Alter table podtl add column l2 varchar(360) default ''",
"Alter table podtl add column l3 varchar(360) default ''",
"Alter table pcddtl add column l1 varchar(360) default ''",
"Alter table pcddtl add column l2 varchar(360) default ''",
"Alter table pcddtl add column l3 varchar(360) default ''",
"Alter table cddtl add column l1 varchar(360) default ''",
"Alter table cddtl add column l2 varchar(360) default ''",
"Alter table cddtl add column l3 varchar(360) default ''",
"Alter table quodtl add column l1 varchar(360) default ''",
"Alter table quodtl add column l2 varchar(360) default ''",
"Alter table quodtl add column l3 varchar(360) default ''",
"Alter table tfdtl add column l1 varchar(360) default ''",
"Alter table tfdtl add column l2 varchar(360) default ''",
"Alter table tfdtl add column l3 varchar(360) default ''",
"Alter table invnos add column pn varchar(360) default ''",
"Alter table invnos add column dn varchar(360) default ''",
"Alter table invnos add column ad varchar(360) default ''",
"Alter table config add column svc varchar(2) default 'G'",
"Insert into settings values('EMAIL','465~smtp.gmail.com~sender@mail.example~password')",
"Insert into settings values('IWM','0')",
"Insert into settings values('INVTM','1')",
"Alter table tfdtl add column unit varchar(120)",
"Insert into settings values('LOGIN','0')",
"Insert into settings values('WM','0')",
//Item Grid Settings
"Insert into settings values ('ITM',"+
    "'0,(e.g Part#)~0,(e.g Brand Name)~0,(e.g Expiry Date)')",
"Alter table itm add column l1 varchar(360)",
"Alter table itm add column l2 varchar(360)",
"Alter table itm add column l3 varchar(360)",
"Alter table invdtl add column oqtydtl text",
"Alter table invdtl add column prate double",
"Alter table tfdtl add column reason varchar(120)",
"Alter table tfdtl add column oqtydtl text",
"Alter table tfdtl add column pa double",
"Alter table tfdtl add column irate double",
"Alter table gml add column active int"
};
    /**
     * Every statement runs on every start, so the list must be safe to repeat. CREATE uses IF NOT
     * EXISTS, and the duplicate errors below are ignored, so a rerun changes nothing already
     * applied.
     */
    public UpdateDatabase() throws Exception {
        try(Connection conn = DBCon.getConnection();
            Statement stmt = conn.createStatement();) {
            for(int i=0;i<CreateTable.length;i++){
                try {
                    stmt.execute(CreateTable[i]);
                } catch (SQLException e) {
                    // already there from an earlier run that stopped partway, or in a restored database: go on
                    if (!e.getMessage().contains("UNIQUE constraint failed: settings.cat") && !e.getMessage().contains("duplicate column name")) {
                        // Any other error, such as a missing table for an ALTER, stops the
                        // remaining statements. Those already executed stay in the database, and
                        // the next run retries the whole list.
                        throw e;
                    }
                }
            }
        } catch (SQLException e) {
            // Failures from getConnection reach here too. The message is printed and the exception
            // rethrown so the caller still sees the failure.
            System.out.println(e.getMessage());
            throw e;
        }
        
    }
}
