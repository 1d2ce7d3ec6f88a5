/*
 * Controls a flashlight LED by writing brightness values to a sysfs file. A single instance is
 * created with the first context passed to getInstance. At construction it probes two known paths
 * and remembers the writable one. setBrightness and turnOff then write to that path, and do
 * nothing if neither path was usable.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.e.a;

import android.content.Context;
import android.os.Build;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class SysfsLed {

    public Context context;

    private static SysfsLed instance = null;

    public static int maxBrightness = 128;

    private String path = null;

    private Boolean available = false;

    private SysfsLed(Context context) {
        this.context = context;
        this.detectLed();
    }

    public Boolean isAvailable() {
        return this.available;
    }

    public static SysfsLed getInstance(Context context) {
        if (instance == null) {
            instance = new SysfsLed(context);
        }
        return instance;
    }

    public void turnOff() {
        this.setBrightness(0);
    }

    public void detectLed() {
        path = "/sys/devices/platform/flashlight.0/leds/flashlight/brightness";
        File file = new File(this.path);
        this.available = file.exists() && file.canWrite() && !Build.DEVICE.equals("passion");
        maxBrightness = 128;
        // Falls back to the second path with a maximum of 20; if that file is unusable too,
        // available stays false and every write is skipped.
        if (!this.available) {
            maxBrightness = 20;
            this.path = "/sys/class/leds/lv5219lg:fled/brightness";
            file = new File(this.path);
            this.available = file.exists() && file.canWrite() && !Build.DEVICE.equals("passion");
        }
    }

    public void setBrightness(int value) {
        if (this.available) {
            this.writeBrightness(this.path, value);
        }
    }

    private boolean writeBrightness(String filePath, int value) {
        boolean result = false;
        // Values outside 0 to 128 are rejected and nothing is written; the result, which is also
        // false on an IOException, is ignored by setBrightness.
        if (value >= 0 && value <= 128) {
            String line = Integer.toString(value) + "\n";
            File outFile = new File(filePath);
            try (BufferedWriter out = new BufferedWriter(new FileWriter(outFile))) {
                out.write(line);
                result = true;
            } catch (IOException e) {
            }
        }
        return result;
    }
}
