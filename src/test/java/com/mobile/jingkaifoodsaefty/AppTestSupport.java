package com.mobile.jingkaifoodsaefty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;
import com.mobile.jingkaifoodsaefty.macro.WebServiceMacro;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.ServerDataUtils;
import com.mobile.jingkaifoodsaefty.view.login.LoginController;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.view.publicclient.CompanyInfoActivity;
import com.mobile.jingkaifoodsaefty.view.publicclient.MfrmPublicCompanyInfoController;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.NetVideoServer;

/**
 * Each test starts the server stand-in on 127.0.0.1, points the app at it through the app's own server
 * setting (as the login screen's server dialog does), and then drives the app from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected NetVideoServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = NetVideoServer.start(0);
        app = RuntimeEnvironment.getApplication();
        ServerDataUtils.saveServerIp(app, "127.0.0.1");
        ServerDataUtils.saveServerPort(app, server.port());
    }

    /**
     * AppMacro and FileProvider fix the picture folder and the provider's roots once per JVM, while each Robolectric
     * test has its own external storage: both are set again for this test.
     */
    @Before
    public void pictureFolderOfThisTest() throws ReflectiveOperationException {
        AppMacro.PICTURE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JingKaiFoodSafety/";
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Starts the launcher Activity that the manifest names, as Android does, and lets its company list load, and
     * every other request of the tabs it adds at the start (map, news) be answered.
     */
    protected MainController startApp() {
        return launchApp().get();
    }

    protected ActivityController<MainController> launchApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainController.class.getName(), launch.getComponent().getClassName());
        List<?> pending = ReflectionHelpers.getField(ReflectionHelpers.getField(NetWorkServer.getInstance(), "requestQueue"), "requests");
        synchronized (pending) {
            pending.clear(); // earlier tests' requests, whose answers went with their main looper
        }
        ActivityController<MainController> main = Robolectric.buildActivity(MainController.class, launch).setup();
        ListView list = main.get().findViewById(R.id.listview);
        waitFor(() -> {
            synchronized (pending) {
                return list.getCount() > 0 && pending.isEmpty();
            }
        });
        return main;
    }

    /**
     * Logs in through the mine tab's login screen, as a user does, waits until the user is saved with its CMS info,
     * and goes back to the company list tab; it returns that login screen.
     */
    protected LoginController logIn(MainController main, String name, String password) {
        click(main, R.id.tab_mine);
        click(main, R.id.rl_mine_user);
        LoginController login = next(main, LoginController.class);
        type(login, R.id.edit_user_name, name);
        type(login, R.id.edit_password, password);
        click(login, R.id.ll_login);
        waitFor(() -> savedUser().getStrCmsId() != null && name.equals(savedUser().getUserName()));
        click(main, R.id.tab_company_list);
        return login;
    }

    /** Starts the Activity that {@code from} started last, with its Intent. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds: the HTTP answers arrive from other threads. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the server has seen a request whose log line contains {@code part}. */
    protected void waitForRequest(String part) {
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains(part)));
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected String string(int id) {
        return app.getString(id);
    }

    protected User savedUser() {
        return LoginUtils.getUserInfo(app);
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected boolean shown(View view) {
        return view != null && view.isShown();
    }

    /** From the program's start: the company's row, its details, the restaurant info page, then the grid block. */
    protected <T extends Activity> T openBlock(String companyId, String blockId, Class<T> screen) {
        CompanyInfoActivity info = openRestaurantInfo(companyId);
        AdapterView<?> grid = info.findViewById(R.id.company_info_gridview);
        for (int i = 0; i < WebServiceMacro.getCompanyInfoList().size(); i++) {
            if (blockId.equals(WebServiceMacro.getCompanyInfoList().get(i).getFucBlockId())) {
                grid.performItemClick(null, i, i);
            }
        }
        return next(info, screen);
    }

    /** From the program's start: the company's row, its details (loaded), then the restaurant info page. */
    protected CompanyInfoActivity openRestaurantInfo(String companyId) {
        MainController main = startApp();
        ListView companies = main.findViewById(R.id.listview);
        waitFor(() -> companies.getCount() >= 3);
        for (int i = 0; i < companies.getCount(); i++) {
            if (companyId.equals(((CompanyInfo) companies.getItemAtPosition(i)).getId())) {
                companies.performItemClick(null, i, i);
            }
        }
        MfrmPublicCompanyInfoController details = next(main, MfrmPublicCompanyInfoController.class);
        waitForRequest("getEnterpriseInfo");
        waitFor(() -> details.findViewById(R.id.circleProgressBarView).getVisibility() == View.GONE);
        click(details, R.id.ll_restaurant_info);
        return next(details, CompanyInfoActivity.class);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
