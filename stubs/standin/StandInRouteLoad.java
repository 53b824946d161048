package standin;

import com.pridevio.sdk.connector.IRouteLoad;

import java.util.HashMap;

/**
 * Stand-in for the plugin packages of the third-party SDKs (ads, share, sign-in, channel): the
 * route loader the XJ_PLUGINS setting names, registered by XJSDK at application start.
 * <p>
 * {@code standin.StandInRouteLoad} registers StandInADs under the ad/share name and under the
 * sign-in names the code checks (PhoneOauthSDK, DouYinSDK). No channel is registered, so the SDK
 * runs its own login, pay and exit. {@code standin.StandInRouteLoad$WithChannel} also registers
 * StandInChannel, which turns the SDK into a channel build (XJChannels.isPrideVioSDK() false).
 */
public class StandInRouteLoad implements IRouteLoad {
    @Override
    public void onInitADs(HashMap<String, Object> plugins) {
        for (String name : new String[]{StandInADs.ADS, StandInADs.PHONE_OAUTH, StandInADs.DOUYIN}) {
            plugins.put(name, new StandInADs(name));
        }
    }

    public static class WithChannel extends StandInRouteLoad {
        @Override
        public void onInitChannels(HashMap<String, Object> plugins) {
            plugins.put(StandInChannel.NAME, new StandInChannel());
        }
    }
}
