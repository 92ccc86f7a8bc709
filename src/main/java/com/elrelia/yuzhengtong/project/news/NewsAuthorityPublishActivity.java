/*
 * Shows only authority-published news by hosting one NewsFragment in flContent, with the authority
 * flag on and the recommend flag off.
 */
package com.elrelia.yuzhengtong.project.news;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;

public class NewsAuthorityPublishActivity extends MyActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_news_authorty_publish;
    }

    @Override
    public void initView() {
        // commitNow adds the fragment at once, during view setup, instead of queuing the
        // transaction.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.flContent, NewsFragment.newInstance(
                        new NewsFragment.NewsCategoryEntity(true, false, 0, "权威发布")))
                .commitNow();
    }

    @Override
    public void initData() {
    }

}
