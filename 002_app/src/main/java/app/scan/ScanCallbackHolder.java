package app.scan;

/**
 * Process-wide holder of the receiver of QR scan results; the engine activity sets it, the scan
 * screen hands each decoded text to it.
 */
public class ScanCallbackHolder {
    private static final ScanCallbackHolder instance = new ScanCallbackHolder();

    public Callback callback;

    public static ScanCallbackHolder getInstance() {
        return instance;
    }

    public interface Callback {
        void onScanResult(String scanResult);
    }
}
