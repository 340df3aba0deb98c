package com.weltador.slg01.ptvc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.GiftDataManager;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.GiftInfo;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.SendGiftView;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview.GiftScrollView;
import com.weltador.slg01.ptvc.wxapi.WXEntryActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example run: Robolectric plays the host, this class plays WeChat and the game's live-room
 * screen. Start the stand-in server first: java stubs/server/StubServer.java 8765
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /** The live-room screen's part: balances, the room, and the strip the gifts go into. */
    static class Room implements SendGiftView {
        final GiftScrollView strip;
        /**
         * Stays null until onGiftsLoaded runs; the polling loop in run waits on this field.
         */
        List<GiftInfo> gifts;

        Room(GiftScrollView strip) {
            this.strip = strip;
        }

        @Override
        public void onGiftsLoaded(List<GiftInfo> gifts) {
            this.gifts = gifts;
            strip.showGifts(gifts, 1, this);
        }

        @Override
        public void onGiftsLoadFailed() {
            System.out.println("room: the gift list did not load");
        }

        @Override
        public int getItemSize() {
            return 0;
        }

        @Override
        public int getCoinBalance() {
            return 20;
        }

        @Override
        public int getPeachBalance() {
            return 10;
        }

        @Override
        public String getAnchorId() {
            return "anchor-7";
        }

        @Override
        public String getRoomId() {
            return "room-42";
        }
    }

    @Test
    public void run() throws Exception {
        // Sends android Log output, such as the Matrix and RechargeHelper lines, to standard
        // output.
        ShadowLog.stream = System.out;
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        // WeChat calls back into the app.
        Intent weChat = new Intent(screen, WXEntryActivity.class).putExtra("_wxapi_command_type", 1);
        // Only create is run, which is enough for the activity to handle the intent.
        Robolectric.buildActivity(WXEntryActivity.class, weChat).create();

        // The game starts the stats agent and records an event.
        com.qihoo.gamecenter.sdk.common.i.StatHelper.init(screen);
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        com.qihoo.gamecenter.sdk.common.i.StatHelper.onEvent(screen, "example_level_up", params);

        // The live room shows the gift strip once the list arrives, and the viewer taps a gift.
        Room room = new Room(new GiftScrollView(screen));
        GiftDataManager.init(screen);
        GiftDataManager.registerView(room);
        // Up to 100 rounds of 100 ms, about ten seconds. The real sleep lets network threads work,
        // and idleFor advances the main looper so callbacks posted to it run.
        for (int i = 0; i < 100 && room.gifts == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Returns without failing when no list came, so the run passes even with the server down.
        if (room.gifts == null) {
            System.out.println("room: no gift list; is the stand-in server up?");
            return;
        }
        // The strip's first child holds the cells, and each cell's first child is the view that
        // takes the tap.
        ViewGroup cells = (ViewGroup) room.strip.getChildAt(0);
        System.out.println("room: " + cells.getChildCount() + " gift cells");
        ViewGroup cell = (ViewGroup) cells.getChildAt(0);
        cell.getChildAt(0).performClick();
        // Gives the send request time to finish before the manager is released.
        Thread.sleep(2000);
        GiftDataManager.release();
    }
}
