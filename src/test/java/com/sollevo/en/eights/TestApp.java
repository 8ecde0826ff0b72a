package com.sollevo.en.eights;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sollevo.en.eights.fragment.MusicFmFragment;
import com.sollevo.en.eights.utils.BaseUtils;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import static org.robolectric.Shadows.shadowOf;

/** What the host does for the tests: a fresh process state, the launch, the passing of time. */
public class TestApp {

    /** Clears what a new process would not have: the app's statics and its sdcard folder. */
    public static void freshProcess() {
        // Storage must read as mounted, or the app would not write under BaseUtils.sdRoot.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every data source the app plays becomes known to the shadow player: 60000 ms long, ready
        // after a 100 ms prepare delay.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        // These statics can keep a song list and play position from an earlier test, so both are
        // reset.
        MusicFmFragment.songEntitys = null;
        MusicFmFragment.musicPlayPostion = 0;
        deleteTree(new File(BaseUtils.sdRoot, "en_eight"));
    }

    /** The intent that IntoActivity opens MainTabActivity with. */
    public static Intent mainIntent() {
        return new Intent(Intent.ACTION_VIEW).putExtra("chapter_name", "eight_chapter_list")
                .putExtra("arr_length", 39).putExtra("lesson_txt_name", "eight_lesson");
    }

    public static MainTabActivity startMain() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, mainIntent())
                .setup().get();
        idle(0);
        return main;
    }

    /** Runs the main thread's due work, then lets the given seconds pass. */
    public static void idle(int seconds) {
        // idle() runs only the work already due; idleFor also moves the clock on, so delayed posts
        // come due.
        shadowOf(Looper.getMainLooper()).idle();
        if (seconds > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
        }
    }

    /** Where the view's bottom edge lies in its window, in pixels. */
    public static int bottomOnScreen(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight();
    }

    /**
     * A web server on 127.0.0.1 answering every path with the bytes that body gives for it; its
     * address is "http://127.0.0.1:" + getAddress().getPort().
     */
    public static HttpServer serve(Function<String, byte[]> body) throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.apply(exchange.getRequestURI().getPath());
            // An empty body gives length 0, which HttpServer takes as chunked transfer, not as an
            // empty reply.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /**
     * Adds two replies to the server: under /nolength/ the body in chunks, with no length given,
     * and under /missing/ a 404 error page.
     */
    public static void serveOddReplies(HttpServer server, byte[] body) {
        server.createContext("/nolength/", exchange -> {
            // Length 0 selects chunked transfer, so no Content-Length header is sent.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing/", exchange -> {
            byte[] page = "<html>not found</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
    }

    /**
     * Lets the main thread run, 20 ms at a time, while other threads work, until done (5 s at
     * most).
     */
    public static void waitFor(BooleanSupplier done) {
        // 250 passes of 20 ms make the 5 s limit.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling for 20 ms moves the main looper's clock as well, so delayed main-thread posts
            // from the workers run.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a condition met on the last pass still succeeds.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * A fresh copy of the backend's seed tables (stubs/bmob) for one test, its local addresses
     * pointed at the given server, made the backend's data through the bmob.data property.
     */
    public static File backendCopy(String server) throws IOException {
        File data = Files.createTempDirectory("bmob").toFile();
        for (File seed : new File("stubs/bmob").listFiles()) {
            String rows = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)
                    .replace("http://localhost/", server);
            Files.write(new File(data, seed.getName()).toPath(), rows.getBytes(StandardCharsets.UTF_8));
        }
        // The stub backend rereads its tables when this property changes, so each test starts from
        // the seed rows.
        System.setProperty("bmob.data", data.getPath());
        return data;
    }

    public static void dropBackendCopy(File data) {
        // Cleared so that later tests read stubs/bmob again.
        System.clearProperty("bmob.data");
        deleteTree(data);
    }

    /**
     * Children go first because File.delete fails on a folder that is not empty. A missing file is
     * skipped without error.
     */
    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
