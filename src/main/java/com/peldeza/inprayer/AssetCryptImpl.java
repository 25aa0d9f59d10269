/*
 * Serves app scripts to the runtime by path. A static table maps each path to an offset and length
 * inside one shared byte array, and readAsset passes that span through a reflective call to
 * TiVerify.filterDataInRange, returning the result as a String. Both static fields are built once
 * when the class loads, in declaration order. An unknown path yields null, while a failed
 * reflective call is logged and yields an empty string.
 */
package com.peldeza.inprayer;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt {

    /**
     * ISO-8859-1 turns each char below 256 into exactly one byte, so the offsets in the range
     * table count the source string's chars and the array's bytes alike.
     */
    private static final byte[] assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();
    private static final Map<String, Range> assets = initAssets();

    private static Map<String, Range> initAssets()
    {
        Map<String, Range> m = new HashMap<String, Range>();
        // The ranges lie back to back, each offset being the previous offset plus its length, e.g.
        // 0 + 1760 = 1760 for the next entry, and the last ends at 225840 + 240 = 226080, the size
        // of the char buffer.
        m.put("MainWindows/DailyDevotionalWindow.js", new Range(0, 1760));
        m.put("MainWindows/PersonalPrayersWindow.js", new Range(1760, 4080));
        m.put("Classes/lib/birdhouse.js", new Range(5840, 10432));
        m.put("Classes/lib/oauth.js", new Range(16272, 6880));
        m.put("ti.cloud.js", new Range(23152, 27344));
        m.put("Copyapp.js", new Range(50496, 3296));
        m.put("Classes/DailyDevotionalParser.js", new Range(53792, 400));
        m.put("ui/handheld/ApplicationWindow.js", new Range(54192, 192));
        m.put("MainWindows/WelcomeWindow.js", new Range(54384, 15216));
        m.put("MainWindows/date.js", new Range(69600, 23248));
        m.put("Classes/PersonalPrayersDb.js", new Range(92848, 1072));
        m.put("MainWindows/lib/sha1.js", new Range(93920, 3664));
        m.put("MainWindows/PrayerRequestsWindow.js", new Range(97584, 4224));
        m.put("ReminderGloble.js", new Range(101808, 1008));
        m.put("Classes/lib/birdhouse-debug.js", new Range(102816, 16304));
        m.put("MainWindows/SettingsWindow.js", new Range(119120, 5664));
        m.put("MainWindows/lib/birdhouse.js", new Range(124784, 12848));
        m.put("testservice.js", new Range(137632, 1792));
        m.put("Classes/lib/sha1.js", new Range(139424, 3664));
        m.put("Classes/PrayerRequestsParser.js", new Range(143088, 544));
        m.put("ui/handheld/android/ApplicationWindow.js", new Range(143632, 208));
        m.put("MainWindows/twitter.js", new Range(143840, 1440));
        m.put("MainWindows/twitter1.js", new Range(145280, 4240));
        m.put("Classes/StringTable.js", new Range(149520, 704));
        m.put("MainWindows/MapWindow.js", new Range(150224, 7376));
        m.put("ui/tablet/ApplicationWindow.js", new Range(157600, 192));
        m.put("MainWindows/SocialNetworksWindow.js", new Range(157792, 2368));
        m.put("Classes/InPrayerWebApi.js", new Range(160160, 1888));
        m.put("Classes/oauth_adapter.js", new Range(162048, 7504));
        m.put("Classes/Twitter.js", new Range(169552, 1584));
        m.put("MainWindows/SubWindows/PersonalPrayerCreateWindow.js", new Range(171136, 2560));
        m.put("ui/common/FirstView.js", new Range(173696, 272));
        m.put("MainWindows/SubWindows/StatusUpdateEditWindow.js", new Range(173968, 6416));
        m.put("MainWindows/SubWindows/PersonalPrayerDetailWindow.js", new Range(180384, 2944));
        m.put("app.js", new Range(183328, 4112));
        m.put("MainWindows/SubWindows/PrayerRequestDetailWindow.js", new Range(187440, 496));
        m.put("MainWindows/lib/birdhouse-debug.js", new Range(187936, 18896));
        m.put("MainWindows/SubWindows/facebooklib.js", new Range(206832, 1488));
        m.put("MainWindows/MoreWindow.js", new Range(208320, 1424));
        m.put("MainWindows/SubWindows/StatusUpdateEditWindowCopyof.js", new Range(209744, 6736));
        m.put("MainWindows/lib/oauth.js", new Range(216480, 6880));
        m.put("Classes/Facebook.js", new Range(223360, 2480));
        m.put("MainWindows/CopyofPrayerRequestsWindow.js", new Range(225840, 240));
        // Wrapping the map makes the table read-only after class initialisation.
        return Collections.unmodifiableMap(m);
    }

    private static String initAssetsBytes()
    {
        // Blank: the app's packed, encoded scripts are not in this repository; zeros cover every mapped range.
        return new String(new char[226080]);
    }

    @Override
    public String readAsset(String path)
    {
        // Lookup is an exact string match with no path normalisation, so a variant spelling such
        // as a leading "./" finds nothing.
        Range range = assets.get(path);
        if (range == null) {
            return null;
        }

        // new String(byte[]) decodes with the platform default charset, not the ISO-8859-1 used to
        // build the array.
        return new String(filterDataInRange(assetsBytes, range.offset, range.length));
    }

    // Decoding is delegated via reflection to TiVerify.filterDataInRange.
    private static byte[] filterDataInRange(byte[] data, int offset, int length)
    {
        byte[] range;

        try {
            // The class and method are looked up again on every read; nothing is cached between
            // calls.
            Class<?> verifyClass = Class.forName("org.appcelerator.titanium.TiVerify");
            range = (byte[]) verifyClass.getMethod("filterDataInRange", data.getClass(), Integer.TYPE, Integer.TYPE)
                    .invoke(verifyClass, data, offset, length);

        } catch (Exception e) {
            Log.e("AssetCryptImpl", "Unable to load asset data.", e);
            // Any failure, whether a missing class, a missing method or an exception thrown inside
            // the call, ends here, so readAsset returns "" rather than null and callers can tell a
            // failed read from an unknown path.
            range = new byte[0];
        }

        return range;
    }

    /**
     * offset and length are byte positions into assetsBytes; nothing here checks them against the
     * array's bounds.
     */
    private static class Range {
        int offset;
        int length;

        public Range(int offset, int length)
        {
            this.offset = offset;
            this.length = length;
        }
    }
}
