package com.baidu.mtasdk.sysinfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LogcatInfo {

    /**
     * The app's last log lines. Throws where logcat can't be run, so the caller drops the key.
     */
    public static String getLogcat() throws IOException {
        // -d dumps and exits instead of following; -t 200 keeps the last 200 lines. Errors are
        // merged into the same stream.
        Process process = new ProcessBuilder("logcat", "-d", "-t", "200").redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InputStream input = process.getInputStream()) {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        }
        // Decoded with the platform's default charset.
        return output.toString();
    }
}
