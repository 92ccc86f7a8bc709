/*
 * Fills one screen with two sections, each loaded by its own POST request started from initData.
 * The user's cards (cardType 1) and a short coupon list are each inflated as one row per item into
 * a LinearLayout. Both requests are bound to the activity lifecycle through LifecycleBinder. The
 * coupon title and container are made visible only when the first page has items. Tapping a type-1
 * card opens EbikeCardActivity, tapping a coupon opens ShowTicketsActivity, and the more link
 * opens MyCouponActivity. TicketViewHolder wraps one coupon row and switches it between active and
 * expired colours.
 */
package com.elrelia.yuzhengtong.project.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.CardEntity;
import com.elrelia.yuzhengtong.http.entity.MyCouponListPageEntity;
import com.elrelia.yuzhengtong.project.card.activity.EbikeCardActivity;
import com.elrelia.yuzhengtong.project.user.activity.MyCouponActivity;
import com.elrelia.yuzhengtong.project.user.activity.ShowTicketsActivity;
import com.elrelia.yuzhengtong.widget.ExpandableTextView;

import app.main.ImageLoader;
import app.traffic.ui.user.UserStore;
import app.main.core.util.ViewUtils;
import app.rx.life.LifecycleBinder;

import java.util.List;

import net.HttpRequest;

public class MyCardActivity2 extends MyActivity {

    public static final void start(Context context) {
        Intent intent = new Intent(context, MyCardActivity2.class);
        context.startActivity(intent);
    }

    @BindView(R.id.flTicketsTitle)
    public FrameLayout flTicketsTitle;
    @BindView(R.id.llCardContainer)
    public LinearLayout llCardContainer;
    @BindView(R.id.llTicketsContainer)
    public LinearLayout llTicketsContainer;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The two requests run independently and fill separate containers, so the order in which
        // they finish does not matter.
        loadCards();
        loadCoupons();
    }

    private void loadCards() {
        HttpRequest.post("/api/user/card/list")
                .add("cardType", 1)
                .asList(CardEntity.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(cards -> {
                    fillCards(cards);
                }, err -> {
                    // A failed card load only shows a toast; the container stays as it was.
                    toast("卡片加载失败");
                });
    }

    private void fillCards(List<CardEntity> cards) {
        // Guards against a null bound container, in which case nothing is added.
        if (llCardContainer == null) {
            return;
        }
        // Rows are appended without clearing the container, so each call adds to any rows already
        // there.
        for (int i = 0; i < cards.size(); i++) {
            CardEntity card = cards.get(i);
            // Inflated with attachToRoot false so the parent's layout params apply, then added
            // explicitly on the next line.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_card_item, llCardContainer, false);
            llCardContainer.addView(view);

            ImageView ivBg = view.findViewById(R.id.ivBg);
            ImageLoader.getRequestManager(ivBg)
                    .load(card.getCardBackgroundUrl())
                    .placeholder(R.drawable.bg_blue_radius_15)
                    .placeholder(R.drawable.bg_blue_radius_15)
                    .centerCrop()
                    .into(ivBg);


            // The default small icon is shown both while loading and when the URL fails.
            ImageView ivSmallIcon = view.findViewById(R.id.ivSmallIcon);
            ImageLoader.getRequestManager(ivSmallIcon)
                    .load(card.getCardIconUrl())
                    .placeholder(R.drawable.ic_card_small_default)
                    .error(R.drawable.ic_card_small_default)
                    .into(ivSmallIcon);

            TextView tvTitle = view.findViewById(R.id.tvTitle);
            ViewUtils.setText(tvTitle, card.getCardName());

            TextView tvDesc = view.findViewById(R.id.tvDesc);
            ViewUtils.setText(tvDesc, card.getCardBrief());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only cards of type 1 open a detail screen; taps on any other type do
                    // nothing.
                    if (card.getCardType() == 1) {
                        EbikeCardActivity.start(MyCardActivity2.this, card.getId());
                    }
                }
            });
        }
    }

    private void loadCoupons() {
        // Asks for page 1 with size 3, so at most three coupons are shown here, filtered by
        // couponCodeStatus 1; a failure is silently ignored.
        HttpRequest.post("/api/user/coupon/list")
                .add("userId", UserStore.getUserId())
                .add("couponCodeStatus", 1)
                .add("pageNumber", 1)
                .add("pageSize", 3)
                .asPageList(MyCouponListPageEntity.CouponEntity.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(coupons -> {
                    // An empty page returns early, so the title and container keep their layout
                    // visibility.
                    if (coupons.isEmpty()) {
                        return;
                    }
                    ViewUtils.setVisibility(flTicketsTitle, View.VISIBLE);
                    ViewUtils.setVisibility(llTicketsContainer, View.VISIBLE);
                    // coupons is a page object; getList supplies the rows themselves.
                    fillTickets(coupons.getList());
                }, err -> {

                });
    }

    private void fillTickets(List<MyCouponListPageEntity.CouponEntity> coupons) {
        if (llTicketsContainer == null) {
            return;
        }
        for (int i = 0; i < coupons.size(); i++) {
            final MyCouponListPageEntity.CouponEntity coupon = coupons.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_my_tickets, llTicketsContainer, false);
            llTicketsContainer.addView(view);

            TicketViewHolder holder = new TicketViewHolder(view);
            // The amount gets a yen prefix, so an amount of 10 shows as "￥10"; the validity line
            // joins start and end with a dash, as "有效期:A-B".
            ViewUtils.setText(holder.priceView, "￥" + coupon.getCouponAmount());
            ViewUtils.setText(holder.titleView, coupon.getCouponName());
            ViewUtils.setText(holder.storeNameView, coupon.getShopName());
            ViewUtils.setText(holder.timeLimitView, "有效期:" + coupon.getExpireStartTime() + "-" + coupon.getExpireEndTime());

            holder.descriptionView.setText(coupon.getUseRole());
            // The near-expiry badge appears only when isWillExpireStatus is true; otherwise it is
            // removed from layout.
            ViewUtils.setVisibility(holder.expiredFlagView, coupon.isWillExpireStatus() ? View.VISIBLE : View.GONE);
            // Every row on this screen is drawn in the non-expired style.
            holder.setExpired(false);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowTicketsActivity.start(MyCardActivity2.this, coupon.getId());
                }
            });
        }
    }

    @OnClick({R.id.tvMoreTickets})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvMoreTickets:
                MyCouponActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_card2;
    }

    /**
     * Reuses BaseViewHolder's findView lookups on a plain inflated row rather than inside a
     * RecyclerView. The constructor also sets the row's rounded background.
     */
    public class TicketViewHolder extends BaseViewHolder {
        public TextView priceView;
        public TextView titleView;
        public TextView storeNameView;
        public ImageView storeFlagView;
        public TextView timeLimitView;
        public TextView expandableText;
        public Button useButton;
        public ImageView expiredFlagView;
        public ExpandableTextView descriptionView;

        public TicketViewHolder(View itemView) {
            super(itemView);
            priceView = findView(R.id.tvPrice);
            titleView = findView(R.id.tvTitle);
            storeNameView = findView(R.id.tvStoreName);
            storeFlagView = findView(R.id.ivStoreFlag);
            timeLimitView = findView(R.id.tvUserTimeLimit);
            descriptionView = findView(R.id.expandableTextView);
            expandableText = findView(R.id.expandableText);
            useButton = findView(R.id.btnUse);
            expiredFlagView = findView(R.id.ivExpiredFlag);
            itemView.setBackgroundResource(R.drawable.bg_f6_radius_4);
        }

        /**
         * Expired greys out the price, title, store name and time texts, disables the use button
         * and swaps in the off store flag. Otherwise it restores green and dark text, enables the
         * button and shows the normal flag.
         */
        public void setExpired(boolean expired) {
            if (expired) {
                ViewUtils.setTextColor(priceView, Color.parseColor("#949494"));
                ViewUtils.setTextColor(titleView, Color.parseColor("#949494"));
                ViewUtils.setTextColor(storeNameView, Color.parseColor("#949494"));
                ViewUtils.setTextColor(timeLimitView, Color.parseColor("#949494"));
                useButton.setEnabled(false);
                storeFlagView.setImageResource(R.drawable.ic_coupon_store_flag_off);
            } else {
                ViewUtils.setTextColor(priceView, Color.parseColor("#01A760"));
                ViewUtils.setTextColor(titleView, Color.parseColor("#4C4C4C"));
                ViewUtils.setTextColor(storeNameView, Color.parseColor("#01A760"));
                ViewUtils.setTextColor(timeLimitView, Color.parseColor("#4C4C4C"));
                useButton.setEnabled(true);
                storeFlagView.setImageResource(R.drawable.ic_coupon_store_flag);
            }
        }
    }
}
