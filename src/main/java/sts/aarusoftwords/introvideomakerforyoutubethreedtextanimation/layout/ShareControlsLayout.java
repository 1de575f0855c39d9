/*
 * Runs a strip of four image buttons for saving, adding music, general sharing and messenger
 * sharing, inflated from a layout resource. Save and share clicks open a popup menu whose chosen
 * item id picks one OnShareActionListener callback, while the music and messenger buttons call the
 * listener directly. Showing or hiding slides the buttons vertically with staggered delays, and
 * when the last animations end, allViewVisible or allViewInvisible settles final visibility and
 * translation. controlsShowed records the current state; it starts true, so the first pre-draw
 * plays an intro slide-in.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.R;

public class ShareControlsLayout extends LinearLayout {
    /**
     * Each button animates for 400 ms; with the 0, 100 and 200 ms stagger offsets a full sequence
     * ends about startDelay + 600 ms after it starts.
     */
    private static final long ANIM_DURATION = 400;
    private static final Interpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final Interpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator();
    ImageView btnSaveToFile;
    ImageView btnAddMusic;
    ImageView btnShareMessenger;
    ImageView btnShare;
    boolean check;
    /**
     * Container whose visibility is toggled together with the buttons by allViewVisible and
     * allViewInvisible.
     */
    LinearLayout layout;

    public interface OnShareActionListener
    {
        void onSaveAsGifAction();
        void onShareAsGifAction();
        void onSaveAsMp4Action();
        void onShareAsMp4Action();
        void onFbMessengerShareAction();
        void onMusicMp4Action();

    }

    /**
     * While true, the general share button is left out of the show/hide animation and of the
     * visibility changes.
     */
    private boolean fbMessengerMode;
    public OnShareActionListener onShareActionListener;

    /**
     * Guard for the public showControls(boolean) and hideControls; the three-argument showControls
     * neither reads nor updates it except through the intro.
     */
    public boolean controlsShowed=true;


    public ShareControlsLayout(Context context) {
        super(context);
        init();
    }

    public ShareControlsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareControlsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShareControlsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so the button and container fields are set before setEnabled
     * or the show/hide methods dereference them; it also registers the one-time intro animation.
     */
    private void init()
    {
        View rootView= LayoutInflater.from(getContext()).inflate(R.layout.aarusoftwords_view_share_controls,this,true);



        btnAddMusic=rootView.findViewById(R.id.btnAddMusic);

        btnAddMusic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                saveMusic();
            }
        });

        layout=rootView.findViewById(R.id.layout);
        btnSaveToFile =rootView.findViewById(R.id.btnSaveToFile);
        btnSaveToFile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                saveToFile(btnSaveToFile);
            }
        });

        btnShare=rootView.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                generalShare(btnShare);
            }
        });

        btnShareMessenger=rootView.findViewById(R.id.btnShareMessenger);
        btnShareMessenger.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fbMessengerShare();
            }
        });

        setUpIntroAnimation();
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
     * Besides enabling or disabling each button, the whole strip is dimmed to 30% alpha while
     * disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.setAlpha(enabled ? 1 : 0.3f);

        btnSaveToFile.setEnabled(enabled);
        btnAddMusic.setEnabled(enabled);
        btnShare.setEnabled(enabled);

        btnShareMessenger.setEnabled(enabled);
    }

    /**
     * Only this path checks the listener for null; saveMusic and the popup handler call it
     * directly, so a listener must be set before those buttons are clicked.
     */
    public void fbMessengerShare()
    {
        if(onShareActionListener!=null)
            onShareActionListener.onFbMessengerShareAction();
    }

    public void generalShare(View v)
    {
        showPopupExportMenu(v,R.menu.share_menu);
    }

    public void saveToFile(View v)
    {
        showPopupExportMenu(v,R.menu.save_to_file_menu);
    }
    public void saveMusic(){
        onShareActionListener.onMusicMp4Action();
    }

    /**
     * The popup anchors to the clicked button, and the save and share menus share one item
     * listener that tells them apart by item id.
     */
    private void showPopupExportMenu(View v, final int menu)
    {
        PopupMenu popup = new PopupMenu(getContext(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(menu, popup.getMenu());
        popup.setOnMenuItemClickListener(getPopupMenuListener());
        popup.show();
    }

    private PopupMenu.OnMenuItemClickListener getPopupMenuListener()
    {
        return new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Ids not listed fall through without a callback but still return true, so the
                // click counts as handled.
                switch (item.getItemId()) {
                    case R.id.save_to_gif:
                        onShareActionListener.onSaveAsGifAction();
                        break;
                    case R.id.save_to_mp4:
                        onShareActionListener.onSaveAsMp4Action();
                        break;
                    case R.id.share_gif:
                        onShareActionListener.onShareAsGifAction();
                        break;
                    case R.id.share_mp4:
                        onShareActionListener.onShareAsMp4Action();
                        break;
                }
                return true;
            }
        };
    }

    /**
     * The listener removes itself on its first call, so the intro runs once; by pre-draw the strip
     * has been measured, giving showControls a non-zero height to slide from. Returning true lets
     * that frame draw.
     */
    private void setUpIntroAnimation()
    {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                if(controlsShowed)
                showControls(true, true, 500);
                return true;
            }
        });
    }

    public void showControls(boolean animate)
    {
        // The controlsShowed guard makes repeated calls a no-op.
        if(!controlsShowed) {
            showControls(true, animate, 0);
            controlsShowed=true;
        }
    }

    /**
     * Mirror of showControls(boolean): hides only when currently shown, with no start delay, then
     * records the hidden state.
     */
    public void hideControls(boolean animate)
    {
        if(controlsShowed) {
            showControls(false, animate, 0);
            controlsShowed=false;
        }
    }


    public void showControls(final boolean show, boolean animate, int startDelay)
    {


        // Slide distance is 2.5 times the strip height, e.g. a 40 px strip moves buttons 100 px
        // down; before layout the height is 0, which forces the non-animated branch below.
        int translationVal=(int)(this.getHeight()*2.5d);


        // Buttons follow show only while the strip itself is enabled, so a disabled strip keeps
        // its buttons disabled.
        if(this.isEnabled()) {
            btnShareMessenger.setEnabled(show);
            btnShare.setEnabled(show);
            btnSaveToFile.setEnabled(show);
            btnAddMusic.setEnabled(show);
        }

        if(animate && translationVal>0) {

            // Showing slides from translationVal to 0; hiding slides from 0 to translationVal.
            final int translationEndVal=show?0:translationVal;

            // Overshoot gives a slight bounce on entry; accelerate speeds the buttons out on exit.
            Interpolator interpolator = show ? OVERSHOOT_INTERPOLATOR : ACCELERATE_INTERPOLATOR;
            // Makes every view visible with zero translation so the hide animation can be seen;
            // the helpers then set each button's own start offset.
            allViewVisible();

            showShareMessenger(show, startDelay, translationVal, translationEndVal, interpolator);
            showSaveToFile(show, startDelay, translationVal, translationEndVal, interpolator);
            if(!fbMessengerMode)
                showShare(show, startDelay, translationVal, translationEndVal, interpolator);
        }
        else
        {
            if(show)
            {
              allViewVisible();
            }
            else
            {
                allViewInvisible();
            }
        }
    }

    /**
     * The messenger button starts first, with no extra delay.
     */
    private void showShareMessenger(boolean show,int startDelay,int translationVal, final int translationEndVal, Interpolator interpolator)
    {
        float translationYValue= show?translationVal:0;
        btnShareMessenger.setTranslationY(translationYValue);

        btnShareMessenger.animate()
                .translationY(translationEndVal)
                .setInterpolator(interpolator)
                .setStartDelay(startDelay )
                .setDuration(ANIM_DURATION)
                .start();
    }

    /**
     * The share button follows 100 ms after the messenger button.
     */
    private void showShare(boolean show,int startDelay,int translationVal, final int translationEndVal, Interpolator interpolator)
    {
        float translationYValue= show?translationVal:0;
        btnShare.setTranslationY(translationYValue);

        btnShare.animate()
                .translationY(translationEndVal)
                .setInterpolator(interpolator)
                .setStartDelay(startDelay + 100)
                .setDuration(ANIM_DURATION)
                .start();
    }


    /**
     * Save and add-music animate together 200 ms after the first button, and both end listeners
     * settle visibility; since the settle methods only set fixed values, running them twice is
     * harmless.
     */
    private void showSaveToFile(final boolean visible, int startDelay,int translationVal, final int translationEndVal, Interpolator interpolator) {

        float translationYValue = visible ? translationVal : 0;
        btnSaveToFile.setTranslationY(translationYValue);
                btnSaveToFile.animate().setListener(null).translationY(translationEndVal)
                .setInterpolator(interpolator)
                .setStartDelay(startDelay + 200)
                .setDuration(ANIM_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {


                        if (visible) {
                            allViewVisible();
                        } else {
                            allViewInvisible();

                        }
                    }
                })
                .start();

        btnAddMusic.setTranslationY(translationYValue);

                btnAddMusic.animate().setListener(null).translationY(translationEndVal)
                .setInterpolator(interpolator)
                .setStartDelay(startDelay + 200)
                .setDuration(ANIM_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {


                        if (visible) {

                            allViewVisible();
                        } else {
                            allViewInvisible();
                        }
                    }
                })
                .start();
    }

    /**
     * Also resets translation, so it serves both as the pre-animation reset and as the final state
     * after showing.
     */
    public void allViewVisible() {
        btnSaveToFile.setTranslationY(0f);
        btnAddMusic.setTranslationY(0f);
        btnShare.setTranslationY(0f);
        btnShareMessenger.setTranslationY(0f);

            btnShareMessenger.setVisibility(VISIBLE);

        layout.setVisibility(VISIBLE);
            btnSaveToFile.setVisibility(VISIBLE);
            btnAddMusic.setVisibility(VISIBLE);
            if (!fbMessengerMode)
                btnShare.setVisibility(VISIBLE);

    }

    /**
     * Translation is left as the animation ended it, so hidden buttons stay shifted until
     * allViewVisible or the next show resets them.
     */
    public void allViewInvisible()
    {
        btnShareMessenger.setVisibility(INVISIBLE);
        layout.setVisibility(INVISIBLE);
        btnSaveToFile.setVisibility(INVISIBLE);
        btnAddMusic.setVisibility(INVISIBLE);
        if(!fbMessengerMode)
            btnShare.setVisibility(INVISIBLE);

    }

    public void setOnShareActionListener(OnShareActionListener listener)
    {
        onShareActionListener=listener;
    }
}
