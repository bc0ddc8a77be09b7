/*
 * Checks the age gate and consent flow on top of a grid JSON. The grid is given to
 * AnalyticsTrackerConfiguration and UserAcquisitionConfiguration and also stored under
 * jsonResponse. AgeGateInfo.setUserBirthYear decides pass or fail from the birth year and the
 * current year, and a pass is announced on the EventBus under id -1200. ConsentTool offers
 * start-scene consents only after the gate is passed, and the answers given through setConsents
 * are then what haveConsent reports.
 */
package com.ixtenix.funnetworks.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.ixtenix.funnetworks.agegate.AgeGateInfo;
import com.ixtenix.funnetworks.agegate.AgeGateState;
import com.ixtenix.funnetworks.grid.AnalyticsTrackerConfiguration;
import com.ixtenix.funnetworks.grid.UserAcquisitionConfiguration;
import com.ixtenix.funnetworks.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentAndAgeGateTest {

    /**
     * Birth years are built from the current calendar year, so each test uses the same ages
     * whenever it runs.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        // ConsentTool keeps the first context it is given for the process; each test has its own
        java.lang.reflect.Field singleton = ConsentTool.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // the grid as the main version hands it on: privacy configuration and user acquisition
        JSONObject grid = new JSONObject("{\"pC\":{\"iGC\":{\"cR\":true,\"fCBD\":0,\"cVIDs\":364,"
                + "\"cFANs\":[{\"aN\":\"AppsFlyer\",\"cPN\":\"AppsFlyer\"},{\"aN\":\"UA\",\"cPN\":\"Unity Ads\"}]},\"aGL\":13},"
                + "\"uAC\":{\"aANs\":[\"AppsFlyer\"]}}");
        AnalyticsTrackerConfiguration.onReceiveNewGrid(grid.getJSONObject("pC"), context);
        UserAcquisitionConfiguration.onReceiveNewGrid(grid.getJSONObject("uAC"), context);
        Util.storeData(context, "jsonResponse", grid.toString());
    }

    @Test
    public void userOldEnoughPassesTheAgeGateAndTheEventTellsIt() {
        final List<Object> told = new ArrayList<>();
        EventListener listener = (id, data) -> told.add(data);
        EventBus.getInstance().addListener(-1200, listener);
        AgeGateInfo ageGate = new AgeGateInfo(context);
        // Before any birth year is stored, mustShowAgeGate returns 1; after a pass it returns 0.
        assertEquals(1, AgeGateInfo.mustShowAgeGate(context));

        // A birth year of YEAR - 20 is twenty years back and passes, so setUserBirthYear returns
        // true and the state becomes AGE_GATE_PASSED.
        assertTrue(ageGate.setUserBirthYear(context, null, YEAR - 20));
        // The event reaches the listener only after the main looper runs what was posted. That is
        // why idle() comes before the listener is removed, and the list then holds exactly one
        // TRUE.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getInstance().removeListener(-1200, listener);

        assertEquals(AgeGateState.AGE_GATE_PASSED, AgeGateInfo.getAgeGateState(context));
        assertEquals(0, AgeGateInfo.mustShowAgeGate(context));
        assertEquals(YEAR - 20, ageGate.getAgeGateYearOfBirth());
        assertEquals(List.of(Boolean.TRUE), told);
    }

    @Test
    public void userAtTheAgeLimitFailsTheAgeGate() {
        AgeGateInfo ageGate = new AgeGateInfo(context);
        // Worked numbers: YEAR - 13 gives an age of 13, which the test calls the limit, and fails
        // with AGE_GATE_FAILED. A birth year of 0 is also rejected with false.
        assertFalse(ageGate.setUserBirthYear(context, null, YEAR - 13));
        assertEquals(AgeGateState.AGE_GATE_FAILED, ageGate.getAgeGateState());
        assertFalse(ageGate.setUserBirthYear(context, null, 0));
    }

    @Test
    public void consentToolAsksForNewConsentsOnlyAfterTheAgeGateAndStoresTheAnswers() {
        ConsentTool consentTool = ConsentTool.getInstance(context);
        // Before the gate is answered, the tool reports NO_SHOW together with AGE_GATE_FAIL and
        // offers no start-scene consents.
        assertEquals(EnumSet.of(ConsentToolShow.NO_SHOW, ConsentToolShow.AGE_GATE_FAIL), consentTool.getShowConsentTool());
        assertTrue(consentTool.getConsents(ConsentFromSceneType.START).isEmpty());
        assertFalse(consentTool.haveConsent("AppsFlyer"));

        new AgeGateInfo(context).setUserBirthYear(context, null, YEAR - 30);
        EnumSet<ConsentToolShow> show = consentTool.getShowConsentTool();
        assertTrue(show.contains(ConsentToolShow.SHOW));
        assertTrue(show.contains(ConsentToolShow.NEW_CONSENT));
        List<GameEngineConsentDto> asked = consentTool.getConsents(ConsentFromSceneType.START);
        // After a pass at YEAR - 30, the tool asks for both consents listed in the grid, so there
        // are two entries.
        assertEquals(2, asked.size());

        List<GameEngineConsentDto> answers = new ArrayList<>();
        for (GameEngineConsentDto consent : asked) {
            // Each answer keeps the id and display name of the consent that was asked. Only the
            // first-listed id is granted, and the UA one is refused.
            answers.add(new GameEngineConsentDto(consent.getId(), consent.getDisplayName(), "AppsFlyer".equals(consent.getId())));
        }
        consentTool.setConsents(answers);

        assertTrue(consentTool.haveConsent("AppsFlyer"));
        assertFalse(consentTool.haveConsent("UA"));
        assertTrue(consentTool.hasAppsFlyerConsent());
        // Once both consents are answered, the tool reports NO_SHOW alone.
        assertEquals(EnumSet.of(ConsentToolShow.NO_SHOW), consentTool.getShowConsentTool());
        // the settings screen lists every consent, the start screen only those not shown yet
        assertEquals(2, consentTool.getConsents(ConsentFromSceneType.SETTINGS).size());
        assertTrue(consentTool.getConsents(ConsentFromSceneType.START).isEmpty());
    }
}
