/*
 * Pages e-bike service categories: position i becomes an EbikeServiceFragment built from the
 * getCount value of category i. Only the visible page is resumed.
 */
package app.traffic.ui.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elrelia.yuzhengtong.http.entity.EbikeServiceCategoryEntity;
import com.elrelia.yuzhengtong.project.traffic.project.EbikeServiceFragment;

import java.util.List;

public class EbikeServicePagerAdapter extends FragmentPagerAdapter {

    public int count;
    public List<EbikeServiceCategoryEntity> services;


    public EbikeServicePagerAdapter(@NonNull FragmentManager fm, List<EbikeServiceCategoryEntity> services) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.services = services;
        // count is fixed from the list size at construction; changing the list afterwards leaves
        // getCount stale unless count is also set.
        this.count = this.services.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return EbikeServiceFragment.getInstance(services.get(i).getCount());
    }
}
