/*
 * Shows a round toggle button with two side buttons that fan out from under it, and forwards taps
 * on them to one registered listener. Three public flags track a closed, opening, opened and
 * closing cycle. openToolbelt and closeToolbelt read these flags to ignore repeat or conflicting
 * requests, and the animation end callbacks move the flags to their final state. The toggle button
 * does double duty: while closed it opens the belt, and once the belt is open or opening it
 * reports a start action instead. All view references are filled by init(), so every other method
 * assumes the layout has been inflated.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.R;

public class ToolbeltLayout extends FrameLayout {


    /**
     * Duration in milliseconds of the side buttons' slide and fade; the toggle's rotation uses a
     * shorter fixed 200 ms.
     */
    private static final long ANIM_DURATION = 400;
    private static final Interpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final Interpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator();

    // Views - References

    ImageView btnFabToggleToolbelt;
    ImageView btnFabCapturePhoto;
    ImageView btnFabPickMedia;


    private OnToolbeltActionListener onToolbeltActionListener;

    /**
     * Together these encode the cycle: all false means closed, isOpening is set during the open
     * animation, isOpened is set once it ends, and isClosing is set alongside isOpened until the
     * close animation ends.
     */
    public boolean isClosing = false;
    public boolean isOpened = false;
    public boolean isOpening = false;
    /**
     * Distance in pixels that each side button slides out, read from the button size dimension.
     * Field initializers run after the super constructor and before init(), so resources are
     * already available here.
     */
    private float translationValue =  getResources().getDimension(R.dimen.btn_fab_size);

    public ToolbeltLayout(Context context) {
        super(context);
        init();
    }

    public ToolbeltLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToolbeltLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ToolbeltLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the belt's layout into this view itself, wires each button to its handler and hides
     * the two side buttons, so every constructor leaves the belt closed.
     */
    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.aarusoftwords_view_toolbelt, this, true);
        // Init views
        btnFabPickMedia = view.findViewById(R.id.btnFabPickMedia);
        btnFabPickMedia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnFabPickMedia();
            }
        });

        btnFabCapturePhoto = view.findViewById(R.id.btnFabCapturePhoto);
        btnFabCapturePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnFabCapturePhoto();
            }
        });
        btnFabToggleToolbelt = view.findViewById(R.id.btnFabToggleToolbelt);
        btnFabToggleToolbelt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnFabToggleToolbelt();
            }
        });

        resetFabsInitialState();
    }
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * The container's own enabled flag does not stop clicks on its child buttons, so each button
     * is switched too.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Update state of views
        btnFabToggleToolbelt.setEnabled(enabled);
        btnFabCapturePhoto.setEnabled(enabled);
        btnFabPickMedia.setEnabled(enabled);
    }

    public void resetFabsInitialState(){
        resetFab(btnFabCapturePhoto);
        resetFab(btnFabPickMedia);
    }

    /**
     * INVISIBLE keeps the button's layout space but stops it from being drawn or taking taps;
     * alpha 0 and translation 0 are the values the open animation starts from.
     */
    private void resetFab(View button){
        button.setVisibility(View.INVISIBLE);
        button.setAlpha(0.0f);
        button.setTranslationX(0f);
    }

    /**
     * Trace: when closed all flags are false, so the belt opens. While opening or opened, the
     * listener's start action fires. While closing, isClosing is true so openToolbelt is called,
     * but isOpened is still true then, so the tap does nothing.
     */
    public void onBtnFabToggleToolbelt(){
        if((isOpened || isOpening) && !isClosing){
            if(onToolbeltActionListener != null)
                onToolbeltActionListener.onStartAction();
        } else {
            openToolbelt(true);
        }
    }

    public void onBtnFabPickVideo(){
        if(onToolbeltActionListener != null)
            onToolbeltActionListener.onPickVideo();
    }

    public void onBtnFabPickMedia(){
        if(onToolbeltActionListener != null)
            onToolbeltActionListener.onPickMediaAction();
    }

    public void onBtnFabCaptureVideo(){
        if(onToolbeltActionListener != null)
            onToolbeltActionListener.onSearchAction();
    }

    public void onBtnFabCapturePhoto(){
        if(onToolbeltActionListener != null)
            onToolbeltActionListener.onCapturePhotoAction();
    }



    public void onBtnFabDeleteMedia(){
        if(onToolbeltActionListener != null)
            onToolbeltActionListener.onDeleteMediaAction();
    }

    /**
     * Ignored while opening or already open. With animateFabs false the buttons jump straight to
     * their open values, and the toggle's rotation and icon are left as they are.
     */
    public void openToolbelt(boolean animateFabs){
        // Check view state
        if(!isOpening && !isOpened) {
            if (animateFabs) {
                performOpenAnimation();
            } else {
                isOpened = true;
                // The end state of performOpenAnimation, shown at once.
                btnFabPickMedia.setVisibility(View.VISIBLE);
                btnFabPickMedia.setAlpha(1.0f);
                btnFabPickMedia.setTranslationX(translationValue);
                btnFabCapturePhoto.setVisibility(View.VISIBLE);
                btnFabCapturePhoto.setAlpha(1.0f);
                btnFabCapturePhoto.setTranslationX(-translationValue);
            }
        }
    }

    private void performOpenAnimation(){
        // Marked as opening before any animation starts, so taps during the animation reach the
        // start action rather than a second open. The toggle is then snapped to -180 degrees and
        // turned back to 0 over 200 ms, with its icon swapped as the turn starts.
        isOpening = true;
        // Set initial state for open animation
        btnFabToggleToolbelt.setRotation(-180.0f);
        // Animate buttons
        // FAB Toggle Toolbelt
        btnFabToggleToolbelt.animate()
                .rotation(0.0f)
                .setDuration(200)
                .setInterpolator(DECELERATE_INTERPOLATOR)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        btnFabToggleToolbelt.setImageResource(R.drawable.play); //set icon as opened
                    }
                });

        // Right FAB Pick Media
        btnFabPickMedia.setVisibility(View.VISIBLE);
        // A positive translation moves this button right; the overshoot interpolator carries it
        // past the target before it settles back.
        btnFabPickMedia.animate()
                .alpha(1.0f)
                .translationX(translationValue)
                .setDuration(ANIM_DURATION)
                .setInterpolator(OVERSHOOT_INTERPOLATOR);

        //Centre FAB Capture Photo
        btnFabCapturePhoto.setVisibility(View.VISIBLE);
        // Slides the same distance to the left. Only this animation's end callback updates the
        // flags, because both side buttons run for the same duration.
        btnFabCapturePhoto.animate()
                .alpha(1.0f)
                .translationX(-translationValue)
                .setDuration(ANIM_DURATION)
                .setInterpolator(new OvershootInterpolator())
                .setListener(new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isOpened = true;
                        isOpening = false;
                    }
                });

    }

    /**
     * Acts only when fully open and not already closing, so a close request during the open
     * animation is ignored. Without animation the flag is cleared and the side buttons are hidden
     * at once, leaving the toggle's icon unchanged.
     */
    public void closeToolbelt(boolean animateFabs){
        // Check view state
        if(!isClosing && isOpened) {
            if (animateFabs) {
                performCloseAnimation();
            } else {
                isOpened = false;
                resetFabsInitialState();
            }
        }
    }

    /**
     * The toggle turns from 180 back to 0 degrees, the opposite direction from the open turn. Both
     * side buttons fade out while sliding back to their start position.
     */
    private void performCloseAnimation(){
        isClosing = true;
        // Set initial state for close animation
        btnFabToggleToolbelt.setRotation(180.0f);
        // Animate buttons
        //FAB Look back
        btnFabToggleToolbelt.animate()
                .rotation(0.0f)
                .setDuration(200)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        btnFabToggleToolbelt.setImageResource(R.drawable.correct_unpress);
                    }
                });

        //Right Pick Media
        btnFabPickMedia.animate()
                .alpha(0.0f)
                .translationX(0)
                .setDuration(ANIM_DURATION)
                .setInterpolator(OVERSHOOT_INTERPOLATOR);

        //Centre Capture Photo
        btnFabCapturePhoto.animate()
                .alpha(0.0f)
                .translationX(0)
                .setDuration(ANIM_DURATION)
                .setInterpolator(OVERSHOOT_INTERPOLATOR)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Until this runs, isOpened stays true alongside isClosing. The reset
                        // hides both buttons so they stop taking taps.
                        resetFabsInitialState();
                        isClosing = false;
                        isOpened = false;
                    }
                });
    }



    public boolean isOpened(){
        return isOpened;
    }

    /**
     * Holds one listener at a time. With null, every action callback is skipped, but the toggle
     * still opens the belt.
     */
    public void setOnToolbeltActionListener(OnToolbeltActionListener onToolbeltActionListener) {
        this.onToolbeltActionListener = onToolbeltActionListener;
    }

    /**
     * Callbacks for the belt's buttons; onStartAction comes from the toggle once the belt is open
     * or opening.
     */
    public interface OnToolbeltActionListener {
        void onPickMediaAction();
        void onPickVideo();
        void onDeleteMediaAction();
        void onCapturePhotoAction();
        void onSearchAction();
        void onStartAction();
    }
}
