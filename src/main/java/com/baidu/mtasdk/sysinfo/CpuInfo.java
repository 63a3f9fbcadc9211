package com.baidu.mtasdk.sysinfo;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class CpuInfo {

    /**
     * The first ABI and the core count, then the processor's name line from /proc/cpuinfo where
     * the device has one, e.g. "arm64-v8a, 8 cores, Hardware : Qualcomm".
     */
    public static String getCpuInfo() {
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI.
        String info = Build.SUPPORTED_ABIS[0] + ", " + Runtime.getRuntime().availableProcessors() + " cores";
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Hardware is the usual line on ARM and model name on x86; the first match wins.
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    // Runs of whitespace collapse, so "Hardware\t: Qualcomm" becomes "Hardware :
                    // Qualcomm".
                    return info + ", " + line.replaceAll("\\s+", " ").trim();
                }
            }
        } catch (IOException e) {
            // the name line is left out
        }
        return info;
    }
}
