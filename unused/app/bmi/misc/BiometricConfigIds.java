/*
 * Groups six named int constants for biometric and fingerprint configuration lists; the abstract
 * class has no other members, so it only serves static reads.
 */
package app.bmi.misc;

public abstract class BiometricConfigIds {

    public static final int assume_strong_biometrics_models=0x7f030000;

    public static final int crypto_fingerprint_fallback_prefixes=0x7f030004;

    public static final int crypto_fingerprint_fallback_vendors=0x7f030005;

    public static final int delay_showing_prompt_models=0x7f030009;

    public static final int hide_fingerprint_instantly_prefixes=0x7f03000e;

    public static final int keyguard_biometric_and_credential_exclude_vendors=0x7f03000f;


}
