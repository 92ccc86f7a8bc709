/*
 * Drives the card screens under Robolectric as the demo user: the wallet lists the server's cards,
 * clicking the first opens its detail, and the detail's buttons lead to an instructions URL and a
 * QR screen. Expected values are read from the server model returned by server(), not written into
 * the test, so it follows whatever cards that model holds. Each screen loads asynchronously, so
 * every step waits with await before asserting.
 */
package com.elrelia.yuzhengtong.market;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.Url;
import com.elrelia.yuzhengtong.project.card.MyCardActivity2;
import com.elrelia.yuzhengtong.project.card.activity.EbikeCardActivity;
import com.elrelia.yuzhengtong.project.card.activity.EbikeCardShowActivity;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.Model;

import static com.elrelia.yuzhengtong.AppTests.*;
import static com.elrelia.yuzhengtong.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card wallet, a card's detail, its QR code and its instructions page. */
@RunWith(AppTestRunner.class)
public class CardTest {

    /**
     * Logs in the demo account before each test, the same DEMO_PHONE whose cards are read as the
     * expected values.
     */
    @Before
    public void login() throws Exception {
        AppTests.loginDemo();
    }

    @Test
    public void aCardOfTheWalletShowsItsDetailQrCodeAndInstructions() {
        Model.Card card = server().cards(DEMO_PHONE).get(0);
        MyCardActivity2 wallet = Robolectric.buildActivity(MyCardActivity2.class).setup().get();
        LinearLayout cards = wallet.llCardContainer;
        // The container fills after a request, so wait until it holds exactly one child per server
        // card before inspecting child 0.
        await(() -> cards.getChildCount() == server().cards(DEMO_PHONE).size());
        assertTrue(shows(cards.getChildAt(0), card.cardName));
        assertTrue(shows(cards.getChildAt(0), card.cardBrief));

        click(cards.getChildAt(0));
        EbikeCardActivity detail = follow(wallet, EbikeCardActivity.class);
        // cardDetail stays null until the detail has loaded; the title, number and button
        // assertions need it.
        await(() -> detail.cardDetail != null);
        assertEquals(card.cardName, detail.tvTitle.getText().toString());
        assertTrue(shows(detail.sbCardNum, card.cardNumber));
        assertEquals(View.VISIBLE, detail.btnShow.getVisibility());

        click(detail.sbInstructions);
        // The instructions row is checked only through the intent it starts: its url extra must be
        // Url.BASE_URL joined with the driving-license page path.
        assertEquals(Url.BASE_URL + "/html/card/driving-license",
                shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
        click(detail.btnShow);
        EbikeCardShowActivity show = follow(detail, EbikeCardShowActivity.class);
        assertEquals(card.qrCode, show.getIntent().getStringExtra("qrContent"));
        // The QR image is set after the activity is up, so await polls until ivQr has a drawable.
        await(() -> show.ivQr.getDrawable() != null);
    }
}
