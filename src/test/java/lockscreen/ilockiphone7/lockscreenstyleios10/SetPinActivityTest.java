/*
 * Robolectric tests that drive SetPinActivity by typing digits into its passCodeLayout, then check
 * the PIN, PIN flag and lock flag that PrefsUtils stores, and whether the activity finishes. Each
 * test writes the preferences it needs before calling open, because the activity is created with
 * the mode passed as the "MODE" extra and reads its state during setup. Mode 2 is used to set or
 * replace the PIN, mode 0 to flip the PIN flag and mode 1 to switch the lock off.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10;

import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.app;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lockscreen.ilockiphone7.lockscreenstyleios10.e.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class SetPinActivityTest {

    /** Opens the screen as MainActivity does, after its first start stored the wallpaper. */
    private SetPinActivity open(int mode) {
        // This is written before buildActivity because setup() runs create, start and resume in
        // one call, so anything the activity reads at launch must already be stored.
        PrefsUtils.setWallpaperResource(app(), 3);
        Intent intent = new Intent(app(), SetPinActivity.class).putExtra("MODE", mode);
        return Robolectric.buildActivity(SetPinActivity.class, intent).setup().get();
    }

    private String title(SetPinActivity activity) {
        return ((TextView) activity.findViewById(R.id.myTextViewTitle)).getText().toString();
    }

    /**
     * This is the state of an active PIN lock: a stored PIN with both the PIN and the lock flags
     * on. Most mode 0 and mode 1 tests start from it.
     */
    private void storePin(String pin) {
        PrefsUtils.setLockPin(app(), pin);
        PrefsUtils.setPinEnabled(app(), true);
        PrefsUtils.setLockEnabled(app(), true);
    }

    @Test
    public void newPinIsStoredAfterAMatchingConfirmation() {
        // With no PIN stored, getLockPin returns "" (as the check below shows), so mode 2 asks
        // straight for a new PIN instead of the old one.
        SetPinActivity activity = open(2);
        assertEquals(app().getString(R.string.insert_new_pin), title(activity));
        typePin(activity.passCodeLayout, "1234");
        assertEquals(app().getString(R.string.confirm_new_pin), title(activity));

        // A confirmation that differs in one digit must shake the input row, store nothing and
        // keep the screen open. The matching entry that follows is still accepted, so the first
        // entry survives a failed confirmation.
        typePin(activity.passCodeLayout, "1235");
        // A non-empty list of animations on the shadowed view means an animation was started on
        // the input row.
        assertFalse(shadowOf((View) activity.findViewById(R.id.myLayoutInput)).getAnimations().isEmpty());
        assertEquals("", PrefsUtils.getLockPin(app()));
        assertFalse(activity.isFinishing());

        typePin(activity.passCodeLayout, "1234");
        assertEquals("1234", PrefsUtils.getLockPin(app()));
        assertTrue(PrefsUtils.isPinEnabled(app()));
        assertTrue(PrefsUtils.isLockEnabled(app()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changingThePinAsksForTheOldOneFirst() {
        storePin("1111");
        SetPinActivity activity = open(2);
        assertEquals(app().getString(R.string.enter_your_pin), title(activity));
        // A wrong old PIN leaves the title at enter_your_pin. The next three entries are the old
        // PIN, the new PIN and its confirmation.
        typePin(activity.passCodeLayout, "2222");
        assertEquals(app().getString(R.string.enter_your_pin), title(activity));
        typePin(activity.passCodeLayout, "1111");
        typePin(activity.passCodeLayout, "2222");
        typePin(activity.passCodeLayout, "2222");
        assertEquals("2222", PrefsUtils.getLockPin(app()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pinAndLockSwitchOffOnlyWithTheRightPin() {
        storePin("1111");
        SetPinActivity pinSwitch = open(0);
        // The right PIN in mode 0 clears only the PIN flag. The lock flag stays on.
        typePin(pinSwitch.passCodeLayout, "1111");
        assertFalse(PrefsUtils.isPinEnabled(app()));
        assertTrue(PrefsUtils.isLockEnabled(app()));
        assertTrue(pinSwitch.isFinishing());

        // The PIN flag is set again because the step above cleared it. Otherwise the later check
        // that mode 1 also turns the PIN off would prove nothing.
        PrefsUtils.setPinEnabled(app(), true);
        SetPinActivity lockSwitch = open(1);
        typePin(lockSwitch.passCodeLayout, "9999");
        assertTrue(PrefsUtils.isLockEnabled(app()));
        assertFalse(lockSwitch.isFinishing());
        typePin(lockSwitch.passCodeLayout, "1111");
        assertFalse(PrefsUtils.isLockEnabled(app()));
        assertFalse(PrefsUtils.isPinEnabled(app()));
    }

    @Test
    public void pinSwitchTurnsThePinOnWithTheLock() {
        // A PIN is stored but both flags are off. In mode 0 the right PIN turns the PIN on, and
        // the lock along with it.
        PrefsUtils.setLockPin(app(), "1111");
        SetPinActivity activity = open(0);
        typePin(activity.passCodeLayout, "1111");
        assertTrue(PrefsUtils.isPinEnabled(app()));
        assertTrue(PrefsUtils.isLockEnabled(app()));
    }

    @Test
    public void clearEmptiesTheEntryAndCancelCloses() {
        storePin("1111");
        SetPinActivity activity = open(0);
        // Two taps on key 1 enter two digits, and the clear button must empty them before the full
        // PIN is typed.
        activity.findViewById(R.id.myButton1).performClick();
        activity.findViewById(R.id.myButton1).performClick();
        activity.findViewById(R.id.myTextViewClear).performClick();
        typePin(activity.passCodeLayout, "1111");
        assertFalse(PrefsUtils.isPinEnabled(app()));

        SetPinActivity other = open(0);
        // Cancel closes the screen without any PIN having been typed.
        other.findViewById(R.id.myTextViewCancel).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void wrongPinVibratesOnlyWhenVibrationIsOn() {
        storePin("1111");
        // The same Vibrator is used for both checks, so its shadow records what each wrong entry
        // did.
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        PrefsUtils.setVibrationEnabled(app(), false);
        typePin(open(0).passCodeLayout, "2222");
        assertFalse(shadowOf(vibrator).isVibrating());

        PrefsUtils.setVibrationEnabled(app(), true);
        typePin(open(0).passCodeLayout, "2222");
        // With vibration on, a wrong PIN vibrates for 500 ms.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void pinOfAnotherLengthNeverMatches() {
        // The stored PIN has five digits. Typing all five still leaves the PIN enabled and the
        // screen open.
        storePin("11111");
        SetPinActivity activity = open(0);
        typePin(activity.passCodeLayout, "11111");
        assertTrue(PrefsUtils.isPinEnabled(app()));
        assertFalse(activity.isFinishing());
    }
}
