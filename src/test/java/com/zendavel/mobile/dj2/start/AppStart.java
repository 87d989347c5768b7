package com.zendavel.mobile.dj2.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.nas.NasServer;

/**
 * The README's start: does the host's part and no more. Starts the stand-in NAS, asks the package manager
 * for the manifest's launcher activity as Android's launcher would, starts it, prints the texts on the
 * screen and saves a PNG of it (-Dstart.png, default target/start.png). -Dstart.nasPort picks the NAS's
 * port (default: a free one), -Dstart.nasData its data folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        File data = new File(System.getProperty("start.nasData", "target/nas-data"));
        // Integer.getInteger reads a system property, and the default 0 picks a free port.
        NasServer nas = NasServer.start(Integer.getInteger("start.nasPort", 0), data);
        System.out.println("stand-in NAS on 127.0.0.1:" + nas.port());
        // The finder and SSDP search reach the stand-in NAS, which answers both on its HTTP port number.
        System.setProperty("lanmetro.udp.port", String.valueOf(nas.port()));
        System.setProperty("lanmetro.ssdp.port", String.valueOf(nas.port()));

        Application context = RuntimeEnvironment.getApplication();
        // Binders are registered before the activity is built, because its setup may already bind
        // to services.
        bindServices(context);
        // The launch intent comes from the manifest's launcher entry, so no activity class is
        // named here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the window visible, so the views exist
        // to be printed and drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + launcher.getName());
        printTexts(root);
        // The decor view is measured and laid out at exactly 1080x1920 to match the bitmap, so the
        // drawing fills it. Native graphics mode makes the pixels real.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start.png"));
        // try-with-resources closes the file even if compress throws. PNG is lossless, so the
        // quality value 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
        nas.stop();
    }

    /** As Android does for a bound service: each manifest service is created and hands its own binder to its binds. */
    public static void bindServices(Application context) throws Exception {
        for (ServiceInfo service : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services) {
            Class<? extends Service> type = Class.forName(service.name).asSubclass(Service.class);
            // Each service is created once, and its onBind result is handed to binds whose intent
            // names that service's class.
            shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(new Intent(context, type),
                    new ComponentName(context, type), Robolectric.buildService(type).create().get().onBind(new Intent(context, type)));
        }
    }

    /**
     * Prints in view-tree order. Returning at a hidden view also skips all of its children.
     */
    private static void printTexts(View view) {
        // a faded-out view is not on the screen either (the introduction's next page waits under it at alpha 0)
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
