/*
 * Robolectric tests for sending gifts in a live room. GiftDataManager loads the gift list from a
 * local server and hands it to registered views, the strip and panel lay out gift cells, and
 * tapping a GiftItemView sends a paid or free gift, shows a shortfall toast or a recharge dialog,
 * or sends nothing when offline. Room is a SendGiftView that records what the manager delivers and
 * returns the balances a test sets. After each test the manager is released and the test waits for
 * its worker thread to end, so no loader runs on into the next test.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview.GiftItemView;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview.GiftPanelFragment;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview.GiftScrollView;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview.InsufficientBalanceDialog;
import com.weltador.slg01.ptvc.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GiftViewsTest {
	private final Application context = RuntimeEnvironment.getApplication();

	/**
	 * Records the delivered list or a load failure, returns the balances a test sets, and gives
	 * fixed anchor and room ids.
	 */
	static class Room implements SendGiftView {
		int coins, peaches;
		List<GiftInfo> loaded;
		boolean failed;
		public void onGiftsLoaded(List<GiftInfo> gifts) { loaded = gifts; }
		public void onGiftsLoadFailed() { failed = true; }
		public int getItemSize() { return 0; }
		public int getCoinBalance() { return coins; }
		public int getPeachBalance() { return peaches; }
		public String getAnchorId() { return "a1"; }
		public String getRoomId() { return "r1"; }
	}

	/**
	 * A peach gift: price 5 and no coin price.
	 */
	static final GiftInfo PEACH = new GiftInfo(1, "桃子", 5, "");
	/**
	 * A coin gift: price 0 and coin price "3".
	 */
	static final GiftInfo DOG = new GiftInfo(8, "神烦狗", 0, "3");

	@After
	public void releaseManager() throws Exception {
		GiftDataManager.release();
		// Gives the worker up to five seconds to exit, polling every 20 ms.
		long end = System.currentTimeMillis() + 5000;
		while (workerAlive()) {
			assertTrue("worker still running", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	@Test
	public void managerDeliversTheListToEveryView() throws Exception {
		try (LocalServer server = new LocalServer()) {
			server.giftList = "[{\"id\":1,\"name\":\"桃子\",\"price\":5,\"coinPrice\":\"\"},{\"id\":8,\"name\":\"神烦狗\",\"price\":0,\"coinPrice\":\"3\"}]";
			Room first = new Room(), second = new Room();
			load(first, second);
			// Both views get the same list object, so one fetch serves every registered view.
			assertSame(first.loaded, second.loaded);
			GiftInfo dog = first.loaded.get(1);
			// Compared as one list, so a mismatch shows every value at once.
			assertEquals(Arrays.asList(2, 8, "神烦狗", "3", 5), Arrays.asList(first.loaded.size(), dog.getId(), dog.getName(), dog.getCoinPrice(), first.loaded.get(0).getPrice()));
		}
		// Waits for the worker here as well; @After runs the same release again afterwards.
		releaseManager();
	}

	@Test
	public void failedOrEmptyFetchReachesViewsAsFailure() throws Exception {
		Room noServer = new Room();
		// With no local server the fetch fails, and the view gets onGiftsLoadFailed.
		load(noServer);
		assertTrue(noServer.failed);
		try (LocalServer server = new LocalServer()) {
			// a new session right after release gets its own manager
			GiftDataManager.release();
			Room empty = new Room();
			// No giftList is set on this server, and the view still gets a failure.
			load(empty);
			assertTrue(empty.failed);
		}
	}

	@Test
	public void cellsShowImageNameAndPrice() {
		GiftScrollView strip = new GiftScrollView(context);
		strip.showGifts(Arrays.asList(PEACH, DOG), 1, new Room());
		// The strip holds its cells in one row, its first child.
		ViewGroup cells = (ViewGroup) strip.getChildAt(0);
		assertEquals(2, cells.getChildCount());
		// Peach prices read "x5"; coin prices read "3个香蕉", the coin price followed by its unit.
		assertCell(cells.getChildAt(0), "桃子", "x5");
		assertCell(cells.getChildAt(1), "神烦狗", "3个香蕉");
		GiftPanelFragment panel = new GiftPanelFragment(context);
		// The panel uses the same cell layout for the dog gift.
		panel.bindGifts(context, Arrays.asList(DOG), 1, new Room());
		assertCell(((ViewGroup) panel.getChildAt(0)).getChildAt(0), "神烦狗", "3个香蕉");
	}

	@Test
	public void panelStartsSecondRowAtFifthGiftAndUnknownNameGetsNoContent() {
		GiftPanelFragment panel = new GiftPanelFragment(context);
		panel.bindGifts(context, Arrays.asList(PEACH, PEACH, DOG, DOG, new GiftInfo(99, "无名", 1, "")), 1, new Room());
		// Four cells fill the first row, so the fifth gift starts the second row.
		assertEquals(4, ((ViewGroup) panel.getChildAt(0)).getChildCount());
		ViewGroup second = (ViewGroup) panel.getChildAt(1);
		assertEquals(1, second.getChildCount());
		// Gift 99 has a name the cell does not recognise and gets an empty cell.
		assertEquals(0, ((ViewGroup) second.getChildAt(0)).getChildCount());
		// Measured at exactly 400 px wide, with height left free.
		panel.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		panel.layout(0, 0, 400, panel.getMeasuredHeight());
		// 400 / 4 = 100: a lone cell in the second row keeps the width of a four-cell row.
		assertEquals(100, second.getChildAt(0).getWidth());
	}

	@Test
	public void balanceEqualToPriceSendsPeachGiftFreeAndCoinGiftPaid() throws Exception {
		try (LocalServer server = new LocalServer()) {
			Room room = new Room();
			room.peaches = 5;
			room.coins = 3;
			// Peaches exactly equal to the price of 5 are enough, and the send is marked unpaid.
			tap(PEACH, room);
			assertNotNull(server.await("/gift/send", "{\"giftId\":1,\"name\":\"桃子\",\"anchorId\":\"a1\",\"roomId\":\"r1\",\"paid\":false}"));
			// Three coins cover the coin price of "3", so this send is paid.
			tap(DOG, room);
			assertNotNull(server.await("/gift/send", "\"giftId\":8,\"name\":\"神烦狗\",\"anchorId\":\"a1\",\"roomId\":\"r1\",\"paid\":true"));
			// The tap is also reported to /stat under the gift click event.
			assertNotNull(server.await("/stat", "360sdk_wukong_default_mode_gift_item_click"));
		}
	}

	@Test
	public void tooFewCoinsOffersRechargeAndEitherButtonClosesTheDialog() {
		Room room = new Room();
		room.coins = 2;
		// Two coins are short of three, so the tap opens InsufficientBalanceDialog instead of
		// sending.
		tap(DOG, room);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof InsufficientBalanceDialog && dialog.isShowing());
		// Cancel closes the dialog.
		press(dialog, "取消");
		assertFalse(dialog.isShowing());
		tap(DOG, room);
		dialog = ShadowDialog.getLatestDialog();
		// The recharge button closes it too and logs under the RechargeHelper tag.
		press(dialog, "去充值");
		assertFalse(dialog.isShowing());
		assertFalse(ShadowLog.getLogsForTag("RechargeHelper").isEmpty());
	}

	@Test
	public void shortfallsAndNoNetworkSendNothing() throws Exception {
		try (LocalServer server = new LocalServer()) {
			Room room = new Room();
			room.peaches = 4;
			room.coins = 2;
			// Four peaches are short of five, so the tap gives a toast and no send.
			tap(PEACH, room);
			assertEquals("桃子不足", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
			// Two coins give the recharge dialog and no send.
			tap(DOG, room);
			room.peaches = 5;
			ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
			NetworkInfo connected = manager.getActiveNetworkInfo();
			// With the active network removed, this tap sends nothing even though the peaches are
			// now enough.
			shadowOf(manager).setActiveNetworkInfo(null);
			tap(PEACH, room);
			// The network comes back before the last tap, which has enough coins.
			shadowOf(manager).setActiveNetworkInfo(connected);
			room.coins = 3;
			tap(DOG, room);
			// sends go out in order, so any earlier send would be here before this one
			assertNotNull(server.await("/gift/send", "\"paid\":true"));
			// Counts under the posts lock; exactly one gift send shows that none of the earlier
			// taps sent anything.
			synchronized (server.posts) {
				assertEquals(1, server.posts.stream().filter(p -> p.startsWith("/gift/send")).count());
			}
		}
	}

	/**
	 * Initialises the manager, registers the views and pumps the main looper until the first view
	 * hears back, failing after ten seconds.
	 */
	private void load(Room... rooms) throws Exception {
		GiftDataManager.init(context);
		for (Room room : rooms) {
			GiftDataManager.registerView(room);
		}
		long end = System.currentTimeMillis() + 10000;
		while (rooms[0].loaded == null && !rooms[0].failed) {
			assertTrue("nothing delivered", System.currentTimeMillis() < end);
			// idleFor moves the looper clock on by one second, so delayed main-thread tasks run.
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
			// The sleep gives the worker thread time to fetch; idle then runs any result it
			// posted.
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
		}
	}

	/**
	 * True while any thread has a frame from a class nested in GiftDataManager, which is how its
	 * worker is found.
	 */
	private static boolean workerAlive() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(GiftDataManager.class.getName() + "$")) {
					return true;
				}
			}
		}
		return false;
	}

	private void tap(GiftInfo gift, Room room) {
		GiftItemView cell = new GiftItemView(context);
		// Each tap uses a fresh cell bound to the gift and the room.
		cell.bind(context, gift, 1, room);
		cell.getChildAt(0).performClick();
		// Runs the main-thread work the click posted, such as a toast or a dialog.
		shadowOf(getMainLooper()).idle();
	}

	private static void press(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<>();
		// Collects the dialog's views whose text matches; get(0) throws if none does.
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	private static void assertCell(View view, String name, String price) {
		ViewGroup cell = (ViewGroup) view;
		StateListDrawable icon = (StateListDrawable) ((ImageView) cell.getChildAt(0)).getDrawable();
		// The icon must have distinct drawables for the enabled and pressed states.
		Drawable normal = icon.getStateDrawable(icon.findStateDrawableIndex(new int[]{android.R.attr.state_enabled}));
		assertNotNull(normal);
		assertNotSame(normal, icon.getStateDrawable(icon.findStateDrawableIndex(new int[]{android.R.attr.state_pressed})));
		assertEquals(name, ((TextView) cell.getChildAt(1)).getText().toString());
		assertEquals(price, ((TextView) cell.getChildAt(2)).getText().toString());
		// The name text is 22 px and the price text 20 px.
		assertEquals(Arrays.asList(22f, 20f), Arrays.asList(((TextView) cell.getChildAt(1)).getTextSize(), ((TextView) cell.getChildAt(2)).getTextSize()));
	}
}
