/*
 * Loops a chosen audio track in a MediaPlayer that feeds a bar visualizer, lets the user move its
 * start point with a range bar, and then uses FFmpeg to put that audio under a video. The video
 * and audio paths arrive as intent extras. The range bar sets fromSec, which the seek calls,
 * onResume and the FFmpeg -ss option all share. Picking new music swaps in a new player through
 * onActivityResult. onShare builds the FFmpeg command, and its callback hides the progress dialog,
 * registers the output with the media scanner and opens the player screen.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.chibde.visualizer.BarVisualizer;
import com.jaygoo.widget.RangeSeekBar;

import java.io.File;
import java.util.concurrent.TimeUnit;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils.AppUtil;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils.VideoEncode;

/**
 * Previews a chosen audio track on loop with a bar visualizer and lets the user pick a start
 * point. FFmpeg then combines that audio with the video at filePath, and the result opens in the
 * video player.
 */
public class AARUSOFTWORDS_AddAudioActivity extends AppCompatActivity {
    private static final int REQUEST_PICK_AUDIO = 100;
    BarVisualizer barVisualizer;
    AppCompatImageButton btnAddMusic;
    ImageButton btnShare;
    /**
     * Length of the loaded track in milliseconds, set only in the prepared listeners; while it is
     * 0 the range listener gives fromSec 0 and onResume puts the bar at 0.
     */
    int duration;
    FFmpeg ffmpeg;
    /**
     * Chosen start of the audio in seconds, shared by the range listener, onResume and the -ss
     * option in onShare.
     */
    float fromSec = 0.0f;
    /**
     * Path of the input video from the intent; onShare uses it as the first FFmpeg input and
     * onSuccess takes its file name.
     */
    String filePath;
    Context mContext;
    String audioPath;
    /**
     * Output file of the latest onShare run; the success callback scans and opens this path.
     */
    public String mCurrentVideoUrl;
    ProgressDialog progressDialog;
    RangeSeekBar rangeSeekBar;
    TextView endTime;
    TextView startTime;
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on during preview and encoding.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.aarusoftwords_activity_add_audio);
        this.mContext = this;
        this.ffmpeg = FFmpeg.getInstance(this.mContext);
        FFmpeg.getInstance(this.mContext).isSupported();
        // Creates the app's folder at the root of external storage if it is missing; mkdirs also
        // makes any missing parents.
        File path = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!path.exists()) {
            path.mkdirs();
        }
        this.barVisualizer = findViewById(R.id.visualizer);


        this.btnAddMusic = findViewById(R.id.btnAddMusic);
        this.rangeSeekBar = findViewById(R.id.rangeSeekBar);
        this.startTime = findViewById(R.id.startTime);
        this.btnShare = findViewById(R.id.btnShare);
        this.endTime = findViewById(R.id.endTime);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Audio Sync..");
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        // Both extras are keyed by string resources.
        this.audioPath = getIntent().getStringExtra(getString(R.string.audioPath));
        this.filePath = getIntent().getStringExtra(getString(R.string.filePath));
        this.mediaPlayer = new MediaPlayer();
        try {
            // The player is prepared synchronously, so a missing or unreadable path lands in the
            // catch and only prints a stack trace, while the listeners below are still set.
            this.mediaPlayer.setDataSource(this.audioPath);
            this.mediaPlayer.prepare();
            this.mediaPlayer.start();
            this.mediaPlayer.setLooping(true);
            this.barVisualizer.setColor(ContextCompat.getColor(this, R.color.style_color_accent));
            this.barVisualizer.setDensity(70.0f);
            // The visualizer follows the player's audio session, so each new player needs a fresh
            // setPlayer call, as onActivityResult makes.
            this.barVisualizer.setPlayer(this.mediaPlayer.getAudioSessionId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // duration and the end label are filled only when this callback runs.
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer player) {
                duration = player.getDuration();
                endTime.setText(getTime(duration));
                startTime.setText("0:0");
            }
        });
        this.rangeSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            public void onRangeChanged(RangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {
                // leftValue is treated as a percentage, so this is a fraction from 0 to 1.
                float fraction = leftValue / 100.0f;
                // The whole duration is scaled, in seconds. For example, 125000 ms and leftValue
                // 50 give fromSec 62.5.
                fromSec = (duration * fraction) / 1000.0f;
                // The label scales the same: 125000 * 0.5 = 62500 ms, shown as "00:01:02".
                startTime.setText(getTime((int) (duration * fraction)));
                // seekTo takes milliseconds: 125000 ms at 50 gives 62500, the same point as
                // fromSec.
                mediaPlayer.seekTo((int) ((duration * leftValue) / 100.0f));
            }

            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
            }

            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
        this.btnShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onShare();
            }
        });
        this.btnAddMusic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onAddMusic();
            }
        });
    }

    @Override
    public void onResume() {
        if (this.mediaPlayer != null) {
            // fromSec is in seconds: playback seeks in milliseconds, and the left thumb is moved
            // to the same point as a percentage, so the view and playback agree after returning.
            this.mediaPlayer.seekTo((int) (this.fromSec * 1000.0f));
            this.rangeSeekBar.setValue(this.duration > 0 ? (this.fromSec * 100000.0f) / this.duration : 0.0f);
            // Playback restarts here after onPause paused it.
            this.mediaPlayer.start();
        }
        super.onResume();
    }


    /**
     * Splits milliseconds into hours, the minutes left after whole hours and the seconds left
     * after whole minutes, each zero-padded: 3723000 ms is 1 h, 62 - 60 = 2 min and 3723 - 3720 =
     * 3 s, giving "01:02:03".
     */
    public String getTime(int millis) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }


    public void onAddMusic() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("audio/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The returned audio URI can be read.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The request code must match the check in onActivityResult.
            startActivityForResult(intent, REQUEST_PICK_AUDIO);
        } catch (Exception e) {
        }
    }

    public void onShare() {
        // Output goes to a Video folder inside the app's external-storage folder.
        File output = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + File.separator + "Video");
        if (!output.isDirectory()) {
            output.mkdirs();
        }
        String videoName = "Video" + AppUtil.createVideoNameByTime();
        createFolder(output.getAbsolutePath());
        // des joins the output folder, the time-based name and the MP4 type through AppUtil.
        String des = AppUtil.getFullOutputVideoPath(output.getPath(), videoName, VideoEncode.MP4);
        // The dialog cannot be cancelled, so it stays up until an FFmpeg callback dismisses it.
        this.progressDialog.show();
        // -y overwrites des if it exists. Because -ss comes before the second -i, it seeks only
        // the audio input, so fromSec 62.5 starts the track 62.5 s in. -c:v copy keeps the video
        // stream without re-encoding, -c:a aac encodes the audio, and -shortest stops at the
        // shorter input.
        String[] command = new String[]{"-y", "-i", this.filePath, "-ss", String.valueOf(this.fromSec), "-i", this.audioPath, "-c:v", "copy", "-c:a", "aac", "-shortest", des};
        if (command.length != 0) {
            execFFmpegBinary(command);
        } else {
            Toast.makeText(this.mContext, "Command Empty", Toast.LENGTH_LONG).show();
        }
        // The success callback reads this field, not des.
        this.mCurrentVideoUrl = des;
    }

    void execFFmpegBinary(String[] command) {
        try {
            this.ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                // Logs FFmpeg's output, hides the dialog unless the activity is finishing, and
                // asks the user to retry.
                public void onFailure(String s) {
                    Log.e(" FFMPEG onFailure :", "error" + s);
                    if (progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(AARUSOFTWORDS_AddAudioActivity.this, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                }

                public void onSuccess(String s) {
                    // Deletes the file in the app's Video folder that has the input video's name,
                    // the text after its last slash: for /x/y/clip.mp4 that is .../Video/clip.mp4.
                    // If there is no such file, delete just returns false.
                    new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/Video/" + filePath.substring(filePath.lastIndexOf("/") + 1)).delete();
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(AARUSOFTWORDS_AddAudioActivity.this, "Video Saved Successfully", Toast.LENGTH_SHORT).show();
                    // Asks the media scanner to index the new file so gallery apps can list it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mCurrentVideoUrl))));
                    Intent intent = new Intent(AARUSOFTWORDS_AddAudioActivity.this, AARUSOFTWORDS_VideoViewActivity1.class);
                    // The output path travels under the "videourl" extra.
                    intent.putExtra("videourl", mCurrentVideoUrl);
                    startActivity(intent);
                }

                public void onProgress(String s) {
                }

                public void onStart() {
                    Log.e(" FFMPEG onStart :", "data");
                }

                public void onFinish() {
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is the one used by onAddMusic.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_AUDIO) {
            // AppUtil turns the picker's content URI into a file path, which setDataSource below
            // takes as a string.
            this.audioPath = AppUtil.getRealPath(this, data.getData());
            if (this.mediaPlayer != null) {
                // The old player is released to free its native resources; a released player can't
                // be reused, hence the new instance.
                this.mediaPlayer.release();
            }
            this.mediaPlayer = new MediaPlayer();
            try {
                this.mediaPlayer.setDataSource(this.audioPath);
                this.mediaPlayer.prepare();
                this.mediaPlayer.start();
                this.mediaPlayer.setLooping(true);
                this.barVisualizer.setColor(ContextCompat.getColor(this, R.color.style_color_accent));
                this.barVisualizer.setDensity(70.0f);
                // The visualizer moves to the new player's audio session.
                this.barVisualizer.setPlayer(this.mediaPlayer.getAudioSessionId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer player) {
                    duration = player.getDuration();
                    endTime.setText(getTime(duration));
                    startTime.setText("0:0");
                }
            });
        }
    }


    /**
     * Makes the folder and any missing parents; an existing folder is left as it is.
     */
    private void createFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }


    public void onDestroy() {
        if (this.progressDialog != null && this.progressDialog.isShowing() && !isFinishing()) {
            this.progressDialog.dismiss();
        }
        if (this.mediaPlayer != null) {
            // Frees the player's native resources; the player must not be used after this.
            this.mediaPlayer.release();
        }
        super.onDestroy();
    }

    public void onPause() {
        if (this.mediaPlayer != null) {
            // Pausing keeps the position, but onResume seeks back to fromSec anyway.
            this.mediaPlayer.pause();
        }
        super.onPause();
    }

}
