/*
 * Shows one card's details. start passes the card id as extra "id"; initData reads it back and
 * issues a GET for that card. showCardDetail stores the result in cardDetail and fills the header
 * images and texts. The number and validity rows and the show button are hidden when their data is
 * empty. The show button hands the QR string to EbikeCardShowActivity, and the instructions row
 * opens a fixed page in BrowserActivity.
 */
package com.elrelia.yuzhengtong.project.card.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.Url;
import com.elrelia.yuzhengtong.http.entity.CardDetailEntity;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.hjq.widget.layout.SettingBar;

import app.main.ImageLoader;
import app.main.core.util.ViewUtils;
import app.rx.life.LifecycleBinder;

import net.HttpRequest;

public class EbikeCardActivity extends MyActivity {

    public static final void start(Context context, int id) {
        Intent intent = new Intent(context, EbikeCardActivity.class);
        // The key "id" must match the getInt call in initData.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @BindView(R.id.ivBg)
    public ImageView ivBg;
    @BindView(R.id.ivSmallIcon)
    public ImageView ivSmallIcon;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDesc)
    public TextView tvDesc;
    @BindView(R.id.sbCardNum)
    public SettingBar sbCardNum;
    @BindView(R.id.sbValidTime)
    public SettingBar sbValidTime;
    @BindView(R.id.sbInstructions)
    public SettingBar sbInstructions;
    @BindView(R.id.btnShow)
    public Button btnShow;
    public int cardId;
    /**
     * Stays null until the detail request succeeds; the click handler checks for this.
     */
    public CardDetailEntity cardDetail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ebike_card;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        cardId = getInt("id");
        loadDetail();
    }

    private void loadDetail() {
        // The id is appended to the path, so card 42 requests "/api/user/card/42"; on error the
        // exception message is toasted.
        HttpRequest.get("/api/user/card/" + cardId)
                .asObject(CardDetailEntity.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(result -> {
                    showCardDetail(result);
                }, e -> toast(e.getMessage()));
    }

    private void showCardDetail(CardDetailEntity detail) {
        this.cardDetail = detail;
        ImageLoader.getRequestManager(ivBg)
                .load(detail.getCardBackgroundUrl())
                .centerCrop()
                .into(ivBg);

        ImageLoader.getRequestManager(ivSmallIcon)
                .load(detail.getCardIconUrl())
                .placeholder(R.drawable.ic_card_small_default)
                .error(R.drawable.ic_card_small_default)
                .into(ivSmallIcon);

        ViewUtils.setText(tvTitle, detail.getCardName());
        ViewUtils.setText(tvDesc, detail.getCardBrief());
        // The show button appears only when the detail has a non-empty QR code.
        ViewUtils.setVisibility(btnShow, TextUtils.isEmpty(detail.getQrCode()) ? View.GONE : View.VISIBLE);
        setBarText(sbCardNum, detail.getCardNumber());
        setBarText(sbValidTime, detail.getExpireTime());
        // Visibility follows getDescriptionUrl, while openInstructions opens its own fixed path
        // instead of that URL.
        ViewUtils.setVisibility(sbInstructions, TextUtils.isEmpty(detail.getDescriptionUrl()) ? View.GONE : View.VISIBLE);
    }

    /**
     * A null bar is ignored. Empty or null text hides the row; otherwise the row is shown with the
     * text on its right side, so a missing card number removes that row.
     */
    private void setBarText(SettingBar bar, String text) {
        if (bar == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            bar.setVisibility(View.GONE);
            return;
        }
        bar.setVisibility(View.VISIBLE);
        bar.setRightText(text);
    }

    @OnClick({R.id.btnShow, R.id.sbInstructions})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnShow:
                // A tap before the detail loads does nothing. The QR string is checked again
                // because the button may still be visible from the layout.
                if (cardDetail != null) {
                    if (!TextUtils.isEmpty(cardDetail.getQrCode())) {
                        EbikeCardShowActivity.start(this, cardDetail.getQrCode());
                    }
                }
                break;
            case R.id.sbInstructions:
                openInstructions();
                break;
            default:
                break;
        }
    }

    private void openInstructions() {
        // Builds the page address from Url.BASE_URL plus a fixed path.
        BrowserActivity.start(this, Url.BASE_URL + "/html/card/driving-license");
    }
}
