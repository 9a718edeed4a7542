/*
 * Holds two named int constants for fingerprint dialog elements.
 */
package app.bmi.misc;

public abstract class FingerprintDialogIds {


    public static final int fingerprint_dialog_error=0x7f0800b3;

    public static final int fingerprint_dialog_fp_icon=0x7f0800b4;


}
