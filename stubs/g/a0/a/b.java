// Stand-in for androidx.viewpager.widget.ViewPager under its R8 name g.a0.a.b; the real ViewPager does the work.
package g.a0.a;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class b extends ViewPager {

    public b(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** addOnPageChangeListener */
    public void a(j_2 listener) {
        addOnPageChangeListener(listener);
    }

    /** ViewPager.OnPageChangeListener under its R8 names. */
    public interface j_2 extends ViewPager.OnPageChangeListener {

        /** onPageScrolled */
        void a(int position, float positionOffset, int positionOffsetPixels);

        /** onPageSelected */
        void a(int position);

        /** onPageScrollStateChanged */
        void b(int state);

        @Override
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            a(position, positionOffset, positionOffsetPixels);
        }

        @Override
        default void onPageSelected(int position) {
            a(position);
        }

        @Override
        default void onPageScrollStateChanged(int state) {
            b(state);
        }
    }
}
