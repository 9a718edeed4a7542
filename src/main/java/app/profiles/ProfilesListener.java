package app.profiles;

/**
 * Hears that the profiles were changed, so that their list can be read again.
 */
public interface ProfilesListener {
    void onProfilesChanged();
}
