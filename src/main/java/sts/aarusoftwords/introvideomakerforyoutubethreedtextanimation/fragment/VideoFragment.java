package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.R;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.adapter.VideoAdapter;

/**
 * Grid of MP4 files from LegendIntroMaker/Video on external storage, where the share screen saves them, newest first, with
 * deletion behind a confirmation dialog.
 */
public class VideoFragment extends Fragment {
    /**
     * Static and public, so the lists are shared across instances. arrFiles holds absolute paths
     * and arrFiles1 holds file names, and getVideo adds them in pairs.
     */
    public static ArrayList<String> arrFiles = new ArrayList<>();
    public static ArrayList<String> arrFiles1 = new ArrayList<>();
    Context context;
    GridView gridView;
    VideoAdapter selectVideoAdapter;


    public VideoFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.aarusoftwords_video_fragment, viewGroup, false);
        // Fresh lists on every view creation, so entries from a previous view are not carried
        // over.
        arrFiles = new ArrayList<>();
        arrFiles1 = new ArrayList<>();
        this.context = getActivity();
        this.gridView = inflate.findViewById(R.id.lvImageList);
        // The folder scan runs off the main thread, and the grid has no adapter until
        // onPostExecute.
        new loadCursordata().execute(new Void[0]);
        return inflate;
    }

    /**
     * str is the file path and i is the adapter position to remove.
     */
    public void call_Edit(String str, int i) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.aarusoftwords_glen_valey_delete_video_dialog);
        ImageView imageView = dialog.findViewById(R.id.tvCancel);
        ImageView imageView2 = dialog.findViewById(R.id.tvok);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The grid only changes when the file existed and was actually deleted. Otherwise
                // the dialog just closes.
                if (new File(str).exists() && new File(str).delete()) {
                    selectVideoAdapter.remove(i);
                    selectVideoAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs on the background thread. A missing folder, or a null listing from listFiles, leaves
     * both lists empty.
     */
    public void getVideo() {
        arrFiles.clear();
        arrFiles1.clear();
        if (new File(Environment.getExternalStorageDirectory(), "LegendIntroMaker/Video").exists()) {
            File[] listFiles = new File(Environment.getExternalStorageDirectory(), "LegendIntroMaker/Video").listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    // The "mp4" suffix match is case-sensitive. Integer division means at least 11
                    // KiB is needed: 11264 bytes passes, and 11263 gives 10, which fails.
                    if (file.getName().endsWith("mp4") && file.length() / 1024 > 10) {
                        arrFiles.add(file.getAbsolutePath());
                        arrFiles1.add(file.getName());
                    }
                }
            }
        }
    }

    class loadCursordata extends AsyncTask<Void, Void, Boolean> {
        loadCursordata() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... voidArr) {
            getVideo();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            if (arrFiles != null) {
                // newest first
                Collections.sort(arrFiles, new Comparator<String>() {
                    @Override
                    public int compare(String str, String str2) {
                        File file = new File(str);
                        // The arguments are swapped to get a descending sort. lastModified is 0
                        // for a file that is gone, so such entries sort last.
                        return Long.valueOf(new File(str2).lastModified()).compareTo(Long.valueOf(file.lastModified()));
                    }
                });
            }
            // The names follow the sorted paths, so both lists stay in pairs.
            for (int i = 0; i < arrFiles.size(); i++) {
                arrFiles1.set(i, new File(arrFiles.get(i)).getName());
            }
            // With no files, no adapter is set and selectVideoAdapter stays null.
            if (arrFiles.size() != 0) {
                selectVideoAdapter = new VideoAdapter(VideoFragment.this, context, arrFiles, arrFiles1);
                gridView.setAdapter(selectVideoAdapter);
            }
        }
    }
}
