/*
 * Runs a coupon keyword search and shows the results in a two-column grid with load-more paging. A
 * search key on the soft keyboard stores the trimmed keyword, resets pageNumber to 1 and calls
 * loadCoupons through the static search helper. Load-more calls the same helper with the stored
 * keyword and the current pageNumber. Each page-1 request starts a new requestGeneration, and
 * every callback whose generation is stale is dropped. Because of this, a slow reply to an earlier
 * keyword cannot overwrite the newer results.
 */
package com.elrelia.yuzhengtong.project.locallive;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.CouponListPageEntity;
import com.elrelia.yuzhengtong.project.adapter.LocalLiveCouponAdapter;
import com.elrelia.yuzhengtong.project.coupon.activity.CouponsDetailActivity;

import app.rx.life.LifecycleBinder;

import java.util.ArrayList;

import net.HttpRequest;

public class LocalLiveSearchActivity extends MyActivity {
    @BindView(R.id.et_search_content)
    public EditText etSearchContent;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;

    public LocalLiveCouponAdapter couponAdapter;

    /**
     * The next page to request. It is 1 for a fresh search and advances only after a page arrives
     * that is not the last one.
     */
    public int pageNumber = 1;
    /**
     * Counter raised once per page-1 request. Later pages reuse the current value, so they count
     * as part of the same search.
     */
    private int requestGeneration;
    /**
     * The last submitted trimmed keyword, which load-more reuses.
     */
    public String keyword;


    public static final void start(Context context) {
        context.startActivity(new Intent(context, LocalLiveSearchActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.local_live_activity_search;
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new GridLayoutManager(this, 2));
        couponAdapter = new LocalLiveCouponAdapter();
        rvContent.setAdapter(couponAdapter);
        couponAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for pageNumber, which the previous successful response has already
                // advanced.
                search(LocalLiveSearchActivity.this, keyword);
            }
        });

        couponAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                CouponsDetailActivity.launch(LocalLiveSearchActivity.this, couponAdapter.getItem(position).getId());
            }
        });

        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString().trim();
                    // Input made only of spaces trims to empty. It shows a toast and consumes the
                    // action without sending a request.
                    if (TextUtils.isEmpty(keyword)) {
                        showToast("请输入搜索关键词");
                        return true;
                    }

                    LocalLiveSearchActivity.this.keyword = keyword;
                    // Resetting to 1 before the call makes loadCoupons start a new generation and
                    // replace the list instead of appending.
                    pageNumber = 1;
                    search(LocalLiveSearchActivity.this, keyword);
                    hideKeyboard(LocalLiveSearchActivity.this);
                    return true;
                }
                return false;
            }
        });
    }


    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        pageNumber = 1;
        etSearchContent.setText("");
        if (couponAdapter != null) {
            couponAdapter.setNewInstance(new ArrayList<>());
        }
    }

    @Override
    public void initData() {

    }

    public static void hideKeyboard(LocalLiveSearchActivity localLiveSearchActivity) {
        localLiveSearchActivity.hideSoftKeyboard();
    }

    public static void search(LocalLiveSearchActivity localLiveSearchActivity, String search) {
        localLiveSearchActivity.loadCoupons(search);
    }

    private void loadCoupons(String search) {
        // Example: the first search has pageNumber 1, so requestGeneration goes from 0 to 1. Its
        // load-more for page 2 also uses 1. A new search started before page 2 returns raises the
        // counter to 2, so the page-2 reply still carrying 1 is ignored.
        final int generation = pageNumber == 1 ? ++requestGeneration : requestGeneration;
        HttpRequest.post("/api/coupon/list")
                .setCache(false)
                .params("search", search)
                .params("pageNumber", pageNumber)
                .parseObject(CouponListPageEntity.class)
                .as(LifecycleBinder.bind(LocalLiveSearchActivity.this))
                .subscribe((CouponListPageEntity entity) -> {
                    if (generation != requestGeneration) {
                        return;
                    }
                    // A null or empty first page clears the list; a null or empty later page ends
                    // load-more.
                    if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                        // The server's page number, not the local one, decides between replacing
                        // and appending.
                        if (entity.getPageNumber() == 1) {
                            couponAdapter.setNewInstance(entity.getList());
                        } else {
                            couponAdapter.addData(entity.getList());
                        }

                        // Example: with pageCount 3, a reply for page 3 ends load-more. A reply
                        // for page 2 completes it and moves pageNumber to 3.
                        if (entity.getPageCount() == entity.getPageNumber()) {
                            couponAdapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            couponAdapter.getLoadMoreModule().loadMoreComplete();
                            pageNumber++;
                        }
                    } else if (pageNumber == 1) {
                        couponAdapter.setNewInstance(new ArrayList<>());
                    } else {
                        couponAdapter.getLoadMoreModule().loadMoreEnd(true);
                    }

                    if (couponAdapter != null) {
                        // Load-more is enabled again after every successful reply, whichever
                        // branch ran.
                        couponAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                }, throwable -> {
                    // Stale failures are ignored. A current failure marks load-more as failed and
                    // leaves pageNumber unchanged, so a retry asks for the same page.
                    if (generation != requestGeneration) {
                        return;
                    }
                    if (couponAdapter != null) {
                        couponAdapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

}
