package com.brivato.elfdroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brivato.elfdroid.ui.StartupActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the local server, launches the launcher activity, prints the
 * visible texts and writes target/start.png. With -Dlogin=EMAIL it then signs in as that person
 * (playing the browser) and shows the next screen in target/start-2.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @BeforeClass
    public static void server() {
        System.out.println("server: " + AppDriver.startServer().baseUrl());
    }

    @AfterClass
    public static void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void start() throws Exception {
        AppDriver.installBrowser();
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        AppDriver.idleUntil(() -> !AppDriver.visibleTexts(activity).isEmpty(), 5000);
        show(activity, "target/start.png");
        String login = System.getProperty("login");
        if (login == null) {
            return;
        }
        activity.findViewById(R.id.buttonSignIn).performClick();
        AppDriver.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 10000);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, AppDriver.answerSignIn(started, login, null));
        AppDriver.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("signed in as " + login + "; next screen: " + next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity nextActivity = Robolectric.buildActivity(type, next).setup().get();
        AppDriver.idleUntil(() -> true, 0);
        show(nextActivity, "target/start-2.png");
    }

    private static void show(Activity activity, String png) throws Exception {
        System.out.println("screen " + activity.getClass().getSimpleName() + ": " + AppDriver.visibleTexts(activity));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }
}
