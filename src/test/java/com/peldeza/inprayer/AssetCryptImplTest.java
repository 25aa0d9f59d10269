/*
 * Checks that readAsset gives text for packed paths and null for unknown ones, and that it gives
 * empty text when TiVerify cannot be loaded, by reloading AssetCryptImpl through a loader that
 * hides it.
 */
package com.peldeza.inprayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.URL;
import java.net.URLClassLoader;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.junit.Test;

public class AssetCryptImplTest {

    private final KrollAssetHelper.AssetCrypt assetCrypt = new AssetCryptImpl();

    @Test
    public void packedPathGivesTextOfItsRangeLength()
    {
        // With the TiVerify stub returning its range unchanged, each length equals that path's
        // packed range length.
        assertEquals(4112, assetCrypt.readAsset("app.js").length());
        assertEquals(240, assetCrypt.readAsset("MainWindows/CopyofPrayerRequestsWindow.js").length());
    }

    @Test
    public void pathNotInMapGivesNull()
    {
        // Lookup is exact, so a case change or a Resources/ prefix misses.
        assertNull(assetCrypt.readAsset("App.js"));
        assertNull(assetCrypt.readAsset("Resources/app.js"));
    }

    @Test
    public void missingFilterGivesEmptyText() throws Exception
    {
        URL classes = AssetCryptImpl.class.getProtectionDomain().getCodeSource().getLocation();
        ClassLoader withoutFilter = new URLClassLoader(new URL[] { classes }, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
            {
                if (name.equals("org.appcelerator.titanium.TiVerify")) {
                    throw new ClassNotFoundException(name);
                }
                // AssetCryptImpl and its nested classes are defined here rather than by the
                // parent, so their use of TiVerify resolves through this loader and fails.
                if (name.startsWith(AssetCryptImpl.class.getName())) {
                    Class<?> loaded = findLoadedClass(name);
                    return loaded != null ? loaded : findClass(name);
                }
                return super.loadClass(name, resolve);
            }
        };
        // The cast works because the parent loads KrollAssetHelper, so both sides share one
        // interface.
        KrollAssetHelper.AssetCrypt isolated = (KrollAssetHelper.AssetCrypt) withoutFilter
                .loadClass(AssetCryptImpl.class.getName()).getDeclaredConstructor().newInstance();

        assertEquals("", isolated.readAsset("app.js"));
    }
}
