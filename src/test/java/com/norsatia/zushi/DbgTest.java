package com.norsatia.zushi;
import org.junit.Test; import org.junit.runner.RunWith; import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class DbgTest {
  @Test public void t() throws Exception {
    GameHarness h = new GameHarness(); h.launch();
    android.app.Instrumentation i = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
    System.out.println("INST " + i.getClass() + " " + (i instanceof com.pridevio.SplashInstrumentation ? ((com.pridevio.SplashInstrumentation) i).delegate.getClass() : ""));
    h.stop();
  }
}
