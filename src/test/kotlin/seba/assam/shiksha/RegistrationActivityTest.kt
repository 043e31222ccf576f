/*
 * Tests RegistrationActivity against the BackendRule server. City suggestions come from the
 * backend, and picking one sets the activity's CityID and CityName. A valid form shows the loader
 * dialog, registers, stores login, mobile and name in LoginSessionManager and finishes into
 * WebActivity, and the server can then return the stored lead. Invalid input is refused with field
 * errors or toasts, and no dialog or screen appears. When the server answers 404 or cannot be
 * reached, the form still finishes into WebActivity, and with an unreachable server no login is
 * stored.
 */
package seba.assam.shiksha

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

import seba.assam.shiksha.activity.RegistrationActivity
import seba.assam.shiksha.activity.WebActivity
import seba.assam.shiksha.library.LoginSessionManager
import seba.assam.shiksha.model.CareerGuidInfoInput
import seba.assam.shiksha.rest.ApiClient
import seba.assam.shiksha.rest.ApiInterface

@RunWith(RobolectricTestRunner::class)
class RegistrationActivityTest {

    @get:Rule
    val server = BackendRule()

    private fun form() = Robolectric.buildActivity(RegistrationActivity::class.java).setup().get()

    /**
     * Fills mobile, name and class, then idles the main looper so listeners triggered by these
     * changes, such as the mobile-number check that toasts, run before the caller's next step.
     */
    private fun RegistrationActivity.fill(mobile: String, name: String, classIndex: Int) {
        etMobileSeba!!.setText(mobile)
        etNameStudent!!.setText(name)
        spStudentClass!!.setSelection(classIndex)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aNewUserLooksUpACityRegistersAndLandsOnCurrentResults() {
        val form = form()
        val city = form.etSebaCity!!
        city.setText("guw")
        // Suggestions arrive asynchronously, so eventually retries until the adapter has at least
        // one item; "guw" must yield exactly one.
        eventually { city.adapter?.takeIf { it.count > 0 } }
        assertEquals(listOf("Guwahati - Assam"), (0 until city.adapter.count).map { city.adapter.getItem(it).toString() })
        city.pickSuggestion(0)
        // Picking the first suggestion records its id and display name on the activity.
        assertEquals("1", form.CityID)
        assertEquals("Guwahati - Assam", form.CityName)

        // Class index 1 is a real choice; index 0 is the prompt that the validation test refuses.
        form.fill("9876543210", "Asha Das", 1)
        form.btnregisterRegister!!.performClick()
        // The loader dialog is shown synchronously on the click, before the server answers.
        assertTrue(form.loaderDialog!!.isShowing)

        // The activity finishes only after the registration round trip, so eventually waits on
        // isFinishing.
        eventually { if (form.isFinishing) true else null }
        nextStarted(form, WebActivity::class.java)
        assertFalse(form.loaderDialog!!.isShowing)
        val session = LoginSessionManager(form)
        assertEquals("Yes", session.login)
        assertEquals("9876543210", session.mobileNumber)
        assertEquals("Asha Das", session.getusrname())
        // Reads the lead back by mobile number to confirm the server stored the registered name.
        val stored = ApiClient.getClient()!!.create(ApiInterface::class.java)
            .leadinfo(CareerGuidInfoInput("9876543210")).execute().body()!!
        assertEquals("Asha Das", stored.fullName)
    }

    @Test
    fun registerRefusesAMissingOrInvalidMobileAMissingNameAndTheClassPrompt() {
        val form = form()
        val mobile = form.tvMobileNumber!!
        val name = form.tvNameStudent!!

        form.btnregisterRegister!!.performClick()
        // On an empty form the mobile field is checked first and flagged.
        assertTrue(mobile.isErrorEnabled)

        // A name of a single space counts as missing. Once the mobile is valid, its error is
        // cleared.
        form.fill("9876543210", " ", 1)
        form.btnregisterRegister!!.performClick()
        assertFalse(mobile.isErrorEnabled)
        assertTrue(name.isErrorEnabled)

        // A number starting with 5 raises the toast as soon as it is typed, before any click,
        // because fill idles the looper. The click that follows then flags the field.
        form.fill("5876543210", "Asha Das", 1)
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast())
        form.btnregisterRegister!!.performClick()
        assertTrue(mobile.isErrorEnabled)
        // A five-digit number is refused with this message shown on the field itself.
        form.fill("98765", "Asha Das", 1)
        form.btnregisterRegister!!.performClick()
        assertEquals("Please enter a valid mobile number", mobile.error)

        // Index 0 of the class spinner is the prompt: it passes the field checks but stops
        // registration with a toast.
        form.fill("9876543210", "Asha Das", 0)
        form.btnregisterRegister!!.performClick()
        assertFalse(name.isErrorEnabled)
        assertEquals("Kindly select What do you want to study?", ShadowToast.getTextOfLatestToast())

        // None of the refused attempts created the loader dialog or started a screen.
        assertNull(form.loaderDialog)
        assertNull(shadowOf(form).nextStartedActivity)
    }

    @Test
    fun whenTheServerFailsOrCannotBeReachedRegistrationStillOpensCurrentResults() {
        ApiClient.BASE_URL = server.backend.baseUrl + "missing/" // every call answers 404
        val failed = form()
        failed.fill("9876543210", "Asha Das", 2)
        failed.btnregisterRegister!!.performClick()
        eventually { if (failed.isFinishing) true else null }
        // A 404 answer still finishes into WebActivity and dismisses the loader.
        nextStarted(failed, WebActivity::class.java)
        assertFalse(failed.loaderDialog!!.isShowing)

        // With the backend closed the registration cannot connect; the form still finishes into
        // WebActivity but stores no login.
        server.backend.close()
        val form = form()
        form.fill("9876543210", "Asha Das", 2)
        form.btnregisterRegister!!.performClick()

        eventually { if (form.isFinishing) true else null }
        nextStarted(form, WebActivity::class.java)
        assertNull(LoginSessionManager(form).login)
    }
}
