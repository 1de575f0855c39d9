/*
 * Holds one process-wide Otto Bus, reached through getInstance, and three immutable event types
 * for export updates: an int progress, a finished file's path and format, or an error message. The
 * private constructor keeps the class from being instantiated.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.events;

import com.squareup.otto.Bus;

public class ExportBus {

    private final static Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }

    private ExportBus() {
    }

    public static class ProgressEvent {
        public final int progress;

        public ProgressEvent(int progress) {
            this.progress = progress;
        }
    }

    public static class FinishedEvent {
        public final String path;
        public final String format;

        public FinishedEvent(String path, String format) {
            this.path = path;
            this.format = format;
        }
    }

    public static class ErrorEvent {
        public final String error;

        public ErrorEvent(String error) {
            this.error = error;
        }
    }
}
