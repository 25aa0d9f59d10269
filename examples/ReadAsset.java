// Does the host's part: holds AssetCryptImpl as the runtime does and reads each path given.
import com.peldeza.inprayer.AssetCryptImpl;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class ReadAsset {

    public static void main(String[] args)
    {
        KrollAssetHelper.AssetCrypt assetCrypt = new AssetCryptImpl();
        for (String path : args) {
            String text = assetCrypt.readAsset(path);
            System.out.println(path + ": " + (text == null ? "not packed" : text.length() + " chars"));
        }
    }
}
