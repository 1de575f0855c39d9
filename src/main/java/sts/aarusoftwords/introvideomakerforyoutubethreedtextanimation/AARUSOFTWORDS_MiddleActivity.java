/*
 * Lets the user write the intro's text and pick an optional background image, then moves on to the
 * share screen. A quote array fills a ViewPager, and the selected page is copied into the
 * EditText. The toolbelt callbacks open camera, image or video pickers, and onActivityResult
 * routes their results. Picked or captured images go to uCrop, the crop output goes to the filter
 * screen under request 223, and that screen's OK result sends the text, cropped path and status
 * flag to the share screen. Font, quote, toolbelt listener and intro animation are set up only
 * after the permission check grants access.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.adapter.CustomPagerAdapter;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.layout.SquaredFrameLayout;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.layout.ToolbeltLayout;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils.CommonUtils;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils.FileUtils;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils.ImageFilePath;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils.UiUtils;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils.Utils;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class AARUSOFTWORDS_MiddleActivity extends AppCompatActivity implements ToolbeltLayout.OnToolbeltActionListener {


    private static final int VIDEO_DURATION_LIMIT = 6;


    private static final long ANIM_DURATION_CONTENT = 500;
    private static final long ANIM_DURATION_CONTENT_RESIZE = 400;
    private static final int ANIM_DURATION_FAB = 400;
    private static final long ANIM_DURATION_TOPBUTTON = 400;

    public static final int ANIM_START_DELAY = 300;
    public static final int ANIM_START_DELAY_LONG = 700;
    EditText etLegendText;
    ImageView ivLegendMedia;
    SquaredFrameLayout lLegendSquare;
    RelativeLayout lRoot;
    ToolbeltLayout lToolbelt;

    TextView tvStatusText;

    /**
     * Loaded from R.array.quotes in onCreate; random_no indexes it, so 12 quotes give a value from
     * 0 to 11.
     */
    String[] quotes;
    int random_no;

    ImageView back,next;

    /**
     * Read from the launching intent with a default of true. It selects the crop ratio in
     * beginCrop and is passed on unchanged in startNextActivity.
     */
    boolean status = true;

    private static final int REQUEST_VIDEO_PICK =  2455;
    private static final int REQUEST_IMAGE_CAPTURE = 2453;


    private static final int REQUEST_IMAGE_PICK = 2454;
    /**
     * Content URI of the file the camera writes into. It is kept across recreation through
     * onSaveInstanceState so the REQUEST_IMAGE_CAPTURE result can still crop it.
     */
    private Uri photoCaptureURI;

    /**
     * Static reference to the most recently created instance, replaced in each onCreate.
     */
    public static AARUSOFTWORDS_MiddleActivity  activity;
    /**
     * Stays null until pickRandomQuote runs, which is why the back and next handlers check it.
     */
    ViewPager viewPager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.aarusoftwords_activity_middle);
        activity = this;

        ImageView backbtn = findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back starts the choice screen explicitly and finishes this one, instead of
                // relying on the back stack.
                Intent i = new Intent(AARUSOFTWORDS_MiddleActivity.this, AARUSOFTWORDS_ChoiceActivity.class);
                startActivity(i);
                finish();
            }
        });

        // Must be read before any crop can start, since beginCrop branches on it.
        status = getIntent().getBooleanExtra("status", true);
        // Restores the capture URI when the activity was recreated while the camera app was open.
        if (savedInstanceState != null) {
            photoCaptureURI = savedInstanceState.getParcelable("photoCaptureURI");
        }

        etLegendText = findViewById(R.id.etLegendText);
        ivLegendMedia = findViewById(R.id.ivLegendMedia);
        lLegendSquare = findViewById(R.id.lLegendSquare);
        lRoot = findViewById(R.id.lRoot);
        lToolbelt = findViewById(R.id.lMediaToolbelt);
        tvStatusText = findViewById(R.id.tvStatusText);
         back = findViewById(R.id.back);
       next = findViewById(R.id.next);
        quotes = getResources().getStringArray(R.array.quotes);
        Random random = new Random();
         // Picked once per onCreate; onDeleteMediaAction goes back to this same index rather than
         // drawing a new one.
         random_no = random.nextInt(quotes.length);

        lRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootClick();
            }
        });

        etLegendText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current character count, so "Hello" shows 5.
                tvStatusText.setText(String.valueOf(s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

            // All setup that needs the wired UI waits for onGranted. On denial or block only a
            // toast appears, so the toolbelt gets no listener and the intro animation never runs.
            Permissions.check(this, new String[]{READ_EXTERNAL_STORAGE, CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE} , getString(R.string.permission_info), new Permissions.Options().setRationaleDialogTitle("Info"), new PermissionHandler() {
                @Override
                public void onGranted() {
                        setupLegendTextCustomFont();
                    // On recreation the EditText restores its own text, so no quote is set and
                    // viewPager stays null.
                    if (savedInstanceState == null) {
                        setLegendTextWithRandomQuote();
                    }

                    lToolbelt.setOnToolbeltActionListener(AARUSOFTWORDS_MiddleActivity.this);
                    setUpPreDrawBindings();
                }

                @Override
                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                    Toast.makeText(context, "Denied:\n" + Arrays.toString(deniedPermissions.toArray()), Toast.LENGTH_SHORT).show();
                }

                @Override
                public boolean onBlocked(final Context context, ArrayList<String> blockedList) {
                    Toast.makeText(context, "Blocked:\n" + Arrays.toString(blockedList.toArray()), Toast.LENGTH_SHORT).show();
                    return false;
                }

                @Override
                public void onJustBlocked(Context context, ArrayList<String> justBlockedList, ArrayList<String> deniedPermissions) {
                    Toast.makeText(context, "Blocked:\n" + Arrays.toString(deniedPermissions.toArray()), Toast.LENGTH_SHORT).show();
                }
            });



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager only exists once a quote has been picked
                if (viewPager != null && viewPager.getCurrentItem() != 0) {
                    // Stops at page 0 so the index never goes negative.
                    viewPager.setCurrentItem(viewPager.getCurrentItem()- 1);
                }

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null && viewPager.getCurrentItem() < viewPager.getAdapter().getCount()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });
    }

    public void setupLegendTextCustomFont(){
        // The font is read from the APK assets folder on each call.
        etLegendText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Gibson-SemiBold.ttf"));
    }

    public void setLegendTextWithRandomQuote(){
        // pickRandomQuote also builds the pager, so this call is what creates viewPager.
        etLegendText.setText(pickRandomQuote());
        saveLegendText();
    }

    public void setUpPreDrawBindings(){
        // Waits for the first pre-draw pass so views are measured and laid out before their start
        // offsets are set.
        lRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so the intro plays a single time; leaving it would restart the
                // animation before every draw.
                lRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                startIntroAnimation();
                return true;
            }
        });
    }

    public void startIntroAnimation(){
        // The toolbelt starts two FAB sizes below its place, waits 700 ms, then overshoots back
        // over 400 ms.
        lToolbelt.setTranslationY(getResources().getDimensionPixelOffset(R.dimen.btn_fab_size) * 2);
        lToolbelt.animate().translationY(0).setInterpolator(Utils.OVERSHOOT_INTERPOLATOR).setStartDelay(ANIM_START_DELAY_LONG).setDuration(ANIM_DURATION_FAB).start();

        tvStatusText.setTranslationY(UiUtils.dpToPx(30));
        // Without start(), the ViewPropertyAnimator still begins on the next frame; it slides up
        // 30 dp after a 300 ms delay.
        tvStatusText.animate().translationY(0).setDuration(ANIM_DURATION_FAB).setStartDelay(ANIM_START_DELAY);

        // The square and the text both start a full screen height below and decelerate into place
        // over 500 ms after 700 ms.
        lLegendSquare.setTranslationY(UiUtils.getScreenHeight(AARUSOFTWORDS_MiddleActivity.this));
        lLegendSquare.animate().translationY(0).setInterpolator(Utils.DECELERATE_INTERPOLATOR).setDuration(ANIM_DURATION_CONTENT).setStartDelay(ANIM_START_DELAY_LONG);

        etLegendText.setTranslationY(UiUtils.getScreenHeight(AARUSOFTWORDS_MiddleActivity.this));
        etLegendText.animate().translationY(0).setInterpolator(Utils.DECELERATE_INTERPOLATOR).setDuration(ANIM_DURATION_CONTENT).setStartDelay(ANIM_START_DELAY_LONG);
    }

    private void saveLegendText(){
        // Only drops focus when the text is empty or whitespace; nothing is stored.
        if(etLegendText.getText().toString().trim().isEmpty()){
            etLegendText.clearFocus();
        }
    }

    private String pickRandomQuote(){

        viewPager =  findViewById(R.id.viewPager);

        // Each call installs a new adapter over the whole quotes array.
        CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(this,quotes);
        viewPager.setAdapter(customPagerAdapter);

        // The jump to random_no happens before the listener is added, so this first selection
        // never reaches onPageSelected; the returned quote fills the text instead.
        viewPager.setCurrentItem(random_no);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping, or using back or next, replaces any typed text with the selected quote.
                etLegendText.setText(quotes[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return quotes[random_no];
    }

    public void rootClick(){
        // Tapping anywhere on the root closes the toolbelt with animation.
        lToolbelt.closeToolbelt(true);
    }

    @Override
    public void onCapturePhotoAction() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws.
        photoCaptureURI = FileProvider.getUriForFile(this, "sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.provider", createCaptureImageFile());
        // With EXTRA_OUTPUT the camera writes the full image into that file instead of returning a
        // thumbnail.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoCaptureURI);
        try {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
        }
    }

    private File createCaptureImageFile() {
        // Locale.US keeps the digits ASCII whatever the device locale. Names change only per
        // second, so two captures in the same second share a file name.
        String timeStamp = (new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)).format(new Date());
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "JPEG_" + timeStamp + ".jpg");
    }

    /**
     * Clears the preview and the cropped path, and resets the editor to the quote at random_no.
     */
    @Override
    public void onDeleteMediaAction() {
        // Clearing path stops startNextActivity from sending imagePath.
        ivLegendMedia.setImageDrawable(null);
        path = null;
        setLegendTextWithRandomQuote();
        etLegendText.clearFocus();
    }

    @Override
    public void onPickVideo() {


        Intent intent;
        // Before KitKat, ACTION_GET_CONTENT is used. Later versions use the document picker, and
        // CATEGORY_OPENABLE limits it to URIs that can be opened as streams.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");
        }

        // The chooser title comes from a string resource, and the result returns under
        // REQUEST_VIDEO_PICK.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.hint_pick_video_from_disk)), REQUEST_VIDEO_PICK);
    }

    @Override
    public void onPickMediaAction() {

        Intent intent;
        // Same branching as onPickVideo, filtered to images; onActivityResult sends the chosen URI
        // to beginCrop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
        }

        startActivityForResult(Intent.createChooser(intent, getString(R.string.hint_pick_media_from_disk)), REQUEST_IMAGE_PICK);

    }

    @Override
    public void onSearchAction() {
        String appPackageName = this.getBaseContext().getPackageName();
        // The market scheme opens an installed store app. If nothing handles it, the catch opens
        // the web store page for the same package.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void onStartAction() {
        // The toolbelt's start action goes straight to the share screen with the current text.
        onNextStep();
    }

    public void onNextStep() {
        // Blank text loses focus before the text is read into the intent.
        saveLegendText();
        startNextActivity(this,AARUSOFTWORDS_ShareActivity.class,status);

    }

    public void omAdFree(View view){
        {
            Intent intent= new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+""));
            startActivity(intent);

        }
    }

    public void onInsta(View view){

        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/" + "examplestudio"));
        // Limiting the intent to that package makes startActivity throw when the app is missing,
        // which falls back to the browser URL.
        instagramIntent.setPackage("com.instagram.android");

        try {
            startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/" + "examplestudio")));
        }
    }

    public void onTwitter(View view){

        String url = "https://twitter.com/example_studio";
        Intent intent = null;
        try {
            // getPackageInfo throws when the package is not installed, so the catch picks the web
            // URL.
            getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id="+"0000000000000000000"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        startActivity(intent);
    }

    private boolean isRandomQuote(String text){
        // True only for an exact, case-sensitive match with one of the quote entries.
        return Arrays.asList(getResources().getStringArray(R.array.quotes)).contains(text);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAspectRatioFromPrefs();
    }

    private void updateAspectRatioFromPrefs(){
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops focus from blank text when the screen is left.
        saveLegendText();
    }

    /**
     * The camera app may outlive this instance, so the capture URI is kept for onActivityResult.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoCaptureURI", photoCaptureURI);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open toolbelt; only a later press leaves the activity.
        if(lToolbelt.isOpened()){
            lToolbelt.closeToolbelt(true);
        } else{
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled results do nothing here; only the uCrop error check below still runs for them.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_IMAGE_PICK) {
                // Document picker results carry the chosen URI in getData(), and a null URI shows
                // the pick error.
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    beginCrop(selectedUri);
                } else {
                    Toast.makeText(this, R.string.error_background_pick, Toast.LENGTH_LONG).show();
                }
            }

            else if (requestCode == REQUEST_VIDEO_PICK) {
                ImageFilePath.getPath(this, data.getData());
            }
            else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // The captured photo is registered with the media store, then cropped from the
                // same URI.
                CommonUtils.addFileToMediaStore(this, photoCaptureURI);
                beginCrop(photoCaptureURI);
            }
            else if (requestCode == UCrop.REQUEST_CROP) {
                // uCrop returns its output URI inside the result intent.
                handleCrop(data);
            }

            else if (requestCode == 223) {
                // 223 is the request code handleCrop uses for the filter screen; its OK result
                // sends the user on to the share screen.
                saveLegendText();
                startNextActivity(this,AARUSOFTWORDS_ShareActivity.class,status);
            }


        }


        // uCrop reports failure with its own result code rather than RESULT_OK, so this check sits
        // outside the OK block.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    private void beginCrop(Uri source) {
        // The cropped image is written to a cache file provided by FileUtils.
        Uri destination = FileUtils.getRandomCachedFile(this);
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);

        // Index 0 makes the single 16:9 entry the selected aspect preset.
        options.setAspectRatioOptions(0,
        new AspectRatio("SO", 16, 9));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.style_color_primary_dark));
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.white));
        options.setToolbarColor(ContextCompat.getColor(this, R.color.style_color_primary));

// A true status crops with the 16:9 preset from the options, while a false status also passes a
// 9:16 ratio, a portrait shape.
if (status) {
    UCrop.of(source, destination)
            .withOptions(options)
            .start(this);
}

        else {
    UCrop.of(source, destination)
            .withAspectRatio(9, 16)
            .withOptions(options)
            .start(this);
}

    }

    /**
     * Absolute path of the last cropped image; set in handleCrop and cleared in
     * onDeleteMediaAction.
     */
    String path;


    private void handleCrop(Intent result) {
        // Null when the result carries no output URI. That case, like any exception below, ends in
        // the error toast.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            try {

                Intent intent = new Intent(this, AARUSOFTWORDS_FilterActivity.class);
                // The filter screen receives the file path, not the content URI, under "path".
                path = ImageFilePath.getPath(this,resultUri);
                intent.putExtra("path",path);
                startActivityForResult(intent,223);
            
            // The preview loads from the cropped URI, center-cropped into the image view with a
            // cross-fade.
            Glide.with(this)
                    .load(resultUri)
                    .transform(new MultiTransformation<Bitmap>(new CenterCrop()) )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivLegendMedia);
                // Returning here skips the error toast, which is kept for failures.
                return;
            
            } catch (Exception e) {
                Log.e("-->", "handleCrop: ", e);
            }
        }
        Toast.makeText(this, R.string.error_background_pick, Toast.LENGTH_LONG).show();
    }




    private void handleCropError(Intent result) {
        // The error is read, but only a generic toast is shown.
        UCrop.getError(result);
            Toast.makeText(this, R.string.error_background_pick, Toast.LENGTH_SHORT).show();
    }


    public void startNextActivity(final Activity activity, final Class<?> newActivityClass, boolean status) {
        // The text always comes from this activity's EditText, whichever activity is passed in.
        String text = etLegendText.getText().toString();

        final Intent intent = new Intent(activity, newActivityClass);
        intent.putExtra("com.facebook.orca.extra.IS_REPLY", false);
        // imagePath is added only for a non-empty path, so the next screen can tell whether an
        // image was chosen.
        if (path!=null && !path.equals("")) {
            intent.putExtra("imagePath", path);
        }
        // status is passed through unchanged, and the text is sent even when it is empty.
        intent.putExtra("status",status);
        intent.putExtra("text",text);
        activity.startActivity(intent);
    }

}
