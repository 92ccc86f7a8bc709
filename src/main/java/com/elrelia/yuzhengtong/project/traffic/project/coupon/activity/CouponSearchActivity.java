/*
 * Runs a coupon search screen: it shows saved search-history tags and server-supplied "discover"
 * keyword tags, and on an IME search or a tag tap it requests pages of coupons for the current
 * keyword into a two-column grid. The history lives in SpManager "spNameApp" under
 * COUPON_SEARCH_RECORD as one "&&"-joined string with the newest entry first. search() reads the
 * shared fields keyword and pageNumber, so callers set keyword and reset pageNumber to 1 before a
 * fresh search. Load-more reuses those fields. A generation counter drops responses that belong to
 * a superseded search.
 */
package com.elrelia.yuzhengtong.project.traffic.project.coupon.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.android.flexbox.FlexboxLayout;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.CouponListPageEntity;
import com.elrelia.yuzhengtong.http.entity.SearchFindKeywordEntity;
import com.elrelia.yuzhengtong.project.traffic.adapter.CouponListAdapter;
import com.elrelia.yuzhengtong.widget.HintLayout;

import app.main.core.hint.HintView;
import app.traffic.ui.ebike.coupon.search.CouponSearchClickListener;
import app.common.core.util.SpManager;
import app.rx.life.LifecycleBinder;

import java.util.List;

import net.HttpPostRequest;
import net.HttpRequest;

/**
 * 优惠券搜索Activity
 */
public class CouponSearchActivity extends MyActivity implements HintView {
    @BindView(R.id.et_search_content)
    public EditText etSearchContent;
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    @BindView(R.id.hint_layout)
    public HintLayout hintLayout;
    @BindView(R.id.ll_search)
    public LinearLayout llSearch;
    @BindView(R.id.ll_search_history)
    public LinearLayout llSearchHistory;
    @BindView(R.id.ll_search_find)
    public LinearLayout llSearchFind;
    @BindView(R.id.flexbox_history)
    public FlexboxLayout flexboxHistory;
    @BindView(R.id.flexbox_search_find)
    public FlexboxLayout flexboxSearchFind;

    public CouponListAdapter couponListAdapter;

    /**
     * Next page to request. Each new search resets it to 1, and search() increments it only after
     * a non-empty page that is not the last one.
     */
    public int pageNumber = 1;
    /**
     * Incremented by each fresh search. Every response callback compares it with the value
     * captured when its request was sent, so a late reply from an older search cannot overwrite
     * newer results.
     */
    private int requestGeneration;
    /**
     * Sent as the "search" parameter of every coupon list request, including load-more pages.
     */
    public String keyword = "";


    public static final void start(Context context) {
        Intent intent = new Intent(context, CouponSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.traffic_activity_coupon_search;
    }


    @Override
    public void initData() {
        // History tags are built from local storage straight away, while the discover keywords
        // arrive later through an asynchronous request.
        addSearchRecord();

        loadSearchFindKeywords();
    }


    @Override
    public void initView() {

        // Two coupons per row.
        rvContent.setLayoutManager(new GridLayoutManager(this, 2));
        rvContent.setAdapter(couponListAdapter = new CouponListAdapter());
        couponListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                // The item at the tapped position supplies the id that the detail screen opens
                // with.
                CouponsDetailActivity.start(CouponSearchActivity.this, couponListAdapter.getItem(position).getId());
            }
        });

        couponListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // False keeps the current generation and the pageNumber that the previous page
                // already advanced, so the next page is appended to the same search.
                search(false);
            }
        });

        couponListAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // If the first page does not fill the grid, load-more is not triggered for it.
        couponListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);


        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString().trim();
                    // Whitespace-only input is trimmed to empty, so it shows a toast and no
                    // request is sent. The event is still consumed.
                    if (TextUtils.isEmpty(keyword)) {
                        toast("请输入搜索关键词");
                        return true;
                    }

                    CouponSearchActivity.this.keyword = keyword;
                    // The keyword is stored in history before the request, so it is kept even if
                    // the search fails.
                    saveSearchKey(CouponSearchActivity.this.keyword);
                    pageNumber = 1;
                    search(true);
                    hideSoftKeyboard();
                    return true;
                }

                return false;
            }
        });

    }

    /**
     * 添加搜索历史记录
     */
    private void addSearchRecord() {
        llSearchHistory.setVisibility(View.VISIBLE);
        flexboxHistory.removeAllViews();
        //读取搜索历史
        String keywordTag = SpManager.get("spNameApp").getString("COUPON_SEARCH_RECORD");
        if (!TextUtils.isEmpty(keywordTag)) {
            // Empty pieces, such as those from a leading or trailing "&&", are skipped. Each tag
            // keeps its keyword as the view tag, which keywordClickListener reads.
            String[] keywords = keywordTag.split("&&");
            for (int i = 0; i < keywords.length; i++) {
                String item = keywords[i];
                if (!TextUtils.isEmpty(item)) {
                    TextView textView = (TextView) LayoutInflater.from(CouponSearchActivity.this).inflate(R.layout.third_market_pdd_item_search_record, flexboxHistory, false);
                    flexboxHistory.addView(textView);
                    textView.setText(item);
                    textView.setTag(item);
                    textView.setOnClickListener(keywordClickListener);
                }
            }
        }
    }

    /**
     * 展示搜索发现记录
     */
    private void showSearchFindResults(List<SearchFindKeywordEntity> keywordEntityList) {
        //展示发现的(热门标签)
        flexboxSearchFind.removeAllViews();
        // Callers pass only a non-null, non-empty list. Entries with empty keywords are skipped.
        for (int i = 0; i < keywordEntityList.size(); i++) {
            String item = keywordEntityList.get(i).getKeywords();
            if (!TextUtils.isEmpty(item)) {
                TextView textView = (TextView) LayoutInflater.from(CouponSearchActivity.this).inflate(R.layout.third_market_pdd_item_search_record, flexboxSearchFind, false);
                flexboxSearchFind.addView(textView);
                textView.setText(item);
                textView.setTag(item);
                textView.setOnClickListener(keywordClickListener);
            }
        }
    }

    /**
     * Shared by the history and discover tags. The keyword is taken from the view tag, not from
     * its displayed text.
     */
    public View.OnClickListener keywordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //搜索数据
            keyword = (String) v.getTag();
            // A tapped tag becomes the current keyword and starts a fresh search from page 1. This
            // path does not save the keyword to history.
            if (!TextUtils.isEmpty(keyword)) {
                pageNumber = 1;
                search(true);
            }
        }
    };

    /**
     * 加载搜索发现关键词
     */
    private void loadSearchFindKeywords() {
        //网络请求
        HttpPostRequest request =
                (HttpPostRequest) HttpRequest.post("/api/shufflingPicture/keyword").setCommonParamsEnabled(false)
                        .add("keywordsType", 1)
                        .add("pageNumber", 1)
                        .add("pageSize", 10);
        // The result is bound to this activity's lifecycle. An empty or null list, or any error,
        // hides the discover section.
        request.asList(SearchFindKeywordEntity.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(keywordEntityList -> {
                    if (keywordEntityList == null || keywordEntityList.size() == 0) {
                        llSearchFind.setVisibility(View.GONE);
                        return;
                    }
                    llSearchFind.setVisibility(View.VISIBLE);
                    showSearchFindResults(keywordEntityList);
                }, throwable -> llSearchFind.setVisibility(View.GONE));
    }

    /**
     * Prepends the keyword only when it matches no stored entry exactly. For example, stored
     * "b&&a" with "c" becomes "c&&b&&a", while "a" leaves it unchanged and does not move it to the
     * front. The list has no size limit. The history tags on screen are not rebuilt here, because
     * addSearchRecord runs only from initData in this activity.
     */
    private void saveSearchKey(String content) {
        //从本地获取搜索历史
        String spContent = SpManager.get("spNameApp").getString("COUPON_SEARCH_RECORD", "");

        if (!TextUtils.isEmpty(spContent)) {
            //判断字符串中是否包含
            boolean isContains = false;
            String[] keywordsArray = spContent.split("&&");
            for (int i = 0; i < keywordsArray.length; i++) {
                if (content.equals(keywordsArray[i])) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                StringBuffer stringBuffer = new StringBuffer(content);
                //在原来的基础上添加
                stringBuffer.append("&&").append(spContent);
                SpManager.get("spNameApp").putString("COUPON_SEARCH_RECORD", stringBuffer.toString());
            }

        } else {
            //直接保存
            SpManager.get("spNameApp").putString("COUPON_SEARCH_RECORD", content);
        }
    }

    /**
     * Runs one page request for the current keyword and pageNumber. clearFk is true for a new
     * search: an empty result shows the empty hint and a failure shows the network error view.
     * When it is false (load more), an empty page ends load-more and a failure marks load-more as
     * failed.
     */
    /**
     * Relay for the retry listener built with this activity.
     */
    public static void triggerSearch(CouponSearchActivity activity, boolean clearFk) {
        // Lets code outside the class start search(), which is private.
        activity.search(clearFk);
    }

    private void search(boolean clearFk) {
        // With generation 3 current, a fresh search sends generation 4. A load-more reply that
        // still carries 3 is then ignored.
        final boolean hintEmpty = clearFk;
        final int generation = clearFk ? ++requestGeneration : requestGeneration;

        // Both callbacks call hideDialog before the generation check, so the dialog closes even
        // when the response is discarded.
        showDialog();
        HttpPostRequest request = (HttpPostRequest) HttpRequest.post("/api/coupon/list")
                .setCommonParamsEnabled(false)
                .add("search", keyword)
                .add("pageNumber", pageNumber);
        request.asPageList(CouponListPageEntity.CouponEntity.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(couponEntityPageList -> {
                    hideDialog();
                    if (generation != requestGeneration) return;

                    // The page counts as having results only if the page object, its list and at
                    // least one item are all present. Only then are the history and discover
                    // sections hidden.
                    if (couponEntityPageList != null && couponEntityPageList.getList() != null && couponEntityPageList.getList().size() > 0) {
                        llSearchFind.setVisibility(View.GONE);
                        llSearchHistory.setVisibility(View.GONE);

                        // The page number returned by the server, not clearFk, decides between
                        // replacing the data and appending to it.
                        if (couponEntityPageList.getPageNumber() == 1) {
                            clearHint();
                            couponListAdapter.setNewData(couponEntityPageList.getList());
                        } else {
                            couponListAdapter.addData(couponEntityPageList.getList());
                        }

                        // With pageCount 3, a returned page 2 moves pageNumber to 3 for the next
                        // load-more. A returned page 3 ends load-more, and pageNumber is left
                        // unchanged.
                        if (couponEntityPageList.getPageCount() == couponEntityPageList.getPageNumber()) {
                            couponListAdapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            couponListAdapter.getLoadMoreModule().loadMoreComplete();
                            pageNumber++;
                        }
                    } else {
                        // An empty result on a fresh search replaces the list area with the empty
                        // hint. An empty load-more page only ends loading.
                        if (hintEmpty) {
                            llSearchFind.setVisibility(View.GONE);
                            llSearchHistory.setVisibility(View.GONE);
                            showEmpty(R.drawable.ic_search_empty, R.string.search_empty);
                        } else {
                            couponListAdapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                    }

                    // Load-more is enabled again after every successful response, including empty
                    // ones.
                    if (couponListAdapter != null) {
                        couponListAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                }, throwable -> {
                    hideDialog();
                    if (generation != requestGeneration) return;
                    if (hintEmpty) {
                        // The retry view gets a listener built with this activity. Its retry runs
                        // only if the generation has not changed since this request was sent.
                        showNetworkError(new CouponSearchClickListener(CouponSearchActivity.this));
                    } else {
                        if (couponListAdapter != null) {
                            couponListAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Clears the stored history and its tags when the history container itself is clicked. A tag
     * view has its own click listener, so a tap on a tag searches and does not clear anything.
     */
    @OnClick(R.id.flexbox_history)
    public void onViewClicked() {
        SpManager.get("spNameApp").putString("COUPON_SEARCH_RECORD", "");
        flexboxHistory.removeAllViews();
    }
}
