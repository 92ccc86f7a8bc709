/*
 * Lists the user's liked tickets from "/api/user/favorite/list" in a RecyclerView and lets the
 * user remove likes one at a time or in bulk. initView builds the adapter, and this has to happen
 * before initData calls loadTickets; the load result then fills the adapter and switches the hint
 * page to content, empty or retry. switchEditMode turns on per-row checkboxes and a bottom bar.
 * selectedTickets is shared by the row checkboxes, the check-all box, the bottom bar and the
 * single-unlike dialog. deleteSelectedTickets sends every selected id in one request and removes
 * those rows when it succeeds.
 */
package com.elrelia.yuzhengtong.project.mine.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyFragment;
import com.elrelia.yuzhengtong.entity.EventBusSwitchMainFragmentEntity;
import com.elrelia.yuzhengtong.http.request.RequestDeleteLikeEntity;
import com.elrelia.yuzhengtong.http.request.RequestMyLikeEntity;
import com.elrelia.yuzhengtong.http.response.ResponseCodeAndMsgEntity;
import com.elrelia.yuzhengtong.http.response.ResponseMyLikeTicketsEntity;
import com.elrelia.yuzhengtong.project.mine.activity.MyLikesActivity;
import com.elrelia.yuzhengtong.project.ticket.activity.TicketsDetailActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;

import app.main.ImageLoader;
import app.main.core.hint.HintPage;
import app.shared.core.annotation.SingleClick;
import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import app.library.common.ui.edit.EditModeSwitcher;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyLikeTicketsFragment extends MyFragment<MyLikesActivity> implements HintPage, EditModeSwitcher {


    @BindView(R.id.hintLayout)
    HintLayout hintLayout;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.cbCheckAll)
    AppCompatCheckBox cbCheckAll;
    @BindView(R.id.btnDelete)
    Button btnDelete;
    @BindView(R.id.rlEditBottomOperation)
    RelativeLayout rlEditBottomOperation;
    /**
     * The adapter's convert reads this on every bind, so a change only shows up once
     * notifyDataSetChanged rebinds the rows.
     */
    private boolean editMode = false;


    private TicketAdapter adapter;
    /**
     * Package-private so UnlikeConfirmListener can add to it. It holds the same row objects as the
     * adapter data, so contains and remove match entries with the entity's equals.
     */
    ArrayList<ResponseMyLikeTicketsEntity.DataBean.ListBean> selectedTickets = new ArrayList<>();


    public static MyLikeTicketsFragment newInstance() {
        return new MyLikeTicketsFragment();
    }

    /**
     * A response is usable only if it parses, has code 200 and has non-null data. Anything else
     * goes to onFailure, which shows the error page with a retry button.
     */
    private void loadTickets() {
        showLoading();
        ApiClient.request(RequestMyLikeEntity.getTickets(), "/api/user/favorite/list", attachActivity, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                ResponseMyLikeTicketsEntity entity = JsonUtils.fromJson(data, ResponseMyLikeTicketsEntity.class);
                if (entity != null && entity.getCode() == 200 && entity.getData() != null) {
                    // A null or zero-length list shows the empty page and leaves the adapter's
                    // earlier data in place.
                    if (entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                        adapter.setNewData(entity.getData().getList());

                        showComplete();
                    } else {
                        showEmpty();
                    }

                } else {
                    // The failure handler ignores its exception argument, so passing null here
                    // just reuses the error-page path.
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                showError(retryListener);
            }
        });
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public void initData() {
        loadTickets();
    }

    @Override
    public void initView() {
        // This must run before initData, so that loadTickets and switchEditMode find a non-null
        // adapter.
        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        adapter = new TicketAdapter();
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener());
    }


    @Override
    public void showEmpty() {
        // The empty page's button uses backListener, which leaves this screen instead of
        // reloading.
        showLayout(R.drawable.ic_hint_like, R.string.hint_layout_no_like_tickets, R.string.hint_layout_go_shop, backListener);
    }

    /**
     * Returns false and changes nothing if already in the requested mode, if there is no adapter
     * or if the list is empty when turning edit mode on. Returns true only when the mode actually switched.
     */
    @Override
    public boolean switchEditMode(boolean editable) {
        if (editMode == editable)
            return false;
        if (adapter == null)
            return false;
        if (editable && adapter.getItemCount() == 0)
            return false;

        // Entering edit mode starts with an empty selection. Leaving it resets the check-all box
        // and delete button but keeps selectedTickets until edit mode is entered again.
        editMode = editable;
        if (editable) {
            ViewUtils.setVisibility(rlEditBottomOperation, View.VISIBLE);
            selectedTickets.clear();
        } else {
            ViewUtils.setVisibility(rlEditBottomOperation, View.GONE);
            resetBottomBar();
        }
        if (adapter != null) {
            // Rebinding every row is what shows or hides each row's checkbox and unlike icon.
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    private final View.OnClickListener backListener = new BackClickListener();

    private final View.OnClickListener retryListener = new RetryClickListener();

    private void resetBottomBar() {
        cbCheckAll.setChecked(false);
        // The label carries the selected count, here zero, to match the disabled button.
        btnDelete.setText("删除(0)");
        btnDelete.setEnabled(false);
    }

    /**
     * Runs after every selection change. Example: with 2 of 3 rows selected, the label shows 2,
     * the button is enabled and check-all is unchecked. Selecting the third row makes 3 == 3,
     * which ticks check-all.
     */
    private void updateBottomBar() {
        ViewUtils.setText(btnDelete, "删除(" + selectedTickets.size() + ")");
        ViewUtils.setEnabled(btnDelete, selectedTickets.size() != 0);
        cbCheckAll.setChecked(selectedTickets.size() == adapter.getItemCount());
    }

    /**
     * Collects the id of every selected ticket and sends them all in one delete request. On code
     * 200 it removes those same objects from the adapter data, and if no rows remain it shows the
     * empty page and tells the activity edit mode is off. Other codes toast the server message,
     * and a parse failure toasts a resource string.
     */
    void deleteSelectedTickets() {
        showDialog();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < selectedTickets.size(); i++) {
            ids.add(selectedTickets.get(i).getId());
        }
        if (ids.size() == 0) {
            return;
        }
        ApiClient.request(RequestDeleteLikeEntity.getTickets(ids), "/api/user/favorite/del", attachActivity, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                ResponseCodeAndMsgEntity entity = JsonUtils.fromJson(data, ResponseCodeAndMsgEntity.class);
                if (entity != null) {
                    if (entity.getCode() == 200) {
                        toast("删除成功");
                        for (int i = 0; i < selectedTickets.size(); i++) {
                            // Removal matches by the entity's equals, since selectedTickets holds
                            // the adapter's own row objects.
                            adapter.getData().remove(selectedTickets.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        if (editMode) {
                            // The activity's toggle is called only in edit mode; a single unlike
                            // made from normal mode skips it.
                            getAttachActivity().toggleEdit();
                        }
                        if (adapter.getItemCount() == 0) {
                            showEmpty();
                            getAttachActivity().setEditMode(false);
                        }
                    } else {
                        toast(entity.getMessage());
                    }
                } else {
                    toastRes(R.string.net_parse_data_error);
                }
            }

            @Override
            public void onEnd() {
                // Closes the progress dialog that showDialog opened at the start of the delete.
                hideDialog();
            }

            @Override
            public void onFailure(Exception e) {
                toast(e.getMessage());
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_rv_bottom_delete;
    }

    @OnClick({R.id.btnDelete, R.id.cbCheckAll})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnDelete:
                // With an empty selection the user gets a toast and no request is sent.
                if (selectedTickets.size() == 0) {
                    toast("至少选中一项删除");
                    return;
                }
                deleteSelectedTickets();
                break;
            case R.id.cbCheckAll:
                // The check-all box replaces the selection with either every row or none. The rows
                // are then rebound so each checkbox matches.
                selectedTickets.clear();
                if (cbCheckAll.isChecked()) {
                    selectedTickets.addAll(adapter.getData());
                }
                adapter.notifyDataSetChanged();
                updateBottomBar();
                break;
        }
    }

    /**
     * Non-static, so convert reads the fragment's editMode and selectedTickets directly. It is
     * package-private so UnlikeClickListener can take it as a parameter.
     */
    final class TicketAdapter extends BaseQuickAdapter<ResponseMyLikeTicketsEntity.DataBean.ListBean, BaseViewHolder> {
        TicketAdapter() {
            super(R.layout.item_my_likes_tickets);
        }

        // Exposes the adapter's context to the unlike listener
        Context getAdapterContext() {
            return getContext();
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, ResponseMyLikeTicketsEntity.DataBean.ListBean ticket) {
            ImageView ivCover = holder.findView(R.id.ivCover);
            ImageLoader.with(ivCover).load(ticket.getCouponPosterUrl()).centerCrop().into(ivCover);
            ViewUtils.setText(holder.findView(R.id.tvTicketName), ticket.getCouponName());
            ViewUtils.setText(holder.findView(R.id.tvStoreName), ticket.getShopName());
            ImageView tvUnlike = holder.findView(R.id.tvUnLike);
            AppCompatCheckBox cbLikes = holder.findView(R.id.cbLikes);

            // In edit mode the checkbox replaces the unlike icon. Its checked state is restored
            // from selectedTickets because a recycled view still holds the previous row's state.
            if (editMode) {
                ViewUtils.setVisibility(cbLikes, View.VISIBLE);
                ViewUtils.setVisibility(tvUnlike, View.GONE);
                cbLikes.setChecked(selectedTickets.contains(ticket));
            } else {
                ViewUtils.setVisibility(cbLikes, View.GONE);
                ViewUtils.setVisibility(tvUnlike, View.VISIBLE);
            }

            // Both listeners are replaced on every bind, so each one captures the ticket currently
            // bound to this recycled view.
            tvUnlike.setOnClickListener(new UnlikeClickListener(this, MyLikeTicketsFragment.this, ticket));
            cbLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this ticket in the shared selection; the click itself has already
                    // flipped the checkbox.
                    if (selectedTickets.contains(ticket)) {
                        selectedTickets.remove(ticket);
                    } else {
                        selectedTickets.add(ticket);
                    }
                    updateBottomBar();
                }
            });
        }
    }


    private class ItemClickListener implements OnItemClickListener {

        @Override
        @SingleClick
        public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
            // Reads the row from the fragment's adapter field and opens the ticket detail screen
            // by its id.
            TicketsDetailActivity.startTicketDetail(getContext(), MyLikeTicketsFragment.this.adapter.getItem(position).getId());
        }
    }

    private class BackClickListener implements View.OnClickListener {

        @Override
        @SingleClick
        public void onClick(View v) {
            // Used by the empty page's button. It closes this screen and hands
            // EventBusSwitchMainFragmentEntity(0) to EventBus.getDefault().
            finish();
            EventBus.getDefault().post(new EventBusSwitchMainFragmentEntity(0));
        }
    }

    private class RetryClickListener implements View.OnClickListener {

        @Override
        @SingleClick
        public void onClick(View v) {
            // Reruns the full load, which shows the loading state again.
            loadTickets();
        }
    }


}
