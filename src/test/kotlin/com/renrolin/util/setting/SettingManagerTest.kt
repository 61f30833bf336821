package com.renrolin.util.setting

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingManagerTest {

    @Test
    fun keepsAndReadsBackValuesInItsSqliteStore() {
        SettingManager.initialize(RuntimeEnvironment.getApplication())
        SettingManager.save("name", "photo")
        SettingManager.save("count", 12)
        SettingManager.save("flag", true)
        assertEquals("photo", SettingManager.getString("name"))
        assertEquals(12, SettingManager.getInt("count"))
        assertTrue(SettingManager.getBoolean("flag"))
        // missing keys read as null / the default / false
        assertNull(SettingManager.getString("missing"))
        assertEquals(7, SettingManager.getInt("missing", 7))
        assertFalse(SettingManager.getBoolean("missing"))
    }
}
