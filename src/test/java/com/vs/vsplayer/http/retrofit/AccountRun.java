package com.vs.vsplayer.http.retrofit;

import android.app.Activity;

import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.event.EditVerify;
import com.vs.vsplayer.event.PorgramLoadEvent;
import com.vs.vsplayer.host.Host;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.CommUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The tests' part of an account screen: a screen on the app's activity stack (the verify events name the top
 * one), the events the screens wait for, and the steps AccountVerifyActivity and LoadingActivity take on them.
 */
final class AccountRun {
    private AccountRun() {
    }

    /** Collects the verify, load and "account exists" events the screens subscribe to. */
    public static final class Events {
        final List<Object> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onVerify(EditVerify e) {
            seen.add(e);
        }

        @Subscribe
        public void onLoad(PorgramLoadEvent e) {
            seen.add(e);
        }

        @Subscribe
        public void onExists(Integer code) {
            seen.add(code);
        }

        <T> T first(Class<T> type, long millis) {
            Host.waitUntil(() -> find(type) != null, millis);
            return find(type);
        }

        private <T> T find(Class<T> type) {
            for (Object o : seen) {
                if (type.isInstance(o)) {
                    return type.cast(o);
                }
            }
            return null;
        }

        /** The load's end as LoadingActivity takes it: state 2 at full progress, or state 3. */
        PorgramLoadEvent loadEnd(long millis) {
            Host.waitUntil(() -> loadEnd() != null, millis);
            return loadEnd();
        }

        private PorgramLoadEvent loadEnd() {
            for (Object o : seen) {
                if (o instanceof PorgramLoadEvent) {
                    PorgramLoadEvent e = (PorgramLoadEvent) o;
                    if (e.getState() == 3 || e.getState() == 2 && e.getProgress() >= e.getMax()) {
                        return e;
                    }
                }
            }
            return null;
        }
    }

    /** A screen on top of the app's stack, as BaseActivity registers itself. */
    static Activity screenOnTop() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.getActivityManager().addActivity(screen);
        return screen;
    }

    static Events listen() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        return events;
    }

    static void stop(Events events, Activity screen) {
        EventBus.getDefault().unregister(events);
        ActivityUtils.getActivityManager().removeActivity(screen);
    }

    /** An account as the Xtream / 1-Stream forms build it. */
    static Account account(String type, String url, String user, String password) {
        Account account = new Account();
        account.setAccountType(type);
        account.setServerName("Stand-in " + type);
        account.setServerUrl(url);
        account.setUserName(user);
        account.setPassWord(password);
        account.setAddDateTime(System.currentTimeMillis());
        return account;
    }

    /** What AccountVerifyActivity does with an accepted account it added: active, stored (on a worker). */
    static void saveActive(Account account) throws Exception {
        account.setLastLoginStatus(true);
        account.setIsActivie(true);
        account.setLastUpdate(System.currentTimeMillis());
        onWorker(() -> AccountDaoHelper.insertAccount(account));
    }

    /** LoadingActivity type 0: the live categories and channels of the active account into the tables. */
    static void loadLive() {
        CommUtils.getHttpUtils().insertCategoryFromHttp();
    }

    /** Runs database work off the main thread, as the app does. */
    static <T> T onWorker(Callable<T> work) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(work).get(20, TimeUnit.SECONDS);
        } finally {
            worker.shutdown();
        }
    }
}
