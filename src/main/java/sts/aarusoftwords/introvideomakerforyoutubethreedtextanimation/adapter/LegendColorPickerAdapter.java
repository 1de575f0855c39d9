/*
 * Shows selectable colour samples in a RecyclerView, each rendering a sample text in its model's
 * foreground colour over its background colour. A row click moves the single selection, refreshes
 * the old and new rows, and passes the chosen ColorModel to an optional listener. Rows grow in
 * with a staggered overshoot animation until the first one finishes.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.R;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.models.ColorModel;

public class LegendColorPickerAdapter
    extends RecyclerView.Adapter<LegendColorPickerAdapter.LegendColorViewHolder> {

  /**
   * Unlike the effect picker, each instance here creates its own interpolator.
   */
  private final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator();
  private ArrayList<ColorModel> colorModelArrayList;

  /**
   * Turns true when any enter animation ends, and later binds then skip the animation.
   */
  private boolean animationsLocked;
  /**
   * -1 means nothing is selected until the first click.
   */
  private int selectedItem = -1;
  private LegendColorPickerAdapter.OnColorSelectedListener onColorSelectedListener;

  public LegendColorPickerAdapter(ArrayList<ColorModel> legendColors) {
    // Rejects null at construction, which lets getItemCount call size() without a check.
    if (legendColors == null) {
      throw new IllegalArgumentException("legendColors must not be null");
    }
    this.colorModelArrayList = legendColors;
  }

  @Override
  @NonNull
  public LegendColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final LegendColorViewHolder
        legendColorViewHolder =
        new LegendColorViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.aarusoftwords_item_legend_color, parent, false));
    legendColorViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleSelection(legendColorViewHolder.getAdapterPosition());
      }
    });
    return legendColorViewHolder;
  }

  @Override
  public void onBindViewHolder(LegendColorViewHolder holder, int position) {
    runEnterAnimation(holder.itemView, position);
    // The selection state is set on every bind, so a recycled holder does not keep an old scale.
    holder.setSelected(selectedItem == position);

    holder.tvTextColorSample.setTextColor(colorModelArrayList.get(position).getFrontColor());
    holder.tvTextColorSample.setBackgroundColor(colorModelArrayList.get(position).getBgColor());

  }

  @Override
  public int getItemCount() {
    return this.colorModelArrayList.size();
  }

  class LegendColorViewHolder extends RecyclerView.ViewHolder {
    TextView tvTextColorSample;
    View vBackgroundSample;
    View vForegroundSample;

    LegendColorViewHolder(View itemView) {
      super(itemView);
      tvTextColorSample = itemView.findViewById(R.id.tvTextColorSample);
      vBackgroundSample = itemView.findViewById(R.id.vBackgroundSample);
      vForegroundSample = itemView.findViewById(R.id.vForegroundSample);
    }

    void setSelected(boolean isSelected) {
      // A selected sample shrinks to 87% of its size, which leaves a visible margin round it.
      vForegroundSample.setScaleX(isSelected ? .87f : 1);
      vForegroundSample.setScaleY(isSelected ? .87f : 1);
    }

  }

  private void runEnterAnimation(View view, int position) {
    if (animationsLocked) return;

    // Starting from zero scale makes the row appear to grow into place.
    view.setScaleY(0);
    view.setScaleX(0);
    view.animate()
        .scaleY(1)
        .scaleX(1)
        .setStartDelay((20 * position) + 500)
        .setInterpolator(OVERSHOOT_INTERPOLATOR)
        .setDuration(300)
        .setListener(
            new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                animationsLocked = true;
              }
            })
        .start();
  }

  private void toggleSelection(int pos) {
    // Re-clicking the selected row has no effect and fires no callback.
    if (selectedItem != pos) {
      int oldSelectedItem = selectedItem;
      selectedItem = pos;
      // On the first selection oldSelectedItem is -1, since no row was selected before.
      notifyItemChanged(oldSelectedItem);
      notifyItemChanged(selectedItem);
      // The selection changes even when no listener is set; only the callback is skipped.
      if (onColorSelectedListener != null) {
        onColorSelectedListener.onColorSelected(colorModelArrayList.get(pos));
      }
    }
  }

  /**
   * May be called at any time; clicks made before it is set change the selection without any
   * notification.
   */
  public void setOnColorSelectedListener(
      LegendColorPickerAdapter.OnColorSelectedListener onColorSelectedListener) {
    this.onColorSelectedListener = onColorSelectedListener;
  }

  public interface OnColorSelectedListener {
    void onColorSelected(ColorModel colorModel);
  }
}
