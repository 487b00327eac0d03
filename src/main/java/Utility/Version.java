package Utility;

// Stand-in for the vendor's licence check: no licence can be had here, so this copy always runs as the demo.
public class Version {

    public boolean isDemo() {
        return true;
    }
}
