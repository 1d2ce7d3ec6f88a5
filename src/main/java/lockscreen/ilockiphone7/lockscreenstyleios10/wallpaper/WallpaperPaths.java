/*
 * Holds the wallpaper folder name and the temporary image file name as mutable statics.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.wallpaper;

public class WallpaperPaths {

    public static String directory = "/wallpaper";

    public static String tempFileName = "temp.jpg";
}
