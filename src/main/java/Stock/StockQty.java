// Skeleton: completed by issue 4 (Purchase).
package Stock;

public class StockQty {

    public double getStockQty(String cc, String ic) {
        return 0;
    }

    public double unitConvDelta(String ci, String ic, String unit) {
        return 0;
    }
}
