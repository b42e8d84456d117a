/*
 * Reports a fixed version and about text as a property editor, and its custom editor opens a
 * browser at an about page. getCustomEditor asks the subclass's readLicense for a license type and
 * unit. It combines them with the build and node id into a query string, hex-encodes that string
 * into the URL, launches the system browser where the OS name allows, and returns a read-only
 * notice pane.
 */
package teltetix;

import XcoreXipworksX160X6160.jc;
import XcoreXipworksX160X6160.oh;

public abstract class AboutPropertyEditor extends jc {
	
    public static final String VERSION = "16.0.0.6160";

    
    public static String getVersion() {
        return VERSION;
    }

    /**
     * Returns an about string for this component.
     */
    public static String getAboutText() {
        return "IP*Works! 2016 [Build 6160]";
    }
    
    private static char[] HEX_DIGITS = new char[] {'0', '1', '2', '3',
                                                   '4', '5', '6', '7',
                                                   '8', '9', 'a', 'b',
                                                   'c', 'd', 'e', 'f'};
    
    // Encodes each byte as two hex digits, low nibble first.
    private static String toHex(String s) {
        
        // getBytes uses the platform default charset, so non-ASCII text may yield different bytes
        // on different platforms.
        byte array[] = s.getBytes();
        char dest[] = new char[2 * array.length];
        
        for (int i = 0; i < array.length; ++i) {
            // For example '=' (0x3d) yields "d3"; masking the shifted value drops the
            // sign-extended bits of negative bytes.
            dest[i*2] = HEX_DIGITS[array[i] & 0xf];
            dest[i*2+1] = HEX_DIGITS[(array[i] >> 4) & 0xf];
        }
        
        return new String(dest);
    }
    
    protected abstract void readLicense(int pLicType[],   
                                        String pLicUnit[]);

    AboutPropertyEditor() {
        super(true);
    }

    public String getAsText() {
        return getAboutText();
    }
    
    public boolean supportsCustomEditor() {
        return true;
    }
    
    public java.awt.Component getCustomEditor() {
        int licType[] = new int[1];
        String licUnit[] = new String[1];
        
        readLicense(licType, licUnit);        
        // Type 0 maps to 'A' and 2 to 'C'; readLicense must have filled slot 0.
        char licTypeChar = (char) ('A' + licType[0]);
        
        String queryString = "prod=IPJBV&code=" + licTypeChar +
                             "&build=6160&nodeid=" + oh.LIC_GETNODEID() +
                             "&sno=" + (licUnit[0] != null ? licUnit[0] : "");
        String url = "http://www.vendor.example/about/?s=" + toHex(queryString);
        String osName = System.getProperty("os.name").toLowerCase();
        Runtime rt = Runtime.getRuntime();

        try {
            // Only OS names containing "win" or "mac" launch a browser; elsewhere, and after an
            // IOException, the pane below is still returned.
            if (osName.indexOf("win") >= 0) {
                String cmd[] = { "cmd.exe", "/C", "start", url};
                rt.exec(cmd);
            } else if (osName.indexOf("mac") >= 0) {
                rt.exec("open " + url);
            }
        } catch (java.io.IOException e){}

        /* placeholder editor shown after launching the browser */
        javax.swing.JEditorPane ui = new javax.swing.JEditorPane();
        ui.setEditable(false);
        ui.setText("Contacting www.vendor.example for more information...");
        ui.setSize(325, 100);
        return ui;
    }
}
