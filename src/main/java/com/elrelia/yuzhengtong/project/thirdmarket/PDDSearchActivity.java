/*
 * Searches goods through PDDApi by keyword, pages the results into a RecyclerView, keeps a search
 * history in preferences, and opens a promotion link when a row is tapped. A keyboard search, a
 * history chip or the error-page retry resets paging and calls loadSearchGoods(true), and the
 * adapter's load-more calls it with false. Every request reads the shared fields keyword, pageNum
 * and listId, so callers set them first. Each response is checked against requestGeneration before
 * it may touch the list or the hint layout.
 */
package com.elrelia.yuzhengtong.project.thirdmarket;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.PDDApi;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PddHelper;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PriceHelper;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.GoodsListEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddSearchGoodsListEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddShareUrlEntity;
import com.elrelia.yuzhengtong.widget.HintLayout;

import app.main.ImageLoader;
import app.shared.core.annotation.SingleClick;
import app.main.core.hint.HintPage;
import app.common.core.http.ApiCallback;
import core.app.common.util.PreferenceStore;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;

public class PDDSearchActivity extends MyActivity implements HintPage {

    @BindView(R.id.ivDelete)
    public ImageView ivDelete;
    @BindView(R.id.etSearchContent)
    public EditText etSearchContent;
    @BindView(R.id.llSearch)
    public LinearLayout llSearch;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;
    @BindView(R.id.flexbox)
    public FlexboxLayout flexbox;
    @BindView(R.id.llSearchHistory)
    public LinearLayout llSearchHistory;


    public SearchGoodsAdapter searchAdapter;

    /**
     * Keyword of the current search; every request reads it together with pageNum and listId.
     */
    public String keyword = "";
    public int pageNum = 1;
    /**
     * List id returned by the last successful page and sent with the next page request; cleared to
     * empty for each new search.
     */
    public String listId;
    /**
     * Bumped by each new search; a callback whose captured value no longer matches belongs to an
     * older search and its result is dropped.
     */
    private int requestGeneration;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdd_search;
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(searchAdapter = new SearchGoodsAdapter());
        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            GoodsListEntity entity = searchAdapter.getItem(position);
            openPromotionUrl(entity.getGoods_id());
        });
        searchAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadSearchGoods(false);
            }
        });
        // Load-more fires on its own at the end of the list, but not when the first page does not
        // fill the screen.
        searchAdapter.getLoadMoreModule().setAutoLoadMore(true);
        searchAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        etSearchContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Whitespace-only input counts as empty and only shows a toast, leaving the
                // previous search and its fields untouched.
                String keyword = v.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    toast("请输入搜索关键词");
                    return true;
                }
                this.keyword = keyword;
                saveSearchRecord(keyword);
                // Paging restarts at page 1 with an empty list id, so the response replaces the
                // list rather than appending to it.
                pageNum = 1;
                listId = "";
                loadSearchGoods(true);
                hideSoftKeyboard();
                return true;
            } else {
                return false;
            }
        });
    }

    private void loadSearchGoods(boolean isNewSearch) {
        // A new search takes the next number, e.g. 3 becomes 4, and a load-more reuses 4; if the
        // user searches again before page 2 returns, the counter becomes 5 and that page-2
        // response is ignored.
        final int generation = isNewSearch ? ++requestGeneration : requestGeneration;
        PDDApi.getSearchGoodsList(context, keyword, pageNum, listId, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                if (searchAdapter == null || generation != requestGeneration) return;
                PddSearchGoodsListEntity entity = JsonUtils.fromJson(json, PddSearchGoodsListEntity.class);
                if (entity == null || entity.getGoods_search_response() == null) {
                    onFail(null);
                    return;
                }

                PddSearchGoodsListEntity.GoodsSearchResponseBean bean = entity.getGoods_search_response();
                // Stored before the list is checked, so the next page request carries the server's
                // list id.
                listId = bean.getList_id();
                int count = bean.getTotal_count();
                // An empty first page shows the empty state; an empty later page is reported as a
                // load-more failure through onFail.
                if (bean.getGoods_list() == null || bean.getGoods_list().size() <= 0) {
                    if (isNewSearch) {
                        showEmpty();
                    } else {
                        onFail(null);
                    }
                    return;
                }
                ViewUtils.setVisibility(llSearchHistory, View.GONE);
                // Page 1 replaces the adapter data and clears any hint state; later pages append.
                if (pageNum == 1) {
                    showComplete();
                    searchAdapter.setNewData(bean.getGoods_list());
                } else {
                    searchAdapter.addData(bean.getGoods_list());
                }
                // For example, with a total count of 30 and pages of 20, page 1 leaves 20 < 30 so
                // pageNum becomes 2; page 2 brings 30, which ends load-more and leaves pageNum at
                // 2. A failed page never advances pageNum, so it is requested again.
                if (searchAdapter.getData().size() >= count) {
                    searchAdapter.getLoadMoreModule().loadMoreEnd(true);
                } else {
                    searchAdapter.getLoadMoreModule().loadMoreComplete();
                    pageNum++;
                }
            }

            @Override
            public void onFinish() {
                if (searchAdapter != null)
                    searchAdapter.getLoadMoreModule().setEnableLoadMore(true);
            }

            @Override
            public void onFail(Exception e) {
                // Stale failures are dropped like stale successes. A failed first page replaces
                // the screen with an error whose retry repeats the new search, while a failed
                // later page marks the load-more footer as failed.
                if (generation != requestGeneration) return;
                if (isNewSearch) {
                    showError(retryClickListener);
                } else {
                    if (searchAdapter != null) {
                        searchAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        // Only the history is shown at start; no search runs until a keyword is submitted.
        showSearchHistory();
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }


    @SingleClick
    @OnClick({R.id.ivDelete,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivDelete:
                // Clears the stored history and its chips but leaves the history panel visible.
                PreferenceStore.getInstance("spNameAPP").put("pdd_search_record", "");
                flexbox.removeAllViews();
                break;
        }
    }

    // The history is kept as one string with the newest entry first, entries joined by "&&"
    private void saveSearchRecord(String keyword){
        String oldSearch = PreferenceStore.getInstance("spNameAPP").getString("pdd_search_record", "");
        // This is a substring test on the whole stored string, so a keyword found inside any
        // stored entry, such as "app" after "apple", is not added. For example, "pear" saved over
        // "apple&&" yields "pear&&apple&&".
        if (!oldSearch.contains(keyword)){
            StringBuffer buffer = new StringBuffer(keyword);
            buffer.append("&&").append(oldSearch);
            PreferenceStore.getInstance("spNameAPP").put("pdd_search_record", buffer.toString());
        }
    }

    private void showSearchHistory() {
        llSearchHistory.setVisibility(View.VISIBLE);
        flexbox.removeAllViews();
        String oldSearch = PreferenceStore.getInstance("spNameAPP").getString("pdd_search_record");
        // TextUtils.isEmpty treats null the same as an empty string, so a missing record shows no
        // chips.
        if (!TextUtils.isEmpty(oldSearch)) {
            // Splitting "pear&&apple&&" gives pear and apple; any empty piece is skipped so no
            // blank chip appears.
            String[] items = oldSearch.split("&&");
            for (int i = 0; i < items.length; i++) {
                String item = items[i];
                if (TextUtils.isEmpty(item)) continue;
                TextView tvItem = (TextView) LayoutInflater.from(PDDSearchActivity.this).
                        inflate(R.layout.item_search_record_textview, flexbox, false);
                flexbox.addView(tvItem);
                tvItem.setText(item);
                // The tag carries the keyword that historyClickListener reads back.
                tvItem.setTag(item);
                tvItem.setOnClickListener(historyClickListener);
            }
        }
    }

    public View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Re-runs a stored search without changing the text box or the order of the saved
            // history.
            keyword = (String) v.getTag();
            if (!TextUtils.isEmpty(keyword)) {
                pageNum = 1;
                listId = "";
                loadSearchGoods(true);
            }
        }
    };


    /**
     * Implementing LoadMoreModule is what makes getLoadMoreModule available to initView.
     */
    public class SearchGoodsAdapter extends BaseQuickAdapter<GoodsListEntity, BaseViewHolder> implements LoadMoreModule {
        public SearchGoodsAdapter() {
            super(R.layout.item_pdd_goods);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, GoodsListEntity item) {
            ImageView ivGoodsThumb = holder.findView(R.id.ivGoodsCover);
            ImageLoader.with(ivGoodsThumb).load(item.getGoods_thumbnail_url()).into(ivGoodsThumb);
            ViewUtils.setText(holder.findView(R.id.tvTitle), item.getGoods_name());
            // Coupon and price amounts arrive in fen and are shown in yuan through PriceHelper.
            ViewUtils.setText(holder.findView(R.id.tvCoupon), PriceHelper.fen2Yuan(item.getCoupon_discount()) + "元");
            ViewUtils.setText(holder.findView(R.id.tvPrice), PriceHelper.fen2Yuan(item.getMin_group_price(),false));
            ViewUtils.setText(holder.findView(R.id.tvSoldNum), "已售" + item.getSales_tip());
        }
    }


    /**
     * Requests a promotion link for the tapped goods id and hands the first URL of the returned
     * list to PddHelper.gotoPdd. An unparsable body, a missing response or an empty list ends in a
     * toast instead.
     */
    private void openPromotionUrl(long goodId) {
        PDDApi.createGoodsPromotionUrl(context, goodId, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                PddShareUrlEntity entity = JsonUtils.fromJson(json, PddShareUrlEntity.class);
                if (entity == null) {
                    toast(R.string.net_parse_data_error);
                    return;
                }
                if (entity.getGoods_promotion_url_generate_response() == null) {
                    toast("请求地址失败");
                    return;
                }

                PddShareUrlEntity.GoodsPromotionUrlGenerateResponseBean bean = entity.getGoods_promotion_url_generate_response();
                if (bean != null && bean.getGoods_promotion_url_list() != null && bean.getGoods_promotion_url_list().size() > 0) {
                    PddHelper.gotoPdd(PDDSearchActivity.this, bean.getGoods_promotion_url_list().get(0));
                } else {
                    toast("请求地址失败");
                }
            }

            @Override
            public void onFinish() {
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
            }
        });
    }

    public View.OnClickListener retryClickListener = new RetryClickListener(this);

    /**
     * Static nested listener that holds the activity, so the error-page retry reruns a new search
     * with the current keyword, page and list id, which are still those of the failed first page.
     */
    public static class RetryClickListener implements View.OnClickListener{
        private PDDSearchActivity activity;
        public RetryClickListener(PDDSearchActivity activity){
            this.activity = activity;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            activity.loadSearchGoods(true);
        }
    }
}
