package app.main.core.ui.news.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elrelia.yuzhengtong.http.entity.NewsCategoryEntity;
import com.elrelia.yuzhengtong.project.news.HomeNewsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Home news pager: one {@link HomeNewsFragment} (article list) per news category, titled with the
 * category. Only the shown page is resumed, so each list loads when first shown. Pages are keyed
 * by category id, so a new adapter with other categories does not reuse old pages.
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {

    private final List<NewsCategoryEntity> categories;

    public CategoryPagerAdapter(@NonNull FragmentManager fm, List<NewsCategoryEntity> categories) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.categories = categories == null ? new ArrayList<>() : new ArrayList<>(categories);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return HomeNewsFragment.getInstance(categories.get(position).getId());
    }

    @Override
    public long getItemId(int position) {
        return categories.get(position).getId();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getTitle();
    }
}
