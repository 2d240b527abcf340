/*
 * Opens MainActivity straight on the "token_config" route. Before that, user preferences are
 * cleared, the profile is marked initialized and the default model config is deleted. Tests then
 * drive the model API settings screen with ComposeWindows. stored() and the keys lambda read the
 * default config back from ModelConfigManager, so the assertions check what was persisted, not
 * only what the screen shows. The subclasses cover adding and resetting a custom parameter,
 * rejecting a value of the wrong type, and batch-importing and deleting API keys.
 */
package com.ai.assistance.operit.ui.features.settings

import android.content.Intent
import androidx.datastore.preferences.core.edit
import com.ai.assistance.operit.ComposeWindows
import com.ai.assistance.operit.data.model.CustomParameterData
import com.ai.assistance.operit.data.model.ParameterValueType
import com.ai.assistance.operit.data.preferences.ModelConfigManager
import com.ai.assistance.operit.data.preferences.initUserPreferencesManager
import com.ai.assistance.operit.data.preferences.preferencesManager
import com.ai.assistance.operit.data.preferences.userPreferencesDataStore
import com.ai.assistance.operit.ui.main.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class ModelApiSettingsTestBase {
    protected val context get() = RuntimeEnvironment.getApplication()
    /**
     * Each access builds a new ModelConfigManager over the same context; every read goes through
     * its flow.
     */
    protected val configManager get() = ModelConfigManager(context)
    protected lateinit var windows: ComposeWindows

    /**
     * Reads the custom parameters of the default config as currently stored.
     */
    protected fun stored() = runBlocking { configManager.getModelConfigFlow(ModelConfigManager.DEFAULT_CONFIG_ID).first().parameters }

    @Before
    fun openModelApiSettings() {
        runBlocking {
            // The data store is cleared before the preferences manager starts, so the profile read
            // next begins from defaults.
            context.userPreferencesDataStore.edit { it.clear() }
            initUserPreferencesManager(context)
            preferencesManager.updateProfile(preferencesManager.getUserPreferencesFlow().first().copy(isInitialized = true))
            // Deleting the default config means each test starts with no stored parameters or
            // keys.
            configManager.deleteModelConfig(ModelConfigManager.DEFAULT_CONFIG_ID)
        }
        windows = ComposeWindows()
        Robolectric.buildActivity(
            MainActivity::class.java,
            Intent(context, MainActivity::class.java).putExtra(MainActivity.EXTRA_ROUTE, "token_config")
        ).setup()
        windows.settle(30)
    }

    /**
     * Fills in the add-parameter dialog: the name, the type chosen by tapping its label, then the
     * default and current values, then Save. The first tap is asserted so a missing button fails
     * at once.
     */
    protected fun enterParameter(name: String, type: String, default: String, current: String) {
        assertTrue(windows.tap("Add parameter"))
        windows.tap("Parameter name"); windows.type(name)
        windows.tap(type)
        windows.tap("Default value"); windows.type(default)
        windows.tap("Current value"); windows.type(current)
        windows.tap("Save")
        windows.settle(20)
    }

}

/** Each test runs in its own JVM: a test run after another in one JVM can meet the state that one left. */
class ModelApiSettingsTest : ModelApiSettingsTestBase() {
    @Test
    fun parameterIsAddedSavedReadBackAndReset() {
        enterParameter("temperature", "float", "0.7", "0.2")
        assertEquals("Parameter added", ShadowToast.getTextOfLatestToast())
        // The parameter is stored as FLOAT with default "0.7", current "0.2" and a final flag of
        // true. The list shows it as "FLOAT: 0.2".
        assertEquals(listOf(CustomParameterData("temperature", ParameterValueType.FLOAT, "0.7", "0.2", true)), stored())
        assertTrue("FLOAT: 0.2" in windows.texts())

        assertTrue(windows.tap("Reset"))
        windows.settle(20)
        // Reset copies the default into the current value, giving "0.7", and sets the final flag
        // to false.
        assertEquals(listOf(CustomParameterData("temperature", ParameterValueType.FLOAT, "0.7", "0.7", false)), stored())
    }

}

class ModelParameterTypeCheckTest : ModelApiSettingsTestBase() {
    @Test
    fun valueThatIsNotOfItsTypeIsNotSaved() {
        enterParameter("max_tokens", "int", "10", "many")
        // "many" is not an int. The toast reports the failure, nothing is stored, and the dialog
        // is closed because "Parameter name" is no longer shown.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not save the parameter: "))
        assertEquals(emptyList<CustomParameterData>(), stored())
        assertTrue("Parameter name" !in windows.texts())
    }

}

class ModelApiKeysTest : ModelApiSettingsTestBase() {
    @Test
    fun apiKeysImportedInABatchAreSavedAndADeletedOneGoes() {
        assertTrue(windows.tap("Batch import"))
        windows.tap("API key")
        // Two keys separated by a newline are stored as two entries, in the order typed.
        windows.type("sk-one-1234\nsk-two-5678")
        windows.tap("Save")
        windows.settle(10)
        val keys = { runBlocking { configManager.getModelConfigFlow(ModelConfigManager.DEFAULT_CONFIG_ID).first().apiKeys } }
        assertEquals(listOf("sk-one-1234", "sk-two-5678"), keys())

        assertTrue(windows.tap("Delete key"))
        assertTrue(windows.tap("Confirm delete"))
        windows.settle(10)
        // Deletion removes sk-one-1234 and keeps sk-two-5678.
        assertEquals(listOf("sk-two-5678"), keys())
    }
}
