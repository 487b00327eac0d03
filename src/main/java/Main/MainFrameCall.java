package Main;

// The main window as GSTInvoice and Login open it when setting SDS is 0.
public class MainFrameCall extends Main_2 {

    public MainFrameCall() {
        super();
    }
}
