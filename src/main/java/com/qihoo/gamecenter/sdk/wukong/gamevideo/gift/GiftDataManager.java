/*
 * Loads the gift list off the main thread and hands the result to every registered SendGiftView.
 * One shared instance owns a worker thread with its own Looper. registerView adds a view and
 * queues a load; the worker calls GiftListLoader.load and sends the outcome to mainHandler, which
 * calls onGiftsLoaded or onGiftsLoadFailed on each view on the main thread. init must run before
 * registerView or postMessage, since both return silently while no instance exists, and release
 * tears the instance down so a later init starts over.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.mobilesecuritysdk.deviceID.LOG;
import com.qihoo.gamecenter.sdk.wukong.utils.CommonUtil;
import com.qihoo.gamecenter.sdk.wukong.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class GiftDataManager {
	private static GiftDataManager sInstance;
	private Context context;

	/**
	 * Created by the first registerView and null before that, so every reader goes through
	 * getViews and checks for null.
	 */
	private List views; // list of view components that depends on the gift data
	private Handler workHandler = null;
	/**
	 * Static and bound to the main looper, so view callbacks run on the UI thread; it outlives any
	 * single manager instance.
	 */
	public static Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == GIFT_LOAD_SUCCESS) {
				LogUtil.i("GetEntityDataManager", "handler gift data load success message");
				List<GiftInfo> gifts = (List<GiftInfo>) msg.obj;
				List<SendGiftView> views = getViews();
				if (views != null) {
					for (int i = 0; i < views.size(); i++) {
						SendGiftView view = views.get(i);
						if (view != null) {
							view.onGiftsLoaded(gifts);
						}
					}
				}
			} else if (msg.what == GIFT_LOAD_FAIL) {
				LogUtil.i("GetEntityDataManager", "handler gift data load fail message");
				List<SendGiftView> views = getViews();
				if (views != null) {
					for (int i = 0; i < views.size(); i++) {
						SendGiftView view = views.get(i);
						if (view != null) {
							view.onGiftsLoadFailed();
						}
					}
				}
			}
		}
	};
	
    /**
     * Starts a dedicated looper thread and waits until it has set workHandler, so a postMessage
     * right after init reaches it.
     */
    private GiftDataManager() {
    	LogUtil.i("GetEntityDataManager", "new GetEntityDataManager");
    	final CountDownLatch ready = new CountDownLatch(1);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				workHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == MSG_GET_GIFT_DATA) {
							LogUtil.d("GetEntityDataManager", "handle MSG_GET_GIFT_DATA");
							try {
								LogUtil.i("GetEntityDataManager", "handler get gift data message");
								List<GiftInfo> gifts = GiftListLoader.load(context);
								// A null or empty result counts as a failed load, so views are
								// never handed an empty list.
								if (!CommonUtil.isListEmpty(gifts)) {
									notifyGiftsLoaded(gifts);
								} else {
									notifyLoadFailed();
								}
							} catch(Exception e) {
								notifyLoadFailed();
								LogUtil.i("GetEntityDataManager", LOG.getStackString(e));
							}
						} else if (msg.what == MSG_EXIT_LOOP) {
							LogUtil.i("GetEntityDataManager", "handler exit loop message");
							// Quitting the looper ends the thread. Clearing sInstance, unless a
							// newer manager has taken its place, makes the next init build a new
							// manager and thread.
							Looper.myLooper().quit();
							synchronized (GiftDataManager.class) {
								if (sInstance == GiftDataManager.this) {
									sInstance = null;
								}
							}
						}
					};
	            };
	            ready.countDown();
	            Looper.loop();
			}
		}).start();
		try {
			ready.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
    
    /**
     * Clears views, drains main-thread messages, then asks the worker to exit. The exit is queued,
     * but sInstance becomes null at once, so the next init builds a new manager and thread.
     */
    public static void release() {
    	try {
    		if (getViews() != null) {
    			getViews().clear();
    		}
    		if (mainHandler != null) {
    			mainHandler.removeCallbacksAndMessages(null);
    			mainHandler.removeMessages(MSG_GET_GIFT_DATA);
    			mainHandler.removeMessages(GIFT_LOAD_SUCCESS);
    			mainHandler.removeMessages(GIFT_LOAD_FAIL);
				if (sInstance != null) {
					sInstance.destroy();
		    	}
				// quitIfTrue has to run before sInstance is set to null, because postMessage
				// returns early without an instance and the exit message would never reach the
				// worker.
				quitIfTrue(true);
				sInstance = null;
			}
		} catch (Exception e) {
			LogUtil.i("GetEntityDataManager", LOG.getStackString(e));
		}
    }
    
    /**
     * Load requests are debounced: a pending one is dropped and a new one is sent after 1000 ms,
     * so three calls within a second start a single load one second after the last call. Other
     * codes are sent at once. Nothing is sent while there is no instance or no worker handler yet.
     */
    public static void postMessage(int msg) {
    	if (sInstance == null) {
			return;
		}
    	Handler handler = sInstance.workHandler;
		if(handler != null){
			if (msg == MSG_GET_GIFT_DATA) {
				handler.removeMessages(MSG_GET_GIFT_DATA);
				LogUtil.d("GetEntityDataManager", "remove MSG_GET_BALANCE");
				handler.sendEmptyMessageDelayed(MSG_GET_GIFT_DATA, 1000);
				LogUtil.d("GetEntityDataManager", "send MSG_GET_BALANCE");
			} else {
				handler.sendEmptyMessage(msg);
			}
		}
    }

    /**
     * Repeated calls reuse the existing manager and worker thread but replace the context that the
     * next load uses.
     */
    public synchronized static void init(Context context) {
    	if (sInstance == null) {
    		sInstance = new GiftDataManager();
		}
    	sInstance.context = context;
    }
    
    /**
     * A null or already registered view is not added again, yet a load request is still posted, so
     * each call refreshes every registered view.
     */
    public synchronized static void registerView(SendGiftView view) {
		if (sInstance == null || mainHandler == null) {
			return;
		}
		if (getViews() == null) {
            sInstance.views = new ArrayList<SendGiftView>();
        }
        if (view != null && !getViews().contains(view)) {
            getViews().add(view);
        }
		postMessage(MSG_GET_GIFT_DATA);
    }
    
    public static void quitIfTrue(boolean should) {
    	if (should) {
			postMessage(MSG_EXIT_LOOP);
		}
    }

	private final static int MSG_GET_GIFT_DATA = 1;
	private final static int MSG_EXIT_LOOP = 2;
	private final static int GIFT_LOAD_SUCCESS = 0;
	private final static int GIFT_LOAD_FAIL = 3;
	
	private static void notifyGiftsLoaded(List<GiftInfo> gifts) {
		Message msg = mainHandler.obtainMessage(GIFT_LOAD_SUCCESS);
		msg.obj = gifts;
		// Drops any failure notice still queued so views do not see a failure just ahead of this
		// newer success.
		mainHandler.removeMessages(GIFT_LOAD_FAIL);
		mainHandler.sendMessage(msg);
	}
	
	private static List getViews() {
		return sInstance == null ? null : sInstance.views;
	}
	
	private static void notifyLoadFailed() {
		mainHandler.sendEmptyMessage(GIFT_LOAD_FAIL);
	}

	/**
	 * Clears the context and pending load requests on the worker; it does not stop the thread,
	 * which the exit message sent from release does.
	 */
	private void destroy() {
		LogUtil.d("GetEntityDataManager", "destory");
		context = null;
		if (workHandler != null) {
			workHandler.removeCallbacks(null);
			workHandler.removeMessages(MSG_GET_GIFT_DATA);
		}
	}
}
