// Stand-in for the unserved library nl.bravobit:android-ffmpeg: callbacks for one ffmpeg run, overridden by the app.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
