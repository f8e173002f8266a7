/*
 * Reads the eth0 hardware address from sysfs and returns it upper-cased and cut to 17 characters.
 * An IOException is printed and results in null.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

// 获取设备MAC
public class DeviceMacReader {
    public static String getDeviceMac() {
        String mac = null;
        try {
            // Seventeen characters hold six two-digit hex pairs joined by five colons, so anything
            // after them, such as a trailing line break, is dropped.
            mac = readFile("/sys/class/net/eth0/address").toUpperCase()
                    .substring(0, 17);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * Reads the whole file in chunks of up to 1024 characters and returns the text joined as one
     * string.
     */
    public static String readFile(String filePath) throws IOException {
        BufferedReader reader = null;
        StringBuffer fileContent = new StringBuffer(1000);
        reader = new BufferedReader(new FileReader(filePath));
        char[] buffer = new char[1024];
        int numRead = 0;
        while ((numRead = reader.read(buffer)) != -1) {
            String readData = String.valueOf(buffer, 0, numRead);
            fileContent.append(readData);
        }
        reader.close();
        return fileContent.toString();
    }
}
