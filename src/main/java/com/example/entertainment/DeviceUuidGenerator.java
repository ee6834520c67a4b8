/*
 * Returns the UUID saved in CommonPrefs when there is one. Only when none is saved does it derive
 * a new UUID and store it, so later calls return the stored value.
 */
package com.example.entertainment;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * 每台设备一个固定的UUID：由ANDROID_ID生成，没有ANDROID_ID时随机生成；保存在CommonData中，以后都用同一个。
 */
public class DeviceUuidGenerator {
	private final Context context;

	public DeviceUuidGenerator(Context context) {
		this.context = context;
	}

	public UUID generate() {
		// A saved string that is not a valid UUID makes UUID.fromString throw.
		String saved = CommonPrefs.getPrefs(context).getString("device_uuid", null);
		if (saved != null) {
			return UUID.fromString(saved);
		}
		UUID uuid;
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (androidId != null && androidId.length() > 0) {
			// This is a name-based UUID built from the id's bytes, so the same ANDROID_ID always
			// gives the same UUID even if the saved value is lost.
			uuid = UUID.nameUUIDFromBytes(androidId.getBytes());
		} else {
			uuid = UUID.randomUUID();
		}
		CommonPrefs.getEditor(context).putString("device_uuid", uuid.toString()).commit();
		return uuid;
	}
}
