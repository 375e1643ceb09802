package com.zalratec.popcollage.materialstore;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddingEffectTypeTest {

    private static AddingEffectType read(String path) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(path);
        parcel.setDataPosition(0);
        return AddingEffectType.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void aParcelCarriesTheSharedConstant() {
        Parcel parcel = Parcel.obtain();
        AddingEffectType.CLEAVAGE.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertSame(AddingEffectType.CLEAVAGE, AddingEffectType.CREATOR.createFromParcel(parcel));
        assertSame(AddingEffectType.BUBBLE, read("text"));
        assertNull(read("sticker"));
    }
}
