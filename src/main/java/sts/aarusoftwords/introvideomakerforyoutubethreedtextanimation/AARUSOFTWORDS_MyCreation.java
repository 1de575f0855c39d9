/*
 * Shows the saved creations as two swipeable tabs. A ViewPager gets its pages from an inline
 * FragmentPagerAdapter, and the TabLayout takes its labels from that adapter's page titles, so
 * tabs and pages come from one source.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.fragment.GifFragment;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.fragment.VideoFragment;

/**
 * The creations made so far: MP4s in the first tab, GIFs in the second.
 */
public class AARUSOFTWORDS_MyCreation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aarusoftwords_activity_my_creation);

        ViewPager viewPager = findViewById(R.id.viewPager);
        // With this behavior only the shown tab is resumed; the other page is kept at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the GIF list; getCount keeps positions to 0 and
                // 1.
                return position == 0 ? new VideoFragment() : new GifFragment();
            }

            @Override
            public int getCount() {
                // Must stay in step with getItem and getPageTitle, which both treat every nonzero
                // position as the GIF tab.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.videos : R.string.gifs);
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Called after setAdapter so the tabs are built from the adapter's titles and stay in sync
        // with swiping.
        tabLayout.setupWithViewPager(viewPager);
    }
}
