/*
 * Binds each vehicle card in a horizontal pager in one of three states: logged out, no vehicle, or
 * a real vehicle. A real vehicle shows its photo, plate, lock state, a status-driven message, and
 * previous/next arrows based on its position. Every tap does nothing itself; it goes to the shared
 * listener field, which is read when the tap happens, so a listener set after binding still takes
 * effect. Position-based callbacks receive the adapter position at tap time, and all others
 * receive the bound item.
 */
package com.elrelia.yuzhengtong.project.traffic.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.EbikeListEntity;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import app.main.ImageLoader;

import org.jetbrains.annotations.NotNull;

public class HomeViewPager2EbikeAdapter extends BaseQuickAdapter<EbikeListEntity, BaseViewHolder> {

    public OnEbikeActionListener listener;

    public HomeViewPager2EbikeAdapter() {
        super(R.layout.home_vp2_item_ebike);
    }

    @Override
    public void convert(@NotNull final BaseViewHolder holder, final EbikeListEntity item) {
        ImageView image = holder.findView(R.id.iv_image);
        TextView name = holder.findView(R.id.tv_name);

        LinearLayout llInfo = holder.findView(R.id.ll_info);
        // Each handler copies the field to a local before the null check, so the value that was
        // checked is the one that gets called.
        llInfo.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          OnEbikeActionListener listener1 = listener;
                                          if(listener1 != null){
                                              listener1.onInfoClicked(item);
                                          }
                                      }
                                  });

        LinearLayout llTrack = holder.findView(R.id.ll_track);
        llTrack.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          OnEbikeActionListener listener2 = listener;
                                          if(listener2 != null){
                                              listener2.onTrackClicked(item);
                                          }
                                      }
                                  });

        LinearLayout llLock = holder.findView(R.id.ll_lock);
        ImageView ivLockStatus = holder.findView(R.id.iv_lock_status);
        TextView tvLockStatus = holder.findView(R.id.tv_lock_status);
        llLock.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          OnEbikeActionListener listener3 = listener;
                                          if(listener3 != null){
                                              listener3.onLockClicked(item);
                                          }
                                      }
                                  });
        LinearLayout llMessage = holder.findView(R.id.ll_message);
        llMessage.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          OnEbikeActionListener listener4 = listener;
                                          if(listener4 != null){
                                              listener4.onMessageClicked(item);
                                          }
                                      }
                                  });

        ImageView ivEbikePre = holder.findView(R.id.iv_ebike_pre);
        ivEbikePre.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          OnEbikeActionListener listener5 = listener;
                                          if(listener5 != null){
                                              // The position is read when the tap happens, not
                                              // when the card is bound, so it is still correct
                                              // after items above this one are inserted or
                                              // removed.
                                              listener5.onPreviousClicked(holder.getAdapterPosition());
                                          }
                                      }
                                  });

        ImageView ivEbikeNext = holder.findView(R.id.iv_ebike_next);
        ivEbikeNext.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          OnEbikeActionListener listener6 = listener;
                                          if(listener6 != null){
                                              listener6.onNextClicked(holder.getAdapterPosition());
                                          }
                                      }
                                  });

        TextView title = holder.findView(R.id.tv_title);
        TextView subTitle = holder.findView(R.id.tv_sub_title);
        ImageView ivRefreshLocation = holder.findView(R.id.iv_refresh_location);
        ivRefreshLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnEbikeActionListener listener7 = listener;
                if(listener7 != null){
                    listener7.onRefreshLocation(item);
                }
            }
        });

        TextView btnOperate = holder.findView(R.id.btn_operate);
        btnOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnEbikeActionListener listener8 = listener;
                if(listener8 != null){
                    listener8.onOperateClicked(item);
                }
            }
        });

        // The logged-out check comes first, so an item flagged as both logged out and empty shows
        // the login prompt. Both arrows are hidden, because navigating between placeholder cards
        // is not possible.
        if (item.isUnLoginEmpty()) {
            image.setImageResource(R.drawable.home_ic_ebike_default_placeholder);
            name.setText("未登录");
            ivEbikePre.setVisibility(View.INVISIBLE);
            ivEbikeNext.setVisibility(View.INVISIBLE);
            title.setText("请先登录");
            subTitle.setText("登录账号即可享受智慧交通服务");
            ivRefreshLocation.setVisibility(View.GONE);
            btnOperate.setVisibility(View.VISIBLE);
            btnOperate.setText("去登录");
        } else if (item.isEmpty()) {
            image.setImageResource(R.drawable.home_ic_ebike_default_placeholder);
            name.setText("暂无车辆");
            ivEbikePre.setVisibility(View.INVISIBLE);
            ivEbikeNext.setVisibility(View.INVISIBLE);
            title.setText("请先添加车辆");
            subTitle.setText("添加车辆即可享受智慧交通服务");
            ivRefreshLocation.setVisibility(View.GONE);
            btnOperate.setVisibility(View.GONE);
        } else {
            // The circle crop turns the vehicle photo into a round avatar. The default drawable is
            // shown while loading and if the load fails.
            ImageLoader.getRequestManager(image)
                    .load(item.getPhotoUrl())
                    .placeholder(R.drawable.home_ic_ebike_default_placeholder)
                    .error(R.drawable.home_ic_ebike_default_placeholder)
                    .transform(new CircleCrop())
                    .into(image);

            name.setText(item.getPlateNumber());

            // Lock icon and label follow the protection flag: armed shows the locked icon with
            // "已设防", disarmed shows the open icon with "未设防".
            if (item.isProtectionStatus()) {
                ivLockStatus.setImageResource(R.drawable.home_ic_ebike_locked);
                tvLockStatus.setText("已设防");
            } else {
                ivLockStatus.setImageResource(R.drawable.home_ic_ebike_lock_open);
                tvLockStatus.setText("未设防");
            }

            // Status 1 asks for a photo upload and status 2 asks for installation. Any other value
            // is treated as an active vehicle and shows its last location with a navigate button.
            switch (item.getVehicleStatus()) {
                case 1:
                    title.setText("当前车辆未上传照片");
                    subTitle.setText("上传照片绑定激活终端后方可使用智慧交通服务");
                    ivRefreshLocation.setVisibility(View.GONE);
                    btnOperate.setText("去上传");
                    btnOperate.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    title.setText("当前车辆待扫码安装");
                    // fromHtml renders the font tag so that only "前往网点" is drawn in blue.
                    subTitle.setText(Html.fromHtml("当前车辆尚未完成安装步骤，请<font color=\"#067AF1\">前往网点</font>安装"));
                    ivRefreshLocation.setVisibility(View.GONE);
                    btnOperate.setText("安装码");
                    btnOperate.setVisibility(View.VISIBLE);
                    break;
                default:
                    // Without a location record, both lines show the same "no location" text, but
                    // the refresh button stays visible so the user can request one.
                    if (item.getLocationEntity() != null) {
                        title.setText(item.getLocationEntity().getAddress());
                        subTitle.setText(item.getLocationEntity().getEvent_time());
                    } else {
                        title.setText("暂无位置信息");
                        subTitle.setText("暂无位置信息");
                    }
                    ivRefreshLocation.setVisibility(View.VISIBLE);
                    btnOperate.setText("一键导航");
                    btnOperate.setVisibility(View.VISIBLE);
                    break;
            }

            // The previous arrow is hidden only on the first card, and the next arrow only on the
            // last. For three cards: card 0 shows next only, card 1 shows both, card 2 shows
            // previous only. A single card hides both arrows.
            if (holder.getAdapterPosition() == 0) {
                // 当前是集合里的第一个
                ivEbikePre.setVisibility(View.INVISIBLE);
                // 判断是否是最后一个
                if (holder.getAdapterPosition() == (getData().size() - 1)) {
                    ivEbikeNext.setVisibility(View.INVISIBLE);
                } else {
                    ivEbikeNext.setVisibility(View.VISIBLE);
                }
            } else {
                ivEbikePre.setVisibility(View.VISIBLE);
                // 判断是否是最后一个
                if (holder.getAdapterPosition() == (getData().size() - 1)) {
                    ivEbikeNext.setVisibility(View.INVISIBLE);
                } else {
                    ivEbikeNext.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setListener(OnEbikeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the card's tappable areas. Position-based ones receive the adapter position at
     * tap time, and the others receive the bound entity.
     */
    public interface OnEbikeActionListener {
        /**
         * 点击了信息
         *
         * @param data 相关的数据
         */
        void onInfoClicked(EbikeListEntity data);

        /**
         * 点击了行程记录
         *
         * @param data 相关的数据
         */
        void onTrackClicked(EbikeListEntity data);

        /**
         * 点击了车锁
         *
         * @param data 相关的数据
         */
        void onLockClicked(EbikeListEntity data);

        /**
         * 点击了消息
         *
         * @param data 相关的数据
         */
        void onMessageClicked(EbikeListEntity data);

        /**
         * 上一个
         *
         * @param position 当前的位置
         */
        void onPreviousClicked(int position);

        /**
         * 下一个
         *
         * @param position 当前的位置
         */
        void onNextClicked(int position);

        /**
         * 刷新位置信息
         *
         * @param data 相关的数据
         */
        void onRefreshLocation(EbikeListEntity data);

        /**
         * 具体的操作
         *
         * @param data 相关的数据
         */
        void onOperateClicked(EbikeListEntity data);
    }
}
