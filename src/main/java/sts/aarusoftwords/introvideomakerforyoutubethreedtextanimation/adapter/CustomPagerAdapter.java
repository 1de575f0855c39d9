/*
 * Pages a ViewPager through an array of text strings, inflating one page per position with an
 * EditText set to that string. Each page's root view serves as its page key, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.PagerAdapter;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.R;

public class CustomPagerAdapter extends PagerAdapter {

    LayoutInflater inflater;
    /**
     * Static and overwritten on each instantiateItem call, so it holds the EditText of the page
     * inflated most recently, which is not always the page on screen.
     */
    public static EditText etLegendText;
    String quotes[];

    public CustomPagerAdapter(Context context, String[] quotes) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.quotes = quotes;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated root view.
        return view == object;
    }

    @Override
    public int getCount() {
        return quotes.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container by hand two lines
        // below.
        View view = inflater.inflate(R.layout.aarusoftwords_your_item_layout, container, false);
        etLegendText = view.findViewById(R.id.etLegendText);
        etLegendText.setText(quotes[position]);
        container.addView(view);
        return view;
    }
}
