package app.device.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import app.lib.core.StringCipher;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class MacAddressUtil {

    public static String getInterfaceMacAddress() {
        String macAddress = null;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface anInterface = networkInterfaces.nextElement();
                if ((StringCipher.decode("")).equals(anInterface.getName()) || (StringCipher.decode("")).equals(anInterface.getName())) {
                    byte[] temp = anInterface.getHardwareAddress();
                    if (temp == null || temp.length == 0) {
                        return macAddress;
                    }
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < temp.length; i++) {
                        builder.append(String.format(StringCipher.decode(""), temp[i]));
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    macAddress = builder.toString().toLowerCase(Locale.getDefault());
                    return macAddress;
                }
            }
        } catch (Exception ignore) {
        }
        return macAddress;
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String deviceId;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            deviceId = getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            deviceId = getInterfaceMacAddress();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getDeviceIdFromFiles();
            }
        } else {
            deviceId = getInterfaceMacAddress();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getWifiMacAddress(context);
            }
        }
        return deviceId;
    }

    public static String getDeviceIdFromFiles() {
        try {
            String[] files = new String[]{StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode("")};

            // first file that yields a line wins
            for (String file : files) {
                String line = readFirstLine(file);
                if (line != null) {
                    return line;
                }
            }
        } catch (Exception err) {
        }
        return null;
    }

    public static String readFirstLine(String path) {
        String result = null;
        FileReader fileReader = null;
        BufferedReader is = null;
        try {
            fileReader = new FileReader(path);
            is = new BufferedReader(new FileReader(path), 1024);
            result = is.readLine();
        } catch (Exception ignore) {
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception ignore) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignore) {
                }
            }
        }
        return result;
    }

    public static String getWifiMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(StringCipher.decode(""));
        if (wifi != null) {
            return wifi.getConnectionInfo().getMacAddress();
        }
        return "";
    }
}
