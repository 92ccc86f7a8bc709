package com.elrelia.yuzhengtong.project;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.MessageMainPageEntity;
import com.elrelia.yuzhengtong.project.adapter.MessageMainAdapter;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.hint.HintHelper;
import app.main.core.hint.HintView;
import app.main.core.base.BaseFragment;
import app.traffic.ui.MessageFragmentClickListener;
import app.traffic.ui.message.MessageRouter;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;


import rxhttp.RxHttp;

/**
 * desc   : 消息页面
 */
public class MessageFragment extends BaseFragment<MainActivity> implements HintView {

    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.hint_layout)
    public HintLayout hintLayout;

    public MessageMainAdapter messageAdapter;
    /**
     * Next page to request. It is reset to 1 on pull-to-refresh and advanced only after a page
     * arrives that is not the last, so a failed load requests the same page again.
     */
    public int pageNumber = 1;
    /**
     * Index of the most recently clicked item, read back when the red-dot request succeeds; -1
     * means no item has been clicked yet.
     */
    public int selectedPosition = -1;
    private int requestGeneration;

    public static final MessageFragment newInstance() {
        MessageFragment messageFragment = new MessageFragment();
        return messageFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initView() {

        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));

        rvContent.setAdapter(messageAdapter = new MessageMainAdapter());
        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                MessageMainPageEntity.MessageMainEntity messageMainEntity = messageAdapter.getItem(position);
                selectedPosition = position;
                // Jump type 1 opens the item's URL in the in-app browser and type 2 goes through
                // MessageRouter; any other type does nothing on click.
                if (messageMainEntity.getJumpType() == 1) {
                    if (!TextUtils.isEmpty(messageMainEntity.getJumpUrl())) {
                        BrowserActivity.start(getAttachActivity(), messageMainEntity.getJumpUrl());
                        if (messageMainEntity.isRedDotStatus()) {
                            // The red dot is cleared only for items that still show one, after the
                            // browser has been started.
                            disableRedPoint(messageMainEntity.getId());
                        }
                    } else {
                        // An empty URL only shows a toast, and the red dot is left as it is.
                        toast("暂无信息");
                    }
                } else if (messageMainEntity.getJumpType() == 2) {
                    boolean result = MessageRouter.startMessageActivity(getAttachActivity(), messageMainEntity.getId(), messageMainEntity.getTitle(), messageMainEntity.getAndroidPath(), messageMainEntity.getAddParams());
                    // The red dot is cleared only when the router reports that it started a page,
                    // so an item that could not be opened keeps its dot.
                    if (messageMainEntity.isRedDotStatus() && result) {
                        disableRedPoint(messageMainEntity.getId());
                    }
                }
            }
        });
        messageAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                reloadPage(false);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from the first page.
                pageNumber = 1;
                reloadPage(true);
            }
        });

        messageAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more is not triggered while the first page does not fill the screen.
        messageAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

    }

    @Override
    public void initData() {
        showLoading();
        reloadPage(true);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    /**
     * Requests page pageNumber of the message list. isRefresh marks a first-page load, either the
     * initial load or pull-to-refresh. Load-more is switched off while it runs, and a failed or
     * empty result shows the hint layout instead of the load-more footer.
     */
    /**
     * Relay for {@link MessageFragmentClickListener}.
     */
    public static void reloadPage(MessageFragment fragment, boolean isRefresh) {
        fragment.reloadPage(isRefresh);
    }

    private void reloadPage(final boolean isRefresh) {
        if (isRefresh) {
            messageAdapter.getLoadMoreModule().setEnableLoadMore(false);
            requestGeneration++;
        }
        final int generation = requestGeneration;
        RxHttp.postJson("/api/dynamic/center/list")
                .add("pageNumber", pageNumber)
                .asClass(MessageMainPageEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> {
                    if (generation != requestGeneration) {
                        return;
                    }
                    // A missing or empty list shows the empty hint only on a refresh; an empty
                    // later page leaves the current items untouched.
                    if (data == null || data.getList() == null || data.getList().size() <= 0) {
                        if (isRefresh) {
                            showEmpty();
                        } else {
                            messageAdapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                    } else {
                        // The server's page number decides between replacing and appending, so
                        // page 1 replaces the list and hides the loading hint.
                        if (data.getPageNumber() == 1) {
                            showComplete();
                            messageAdapter.setNewInstance(data.getList());
                        } else {
                            messageAdapter.addData(data.getList());
                        }
                        // On the last page the footer shows end of list. Otherwise the counter
                        // moves on, e.g. pageCount 3 after page 2 gives pageNumber 3.
                        if (data.getPageCount() == data.getPageNumber()) {
                            messageAdapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            messageAdapter.getLoadMoreModule().loadMoreComplete();
                            pageNumber++;
                        }
                    }
                    // Load-more is switched back on after every successful response, which undoes
                    // the disable made for a refresh.
                    if (messageAdapter != null) {
                        messageAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(1000);
                    }
                }, err -> {
                    if (generation != requestGeneration) {
                        return;
                    }
                    // A failed refresh shows the error hint, whose retry goes through
                    // MessageFragmentClickListener. A failed later page only marks the footer as
                    // failed, and pageNumber stays unchanged.
                    if (isRefresh) {
                        showError(new MessageFragmentClickListener(MessageFragment.this));
                    } else {
                        if (messageAdapter != null) {
                            messageAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(1000);
                    }
                });
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public void showLayout(@DrawableRes int drawableId, @StringRes int stringId) {
        HintHelper.showLayout(this, drawableId, stringId);
    }

    @Override
    public void showActionLayout(@DrawableRes int iconId, @StringRes int textId, @StringRes int buttonId, View.OnClickListener listener) {
        HintHelper.showActionLayout(this, iconId, textId, buttonId, listener);
    }

    @Override
    public void showLoading(@RawRes int rawId) {
        HintHelper.showLoading(this, rawId);
    }

    @Override
    public void showLayout(@DrawableRes int drawableId, @StringRes int stringId, @StringRes int buttonId, View.OnClickListener listener) {
        HintHelper.showLayout(this, drawableId, stringId, buttonId, listener);
    }

    @Override
    public void showLayout(Drawable icon, CharSequence title, CharSequence text, View.OnClickListener listener) {
        HintHelper.showLayout(this, icon, title, text, listener);
    }

    @Override
    public void showError(View.OnClickListener listener) {
        HintHelper.showError(this, listener);
    }

    @Override
    public void showLoading() {
        HintHelper.showLoading(this);
    }

    @Override
    public void showComplete() {
        HintHelper.showComplete(this);
    }

    @Override
    public void showEmpty() {
        HintHelper.showEmpty(this);
    }

    // 通知服务端清除红点，成功后把当前点击项的红点去掉
    private void disableRedPoint(int id) {

        RxHttp.postJson("/api/dynamic/graphic/reddot")
                .add("id", id)
                .add("redDotStatus", false)
                .asString()
                .subscribe(response -> {
                    // The item updated is the one at selectedPosition when the response arrives,
                    // so the index is checked against the current list size first.
                    if (messageAdapter == null || selectedPosition == -1 || selectedPosition >= messageAdapter.getData().size()) {
                        return;
                    }
                    MessageMainPageEntity.MessageMainEntity messageMainEntity = messageAdapter.getItem(selectedPosition);
                    if (messageMainEntity == null) {
                        return;
                    }
                    messageMainEntity.setRedDotStatus(false);
                    messageAdapter.notifyDataSetChanged();
                }, err -> {
                    Log.e("asdf", "disableRedPoint: ====" + err);
                });
    }
}
