/*
 * Shows a Lottie text animation over a chosen background image with the quote passed in the
 * intent, lets the user switch effects and colours, and exports the result as MP4 or GIF. Picking
 * an effect builds a tile effect class by reflection; that class fills the edit-text container,
 * and the quote is then spread over those edit texts before the animation reloads and the last
 * colour is reapplied. Share and save actions set the shareSelected or saveToFileSelected flag and
 * then call renderVideo. renderVideo renders frames to an MP4, then converts it to GIF with
 * FFmpeg, adds a picked audio track, or keeps it as is. The flags must be set before renderVideo,
 * because the render callbacks read them only after rendering ends to choose between sharing
 * through a FileProvider URI and showing a Snackbar.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects.Style01;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects.utils.Tile;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.adapter.AnimEffectPickerAdapter;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.adapter.LegendColorPickerAdapter;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.layout.ShareControlsLayout;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.models.ColorModel;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.notifications.ExportNotification;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.renderer.RenderEngine;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.renderer.Renderer;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils.AppUtil;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils.FileUtils;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils.ShareUtils;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils.Utils;

/**
 * Acts as the listener for the effect picker, the colour picker and the share controls, and as the
 * Lottie image asset delegate.
 */
public class AARUSOFTWORDS_ShareActivity extends AppCompatActivity implements AnimEffectPickerAdapter.OnEffectSelectedListener, LegendColorPickerAdapter.OnColorSelectedListener, ShareControlsLayout.OnShareActionListener, ImageAssetDelegate {
    LinearLayout containerLinear;
    LinearLayout editTextContainer;
    ConstraintLayout lPreview, lRoot;
    ImageView backgroundImage, back;
    ProgressBar pbEffectProgress;
    SeekBar positionYSeekBar;
    SeekBar positionXSeekBar;
    SeekBar scaleSeekBar;
    public AnimEffectPickerAdapter effectPickerAdapter;
    public LegendColorPickerAdapter legendColorPickerAdapter;
    View progress;
    String bgImagePath;
    String audioPath;
    Context context;
    FFmpeg ffmpeg;
    /**
     * Passed as the -ss seek before the audio input, so the added music starts this many seconds
     * into the track.
     */
    float fromSec = 0;
    RecyclerView rvEffectPicker, rvLegendColorPicker;
    LottieAnimationView mainAnimationView, bgAnimationView;


    MediaPlayer mediaPlayer;
    ShareControlsLayout lShareControls;

    boolean status;
    /**
     * Kept so that its edit texts can be removed before a newly picked effect adds its own.
     */
    Tile tile;
    /**
     * Whitespace-separated words of this text are shared out among the edit texts by
     * divideBySpaceIntoEqualParts.
     */
    String quote = "";
    /**
     * File name under the textAnimations asset folder. It is set only after the matching effect
     * class has been built.
     */
    String effectPath = "";
    /**
     * Remembered so that switching to another effect can reapply the same colours to the new
     * animation.
     */
    ColorModel lastColorModel;
    /**
     * Set by the save actions and read in the render callbacks to show the finished Snackbar.
     */
    private boolean saveToFileSelected;
    /**
     * Set by the share actions. In every render branch it is checked before saveToFileSelected, so
     * sharing wins if both flags are set.
     */
    private boolean shareSelected;
    boolean gifSelected = false;

        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the activity is visible, which covers the time a render and
        // FFmpeg job are running.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.aarusoftwords_activity_share);
        context = AARUSOFTWORDS_ShareActivity.this;
        status = getIntent().getBooleanExtra("status", false);
        quote = getIntent().getStringExtra("text");
        bgImagePath = getIntent().getStringExtra("imagePath");
        // This one FFmpeg instance is later used both for GIF conversion and for muxing the picked
        // audio.
        ffmpeg = FFmpeg.getInstance(context);
        if (!ffmpeg.isSupported()) {
            Toast.makeText(context, "Sorry your device is not supported as of now", Toast.LENGTH_SHORT).show();
            finish();
        }
        // View lookup must come before init, because init wires listeners and adapters onto these
        // views.
        setupFindById();
        init();

    }


    private void setupFindById() {

        lPreview = findViewById(R.id.lPreview);
        backgroundImage = findViewById(R.id.backgroudnImage);
        editTextContainer = findViewById(R.id.editTextContainer);
        positionYSeekBar = findViewById(R.id.positionYSeekBar);
        positionXSeekBar = findViewById(R.id.positionXSeekBar);
        scaleSeekBar = findViewById(R.id.scaleSeekBar);
        containerLinear = findViewById(R.id.containerLinear);
        bgAnimationView = findViewById(R.id.bgAnimationView);
        mainAnimationView = findViewById(R.id.mainAnimationView);
        progress = findViewById(R.id.progress);
        lRoot = findViewById(R.id.lRoot);
        rvEffectPicker = findViewById(R.id.rvEffectPicker);
        pbEffectProgress = findViewById(R.id.pbEffectProgress);
        rvLegendColorPicker = findViewById(R.id.rvLegendColorPicker);
        lShareControls = findViewById(R.id.lShareControls);
        back = findViewById(R.id.back);
    }

    private void init() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The pickers get their adapters here, but the adapters are only attached to the lists on
        // the first pre-draw.
        setupEffectPicker();
        setupLegendColorPicker();
        setUpPreDrawBindings();
        setupShareControls();

        Glide.with(context)
                .load(bgImagePath)
                .transform(new MultiTransformation<>(new CenterCrop()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(backgroundImage);
        // The default effect is built with the same view and container arguments that
        // onEffectSelected passes to a picked effect class.
        tile = new Tile(context, mainAnimationView, editTextContainer);
        new Style01(context, mainAnimationView, editTextContainer);

        // Fills the edit texts built above with the quote, so the first preview already shows the
        // text.
        divideBySpaceIntoEqualParts();
    }


    private void setupEffectPicker() {
        // Each entry under assets/textAnimations becomes one effect in the list. If the listing
        // fails, the list is empty.
        ArrayList<String> list = new ArrayList<>(
                Arrays.asList(listAssetFolders("textAnimations", context))
        );
        effectPickerAdapter = new AnimEffectPickerAdapter(this, list);
        rvEffectPicker.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvEffectPicker.setHasFixedSize(true);
        rvEffectPicker.setItemAnimator(null);
    }


    private void setupLegendColorPicker() {
        legendColorPickerAdapter = new LegendColorPickerAdapter(Utils.COLORS);
        legendColorPickerAdapter.setOnColorSelectedListener(this);
        rvLegendColorPicker.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvLegendColorPicker.setHasFixedSize(true);
        rvLegendColorPicker.setItemAnimator(null);
    }


    /**
     * Attaches both adapters on the root layout's first pre-draw. The listener removes itself
     * first so this runs only once, and returning true lets that frame draw.
     */
    private void setUpPreDrawBindings() {
        lRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                lRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                rvLegendColorPicker.setAdapter(legendColorPickerAdapter);
                rvEffectPicker.setAdapter(effectPickerAdapter);
                return true;
            }
        });

    }

    private void setupShareControls() {
        lShareControls.setOnShareActionListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onPause() {
        // Music picked for export is paused when the screen leaves the foreground.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The picked music's player is let go with the screen.
        if (mediaPlayer != null)
            mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onFbMessengerShareAction() {
        shareSelected = true;
        renderVideo(true);
    }

    @Override
    public void onSaveAsGifAction() {
        saveToFileSelected = true;
        renderVideo(true);

    }

    @Override
    public void onSaveAsMp4Action() {
        saveToFileSelected = true;
        renderVideo(false);
    }

    @Override
    public void onMusicMp4Action() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("audio/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onShareAsGifAction() {
        shareSelected = true;
        renderVideo(true);
    }

    @Override
    public void onShareAsMp4Action() {
        shareSelected = true;
        renderVideo(false);
    }

    /**
     * finalIsGif chooses GIF conversion after the MP4 render; otherwise a non-empty audioPath
     * chooses audio muxing, and if neither applies the rendered MP4 is used directly.
     */
    public void renderVideo(boolean finalIsGif) {
        // Creates the output folders before the renderer and FFmpeg write into them.
        checkIfFolderExists();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The animation's last frame number is handed to the Renderer as the frame count to
            // render.
            int max = (int) mainAnimationView.getMaxFrame();
            Dialog dialog = new Dialog(context, R.style.MaterialDialogSheet);
            dialog.setContentView(R.layout.aarusoftwords_loading_dialog);
            dialog.setCancelable(false);
            LinearLayout mainlay = dialog.findViewById(R.id.mainlay);
            // The dialog box scales with the screen; for example, a 720x1280 display gives
            // 720*914/1080 = 609 px wide and 1280*613/1920 = 408 px high.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 914) / 1080, (getResources().getDisplayMetrics().heightPixels * 613) / 1920);
            params.gravity = Gravity.CENTER;
            mainlay.setLayoutParams(params);
            ImageView gifImageView = dialog.findViewById(R.id.gif);
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.loading)
                    .into(gifImageView);
            ProgressBar progressBar = dialog.findViewById(R.id.loadingProgress);

            // Progress runs from 0 to 100. The float from onProgressChange is cut to an int, so
            // 42.9 shows as 42.
            progressBar.setMax(100);
            progressBar.setIndeterminate(false);

            Renderer renderer = new Renderer(context, lPreview, mainAnimationView, max);
            renderer.setInterfaceRenderEngine(new RenderEngine.InterfaceRenderEngine() {
                @Override
                public void onProgressChange(float progress) {
                    int progress1 = (int) progress;
                    progressBar.setProgress(progress1);
                    Log.i("POIU", "onProgressChange: " + progress1);
                }

                @Override
                public void onRendered(File video) {
                    Log.i("POIU", "onRendered: video generated " + video.getAbsolutePath());
                    if (finalIsGif) {
                        // FFmpeg reports no percentage here, so the bar switches to an
                        // indeterminate spinner.
                        progressBar.setIndeterminate(true);
                        // The GIF is named after the rendered file with ".mp4" removed, so "X.mp4"
                        // becomes "X.gif" in the same Video folder.
                        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LegendIntroMaker/Video/" + video.getName().replace(".mp4", "") + ".gif";

                        // -y overwrites an existing file; the filter samples 30 fps and scales to
                        // 500 px wide, with -1 keeping the aspect ratio. -t 10 keeps only the
                        // first ten seconds.
                        String cmds[] = new String[]{"-y", "-i", video.getAbsolutePath(), "-vf", "fps=30,scale=500:-1", "-t", "10", "-r", "30", absolutePath};
                        try {
                            ffmpeg.execute(cmds, new ExecuteBinaryResponseHandler() {
                                @Override
                                public void onFailure(String s) {
                                    Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                                    Log.e(" FFMPEG onFailure :", "error" + s);

                                }

                                @Override
                                public void onSuccess(String s) {
                                    // The intermediate MP4 is deleted once the GIF exists, so only
                                    // the GIF stays on disk.
                                    if (video.delete()) {
                                        Log.e("", "onSuccess: file deleted ");
                                    } else {
                                        Log.e("", "onSuccess: failed file deleted ");
                                    }
                                    if (shareSelected) {
                                        shareContent(absolutePath, "gif");
                                    } else if (saveToFileSelected) {
                                        showFinishedSnackBar(absolutePath, "gif");
                                    }
                                    resetActionFlags();
                                }

                                @Override
                                public void onProgress(String progress) {
                                    Log.i("TAG", "onProgress: ");
                                }

                                @Override
                                public void onStart() {
                                    Log.e(" FFMPEG onStart :", "data");
                                }

                                @Override
                                public void onFinish() {
                                    // onFinish runs after both success and failure, so the dialog
                                    // is always closed from here once FFmpeg ends.
                                    dialog.dismiss();
                                    gifSelected = false;
                                }
                            });

                        } catch (Exception e) {
                            dialog.dismiss();
                            Log.e("TAG", "onRendered: ", e);
                        }
                    } else {
                        if (audioPath != null && !audioPath.equals("")) {

                            progressBar.setIndeterminate(true);
                            // The muxed file gets a new time-based name, because the rendered
                            // video is its input and is deleted after success.
                            String fileName = "Video" + AppUtil.createVideoNameByTime();
                            String filePath = Environment.getExternalStorageDirectory() + "/LegendIntroMaker/Video/" + fileName + ".mp4";
                            // The video stream is copied without re-encoding and the audio is
                            // encoded to AAC. -shortest ends the output at the shorter input, so a
                            // long song is cut to the video length.
                            String cmd[] = new String[]{"-y", "-i", video.getAbsolutePath(), "-ss", String.valueOf(fromSec), "-i", audioPath, "-c:v", "copy", "-c:a", "aac", "-shortest", filePath};
                            try {
                                ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                                    @Override
                                    public void onFailure(String s) {
                                        Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                                        Log.e(" FFMPEG onFailure :", "error" + s);
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        if (video.delete()) {
                                            Log.e("", "onSuccess: file deleted ");
                                        } else {
                                            Log.e("", "onSuccess: failed file deleted ");
                                        }
                                        if (shareSelected) {
                                            shareContent(filePath, "mp4");
                                        } else if (saveToFileSelected) {
                                            showFinishedSnackBar(filePath, "mp4");
                                        }
                                        resetActionFlags();
                                    }

                                    @Override
                                    public void onProgress(String progress) {
                                        Log.i("TAG", "onProgress: ");
                                    }

                                    @Override
                                    public void onStart() {
                                        Log.e(" FFMPEG onStart :", "data");
                                    }

                                    @Override
                                    public void onFinish() {
                                        dialog.dismiss();
                                        gifSelected = false;
                                    }
                                });

                            } catch (Exception e) {
                                dialog.dismiss();
                                Log.e("TAG", "onRendered: ", e);
                            }
                        } else {
                            // Without music or GIF conversion, the rendered MP4 itself is the
                            // result, so the dialog closes at once.
                            dialog.dismiss();
                            if (shareSelected) {
                                shareContent(video.getAbsolutePath(), "mp4");
                            } else if (saveToFileSelected) {
                                showFinishedSnackBar(video.getAbsolutePath(), "mp4");
                            }
                            resetActionFlags();

                        }
                    }
                }
            });

            // The dialog is shown before rendering starts so that progress callbacks have a
            // visible bar. The render target is named from the current date string.
            dialog.show();
            renderer.init(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LegendIntroMaker/Video/" + FileUtils.getDateStringForFileName() + ".mp4"));
        } else {
            // Devices below API 18 take this branch and get no export.
            Toast.makeText(context, "Sorry your device is not supported", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * mkdir creates only one level, so the parent folder must be made before its Video subfolder.
     */
    private void checkIfFolderExists() {
        File folder = new File(Environment.getExternalStorageDirectory() + "/LegendIntroMaker");
        if (!folder.exists()) {
            folder.mkdir();
        }
        File inVideoDir = new File(folder.getAbsoluteFile() + "/Video");
        if (!inVideoDir.exists()) {
            inVideoDir.mkdir();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick leaves audioPath and the player unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case 100:

                    // Turns the picked content URI into a file path for both MediaPlayer and the
                    // FFmpeg audio input.
                    audioPath = AppUtil.getRealPath(this, data.getData());
                    // Any earlier player is released before it is replaced, so only one is kept.
                    if (mediaPlayer != null)
                        mediaPlayer.release();

                    mediaPlayer = new MediaPlayer();

                    try {

                        mediaPlayer.setDataSource(audioPath);
                        // prepare is synchronous and blocks until the track is ready. Any setup
                        // error is only printed, and the export below still starts.
                        mediaPlayer.prepare();
                        mediaPlayer.setLooping(true);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Picking music leads straight into an MP4 export with that track, reported
                    // through the finished Snackbar.
                    saveToFileSelected = true;
                    renderVideo(false);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears both action flags so that the next export starts with no leftover choice.
     */
    private void resetActionFlags() {

        saveToFileSelected = false;
        shareSelected = false;

    }

    private void shareContent(String filePath, String exportType) {

        // Any finished-export notification is cancelled before the share sheet opens. An
        // exportType other than "gif" or "mp4" shares nothing.
        ExportNotification.cancel(this, ExportNotification.FINISHED_NOTIFICATION_ID);

        switch (exportType) {
            case "gif":
                shareGIF(filePath);
                break;
            case "mp4":
                shareMP4(filePath);
                break;
        }

    }

    private void shareGIF(String gifPath) {

        // The authority must equal the package name plus ".provider", matching the FileProvider
        // declared for the app, or getUriForFile throws.
        ShareUtils.startShareIntent(this,
                FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", new File(gifPath)),
                "image/gif", getString(R.string.share_legend));

    }

    private void shareMP4(String mp4Path) {
        ShareUtils.startShareIntent(this, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", new File(mp4Path)),
                "video/mp4", getString(R.string.share_legend));
    }

    private void showFinishedSnackBar(final String finalFilePath, final String exportType) {

        // The export_finished string is formatted with the export type and 512. The View action
        // opens the matching viewer with the file path.
        Snackbar.make(lRoot, getString(R.string.export_finished, exportType,
                512
        ), Snackbar.LENGTH_LONG)
                .setAction(R.string.view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExportNotification.cancel(AARUSOFTWORDS_ShareActivity.this, ExportNotification.FINISHED_NOTIFICATION_ID);
                        if (exportType.equals("mp4")) {
                            Intent i = new Intent(context, AARUSOFTWORDS_VideoViewActivity1.class);
                            i.putExtra("videourl", finalFilePath);
                            context.startActivity(i);
                            // After the viewer starts, this screen closes, and so does the middle
                            // screen if its static reference is set.
                            finish();
                            if (AARUSOFTWORDS_MiddleActivity.activity != null) {
                                AARUSOFTWORDS_MiddleActivity.activity.finish();
                            }
                        } else if (exportType.equals("gif")) {
                            Intent i = new Intent(context, AARUSOFTWORDS_GifPlayer.class);
                            i.putExtra("videourl", finalFilePath);
                            context.startActivity(i);
                            finish();
                            if (AARUSOFTWORDS_MiddleActivity.activity != null) {
                                AARUSOFTWORDS_MiddleActivity.activity.finish();
                            }
                        }
                    }
                })
                .show();
    }


    @Override
    public void onEffectSelected(String pickedEffectPath) {
        // The class name comes from the picked path. For example, "style02.json" has no "/", so
        // lastIndexOf gives -1 and substring(0) keeps the whole name; ".json" is dropped, giving
        // "style02", and capitalising gives "Style02", which resolves to TileEffects.Style02.
        String simpleEffectPath = pickedEffectPath.substring(pickedEffectPath.lastIndexOf("/") + 1).replace(".json", "");
        simpleEffectPath = simpleEffectPath.substring(0, 1).toUpperCase() + simpleEffectPath.substring(1);
        // Old edit texts are removed first so that the new effect's constructor adds its fields to
        // an empty container.
        tile.removeAllEditTexts();
        try {
            // The effect file name selects the tile effect class, which sets up the edit texts
            String fullClassPath = "sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects." + simpleEffectPath;
            Class<?> effectClass = Class.forName(fullClassPath);
            // Each effect class needs a public (Context, LottieAnimationView, LinearLayout)
            // constructor; otherwise the lookup throws and the catch shows a toast.
            Constructor<?> constructor = effectClass.getConstructor(Context.class, LottieAnimationView.class, LinearLayout.class);
            constructor.newInstance(context, mainAnimationView, editTextContainer);
            // Stored only after construction succeeds, so a failed lookup keeps the previous
            // animation path.
            this.effectPath = pickedEffectPath;
            divideBySpaceIntoEqualParts();
            reloadAnimation();
            if (lastColorModel != null)
                applyColors(lastColorModel);
        } catch (Exception ex) {
            Log.e("TAG", "onEffectSelected: ", ex);
            Toast.makeText(this, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    /**
     * Each edit text gets wordCount / editTextCount words, and the leftover words go to the last
     * one. For example, "a b c d e" over two fields gives 5/2 = 2 words each: "a b " and "c d ".
     * Then "e" is appended to the last, giving "c d  e".
     */
    void divideBySpaceIntoEqualParts() {
        int itemCount = editTextContainer.getChildCount();
        // Leading whitespace in quote makes split return an empty first token, and that token
        // counts as a word.
        String[] singleWordSplit = quote.split("\\s+");

        ArrayList<String> partsArray = new ArrayList<>();
        int singleWordsUsed = 0;
        for (int i = 0; i < itemCount; i++) {
            int wordsInEachStr = singleWordSplit.length / itemCount;
            StringBuilder partStr = new StringBuilder();
            for (int j = 0; j < wordsInEachStr; j++) {
                partStr.append(singleWordSplit[singleWordsUsed]).append(" ");
                singleWordsUsed++;
            }
            partsArray.add(partStr.toString());
        }

        //checking if there are words remaining -> then we will add all that to last str
        if (singleWordsUsed != singleWordSplit.length) {
            StringBuilder temp = new StringBuilder(partsArray.get(partsArray.size() - 1));
            for (int k = singleWordsUsed; k < singleWordSplit.length; k++) {
                temp.append(" ").append(singleWordSplit[k]);
            }
            partsArray.set(partsArray.size() - 1, temp.toString());
        }

        for (int i = 0; i < editTextContainer.getChildCount(); i++) {
            ((EditText) editTextContainer.getChildAt(i)).setText(partsArray.get(i));
        }
    }

    @Override
    public void onColorSelected(ColorModel color) {
        lastColorModel = color;
        applyColors(color);
    }

    /**
     * The "**" key path matches every content in the animation. The colour filter tints all drawn
     * layers with the background colour using SRC_ATOP, while the COLOR property sets fill and
     * stroke colours to the front colour.
     */
    void applyColors(ColorModel color) {
        mainAnimationView.addValueCallback(
                new KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                new SimpleLottieValueCallback<ColorFilter>() {
                    @Override
                    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                        // A new filter is built on each frame request from the captured colour
                        // model.
                        return new PorterDuffColorFilter(color.getBgColor(), PorterDuff.Mode.SRC_ATOP);
                    }
                }
        );


        mainAnimationView.addValueCallback(
                new KeyPath("**"),
                LottieProperty.COLOR,
                new SimpleLottieValueCallback<Integer>() {
                    @Override
                    public Integer getValue(LottieFrameInfo<Integer> frameInfo) {
                        return color.getFrontColor();
                    }
                }
        );
    }

    void reloadAnimation() {
        // Loads the animation from assets/textAnimations and restarts playback, so it shows with
        // the current edit texts.
        mainAnimationView.setAnimation("textAnimations/" + effectPath);
        mainAnimationView.playAnimation();
    }

    @Nullable
    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        return getBitmapFromAsset();

    }

    /**
     * Returns the entry names directly under the given asset path. If the listing throws
     * IOException, an empty array is returned.
     */
    public static String[] listAssetFolders(String path, Context context) {
        String[] list = new String[0];
        try {
            list = context.getAssets().list(path);
        } catch (IOException e) {
            Log.i("TAG", "listAssetFolders: failed to load list");
        }
        return list;
    }

    Bitmap getBitmapFromAsset() {
        return null;
    }

}
