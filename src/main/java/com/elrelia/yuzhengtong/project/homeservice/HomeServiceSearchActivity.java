/*
 * Searches home services by keyword and shows the results as a paged list whose items open the
 * order screen for the tapped service. A search action on the keyboard stores the keyword, resets
 * to page 1 and calls search. The adapter's load-more callback calls search again with the stored
 * keyword, so pageNumber is the cursor both share. search advances pageNumber only when the reply
 * says more pages remain, and requestGeneration tags each page-1 search so replies from an older
 * search are dropped.
 */
package com.elrelia.yuzhengtong.project.homeservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.HomeServicePageEntity;
import com.elrelia.yuzhengtong.project.adapter.HomeServiceAdapter;

import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;

import rxhttp.RxHttp;

public class HomeServiceSearchActivity extends MyActivity {

    public static final void start(Context context) {
        Intent intent = new Intent(context, HomeServiceSearchActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.et_search_content) public EditText etSearchContent;
    @BindView(R.id.tv_cancel) public TextView tvCancel;
    @BindView(R.id.rv_content) public RecyclerView rvContent;
    /**
     * Next page to request; reset to 1 by a new search or by cancel, and incremented in search
     * after a non-final page.
     */
    public int pageNumber = 1;
    /**
     * Bumped at the start of each page-1 request; a reply whose captured value no longer matches
     * belongs to a superseded search.
     */
    private int requestGeneration;
    public HomeServiceAdapter serviceAdapter;
    public String keyword;

    @Override
    public int getLayoutId() {
        return R.layout.home_service_activity_search;
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        serviceAdapter = new HomeServiceAdapter(R.layout.home_service_recycler_item_service_inner);
        rvContent.setAdapter(serviceAdapter);

        // Load-more reuses the last submitted keyword, not whatever text is now in the box.
        serviceAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            search(keyword);
        });
        serviceAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Passes the tapped item's id as the service id the order screen will submit.
            HomeServiceOrderActivity.start(this, serviceAdapter.getItem(position).getId());
        });

        etSearchContent.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = v.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    toast("请输入搜索关键词");
                    // Blank or whitespace-only input stops here and keeps the previous results and
                    // page.
                    return true;
                }
                this.keyword = keyword;
                pageNumber = 1;
                search(keyword);
                hideSoftKeyboard();
                return true;
            }
            return false;
        });
    }

    @Override
    public void initData() {

    }

    private void search(String search) {
        // Example: the first search takes generation 1 and loading page 2 keeps 1; a new keyword
        // resets pageNumber to 1 and takes 2, so a page-2 reply still in flight with 1 is
        // discarded.
        final int generation = pageNumber == 1 ? ++requestGeneration : requestGeneration;
        RxHttp.postJson("/api/home/service/list")
                .add("search", search)
                .add("pageNumber", pageNumber)
                .asClass(HomeServicePageEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(res -> {
                    if (generation != requestGeneration) {
                        return;
                    }
                    // A null or empty first page clears the list; a later one ends load-more.
                    if (res != null && res.getList() != null && res.getList().size() > 0) {
                        if (res.getPageNumber() == 1) {
                            // 第一页数据
                            serviceAdapter.setNewInstance(res.getList());
                        } else {
                            serviceAdapter.addData(res.getList());
                        }

                        // Equal pageCount and pageNumber means the last page, so load-more ends;
                        // otherwise page 1 of 3 moves the cursor so the next load asks for page 2.
                        if (res.getPageCount() == res.getPageNumber()) {
                            serviceAdapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            serviceAdapter.getLoadMoreModule().loadMoreComplete();
                            pageNumber++;
                        }
                    } else if (pageNumber > 1) {
                        serviceAdapter.getLoadMoreModule().loadMoreEnd(true);
                    } else {
                        serviceAdapter.setNewInstance(new ArrayList<>());
                    }

                    if (serviceAdapter != null) {
                        serviceAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                }, e -> {
                    // A failure from a superseded search is ignored just as a stale success is.
                    if (generation != requestGeneration) {
                        return;
                    }
                    if (serviceAdapter != null) {
                        serviceAdapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    @OnClick({R.id.tv_cancel})
    public void onViewClicked() {
        // Resets paging and empties the list; keyword keeps its last submitted value.
        pageNumber = 1;
        etSearchContent.setText("");
        if (serviceAdapter != null) {
            serviceAdapter.setNewInstance(new ArrayList<>());
        }
    }

}
