/*
 * Applies one of sixteen PhotoFilter effects to an image loaded from the "path" extra, then saves
 * what is shown back over that file. Thumbnail names come from the filter_thumb asset folder and
 * fill a horizontal list through FilterAdapter. onFilterClick maps positions 0 to 15 to the
 * filters, each applied to the unfiltered source. Done captures the ImageView's rendering, writes
 * it as PNG to the same path, sets RESULT_OK only when the write succeeds, and finishes.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.uvstudio.him.photofilterlibrary.PhotoFilter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.adapter.FilterAdapter;

public class AARUSOFTWORDS_FilterActivity extends AppCompatActivity {

    /**
     * File the image is read from and overwritten when Done is pressed.
     */
    String path;
    Bitmap myBitmap,sourceBitmap;
    ImageView imageView;
    PhotoFilter photoFilter;
    int count = 0;
    ImageView btnBack, btnDone;
    RecyclerView recycler;
    FilterAdapter adapter;
    List<String> thumbList;
    RelativeLayout header;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aarusoftwords_activity_filter);
        path = getIntent().getStringExtra("path");
        // Decodes at full size with no sampling options, so memory use grows with the image's
        // pixel count.
        myBitmap = BitmapFactory.decodeFile(path);
        imageView = findViewById(R.id.imageView);
        // sourceBitmap keeps the unfiltered source, so each filter starts from it and choices never
        // stack.
        sourceBitmap=myBitmap;
        photoFilter = new PhotoFilter();
        imageView.setImageBitmap(myBitmap);

        recycler=findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        String[] thumbNames = null;
        try {
            // The names listed here, in order, are what FilterAdapter receives.
            thumbNames = getAssets().list("filter_thumb");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Arrays.asList gives a fixed-size list backed by the array.
        thumbList = Arrays.asList(thumbNames);


        adapter = new FilterAdapter(this, thumbList);
        recycler.setAdapter(adapter);


        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this way sets no result, so the caller gets RESULT_CANCELED.
                onBackPressed();
            }
        });

        btnDone = findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The capture holds the view's rendered pixels, so the saved image has the view's
               // size and scaling, not the source bitmap's dimensions.
               Bitmap frame= getFrame(imageView);
                // Success is reported only when the file was written.
                try (FileOutputStream out = new FileOutputStream(path)) {
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    setResult(RESULT_OK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // finish runs whether or not the write succeeded.
                finish();
            }
        });
    }


    @SuppressLint("NewApi")
    public void onFilterClick(int pos) {
        // A position outside 0 to 15 matches no case and leaves the image as it is.
        switch (pos) {
            case 0:
                imageView.setImageBitmap(photoFilter.one(this, sourceBitmap));
                break;
            case 1:
                imageView.setImageBitmap(photoFilter.two(this, sourceBitmap));

                break;
            case 2:
                imageView.setImageBitmap(photoFilter.three(this, sourceBitmap));

                break;
            case 3:
                imageView.setImageBitmap(photoFilter.four(this, sourceBitmap));

                break;
            case 4:
                imageView.setImageBitmap(photoFilter.five(this, sourceBitmap));

                break;
            case 5:
                imageView.setImageBitmap(photoFilter.six(this, sourceBitmap));

                break;
            case 6:
                imageView.setImageBitmap(photoFilter.seven(this, sourceBitmap));

                break;
            case 7:
                imageView.setImageBitmap(photoFilter.eight(this, sourceBitmap));

                break;
            case 8:
                imageView.setImageBitmap(photoFilter.nine(this, sourceBitmap));

                break;
            case 9:
                imageView.setImageBitmap(photoFilter.ten(this, sourceBitmap));

                break;
            case 10:
                imageView.setImageBitmap(photoFilter.eleven(this, sourceBitmap));

                break;
            case 11:
                imageView.setImageBitmap(photoFilter.twelve(this, sourceBitmap));

                break;
            case 12:
                imageView.setImageBitmap(photoFilter.thirteen(this, sourceBitmap));

                break;
            case 13:
                imageView.setImageBitmap(photoFilter.fourteen(this, sourceBitmap));

                break;
            case 14:
                imageView.setImageBitmap(photoFilter.fifteen(this, sourceBitmap));

                break;
            case 15:
                imageView.setImageBitmap(photoFilter.sixteen(this, sourceBitmap));

                break;
        }

    }

    public Bitmap getFrame(View v) {
        // The cache must be enabled and built before getDrawingCache returns the view's rendering.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        // The result bitmap is made from the cache while the cache is still enabled; turning it
        // off afterwards lets the view drop its cache.
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return b;
    }

}
