/*
 * Base class for Robolectric tests of the app: a custom runner, a counting io scheduler, a
 * per-test reset of backend, session and sticky events, and helpers to click, wait and read
 * screens. The static block installs the scheduler once, so every io task raises callsInFlight
 * while it is queued or running. await polls the main looper until a condition holds, awaitAnswers
 * waits for callsInFlight to reach zero, and settle uses that after each test. login uses the
 * app's own SessionManager and ApiClient, so later calls in a test run as that user.
 */
package com.dallerio.woyaoyundong;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.woyaoyundong.api.UserApi;
import com.dallerio.woyaoyundong.model.bean.Location;
import com.dallerio.woyaoyundong.model.bean.TokenResponse;
import com.dallerio.woyaoyundong.model.bean.User;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.vo.AuthInfo;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;

import org.junit.After;
import org.junit.Before;
import rx.android.schedulers.AndroidSchedulers;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import stub.backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: the backend stand-in runs in this JVM (the pom's hosts file points the
 * app's hostnames at it), every test starts from its seed and from a logged-out session.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

    /**
     * Robolectric's runner, with the app's Apache HttpClient (the shell's DefaultHttpClient) taken
     * whole from the library on the class path: android-all holds a few org.apache.http classes of
     * Android's own, whose TLS socket factory the library's https scheme cannot use.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // doNotAcquirePackage keeps Robolectric's class loader from loading and instrumenting
            // classes under this prefix, so they come from the test class path.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http.").build();
        }
    }

    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "abc12345";

    /** The app's network calls (RxJava's io scheduler) run on threads that count the calls not yet done. */
    private static final AtomicInteger callsInFlight = new AtomicInteger();

    static {
        // Daemon threads, so a call still blocked when the tests end does not keep the JVM alive.
        ExecutorService pool = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        });
        Scheduler io = Schedulers.from(command -> {
            // Counted before the task is queued, so awaitAnswers never sees zero between
            // scheduling and start.
            callsInFlight.incrementAndGet();
            pool.execute(() -> {
                try {
                    command.run();
                } finally {
                    // Counted down in finally so a failing call still counts as done.
                    callsInFlight.decrementAndGet();
                }
            });
        });
        // From here every Schedulers.io() in the app returns this scheduler; the hook holds for
        // the whole JVM.
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
    }

    @Before
    public void freshBackendAndSession() {
        BackendServer.start();
        BackendServer.reset();
        // Drops RxAndroid's cached main-thread scheduler so none is carried over from the previous
        // test.
        AndroidSchedulers.reset();
        SessionManager.getInstance().logout();
        // An empty location, so no test depends on a location left by an earlier one.
        SessionManager.getInstance().setLocation(new Location("", ""));
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Lets every answer still on its way land in this test, not the next, and ButterKnife's click
     * debounce (one static flag) open again before the next test.
     */
    @After
    public void settle() {
        awaitAnswers();
        // Cleared again after awaitAnswers, since answers handled during it can post sticky
        // events.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** A click on a view, with the main looper run after it. */
    public static void click(View view) {
        view.performClick();
        // idle runs the tasks already due on the main looper, not delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void await(BooleanSupplier done) {
        // Ten-second limit, checked every 20 ms; the looper is idled before each check so
        // callbacks posted from network threads run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until every network call the app started is answered and handled. */
    public static void awaitAnswers() {
        // Both must hold: a call can finish on its thread while its result still waits on the main
        // looper.
        await(() -> callsInFlight.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Logs in as the program does: the OAuth token, then the user. */
    public static User login(String mobile, String password) {
        SessionManager session = SessionManager.getInstance();
        // Blocking calls on the test thread; login returns only after the token and the user are
        // stored in the session.
        TokenResponse token = session.login(new AuthInfo(mobile, password, false, false))
                .map(new ResponseTransformer<TokenResponse>()).toBlocking().first();
        // The token is stored with the "Bearer " prefix before the user is fetched.
        session.setToken("Bearer " + token.getAccess_token());
        User user = ApiClient.create(UserApi.class).getAppUser()
                .map(new ResponseTransformer<User>()).toBlocking().first();
        session.setUser(user);
        return user;
    }

    public static User login() {
        return login(MOBILE, PASSWORD);
    }

    /** The activity the screen asked Android to start last, or null. */
    public static Intent nextStarted() {
        // Each call takes the intent out of Robolectric's record, so a given start is returned
        // only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A view that is not visible hides its whole subtree, so none of its texts are listed.
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty TextViews are skipped; Buttons and EditTexts, being TextViews, are listed too.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first, children in index order, which gives the layout order.
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
