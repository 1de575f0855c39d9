/*
 * Lists GIF files in a grid. onCreateView replaces the two shared static lists and starts
 * LoadFilesTask. Its doInBackground fills the lists via findFiles on a worker thread. Its
 * onPostExecute, back on the main thread, sorts the paths, realigns the names and passes both
 * lists with this fragment to a new GifAdapter. confirmDelete removes a file from disk and, only
 * when that succeeds, its row from the adapter.
 */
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
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.adapter.GifAdapter;

/**
 * Grid of GIF files from LegendIntroMaker/Video on external storage, where the share screen saves them, newest first, with
 * deletion behind a confirmation dialog.
 */
public class GifFragment extends Fragment {
    /**
     * Static and public, so the lists are shared across instances. filePaths holds absolute paths
     * and fileNames holds file names, and findFiles adds them in pairs.
     */
    public static ArrayList<String> filePaths = new ArrayList<>();
    public static ArrayList<String> fileNames = new ArrayList<>();
    Context context;
    GridView gridView;
    GifAdapter gifAdapter;

    public GifFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.aarusoftwords_video_fragment, viewGroup, false);
        // New list objects on every view creation, so entries from an earlier view are dropped
        // before the task refills them.
        filePaths = new ArrayList<>();
        fileNames = new ArrayList<>();
        // Kept for onPostExecute, which builds the adapter with it after the task ends.
        this.context = getActivity();
        this.gridView = view.findViewById(R.id.lvImageList);
        // Returns before any file is found; the grid gets its adapter only when the task's
        // onPostExecute runs.
        new LoadFilesTask().execute();
        return view;
    }

    /**
     * path is the file path and position is the adapter position to remove.
     */
    public void confirmDelete(String path, int position) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.aarusoftwords_glen_valey_delete_video_dialog);
        ImageView cancel = dialog.findViewById(R.id.tvCancel);
        ImageView ok = dialog.findViewById(R.id.tvok);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The row is removed only when the file existed and delete returned true;
                // otherwise the grid stays unchanged. position must still match the row of path in
                // the adapter.
                if (new File(path).exists() && new File(path).delete()) {
                    gifAdapter.remove(position);
                    gifAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });
    }

    public void findFiles() {
        filePaths.clear();
        fileNames.clear();
        // Resolves LegendIntroMaker/Video under the external storage root. If it is missing, or
        // listFiles returns null (not a directory or an I/O error), both lists stay empty.
        if (new File(Environment.getExternalStorageDirectory(), "LegendIntroMaker/Video").exists()) {
            File[] listFiles = new File(Environment.getExternalStorageDirectory(), "LegendIntroMaker/Video").listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    // Keeps case-sensitive names ending in gif whose size in whole KiB exceeds 10.
                    // Integer division drops an 11263-byte file (10) and keeps an 11264-byte file
                    // (11).
                    if (file.getName().endsWith("gif") && file.length() / 1024 > 10) {
                        filePaths.add(file.getAbsolutePath());
                        fileNames.add(file.getName());
                    }
                }
            }
        }
    }

    class LoadFilesTask extends AsyncTask<Void, Void, Boolean> {
        LoadFilesTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Writes the static lists on the worker thread; onPostExecute reads them afterward on
            // the main thread.
            findFiles();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (filePaths != null) {
                // newest first
                Collections.sort(filePaths, new Comparator<String>() {
                    @Override
                    public int compare(String first, String second) {
                        // second is compared to first, so larger lastModified values sort first:
                        // files stamped 2000 and 1000 ms come out 2000, then 1000.
                        return Long.compare(new File(second).lastModified(), new File(first).lastModified());
                    }
                });
            }
            // The names follow the sorted paths, so both lists stay in pairs.
            for (int i = 0; i < filePaths.size(); i++) {
                fileNames.set(i, new File(filePaths.get(i)).getName());
            }
            // Built even when no file matched, so gifAdapter is set once this task has finished.
            gifAdapter = new GifAdapter(GifFragment.this, context, filePaths, fileNames);
            gridView.setAdapter(gifAdapter);
        }
    }
}
