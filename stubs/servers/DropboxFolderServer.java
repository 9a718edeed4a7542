// Replacement for the Dropbox servers (not reachable here): an HttpRequestor for the Dropbox
// client that keeps the app folder's files in a local directory and answers the calls the app
// makes: current account, list folder, upload and download.
package servers;

import com.dropbox.core.http.HttpRequestor;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Serves Dropbox calls from a flat local folder. Each POST or PUT is buffered in a Call, and
 * finish reads the endpoint after /2/. For uploads and downloads it takes the JSON argument from
 * the Dropbox-API-Arg header, and for other calls from the body.
 */
public final class DropboxFolderServer extends HttpRequestor {
    private final File folder;
    private final String email;

    public DropboxFolderServer(File folder, String email) {
        this.folder = folder;
        this.email = email;
        folder.mkdirs();
    }

    @Override
    public Response doGet(String url, Iterable<Header> headers) {
        return answer(404, "{}", null);
    }

    @Override
    public Uploader startPost(String url, Iterable<Header> headers) {
        return new Call(url, headers);
    }

    @Override
    public Uploader startPut(String url, Iterable<Header> headers) {
        return new Call(url, headers);
    }

    private final class Call extends Uploader {
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private final String endpoint;
        private String arg = "null";

        Call(String url, Iterable<Header> headers) {
            endpoint = url.substring(url.indexOf("/2/") + 3);
            for (Header header : headers) {
                if (header.getKey().equalsIgnoreCase("Dropbox-API-Arg")) arg = header.getValue();
            }
        }

        @Override
        public OutputStream getBody() {
            return body;
        }

        @Override
        public void close() {
        }

        @Override
        public void abort() {
        }

        @Override
        public Response finish() throws IOException {
            String json = endpoint.startsWith("files/upload") || endpoint.startsWith("files/download") ? arg : body.toString("UTF-8");
            JsonObject request = json.trim().startsWith("{") ? JsonParser.parseString(json).getAsJsonObject() : new JsonObject();
            switch (endpoint) {
                case "users/get_current_account":
                    return answer(200, account(), null);
                // Unlike Dropbox, the path and cursor are ignored. Both calls list the whole
                // folder, tag every entry as a file (subfolders included), and report no more
                // pages, so continue repeats the full list rather than the changes.
                case "files/list_folder":
                case "files/list_folder/continue":
                    StringBuilder entries = new StringBuilder();
                    File[] files = folder.listFiles();
                    for (File file : files == null ? new File[0] : files) {
                        if (entries.length() > 0) entries.append(',');
                        entries.append(metadata(file, true));
                    }
                    return answer(200, "{\"entries\":[" + entries + "],\"cursor\":\"local\",\"has_more\":false}", null);
                // Only the last path segment is kept, and an existing file is always overwritten,
                // whereas Dropbox's default add mode reports a conflict.
                case "files/upload": {
                    File file = new File(folder, name(request));
                    Files.write(file.toPath(), body.toByteArray());
                    return answer(200, metadata(file, false), null);
                }
                case "files/download": {
                    File file = new File(folder, name(request));
                    if (!file.isFile()) {
                        return answer(409, "{\"error_summary\":\"path/not_found/\",\"error\":{\".tag\":\"path\",\"path\":{\".tag\":\"not_found\"}}}", null);
                    }
                    return new Response(200, new ByteArrayInputStream(Files.readAllBytes(file.toPath())),
                            headers("application/octet-stream", metadata(file, false)));
                }
                default:
                    return answer(404, "{}", null);
            }
        }
    }

    /** The file name of a path in the app folder: "/backup.db" is backup.db. */
    private static String name(JsonObject request) {
        String path = request.get("path").getAsString();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private String account() {
        String id = String.format(Locale.US, "dbid:%-35s", "local").replace(' ', 'x');
        return "{\"account_id\":\"" + id + "\",\"name\":{\"given_name\":\"\",\"surname\":\"\",\"familiar_name\":\"\","
                + "\"display_name\":\"" + email + "\",\"abbreviated_name\":\"\"},\"email\":\"" + email + "\","
                + "\"email_verified\":true,\"disabled\":false,\"locale\":\"en\",\"referral_link\":\"https://localhost/\","
                + "\"is_paired\":false,\"account_type\":{\".tag\":\"basic\"},"
                + "\"root_info\":{\".tag\":\"user\",\"root_namespace_id\":\"1\",\"home_namespace_id\":\"1\"}}";
    }

    private static String metadata(File file, boolean tagged) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String modified = iso.format(new Date(file.lastModified()));
        return "{" + (tagged ? "\".tag\":\"file\"," : "") + "\"name\":\"" + file.getName() + "\",\"id\":\"id:" + file.getName()
                + "\",\"client_modified\":\"" + modified + "\",\"server_modified\":\"" + modified + "\",\"rev\":\""
                + String.format("%012x", file.lastModified()) + "\",\"size\":" + file.length() + ",\"path_lower\":\"/"
                + file.getName().toLowerCase(Locale.US) + "\",\"path_display\":\"/" + file.getName() + "\"}";
    }

    private static Response answer(int status, String json, String result) {
        return new Response(status, new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), headers("application/json", result));
    }

    private static Map<String, List<String>> headers(String type, String result) {
        Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        headers.put("Content-Type", Collections.singletonList(type));
        if (result != null) headers.put("Dropbox-API-Result", Collections.singletonList(result));
        return headers;
    }
}
