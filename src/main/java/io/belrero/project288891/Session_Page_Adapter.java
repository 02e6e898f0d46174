/*
 * A FragmentPagerAdapter for the given FragmentManager that reports zero pages and gives null for
 * any page position.
 */
package io.belrero.project288891;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class Session_Page_Adapter extends FragmentPagerAdapter {
    public Session_Page_Adapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
