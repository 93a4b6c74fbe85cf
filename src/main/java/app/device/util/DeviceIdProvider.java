package app.device.util;

import android.content.Context;

public class DeviceIdProvider extends SettingReader{
    public String deviceId = null;

    public DeviceIdProvider(Context context) {
        SettingReader reader = SettingReader.create(context);
        deviceId = reader.getSettingValue();
    }

    @Override
    public String getSettingValue() {
        return deviceId;
    }
}
