/*
 * Backs a list of saved videos in which each row shows a thumbnail for a video file path and
 * offers preview, share and delete actions. The constructor copies the given paths into static
 * lists that every instance shares, and all count, item and view lookups read from them. getView
 * inflates a row once, caches its child views in a ViewHolder tag, and then on every bind reloads
 * the thumbnail and rebinds three click handlers to that row's position. Delete requests go back
 * to the owning VideoFragment.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.AARUSOFTWORDS_VideoViewActivity1;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.R;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.fragment.VideoFragment;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils.Utils;

public class VideoAdapter extends BaseAdapter {

    int layoutResourceId;
    /**
     * Because this list is static, building a new adapter replaces the paths that any other
     * instance sees, and the position given to getView indexes into it.
     */
    public static  ArrayList<String> videoList = new ArrayList<String>();
    public static ArrayList<String> videoNameList = new ArrayList<String>();

    int itemWidth;
    int itemHeight;
    Context mContext;

    LayoutInflater inflater;

    VideoFragment videoFragment;
    /**
     * Each preview, share or delete click overwrites this static field with the file at the
     * clicked position, so it holds only the last file touched.
     */
    public static File f;
    int itemCount = 0;

    public VideoAdapter(VideoFragment videoFragment, Context context, ArrayList<String> videoList, ArrayList<String> videoNameList) {
        this.mContext = context;
        this.videoFragment = videoFragment;
        inflater = LayoutInflater.from(mContext);

        // Clearing before addAll stops the shared lists from growing with each new adapter, and
        // the contents of the caller's lists are copied in.
        if (VideoAdapter.videoList.size() != 0) {
            VideoAdapter.videoList.clear();
        }
        if (VideoAdapter.videoNameList.size() != 0) {
            VideoAdapter.videoNameList.clear();
        }
        VideoAdapter.videoList.addAll(videoList);
        VideoAdapter.videoNameList.addAll(videoNameList);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        // This is half the screen width, so a 1080 px wide screen gives 540 by 570 px.
        itemWidth = dm.widthPixels / 2;
        itemHeight = itemWidth + 30;

    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when earlier items are removed.
        return position;
    }

    /**
     * Removes the path at this index from the shared list, and every later path moves down by one
     * index.
     */
    public void remove(int selectedItemPosition) {
        videoList.remove(selectedItemPosition);
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;

        // A null view means no recycled row is available, so one is inflated and its child views
        // are looked up once and stored as its tag.
        if (view == null) {

            DisplayMetrics dm1 = mContext.getResources().getDisplayMetrics();
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.aarusoftwords_glen_valey_mycreate, viewGroup, false);
            holder.ivVideoThumb = view.findViewById(R.id.imageViewIcon);
            holder.border = view.findViewById(R.id.border);
            holder.container = view.findViewById(R.id.VideoViewRelative);
            holder.file_name = view.findViewById(R.id.textViewName);
            // Scales a 480 by 577 box against a 1080 by 1920 screen; on a 720 by 1280 screen,
            // integer division gives 320 by 384.
            RelativeLayout.LayoutParams rl_10 = new RelativeLayout.LayoutParams(dm1.widthPixels*480/1080, dm1.heightPixels*577/1920);

            holder.ivVideoThumb.setLayoutParams(rl_10);
            holder.border.setLayoutParams(rl_10);
            holder.container.setLayoutParams(rl_10);

            holder.file_name.setVisibility(View.GONE);
            holder.shareIcon = view.findViewById(R.id.shareIcon);
         holder.deleteIcon = view.findViewById(R.id.deleteIcon);
            view.setTag(holder);

        } else {
            // For a recycled row, the child views cached in its tag are reused.
            holder = (ViewHolder) view.getTag();
        }

        // This runs for new and recycled rows alike, so a recycled row always shows the thumbnail
        // for its new position.
        Uri uriVideo = Uri.parse("file://" + videoList.get(position));

        Glide.with(mContext)
                .load(uriVideo.toString())
                .into(holder.ivVideoThumb);

        // Listeners are reattached on every bind so that each one captures the current position,
        // not the position the row was first built for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Preview video click
                String fpath = videoList.get(position);
                // The static f and Utils.lastOpenedPosition hold the clicked file and position. They
                // are set before the viewer activity starts.
                f = new File(fpath);
                Utils.lastOpenedPosition = position;
                Intent intent = new Intent(mContext, AARUSOFTWORDS_VideoViewActivity1.class);
                intent.putExtra("videourl", f.getAbsolutePath());
                mContext.startActivity(intent);
            }

        });

        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fpath = videoList.get(position);
                f = new File(fpath);
                // From API 23 the file is sent as a FileProvider content URI, and getUriForFile
                // throws IllegalArgumentException if the file lies outside the provider's
                // configured paths.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // The text names the app and points to its store listing, built from this
                    // package's name.
                    String shareMessage = mContext.getString(R.string.share_msg) + " " + mContext.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + mContext.getPackageName();
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

                    Uri uri = FileProvider.getUriForFile(mContext, "sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.provider", f);

                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    mContext.startActivity(Intent.createChooser(shareIntent, "Share video using"));
                } else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    String shareMessage = mContext.getString(R.string.share_msg) + " " + mContext.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + mContext.getPackageName();
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

                    // Older versions send a plain file URI instead.
                    Uri uri = Uri.fromFile(f);

                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    mContext.startActivity(Intent.createChooser(shareIntent, "Share video using"));
                }
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("","btn press");
                String fpath = videoList.get(position);
                f  = new File(fpath);
                // Only the path and position are handed over, and the fragment's confirmDelete
                // decides what happens next.
                videoFragment.confirmDelete(f.getAbsolutePath(),position);
            }
        });

        File file = new File(videoList.get(position));
        // The label takes the last path segment, so /videos/clip.mp4 gives clip.mp4.
        holder.file_name.setText(file.getName());
        return view;
    }

    public static String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA};
    public static String[] mediaColumns = {MediaStore.Video.VideoColumns._ID};
    private Cursor cursor;

    /**
     * Holds a row's looked-up child views so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView ivVideoThumb, border, shareIcon, deleteIcon;
        RelativeLayout container;
        TextView file_name;
    }

}
