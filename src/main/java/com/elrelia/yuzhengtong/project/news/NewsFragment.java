/*
 * Shows a paged news list in a RecyclerView and fetches further pages as the user scrolls. The
 * category arrives in the fragment arguments as a Parcelable NewsCategoryEntity. initData reads it
 * and loads the first page, and the adapter's load-more listener calls the same loadData for each
 * later page. loadData picks one of three request bodies from the category flags and posts it to
 * one endpoint. It then replaces or appends the adapter data and either advances pageNumber or
 * marks the list as ended. NewsListAdapter binds each item's texts, optional cover image and tag
 * chips.
 */
package com.elrelia.yuzhengtong.project.news;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyFragment;
import com.elrelia.yuzhengtong.http.request.RequestAuthorityPublishEntity;
import com.elrelia.yuzhengtong.http.request.RequestNewsListEntity;
import com.elrelia.yuzhengtong.http.response.ResponseNewsListEntity;

import app.main.ImageLoader;
import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import lib.common.core.util.ScreenUtils;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;

public class NewsFragment extends MyFragment {
    /**
     * Stores the category under the "entity" key, which initData reads back. loadData dereferences
     * the entity, so it must not be null.
     */
    public static final NewsFragment newInstance(NewsFragment.NewsCategoryEntity category) {
        NewsFragment newFragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", category);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @BindView(R.id.rvContent)
    public RecyclerView rvContent;

    /**
     * Created in initView; the request callbacks and the load-more setup all go through it.
     */
    public NewsFragment.NewsListAdapter adapter;

    public NewsFragment.NewsCategoryEntity category;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rvContent.setAdapter(adapter = new NewsListAdapter());
        setupLoadMore();
    }

    /**
     * Next page to request, starting at 1. It advances only after a successful page that is not
     * the last, so a failed request asks for the same page again.
     */
    public int pageNumber = 1;

    private void loadData() {
        // Authority takes precedence. When it is true, the recommend flag and category id are
        // ignored, and the category id is sent only when both flags are false. All three requests
        // go to the same path.
        ApiClient.request(category.authority ? RequestAuthorityPublishEntity.getList(pageNumber) :
                        category.isRecommend() ? RequestNewsListEntity.getRecomment(pageNumber) : RequestNewsListEntity.getCategory(this.category.getCategoryId(), pageNumber),
                "/api/article/list", requestTag, new ApiCallback() {

                    @Override
                    public void onSuccess(String response) {
                        final ResponseNewsListEntity result = JsonUtils.fromJson(response, ResponseNewsListEntity.class);
                        if (result != null) {
                            if (result.getData() != null) {
                                ResponseNewsListEntity.DataBean data = result.getData();
                                // A response for page 1 replaces the whole list; any other page is
                                // appended to what is shown.
                                if (data.getPageNumber() == 1) {
                                    adapter.setNewData(data.getList());
                                } else {
                                    adapter.addData(data.getList());
                                }
                                // Example: with pageCount 3, pages 1 and 2 complete and move
                                // pageNumber to 2 and then 3. The page-3 response equals
                                // pageCount, so loadMoreEnd stops further loading and pageNumber
                                // stays at 3.
                                if (data.getPageCount() == data.getPageNumber()) {
                                    adapter.getLoadMoreModule().loadMoreEnd(true);
                                } else {
                                    adapter.getLoadMoreModule().loadMoreComplete();
                                    pageNumber++;
                                }
                            } else {
                                // A missing data block is treated like a failed request, so the
                                // load-more module is marked as failed.
                                onError(null);
                            }
                        } else {
                            // An unparseable or null response also goes through onError.
                            onError(null);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Re-enables load-more once the request finishes, so reaching the bottom
                        // can trigger loadData again.
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }

                    @Override
                    public void onError(Exception error) {
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    @Override
    public void initData() {
        // loadData reads the flags of category, so it must be set before the first request. The
        // request callbacks also rely on the adapter created in initView.
        category = getArguments().getParcelable("entity");
        loadData();
    }

    /**
     * Parcelable description of which list to show: an authority flag, a recommend flag, a
     * category id and a title.
     */
    public static final class NewsCategoryEntity implements Parcelable {
        public int categoryId;
        public String title;

        /**
         * Reads fields in exactly the order writeToParcel writes them: authority, recommend,
         * categoryId, title. Changing one order without the other would mix up the values.
         */
        public NewsCategoryEntity(Parcel in) {
            authority = in.readByte() != 0;
            recommend = in.readByte() != 0;
            categoryId = in.readInt();
            title = in.readString();
        }

        public boolean recommend;

        public boolean authority=false;//权威发布

        public int getCategoryId() {
            return categoryId;
        }

        public String getTitle() {
            return title;
        }

        public NewsCategoryEntity(boolean authority,boolean recommend, int categoryId, String title) {
            this.authority = authority;
            this.recommend = recommend;
            this.categoryId = categoryId;
            this.title = title;
        }

        public boolean isAuthority() {
            return authority;
        }

        public boolean isRecommend() {
            return recommend;
        }

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean is stored as one byte, 1 for true and 0 for false. The reading
            // constructor treats any nonzero byte as true.
            dest.writeByte((byte) (authority ? 1 : 0));
            dest.writeByte((byte) (recommend ? 1 : 0));
            dest.writeInt(categoryId);
            dest.writeString(title);
        }

        /**
         * Used by Bundle.getParcelable to rebuild the entity from its parcel form.
         */
        public static final Parcelable.Creator<NewsFragment.NewsCategoryEntity> CREATOR = new Parcelable.Creator<NewsFragment.NewsCategoryEntity>() {
            @Override
            public NewsFragment.NewsCategoryEntity createFromParcel(Parcel in) {
                return new NewsFragment.NewsCategoryEntity(in);
            }

            @Override
            public NewsFragment.NewsCategoryEntity[] newArray(int size) {
                return new NewsFragment.NewsCategoryEntity[size];
            }
        };
    }

    /**
     * Adapter for news items; implementing LoadMoreModule supplies the load-more module used by
     * loadData and setupLoadMore.
     */
    public class NewsListAdapter extends BaseQuickAdapter<ResponseNewsListEntity.DataBean.ListBean, BaseViewHolder> implements LoadMoreModule {

        public NewsListAdapter() {
            super(R.layout.item_news);
        }

        @Override
        public void convert(BaseViewHolder helper, ResponseNewsListEntity.DataBean.ListBean item) {
            ViewUtils.setText(helper.findView(R.id.tvNesTitle), item.getTitle());
            ViewUtils.setText(helper.findView(R.id.tvNewsSubTitle), item.getSubtitle());
            ImageView ivNewsCover = helper.findView(R.id.ivNewsCover);
            // With a null or empty cover URL the image view is hidden, so the item shows text
            // only.
            if (TextUtils.isEmpty(item.getCoverUrl())) {
                ViewUtils.setVisibility(ivNewsCover, View.GONE);
            } else {
                ViewUtils.setVisibility(ivNewsCover, View.VISIBLE);
                ImageLoader.with(ivNewsCover)
                        .load(item.getCoverUrl())
                        .into(ivNewsCover);
            }
            LinearLayout llNewsTagContainer = helper.findView(R.id.llNewsTagContainer);
            // View holders are reused, so tags left by the item previously bound here are removed
            // before the new ones are added.
            llNewsTagContainer.removeAllViews();
            if (item.getLabelList() != null && item.getLabelList().size() > 0) {
                ViewUtils.setVisibility(llNewsTagContainer, View.VISIBLE);
                for (int i = 0; i < item.getLabelList().size(); i++) {
                    String tagStr = item.getLabelList().get(i);
                    TextView tvTag = (TextView) LayoutInflater.from(getContext())
                            .inflate(R.layout.item_news_tag, llNewsTagContainer, false);
                    ViewUtils.setText(tvTag, tagStr);
                    ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Every tag after the first gets an 8 dp left gap; for example, three tags get
                    // margins of 0, 8 dp and 8 dp.
                    if (i != 0)
                        ((LinearLayout.LayoutParams) lp).leftMargin = ScreenUtils.dp2px(getContext(), 8);
                    llNewsTagContainer.addView(tvTag, lp);
                }
            } else {
                ViewUtils.setVisibility(llNewsTagContainer, View.GONE);
            }
            ViewUtils.setText(helper.findView(R.id.tvPublishSourse), item.getPublisher());
            ViewUtils.setText(helper.findView(R.id.tvNewsPublishTime), item.getPublishTime());
        }

    }

    private void setupLoadMore() {
        // Reaching the end of the list calls loadData with the current pageNumber.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            loadData();
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more is not triggered when the loaded items do not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }
}
