/*
 * Backs a grid of saved GIF files, loading each file animated through Glide with share and delete
 * buttons on top. File paths and names live in static lists that the constructor clears and
 * refills, so the adapter built last decides their contents. A tap opens AARUSOFTWORDS_GifPlayer
 * with the file path, the share button sends the file with a promo text, and the delete button
 * hands the path and position to GifFragment.confirmDelete.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.AARUSOFTWORDS_GifPlayer;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.R;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.fragment.GifFragment;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils.Utils;

public class GifAdapter extends BaseAdapter {

    /**
     * Static, so every adapter instance and the click handlers read the same list; creating a new
     * adapter replaces its contents.
     */
    public static ArrayList<String> videoList = new ArrayList<>();
    public static ArrayList<String> videoNameList = new ArrayList<>();
    /**
     * Set to the file of the last row tapped, shared, or deleted.
     */
    public static File f;
    private final Context mContext;
    int itemWidth, itemHeight;
    LayoutInflater inflater;
    GifFragment fragment;

    public GifAdapter(GifFragment fragment, Context context, ArrayList<String> paths, ArrayList<String> names) {
        this.mContext = context;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(this.mContext);

        // Clearing first makes the lists hold exactly the paths and names passed in, with no
        // entries left over from a previous adapter.
        if (videoList.size() != 0) {
            videoList.clear();
        }
        if (videoNameList.size() != 0) {
            videoNameList.clear();
        }
        videoList.addAll(paths);
        videoNameList.addAll(names);

        itemWidth = (mContext.getResources().getDisplayMetrics().widthPixels / 2);
        itemHeight = itemWidth;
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
        return position;
    }


    /**
     * Only videoList shrinks; videoNameList is not touched, and no change notification is sent
     * here.
     */
    public void remove(int position) {
        videoList.remove(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;

        // A new row view is inflated only when no recycled one is offered; its holder is stored as
        // the tag and read back on reuse.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.aarusoftwords_glen_valey_gif, parent, false);
            mViewHolder.ivVideoThumb = convertView.findViewById(R.id.imageViewIcon);
            mViewHolder.border = convertView.findViewById(R.id.border);
            mViewHolder.container = convertView.findViewById(R.id.VideoViewRelative);
            mViewHolder.file_name = convertView.findViewById(R.id.textViewName);

            // Scales a 480x577 box from a 1080x1920 reference; at 720x1280 it comes to 320x384
            // pixels.
            RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(
                    (mContext.getResources().getDisplayMetrics().widthPixels * 480) / 1080,
                    (mContext.getResources().getDisplayMetrics().heightPixels * 577) / 1920);

            mViewHolder.ivVideoThumb.setLayoutParams(layoutParams);
            mViewHolder.border.setLayoutParams(layoutParams);
            // The thumbnail, border, and container share one params object, so all three take the
            // same size.
            mViewHolder.container.setLayoutParams(layoutParams);

            // The name text is hidden, although it is still set on every call further down.
            mViewHolder.file_name.setVisibility(View.GONE);
            mViewHolder.shareIcon = convertView.findViewById(R.id.shareIcon);
            mViewHolder.deleteIcon = convertView.findViewById(R.id.deleteIcon);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        File file = new File(videoList.get(position));

        Glide.with(mContext)
                .asGif()
                .load(videoList.get(position))
                .into(mViewHolder.ivVideoThumb);

        // Listeners are replaced on every getView call, so a reused row acts on its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                String file_path = GifAdapter.videoList.get(position);
                f = new File(file_path);
                // Records the tapped row in Utils.lastOpenedPosition before starting the player.
                Utils.lastOpenedPosition = position;

                Intent playVideo = new Intent(mContext, AARUSOFTWORDS_GifPlayer.class);
                playVideo.putExtra("videourl", f.getAbsolutePath());
                mContext.startActivity(playVideo);
            }
        });
        mViewHolder.shareIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String file_path = GifAdapter.videoList.get(position);
                f = new File(file_path);
                // From API 23 up the file is shared as a FileProvider content URI; older versions
                // pass a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // The message joins share_msg, the app name, and a store link built from
                    // getPackageName().
                    share.putExtra(
                            Intent.EXTRA_TEXT,
                            mContext.getString(R.string.share_msg) + " "
                                    + mContext.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id="
                                    + mContext.getPackageName());
                    Uri photoURI = FileProvider.getUriForFile(mContext,
                            "sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.provider",
                            f);
                    share.setType("image/gif");
                    share.putExtra(Intent.EXTRA_STREAM, photoURI);
                    mContext.startActivity(Intent.createChooser(share, "Share image using"));
                } else {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(
                            Intent.EXTRA_TEXT,
                            mContext.getString(R.string.share_msg) + " "
                                    + mContext.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id="
                                    + mContext.getPackageName());
                    Uri photoURI = Uri.fromFile(f);
                    share.setType("image/gif");
                    share.putExtra(Intent.EXTRA_STREAM, photoURI);
                    mContext.startActivity(Intent.createChooser(share, "Share image using"));
                }
            }
        });
        mViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("", "btn press");
                String file_path = GifAdapter.videoList.get(position);
                f = new File(file_path);
                // The fragment receives both the absolute path and the position, so it can remove
                // the right entry after confirmation.
                fragment.confirmDelete(f.getAbsolutePath(), position);
            }
        });
        mViewHolder.file_name.setText(file.getName());

        return convertView;
    }

    private class ViewHolder {
        ImageView ivVideoThumb, border;
        ImageView shareIcon;
        ImageView deleteIcon;
        TextView file_name;
        RelativeLayout container;
    }
}
