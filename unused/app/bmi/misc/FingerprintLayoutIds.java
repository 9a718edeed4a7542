/*
 * Holds one named int constant for the fingerprint dialog layout.
 */
package app.bmi.misc;

public abstract class FingerprintLayoutIds {

    public static final int fingerprint_dialog_layout=0x7f0d0045;


}
