/*
 * Plays one saved video whose file path arrives in the "videourl" extra, picks the screen
 * orientation from that path, and offers play and pause, seeking, sharing and deletion. onCreate
 * reads the extras and requests the orientation before setting the layout. It then binds views in
 * FindByID, loads the path into the VideoView with a thumbnail background, and registers the
 * player callbacks in initVideoView. While the video plays, a main-thread handler reposts
 * seekrunnable every 100 ms to move the seek bar and the elapsed-time label. That runnable stops
 * once playback is not running, and the toggle, completion and error handlers also remove it. Seek
 * bar values are playback positions in milliseconds, shown as text through formatTimeUnit.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own seek bar listener, so drags on the bar reach onProgressChanged below and
 * seek the video.
 */
public class AARUSOFTWORDS_VideoViewActivity1 extends Activity implements SeekBar.OnSeekBarChangeListener {

    Context mContext;

    ImageView ivBtnBack,imgDeleteVideo,ivBtnNext;

    RelativeLayout rlScreenView,VideoViewRelative;

    ImageView ivBtnPreview, ivBtnPreview2;

    /**
     * Created during activity construction on the main thread, so runnables posted here run on
     * that thread and may update views directly.
     */
    Handler handler = new Handler();

    VideoView videoview;

    SeekBar seekVideo;

    /**
     * Absolute path of the video file; onCreate and every action below dereference it.
     */
    String videoPath;

    ProgressDialog pd = null;
    /**
     * Length in milliseconds from the prepared player, also used as the seek bar maximum so that
     * progress equals playback position.
     */
    int duration = 0;

    TextView tvSeekLeft, tvSeekRight;

    ImageButton ivBtnShareOnInstagram;

    String fromActivity="";

    int pos;
    private final static  int RESULT_FROM_SHARE = 99;
    /**
     * Kept so the completion listener can put the thumbnail back after starting playback cleared
     * the background.
     */
    BitmapDrawable bitmapDrawable ;

    protected void onPause() {
        super.onPause();

    }

    protected void onResume() {
        super.onResume();
    }

    boolean isVideoGood=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("","==Video View ==");
        // Keeps the display awake while the video is on screen; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The caller must supply "videourl", because a null path fails at the first indexOf below;
        // "pos" falls back to 0 when absent.
        videoPath = getIntent().getStringExtra("videourl");

        fromActivity = getIntent().getStringExtra("fromactivity");
        pos = getIntent().getIntExtra("pos",0);

        // The orientation is requested before the layout is set: a /Square/ or /Portrait/ folder
        // in the path gives portrait, and /Landscape/ gives landscape.
        if (videoPath.indexOf("/Square/") != -1) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.e(""," ==1= ");
        }else if (videoPath.indexOf("/Portrait/") != -1) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.e(""," ==1= ");

        } else if (videoPath.indexOf("/Landscape/") != -1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.e(""," ==2= ");

        } else {
            Log.e(""," ==3= ");

            // an 'l' just before the 4-character extension marks a landscape video
            int len =videoPath.length();
            // For example "clip_l.mp4" has length 10 and charAt(5) is 'l', so it is shown in
            // landscape, while any other character there means portrait; the path needs at least
            // five characters.
            if(videoPath.charAt(len-5) == 'l' ){

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }else{

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }
        }
        setContentView(R.layout.aarusoftwords_activity_view1);

        mContext = AARUSOFTWORDS_VideoViewActivity1.this;
        FindByID();
        videoview.setVideoPath(videoPath);

        // The mini-kind frame fills the view as a background while the player prepares, so the
        // area is not blank before playback starts.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        bitmapDrawable = new BitmapDrawable(thumbnail);
        videoview.setBackgroundDrawable(bitmapDrawable);

        initVideoView();
    }

    /**
     * Binds views and listeners; VideoViewRelative and both preview buttons share onclickPreview,
     * so tapping the video area or either button toggles playback.
     */
    private void FindByID(){

        ivBtnBack = findViewById(R.id.ivBtnBack);
        ivBtnBack.setOnClickListener(onclickBack);

        ivBtnNext = findViewById(R.id.ivBtnNext);
        ivBtnNext.setOnClickListener(onclickShare);

        imgDeleteVideo = findViewById(R.id.imgDeleteVideo);
        imgDeleteVideo.setOnClickListener(onclickDelete);

        VideoViewRelative = findViewById(R.id.VideoViewRelative);
        VideoViewRelative.setOnClickListener(onclickPreview);

        videoview = findViewById(R.id.vvScreen);

        ivBtnPreview = findViewById(R.id.ivBtnPreview);
        ivBtnPreview.setOnClickListener(onclickPreview);

        ivBtnPreview2 = findViewById(R.id.ivBtnPreview2);
        ivBtnPreview2.setOnClickListener(onclickPreview);

        seekVideo = findViewById(R.id.seekVideo);
        seekVideo.setOnSeekBarChangeListener(this);

        tvSeekLeft = findViewById(R.id.tvSeekLeft);
        tvSeekRight = findViewById(R.id.tvSeekRight);

    }

    /**
     * Must run after FindByID, because all three callbacks use the bound buttons, seek bar and
     * labels.
     */
    private void initVideoView() {

        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                // Seeks 200 ms in and resets the controls, then makes the seek bar maximum the
                // duration so each progress step is one millisecond.
                videoview.seekTo(200);
                ivBtnPreview.setImageResource(R.drawable.play);
                ivBtnPreview2.setImageResource(R.drawable.playvideo);
                seekVideo.setProgress(0);
                tvSeekLeft.setText("00:00");

                duration = mp.getDuration();
                seekVideo.setMax(duration);
                try {
                    tvSeekRight.setText(formatTimeUnit(duration));
                } catch (Exception e) {
                }

                isVideoGood=true;
                // Toggles playback in the same way as onclickPreview: a view that is not playing
                // starts, drops the thumbnail background and begins the 100 ms position updates.
                if (videoview != null) {
                    if (videoview.isPlaying()) {
                        videoview.pause();
                        ivBtnPreview.setImageResource(R.drawable.play);
                        ivBtnPreview2.setImageResource(R.drawable.playvideo);
                        handler.removeCallbacks(seekrunnable);

                    } else {
                        videoview.start();
                        videoview.setBackground(null);
                        ivBtnPreview.setImageResource(R.drawable.pause);
                        ivBtnPreview2.setImageResource(R.drawable.pausevideo);
                        handler.postDelayed(seekrunnable, 100);
                    }
                }

            }
        });
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called.
                isVideoGood=false;
                Toast.makeText(mContext, "Video Player Supporting issue.", Toast.LENGTH_SHORT).show();
                try {
                    handler.removeCallbacks(seekrunnable);
                }catch (Exception e){

                }
                return true;
            }
        });

        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restores the thumbnail and rewinds the controls to the start; removing
                // seekrunnable ends the position polling for this playback.
                videoview.setBackground(bitmapDrawable);
                ivBtnPreview.setImageResource(R.drawable.play);
                ivBtnPreview2.setImageResource(R.drawable.playvideo);
                seekVideo.setProgress(0);
                tvSeekLeft.setText("00:00");
                handler.removeCallbacks(seekrunnable);
            }
        });

    }

    /**
     * Bound to ivBtnNext: pauses playback and then hands the file to the system chooser along with
     * a share message.
     */
    View.OnClickListener onclickShare = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.e("","==== share ====");

            if (videoview != null) {
                if (videoview.isPlaying()) {
                    videoview.pause();
                    ivBtnPreview.setImageResource(R.drawable.play);
                    ivBtnPreview2.setImageResource(R.drawable.playvideo);
                }
            }

            File file = new File(videoPath);
                    // From API 23 the file is sent as a FileProvider content URI, whose authority
                    // must match a provider in the manifest whose paths cover videoPath, or
                    // getUriForFile throws; below that a plain file URI is sent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);

                        // The text joins share_msg, app_name and a Play Store link built from
                        // getPackageName(), so the link follows the installed package id.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg)+" "+getString(R.string.app_name)+" https://play.google.com/store/apps/details?id="+getPackageName());

                        Uri uriForFile = FileProvider.getUriForFile(AARUSOFTWORDS_VideoViewActivity1.this, "sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.provider", file);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                        startActivity(Intent.createChooser(shareIntent, "Share video using"));
                    } else {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg)+" "+getString(R.string.app_name)+" https://play.google.com/store/apps/details?id="+getPackageName());
                        Uri uri = Uri.fromFile(file);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(shareIntent, "Share video using"));
                    }
        }
    };

    /**
     * Pauses playback and asks for confirmation in a custom dialog; the file is removed only when
     * the OK image is tapped.
     */
    View.OnClickListener onclickDelete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (videoview != null) {
                if (videoview.isPlaying()) {
                    videoview.pause();
                    ivBtnPreview.setImageResource(R.drawable.play);
                    ivBtnPreview2.setImageResource(R.drawable.playvideo);
                }
            }

            final Dialog dialog = new Dialog(mContext);
            dialog.setContentView(R.layout.aarusoftwords_glen_valey_delete_video_dialog);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LinearLayout dialogLayout = dialog.findViewById(R.id.layout);

            // Scales the dialog to the screen from 1080x1920 design sizes: a 1080x1920 screen
            // gives 949x614 pixels, and a 720-pixel width gives 720*949/1080 = 632 after integer
            // division; dividing first would give 949/1080 = 0.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels *949/1080,getResources().getDisplayMetrics().heightPixels *614/1920);

            //gravity for popoup at center...
            params.gravity = Gravity.CENTER ;

            dialogLayout.setLayoutParams(params);
            // Cancel, a tap outside the dialog, or Back close it without deleting anything.
            ImageView cancelDialogButton = dialog.findViewById(R.id.tvCancel);
            ImageView okDialogButton = dialog.findViewById(R.id.tvok);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            cancelDialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            okDialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    File fileDelete = new File(videoPath);
                    // If the file is already gone, the tap only closes the dialog and the screen
                    // stays open.
                    if (fileDelete.exists()) {
                        try {

                            fileDelete.delete();
                            // Also deletes the MediaStore row whose _data column equals the path,
                            // so media listings no longer show the video.
                            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            getContentResolver().delete(uri, "_data=?", new String[]{videoPath});

                            // Opens the creations list in a fresh task; CLEAR_TASK together with
                            // NEW_TASK drops this screen and everything below it.
                            Intent i = new Intent(AARUSOFTWORDS_VideoViewActivity1.this, AARUSOFTWORDS_MyCreation.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);

                        } catch (Exception e) {
                            Toast.makeText(mContext, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    };
    View.OnClickListener onclickBack = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Starting clears the thumbnail background and schedules seekrunnable after 100 ms; pausing
     * removes it so no pending update moves the seek bar.
     */
    View.OnClickListener onclickPreview = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (videoview != null) {
                if (videoview.isPlaying()) {
                    videoview.pause();
                    ivBtnPreview.setImageResource(R.drawable.play);
                    ivBtnPreview2.setImageResource(R.drawable.playvideo);
                    handler.removeCallbacks(seekrunnable);

                } else {
                    videoview.start();
                    videoview.setBackground(null);
                    ivBtnPreview.setImageResource(R.drawable.pause);
                    ivBtnPreview2.setImageResource(R.drawable.pausevideo);
                    handler.postDelayed(seekrunnable, 100);
                }
            }
        }
    };

    View.OnClickListener onclickShareOnInstagram = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.e("","==Share Video");

            if (videoview != null) {
                if (videoview.isPlaying()) {
                    videoview.pause();

                }
            }

            PackageManager manager = getPackageManager();
            if(manager.getLaunchIntentForPackage("com.instagram.android") != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setPackage("com.instagram.android");
                try {
                    shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://" + videoPath));
                } catch (Exception e) {
                    e.printStackTrace ();
                }
                shareIntent.setType("video/*");
                startActivityForResult(shareIntent,RESULT_FROM_SHARE);

            } else {
                Toast.makeText(getApplicationContext(), "Please download Instagram App", Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * Copies the current position in milliseconds into the seek bar and elapsed label, then
     * reposts itself for 100 ms later; once the video is not playing it stops rescheduling, so one
     * post per start is enough.
     */
    Runnable seekrunnable = new Runnable() {

        @Override
        public void run() {
            if (videoview != null && videoview.isPlaying()) {

                int currentPosition = videoview.getCurrentPosition();
                seekVideo.setProgress(currentPosition);
                try {
                    tvSeekLeft.setText(formatTimeUnit(currentPosition));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                handler.postDelayed(seekrunnable, 100);
            }

        }
    };
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            handler.removeCallbacks(runnable);
            if(fromActivity.equals("vmaker")) {

                Intent i = new Intent(AARUSOFTWORDS_VideoViewActivity1.this, AARUSOFTWORDS_MyCreation.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }else if(fromActivity.equals("other")) {

                finish();
            }
        }
    };

    /**
     * For example 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so "02:05"; minutes are not
     * wrapped into hours, so 3725000 ms gives "62:05", and leftover milliseconds are truncated.
     */
    public static String formatTimeUnit(long millis) throws ParseException {
        return String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(millis)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }



    /**
     * Seeks only when the user drags; updates made by seekrunnable arrive with fromUser false, so
     * they never feed back into seekTo.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        if (fromUser) {
            videoview.seekTo(progress);
            try {
                tvSeekLeft.setText(formatTimeUnit(progress));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * When a request with code RESULT_FROM_SHARE returns, opens the creations list whatever the
     * result code was; this activity is not finished here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RESULT_FROM_SHARE) {

            Intent i = new Intent(AARUSOFTWORDS_VideoViewActivity1.this, AARUSOFTWORDS_MyCreation.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    /**
     * Opens the creations list, clearing any activities above an existing instance of it, and
     * finishes this screen.
     */
    public void other() {

        Intent intent = new Intent(AARUSOFTWORDS_VideoViewActivity1.this, AARUSOFTWORDS_MyCreation.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }



    @Override
    protected void onDestroy() {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

}
