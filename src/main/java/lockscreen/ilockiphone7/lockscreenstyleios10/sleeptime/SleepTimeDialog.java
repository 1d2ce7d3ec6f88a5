/*
 * A titleless dialog that shows and sets the system screen-off timeout. On creation it reads the
 * current value and checks the matching radio. RadioCheckListener turns each check into an index,
 * and saveTimeout maps that index back to milliseconds and writes it to system settings. The
 * Cancel text closes the dialog, and so does Back.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.sleeptime;

import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import lockscreen.ilockiphone7.lockscreenstyleios10.R;

public class SleepTimeDialog extends Dialog implements View.OnClickListener {

    //初始化属性
    private Context context;

    private RadioGroup radioGroup;

    private int timeout;


    public SleepTimeDialog(Context context) {
        super(context);

        this.context = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_set_sleeptime);

        // Tapping outside does not close the dialog; Back is handled in onBackPressed.
        setCancelable(false);//设置不可取消

        setupViews();
    }


    @Override
    public void onBackPressed() {
        // With the dialog not cancelable the base call does not close it, so this dismiss is what
        // closes it on Back.
        super.onBackPressed();

        dismiss();
    }


    private void setupViews() {
        findViewById(R.id.myTextViewCancel).setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.myRadioGroup);

        // The listener is attached before loadTimeout checks a radio, so that first check also
        // fires saveTimeout and writes the shown value back. A stored timeout not in the list
        // leaves every radio unchecked and is kept until one is picked.
        radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));

        loadTimeout();
    }


    public void loadTimeout() {//待机时间列表
        // Falls back to 15000 ms, the first option, when the setting is absent or not a number.
        timeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        switch (timeout) {
            case 15000: {
                radioGroup.check(R.id.myRadio15Secs);

                break;
            }
            case 30000: {
                radioGroup.check(R.id.myRadio30Secs);

                break;
            }
            case 60000: {
                radioGroup.check(R.id.myRadio1Mins);

                break;
            }
            case 120000: {
                radioGroup.check(R.id.myRadio2Mins);

                break;
            }
            case 300000: {
                radioGroup.check(R.id.myRadio5Mins);

                break;
            }
            case 600000: {
                radioGroup.check(R.id.myRadio10Mins);

                break;
            }
            case 1800000: {
                radioGroup.check(R.id.myRadio30Mins);

                break;
            }
            default:
                radioGroup.clearCheck();

                break;
        }
    }


    /**
     * Indices 0 to 6 map to 15 s, 30 s, and 1, 2, 5, 10 and 30 minutes; for example, index 3
     * writes 120000. Any other index leaves -1, which is still written.
     */
    void saveTimeout(int index) {//保存等待时间
        int timeMillis = -1;
        switch (index) {
            case 0: {
                timeMillis = 15000;

                break;
            }
            case 1: {
                timeMillis = 30000;

                break;
            }
            case 2: {
                timeMillis = 60000;

                break;
            }
            case 3: {
                timeMillis = 120000;

                break;
            }
            case 4: {
                timeMillis = 300000;

                break;
            }
            case 5: {
                timeMillis = 600000;

                break;
            }
            case 6: {
                timeMillis = 1800000;

                break;
            }
        }
        // Writing system settings needs the app to hold the WRITE_SETTINGS permission; this call
        // does not check for it.
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT,
                timeMillis);
    }


    /**
     * Only the Cancel text is wired to this listener.
     */
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.myTextViewCancel: {
                dismiss();

                break;
            }
        }
    }
}
