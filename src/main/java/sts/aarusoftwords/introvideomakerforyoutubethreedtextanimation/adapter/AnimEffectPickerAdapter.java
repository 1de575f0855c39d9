/*
 * Lists animation effects as RecyclerView rows, each showing its asset file name without the
 * extension, and tracks which single row is selected. A row click goes to toggleSelection, which
 * moves the selection, rebinds the old and new rows so only one border shows, and passes the
 * chosen asset path to the listener. Rows scale in with a staggered overshoot animation only until
 * the first such animation ends. getCurrentMarketingEffectName maps the selected asset path
 * through Effects.marketMap.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.R;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.datas.Effects;

public class AnimEffectPickerAdapter
    extends RecyclerView.Adapter<AnimEffectPickerAdapter.AnimEffectViewHolder> {
  /**
   * One static interpolator is shared by every instance of this adapter.
   */
  private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator();
  private OnEffectSelectedListener onEffectSelectedListener;

  /**
   * Kept by reference, not copied; a null list makes getItemCount report zero rows.
   */
  private ArrayList<String> assetPaths;
  /**
   * Becomes true when any enter animation finishes, and from then on no bound row animates.
   */
  private boolean animationsLocked;
  /**
   * Starts at 0, so the first row shows as selected before any click.
   */
  private int selectedPosition = 0;

  public AnimEffectPickerAdapter(
      OnEffectSelectedListener onEffectSelectedListener, ArrayList<String> assetPaths) {
    this.assetPaths = assetPaths;
    this.onEffectSelectedListener = onEffectSelectedListener;
  }

  @Override
  @NonNull
  public AnimEffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final AnimEffectViewHolder animEffectViewHolder =
        new AnimEffectViewHolder(
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.aarusoftwords_item_anim_effect, parent, false));
    animEffectViewHolder.itemView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The position is read at click time rather than captured at creation, because the
            // holder is reused for different rows.
            toggleSelection(animEffectViewHolder.getAdapterPosition());
          }
        });
    return animEffectViewHolder;
  }

  @Override
  public void onBindViewHolder(final AnimEffectViewHolder holder, int position) {
    runEnterAnimation(holder.itemView, position);

    // Display name is the asset file name without its extension
    String effectName = assetPaths.get(position).split("\\.")[0];

    holder.tvEffectName.setText(effectName);
    // Every bind sets the border, so a recycled holder never keeps a stale highlight.
    holder.setSelected(selectedPosition == position);
  }

  @Override
  public int getItemCount() {
    return assetPaths != null ? assetPaths.size() : 0;
  }

  class AnimEffectViewHolder extends RecyclerView.ViewHolder {
    TextView tvEffectName;
    View vSelectBorder;

    AnimEffectViewHolder(View itemView) {
      super(itemView);
      tvEffectName = itemView.findViewById(R.id.ivEffectAnim);
      vSelectBorder = itemView.findViewById(R.id.vSelectBorder);

      // Scales a 214x144 box from a 1080x1920 reference screen; at 720x1280 this gives 142x96
      // pixels, because integer division drops the remainder.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
              (itemView.getResources().getDisplayMetrics().widthPixels*214) / 1080,
              (itemView.getResources().getDisplayMetrics().heightPixels*144) / 1920);
      // These margins are raw pixels and do not scale with the screen.
      params.setMargins(15, 20, 15, 10);
      tvEffectName.setLayoutParams(params);
      // One params object is shared, so the border exactly covers the name box.
      vSelectBorder.setLayoutParams(params);
    }

    void setSelected(boolean isSelected) {
      vSelectBorder.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }
  }

  private void runEnterAnimation(View view, int position) {
    if (animationsLocked) return;

    // Collapsing to zero scale first lets the animation grow the row back to full size.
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
    // Clicking the row that is already selected does nothing.
    if (selectedPosition != pos) {
      // Without a listener the selection is left unchanged and no rows are refreshed.
      if (onEffectSelectedListener != null) {
        int oldSelectedPosition = selectedPosition;
        selectedPosition = pos;
        // Both rows are refreshed: the old one hides its border and the new one shows it.
        notifyItemChanged(oldSelectedPosition);
        notifyItemChanged(selectedPosition);
        if (onEffectSelectedListener != null) {
          onEffectSelectedListener.onEffectSelected(assetPaths.get(pos));
        }
      }
    }
  }

  public String getCurrentMarketingEffectName() {
    // Uses selectedPosition as it stands, so the list must hold that index; the result is null
    // when marketMap has no entry for the path.
    return Effects.marketMap.get(assetPaths.get(selectedPosition));
  }

  public interface OnEffectSelectedListener {
    void onEffectSelected(String effectAssetPath);
  }
}
