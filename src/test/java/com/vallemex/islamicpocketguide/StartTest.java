package com.vallemex.islamicpocketguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallemex.islamicpocketguide.server.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The app's first request reaches the stand-in server and its answer reaches the screen.
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void firstRequestReachesStandInAndItsAnswerTheScreen() throws Exception {
        File dir = tmp.newFolder();
        String row = "Stand-in{|||}.{|||}5{|||}Salam dari the stand-in{|||}1 Jan 2026{|||}.{|||}.{|||}.{|||}1{|||}.{|||}9"
                + "{|||}.{|||}.{|||}.{|||}.{|||}.{|||}.{|||}deny";
        Files.write(new File(dir, "ViewLtweetNews").toPath(),
                ("Kabar{|||}Terbaru{|||}bbappsa/?x=&cpage=0&l=5{;;;}" + row).getBytes(StandardCharsets.UTF_8));
        StandInServer server = new StandInServer(dir);
        String address = CommonLibrary.serverUrl;
        AppStart.pointAt(server.start(0));
        try {
            AppStart run = new AppStart();
            run.launch();
            assertEquals(HomeDetail.class, run.stack.get(0).get().getClass());
            boolean shown = run.runUntil(() -> AppStart.texts(run.top()).contains("Salam dari the stand-in"), 15000);
            assertTrue("requests: " + server.requests,
                    server.requests.contains("GET /bbappsa/?ViewLtweetNews=&sizem=yes"));
            assertTrue("screen: " + AppStart.texts(run.top()), shown);
        } finally {
            server.stop();
            CommonLibrary.setServer(address);
        }
    }
}
