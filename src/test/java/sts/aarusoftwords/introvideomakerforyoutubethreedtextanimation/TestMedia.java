package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test media made and read with the real ffmpeg and ffprobe.
 */
final class TestMedia {

    /**
     * Writes out with ffmpeg from the given input arguments, e.g.
     * make(file, "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10", "-t", "2").
     */
    static File make(File out, String... inputArgs) throws Exception {
        out.getParentFile().mkdirs();
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(Arrays.asList(inputArgs));
        command.add(out.getAbsolutePath());
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new AssertionError("ffmpeg failed: " + command);
        }
        return out;
    }

    /**
     * ffprobe's value(s) of the given -show_entries, e.g. probe(file, "stream=codec_type").
     */
    static String probe(File file, String entries) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries,
                "-of", "csv=p=0", file.getAbsolutePath()).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes()).trim();
        process.waitFor();
        return output;
    }

    private TestMedia() {
    }
}
