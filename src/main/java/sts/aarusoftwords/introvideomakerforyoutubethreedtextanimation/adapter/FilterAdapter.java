/*
 * Shows filter thumbnails from the app's filter_thumb asset folder in a RecyclerView, sizing each
 * cell relative to the screen width. A tap on a thumbnail calls back into the hosting filter
 * activity with that row's position.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.AARUSOFTWORDS_FilterActivity;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.R;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.MyViewHolder> {
    /**
     * Filled with a copy of the list passed in, so later changes to the caller's list are not
     * reflected here.
     */
    ArrayList<String> thumbList = new ArrayList<>();
    private LayoutInflater mInflater;
    public Context mContext;
    int width, height;

    /**
     * The click handler casts mContext back to AARUSOFTWORDS_FilterActivity, so that activity type
     * must remain the context.
     */
    public FilterAdapter(AARUSOFTWORDS_FilterActivity context, List<String> data) {
        this.mInflater = LayoutInflater.from(context);
        this.thumbList.addAll(data);
        this.mContext = context;
        DisplayMetrics displayMetrics = this.mContext.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aarusoftwords_row_filter, parent, false);
        final MyViewHolder myViewHolder = new MyViewHolder(view);

        // Both sides scale from a 1080-wide reference using only the screen width; at 720 wide the
        // cell is 118x128 pixels.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels*177) / 1080,
                (mContext.getResources().getDisplayMetrics().widthPixels*192) / 1080);
        // Left and right gaps of 10 reference pixels become 6 at 720 wide, because integer
        // division truncates 6.67.
        layoutParams.setMargins((mContext.getResources().getDisplayMetrics().widthPixels*10) / 1080, 0,
                (mContext.getResources().getDisplayMetrics().widthPixels*10) / 1080, 0);

        view.setLayoutParams(layoutParams);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        Glide.with(mContext).load("file:///android_asset/filter_thumb/" + thumbList.get(listPosition))
                .into(holder.filterThumb);

        // The listener is set again on every bind, so a recycled holder reports the position it
        // was last bound to.
        holder.filterThumb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((AARUSOFTWORDS_FilterActivity) mContext).onFilterClick(listPosition);
            }
        });
    }


    @Override
    public int getItemCount() {
        return thumbList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView filterThumb;

        public MyViewHolder(View itemView) {
            super(itemView);
            filterThumb = itemView.findViewById(R.id.particle_icon);
        }
    }


}
