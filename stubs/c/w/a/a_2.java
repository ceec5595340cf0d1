// Thin class for androidx PagerAdapter: a() getCount, a(container, position) instantiateItem, a(container, position, object) destroyItem, a(view, object) isViewFromObject, a(object) getItemPosition, a(container) finishUpdate, a(position) getPageTitle, b() notifyDataSetChanged.
package c.w.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class a_2 extends PagerAdapter {
    public abstract int a();

    public abstract boolean a(View view, Object object);

    public Object a(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public void a(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public int a(Object object) {
        return super.getItemPosition(object);
    }

    public void a(ViewGroup container) {
        super.finishUpdate(container);
    }

    public CharSequence a(int position) {
        return super.getPageTitle(position);
    }

    public void b() {
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return a();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public final int getItemPosition(Object object) {
        return a(object);
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        a(container);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return a(position);
    }
}
