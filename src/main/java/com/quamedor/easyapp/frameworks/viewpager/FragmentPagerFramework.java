/*
 * Fills the framework_pager ViewPager with fragments that the subclass makes on demand. An
 * activity framework supplies its own fragment manager, and a fragment framework supplies its
 * child manager, so nested pages belong to that fragment. attachAdapter needs the view to exist,
 * and each call adds this as another page listener.
 */
package com.quamedor.easyapp.frameworks.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.quamedor.easyapp.R;
import com.quamedor.easyapp.frameworks.base.IFramework;

/**
 * Pages of fragments in the framework_pager ViewPager of its framework's view.
 */
public abstract class FragmentPagerFramework implements ViewPager.OnPageChangeListener {
    private final ViewPager pager;
    private final FragmentManager fragmentManager;

    public FragmentPagerFramework(IFramework framework) {
        pager = (ViewPager) framework.findViewById(R.id.framework_pager);
        // Any framework that is not a FragmentActivity is cast to Fragment, so it must be one.
        fragmentManager = framework instanceof FragmentActivity ? ((FragmentActivity) framework).getSupportFragmentManager()
                : ((Fragment) framework).getChildFragmentManager();
    }

    protected abstract Fragment createFragment(int position);

    protected abstract CharSequence createFragmentTitle(int position);

    protected abstract int getFragmentCount();

    public void attachAdapter() {
        pager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for a fragment only when none exists for the position;
                // after that it reuses the one that the fragment manager kept.
                return createFragment(position);
            }

            @Override
            public int getCount() {
                return getFragmentCount();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return createFragmentTitle(position);
            }
        });
        pager.addOnPageChangeListener(this);
    }

    public void setCurrentPage(int index, boolean smoothScroll) {
        pager.setCurrentItem(index, smoothScroll);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
