package config;

import com.dropbox.core.DbxRequestConfig;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;

import java.io.File;

import servers.DriveFolderServer;
import servers.DropboxFolderServer;

/**
 * The request settings of the app's Dropbox and Drive clients. The system properties
 * bmiweighttracker.dropbox.folder and bmiweighttracker.drive.folder point them at the local
 * replacements of the servers (stubs/servers).
 */
public final class RequestConfigProvider {
    public static DbxRequestConfig get() {
        DbxRequestConfig.Builder builder = DbxRequestConfig.newBuilder("bmiweighttracker");
        String folder = System.getProperty("bmiweighttracker.dropbox.folder");
        if (folder != null) {
            builder.withHttpRequestor(new DropboxFolderServer(new File(folder), System.getProperty("bmiweighttracker.dropbox.account", "")));
        }
        return builder.build();
    }

    public static HttpTransport driveTransport() {
        String folder = System.getProperty("bmiweighttracker.drive.folder");
        return folder == null ? new NetHttpTransport() : new DriveFolderServer(new File(folder));
    }
}
