// Stand-in for the unserved library nl.bravobit:android-ffmpeg: runs the system ffmpeg binary on a background thread, reporting on the main looper.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public boolean isSupported() {
        try {
            // Support here means only that an ffmpeg on the system path starts and exits with 0.
            // The library instead checks the CPU architecture and its own bundled binary.
            Process process = new ProcessBuilder("ffmpeg", "-version")
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public void execute(final String[] args, final ExecuteBinaryResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    public void run() {
                        responseHandler.onStart();
                    }
                });
                final StringBuilder output = new StringBuilder();
                int exitCode;
                try {
                    List<String> command = new ArrayList<>();
                    command.add("ffmpeg");
                    command.addAll(Arrays.asList(args));
                    // This stub runs whatever ffmpeg is on the system path, while the library runs
                    // the binary it bundles for the device.
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        post(new Runnable() {
                            public void run() {
                                responseHandler.onProgress(progress);
                            }
                        });
                    }
                    exitCode = process.waitFor();
                } catch (Exception e) {
                    output.append(e.toString());
                    exitCode = -1;
                }
                final boolean success = exitCode == 0;
                final String text = output.toString();
                post(new Runnable() {
                    public void run() {
                        if (success) {
                            responseHandler.onSuccess(text);
                        } else {
                            responseHandler.onFailure(text);
                        }
                        responseHandler.onFinish();
                    }
                });
            }
        }).start();
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
