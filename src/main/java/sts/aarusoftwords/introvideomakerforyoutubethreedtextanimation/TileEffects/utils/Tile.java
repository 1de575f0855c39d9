/*
 * Drives one Lottie text animation and the EditTexts that change its texts. init loads a
 * composition from assets and plays it with a text delegate that is created once per Tile. Each
 * added field appends an EditText to the container and a Field to that delegate's list. When
 * Lottie draws a text layer, the delegate returns the current contents of the first matching
 * field, so typing only has to redraw the view. Colours and fonts are applied to the view through
 * value callbacks and a font delegate.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.TextDelegate;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the text effects. Each effect shows one animation from assets/textAnimations and adds
 * an EditText to the container for every text it lets the user replace.
 */
public class Tile {

    private final Context context;
    private final LottieAnimationView animationView;
    private final LinearLayout linearLayout;
    /**
     * One delegate for the Tile's whole life, set again on every init; it holds every field added
     * through this Tile.
     */
    private final FieldTextDelegate textDelegate;

    public Tile(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
        this.textDelegate = new FieldTextDelegate(animationView);
    }

    public void init(String name) {
        // The font delegate outlives the composition, so a font set by the previous effect is
        // dropped here.
        animationView.setFontAssetDelegate(null);
        // name is an asset file name under textAnimations, extension included.
        animationView.setAnimation("textAnimations/" + name);
        animationView.setTextDelegate(textDelegate);
        animationView.playAnimation();
    }

    public void addTextDelegateField(String text, String... layerPath) {
        // With no layer path the field matches by its starting text instead. Example: ("HELLO")
        // claims the layer whose text is HELLO; ("Hi", "Title") claims the layer named Title.
        addField(text, layerPath.length == 0 ? null : new KeyPath(layerPath), false);
    }

    public void addTextDelegateField(String text, boolean allCaps) {
        // This overload always matches by starting text; caps filtering cannot be combined with a
        // layer path.
        addField(text, null, allCaps);
    }

    private void addField(String text, KeyPath layerPath, boolean allCaps) {
        EditText editText = new EditText(context);
        if (allCaps) {
            // Set before the text, since filters also apply to setText.
            editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        }
        editText.setText(text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delegate reads the EditText at draw time, so a redraw is enough to show the
                // edit.
                animationView.invalidate();
            }
        });
        linearLayout.addView(editText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // field.text keeps the starting text, not the current one, so a text-matched field keeps
        // claiming its layer after edits.
        textDelegate.fields.add(new Field(text, layerPath, editText));
    }

    public void changePathColor(int argb, String... keyPath) {
        // Every content matching the path gets one constant ARGB colour, for example 0xFFFF0000
        // for opaque red.
        animationView.addValueCallback(new KeyPath(keyPath), LottieProperty.COLOR,
                new LottieValueCallback<>(argb));
    }

    public void changeFont(String name) {
        animationView.setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontFamily) {
                // Every font family the animation asks for gets this same file from assets/fonts.
                return Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
            }
        });
    }

    public void removeAllEditTexts() {
        linearLayout.removeAllViews();
    }

    private static class Field {
        final String text;
        final KeyPath layerPath;
        final EditText editText;

        Field(String text, KeyPath layerPath, EditText editText) {
            this.text = text;
            this.layerPath = layerPath;
            this.editText = editText;
        }
    }

    /** Gives each text layer the text of the first field that claims it. */
    private static class FieldTextDelegate extends TextDelegate {
        final List<Field> fields = new ArrayList<>();

        FieldTextDelegate(LottieAnimationView animationView) {
            super(animationView);
            // Without this the first text returned for a layer would be kept and edits ignored.
            setCacheText(false);
        }

        @Override
        public String getText(String layerName, String input) {
            for (Field field : fields) {
                // A path field matches by layer name alone; a text field matches when the layer's
                // original text equals its starting text. The list is scanned in order, so the
                // earliest added field wins.
                boolean claims = field.layerPath != null
                        ? field.layerPath.matches(layerName, 0)
                        : field.text.equals(input);
                if (claims) {
                    return field.editText.getText().toString();
                }
            }
            // Layers no field claims keep the animation's own text.
            return input;
        }
    }
}
