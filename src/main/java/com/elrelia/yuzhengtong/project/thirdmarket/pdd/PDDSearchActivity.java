/*
 * Runs a goods search screen with a saved keyword history and paged results from PDDApi, and opens
 * a promotion link for a tapped result through PddHelper.gotoPdd. Keywords entered with the
 * keyboard's search action are stored in shared preferences as one "&&"-joined string, newest
 * first, and addSearchRecord rebuilds that string into tappable chips. search() pages through
 * results using the shared page and listId fields, which both entry points reset before starting a
 * refresh. requestGeneration lets a newer refresh make the callbacks of older requests return
 * without touching the list.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.pdd;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.android.flexbox.FlexboxLayout;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.OnResponseListener;
import com.elrelia.yuzhengtong.project.adapter.PddGoodsAdapter;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.PDDApi;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PddHelper;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.GoodsListEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddSearchGoodsListEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddShareUrlEntity;

import app.core.main.util.SpUtils;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;

import java.util.ArrayList;

public class PDDSearchActivity extends MyActivity {

    @BindView(R.id.flexbox)
    public FlexboxLayout flexbox;    @BindView(R.id.ll_search)
    public LinearLayout llSearch;
    @BindView(R.id.llSearchHistory)
    public LinearLayout llSearchHistory;
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;    @BindView(R.id.et_search_content)
    public EditText etSearchContent;

    /**
     * Its load-more module calls search(false) when the user scrolls to the end; item taps go to
     * requestShareUrl.
     */
    public PddGoodsAdapter mAdapter;
    public String searchKey = "";
    /**
     * Next page to request; it is reset to 1 for a new search and only advances after a page is
     * shown and the total is not yet reached.
     */
    public int page = 1;
    /**
     * List id returned by the server and sent back with the next page request; it is cleared to ""
     * when a new search starts.
     */
    public String listId;
    /**
     * Bumped by every refresh; each callback compares it with the value captured at call time, so
     * if refresh A holds 1 and refresh B makes it 2, A's late reply is dropped.
     */
    private int requestGeneration;

    public static final void start(Context context) {
        Intent intent = new Intent(context, PDDSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.third_market_pdd_activity_search;
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PddGoodsAdapter();
        rvContent.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                GoodsListEntity data = mAdapter.getItem(position);
                requestShareUrl(data.getGoods_id());
            }
        });
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                search(false);
            }
        });
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load more is not triggered when the first page does not fill the screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false lets the widget handle other
                // actions as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        showToast("请输入搜索关键词");
                        return true;
                    }
                    searchKey = key;
                    saveSearchKey(searchKey);
                    // Paging must be reset before search(true) so that the first page replaces the
                    // list instead of being appended.
                    page = 1;
                    listId = "";
                    search(true);
                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        addSearchRecord();
    }

    @OnClick(R.id.iv_delete)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Empties the stored history as well as the chips; the history panel itself stays
                // visible.
                SpUtils.with("spNameApp").putString("PDD_SEARCH_RECORD", "");
                flexbox.removeAllViews();
                break;
        }
    }

    /**
     * Prepends the key only when no stored entry equals it exactly: with "b&&a" stored, "c" gives
     * "c&&b&&a", while "a" leaves the string unchanged, so a repeated keyword is not moved to the
     * front. The number of entries is not capped.
     */
    private void saveSearchKey(String key) {
        String old = SpUtils.with("spNameApp").getString("PDD_SEARCH_RECORD", "");
        if(!TextUtils.isEmpty(old)){
            String[] strings = old.split("&&");
            boolean isEqual = false;
            for (int i = 0; i < strings.length; i++) {
                if(key.equals(strings[i])){
                    //相等不保存
                    isEqual =true;
                    break;
                }
            }
            if(isEqual == false){
                //不相等，累加
                StringBuffer sb = new StringBuffer();
                sb.append(key);
                sb.append("&&");
                sb.append(old);
                SpUtils.with("spNameApp").putString("PDD_SEARCH_RECORD", sb.toString());
            }
        }else{
            SpUtils.with("spNameApp").putString("PDD_SEARCH_RECORD", key);
        }
    }

    /**
     * isRefresh only changes failure and empty-result handling. On a refresh, a failed request
     * leaves the list and load-more state as they are, and an empty result clears the list.
     */
    private void search(boolean isRefresh) {
        // A refresh takes a new generation, while load-more reuses the current one so that it
        // stays valid until the next refresh.
        final int generation = isRefresh ? ++requestGeneration : requestGeneration;
        PDDApi.getSearchGoodsList(this, searchKey, page, listId, new OnResponseListener() {
            @Override
            public void onFailure(Throwable e) {
                if (generation != requestGeneration) {
                    return;
                }
                // On a refresh failure nothing is changed; on a load-more failure the module shows
                // its failed state.
                if (!isRefresh) {
                    if (mAdapter != null) {
                        mAdapter.getLoadMoreModule().loadMoreFail();
                    }
                    finishLoadMore();
                }
            }

            @Override
            public void onSucess(String res) {
                if (mAdapter == null || generation != requestGeneration) {
                    return;
                }
                // Load more is re-enabled before the body is parsed, so the unparsable and empty
                // cases below also leave it enabled.
                finishLoadMore();
                PddSearchGoodsListEntity entity = JsonUtils.fromJson(res, PddSearchGoodsListEntity.class);
                if (entity == null || entity.getGoods_search_response() == null) {
                    // An unparsable body goes through the failure path, so on a refresh it changes
                    // nothing.
                    onFailure(null);
                    return;
                }
                PddSearchGoodsListEntity.GoodsSearchResponseBean goodsSearchResponseBean = entity.getGoods_search_response();
                // Saved from every response so the next page request carries the server's latest
                // list id.
                listId = goodsSearchResponseBean.getList_id();
                int total = goodsSearchResponseBean.getTotal_count();
                if (goodsSearchResponseBean.getGoods_list() == null || goodsSearchResponseBean.getGoods_list().size() <= 0) {
                    // An empty page during load more is shown as a failure; an empty refresh
                    // clears the list but leaves the history panel visible.
                    if (!isRefresh) {
                        onFailure(null);
                    } else {
                        mAdapter.setNewInstance(new ArrayList<>());
                    }
                    return;
                }
                // History is hidden only once at least one result exists.
                ViewUtils.setVisibility(llSearchHistory,View.GONE);
                if (page == 1) {
                    mAdapter.setNewInstance(goodsSearchResponseBean.getGoods_list());
                } else {
                    mAdapter.addData(goodsSearchResponseBean.getGoods_list());
                }
                // Paging stops only when the shown count equals total_count exactly: with a total
                // of 25 and pages of 10, page advances to 2 and then 3, and after 25 items loading
                // more ends.
                if (mAdapter.getData().size() == total) {
                    mAdapter.getLoadMoreModule().loadMoreEnd(true);
                } else {
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                    page++;
                }

            }
        });
    }

    /**
     * Called on success and on load-more failure so the load-more trigger can fire again.
     */
    private void finishLoadMore() {
        if (mAdapter != null) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
    }


    /**
     * 添加查询记录
     *
     */
    private void addSearchRecord() {
        // Shows the history panel and rebuilds every chip from the stored string, skipping empty
        // segments; each chip's tag holds its keyword for recordClickListener.
        llSearchHistory.setVisibility(View.VISIBLE);
        flexbox.removeAllViews();
        String search = SpUtils.with("spNameApp").getString("PDD_SEARCH_RECORD");
        if (TextUtils.isEmpty(search)) {
            return;
        }
        String[] searchRecords = search.split("&&");
        for (int i = 0; i < searchRecords.length; i++) {

            String record = searchRecords[i];
            if (TextUtils.isEmpty(record)) {
                continue;
            }

            // Inflated without attaching so that it takes the flexbox's layout params, then added
            // explicitly.
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.third_market_pdd_item_search_record, flexbox, false);
            flexbox.addView(textView);
            textView.setText(record);
            textView.setTag(record);
            textView.setOnClickListener(recordClickListener);
        }
    }

    /**
     * A chip tap runs a refresh for the tagged keyword without saving it again, writing it into
     * the search box, or hiding the keyboard.
     */
    public View.OnClickListener recordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            searchKey = (String) v.getTag();
            if(!TextUtils.isEmpty(searchKey)){
                page = 1;
                listId = "";
                search(true);
            }
        }
    };

    /**
     * Requests a promotion link for the goods id and opens the first URL in the returned list; a
     * missing response or an empty URL list shows a toast, and a request failure shows the error
     * message.
     */
    private void requestShareUrl(long goodsId) {
        PDDApi.createGoodsPromotionUrl(this, goodsId, new OnResponseListener() {
            @Override
            public void onFailure(Throwable e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSucess(String res) {
                PddShareUrlEntity entity = JsonUtils.fromJson(res, PddShareUrlEntity.class);
                if (entity != null) {
                    if (entity.getGoods_promotion_url_generate_response() == null) {
                        showToast("请求地址失败");
                        return;
                    }
                    PddShareUrlEntity.GoodsPromotionUrlGenerateResponseBean bean = entity.getGoods_promotion_url_generate_response();
                    if (bean == null || bean.getGoods_promotion_url_list() == null || bean.getGoods_promotion_url_list().size() <= 0) {
                        showToast("请求地址失败");
                        return;
                    }
                    PddHelper.gotoPdd(PDDSearchActivity.this, bean.getGoods_promotion_url_list().get(0));
                } else {
                    showToast("请求地址失败");
                }
            }
        });
    }

}
