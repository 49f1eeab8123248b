package com.talvonex.hry;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts one screen (-Dactivity=NAME, UpGradeActivity by default) under Robolectric against the
 * server stand-in and prints the texts it shows once its replies have come. Not a test: the README
 * runs it with -Dtest=AppHost.
 */
public class AppHost extends AppTestBase {

    @Test
    public void run() throws Exception {
        String name = System.getProperty("activity", "UpGradeActivity");
        Class<? extends Activity> screen = null;
        for (String pkg : new String[]{"ui.upgrade.", "ui.", "ui.agent."}) {
            try {
                screen = Class.forName("com.talvonex.hry." + pkg + name).asSubclass(Activity.class);
            } catch (ClassNotFoundException notHere) {
                continue;
            }
            break;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("goods_id", "1").putExtra("nickname", "小明").putExtra("tid", "1");
        final Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        final long until = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > until);
        System.out.println("== " + name + " ==");
        for (String text : texts(activity.getWindow().getDecorView())) System.out.println(text);
    }
}
