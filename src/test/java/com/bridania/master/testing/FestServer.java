/*
 * Writes the given JSON to a temporary file and starts a Python script serving it on a free
 * loopback port. It then waits until that port accepts connections and stores the server's URL as
 * the app's base URL. Calling close kills the process.
 */
package com.bridania.master.testing;

import android.content.Context;

import com.bridania.master.util.AppContext;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The festival server stand-in, run as a process on a free loopback port with the given data. */
public final class FestServer implements AutoCloseable {

    private final Process process;
    public final String url;

    public FestServer(String dataJson) throws Exception {
        File data = File.createTempFile("fest", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), dataJson.getBytes(StandardCharsets.UTF_8));
        int port;
        // Port 0 makes the OS choose a free port, which is read here and released so the script
        // can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        process = new ProcessBuilder("python3", "stubs/server/fest_server.py", String.valueOf(port), data.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        url = "http://127.0.0.1:" + port;
        // Tries a connection every 50 ms; after 102 failed tries (about 5 s) the last connection
        // error is rethrown.
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (i > 100) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
        // GlobalPrefs.getBaseUrl returns this stored value in place of its default, so app code
        // under test talks to this server.
        AppContext.context.getSharedPreferences("global_prefs", Context.MODE_PRIVATE).edit()
                .putString("GP_BASE_URL", url).commit();
    }

    @Override
    public void close() {
        process.destroy();
    }
}
