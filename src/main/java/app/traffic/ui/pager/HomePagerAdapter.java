/*
 * Supplies the main tabs: positions 0 to 3 map to the home, e-bike service home, find and mine
 * fragments, and any other position falls back to a new HomeFragment. The caller supplies the page
 * count, so a count of 5 puts a second HomeFragment at position 4.
 */
package app.traffic.ui.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elrelia.yuzhengtong.project.traffic.project.EbikeServiceHomeFragment;
import com.elrelia.yuzhengtong.project.traffic.project.FindFragment;
import com.elrelia.yuzhengtong.project.traffic.project.HomeFragment;
import com.elrelia.yuzhengtong.project.traffic.project.MineFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {

    public int count;

    public HomePagerAdapter(@NonNull FragmentManager fm, int count) {
        // Under BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the current tab reaches RESUMED; the
        // other tabs stay at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        if (i == 0) {
            return HomeFragment.newInstance();
        } else if (i == 1) {
            return EbikeServiceHomeFragment.newInstance();
        } else if (i == 2) {
            return FindFragment.newInstance();
        } else if (i == 3) {
            return MineFragment.newInstance();
        } else {
            return HomeFragment.newInstance();
        }
    }
}
