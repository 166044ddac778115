/*
 * Runs the update SDK in Robolectric against a StubServer whose UpgradeService publishes APK
 * versions and logs each request. setUp builds two small zip APKs, registers the app's package at
 * version code 1 with its source pointing at a written copy of v1, inits UpdateHelper with a
 * notification colour and waits out start-up tasks. Each update test then publishes what the
 * server holds and calls autoUpdate. It then pumps the worker and main loopers until the SDK
 * starts an installer intent, whose APK file is checked by name and content. Other tests cover the
 * query URL, signed requests, resumed downloads, the cache cleaner, cloud config and
 * notifications.
 */
package com.qihoo.appstore.common.update;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.AsyncTask;

import com.qihoo.appstore.common.InstallManager;
import com.qihoo.appstore.common.diffupdate.DiffUpdateManager;
import com.qihoo.appstore.common.download.DownloadPathResolver;
import com.qihoo.appstore.common.download.task.CacheCleaner;
import com.qihoo.appstore.common.download.task.DownloadTask;
import com.qihoo.appstore.common.updatesdk.lib.UpdateHelper;
import com.qihoo.appstore.common.utils.Md5Util;
import com.qihoo.appstore.common.utils.http.SignedHttpRequest;
import com.qihoo.appstore.common.utils.notification.NotificationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer;
import stubserver.UpgradeService;

/** The update SDK's jobs, from UpdateHelper's check against the stub upgrade server to the installer's intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateSdkTest {

    /**
     * 3,600,000 ms, the interval passed to autoUpdate; two calls inside it are expected to make a
     * single check.
     */
    private static final long HOUR = 60 * 60 * 1000;
    private Application app;
    private String pkg;
    private StubServer server;
    private byte[] v1, v2;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        v1 = apk(1);
        v2 = apk(2);
        server = StubServer.start();
        // The installed package points at a real base.apk holding v1, so the SDK can read and hash
        // what is installed.
        File installed = new File(app.getFilesDir(), "base.apk");
        Files.write(installed.toPath(), v1);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 1;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = installed.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        UpdateHelper.getInstance().init(app, Color.GREEN);
        // Any AsyncTask that init started, the cache clean among them, finishes here, before a
        // test writes .apk files into the download folder that a clean would delete.
        cleanerDone();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void noUpdateWhenNothingNewer_andOneCheckPerInterval() throws Exception {
        // The same version code as the installed package means there is nothing newer.
        UpgradeService.publish(pkg, 1, v1);
        UpdateHelper.getInstance().autoUpdate(pkg, false, HOUR);
        UpdateHelper.getInstance().autoUpdate(pkg, false, HOUR);
        queryDone();
        // A short sleep and a further idle let late work from the check reach the main looper
        // before the log is read.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        // Only one upgrade request reached the server despite two calls, and no installer was
        // started.
        assertEquals(Collections.singletonList("/index/upgrade"), UpgradeService.log);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void upgradeQueryGoesOverHttps() {
        assertTrue(UpdateUtils.buildUpgradeUrl(app, pkg).startsWith("https://"));
    }

    @Test
    public void failedRequestGivesNoContent() {
        // A file the stub server does not have gives null.
        assertNull(new SignedHttpRequest(false).fetch("http://upgrade.example/download/missing.apk"));
    }

    @Test
    public void signedRequestOverUpperCaseHttpsIsNotFlaggedHijacked() {
        // An upper-case scheme must still count as HTTPS, so fetch returns content.
        assertNotNull(new SignedHttpRequest(true).fetch("HTTPS://upgrade.example/index/upgrade?package=" + pkg + "&version=1"));
    }

    @Test
    public void fullApkUpdateIsInstalled() throws Exception {
        UpgradeService.publish(pkg, 2, v2); // the server doesn't hold the installed APK: no patch
        UpdateHelper.getInstance().autoUpdate(pkg, false, HOUR);
        File apk = installed();
        // Equal MD5s show the installed file is v2, and a name without merged_ shows it was not
        // built from a patch.
        assertEquals(Md5Util.getMd5(v2), Md5Util.getFileMd5(apk));
        assertFalse(apk.getName().startsWith("merged_"));
    }

    @Test
    public void patchUpdateIsMergedAndInstalled() throws Exception {
        // Publishing v1 first puts the installed APK on the server as the base a patch to v2
        // needs, and readyPatchLibrary then loads the patch library.
        UpgradeService.publish(pkg, 1, v1);
        readyPatchLibrary();
        UpgradeService.publish(pkg, 2, v2);
        // The second argument is true in each patch test and false in the others.
        UpdateHelper.getInstance().autoUpdate(pkg, true, HOUR);
        File apk = installed();
        assertTrue(apk.getName().startsWith("merged_"));
        assertArrayEquals(v2, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void partialDownloadIsResumed() throws Exception {
        UpgradeService.publish(pkg, 2, v2);
        String url = server.url() + "/download/" + Md5Util.getMd5(v2) + ".apk";
        // The download file is named by the MD5 of its URL plus .apk; writing the first 1000 bytes
        // of v2 there leaves a partial download.
        Files.write(new File(DownloadPathResolver.getInstance().getDownloadDir(), Md5Util.getMd5(url) + ".apk").toPath(), Arrays.copyOf(v2, 1000));
        UpdateHelper.getInstance().autoUpdate(pkg, false, HOUR);
        assertArrayEquals(v2, Files.readAllBytes(installed().toPath()));
        // The log holds a range request from byte 1000, so the download resumed instead of
        // starting over.
        assertTrue(UpgradeService.log.contains("/download/" + Md5Util.getMd5(v2) + ".apk bytes=1000-"));
    }

    @Test
    public void corruptPatchIsRejectedAndTheFullApkInstalled() throws Exception {
        UpgradeService.publish(pkg, 1, v1);
        readyPatchLibrary();
        UpgradeService.publish(pkg, 2, v2);
        // The patch URL names the MD5s of the old and new APK joined by a dash.
        String patchUrl = server.url() + "/download/" + Md5Util.getMd5(v1) + "-" + Md5Util.getMd5(v2) + ".patch";
        // Seven bytes of text sit where the patch download would resume.
        Files.write(new File(DownloadPathResolver.getInstance().getDownloadDir(), Md5Util.getMd5(patchUrl) + ".patch").toPath(), "corrupt".getBytes());
        UpdateHelper.getInstance().autoUpdate(pkg, true, HOUR);
        File apk = installed();
        assertFalse(apk.getName().startsWith("merged_"));
        assertArrayEquals(v2, Files.readAllBytes(apk.toPath()));
        // The patch download resumes at byte 7, the result is rejected, and the full v2 APK is
        // downloaded and installed without the merged_ prefix.
        assertTrue(UpgradeService.log.contains(patchUrl.substring(server.url().length()) + " bytes=7-"));
        assertTrue(UpgradeService.log.contains("/download/" + Md5Util.getMd5(v2) + ".apk"));
    }

    @Test
    public void installMissionsOfOneTaskAreEqual() throws Exception {
        // MissionRunnable is built by reflection, through its first declared constructor, with the
        // install manager, the context and the task.
        Constructor<?> mission = Class.forName("com.qihoo.appstore.common.MissionRunnable").getDeclaredConstructors()[0];
        mission.setAccessible(true);
        DownloadTask task = new DownloadTask();
        task.key = "k";
        Object first = mission.newInstance(InstallManager.getInstance(), app, task);
        Object second = mission.newInstance(InstallManager.getInstance(), app, task);
        // Two missions over the same task object must be equal and have equal hash codes.
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
    }

    @Test
    public void cacheCleanerDeletesDownloadedApksOnly() throws Exception {
        File dir = new File(DownloadPathResolver.getInstance().getDownloadDir());
        File apk = new File(dir, "old.apk");
        File patch = new File(dir, "old.patch");
        Files.write(apk.toPath(), v1);
        Files.write(patch.toPath(), v1);
        // cleanerDone waits for the clean; afterwards the .apk file is gone and the .patch file
        // remains.
        CacheCleaner.getInstance().startClean();
        cleanerDone();
        assertFalse(apk.exists());
        assertTrue(patch.exists());
    }

    @Test
    public void cloudConfigStartsThePingAndLoadsThePatchLibrary() throws Exception {
        // Config values the server sends for the keep-alive ping.
        UpgradeService.keepLive = 1;
        UpgradeService.liveCount = 24;
        // The check made by readyPatchLibrary also brings the cloud config, whose fields are read
        // next.
        readyPatchLibrary();
        CloudControl config = CloudControl.getInstance();
        assertTrue(config.keepAlive);
        assertEquals(24, config.liveCount);
        assertTrue(config.libPatchUrl.contains("/download/libpatch.so?md5="));
        // An hour of main-looper clock time lets the scheduled ping start the daemon service,
        // whose action and startType extra are then checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(1));
        Intent ping = shadowOf(app).getNextStartedService();
        assertEquals("com.qihoo.appstore.ACTION_DAEMON_CORE_SERVICE", ping.getAction());
        assertEquals(20031, ping.getIntExtra("startType", 0));
    }

    @Test
    public void notificationsShowDownloadProgressAndFailure() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper.notifyDownloadProgress(app, "Flower", 50, 100);
        Notification progress = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("正在下载Flower", shadowOf(progress).getContentText());
        assertEquals(50, shadowOf(progress).getProgress());
        // The colour is the one passed to init in setUp.
        assertEquals(Color.GREEN, progress.color);
        // After the failure call, the first listed notification carries the failure text.
        NotificationHelper.notifyUpdateFailed(app, "Flower", false);
        assertEquals("更新失败", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
    }

    /** A check whose config names the patch libraries, until they are downloaded and loaded. */
    private void readyPatchLibrary() throws Exception {
        // Makes the server's config name the patch libraries.
        UpgradeService.libraries = true;
        UpdateHelper.getInstance().autoUpdate(pkg, true, HOUR);
        queryDone();
        // Polls up to 500 times at 10 ms, about five seconds, and idles the main looper each round
        // so download and load callbacks can run.
        for (int i = 0; i < 500 && !DiffUpdateManager.getInstance().isReady(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(DiffUpdateManager.getInstance().isReady());
    }

    private void queryDone() {
        // The worker looper runs the query first, and the main looper then runs what it posted
        // back; in the reverse order the results would stay unhandled.
        shadowOf(UpdateEngine.getInstance().workerThread.getLooper()).idle();
        shadowOf(getMainLooper()).idle();
    }

    /** The APK file of the installer's intent, once the SDK starts it. */
    private File installed() throws Exception {
        // Up to 1000 rounds of 10 ms, about ten seconds, each idling the main looper so the SDK
        // can start the installer.
        for (int i = 0; i < 1000; i++) {
            shadowOf(getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                // The installer intent carries the APK MIME type, and the file is taken from the
                // path of its data URI.
                assertEquals("application/vnd.android.package-archive", intent.getType());
                return new File(intent.getData().getPath());
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing installed");
    }

    /** Waits for the AsyncTasks started so far (CacheCleaner's among them). */
    private static void cleanerDone() throws Exception {
        FutureTask<Void> done = new FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs tasks one after another, so this empty task completes only after
        // every task queued before it; get blocks until then, and idling the main looper runs
        // their onPostExecute.
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get();
        shadowOf(getMainLooper()).idle();
    }

    private static byte[] apk(int version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            for (int i = 0; i < 5000; i++) {
                // The lines differ by version: i = 3 gives Flower3 in v1 and Flower6 in v2, so the
                // two archives are different but alike.
                zip.write(("class Flower" + i * version + "\n").getBytes());
            }
        }
        return bytes.toByteArray();
    }
}
