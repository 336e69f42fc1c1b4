/*
 * Checks that AppAuthInfo survives a parcel round trip with its six string fields in order. It
 * also checks that toString shows only the app id, the package and a masked api key.
 */
package com.huawei.hms.nearby.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.huawei.hms.nearby.Parcels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppAuthInfoTest {
    private static AppAuthInfo info(String apiKey) {
        AppAuthInfo info = new AppAuthInfo();
        info.setAppId("app-1");
        info.setPkgName("com.example.app");
        info.setApiKey(apiKey);
        info.setSecret("s3cret");
        info.setSignature("SIG");
        info.setTeamId("team-9");
        return info;
    }

    @Test
    public void crossesParcelWithEachFieldInItsPlace() {
        AppAuthInfo copy = Parcels.roundTrip(info("key-7"), AppAuthInfo.CREATOR);

        // The fields are private: writing the copy again shows where each one landed.
        Parcel parcel = Parcel.obtain();
        copy.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The expected order is the order in which writeToParcel writes the strings: app id,
        // package name, api key, secret, signature, team id; a field moved in the parcel layout
        // fails here.
        for (String expected : new String[] {"app-1", "com.example.app", "key-7", "s3cret", "SIG", "team-9"}) {
            assertEquals(expected, parcel.readString());
        }
        parcel.recycle();
    }

    @Test
    public void toStringMasksApiKeyAndHidesSecrets() {
        String text = info("key-7").toString();
        assertEquals("AppId=app-1 pkgName=com.example.app apiKey=****", text);
        for (String hidden : new String[] {"key-7", "s3cret", "SIG", "team-9"}) {
            assertFalse(text.contains(hidden));
        }
        // An empty api key prints as null rather than being masked, unlike "key-7", which prints
        // as four asterisks.
        assertTrue(info("").toString().endsWith("apiKey=null"));
    }
}
