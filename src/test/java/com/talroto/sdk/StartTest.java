package com.talroto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppHarness {

    @Test
    public void startReachesGameUrlThroughXiaomiChannel() {
        H5GameActivity game = startGame();
        assertTrue(idleUntil(() -> gameLoaded(game)));
        String url = lastUrl(game);
        assertTrue(url, url.contains("cchid=100&appid=1000001&app_cch_id=0&access_token=" + server.lastLoginToken));
        assertEquals(1, server.calls("dev_init"));
    }
}
