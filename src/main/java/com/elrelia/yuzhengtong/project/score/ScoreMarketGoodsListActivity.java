/*
 * Hosts the points goods list. initView adds a GoodsFragment created with a null category into
 * flContent with commitNow, so the fragment is attached before initView returns. initData loads
 * nothing itself.
 */
package com.elrelia.yuzhengtong.project.score;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.project.market.fragment.GoodsFragment;

public class ScoreMarketGoodsListActivity extends MyActivity {
    @Override
    public void initView() {
        getSupportFragmentManager().beginTransaction().add(R.id.flContent, GoodsFragment.newInstance((GoodsFragment.GoodsCategoryEntity) null)).commitNow();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_score_market_goods_list;
    }

    @Override
    public void initData() {

    }
}
