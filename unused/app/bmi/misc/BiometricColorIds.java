/*
 * Holds a single named int constant for the biometric error colour.
 */
package app.bmi.misc;

public abstract class BiometricColorIds {

    public static final int biometric_error_color=0x7f0600df;


}
