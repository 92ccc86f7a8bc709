/*
 * Shows one tab of recommended goods as a paged list and opens a promotion link when an item is
 * tapped. getInstance stores the tab position, initView builds the adapter and its load-more hook,
 * and initData reads the position and fires the first request; initView must run first because
 * requestData and its callbacks use mAdapter. Each request sends the type mapped from the
 * position, the current page and the listId from the previous reply. Tapping a row requests a
 * promotion URL for its goods id and opens the first returned link set.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.pdd.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.OnResponseListener;
import com.elrelia.yuzhengtong.project.adapter.PddGoodsAdapter;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PDDActivity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.PDDApi;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PddHelper;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.GoodsListEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddRecommedGoodsListEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddShareUrlEntity;

import app.common.core.util.json.JsonUtils;
import app.main.core.base.BaseFragment;

public class PDDGoodsListFragment extends BaseFragment<PDDActivity> {
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    public PddGoodsAdapter mAdapter;


    //查看哪一条
    public int position;
    /**
     * Server-issued list id, null until the first parsed reply, then sent back with every
     * following page request.
     */
    public String listId;
    /**
     * Next page to ask for; at 1 a successful reply replaces the adapter data instead of
     * appending.
     */
    public int page = 1;


    /**
     * initData reads the value back under the same "position" key.
     */
    public static final PDDGoodsListFragment getInstance(int position) {
        PDDGoodsListFragment fragment = new PDDGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rv;
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rvContent.setAdapter(mAdapter = new PddGoodsAdapter());
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                GoodsListEntity item = mAdapter.getItem(position);
                requestShareUrl(item.getGoods_id());
            }
        });


        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load more stays off while the first page does not fill the screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    @Override
    public void initData() {

        position = getInt("position");
        requestData(true);

    }

    private void requestData(final boolean isRefresh) {
        if (isRefresh) {
            // During a refresh load more is switched off, so the listener does not start a page
            // request alongside the first one.
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        int type = 0;
        // Tab position to type: 0→7, 1→1, 2→0, 3→2, 4→5, anything else→1.
        switch (position) {
            case 0:
                type = 7;
                break;
            case 1:
                type = 1;
                break;
            case 2:
                type = 0;
                break;
            case 3:
                type = 2;
                break;
            case 4:
                type = 5;
                break;
            default:
                type = 1;
                break;
        }
        PDDApi.getRecommendGoodsList(this, String.valueOf(type), page, listId, new OnResponseListener() {
            @Override
            public void onFailure(Throwable e) {
                // A failed refresh is dropped silently; only a failed load more marks the footer
                // as failed.
                if (isRefresh) {
                    return;
                }
                if (mAdapter != null) {
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onSucess(String response) {
                if (mAdapter == null) {
                    return;
                }

                PddRecommedGoodsListEntity goodsListEntity = JsonUtils.fromJson(response, PddRecommedGoodsListEntity.class);
                if (goodsListEntity != null && goodsListEntity.getGoods_basic_detail_response() != null) {
                    PddRecommedGoodsListEntity.GoodsBasicDetailResponseBean detail = goodsListEntity.getGoods_basic_detail_response();

                    listId = detail.getList_id();

                    int total = detail.getTotal();
                    if (detail.getList() != null && detail.getList().size() > 0) {
                        if (page == 1) {
                            mAdapter.setNewInstance(detail.getList());
                        } else {
                            mAdapter.addData(detail.getList());
                        }
                        // Example with total 45 and pages of 20: after page 1 the adapter holds 20
                        // and page becomes 2; after page 2 it holds 40 and page becomes 3; the
                        // third page brings it to 45, equal to total, so loading ends and page
                        // stays 3.
                        if (mAdapter.getData().size() == total) {
                            mAdapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            mAdapter.getLoadMoreModule().loadMoreComplete();
                            page++;
                        }


                    } else {
                        // An empty first page just returns; an empty later page goes through
                        // onFailure(null) to mark the footer as failed.
                        if (isRefresh) {
                            return;
                        }
                        onFailure(null);


                    }


                } else {

                    // A reply that fails to parse or lacks the body also goes through onFailure,
                    // which ignores it during a refresh.
                    onFailure(null);
                }
            }
        });
    }

    /**
     * A null parse result shows nothing; a missing body or empty link list shows a failure toast.
     */
    private void requestShareUrl(long id) {
        PDDApi.createGoodsPromotionUrl(this, id, new OnResponseListener() {
            @Override
            public void onFailure(Throwable e) {
                toast(e.getMessage());
            }

            @Override
            public void onSucess(String response) {
                PddShareUrlEntity urlEntity = JsonUtils.fromJson(response, PddShareUrlEntity.class);
                if (urlEntity != null) {
                    if (urlEntity.getGoods_promotion_url_generate_response() != null) {
                        PddShareUrlEntity.GoodsPromotionUrlGenerateResponseBean responseBean = urlEntity.getGoods_promotion_url_generate_response();
                        if (responseBean != null
                                && responseBean.getGoods_promotion_url_list() != null
                                && responseBean.getGoods_promotion_url_list().size() > 0) {
                            PddHelper.gotoPdd(getContext(), responseBean.getGoods_promotion_url_list().get(0));
                        } else {
                            toast("请求地址失败");
                        }

                    } else {
                        toast("请求地址失败");
                    }
                }
            }
        });

    }


}
