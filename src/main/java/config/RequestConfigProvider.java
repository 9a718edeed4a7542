package config;

import com.dropbox.core.DbxRequestConfig;

/**
 * The request settings of the app's Dropbox client.
 */
public final class RequestConfigProvider {
    public static DbxRequestConfig get() {
        return DbxRequestConfig.newBuilder("bmiweighttracker").build();
    }
}
