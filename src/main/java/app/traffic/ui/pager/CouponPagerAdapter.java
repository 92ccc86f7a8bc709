/*
 * Pages coupon categories: position i becomes a CouponListFragment built from the id of category
 * i. Only the visible page is resumed; the others are held at STARTED.
 */
package app.traffic.ui.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elrelia.yuzhengtong.http.entity.CategoryPageEntity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.fragment.CouponListFragment;

import java.util.List;

public class CouponPagerAdapter extends FragmentPagerAdapter {

    public int count;
    public List<CategoryPageEntity.CouponCategoryEntity> coupons;


    public CouponPagerAdapter(@NonNull FragmentManager fm, List<CategoryPageEntity.CouponCategoryEntity> coupons) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.coupons = coupons;
        // count is captured once from the list size, so later list changes are not seen by
        // getCount unless count is updated too.
        this.count = this.coupons.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return CouponListFragment.getInstance(coupons.get(i).getId());
    }
}
