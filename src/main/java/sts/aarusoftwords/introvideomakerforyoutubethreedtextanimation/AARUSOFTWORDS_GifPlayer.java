/*
 * Shows a GIF whose file path arrives in the launching intent's "videourl" extra, and lets the
 * user share or delete that file. The path is kept in a field that the GIF view, the share
 * listener and the delete listener all read. Sharing sends an ACTION_SEND chooser with the file as
 * a stream. Deleting asks for confirmation in a dialog, then removes the file and its media-store
 * row, and reopens the creations screen as a fresh task.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.customview.PlayGifView;

public class AARUSOFTWORDS_GifPlayer extends Activity {

    /**
     * Set once in onCreate; it stays null if the extra is absent.
     */
    String path;

    RelativeLayout rl_toolbar, rl_back;
    TextView title;
    ImageView imgDeleteVideo, ivBtnNext;


    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.aarusoftwords_activity_gif_player);
        // Keeps the display awake while the GIF plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        path=getIntent().getStringExtra("videourl");

        PlayGifView gifView=findViewById(R.id.viewGif);
        // PlayGifView receives the raw file path string, not a resource id.
        gifView.setImageResource(path);


        ivBtnNext = findViewById(R.id.ivBtnNext);
        ivBtnNext.setOnClickListener(onclickShare);

        imgDeleteVideo = findViewById(R.id.imgDeleteVideo);
        imgDeleteVideo.setOnClickListener(onclickDelete);


        title = findViewById(R.id.title);
        rl_toolbar = findViewById(R.id.rl_toolbar);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }


    /**
     * This field initializer runs before onCreate, but path is only read at click time, when
     * onCreate has already set it.
     */
    OnClickListener onclickShare = new OnClickListener() {

        @Override
        public void onClick(View v) {

            File imagePath = new File(path);
            // On API 23 and up, the file goes out as a content URI from FileProvider. The
            // authority string must match a provider declared for the app, or getUriForFile
            // throws. Older versions send a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                Intent intent = new Intent(Intent.ACTION_SEND);

                // The message is the share_msg text, the app name, and a store link built from the
                // package name.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg) + " " + getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + getPackageName());

                Uri uri = FileProvider.getUriForFile(AARUSOFTWORDS_GifPlayer.this, "sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.provider", imagePath);

                intent.setType("image/gif");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share image using"));

            } else {

                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg) + " " + getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + getPackageName());

                Uri uri = Uri.fromFile(imagePath);
                intent.setType("image/gif");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share image using"));
            }
        }
    };

    /**
     * Asks for confirmation before the GIF file is removed from storage.
     */
    OnClickListener onclickDelete = new OnClickListener() {

        @Override
        public void onClick(View v) {
            final Dialog dialog = new Dialog(AARUSOFTWORDS_GifPlayer.this);
            dialog.setContentView(R.layout.aarusoftwords_glen_valey_delete_video_dialog);
            // Only the dialog layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            LinearLayout layout = dialog.findViewById(R.id.layout);
            // Sizes the dialog from the screen size at 949/1080 of the width and 614/1920 of the
            // height. For example, a 720x1280 screen gives 632x409 pixels after integer division.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 949) / 1080, (getResources().getDisplayMetrics().heightPixels * 614) / 1920);
            params.gravity = Gravity.CENTER;
            layout.setLayoutParams(params);


            final ImageView tvCancel = dialog.findViewById(R.id.tvCancel);
            final ImageView tvok = dialog.findViewById(R.id.tvok);


            dialog.setCancelable(true);
            // Back or an outside touch closes the dialog without deleting anything.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            tvok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is dismissed first, so it is not left attached when this activity
                    // is replaced.
                    dialog.dismiss();
                    File file = new File(path);
                    // If the file is already gone, nothing is deleted and the screen stays open.
                    if (file.exists()) {
                        try {
                            file.delete();

                            Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                            // Removes media-store rows whose DATA column equals this path, so
                            // galleries stop listing the file.
                            getContentResolver().delete(queryUri, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{path});
                            Intent intent = new Intent(AARUSOFTWORDS_GifPlayer.this, AARUSOFTWORDS_MyCreation.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The three flags start the creations screen as the root of a new
                            // task, so this player is not left on the back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                        } catch (Exception e) {
                            // Any exception from the deletions or the navigation only shows a
                            // toast, and the user stays on this screen.
                            Toast.makeText(AARUSOFTWORDS_GifPlayer.this, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        }
    };

}
