// Stands in for ZBar's native image scanner: decodes the grey frame with zxing and reports what it
// finds as ZBar symbols of the enabled types.
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageScanner {
    private static final int[] TYPES = {Symbol.EAN8, Symbol.UPCE, Symbol.UPCA, Symbol.EAN13, Symbol.I25,
            Symbol.DATABAR, Symbol.DATABAR_EXP, Symbol.CODABAR, Symbol.CODE39, Symbol.PDF417,
            Symbol.QRCODE, Symbol.CODE93, Symbol.CODE128};
    private static final BarcodeFormat[] FORMATS = {BarcodeFormat.EAN_8, BarcodeFormat.UPC_E,
            BarcodeFormat.UPC_A, BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.RSS_14,
            BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39,
            BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128};

    private final Set<Integer> enabled = new HashSet<>();
    private SymbolSet results = new SymbolSet();

    public ImageScanner() {
        setConfig(0, Config.ENABLE, 1);
    }

    // Symbol type 0 means every type; only Config.ENABLE changes what is decoded.
    public void setConfig(int symbol, int config, int value) {
        // This stub ignores every setting except ENABLE, including the density settings; in ZBar,
        // X_DENSITY and Y_DENSITY set how densely the image is scanned.
        if (config != Config.ENABLE) {
            return;
        }
        for (int type : TYPES) {
            if (symbol == 0 || symbol == type) {
                if (value != 0) {
                    enabled.add(type);
                } else {
                    enabled.remove(type);
                }
            }
        }
    }

    public int scanImage(Image image) {
        results = new SymbolSet();
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            if (enabled.contains(TYPES[i])) {
                formats.add(FORMATS[i]);
            }
        }
        if (formats.isEmpty()) {
            return 0;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        try {
            // zxing returns at most one result, so a frame yields at most one symbol here, while
            // ZBar reports every symbol it finds in the image.
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(image.data, image.width, image.height, 0, 0,
                            image.width, image.height, false))), hints);
            for (int i = 0; i < FORMATS.length; i++) {
                if (FORMATS[i] == result.getBarcodeFormat()) {
                    results.symbols.add(new Symbol(TYPES[i], result.getText()));
                }
            }
        } catch (ReaderException e) {
            // Nothing readable in this frame.
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
