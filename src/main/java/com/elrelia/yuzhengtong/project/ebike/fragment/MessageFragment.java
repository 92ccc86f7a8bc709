/*
 * Shows the current vehicle's alarm messages as a paged list with pull-to-refresh and load-more.
 * initView wires the refresh and load-more callbacks into loadData. loadData posts the vehicle id
 * and pageNumber, then either replaces or appends rows and moves pageNumber forward. requestSerial
 * discards replies that a newer refresh has overtaken. The clear button deletes every message for
 * the vehicle and then shows the empty hint.
 */
package com.elrelia.yuzhengtong.project.ebike.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.VkmMessagePageEntity;
import com.elrelia.yuzhengtong.project.ebike.activity.MessageActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.main.core.base.BaseFragment;
import app.traffic.ui.ebike.storage.EbikeStore;
import app.main.core.hint.HintView;
import app.main.core.util.ViewUtils;
import app.rx.life.LifecycleBinder;

import net.HttpRequest;

/**
 *  车辆消息列表
 */
public class MessageFragment extends BaseFragment<MessageActivity> implements HintView {

    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;

    public static final MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vkm_message;
    }

    /**
     * Binds one message row: the title is the label from getAlarmTypeText, and the time and body
     * come straight from the item.
     */
    public class MessageAdapter extends BaseQuickAdapter<VkmMessagePageEntity.ListBean, BaseViewHolder> implements LoadMoreModule {

        public MessageAdapter() {
            super(R.layout.item_vkm_message);
        }

        @Override
        public void convert(BaseViewHolder holder, VkmMessagePageEntity.ListBean item) {
            ViewUtils.setText(holder.findView(R.id.tvTitle), getAlarmTypeText( item.getAlarmType() ));
            ViewUtils.setText(holder.findView(R.id.tvTime), item.getEventTime());
            ViewUtils.setText(holder.findView(R.id.tvContent), item.getAlarmBody());
        }
    }

    public MessageAdapter adapter;
    /**
     * Next page to request. It starts at 1, a refresh resets it to 1, and it grows only after a
     * page loads that is not the last one.
     */
    public int pageNumber = 1;
    /**
     * Bumped by each flush load. A reply whose captured serial no longer matches it is dropped.
     */
    private int requestSerial;

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is assigned here because the load-more setup below needs it.
        rvContent.setAdapter(adapter = new MessageAdapter());
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                pageNumber = 1;
                loadData(true);
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        // Load-more fires on its own when the list end is reached, but not while the first page is
        // too short to fill the view.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    @Override
    public void initData() {
        // The loading hint covers the list until the first reply calls showComplete, showEmpty or
        // showError.
        showLoading();
        loadData(true);
    }

    private void loadData(boolean flush) {
        // Load-more is switched off while the list is being replaced, so no append can fire for a
        // page that is about to be discarded.
        if(flush)
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        // Example: requestSerial is 3 and a load-more is in flight holding 3; a refresh makes it
        // 4, so the load-more reply is ignored.
        final int serial = flush ? ++requestSerial : requestSerial;
        HttpRequest.post("/api/vehicle/message/list")
                .add("vehicleId", EbikeStore.getEbikeId())
                .add("pageNumber", pageNumber)
                .asClass(VkmMessagePageEntity.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(entity -> {
                    if(serial != requestSerial)
                        return;
                    if(entity != null && entity.getList() != null && entity.getList().size() > 0) {
                        // Whether rows are replaced or appended depends on the page number in the
                        // reply, not on flush.
                        if(entity.getPageNumber() == 1) {
                            showComplete();
                            adapter.setNewInstance(entity.getList());
                        } else
                            adapter.addData(entity.getList());
                        // Example: pageCount 3 and a reply for page 2 give loadMoreComplete and
                        // pageNumber 3; the reply for page 3 ends loading.
                        if (entity.getPageCount() == entity.getPageNumber())
                            adapter.getLoadMoreModule().loadMoreEnd();
                        else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                            pageNumber++;
                        }
                    } else if (flush) {
                        showEmpty();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                    // Re-enables load-more after every reply that arrives, reversing the disable
                    // done at the start of a flush.
                    if(adapter != null)
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    if(smartRefreshLayout != null)
                        smartRefreshLayout.finishRefresh(1000);
                }, throwable -> {
                    if(serial != requestSerial)
                        return;
                    // A failed flush shows the error hint with a retry button. A failed load-more
                    // marks the footer as failed instead, and load-more stays off until a later
                    // reply re-enables it.
                    if (flush)
                        showError(retryListener);
                    else {
                        if(adapter != null)
                            adapter.getLoadMoreModule().loadMoreFail();
                    }
                    if(smartRefreshLayout != null)
                        smartRefreshLayout.finishRefresh(1000);
                });
    }

    /**
     * Maps alarm codes 1 to 8 to specific labels; any other code keeps the generic label.
     */
    private String getAlarmTypeText(int alarmType) {
        String reslut = "告警";
        if (alarmType == 1) {
            reslut = "震动告警";
        } else if (alarmType == 2) {
            reslut = "断电告警";
        } else if (alarmType == 3) {
            reslut = "低电量告警";
        } else if (alarmType == 4) {
            reslut = "位移告警";
        } else if (alarmType == 5) {
            reslut = "温度告警";
        } else if (alarmType == 6) {
            reslut = "跌倒告警";
        } else if (alarmType == 7) {
            reslut = "进电子围栏告警";
        } else if (alarmType == 8) {
            reslut = "出电子围栏告警";
        }
        return reslut;
    }

    /**
     * Retries as a flush, which bumps requestSerial, so any older reply still in flight is
     * discarded.
     */
    public View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData(true);
        }
    };

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public void showEmpty() {
        // The null listener gives the empty hint no action to run.
        showLayout(R.drawable.ic_hint_vkm_msg_empty, R.string.hint_layout_vkm_msg_empty, R.string.empty, null);
    }

    @OnClick({R.id.tv_clear})
    public void onViewClicked() {
        deleteMessage();
    }

    //删除消息
    private void deleteMessage() {
        String url = "/api/vehicle/message/del/" + EbikeStore.getEbikeId();
        showDialog();
        HttpRequest.delete(url).asClass(String.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(data -> {
                    hideDialog();
                    toast("删除成功");
                    showEmpty();
                }, throwable -> {
                    hideDialog();
                    toast(throwable.getMessage());
                });
    }
}
