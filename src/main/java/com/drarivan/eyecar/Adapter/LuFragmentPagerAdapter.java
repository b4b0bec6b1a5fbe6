/*
 * Adapts a fragment pager whose pages all come from a callback: the count, the fragment for each
 * position, and a hook after each page is attached. Without a callback the pager reports zero
 * pages, so no page is requested.
 */
package com.drarivan.eyecar.Adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class LuFragmentPagerAdapter extends FragmentPagerAdapter {
    private LuFragmentPagerAdapterCallback mInterface = null;

    public LuFragmentPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void setInterface(final LuFragmentPagerAdapterCallback face) {
        mInterface = face;
    }

    @Override
    public int getCount() {
        if (mInterface != null) {
            return mInterface.willGetCount();
        }

        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        if (mInterface != null) {
            return mInterface.willGetItem(position);
        }

        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class reuses a fragment it already holds under this position's ID and calls
        // getItem only when none exists, so the hook may receive an existing fragment.
        Object result = super.instantiateItem(container, position);

        if (mInterface != null) {
            mInterface.willInstantiateItem(result, position);
        }

        return result;
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position, so stored fragments are matched by index.
        return position;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
        // changed count or order from the callback is picked up.
        return POSITION_NONE;
    }

    public interface LuFragmentPagerAdapterCallback {
        int willGetCount();

        Fragment willGetItem(final int position);

        void willInstantiateItem(final Object object, final int position);
    }
}
