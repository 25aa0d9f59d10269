// Stand-in for the Titanium SDK's KrollAssetHelper: only the interface through which the host reads app scripts.
package org.appcelerator.kroll.util;

public class KrollAssetHelper {

    public interface AssetCrypt {
        String readAsset(String path);
    }
}
