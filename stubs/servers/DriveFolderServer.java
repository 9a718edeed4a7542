// Replacement for the Google Drive servers (not reachable here): an HttpTransport for the Drive
// client that keeps the files in a local directory and answers the calls the app makes: create a
// file (resumable upload) and get a file's metadata or content.
package servers;

import com.google.api.client.http.LowLevelHttpRequest;
import com.google.api.client.http.LowLevelHttpResponse;
import com.google.api.client.testing.http.MockHttpTransport;
import com.google.api.client.testing.http.MockLowLevelHttpRequest;
import com.google.api.client.testing.http.MockLowLevelHttpResponse;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Keeps Drive files in a local folder. A resumable POST maps a random session id to the name in
 * its metadata. The following PUT writes the whole body to folder/<session>/<name> and makes that
 * session id the file id. A GET by id returns the file's content or its id and name. Unlike Drive,
 * a single PUT takes the entire file, the fields parameter is ignored, and any other call gets
 * 404.
 */
public final class DriveFolderServer extends MockHttpTransport {
    private final File folder;
    /** Upload sessions: session id to the file name its metadata gave. */
    private final Map<String, String> sessions = new HashMap<>();

    public DriveFolderServer(File folder) {
        this.folder = folder;
        folder.mkdirs();
    }

    @Override
    public LowLevelHttpRequest buildRequest(String method, String url) {
        return new MockLowLevelHttpRequest(url) {
            @Override
            public LowLevelHttpResponse execute() throws IOException {
                return answer(method, url, this);
            }
        };
    }

    private LowLevelHttpResponse answer(String method, String url, MockLowLevelHttpRequest request) throws IOException {
        MockLowLevelHttpResponse response = new MockLowLevelHttpResponse();
        String path = url.split("\\?")[0];
        if (method.equals("POST") && url.contains("uploadType=resumable")) {
            JsonObject metadata = JsonParser.parseString(new String(body(request), StandardCharsets.UTF_8)).getAsJsonObject();
            String session = UUID.randomUUID().toString();
            sessions.put(session, metadata.get("name").getAsString());
            return response.addHeader("Location", path + "?uploadType=resumable&upload_id=" + session);
        }
        if (method.equals("PUT") && url.contains("upload_id=")) {
            String session = url.substring(url.indexOf("upload_id=") + 10);
            String name = sessions.remove(session);
            File dir = new File(folder, session);
            dir.mkdirs();
            Files.write(new File(dir, name).toPath(), body(request));
            return json(response, session, name);
        }
        String id = path.substring(path.lastIndexOf('/') + 1);
        File[] files = new File(folder, id).listFiles();
        if (method.equals("GET") && files != null && files.length == 1) {
            if (url.contains("alt=media")) {
                return response.setContentType("application/octet-stream").setContent(Files.readAllBytes(files[0].toPath()));
            }
            return json(response, id, files[0].getName());
        }
        return response.setStatusCode(404).setContentType("application/json").setContent("{\"error\":{\"code\":404,\"message\":\"File not found\"}}");
    }

    /** The request's content, unzipped when the client zipped it. */
    private static byte[] body(MockLowLevelHttpRequest request) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        request.getStreamingContent().writeTo(out);
        if (!"gzip".equals(request.getContentEncoding())) return out.toByteArray();
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(out.toByteArray()))) {
            return in.readAllBytes();
        }
    }

    private static LowLevelHttpResponse json(MockLowLevelHttpResponse response, String id, String name) {
        return response.setContentType("application/json").setContent("{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}");
    }
}
