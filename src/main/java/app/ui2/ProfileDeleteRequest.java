package app.ui2;

/**
 * One profile to delete: wasActive is 1 when it is the profile in use.
 */
public final class ProfileDeleteRequest {
    public final ProfilesController controller;
    public final long profileId;
    public final int wasActive;

    public ProfileDeleteRequest(ProfilesController controller, long profileId, int wasActive) {
        this.controller = controller;
        this.profileId = profileId;
        this.wasActive = wasActive;
    }
}
