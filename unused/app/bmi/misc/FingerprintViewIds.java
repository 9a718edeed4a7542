/*
 * Holds four named int constants for fingerprint dialog views, read only statically.
 */
package app.bmi.misc;

public abstract class FingerprintViewIds {

    public static final int fingerprint_description=0x7f0a0152;

    public static final int fingerprint_error=0x7f0a0153;

    public static final int fingerprint_icon=0x7f0a0154;

    public static final int fingerprint_subtitle=0x7f0a0155;


}
