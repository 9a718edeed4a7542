/*
 * Performs Drive work as a Callable, using the Drive client and context held by a DriveManager.
 * Upload mode builds a timestamped file in the user's My Drive root from a local file. It returns
 * the new file id, or a status string when the upload fails. Download mode reads a Drive file's
 * name with one request and its content with a second request, and returns both as a Pair. Its
 * IOExceptions leave call() instead of being turned into a string.
 */
package com.lantevio.bmiweighttracker.tools;

import android.util.Pair;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.lantevio.bmiweighttracker.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Runs one of two Drive jobs chosen by mode: 0 uploads a file to Drive, and any other value
 * downloads a Drive file. target and argument are cast according to mode, so passing the wrong
 * pair fails with ClassCastException inside call().
 */
public final class BackgroundTask implements Callable
{
    public final int mode;

    public final Object target;

    public final Object argument;

    public BackgroundTask(int mode, Object inputData, Object inputInfo)
    {
        this.mode = mode;
        this.target = inputData;
        this.argument = inputInfo;
    }

    @Override
    public Object call() throws IOException
    {
        switch (this.mode)
        {
            case 0: // uploads the local database file to Drive and returns its file id
            {
                DriveManager driveManager = (DriveManager) this.target;
                File file = (File) this.argument;
                String result;
                try
                {
                    // Uses the default time zone and locale. The pattern gives a four-digit year,
                    // month and day, an underscore, then the 24-hour hour and minute, so two
                    // uploads in the same minute get the same name.
                    Calendar now = Calendar.getInstance();
                    String fileTimestamp = new SimpleDateFormat("yyyyMMdd_HHmm").format(now.getTime());

                    com.google.api.services.drive.model.File googleFile = new com.google.api.services.drive.model.File();
                    // The name is the localized backup_file_name string, an underscore, the
                    // timestamp and the .db extension.
                    googleFile.setName(driveManager.context.getString(R.string.backup_file_name) + "_" + fileTimestamp + ".db");
                    googleFile.setParents(Collections.singletonList("root")); // root = My Drive
                    // The content is read from the given local file and sent with the SQLite MIME
                    // type.
                    FileContent mediaContent = new FileContent("application/x-sqlite3", file);

                    Drive.Files.Create request = driveManager.driveService.files().create(googleFile, mediaContent);
                    com.google.api.services.drive.model.File uploadedFile = request.execute();
                    // A null result is turned into an IOException, so it takes the same network_ko
                    // path as a transport failure.
                    if (uploadedFile == null)
                    {
                        throw new IOException("Null result when requesting file creation.");
                    }
                    result = uploadedFile.getId();
                }
                catch (IOException e)
                {
                    result = "network_ko";
                }
                catch (Exception e)
                {
                    // The casts above sit outside the try, so only failures after them land here.
                    // The returned String is therefore a Drive file id, network_ko or failed.
                    result = "failed";
                }
                return result;
            }

            default: // downloads a Drive file and returns its name with its text content
            {
                DriveManager driveManager2 = (DriveManager) this.target;
                String driveFileId = (String) this.argument;
                Drive driveService = driveManager2.driveService;
                // The first request fetches only metadata, to get the name. The content comes from
                // a second request on the same id, and failures of either request propagate out of
                // call().
                com.google.api.services.drive.model.File metaFile = driveService.files().get(driveFileId).execute();
                String fileName = metaFile.getName();
                Pair<String, String> drivePayload;
                // đọc dữ liệu ra bằng stream
                try (InputStream in = driveService.files().get(driveFileId).executeMediaAsInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in)))
                {
                    String line;
                    StringBuilder content = new StringBuilder();
                    // readLine strips line terminators and they are not added back, so multi-line
                    // content comes back joined into one string. Bytes are decoded with the
                    // platform default charset.
                    while ((line = reader.readLine()) != null)
                    {
                        content.append(line);
                    }
                    String fileContent = content.toString();
                    drivePayload = new Pair<>(fileName, fileContent);
                }
                // This branch returns a Pair of name and content, while mode 0 returns a String,
                // so callers must cast the result according to mode.
                return drivePayload;
            }
        }
    }
}
